/*
 * Application-level cleanup for one scope and application, implementing AppCQLCleanupApi. Form
 * cleanup finds the application's form ids through a chain of layout joins and hands each one to a
 * new FormCQLCleanupApiImpl. Push notification cleanup pages through the logs of each accepted
 * profile-shared user 200 at a time and deletes both metadata and user log entries. User cleanup
 * removes the application from accepted users by ZUID and from invited users by email, across both
 * sharing associations. The public methods share only the two ids and can be called separately.
 */
package com.zoho.creator.dmo.cassandra;

import com.adventnet.appcreator.applogs.AppLogsApi;
import com.adventnet.appcreator.applogs.impl.AppLogsApiImpl;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationMetaCql;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationUserLogs;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationUserLogsCql;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.User_Applications;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class AppCQLCleanupApiImpl implements AppCQLCleanupApi {

	/**
	 * Fixed for the instance; every query and delete below is limited to this application.
	 */
	private Long scopeId;
	private Long appId;
	
	public AppCQLCleanupApiImpl(Long scopeId, Long appId) {
		this.scopeId = scopeId;
		this.appId = appId;
	}

	/**
	 * Runs the form-level cleanup for each id from getFormIds, in query order; an exception from
	 * one form stops the rest.
	 */
	@Override
	public void doFormsCleanup() throws Exception {
		List<Long> formIds = getFormIds(appId);
		for(Long formId : formIds) {
			FormCQLCleanupApi formCQLCleanupApi = new FormCQLCleanupApiImpl(scopeId, formId);
			formCQLCleanupApi.doCleanup();
		}
	}

	/**
	 * Only users from getAcceptedProfileSharedUsers are scanned, so logs of users found only
	 * through User_Applications are not paged here.
	 */
	@Override
	public void cleanPushNotifications() throws Exception {
		Long zuid;
		List<PushNotificationUserLogs> pushNotificationUserLogsList;
		Set<Long> appInvitedUsers = getAcceptedProfileSharedUsers();
		// Page size; a page shorter than this is treated as the last one.
		int limit = 200;
		Iterator<Long> appInvitedUsersIterator = appInvitedUsers.iterator();
		while(appInvitedUsersIterator.hasNext() == true) {
			zuid = appInvitedUsersIterator.next();
			// The first read for each user passes -1 for both bounds; later pages pass the time of
			// the last deleted entry as the start.
			Long lastTime = -1L;
			Long startTime = -1L;
			Long endTime = -1L;
			// page through the user's notifications, continuing after the last deleted one
			do {
				// With 450 entries the reads return 200, 200 and 50, ending after the third; with
				// exactly 400 a third read returns 0 and the loop ends.
				pushNotificationUserLogsList = PushNotificationUserLogsCql.read(zuid, appId, startTime, endTime, limit);
				// An empty batch returns null, but the size check then ends the loop, so a null
				// start time is never passed to read.
				lastTime = deletePushNotifications(pushNotificationUserLogsList);
				startTime = lastTime;
			} while(pushNotificationUserLogsList.size() == limit );
		}
	}
	
	/**
	 * Delegates to the AppLogsApi singleton with both the scope and application ids.
	 */
	@Override
	public void cleanApplicationLogs() throws Exception {
		AppLogsApi appLogsApi = AppLogsApiImpl.getInstance();
		appLogsApi.deleteAppLogs(scopeId, appId);
	}
	
	/**
	 * Runs four passes in order: accepted users by ZUID from the sharing tab (User_Applications),
	 * then from profile sharing (MyAppUsers), then invited users by email from the same two
	 * sources. A user found in both sources is removed once for each; any exception ends the
	 * remaining passes.
	 */
	@Override
	public void cleanApplicationUsers() throws Exception {
		Long zuId;
		String emailId;
		SharedApplicationsApi sharedApplicationsApi;
		
		Set<Long> acceptedSharedAppUsers = getAcceptedSharedTabUsers();
		Iterator<Long> acceptedSharedAppUsersIterator = acceptedSharedAppUsers.iterator();
		while(acceptedSharedAppUsersIterator.hasNext() == true) {
			zuId = acceptedSharedAppUsersIterator.next();
			sharedApplicationsApi = SharedApplicationsApi.getInstance();
			sharedApplicationsApi.removeApplicationForZohoUser(zuId, appId);
		}
		
		Set<Long> acceptedProfileSharedAppUsers = getAcceptedProfileSharedUsers();
		Iterator<Long> acceptedProfileSharedAppUsersIterator = acceptedProfileSharedAppUsers.iterator();
		while(acceptedProfileSharedAppUsersIterator.hasNext() == true) {
			zuId = acceptedProfileSharedAppUsersIterator.next();
			sharedApplicationsApi = SharedApplicationsApi.getInstance();
			sharedApplicationsApi.removeApplicationForZohoUser(zuId, appId);
		}
		
		Set<String> invitedAppSharedTabUsers = getInvitedAppSharedTabUsers();
		Iterator<String> invitedAppSharedTabUsersIterator = invitedAppSharedTabUsers.iterator();
		while(invitedAppSharedTabUsersIterator.hasNext() == true) {
			emailId = invitedAppSharedTabUsersIterator.next();
			sharedApplicationsApi = SharedApplicationsApi.getInstance();
			sharedApplicationsApi.removeApplicationForNonZohoUser(emailId, appId);
		}

		Set<String> invitedAppProfileSharedUsers = getInvitedAppProfileSharedUsers();
		Iterator<String> invitedAppProfileSharedUsersIterator = invitedAppProfileSharedUsers.iterator();
		while(invitedAppProfileSharedUsersIterator.hasNext() == true) {
			emailId = invitedAppProfileSharedUsersIterator.next();
			sharedApplicationsApi = SharedApplicationsApi.getInstance();
			sharedApplicationsApi.removeApplicationForNonZohoUser(emailId, appId);
		}
	}
	
	/**
	 * Declares no checked exceptions, unlike the other cleanup methods.
	 */
	@Override
	public void cleanApplicationDetails() {
		ApplicationDetailsApi applicationDetailsApi = new ApplicationDetailsApi(appId);
		applicationDetailsApi.deleteApplication();
	}
	
	/**
	 * For each entry in order, deletes its metadata by notification id and then its user log rows,
	 * and returns the last entry's time so the caller can start the next page there; returns null
	 * for an empty list. The user log delete uses the entry's own login user id, not the ZUID the
	 * caller is iterating.
	 */
	private Long deletePushNotifications(List<PushNotificationUserLogs> pushNotificationUserLogsList) throws Exception {
		PushNotificationUserLogs pushNotificationUserLogs;
		Long lastNotificationTime = null;
		for(int i = 0; i < pushNotificationUserLogsList.size(); i++) {
			pushNotificationUserLogs = pushNotificationUserLogsList.get(i);
			lastNotificationTime = pushNotificationUserLogs.getTime();
			java.util.UUID notificationId = pushNotificationUserLogs.getNotificationId();
			PushNotificationMetaCql.deletePushNotificationMeta(notificationId);
			deletePushNotificationUserLogs(pushNotificationUserLogs.getLoginUserId(), appId, lastNotificationTime);
		}
		return lastNotificationTime;
	}
	
	/**
	 * Deletes the entry for the same user and time twice: once with app id -1 and once with the
	 * real application id.
	 */
	private void deletePushNotificationUserLogs(Long zuid, Long appId, Long time) throws Exception {
		Long ignoreAppId = -1L;
		PushNotificationUserLogsCql.deletePushNotification(zuid, ignoreAppId, time);
		PushNotificationUserLogsCql.deletePushNotification(zuid, appId, time);
	}
	
	/**
	 * Joins MyUsers to MyAppUsers, keeps rows for this application whose CONFIRMATION_STATUS is
	 * ACCEPTED, and gathers their ZUIDs into a set, so repeated rows collapse to one.
	 * Try-with-resources closes the dataset even when reading fails.
	 */
	private Set<Long> getAcceptedProfileSharedUsers() throws ZCLSQLException {
		Long zuid;
		Set<Long> zuids = new HashSet<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers","ZUID"));
		selectQuery.addJoin(MyAppUsers.getUserIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED", 0)));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while(zcDataSet.next() == true) {
				zuid = (Long)zcDataSet.getValue("ZUID");
				zuids.add(zuid);
			}
		}
		return zuids;		
	}

	/**
	 * Same join as getAcceptedProfileSharedUsers, but selects EMAIL_ID for users still at INVITED
	 * status.
	 */
	private Set<String> getInvitedAppProfileSharedUsers() throws ZCLSQLException {
		String email;
		Set<String> emails = new HashSet<String>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		selectQuery.addJoin(MyAppUsers.getUserIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0)));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while(zcDataSet.next() == true) {
				email = (String)zcDataSet.getValue("EMAIL_ID");
				emails.add(email);
			}
		}
		return emails;
	}

	/**
	 * Same as the accepted profile query, but joins through User_Applications instead of
	 * MyAppUsers.
	 */
	private Set<Long> getAcceptedSharedTabUsers() throws ZCLSQLException {
		Long zuid;
		Set<Long> zuids = new HashSet<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers","ZUID"));
		selectQuery.addJoin(User_Applications.getUserIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED", 0)));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while(zcDataSet.next() == true) {
				zuid = (Long)zcDataSet.getValue("ZUID");
				zuids.add(zuid);
			}
		}
		return zuids;
	}
	
	/**
	 * User_Applications counterpart of getInvitedAppProfileSharedUsers, returning emails of
	 * INVITED users.
	 */
	private Set<String> getInvitedAppSharedTabUsers() throws ZCLSQLException {
		String email;
		Set<String> emails = new HashSet<String>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		selectQuery.addJoin(User_Applications.getUserIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0)));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while(zcDataSet.next() == true) {
				email = (String)zcDataSet.getValue("EMAIL_ID");
				emails.add(email);
			}
		}
		return emails;
	}

	/**
	 * Walks WebApplication to Layout to Tab_Layout to Application_Page to Page_Component to Form,
	 * matching Page_Component.PAGE_COMPONENT_ID to Form.FORM_ID, and returns the FORM_IDs for the
	 * given application. The list is not de-duplicated, so a form id returned more than once is
	 * cleaned more than once.
	 */
	private List<Long> getFormIds(Long appId) throws ZCLSQLException {
		Long formId;
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);	
		Join join = new Join("WebApplication", "Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2);
		selectQuery.addJoin(join);	
		join=new Join("Layout","Tab_Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2);
		selectQuery.addJoin(join);	
		join = new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2);
		selectQuery.addJoin(join);	
		join = new Join("Application_Page", "Page_Component",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2);
		selectQuery.addJoin(join);
		join = new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2);
		selectQuery.addJoin(join);	
		selectQuery.addSelectColumn(new Column("Form","FORM_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), appId, 0));
		List<Long> formIds = new ArrayList<Long>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while(zcDataSet.next() == true) {
				formId = (Long)zcDataSet.getValue("FORM_ID");
				formIds.add(formId);
			}
		}
		return formIds;
	}
}
