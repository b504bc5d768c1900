/*
 * Declares lock and unlock hooks; implementers decide what each one guards.
 */
package com.elmedor

interface LockInterface {
    fun lock()

    fun unlock()
}
