/*
 * Holds a fixed side and display name; ComputerPlayer overrides isComputer.
 */
package miwi.damas.checkers.players;

/**
 * One side of a game, played by a person unless it is a ComputerPlayer.
 */
public class Participant {

  private final Side side;
  private final String name;

  /**
   * playerType is a player_type value: WHITE or BLACK.
   */
  public Participant(String playerType, String name) {
    // Side.valueOf accepts exactly WHITE or BLACK and throws IllegalArgumentException for anything
    // else.
    this(Side.valueOf(playerType), name);
  }

  public Participant(Side side, String name) {
    this.side = side;
    this.name = name;
  }

  public Side getSide() {
    return side;
  }

  public boolean isWhite() {
    return side == Side.WHITE;
  }

  public String getName() {
    return name;
  }

  public boolean isComputer() {
    return false;
  }
}
