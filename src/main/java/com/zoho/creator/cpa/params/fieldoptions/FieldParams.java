package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.query.Range;

/**
 * this class will be the base class all input parameters needed to fetch values to the various field types
 */
public abstract class FieldParams {
	/**
	 * Only formCompId is fixed at construction. searchTerm, prevOptionsDigest and range stay null
	 * until set and can be replaced at any time.
	 */
	protected final Long formCompId;
	protected String searchTerm;
	protected String prevOptionsDigest;
	
	/**
	 * Still exposed through the deprecated getRange and setRange.
	 */
	@Deprecated
	protected Range range;
	
	protected FieldParams(Long formCompId) {
		this.formCompId = formCompId;
	}
	
	/**
	 * @return the formCompId
	 */
	public Long getFormCompId() {
		return this.formCompId;
	}
	
	/**
	 * @return the searchTerm
	 */
	public String getSearchTerm() {
		return searchTerm;
	}

	/**
	 * @param searchTerm the searchTerm to set
	 */
	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}
	
	/**
	 * To set the digest of the previous options that was fetched from the server.
	 * @param digest
	 */
	public void setPrevOptionsDigest(String digest) {
		this.prevOptionsDigest = digest;
	}
	
	/**
	 * To get the digest of the previous options that was fetched from the server.
	 * @return
	 */
	public String getPrevOptionsDigest() {
		return this.prevOptionsDigest;
	}
	
	@Deprecated
	public Range getRange() {
		return this.range;
	}
	
	@Deprecated
	public void setRange(Range range) {
		this.range = range;
	}
}
