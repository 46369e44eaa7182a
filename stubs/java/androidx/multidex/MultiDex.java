package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for AndroidX MultiDex. Runtimes from Android 5 on (ART) load every dex file of the
 * app themselves, so there is nothing to install.
 */
public class MultiDex {
    /**
     * Empty here; the library loads secondary dex files on runtimes before Android 5.
     */
    public static void install(Context context) {
    }
}
