/*
 * A square view that draws up to three expanding, fading concentric rings with radial gradients,
 * driven by a chain of one-shot ValueAnimators. Each animator sweeps from startValue to 1; on end
 * the phase advances modulo phaseCount and a fresh animator starts, so the combined position
 * climbs across four cycles and wraps. Update callbacks store the value and invalidate at most
 * once per drawn frame, and onDraw turns the position into ring radii and alphas. Loading starts
 * on attach when autostart is set and stops on detach; the isLoading flag makes repeated start or
 * stop calls return early.
 */
package com.calterel.ui.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.calterel.R;

public class LoadingView extends View implements
    ValueAnimator.AnimatorUpdateListener,
    Animator.AnimatorListener
{

    private ValueAnimator animator;
    private float actualAnimatedValue = 0;
    private int viewWidth;
    private int viewHeight;
    
    private boolean isLoading = false;
    private int color;
    private int loadingAlpha = 255;
    private int duration;
    private int phase;
    private int phaseCount;
    private boolean autostart = true;
    private int maxSize;
    private float startValue = 0;

    private boolean isAttachedToWindow = false;
    public LoadingView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private int getThemeColor(int resId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        // Styleable index 1 is read as the ring color and index 0 as the maximum size; a missing
        // size gives -1, which onMeasure treats as no cap.
        color = a.getColor(1, getResources().getColor(R.color.colorAccent));
        maxSize = a.getDimensionPixelSize(0, -1);
        loadingAlpha = 255;
        duration = 800;
        phase = 0;
        phaseCount = 4;
        autostart = true;
        initAnimator();
    }

    public void setStartValue(float startValue) {
        // Only values above 1 are clamped; at 1 the next animator runs for 0 ms.
        this.startValue = Math.min(1, startValue);
        phase=0;
        initAnimator();
    }

    public void initAnimator() {
        // Listeners are removed before cancel and end, because end would otherwise reach
        // onAnimationEnd, which builds and starts yet another animator.
        if(animator!=null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            animator = null;
        }

        animator = ValueAnimator.ofFloat(startValue, 1);
        animator.setInterpolator(new LinearInterpolator());
        // Duration covers only the remaining sweep: startValue 0.2 with 800 ms gives 640 ms.
        animator.setDuration((long) ( ((float)duration) * (1f-startValue)));
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.setRepeatCount(0);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void startLoading() {
        if(isLoading) return;
        isLoading = true;

        phase=0;
        // Resetting count makes the rings appear one by one again on each start.
        count = 0;

        initAnimator();

        if(!animator.isStarted()) {
            animator.start();
        }
        // Fade-in and visibility are posted so they run on the UI thread after this call returns.
        this.post(() -> {
            AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
            alpha.setDuration(200);
            startAnimation(alpha);
            LoadingView.this.setVisibility(VISIBLE);
        });
    }

    public void setActualAnimatedValue(float actualAnimatedValue) {
        this.actualAnimatedValue = actualAnimatedValue;
    }

    public void setLoadingAlpha(int loadingAlpha) {
        this.loadingAlpha = loadingAlpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void stopLoading() {
        if(!isLoading) return;
        isLoading = false;

        if(animator!=null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            animator = null;
        }
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(200);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
               
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                
                if(animator!=null) {
                    animator.removeAllUpdateListeners();
                    animator.removeAllListeners();
                    animator.setRepeatCount(0);
                    animator.cancel();
                    animator.end();
                    animator = null;
                }
                actualAnimatedValue = 0;
                count = 0;
                invalidate();
                LoadingView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewSize;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The smaller spec size is used and then capped by maxSize: width 400, height 300 and
        // maxSize 200 give a 200x200 view.
        if (width > height) viewSize = height;
        else viewSize = width;
        
        if(maxSize>0 && viewSize>maxSize) {
            viewSize = maxSize;
        }

        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
    }
    
    public void setAutostart(boolean autostart) {
        this.autostart = autostart;
        
        // Turning autostart on while attached starts loading at once; turning it off does not stop
        // a running animation.
        if(isAttachedToWindow && autostart) startLoading();
    }

    @Override
    protected void onAttachedToWindow() {
        isAttachedToWindow = true;
        super.onAttachedToWindow();

        if(autostart) startLoading();
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttachedToWindow = false;
        stopLoading();
        super.onDetachedFromWindow();
    }

    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private int count = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn at zero alpha, but the refresh flag is still reset so animator updates
        // keep invalidating.
        if(loadingAlpha==0) {
            refreshAvailable = true;
            return;
        }

        float actual = actualAnimatedValue;

        drawLines(actual, canvas);
        refreshAvailable = true;
    }

    private boolean refreshAvailable = true;

    private void drawLines(float actualAnimatedValue, Canvas canvas) {
        // Position spans all phases: phase 2 with value 0.5 gives 2/4 + 0.5/4 = 0.625.
        float position = (phase / (float)phaseCount) + (actualAnimatedValue / phaseCount);

        // Rings appear one by one during the first cycle
        if(  position> 0.33f && count < 1) count = 1;
        if(  position> 0.66f && count < 2) count = 2;

        // Ring i lags by i/3 and wraps with modulo: at position 0.625, rings 1 and 2 get
        // (0.625+1-0.333)%1 = 0.292 and (0.625+1-0.667)%1 = 0.958.
        for(int i=0; i< 3 && i<=count; i++) {
            float animValue = (position + 1f - (i / 3f)) % 1f;

            float cx = viewWidth / 2f;
            float cy = viewHeight / 2f;
            float radius = (canvas.getWidth() > canvas.getHeight() ? canvas.getHeight() : canvas.getWidth())
                    * animValue / 2f;

            // Alpha falls as a ring grows, so a ring near full size (0.958) keeps only about 4% of
            // loadingAlpha.
            int alpha = (int) (loadingAlpha * (1f - animValue));

            // RadialGradient rejects a radius of zero or less, so a ring at value 0 is skipped.
            if(radius > 0) {
                Paint gp = new Paint();
                gp.setAntiAlias(true);
                gp.setColor(color);

                // The gradient runs from transparent white at the center to the ring color at the
                // edge.
                gp.setShader(new RadialGradient(cx, cy, radius,
                        Color.parseColor("#00ffffff"), color,
                        Shader.TileMode.CLAMP));
                gp.setAlpha(alpha);

                canvas.drawCircle(cx, cy, radius, gp);
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Updates are ignored once stopLoading has cleared isLoading.
        if(isLoading) {
            actualAnimatedValue = (float) animation.getAnimatedValue();

            // This flag limits invalidation to one per frame; onDraw sets it back after drawing.
            if(refreshAvailable) {
                invalidate();
                refreshAvailable = false;
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Clearing startValue here means only the first sweep starts partway; every later animator
        // built by initAnimator sweeps 0 to 1 over the full 800 ms.
        startValue=0;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The phase cycles 0, 1, 2, 3, 0 with phaseCount 4, and the next animator is built and
        // started straight away, so the loop continues until its listeners are removed.
        phase = ++phase % phaseCount;

        initAnimator();

        if(!animator.isStarted()) {
            animator.start();
        }
    }

    @Override public void onAnimationCancel(Animator animation) {}

    @Override public void onAnimationRepeat(Animator animation) {}
}
