/*
 * Renders the shared game's position on every draw: the 64 squares, each piece tinted by its
 * side's colour filter, and while a move animates, that move's piece at an animated point with an
 * explosion frame over each captured square. animateMove drives the shared MoveDraughtAnimation
 * through a ValueAnimator. Taps become a PieceSelectedEvent for one's own piece or a MoveEvent
 * toward the tapped square, and are ignored while a move animates. When a computer plays white the
 * board is turned so black sits at the bottom.
 */
package miwi.damas.checkers.interface_;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;

import miwi.damas.checkers.Game;
import miwi.damas.checkers.R;
import miwi.damas.checkers.events.MoveEvent;
import miwi.damas.checkers.events.PieceSelectedEvent;
import miwi.damas.checkers.moves.Move;
import miwi.damas.checkers.players.ComputerPlayer;
import miwi.damas.checkers.players.Participant;
import miwi.damas.checkers.util.Prefs;

/**
 * Draws the board and the pieces of the current game, with your side at the bottom, takes the
 * taps of a person to move and animates moves.
 */
public class DraughtsBoardImageView extends ImageView {
	/**
	 * Must be set before any move animates, since onDraw reads its frames whenever a move is in
	 * progress.
	 */
	AnimationDrawable explosionAnimation;
	final MoveDraughtAnimation moveAnimation = new MoveDraughtAnimation();
	private final Paint paint = new Paint();
	/**
	 * Index 0 tints white pieces and 1 black; filled only by refresh.
	 */
	private final ColorFilter[] filters = new ColorFilter[2];
	private final Bitmap man;
	private final Bitmap queen;

	public DraughtsBoardImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		man = BitmapFactory.decodeResource(getResources(), R.drawable.man);
		queen = BitmapFactory.decodeResource(getResources(), R.drawable.queen);
	}

	public void setAnimationExplosion(AnimationDrawable animation) {
		explosionAnimation = animation;
	}

	public MoveDraughtAnimation getMoveDraughtAnimation() {
		return moveAnimation;
	}

	/**
	 * Reads the piece colours of the settings again.
	 */
	public void refresh() {
		filters[0] = ColorFilterFactory.createColorFilter(Prefs.getInt(getContext(), "white_color", getResources().getColor(R.color.piece_white)));
		filters[1] = ColorFilterFactory.createColorFilter(Prefs.getInt(getContext(), "black_color", getResources().getColor(R.color.piece_black)));
	}

	public void release() {
		man.recycle();
		queen.recycle();
	}

	void animateMove(Move move) {
		int[] path = move.getPath();
		// One point per path square, so a chain of jumps animates through each landing square.
		Object[] points = new Object[path.length];
		for (int i = 0; i < path.length; i++) {
			RectF square = square(path[i]);
			points[i] = new PointF(square.centerX(), square.centerY());
		}
		moveAnimation.move = move;
		moveAnimation.point = (PointF) points[0];
		moveAnimation.fraction = 0;
		ValueAnimator animator = ValueAnimator.ofObject(new PointFEvaluator(this), points);
		// 250 ms per step: a two-jump path of 3 squares takes 500 ms.
		animator.setDuration(250L * (path.length - 1));
		animator.addUpdateListener(animation -> {
			moveAnimation.point = (PointF) animation.getAnimatedValue();
			moveAnimation.fraction = animation.getAnimatedFraction();
			invalidate();
		});
		animator.addListener(new MoveAnimationListener(this, move));
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Game game = Game.getInstance();
		int[] board = game.getBoard();
		Move move = moveAnimation.move;
		// The board already holds the moved piece on its target, so that square is skipped in the
		// loop and drawn at the animated point instead.
		int to = move == null ? -1 : move.getPath()[move.getPath().length - 1];
		for (int i = 0; i < 64; i++) {
			RectF square = square(i);
			paint.setColorFilter(null);
			paint.setColor(i == game.getSelected() ? 0xFF43A047 : (i / 8 + i % 8) % 2 == 1 ? 0xFF8D6E63 : 0xFFF3E5C8);
			canvas.drawRect(square, paint);
			if (board[i] != 0 && i != to) {
				drawPiece(canvas, board[i], square);
			}
		}
		if (move != null) {
			int frames = explosionAnimation.getNumberOfFrames();
			// Frame from progress: with 10 frames and fraction 0.55 it is frame 5; min keeps
			// fraction 1.0 from passing the last frame.
			Drawable frame = explosionAnimation.getFrame(Math.min(frames - 1, (int) (moveAnimation.fraction * frames)));
			for (int captured : move.getCaptured()) {
				Rect bounds = new Rect();
				square(captured).round(bounds);
				frame.setBounds(bounds);
				frame.draw(canvas);
			}
			float half = side() / 2;
			PointF point = moveAnimation.point;
			drawPiece(canvas, board[to], new RectF(point.x - half, point.y - half, point.x + half, point.y + half));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Game game = Game.getInstance();
		Participant participant = game.getCurrentParticipant();
		// Only a finger lift counts, and only on a person's turn in a running game with nothing
		// animating.
		if (event.getAction() == MotionEvent.ACTION_UP && participant != null && !participant.isComputer()
				&& game.getState().isRunning() && moveAnimation.move == null) {
			int col = (int) (event.getX() / side());
			int row = (int) (event.getY() / side());
			// Drops taps outside the 8 by 8 area of a larger view.
			if (col < 8 && row < 8) {
				// On a turned board the shown index is 63 minus the square, so the square is 63
				// minus the shown index.
				int square = flipped() ? 63 - row * 8 - col : row * 8 + col;
				// An own piece is selected; any other square is a target for the selected piece,
				// and an illegal pair yields an invalid move that Game ignores.
				if (game.getBoard()[square] * (participant.isWhite() ? 1 : -1) > 0) {
					EventBus.getDefault().post(new PieceSelectedEvent(square));
				} else if (game.getSelected() >= 0) {
					EventBus.getDefault().post(new MoveEvent(game.getMove(game.getSelected(), square)));
				}
				invalidate();
			}
		}
		// Returning true keeps the gesture coming, so ACTION_UP arrives.
		return true;
	}

	private void drawPiece(Canvas canvas, int piece, RectF square) {
		paint.setColorFilter(filters[piece > 0 ? 0 : 1]);
		canvas.drawBitmap(Math.abs(piece) == 2 ? queen : man, null, square, paint);
	}

	/**
	 * Black is at the bottom when the computer plays white.
	 */
	private boolean flipped() {
		ComputerPlayer computer = Game.getInstance().getComputer();
		return computer != null && computer.isWhite();
	}

	private float side() {
		return Math.min(getWidth(), getHeight()) / 8f;
	}

	private RectF square(int square) {
		// Turning is half a turn: square 0 then shows at bottom-right.
		int shown = flipped() ? 63 - square : square;
		float side = side();
		return new RectF(shown % 8 * side, shown / 8 * side, (shown % 8 + 1) * side, (shown / 8 + 1) * side);
	}
}
