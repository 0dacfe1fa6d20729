/*
 * Holds the tuning values read by the shop, ad, dialog, journey, hint and timed-unlock code,
 * shared through one lazily created instance. Every getter returns a constant, so callers see the
 * same value on every call and nothing changes while the app runs.
 */
package com.evmetix.puzzlegame.puzzles;

/**
 * Settings that tune the shop, ads, dialogs and timed unlocks. No remote source is reachable, so
 * each getter returns its fixed default.
 */
public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    /**
     * Synchronized so that two threads calling at the same moment cannot create two instances.
     */
    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /** 1 plain premium price, 2 discount while an offer runs, 3 discount with strike-through and countdown. */
    public int getShopButtonVersion() {
        return 1;
    }

    /** 1 DialogWin, 2 DialogWinV2. */
    public int getVictoryDialogVersion() {
        return 1;
    }

    /** 2 shows the interstitial before the result dialog; any other value after leaving the level. */
    public int getAdsShowModeVersion() {
        return 1;
    }

    /** An interstitial on every this many chances. */
    public int getInterstitialInterval() {
        // With the value 3, one chance in three shows an interstitial.
        return 3;
    }

    public boolean isInterstitialEnabled() {
        return true;
    }

    public boolean isJourneyEnabled() {
        return false;
    }

    /** Hint videos allowed before a two-hour wait. */
    public int getHintsLimitForVideo() {
        return 3;
    }

    public boolean canBuyHintsForGems() {
        return true;
    }

    public boolean canUnlockPremiumGames() {
        return false;
    }

    public boolean isDemoVersionMode() {
        return true;
    }

    /** Milliseconds. */
    public int getPlayButtonRevealDuration() {
        // 1000 milliseconds is a one-second reveal.
        return 1000;
    }

    /** Hours from the first check until the game unlocks by itself. */
    public int getRopeUnlockTime() {
        // With 24, the game unlocks one day after the first check.
        return 24;
    }

    public int getLoopUnlockTime() {
        return 12;
    }

    public int getMazeUnlockTime() {
        return 48;
    }

    /** Days until the return-reward notification; 0 or less turns it off. */
    public int getReturnNotificationInterval() {
        // Returning 2 keeps the notification on, with a two-day wait.
        return 2;
    }
}
