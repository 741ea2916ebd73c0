/*
 * Streams the rows of one chunk file page by page. It holds the current ChunkFileRowIterator, and
 * when that page is used up but carries a last row id, it asks ChunkFileUtil for the next page of
 * rows after that id. Only hasNextRow fetches further pages, so callers must call it before each
 * readRow.
 */
package com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem;

/**
 * Reads data from a chunk file
 */
public class ChunkFileDataReader implements AutoCloseable {
    private final String chunkFileName;
    private ChunkFileRowIterator chunkFileRowIterator;
    private boolean closed = false;

    ChunkFileDataReader(String chunkFileName, ChunkFileRowIterator chunkFileRowIterator) {
        this.chunkFileName = chunkFileName;
        this.chunkFileRowIterator = chunkFileRowIterator;
    }

    public boolean hasNextRow() throws Exception {
        if (closed) {
            return false;
        }
        // If the fetched page is empty, its iterator has no rows and a null last row id, so
        // reading ends after that one empty fetch.
        if (!chunkFileRowIterator.hasNext() && chunkFileRowIterator.getLastFetchedRowId() != null) {
            // Having reached the end, the lastFetchedRowId indicates that there might be more data. Fetch again.
            ChunkFileRowIterator oldIterator = chunkFileRowIterator;
            this.chunkFileRowIterator = ChunkFileUtil.getChunkFileRowIterator(chunkFileName, oldIterator.getLastFetchedRowId());
        }
        return chunkFileRowIterator.hasNext();

    }

    public String readRow() {
        if (closed) {
            throw new IllegalStateException("ChunkFileDataReader is already closed");
        }
        return this.chunkFileRowIterator.next();
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            chunkFileRowIterator = null;
        }
    }
}
