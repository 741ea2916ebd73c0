/*
 * Abstract metadata type for one application, built on ApplicationMetaImpl, that declares lookups
 * for the application's forms, views, reports, pages, sections, themes, workflows, functions,
 * languages and device layouts, leaving storage and fetching to subclasses. Only three methods
 * have bodies here. getBaseFormId and getThirdPartyFormsIds both go through the inherited
 * getAppComponentsDetails(). getDelugeAppVersion reads one key through the abstract
 * getApplicationPropertyValue. Most declarations are marked @Deprecated; the list getters at the
 * top, the device space block and the three concrete helpers are not. Calling code can therefore
 * reach the same data through deprecated and non-deprecated paths, so a change to one path may
 * need matching changes to the other.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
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
import com.zoho.creator.entitymodel.appcreator.Design_Component_Text;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Section_Design_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.Shared_Analytics;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.application.ApplicationMetaImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

import org.json.JSONObject;

/**
 * A concrete subclass must implement every abstract method below, deprecated ones included,
 * because getDelugeAppVersion calls the deprecated getApplicationPropertyValue.
 */
public abstract class ZCApplication extends ApplicationMetaImpl {

	/**
	 * Passes both arguments unchanged to the ApplicationMetaImpl constructor; a MetaException
	 * thrown there reaches the caller, and no state is set in this class.
	 */
	protected ZCApplication(Long zgid, boolean mirrorObject) throws MetaException {
		super(zgid,mirrorObject);
	}
	
	/**
	 * Non-deprecated entry points. Unlike most of the deprecated lookups further down, these
	 * declare MetaException, plain Exception or no checked exception, rather than
	 * DataAccessException.
	 */
	public abstract Collection<Page_Component> getViewsAndReports(Long userId) throws MetaException;

	public abstract List<Form> getFormEntitiesListWithThirdParty();

	public abstract List<Form> getFormEntitiesListForReports();

	public abstract List<Form> getSearchableFormsList();

	/**
	 * Returns raw HashMap elements, so nothing in this type fixes their keys or value types and
	 * callers must cast what they read; the permission flag is passed through to the
	 * implementation.
	 */
	public abstract List<HashMap> getViews(Long userId, boolean hasImportPermission) throws MetaException;

	public abstract List<Html_Page> getHtmlPageEntitiesList();
	
	public abstract List<Workflow_Page> getWorkflowPageEntitiesList();

	public abstract List<ZCPages> getZCPageEntitiesList();

	public abstract ZCAppResource getResource();

	/**
	 * Declares the broad Exception, so any caller has to catch or rethrow Exception itself, even
	 * though the other getters in this group are narrower.
	 */
	public abstract ZCSharedForm getZCSharedForm(Long id, Long formID, Long appID) throws Exception;
	
	/**
	 * Application-level attribute getters with no parameters and no checked exceptions.
	 * isAppPublic and getIsAppPublic return a boxed Boolean, while isPublic returns a primitive;
	 * auto-unboxing a null Boolean throws NullPointerException.
	 */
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
	
	@Deprecated
	public abstract Boolean isAppPublic();
	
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
	
	@Deprecated
	public abstract Map<String, Object> getAppDetailsMap();
	
	/**
	 * Layout and device configuration lookups; from here on, most deprecated getters throw
	 * DataAccessException.
	 */
	@Deprecated
	public abstract App_Layout_Config getAppLayoutConfigEntity(Long applicationId) throws DataAccessException ;
	
	@Deprecated
	public abstract Application_To_Layout getLayoutDetails() throws DataAccessException;
	
	@Deprecated
	public abstract int getDeviceLayoutType(int deviceType) throws DataAccessException;
	
	@Deprecated
	public abstract boolean isCustomLayoutPresent();
	
	/**
	 * Overloaded on int versus Long: a primitive int argument binds to the device-type version
	 * below, and a Long argument binds to the id version.
	 */
	@Deprecated
	public abstract App_Device_Config getAppDeviceConfigEntity(int deviceType) throws DataAccessException;
	
