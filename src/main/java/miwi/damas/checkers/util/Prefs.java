/*
 * Reads and writes the app's default SharedPreferences through typed helpers and caches four
 * values in static fields that load fills. The methods that change a cached value write the store
 * and the cache together so the two agree. Writes use apply, which updates memory at once and
 * saves to disk in the background.
 */
package miwi.damas.checkers.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import miwi.damas.checkers.rules.Player;

/**
 * The default shared preferences, which the settings screen writes, and the values the game reads
 * on every move.
 */
public class Prefs {

  /**
   * Static caches; until load runs they hold false and 0.
   */
  public static boolean helpEnabled;
  public static boolean soundEnabled;
  /** True until a rule set has been chosen. */
  public static boolean showRules;
  public static int gamesPlayed;

  public static void load(Context context) {
    helpEnabled = getBoolean(context, "help", true);
    soundEnabled = getBoolean(context, "sound", true);
    showRules = getBoolean(context, "show_rules", true);
    gamesPlayed = getInt(context, "games_played", 0);
  }

  /**
   * All rule keys go into one editor, so a single apply stores them together, with capture_type as
   * text since fromPreferences parses it.
   */
  public static void saveRules(Context context, Player player) {
    edit(context).putBoolean("capture_backward", player.isCaptureBackward())
        .putString("capture_type", String.valueOf(player.getCaptureType()))
        .putString("queen_moves_type", player.getQueenMovesType())
        .putBoolean("queen_capture_priority", player.isQueenCapturePriority())
        .putString("game_type", player.getGameType().name())
        .putString("player_type", player.getPlayerType())
        .putBoolean("show_rules", false).apply();
    // Keeps the cache in step with the stored flag.
    showRules = false;
  }

  public static void registerNewGame(Context context) {
    // Pre-increment updates the cache first, so the stored count equals it: 4 games becomes 5 in
    // both.
    putInt(context, "games_played", ++gamesPlayed);
  }

  public static void dismissHelp(Context context) {
    putBoolean(context, "help", false);
    helpEnabled = false;
  }

  public static boolean getBoolean(Context context, String key, boolean defaultValue) {
    return preferences(context).getBoolean(key, defaultValue);
  }

  public static int getInt(Context context, String key, int defaultValue) {
    return preferences(context).getInt(key, defaultValue);
  }

  public static long getLong(Context context, String key, long defaultValue) {
    return preferences(context).getLong(key, defaultValue);
  }

  public static String getString(Context context, String key, String defaultValue) {
    return preferences(context).getString(key, defaultValue);
  }

  public static void putBoolean(Context context, String key, boolean value) {
    edit(context).putBoolean(key, value).apply();
  }

  public static void putInt(Context context, String key, int value) {
    edit(context).putInt(key, value).apply();
  }

  public static void putLong(Context context, String key, long value) {
    edit(context).putLong(key, value).apply();
  }

  public static void putString(Context context, String key, String value) {
    edit(context).putString(key, value).apply();
  }

  private static SharedPreferences preferences(Context context) {
    // Each call fetches the default preferences for the context; this class keeps no reference
    // between calls.
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  private static SharedPreferences.Editor edit(Context context) {
    return preferences(context).edit();
  }
}
