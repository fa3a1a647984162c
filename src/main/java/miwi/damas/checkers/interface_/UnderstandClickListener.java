/*
 * Positive-button handler of MandatoryCaptureDialog: it records through Prefs that help is
 * dismissed, and the AlertDialog closes itself after the click.
 */
package miwi.damas.checkers.interface_;

import android.content.DialogInterface;

import miwi.damas.checkers.util.Prefs;

class UnderstandClickListener implements DialogInterface.OnClickListener {
	final MandatoryCaptureDialog dialog;

	UnderstandClickListener(MandatoryCaptureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Prefs.dismissHelp(this.dialog.getContext());
	}
}
