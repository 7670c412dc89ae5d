package com.google.android.exoplayer2.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.net.URI;

/**
 * Stand-in for ExoPlayer r2's Util (stubs/exoplayer).
 */
public final class Util {
    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * Resolves a playlist's or manifest's reference against its URI.
     */
    public static Uri resolve(Uri base, String reference) {
        return Uri.parse(URI.create(base.toString()).resolve(reference).toString());
    }
}
