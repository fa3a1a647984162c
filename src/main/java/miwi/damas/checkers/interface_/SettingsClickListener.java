/*
 * Negative-button handler of MandatoryCaptureDialog: it turns help off, then opens settings on the
 * host GameClass.
 */
package miwi.damas.checkers.interface_;

import android.content.DialogInterface;

import miwi.damas.checkers.util.Prefs;

class SettingsClickListener implements DialogInterface.OnClickListener {
	final MandatoryCaptureDialog dialog;

	SettingsClickListener(MandatoryCaptureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The field, not the shadowing parameter, supplies the context and the activity.
		Prefs.dismissHelp(this.dialog.getContext());
		((GameClass) this.dialog.getActivity()).openSettings();
	}
}
