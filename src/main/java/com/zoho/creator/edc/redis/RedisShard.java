package com.zoho.creator.edc.redis;

/**
 * A cluster IP plus a numeric Redis DB index. When built by validateAndGetClusterShards, the index
 * is 0-15 and unique per IP.
 */
public class RedisShard {

	/*
	 * clusterIP - is master IP of the cluster where this DB is configured
	 * dbName - name of db in which the key is set. eg 0 in (redis-cli SELECT 0) 
	 */
	private String clusterIP;
	private int dbName;
	
	public RedisShard(String clusterIP, int dbName) {
		this.clusterIP = clusterIP;
		this.dbName = dbName;
	}
	
	public String getClusterIP() {
		return clusterIP;
	}
	
	public int getDBName() {
		return dbName;
	}
	
	public void setClusterIP(String clusterIP) {
		this.clusterIP = clusterIP;
	}
	
	public void setDBName(int dbName) {
		this.dbName = dbName;
	}
	
	@Override
	public String toString() {
		return "Cluster - "+clusterIP +" dbName - "+ dbName;
	}
}
