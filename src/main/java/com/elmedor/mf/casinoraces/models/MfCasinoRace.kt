package com.elmedor.mf.casinoraces.models

/**
 * A casino race as the casino web services send it, read by Gson.
 */
class MfCasinoRace {
    val id: String? = null
}
