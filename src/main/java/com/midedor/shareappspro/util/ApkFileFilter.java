/*
 * Accepts a file when its name, trimmed and lowercased, ends in .apk; for example "Game.APK"
 * passes, and a null file is rejected.
 */
package com.midedor.shareappspro.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public class ApkFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        String fileName = "";

        if (file == null) return false;
        fileName = file.getName().trim().toLowerCase(Locale.getDefault());
        if (fileName.endsWith(".apk")) {
            return true;
        } else {
            return false;
        }
    }
}
