/*
 * Holds one process-wide RocksStorePool, rooted in a creator subdirectory of the configured
 * RocksDB base directory, with store names prefixed creator-. initialize() must run before
 * getInstance(), which throws otherwise. initialize uses double-checked locking on the volatile
 * instance field, so concurrent callers create at most one pool. close() closes the pool and
 * clears the instance even when closing fails, so a later initialize() builds a new pool.
 */
package com.zoho.creator.rocks;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.toolkit.rocksdb.RocksStorePool;
import com.zoho.toolkit.rocksdb.RocksStorePoolOptions;

import java.io.File;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorRocksDBService implements AutoCloseable {

    private static final Logger LOGGER = Logger.getLogger(CreatorRocksDBService.class.getName());

    /**
     * volatile so a thread that reads it outside the lock sees a fully constructed object.
     */
    private static volatile CreatorRocksDBService instance;
    private final RocksStorePool rocksStorePool;

    private CreatorRocksDBService() {
        RocksStorePoolOptions options = RocksStorePoolOptions.builder()
                .baseDirectory(Path.of(OPConstants.ROCKS_DB_BASE_DIR + File.separator + "creator"))
                .rocksStoreNamePrefix("creator-")
                .build();
        this.rocksStorePool = RocksStorePool.newInstance(options);
    }

    public static void initialize() {
        if (instance == null) {
            synchronized (CreatorRocksDBService.class) {
                if (instance == null) {
                    try {
                        instance = new CreatorRocksDBService();
                        LOGGER.info("[CREATOR-ROCKSDB-SERVICE] RocksDB service initialized successfully.");
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "[CREATOR-ROCKSDB-SERVICE] Failed to initialize RocksDB service.", e);
                        // A failed construction leaves instance null, so a later initialize() call
                        // tries again.
                        throw new IllegalStateException("[CREATOR-ROCKSDB-SERVICE] Initialization failed. See cause.", e);
                    }
                }
            }
        }
    }

    public static CreatorRocksDBService getInstance() {
        // The field is read once into a local, so the null check and the return see the same value
        // even if close() clears the field at the same time.
        CreatorRocksDBService localRef = instance;
        if (localRef == null) {
            throw new IllegalStateException("[CREATOR-ROCKSDB-SERVICE] Not initialized. Call CreatorRocksDBService.initialize() first.");
        }
        return localRef;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public RocksStorePool getRocksStorePool() {
        return this.rocksStorePool;
    }

    @Override
    public void close() throws Exception {
        try {
            rocksStorePool.close();
            LOGGER.info("[CREATOR-ROCKSDB-SERVICE] RocksDB service closed successfully.");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[CREATOR-ROCKSDB-SERVICE] Error while closing RocksDB service.", e);
            throw e;
        } finally {
            instance = null;
        }
    }

}
