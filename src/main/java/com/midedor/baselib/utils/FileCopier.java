/*
 * Copies one file to another path in 8 KB chunks and reports a failure rather than throwing it.
 */
package com.midedor.baselib.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {

	/**
	 * Copies the source file's bytes over the target. Any failure is reported and gives false.
	 */
	public boolean copyFile(Context context, String source, String target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			// read gives -1 at the end of the file, and only the len bytes just read are written,
			// so a short last chunk adds no stale bytes.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (Exception e) {
			GoogleAnalyticsUtils.report(context, "FileCopier/copyFile/exception", e, false);
			e.printStackTrace();
			return false;
		} finally {
			try {
				// A close that throws is only printed and does not change the result already
				// returned.
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
