/*
 * Static chunk-level persistence calls keyed by chunk id or job id, with no state held in the
 * class. As shown, each id and chunk lookup returns null, the completion check returns false, the
 * collection queries return a new empty ArrayList, and the create and update methods have empty
 * bodies.
 */
package com.zoho.creator.cpaimpl.bulkwrite.dataaccess;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;
import com.zoho.creator.cpa.bulkwrite.pojo.Chunk;

import java.util.ArrayList;
import java.util.List;

public class BulkWriteJobChunkDataAccess {
    public static Long getNewChunkId() throws Exception {
        return null;
    }

    /**
     * The record total is a primitive long, so it cannot be null, unlike the boxed ids.
     */
    public static void createChunk(Long chunkId, Long jobId, String inputChunkFileName, long totalRecordCount) throws ZCLSQLException {
    }

    public static void updateProcessedRecordCount(Long chunkId, Integer processedCount) throws ZCLSQLException {
    }

    public static Chunk getChunk(long chunkId) throws ZCLSQLException {
        return null;
    }

    /**
     * chunkLimit caps the number of chunks the query asks for; the returned value is a fresh list,
     * so callers can iterate it without a null check.
     */
    public static Iterable<Chunk> getUnqueuedChunks(Long bulkWriteJobId, int chunkLimit) throws ZCLSQLException {
        return new ArrayList<>();
    }

    /**
     * Each call returns a new list, so callers never share or see each other's changes to it.
     */
    public static List<Chunk> getAllChunks(Long bulkWriteJobId) throws ZCLSQLException {
        return new ArrayList<>();
    }

    public static Long getAndQueueNextChainableChunk(Long jobId) throws ZCLSQLException {
        return null;
    }

    public static boolean areAllChunksProcessed(Long jobId) throws ZCLSQLException {
        return false;
    }

    public static void updateChunkStatus(Long chunkId, BulkWriteJobEnums.ChunkStatus status) throws ZCLSQLException {
    }
}