	@Deprecated
	public abstract App_Device_Config getAppDeviceConfigEntity(Long id) throws DataAccessException;
	
	/**
	 * Section lookups keyed by device type. The iterator and list forms take the same argument, so
	 * callers can choose single-pass iteration or indexed access.
	 */
	@Deprecated
	public abstract Iterator<Application_Section> getApplicationSectionItr(int deviceType) throws DataAccessException;

	@Deprecated
	public abstract List<Application_Section> getApplicationSectionList(int deviceType) throws DataAccessException;

	@Deprecated
	public abstract boolean hasApplicationSections(int deviceType) throws DataAccessException;

	/**
	 * getApplicationSectionEntity is overloaded on Long and primitive int. An id held in a Long
	 * selects this version, while an int such as a sequence number selects the int overload, so an
	 * accidental int id would silently query by sequence.
	 */
	@Deprecated
	public abstract Application_Section getApplicationSectionEntity(Long sectionId)throws DataAccessException;

	/**
	 * Web-section lookup by name or by id; the device variants below take the same keys plus a
	 * device type.
	 */
	@Deprecated
	public abstract Application_Section getApplicationSectionWebEntity(String sectionName) throws DataAccessException;
	@Deprecated
	public abstract Application_Section getApplicationSectionWebEntity(Long sectionId) throws DataAccessException;
	@Deprecated
	public abstract Application_Section getApplicationSectionDeviceEntity(String sectionName, int deviceType) throws DataAccessException;
	@Deprecated
	public abstract Application_Section getApplicationSectionDeviceEntity(Long sectionId, int deviceType) throws DataAccessException;
	
	@Deprecated
	public abstract Application_Section getApplicationSectionEntity(int sequenceNumber) throws DataAccessException;

	/**
	 * Raw map list again, and unlike its neighbours it declares the broad Exception.
	 */
	@Deprecated
	public abstract List<HashMap<String, Object>> getApplicationSection(int deviceViewdType) throws Exception;
	
	/**
	 * Both methods return Section_Components iterators: one is keyed by a section id, the other by
	 * an already loaded section entity.
	 */
	@Deprecated
	public abstract Iterator<Section_Components> getSectionPageComponents(Long sectionId) throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<Section_Components> getSectionComponents(Application_Section applicationSectionEntity) throws DataAccessException;

	
	/**
	 * Theme lookups. Themes are addressed by name here and by int id in the config and property
	 * getters below.
	 */
	@Deprecated
	public abstract Iterator<App_Themes> getThemes() throws DataAccessException;

	@Deprecated
	public abstract App_Themes getTheme(String themeName) throws DataAccessException;

	@Deprecated
	public abstract App_Themes getUsedThemeEntity() throws DataAccessException;

	@Deprecated
	public abstract App_Theme_Config getAppThemeConfigRow(int themeId, int forGalleyImage) throws DataAccessException;

	@Deprecated
	public abstract Map<String, Object> getThemeProperties(int themeId) throws DataAccessException;

	/**
	 * Declares Exception rather than DataAccessException, unlike the other theme getters.
	 */
	@Deprecated
	public abstract Map<String, String> getAppIconDetails() throws Exception;
	
	@Deprecated
	public abstract Iterator<Tab_Layout> getOrderedTabLayouts()throws DataAccessException;

	
	/**
	 * With no argument this returns the ids of all pages; the overload narrows the result to the
	 * given page names.
	 */
	@Deprecated
	public abstract List<Long> getPageIds() throws DataAccessException;

	@Deprecated
	public abstract List<Long> getPageIds(List<String> pageNames) throws DataAccessException;
	
	/**
	 * getApplicationPageEntity is overloaded on Long id and String name, and passing a literal
	 * null argument to it does not compile because the call is ambiguous.
	 */
	@Deprecated
	public abstract Application_Page getApplicationPageEntity(Long pageId) throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<Application_Page> getApplicationPage() throws DataAccessException;

	@Deprecated
	public abstract Iterator<Application_Page> getApplicationPageSortedBySequenceNumber()throws DataAccessException;
	
