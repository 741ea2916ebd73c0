/*
 * Queues the current record for an integration action. It takes the record link ID from the
 * updated row of a FormRecordContext and registers it with the main live update context under the
 * action's ID. It returns false so the chain continues.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class IntegrationTask implements Filter{

	private static Logger logger = Logger.getLogger(IntegrationTask.class.getName());

	App_Workflow_Actions wfAction = null;
	public IntegrationTask(App_Workflow_Actions action){
		logger.log(Level.INFO, "Initializing IntegrationTask  - " +action.getActionId());
		wfAction=action;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing IntegrationTask "+this.getClass().getName());
		// The context must be a FormRecordContext, or the cast throws.
		FormRecordContext recordContext=(FormRecordContext)context;
		Long recordLinkID=(Long)recordContext.getUpdatedRow().get(DataModelConstants.COLUMN_RECORDLINKID);
		LiveUpdateContext mainContext=recordContext.getMainContext();

		Long taskId = wfAction.getActionId();
		if(wfAction!=null)
		{
			// This logs at SEVERE with the base context's shared-by value and the action ID.
			logger.log(Level.SEVERE,"WORKFLOW EXECUTION ::: "+recordContext.getMainContext().getBaseContext().getSharedBy()+" :: "+wfAction.getActionId());
		}
		mainContext.addRecordForIntegration(taskId, recordLinkID);
		return false;
	}

	/**
	 * The exception is only logged, and returning false leaves it unhandled.
	 */
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName()+exception);
		return false;
	}
}
