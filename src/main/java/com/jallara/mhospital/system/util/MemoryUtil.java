package com.jallara.mhospital.system.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MemoryUtil {

	/**
	 * Writes the bitmap as name.jpg into the app's cache folder and returns that file. The file
	 * is returned even if writing failed, so the result is never null.
	 */
	public static File saveImgFile(Context context, Bitmap bitmap, String name) {
		File file = new File(context.getCacheDir(), name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	public static void deleteFile(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
