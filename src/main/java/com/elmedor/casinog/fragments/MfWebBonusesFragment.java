package com.elmedor.casinog.fragments;

import com.elmedor.mf.MfScreenNames;
import com.elmedor.mpbba.api.components.StarsWebFragment;
import com.elmedor.mpbba.api.components.WebComponentsEnums;
import java.math.BigInteger;

/**
 * The account's bonuses (sports, instant bonuses, free spins, mini-game tickets): the stars_web page
 * of the mode, with the package and the presentation.
 */
public class MfWebBonusesFragment extends StarsWebFragment {

    /**
     * The page of each mode, as the bonus screens show them.
     */
    private static final String[] PAGES = {"sn.sports.bonus.cash", "sn.sports.freebets", "sn.release.bonus",
            "sn.instant.bonus", "sn.instant.spins", "sn.instant.mgtickets"};

    public MfWebBonusesFragment initImplEx(WebComponentsEnums.WebBonusesMode mode, BigInteger packageId,
                                           MfScreenNames.MfPresentationMode presentationMode) {
        initPage(STARS_WEB, PAGES[mode.ordinal()], true, "mode", mode, "packageId", packageId, "presentationMode", presentationMode);
        return this;
    }
}
