/*
 * Handles the rate button. It records through the shared RateTracker that the user rated, which
 * also calls AppUtils.rateApp and logs analytics, then dismisses the dialog.
 */
package miwi.damas.checkers.interface_.dialogs;

import android.content.DialogInterface;

import miwi.damas.checkers.interface_.rating.RateTracker;

class RateAppClickListener implements DialogInterface.OnClickListener {

  final RateDialog rateDialog;
  final RateTracker tracker;

  RateAppClickListener(RateDialog rateDialog, RateTracker tracker) {
    this.rateDialog = rateDialog;
    this.tracker = tracker;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    tracker.markRated(rateDialog.getContext());
    rateDialog.dismiss();
  }
}
