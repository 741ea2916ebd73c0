package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.SubView_Path;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Transformer;
import org.json.JSONObject;

public class ZCViewImpl extends ZCView
{

	private static Logger out=Logger.getLogger(ZCView.class.getName());
	
	@Override
    @Deprecated
	public View_Actions getViewActionsEntity(Long recID) throws Exception
	{
		return getViewActionsDetails().getViewActionsEntity(recID);
	}
	
	
	@Override
    @Deprecated
	public JSONObject getCustomAction(Long viewComponentID) throws Exception
	{
		Iterator<View_Function> iter = getViewActionsDetails().getViewFunctionEntities();
		while(iter.hasNext()) 
		{
	        View_Function entity = iter.next(); 
	        // Functions with no view component id never match. The first qualifying function wins,
	        // and null means no linked action was found.
	        if(entity.getViewComponentId() != null && entity.getViewComponentId().equals(viewComponentID))
	        {
	        	JSONObject json = getCustomActionJSON(entity);
	        	if(json.has("workflowId"))
				{
					return json;
				}
	        }
	    }
		return null;
	}
	
	@Override
    @Deprecated
	public JSONObject getCustomAction(String cAcName) throws Exception
	{
		ArrayList<Long> methodList=new ArrayList<Long>();
		Iterator<View_Function> iter = getViewActionsDetails().getViewFunctionEntities();
		while(iter.hasNext()) 
		{
	        View_Function entity = iter.next(); 
	        JSONObject json = getCustomActionJSON(entity);
	        // cAcName must not be null, since equals is called on it. The comparison uses the
	        // display name after any view-action override.
	        if(json.has("workflowId") && cAcName.equals(json.get("displayName")))
			{
	        	return json;
			} 
	    }
		return null;
	}
	
	@Override
    @Deprecated
	public Collection<JSONObject> getCustomActionWORow() throws Exception
	{
		Collection<JSONObject> viewFunctList = new ArrayList<JSONObject>();
		Iterator<View_Function> iter = getViewActionsDetails().getViewFunctionEntities();
		while(iter.hasNext()) 
		{
	        View_Function entity = iter.next();
			// Keeps only functions with no row config and a custom workflow id. They must also
			// resolve to a view action.
			if((!entity.getChildEntities("CustomAction_Row_Config", new String[]{"FUNCTION_ID"}).hasNext()) && entity.getCustomWfId() != null)
			{
				JSONObject json = getCustomActionJSON(entity);
				if(json.has("workflowId"))
				{
					viewFunctList.add(json);
				}
			}
	    }
		return viewFunctList;
	}
	
	@Override
    @Deprecated
	public Collection<JSONObject> getC5CustomActionRow() throws Exception
	{
		Collection<JSONObject> viewFunctList = new ArrayList<JSONObject>();
		Iterator<View_Function> iter = getViewActionsDetails().getViewFunctionEntities();
		while(iter.hasNext()) 
		{
	        View_Function entity = iter.next();
			// Same filter as getCustomActionWORow, but keyed on the app workflow id instead of the
			// custom workflow id.
			if((!entity.getChildEntities("CustomAction_Row_Config", new String[]{"FUNCTION_ID"}).hasNext()) && entity.getAppWorkflowId() != null)
			{
				JSONObject json = getCustomActionJSON(entity);
				if(json.has("workflowId"))
				{
					viewFunctList.add(json);
				}
			}
	    }
		return viewFunctList;
	}

