/*
 * Holds startup steps in the order given. Each dispatch shows only the first step whose shouldShow
 * accepts and reports whether any did. shouldShow may have side effects, such as starting an ad
 * load, and it runs for every step up to the first that accepts.
 */
package miwi.damas.checkers.interface_.startup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import miwi.damas.checkers.interface_.GameClass;

public class StartupChain {

  private final ArrayList<Step> steps;

  public StartupChain(Step... steps) {
    this.steps = new ArrayList<>(Arrays.asList(steps));
  }

  public boolean dispatch(GameClass gc) {
    Iterator<Step> iterator = steps.iterator();

    // The first step that wants to be shown is shown
    while (iterator.hasNext()) {
      Step step = iterator.next();
      if (step.shouldShow(gc)) {
        step.show(gc);
        return true;
      }
    }
    return false;
  }
}
