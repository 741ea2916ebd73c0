/*
 * Runs a form or view workflow and turns its result into a JSON array of client tasks.
 * constructInput builds the ClientInterfaceImpl and its JSON constructor, so it must run before
 * the other methods, which all use clientObject. updateInput then picks the workflow id for the
 * event type, and generateWorkflowHash or generateCustomWorkflowHash builds the template data.
 * executeWorkflow runs that one workflow, while calculateFormula runs the workflows of formula and
 * dynamic lookup fields. Tasks build up in the client's holder, or in responseJSON for validation
 * errors and some lookups, and getResponse returns one of the two.
 */
package com.zoho.creator.live.form.workflow;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.newGenerateJS.TemplateDataUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.execute.NewNViewClient;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.FieldDetails;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.entitymodel.appcreator.FormAction;
import com.zoho.creator.entitymodel.appcreator.FormCompAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Button_WFlow;
import com.zoho.creator.entitymodel.appcreator.SubFormComp_CompAction;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBPopulationWF extends Executable {

	/**
	 * Logs failures of dynamic lookup criteria workflows in calculateFormula.
	 */
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(DBPopulationWF.class.getName());
	/**
	 * Created in constructInput; its holder collects the client tasks that getResponse serializes.
	 */
	private ClientInterfaceImpl clientObject;
	/**
	 * Set by updateInput for each event type except FORMULA, and left unchanged for CUSTOM_PROCESS
	 * when no custom process id is given.
	 */
	private Long workflowId;
	private ZCFormField zcFormField;
	/**
	 * Set only for subform events or subform formula calculation.
	 */
	private ZCFormField zcSubFormField;
	private Form_Button formButton;
	/**
	 * Stays empty except for add-row, delete-row and subform user-input events, where it is the
	 * referenced subform's table used by executeWorkflow.
	 */
	private String tableName = "";
	private ClientTaskJSONConstructor clientTaskJSONConstructor;
	/**
	 * Replaced by the instance returned from executeClientWorkflow, and by a new instance for each
	 * workflow that calculateFormula runs.
	 */
	private ExecuteWorkFlow exec = new ExecuteWorkFlow(); 
	private ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();

	/**
	 * When non-empty, getResponse returns this instead of the holder's tasks; it is filled by
	 * button validation errors and by CPA-fetch dynamic lookups.
	 */
	private JSONArray responseJSON;

	public DBPopulationWF(ZCForm form, WorkflowVars vars) throws Exception {
		super(form,vars);
	}

	public DBPopulationWF(ZCView view,WorkflowVars vars) throws Exception {
		super(view,vars);

	}

	@Override
	protected ClientInterfaceImpl constructInput() throws Exception {
		
		// Binds the client to the form's application, the form itself and the current scope, and
		// uses the application's time zone.
		clientObject= new ClientInterfaceImpl(form.getApplicationId(), form.getFormId(),AuthUtil.getScopeId());
		clientObject.setUserTimeZone(form.getApplication().getTimeZone());
		clientObject.setInvokedBy("CREATOR");
		clientObject.setHolderClass(new ClientTaskHolder());
		clientTaskJSONConstructor = new ClientTaskJSONConstructor ( clientObject);

		// pass the pk value of the record from the request on to the client object
		if(vars.getRecType().intValue() == 3){
			// The request comes from the thread-local Variables and may be null, which skips the
			// edit setup.
			HttpServletRequest req = ((Variables)AuthUtil.variables.get()).getRequest();
			if(req != null&&req.getParameter("pkValue") != null){
				Long pkValue = Long.valueOf(req.getParameter("pkValue"));
				clientObject.setEditRecordDetails(true, pkValue);
			}
		}
		return this.clientObject;
	}

	@Override
	protected void updateInput() throws Exception {
		
		switch(wftype){
		case ONLOAD_EDIT:
		case ONLOAD_ADD:{

			// Only the first action for the event is used; next() throws NoSuchElementException if
			// the form has none.
			Iterator<FormAction> iterator = form.getFormEventsDetails().getFormActionEntities(wftype.getEventType());
			FormAction formAction = iterator.next();
			this.workflowId = formAction.getWorkflowId();
		
			clientObject.setActionScriptType(formAction.getEvent());
			break;


		}

		// No break, so user input on a field falls through to the same lookup as add-row and
		// delete-row.
		case ONUSER_INPUT:

			
		case ONADD_ROW:
		case ONDELETE_ROW:{
			zcFormField = form.getFormField(vars.getFieldname());
			// Only row events set tableName, so for ONUSER_INPUT it stays empty.
			if(wftype.getEventType() == WFType.ONADD_ROW.getEventType() || wftype.getEventType() == WFType.ONDELETE_ROW.getEventType()){
				tableName = zcFormField.getRefFormTableName();
			}
			// Takes the first component action whose type matches the event type.
			Iterator<FormCompAction> iterator = zcFormField.getFormComponentEntity().getChildEntities("FormCompAction", "FORM_COMPONENT_ID", FormCompAction.typeEqual(wftype.getEventType()));
            FormCompAction formCompAction = iterator.next();
            this.workflowId = formCompAction.getWorkflowId();
            
            clientObject.setActionScriptType(formCompAction.getType());
            clientObject.setFormComponentId(zcFormField.getFormComponentId());
            break;

		}



		// The action is found by the subform field's component id, but the client's form component
		// id is set to the parent subform field.
		case ONUSER_INPUT_SUBFORM:

			zcFormField = form.getFormField(vars.getFieldname());
			ZCForm zcSubForm = zcFormField.getRefForm();
			zcSubFormField = zcSubForm.getFormField(vars.getSubformfieldname());
			SubFormComp_CompAction subFormComp_CompAction = zcFormField.getSubFormCompCompAction(zcSubFormField.getFormComponentId(), wftype.getEventType());
			tableName = zcFormField.getRefFormTableName();
			this.workflowId = subFormComp_CompAction.getWorkflowId();
			clientObject.setActionScriptType(subFormComp_CompAction.getType());
			clientObject.setFormComponentId(zcFormField.getFormComponentId());
			break;

		case BUTTON_CLICK:{

			// The button is looked up by name, and only its first workflow mapping is used.
			formButton = form.getButton(vars.getButtonname());
			Iterator<Form_Button_WFlow> formButtonWflowIter = form.getFormEventsDetails().getFormButtonWflowEntities(Form_Button_WFlow.buttonIdEqual(formButton.getButtonId()));
			Form_Button_WFlow formButtonWflow = formButtonWflowIter.next();
			this.workflowId = formButtonWflow.getWorkflowId();
			clientObject.setActionScriptType(formButtonWflow.getEvent());
			clientObject.setFormComponentId(formButtonWflow.getButtonId());
			
			// V2 API calls use dataTable for both the single-value and multi-value tables; other
			// calls parse both from the request.
			boolean isNewV2 = ((Variables)AuthUtil.variables.get()).isV2Api();
			
			Hashtable valueHash = isNewV2 ? dataTable : AppCreatorUtil.getValueTable(((Variables)AuthUtil.variables.get()).getRequest());
			Hashtable mulValueHash = isNewV2 ? dataTable : AppCreatorUtil.getValuesTable(((Variables)AuthUtil.variables.get()).getRequest());
			
			DataObject formDO = PersistenceUtil.getFormDetails(form.getFormId(), false);
			// Validates the submitted values against the form definition before the button
			// workflow is allowed to produce tasks.
			List<String> errors = Validation.validateForm(formDO, form.getFormId(), valueHash, mulValueHash, true, ZCAccountUsers.getInstance().getSuperAdminEmail(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail());
				
			if(errors.size() > 0){
				
				responseJSON = new JSONArray();
				JSONObject json = new JSONObject();
				// Errors go out as one task object with code 1007 and an "errors" array.
				json.put("task", 1007);
				JSONArray errorJSONArr = new JSONArray();
				for(String errorStr : errors){
					// Each error is split at its first '*' into label and message, so "Name*is
					// required" becomes {"Name":"is required"}.
					final String labelName = errorStr.substring(0,errorStr.indexOf("*"));
					final String error = errorStr.substring(errorStr.indexOf("*") + 1);
					// An anonymous JSONObject subclass whose initializer puts the single
					// label-to-message pair.
					errorJSONArr.put(new JSONObject() {{put(labelName, error);}}); 
				}
				json.put("errors", errorJSONArr);
				
				responseJSON.put(json);
				// Sets the inherited validation flag alongside the error response.
				this.hasAnyValidationError = true;
			}
            break;
		}

		case FORMULA:{
			// Only the field is resolved here; calculateFormula later runs each dependent field's
			// own workflow.
			zcFormField=form.getFormField(vars.getFieldname()); 
			
			break;
		}

		case CUSTOM_PROCESS:{
			if(vars.getCustomProcessId() != null){
				this.workflowId = vars.getCustomProcessId();
			}
			break;
		}

		case USER_DEFINED_FUNCTION:{
			if(vars.getCustomProcessId() != null){
				this.workflowId = vars.getCustomProcessId();
			}
			else{
				// Falls back to the view's custom action for the function id, which needs the
				// instance built with a view.
				View_Function viewfunction = view.getCustomActionForFunctionId(vars.getFunctionId());
				this.workflowId = viewfunction.getWorkflowId();
			}
			break;
		}
		
		default:
			break;

		}	
	}

	/**
	 * @param isFormula - true if the hash is built for formula calculation
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Hashtable<String,Object> generateWorkflowHash(boolean isFormula) throws Exception {
		//create the templateData
		Hashtable<String,Object> workflowTempHash = new Hashtable<String,Object>();


		// Defaults to the main form and becomes the subform only for subform formula calculation.
		ZCForm refForm = form; //reference form which is used to fill hashtable.
		// For a subform formula, the row sequence id and the parent field name go into the hash so
		// the row can be found.
		if(isFormula && vars.doSubformfieldCalc()){
			zcFormField = form.getFormField(vars.getFieldname());
			ZCForm zcSubForm = zcFormField.getRefForm();
			zcSubFormField = zcSubForm.getFormField(vars.getSubformfieldname());
			refForm = zcSubFormField.getForm();
			workflowTempHash.put("rowSeqNO",vars.getRowseqid());
			workflowTempHash.put("fieldName",vars.getFieldname());
			
		}

		// Fills the template data from dataMap, using the resolved field, workflow id and formula
		// flag.
		TemplateDataUtil.fillWorkflowTempHash(form, refForm, dataMap, workflowTempHash, this.clientObject,new TemplateDataUtil.WFFormCompDetail(zcFormField, workflowId , isFormula, false, true));

		return workflowTempHash;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected Hashtable<String,Object> generateCustomWorkflowHash() throws Exception {
		Hashtable<String,Object> workflowTempHash = new Hashtable<String,Object>();


		// A caller-supplied hash is used directly and filled in place rather than copied.
		if(vars.getWorkflowHash() != null){
			workflowTempHash = vars.getWorkflowHash();
		}

		TemplateDataUtil.fillCustomWorkflowTempHash(workflowTempHash);

		return workflowTempHash;
	}

	@Override
	protected void executeWorkflow(Hashtable<String, Object> workflowTempHash)
			throws Exception {

		// subform user input, add row and delete row workflows need the row data

		if(wftype.getEventType() == WFType.ONUSER_INPUT_SUBFORM.getEventType() || wftype.getEventType() == WFType.ONADD_ROW.getEventType() || wftype.getEventType() == WFType.ONDELETE_ROW.getEventType()){
			NewNViewClient.addRowData(workflowTempHash, zcFormField.getLabelName(), vars.getRowseqid(), tableName, clientObject);
		}

		// Runs the resolved workflow; the tasks it produces go into clientObject's holder.
		exec = zohoBean.executeClientWorkflow(exec, this.workflowId, workflowTempHash, clientObject, true);

	}

	@Override
	protected void calculateFormula(Hashtable<String, Object> workflowTempHash)
			throws Exception {
		ZCFormField field;
                ZCForm calculateForm = form;
                Boolean isSubform = false;
		// Keeps any array already built, such as button validation errors, so lookup tasks are
		// appended to it.
		responseJSON = responseJSON != null ? responseJSON : new JSONArray();

                // For a subform calculation, zcFormField is overwritten with the subform field,
                // which getZCFormField later returns.
                if(vars.doSubformfieldCalc()){
                    zcFormField = form.getFormField(vars.getFieldname());
                    ZCForm zcSubForm = zcFormField.getRefForm();
                    zcSubFormField = zcSubForm.getFormField(vars.getSubformfieldname());
                    zcFormField=zcSubFormField;
                    calculateForm = zcSubFormField.getForm();
                    isSubform=true;
                    
                }
                Iterator<ZCFormField> FieldItr = calculateForm.getFormFields();
                        
		while(FieldItr.hasNext()) {
			field =FieldItr.next();
			//for FormulaField
			if(field.isVisibleFormulaField()){
				Long workflowid = field.getFormScriptFieldEntity().getWorkflowId();
				// Only fields whose workflow is in the triggering field's referring workflow ids
				// are recalculated.
				if(zcFormField.getReferingWorkflowIDs().contains(workflowid)){
					try{

						exec=new ExecuteWorkFlow();
						// A fresh executor runs each formula so that results from one field do not
						// mix with another's.
						exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
						WorkFlowMessage wfMessage = exec.getMessage();
                                                // The computed value is read from the template data
                                                // by workflow name and field label.
                                                Object value = wfMessage.getTemplateData(CommonUtil.getWorkflowNameWithoutNSpace(workflowid), field.getLabelName());
                                                // Subform fields are addressed by subform link name,
                                                // parent field, deluge name and row sequence id;
                                                // main-form fields use their own detail.
                                                FieldDetails fieldDetails = isSubform ? new FieldDetails(calculateForm.getFormLinkName(), vars.getFieldname(),field.getDelugeName(),vars.getRowseqid()) : TemplateDataUtil.getFieldDetail(field);
						// Queues task type 12 carrying the computed value.
						clientObject.getHolderClass().addTask(fieldDetails,12,value);
					}
					catch(Exception e){						
						// A failing formula is logged and the loop goes on to the next field.
						logger.log(Level.SEVERE, "Error executing formula DBPoppulationWF ... ", e);
					}
				}
				
			}
			//for DLF
			else if(field.isDynamicLookupField()){
				
				Long workflowid = field.getFormSelectWorkflowEntity().getWorkflowId();
				if(zcFormField.getReferingWorkflowIDs().contains(workflowid)){
					FieldDetails fieldDetails = isSubform ? new FieldDetails(calculateForm.getFormLinkName(), vars.getFieldname(),field.getDelugeName(),vars.getRowseqid()) : TemplateDataUtil.getFieldDetail(field);
					// Queues task type 9 with no value before either lookup path runs.
					clientObject.getHolderClass().addTask(fieldDetails,9,null);
                                        // With CPA fetch, the lookup task is built by
                                        // DelugeExecution into responseJSON instead of the holder.
                                        if(SelectOptionsHandler.getInstance(field.getFormComponentId()).isCPAFetch(false)){
                                            responseJSON = DelugeExecution.getDynamicLookupClientTask(workflowTempHash, field, fieldDetails, isSubform, vars, responseJSON);
                                        } else {
                                        exec = new ExecuteWorkFlow();
                                        try{
					exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
					WorkFlowMessage wfMessage = exec.getMessage();	
					// The workflow returns its criteria under "criteria" and its joins under
					// "joindetails" then "joinlist".
					Map crAndJoinMap=wfMessage.getCriteriaAndJoinMap();
					clientObject.getHolderClass().addTask(fieldDetails,9,null);
					Criteria criteria=(Criteria)crAndJoinMap.get("criteria");
					Map joinDetails= (Map)crAndJoinMap.get("joindetails");
					List<Join> joinList= (List)joinDetails.get("joinlist");
					ClientTaskHolder.NViewCriteria nViewCriteria = new ClientTaskHolder.NViewCriteria(criteria,joinList, field.getFormSelectEntity().getSortEnabled()); 
					if(field.getIsSearchableLookup()){
						// Searchable lookups get a Range(0, 201) limit on their criteria.
						nViewCriteria.setRange(new Range(0,201));
					}
					// Queues task type 122 with the criteria, joins and sort setting.
					clientObject.getHolderClass().addTask(fieldDetails,122,nViewCriteria);
					
                                        }
					catch(Exception e){	
						// A failed criteria workflow is logged, and the task type 9 entries
						// already queued stay in the holder.
						LOGGER.log(Level.SEVERE, "Error executing dynamic criteria workflow ... ", e);
					}
                                        }
				}
			}
		}

	}

	@Override
	protected JSONArray getResponse() throws Exception{
		// When responseJSON has entries, the holder's tasks are not serialized or returned.
		if(responseJSON != null && responseJSON.length() > 0){
			return responseJSON;
		}
		return clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass() , clientObject.getAppId());
	}

	@Override
	protected ZCFormField getZCFormField() {
        // Null until updateInput, generateWorkflowHash or calculateFormula resolves a field.
        return zcFormField;
    }
    
    @Override
    protected ZCFormField getZCSubFormField() {
        return zcSubFormField;
    }

	@Override
	protected Form_Button getZCFormButton() {
		// Set only for BUTTON_CLICK events; null otherwise.
		return formButton;
	}

}
