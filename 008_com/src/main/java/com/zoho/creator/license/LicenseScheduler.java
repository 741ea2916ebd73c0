/*
 * Runs a scheduled license check, then an audit cleanup. Each run revalidates the license through
 * Wield: a non-bare result moves the server to the Free license; otherwise the cached expiry days,
 * renew flag and AMS expiry are refreshed. Rows older than the cutoff are then deleted from
 * Deleted_Reports and Export_Audit_Logs, even when the license step failed.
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
			if(!wield.isBare()) {
				LicenseImpl.getInstance().moveToFree();
			} else {
				LicenseImpl.getInstance().setExpiryDaysLeft(wield.getEvaluationDays());
				// setIsRenew runs before setAMSExpiryDate here, so it sees the AMS date left from
				// the previous refresh.
				LicenseImpl.setIsRenew();
				LicenseImpl.setAMSExpiryDate();
			}
			LOGGER.log(Level.SEVERE, "License validation completed successfully");
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error in License Scheduler", ex);
		}
		
		// Called outside the try, so cleanup runs even when validation throws.
		dropExportReportAuditLogs();
	}

	private void dropExportReportAuditLogs() {
		 
	    // 7,884,000,000 ms divided by 86,400,000 ms per day is 91.25 days.
	    long ninetyDaysInMilliseconds = 7884000000L;
		Object expiryTime=null;

		expiryTime=System.currentTimeMillis() - ninetyDaysInMilliseconds;

		dropExpiredRecords("Deleted_Reports","DELETION_TIME",expiryTime);
		dropExpiredRecords("Export_Audit_Logs","ACCESSED_TIME",expiryTime);

		LOGGER.log(Level.INFO,"Export Report Audit Logs Dropped successfully");
	}
	
	/**
	 * Each table is handled on its own: a DataAccessException is logged, and the other table is
	 * still processed.
	 */
	private void dropExpiredRecords(String tableName, String columnName, Object expiryTime){
 		
		LOGGER.log(Level.INFO,"About to drop Expired records of {0}",tableName);
		
		try{
			
			// 7 : less than the expiry time
			Criteria criteria=new Criteria(new Column(tableName,columnName),expiryTime, 7);
			
			DeleteQuery deleteQuery = new DeleteQueryImpl(tableName);
		    deleteQuery.setCriteria(criteria);
		    int recordsCount=AppCreatorUtil.getPersistence().delete(deleteQuery);
		    
		    LOGGER.log(Level.INFO,"Expired records [{0}] of {1} table dropped sucessfully",new Object[]{Integer.valueOf(recordsCount),tableName});
		    
		}catch(DataAccessException e){
			
			LOGGER.log(Level.SEVERE," Error occured when dropping expired records in {0} :: ERROR MESSAGE: {1}",new Object[]{tableName,e.getMessage()});
		}
		
   }
}
