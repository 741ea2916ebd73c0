package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.Action_Message_Field_Mapping;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.entitymodel.appcreator.View_CustomAction_Message;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCViewImpl extends ZCView {

	private static Logger out = Logger.getLogger(ZCView.class.getName());	

	@Override
	@Deprecated
	public ZCViewTemplate getReportTemplate(Integer actualDeviceType, Integer actualTemplateType) throws Exception {
		// The view's configuration can map the requested device type to a different one, so the
		// device config and template below are looked up for the resolved type, not the requested
		// one.
		Integer deviceType = ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(actualDeviceType, this);
		boolean isDeviceTypeChanged = !actualDeviceType.equals(deviceType);
		Integer templateType = actualTemplateType;
		// After a device remap, the template type is rebuilt for the new device while keeping
		// whether the request was for a detail view. Without this, a template type belonging to
		// the old device would be looked up under the new device's config.
		if(isDeviceTypeChanged)
		{
			boolean isDetailView = LayoutConstants.isDetailView(templateType);
			templateType = LayoutConstants.getTemplateType(deviceType, isDetailView);
		}
		View_Device_Config viewDeviceConfig = getViewDeviceConfig(deviceType);
		if(viewDeviceConfig != null) {
			View_Template_Config viewTempConf = getViewTemplateConfigEntity(viewDeviceConfig.getViewDeviceConfigId(), templateType);
			// The config is located with the remapped template type, but the originally requested
			// template type is what gets passed on.
			return MetaManagerBeanImpl.getInstance().getReportTemplate(viewTempConf.getViewTemplateConfigId(), actualTemplateType);
		}
		// When no device config exists for the resolved device type, this logs the view id and
		// returns null.
		out.log(Level.SEVERE, "VIEWDEVICECONFIG NULL :::::: ", getViewId());
		return null;
	}

	@Override
	@Deprecated
	public String getDelugeType()
	{
		int zcViewTypeId = getType();
		return ViewConstants.getViewDelugeType(zcViewTypeId);
	}

	/**
	 * This method will return whether field is inserted in autofilter table or not
	 * @param autoFilters form fields of the autofilters
	 * @param fcId form component id
	 * @return returns whether field is inserted in autofilter table or not
	 */
	@Override
	@Deprecated
	public boolean isFieldParticipatedInAutoFilter(Collection<ZCFormField> autoFilters,Long fcId)
	{
		for(ZCFormField formField:autoFilters)
		{
			// Matches on form component id. An empty collection gives false, and autoFilters must
			// not be null.
			if(formField.getFormComponentId().equals(fcId))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	@Deprecated
	public Map<Long, Long> getViewComponentActionsMap() throws Exception
	{		
		Iterator<View_Component_Action> viewCompActionItr = getViewActionsDetails().getViewComponentAction();
		HashMap<Long, Long> customActions = new HashMap<Long, Long>();
		while(viewCompActionItr.hasNext())
		{
			View_Component_Action viewCompAction = viewCompActionItr.next();	
			// Maps each view component to one workflow; a component listed twice keeps its last
			// workflow id.
			customActions.put(viewCompAction.getViewComponentId(), viewCompAction.getWorkflowId());
		}		
		return customActions;
	}	

	@Override
	@Deprecated
	public void getCustomActionConfirmMessage(View_Actions viewAction, Actions action) throws Exception
	{
		Iterator<View_CustomAction_Message> msgItr = getViewActionsDetails().getCustomActionMessages(viewAction.getViewActionId());								
		while(msgItr.hasNext())
		{		
			View_CustomAction_Message customActionMsg = msgItr.next();			
			int msgType = customActionMsg.getMessageType();
			String messageDetails = customActionMsg.getMessageDetails();
			// Each message's details must parse as JSON and hold a "buttons" array and
			// "message.content". Otherwise an exception is thrown and no later messages are read.
			JSONObject messageDetailsJson = new JSONObject(messageDetails);			
			String confirmButtonText = "";
			String cancelButtonText = "";
			JSONArray buttonDetails = messageDetailsJson.getJSONArray("buttons");
			for(int i=0; i < buttonDetails.length(); i++)
			{
				JSONObject buttonObj = buttonDetails.getJSONObject(i);
				// Type 1 buttons give the confirm label and type 2 give the cancel label; any
				// other type is ignored. If several buttons share a type, the last one wins. If a
				// type is absent, its label stays "".
				if(buttonObj.getInt("type") == 1)
					confirmButtonText = buttonObj.getString("label");
				else if(buttonObj.getInt("type") == 2)
					cancelButtonText = buttonObj.getString("label");
			}
			String msgContent = messageDetailsJson.getJSONObject("message").getString("content");			
			// 1: single record confirmation, 2: bulk records confirmation
			if(msgType == 1)
			{							
				Iterator<Action_Message_Field_Mapping> msgFieldItr = getViewActionsDetails().getFieldMappingForMessage(customActionMsg.getMessageId());	
				// Read before the loop below, because the loop consumes the iterator.
				boolean isFieldMappingPresent = msgFieldItr.hasNext();				
				Map<Integer, ZCViewField> msgFieldMap = new HashMap<Integer, ZCViewField>();
				while(msgFieldItr.hasNext())
				{
					 Action_Message_Field_Mapping messageField = msgFieldItr.next();
					 // If two mappings share a field identifier, the later one replaces the
					 // earlier.
					 msgFieldMap.put(messageField.getFieldIdentifier(), getField(messageField.getViewComponentId()));
				} 
				ActionMessage singleRecConfirmMsg = new ActionMessage(msgType, msgContent, confirmButtonText, cancelButtonText);
				singleRecConfirmMsg.setMessageDetailsJson(messageDetailsJson);
				singleRecConfirmMsg.setIsConfirmMsgFieldMappingPresent(isFieldMappingPresent);
				// The field map is attached only when at least one mapping exists.
				if(isFieldMappingPresent)
					singleRecConfirmMsg.setFieldMap(msgFieldMap);						
				action.setIsSingleRecConfirmMsgPresent(true);	
				action.setSingleRecConfirmMsg(singleRecConfirmMsg);
			}
			else if(msgType == 2)
			{						
				ActionMessage bulkRecConfirmMsg = new ActionMessage(msgType, msgContent, confirmButtonText, cancelButtonText);
				bulkRecConfirmMsg.setMessageDetailsJson(messageDetailsJson);							
				action.setIsBulkRecConfirmMsgPresent(true);							
				action.setBulkRecConfirmMsg(bulkRecConfirmMsg);
			}
		}								
	}

	@Override
	@Deprecated	
	public Actions getCustomActionForActionId(Long actionId) throws Exception
	{
		// Only custom-type actions are searched. The first one with a matching action id is
		// returned, and null is returned if none match.
		Iterator<View_Actions> viewActionItr = getViewActionsDetails().getViewActionCustomTypeIterator();		
		while(viewActionItr.hasNext())
		{
			View_Actions viewAction = viewActionItr.next();
			if(viewAction.getActionId().equals(actionId))
			{
				Actions action = new Actions();
				action.setViewActionId(viewAction.getViewActionId());
				action.setBaseActionName(viewAction.getActionName());
				action.setType(viewAction.getType());				
				action.setActionId(viewAction.getActionId());
				//Setting confirm message parameters //
				getCustomActionConfirmMessage(viewAction, action);
				return action;
			}
		}
		return null;
	}

	@Override
	@Deprecated
	public List<Actions> getReportCustomActions()
	{
		List<Actions> customActionList = new ArrayList<Actions>();
		try {
			Iterator<View_Actions> viewActionItr = getViewActionCustomTypeIterator();
			while(viewActionItr.hasNext())
			{
				View_Actions viewAction = viewActionItr.next();
				Actions action = new Actions();
				action.setViewActionId(viewAction.getViewActionId());
				action.setBaseActionName(viewAction.getActionName());
				action.setType(viewAction.getType());				
				action.setActionId(viewAction.getActionId());
				//Setting confirm message parameters //
				getCustomActionConfirmMessage(viewAction, action);
				customActionList.add(action);	
			}
		}
		catch (Exception e) {
			// A failure on any single action discards the whole list. Callers then get an empty
			// list, the same result as a view with no custom actions.
			out.log(Level.SEVERE, "Exception while creating action objects based on View_Actions ::::: ", e.getMessage());
			return new ArrayList<Actions>();
		}
		return customActionList;
		
	}

	@Override
	@Deprecated
	public List<HashMap> getConditionalFormattingForViewComp(Long vcId, boolean getViewCompRules) throws Exception
	{		
		List conditionalFormatting =new ArrayList();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getConditionalFormattingRuleEntities();			
		while(condFormattingRuleItr.hasNext())
		{						
			// One map is built per rule. It is added to the result at most once, because the first
			// child that passes records the rule id.
			HashMap conForHashMap = new HashMap();
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			Iterator<Conditional_Formatting> condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting", "RULE_ID", Conditional_Formatting.viewComponentIdEqual(vcId));
			if(!getViewCompRules)
			{
				condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting", "RULE_ID", Conditional_Formatting.viewComponentIdNotEqual(vcId));				
			}
			// Reset for every rule, so deduplication only applies among one rule's own children.
			List<Long> uniqueRuleIds = new ArrayList<Long>();
			while(condFormattingItr.hasNext())
			{					
				Conditional_Formatting condFormatting = condFormattingItr.next();
				if(!uniqueRuleIds.contains(condFormatting.getRuleId()))
				{
					if(getViewCompRules || !hasConditionalRuleApplied(condFormatting.getRuleId(), vcId))
					{
						uniqueRuleIds.add(condFormatting.getRuleId());
						conForHashMap.put("RULE_NAME", condFormattingRule.getRuleName());	
						conForHashMap.put("RULE_ID", condFormattingRule.getRuleId());
						conForHashMap.put("SEQUENCE_ID", condFormattingRule.getSequenceNumber());
						conForHashMap.put("hasLiveVariable", condFormattingRule.getHasLiveVariable());
						// Prefers the criteria expression id and falls back to the file id. If
						// both are null the key still exists, holding "".
						if(condFormattingRule.getCriteriaExpressionId() != null){
						  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getCriteriaExpressionId());
						}
						else if(condFormattingRule.getFileId() != null){
						  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getFileId());
						}else{
						  conForHashMap.put("CRITERIA_EXPRESSION_ID", "");
						}
						List<Long> viewCompIdList = new ArrayList<Long>();					
						List<String> viewCompNameList = new ArrayList<String>();
						List<String> viewCompLinkList = new ArrayList<String>();
						// Only the first qualifying child's component goes into the name, link and
						// id lists, so each list holds a single entry.
						Long viewCompId = condFormatting.getViewComponentId();
						ZCViewField viewComponent = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
						viewCompNameList.add(viewComponent.getDisplayName());
						
						ZCFormField  formField = getFormFieldFromViewCompID(viewCompId);						
						viewCompLinkList.add(formField.getLabelName());
						viewCompIdList.add(viewCompId);
						String formattingOptionsStr="";
						// A null style becomes "", so FORMATTING_OPTIONS is always present.
						if(condFormattingRule.getFormattingStyle() != null)
						{								
							formattingOptionsStr = condFormattingRule.getFormattingStyle();																	
						}					
						conForHashMap.put("viewCompNameList", viewCompNameList);
						conForHashMap.put("viewCompLinkList", viewCompLinkList);
						conForHashMap.put("viewCompIdsList", viewCompIdList);
						conForHashMap.put("FORMATTING_OPTIONS", formattingOptionsStr);
						conditionalFormatting.add(conForHashMap);
					}
				}
			}
		}
		return conditionalFormatting;
	}
	
	
	@Override
	@Deprecated
	public List<HashMap> getConditionalFormattingList() throws DataAccessException
	{
		List conditionalFormatting = new ArrayList();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getConditionalFormattingRuleEntities();			
		while(condFormattingRuleItr.hasNext())
		{						
			HashMap conForHashMap = new HashMap();
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			Iterator<Conditional_Formatting> condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting", new String[]{"RULE_ID"});
			// Only rules that have at least one Conditional_Formatting row are listed. Unlike the
			// per-component version, CRITERIA_EXPRESSION_ID is left out when both ids are null.
			if(condFormattingItr.hasNext())
			{	
				conForHashMap.put("RULE_ID", condFormattingRule.getRuleId());								
				conForHashMap.put("RULE_NAME", condFormattingRule.getRuleName());
				conForHashMap.put("SEQUENCE_ID", condFormattingRule.getSequenceNumber());
				if(condFormattingRule.getCriteriaExpressionId() != null){
				  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getCriteriaExpressionId());
				}
				else if(condFormattingRule.getFileId() != null){
				  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getFileId());
				}
				String formattingOptionsStr = "";
				if(condFormattingRule.getFormattingStyle() != null)
				{								
					formattingOptionsStr = condFormattingRule.getFormattingStyle();																	
				}
				conForHashMap.put("FORMATTING_OPTIONS", formattingOptionsStr);
				conditionalFormatting.add(conForHashMap);
			}
		}	
		return conditionalFormatting;		
	}
	
	
	@Override
	@Deprecated
	public List<HashMap> getConditionalFormattingEventList() throws DataAccessException
	{
		List conditionalFormatting = new ArrayList();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getConditionalFormattingRuleEntities();			
		while(condFormattingRuleItr.hasNext())
		{						
			HashMap conForHashMap = new HashMap();
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			Iterator<Conditional_Formatting> condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting", new String[]{"RULE_ID"});
			// The inverse of the list above: only rules with no Conditional_Formatting rows are
			// returned here.
			if(!condFormattingItr.hasNext())
			{	
				conForHashMap.put("RULE_ID", condFormattingRule.getRuleId());								
				conForHashMap.put("RULE_NAME", condFormattingRule.getRuleName());
				conForHashMap.put("SEQUENCE_ID", condFormattingRule.getSequenceNumber());
				// Which id is reported depends on BusinessUtil.isNewPopulation(). If the id for
				// the current mode is null, the key is left out even when the other id is set.
				if(!BusinessUtil.isNewPopulation() && condFormattingRule.getCriteriaExpressionId() != null){
					conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getCriteriaExpressionId());
				}
				else if(BusinessUtil.isNewPopulation() && condFormattingRule.getFileId() != null){
					conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getFileId());
				}
				String formattingOptionsStr = "";
				if(condFormattingRule.getFormattingStyle() != null)
				{								
					formattingOptionsStr = condFormattingRule.getFormattingStyle();																	
				}
				conForHashMap.put("FORMATTING_OPTIONS", formattingOptionsStr);
				conditionalFormatting.add(conForHashMap);
			}
		}	
		return conditionalFormatting;		
	}


	@Deprecated
	private List<HashMap> getViewConditionalFormattingList(int formatType, boolean isDefault) throws JSONException, DataAccessException {
		List conditionalFormatting = new ArrayList();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getFormattingRulesOfType(formatType);			
		while(condFormattingRuleItr.hasNext())
		{						
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			// With isDefault true, only rules without a file id are kept; with false, only rules
			// with one are kept.
			if((isDefault && condFormattingRule.getFileId() != null) || (!isDefault && condFormattingRule.getFileId() == null))
			{
				continue;
			}
			HashMap conForHashMap = new HashMap();
			conForHashMap.put("RULE_ID", condFormattingRule.getRuleId());								
			conForHashMap.put("RULE_NAME", condFormattingRule.getRuleName());
			conForHashMap.put("SEQUENCE_ID", condFormattingRule.getSequenceNumber());
			if(condFormattingRule.getCriteriaExpressionId() != null){
			  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getCriteriaExpressionId());
			}
			else if(condFormattingRule.getFileId() != null){
			  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getFileId());
			}
			String formattingOptionsStr = "";
			if(condFormattingRule.getFormattingStyle() != null)
			{								
				formattingOptionsStr = condFormattingRule.getFormattingStyle();																	
			}
			conForHashMap.put("FORMATTING_OPTIONS", formattingOptionsStr);
			conditionalFormatting.add(conForHashMap);
		}	
		return conditionalFormatting;	
	}

	@Override
	@Deprecated
	public List<HashMap> getViewConditionalFormattingList(int formatType) throws JSONException, DataAccessException	{
		List conditionalFormatting = new ArrayList();			
		// Rules without a file id are listed first, then those with one. Each group keeps the
		// order returned by getFormattingRulesOfType.
		conditionalFormatting.addAll(getViewConditionalFormattingList(formatType, true));
		conditionalFormatting.addAll(getViewConditionalFormattingList(formatType, false));
		return conditionalFormatting;	
	}

	@Override
	@Deprecated
	public List<Integer> getIgnoreTypesKey()
	{
		List<Integer>ignoreTypeList = new ArrayList<Integer>();
		ignoreTypeList.add(Integer.valueOf(13));    
		return ignoreTypeList;
	}

	@Override
	@Deprecated
	public boolean isValidQuickFilterComp(ZCFormField zcff)
	{
		List<Integer> componentTypes = new ArrayList<>();
		componentTypes.add(ZCDBFormField.ComponentType.DATE.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.DATE_TIME.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.SINGLE_SELECT.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.MULTI_SELECT.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.LINK_FIELD.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.AR.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.BLUEPRINT_STAGE.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.BLUEPRINT.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.DATASOURCE_OPTIONS.toValue());
		// The component type must be in the list above, compared by toValue(). Subform fields and
		// blueprint job lookup fields are rejected even when their type is listed.
		return componentTypes.contains(zcff.getComponentType().toValue()) && !zcff.isSubForm() && !zcff.isBlueprintJobLookupfield();
	}
}
