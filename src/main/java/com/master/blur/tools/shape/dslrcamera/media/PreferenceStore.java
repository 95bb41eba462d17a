/*
 * Stores three flags and one long value in a single shared preferences file. Each flag setter only
 * ever writes true, and no method here resets a flag, so a set flag keeps reading true. Getters
 * fall back to false, or to 0 for the time, when nothing has been written.
 */
package com.master.blur.tools.shape.dslrcamera.media;

import android.content.Context;

public final class PreferenceStore {
    /**
     * All flags live in the private "BlurPhoto" file. apply() writes asynchronously,
     * so a read straight afterwards sees the new value in memory.
     */
    public static void setRated(final Context context) {
        context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE)
                .edit().putBoolean("hasRated", true)
                .apply();
    }

    /**
     * False until setRated has run.
     */
    public static boolean isRated(final Context context) {
        return context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE).getBoolean("hasRated", false);
    }

    public static void setInstalled(final Context context) {
        context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("installed", true)
                .apply();
    }

    public static boolean isInstalled(final Context context) {
        return context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE).getBoolean("installed", false);
    }

    public static void setTutorialShown(final Context context) {
        context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("tutorial", true)
                .apply();
    }

    public static boolean isTutorialShown(final Context context) {
        return context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE).getBoolean("tutorial", false);
    }

    /**
     * The value is stored as given, with no unit applied.
     */
    public static void setTime(final Context context, final long time) {
        context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE)
                .edit()
                .putLong("time", time)
                .apply();
    }

    /**
     * Returns 0 before the first setTime, which reads the same as a stored 0.
     */
    public static long getTime(final Context context) {
        return context.getSharedPreferences("BlurPhoto", Context.MODE_PRIVATE).getLong("time", 0L);
    }
}
