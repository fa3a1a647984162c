/*
 * Immutable rule set that Game's move generation reads on every call, built by PlayerFactory and
 * stored by Prefs.saveRules.
 */
package miwi.damas.checkers.rules;

import miwi.damas.checkers.players.Side;

/**
 * A rule set, with the colour that moves first (game type) and the colour that you play (player
 * type). Capture types: 0 a capture is due and any may be taken, 1 the one that takes most pieces
 * is due, 2 most pieces and then most queens, 3 capturing is not due.
 */
public class Player {

  /**
   * Applies to men only; queens capture in every direction.
   */
  private final boolean captureBackward;
  private final int captureType;
  /**
   * Only "long" gives flying queens in Game; any other text means short.
   */
  private final String queenMovesType;
  private final boolean queenCapturePriority;
  /**
   * Game's constructor sets the side to move first from this.
   */
  private final Side gameType;
  private final String playerType;

  /**
   * queenMovesType is "short" (one square) or "long" (any distance); playerType WHITE or BLACK.
   */
  public Player(boolean captureBackward, int captureType, String queenMovesType,
      boolean queenCapturePriority, Side gameType, String playerType) {
    this.captureBackward = captureBackward;
    this.captureType = captureType;
    this.queenMovesType = queenMovesType;
    this.queenCapturePriority = queenCapturePriority;
    this.gameType = gameType;
    this.playerType = playerType;
  }

  /**
   * Compares only capture direction, capture type and queen range; queen capture priority and both
   * sides are ignored.
   */
  public boolean sameRules(Player other) {
    return captureBackward == other.captureBackward && captureType == other.captureType
        && queenMovesType.equals(other.queenMovesType);
  }

  public boolean isCaptureBackward() {
    return captureBackward;
  }

  public int getCaptureType() {
    return captureType;
  }

  public String getQueenMovesType() {
    return queenMovesType;
  }

  public boolean isQueenCapturePriority() {
    return queenCapturePriority;
  }

  public Side getGameType() {
    return gameType;
  }

  public String getPlayerType() {
    return playerType;
  }
}
