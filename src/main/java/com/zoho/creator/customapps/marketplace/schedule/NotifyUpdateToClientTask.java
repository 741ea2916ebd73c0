/*
 * Scheduled system task that flags every client space with an installed copy of a developer's
 * marketplace app as having an update. execute reads key/value rows from the schedule's task
 * input, then looks up the installing client spaces in Marketplace_App_Installed_Clients. Each
 * client gets either an update tied to a deprecated package and an expiry time, or a normal
 * update, depending on whether a deprecated package id was supplied. The accepted keys are the
 * constants in Input.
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
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class NotifyUpdateToClientTask extends ZCSystemTask {
	
	private static final Logger LOGGER = Logger.getLogger(NotifyUpdateToClientTask.class.getName()); 
	
	private static final String KEY = "KEY";
	private static final String VALUE = "VALUE";
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		Iterator<Map<String, String>> taskInputItr = zcSystemSchedule.getTaskInput();
		
		// Each value stays 0 when its key is absent; a missing DEPRECATED_PACKAGE_ID selects the
		// normal-update path below.
		long deprecatedPackageId = 0l;
		long deprecatedTime = 0l;
		long developerAppId = 0l;
		while(taskInputItr.hasNext()) {
			Map<String, String> rowMap = taskInputItr.next();
			String key = rowMap.get(KEY);
			String value = rowMap.get(VALUE);
			
			// A row without KEY throws NullPointerException here, unknown keys are ignored, and a
			// repeated key keeps its last value; non-numeric values make Long.parseLong throw.
			if(key.equals(Input.DEPRECATED_PACKAGE_ID)) {
				deprecatedPackageId = Long.parseLong(value);
			}
			else if(key.equals(Input.DEPRECATED_TIME)) {
				deprecatedTime = Long.parseLong(value);
			}
			else if(key.equals(Input.DEVELOPER_APP_ID)) {
				developerAppId = Long.parseLong(value);
			}
		}
		boolean hasDeprecatedPackage = deprecatedPackageId != 0; 
		long threshold = DevZoneConstants.DevZoneDuration.MARKETPLACE_APP_MANDATORY_UPDATE_THRESHOLD.getDuration().toMillis();
		
		// Expiry is the deprecation time plus the mandatory-update threshold, e.g. deprecatedTime
		// 1,000,000 ms with a one-day threshold of 86,400,000 ms gives 87,400,000; it is only used
		// when a deprecated package is present.
		long expiryDate = deprecatedTime + threshold;
		
		List<String> clientSpaceIds = getClientsForApp(developerAppId);
		
		for(String clientSpaceId: clientSpaceIds) {
			CustomAppBean clientAppBean = CustomAppBeanUtil.getCustomAppBean(clientSpaceId);
			
			// With a deprecated package, the client gets that package id and the expiry; otherwise
			// only the app id is marked.
			if(hasDeprecatedPackage) {
				clientAppBean.markSuitableUpdateInClient(developerAppId, deprecatedPackageId, expiryDate);
			} else {
				clientAppBean.markNormalUpdateInClient(developerAppId);
			}
		}
	}

	/**
	 * Returns CLIENT_SPACE_ID as a string for each installed-clients row whose APPLICATION_ID
	 * criterion matches developerAppId, in row order with duplicates kept, or an empty list when
	 * no client has it installed.
	 */
	private List<String> getClientsForApp(long developerAppId) throws DataAccessException {
		
		//TODO: what about uninstall after notified?
		SelectQuery query = new SelectQueryImpl(Table.getTable("Marketplace_App_Installed_Clients"));
		query.addSelectColumn(Column.getColumn("Marketplace_App_Installed_Clients", "APPLICATION_ID"));
		query.addSelectColumn(Column.getColumn("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Marketplace_App_Installed_Clients", "APPLICATION_ID"), developerAppId, 0));
		DataObject clientsForApp = DataAccess.get(query);
		
		// A row with a null CLIENT_SPACE_ID would throw NullPointerException on toString.
		List<String> clients = (List<String>) clientsForApp.getRowsAsStream("Marketplace_App_Installed_Clients")
		 							   .map(row -> row.get("CLIENT_SPACE_ID").toString())
		 							   .collect(Collectors.toList());
		 
		return clients;
	}
	
	/**
	 * Key names expected in the KEY column of the task input rows.
	 */
	public static class Input {
		public static final String DEPRECATED_PACKAGE_ID = "DEPRECATED_PACKAGE_ID";
		public static final String DEPRECATED_TIME = "DEPRECATED_TIME";
		public static final String DEVELOPER_APP_ID = "DEVELOPER_APP_ID";
	}



}
