/*
 * Gives read-only access to a form's batch-process configuration. It lists all batch processes and
 * their on-import and on-schedule triggers, and looks up a single process's criteria, schedule,
 * workflow and variables by batch process id. Only variables come back as an iterator per id,
 * since one process can own several.
 */
package com.zoho.creator.metaobject.form;

import com.zoho.creator.entitymodel.appcreator.Batch_Process;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Criteria;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Schedule;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Variable;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Workflow;
import com.zoho.creator.entitymodel.appcreator.On_Import_Batch_Process;
import com.zoho.creator.entitymodel.appcreator.On_Schedule_Batch_Process;

import java.util.Iterator;

public interface FormBatchProcessMeta{
	public Iterator<Batch_Process> getBatchProcessEntities();
	/**
	 * Each single-entity getter here is keyed by the batch process id, not by the form id.
	 */
	public Batch_Process getBatchProcessEntity(Long batchProcessId);
	public Batch_Process_Criteria getBatchProcessCriteriaEntity(Long batchProcessId);
	public Iterator<On_Import_Batch_Process> getOnImportBatchProcessEntities();
	public Iterator<On_Schedule_Batch_Process> getOnScheduleBatchProcessEntities();
	public Batch_Process_Schedule getBatchProcessScheduleEntity(Long batchProcessId);
	public Iterator<Batch_Process_Variable> getBatchProcessVariableEntities(Long batchProcessId);
	public Batch_Process_Workflow getBatchProcessWorkflowEntity(Long batchProcessId);
}
