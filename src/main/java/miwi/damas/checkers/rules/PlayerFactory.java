/*
 * Builds Player rule sets either from a named preset or from the stored settings, whose keys match
 * those Prefs.saveRules writes.
 */
package miwi.damas.checkers.rules;

import android.content.Context;

import miwi.damas.checkers.players.Side;
import miwi.damas.checkers.util.Prefs;

public class PlayerFactory {

  /**
   * The preset of a rules_list_type value; an unknown value gives the first one.
   */
  public static Player fromRulesType(String type) {
    switch (type) {
      case "russian":
        return new Player(true, 0, "long", false, Side.WHITE, "WHITE");
      case "english":
        return new Player(false, 0, "short", false, Side.BLACK, "BLACK");
      case "italian":
        return new Player(false, 2, "short", true, Side.WHITE, "WHITE");
      case "spanish":
        return new Player(false, 2, "long", false, Side.WHITE, "WHITE");
      // brazilian and any unknown name land here: backward capture, most pieces due, flying
      // queens, white first.
      default:
        return new Player(true, 1, "long", false, Side.WHITE, "WHITE");
    }
  }

  /**
   * The stored settings; those never stored are the first preset's.
   */
  public static Player fromPreferences(Context context) {
    // No case names brazilian, so this is the default preset.
    Player preset = fromRulesType("brazilian");
    // capture_type is stored as text and parsed, so non-numeric text throws NumberFormatException;
    // game_type must be exactly WHITE or BLACK for Side.valueOf.
    return new Player(
        Prefs.getBoolean(context, "capture_backward", preset.isCaptureBackward()),
        Integer.parseInt(Prefs.getString(context, "capture_type", String.valueOf(preset.getCaptureType()))),
        Prefs.getString(context, "queen_moves_type", preset.getQueenMovesType()),
        Prefs.getBoolean(context, "queen_capture_priority", preset.isQueenCapturePriority()),
        Side.valueOf(Prefs.getString(context, "game_type", preset.getGameType().name())),
        Prefs.getString(context, "player_type", preset.getPlayerType()));
  }
}