	/**
	 * Builds the JSON that every custom-action lookup above filters on. "workflowId" is set only
	 * when the function has an app workflow id and a matching View_Actions entity exists, so
	 * callers use its presence to mean "linked to a live view action".
	 */
	@Deprecated
	private JSONObject getCustomActionJSON(View_Function viewFunction) throws Exception
	{
		JSONObject jsonObj=new JSONObject();
		boolean isRowAction = Boolean.FALSE;
		boolean isHeaderAction = Boolean.FALSE;
		boolean isCriteria = Boolean.FALSE;
		boolean isFileBased = BusinessUtil.isNewPopulation();
		jsonObj.put("isFileBased",isFileBased);
		isRowAction = viewFunction.getChildEntities("CustomAction_Row_Config", new String[] {"FUNCTION_ID"}).hasNext();
		isHeaderAction = viewFunction.getChildEntities("CustomAction_Group_Config", new String[] {"FUNCTION_ID"}).hasNext();
		// Which child table holds the criteria depends on the population mode, so the same
		// function can report different isCriteria values in file-based and non-file-based
		// populations.
		isCriteria = isFileBased
				? viewFunction.getChildEntities("CustomAction_Criteria_Workflow", new String[] {"FUNCTION_ID"})
						.hasNext()
				: viewFunction.getChildEntities("CustomAction_Criteria", new String[] {"FUNCTION_ID"}).hasNext();
		int executionType=viewFunction.getExecutionType();
		Long appWorkFlowId = viewFunction.getAppWorkflowId();
		String displayName=viewFunction.getDisplayName();
		// An execution type of 0 on a workflow-backed function is replaced by the event type of
		// the workflow's first App_Workflow_Events entry. If the workflow or its events are
		// missing, 0 is kept.
		if(executionType == 0 && appWorkFlowId != null) {
			App_Workflows appWorkflowEntity = getApplication().getAppWorkflowDetails().getWorkflowEntity(viewFunction.getAppWorkflowId());
			if(appWorkflowEntity != null) {
				Iterator<App_Workflow_Events> appWorkFlowEventsItr = getApplication().getAppWorkflowDetails().getAppWorkflowEvents(App_Workflow_Events.workflowIdEqual(appWorkflowEntity.getWorkflowId()));
				if(appWorkFlowEventsItr.hasNext()) {
					App_Workflow_Events appWorkFlowEvents = appWorkFlowEventsItr.next();
					executionType=appWorkFlowEvents.getEventType();
				}
				
			}

		}
		// When a view action is found, its action name replaces the function's own display name,
		// so name lookups match the action name.
		if(appWorkFlowId != null) {
			View_Actions viewAction = getViewActionEntityforActionId(appWorkFlowId);
			if(viewAction != null) {
				displayName = viewAction.getActionName();
				jsonObj.put("workflowId",appWorkFlowId);
				Iterator<View_Component_Action> viewCompActionItr = viewAction.getChildEntities("View_Component_Action", new String[] {"VIEW_ACTION_ID"});
				// Only the first View_Component_Action is reported. With none, "viewCompId" is
				// absent rather than null.
				if(viewCompActionItr.hasNext()) {
					View_Component_Action viewCompAction = viewCompActionItr.next();
					jsonObj.put("viewCompId",viewCompAction.getViewComponentId());
				}
			}
		}

		jsonObj.put("displayName",displayName);
		jsonObj.put("functionId",viewFunction.getFunctionId());
		jsonObj.put("isRowAction",isRowAction);
		jsonObj.put("isCriteria",isCriteria);
		jsonObj.put("isHeaderAction",isHeaderAction);
		jsonObj.put("isMenuAction",viewFunction.getShowInRecordMenu());
		jsonObj.put("successMsg",viewFunction.getSuccessMsg());
		jsonObj.put("execType",executionType);
		return jsonObj;
	}


