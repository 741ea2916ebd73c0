// Stand-in for the AI service client library's SearchResult (one hit of a vector search).
package com.zoho.llm_interface.vector_search;

public class SearchResult {

	private Document document;
	private double similarity;

	public SearchResult(Document document, double similarity) {
		this.document = document;
		this.similarity = similarity;
	}

	public Document getDocument() {
		return document;
	}

	public double getSimilarity() {
		return similarity;
	}

}
