/*
 * Collects what a page or a page panel preset depends on, and scans whole mapping tables to link
 * applications to the applications their pages reference. For a single component, fillDependency
 * hands off to a page walker or a preset walker. The walker queries PageQueryUtil for each kind of
 * reference and records each one in the DependencyHolder under the app that owns it. Each get*Deps
 * method reads one table, resolves both ends to app ids through the caller's page-to-app map, and
 * folds the pair into a shared map. The rest rename or delete pages and presets by link name.
 */
package com.zoho.creator.page.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.UIHubUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Form_Comp_In_ZCPage;
import com.zoho.creator.entitymodel.appcreator.Function_In_ZCPage;
import com.zoho.creator.entitymodel.appcreator.Page_Panel_Preset_Criteria;
import com.zoho.creator.entitymodel.appcreator.Page_Widget_Param_Form_Component_Value;
import com.zoho.creator.entitymodel.appcreator.Panel_Preset_In_ZCPage;
import com.zoho.creator.entitymodel.appcreator.Workflow_In_Function;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.ADLMDependencyUtil;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.page.object.PageDataManager;
import com.zoho.creator.page.query.PageQueryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Has no state apart from the logger; every method writes its results into the DependencyHolder or
 * into maps the caller creates and passes in.
 */
public class PagesADLMDependencyUtil {

	/**
	 * Shared logger for the per-row INFO traces written by the table-scan methods below.
	 */
	private static Logger logger = Logger.getLogger(PagesADLMDependencyUtil.class.getName());

	/**
	 * This method is for filling the dependencies of a page or a page panel preset.
	 * 
	 * @param dependencyHolderObj The DependencyHolder Object which is for passing the
	 *                            parameter and storing the dependencies.
	 * @throws Exception
	 */

	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {

		// Only PAGE and PAGEPANELPRESET are handled; a holder of any other type returns without
		// anything being added.
		if (dependencyHolderObj.getType() == CreatorComponentType.PAGE) {
			fillPageDependency(dependencyHolderObj);
		}
		else if (dependencyHolderObj.getType() == CreatorComponentType.PAGEPANELPRESET) {
			fillPanelPresetDependency(dependencyHolderObj);
		}
	}

