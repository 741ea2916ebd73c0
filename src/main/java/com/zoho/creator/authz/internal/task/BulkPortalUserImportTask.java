/*
 * A scheduled system task that finishes a bulk portal user import. It reads the IAM job id and
 * portal id from the schedule's key/value input rows, fetches that job's result through the client
 * portal API and hands it to the import handler. IAM error CP112 leads to a new schedule for the
 * same job. Any other failure is logged and the stored import request for the job is deleted. The
 * finally block deletes the task input on every path.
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

public class BulkPortalUserImportTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(BulkPortalUserImportTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws UserException,ZCLSQLException ,DataAccessException {
		String iamJobId = null;
		String iamZAID = null;
		
		try
		{
			Iterator<Map<String,String>> taskInputIterator = zcSystemSchedule.getTaskInput();
			while(taskInputIterator.hasNext())
			{
				Map<String,String> taskInput = taskInputIterator.next();
				String key = taskInput.get("KEY");
				// Rows whose KEY is neither JOBID nor IAM_PORTAL_ID are skipped; if a key repeats,
				// the value from the last matching row wins.
				if(key.equals("JOBID")) {
					String value = (String)taskInput.get("VALUE");
					iamJobId = value;
				}
				else if(key.equals("IAM_PORTAL_ID")) {
					iamZAID = (String)taskInput.get("VALUE");
				}
			}
			LOGGER.log(Level.SEVERE, "IAM ZAID : {0}, IAM Job ID : {1}",new Object[]{iamZAID, iamJobId});
			// Only the job id is required here. The Exception thrown goes to the generic catch
			// below, which deletes the import request.
			if(iamJobId == null)
			{
				throw new Exception("Exception while getting IAM user addition schedule details");
			}
			ClientPortalAPI clientPortalAPI = IAMProxy.getInstance().getClientPortalAPI(iamZAID);
			JSONObject response = clientPortalAPI.getScheduledJobResult(iamZAID, iamJobId);
			LOGGER.log(Level.SEVERE,"Bulk portal user import task response : {0}",response);
			PortalUserImportHandler.getInstance().handle(response, iamJobId, iamZAID);
		}
		catch(IAMException e)
		{
			// CP112: reschedule the import handling instead of dropping the request
			if(e.getErrorCode().equals(IAMException.IAMErrorCode.CP112.getErrorCode())) {
				PortalUserAdditionHelper.getInstance().createScheduleToHandleImport(iamJobId,iamZAID);
			}
			else {
				LOGGER.log(Level.SEVERE,"IAM Exception occurred in PortalImportTask :: ",e);
				PortalUsersImportRequestDao portalUsersImportRequestDao=PortalUsersImportRequestDao.getInstance();
				// For any other IAM error code, the import request found by its IAM job id is
				// removed.
				portalUsersImportRequestDao.delete(portalUsersImportRequestDao.getImportRequestIdFromIAMJobID(iamJobId));
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception occurred in PortalImportTask :: ",e);
			PortalUsersImportRequestDao portalUsersImportRequestDao=PortalUsersImportRequestDao.getInstance();
			portalUsersImportRequestDao.delete(portalUsersImportRequestDao.getImportRequestIdFromIAMJobID(iamJobId));
		}
		finally {
			try {
				// This runs after success and after either catch. A failure here surfaces as a
				// UserException that does not carry the underlying cause.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				throw new UserException("Exception occurred while deleting bulk portal import task");
			}
		}
	}

}
