/*
 * Turns the cached results of a suspending action update session into remote-model lists for one
 * client session: presentations, group children and inline actions. dumpUpdateSessionCaches
 * resolves the session's DynamicActionsIdHolder, then hands every cache entry to visitCache, which
 * sorts it by key into the shared lists, set and map. Next it fetches, concurrently, presentations
 * for groups that have cached children but no cached presentation. Last, when a target group is
 * given, checkResultForTargetGroup logs errors for empty or incomplete results. The string
 * constants are rebuilt from a masked table by decodeString, which decodes each slot at most once
 * and caches it.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionInternal
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Built once at file initialization. decodeString reads it by a slot index it computes from its
 * arguments.
 */
private val encodedStrings: Array<String?> = unpackStrings()
/**
 * Lazily filled cache with the same 17 slots; a null slot has not been decoded yet.
 */
private val decodedStrings: Array<String?> = arrayOfNulls(17)
/**
 * decodeString indexes this table with the low byte of an entry's first char to get the value
 * subtracted from both starting keys.
 */
private val DECODE_TABLE = intArrayOf(
    162,
    132,
    101,
    47,
    161,
    79,
    128,
    156,
    66,
    54,
    57,
    157,
    121,
    237,
    208,
    143,
    31,
    200,
    96,
    149,
    118,
    38,
    246,
    68,
    26,
    211,
    221,
    35,
    0,
    145,
    196,
    148,
    43,
    255,
    19,
    69,
    144,
    7,
    179,
    25,
    29,
    50,
    30,
    110,
    155,
    122,
    142,
    114,
    228,
    189,
    216,
    163,
    141,
    233,
    10,
    177,
    61,
    13,
    123,
    51,
    239,
    104,
    234,
    6,
    223,
    178,
    91,
    36,
    82,
    207,
    32,
    210,
    113,
    49,
    95,
    214,
    194,
    151,
    236,
    127,
    250,
    112,
    126,
    240,
    94,
    88,
    193,
    248,
    46,
    203,
    158,
    227,
    18,
    58,
    107,
    206,
    160,
    120,
    4,
    153,
    231,
    229,
    254,
    202,
    39,
    146,
    93,
    9,
    90,
    42,
    172,
    247,
    198,
    129,
    117,
    133,
    213,
    195,
    1,
    251,
    80,
    184,
    219,
    212,
    140,
    111,
    98,
    174,
    125,
    109,
    77,
    8,
    180,
    70,
    53,
    154,
    119,
    130,
    103,
    224,
    41,
    205,
    44,
    2,
    100,
    253,
    27,
    244,
    201,
    242,
    71,
    115,
    245,
    86,
    63,
    106,
    84,
    249,
    197,
    20,
    56,
    232,
    52,
    116,
    48,
    23,
    14,
    176,
    188,
    134,
    230,
    99,
    181,
    15,
    173,
    175,
    171,
    225,
    183,
    137,
    186,
    215,
    74,
    238,
    5,
    97,
    191,
    78,
    67,
    166,
    235,
    105,
    40,
    139,
    152,
    81,
    76,
    75,
    185,
    190,
    136,
    34,
    124,
    11,
    37,
    62,
    182,
    83,
    199,
    64,
    92,
    164,
    220,
    16,
    87,
    73,
    21,
    222,
    45,
    24,
    65,
    135,
    168,
    3,
    28,
    72,
    33,
    102,
    159,
    55,
    12,
    167,
    138,
    85,
    108,
    150,
    169,
    165,
    243,
    59,
    60,
    22,
    192,
    131,
    209,
    217,
    218,
    226,
    241,
    252,
    17,
    204,
    147,
    170,
    89,
    187,
)

/**
 * Splits two length-prefixed, XOR-masked blobs into the masked string table.
 */
private fun unpackStrings(): Array<String?> {
    // The salt is chosen by char index modulo 7, so chars 0, 7 and 14 of a segment share a salt.
    val segmentSalts = intArrayOf(59, 111, 108, 70, 28, 33, 126)
    val table = arrayOfNulls<String>(17)
    var tableIndex = 0
    var blob = ""
    var blobLength = blob.length
    // Only the first segment of each blob has a fixed length; every later length is read from the
    // char just before its segment.
    var segmentLength = 87
    var mask = 87
    // Starting at -1 lets the increment at the loop top land on 0 for the first segment and skip
    // the length char for every later one.
    var offset = -1
    var secondBlob = false
    while (true) {
        offset++
        val chars = blob.substring(offset, offset + segmentLength).toCharArray()
        for (charIndex in chars.indices) {
            // The key is mask xor salt: for char index 8 with mask 87 the salt is 111, so the key
            // is 87 xor 111 = 56.
            chars[charIndex] = (chars[charIndex].code xor (mask xor segmentSalts[charIndex % 7])).toChar()
        }
        // Interned, so equal decoded strings share one instance.
        table[tableIndex++] = String(chars).intern()
        offset += segmentLength
        // While data remains, the char at offset holds the next segment's length.
        if (offset < blobLength) {
            segmentLength = blob[offset].code
        } else if (!secondBlob) {
            blob = ""
            blobLength = blob.length
            segmentLength = 26
            mask = 61
            offset = -1
            secondBlob = true
        } else {
            // Returns after the second blob ends; more than 17 segments in total would overflow
            // the table.
            return table
        }
    }
}

