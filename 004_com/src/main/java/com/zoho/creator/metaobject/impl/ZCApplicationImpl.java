/*
 * Implements the application metadata object: each instance wraps one application id and answers
 * questions about its forms, views, reports, pages, layout sections, themes, workflows, functions
 * and application properties. Almost every method reads entity rows through detail accessors
 * inherited from ZCApplication (component, layout, workflow, widget and backup details). It either
 * returns those rows directly or reshapes them into sorted lists and maps. Heavier objects such as
 * ZCForm, ZCView, ZCPage and ZCWorkflows are not built here; they are fetched by id from the
 * MetaManagerBeanImpl singleton. A few lists and maps are built lazily on first use inside
 * synchronized methods and then kept for the instance's lifetime, so an instance that has built
 * them does not see later changes to the underlying rows.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorMobileUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.Lists;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Layout_Config;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Application_Search;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Application_To_Layout;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;
import com.zoho.creator.entitymodel.appcreator.Backup_Details;
import com.zoho.creator.entitymodel.appcreator.Chat_Settings;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Mobile_Theme;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Shared_Analytics;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.entitymodel.appcreator.Tablet_Theme;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCApp_Vs_ReportsDB;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

/**
 * Only constructed through getInstance. The parent ZCApplication supplies the application id and
 * the detail accessors that every method below reads from.
 */
public class ZCApplicationImpl extends ZCApplication {
	
	/**
	 * Logs under the parent ZCApplication class name, so records from this implementation follow
	 * that logger's name and level settings.
	 */
	private static final Logger LOGGER=Logger.getLogger(ZCApplication.class.getName());
	
	/**
	 * Maps each form id to that form's views and reports, keyed by lowercased display name with a
	 * numeric suffix on clashes; a TreeMap per form keeps the values in key order. It stays null
	 * until fetchViewAndReportsForAllForms first runs and is never rebuilt afterwards.
	 */
	@SuppressWarnings("rawtypes")
	private Map<Long, SortedMap<String, Page_Component>> viewsAndReportsMap;
	/**
	 * Maps each form id to lightweight view descriptors (maps with ID, NAME and COMPONENTNAME) for
	 * the non-integration path of getViews; built once on the first such call.
	 */
	private Map<Long, List<HashMap>> viewsMap;
	/**
	 * Cached, display-name sorted, unmodifiable form list that still includes third-party forms.
	 * The list fields below follow the same build-once pattern for their own entity types.
	 */
	private List<Form> formEntitiesList;
	private List<Html_Page> htmlPageEntitiesList;
	private List<Workflow_Page> workflowPageEntitiesList;
	private List<ZCPages> zcPageEntitiesList;
	/**
	 * Forms of type 1 only, sorted the same way as the other form list, for report listings.
	 */
	private List<Form> formEntitiesListForReports;
	/**
	 * Shared-form objects keyed by zuid and form id joined with an underscore. The map is
	 * concurrent because getZCSharedForm is not synchronized.
	 */
	private Map<String, ZCSharedForm> sharedFormMap=new ConcurrentHashMap<String, ZCSharedForm>();
	
	/**
	 * Builds a new instance on every call, so the lazily built caches live only as long as the
	 * returned object.
	 */
	public static ZCApplication getInstance(Long applicationId) throws Exception
	{
		return new ZCApplicationImpl(applicationId);
	}
	
