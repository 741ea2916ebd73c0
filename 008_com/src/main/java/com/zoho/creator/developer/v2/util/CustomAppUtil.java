/*
 * Static helpers for platform-package custom apps, with a private constructor so the class is
 * never instantiated. They filter the account's production apps by service type and map base app
 * IDs to environment app IDs from App_Environment rows. They also check an account property and
 * app flags, schedule a one-off import task per client and app, and find the lowest version of a
 * developer app installed across client spaces. The methods share no state; each reads through the
 * DAO, meta manager or scheduler it calls.
 */
package com.zoho.creator.developer.v2.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.developer.v2.CustomAppException;
import com.zoho.creator.developer.v2.task.CustomAppImportTask;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.account.PlatformAccountProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class CustomAppUtil {

	private CustomAppUtil() {
	}

	/**
	 * Keeps only production apps whose service equals the platform-package constant and returns
	 * them as a new list, which is empty when none match.
	 */
	public static List<WebApplication> getCustomApps() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		return mmb.getAccount().getProductionApps().stream()
				.filter(app -> app.getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE))
				.collect(Collectors.toList());

	}

	/**
	 * Each App_Environment row adds one entry keyed by BASE_APPLICATION_ID. If two rows share a
	 * base ID, the row read later overwrites the earlier one. With no rows the map is empty.
	 */
	public static Map<Long, Long> getEnvAppIdForBaseAppId(long envId, List<Long> baseAppId) throws Exception {
		DataObject dataObject = CustomAppDAOUtil.getAppEnvironmentDO(envId, baseAppId);
		Row row = null;
		Iterator rows = null;
		HashMap<Long, Long> baseAppIdVsAppId = new HashMap<>();
		rows = dataObject.getRows("App_Environment");
		while (rows.hasNext()) {
			row = (Row) rows.next();
			baseAppIdVsAppId.put(row.getLong("BASE_APPLICATION_ID"), row.getLong("APPLICATION_ID"));
		}
		return baseAppIdVsAppId;
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any case, so a missing or other value
	 * yields false. Any exception while reading the property also yields false.
	 */
	public static boolean isC6CustomAppEnabledAccount(long scopeId)
	{
		try
		{
			String propValue = PlatformAccountProperties.getAccountProperty(String.valueOf(scopeId), PlatformAccountProperties.IS_C6_CUSTOMAPP_ENABLED);
			return Boolean.parseBoolean(propValue);
		}
		catch(Exception e)
		{
			return false;
		}
	}

	public static boolean isC6CustomApplication(ZCApplication zcApp) {
		
		WebApplication webApplication = zcApp.getWebApplicationEntity();
		// Objects.equals tolerates a null service, and the && short-circuits, so the environment
		// lookup runs only for platform-package apps.
		return Objects.equals(webApplication.getService(), ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE) && EnvironmentUtil.isEnvironmentEnabledForApp(zcApp.getApplicationId().longValue());
	}
	
	public static void scheduleAppImportTaskForCustomAppClient(long clientScopeId, long devScopeId, String appLinkName, Long targetEnvId, long loginUserZUID) throws Exception {
		
		// Allows at most one pending import per client scope and app link name. A second request
		// fails with PUBLISH_ALREADY_INITIATED_FOR_CLIENT.
		boolean isCustomAppImportScheduleExist = CustomAppDAOUtil.isCustomAppImportScheduleExist(clientScopeId, appLinkName);
				
		if(isCustomAppImportScheduleExist) {
			throw new CustomAppException(CustomAppException.CustomAppErrorCode.PUBLISH_ALREADY_INITIATED_FOR_CLIENT);
		}
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// The three arrays are parallel: index i gives one input's name, type and value, so they
		// must keep the same length and order. UUID joins the client scope and link name, e.g. 42
		// and "crm" give "42|crm". A null targetEnvId becomes the string "null".
		String[] key = { "CLIENT_SCOPE_ID", "DEV_SCOPE_ID", "APP_LINK_NAME","TARGET_ENV_ID","LOGIN_USER_ZUID","UUID" };
		String[] type = { "LONG", "LONG", "STRING", "LONG", "LONG", "STRING" };
		Object[] value = { clientScopeId, devScopeId, appLinkName, targetEnvId, loginUserZUID, String.format("%s|%s", clientScopeId, appLinkName) };
		for (int i = 0; i < key.length; i++) {
			zcSystemSchedule.addScheduleInput(key[i], type[i], String.valueOf(value[i]));
		}
		// The task is due about 500 ms after now, with a transaction timeout of 30 * 60 = 1800.
		long execTime = System.currentTimeMillis() + 500;
		zcSystemSchedule.setTxnTimeOut(30 * 60);
		zcSystemSchedule.create(CustomAppImportTask.class.getSimpleName(), CustomAppImportTask.class.getName(), execTime);
	}

	public static String getLowestCustomAppClientVersion(long appId) throws Exception {

		Row row;
		Row clientInstallApplicationRow;
		long clientScope;
		Iterator rows;
		
		// Without an installed-application row for the app, null is returned before any client
		// space is scanned.
		Row installedApplicationRow = CustomAppDAOUtil.getInstalledApplicationRow(appId);
		if(installedApplicationRow == null) {
			return null;
		}
		long developerAppId = installedApplicationRow.getLong("DEVELOPER_APPLICATION_ID");
		Float lowestVersionNo = null;
		// Scans every client space for an installation of the same developer app and keeps the
		// smallest VERSION_NO parsed as a float. For example, "2.1", "1.5" and "3" give 1.5,
		// returned as "1.5". A non-numeric version throws NumberFormatException.
		for (rows = CustomAppDAOUtil.getClientSpaceRows(); rows.hasNext();) {
			row = (Row) rows.next();
			clientScope = ((Long) row.get("CLIENT_SPACE_ID")).longValue();
			clientInstallApplicationRow =	DevZonePersistenceUtil.getDevZoneBean(clientScope, TransactionType._SUPPORTS).getInstalledApplicationRowByDeveloperAppId(developerAppId);
			if(clientInstallApplicationRow != null) {
				float clientAppVersionNo = Float.parseFloat((String) clientInstallApplicationRow.get("VERSION_NO"));
				// compareTo is greater than zero when the stored lowest value exceeds this
				// client's version, so the smaller version replaces it.
				if((lowestVersionNo == null) || (lowestVersionNo.compareTo(clientAppVersionNo) > 0)) {
					lowestVersionNo = clientAppVersionNo;
				}	
			}
		}
		// When no client has the app installed, the app's own VERSION_NO string is returned
		// unchanged. Otherwise Float.toString is used, so 3 becomes "3.0".
		return lowestVersionNo == null ? installedApplicationRow.getString("VERSION_NO") : lowestVersionNo.toString();
	}

}
