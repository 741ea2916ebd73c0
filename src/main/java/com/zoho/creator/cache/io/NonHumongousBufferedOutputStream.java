package com.zoho.creator.cache.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides an OutputStream that writes data in chunks no larger than the configured chunk size
 * (256KB by default).
 * It is designed to be a reusable base class for various output stream implementations
 * that need to write data in non-humongous chunks, such as writing to Redis or other storage systems.
 * It buffers data in memory and writes it in chunks of the configured size or less.
 *
 */
public abstract class NonHumongousBufferedOutputStream extends OutputStream {
    private static final Logger LOGGER = Logger.getLogger(NonHumongousBufferedOutputStream.class.getName());
    /**
     * The maximum number of arrays that can be buffered before flushing.
     */
    private final int maxChunkCount;
    /**
     * The maximum size in bytes of each buffered chunk.
     * By default it is the maximum allowed size for non-humongous chunks (256KB).
     */
    private final int maxChunkSizeBytes;
    /**
     * The initial size of the temporary byte buffer.
     */
    private static final int DEFAULT_INITIAL_TEMP_BUFFER_SIZE = 8192;
    /**
     * The buffered arrays.
     */
    private final byte[][] bufferedChunks;
    /**
     * The lengths of each buffered chunk.
     */
    private final int[] lengths;
    /**
     * The number of chunks currently held in bufferedChunks.
     */
    private int chunkCount;
    /**
     * The temporary byte buffer for storing data before it is written to the buffered arrays.
     * This buffer is used to accumulate data until it reaches the maximum chunk size,
     * at which point it is transferred to the buffered arrays.
     */
    private byte[] tempByteBuffer;
    /**
     * Flag indicating if the temporary byte buffer has reached its maximum size.
     */
    private boolean tempBufferAtMaxSize = false;
    /**
     * The current position in the temporary byte buffer.
     * This is used to track how much data has been written into the temporary buffer
     */
    int tempByteBufferPos;
    /**
     * Set by close() even when close fails, and by a failed write of buffered data, so later
     * writes throw and a second close does nothing.
     */
    boolean closed;
    private NonHumongousBufferedStreamFallbackHandler nonHumongousBufferedStreamFallbackHandler;
    private NonHumongousBufferedStreamCloseCallback nonHumongousBufferedStreamCloseCallback;

    /**
     * Writes the buffered data to the underlying storage system.
     */
    protected abstract void writeBufferedData(byte[][] bufferedArrays, int[] lengths, int arrayCount) throws IOException;

    /**
     * Defaults are 20 chunks of 262144 bytes, so up to 5,242,880 bytes are held before
     * writeBufferedData is called.
     */
    protected NonHumongousBufferedOutputStream() {
        this(20, NonHumongousBufferedInputStream.MAX_NON_HUMONGOUS_CHUNK_LIMIT);
    }

    /**
     * Constructs a new NonHumongousBufferedOutputStream with the specified array count and chunk size limits.
     * @param maxChunkCount The maximum number of arrays to buffer. Must be greater than zero.
     * @param maxChunkSizeBytes The maximum size in bytes of each buffered array. Must be greater than zero.
     */
    protected NonHumongousBufferedOutputStream(int maxChunkCount, int maxChunkSizeBytes) {
        if (maxChunkCount <= 0 || maxChunkSizeBytes <= 0) {
            throw new IllegalArgumentException("Buffer sizes or counts must be greater than zero.");
        }
        this.maxChunkCount = maxChunkCount;
        this.maxChunkSizeBytes = maxChunkSizeBytes;
        bufferedChunks = new byte[maxChunkCount][];
        lengths = new int[maxChunkCount];
        // Starts small and grows on demand up to maxChunkSizeBytes, so short streams never
        // allocate a full chunk.
        tempByteBuffer = new byte[DEFAULT_INITIAL_TEMP_BUFFER_SIZE]; // Default size for temporary byte buffer
    }

    /**
     * Flushes the buffered data by delegating to {@link #flush()}.
     *
     * @throws IOException if an I/O error occurs during flushing.
     */
    protected void doFlush() throws IOException {
        flush();
    }

