/*
 * Carries one page's migration data to PageDataBean.handlePageMigration: naming details, the page
 * object with its two table entities, the sharing user and the page content. Nothing is checked or
 * derived. Object fields start null and the flag starts false.
 */
package com.zoho.creator.page.bean;

import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.page.HtmlPageTable;
import com.zoho.creator.metaobject.page.WorkflowPageTable;

/**
 * PageMigrationBean: holds the values its callers set and read.
 */
public class PageMigrationBean {

	private String appLinkName;
	private String pageLinkName;
	private ZCPage page;
	private HtmlPageTable pageEntity;
	private WorkflowPageTable workflowPageEntity;
	private String sharedBy;
	private boolean isMigratedPage;
	private String pageContent;

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getPageLinkName() {
		return pageLinkName;
	}

	public void setPageLinkName(String pageLinkName) {
		this.pageLinkName = pageLinkName;
	}

	public ZCPage getPage() {
		return page;
	}

	public void setPage(ZCPage page) {
		this.page = page;
	}

	public HtmlPageTable getPageEntity() {
		return pageEntity;
	}

	public void setPageEntity(HtmlPageTable pageEntity) {
		this.pageEntity = pageEntity;
	}

	public WorkflowPageTable getWorkflowPageEntity() {
		return workflowPageEntity;
	}

	public void setWorkflowPageEntity(WorkflowPageTable workflowPageEntity) {
		this.workflowPageEntity = workflowPageEntity;
	}

	public String getSharedBy() {
		return sharedBy;
	}

	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}

	/**
	 * Because the getter is named getIsMigratedPage, bean tools see the property as
	 * isMigratedPage, which matches the setter.
	 */
	public boolean getIsMigratedPage() {
		return isMigratedPage;
	}

	public void setIsMigratedPage(boolean isMigratedPage) {
		this.isMigratedPage = isMigratedPage;
	}

	public String getPageContent() {
		return pageContent;
	}

	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}
}
