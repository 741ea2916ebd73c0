/*
 * Turns a form workflow request into the matching workflow input object. The constructor fixes the
 * workflow type from the request's action type. getWorkflowInput first copies the shared system
 * values into the entities built by the base class, then switches on that type to choose an input
 * class. Each branch reads only the first entity, plus the field, button or subform names it needs
 * from the workflow variables. Subform branches also find the acted-on row by matching a row key
 * in the subform's JSON parameter.
 */
package com.zoho.creator.form.dataprocessor;

import com.zoho.creator.chain.context.ContextController;
import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.form.recordmodel.workflow.input.BaseWorkflowInput;
import com.zoho.creator.form.recordmodel.workflow.input.ButtonWorkflowInput;
import com.zoho.creator.form.recordmodel.workflow.input.OnUserInputWorkflowInput;
import com.zoho.creator.form.recordmodel.workflow.input.SubformOnUserInputWorkflowInput;
import com.zoho.creator.form.recordmodel.workflow.input.SubformWorkflowInput;
import com.zoho.creator.live.form.workflow.Executable;
import com.zoho.creator.live.util.WorkflowVars;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormWFDataProcessor extends BaseDataProcessor implements WorkflowDataProcessor {

	private WorkflowVars workflowVars;
	private Executable.WFType workflowType;
	private HttpServletRequest request;
	private SystemValues systemValues;

	public FormWFDataProcessor(HttpServletRequest request, WorkflowVars workflowVars) {
		super(request);
		this.request = request;
		this.workflowVars = workflowVars;
		// The action type arrives as a numeric string, so a non-numeric value makes parseInt throw
		// here, before any input is built.
		this.workflowType = Executable.WFType.getWFType(Integer.parseInt(workflowVars.getActiontype()));
	}

	@Override
	public BaseWorkflowInput getWorkflowInput() throws Exception {

		// System values must be on the entities before any input wraps them, which is why this
		// runs ahead of the switch.
		ContextController.fillSystemValuesToEntity(getEntityList(), getSystemValues());

		switch (getWorkflowType()) {

		// On-user-input and formula workflows share one input shape, keyed by the field that
		// triggered them.
		case ONUSER_INPUT:
		case FORMULA :
			return getOnUserInputWorkflowInput();

		case BUTTON_CLICK:
			return getButtonWorkflowInput();

		case ONADD_ROW:
		case ONDELETE_ROW:
			return getSubformWorkflowInput();
			
		case ONUSER_INPUT_SUBFORM :
			return getSubformOnUserInputWorkflowInput();

		// Any other workflow type gets the plain base input, with no field, button or row details.
		default:
			return new BaseWorkflowInput(getWorkflowType(), (Entity) getEntityList().get(0), getSystemValues());
		}
	}

	private OnUserInputWorkflowInput getOnUserInputWorkflowInput() throws Exception {

		String fieldLinkName = workflowVars.getFieldname();
		return new OnUserInputWorkflowInput(getWorkflowType(), (Entity) getEntityList().get(0), getSystemValues(), fieldLinkName);
	}

	private ButtonWorkflowInput getButtonWorkflowInput() throws Exception {

		String buttonName = workflowVars.getButtonname();
		return new ButtonWorkflowInput(getWorkflowType(), (Entity) getEntityList().get(0), getSystemValues(), buttonName);
	}

	private SubformWorkflowInput getSubformWorkflowInput() throws Exception {

		String fieldLinkName = workflowVars.getFieldname();
		int subformRowIndex = getSubformRowIndex(fieldLinkName);
		return new SubformWorkflowInput(getWorkflowType(), (Entity) getEntityList().get(0), getSystemValues(), fieldLinkName, subformRowIndex);
	}

	private SubformOnUserInputWorkflowInput getSubformOnUserInputWorkflowInput() throws Exception {
		
		String fieldLinkName = workflowVars.getFieldname();
		String subFormFieldLinkName = workflowVars.getSubformfieldname();
		int subformRowIndex = getSubformRowIndex(fieldLinkName);
		return new SubformOnUserInputWorkflowInput(getWorkflowType(), (Entity) getEntityList().get(0), getSystemValues(), fieldLinkName, subformRowIndex, subFormFieldLinkName);
	}
	
	/**
	 * Returns the position of the acted-on row, or -1 if no row's key matches. For example, with
	 * rowseqid "3" and rows keyed "1" and "3", the result is 1.
	 */
	private int getSubformRowIndex(String fieldLinkName) {
		String rowSeq = request.getParameter("rowseqid");
		// The subform's rows are posted as a JSON array under the subform field's own link name.
		JSONArray subFormArray = new JSONArray(request.getParameter(fieldLinkName));
		for (int i = 0 ; i < subFormArray.length(); i++) {
			JSONObject rowJson = subFormArray.getJSONObject(i);
			// getString throws if a row has no "row::key" entry, so every posted row needs one.
			String rowKey = rowJson.getString("row::key");
			if(rowSeq.equals(rowKey)) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public Executable.WFType getWorkflowType() {
		return workflowType;
	}
}
