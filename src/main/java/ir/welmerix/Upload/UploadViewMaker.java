/*
 * Builds UploadView instances sized so that a given number fit in each row of a container. One
 * shared builder is reused: with sets the context, space and uploadViewModel store settings, and
 * make creates a view from them. Settings persist between builds because the instance is shared.
 */
package ir.welmerix.Upload;

import android.content.Context;
import android.widget.LinearLayout;

import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Upload.CustomView.UploadView;
import ir.welmerix.Upload.Model.UploadViewModel;

public class UploadViewMaker {

    private static UploadViewMaker uploadViewMakerInstance;
    private int containerWidth;
    private int maxItemInEachRow;
    private UploadViewModel uploadViewModel;
    private Context context;

    private UploadViewMaker() {
    }

    /**
     * Creates the single instance on first use and replaces its context on every call;
     * synchronized keeps two threads from both creating it.
     */
    public static synchronized UploadViewMaker with(Context context) {
        if (uploadViewMakerInstance == null) {
            uploadViewMakerInstance = new UploadViewMaker();
        }
        uploadViewMakerInstance.context = context;

        return uploadViewMakerInstance;
    }

    /**
     * Each call returns a new view; the model is applied only if one was set, and a model set for
     * an earlier build is still applied.
     */
    public UploadView make() {

        UploadView uploadView = new UploadView(context);
        uploadView.setLayoutParams(getUploadViewLayoutParams(containerWidth, maxItemInEachRow));
        if (uploadViewModel != null)
            uploadView.setUploadViewItem(uploadViewModel);
        return uploadView;
    }

    public UploadViewMaker space(int containerWidth, int maxItemInEachRow) {
        uploadViewMakerInstance.containerWidth = containerWidth;
        uploadViewMakerInstance.maxItemInEachRow = maxItemInEachRow;
        return uploadViewMakerInstance;
    }

    public UploadViewMaker uploadViewModel(UploadViewModel uploadViewModel) {
        this.uploadViewModel = uploadViewModel;
        return uploadViewMakerInstance;
    }

    /**
     * Example: width 1080 with 4 per row gives 270 px per part; if dpToPx returns 12, each view is
     * a 246 px square with 12 px margins on all sides. Integer division drops any remainder, and 0
     * items per row throws ArithmeticException.
     */
    private LinearLayout.LayoutParams getUploadViewLayoutParams(int containerWidth, int maxItemInEachRow) {
        int onePartSpaceInPx = containerWidth / maxItemInEachRow;
        int margin = ManagerDisplay.dpToPx(context, 4);
        int onePartWidth = onePartSpaceInPx - (margin * 2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(onePartWidth, onePartWidth);
        layoutParams.setMargins(margin, margin, margin, margin);
        return layoutParams;
    }
}
