/*
 * Builds paths under the app's folder on external storage: per-device Movies and Pictures
 * directories, timestamped file names and a fixed last-snapshot name. It also finds the newest
 * file in a folder and writes a JPEG thumbnail next to a video. The directory getters create the
 * folder when it is missing and return the path either way, so callers must handle a folder that
 * could not be created.
 */
package com.calterel.camera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class StorageUtil {

    public static boolean isSDCardValid() {
        // True only when storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts as invalid.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // files saved on the external directory also get removed after the app gets uninstalled
    public static File getExternalFilesDir(Context context) {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/files/");
    }

    private static String getFileNameWithTime(String prefix, String extension) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added; names read prefix_yyyyMMdd_HHmmss.extension
        // in local time, and two calls within the same second give the same name.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        return String.format(Locale.getDefault(), "%s_%d%02d%02d_%02d%02d%02d.%s", prefix, year, month, day, hours, minutes, seconds, extension);
    }

    public static File getMoviesDirectory(Context context, String deviceId) {
        File externalFilesDir = new File(getExternalFilesDir(context) + "/Movies");
        File movies = new File(externalFilesDir.getAbsolutePath() + "/" + deviceId);
        try {
            // The result of mkdirs is ignored and a SecurityException is dropped, so the returned
            // File may not exist.
            if (!movies.exists()) {
                movies.mkdirs();
            }
        } catch (SecurityException e) {
        }
        return movies;
    }

    public static File getLatestFile(File filesDir) {
        File[] files = filesDir.listFiles();
        // listFiles gives null when the path is not a readable directory.
        if (files == null || files.length == 0) return null;
        // Sorted newest first by last-modified time, so index 0 is the latest; subfolders and
        // thumbnails count like any other file.
        Arrays.sort(files, (o1, o2) -> {
            return new Long(o2.lastModified()).compareTo(o1.lastModified());
        });
        return files[0];
    }

    public static void createThumbnail(Context context, File videoFile) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        // Returns without writing when no frame can be decoded.
        if (bitmap == null) return;
        // Only an upper-case .MP4 is replaced, matching names from getNewMovieFile: VID_x.MP4
        // becomes VID_x_THUMB.JPEG.
        File thumbFile = new File(videoFile.getPath().replace(".MP4", "_THUMB.JPEG"));
        try {
            FileOutputStream fos = new FileOutputStream(thumbFile);
            // Quality 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File getNewMovieFile(Context context, String deviceId) {
        File movies = getMoviesDirectory(context, deviceId);
        File file =  new File(movies + "/" + getFileNameWithTime("VID", "MP4"));
        return file;
    }

    public static File getPicturesDirectory(Context context, String deviceId) {
        File externalFilesDir = new File(getExternalFilesDir(context) + "/Pictures");
        File pictures = new File(externalFilesDir.getAbsolutePath() + "/" + deviceId);
        try {
            if (!pictures.exists()) {
                pictures.mkdirs();
            }
        } catch (SecurityException e) {
        }
        return pictures;
    }

    public static File getNewPictureFile(Context context, String deviceId) {
        File pictures = getPicturesDirectory(context, deviceId);
        return new File(pictures + "/" + getFileNameWithTime("IMG", "JPEG"));
    }

    public static File getLastSnapshotFile(Context context, String deviceId) {
        File pictures = getPicturesDirectory(context, deviceId);
        // Always the same path, so writing to it replaces the earlier snapshot.
        return new File(pictures + "/" + "last_snapshot.jpg");
    }
}