	/**
	 * Takes a loaded page entity. getPageComponents(Application_Page) further down has the same
	 * parameter, but this method's name marks its result as ordered.
	 */
	@Deprecated
	public abstract Iterator<Page_Component> getOrderedPageComponents(Application_Page applicationPage) throws DataAccessException;
	
	@Deprecated
	public abstract Application_Page getApplicationPageEntity(String apgeName) throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<Page_Component> getPageComponents() throws DataAccessException;

	/**
	 * getPageComponentEntity is overloaded on String name and Long id, so a literal null argument
	 * is ambiguous here as well.
	 */
	@Deprecated
	public abstract Page_Component getPageComponentEntity(String pageComponentName) throws DataAccessException ;
	
	@Deprecated
	public abstract Page_Component getPageComponentEntity(Long componentId) throws DataAccessException;
	
	/**
	 * Returns Page Component ID if a page component entity with given name exists without which returns -1.
	 *  
	 * @param componentName
	 * @return componentId 
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract Long getComponentId(String componentName) throws DataAccessException;

	@Deprecated
	public abstract List<Long> getPageComponentIds() throws DataAccessException;

	@Deprecated
	public abstract String getPageComponentName(Long componentId) throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<Page_Component> getPageComponents(Application_Page applicationPage) throws DataAccessException;

	/**
	 * This section-based overload declares Exception, while the page-based overload just above
	 * declares only DataAccessException.
	 */
	@Deprecated
	public abstract Iterator<Page_Component> getPageComponents(Application_Section applicationSectionEntity) throws Exception;

	/**
	 * Resolves a section id from a section component id for the given device view type.
	 */
	@Deprecated
	public abstract Long getPageCompSectionId(Long sectionCompId, int deviceViewdType) throws Exception;

	@Deprecated
	public abstract boolean isPageCompHidden(Long pageCompId, int deviceType) throws DataAccessException;

	@Deprecated
	public abstract String getPageComponentDisplayName(Long componentId) throws DataAccessException;

	@Deprecated
	public abstract Iterator<Page_Component> getViewPageComponents() throws DataAccessException;
	@Deprecated
	public abstract List<Page_Component> getViewsAndReportsPageComps() throws DataAccessException;
	@Deprecated
	public abstract List<Page_Component> getPagesList() throws DataAccessException;
	
	//to check whether the page component is section or form_link_page
	@Deprecated
	public abstract String getPageComponentTypeName(Long componentId) throws DataAccessException;
	/**
	 * Two numeric type lookups, keyed by component id or by name, next to the String-valued
	 * getPageComponentTypeName above.
	 */
	@Deprecated
	public abstract int getPageComponentType(Long componentId) throws DataAccessException;
	@Deprecated
	public abstract int getPageComponentType(String componentName) throws DataAccessException;

	
	/**
	 * Returns a SortedSet, so iteration follows the set's own ordering and callers need no extra
	 * sort.
	 */
	@Deprecated
	public abstract SortedSet<Page_Component> getNewPagesList() throws DataAccessException;

	@Deprecated
	public abstract List<Long> getPageComponentIds(List<String> pageComponentsNames) throws DataAccessException;

	/**
	 * Returns a ZCView even though the lookup is by page name.
	 */
	@Deprecated
	public abstract ZCView getPage(String pageName) throws Exception;
	
	@Deprecated
	public abstract List<Long> getPageComponentIdsList(Long permissionId) throws DataAccessException;

	@Deprecated
	public abstract boolean isPublicComp(Long pageComponentNo) throws Exception;

	@Deprecated
	public abstract Integer getSequenceNumber(Long pageComponentno) throws DataAccessException;

	/**
	 * Returns a SortedMap, so its keys iterate in ascending order.
	 */
	@Deprecated
	public abstract SortedMap<String, String> getPages() throws DataAccessException;

	@Deprecated
	public abstract Iterator<Page_Component> getStatefullForms() throws Exception;

