/*
 * Clears the data tied to one application within a scope: forms, push notifications, application
 * logs, sharing entries and application details. doFormsCleanup finds the app's forms through a
 * chain of layout and page joins and runs a per-form cleanup for each. cleanPushNotifications
 * pages through each accepted profile-shared user's notification logs. cleanApplicationUsers
 * removes the app for users found by four sharing queries. The scope id and app id set in the
 * constructor are the only state, and every method shares them.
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
import java.util.List;
import java.util.Set;

class AppCQLCleanupApiImpl implements AppCQLCleanupApi {

	private Long scopeId;
	private Long appId;

	public AppCQLCleanupApiImpl(Long scopeId, Long appId) {
		this.scopeId = scopeId;
		this.appId = appId;
	}

	@Override
	public void doFormsCleanup() throws Exception{
		// The appId field is passed to getFormIds, whose parameter of the same name shadows it;
		// each form gets its own FormCQLCleanupApiImpl with the shared scope id.
		for (Long formId : getFormIds(appId)) {
			FormCQLCleanupApi formCQLCleanupApi = new FormCQLCleanupApiImpl(scopeId,formId);
			formCQLCleanupApi.doCleanup();
		}
	}

	@Override
	public void cleanPushNotifications() throws Exception{
		// Reads pages of up to 200 logs per user. Both bounds start at -1, and after each page
		// startTime becomes the time of that page's last notification. The loop repeats only while
		// a page comes back full: if reads return 200, 200 and then 50 rows, three reads happen
		// and the loop stops. A user whose first page is empty stops after one read.
		int limit = 200;
		for (Long zuid : getAcceptedProfileSharedUsers()) {
			// Bounds are reset for every user, so paging state never carries from one user to the
			// next.
			Long startTime = -1L;
			Long endTime = -1L;
			List<PushNotificationUserLogs> notifications;
			do {
				notifications = PushNotificationUserLogsCql.read(zuid, appId, startTime, endTime, limit);
				startTime = deletePushNotifications(notifications);
			} while (notifications.size() == limit);
		}
	}

	@Override
	public void cleanApplicationLogs() throws Exception {
		AppLogsApi appLogsApi = AppLogsApiImpl.getInstance();
		appLogsApi.deleteAppLogs(scopeId,appId);
	}

	@Override
	public void cleanApplicationUsers() throws Exception {
		// Makes four passes. Accepted users found through the shared-tab join and through the
		// profile join are removed by ZUID; invited ones are removed by email. Each set drops
		// duplicates only within its own query, so a user found by both joins is removed twice.
		for (Long zuid : getAcceptedSharedTabUsers()) {
			SharedApplicationsApi.getInstance().removeApplicationForZohoUser(zuid, appId);
		}
		for (Long zuid : getAcceptedProfileSharedUsers()) {
			SharedApplicationsApi.getInstance().removeApplicationForZohoUser(zuid, appId);
		}
		for (String email : getInvitedAppSharedTabUsers()) {
			SharedApplicationsApi.getInstance().removeApplicationForNonZohoUser(email, appId);
		}
		for (String email : getInvitedAppProfileSharedUsers()) {
			SharedApplicationsApi.getInstance().removeApplicationForNonZohoUser(email, appId);
		}
	}

	@Override
	public void cleanApplicationDetails() {
		ApplicationDetailsApi applicationDetailsApi = new ApplicationDetailsApi(appId);
		applicationDetailsApi.deleteApplication();
	}

	private Long deletePushNotifications(List<PushNotificationUserLogs> notifications) throws Exception {
		// Returns the time of the last notification in list order, or null for an empty list; the
		// caller uses that value as its next startTime.
		Long lastNotificationTime = null;
		for (PushNotificationUserLogs notification : notifications) {
			lastNotificationTime = notification.getTime();
			PushNotificationMetaCql.deletePushNotificationMeta(notification.getNotificationId());
			// Logs are deleted under the notification's own login user id, not under the zuid the
			// caller looped on.
			deletePushNotificationUserLogs(notification.getLoginUserId(), appId, lastNotificationTime);
		}
		return lastNotificationTime;
	}

	private void deletePushNotificationUserLogs(Long zuid, Long appId, Long time) throws Exception {
		// Each notification time is deleted under app id -1 as well as under the real app id.
		Long ignoreAppId = -1L;
		PushNotificationUserLogsCql.deletePushNotification(zuid, ignoreAppId, time);
		PushNotificationUserLogsCql.deletePushNotification(zuid, appId, time);
	}

	/**
	 * All four sharing queries have one shape. They join MyUsers to MyAppUsers or
	 * User_Applications, filter by this app's id and a CONFIRMATION_STATUS of ACCEPTED or INVITED,
	 * and return ZUIDs or email ids. Collecting into a HashSet drops rows repeated by the join.
	 */
	private Set<Long> getAcceptedProfileSharedUsers() throws ZCLSQLException {
		Set<Long> zuids = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		selectQuery.addJoin(MyAppUsers.getUserIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED",0)));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(zcDataSet.next()) {
				Long zuid=(Long)zcDataSet.getValue("ZUID");
				zuids.add(zuid);
			}
		}
		return zuids;
	}

	private Set<String> getInvitedAppProfileSharedUsers() throws ZCLSQLException {
		Set<String> emails = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addJoin(MyAppUsers.getUserIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED",0)));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(zcDataSet.next()) {
				String email=(String)zcDataSet.getValue("EMAIL_ID");
				emails.add(email);
			}
		}
		return emails;
	}

	private Set<Long> getAcceptedSharedTabUsers() throws ZCLSQLException {
		Set<Long> zuids = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		selectQuery.addJoin(User_Applications.getUserIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED",0)));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(zcDataSet.next()) {
				Long zuid=(Long)zcDataSet.getValue("ZUID");
				zuids.add(zuid);
			}
		}
		return zuids;
	}

	private Set<String> getInvitedAppSharedTabUsers() throws ZCLSQLException {
		Set<String> emails = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addJoin(User_Applications.getUserIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED",0)));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
		while(zcDataSet.next()) {
			String email=(String)zcDataSet.getValue("EMAIL_ID");
			emails.add(email);
		}
	}
		return emails;
	}

	private List<Long> getFormIds(Long appId) throws ZCLSQLException {
		Table table =new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		// The joins walk from WebApplication to Layout, Tab_Layout, Application_Page and
		// Page_Component by layout and page ids. The last join matches
		// Page_Component.PAGE_COMPONENT_ID to Form.FORM_ID, so each returned form id equals a page
		// component id.
		Join join=new Join("WebApplication", "Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2);
		selectQuery.addJoin(join);
		join=new Join("Layout", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2);
		selectQuery.addJoin(join);
		join=new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2);
		selectQuery.addJoin(join);
		join=new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2);
		selectQuery.addJoin(join);
		join=new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 2);
		selectQuery.addJoin(join);
		selectQuery.addSelectColumn(new Column("Form","FORM_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID") ,appId, 0));
		List<Long> formIds = new ArrayList<>();
		try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				Long formId=(Long)zcDataSet.getValue("FORM_ID");
				formIds.add(formId);
			}
		}
		return formIds;
	}
}
