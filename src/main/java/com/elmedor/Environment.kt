package com.elmedor

import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfRAMService

/**
 * The market the player signs up in, as the registration configuration names it: a restricted
 * market (its "restricted-markets" list of countries) withholds options such as "no deposit
 * limits", unless the country is among its "restriction-exempt-markets". Neither list is set
 * unless the configuration sets it.
 */
object Environment {
    private fun listed(key: String): Boolean =
        MfJson.toStringList(MfJson.toArrayOrNull(MfLobbyServiceExt.getElement("cfg", "native_pam_screens.r2d", key))).contains(MfRAMService.getInstance().userInfoCountryCode)

    @JvmStatic
    fun isRestrictedMarket(): Boolean = listed("restricted-markets")

    @JvmStatic
    fun isRestrictionExempt(): Boolean = listed("restriction-exempt-markets")

    @JvmStatic
    fun isPhoneLayout(): Boolean = DeviceScreenInfo.isPhone()

    /** An R2D flow (sign-up, real money, ...) is open. */
    @JvmStatic
    fun isRegistrationFlow(): Boolean = R2dFlowLauncher.running

    /** The address can be searched by its postcode (the configuration's address lookup). */
    @JvmStatic
    fun isPostcodeSearchEnabled(): Boolean = AppConfig.instance.isAddressLookupEnabled

    /** Wide screens put the town and the postcode side by side. */
    @JvmStatic
    fun isSideBySidePostcodeLayout(): Boolean = !isPhoneLayout()
}
