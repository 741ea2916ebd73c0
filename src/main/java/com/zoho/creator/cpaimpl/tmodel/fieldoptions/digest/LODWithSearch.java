/*
 * Holds the search term passed at construction for search-based digests; subclasses may override
 * getSearchTerm to return another value.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest;

public abstract class LODWithSearch extends LimitedOptionsDigest {

	protected String searchTerm;

	public LODWithSearch(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	public String getSearchTerm() {
		return searchTerm;
	}

}
