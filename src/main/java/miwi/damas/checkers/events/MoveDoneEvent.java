/*
 * Carries a move once it is applied and shown; Game then passes the turn.
 */
package miwi.damas.checkers.events;

import miwi.damas.checkers.moves.Move;

public class MoveDoneEvent {

  private final Move move;

  public MoveDoneEvent(Move move) {
    this.move = move;
  }

  public Move getMove() {
    return move;
  }
}
