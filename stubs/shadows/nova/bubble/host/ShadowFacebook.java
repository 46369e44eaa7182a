/*
 * Each of the five Facebook native callbacks here only records its name and arguments in GameLog.
 */
package nova.bubble.host;

import nova.bubble.outsource.Facebook;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The C++ game's side of Facebook's native callbacks. */
@Implements(value = Facebook.class, callNativeMethodsByDefault = true)
public class ShadowFacebook {
    @Implementation
    protected static void callBackFBLoginSuccess() {
        GameLog.record("Facebook.callBackFBLoginSuccess");
    }

    @Implementation
    protected static void callBackFBLoginFail() {
        GameLog.record("Facebook.callBackFBLoginFail");
    }

    @Implementation
    protected static void callBackFBRequestSuccess(String requestId, String[] toIds) {
        GameLog.record("Facebook.callBackFBRequestSuccess", requestId, toIds);
    }

    @Implementation
    protected static void callBackFBRequestFail() {
        GameLog.record("Facebook.callBackFBRequestFail");
    }

    @Implementation
    protected static void publishPermissionSuccess() {
        GameLog.record("Facebook.publishPermissionSuccess");
    }
}
