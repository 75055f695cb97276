/*
 * Lazily created singleton whose getExternalDirPath returns the absolute path of a named
 * directory, creating it if needed. It tries the external storage root first, then the app's
 * external files directory. It returns an empty string when storage is not mounted or both
 * attempts fail; only the second failure is reported.
 */
package com.midedor.baselib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

	private static FileUtils instance;

	private FileUtils() {
		
	}

	public static FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils();
		}
		return instance;
	}

	public String getExternalDirPath(Context context, String dirName) {
		String dirPath = "";
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory(),
					dirName);
			if (dir.exists())
				dirPath = dir.getAbsolutePath();
			else {
				if (dir.mkdirs())
					dirPath = dir.getAbsolutePath();
				else {
					dir = new File(context.getExternalFilesDir(null), dirName);
					if (dir.exists())
						dirPath = dir.getAbsolutePath();
					else {
						if (dir.mkdirs())
							dirPath = dir.getAbsolutePath();
						else {
							GoogleAnalyticsUtils.report(context,
									"Utils/FileUtils/exception");
						}
					}
				}
			}
		}

		return dirPath;
	}
}
