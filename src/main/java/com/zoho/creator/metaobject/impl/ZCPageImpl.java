/*
 * Adapts a page's stored records to the older, deprecated ZCPage accessors, mostly by delegating
 * to inherited table getters (page component, pages, HTML page, workflow page) and to the page
 * script details helper. Several methods choose between the HTML page table and the workflow page
 * table by calling BusinessUtil.isNewPopulation() at the time of the call, and return null or -1
 * when the chosen table is absent. Page content is taken from the pages record when it has any,
 * otherwise from a template file. getInstance computes the Creator 5 flag for application id 0 and
 * the population flag once, and hands both to the superclass constructor.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Script;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.page.HtmlPageTable;
import com.zoho.creator.metaobject.page.PageComponentTable;
import com.zoho.creator.metaobject.page.WorkflowPageTable;
import com.zoho.creator.metaobject.page.ZCPagesTable;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class ZCPageImpl extends ZCPage {

	/**
	 * The logger is named after ZCPage rather than this class, so its records appear under the
	 * base class name.
	 */
	private static Logger logger = Logger.getLogger(ZCPage.class.getName());

	public static ZCPage getInstance(Long pageId) throws Exception {
		return new ZCPageImpl(pageId, ZohoCreatorUtil.isCreator5App(0l), BusinessUtil.isNewPopulation());
	}

	private ZCPageImpl(Long pageId, Boolean isC5, Boolean isNewPopulation) throws Exception {
		super(pageId, isC5, isNewPopulation);
	}

	@Override
	@Deprecated
	public ZCApplication getApplication() throws Exception {
		return MetaManagerBeanImpl.getInstance().getApplication(getApplicationId());
	}

	@Override
	@Deprecated
	public Iterator<Page_Script> getPageScriptEntity() throws DataAccessException{
		return getPageScriptsDetails().getPageScriptEntity();
	}

	@Override
	@Deprecated
	public boolean isNewPopulationScript(Long scriptId) throws DataAccessException {
		return getPageScriptsDetails().getPageScriptEntity(scriptId).getIsNewpopulation();
	}

	@Override
	@Deprecated
	public Map<Integer, String> getZCPageParamsEntitySortBySeqNO() {
		return getPageParamsMap();
	}

	@Override
	@Deprecated
	public String getZCPageParamsAsString() {
		// Joins the parameter names with commas in the order the map's values iterate, then chops
		// the trailing comma. For example, values "a" and "b" give "a,b", and an empty map gives
		// "".
		Collection<String> params = getPageParamsMap().values();
		String arguments = "";
		if (params.isEmpty() == false) {
			for (String paramName : params) {
				arguments = arguments.concat(paramName);
				arguments = arguments.concat(",");
			}
			arguments = StringUtils.chop(arguments);
		}
		return arguments;
	}

	@Override
	@Deprecated
	public Iterator<Workflow_Page> getWorkFlowPageEntity() throws DataAccessException {
		return getPageScriptsDetails().getWorkFlowPageIterator();
	}

	@Override
	@Deprecated
	public Iterator<Html_Page> getHtmlPageEntity() throws DataAccessException  {
		return getPageScriptsDetails().getHtmlPageEntities();
	}

	@Override
	@Deprecated
	public Iterator<Workflow_Page> getWorkFlowPageEntity(BeanPredicate predicate) throws DataAccessException {
		return getPageScriptsDetails().getWorkFlowPageIterator(predicate);
	}

	@Override
	@Deprecated
	public String getWorkflowPageName(Long wfid) throws DataAccessException {
		Page_Component pageComponent = getPageScriptsDetails().getScriptPageComponent(wfid);
		// Null when no script page component matches the given workflow id.
		return pageComponent != null ? pageComponent.getComponentName() : null;
	}
	
	@Override
	@Deprecated
	public Long getWorkFlowID(String linkName) throws DataAccessException {
		Page_Component pageComponent = getPageScriptsDetails().getScriptPageComponent(linkName);
		// Null when no script page component has this link name.
		return pageComponent != null ? pageComponent.getPageComponentId() : null;
	}
	
	@Override
	@Deprecated
	public Iterator<String> getWorkFlowCompNames() throws DataAccessException {
		// The component iterator is fetched once, when this wrapper is created. Each call to next
		// lower-cases the component's name. remove is not overridden, so it uses Iterator's
		// default, which throws UnsupportedOperationException.
		return new Iterator<String>() {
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
	public List<Long> getWorkFlowIds() throws DataAccessException{
		List<Long> workflowId = new ArrayList<Long>();
		// Collects the ids of every workflow page row. If there are none, the result is an empty
		// list rather than null.
		Iterator<Workflow_Page> pageScripts = getWorkFlowPageEntity();
		while (pageScripts.hasNext()) {
			Workflow_Page ps = (Workflow_Page) pageScripts.next();
			workflowId.add(ps.getWorkflowPageId());
		}
		return workflowId;
	}
	
	@Override
	@Deprecated
	public PageComponentTable getPageComponentEntity() {
		return getPageComponentTable();
	}

	@Override
	@Deprecated
	public ZCPagesTable getZCPagesEntity() {
		return getZCPagesTable();
	}

	@Override
	@Deprecated
	public PageComponentTable getPageComponentEnity() {
		return getPageComponentTable();
	}

	@Override
	@Deprecated
	public Long getPagesID() {
		return getPageId();
	}

	@Override
	@Deprecated
	public Long getApplicationPageId() {
		return getPageComponentEntity().getPageId();
	}

	@Override
	@Deprecated
	public String getLinkName() {
		return getPageComponentEntity().getComponentName();
	}

	@Override
	@Deprecated
	public String getDisplayName() {
		return getPageComponentEntity().getDisplayName();
	}

	@Override
	@Deprecated
	public String getPageContent() throws Exception {
		// Prefers the content stored with the pages record. When that is null, it reads the file
		// named by getFileId through TemplatesUtil. A read failure is only logged and the method
		// returns null, so callers must handle a null result. Both paths log at SEVERE level.
		String pageContent = getContent();
		if (pageContent == null) {
			try {
				pageContent = TemplatesUtil.getInstance().getFileContent(getFileId());
				logger.log(Level.SEVERE, "New page accessed from the file : {0}", getFileId());
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		else {
			logger.log(Level.SEVERE, "New page accessed from the database");
		}
		return pageContent;
	}

	@Deprecated
	private String getContent() throws Exception {
		// Skips the content lookup and returns null when there is no pages record.
		return getZCPagesEntity() != null ? getZCPagesContent() : null;
	}

	@Override
	@Deprecated
	public Long getFileId() {
		return getZCPagesEntity() != null ? getZCPagesEntity().getFileId() : null;
	}

	@Override
	@Deprecated
	public Long getCacheFileId() {
		return getZCPagesEntity() != null ? getZCPagesEntity().getCacheFileId() : null;
	}
	
	@Override
	@Deprecated
	public String getDeviceConfig(int deviceType) throws Exception {
		return getDeviceStyleConfig(deviceType);
	}

	@Override
	@Deprecated
	public Long getWorkflowPageFileID() {
		// Null when the page has no workflow page table.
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
		// Counts as an HTML page if either table exists, independent of the population flag used
		// by the methods below.
		return getHtmlPageTable() != null || getWorkflowPageTable() != null;
	}

	@Override
	@Deprecated
	public Long getWorkFlowId() {
		// In the old population this returns the HTML page's workflow id. In the new population it
		// returns the workflow page's file id instead. It returns null when the selected table is
		// missing.
		if (!BusinessUtil.isNewPopulation()) {
			HtmlPageTable page = getHtmlPageTable();
			if(page != null) {
				return page.getWorkflowId();
			}
		} else {
			WorkflowPageTable wfPage = getWorkflowPageTable();
			if(wfPage != null) {
				return wfPage.getFileId();
			}
		}
		return null;
	}

	@Override
	@Deprecated
	public int getHeaderOptions() {
		// Reads header options from the table chosen by the population flag. It returns -1 when
		// that table is missing, even if the other table exists.
		if (!BusinessUtil.isNewPopulation()) {
			HtmlPageTable page = getHtmlPageTable();
			if(page != null) {
				return page.getHeaderOptions();
			}
		} else {
			WorkflowPageTable wfPage = getWorkflowPageTable();
			if(wfPage != null) {
				return wfPage.getHeaderOptions();
			}
		}
		return -1;
	}

	@Override
	@Deprecated
	public int getPDFOptions() {
		// Follows the same table choice and -1 fallback as getHeaderOptions, but reads the PDF
		// options.
		if (!BusinessUtil.isNewPopulation()) {
			HtmlPageTable page = getHtmlPageTable();
			if(page != null) {
				return page.getPdfOptions();
			}
		} else {
			WorkflowPageTable wfPage = getWorkflowPageTable();
			if(wfPage != null)
			{
				return wfPage.getPdfOptions();
			}
		}
		return -1;
	}

	@Override
	@Deprecated
	public Long getNewPageId() {
		ZCPagesTable newPage = getZCPagesEntity();
		return newPage != null ? newPage.getZcpagesId() : null;
	}

	@Override
	@Deprecated
	public boolean isNewPages() throws Exception {
		// Requires a pages record and requires the page's application, loaded through
		// MetaManagerBeanImpl, to be a Creator 5 app. The short-circuit skips loading the
		// application when there is no pages record.
		return getZCPagesEntity() != null && ZohoCreatorUtil.isCreator5App(getApplication().getApplicationId());
	}

	@Override
	@Deprecated
	public boolean isC5Page() throws Exception {
		// True for any page with neither an HTML nor a workflow page table. Otherwise it is true
		// only when a pages record exists and PagesUtil.checkIfSingleScript does not report
		// "oldpages" in any letter case. That check runs only when a pages record exists.
		return !isHtmlPage() || (getZCPagesEntity() != null && !PagesUtil.checkIfSingleScript(this).equalsIgnoreCase("oldpages"));
	}

}