	@Override
	@Deprecated
	public Collection<HashMap<String, Object>> getConditionalFormatting() throws Exception
	{
		Collection<HashMap<String,Object>> conditionalFormatting=new ArrayList<HashMap<String,Object>>();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getConditionalFormattingRuleEntities();
		while(condFormattingRuleItr.hasNext())
		{
			Map<String,Object> mapObj=new HashMap<String,Object>();
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			Iterator<Conditional_Formatting> condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting", new String[] {"RULE_ID"});
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			mapObj.put("ruleName", condFormattingRule.getRuleName());
			mapObj.put("ruleId", condFormattingRule.getRuleId());
			mapObj.put("sequenceNumber",condFormattingRule.getSequenceNumber());
			mapObj.put("hasLiveVariable",condFormattingRule.getHasLiveVariable());
			mapObj.put("formatType",condFormattingRule.getFormatType());
			// Non-file-based populations expose the criteria expression id and file-based ones the
			// file id, under the same key. If the id for the current mode is null, an empty string
			// is stored instead.
			if(condFormattingRule.getCriteriaExpressionId()!=null && !isNewPopulation){
				mapObj.put("criteriaExpressionId", condFormattingRule.getCriteriaExpressionId());
			}
			else if(condFormattingRule.getFileId()!=null && isNewPopulation){
				mapObj.put("criteriaExpressionId", condFormattingRule.getFileId());
			}
			else{
				mapObj.put("criteriaExpressionId", "");
			}
			List<Long> viewCompIdList=new ArrayList<Long>();
			List<String> viewCompNameList=new ArrayList<String>();
			List<String> viewCompLinkList=new ArrayList<String>();
			while(condFormattingItr.hasNext())
			{
				Conditional_Formatting condFormatting = condFormattingItr.next();
				Long viewCompId=condFormatting.getViewComponentId();
				// The view field is used without a null check, so every formatted component id
				// must resolve to a view field.
				ZCViewField viewField=MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
				viewCompNameList.add(viewField.getDisplayName());
				ZCFormField formField=getFormFieldFromViewCompID(viewCompId);
				if(formField!=null)
				{
					String labelName=formField.getLabelName();
					// Label precedence: the mapping-select display label first, then the parent
					// group label for composite components, then the form field label.
					if(viewField.getMappingSelectField()!=null){
						labelName=viewField.getViewFieldDisplayLabelName();
					}
					else if(viewField.isCompositeComponent()){
						labelName=viewField.getFormField().getParentGroupField().getLabelName();
					}
					viewCompLinkList.add(labelName);
					viewCompIdList.add(viewCompId);
				}
				else
				{
					out.log(Level.SEVERE,"CONDITIONALFORMATTING NULL FIELDID :::: {0} ",viewCompId);
				}
			}
			String formattingOptionsStr="";
			if(condFormattingRule.getFormattingStyle() != null) {
				formattingOptionsStr = condFormattingRule.getFormattingStyle();
			}
			mapObj.put("viewCompNameList", viewCompNameList);
			mapObj.put("viewCompLinkList", viewCompLinkList);
			mapObj.put("viewCompIdsList",viewCompIdList);
			mapObj.put("formattingOptions", formattingOptionsStr);
			// The cast holds because mapObj is always created as a HashMap.
			conditionalFormatting.add((HashMap<String, Object>) mapObj);
		}
		return conditionalFormatting;
	}

	@Override
	@Deprecated
	public SubView_Components getSubViewComponentEntity(Long subviewCompID) throws Exception
	{
		Long viewCompId=getSubViewComponentsDetails().getViewComponentId(subviewCompID);
		// Returns null when the subview component maps to no view component id.
		SubView_Components subViewComp=viewCompId != null ? getField(viewCompId).getSubViewComponentEntity():null;
		return subViewComp;
	}

	@Override
	@Deprecated
	public List<ZCViewField> getViewFieldsForSubView(Long subviewID) throws Exception {
		
		List<ZCViewField> viewFieldList = new ArrayList<ZCViewField>();
		for(ZCViewField field : getViewFields()) {
			// subviewID must not be null. Fields whose subview id is null never match.
			if(subviewID.equals(field.getSubviewID())) {
				viewFieldList.add(field);
			}
		}
		return viewFieldList;
	}

	@Override
	@Deprecated
	public ZCFormField getFormComponentForSubViewComponent(Long subviewComponentId) throws Exception {
		
		ZCFormField formField = getFormFieldFromViewCompID(getSubViewComponentsDetails().getViewComponentId(subviewComponentId));
		// Composite components resolve to their parent group field rather than the member field.
		if(formField.isCompositeComponent()) {
			return formField.getParentGroupField();
		} else {
			return formField;
		}
	}

