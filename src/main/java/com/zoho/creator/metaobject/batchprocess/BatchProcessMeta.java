/*
 * Read-only view of one batch process's stored definition, giving its main row and its optional
 * criteria, schedule, workflow and variable rows as entity objects.
 */
package com.zoho.creator.metaobject.batchprocess;

import com.zoho.creator.entitymodel.appcreator.Batch_Process;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Criteria;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Variable;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Workflow;
import com.zoho.creator.entitymodel.appcreator.On_Schedule_Batch_Process;

import java.util.Iterator;

public interface BatchProcessMeta
{
	public Batch_Process getBatchProcessEntity();
	
	public Batch_Process_Criteria getBatchProcessCriteriaEntity();
	
	/**
	 * Several variables may exist per process, hence an iterator rather than one entity.
	 */
	public Iterator<Batch_Process_Variable> getBatchProcessVariableEntities();
	
	public On_Schedule_Batch_Process getOnScheduleBatchProcessEntity();
	
	public Batch_Process_Workflow getBatchProcessWorkflowEntity();
}
