/*
 * Maps the tapped row to the entry at the same index in rulesTypes and passes that name to the
 * hosting activity, which must implement RulesListener. rulesTypes needs an entry for every shown
 * row, or the lookup throws.
 */
package miwi.damas.checkers.interface_.dialogs;

import android.content.DialogInterface;

/**
 * Click listener for the rules dialog.
 */
class RulesClickListener implements DialogInterface.OnClickListener {

  final RulesDialog rulesDialog;
  final String[] rulesTypes;

  RulesClickListener(RulesDialog rulesDialog, String[] rulesTypes) {
    this.rulesDialog = rulesDialog;
    this.rulesTypes = rulesTypes;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    String ruleName = rulesTypes[i];
    RulesListener listener = (RulesListener) rulesDialog.getActivity();
    listener.onRuleSelected(ruleName);
    dialog.dismiss();
  }
}
