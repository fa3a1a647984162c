/*
 * Tells the player that a capture is mandatory. Both buttons turn help off through Prefs; the
 * settings button also opens SettingsActivity through GameClass.openSettings.
 */
package miwi.damas.checkers.interface_;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import miwi.damas.checkers.R;

public class MandatoryCaptureDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.mandatory_capture_title)
				.setMessage(R.string.mandatory_capture_message)
				.setNegativeButton(R.string.settings, new SettingsClickListener(this))
				.setPositiveButton(R.string.understand, new UnderstandClickListener(this));
		return builder.create();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// In dialog mode getDialog is non-null here. After this, touches outside the dialog no
		// longer dismiss it, so the player must press a button or use back.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
