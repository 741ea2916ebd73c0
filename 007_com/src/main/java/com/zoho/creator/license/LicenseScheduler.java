/*
 * Revalidates the installed license through Wield on each scheduled run, then updates the shared
 * LicenseImpl state. It either applies the free license or refreshes the expiry day count, renew
 * flag and AMS expiry date. Any exception is logged and swallowed, so a failed run does not reach
 * the scheduler.
 */
package com.zoho.creator.license;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.tools.prevalent.Wield;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.task.ZCScheduleTask;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LicenseScheduler extends ZCScheduleTask {
	private static final Logger LOGGER = Logger.getLogger(LicenseScheduler.class.getName());

	@Override
	public void execute(ZCScheduler zcUserSchedule) {
		try {
			Wield wield = Wield.getInstance();
			wield.validateInvoke("License Agreement", ConfigUtil.getContextHome(), false, "lib", true);
			if(!wield.isBare()) {//not bare: fall back to the free plan; otherwise only refresh the expiry details
				LicenseImpl.getInstance().moveToFree();
			}else {
				LicenseImpl.getInstance().setExpiryDaysLeft(wield.getEvaluationDays());
				// setIsRenew reads expiryDaysLeft, so the new day count has to be stored first.
				LicenseImpl.setIsRenew();
				LicenseImpl.setAMSExpiryDate();
			}
			LOGGER.log(Level.SEVERE,"License validation completed successfully");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in License Scheduler" , e);
		}
	}
}
