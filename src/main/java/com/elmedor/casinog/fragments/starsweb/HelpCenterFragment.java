package com.elmedor.casinog.fragments.starsweb;

import com.elmedor.mf.MfLobbyService;
import com.elmedor.mpbba.api.components.StarsWebFragment;

/**
 * The help center: the page of the configuration's help tag, open on the page it is given (faq,
 * rules, ...), for any player.
 */
public class HelpCenterFragment extends StarsWebFragment {

    public HelpCenterFragment initialize(String params) {
        initPage(MfLobbyService.getInstance().getHelpCenterResolverTag(), "sn.help-center", false, "page", params);
        return this;
    }
}
