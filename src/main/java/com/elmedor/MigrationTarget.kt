package com.elmedor

import com.elmedor.mpsrv.Authentication

/**
 * The licence the game server moves the account to in a migration.
 */
object MigrationTarget {

    /**
     * Null when the lobby configuration names no licence for the server's target site.
     */
    val licenseId: String?
        get() = AppConfig.fromSiteId(Authentication.getMigrationTargetSiteId())?.code
}
