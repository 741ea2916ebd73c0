/*
 * Declares the snapshot contract: upsert stores a SnapshotAttribute, while delete and read each
 * take a SnapshotPredicate, and read returns an Iterator of SnapshotAttribute.
 */
package com.zoho.creator.cassandra.usersnapshot;

import java.util.Iterator;

public interface UserSnapshotApi {
    Long PUBLIC_SCOPE = -100L;
    int ZUID_BASED_BUCKET_KEY = 100;

    void upsert(SnapshotAttribute snapshotAttribute);
    void delete(SnapshotPredicate snapshotPredicate);
    Iterator<SnapshotAttribute> read(SnapshotPredicate snapshotPredicate);
}