	/**
	 * Overloaded on arity: with no argument it returns an iterator over all links, and with a
	 * component id it returns one link entity.
	 */
	@Deprecated
	public abstract Iterator<Page_Component_Link> getPageComponentLinks() throws DataAccessException;

	@Deprecated
	public abstract Page_Component_Link getPageComponentLinks(Long componentId) throws DataAccessException;
	
	/**
	 * The same form entities are exposed as an iterator and as a list.
	 */
	@Deprecated
	public abstract Iterator<Form> getFormEntities() throws DataAccessException;

	@Deprecated
	public abstract List<Form> getFormEntitiesList() throws DataAccessException;
	
	/**
	 * getForm has three overloads, on String, Long and Integer. getForm(5) with an int literal
	 * boxes to Integer and binds to the uniquePageCompID version, never to the Long one.
	 * getForm(5L) binds to the Long version, and getForm(null) is ambiguous and does not compile.
	 */
	@Deprecated
	public abstract ZCForm getForm(String formName) throws Exception;

	@Deprecated
	public abstract boolean isForm(Long pageElementIDNo) throws DataAccessException;
	
	@Deprecated
	public abstract List<Long> getFormIds() throws DataAccessException;
	
	// returns the non deleted form ids present in the application
	@Deprecated
	public abstract List<Long> getFormIdsWithThirdParty() throws DataAccessException;

	/**
	 * Base form of a view (componentType 3) or, for any other type, of a report; null when the
	 * component has none.
	 */
	public Long getBaseFormId(Long componentId, int componentType) throws DataAccessException {
		// getAppComponentsDetails() is called elsewhere in this class without a try, so the
		// MetaException caught here comes from the two base-form lookups themselves.
		try {
			// Only 3 selects the view lookup. Any other value, for example 2 or 7, goes to the
			// report lookup, since no other type is checked.
			if (componentType == 3) {
				return getAppComponentsDetails().getBaseFormIdForView(componentId);
			}
			return getAppComponentsDetails().getBaseFormIdForReport(componentId);
		} catch (MetaException e) {
			// The MetaException is passed to DataAccessException's constructor, so the method
			// keeps the same checked exception as the deprecated lookups around it.
			throw new DataAccessException(e);
		}
	}
	
	/**
	 * Same parameter shape as getForm(Long) below, under a different name; callers must pick the
	 * method, since overload resolution cannot separate them.
	 */
	@Deprecated
	public abstract ZCForm getFormFromFormID(Long pageComponentId) throws Exception;
	
	@Deprecated
	public abstract ZCForm getForm(Long pageComponentId) throws Exception;

	@Deprecated
	public abstract ZCForm getForm(Integer uniquePageCompID) throws Exception;
	
	@Deprecated
	public abstract List<Long> getVisibleThirdPartyFormIds() throws DataAccessException;

	@Deprecated
	public abstract Iterator<ZCForm> getForms() throws Exception;

	@Deprecated
	public abstract Iterator<ZCForm> getStatelessForms() throws Exception;

	@Deprecated
	public abstract boolean isFormAvailableForSearch(Long useridno) throws Exception;

	/**
	 * Report lookups. getAppCreatorReport also declares MissingMetaObjectException, so callers
	 * must handle both checked exceptions.
	 */
	@Deprecated
	public abstract List<Long> getReportIds() throws DataAccessException;

	@Deprecated
	public abstract AppCreator_Reports getAppCreatorReport(String rptLinkName)throws DataAccessException, MissingMetaObjectException;
	
	@Deprecated
	public abstract Shared_Analytics getSharedAnalyticsReport(Long rptsharelinkNo)throws DataAccessException;

	/**
	 * getReport is overloaded on String link name and Long number, matching the getView pair
	 * below.
	 */
	@Deprecated
	public abstract ZCAnalyticsReport getReport(String rptLinkName) throws Exception;

	@Deprecated
	public abstract List<AppCreator_Views> getViewEntitiesList() throws DataAccessException ;
	
	@Deprecated
	public abstract List<AppCreator_Reports> getReportEntitiesList() throws DataAccessException ;
	
