/*
 * Runs one move search on a background thread. It asks the Game it was given for a move and passes
 * the result through resolveMove of the game returned by its owner's getGame. It then waits until
 * at least 100 ms have passed since it started, and posts the move as a MoveEvent unless the
 * thread has been interrupted.
 */
package miwi.damas.checkers.interface_;

import de.greenrobot.event.EventBus;

import miwi.damas.checkers.Game;
import miwi.damas.checkers.events.MoveEvent;
import miwi.damas.checkers.moves.Move;

class AiMoveTask implements Runnable {

  final GameFragment owner;
  private Game game;

  AiMoveTask(GameFragment owner, Game game) {
    this.owner = owner;
    this.game = game;
  }

  @Override
  public void run() {
    // Run the search at maximum priority
    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

    final long startTime = System.currentTimeMillis();

    Move move = game.computeMove();
    move = owner.getGame().resolveMove(move);
    // Drops the reference to the search game before the wait, because the task keeps no further
    // use for it.
    game = null;

    // The reply is posted no sooner than minTime ms after the start
    long minTime = 100;
    long duration = System.currentTimeMillis() - startTime;
    long wait = minTime - duration;

    if (!Thread.currentThread().isInterrupted()) {
      if (wait > 0) {
        try {
          Thread.sleep(wait);
        } catch (InterruptedException ignore) {
          // Restores the interrupt flag that sleep cleared, so the check below skips posting after
          // a cancel.
          Thread.currentThread().interrupt();
        }
      }
      if (!Thread.currentThread().isInterrupted()) {
        EventBus.getDefault().post(new MoveEvent(move));
      }
    }
  }
}
