/*
 * Keeps a Swing LuxFrontendPanel and a remote LxPanel model in step for as long as the given
 * lifetime lives. Model properties such as minimum, maximum and preferred size, cursor, local
 * components and graphics configuration are pushed into the panel. Panel size, screen position,
 * visibility and screen configuration are written back into the model. A LuxRenderer draws the
 * model's graphics in paintComponent and is refreshed when the panel starts showing, the
 * configuration changes, or the panel is made visible. Resizes after the first are merged by a
 * registry-timed queue and applied on the EDT, and most handlers report each value to
 * signalListeners by name.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.t.t.m
import com.intellij.platform.split.connection.t.v.v.t
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every subscription, listener and coroutine set up here is bound to lifetime, so ending it
 * detaches the adapter from both panel and model.
 */
internal class LuxFrontendPanelAdapter(
    private val lifetime: Lifetime,
    private val panel: LuxFrontendPanel,
    private val model : LxPanel
) {
    private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
    /**
     * Second logger whose name is the class name with a prefix; when trace is enabled on it, the
     * model setters also log a Throwable to record the calling stack.
     */
    private val paranoidLogger = Logger.getInstance(decryptString(-1113832860 - 3193, 1113832860 - 6810, 139965508089960L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
    /**
     * Registry value whose integer is the merge span for resizingQueue; updateSizeForModel treats
     * 0 as "send every resize at once".
     */
    private val resizingTimespan = Registry.get(decryptString(-1113832860 - 3195, 1113832860 - 14702, 139965508089960L.toInt()))
    /**
     * Created active and with ANY_COMPONENT, so queued resizes run without waiting on a particular
     * component's showing state.
     */
    private val resizingQueue = MergingUpdateQueue(decryptString(-1113832860 - 3196, -1113832860 - 8153, 139965508089960L.toInt()), resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)
    private val renderer = LuxRenderer(lifetime, panel, model.graphics)
    /**
     * Plain mutable list with no locking; listeners are called in list order on whatever thread
     * delivers the value.
     */
    val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()
    /**
     * Stays null until enableStatisticsGathering succeeds.
     */
    var statisticsData: t? = null
        private set

    /**
     * The model subscriptions below use advise, which also delivers the current value at once, so
     * the panel takes the model's state as soon as the adapter is built.
     */
    init {
        // Revalidate so the parent layout sees the new bound.
        model.minimumSize.advise(lifetime) {
            val salt = 70708822532214L.toInt()
            if(logger.isTraceEnabled) logger.trace(decryptString(-775934400 - 82, 775934400 - 9603, salt) + it + decryptString(-775934400 - 95, -775934400 - 3642, salt) + model.location)
            notifyListenersReceived(decryptString(-775934400 - 111, 775934400 - 8875, salt), it)
            panel.minimumSize = it.fromLx()
            panel.revalidate()
        }

        model.maximumSize.advise(lifetime) {
            val salt = 48042229142199L.toInt()
            if(logger.isTraceEnabled) logger.trace(decryptString(1275048960 - 21742, 1275048960 - 27460, salt) + it + decryptString(1275048960 - 21728, 1275048960 - 24889, salt) + model.location)
            notifyListenersReceived(decryptString(1275048960 - 21741, 1275048960 - 42213, salt), it)
            panel.maximumSize = it.fromLx()
            panel.revalidate()
        }

        // Besides revalidating, a preferred size change repaints. For a window model it packs the
        // enclosing window to the new size and then clamps its bounds to the screen.
        model.preferredSize.advise(lifetime) {
            val salt = 22103792495734L.toInt()
            if(logger.isTraceEnabled) logger.trace(decryptString(-1890815820 + 28961, 1890815820 - 9276, salt) + it + decryptString(-1890815820 + 28973, -1890815820 + 31570, salt) + model.location)
            notifyListenersReceived(decryptString(-1890815820 + 28960, 1890815820 - 7337, salt), it)
            panel.preferredSize = it.fromLx()
            panel.revalidate()
            panel.repaint()
            if (model is LxWindow) {
                // Leaves only this callback; before the panel is in a window there is nothing to
                // pack.
                val window = SwingUtilities.windowForComponent(panel) ?: return@advise
                window.pack()
                val screenBounds = window.bounds
                ScreenUtil.fitToScreen(screenBounds)
                window.bounds = screenBounds
            }
        }

        model.cursor.advise(lifetime) {
            notifyListenersReceived(decryptString(345893730 - 47549, 345893730 - 44249, 98947110730756L.toInt()), it)
            UIUtil.setCursor(panel, it.fromLx())
        }

        panel.addComponentListener(LuxPanelResizeListener(panel))

        panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

        // Keeps the queue's merge span in step with live registry edits; the nested disposable
        // removes the listener when lifetime ends.
        resizingTimespan.addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                resizingQueue.setMergingTimeSpan(value.asInteger())
            }
        }, lifetime.createNestedDisposable())

        // Each local component gets its own entry lifetime lf, so its bindings and its place in
        // the panel end when it leaves the collection.
        model.localComponents.view(lifetime) { lf, _, lcModel ->
            bindLocalComponent(lf, lcModel)
        }

        // Hierarchy events other than a showing change are ignored, and so is a change to not
        // showing; only becoming shown refreshes the renderer.
        panel.addHierarchyListener {
            if (it.changeFlags.toInt() and HierarchyEvent.SHOWING_CHANGED.toInt() == 0) return@addHierarchyListener
            if (!panel.isShowing) return@addHierarchyListener
            updateRenderer()
        }

        // A null or non-GraphicsConfiguration new value is ignored; otherwise the converted value
        // is written to the model, whose listener below refreshes the renderer.
        panel.addPropertyChangeListener(decryptString(-1113832860 - 3197, 1113832860 - 12600, 139965508089960L.toInt())) { evt ->
            val newConfig = evt.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener
            val newModelValue = newConfig.toModel()
            val salt = 13749061388237L.toInt()
            if(logger.isTraceEnabled) logger.trace(decryptString(-871091220 + 5748, 871091220 - 13255, salt) + model + decryptString(-871091220 + 5749, 871091220 - 7265, salt) + newModelValue)
            model.graphicsConfiguration.set(newModelValue)
        }

        // Display changes may arrive off the EDT, hence the hop; panel.graphicsConfiguration is
        // null while the panel is not displayable, and then nothing is sent.
        addDisplayChangeListener(lifetime){
            UIUtil.invokeLaterIfNeeded {
                val newConfig = panel.graphicsConfiguration ?: return@invokeLaterIfNeeded
                val newModelValue = newConfig.toModel()
                val salt = 42422326823288L.toInt()
                if(logger.isTraceEnabled) logger.trace(decryptString(-934791240 - 62181, 934791240 + 64117, salt) + model + decryptString(-934791240 - 62182, 934791240 + 63692, salt) + newModelValue)
                model.graphicsConfiguration.set(newModelValue)
            }
        }

        // Fires for configuration changes from either side, including the two writers above.
        model.graphicsConfiguration.advise(lifetime) {
            updateRenderer()
        }
    }

    private fun notifyListenersReceived(signalName: String, value: Any?) {
        signalListeners.forEach { it.signalReceived(signalName, value) }
    }

    private fun notifyListenersSent(signalName: String, value: Any?) {
        signalListeners.forEach { it.signalSent(signalName, value) }
    }

    /**
     * The listener is tied to the caller's lifetime, not the adapter's, and is removed when that
     * one ends.
     */
    fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
        renderer.listeners.addUnique(lifetime, listener)
    }

    /**
     * Logs and reports the new component before choosing a binder. The first registered binder
     * whose accept returns true wins; with none, the component is never added. The order matters:
     * the bounds and visibility subscriptions apply their current values before bracketIfAlive
     * adds the component, and panel.remove runs when the entry lifetime ends.
     */
    private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
        val salt = 134953488463653L.toInt()
        if (logger.isTraceEnabled) logger.trace(decryptString(-1321054530 + 11243, -1321054530 - 4837, salt) + lcModel::class.simpleName + decryptString(-1321054530 + 11248, -1321054530 - 15297, salt) + model.location)
        notifyListenersReceived(decryptString(-1321054530 + 11249, -1321054530 - 11751, salt), lcModel)
        val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { it.accept(lcModel) } ?: return

        val localComponent = binder.bind(lifetime, lcModel, panel)

        lcModel.bounds.advise(lifetime) {
            val boundsSalt = 26172455002755L.toInt()
            if (logger.isTraceEnabled) logger.trace(decryptString(1075691490 + 12105, -1075691490 + 7036, boundsSalt) + it + decryptString(1075691490 + 12082, 1075691490 + 8977, boundsSalt) + lcModel.location)
            notifyListenersReceived(decryptString(1075691490 + 12114, 1075691490 + 14901, boundsSalt) + lcModel.location + decryptString(1075691490 + 12115, 1075691490 - 11325, boundsSalt), it)
            localComponent.bounds = it.fromLx()
            localComponent.revalidate()
        }

        lcModel.visible.advise(lifetime) {
            val visibleSalt = 26500717308232L.toInt()
            if (logger.isTraceEnabled) logger.trace(decryptString(-769118760 + 30501, 769118760 - 21644, visibleSalt) + it + decryptString(-769118760 + 30471, -769118760 + 31584, visibleSalt) + lcModel.location)
            notifyListenersReceived(decryptString(-769118760 + 30500, 769118760 - 34382, visibleSalt) + lcModel.location + decryptString(-769118760 + 30499, 769118760 - 32026, visibleSalt), it)
            localComponent.isVisible = it
        }

        lifetime.bracketIfAlive({
                                    panel.add(localComponent)
                                }, {
                                    panel.remove(localComponent)
                                })
    }

    /**
     * A model with no visibility value yet counts as hidden.
     */
    fun isVisible(): Boolean {
        return model.visible.valueOrDefault(false)
    }

    /**
     * Writes even when v equals the current value. When showing, the renderer is refreshed before
     * the model learns the new visibility.
     */
    fun setVisible(v: Boolean) {
        val salt = 133978606849109L.toInt()
        if (logger.isTraceEnabled) logger.trace(decryptString(-1397075130 + 44694, 1397075130 - 56495, salt) + model.visible.valueOrNull + decryptString(-1397075130 + 44695, 1396944060 + 59729, salt) + v + decryptString(-1397075130 + 44668, -1397075130 + 47327, salt) + model.location)
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        notifyListenersSent(decryptString(-1397075130 + 44669, -1397075130 + 47794, salt), v)
        if(v) {
            updateRenderer()
        }
        model.visible.set(v)
    }

    /**
     * Needs the client service's wireStats connection and needs its t() to return m.PerEntity;
     * either failure throws IllegalArgumentException with the same message.
     */
    fun enableStatisticsGathering() {
        val salt = 122340119071031L.toInt()
        val connection = getClientService().wireStats ?: throw IllegalArgumentException(decryptString(2024376150 - 33460, 2024376150 - 6732, salt))
        if (connection.t() != m.PerEntity) throw IllegalArgumentException(decryptString(2024376150 - 33460, 2024376150 - 6732, salt))
        statisticsData = connection.t(model.rdid)
    }

    /**
     * panel.locationOnScreen throws IllegalComponentStateException when the panel is not showing,
     * so call this only while it is on screen.
     */
    fun updatePositionForModel() {
        val salt = 130477758532390L.toInt()
        val position = panel.locationOnScreen
        notifyListenersSent(decryptString(-947111820 + 52798, 947111820 - 54431, salt), position.toLx())
        if (logger.isTraceEnabled) logger.trace(decryptString(-947111820 + 52801, 946980750 + 47288, salt) + model.position.valueOrNull + decryptString(-947111820 + 52800, 946980750 + 60337, salt) + position.toLx() + decryptString(-947111820 + 52797, -947111820 + 53986, salt) + model.location)
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.position.set(position.toLx())
    }

    /**
     * Does nothing when the size already matches the model. When the model's layout source is
     * Frontend and the panel is not visible, a size change first makes it visible.
     */
    fun updateSizeForModel() {
        val updatedSize = panel.size
        val size = updatedSize.toLx()
        if (size == model.size.valueOrNull) return

        val noPreviousSize = model.size.valueOrNull == null
        val hidden = model.layoutSource == LuxLayoutSource.Frontend

        if (hidden && !isVisible()) {
            setVisible(true)
        }

        // The first size is sent at once; later ones are merged by the resize queue unless merging is disabled
        if (noPreviousSize || resizingTimespan.asInteger() == 0) {
            doUpdateSizeForModel()
        } else {
            resizingQueue.queue(ResizeUpdate())
        }
    }

    /**
     * Rereads the panel size rather than trusting the caller, because a queued update runs later.
     */
    private fun doUpdateSizeForModel() {
        val salt = 29048538328688L.toInt()
        val updatedSize = panel.size
        // Sizes such as 1x400 or 0x0 are dropped. After a dropped first size, model.size stays
        // null, so the next call again counts as the first and is sent at once.
        if (updatedSize.width <= 1 || updatedSize.height <= 1) return

        notifyListenersSent(decryptString(-1674550320 + 49168, 1674419250 + 60198, salt), updatedSize.toLx())
        if (logger.isTraceEnabled) logger.trace(decryptString(-1674550320 + 49183, 1674550320 - 45795, salt) + model.size.valueOrNull + decryptString(-1674550320 + 49170, 1674419250 + 64055, salt) + updatedSize.toLx() + decryptString(-1674550320 + 49175, -1674550320 + 51760, salt) + model.location)
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.size.set(updatedSize.toLx())
    }

    /**
     * Once lifetime has ended, renderer work is skipped.
     */
    fun updateRenderer() {
        lifetime.executeIfAlive {
            renderer.updateRenderer()
        }
    }

    fun paintComponent(g: Graphics) {
        renderer.draw(g as Graphics2D)
    }

    /**
     * Each instance uses a fresh identity object, so equality never merges two of them; merging
     * relies only on canEat, which lets any queued ResizeUpdate absorb another.
     */
    private inner class ResizeUpdate : Update(Any()) {
        override fun run() {
            launchOnEDT {
                doUpdateSizeForModel()
            }
        }

        override fun canEat(update: Update): Boolean {
            return update is ResizeUpdate
        }
    }

    /**
     * Runs in lifetime's coroutine scope, so pending work is cancelled when it ends;
     * ModalityState.any lets it run while a modal dialog is open.
     */
    protected fun launchOnEDT(runnable: () -> Unit): Job {
        return lifetime.coroutineScope.launch(
            Dispatchers.EDT + ModalityState.any().asContextElement(),
            block = { runnable() }
        )
    }

    /**
     * Reports the request, then starts the model's requestRepaint call. On success it logs and, if
     * a callback was given, runs it either later on the Swing thread or in place, depending on a
     * registry flag.
     */
    internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
        val salt = 74703500554371L.toInt()
        notifyListenersSent(decryptString(-1134410850 + 47489, 1134410850 - 33696, salt), null)
        if (logger.isTraceEnabled) logger.trace(decryptString(-1134410850 + 47482, -1134410850 + 47444, salt) + model.location)
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.requestRepaint.startAndAdviseSuccess(Unit) {
            val finishSalt = 75304579973781L.toInt()
            if (logger.isTraceEnabled) logger.trace(decryptString(-918407490 + 22633, -918407490 + 39107, finishSalt) + model.location)
            // Without a callback the success only gets logged.
            if (repaintFinishCb == null) return@startAndAdviseSuccess
            fun run() {
                repaintFinishCb.invoke()
            }

            // When the flag is off, the callback runs on whatever thread delivered the success.
            if (Registry.`is`(decryptString(-918407490 + 22630, 918407490 - 37359, finishSalt))) {
                SwingUtilities.invokeLater {
                    run()
                }
            } else {
                run()
            }
        }
    }

    internal fun getBitmapSizeInBytes(): Long {
        return renderer.bitmapSizeInBytes
    }

    private fun getClientService(): LuxClientService {
        return LuxClientService.getInstance()
    }

    /**
     * Simple class name followed by a separator and the panel's luxId.
     */
    override fun toString(): String {
        return "${this::class.simpleName}${decryptString(643553700 - 25747, -643553700 + 25934, 101884570679435L.toInt())}${panel.luxId}"
    }

    private companion object {
        /**
         * Seven keys cycled by character index; each one is combined with the current blob key to
         * decode a segment.
         */
        private val segmentKeys = intArrayOf(79, 81, 10, 79, 39, 1, 53)
        private val encodedStrings: Array<String?>

        // Unpacks the two length-prefixed blobs into the encoded string table
        init {
            // Both tables hold 55 slots, so every index produced by decryptString has to fall
            // below 55.
            val strings = arrayOfNulls<String>(55)
            var count = 0
            var blob = ""
            var blobKey = 94
            var segmentLength = 8
            var position = -1
            var secondBlob = false
            while (true) {
                position++
                val segment = blob.substring(position, position + segmentLength).toCharArray()
                for (j in segment.indices) {
                    // Each character is XORed with blobKey XOR segmentKeys[j % 7], so the key
                    // pattern repeats every seven characters.
                    segment[j] = (segment[j].code xor (blobKey xor segmentKeys[j % 7])).toChar()
                }
                strings[count++] = String(segment).intern()
                position += segmentLength
                if (position < blob.length) {
                    // The character right after a segment holds the next segment's length as its
                    // code.
                    segmentLength = blob[position].code
                    continue
                }
                // After the second blob is used up the loop ends; otherwise it switches to the
                // second blob with its own first length and blob key.
                if (secondBlob) break
                secondBlob = true
                blob = ""
                segmentLength = 29
                position = -1
                blobKey = 95
            }
            encodedStrings = strings
        }

        /**
         * Filled lazily by decryptString; a repeat call for an index returns the cached string.
         */
        private val decodedStrings = arrayOfNulls<String>(55)

        // Decodes the table entry selected by the seeds and caches the result
        fun decryptString(indexSeed: Int, keySeed: Int, salt: Int): String {
            // Only the low 16 bits of indexSeed XOR salt XOR the constant pick the slot. For
            // example, a combined value of 0x00120003 selects slot 3.
            val index = (indexSeed xor salt xor 0xffffcd87.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The low byte of the entry's first character picks a base through a fixed table;
            // every byte value maps to a different base, and the first character is decoded like
            // the rest.
            val base = when (chars[0].code and 0xff) {
                0 -> 145
                1 -> 116
                2 -> 31
                3 -> 121
                4 -> 167
                5 -> 80
                6 -> 247
                7 -> 10
                8 -> 67
                9 -> 227
                10 -> 99
                11 -> 81
                12 -> 124
                13 -> 25
                14 -> 84
                15 -> 85
                16 -> 241
                17 -> 13
                18 -> 221
                19 -> 164
                20 -> 166
                21 -> 23
                22 -> 158
                23 -> 3
                24 -> 109
                25 -> 120
                26 -> 114
                27 -> 32
                28 -> 152
                29 -> 179
                30 -> 190
                31 -> 16
                32 -> 195
                33 -> 61
                34 -> 206
                35 -> 86
                36 -> 49
                37 -> 125
                38 -> 144
                39 -> 242
                40 -> 174
                41 -> 215
                42 -> 18
                43 -> 245
                44 -> 141
                45 -> 223
                46 -> 6
                47 -> 191
                48 -> 56
                49 -> 20
                50 -> 253
                51 -> 131
                52 -> 38
                53 -> 161
                54 -> 2
                55 -> 229
                56 -> 66
                57 -> 88
                58 -> 59
                59 -> 91
                60 -> 123
                61 -> 235
                62 -> 54
                63 -> 106
                64 -> 11
                65 -> 177
                66 -> 24
                67 -> 196
                68 -> 69
                69 -> 218
                70 -> 138
                71 -> 150
                72 -> 222
                73 -> 113
                74 -> 41
                75 -> 79
                76 -> 198
                77 -> 103
                78 -> 210
                79 -> 30
                80 -> 255
                81 -> 147
                82 -> 7
                83 -> 185
                84 -> 169
                85 -> 57
                86 -> 184
                87 -> 212
                88 -> 202
                89 -> 182
                90 -> 29
                91 -> 60
                92 -> 44
                93 -> 42
                94 -> 234
                95 -> 78
                96 -> 203
                97 -> 53
                98 -> 189
                99 -> 146
                100 -> 58
                101 -> 76
                102 -> 233
                103 -> 28
                104 -> 112
                105 -> 224
                106 -> 172
                107 -> 201
                108 -> 171
                109 -> 15
                110 -> 77
                111 -> 1
                112 -> 70
                113 -> 160
                114 -> 162
                115 -> 249
                116 -> 248
                117 -> 207
                118 -> 140
                119 -> 168
                120 -> 45
                121 -> 238
                122 -> 130
                123 -> 159
                124 -> 136
                125 -> 156
                126 -> 236
                127 -> 33
                128 -> 211
                129 -> 9
                130 -> 149
                131 -> 180
                132 -> 183
                133 -> 178
                134 -> 40
                135 -> 208
                136 -> 111
                137 -> 87
                138 -> 27
                139 -> 117
                140 -> 192
                141 -> 199
                142 -> 102
                143 -> 51
                144 -> 63
                145 -> 92
                146 -> 200
                147 -> 128
                148 -> 105
                149 -> 65
                150 -> 251
                151 -> 148
                152 -> 52
                153 -> 43
                154 -> 75
                155 -> 4
                156 -> 135
                157 -> 95
                158 -> 73
                159 -> 204
                160 -> 107
                161 -> 82
                162 -> 228
                163 -> 26
                164 -> 188
                165 -> 14
                166 -> 252
                167 -> 39
                168 -> 254
                169 -> 176
                170 -> 181
                171 -> 100
                172 -> 239
                173 -> 36
                174 -> 126
                175 -> 97
                176 -> 157
                177 -> 153
                178 -> 62
                179 -> 90
                180 -> 187
                181 -> 163
                182 -> 129
                183 -> 8
                184 -> 220
                185 -> 132
                186 -> 119
                187 -> 142
                188 -> 250
                189 -> 127
                190 -> 0
                191 -> 71
                192 -> 46
                193 -> 137
                194 -> 213
                195 -> 17
                196 -> 64
                197 -> 96
                198 -> 134
                199 -> 231
                200 -> 151
                201 -> 21
                202 -> 186
                203 -> 240
                204 -> 217
                205 -> 216
                206 -> 37
                207 -> 55
                208 -> 133
                209 -> 155
                210 -> 68
                211 -> 101
                212 -> 94
                213 -> 243
                214 -> 246
                215 -> 173
                216 -> 35
                217 -> 118
                218 -> 237
                219 -> 48
                220 -> 5
                221 -> 175
                222 -> 214
                223 -> 244
                224 -> 194
                225 -> 74
                226 -> 83
                227 -> 108
                228 -> 12
                229 -> 193
                230 -> 98
                231 -> 110
                232 -> 89
                233 -> 230
                234 -> 104
                235 -> 19
                236 -> 143
                237 -> 122
                238 -> 93
                239 -> 209
                240 -> 219
                241 -> 226
                242 -> 139
                243 -> 34
                244 -> 165
                245 -> 170
                246 -> 115
                247 -> 50
                248 -> 225
                249 -> 205
                250 -> 154
                251 -> 47
                252 -> 22
                253 -> 72
                254 -> 197
                else -> 232
            }
            // Two running keys come from keySeed XOR salt: the low byte for even positions and the
            // next byte for odd ones, each minus base and wrapped into 0..255. For example, low
            // byte 0x10 with base 0x30 gives 16 - 48 = -32, then 224.
            val mixed = keySeed xor salt
            var evenKey = (mixed and 0xff) - base
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - base
            if (oddKey < 0) oddKey += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and XORed with the character
                    // just decoded. Each key therefore depends on earlier output, so decoding must
                    // run from index 0 in order.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Interned and cached, so later calls for this index skip decoding and return the same
            // instance.
            val result = String(chars).intern()
            decodedStrings[index] = result
            return result
        }
    }
}
