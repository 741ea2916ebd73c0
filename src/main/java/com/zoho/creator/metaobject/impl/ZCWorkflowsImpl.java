/*
 * Wraps one stored workflow as a ZCWorkflows object. It reads the entity rows that the superclass
 * exposes (the workflow, its groups, actions, events and link tables) and answers type and
 * sub-event questions by comparing stored integer codes. It also rebuilds per-action configuration
 * JSON and assembles the executable WorkflowChain that execute runs against a WorkflowContext. Two
 * static factories create the object, either around a single workflow id or around a form and
 * application pair. Several lookups are computed on first use and kept in fields for the life of
 * the instance: the form id, the per-task config maps and two Boolean flags.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.ConditionalChain;
import com.zoho.creator.chain.liveupdate.WorkflowPredicate;
import com.zoho.creator.chain.liveupdate.command.CustomProccessExecution;
import com.zoho.creator.chain.liveupdate.command.NewTransaction;
import com.zoho.creator.chain.liveupdate.command.task.AddRecordTask;
import com.zoho.creator.chain.liveupdate.command.task.DeleteRecordTask;
import com.zoho.creator.chain.liveupdate.command.task.UpdateRecordTask;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.command.task.AutomationClientTask;
import com.zoho.creator.chain.workflow.command.task.DelugeScriptTask;
import com.zoho.creator.chain.workflow.command.task.IntegrationTask;
import com.zoho.creator.chain.workflow.command.task.Notification;
import com.zoho.creator.chain.workflow.command.task.SendMailTask;
import com.zoho.creator.chain.workflow.command.task.SendSMS;
import com.zoho.creator.chain.workflow.command.task.SuccessMessageTask;
import com.zoho.creator.chain.workflow.command.task.TriggerSchedule;
import com.zoho.creator.chain.workflow.command.task.URLRedirectionTask;
import com.zoho.creator.chain.workflow.context.WorkflowChain;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Connected_Service_Action;
import com.zoho.creator.entitymodel.appcreator.FormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Workflows;
import com.zoho.creator.entitymodel.appcreator.SubFormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.Workflow_Integration_Action;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.ipaas.util.ActionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.account.AccountConnectedActionMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.deluge.error.ExecutionException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds interpretation, JSON building and caching on top of the entity accessors that ZCWorkflows
 * provides.
 */
public class ZCWorkflowsImpl extends ZCWorkflows {
	/**
	 * Bean handed in by the factory. It is used for form and field lookups in getFormName,
	 * getActionConfig, the detail maps, the button getters and script rewriting. getForm and
	 * getApplication go through MetaManagerBeanImpl.getInstance() instead.
	 */
	private MetaManagerBean metaContextBean;
	private static final Logger LOGGER = Logger.getLogger(ZCWorkflowsImpl.class.getName());
	/**
	 * Cache for getFormId. It stays null until a lookup succeeds, so a workflow with no resolvable
	 * form repeats the lookup on every call.
	 */
	private Long formID;
	/**
	 * Filled in one step by fillActionConfigMap on the first getCustomProcessJson call and keyed
	 * by action id.
	 */
	private Map <Long, JSONObject> customProcessDetails;
	/**
	 * These maps are per-task-type caches keyed by action id, each built lazily by its getter
	 * under a double-checked lock on this instance. Once a map is set it is returned unchanged, so
	 * a different formId passed on a later call has no effect.
	 */
	private Map <Long,JSONObject> smsNotificationDetails;
	private Map <Long,JSONObject> integWorkflowSMSActionDetails;
	private Map <Long,JSONObject> sendMailNotificationDetails;
	private Map <Long,JSONObject> successMsgTaskDetails;
	private Map <Long,JSONObject> urlRedirectionDetails;
	private Map <Long,JSONObject> connectNotificationDetails;
	private Map <Long,JSONObject> integrationDetails;
	/**
	 * Tri-state flags where null means not yet computed. A caller of isCustomActionSwitchPossible
	 * can still receive null in some cases.
	 */
	private Boolean isCustomActionSwitchPossible = null;
	private Boolean isScheduleMigrated = null;

	/**
	 * Factory for an object bound to one workflow id, which is passed to the superclass
	 * constructor.
	 */
	public static ZCWorkflows getInstance(MetaManagerBean metaContextBeanImpl,Long workflowId) {
		return new ZCWorkflowsImpl(metaContextBeanImpl,workflowId);
	}	
	
	private ZCWorkflowsImpl(MetaManagerBean metaContextBeanImpl,Long workflowId) {
		super(workflowId);
      this.metaContextBean = metaContextBeanImpl;
	}

	/**
	 * Factory for an object scoped to a form and an application. isExport is passed to the
	 * superclass unchanged.
	 */
	public static ZCWorkflows getInstances(MetaManagerBean metaContextBeanImpl, Long formId, Long applicationId, boolean isExport) {
		return new ZCWorkflowsImpl(metaContextBeanImpl, formId, applicationId, isExport);
	}

	private ZCWorkflowsImpl(MetaManagerBean metaContextBeanImpl, Long formId, Long applicationId, boolean isExport) {
		super(formId,applicationId,isExport);
		this.metaContextBean = metaContextBeanImpl;
	}

	@Override
	public App_Workflows getWorkflowEntity(){
		return super.getAppWorkflowsEntity();
	}
	
	@Override
	public Iterator<Form_Button_Workflow> getFormButtonEntities(){
		return super.getFormButtonWorkflowEntities();
	}
	
	@Override
	public App_Workflow_Custom_Events getCustomEventEntity(){
		return super.getAppWorkflowCustomEventsEntity();
	}
	
	@Override
	public App_Workflow_Form_Events getFormEventEntity(){
		return super.getAppWorkflowFormEventsEntity();
	}

	@Override
	public Iterator<App_Workflow_Events> getWorkflowEventEntity(int eventType){
		return super.getAppWorkflowEventsEntities(eventType);
	}

	/**
	 * Returns every action whose type differs from the CUSTOM_PROCESS task type value.
	 */
	@Override
	public Iterator<App_Workflow_Actions> getWorkflowActions(){
		return super.getAppWorkflowActionsEntities(
			App_Workflow_Actions.typeNotEqual(ZCDBForm.TaskType.CUSTOM_PROCESS.getIntValue())
		);
	}

	@Override
	public Iterator<App_Workflows> getWorkflows(){
		return super.getAppWorkflowsEntities();
	}
	
	@Override
	public Long getWorkflowId(){
		return super.getAppWorkflowsEntity().getWorkflowId();
	}

	/**
	 * The plain getters from here to getModifiedBy return null when there is no workflow entity.
	 */
	@Override
	public String getLinkName() {
		App_Workflows workflow = getWorkflowEntity();
		return workflow != null ? workflow.getLinkName() : null;
	}

	@Override
	public String getDescription() {
		App_Workflows workflow = getWorkflowEntity();
		return workflow != null ? workflow.getDescription() : null;
	}

	@Override
	public String getDisplayName() {
		App_Workflows workflow = getWorkflowEntity();
		return workflow != null ? workflow.getName() : null;
	}

	@Override
	public Date getCreationDate() {
		App_Workflows workflow = getWorkflowEntity();
		return workflow != null ? workflow.getCreationDate() : null;
	}

	@Override
	public Long getModifiedDate() {
		App_Workflows workflow = getWorkflowEntity();
		return workflow != null ? workflow.getModifiedDate() : null;
	}

	@Override
	public Long getModifiedBy() {
		App_Workflows workflow = getWorkflowEntity();
		return workflow != null ? workflow.getModifiedBy() : null;
	}
	
	/**
	 * getStatus and getType read the workflow entity directly. The is... predicates below are
	 * built on them.
	 */
	@Override
	public int getStatus() {
		return getWorkflowEntity().getStatus();
	}
	
	@Override
	public int getType() {
		return getWorkflowEntity().getType();
	}

	/**
	 * Looks at the child link tables in a fixed order: form, form field, subform field, then form
	 * button. It returns the event code of the first row it finds, so a workflow linked in more
	 * than one table reports the earlier table. The button link yields getEvent rather than
	 * getEventType. With no link at all it returns 0, which isNewFormWorkflow reads as "not
	 * linked".
	 */
	@Override
	public int getSubEventType(){

		App_Workflows workflow = getWorkflowEntity();
		if(workflow != null){
			Iterator<Form_Workflows> formWf = workflow.getChildEntities("Form_Workflows", new String[]{"WORKFLOW_ID"});
			if(formWf.hasNext()){
				return formWf.next().getEventType();
			}

			Iterator<FormField_Workflows> fieldWf = workflow.getChildEntities("FormField_Workflows", new String[]{"WORKFLOW_ID"});
			if(fieldWf.hasNext()){
				return fieldWf.next().getEventType();
			}

			Iterator<SubFormField_Workflows> subFieldWf = workflow.getChildEntities("SubFormField_Workflows", new String[]{"WORKFLOW_ID"});
			if(subFieldWf.hasNext()){
				return subFieldWf.next().getEventType();
			}

			Iterator<Form_Button_Workflow> buttonWf = workflow.getChildEntities("Form_Button_Workflow", new String[]{"WORKFLOW_ID"});
			if(buttonWf.hasNext()){
				return buttonWf.next().getEvent();
			}
		}

		return 0;
  }	

	/**
	 * Resolves the field the workflow is attached to from the field link, falling back to the
	 * subform field link; both are looked up on the form from getForm. For a subform link this
	 * returns the subform field on the parent form, and getSubFormComponent then follows its
	 * referenced form.
	 */
	@Override
	public ZCFormField getFormComponent() throws Exception{

		App_Workflows workflow = getWorkflowEntity();
		if(workflow != null){
			Iterator<FormField_Workflows> fieldWfs =  workflow.getChildEntities("FormField_Workflows", new String[]{"WORKFLOW_ID"});
			if(fieldWfs.hasNext()){
				return getForm().getFormField(fieldWfs.next().getFormComponentId());
			}

			Iterator<SubFormField_Workflows> subFieldWf = workflow.getChildEntities("SubFormField_Workflows", new String[]{"WORKFLOW_ID"});
			if(subFieldWf.hasNext()){
				return getForm().getFormField(subFieldWf.next().getFormComponentId());
			}
		}

		return null;
	}	

