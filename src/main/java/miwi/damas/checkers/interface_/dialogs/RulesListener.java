package miwi.damas.checkers.interface_.dialogs;

/**
 * Callback for the rules dialog.
 */
public interface RulesListener {

  /**
   * selection is the rules_list_type entry at the clicked row.
   */
  void onRuleSelected(String selection);
}
