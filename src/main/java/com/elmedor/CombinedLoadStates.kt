/*
 * Bundles the refresh, prepend and append load states with the source and optional mediator
 * LoadStates, and gives the bundle value equality. equals, hashCode and toString all use these
 * five fields. Two instances with equal fields therefore compare equal, hash alike and print
 * alike.
 */
package com.elmedor

import androidx.paging.LoadState
import androidx.paging.LoadStates

/**
 * Load states combined from the source and, if present, the mediator.
 */
class CombinedLoadStates(
    val refresh: LoadState,

    val prepend: LoadState,

    val append: LoadState,

    val source: LoadStates,

    /**
     * `null` when there is no mediator.
     */
    val mediator: LoadStates? = null
) {

    /**
     * True only when source and, if present, mediator both satisfy isIdle.
     */
    private val allStatesMatch: Boolean = source.isIdle
            && (mediator == null || mediator.isIdle)


    /**
     * True when source or, if present, mediator satisfies hasError.
     */
    private val anyStateMatches: Boolean = source.hasError
            || (mediator != null && mediator.hasError)


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The exact-class check means an instance of a subclass never equals a plain
        // CombinedLoadStates, even when every field matches.
        if (other == null || CombinedLoadStates::class.java != other.javaClass) {
            return false
        }

        val that = other as CombinedLoadStates

        if (refresh != that.refresh) {
            return false
        }
        if (prepend != that.prepend) {
            return false
        }
        if (append != that.append) {
            return false
        }
        if (source != that.source) {
            return false
        }
        // This is a null-aware comparison. Two null mediators count as equal, and a null mediator
        // never equals a non-null one.
        if (if (mediator != null) mediator != that.mediator else that.mediator != null) {
            return false
        }

        return true
    }


    override fun hashCode(): Int {
        var result = refresh.hashCode()
        result = 31 * result + prepend.hashCode()
        result = 31 * result + append.hashCode()
        result = 31 * result + source.hashCode()
        // A null mediator adds 0, which keeps the hash consistent with equals treating two null
        // mediators as equal.
        result = 31 * result + (mediator?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "CombinedLoadStates(refresh=" + refresh +
                ", prepend=" + prepend +
                ", append=" + append +
                ", source=" + source +
                ", mediator=" + mediator + ")"
    }
}
