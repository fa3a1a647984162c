package miwi.damas.checkers.interface_;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.w;
import android.support.v7.a.ad;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import miwi.damas.checkers.R;

/**
 * Warns that a capture is mandatory. Both buttons dismiss help, and the settings button also opens
 * settings.
 */
public class MandatoryCaptureDialog extends w {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ad builder = new ad(getActivity());
		builder.a(R.string.mandatory_capture_title)
				.b(R.string.mandatory_capture_message)
				.b(R.string.settings, new SettingsClickListener(this))
				.a(R.string.understand, new UnderstandClickListener(this));
		return builder.b();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		// There is no dialog when the fragment is not shown as one. Otherwise touching outside the
		// dialog must not dismiss it.
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
