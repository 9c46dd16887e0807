package com.calterel.commons.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class that extract file storage information such as: File path. Available and total memory size.
 */
@SuppressWarnings("unused")
public class StorageUtil {

    public static final String TEMP_PHOTOS_DIR_NAME = "pictures";

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     *
     * @param context
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        final String cachePath =
                isExternalStorageAvailable() ? getExternalCacheDir(context).getPath() :
                        context.getCacheDir().getPath();

        // The directory is not created here, unlike getDiskFilesDir.
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Get the external app cache directory.
     *
     * @param context The context to use
     * @return The external cache dir
     */
    public static File getExternalCacheDir(Context context) {
        // hasExternalCacheDir always returns true, so the constructed-path fallback below never
        // runs.
        if (hasExternalCacheDir()) {
            return context.getExternalCacheDir();
        }

        // Otherwise construct the external cache dir ourselves
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * Get a usable file directory (external if available, internal otherwise).
     *
     * @param context
     * @param dirName A dir name to append to the file dir
     * @return The file dir
     */
    public static File getDiskFilesDir(Context context, String dirName) {
        // Check if media is mounted or storage is built-in, if so, try and use external files dir
        // otherwise use internal files dir
        final File filesDir =
                isExternalStorageAvailable() ? getExternalFilesDir(context) : context.getFilesDir();
        // Only the parent directory is created; the dirName child returned below is not.
        filesDir.mkdirs();
        final String cachePath = filesDir.getPath();

        return new File(cachePath + File.separator + dirName);
    }

    /**
     * Get a usable file directory (external if available, internal otherwise).
     *
     * @param context
     * @return The file dir
     */
    public static File getDiskFilesDir(Context context) {
        // Check if media is mounted or storage is built-in, if so, try and use external files dir
        // otherwise use internal files dir
        final File filesDir =
                isExternalStorageAvailable() ? getExternalFilesDir(context) : context.getFilesDir();
        filesDir.mkdirs();
        final String cachePath = filesDir.getPath();

        return new File(cachePath);
    }

    /**
     * Get the external app files directory.
     *
     * @param context The context to use
     * @return The external files dir
     */
    public static File getExternalFilesDir(Context context) {
        if (hasExternalCacheDir()) {
            return context.getExternalFilesDir(null);
        }

        // Otherwise construct the external files dir ourselves
        final String filesDir = "/Android/data/" + context.getPackageName() + "/files/";
        return new File(Environment.getExternalStorageDirectory().getPath() + filesDir);
    }

    /**
     * Check if the context provides its own external cache and files directories.
     *
     * @return always <tt>true</tt>
     */
    private static boolean hasExternalCacheDir() {
        // Fixed to true, so the context's own external dirs are always used.
        return true;
    }

    /**
     * Check if external storage is built-in or removable.
     *
     * @return True if external storage is removable (like an SD card), false otherwise.
     */
    private static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * Check if external storage is available to at least read.
     *
     * @return <b>true</b> if external storage is available.
     */
    public static boolean isExternalStorageAvailable() {
        // Built-in, non-removable storage counts as available even when it is not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !isExternalStorageRemovable();
    }

    /**
     * Get available memory size internal disk.
     *
     * @return available memory size.
     */
    @SuppressWarnings("deprecation")
    static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both values are long, so the product does not overflow in int. Example: 1,000,000 blocks
        // × 4096 bytes = 4,096,000,000.
        return availableBlocks * blockSize;
    }

    /**
     * Get total available memory size internal disk.
     *
     * @return total memory size.
     */
    @SuppressWarnings("deprecation")
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Get available memory size external disk.
     *
     * @return available memory size.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableExternalMemorySize() {
        if (isExternalStorageAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            // -1 marks unavailable external storage; callers must check for it before doing size
            // math.
            return -1;
        }
    }

    /**
     * Get total available memory size external disk.
     *
     * @return total memory size.
     */
    @SuppressWarnings("deprecation")
    public static long getTotalExternalMemorySize() {
        if (isExternalStorageAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return -1;
        }
    }

    public static long getAvailableMemorySize() {
        if (isExternalStorageAvailable()) {
            return getAvailableExternalMemorySize();
        } else {
            return getAvailableInternalMemorySize();
        }
    }

    /**
     * Copies in 1 KB chunks and closes both streams. Errors are printed, not thrown, and on
     * failure the streams stay open.
     */
    public static void copyInputStreamToFile(InputStream inputStream, File file) {

        try {
            OutputStream out = new FileOutputStream(file);
            byte buf[] = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) out.write(buf, 0, len);
            out.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
