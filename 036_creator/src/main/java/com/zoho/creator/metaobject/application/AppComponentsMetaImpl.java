/*
 * Loads one application's components into memory and answers lookups about them: pages and tab
 * layouts, page components, forms, views, reports, approvals, shared analytics and page kinds. The
 * constructor runs one batch of queries into an EntityDataSet. Nearly every getter then reads that
 * in-memory set by entity key, predicate or parent-child link, and returns null, false or an empty
 * iterator when the id is null. Three mappings are not loaded up front: blueprint form names to
 * ids, view ids to base form ids, and report ids to base form ids. Each is queried on first use,
 * built under the instance lock and kept in a volatile field.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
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
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances come only from getInstance and are bound to one application id; the data set is filled
 * only during construction, so later database changes show up only in lazy maps that have not been
 * built yet.
 */
public class AppComponentsMetaImpl implements AppComponentsMeta {

	private final Long applicationId;

	/**
	 * Holds every entity loaded by fetchAllQueries; all key, predicate and child lookups below
	 * read from it rather than from the database.
	 */
	private EntityDataSet eds;

	/**
	 * Each of these maps stays null until first use; volatile makes a thread that sees a non-null
	 * reference also see the finished map contents.
	 */
	private volatile Map<Long, Long> viewBaseFormIds;
	private volatile Map<Long, Long> reportBaseFormIds;
	private volatile Map<String, Long> blueprintFormLinkNameVsFormId;

	/**
	 * Makes a fresh instance and so runs the full set of load queries on every call; nothing is
	 * cached at this level.
	 */
	static AppComponentsMetaImpl getInstance(Long applicationId) {
		return new AppComponentsMetaImpl(applicationId);
	}

	private AppComponentsMetaImpl(Long applicationId) {
		this.applicationId = applicationId;
		// Loading happens eagerly here, so a query failure surfaces from construction as a
		// RuntimeException instead of from a later getter.
		eds = fetchAllQueries(applicationId);
	}

	/**
	 * Builds three queries that are filled together, then adds approval rows with a fourth query
	 * only when at least one form was loaded. The result holds the tab layouts and pages, the
	 * non-system page components with their type-specific rows, and the shared analytics rows.
	 */
	private static EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();

