/*
 * Processor for a form workflow event that builds the matching workflow input from the request.
 * The constructor fixes the workflow type from the WorkflowVars action type. getWorkflowInput
 * fills system values into the single entity from the base class, then picks an input class by
 * type. Each class also carries the field, button, subform row or subform field the event refers
 * to. Subform events find their row by matching the rowseqid parameter against the row keys in the
 * subform's JSON parameter.
 */
package com.zoho.creator.form.dataprocessor;

import com.zoho.creator.chain.context.ContextController;
import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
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

/**
 * <p>
 * Implementation of {@link DataProcessor} for Form workflow Usecase. This class provides implementation to process dataset related to workflow...
 * </p>
 *
 */

public class FormWFDataProcessor extends BaseWebDataProcessor implements WorkflowDataProcessor{

    private WorkflowVars workflowVars;
    private Executable.WFType workflowType;
    /**
     * Kept here as well because the base class holds its request privately, and getSubformRowIndex
     * reads parameters from it.
     */
    private HttpServletRequest request;
    private SystemValues systemValues;

    public FormWFDataProcessor(HttpServletRequest request, WorkflowVars workflowVars) {
        super(request);
        this.request = request;
        this.workflowVars = workflowVars;
        // actiontype must be an integer string, or parseInt throws and the processor is not
        // created.
        workflowType = Executable.WFType.getWFType(Integer.parseInt(workflowVars.getActiontype()));
    }

    @Override
    public BaseWorkflowInput getWorkflowInput() throws Exception {

        //System values from request are gathered here
        ContextController.fillSystemValuesToEntity(getEntityList(),getSystemValues());
        BaseWorkflowInput workflowInput=null;

        switch (getWorkflowType()){

            // Field-input and formula events share one input type, keyed by the field name from
            // WorkflowVars.
            case ONUSER_INPUT:
            case FORMULA:{
                workflowInput = getOnUserInputWorkflowInput();
                break;
            }
            case BUTTON_CLICK:{
                workflowInput = getButtonWorkflowInput();
                break;
            }
            case ONADD_ROW:
            case ONDELETE_ROW:{
                workflowInput = getSubformWorkflowInput();
                break;
            }
            case ONUSER_INPUT_SUBFORM:{
                workflowInput = getSubformOnUserInputWorkflowInput();
                break;
            }
            // Any other type gets a plain input holding only the type, the entity and the system
            // values.
            default:{
                workflowInput = new BaseWorkflowInput(getWorkflowType(), (Entity) getEntityList().get(0), getSystemValues());
            }

        }
        return  workflowInput;
    }

    @Override
    public Executable.WFType getWorkflowType() {
        return workflowType;
    }

    @Override
    protected RecordModelEnums.RecordType getRecordType() { return null; }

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
        //Row index is -1 when no row matches the given row key.

        int subformRowIndex = getSubformRowIndex(fieldLinkName);
        return new SubformWorkflowInput(getWorkflowType(), (Entity) getEntityList().get(0), getSystemValues(), fieldLinkName,subformRowIndex);
    }

    private SubformOnUserInputWorkflowInput getSubformOnUserInputWorkflowInput() throws Exception {
        String fieldLinkName = workflowVars.getFieldname();
        String subFormFieldLinkName = workflowVars.getSubformfieldname();

        //Get Subform row index
        int subformRowIndex = getSubformRowIndex(fieldLinkName);
        return new SubformOnUserInputWorkflowInput(getWorkflowType(), (Entity) getEntityList().get(0), getSystemValues(), fieldLinkName,subformRowIndex, subFormFieldLinkName);
    }

    /**
     * Returns the index of the row whose row::key equals the rowseqid parameter. For example, rows
     * keyed a and b with rowseqid b give 1, and no match gives -1. The subform's parameter must
     * hold a JSON array, or the JSONArray constructor throws.
     */
    private int getSubformRowIndex(String fieldLinkName){
        String rowSeq = request.getParameter("rowseqid");
        JSONArray subFormArray = new JSONArray(request.getParameter(fieldLinkName));
        for(int i=0;i<subFormArray.length();i++) {
            JSONObject rowJson = subFormArray.getJSONObject(i);
            if (rowSeq.equals(rowJson.getString("row::key"))) {
                return i;
            }
        }
        return -1;
    }

}
