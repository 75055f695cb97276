package com.midedor.shareappspro.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.Toast;

import com.midedor.baselib.utils.MarketUtils;
import com.midedor.shareappspro.R;
import com.midedor.shareappspro.ShareAppActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The <code>ShareUtils</code> class implements different sharing approaches to <br/>
 * share an item, either as text with a market url or as attached APK files.
 */
public class ShareUtils {


    /**
     * Returns the formatted app details for share. It contains app name, size, version and the url to the market in
     * which the app is available.
     */
    public static String getAppDetailsText(Context context,
                                           String sAppname, String sPackageName, long nAppSize, String versionName) {
        StringBuilder oDetails = new StringBuilder();
        oDetails.append(sAppname);
        oDetails.append("(").append(Formatter.formatFileSize(context, nAppSize)).append(")");
        oDetails.append("\n");
        // Without a context the version line is omitted, but the name, size and market url are
        // still added.
        if (context != null) {
            oDetails.append(context.getString(R.string.version)).append(":").append("" + versionName);
            oDetails.append("\n");
        }
        oDetails.append(MarketUtils.getInstance().getMarketUrl(sPackageName));
        oDetails.append("\n").append("\n");
        return oDetails.toString();
    }

    /**
     * Always starts with two newlines. Without a context it is only those newlines.
     */
    private static String getShareFooter(Context context) {
        StringBuilder result = new StringBuilder();
        result.append("\n\n");
        if (context != null) {
            result.append(context.getString(R.string.from)).append("  ").append(context.getString(R.string.app_name_for_share));
            result.append("\n");
            result.append(MarketUtils.getInstance().getMarketUrl(context.getPackageName()));
        }
        return result.toString();
    }

    /**
     * Shares given url using share dialog which opens the messaging and email apps.
     */
    public static void shareAppByUrl(final Context context, String sAppname, String sUrl) {
        Intent oEmailIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK lets this start from a non-Activity context.
        oEmailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        oEmailIntent.setType("text/plain");
        oEmailIntent.putExtra(Intent.EXTRA_SUBJECT, sAppname);

        oEmailIntent.putExtra(Intent.EXTRA_TEXT, sUrl + getShareFooter(context));

        try {

            context.startActivity(Intent.createChooser(oEmailIntent,
                    context.getString(R.string.share_url)));
            // The shared flag is set only after a start call returns without throwing.
            ShareAppActivity.hasShared = true;
        } catch (Exception e) {
            e.printStackTrace();
            // If the chooser cannot be started, the plain intent is tried directly. Only the
            // failure of this second attempt is reported.
            try {
                context.startActivity(oEmailIntent);
                ShareAppActivity.hasShared = true;
            } catch (Exception e1) {
                Analytics.trackException(context, "ShareUtils/shareAppByURL:Exception", e1, true);
                e1.printStackTrace();
            }
        }
    }

    /**
     * Shares APK using share dialog which opens messaging and email apps.
     *
     * @param aArrayList - uris of the APK files; empty files are removed from the list.
     */
    public static void shareApk(final Context activityContext, String sMessage,
                                final ArrayList<Uri> aArrayList) {

        try {
            StringBuilder oAttachedApp = null;
            Intent oEmailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            oEmailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            oEmailIntent.setType("*/*");
            oEmailIntent.putExtra(Intent.EXTRA_TEXT,
                    (sMessage + getShareFooter(activityContext)));

            oAttachedApp = new StringBuilder();

            oAttachedApp.append(activityContext
                    .getString(R.string.share_title));
            // With a null or empty list the subject is just the title, and no stream extra is
            // attached.
            if (aArrayList != null) {
                if (aArrayList.size() != 0) {
                    oAttachedApp.append("(");
                    long nAppsSize = 0;
                    for (int i = 0; i < aArrayList.size(); i++) {
                        if (i >= 0) {
                            Uri uri = aArrayList.get(i);
                            File file = new File(uri.getPath());
                            // Missing or zero-length files count as empty. They are left out of
                            // the size total and the subject.
                            if (file != null && file.length() != 0) {
                                // The separator goes before every kept entry but the first, so
                                // empty entries removed later leave none dangling.
                                if (nAppsSize != 0) {
                                    oAttachedApp.append(", ");
                                }
                                nAppsSize = (nAppsSize + file.length());
                                // Names are cut at the last "_", or else at the last ".". Example:
                                // "My_App_1.2.apk" → "My_App" and "MyApp.apk" → "MyApp". A name
                                // with neither character adds nothing.
                                if (file.getName().contains("_")) {
                                    oAttachedApp.append(file.getName().substring(
                                            0, file.getName().lastIndexOf("_")));
                                } else if (file.getName().contains(".")) {
                                    oAttachedApp.append(file.getName().substring(
                                            0, file.getName().lastIndexOf(".")));
                                }
                            } else {
                                // This removes the entry from the caller's list. Stepping i back
                                // keeps the element that shifted into slot i from being skipped.
                                aArrayList.remove(i);
                                --i;
                            }

                        }
                    }
                    oAttachedApp.append(")");
                    // With more than 3 remaining attachments, the subject drops the names and
                    // becomes the bare title.
                    if (aArrayList.size() > 3) {
                        oAttachedApp = new StringBuilder();
                        oAttachedApp.append(activityContext
                                .getString(R.string.share_title));
                    }

                    // The total shown counts only the non-empty files kept in the list.
                    Toast.makeText(
                            activityContext,
                            activityContext
                                    .getString(R.string.total_attachement_size)
                                    + Formatter.formatFileSize(activityContext,
                                    nAppsSize), Toast.LENGTH_LONG).show();
                    // The list attached here has had its empty files removed.
                    oEmailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                            aArrayList);
                }
            }

            oEmailIntent.putExtra(Intent.EXTRA_SUBJECT, oAttachedApp.toString());

            try {
                activityContext.startActivity(Intent.createChooser(oEmailIntent,
                        activityContext.getString(R.string.share_apk)));
                ShareAppActivity.hasShared = true;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    activityContext.startActivity(oEmailIntent);
                    ShareAppActivity.hasShared = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Analytics.trackException(activityContext, "ShareUtils/shareAPK:Exception", e1, true);
                }
            }
        } catch (Exception e) {
            Analytics.trackException(activityContext, "ShareUtils/shareAPK:Exception", e, false);
            e.printStackTrace();
        }
    }
}
