/*
 * Turns a level key into a search depth and builds the computer on the colour opposite the
 * person's.
 */
package miwi.damas.checkers.players;

import android.content.Context;

import miwi.damas.checkers.R;

public class ComputerFactory {

  /**
   * The computer of the given level on the side opposite to opponentSide.
   */
  public static ComputerPlayer create(Context context, String level, Side opponentSide) {
    int depth;
    // expert 6, hard 4, medium 2; any other key, such as computer_easy, gets 1.
    switch (level) {
      case "computer_expert":
        depth = 6;
        break;
      case "computer_hard":
        depth = 4;
        break;
      case "computer_medium":
        depth = 2;
        break;
      default:
        depth = 1;
        break;
    }
    Side side = opponentSide == Side.WHITE ? Side.BLACK : Side.WHITE;
    return new ComputerPlayer(side, context.getString(R.string.computer_turn), level, depth);
  }
}
