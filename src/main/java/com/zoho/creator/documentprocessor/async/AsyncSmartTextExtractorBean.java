/*
 * Mutable carrier for the four values of one page-extraction message: scope, document, adder and
 * page number. AsyncSmartTextExtractorProducer copies every field into the protobuf builder, so
 * all four must be set before producing, since unboxing a null fails.
 */
package com.zoho.creator.documentprocessor.async;

public class AsyncSmartTextExtractorBean {
	
	private Long scopeID;
	private Long documentID;
	private Long addedBy;
	private Integer pageNumber;

	public Long getScopeID() {
		return scopeID;
	}

	public void setScopeID(Long scopeID) {
		this.scopeID = scopeID;
	}

	public Long getDocumentID() {
		return documentID;
	}

	public void setDocumentID(Long documentID) {
		this.documentID = documentID;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

	public Long getAddedBy() {
		return addedBy;
	}

	public void setAddedBy(Long addedBy) {
		this.addedBy = addedBy;
	}

}
