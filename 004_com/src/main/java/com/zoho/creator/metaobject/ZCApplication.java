/*
 * Declares an abstract subtype of ApplicationMetaImpl whose methods return appcreator entity rows,
 * metaobject wrappers, iterators, lists, maps and flags, and leaves every body to a concrete
 * subclass. The class holds no fields. Its only code is the constructor, which forwards the
 * application id and sandbox flag to ApplicationMetaImpl as given. Many lookups come as overloads
 * keyed by a boxed numeric id, a primitive number or a String, so the static type of the argument
 * decides which implementation runs. The nine methods before getApplicationName carry no
 * annotation; every method from getApplicationName on is marked @Deprecated, so each call to one
 * draws a compiler deprecation warning.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Layout_Config;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Application_To_Layout;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;
import com.zoho.creator.entitymodel.appcreator.Backup_Details;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.application.ApplicationMetaImpl;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

import org.json.JSONObject;

/**
 * Being abstract, it cannot be instantiated; a concrete subclass must implement each method
 * declared here.
 */
public abstract class ZCApplication extends ApplicationMetaImpl
{
	/**
	 * A super call must be the first statement and cannot be wrapped in a try block, so every
	 * subclass constructor has to list Exception or Throwable in its own throws clause.
	 */
	protected ZCApplication(Long applicationId, boolean isNewSandboxEnabled) throws Exception
	{
		// No argument is checked or changed in this class before it is handed up.
		super(applicationId, isNewSandboxEnabled);
	}

	/**
	 * The declared type is the general Collection, so callers get no index access and should not
	 * rely on any order.
	 */
	public abstract java.util.Collection<Page_Component> getViewsAndReports(Long viewId) throws Exception;

	public abstract List<com.zoho.creator.entitymodel.appcreator.Form> getFormEntitiesListWithThirdParty() throws DataAccessException;

	public abstract List<com.zoho.creator.entitymodel.appcreator.Form> getFormEntitiesListForReports() throws DataAccessException;

	/**
	 * Unlike the neighbouring form-list methods, this declares Exception rather than
	 * DataAccessException, so callers must catch or rethrow Exception.
	 */
	public abstract List<com.zoho.creator.entitymodel.appcreator.Form> getSearchableFormsList() throws Exception;

	/**
	 * With no throws clause, implementations cannot let a checked exception escape. Because the
	 * element type is the raw HashMap, reading entries needs casts and gives unchecked warnings.
	 */
	public abstract List<HashMap> getViews(Long forms, boolean ispageBuilder);

	public abstract List<com.zoho.creator.entitymodel.appcreator.Html_Page> getHtmlPageEntitiesList() throws DataAccessException;
	
	public abstract List<com.zoho.creator.entitymodel.appcreator.Workflow_Page> getWorkflowPageEntitiesList() throws DataAccessException;
	
	public abstract List<com.zoho.creator.entitymodel.appcreator.ZCPages> getZCPageEntitiesList() throws DataAccessException;

	/**
	 * All three parameters are Long, so the compiler cannot catch a call that swaps formId, dbId
	 * and orgId; the order must be kept by hand.
	 */
	public abstract ZCSharedForm getZCSharedForm(Long formId, Long dbId, Long orgId) throws Exception;

	@Deprecated
	public abstract String getApplicationName();

	@Deprecated
	public abstract String getApplicationLinkName();

	@Deprecated
	public abstract String getApplicationDisplayName();

	@Deprecated
	public abstract Timestamp getCreationDate();

	@Deprecated
	public abstract int getScreenWidth();

	@Deprecated
	public abstract Long getFeatureProperty();

	/**
	 * The boxed Boolean return may be null; using it directly in an if or assigning it to a
	 * boolean unboxes it and throws NullPointerException in that case. This differs from isPublic,
	 * which returns a primitive.
	 */
	@Deprecated
	public abstract Boolean isAppPublic();

	/**
	 * Integer results, here and in getAppType and getStatus, carry the same unboxing rule as the
	 * Boolean getters.
	 */
	@Deprecated
	public abstract Integer getNewDefaultThemeType();

	@Deprecated
	public abstract Integer getAppType();

	@Deprecated
	public abstract String getDateFormat();

	@Deprecated
	public abstract String getTimeZone();

	@Deprecated
	public abstract boolean is24HourFormat();

