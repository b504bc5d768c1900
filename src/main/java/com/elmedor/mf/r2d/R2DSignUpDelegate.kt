package com.elmedor.mf.r2d

/**
 * A sign-up field the server may ask to clear (e.g. a refused password). It is registered from its
 * creation until unregister().
 */
abstract class R2DSignUpDelegate {
    init {
        delegates.add(this)
    }

    abstract fun clearField(text: String)

    fun unregister() {
        delegates.remove(this)
    }

    companion object {
        private val delegates = ArrayList<R2DSignUpDelegate>()

        /** Clears every registered field. */
        fun clearFields(text: String) = delegates.toList().forEach { it.clearField(text) }
    }
}
