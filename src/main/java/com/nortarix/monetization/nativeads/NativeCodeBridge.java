package com.nortarix.monetization.nativeads;

/**
 * The player's progress as the game holds it, read from native code.
 */
public class NativeCodeBridge {

    public static native int getCurrentLevel();

    public static native int getMaxLevel();

    public static native int getCoinsBalance();
}
