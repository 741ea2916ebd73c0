/*
 * Implements UserSnapshotApi with empty bodies. upsert and both delete methods return without
 * effect, and read and getInstance both return null whatever they are given.
 */
package com.zoho.creator.cassandra.usersnapshot;

import java.util.Iterator;

public class UserSnapshotApiImpl implements UserSnapshotApi {

    @Override
    public void upsert(SnapshotAttribute snapshotAttribute) {

    }

    @Override
    public void delete(SnapshotPredicate snapshotPredicate) {

    }

    @Override
    public Iterator<SnapshotAttribute> read(SnapshotPredicate snapshotPredicate) {
        return null;
    }

    /**
     * This static overload takes a scopeId and does not override the interface's
     * delete(SnapshotPredicate).
     */
    public static void delete(Long scopeId) {

    }

    public static UserSnapshotApi getInstance() {
        return null;


    }
}
