/*
 * Runs client-side form workflows (button clicks, field input, subform row add or delete, formula
 * and lookup recalculation, and view custom functions) and gathers the client tasks they produce
 * into a JSON array. constructInput must run first, because it creates the shared clientObject and
 * sets zcApp, systemProps and the isNewPopulation mode that the later steps read. updateInput then
 * resolves the triggering button, field or subform field for the event type. generateWorkflowHash
 * builds the value hash, and executeWorkflow or calculateFormula fill responseJSON,
 * allResultantArray or the client task holder. getResponse returns responseJSON when it has
 * entries, and otherwise returns the accumulated workflow results.
 */
package com.zoho.creator.live.form.workflow;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.newGenerateJS.TemplateDataUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.execute.NewNViewClient;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.FieldDetails;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.CriteriaExecutor;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The members form, view, vars, wftype, formAccessType, dataTable, dataMap, hasAnyValidationError
 * and logger are used here but declared in Executable.
 */
public class WFClientExecution extends Executable {

	private static final Logger LOGGER = Logger.getLogger(WFClientExecution.class.getName());

	/**
	 * Created in constructInput and passed into hash building, workflow execution and the JSON
	 * constructor. Its ClientTaskHolder collects the tasks that the legacy paths add.
	 */
	private ClientInterfaceImpl clientObject;

	private Long workflowId;
	/**
	 * The form field whose event fired. For subform events this is the subform field of the parent
	 * form. Formula calculation can repoint it to the field inside the subform.
	 */
	private ZCFormField zcFormField;
	/**
	 * Set only for subform input events or subform formula calculation; it names the field inside
	 * the referenced subform.
	 */
	private ZCFormField zcSubFormField;
	private Form_Button formButton;
	/**
	 * Stays empty except for row add/delete and subform input events. The legacy path passes it to
	 * NewNViewClient.addRowData for action types 21, 23 and 24.
	 */
	private String tableName = "";
	private ZCApplication zcApp;

	/**
	 * Grows as each executed action or new-form workflow appends its response tasks. getResponse
	 * returns it only when responseJSON is null or empty.
	 */
	private JSONArray allResultantArray = new JSONArray();
	private ClientTaskJSONConstructor clientTaskJSONConstructor;
	private ExecuteWorkFlow exec = new ExecuteWorkFlow();
	private ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
	/**
	 * Filled by validation errors in updateInput or by formula calculation. When it is non-empty
	 * it takes precedence over allResultantArray in getResponse.
	 */
	private JSONArray responseJSON;

	/**
	 * Computed once per run in constructInput and passed to every Deluge referencer, formula and
	 * lookup call.
	 */
	private HashMap<String, Object> systemProps;
	/**
	 * Overwritten by each executed script and by each successful formula result, so it holds only
	 * the latest one.
	 */
	private Resultant resultantObj = null;
	private List<Resultant> resultantObjs = new ArrayList<>();
	/**
	 * Read once in constructInput. It chooses between Deluge script execution and the legacy
	 * template workflow engine in every later step.
	 */
	private boolean isNewPopulation;

	/**
	 * Binds the execution to a form.
	 */
	public WFClientExecution(ZCForm form, WorkflowVars vars) throws Exception {
		super(form, vars);
	}

	/**
	 * Binds the execution to a view. The USER_DEFINED_FUNCTION case of updateInput reads that
	 * view.
	 */
	public WFClientExecution(ZCView view, WorkflowVars vars) throws Exception {
		super(view, vars);
	}

