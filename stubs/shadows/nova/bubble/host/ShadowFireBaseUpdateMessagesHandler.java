/*
 * showUpdatePopUp only records its name in GameLog and shows nothing.
 */
package nova.bubble.host;

import nova.bubble.outsource.notifications.FireBaseUpdateMessagesHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The C++ game's side of FireBaseUpdateMessagesHandler's native callback. */
@Implements(value = FireBaseUpdateMessagesHandler.class, callNativeMethodsByDefault = true)
public class ShadowFireBaseUpdateMessagesHandler {
    @Implementation
    protected static void showUpdatePopUp() {
        GameLog.record("FireBaseUpdateMessagesHandler.showUpdatePopUp");
    }
}
