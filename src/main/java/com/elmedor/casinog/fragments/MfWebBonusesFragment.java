package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

import com.elmedor.mf.MfScreenNames;
import com.elmedor.mpbba.api.components.WebComponentsEnums;

import java.math.BigInteger;

/**
 * The account's bonuses (sports, instant bonuses, free spins, mini-game tickets). Which page it
 * opens comes with the web containers; until then its init only hands the fragment back.
 */
public class MfWebBonusesFragment extends Fragment {

    public MfWebBonusesFragment initImplEx(WebComponentsEnums.WebBonusesMode mode, BigInteger packageId,
                                           MfScreenNames.MfPresentationMode presentationMode) {
        return this;
    }
}
