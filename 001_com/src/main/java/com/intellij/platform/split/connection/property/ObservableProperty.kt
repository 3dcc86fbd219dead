/*
 * Holds a ConnectionGuard value, guarded by a lock, and notifies subscribers of each change it
 * accepts. Every write goes through assignIfChanged, which compares, validates and stores the new
 * value while holding a reentrant lock; the change signal fires afterwards, outside the lock.
 * setIfChanged only writes when the current value is ConnectionState or ConnectedState, and
 * setAndRun runs its block only when that write succeeds. The error messages used by the
 * transition checks are rebuilt at run time by decryptString from tables in the companion object.
 */
package com.intellij.platform.split.connection.property

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ObservableProperty : IProperty<ConnectionGuard>, IPropertyViewWithFlow<ConnectionGuard> {
  /**
   * Reentrant, so assignIfChanged can take it again while setIfChanged already holds it.
   */
  private val lock = ReentrantLock()

  /**
   * Starts at ConnectionState. After that only reset can store ConnectionState, because
   * assignIfChanged refuses it as a new value.
   */
  private var backing: ConnectionGuard = ConnectionState

  override var value: ConnectionGuard
    get() = backing
    set(newValue) {
      // Writing a value equal to the current one stores nothing and fires nothing.
      if (assignIfChanged(newValue)) {
        changeSignal.fire(newValue)
      }
    }

  /**
   * Goes through the value setter, so it gets the same checks and notification.
   */
  override fun set(value: ConnectionGuard) {
    this.value = value
  }

  private val changeSignal: Signal<ConnectionGuard> = Signal()
  override val change: ISource<ConnectionGuard>
    get() = changeSignal

  /**
   * Returns false without calling assignIfChanged when the current value is neither
   * ConnectionState nor ConnectedState. So, for example, a write while Established neither stores
   * anything nor throws.
   */
  fun setIfChanged(newValue: ConnectionGuard): Boolean {
    val newValueAssigned = lock.withLock {
      val requireProperty: () -> Boolean = {
        val current = backing
        if (current != ConnectionState && current != ConnectedState) {
          false
        }
        else {
          assignIfChanged(newValue)
        }
      }
      requireProperty()
    }
    // Handlers are called after the lock is released, so they don't run while holding it.
    if (newValueAssigned) {
      changeSignal.fire(newValue)
    }
    return newValueAssigned
  }

  fun setAndRun(newValue: ConnectionGuard, block: () -> Unit) {
    // The block runs only after the value is stored and subscribers have been told.
    if (!setIfChanged(newValue)) {
      return
    }
    block()
  }

  override fun advise(lifetime: Lifetime, handler: (ConnectionGuard) -> Unit) {
    // A dead lifetime gets neither the initial call nor a subscription.
    if (!lifetime.isAlive) return
    // Assignments take the same lock, so no new value can be stored between the initial dispatch
    // and the subscription.
    lock.withLock {
      // immediately dispatch on the current value
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  /**
   * Puts the property back into the [ConnectionState] initial state without firing a change.
   */
  fun reset() {
    // Writes the field directly. This skips the check that forbids ConnectionState, and
    // subscribers are not told.
    lock.withLock { backing = ConnectionState }
  }

  /**
   * @return true if value was changed.
   */
  private fun assignIfChanged(newValue: ConnectionGuard): Boolean = lock.withLock {
    // This key is passed to every decryptString call in this method, where it is combined with
    // each selector and seed.
    val key = 83915505801190L.toInt()
    val current = backing
    // Equal values return before any check, so re-setting ConnectionState while in it does not
    // throw.
    if (current == newValue) return false

    // check throws IllegalStateException, and the message includes the current value.
    check(newValue != ConnectionState) {
      decryptString(434759190 + 7071, 434759190 + 32034, key) + current +
      decryptString(434759190 + 7068, 434759190 + 28981, key)
    }

    // Only the else branch stores a value. Example: ConnectedState to Established is stored and
    // returns true. From then on, another Established or a Dc returns false and keeps the old
    // value, while Transient or ConnectedState throws via error.
    when (current) {
      is Established -> when (newValue) {
        is ConnectionState -> error(decryptString(434759190 + 7069, 434759190 + 11181, key))
        is Established -> false
        is Dc -> false
        is Transient -> error(decryptString(434759190 + 7066, 434759190 + 33400, key) + current +
                              decryptString(434759190 + 7067, 434759190 + 23840, key) + newValue)
        is ConnectedState -> error(decryptString(434759190 + 7080, 434759190 + 8867, key) + current +
                                   decryptString(434759190 + 7081, 434759190 + 28105, key) + newValue)
      }

      is Transient -> when (newValue) {
        is ConnectionState -> error(decryptString(434759190 + 7078, -434759190 - 24678, key))
        is Established -> error(decryptString(434759190 + 7080, 434759190 + 8867, key) + current +
                                decryptString(434759190 + 7081, 434759190 + 28105, key) + newValue)
        is Dc -> false
        is Transient -> false
        is ConnectedState -> error(decryptString(434759190 + 7080, 434759190 + 8867, key) + current +
                                   decryptString(434759190 + 7081, 434759190 + 28105, key) + newValue)
      }

      is Dc -> when (newValue) {
        is ConnectionState -> error(decryptString(434759190 + 7078, -434759190 - 24678, key))
        is Established, is ConnectedState, is Transient ->
          error(decryptString(434759190 + 7080, 434759190 + 8867, key) + current +
                decryptString(434759190 + 7081, 434759190 + 28105, key) + newValue)
        is Dc -> false
      }

      else -> {
        backing = newValue
        true
      }
    }
  }

  fun asFlow(): Flow<ConnectionGuard> = PropertyFlow(this)

  companion object {
    // init XORs each character with an entry from here, chosen by the character's position modulo
    // 7.
    private val SEGMENT_KEYS = intArrayOf(33, 53, 112, 25, 49, 125, 99)

    // decryptString indexes this with the low byte of an entry's first character to get its key
    // offset.
    private val CHAR_KEYS = intArrayOf(
      129, 165, 3, 241, 136, 160, 96, 99, 64, 156,
      185, 189, 153, 167, 67, 147, 82, 85, 208, 52,
      254, 80, 43, 215, 168, 53, 40, 142, 2, 128,
      120, 242, 175, 0, 73, 233, 144, 181, 194, 187,
      123, 78, 169, 72, 115, 221, 54, 90, 4, 226,
      14, 13, 213, 159, 143, 39, 132, 130, 243, 251,
      49, 1, 87, 97, 58, 218, 94, 229, 108, 206,
      32, 37, 71, 171, 234, 34, 201, 57, 109, 155,
      232, 193, 198, 111, 154, 119, 219, 170, 118, 125,
      203, 238, 105, 56, 101, 205, 248, 158, 245, 253,
      161, 137, 204, 107, 19, 63, 224, 8, 237, 117,
      29, 48, 217, 30, 81, 157, 88, 192, 210, 68,
      84, 216, 50, 138, 113, 23, 145, 55, 91, 236,
      26, 252, 152, 10, 92, 41, 7, 103, 95, 12,
      66, 33, 191, 121, 182, 214, 141, 178, 110, 28,
      190, 6, 244, 225, 246, 223, 22, 207, 149, 255,
      124, 42, 131, 195, 36, 196, 177, 139, 209, 183,
      230, 172, 61, 35, 65, 116, 166, 250, 135, 126,
      104, 200, 179, 176, 112, 184, 162, 20, 93, 16,
      59, 38, 5, 150, 47, 180, 83, 74, 60, 220,
      151, 24, 133, 31, 199, 51, 75, 228, 89, 148,
      127, 202, 11, 15, 140, 62, 174, 240, 18, 70,
      76, 249, 173, 114, 222, 77, 163, 79, 212, 21,
      86, 134, 100, 188, 146, 247, 25, 44, 164, 27,
      9, 239, 122, 186, 46, 102, 211, 227, 235, 45,
      231, 106, 98, 197, 17, 69
    )

    // Raw entries built by init, thirteen slots, indexed the same way as the cache below.
    private val encryptedStrings: Array<String?>
    // Lazily filled cache: each slot is decoded at most once and then reused.
    private val decryptedStrings: Array<String?>

    init {
      // Splits the length-prefixed data into table entries and unmasks each one.
      val strings = arrayOfNulls<String>(13)
      var count = 0
      var data = ""
      var length = data.length
      var segmentLength = 8
      var position = -1
      var xorBase = 60
      var secondPass = false
      // Each round reads one segment. A single character after it gives the next segment's length.
      // When the data runs out, a second pass runs with another XOR base, and then the loop ends.
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (xorBase xor SEGMENT_KEYS[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < length) {
          segmentLength = data[position].code
          continue
        }
        if (secondPass) break
        data = ""
        length = data.length
        segmentLength = 8
        position = -1
        xorBase = 104
        secondPass = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(13)
    }

    // Decodes the table entry selected by the arguments and caches the result.
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // Masked to 16 bits, the result must land on one of the thirteen slots.
      val index = (selector xor key xor 0x1650) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = CHAR_KEYS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtraction wraps into 0..255. Example: low byte 10 with offset 30 gives -20, which
        // becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by three bits within a byte, then mixes in the decoded
            // character. Example: key 9 gives (1 or 288) and 0xff = 33 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
