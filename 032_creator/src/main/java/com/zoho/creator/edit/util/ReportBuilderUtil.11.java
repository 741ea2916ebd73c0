package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());


	/**
	 * Collects the components the report or view held by the dependency holder depends on
	 * and registers them with the holder.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception  {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long appId = dependencyHolderObj.getAppId();
		Long viewId = dependencyHolderObj.getComponentId();
		int deviceType = dependencyHolderObj.getDeviceType();
		LOGGER.log(Level.SEVERE, "ADLMREPORTDEPENDENCYFILL :: appId: {0} :: viewId: {1} :: deviceType: {2}", new Object[]{appId, viewId, deviceType});
		ZCApplication app = mmb.getApplication(appId);
		ZCView zcView = null;
		ZCAnalyticsReport zcAnalyticsReport = null;
		boolean isZohoReport = false;
		Map<Long,List<Long>> dependentReportMap = new HashMap<>();
		// page component type 5: analytics report, its dependencies come from the view it is based on
		if(app.getPageComponentType(viewId) == 5) {
			isZohoReport = true;
			zcAnalyticsReport = app.getReport(viewId);
			zcView = zcAnalyticsReport.getBasedOnView();
			// A system based-on view is not recorded as a dependent report, so dependentReportMap
			// stays empty for it.
			if(!zcView.isSystemComponent()) {
				List<Long> currAppReportList = new ArrayList<>();
				currAppReportList.add(zcView.getViewId());
				dependentReportMap.put(appId, currAppReportList);
			}
		}
		else {
			zcView = app.getView(viewId);
		}
		Map<Long, List<Long>> relatedAppFormFieldIdMap = new HashMap<>();
		List<Long> currFormFieldIdList = new ArrayList<>();
		// Analytics reports (type 5) skip layout blocks, workflows, filters and templates. They
		// reach the shared base-form and view-field pass below using their based-on view.
		if(!isZohoReport) {
			if(zcView.getViewDeviceConfig(deviceType) != null) {
				ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, true));
				ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
				List<DataBlock> detailViewDataBlocks = detailViewBlock.getDataBlocks();
				for(int i=0; i<detailViewDataBlocks.size(); i++) {
					DataBlock dataBlock = detailViewDataBlocks.get(i);
					if(dataBlock.getBlockType().equals(ViewConstants.RELATEDDATABLOCK)) {
						if(dataBlock.getZCView().getBaseCriteriaFileID() != null) {
							fillCriteriaDependency(mmb, app.getApplicationId(), dataBlock.getZCView().getBaseCriteriaFileID(), dependencyHolderObj, currFormFieldIdList, relatedAppFormFieldIdMap);
						}
						// A related block pointing at another app is keyed by that app's id, and
						// its related form component is added once per app. Blocks in the same app
						// go to the current list instead.
						if(dataBlock.getRelatedAppName() != null && !dataBlock.getRelatedAppName().equals(app.getApplicationLinkName())) {
							ZCApplication relatedApp = mmb.getApplication(dataBlock.getRelatedAppName());
							Long relatedAppId = relatedApp.getApplicationId();
							List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(relatedAppId);
							if(relatedFormFieldIdList == null || !relatedFormFieldIdList.contains(dataBlock.getRelatedFormComponentId())){
								if(relatedFormFieldIdList == null) {
									relatedFormFieldIdList = new ArrayList<>();
									relatedAppFormFieldIdMap.put(relatedAppId, relatedFormFieldIdList);
								}
								relatedFormFieldIdList.add(dataBlock.getRelatedFormComponentId());
							}
						}
						else if(!currFormFieldIdList.contains(dataBlock.getRelatedFormComponentId())){
							currFormFieldIdList.add(dataBlock.getRelatedFormComponentId());
						}
						for(DataBlockField dataBlockField : dataBlock.getFields()) {
							ZCFormField zcFormField = dataBlockField.getZCFormField();
							// A related-block field with no form field is logged and skipped
							// rather than failing the whole fill.
							if(zcFormField == null) {
								LOGGER.log(Level.SEVERE, "ADLMREPORTDEPENDENCYFILL formfield null in related block case :: dataBlock identifier: {0}", dataBlock.getIdentifier());
								continue;
							}
							// A composite field is replaced by its parent group field, so the
							// group's id is the one recorded.
							if(zcFormField.isCompositeComponent()) {
								zcFormField = zcFormField.getParentGroupField();
							}
							ZCForm relatedForm = zcFormField.getForm();
							Long formFieldAppId = null;
							// Inline subform fields count toward the app of the parent field's
							// form, so a related block can still resolve to the current app.
							if(relatedForm.isInlineSubForm()) {
								formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
							}
							else {
								formFieldAppId = relatedForm.getApplicationId();
							}
							if(appId.equals(formFieldAppId)) {
								// Added without a contains check, unlike the criteria path, so the
								// list can repeat an id.
								currFormFieldIdList.add(zcFormField.getFormComponentId());
								continue;
							}
							List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(formFieldAppId);
							if(relatedFormFieldIdList == null){
								relatedFormFieldIdList = new ArrayList<>();
								relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
							}
							relatedFormFieldIdList.add(zcFormField.getFormComponentId());
						}
					}
				}
			}
			// Only device type 1 goes past this block. Other device types register just the form
			// fields collected from related blocks, plus the view itself, and then return. They
			// skip workflows, criteria, print and record templates, the base form, view fields and
			// sections.
			if(deviceType != 1) {
				if(!relatedAppFormFieldIdMap.isEmpty()) {
					for(Map.Entry<Long, List<Long>> relatedAppformFieldIdMapEntry : relatedAppFormFieldIdMap.entrySet()) {
						dependencyHolderObj.addReflectiveComponent(relatedAppformFieldIdMapEntry.getKey(), CreatorComponentType.FORMFIELD, relatedAppformFieldIdMapEntry.getValue());
					}
				}
				if(currFormFieldIdList.size() > 0) {
					dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, currFormFieldIdList);
				}
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.VIEW, zcView.getViewId());
				return;
			}
			Iterator<View_Actions> customActionList = zcView.getViewActionCustomTypeIterator();
			List<Long> workflowIdList = new ArrayList<>();
			while(customActionList.hasNext()) {
				workflowIdList.add(customActionList.next().getActionId());
			}
			// Registered even when the view has no custom actions, so the list may be empty.
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.REPORT_WORKFLOW, workflowIdList);
			if(zcView.getBaseCriteriaFileID() != null) {
				fillCriteriaDependency(mmb, app.getApplicationId(), zcView.getBaseCriteriaFileID(), dependencyHolderObj, currFormFieldIdList, relatedAppFormFieldIdMap);
			}
			Iterator<View_To_Criteria_Workflow> customFilterIterator = zcView.getCustomFiltersFromFile();
			while(customFilterIterator.hasNext()) {
				View_To_Criteria_Workflow viewToCriteriaWorkflow = customFilterIterator.next();
				fillCriteriaDependency(mmb, app.getApplicationId(), viewToCriteriaWorkflow.getFileId(), dependencyHolderObj, currFormFieldIdList, relatedAppFormFieldIdMap);
			}
			ZCRecordTemplate zcPrintTemplate = zcView.getSelectedPrintTemplate();
			if(zcPrintTemplate != null) {
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMRECORDSUMMARY, zcPrintTemplate.getTemplateId());
			}
			ZCRecordTemplate zcRecordTemplate = zcView.getSelectedTemplate();
			if(zcRecordTemplate != null) {
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMRECORDSUMMARY, zcRecordTemplate.getTemplateId());
			}
		}
		Long formId = zcView.getBaseFormId();
		dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, formId);
		Collection<ZCViewField> viewCompList = zcView.getViewFields();
		for(ZCViewField viewField : viewCompList) {
			if(viewField.isCustomAction()) {
				continue;
			}
			ZCFormField formField = viewField.getFormField();
			ZCFormField mappingSelectFormField = null;
			// The mapping select field is read only for fields outside a local subview. Otherwise
			// it stays null and the field is treated as a plain current-app field.
			if(!viewField.isInLocalSubView()) {
				mappingSelectFormField = viewField.getMappingSelectField();
			}
			if(formField.isCompositeComponent()) {
				formField = formField.getParentGroupField();
			}
			// Only the current-app list is checked here. A field with a mapping select field is
			// routed by its form's app, while one without is always taken as current-app.
			if(!currFormFieldIdList.contains(formField.getFormComponentId())) {
				if(mappingSelectFormField == null) {
					currFormFieldIdList.add(formField.getFormComponentId());
				}
				else {
					ZCForm relatedForm = formField.getForm();
					Long formFieldAppId = null;
					if(relatedForm.isInlineSubForm()) {
						formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
					}
					else {
						formFieldAppId = relatedForm.getApplicationId();
					}
					if(app.getApplicationId().equals(formFieldAppId)) {
						currFormFieldIdList.add(formField.getFormComponentId());
					}
					else {
						List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(formFieldAppId);
						if(relatedFormFieldIdList == null){
							relatedFormFieldIdList = new ArrayList<>();
							relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
						}
						relatedFormFieldIdList.add(formField.getFormComponentId());
					}
				}
			}
			// The mapping select field itself is always counted under the current app.
			if(mappingSelectFormField != null && !currFormFieldIdList.contains(mappingSelectFormField.getFormComponentId())) {
				currFormFieldIdList.add(mappingSelectFormField.getFormComponentId());
			}
			if(!isZohoReport) {
				Long linkedViewId = viewField.getLinkedViewCompId();
				// -1 marks a field with no linked view. A linked view reached through a mapping
				// select field whose referenced form is an inline subform is not recorded. Each
				// linked view is grouped under the app that owns it.
				if(linkedViewId.longValue() != -1L && (mappingSelectFormField == null || !mappingSelectFormField.getRefForm().isInlineSubForm())) {
					Long linkedViewAppId = mmb.getView(linkedViewId).getApplicationId();
					List<Long> linkedViewAppReportList = dependentReportMap.get(linkedViewAppId);
					if(linkedViewAppReportList == null) {
						linkedViewAppReportList = new ArrayList<>();
						dependentReportMap.put(linkedViewAppId, linkedViewAppReportList);
					}
					linkedViewAppReportList.add(linkedViewId);
				}
				Iterator<Conditional_Formatting_Rule> conditionalRules = viewField.getConditionalFormattingRule();
				while(conditionalRules.hasNext()) {
					Conditional_Formatting_Rule rule = conditionalRules.next();
					Long fileId = rule.getFileId();
					fillCriteriaDependency(mmb, app.getApplicationId(), fileId, dependencyHolderObj, currFormFieldIdList, relatedAppFormFieldIdMap);
				}
				Long fileId = null;
				CustomAction_Criteria_Workflow customActionWorkflowCrit =	viewField.getCustomActionWorkFlowCriteria();
				if(customActionWorkflowCrit != null) {
					fileId = customActionWorkflowCrit.getFileId();
					if(fileId != null) {
						fillCriteriaDependency(mmb, app.getApplicationId(), fileId, dependencyHolderObj, currFormFieldIdList, relatedAppFormFieldIdMap);
					}
				}
			}
		}
		if(!relatedAppFormFieldIdMap.isEmpty()) {
			for(Map.Entry<Long, List<Long>> relatedAppformFieldIdMapEntry : relatedAppFormFieldIdMap.entrySet()) {
				dependencyHolderObj.addReflectiveComponent(relatedAppformFieldIdMapEntry.getKey(), CreatorComponentType.FORMFIELD, relatedAppformFieldIdMapEntry.getValue());
			}
		}
		// Unlike the early-return branch, this is registered even when the list is empty.
		dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, currFormFieldIdList);
		if(!dependentReportMap.isEmpty()) {
			for(Map.Entry<Long, List<Long>> dependentReportMapEntry : dependentReportMap.entrySet()) {
				dependencyHolderObj.addReflectiveComponent(dependentReportMapEntry.getKey(), CreatorComponentType.VIEW, dependentReportMapEntry.getValue());
			}
		}
		// An analytics report's page sections are looked up by its report id, not by the based-on
		// view's id.
		Long compIdForSection = isZohoReport ? zcAnalyticsReport.getReportId() : zcView.getViewId();
		// Section device codes 1, 2 and 3 map to SECTION, MOBILESECTION and TABLETSECTION. A null
		// id means the component has no section for that device and nothing is added.
		Long webSectionId = app.getPageCompSectionId(compIdForSection, 1);
		if(webSectionId != null) {
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.SECTION, webSectionId);
		}
		Long phoneSectionId = app.getPageCompSectionId(compIdForSection, 2);
		if(phoneSectionId != null) {
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.MOBILESECTION, phoneSectionId);
		}
		Long tabSectionId = app.getPageCompSectionId(compIdForSection, 3);
		if(tabSectionId != null) {
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.TABLETSECTION, tabSectionId);
		}
	}


	/**
	 * Routes every form field used by the criteria file to the current-app list when its owning
	 * app equals appId, or else into relatedAppFormFieldIdMap under the owning app. Ids already
	 * present in the target list are skipped. Functions used by the file are registered under the
	 * app that owns each function, not under appId.
	 */
	private static void fillCriteriaDependency(MetaManagerBean mmb, Long appId, Long workflowId, DependencyHolder dependencyHolderObj, List<Long> currFormFieldIdList, Map<Long, List<Long>> relatedAppFormFieldIdMap) throws Exception {
		for(Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(workflowId)) {
			ZCFormField zcFormfield = mmb.getFormField(formComponentId);
			ZCForm relatedForm = zcFormfield.getForm();
			Long formFieldAppId = null;
			// A field of an inline subform is attributed to the app of the form that holds the
			// subform's parent field.
			if(relatedForm.isInlineSubForm()) {
				formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
			}
			else {
				formFieldAppId = relatedForm.getApplicationId();
			}
			if(formFieldAppId.equals(appId)) {
				if(!currFormFieldIdList.contains(formComponentId)) {
					currFormFieldIdList.add(formComponentId);
				}
				continue;
			}
			List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(formFieldAppId);
			if(relatedFormFieldIdList != null && relatedFormFieldIdList.contains(formComponentId)) {
				continue;
			}
			if(relatedFormFieldIdList == null) {
				relatedFormFieldIdList = new ArrayList<>();
				relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
			}
			relatedFormFieldIdList.add(formComponentId);
		}
		for(Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(workflowId)) {
			Long refAppId = AppCreatorUtil.getAppIdForFunctionId(functionId);
			dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FUNCTION, functionId);
		}
		ReferenceUtil.fillVariableDependency(dependencyHolderObj, workflowId);
	}


}
