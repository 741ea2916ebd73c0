// Stand-in for the AI service client library's VectorDatabase (store and search embeddings).
package com.zoho.llm_interface.vector_search;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface VectorDatabase {

	void initialize(DatabaseConfig config) throws VectorDatabaseException;

	void storeVector(Document document) throws VectorDatabaseException;

	void storeVectors(List<Document> documents) throws VectorDatabaseException;

	void updateVector(Document document) throws VectorDatabaseException;

	void deleteVector(Document document) throws VectorDatabaseException;

	List<SearchResult> searchSimilar(SearchQuery query) throws VectorDatabaseException;

	Document getObject(Document document) throws VectorDatabaseException;

	int deleteObjects(List<Document> documents) throws VectorDatabaseException;

	long countObjects(String tenantName) throws VectorDatabaseException;

	List<SearchResult> searchByKeyword(SearchQuery query) throws VectorDatabaseException;

	List<SearchResult> hybridSearch(SearchQuery query) throws VectorDatabaseException;

	boolean databaseExists(String collectionName) throws VectorDatabaseException;

	void createCollection(JSONArray properties) throws VectorDatabaseException;

	void deleteCollection() throws VectorDatabaseException;

	JSONObject getCollectionSchema() throws VectorDatabaseException;

	boolean tenantExists(String tenantName) throws VectorDatabaseException;

	List<String> listTenants() throws VectorDatabaseException;

	void addTenant(String tenantName, String activeStatus) throws VectorDatabaseException;

	void updateTenant(String tenantName, String activeStatus) throws VectorDatabaseException;

	void deleteTenant(String tenantName) throws VectorDatabaseException;
}