	/**
	 * Two-step lookup. getFormComponent gives the subform field on the parent form, and that
	 * field's referenced form is searched for the link's sub-form component id. Returns null when
	 * the workflow has no subform field link.
	 */
	@Override
	public ZCFormField getSubFormComponent() throws Exception{

		App_Workflows workflow = getWorkflowEntity();
		if(workflow != null){
			Iterator<SubFormField_Workflows> subFieldWf = workflow.getChildEntities("SubFormField_Workflows", new String[]{"WORKFLOW_ID"});
			if(subFieldWf.hasNext()){
				return getFormComponent().getRefForm().getFormField(subFieldWf.next().getSubFormComponentId());
			}
		}

		return null;
	}
	
	 /**
	  * The type predicates compare getType with fixed codes. isCustomActionWorkflow and
	  * isFormButtonWorkflow both test 5. isDateWorkflow is true for 3 or 4, the same values
	  * isFormEvent and isCustomEvent test.
	  */
	 @Override
	 public boolean isFormWorkflow(){
		 return getType() == 1;
	 }
	 
	 @Override
	 public boolean isApprovalWorkflow(){
			return getType() == 2;
    } 
	 
	 @Override
	 public boolean isCustomEvent(){
		 return getType() == 4;
   }  
	 
	 @Override
	 public boolean isFormEvent(){
		 return getType() == 3;
	 }

    @Override
    public boolean isCustomActionWorkflow(){
		  return getType() == 5;
    }	  

	 @Override
	 public boolean isDateWorkflow(){
		 return getType() == 4 || getType() == 3;
	 }
	 
	 /**
	  * Type 4 is never a record event. Otherwise the form event entity decides: its type 2 always
	  * counts, while type 1 counts only when repeat exceeds 1. For example, type 1 with repeat 1
	  * gives false and type 1 with repeat 3 gives true. The form event entity must exist on this
	  * path.
	  */
	 @Override
	 public boolean isRecordEvent(){
		 if(getType() == 4){
			 return false;
		 }
		 return (getFormEventEntity().getType() == 2) || (getFormEventEntity().getType() == 1 && getFormEventEntity().getRepeat() > 1);
	 }

	 /**
	  * Uses the event code from getEventType, not the workflow type, so 7 here is compared against
	  * App_Workflow_Events rows.
	  */
	 @Override
	 public boolean isButtonEventWorkflow(){
		 return getEventType() == 7;
 	 }	

	 @Override
	 public boolean isPaymentWorkflow(){
		 return getType() == 7;
   }	 

	 @Override
	 public boolean isPreOnCommitWorkflow(){
			return getType() == 8;
    }	 

	 @Override
	 public boolean isStatelessButtonWorkflow(){
			return getType() == 6;
   }
   
	 @Override
	 public boolean isFormButtonWorkflow(){
			return getType() == 5;
	}

	
	/**
	 * The sub-event predicates below compare getSubEventType with fixed codes. Each call reads the
	 * child link tables again.
	 */
	@Override
	public boolean isOnLoadWorkflow(){
		return getSubEventType() == 2;
	}

	@Override
	public boolean isOnUserInputWorkflow(){
		return getSubEventType() == 5;
	}

	@Override
	public boolean isUpdatetWorkflow(){
		return getSubEventType() == 6;
	}	

	@Override
	public boolean isOnAddRowWorkflow(){
		return getSubEventType() == 7; 
	}	

	@Override
	public boolean isOnDeleteRowWorkflow(){
		return getSubEventType() == 8; 
	}	

	/**
	 * True whenever any form, field, subform-field or button link exists, since getSubEventType
	 * returns 0 only when none is found.
	 */
	@Override
	public boolean isNewFormWorkflow(){
		return getSubEventType() != 0; 
	}

  /**
   * Requires workflow type 1 and a non-zero sub-event, then drops the two sub-events named below.
   * For example, sub-event 5, which isOnUserInputWorkflow tests, qualifies.
   */
  @Override
  public boolean isScriptOnlyWorkflow(){
	  // Field rules (1) and on success (4) sub-events are not script-only
	  return isFormWorkflow() && isNewFormWorkflow() && getSubEventType() != 1 && getSubEventType() != 4; 
  }	

	@Override
	public boolean isEnabled(){
		return getStatus() == 1;
	}

	/**
	 * Goes through the global MetaManagerBeanImpl instance, not metaContextBean. Returns null when
	 * getFormId cannot resolve a form.
	 */
	@Override
	public ZCForm getForm() throws Exception{
		if(getFormId() != null){
			return (ZCForm) MetaManagerBeanImpl.getInstance().getForm(getFormId());
		}
		return null;
	}
	
	@Override
	public ZCApplication getApplication() throws Exception{
		if(getAppId() != null){
			return MetaManagerBeanImpl.getInstance().getApplication(getAppId());
		}
		return null;
	}

	@Override
	public Long getAppId(){
		App_Workflows workflow = getWorkflowEntity();
		return workflow != null ? workflow.getApplicationId() : null;
	}

	/**
	 * Returns an empty string, not null, when either the form id or the form is missing.
	 */
	@Override
	public String getFormName() throws DataAccessException, MissingMetaObjectException {
		String formName = "";
		Long formId = getFormId();
		if(formId != null) {
			ZCForm form = (ZCForm) metaContextBean.getForm(formId);
			if(form!=null) {
				formName = form.getLinkName();
			}
		}
		return formName;
	}

	/**
	 * Joins the text value of each event's action with ", ". For example, events whose actions
	 * read addorupdate and update give "addorupdate, update". Unlike getWorkflowExecuteOnForDS,
	 * nothing here catches a failure while resolving an event code.
	 */
	@Override
	public String getWorkflowExecuteOn(){
		String executeon = "";
		App_Workflows workflow = getWorkflowEntity();
		if(workflow != null){
			Iterator<App_Workflow_Events> eventsIter = workflow.getChildEntities("App_Workflow_Events", new String[]{"WORKFLOW_ID"});
			while(eventsIter.hasNext()) {
				App_Workflow_Events events = (App_Workflow_Events) eventsIter.next();
				String actionStr = FormRecordContext.Action.fromIntValue(events.getEventType()).getTextValue();
				executeon += actionStr;
				if(eventsIter.hasNext()){
					executeon += ", ";
				}		
			}
		}		
		return executeon;
	}

	/**
	 * Same walk as getWorkflowExecuteOn, but it joins with " or " and rewords two values:
	 * addorupdate then update gives "add or edit or edit". If resolving any event throws, the text
	 * built so far is discarded. It is replaced with "add" for form workflows or "start"
	 * otherwise, and the loop stops.
	 */
	@Override
	public String getWorkflowExecuteOnForDS(){
		String executeon="";
		App_Workflows workflow = getWorkflowEntity();
		if(workflow != null){
			Iterator<App_Workflow_Events> eventsIter = workflow.getChildEntities("App_Workflow_Events", new String[]{"WORKFLOW_ID"});
			while(eventsIter.hasNext()) {
				App_Workflow_Events events = (App_Workflow_Events) eventsIter.next();
				try {
					String actionStr = FormRecordContext.Action.fromIntValue(events.getEventType()).getTextValue();
					if("addorupdate".equals(actionStr)) {
						actionStr = "add or edit";
					}
					if("update".equals(actionStr)) {
						actionStr = "edit";
					}
					executeon += actionStr;
					if(eventsIter.hasNext()) {
						executeon += " or ";
					}
				} catch (Exception e) {
					if(isFormWorkflow()) {
						executeon = "add";
						break;
					}
					else {
						executeon = "start";
						break;
					}
				}
			}
		}
		return executeon;
	}

	/**
	 * Raw event codes in iteration order. The list is empty when there is no workflow entity or no
	 * event row.
	 */
	@Override
	public List<Integer> getWorkflowExecuteOnValues(){
		List<Integer> executeon = new ArrayList<Integer>();
		App_Workflows workflow = getWorkflowEntity();
		if(workflow != null){
			Iterator<App_Workflow_Events> eventsIter = workflow.getChildEntities("App_Workflow_Events", new String[]{"WORKFLOW_ID"});
			while(eventsIter.hasNext()) {
				executeon.add(eventsIter.next().getEventType());
			}
		}

		return executeon;
	}

	/**
	 * Returns 0 when there is no workflow entity or no event row. At most the first two rows are
	 * read.
	 */
	@Override
	public int getEventType(){

		App_Workflows workflow = getWorkflowEntity();
		if(workflow != null){
			Iterator<App_Workflow_Events> events = workflow.getChildEntities("App_Workflow_Events", new String[]{"WORKFLOW_ID"});
			if(events.hasNext()){
				App_Workflow_Events event = events.next();
				// more than one event means the combined event type 4
				return events.hasNext() ? 4 : event.getEventType();
			}
		}

		return 0;
	}
	
	/**
	 * Serialises the link names of one group's actions, in sequence order, as a JSON array string
	 * such as ["a","b"]. A group without actions gives "[]".
	 */
	@Override
	public String getActionNameList(Long groupid) {
		JSONArray jsonArr = new JSONArray();
		Iterator<App_Workflow_Actions> appWorkflowActionItr = getActions(groupid);
		while(appWorkflowActionItr.hasNext()) {
			App_Workflow_Actions appworflowaction = appWorkflowActionItr.next();
			String taskName = appworflowaction.getLinkName(); 
			jsonArr.put(taskName);
		}
		return jsonArr.toString();
	}
	
