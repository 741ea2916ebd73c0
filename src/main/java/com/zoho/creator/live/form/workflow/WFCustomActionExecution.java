/*
 * Runs a custom-action workflow for a form or view and turns its outcome into a JSON array of
 * client tasks by filling in the hooks of Executable. constructInput has to run first, because it
 * reads the isNewPopulation flag and builds the client object, the task JSON constructor and the
 * system properties that the later hooks use. generateWorkflowHash gathers the input values.
 * executeWorkflow then sends them either to the ExecutionUtil custom-action path or to the
 * ZohoCreatorBean client workflow path, depending on that flag. getResponse reads the result back
 * from whichever path ran.
 */
package com.zoho.creator.live.form.workflow;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.newGenerateJS.TemplateDataUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.Resultant;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;

public class WFCustomActionExecution extends Executable {

	private static final Logger LOGGER = Logger.getLogger(WFClientExecution.class.getName());	
	private ClientInterfaceImpl clientObject;
    private Long workflowId = null;
    private ZCFormField zcFormField;
    private ZCFormField zcSubFormField;
    private Form_Button formButton;
    private String tableName = "";
    private ZCApplication zcApp;
    private ClientTaskJSONConstructor clientTaskJSONConstructor;
	/**
	 * On the ZohoCreatorBean path this is replaced by the instance that executeClientWorkflow
	 * returns.
	 */
	private ExecuteWorkFlow exec = new ExecuteWorkFlow();
	private ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
	/**
	 * getResponse returns this as is only when it holds at least one element; otherwise the
	 * response is rebuilt.
	 */
	private JSONArray responseJSON;
	private HashMap<String, Object> systemProps;
	/**
	 * Set by executeWorkflow on the new-population path; if it is still null there, getResponse
	 * returns an empty array.
	 */
	private Resultant resultantObj = null;
	/**
	 * Decides between the ExecutionUtil path (true) and the ZohoCreatorBean path (false) in
	 * generateWorkflowHash, executeWorkflow and getResponse.
	 */
	private boolean isNewPopulation;

	public WFCustomActionExecution(ZCForm form, WorkflowVars vars) throws Exception {
		super(form,vars);
	}
	
	public WFCustomActionExecution(ZCView view, WorkflowVars vars) throws Exception {
		super(view,vars);
	}

