/*
 * Keeps the session's users, their per-user properties and a map from each follower to the user it
 * follows, all as reactive maps that other code can observe. registerUser adds a user with a color
 * bucket and ties that user's lifetime to cleanup that removes the user and every following pair
 * involving it. registerFollower and unregisterFollower edit the following map, and the query
 * methods only read it. Message texts come from a companion string table that is decoded on first
 * use and then cached.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.BackendUserSettings

/**
 * Subclasses supply the dispatch-thread check and the hook that runs when a follow request is
 * redirected to a further target.
 */
abstract class FollowMeManager(private val lifetime: Lifetime) {
  private val myUsers = com.jetbrains.rd.util.reactive.ViewableMap<ClientId, RdUserModel>()
  private val myUserProperties = com.jetbrains.rd.util.reactive.ViewableMap<RdUserId, RdUserProperties>()
  private val myFollowers = com.jetbrains.rd.util.reactive.ViewableMap<ClientId, ClientId>()

  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>();
  private var nextId = 0

  val telephonyUsersCounter: OptProperty<Int> = OptProperty(0)

  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers
  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers
  val connectedUsers: Map<ClientId, ConnectableUser>
    get() {
      return myConnectableUsers.toMap()
        .filter { (_, u) -> u.connected.value }
    }

  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  /**
   * Maps each following client to the client it follows
   */
  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers

  init {
    // Mirrors every entry of myUsers into myConnectableUsers for the manager's lifetime, wrapping
    // each user with a connected flag that starts as true; connectedUsers later filters on that
    // flag.
    flowInto(myUsers, lifetime, myConnectableUsers) { user -> ConnectableUser(user, Property(true)) }
  }

  /**
   * Holds one element for each registered user's color bucket, so that later registrations see
   * which buckets are taken.
   */
  private val occupiedColorBuckets: MutableList<Int> = ArrayList()

  protected abstract fun assertIsDispatchThread()
  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  protected fun initializeHostUser(lifetime: Lifetime) {
    registerUser(lifetime, ClientId.localId, BackendUserSettings.getHostUserName())
  }

  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    // The Long literal is truncated to its low 32 bits, giving the key this method passes to
    // decryptString.
    val stringKey = 114854720661975L.toInt()
    assertIsDispatchThread()
    assert(!users.containsKey(clientId)) { decryptString(-1294709460 - 63788, 1294840530 - 62401, stringKey) + clientId }
    // The bucket is chosen against the buckets already occupied and then recorded, so the next
    // user sees it as taken.
    var colorIndex = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(colorIndex)

    val user = RdUserId(clientId.value)
    val userProperties = RdUserProperties()

    // The view is set up before myUsers gets the user, so the connectable entry that flowInto adds
    // for this user is seen here, and its connected flag keeps driving userProperties.connected
    // until that entry's lifetime ends.
    connectableUsers.view(lifetime) { connectableUserLifetime, connectableUser ->
      if (connectableUser.key.value == user.clientIdValue) {
        connectableUser.value.connected.flowInto(connectableUserLifetime, userProperties.connected)
      }
    }

    myUserProperties[user] = userProperties
    val userModel = RdUserModel(user, userName, colorIndex)
    myUsers[clientId] = userModel

    LOG.debug {
      decryptString(-1294709460 - 63787, -1294840530 + 57399, stringKey) + userName +
      decryptString(-1294709460 - 63786, 1294709460 + 60720, stringKey) + clientId.value
    }