	/**
	 * Collects workflow ids from event rows of event type 5 and fetches those workflows. With no
	 * such rows it returns an empty iterator rather than querying with an empty id list.
	 */
	@Override
	public Iterator<App_Workflows> getViewWorkflows() {
		Iterator<App_Workflow_Events> viewEvents = getAppWorkflowEventsEntities(5);
		if(viewEvents.hasNext()) {
			List<Long> workflowIds = new LinkedList<Long>();
			while(viewEvents.hasNext()) {
				workflowIds.add(viewEvents.next().getWorkflowId());		
			}
			return getAppWorkflowsEntities(App_Workflows.workflowIdIn(workflowIds));		
		}
		return IteratorUtils.emptyIterator();	
	}

	@Override
	public Iterator<App_Workflow_Groups> getAllGroups(){
		return super.getAllAppWorkflowGroupsEntities();
	}

	/**
	 * Sorted on SEQUENCE_NUMBER. getActiveGroups, getGroupNames, getActionNames, getActionIds and
	 * getCustomActionDefaultGroup all rely on this order.
	 */
	@Override
	public Iterator<App_Workflow_Groups> getGroups(){
		return super.getAppWorkflowGroupsEntities(new SortColumn(new Column("App_Workflow_Groups","SEQUENCE_NUMBER"), true));
	}

	@Override
	public Iterator<App_Workflow_Groups> getGroups(BeanPredicate predicate){
		return super.getAppWorkflowGroupsEntities(predicate);
	}

	@Override
	public App_Workflow_Groups getGroupEntity(String groupName){
		return super.getAppWorkflowGroupsEntity(groupName);
	}

	@Override
	public App_Workflow_Groups getGroupEntityWithCriteriaId(Long criteriaExpId) {
		return super.getAppWorkflowGroupsEntity(criteriaExpId);
	}

	/**
	 * Returns the first group with that id, or null.
	 */
	@Override
	public App_Workflow_Groups getGroupEntity(Long groupId) {
		Iterator<App_Workflow_Groups> groupsItr = super.getAppWorkflowGroupsEntities(App_Workflow_Groups.groupIdEqual(groupId));
		return groupsItr.hasNext() ? groupsItr.next() : null;
	}

	/**
	 * Keeps, in sequence order, only the groups that have at least one action. Each group costs
	 * one actions query.
	 */
	@Override
	public List<App_Workflow_Groups> getActiveGroups(){

		List<App_Workflow_Groups> activeGroups = new ArrayList<App_Workflow_Groups>();
		Iterator<App_Workflow_Groups> groupsItr = getGroups();
		while(groupsItr.hasNext()){
			App_Workflow_Groups group = groupsItr.next();

			Iterator<App_Workflow_Actions> actions = getActions(group.getGroupId());
			if(actions.hasNext()){
				activeGroups.add(group);
			}
		}
		return activeGroups;
	}

	@Override
	public List<String> getGroupNames(){

		List<String> groups = new ArrayList<String>();
		Iterator<App_Workflow_Groups> groupsItr = getGroups();
		while(groupsItr.hasNext()){
			App_Workflow_Groups group = groupsItr.next();
			groups.add(group.getLinkName());
		}

		return groups;
	}