	@Override
	protected ClientInterfaceImpl constructInput() throws Exception {
		// Captured once here so that the later hooks all branch on the same value.
		isNewPopulation = BusinessUtil.isNewPopulation();
		this.zcApp = form.getApplication();
		clientObject = new ClientInterfaceImpl(form.getApplicationId(), form.getFormId(), AuthUtil.getScopeId());
		clientObject.setUserTimeZone(form.getApplication().getTimeZone());
		clientObject.setInvokedBy("CREATOR");
		// On the ZohoCreatorBean path, client tasks are collected in this holder, and getResponse
		// reads them back through getHolderClass.
		clientObject.setHolderClass(new ClientTaskHolder());
		clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);
		// For record type 3, bind the record given by the "pkValue" request parameter
		if (vars.getRecType() == 3) {
			HttpServletRequest request = ((Variables) AuthUtil.variables.get()).getRequest();
			if (request != null && request.getParameter("pkValue") != null) {
				// A pkValue that is not numeric makes Long.valueOf throw NumberFormatException out
				// of constructInput; with no request or no pkValue parameter, no record is bound.
				Long pkValue = Long.valueOf(request.getParameter("pkValue"));
				clientObject.setEditRecordDetails(true, pkValue);
			}
		}
		// Built from the thread-local Variables of the current request (scope, login, super-admin
		// email, app link name and IP address) and used only by the new-population path.
		systemProps = ExecutionUtil.getSystemProps(((Variables) AuthUtil.variables.get()).getScope().getScopeId(),
				((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(),
				((Variables) AuthUtil.variables.get()).getScope().getScopeName(),
				ZCAccountUsers.getInstance().getSuperAdminEmail(),
				((Variables) AuthUtil.variables.get()).getLogin().getLoginName(),
				((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail(),
				((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName(),
				((Variables) AuthUtil.variables.get()).getIPAddress());
		return this.clientObject;
	}

	@Override
	protected void updateInput() throws Exception {
		// Only the ZohoCreatorBean path uses this copy; the new-population path reads
		// vars.getWorkflowId() directly.
		this.workflowId = vars.getWorkflowId();
	}

	@Override
	protected Hashtable<String, Object> generateWorkflowHash(boolean isFormula) throws Exception {
		Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();
		ZCForm refForm = form;

		// Only formula runs inside a subform row change refForm. The field named by getFieldname
		// is a subform, and the form of the field named by getSubformfieldname inside it becomes
		// refForm. Otherwise zcFormField and zcSubFormField stay null, and getResponse passes them
		// on as null.
		if (isFormula) {
			if ((vars.getSubformfieldname() != null) && (vars.getSubformfieldname().length() > 0)) {
				zcFormField = this.form.getFormField(vars.getFieldname());
				ZCForm zcSubForm = this.zcFormField.getRefForm();
				this.zcSubFormField = zcSubForm.getFormField(this.vars.getSubformfieldname());
				refForm = this.zcSubFormField.getForm();
				workflowTempHash.put("rowSeqNO", this.vars.getRowseqid());
				workflowTempHash.put("fieldName", this.vars.getFieldname());
			}
		}

		// zcFormField is null here unless the subform branch above ran.
		TemplateDataUtil.fillWorkflowTempHash(this.form, refForm, this.dataMap, workflowTempHash, this.clientObject,
				new TemplateDataUtil.WFFormCompDetail(this.zcFormField, null, isFormula, true, true));

		if (isNewPopulation) {
			// Copies the record link id from its label key to its column key, so the value is
			// present under both keys.
			if (workflowTempHash.containsKey(DataModelConstants.LABEL_RECORDLINKID)) {
				workflowTempHash.put(DataModelConstants.COLUMN_RECORDLINKID,
						workflowTempHash.get(DataModelConstants.LABEL_RECORDLINKID));
			}
			// On edit-form load only, the client object's primary key value is added. Stateless
			// forms use the key t_<linkName>_pk (for example t_Orders_pk for link name Orders);
			// other forms use their primary key column name.
			if (wftype.getEventType() == WFType.ONLOAD_EDIT.getEventType()) {
				if (form.isStatelessForm()) {
					workflowTempHash.put("t_" + form.getLinkName() + "_pk",
							clientObject.getPKIDValue());
				} else {
					workflowTempHash.put(form.getPKColumnName(),
							clientObject.getPKIDValue());
				}
			}
			// Added whenever a row sequence id exists, not only for formula runs, unlike rowSeqNO
			// above.
			if (vars.getRowseqid() != null) {
				workflowTempHash.put("rowNo", vars.getRowseqid());
			}
		}
		return workflowTempHash;
	}
	
	@Override
	protected Hashtable<String, Object> generateCustomWorkflowHash() throws Exception {
		Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();
		TemplateDataUtil.fillCustomWorkflowTempHash(workflowTempHash);
		return workflowTempHash;
	}

	@Override
	protected void calculateFormula(Hashtable<String, Object> workflowTempHash) throws Exception {

	}

	@Override
	protected void executeWorkflow(Hashtable<String, Object> workflowTempHash) throws Exception {
		if (isNewPopulation) {
			// argVals is taken out so the argument list travels separately and not also as a
			// workflow variable; a missing key gives null argVals.
			List<Object> argVals = (List<Object>) workflowTempHash.get("argVals");
			workflowTempHash.remove("argVals");

			resultantObj = ExecutionUtil.executeCustomActionWorkflow((Long) (vars.getWorkflowId()), systemProps, workflowTempHash, argVals);
		} else {
			this.exec = zohoBean.executeClientWorkflow(this.exec, this.workflowId, workflowTempHash, this.clientObject,
					true);
		}

	}

	@Override
	protected JSONArray getResponse() throws Exception {
		// An empty responseJSON is treated like null, so the response is rebuilt from the path
		// that ran.
		if ((this.responseJSON != null) && (this.responseJSON.length() > 0)) {
			return this.responseJSON;
		}
		JSONArray resultantArray = new JSONArray();
		if (isNewPopulation) {
			if (resultantObj != null) {
				// Passes the resolved field, subform field and button, plus the event type of the
				// current workflow type.
				resultantArray = ExecutionUtil.getResponse(resultantObj, form, zcFormField, zcSubFormField, formButton, 
						wftype.getEventType(), null, true, true);
			}
		} else {
			resultantArray = this.clientTaskJSONConstructor.getJSONArray(this.clientObject.getHolderClass(),
					this.clientObject.getAppId());
		}
		return resultantArray;
	}

	@Override
	protected ZCFormField getZCFormField() {
		// Null unless generateWorkflowHash ran its subform formula branch.
		return this.zcFormField;
	}

	@Override
	protected ZCFormField getZCSubFormField() {
		return this.zcSubFormField;
	}

	@Override
	protected Form_Button getZCFormButton() {
		return formButton;
	}

}