	/**
	 * The sandbox flag passed to the parent is read once, at construction, from the feature
	 * status; the instance does not notice later changes to it.
	 */
	private ZCApplicationImpl(Long applicationId) throws Exception
	{
		super(applicationId, FeatureStatusUtil.isNewSandboxEnabled());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Page_Component> getViewsAndReports(Long formId) throws Exception{
		// Builds the cache for all forms on the first call, so one call pays the lookup cost for
		// every form of the application.
		fetchViewAndReportsForAllForms();
		// Returns the TreeMap's live values view, ordered by the lowercased display-name keys. A
		// form with no sub-view rows gets an immutable empty list.
		if(viewsAndReportsMap.containsKey(formId) || viewsAndReportsMap.get(formId)!=null && !viewsAndReportsMap.get(formId).isEmpty()) {
			return (Collection<Page_Component>) viewsAndReportsMap.get(formId).values();
		}
		return Collections.emptyList();
	}
	
	/**
	 * Walks every sub-view row fetched with argument 1 and files each view under its form id. When
	 * that view has a row in the reports-table mapping, every report built on that table is filed
	 * under the same form. The method is synchronized and the null check sits inside it, so the
	 * map is built once per instance even when several threads call getViewsAndReports together.
	 * If a lookup throws partway, the map is already non-null, so later calls see only the entries
	 * added before the failure.
	 */
	@SuppressWarnings("unchecked")
	private synchronized void fetchViewAndReportsForAllForms() throws MissingMetaObjectException, DataAccessException, Exception {
		if(viewsAndReportsMap == null) {
			viewsAndReportsMap = new HashMap<Long, SortedMap<String, Page_Component>>();
			Iterator<Sub_View> subViews = getAppComponentsDetails().getSubViewEntities(1);
			while(subViews.hasNext()){
				
				Sub_View subView = subViews.next();
				Long formID=subView.getFormId();
				Long viewID=subView.getViewId();
				
				// Creates the form's bucket even when no component is found below, so every form
				// with a sub-view row gets an entry, possibly an empty one.
				SortedMap<String, Page_Component> pageComps = viewsAndReportsMap.get(formID);
				if (pageComps == null)
				{
					pageComps = new TreeMap<String, Page_Component>();
					viewsAndReportsMap.put(formID, pageComps);
				}
				Page_Component pageComp = getAppComponentsDetails().getPageComponentEntity(viewID);
				if (pageComp != null)
				{
					// Keys are lowercased, so names that differ only in case collide and get a
					// suffix. Each round appends the counter to the already-suffixed name: for
					// three components named Orders, the keys become orders, orders1 and orders12.
					String displayName=pageComp.getDisplayName().toLowerCase();
					if(pageComps.containsKey(displayName)) {
						int appendInt=1;
						while(pageComps.containsKey(displayName)){
							displayName=displayName+appendInt;
							appendInt++;
						}
					}
					pageComps.put(displayName, pageComp);
				}
				// The view's reports-table mapping, if present, links it to a reports table. Each
				// report on that table is filed under the same form, using the same suffixing rule
				// on its display name.
				ZCComp_Vs_ReportsTable zcComp = getAppComponentsDetails().getZCCompVsReportsTableFromPageCompId(viewID);
				if (zcComp !=null)
				{
					Iterator<AppCreator_Reports> reports = getAppComponentsDetails().getReportsBasedOnTable(zcComp.getZcTableId());
					while (reports.hasNext())
					{
						AppCreator_Reports report = reports.next();
						Page_Component thisPageComp = report.getZcReportIdBean();
						String reportDisplayName=thisPageComp.getDisplayName().toLowerCase();
						if(pageComps.containsKey(reportDisplayName)) {
							int appendInt=1;
							while(pageComps.containsKey(reportDisplayName)){
								reportDisplayName=reportDisplayName+appendInt;
								appendInt++;
							}
						}
						pageComps.put(reportDisplayName, thisPageComp);
					}
				}
			}
		}
	}
	/**
	 * Sorts case-insensitively by the display name of each form's page component, then wraps the
	 * list as unmodifiable so callers cannot reorder the shared cached copy. An empty iterator
	 * yields the immutable empty list, which sorts without error.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized List<Form> getFormEntitiesListWithThirdParty() throws DataAccessException {
		if(formEntitiesList == null){
			Iterator<Form> forms = getAppComponentsDetails().getFormEntities();
			formEntitiesList = forms.hasNext() ? IteratorUtils.toList(forms) : Collections.emptyList();

			Collections.sort(this.formEntitiesList,new Comparator<Form>() {
				@Override
				public int compare(Form f1, Form f2) {
					Page_Component p1=f1.getFormIdBean();
					Page_Component p2=f2.getFormIdBean();
					return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
				}
			});
			formEntitiesList = Collections.unmodifiableList(formEntitiesList);
		}
		return formEntitiesList;
	}

	/**
	 * Uses the same build-once, sorted, unmodifiable pattern as getFormEntitiesListWithThirdParty,
	 * but takes only forms of type 1, the same source getStatefullForms uses.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized List<Form> getFormEntitiesListForReports() throws DataAccessException {
		if(formEntitiesListForReports == null){
			Iterator<Form> forms = getAppComponentsDetails().getFormsOfType(1);
			formEntitiesListForReports = IteratorUtils.toList(forms);
			Collections.sort(this.formEntitiesListForReports,new Comparator<Form>() {
				@Override
				public int compare(Form f1, Form f2) {
					Page_Component p1=f1.getFormIdBean();
					Page_Component p2=f2.getFormIdBean();
					return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
				}
			});
			formEntitiesListForReports = Collections.unmodifiableList(formEntitiesListForReports);
		}
		return formEntitiesListForReports;
	}
	
	/**
	 * Rebuilt on every call, in the order the application-search rows come back. Each entry is the
	 * form bean that a search row references, so a form referenced by two rows appears twice.
	 */
	@Override
	public synchronized List<Form> getSearchableFormsList() throws Exception {
		List<Form> sortedSearchableForms = new ArrayList<Form>();
		Iterator<Application_Search> searchFormsIter = getAppComponentsDetails().getApplicationSearchEntities();
		while(searchFormsIter.hasNext()) {
			sortedSearchableForms.add(searchFormsIter.next().getFormIdBean());
		}
		
		
		return sortedSearchableForms;
	}

	/**
	 * Works in two modes. For integration fields the list is rebuilt on each call from the form's
	 * view ids. Otherwise a per-form map is built once from all sub-view rows and reused. Either
	 * way each entry is a HashMap with ID, NAME and COMPONENTNAME.
	 */
	@Override
	public synchronized List<HashMap> getViews(Long formId, boolean isIntegField) {
		if(isIntegField) {
			List extViewsList = new ArrayList();
			try {
				List<Long> viewIds = getAppComponentsDetails().getViewIdsForForm(formId);
				for(Long viewId : viewIds) {
					Page_Component component = getPageComponentEntity(viewId);
					if(component != null) {
						Long pageId = component.getPageId();
						// Components whose page id is 0 are left out of the integration list.
						if(pageId != 0) {
							HashMap addMap = new HashMap();
							addMap.put("ID", component.getPageComponentId());
							addMap.put("NAME", component.getDisplayName());
							addMap.put("COMPONENTNAME", component.getComponentName());
							extViewsList.add(addMap);
						}
					}
				}
			}
			catch (Exception e) {
				// Any lookup failure is logged, and whatever was collected up to that point is
				// returned. Callers get a partial or empty list rather than an exception.
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			return extViewsList;
		}
		// Unlike the integration branch, this branch includes every sub-view that has a page
		// component, whatever its page id.
		if(viewsMap==null){
			Iterator<Sub_View> subViews = getAppComponentsDetails().getSubViewEntities(1);
			viewsMap = new HashMap<Long, List<HashMap>>();
			while(subViews.hasNext()){
				
				Sub_View subView = subViews.next();
				Long formID=subView.getFormId();
				Long viewID=subView.getViewId();
				
				List<HashMap> pageComps = viewsMap.get(formID);
				if (pageComps == null)
				{
					pageComps = new ArrayList<HashMap>();
					viewsMap.put(formID, pageComps);
				}
				Page_Component pageComp = getAppComponentsDetails().getPageComponentEntity(viewID);
				if (pageComp != null)
				{
					HashMap addMap = new HashMap();
					addMap.put("ID", pageComp.getPageComponentId());
					addMap.put("NAME", pageComp.getDisplayName());
					addMap.put("COMPONENTNAME", pageComp.getComponentName());
					pageComps.add(addMap);
				}
				
			}
		}
		// Returns null, not an empty list, for a form that has no sub-view rows.
		return viewsMap.get(formId);
	}
	
	/**
	 * Built once, sorted by the lowercased display name of each page's component, and returned
	 * unmodifiable.
	 */
	@Override
	public synchronized List<Html_Page> getHtmlPageEntitiesList() throws DataAccessException {
		if(htmlPageEntitiesList == null){
			Iterator<Html_Page> htmlPages = getAppComponentsDetails().getHtmlPageEntities();
			htmlPageEntitiesList = IteratorUtils.toList(htmlPages);
			Collections.sort(this.htmlPageEntitiesList,new Comparator<Html_Page>() {
				@Override
				public int compare(Html_Page h1, Html_Page h2) {
					Page_Component p1=h1.getHtmlPageIdBean();
					Page_Component p2=h2.getHtmlPageIdBean();
					return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
				}

			});
			htmlPageEntitiesList = Collections.unmodifiableList(htmlPageEntitiesList);
		}
		return htmlPageEntitiesList;
	}
	
	@Override
	public synchronized List<Workflow_Page> getWorkflowPageEntitiesList() throws DataAccessException {
		if(workflowPageEntitiesList == null){
			
			Iterator<Workflow_Page> workflowPagesItr = getAppComponentsDetails().getWorkflowPageEntities();
			// Copies the rows into a Guava linked list before sorting. Collections.sort works
			// through an array copy and writes the result back, so the list type does not affect
			// the resulting order.
			List<Workflow_Page> pages = Lists.newLinkedList();
			workflowPagesItr.forEachRemaining(pages::add);
			
			workflowPageEntitiesList = pages;
			Collections.sort(this.workflowPageEntitiesList,new Comparator<Workflow_Page>() {
				@Override
				public int compare(Workflow_Page h1, Workflow_Page h2) {
					Page_Component p1=h1.getWorkflowPageIdBean();
					Page_Component p2=h2.getWorkflowPageIdBean();
					return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
				}

			});
			workflowPageEntitiesList = Collections.unmodifiableList(workflowPageEntitiesList);
		}
		return workflowPageEntitiesList;
	}
	/**
	 * Follows the same build-once, sorted, unmodifiable pattern, for pages of the ZCPages type.
	 */
	@Override
	public synchronized List<ZCPages> getZCPageEntitiesList() throws DataAccessException {
		if(zcPageEntitiesList == null){
			Iterator<ZCPages> zcPages = getAppComponentsDetails().getZCPageEntities();
			zcPageEntitiesList = IteratorUtils.toList(zcPages);
			Collections.sort(this.zcPageEntitiesList,new Comparator<ZCPages>() {
				@Override
				public int compare(ZCPages h1, ZCPages h2) {
					Page_Component p1=h1.getZcpagesIdBean();
					Page_Component p2=h2.getZcpagesIdBean();
					return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
				}
			});
			zcPageEntitiesList = Collections.unmodifiableList(zcPageEntitiesList);
		}
		return zcPageEntitiesList;
	}

	/**
	 * Memoises one object per user and form: zuid 42 with form 7 gives the key 42_7. The appId
	 * argument is passed to ZCSharedForm.getInstance on a miss, but it is not part of the key.
	 */
	@Override
	public ZCSharedForm getZCSharedForm(Long zuid, Long appId, Long formId) throws Exception {
		String key=zuid+"_"+formId;
		ZCSharedForm sharedForm = sharedFormMap.get(key);
		if(sharedForm == null)
		{
			sharedForm = ZCSharedForm.getInstance(zuid, appId, formId);
			sharedFormMap.put(key, sharedForm);
		}
		return sharedForm;
	}

	/**
	 * The application name and the display name are the same value, read from the WebApplication
	 * row.
	 */
	@Override
	public String getApplicationName() {
		return getApplicationDisplayName();
	}

	/**
	 * These simple getters read the WebApplication entity with no null check. The date-format,
	 * status and flag helpers further down fall back to defaults instead.
	 */
	@Override
	public String getApplicationLinkName() {
		return getWebApplicationEntity().getLinkName();
	}

	@Override
	public String getApplicationDisplayName() {
		return getWebApplicationEntity().getApplicationName();
	}

	@Override
	public Timestamp getCreationDate() {
		return getWebApplicationEntity().getCreationDate();
	}

	@Override
	public  int getScreenWidth() {
		return getWebApplicationEntity().getScreenWidth();
	}
	
	@Override
	public Long getFeatureProperty() {
		return getWebApplicationEntity().getFeatureProperty();
	}
	
	@Override
	public  Boolean isAppPublic(){
		return getWebApplicationEntity().getIsPublic();
	}
	
	@Override
	public  Integer  getNewDefaultThemeType() {
		return getWebApplicationEntity().getNewThemeType();
	}

	@Override
	public Integer getAppType() {
		return getWebApplicationEntity().getAppType();
	}
	
	/**
	 * Falls back to a dd-MMM-yyyy pattern only when no WebApplication row is available; the time
	 * zone below falls back to the data model default in the same case.
	 */
	@Override
	public String getDateFormat(){
		WebApplication application = getWebApplicationEntity();
		return application != null ? (String) application.getDateFormat() : "dd-MMM-yyyy";
	}
	
	@Override
	public String getTimeZone(){
		WebApplication application = getWebApplicationEntity();
        return application != null ? (String) application.getTimeZone() : DataModelConstants.DEFAULTTIMEZONE;
	}
	
	/**
	 * Reads application property 18. Boolean.valueOf is true only for the text true in any case,
	 * so any other stored value means 12-hour. With no property set, the app defaults to 24-hour.
	 */
	@Override
	public boolean is24HourFormat()
	{
		Application_Properties property = getApplicationProperty(18);
		if (property != null) {
			return Boolean.valueOf(property.getValue());
		}
		return Boolean.TRUE;
	}
	
	/**
	 * Feature flags are bits of the feature property: bit 4 here, 8 for managed apps and 2 for a
	 * custom layout. A stored value of 6 sets bits 2 and 4, so the search box is hidden and a
	 * custom layout is present, while the app is not managed.
	 */
	@Override
	public boolean isHideSearchBox(){
		WebApplication application = getWebApplicationEntity();
		return application != null ? (application.getFeatureProperty() & 4L) != 0 : Boolean.FALSE; 
	}
	
	@Override
	public boolean isManagedApp()
	{
		WebApplication application = getWebApplicationEntity();
		return application != null ? (application.getFeatureProperty() & 8L) != 0 : Boolean.FALSE;
	}
	
	@Override
	public Integer getStatus() {
		return getWebApplicationEntity().getStatus();
	}
	/**
	 * Maps the stored bucket id to the enum constant through FnBeanEnums.UsageBucket.fromBucketId.
	 */
	@Override
	public FnBeanEnums.UsageBucket getUsageBucket()
	{
		return FnBeanEnums.UsageBucket.fromBucketId(getWebApplicationEntity().getUsageBucket());
	}
	
	/**
	 * Each status check compares the stored status with one WebApplicationStatus value. Each
	 * returns false when there is no application row, so all five checks can be false at the same
	 * time.
	 */
	@Override
	public boolean isDisabled()
	{
		WebApplication application = getWebApplicationEntity();
		return application != null ? (application.getStatus() == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()) : Boolean.FALSE;
	}
	
	@Override
	public boolean isDeleted()
	{
		WebApplication application = getWebApplicationEntity();
		return application != null ? (application.getStatus() == DataModelConstants.WebApplicationStatus.DELETED.getIntValue()) : Boolean.FALSE;
	}
	
	@Override
	public boolean isIdle()
	{
		WebApplication application = getWebApplicationEntity();
		return application != null ? (application.getStatus() == DataModelConstants.WebApplicationStatus.IDLE.getIntValue()) : Boolean.FALSE;
	}
	
	@Override
	public boolean isEnabled()
	{
		WebApplication application = getWebApplicationEntity();
		return application != null ? (application.getStatus() == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()) : Boolean.FALSE;
	}
	
	@Override
	public boolean isLocked()
	{
		WebApplication application = getWebApplicationEntity();
		return application != null ? (application.getStatus() == DataModelConstants.WebApplicationStatus.LOCKED.getIntValue()) : Boolean.FALSE;
	}

	/**
	 * Both public checks delegate to isAppPublic; this boolean variant unboxes the stored flag.
	 */
	@Override
	public boolean isPublic() {
		return isAppPublic();
	}
	
	@Override
	public Boolean getIsAppPublic()
	{
		return isAppPublic();
	}
	
	/**
	 * The security level defaults to 1 when there is no application row.
	 */
	@Override
	public int getSecLevel()
	{
		WebApplication application = getWebApplicationEntity();
		return application != null ? (application.getSecurityLevel()): 1;
	}
	
	/**
	 * True only when the stored app type equals 6; false when there is no application row.
	 */
	@Override
	public boolean isSandboxApp() {
		WebApplication application = getWebApplicationEntity();
		return application != null ? (application.getAppType() == 6) : Boolean.FALSE;
	}
	
	/**
	 * Assembles a fresh map of basic settings on each call, running every getter again. The
	 * LAYOUT_ID entry reads the WebApplication row without the fallback that the date format and
	 * time zone entries have.
	 */
	@Override
	public Map<String, Object> getAppDetailsMap()
	{
		Map<String, Object> appDetailsMap = new HashMap<String, Object>();
		appDetailsMap.put("APPLICATION_ID", getApplicationId());
		appDetailsMap.put("APPLICATION_NAME", getApplicationDisplayName());
		appDetailsMap.put("CREATION_DATE", getCreationDate());
		appDetailsMap.put("LINK_NAME", getApplicationLinkName());
		appDetailsMap.put("DATE_FORMAT", getDateFormat());
		appDetailsMap.put("IS_PUBLIC", isAppPublic());
		appDetailsMap.put("TIME_ZONE", getTimeZone());
		appDetailsMap.put("LAYOUT_ID", getWebApplicationEntity().getLayoutId());
		appDetailsMap.put("IS_24HR_FORMAT", is24HourFormat());
		return appDetailsMap;
	}
	
	/**
	 * Layout lookups delegate to the AppLayoutMeta returned by getAppLayoutDetails.
	 */
	@Override
	public App_Layout_Config getAppLayoutConfigEntity(Long deviceConfigId) throws DataAccessException {
		return getAppLayoutDetails().getAppLayoutConfigEntity(deviceConfigId);
	}

	@Override
	public Application_To_Layout getLayoutDetails() throws DataAccessException {
		return getAppLayoutDetails().getLayoutDetails();
	}

	/**
	 * Resolves the device type to its device config, then to that config's layout config, and
	 * returns the layout type. A missing config at either step gives 1. A bottom-bar layout is
	 * reported as the tab-bar value, so callers see one kind for both.
	 */
	@Override
	public int getDeviceLayoutType(int deviceType) throws DataAccessException {
		AppLayoutMeta appLayoutMeta = getAppLayoutDetails();
		App_Device_Config deviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
		if(deviceConfig != null)
		{
			App_Layout_Config appLayoutConfig = appLayoutMeta.getAppLayoutConfigEntity(deviceConfig.getAppDeviceConfigId());
			if(appLayoutConfig != null)
			{
				Integer layoutType = appLayoutConfig.getLayoutType();
				if(layoutType == DataModelConstants.APP_THEME_LAYOUT.BOTTOMBAR.getValue())
    			{
					layoutType=DataModelConstants.APP_THEME_LAYOUT.TABABR.getValue();
    			}
				return layoutType;
			}else
			{
				return 1;
			}
		}else
		{
			return 1;
		}
	}

	/**
	 * Reads bit 2 of the feature property; see isHideSearchBox for a worked value.
	 */
	@Override
	public boolean isCustomLayoutPresent() {
		WebApplication application = getWebApplicationEntity();
		return application != null ? (application.getFeatureProperty() & 2L) != 0 : Boolean.FALSE; 
	}

	@Override
	public App_Device_Config getAppDeviceConfigEntity(int deviceType) throws DataAccessException {
		return getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
	}

	@Override
	public App_Device_Config getAppDeviceConfigEntity(Long appDeviceConfigId) throws DataAccessException {
		return getAppLayoutDetails().getAppDeviceConfigEntity(appDeviceConfigId);
	}

	/**
	 * Expects the device type to have a config row; that row's id selects the device's sections.
	 */
	@Override
	public Iterator<Application_Section> getApplicationSectionItr(int device) throws DataAccessException {
		App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(device);
		return getAppLayoutDetails().getApplicationSectionEntities(appDeviceConfig.getAppDeviceConfigId());
	}
	
	/**
	 * Materialises the same iterator into a list with Commons Collections IteratorUtils.
	 */
	@Override
	public List<Application_Section> getApplicationSectionList(int device) throws DataAccessException {
		return IteratorUtils.toList(getApplicationSectionItr(device));
	}

	@Override
	public Application_Section getApplicationSectionEntity(Long sectionId) throws DataAccessException {
		return getAppLayoutDetails().getApplicationSectionEntity(sectionId);
	}

	/**
	 * Device type 1 is used for the web variant here, and in the Long overload below.
	 */
	@Override
	public Application_Section getApplicationSectionWebEntity(String sectionLinkName) throws DataAccessException {
		App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(1);
		return getAppLayoutDetails().getApplicationSectionEntity(appDeviceConfig.getAppDeviceConfigId(), sectionLinkName);
	}
	
	@Override
	public Application_Section getApplicationSectionWebEntity(Long sectionId) throws DataAccessException {
		return getAppLayoutDetails().getApplicationSectionEntity(getAppLayoutDetails().getAppDeviceConfigEntity(1).getAppDeviceConfigId(), sectionId);
	}

	
	/**
	 * The device-specific variants chain the same two lookups for a caller-given device type and
	 * expect that device to have a config row.
	 */
	@Override
	public Application_Section getApplicationSectionDeviceEntity(String sectionLinkName, int device) throws DataAccessException {
		return getAppLayoutDetails().getApplicationSectionEntity(getAppLayoutDetails().getAppDeviceConfigEntity(device).getAppDeviceConfigId(), sectionLinkName);
	}

	@Override
	public Application_Section getApplicationSectionDeviceEntity(Long sectionId,int device) throws DataAccessException {
		return getAppLayoutDetails().getApplicationSectionEntity(getAppLayoutDetails().getAppDeviceConfigEntity(device).getAppDeviceConfigId(), sectionId);
	}
	
	/**
	 * Returns the first section the iterator yields for the device, or null when the device has
	 * none.
	 */
	@Override
	public Application_Section getApplicationSectionEntity(int device) throws DataAccessException {
		Iterator<Application_Section> sections = getAppLayoutDetails().getApplicationSectionEntities(getAppLayoutDetails().getAppDeviceConfigEntity(device).getAppDeviceConfigId());
		return sections.hasNext() ? sections.next() : null;
	}

	/**
	 * Builds the section tree shown for a device, with one map per section that lists its visible
	 * and its hidden components. Devices 2 and 3 fall back to each other when they have no
	 * sections, and if that still finds none, device 1 is used. Visible components and the
	 * sections themselves are sorted by sequence number; hidden components keep iterator order.
	 */
	@Override
	public List<HashMap<String, Object>> getApplicationSection(int device) throws Exception
	{
		List<HashMap<String, Object>> appSectionInfo = new ArrayList<HashMap<String,Object>>();
		Iterator<Application_Section> sections = getApplicationSectionItr(device);
		// Example: for device 2 with no sections, the switch tries 3. If 3 has sections they are
		// used; otherwise the next check drops to 1. Any other device with no sections goes
		// straight to 1.
		if(!sections.hasNext()){
			switch(device){
				case 2: device = 3; break;
				case 3: device = 2; break;				
			}			
		}
		// Re-queried after the switch, so the emptiness check below applies to the device now
		// selected.
		sections = getApplicationSectionItr(device);
		if(!sections.hasNext()){
			device = 1;
		}
		App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(device);
		Iterator<Application_Section> applicationSectionItr = getAppLayoutDetails().getApplicationSectionEntities(appDeviceConfig.getAppDeviceConfigId());
		while(applicationSectionItr.hasNext())
		{
			HashMap<String, Object> sectionMap = new HashMap<String, Object>();
			Application_Section appsectionrow = applicationSectionItr.next();
			sectionMap.put("section_id", appsectionrow.getSectionId());
			sectionMap.put("section_name", appsectionrow.getSectionName());
			sectionMap.put("section_linkname", appsectionrow.getSectionLinkName());
			// The section's hidden flag is stored twice in the map, under section_ishiddden and
			// under isHidden.
			sectionMap.put("section_ishiddden", appsectionrow.getIsHidden());
			sectionMap.put("modified_by", appsectionrow.getModifiedBy());
			sectionMap.put("modified_time", appsectionrow.getModifiedDatetime());
			sectionMap.put("sequence", appsectionrow.getSequenceNumber());
			sectionMap.put("isHidden", appsectionrow.getIsHidden());
			// The section is fetched again by its id, and that row supplies the id for the
			// component lookup.
			Application_Section appSectionConfig = getAppLayoutDetails().getApplicationSectionEntity(appsectionrow.getSectionId());
			Iterator<Section_Components> sectionCompItr = getAppLayoutDetails().getSectionComponents(appSectionConfig.getSectionId());
			List<Map<String, Object>> compArray = new ArrayList<Map<String,Object>>();
			List<Map<String, Object>> hiddenCompArray = new ArrayList<Map<String,Object>>();
			// Nothing in this method sets isThirdParty to true, so every section map carries
			// false.
			boolean isThirdParty = false;
			boolean isEmptySection = true;
			while(sectionCompItr.hasNext())
			{
				Map<String, Object> sectionCompMap = new HashMap<String, Object>();
				Section_Components sectionCompRow = sectionCompItr.next();
				
				Page_Component pageComponentEntity = getPageComponentEntity(sectionCompRow.getPageComponentId());
				// Components whose page-component row no longer exists are skipped rather than
				// listed as empty entries.
				if(pageComponentEntity!=null){
						sectionCompMap.put("comp_id", sectionCompRow.getPageComponentId());
						sectionCompMap.put("comp_name", pageComponentEntity.getDisplayName());
						sectionCompMap.put("comp_link_name", pageComponentEntity.getComponentName());
						sectionCompMap.put("comp_id", sectionCompRow.getPageComponentId());
						sectionCompMap.put("sequence", sectionCompRow.getSequenceNumber());
						sectionCompMap.put("isHidden", sectionCompRow.getIsHidden());
						sectionCompMap.put("type", getPageComponentType(sectionCompRow.getPageComponentId()));
						sectionCompMap.put("comp_type", getPageComponentTypeName(sectionCompRow.getPageComponentId()));
						// A section counts as empty when it has no visible component, even if it
						// holds hidden ones.
						if(!sectionCompRow.getIsHidden())
						{
							compArray.add(sectionCompMap);
							isEmptySection = false;
						}
						else
						{
							hiddenCompArray.add(sectionCompMap);
						}
				}else{
					continue;
				}
			}
			sectionMap.put("isEmpty", isEmptySection);
			if(compArray.size() > 1)
			{
				Collections.sort(compArray, new Comparator<Map<String,Object>>() {
					@Override
					public int compare(Map<String,Object> o1, Map<String,Object> o2) {
						// Sequence values are parsed from their string form and subtracted. With
						// sequences 3 and 1 the result is 2, which places the component with
						// sequence 1 first.
						return Integer.parseInt(o1.get("sequence").toString()) - Integer.parseInt(o2.get("sequence").toString());
					}
				});
			}
			sectionMap.put("isThirdParty", isThirdParty);
			sectionMap.put("section_components", compArray);
			sectionMap.put("hidden_section_components", hiddenCompArray);
			appSectionInfo.add(sectionMap);
		}
		// Sections are sorted in the same ascending sequence order as their components.
		if(appSectionInfo.size()>1){
			Collections.sort(appSectionInfo, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String,Object> o1, Map<String,Object> o2) {
					return Integer.parseInt(o1.get("sequence").toString()) - Integer.parseInt(o2.get("sequence").toString());
				}
			});
		}
		return appSectionInfo;
	}
	
