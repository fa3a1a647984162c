/*
 * Contract for one startup prompt: shouldShow decides, show displays it.
 */
package miwi.damas.checkers.interface_.startup;

import android.content.Context;

import miwi.damas.checkers.interface_.GameClass;

public interface Step {

  void show(GameClass gc);

  boolean shouldShow(Context context);
}
