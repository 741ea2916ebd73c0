/*
 * Contract for storing, deleting and reading per-user snapshot attributes through
 * SnapshotAttribute records and SnapshotPredicate filters.
 */
package com.zoho.creator.cassandra.usersnapshot;

import java.util.Iterator;

public interface UserSnapshotApi {

    /**
     * Default scope for callers that give none.
     */
    Long PUBLIC_SCOPE = -100L;

    int ZUID_BASED_BUCKET_KEY = 100;

    void upsert(SnapshotAttribute pSnapshotAttribute);

    void delete(SnapshotPredicate pSnapshotPredicate);

    Iterator<SnapshotAttribute> read(SnapshotPredicate pSnapshotPredicate);

}