	/**
	 * This variant asks the layout meta for ordered components through
	 * getOrderedSectionComponents; getSectionComponents below uses the plain accessor.
	 */
	@Override
	public Iterator<Section_Components> getSectionPageComponents(Long sectionId) throws DataAccessException
	{
		return getAppLayoutDetails().getOrderedSectionComponents(sectionId);
	}
	
	@Override
	public Iterator<Section_Components> getSectionComponents(Application_Section section) throws DataAccessException
	{
		return getAppLayoutDetails().getSectionComponents(section.getSectionId());
	}
	
	@Override
	public Iterator<App_Themes> getThemes() throws DataAccessException {
		return getAppLayoutDetails().getThemes();
	}

	@Override
	public App_Themes getTheme(String linkName) throws DataAccessException {
		return getAppLayoutDetails().getTheme(linkName);
	}

	@Override
	public App_Themes getUsedThemeEntity() throws DataAccessException {
		return getAppLayoutDetails().getUsedThemeEntity();
	}

	/**
	 * Returns null when the device type has no config row.
	 */
	@Override
	public App_Theme_Config getAppThemeConfigRow(int deviceType, int platform) throws DataAccessException {
		App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
		if(appDeviceConfig != null)
		{
			return getAppLayoutDetails().getAppThemeConfigRow(appDeviceConfig.getAppDeviceConfigId(), platform);
		}
		return null;
	}

