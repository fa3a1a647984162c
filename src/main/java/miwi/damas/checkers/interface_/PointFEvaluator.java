/*
 * Interpolates a PointF linearly for animators; for example, fraction 0.25 from (0,0) to (100,40)
 * gives (25,10). Each call returns a new point.
 */
package miwi.damas.checkers.interface_;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointFEvaluator implements TypeEvaluator {
	final DraughtsBoardImageView view;

	public PointFEvaluator(DraughtsBoardImageView view) {
		this.view = view;
	}

	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		PointF start = (PointF) startValue;
		PointF end = (PointF) endValue;
		return new PointF(start.x + (end.x - start.x) * fraction,
				start.y + (end.y - start.y) * fraction);
	}
}
