/*
 * Draws a ring-shaped progress indicator as a Drawable. The Builder gathers ring width and
 * colours, and create passes them to the private constructor. setProgress and setRingColor change
 * the drawing and invalidate it. draw reads the two public static fields on every pass, so all
 * instances share one sweep factor and one displayed level.
 */
package utility;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring with an outline and a filled center. The ring sweeps PROGRESS_FACTOR degrees (negative
 * runs counter-clockwise) scaled by the animated "progress" from 0 to 1, in the animated
 * "ringColor", with CURRENT_BATTERY_LEVEL written in the center.
 */
public class CircularProgressDrawable extends Drawable {

	public static int PROGRESS_FACTOR = -360;
	public static int CURRENT_BATTERY_LEVEL = 0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private int ringWidth;
	private int outlineColor;
	private int ringColor;
	private int centerColor;
	private float progress;

	private CircularProgressDrawable(int ringWidth, int outlineColor, int ringColor, int centerColor) {
		this.ringWidth = ringWidth;
		this.outlineColor = outlineColor;
		this.ringColor = ringColor;
		this.centerColor = centerColor;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidateSelf();
	}

	public void setRingColor(int ringColor) {
		this.ringColor = ringColor;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float size = Math.min(bounds.width(), bounds.height());
		// The ring rectangle is inset by half the stroke so the stroke stays inside the bounds;
		// for 200×200 bounds and ringWidth 20 it spans 10 to 190, and the filled centre gets
		// radius 90 − 10 = 80, reaching the stroke's inner edge.
		float half = ringWidth / 2f;
		ring.set(bounds.centerX() - size / 2 + half, bounds.centerY() - size / 2 + half,
				bounds.centerX() + size / 2 - half, bounds.centerY() + size / 2 - half);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(centerColor);
		canvas.drawCircle(ring.centerX(), ring.centerY(), ring.width() / 2 - half, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(outlineColor);
		canvas.drawOval(ring, paint);
		paint.setColor(ringColor);
		// With the default factor of -360, progress 0.5 sweeps -180 degrees, the left half of the
		// circle counter-clockwise from the top.
		canvas.drawArc(ring, -90, PROGRESS_FACTOR * progress, false, paint);

		// The paint still holds ringColor here, so the percentage is drawn in the ring's colour.
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size / 5);
		canvas.drawText(CURRENT_BATTERY_LEVEL + "%", ring.centerX(), ring.centerY() + size / 15, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public static class Builder {

		private int ringWidth;
		private int outlineColor;
		private int ringColor;
		private int centerColor;

		public Builder setRingWidth(int ringWidth) {
			this.ringWidth = ringWidth;
			return this;
		}

		public Builder setOutlineColor(int outlineColor) {
			this.outlineColor = outlineColor;
			return this;
		}

		public Builder setRingColor(int ringColor) {
			this.ringColor = ringColor;
			return this;
		}

		public Builder setCenterColor(int centerColor) {
			this.centerColor = centerColor;
			return this;
		}

		/**
		 * Fields never set stay 0, which gives a transparent colour or, for the width, a hairline
		 * stroke.
		 */
		public CircularProgressDrawable create() {
			return new CircularProgressDrawable(ringWidth, outlineColor, ringColor, centerColor);
		}
	}
}
