/*
 * Serves one page of backup logs for the current account, along with the state the client needs to
 * move between pages. fetchAll reads the paging parameters from the current request and works out
 * the caller's access from their admin roles. It then fetches logs through BackupRestoreLogsApi,
 * converts each one with convertToResourceJson, and attaches the paging markers and the display
 * time zone as custom properties. The client keeps startLogTimeValue as a stack of first-entry
 * times for the pages it has seen, and sends lastLogTimeValue as the end of the current page. Any
 * exception is logged and reported as a general error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreLogsFetchParams;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class BackupLogsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(BackupLogsResource.class.getName());
	/**
	 * One fetch API instance is held per handler object and used for every fetch.
	 */
	BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
	{
		List<ResourceObject> resourceObjectList = new ArrayList<>();
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			String adminZuid = Long.toString(SpaceUtil.getAdminZuidForSpaceId(spaceId).longValue());
			String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(adminZuid);
			String dispTimeZone = DateTimeUtil.getDisplayTimeZone(toTimeZone);
			DateFormat accountDateFormat = getAccountDateFormat();
			
			Long lastLogTime = null;
			List<BackupRestoreLog> backupLogsList = null;
			
			// When the parameter is absent this is an empty stack, which means the client is on
			// the first page.
			JSONArray startLogTimeValue = SecurityUtil.getCurrentRequest().getParameter("startLogTimeValue") != null ? new JSONArray(SecurityUtil.getCurrentRequest().getParameter("startLogTimeValue")) : new JSONArray();
			// A missing end time becomes 0, which is the value a first-page request sends.
			Long lastLogTimeValue = SecurityUtil.getCurrentRequest().getParameter("lastLogTimeValue") != null ? Long.parseLong(SecurityUtil.getCurrentRequest().getParameter("lastLogTimeValue").toString()) : 0L;
			String pageNavigation = SecurityUtil.getCurrentRequest().getParameter("pageNavigation") != null ? SecurityUtil.getCurrentRequest().getParameter("pageNavigation").toString() : null;
			BackupRestoreLogsFetchParams params = BackupRestoreLogsFetchParams.newInstance();
			
			boolean isAdminOrSuperAdmin;
			MetaManagerBeanImpl.getInstance();
			params = params.currPageEndTime(lastLogTimeValue)
								   .direction(pageNavigation);
			ZCAccountUsers zcaccountUsers = ZCAccountUsers.getInstance();
			Long userId = zcaccountUsers.getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
			// Super admins and account administrators see all logs, so no app filter is applied
			// for them.
			isAdminOrSuperAdmin = zcaccountUsers.isSuperAdmin(userId) || zcaccountUsers.isAccountAdministrator(userId);
			// For other users, the apps they administer limit which logs they can see; an admin
			// gets an empty list, which later skips the filter.
			List<Long> appAdminAppIds = !isAdminOrSuperAdmin ? ApplicationAdminProcessorImpl.getInstance().getApplicationAdminAppIds(userId) : new ArrayList<Long>();
			// A user who is neither kind of admin nor admin of any app gets an empty page instead
			// of a fetch.
			boolean hasLogAccess = isAdminOrSuperAdmin || (appAdminAppIds != null && !appAdminAppIds.isEmpty());
			
			if(appAdminAppIds != null && appAdminAppIds.size() > 0){
				params = params.appIdsFilter(appAdminAppIds);
			}
			if(pageNavigation != null && !pageNavigation.equalsIgnoreCase("next")){
				if (pageNavigation.equalsIgnoreCase("prev")) {
					List<Long> timeList = BackupUtil.getListFromJSON(startLogTimeValue);
					// Going back pops the newest start time and uses it as the previous page's
					// start. For example, a stack of [t1,t2,t3] fetches from t3, and [t1,t2] is
					// returned as the new stack.
					params = params.prevPageStartTime(timeList.remove(timeList.size() - 1));
					backupLogsList = hasLogAccess ? backupRestoreLogs.getBackupLogs(params) : new ArrayList<BackupRestoreLog>();
					startLogTimeValue = new JSONArray(timeList);
				}
			}
			else {
				// Forward or first-page requests use start time 0 and rely on currPageEndTime
				// alone.
				params = params.prevPageStartTime(0L);
				backupLogsList = hasLogAccess ? backupRestoreLogs.getBackupLogs(params) : new ArrayList<BackupRestoreLog>();
			}
			
			// An eleventh entry only signals that a next page exists; it is not shown
			Object nextAvailable = backupLogsList.size() > 10 ?  backupLogsList.remove(10) :  false;
			// nextAvailable is either the removed log entry or Boolean false, so comparing it with
			// false tells the two cases apart.
			boolean isNextAvailable = !(nextAvailable.equals(false));
			// Previous is available only while a start time remains on the stack after any pop.
			boolean isPrevAvailable = startLogTimeValue.length() != 0;
			for(BackupRestoreLog backupRestoreLog : backupLogsList)
			{
				BackupRestoreUtil.updateLogMessage(backupRestoreLog);
				resourceObjectList.add(convertToResourceJson(backupRestoreLog,accountDateFormat));
			}
			// Copying leaves startLogTimeValue as returned, while the copy gets this page's first
			// time pushed on. For example, [t1] plus a first entry at t5 gives [t1,t5] for the
			// next request.
			JSONArray nextStartLogTimeValue = new JSONArray(startLogTimeValue.toString());
			
			boolean isEmptyBackupLogs = backupLogsList.isEmpty();
			if(!isEmptyBackupLogs){
				nextStartLogTimeValue.put(backupLogsList.get(0).getExecTime());
				// The time of the last shown entry is what the client sends back as
				// lastLogTimeValue. It stays null when the page is empty.
				lastLogTime = backupLogsList.get(backupLogsList.size()-1).getExecTime();
			}
			uri.getRESTRepresentation().addCustomProperty("nextStartLogTimeValue", nextStartLogTimeValue);
			uri.getRESTRepresentation().addCustomProperty("dispTimeZone", dispTimeZone);
			uri.getRESTRepresentation().addCustomProperty("isEmptyBackupLogs", isEmptyBackupLogs);
			uri.getRESTRepresentation().addCustomProperty("isNextAvailable", isNextAvailable);
			uri.getRESTRepresentation().addCustomProperty("isPrevAvailable", isPrevAvailable);
			uri.getRESTRepresentation().addCustomProperty("lastLogTimeValue",lastLogTime);
			uri.getRESTRepresentation().addCustomProperty("startLogTimeValue", startLogTimeValue);
			
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception in showing Backup Logs : ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
		return resourceObjectList;
	}
	
	/**
	 * Builds the JSON for one log row, formatting its execution time with the account formatter.
	 */
	private ResourceObject convertToResourceJson(BackupRestoreLog backupLog ,DateFormat accountDateFormat)
		throws Exception 
	{
		JSONObject backupLogsResourceJson = new JSONObject();
		backupLogsResourceJson.put("appName", backupLog.getAppDispName());
		backupLogsResourceJson.put("backupLogTime", accountDateFormat.format(backupLog.getExecTime()));
		backupLogsResourceJson.put("message", backupLog.getMessage());
		backupLogsResourceJson.put("status", backupLog.getStatus().getValue());
		backupLogsResourceJson.put("statusCode", backupLog.getStatusCode());
		ResourceObject resourceObject = new DefaultResourceObject(backupLogsResourceJson);
		return resourceObject;
	}

	/**
	 * Creates a formatter in the IAM time zone of the space's admin; fetchAll looks up the same
	 * zone separately to get its display name.
	 */
	private DateFormat getAccountDateFormat() throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		String adminZuid = Long.toString(SpaceUtil.getAdminZuidForSpaceId(spaceId).longValue());
		String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(adminZuid);
		
		// The pattern gives day, abbreviated month, four-digit year and 24-hour time; a new
		// instance is made on each call.
		DateFormat accountDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
		accountDateFormat.setTimeZone(TimeZone.getTimeZone(toTimeZone));
		return accountDateFormat;
	}
	
}
