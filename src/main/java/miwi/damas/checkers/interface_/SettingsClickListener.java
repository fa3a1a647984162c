package miwi.damas.checkers.interface_;

import android.content.Context;
import android.content.DialogInterface;

import miwi.damas.checkers.util.Prefs;

class SettingsClickListener implements DialogInterface.OnClickListener {
	final MandatoryCaptureDialog dialog;

	SettingsClickListener(MandatoryCaptureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Context context = this.dialog.getContext();
		// Help is dismissed before settings open. The host activity must be a GameClass for the
		// cast.
		Prefs.dismissHelp(context);
		((GameClass) this.dialog.getActivity()).openSettings();
	}
}