	@Override
	@Deprecated
	public ZCViewField getViewFieldForSubViewComponent(Long subviewComponentId) throws Exception {
		
		return getField(getSubViewComponentsDetails().getViewComponentId(subviewComponentId));
	}

	/**
	 * Method to return the system form fields that are not in the view
	 * @param formId, mapping component id
	 * @return collection of ZCFormField objects
	 * @throws Exception 
	 */
	@Override
	@Deprecated
	public Collection<ZCFormField> getSystemFormComponentsNotInView(Long formId, Long mappaingCompID) throws Exception {
		// formComponentsNotInView must hold an entry for formId, or the iterator calls below fail.
		HashMap<Long, List<Form_Component>> formComponentsNotInView = getFormComponentsNotInView();
		List<Long> formCompIds = new ArrayList<Long>();
		// With a mapping component, only fields of the subview it references count as in the view.
		// Otherwise every subview component counts. If the mapping has no subview path, nothing is
		// excluded.
		if(mappaingCompID != null) {
			SubView_Path subViewPath = getSubViewPathForMappingSelectComp(mappaingCompID);
			if(subViewPath != null) {
				Collection<ZCViewField> viewFields = getViewFields();
				for(ZCViewField field : viewFields) {
					if(subViewPath.getReferenceSubviewId().equals(field.getSubviewID())) {
						formCompIds.add(field.getFormCompIdForViewCompId());
					}
				}
			}
		} else {
			Collection<Long> viewCompIds = getSubViewComponentsDetails().getAllViewComponents();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			for(Long viewComponentId : viewCompIds) {
				formCompIds.add(mmb.getViewField(viewComponentId).getFormCompIdForViewCompId());
			}
		}
		Iterator<Form_Component> groupFieldsItr = null;
		groupFieldsItr = formComponentsNotInView.get(formId).iterator();
		while(groupFieldsItr.hasNext()) {
			Form_Component groupField = groupFieldsItr.next();
			// Component types 33 and 34 are treated as groups here, since their members are read
			// through getGroupFields. A group counts as in the view when any member is, and is
			// then excluded too.
			if(groupField.getComponentType() == 33 || groupField.getComponentType() == 34) {
				ZCFormField groupFieldObj = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(groupField.getFormComponentId());
				Iterator<ZCFormField> gFieldsItr = groupFieldObj.getGroupFields().values().iterator();
				boolean isExist = Boolean.FALSE;
				while(gFieldsItr.hasNext()) {
					ZCFormField gField = gFieldsItr.next();
					if(formCompIds.contains(gField.getFormComponentId())) { isExist = Boolean.TRUE; break;}
				}
				if(isExist) {
					formCompIds.add(groupField.getFormComponentId());
				}
			}
		}
		Iterator<Form_Component> formCompNotInView = 
				IteratorUtils.filteredIterator(
						formComponentsNotInView.get(formId).iterator(), 
						Form_Component.formComponentIdNotIn(formCompIds));
		// A sequence number below 1 marks the fields this method returns. The user variant takes
		// the complement, 1 and above.
		formCompNotInView = 
				IteratorUtils.filteredIterator(
						formCompNotInView, Form_Component.sequenceNumberLessThan(1));
		formCompNotInView =
				IteratorUtils.filteredIterator(
						formCompNotInView, Form_Component.componentTypeNotEqual(ZCDBFormField.ComponentType.EXTERNAL_LINK_FIELD.toValue()));
		// A lookup that throws is logged and yields null, so the returned collection can contain
		// null entries.
		Iterator<ZCFormField> formCompItrNotInView =
				IteratorUtils.transformedIterator(formCompNotInView, new Transformer() {
					public Object transform(Object arg0) {
						Form_Component formField = (Form_Component) arg0;
						try {
							return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formField.getFormComponentId());
						} catch (Exception e) {
							out.log(Level.SEVERE,"Exception",e);
						}
						return null;
					}
				}
				);
		Collection<ZCFormField> formCompListNotInView = new ArrayList<ZCFormField>();
		CollectionUtils.addAll(formCompListNotInView, formCompItrNotInView);
		return formCompListNotInView;
	}

	/**
	 * Method to return the user form fields that are not in the view
	 * @param formId, mapping component id
	 * @return collection of ZCFormField objects
	 * @throws Exception 
	 */
	@Override
	@Deprecated
	public Collection<ZCFormField> getUserFormComponentsNotInView(Long formId, Long mappaingCompID) throws Exception {
		HashMap<Long, List<Form_Component>> formComponentsNotInView = getFormComponentsNotInView();
		List<Long> formCompIds = new ArrayList<Long>();
		if(mappaingCompID != null) {
			SubView_Path subViewPath = getSubViewPathForMappingSelectComp(mappaingCompID);
			if(subViewPath != null) {
				Collection<ZCViewField> viewFields = getViewFields();
				for(ZCViewField field : viewFields) {
					if(subViewPath.getReferenceSubviewId().equals(field.getSubviewID())) {
						formCompIds.add(field.getFormCompIdForViewCompId());
					}
				}
			}
		} else {
			Collection<Long> viewCompIds = getSubViewComponentsDetails().getAllViewComponents();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			for(Long viewComponentId : viewCompIds) {
				formCompIds.add(mmb.getViewField(viewComponentId).getFormCompIdForViewCompId());
			}
		}
		Iterator<Form_Component> groupFieldsItr = null;
		// With a mapping component, groups are scanned on the form it references. The final filter
		// below still runs on formId's own list.
		if(mappaingCompID != null) {
			groupFieldsItr = formComponentsNotInView.get(getBaseForm().getFormField(mappaingCompID).getRefForm().getFormId()).iterator();
		} else {
			groupFieldsItr = formComponentsNotInView.get(formId).iterator();
		}
		while(groupFieldsItr.hasNext()) {
			Form_Component groupField = groupFieldsItr.next();
			if(groupField.getComponentType() == 33 || groupField.getComponentType() == 34) {
				ZCFormField groupFieldObj = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(groupField.getFormComponentId());
				Iterator<ZCFormField> gFieldsItr = groupFieldObj.getGroupFields().values().iterator();
				boolean isExist = Boolean.FALSE;
				while(gFieldsItr.hasNext()) {
					ZCFormField gField = gFieldsItr.next();
					if(formCompIds.contains(gField.getFormComponentId())) { isExist = Boolean.TRUE; break;}
				}
				if(isExist) {
					formCompIds.add(groupField.getFormComponentId());
				}
			}
		}
		Iterator<Form_Component>  formCompNotInView = 
				IteratorUtils.filteredIterator(
						formComponentsNotInView.get(formId).iterator(), 
						Form_Component.formComponentIdNotIn(formCompIds));
		// A sequence number of 1 or more is the complement of the system-field filter. Plain text
		// and section components are then dropped.
		formCompNotInView = 
				IteratorUtils.filteredIterator(
						formCompNotInView, Form_Component.sequenceNumberGreaterThanOrEqual(1));
		formCompNotInView = 
				IteratorUtils.filteredIterator(
						formCompNotInView,Form_Component.componentTypeNotEqual(ZCDBFormField.ComponentType.PLAIN_TEXT.toValue()));
		formCompNotInView = 
				IteratorUtils.filteredIterator(
						formCompNotInView,Form_Component.componentTypeNotEqual(ZCDBFormField.ComponentType.SECTION.toValue()));
		Iterator<ZCFormField> formCompItrNotInView = 
				IteratorUtils.transformedIterator(formCompNotInView, new Transformer() {
					public Object transform(Object arg0) {
						Form_Component formField = (Form_Component) arg0;
						try {
							return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formField.getFormComponentId());
						} catch (Exception e) {
							out.log(Level.SEVERE,"Exception",e);
						}
						// Failed lookups add null entries to the result rather than aborting the
						// whole list.
						return null;
					}
				}
			);
		Collection<ZCFormField> formCompListNotInView = new ArrayList<ZCFormField>();
		CollectionUtils.addAll(formCompListNotInView, formCompItrNotInView);
		return formCompListNotInView;
	}
}
