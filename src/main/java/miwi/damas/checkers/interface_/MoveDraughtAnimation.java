/*
 * Shared by the board view, which writes it each frame, and Game, which only checks whether one is
 * attached; finish clears the move, which frees taps again.
 */
package miwi.damas.checkers.interface_;

import android.graphics.PointF;

import miwi.damas.checkers.moves.Move;

/**
 * The move that the board is animating, with where its piece is now and how far the animation
 * has gone; no move when idle.
 */
public class MoveDraughtAnimation {
	Move move;
	PointF point;
	float fraction;

	void finish() {
		move = null;
	}
}
