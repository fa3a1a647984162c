/*
 * Forwards the tapped row index of the new-game list to the hosting activity and closes the
 * dialog. The activity must implement NewGameListener, or the cast throws.
 */
package miwi.damas.checkers.interface_.dialogs;

import android.content.DialogInterface;

/**
 * Click listener for the list of new games.
 */
class NewGameClickListener implements DialogInterface.OnClickListener {

  final NewGameDialog newGameDialog;

  NewGameClickListener(NewGameDialog newGameDialog) {
    this.newGameDialog = newGameDialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    NewGameListener listener = (NewGameListener) newGameDialog.getActivity();
    listener.onNewGameSelected(i);
    dialog.dismiss();
  }
}
