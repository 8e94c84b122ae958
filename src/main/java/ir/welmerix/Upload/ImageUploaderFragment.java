/*
 * Headless fragment that, on creation, opens either the gallery picker or the camera, then passes
 * the chosen image through compression and CropperActivity, and finally uploads the cropped file.
 * onCreate starts the first activity, and onActivityResult chains each later step by request code:
 * a gallery or camera result leads to startCropper, and a crop result leads to
 * prepareImageToUpload, which calls upload. The shared uploadModel carries the path, URI, crop
 * settings and upload mode across these steps. Each mode change is reported to the
 * OnImageUploadListener found in onAttach, taken from the host activity or the parent fragment.
 */
package ir.welmerix.Upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import ir.welmerix.ActivityModule.CropperActivity;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.Helper.ImageCompressor;
import ir.welmerix.Helper.ImageHelper;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Upload.Helper.OnFileUploadListener;
import ir.welmerix.Upload.Helper.UploaderModule;
import ir.welmerix.WebService.WebServiceUrls;

import java.io.File;
import java.io.IOException;

public class ImageUploaderFragment extends BaseFragment {
    /**
     * Request codes let onActivityResult tell which of the three launched activities returned, so
     * they must stay distinct.
     */
    private static final int REQUEST_CODE_IMAGE_GALLERY = 1001;
    private static final int REQUEST_CODE_IMAGE_CAMERA = 1002;
    private static final int REQUEST_CODE_CROP = 1003;
    /**
     * Selection modes passed to newInstance; any other value makes onCreate launch no activity at
     * all.
     */
    public static final int CAMERA = 1;
    public static final int GALLERY = 2;
    private static final String ARG_SELECTION_MODE = "ARG_SELECTION_MODE";
    private static final String ARG_PARAMETERS_IN_GET_FORM = "ARG_PARAMETERS_IN_GET_FORM";
    private static final String ARG_UPLOAD_MODEL = "ARG_UPLOAD_MODEL";
    /**
     * Holds the image's path, URI, crop settings and mode from one activity result to the next;
     * replaced by the argument model when one was supplied.
     */
    private UploadModel uploadModel = new UploadModel();
    private int currentSelectionMode;
    /**
     * Query string appended after "?" to the upload URL; null means the URL is sent without a
     * query.
     */
    private String parametersInGetForm;
    private OnImageUploadListener onImageUploadListener;

