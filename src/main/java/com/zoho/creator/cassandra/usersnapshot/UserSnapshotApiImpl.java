/*
 * Implements UserSnapshotApi and adds a static getInstance accessor and a static delete that takes
 * only a scope id.
 */
package com.zoho.creator.cassandra.usersnapshot;

import java.util.Iterator;

public class UserSnapshotApiImpl implements UserSnapshotApi {

    public static UserSnapshotApi getInstance() {
        return null;
    }

    @Override
    public void upsert(SnapshotAttribute pSnapshotAttribute) {

    }

    @Override
    public void delete(SnapshotPredicate pSnapshotPredicate) {

    }

    @Override
    public Iterator<SnapshotAttribute> read(SnapshotPredicate pSnapshotPredicate) {
        return null;
    }

    public static void delete(Long scopeId) {

    }
}
