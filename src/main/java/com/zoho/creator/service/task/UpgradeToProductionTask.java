/*
 * Scheduled system task that upgrades a production app from a dev space. execute reads the
 * schedule's key/value input into fields and looks up the dev-space beans. It then refuses to run
 * if another schedule entry exists for the same production app, and calls the bean's upgrade as
 * the space's super admin. On any failure it marks the patch "Error" and the waiting versions'
 * approval rows as failed, then rethrows wrapped. In every case it deletes its own schedule entry
 * and clears the current user. The helpers log their own exceptions instead of throwing, so
 * cleanup and failure marking cannot mask the original error.
 */
package com.zoho.creator.service.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.task.ZCSystemTask;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

public class UpgradeToProductionTask extends ZCSystemTask {
	
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(UpgradeToProductionTask.class.getName());
	private String devSpaceId;
	private Long productionAppId;
	private Long packageId;
	private Long targetVersionId;
	private String ipAddress;
	private Long patchId;
	private Long serviceId;
	/**
	 * Starts empty so updateServiceStatus does nothing when no waiting versions were given.
	 */
	private String waitingVersions[] = new String[0];
	private ServiceCreatorBean devSCBean;
	private ZohoCreatorBean devZCBean;
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		try {
			// Each input row carries KEY and VALUE. Unknown keys are ignored, and a non-numeric id
			// makes parseLong throw, which is handled by the outer catch.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varName.equals("DEV_SPACE_ID")) {
					devSpaceId = varValue;
				}
				else if(varName.equals("PRODUCTION_APP_ID")) {
					productionAppId = Long.parseLong(varValue);
				}
				else if(varName.equals("PACKAGE_ID")) {
					packageId = Long.parseLong(varValue);
				}
				else if(varName.equals("VERSION_ID")) {
					targetVersionId = Long.parseLong(varValue);
				}
				else if(varName.equals("IP_ADDRESS")) {
					ipAddress = varValue;
				}
				else if(varName.equals("PATCH_ID")) {
					patchId = Long.parseLong(varValue);
				}
				else if(varName.equals("WAITING_VERSIONS") && varValue.length() != 0) {
					waitingVersions = varValue.split(",");
				}
			}
			devSCBean = (ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(), devSpaceId);
	    	devZCBean = (ZohoCreatorBean) BeanUtil.lookup(ZohoCreatorBean.class.getSimpleName(), devSpaceId);
	    	// The class-level lock serializes the duplicate check across task instances in this
	    	// JVM. The query looks for other schedule rows with task name "UpgradeToProduction_"
	    	// plus the app id but a different schedule id.
	    	synchronized(UpgradeToProductionTask.class) {
	    		SelectQuery scheduleQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
				scheduleQuery.addSelectColumn(new Column(null, "*"));
				Criteria scheduleCriteria = CDACriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "UpgradeToProduction_" + productionAppId, QueryConstants.EQUAL)
						.and(CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), zcSystemSchedule.getScheduleId(), QueryConstants.NOT_EQUAL));
				scheduleQuery.setCriteria(scheduleCriteria);
				DataObject scheduleDobj = ZohoCreatorUtil.getPersistence(devSpaceId).get(scheduleQuery);
				java.util.Iterator<Row> scheduleRows = scheduleDobj.getRows("Scheduler_Task_Input");
				// A duplicate removes this task's own entry and throws. The catch below then marks
				// the patch and statuses as failed, and finally runs the delete again on rows that
				// are already gone.
				if (scheduleRows.hasNext()) {
					Long duplicateScheduleId = (Long) scheduleRows.next().get("SCHEDULE_ID");
					LOGGER.log(java.util.logging.Level.SEVERE, "Duplicate Schdule entry found for UpgradeToProduction- {0}", duplicateScheduleId );
					deleteScheduleEntry(zcSystemSchedule.getScheduleId());
					throw new RuntimeException("Duplicate Schedule entry found");
				}
	    	}
	    	// serviceId is set only here; a failure before this point leaves the field unset when
	    	// updateServiceStatus runs.
	    	serviceId = devSCBean.getService(productionAppId).getServiceId();
	    	CreatorUser developer = CreatorUser.getUserByZuid(devSCBean.getSuperAdminZuid());
	    	// The upgrade runs under the super admin's identity; finally resets it to null.
	    	CreatorIAMUtil.setCurrentUser(developer);
	    	devSCBean.upgradeToProduction(devSpaceId, ipAddress, productionAppId, packageId, targetVersionId, patchId, waitingVersions);
		} catch (Throwable e) {
			LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP] UPGRADE TO PRODUCTION - ERROR --> devScopeId :: {0}, appId :: {1}, packageId :: {2}, versionId :: {3}", new Object[] {devSpaceId, productionAppId, packageId, targetVersionId});
			updatePatch("Error");
			updateServiceStatus(ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE_FAILED);
			throw new RuntimeException(e);
		}
		finally {
			try {
				deleteScheduleEntry(zcSystemSchedule.getScheduleId());
				// Runs after the delete; the delete logs its own errors, so the user is always
				// reset unless setCurrentUser itself fails.
				CreatorIAMUtil.setCurrentUser(null);
			} catch (Exception e) {
				LOGGER.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Deletes every Scheduler_Task_Input row for the schedule id outside any transaction; errors
	 * are only logged, so calling it twice is harmless.
	 */
	private void deleteScheduleEntry(Long scheduleID) {
		try {
			Criteria cri = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, QueryConstants.EQUAL);
			AppCreatorUtil.getNoTransactionPersistence().delete(cri);
			LOGGER.log(Level.INFO, "[ZCP][INFO] schedule entry deleted for scheduleId - {0}", scheduleID);
		}
		catch (Exception e) {
			LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP] UPGRADE TO PRODUCTION - ERROR :: Problem while deleting the schedule entry :: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Stamps the patch row with the status, the super admin's user id as deployer, and the current
	 * time.
	 */
	private void updatePatch(String status) {
		try {
			Long loginUserId = devZCBean.getUserIdFromZuid(devZCBean.getSuperAdminZuid());
			UpdateQuery updateQuery = new  UpdateQueryImpl("Patch");
			updateQuery.setCriteria(CDACriteria.get(new Column("Patch", "PATCH_ID"), patchId, QueryConstants.EQUAL));
			updateQuery.setUpdateColumn("STATUS", status);
			updateQuery.setUpdateColumn("DEPLOYED_BY", loginUserId);
			updateQuery.setUpdateColumn("DEPLOYED_DATE", new Timestamp(System.currentTimeMillis()));
			AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
		} catch (Exception e) {
			LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP] UPGRADE TO PRODUCTION - ERROR :: Problem while updating patch entry:: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Issues one update per waiting version, matching rows on both service id and version string.
	 */
	private void updateServiceStatus(ServiceCreatorUtils.ServiceStatus status) {
		try {
			for (String version : waitingVersions) {
				UpdateQuery updateQuery = new  UpdateQueryImpl("Service_Approval");
				updateQuery.setCriteria(CDACriteria.get(new Column("Service_Approval", "SERVICE_ID"), serviceId, QueryConstants.EQUAL).and(CDACriteria.get(new Column("Service_Approval", "VERSION"), version, QueryConstants.EQUAL)));
				updateQuery.setUpdateColumn("STATUS", status.getIntValue());
				AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
			}
		} catch (Exception e) {
			LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP] UPGRADE TO PRODUCTION - ERROR :: Problem while updating service status entry:: " + e.getMessage(), e);
		}
	}
}
