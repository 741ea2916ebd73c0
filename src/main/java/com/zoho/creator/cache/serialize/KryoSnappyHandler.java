/*
 * Serializes an object with a pooled Kryo into Kryo chunks, passes those through a
 * Snappy-compressing stream, and reverses both steps on read. Both methods borrow from a
 * 50-instance pool and release in finally, so at most 50 calls run at once and further callers
 * block in borrow. The reader expects exactly the Snappy-over-chunked layering the writer
 * produces, so both sides must change together.
 */
package com.zoho.creator.cache.serialize;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.InputChunked;
import com.esotericsoftware.kryo.io.OutputChunked;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

import org.xerial.snappy.SnappyInputStream;
import org.xerial.snappy.SnappyOutputStream;

public class KryoSnappyHandler {

    private static final Logger LOGGER = Logger.getLogger(KryoSnappyHandler.class.getName());

    /**
     * Used as the Snappy block size and the Kryo chunk buffer size on both write and read.
     */
    public static final int CHUNK_SIZE = 256 * 1024; // 256KB

    public static final int TTL_IN_SECONDS = 21600; // 6 * 60 * 60 = 21600

    private static final KryoSnappyHandler INSTANCE = new KryoSnappyHandler();

    private static final KryoBlockingPool KRYO_BLOCKING_POOL = new KryoBlockingPool(50);

    public static KryoSnappyHandler getInstance() { return INSTANCE; }

    private KryoSnappyHandler() { }

    /**
     * A null object writes nothing at all, not even Snappy framing. The chunked and Snappy streams
     * are closed when the try block ends.
     */
    public void serializeAndCompressAndWriteToStream(Object obj, OutputStream outputStream) throws IOException, InterruptedException {
        if (obj == null) {
            return;
        }

        Kryo kryo = null;
        try (
            SnappyOutputStream snappyOutputStream = new SnappyOutputStream(outputStream, CHUNK_SIZE);
            OutputChunked out = new OutputChunked(snappyOutputStream, CHUNK_SIZE);
        ) {

            // The Kryo is borrowed only after both streams are built, so if building a stream
            // throws, kryo stays null and finally skips release.
            kryo = KRYO_BLOCKING_POOL.borrow();
            kryo.writeClassAndObject(out, obj);

            // Mark end of objects (crucial)
            out.endChunks();
            out.flush();

            // Ensure Snappy flush so data is emitted
            snappyOutputStream.flush();
        } finally {
            if (kryo != null) {
                KRYO_BLOCKING_POOL.release(kryo);
            }
        }
    }

    /**
     * Reads one object written by serializeAndCompressAndWriteToStream; a stream from any other
     * source will not match the Snappy and chunk framing.
     */
    public Object readAndDecompressAndDeserialize(InputStream inputStream) throws IOException, InterruptedException {
        Kryo kryo = null;
        try (
            SnappyInputStream snappyInputStream = new SnappyInputStream(inputStream, CHUNK_SIZE);
            InputChunked in = new InputChunked(snappyInputStream);
        ) {
            kryo = KRYO_BLOCKING_POOL.borrow();
            return kryo.readClassAndObject(in);
        } finally {
            if (kryo != null) {
                KRYO_BLOCKING_POOL.release(kryo);
            }
        }
    }

}
