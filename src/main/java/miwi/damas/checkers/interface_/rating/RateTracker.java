/*
 * Decides when the rating prompt may appear, keeping its count and last time in preferences. The
 * constructor loads both values; if the loaded time is 0 it saves the current time, so the 24-hour
 * wait counts from first use. shouldShow needs fewer than 3 shows, a counter at or above the
 * threshold, and 24 hours since the stored time. Rating adds 4 and later adds 1, each stamping the
 * current time.
 */
package miwi.damas.checkers.interface_.rating;

import android.content.Context;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import miwi.damas.checkers.events.RestartGameEvent;
import miwi.damas.checkers.util.Analytics;
import miwi.damas.checkers.util.AppUtils;
import miwi.damas.checkers.util.Prefs;

public class RateTracker {

  public static final long MIN_SHOW_INTERVAL_MS = TimeUnit.HOURS.toMillis(24);
  /**
   * Static, so all instances share it, and its current value serves as the default when loading.
   */
  public static long lastShownTime = 0;

  private int showCount = 0;

  public RateTracker(Context context) {
    loadState(context);
  }

  private void loadState(Context context) {
    showCount = Prefs.getInt(context, "rate_app_dialog", showCount);
    lastShownTime = Prefs.getLong(context, "rate_app_dialog_show_time", lastShownTime);
    if (lastShownTime == 0L) {
      saveState(context, showCount, System.currentTimeMillis());
    }
  }

  public boolean shouldShow(int counter, long time) {
    return showCount < 3 && counter >= getThreshold() &&
        time - lastShownTime >= MIN_SHOW_INTERVAL_MS;
  }

  public void markRated(Context context) {
    addShowCount(context, 4, System.currentTimeMillis());
    AppUtils.rateApp(context);
    Analytics.trackRated();
  }

  public void markDismissed(Context context) {
    addShowCount(context, 1, System.currentTimeMillis());
    EventBus.getDefault().post(new RestartGameEvent());
    Analytics.trackRateLater();
  }

  public void saveState(Context context, int showCount, long lastShownTime) {
    this.showCount = showCount;
    RateTracker.lastShownTime = lastShownTime;

    Prefs.putInt(context, "rate_app_dialog", this.showCount);
    Prefs.putLong(context, "rate_app_dialog_show_time", RateTracker.lastShownTime);
  }

  public void addShowCount(Context context, int count, long time) {
    saveState(context, showCount + count, time);
  }

  public int getThreshold() {
    // Example: after one later press showCount is 1, so the counter must reach 16.
    return (showCount + 1) * 8;
  }
}
