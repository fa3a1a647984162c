/*
 * Asks the user to confirm clearing statistics with an alert dialog whose buttons both report to
 * this fragment. Only a confirm press reaches the hosting context's clearStats, so that context
 * must implement StatisticsClearListener.
 */
package miwi.damas.checkers.statistics;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import miwi.damas.checkers.R;

public class ClearStatsDialogFragment extends DialogFragment
		implements DialogInterface.OnClickListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.clear_stats).setMessage(R.string.clear_stats_message)
				.setPositiveButton(R.string.clear, this).setNegativeButton(R.string.cancel, this);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			// Cancel needs no case because the alert dialog dismisses itself on any button press.
			// A host that does not implement the listener fails here with ClassCastException.
			case DialogInterface.BUTTON_POSITIVE:
				((StatisticsClearListener) getContext()).clearStats();
				break;
		}
	}
}
