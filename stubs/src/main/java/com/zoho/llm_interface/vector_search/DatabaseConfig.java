// Stand-in for the AI service client library's DatabaseConfig (configuration of a vector database collection).
package com.zoho.llm_interface.vector_search;

import org.json.JSONArray;

public class DatabaseConfig {

	private VectorDatabase vectorDatabase;
	private DatabaseType databaseType;
	private DatabaseName databaseName;
	private String distance_metric;
	private int ef_construction;
	private int ef_search;
	private int max_connections;
	private String vector_indexing_type;
	private JSONArray properties;
	private boolean multiTenancyEnabled;

	public DatabaseConfig(VectorDatabase vectorDatabase, DatabaseType databaseType, DatabaseName databaseName) {
		this.vectorDatabase = vectorDatabase;
		this.databaseType = databaseType;
		this.databaseName = databaseName;
		this.distance_metric = "cosine";
		this.ef_construction = 128;
		this.ef_search = 64;
		this.max_connections = 32;
		this.vector_indexing_type = "hnsw";
		this.properties = new JSONArray();
	}

	public VectorDatabase getVectorDatabase() {
		return vectorDatabase;
	}

	public DatabaseType getDatabaseType() {
		return databaseType;
	}

	public DatabaseName getDatabaseName() {
		return databaseName;
	}

	public String getDistance_metric() {
		return distance_metric;
	}

	public void setDistance_metric(String distance_metric) {
		this.distance_metric = distance_metric;
	}

	public int getEf_construction() {
		return ef_construction;
	}

	public void setEf_construction(int ef_construction) {
		this.ef_construction = ef_construction;
	}

	public int getEf_search() {
		return ef_search;
	}

	public void setEf_search(int ef_search) {
		this.ef_search = ef_search;
	}

	public int getMax_connections() {
		return max_connections;
	}

	public void setMax_connections(int max_connections) {
		this.max_connections = max_connections;
	}

	public String getVector_indexing_type() {
		return vector_indexing_type;
	}

	public void setVector_indexing_type(String vector_indexing_type) {
		this.vector_indexing_type = vector_indexing_type;
	}

	public JSONArray getProperties() {
		return properties;
	}

	public void setProperties(JSONArray properties) {
		this.properties = properties;
	}

	public boolean isMultiTenancyEnabled() {
		return multiTenancyEnabled;
	}

	public void setMultiTenancyEnabled(boolean multiTenancyEnabled) {
		this.multiTenancyEnabled = multiTenancyEnabled;
	}

	public static enum DatabaseType {
		WEAVIATE
	}

	public static enum DatabaseName {
		ICON_LIBRARY, DESIGNSTUDIO
	}

}
