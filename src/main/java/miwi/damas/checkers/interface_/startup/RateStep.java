/*
 * Startup step for the rating dialog. shouldShow asks its RateTracker, loaded once at
 * construction, using Prefs.gamesPlayed as the counter and the current time. The dialog's buttons
 * update their own tracker instance.
 */
package miwi.damas.checkers.interface_.startup;

import android.content.Context;

import miwi.damas.checkers.interface_.GameClass;
import miwi.damas.checkers.interface_.dialogs.RateDialog;
import miwi.damas.checkers.interface_.rating.RateTracker;
import miwi.damas.checkers.util.Prefs;

public class RateStep implements Step {

  private final RateTracker rateTracker;

  public RateStep(Context context) {
    rateTracker = new RateTracker(context);
  }

  @Override
  public void show(GameClass gc) {
    gc.showFragment(new RateDialog());
  }

  @Override
  public boolean shouldShow(Context context) {
    return rateTracker.shouldShow(Prefs.gamesPlayed, System.currentTimeMillis());
  }
}
