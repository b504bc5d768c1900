package com.elmedor

/**
 * The EU licence: the one an account migrates to from the "migrate-eu" prompt, and whose lobby
 * texts give the prompt's page.
 */
object EuLicense : AppConfig("eu")
