/*
 * Records the apps callback, with the whole array as one GameLog argument.
 */
package nova.bubble.host;

import nova.bubble.analytics.IdentifyAppsEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The C++ game's side of IdentifyAppsEvent's native callback. */
@Implements(value = IdentifyAppsEvent.class, callNativeMethodsByDefault = true)
public class ShadowIdentifyAppsEvent {
    @Implementation
    protected static void callBackIdentifyAppsEvent(Object[] apps) {
        GameLog.record("IdentifyAppsEvent.callBackIdentifyAppsEvent", (Object) apps);
    }
}