	/**
	 * Builds the theme settings used to render a device: color, solid style, size and a font-face
	 * class, with style always 3. The color comes from the device's layout color palette when one
	 * exists (preset for palette type 1, otherwise custom). Without a palette it comes from the
	 * theme config's COLOR column. A device type with no config row yields an empty map.
	 */
	@Override
	public Map<String, Object> getThemeProperties(int deviceType) throws DataAccessException {
		Map<String, Object> themeProp = new HashMap<String, Object>();
		App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
		if(appDeviceConfig != null)
		{
			// The theme config for platform 1 is the fallback source for color and for style, size
			// and font.
			App_Theme_Config appThemeConfig =getAppLayoutDetails().getAppThemeConfigRow(appDeviceConfig.getAppDeviceConfigId(), 1);
			themeProp.put("style", 3);
			Integer fontFace = 1;//default sanfrancisco
			AppLayoutMeta appLayoutMeta = getAppLayoutDetails();
			App_Device_Layout_Color_Palette deviceLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appDeviceConfig.getAppDeviceConfigId());
			if(deviceLayoutColorPalette != null)
			{
				if(deviceLayoutColorPalette.getColorPaletteType() == 1)
				{
					themeProp.put("color", appLayoutMeta.getAppDevicePresetColorPaletteEntity(appDeviceConfig.getAppDeviceConfigId()).getPresetColorPalette());
				}else
				{
					App_Device_Custom_Color_Palette appDeviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(appDeviceConfig.getAppDeviceConfigId());
					// When the device has no custom palette of its own, mobile (2) borrows
					// tablet's (3) and then web's (1), and tablet borrows mobile's and then web's.
					// Any other device type tries no fallback.
					if(appDeviceCustomColorPalette == null)
					{
						if(deviceType == 2)
						{
							Long tabletDeviceId = ZohoCreatorUtil.getDeviceConfigId(getApplicationId(), 3);
							appDeviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(tabletDeviceId);
							if(appDeviceCustomColorPalette == null)
							{
								Long webDeviceId = ZohoCreatorUtil.getDeviceConfigId(getApplicationId(), 1);
								appDeviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
							}
						}else if(deviceType == 3)
						{
							Long mobileDeviceId = ZohoCreatorUtil.getDeviceConfigId(getApplicationId(), 2);
							appDeviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(mobileDeviceId);
							if(appDeviceCustomColorPalette == null)
							{
								Long webDeviceId = ZohoCreatorUtil.getDeviceConfigId(getApplicationId(), 1);
								appDeviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
							}
						}
					}
					themeProp.put("color", appDeviceCustomColorPalette.getCustomColorPalette());
				}
			}else
			{
				if(appThemeConfig!=null){
					themeProp.put("color", (Integer)appThemeConfig.get("COLOR"));
				}
			}
			// Both device-specific themes are read for the iOS platform; deviceType below decides
			// which one applies.
			Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(appDeviceConfig.getAppDeviceConfigId(), AppLayoutMeta.Platform.IOS);
			Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(appDeviceConfig.getAppDeviceConfigId(), AppLayoutMeta.Platform.IOS);
			// Style, size and font come from the mobile theme for device 2, from the tablet theme
			// for device 3, and otherwise from the theme config. With no theme config, solid style
			// is 3, size is 5 and the font stays at 1.
			if(deviceType == 2 && mobileTheme != null)
			{
				themeProp.put("solidStyle", mobileTheme.getStyle());
				themeProp.put("size", mobileTheme.getFontSize());
				fontFace = mobileTheme.getFontType();
			}else if(deviceType == 3 && tabletTheme != null)
			{
				themeProp.put("solidStyle", tabletTheme.getStyle());
				themeProp.put("size", tabletTheme.getFontSize());
				fontFace = tabletTheme.getFontType();				
			}else
			{
				if(appThemeConfig != null)
				{
					themeProp.put("solidStyle", (Integer)appThemeConfig.get("STYLE"));
					themeProp.put("size", (Integer)appThemeConfig.get("FONTSIZE"));
					fontFace = (Integer)appThemeConfig.get("FONTFACE");
				}else
				{
					themeProp.put("solidStyle", 3);
					themeProp.put("size", 5);
				}
			}
			// Font ids 1 to 10 map to fixed CSS class names, and any other id is resolved through
			// WebApplicationFontName. For example, a mobile theme with font type 8 yields
			// zc-dem-theme-fontface-roboto.
			switch(fontFace)
			{
				case 2:
						themeProp.put("face", "zc-dem-theme-fontface-helvetica");
						break;
				case 1:
						themeProp.put("face", "zc-dem-theme-fontface-sanfrancisco");
						break;
				case 3:
						themeProp.put("face", "zc-dem-theme-fontface-avenir");
						break;
				case 4:
						themeProp.put("face", "zc-dem-theme-fontface-din");
						break;
				case 5:
						themeProp.put("face", "zc-dem-theme-fontface-droid-sans");
						break;
				case 6:
						themeProp.put("face", "zc-dem-theme-fontface-lato");
						break;
				case 7:
						themeProp.put("face", "zc-dem-theme-fontface-museo");
						break;
				case 8:
						themeProp.put("face", "zc-dem-theme-fontface-roboto");
						break;
				case 9:
						themeProp.put("face", "zc-dem-theme-fontface-segoe");
						break;
				case 10:
						themeProp.put("face", "zc-dem-theme-fontface-proxima-nova");
						break;
				default:
						themeProp.put("face", DataModelConstants.WebApplicationFontName.getFontName(fontFace));
						
			}
		}
		return themeProp;
	}

	/**
	 * Returns three strings in a fixed order: icon type, icon name and icon theme. With no type
	 * property (15), the type is 3, the name is an alphabet icon derived from the display name,
	 * and the theme is that icon's default color. Otherwise the name and theme come from
	 * properties 16 and 17.
	 */
	@Override
	public List<String> getAppIconDetails() throws Exception
	{
		List<String> iconDetails = new ArrayList<String>();
		String iconName="";
		String iconTheme="";
		String iconType="";
		Application_Properties property = getApplicationProperty(15);
		iconType = (property != null) ? property.getValue() : null;
		if(iconType == null)
		{
			iconType = "3";
			iconName = ZohoCreatorUtil.getAlphabetIcon(getApplicationDisplayName());
			iconTheme= ZohoCreatorUtil.getDefaultIconColor(iconName);
		}
		else
		{
			// Expects properties 16 and 17 to exist whenever property 15 does; neither is
			// null-checked.
			iconName=getApplicationProperty(16).getValue();
			iconTheme=getApplicationProperty(17).getValue();
		}
		iconDetails.add(iconType);
		iconDetails.add(iconName);
		iconDetails.add(iconTheme);
		return iconDetails;
	}

	@Override
	public Iterator<Tab_Layout> getOrderedTabLayouts() throws DataAccessException {
		return getAppComponentsDetails().getOrderedTabLayouts();
	}

	/**
	 * One id per application page row, in iterator order.
	 */
	@Override
	public List<Long> getPageIds() throws DataAccessException{
		Iterator<Application_Page> appPages =  getAppComponentsDetails().getApplicationPageEntities();
		List<Long> pageIds = new ArrayList<Long>();
		while(appPages.hasNext())
		{
			pageIds.add(appPages.next().getPageId());
		}
		return pageIds;
	}

	/**
	 * Each link name must resolve to a page, because the result is dereferenced without a null
	 * check.
	 */
	@Override
	public List<Long> getPageIds(List<String> pageLinkNames) throws DataAccessException {
		List<Long> pageIds = new ArrayList<Long>();
		for(String pageLinkName : pageLinkNames)
		{
			pageIds.add(getAppComponentsDetails().getApplicationPageEntity(pageLinkName).getPageId());
		}
		return pageIds;
	}

	@Override
	public Application_Page getApplicationPageEntity(Long pageId) throws DataAccessException {
		return getAppComponentsDetails().getApplicationPageEntity(pageId);
	}

	@Override
	public Iterator<Application_Page> getApplicationPage() throws DataAccessException {
		return getAppComponentsDetails().getApplicationPageEntities();
	}

	/**
	 * The order comes from the ordered tab layouts, not from a sort here; each tab contributes its
	 * page bean, so the result follows tab order.
	 */
	@Override
	public Iterator<Application_Page> getApplicationPageSortedBySequenceNumber() throws DataAccessException {
		List<Application_Page> toRetuen = new ArrayList<Application_Page>();
		Iterator<Tab_Layout> Tab_Layout = getOrderedTabLayouts();
		while(Tab_Layout.hasNext())
		{
			toRetuen.add(Tab_Layout.next().getPageIdBean());
		}
		return toRetuen.iterator();
	}

	@Override
	public Iterator<Page_Component> getOrderedPageComponents(Application_Page page) throws DataAccessException {
		return getAppComponentsDetails().getOrderedPageComponents(page.getPageId());
	}

	@Override
	public Application_Page getApplicationPageEntity(String pageLinkName) throws DataAccessException {
		return getAppComponentsDetails().getApplicationPageEntity(pageLinkName);
	}

	@Override
	public Iterator<Page_Component> getPageComponents() throws DataAccessException {
		return getAppComponentsDetails().getPageComponentEntities();
	}

	@Override
	public Page_Component getPageComponentEntity(String componentName) throws DataAccessException {
		return getAppComponentsDetails().getPageComponentEntity(componentName);
	}

	@Override
	public Page_Component getPageComponentEntity(Long componentId) throws DataAccessException {
		return getAppComponentsDetails().getPageComponentEntity(componentId);
	}

	@Override
	public Long getComponentId(String componentName) throws DataAccessException {
		Page_Component component = getAppComponentsDetails().getPageComponentEntity(componentName);
		if(component != null)
			return component.getPageComponentId();
		else
			return null;
	}

	@Override
	public List<Long> getPageComponentIds() throws DataAccessException {
		Iterator<Page_Component> components = getAppComponentsDetails().getPageComponentEntities();
		List<Long> pageComponentIds = new ArrayList<Long>();
		while(components.hasNext())
		{
			pageComponentIds.add(components.next().getPageComponentId());
		}
		return pageComponentIds;
	}

	@Override
	public String getPageComponentName(Long pageComponentId) throws DataAccessException {
		Page_Component component = getAppComponentsDetails().getPageComponentEntity(pageComponentId);
		return component!=null ? component.getComponentName() : "";
	}

	@Override
	public Iterator<Page_Component> getPageComponents(Application_Page page) throws DataAccessException {
		return getAppComponentsDetails().getPageComponentEntities(page.getPageId());
	}
	
	/**
	 * Walks the section's components in their stored order and keeps only the visible ones,
	 * resolving each to its page component. A component whose row is missing adds a null entry.
	 */
	@Override
	public Iterator<Page_Component> getPageComponents(Application_Section section) throws Exception
	{
		Iterator<Section_Components> sortedPageComponents = getAppLayoutDetails().getOrderedSectionComponents(section.getSectionId());
		List<Page_Component> pageComponents = new ArrayList<Page_Component>();
		while(sortedPageComponents.hasNext())
		{
			Section_Components comp = sortedPageComponents.next();
			if(!comp.getIsHidden())
			{
				pageComponents.add(getPageComponentEntity(comp.getPageComponentId()));
			}
		}
		return pageComponents.iterator();
	}
	
	/**
	 * Finds the section holding the component on the given device. It scans every section link of
	 * the component and returns the first one whose section belongs to that device's config.
	 * Returns null when the component is in no section for that device.
	 */
	@Override
	public Long getPageCompSectionId(Long pageCompId, int deviceType) throws DataAccessException
	{
		App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
		// Expects the device type to have a config row.
		Long appDeviceConfigId = appDeviceConfig.getAppDeviceConfigId();
		
		Iterator<Section_Components> sectionComponent = getAppLayoutDetails().getSectionComponentsEntities(pageCompId);
		while (sectionComponent.hasNext())
		{
			Section_Components sectionComp = sectionComponent.next();
			Application_Section section = getAppLayoutDetails().getApplicationSectionEntity(sectionComp.getSectionId());
			if((section.getAppDeviceConfigId().equals(appDeviceConfigId)))
			{
				return sectionComp.getSectionId();
			}
		}
		return null;
	}
	
	/**
	 * Works like getPageCompSectionId, but when mobile (2) or tablet (3) has no sections of its
	 * own, the web config (1) is checked instead. This mirrors the fallback in
	 * getApplicationSection. A component found in no matching section counts as visible.
	 */
	@Override
	public boolean isPageCompHidden(Long pageCompId, int deviceType) throws DataAccessException
	{
		App_Device_Config appDeviceConfig = getAppLayoutDetails().getAppDeviceConfigEntity(deviceType);
		Long appDeviceConfigId = appDeviceConfig.getAppDeviceConfigId();
		if(deviceType == 2 || deviceType == 3)
		{
			Iterator<Application_Section> applicationSection = getAppLayoutDetails().getApplicationSectionEntities(appDeviceConfigId);
			if(!applicationSection.hasNext())
			{
				appDeviceConfigId = getAppLayoutDetails().getAppDeviceConfigEntity(1).getAppDeviceConfigId();
			}
		}
		Iterator<Section_Components> sectionComponent = getAppLayoutDetails().getSectionComponentsEntities(pageCompId);
		while (sectionComponent.hasNext())
		{
			Section_Components sectionComp = sectionComponent.next();
			Application_Section section = getAppLayoutDetails().getApplicationSectionEntity(sectionComp.getSectionId());
			if((section.getAppDeviceConfigId().equals(appDeviceConfigId)))
			{
				return sectionComp.getIsHidden();
			}
		}
		return false;
	}
	
	@Override
	public String getPageComponentDisplayName(Long pageComponentId) throws DataAccessException {
		Page_Component component = getAppComponentsDetails().getPageComponentEntity(pageComponentId);
		return component!=null ? component.getDisplayName() : "";
	}
	
	/**
	 * Each view row contributes its page component bean, in iterator order.
	 */
	@Override
	public Iterator<Page_Component> getViewPageComponents() throws DataAccessException {
		Iterator<AppCreator_Views> viewEntities = getAppComponentsDetails().getViewEntities();
		List<Page_Component> pageComponentList = new ArrayList<Page_Component>();
		while(viewEntities.hasNext())
		{
			pageComponentList.add(viewEntities.next().getViewIdBean());
		}
		return pageComponentList.iterator();
	}

	/**
	 * Reports are added before views, and then everything is sorted by lowercased display name.
	 * Collections.sort is stable, so when a report and a view share a name, the report stays
	 * first.
	 */
	@Override
	public List<Page_Component> getViewsAndReportsPageComps() throws DataAccessException {
		List<Page_Component> pageComponentList = new ArrayList<Page_Component>();
		Iterator<AppCreator_Reports> reports = getAppComponentsDetails().getReportEntities();
		while (reports.hasNext())
		{
			pageComponentList.add(reports.next().getZcReportIdBean());
		}
		Iterator<AppCreator_Views> views = getAppComponentsDetails().getViewEntities();
		while(views.hasNext())
		{
			pageComponentList.add(views.next().getViewIdBean());
		}
		Collections.sort(pageComponentList,new Comparator<Page_Component>() {
			@Override
			public int compare(Page_Component p1, Page_Component p2) {
				return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
			}
		});
		return pageComponentList;
	}
	
	/**
	 * Collects HTML, workflow and ZC pages into a HashSet, so a component reached from more than
	 * one source is listed once, as far as Page_Component equality goes. The result is then sorted
	 * by lowercased display name.
	 */
	@Override
	public List<Page_Component> getPagesList() throws DataAccessException {
		Set<Page_Component> pageComps = new HashSet<Page_Component>();
		
		Iterator<Html_Page> htmlPages = getAppComponentsDetails().getHtmlPageEntities();
		while(htmlPages.hasNext()){
			pageComps.add(htmlPages.next().getHtmlPageIdBean());
		}
		
		Iterator<Workflow_Page> workflowPages = getAppComponentsDetails().getWorkflowPageEntities();
		while(workflowPages.hasNext()){
			pageComps.add(workflowPages.next().getWorkflowPageIdBean());
		}
		
		Iterator<ZCPages> zcPages = getAppComponentsDetails().getZCPageEntities();
		while(zcPages.hasNext())
		{
			pageComps.add(zcPages.next().getZcpagesIdBean());
		}
		
		List<Page_Component> pageComponentList = new ArrayList<Page_Component>(pageComps);
		Collections.sort(pageComponentList,new Comparator<Page_Component>() {
			@Override
			public int compare(Page_Component p1, Page_Component p2) {
				return p1.getDisplayName().toLowerCase().compareTo(p2.getDisplayName().toLowerCase());
			}
		});
		return pageComponentList;
	}
	
	/**
	 * Checks run in the order form, page, view, report, and the first match wins. Views report
	 * their type string, except type 5, which stays view. Reports use the data model's type
	 * string. Ids that match nothing also return view.
	 */
	@Override
	public String getPageComponentTypeName(Long componentId) throws DataAccessException {
		if(getAppComponentsDetails().isForm(componentId))
		{
			return "form";
		}
		else if(getAppComponentsDetails().isPage(componentId))
		{
			return "page";
		}
		else if(getAppComponentsDetails().isView(componentId))
		{
			AppCreator_Views viewIt = getAppComponentsDetails().getAppCreatorViewsEntity(componentId);
			int viewType = viewIt.getViewType();
			String viewTypeString = "view";
			if(viewType != 5) {
				viewTypeString = AppCreatorMobileUtil.getViewTypeString(viewType);
			}
			return viewTypeString;
		}
		else if(getAppComponentsDetails().isReport(componentId))
		{
			AppCreator_Reports reports = getAppComponentsDetails().getAppCreatorReportsEntity(componentId);
			int reportType = reports.getReportType();
			String reportTypeString = DataModelConstants.getStringforReportTypeIntDs(reportType);
			return reportTypeString;
		}
		return "view";
	}
	
	/**
	 * Numeric kinds are 2 for form, 4 for page, 3 for view, 5 for report and 0 for none, checked
	 * in the same order as the name variant.
	 */
	@Override
	public int getPageComponentType(Long componentId) throws DataAccessException {
		if(getAppComponentsDetails().isForm(componentId))
		{
			return 2;
		}
		else if(getAppComponentsDetails().isPage(componentId))
		{
			return 4;
		}
		else if(getAppComponentsDetails().isView(componentId))
		{
			return 3;
		}
		else if(getAppComponentsDetails().isReport(componentId))
		{
			return 5;
		}
		return 0;
	}
	
	/**
	 * The link-name overload checks in a different order: view or page gives 3, then report gives
	 * 5, then form gives 2. A page therefore yields 3 here but 4 from the id overload. Unknown
	 * names give 0.
	 */
	@Override
	public int getPageComponentType(String componentName) throws DataAccessException {
		Page_Component component = getAppComponentsDetails().getPageComponentEntity(componentName);
		if(component != null){
			if(getAppComponentsDetails().isView(component.getPageComponentId()) || getAppComponentsDetails().isPage(component.getPageComponentId()))
			{
				return 3;
			}
			else if(getAppComponentsDetails().isReport(component.getPageComponentId()))
			{
				return 5;
			}
			else if(getAppComponentsDetails().isForm(component.getPageComponentId()))
			{
				return 2;
			}
		}
		return 0;
	}

	/**
	 * Covers workflow pages and ZC pages only, not HTML pages. The TreeSet orders by display name
	 * ignoring case and breaks ties by component id, so two pages that share a name are both kept.
	 */
	@Override
	public SortedSet<Page_Component> getNewPagesList() throws DataAccessException{
		SortedSet<Page_Component> pageComponentList  = new TreeSet<>(Comparator.comparing(
		             Page_Component::getDisplayName, String.CASE_INSENSITIVE_ORDER).thenComparing(
		             (Function<Page_Component, Long>) Page_Component::getPageComponentId));
		
		Iterator<Workflow_Page> workflowPages = getAppComponentsDetails().getWorkflowPageEntities();
		while(workflowPages.hasNext()){
			pageComponentList.add(workflowPages.next().getWorkflowPageIdBean());
		}
		Iterator<ZCPages> zcPages = getAppComponentsDetails().getZCPageEntities();
		while(zcPages.hasNext())
		{
			pageComponentList.add(zcPages.next().getZcpagesIdBean());
		}
		return pageComponentList;
	}
	
	/**
	 * Each name must resolve to a component, because the entity is dereferenced without a null
	 * check.
	 */
	@Override
	public List<Long> getPageComponentIds(List<String> pageComponentNames) throws DataAccessException {
		List<Long> pageComponentIds = new ArrayList<Long>();
		for (String componentName : pageComponentNames)
		{
			pageComponentIds.add(getAppComponentsDetails().getPageComponentEntity(componentName).getPageComponentId());
		}
		return pageComponentIds;
	}

	@Override
	public String getPageLinkName(Long pageComponentId) throws DataAccessException {
		return getAppComponentsDetails().getPageLinkName(pageComponentId);
	}

	/**
	 * Uses the first of the page's components as the page's view. A missing page, or a page
	 * without components, throws MissingMetaObjectException.
	 */
	@Override
	public ZCView getPage(String pageLinkName) throws Exception {
		Application_Page page = getAppComponentsDetails().getApplicationPageEntity(pageLinkName);
		if(page != null){
			Iterator<Page_Component> components = getAppComponentsDetails().getPageComponentEntities(page.getPageId());
			if(components.hasNext()){
				return MetaManagerBeanImpl.getInstance().getView(components.next().getPageComponentId());
			}
		}
		throw new MissingMetaObjectException("Page does not exist", "Page", pageLinkName);
	}

	@Override
	public List<Long> getPageComponentIdsList(Long pageId) throws DataAccessException {
		Iterator<Page_Component> components = getAppComponentsDetails().getPageComponentEntities(pageId);
		List<Long> pageComponentIds = new ArrayList<Long>();
		while(components.hasNext())
		{
			pageComponentIds.add(components.next().getPageComponentId());
		}
		return pageComponentIds;
	}

	/**
	 * A component counts as public when the application's share settings grant it to the account's
	 * public user id.
	 */
	@Override
	public boolean isPublicComp(Long pageCompId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getZCShare(getApplicationId()).isComponentSharedWithUser(ZCAccountUsers.getInstance().getPublicUserId(), pageCompId);
	}

	@Override
	public Integer getSequenceNumber(Long pageComponentId) throws DataAccessException {
		Page_Component pageComponent = getAppComponentsDetails().getPageComponentEntity(pageComponentId);
		return (pageComponent != null ) ? pageComponent.getSequenceNumber() : null;
	}

	/**
	 * Maps link name to page name, sorted by link name through the TreeMap; a repeated link name
	 * keeps the last page's name.
	 */
	@Override
	public SortedMap<String,String> getPages() throws DataAccessException {
		SortedMap<String,String> pageMap = new TreeMap<String,String>();
		Iterator<Application_Page> applicationPagesEntities = getAppComponentsDetails().getApplicationPageEntities();
		while(applicationPagesEntities.hasNext()){
			Application_Page page = applicationPagesEntities.next();
			pageMap.put(page.getPageLinkName(), page.getPageName());
		}
		return pageMap;
	}

	/**
	 * Takes forms of type 1 and resolves each to its page component, in iterator order.
	 */
	@Override
	public Iterator<Page_Component> getStatefullForms()throws Exception {
		Iterator<Form> forms = getAppComponentsDetails().getFormsOfType(1);
		List<Page_Component> pagecomp=new ArrayList<>();
		while(forms.hasNext()) {
			pagecomp.add(getPageComponentEntity(forms.next().getFormId()));
		}
		
		return pagecomp.iterator();
	}

	@Override
	public Iterator<Page_Component_Link> getPageComponentLinks() throws DataAccessException {
		return getAppComponentsDetails().getPageComponentLinks();
	}

	@Override
	public Page_Component_Link getPageComponentLinks(Long pageCompId) throws DataAccessException {
		return getAppComponentsDetails().getPageComponentLink(pageCompId);
	}

	@Override
	public Iterator<Form> getFormEntities() throws DataAccessException {
		return getAppComponentsDetails().getFormEntities();
	}
	
	/**
	 * Starts from the cached sorted list and drops any id listed as a third-party form, keeping
	 * the sort order. Each call rebuilds the result and re-reads the third-party ids.
	 */
	@Override
	public List<Form> getFormEntitiesList() throws DataAccessException {
		List<Form> formsList = new ArrayList<Form>();
		List<Long> thirdPartyFormIds = getThirdPartyFormsIds();
		for(Form form : getFormEntitiesListWithThirdParty())
		{
			if(!thirdPartyFormIds.contains(form.getFormId()))
			{
				formsList.add(form);
			}
		}
		return formsList;
	}

	/**
	 * Looks the form up by link name and casts the MetaManagerBeanImpl result to ZCForm. Throws
	 * MissingMetaObjectException when no component has that name.
	 */
	@Override
	public ZCForm getForm(String formLinkName) throws Exception {
		Page_Component pageComponent = getAppComponentsDetails().getPageComponentEntity(formLinkName);
		if(pageComponent != null){
			return (ZCForm) MetaManagerBeanImpl.getInstance().getForm(pageComponent.getPageComponentId());
		}
		throw new MissingMetaObjectException("Form does not exist", "Form", formLinkName);
	}

	@Override
	public boolean isForm(Long compId) throws DataAccessException {
		return getAppComponentsDetails().isForm(compId);
	}

	@Override
	public List<Long> getFormIds() throws DataAccessException {
		List<Long> formIds = new ArrayList<Long>();
		for(Form form : getFormEntitiesList())
		{
			formIds.add(form.getFormId());
		}
		return formIds;
	}
	
	@Override
	public List<Long> getFormIdsWithThirdParty() throws DataAccessException {
		List<Long> formIds = new ArrayList<Long>();
		for(Form form : getFormEntitiesListWithThirdParty())
		{
			formIds.add(form.getFormId());
		}
		return formIds;
	}

	/**
	 * When the id has no page component, this delegates to getForm(String) with an empty link
	 * name. If that lookup also finds nothing, getForm(String) throws MissingMetaObjectException.
	 */
	@Override
	public ZCForm getFormFromFormID(Long formID) throws Exception {
		Page_Component pageComponent = getPageComponentEntity(formID);
		if(pageComponent != null){
			return (ZCForm) MetaManagerBeanImpl.getInstance().getForm(pageComponent.getPageComponentId());
		}
		return getForm("");
	}

	/**
	 * Returns null, instead of throwing, when no Form row has this id.
	 */
	@Override
	public ZCForm getForm(Long formId) throws Exception {
		Form formEntity = getAppComponentsDetails().getForm(formId);
		if(formEntity!=null)
		{
			return (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		}
		return null;
	}
	 
	/**
	 * Widens the Integer id, maps it to a link name (empty when the component is missing), and
	 * goes through the link-name lookup.
	 */
	@Override
	public ZCForm getForm(Integer formID) throws Exception {
		Long formId = formID.longValue();
		String formLinkName = getPageComponentName(formId);
		return getForm(formLinkName);
	}
	
	/**
	 * For component type 3 the id is a view, and its sub-view row gives the form. For any other
	 * type the id is looked up in the reports-table mapping, and the sub-view of the mapped page
	 * component gives the form. Returns null when any row along the way is missing.
	 */
	@Override
	public Long getFormId(Long componentId,int componentType) throws DataAccessException {
		if(componentType==3)
		{
			Sub_View subView = getAppComponentsDetails().getSubViewEntity(componentId);
			if(subView!=null)
			{
				return subView.getFormId();
			}
		}
		else
		{
			ZCComp_Vs_ReportsTable zcComp = getAppComponentsDetails().getZCCompVsReportsTableEntity(componentId);
			if(zcComp!=null)
			{
				Sub_View subView = getAppComponentsDetails().getSubViewEntity(zcComp.getPageComponentId());
				if(subView!=null)
				{
					return subView.getFormId();
				}
			}
		}
		return null;
	}

	/**
	 * Follows the same two paths as getFormId, but through the local sub-view accessor.
	 */
	@Override
	public Long getBaseFormId(Long componentId,int componentType) throws DataAccessException {
		if(componentType==3)
		{
			Sub_View subView = getAppComponentsDetails().getLocalSubViewEntity(componentId);
			if(subView!=null)
			{
				return subView.getFormId();
			}
		}
		else
		{
			ZCComp_Vs_ReportsTable zcComp = getAppComponentsDetails().getZCCompVsReportsTableEntity(componentId);
			if(zcComp!=null)
			{
				Sub_View subView = getAppComponentsDetails().getLocalSubViewEntity(zcComp.getPageComponentId());
				if(subView!=null)
				{
					return subView.getFormId();
				}
			}
		}
		return null;
	}

	@Override
	public List<Long>  getThirdPartyFormsIds() throws DataAccessException {
		Iterator<Third_Party_Form> thirdPartyFormIter = getAppComponentsDetails().getThirdPartyForms();
		List<Long> thirdPartyFormIds = new ArrayList<Long>();
		while(thirdPartyFormIter.hasNext())
		{
			thirdPartyFormIds.add(thirdPartyFormIter.next().getThirdPartyFormId());
		}
		return thirdPartyFormIds;
	}
	
	/**
	 * Returns the third-party form ids minus the hidden ones, in iterator order. List.contains
	 * makes each check linear in the number of hidden ids.
	 */
	@Override
	public List<Long>  getVisibleThirdPartyFormIds() throws DataAccessException {
		List<Long> hiddenThirdPartyFormIds = getHiddenThirdPartyFormIds();
		List<Long> visibleThirdPartyFormIds = new ArrayList<Long>();
    	Iterator<Third_Party_Form> thirdPartyFormIter = getAppComponentsDetails().getThirdPartyForms();
    	while(thirdPartyFormIter.hasNext())
    	{
    		Long formId = thirdPartyFormIter.next().getThirdPartyFormId();
    		if(!hiddenThirdPartyFormIds.contains(formId))
    		{
    			visibleThirdPartyFormIds.add(formId);
    		}
    	}
		return visibleThirdPartyFormIds;
	}
	
	@Override
	public List<Long>  getHiddenThirdPartyFormIds() throws DataAccessException {
		
		Iterator<Third_Party_Form> hiddenThirdPartyFormIter = getAppComponentsDetails().getHiddenThirdPartyForms();
    	List<Long> hiddenThirdPartyFormIds = new ArrayList<Long>();
    	while(hiddenThirdPartyFormIter.hasNext())
    	{
    		hiddenThirdPartyFormIds.add(hiddenThirdPartyFormIter.next().getThirdPartyFormId());
    	}
		return hiddenThirdPartyFormIds;
	}

	@Override
	public Iterator<ZCForm> getForms() throws Exception {
		return MetaManagerBeanImpl.getInstance().getForms(getApplicationId()).iterator();
	}

	/**
	 * Takes forms of type 2 and resolves each through getForm(Long), which yields null for an id
	 * with no Form row.
	 */
	@Override
	public Iterator<ZCForm> getStatelessForms() throws Exception {
		Iterator<Form> forms = getAppComponentsDetails().getFormsOfType(2);
		List<ZCForm> zcforms=new ArrayList<>();
		while(forms.hasNext()) {
				zcforms.add(getForm(forms.next().getFormId()));
		}
		
		return zcforms.iterator();
	}

	/**
	 * Rebuilds the searchable list on every call and compares ids with equals on formId, so a null
	 * formId throws.
	 */
	@Override
	public boolean isFormAvailableForSearch(Long formId) throws Exception
	{
		List<Form> searchAbleForms = getSearchableFormsList();
		for(Form form : searchAbleForms)
		{
			if(formId.equals(form.getFormId()))
			{
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	@Override
	public List<Long> getReportIds() throws DataAccessException {
		List<Long> reportIds = new ArrayList<Long>();
		Iterator<AppCreator_Reports> reportEntities = getAppComponentsDetails().getReportEntities();
		while(reportEntities.hasNext())
		{
			reportIds.add(reportEntities.next().getZcReportId());
		}
		return reportIds;
	}

	/**
	 * Throws when either the component or its report row is missing, so a link name that names a
	 * component which is not a report also throws.
	 */
	@Override
	public AppCreator_Reports getAppCreatorReport(String reportLinkName) throws DataAccessException, MissingMetaObjectException {
		Page_Component component = getPageComponentEntity(reportLinkName);
		if(component != null){
			AppCreator_Reports report = getAppComponentsDetails().getAppCreatorReportsEntity(component.getPageComponentId());
			if(report != null){
				return report;
			}
		}
		throw new MissingMetaObjectException("Report does not exist", "Report", reportLinkName);
	}

	@Override
	public Shared_Analytics getSharedAnalyticsReport(Long pageComponentId) throws DataAccessException{
		return getAppComponentsDetails().getSharedAnalyticsReport(pageComponentId);
	}
	
	@Override
	public ZCAnalyticsReport getReport(String reportLinkName) throws Exception {
		Page_Component pageComponent = getAppComponentsDetails().getPageComponentEntity(reportLinkName);
		if(pageComponent != null){
			return MetaManagerBeanImpl.getInstance().getAnalyticsReport(pageComponent.getPageComponentId());
		}
		throw new MissingMetaObjectException("Report does not exist", "Report", reportLinkName);
	}

	@Override
	public List<AppCreator_Views> getViewEntitiesList() throws DataAccessException {
		return IteratorUtils.toList(getAppComponentsDetails().getViewEntities());
	}
	
	@Override
	public List<AppCreator_Reports> getReportEntitiesList() throws DataAccessException {
		return IteratorUtils.toList(getAppComponentsDetails().getReportEntities());
	}
	
	@Override
	public ZCAnalyticsReport getReport(Long reportID) throws Exception {
		Page_Component pageComponent = getPageComponentEntity(reportID);
		if (pageComponent != null) {
			return MetaManagerBeanImpl.getInstance().getAnalyticsReport(pageComponent.getPageComponentId());
		}
		throw new MissingMetaObjectException("Report does not exist", "Report", reportID.toString());
	}
	
	/**
	 * Maps the view's type to an icon class. Types 3, 4 and 6 share the spreadsheet icon, and
	 * unlisted types keep the list-report default. Any failure in the lookup, such as a missing
	 * view row, is logged and the default is returned.
	 */
	@Override
	public String getIconForReport(long viewId) {
		String defIcon = "zc-em zc-common-list-report";
		try {
			int viewType = getAppComponentsDetails().getAppCreatorViewsEntity(viewId).getViewType();
			switch (viewType) {
			
			case 1:
				defIcon = "zc-em zc-common-list-report";
				break;
			
			case 2:
				defIcon = "zc-em zc-common-calendar-report";
				break;
			
			case 3:
				defIcon = "zc-em zc-common-spreadsheet-report";
				break;
			case 4:
				defIcon = "zc-em zc-common-spreadsheet-report";
				break;
			
			case 6:
				defIcon = "zc-em zc-common-spreadsheet-report";
				break;
			
			case 5:
				defIcon = "zc-li-outline ui-3-chart-bars";
				break;
				
			case 7:
				defIcon = "zc-em zc-common-pivotchart-report";
				break;
				
			case 8:
				defIcon = "zc-em zc-common-pivottable-report";
				break;
			case 16:
				defIcon = "zc-em zc-common-kanban-report";
				break;
			case 20:
				defIcon = "zc-li-outline location-pin";
				break;
				
			case 15:
				defIcon = "zc-li-outline ui-2-time";
				break;
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching view type from view id : {0} :: {1}", new Object[]{e.getMessage(), e});
		}
		return defIcon;
	}
	
	/**
	 * Only types 1 and 2 are distinguished; every other type gets the pivot-chart icon, the same
	 * as type 1.
	 */
	@Override
	public String getIconForZCReport(int viewType) {
		String defIcon = "zc-em zc-common-pivotchart-report";
		switch (viewType) {
		
		case 1:
			defIcon = "zc-em zc-common-pivotchart-report";
			break;
			
		case 2:
			defIcon = "zc-em zc-common-pivottable-report";
			break;
		}
		return defIcon;
	}

	/**
	 * Both view overloads throw MissingMetaObjectException when the component does not exist,
	 * rather than returning null.
	 */
	@Override
	public ZCView getView(String viewLinkName) throws Exception {
		Page_Component pageComponent = getPageComponentEntity(viewLinkName);
		if(pageComponent != null){
			return MetaManagerBeanImpl.getInstance().getView(pageComponent.getPageComponentId());
		}
		throw new MissingMetaObjectException("View does not exist", "View", viewLinkName);
	}

	@Override
	public ZCView getView(Long viewID) throws Exception 
	{
		Page_Component pageComponent = getPageComponentEntity(viewID);
		if (pageComponent != null) {
			return MetaManagerBeanImpl.getInstance().getView(pageComponent.getPageComponentId());
		}
		throw new MissingMetaObjectException("View does not exist", "View", viewID.toString());
	}

	@Override
	public Iterator<ZCView> getViews() throws Exception {
		return MetaManagerBeanImpl.getInstance().getViews(getApplicationId()).iterator();
	}

	@Override
	public List<Long> getViewIds() throws DataAccessException {
		List<Long> viewIds = new ArrayList<Long>();
		Iterator<AppCreator_Views> viewEntities = getAppComponentsDetails().getViewEntities();
		while(viewEntities.hasNext())
		{
			viewIds.add(viewEntities.next().getViewId());
		}
		return viewIds;
	}

	/**
	 * Builds the analytics report objects for every report id in a single call.
	 */
	@Override
	public Iterator<ZCAnalyticsReport> getReports() throws Exception {
		return MetaManagerBeanImpl.getInstance().getAnalyticsReports(getReportIds()).iterator();
	}

	@Override
	public List<Long> getSharedAnalyticsComponenet() throws DataAccessException {
		Iterator<Shared_Analytics> sharedAnalyticsIter = getAppComponentsDetails().getSharedAnalytics();
		List<Long> sharedAnalyticsComponenetIds = new ArrayList<Long>();
		while(sharedAnalyticsIter.hasNext())
		{
			sharedAnalyticsComponenetIds.add(sharedAnalyticsIter.next().getPageComponentId());
		}
		return sharedAnalyticsComponenetIds;
	}

	@Override
	public Boolean hasHTMLPage(Long htmlPageId) throws DataAccessException {
		return getAppComponentsDetails().isHtmlPage(htmlPageId);
	}
	@Override
	public Boolean hasWorkflowPage(Long workflowPageId) throws DataAccessException{
		return getAppComponentsDetails().isNewHtmlView(workflowPageId);
	}
	
	@Override
	public Boolean hasZCPages(Long zcPagesId) throws DataAccessException{
		return getAppComponentsDetails().isNewPage(zcPagesId);
	}
	
	/**
	 * The population flag chooses the check: the new-population branch uses the same test as
	 * hasWorkflowPage, and the other branch uses the HTML-page test.
	 */
	@Override
	public boolean isHtmlView(Long viewId)throws DataAccessException {
		return BusinessUtil.isNewPopulation() ? getAppComponentsDetails().isNewHtmlView(viewId) : getAppComponentsDetails().isHtmlPage(viewId);
	}

	@Override
	public ZCPage getZCPage(String linkName) throws Exception{
		Page_Component pageComponent = getPageComponentEntity(linkName);
		if(pageComponent != null){
			return MetaManagerBeanImpl.getInstance().getZCPage(pageComponent.getPageComponentId());
		}
		throw new MissingMetaObjectException("Page does not exist", "Page", linkName);
	}
	
	@Override
	public ZCPage getZCPage(Long componentId) throws Exception{
		Page_Component pageComponent = getPageComponentEntity(componentId);
		if(pageComponent != null){
			return MetaManagerBeanImpl.getInstance().getZCPage(pageComponent.getPageComponentId());
		}
		throw new MissingMetaObjectException("Page does not exist", "Page", ""+componentId);
	}

	@Override
	public Iterator<ZCPages> getZCPagesEntities() throws DataAccessException  {
		return getAppComponentsDetails().getZCPageEntities();
	}

	@Override
	public Iterator<Html_Page> getHtmlPageEntities() throws DataAccessException {
		return getAppComponentsDetails().getHtmlPageEntities();
	}
	
	/**
	 * True when at least one ZC page row exists.
	 */
	@Override
	public Boolean ishasNewPages() throws DataAccessException {
		return getZCPagesEntities().hasNext();
	}

	/**
	 * The boolean passed to getFormWorkflows is false for normal use and true in the export
	 * variant below.
	 */
	@Override
	public ZCWorkflows getAppWorkflows(Long formId) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getFormWorkflows(getApplicationId(), formId, false);
	}
	
	@Override
	public ZCWorkflows getAppWorkflowsForExport(Long formId) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getFormWorkflows(getApplicationId(), formId, true);
	}
	
	/**
	 * Returns a read-only view over a freshly built set.
	 */
	@Override
	public Set<String> getApprovalForms() throws DataAccessException {
		return Collections.unmodifiableSet(getApprovalPageComponents());
	}
	
	/**
	 * Maps approval form ids to component names. A form without a component adds an empty name,
	 * and duplicate names collapse in the set.
	 */
	private Set<String> getApprovalPageComponents() throws DataAccessException
	{
		List<Long> formIds = getAppComponentsDetails().getApprovalFormIds();
		Set<String> componentNames = new HashSet();
		for (Long formId : formIds) {
			componentNames.add(getPageComponentName(formId));
		}
		return componentNames;
	}

	@Override
	public App_Workflows getWorkflowtEntity(String wfName) throws DataAccessException {
		return getAppWorkflowDetails().getWorkflowEntity(wfName);
	}
	
	@Override
	public App_Workflows getWorkflowtEntity(Long wfId) throws DataAccessException {
		return getAppWorkflowDetails().getWorkflowEntity(wfId);
	}

	@Override
	public Iterator<App_Workflows> getWorkflows() throws DataAccessException {
		return getAppWorkflowDetails().getWorkflows();
	}

	/**
	 * Returns the first workflow-event row for the workflow, or null when there is none.
	 */
	@Override
	public App_Workflow_Events getWorkflowEventEntity(Long wfId) throws DataAccessException {
		Iterator<App_Workflow_Events> wfComponents = getAppWorkflowDetails().getAppWorkflowEvents(App_Workflow_Events.workflowIdEqual(wfId));
		return wfComponents.hasNext() ? wfComponents.next() : null;
	}

	/**
	 * Combines an id filter with an optional status filter and orders the rows by the
	 * SEQUENCE_NUMBER column. A null iterator from the accessor becomes an empty one.
	 */
	@Override
	public Iterator<App_Workflows> getWorkflowsInSortedOrder(List<Long> workflowIds,Integer status) throws DataAccessException {
		BeanPredicate predicate = App_Workflows.workflowIdIn(workflowIds);
		if(status != null)
		{
			predicate = BeanPredicate.allPredicate(predicate,App_Workflows.statusEqual(status));
		}
		Iterator<App_Workflows> wfs = getAppWorkflowDetails().getWorkflows(predicate,new SortColumn("App_Workflows", "SEQUENCE_NUMBER", true));
		if (wfs != null)
		{
			return wfs;
		}
		return Collections.emptyIterator();
	}

	@Override
	public boolean hasWorkflows() throws DataAccessException {
		return getWorkflows().hasNext();
	}

	@Override
	public Iterator<App_Workflows> getWorkflows(List<Integer> workflowTypes) throws DataAccessException {
		return getAppWorkflowDetails().getWorkflows(workflowTypes);
	}
	
	@Override
    public List<String> getWorkflowNames() throws Exception
    {
        List<String> workflowList = new ArrayList<String>();
        Iterator<App_Workflows> wrkflws = getAppWorkflowDetails().getWorkflows();
        while (wrkflws.hasNext())
        {
            App_Workflows workflow = wrkflws.next();
            workflowList.add(workflow.getLinkName());
        }
        return workflowList;        
    }

	@Override
	public Iterator<App_Workflows> getWorkflowsFromType(int workflowType) throws DataAccessException {
		return getAppWorkflowDetails().getWorkflowsFromType(workflowType);
	}
	
	@Override
	public Iterator<App_Workflows> getWorkflows(Long formId,int eventType, int status) throws Exception
	{
		return getAppWorkflowDetails().getWorkflows(formId,eventType,Integer.valueOf(status));
	}
	
	@Override
	public Iterator<App_Workflows> getWorkflows(Long formId,int eventType) throws Exception
	{
		return getAppWorkflowDetails().getWorkflows(formId,eventType,null);
	}
	
	/**
	 * For each event of the form with this event type, loads the workflow and keeps it once if its
	 * type is in wfTypeList. Both the duplicate check and the type test use equals, so wfTypeList
	 * needs Integer values, because getType returns an Integer. The contains check makes the
	 * de-duplication quadratic in the number of workflows.
	 */
	@Override
	public Iterator<App_Workflows> getWorkflowsForWFType(Long formId,List wfTypeList,int eventType) throws Exception
	{
		List<App_Workflows> workflows = new ArrayList();
		BeanPredicate predicate = BeanPredicate.allPredicate(App_Workflow_Events.formIdEqual(formId), App_Workflow_Events.eventTypeEqual(eventType));
		Iterator<App_Workflow_Events> wfEvents = getAppWorkflowDetails().getAppWorkflowEvents(predicate);
		if (wfEvents != null) { 
			while(wfEvents.hasNext())
			{
				App_Workflow_Events wfEvent = wfEvents.next();
				App_Workflows workflow = getWorkflowtEntity(wfEvent.getWorkflowId());
				if(!workflows.contains(workflow))
				{
					if(wfTypeList.contains(workflow.getType()))
					{
						workflows.add(workflow);
					}
				}
			}
		}
		return workflows.iterator();
	}
	
	/**
	 * Does the same as the overload above, without the event-type filter.
	 */
	@Override
	public Iterator<App_Workflows> getWorkflowsForWFType(Long formId,List wfTypeList) throws Exception
	{
		List<App_Workflows> workflows = new ArrayList();
		Iterator<App_Workflow_Events> wfEvents = getAppWorkflowDetails().getAppWorkflowEvents(App_Workflow_Events.formIdEqual(formId));
		if (wfEvents != null) {  
			while(wfEvents.hasNext())
			{
				App_Workflow_Events wfEvent = wfEvents.next();
				App_Workflows workflow = getWorkflowtEntity(wfEvent.getWorkflowId());
				if(!workflows.contains(workflow))
				{
					if(wfTypeList.contains(workflow.getType()))
					{
						workflows.add(workflow);
					}
				}
			}
		}
		return workflows.iterator();
	}
	
	/**
	 * Returns the distinct workflows attached to any event of the form, in first-seen event order;
	 * getRules below does exactly the same.
	 */
	@Override
	public Iterator<App_Workflows> getWorkflows(Long formId) throws Exception
	{
		List<App_Workflows> workflows = new ArrayList();
		Iterator<App_Workflow_Events> wfEvents = getAppWorkflowDetails().getAppWorkflowEvents(App_Workflow_Events.formIdEqual(formId));
		if (wfEvents != null) {  
			while(wfEvents.hasNext())
			{
				App_Workflow_Events wfEvent = wfEvents.next();
				App_Workflows workflow = getWorkflowtEntity(wfEvent.getWorkflowId());
				if(!workflows.contains(workflow))
				{
					workflows.add(workflow);
				}
			}
		}
		return workflows.iterator();
	}
	
	@Override
	public Iterator<App_Workflows> getRules(Long formId) throws Exception
	{
		List<App_Workflows> workflows = new ArrayList();
		Iterator<App_Workflow_Events> wfEvents = getAppWorkflowDetails().getAppWorkflowEvents(App_Workflow_Events.formIdEqual(formId));
		if (wfEvents != null) {  
			while(wfEvents.hasNext())
			{
				App_Workflow_Events wfEvent = wfEvents.next();
				App_Workflows workflow = getWorkflowtEntity(wfEvent.getWorkflowId());
				if(!workflows.contains(workflow))
				{
					workflows.add(workflow);
				}
			}
		}
		return workflows.iterator();
	}
	
	/**
	 * Runs only under the new population. It scans all type-3 workflows and keeps those whose form
	 * event targets formId and whose schedule is migrated; otherwise the list stays empty. The
	 * count is logged at INFO either way.
	 */
	@Override
	public List<Long> getSchedulesList(Long formId) throws Exception
	{
		List<Long> scheduleIdList = new ArrayList<Long>();
		if(BusinessUtil.isNewPopulation()) 
		{
			Iterator<App_Workflows> appWorkflows = getWorkflowsFromType(3);
			while(appWorkflows.hasNext()) 
			{
				App_Workflows appWorkflow = appWorkflows.next();
				Long workflowId = appWorkflow.getWorkflowId();
				ZCWorkflows workflow = getWorkflow(workflowId);
				// A workflow with no form event is skipped rather than causing a failure.
				App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
				if(formEvent != null && formEvent.getFormId().equals(formId)) 
				{
					if(workflow.isScheduleMigrated())
					{
						scheduleIdList.add(workflowId);
					}  
				}  
			}
		}
			
		LOGGER.log(Level.INFO, " FORM ID ::: {0} SCHEDULES COUNT ::: {1}", new Object[]{formId, scheduleIdList.size()});
		return scheduleIdList;
	}

	/**
	 * Works like getSchedulesList, but the query itself limits results to type 3 with status 1,
	 * and nothing is logged.
	 */
	@Override
	public List<Long> getEnabledSchedulesList(Long formId) throws Exception
	{
		List<Long> scheduleIdList = new ArrayList<Long>();
		if(BusinessUtil.isNewPopulation()) 
		{
			Iterator<App_Workflows> appWorkflows = getAppWorkflowDetails().getWorkflows(BeanPredicate.allPredicate(App_Workflows.typeEqual(Integer.valueOf(3)), App_Workflows.statusEqual(Integer.valueOf(1))));
			while(appWorkflows.hasNext()) 
			{
				Long workflowId = appWorkflows.next().getWorkflowId();
				ZCWorkflows workflow = getWorkflow(workflowId);
				App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
				if(formEvent != null && formEvent.getFormId().equals(formId)) 
				{
					if(workflow.isScheduleMigrated()) 
					{
						scheduleIdList.add(workflowId);
					}  
				}
			}
		}
		return scheduleIdList;
	}

	/**
	 * Returns null when no workflow has this link name; the id overload returns null for a null
	 * id.
	 */
	@Override
	public ZCWorkflows getWorkflow(String wfLinkName) throws Exception 
	{
		App_Workflows workflow = getWorkflowtEntity(wfLinkName);
		if(workflow!=null)
		{
			return MetaManagerBeanImpl.getInstance().getWorkflow(workflow.getWorkflowId());
		}
		return null;
	}
	
	@Override
	public ZCWorkflows getWorkflow(Long workflowId) throws Exception 
	{
		if(workflowId!=null)
		{
			return MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
		}
		return null;
	}

	@Override
	public ZCSchedule getSchedule(Long scheduleID) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getSchedule(scheduleID);
	}
	
	/**
	 * Loads all workflows of the given types and keeps those tied to formId. Type 3 is matched
	 * through its form-event child, and types 1, 5 and 6 through their first workflow-event child;
	 * other types are never kept. A failure on one workflow is logged and the loop moves on to the
	 * next.
	 */
	@Override
	public List<App_Workflows> getWorkflows(Long formId, Integer...workflowTypes) throws DataAccessException, MissingMetaObjectException {
	  Iterator<App_Workflows> workflows = getWorkflows(Arrays.asList(workflowTypes));
	  // When no workflow matches the types at all, the immutable empty list is returned; nothing
	  // is added to it because the loop does not run.
	  List<App_Workflows> workflowsOfThisForm = workflows.hasNext() ? Lists.<App_Workflows>newArrayList() : Collections.<App_Workflows>emptyList();
	  while (workflows.hasNext())
	  {
		  App_Workflows oneFormWorkflow = workflows.next();
		  try{
			  Integer wfType = oneFormWorkflow.getType();
			  switch (wfType) {
			                case 3:
			                {
			                	Iterator<App_Workflow_Form_Events> wfFormEvents = oneFormWorkflow.getChildEntities("App_Workflow_Form_Events", new String[] { "WORKFLOW_ID" });
			                    App_Workflow_Form_Events wfFormEvent = wfFormEvents.hasNext() ? wfFormEvents.next() : null;
			                    if(wfFormEvent==null){
			                    	LOGGER.log(Level.SEVERE, "There's no  APP_WORKFLOW_FORM_EVENTS  entity for the App_Workflow entity {0}", new Object[] {String.valueOf(oneFormWorkflow)});
			                    }	
			                    if(wfFormEvent!=null && wfFormEvent.getFormId().equals(formId))
			                    {  
			                         workflowsOfThisForm.add(oneFormWorkflow);
			                    }
			            		break;
			                }      
			                                                                            
			                case 1:
			                case 5:
			                case 6:
			                {
			                	Iterator<App_Workflow_Events> wfEvents = oneFormWorkflow.getChildEntities("App_Workflow_Events", new String[] { "WORKFLOW_ID" });
			                    // next() throws when the workflow has no event child, and the
			                    // catch below turns that into a log entry.
			                    App_Workflow_Events wfEvent = wfEvents.next();
								if (wfEvent.getFormId().equals(formId))
			                    {
			                         workflowsOfThisForm.add(oneFormWorkflow);
			                    }
			            		break;
			                }      
			        }
			  }catch (Exception ex) {
					Long workflowId = oneFormWorkflow.getWorkflowId();
					LOGGER.log(Level.SEVERE, "Module : C5-WORKLFOW - EXCEPTION IN LISTING WORKFLOWS IN ACCORDIAN MENU  ::: WorkflowId - {0} :: {1}", new Object[]{workflowId, ex});
			  }
	  }
	  return workflowsOfThisForm;
	}
	
	/**
	 * Prefixes the function name with its namespace name and a dot: function sendMail in namespace
	 * utils gives utils.sendMail.
	 */
	@Override
	public String getCompleteFunctionName(Long functionID) throws DataAccessException {
		Custom_Workflow customWorkflowRow = getAppWorkflowDetails().getFunctionRow(functionID);
		String functionName = customWorkflowRow.getFunctionName();
		if (customWorkflowRow.getNamespaceId() != null) {
			return getFunctionNameSpace(customWorkflowRow.getNamespaceId()) + "." + functionName;
		}
		return functionName;
	}

	/**
	 * Finds the function with this name whose namespace name equals nameSpace, or returns null
	 * when none matches. A null nameSpace is treated as empty, and a function whose namespace id
	 * is null or 0 has the empty name. So a null or empty nameSpace selects the function without a
	 * namespace.
	 */
	@Override
	public Custom_Workflow getFunctionRow(String functionName, String nameSpace) throws DataAccessException 
	{
		nameSpace = (nameSpace == null) ? "" : nameSpace;
		Iterator<Custom_Workflow> customWorkflows = getAppWorkflowDetails().getFunctionRow(functionName);
		while (customWorkflows.hasNext()) {
			Custom_Workflow customWorkflow = customWorkflows.next();
			Long nameSpaceId = customWorkflow.getNamespaceId();
			String name = (nameSpaceId == null || nameSpaceId == 0L) ? "" : getFunctionNameSpace(nameSpaceId);
			if (name.equals(nameSpace)) {
				return customWorkflow;
			}
		}
		return null;
	}
	
	/**
	 * A null id and id 0 both mean no namespace and give an empty string.
	 */
	@Override
	public String getFunctionNameSpace(Long nameSpaceId) throws DataAccessException {
		if(nameSpaceId != null && nameSpaceId != 0L) {
			return getAppWorkflowDetails().getFunctionNameSpace(nameSpaceId);
		}
		return "";
	}
	
	/**
	 * Returns null when the property is not set.
	 */
	@Override
	public String getApplicationPropertyValue(int property) {
		Application_Properties applicationProperty = getApplicationProperty(property);
		return applicationProperty != null ? applicationProperty.getValue() : null;
	}
	
	/**
	 * The property-backed flags below each read one property id and return a default when it is
	 * absent. Boolean.valueOf is true only for the text true, ignoring case.
	 */
	@Override
	public boolean isDomainRestrictionEnabled() {
		Application_Properties appProp = getApplicationProperty(702);
		if(appProp != null) {
			return Boolean.valueOf(appProp.getValue());
		}
		return false;
	}

	@Override
	public boolean isPermissionModelApp() {
		Application_Properties appProp = getApplicationProperty(520);
		if(appProp != null) {
			return Boolean.valueOf(appProp.getValue());
		}
		return false;
	}
	/**
	 * Defaults to user when property 1005 is unset; the without-login variant below defaults to
	 * browser.
	 */
	@Override
	public String getLangaugeWithLogin() {
		Application_Properties property = getApplicationProperty(1005);
		if(property != null) {
			return property.getValue();
		}
		return "user";
	}

	@Override
	public String getLangaugeWithoutLogin() {
		Application_Properties property = getApplicationProperty(1004);
		if(property != null) {
			return property.getValue();
		}
		return "browser";
	}
	
	/**
	 * Reads property 500 without a null check, unlike the neighbouring flags.
	 */
	@Override
	public boolean isCreator5App() {
		return Boolean.parseBoolean(getApplicationProperty(500).getValue());
	}
	
	@Override
	public boolean isDelugeScriptMigrated() {
		Application_Properties property = getApplicationProperty(562);
		if (property != null) {
			return "true".equalsIgnoreCase(property.getValue());
		}
		return Boolean.FALSE;
	}

	/**
	 * Only the text true, in any case, counts as migrated.
	 */
	@Override
	public boolean isScheduleMigrated() {
		String isScheduleMigratedStr = getApplicationPropertyValue(563);
        return isScheduleMigratedStr != null && "true".equalsIgnoreCase(isScheduleMigratedStr);
	}

	/**
	 * Accepts three stored values: true in any case, or exactly 5 or 6.
	 */
	@Override
	public boolean isWorkflowV2Migrated() {
		String scriptMigratedStr = getApplicationPropertyValue(567);
        return scriptMigratedStr != null && ("true".equalsIgnoreCase(scriptMigratedStr) || "5".equals(scriptMigratedStr) || "6".equals(scriptMigratedStr));
	}

	/**
	 * False for a language that has no language row.
	 */
	@Override
	public boolean isLanguageActive(String language) throws Exception {
		Application_Languages applicationLanguage = getApplicationLanguageEntity(language);
		return applicationLanguage != null ? applicationLanguage.getStatus() : Boolean.FALSE;
	}

	@Override
	public Long getTranslationFileId(String language) throws Exception {
		Application_Languages applicationLanguage = getApplicationLanguageEntity(language);
		return applicationLanguage != null ? applicationLanguage.getFileId() : null;
	}

	/**
	 * True when at least one language row exists.
	 */
	@Override
	public boolean hasLanguageTranslation() throws DataAccessException {
		return getApplicationLanguageEntities().hasNext();
	}
		
	@Override
	public Iterator<Application_Widgets> getWidgets() throws DataAccessException {
		return getAppWidgetsDetails().getWidgetsEntities();
	}
	
	/**
	 * The single-widget lookups build a predicate on widget id or link name; the typed list below
	 * filters on widget type.
	 */
	@Override
	public Application_Widgets getWidget(Long widgetId) throws DataAccessException {
		return getAppWidgetsDetails().getWidgetEntity(Application_Widgets.widgetIdEqual(widgetId));
	}
	
	@Override
	public Application_Widgets getWidget(String widgetLinkName) throws DataAccessException {
		return getAppWidgetsDetails().getWidgetEntity(Application_Widgets.linknameEqual(widgetLinkName));
	}
	
	@Override
	public Iterator<Application_Widgets> getWidgets(int widgetType) throws DataAccessException {
		return getAppWidgetsDetails().getWidgetsEntities(Application_Widgets.typeEqual(Integer.valueOf(widgetType)));
	}
	
	/**
	 * Returns the first portal row or null; the user-id helper below returns null in the same
	 * case.
	 */
	@Override
	public Customer_Portals getCustomerPortalEntity() throws DataAccessException {
		Iterator<Customer_Portals> iter = getCustomerPortalEntities();
		return iter.hasNext() ? iter.next() : null;
	}
	
	@Override
	public Long getCustomerPortalUserId() throws DataAccessException {
		Customer_Portals customerPortal = getCustomerPortalEntity();
		return customerPortal != null ? customerPortal.getUserId() : null;
	}
	
	/**
	 * The chat helpers default to an empty screen name, false and null respectively when there is
	 * no chat settings row.
	 */
	@Override
	public String getChatScreenName() {
		Chat_Settings  chat_Settings =getChatSettingsEntity();
		return chat_Settings!=null?chat_Settings.getScreenname():""; 
	}
	
	@Override
	public Boolean getIsChatEnable() {
		Chat_Settings  chat_Settings =getChatSettingsEntity();
		return chat_Settings!=null?chat_Settings.getEnableChat():Boolean.FALSE; 
	}
	
	@Override
	public Long getEmbedId() {
		Chat_Settings  chat_Settings =getChatSettingsEntity();
		return chat_Settings!=null?chat_Settings.getEmbedId():null; 
	}
	
	/**
	 * Returns null when the app has no reports database mapping.
	 */
	@Override
	public Long getReportDBId() {
		ZCApp_Vs_ReportsDB reportsDBEntity = getAppVsReportsDBEntity();
		if(reportsDBEntity!=null) {
			return reportsDBEntity.getDatabaseId();
		}
		return null;
	}
	
	/**
	 * Asks the client-application object for this id whether a sandbox exists.
	 */
	@Override
	public boolean hasSandboxApp() throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getClientApplication(getApplicationId()).hasSandboxApp();
	}
	/**
	 * Both branches return the backup rows as a list, or an empty list when the backup details
	 * throw MissingMetaObjectException. When the login user's email equals one fixed value, the
	 * outcome is also logged at SEVERE, including the full list.
	 */
	@Override
	public List<Backup_Details> getBackupEntitiesList() throws Exception {
		
			if(AppCreatorUtil.getLoginUserEmail().equals("support.user@mail.example")) 
			{
				List list;
				try 
				{
					Iterator<Backup_Details> backups= getAppBackupDetails().getBackupDetailsEntities();
					list = IteratorUtils.toList(backups);
					LOGGER.log(Level.SEVERE, "SupportDebug Backup_Details inside not null");
				}
				catch (MissingMetaObjectException exception)
				{
					list = Collections.emptyList();
					LOGGER.log(Level.SEVERE, "SupportDebug Backup_Details inside null");
				}
				LOGGER.log(Level.SEVERE, "SupportDebug Backup_Details list {0}", new Object[]{list});
				
				return list;
			}

			try 
			{
				return IteratorUtils.toList(getAppBackupDetails().getBackupDetailsEntities());
			}
			catch (MissingMetaObjectException exception)
			{
				return Collections.emptyList();
			}
		}

	/**
	 * Passes this instance to MetaDataUtil, which builds the JSON.
	 */
	@Override
	public JSONObject getPageComponentJSON() throws Exception {
		return MetaDataUtil.getPageComponentJSON(this);
	}

}