		try {

			SelectQuery selectQuery;

			// Starts from WebApplication and joins through Tab_Layout to Application_Page, so
			// pages are loaded through the tab layouts of this application.
			selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addJoin(WebApplication.getReversedLayoutIdJoin(2));
			selectQuery.addJoin(Tab_Layout.getLayoutIdJoin(2));
			selectQuery.addJoin(Tab_Layout.getReversedPageIdJoin(2));
			selectQuery.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
			selectQuery.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
			selectQuery.addSelectColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"));
			selectQuery.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
			selectQuery.addSelectColumn(new Column("Application_Page", "PAGE_LINK_NAME"));
			selectQuery.addSelectColumn(new Column("Application_Page", "PAGE_LINK_ID"));
			selectQuery.addSelectColumn(new Column("Application_Page", "PAGE_NAME"));
			selectQuery.addSelectColumn(new Column("Application_Page", "IS_HIDDEN"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
			List<SelectQuery> selectQueryList = new ArrayList<>();
			selectQueryList.add(selectQuery);

			// Restricts component queries to this application and excludes system components; the
			// same criteria object is reused by the second, third and fourth queries.
			Criteria pageComponentBasecriteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));

			// Joins every component subtype table onto Page_Component at once, so each component
			// row also brings whichever form, view, report, page or link row shares its id.
			selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addJoin(Form.getFormIdJoin(1));
			selectQuery.addJoin(Application_Search.getFormIdJoin(1));
			selectQuery.addJoin(Page_Component_Link.getPageComponentIdJoin(1));
			selectQuery.addJoin(Third_Party_Form.getThirdPartyFormIdJoin(1));
			selectQuery.addJoin(AppCreator_Views.getViewIdJoin(1));
			selectQuery.addJoin(Third_Party_Report.getThirdPartyReportIdJoin(1));
			selectQuery.addJoin(AppCreator_Reports.getZcReportIdJoin(1));
			// This reversed join brings in the ZCComp_Vs_ReportsTable rows that reports are based
			// on, which getReportsBasedOnTable later walks as parent and children.
			selectQuery.addJoin(AppCreator_Reports.getReversedBasedOnJoin(1));
			selectQuery.addJoin(Html_Page.getHtmlPageIdJoin(1));
			selectQuery.addJoin(Workflow_Page.getWorkflowPageIdJoin(1));
			selectQuery.addJoin(ZCPages.getZcpagesIdJoin(1));
			selectQuery.addJoin(Form_Title.getFormIdJoin(1));
			selectQuery.addSelectColumn(new Column("Page_Component", "*"));
			selectQuery.addSelectColumn(new Column("Form", "*"));
			selectQuery.addSelectColumn(new Column("Application_Search", "SEQ_NO"));
			selectQuery.addSelectColumn(new Column("Application_Search", "FORM_ID"));
			selectQuery.addSelectColumn(new Column("Page_Component_Link", "*"));
			selectQuery.addSelectColumn(new Column("Third_Party_Form", "*"));
			selectQuery.addSelectColumn(new Column("AppCreator_Views", "*"));
			selectQuery.addSelectColumn(new Column("Third_Party_Report", "THIRD_PARTY_REPORT_ID"));
			selectQuery.addSelectColumn(new Column("AppCreator_Reports", "*"));
			selectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "*"));
			selectQuery.addSelectColumn(new Column("Html_Page", "*"));
			selectQuery.addSelectColumn(new Column("Workflow_Page", "*"));
			selectQuery.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
			selectQuery.addSelectColumn(new Column("ZCPages", "FILE_ID"));
			selectQuery.addSelectColumn(new Column("ZCPages", "CACHE_FILE_ID"));
			selectQuery.addSelectColumn(new Column("ZCPages", "COMPONENT_TYPE"));
			selectQuery.addSelectColumn(new Column("ZCPages", "CSS_FILE_ID"));
			selectQuery.addSelectColumn(new Column("ZCPages", "THEME_ID"));
			selectQuery.addSelectColumn(new Column("Form_Title", "*"));
			selectQuery.setCriteria(pageComponentBasecriteria);
			selectQueryList.add(selectQuery);

			// Shared analytics rows are fetched in a separate query over the same components
			// rather than as another join on the large query above.
			selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addJoin(Shared_Analytics.getPageComponentIdJoin(2));
			selectQuery.addSelectColumn(new Column("Shared_Analytics", "*"));
			selectQuery.setCriteria(pageComponentBasecriteria);
			selectQueryList.add(selectQuery);

			// Fills all three queries in one call, so the entity set already holds pages,
			// components and analytics before the form check below.
			eds.fill(selectQueryList);

			// Skips the approval query when no form was loaded, which spares a round trip for
			// applications without forms; getApprovalEntities is then empty.
			if(eds.getEntities("Form").hasNext()){
				selectQuery = new SelectQueryImpl(new Table("Page_Component"));
				selectQuery.addJoin(Form.getFormIdJoin(2));
				selectQuery.addJoin(Approval.getFormIdJoin(2));
				selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
				selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
				selectQuery.addSelectColumn(Column.getColumn("Approval", "APPROVAL_ID"));
				selectQuery.addSelectColumn(Column.getColumn("Approval", "FORM_ID"));
				selectQuery.setCriteria(pageComponentBasecriteria);
				eds.fill(selectQuery);
			}

			return eds;
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public Page_Component getPageComponentEntity(Long pageComponentId) {
		if (pageComponentId == null) {
			return null;
		}
		return (Page_Component) eds.getEntity("Page_Component",
				new Page_Component.PageComponentEntityKey(pageComponentId.longValue()));
	}

	@Override
	public Page_Component getPageComponentEntity(String componentName) {
		if (componentName == null) {
			return null;
		}
		// Finds the component by a name predicate over the loaded entities rather than by key.
		return (Page_Component) eds.getEntity(Page_Component.componentNameEqual(componentName));
	}

	@Override
	public Iterator<Page_Component> getPageComponentEntities(Long pageId) {
		if (pageId == null) {
			return Collections.emptyIterator();
		}
		// Components are read as children of the page through PAGE_ID, so a page id that was not
		// loaded through a tab layout yields an empty iterator even if components reference it.
		Application_Page applicationPageEntity = getApplicationPageEntity(pageId);
		return applicationPageEntity != null ?
				applicationPageEntity.getChildEntities("Page_Component",
										new String[] {"PAGE_ID"}) : Collections.emptyIterator();
	}

	@Override
	public Iterator<Page_Component> getOrderedPageComponents(Long pageId) {
		if (pageId == null) {
			return Collections.emptyIterator();
		}
		Application_Page applicationPageEntity = getApplicationPageEntity(pageId);
		// Same child walk as getPageComponentEntities, but sorted on the component
		// SEQUENCE_NUMBER.
		return applicationPageEntity != null ? applicationPageEntity.getChildEntities(
				"Page_Component", "PAGE_ID",new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true)) : Collections.emptyIterator();
	}

	@Override
	public Iterator<Page_Component> getPageComponentEntities() {
		return eds.getEntities("Page_Component");
	}

	@Override
	public List<Long> getApprovalFormIds() {
		Iterator<Approval> approvalIterator = eds.getEntities("Approval");
		List<Long> formIds =new ArrayList<Long>();
		while (approvalIterator.hasNext()) {
			Long formId = approvalIterator.next().getFormId();
			if(!formIds.contains(formId)){
				formIds.add(formId);
			}
		}
		return formIds;
	}

	@Override
	public Page_Component_Link getPageComponentLink(Long pageComponentId) {
		if (pageComponentId == null) {
			return null;
		}
		return (Page_Component_Link) eds.getEntity("Page_Component_Link",
				new Page_Component_Link.PageComponentLinkEntityKey(pageComponentId.longValue()));
	}

	@Override
	public Iterator<Page_Component_Link> getPageComponentLinks() {
		return eds.getEntities("Page_Component_Link");
	}

	@Override
	public AppCreator_Views getAppCreatorViewsEntity(Long viewId) {
		if (viewId == null) {
			return null;
		}
		return (AppCreator_Views) eds.getEntity("AppCreator_Views",
				new AppCreator_Views.AppCreatorViewsEntityKey(viewId.longValue()));
	}

	@Override
	public boolean isView(Long pageComponentId) {
		if (pageComponentId == null) {
			return false;
		}
		// The page component id is used directly as the view key, so this checks whether a view
		// row was loaded for that component.
		return eds.getEntity("AppCreator_Views",
				new AppCreator_Views.AppCreatorViewsEntityKey(pageComponentId.longValue())) != null;
	}

	@Override
	public boolean isThirdPartyReport(Long viewId) {
		if (viewId == null) {
			return false;
		}
		return eds.getEntity("Third_Party_Report",
				new Third_Party_Report.ThirdPartyReportEntityKey(viewId.longValue())) != null;
	}

	@Override
	public Boolean isSharedAnalyticsReport(Long reportId) {
		if(reportId == null) {
			return false;
		}
		// Returns a boxed Boolean; the null case autoboxes false, so this method never returns
		// null.
		return eds.getEntity("Shared_Analytics", new Shared_Analytics.SharedAnalyticsEntityKey(reportId.longValue())) != null;
	}

	@Override
	public Iterator<AppCreator_Views> getViews(List<Long> viewIds) {
		// Filters loaded views with an id-in predicate instead of looking up each id by key.
		return eds.getEntities(AppCreator_Views.viewIdIn(viewIds));
	}

	@Override
	public Iterator<AppCreator_Views> getViewEntities() {
		return eds.getEntities("AppCreator_Views");
	}

	@Override
	public AppCreator_Reports getAppCreatorReportsEntity(Long zcReportId) {
		if (zcReportId == null) {
			return null;
		}
		return (AppCreator_Reports) eds.getEntity("AppCreator_Reports",
				new AppCreator_Reports.AppCreatorReportsEntityKey(zcReportId.longValue()));
	}

	@Override
	public boolean isReport(Long pageComponentId) {
		if (pageComponentId == null) {
			return false;
		}
		return eds.getEntity("AppCreator_Reports",
				new AppCreator_Reports.AppCreatorReportsEntityKey(pageComponentId.longValue())) != null;
	}

	@Override
	public Iterator<AppCreator_Reports> getReportsBasedOnTable(Long tableId) {
		if (tableId == null) {
			return Collections.emptyIterator();
		}
		// Finds the reports table entity first and then walks its AppCreator_Reports children
		// through BASED_ON; an unknown table id gives an empty iterator.
		ZCComp_Vs_ReportsTable zcEntity = getZCCompVsReportsTableEntity(tableId);
		return zcEntity != null ?
				zcEntity.getChildEntities("AppCreator_Reports", new String[]{"BASED_ON"})
				: Collections.emptyIterator();
	}

	@Override
	public Iterator<AppCreator_Reports> getReportEntities() {
		return eds.getEntities("AppCreator_Reports");
	}

	@Override
	public Iterator<Shared_Analytics> getSharedAnalytics() {
		return eds.getEntities("Shared_Analytics");
	}

	@Override
	public Shared_Analytics getSharedAnalyticsReport(Long pageComponentId) {
		if (pageComponentId == null) {
			return null;
		}
		return (Shared_Analytics) eds.getEntity("Shared_Analytics",
				new Shared_Analytics.SharedAnalyticsEntityKey(pageComponentId.longValue()));
	}

	@Override
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableEntity(Long zcTableId) {
		if (zcTableId == null) {
			return null;
		}
		return (ZCComp_Vs_ReportsTable) eds.getEntity("ZCComp_Vs_ReportsTable",
				new ZCComp_Vs_ReportsTable.ZCCompVsReportsTableEntityKey(zcTableId.longValue()));
	}

	@Override
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableFromPageCompId(Long pageComponentId) {
		// When the component itself was not loaded, falls back to a predicate search of the
		// reports tables by component id.
		if (pageComponentId != null) {
			Page_Component pageComponentEntity = getPageComponentEntity(pageComponentId);
			if (pageComponentEntity == null) {
				return (ZCComp_Vs_ReportsTable) eds.getEntity(ZCComp_Vs_ReportsTable.pageComponentIdEqual(pageComponentId));
			}
			Iterator<ZCComp_Vs_ReportsTable> childEntities = pageComponentEntity.getChildEntities(
					"ZCComp_Vs_ReportsTable", new String[] { "PAGE_COMPONENT_ID" });
			// Only the first child is returned; any further reports tables under the same
			// component are ignored.
			if (childEntities.hasNext()) {
				return childEntities.next();
			}
		}
		return null;
	}

	@Override
	public Iterator<ZCComp_Vs_ReportsTable> getZCCompVsReportsTableEntities() {
		return eds.getEntities("ZCComp_Vs_ReportsTable");
	}

	@Override
	public Form getForm(Long formId) {
		if (formId == null) {
			return null;
		}
		return (Form) eds.getEntity("Form", new Form.FormEntityKey(formId.longValue()));
	}

	@Override
	public boolean isForm(Long pageComponentId) {
		if (pageComponentId == null) {
			return false;
		}
		// The component id is used directly as the form key, as isView does for views.
		return eds.getEntity("Form", new Form.FormEntityKey(pageComponentId.longValue())) != null;
	}

	@Override
	public boolean isThirdPartyForm(Long formId) {
		if (formId == null) {
			return false;
		}
		return eds.getEntity("Third_Party_Form",
				new Third_Party_Form.ThirdPartyFormEntityKey(formId.longValue())) != null;
	}

	@Override
	public boolean isStatelessForm(Long formId) {
		if (formId != null) {
			Form form = getForm(formId);
			// form type 2 marks a stateless form
			return form != null && form.getFormType().intValue() == 2;
		}
		return false;
	}

	@Override
	public Iterator<Form> getFormsOfType(Integer type) {
		// Excludes third-party forms from the type match; the list of their ids is rebuilt from
		// the loaded entities on every call.
		return eds.getEntities(BeanPredicate.allPredicate(Form.formTypeEqual(type), Form.formIdNotIn(getThirdPartyFormIds())));
	}

	@Override
	public Iterator<Form> getFormEntities() {
		return eds.getEntities("Form");
	}

	@Override
	public Third_Party_Form getThirdPartyForm(Long formId) {
		if (formId == null) {
			return null;
		}
		return (Third_Party_Form) eds.getEntity("Third_Party_Form",
				new Third_Party_Form.ThirdPartyFormEntityKey(formId.longValue()));
	}

	@Override
	public Iterator<Third_Party_Form> getThirdPartyForms() {
		return eds.getEntities("Third_Party_Form");
	}

	/**
	 * Gathers the id of each loaded third-party form for the exclusion predicate in
	 * getFormsOfType.
	 */
	private List<Long> getThirdPartyFormIds() {
		List<Long> formIds = new ArrayList<>();
		Iterator<Third_Party_Form> forms = getThirdPartyForms();
		while (forms.hasNext()) {
			formIds.add(forms.next().getThirdPartyFormId());
		}
		return formIds;
	}

	@Override
	public Long getBlueprintFormId(String linkName) throws MetaException {
		// Double-checked locking: the unlocked read avoids taking the lock once the map exists,
		// and the second check under the lock stops two threads from both running the query.
		if (blueprintFormLinkNameVsFormId == null) {
			synchronized (this) {
				if (blueprintFormLinkNameVsFormId == null) {
					fillBlueprintLinkNameMap();
				}
			}
		}
		return blueprintFormLinkNameVsFormId.get(linkName);
	}

	@Override
	public Iterator<Long> getBlueprintFormIds() throws MetaException {
		if (blueprintFormLinkNameVsFormId == null) {
			synchronized (this) {
				if (blueprintFormLinkNameVsFormId == null) {
					fillBlueprintLinkNameMap();
				}
			}
		}
		return blueprintFormLinkNameVsFormId.values().iterator();
	}

	@Override
	public Map<String, Long> getBlueprintFormLinkNameToIdMap() throws MetaException {
		if (blueprintFormLinkNameVsFormId == null) {
			synchronized (this) {
				if (blueprintFormLinkNameVsFormId == null) {
					fillBlueprintLinkNameMap();
				}
			}
		}
		return blueprintFormLinkNameVsFormId;
	}


	/**
	 * Queries the database directly instead of the loaded set, so it reflects the data at first
	 * call. Unlike the load queries, it does not exclude system components.
	 */
	private void fillBlueprintLinkNameMap() throws MetaException{
		SelectQuery blueprintFormQuery = new SelectQueryImpl(new Table("Page_Component"));
		blueprintFormQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		blueprintFormQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		blueprintFormQuery.addJoin(Form.getFormIdJoin(2));
		// Keeps only components of this application whose form has the blueprint category.
		blueprintFormQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId, 0)
				.and(ZCCriteria.get(new Column("Form", "CATEGORY"), FormMeta.FormCategory.BLUEPRINT_FORM.getIntValue(), 0)));
		Map<String, Long> tempMap = new HashMap<String, Long>();
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(blueprintFormQuery)) {
			while (dataSet.next()) {
				// Each row maps the component name to its id; if two rows share a name, the later
				// row overwrites the earlier one.
				tempMap.put((String) dataSet.getValue("COMPONENT_NAME"), (Long) dataSet.getValue("PAGE_COMPONENT_ID"));
			}
		} catch (ZCLSQLException e) {
			throw new MetaException(e);
		}
		// Assigned only after the loop completes and wrapped unmodifiable, so readers never see a
		// partial or changeable map; on failure the field stays null and the next call queries
		// again.
		blueprintFormLinkNameVsFormId = Collections.unmodifiableMap(tempMap);
	}

	@Override
	public Iterator<Application_Search> getApplicationSearchEntities() {
		return eds.getEntities("Application_Search", 	new SortColumn(new Column("Application_Search", "SEQ_NO"), true));
	}

	@Override
	public Form_Title getFormTitleEntity(Long formId) {
		if(formId == null){
			return null;
		}
		return (Form_Title) eds.getEntity("Form_Title", new Form_Title.FormTitleEntityKey(formId.longValue()));
	}

	@Override
	public boolean isPage(Long pageId) {
		// Short-circuits in the order HTML page, workflow page, then ZCPages, so the first
		// matching entity decides the result.
		return isHtmlPage(pageId) || isNewHtmlView(pageId) || isNewPage(pageId);
	}

	@Override
	public boolean isHtmlPage(Long pageId) {
		return pageId != null ?
				eds.getEntity("Html_Page", new Html_Page.HtmlPageEntityKey(pageId.longValue())) != null
				: false;
	}

	@Override
	public Boolean isNewPage(Long pageId) {
		return pageId != null ?
				eds.getEntity("ZCPages", new ZCPages.ZCPagesEntityKey(pageId.longValue())) != null
				: false;
	}

	@Override
	public boolean isNewHtmlView(Long pageId) {
		return pageId != null ?
				eds.getEntity("Workflow_Page", new Workflow_Page.WorkflowPageEntityKey(pageId.longValue())) != null
				: false;
	}

	@Override
	public Long getHtmlPageFileId(Long pageId) {
		if (pageId == null) {
			return null;
		}
		// The file id is read from the Workflow_Page entity, so an id known only as an Html_Page
		// returns null here.
		Workflow_Page page = (Workflow_Page) eds.getEntity("Workflow_Page", new Workflow_Page.WorkflowPageEntityKey(pageId.longValue()));
		return page != null ? page.getFileId() : null;
	}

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

	@Override
	public Iterator<Tab_Layout> getOrderedTabLayouts() {
		// Returns every loaded tab layout sorted on SEQUENCE_NUMBER.
		return eds.getEntities("Tab_Layout", new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
	}

	@Override
	public Application_Page getApplicationPageEntity(Long pageId) {
		return pageId != null ?
							(Application_Page) eds.getEntity("Application_Page",
									new Application_Page.ApplicationPageEntityKey(pageId.longValue())) : null;
	}

	@Override
	public Application_Page getApplicationPageEntity(String pageLinkName) {
		return pageLinkName != null ?
							(Application_Page) eds.getEntity(Application_Page.pageLinkNameEqual(pageLinkName)) : null;
	}

	@Override
	public Iterator<Application_Page> getApplicationPageEntities() {
		// Pages come back sorted on PAGE_NAME, not in their tab layout sequence.
		return eds.getEntities("Application_Page", new SortColumn(new Column("Application_Page", "PAGE_NAME"), true));
	}

	@Override
	public Iterator<Approval> getApprovalEntities() {
		return eds.getEntities("Approval");
	}

	@Override
	public Long getBaseFormIdForView(Long viewId) throws MetaException {
		// The null check runs without the lock; fetchAllViewsBaseFormIds checks again under the
		// lock, so only one query runs when it succeeds.
		if (viewBaseFormIds == null) {
			fetchAllViewsBaseFormIds();
		}
		return viewBaseFormIds.get(viewId);
	}

	@Override
	public Long getBaseFormIdForReport(Long zcReportId) throws MetaException {
		if (reportBaseFormIds == null) {
			fetchAllReportsBaseFormIds();
		}
		return reportBaseFormIds.get(zcReportId);
	}

	@Override
	public Iterator<Long> getViewIds(Long formId) throws MetaException {
		if (viewBaseFormIds == null) {
			fetchAllViewsBaseFormIds();
		}
		List<Long> viewIds = new ArrayList<>();
		// Linear scan of the view-to-form map. With entries 10→3, 11→3 and 12→4, asking for form 3
		// yields views 10 and 11, in HashMap order.
		for (Map.Entry<Long, Long> entry : viewBaseFormIds.entrySet()) {
			if (entry.getValue().equals(formId)) {
				viewIds.add(entry.getKey());
			}
		}
		return viewIds.iterator();
	}

	@Override
	public Iterator<Map.Entry<Long, Long>> getViewBaseFormIds() throws MetaException {
		if (viewBaseFormIds == null) {
			fetchAllViewsBaseFormIds();
		}
		return viewBaseFormIds.entrySet().iterator();
	}

	@Override
	public Iterator<Map.Entry<Long, Long>> getReportBaseFormIds() throws MetaException {
		if (reportBaseFormIds == null) {
			fetchAllReportsBaseFormIds();
		}
		return reportBaseFormIds.entrySet().iterator();
	}
	
	/**
	 * Maps each non-system view of this application to the form of its Sub_View row whose
	 * VIEW_ORDER matches 1. The method is synchronized and re-checks the field, so concurrent
	 * first calls run the query once.
	 */
	private synchronized void fetchAllViewsBaseFormIds() throws MetaException {
		if (viewBaseFormIds == null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addSelectColumn(new Column("Sub_View", "VIEW_ID"));
			selectQuery.addSelectColumn(new Column("Sub_View", "FORM_ID"));
			selectQuery.addJoin(AppCreator_Views.getViewIdJoin(2));
			selectQuery.addJoin(Sub_View.getViewIdJoin(2));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId, 0)
					.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0)
					.and(ZCCriteria.get(new Column("Sub_View", "VIEW_ORDER"), 1, 0))));

			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				Map<Long, Long> tempMap = new HashMap<>();
				while (dataSet.next()) {
					// Values are read by position, matching the select order above: VIEW_ID first,
					// then FORM_ID. A repeated view id keeps the last row's form.
					tempMap.put((Long) dataSet.getValue(1), (Long) dataSet.getValue(2));
				}
				// The field is assigned only after the map is complete; if the query throws, it
				// stays null and a later call retries.
				viewBaseFormIds = tempMap;
			} catch (ZCLSQLException e) {
				throw new MetaException(e);
			}
		}
	}
	
	/**
	 * Maps each report id to a base form by joining from the report through its reports table to
	 * the Sub_View row whose VIEW_ID equals that table's component id.
	 */
	private synchronized void fetchAllReportsBaseFormIds() throws MetaException {
		if (reportBaseFormIds == null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
			selectQuery.addSelectColumn(new Column("Sub_View", "FORM_ID"));
			selectQuery.addJoin(AppCreator_Reports.getZcReportIdJoin(2));
			selectQuery.addJoin(AppCreator_Reports.getReversedBasedOnJoin(2));
			// Built as an explicit join because Sub_View is matched on PAGE_COMPONENT_ID against
			// VIEW_ID, not on a same-named key.
			selectQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "Sub_View", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, 2));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId, 0)
					.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0)
					.and(ZCCriteria.get(new Column("Sub_View", "VIEW_ORDER"), 1, 0))));

			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				Map<Long, Long> tempMap = new HashMap<>();
				while (dataSet.next()) {
					// Positional reads follow the select order: ZC_REPORT_ID, then FORM_ID. A
					// report reached through more than one row keeps the last form read.
					tempMap.put((Long) dataSet.getValue(1), (Long) dataSet.getValue(2));
				}
				reportBaseFormIds = tempMap;
			} catch (ZCLSQLException e) {
				throw new MetaException(e);
			}
		}
	}
}
