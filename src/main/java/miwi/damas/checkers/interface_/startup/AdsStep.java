/*
 * Offers an ad from AdManager as a startup step. shouldShow accepts only when AdManager allows
 * showing at the current time and an ad is loaded. When showing is allowed but no ad is loaded, it
 * starts a load and declines, so a later dispatch can show the ad. show posts a GameResetEvent,
 * which stops GameFragment's sounds, before showing.
 */
package miwi.damas.checkers.interface_.startup;

import android.content.Context;

import de.greenrobot.event.EventBus;

import miwi.damas.checkers.ads.AdManager;
import miwi.damas.checkers.events.GameResetEvent;
import miwi.damas.checkers.interface_.GameClass;

public class AdsStep implements Step {

  private final AdManager adManager;

  public AdsStep(GameClass gc) {
    adManager = new AdManager(gc);
  }

  @Override
  public void show(GameClass gc) {
    if (adManager.isLoaded()) {
      EventBus.getDefault().post(new GameResetEvent());
      long now = System.currentTimeMillis();
      adManager.show(gc, now);
    }
  }

  @Override
  public boolean shouldShow(Context context) {
    // If enough time has passed for showing the ad, make sure we have one loaded
    long now = System.currentTimeMillis();
    if (adManager.canShow(now)) {
      if (adManager.isLoaded()) {
        return true;
      } else {
        adManager.load(context);
      }
    }
    return false;
  }
}
