package com.zoho.creator.edit.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportBuilderUtil
{

	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

	/**
	 * The current user's ZUID is used when a user is present, otherwise the owner ZUID. It is
	 * passed as a string to look up the user id.
	 */
	public static Long getCurrentUser() throws DataAccessException, MissingMetaObjectException 
	{
		// Resolve the current logged-in user, falling back to the owner.
		String userName;
		if(CreatorIAMUtil.getCurrentUser()!=null){
			userName = CreatorIAMUtil.getCurrentUser().getZUID()+"";
		}
		else{
			userName= MetaManagerBeanImpl.getInstance().getOwnerZuid()+"";
		}
		 
		Long userId = AppCreatorAuthUtil.getUserID(userName);
	return userId;
	}
	/**
	 * Returns true only when the field has no merged subview components, and has a column width, a
	 * linked view or a qualifying view property, and is not composite unless its mapping select
	 * field is a subform.
	 */
	public static boolean hasFieldDefinition(ZCViewField zcViewField) throws Exception
	{
		Boolean hasViewComponentProperty = false;
		if (zcViewField.hasViewComponentProperties()) {
				int componentType = zcViewField.getComponentType().getIntValue();
				Map viewCompPropMap = zcViewField.getViewComponentProperties();
				int encryptionPropCount = 0;
				if(viewCompPropMap.containsKey(20)) {
					encryptionPropCount++;
				}
				if(viewCompPropMap.containsKey(19) && componentType != 13) {
					encryptionPropCount++;
				}
				if(viewCompPropMap.containsKey(21)) {
					encryptionPropCount++;
				}
				if (viewCompPropMap.size() > encryptionPropCount) {
					if (zcViewField.getFormField().isNumberField() || (componentType == 15 && (zcViewField.getGenericComponentType().getIntValue() == 5 ||
							zcViewField.getGenericComponentType().getIntValue() == 6 || zcViewField.getGenericComponentType().getIntValue() == 7 || zcViewField.getGenericComponentType().getIntValue() == 19))) {
						// For number fields and the listed generic types under component type 15,
						// only sum, average, min or max sets the flag. Other properties do not.
						Boolean isNumberPropertyEnabled = zcViewField.isSumEnabled() || zcViewField.isAverageEnabled() || zcViewField.isMinEnabled() || zcViewField.isMaxEnabled();
						if(isNumberPropertyEnabled) {
							hasViewComponentProperty = true;
						}
					}
					else if(zcViewField.getComponentType().getIntValue() != 3 && (zcViewField.getMappingSelectField() == null || !zcViewField.getMappingSelectField().isSubForm() || zcViewField.getSubViewCompsMergeFileds().size() != 0) || !zcViewField.hasViewComponentProperty(14)) {
						hasViewComponentProperty = true;
					}
				}
				// For an encrypted field, any counted encryption key is enough to set the flag.
				if (zcViewField.getFormField().isEncrypted()) {
					if(encryptionPropCount > 0) {
						hasViewComponentProperty = true;
					}
				}
			}
			if ((zcViewField.getSubViewCompsMergeFileds().size() == 0 && 
					(zcViewField.hasColumnWidthAvail() || (zcViewField.getLinkedViewCompId().longValue() != -1L || hasViewComponentProperty)) && 
					(!zcViewField.getFormField().isCompositeComponent() || (zcViewField.getMappingSelectField() != null && zcViewField.getMappingSelectField().isSubForm() ) ))) {
				return true;
			}
			return false;
	}
	
	/**
	 * When the property is absent, the default display name is "fulldate".
	 */
	public static String getDateFormat(ZCViewField zcViewField) throws DataAccessException {
		String propValue = zcViewField.getDatePreviewProperty();
		if (propValue != null) {
			return ViewConstants.DateDisplayFormat.getDisplayNameforPropValue(propValue);
		}
		return "fulldate";
	}
	
	
	/**
	 * When the property is absent, the default is "newline".
	 */
	public static String getChoiceDelimiterText(ZCViewField zcViewField) throws DataAccessException {
		String propValue = zcViewField.getChoiceDelimiterProperty();
		if (propValue != null) {
			return ViewConstants.ChoiceDelimiter.getDisplayTextforPropValue(propValue);
		}	
		return "newline";
	}
	
	/**
	 * When the property is absent, the default is "html".
	 */
	public static String getDisplayFormatForRichText(ZCViewField zcViewField) throws DataAccessException {
		String propValue = zcViewField.getDisplayFormattingValue();
		if (propValue != null) {
			return ViewConstants.RichTextDisplayFormat.getDisplayNameforPropValue(propValue);
		}
		return "html";
	}
	
	/**
	 * When no formatting value is set, a new list of "plainnumber" and "enable" is returned on
	 * each call.
	 */
	public static List<String> getPhoneNumberProperties(ZCViewField zcViewField) throws DataAccessException {
		String propValue = zcViewField.getDisplayFormattingValue();
		if (propValue != null) {
			return ViewConstants.PhoneNumberFieldProperty.getPropertyforValue(propValue);
		}
		List<String> defaultPropertyList = new ArrayList<String>();
		defaultPropertyList.add("plainnumber");
		defaultPropertyList.add("enable");
		return defaultPropertyList;
	}
	
	/**
	 * When the property is absent, the default is "thumbnail".
	 */
	public static String getImagePreviewText(ZCViewField zcViewField) throws DataAccessException {
		String propValue = zcViewField.getImagePreviewProperty();
		if(propValue != null) {
			return ViewConstants.ImagePreviewDimension.getDimensionforValue(propValue);
		}
		return "thumbnail";
	}
	
	/**
	 * Boolean.parseBoolean treats only "true", ignoring case, as admin. Null or any other text
	 * goes through the role check. Admins get true without a lookup.
	 */
	public static boolean isFieldAccessible(ZCFormField formField, String isAdmin) {
		//implementing role based access control to form fields
		AuthModel authModel;
		Boolean isAdminAccess = Boolean.parseBoolean(isAdmin);
		try{
			if(!isAdminAccess){
				MetaManagerBeanImpl.getInstance();
				ZCForm zcForm = formField.getForm();
				ZCApplication zcApp = zcForm.getApplicationMeta();
				ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
				Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
				Long loginUserId = zcAccountUser.getUserIdFromZuid(loginUserZuid);
				String loginEmailId = zcAccountUser.getEmailFromZuid(loginUserZuid);
				AuthModelContext authModelContext  = new AuthModelContext(loginUserId, loginUserZuid, loginEmailId);
				Variables variables = new Variables(zcApp.getApplicationLinkName(), zcForm.getFormLinkName());
				authModelContext.setApplication(variables.getApplication());
				authModel = AuthModel.getInstance(zcApp.getApplicationId(), authModelContext);
				return authModel.isFieldAccessible(zcForm.getFormId(), formField.getFormComponentId());
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "SHAREDANLYTICS isFieldAccessible ");
		}
		return isAdminAccess;
	}
	
	/**
	 * A missing view or any lookup failure is logged and yields false.
	 */
	public static boolean isSharedAnalyticsReport(Long pageComponentId){
		boolean isSharedAnalyticsReport = false;
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCView zcView = mmb.getView(pageComponentId);
			return zcView.isSharedAnalyticsReport();
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "SHAREDANLYTICS isSharedAnalyticsReport ");
		}
		return isSharedAnalyticsReport;
	}
	

	/**
	 * Collects the form fields, views, workflows, templates and sections a report depends on,
	 * grouped by owning app, and registers them on the holder.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long appId = dependencyHolderObj.getAppId();
		Long viewId =dependencyHolderObj.getComponentId();
		int deviceType =dependencyHolderObj.getDeviceType(); 
		LOGGER.log(Level.SEVERE, "ADLMREPORTDEPENDENCYFILL :: appId: {0} :: viewId: {1} :: deviceType: {2}", new Object[]{appId, viewId, deviceType});
		ZCApplication app = mmb.getApplication(appId);
		ZCView zcView = null;
		ZCAnalyticsReport zcAnalyticsReport = null;
		boolean isZohoReport = false;
		Map<Long,List<Long>> dependentReportMap = new HashMap<>();
		// Page component type 5 is handled as an analytics report. Its based-on view becomes
		// zcView, and the related-block, workflow, criteria, template, linked-view and
		// conditional-rule steps are skipped.
		if(app.getPageComponentType(viewId) == 5){
			isZohoReport = true;
			zcAnalyticsReport = app.getReport(viewId);
			zcView=zcAnalyticsReport.getBasedOnView();
			 // The based-on view is listed as a dependent report of this app only when its page id
			 // is nonzero.
			 if(zcView.getPageId() != 0){
				 List<Long> currAppReportList = new ArrayList<>();
				 currAppReportList.add(zcView.getViewId());
				 dependentReportMap.put(appId, currAppReportList);
			 }
		}else{
			zcView = app.getView(viewId);
		}
		Map<Long,List<Long>> relatedAppFormFieldIdMap = new HashMap<Long, List<Long>>();
		List<Long> currFormFieldIdList = new ArrayList<Long>();
		if(!isZohoReport){
			// fill related report dependencies
			if(zcView.getViewDeviceConfig(deviceType) != null){
				ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, true));
				ViewBlock detailViewBlock=zcReportTemplate.getViewBlock();
				List<DataBlock> detailViewDataBlocks = detailViewBlock.getDataBlocks();
				
				for (int i = 0; i < detailViewDataBlocks.size(); i++)
				{
					DataBlock dataBlock =detailViewDataBlocks.get(i);
					if (dataBlock.getBlockType().equals(ViewConstants.RELATEDDATABLOCK))
					{	
						
						if (dataBlock.getZCView().getBaseCriteriaFileID() != null)
						{
							// Passes the shared list and map so criteria dependencies accumulate
							// with the block's fields.
							fillCriteriaDependency(mmb,app.getApplicationId(),dataBlock.getZCView().getBaseCriteriaFileID(),dependencyHolderObj,currFormFieldIdList,relatedAppFormFieldIdMap);
						}
						// Blocks pointing at another app are grouped under that app's id, with
						// each related form component listed once. All other blocks add their form
						// component to the current app's list, also only once.
						if(dataBlock.getRelatedAppName() != null  && !dataBlock.getRelatedAppName().equals(app.getApplicationLinkName())){
								ZCApplication relatedApp = mmb.getApplication(dataBlock.getRelatedAppName());
								Long relatedAppId = relatedApp.getApplicationId();
								List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(relatedAppId);
								if(relatedFormFieldIdList == null || !relatedFormFieldIdList.contains(dataBlock.getRelatedFormComponentId())){
									if(relatedFormFieldIdList == null ){
										relatedFormFieldIdList = new ArrayList<Long>();
										relatedAppFormFieldIdMap.put(relatedAppId, relatedFormFieldIdList);
									}
									relatedFormFieldIdList.add(dataBlock.getRelatedFormComponentId());
								}
						}else if(!currFormFieldIdList.contains(dataBlock.getRelatedFormComponentId())){
			
							currFormFieldIdList.add(dataBlock.getRelatedFormComponentId());
						}
						
						for(DataBlockField dataBlockField :dataBlock.getFields()){
							ZCFormField zcFormField = dataBlockField.getZCFormField();
							// Fields that do not resolve to a form field are logged and skipped.
							if(zcFormField == null){
									LOGGER.log(Level.SEVERE, "ADLMREPORTDEPENDENCYFILL formfield null in related block case :: dataBlock identifier: {0}", dataBlock.getIdentifier());
									continue;
							}
							// A composite field is replaced by its parent group field, so the
							// dependency names the group.
							if(zcFormField.isCompositeComponent()){
								 zcFormField = zcFormField.getParentGroupField();
							}
							ZCForm relatedForm = zcFormField.getForm();
							Long formFieldAppId = null;
							// For an inline subform, the app id comes from the form of its parent
							// field.
							if(relatedForm.isInlineSubForm()){
								formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
							}else{
								formFieldAppId = relatedForm.getApplicationId();
							}
							// Fields are split by the app that owns their form. These adds are not
							// checked against the lists, so an id can appear more than once.
							if(appId.equals(formFieldAppId)){
								// this has to be added to components in currentApp
								currFormFieldIdList.add(zcFormField.getFormComponentId());
							}else{
								// this has to be added to components in current relatedApp
								List<Long> relatedFormFieldIdList =  relatedAppFormFieldIdMap.get(formFieldAppId);
								if(relatedFormFieldIdList == null){
									relatedFormFieldIdList = new ArrayList<Long>();
									relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
								}
								relatedFormFieldIdList.add(zcFormField.getFormComponentId());
							}
						}
					}
				}
			}			
		
			// For any device type other than 1, only the related-block fields and the view itself
			// are registered before returning. Workflows, base criteria, custom filters,
			// templates, the base form, view fields, linked views and section ids are collected
			// only for device type 1.
			if(deviceType != 1){
				if(!relatedAppFormFieldIdMap.isEmpty()){
						for(Map.Entry<Long,List<Long>> relatedAppformFieldIdMapEntry :relatedAppFormFieldIdMap.entrySet() ){
							dependencyHolderObj.addReflectiveComponent(relatedAppformFieldIdMapEntry.getKey(), com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, relatedAppformFieldIdMapEntry.getValue());
						}
				}
				if (currFormFieldIdList.size() > 0){
							dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, currFormFieldIdList);
				}
				dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.VIEW, zcView.getViewId());
				return;
			}
			
			Iterator<? extends View_Actions> customActionList = zcView.getViewActionCustomTypeIterator();
			List<Long> workflowIdList = new ArrayList<>();
			while(customActionList.hasNext()){
				workflowIdList.add(customActionList.next().getActionId());
			}
			// Registered even when the view has no custom actions, in which case the list is
			// empty.
			dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORT_WORKFLOW, workflowIdList);
			// for base criteria
			if(zcView.getBaseCriteriaFileID() != null){
					fillCriteriaDependency(mmb,app.getApplicationId(),zcView.getBaseCriteriaFileID(),dependencyHolderObj,currFormFieldIdList,relatedAppFormFieldIdMap);
			}
			
			// for custom filter
			Iterator<View_To_Criteria_Workflow> customFilterIterator = zcView.getCustomFiltersFromFile();
			while(customFilterIterator.hasNext()){
					View_To_Criteria_Workflow viewToCriteriaWorkflow = customFilterIterator.next();
					fillCriteriaDependency(mmb,app.getApplicationId(),viewToCriteriaWorkflow.getFileId(),dependencyHolderObj,currFormFieldIdList,relatedAppFormFieldIdMap);
			}
			// for print and record templates
			ZCRecordTemplate zcPrintTemplate = zcView.getSelectedPrintTemplate();
			if( zcPrintTemplate != null){
					dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMRECORDSUMMARY, zcPrintTemplate.getTemplateId());
			}
			ZCRecordTemplate zcRecordTemplate = zcView.getSelectedTemplate();
			if( zcRecordTemplate != null){
					dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMRECORDSUMMARY, zcRecordTemplate.getTemplateId());
			}
			
		}
		
		Long formId = zcView.getBaseFormId();
		dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORM, formId);
		Collection<ZCViewField> viewCompList = zcView.getViewFields();
		for (ZCViewField viewField : viewCompList) {
			// Custom action columns contribute no field, linked view or criteria dependency.
			if (viewField.isCustomAction()) 
				{
				continue;
				}
	     ZCFormField formField = viewField.getFormField();
         ZCFormField mappingSelectFormField = null;
        
		// The mapping select field is read only outside a local subview. Otherwise it stays null
		// and the field goes straight to the current app's list.
		if (!viewField.isInLocalSubView()) {
			mappingSelectFormField = viewField.getMappingSelectField();
		}
		if (formField.isCompositeComponent()){
			formField = formField.getParentGroupField();
		}
        // Skipped when already listed. The mapping select field is still handled below in either
        // case.
        if (!currFormFieldIdList.contains(formField.getFormComponentId())) {
        	if (mappingSelectFormField == null) {
        			currFormFieldIdList.add(formField.getFormComponentId());
        	}else{        		
        		ZCForm relatedForm = formField.getForm();
        		Long  formFieldAppId = null;
                // For an inline subform, the app id comes from the form of its parent field.
                if(relatedForm.isInlineSubForm()){
    				formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
    			}else{
    				formFieldAppId = relatedForm.getApplicationId();
    			}
                if(app.getApplicationId().equals(formFieldAppId)){
                		// this has to be added to components in currentApp
                	currFormFieldIdList.add(formField.getFormComponentId());
                }else{
                		// this has to be added to components in current relatedApp
                		List<Long> relatedFormFieldIdList =  relatedAppFormFieldIdMap.get(formFieldAppId);
                		if(relatedFormFieldIdList == null){
                			relatedFormFieldIdList = new ArrayList<Long>();
							relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
                		}
                		relatedFormFieldIdList.add(formField.getFormComponentId());
                }
        	
        	}
        	
		}
        // The mapping select field always goes to the current app's list, whichever app owns its
        // form.
        if (mappingSelectFormField != null && !currFormFieldIdList.contains(mappingSelectFormField.getFormComponentId())) {
        		currFormFieldIdList.add(mappingSelectFormField.getFormComponentId());
		}
     
        if(!isZohoReport){
       
        Long linkedViewId = viewField.getLinkedViewCompId();
		// A linked view is recorded under its own app's id unless the mapping select field refers
		// to an inline subform.
		if ((linkedViewId.longValue() != -1L) && ((mappingSelectFormField == null) || (!mappingSelectFormField.getRefForm().isInlineSubForm())))
		{
			Long linkedViewAppId =mmb.getView(linkedViewId).getApplicationId();
			List<Long> linkedViewAppReportList = dependentReportMap.get(linkedViewAppId);
			if (linkedViewAppReportList == null)
			{
				linkedViewAppReportList = new ArrayList<Long>();
				dependentReportMap.put(linkedViewAppId, linkedViewAppReportList);
			}
			linkedViewAppReportList.add(linkedViewId);
		}


		Iterator<Conditional_Formatting_Rule> conditionalRules = viewField.getConditionalFormattingRule();
		while (conditionalRules.hasNext()) 
			{
				Conditional_Formatting_Rule rule = conditionalRules.next();
				Long fileId=rule.getFileId();
				fillCriteriaDependency(mmb,app.getApplicationId(),fileId,dependencyHolderObj,currFormFieldIdList,relatedAppFormFieldIdMap);
			}
        
        Long fileId = null;
		CustomAction_Criteria_Workflow customActionWorkflowCrit = viewField.getCustomActionWorkFlowCriteria();
			if (customActionWorkflowCrit != null) {
				 fileId = customActionWorkflowCrit.getFileId();
				 if(fileId != null){
					 fillCriteriaDependency(mmb,app.getApplicationId(),fileId,dependencyHolderObj,currFormFieldIdList,relatedAppFormFieldIdMap);
				 }
			
			}
		}
        
		}
		if(!relatedAppFormFieldIdMap.isEmpty()){
				for(Map.Entry<Long,List<Long>> relatedAppformFieldIdMapEntry :relatedAppFormFieldIdMap.entrySet() ){
					dependencyHolderObj.addReflectiveComponent(relatedAppformFieldIdMapEntry.getKey(), com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, relatedAppformFieldIdMapEntry.getValue());
				}
		}
		// Unlike the early-return branch, the current app's field list is registered here even
		// when it is empty.
		dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, currFormFieldIdList);
		
		if(!dependentReportMap.isEmpty()){
			for(Map.Entry<Long,List<Long>> dependentReportMapEntry :dependentReportMap.entrySet()){
					dependencyHolderObj.addReflectiveComponent(dependentReportMapEntry.getKey(), com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.VIEW, dependentReportMapEntry.getValue());
			}
		}
		
		// section ids per device: 1 web, 2 phone, 3 tablet
		Long compIdForSection = isZohoReport?zcAnalyticsReport.getReportId():zcView.getViewId();
		// For an analytics report, zcView holds its based-on view, so the section lookup uses the
		// report's own id. Otherwise it uses the view id.
		Long webSectionId = app.getPageCompSectionId(compIdForSection, 1);
		if(webSectionId != null){
			 dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.SECTION, webSectionId);
		}
		 Long phoneSectionId = app.getPageCompSectionId(compIdForSection, 2);
		 if(phoneSectionId != null){
			 dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.MOBILESECTION, phoneSectionId);
		 }
		 Long tabSectionId = app.getPageCompSectionId(compIdForSection, 3);
		 if(tabSectionId != null){
			 dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.TABLETSECTION, tabSectionId);
		 } 
	}
	
	
}
