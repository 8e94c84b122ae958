/*
 * Lets the user crop one image and returns the result to the caller. onCreate reads the image uri,
 * path, aspect-ratio code and optional target size from the intent extras and, only when the uri
 * key is present, wires the Crop and Cancel buttons and loads the image into the crop view. crop
 * writes the cropped bitmap to a file, compresses it, optionally rescales it, writes and
 * compresses again, then returns the final path and uri with RESULT_OK. Cancel just finishes, so
 * the caller gets the default canceled result.
 */
package ir.welmerix.ActivityModule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;
import com.squareup.picasso.Picasso;

import ir.welmerix.Helper.FileHelper;
import ir.welmerix.Helper.ImageCompressor;
import ir.welmerix.R;
import ir.welmerix.Upload.UploadBoxFragment;
import ir.welmerix.uicomponent.View.MainTextView;

import java.io.File;

public class CropperActivity extends BaseActivity {
    public static final String ARG_IMAGE_URI = "ARG_IMAGE_URI";
    public static final String ARG_IMAGE_PATH = "ARG_IMAGE_PATH";
    public static final String ARG_ASPECT_RATIO = "ARG_ASPECT_RATIO";
    public static final String ARG_DESTINATION_WIDTH = "ARG_DESTINATION_WIDTH";
    public static final String ARG_DESTINATION_HEIGHT = "ARG_DESTINATION_HEIGHT";


    /**
     * Codes for ARG_ASPECT_RATIO; any other value, including the 0 that getInt returns when the
     * extra is absent, leaves the crop view in its own default mode.
     */
    public static final int ASPECT_RATIO_1_1=1;
    public static final int ASPECT_RATIO_4_3=2;
    public static final int ASPECT_RATIO_FREE=3;


    private CropImageView cropImageView;

    private Uri currentImageUri;
    private String currentImagePath;


    private int aspectRatio;
    private int destinationWidth;
    private int destinationHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without ARG_IMAGE_URI nothing is initialized: the buttons stay unwired and
            // cropImageView stays null.
            if (bundle.containsKey(ARG_IMAGE_URI)) {
                currentImageUri = Uri.parse(bundle.getString(ARG_IMAGE_URI));
                currentImagePath = bundle.getString(ARG_IMAGE_PATH);
                aspectRatio = bundle.getInt(ARG_ASPECT_RATIO);
                destinationHeight = bundle.getInt(ARG_DESTINATION_HEIGHT);
                destinationWidth = bundle.getInt(ARG_DESTINATION_WIDTH);


                initializingActionButtons();
                initializingCropImageView(currentImagePath, currentImageUri, aspectRatio);
            }

        }


    }

    private void initializingActionButtons() {
        MainTextView txtCrop = (MainTextView) findViewById(R.id.txtCrop);
        MainTextView txtCancel = (MainTextView) findViewById(R.id.txtCancel);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both buttons and tells them apart by view id.
                switch (view.getId()) {
                    case R.id.txtCrop:
                        crop();
                        break;

                    case R.id.txtCancel:

                        cancel();
                        break;
                }
            }
        };

        txtCrop.setOnClickListener(onClickListener);
        txtCancel.setOnClickListener(onClickListener);

    }

    private void initializingCropImageView(String path, Uri uri, int aspectRatio) {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        Picasso.with(this).load(uri).fit().centerInside().into(cropImageView);


        if (aspectRatio == ASPECT_RATIO_1_1) {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_CUSTOM);
            cropImageView.setCustomRatio(1, 1);
        } else if (aspectRatio == ASPECT_RATIO_4_3) {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_CUSTOM);
            cropImageView.setCustomRatio(4, 3);
        } else if (aspectRatio == ASPECT_RATIO_FREE) {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_FREE);
        }


        cropImageView.setBackgroundColor(Color.parseColor("#000000"));
        cropImageView.setOverlayColor(0xAA1C1C1C);
        cropImageView.setFrameColor(Color.parseColor("#eeeeee"));
        cropImageView.setHandleColor(Color.parseColor("#eeeeee"));
        cropImageView.setGuideColor(Color.parseColor("#eeeeee"));
        cropImageView.setHandleSizeInDp(8);
        cropImageView.setFrameStrokeWeightInDp(2);
        cropImageView.setTouchPaddingInDp(16);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
    }

    private void crop() {

        Bitmap bitmap = cropImageView.getCroppedBitmap();
        String path = FileHelper.writeOnFile(bitmap);
        File compressedImage = ImageCompressor.compress(path, 50);
       File newFile=new File(path);
        // Each stage writes a temporary file; when compress returns a different file, the
        // uncompressed one is deleted so only the compressed copy remains.
        if(newFile.exists() && !newFile.equals(compressedImage))
            newFile.delete();


        bitmap.recycle();
        Bitmap resizedBitmap = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
        // Resizing happens only when both target dimensions are non-zero; for example width 800
        // with height 0 keeps the decoded size.
        if (destinationWidth != 0 && destinationHeight != 0)
            resizedBitmap = resizeBitmap(resizedBitmap, destinationWidth, destinationHeight);

        String filePath = FileHelper.writeOnFile(resizedBitmap);
        File cropImage = ImageCompressor.compress(filePath, 50);
        File uncompressedFile = new File(filePath);
        if (uncompressedFile.exists() && !uncompressedFile.equals(cropImage))
            uncompressedFile.delete();

        // The uri is derived from the final compressed file, so the returned path and uri point at
        // the same image.
        Uri croppedUri = FileHelper.getUriFromFilePath(cropImage.getAbsolutePath());

        bitmap.recycle();

        // The first compressed file served only as the source for decoding, so it is removed once
        // the final file has been written.
        if(compressedImage.exists())
            compressedImage.delete();

        gaveBackParameters(cropImage.getAbsolutePath(), croppedUri);
    }

    /**
     * Scales bm to exactly newWidth by newHeight, ignoring its aspect ratio: a scaled copy is made
     * first, then bm is drawn over it with filtering through a matrix that scales about the canvas
     * centre. For a 400x300 bitmap going to 200x200, ratioX is 0.5 and ratioY about 0.667, the
     * draw offset is (-100, -50), and scaling about (100, 100) maps the corners to (0, 0) and
     * (200, 200), so the drawing covers the whole canvas.
     */
    public Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {

        Bitmap background = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        float ratioX = newWidth / (float) bm.getWidth();
        float ratioY = newHeight / (float) bm.getHeight();
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(background);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bm, middleX - bm.getWidth() / 2, middleY - bm.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return background;
    }


    private void cancel() {
        finish();
    }


    /**
     * Result keys match the input keys, so the caller reads the cropped image the same way it
     * supplied the original.
     */
    private void gaveBackParameters(String path, Uri uri) {

        Intent intent = new Intent(this, UploadBoxFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IMAGE_URI, uri.toString());
        bundle.putString(ARG_IMAGE_PATH, path);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only a non-null uri and a non-empty path are saved; the aspect ratio and target size are not
     * part of the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (currentImageUri != null) {
            savedInstanceState.putString("currentImageUri", currentImageUri.toString());
        }
        if (currentImagePath != null && !currentImagePath.equals("")) {
            savedInstanceState.putString("currentImagePath", currentImagePath);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Runs after onCreate, so restored values replace the ones just read from the intent extras.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("currentImageUri")) {
            currentImageUri = Uri.parse(savedInstanceState.getString("currentImageUri"));
        }
        if (savedInstanceState.containsKey("currentImagePath")) {
            currentImagePath = savedInstanceState.getString("currentImagePath");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

}