	@Deprecated
	public abstract boolean isHideSearchBox();

	@Deprecated
	public abstract boolean isManagedApp();

	@Deprecated
	public abstract Integer getStatus();

	@Deprecated
	public abstract FnBeanEnums.UsageBucket getUsageBucket();

	@Deprecated
	public abstract boolean isDisabled();

	@Deprecated
	public abstract boolean isDeleted();

	@Deprecated
	public abstract boolean isIdle();

	@Deprecated
	public abstract boolean isEnabled();

	@Deprecated
	public abstract boolean isLocked();

	@Deprecated
	public abstract boolean isPublic();

	@Deprecated
	public abstract Boolean getIsAppPublic();

	@Deprecated
	public abstract int getSecLevel();

	@Deprecated
	public abstract boolean isSandboxApp();

	/**
	 * Values are typed Object, so each read needs a cast to the expected type.
	 */
	@Deprecated
	public abstract Map<String, Object> getAppDetailsMap();

	@Deprecated
	public abstract App_Layout_Config getAppLayoutConfigEntity(Long layoutConfigId) throws DataAccessException;

	@Deprecated
	public abstract Application_To_Layout getLayoutDetails() throws DataAccessException;

	@Deprecated
	public abstract int getDeviceLayoutType(int deviceType) throws DataAccessException;

	@Deprecated
	public abstract boolean isCustomLayoutPresent();

	/**
	 * Overload choice follows the argument type: getAppDeviceConfigEntity(2) binds to the int
	 * version, getAppDeviceConfigEntity(2L) boxes to Long and binds to the next one, and a literal
	 * null can only bind to the Long version.
	 */
	@Deprecated
	public abstract App_Device_Config getAppDeviceConfigEntity(int deviceType) throws DataAccessException;

	@Deprecated
	public abstract App_Device_Config getAppDeviceConfigEntity(Long deviceConfigId) throws DataAccessException;

	@Deprecated
	public abstract Iterator<Application_Section> getApplicationSectionItr(int deviceType) throws DataAccessException;

	/**
	 * This returns the same element type as getApplicationSectionItr, but as a List; the Iterator
	 * form is single-pass and cannot be re-read.
	 */
	@Deprecated
	public abstract List<Application_Section> getApplicationSectionList(int deviceType) throws DataAccessException;

	@Deprecated
	public abstract Application_Section getApplicationSectionEntity(Long sectionId) throws DataAccessException;

	/**
	 * Because a null literal fits both the String and Long overloads,
	 * getApplicationSectionWebEntity(null) does not compile without a cast.
	 */
	@Deprecated
	public abstract Application_Section getApplicationSectionWebEntity(String zc_ViewName) throws DataAccessException;

	@Deprecated
	public abstract Application_Section getApplicationSectionWebEntity(Long sectionConfig) throws DataAccessException;

	/**
	 * The String/int and Long/int overloads both take the int second, so only the first argument's
	 * type selects between them.
	 */
	@Deprecated
	public abstract Application_Section getApplicationSectionDeviceEntity(String zc_ViewName, int deviceConfig) throws DataAccessException;

	@Deprecated
	public abstract Application_Section getApplicationSectionDeviceEntity(Long sectionConfig, int deviceType) throws DataAccessException;

	/**
	 * Compared with getApplicationSectionEntity(Long), an int literal binds here and a long value
	 * binds there. An Integer object also lands here, because it unboxes to int and cannot convert
	 * to Long.
	 */
	@Deprecated
	public abstract Application_Section getApplicationSectionEntity(int deviceType) throws DataAccessException;

	/**
	 * Each row is a HashMap keyed by String with Object values, and the method declares the broad
	 * Exception.
	 */
	@Deprecated
	public abstract List<HashMap<String, Object>> getApplicationSection(int deviceType) throws Exception;

	@Deprecated
	public abstract Iterator<Section_Components> getSectionPageComponents(Long sectionId) throws DataAccessException;

	@Deprecated
	public abstract Iterator<Section_Components> getSectionComponents(Application_Section applicationSection) throws DataAccessException;

	@Deprecated
	public abstract Iterator<App_Themes> getThemes() throws DataAccessException;

	@Deprecated
	public abstract App_Themes getTheme(String themeType) throws DataAccessException;

