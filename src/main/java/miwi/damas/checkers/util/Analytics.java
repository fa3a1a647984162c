/*
 * Writes each usage event as one info line in the Android log, tagged Analytics and shaped
 * name=value, such as rate=later.
 */
package miwi.damas.checkers.util;

import android.util.Log;

/**
 * Stand-in for an analytics service, which is not rebuilt here: each event is only logged.
 */
public class Analytics {

  public static void logPlayerType(String value) {
    log("player_type", value);
  }

  public static void logSound(String value) {
    log("sound", value);
  }

  public static void logHelp(String value) {
    log("help", value);
  }

  /**
   * Both rating choices share the name rate, told apart by value.
   */
  public static void trackRated() {
    log("rate", "rated");
  }

  public static void trackRateLater() {
    log("rate", "later");
  }

  private static void log(String event, String value) {
    Log.i("Analytics", event + "=" + value);
  }
}
