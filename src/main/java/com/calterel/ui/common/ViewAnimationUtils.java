/*
 * Animates views in three ways: growing their layout height from zero to the measured content
 * height, shrinking it to zero and hiding the view, or fading alpha toward a target. Each effect
 * is an anonymous Animation that writes layout params or alpha on every frame. In expand and
 * collapse, a duration of zero skips the animation and applies the end state at once. Expand and
 * collapse start the animation through post, while alpha first cancels any running animation and
 * then starts at once.
 */
package com.calterel.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;

public class ViewAnimationUtils {
	public static void expand(final View v) {
		expand(v, 300);
	}

	public static void expand(final View v, int duration) {
		if (duration == 0) {
			v.setVisibility(View.VISIBLE);
			final LayoutParams layoutParams = v.getLayoutParams();

			layoutParams.height = LayoutParams.WRAP_CONTENT;
			v.requestLayout();
			return;
		}

		// Measures with the parent's current width as an exact width and an unbounded height. This
		// gives the height the content wants at that width. Without a View parent, the width is
		// unconstrained as well.
		int widthSpec = v.getParent() instanceof View
				? View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(widthSpec, heightSpec);
		final int targtetHeight = v.getMeasuredHeight();

		// Height is set to zero before the view becomes visible, so it does not show at full size
		// before the first frame.
		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				LayoutParams layoutParams = v.getLayoutParams();
				// The last frame sets the height back to WRAP_CONTENT instead of the measured
				// pixel value, so later content changes can still resize the view.
				layoutParams.height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (targtetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// The duration is at least the given value and grows by three ms per dp of height. For
		// example, a 400 px view at density 2 is 200 dp, which gives 600 ms instead of 300.
		a.setDuration((int) Math.max(duration, targtetHeight * 3 / v.getContext().getResources().getDisplayMetrics().density));
		v.post(() -> {
			v.startAnimation(a);
		});
	}

	public static void collapse(final View v) {
		collapse(v, 300);
	}

	public static void collapse(final View v, int duration) {
		if (duration == 0) {
			v.setVisibility(View.GONE);
			final LayoutParams layoutParams = v.getLayoutParams();

			layoutParams.height = 0;
			v.requestLayout();
			return;
		}

		// Reads the last measured height, so the view needs to have been laid out already. A view
		// that was never measured gives zero, so nothing shrinks and the given duration applies.
		final int initialHeight = v.getMeasuredHeight();

		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The final frame only switches to GONE, which removes the view from layout
				// whatever height the previous frame left.
				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
				} else {
					LayoutParams layoutParams = v.getLayoutParams();
					layoutParams.height = initialHeight - (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		animation.setDuration((int) Math.max(duration, initialHeight * 3 / v.getContext().getResources().getDisplayMetrics().density));
		v.post(() -> {
			v.startAnimation(animation);
		});

	}

	public static void alpha(View v, float finalAlpha) {
		alpha(v, finalAlpha, (AnimationListener) null);
	}

	public static void alpha(View v, float finalAlpha, int duration) {
		alpha(v, finalAlpha, (AnimationListener) null, duration);
	}

	public static void alpha(View v, float finalAlpha, AnimationListener listener) {
		alpha(v, finalAlpha, listener, 500);
	}

	/**
	 * The duration scales with the alpha distance. Fading from 0.2 to 1.0 with time 500 lasts 400
	 * ms, and a view already at the target gets a zero duration.
	 */
	public static void alpha(View v, float finalAlpha, AnimationListener listener, int time) {

		// The start alpha is read once, so every frame interpolates linearly from that value to
		// finalAlpha.
		final float startAlpha = v.getAlpha();
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				v.setAlpha(startAlpha + (finalAlpha - startAlpha) * interpolatedTime);
				v.getId();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		a.setAnimationListener(listener);
		a.setDuration((int) (time * Math.abs(finalAlpha - v.getAlpha())));
		// Any animation already on the view is cancelled and cleared first, so two animations do
		// not write to the view at the same time.
		if (v.getAnimation() != null) {
			v.getAnimation().cancel();
			v.clearAnimation();
		}
		v.startAnimation(a);
		v.getId();
	}
}
