/*
 * Keeps the arrays it is given as they are and never changes them; a null path is the only mark of
 * an invalid move, read by both getStatus and isValid.
 */
package miwi.damas.checkers.moves;

/**
 * A move of one piece: the squares it passes through, from its own square to its target, and the
 * squares of the pieces it takes. A move without a path is invalid.
 */
public class Move {

  public enum Status { CORRECT, INVALID }

  private final int[] path;
  private final int[] captured;
  private final boolean queen;

  /**
   * The invalid move also has null captures.
   */
  public Move() {
    this(null, null, false);
  }

  public Move(int[] path, int[] captured, boolean queen) {
    this.path = path;
    this.captured = captured;
    this.queen = queen;
  }

  public Status getStatus() {
    return path == null ? Status.INVALID : Status.CORRECT;
  }

  public boolean isValid() {
    return path != null;
  }

  public boolean becomesQueen() {
    return queen;
  }

  public int[] getPath() {
    return path;
  }

  public int[] getCaptured() {
    return captured;
  }
}