/**
 * Decodes (and caches) an entry of the masked string table.
 */
private fun decodeString(indexSeed: Int, keySeed: Int, salt: Int): String {
    // Only the low 16 bits are kept, and the result must land in 0..16 or the array access throws.
    val slot = (salt xor indexSeed xor 18634) and 65535
    if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val decodeByte = DECODE_TABLE[chars[0].code and 255]
        // Low key byte, wrapped into 0..255: for example a low byte of 10 and a table value of 20
        // give -10, then 246.
        var deCodeTop = ((salt xor keySeed) and 255) - decodeByte
        if (deCodeTop < 0) {
            deCodeTop += 256
        }

        // High key byte, taken from bits 8 to 15 of salt xor keySeed and wrapped the same way.
        var deCodeBottom = (((salt xor keySeed) and 65535) ushr 8) - decodeByte
        if (deCodeBottom < 0) {
            deCodeBottom += 256
        }

        // Even positions use the low key and odd positions the high key. After each char, its key
        // becomes the decoded char xor the key rotated right by 3 within 8 bits; for key 1 the
        // rotation gives 32.
        for (indexChar in chars.indices) {
            if (indexChar % 2 == 0) {
                chars[indexChar] = (chars[indexChar].code xor deCodeTop).toChar()
                deCodeTop = ((chars[indexChar].code xor ((deCodeTop ushr 3) or (deCodeTop shl 5))) and 255)
            } else {
                chars[indexChar] = (chars[indexChar].code xor deCodeBottom).toChar()
                deCodeBottom = ((chars[indexChar].code xor ((deCodeBottom ushr 3) or (deCodeBottom shl 5))) and 255)
            }
        }

        // Once cached, later calls for this slot skip decoding, so only the first call's keySeed
        // affects the result.
        decodedStrings[slot] = String(chars).intern()
    }

    return decodedStrings[slot]!!
}

/**
 * Logger is named after BackendAsyncActionHost, so errors from these functions appear under that
 * class.
 */
internal val LOG: Logger = Logger.getInstance(BackendAsyncActionHost::class.java)

/**
 * Key.create returns a new key on every call, so code reading this property must use this one
 * shared instance.
 */
internal val CompositeIdWrapperGroupKey: Key<List<AnAction>> =
    Key.create(decodeString(1625190559, -1625162143, 1625176154))

/**
 * Extracts all async update session cache items into the result model
 */
suspend fun dumpUpdateSessionCaches(
    updateSession: SuspendingUpdateSession,
    session: ClientAppSession,
    converter: BackendActionConverter,
    options: BackendActionConverter.Options,
    targetGroup: ActionGroup?
): Triple<MutableList<ActionIdAndPresentationModel>, MutableList<GroupIdAndChildrenModel>, MutableList<GroupIdAndChildrenModel>> {
    // Throws ClassCastException if the session is not a ComponentManagerEx; getServiceAsync
    // suspends until the service is available.
    val componentManager = session as ComponentManager
    val dynamicIdsHolder = (componentManager as ComponentManagerEx).getServiceAsync(DynamicActionsIdHolder::class.java)

    // presentationSet holds the ids that already got a presentation. childrenMap maps a group id
    // to its action, for the later presentation fetch and the target check.
    val presentationSet = HashSet<String>()
    val childrenMap = HashMap<String, AnAction>()
    val presentationResult: MutableList<ActionIdAndPresentationModel> = ArrayList()
    val childrenResult: MutableList<GroupIdAndChildrenModel> = ArrayList()
    // Filled only from presentations that carry ActionUtil.INLINE_ACTIONS.
    val inlineActions: MutableList<GroupIdAndChildrenModel> = ArrayList()
    (updateSession as SuspendingUpdateSessionInternal).visitCaches { action: AnAction, key: String, value: Any ->
        visitCache(
            session = session,
            dynamicIdsHolder = dynamicIdsHolder,
            presentationResult = presentationResult,
            presentationSet = presentationSet,
            inlineActions = inlineActions,
            childrenResult = childrenResult,
            childrenMap = childrenMap,
            converter = converter,
            options = options,
            action = action,
            key = key,
            value = value
        )
    }

    // coroutineScope returns only after every async fetch finishes. Afterwards each id in
    // childrenResult also has a presentation entry.
    coroutineScope {
        val deferredChildrenResolution = childrenResult
            .filter { !presentationSet.contains(it.id) }
            .map { model ->
                async {
                    // getValue cannot miss, because visitCache stores the map entry whenever it
                    // appends a children entry. A duplicated children id is fetched twice.
                    val group = childrenMap.getValue(model.id)
                    ActionIdAndPresentationModel(model.id, updateSession.presentation(group).toModel(group, session))
                }
            }

        // awaitAll keeps the order of childrenResult, and these entries follow the ones found
        // during the visit.
        presentationResult += deferredChildrenResolution.awaitAll()
    }

    if (targetGroup != null) {
        checkResultForTargetGroup(
            targetGroup = targetGroup,
            session = session,
            presentations = presentationResult,
            children = childrenResult,
            childrenMap = childrenMap
        )
    }

    return Triple(presentationResult, childrenResult, inlineActions)
}