    // cleanup abandoned followers
    lifetime.onTermination {
      val terminationKey = 111163141703626L.toInt()
      assertIsDispatchThread()

      assert(users.containsKey(clientId)) { decryptString(798216300 - 54888, 798216300 - 59173, terminationKey) + clientId.value }
      LOG.debug {
        decryptString(798216300 - 54885, 798216300 - 55556, terminationKey) + userName +
        decryptString(798216300 - 54886, -798085230 - 46870, terminationKey) + clientId.value
      }

      // MutableList<Int>.remove(element) removes one matching value, not the element at that
      // index.
      occupiedColorBuckets.remove(colorIndex)

      myUsers.remove(clientId)
      myUserProperties.remove(user)
      myFollowers.remove(clientId)

      // A snapshot is iterated because entries are removed inside the loop. For example, if B and
      // C both follow A, ending A's lifetime drops B→A and C→A, and A's own entry was already
      // removed just above.
      for ((follower, whom) in followers.toList()) {
        if (whom == clientId) {
          myFollowers.remove(follower)
        }
      }
    }
  }

  fun getUser(clientId: ClientId): RdUserModel {
    val stringKey = 101326219466040L.toInt()
    assertIsDispatchThread()

    // Throws IllegalStateException for a client that was never registered or has already
    // terminated.
    return users[clientId] ?: error(decryptString(-648927570 - 48587, 648927570 + 49622, stringKey) + clientId)
  }

  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return userProperties[rdUserId]
  }

  /**
   * @see getUserProperties
   */
  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    val stringKey = 93812932996932L.toInt()
    assertIsDispatchThread()

    // Unlike the RdUserId overload, this one throws instead of returning null; it builds the
    // RdUserId from the client's value.
    return userProperties[RdUserId(clientId.value)] ?: error(decryptString(-2037614220 - 42711, -2037614220 - 37379, stringKey) + clientId)
  }

  /**
   * Makes [who] follow [whom].
   */
  fun registerFollower(who: ClientId, whom: ClientId) {
    val stringKey = 137959677432370L.toInt()
    assertIsDispatchThread()
    assert(who != whom) { decryptString(1032962670 - 37506, 1032962670 - 48155, stringKey) + who }


    val whoUser = getUser(who)
    val whomUser = getUser(whom)
    LOG.info(decryptString(1032962670 - 37503, -1032962670 + 36589, stringKey) + whoUser.name +
             decryptString(1032962670 - 37504, 1032962670 - 36666, stringKey) + who +
             decryptString(1032962670 - 37501, -1032962670 + 37792, stringKey) + whomUser.name +
             decryptString(1032962670 - 37502, -1032962670 + 43785, stringKey) + whom)

    // the client that [whom] follows, if any
    val transitiveFollowId = followers[whom]
    // The direct pair is stored first and replaces any earlier target of who; it stays only when
    // no redirect follows.
    myFollowers[who] = whom // override previous following pair

    // Example: A asks to follow B while B follows C, so transitiveFollowId is C and A ends up
    // mapped to C. If B follows nobody, A→B stays.
    if (transitiveFollowId == null) {
      return // registered without transitive following
    }
    // If B already follows A and A asks to follow B, A→B is kept, leaving the two users following
    // each other.
    if (transitiveFollowId == who) {
      return // registered without transitive following (back reference)
    }

    // follow transitively the client that [whom] follows
    myFollowers[who] = transitiveFollowId

    // The hook runs after the map is updated. The redirect goes only one step: if C itself follows
    // D, A still points to C.
    onFollowingRetargeted(transitiveFollowId, who, whomUser)
  }

  /**
   * Stops [who] from following anyone.
   */
  fun unregisterFollower(who: ClientId) {
    val stringKey = 114182284479984L.toInt()
    assertIsDispatchThread()

    val whoUser = getUser(who)
    LOG.info(decryptString(578936190 - 11598, -578936190 - 4475, stringKey) + whoUser.name +
             decryptString(578936190 - 11591, 578936190 - 16154, stringKey) + who +
             decryptString(578936190 - 11592, -578936190 - 8528, stringKey))
    // getUser above fails for an unknown client; for a known client that follows nobody, this
    // remove changes nothing.
    myFollowers.remove(who)
  }

  fun isHostFollowingClient(whom: ClientId): Boolean {
    return isFollowing(ClientId.localId /*host*/, whom /*client*/)
  }

  fun isClientFollowingHost(who: ClientId): Boolean {
    return isFollowing(who /*client*/, ClientId.localId /*host*/)
  }

  /**
   * Returns whether [who] follows [whom].
   */
  fun isFollowing(who: ClientId, whom: ClientId): Boolean {
    // A client that follows nobody maps to null, which never equals a ClientId, so the answer is
    // false.
    return followers[who] == whom
  }

  /**
   * True when either user follows the other, so the argument order does not matter.
   */
  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2) || isFollowing(user2, user1)
  }

  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFollowing(who = ClientId.localId, whom = client) || isFollowing(who = client, whom = ClientId.localId)
  }

  fun getFollowers(whom: ClientId): List<ClientId> {
    // Only direct entries are counted, and because registerFollower redirects followers, they
    // appear under their final target.
    return followers.entries.filter { f -> f.value == whom }.map { it.key }.toList()
  }

  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    return getFollowers(whom).filter { it != ClientId.localId }.toList()
  }


  companion object {
    /**
     * Applied by unpackStrings in turn by position within a chunk, modulo 7.
     */
    private val CHUNK_MASKS = intArrayOf(82, 6, 7, 95, 103, 85, 79)

    /**
     * Indexed by the low byte of an entry's first char to get the shift that decryptString
     * subtracts from both starting masks.
     */
    private val DECRYPT_SHIFTS = intArrayOf(
      88, 219, 99, 25, 221, 183, 130, 145, 48, 155, 100, 73, 230, 121, 59, 228,
      229, 137, 235, 45, 10, 107, 164, 144, 156, 18, 95, 33, 46, 112, 211, 92,
      89, 60, 105, 215, 179, 188, 241, 149, 233, 140, 195, 253, 176, 2, 178, 239,
      135, 30, 198, 175, 250, 186, 167, 226, 61, 182, 78, 62, 12, 244, 124, 163,
      51, 32, 4, 69, 142, 52, 72, 216, 11, 217, 181, 189, 90, 180, 255, 103,
      117, 212, 171, 74, 197, 36, 58, 207, 125, 218, 243, 20, 238, 199, 110, 201,
      222, 191, 192, 108, 63, 148, 208, 150, 143, 210, 16, 245, 94, 147, 134, 133,
      231, 15, 162, 42, 101, 96, 28, 157, 138, 249, 26, 115, 97, 5, 84, 80,
      27, 200, 114, 225, 254, 252, 113, 47, 151, 109, 196, 41, 102, 234, 54, 236,
      152, 173, 34, 57, 1, 132, 83, 68, 104, 170, 13, 139, 119, 126, 248, 136,
      193, 50, 37, 240, 205, 118, 146, 165, 131, 87, 220, 111, 223, 77, 120, 35,
      214, 19, 169, 55, 185, 129, 67, 123, 247, 202, 31, 213, 158, 172, 70, 17,
      0, 154, 22, 82, 206, 161, 141, 9, 8, 174, 81, 242, 38, 39, 184, 209,
      3, 237, 21, 194, 224, 29, 160, 14, 159, 166, 106, 116, 127, 93, 24, 168,
      251, 64, 85, 177, 66, 23, 232, 246, 56, 122, 76, 75, 187, 98, 153, 6,
      91, 43, 79, 204, 40, 7, 86, 49, 128, 203, 71, 44, 227, 65, 53, 190
    )

    // string table packed in two blobs, each chunk followed by the length of the next one
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(33).also {
      val count = unpackStrings("", 8, 61, it, 0)
      // The second blob fills the slots after the ones the first call used, so both blobs share
      // one table.
      unpackStrings("", 13, 55, it, count)
    }
    /**
     * Cache matching encodedStrings slot for slot; an entry is filled the first time decryptString
     * reaches that slot.
     */
    private val decodedStrings = arrayOfNulls<String>(33)

    private val LOG = logger<FollowMeManager>()

    /**
     * Returns the project-level service registered for FollowMeManager.
     */
    fun getInstance(project: Project): FollowMeManager {
      return project.service<FollowMeManager>()
    }

    /**
     * Reads chunks one after another: the first chunk is firstLength chars long, and after each
     * chunk a single char gives the next chunk's length. Each char is xored with key xor
     * CHUNK_MASKS[i % 7], where i is its position in the chunk. Returns the next free slot.
     */
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) {
          return count
        }
        length = blob[position].code
        position++
      }
    }

    // decodes a table entry once and caches it
    private fun decryptString(slot: Int, seed: Int, key: Int): String {
      // The same slot and key always give the same index, so a string decoded once is reused by
      // every later call with those arguments.
      val index = (slot xor key xor 0x3dd3) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = DECRYPT_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Wraps into 0..255. For example, a low byte of 52 with a shift of 80 gives -28, which
        // becomes 228.
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // The mask is rotated right by 3 within 8 bits and xored with the char just decoded,
            // so each decoded char sets the mask for the next char of the same parity. Even and
            // odd positions form two separate chains.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded text is stored so later calls with the same slot skip the decoding loop.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
