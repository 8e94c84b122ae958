/*
 * Starts as FIT_CENTER. A ScaleGestureDetector zooms by scaling a private matrix around the
 * fingers' focus point, and onTouchEvent passes every event to the detector before moving the same
 * matrix for drags. scale holds the total zoom relative to the fitted size and gates both paths.
 */
package ir.welmerix.uicomponent.View;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image page that zooms with two fingers (from its fitted size up to four times) and pans while zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleGestureDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so that scale stays between 1 and 4: at scale 3, a pinch
                // factor of 2 is cut to 4 / 3 and the zoom ends at 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                if (scale == 1f) {
                    // While still fitted, the matrix FIT_CENTER produced is copied before
                    // switching to MATRIX, so zooming starts from what is on screen.
                    imageMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                scale *= factor;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // One-finger drags pan only while zoomed and while no pinch is running, shifting the image
        // by the change since the last event.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleGestureDetector.isInProgress()) {
            imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(imageMatrix);
        }
        // When the first pointer lifts, the second one is read, so the next drag delta follows the
        // finger that stays down.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        // Taps still reach the page's click listener.
        return super.onTouchEvent(event) || scale > 1f;
    }
}
