/*
 * The two colours; Game counts WHITE as 1 and BLACK as -1.
 */
package miwi.damas.checkers.players;

public enum Side {
  WHITE, BLACK
}
