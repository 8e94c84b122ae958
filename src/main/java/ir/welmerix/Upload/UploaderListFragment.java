/*
 * Shows a grid of upload slots, each backed by an UploadModel. Tapping a slot opens a dialog to
 * pick from the gallery, take a camera photo or clear the slot. A picked image is compressed,
 * cropped in CropperActivity through startActivityForResult, and then uploaded by UploaderModule
 * with the slot's params as a query string; upload callbacks update the slot mode and refresh the
 * adapter. The slot list is a static field shared by all instances and read by the static
 * getRequestIds and getImageModels. currentPosition links the dialog choice to the later activity
 * results and is saved with the list across state restores.
 */
package ir.welmerix.Upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import ir.welmerix.ActivityModule.CropperActivity;
import ir.welmerix.Adapter.RecyclerViewUploaderAdapter;
import ir.welmerix.AppController.Application;
import ir.welmerix.Dialog.BuilderDialogList;
import ir.welmerix.Helper.ImageCompressor;
import ir.welmerix.Helper.ImageHelper;
import ir.welmerix.Helper.IntentHelper;
import com.ixnenix.bottomsheetmodule.LayoutManager.RtlGridLayoutManager;
import ir.welmerix.Model.WebServiceModel.ImageModel;
import ir.welmerix.R;
import ir.welmerix.Upload.Helper.OnFileUploadListener;
import ir.welmerix.Upload.Helper.UploaderModule;
import ir.welmerix.uicomponent.Listener.OnItemSelectListener;
import ir.welmerix.WebService.WebServiceUrls;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UploaderListFragment extends Fragment {

    /**
     * Request codes that let onActivityResult tell the three returning activities apart.
     */
    private static final int REQUEST_CODE_IMAGE_GALLERY = 1001;
    private static final int REQUEST_CODE_IMAGE_CAMERA = 1002;
    private static final int REQUEST_CODE_CROP = 1003;
    private static final String KEY_CURRENT_POSITION = "KEY_CURRENT_POSITION";
    private static final String KEY_UPLOAD_MODELS = "KEY_UPLOAD_MODELS";
    private static final String ARG_ITEM_IN_ROW = "ARG_ITEM_IN_ROW";
    private static final String ARG_UPLOAD_MODEL = "ARG_UPLOAD_MODEL";
    /**
     * Static, so every instance shares one list; arguments, saved state and the setters all
     * overwrite it.
     */
    private static ArrayList<UploadModel> uploadModels = new ArrayList<>();
    /**
     * Index of the slot last tapped; every later activity result is applied to this slot.
     */
    private int currentPosition;
    private int itemInRow;
    private RecyclerViewUploaderAdapter adapter;

    /**
     * Stored in the arguments and read back in onCreate; an itemInRow of 0 or less leaves the grid
     * without an adapter.
     */
    public static UploaderListFragment newInstance(ArrayList<UploadModel> uploadModels, int itemInRow) {
        UploaderListFragment fragment = new UploaderListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_UPLOAD_MODEL, uploadModels);
        args.putInt(ARG_ITEM_IN_ROW, itemInRow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uploadModels = (ArrayList<UploadModel>) getArguments().getSerializable(ARG_UPLOAD_MODEL);
            itemInRow = getArguments().getInt(ARG_ITEM_IN_ROW);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_uploader_list, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreate, so a saved list takes precedence over the one in the arguments.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_CURRENT_POSITION))
                currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION);

            if (savedInstanceState.containsKey(KEY_UPLOAD_MODELS))
                uploadModels = (ArrayList<UploadModel>) savedInstanceState.getSerializable(KEY_UPLOAD_MODELS);
        }

        initializeUiComponent();
    }

    private void initializeUiComponent() {

        // A slot is marked full by a non-empty URL or path; a URI alone does not count, and a flag
        // that is already true is never cleared here.
        for (UploadModel uploadModel : uploadModels) {
            if (uploadModel.getImageUrl() != null && !uploadModel.getImageUrl().equals(""))
                uploadModel.setFull(true);

            if (uploadModel.getImagePath() != null && !uploadModel.getImagePath().equals(""))
                uploadModel.setFull(true);
        }

        // Requires an existing view; the setters check getView before they call this.
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        if (itemInRow > 0 && uploadModels != null) {
            recyclerView.setLayoutManager(new RtlGridLayoutManager(getContext(), itemInRow));
            adapter = new RecyclerViewUploaderAdapter(getContext(), uploadModels, new OnItemSelectListener() {
                @Override
                public void onItemSelect(int position) {
                    currentPosition = position;

                    // Indices 0 and 1 are always present and index 2 appears only for a full slot,
                    // matching the cases of the switch below.
                    ArrayList<String> items = new ArrayList<>();
                    items.add("انتخاب عکس از گالری");
                    items.add("عکس گرفتن با دوربین");
                    if (uploadModels.get(currentPosition).isFull())
                        items.add("حذف");

                    new BuilderDialogList()
                            .context(getContext()).title("بارگذاری عکس")
                            .list(items).onDialogListClickListener(new BuilderDialogList.OnDialogListClickListener() {
                        @Override
                        public void onListClick(int position) {
                            switch (position) {
                                case 0:
                                    startActivityForResult(IntentHelper.getGalleryIntent(), REQUEST_CODE_IMAGE_GALLERY);
                                    break;
                                case 1:
                                    // getImageFile creates the target file and stores its path in
                                    // the model first, so the camera result case needs no returned
                                    // data.
                                    File imageFile = getImageFile(uploadModels.get(currentPosition));
                                    if (imageFile != null)
                                        startActivityForResult(IntentHelper.getCameraIntent(Uri.fromFile(imageFile)), REQUEST_CODE_IMAGE_CAMERA);
                                    break;
                                case 2:
                                    // Clearing removes the image and the request id; the adapter
                                    // refresh shows the slot as empty again.
                                    uploadModels.get(currentPosition).clean();
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                    break;
                            }

                        }
                    }).build().show();
                }
            });

            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE_GALLERY:
                    // The URI is stored first, then resolved to a file path, because startCropper
                    // reads the path.
                    uploadModels.get(currentPosition).setImageUri(data.getData());
                    uploadModels.get(currentPosition).setImagePath(ImageHelper.getPathFromURI(getContext(), data.getData()));
                    startCropper();
                    break;
                case REQUEST_CODE_IMAGE_CAMERA:
                    startCropper();
                    break;
                case REQUEST_CODE_CROP:
                    // The cropper returns the URI and path under the same ARG_ keys that
                    // startCropper sent.
                    uploadModels.get(currentPosition).setImageUri(Uri.parse(data.getExtras().getString("ARG_IMAGE_URI")));
                    uploadModels.get(currentPosition).setImagePath(data.getExtras().getString("ARG_IMAGE_PATH"));
                    prepareImageToUpload();
                    break;

            }
        }
    }

    public ArrayList<UploadModel> getUploadModels() {
        return uploadModels;
    }

    /**
     * Writes the shared static list; if no view exists yet, onViewCreated builds the grid from it
     * later.
     */
    public void setUploadModels(ArrayList<UploadModel> uploadModels) {
        this.uploadModels = uploadModels;
        if (getView() != null)
            initializeUiComponent();
    }

    public int getItemInRow() {
        return itemInRow;
    }

    public void setItemInRow(int itemInRow) {
        this.itemInRow = itemInRow;
        if (getView() != null)
            initializeUiComponent();
    }

    public void setDetails(int itemInRow, ArrayList<UploadModel> uploadModels) {
        this.uploadModels = uploadModels;
        this.itemInRow = itemInRow;
        if (getView() != null)
            initializeUiComponent();
    }

    /**
     * Replaces the slot's path and URI with the compressed file before sending them, with target
     * size and ratio, to CropperActivity; the result comes back as REQUEST_CODE_CROP.
     */
    private void startCropper() {

        File file = ImageCompressor.compress(uploadModels.get(currentPosition).getImagePath(), 100);
        uploadModels.get(currentPosition).setImagePath(file.getAbsolutePath());
        uploadModels.get(currentPosition).setImageUri(Uri.fromFile(file).toString());
        Bundle bundle = new Bundle();
        bundle.putString("ARG_IMAGE_URI", uploadModels.get(currentPosition).getImageUri());
        bundle.putString("ARG_IMAGE_PATH", uploadModels.get(currentPosition).getImagePath());
        bundle.putInt("ARG_ASPECT_RATIO", uploadModels.get(currentPosition).getAspectRatio());
        bundle.putInt("ARG_DESTINATION_HEIGHT", uploadModels.get(currentPosition).getDestinationHeight());
        bundle.putInt("ARG_DESTINATION_WIDTH", uploadModels.get(currentPosition).getDestinationWidth());
        Intent cut = new Intent(getContext(), CropperActivity.class);
        cut.putExtras(bundle);
        startActivityForResult(cut, REQUEST_CODE_CROP);
    }

    /**
     * If createImageFile throws, the model is left untouched and null is returned, so the camera
     * is not started.
     */
    private File getImageFile(UploadModel uploadModel) {
        File image = null;
        try {
            image = ImageHelper.createImageFile();
            uploadModel.setImagePath(image.getAbsolutePath());
            uploadModel.setImageUri(Uri.fromFile(image).toString());
        } catch (IOException ex) {
            ex.printStackTrace();
            image = null;
        }
        return image;
    }

    /**
     * Marks the slot full, attaches a new request id, adds the image to the gallery and resets its
     * mode before the refresh and the upload start.
     */
    private void prepareImageToUpload() {
        uploadModels.get(currentPosition).setFull(true);
        uploadModels.get(currentPosition).addParams(UploadModel.REQUEST_ID_KEY, getRequestId());
        ImageHelper.addToGallery(uploadModels.get(currentPosition).getImagePath(), getContext());
        File file = new File(uploadModels.get(currentPosition).getImagePath());
        uploadModels.get(currentPosition).setImagePath(file.getAbsolutePath());
        uploadModels.get(currentPosition).setImageUri(Uri.fromFile(file).toString());
        uploadModels.get(currentPosition).setMode(UploadModel.MODE_DEFAULT);
        if (adapter != null)
            adapter.notifyDataSetChanged();

        // Kept in a final local so the callbacks update this slot even if currentPosition changes
        // while the upload runs.
        final UploadModel uploadingModel = uploadModels.get(currentPosition);
        upload(file, uploadingModel.getParamsInGetForm(),
                new OnFileUploadListener() {
                    @Override
                    public void onUploading() {
                        uploadingModel.setMode(UploadModel.MODE_UPLOADING);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onUploadComplete() {

                        uploadingModel.setMode(UploadModel.MODE_SUCCESS);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onUploadError(VolleyError error) {
                        uploadingModel.setMode(UploadModel.MODE_FAIL);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onInternetConnectionError() {
                        uploadingModel.setMode(UploadModel.MODE_INTERNET_CONNECTION_ERROR);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                });
    }

    private void upload(File file, String params, OnFileUploadListener onFileUploadListener) {
        // Example: params "RequestID=x-1&Type=3" give UPLOAD + "?RequestID=x-1&Type=3"; empty
        // params leave a trailing "?".
        UploaderModule uploader = new UploaderModule(getContext(), WebServiceUrls.UPLOAD + "?" + params, file, onFileUploadListener);
        uploader.start();
    }

    private String getRequestId() {
        // Device IMEI, a hyphen, then the current time in milliseconds, e.g. "X-123".
        return Application.getDeviceIMEI() + "-" + System.currentTimeMillis();
    }

    /**
     * Saves the position and list so that a pending activity result still reaches the right slot
     * after the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_POSITION, currentPosition);
        outState.putSerializable(KEY_UPLOAD_MODELS, uploadModels);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the shared static list; slots that were cleared or never uploaded have no request id
     * and are skipped.
     */
    public static ArrayList<String> getRequestIds() {
        ArrayList<String> requestIds = new ArrayList<>();
        for (UploadModel uploadModel : uploadModels) {
            if (uploadModel.getParams() != null && uploadModel.getParams().containsKey(UploadModel.REQUEST_ID_KEY))
                requestIds.add(uploadModel.getParams().get(UploadModel.REQUEST_ID_KEY));
        }
        return requestIds;
    }

    /**
     * Only slots with both a request id and GalleryImageTypeID are included; an empty type id
     * leaves imageTypeId at its default, and a non-numeric one throws NumberFormatException.
     */
    public static ArrayList<ImageModel> getImageModels() {
        ArrayList<ImageModel> imageModels = new ArrayList<ImageModel>();
        for (UploadModel uploadModel : uploadModels) {
            if (uploadModel.getParams() != null && uploadModel.getParams().containsKey(UploadModel.REQUEST_ID_KEY) && uploadModel.getParams().containsKey("GalleryImageTypeID")) {
                ImageModel imageModel = new ImageModel();
                imageModel.imageRequestId = uploadModel.getParams().get(UploadModel.REQUEST_ID_KEY);
                String GalleryImageTypeID = uploadModel.getParams().get("GalleryImageTypeID");
                if (GalleryImageTypeID != null && !GalleryImageTypeID.equals(""))
                    imageModel.imageTypeId = Integer.parseInt(uploadModel.getParams().get("GalleryImageTypeID"));
                imageModels.add(imageModel);
            }
        }
        return imageModels;
    }
}
