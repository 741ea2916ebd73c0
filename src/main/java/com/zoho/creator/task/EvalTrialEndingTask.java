/*
 * Ends the evaluation period of a single feature for an account, run as a system task. The feature
 * ID comes from the task input. The account's usage-mode row for that feature is read, and only a
 * row in mode 2 is changed: it is reset to 0, its evaluation config rows are removed, and the
 * result is saved. Customer-portal and scheduler features then have their portals or user
 * schedules disabled. Errors are logged, not rethrown, and the task input is cleared after each
 * run.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EvalTrialEndingTask extends ZCSystemTask {
	private static Logger logger = Logger.getLogger(EvalTrialEndingTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {

		try {

			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			// Only the first task-input row is read, and its VALUE becomes the feature ID; with no
			// input the ID is null, and any exception that follows is logged by the outer catch.
			Integer featureID = taskInputIt.hasNext() ? Integer.parseInt(taskInputIt.next().get("VALUE")) : null;
			DataObject zcAccountConfigDO = BusinessUtil.getZCAccountConfigDO(false);
			Row zcFeatureUsageRow = zcAccountConfigDO.getRow("ZC_Feature_UsageMode",
					new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), featureID, 0));
			Integer currUsageMode = (Integer) zcFeatureUsageRow.get("USAGE_MODE");

			// Nothing changes unless the current usage mode is 2; any other mode leaves the
			// account configuration as it is.
			if (currUsageMode.intValue() == 2) {
				if (featureID.intValue() == Feature.CUSTOMERPORTAL.getFeatureId()) {
					zcFeatureUsageRow.set("USAGE_MODE", 0);
					zcAccountConfigDO.updateRow(zcFeatureUsageRow);
					// The usage row is updated and its ZC_Evaluation_Config rows are removed only
					// in the in-memory data object; the persistence update on the next line writes
					// both changes together.
					zcAccountConfigDO.deleteRows("ZC_Evaluation_Config", zcFeatureUsageRow);
					AppCreatorUtil.getPersistence().update(zcAccountConfigDO);
					// Portals are disabled only after the mode change is stored, so a failure here
					// leaves the feature already reset.
					ClientPortalUtil.disableAllCustomerPortals(null);
				} else {
					zcFeatureUsageRow.set("USAGE_MODE", 0);
					zcAccountConfigDO.updateRow(zcFeatureUsageRow);
					zcAccountConfigDO.deleteRows("ZC_Evaluation_Config", zcFeatureUsageRow);
					AppCreatorUtil.getPersistence().update(zcAccountConfigDO);
					try {
						if (featureID.intValue() == Feature.SCHEDULER_FEATURE.getFeatureId()) {
							ScheduleIntegrationUtil.disableAllUserSchedules();
						}
					} catch (ScheduleConfigureException e) {
						logger.log(Level.SEVERE, "Exception", e);
						// Wrapping the failure in DataAccessException sends it to the outer catch,
						// where it is logged with the login user's ZUID; the mode change committed
						// above is kept.
						throw new DataAccessException(e);
					}
				}
			}
		} catch (Exception excp) {
			try {
				String userNameZuid = AppCreatorUtil.getLoginUserZuid();
				logger.log(Level.SEVERE, CreatorExceptionTag.SCHEDULER_EVALUATION_DISABLE_ISSUE.toString()
						+ " :: Error disabling the Scheduler Evaluation - " + userNameZuid + " ", excp);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception", e);
			}
		} finally {
			try {
				// Runs on success and on failure, so every run clears its task input.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception", e);
			}
		}
	}
}
