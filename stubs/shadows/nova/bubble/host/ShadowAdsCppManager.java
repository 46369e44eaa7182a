/*
 * Each shadowed native callback only passes its name and arguments to GameLog.record.
 */
package nova.bubble.host;

import com.nortarix.monetization.ads.AdsCppManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The C++ game's side of AdsCppManager's native callbacks. */
@Implements(value = AdsCppManager.class, callNativeMethodsByDefault = true)
public class ShadowAdsCppManager {
    @Implementation
    protected static void callBackAdFinished() {
        GameLog.record("AdsCppManager.callBackAdFinished");
    }

    @Implementation
    protected static void setUserInEea(boolean value) {
        GameLog.record("AdsCppManager.setUserInEea", value);
    }
}
