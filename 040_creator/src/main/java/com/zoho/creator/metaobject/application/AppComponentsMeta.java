/*
 * Declares lookups over application components: page components and their links, views, reports,
 * shared analytics, forms and third-party forms, sub views, pages and tab layouts. The methods
 * fall into three shapes: a single-entity getter keyed by id or name, a check answering whether an
 * id belongs to a given kind, and an Iterator-returning getter for a collection, some filtered by
 * page, table, type or a list of ids. Callers pick the shape they need, so one component kind is
 * usually reachable by a getter, a check and an iterator together.
 */
package com.zoho.creator.metaobject.application;

import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Search;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Shared_Analytics;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.entitymodel.appcreator.ZCPages;

import java.util.Iterator;
import java.util.List;

public interface AppComponentsMeta
{
	public Page_Component getPageComponentEntity(Long pageComponentId);
	/**
	 * Overloaded on Long and String, so a bare null argument is ambiguous and does not compile
	 * without a cast.
	 */
	public Page_Component getPageComponentEntity(String pageComponentName);
	public Iterator<Page_Component> getPageComponentEntities(Long pageId);
	/**
	 * Has the same parameter and return type as getPageComponentEntities(Long); how the two
	 * results differ is left to the implementation.
	 */
	public Iterator<Page_Component> getOrderedPageComponents(Long pageId);
	public Iterator<Page_Component> getPageComponentEntities();
	public List<Long> getApprovalFormIds();
	public Page_Component_Link getPageComponentLink(Long pageComponentId);
	public Iterator<Page_Component_Link> getPageComponentLinks();
	public AppCreator_Views getAppCreatorViewsEntity(Long viewId);
	public boolean isView(Long id);
	public boolean isThirdPartyReport(Long reportId);
	/**
	 * Returns a boxed Boolean, unlike most checks here, so unboxing it in a condition throws
	 * NullPointerException if an implementation returns null.
	 */
	public Boolean isSharedAnalyticsReport(Long reportId);
	/**
	 * Takes a list of view ids and yields the matching views as an iterator rather than a list.
	 */
	public Iterator<AppCreator_Views> getViews(List<Long> viewIds);
	public Iterator<AppCreator_Views> getViewEntities();
	public AppCreator_Reports getAppCreatorReportsEntity(Long reportId);
	public boolean isReport(Long reportId);
	public Iterator<AppCreator_Reports> getReportsBasedOnTable(Long tableId);
	public Iterator<AppCreator_Reports> getReportEntities();
	public Iterator<Shared_Analytics> getSharedAnalytics();
	public Shared_Analytics getSharedAnalyticsReport(Long reportId);
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableEntity(Long id);
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableFromPageCompId(Long pageCompId);
	public Iterator<ZCComp_Vs_ReportsTable> getZCCompVsReportsTableEntities();
	public Form getForm(Long formId);
	public boolean isForm(Long formId);
	public boolean isThirdPartyForm(Long formId);
	public boolean isStatelessForm(Long formId);
	public Iterator<Form> getFormsOfType(Integer formType);
	public Iterator<Form> getFormsForReport(Integer reportType);
	public Iterator<Form> getFormEntities();
	public Iterator<Third_Party_Form> getThirdPartyForms();
	public Third_Party_Form getThirdPartyForm(Long formId);
	public Iterator<Application_Search> getApplicationSearchEntities();
	public Iterator<Third_Party_Form> getHiddenThirdPartyForms();
	/**
	 * Shares its signature with getSubViewEntity; which sub views each returns is left to the
	 * implementation.
	 */
	public Sub_View getLocalSubViewEntity(Long subViewId);
	public Sub_View getSubViewEntity(Long subViewId);
	public Iterator<Sub_View> getSubViewEntities(Integer subViewType);
	public List<Long> getViewIdsForForm(Long formId);
	public boolean isPage(Long pageId);
	public boolean isHtmlPage(Long pageId);
	/**
	 * Also returns a boxed Boolean, with the same unboxing risk as isSharedAnalyticsReport.
	 */
	public Boolean isNewPage(Long id);
	public boolean isNewHtmlView(Long viewId);
	public Long getHtmlPageFileId(Long pageId);
	public Iterator<Workflow_Page> getWorkflowPageEntities();
	public Iterator<Html_Page> getHtmlPageEntities();
	public Iterator<ZCPages> getZCPageEntities();
	public Iterator<Tab_Layout> getOrderedTabLayouts();
	public Application_Page getApplicationPageEntity(Long tabId);
	/**
	 * Overloaded like getPageComponentEntity, so a null argument needs a cast to choose between
	 * tab id and page link name.
	 */
	public Application_Page getApplicationPageEntity(String pageLinkName);
	public Iterator<Application_Page> getApplicationPageEntities();
	/**
	 * Maps a shared component id to a page link name, the String key accepted by
	 * getApplicationPageEntity(String).
	 */
	public String getPageLinkName(Long sharedComponentId);

}
