package com.elmedor.casinog.views

import com.elmedor.Navigator2

/**
 * The responsible-gaming message (the lobby's 18+ item), the screen "sn.responsible-gaming-message"
 * shows from its "rg-fr-info" configuration.
 */
class ResponsibleGamingMessageView {
    object Presenter {
        @JvmStatic
        fun show() = Navigator2.getInstance().showScreen("sn.responsible-gaming-message")
    }
}
