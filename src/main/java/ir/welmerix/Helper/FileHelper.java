package ir.welmerix.Helper;

import android.graphics.Bitmap;
import android.net.Uri;

import ir.welmerix.AppController.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files the app writes itself: cropped images and unpacked downloads.
 */
public class FileHelper {

    /**
     * Writes the first file of the zip to destinationDirectory/outputName, replacing what is
     * there. Returns false when the zip holds no file or cannot be read or written.
     */
    public static boolean unZipFile(File zipFile, String destinationDirectory, String outputName) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    copy(zip, new File(destinationDirectory, outputName));
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the bitmap as a JPEG of full quality into the app's cache folder and returns its
     * path, or null when it cannot be written.
     */
    public static String writeOnFile(Bitmap bitmap) {
        try {
            File file = File.createTempFile("image_", ".jpg", Application.context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Uri getUriFromFilePath(String filePath) {
        return Uri.fromFile(new File(filePath));
    }

    static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
