/*
 * Draws a circular level gauge: setProgress stores a percentage and invalidates, and onDraw lays a
 * dark grey full-circle track, then a rounded arc in proportion to the value, then the value as
 * text, all sized from the smaller side of the view.
 */
package utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bt.al.R;

/**
 * The circle mode's battery view: the level as an arc of the circle, clockwise from the top, with
 * its percentage in the middle.
 */
public class ArcProgress extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress = 0;

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(Color.DKGRAY);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(context.getResources().getColor(R.color.lightgreen1));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// The stroke is a twelfth of the square's side and the bounds are inset by a whole stroke,
		// then centred; for a 240×300 view the square is 240, the stroke 20, and the bounds run
		// from 20,50 to 220,250.
		float stroke = size / 12;
		trackPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeWidth(stroke);
		bounds.set(stroke, stroke, size - stroke, size - stroke);
		bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		canvas.drawArc(bounds, 0, 360, false, trackPaint);
		// For example, 85 sweeps 306 degrees.
		canvas.drawArc(bounds, -90, progress * 360 / 100f, false, arcPaint);
		textPaint.setTextSize(size / 5);
		// Lifting the baseline by a third of the text size roughly centres the digits vertically.
		canvas.drawText(progress + "%", bounds.centerX(), bounds.centerY() + textPaint.getTextSize() / 3, textPaint);
	}
}
