// Stand-in for the AI service client library's SearchQuery (vector search request).
package com.zoho.llm_interface.vector_search;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchQuery {

	private String query;
	private int limit;
	private float[] embedding;
	private double alpha;
	private double minSimilarity;
	private boolean includeVector;
	private String tenant;
	private List<String> propertiesToReturn = new ArrayList<>();
	private JSONArray metadataFilters = new JSONArray();

	public SearchQuery(String query, int limit) {
		this.query = query;
		this.limit = limit;
		this.alpha = 0.5;
	}

	public String getQuery() {
		return query;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public float[] getEmbedding() {
		return embedding;
	}

	public void setEmbedding(float[] embedding) {
		this.embedding = embedding;
	}

	public double getAlpha() {
		return alpha;
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	public double getMinSimilarity() {
		return minSimilarity;
	}

	public void setMinSimilarity(double minSimilarity) {
		this.minSimilarity = minSimilarity;
	}

	public boolean isIncludeVector() {
		return includeVector;
	}

	public void setIncludeVector(boolean includeVector) {
		this.includeVector = includeVector;
	}

	public String getTenant() {
		return tenant;
	}

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}

	public List<String> getPropertiesToReturn() {
		return propertiesToReturn;
	}

	public void setPropertiesToReturn(List<String> propertiesToReturn) {
		this.propertiesToReturn = propertiesToReturn;
	}

	public JSONArray getMetadataFilters() {
		return metadataFilters;
	}

	/** Adds a filter {"key", "operator", "value"} on a metadata property. */
	public void addMetadataFilter(String key, FilterOperator operator, Object value) {
		metadataFilters.put(new JSONObject().put("key", key).put("operator", operator.name()).put("value", value));
	}

}