	@Deprecated
	public abstract ZCAnalyticsReport getReport(Long rptLinkNo)throws Exception;
	
	/**
	 * The two icon getters take different primitive widths, long and int, and do not overload each
	 * other.
	 */
	@Deprecated
	public abstract String getIconForReport(long type);
	@Deprecated
	public abstract String getIconForZCReport(int type);

	@Deprecated
	public abstract ZCView getView(String viewName) throws Exception;

	@Deprecated
	public abstract ZCView getView(Long view_ID)throws Exception;
	
	@Deprecated
	public abstract Iterator<ZCView> getViews() throws Exception;
	
	@Deprecated
	public abstract List<Long> getViewIds() throws DataAccessException;

	@Deprecated
	public abstract Iterator<ZCAnalyticsReport> getReports() throws Exception;
	
	@Deprecated
	public abstract List<Long> getSharedAnalyticsComponenet() throws DataAccessException;
	
	/**
	 * These three checks return boxed Boolean, unlike isHtmlView, which returns a primitive.
	 */
	@Deprecated
	public abstract Boolean hasHTMLPage(Long pageComponentNumber) throws DataAccessException;
	
	@Deprecated
	public abstract Boolean hasWorkflowPage(Long pageComponentNumber) throws DataAccessException;
	
	@Deprecated
	public abstract Boolean hasZCPages(Long pageComponentNumber) throws DataAccessException;
	
	@Deprecated
	public abstract boolean isHtmlView(Long pageComponentLinkNo) throws DataAccessException;

	@Deprecated
	public abstract ZCPage getZCPage(String pageName) throws Exception;

	@Deprecated
	public abstract ZCPage getZCPage(Long pageEntityNo) throws Exception;

	@Deprecated
	public abstract Iterator<ZCPages> getZCPagesEntities() throws DataAccessException;

	@Deprecated
	public abstract Iterator<Html_Page> getHtmlPageEntities() throws DataAccessException;

	@Deprecated
	public abstract Boolean ishasNewPages() throws DataAccessException;
	
	/**
	 * Workflow and schedule lookups. Several are keyed by an explicit application id and declare
	 * the broad Exception.
	 */
	@Deprecated
	public abstract ZCWorkflows getAppWorkflows(Long appID) throws Exception;

	@Deprecated
	public abstract ZCWorkflows getAppWorkflowsForExport(Long appID) throws Exception;

	@Deprecated
	public abstract Set<String> getApprovalForms() throws DataAccessException;

	/**
	 * getWorkflowtEntity is overloaded on String name and Long key; a literal null argument is
	 * ambiguous.
	 */
	@Deprecated
	public abstract App_Workflows getWorkflowtEntity(String workflowreportName) throws DataAccessException;
	
	@Deprecated
	public abstract App_Workflows getWorkflowtEntity(Long workflowId_PKNo) throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<App_Workflows> getWorkflows()throws DataAccessException;
	
	@Deprecated
	public abstract App_Workflow_Events getWorkflowEventEntity(Long eventPKNo) throws DataAccessException;

	/**
	 * Takes a list of ids together with a single Integer type number.
	 */
	@Deprecated
	public abstract Iterator<App_Workflows> getWorkflowsInSortedOrder(List<Long> wftypetobefetched,Integer workflow_type_no) throws DataAccessException;

	@Deprecated
	public abstract boolean hasWorkflows() throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<App_Workflows> getWorkflows(List<Integer> wfTypeDetails) throws DataAccessException;
	
	@Deprecated
	public abstract List<String> getWorkflowNames() throws Exception;

	@Deprecated
	public abstract Iterator<App_Workflows> getWorkflowsFromType(int type) throws DataAccessException;
	
	@Deprecated
	public abstract Iterator<App_Workflows> getWorkflows(Long appId, int subtype, int type) throws Exception;

	@Deprecated
	public abstract Iterator<App_Workflows> getWorkflows(Long uid, int type) throws Exception;

