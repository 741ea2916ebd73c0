/*
 * Gives a read-only view of one stored batch process. The constructor loads its BatchProcessMeta
 * once through MetaManagerBeanImpl, and each getter then reads the main, criteria, workflow,
 * schedule or variable entity held in that meta. Form and workflow lookups go back to
 * MetaManagerBeanImpl on every call and are not cached. Variables can be read as raw entity rows
 * or as name and data-type maps, or looked up one at a time by id or name.
 */
package com.zoho.creator.edit.batchprocess.meta;

import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Variable;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.batchprocess.BatchProcessMeta;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ZCBatchProcess {
	
	private BatchProcessMeta batchProcessMeta;
	
	public ZCBatchProcess(Long batchProcessId) throws Exception {
		batchProcessMeta = MetaManagerBeanImpl.getInstance().getBatchProcessMeta(batchProcessId);
	}

	public static ZCBatchProcess getInstance(Long batchProcessId) throws Exception {
		return new ZCBatchProcess(batchProcessId);
	}
	
	public Long getBatchProcessId(){
		return this.batchProcessMeta.getBatchProcessEntity().getBatchProcessId();
	}
	public String getDisplayName(){
		return this.batchProcessMeta.getBatchProcessEntity().getDisplayName();
	}

	public String getLinkName(){
		return this.batchProcessMeta.getBatchProcessEntity().getLinkName();
	}
	
	public Long getFormId() {
		return this.batchProcessMeta.getBatchProcessEntity().getFormId();
	}
	
	/**
	 * The cast through Object compiles whatever getForm is declared to return, so a mismatch shows
	 * up only at run time as a ClassCastException.
	 */
	public ZCForm getForm() throws Exception {
		return (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(getFormId());
	}
	
	/**
	 * Call this before getCriteriaId, which dereferences the criteria entity directly and throws
	 * NullPointerException when it is null.
	 */
	public boolean hasCriteria() {
		return batchProcessMeta.getBatchProcessCriteriaEntity() != null;
	}
	
	public Integer getTriggerType() {
		return this.batchProcessMeta.getBatchProcessEntity().getTriggerType();
	}
	
	public Long getCriteriaId() {
		return this.batchProcessMeta.getBatchProcessCriteriaEntity().getCriteriaId();
	}
	
	public Integer getSequenceNumber() {
		return this.batchProcessMeta.getBatchProcessEntity().getSequenceNumber();
	}
	
	/**
	 * Only calls hasNext, so no variable row is consumed.
	 */
	public boolean hasVariables() {
		return batchProcessMeta.getBatchProcessVariableEntities().hasNext();
	}
	
	/**
	 * Fetches the initialization workflow by id on each call and reports whether it has at least
	 * one action. The execution, success and failure variants below work the same way with their
	 * own workflow ids.
	 */
	public boolean hasInitializationAction() throws Exception {
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(getInitializationWFId());
		return workflow.getActions().hasNext();
	}
	
	public Long getInitializationWFId() {
		return batchProcessMeta.getBatchProcessWorkflowEntity().getInitializationWorkflowId();
	}
	
	public boolean hasExecutionAction() throws Exception {
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(getExecutionWFId());
		return workflow.getActions().hasNext();
	}
	
	public Long getExecutionWFId() {
		return batchProcessMeta.getBatchProcessWorkflowEntity().getExecutionWorkflowId();
	}
	
	public boolean hasSuccessAction() throws Exception {
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(getSuccessWFId());
		return workflow.getActions().hasNext();
	}
	
	public Long getSuccessWFId() {
		return batchProcessMeta.getBatchProcessWorkflowEntity().getSuccessWorkflowId();
	}
	
	public boolean hasFailureAction() throws Exception {
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(getFailureWFId());
		return workflow.getActions().hasNext();
	}
	
	public Long getFailureWFId() {
		return batchProcessMeta.getBatchProcessWorkflowEntity().getFailureWorkflowId();
	}
	
	public Integer getRepeat(){
		return this.batchProcessMeta.getOnScheduleBatchProcessEntity().getRepeatFrequency();
	}
	
	/**
	 * Returns the initial event datetime as a Long taken from the on-schedule entity, whereas
	 * BatchProcessBean keeps the schedule date and time as strings.
	 */
	public Long getScheduledTime() {
		return this.batchProcessMeta.getOnScheduleBatchProcessEntity().getInitialEventDatetime();
	}
	
	public Integer getBatchSize() {
		return this.batchProcessMeta.getBatchProcessEntity().getBatchSize();
	}
	
	public Iterator<Batch_Process_Variable> getVariablesEntity(){
		return this.batchProcessMeta.getBatchProcessVariableEntities();
	}
	
	/**
	 * Turns each variable row into a map with two keys: dataType, which holds the display name of
	 * the enum that fromIntValue maps the stored int to, and name. Order follows the iterator, and
	 * with no rows the result is an empty list.
	 */
	public List<Map<String, String>> getVariables() {
		List<Map<String, String>> variablesList = new ArrayList<Map<String, String>>();
		Iterator<Batch_Process_Variable> itr = batchProcessMeta.getBatchProcessVariableEntities();
		while(itr.hasNext()) {
			Batch_Process_Variable variableRow = itr.next();
			Map<String, String> variableMap = new HashMap<String, String>();
			variableMap.put("dataType",BatchProcessUtil.DataType.fromIntValue(variableRow.getDataType()).getDisplayName());
			variableMap.put("name", variableRow.getVariableName());
			variablesList.add(variableMap);
		}
		return variablesList;
	}
	
	public boolean isEnabled() {
		// Enabled only when the stored status equals 1; any other value, 0 included, counts as
		// disabled.
		return this.batchProcessMeta.getBatchProcessEntity().getStatus().intValue() == 1;
	}
	
	public Batch_Process_Variable getVariable(Long variableId) {
		Iterator<Batch_Process_Variable> variableItr = getVariablesEntity();
		while (variableItr.hasNext()) {
			Batch_Process_Variable variableRow = variableItr.next();
			// Objects.equals compares the Long values and tolerates nulls, whereas == would
			// compare boxed references.
			if(Objects.equals(variableRow.getVariableId(), variableId)) {
				return variableRow;
			}
		}
		return null;
	}
	
	public Batch_Process_Variable getVariable(String variableName) {
		Iterator<Batch_Process_Variable> variableItr = getVariablesEntity();
		while (variableItr.hasNext()) {
			Batch_Process_Variable variableRow = variableItr.next();

			// Name matching here is case-sensitive, unlike BatchProcessBean.hasVariable, so
			// "Count" does not find "count". Returns the first matching row, or null when none
			// matches.
			if(variableRow.getVariableName().equals(variableName)) {
				return variableRow;
			}
		}
		return null;
	}
}
