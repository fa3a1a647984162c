package miwi.damas.checkers.statistics;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.a.ad;

import miwi.damas.checkers.R;

/**
 * Asks for confirmation before statistics are cleared.
 */
public class ClearStatsDialogFragment extends DialogFragment
		implements DialogInterface.OnClickListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ad builder = new ad(getActivity());
		builder.a(R.string.clear_stats).b(R.string.clear_stats_message)
				.a(R.string.clear, this).b(R.string.cancel, this);
		return builder.b();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			// Only the positive button clears; cancel does nothing. The host activity must
			// implement StatisticsClearListener, or the cast throws ClassCastException.
			case DialogInterface.BUTTON_POSITIVE:
				((StatisticsClearListener) getContext()).clearStats();
				break;
		}
	}
}
