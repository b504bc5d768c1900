package com.elmedor

/**
 * The Ontario licence, whose page tells a player outside the province that it is not served.
 */
object OntarioLicense : AppConfig("caon")
