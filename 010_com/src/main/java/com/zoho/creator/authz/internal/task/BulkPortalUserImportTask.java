/*
 * Runs as a scheduled system task that fetches the result of an IAM bulk portal-user import job
 * and passes it on for handling. It reads the IAM job id and portal id from the schedule's
 * key/value task inputs, asks the portal's client portal API for that job's result, and hands the
 * JSON response with both ids to the import handler. On failure it either schedules another
 * handling run or deletes the matching import request. It then removes the schedule's task input
 * in every case.
 */
package com.zoho.creator.authz.internal.task;

import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.portal.PortalUsersImportRequestDao;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.portal.handler.PortalUserImportHandler;
import com.zoho.creator.authz.portal.helper.PortalUserAdditionHelper;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class BulkPortalUserImportTask extends ZCSystemTask
{
	private static final Logger LOGGER = Logger.getLogger(BulkPortalUserImportTask.class.getName());
	
	public void execute(SystemScheduler zcSystemSchedule) throws UserException, ZCLSQLException, DataAccessException 
	{
		// Both ids start null, so an id missing from the task input stays null.
		String iamJobId = null, iamZAID = null;
		try
		{
			Iterator<Map<String, String>> taskInputIterator = zcSystemSchedule.getTaskInput();
			// Each input is a map whose "KEY" entry names the value stored under "VALUE". Other
			// keys are skipped, and a repeated key keeps its last value.
			while (taskInputIterator.hasNext()) 
			{
				Map<String, String> taskInput = (Map<String, String>) taskInputIterator.next();
				String key = taskInput.get("KEY");
				if (key.equals("JOBID"))
				{
					iamJobId = taskInput.get("VALUE");
				}
				else if (key.equals("IAM_PORTAL_ID"))
				{
					iamZAID = taskInput.get("VALUE");
					
				}
			}
			
			LOGGER.log(Level.SEVERE, "IAM ZAID : {0}, IAM Job ID : {1}", new Object[] {iamZAID, iamJobId});
			// Only the job id is checked here, so a null portal id is still passed on. This
			// exception lands in the generic catch below, which logs it and deletes the import
			// request.
			if (iamJobId == null)
			{
				throw new Exception("Exception while getting IAM user addition schedule details");
			}
			
			ClientPortalAPI clientPortalAPI = IAMProxy.getInstance().getClientPortalAPI(iamZAID);
			JSONObject response = clientPortalAPI.getScheduledJobResult(iamZAID, iamJobId);
			
			LOGGER.log(Level.SEVERE, "Bulk portal user import task response : {0}", new Object[] {response});
			// A failure inside the handler also reaches the catch blocks below.
			PortalUserImportHandler.getInstance().handle(response, iamJobId, iamZAID);
		}
		catch (IAMException ie)
		{
			// CP112 schedules another handling run for the same job and portal ids. Any other IAM
			// error code is logged and the import request mapped to this IAM job id is removed.
			if (ie.getErrorCode().equals(IAMException.IAMErrorCode.CP112.getErrorCode()))
			{
				PortalUserAdditionHelper.getInstance().createScheduleToHandleImport(iamJobId, iamZAID);
			}
			else
			{
				LOGGER.log(Level.SEVERE, "Exception occured in PortalImportTask :: ", ie);
				PortalUsersImportRequestDao portalUsersImportRequestDao = PortalUsersImportRequestDao.getInstance();
				portalUsersImportRequestDao.delete(portalUsersImportRequestDao.getImportRequestIdFromIAMJobID(iamJobId));
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occured in PortalImportTask :: ", e);
			PortalUsersImportRequestDao portalUsersImportRequestDao = PortalUsersImportRequestDao.getInstance();
			portalUsersImportRequestDao.delete(portalUsersImportRequestDao.getImportRequestIdFromIAMJobID(iamJobId));
		}
		finally 
		{
			try 
			{
				// This runs after success, rescheduling or deletion alike. A failure here surfaces
				// as a UserException carrying only a message.
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception e) 
			{
				throw new UserException("Exception occured while deleting bulk portal import task");
			}
		}
	}
}
