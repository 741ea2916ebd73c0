package com.zoho.creator.migration;

import java.util.Objects;
import java.util.UUID;

/**
 * Represents a chunk of a file being processed by a specific thread in a migration context.
 * <p>
 * FileChunk is the smallest logical unit used when streaming data to output files.
 * Each chunk is uniquely identified by the combination of:
 * <ul>
 *     <li>migrationInstanceId – The ID of the migration instance this data belongs to.</li>
 *     <li>fileName – The name of the file where this data is being written.</li>
 *     <li>threadId – The UUID representing the thread processing this chunk.</li>
 * </ul>
 * <p>
 * Supports proper equality comparison and hash code generation to be used effectively in collections like
 * {@code ConcurrentHashMap}.
 */
public class FileChunk {

    /**
     * Fields are final, so the hash cannot change while the object is a map key.
     */
    private final Long migrationInstanceId;
    private final String fileName;
    private final UUID threadId;

    /**
     * Constructs a new {@code FileChunk} instance.
     *
     * @param migrationInstanceId the migration instance ID this chunk belongs to
     * @param fileName the file name this chunk represents
     * @param threadId the ID of the thread processing this chunk
     */
    public FileChunk(Long migrationInstanceId, String fileName, UUID threadId) {
        this.migrationInstanceId = migrationInstanceId;
        this.fileName = fileName;
        this.threadId = threadId;
    }

    // Getter methods

    public Long getMigrationInstanceId() {
        return migrationInstanceId;
    }

    public String getFileName() {
        return fileName;
    }

    public UUID getThreadId() {
        return threadId;
    }


    // Standard implementation of equals and hashCode methods

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileChunk that = (FileChunk) o;
        // All three fields must be non-null, since equals dereferences them without a check. Two
        // writers match only if instance, file name and thread UUID all agree.
        return migrationInstanceId.equals(that.migrationInstanceId) && fileName.equals(that.fileName) && threadId.equals(that.threadId);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, keeping the two consistent.
        return Objects.hash(migrationInstanceId, fileName, threadId);
    }
}