private fun checkResultForTargetGroup(
    targetGroup: ActionGroup,
    session: ClientAppSession,
    presentations: MutableList<ActionIdAndPresentationModel>,
    children: MutableList<GroupIdAndChildrenModel>,
    childrenMap: HashMap<String, AnAction>
) {
    // With no entries at all, the error names the group's class and id, and the per-group check is
    // skipped.
    if (presentations.isEmpty() && children.isEmpty()) {
        val group = (targetGroup as? CompositeIdWrapperGroup)
        val id = group?.id ?: BackendActionIdProvider.getId(targetGroup, session)
        val className = targetGroup::class.java.name
        LOG.error(
            decodeString(636845870, 636843594, 636827623) + className +
                decodeString(636845865, 636841469, 636827623) + id
        )

        return
    }

    // A composite wrapper is checked through the actions it wraps; any other group is checked as
    // itself.
    val targetActions = (targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf(targetGroup)
    // Lists the ids of groups whose children were not captured. A null id gives null from takeIf,
    // so mapNotNull drops it.
    val missedGroups = targetActions.asSequence()
        .filterIsInstance<ActionGroup>()
        .mapNotNull { group -> BackendActionIdProvider.getId(group, session).takeIf { childrenMap[it] == null } }
        .joinToString(decodeString(636845867, 636830582, 636827623))
    if (missedGroups.isNotEmpty()) {
        LOG.error(decodeString(636845866, 636827650, 636827623) + missedGroups)
    }
}

private fun visitCache(
    session: ClientAppSession,
    dynamicIdsHolder: DynamicActionsIdHolder,
    presentationResult: MutableList<ActionIdAndPresentationModel>,
    presentationSet: HashSet<String>,
    inlineActions: MutableList<GroupIdAndChildrenModel>,
    childrenResult: MutableList<GroupIdAndChildrenModel>,
    childrenMap: HashMap<String, AnAction>,
    converter: BackendActionConverter,
    options: BackendActionConverter.Options,
    action: AnAction,
    key: String,
    value: Any
) {
    // Separators, empty actions, composite wrappers and frontend-only actions add nothing to any
    // result list.
    if (action is Separator) {
        return
    }

    if (action is EmptyAction) {
        return
    }

    if (action is CompositeIdWrapperGroup) {
        return
    }

    if ((action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) {
        return
    }

    // The id comes from the provider, then the merge id, then a dynamic id from the holder, so
    // every remaining action gets one.
    val id = BackendActionIdProvider.getId(action, session) ?: run {
        (action as? ActionWithMergeId)?.mergeId ?: dynamicIdsHolder.getOrCreateId(action)
    }

    // Presentation entry: recorded in presentationSet so that dumpUpdateSessionCaches does not
    // fetch it again.
    if (key == decodeString(-1770159722, -1770156583, -1770141353)) {
        value as Presentation
        val model = value.toModel(action, session)
        presentationResult += ActionIdAndPresentationModel(id, model)
        presentationSet.add(id)

        // Inline actions become a group model under the owner's id; the converter may return null
        // for a child, and that child is dropped.
        val inlineGroupActions = value.getClientProperty(ActionUtil.INLINE_ACTIONS)
        if (inlineGroupActions != null) {
            val groupModel = GroupIdAndChildrenModel(
                id,
                inlineGroupActions.mapNotNull { converter.createModel(it, options) }
            )
            inlineActions.add(groupModel)
        }
    } else if (key == decodeString(-1770159727, 1770132269, -1770141353)) {
        @Suppress("UNCHECKED_CAST")
        value as List<AnAction>

        val childrenIds: List<ActionRegistrationModel> = value
            .mapNotNull { child ->
                when ((child as? ActionRemoteBehaviorSpecification)?.behavior) {
                    ActionRemoteBehavior.FrontendOnly -> null
                    else -> converter.createModel(child, options)
                }
            }

        // The list keeps duplicate ids, while the map keeps only the last action stored for an id.
        childrenResult += GroupIdAndChildrenModel(id, childrenIds)
        childrenMap[id] = action
    }
}
