/*
 * Builds an alert whose rows come from new_game_list. A tap reaches the activity as the row index,
 * so the array order fixes what each index means.
 */
package miwi.damas.checkers.interface_.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import miwi.damas.checkers.R;

/**
 * Allow user to start a new game.
 */
public class NewGameDialog extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.action_new_game)
        .setItems(R.array.new_game_list, new NewGameClickListener(this));
    return builder.create();
  }
}
