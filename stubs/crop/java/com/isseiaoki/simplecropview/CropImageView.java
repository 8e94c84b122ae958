/*
 * Stand-in for SimpleCropView's com.isseiaoki.simplecropview.CropImageView: an ImageView that shows
 * its image fitted in the centre with a crop frame over it. The frame keeps the chosen aspect ratio
 * (or none in RATIO_FREE), starts as large as the image allows, moves when dragged inside and
 * resizes when a corner is dragged. getCroppedBitmap returns the part of the image inside it.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /** What a touch is moving: nothing, the whole frame, or a corner. */
    private static final int NONE = 0, FRAME = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private float density;
    // The default frame is square, as in the library.
    private CropMode cropMode = CropMode.RATIO_CUSTOM;
    private float ratioX = 1, ratioY = 1;
    private int overlayColor = 0xAA1C1C1C, frameColor = 0xFFFFFFFF, handleColor = 0xFFFFFFFF, guideColor = 0xBBFFFFFF;
    private float handleSize, frameStrokeWeight, touchPadding;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS, guideShowMode = ShowMode.SHOW_ALWAYS;
    private Drawable framedDrawable;
    private int framedWidth, framedHeight;
    private int touchArea = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        handleSize = 14 * density;
        frameStrokeWeight = density;
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * The library has more crop modes than these two, among them fixed ratios such as 1:1 and 16:9
     * and one that fits the image; here only a free frame and a custom ratio exist.
     */
    public enum CropMode {
        RATIO_CUSTOM, RATIO_FREE
    }

    /**
     * The library also has NOT_SHOW, which hides the handles or guides entirely; here the only
     * choices are always or only while touching.
     */
    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        framedDrawable = null;
        invalidate();
    }

    /** Sets the frame's aspect ratio (width to height) and the RATIO_CUSTOM mode. */
    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        setCropMode(CropMode.RATIO_CUSTOM);
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    public void setHandleSizeInDp(int dp) {
        handleSize = dp * density;
        invalidate();
    }

    public void setFrameStrokeWeightInDp(int dp) {
        frameStrokeWeight = dp * density;
        invalidate();
    }

    public void setTouchPaddingInDp(int dp) {
        touchPadding = dp * density;
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    /** The image inside the frame at the image's own resolution, or null without an image. */
    public Bitmap getCroppedBitmap() {
        Drawable drawable = getDrawable();
        if (!layoutFrame() || drawable == null) {
            return null;
        }
        Bitmap source;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            source = ((BitmapDrawable) drawable).getBitmap();
        } else {
            source = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, source.getWidth(), source.getHeight());
            drawable.draw(new Canvas(source));
        }
        float scale = source.getWidth() / imageRect.width();
        Rect area = new Rect(Math.round((frame.left - imageRect.left) * scale), Math.round((frame.top - imageRect.top) * scale),
                Math.round((frame.right - imageRect.left) * scale), Math.round((frame.bottom - imageRect.top) * scale));
        if (!area.intersect(0, 0, source.getWidth(), source.getHeight())) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(source, area, new Rect(0, 0, area.width(), area.height()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return cropped;
    }

    /**
     * Fits the image in the view and sets the largest centred frame when the image or the view
     * size changed. False when there is nothing to frame yet.
     */
    private boolean layoutFrame() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return false;
        }
        if (drawable == framedDrawable && getWidth() == framedWidth && getHeight() == framedHeight) {
            return true;
        }
        framedDrawable = drawable;
        framedWidth = getWidth();
        framedHeight = getHeight();
        float areaWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float areaHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(areaWidth / drawable.getIntrinsicWidth(), areaHeight / drawable.getIntrinsicHeight());
        float width = drawable.getIntrinsicWidth() * scale, height = drawable.getIntrinsicHeight() * scale;
        imageRect.set(0, 0, width, height);
        imageRect.offset(getPaddingLeft() + (areaWidth - width) / 2, getPaddingTop() + (areaHeight - height) / 2);
        if (cropMode == CropMode.RATIO_FREE) {
            frame.set(imageRect);
        } else {
            float ratio = ratioX / ratioY;
            float frameWidth = Math.min(width, height * ratio), frameHeight = frameWidth / ratio;
            frame.set(imageRect.centerX() - frameWidth / 2, imageRect.centerY() - frameHeight / 2,
                    imageRect.centerX() + frameWidth / 2, imageRect.centerY() + frameHeight / 2);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutFrame()) {
            return;
        }
        boolean touching = touchArea != NONE;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(overlayColor);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, paint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        if (guideShowMode == ShowMode.SHOW_ALWAYS || touching) {
            paint.setColor(guideColor);
            paint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                canvas.drawLine(frame.left, y, frame.right, y, paint);
            }
        }
        paint.setColor(frameColor);
        paint.setStrokeWidth(frameStrokeWeight);
        canvas.drawRect(frame, paint);

        if (handleShowMode == ShowMode.SHOW_ALWAYS || touching) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            canvas.drawCircle(frame.left, frame.top, handleSize, paint);
            canvas.drawCircle(frame.right, frame.top, handleSize, paint);
            canvas.drawCircle(frame.left, frame.bottom, handleSize, paint);
            canvas.drawCircle(frame.right, frame.bottom, handleSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!layoutFrame()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = handleSize + touchPadding;
                if (near(x, y, frame.left, frame.top, reach)) touchArea = LEFT_TOP;
                else if (near(x, y, frame.right, frame.top, reach)) touchArea = RIGHT_TOP;
                else if (near(x, y, frame.left, frame.bottom, reach)) touchArea = LEFT_BOTTOM;
                else if (near(x, y, frame.right, frame.bottom, reach)) touchArea = RIGHT_BOTTOM;
                else if (frame.contains(x, y)) touchArea = FRAME;
                else return false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchArea == FRAME) {
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (touchArea != NONE) {
                    moveCorner(x - lastX, y - lastY);
                }
                break;
            default:
                touchArea = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private static boolean near(float x, float y, float pointX, float pointY, float reach) {
        return Math.abs(x - pointX) <= reach && Math.abs(y - pointY) <= reach;
    }

    /** Moves the touched corner while the opposite corner stays put; a fixed ratio follows the width. */
    private void moveCorner(float dx, float dy) {
        boolean left = touchArea == LEFT_TOP || touchArea == LEFT_BOTTOM;
        boolean top = touchArea == LEFT_TOP || touchArea == RIGHT_TOP;
        float anchorX = left ? frame.right : frame.left, anchorY = top ? frame.bottom : frame.top;
        float maxWidth = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxHeight = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        // The smallest frame side is fixed at 50dp here, while the library lets it be set with
        // setMinFrameSizeInDp.
        float minSize = Math.min(50 * density, Math.min(maxWidth, maxHeight));
        float width = Math.max(minSize, Math.min(maxWidth, frame.width() + (left ? -dx : dx)));
        float height = Math.max(minSize, Math.min(maxHeight, frame.height() + (top ? -dy : dy)));
        if (cropMode == CropMode.RATIO_CUSTOM) {
            float ratio = ratioX / ratioY;
            width = Math.min(width, maxHeight * ratio);
            height = width / ratio;
        }
        frame.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
                left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
    }
}
