/*
 * Caches app icons in a process-wide map from package name to a SoftReference, so the garbage
 * collector can reclaim icons under memory pressure. A missing or cleared reference triggers a
 * reload. getIconFromCache loads installed app icons through PackageUtils, while getIconFromApk
 * loads from a backup archive through ApkManager. On any Exception or Error during lookup the
 * whole map is cleared, and the load is tried once more outside the cache logic.
 */
package com.midedor.shareappspro.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.midedor.shareappspro.model.BackupEntry;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;

public class IconCache {

    /**
     * Keys are package names; values are SoftReference<Drawable> objects.
     */
    private static HashMap cache = new HashMap();

    public static Drawable getIconFromCache(Context context, PackageManager packageManager, String packageName) {
        Drawable icon = null;

        try {
            if (cache == null) {
                cache = new HashMap();
            }

            // Evict one other entry once the cache holds more than 24 icons
            if (cache.size() > 24) {
                // HashMap iteration order is unspecified, so which other entry is evicted is
                // arbitrary; at 25 entries one is removed, and adding a new icon brings the count
                // back to 25.
                Iterator<String> iterator = cache.keySet().iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (!next.equals(packageName)) {
                        SoftReference<Drawable> softReference = (SoftReference<Drawable>) cache.get(next);
                        if (softReference != null) {
                            Drawable drawable = softReference.get();
                            if (drawable != null) {
                                // Detaching the callback stops the evicted drawable from holding a
                                // reference to the view it was last drawn in.
                                drawable.setCallback(null);
                            }
                        }
                        cache.remove(next);
                        break;
                    }
                }
            }

            // A null reference means the package was never cached or was evicted; a reference
            // whose get returns null means the collector reclaimed the icon.
            SoftReference<Drawable> softReference = (SoftReference<Drawable>) cache.get(packageName);
            if (softReference == null) {
                icon = PackageUtils.getAppIcon(context, packageManager, packageName);
                // The default icon that getAppIcon returns for a package that is not installed is
                // cached as well, and is reused until the entry is removed or the map is cleared.
                cache.put(packageName, new SoftReference(icon));
            } else {
                icon = softReference.get();
                if (icon == null) {
                    icon = PackageUtils.getAppIcon(context, packageManager, packageName);
                    cache.put(packageName, new SoftReference(icon));
                }
            }
        } catch (Exception e) {
            // Catching Error as well covers OutOfMemoryError, and emptying the map releases every
            // cached icon.
            clear();
            e.printStackTrace();
        } catch (Error e) {
            clear();
            e.printStackTrace();
        }

        // Reached when the block above ended without an icon, for example after it threw and
        // cleared the map; failures here are reported to analytics instead of clearing again.
        if (icon == null) {
            try {
                icon = PackageUtils.getAppIcon(context, packageManager, packageName);
                cache.put(packageName, new SoftReference(icon));
            } catch (Exception e) {
                Analytics.trackException(context, "IconCache/getIconFromCache/exception", e, false);
                e.printStackTrace();
            } catch (Error e) {
                Analytics.trackException(context, "IconCache/getIconFromCache/error", e, false);
                e.printStackTrace();
            }
        }

        return icon;
    }

    /**
     * Uses the same map as getIconFromCache, keyed by the entry's package name. An installed app
     * and its backup therefore share one cached icon, and whichever loads first is shown for both.
     * This path never evicts.
     */
    public static Drawable getIconFromApk(Context context, PackageManager packageManager, BackupEntry backupEntry) {
        Drawable icon = null;

        try {
            if (cache == null) {
                cache = new HashMap();
            }

            SoftReference<Drawable> softReference = (SoftReference<Drawable>) cache.get(backupEntry.getPackageName());
            if (softReference == null) {
                icon = ApkManager.loadApkIcon(context, packageManager, backupEntry);
                // loadApkIcon falls back to the default icon for an unreadable archive, and that
                // icon is cached too.
                cache.put(backupEntry.getPackageName(), new SoftReference(icon));
            } else {
                icon = softReference.get();
                if (icon == null) {
                    icon = ApkManager.loadApkIcon(context, packageManager, backupEntry);
                    cache.put(backupEntry.getPackageName(), new SoftReference(icon));
                }
            }
        } catch (Exception e) {
            clear();
            e.printStackTrace();
        } catch (Error e) {
            clear();
            e.printStackTrace();
        }

        // A single retry after a failure above; failures here are reported as non-fatal to
        // analytics.
        if (icon == null) {
            try {
                icon = ApkManager.loadApkIcon(context, packageManager, backupEntry);
                cache.put(backupEntry.getPackageName(), new SoftReference(icon));
            } catch (Exception e) {
                Analytics.trackException(context, "IconCache/getIconFromCacheFromAPK/exception", e, false);
                e.printStackTrace();
            } catch (Error e) {
                Analytics.trackException(context, "IconCache/getIconFromCacheFromAPK/error", e, false);
                e.printStackTrace();
            }
        }

        return icon;
    }

    /**
     * Drops one package's icon so the next lookup reloads it from the package manager or the
     * archive.
     */
    public static void remove(String packageName) {
        if (cache != null) {
            cache.remove(packageName);
        }
    }

    public static void clear() {
        if (cache != null) {
            cache.clear();
        }
    }
}