	@Deprecated
	public abstract App_Themes getUsedThemeEntity() throws DataAccessException;

	/**
	 * Both parameters are int, so a call with themeId and deviceType swapped still compiles.
	 */
	@Deprecated
	public abstract App_Theme_Config getAppThemeConfigRow(int themeId, int deviceType) throws DataAccessException;

	@Deprecated
	public abstract Map<String, Object> getThemeProperties(int deviceType) throws DataAccessException;

	@Deprecated
	public abstract List<String> getAppIconDetails() throws Exception;

	@Deprecated
	public abstract Iterator<Tab_Layout> getOrderedTabLayouts() throws DataAccessException;
	
	@Deprecated
	public abstract List<Long> getPageIds() throws DataAccessException;
	
	/**
	 * A List argument selects this overload; the no-argument form above takes no filter.
	 */
	@Deprecated
	public abstract List<Long> getPageIds(List<String> componentLinkNames) throws DataAccessException;
	
	@Deprecated
	public abstract Application_Page getApplicationPageEntity(Long pageId) throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<Application_Page> getApplicationPage() throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<Application_Page> getApplicationPageSortedBySequenceNumber() throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<Page_Component> getOrderedPageComponents(Application_Page applicationPage) throws DataAccessException;
	
	@Deprecated
	public abstract Application_Page getApplicationPageEntity(String pageLinkName) throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<Page_Component> getPageComponents() throws DataAccessException;
	
	@Deprecated
	public abstract Page_Component getPageComponentEntity(String pageIdentifier) throws DataAccessException;
	
	@Deprecated
	public abstract Page_Component getPageComponentEntity(Long pageId) throws DataAccessException;
	
	@Deprecated
	public abstract Long getComponentId(String componentLinkName) throws DataAccessException;
	
	@Deprecated
	public abstract List<Long> getPageComponentIds() throws DataAccessException;
	
	@Deprecated
	public abstract String getPageComponentName(Long compId) throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<Page_Component> getPageComponents(Application_Page applicationPage) throws DataAccessException;
	
	/**
	 * Passing a literal null to getPageComponents is ambiguous between the Application_Page and
	 * Application_Section overloads. Note that this version declares Exception while the page
	 * version declares only DataAccessException.
	 */
	@Deprecated
	public abstract Iterator<Page_Component> getPageComponents(Application_Section section) throws Exception;
	
	@Deprecated
	public abstract Long getPageCompSectionId(Long compId, int deviceConfig) throws DataAccessException;
	
	/**
	 * The Long/int pair matches getPageCompSectionId, so both can be called with the same
	 * arguments.
	 */
	@Deprecated
	public abstract boolean isPageCompHidden(Long compId, int deviceConfig) throws DataAccessException;
	
	@Deprecated
	public abstract String getPageComponentDisplayName(Long compId) throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<Page_Component> getViewPageComponents() throws DataAccessException;
	
	@Deprecated
	public abstract List<Page_Component> getViewsAndReportsPageComps() throws DataAccessException;
	
	@Deprecated
	public abstract List<Page_Component> getPagesList() throws DataAccessException;
	
	@Deprecated
	public abstract String getPageComponentTypeName(Long componentId) throws DataAccessException;
	
	@Deprecated
	public abstract int getPageComponentType(Long compId) throws DataAccessException;
	
	/**
	 * A null literal here is ambiguous between this String overload and the Long one above, and
	 * both return a primitive int.
	 */
	@Deprecated
	public abstract int getPageComponentType(String componentLinkName) throws DataAccessException;
	
	/**
	 * A SortedSet iterates in the order set by its comparator or by natural ordering, not in
	 * insertion order.
	 */
	@Deprecated
	public abstract SortedSet<Page_Component> getNewPagesList() throws DataAccessException;
	
	@Deprecated
	public abstract List<Long> getPageComponentIds(List<String> pageLinkNames) throws DataAccessException;
	
	@Deprecated
	public abstract String getPageLinkName(Long pageId) throws DataAccessException;
	
	@Deprecated
	public abstract ZCView getPage(String pageLinkName) throws Exception;
	
	@Deprecated
	public abstract List<Long> getPageComponentIdsList(Long pageId) throws DataAccessException;
	
	@Deprecated
	public abstract boolean isPublicComp(Long componentId) throws Exception;
	
