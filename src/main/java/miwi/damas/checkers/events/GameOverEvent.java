/*
 * Carries the end code Game posts when a game is lost or drawn.
 */
package miwi.damas.checkers.events;

public class GameOverEvent {

  private final int type;

  public GameOverEvent(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
