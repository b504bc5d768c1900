package com.elmedor

/**
 * The sites whose sign-up asks for the national document: Spain (DNI, NIE for foreigners) and
 * Romania (CNP), by the code of the licence the session runs under.
 */
sealed class Site(val code: String)

object SpainSite : Site("es")

object RomaniaSite : Site("ro")

/**
 * The site of the session: the one of the current licence, null for a site without its own rules.
 */
object SiteConfig {
    @JvmStatic
    val instance: SiteConfig get() = this

    fun currentSite(): Site? = listOf(SpainSite, RomaniaSite).firstOrNull { it.code == AppConfig.getCurrent().code }
}
