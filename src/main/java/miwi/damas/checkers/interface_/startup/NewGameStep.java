/*
 * Startup step whose shouldShow always accepts, so placed last in a StartupChain it acts as the
 * fallback.
 */
package miwi.damas.checkers.interface_.startup;

import android.content.Context;

import miwi.damas.checkers.interface_.GameClass;
import miwi.damas.checkers.interface_.dialogs.NewGameDialog;

public class NewGameStep implements Step {

  @Override
  public void show(GameClass gc) {
    gc.showFragment(new NewGameDialog());
  }

  @Override
  public boolean shouldShow(Context context) {
    return true;
  }
}
