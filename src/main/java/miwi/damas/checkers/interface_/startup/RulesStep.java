/*
 * Startup step that shows the rules dialog whenever Prefs.showRules is set; it does not clear the
 * flag itself.
 */
package miwi.damas.checkers.interface_.startup;

import android.content.Context;

import miwi.damas.checkers.interface_.GameClass;
import miwi.damas.checkers.interface_.dialogs.RulesDialog;
import miwi.damas.checkers.util.Prefs;

public class RulesStep implements Step {

  @Override
  public void show(GameClass gc) {
    gc.showFragment(new RulesDialog());
  }

  @Override
  public boolean shouldShow(Context context) {
    return Prefs.showRules;
  }
}
