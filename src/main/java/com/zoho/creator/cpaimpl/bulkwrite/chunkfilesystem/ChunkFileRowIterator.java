package com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Iterates through rows in a chunk
 */
public class ChunkFileRowIterator {
    /**
     * Holds one fetched page of row data; this class runs no further queries.
     */
    private final Iterator<String> dataRows;
    /**
     * Set to the last row's id whenever the page is non-empty, so even a short final page prompts
     * one more fetch.
     */
    private final UUID lastFetchedRowId;

    public ChunkFileRowIterator(List<String> dataRows, UUID lastFetchedRowId) {
        this.dataRows = dataRows.iterator();
        this.lastFetchedRowId = lastFetchedRowId;
    }

    public boolean hasNext() {
        return dataRows.hasNext();
    }

    public String next() {
        return dataRows.next();
    }

    /**
     * @return The last row id if there might be more rows in the chunk otherwise null
     */
    public UUID getLastFetchedRowId() {
        return lastFetchedRowId;
    }
}
