/*
 * A fixed-size byte FIFO shared between threads. Synchronized methods keep writeIndex and count in
 * step, and the oldest unread byte lies count places behind writeIndex.
 */
package io.chirp.audio

class RingBuffer(private val capacity: Int) {
    private val buffer = ByteArray(capacity)
    private var writeIndex = 0
    private var count = 0

    @Synchronized
    fun readInto(size: Int, into: ByteArray): Boolean {
        if (size > count) {
            return false
        }

        // For example, with capacity 10, writeIndex 2 and count 5, readIndex goes from -3 to 7 and
        // reads bytes 7, 8, 9, 0, 1.
        var readIndex = writeIndex - count
        if (readIndex < 0) {
            readIndex += capacity
        }

        repeat(size) { i ->
            val index = readIndex % capacity
            into[i] = buffer[index]
            readIndex++
        }

        count -= size

        return true
    }

    @Synchronized
    fun write(newElements: ByteArray, size: Int): Boolean {
        // The check uses the whole array's length, so nothing is written unless it all fits.
        if (newElements.size > capacity - count) {
            return false
        }
        for (i in 0..size - 1) {
            buffer[writeIndex] = newElements[i]
            writeIndex = (writeIndex + 1) % capacity
            count++
            if (count > capacity) count = capacity
        }
        return true
    }
}
