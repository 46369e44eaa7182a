/*
 * nativeOpened only records its own name in GameLog.
 */
package nova.bubble.host;

import com.nortarix.crosspromotion.CrossPromotion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The C++ game's side of CrossPromotion's native call. */
@Implements(value = CrossPromotion.class, callNativeMethodsByDefault = true)
public class ShadowCrossPromotion {
    @Implementation
    protected static void nativeOpened() {
        GameLog.record("CrossPromotion.nativeOpened");
    }
}