	/**
	 * Asks ZohoCreatorUtil which custom-process types fit this workflow's event type and the
	 * requested kind. Then, group by group in sequence order, it appends type-17 actions of those
	 * types in their own sequence order. The result is a materialised list, so the order is group
	 * first and action second.
	 */
	@Override
	public Iterator<App_Workflow_Actions> getCustomProcess(int customProcessType){
		List scriptTypes = ZohoCreatorUtil.getCustomProcessTypes(getEventType(),customProcessType);
		List <App_Workflow_Actions> actionsList = new ArrayList <App_Workflow_Actions> ();
		Iterator <App_Workflow_Groups> groupsIterator = getAppWorkflowGroupsEntities(new SortColumn("App_Workflow_Groups","SEQUENCE_NUMBER",true));
		while(groupsIterator.hasNext()){
			Long groupId = groupsIterator.next().getGroupId();
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflow_Actions.typeEqual(17),App_Workflow_Actions.customProcessTypeIn(scriptTypes),App_Workflow_Actions.groupIdEqual(groupId)});
			Iterator<App_Workflow_Actions> actionsIterator = getAppWorkflowActionsEntities(predicate,new SortColumn("App_Workflow_Actions","SEQUENCE_NUMBER", true));			
			while(actionsIterator.hasNext()){
				actionsList.add(actionsIterator.next());
			}
		}
		return actionsList.iterator();
	}

	/**
	 * Excludes action type 17, the same type that getCustomProcess and fillActionConfigMap select.
	 */
	@Override
	public Iterator<App_Workflow_Actions> getActionsWithoutCustomProcess() {
		return getAppWorkflowActionsEntities(App_Workflow_Actions.typeNotEqual(Integer.valueOf(17)));
	}
	
	/**
	 * Excludes the action types listed in WorkflowUtil.c5SpecificActions.
	 * isWorkflowToAutomationSwitchPossible tests the same list the other way round.
	 */
	@Override
	public Iterator<App_Workflow_Actions> getActionsForC4() {
		return getAppWorkflowActionsEntities(App_Workflow_Actions.typeNotIn(WorkflowUtil.c5SpecificActions));
	}

	@Override
	public Iterator<App_Workflow_Actions> getActions(Long groupId){
		return getAppWorkflowActionsEntities(App_Workflow_Actions.groupIdEqual(groupId),new SortColumn("App_Workflow_Actions","SEQUENCE_NUMBER", true));		
	}
	
	@Override
	public Iterator<App_Workflow_Actions> getActions(){
		return getAppWorkflowActionsEntities(new SortColumn("App_Workflow_Actions","SEQUENCE_NUMBER", true));
	}	

	@Override
	public Iterator<App_Workflow_Actions> getActions(int actionType){
		return getAppWorkflowActionsEntities(App_Workflow_Actions.typeEqual(actionType),new SortColumn("App_Workflow_Actions","SEQUENCE_NUMBER", true));
	}	
	
	@Override
	public Iterator<App_Workflow_Actions> getActions(BeanPredicate predicate){
		return super.getAppWorkflowActionsEntities(predicate,new SortColumn("App_Workflow_Actions","SEQUENCE_NUMBER", true));
	}

	@Override
	public App_Workflow_Actions getActionEntity(String actionName){
		return super.getAppWorkflowActionsEntity(actionName);
	}
	
	/**
	 * Reads CUSTOM_PROCESS_ID or WORKFLOW_TEMPLATE_ID depending on BusinessUtil.isNewPopulation.
	 * getCustomProcessScript makes the same choice inline.
	 */
	@Override
	public Long getCustomProcessId(App_Workflow_Actions action) {
		if(BusinessUtil.isNewPopulation()) {
			return action.getCustomProcessId();
		}
		return action.getWorkflowTemplateId();
	}

	
	@Override
	public App_Workflow_Actions getActionEntity(Long actionId){
		return super.getAppWorkflowActionsEntity(actionId);
	}	

	@Override
	public Iterator<App_Workflow_Actions> getActions(List<Long> actionIds){
		return super.getAppWorkflowActionsEntities(App_Workflow_Actions.actionIdIn(actionIds));
	}

	/**
	 * Parses the stored CONFIG, or starts from an empty object when there is none, and passes it
	 * through revertTaskConfig with the form and application. For non-custom workflow types a form
	 * id is required: without one, the workflow and action ids are logged and ApplicationException
	 * is thrown. Custom workflows pass a null form. An unknown action id returns an empty object
	 * without calling revertTaskConfig.
	 */
	@Override
	public JSONObject getActionConfig(Long actionId) throws Exception{
		JSONObject actionConfig = new JSONObject();
		App_Workflow_Actions workflowAction = getActionEntity(actionId);
		if(workflowAction != null){
			ZCForm form = null;
			if(!WorkflowUtil.isCustomWorkflow(getType())){
				if(getFormId() == null){
					LOGGER.log(Level.SEVERE,"WORKFLOW CORRUPTED :: WORKFLOW_ID ::{0}::: WORKFLOW_NAME :{1}::::ACTION_ID : {2} ",new Object[]{workflowAction.getGroupIdBean().getWorkflowId(),workflowAction.getGroupIdBean().getWorkflowIdBean().getLinkName(),actionId});
					throw new ApplicationException("No such Form found for Workflow");
				}
				form = (ZCForm)metaContextBean.getForm(getFormId());
			}
			if(workflowAction.getConfig() != null){
				actionConfig = new JSONObject(workflowAction.getConfig());
			}
			actionConfig = ZohoCreatorUtil.revertTaskConfig(form,actionConfig,workflowAction.getType().intValue(),null, getApplication());
		}
		return actionConfig;
	}

	/**
	 * Uses the caller's form instead of getFormId. For action types 5, 6, 7, 8, 13 and 15 it also
	 * runs the reverted config through convertToDelugeCode; all other types return the reverted
	 * config as is.
	 */
	@Override
	public JSONObject getActionConfig(Long actionId, Long formId) throws Exception{
		JSONObject actionConfig = new JSONObject();
		App_Workflow_Actions workflowAction = getActionEntity(actionId);
		if(workflowAction != null){
			if(workflowAction.getConfig() != null){
				actionConfig = new JSONObject(workflowAction.getConfig());
			}
			actionConfig = ZohoCreatorUtil.revertTaskConfig((ZCForm)metaContextBean.getForm(formId),actionConfig,workflowAction.getType().intValue());
			if(workflowAction.getType() == 5 || workflowAction.getType() == 6 ||workflowAction.getType() == 8 || workflowAction.getType() == 13 || workflowAction.getType() == 15){
				actionConfig = ZohoCreatorUtil.convertToDelugeCode(actionConfig);
			}
			if(workflowAction.getType() == 7) {
				actionConfig = ZohoCreatorUtil.convertToDelugeCode(actionConfig);
			}
		}
		return actionConfig;

	}

	/**
	 * Reads the group's child action rows directly, with no explicit sort. groupId is expected to
	 * belong to this workflow, since getGroupEntity returns null otherwise.
	 */
	@Override
	public List<String> getActionNames(Long groupId){
		List<String> actions = new ArrayList<String>();
		App_Workflow_Groups group = getGroupEntity(groupId);
		Iterator<App_Workflow_Actions> actionsItr = group.getChildEntities("App_Workflow_Actions", new String[]{"GROUP_ID"});
		while(actionsItr.hasNext()){
			App_Workflow_Actions action = actionsItr.next();
			actions.add(action.getLinkName());
		}
		return actions;
	}

	/**
	 * Link names of all actions across all groups, with groups taken in sequence order.
	 */
	@Override
	public List<String> getActionNames(){
		List<String> actions = new ArrayList<String>();
		Iterator<App_Workflow_Groups> groups = getGroups();
		while(groups.hasNext()){
			App_Workflow_Groups group = groups.next();		
			Iterator<App_Workflow_Actions> actionsItr = group.getChildEntities("App_Workflow_Actions", new String[]{"GROUP_ID"});
			while(actionsItr.hasNext()){
				App_Workflow_Actions action = actionsItr.next();
				actions.add(action.getLinkName());
			}
		}
		return actions;
	}

	/**
	 * Action ids as strings, using the same traversal as getActionNames. fillActionConfigMap uses
	 * this list as the ACTION_ID values of its query.
	 */
	@Override
	public List<String> getActionIds(){
		List<String> actions = new ArrayList<String>();
		Iterator<App_Workflow_Groups> groups = getGroups();
		while(groups.hasNext()){
			App_Workflow_Groups group = groups.next();		
			Iterator<App_Workflow_Actions> actionsItr = group.getChildEntities("App_Workflow_Actions", new String[]{"GROUP_ID"});
			while(actionsItr.hasNext()){
				App_Workflow_Actions action = actionsItr.next();
				actions.add(action.getActionId().toString());
			}
		}
		return actions;
	}
	
	/**
	 * Builds the field-mapping view of an integration action. It reverts the stored config as task
	 * type 16 and resolves the connector and its resource through the integration row's
	 * connection. It then fetches field metadata with ActionUtil.getActionFieldsJson and sorts
	 * every config key by that field's isMandatory flag. Mandatory keys go to mandFieldsMapping
	 * with the mapped value and display name; the rest go to otherFieldsMapping as strings. An
	 * integration row and a connected action of type 1 are expected, since connectorResource,
	 * integActionLinkName and fieldsMeta are set only on that path.
	 */
	@Override
	public JSONObject getIntegActionConfig(ZCForm form,Long actionId) throws Exception {

		App_Workflow_Actions workflowAction = getActionEntity(actionId);
		JSONObject actionConfig = new JSONObject();

		if (workflowAction.getConfig() != null) {
			actionConfig = new JSONObject(workflowAction.getConfig());
		}

		actionConfig = ZohoCreatorUtil.revertTaskConfig(form, actionConfig, 16);

		JSONObject fieldObj = new JSONObject();
		JSONObject mandFieldMap = new JSONObject();
		JSONObject otherFieldMap = new JSONObject();
		// Key iterator over the reverted config. It is consumed only in the final loop, so every
		// key, whatever its source, must have metadata.
		Iterator<String> mapkeys = actionConfig.keys();
		String key, labelName;
		
		ZCConnector connector = null;
		ZCConnectorResource connectorResource = null;
		
		JSONObject fieldsMeta = null;
		
		Workflow_Integration_Action integrationAction= getWorkflowIntegrationActionEntity(actionId);
		if(integrationAction != null) {
			connector = ZCConnection.getInstance(integrationAction.getConnectionId()).getConnector();
			AccountConnectedActionMeta connectedActionMeta = MetaManagerBeanImpl.getInstance().getAccount().getConnectedActions();
			
			String integActionLinkName = null;
			Connected_Service_Action connectedAction = connectedActionMeta.getConnectedActionEntity(integrationAction.getConnectedActionId());
			// Only a connected action of type 1 is resolved to an action link name and connector
			// resource. The connector's identity fields are written into the result at the same
			// point.
			if(connectedAction.getType() == 1) {
				integActionLinkName = connectedActionMeta.getCateredConnectedActionEntity(connectedAction.getConnectedActionId()).getActionLinkName();
					
				connectorResource = connector.getActionInstance(integActionLinkName).getResourceInstance();
				
				fieldObj.put("actionLinkName", integActionLinkName);
				fieldObj.put("connectorName", connector.getDisplayName());
				fieldObj.put("connectorLinkName", connector.getLinkName());
				fieldObj.put("connectorId", connector.getVersionId());
				fieldObj.put("connectionId", integrationAction.getConnectionId());
			}

			String moduleApiLinkName = connectorResource.getApiLinkName();
			
			JSONObject configParams = new JSONObject();
			// When configuration params exist and are not empty, the whole object is echoed as
			// configParams. Its actual_config_params member then drives module and field lookup,
			// and getJSONObject throws if that member is absent.
			if(integrationAction.getConfigurationParams() != null) {
				JSONObject configJson = new JSONObject(integrationAction.getConfigurationParams());
				if(!configJson.isEmpty()) {
					fieldObj.put("configParams", configJson);
					configParams = configJson.getJSONObject("actual_config_params");
				}
			}
			// Dynamic resources take the module name from the config params instead of the
			// resource's API link name.
			if(connectorResource.isDynamic()) {
				moduleApiLinkName = ActionUtil.getModuleName(configParams);
			}

			fieldsMeta = ActionUtil.getActionFieldsJson(ZCConnection.getInstance(integrationAction.getConnectionId()), moduleApiLinkName, configParams, integActionLinkName, connectorResource.isDynamic());
			
			fieldObj.put("moduleApiLinkName", moduleApiLinkName);
		}
		
		// nameVsFields maps each API field name to its metadata. getJSONObject throws for any
		// config key missing from it.
		JSONObject fieldsMetaJson = fieldsMeta.getJSONObject("nameVsFields");
		while (mapkeys.hasNext()) {
			key = mapkeys.next();
			JSONObject fieldInfo = fieldsMetaJson.getJSONObject(key);
			if (fieldInfo.getBoolean("isMandatory")) {
				JSONObject mandatoryFields = new JSONObject();
				
				labelName = key;
				mandatoryFields.put("fieldCompName", actionConfig.get(key).toString());
				mandatoryFields.put("dispName", fieldInfo.getString("displayName"));
				mandFieldMap.put(labelName, mandatoryFields);
			} else {
				otherFieldMap.put(key, actionConfig.get(key).toString());
			}
		}
		fieldObj.put("mandFieldsMapping", mandFieldMap);
		fieldObj.put("otherFieldsMapping", otherFieldMap);
		fieldObj.put("apiFields", fieldsMeta.getJSONArray("fieldsArray"));

		return fieldObj;
	}

	/**
	 * Takes the first button link of this workflow and resolves the button on the workflow's form.
	 * Returns null when there is no button link. getButtonLabelName below does the same but
	 * returns the label name.
	 */
	@Override
	public String getButtonName() throws Exception {
		
		Iterator<Form_Button_Workflow> buttonWf= getFormButtonEntities();
		if(buttonWf != null && buttonWf.hasNext()) {
			Long buttonId = buttonWf.next().getButtonId();
			ZCForm form = (ZCForm)metaContextBean.getForm(getFormId());
			Form_Button button = form.getButton(buttonId);
			return button.getDisplayName();
		} else {
			return null;
		}		
	}

	@Override
	public String getButtonLabelName() throws Exception {
		
		Iterator<Form_Button_Workflow> buttonWf= getFormButtonEntities();
		if(buttonWf != null && buttonWf.hasNext()) {
			Long buttonId = buttonWf.next().getButtonId();
			ZCForm form = (ZCForm)metaContextBean.getForm(getFormId());
			Form_Button button = form.getButton(buttonId);
			return button.getLabelName();
		} else {
			return null;
		}		
	}
	
	
	/**
	 * Id of the first linked button, or null when the workflow has no button link.
	 */
	@Override
	public Long getButtonID() {
		Iterator<Form_Button_Workflow> buttonWf= getFormButtonEntities();
		if(buttonWf != null && buttonWf.hasNext()) {
			return buttonWf.next().getButtonId();
		} else {
			return null;
		}		
	}
	
	/**
	 * Starts from the criteria id of the default group. On the old population path it looks
	 * instead for the first type-17 action in that group and queries CustomAction_Criteria for its
	 * functionid. A row found there replaces the criteria id; no row returns null at once.
	 * Exceptions in that lookup are logged and the scan moves to the next action. ViewUtil turns
	 * the chosen id into a Criteria for the given view, and any failure there is logged and gives
	 * null.
	 */
	@Override
	public Criteria getCustomActionCriteria(ZCView view) {
		
		App_Workflow_Groups group = getCustomActionDefaultGroup();
		Long critId = group.getCriteriaId();
		if(!BusinessUtil.isNewPopulation()) {
			Iterator<App_Workflow_Actions> actionsItr = group.getChildEntities("App_Workflow_Actions", "GROUP_ID",new SortColumn(new Column("App_Workflow_Actions", "SEQUENCE_NUMBER"), true));
			while(actionsItr.hasNext()){
				App_Workflow_Actions action = actionsItr.next();
				if(action.getType() == 17){
					try{
						JSONObject actionConfig = new JSONObject();
						if (action.getConfig() != null) {
							actionConfig = new JSONObject(action.getConfig());
						}
						// optLong yields 0 when functionid is absent, so the query then matches
						// FUNCTION_ID 0.
						Long funcId = actionConfig.optLong("functionid");
						SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("CustomAction_Criteria"));
						selectQuery.addSelectColumn(new Column(null,"*"));
						Criteria crit = new Criteria(new Column("CustomAction_Criteria","FUNCTION_ID"),funcId,0);
						selectQuery.setCriteria(crit);
						DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
						Row row = dataObject.getRow("CustomAction_Criteria");
						if(row != null){
							critId = (Long) row.get("CRITERIA_EXPRESSION_ID");
							break;
						}else{
							return null;
						}
					}
					catch(Exception e){
						LOGGER.log(Level.SEVERE,e.getMessage(),e);
					}
				}
			}
		}
		if(critId != null) {
			try {
				return ViewUtil.getCustomActionCriteria(view.getApplication(), view, critId);
			} catch (Exception e) {
			    LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
		}
		return null;
	}
	
	/**
	 * The default group is simply the first group in sequence order. When the workflow has no
	 * group at all, this is logged and null is returned.
	 */
	@Override
	public App_Workflow_Groups getCustomActionDefaultGroup() {
		Iterator<App_Workflow_Groups> groups = getGroups();
		if(groups.hasNext()){
			return groups.next();
		}	
		LOGGER.log(Level.SEVERE, "Default Workflow Group for Custom action is missing ::: WorkflowId is "+getWorkflowId());
		return null;
	}
	 
	/**
	 * Builds the chain with this context, so payment workflows can filter groups by the context's
	 * payment status, and runs it. It then appends to the context's response array a success entry
	 * with task 2020 when a non-empty message was set, followed by the next-URL object if there is
	 * one. If the context had no array, a new one is used, and the array is written back at the
	 * end.
	 */
	@Override
	public void execute(WorkflowContext context) throws Exception{
		String successMsg ="";
		JSONObject nextUrlObj = null;		
		LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION STARTED FOR WORKFLOW ID :::{0} :::: Workflow Name ::: {1} ", new Object[]{context.getWorkflow().getWorkflowId(),context.getWorkflow().getLinkName()});
		WorkflowChain mainChain = getWorkflowChain(context);
		mainChain.execute(context);
		
		JSONArray responseArray = new JSONArray();
		if(context.getResponseArray() !=null) {
			responseArray = context.getResponseArray();
		}
		successMsg = context.getSuccessMsg();
		nextUrlObj = context.getNexturl();
		if(!StringUtils.isEmpty(successMsg)) {
			JSONObject successMsgJson = new JSONObject();
			successMsgJson.put("task", 2020);
			successMsgJson.put("successMsg", successMsg);
			responseArray.put(successMsgJson);
		}
	   if(nextUrlObj !=null) {
	   		 responseArray.put(nextUrlObj);
	    }
		context.setResponseArray(responseArray);
		LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTED SUCCESSFULLY FOR WORKFLOW ID ::: "+getWorkflowId());
	}

	/**
	 * True when the custom-process type is in ZohoCreatorUtil.onSuccessScriptTypes or equals one
	 * of the four literal codes checked here. getCustomProcessType must be non-null for the
	 * unboxing.
	 */
	private boolean isOnSuccessAction(App_Workflow_Actions wfaction) {
		return ZohoCreatorUtil.onSuccessScriptTypes.contains(wfaction.getCustomProcessType()) || wfaction.getCustomProcessType().intValue() == 19 ||
				wfaction.getCustomProcessType().intValue() == 101 || wfaction.getCustomProcessType().intValue() == 51 || wfaction.getCustomProcessType().intValue() == 100;
	}
	
	/**
	 * Builds the chain without a context.
	 */
	@Override
	public WorkflowChain getWorkflowChain() throws Exception {
		return getWorkflowChain(null);
	}
	
	/**
	 * A workflow whose status is not 1 gets an empty chain that carries only this workflow.
	 * Otherwise each group becomes a ConditionalChain guarded by a WorkflowPredicate on the
	 * group's criteria id. Each chain is filled with one command per action chosen by action type
	 * and added in group order. An ExecutionException is rethrown only for error code 999. Any
	 * other exception is logged, and the partly built chain is returned.
	 */
	private WorkflowChain getWorkflowChain(WorkflowContext context) throws Exception {
		WorkflowChain workflowChain = new WorkflowChain();	
		workflowChain.setWorkflow(this);
		LOGGER.log(Level.SEVERE, " WORKFLOW CHAIN CREATION - START");
		LOGGER.log(Level.SEVERE, "Workflow Execution Started:::{0}::WorkflowName:::{1}", new Object[]{getWorkflowId(), getLinkName()});
		if(getStatus() != 1){
			return workflowChain;
		}
		 try{
			BeanPredicate groupPredicate = App_Workflow_Groups.workflowIdEqual(getWorkflowId());
			// For payment workflows, only groups whose group type equals the context's payment
			// status are used.
			BeanPredicate beanPredicate = !isPaymentWorkflow() ? groupPredicate : BeanPredicate.allPredicate(new BeanPredicate[]{groupPredicate, App_Workflow_Groups.groupTypeEqual(Integer.valueOf(context.getPaymentStatus()))});
			Iterator<App_Workflow_Groups> groups = getGroups(beanPredicate);
			ZCForm form = null;
			// The form is needed only by URLRedirectionTask and stays null when there is no form
			// event entity.
			if(getFormEventEntity() != null){
				form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(getFormEventEntity().getFormId());
			}
		  while(groups.hasNext()){
			App_Workflow_Groups group = groups.next();
			Long criteriaFileId=group.getCriteriaId();
			WorkflowPredicate predicate = new WorkflowPredicate(criteriaFileId,this);	
			ConditionalChain conditionalChain = new ConditionalChain(true, predicate);			

   		   Iterator<App_Workflow_Actions> actions = getActions(group.getGroupId());
			while(actions.hasNext()){
				App_Workflow_Actions wfaction = actions.next();
				int actionType = wfaction.getType();
                // Action types not listed here add no command. Types 7, 8 and 15 are also skipped
                // when WorkflowUtil reports mail, SMS or PUSHNOTIFICATION disabled for the
                // application, whereas type 13 always adds a Notification.
                switch(actionType){
					case 1:
					case 2:	
					case 3:
					case 4:
					case 9:
					case 10:
					case 11:
					case 12:
					case 14:
						conditionalChain.addCommand(new AutomationClientTask(wfaction));
						break;	
					case 5:
						conditionalChain.addCommand(new SuccessMessageTask(wfaction));
						break;
				    case 6:
					   	conditionalChain.addCommand(new URLRedirectionTask(form,wfaction));
					    break;
					case 7:
						if (WorkflowUtil.isNotificationEnabled(getAppId(), NotificationProxySource.NotificationType.MAIL)) {
							conditionalChain.addCommand(new SendMailTask(wfaction));
						}
                    	break;
					case 8:
						if (WorkflowUtil.isNotificationEnabled(getAppId(), NotificationProxySource.NotificationType.SMS)) {
							conditionalChain.addCommand(new SendSMS(wfaction));
						}
                    	break;					
					case 13:
						conditionalChain.addCommand(new Notification(wfaction));
                         break;
					case 15:
						if (WorkflowUtil.isNotificationEnabled(getAppId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
							conditionalChain.addCommand(new Notification(wfaction));
						}
                         break;
					case 16:
						conditionalChain.addCommand(new IntegrationTask(wfaction));
					    break;	
					// Type 17 on-success custom processes run inside a NewTransaction when the
					// event type is 3, and as a plain DelugeScriptTask otherwise. Other custom
					// processes are added only when isNewFormWorkflow holds and are otherwise
					// dropped.
					case 17:
						if(isOnSuccessAction(wfaction)) {
							if(getEventType() == 3) {
								NewTransaction onSuccessTransaction=new NewTransaction(new CustomProccessExecution(wfaction));
								conditionalChain.addCommand(onSuccessTransaction);
							}
							else {
								conditionalChain.addCommand(new DelugeScriptTask(wfaction));
							}
						}
						else if(isNewFormWorkflow())
						{
							conditionalChain.addCommand(new DelugeScriptTask(wfaction));
						}
						break;
					case 20:
						conditionalChain.addCommand(new AddRecordTask(wfaction));
						break;
					case 21:
						conditionalChain.addCommand(new UpdateRecordTask(wfaction));
						break;
					case 22:
						conditionalChain.addCommand(new DeleteRecordTask(wfaction));
						break;
				}
			}
		   workflowChain.addCommand(conditionalChain);
		}

		 // A TriggerSchedule command is appended after all groups, except when the event type is
		 // 3.
		 if(getEventType() != 3){
		 	 workflowChain.addCommand(new TriggerSchedule());
   	}
	 }
	 catch(ExecutionException e){
		if(e.getErrorCode() == 999){
			LOGGER.log(Level.SEVERE, "WORKFLOW CHAIN CREATION CUSTOM SORTING SUBFORM ROW ADD EXCEPTION :::  ", e);
			throw e;
		}
	 }
	 catch(Exception e){
			LOGGER.log(Level.SEVERE, "WORKFLOW CHAIN CREATION EXCEPTION :::  ", e);
	 }
	 LOGGER.log(Level.SEVERE, " WORKFLOW CHAIN CREATION - END");
		return workflowChain;
	}
	
	
	/**
	 * Switching is refused when any action has a c5-specific type or when more than one group has
	 * actions. A workflow with no actions at all passes both checks.
	 */
	@Override
	public boolean isWorkflowToAutomationSwitchPossible(){
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflow_Actions.typeIn(WorkflowUtil.c5SpecificActions)});
		if(getActions(predicate).hasNext()){
			return false;
		}
		if(getActiveGroups().size() > 1){
			return false;
		}
		return true;
	}

	/**
	 * For a type-17 action, fetches the script via getWorkflowString with the id chosen as in
	 * getCustomProcessId. On the new population path, a FIELDS list in the config makes the
	 * placeholder from getStringForId for the first field become that field's label name. The same
	 * happens for the first SUBFORMCOMPONENT, looked up on that field's referenced form. Other
	 * action types and unknown ids give an empty string.
	 */
	@Override
	public String getCustomProcessScript(Long actionId,Long sharedBy,String tab,boolean isADLMPatchDSexport) throws Exception{
		String script = "";
		App_Workflow_Actions actionRow = getActionEntity(actionId);
		Long workflowID = actionRow == null ? null : (BusinessUtil.isNewPopulation() ? actionRow.getCustomProcessId() : actionRow.getWorkflowTemplateId());
		if(actionRow != null && actionRow.getType() == 17){
			script = ZohoCreatorUtil.getWorkflowString(workflowID,sharedBy,getAppId(),isADLMPatchDSexport);
			JSONObject actionConfig = new JSONObject();
			if (actionRow.getConfig() != null) {
				actionConfig = new JSONObject(actionRow.getConfig());
			}
			if(actionConfig.has("FIELDS") && BusinessUtil.isNewPopulation() ) {
				JSONArray actionFields =actionConfig.getJSONArray("FIELDS");
				if(actionFields.length() != 0) {
					// Only the first entry of FIELDS, and below of SUBFORMCOMPONENT, is rewritten.
					Long componentId=Long.parseLong(actionFields.get(0).toString());
					String compLinkName =metaContextBean.getForm(getFormId()).getFormField(componentId).getLabelName();
					String componentIdVal= WorkFlowInfoImpl.getStringForId(componentId, "formcomponent");
					script=script.replace(componentIdVal, compLinkName);
					if(actionConfig.has("SUBFORMCOMPONENT")) {
						Long subFormCompID=Long.parseLong(((JSONArray) actionConfig.get("SUBFORMCOMPONENT")).get(0).toString());
						ZCForm form = getApplication().getForm(getFormId());
						ZCFormField zcSubFormfield =form.getFormField(componentId);
						ZCForm refForm = zcSubFormfield.getRefForm();
						ZCFormField zcSubFormComp =refForm.getFormField(subFormCompID);
						String subFormCompName= WorkFlowInfoImpl.getStringForId(subFormCompID, "formcomponent"); 
						script=script.replace(subFormCompName, zcSubFormComp.getLabelName());
					}
				}
			}

			if(tab != null && !tab.equals("")){
				// Indents continuation lines. With tab "\t", "a\nb\n" becomes "a\n\tb\n\t", and
				// trim then yields "a\n\tb", because trim removes whitespace only at the two ends.
				script = script.replace("\n", "\n"+tab).trim();
			}
		}
		return script;
	}

	/**
	 * Returns null for non-date workflows. For custom events, START is the event date-time
	 * converted from the default time zone to the event's zone, formatted yyyy-MM-dd HH:mm:ss and
	 * quoted. For form events, START and END are readable phrases built from field labels, lapse
	 * or adjustment values and the event time.
	 */
	@Override
	public HashMap<String,String> getEventDurationStringForDS() throws Exception {
		String SPACE=" ";
		HashMap<String, String> toRet=null ;
       if(isDateWorkflow()) {
    	   toRet= new HashMap<String, String>();
				 if(isCustomEvent()){
					 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					 Date date = new Date(getCustomEventEntity().getEventDateTime());
					 date = DateTimeUtil.convertTimeZone(date, DataModelConstants.DEFAULTTIMEZONE, getCustomEventEntity().getTimezone());
					 toRet.put("START", GenerationUtil.addQuotes(format.format(date)));
				 }else{					 
					App_Workflow_Form_Events formEventEntity=getFormEventEntity();
					String startStr = "";
					String endStr = null;
					// For form event type 2, lapse types 3 and 4 with a lapse time field give
					// "<field> before <lapse field>" or "<field> after <lapse field>". Otherwise,
					// a non-zero lapse type gives before for 1 and after for any other value,
					// followed by the lapse string with colons turned into spaces. For example,
					// lapse type 1, string "1:2" and field Due give "before 1 2 from Due".
					if(formEventEntity.getType() == 2){
						if(formEventEntity.getLapseType() != null && (formEventEntity.getLapseType().intValue() == 3 || formEventEntity.getLapseType().intValue() == 4) && formEventEntity.getLapseTimeField() != null) {
							String lapseTimefieldLabelName=metaContextBean.getFormField(formEventEntity.getLapseTimeField()).getLabelName(); 
							String fieldLabelName =metaContextBean.getFormField(formEventEntity.getFormComponentId()).getLabelName(); 
							startStr=formEventEntity.getLapseType().intValue() == 3 ?  "before" : "after";
							startStr=fieldLabelName+SPACE+startStr;
							startStr=startStr+SPACE+lapseTimefieldLabelName;							
						}
						else{
							String fieldLabelName =startStr=metaContextBean.getFormField(formEventEntity.getFormComponentId()).getLabelName(); 
							if(formEventEntity.getLapseType().intValue() != 0){
								startStr=formEventEntity.getLapseType().intValue() == 1 ?  "before" : "after";
								String lapseTimeString=formEventEntity.getLapseTimeStr();
								lapseTimeString=startStr+SPACE+lapseTimeString.replaceAll(":",SPACE);
								fieldLabelName=lapseTimeString+SPACE+"from"+SPACE+fieldLabelName;
							}
							startStr=fieldLabelName;
						}

					}else if(formEventEntity.getType() == 1){						
						String fieldLabelName =startStr=metaContextBean.getFormField(formEventEntity.getFormComponentId()).getLabelName(); 
						if(formEventEntity.getAdjustment() != null && formEventEntity.getAdjustment().intValue() != 0) {
							String adjustDate ="";
							// Adjustments divisible by 7 are shown in weeks, others in days, and
							// the sign picks after or before. For example, -14 gives "before 2
							// weeks from Due" and 10 gives "after 10 days from Due".
							adjustDate = formEventEntity.getAdjustment()%7 == 0 ? Math.abs(formEventEntity.getAdjustment())/7 + SPACE + "weeks".trim() : Math.abs(formEventEntity.getAdjustment())+ SPACE + "days".trim();
							startStr = (formEventEntity.getAdjustment() > 0 ? "after" : "before")+ SPACE + adjustDate + SPACE + "from".trim() + SPACE + fieldLabelName;
						}

						// The event time is taken as milliseconds. Its absolute value is formatted
						// as HH:mm:ss in the JVM's default time zone and appended in quotes after
						// "at".
						if (formEventEntity.getEventTime() != null) {
							java.util.Date newdate = new java.util.Date();
							SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
							Long time = Math.abs(formEventEntity.getEventTime());
							newdate.setTime(time);
							startStr+= SPACE + "at".trim() + SPACE + "\"" +format.format(newdate).toString() + "\"";
						}
					}

					// END stays null unless an end date field is set. A non-zero end adjustment
					// follows the same weeks-or-days rule as the start.
					if(formEventEntity.getEndDateComponentId() != null){
						String endfieldLabelName=endStr=metaContextBean.getFormField(formEventEntity.getEndDateComponentId()).getLabelName(); 
						if(formEventEntity.getEndDateAdjustment() != null && formEventEntity.getEndDateAdjustment().intValue() != 0){
							String adjustDate ="";
							adjustDate = formEventEntity.getEndDateAdjustment()%7 == 0 ? Math.abs(formEventEntity.getEndDateAdjustment())/7 + SPACE + "weeks".trim() : Math.abs(formEventEntity.getEndDateAdjustment())+ SPACE + "days".trim();
							endStr = (formEventEntity.getEndDateAdjustment() > 0 ? "after" : "before")+ SPACE + adjustDate + SPACE + "from".trim() + SPACE + endfieldLabelName;
						}
					}
					toRet.put("START", startStr);
					toRet.put("END", endStr);
				 }
            return toRet;
       }
       return toRet;
	 }	
	
	 /**
	  * Maps sub-event codes 1 to 8 to phrases. Field-bound codes use the label from
	  * getFormComponent, prefixed by the parent field for subform links, as in "Items.Qty". When
	  * no case assigned a phrase and the workflow is a stateless button workflow, the button label
	  * is used instead. The == test holds in that situation because executeon is still the same ""
	  * literal.
	  */
	 @Override
	 public String getWorkflowExecuteforSubEvent() throws Exception{
		String executeon = "";
		switch(getSubEventType()){
			case 1:	
				executeon = "field rules";
				break;
			case 2:
				executeon = "on load";	
				break;
			case 3:
				executeon = "on validate";	
				break;	
			case 4:
				executeon = "on success";	
				break;	
			case 5:
				{
					String labelName =getSubFormComponent() != null ? getFormComponent().getLabelName()+"."+getSubFormComponent().getLabelName() : getFormComponent().getLabelName();
					executeon = "on user input of " + labelName;		
					break;	
				}
			case 6:
				{
					String labelName =getSubFormComponent() != null ? getFormComponent().getLabelName()+"."+getSubFormComponent().getLabelName() : getFormComponent().getLabelName();
					executeon = "on update of " + labelName;		
					break;	
				}				
			case 7:
				executeon = "on add row of " + getFormComponent().getLabelName();		
				break;							
			case 8:
				executeon = "on delete row of " +  getFormComponent().getLabelName();		
				break;	
		}
		if(executeon == "" && isStatelessButtonWorkflow())
		{			
			executeon = "on click of " + getButtonLabelName();	
		}
		return executeon;
	}

	 /**
	  * When the application has workflow V2 enabled, form workflows qualify only if they have a
	  * sub-event link. Other types follow the application flag alone.
	  */
	 @Override
	 public boolean isWorkflowV2DS() throws Exception{
      boolean is = WorkflowUtil.isWorkflowV2Enabled(getApplication());
      if(is && isFormWorkflow()){
	      return getSubEventType() != 0;
      }
      return is;
    }

	 /**
	  * Resolves the form id by workflow type and caches it. Type 3 reads the first form event row;
	  * other non-custom types except 2 read the first workflow event row; custom workflows have
	  * none and return null. Type 2 follows the approval joins described below. Errors, including
	  * next() on an empty child iterator, are logged and leave the cache null, so the next call
	  * tries again.
	  */
	 @Override
	 public Long getFormId() {
		 App_Workflows workflow = getWorkflowEntity();
		 if(formID == null && workflow != null) {
			 try {
				 if(workflow.getType() == 3) {
					 App_Workflow_Form_Events events = (App_Workflow_Form_Events) (workflow.getChildEntities("App_Workflow_Form_Events", new String[]{"WORKFLOW_ID"})).next();
					 formID = events.getFormId();
				 } else if(workflow.getType() == 2) {
					 // Type 2 starts from the approval task whose TASK_ID equals this workflow id.
					 // It joins up through step action and step to Approval and takes
					 // Approval.FORM_ID; no Approval row leaves the id unset.
					 SelectQuery approvalQuery = new SelectQueryImpl(new Table("Approval_Step_Action_Task"));
					 approvalQuery.addSelectColumn(new Column(null, "*"));
					 Criteria workflowCri = new Criteria(new Column("Approval_Step_Action_Task", "TASK_ID"), workflow.getWorkflowId(), 0);
					 approvalQuery.setCriteria(workflowCri);
					 approvalQuery.addJoin(new Join("Approval_Step_Action_Task", "Approval_Step_Action", new String[]{"STEP_ACTION_ID"}, new String[]{"STEP_ACTION_ID"}, 1));
					 approvalQuery.addJoin(new Join("Approval_Step_Action", "Approval_Step", new String[]{"STEP_ID"}, new String[]{"APPROVAL_STEP_ID"}, 1));
					 approvalQuery.addJoin(new Join("Approval_Step", "Approval", new String[]{"APPROVAL_ID"}, new String[]{"APPROVAL_ID"}, 1));
					 DataObject approvalDO = ZohoCreatorUtil.getPersistence().get(approvalQuery);
					 Row approvalRow = approvalDO.getRow("Approval");
					 if(approvalRow != null) {
						 formID = (Long) approvalRow.get("FORM_ID");
					 }
				 } else if(!WorkflowUtil.isCustomWorkflow(workflow.getType())) {
					 App_Workflow_Events events = (App_Workflow_Events) (workflow.getChildEntities("App_Workflow_Events", new String[]{"WORKFLOW_ID"})).next();
					 formID = events.getFormId();
				 } 
			 } catch (Exception ex) {
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			 }
		 }
		 return formID;
	 }

	 /**
	  * The first call loads every type-17 config at once; later calls are answered from the map,
	  * and unknown ids give null. Unlike the other caches, this one is filled without a lock.
	  */
	 @Override
	 public JSONObject getCustomProcessJson(Long actionId) throws Exception {
		 if(customProcessDetails == null) {
			customProcessDetails = fillActionConfigMap();
		 }
		return customProcessDetails.get(actionId);
	 }

	// Loads the configs of all custom process actions of this workflow in one query
	private Map <Long, JSONObject> fillActionConfigMap() throws Exception {
		// The string ids from getActionIds are the value array of the ACTION_ID criteria. The
		// query is further limited to TYPE 17.
		List <String> actionIdsList = getActionIds();
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"), actionIdsList.toArray(), 8);
		criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(17), 0));
		query.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Map <Long, JSONObject> tempActionConfig = new HashMap <Long, JSONObject>();
		Iterator<Row> actionRowItr = dob.getRows("App_Workflow_Actions");
		while(actionRowItr.hasNext()) {
			Row actionRow = actionRowItr.next();
			Long actionId =  (Long) actionRow.get("ACTION_ID");
			String configStr = (String) actionRow.get("CONFIG");
			// CONFIG is parsed without a null check, so each type-17 row is expected to carry a
			// config.
			JSONObject actionConfig = new JSONObject(configStr);
			tempActionConfig.put(actionId, actionConfig);
		}
		return tempActionConfig;
	}


	/**
	 * Covers SMS actions that do have an integration row, keyed by action id. Each entry is the
	 * stored config with <br> in messageContent turned into newlines, so "Hi<br>there" becomes
	 * "Hi\nthere", plus connectionId and connectorActionId. These are exactly the actions
	 * getSMSNotifictionDetails skips.
	 */
	@Override
	public Map<Long, JSONObject> getIntegWorkflowSMSActionDetails() throws Exception {
		if (integWorkflowSMSActionDetails == null) {
			synchronized (this) {
				if (integWorkflowSMSActionDetails == null) {
					Map<Long, JSONObject> integWorkflowActionDetailsTemp = new HashMap<Long, JSONObject>();
					Iterator<App_Workflow_Actions> actionsItr = getActions(ZCDBForm.TaskType.SMS_NOTIFICATION.getIntValue().intValue());
					while (actionsItr.hasNext()) {
						App_Workflow_Actions action = actionsItr.next();
						Workflow_Integration_Action integrationAction= getWorkflowIntegrationActionEntity(action.getActionId());
						if(integrationAction != null) {
							JSONObject smsObject = new JSONObject();
							if (action.getConfig() != null) {
								smsObject = new JSONObject(action.getConfig());
								smsObject.put("messageContent",smsObject.get("messageContent").toString().replace("<br>", "\n"));
							}
							smsObject.put("connectionId", integrationAction.getConnectionId());
							smsObject.put("connectorActionId", integrationAction.getConnectedActionId());
							integWorkflowActionDetailsTemp.put(action.getActionId(), smsObject);
						}
					}
					integWorkflowSMSActionDetails = integWorkflowActionDetailsTemp;
				}
			}
		}
		return integWorkflowSMSActionDetails;
	}

	/**
	 * Covers only SMS actions without an integration row. Configs are reverted with the given
	 * form, or with a null form when formId is null; the form is fetched again for each action.
	 */
	@Override
	public Map<Long,JSONObject> getSMSNotifictionDetails(Long formId) throws Exception{
		if(smsNotificationDetails == null) {
			synchronized (this) {
				if (smsNotificationDetails == null) {
					Map<Long,JSONObject> smsNotifictionDetailsTempMap = new HashMap<Long,JSONObject>();
					Iterator<App_Workflow_Actions> actionsItr = getActions(ZCDBForm.TaskType.SMS_NOTIFICATION.getIntValue().intValue());
					while(actionsItr.hasNext()) {
						App_Workflow_Actions action = actionsItr.next();
						//IPAAS related actions are processed separately, so they are skipped here
						if(getWorkflowIntegrationActionEntity(action.getActionId()) == null ) {
							JSONObject smsObject = new JSONObject();
							if(action.getConfig() != null){
								smsObject = new JSONObject(action.getConfig());
							}
							ZCForm form=null;
							if(formId != null) {
								form=(ZCForm)metaContextBean.getForm(formId);
							}
							smsObject = ZohoCreatorUtil.revertTaskConfig(form, smsObject, ZCDBForm.TaskType.SMS_NOTIFICATION.getIntValue().intValue());
							smsNotifictionDetailsTempMap.put(action.getActionId(), smsObject);
						}
					}
					smsNotificationDetails = smsNotifictionDetailsTempMap;
				}
			}
		}


		return smsNotificationDetails;
	}
	
	/**
	 * Mail action configs reverted with the form for formId, keyed by action id. The form of the
	 * first call fixes the revert for every later caller.
	 */
	@Override
	public Map<Long,JSONObject> getSendMailNotificationDetails(Long formId) throws Exception{
		
		if(sendMailNotificationDetails == null) {
			synchronized (this) {
				if (sendMailNotificationDetails == null) {
					Map<Long,JSONObject> sendMailNotificationDetailsTempMap = new HashMap<Long,JSONObject>();
					Iterator<App_Workflow_Actions> actionsItr = getActions(ZCDBForm.TaskType.EMAIL_NOTIFICATION.getIntValue().intValue());
					while(actionsItr.hasNext()) {
						App_Workflow_Actions action = actionsItr.next();
						JSONObject mailObj = new JSONObject();
						if (action.getConfig() != null) {
							mailObj = new JSONObject(action.getConfig());
						}
						mailObj = ZohoCreatorUtil.revertTaskConfig((ZCForm)metaContextBean.getForm(formId), mailObj, ZCDBForm.TaskType.EMAIL_NOTIFICATION.getIntValue().intValue());
						sendMailNotificationDetailsTempMap.put(action.getActionId(), mailObj);
					}
					sendMailNotificationDetails = sendMailNotificationDetailsTempMap;
				}
			}
		}
		
		
		return sendMailNotificationDetails;
	}
	
	/**
	 * Success message configs, built and cached the same way as the mail map.
	 */
	@Override
	public Map<Long,JSONObject> getSuccessMsgTaskDetails(Long formId) throws Exception{
		
		if(successMsgTaskDetails == null) {
			synchronized (this) {
				if (successMsgTaskDetails == null) {
					Map<Long,JSONObject> successMsgTaskDetailsTempMap = new HashMap<Long,JSONObject>();
					Iterator<App_Workflow_Actions> actionsItr = getActions(ZCDBForm.TaskType.SUCCESS_MESSAGE.getIntValue().intValue());
					while(actionsItr.hasNext()) {
						App_Workflow_Actions action = actionsItr.next();
						JSONObject successObj = new JSONObject();
						if (action.getConfig() != null) {
							successObj = new JSONObject(action.getConfig());
						}
						successObj = ZohoCreatorUtil.revertTaskConfig((ZCForm)metaContextBean.getForm(formId), successObj, ZCDBForm.TaskType.SUCCESS_MESSAGE.getIntValue().intValue());
						successMsgTaskDetailsTempMap.put(action.getActionId(), successObj);
					}
					successMsgTaskDetails = successMsgTaskDetailsTempMap;
				}
			}
		}
		
		
		return successMsgTaskDetails;
	}
	
	/**
	 * URL redirection configs, built and cached the same way as the mail map.
	 */
	@Override
	public Map<Long,JSONObject> getUrlRedirectionDetails(Long formId) throws Exception{
		
		if(urlRedirectionDetails == null) {
			synchronized (this) {
				if (urlRedirectionDetails == null) {
					Map<Long,JSONObject> urlRedirectionDetailsTempMap = new HashMap<Long,JSONObject>();
					Iterator<App_Workflow_Actions> actionsItr = getActions(ZCDBForm.TaskType.URL_REDIRECTION.getIntValue().intValue());
					while(actionsItr.hasNext()) {
						App_Workflow_Actions action = actionsItr.next();
						JSONObject urlObj = new JSONObject();
						if (action.getConfig() != null) {
							urlObj = new JSONObject(action.getConfig());
						}
						urlObj =  ZohoCreatorUtil.revertTaskConfig((ZCForm)metaContextBean.getForm(formId), urlObj, ZCDBForm.TaskType.URL_REDIRECTION.getIntValue().intValue());
						urlRedirectionDetailsTempMap.put(action.getActionId(), urlObj);
					}
					urlRedirectionDetails = urlRedirectionDetailsTempMap;
				}
			}
		}
		
		
		return urlRedirectionDetails;
	}
	
	/**
	 * Connect notification configs, built and cached the same way as the mail map.
	 */
	@Override
	public Map<Long,JSONObject> getConnectNotificationDetails(Long formId) throws Exception{
		
		if(connectNotificationDetails == null) {
			synchronized (this) {
				if (connectNotificationDetails == null) {
					Map<Long,JSONObject> connectNotificationDetailsTempMap = new HashMap<Long,JSONObject>();
					Iterator<App_Workflow_Actions> actionsItr = getActions(ZCDBForm.TaskType.CONNECT_NOTIFICATION.getIntValue().intValue());
					while(actionsItr.hasNext()) {
						App_Workflow_Actions action = actionsItr.next();
						JSONObject connectObj = new JSONObject();
						if (action.getConfig() != null) {
							connectObj = new JSONObject(action.getConfig());
						}
						connectObj = ZohoCreatorUtil.revertTaskConfig((ZCForm)metaContextBean.getForm(formId), connectObj, ZCDBForm.TaskType.CONNECT_NOTIFICATION.getIntValue().intValue());
						connectNotificationDetailsTempMap.put(action.getActionId(), connectObj);
					}
					connectNotificationDetails = connectNotificationDetailsTempMap;
				}
			}
		}
		
		
		return connectNotificationDetails;
	}

	/**
	 * The stored config of an integration task action (serviceName, moduleName, ...) with its
	 * connection. A new object on each call, since callers add keys to it.
	 */
	@Override
	public JSONObject getIntegServiceMetaConfig(ZCForm zcForm, Long actionId) throws Exception {
		// An unknown action or one without CONFIG starts from an empty object. connectionId is
		// added only when an integration row exists.
		App_Workflow_Actions action = getActionEntity(actionId);
		JSONObject serviceMeta = (action != null && action.getConfig() != null) ? new JSONObject(action.getConfig()) : new JSONObject();
		Workflow_Integration_Action integrationAction = getWorkflowIntegrationActionEntity(actionId);
		if (integrationAction != null) {
			serviceMeta.put("connectionId", integrationAction.getConnectionId());
		}
		return serviceMeta;
	}

	/**
	 * For each integration task action that has an integration row, the entry holds the stored
	 * config plus four values. connectionId, actionLinkName (set only when the connected action is
	 * type 1, else null) and configParams (parsed, or null) come from the integration row. FIELDS
	 * lists the form component ids of the action's field rows. The current map is logged at INFO
	 * before and after the build.
	 */
	@Override
	public Map<Long,JSONObject> getIntegrationDetails() throws Exception {
		LOGGER.log(Level.INFO, "INTEGRATION META BEFORE :: "+integrationDetails);
		if(integrationDetails == null) {
			synchronized (this) {
				if (integrationDetails == null) {
					Map<Long,JSONObject> integrationDetailsTempMap = new HashMap<Long,JSONObject>();
					Iterator<App_Workflow_Actions> actionsItr = getActions(ZCDBForm.TaskType.INTEGRATION_TASK.getIntValue().intValue());
					while(actionsItr.hasNext()) {
						App_Workflow_Actions action = actionsItr.next();
						Workflow_Integration_Action integrationAction= getWorkflowIntegrationActionEntity(action.getActionId());
						JSONArray fieldsArr = new JSONArray();
						// Field ids are collected for every action, including ones later dropped
						// for lacking an integration row.
						Iterator<App_Workflow_Action_Fields> fields = action.getChildEntities("App_Workflow_Action_Fields", new String[]{"ACTION_ID"});
						while(fields.hasNext()){
							App_Workflow_Action_Fields field =fields.next();
							fieldsArr.put(field.getFormComponentId());
						}
						if(integrationAction != null) {
							AccountConnectedActionMeta connectedActionMeta = MetaManagerBeanImpl.getInstance().getAccount().getConnectedActions();
							String actionLinkName = connectedActionMeta.getConnectedActionEntity(integrationAction.getConnectedActionId()).getType() == 1 ? connectedActionMeta.getCateredConnectedActionEntity(integrationAction.getConnectedActionId()).getActionLinkName() : null;
						    JSONObject integObj=new JSONObject();
							if (action.getConfig() != null) {
								integObj = new JSONObject(action.getConfig());
							}
							integObj.put("connectionId", integrationAction.getConnectionId());
							integObj.put("actionLinkName",actionLinkName);
							integObj.put("configParams",integrationAction.getConfigurationParams() != null ? new JSONObject(integrationAction.getConfigurationParams()) : null);
							integObj.put("FIELDS",fieldsArr);
							integrationDetailsTempMap.put(action.getActionId(), integObj);
						}
					}
					integrationDetails = integrationDetailsTempMap;
				}
			}
		}
		LOGGER.log(Level.INFO, "INTEGRATION META AFTER:: "+integrationDetails);
		return integrationDetails;
	}
	
	/**
	 * Computed once, without a lock. The answer is true only when all of these hold: the workflow
	 * has exactly one action, that action's functionid is non-zero, and the View_Function row for
	 * this workflow joins a Custom_Workflow row. That row's FILE_ID must also equal the action's
	 * CUSTOM_PROCESS_ID. Zero actions, several actions, no function id or a missing
	 * Custom_Workflow row set false. A missing View_Function row or a FILE_ID mismatch leaves the
	 * flag null, and null is returned and recomputed next time.
	 */
	@Override
	public Boolean isCustomActionSwitchPossible() throws Exception{
		if(isCustomActionSwitchPossible == null){
			Long customProcessId = null;
			Iterator<App_Workflow_Actions> actionsItr = getActions();
			App_Workflow_Actions action = null;
			if(!actionsItr.hasNext()){
				isCustomActionSwitchPossible = false;
			} else {
				// The loop returns false as soon as a second action follows. Finishing the loop
				// leaves action holding the single action.
				while(actionsItr.hasNext()){
					action = actionsItr.next();
					if(actionsItr.hasNext()){
						isCustomActionSwitchPossible = false;
						return isCustomActionSwitchPossible;
					}
				}
				JSONObject actionConfig = new JSONObject();
				if(action.getConfig() != null){
					actionConfig = new JSONObject(action.getConfig());
				}
				Long funcId = actionConfig.optLong("functionid"); 
				// Link the function id with the custom workflow table
				if(funcId != 0) {
				SelectQuery viewFuncQuery = new SelectQueryImpl(new Table("View_Function"));
				viewFuncQuery.addSelectColumn(new Column(null, "*"));
				viewFuncQuery.addJoin(new Join("View_Function", "Custom_Workflow", new String[]{"CUSTOM_WF_ID"}, new String[]{"FUNCTION_ID"}, 1));
				viewFuncQuery.setCriteria(new Criteria(new Column("View_Function", "APP_WORKFLOW_ID"), getWorkflowId(), 0));
				// Reads through ZohoCreatorUtil.getCachedPer, not the getPersistence used
				// elsewhere in this class.
				DataObject viewFuncDob = ZohoCreatorUtil.getCachedPer().get(viewFuncQuery);
				Row viewFuncRow = viewFuncDob.getRow("View_Function");
				if(viewFuncRow != null) {
					Row customWorkflowRow = viewFuncDob.getRow("Custom_Workflow", viewFuncRow);
					if(customWorkflowRow != null) {
						customProcessId = (Long) customWorkflowRow.get("FILE_ID");
					} else {
						isCustomActionSwitchPossible = false;
					}
				}
				} else {
					isCustomActionSwitchPossible = false;
				}
				if(action != null && customProcessId != null && customProcessId.equals(action.getCustomProcessId()) && isCustomActionSwitchPossible == null){
					isCustomActionSwitchPossible = true;
				}
			}
		}
		return isCustomActionSwitchPossible;
	}
	
	/**
	 * Computed by scheduleWfMigratedToC5 on the first call, under this instance's lock, and cached
	 * after that.
	 */
	@Override
	public boolean isScheduleMigrated() {
		if(isScheduleMigrated == null) {
			synchronized (this) {
				if(isScheduleMigrated == null) {
					isScheduleMigrated = scheduleWfMigratedToC5();
				}
			}
		}
		
		return isScheduleMigrated;
	}
	
	/**
	 * Counts as migrated without reading the stored flag in these cases: no event entity, a
	 * repeating form event of type 2, no actions, more than one action, or a single action that is
	 * not type 17. Only a workflow whose sole action is type 17 reads getIsScheduleMigrated from
	 * the event entity.
	 */
	private boolean scheduleWfMigratedToC5() {
		if(getZCEventEntity() == null) {
			return true;
		}
		if(isFormEvent()) {
			App_Workflow_Form_Events formEvent = getFormEventEntity();
			if(formEvent.getType() == 2 && formEvent.getRepeat() >0) {
				return true;
				
			}
		}
		Iterator<App_Workflow_Actions> actionItr = getActions();
		if(!actionItr.hasNext()) {
			return true;
		}
		while(actionItr.hasNext()) {
			App_Workflow_Actions action = actionItr.next();
			if(actionItr.hasNext() || action.getType() != 17) {
				return true;
			}
		}
		
		return getZCEventEntity().getIsScheduleMigrated();
	}
	
	
}
