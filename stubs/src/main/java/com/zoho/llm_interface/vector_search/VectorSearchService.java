// Stand-in for the AI service client library's VectorSearchService: embeds text through the project's
// LLMRequest and stores / searches it in the configured vector database.
package com.zoho.llm_interface.vector_search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;

public class VectorSearchService {

	private final DatabaseConfig config;
	private final VectorDatabase database;
	private final LLMRequest embeddingRequest;

	public VectorSearchService(DatabaseConfig config, LLMRequest embeddingRequest) throws VectorDatabaseException {
		this.config = config;
		this.database = config.getVectorDatabase();
		this.embeddingRequest = embeddingRequest;
		database.initialize(config);
	}

	public DatabaseConfig getConfig() {
		return config;
	}

	/** Embedding of the text: the request must answer {"embedding": [...]} for {"input": text}. */
	protected float[] embed(String text) throws VectorDatabaseException {
		try {
			LLMResponse response = embeddingRequest.send(new JSONObject().put("input", text).put("mode", "embedding"));
			if (response == null || response.getContent() == null) {
				throw new VectorDatabaseException("model service not available: no embedding returned");
			}
			JSONArray values = new JSONObject(response.getContent()).getJSONArray("embedding");
			float[] embedding = new float[values.length()];
			for (int i = 0; i < values.length(); i++) {
				embedding[i] = (float) values.getDouble(i);
			}
			return embedding;
		} catch (VectorDatabaseException e) {
			throw e;
		} catch (Exception e) {
			throw new VectorDatabaseException("model service not available: " + e.getMessage(), e);
		}
	}

	/** Embeds documents without an embedding and stores them in batches of batchSize. */
	public void addDocuments(List<Document> documents, int batchSize) throws VectorDatabaseException {
		List<Document> batch = new ArrayList<>();
		for (Document document : documents) {
			if (document.getEmbedding() == null) {
				document.setEmbedding(embed(document.getText() != null ? document.getText() : document.getTitle()));
			}
			batch.add(document);
			if (batch.size() >= Math.max(1, batchSize)) {
				database.storeVectors(batch);
				batch = new ArrayList<>();
			}
		}
		if (!batch.isEmpty()) {
			database.storeVectors(batch);
		}
	}

	public List<SearchResult> searchSimilar(SearchQuery query) throws VectorDatabaseException {
		if (query.getEmbedding() == null && query.getQuery() != null) {
			query.setEmbedding(embed(query.getQuery()));
		}
		return database.searchSimilar(query);
	}
}
