/*
 * A participant that always reports being a computer and carries the level key and the search
 * depth that Game's move search reads.
 */
package miwi.damas.checkers.players;

import miwi.damas.checkers.Game;

public class ComputerPlayer extends Participant {

  private final String level;
  private final int depth;

  public ComputerPlayer(Side side, String name, String level, int depth) {
    super(side, name);
    this.level = level;
    this.depth = depth;
  }

  @Override
  public boolean isComputer() {
    return true;
  }

  /**
   * The level key, such as "computer_easy", which also keys its statistics.
   */
  public String getLevel() {
    return level;
  }

  /**
   * How many moves ahead the search looks.
   */
  public int getDepth() {
    return depth;
  }

  /**
   * Compares by identity with the shared game's participant to move.
   */
  public boolean startsGame() {
    return Game.getInstance().getCurrentParticipant() == this;
  }
}
