package com.midedor.shareappspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.DrawableInflater;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as a device does it: storage, installed packages, launching activities and
 * running the main looper. The app's singletons live for the process, so each test starts them anew.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Static state that a real process would not carry from one launch into the next. */
    public static void resetApp() throws Exception {
        Class<?>[] holders = { ShareAppActivity.class, BaseActivity.class,
                com.midedor.shareappspro.model.UserSettings.class, com.midedor.shareappspro.util.ApkManager.class,
                com.midedor.shareappspro.util.IconCache.class, com.midedor.shareappspro.util.AppUtils.class,
                com.midedor.baselib.utils.PrefsHelper.class, com.midedor.baselib.utils.MoreAppManager.class,
                com.midedor.baselib.utils.NativeAdManager.class, com.midedor.baselib.utils.AdManager.class,
                com.midedor.baselib.utils.FacebookAdUtils.class, com.midedor.baselib.utils.IconCache.class,
                com.midedor.baselib.utils.ProgressDialogUtil.class };
        for (Class<?> holder : holders) {
            for (Field field : holder.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    field.set(null, type == boolean.class ? (Object) false
                            : type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : null);
                }
            }
        }
    }

    /** Mounted external storage, with this machine's disk sizes for the storage lines. */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        registerDisk(Environment.getExternalStorageDirectory());
        registerDisk(Environment.getDataDirectory());
    }

    private static void registerDisk(File path) {
        File disk = new File(System.getProperty("user.dir"));
        ShadowStatFs.registerStats(path, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
    }

    /** Installs a package whose APK file is apk, with an icon as a device has one. */
    static void install(String packageName, String label, int versionCode, File apk, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionCode + ".0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName,
                new ColorDrawable(Color.GREEN));
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> activityClass) throws Exception {
        return launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /**
     * Creates the activity as the system does. The framework's spinner drawable is a class that
     * the framework inflater loads through the JVM's class loader, which here is not the sandbox's
     * (on a device both are one): the sandbox's class is registered with the inflater first.
     */
    static <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) throws Exception {
        Field constructors = DrawableInflater.class.getDeclaredField("CONSTRUCTOR_MAP");
        constructors.setAccessible(true);
        String spinner = "com.android.internal.graphics.drawable.AnimationScaleListDrawable";
        ((Map<String, Object>) constructors.get(null)).put(spinner,
                Class.forName(spinner, false, DrawableInflater.class.getClassLoader()).getConstructor());
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass for the main looper and the app's threads alike. */
    public static void pass(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets time pass until the app's background work has shown its result. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 500 && !done; i++) {
            pass(20);
            done = condition.getAsBoolean();
        }
        assertTrue("the app did not get there in 10 s", done);
    }

    /** A test package's APK file, made by the build (pom.xml, test-apks). */
    static File testApk(String packageName) {
        return new File("target/test-apks/" + packageName + ".apk");
    }

    static File backupDir() {
        return new File(Environment.getExternalStorageDirectory(), "sampleapps/backup");
    }

    static Intent nextStartedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent a share chooser offers. */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the item at position in the dialog's list. */
    static void choose(int position) {
        ListView list = dialog().getListView();
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
    }

    static CharSequence[] items(AlertDialog dialog) {
        ListAdapter adapter = dialog.getListView().getAdapter();
        CharSequence[] items = new CharSequence[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(adapter.getItem(i));
        }
        return items;
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
