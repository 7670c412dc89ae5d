/*
 * Sends the given text to the Android log at debug level.
 */
package tv.icomp.vod.vodplayer.log;

import android.util.Log;

public class Logs {
    public static void criarLogAqui(String text) {
        Log.d("", text);
    }
}
