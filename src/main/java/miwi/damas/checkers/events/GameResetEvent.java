/*
 * An empty marker event that carries no data at all.
 */
package miwi.damas.checkers.events;

public class GameResetEvent {
}
