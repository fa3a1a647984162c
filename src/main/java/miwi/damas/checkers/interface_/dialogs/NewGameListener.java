package miwi.damas.checkers.interface_.dialogs;

/**
 * Callback for the new games dialog.
 */
public interface NewGameListener {

  /**
   * selection is the zero-based row index in R.array.new_game_list.
   */
  void onNewGameSelected(int selection);
}
