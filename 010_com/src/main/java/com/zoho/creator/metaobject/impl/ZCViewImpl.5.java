package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Kanban_Custom_Filter_Criteria;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.live.transformers.ReportFieldDataTransformer;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCViewImpl extends ZCView
{
	/** The logger */
	private static Logger out = Logger.getLogger(ZCView.class.getName());
	/**
	 * This method is used to get the filter criteria string
	 * @return the filter criteria expression  string 
	 */
	@Override
	@Deprecated
	public String getKanbanCustomFilterCriteriaString(){
		String kanbanCustomFilterCriteriaString = null;
		try{
			Kanban_Custom_Filter_Criteria kanbanCustomFilterEntity = getKanbanCustomFilterEntity();
			if(kanbanCustomFilterEntity != null){
				// The script is built from the entity's file id within the account's space and the
				// base form's application. A missing entity, or any exception (which is logged),
				// yields null.
				kanbanCustomFilterCriteriaString = FilePopulationUtil.generateScript(kanbanCustomFilterEntity.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getBaseForm().getApplicationId());
			}
		}
		catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
		return kanbanCustomFilterCriteriaString;
	}
	
	/**
	 * This method is used to get whether empty/Other category columns were enabled or not and the column names of it from the kanban category config
	 * @return the empty and other columns conf map 
	 */
	@Override
	@Deprecated
	public Map getKanbanEmptyOtherConf()
	{
		Map kanbanEmptyOtherConfig = new HashMap();
		try
		{
			int kanbanPropVal = getKanbanFeatureProperty();
			KanbanProperty emptyCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(), kanbanPropVal); 
			KanbanProperty deleteCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue(), kanbanPropVal);
			String emptyColumnName = "- Empty -";
			String otherColumnName = "Deleted & Others";
			int emptyColIndex = -1;
			int otherColIndex = -1;
			if(getKanbanCategoryConfig() != null)
			{
				JSONArray kanbanCategoryConfigArr = new JSONArray(getKanbanCategoryConfig());
				// Only the last element of the category config array holds the empty/other
				// settings. An empty array gives index -1, and the JSONException that follows is
				// caught below, so the method returns an empty map.
				JSONObject categoryConfigObj = new JSONObject(kanbanCategoryConfigArr.get(kanbanCategoryConfigArr.length()-1).toString());
				emptyColumnName = categoryConfigObj.has("ZC_EMPTY") ? categoryConfigObj.get("ZC_EMPTY").toString() : emptyColumnName;
				otherColumnName = categoryConfigObj.has("ZC_OTHER") ? categoryConfigObj.get("ZC_OTHER").toString() : otherColumnName;
				// A non-numeric index throws here, before anything is put, so the caught exception
				// again leaves the map empty.
				emptyColIndex = categoryConfigObj.has("EMPTY_INDEX") ? Integer.parseInt(categoryConfigObj.get("EMPTY_INDEX").toString()) : emptyColIndex;
				otherColIndex = categoryConfigObj.has("OTHER_INDEX") ? Integer.parseInt(categoryConfigObj.get("OTHER_INDEX").toString()) : otherColIndex;
			}
			if(emptyCategoryProp.isFeatureEnabled())
			{
				kanbanEmptyOtherConfig.put("emptycolumn", emptyColumnName);
				kanbanEmptyOtherConfig.put("emptyColIndex", emptyColIndex);
			}
			if(deleteCategoryProp.isFeatureEnabled())
			{
				kanbanEmptyOtherConfig.put("othercolumn",otherColumnName);
				kanbanEmptyOtherConfig.put("otherColIndex",otherColIndex);
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "Exception", e);
		}
		return kanbanEmptyOtherConfig;
	}
	
	/**
	 * This method is used to check whether the gievn component is present in a particular subview or not
	 * @return boolean value signifying the presence of component in the particular subview
	 */
	@Override
	@Deprecated
	public boolean chkFormCompPresentInView(Long subViewId,Long formCompId) throws Exception{
		return MetaManagerBeanImpl.getInstance().getFormField(formCompId).chkFormCompPresentInView(subViewId);
	}
	
	/**
	 * This method is used to check whether the given view allows edit of only the visible fields or not
	 * @return true on allowing only visble fields for edit otherwise false
	 */
	@Override
	@Deprecated
	public boolean isAllowToEditOnlyVisibleFields() throws Exception
	{
		String proValue = getViewProperty(15);
		boolean isEditOnlyViewFields = proValue != null && !"".equals(proValue) ? Boolean.valueOf(proValue) : Boolean.FALSE;
		String componentSettings =getComponentSettingsEntity();
		boolean isAllowedToEdit = false;
		if(componentSettings != null){
			// Component settings, when present, take precedence over the view's allow-edit flag.
			// The string is read as hex and every bit of the edit mask must be set: "6" (binary
			// 110) passes a mask of 2 but fails a mask of 1. A non-hex string throws
			// NumberFormatException to the caller.
			isAllowedToEdit = (Integer.parseInt(componentSettings, 16) & ((Integer) ProfileConstants.getActionsMap().get("edit")).intValue()) == ((Integer) ProfileConstants.getActionsMap().get("edit")).intValue();
		}
		else{
			isAllowedToEdit = getViewEntity().getAllowEdit();
		}
		// True only when editing is allowed and property 15 is "true" in any case. A null or empty
		// property counts as false.
		if(isAllowedToEdit && isEditOnlyViewFields)
		{
			return isEditOnlyViewFields;
		}
		else
		{
			return false;
		}
	}

	/**
	 * This method is used to get whether the GroupFields rec count is to be shown or not
	 * @return true on having group fields rec count displayed if available other wise false
	 * @throws DataAccessException
	 */
	@Override
	@Deprecated
	public boolean isDisplayGroupRecCount()throws DataAccessException
	{
		String proValue = getViewProperty(17);
		return proValue != null && !"".equals(proValue) ? Boolean.valueOf(proValue) : Boolean.FALSE;
	}
	
	/**
	 * This method is used get the filter criteria expression string from the given view_to_criteria entity
	 * @param vtcw the view_to_criteria entity
	 * @return the filter criteria expression  string 
	 */
	@Override
	@Deprecated
	public String getFilterString(View_To_Criteria_Workflow vtcw) throws Exception{
		// A null entity returns null without touching the account or form.
		return vtcw != null ? FilePopulationUtil.generateScript(vtcw.getFileId(),MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getBaseForm().getApplicationId()):null;
	}
	
	/**
	 * This method is used to initialize the live transformer setting,i.e, source timezone and desired timezone and dateFormat
	 * @return the live transformers setting bean  
	 */
	@Override
	@Deprecated
	public DataTransformerSetting getDataTransformerSetting() throws Exception{
		DataTransformerSetting dataTransformerSetting = new DataTransformerSetting();
		// Values are converted from the default timezone into the application's timezone and date
		// format.
		dataTransformerSetting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		ZCForm form= getBaseForm();
		ZCApplication application = form.getApplication();
		dataTransformerSetting.setToTimeZone(application.getTimeZone());
		
		dataTransformerSetting.setDateFormat(application.getDateFormat());
		return dataTransformerSetting;
	}
	
	/**
	 * This method is used to initialize the liveTransformer with timezone and dateformat 
	 * @return the report field data transformer
	 */
	@Override
	@Deprecated
	public ReportFieldDataTransformer getFieldDataTransformer() throws Exception{
		return new ReportFieldDataTransformer(getDataTransformerSetting());
	}
	
	/**
	 * This method is used to get the custom action functions details of the applcaiton
	 * @param functionId view_function id
	 * @return the custom action details
	 */
	@Override
	@Deprecated
	public Hashtable getCustomActionFunction(Long functionId) throws Exception {
		return DelugeUtil.getCustomActionFunctions(this, getApplicationId(), functionId);
	}
	
	/**
	 * This method is used to get the all the permitted view components id in the view
	 * @return the iterator of view component id
	 */
	@Override
	@Deprecated
	public java.util.Iterator getVisibleViewComponentIds() throws Exception {
		// Yields an empty iterator, never null, when the user has no view components.
		return getViewPermissionsDetails().hasUserViewComps() ? getViewPermissionsDetails().getAllViewCompIds() : IteratorUtils.emptyIterator();
	}
	
	/**
	 * This method is used to get the encryption status of the added component
	 * @param viewCompID the view component id
	 * @return encryption status of the field default false 
	 */
	@Override
	@Deprecated
	public Boolean getIsEncryptedFromViewCompID(Long viewCompID) throws Exception {
		ZCViewField viewField = getField(viewCompID);
		// Falls back to the manager lookup when getField returns null for this view.
		viewField = viewField != null ? viewField : MetaManagerBeanImpl.getInstance().getViewField(viewCompID);
		if(!viewField.isCustomAction()){
			// Only a field whose own view component id equals the requested one is checked. Any
			// other field, or one without a form field, reports false.
			if(viewCompID.equals(viewField.getViewComponentId())){
				ZCFormField formField = viewField.getFormField();
				if(formField != null){
					Form_Component formComp = formField.getFormComponentEntity();
					Boolean isEncrypted = formComp.getIsEncrypted();
					return isEncrypted;
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * This method is used to check whether the view contains any new field components(Group, Subform, Ziafield etc.) or not
	 * @return true on having new field components otherwise false 
	 */
	@Override
	@Deprecated
	public boolean isNewFieldsPresent() throws  Exception {
		Iterator<ZCViewField> viewFields = getViewFields().iterator();
		while (viewFields.hasNext()) {
			ZCViewField viewField = viewFields.next();
			ZCFormField formField = viewField.getFormField();
			// Custom actions are never counted. A subform merge field is checked only when it has
			// no form field or sits inside a group; the null check below then drops the
			// no-form-field case.
			if(!viewField.isCustomAction() && ( !viewField.isSubformMergeField() || (formField == null || formField.getParentGroupField() != null) ) ){
				if(formField != null) {
					if(formField.getParentGroupField() != null){
						return true;
					}
					int cType = formField.getComponentType().toValue();
					// component type codes treated as new field components
					if(cType == 33 || cType == 34 || cType == 8 || cType == 35 || (formField.isZiaField())){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * This method is used to get the base form details like formId, tableName, pkName
	 * @return the map containing the form details
	 */
	@Override
	@Deprecated
	public Map<String,Object> getBaseFormDetails() throws DataAccessException, MissingMetaObjectException, MetaDataException
	{
		Map<String, Object> baseFormDetails=new HashMap<String, Object>();
		ZCForm zcForm=getBaseForm();
		// A null base form yields an empty map rather than null.
		if(zcForm!=null)
		{
			baseFormDetails.put("VIEW_ID",getViewId());
			baseFormDetails.put("FORM_ID",zcForm.getFormId());
			baseFormDetails.put("TABLE_NAME",zcForm.getTableName());
			baseFormDetails.put("PK_COL_NAME",zcForm.getPKColumnName());
		}
		return baseFormDetails;
	}
	
	/**
	 * This method is used to initialize the view permissions like allow add,edit,delete,dupliate,visibile only fields, group rec counts etc.
	 * @param viewBean the ViewBean instance to hold view permission datas
	 */
	@Override
	@Deprecated
	public void initPermissions(ViewBean viewBean) throws DataAccessException {
		AppCreator_Views view = getViewEntity();
		viewBean.setAllowToAdd(view.getAllowAdd());
		viewBean.setAllowToEdit(view.getAllowEdit());
		viewBean.setAllowToDelete(view.getAllowDelete());
		viewBean.setAllowToDuplicate(view.getAllowDuplicate());
		viewBean.setAllowToBulkEdit(view.getAllowBulkedit());
		String visisbleFields		= getViewProperty(15);
		// Boolean.valueOf gives false for null or any text other than "true" in any case, so
		// absent properties turn these options off.
		viewBean.setAllowToEditOnlyVisibleFields(Boolean.valueOf(visisbleFields));
		String dispGroupRecCnt 		= getViewProperty(17);
		viewBean.setDisplayGroupRecCount(Boolean.valueOf(dispGroupRecCnt));
	}
	
	/**
	 * This method is used to get the map of custom action workflow id to the function id it calls,
	 * for the workflows of the view's custom actions whose function belongs to the view
	 * @return the map of workflow id to function id
	 */
	@Override
	@Deprecated
	public Map<Long, Long> getWorkflowVsFunctionMap() throws Exception {
		List<Long> functionIds = new ArrayList();
		Iterator<View_Function> viewFunctions = getViewFunctionEntities();
		while (viewFunctions.hasNext()) {
			View_Function viewFunc = viewFunctions.next();
			functionIds.add(viewFunc.getFunctionId());
		}
		List<Long> wokflowidList = new ArrayList<Long>();
		Iterator<View_Actions> viewActionsItr = getViewActionsDetails().getViewActionCustomTypeIterator();
		while (viewActionsItr.hasNext()) {
			View_Actions viewActions = viewActionsItr.next();
			wokflowidList.add(viewActions.getActionId());
		}
		ZCApplication app = getApplication();
		Map<Long, Long> appWorkflowVsFunctionIdTemp = new HashMap();
		// With no custom-type view actions the workflow query is skipped and an empty map is
		// returned.
		if (wokflowidList.size() > 0) {
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflows.typeEqual(5), App_Workflows.workflowIdIn(wokflowidList)});
			Iterator<App_Workflows> workflows = app.getAppWorkflowDetails().getWorkflows(predicate);
			while (workflows.hasNext()) {
				ZCWorkflows zcWorkflow = app.getWorkflow(workflows.next().getWorkflowId());
				if(zcWorkflow != null){
					Iterator<App_Workflow_Actions> actionItr = zcWorkflow.getActions(17);
					while (actionItr.hasNext()) {
						App_Workflow_Actions appWorkflowAction = actionItr.next();
						JSONObject actionConfig = new JSONObject();
						if (appWorkflowAction.getConfig() != null) {
							actionConfig = new JSONObject(appWorkflowAction.getConfig());
						}
						// A null config is replaced by an empty object above, and a missing or
						// non-numeric "functionid" reads as 0, so such actions are mapped only if
						// the view has a function with id 0. When several actions of one workflow
						// match, the last one wins.
						Long funcId = actionConfig.optLong("functionid");
						if ((funcId != null) && 
								(functionIds.contains(funcId))) {
							appWorkflowVsFunctionIdTemp.put(zcWorkflow.getWorkflowId(), funcId);
						}
					}
				}
			}
		}
		return appWorkflowVsFunctionIdTemp;
	}
	
	/**
	 * This method is used to get the Custom actions of a view
	 * @return the collection having the details of custom action
	 */
	@Override
	@Deprecated
	public Collection<JSONObject> getCustomActions() throws Exception {
      Collection<JSONObject> customActions = new ArrayList();
      Iterator<View_Function> viewFunctionItr = getViewActionsDetails().getViewFunctionEntities();
      while (viewFunctionItr.hasNext()) {
    	 JSONObject customActionJson = getCustomActionJSON(viewFunctionItr.next());
    	 // Entries without a workflowId are left out of the result.
    	 if(customActionJson.has("workflowId")) {
    		customActions.add(customActionJson);
    	 }
      }
      return customActions;
	}
	
	/**
	 * This method is used to get the view private link config. 
	 * @return the private link configuration
	 */
	@Override
	@Deprecated
	public synchronized JSONObject getPrivateLinkConfig() throws Exception{
		Page_Component_Link pageComponentLink = getPageComponentLink();
		if(pageComponentLink != null){
			if(pageComponentLink.getConfig() != null)
			{
				// The config is stored as bytes and parsed as JSON. A missing link or config gives
				// null, and malformed JSON throws JSONException.
				return new JSONObject(AppScriptUtil.byteToString(pageComponentLink.getConfig()));
			}
		}			
		return null;
	}

	/**
	 * This method is used to get the report's conditional format based on rule id
	 * @param ruleId the conditional format rule id
	 * @return the conditionalFormatting rule details
	 */
	@Override
	@Deprecated
	public JSONObject getConditionalFormattingForRule(Long ruleId) throws JSONException,DataAccessException,MissingMetaObjectException {
		JSONObject conditionalFormattingForRule = new JSONObject();
		Conditional_Formatting_Rule condFormattingRule = getViewPropertiesDetails().getConditionalFormattingRuleEntity(ruleId);
		if (condFormattingRule != null)
		{
			Iterator<Conditional_Formatting> condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting",new String[]{"RULE_ID"});
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			conditionalFormattingForRule.put("ruleName", condFormattingRule.getRuleName());
			conditionalFormattingForRule.put("ruleId", condFormattingRule.getRuleId());
			conditionalFormattingForRule.put("sequenceNumber", condFormattingRule.getSequenceNumber());
			conditionalFormattingForRule.put("hasLiveVariable", condFormattingRule.getHasLiveVariable());
			// The criteria source follows the population mode: expression id in the old mode, file
			// id in the new one. If the field for the current mode is null, an empty string is
			// stored even when the other field is set.
			if(condFormattingRule.getCriteriaExpressionId() != null && !isNewPopulation){
				conditionalFormattingForRule.put("criteriaExpressionId", condFormattingRule.getCriteriaExpressionId());
			}
			else if(condFormattingRule.getFileId() != null && isNewPopulation){
				conditionalFormattingForRule.put("criteriaExpressionId", condFormattingRule.getFileId());
			}
			else{
				conditionalFormattingForRule.put("criteriaExpressionId", "");
			}
			JSONArray viewCompIdList = new JSONArray();
			JSONArray viewCompNameList = new JSONArray();
			String viewCompIdString = "";
			List<Long> viewCompNameListss = new ArrayList<>();
			while (condFormattingItr.hasNext())
			{
				Conditional_Formatting condFormatting = condFormattingItr.next();
				Long viewCompId = condFormatting.getViewComponentId();
				// Names and ids are added in the same order, so index i of viewCompNameList
				// matches index i of viewCompIdsList.
				viewCompNameList.put(MetaManagerBeanImpl.getInstance().getViewField(viewCompId).getDisplayName());
				viewCompIdList.put(viewCompId);
				// Every id is followed by a comma, so ids 11 and 12 give "11,12,". With no
				// components the string stays empty and zc_EventField is set to true below.
				viewCompIdString = viewCompIdString + viewCompId + ",";
				viewCompNameListss.add(viewCompId);
			}
			conditionalFormattingForRule.put("viewCompNameListss", viewCompNameListss);
			// These defaults are put before updateCondFormMap runs, so any of these keys it writes
			// replaces the default value.
			conditionalFormattingForRule.put("zcBold", false);
			conditionalFormattingForRule.put("zcItalic", false);
			conditionalFormattingForRule.put("zcUnderline", false);
			conditionalFormattingForRule.put("zcLinethroug", false);
			conditionalFormattingForRule.put("zcFcolor", "");
			conditionalFormattingForRule.put("zc_Bgcolor", "");
			conditionalFormattingForRule.put("zc_EventField", false);
			if (viewCompIdList.length() == 0) {
				conditionalFormattingForRule.put("zc_EventField", true);
			}
			String formattingOptionsStr = "";
			if (condFormattingRule.getFormattingStyle() != null) {
				formattingOptionsStr = condFormattingRule.getFormattingStyle();
			}
			ReportBuilderUtil.updateCondFormMap(formattingOptionsStr, conditionalFormattingForRule);
			conditionalFormattingForRule.put("viewCompNameList", viewCompNameList);
			conditionalFormattingForRule.put("viewCompIdString", viewCompIdString);
			conditionalFormattingForRule.put("viewCompIdsList", viewCompIdList);
			conditionalFormattingForRule.put("formattingOptions", formattingOptionsStr);
		}
		return conditionalFormattingForRule;
	}
	
	/**
	 * This method is used to get the view's conditional formatting based on the type of formatting
	 * @param formatType the type of formatting
	 * @param isDefaultFormat not used by this method
	 * @return the conditional formatting details
	 */
	@Override
	@Deprecated
	public Collection<JSONObject> getViewConditionalFormat(int formatType, boolean isDefaultFormat) throws JSONException,DataAccessException {
		Collection<JSONObject> conditionalFormatting = new ArrayList<>();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getFormattingRulesOfType(formatType);
		while (condFormattingRuleItr.hasNext())
		{
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			JSONObject viewFormatting = new JSONObject();
			String formattingOptionsStr = "";
			if (condFormattingRule.getFormattingStyle() != null) {
				formattingOptionsStr = condFormattingRule.getFormattingStyle();
			}
			formattingOptionsStr = formattingOptionsStr.trim();
				if(!(formattingOptionsStr.equals(""))){
					if(formattingOptionsStr.indexOf(";") != -1){
						// Only styles that contain a semicolon are parsed.
						// "color:red;map-icon:pin" gives zcFcolor "color:red" and mapIcon "pin",
						// while a lone "color:red" adds no style keys. Trailing empty segments are
						// dropped by split, so "color:red;" still works.
						String[] formatOptions =  formattingOptionsStr.split(";");
						for (int i = 0; i < formatOptions.length; i++) {
							String formatOption = formatOptions[i];
							// Each segment must contain a colon, or index 1 is out of bounds and
							// the exception leaves the method. Only the text between the first and
							// second colon is kept as the value, and a repeated key overwrites the
							// earlier one.
							String[] formatOptionkeyvalue = formatOption.split(":");
							String key = formatOptionkeyvalue[0].trim();
							String val = formatOptionkeyvalue[1].trim();
							if(key.equalsIgnoreCase("color")) {
								viewFormatting.put("zcFcolor", "color:"+val);
							}
							
							else if(key.equalsIgnoreCase("map-icon")){
								viewFormatting.put("mapIcon",val);
								
							}
							else if(key.equalsIgnoreCase("map-icon-color")) {
								viewFormatting.put("mapIconColor", "color:"+val);
							}
						}
					}
			}
			viewFormatting.put("RULE_NAME", condFormattingRule.getRuleName());
			viewFormatting.put("RULE_ID", condFormattingRule.getRuleId());
			viewFormatting.put("SEQUENCE_ID", condFormattingRule.getSequenceNumber());
			viewFormatting.put("hasLiveVariable", condFormattingRule.getHasLiveVariable());
			// The stored options are the trimmed string, which is empty when the rule has no
			// style.
			viewFormatting.put("FORMATTING_OPTIONS",formattingOptionsStr);
			// CRITERIA_EXPRESSION_ID is omitted entirely when the rule has no file id.
			if (condFormattingRule.getFileId() != null) {
				viewFormatting.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getFileId());
			}
			conditionalFormatting.add(viewFormatting);
		}
		return conditionalFormatting;
	}
}