	/**
	 * Both overloads take a raw List, so element types are not checked at compile time.
	 */
	@Deprecated
	public abstract Iterator<App_Workflows> getWorkflowsForWFType(Long appPrimaryKey,List App_Workflow_Ids,int workflowsubtype) throws Exception;

	@Deprecated
	public abstract Iterator<App_Workflows> getWorkflowsForWFType(Long appPrimaryKey,List App_Workflow_Ids) throws Exception;
	
	@Deprecated
	public abstract Iterator<App_Workflows> getWorkflows(Long appID) throws Exception;

	@Deprecated
	public abstract Iterator<App_Workflows> getRules(Long appID) throws Exception;

	@Deprecated
	public abstract List<Long> getSchedulesList(Long appID) throws Exception;
	
	@Deprecated
	public abstract List<Long> getEnabledSchedulesList(Long appPrimaryKey) throws Exception;

	@Deprecated
	public abstract ZCWorkflows getWorkflow(String workflowreportName) throws Exception;
	
	@Deprecated
	public abstract ZCWorkflows getWorkflow(Long workFlow_ID) throws Exception;

	@Deprecated
	public abstract ZCSchedule getSchedule(Long schedulePKno) throws Exception;

	/**
	 * The only getWorkflows that returns a List; the others return iterators. Because of varargs,
	 * getWorkflows(id, 3) binds to the (Long, int) overload and getWorkflows(id, 3, 4) to the
	 * (Long, int, int) one, so only three or more type arguments, or an explicit Integer array,
	 * reach this version.
	 */
	@Deprecated
	public abstract List<App_Workflows> getWorkflows(Long appPKNo , Integer ... workflowType) throws DataAccessException, MissingMetaObjectException ;

	/**
	 * Function lookups by id, by names, and by uid.
	 */
	@Deprecated
	public abstract String getCompleteFunctionName(Long functionID) throws DataAccessException;
	
	@Deprecated
	public abstract Custom_Workflow getFunctionRow(String functionName, String completeFunctionName) throws DataAccessException;
	
	@Deprecated
	public abstract String getFunctionNameSpace(Long uid) throws DataAccessException ;

	/**
	 * Property lookup by int key. getDelugeAppVersion depends on it, so what it returns for a
	 * missing key is what that helper returns too.
	 */
	@Deprecated
	public abstract String getApplicationPropertyValue(int applicationPropertyNo);
	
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
	
	/**
	 * The language checks declare the broad Exception, while hasLanguageTranslation narrows to
	 * DataAccessException.
	 */
	@Deprecated
	public abstract boolean isLanguageActive(String languageCode) throws Exception;
	
	@Deprecated
	public abstract Long getTranslationFileId(String languageCode) throws Exception;
	
	@Deprecated
	public abstract boolean hasLanguageTranslation() throws DataAccessException;
	
	/**
	 * Single-entity lookups for a widget and a customer portal.
	 */
	@Deprecated
	public abstract Application_Widgets getWidget(Long widgetId) throws DataAccessException;
	
	@Deprecated
	public abstract Customer_Portals getCustomerPortalEntity() throws DataAccessException;
	
	@Deprecated
	public abstract Long getCustomerPortalUserId() throws DataAccessException;

	/**
	 * Attribute getters without checked exceptions; getIsChatEnable returns a boxed Boolean that
	 * may need a null check before unboxing.
	 */
	@Deprecated
	public abstract String getChatScreenName();

	@Deprecated
	public abstract Boolean getIsChatEnable();

	@Deprecated
	public abstract Long getEmbedId();

	@Deprecated
	public abstract Long getReportDBId();
	
	/**
	 * Sandbox, backup and page-component JSON getters, all declaring Exception.
	 */
	@Deprecated
	public abstract boolean hasSandboxApp() throws Exception;
	
	@Deprecated
	public abstract List<Backup_Details> getBackupEntitiesList() throws Exception;

	@Deprecated
	public abstract JSONObject getPageComponentJSON() throws Exception;

