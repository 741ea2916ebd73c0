/*
 * Scheduled system task that runs one step of an application's share migration. execute reads
 * key/value rows from the schedule's task input to find the app id and an action. For an initiate
 * action it generates profile-vs-user data and then has the looked-up ShareMigrationBean populate
 * intermediate data. For a complete action it has the bean complete the migration. Each step
 * writes ERROR into app properties before rethrowing, and execute logs and swallows the failure.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationConstants.ScheduleActions;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationConstants.ScheduleStages;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationConstants.ScheduleVarNames;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShareMigrationTask extends ZCSystemTask{
	private static final Logger LOGGER = Logger.getLogger(ShareMigrationTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		Long appId = null;
		
		try {
			ScheduleActions scheduleAction = null;
			
			// Each row carries KEY and VALUE entries, and a later row with the same key overwrites
			// an earlier one.
			Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
			while (taskInputIter.hasNext()) {
				Map<String, String> inputRow = taskInputIter.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				
				if (ScheduleVarNames.C4_C5_APP_ID.toString().equals(varName)) {
					// A non-numeric value makes Long.valueOf throw NumberFormatException, which
					// the outer catch logs.
					appId = Long.valueOf(varValue);
				} else if (ScheduleVarNames.SCHEDULE_ACTION.toString().equals(varName)) {
					// Only INITIATE_MIGRATION and COMPLETE_MIGRATION are matched. EXPORT_PDF or
					// any other value leaves scheduleAction null, so the check below throws.
					if (varValue.equals(ScheduleActions.INITIATE_MIGRATION.toString())) {
						scheduleAction = ScheduleActions.INITIATE_MIGRATION;
					} else if (varValue.equals(ScheduleActions.COMPLETE_MIGRATION.toString())) {
						scheduleAction = ScheduleActions.COMPLETE_MIGRATION;
					}
				}
			}
			
			if(appId == null || scheduleAction == null) {
				throw new Exception("Not able to retrieve schedule related data!");
			}
			
			switch (scheduleAction) {
				case INITIATE_MIGRATION:
					initiateMigration(appId);
					break;
					
				case COMPLETE_MIGRATION:
					completeMigration(appId);
					break;
	
				default:
					break;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Excetion occured in ShareMigrationTask :: ", e);
			// The finally block still runs after this return, so task input is deleted on success
			// and on failure alike.
			return;
		} finally {
			zcSystemSchedule.deleteTaskInput();
		}
	}
	
	/**
	 * Generates profile-vs-user data on a fresh impl, then passes that same impl to the bean so it
	 * populates intermediate stage data.
	 */
	private void initiateMigration(Long applicationId) throws Exception {
		LOGGER.log(Level.SEVERE, "Schedule - Initiate Migration Starts :: {0}", new Object[] {System.currentTimeMillis()});
		try {
			ShareMigrationImpl shareMigrationImpl = new ShareMigrationImpl(applicationId);
			shareMigrationImpl.generateC5ProfilesVsUsers();
			ShareMigrationBean shareMigrationBean = (ShareMigrationBean) BeanUtil.lookup("ShareMigrationBean");
			shareMigrationBean.populateIntermediateStageData(shareMigrationImpl);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Schedule - Initiate Migration Failed {0}", new Object[] {System.currentTimeMillis()});
			LOGGER.log(Level.SEVERE, "Excetion occured in initiateMigration :: ", e);
			// 314: migration schedule state, 313: migration in-progress flag
			ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 314, ScheduleStages.ERROR.toString());
			ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 313, "false");
			throw e;
		}
		LOGGER.log(Level.SEVERE, "Schedule - Initiate Migration Ends :: {0}", new Object[] {System.currentTimeMillis()});
	}
	
	private void completeMigration(Long applicationId) throws Exception {
		LOGGER.log(Level.SEVERE, "Schedule - Complete Migration Starts :: {0}", new Object[] {System.currentTimeMillis()});
		try {
			// Unlike initiateMigration, no profile-vs-user data is generated here. On failure only
			// the completion state is set to ERROR, and the in-progress flag is left unchanged.
			ShareMigrationImpl shareMigrationImpl = new ShareMigrationImpl(applicationId);
			ShareMigrationBean shareMigrationBean = (ShareMigrationBean) BeanUtil.lookup("ShareMigrationBean");
			shareMigrationBean.completeShareMigration(shareMigrationImpl);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Schedule - Complete Migration Failed {0}", new Object[] {System.currentTimeMillis()});
			// 315: completion schedule state
			ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 315, ScheduleStages.ERROR.toString());
			LOGGER.log(Level.SEVERE, "Excetion occured in completeMigration :: ", e);
			throw e;
		}
		LOGGER.log(Level.SEVERE, "Schedule - Complete Migration Ends :: {0}", new Object[] {System.currentTimeMillis()});
	}
}
