/*
 * Holds one workflow page row's ids and option values as an immutable value: all five fields are
 * set once in the constructor, are only read back through getters, and may be null since they are
 * boxed types.
 */
package com.zoho.creator.metaobject.page;

public class WorkflowPageTable {
	
	private Long workflowPageId;
	private Long fileId;
	private Integer headerOptions;
	private Integer pdfOptions;
	private Long paramListId;
	
	
	public WorkflowPageTable(Long workflowPageId, Long fileId, Integer headerOptions, Integer pdfOptions,
			Long paramListId) {
		this.workflowPageId = workflowPageId;
		this.fileId = fileId;
		this.headerOptions = headerOptions;
		this.pdfOptions = pdfOptions;
		this.paramListId = paramListId;
	}
	public Long getWorkflowPageId() {
		return workflowPageId;
	}
	public Long getFileId() {
		return fileId;
	}
	
	public Integer getHeaderOptions() {
		return headerOptions;
	}
	public Integer getPdfOptions() {
		return pdfOptions;
	}
	public Long getParamListId() {
		return paramListId;
	}
	
}
