/*
 * Serves bytes from a series of arrays that a subclass hands over one at a time through
 * fetchNextChunk. Both read methods go through ensureDataAvailable, which keeps the current array
 * until it is used up and only then fetches the next; a null or empty array ends the stream for
 * good. currentChunk, currentPos and currentChunkSizeLimit hold the read position, while
 * totalBytesRead only feeds the log lines. close drops the array and sets the end flag, so later
 * reads return -1 without fetching.
 */
package com.zoho.creator.cache.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abstract base class for input streams that read data from a remote source (e.g., Redis)
 * chunk by chunk.
 *
 */
public abstract class NonHumongousBufferedInputStream extends InputStream {
    private static final Logger LOGGER = Logger.getLogger(NonHumongousBufferedInputStream.class.getName());
    /**
     * Maximum chunk size (256KB) used to keep chunk arrays non-humongous.
     */
    static final int MAX_NON_HUMONGOUS_CHUNK_LIMIT =  256 * 1024;
    private byte[] currentChunk = null;
    private int totalBytesRead = 0;
    private int currentPos = 0;
    private boolean endOfStream = false;
    private int currentChunkSizeLimit = 0;

    /**
     * Subclasses should implement this method to fetch the next chunk of data.
     * Return null or an empty array if there is no more data.
     */
    protected abstract byte[] fetchNextChunk() throws IOException;

    @Override
    public int read() throws IOException {
        if (ensureDataAvailable()) {
            totalBytesRead++;
            LOGGER.log(Level.INFO, String.format("Reading byte at position %d in chunk of size %d, total bytes read so far: %d",
                    currentPos, currentChunkSizeLimit, totalBytesRead));
            // Masking turns a negative byte such as -1 into 255, so data is never confused with
            // the -1 end marker.
            return currentChunk[currentPos++] & 0xFF; // make unsigned
        }
        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (b == null) {
            throw new NullPointerException("Buffer is null.");
        }
        if (off < 0 || len < 0 || off + len > b.length) {
            throw new IndexOutOfBoundsException("Invalid offset/length.");
        }
        // Zero length returns 0 before any fetch, even at end of stream.
        if (len == 0) {
            return 0;
        }

        if (!ensureDataAvailable()) {
            return -1;
        }

        // One call never spans two arrays: asking for 100 bytes with 30 left returns 30, and the
        // next call fetches.
        int availableInChunk = currentChunkSizeLimit - currentPos;
        int bytesToRead = Math.min(len, availableInChunk);
        System.arraycopy(currentChunk, currentPos, b, off, bytesToRead);
        totalBytesRead += bytesToRead;
        LOGGER.log(Level.INFO, String.format("Reading %d bytes from position %d in chunk of size %d, total bytes read so far: %d",
                bytesToRead, currentPos, currentChunkSizeLimit, totalBytesRead));
        currentPos += bytesToRead;
        return bytesToRead;
    }

    private boolean ensureDataAvailable() throws IOException {
        if (currentPos < currentChunkSizeLimit) {
            return true;
        }
        if (endOfStream) {
            return false;
        }
        byte[] nextChunk = fetchNextChunk();
        // An empty array also ends the stream, and endOfStream stops any later fetch.
        if (nextChunk == null || nextChunk.length == 0) {
            endOfStream = true;
            return false;
        }
        currentChunk = nextChunk;
        currentPos = 0;
        currentChunkSizeLimit = nextChunk.length;
        return true;
    }

    @Override
    public int available() throws IOException {
        // Counts only what is left in the current array and never fetches, so it is 0 before the
        // first read even if data follows.
        return currentChunkSizeLimit - currentPos;
    }

    @Override
    public void close() throws IOException {
        currentChunk = null;
        currentPos = 0;
        currentChunkSizeLimit = 0;
        endOfStream = true;
    }

}
