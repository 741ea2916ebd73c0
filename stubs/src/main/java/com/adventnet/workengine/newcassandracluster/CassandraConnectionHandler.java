// Stand-in for the script/workflow engine: CassandraConnectionHandler (plain replacement written from its callers).
package com.adventnet.workengine.newcassandracluster;

import me.prettyprint.cassandra.model.ConfigurableConsistencyLevel;
import me.prettyprint.cassandra.serializers.IntegerSerializer;
import me.prettyprint.cassandra.serializers.StringSerializer;
import me.prettyprint.hector.api.Cluster;
import me.prettyprint.hector.api.HConsistencyLevel;
import me.prettyprint.hector.api.Keyspace;
import me.prettyprint.hector.api.factory.HFactory;

/**
 * Keyspaces of the engine's Cassandra cluster, through the Hector client. Settings: cassandra.hosts
 * (default localhost:9160), cassandra.cluster (default workengine), cassandra.keyspace (default workengine).
 */
public class CassandraConnectionHandler {
	public static final StringSerializer SS = StringSerializer.get();
	public static final IntegerSerializer IS = IntegerSerializer.get();

	public static final HConsistencyLevel ONE_CONSISTENCY_LEVEL = HConsistencyLevel.ONE;
	public static final HConsistencyLevel QUORUM_CONSISTENCY_LEVEL = HConsistencyLevel.QUORUM;

	private static Cluster cluster() {
		return HFactory.getOrCreateCluster(System.getProperty("cassandra.cluster", "workengine"), System.getProperty("cassandra.hosts", "localhost:9160"));
	}

	/** The keyspace, read with the given consistency level. */
	public static Keyspace getReadKeySpace(HConsistencyLevel readLevel) {
		ConfigurableConsistencyLevel policy = new ConfigurableConsistencyLevel();
		policy.setDefaultReadConsistencyLevel(readLevel);
		return HFactory.createKeyspace(System.getProperty("cassandra.keyspace", "workengine"), cluster(), policy);
	}
}
