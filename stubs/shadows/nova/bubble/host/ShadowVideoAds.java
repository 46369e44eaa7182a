/*
 * Both video callbacks only record their zone or flag arguments in GameLog.
 */
package nova.bubble.host;

import com.nortarix.monetization.ads.VideoAds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The C++ game's side of VideoAds' native callbacks. */
@Implements(value = VideoAds.class, callNativeMethodsByDefault = true)
public class ShadowVideoAds {
    @Implementation
    protected static void callBackVideoFinished(String zone, boolean isSkiped) {
        GameLog.record("VideoAds.callBackVideoFinished", zone, isSkiped);
    }

    @Implementation
    protected static void callBackVideoAvailable(boolean isAvailable) {
        GameLog.record("VideoAds.callBackVideoAvailable", isAvailable);
    }
}