    public static ImageUploaderFragment newInstance(int mode) {
        ImageUploaderFragment fragment = new ImageUploaderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTION_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public static ImageUploaderFragment newInstance(int mode, String parameters) {
        ImageUploaderFragment fragment = new ImageUploaderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTION_MODE, mode);
        args.putString(ARG_PARAMETERS_IN_GET_FORM, parameters);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores both the model and its query string, so onCreate restores parametersInGetForm and
     * uploadModel from the same model.
     */
    public static ImageUploaderFragment newInstance(int mode, UploadModel uploadModel) {
        ImageUploaderFragment fragment = new ImageUploaderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTION_MODE, mode);
        args.putString(ARG_PARAMETERS_IN_GET_FORM, uploadModel.getParamsInGetForm());
        args.putSerializable(ARG_UPLOAD_MODEL, uploadModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returning null gives the fragment no view, so it only drives activities and callbacks.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps uploadModel and parametersInGetForm across configuration
        // changes such as rotation while the picker, camera or cropper is open, and since onCreate
        // is not called again for a retained fragment, the first activity is not launched twice.
        setRetainInstance(true);
        if (getArguments() != null) {
            currentSelectionMode = getArguments().getInt(ARG_SELECTION_MODE);
            // Absent keys leave the defaults: a null query string and a fresh UploadModel.
            if (getArguments().containsKey(ARG_PARAMETERS_IN_GET_FORM))
                parametersInGetForm = getArguments().getString(ARG_PARAMETERS_IN_GET_FORM);
            if (getArguments().containsKey(ARG_UPLOAD_MODEL))
                uploadModel = (UploadModel) getArguments().getSerializable(ARG_UPLOAD_MODEL);
        }
        if (currentSelectionMode == GALLERY) {
            startActivityForResult(IntentHelper.getGalleryIntent(), REQUEST_CODE_IMAGE_GALLERY);
        } else if (currentSelectionMode == CAMERA) {
            // The file is created first so the camera writes to a known path, already stored in
            // uploadModel; if creation fails, nothing is launched.
            File imageFile = getImageFile();
            if (imageFile != null)
                startActivityForResult(IntentHelper.getCameraIntent(Uri.fromFile(imageFile)), REQUEST_CODE_IMAGE_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, which stops the flow without notifying the
        // listener.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE_GALLERY:
                    uploadModel.setImageUri(data.getData());
                    uploadModel.setImagePath(ImageHelper.getPathFromURI(getContext() , data.getData()));
                    startCropper(uploadModel);
                    break;
                // The camera wrote to the path getImageFile stored, so the model already points at
                // the photo.
                case REQUEST_CODE_IMAGE_CAMERA:
                    startCropper(uploadModel);
                    break;
                case REQUEST_CODE_CROP:
                    // The cropper returns its output under the same extra keys startCropper sent
                    // it.
                    uploadModel.setImageUri(Uri.parse(data.getExtras().getString("ARG_IMAGE_URI")));
                    uploadModel.setImagePath(data.getExtras().getString("ARG_IMAGE_PATH"));
                    prepareImageToUpload(uploadModel);
                    break;
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is preferred as the listener; otherwise the parent fragment must
        // implement it, and when neither does, a ClassCastException is thrown.
        if (context instanceof OnImageUploadListener) {
            onImageUploadListener = (OnImageUploadListener) context;
        } else {
            if (getParentFragment() == null)
                throw new ClassCastException(context.toString() + " must implement OnImageUploadListener");
            onAttachFragment(getParentFragment());
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        if (childFragment instanceof OnImageUploadListener) {
            onImageUploadListener = (OnImageUploadListener) childFragment;
        } else
            throw new ClassCastException(childFragment.toString() + " must implement OnImageUploadListener");
    }

    private void startCropper(UploadModel uploadModel) {
        // The image is compressed before cropping, and the model is repointed at the compressed
        // file so the cropper and every later step work on that copy.
        File file = ImageCompressor.compress(uploadModel.getImagePath(), 100);
        uploadModel.setImagePath(file.getAbsolutePath());
        uploadModel.setImageUri(Uri.fromFile(file).toString());
        Bundle args = new Bundle();
        args.putString("ARG_IMAGE_URI", uploadModel.getImageUri());
        args.putString("ARG_IMAGE_PATH", uploadModel.getImagePath());
        // Aspect ratio and destination size come from the model, so a model given to newInstance
        // decides the crop shape.
        args.putInt("ARG_ASPECT_RATIO", uploadModel.getAspectRatio());
        args.putInt("ARG_DESTINATION_HEIGHT", uploadModel.getDestinationHeight());
        args.putInt("ARG_DESTINATION_WIDTH", uploadModel.getDestinationWidth());
        Intent intent = new Intent(getContext(), CropperActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    private void prepareImageToUpload(final UploadModel uploadModel) {
        // The cropped image is added to the device gallery before the upload starts.
        ImageHelper.addToGallery(uploadModel.getImagePath(), getContext());
        File fileName = new File(uploadModel.getImagePath());
        uploadModel.setImagePath(fileName.getAbsolutePath());
        uploadModel.setImageUri(Uri.fromFile(fileName).toString());
        // file selected
        uploadModel.setMode(UploadModel.MODE_DEFAULT);
        if (onImageUploadListener != null)
            onImageUploadListener.onImageSelect(uploadModel);
        upload(fileName, parametersInGetForm, new OnFileUploadListener() {
            @Override
            public void onUploading() {
                uploadModel.setMode(UploadModel.MODE_UPLOADING);
                if (onImageUploadListener != null)
                    onImageUploadListener.onUploading(uploadModel);
            }

            @Override
            public void onUploadComplete() {
                uploadModel.setMode(UploadModel.MODE_SUCCESS);
                if (onImageUploadListener != null)
                    onImageUploadListener.onUploadComplete(uploadModel);
            }

            @Override
            public void onUploadError(VolleyError error) {
                uploadModel.setMode(UploadModel.MODE_FAIL);
                if (onImageUploadListener != null)
                    onImageUploadListener.onUploadError(error, uploadModel);
            }

            @Override
            public void onInternetConnectionError() {
                uploadModel.setMode(UploadModel.MODE_INTERNET_CONNECTION_ERROR);
                if (onImageUploadListener != null)
                    onImageUploadListener.onInternetConnectionError(uploadModel);
            }
        });
    }

    /**
     * Creates the file the camera will write to and records its path and URI in uploadModel;
     * returns null if creation throws IOException.
     */
    private File getImageFile() {
        File f = null;
        try {
            f = ImageHelper.createImageFile();
            uploadModel.setImagePath(f.getAbsolutePath());
            uploadModel.setImageUri(Uri.fromFile(f).toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    private void upload(File file, String parameters, OnFileUploadListener onFileUploadListener) {
        // With parameters "id=5" the request goes to the upload URL followed by "?id=5"; with null
        // it goes to the bare URL.
        UploaderModule uploaderModule = new UploaderModule(getContext(), WebServiceUrls.UPLOAD + (parameters == null ? "" : "?" + parameters), file, onFileUploadListener);
        uploaderModule.start();
    }
}
