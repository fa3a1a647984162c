/*
 * Carries the same end code Game posts just before GameOverEvent.
 */
package miwi.damas.checkers.events;

public class GameStatusEvent {

  private final int status;

  public GameStatusEvent(int status) {
    this.status = status;
  }

  public int getStatus() {
    return status;
  }
}
