/*
 * Declares bulk maintenance of a blueprint's jobs: suspending, dropping and exiting jobs, and
 * deleting executed transitions and transition logs by id. Callers get an instance only through
 * the static factories, each of which builds a BlueprintBulkOperationImpl.
 */
package com.zoho.creator.live.blueprint.operation;

import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

public interface BlueprintBulkOperation {

	/**
	 * Each factory calls a different constructor. An instance built from a form has no blueprint
	 * id, and one built from a blueprint or an id has no form, so which methods can run depends on
	 * the factory used.
	 */
	static BlueprintBulkOperation getInstance(ZCBlueprint blueprint) throws Exception {
		BlueprintBulkOperation blueprintBulkOperation = new BlueprintBulkOperationImpl(blueprint);
		return blueprintBulkOperation;
	}
	
	static BlueprintBulkOperation getInstance(ZCForm form) throws Exception {
		BlueprintBulkOperation blueprintBulkOperation= new BlueprintBulkOperationImpl(form);
		return blueprintBulkOperation;
	}
	
	static BlueprintBulkOperation getInstance(Long blueprintId) throws Exception {
		BlueprintBulkOperation blueprintBulkOperation = new BlueprintBulkOperationImpl(blueprintId);
		return blueprintBulkOperation;
	}

	void createJobs(List<Long> record_Ids) throws Exception;

	void suspendAllJobs() throws Exception;
	
	void exitJobs(List<Long> stageId) throws Exception;
	
	void exitJobs(Long stageId) throws Exception;

	void suspendJobs(List<Long> stageId) throws Exception;

	void dropAllJobs() throws Exception;
	
	void dropAllJobs(Long deletedBlueprintId) throws Exception;

	void dropJobs(List<Long> record_Id) throws Exception;

	void dropExecutedTransitions(List<Long> groupTransitionIds) throws Exception;
	
	void dropTransitionLogs(List<Long> transitionIds) throws Exception;

}
