// Stand-in for the AI service client library's AbstractVectorDatabase: checks arguments and hands on to the do* methods.
package com.zoho.llm_interface.vector_search;

import java.util.List;

import org.json.JSONArray;

public abstract class AbstractVectorDatabase implements VectorDatabase {

	protected DatabaseConfig config;
	/** Collection name: the name of the configured database. */
	protected String databaseName;

	protected abstract void doInitialize(DatabaseConfig config) throws VectorDatabaseException;

	protected abstract void doStoreVector(Document document) throws VectorDatabaseException;

	protected abstract void doStoreVectors(List<Document> documents) throws VectorDatabaseException;

	protected abstract void doUpdateVector(Document document) throws VectorDatabaseException;

	protected abstract void doDeleteVector(Document document) throws VectorDatabaseException;

	protected abstract List<SearchResult> doSearchSimilar(SearchQuery query) throws VectorDatabaseException;

	@Override
	public void initialize(DatabaseConfig config) throws VectorDatabaseException {
		if (config == null) {
			throw new VectorDatabaseException("Database config is required");
		}
		this.config = config;
		this.databaseName = config.getDatabaseName() != null ? config.getDatabaseName().name() : null;
		doInitialize(config);
	}

	private void checkInitialized() throws VectorDatabaseException {
		if (config == null) {
			throw new VectorDatabaseException("Vector database is not initialized");
		}
	}

	@Override
	public void storeVector(Document document) throws VectorDatabaseException {
		checkInitialized();
		if (document == null) {
			throw new VectorDatabaseException("Document is required");
		}
		doStoreVector(document);
	}

	@Override
	public void storeVectors(List<Document> documents) throws VectorDatabaseException {
		checkInitialized();
		if (documents == null || documents.isEmpty()) {
			return;
		}
		doStoreVectors(documents);
	}

	@Override
	public void updateVector(Document document) throws VectorDatabaseException {
		checkInitialized();
		doUpdateVector(document);
	}

	@Override
	public void deleteVector(Document document) throws VectorDatabaseException {
		checkInitialized();
		doDeleteVector(document);
	}

	@Override
	public List<SearchResult> searchSimilar(SearchQuery query) throws VectorDatabaseException {
		checkInitialized();
		if (query == null) {
			throw new VectorDatabaseException("Search query is required");
		}
		return doSearchSimilar(query);
	}

	protected static JSONArray floatArrayToJsonArray(float[] values) {
		JSONArray array = new JSONArray();
		if (values != null) {
			for (float value : values) {
				array.put((double) value);
			}
		}
		return array;
	}

	protected static float[] jsonArrayToFloatArray(JSONArray array) {
		if (array == null) {
			return null;
		}
		float[] values = new float[array.length()];
		for (int i = 0; i < array.length(); i++) {
			values[i] = (float) array.getDouble(i);
		}
		return values;
	}

	protected static JSONArray listToJsonArray(List<String> values) {
		return values == null ? new JSONArray() : new JSONArray(values);
	}
}
