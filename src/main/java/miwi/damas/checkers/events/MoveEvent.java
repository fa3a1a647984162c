/*
 * Carries a requested move, which Game checks against its legal moves.
 */
package miwi.damas.checkers.events;

import miwi.damas.checkers.moves.Move;

public class MoveEvent {

  private final Move move;

  public MoveEvent(Move move) {
    this.move = move;
  }

  public Move getMove() {
    return move;
  }
}
