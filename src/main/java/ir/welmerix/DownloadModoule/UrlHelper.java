/*
 * Splits a URL's last path segment into a base name and an extension, then builds a local file
 * path from them under a fixed folder on external storage, with one subfolder per extension. Any
 * missing folders are created along the way, and getValidUrl adds a scheme when none is present.
 */
package ir.welmerix.DownloadModoule;

import android.os.Environment;

import java.io.File;

public class UrlHelper {
    public static String getFileName(String url) {
        int slashIndex = url.lastIndexOf('/');
        int dotIndex = url.lastIndexOf('.');
        String filenameWithoutExtension;
        if (dotIndex == -1 || dotIndex < slashIndex) {
            filenameWithoutExtension = url.substring(slashIndex + 1);
        } else {
            filenameWithoutExtension = url.substring(slashIndex + 1, dotIndex);
        }
        return filenameWithoutExtension;
    }

    public static String getFileFormatName(String url) {
        int lastDotIndex = url.lastIndexOf('.');
        if (lastDotIndex == -1 || lastDotIndex < url.lastIndexOf('/')) {
            return "";
        }
        return url.substring(lastDotIndex + 1, url.length());
    }

    public static String generateFilePathFromUrl(String url) {
        String externalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String downloadDirectoryPath = externalStorageDirectoryPath + "/MicroCloud";

        String filename = getFileName(url);
        String fileformat = getFileFormatName(url);

        File downloadDirectory = new File(downloadDirectoryPath);
        if (!downloadDirectory.exists()) {
            downloadDirectory.mkdirs();
        }

        // The extension becomes a subfolder name, so "song.mp3" ends up at <folder>/mp3/song.mp3.
        downloadDirectoryPath = downloadDirectoryPath + "/" + fileformat;
        File downloadDirectory2 = new File(downloadDirectoryPath);
        if (!downloadDirectory2.exists()) {
            downloadDirectory2.mkdirs();
        }

        return downloadDirectoryPath + "/" + filename + "." + fileformat;
    }

    public static String getValidUrl(String url) {
        if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }
        return url;
    }
}
