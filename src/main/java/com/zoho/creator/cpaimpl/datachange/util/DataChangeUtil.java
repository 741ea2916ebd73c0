package com.zoho.creator.cpaimpl.datachange.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.xerial.snappy.Snappy;

public final class DataChangeUtil {

    private DataChangeUtil() {
    }

    /**
     * Serializes a collection of Long values into a Snappy compressed byte array
     * by directly manipulating the byte buffer.
     *
     * @param recordIds The collection of Long values to serialize.
     * @return A Snappy-compressed byte array.
     * @throws IOException if compression fails.
     */
    public static byte[] serialize(Collection<Long> recordIds) throws IOException {
        // Ids are copied in the collection's iteration order. A null element throws
        // NullPointerException at longValue.
        int i = 0;
        long[] primitiveArray = new long[recordIds.size()];
        Iterator<Long> itr = recordIds.iterator();
        while (itr.hasNext()) {
            primitiveArray[i++] = itr.next().longValue();
        }
        return serializeArray(primitiveArray);
    }

    /**
     * Each id takes 8 bytes, in ByteBuffer's default big-endian order. length * 8 overflows int
     * above 268,435,455 ids. An empty array compresses an empty byte array.
     */
    public static byte[] serializeArray(long[] recordIds) throws IOException {
        // Allocate a ByteBuffer large enough to hold all long values (8 bytes each).
        ByteBuffer buffer = ByteBuffer.allocate(recordIds.length * Long.BYTES);

        // Put each long value from the original array directly into the buffer.
        for (long id : recordIds) {
            buffer.putLong(id);
        }

        // Get the raw byte array from the buffer and compress it.
        byte[] rawBytes = buffer.array();
        return Snappy.compress(rawBytes);
    }

    /**
     * Deserializes a Snappy compressed byte array back into an array of long
     * values, in the order they were serialized.
     *
     * @param data The Snappy-compressed byte array.
     * @return An array of long values.
     * @throws IOException if decompression fails.
     */
    public static long[] deserializeToArray(byte[] data)
            throws IOException {

        // --- 1. Snappy Decompression ---
        byte[] rawBytes = Snappy.uncompress(data);

        // --- 2. Reconstruction ---

        // Wrap the raw bytes in a ByteBuffer for easy reading.
        ByteBuffer buffer = ByteBuffer.wrap(rawBytes);

        // Calculate the expected number of elements (longs).
        int numLongs = rawBytes.length / Long.BYTES;
        // Any trailing bytes that are not a multiple of 8 are dropped. For example, 20 bytes give
        // 2 longs.
        long[] result = new long[numLongs];

        // Read each long value from the buffer.
        for (int i = 0; i < numLongs; i++) {
            result[i] = buffer.getLong();
        }

        return result;
    }

    /**
     * An empty or null input returns a new mutable empty list. chunkSize must be positive: 0 fails
     * on the first element and a negative size throws NegativeArraySizeException. For example,
     * 8001 ids with chunkSize 8000 give chunks of 8000 and 1.
     */
    public static List<long[]> partition(Collection<Long> collection, int chunkSize) {
        if (collection == null || collection.isEmpty()) {
            return new ArrayList<>();
        }

        List<long[]> chunks = new ArrayList<>();
        long[] currentChunk = new long[chunkSize];
        int idx = 0;

        // 1. Partition the collection into chunks.
        for (Long value : collection) {
            currentChunk[idx++] = value.longValue();

            if (idx == chunkSize) {
                // Chunk is full, add it and start a new one.
                chunks.add(currentChunk);
                // A fresh array is needed because the full one was added to the list by reference,
                // and reusing it would overwrite that chunk.
                currentChunk = new long[chunkSize];
                idx = 0;
            }
        }

        // 2. Add the final, possibly partial, chunk.
        if (idx > 0) {
            // Trim the partial chunk to its filled length.
            chunks.add(Arrays.copyOf(currentChunk, idx));
        }

        return chunks;
    }
}
