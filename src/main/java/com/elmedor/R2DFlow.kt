package com.elmedor

/**
 * The registration (R2D) flows. [value] is the name a step of the lobby layouts "r2d-phone" and
 * "r2d-tablet" lists in its "flows" to appear in the flow; [category] groups the flows that share
 * their rules (the RMF flows end with the real-money checks). A flow that collects the player's
 * data asks before it is closed; on tablets the short flows show in the big dialog.
 */
enum class R2DFlow(val value: String, val category: String, private val collectsData: Boolean, private val bigDialog: Boolean) {
    SignUp("signup", "signup", true, false),
    PrivacyPolicy("privacy-policy", "policy", false, true),
    TermAgreement("term-agreement", "policy", false, true),
    RMF("rmf", "rmf", true, false),
    NativeRSAToken("rsa-token", "rsa-token", false, true),
    RMFSignUp("rmf-signup", "rmf", true, false),
    RMFCashier("rmf-cashier", "rmf", true, false),
    Deposit("deposit", "deposit", true, true),
    DepositLimits("deposit-limits", "deposit", true, true),
    ResponsibleGaming("responsible-gaming", "policy", false, true),
    ChangeAddress("change-address", "address", true, true);

    companion object {
        @JvmStatic
        fun fromName(name: String?): R2DFlow? = entries.firstOrNull { it.name == name }

        @JvmStatic
        fun usesBigDialog(flow: R2DFlow?): Boolean = flow?.bigDialog ?: false

        @JvmStatic
        fun canCloseWithoutConfirmation(flow: R2DFlow?): Boolean = flow?.collectsData != true
    }
}
