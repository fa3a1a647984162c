/*
 * Shows a dialog for a draw proposal and passes the answer to the shared Game: the positive button
 * accepts the draw and the negative one declines it.
 */
package miwi.damas.checkers.interface_;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import miwi.damas.checkers.Game;
import miwi.damas.checkers.R;

public class DrawProposalDialog extends DialogFragment implements DialogInterface.OnClickListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle(R.string.draw)
				.setMessage(R.string.draw_proposition)
				.setPositiveButton(R.string.draw, this)
				.setNegativeButton(R.string.cancel, this);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The host activity must be GameClass, which supplies the Game; any other host fails this
		// cast. Other button codes, such as neutral, change nothing.
		Game game = ((GameClass) getActivity()).getGame();
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				game.acceptDraw();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				game.declineDraw();
				break;
			default:
				break;
		}
	}
}
