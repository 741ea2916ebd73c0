/*
 * Exposes a page, identified by its id, through the deprecated ZCPage accessors. It delegates to
 * inherited per-page tables (the page component, pages, workflow page and HTML page tables) and to
 * the page script details. Accessors backed by an optional table return null, or -1 for the int
 * options, when that table is absent. isC5Page combines the page type, the HTML/workflow tables
 * and the script checks from PagesUtil and PageVariablesUtil.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Script;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.page.WorkflowPageTable;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCPageImpl extends ZCPage {

	/**
	 * The logger is named after ZCPage, not this subclass.
	 */
	private static Logger logger = Logger.getLogger(ZCPage.class.getName());

	public static ZCPage getInstance(Long pageId) throws Exception {

		// A new instance is created for every call.
		return new ZCPageImpl(pageId);
	}

	private ZCPageImpl(Long pageId) throws Exception {
		super(pageId);	
	}

	@Override
	@Deprecated
	public ZCApplication getApplication() throws Exception {

		return MetaManagerBeanImpl.getInstance().getApplication(getApplicationId());

	}
	
	@Override
	@Deprecated
	public Iterator<Page_Script> getPageScriptEntity() {
		return getPageScriptsDetails().getPageScriptEntity();
	}

	@Override
	@Deprecated
	public Iterator<Workflow_Page> getWorkFlowPageEntity() {
		return getPageScriptsDetails().getWorkFlowPageIterator();
	}

	@Override
	@Deprecated
	public Iterator<Html_Page> getHtmlPageEntity() {
		return getPageScriptsDetails().getHtmlPageEntities();
	}

	@Override
	@Deprecated
	public Iterator<Workflow_Page> getWorkFlowPageEntity(BeanPredicate predicate) {
		return getPageScriptsDetails().getWorkFlowPageIterator(predicate);
	}

	@Override
	@Deprecated
	public String getWorkflowPageName(Long wfid) {
		Page_Component pageComponent = getPageScriptsDetails().getScriptPageComponent(wfid);
		return pageComponent != null ? pageComponent.getComponentName() : null;
	}
	
	@Override
	@Deprecated
	public Long getWorkFlowID(String linkName) throws DataAccessException {
		Page_Component pageComponent = getPageScriptsDetails().getScriptPageComponent(linkName);
		return pageComponent != null ? pageComponent.getPageComponentId() : null;
	}
	
	@Override
	@Deprecated
	public Iterator<String> getWorkFlowCompNames() throws DataAccessException {
		// A lazy adapter that lowercases each component name. remove is not overridden, so it uses
		// the Iterator default, which throws UnsupportedOperationException.
		return new Iterator<String>() {
			
			// The component iterator is fetched when the adapter is created, not on the first
			// hasNext.
			private Iterator<Page_Component> pageComp = getPageScriptsDetails().getPageComponentEntities();
			
			@Override
			public boolean hasNext() {
				return pageComp.hasNext();
			}

			@Override
			public String next() {
				return pageComp.next().getComponentName().toLowerCase();
			}
		};
	}
	
	@Override
	@Deprecated
	public List<Long> getWorkFlowIds() {

		List<Long> workflowId = new ArrayList<>();
		Iterator<Workflow_Page> pageScripts = getWorkFlowPageEntity();

		while (pageScripts.hasNext()) {
			Workflow_Page ps = pageScripts.next();
			workflowId.add(ps.getWorkflowPageId());
		}
		return workflowId;
	}

	@Override
	@Deprecated
	public String getLinkName() {

		return getPageComponentTable().getComponentName();
	}

	@Override
	@Deprecated
	public String getDisplayName() {

		return getPageComponentTable().getDisplayName();
	}

	@Override
	@Deprecated
	public String getPageContent() throws Exception {

		// Stored content is preferred, and the file content is read by file id only when it is
		// null. Only the file read is caught: a failure there is logged and null is returned,
		// while exceptions from getContent propagate.
		String pageContent = getContent();
		if(pageContent == null) {
			try {
				pageContent = TemplatesUtil.getInstance().getFileContent(getFileId());
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return pageContent;
	}

	@Deprecated
	private String getContent() throws Exception {
		// Null when the page has no pages-table row.
		return getZCPagesTable() != null ? getZCPagesContent() : null;
	}

	@Override
	@Deprecated
	public Long getFileId() {
		return  getZCPagesTable() != null ? getZCPagesTable().getFileId() : null;
	}

	@Override
	@Deprecated
	public String getDeviceConfig(int deviceType) throws Exception {

		return getDeviceStyleConfig(deviceType);
	}

	@Override
	@Deprecated
	public Long getWorkflowPageFileID() {

		return getWorkflowPageTable() != null ? getWorkflowPageTable().getFileId() : null;
	}

	@Override
	@Deprecated
	public Long getWFPageParamListID() {
		
		return getWorkflowPageTable() != null ? getWorkflowPageTable().getParamListId() : null;
	}

	@Override
	@Deprecated
	public boolean isHtmlPage() {

		// A page counts as HTML if either an HTML page row or a workflow page row exists.
		return getHtmlPageTable() != null || getWorkflowPageTable() != null;
	}

	@Override
	@Deprecated
	public Long getWorkFlowId() {

		WorkflowPageTable wfPage = getWorkflowPageTable();
		if(wfPage != null) {
			// Returns the workflow page's file id, the same value that getWorkflowPageFileID
			// gives.
			return wfPage.getFileId() ;
		}
		return null;
	}

	@Override
	@Deprecated
	public int getHeaderOptions() {

		WorkflowPageTable wfPage = getWorkflowPageTable();
		if(wfPage != null) {
			return wfPage.getHeaderOptions();
		}
		// -1 signals that there is no workflow page row, as in getPDFOptions.
		return -1;
	}

	@Override
	@Deprecated
	public int getPDFOptions() {

		WorkflowPageTable wfPage = getWorkflowPageTable();
		if(wfPage != null) {
			return wfPage.getPdfOptions();
		}
		return -1;
	}

	@Override
	@Deprecated
	public boolean isC5Page() throws Exception {
		
		// Type 2 returns true before any table or script checks run.
		if(getType().intValue() == 2)
			return true; 

		// True only when the script check returns "oldpages" in any case and the page has no
		// variables or scripts. For example, "OldPages" with no variables gives true, and so the
		// result below becomes false for an HTML page.
		boolean isOldpage = PagesUtil.checkIfSingleScript(this).equalsIgnoreCase("oldpages")?!PageVariablesUtil.hasVariableOrScript(this):false;
		
		// A non-HTML page is always C5. An HTML page is C5 only if it has a pages-table row and is
		// not an old page.
		return (isHtmlPage() == false ) || (( getZCPagesTable() != null) && isOldpage == false); 
		
	}
}
