package com.calteren.lovecompatibilitytest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar drawn as a ring: the arc from the top follows the progress, and the title is
 * written in the middle.
 */
public class CircularProgressBar extends ProgressBar {

	/**
	 * Told when an animation from animateProgressTo starts, at each of its steps and when it ends.
	 */
	public interface ProgressAnimationListener {
		void onAnimationStart();

		void onAnimationProgress(int progress);

		void onAnimationFinish();
	}

	/**
	 * One duration for any span: animating 0 to 73 or 0 to 5 takes the same 1500 ms.
	 */
	private static final int ANIMATION_DURATION = 1500;

	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reset on every draw, so it follows the view's size without a new object per frame.
	 */
	private final RectF circleBounds = new RectF();

	/**
	 * Starts empty, so a bar with no title draws no text.
	 */
	private String title = "";

	public CircularProgressBar(Context context, AttributeSet attrs) {
		// The horizontal style is a determinate bar from 0 to 100; its drawable is never drawn.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);

		// Sizes are in dp: at density 3 the ring is 30 px thick and the text 96 px.
		float density = getResources().getDisplayMetrics().density;

		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(10 * density);
		backgroundPaint.setColor(Color.rgb(248, 187, 208));

		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(10 * density);
		progressPaint.setColor(Color.rgb(233, 30, 99));

		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTextSize(32 * density);
		titlePaint.setColor(Color.rgb(136, 14, 79));
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	/**
	 * Animates the progress from start to end, telling the listener of every step.
	 */
	public void animateProgressTo(int start, int end,
			final ProgressAnimationListener listener) {
		// The listener must not be null, since every callback goes straight to it.
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(ANIMATION_DURATION);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int progress = (Integer) animation.getAnimatedValue();
				setProgress(progress);
				listener.onAnimationProgress(progress);
			}
		});

		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				listener.onAnimationStart();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Runs after the last update, so the final value is reported before the finish.
				listener.onAnimationFinish();
			}
		});

		animator.start();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// The stroke is centred on the oval, so insetting by half of it keeps the ring inside the
		// view. For a 200 px view at density 1 the oval spans 5 to 195.
		float inset = backgroundPaint.getStrokeWidth() / 2;
		circleBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);

		canvas.drawArc(circleBounds, 0, 360, false, backgroundPaint);
		// -90 starts the arc at the top. The float 360f keeps the fraction: 25 of 100 sweeps 90
		// degrees, and 1 of 100 sweeps 3.6 rather than 0.
		canvas.drawArc(circleBounds, -90, 360f * getProgress() / getMax(), false,
				progressPaint);

		// Ascent is negative and descent positive, so taking off their half-sum centres the
		// glyphs, not the baseline, on the view.
		float titleBaseline = getHeight() / 2f
				- (titlePaint.descent() + titlePaint.ascent()) / 2;
		canvas.drawText(title, getWidth() / 2f, titleBaseline, titlePaint);
	}
}
