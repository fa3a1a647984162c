/*
 * Callback that AdManager hands to each ad it creates.
 */
package miwi.damas.checkers.ads;

/**
 * Told when a shown ad closes, so that the game starts again.
 */
public interface RestartListener {
  void onRestartRequested();
}
