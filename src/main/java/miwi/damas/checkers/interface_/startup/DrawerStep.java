/*
 * Opens the navigation drawer as a startup step. shouldShow needs the prefs_show_drawer flag, true
 * by default, and stored statistics. show opens the drawer from the start edge and clears the
 * flag, so later checks decline.
 */
package miwi.damas.checkers.interface_.startup;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import miwi.damas.checkers.interface_.GameClass;
import miwi.damas.checkers.statistics.Statistics;
import miwi.damas.checkers.util.Prefs;

public class DrawerStep implements Step {

  private final DrawerLayout drawer;
  private final Statistics statistics;

  public DrawerStep(DrawerLayout drawer) {
    this.drawer = drawer;
    statistics = new Statistics();
  }

  @Override
  public void show(GameClass gc) {
    // Open drawer
    drawer.openDrawer(Gravity.START);
    // Disable drawer auto open
    Prefs.putBoolean(gc, "prefs_show_drawer", false);
  }

  @Override
  public boolean shouldShow(Context context) {
    return Prefs.getBoolean(context, "prefs_show_drawer", true) && statistics.hasStats(context);
  }
}
