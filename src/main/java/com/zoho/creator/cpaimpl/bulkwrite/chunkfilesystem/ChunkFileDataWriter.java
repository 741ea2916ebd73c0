/*
 * Buffers the rows written to one chunk file into Cassandra batch inserts and sends a batch once
 * its estimated size passes CASSANDRA_BATCH_QUERY_MAX_SIZE. On close it sends whatever is left and
 * marks the chunk file COMPLETED. writeRow must not be called after close, because the inner batch
 * is null by then.
 */
package com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem;

import com.site24x7.cassandra.query.BatchQuery;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobConstants;

import java.nio.charset.StandardCharsets;

/**
 * Writes data into a chunk file
 */
public class ChunkFileDataWriter implements AutoCloseable {
    private final String chunkFileName;
    private final ChunkFileDataBatchQuery chunkFileDataBatchQuery;

    ChunkFileDataWriter(String chunkFileName) throws Exception {
        this.chunkFileName = chunkFileName;
        this.chunkFileDataBatchQuery = new ChunkFileDataBatchQuery(chunkFileName);
    }

    public void writeRow(String row) throws Exception {
        chunkFileDataBatchQuery.addToBatch(row);
    }

    public String getChunkFileName() {
        return chunkFileName;
    }

    @Override
    public void close() throws Exception {
        // The final flush runs before markAsCompleted, so if the flush throws, the chunk file
        // keeps its CREATED status. A second close sends nothing but marks the file completed
        // again.
        chunkFileDataBatchQuery.close();
        ChunkFileUtil.markAsCompleted(chunkFileName);
    }

    private static class ChunkFileDataBatchQuery {
        private final QueryWrapper queryWrapper;
        private BatchQuery batchQuery;
        private final String chunkFileName;
        private int currentBatchSize;

        private ChunkFileDataBatchQuery(String chunkFileName) throws Exception {
            this.queryWrapper = new QueryWrapper("zcreator_r3");
            this.batchQuery = new BatchQuery();
            this.currentBatchSize = 0;
            this.chunkFileName = chunkFileName;
        }

        void addToBatch(String row) throws Exception {
            batchQuery.addToBatch(ChunkFileUtil.getDataInsertQuery(chunkFileName, row));

            // Size is estimated as a fixed per-row overhead plus the UTF-8 byte length of the row;
            // for example, the row "é1" adds the overhead plus 3 bytes. The check runs after the
            // row is added, so a sent batch can exceed the maximum by up to one row.
            currentBatchSize += BulkWriteJobConstants.STATIC_META_DATA_PER_ROW_IN_DATA_TABLE;
            currentBatchSize += row.getBytes(StandardCharsets.UTF_8).length;
            if (currentBatchSize > BulkWriteJobConstants.CASSANDRA_BATCH_QUERY_MAX_SIZE) {
                // The fresh batch and the zeroed count are set before execute, so if execute
                // throws, the rows in the failed batch are no longer buffered.
                BatchQuery batchToExecute = batchQuery;
                batchQuery = new BatchQuery();
                currentBatchSize = 0;
                queryWrapper.execute(batchToExecute);
            }
        }

        void close() throws Exception {
            if (currentBatchSize > 0) {
                BatchQuery batchToExecute = batchQuery;
                batchQuery = null;
                currentBatchSize = 0;
                queryWrapper.execute(batchToExecute);
            }
            batchQuery = null;
        }
    }
}
