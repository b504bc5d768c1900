/*
 * Delegates lock and unlock to the wrapped Lock, which is a new ReentrantLock unless another is
 * passed.
 */
package com.elmedor

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockWrapper(protected val lock: Lock = ReentrantLock()) : LockInterface {
  override fun lock() {
    lock.lock()
  }

  override fun unlock() {
    lock.unlock()
  }
}
