package ir.welmerix.Helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ir.welmerix.AppController.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes smaller JPEG copies of images before they are cropped or uploaded.
 */
public class ImageCompressor {
    /**
     * Longest side of a compressed image; larger images are decoded at a half, a quarter, ...
     */
    private static final int MAX_SIDE = 1600;

    /**
     * Writes a JPEG copy of the image at the given quality (0-100) into the app's cache folder and
     * returns it. The original file is left as it is; when it cannot be read as an image, or the
     * copy cannot be written, the original is returned.
     */
    public static File compress(String path, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        try {
            File file = File.createTempFile("compressed_", ".jpg", Application.context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        } finally {
            bitmap.recycle();
        }
    }
}
