/*
 * Runs the logging-engine lifecycle for a Stage 2 installation target. getInstance builds the log
 * grid from the target and grid config before the engine, so the engine always starts with a grid.
 * The lock, release, initial, schedule, cancel and file-clearing hooks have empty bodies here, and
 * the work happens in sendFinalNotification, closeEngineWithSuccess and prepareInitialMailValues.
 * At the end, the engine's status picks which grid snapshot goes to the database notifier, the
 * mail notifier and the event-time logger.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.installation.Stage2Target;

import freemarker.template.DefaultObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Stage2LoggingEngine extends LoggingEngine {

	private static final Logger LOGGER = Logger.getLogger(Stage2LoggingEngine.class.getName());

	Stage2LoggingEngine(String scopeName, Stage2Target targetHost, ADLMLogGrid datagrid, ADLMLogNotifierConfig config,
			Operation operation) {
		super(scopeName, targetHost, datagrid, config, operation);
	}

	/**
	 * Any exception from building the grid propagates, so no engine is created; the scope name
	 * comes from the notifier config.
	 */
	static Stage2LoggingEngine getInstance(Stage2Target targetHost, ADLMLogGridConfig gridConfig, ADLMLogNotifierConfig config,
			Operation operation) throws Exception {

		ADLMLogGrid datagrid = ADLMLogGrid.getInstance(targetHost, gridConfig, operation);
		return new Stage2LoggingEngine(config.getScopeName(), targetHost, datagrid, config, operation);
	}

	@Override
	void lock() {

	}

	@Override
	void releaseLocks(Set<Long> liveModeLockedAppIds) {

	}

	@Override
	void sendInitialNotification(boolean clearOldZFSEntries) {

	}

	@Override
	void sendFinalNotification() {
		LOGGER.log(Level.SEVERE, "sendFinalNotification :: STARTS");
		long startTime = System.currentTimeMillis();
		// Pending buffered entries are dropped before any final update goes out.
		bufferedQueue.clear();
		// Only SUCCESS, HALFWAY and FAILURE send anything; any other status sends nothing, though
		// the timing line is still logged.
		if (status.equals(ADLMLoggingEngineStatus.SUCCESS)) {
			Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
			dbNotifier.onFinalSuccessUpdate(appsMap);
			// The false flag marks a full success; the HALFWAY branch passes true to the same mail
			// builder.
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(false));
			eventTimeLogger.onSuccessUpdate();
			// On full success, every app in the final success map is passed on for lock release.
			releaseLocks(appsMap.keySet());
		} else if (status.equals(ADLMLoggingEngineStatus.HALFWAY)) {
			Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
			dbNotifier.onHalfWaySuccessUpdate(appsMap, null);
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(true));
			eventTimeLogger.onSuccessAndMigrationUpdate();
			// In the halfway case only apps whose progress_code maps to PUBLISHED are released;
			// with two apps where one is published, the set holds one ID. The progress_code value
			// must be stored as an Integer, or the cast throws.
			Set<Long> appIDs = new HashSet<Long>();
			for (Map.Entry<Long, Map<String, Object>> entry : appsMap.entrySet()) {
				EnvironmentUtil.ProgressInfo progressInfo = EnvironmentUtil.ProgressInfo.getProgressInfo((Integer) entry.getValue().get("progress_code"));
				if (progressInfo.equals(EnvironmentUtil.ProgressInfo.PUBLISHED)) {
					appIDs.add(entry.getKey());
				}
			}
			releaseLocks(appIDs);
		} else if (status.equals(ADLMLoggingEngineStatus.FAILURE)) {
			Map<Long, Map<String, Object>> appsMap = datagrid.getFinalFailureStatus();
			// Failure uses the grid's failure snapshot and the failure mail values rather than the
			// success ones.
			failureFinalNotify(appsMap, null, null, false, prepareFailureMailValues());
			eventTimeLogger.onfinalFailureUpdate();
		}
		LOGGER.log(Level.SEVERE, "sendFinalNotification :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
	}

	@Override
	void sendScheduleNotification() {

	}

	@Override
	void sendScheduleCancelNotification() {

	}

	@Override
	void closeEngineWithSuccess() throws ADLMDBNotifierException {
		// Passes the scope, all package data, the target-to-development app ID map and the final
		// success status with ADLM as the source; a notifier failure propagates to the caller.
		dbNotifier.onSuccessClose(scopeName, null, datagrid.getAllPackgeData(), EnvironmentUtil.InstallationSource.ADLM,
				datagrid.getTargetAppIdVsDevAppId(), datagrid.getFinalSuccessStatus());
	}

	@Override
	public void clearFilesFromFS() {

	}

	@Override
	HashMap<String, Object> prepareInitialMailValues() {
		// The locale is taken from the current request, outside the try block.
		Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
		HashMap<String, Object> toRet = new HashMap();
		toRet.put("ENV_NAME", "Stage 2");
		toRet.put("SCOPE_NAME", scopeName);
		// ENV_NAME and SCOPE_NAME are always set; if any lookup below fails, the error is logged
		// and the map returns with only the keys filled so far.
		try {
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(scopeName);
			toRet.put("MAIL_ID", zcBean.getSuperAdminEmail());
			CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminEmail());
			Date date = new Date(initiatedMillis);
			// The time prints as day, short month, year, 24-hour time and zone name, shown in the
			// super admin's time zone rather than the server's.
			SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
			df.setTimeZone(TimeZone.getTimeZone(superAdminUserObj.getTimezone()));
			toRet.put("INITIATED_TIME", df.format(date));

			// The initiator is looked up separately by ZUID and may differ from the super admin.
			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(initiatedByZUID);
			toRet.put("INITIATED_BY", userObj.getPrimaryEmail());
			toRet.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
			toRet.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
			toRet.put("ZC_LOCALE", locale);
			toRet.put("SCOPE_NAME_DISP", superAdminUserObj.getDisplayName());
			toRet.put("ENV_PAGE_URL", EnvironmentUtil.getEnvironmentsPageFullUrl(scopeName));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error While loading the Template initial values", ex);
		}
		return toRet;
	}

}
