/*
 * Shows a grid of image upload slots and runs each slot's pick, crop and upload steps. Tapping a
 * slot asks for permissions, records the slot and its size settings in suspendUpload, then opens a
 * dialog for gallery, camera or delete. A gallery or camera image is compressed and sent to
 * CropperActivity. The cropped result comes back to onActivityResult, which hands it to
 * prepareImageToUpload. That method fills a slot, adds a fresh RequestID parameter and starts an
 * UploaderModule whose callbacks switch the slot between wait, success and fail modes, while
 * suspendUpload and uploadBoxModel are saved and restored across recreation and the static getters
 * read the slot list of the box resumed last.
 */
package ir.welmerix.Upload;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;

import ir.welmerix.ActivityModule.CropperActivity;
import ir.welmerix.ActivityModule.OnMultiplePermissionRequestResult;
import ir.welmerix.AppController.Application;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.Helper.AnimationHelper;
import ir.welmerix.Helper.ImageCompressor;
import ir.welmerix.Helper.ImageHelper;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.WebServiceModel.ImageModel;
import ir.welmerix.R;
import ir.welmerix.Upload.CustomView.UploadView;
import ir.welmerix.Upload.Helper.OnFileUploadListener;
import ir.welmerix.Upload.Helper.UploaderModule;
import ir.welmerix.Upload.Model.SuspendUpload;
import ir.welmerix.Upload.Model.UploadBoxModel;
import ir.welmerix.Upload.Model.UploadViewModel;
import ir.welmerix.WebService.WebServiceUrls;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Each instance keeps its own slot views and its own pending pick state; the getInstance factories
 * fill uploadBoxModel before the fragment is attached, and the views are built only after the
 * first layout pass.
 */
public class UploadBoxFragment extends BaseFragment {

    /**
     * Bundle keys under which onSaveInstanceState stores suspendUpload and uploadBoxModel and
     * onViewCreated reads them back.
     */
    private static final String KEY_RESTORE_SUSPEND_UPLOAD  = "KEY_RESTORE_SUSPEND_UPLOAD";
    private static final String KEY_RESTORE_UPLOAD_BOX_MODEL = "KEY_RESTORE_UPLOAD_BOX_MODEL";
    /**
     * Request codes that onActivityResult switches on: gallery and camera results both lead to the
     * cropper, and the crop result leads to the upload.
     */
    private static final int REQUEST_CODE_IMAGE_GALLERY = 1004;
    private static final int REQUEST_CODE_IMAGE_CAMERA = 1005;
    private static final int REQUEST_CODE_CROP = 1006;
    public static final String TAG = "UploadBoxFragment";
    /**
     * Static, so the static getters below can read it: it is the list of the box resumed last.
     * Each box works on its own list, boxUploadViews, which each buildItems call clears first.
     */
    private static ArrayList<UploadView> uploadViews = new ArrayList<>();
    /**
     * Slot views in slot order, where a slot's index is row * maxItemInEachRow + column; onClick,
     * prepareImageToUpload and the upload callbacks all index into it.
     */
    private ArrayList<UploadView> boxUploadViews = new ArrayList<>();
    private View rootView;
    private Context context;
    /**
     * Holds one horizontal row container per built row, added by buildItems.
     */
    private LinearLayout lnlMainContainer;
    /**
     * State of the pick in progress, shared by the click handler, getImageFile, onActivityResult
     * and startCropper: tapped slot index, aspect ratio, destination size, photo path and uri.
     */
    private SuspendUpload suspendUpload = new SuspendUpload();
    /**
     * Layout settings plus the per-slot items; its uploadViewItems list is rebuilt from the slots
     * on each save.
     */
    private UploadBoxModel uploadBoxModel = new UploadBoxModel();


    /**
     * itemCount is the full product, so every row is complete, e.g. 2 rows of 3 gives 6 slots;
     * sorting is on, so a new image goes to the first empty slot.
     */
    public static UploadBoxFragment getInstance(int rowCount, int maxItemInEachRow) {

        UploadBoxFragment uploadBoxFragment = new UploadBoxFragment();
        uploadBoxFragment.uploadBoxModel.rowCount = rowCount;
        uploadBoxFragment.uploadBoxModel.maxItemInEachRow = maxItemInEachRow;
        uploadBoxFragment.uploadBoxModel.itemCount = rowCount * maxItemInEachRow;
        uploadBoxFragment.uploadBoxModel.canSort = true;

        return uploadBoxFragment;
    }

