/*
 * Runs as the scheduled LicenseTask created by initLicenseScheduler, and revalidates the license
 * and prunes old audit rows. When Wield's isBare is false after validation, execute moves the
 * server to the free plan. Otherwise it refreshes the cached expiry days, renewal flag and AMS
 * date. The audit cleanup runs after the license step whether or not it threw.
 */
package com.zoho.creator.license;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.tools.prevalent.Wield;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.task.ZCUserTask;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LicenseScheduler extends ZCUserTask {		
	
	private static final Logger LOGGER = Logger.getLogger(LicenseScheduler.class.getName());
	
	@Override
	public void execute(ZCScheduler zcUserSchedule) {
		
		try {
			Wield wield = Wield.getInstance();
			wield.validateInvoke("License Agreement", ConfigUtil.getContextHome(), false, "lib",true);
			if (!wield.isBare())
				LicenseImpl.getInstance().moveToFree();
			else {
				LicenseImpl.getInstance().setExpiryDaysLeft(wield.getEvaluationDays());
				// setIsRenew runs before setAMSExpiryDate here, so it reads the AMS date from the
				// previous refresh.
				LicenseImpl.setIsRenew();
				LicenseImpl.setAMSExpiryDate();
			}
			LOGGER.log(Level.SEVERE, "License validation completed successfully");
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in License Scheduler",e);
		}
		
		dropExportReportAuditLogs();
	}
	
	// 3 months 
	private void dropExportReportAuditLogs() {
		// 7884000000 ms is 91.25 days, a quarter of 365 days.
		long ninetyDaysInMilliseconds = 7884000000L;
		// Cutoff in epoch milliseconds: the current time minus 91.25 days.
		Object expiryTime = System.currentTimeMillis() - ninetyDaysInMilliseconds;
		dropExpiredRecords("Deleted_Reports", "DELETION_TIME", expiryTime);
		dropExpiredRecords("Export_Audit_Logs", "ACCESSED_TIME", expiryTime);
		LOGGER.log(Level.INFO, "Export Report Audit Logs Dropped successfully");
	}
		 
	/**
	 * Deletes the table's rows whose time column meets the criteria against expiryTime and logs
	 * the count. A DataAccessException is only logged, so a failure in one table does not skip the
	 * other.
	 */
	private void dropExpiredRecords (String tableName, String columnName, Object expiryTime) {
		
		LOGGER.log(Level.INFO, "About to drop Expired records of {0}", tableName);
		
		try {
				// records whose time column is older than expiryTime
				Criteria criteria = new Criteria(new Column(tableName, columnName), expiryTime, 7);
				DeleteQuery deleteQuery = new DeleteQueryImpl(tableName);
				deleteQuery.setCriteria(criteria);
				int recordsCount = AppCreatorUtil.getPersistence().delete(deleteQuery);
				LOGGER.log(Level.INFO,"Expired records [{0}] of {1} table dropped sucessfully",new Object[]{recordsCount, tableName});
			
			}catch (DataAccessException e) {
				LOGGER.log(Level.SEVERE," Error occured when dropping expired records in {0} :: ERROR MESSAGE: {1}", new Object[]{tableName, e.getMessage()});
			}
	  }
}
