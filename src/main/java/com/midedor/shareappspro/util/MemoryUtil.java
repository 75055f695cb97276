package com.midedor.shareappspro.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.midedor.shareappspro.R;

/**
 * The <code>MemoryUtil</code> class has methods to return the memory related parameters of the
 * device such as total and free space available on the internal memory and external memory.
 */
public class MemoryUtil {
    /**
     * This method calculates and returns the free memory space on sd card.
     *
     * @param nReservedSize - the size in bytes that should not be used.
     */
    public static long getAvailableSpace(Context context, long nReservedSize) {
        // Stays 0 when storage is not mounted or the stat call throws. The result can be negative
        // when the reserve is larger than the free space.
        long nAvailSize = 0;
        try {

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sStorageDirectory = Environment
                        .getExternalStorageDirectory().getPath();
                StatFs oStats = new StatFs(sStorageDirectory);
                long nBlockSize = oStats.getBlockSize();
                long nAvailBlocks = oStats.getAvailableBlocks();
                // Both factors are longs, so the product cannot overflow int. Example: 4096-byte
                // blocks × 1,000 free blocks = 4,096,000 bytes; with a reserve of 96,000 this
                // returns 4,000,000.
                nAvailSize = ((nBlockSize * nAvailBlocks)) - nReservedSize;
            }
        } catch (Exception e) {
            Analytics.trackException(context, "MemoryUtil/isAvaiableSpace/exception", e, false);
            e.printStackTrace();
        } catch (Error e) {
            Analytics.trackException(context, "MemoryUtil/isAvaiableSpace/error", e, false);
            e.printStackTrace();
        }

        return nAvailSize;
    }

    /**
     * This method returns the path of data directory of the device.
     */
    public static String getDataDirectoryPath() {
        return Environment.getDataDirectory().getPath();
    }

    /**
     * This method returns the path of external sd card.
     */
    public static String getExternalStoragePath(Context context) {
        // Returns an empty string rather than null when not mounted. Passing 0 as the message code
        // means no toast is shown.
        String sStorageDirectory = "";
        if (AppUtils.isStorageMounted(context, 0))
            sStorageDirectory = Environment.getExternalStorageDirectory()
                    .getPath();
        return sStorageDirectory;
    }

    /**
     * This method returns a text with the total and the available memory space at the given path.
     *
     * @param nMemorySource -
     * <ul>
     * <li>0 - Use internal/phone memory</li>
     * <li>1 - Use SD card slot 1</li>
     * <li>2 - Use SD card slot 2</li>
     * </ul>
     */
    public static String getMemorySizeDetails(Context context, String sPath, int nMemorySource) {
        // Stays empty if the path cannot be stat'ed or any lookup below throws.
        String sResultText = "";
        long nBlockSize, nBlockCount, nAvailBlocks;
        try {

            StatFs oStats = new StatFs(sPath);
            nBlockSize = oStats.getBlockSize();
            nBlockCount = oStats.getBlockCount();
            nAvailBlocks = oStats.getAvailableBlocks();

            StringBuilder oSourceBuilder = new StringBuilder();
            // Any other source value leaves the label empty, so the text starts with " : ".
            switch (nMemorySource) {
                case 0:
                    oSourceBuilder.append(context.getString(R.string.phone).toLowerCase());
                    break;

                case 1:
                    oSourceBuilder.append(context.getString(R.string.sd_card).toLowerCase());
                    break;

                case 2:
                    oSourceBuilder.append(context.getString(R.string.sd_card).toLowerCase());
                    break;
            }
            // Produces "<source> : <total> , <available> : <free>". Total is blockCount ×
            // blockSize and free is availableBlocks × blockSize, both formatted for display.
            sResultText = oSourceBuilder.append(" : ").append(
                    Formatter.formatFileSize(context, nBlockCount
                            * nBlockSize)).append(" , ")
                    .append(context.getString(R.string.available)
                            .toLowerCase()).append(" : ").append(Formatter.formatFileSize(context, nAvailBlocks * nBlockSize)).toString();

        } catch (Exception ex) {
            Analytics.trackException(context, "MemoryUtil/getMemorySizeDetails/exception", ex, false);
            ex.printStackTrace();
        } catch (Error err) {
            Analytics.trackException(context, "MemoryUtil/getMemorySizeDetails/error", err, false);
            err.printStackTrace();
        }
        return sResultText;
    }

}
