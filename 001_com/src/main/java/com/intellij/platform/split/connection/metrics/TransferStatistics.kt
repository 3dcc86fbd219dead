/*
 * Counts written and read bytes in atomic counters and turns their growth into rates. addWritten
 * and addRead feed the counters, and update reads a clock through ReflectionBridge, takes the
 * interval since the last stored time and recomputes both speeds. While the static marker is null,
 * reads are counted and the stored time advances. Once the marker is set, addRead drops its input
 * and update passes a three-slot array to ConnectionGuard.store.
 */
package com.intellij.platform.split.connection.metrics

import com.intellij.platform.split.connection.property.ConnectionGuard
import com.jetbrains.codeWithMe.model.ReflectionBridge
import org.jetbrains.annotations.ApiStatus
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicLong

@ApiStatus.Internal
class TransferStatistics {
    /**
     * The counters are atomic so they can be added to concurrently, while the speeds and
     * lastWritten/lastRead are plain vars set only in update.
     */
    private val writtenBytes = AtomicLong(0)
    private val readBytes = AtomicLong(0)
    private var writeSpeed: Long = 0
    private var readSpeed: Long = 0

    private var lastWritten: Long = 0
    private var lastRead: Long = 0
    /**
     * Clock reading taken at construction and again on each update while the marker is null.
     */
    private var lastTime: Long

    init {
        val args = ReflectionBridge.noArgs()
        val method = ReflectionBridge.findMethod(2072085509751476802L, 123488783375772L)
        lastTime = try {
            method.invoke(null, *args) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        if (ConnectionGuard.current() == null) {
            marker = ""
        }
    }

    val written: Long
        get() = writtenBytes.get()

    val read: Long
        get() = readBytes.get()

    fun getWriteSpeed(): Long {
        return writeSpeed
    }

    fun getReadSpeed(): Long {
        return readSpeed
    }

    fun update() {
        val marker = marker
        val logger = ConnectionLog.getLogger()
        if (marker == null && logger.isTraceEnabled) {
            logger.trace("")
        }

        val args = ReflectionBridge.noArgs()
        val method = ReflectionBridge.findMethod(6685020837093888582L, 1706695417240L)
        val now: Long = try {
            method.invoke(null, *args) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

        // The interval is the clock difference divided by 1,000,000. For example, a difference of
        // 2,000,000,000 gives 2000, and 4000 newly written bytes then give writeSpeed
        // 4000*1000/2000 = 2000.
        var timeDiff = (now - lastTime) / 1000000
        // the written counter is only read while no marker is set
        var currentWritten: Long = timeDiff
        if (marker == null) {
            // On this path the interval is raised to at least 1, so the divisions below never see
            // zero.
            if (timeDiff <= 0) {
                timeDiff = 1
            }
            lastTime = now
            currentWritten = writtenBytes.get()
        }
        writeSpeed = ((currentWritten - lastWritten) * 1000) / timeDiff
        lastWritten = currentWritten
        val currentRead: Long = readBytes.get()
        readSpeed = ((currentRead - lastRead) * 1000) / timeDiff
        lastRead = currentRead
        if (marker != null) {
            ConnectionGuard.store(arrayOfNulls<String>(3))
        }
    }

    fun addWritten(count: Long) {
        writtenBytes.addAndGet(count)
    }

    fun addRead(count: Long) {
        val marker = marker
        if (marker != null) {
            return
        }
        // Zero and negative counts are ignored, so this method never lowers the read counter.
        if (count <= 0) {
            return
        }
        readBytes.addAndGet(count)
    }

    companion object {
        @JvmStatic
        var marker: String? = null

        init {
            if (marker != null) {
                marker = ""
            }
        }
    }
}
