/*
 * Converts byte counts to megabytes, either as a float or as a two-decimal string, and reports the
 * free bytes of the data partition in the same two ways. The several string methods are one call
 * under different names.
 */
package my.app.user.mygallery.Classes;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Sizes in megabytes (1 MB = 1024 × 1024 bytes), and the free space of the internal storage that
 * holds the app's ".media" folder.
 */
public class FileSizeFormatter {

    public static float toMegabytes(long bytes) {
        // Float division keeps the fraction: 1572864 bytes gives 1.5.
        return bytes / (1024f * 1024f);
    }

    /**
     * Two decimals with a "." whatever the locale, so Float.valueOf reads it back, e.g. 1572864
     * gives "1.50".
     */
    public static String formatSize(long bytes) {
        return String.format(Locale.US, "%.2f", toMegabytes(bytes));
    }

    public static String formatMegabytes(long bytes) {
        return formatSize(bytes);
    }

    public static String bytesToMb(long bytes) {
        return formatSize(bytes);
    }

    public static float getFreeSpaceMb() {
        return toMegabytes(freeBytes());
    }

    public static String getAvailableMemoryMb() {
        return formatSize(freeBytes());
    }

    public static String getFreeInternalSpaceMb() {
        return formatSize(freeBytes());
    }

    /**
     * getAvailableBytes counts the bytes the app may use on that partition, which can be fewer
     * than the free bytes; it is read fresh on every call.
     */
    private static long freeBytes() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}
