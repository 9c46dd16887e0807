package com.calterel.services.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers for the plug firmware update: download to external storage, size check, and the
 * local IP the plug fetches the file from.
 */
public class FileProcess {

	/**
	 * Used for both the connect and the read timeout, in milliseconds: 20000 is 20 seconds.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * Downloads url to external storage + dir + fileName (dir like "/Wifiplug/", so the file ends
	 * up at /sdcard/Wifiplug/fileName). The file is written under a temporary name and renamed
	 * when complete, so a broken download never leaves a partial firmware file behind.
	 */
	public static void downFile(String url, String dir, String fileName) throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder);
		}
		File target = new File(folder, fileName);
		// Kept in the same folder as the target, so the final renameTo stays on one file system.
		File temp = new File(folder, fileName + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// Any reply but 200 is refused, so an error page is never saved as firmware.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			// renameTo can fail when the target exists, so the old file is removed first.
			if (target.exists() && !target.delete()) {
				throw new IOException("cannot replace " + target);
			}
			if (!temp.renameTo(target)) {
				throw new IOException("cannot rename " + temp);
			}
		} finally {
			conn.disconnect();
			// Reached on every failure path; after a successful rename the temp file no longer
			// exists.
			if (temp.exists()) {
				temp.delete();
			}
		}
	}

	/**
	 * Size in bytes of a file, or of all files under a folder; 0 if the path does not exist.
	 */
	public static double getFileOrFilesSize(String path) {
		return getSize(new File(path));
	}

	/**
	 * A missing path is neither a file nor a folder: listFiles gives null and the size stays 0.
	 */
	private static long getSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

	/**
	 * Formats a WifiInfo IP address (first octet in the low byte), e.g. 0x0101A8C0 gives
	 * "192.168.1.1".
	 */
	public static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
				+ ((i >> 24) & 0xFF);
	}
}
