/*
 * Builds the rating prompt, and both buttons share one RateTracker loaded from preferences when
 * the dialog is created. The rate button adds 4 to the show count; shouldShow needs fewer than 3
 * shows, so this ends further prompts. The later button adds only 1.
 */
package miwi.damas.checkers.interface_.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import miwi.damas.checkers.R;
import miwi.damas.checkers.interface_.rating.RateTracker;

public class RateDialog extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    RateTracker rateTracker = new RateTracker(getContext());

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.rate)
        .setMessage(R.string.rate_summary)
        .setPositiveButton(R.string.rate_app, new RateAppClickListener(this, rateTracker))
        .setNegativeButton(R.string.later, new RateLaterClickListener(this, rateTracker));
    return builder.create();
  }
}
