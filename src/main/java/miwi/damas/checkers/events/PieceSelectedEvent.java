/*
 * Carries the board square, 0 to 63, of a tapped own piece; getPiece returns that square.
 */
package miwi.damas.checkers.events;

public class PieceSelectedEvent {

  private final int square;

  public PieceSelectedEvent(int square) {
    this.square = square;
  }

  public int getPiece() {
    return square;
  }
}
