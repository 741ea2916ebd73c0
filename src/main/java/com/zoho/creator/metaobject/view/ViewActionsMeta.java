package com.zoho.creator.metaobject.view;

import com.zoho.creator.entitymodel.appcreator.Action_Message_Field_Mapping;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.entitymodel.appcreator.View_CustomAction_Message;
import com.zoho.creator.entitymodel.appcreator.View_Function;

import java.util.Iterator;

/**
 * Read-only lookups over the functions, actions, messages, criteria and field mappings loaded for
 * a single view.
 */
public interface ViewActionsMeta {

	/**
	 * This method is used to retrieve the View_Function entity for the given application workflow id
	 * @param appWorkflowId - The application workflow id
	 * @return - The View_Function entity
	 */
	public View_Function getFunctionEntityForWorkflowId(Long appWorkflowId);
	

	/**
	 * This method is used to retrieve the View_Function entity for the given function id
	 * @param functionId - The function id
	 * @return - The View_Function entity
	 */
	public View_Function getCustomActionForFunctionId(Long functionId);
	

	/**
	 * This method is used to retrieve the View_Function entity for the given view component id
	 * @param viewComponentId - The view component id
	 * @return - The View_Function entity
	 */
	public View_Function getCustomActionForComponent(Long viewComponentId);
	
	/**
	 * This method is used to fetch the view function entities for the current view
	 * @return - The Iterator of view function entities
	 */
	public Iterator<View_Function> getViewFunctionEntities();
	
	/**
	 * Criteria entity by its criteria expression id. This data is loaded only when the instance
	 * was built with isNewPopulation false.
	 */
	public CustomAction_Criteria getCustomActionCriteriaEntity(Long criteriaExprId);
	
	/**
	 * The same criteria table, looked up by function id. It is empty unless the instance was built
	 * with isNewPopulation false.
	 */
	public CustomAction_Criteria getCustomActionCriteriaForFunctionId(Long functionId);
	
	/**
	 * Workflow criteria by function id. This is filled only when isNewPopulation is true, so this
	 * lookup and the two above never both have data.
	 */
	public CustomAction_Criteria_Workflow getCustomActionCriteriaWfForFunctionId(Long functionId);
	
	/**
	 * This method is used to retrieve the file id for the custom workflow using the function id
	 * @param functionId - The function id
	 * @return - The file id of Custom_Workflow entity
	 */
	public Long getCustomWorkflowFileId(Long functionId);
	
	/**
	 * This method is used to retrieve the View_Actions entity for the given action id
	 * @param actionId - The action id
	 * @return - The View_Actions entity
	 */
	public View_Actions getViewActionEntityforActionId(Long actionId);

	/**
	 * This method is used to fetch the view actions entity for the given view action id
	 * @param viewActionId - The view action id
	 * @return - The View_Actions entity
	 */
	public View_Actions getViewActionsEntity(Long viewActionId);

	/**
	 * This method is used to fetch the view actions entity for the current view, with the type 0 which represents CUSTOM
	 * @return - The Iterator of View_Actions entity
	 */
	public Iterator<View_Actions> getViewActionCustomTypeIterator();
	

	/**
	 * This method is used to fetch the view actions entity for the current view
	 * @return - The Iterator of View_Actions entity
	 */
	public Iterator<View_Actions> getViewActionsEntity();
	
	/**
	 * This method is used to fetch the custom action message entities for the given viewActionId
	 * @param viewActionId - The view action id
	 * @return - The Iterator of View_CustomAction_Message entity
	 */
	public Iterator<View_CustomAction_Message> getCustomActionMessages(Long viewActionId);
	

	/**
	 * This method is used to get the field mapping entity for the given viewCompId
	 * @param viewCompId - The view component id
	 * @return - The Action_Message_Field_Mapping entity
	 */
	public Action_Message_Field_Mapping getFieldMappingEntity(Long viewCompId);

	/**
	 * This method is used to return field mapping iterator for the given messageId
	 * @param messageId - The message id
	 * @return - The Iterator of Action_Message_Field_Mapping
	 */
	public Iterator<Action_Message_Field_Mapping> getFieldMappingForMessage(Long messageId);

	/**
	 * All component actions loaded for the view.
	 */
	public Iterator<View_Component_Action> getViewComponentAction();
	
	/**
	 * Component actions loaded for one view component.
	 */
	public Iterator<View_Component_Action> getViewComponentAction(Long viewComponentId);
}
