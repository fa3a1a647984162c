/*
 * Shows rules_list as rows and hands rules_list_type to the click listener. The two resource
 * arrays must therefore be in the same order: row i of the first is reported as entry i of the
 * second.
 */
package miwi.damas.checkers.interface_.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import miwi.damas.checkers.R;

/**
 * Show a list with all the available rules.
 */
public class RulesDialog extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    String[] rulesTypes = getResources().getStringArray(R.array.rules_list_type);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.rules)
        .setItems(R.array.rules_list, new RulesClickListener(this, rulesTypes));
    return builder.create();
  }
}