    /**
     * itemCount is given separately, so the last row can be short; if it is larger than rowCount *
     * maxItemInEachRow, only that product of slots is built, as the loops are bounded by rows and
     * columns.
     */
    public static UploadBoxFragment getInstance(int rowCount, int maxItemInEachRow,int itemCount) {

        UploadBoxFragment uploadBoxFragment = new UploadBoxFragment();
        uploadBoxFragment.uploadBoxModel.rowCount = rowCount;
        uploadBoxFragment.uploadBoxModel.maxItemInEachRow = maxItemInEachRow;
        uploadBoxFragment.uploadBoxModel.itemCount = itemCount;
        uploadBoxFragment.uploadBoxModel.canSort = true;

        return uploadBoxFragment;
    }

    /**
     * itemCount comes from the list size, so each given item gets one slot. The list itself is
     * stored, so onSaveInstanceState clears and refills that same list. With canSort false, an
     * image goes to the tapped slot.
     */
    public static UploadBoxFragment getInstance(int rowCount, int maxItemInEachRow, boolean canSort, ArrayList<UploadViewModel> uploadViewItems) {

        UploadBoxFragment uploadBoxFragment = new UploadBoxFragment();
        uploadBoxFragment.uploadBoxModel.rowCount = rowCount;
        uploadBoxFragment.uploadBoxModel.maxItemInEachRow = maxItemInEachRow;
        uploadBoxFragment.uploadBoxModel.itemCount = uploadViewItems.size();
        uploadBoxFragment.uploadBoxModel.uploadViewItems = uploadViewItems;
        uploadBoxFragment.uploadBoxModel.canSort = canSort;

        return uploadBoxFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is kept as the context for building slot views, starting the cropper
        // and showing dialogs.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_upload_box, container, false);
        lnlMainContainer = rootView.findViewById(R.id.lnlUploadBoxContainer);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The boxes are built once the layout is done, so that the fragment width is known
        if (savedInstanceState == null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The width measured by the layout pass is passed to buildItems, where
                    // UploadViewMaker.space uses it with the per-row count to size each slot.
                    int fragmentWidth = rootView.getWidth();
                    buildItems(fragmentWidth, uploadBoxModel.uploadViewItems);

                    // The listener is removed after its first call, since onGlobalLayout fires on
                    // later layouts too and each buildItems call adds another set of rows; the
                    // removal method has a different name before API 16.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }

            });
        }  else {
            // Read before the layout pass, so buildItems uses the slot items collected in
            // onSaveInstanceState and a pending pick keeps its slot and settings.
            suspendUpload = (SuspendUpload)savedInstanceState.getSerializable(KEY_RESTORE_SUSPEND_UPLOAD);
            uploadBoxModel = (UploadBoxModel) savedInstanceState.getSerializable(KEY_RESTORE_UPLOAD_BOX_MODEL);

            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int fragmentWidth = rootView.getWidth();
                    buildItems(fragmentWidth, uploadBoxModel.uploadViewItems);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }

            });

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Points the static list at this box's own list object, so shakeBox and the static getters
        // act on the box resumed last, and later refills by buildItems show through it.
        uploadViews = boxUploadViews;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Rebuilds the saved items from the current slots, so images chosen since creation
        // survive. Slots with no item are skipped, which shifts later items to lower indexes when
        // buildItems restores them.
        uploadBoxModel.uploadViewItems.clear();
        for (UploadView uploadView: boxUploadViews
                ) {
            if(uploadView.getUploadViewItem() != null){
                uploadBoxModel.uploadViewItems.add(uploadView.getUploadViewItem());
            }
        }

        // suspendUpload is saved as well, so a pick still in progress keeps its slot index, path
        // and size settings when its result arrives after recreation.
        outState.putSerializable(KEY_RESTORE_SUSPEND_UPLOAD, suspendUpload);
        outState.putSerializable(KEY_RESTORE_UPLOAD_BOX_MODEL, uploadBoxModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK, such as a cancelled pick, are ignored and leave
        // suspendUpload unchanged.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_IMAGE_GALLERY: {
                    // For a gallery pick, the uri comes from the result intent and the file path
                    // is resolved from it, because startCropper works on the path.
                    suspendUpload.setImageUri(data.getData());
                    suspendUpload.currentPhotoPath = ImageHelper.getPathFromURI(context, data.getData());
                    startCropper(suspendUpload);
                    break;
                }
                case REQUEST_CODE_IMAGE_CAMERA:{
                    // For a camera shot, the photo was written to the file made by getImageFile,
                    // whose path and uri are already in suspendUpload, so the intent is not read.
                    startCropper(suspendUpload);
                    break;
                }
                case REQUEST_CODE_CROP:{
                    // The cropped image comes back under the same ARG_IMAGE_URI and ARG_IMAGE_PATH
                    // keys that startCropper sends.
                    suspendUpload.setImageUri(Uri.parse(data.getExtras().getString("ARG_IMAGE_URI")));
                    suspendUpload.currentPhotoPath = data.getExtras().getString("ARG_IMAGE_PATH");
                    prepareImageToUpload(suspendUpload);
                    break;
                }
            }
        }

    }

    /**
     * Builds rowCount rows of maxItemInEachRow slots and refills the boxUploadViews list in slot
     * order. Example: rowCount 2, maxItemInEachRow 3, itemCount 5 gives rows of 3 and 2. The
     * return at index 5 ends the whole method, so no row after the short one is built.
     */
    private void buildItems(int fragmentWidth, ArrayList<UploadViewModel> uploadViewItems){

        // Only the list is cleared; rows already in lnlMainContainer stay, so each call appends a
        // new set of rows below the old ones.
        boxUploadViews.clear();

        for (int i = 0; i < uploadBoxModel.rowCount; i++) {

            LinearLayout lnlRowContainer = new LinearLayout(context);
            lnlRowContainer.setGravity(Gravity.CENTER);
            lnlMainContainer.addView(lnlRowContainer);
            lnlMainContainer.setGravity(Gravity.CENTER);

            for (int j = 0; j < uploadBoxModel.maxItemInEachRow; j++) {

                // Example: row 1, column 2 with 3 slots per row gives index 5.
                final int index = (i * uploadBoxModel.maxItemInEachRow) + j;
                if (index == uploadBoxModel.itemCount){
                    // Because views are inserted at position 0, a short row's first slot sits at
                    // its right end, and this gravity keeps the partial row against the right
                    // edge.
                    lnlRowContainer.setGravity(Gravity.RIGHT);
                    return;
                }

                final UploadView uploadItem = UploadViewMaker.with(context).space(fragmentWidth, uploadBoxModel.maxItemInEachRow).make();

                // A preset item is applied only when the list reaches this index and holds a
                // non-null entry; otherwise the slot keeps whatever UploadViewMaker gave it.
                if(uploadViewItems != null && uploadViewItems.size() > index){
                    if(uploadViewItems.get(index) != null){
                        uploadItem.setUploadViewItem(uploadViewItems.get(index));
                    }
                }

                uploadItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Permissions are requested on every tap; only the grant path goes on to
                        // the dialog.
                        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        String description = "برای آپلود عکس به مجوز دسترسی به حافظه دستگاه و دترسی به اطلاعات دستگاه می باشد.";
                        requestPermissions(permissions, description, new OnMultiplePermissionRequestResult() {

                            @Override
                            public void onPermissionGrant() {

                                // The slot's settings are copied when access is granted, not at
                                // build time, so they reflect the slot's item as it is now; index
                                // is the slot number captured for this view.
                                suspendUpload.index = index;
                                suspendUpload.aspectRatio = boxUploadViews.get(suspendUpload.index).getUploadViewItem().getAspectRatio();
                                suspendUpload.destinationHeight = boxUploadViews.get(suspendUpload.index).getUploadViewItem().getDestinationHeight();
                                suspendUpload.destinationWidth = boxUploadViews.get(suspendUpload.index).getUploadViewItem().getDestinationWidth();

                                // The dialog offers delete only for a slot that is already full.
                                boolean hasDeleteButton = boxUploadViews.get(index).isFull()? true : false;

                                DialogManager.showUploadBoxDialog(getActivity(), hasDeleteButton, new DialogManager.OnUploadDialogItemClickListener() {

                                    @Override
                                    public void onGalleryClick() {
                                        // This checks whether any slot in the box is empty, not
                                        // only the tapped one; with canSort on, the image later
                                        // goes to the first empty slot anyway.
                                        if (isEmptyUploadView()) {
                                            startActivityForResult(IntentHelper.getGalleryIntent(), REQUEST_CODE_IMAGE_GALLERY);
                                        } else {
                                            handleFullSituation();
                                        }
                                    }

                                    @Override
                                    public void onCameraClick() {
                                        if (isEmptyUploadView()) {
                                            // getImageFile stores the new file's path and uri in
                                            // suspendUpload before the camera starts; when
                                            // creation fails it returns null and nothing is
                                            // launched.
                                            File imageFile = getImageFile();
                                            if (imageFile != null) {
                                                startActivityForResult(IntentHelper.getCameraIntent(Uri.fromFile(imageFile)), REQUEST_CODE_IMAGE_CAMERA);
                                            }
                                        } else {
                                            handleFullSituation();
                                        }
                                    }

                                    @Override
                                    public void onDeleteClick() {
                                        // Empties the tapped slot; no upload or request is
                                        // involved.
                                        boxUploadViews.get(index).clean();
                                    }

                                });




                            }

                            @Override
                            public void onPermissionDeny() {
                                Toast.makeText(UploadBoxFragment.this.getContext(), "نرم افزار باک دسترسی به حافظه داخلی و دوربین ندارد.", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPermissionRemain(String[] permissions) {
                                Toast.makeText(UploadBoxFragment.this.getContext(), "شما تمام دسترسی ها را به نرم افزار ندادید.", Toast.LENGTH_SHORT).show();
                            }

                        });


                    }
                });

                // Inserting at position 0 shows each row in reverse slot order, while
                // boxUploadViews keeps slot order. So boxUploadViews index k is always slot k, not
                // the k-th view on screen.
                lnlRowContainer.addView(uploadItem, 0);
                boxUploadViews.add(uploadItem);
            }
        }


    }

    /**
     * Reads both saved values and builds the slots only when a bundle is given; with null it does
     * nothing.
     */
    private void restoreVariablesAndBuildItems(int fragmentWidth, Bundle outState){
        if (outState != null) {
            suspendUpload = (SuspendUpload)outState.getSerializable(KEY_RESTORE_SUSPEND_UPLOAD);
            uploadBoxModel = (UploadBoxModel)outState.getSerializable(KEY_RESTORE_UPLOAD_BOX_MODEL);
            buildItems(fragmentWidth, uploadBoxModel.uploadViewItems);
        }
    }

    /**
     * Adds the image to the gallery, picks the target slot, fills it and starts the upload for it.
     */
    private void prepareImageToUpload(SuspendUpload suspendUpload) {

        ImageHelper.addToGallery(suspendUpload.currentPhotoPath, context);

        int index;

        // With sorting, the first empty slot is used whatever was tapped, e.g. slots 0 and 1 full
        // and slot 2 empty gives 2; without sorting, the tapped slot from suspendUpload is used.
        if(uploadBoxModel.canSort){
            index = getFirstEmptyUploadViewPosition();
        }else{
            index= suspendUpload.index;
        }

        // A full target slot is left alone and nothing is uploaded.
        if (!boxUploadViews.get(index).isFull()) {
            File file = new File(suspendUpload.currentPhotoPath);
            suspendUpload.currentPhotoPath = file.getAbsolutePath();
            suspendUpload.capturedImageURI = Uri.fromFile(file).toString();
            // The image path and uri go on the view and on its item, so onSaveInstanceState
            // carries them through recreation.
            boxUploadViews.get(index).setImage(suspendUpload.currentPhotoPath);
            boxUploadViews.get(index).getUploadViewItem().imagePath = suspendUpload.currentPhotoPath;
            boxUploadViews.get(index).getUploadViewItem().imageUri = suspendUpload.capturedImageURI.toString();

            final String requestID = getRequestId();
            // RequestID is set in the params for every upload, so a new image in the same slot
            // gets a new id. The item's requestID field is set only after the upload completes.
            boxUploadViews.get(index).getUploadViewItem().addParams("RequestID", requestID);
            // The item's parameters, now including RequestID, become the query string that upload
            // appends to the upload URL.
            String params = boxUploadViews.get(index).getUploadViewItem().getParametersInGetForm();
            // Final copy for the callbacks, which look up the slot in boxUploadViews each time
            // they run.
            final int i = index;
            upload(file, params, new OnFileUploadListener() {

                @Override
                public void onUploading() {
                    boxUploadViews.get(i).setWaitMode();
                }

                @Override
                public void onUploadComplete() {
                    // requestID is stored only on success, so getImageModels, getImageModelList
                    // and getRequestIdsInStringForm skip slots whose upload failed or is still
                    // running.
                    boxUploadViews.get(i).setSuccessMode();
                    boxUploadViews.get(i).getUploadViewItem().requestID = requestID;
                }

                @Override
                public void onUploadError(VolleyError volleyError) {
                    boxUploadViews.get(i).setFailMode();
                }

                @Override
                public void onInternetConnectionError() {
                    // A connection error only shows a dialog and leaves the slot's mode unchanged.
                    DialogManager.showInternetConnectionErrorDialog(context);
                }

            });

        }

    }

    /**
     * Compresses the picked image first, then swaps the path and uri in suspendUpload for the
     * compressed file, so the cropper and the later upload both use it.
     */
    private void startCropper(SuspendUpload suspendUpload) {

        File file = ImageCompressor.compress(suspendUpload.currentPhotoPath, 100);
        suspendUpload.currentPhotoPath = file.getAbsolutePath();
        suspendUpload.setImageUri(Uri.fromFile(file));

        Bundle bundle = new Bundle();
        // The extras carry the compressed file's uri and path plus the tapped slot's aspect ratio
        // and destination size for the cropper.
        bundle.putString("ARG_IMAGE_URI", suspendUpload.capturedImageURI.toString());
        bundle.putString("ARG_IMAGE_PATH", suspendUpload.currentPhotoPath);
        bundle.putInt("ARG_ASPECT_RATIO", suspendUpload.aspectRatio);
        bundle.putInt("ARG_DESTINATION_HEIGHT", suspendUpload.destinationHeight);
        bundle.putInt("ARG_DESTINATION_WIDTH", suspendUpload.destinationWidth);

        Intent intent = new Intent(context, CropperActivity.class);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_CODE_CROP);
    }


    /**
     * The device IMEI and the current millis joined by "-", e.g. time 1234 gives "<imei>-1234", so
     * two uploads from one device differ whenever their millis differ.
     */
    private String getRequestId() {
        return Application.getDeviceIMEI() + "-" + System.currentTimeMillis();
    }

    /**
     * Returns null when the file cannot be created; suspendUpload's path and uri are set only when
     * creation succeeds.
     */
    private File getImageFile() {
        File photoFile = null;
        try {
            photoFile = ImageHelper.createImageFile();
            suspendUpload.currentPhotoPath = photoFile.getAbsolutePath();
            suspendUpload.setImageUri(Uri.fromFile(photoFile));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return photoFile;
    }

    private void upload(File file, String params, OnFileUploadListener onFileUploadListener) {

        // The request URL is WebServiceUrls.UPLOAD, then "?" and the parameter string; the
        // listener receives the upload's progress and result callbacks.
        UploaderModule uploader = new UploaderModule(context, WebServiceUrls.UPLOAD + "?" + params, file, onFileUploadListener);
        uploader.start();
    }

    /**
     * True as soon as any slot is not full; false when all slots are full and also when the box
     * has no slots.
     */
    public boolean isEmptyUploadView(){

        for (int i = 0; i < boxUploadViews.size(); i++) {
            if(!boxUploadViews.get(i).isFull()){
                return true;
            }
        }
        return false;
    }

    /**
     * Shown when the dialog's gallery or camera choice finds every slot full.
     */
    private void handleFullSituation() {
        Toast.makeText(getContext(), "فضای خالی برای بارگذاری عکس وجود ندارد", Toast.LENGTH_SHORT).show();
    }


    /**
     * Acts on the box resumed last; an index at or past the end of its list is ignored.
     */
    public static void shakeBox(Context context, int index){
        if(uploadViews != null && index < uploadViews.size()){
            AnimationHelper.startShake(context, uploadViews.get(index));
        }
    }

    public static void stopShakeBox(Context context, int index){
        if(uploadViews != null && index < uploadViews.size()) {
            // Clearing the view's animation ends the shake started by shakeBox.
            uploadViews.get(index).setAnimation(null);
        }
    }

    /**
     * Checks isFull on each slot's item rather than on the view, as the instance methods do;
     * returns slot indexes in slot order.
     */
    public static ArrayList<Integer> getEmptyUploadViewPosition() {

        ArrayList<Integer> emptyBoxPositions = new ArrayList<>();
        for (int i = 0; i < uploadViews.size(); i++) {
            if(!uploadViews.get(i).getUploadViewItem().isFull()){
                emptyBoxPositions.add(i);
            }
        }
        return emptyBoxPositions;
    }

    /**
     * Only slots whose upload succeeded give a model; imageTypeId is set from the
     * GalleryImageTypeID parameter when it is present and non-empty, otherwise it keeps
     * ImageModel's default.
     */
    public static ArrayList<ImageModel> getImageModels(){

        ArrayList<ImageModel> imageModels = new ArrayList<>();
        for (UploadView uploadItem : uploadViews) {
            if(uploadItem.getUploadViewItem().requestID != null && !uploadItem.getUploadViewItem().requestID.equals("")){
                ImageModel imageModel = new ImageModel();
                imageModel.imageRequestId = uploadItem.getUploadViewItem().requestID;

                String GalleryImageTypeID = uploadItem.getUploadViewItem().getParam("GalleryImageTypeID");
                if(GalleryImageTypeID != null && !GalleryImageTypeID.equals("")){
                    imageModel.imageTypeId = Integer.parseInt(GalleryImageTypeID);
                }

                imageModels.add(imageModel);
            }
        }

        return imageModels;
    }

    /**
     * Same result as getImageModels, but read from this instance's own slots, so it does not
     * depend on which box resumed last.
     */
    public ArrayList<ImageModel> getImageModelList(){

        ArrayList<ImageModel> imageModels = new ArrayList<>();
        for (UploadView uploadItem : boxUploadViews) {
            if(uploadItem.getUploadViewItem().requestID != null && !uploadItem.getUploadViewItem().requestID.equals("")){
                ImageModel imageModel = new ImageModel();
                imageModel.imageRequestId = uploadItem.getUploadViewItem().requestID;

                String GalleryImageTypeID = uploadItem.getUploadViewItem().getParam("GalleryImageTypeID");
                if(GalleryImageTypeID != null && !GalleryImageTypeID.equals("")){
                    imageModel.imageTypeId = Integer.parseInt(GalleryImageTypeID);
                }

                imageModels.add(imageModel);
            }
        }

        return imageModels;
    }

    /**
     * Joins the request ids of successful uploads with "|", e.g. ids A and B give "A|B"; with no
     * successful upload the result is an empty string.
     */
    public static String getRequestIdsInStringForm(){

        ArrayList<String> requestIds = new ArrayList<>();
        for (UploadView uploadItem : uploadViews) {
            if(uploadItem.getUploadViewItem().requestID != null && !uploadItem.getUploadViewItem().requestID.equals("")){
                requestIds.add(uploadItem.getUploadViewItem().requestID);
            }
        }

        String imageInfo = "";
        for (String requestId : requestIds){
            if(!imageInfo.equals("")){
                imageInfo += "|";
            }
            imageInfo += requestId;
        }

        return imageInfo;
    }

    /**
     * Reads the RequestID parameter, which is set when an upload starts, so slots still uploading
     * or whose upload failed are included too.
     */
    public static ArrayList<String> getRequestIds(){

        ArrayList<String> requestIds = new ArrayList<>();
        for (UploadView uploadItem : uploadViews) {
            if(uploadItem.getUploadViewItem().getParams() != null && uploadItem.getUploadViewItem().getParams().containsKey("RequestID")){
                requestIds.add(uploadItem.getUploadViewItem().getParams().get("RequestID"));
            }
        }

        return requestIds;
    }

    /**
     * Returns -1 when every slot is full or the box has no slots.
     */
    private int getFirstEmptyUploadViewPosition(){

        for (int i = 0; i < boxUploadViews.size(); i++) {
            if(!boxUploadViews.get(i).isFull()){
                return i;
            }
        }
        return -1;
    }



}
