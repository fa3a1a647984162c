/*
 * Ends a board move when its animator finishes: it stops the explosion frames, completes the move
 * animation, and then posts a MoveDoneEvent carrying the move for subscribers.
 */
package miwi.damas.checkers.interface_;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import de.greenrobot.event.EventBus;

import miwi.damas.checkers.events.MoveDoneEvent;
import miwi.damas.checkers.moves.Move;

class MoveAnimationListener extends AnimatorListenerAdapter {
	final DraughtsBoardImageView boardView;
	final Move move;

	MoveAnimationListener(DraughtsBoardImageView boardView, Move move) {
		this.boardView = boardView;
		this.move = move;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		super.onAnimationEnd(animator);
		boardView.explosionAnimation.stop();
		boardView.moveAnimation.finish();
		EventBus.getDefault().post(new MoveDoneEvent(move));
	}
}
