/*
 * Carries the move Game has just applied to its board.
 */
package miwi.damas.checkers.events;

import miwi.damas.checkers.moves.Move;

public class MoveResultEvent {

  private final Move move;

  public MoveResultEvent(Move move) {
    this.move = move;
  }

  public Move getMove() {
    return move;
  }
}
