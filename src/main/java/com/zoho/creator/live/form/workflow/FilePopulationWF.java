/*
 * Runs one form or report workflow script for a single event and turns its outcome into a JSON
 * array of client tasks. constructInput builds the client interface object and the system
 * properties. updateInput picks the workflow id for custom processes and functions, and
 * generateWorkflowHash or generateCustomWorkflowHash builds the variable table. executeWorkflow
 * then dispatches on wftype, calculateFormula reruns dependent formula and lookup fields, and
 * getResponse returns the gathered tasks. clientObject and systemProps are set only in
 * constructInput, so the later methods need it to have run first.
 */
package com.zoho.creator.live.form.workflow;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.newGenerateJS.TemplateDataUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilePopulationWF extends Executable
{
	
	/**
	 * Created in constructInput; generateWorkflowHash fills variables from it and calculateFormula
	 * adds field tasks to its holder.
	 */
	private ClientInterfaceImpl clientObject;
	/**
	 * Set only by updateInput, and only for the custom process and function types; executeWorkflow
	 * declares a local with the same name.
	 */
	private Long workflowId;
	/**
	 * The field that triggered the run, looked up again by several branches; after a subform
	 * calculation it holds the subform field instead.
	 */
	private ZCFormField zcFormField; 
	/**
	 * Set only on subform paths and null otherwise; calculateFormula's self-skip check prefers it
	 * over zcFormField when set.
	 */
	private ZCFormField zcSubFormField;
	/**
	 * Set only by the button click branch, so it is null for every other event when passed on to
	 * the response builders.
	 */
	Form_Button formButton = null ;
	private String tableName = "";
	private ClientTaskJSONConstructor clientTaskJSONConstructor ;
	private ExecuteWorkFlow exec = new ExecuteWorkFlow();
	private ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
	/**
	 * Built once in constructInput and passed to every script call; the row events also read its
	 * admin id and app name entries.
	 */
	private HashMap<String,Object> systemProps;
	/**
	 * Holds the latest script result; getResponse converts it only when responseJSON is empty.
	 */
	private Resultant resultantObj = null;
	/**
	 * Collects client tasks; it stays null until validation errors or a formula run create it.
	 */
	private JSONArray responseJSON;
	

	public FilePopulationWF(ZCForm form, WorkflowVars vars) throws Exception  {
		super(form, vars);
	}

	public FilePopulationWF(ZCView view, WorkflowVars vars) throws Exception {
		super(view, vars);
	}

	@Override
	protected ClientInterfaceImpl constructInput() throws Exception {

		// Scoped to the form's application, the form itself and the scope id of the current
		// request.
		clientObject = new ClientInterfaceImpl(form.getApplicationId(), form.getFormId(), AuthUtil.variables.get().getScope().getScopeId());
		clientObject.setUserTimeZone(form.getApplication().getTimeZone());
		clientObject.setInvokedBy("CREATOR");

		clientObject.setHolderClass(new ClientTaskHolder());

		if(vars.getRecType() == 3)		//for edit record set the pk id of the record
		{
			HttpServletRequest request = AuthUtil.variables.get().getRequest();
			// A missing request or parameter leaves the edit details unset; a non-numeric pkValue
			// makes Long.valueOf throw NumberFormatException.
			if (request != null && request.getParameter("pkValue") != null) {
				Long pkValue = Long.valueOf(request.getParameter("pkValue"));
				clientObject.setEditRecordDetails(true, pkValue);
			}
		}
	
		clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);
		 // Gathered from the current scope, login and application, and also includes the super
		 // admin email and the caller's IP address.
		 systemProps = ExecutionUtil.getSystemProps(AuthUtil.variables.get().getScope().getScopeId(), 
                 AuthUtil.variables.get().getLogin().getLoginZuid(),
                 AuthUtil.variables.get().getScope().getScopeName(),
                 ZCAccountUsers.getInstance().getSuperAdminEmail(),
                 AuthUtil.variables.get().getLogin().getLoginName(),
                 AuthUtil.variables.get().getLogin().getLoginEmail(),
                 AuthUtil.variables.get().getApplication().getAppLinkName(),
                 AuthUtil.variables.get().getIPAddress());
		
		return clientObject;
	}

	@Override
	protected void updateInput() throws Exception {

		// Only the two cases below assign workflowId; every other workflow type leaves it null.
		switch(wftype)
		{

		case CUSTOM_PROCESS :
			if(vars.getCustomProcessId() != null)
				this.workflowId = vars.getCustomProcessId();
			break;

		// A custom process id takes precedence; otherwise the view's custom action for the
		// function id supplies the id, or null when no action matches.
		case USER_DEFINED_FUNCTION : 
			if(vars.getCustomProcessId() != null)
				this.workflowId = vars.getCustomProcessId();
			else
			{
				View_Function	viewfunction = view.getCustomActionForFunctionId(vars.getFunctionId());
				workflowId = (viewfunction != null) ? viewfunction.getCustomWfId() : null;
			}
			break;

		}
		
	}

	@Override
	protected Hashtable<String, Object> generateWorkflowHash(boolean isFormula) throws Exception {
		Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();

			ZCForm refForm = form ;

			// Looked up from the field name in vars; for row and input events this is the field
			// the user acted on.
			zcFormField = form.getFormField(vars.getFieldname());
			// Only formula runs for a subform field switch refForm to the subform's own form, and
			// they also record the row sequence and parent field name.
			if (isFormula && vars.doSubformfieldCalc()) {
				ZCForm zcSubForm = zcFormField.getRefForm();
				zcSubFormField = zcSubForm.getFormField(vars.getSubformfieldname());
				refForm = zcSubFormField.getForm();
				workflowTempHash.put("rowSeqNO", vars.getRowseqid()); 
				workflowTempHash.put("fieldName", vars.getFieldname());
			}
			
			TemplateDataUtil.fillWorkflowTempHash(form, refForm, dataMap, workflowTempHash, clientObject, 
							new TemplateDataUtil.WFFormCompDetail(zcFormField, null, isFormula, true, true));
			
			if(workflowTempHash.containsKey(DataModelConstants.LABEL_RECORDLINKID))
			{
				// the record link id is also stored under its column name
				workflowTempHash.put(DataModelConstants.COLUMN_RECORDLINKID , workflowTempHash.get(DataModelConstants.LABEL_RECORDLINKID));
			}


			// For edit-on-load, stateless forms store the record id under "t_" plus the link name
			// plus "_pk", while other forms use their primary key column name.
			if(wftype.getEventType() == WFType.ONLOAD_EDIT.getEventType())
			{
				if(form.isStatelessForm())
					workflowTempHash.put("t_" + form.getLinkName() + "_pk",  clientObject.getPKIDValue());
				else
					workflowTempHash.put(form.getPKColumnName(), clientObject.getPKIDValue());
			}
			
			// The row number is added whenever vars carries a row sequence id, whatever the event
			// type.
			if(vars.getRowseqid() != null)
			{
				workflowTempHash.put("rowNo", vars.getRowseqid());
			}
			return workflowTempHash;
	}

	@Override
	protected void executeWorkflow(Hashtable<String, Object> workflowTempHash) throws Exception {
		{
			switch(wftype)
			{

			case ONLOAD_EDIT :
				// With no edit-on-load script, nothing runs and resultantObj keeps its earlier
				// value.
				if(form.hasEditOnLoadFile())
				{
					int actionType = 14;
					resultantObj = ExecutionUtil.executeDelugeScriptOnLoadC4(AuthUtil.variables.get().getScope().getScopeId().toString(), form.getApplication().getApplicationLinkName(), form.getFormLinkName(), systemProps, workflowTempHash, actionType);
				}
				break;

			case CUSTOM_PROCESS :
				
				String applinkName = vars.getAppLinkName();
				String formLinkName = this.form.getFormLinkName();
				Long recordId = vars.getRecordId();
				Long fileId = vars.getCustomProcessId();
				// Runs the script file named by the custom process id against the record id from
				// vars, with no argument list.
				resultantObj = ExecutionUtil.executeDelugeScriptOnExecuteFunctionScript(applinkName, formLinkName, recordId, fileId, this.systemProps, null, null,0);
				break;

			case USER_DEFINED_FUNCTION :
				
				// The argument list is taken out of the variable table and handed to the script
				// calls as a separate argument instead.
				List argVals = (List) workflowTempHash.get("argVals");
				workflowTempHash.remove("argVals");
				boolean isC5CustomAction = false;
				
				View_Function	viewfunction = view.getCustomActionForFunctionId(vars.getFunctionId());
				Long workflowId = (viewfunction != null)?viewfunction.getAppWorkflowId():null;

				// A workflow that is not a custom action of this view is logged and the branch
				// stops, so no script runs.
				if(workflowId != null &&  !ViewUtil.isReportCustomAction(workflowId,view))
				{
					logger.log(Level.SEVERE,":::CUSTOM ACTION WORKFLOW ::{0}:: IS NOT IN THE VIEW:::{1}", new Object[]{view.getViewId(),workflowId});
					break;
				}

				if(workflowId != null )
				{
					ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
					// The flag is true when the workflow cannot switch its custom action type; it
					// picks the first script path below.
					isC5CustomAction = !workflow.isCustomActionSwitchPossible();
				}

				List<Long> recordList = new ArrayList<Long>();
				// Only the first entry of the function group is used, and it must parse as a long
				// or parseLong throws NumberFormatException.
				recordList.add(Long.parseLong(vars.getFunctiongroup()[0]));

				if(workflowId != null)
				{
					// The filter can drop the record, and an empty list means no script runs at
					// all.
					recordList = WorkflowUtil.validCustomActionRecordList(workflowId, view, recordList, vars.isLinkedAction());
				}
				if(!recordList.isEmpty())
				{
					// There are three paths: a function id with the flag set runs the function
					// script with arguments; otherwise a custom process id runs without arguments;
					// otherwise the view's custom action file runs with the table and arguments.
					if(vars.getFunctionId()!=null && isC5CustomAction){
						applinkName = vars.getAppLinkName();
						formLinkName = this.form.getFormLinkName();
						recordId = recordList.get(0);
						fileId = vars.getFunctionId();
						resultantObj = ExecutionUtil.executeDelugeScriptOnExecuteFunctionScript(applinkName, formLinkName, recordId, fileId, this.systemProps, null, argVals,0);
					}else{
						if(vars.getCustomProcessId() != null)
						{
							applinkName = vars.getAppLinkName();
							formLinkName = this.form.getFormLinkName();
							recordId = recordList.get(0);
							fileId = vars.getCustomProcessId();
							resultantObj = ExecutionUtil.executeDelugeScriptOnExecuteFunctionScript(applinkName, formLinkName, recordId, fileId, this.systemProps, null, null,0);
						}
						else
							resultantObj = ExecutionUtil.executeCustomActionWorkflow(this.view.getCustomActionForFile(vars.getFunctionId()), systemProps, workflowTempHash, argVals);
					}
				}

				break;

			case BUTTON_CLICK :
				Hashtable valueHash = AppCreatorUtil.getValueTable(AuthUtil.variables.get().getRequest());
			
				Hashtable mulValueHash = AppCreatorUtil.getValuesTable(AuthUtil.variables.get().getRequest());

				DataObject formDO = PersistenceUtil.getFormDetails(form.getFormId(),  false);
				
				// Validates the submitted request values against the stored form details before
				// any button script runs.
				List<String> errors = Validation.validateForm(formDO, form.getFormId(),valueHash, mulValueHash, true
						, ZCAccountUsers.getInstance().getSuperAdminEmail(), AuthUtil.variables.get().getLogin().getLoginEmail());

				// Any validation error replaces script execution with a single error task, and no
				// script runs for the button.
				if(errors.size()>0)
				{
					this.responseJSON = new JSONArray();
					JSONObject json = new JSONObject();
					
					json.put("task",1007);
					JSONArray errorJSONArr =new JSONArray();
					for(String errorStr:errors)
					{
						// Each error string needs a '*' separator and is split at the first one,
						// so "Name*Required" becomes {"Name":"Required"}.
						final String labelName = errorStr.substring(0,errorStr.indexOf("*"));
						final String error = errorStr.substring(errorStr.indexOf("*")+1);
						// An anonymous subclass with an instance initializer puts the one label
						// and message pair.
						JSONObject errorObj=new JSONObject()
						{{
							put(labelName,error);
						}};
						errorJSONArr.put(errorObj);
					}
					
					json.put("errors", errorJSONArr);
					
					
					responseJSON.put(json);
					
					// The inherited flag marks that this click produced validation errors rather
					// than a script result.
					hasAnyValidationError = true;
					
				}
				else{
					formButton = form.getButton(this.vars.getButtonname());
					// The button is found by name in vars and its file action row by button id;
					// that row's file id selects the script.
					ButtonFileAction buttonFileActionRow = form.getFormEventsDetails().getButtonFileActionEntity(ButtonFileAction.buttonIdEqual(formButton.getButtonId()));
					resultantObj = ExecutionUtil.executeOnClick(form.getApplication().getApplicationLinkName(), form.getFormLinkName(), systemProps, workflowTempHash, buttonFileActionRow.getFileId());

				}
				break;
				
			case ONADD_ROW:
				zcFormField = form.getFormField(vars.getFieldname());
				// Unlike the on-load and input events, the row add and delete events identify the
				// account by the admin id from systemProps, which must hold both keys.
				Long zuid = Long.valueOf(this.systemProps.get("System.adminZUID").toString()); 
				String applink = this.systemProps.get("System.appname").toString();
				int actionType = 23;
				// A null sub-field label is passed because only the parent subform field is
				// involved.
				resultantObj = ExecutionUtil.executeDelugeScriptOnUserInputC4(""+zuid, applink, form.getFormLinkName(), zcFormField.getLabelName(),null, systemProps, workflowTempHash, actionType);
				break;
				
			case ONDELETE_ROW:
				zcFormField = form.getFormField(vars.getFieldname());
				zuid = Long.valueOf(this.systemProps.get("System.adminZUID").toString()); 
				applink = this.systemProps.get("System.appname").toString();
				actionType = 24;
				resultantObj = ExecutionUtil.executeDelugeScriptOnUserInputC4(""+zuid, applink, form.getFormLinkName(), zcFormField.getLabelName(),null, systemProps, workflowTempHash, actionType);
				break;

			case ONLOAD_ADD :
				// Mirrors the edit-on-load case but only runs when the form has an add-on-load
				// script, with its own action code.
				if(form.hasAddOnLoadFile())
				{
					int actionType1 = 3;
					resultantObj = ExecutionUtil.executeDelugeScriptOnLoadC4(AuthUtil.variables.get().getScope().getScopeId().toString(), form.getApplication().getApplicationLinkName(), form.getFormLinkName(), systemProps, workflowTempHash, actionType1);
				}
				break;
				
			case ONUSER_INPUT: 
				zcFormField = form.getFormField(vars.getFieldname());
				int actionType1 = 11;
				resultantObj = ExecutionUtil.executeDelugeScriptOnUserInputC4(AuthUtil.variables.get().getScope().getScopeId().toString(), form.getApplication().getApplicationLinkName(), form.getFormLinkName(), zcFormField.getLabelName(),null, systemProps, workflowTempHash, actionType1);
					break;
					
			case ONUSER_INPUT_SUBFORM: 
				zcFormField = form.getFormField(vars.getFieldname());
				ZCForm zcSubForm = zcFormField.getRefForm();
				zcSubFormField = zcSubForm.getFormField(vars.getSubformfieldname());
				zuid = Long.valueOf(this.systemProps.get("System.adminZUID").toString()); 
				applink = this.systemProps.get("System.appname").toString();
				actionType1 = 21;
				// Passes both the parent field label and the subform field label so the script can
				// tell which column changed.
				resultantObj = ExecutionUtil.executeDelugeScriptOnUserInputC4(""+zuid, applink, form.getFormLinkName(), zcFormField.getLabelName(), zcSubFormField.getLabelName(), systemProps, workflowTempHash, actionType1);
				break;
	
			}
		}
	}

	@Override
	protected void calculateFormula(Hashtable<String, Object> workflowTempHash) throws Exception {
		
		ZCForm calculateForm = this.form;
		Boolean isSubform = false;
		// An existing array, such as validation errors, is kept, and formula output is appended
		// after it.
		this.responseJSON = this.responseJSON != null ? this.responseJSON : new JSONArray();
		this.zcFormField = form.getFormField(vars.getFieldname());
		// For a subform calculation, zcFormField is swapped for the subform field and the loop
		// walks the subform's fields instead of the main form's.
		if(vars.doSubformfieldCalc())
		{
			zcFormField = form.getFormField(vars.getFieldname());

			ZCForm zcSubForm;
			zcSubForm = zcFormField.getRefForm();

			zcSubFormField = zcSubForm.getFormField(vars.getSubformfieldname());
			zcFormField = zcSubFormField;
			calculateForm = zcSubFormField.getForm();
			isSubform = true;
		}

		// executes the visible formula fields and the dynamic lookup criteria fields
		Iterator<ZCFormField> fieldIterator = calculateForm.getFormFields();
		while(fieldIterator.hasNext()){
			ZCFormField field = fieldIterator.next();
			// Only formula fields marked visible are recalculated; other fields fall through to
			// the dynamic lookup check.
			if(field.isFormulaField() && field.isFormulaVisible())
			{
				{
					try {
						// Fields are compared by form component id, so the triggering field never
						// recalculates its own formula.
						ZCFormField zcField = zcSubFormField != null ? zcSubFormField : zcFormField;
						if(zcField.getFormComponentId().equals(field.getFormComponentId()))
						{
							// skip the field that triggered this run
							continue;
						}
						Long fileID = field.getFormScriptWorkflowEntity().getFileId();
						Resultant currentObj = null;

						if(isSubform)
						{
							currentObj = ExecutionUtil.calculateFormula(form.getApplication().getApplicationLinkName(), zcFormField.getForm().getFormLinkName(), systemProps, workflowTempHash, fileID);


						}
						else
						{
							currentObj = ExecutionUtil.calculateFormula(form.getApplication().getApplicationLinkName(), form.getFormLinkName(), systemProps, workflowTempHash, fileID);
						}
						// Failed results are dropped; each success replaces resultantObj and its
						// tasks are appended, and any exception is logged so the loop moves on to
						// the next field.
						if(!currentObj.isFailure())
						{
							resultantObj = currentObj;
							
							JSONArray resultJSONArray = ExecutionUtil.getResponse(resultantObj, this.form, zcFormField, this.zcSubFormField, this.formButton, wftype.getEventType(), null,true, true);
							responseJSON = appendResultants(responseJSON, resultJSONArray);
						}

					} 
					catch (Exception e){
						logger.log(Level.SEVERE,"Error executing formula FilePoppulationWF ... ", e);
					}

				}
			}
			else if(field.isDynamicLookupCriteriaField())
			{
				// Every dynamic lookup field gets this holder task before the dependency check
				// below.
				clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 9, null);
				Long fileID = field.getFormSelectCriteriaWorkflowEntity().getFileId();
				// The lookup is refreshed only when this field's criteria script is among the
				// files the triggering field refers to.
				if(zcFormField.getReferingFileWorkflowIDs().contains(fileID))
				{
					// Subform rows need the subform link name, parent field, script name and row
					// id to address the right cell.
					FieldDetails fieldDetails = isSubform?new FieldDetails(calculateForm.getFormLinkName(), vars.getFieldname(), field.getDelugeName(), vars.getRowseqid()):TemplateDataUtil.getFieldDetail(field);
					// When options are fetched through this path, a single client task is built;
					// otherwise the lookup runs on the server and the options are sent back.
					if(SelectOptionsHandler.getInstance(field.getFormComponentId()).isCPAFetch(false))
					{
						responseJSON = DelugeExecution.getDynamicLookupClientTask(workflowTempHash, field,fieldDetails, isSubform, vars, responseJSON);
					}
					else
					{
						Resultant resultant = null;
						if(!isSubform)
							resultant = ExecutionUtil.processLookup(form.getApplication(), form, null, systemProps, workflowTempHash, fileID, field.getFormComponentId());
						else
							resultant = ExecutionUtil.processLookup(form.getApplication(), form, form.getFormField(vars.getFieldname()), systemProps, workflowTempHash, fileID, field.getFormComponentId());
						
						Criteria criteria = null;
						List<Join> joinlist = null;
						// Criteria and join list are null here, so the holder carries only the
						// sort setting.
						ClientTaskHolder.NViewCriteria viewCriteriaHolder = new ClientTaskHolder.NViewCriteria(criteria, joinlist, field.getFormSelectEntity().getSortEnabled());
						clientObject.getHolderClass().addTask(fieldDetails, 122, viewCriteriaHolder);
						
						JSONObject clear = DelugeExecution.getClearTask(field);
						// The lookup result is expected to be a JSONArray of records.
						JSONArray records = (JSONArray) resultant.getResult();
						
						JSONObject resetLookupLoadOptions = new JSONObject();
						JSONObject json = DelugeExecution.getLookupDisplayValues(records, field,true);
						json.put("task", 1005);
						
						if(records.length() > 0)
						{
							JSONObject jsonObj = (JSONObject) records.get(0);
							// A first record with 200 or more entries adds a reset task, so 250
							// entries adds it and 10 do not.
							if(jsonObj.length() >= 200)
							{
								resetLookupLoadOptions.put("compType", field.getComponentType().getIntValue());
								resetLookupLoadOptions.put("fieldName", field.getLabelName());
								resetLookupLoadOptions.put("formName", field.getForm().getLinkName());
								resetLookupLoadOptions.put("task", 1006);
							}
						}
						// Subform tasks are tagged with row number and subform name, and so are
						// the clear and reset tasks.
						if(isSubform)
						{
							json.put("rowNo", vars.getRowseqid());
							json.put("subFormName", fieldDetails.getSubFormName());
							
							resetLookupLoadOptions.put("rowNo", vars.getRowseqid());
							resetLookupLoadOptions.put("subFormName", fieldDetails.getSubFormName());
							
							clear.put("rowNo", vars.getRowseqid());
							clear.put("subFormName", fieldDetails.getSubFormName());
						}
						
						// Tasks are added in order: clear first, then the optional reset, then the
						// new display values.
						responseJSON.put(clear);
						if(resetLookupLoadOptions.length() > 0)
						{
							responseJSON.put(resetLookupLoadOptions);
						}
						responseJSON.put(json);
					}
				}
			}
		}

	}

	@Override
	protected JSONArray getResponse() throws Exception {
		// Collected tasks win, so after a formula run or validation error resultantObj is not
		// converted again.
		if((responseJSON != null) &&(responseJSON.length() > 0))
		{
			return responseJSON;
		}
		JSONArray resultJSONArray=new JSONArray();
		if(this.resultantObj!=null)
			resultJSONArray = ExecutionUtil.getResponse(resultantObj,this.form,this.zcFormField, this.zcSubFormField, this.formButton, wftype.getEventType(), null,true, true);
		
		return resultJSONArray;
	}

	@Override
	protected ZCFormField getZCFormField() {
		return this.zcFormField;
	}

	@Override
	protected Hashtable<String, Object> generateCustomWorkflowHash() throws Exception {
		Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();
		TemplateDataUtil.fillCustomWorkflowTempHash(workflowTempHash);

		// The arguments are stored only when present; the function branch of executeWorkflow
		// removes them from the table again.
		if(vars.getArgVals() != null)									
			workflowTempHash.put("argVals", vars.getArgVals());
		return workflowTempHash;
	}

	@Override
	protected ZCFormField getZCSubFormField() {
		return this.zcSubFormField;
	}
	
	
	@Override
	protected Form_Button getZCFormButton() {
		return this.formButton;
	}

	/**
	 * Appends every element to the given array in place and returns that same array.
	 */
	private JSONArray appendResultants(JSONArray allresultant, JSONArray resultant) throws JSONException{
		for(int i=0;i<resultant.length();i++){
			Object res = resultant.get(i);
			allresultant.put(res);
		}
		return allresultant;
	}

}
