package com.midedor.shareappspro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.midedor.baselib.utils.AppInstallUtils;
import com.midedor.baselib.utils.FileUtils;
import com.midedor.shareappspro.ShareAppActivity;
import com.midedor.shareappspro.model.UserSettings;

import java.io.File;

/**
 * This utility class provides application level functions such as screen metrics, app launching,
 * installing and uninstalling etc.
 */
public class AppUtils {

    /**
     * Filled once on the first getScreenWidth call and never refreshed. Later rotation or resizing
     * is not reflected.
     */
    private static float density;
    private static int screenWidth, screenHeight;

    public static int getScreenWidth(Activity ac) {
        // 0 means the metrics have not been read yet. This needs a live Activity with a window.
        if (screenWidth == 0) {
            initScreenMetrics(ac);
        }
        return screenWidth;
    }

    private static void initScreenMetrics(Activity ac) {
        DisplayMetrics dm = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static boolean isAppVersionMatch(Context context, PackageManager packageManager, String packageName, int versionCode) {
        // True only if the package is installed and its version code equals the given one. The &&
        // skips the version lookup when it is not installed.
        return AppInstallUtils.getInstance().isInstalled(context, packageName) && PackageUtils.getVersionCode(packageManager, packageName) == versionCode;
    }

    /**
     * Does nothing when no ShareAppActivity instance is held. Otherwise the reboot flag is saved
     * before the activity finishes and relaunches itself.
     */
    public static void restartApp() {
        if (ShareAppActivity.instance != null) {
            Analytics.trackEvent(ShareAppActivity.instance, "exception/reboot");
            UserSettings.getInstance(ShareAppActivity.instance).setReboot(true);
            UserSettings.getInstance(ShareAppActivity.instance).save(ShareAppActivity.instance);
            ShareAppActivity.instance.finish();
            ShareAppActivity.instance.startActivity(new Intent(ShareAppActivity.instance, ShareAppActivity.class));
        }
    }

    /**
     * Call this function to set the screen state that always keeps the screen ON during this activity.
     *
     * @param bKeepOn - true to keep the screen always ON otherwise false.
     */
    @SuppressWarnings({"unused", "deprecation"})
    public static void setKeepScreenOn(Activity activity, boolean bKeepOn) {
        try {
            if (bKeepOn) {
                // Setting the flag keeps the screen on only while this window is visible.
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Clears only the keep-screen-on bit and leaves the other window flags unchanged.
                lp.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                activity.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            Analytics.trackException(activity, "Utils/screenOn", e, true);
            e.printStackTrace();
        } catch (Error e) {
            Analytics.trackException(activity, "Utils/screenOn", e, true);
            e.printStackTrace();
        }
    }

    /**
     * Shows the description about the currently installed app such as manage
     * storage and other app details.
     */
    public static void showInstalledAppDetails(Context context,
                                               String packageName) {
        try {

            Intent intent = new Intent();

            final int apiLevel = Build.VERSION.SDK_INT;
            // From API 9 the public application-details settings action with a "package:" uri is
            // used.
            if (apiLevel >= 9) { // API 9 onwards

                Uri uri = Uri.parse("package:" + packageName);

                intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        uri);

            } else {
                // Older APIs open the settings activity directly; API 8 uses a different extra key
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra((apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName"),
                        packageName);

            }

            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Analytics.trackException(context, "Utils/showInstalledappDetails/exception", e, false);
        }
    }

    /**
     * Launches an app which is represented by its package name.
     */
    public static void launchApp(Context context,
                                 PackageManager packageManager, String sPackage) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launchable entry.
            // That case ends in the catch below.
            Intent oAppIntent = packageManager
                    .getLaunchIntentForPackage(sPackage);
            context.startActivity(oAppIntent);

        } catch (Exception e) {
            Analytics.trackException(context, "Utils/launch", e, false);
            e.printStackTrace();
        }
    }

    /**
     * Uninstalls an app which is represented by its package name.
     */
    public static void uninstallApp(Context context,
                                    String sPackage) {
        try {

            // The "package:" scheme uri names the app for the system uninstall prompt.
            Uri uri = Uri.parse("package:" + sPackage);
            Intent oAppIntent = new Intent(Intent.ACTION_DELETE, uri);

            context.startActivity(oAppIntent);

        } catch (Exception e) {
            Analytics.trackException(context, "Utils/uninstallApp/execption", e, false);
            e.printStackTrace();
        } catch (Error e) {
            Analytics.trackException(context, "Utils/uninstallApp/error", e, false);
            e.printStackTrace();
        }
    }

    /**
     * Installs an APK which is represented by the file path.
     */
    public static void installApkFromFile(
            Context context, String sPath) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A file uri built from the raw path, typed as an APK so an installer handles it.
            intent.setDataAndType(Uri.fromFile(new File(sPath)),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);

        } catch (Exception e) {
            Analytics.trackException(context, "Utils/installAPKFromFile/exception", e, false);
            e.printStackTrace();
        } catch (Error e) {
            Analytics.trackException(context, "Utils/installAPKFromFile/error", e, false);
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the <i>external</i> sd card is mounted or not.
     *
     * @param oContext     context of the activity.
     * @param nMessageCode - message id whose text is to be displayed.
     * @return true if <i>external</i> sd card is mounted otherwise false.
     */
    public static boolean isStorageMounted(Context oContext,
                                           int nMessageCode) {
        // Only MEDIA_MOUNTED counts as mounted, so read-only or removed storage returns false.
        boolean bReturn = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            bReturn = true;
        } else {
            // nMessageCode is a string resource id. 0 or below shows no toast.
            if (nMessageCode > 0) {
                Toast.makeText(oContext, nMessageCode, Toast.LENGTH_SHORT)
                        .show();
            }
        }

        return bReturn;
    }

    /**
     * Returns the path to sdcard where app backups are stored.
     *
     * @param context is the context of the object.
     * @return path to sdcard where app backups are stored
     * @see {@link FileUtils#getExternalDirPath(Context, String)}
     */
    public static String getBackupPath(Context context) {
        // A relative folder, "/sampleapps/backup/", that is resolved against the app's external
        // directory by FileUtils.
        String path = File.separator + "sampleapps" + File.separator + "backup" + File.separator;
        return FileUtils.getInstance().getExternalDirPath(context, path);
    }

}
