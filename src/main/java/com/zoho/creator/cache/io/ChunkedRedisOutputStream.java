package com.zoho.creator.cache.io;

import com.zoho.commons.cache.RedisAccessApi;
import com.zoho.commons.cache.redis.JJedis;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides an OutputStream that writes data to Redis using the cache key in a chunked manner.
 * It allows writing large amounts of data without loading everything into memory at once.
 * <p>
 * Data is first written to a temporary key of the form "&lt;cacheKey&gt;_&lt;randomUUID&gt;", so that
 * partially written data never becomes visible under the real cache key.
 * Each buffered chunk is written with SETRANGE at the current write offset of the temporary key.
 * On close, the temporary key is renamed to the final key and the TTL is applied if one was given.
 * If writing or renaming fails, the temporary key is removed.
 * </p>
 */
public class ChunkedRedisOutputStream extends NonHumongousBufferedOutputStream {
    private static final Logger LOGGER = Logger.getLogger(ChunkedRedisOutputStream.class.getName());
    private final byte[] keyBytes;
    private final String tempKey;
    private final String categoryName;
    private int ttl=-1;
    /**
     * Offset for the next SETRANGE in the temporary key. It grows by each chunk's length, so
     * chunks are stored back to back.
     */
    private int totalBytesWritten=0;

    /**
     * Creates a new ChunkedRedisOutputStream with default buffer settings.
     *
     * @param key The Redis key as a string
     * @param categoryName The category name for the cache
     * @param ttl The time-to-live in seconds (-1 for no expiration)
     */
    public ChunkedRedisOutputStream(String key, String categoryName, int ttl) {
        // Uses the base defaults of 20 chunks of 256KB, so one flush sends at most 20 × 262144 =
        // 5,242,880 bytes.
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Key cannot be null or empty");
        }
        if (categoryName == null || categoryName.isEmpty()) {
            throw new IllegalArgumentException("Category name cannot be null or empty");
        }
        // Only -1 (no expiry) or a positive number of seconds is accepted; 0 and anything below -1
        // are rejected.
        if (ttl == 0 || ttl < -1) {
            throw new IllegalArgumentException("TTL must be greater than 0 or -1 for no expiration");
        }

        this.tempKey = getTempKeyForCache(key);
        this.keyBytes = key.getBytes(StandardCharsets.UTF_8);
        this.categoryName = categoryName;
        this.ttl = ttl;
        setCallAndFallbackHandler();
    }

    /**
     * Creates a new ChunkedRedisOutputStream with custom buffer settings.
     * @param key The Redis key as a string
     * @param categoryName The category name for the cache
     * @param maxArrayCount Maximum number of arrays to buffer before flush
     * @param maxTotalBytes Maximum size in bytes of each buffered array
     * @param ttl The TTL in seconds (-1 for no expiration)
     */
    public ChunkedRedisOutputStream(String key, String categoryName, int maxArrayCount, int maxTotalBytes, int ttl) {
        super(maxArrayCount, maxTotalBytes);
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Key cannot be null or empty");
        }
        if (categoryName == null || categoryName.isEmpty()) {
            throw new IllegalArgumentException("Category name cannot be null or empty");
        }
        if (ttl == 0 || ttl < -1) {
            throw new IllegalArgumentException("TTL must be greater than 0 seconds or -1 for no expiration");
        }

        this.tempKey = getTempKeyForCache(key);
        this.keyBytes = key.getBytes();
        this.categoryName = categoryName;
        this.ttl = ttl;
        setCallAndFallbackHandler();
    }

    @Override
    protected void writeBufferedData(byte[][] bufferedArrays, int[] lengths, int arrayCount) throws IOException {
        // Every call routes by tempKey, including the rename and the cleanup below, so all of a
        // session's commands pick their shard from the same key.
        try (JJedis redisClient = RedisAccessApi.getInstance().connectToRedisShardCategory(categoryName, tempKey)) {
            for (int i = 0; i < arrayCount; i++) {
                byte[] dataLeft = bufferedArrays[i];
                int chunkSize = lengths[i];
                // SETRANGE at the running offset appends. For example, chunks of 262144 and 1000
                // bytes land at offsets 0 and 262144; the first write creates the key.
                redisClient.setRange(tempKey.getBytes(StandardCharsets.UTF_8), totalBytesWritten, dataLeft);
                totalBytesWritten += chunkSize;

                LOGGER.log(Level.FINE, String.format("Writing chunk of size %d to Redis for key: %s (total written: %d)",
                        chunkSize, tempKey, totalBytesWritten));
            }
        } catch (Exception e) {
            // Any failure, connection errors included, surfaces as IOException so the base class
            // runs the fallback handler.
            throw new IOException("Error writing data to Redis for key {0} " + tempKey, e);
        }
    }


    /**
     * Returns a temporary key name for the cache by appending a random UUID
     *
     * @param cacheKey The original cache key.
     * @return A temporary key name string unique to this write session.
     */
    private static String getTempKeyForCache(String cacheKey) {
        // The random suffix keeps concurrent writers of the same cacheKey from sharing one
        // temporary key.
        return new StringBuilder(cacheKey).append("_").append(UUID.randomUUID()).toString();
    }

    private void setCallAndFallbackHandler() {
        setCloseCallback(() -> {
            LOGGER.log(Level.FINE, "Renaming key in Redis {0} to {1}", new Object[]{tempKey, new String(keyBytes)});
            try (JJedis redisClient = RedisAccessApi.getInstance().connectToRedisShardCategory(categoryName, tempKey)) {
                // The final key appears only here, after close() has flushed every chunk to the
                // temporary key.
                redisClient.rename(tempKey.getBytes(StandardCharsets.UTF_8), keyBytes);
                // EXPIRE runs after the rename, so the TTL is set on the final key. With ttl -1 no
                // expiry is set here.
                if (ttl > 0) {
                    redisClient.expire(keyBytes, ttl);
                }
            } catch (Exception e) {
                throw new IOException("Failed to rename temporary key to final key in Redis for key {0}" + tempKey, e);
            }
        });
        // Runs when a flush or the rename fails. It deletes the partial temporary key and always
        // throws, so the failure still reaches the caller.
        setFallbackHandler((e) -> {
            try (JJedis redisClient = RedisAccessApi.getInstance().connectToRedisShardCategory(categoryName, tempKey)) {
                redisClient.remove(new String[]{tempKey});
                LOGGER.log(Level.FINE, "Failed to write data to Redis for key {0}, so cleaned up temporary key", tempKey);
           } catch (Exception cleanupEx) {
                // A cleanup failure is attached to the original error instead of replacing it.
                e.addSuppressed(cleanupEx);
            }
            throw new IOException(e);
        });

    }






}
