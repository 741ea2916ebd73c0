/*
 * Reports the end of an installation run against a Stage 2 target, using the shared state and
 * notifiers of LoggingEngine. Only sendFinalNotification, closeEngineWithSuccess and
 * prepareInitialMailValues do work; the lock, initial, schedule and file-clearing hooks are empty.
 * Unlike the service engine, it sends no WMS messages and writes no summary files. Success and
 * halfway runs update the database and mail. Failure is passed to the shared failureFinalNotify.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.installation.Stage2Target;

import freemarker.template.DefaultObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Stage2LoggingEngine extends LoggingEngine {

	private static final Logger LOGGER = Logger.getLogger(Stage2LoggingEngine.class.getName());

	Stage2LoggingEngine(String scopeName, Stage2Target targetHost, ADLMLogGrid datagrid, ADLMLogNotifierConfig config, Operation operation) {
		super(scopeName, targetHost, datagrid, config, operation);
	}

	/**
	 * The grid is built from the target host alone, without the scope name that the service engine
	 * passes.
	 */
	static Stage2LoggingEngine getInstance(Stage2Target targetHost, ADLMLogGridConfig gridConfig, ADLMLogNotifierConfig config, Operation operation) throws Exception {
		ADLMLogGrid datagrid = ADLMLogGrid.getInstance(targetHost, gridConfig, operation);
		Stage2LoggingEngine toRet = new Stage2LoggingEngine(config.getScopeName(), targetHost, datagrid, config, operation);
		return toRet;
	}

	@Override
	void lock() {
	}

	@Override
	void releaseLocks(Map<Long, Map<String, Object>> appsMap) {
	}

	@Override
	void sendInitialNotification(boolean clearOldZFSEntries) {
	}


	@Override
	void sendFinalNotification() {
		LOGGER.log(Level.SEVERE, "sendFinalNotification :: STARTS");
		long startTime = System.currentTimeMillis();
		// Pending buffered entries are discarded before the final status is reported.
		bufferedQueue.clear();
		if (status.equals(ADLMLoggingEngineStatus.SUCCESS)) {
			Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
			// Success goes to the database, then mail, then timing; releaseLocks comes last but is
			// empty here.
			dbNotifier.onFinalSuccessUpdate(appsMap);
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(false));
			eventTimeLogger.onSuccessUpdate();
			releaseLocks(appsMap);
		} else if (status.equals(ADLMLoggingEngineStatus.HALFWAY)) {
			Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
			// Passes null for the file path because this engine writes no summary file.
			dbNotifier.onHalfWaySuccessUpdate(appsMap, null);
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(true));
			eventTimeLogger.onSuccessAndMigrationUpdate();
			// Filtering out non-PUBLISHED apps only narrows the map given to releaseLocks, which
			// does nothing here; the database and mail calls above already ran with the full map.
			for (Iterator<Map.Entry<Long, Map<String, Object>>> iterator = appsMap.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<Long, Map<String, Object>> entry = iterator.next();
				ProgressInfo progressInfo = ProgressInfo.getProgressInfo((Integer) entry.getValue().get("progress_code"));
				if (!progressInfo.equals(ProgressInfo.PUBLISHED)) {
					iterator.remove();
				}
			}
			releaseLocks(appsMap);
		} else if (status.equals(ADLMLoggingEngineStatus.FAILURE)) {
			Map<Long, Map<String, Object>> appsMap = datagrid.getFinalFailureStatus();
			// Failure reporting goes to LoggingEngine's failureFinalNotify with the final failure
			// status and the failure mail values. There is no DEV_CREATION special case here.
			failureFinalNotify(appsMap, null, null, false, prepareFailureMailValues());
			eventTimeLogger.onfinalFailureUpdate();
		}
		LOGGER.log(Level.SEVERE, "sendFinalNotification :: ENDS :: {0} ms", (System.currentTimeMillis() - startTime));
	}

	@Override
	void sendScheduleNotification() {
	}

	@Override
	void sendScheduleCancelNotification() {
	}

	@Override
	void closeEngineWithSuccess() throws ADLMDBNotifierException {
		// No environment id is passed, and the installation source is recorded as ADLM.
		dbNotifier.onSuccessClose(scopeName, null, datagrid.getAllPackgeData(), EnvironmentUtil.InstallationSource.ADLM, datagrid.getTargetAppIdVsDevAppId(), datagrid.getFinalSuccessStatus());
	}

	@Override
	public void clearFilesFromFS() {
	}

	@Override
	HashMap<String, Object> prepareInitialMailValues() {
		Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
		HashMap<String, Object> toRet = new HashMap<>();
		// Same values as the service engine except ENV_NAME. An exception inside the try leaves
		// only the keys set before it.
		toRet.put("ENV_NAME", "Stage 2");
		toRet.put("SCOPE_NAME", scopeName);
		try {
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(scopeName);
			toRet.put("MAIL_ID", zcBean.getSuperAdminEmail());
			CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminEmail());
			Date date = new Date(initiatedMillis.longValue());
			SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
			df.setTimeZone(TimeZone.getTimeZone(superAdminUserObj.getTimezone()));
			toRet.put("INITIATED_TIME", df.format(date));
			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(initiatedByZUID);
			toRet.put("INITIATED_BY", userObj.getPrimaryEmail());
			toRet.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
			toRet.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
			toRet.put("ZC_LOCALE", locale);
			toRet.put("SCOPE_NAME_DISP", superAdminUserObj.getDisplayName());
			toRet.put("ENV_PAGE_URL", EnvironmentUtil.getEnvironmentsPageFullUrl(this.scopeName));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error While loading the Template initial values", ex);
		}
		return toRet;
	}
}
