/*
 * Operations for creating a batch process and changing it piece by piece: name, link name,
 * schedule, repeat, criteria, variables and batch size. It also covers deleting one batch process
 * or the batch workflows of a form. BatchProcessPopulationImpl implements every one by delegating
 * to BatchPopulationController.
 */
package com.zoho.creator.edit.batchprocess.population;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;

public interface BatchProcessPopulationBean{

	public void populate(BatchProcessBean batchProcessBean) throws Exception;

	void updateName(BatchProcessBean batchProcessBean) throws DataAccessException;

	/**
	 * Unlike the bean-based methods, the target is found by app ID and link names, and the new
	 * link name is given directly.
	 */
	void updateLinkName(Long appId, String formLinkName, String batchLinkName, String batchNewLinkName) throws Exception;

	void updateScheduleDateTime(BatchProcessBean batchProcessBean) throws Exception;

	void updateRepeat(BatchProcessBean batchProcessBean) throws DataAccessException, Exception;

	void updateCriteria(BatchProcessBean batchProcessBean) throws Exception;

	void addVariable(BatchProcessBean batchProcessBean) throws Exception;

	void deleteVariable(BatchProcessBean batchProcessBean) throws Exception;

	void updateBatchSize(BatchProcessBean batchProcessBean) throws Exception;

	void updateVariableName(BatchProcessBean batchProcessBean) throws Exception;

	/**
	 * The target is every batch workflow of one form, found by its form ID.
	 */
	void deleteBatchWorkflowsInForm(Long formId) throws Exception;

	void deleteBatchProcess(String batchProcessLinkName, String formLinkName, Long appId) throws Exception;

}
