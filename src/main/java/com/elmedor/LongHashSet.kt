/*
 * Keeps a set of Long keys in open-addressed slots, with one control byte per slot packed eight to
 * a word in control, and keys at the same slot index. contains takes a seven-bit tag from the
 * key's hash and probes groups of eight control bytes, checking keys only where the tag may match.
 * joinToString, equals and hashCode walk control word by word and visit slots whose control byte
 * is below 128.
 */
package com.elmedor

internal sealed class LongHashSet {

  @JvmField
  var mask: Int = 0

  @JvmField
  var size: Int = 0

  @JvmField
  var control: LongArray = emptyControl

  @JvmField
  var keys: LongArray = SWARBinary.emptyKeys()

  val capacity: Int
    get() = mask

  fun contains(key: Long): Boolean {
    // The low seven bits of the mixed hash form the tag h2, and the remaining bits, wrapped by
    // mask, pick the first probe slot.
    val initialHash = key.hashCode() * -862048943
    val hash = initialHash xor (initialHash shl 16)
    val h2 = hash and 0x7f
    val mask = this.mask
    var probeIndex = (hash ushr 7) and mask
    var probeOffset = 0

    // Probe group by group until the key or an empty slot is found.
    while (true) {
      val control = this.control
      val wordIndex = probeIndex shr 3
      val bitOffset = (probeIndex and 7) shl 3
      val low = control[wordIndex] ushr bitOffset
      // Gathers eight control bytes from two words. For probeIndex 11, it takes bytes 3 to 7 of
      // word 1 and bytes 0 to 2 of word 2. When bitOffset is 0, the JVM shift by 64 acts as 0, so
      // the sign mask zeroes that term.
      val group = ((control[wordIndex + 1] shl (64 - bitOffset)) and ((-bitOffset.toLong()) shr 63)) or low

      val matches = (h2.toLong() * 0x0101010101010101L) xor group
      var bitmask = matches.inv() and (matches - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L

      // Search one group of entries for a match.
      while (bitmask != 0L) {
        // The lowest set bit's byte position plus probeIndex, wrapped by mask, is the slot, and
        // clearing that bit moves to the next candidate.
        val index = ((bitmask.countTrailingZeroBits() shr 3) + probeIndex) and mask
        if (keys[index] != key) {
          bitmask = bitmask and (bitmask - 1L)
          continue
        }
        return index >= 0
      }

      // Stop if the group contains an empty slot.
      if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
        return false
      }

      // The step grows by 8 each round, so probes visit p, p+8, p+24, p+48, each wrapped by mask.
      probeOffset += 8
      probeIndex = (probeIndex + probeOffset) and mask
    }
  }

  fun joinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "..."
  ): String {
    return buildString {
      append(prefix)

      val keys = this@LongHashSet.keys
      val control = this@LongHashSet.control
      val lastIndex = control.size - 2

      if (lastIndex >= 0) {
        var controlIndex = 0
        var count = 0

        while (true) {
          var slots = control[controlIndex]

          // Skip groups without any full slot.
          if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
            // Gives 8 before lastIndex and 7 at it: controlIndex 2 with lastIndex 2 gives inv(0) =
            // -1, which shifted right by 31 is 1.
            val slotsToIterate = 8 - ((controlIndex - lastIndex).inv() ushr 31)

            for (slotIndex in 0 until slotsToIterate) {
              if ((slots and 0xffL) < 128L) {
                val key = keys[(controlIndex shl 3) + slotIndex]

                // The default limit of -1 never triggers this. With limit 2, the third full slot
                // appends truncated and returns at once.
                if (count == limit) {
                  append(truncated)
                  return toString()
                }

                if (count != 0) {
                  append(separator)
                }

                append(key)
                count++
              }

              slots = slots shr 8
            }

            if (slotsToIterate != 8) break
          }

          if (controlIndex == lastIndex) break
          controlIndex++
        }
      }

      append(postfix)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    if (other !is LongHashSet) {
      return false
    }
    // With equal sizes and each key held once, finding every key of this set in other is enough.
    if (other.size != size) {
      return false
    }

    val keys = this.keys
    val control = this.control
    val lastIndex = control.size - 2

    if (lastIndex >= 0) {
      var controlIndex = 0
      while (true) {
        var slots = control[controlIndex]
        if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
          val slotsToIterate = 8 - ((controlIndex - lastIndex).inv() ushr 31)
          for (slotIndex in 0 until slotsToIterate) {
            if ((slots and 0xffL) < 128L && !other.contains(keys[(controlIndex shl 3) + slotIndex])) {
              return false
            }
            slots = slots shr 8
          }
          if (slotsToIterate != 8) {
            return true
          }
        }
        if (controlIndex == lastIndex) {
          return true
        }
        controlIndex++
      }
    }

    return true
  }

  override fun hashCode(): Int {
    val keys = this.keys
    val control = this.control
    val lastIndex = control.size - 2
    var hash = 0

    if (lastIndex >= 0) {
      var controlIndex = 0
      while (true) {
        var slots = control[controlIndex]
        if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
          val slotsToIterate = 8 - ((controlIndex - lastIndex).inv() ushr 31)
          for (slotIndex in 0 until slotsToIterate) {
            if ((slots and 0xffL) < 128L) {
              // Summing ignores slot order, so equal sets with different layouts hash alike.
              hash += keys[(controlIndex shl 3) + slotIndex].hashCode()
            }
            slots = slots shr 8
          }
          if (slotsToIterate != 8) {
            return hash
          }
        }
        if (controlIndex == lastIndex) {
          return hash
        }
        controlIndex++
      }
    }

    return hash
  }

  override fun toString(): String {

    return this.joinToString(
      separator = ", ",
      prefix = "[",
      postfix = "]"
    )
  }
}
