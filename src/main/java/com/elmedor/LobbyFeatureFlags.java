/*
 * Singleton of boolean checks that decide which lobby options are offered, combining MfRAMService
 * visibility flags, FeatureFlag switches, BannerPolicy and limits on OpenGameCounter counts. The
 * three limits are read from MfLobbyService once, when the class initializes, and are never
 * refreshed.
 */
package com.elmedor;

import com.elmedor.mf.BannerPolicy;
import com.elmedor.mf.FeatureFlag;
import com.elmedor.mf.MfLobbyService;
import com.elmedor.mf.MfRAMService;

public final class LobbyFeatureFlags {

    public static final LobbyFeatureFlags INSTANCE = new LobbyFeatureFlags();

    private LobbyFeatureFlags() {
    }

    public final boolean isRedesignAndPoker() {
        return BannerPolicy.isActive() && isPokerAvailable();
    }

    public final boolean isStateReady() {
        SelfExclusionManager manager = SelfExclusionManager.INSTANCE;
        return manager.isEnabled() && manager.getStatus().isReady();
    }

    public final boolean isFeatureEnabled() {
        return AppConfig.Companion.get().isFeatureOn();
    }

    public final boolean isChallengesOnTableAvailable() {
        return MfRAMService.getInstance().isIceVisible() && FeatureFlag.CHALLENGES_ON_TABLE.on();
    }

    public final boolean isCasinoAvailable() {
        // Needs casino visibility, countOf(0) below the getMaxTotalGames limit and countOf(2)
        // below the getMaxCasinoGames limit; for example, with limits 10 and 3, counts 4 and 3
        // make it false.
        return MfRAMService.getInstance().isCasinoVisible() &&
            isBelowCasinoThreshold() &&
            OpenGameCounter.INSTANCE.countOf(2) < pokerThreshold;
    }

    public final boolean isPokerAvailable() {
        // Same shape as isCasinoAvailable, but it checks isWithPoker and compares countOf(1) with
        // the getMaxPokerGames limit.
        return MfRAMService.getInstance().isWithPoker() &&
            isBelowCasinoThreshold() &&
            OpenGameCounter.INSTANCE.countOf(1) < sportsThreshold;
    }

    public final boolean isSportsAvailable() {
        return MfRAMService.getInstance().isSportsVisible() && FeatureFlag.TABLE_SPORTS_BUTTON.on();
    }

    private boolean isBelowCasinoThreshold() {
        return OpenGameCounter.INSTANCE.countOf(0) < casinoThreshold;
    }

    public final int getSportsThreshold() {
        return sportsThreshold;
    }

    /**
     * True only when the banner policy is inactive, the mirror of the banner condition in
     * isRedesignAndPoker.
     */
    public final boolean isCasinoNotHidden() {
        return !BannerPolicy.isActive() && isCasinoAvailable();
    }

    public final boolean isDisabled() {

        // Returns false for every caller.
        return false;
    }

    private static final int casinoThreshold = MfLobbyService.getInstance().getMaxTotalGames();
    private static final int pokerThreshold = MfLobbyService.getInstance().getMaxCasinoGames();
    private static final int sportsThreshold = MfLobbyService.getInstance().getMaxPokerGames();
}
