/*
 * Deletes one application's stored data: its forms, its push notification logs, the links that
 * share it with users, and its application details. The scope id and application id are fixed at
 * construction and used by every method. Form cleanup finds the application's forms through a
 * chain of layout and page tables and hands each form to its own form-level cleanup object.
 * Notification cleanup reads each accepted user's logs in batches of 200 and deletes them batch by
 * batch. User cleanup removes the application for accepted users by user id and for invited users
 * by email.
 */
package com.zoho.creator.dmo.cassandra;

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

class AppCQLCleanupApiImpl implements AppCQLCleanupApi
{
	/**
	 * Not used by the queries here; it is only passed on to each form-level cleanup.
	 */
	private Long scopeId; //zid
	private Long appId;
	
	public AppCQLCleanupApiImpl(Long scopeId, Long appId)
	{
		this.scopeId = scopeId;
		this.appId = appId;
	}
	
	@Override
	public void doFormsCleanup() throws Exception
	{
		// Forms are cleaned one at a time, so an exception from one form stops the loop and leaves
		// the later forms untouched.
		for(Long formId : getFormIds(appId))
		{
			FormCQLCleanupApi formCQLCleanupApi = new FormCQLCleanupApiImpl(scopeId, formId);
			formCQLCleanupApi.doCleanup();
		}
	}
	
	@Override
	public void cleanPushNotifications() throws Exception
	{
		// A batch shorter than this means the user's logs are used up, and the do-while loop
		// stops.
		int limit = 200;
		
		for(Long zuid : getAcceptedProfileSharedUsers())
		{
			// Both bounds start at -1 for the first read. After each batch, startTime becomes the
			// time of the last deleted notification, so the next read continues from there.
			// endTime keeps -1 throughout.
			Long startTime = -1L;
			Long endTime = -1L;
			List<PushNotificationUserLogs> notifications;
			do
			{
				notifications = PushNotificationUserLogsCql.read(zuid, appId, startTime, endTime, limit);
				// An empty batch returns null here, but its size 0 also ends the loop, so null is
				// never passed to read. Example: if the reads return 200, 200 and 50 entries, the
				// third read ends the loop; with exactly 400 entries, a fourth read returns 0 and
				// ends it.
				startTime = deletePushNotifications(notifications);
				
			} while(notifications.size() == limit);
		}
	}
	
	@Override
	public void cleanApplicationLogs() throws Exception
	{
		//TO DO
	}

	@Override
	public void cleanApplicationUsers() throws Exception
	{
		// The four lookups are separate queries, so a user found by more than one of them gets the
		// removal call more than once.
		for(Long zuid : getAcceptedSharedTabUsers())
		{
			SharedApplicationsApi.getInstance().removeApplicationForZohoUser(zuid, appId);
		}
		for(Long zuid : getAcceptedProfileSharedUsers())
		{
			SharedApplicationsApi.getInstance().removeApplicationForZohoUser(zuid, appId);
		}
		for(String email : getInvitedAppSharedTabUsers())
		{
			SharedApplicationsApi.getInstance().removeApplicationForNonZohoUser(email, appId);
		}
		for(String email : getInvitedAppProfileSharedUsers())
		{
			SharedApplicationsApi.getInstance().removeApplicationForNonZohoUser(email, appId);
		}
	}

	@Override
	public void cleanApplicationDetails()
	{
		ApplicationDetailsApi applicationDetailsApi = new ApplicationDetailsApi(appId);
		applicationDetailsApi.deleteApplication();
	}
	
	/**
	 * Returns the time of the last entry in list order, or null for an empty list.
	 */
	private Long deletePushNotifications(List<PushNotificationUserLogs> notifications) throws Exception
	{
		Long lastNotificationTime = null;
		for(PushNotificationUserLogs notification : notifications)
		{
			lastNotificationTime = notification.getTime();
			PushNotificationMetaCql.deletePushNotificationMeta(notification.getNotificationId());
			// Uses the login user id stored on the notification rather than the zuid being looped
			// over in the caller.
			deletePushNotificationUserLogs(notification.getLoginUserId(), appId, lastNotificationTime);
		}
		return lastNotificationTime;
	}
	
	private void deletePushNotificationUserLogs(Long zuid, Long appId, Long time) throws Exception
	{
		// The log entry at this time is deleted under both the -1 application id and the real one.
		Long ignoreAppId = -1L;
		PushNotificationUserLogsCql.deletePushNotification(zuid, ignoreAppId, time);
		PushNotificationUserLogsCql.deletePushNotification(zuid, appId, time);
	}
	
