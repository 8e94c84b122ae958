/*
 * Displays one upload slot: an image, a mode badge over it, an optional caption and a dashed
 * border, all driven by an UploadViewModel. Callers hand in a model with setUploadViewItem, which
 * loads the model's image from a local path or URL and applies its stored mode, caption and
 * border. As an upload proceeds, callers switch modes with changeMode or the set...Mode methods.
 * Every mode method records the mode in the model and paints the badge from the model's
 * PlaceHolder, so the model and the view stay in step. Image loading and model application run in
 * posted runnables, so they happen after the view is laid out and has a width.
 */
package ir.welmerix.Upload.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.R;
import ir.welmerix.Upload.Model.Caption;
import ir.welmerix.Upload.Model.Container;
import ir.welmerix.Upload.Model.UploadViewModel;

import java.io.File;

public class UploadView extends LinearLayout {
    /**
     * Mode codes stored in the model; a model whose mode is still 0 is treated as MODE_DEFAULT by
     * setUploadViewItem.
     */
    private static final int MODE_DEFAULT = 1000;
    private static final int MODE_SUCCESS = 1001;
    private static final int MODE_FAIL = 1002;
    private static final int MODE_WAIT = 1003;
    private Context context;
    /**
     * Starts with a default model so that initialize, which runs from the constructors after field
     * initializers, can paint default mode before any caller supplies a model; setUploadViewItem
     * replaces it as a whole.
     */
    private UploadViewModel uploadViewItem = new UploadViewModel();
    private LinearLayout lnlProgress;
    private ImageView imgImage;
    private ImageView imgMode;
    private TextView txtCaption;
    private LinearLayout lnlContainer;

    public UploadView(Context context) {
        super(context);
        // In the layout editor initialize is skipped, so the child view fields stay null there.
        if (!isInEditMode()) {
            initialize(context);
        }
    }

    public UploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initialize(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UploadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            initialize(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UploadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            initialize(context);
        }
    }

    private void initialize(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, which is why the lookups below
        // work the same through layout or directly.
        View layout = layoutInflater.inflate(R.layout.custom_upload_item, this, true);

        lnlContainer = (LinearLayout) layout.findViewById(R.id.lnlCustomUploadItemContainer);
        lnlProgress = (LinearLayout) findViewById(R.id.lnlProgress);
        imgImage = (ImageView) layout.findViewById(R.id.imgCustomUploadItemImage);
        imgMode = (ImageView) layout.findViewById(R.id.imgCustomUploadItemMode);
        txtCaption = (TextView) layout.findViewById(R.id.txtCustomUploadItemCaption);

        Typeface mainFont = TypefaceHelper.getInstance(context).getMainTypeface();
        txtCaption.setTypeface(mainFont);

        // Needs the placeholder of the initial model, and also clears any image.
        setDefaultMode();
    }

    public void setImage(final String path) {
        if (path != null) {
            // Posted so getWidth reflects a finished layout; isFull stays false until this runs.
            // If dpToPx gives 8px for 4dp, a 300px wide view yields a 284px square target.
            this.post(new Runnable() {
                @Override
                public void run() {
                    int width = getWidth();
                    int margin = ManagerDisplay.dpToPx(context, 4);
                    int size = width - (margin * 2);

                    File imageFile = new File(path);
                    Picasso.with(context)
                            .load(imageFile)
                            .centerInside()
                            .resize(size, size)
                            .into(imgImage);

                    uploadViewItem.setFull(true);
                }
            });
        }
    }

    public void setImageUrl(final String url) {
        if (url != null) {
            // Unlike setImage, a URL image also switches the view to success mode right after the
            // load request is made.
            this.post(new Runnable() {
                @Override
                public void run() {
                    int width = getWidth();
                    int margin = ManagerDisplay.dpToPx(context, 4);
                    int size = width - (margin * 2);

                    Picasso.with(context)
                            .load(url)
                            .centerInside()
                            .resize(size, size)
                            .into(imgImage);
                    uploadViewItem.setFull(true);
                    setSuccessMode();
                }
            });
        }
    }

    /**
     * Each mode method hides or shows the progress overlay, stores the mode code, then takes the
     * badge drawable and tint from the current model's PlaceHolder.
     */
    public void setSuccessMode() {
        hideProgress();
        updateCurrentModeValue(MODE_SUCCESS);
        changeModeThumbnail(uploadViewItem.uploadViewPlaceHolder.successModeThumbnail);
        changeModeBackground(uploadViewItem.uploadViewPlaceHolder.successModeBackgroundColor);
    }

    public void setFailMode() {
        hideProgress();
        updateCurrentModeValue(MODE_FAIL);
        changeModeThumbnail(uploadViewItem.uploadViewPlaceHolder.failModeThumbnail);
        changeModeBackground(uploadViewItem.uploadViewPlaceHolder.failModeBackgroundColor);
    }

    public void setDefaultMode() {
        hideProgress();
        updateCurrentModeValue(MODE_DEFAULT);
        changeModeThumbnail(uploadViewItem.uploadViewPlaceHolder.defaultModeThumbnail);
        changeModeBackground(uploadViewItem.uploadViewPlaceHolder.defaultModeBackgroundColor);
        // Default mode is the only mode that clears the image, so switching to it drops a loaded
        // picture.
        removeImage();
    }

