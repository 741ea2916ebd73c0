/*
 * Holds one workflow ID and, when start is called, deletes that workflow through
 * WELUtil.deleteWorkflowComplete; a DataAccessException is logged at SEVERE level instead of
 * reaching the caller.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.persistence.DataAccessException;

import java.util.logging.Level;
import java.util.logging.Logger;

class DeleteWorkflow 
	{
		private static final Logger LOGGER = Logger.getLogger(DeleteWorkflow.class.getName());
		Long workflowID = null;
		
		public DeleteWorkflow(Long workflowID)
		{
			this.workflowID = workflowID;
		}

		public void start()
		{
			try
			{
				WELUtil.deleteWorkflowComplete(workflowID);
			}
			catch ( DataAccessException e ) 
			{
				LOGGER.log( Level.SEVERE, "Exception", e );
			}
		} 
	}
