/*
 * Declares an abstract page type on top of PageMetaImpl, with deprecated abstract accessors that
 * subclasses must implement. The accessors cover the owning application, the page's script, HTML
 * and workflow-page entity rows, workflow ids and names, page content, file ids, device config,
 * and the header and PDF option flags. An instance is built only through a subclass, from a page
 * id that goes straight to the parent constructor.
 */
package com.zoho.creator.metaobject;

import com.zoho.creator.metaobject.page.PageMetaImpl;

public abstract class ZCPage extends PageMetaImpl {

	@Deprecated
	public abstract ZCApplication getApplication() throws Exception;
	
	@Deprecated
	public abstract java.util.Iterator<com.zoho.creator.entitymodel.appcreator.Page_Script> getPageScriptEntity() throws com.adventnet.persistence.DataAccessException;
	
	@Deprecated
	public abstract java.util.Iterator<com.zoho.creator.entitymodel.appcreator.Workflow_Page> getWorkFlowPageEntity() throws com.adventnet.persistence.DataAccessException;
	
	@Deprecated
	public abstract java.util.Iterator<com.zoho.creator.entitymodel.appcreator.Html_Page> getHtmlPageEntity() throws com.adventnet.persistence.DataAccessException;
	
	@Deprecated
	public abstract java.util.Iterator<com.zoho.creator.entitymodel.appcreator.Workflow_Page> getWorkFlowPageEntity(com.zoho.creator.entitymodel.BeanPredicate page) throws com.adventnet.persistence.DataAccessException;
	
	@Deprecated
	public abstract java.lang.String getWorkflowPageName(final Long wfPageId) throws com.adventnet.persistence.DataAccessException;
	
	@Deprecated
	public abstract Long getWorkFlowID(final String navText) throws com.adventnet.persistence.DataAccessException;
	
	@Deprecated
	public abstract java.util.Iterator<String> getWorkFlowCompNames() throws com.adventnet.persistence.DataAccessException;
	
	@Deprecated
	public abstract java.util.List<Long> getWorkFlowIds() throws com.adventnet.persistence.DataAccessException;
	
	@Deprecated
	public abstract java.lang.String getLinkName();
	
	@Deprecated
	public abstract java.lang.String getDisplayName();

	@Deprecated
	public abstract java.lang.String getPageContent() throws Exception;
	
	@Deprecated
	public abstract java.lang.Long getFileId();
	
	/**
	 * The int resulttype picks the form of the returned config string, and its meaning is set by
	 * the implementing subclass.
	 */
	@Deprecated
	public abstract java.lang.String getDeviceConfig(final int resulttype) throws Exception;
	
	@Deprecated
	public abstract java.lang.Long getWorkflowPageFileID();
	
	@Deprecated
	public abstract java.lang.Long getWFPageParamListID();
	
	@Deprecated
	public abstract boolean isHtmlPage();
	
	@Deprecated
	public abstract java.lang.Long getWorkFlowId();
	
	@Deprecated
	public abstract int getHeaderOptions();
	
	@Deprecated
	public abstract int getPDFOptions();
	
	@Deprecated
	public abstract boolean isC5Page() throws Exception;
	
 
	/**
	 * Protected, so only subclasses can construct a page. The page id is passed unchanged to
	 * PageMetaImpl, and any exception thrown there reaches the caller.
	 */
	protected ZCPage(Long pageId) throws Exception {
		super(pageId);
	}

}
