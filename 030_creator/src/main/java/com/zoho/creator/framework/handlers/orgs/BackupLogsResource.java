/*
 * Serves a paged list of backup and restore logs for the current space, ten per page, with times
 * shown in the time zone of the space's admin. fetchAll reads the paging cursors from the request
 * and asks BackupRestoreLogsApi for one page plus one extra row. It rewrites some restore messages
 * and converts each log through convertToResourceJson, using the formatter from
 * getAccountDateFormat. The cursors for the following call go back as custom properties on the
 * representation, so the client must echo them on its next request.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BackupLogsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(BackupLogsResource.class.getName());
	/**
	 * Obtained once per handler instance from the API's getInstance; everything else fetchAll uses
	 * lives in locals.
	 */
	BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			// The space admin's time zone sets the displayed zone name and, through
			// getAccountDateFormat, the formatting of each log time.
			String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(
					Long.toString(SpaceUtil.getAdminZuidForSpaceId(spaceId)));
			String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
			DateFormat accountDateFormat = getAccountDateFormat();
			Long lastLogTime = null;
			List<BackupRestoreLog> backupLogsList = null;
			// startLogTimeValue is a stack holding the first execution time of each page already
			// passed. lastLogTimeValue is the execution time of the last log on the current page
			// and defaults to 0 when absent. Both come from the custom properties this method
			// returned on the previous call.
			JSONArray startLogTimeValue = SecurityUtil.getCurrentRequest().getParameter("startLogTimeValue") != null
					? new JSONArray(SecurityUtil.getCurrentRequest().getParameter("startLogTimeValue"))
					: new JSONArray();
			Long lastLogTimeValue = SecurityUtil.getCurrentRequest().getParameter("lastLogTimeValue") != null
					? Long.parseLong(SecurityUtil.getCurrentRequest().getParameter("lastLogTimeValue").toString())
					: 0L;
			String pageNavigation = SecurityUtil.getCurrentRequest().getParameter("pageNavigation") != null
					? SecurityUtil.getCurrentRequest().getParameter("pageNavigation").toString()
					: null;
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

			// A missing pageNavigation is handled like next, so the first request reads from
			// cursor 0 with an empty stack.
			if (pageNavigation == null || pageNavigation.equalsIgnoreCase("next")) {
				backupLogsList = backupRestoreLogs.getBackupLogs(0L, lastLogTimeValue, pageNavigation, uri.isAsc());
			} else if (pageNavigation.equalsIgnoreCase("prev")) {
				// Going back pops the newest entry of the stack and passes it as the start time,
				// and the shortened stack is the one returned. For example, the stack [a, b]
				// queries from b and returns [a], so isPrevAvailable stays true, while the stack
				// [a] returns [] and turns it off.
				List<Long> timeList = BackupUtil.getListFromJSON(startLogTimeValue);
				backupLogsList = backupRestoreLogs.getBackupLogs(timeList.remove(timeList.size() - 1), lastLogTimeValue,
						pageNavigation, uri.isAsc());
				startLogTimeValue = new JSONArray(timeList);
			}
			// An eleventh log means a further page exists
			Object nextAvailable = backupLogsList.size() > 10 ? backupLogsList.remove(10) : false;
			// nextAvailable holds either the removed eleventh log or Boolean false, so comparing
			// it with false tells the two cases apart.
			boolean isNextAvailable = !nextAvailable.equals(false);
			boolean isPrevAvailable = startLogTimeValue.length() != 0;

			for (BackupRestoreLog backupLog : backupLogsList) {
				String descr = backupLog.getMessage();
				// For a Restore log with status code 2 whose message is only digits, the message
				// is read as an application id. It is replaced by that application's link name
				// when the application still exists; otherwise the id is kept.
				Boolean msgCheck = StringUtils.isNotBlank(descr) && descr.matches("[0-9]+")
						&& backupLog.getTaskName().equalsIgnoreCase("Restore")
						&& 2 == (backupLog.getStatusCode().intValue());
				if (msgCheck) {
					Long appId = Long.parseLong(descr);
					boolean isAppExist = BackupUtil.isApplicationExists(appId);
					if (isAppExist) {
						String appLinkName = mmb.getApplication(appId).getApplicationLinkName();
						backupLog.setMessage(appLinkName);
					}
				}
				Long execTime = backupLog.getExecTime();
				// After the loop this holds the execution time of the last log on the page, which
				// becomes the lastLogTimeValue cursor for the next request. It stays null when the
				// page is empty.
				lastLogTime = execTime;
				resourceObjectList.add(convertToResourceJson(backupLog, accountDateFormat));

			}

			// The copy pushes this page's first execution time onto the stack, so a client that
			// moves forward sends back a stack from which prev can return here. The unmodified
			// startLogTimeValue is sent alongside it.
			JSONArray nextStartLogTimeValue = new JSONArray(startLogTimeValue.toString());
			boolean isEmptyBackupLogs = backupLogsList == null || backupLogsList.isEmpty();
			if (!isEmptyBackupLogs) {
				nextStartLogTimeValue.put(backupLogsList.get(0).getExecTime());
			}
			uri.getRESTRepresentation().addCustomProperty("nextStartLogTimeValue", nextStartLogTimeValue);
			uri.getRESTRepresentation().addCustomProperty("dispTimeZone", dispTimeZone);
			uri.getRESTRepresentation().addCustomProperty("isEmptyBackupLogs", isEmptyBackupLogs);
			uri.getRESTRepresentation().addCustomProperty("isNextAvailable", isNextAvailable);
			uri.getRESTRepresentation().addCustomProperty("isPrevAvailable", isPrevAvailable);
			uri.getRESTRepresentation().addCustomProperty("lastLogTimeValue", lastLogTime);
			uri.getRESTRepresentation().addCustomProperty("startLogTimeValue", startLogTimeValue);
			return resourceObjectList;
		} catch (Exception e) {
			// Any failure, including a cursor parameter that does not parse, is logged and
			// reported only as a general error.
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception in showing Backup Logs : ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	private ResourceObject convertToResourceJson(BackupRestoreLog backupLog, DateFormat accountDateFormat)
			throws Exception {
		JSONObject backupLogsResourceJson = new JSONObject();
		backupLogsResourceJson.put("appName", backupLog.getAppDispName());
		// DateFormat.format accepts the Long execution time as epoch milliseconds.
		backupLogsResourceJson.put("backupLogTime", accountDateFormat.format(backupLog.getExecTime()));
		backupLogsResourceJson.put("message", backupLog.getMessage());
		backupLogsResourceJson.put("status", backupLog.getStatus().getValue());
		ResourceObject resourceObject = new DefaultResourceObject(backupLogsResourceJson);
		return resourceObject;
	}

	private DateFormat getAccountDateFormat() throws Exception {
		String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(
				Long.toString(SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId())));
		// The pattern gives day, abbreviated month name, four-digit year and 24-hour time. A new
		// instance is built per call because SimpleDateFormat is not thread-safe, and
		// TimeZone.getTimeZone falls back to GMT for an id it does not recognise.
		DateFormat accountDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
		accountDateFormat.setTimeZone(TimeZone.getTimeZone(toTimeZone));
		return accountDateFormat;
	}

}
