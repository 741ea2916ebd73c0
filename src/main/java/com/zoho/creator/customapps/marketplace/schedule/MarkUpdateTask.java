/*
 * Scheduled system task that marks an available update of a developer app in every client space
 * that installed it. execute first reads its key/value input rows, then fetches the client space
 * ids through getClientsForApp, and for each client obtains a CustomAppBean and marks either a
 * deprecation-bound update with an expiry time or a normal update.
 */
package com.zoho.creator.customapps.marketplace.schedule;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.time.Duration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class MarkUpdateTask extends ZCSystemTask{

	private static final Logger LOGGER = Logger.getLogger(MarkUpdateTask.class.getName());
	private static final String KEY ="KEY";
	private static final String VALUE ="VALUE";
	/**
	 * Despite the name this holds milliseconds: 120 days is 10,368,000,000 ms, added to the
	 * deprecation time to get the expiry.
	 */
	private static final long THRESHOLD_DAYS = Duration.ofDays(120).toMillis();
	
	/**
	 * Key names the scheduler input rows use under the KEY column.
	 */
	public class Input
	{
		public static final String DEPRECATED_PACKAGE_ID ="DEPRECATED_PACKAGE_ID";
		public static final String DEPRECATED_TIME ="DEPRECATED_TIME";
		public static final String DEVELOPER_APP_ID ="DEVELOPER_APP_ID";
	}
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception 
	{
		// Any key absent from the input keeps the value 0; later rows with the same key overwrite
		// earlier ones, and unknown keys are ignored.
		long deprecatedPackageId = 0;
		long deprecatedTime = 0;
		long developerAppId = 0;
		
		Iterator<Map<String, String>> iterator = zcSystemSchedule.getTaskInput();
		while(iterator.hasNext())
		{
			Map<String, String> row = iterator.next();
			String key = row.get(KEY);
			String value = row.get(VALUE);
			// A row with no KEY entry makes key null and this call throw NullPointerException; a
			// non-numeric VALUE makes parseLong throw NumberFormatException.
			if(key.equals(Input.DEPRECATED_PACKAGE_ID))
			{
				deprecatedPackageId = Long.parseLong(value);
			}
			else if(key.equals(Input.DEPRECATED_TIME))
			{
				deprecatedTime = Long.parseLong(value);
			}
			else if(key.equals(Input.DEVELOPER_APP_ID))
			{
				developerAppId = Long.parseLong(value);
			}
		}
		
		// A package id of 0 means no deprecated package, so every client receives a normal update
		// mark instead.
		boolean hasDeprecatedPackage = deprecatedPackageId != 0;
		// Example: deprecatedTime 1,000,000 gives expiryDate 10,369,000,000, which is 120 days
		// later in milliseconds.
		long expiryDate = deprecatedTime + THRESHOLD_DAYS;
		
		List<String> clients = getClientsForApp(developerAppId);
		for(String client : clients)
		{
			CustomAppBean customAppBean = CustomAppBeanUtil.getCustomAppBean(client);
			if(hasDeprecatedPackage)
			{
				customAppBean.markSuitableUpdateInClient(developerAppId, deprecatedPackageId, expiryDate);
			}
			else
			{
				customAppBean.markNormalUpdateInClient(developerAppId);
			}
		}
		
	}

	private List<String> getClientsForApp(long developerAppId) throws DataAccessException 
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_App_Installed_Clients"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_App_Installed_Clients","APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Marketplace_App_Installed_Clients","CLIENT_SPACE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Marketplace_App_Installed_Clients","APPLICATION_ID"), developerAppId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		// Each CLIENT_SPACE_ID is turned into a String because getCustomAppBean takes the client
		// space id as text.
		return dataObject.getRowsAsStream("Marketplace_App_Installed_Clients").map(row -> row.get("CLIENT_SPACE_ID").toString()).collect(Collectors.toList());
	}

}
