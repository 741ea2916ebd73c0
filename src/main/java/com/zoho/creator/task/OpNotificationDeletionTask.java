/*
 * Runs three cleanup steps in a fixed order: expired and unmapped notifications, then the batch
 * process cache, then the cursor cache. Each step catches and logs its own exceptions, so a
 * failure in one still lets the later steps run.
 */
package com.zoho.creator.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cpaimpl.batchprocess.FormCachePoolApiImpl;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.scheduler.common.ZCScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OpNotificationDeletionTask extends ZCUserTask{
	private static final Logger LOGGER = Logger.getLogger(OpNotificationDeletionTask.class.getName());
	
	@Override
	public void execute(ZCScheduler zcScheduler) {
		dropExpiredNotifications();
		deleteBatchProcessCache();
		deleteCursorCache();
	}

	private void dropExpiredNotifications() {
		// Twenty days in milliseconds: 20*24*60*60*1000 = 1,728,000,000; the long suffix keeps the
		// final multiplication in long arithmetic.
		long defaultTTLInMilliseconds = 20*24*60*60*1000L;
		Object expiryTime = System.currentTimeMillis()-defaultTTLInMilliseconds;
		try {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Notification"); 
			deleteQuery.setCriteria(new Criteria(new Column("Notification","NOTIFICATION_CREATION_TIME"), expiryTime, 7));
			int recordsCount = DataAccess.delete(deleteQuery);
			LOGGER.log(Level.INFO, "Expired records [{0}] of Notification table dropped successfully", recordsCount);
			// Drop notifications no longer mapped to any user
			DeleteQuery unmappedDeleteQuery = new DeleteQueryImpl("Notification");
			// Joins each notification to its user mappings so the USER_ID criterion below can
			// match notifications that have no mapping row.
			unmappedDeleteQuery.addJoin(new Join("Notification", "Notification_User", new String[]{"NOTIFICATION_ID"}, new String[]{"NOTIFICATION_ID"}, 1));
			unmappedDeleteQuery.setCriteria(new Criteria(new Column("Notification_User", "USER_ID"), null, 0));
			int deletedCount = DataAccess.delete(unmappedDeleteQuery);
			LOGGER.log(Level.INFO, " Unmapped records {0} of Notification table dropped successfully",deletedCount);
		} catch (Exception e) {
			// Both deletes share this try, so a failure in the expiry delete also skips the
			// unmapped delete until the next run.
			LOGGER.log(Level.SEVERE, " Error occurred when dropping expired notification records :: ERROR MESSAGE : {0}", e.getMessage());
		}
	}

	private void deleteBatchProcessCache()
	{
		try
		{
			FormCachePoolApiImpl.getInstance().deleteCacheForOnPremise();
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred when deleting CPA batch process cache {0}", e);
		}
	}

	private void deleteCursorCache() 
	{
		try 
		{
			CRCacheApi.getInstance().deleteCacheForOnPremise();
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception occurred when deleting CPA cursor cache {0}", e);
		}
	}
}