	/**
	 * Non-deprecated device layout lookups, all declaring Exception. By their parameter names the
	 * signatures chain: an application id leads to spaces, a space number to sections, a section
	 * number to components, and a component to page, system or design entities. Several are
	 * overloaded: one Long, or one Long plus a second Long or String key.
	 */
	public abstract Iterator<App_Device_Space> getAppDeviceSpaceEntities(Long applicationId)throws Exception;
	public abstract Iterator<App_Device_Space> getAppDeviceVisibleSpaceEntities(Long applicationId)throws Exception;
	public abstract App_Device_Space getAppDeviceInventorySpaceEntity(Long applicationId) throws Exception;
	public abstract App_Device_Space getAppDeviceSpaceEntity(Long spaceNo) throws Exception;
	public abstract App_Device_Space getAppDeviceDefaultSpaceEntity(Long applicationId) throws Exception;
	public abstract App_Device_Icon_Properties getAppDeviceIconProperties(Long appDeviceConfigId)throws Exception;
	public abstract Iterator<App_Device_Space_Section> getAppDeviceSpaceSectionEntities(Long spaceNo)throws Exception;
	public abstract Iterator<App_Device_Section_Component> getAppDeviceSectionComponentEntities(Long sectionNo)throws Exception;
	public abstract Section_Page_Component getAppDeviceSectionPageComponentEntity(Long appDeviceSectionComponentNo)throws Exception;
	public abstract Section_Page_Component getAppDeviceSectionPageComponentEntity(Long appDeviceSectionComponentId, Long appDeviceSectionId)throws Exception;
	public abstract Section_System_Component getAppDeviceSectionSystemComponentEntity(Long appDeviceSectionComponentNo)throws Exception;
	public abstract Section_System_Component getAppDeviceSectionSystemComponentEntity(Long appDeviceSectionComponentId, Long appDeviceSectionId) throws Exception;
	/**
	 * Overloaded on String name and Long number; a literal null argument does not compile.
	 */
	public abstract System_Component getAppDeviceSystemComponentEntity(String systemCompName)throws Exception;
	public abstract System_Component getAppDeviceSystemComponentEntity(Long systemComponentNo)throws Exception;
	public abstract Section_Design_Component getAppDeviceSectionDesignComponentEntity(Long systemComponentNo)throws Exception;
	public abstract Design_Component_Text getAppDeviceDesignComponentTextEntity(Long designCompNo)throws Exception;
	public abstract App_Device_Section_Component getAppDeviceSectionComponentEntity(Long appDeviceSectionComponentNo)throws Exception;
	public abstract App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long appDeviceSpaceSectionNo)throws Exception;
	public abstract App_Device_Space getAppDeviceSpaceEntity(Long appDeviceConfigId, String spacename)throws Exception;
	public abstract App_Device_Space_Section getAppDeviceSpaceSectionEntity(Long appDeviceSpaceNo, String sectionid)throws Exception;
	

	/**
	 * The deluge version the application's script declares, kept as an application property.
	 */
	public String getDelugeAppVersion() {
		// Goes through the deprecated getApplicationPropertyValue, so that method must stay
		// implemented for this helper to return anything.
		return getApplicationPropertyValue(ApplicationProperties.DELUGE_APP_VERSION);
	}

	public List<Long> getThirdPartyFormsIds() {
		// A new list on each call, so callers may change it without touching shared state. If
		// there are no third-party forms, the result is empty rather than null.
		List<Long> thirdPartyFormIds = new ArrayList<Long>();
		// getAppComponentsDetails() needs no try here, so it declares no checked exception, and
		// this method declares none either.
		Iterator<Third_Party_Form> thirdPartyForms = getAppComponentsDetails().getThirdPartyForms();
		while (thirdPartyForms.hasNext()) {
			// One element per iterated form, in iterator order, with duplicates kept. Forms with
			// ids 11 and 12 give [11, 12], and a null id is stored as a null element because
			// ArrayList accepts null.
			thirdPartyFormIds.add(thirdPartyForms.next().getThirdPartyFormId());
		}
		return thirdPartyFormIds;
	}
}
