package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.workflow.context.WorkflowChain;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.workflow.WorkflowsMetaImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class ZCWorkflows extends WorkflowsMetaImpl {

	/**
	 * Builds the object around a single workflow id, for code that starts from one workflow.
	 * Protected on an abstract class, so only subclass constructors reach it. The id goes to
	 * WorkflowsMetaImpl unchanged, with no null check here.
	 */
	protected ZCWorkflows(Long workflowId) {
		// Must stay the first statement; subclass setup runs only after it returns.
		super(workflowId);
	}

	/**
	 * Builds the object from a form and an application rather than from one workflow id. formId
	 * and applicationId are both Long and sit side by side, so swapping them at a call site
	 * compiles without any warning; keep the order formId, applicationId. isExport is a primitive
	 * boolean, so a null Boolean passed in throws NullPointerException while being unboxed, before
	 * the superclass is reached.
	 */
	protected ZCWorkflows(Long formId, Long applicationId, boolean isExport) {
		// The three values reach WorkflowsMetaImpl in the declared order, and this constructor
		// does nothing after the call.
		super(formId, applicationId, isExport);
	}
	
	/**
	 * @deprecated Use {@link #getWorkflowEntity()} instead.
	 * @return <code>App_Workflows</i></code>
	 */
	@Deprecated
	public abstract App_Workflows getWorkflowEntity();
	
	/**
	 * @deprecated Use {@link #getFormButtonEntities()} instead.
	 * @return <code>Iterator&lt;Form_Button_Workflow&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<Form_Button_Workflow> getFormButtonEntities();

	/**
	 * @deprecated Use {@link #getCustomEventEntity()} instead.
	 * @return <code>App_Workflow_Custom_Events</i></code>
	 */
	@Deprecated
	public abstract App_Workflow_Custom_Events getCustomEventEntity();
	
	/**
	 * @deprecated Use {@link #getFormEventEntity()} instead.
	 * @return <code>App_Workflow_Form_Events</i></code>
	 */
	@Deprecated
	public abstract App_Workflow_Form_Events getFormEventEntity();

	/**
	 * @deprecated Use {@link #getWorkflowEventEntity(int)} instead.
	 * @param eventType
	 * @return <code>Iterator&lt;App_Workflow_Events&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Events> getWorkflowEventEntity(int eventType);

	/**
	 * @deprecated Use {@link #getWorkflowId()} instead.
	 * @return <code>Long</i></code>
	 */
	@Deprecated
	public abstract Long getWorkflowId();
	
	/**
	 * @deprecated Use {@link #getLinkName()} instead.
	 * @return <code>String</i></code>
	 */
	@Deprecated
	public abstract String getLinkName();
	
	/**
	 * @deprecated Use {@link #getDescription()} instead.
	 * @return <code>String</i></code>
	 */
	@Deprecated
	public abstract String getDescription();
	
	/**
	 * @deprecated Use {@link #getDisplayName()} instead.
	 * @return <code>String</i></code>
	 */
	@Deprecated
	public abstract String getDisplayName();
	
	/**
	 * @deprecated Use {@link #getCreationDate()} instead.
	 * @return <code>Date</i></code>
	 */
	@Deprecated
	public abstract Date getCreationDate();

	/**
	 * @deprecated Use {@link #getModifiedDate()} instead.
	 * @return <code>Long</i></code>
	 */
	@Deprecated
	public abstract Long getModifiedDate();
	
	/**
	 * @deprecated Use {@link #getModifiedBy()} instead.
	 * @return <code>Long</i></code>
	 */
	@Deprecated
	public abstract Long getModifiedBy();
	
	/**
	 * @deprecated Use {@link #getStatus()} instead.
	 * @return <code>int</i></code>
	 */
	@Deprecated
	public abstract int getStatus();

	/**
	 * @deprecated Use {@link #getType()} instead.
	 * @return <code>int</i></code>
	 */
	@Deprecated
	public abstract int getType();

	/**
	 * @deprecated Use {@link #getSubEventType()} instead.
	 * @return <code>int</i></code>
	 */
	@Deprecated
	public abstract int getSubEventType();

	/**
	 * @deprecated Use {@link #getFormComponent()} instead.
	 * @return <code>ZCFormField</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract ZCFormField getFormComponent() throws Exception;
	
	/**
	 * @deprecated Use {@link #getSubFormComponent()} instead.
	 * @return <code>ZCFormField</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract ZCFormField getSubFormComponent() throws Exception;
	
	/**
	 * @deprecated Use {@link #isFormWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isFormWorkflow();
	
	/**
	 * @deprecated Use {@link #isApprovalWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isApprovalWorkflow();

	/**
	 * @deprecated Use {@link #isCustomEvent()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isCustomEvent();
	
	/**
	 * @deprecated Use {@link #isFormEvent()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isFormEvent();
	
	/**
	 * @deprecated Use {@link #isCustomActionWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isCustomActionWorkflow();
	
	/**
	 * @deprecated Use {@link #isDateWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isDateWorkflow();
	
	/**
	 * @deprecated Use {@link #isRecordEvent()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isRecordEvent();
	
	/**
	 * @deprecated Use {@link #isButtonEventWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isButtonEventWorkflow();
	
	/**
	 * @deprecated Use {@link #isPaymentWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isPaymentWorkflow();
	
	/**
	 * @deprecated Use {@link #isPreOnCommitWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isPreOnCommitWorkflow();
	
	/**
	 * @deprecated Use {@link #isStatelessButtonWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isStatelessButtonWorkflow();
	
	/**
	 * @deprecated Use {@link #isFormButtonWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isFormButtonWorkflow();
	
	/**
	 * @deprecated Use {@link #isOnLoadWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isOnLoadWorkflow();
	
	/**
	 * @deprecated Use {@link #isOnUserInputWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isOnUserInputWorkflow();
	
	/**
	 * @deprecated Use {@link #isUpdatetWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isUpdatetWorkflow();
	
	/**
	 * @deprecated Use {@link #isOnAddRowWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isOnAddRowWorkflow();
	
	/**
	 * @deprecated Use {@link #isOnDeleteRowWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isOnDeleteRowWorkflow();
	
	/**
	 * @deprecated Use {@link #isNewFormWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isNewFormWorkflow();
	
	/**
	 * @deprecated Use {@link #isScriptOnlyWorkflow()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isScriptOnlyWorkflow();

	/**
	 * @deprecated Use {@link #isEnabled()} instead.
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isEnabled();

	/**
	 * @deprecated Use {@link #getFormId()} instead.
	 * @return <code>Long</i></code>
	 */
	@Deprecated
	public abstract Long getFormId();
	
	/**
	 * @deprecated Use {@link #getForm()} instead.
	 * @return <code>ZCForm</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract ZCForm getForm() throws Exception;

	/**
	 * @deprecated Use {@link #getApplication()} instead.
	 * @return <code>ZCApplication</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract ZCApplication getApplication() throws Exception;

	/**
	 * @deprecated Use {@link #getAppId()} instead.
	 * @return <code>Long</i></code>
	 */
	@Deprecated
	public abstract Long getAppId();

	/**
	 * @deprecated Use {@link #getFormName()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract String getFormName() throws DataAccessException,MissingMetaObjectException;

	/**
	 * @deprecated Use {@link #getWorkflowExecuteOn()} instead.
	 * @return <code>String</i></code>
	 */
	@Deprecated
	public abstract String getWorkflowExecuteOn();

	/**
	 * @deprecated Use {@link #getWorkflowExecuteOnForDS()} instead.
	 * @return <code>String</i></code>
	 */
	@Deprecated
	public abstract String getWorkflowExecuteOnForDS();
	
	/**
	 * @deprecated Use {@link #getWorkflowExecuteOnValues()} instead.
	 * @return <code>List&lt;Integer&gt;</i></code>
	 */
	@Deprecated
	public abstract List<Integer> getWorkflowExecuteOnValues();
	
	/**
	 * @deprecated Use {@link #getEventType()} instead.
	 * @return <code>int</i></code>
	 */
	@Deprecated
	public abstract int getEventType();

	/**
	 * @deprecated Use {@link #getWorkflowActions()} instead.
	 * @return <code>Iterator&lt;App_Workflow_Actions&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Actions> getWorkflowActions();
	
	/**
	 * @deprecated Use {@link #getActionNameList(Long)} instead.
	 * @param workflowId
	 * @return <code>String</i></code>
	 */
	@Deprecated
	public abstract String getActionNameList(Long workflowId);

	/**
	 * @deprecated Use {@link #getWorkflows()} instead.
	 * @return <code>Iterator&lt;App_Workflows&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflows> getWorkflows();

	/**
	 * @deprecated Use {@link #getViewWorkflows()} instead.
	 * <br> Internal API
	 * @return <code>Iterator&lt;App_Workflows&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflows> getViewWorkflows();

	/**
	 * @deprecated Use {@link #getAllGroups()} instead.
	 * @return <code>Iterator&lt;App_Workflow_Groups&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Groups> getAllGroups();

	/**
	 * @deprecated Use {@link #getGroups()} instead.
	 * @return <code>Iterator&lt;App_Workflow_Groups&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Groups> getGroups();
	
	/**
	 * @deprecated Use {@link #getGroups(BeanPredicate)} instead.
	 * <br> Internal API
	 * @param groupPredicate 
	 * @return <code>Iterator&lt;App_Workflow_Groups&gt;</i></code>	  
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Groups> getGroups(BeanPredicate groupPredicate);

	/**
	 * @deprecated Use {@link #getActiveGroups()} instead.
	 * @return <code>List&lt;App_Workflow_Groups&gt;</i></code>
	 */
	@Deprecated
	public abstract List<App_Workflow_Groups> getActiveGroups();

	/**
	 * @deprecated Use {@link #getGroupEntity(String)} instead.
	 * @param groupLinkName
	 * @return <code>App_Workflow_Groups</i></code>
	 */
	@Deprecated
	public abstract App_Workflow_Groups getGroupEntity(String groupLinkName);

	/**
	 * @deprecated Use {@link #getGroupEntityWithCriteriaId(Long)} instead.
	 * @param critEntryId
	 * @return <code>App_Workflow_Groups</i></code>
	 */
	@Deprecated
	public abstract App_Workflow_Groups getGroupEntityWithCriteriaId(Long critEntryId);
	
	/**
	 * @deprecated Use {@link #getGroupEntity(Long)} instead.
	 * @param groupId
	 * @return <code>App_Workflow_Groups</i></code>
	 */
	@Deprecated
	public abstract App_Workflow_Groups getGroupEntity(Long groupId);

	/**
	 * @deprecated Use {@link #getGroupNames()} instead.
	 * @return <code>List&lt;String&gt;</i></code>
	 */
	@Deprecated
	public abstract List<String> getGroupNames();

	/**
	 * @deprecated Use {@link #getCustomProcess(int)} instead.
	 * @param connectorType
	 * @return <code>Iterator&lt;App_Workflow_Actions&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Actions> getCustomProcess(int connectorType);

	/**
	 * @deprecated Use {@link #getActionsWithoutCustomProcess()} instead.
	 * @return <code>Iterator&lt;App_Workflow_Actions&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Actions> getActionsWithoutCustomProcess();

	/**
	 * @deprecated Use {@link #getActionsForC4()} instead.
	 * @return <code>Iterator&lt;App_Workflow_Actions&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Actions> getActionsForC4();

	/**
	 * @deprecated Use {@link #getActions(Long)} instead.
	 * @param actionId
	 * @return <code>Iterator&lt;App_Workflow_Actions&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Actions> getActions(Long actionId);

	/**
	 * @deprecated Use {@link #getActions()} instead.
	 * @return <code>Iterator&lt;App_Workflow_Actions&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Actions> getActions();
	
	/**
	 * @deprecated Use {@link #getActions(int)} instead.
	 * <br> Internal API
	 * <br> Note:Use to get array of actions
	 * @param actionType
	 * @return <code>Iterator&lt;App_Workflow_Actions&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Actions> getActions(int actionType);

	/**
	 * @deprecated Use {@link #getActions(BeanPredicate)} instead.
	 * @param actionPredicate
	 * @return <code>Iterator&lt;App_Workflow_Actions&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Actions> getActions(BeanPredicate actionPredicate);

	/**
	 * @deprecated Use {@link #getActionEntity(String)} instead.
	 * @param actionLinkName
	 * @return <code>App_Workflow_Actions</i></code>
	 */
	@Deprecated
	public abstract App_Workflow_Actions getActionEntity(String actionLinkName);

	/**
	 * @deprecated Use {@link #getCustomProcessId(App_Workflow_Actions)} instead.
	 * @param actionEntity
	 * @return <code>Long</i></code>
	 */
	@Deprecated
	public abstract Long getCustomProcessId(App_Workflow_Actions actionEntity);
	
	/**
	 * @deprecated Use {@link #getActionEntity(Long)} instead.
	 * @param actionId
	 * @return <code>App_Workflow_Actions</i></code>
	 */
	@Deprecated
	public abstract App_Workflow_Actions getActionEntity(Long actionId);

	/**
	 * @deprecated Use {@link #getActions(List)} instead.
	 * @param actionIds
	 * @return <code>Iterator&lt;App_Workflow_Actions&gt;</i></code>
	 */
	@Deprecated
	public abstract Iterator<App_Workflow_Actions> getActions(List<Long> actionIds);

	/**
	 * @deprecated Use {@link #getActionConfig(Long)} instead.
	 * @param actionId
	 * @return <code>JSONObject</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract JSONObject getActionConfig(Long actionId) throws Exception;
	
	/** 
	 * @deprecated Use {@link #getActionConfig(Long, Long)} instead.
	 * @param actionId
	 * @param workflowId
	 * @return <code>JSONObject</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract JSONObject getActionConfig(Long actionId, Long workflowId) throws Exception;

	/** 
	 * @deprecated Use {@link #getActionNames(Long)} instead.
	 * @param workflowId
	 * @return <code>List&lt;String&gt;</i></code>
	 */
	@Deprecated
	public abstract List<String> getActionNames(Long workflowId);

	/**
	 * @deprecated Use {@link #getActionNames()} instead.
	 * @return <code>List&lt;String&gt;</i></code>
	 */
	@Deprecated
	public abstract List<String> getActionNames();
	
	/**
	 * @deprecated Use {@link #getActionIds()} instead.
	 * @return <code>List&lt;String&gt;</i></code>
	 * <br> Internal API
	 * <br> Note:Use to get ID of actions
	 */
	@Deprecated
	public abstract List<String> getActionIds();	

	/**
	 * @deprecated Use {@link #getIntegServiceMetaConfig(ZCForm, Long)} instead.
	 * <br> Internal API
	 * @param zcForm
	 * @param connectorId
	 * @return <code>JSONObject</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract JSONObject getIntegServiceMetaConfig(ZCForm zcForm, Long connectorId) throws Exception;

	/**
	 * @deprecated Use {@link #getButtonName()} instead.
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getButtonName() throws Exception;

	/**
	 * @deprecated Use {@link #getButtonLabelName()} instead.
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getButtonLabelName() throws Exception;
	
	/**
	 * @deprecated Use {@link #getButtonID()} instead.
	 * @return <code>Long</i></code>
	 */
	@Deprecated
	public abstract Long getButtonID();
	
	/**
	 * @deprecated Use {@link #getCustomProcessJson(Long)} instead.
	 * <br> Internal API
	 * <br> Note: Use to build JSONObject of custom process
	 * @param actionEntityId
	 * @return <code>JSONObject</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract JSONObject getCustomProcessJson(Long actionEntityId) throws Exception;
	
	/**
	 * @deprecated Use {@link #getSMSNotifictionDetails(Long)} instead.
	 * @param actionId
	 * @return <code>Map&lt;Long,JSONObject&gt;</i></code>
	 * <br> Internal API
	 * <br> Note: Use to build JSONObject sms notification action			 
	 * @throws Exception
	 */
	@Deprecated
	public abstract Map<Long, JSONObject> getSMSNotifictionDetails(Long actionId) throws Exception;
	
	/**
	 * @deprecated Use {@link #getSendMailNotificationDetails(Long)} instead.
	 * @param actionId
	 * @return <code>Map&lt;Long,JSONObject&gt;</i></code>
	 * <br> Internal API
	 * <br> Note: Use to build JSONObject mail notification action			 
	 * @throws Exception
	 */
	@Deprecated
	public abstract Map<Long, JSONObject> getSendMailNotificationDetails(Long actionId) throws Exception;
	
	/**
	 * @deprecated Use {@link #getSuccessMsgTaskDetails(Long)} instead.
	 * @param actionId
	 * @return <code>Map&lt;Long,JSONObject&gt;</i></code>
	 * <br> Internal API
	 * <br> Note: Use to build JSONObject success message action			 
	 * @throws Exception
	 */
	@Deprecated
	public abstract Map<Long, JSONObject> getSuccessMsgTaskDetails(Long actionId) throws Exception;
	
	/**
	 * @deprecated Use {@link #getUrlRedirectionDetails(Long)} instead.
	 * @param actionId
	 * @return <code>Map&lt;Long,JSONObject&gt;</i></code>
	 * <br> Internal API
	 * <br> Note: Use to build JSONObject Url Redirection action			 
	 * @throws Exception
	 */
	@Deprecated
	public abstract Map<Long, JSONObject> getUrlRedirectionDetails(Long actionId) throws Exception;
	
	/**
	 * @deprecated Use {@link #getConnectNotificationDetails(Long)} instead.
	 * @param actionId
	 * @return <code>Map&lt;Long,JSONObject&gt;</i></code>
	 * <br> Internal API
	 * <br> Note: Use to build JSONObject Connect Notification action			 
	 * @throws Exception
	 */
	@Deprecated
	public abstract Map<Long, JSONObject> getConnectNotificationDetails(Long actionId) throws Exception;
	
	/**
	 * @deprecated Use {@link #getIntegrationDetails()} instead.
	 * <br> Internal API
	 * <br> Note: Use to build JSONObject Integration action			 
	 * @throws Exception
	 */
	@Deprecated
	public abstract Map<Long, JSONObject> getIntegrationDetails() throws Exception;

	/**
	 * @deprecated Use {@link #getCustomActionCriteria(ZCView)} instead.
	 * <br> Internal API
	 * <br>Note: Use to get critera for triggering the custom action for the record
	 * @param view
	 * @return <code>Criteria</i></code>
	 */
	@Deprecated
	public abstract Criteria getCustomActionCriteria(ZCView view);
	
	/**
	 * @deprecated Use {@link #getCustomActionDefaultGroup()} instead.
	 * 	           Internal API
	 * @return <code>App_Workflow_Groups</i></code>
	 */
	@Deprecated
	public abstract App_Workflow_Groups getCustomActionDefaultGroup();
	
	/**
	 * @param context
	 * @throws Exception
	 * @deprecated Use {@link #execute(WorkflowContext)} instead.
	 * <br> Internal API
	 * <br> Note: Executes the workflow
	 */
	@Deprecated
	public abstract void execute(WorkflowContext context) throws Exception;
	
	/** 
	 * <br> Internal API
	 * <br>Returns the workflowChain for the workflow.
	 * @return <code>WorkflowChain</i></code>
	 * @deprecated Use {@link #getWorkflowChain()} instead.
	 */
	@Deprecated
	public abstract WorkflowChain getWorkflowChain() throws Exception;

	/**
	 * <br> Internal API
	 * <br>Returns the SMS actions that have an integration row, keyed by action ID.
	 */
	public abstract Map<Long, JSONObject> getIntegWorkflowSMSActionDetails() throws Exception;
	
	/**
	 * @deprecated Use {@link #isCustomActionSwitchPossible()} instead.
	 * <br> Internal API
	 * @return <code>Boolean</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract Boolean isCustomActionSwitchPossible() throws Exception;
	
	/**
	 * @deprecated Use {@link #isWorkflowToAutomationSwitchPossible()} instead.
	 * <br> Internal API
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isWorkflowToAutomationSwitchPossible();
	
	/**
	 * @deprecated Use {@link #getCustomProcessScript(Long, Long, String, boolean)} instead.
	 * <br> Internal API
	 * <br>Returns custom function script for workflow action
	 * @param workflowId
	 * @param actionId
	 * @param connectorActionName
	 * @param isEditPage
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getCustomProcessScript(Long workflowId, Long actionId, String connectorActionName, boolean isEditPage) throws Exception;

	/**
	 * @deprecated Use {@link #getEventDurationStringForDS()} instead.
	 * <br> Internal API
	 * @return <code>HashMap&lt;String,String&gt;</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract HashMap<String, String> getEventDurationStringForDS() throws Exception;

	/**
	 * @deprecated Use {@link #isScheduleMigrated()} instead.
	 * <br> Internal API
	 * @return <code>boolean</i></code>
	 */
	@Deprecated
	public abstract boolean isScheduleMigrated();

	/**
	 * @deprecated Use {@link #getWorkflowExecuteforSubEvent()} instead.
	 * <br> Internal API
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getWorkflowExecuteforSubEvent() throws Exception;

	/**
	 * @deprecated Use {@link #isWorkflowV2DS()} instead.
	 * <br> Internal API
	 * @return <code>boolean</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract boolean isWorkflowV2DS() throws Exception;	

	/**
	 * Field mapping of an integration action of this workflow, split by the action's field metadata.
	 */
	public abstract JSONObject getIntegActionConfig(ZCForm form,Long actionId) throws Exception;
}
