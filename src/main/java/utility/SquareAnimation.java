/*
 * Animates a graph view's level from zero up to a target by setting an interpolated level on each
 * frame and requesting a new layout.
 */
package utility;

import activities.MainLaunchActivity;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SquareAnimation extends Animation {

	private float startLevel = 0;
	private float currentLevel;
	private MainLaunchActivity.MyGraphview circle;

	public SquareAnimation(MainLaunchActivity.MyGraphview circle, int currentLevel) {
		this.currentLevel = currentLevel;
		this.circle = circle;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Interpolates linearly from startLevel to the target: target 80 at interpolatedTime 0.5
		// gives 40. The int cast truncates, so 40.8 shows as 40.
		float level = startLevel + (currentLevel - startLevel) * interpolatedTime;
		circle.setLevel((int) level);
		circle.requestLayout();
	}
}
