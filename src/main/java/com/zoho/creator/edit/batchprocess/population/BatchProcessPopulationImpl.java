/*
 * Implements BatchProcessPopulationBean by forwarding each call to a BatchPopulationController.
 * Calls that carry a BatchProcessBean build the controller around that bean, passing true only for
 * populate and false for every update. Calls that identify their target by IDs or link names use
 * the no-argument controller and pass the arguments along. Callers obtain the implementation
 * through getInstance, which looks it up with BeanUtil under the interface's simple name.
 */
package com.zoho.creator.edit.batchprocess.population;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;

public class BatchProcessPopulationImpl implements BatchProcessPopulationBean{
	
	/**
	 * The lookup key is "BatchProcessPopulationBean", so whatever bean is registered under that
	 * name is what getInstance returns.
	 */
	private static final String BATCHPOPULATIONBEAN = BatchProcessPopulationBean.class.getSimpleName();
	
	public static BatchProcessPopulationBean getInstance() throws Exception {
		// The result is cast to the interface, so callers depend only on
		// BatchProcessPopulationBean.
		return (BatchProcessPopulationBean)BeanUtil.lookup(BATCHPOPULATIONBEAN);
	}

	@Override
	public void updateName(BatchProcessBean batchProcessBean) throws DataAccessException {
		BatchPopulationController.getInstance(batchProcessBean, false).updateName();
	}
	
	@Override
	public void updateLinkName(Long appId, String formLinkName, String batchLinkName, String batchNewLinkName) throws Exception {
		// No bean is involved here, so the no-argument controller takes the app ID and both link
		// names directly.
		BatchPopulationController.getInstance().updateLinkName(appId, formLinkName, batchLinkName, batchNewLinkName);
	}
	
	@Override
	public void updateScheduleDateTime(BatchProcessBean batchProcessBean) throws Exception {
		BatchPopulationController.getInstance(batchProcessBean, false).updateScheduleDateTime();
	}
	
	@Override
	public void updateRepeat(BatchProcessBean batchProcessBean) throws Exception {
		BatchPopulationController.getInstance(batchProcessBean, false).updateRepeat();
	}
	
	@Override
	public void updateCriteria(BatchProcessBean batchProcessBean) throws Exception {
		BatchPopulationController.getInstance(batchProcessBean, false).updateCriteria();
	}
	
	@Override
	public void addVariable(BatchProcessBean batchProcessBean) throws Exception {
		BatchPopulationController.getInstance(batchProcessBean, false).addVariable();
	}
	
	@Override
	public void deleteVariable(BatchProcessBean batchProcessBean) throws Exception {
		BatchPopulationController.getInstance(batchProcessBean, false).deleteVariable();
	}
	
	@Override
	public void updateBatchSize(BatchProcessBean batchProcessBean) throws Exception {
		BatchPopulationController.getInstance(batchProcessBean, false).updateBatchSize();
	}
	
	@Override
	public void deleteBatchProcess(String batchProcessLinkName, String formLinkName, Long appId) throws Exception {
		// The batch process is located by its link name, its form's link name and the app ID.
		BatchPopulationController.getInstance().deleteBatchProcess(batchProcessLinkName, formLinkName, appId);
	}
	
	@Override
	public void updateVariableName(BatchProcessBean batchProcessBean) throws Exception {
		BatchPopulationController.getInstance(batchProcessBean, false).updateVariableName();
	}

	@Override
	public void populate(BatchProcessBean batchProcessBean) throws Exception {
		// This is the only call that builds the controller with true.
		BatchPopulationController.getInstance(batchProcessBean, true).populate();
	}
	
	@Override
	public void deleteBatchWorkflowsInForm(Long formId) throws Exception {
		BatchPopulationController.getInstance().deleteBatchWorkflowsInForm(formId);
	}
	
}
