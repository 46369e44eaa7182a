/*
 * The native getters return GameLog's static level and coin fields instead of calling native code.
 */
package nova.bubble.host;

import com.nortarix.monetization.nativeads.NativeCodeBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The C++ game's answers to NativeCodeBridge: the values GameLog holds. */
@Implements(value = NativeCodeBridge.class, callNativeMethodsByDefault = true)
public class ShadowNativeCodeBridge {
    @Implementation
    protected static int getCurrentLevel() {
        return GameLog.currentLevel;
    }

    @Implementation
    protected static int getMaxLevel() {
        return GameLog.maxLevel;
    }

    @Implementation
    protected static int getCoinsBalance() {
        return GameLog.coins;
    }
}
