package com.nortarix.monetization.ads.mediators.Interfaces;

/**
 * The rewarded video's results, passed on to the game.
 */
public interface RewardedVideoListenerInterfce {
    void videoAvailable(boolean isAvailable);

    /**
     * zone is the one passed to show, so the game can match the result to its request.
     */
    void videoFinished(String zone, boolean isSkiped);
}
