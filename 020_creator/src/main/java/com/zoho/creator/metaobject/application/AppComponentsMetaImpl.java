/*
 * Loads one application's page and component metadata from the database into an EntityDataSet
 * once, at construction, and answers every lookup from that in-memory set. fetchAllQueries fills
 * the set from three queries: tab layouts with their pages, non-system components left-joined to
 * their form, view, report and page rows, and shared analytics. It then loads sub-views and
 * approvals only when forms came back. Getters read the set by EntityKey, by BeanPredicate filter,
 * or by walking the child entities of a parent page, view, component or reports table. Since eds
 * is set only in the constructor, callers see the data as it was at getInstance.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Search;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Shared_Analytics;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Report;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.entitymodel.appcreator.ZCPages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppComponentsMetaImpl implements AppComponentsMeta{

	/**
	 * Snapshot of the loaded rows, set only by the constructor and only read afterwards; every
	 * getter below works off it, so database changes made after construction are not seen by this
	 * instance.
	 */
	private EntityDataSet eds = null;

	/**
	 * Each call builds a new instance and so runs every query in fetchAllQueries again; nothing
	 * here reuses an earlier instance.
	 */
	static AppComponentsMetaImpl getInstance(Long applicationID) {
		return new AppComponentsMetaImpl(applicationID);
	}
	
	private AppComponentsMetaImpl(Long applicationID) {
		this.eds = fetchAllQueries(applicationID);
	}

	/**
	 * Runs the first three queries in one fill, then a second fill of two more only when any Form
	 * entity was loaded. An EntityConstructionException from either fill is rethrown wrapped in a
	 * RuntimeException, so the constructor either gets the filled set or fails with no instance.
	 */
	@SuppressWarnings({"rawtypes"})
	private static EntityDataSet fetchAllQueries(Long applicationID) {
		EntityDataSet eds = new EntityDataSet();
		try {
			SelectQuery query;
			List<SelectQuery> queryList = new ArrayList<SelectQuery>();

			// join type 2: inner join, 1: left join
			query = new SelectQueryImpl(new Table("WebApplication"));
            // Only pages reached through the application's layout are loaded: WebApplication to
            // Tab_Layout by layout id, then on to Application_Page, all with join type 2. A page
            // with no Tab_Layout row for this application therefore never enters the set.
            query.addJoin(WebApplication.getReversedLayoutIdJoin(2));
            query.addJoin(Tab_Layout.getLayoutIdJoin(2));
            query.addJoin(Tab_Layout.getReversedPageIdJoin(2));
            query.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
            query.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
            query.addSelectColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"));
            query.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
            query.addSelectColumn(new Column("Application_Page", "PAGE_LINK_NAME"));
            query.addSelectColumn(new Column("Application_Page", "PAGE_LINK_ID"));
            query.addSelectColumn(new Column("Application_Page", "PAGE_NAME"));
            query.addSelectColumn(new Column("Application_Page", "IS_HIDDEN"));
            query.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationID, 0));
            queryList.add(query);
            
            // Shared by every Page_Component query in this method: components of this application
            // whose IS_SYSTEM_COMPONENT is false, so system components never reach the set and
            // lookups for them find nothing.
            Criteria pageComponentCriteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationID, 0);
            pageComponentCriteria = pageComponentCriteria.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),false,0));
            // Every join here is type 1, so each selected component row is kept even when it has
            // no form, view, report or page row. Each typed table then holds only the components
            // of its kind, and the isForm, isView, isReport and isPage checks below rely on that.
            query = new SelectQueryImpl(new Table("Page_Component"));
            query.addJoin(Form.getFormIdJoin(1));
            query.addJoin(Application_Search.getFormIdJoin(1));
            query.addJoin(Page_Component_Link.getPageComponentIdJoin(1));
            query.addJoin(Third_Party_Form.getThirdPartyFormIdJoin(1));
            query.addJoin(AppCreator_Views.getViewIdJoin(1));
            query.addJoin(Third_Party_Report.getThirdPartyReportIdJoin(1));
            query.addJoin(AppCreator_Reports.getZcReportIdJoin(1));
            // The ZCComp_Vs_ReportsTable columns selected below come in through this reversed
            // BASED_ON join, which is what lets getReportsBasedOnTable walk from a reports table
            // to its AppCreator_Reports children.
            query.addJoin(AppCreator_Reports.getReversedBasedOnJoin(1));
            query.addJoin(Html_Page.getHtmlPageIdJoin(1));
            query.addJoin(Workflow_Page.getWorkflowPageIdJoin(1));
            query.addJoin(ZCPages.getZcpagesIdJoin(1));
            query.addJoin(Form_Title.getFormIdJoin(1));
            query.addSelectColumn(new Column("Page_Component", "*"));
            query.addSelectColumn(new Column("Form", "*"));
            query.addSelectColumn(new Column("Application_Search","SEQ_NO"));
            query.addSelectColumn(new Column("Application_Search","FORM_ID"));
            query.addSelectColumn(new Column("Page_Component_Link", "*"));
            query.addSelectColumn(new Column("Third_Party_Form", "*"));
            query.addSelectColumn(new Column("AppCreator_Views", "*"));
            query.addSelectColumn(new Column("Third_Party_Report", "THIRD_PARTY_REPORT_ID"));
            query.addSelectColumn(new Column("AppCreator_Reports", "*"));
            query.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "*"));
            query.addSelectColumn(new Column("Html_Page", "*"));
            query.addSelectColumn(new Column("Workflow_Page", "*"));
            query.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
            query.addSelectColumn(new Column("ZCPages", "FILE_ID"));
            query.addSelectColumn(new Column("ZCPages", "CACHE_FILE_ID"));
            query.addSelectColumn(new Column("ZCPages", "COMPONENT_TYPE"));
            query.addSelectColumn(new Column("ZCPages", "CSS_FILE_ID"));
            query.addSelectColumn(new Column("ZCPages", "THEME_ID"));
            query.addSelectColumn(new Column("Form_Title", "*"));
            
            query.setCriteria(pageComponentCriteria);
			queryList.add(query);

			// Shared analytics use their own query with a type 2 join, so only components that
			// have a Shared_Analytics row add entities there.
			query = new SelectQueryImpl(new Table("Page_Component"));
			query.addJoin(Shared_Analytics.getPageComponentIdJoin(2));
			query.addSelectColumn(new Column("Shared_Analytics", "*"));
			query.setCriteria(pageComponentCriteria);
			queryList.add(query);

			// The three queries must all be in the list before this call; whether the Sub_View and
			// Approval queries run depends on the Form entities this fill loads.
			eds.fill(queryList);

			// The Sub_View and Approval queries join Form with type 2 under the same criteria, so
			// without any Form entity they could add nothing; checking first saves two database
			// queries for applications with no forms.
			if(eds.getEntities("Form").hasNext()) {

				// A fresh list, so the second fill runs only these two queries and not the three
				// already loaded.
				queryList = new ArrayList<>();
				query = new SelectQueryImpl(new Table("Page_Component"));
	            query.addJoin(Form.getFormIdJoin(2));
	            query.addJoin(Sub_View.getFormIdJoin(2));
	            query.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
	            query.addSelectColumn(new Column("Form", "FORM_ID"));
	            query.addSelectColumn(new Column("Sub_View", "*"));
	            query.setCriteria(pageComponentCriteria);
	            queryList.add(query);

	            query = new SelectQueryImpl(new Table("Page_Component"));
	            query.addJoin(Form.getFormIdJoin(2));
	            query.addJoin(Approval.getFormIdJoin(2));
	            query.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
	            query.addSelectColumn(new Column("Form", "FORM_ID"));
	            query.addSelectColumn(Column.getColumn("Approval", "APPROVAL_ID"));
	            query.addSelectColumn(Column.getColumn("Approval", "FORM_ID"));
	            query.setCriteria(pageComponentCriteria);
	            queryList.add(query);
	            
				eds.fill(queryList);
			}
			
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		return eds;
	}

	/**
	 * Key lookup on PAGE_COMPONENT_ID. A null id returns null before the set is touched; the other
	 * key lookups below guard null ids the same way.
	 */
	@Override
	public Page_Component getPageComponentEntity(Long componentID) {
		return componentID != null ? (Page_Component)eds.getEntity("Page_Component", new EntityKey(new Object[]{componentID})) : null;
	}

	/**
	 * Filters components by COMPONENT_NAME; when several match, which one is returned is up to the
	 * entity set's getEntity, not this method.
	 */
	@Override
	public Page_Component getPageComponentEntity(String componentName) {
		return componentName != null ? (Page_Component)eds.getEntity(Page_Component.componentNameEqual(componentName)) : null;
	}

	/**
	 * Resolves the page first, then returns the components whose PAGE_ID points at it. A null id
	 * or an unknown page gives an empty iterator, never null, so callers can loop without a check.
	 */
	@Override
	public Iterator<Page_Component> getPageComponentEntities(Long pageID) {
		if(pageID != null) {
			Application_Page appPageEntity = this.getApplicationPageEntity(pageID);
			if(appPageEntity != null) {
				return appPageEntity.getChildEntities("Page_Component", new String[]{"PAGE_ID"});
			}
		}
		return Collections.emptyIterator();
	}
	
	/**
	 * Same walk as getPageComponentEntities, but the children come back sorted on SEQUENCE_NUMBER;
	 * empty iterator on a null id or unknown page.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Page_Component> getOrderedPageComponents(Long pageId) {
		if(pageId != null) {
			Application_Page appPageEntity = this.getApplicationPageEntity(pageId);
			if(appPageEntity != null) {
				return appPageEntity.getChildEntities("Page_Component", "PAGE_ID", new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
			}
		}
		return Collections.emptyIterator();
	}

	@Override
	public Iterator<Page_Component> getPageComponentEntities() {
		return eds.getEntities("Page_Component");
	}

	/**
	 * Collects the FORM_ID of every loaded approval, dropping repeats while keeping first-seen
	 * order: approvals on forms 5, 7 and 5 give [5, 7]. The contains check scans the list, so cost
	 * grows with the square of the approval count. Empty when the second fill was skipped because
	 * no forms loaded.
	 */
	@Override
	public List<Long> getApprovalFormIds() {
		Iterator<Approval> approvals = eds.getEntities("Approval");
		List<Long> formIds = new ArrayList<>();
		while(approvals.hasNext()) {
			Long formId = approvals.next().getFormId();
			if(!formIds.contains(formId)) {
				formIds.add(formId);
			}
		}
		return formIds;
	}
	
	/**
	 * Keyed by the page component id, matching the PAGE_COMPONENT_ID join in fetchAllQueries.
	 */
	@Override
	public Page_Component_Link getPageComponentLink(Long componentID) {
		return componentID != null ? (Page_Component_Link)eds.getEntity("Page_Component_Link", new EntityKey(new Object[]{componentID})) : null;
	}
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Page_Component_Link> getPageComponentLinks() {
		return eds.getEntities("Page_Component_Link");
	}

	@Override
	public AppCreator_Views getAppCreatorViewsEntity(Long viewId) {
		return viewId != null ? (AppCreator_Views)eds.getEntity("AppCreator_Views", new EntityKey(new Object[]{viewId})) : null;
	}

	/**
	 * True when an AppCreator_Views entity was left-joined under this component's id;
	 * isThirdPartyReport, isReport and isForm below test their own tables the same way.
	 */
	@Override
	public boolean isView(Long componentId) {
		return componentId!= null && eds.getEntity("AppCreator_Views", new EntityKey(new Object[]{componentId})) != null;
	}
	
	@Override
	public boolean isThirdPartyReport(Long componentId) {
		return componentId != null && eds.getEntity("Third_Party_Report", new EntityKey(new Object[]{componentId})) != null;
	}
	
	/**
	 * The boolean expression is boxed into the Boolean returned, so the result is never null, even
	 * for a null id.
	 */
	@Override
	public Boolean isSharedAnalyticsReport(Long componentId) {
		return componentId != null && eds.getEntity("Shared_Analytics", new EntityKey(new Object[]{componentId})) != null;
	}

	@Override
	public Iterator<AppCreator_Views> getViews(List<Long> viewIds) {
		return eds.getEntities(AppCreator_Views.viewIdIn(viewIds));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<AppCreator_Views> getViewEntities() {
		return eds.getEntities("AppCreator_Views");
	}
	
	@Override
	public AppCreator_Reports getAppCreatorReportsEntity(Long zcReportId) {
		return zcReportId != null ? (AppCreator_Reports)eds.getEntity("AppCreator_Reports", new EntityKey(new Object[]{zcReportId})) : null;
	}
	
	@Override
	public boolean isReport(Long zcReportId) {
		return zcReportId != null && eds.getEntity("AppCreator_Reports", new EntityKey(new Object[]{zcReportId})) != null;
	}
	
	/**
	 * Finds the reports table entity by id and returns the reports whose BASED_ON column points at
	 * it; a null id or an unknown table gives an empty iterator.
	 */
	@Override
	public Iterator<AppCreator_Reports> getReportsBasedOnTable(Long tableId) {
		if(tableId != null) {
			ZCComp_Vs_ReportsTable compReports = this.getZCCompVsReportsTableEntity(tableId);
			if(compReports != null) {
				return compReports.getChildEntities("AppCreator_Reports", new String[]{"BASED_ON"});
			}
		}
		return Collections.emptyIterator();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<AppCreator_Reports> getReportEntities() {
		return eds.getEntities("AppCreator_Reports");
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Shared_Analytics> getSharedAnalytics() {
		return eds.getEntities("Shared_Analytics");
	}

	@Override
	public Shared_Analytics getSharedAnalyticsReport(Long pageComponentId) {
		return pageComponentId != null ? (Shared_Analytics)eds.getEntity("Shared_Analytics", new EntityKey(new Object[]{pageComponentId})) : null;
	}

	@Override
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableEntity(Long zcTableId) {
		return zcTableId != null ? (ZCComp_Vs_ReportsTable)eds.getEntity("ZCComp_Vs_ReportsTable", new EntityKey(new Object[]{zcTableId})) : null;
	}

	/**
	 * Two paths. When the component itself is not in the set, the reports table is searched by its
	 * PAGE_COMPONENT_ID column directly; otherwise the first of the component's children is
	 * returned. A null id, or a component with no reports table, gives null.
	 */
	@Override
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableFromPageCompId(Long pageComponentId) {
		if(pageComponentId != null) {
			Page_Component pageComponentEntity = getPageComponentEntity(pageComponentId);
			if(pageComponentEntity == null) {
				return (ZCComp_Vs_ReportsTable)eds.getEntity(ZCComp_Vs_ReportsTable.pageComponentIdEqual(pageComponentId));
			} else {
				Iterator<ZCComp_Vs_ReportsTable> childEntities = pageComponentEntity.getChildEntities("ZCComp_Vs_ReportsTable", new String[]{"PAGE_COMPONENT_ID"});
				if(childEntities.hasNext()) {
					return childEntities.next();
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<ZCComp_Vs_ReportsTable> getZCCompVsReportsTableEntities() {
		return eds.getEntities("ZCComp_Vs_ReportsTable");
	}

	@Override
	public Form getForm(Long formId) {
		return formId != null ? (Form)eds.getEntity("Form", new EntityKey(new Object[]{formId})) : null;
	}

	@Override
	public boolean isForm(Long componentId) {
		return componentId != null && eds.getEntity("Form", new EntityKey(new Object[]{componentId})) != null;
	}

	@Override
	public boolean isThirdPartyForm(Long formId) {
		return formId != null && eds.getEntity("Third_Party_Form", new EntityKey(new Object[]{formId})) != null;
	}

	/**
	 * True only when the form is loaded and its form type equals 2; a null id or a form missing
	 * from the set gives false.
	 */
	@Override
	public boolean isStatelessForm(Long formId) {
		if(formId != null) {
			Form form = this.getForm(formId);
			return form != null && form.getFormType().intValue() == 2;
		}
		return false;
	}

	/**
	 * Matches forms of the given type and drops any whose id is a third-party form id; the
	 * excluded list is rebuilt from the set on every call. getFormsForReport applies the same type
	 * filter without that exclusion.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Form> getFormsOfType(Integer formType) {
		return eds.getEntities(BeanPredicate.allPredicate(new BeanPredicate[]{Form.formTypeEqual(formType), Form.formIdNotIn(this.getThirdPartyFormIds())}));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Form> getFormsForReport(Integer formType) {
		return eds.getEntities(Form.formTypeEqual(formType));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Form> getFormEntities() {
		return eds.getEntities("Form");
	}

	@Override
	public Third_Party_Form getThirdPartyForm(Long formId) {
		return formId != null ? (Third_Party_Form)eds.getEntity("Third_Party_Form", new EntityKey(new Object[]{formId})) : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Third_Party_Form> getThirdPartyForms() {
		return eds.getEntities("Third_Party_Form");
	}

	/**
	 * Gathers the THIRD_PARTY_FORM_ID of each loaded third-party form in iteration order, repeats
	 * kept; used only as the exclusion list in getFormsOfType.
	 */
	private List<Long> getThirdPartyFormIds() {
		List<Long> formIds = new ArrayList<>();
		Iterator<Third_Party_Form> tpf = this.getThirdPartyForms();
		while(tpf.hasNext()) {
			formIds.add(tpf.next().getThirdPartyFormId());
		}
		return formIds;
	}

	/**
	 * Sorted on SEQ_NO, the only Application_Search column besides FORM_ID that fetchAllQueries
	 * loads.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Application_Search> getApplicationSearchEntities() {
		return eds.getEntities("Application_Search", new SortColumn(new Column("Application_Search", "SEQ_NO"), true));
	}

	/**
	 * Returns the sub-view whose view order is 1. When the view itself is not loaded, all loaded
	 * sub-views are searched by VIEW_ID and order 1; otherwise the view's children are scanned and
	 * the first with order 1 wins. Null for a null id or when no such sub-view exists.
	 */
	@Override
	public Sub_View getLocalSubViewEntity(Long viewID) {
		if(viewID != null) {
			AppCreator_Views componentEntity = this.getAppCreatorViewsEntity(viewID);
			if(componentEntity == null) {
				return (Sub_View)eds.getEntity(BeanPredicate.allPredicate(new BeanPredicate[]{Sub_View.viewIdEqual(viewID), Sub_View.viewOrderEqual(Integer.valueOf(1))}));
			}
			@SuppressWarnings("unchecked")
			Iterator<Sub_View> childEntities = componentEntity.getChildEntities("Sub_View", new String[]{"VIEW_ID"});
			while(childEntities.hasNext()) {
				Sub_View subView = childEntities.next();
				if(subView.getViewOrder().intValue() == 1) {
					return subView;
				}
			}
		}
		return null;
	}

	/**
	 * Like getLocalSubViewEntity but with no order check: the first sub-view found for the view,
	 * in whatever order the set returns children.
	 */
	@Override
	public Sub_View getSubViewEntity(Long viewID) {
		if(viewID != null) {
			AppCreator_Views componentEntity = this.getAppCreatorViewsEntity(viewID);
			if(componentEntity == null) {
				return (Sub_View)eds.getEntity(Sub_View.viewIdEqual(viewID));
			}
			@SuppressWarnings("unchecked")
			Iterator<Sub_View> childEntities = componentEntity.getChildEntities("Sub_View", new String[]{"VIEW_ID"});
			if(childEntities.hasNext()) {
				return childEntities.next();
			}
		}
		return null;
	}

	@Override
	public Iterator<Sub_View> getSubViewEntities(Integer viewOrder) {
		return this.getSubViewEntities(Sub_View.viewOrderEqual(viewOrder));
	}

	/**
	 * Shared by the public overload and getViewIdsForForm, so both filter the same Sub_View
	 * entities.
	 */
	@SuppressWarnings("unchecked")
	private Iterator<Sub_View> getSubViewEntities(BeanPredicate predicate) {
		return eds.getEntities(predicate);
	}

	/**
	 * View ids of the sub-views on the given form that have view order 1. Sub-views are in the set
	 * only if the second fill ran, so the list is empty when no forms were loaded.
	 */
	@Override
	public List<Long> getViewIdsForForm(Long formId) {
		Iterator<Sub_View> subViews = getSubViewEntities(BeanPredicate.allPredicate(new BeanPredicate[]{Sub_View.formIdEqual(formId), Sub_View.viewOrderEqual(Integer.valueOf(1))}));
		List<Long> viewIds = new ArrayList<>();
		while(subViews.hasNext()) {
			viewIds.add(subViews.next().getViewId());
		}
		return viewIds;
	}
	
	@Override
	public Form_Title getFormTitleEntity(Long formId) {
		return formId != null ? (Form_Title)eds.getEntity("Form_Title", new EntityKey(new Object[]{formId})) : null;
	}

	/**
	 * Tries Html_Page, then Workflow_Page, then ZCPages, stopping at the first hit; the Boolean
	 * from isNewPage is unboxed here and is never null.
	 */
	@Override
	public boolean isPage(Long pageId) {
		return this.isHtmlPage(pageId) || this.isNewHtmlView(pageId) || this.isNewPage(pageId);
	}
	
	@Override
	public boolean isHtmlPage(Long pageId) {
		return pageId != null && eds.getEntity("Html_Page", new EntityKey(new Object[]{pageId})) != null;
	}
	
	@Override
	public Boolean isNewPage(Long pageId) {
		return pageId != null && eds.getEntity("ZCPages", new EntityKey(new Object[]{pageId})) != null;
	}

	@Override
	public boolean isNewHtmlView(Long pageId) {
		return pageId != null && eds.getEntity("Workflow_Page", new EntityKey(new Object[]{pageId})) != null;
	}

	/**
	 * Reads FILE_ID from the Workflow_Page entity keyed by this id, the same table isNewHtmlView
	 * checks; null for a null id or when no such entity exists.
	 */
	@Override
	public Long getHtmlPageFileId(Long pageId) {
		if(pageId != null) {
			Workflow_Page page = (Workflow_Page)eds.getEntity("Workflow_Page", new EntityKey(new Object[]{pageId}));
			return page != null ? page.getFileId() : null;
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Workflow_Page> getWorkflowPageEntities() {
		return eds.getEntities("Workflow_Page");
	}

	@Override
	public Iterator<Html_Page> getHtmlPageEntities() {
		return eds.getEntities("Html_Page");
	}

	@Override
	public Iterator<ZCPages> getZCPageEntities() {
		return eds.getEntities("ZCPages");
	}
	/**
	 * Tab layouts sorted on SEQUENCE_NUMBER; only layouts linked to this application's
	 * WebApplication row were loaded.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Tab_Layout> getOrderedTabLayouts() {
		return eds.getEntities("Tab_Layout", new SortColumn(new Column("Tab_Layout","SEQUENCE_NUMBER"),true));
	}

	@Override
	public Application_Page getApplicationPageEntity(Long pageId) {
		return pageId != null ? (Application_Page)eds.getEntity("Application_Page", new EntityKey(new Object[]{pageId})) : null;
	}

	@Override
	public Application_Page getApplicationPageEntity(String pageLinkName) {
		return pageLinkName != null ? (Application_Page)eds.getEntity(Application_Page.pageLinkNameEqual(pageLinkName)) : null;
	}

	/**
	 * Sorted by PAGE_NAME rather than by tab order; getOrderedTabLayouts gives the tab sequence.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Application_Page> getApplicationPageEntities() {
		return eds.getEntities("Application_Page", new SortColumn(new Column("Application_Page", "PAGE_NAME"), true));
	}

	/**
	 * Follows the component's PAGE_ID to its parent page and returns that page's PAGE_LINK_NAME;
	 * null when the component is not loaded, including for a null id.
	 */
	@Override
	public String getPageLinkName(Long componentId) {
		Page_Component pageComponentEntity = this.getPageComponentEntity(componentId);
		if(pageComponentEntity != null) {
			return pageComponentEntity.getPageIdBean().getPageLinkName();
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Approval> getApprovalEntities() {
		return eds.getEntities("Approval");
	}
	
	/**
	 * Blueprint and integration components sit on a page whose PAGE_LINK_NAME is the type's string
	 * value. Only the first such page is used, and with no such page the break leads to the empty
	 * iterator.
	 */
	@Override
	public Iterator<Page_Component> getHiddenPageComponents(HiddenPageComponentType hiddenPageComponentType) {
		switch (hiddenPageComponentType) {
		case BLUEPRINT_COMPONENTS:
		case INTEGRATION_COMPONENTS:
			Iterator<Application_Page> applicationPageEntities = eds.getEntities(Application_Page.pageLinkNameEqual(hiddenPageComponentType.getStringValue()));
			if (applicationPageEntities.hasNext()) {
				Application_Page applicationPage = applicationPageEntities.next();
				return applicationPage.getChildEntities("Page_Component", new String[]{"PAGE_ID"});
			}
			break;
		default:
			// Any other constant is rejected; a null type throws NullPointerException at the
			// switch before reaching here.
			throw new IllegalArgumentException("Invalid hidden page component Type ..."+ hiddenPageComponentType);
		}
		return Collections.emptyIterator();
	}
}
