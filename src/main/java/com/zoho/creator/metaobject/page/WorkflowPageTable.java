/*
 * Immutable record of a workflow page row: its id, file id, header and PDF option values and
 * parameter list id, all set once in the constructor; as boxed types, any of them may be null.
 */
package com.zoho.creator.metaobject.page;

public class WorkflowPageTable
{
	private final Long workflowPageId;
	private final Long fileId;
	private final Integer headerOptions;
	private final Integer pdfOptions;
	private final Long paramListId;

	public WorkflowPageTable(Long workflowPageId, Long fileId, Integer headerOptions, Integer pdfOptions, Long paramListId)
	{
		this.workflowPageId = workflowPageId;
		this.fileId = fileId;
		this.headerOptions = headerOptions;
		this.pdfOptions = pdfOptions;
		this.paramListId = paramListId;

	}

	public Long getWorkflowPageId()
	{
		return workflowPageId;
	}

	public Long getFileId()
	{
		return fileId;
	}

	public Integer getHeaderOptions()
	{
		return headerOptions;
	}

	public Integer getPdfOptions()
	{
		return pdfOptions;
	}

	public Long getParamListId()
	{
		return paramListId;
	}
}