    public void setWaitMode() {
        showProgress();
        updateCurrentModeValue(MODE_WAIT);
        changeModeThumbnail(uploadViewItem.uploadViewPlaceHolder.waitModeThumbnail);
        changeModeBackground(uploadViewItem.uploadViewPlaceHolder.waitModeBackgroundColor);
    }

    /**
     * Applies a mode code from outside. The code is stored first, and an unknown code is kept in
     * the model but changes nothing on screen.
     */
    public void changeMode(int mode) {
        if (uploadViewItem != null) {
            uploadViewItem.setCurrentMode(mode);
        }
        switch (mode) {
            case MODE_DEFAULT:
                setDefaultMode();
                break;
            case MODE_SUCCESS:
                setSuccessMode();
                break;
            case MODE_FAIL:
                setFailMode();
                break;
            case MODE_WAIT:
                setWaitMode();
                break;
        }
    }

    private void updateCurrentModeValue(int mode) {
        uploadViewItem.setCurrentMode(mode);
    }

    /**
     * Returns the slot to empty: default mode clears the picture, then the full flag, local path,
     * URI and request id are reset; the image URL is left in the model.
     */
    public void clean() {
        setDefaultMode();
        uploadViewItem.setFull(false);
        uploadViewItem.imagePath = null;
        uploadViewItem.imageUri = null;
        uploadViewItem.removeRequestId();
    }

    public void setUploadViewItem(final UploadViewModel uploadViewItem) {
        if (uploadViewItem != null) {
            this.uploadViewItem = uploadViewItem;
            // Posted so the work runs after layout. setImage and setImageUrl post again, so their
            // loads run after changeMode below. This keeps default mode's removeImage from wiping
            // the new picture, and it lets a URL load replace the stored mode with success.
            this.post(new Runnable() {
                @Override
                public void run() {
                    // A non-empty local path takes priority over a URL.
                    if (uploadViewItem.imagePath != null && !uploadViewItem.imagePath.equals("")) {
                        setImage(uploadViewItem.imagePath);
                    } else if(uploadViewItem.getImageUrl() != null && !uploadViewItem.getImageUrl().equals("")) {
                        setImageUrl(uploadViewItem.getImageUrl());
                    }
                    // A fresh model has mode 0, which matches no case in changeMode.
                    if (uploadViewItem.getCurrentMode() == 0) {
                        uploadViewItem.setCurrentMode(MODE_DEFAULT);
                    }
                    changeMode(uploadViewItem.getCurrentMode());
                    setUploadViewCaption(uploadViewItem.uploadViewCaption);
                    changeBackground(uploadViewItem.UploadViewContainer);
                }
            });
        }
    }

    public UploadViewModel getUploadViewItem() {
        return uploadViewItem;
    }

    public boolean isFull() {
        return uploadViewItem.isFull();
    }

    /**
     * Reads the stored mode, so it follows the last mode method or changeMode call.
     */
    public boolean isOnWaitingMode() {
        return uploadViewItem.getCurrentMode() == MODE_WAIT;
    }

    private void showProgress() {
        lnlProgress.setVisibility(VISIBLE);
    }

    private void hideProgress() {
        lnlProgress.setVisibility(GONE);
    }

    /**
     * Picasso loads the PlaceHolder's resource id into the badge ImageView, replacing the previous
     * mode's drawable.
     */
    private void changeModeThumbnail(int thumbnailResourceId) {
        Picasso.with(context)
                .load(thumbnailResourceId)
                .into(imgMode);
    }

    private void changeModeBackground(int backgroundColor) {
        imgMode.setBackgroundColor(backgroundColor);
    }

    private void removeImage() {
        imgImage.setImageResource(android.R.color.transparent);
    }

    private void changeBackground(Container uploadViewContainer) {
        // Without a container in the model, the default light gray dashed border is used.
        if (uploadViewContainer == null) {
            uploadViewContainer = new Container(context);
        }
        // The container's background must be a GradientDrawable, or the cast fails. mutate gives
        // this view its own copy, so changing the stroke does not alter other views that share the
        // same drawable.
        GradientDrawable drawable = (GradientDrawable) lnlContainer.getBackground().mutate();
        drawable.setStroke(uploadViewContainer.strokeWidth, uploadViewContainer.strokeColor, uploadViewContainer.dashWidth, uploadViewContainer.gapWidth);
    }

    private void setUploadViewCaption(Caption uploadViewCaption) {
        // A null caption leaves the caption view untouched, so its earlier visibility and text
        // remain.
        if (uploadViewCaption != null) {
            txtCaption.setVisibility(VISIBLE);
            txtCaption.setText(uploadViewCaption.text);
            txtCaption.setBackgroundColor(uploadViewCaption.backgroundColor);
            // Must follow setBackgroundColor, which supplies the drawable being faded; 162 of 255
            // makes it roughly 64% opaque.
            txtCaption.getBackground().setAlpha(162);
            txtCaption.setTextColor(uploadViewCaption.textColor);
        }
    }

}