	private static void fillPageDependency(DependencyHolder dependencyHolderObj) throws Exception {
		// The holder's component id is the page id here. The local appId starts as the page's own
		// app but is reassigned inside the loops below to whichever app owns each referenced item.
		// That is why later steps read dependencyHolderObj.getAppId() again instead of this
		// variable.
		Long compId = dependencyHolderObj.getComponentId();
		Long appId = dependencyHolderObj.getAppId();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcapp = mmb.getApplication(appId);
		ZCPage page = mmb.getZCPage(compId);
		// Sections are looked up by layout kind: 1 is recorded as SECTION, 2 as MOBILESECTION and
		// 3 as TABLETSECTION. The mobile and tablet sections are added only when the page has one.
		Long webSectionId = zcapp.getPageCompSectionId(compId, 1);
		dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.SECTION, webSectionId);
		Long phnSectionId = zcapp.getPageCompSectionId(compId, 2);
		if (phnSectionId != null) {
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.MOBILESECTION, phnSectionId);
		}
		Long tabSectionId = zcapp.getPageCompSectionId(compId, 3);
		if (tabSectionId != null) {
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.TABLETSECTION, tabSectionId);
		}

		// Each preset used on the page is recorded under the appId stored in its preset data, so a
		// preset owned by another app is attributed to that app and not to the page's app.
		Set<Long> presetIds = PageQueryUtil.getUsedPresetComps(compId);
		Iterator itr = presetIds.iterator();
		Long presetId = null;
		while (itr.hasNext()) {
			presetId = (Long) itr.next();
			JSONObject presetData = PagePresetUtil.getPanelPresetData(presetId);
			appId = presetData.getLong("appId");
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.PAGEPANELPRESET, presetId);
		}
		// Functions are likewise recorded under the app that owns each function, looked up per id
		// through AppCreatorUtil.
		Set<Long> functionIds = PageQueryUtil.getUsedFunctionComps(compId);
		Long functionId = null;
		Iterator itr1 = functionIds.iterator();
		while (itr1.hasNext()) {
			functionId = (Long) itr1.next();
			appId = AppCreatorUtil.getAppIdForFunctionId(functionId);
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FUNCTION, functionId);
		}

		Set<Long> formCompInZCPage = PageQueryUtil.getUsedFormComps(compId);
		Set<Long> formCompInZCPageWidget = PageQueryUtil.getFormCompsUsedInPageWidgets(compId);
		// Fields placed directly on the page and fields passed as widget parameters are merged
		// into one set, so a field used both ways is visited once.
		formCompInZCPage.addAll(formCompInZCPageWidget);
		Long formFieldId = null;
		Iterator itr2 = formCompInZCPage.iterator();
		while (itr2.hasNext()) {
			formFieldId = (Long) itr2.next();
			ZCFormField field = (ZCFormField) (Object) mmb.getFormField(formFieldId);
			ZCForm form = field.getForm();
			// Fields of a third-party form that the user did not add as an integration form are
			// skipped entirely: neither the form nor the field is recorded. Example:
			// isThirdpartyForm true and isUserAddedIntegrationForm false gives isHiddenForm true,
			// so nothing is added.
			Boolean isHiddenForm = form.isThirdpartyForm() && !form.isUserAddedIntegrationForm();
			if (!isHiddenForm) {
				appId = form.getApplicationMeta().getApplicationId();
				Long formId = form.getFormId();
				// The parent form is added before its field, and both are tied to the form's own
				// application.
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, formId);
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, formFieldId);
			}
		}
		Set<Long> pageCompInZCPage = PageQueryUtil.getUsedPageComps(compId);
		Set<Long> pageCompInZCPageWidget = PageQueryUtil.getPageCompsUsedInPageWidgets(compId);
		// Components embedded in the layout and those passed as widget parameters are merged the
		// same way before classification.
		pageCompInZCPage.addAll(pageCompInZCPageWidget);
		// A UI block anywhere on the page makes the page depend on the UI hub project of the
		// holder's own app, not of any referenced app.
		if (PageQueryUtil.isUIBlockPresentInPage(compId)) {
			dependencyHolderObj.addReflectiveComponent(dependencyHolderObj.getAppId(), CreatorComponentType.UIHUB,UIHubUtil.getAppStudioProjectId(dependencyHolderObj.getAppId()));
		}
		Long pageCompId = null;
		Iterator itr3 = pageCompInZCPage.iterator();
		while (itr3.hasNext()) {
			pageCompId = (Long) itr3.next();
			// The owning application is read from the WebApplication row of the component's app
			// details, then loaded so its component catalogue can classify the id.
			DataObject dobj = AppCreatorUtil.getAppDetailsForCompId(pageCompId);
			Row row = dobj.getRow("WebApplication");
			appId = (Long) row.get("APPLICATION_ID");
			zcapp = mmb.getApplication(appId);
			// Classification tries form, page, report and view in that order, and the first match
			// wins. An id that matches none of them is not recorded.
			if (zcapp.getAppComponentsDetails().isForm(pageCompId)) {
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, pageCompId);
			}
			else if (zcapp.getAppComponentsDetails().isPage(pageCompId)) {
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.PAGE, pageCompId);
			}
			else if (zcapp.getAppComponentsDetails().isReport(pageCompId)) {
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.REPORT, pageCompId);
			}
			else if (zcapp.getAppComponentsDetails().isView(pageCompId)) {
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.VIEW, pageCompId);
			}
		}
		// Each HTML script element is resolved to its workflow id against the page object loaded
		// at the start. Variable references are filled per workflow here, while function
		// references for all of them are gathered in one call below.
		Set<Long> scriptCompsInZCPage = PageQueryUtil.getUsedScriptComps(compId);
		Set<Long> scriptCompWorkflowIds = new HashSet<Long>();
		PageDataManager pageDataManager = new PageDataManager();
		Long workflowId = null;
		for (Long scriptCompId : scriptCompsInZCPage) {
			workflowId = pageDataManager.getWorkFlowIdForScriptElement(scriptCompId, page);
			scriptCompWorkflowIds.add(workflowId);
			ReferenceUtil.fillVariableDependency(dependencyHolderObj, workflowId);
		}

		Map<String, List<Object>> functionsInSnippets = new HashMap<String, List<Object>>();
		// The map goes in empty to fillDelugeWorkflowDependency and is then handed to
		// addWFDependenciesToHolder, so whatever the first call collects for these workflows is
		// what reaches the holder. The set is converted because that call takes a List.
		WorkflowReferenceUtil.fillDelugeWorkflowDependency(functionsInSnippets, scriptCompWorkflowIds.stream().collect(Collectors.toList()));
		WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyHolderObj, functionsInSnippets);

		// Criteria used on the page are workflow ids. They go through the same two-step collection
		// with a fresh map, so snippet and criteria results reach the holder separately.
		Set<Long> criteriaCompsInZCPage = PageQueryUtil.getUsedCriteriaComps(compId);
		Map<String, List<Object>> functionsInCriteria = new HashMap<String, List<Object>>();
		WorkflowReferenceUtil.fillDelugeWorkflowDependency(functionsInCriteria, criteriaCompsInZCPage.stream().collect(Collectors.toList()));
		WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyHolderObj, functionsInCriteria);
		
		// Wrapped widgets and extension configurations are recorded under the holder's own app id.
		Set<Long> widgetInZCPage = PageQueryUtil.getWrappedWidgetsInPage(compId);
		Iterator itr4 = widgetInZCPage.iterator();
		while(itr4.hasNext()) {
			dependencyHolderObj.addReflectiveComponent(dependencyHolderObj.getAppId(), CreatorComponentType.WIDGET, (Long) itr4.next());
		}
		
		Set<Long> extensionWidgetInZCPage = PageQueryUtil.getWrappedExtensionsInPage(compId);
		Iterator itr5 = extensionWidgetInZCPage.iterator();
		while(itr5.hasNext()) {
			dependencyHolderObj.addReflectiveComponent(dependencyHolderObj.getAppId(), CreatorComponentType.EXTENSION_CONFIGURATION, (Long) itr5.next()); 
		}
		// Variable dependencies of the criteria workflows are filled inside a lambda, which cannot
		// throw a checked exception, so any failure is rethrown wrapped in a RuntimeException. The
		// first failure stops the remaining criteria ids and escapes fillDependency unchecked.
		criteriaCompsInZCPage.stream().forEach(wfId -> {
			try {
				ReferenceUtil.fillVariableDependency(dependencyHolderObj, wfId);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		
		// When present, the page's onload script gets both passes that the script elements get
		// above: the variable pass and the function pass.
		if(page.getOnloadScriptId() != null) {
			ReferenceUtil.fillVariableDependency(dependencyHolderObj, page.getOnloadScriptId());
			Map<String, List<Object>> fieldsInOnloadScript = new HashMap<String, List<Object>>();
			WorkflowReferenceUtil.fillDelugeWorkflowDependency(fieldsInOnloadScript, Arrays.asList(page.getOnloadScriptId()));
			WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyHolderObj, fieldsInOnloadScript);
		}
		
		// Connections used by the page are recorded under the holder's app id; this is the last
		// step of the page walk.
		Set<Long> connectionsInPages = PageQueryUtil.getUsedConnectionIds(compId);
		Iterator itr6 = connectionsInPages.iterator();
		while(itr6.hasNext()) {
			dependencyHolderObj.addReflectiveComponent(dependencyHolderObj.getAppId(), CreatorComponentType.CONNECTION, (Long) itr6.next()); 
		}
	}

	private static void fillPanelPresetDependency(DependencyHolder dependencyHolderObj) throws Exception {
		// For a preset, the holder's component id is the preset id. Unlike the page walk, every
		// form field and form here is recorded under the holder's app id, not the app that owns
		// each item.
		Long presetId = dependencyHolderObj.getComponentId();
		Long appId = dependencyHolderObj.getAppId();
		Set<Long> formFieldsInPreset = PageQueryUtil.getUsedFormCompsInPresets(presetId);
		Iterator<Long> fieldItr = formFieldsInPreset.iterator();
		while(fieldItr.hasNext()) {
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, fieldItr.next());
		}
		Set<Long> formsInPreset = PageQueryUtil.getUsedFormsInPresets(presetId);
		Iterator<Long> formItr = formsInPreset.iterator();
		Long formId = null;
		while(formItr.hasNext()) {
			formId = formItr.next();
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, formId);
		}
		// The criteria file id is unboxed and compared with 0. Only a non-zero id gets the
		// function scan, which uses the same empty-map-then-add sequence as the page walk.
		Long criteriaInPreset = PagePresetUtil.getCriteriaFileIdForPreset(presetId);
		if(criteriaInPreset != 0L) {
			List<Long> criteriaId = Arrays.asList(criteriaInPreset);
			Map<String, List<Object>> functionsInCriteria = new HashMap<String, List<Object>>();
			WorkflowReferenceUtil.fillDelugeWorkflowDependency(functionsInCriteria, criteriaId.stream().collect(Collectors.toList()));
			WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyHolderObj, functionsInCriteria);
		}
	}


	/**
	 * This method is for handling the rename of a Page LinkName.
	 * 
	 * @param appId The ZCApplication Id of the App.
	 * @param oldLinkName The old Page LinkName
	 * @param newLinkName The new Page LinkName
	 * 
	 * @throws Exception
	 */
	
	
	public static void renameSBPageLinkName(Long appId, String oldLinkName, String newLinkName) throws Exception {
		// The page is found through its old link name, so this must run while that name still
		// resolves in the app metadata. The rename itself is delegated to PageDataManager with the
		// page id.
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Long zcPageId = zcapp.getZCPage(oldLinkName).getPageId();
		PageDataManager dataMngr = new PageDataManager();
		dataMngr.handlePageLinkRename(newLinkName, zcPageId);
	}

	
	/**
	 * This method is for Deleting the Page from the Application.
	 * 
	 * @param appId The ZCApplication Id of the App.
	 * @param pageLinkName The Page Name To be Deleted.
	 * 
	 * @throws Exception
	 */
	
	public static void deleteSBPage(Long appId, String pageLinkName) throws Exception {
		// The page object is resolved by link name first because deleteHtmlPage takes it along
		// with the app id, the space id from MetaManagerBeanImpl and the link name.
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCPage page = zcapp.getZCPage(pageLinkName);
		Long ownerZuid = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
		PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
		population.deleteHtmlPage(page, appId, ownerZuid, pageLinkName, true);
	}

	/**
	 * Reads every row of Page_Widget_Param_App_Value with no criteria, so it covers all pages at
	 * once. The base app comes from pageidvsappid, while the referenced app is the row's own
	 * APPLICATION_ID and needs no lookup. A page missing from the map yields a null base app id.
	 */
	public static void getPageWidgetAppDeps(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> pageidvsappid) throws Exception {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Page_Widget_Param_App_Value"));
		wfQuery.addSelectColumn(new Column("Page_Widget_Param_App_Value", "ZCPAGE_ID"));
		wfQuery.addSelectColumn(new Column("Page_Widget_Param_App_Value", "APPLICATION_ID"));
		// try-with-resources closes the data set on both normal exit and error; the catch
		// rethrows, so any exception reaches the caller as is.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
			while (dataSet.next()) {
				Long zcPageId = (Long) dataSet.getValue(1);
				Long appId = (Long) dataSet.getValue(2);
				Long baseAppId = pageidvsappid.get(zcPageId);
				// The referenced app id fills both the component slot and the app slot of the
				// trace, because this row carries no separate component id.
				logger.log(Level.INFO, "C6 - ADLM :: ZCPAGE Dependency::{0}::bc::{1}::rc::{2}::ba::{3}::ra::{4}", new Object[] { "PageWidgetParamPageComponentValue", zcPageId, appId, baseAppId, appId });
				ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, appId, dependentAppIDsMap);
			}
		}
		catch (Exception e) {
			throw e;
		}
	}	

	/**
	 * Scans Page_Comp_In_ZCPage for every page that embeds another component. Both the page id and
	 * the embedded component id are mapped to apps through pageidvsappid, so that map must hold
	 * component ids as well as page ids.
	 */
	public static void getPageEmbedDeps(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> pageidvsappid) throws Exception { 
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Page_Comp_In_ZCPage"));
		wfQuery.addSelectColumn(new Column("Page_Comp_In_ZCPage", "ZCPAGES_ID"));
		wfQuery.addSelectColumn(new Column("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID"));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
			while (dataSet.next()) {
				Long pageId = (Long) dataSet.getValue(1);
				Long pageCompId = (Long) dataSet.getValue(2);
				Long baseAppId = pageidvsappid.get(pageId);
				Long refAppId = pageidvsappid.get(pageCompId);
				logger.log(Level.INFO, "C6 - ADLM :: ZCPAGE Dependency::{0}::bc::{1}::rc::{2}::ba::{3}::ra::{4}", new Object[] { "PageEmbed", pageId, pageCompId, baseAppId, refAppId });
				ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refAppId, dependentAppIDsMap);
			}
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same scan as getPageEmbedDeps, but over components passed as page widget parameters; both
	 * ids go through pageidvsappid.
	 */
	public static void getPageWidgetEmbedDeps(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> pageidvsappid) throws Exception {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Page_Widget_Param_Page_Component_Value"));
		wfQuery.addSelectColumn(new Column("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID"));
		wfQuery.addSelectColumn(new Column("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID"));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
			while (dataSet.next()) {
				Long pageId = (Long) dataSet.getValue(1);
				Long pageCompId = (Long) dataSet.getValue(2);
				Long baseAppId = pageidvsappid.get(pageId);
				Long refAppId = pageidvsappid.get(pageCompId);
				logger.log(Level.INFO, "C6 - ADLM :: ZCPAGE Dependency::{0}::bc::{1}::rc::{2}::ba::{3}::ra::{4}", new Object[] { "PageWidgetParamPageComponentValue", pageId, pageCompId, baseAppId, refAppId });
				ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refAppId, dependentAppIDsMap);
			}
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Links pages to the apps of the forms whose fields they place. Column 3 is
	 * Form_Component.FORM_ID, brought in by the join. It is that form id, not the field id in
	 * column 2, that is looked up in pageidvsappid. Example: row (page P, field F, form X) adds
	 * the pair pageidvsappid[P] and pageidvsappid[X].
	 */
	public static void getPageFormCompDeps(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> pageidvsappid) throws Exception {
		SelectQuery pageFormCompQuery = new SelectQueryImpl(new Table("Form_Comp_In_ZCPage"));
		pageFormCompQuery.addSelectColumn(new Column("Form_Comp_In_ZCPage", "ZCPAGES_ID"));
		pageFormCompQuery.addSelectColumn(new Column("Form_Comp_In_ZCPage", "FORM_COMPONENT_ID"));
		pageFormCompQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		pageFormCompQuery.addJoin(Form_Comp_In_ZCPage.getReversedFormComponentIdJoin(2));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageFormCompQuery)) {
			while (dataSet.next()) {
				Long pageId = (Long) dataSet.getValue(1);
				Long formCompId = (Long) dataSet.getValue(2);
				Long pageCompId = (Long) dataSet.getValue(3);
				Long baseAppId = pageidvsappid.get(pageId);
				Long refAppId = pageidvsappid.get(pageCompId);
				logger.log(Level.INFO, "C6 - ADLM :: ZCPAGE Dependency::{0}::bc::{1}::rfc::{2}::rc::{3}::ba::{4}::ra::{5}", new Object[] { "FormCompInZCPage", pageId, formCompId, pageCompId, baseAppId, refAppId });
				ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refAppId, dependentAppIDsMap);
			}
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same as getPageFormCompDeps, but for form fields passed as page widget parameters; the form
	 * id again comes from the joined Form_Component table.
	 */
	public static void getPageWidgetFormCompDeps(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> pageidvsappid) throws Exception {
		SelectQuery pageFormCompQuery = new SelectQueryImpl(new Table("Page_Widget_Param_Form_Component_Value"));
		pageFormCompQuery.addSelectColumn(new Column("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID"));
		pageFormCompQuery.addSelectColumn(new Column("Page_Widget_Param_Form_Component_Value", "FORM_COMPONENT_ID"));
		pageFormCompQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		pageFormCompQuery.addJoin(Page_Widget_Param_Form_Component_Value.getReversedFormComponentIdJoin(2));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(pageFormCompQuery)) {
			while (dataSet.next()) {
				Long pageId = (Long) dataSet.getValue(1);
				Long formCompId = (Long) dataSet.getValue(2);
				Long pageCompId = (Long) dataSet.getValue(3);
				Long baseAppId = pageidvsappid.get(pageId);
				Long refAppId = pageidvsappid.get(pageCompId);
				logger.log(Level.INFO, "C6 - ADLM :: ZCPAGE Dependency::{0}::bc::{1}::rfc::{2}::rc::{3}::ba::{4}::ra::{5}", new Object[] { "PageWidgetParamFormComponentValue", pageId, formCompId, pageCompId, baseAppId, refAppId });
				ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refAppId, dependentAppIDsMap);
			}
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Joins each page function through Custom_Workflow to Application_Functions to find the app
	 * that owns the function. The base app is the page's app from pageidvsappid.
	 */
	public static void getPageFunctionDeps(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> pageidvsappid) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Function_In_ZCPage"));
		selQuery.addSelectColumn(new Column("Function_In_ZCPage", "ZCPAGES_ID"));
		selQuery.addSelectColumn(new Column("Function_In_ZCPage", "FUNCTION_ID"));
		selQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		selQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
		selQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		selQuery.addJoin(Function_In_ZCPage.getReversedFunctionIdJoin(2));
		selQuery.addJoin(Application_Functions.getFunctionIdJoin(2));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)) {
			while (dataSet.next()) {
				Long pageId = (Long) dataSet.getValue(1);
				Long baseAppId = pageidvsappid.get(pageId);
				// Five columns are selected, so getColumnCount() returns 5, and column 5 is
				// Application_Functions.APPLICATION_ID. Adding a select column after it would
				// change which value is read here.
				Long refAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
				logger.log(Level.INFO, "C6 - ADLM :: ZCPAGE Dependency::{0}::bc::{1}::rc::{2}::ba::{3}::ra::{4}", new Object[] { "PageFunction", pageId, null, baseAppId, refAppId });
				ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refAppId, dependentAppIDsMap);
			}
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Follows each page's HTML script to the application that owns the function: through
	 * Workflow_Page, then its file, then the function whose workflow is in that file, then that
	 * function's application.
	 */
	public static void getPageHtmlSnippetFunctionsDeps(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> pageidvsappid) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Script"));
		selQuery.addSelectColumn(new Column("Page_Script", "ZCPAGES_ID"));
		selQuery.addSelectColumn(new Column("Page_Script", "SCRIPT_ID"));
		selQuery.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
		selQuery.addSelectColumn(new Column("Workflow_Page", "FILE_ID"));
		selQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
		selQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		selQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
		selQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
		selQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		selQuery.addJoin(new Join("Page_Script", "Workflow_Page", new String[] { "SCRIPT_ID" }, new String[] { "WORKFLOW_PAGE_ID" }, 2));
		selQuery.addJoin(Workflow_Page.getReversedFileIdJoin(2));
		selQuery.addJoin(Workflow_In_Function.getFileIdJoin(2));
		selQuery.addJoin(Workflow_In_Function.getReversedFunctionIdJoin(2));
		selQuery.addJoin(Application_Functions.getFunctionIdJoin(2));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)) {
			while (dataSet.next()) {
				Long pageId = (Long) dataSet.getValue(1);
				Long baseAppId = pageidvsappid.get(pageId);
				// Nine columns are selected, and the last, Application_Functions.APPLICATION_ID,
				// is the referenced app; the intermediate ids are selected but not read.
				Long refAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
				logger.log(Level.INFO, "C6 - ADLM :: ZCPAGE Dependency::{0}::bc::{1}::rc::{2}::ba::{3}::ra::{4}", new Object[] { "PageHtmlFunc", pageId, null, baseAppId, refAppId });
				ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refAppId, dependentAppIDsMap);
			}
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Leaves the dependency map alone: for each criteria workflow used on a page, it stores that
	 * page's app in criteriaIDMap, keyed by workflow id. A workflow found on several pages keeps
	 * the app from the last row read, because put overwrites.
	 */
	public static void getPageCriteriaFunctionDeps(Map<Long, Long> criteriaIDMap, Map<Long, Long> pageidvsappid) throws Exception {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Criteria_In_ZCPage"));
		wfQuery.addSelectColumn(new Column("Criteria_In_ZCPage", "ZCPAGES_ID"));
		wfQuery.addSelectColumn(new Column("Criteria_In_ZCPage", "WORKFLOW_ID"));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
			while (dataSet.next()) {
				Long baseAppId = pageidvsappid.get(dataSet.getValue(1));
				Long workflowId = (Long) dataSet.getValue(2);
				criteriaIDMap.put(workflowId, baseAppId);
			}
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Each row pairs a preset and its owning app with a page that uses it and a criteria workflow
	 * attached to it. Either may be absent, so each is null-checked on its own.
	 */
	public static void getPagePanelPresetsDeps(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> pageidvsappid, Map<Long, Long> criteriaIDMap) throws Exception {
		SelectQuery presetQuery = new SelectQueryImpl(new Table("Page_Panel_Preset"));
		presetQuery.addSelectColumn(new Column("Page_Panel_Preset", "PRESET_ID"));
		presetQuery.addSelectColumn(new Column("Page_Panel_Preset", "APPLICATION_ID"));
		presetQuery.addSelectColumn(new Column("Panel_Preset_In_ZCPage", "PRESET_ID"));
		presetQuery.addSelectColumn(new Column("Panel_Preset_In_ZCPage", "ZCPAGES_ID"));
		presetQuery.addJoin(Panel_Preset_In_ZCPage.getPresetIdJoin(1));
		presetQuery.addSelectColumn(new Column("Page_Panel_Preset_Criteria", "PRESET_ID"));
		presetQuery.addSelectColumn(new Column("Page_Panel_Preset_Criteria", "WORKFLOW_ID"));
		presetQuery.addJoin(Page_Panel_Preset_Criteria.getPresetIdJoin(1));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(presetQuery)) {
			while (dataSet.next()) {
				Long baseAppId = null;
				Long refAppId = null;
				// Values here are read by column name rather than by position as in the other
				// scans.
				Long presetId = (Long) dataSet.getValue("PRESET_ID");
				baseAppId = (Long) dataSet.getValue("APPLICATION_ID");
				Long refPageId = (Long) dataSet.getValue("ZCPAGES_ID");
				// A preset used on a page makes the preset's app the base and the page's app,
				// found through pageidvsappid, the referenced one.
				if (refPageId != null) {
					refAppId = pageidvsappid.get(refPageId);
					ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refAppId,  dependentAppIDsMap);
					logger.log(Level.INFO, "C6 - ADLM :: ZCPAGE Dependency::{0}::bc::{1}::ba::{2}::ra::{3}", new Object[] { "PanelPreset", presetId, baseAppId, refAppId });
				}
				Long criteriaId = (Long) dataSet.getValue("WORKFLOW_ID");
				// The criteria workflow is mapped to the preset's app in the same criteriaIDMap
				// that getPageCriteriaFunctionDeps fills, so a later put for the same workflow
				// replaces an earlier one.
				if (criteriaId != null) {
					criteriaIDMap.put(criteriaId, baseAppId);
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Finds this app's preset whose link name equals presetLinkName and deletes it by id. When
	 * nothing matches, nothing is deleted, and only the first matching row's id is used.
	 */
	public static void deleteSBPreset(Long appId, String presetLinkName) throws Exception {
		PageDataManager pageDataManager= new PageDataManager();
		SelectQuery presetQuery = new SelectQueryImpl(new Table("Page_Panel_Preset"));
		presetQuery.addSelectColumn(Column.getColumn("Page_Panel_Preset", "*"));
		Criteria appCriteria = ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "APPLICATION_ID"), appId, 0);
		Criteria nameCriteria = ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "LINK_NAME"), presetLinkName, 0);
		presetQuery.setCriteria(appCriteria.and(nameCriteria));
		DataObject presetToBeDeleted =  AppCreatorUtil.getPersistenceLite().get(presetQuery);
		if(!presetToBeDeleted.isEmpty()) {
			pageDataManager.deletePanelPreset((Long) presetToBeDeleted.getFirstValue("Page_Panel_Preset", "PRESET_ID"));
		}
	}

	/**
	 * Batch form of deleteSBPreset: every preset of the app whose link name is in the list is
	 * collected and passed to deletePanelPresets in one call. Names with no match are ignored, and
	 * an empty result skips the call.
	 */
	public static void deleteSBPresets(Long appId, List<String> presetLinkNames) throws Exception {
		PageDataManager pageDataManager= new PageDataManager();
		SelectQuery presetQuery = new SelectQueryImpl(new Table("Page_Panel_Preset"));
		presetQuery.addSelectColumn(Column.getColumn("Page_Panel_Preset", "*"));
		Criteria appCriteria = ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "APPLICATION_ID"), appId, 0);
		Criteria nameCriteria = ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "LINK_NAME"), presetLinkNames.toArray(), 8);
		presetQuery.setCriteria(appCriteria.and(nameCriteria));
		DataObject presetToBeDeleted =  AppCreatorUtil.getPersistenceLite().get(presetQuery);
		Iterator<Row> delPresetRows = presetToBeDeleted.getRows("Page_Panel_Preset");
		List<Long> delPresetIds = new ArrayList<Long>();
		while(delPresetRows.hasNext()) {
			delPresetIds.add(delPresetRows.next().getLong("PRESET_ID"));
		}
		if(!delPresetIds.isEmpty()) {
			pageDataManager.deletePanelPresets(delPresetIds);
		}
	}

	public static void renameSBPreset(Long appId, String oldLinkPresetName, String newPresetLinkName) throws Exception {
		PageDataManager pageDataManager = new PageDataManager();
		// Loads all presets of the app and filters them in memory by the old link name. The stored
		// preset meta is then rewritten with the new linkName and the preset id, and saved through
		// updateExistingPreset.
		DataObject presetsList = pageDataManager.getPresetsListForApp(appId);
		DataObject presetToBeRenamed = presetsList.getDataObject("Page_Panel_Preset", ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "LINK_NAME"), oldLinkPresetName, 0));
		Long presetId = (Long) presetToBeRenamed.getFirstValue("Page_Panel_Preset", "PRESET_ID");
		JSONObject presetMeta = PagePresetUtil.getPresetMeta(presetId, false);
		presetMeta.put("linkName", newPresetLinkName);
		presetMeta.put("id", presetId);
		pageDataManager.updateExistingPreset(presetMeta.toString(), true);
	}
}