	@Override
	protected ClientInterfaceImpl constructInput() throws Exception {
		// Captured once, so every later step of this run uses the same mode even if the setting
		// changes mid-request.
		isNewPopulation = BusinessUtil.isNewPopulation();
		zcApp = form.getApplication();
		clientObject = new ClientInterfaceImpl(form.getApplicationId(), form.getFormId(), AuthUtil.getScopeId());
		clientObject.setUserTimeZone(form.getApplication().getTimeZone());
		clientObject.setInvokedBy("CREATOR");
		clientObject.setHolderClass(new ClientTaskHolder());
		clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);
		// The record's primary key is attached only when the record type is 3. The request
		// parameter pkValue is tried first, and the API data table is consulted only when that
		// parameter is absent. A non-numeric value makes Long.valueOf throw NumberFormatException.
		if (vars.getRecType() == 3) {
			HttpServletRequest request = AuthUtil.variables.get().getRequest();
			if (request != null && request.getParameter("pkValue") != null) {
				Long pkValue = Long.valueOf(request.getParameter("pkValue"));
				clientObject.setEditRecordDetails(true, pkValue);
			} else if(vars.isApi() && vars.hasData() && dataTable.get("pkValue") != null) {
				Long pkValue = Long.valueOf(dataTable.get("pkValue").toString());
				clientObject.setEditRecordDetails(true, pkValue);
			}
		}
		// Gathers the scope, login, super-admin email, app link name and IP address from the
		// current request's auth variables into the map handed to script execution.
		systemProps = ExecutionUtil.getSystemProps(AuthUtil.variables.get().getScope().getScopeId(), AuthUtil.variables.get().getLogin().getLoginZuid(), AuthUtil.variables.get().getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), AuthUtil.variables.get().getLogin().getLoginName(), AuthUtil.variables.get().getLogin().getLoginEmail(), AuthUtil.variables.get().getApplication().getAppLinkName(), AuthUtil.variables.get().getIPAddress());
		return clientObject;
	}

	@Override
	protected void updateInput() throws Exception {
		// Resolves the button, field, subform field or workflow that the event type needs. Event
		// types not listed leave these members untouched.
		switch(wftype) {
			case BUTTON_CLICK:
				// V2 API calls use dataTable for both the single-value and the multi-value tables.
				// Older calls parse both tables from the HTTP request.
				boolean isNewV2 = AuthUtil.variables.get().isV2Api();
				formButton = form.getButton(vars.getButtonname());
				Hashtable valueHash = isNewV2 ? dataTable:AppCreatorUtil.getValueTable(AuthUtil.variables.get().getRequest());
				Hashtable mulValueHash = isNewV2 ? dataTable: AppCreatorUtil.getValuesTable(AuthUtil.variables.get().getRequest());
				DataObject formDO = PersistenceUtil.getFormDetails(form.getFormId(), false);
				if(isNewV2) {
					CommonUtil.transformFormDataMultiValue(form, valueHash, mulValueHash);
				} else {
					CommonUtil.transformFormData(form, valueHash, mulValueHash);
				}
				// Returns a map from field label to error. Any entry turns the click into a
				// validation response instead of a workflow run.
				Map errors = CommonUtil.validateForm(formDO, form, valueHash, mulValueHash, true, AuthUtil.variables.get().getScope().getScopeId().toString(), AuthUtil.variables.get().getLogin().getLoginZuid().toString());
				if(errors != null && !errors.isEmpty()) {
					// Builds one task 1007 entry. For example, errors {Name: required, Age:
					// invalid} give
					// [{"task":1007,"errors":[{"Name":"required"},{"Age":"invalid"}]}].
					responseJSON = new JSONArray();
					JSONObject json = new JSONObject();
					json.put("task", 1007);
					JSONArray errorJSONArr = new JSONArray();
					Iterator<String> errorIterator = errors.keySet().iterator();
					while(errorIterator.hasNext()) {
						final String labelName = errorIterator.next();
						// Builds an anonymous JSONObject whose instance initializer puts a single
						// label-to-error pair. labelName is final so the initializer can capture
						// it.
						errorJSONArr.put(new JSONObject() {
							{
								put(labelName, errors.get(labelName));
							}
						});
					}
					json.put("errors", errorJSONArr);
					responseJSON.put(json);
					// Because responseJSON is now non-empty, getResponse will return these errors
					// rather than any workflow output.
					hasAnyValidationError = true;
				}
				break;
			case ONUSER_INPUT:
			case ONADD_ROW:
			case ONDELETE_ROW:
			case ON_CREATE_ONUSERINPUT:
			case ON_CREATE_ONADD_ROW:
			case ON_CREATE_ONDELETE_ROW:
			case ON_EDIT_ONUSERINPUT:
			case ON_EDIT_ONADD_ROW:
			case ON_EDIT_ONDELETE_ROW:
				zcFormField = form.getFormField(vars.getFieldname());
				// Only the row add/delete variants need the subform's table name. Plain user-input
				// events leave tableName empty.
				if (wftype.getEventType() == Executable.WFType.ONADD_ROW.getEventType() || wftype.getEventType() == Executable.WFType.ONDELETE_ROW.getEventType() || wftype.getEventType() == Executable.WFType.ON_CREATE_ONADD_ROW.getEventType() || wftype.getEventType() == Executable.WFType.ON_CREATE_ONDELETE_ROW.getEventType() || wftype.getEventType() == Executable.WFType.ON_EDIT_ONADD_ROW.getEventType() || wftype.getEventType() == Executable.WFType.ON_EDIT_ONDELETE_ROW.getEventType()) {
					tableName = zcFormField.getRefFormTableName();
				}
				break;
			case ONUSER_INPUT_SUBFORM:
			case ON_CREATE_SUBFORM_ONUSERINPUT:
			case ON_EDIT_SUBFORM_ONUSERINPURT:
				// Resolves both levels: the subform field in the parent form and, through its
				// referenced form, the inner field named by subformfieldname.
				zcFormField = form.getFormField(vars.getFieldname());
				ZCForm zcSubForm = zcFormField.getRefForm();
				zcSubFormField = zcSubForm.getFormField(vars.getSubformfieldname());
				tableName = zcFormField.getRefFormTableName();
				break;
			case FORMULA:
				zcFormField = form.getFormField(vars.getFieldname());
				break;
			case USER_DEFINED_FUNCTION:
				// Custom actions come from the view, not the form. Only the function's workflow id
				// is kept.
				View_Function viewfunction = view.getCustomActionForFunctionId(vars.getFunctionId());
				workflowId = viewfunction.getWorkflowId();
				break;
		}
	}

	@Override
	protected Hashtable<String, Object> generateWorkflowHash(boolean isFormula) throws Exception {
		Hashtable<String, Object> workflowTempHash = new Hashtable<>();
		ZCForm refForm = form;
		// For a formula triggered inside a subform, the template is filled against the subform.
		// The row sequence id and parent field name are added so that the row's values are picked.
		if(isFormula && vars.doSubformfieldCalc()) {
			zcFormField = form.getFormField(vars.getFieldname());
			ZCForm zcSubForm = zcFormField.getRefForm();
			zcSubFormField = zcSubForm.getFormField(vars.getSubformfieldname());
			refForm = zcSubFormField.getForm();
			workflowTempHash.put("rowSeqNO", vars.getRowseqid());
			workflowTempHash.put("fieldName", vars.getFieldname());
		}
		// Fills the hash from dataMap using the form, the reference form and zcFormField, and also
		// updates clientObject.
		TemplateDataUtil.fillWorkflowTempHash(form, refForm, dataMap, workflowTempHash, clientObject, new TemplateDataUtil.WFFormCompDetail(zcFormField, null, isFormula, true, true));
		if(isNewPopulation) {
			// Copies the record link id from its label key to its column key so scripts that read
			// either name see the same value.
			if(workflowTempHash.containsKey(DataModelConstants.LABEL_RECORDLINKID)) {
				workflowTempHash.put(DataModelConstants.COLUMN_RECORDLINKID, workflowTempHash.get(DataModelConstants.LABEL_RECORDLINKID));
			}
			// Only on-load-edit events store the primary key. For example, a stateless form with
			// link name orders gets it under t_orders_pk; other forms use their PK column name.
			if(wftype.getEventType() == Executable.WFType.ONLOAD_EDIT.getEventType()) {
				if(form.isStatelessForm()) {
					workflowTempHash.put("t_" + form.getLinkName() + "_pk", clientObject.getPKIDValue());
				} else {
					workflowTempHash.put(form.getPKColumnName(), clientObject.getPKIDValue());
				}
			}
			if (vars.getRowseqid() != null) {
				workflowTempHash.put("rowNo", vars.getRowseqid());
			}
		}
		return workflowTempHash;
	}

	@Override
	protected Hashtable<String, Object> generateCustomWorkflowHash() throws Exception {
		// Unlike generateWorkflowHash, this hash does not read dataMap or any field members.
		Hashtable<String, Object> workflowTempHash = new Hashtable<>();
		TemplateDataUtil.fillCustomWorkflowTempHash(workflowTempHash);
		return workflowTempHash;
	}

	@Override
	protected void executeWorkflow(Hashtable<String, Object> workflowTempHash) throws Exception {
		int actionType = wftype.getEventType();
		// Starts as an empty iterator, so event or action types that match no branch below run no
		// workflows.
		Iterator<App_Workflows> appWorkflowItr = new ArrayList<App_Workflows>().iterator();
		// The 51 branch reads formButton, which only the BUTTON_CLICK case of updateInput sets.
		if(actionType == 51) {
			List<App_Workflows> appWorkflowList = new ArrayList<App_Workflows>();
			if (zcApp.isWorkflowV2Migrated()) {
				List workflowIds = form.getButtonWorkflowIds(formButton.getButtonId());
				// Migrated apps fetch the button's workflows in sorted order from the id list.
				appWorkflowItr =  zcApp.getWorkflowsInSortedOrder(workflowIds, 1);
			} else {
				// Non-migrated apps walk the button's link rows and keep only workflows that exist
				// and have status 1. The form component id is reset per kept workflow, so the last
				// kept one wins.
				Iterator<Form_Button_Workflow> formButtonWflowIter = form.getFormEventsDetails().getFormButtonWorkflowEntities(Form_Button_Workflow.buttonIdEqual(formButton.getButtonId()));
				while(formButtonWflowIter.hasNext()) {
					Form_Button_Workflow formButtonWF = formButtonWflowIter.next();
					Long buttonWorkflowId = formButtonWF.getWorkflowId();
					App_Workflows appWorkflow = zcApp.getWorkflowtEntity(buttonWorkflowId);
					if(appWorkflow != null && appWorkflow.getStatus() == 1) {
						clientObject.setFormComponentId(formButtonWF.getButtonId());
						appWorkflowList.add(appWorkflow);
					}
				}
				appWorkflowItr = appWorkflowList.iterator();
			}
		} else {
			// Maps the access type to a workflow event type: 3 gives 2, while 1, 2 and 5 give 1.
			// Any other access type leaves 0.
			int eventType = 0;
			switch(formAccessType) {
				case 3:
					eventType = 2;
					break;
				case 1:
				case 2:
				case 5:
					eventType = 1;
					break;
			}
			if(zcApp.isWorkflowV2Migrated()) {
				// The wftype action type picks the source. Values 1 and 2 read the form's on-load
				// list; 3, 4 and 5 read zcFormField's input, add-row and delete-row lists; 6 needs
				// zcSubFormField from updateInput.
				switch(wftype.getActionType()) {
					case 1:
					case 2:
						appWorkflowItr = form.getOnLoadWorkflows(eventType);
						break;
					case 3:
						appWorkflowItr = zcFormField.getOnUserInputdWorkflows(eventType);
						break;
					case 4:
						appWorkflowItr = zcFormField.getOnAddRowWorkflows(eventType);
						break;
					case 5:
						appWorkflowItr = zcFormField.getOnDeleteRowWorkflows(eventType);
						break;
					case 6:
						appWorkflowItr = zcFormField.getOnSubCompUserInputdWorkflows(eventType, zcSubFormField.getFormComponentId());
						break;
				}
			} else {
				// Non-migrated apps take every workflow registered for this form and event type
				// from the application.
				appWorkflowItr = zcApp.getWorkflows(form.getFormId(), eventType, 1);
			}
		}
		// One context serves every workflow in the loop. The value map and Deluge value map are
		// the same hash object, so a change made by one workflow is seen by the next.
		WorkflowContext newcontext = new WorkflowContext();
		newcontext.setForm(form);     
		newcontext.setApplicationId(zcApp.getApplicationId());
		newcontext.setLoginUserZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
		newcontext.setExecCustomProcess(true);
		newcontext.setValueMap(workflowTempHash);
		newcontext.setDelugeValueMap(newcontext.getValueMap());
		newcontext.setworkflowTempHash(workflowTempHash);
		newcontext.setclientObject(clientObject); 
		while(appWorkflowItr.hasNext())
		{
			App_Workflows appWorkflows = appWorkflowItr.next();
			ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflows.getWorkflowId());
			logger.log(Level.SEVERE, "Workflow Execution Started:::{0}::WorkflowName:::{1}", new Object[]{zcWorkflow.getWorkflowId().toString(),zcWorkflow.getLinkName()});
			// New-form workflows run through the context. Their response is appended, and the
			// response array and workflow are cleared so the next workflow does not re-append
			// them.
			if(zcWorkflow.isNewFormWorkflow()) {
				newcontext.setWorkflow(zcWorkflow);
				zcWorkflow.execute(newcontext);
				allResultantArray = appendResultants(allResultantArray, newcontext.getResponseArray());
				newcontext.setResponseArray(null);
				newcontext.setWorkflow(null);
			} else {
				Long scopeid =  AuthUtil.variables.get().getScope().getScopeId();
				DelugeExecution execution = DelugeExecution.getInstance(scopeid, zcApp.getApplicationLinkName());
				// Other workflows are run action by action, limited to the actions registered for
				// this action type.
				Iterator<App_Workflow_Actions> appWorkflowActionItr = zcWorkflow.getCustomProcess(actionType);
				while(appWorkflowActionItr.hasNext()) {
					App_Workflow_Actions wfaction = appWorkflowActionItr.next();
					List<Long> fieldList = new ArrayList<Long>();
					// Collects the form component ids the action is bound to, which are used to
					// filter field-level actions.
					Iterator<App_Workflow_Action_Fields> fieldIter = wfaction.getChildEntities("App_Workflow_Action_Fields", new String[] {"ACTION_ID"});
					while (fieldIter.hasNext()) {
						App_Workflow_Action_Fields wfActionFields = fieldIter.next();
						fieldList.add(wfActionFields.getFormComponentId());
					}
					// Skips field or subform actions not bound to the triggering field, or to the
					// triggering subform field when one is set. For example, an action bound to
					// [101, 102] is skipped when zcFormField has id 103.
					if ((DelugeUtil.isFormCompAction(actionType) || DelugeUtil.isSubFormAction(actionType)) && zcFormField != null) {
						if (!fieldList.contains(zcFormField.getFormComponentId()) || (zcSubFormField != null && !fieldList.contains(zcSubFormField.getFormComponentId()))) {
							continue;
						}
						clientObject.setFormComponentId(zcFormField.getFormComponentId());
					}
					clientObject.setActionScriptType(wfaction.getCustomProcessType());
					App_Workflow_Groups appWorkflowGroup = wfaction.getGroupIdBean();
					Long criteriaExpId = appWorkflowGroup.getCriteriaId();
					// Defaults to running the action. If criteria evaluation throws, the exception
					// is only logged and the action still runs.
					boolean isExecute = true;
					if (criteriaExpId != null) {
						try {
							// Works on a copy of the hash and adds a null entry for each form
							// label that is missing, so criteria that name empty fields still find
							// a key.
							HashMap valueMap = new HashMap<String, Object>(workflowTempHash);
							Iterator<Form_Component> formComponents = form.getFormComponents();
							while (formComponents.hasNext()) {
								Form_Component formComponent = formComponents.next();
								String labelName = formComponent.getLabelName();
								if(!valueMap.containsKey(labelName)) {
									valueMap.put(labelName, null);
								}
							}
							String criteriaStr = FilePopulationUtil.generateScript(criteriaExpId, scopeid, zcApp.getApplicationId());
							// When feature 548 is off, criteria use CriteriaExecutor with the app
							// date format and built-in limits. When it is on, they are evaluated
							// through a Deluge referencer built on the form bean.
							if (!FeatureUtil.isFeatureEnabled(548)) {
								CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat());
								critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
								isExecute = critExec.evaluateCriteria(criteriaStr, valueMap);
							} else {
								NView formBean = (NView) BeanCreationUtil.getFormBean(String.valueOf(AppCreatorUtil.getZohoSpaceId()), zcApp.getApplicationLinkName(), form.getFormId(), Boolean.TRUE, Boolean.FALSE);
								ExecutionReferencer referencer = execution.getReferencerBasedForm(Integer.valueOf(45), (FormBean)formBean, ExecutionUtil.getSystemPropertiesMap(newcontext.getBaseContext(), zcApp.getApplicationLinkName()), workflowTempHash);
								isExecute = (Boolean) ExecutionUtil.evaluateBooleanCriteria(formBean, criteriaStr, referencer);
							}
						} catch (Exception ex) {
							LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
						}
					}
					if (isExecute) {
						if (isNewPopulation) {
							ExecutionReferencer referencer = null;
							try {
								// Script types for user input and for subform add, delete and
								// input use the overload that also takes the triggering field's
								// label. This requires zcFormField to be set for those types.
								if (!ZohoCreatorUtil.onUserInputScriptTypes.contains(wfaction.getCustomProcessType()) && !ZohoCreatorUtil.onSubformAddRowScriptTypes.contains(wfaction.getCustomProcessType()) && !ZohoCreatorUtil.onSubformDeleteRowScriptTypes.contains(wfaction.getCustomProcessType()) && !ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(wfaction.getCustomProcessType())) {
									referencer = execution.getReferencerBasedForm(wfaction.getCustomProcessType(), form.getLinkName(), systemProps, workflowTempHash);
								} else {
									referencer = execution.getReferencerBasedForm(wfaction.getCustomProcessType(), form.getLinkName(), zcFormField.getLabelName(), systemProps, workflowTempHash);
								}
								try {
									// A failure while adding script fields is logged and does not
									// stop the action.
									DelugeExecution.addScriptFieldsToEntity(referencer, null, form, workflowTempHash);
								} catch (Exception e) {
									logger.log(Level.SEVERE, "ERROR ON FORMULA CALCULATION ::::: ", e);
								}
								Long fileID = wfaction.getCustomProcessId();
								referencer.setFileID(fileID);
								String script = FilePopulationUtil.generateFileContent(fileID, scopeid, true, true);
								resultantObj = execution.executeScript(null, referencer, script, null, actionType);
								if (resultantObj.isFailure()) {
									resultantObj.getExecException();
								}
								// Converts the script result into client tasks for the form,
								// field, subform field and button context, then appends them.
								JSONArray tempResultantArray = ExecutionUtil.getResponse(resultantObj, form, zcFormField, zcSubFormField, formButton, wfaction.getCustomProcessType(), true, true, true);
								allResultantArray = appendResultants(allResultantArray, tempResultantArray);
							} finally {
								// Releases the referencer's dependencies even when building or
								// running the script throws.
								ExecutionUtil.closeDependencies(referencer);
							}
						} else {
							Long workflowId = wfaction.getWorkflowTemplateId();
							// For action types 21, 23 and 24, the row's data is added to the hash
							// before the template runs, using the label, row sequence id and
							// tableName.
							if (actionType == 21 || actionType == 23 || actionType == 24) {
								NewNViewClient.addRowData(workflowTempHash, zcFormField.getLabelName(), vars.getRowseqid(), tableName, clientObject);
							}
							// Keeps the ExecuteWorkFlow returned by the bean so that the next
							// action continues with the same instance.
							this.exec = this.zohoBean.executeClientWorkflow(
									this.exec, workflowId, workflowTempHash,
									this.clientObject, true);
						}
					}
				}
			}
		}
		// Checked only after every workflow has run, and it only logs. Exceeding the plan limit
		// does not stop or undo anything.
		if(newcontext.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
			LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Form Name :: {0} :::Event type {1}::: Action Type ::  {2}", new Object[] {form.getFormLinkName(), wftype.getEventType(), wftype.getActionType()});
		}
	}

	@Override
	protected void calculateFormula(Hashtable<String, Object> workflowTempHash) throws Exception {
		// Chooses between Deluge formula files and legacy template workflows, following the mode
		// captured in constructInput.
		if (isNewPopulation) {
			newPopulationCalFormula(workflowTempHash);
		} else {
			oldPopulationCalFormula(workflowTempHash);
		}
	}

	private void newPopulationCalFormula(Hashtable<String, Object> workflowTempHash) throws Exception {
		ZCForm calculateForm = form;
		Boolean isSubform = false;
		// Keeps any entries already present, such as button validation errors, and appends to
		// them.
		responseJSON = responseJSON != null ? responseJSON : new JSONArray();
		//calculate subrow formulas when calculation from subformfield
		zcFormField = form.getFormField(vars.getFieldname());
		if(vars.doSubformfieldCalc()) {
			ZCForm zcSubForm = zcFormField.getRefForm();
			zcSubFormField = zcSubForm.getFormField(vars.getSubformfieldname());
			zcFormField = zcSubFormField;
			calculateForm = zcSubFormField.getForm();
			isSubform = true;
		}
		Iterator<ZCFormField> FieldItr = calculateForm.getFormFields();
		while(FieldItr.hasNext())
		{
			ZCFormField field = FieldItr.next();
			// Visible formula fields are recalculated. Dynamic lookup criteria fields are handled
			// in the else-if branch.
			if(field.isFormulaField() && field.isFormulaVisible())
			{
				try {
					// zcSubFormField wins over zcFormField when it has been set, whether by this
					// call or earlier by updateInput.
					ZCFormField zcField = zcSubFormField != null ? zcSubFormField : zcFormField;
					// The triggering field's own formula is not recalculated. For example, editing
					// formula field 55 skips field 55 and recalculates the others.
					if(!zcField.getFormComponentId().equals(field.getFormComponentId())) {
						// field level script
						Long fileID = field.getFormScriptWorkflowEntity().getFileId();
						Resultant currentObj = null;
						// Subform formulas run against the subform's link name and main-form
						// formulas against the form's link name. Both use the same value hash.
						if (isSubform) {
							currentObj = ExecutionUtil.calculateFormula(form.getApplication().getApplicationLinkName(), zcFormField.getForm().getFormLinkName(), systemProps, workflowTempHash, fileID);
						} else {
							currentObj = ExecutionUtil.calculateFormula(form.getApplication().getApplicationLinkName(), form.getFormLinkName(), systemProps, workflowTempHash, fileID);
						}
						// Failed formula results are dropped without a task, and resultantObj is
						// updated only on success.
						if (!currentObj.isFailure()) {
							resultantObj = currentObj;
							JSONArray resultJSONArray = ExecutionUtil.getResponse(resultantObj, form, zcFormField, zcSubFormField, formButton, wftype.getEventType(), null, true, true);
							responseJSON = appendResultants(responseJSON, resultJSONArray);
						}
					}
				} catch (Exception e) {
					// An error in one formula is logged, and the loop goes on to the next field.
					logger.log(Level.SEVERE, "Error executing formula FilePoppulationWF ... ",e);
				}
			}
			else if(field.isDynamicLookupCriteriaField())
			{
				//field lookup criteria script
				Long fileID = field.getFormSelectCriteriaWorkflowEntity().getFileId();
				// The lookup is refreshed only when the triggering field's referring file ids
				// include this lookup's criteria script.
				if(zcFormField.getReferingFileWorkflowIDs().contains(fileID))
				{
					// Adds a task with code 9 for the lookup field to the holder before either
					// fetch path runs.
					clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 9, null);
					// One path builds a dynamic lookup client task. The other runs the lookup
					// script here and sends the records directly.
					if (SelectOptionsHandler.getInstance(field.getFormComponentId()).isCPAFetch(false)) {
						FieldDetails fieldDetails = isSubform ? (new FieldDetails(calculateForm.getFormLinkName(), vars.getFieldname(), field.getDelugeName(), vars.getRowseqid())):TemplateDataUtil.getFieldDetail(field);
						responseJSON = DelugeExecution.getDynamicLookupClientTask(workflowTempHash, field, fieldDetails, isSubform, vars, responseJSON);
					} else {
						Resultant resultant = null;
						if (!isSubform) {
							resultant = ExecutionUtil.processLookup(form.getApplication(), form, null, systemProps, workflowTempHash, fileID, field.getFormComponentId());
						} else {
							resultant = ExecutionUtil.processLookup(form.getApplication(), form, form.getFormField(vars.getFieldname()), systemProps, workflowTempHash, fileID, field.getFormComponentId());
						}
						// The criteria and join list stay null, so the task 122 entry carries only
						// the lookup's sort setting.
						Criteria criteria = null;
						List<Join> joinlist = null;
						FieldDetails fieldDetails = isSubform ? (new FieldDetails(calculateForm.getFormLinkName(), vars.getFieldname(), field.getDelugeName(), vars.getRowseqid())):TemplateDataUtil.getFieldDetail(field);
						clientObject.getHolderClass().addTask(fieldDetails, 122, new ClientTaskHolder.NViewCriteria(criteria, joinlist, field.getFormSelectEntity().getSortEnabled()));
						JSONObject clear = DelugeExecution.getClearTask(field);
						JSONArray records = (JSONArray) resultant.getResult();
						JSONObject resetLookupLoadOptions = new JSONObject();
						JSONObject json = DelugeExecution.getLookupDisplayValues(records, field, Boolean.TRUE);
						json.put("task", 1005);
						if (records.length() > 0) {
							JSONObject jsonObj = (JSONObject) records.get(0);
							// A first record with 200 or more entries also yields a task 1006
							// entry naming the component type, field and form. For example, 250
							// entries add it and 150 do not.
							if (jsonObj.length() >= 200) {
								resetLookupLoadOptions.put("compType", field.getComponentType().getIntValue());
								resetLookupLoadOptions.put("fieldName", field.getLabelName());
								resetLookupLoadOptions.put("formName", field.getForm().getLinkName());
								resetLookupLoadOptions.put("task", 1006);
							}
						}
						// Inside a subform, every task also carries the row number and subform
						// name so that the client updates the right row.
						if(isSubform) {
							json.put("rowNo", vars.getRowseqid());
							json.put("subFormName", fieldDetails.getSubFormName());
							if (resetLookupLoadOptions.length() > 0) {
								resetLookupLoadOptions.put("rowNo", vars.getRowseqid());
								resetLookupLoadOptions.put("subFormName", fieldDetails.getSubFormName());
							}
							clear.put("rowNo", vars.getRowseqid());
							clear.put("subFormName", fieldDetails.getSubFormName());
						}
						// Clear task goes before the lookup data.
						responseJSON.put(clear);
						if (resetLookupLoadOptions.length() > 0) {
							responseJSON.put(resetLookupLoadOptions);
						}
						responseJSON.put(json);
					}
				}
			}
		}
	}

	private void oldPopulationCalFormula(Hashtable<String, Object> workflowTempHash) throws Exception {
		ZCForm calculateForm = form;
		Boolean isSubform = false;
		// Keeps entries already present and appends to them.
		responseJSON = responseJSON != null ? responseJSON : new JSONArray();
		//calculate subrow formulas when calculation from subformfield
		if(vars.doSubformfieldCalc()) {
			zcFormField = form.getFormField(vars.getFieldname());
			ZCForm zcSubForm = zcFormField.getRefForm();
			zcSubFormField = zcSubForm.getFormField(vars.getSubformfieldname());
			zcFormField = zcSubFormField;
			calculateForm = zcSubFormField.getForm();
			isSubform = true;
		}
		Iterator<ZCFormField> FieldItr = calculateForm.getFormFields();
		while(FieldItr.hasNext())
		{
			ZCFormField field = FieldItr.next();
			// A visible formula field is recalculated only when its workflow is among those
			// referred to by the triggering field.
			if(field.isVisibleFormulaField())
			{
				Long workflowid = field.getFormScriptFieldEntity().getWorkflowId();
				if(zcFormField.getReferingWorkflowIDs().contains(workflowid))
				{
					try {
						exec = new ExecuteWorkFlow();
						// Runs a fresh legacy workflow and reads the value stored under the
						// workflow name and the field label, then adds it as a task with code 12.
						exec.start("appcreatorgen",workflowid, workflowTempHash, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
						WorkFlowMessage wfMessage = exec.getMessage();
						Object value = wfMessage.getTemplateData(com.adventnet.appcreator.wel.util.CommonUtil.getWorkflowNameWithoutNSpace(workflowid), field.getLabelName());
						FieldDetails fieldDetails = isSubform ? (new FieldDetails(calculateForm.getFormLinkName(), vars.getFieldname(), field.getDelugeName(), vars.getRowseqid())):TemplateDataUtil.getFieldDetail(field);
						clientObject.getHolderClass().addTask(fieldDetails, 12,value);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Error executing formula DBPoppulationWF ... ",e);
					}
				}
			}
			else if(field.isDynamicLookupField())
			{
				// Unlike the new path, the task with code 9 is added before checking whether the
				// triggering field refers to this lookup's workflow.
				clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 9, null);
				Long workflowid = field.getFormSelectWorkflowEntity().getWorkflowId();
				if(zcFormField.getReferingWorkflowIDs().contains(workflowid))
				{
					FieldDetails fieldDetails = isSubform ? (new FieldDetails(calculateForm.getFormLinkName(), vars.getFieldname(), field.getDelugeName(), vars.getRowseqid())):TemplateDataUtil.getFieldDetail(field);
					responseJSON = DelugeExecution.getDynamicLookupClientTask(workflowTempHash, field, fieldDetails, isSubform, vars, responseJSON);
				}
			}
		}
	}

	@Override
	protected JSONArray getResponse() throws Exception {
		// Validation errors or formula results in responseJSON are returned as they stand.
		// Workflow output is then not read.
		if (responseJSON != null && responseJSON.length() > 0) {
			return responseJSON;
		} else {
			// New mode appends the converted results of resultantObjs to allResultantArray. Legacy
			// mode replaces allResultantArray with the holder's tasks converted to JSON.
			if (isNewPopulation) {
				for (int index = 0; index < resultantObjs.size(); index++) {
					Resultant resultantObject = resultantObjs.get(index);
					JSONArray resultJSONArray = null;
					if (resultantObject != null) {
						resultJSONArray = ExecutionUtil.getResponse(resultantObject, form, zcFormField, zcSubFormField, formButton, wftype.getEventType(), null, true, true);
						allResultantArray = appendResultants(allResultantArray, resultJSONArray);
					}
				}
			} else {
				// The auth variables are null-checked before the V2 check. The V2 variant passes
				// true to the converter.
				if (AuthUtil.variables.get() != null && AuthUtil.variables.get().isV2Api()) {
					allResultantArray = clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(), true, clientObject.getAppId());
				} else {
					allResultantArray = clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(), clientObject.getAppId());
				}
			}
			return allResultantArray;
		}
	}

	@Override
	protected ZCFormField getZCFormField() {
		return zcFormField;
	}

	@Override
	protected ZCFormField getZCSubFormField() {
		return zcSubFormField;
	}

	@Override
	protected Form_Button getZCFormButton() {
		return formButton;
	}

	/**
	 * Appends each element of the second array to the first, changing it in place, and returns the
	 * first. For example, [a] plus [b, c] gives [a, b, c]. A null second array throws
	 * NullPointerException.
	 */
	private JSONArray appendResultants(JSONArray allresultant, JSONArray resultant) throws JSONException {
		for (int i = 0; i < resultant.length(); i++) {
			Object res = resultant.get(i);
			allresultant.put(res);
		}

		return allresultant;
	}
}
