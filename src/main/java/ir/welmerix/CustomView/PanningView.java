package ir.welmerix.CustomView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * An image view that fills itself with its image (scaled to cover it, as centerCrop does) and,
 * once startPanning is called, slowly moves the image from one end of the part that does not fit
 * to the other and back, for as long as it is shown.
 */
public class PanningView extends AppCompatImageView {
    /**
     * Time for one pass from one end to the other.
     */
    private static final long PASS_DURATION = 12000;

    private ValueAnimator animator;
    private float fraction;

    public PanningView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public PanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public PanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void startPanning() {
        stopPanning();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(PASS_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                updateMatrix();
            }
        });
        animator.start();
    }

    public void stopPanning() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPanning();
        super.onDetachedFromWindow();
    }

    /**
     * Scales the image to cover the view and shifts it by the current fraction of the overflow:
     * sideways for a wide image, up and down for a tall one.
     */
    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = Math.max((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
        float overflowX = drawable.getIntrinsicWidth() * scale - viewWidth;
        float overflowY = drawable.getIntrinsicHeight() * scale - viewHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-overflowX * fraction, -overflowY * fraction);
        setImageMatrix(matrix);
    }
}
