/*
 * Handles the later button. Through RateTracker it adds one to the stored show count, stamps the
 * current time and posts a RestartGameEvent, then dismisses the dialog.
 */
package miwi.damas.checkers.interface_.dialogs;

import android.content.DialogInterface;

import miwi.damas.checkers.interface_.rating.RateTracker;

class RateLaterClickListener implements DialogInterface.OnClickListener {

  final RateDialog rateDialog;
  final RateTracker tracker;

  RateLaterClickListener(RateDialog rateDialog, RateTracker rateTracker) {
    this.rateDialog = rateDialog;
    this.tracker = rateTracker;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    tracker.markDismissed(rateDialog.getContext());
    rateDialog.dismiss();
  }
}
