package com.elmedor.casinog.models

import com.elmedor.casinog.App
import ro.elmedor.casino.R

/**
 * A Spanish autonomous community (or autonomous city), as the sign-up lists them.
 */
data class Community(val name: String) {
    companion object {
        fun all(): List<Community> = App.getContext().resources.getStringArray(R.array.r2d_communities).map { Community(it) }
    }
}

/**
 * A country of citizenship, by its ISO 3166 code.
 */
data class Country(val isoCode: String)
