// Stand-in for the maker's RedisShard: one Redis server ("host" or "host:port") and database number.
package com.zoho.commons.cache.shards.redis;

import java.util.Objects;

public class RedisShard {

	private final String clusterIp;
	private final int dbNum;

	public RedisShard(String clusterIp, int dbNum) {
		this.clusterIp = clusterIp;
		this.dbNum = dbNum;
	}

	public String getClusterIp() {
		return clusterIp;
	}

	public int getDbNum() {
		return dbNum;
	}

	public String getHost() {
		int i = clusterIp.lastIndexOf(':');
		return i < 0 ? clusterIp : clusterIp.substring(0, i);
	}

	public int getPort() {
		int i = clusterIp.lastIndexOf(':');
		return i < 0 ? 6379 : Integer.parseInt(clusterIp.substring(i + 1));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RedisShard && clusterIp.equals(((RedisShard) o).clusterIp) && dbNum == ((RedisShard) o).dbNum;
	}

	@Override
	public int hashCode() {
		return Objects.hash(clusterIp, dbNum);
	}

	@Override
	public String toString() {
		return clusterIp + "/" + dbNum;
	}
}
