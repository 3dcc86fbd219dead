/*
 * Keeps the thin client's view of collaboration users in step with a shared reactive UserModel.
 * bindWithModel subscribes to the model's users, followers, follow target and follow requests, and
 * mirrors them into the inherited user-manager state. Public methods such as startFollowing,
 * requestFollowing and jumpTo write back into the same model, so bindWithModel must run first.
 * Remote follow and stop-follow requests are handled only when
 * UserRequestFollowingCookie.isLocalChange() is false, while this class fires its own requests
 * inside UserRequestFollowingCookie.using. A companion builds a table of encoded text and decodes
 * entries on demand for log and error messages.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto

class ThinClientUserManager(project: Project) : UserManager(project) {

  companion object {
    /**
     * Holds the 31 entries produced by init, in the order they appear across both blobs;
     * decodedStrings is a same-sized cache that stays null per slot until decodeString first fills
     * it.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Builds the encoded string table from two length-prefixed blobs.
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 7
      var mask = 35
      var position = -1
      var lastBlob = false
      // Each pass reads a chunk, XORs every character with mask xor chunkKey(j), and stores it.
      // The character right after the chunk gives the next chunk's length, and the position++ at
      // the top of the loop steps over that length character.
      while (true) {
        position++
        val chunk = blob.substring(position, position + chunkLength).toCharArray()
        for (j in chunk.indices) {
          // With mask 35 the key for j = 0 is 35 xor 28 = 63. At j = 7 the key wraps back to 28
          // because chunkKey works on the position modulo 7.
          chunk[j] = (chunk[j].code xor (mask xor chunkKey(j))).toChar()
        }
        strings[count++] = String(chunk).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // The first blob's end switches to the second blob with mask 33 and a first chunk of 8.
        // The end of the second blob stops the loop, so its entries follow the first blob's in the
        // table.
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 8
        position = -1
        mask = 33
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    private val logger = logger<ThinClientUserManager>()

    /**
     * Repeating seven-value key indexed by position modulo 7; for example, position 9 gives 9 % 7
     * = 2 and so 99.
     */
    private fun chunkKey(position: Int): Int = when (position % 7) {
      0 -> 28
      1 -> 39
      2 -> 99
      3 -> 119
      4 -> 12
      5 -> 48
      else -> 67
    }

    /**
     * Fixed byte-to-byte mapping for inputs 0..254, with any other input mapping to 108.
     * decodeString applies it to the low byte of an entry's first character to get the shift for
     * both running keys.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 154
      1 -> 211
      2 -> 26
      3 -> 130
      4 -> 153
      5 -> 163
      6 -> 12
      7 -> 164
      8 -> 129
      9 -> 160
      10 -> 233
      11 -> 92
      12 -> 247
      13 -> 77
      14 -> 39
      15 -> 242
      16 -> 102
      17 -> 19
      18 -> 171
      19 -> 18
      20 -> 234
      21 -> 177
      22 -> 142
      23 -> 35
      24 -> 133
      25 -> 59
      26 -> 94
      27 -> 190
      28 -> 100
      29 -> 173
      30 -> 76
      31 -> 117
      32 -> 168
      33 -> 83
      34 -> 25
      35 -> 17
      36 -> 170
      37 -> 45
      38 -> 145
      39 -> 196
      40 -> 48
      41 -> 114
      42 -> 119
      43 -> 214
      44 -> 144
      45 -> 174
      46 -> 195
      47 -> 248
      48 -> 138
      49 -> 229
      50 -> 22
      51 -> 38
      52 -> 70
      53 -> 212
      54 -> 202
      55 -> 221
      56 -> 231
      57 -> 150
      58 -> 0
      59 -> 244
      60 -> 216
      61 -> 147
      62 -> 203
      63 -> 249
      64 -> 55
      65 -> 40
      66 -> 238
      67 -> 54
      68 -> 149
      69 -> 109
      70 -> 11
      71 -> 227
      72 -> 123
      73 -> 78
      74 -> 187
      75 -> 169
      76 -> 87
      77 -> 152
      78 -> 62
      79 -> 226
      80 -> 53
      81 -> 28
      82 -> 93
      83 -> 43
      84 -> 124
      85 -> 140
      86 -> 57
      87 -> 205
      88 -> 201
      89 -> 146
      90 -> 6
      91 -> 139
      92 -> 41
      93 -> 90
      94 -> 148
      95 -> 64
      96 -> 178
      97 -> 240
      98 -> 180
      99 -> 182
      100 -> 98
      101 -> 198
      102 -> 81
      103 -> 65
      104 -> 185
      105 -> 52
      106 -> 110
      107 -> 113
      108 -> 63
      109 -> 223
      110 -> 228
      111 -> 71
      112 -> 158
      113 -> 235
      114 -> 31
      115 -> 132
      116 -> 232
      117 -> 74
      118 -> 183
      119 -> 156
      120 -> 67
      121 -> 128
      122 -> 172
      123 -> 107
      124 -> 44
      125 -> 254
      126 -> 115
      127 -> 86
      128 -> 239
      129 -> 49
      130 -> 189
      131 -> 89
      132 -> 101
      133 -> 237
      134 -> 32
      135 -> 99
      136 -> 121
      137 -> 210
      138 -> 95
      139 -> 5
      140 -> 7
      141 -> 51
      142 -> 251
      143 -> 215
      144 -> 46
      145 -> 8
      146 -> 197
      147 -> 219
      148 -> 125
      149 -> 80
      150 -> 30
      151 -> 191
      152 -> 161
      153 -> 66
      154 -> 82
      155 -> 166
      156 -> 206
      157 -> 192
      158 -> 236
      159 -> 245
      160 -> 246
      161 -> 9
      162 -> 225
      163 -> 126
      164 -> 29
      165 -> 255
      166 -> 61
      167 -> 241
      168 -> 213
      169 -> 69
      170 -> 200
      171 -> 33
      172 -> 243
      173 -> 208
      174 -> 165
      175 -> 34
      176 -> 13
      177 -> 60
      178 -> 193
      179 -> 127
      180 -> 220
      181 -> 36
      182 -> 199
      183 -> 188
      184 -> 3
      185 -> 20
      186 -> 250
      187 -> 175
      188 -> 179
      189 -> 181
      190 -> 73
      191 -> 135
      192 -> 50
      193 -> 134
      194 -> 162
      195 -> 10
      196 -> 184
      197 -> 120
      198 -> 136
      199 -> 42
      200 -> 56
      201 -> 4
      202 -> 118
      203 -> 27
      204 -> 1
      205 -> 194
      206 -> 141
      207 -> 14
      208 -> 159
      209 -> 218
      210 -> 155
      211 -> 91
      212 -> 157
      213 -> 21
      214 -> 151
      215 -> 116
      216 -> 111
      217 -> 105
      218 -> 84
      219 -> 209
      220 -> 75
      221 -> 222
      222 -> 104
      223 -> 16
      224 -> 68
      225 -> 224
      226 -> 15
      227 -> 137
      228 -> 88
      229 -> 72
      230 -> 217
      231 -> 207
      232 -> 106
      233 -> 122
      234 -> 252
      235 -> 112
      236 -> 143
      237 -> 97
      238 -> 204
      239 -> 131
      240 -> 2
      241 -> 23
      242 -> 186
      243 -> 24
      244 -> 58
      245 -> 253
      246 -> 176
      247 -> 85
      248 -> 96
      249 -> 37
      250 -> 47
      251 -> 103
      252 -> 79
      253 -> 230
      254 -> 167
      else -> 108
    }

    // Decodes an entry of the encoded string table and caches the result.
    private fun decodeString(selector: Int, key: Int, seed: Int): String {
      // The table slot comes from selector xor seed xor a constant, cut to 16 bits. It must land
      // in 0..30, or the array access throws.
      val index = (selector xor seed xor 0xffffb2d7.toInt()) and 0xffff
      // A cached slot returns at once, so each entry is decoded and interned at most once per
      // successful call.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = substitution(chars[0].code and 0xff)
      val mixed = key xor seed
      // The even key is the low byte of key xor seed minus the shift, wrapped into 0..255. For
      // example, a low byte of 10 and a shift of 20 give -10 + 256 = 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key uses the second byte of key xor seed in the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions keep separate running keys. After each character, its key is
      // rotated right by 3 within 8 bits (the bits shifted above 255 are masked off) and XORed
      // with the character just decoded. Each output character therefore depends on every earlier
      // one of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * Set only by bindWithModel; any member that reads it before that call throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var model: UserModel

  /**
   * Returns true only when this frontend process is the controller.
   */
  fun getCwmActionsAllowed(): Boolean {
    if (FrontendProcessInfo.isController) {
      return true
    }

    return false
  }

  internal fun bindWithModel(userModel: UserModel) {
    model = userModel

    // For the lifetime of each connectable user's entry, that user's connected flag follows the
    // model's per-user connected property. A user with no properties entry is left unbound.
    connectableUsers.view(serviceLifetime) { lt, _, connectableUser ->
      val properties = model.userProperties[connectableUser.user.userId] ?: return@view

      properties.connected.flowInto(lt, connectableUser.connected)
    }

    // Every model user is registered under a copy whose name has disallowed characters removed, so
    // the base class never sees the raw name.
    model.users.view(serviceLifetime) { lt, _, user -> registerUser(lt, user.sanitizeUser()) }

    // A follower id must resolve to a known model user, otherwise error() throws. addUnique ties
    // the list entry to this follower's lifetime.
    model.followers.view(serviceLifetime) { lt, _, followerId ->
      val follower = model.users[followerId]
                     ?: error(decodeString(-186947256, 186961202, 13056887544720L.toInt()) + followerId +
                              decodeString(-186947241, 186956757, 13056887544720L.toInt()))
      logger.debug {
        decodeString(-186947242, 186952469, 13056887544720L.toInt()) + follower.userId.clientIdValue +
        decodeString(-186947243, -186943795, 13056887544720L.toInt()) + follower.name
      }

      followersList.addUnique(lt, follower)
    }

    model.follow.advise(serviceLifetime) { followUserId ->
      if (followUserId == null) {
        logger.debug { decodeString(310636162, -310616379, 117226526760006L.toInt()) }
      }
      else {
        logger.debug { decodeString(310636165, 310639870, 117226526760006L.toInt()) + followUserId }
      }
      // A null follow id clears the lead. An id missing from users also yields null, because the
      // map lookup returns null.
      leadProperty.value = if (followUserId == null) null else model.users[followUserId]
    }

    // Handles only requests that did not come from this client. The user is asked through a
    // notification, and startFollowing runs only from that callback.
    model.followingRequest.advise(serviceLifetime) { following ->
      if (!UserRequestFollowingCookie.isLocalChange()) {
        val user = model.users[following.userId]
                   ?: error(decodeString(676656362, -676654821, 124909857228331L.toInt()) + following.userId +
                            decodeString(676656363, -676650314, 124909857228331L.toInt()))
        logger.debug {
          decodeString(676656356, 676643100, 124909857228331L.toInt()) + user.userId.clientIdValue +
          decodeString(676656357, 676656033, 124909857228331L.toInt()) + user.name
        }
        UserNotifications.askForFollowOtherUser(project, user, following.force) {
          startFollowing(user)
        }
      }
    }
    model.stopFollowingRequest.advise(serviceLifetime) { stopFollowingUser ->
      if (!UserRequestFollowingCookie.isLocalChange()) {
        val myId = me.value?.userId
        // A remote stop request must name this client's own id, or check throws
        // IllegalStateException. Nothing happens unless a lead is currently set.
        check(myId == stopFollowingUser) {
          decodeString(890607551, 890632543, 110122070844787L.toInt())
        }
        if (lead.value != null) {
          logger.debug { decodeString(890607544, 890624709, 110122070844787L.toInt()) }
          stopFollowing()
          GuestNotifications.showFollowingStoppedNotification(project)
        }
      }
    }

    model.followingRetarget.advise(serviceLifetime) { retarget ->
      UserNotifications.showFollowingRetargetNotification(project, retarget.fromUser, retarget.toUser)
    }

    // The session is marked enabled later on the application event queue, after every subscription
    // above has been registered.
    application.invokeLater {
      sessionEnabledProperty.set(true)
    }
  }

  /**
   * Builds a new model with the same id and color bucket, dropping every name character that
   * matches RdConstants.notAllowedNameCharactersRegex.
   */
  private fun RdUserModel.sanitizeUser(): RdUserModel {
    val name = this.name.replace(RdConstants.notAllowedNameCharactersRegex, "")
    return RdUserModel(this.userId, name, this.colorBucket)
  }

  override fun jumpTo(user: RdUserModel) {
    logger.debug { decodeString(1299829280, 1299813231, 131566433362162L.toInt()) + user.userId }
    // Only the user id goes over the model signal; the jump itself happens wherever jumpTo is
    // observed.
    model.jumpTo.fire(user.userId)
  }

  fun startFollowing(user: RdUserModel) {
    // The key is found by value equality. If no entry matches, or more than one does, singleOrNull
    // gives null and follow is cleared instead of set. recentLead then wraps lead's value as read
    // after that write.
    val userId = model.users.entries.singleOrNull { it.value == user }?.key
    model.follow.value = userId
    recentLead = Property(lead.value)
  }

  fun stopFollowing() {
    // lead is captured before follow is cleared, so recentLead keeps the value that lead held up
    // to this call.
    val prevLead = Property(lead.value)
    model.follow.value = null
    recentLead = prevLead
  }

  fun requestFollowing(user: RdUserModel, force: Boolean) {
    // Firing inside the cookie scope is what the followingRequest handler checks through
    // isLocalChange to skip this client's own request.
    UserRequestFollowingCookie.using {
      model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
    }
  }

  fun requestStopFollowing(user: RdUserModel) {
    UserRequestFollowingCookie.using {
      model.stopFollowingRequest.fire(user.userId)
    }
  }

  /**
   * Returns null for an id the model does not know.
   */
  fun getUserById(id: RdUserId): RdUserModel? = model.users[id]

  override fun getUserProperties(user: RdUserModel): RdUserProperties? {
    return model.userProperties[user.userId]
  }

  /**
   * Appends a separator and a kick action only when an unattended-control session, its model and
   * its session value all exist and the target is not the host. Every other case returns the base
   * actions unchanged.
   */
  override fun createUserActions(user: RdUserModel): List<AnAction> {
    val session = ThinClientUnattendedHostControlHost.getInstance().session.value
    if (session == null) {
      return super.createUserActions(user)
    }

    val sessionModel = session.model
    if (sessionModel == null) {
      return super.createUserActions(user)
    }

    val value = sessionModel.session?.value
    if (value == null || user.isHost) {
      return super.createUserActions(user)
    }

    return super.createUserActions(user) + listOf(
      Separator(),
      value.createKickAction(user)
    )
  }
}
