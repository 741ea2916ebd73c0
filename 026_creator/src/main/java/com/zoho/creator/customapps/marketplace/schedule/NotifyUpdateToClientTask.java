/*
 * Scheduled system task that reads key/value rows from its schedule input, finds every client with
 * the given developer app installed, and marks an update in each client's CustomAppBean. When the
 * input names a deprecated package, the update carries that package and an expiry equal to the
 * deprecation time plus the mandatory-update threshold. Otherwise a plain update is marked.
 */
package com.zoho.creator.customapps.marketplace.schedule;

import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class NotifyUpdateToClientTask extends ZCSystemTask {
		
	private static final Logger LOGGER = Logger.getLogger(NotifyUpdateToClientTask.class.getName());

	public static class Input {
		public static final String DEPRECATED_PACKAGE_ID = "DEPRECATED_PACKAGE_ID";
		public static final String DEPRECATED_TIME = "DEPRECATED_TIME";
		public static final String DEVELOPER_APP_ID = "DEVELOPER_APP_ID";
	}
	
	private static final String KEY = "KEY";
	private static final String VALUE = "VALUE";

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		// All three values default to zero, so a key missing from the input leaves its value at
		// zero; rows with other keys are ignored.
		long deprecatedPackageId = 0;
		long deprecatedTime = 0;
		long developerAppId = 0;
		Iterator<Map<String, String>> iterator = zcSystemSchedule.getTaskInput();
		while(iterator.hasNext()){
			Map<String, String> row = iterator.next();
			String key = row.get(KEY);
			String value = row.get(VALUE);
			if (key.equals(Input.DEPRECATED_PACKAGE_ID)) {
				deprecatedPackageId = Long.parseLong(value);
			}else if(key.equals(Input.DEPRECATED_TIME)){
				deprecatedTime = Long.parseLong(value);
			}else if(key.equals(Input.DEVELOPER_APP_ID)){
				developerAppId = Long.parseLong(value);
			}
		}
		boolean hasDeprecatedPackage = deprecatedPackageId != 0;
		// Expiry in milliseconds, e.g. a deprecation time of 1,000 with a 500 ms threshold gives
		// 1,500; it is only passed on when a deprecated package id was given.
		long expiryDate = deprecatedTime + DevZoneConstants.DevZoneDuration.MARKETPLACE_APP_MANDATORY_UPDATE_THRESHOLD.getDuration().toMillis();
		List<String> clients = MarketplaceAppsUtil.getMarketplaceAppInstalledClients(developerAppId);
		for(String client : clients) {
			CustomAppBean customAppBean = CustomAppBeanUtil.getCustomAppBean(client);
			if(hasDeprecatedPackage) {
				customAppBean.markSuitableUpdateInClient(developerAppId, deprecatedPackageId, expiryDate);
			}else {
				customAppBean.markNormalUpdateInClient(developerAppId);
			}
		}
	}
}
