/*
 * Holds at most one loaded ad and the time one was last shown; the caller checks canShow and
 * isLoaded with the current time before calling show.
 */
package miwi.damas.checkers.ads;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import ads.InterstitialAd;

/**
 * Loads an interstitial ad once the minimum interval since the last one has passed, and shows it;
 * its close asks the listener to restart the game.
 */
public class AdManager {

  public static final long MIN_INTERVAL_MS = TimeUnit.MINUTES.toMillis(3);

  private final RestartListener listener;
  private InterstitialAd ad;
  /**
   * Starts at 0, so the first check passes for any clock value of at least MIN_INTERVAL_MS.
   */
  private long lastShownTime;

  public AdManager(RestartListener listener) {
    this.listener = listener;
  }

  public boolean canShow(long now) {
    return now - lastShownTime >= MIN_INTERVAL_MS;
  }

  public void load(Context context) {
    if (ad == null) {
      ad = new InterstitialAd(context, listener::onRestartRequested);
      ad.load();
    }
  }

  public boolean isLoaded() {
    return ad != null && ad.isLoaded();
  }

  public void show(Context context, long now) {
    lastShownTime = now;
    InterstitialAd shown = ad;
    // Cleared before showing, so the next load builds a fresh ad.
    ad = null;
    shown.show();
  }
}
