package com.site24x7.cassandra.query;

// Stand-in for the Cassandra wrapper's consistency levels (the ones the project uses).
public enum Consistency {
    LOCAL_ONE,
    LOCAL_QUORUM
}
