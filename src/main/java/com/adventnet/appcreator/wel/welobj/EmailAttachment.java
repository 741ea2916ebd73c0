/*
 * Holds attachment settings for an email, split into a view half and a report half plus a separate
 * file attachment expression. Each half carries an attachment type, a criteria expression, the
 * same criteria as a string, a type and a link name. Every field starts null, and each setter
 * writes only its own field.
 */
package com.adventnet.appcreator.wel.welobj;

public class EmailAttachment
{
	/**
	 * Integer rather than int, so null marks a type that was never set, distinct from any number.
	 */
	private  Integer attachmentType = null; 
	private Integer reportAttachmentType = null;
	/**
	 * Kept apart from criteriaStr: setting one never updates the other, so callers must keep both
	 * in step.
	 */
	private Object criteriaExpr = null ;
	private Object reportCriteriaExpr = null ;
	private String criteriaStr = null ;
	private String reportCriteriaStr = null ;
	private Integer viewType = null ;
	private Integer reportType = null ;

	private String viewLinkName = null ;
	private String reportLinkName = null ;
	
	private Object fileExpr = null;

	public Integer getAttachmentType()
	{
		return this.attachmentType ;
	}

	public Integer getReportAttachmentType()
	{
		return this.reportAttachmentType ;
	}

	/**
	 * Stores into attachmentType only; viewType is set separately through setViewType.
	 */
	public void setAttachmentType(Integer viewType)
	{
		this.attachmentType = viewType ;		
	}

	public void setReportAttachmentType(Integer reportType)
	{
		this.reportAttachmentType = reportType ;		
	}

	public String getCriteriaExprStr()
	{
		return this.criteriaStr ;
	}

	public String getReportCriteriaExprStr()
	{
		return this.reportCriteriaStr ;
	}

	public void setCriteriaExprStr(String viewCriteriaStr)
	{
		this.criteriaStr = viewCriteriaStr ;		
	}

	public void setReportCriteriaExprStr(String reportCriteria)
	{
		this.reportCriteriaStr = reportCriteria ;		
	}

	public void setCriteriaExpr(Object viewCriteriaExpr)
	{
		this.criteriaExpr = viewCriteriaExpr;		
	}

	public Object getCriteriaExpr()
	{
		return this.criteriaExpr ;
	}

	public Object getReportCriteriaExpr()
	{
		return this.reportCriteriaExpr ;
	}

	public void setReportCriteriaExpr(Object criteriaExpr)
	{
		this.reportCriteriaExpr = criteriaExpr ;		
	}

	public String getViewLinkName()
	{
		return this.viewLinkName ;
	}

	public String getReportLinkName()
	{
		return this.reportLinkName ;
	}

	public void setViewLinkName(String viewLinkStr)
	{
		this.viewLinkName = viewLinkStr ;		
	}

	public void setReportLinkName(String reportLinkName)
	{
		this.reportLinkName = reportLinkName ;		
	}

	public Integer getViewType()
	{
		return this.viewType ;
	}

	public Integer getReportType()
	{
		return this.reportType ;
	}

	public void setViewType(Integer viewType)
	{
		this.viewType = viewType ;		
	}

	public void setReportType(Integer reportType)
	{
		this.reportType = reportType ;		
	}

	public void setFileAttchmentExpr(Object fileExpr)
	{
		this.fileExpr = fileExpr ;		
	}
	
	public Object getFileAttchmentExpr()
	{
		return this.fileExpr ;
	}
}