    @Override
    public void write(int b) throws IOException {
        ensureOpen();

        // Between calls tempByteBufferPos stays below maxChunkSizeBytes, so one more byte always
        // fits.
        ensureTempBufferCapacity(1);
        // Write the byte to the temporary buffer
        tempByteBuffer[tempByteBufferPos++] = (byte) b;
        if (tempByteBufferPos >= maxChunkSizeBytes) {
            handleTempByteBuffer();
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        ensureOpen();
        LOGGER.log(Level.FINE, "Write called for {0} bytes", len);
        if (b == null) {
            throw new NullPointerException("Byte array cannot be null.");
        }
        if (off < 0 || len < 0 || off + len > b.length) {
            throw new IndexOutOfBoundsException("Invalid offset or length.");
        }
        if (len == 0) {
            return;
        }
        int remaining = len;
        int currentOffset = off;
        // The partial chunk in the temp buffer is topped up first so byte order is kept. For
        // example, with 256KB chunks, pos 1000 and len 600000, 261144 bytes fill it and it is
        // moved out as a chunk.
        int spaceLeftInTempArray = maxChunkSizeBytes - tempByteBufferPos;
        int bytesToAdd = Math.min(remaining, spaceLeftInTempArray);
        if (bytesToAdd > 0) {
            ensureTempBufferCapacity(bytesToAdd);
            System.arraycopy(b, currentOffset, tempByteBuffer, tempByteBufferPos, bytesToAdd);
            LOGGER.log(Level.FINE, "Copying {0} bytes to temp buffer at position {1}", new Object[]{bytesToAdd, tempByteBufferPos});
            tempByteBufferPos += bytesToAdd;
            currentOffset += bytesToAdd;
            remaining -= bytesToAdd;
            if (tempByteBufferPos >= maxChunkSizeBytes) {
                handleTempByteBuffer();
            }
        }
        // Split the remaining into as many chunks as possible of maxChunkSizeBytes
        while (remaining >= maxChunkSizeBytes) {
            byte[] chunk = new byte[maxChunkSizeBytes];
            System.arraycopy(b, currentOffset, chunk, 0, maxChunkSizeBytes);
            bufferedChunks[chunkCount] = chunk;
            lengths[chunkCount] = maxChunkSizeBytes;
            chunkCount++;
            currentOffset += maxChunkSizeBytes;
            remaining -= maxChunkSizeBytes;
            // Flushes as soon as every slot is used, so the next chunk goes to index 0 again.
            if (chunkCount >= maxChunkCount) {
                flushBuffer();
            }
            LOGGER.log(Level.FINE, "Chunking {0} bytes into bufferedArrays at index {1}", new Object[]{maxChunkSizeBytes, chunkCount - 1});
        }
        // The tail is shorter than a chunk and stays in the temp buffer until more data arrives or
        // a flush happens.
        if (remaining > 0) {
            LOGGER.log(Level.FINE, "Copying remaining {0} bytes to temp buffer", remaining);
            ensureTempBufferCapacity(remaining);
            System.arraycopy(b, currentOffset, tempByteBuffer, tempByteBufferPos, remaining);
            tempByteBufferPos += remaining;
        }
    }

    /**
     * Transfers any data in the temporary byte buffer to the buffered arrays and resets the temporary buffer.
     * Flushes the buffered arrays once the maximum chunk count is reached.
     */
    private void handleTempByteBuffer() throws IOException {
        if (tempByteBufferPos > 0) {
            // An exact-size copy lets the temp buffer be reused. Stored chunks are never longer
            // than maxChunkSizeBytes.
            byte[] exactByteArray = new byte[tempByteBufferPos]; // Create a new array to hold the exact size
            System.arraycopy(tempByteBuffer, 0, exactByteArray, 0, tempByteBufferPos);
            // Log the transfer of data from the temporary buffer to the buffered arrays
            LOGGER.log(Level.FINE, "Moving {0} bytes from temp buffer to bufferedArrays at index {1}", new Object[]{tempByteBufferPos, chunkCount});
            bufferedChunks[chunkCount] = exactByteArray;
            lengths[chunkCount] = tempByteBufferPos; // Store the actual length of the exact byte array
            chunkCount++;
            tempByteBufferPos = 0; // Reset temp buffer position after transferring data
            if (chunkCount >= maxChunkCount) {
                flushBuffer();
            }
        }
    }

    @Override
    public void flush() throws IOException {
        ensureOpen();
        // The partial chunk is moved out first so flush sends every byte written so far. That last
        // chunk may be shorter than maxChunkSizeBytes.
        handleTempByteBuffer();
        flushBuffer();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        try {
            // Data is flushed before the close callback runs, so the callback sees the complete
            // content. If the flush fails, its fallback has already run and the callback is
            // skipped.
            flush();
            if (nonHumongousBufferedStreamCloseCallback != null) {
                LOGGER.log(Level.FINE, "Invoking close callback.");
                try {
                    nonHumongousBufferedStreamCloseCallback.onClose();
                } catch (IOException e) {
                    if (nonHumongousBufferedStreamFallbackHandler != null) {
                        LOGGER.log(Level.FINE, "Invoking fallback handler due to close callback error.");
                        nonHumongousBufferedStreamFallbackHandler.onFailure(e);
                    }
                    throw e;
                }
            }
        } finally {
            // The stream is marked closed even on failure, so close is never retried.
            closed = true;
        }
    }

    private void flushBuffer() throws IOException {
        if (chunkCount > 0) {
            try {
                LOGGER.log(Level.FINE, "Flushing {0} buffered arrays.", chunkCount);
                // The fallback runs before the error propagates. If the fallback throws, its
                // exception replaces e, and the buffered chunks stay uncleared.
                writeBufferedData(bufferedChunks, lengths, chunkCount);
            } catch (IOException e) {
                closed = true;
                if(nonHumongousBufferedStreamFallbackHandler != null) {
                    LOGGER.log(Level.FINE, "Error writing buffered data, invoking fallback handler.");
                    nonHumongousBufferedStreamFallbackHandler.onFailure(e);
                }
                throw e;
            }
            // Dropping the references lets the sent chunk arrays be garbage collected.
            for (int i = 0; i < chunkCount; i++) {
                bufferedChunks[i] = null;
                lengths[i] = 0;
            }
            chunkCount = 0;
        }
    }

    private void ensureOpen() throws IOException {
        if (closed) {
            throw new IOException("Stream is closed.");
        }
    }


    /**
     * Ensures that the temporary byte buffer has enough capacity to hold the specified number of extra bytes
     *
     * @param neededExtraSpace The number of extra bytes needed to be written to the temporary buffer.
     */
    private void ensureTempBufferCapacity(int neededExtraSpace) {
        // At max size the buffer fits any request, because callers never ask for more than
        // maxChunkSizeBytes - tempByteBufferPos.
        if (tempBufferAtMaxSize) {
            // If the temporary buffer is already at max size, no need to grow it
            return;
        }
        int requiredTotalSize = tempByteBufferPos + neededExtraSpace;
        if (requiredTotalSize <= tempByteBuffer.length) return;

        int newSize = tempByteBuffer.length;
        // An exact fit jumps straight to the max size instead of doubling.
        if (requiredTotalSize == maxChunkSizeBytes) {
            newSize = maxChunkSizeBytes; // Set to max size if requested
            tempBufferAtMaxSize = true; // Mark that we have reached the max size
            LOGGER.log(Level.FINE, "Setting tempByteBuffer to max size: {0} bytes", newSize);
        } else {
            // Doubles but never past maxChunkSizeBytes. For example, with a 256KB max and length
            // 8192, a need of 10000 gives 16384, and a need of 200000 gives 200000 in one step.
            while(requiredTotalSize > newSize && newSize < maxChunkSizeBytes) {
                // Double the size until it can accommodate the required total size or reach max size
                newSize = Math.min(Math.max(newSize * 2, requiredTotalSize), maxChunkSizeBytes);
                LOGGER.log(Level.FINE, "New Calculated size for tempByteBuffer: {0}", newSize);
                if (newSize == maxChunkSizeBytes) {
                    tempBufferAtMaxSize = true;
                    LOGGER.log(Level.FINE, "Reached max size for tempByteBuffer: {0} bytes", newSize);
                    break;
                }
            }
        }

        if (newSize != tempByteBuffer.length) {
            byte[] newBuf = new byte[newSize];
            LOGGER.log(Level.FINE, " Growing tempByteBuffer from {0} to {1} bytes", new Object[]{tempByteBuffer.length, newSize});
            // Only the bytes written so far are copied into the new buffer.
            System.arraycopy(tempByteBuffer, 0, newBuf, 0, tempByteBufferPos);
            tempByteBuffer = newBuf;
        }
    }

    public void setFallbackHandler(NonHumongousBufferedStreamFallbackHandler nonHumongousBufferedStreamFallbackHandler) {
        this.nonHumongousBufferedStreamFallbackHandler = nonHumongousBufferedStreamFallbackHandler;
    }

    public void setCloseCallback(NonHumongousBufferedStreamCloseCallback nonHumongousBufferedStreamCloseCallback) {
        this.nonHumongousBufferedStreamCloseCallback = nonHumongousBufferedStreamCloseCallback;
    }
}
