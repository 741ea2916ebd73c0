package com.site24x7.cassandra.util;

import com.datastax.oss.driver.api.core.uuid.Uuids;

import java.util.UUID;

// Stand-in for the Cassandra wrapper's UUID helper: time-based (version 1) UUIDs, made by the public driver.
public class UUIDGenereation {

    public static UUID getTimeUUID() {
        return Uuids.timeBased();
    }
}