	@Deprecated
	public abstract Integer getSequenceNumber(Long componentId) throws DataAccessException;
	
	/**
	 * Keys iterate in sorted order. Under natural String ordering the sort is case-sensitive, so
	 * "B" comes before "a".
	 */
	@Deprecated
	public abstract SortedMap<String, String> getPages() throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<Page_Component> getStatefullForms() throws Exception;
	
	@Deprecated
	public abstract Iterator<Page_Component_Link> getPageComponentLinks() throws DataAccessException;
	
	/**
	 * The same name without arguments returns an Iterator, whereas this Long overload returns a
	 * single Page_Component_Link.
	 */
	@Deprecated
	public abstract Page_Component_Link getPageComponentLinks(Long linkId) throws DataAccessException;
	
@Deprecated
public abstract Iterator<com.zoho.creator.entitymodel.appcreator.Form> getFormEntities() throws DataAccessException;

@Deprecated
public abstract List<com.zoho.creator.entitymodel.appcreator.Form> getFormEntitiesList() throws DataAccessException;

@Deprecated
public abstract com.zoho.creator.metaobject.instance.ZCForm getForm(String formLinkName) throws Exception;


@Deprecated
public abstract boolean isForm(Long formId) throws DataAccessException;

@Deprecated
public abstract List<Long> getFormIds() throws DataAccessException;

@Deprecated
public abstract List<Long> getFormIdsWithThirdParty() throws DataAccessException;


@Deprecated
public abstract com.zoho.creator.metaobject.instance.ZCForm getFormFromFormID(Long formId) throws Exception;

@Deprecated
public abstract com.zoho.creator.metaobject.instance.ZCForm getForm(Long formId) throws Exception;

/**
 * Among the three getForm overloads, getForm(5) binds to Integer, getForm(5L) boxes to Long,
 * getForm("x") binds to String, and getForm(null) fails to compile as ambiguous.
 */
@Deprecated
public abstract com.zoho.creator.metaobject.instance.ZCForm getForm(Integer formId) throws Exception;

@Deprecated
public abstract Long getFormId(Long baseFormId, int formType) throws DataAccessException;

/**
 * This mirrors getFormId, with the Long argument and the shared int formType in the same
 * positions.
 */
@Deprecated
public abstract Long getBaseFormId(Long formId, int formType) throws DataAccessException;

@Deprecated
public abstract List<Long> getThirdPartyFormsIds() throws DataAccessException;

@Deprecated
public abstract List<Long> getVisibleThirdPartyFormIds() throws DataAccessException;

@Deprecated
public abstract List<Long> getHiddenThirdPartyFormIds() throws DataAccessException;

@Deprecated
public abstract Iterator<com.zoho.creator.metaobject.instance.ZCForm> getForms() throws Exception;

@Deprecated
public abstract Iterator<com.zoho.creator.metaobject.instance.ZCForm>  getStatelessForms() throws Exception;
 
@Deprecated
public abstract boolean isFormAvailableForSearch(Long formIdAsLong) throws Exception;

@Deprecated
public abstract List<Long> getReportIds() throws DataAccessException;

/**
 * Two exceptions are declared, so callers must handle MissingMetaObjectException as well as
 * DataAccessException.
 */
@Deprecated
public abstract com.zoho.creator.entitymodel.appcreator.AppCreator_Reports getAppCreatorReport(String reportLinkName) throws DataAccessException, MissingMetaObjectException;

@Deprecated
public abstract com.zoho.creator.entitymodel.appcreator.Shared_Analytics getSharedAnalyticsReport(Long analyticsRepId) throws DataAccessException;

@Deprecated
public abstract ZCAnalyticsReport getReport(String reportLinkName) throws Exception;

@Deprecated
public abstract List<com.zoho.creator.entitymodel.appcreator.AppCreator_Views> getViewEntitiesList() throws DataAccessException;

@Deprecated
public abstract List<com.zoho.creator.entitymodel.appcreator.AppCreator_Reports> getReportEntitiesList() throws DataAccessException;

/**
 * Like getReport(String), this returns ZCAnalyticsReport; a null literal argument is ambiguous
 * between the two.
 */
@Deprecated
public abstract ZCAnalyticsReport getReport(Long reportID) throws Exception;

/**
 * The parameter is a primitive long, so passing a Long that is null throws NullPointerException
 * during unboxing, before the method body runs; an int argument widens without error.
 */
@Deprecated
public abstract String getIconForReport(long reportIdAsLong);

@Deprecated
public abstract String getIconForZCReport(int reportType);

@Deprecated
public abstract com.zoho.creator.metaobject.ZCView getView(String viewLinkName) throws Exception;

/**
 * The getView overloads split on String versus Long in the same way as getReport.
 */
@Deprecated
public abstract com.zoho.creator.metaobject.ZCView getView(Long viewId) throws Exception;

@Deprecated
public abstract Iterator<com.zoho.creator.metaobject.ZCView> getViews() throws Exception;

@Deprecated
public abstract List<Long> getViewIds() throws DataAccessException;

@Deprecated
public abstract Iterator<com.zoho.creator.metaobject.ZCAnalyticsReport> getReports() throws Exception;

@Deprecated
public abstract List<Long> getSharedAnalyticsComponenet() throws DataAccessException;

/**
 * This and the next two methods return a boxed Boolean, which can be null and follows the unboxing
 * rule noted above.
 */
@Deprecated
public abstract Boolean hasHTMLPage(Long pageId) throws DataAccessException;

@Deprecated
public abstract Boolean hasWorkflowPage(Long pageId) throws DataAccessException;

@Deprecated
public abstract Boolean hasZCPages(Long pageId) throws DataAccessException;

@Deprecated
public abstract boolean isHtmlView(Long componentId) throws DataAccessException;

@Deprecated
public abstract ZCPage getZCPage(String pageLinkName) throws Exception;

/**
 * The getZCPage overloads follow the same String and Long split, including the ambiguity of a null
 * literal.
 */
@Deprecated
public abstract ZCPage getZCPage(Long pageId) throws Exception;

@Deprecated
public abstract Iterator<com.zoho.creator.entitymodel.appcreator.ZCPages> getZCPagesEntities() throws DataAccessException;

@Deprecated
public abstract Iterator<com.zoho.creator.entitymodel.appcreator.Html_Page> getHtmlPageEntities() throws DataAccessException;

@Deprecated
public abstract Boolean ishasNewPages() throws DataAccessException;

@Deprecated
public abstract ZCWorkflows getAppWorkflows(Long workflowId) throws Exception;

@Deprecated
public abstract ZCWorkflows getAppWorkflowsForExport(Long workflowId) throws Exception;

@Deprecated
public abstract Set<String> getApprovalForms() throws DataAccessException;

@Deprecated
public abstract App_Workflows getWorkflowtEntity(String workflowLinkName) throws DataAccessException;

@Deprecated
public abstract App_Workflows getWorkflowtEntity(Long workflowId) throws DataAccessException;

@Deprecated
public abstract Iterator<App_Workflows> getWorkflows() throws DataAccessException;

@Deprecated
public abstract App_Workflow_Events getWorkflowEventEntity(Long workflowId) throws DataAccessException;

/**
 * workflowType is a boxed Integer, so null compiles here, whereas getWorkflowsFromType takes a
 * primitive int.
 */
@Deprecated
public abstract Iterator<App_Workflows> getWorkflowsInSortedOrder(List<Long> formIDsList, Integer workflowType) throws DataAccessException;

@Deprecated
public abstract boolean hasWorkflows() throws DataAccessException;

@Deprecated
public abstract Iterator<App_Workflows> getWorkflows(List<Integer> workflowTypes) throws DataAccessException;

@Deprecated
public abstract List<String> getWorkflowNames() throws Exception;

@Deprecated
public abstract Iterator<App_Workflows> getWorkflowsFromType(int workflowType) throws DataAccessException;

/**
 * With a Long and two int arguments, getWorkflows(id, 1, 2) binds here rather than to the varargs
 * overload, because applicability without varargs is checked first.
 */
@Deprecated
public abstract Iterator<App_Workflows> getWorkflows(Long formId, int workflowType, int apiType) throws Exception;

/**
 * The call getWorkflows(id, 3) binds here. The call getWorkflows(id, Integer.valueOf(3)) also
 * binds here, since unboxing is tried before varargs.
 */
@Deprecated
public abstract Iterator<App_Workflows> getWorkflows(Long formId, int workFlowType) throws Exception;

/**
 * The raw List parameter accepts any element type without a compile-time check.
 */
@Deprecated
public abstract Iterator<App_Workflows> getWorkflowsForWFType(Long formId, List workflowTypes, int scriptType) throws Exception;

@Deprecated
public abstract Iterator<App_Workflows> getWorkflowsForWFType(Long formId, List workflowTypes) throws Exception;

/**
 * The call getWorkflows(id) binds to this single-argument form and returns an Iterator, never the
 * List from the varargs overload.
 */
@Deprecated
public abstract Iterator<App_Workflows> getWorkflows(Long formId) throws Exception;

@Deprecated
public abstract Iterator<App_Workflows> getRules(Long formId) throws Exception;

@Deprecated
public abstract List<Long> getSchedulesList(Long formId) throws Exception;

@Deprecated
public abstract List<Long> getEnabledSchedulesList(Long formId) throws Exception;

@Deprecated
public abstract ZCWorkflows getWorkflow(String fnName) throws Exception;

@Deprecated
public abstract ZCWorkflows getWorkflow(Long wfId) throws Exception;

@Deprecated
public abstract ZCSchedule getSchedule(Long schId) throws Exception;

/**
 * Given the overloads above, this varargs form is reached only with three or more workflow types
 * or with an explicit Integer array. Unlike the others, it returns a List rather than an Iterator.
 */
@Deprecated
public abstract List<App_Workflows> getWorkflows(Long formId, Integer... workflowTypes) throws DataAccessException, MissingMetaObjectException ;

@Deprecated
public abstract String getCompleteFunctionName(Long fnId) throws DataAccessException;

/**
 * Both parameters are Strings, so swapping fnName and fnNameSpace still compiles.
 */
@Deprecated
public abstract Custom_Workflow getFunctionRow(String fnName, String fnNameSpace) throws DataAccessException;

@Deprecated
public abstract String getFunctionNameSpace(Long fnId) throws DataAccessException;

@Deprecated
public abstract String getApplicationPropertyValue(int appProperty);

@Deprecated
public abstract boolean isDomainRestrictionEnabled();

@Deprecated
public abstract boolean isPermissionModelApp();

@Deprecated
public abstract String getLangaugeWithLogin();

@Deprecated
public abstract String getLangaugeWithoutLogin();

@Deprecated
public abstract boolean isCreator5App();

@Deprecated
public abstract boolean isDelugeScriptMigrated();

@Deprecated
public abstract boolean isScheduleMigrated();

@Deprecated
public abstract boolean isWorkflowV2Migrated();

@Deprecated
public abstract boolean isLanguageActive(String languageCode) throws Exception;

@Deprecated
public abstract Long getTranslationFileId(String languageCode) throws Exception;

@Deprecated
public abstract boolean hasLanguageTranslation() throws DataAccessException;

@Deprecated
public abstract Iterator<Application_Widgets> getWidgets() throws DataAccessException;

@Deprecated
public abstract Application_Widgets getWidget(Long widgetId) throws DataAccessException;

/**
 * getWidget(Long) and getWidget(String) follow the same null-literal ambiguity as the other
 * id/name pairs.
 */
@Deprecated
public abstract Application_Widgets getWidget(String widgetLinkName) throws DataAccessException;

/**
 * An int argument selects this overload, while the one without arguments returns the full
 * iterator.
 */
@Deprecated
public abstract Iterator<Application_Widgets> getWidgets(int widgetScope) throws DataAccessException;

@Deprecated
public abstract Customer_Portals getCustomerPortalEntity()throws DataAccessException;

@Deprecated
public abstract Long getCustomerPortalUserId()throws DataAccessException;

@Deprecated
public abstract String getChatScreenName();

/**
 * The Boolean here may be null, so it should be tested before it is unboxed.
 */
@Deprecated
public abstract Boolean getIsChatEnable();

@Deprecated
public abstract Long getEmbedId();

@Deprecated
public abstract Long getReportDBId();

@Deprecated
public abstract boolean hasSandboxApp() throws Exception;

@Deprecated
public abstract List<Backup_Details> getBackupEntitiesList() throws Exception;

/**
 * The result is an org.json JSONObject, and the method declares Exception.
 */
@Deprecated
public abstract JSONObject getPageComponentJSON() throws Exception;
}
