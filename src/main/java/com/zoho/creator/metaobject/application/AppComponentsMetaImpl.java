/*
 * Holds one application's component metadata. At construction it loads pages, non-system
 * components and their form, view, report, page and chat rows into an EntityDataSet, which most
 * lookups then read without querying. Three maps are fetched from the database only on first use
 * and then kept: view id to base form id, report id to base form id, and blueprint form name to
 * component id. Each is built in a local map under the instance lock with a second null check,
 * then published through a volatile field. A failed fetch throws MetaException and leaves the
 * field null, so the next call retries.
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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Chat_Component;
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

public class AppComponentsMetaImpl implements AppComponentsMeta
{
	/**
	 * Kept for the lazy queries, which filter on APPLICATION_ID on their own rather than reading
	 * eds.
	 */
	private final Long applicationId;
	/**
	 * Filled once by fetchAllQueries in the constructor and only read afterwards; later database
	 * changes are not seen by this instance.
	 */
	private EntityDataSet eds;
	/**
	 * Null until first requested, then the full map from the matching fetch method; volatile, so a
	 * thread that sees a non-null value also sees every entry put before the assignment.
	 */
	private volatile Map<Long, Long> viewBaseFormIds, reportBaseFormIds;
	/**
	 * Component name to page component id of this application's blueprint forms; null until
	 * fillBlueprintLinkNameMap succeeds.
	 */
	private volatile Map<String, Long> blueprintFormLinkNameVsFormId;
	
	/**
	 * Each call builds a new instance, running every query in fetchAllQueries again and starting
	 * with empty lazy maps.
	 */
	static AppComponentsMetaImpl getInstance(Long applicationId)
	{
		return new AppComponentsMetaImpl(applicationId);
	}
	
	private AppComponentsMetaImpl(Long applicationId)
	{
		this.applicationId = applicationId;
		eds = fetchAllQueries(applicationId);
	}
	
	/**
	 * Fills the set from three queries at once, then from one approval query only when forms were
	 * loaded. EntityConstructionException is rethrown as RuntimeException, so the constructor
	 * yields a filled set or fails.
	 */
	private static EntityDataSet fetchAllQueries(Long applicationId)
	{
		EntityDataSet eds = new EntityDataSet();
		try
		{
			// Pages enter the set only through this application's layout: WebApplication to
			// Tab_Layout to Application_Page, all with join type 2.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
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
			
			// Shared by every Page_Component query in this method: this application's components
			// with IS_SYSTEM_COMPONENT false.
			Criteria criteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
			
			// All joins here are type 1, so each component row is kept even when it has no form,
			// view, report, page or chat row. Each typed table then holds only the components of
			// its kind, which the isForm, isView, isReport, isPage and isChatComponent checks rely
			// on.
			selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addJoin(Form.getFormIdJoin(1));
			selectQuery.addJoin(Application_Search.getFormIdJoin(1));
			selectQuery.addJoin(Page_Component_Link.getPageComponentIdJoin(1));
			selectQuery.addJoin(Third_Party_Form.getThirdPartyFormIdJoin(1));
			selectQuery.addJoin(AppCreator_Views.getViewIdJoin(1));
			selectQuery.addJoin(Third_Party_Report.getThirdPartyReportIdJoin(1));
			selectQuery.addJoin(AppCreator_Reports.getZcReportIdJoin(1));
			// The ZCComp_Vs_ReportsTable columns selected below come in through this reversed
			// BASED_ON join; getReportsBasedOnTable later walks that same link from a reports
			// table to its reports.
			selectQuery.addJoin(AppCreator_Reports.getReversedBasedOnJoin(1));
			selectQuery.addJoin(Html_Page.getHtmlPageIdJoin(1));
			selectQuery.addJoin(Workflow_Page.getWorkflowPageIdJoin(1));
			selectQuery.addJoin(ZCPages.getZcpagesIdJoin(1));
			selectQuery.addJoin(Form_Title.getFormIdJoin(1));
			selectQuery.addJoin(Chat_Component.getChatComponentIdJoin(1));
			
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
			selectQuery.addSelectColumn(new Column("Chat_Component", "*"));
			
			selectQuery.setCriteria(criteria);
			selectQueryList.add(selectQuery);
			
			// Shared analytics use their own query with a type 2 join, so only components that
			// have a Shared_Analytics row add entities there.
			selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addJoin(Shared_Analytics.getPageComponentIdJoin(2));
			selectQuery.addSelectColumn(new Column("Shared_Analytics", "*"));
			selectQuery.setCriteria(criteria);
			selectQueryList.add(selectQuery);
			
			// All three queries go in one fill; whether the approval query below runs depends on
			// what this call loaded.
			eds.fill(selectQueryList);
			
			if(eds.getEntities("Form").hasNext()) //approvals are only looked up when the application has forms
			{
				// Joins Form with type 2 and reuses the component criteria, and is loaded on its
				// own through the single-query fill.
				selectQuery = new SelectQueryImpl(new Table("Page_Component"));
				selectQuery.addJoin(Form.getFormIdJoin(2));
				selectQuery.addJoin(Approval.getFormIdJoin(2));
				selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
				selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
				selectQuery.addSelectColumn(Column.getColumn("Approval", "APPROVAL_ID"));
				selectQuery.addSelectColumn(Column.getColumn("Approval", "FORM_ID"));
				selectQuery.setCriteria(criteria);
				eds.fill(selectQuery);
			}
			return eds;
		}
		catch (EntityConstructionException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Key lookup on PAGE_COMPONENT_ID; a null id returns null before the set is touched, the same
	 * guard the other key lookups below use.
	 */
	@Override
	public Page_Component getPageComponentEntity(Long pageComponentId)
	{
		return pageComponentId != null ? (Page_Component)eds.getEntity("Page_Component", new EntityKey(new Object[]{pageComponentId})) : null;
	}
	
	/**
	 * Matches on COMPONENT_NAME; when several components share a name, which one comes back is
	 * left to getEntity.
	 */
	@Override
	public Page_Component getPageComponentEntity(String componentName)
	{
		return componentName != null ? (Page_Component)eds.getEntity(Page_Component.componentNameEqual(componentName)) : null;
	}
	
	/**
	 * Resolves the page, then returns the components whose PAGE_ID points at it; a null id or
	 * unknown page gives an empty iterator, never null.
	 */
	@Override
	public Iterator<Page_Component> getPageComponentEntities(Long pageId)
	{
		if(pageId != null)
		{
			Application_Page parentEntity = getApplicationPageEntity(pageId);
			return parentEntity != null ? parentEntity.getChildEntities("Page_Component", new String[]{"PAGE_ID"}) : Collections.emptyIterator();
		}
		return Collections.emptyIterator();
	}
	
	/**
	 * Same as above but the children come back sorted on SEQUENCE_NUMBER.
	 */
	@Override
	public Iterator<Page_Component> getOrderedPageComponents(Long pageId)
	{
		if(pageId != null)
		{
			Application_Page parentEntity = getApplicationPageEntity(pageId);
			return parentEntity != null ? parentEntity.getChildEntities("Page_Component", "PAGE_ID", new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true)) : Collections.emptyIterator();
		}
		return Collections.emptyIterator();
	}
	
	@Override
	public Iterator<Page_Component> getPageComponentEntities()
	{
		return eds.getEntities("Page_Component");
	}
	
	/**
	 * Distinct FORM_IDs of the loaded approvals in first-seen order: approvals on forms 5, 7 and 5
	 * give [5, 7]. The contains check is a linear scan, so cost grows with the square of the
	 * count; empty when no forms were loaded.
	 */
	@Override
	public List<Long> getApprovalFormIds()
	{
		Iterator<Approval> approvalIterator = eds.getEntities("Approval");
		List<Long> formIds = new ArrayList<>();
		while(approvalIterator.hasNext())
		{
			Long formId = approvalIterator.next().getFormId();
			if(!formIds.contains(formId))
			{
				formIds.add(formId);
			}
		}
		return formIds;
	}
	
	/**
	 * Keyed by page component id, matching the PAGE_COMPONENT_ID join in fetchAllQueries.
	 */
	@Override
	public Page_Component_Link getPageComponentLink(Long pageComponentId)
	{
		return pageComponentId != null ? (Page_Component_Link)eds.getEntity("Page_Component_Link", new EntityKey(new Object[]{pageComponentId})) : null;
	}
	
	@Override
	public Iterator<Page_Component_Link> getPageComponentLinks()
	{
		return eds.getEntities("Page_Component_Link");
	}
	
	@Override
	public AppCreator_Views getAppCreatorViewsEntity(Long viewId)
	{
		return viewId != null ? (AppCreator_Views)eds.getEntity("AppCreator_Views", new EntityKey(new Object[]{viewId})) : null;
	}
	
	/**
	 * True when an AppCreator_Views entity was left-joined under this component's id;
	 * isThirdPartyReport, isReport and isForm test their own tables the same way.
	 */
	@Override
	public boolean isView(Long pageComponentId)
	{
		return pageComponentId != null && eds.getEntity("AppCreator_Views", new EntityKey(new Object[]{pageComponentId})) != null;
	}
	
	@Override
	public boolean isThirdPartyReport(Long viewId)
	{
		return viewId != null && eds.getEntity("Third_Party_Report", new EntityKey(new Object[]{viewId})) != null;
	}
	
	/**
	 * The boolean expression is boxed, so the Boolean returned is never null.
	 */
	@Override
	public Boolean isSharedAnalyticsReport(Long reportId)
	{
		return reportId != null && eds.getEntity("Shared_Analytics", new EntityKey(new Object[]{reportId})) != null;
	}
	
	@Override
	public Iterator<AppCreator_Views> getViews(List<Long> viewIds)
	{
		return eds.getEntities(AppCreator_Views.viewIdIn(viewIds));
	}
	
	@Override
	public Iterator<AppCreator_Views> getViewEntities()
	{
		return eds.getEntities("AppCreator_Views");
	}
	
	@Override
	public AppCreator_Reports getAppCreatorReportsEntity(Long zcReportId)
	{
		return zcReportId != null ? (AppCreator_Reports)eds.getEntity("AppCreator_Reports", new EntityKey(new Object[]{zcReportId})) : null;
	}
	
	@Override
	public boolean isReport(Long pageComponentId)
	{
		return pageComponentId != null && eds.getEntity("AppCreator_Reports", new EntityKey(new Object[]{pageComponentId})) != null;
	}

	/**
	 * Finds the reports table by id and returns the reports whose BASED_ON points at it; a null id
	 * or unknown table gives an empty iterator.
	 */
	@Override
	public Iterator<AppCreator_Reports> getReportsBasedOnTable(Long tableId)
	{
		if(tableId != null)
		{
			ZCComp_Vs_ReportsTable parentEntity = getZCCompVsReportsTableEntity(tableId);
			return parentEntity != null ? parentEntity.getChildEntities("AppCreator_Reports", new String[]{"BASED_ON"}) : Collections.emptyIterator();
		}
		return Collections.emptyIterator();
	}
	
	@Override
	public Iterator<AppCreator_Reports> getReportEntities()
	{
		return eds.getEntities("AppCreator_Reports");
	}
	
	@Override
	public Iterator<Shared_Analytics> getSharedAnalytics()
	{
		return eds.getEntities("Shared_Analytics");
	}
	
	@Override
	public Shared_Analytics getSharedAnalyticsReport(Long pageComponentId)
	{
		return pageComponentId != null ? (Shared_Analytics)eds.getEntity("Shared_Analytics", new EntityKey(new Object[]{pageComponentId})) : null;
	}
	
	@Override
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableEntity(Long zcTableId)
	{
		return zcTableId != null ? (ZCComp_Vs_ReportsTable)eds.getEntity("ZCComp_Vs_ReportsTable", new EntityKey(new Object[]{zcTableId})) : null;
	}
	
	/**
	 * When the component is not in the set, the reports table is searched directly by its
	 * PAGE_COMPONENT_ID column; otherwise the first of the component's children is returned. Null
	 * for a null id or when nothing matches.
	 */
	@Override
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableFromPageCompId(Long pageComponentId)
	{
		if(pageComponentId != null)
		{
			Page_Component parentEntity = getPageComponentEntity(pageComponentId);
			if(parentEntity == null)
			{
				return (ZCComp_Vs_ReportsTable)eds.getEntity(ZCComp_Vs_ReportsTable.pageComponentIdEqual(pageComponentId));
			}
			
			Iterator<ZCComp_Vs_ReportsTable> childEntities = parentEntity.getChildEntities("ZCComp_Vs_ReportsTable", new String[]{"PAGE_COMPONENT_ID"});
			if(childEntities.hasNext())
			{
				return childEntities.next();
			}
		}
		return null;
	}
	
	@Override
	public Iterator<ZCComp_Vs_ReportsTable> getZCCompVsReportsTableEntities()
	{
		return eds.getEntities("ZCComp_Vs_ReportsTable");
	}
	
	@Override
	public Form getForm(Long formId)
	{
		return formId != null ? (Form)eds.getEntity("Form", new EntityKey(new Object[]{formId})) : null;
	}
	
	@Override
	public boolean isForm(Long pageComponentId)
	{
		return pageComponentId != null && eds.getEntity("Form", new EntityKey(new Object[]{pageComponentId})) != null;
	}
	
	@Override
	public boolean isThirdPartyForm(Long formId)
	{
		return formId != null && eds.getEntity("Third_Party_Form", new EntityKey(new Object[]{formId})) != null;
	}
	
	/**
	 * True only for a loaded form whose form type equals 2; a null id or missing form gives false.
	 */
	@Override
	public boolean isStatelessForm(Long formId)
	{
		if(formId != null)
		{
			Form form = getForm(formId);
			return form != null && form.getFormType().intValue() == 2;
		}
		return false;
	}
	
	/**
	 * Forms of the given type minus any id that is a third-party form id; the excluded ids are
	 * rebuilt from the set on each call.
	 */
	@Override
	public Iterator<Form> getFormsOfType(Integer type)
	{
		return eds.getEntities(BeanPredicate.allPredicate(new BeanPredicate[]{Form.formTypeEqual(type),Form.formIdNotIn(getThirdPartyFormIds())}));
	}
	
	@Override
	public Iterator<Form> getFormEntities()
	{
		return eds.getEntities("Form");
	}
	
	@Override
	public Third_Party_Form getThirdPartyForm(Long formId)
	{
		return formId != null ? (Third_Party_Form)eds.getEntity("Third_Party_Form", new EntityKey(new Object[]{formId})) : null;
	}
	
	@Override
	public Iterator<Third_Party_Form> getThirdPartyForms()
	{
		return eds.getEntities("Third_Party_Form");
	}
	
	/**
	 * THIRD_PARTY_FORM_ID of each loaded third-party form, repeats kept; used only as the
	 * exclusion list of getFormsOfType.
	 */
	private List<Long> getThirdPartyFormIds()
	{
		List<Long> formIds = new ArrayList<>();
		Iterator<Third_Party_Form> forms = getThirdPartyForms();
		while(forms.hasNext())
		{
			formIds.add(forms.next().getThirdPartyFormId());
		}
		return formIds;
	}
	
	/**
	 * Checks the volatile field without locking, then again inside synchronized(this), so only one
	 * thread runs the query and later calls skip the lock. Returns null for a name that is not a
	 * blueprint form of this application.
	 */
	@Override
	public Long getBlueprintFormId(String linkName) throws MetaException
	{
		if(blueprintFormLinkNameVsFormId == null)
		{
			synchronized (this)
			{
				if(blueprintFormLinkNameVsFormId == null)
				{
					fillBlueprintLinkNameMap();
				}
			}
		}
		// Non-null here: fillBlueprintLinkNameMap either assigns a complete map or throws, and the
		// throw leaves this method before this point.
		return blueprintFormLinkNameVsFormId.get(linkName);
	}

	/**
	 * Iterates the cached component ids through an unmodifiable view, so remove on this iterator
	 * throws UnsupportedOperationException.
	 */
	@Override
	public Iterator<Long> getBlueprintFormIds() throws MetaException
	{
		return getBlueprintFormLinkNameToIdMap().values().iterator();
	}

	/**
	 * Loaded the same way as getBlueprintFormId.
	 */
	@Override
	public Map<String, Long> getBlueprintFormLinkNameToIdMap() throws MetaException
	{
		// The returned map is a read-only view of the cached map, not a copy; writes through it
		// throw UnsupportedOperationException.
		if(blueprintFormLinkNameVsFormId == null)
		{
			synchronized (this)
			{
				if(blueprintFormLinkNameVsFormId == null)
				{
					fillBlueprintLinkNameMap();
				}
			}
		}
		return Collections.unmodifiableMap(blueprintFormLinkNameVsFormId);
	}

	/**
	 * Called only while holding the instance lock. Maps COMPONENT_NAME to PAGE_COMPONENT_ID for
	 * this application's components joined to a Form whose CATEGORY equals the blueprint category
	 * value; a repeated name keeps the last row read. The field is assigned only after every row
	 * is read, so no reader sees a partial map, and a ZCLSQLException leaves it null for a retry.
	 */
	private void fillBlueprintLinkNameMap() throws MetaException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addJoin(Form.getFormIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component" , "APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("Form", "CATEGORY"), FormMeta.FormCategory.BLUEPRINT_FORM.getIntValue(),0)));
		Map<String, Long> tempMap = new HashMap<>();
		// try-with-resources closes the data set both on success and when a read throws.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(dataSet.next())
			{
				tempMap.put((String)dataSet.getValue("COMPONENT_NAME"), (Long)dataSet.getValue("PAGE_COMPONENT_ID"));
			}
		}
		catch (ZCLSQLException e)
		{
			throw new MetaException(e);
		}
		this.blueprintFormLinkNameVsFormId = tempMap;
	}

	@Override
	public Iterator<Application_Search> getApplicationSearchEntities()
	{
		return eds.getEntities("Application_Search", new SortColumn(new Column("Application_Search", "SEQ_NO"), true));
	}	
	
	@Override
	public Form_Title getFormTitleEntity(Long formId)
	{
		return formId != null ? (Form_Title)eds.getEntity("Form_Title", new EntityKey(new Object[]{formId})) : null;
	}
	
	@Override
	public boolean isPage(Long pageId)
	{
		return isHtmlPage(pageId) || isNewHtmlView(pageId) || isNewPage(pageId);
	}
	
	@Override
	public boolean isHtmlPage(Long pageId)
	{
		return pageId != null && eds.getEntity("Html_Page", new EntityKey(new Object[]{pageId})) != null;
	}
	
	@Override
	public Boolean isNewPage(Long pageId)
	{
		return pageId != null && eds.getEntity("ZCPages", new EntityKey(new Object[]{pageId})) != null;
	}
	
	@Override
	public boolean isNewHtmlView(Long pageId)
	{
		return pageId != null && eds.getEntity("Workflow_Page", new EntityKey(new Object[]{pageId})) != null;
	}
	
	@Override
	public Long getHtmlPageFileId(Long pageId)
	{
		if(pageId != null)
		{
			Workflow_Page page = (Workflow_Page)eds.getEntity("Workflow_Page", new EntityKey(new Object[]{pageId}));
			return page != null ? page.getFileId() : null;
		}
		return null;
	}
	
	@Override
	public Iterator<Workflow_Page> getWorkflowPageEntities()
	{
		return eds.getEntities("Workflow_Page");
	}
	
	@Override
	public Iterator<Html_Page> getHtmlPageEntities()
	{
		return eds.getEntities("Html_Page");
	}
	
	@Override
	public Iterator<ZCPages> getZCPageEntities()
	{
		return eds.getEntities("ZCPages");
	}
	
	@Override
	public Iterator<Tab_Layout> getOrderedTabLayouts()
	{
		return eds.getEntities("Tab_Layout", new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
	}
	
	@Override
	public Application_Page getApplicationPageEntity(Long pageId)
	{
		return pageId != null ? (Application_Page)eds.getEntity("Application_Page", new EntityKey(new Object[]{pageId})) : null;
	}
	
	@Override
	public Application_Page getApplicationPageEntity(String pageLinkName)
	{
		return pageLinkName != null ? (Application_Page)eds.getEntity(Application_Page.pageLinkNameEqual(pageLinkName)) : null;
	}
	
	@Override
	public Iterator<Application_Page> getApplicationPageEntities()
	{
		return eds.getEntities("Application_Page", new SortColumn(new Column("Application_Page", "PAGE_NAME"), true));
	}
	
	@Override
	public Iterator<Approval> getApprovalEntities()
	{
		return eds.getEntities("Approval");
	}
	
	/**
	 * Lazily loads the view-to-base-form map and returns the form for this view, or null when the
	 * view has no order-1 sub-view among this application's non-system components.
	 */
	@Override
	public Long getBaseFormIdForView(Long viewId) throws MetaException
	{
		// Unlocked fast path; fetchAllViewsBaseFormIds rechecks under the lock, so racing callers
		// still run the query once.
		if(viewBaseFormIds == null)
		{
			fetchAllViewsBaseFormIds();
		}
		return viewBaseFormIds.get(viewId);
	}

	/**
	 * Same lazy pattern for reports; null when the report is not in the map.
	 */
	@Override
	public Long getBaseFormIdForReport(Long zcReportId) throws MetaException
	{
		if(reportBaseFormIds == null)
		{
			fetchAllReportsBaseFormIds();
		}
		return reportBaseFormIds.get(zcReportId);
	}

	/**
	 * Reverse lookup by scanning every entry of the view map: with {10 to 3, 11 to 4, 12 to 3} and
	 * formId 3 the result holds 10 and 12, in HashMap iteration order, which is not fixed.
	 */
	@Override
	public Iterator<Long> getViewIds(Long formId) throws MetaException
	{
		if(viewBaseFormIds == null)
		{
			fetchAllViewsBaseFormIds();
		}
		List<Long> viewIds = new ArrayList<>();
		for(Map.Entry<Long, Long> entry : viewBaseFormIds.entrySet())
		{
			if(entry.getValue().equals(formId))
			{
				viewIds.add(entry.getKey());
			}
		}
		return viewIds.iterator();
	}

	/**
	 * Entries map view id to base form id and come straight from the cached map.
	 */
	@Override
	public Iterator<Map.Entry<Long, Long>> getViewBaseFormIds() throws MetaException
	{
		if(viewBaseFormIds == null)
		{
			fetchAllViewsBaseFormIds();
		}
		return viewBaseFormIds.entrySet().iterator();
	}

	@Override
	public Iterator<Map.Entry<Long, Long>> getReportBaseFormIds() throws MetaException
	{
		if(reportBaseFormIds == null)
		{
			fetchAllReportsBaseFormIds();
		}
		return reportBaseFormIds.entrySet().iterator();
	}

	/**
	 * Synchronized on the instance, the same monitor the blueprint loaders lock, so none of the
	 * lazy loads run at once. Joins components to their views and to the Sub_View rows with
	 * VIEW_ORDER 1, mapping each VIEW_ID to its FORM_ID; a view with several such rows keeps the
	 * last one read.
	 */
	private synchronized void fetchAllViewsBaseFormIds() throws MetaException
	{
		if(viewBaseFormIds == null)
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addSelectColumn(new Column("Sub_View", "VIEW_ID"));
			selectQuery.addSelectColumn(new Column("Sub_View", "FORM_ID"));
			selectQuery.addJoin(AppCreator_Views.getViewIdJoin(2));
			selectQuery.addJoin(Sub_View.getViewIdJoin(2));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component" , "APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0).and(ZCCriteria.get(new Column("Sub_View" , "VIEW_ORDER"), 1, 0))));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				Map<Long, Long> tempMap = new HashMap<>();
				while(dataSet.next())
				{
					// Positions 1 and 2 follow the select column order, VIEW_ID then FORM_ID;
					// reordering the select columns would swap keys and values.
					tempMap.put((Long)dataSet.getValue(1), (Long)dataSet.getValue(2));
				}
				viewBaseFormIds = tempMap;
			}
			catch (ZCLSQLException e)
			{
				throw new MetaException(e);
			}
		}
	}

	/**
	 * Same locking and retry rules as the views map. The path runs from component to report, then
	 * through BASED_ON to its ZCComp_Vs_ReportsTable, then to the Sub_View with VIEW_ORDER 1 whose
	 * VIEW_ID equals that table's PAGE_COMPONENT_ID. A report thus maps to the base form of the
	 * view with that id.
	 */
	private synchronized void fetchAllReportsBaseFormIds() throws MetaException
	{
		if(reportBaseFormIds == null)
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
			selectQuery.addSelectColumn(new Column("Sub_View", "FORM_ID"));
			selectQuery.addJoin(AppCreator_Reports.getZcReportIdJoin(2));
			selectQuery.addJoin(AppCreator_Reports.getReversedBasedOnJoin(2));
			selectQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "Sub_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component" , "APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0).and(ZCCriteria.get(new Column("Sub_View" , "VIEW_ORDER"), 1, 0))));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				Map<Long, Long> tempMap = new HashMap<>();
				while(dataSet.next())
				{
					// Position 1 is ZC_REPORT_ID and 2 is the Sub_View FORM_ID, following the
					// select order.
					tempMap.put((Long)dataSet.getValue(1), (Long)dataSet.getValue(2));
				}
				reportBaseFormIds = tempMap;
			}
			catch (ZCLSQLException e)
			{
				throw new MetaException(e);
			}
		}
	}

	/**
	 * A null type throws NullPointerException at the switch; any constant other than the two
	 * listed is rejected with IllegalArgumentException.
	 */
	@Override
	public Iterator<Page_Component> getHiddenPageComponents(HiddenPageComponentType hiddenPageComponentType)
	{
		// Each hidden type keeps its components on a hidden page whose link name is the type's
		// string value. No such page gives an empty iterator.
		switch (hiddenPageComponentType)
		{
		case BLUEPRINT_COMPONENTS:
		case INTEGRATION_COMPONENTS:
			// Looks the page up by link name, so if several pages share it, getEntity decides
			// which one is used.
			Application_Page applicationPage = getApplicationPageEntity(hiddenPageComponentType.getStringValue());
			return applicationPage != null ? applicationPage.getChildEntities("Page_Component", new String[]{"PAGE_ID"}) : Collections.emptyIterator();
		default:
			throw new IllegalArgumentException("Invalid hidden page component Type ..." + hiddenPageComponentType);
		}
	}

	/**
	 * Keyed by the component id that the Chat_Component left join in fetchAllQueries matched.
	 */
	@Override
	public Chat_Component getChatComponentEntity(Long componentId)
	{
		return componentId != null ? (Chat_Component)eds.getEntity("Chat_Component", new EntityKey(new Object[]{componentId})) : null;
	}

	/**
	 * False for a null id as well, since getChatComponentEntity returns null before looking
	 * anything up.
	 */
	@Override
	public boolean isChatComponent(Long componentId)
	{
		return getChatComponentEntity(componentId) != null;
	}

	@Override
	public Iterator<Chat_Component> getChatComponentEntities()
	{
		return eds.getEntities("Chat_Component");
	}
}
