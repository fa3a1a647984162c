/*
 * load() sets a flag; show() clears it and posts onClosed.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for an ad network's interstitial ad, which is not rebuilt here: it loads at once and,
 * when shown, closes right away.
 */
public class InterstitialAd {

  private final Runnable onClosed;
  private boolean loaded;

  public InterstitialAd(Context context, Runnable onClosed) {
    this.onClosed = onClosed;
  }

  public void load() {
    loaded = true;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    loaded = false;
    new Handler(Looper.getMainLooper()).post(onClosed);
  }
}