	/**
	 * The filter groups as ((MyAppUsers or Application_Admins or Edit_Mode_User matches appId) and
	 * status ACCEPTED). The HashSet keeps one copy of a user who matches through several joined
	 * tables.
	 */
	private Set<Long> getAcceptedProfileSharedUsers() throws ZCLSQLException
	{
		Set<Long> zuids = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));

		selectQuery.addJoin(MyAppUsers.getUserIdJoin(2));
		selectQuery.addJoin(new Join("MyUsers", "Application_Admins", new String[] { "USER_ID" },new String[] { "USER_ID" }, 1));
		selectQuery.addJoin(new Join("MyUsers", "Edit_Mode_User", new String[] { "USER_ID" },new String[] { "USER_ID" }, 1));
		
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		criteria = criteria.or(ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), appId, 0));
		criteria = criteria.or(ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), appId, 0));
		
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED", 0));
		selectQuery.setCriteria(criteria);
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				Long zuid = (Long) zcDataSet.getValue("ZUID");
				zuids.add(zuid);
			}
		}

		return zuids;
	}
	
	/**
	 * Same joins and application filter as getAcceptedProfileSharedUsers, but it keeps INVITED
	 * users and collects email ids instead of ZUIDs.
	 */
	private Set<String> getInvitedAppProfileSharedUsers() throws ZCLSQLException
	{
		Set<String> emails = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));

		selectQuery.addJoin(MyAppUsers.getUserIdJoin(2));
		selectQuery.addJoin(new Join("MyUsers", "Application_Admins", new String[] { "USER_ID" },new String[] { "USER_ID" }, 1));
		selectQuery.addJoin(new Join("MyUsers", "Edit_Mode_User", new String[] { "USER_ID" },new String[] { "USER_ID" }, 1));
		
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		criteria = criteria.or(ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), appId, 0));
		criteria = criteria.or(ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), appId, 0));
		
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0));
		
		selectQuery.setCriteria(criteria);
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				String email = (String) zcDataSet.getValue("EMAIL_ID");
				emails.add(email);
			}
		}

		return emails;
	}
	
	/**
	 * Only the User_Applications link is checked here, unlike the profile lookups, which also
	 * check the admin and edit-mode tables.
	 */
	private Set<Long> getAcceptedSharedTabUsers() throws ZCLSQLException
	{
		Set<Long> zuids = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));

		selectQuery.addJoin(User_Applications.getUserIdJoin(2));
		
		Criteria criteria = ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED", 0)));
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				Long zuid = (Long) zcDataSet.getValue("ZUID");
				zuids.add(zuid);
			}
		}

		return zuids;
	}
	
	private Set<String> getInvitedAppSharedTabUsers() throws ZCLSQLException
	{
		Set<String> emails = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));

		selectQuery.addJoin(User_Applications.getUserIdJoin(2));
		
		Criteria criteria = ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0)));
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				String email = (String) zcDataSet.getValue("EMAIL_ID");
				emails.add(email);
			}
		}

		return emails;
	}
	
	/**
	 * Joins WebApplication, Layout, Tab_Layout, Application_Page, Page_Component and then Form,
	 * matching Page_Component.PAGE_COMPONENT_ID to Form.FORM_ID. The list keeps row order and does
	 * not remove duplicates.
	 */
	private List<Long> getFormIds(Long appId) throws ZCLSQLException
	{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		
		Join join = new Join("WebApplication","Layout",new String[] {"LAYOUT_ID"},new String[] {"LAYOUT_ID"},2);
		selectQuery.addJoin(join);
		
		join = new Join("Layout","Tab_Layout",new String[] {"LAYOUT_ID"},new String[] {"LAYOUT_ID"},2);
		selectQuery.addJoin(join);
		
		join = new Join("Tab_Layout","Application_Page",new String[] {"PAGE_ID"},new String[] {"PAGE_ID"},2);
		selectQuery.addJoin(join);
		
		join = new Join("Application_Page","Page_Component",new String[] {"PAGE_ID"},new String[] {"PAGE_ID"},2);
		selectQuery.addJoin(join);
		
		join = new Join("Page_Component","Form",new String[] {"PAGE_COMPONENT_ID"},new String[] {"FORM_ID"},2);
		selectQuery.addJoin(join);
		
		selectQuery.addSelectColumn(new Column("Form","FORM_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));

		List<Long> formIds = new ArrayList<Long>();
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				Long formId = (Long) zcDataSet.getValue("FORM_ID");
				formIds.add(formId);
			}
		}

		return formIds;
	}
	
}
