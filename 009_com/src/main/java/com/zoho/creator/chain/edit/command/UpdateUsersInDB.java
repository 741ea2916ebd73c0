/*
 * Persists user-management changes for a commons-chain, choosing the work by the action held in
 * the UsersUpdateContext. Add actions check a usage limit and register each new user with the
 * directory and, where one exists, the Zoho One org, then save the public and account data
 * objects. Update actions save the data object and, for app-status changes, sync administrators'
 * service-org membership. Delete actions either remove every app user except the owner or remove
 * the chosen users, their page-component links and any listed groups. execute returns true, which
 * stops the chain, only when the limit check fails.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.Credential;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.resource.AuthHeader;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/**
 * Because this is a Filter, the chain calls postprocess after the later commands have run, even
 * when one of them throws.
 */
public class UpdateUsersInDB implements Filter 
{
	private static Logger logger = Logger.getLogger(UpdateUsersInDB.class.getName());
	
	/**
	 * The cast assumes the chain was started with a UsersUpdateContext; any other context type
	 * throws ClassCastException before any action runs.
	 */
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		UsersUpdateContext mainContext=(UsersUpdateContext)chainContext;
		
		switch (mainContext.getAction()) {
			case ADDFROMEXTERNAL:
				// External adds skip the limit check and the directory calls, and save the
				// prepared data object directly.
				AppCreatorUtil.getPersistence().update(mainContext.getDataObject());
				break;
				
			case ADD:
			case ADDFROMDELUGE:
			case ADDORUPDATEFROMEXTERNAL:
				int totalUserCount =   mainContext.getTotalUsersCount();
				int activeUserCount =  mainContext.getUsersCount();

				logger.log(Level.SEVERE," :: UPDATE USERS IN DB -- LOGIN USER ZUID :: "+mainContext.getLoginUserZuid()+":: TOTAL USER COUNT :: "+ totalUserCount +" :: ACTIVE USER COUNT :: "+activeUserCount);
				 // A total of -1 means no limit. With a total of 10 and 11 active users, an error
				 // is added and true is returned, so nothing is saved and the chain stops. Equal
				 // counts pass the check.
				 if(totalUserCount != -1 && totalUserCount < activeUserCount )
				 {
					 mainContext.addError("Usage Limit Reached");
					 return true;
				 }
				
				// Any exception from the directory or Zoho One calls is logged and swallowed. The
				// rows are still saved below with whatever status had been set before the failure.
				try {
					Iterator<UserContext> iter = mainContext.getUserContextsIterator();
					while(iter.hasNext()) {
						Context contect = iter.next();
						Row row = ((UserContext)contect).getUsersRow();
						// Contexts that have no users row are skipped.
						if( row != null) {
							// Both org lookups depend only on the space id, yet they are repeated
							// for each user.
							ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),AppCreatorUtil.getZohoSpaceId());
							ZohoOneOrg directoryAccount = ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.CREATOR.getType(),AppCreatorUtil.getZohoSpaceId());
							Credential credential = null;
							IAMUtil.TokenType type = null;
							// Drop the current token while calling the directory / Zoho One APIs, restore it afterwards
							if (IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.OAUTHTOKEN || IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.AUTHOKEN) {
								// The token type and credential are saved so that the finally
								// block can restore them. For any other token type the credential
								// stays null, and nothing is restored.
								type = IAMUtil.getCurrentTokenType();
								credential = IAMUtil.getCredential();
								IAMUtil.setCurrentAuthHeader((AuthHeader) null);
								IAMUtil.setCurrentTokenType((IAMUtil.TokenType) null);
								IAMUtil.clearThreadLocalCache();
							}
							try {
							// Success from the directory call marks the user ACCEPTED. The Zoho
							// One result below can overwrite this status.
							if(ZohoOneCreatorUtil.addUserNotificationZD(row.get("EMAIL_ID").toString(), row.get("FIRST_NAME"), row.get("LAST_NAME"), directoryAccount)) {
								row.set("CONFIRMATION_STATUS", "ACCEPTED");
							}
							if(zohoOneOrg != null) {
								logger.log(Level.SEVERE,"UpdateUsersInDB isZohoOne org Id - {0}",zohoOneOrg.getOrgId());
								// Missing names are sent as empty strings here, while the
								// directory call above passes the raw values, which may be null.
								JSONObject obj = ZohoOneCreatorUtil.addUserToZohoOne(row.get("EMAIL_ID").toString(), row.get("FIRST_NAME") != null ? row.get("FIRST_NAME").toString() : "", row.get("LAST_NAME") != null ? row.get("LAST_NAME").toString() : "", AppCreatorUtil.getZohoSpaceId(), mainContext.getAppId(), zohoOneOrg.getOrgId());
								if(obj != null) {
									// If add_as_confirmed_user is absent it counts as false, so
									// the user becomes INVITED.
									if(obj.optBoolean("add_as_confirmed_user", false)){
										row.set("CONFIRMATION_STATUS", "ACCEPTED");
									}
									else {
										row.set("CONFIRMATION_STATUS", "INVITED");
										if(!SpaceUtil.isC6Account()) {
											// Outside C6 accounts an invited user's ZUID is set to
											// 0. The DELETEAPPUSER branch treats a ZUID of 0 as
											// having no live desk agent or service-org member to
											// remove.
											row.set("ZUID", 0L);
										}
									}
									logger.log(Level.SEVERE," UpdateUsersInDB API Response {0}", obj);
								}else {
									logger.log(Level.SEVERE,"UpdateUsersInDB API Null");
								}
								
							}
							} finally {
							// The auth state is restored only when it was cleared above. Row
							// changes stay in memory until the persistence updates that follow the
							// loop.
							if(credential != null) {
								IAMUtil.setCurrentAuthHeader(credential.getAuthHeader());
								IAMUtil.setCurrentTokenType(type); 
								IAMUtil.clearThreadLocalCache();
							}
							}
						}
					}
				}
				catch(Exception e) {
					logger.log(Level.SEVERE,"UPDATE USERS IN DB Exception", e);
				}
				
				// The public data object is saved first. The account data object is then saved
				// through the default persistence, or through the account-specific one for Zoho
				// One.
				AppCreatorUtil.getPersistence("Public").update(mainContext.getPublicDataObject());
				if(!mainContext.isZohoOne()){
					AppCreatorUtil.getPersistence().update(mainContext.getDataObject());
				}else{
					AppCreatorUtil.getPersistence(mainContext.getAccount().getAccountId()).update(mainContext.getDataObject());
				}
				// The added flag is set even when the loop above caught an exception.
				mainContext.setIsUserAdded(true);
				break;

			case UPDATESTATUS:
			case UPDATEROLE:
			case UPDATEPROFILE:
			case UPDATEAPPSTATUS:
			case UPDATEFROMEXTERNAL:
			case UPDATEPERMISSIONS:
				// The data object is saved before the service-org sync, so the database change
				// stands even if that sync throws.
				AppCreatorUtil.getPersistence().update(mainContext.getDataObject());
				DataObject dobj = mainContext.getDataObject();
				if(mainContext.getAction() == UsersUpdateContext.UserAction.UPDATEAPPSTATUS) {
					List<Long> deActivatedUserIds = new ArrayList<>();
					Iterator<Row> rows = dobj.getRows("MyAppUsers");
					MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
					while(rows.hasNext()) {
						Row row = rows.next();
						ZCResource zcresource=mmbi.getResource((Long)row.get("APPLICATION_ID"));
						String profileName =zcresource.getProfileEntity((Long)row.get("PROFILE_ID")).getName();
						// Only rows with the Administrator profile are synced, and only when a
						// current service org exists. InActive rows send code 4 and are collected;
						// any other status sends code 101.
						if(SpaceUtil.getCurrentServiceOrg()!=null&&"Administrator".equals(profileName)){
							Long zuid = ZCAccountUsers.getInstance().getMyUserEntity((Long)row.get("USER_ID")).getZuid();
							if("InActive".equals(String.valueOf(row.get("STATUS")))){
								SpaceUtil.addOrUpdateServiceOrgMember(zuid, 4, null);
								deActivatedUserIds.add((Long)row.get("USER_ID"));
							}else{
								SpaceUtil.addOrUpdateServiceOrgMember(zuid, 101, null);
							}
						}
					}
					// If a deactivated administrator was the portal's signup notification
					// recipient, that recipient is reset.
					Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(mainContext.getAppId());
					if(signupNotifRecipient != null && deActivatedUserIds.contains(signupNotifRecipient)) {
						ClientPortalUtil.resetPortalSignupNotifRecipient(mainContext.getAppId());
					}
				}
				break;

			case DELETE:
				// Boolean.parseBoolean accepts only "true" in any letter case. Every other value
				// takes the email-based path.
				if(mainContext.getRequest().getParameter("deleteAll") != null && Boolean.parseBoolean(mainContext.getRequest().getParameter("deleteAll"))) {
					SelectQuery query = new SelectQueryImpl(new Table("Application_Owner"));
						query.addSelectColumn(new Column("Application_Owner", "*"));
						Criteria criteria = new Criteria(new Column("Application_Owner", "APPLICATION_ID"),mainContext.getAppId(),QueryConstants.EQUAL);
						query.setCriteria(criteria);
						DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
						// The owner's USER_ID is excluded with NOT_EQUAL, so every other
						// MyAppUsers row for the app is deleted directly in the database.
						Row row = dataObject.getRow("Application_Owner");
						Criteria deleteCriteria =  new Criteria(new Column("MyAppUsers", "APPLICATION_ID"),mainContext.getAppId(),QueryConstants.EQUAL);
						deleteCriteria = deleteCriteria.and(new Criteria(new Column("MyAppUsers", "USER_ID"),(Long)row.get("USER_ID"),QueryConstants.NOT_EQUAL));
					AppCreatorUtil.getPersistence().delete(deleteCriteria);
				}else{
					UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
					// MyUsers rows are matched by email alone, not by app, and set to InActive.
					updateQuery.setCriteria(new Criteria(new Column("MyUsers","EMAIL_ID"), mainContext.getEmailStringList().toArray(), QueryConstants.IN));
					updateQuery.setUpdateColumn("STATUS", "InActive");
					AppCreatorUtil.getPersistence().update(updateQuery);
					if(SpaceUtil.getCurrentServiceOrg()!=null){
						// Emails are converted to ZUIDs position by position, so zuidArray keeps
						// the same order as the email list.
						String[] emails = new String[mainContext.getEmailStringList().toArray().length];
						emails = mainContext.getEmailStringList().toArray(emails);
						final Long[] zuidArray = new Long[emails.length];
						int i = 0;
						for(String emailid : emails){
							zuidArray[i] = AppCreatorUtil.getZUIDfromEmailID(emailid);
							i++;
						}
						SpaceUtil.updateOrDeleteServiceOrgMembers("update",zuidArray,0,"InActive");
					}
					DataObject dataObject = mainContext.getDataObject();
					// The app's MyAppUsers rows are removed from the in-memory data object, and
					// the update call then applies those deletions.
					dataObject.deleteRows("MyAppUsers", new Criteria(new Column("MyAppUsers", "APPLICATION_ID"),mainContext.getAppId(), QueryConstants.EQUAL));
					AppCreatorUtil.getPersistence().update(dataObject);
				}
				break;
			
			case DELETEAPPUSER:
				// This is the same deleteAll test as DELETE, but it also checks that a request is
				// present.
				if(mainContext.getRequest() != null && mainContext.getRequest().getParameter("deleteAll") != null && Boolean.parseBoolean(mainContext.getRequest().getParameter("deleteAll"))) {
					SelectQuery query = new SelectQueryImpl(new Table("Application_Owner"));
					query.addSelectColumn(new Column("Application_Owner", "*"));
					Criteria criteria = new Criteria(new Column("Application_Owner", "APPLICATION_ID"),mainContext.getAppId(),QueryConstants.EQUAL);
					query.setCriteria(criteria);
					DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
					Row row = dataObject.getRow("Application_Owner");
					Criteria deleteCriteria =  new Criteria(new Column("MyAppUsers", "APPLICATION_ID"),mainContext.getAppId(),QueryConstants.EQUAL);
					deleteCriteria = deleteCriteria.and(new Criteria(new Column("MyAppUsers", "USER_ID"),(Long)row.get("USER_ID"),QueryConstants.NOT_EQUAL));
					AppCreatorUtil.getPersistence().delete(deleteCriteria);
					ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppId());
					ClientPortalUtil.resetPortalSignupNotifRecipient(mainContext.getAppId());
					// The reset is unconditional here because every user except the owner is
					// removed. The User_Components links are then deleted for everyone except the
					// owner and the id returned by OrgUtil.getAppUserId().
					List<Long> pageCompIds = zcapp.getPageComponentIds();
					Criteria userCompCrit = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(pageCompIds), QueryConstants.IN);
					userCompCrit = userCompCrit.and(new Criteria(new Column("User_Components", "USER_ID"), new Long[] {(Long)row.get("USER_ID"), OrgUtil.getAppUserId()}, QueryConstants.NOT_IN));
					AppCreatorUtil.getPersistence().delete(userCompCrit);
				}else if(mainContext.getEmailIds() != null) {
					DataObject dataObject = mainContext.getDataObject();
					Iterator<Row> iterator = dataObject.getRows("MyAppUsers");
					List<Long> userIdList = new ArrayList<>();
					List<Long> zuidList = new ArrayList<>();
					while(iterator.hasNext()){
						Row row = iterator.next();
						Long profileId = (Long) row.get("PROFILE_ID");
						MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
						ZCResource zcresource=mmbi.getResource((Long)row.get("APPLICATION_ID"));
						String profileName =zcresource.getProfileEntity(profileId).getName();
						Long userId = (Long) row.get("USER_ID");
						if("Administrator".equals(profileName)){
						Row userRow=dataObject.getRow("MyUsers",new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
							Long zuid=(Long)userRow.get("ZUID");
							// Administrators with a ZUID of 0, such as invited users from the add
							// path, are not queued for live desk removal or for the service-org
							// update.
							if(zuid != 0L){
								mainContext.addLiveDeskAgentToDelete(zuid); // no i18n
								zuidList.add(zuid);
							}
						}
						userIdList.add(userId);
					}
					// The rows are removed in memory first. The User_Components delete goes
					// straight to the database, and the data object is saved after it.
					dataObject.deleteRows("MyAppUsers", new Criteria(new Column("MyAppUsers", "APPLICATION_ID"),mainContext.getAppId(), QueryConstants.EQUAL));
					ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppId());
					List<Long> pageCompIds = zcapp.getPageComponentIds();
					Criteria crit = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(pageCompIds), QueryConstants.IN);
					crit = crit.and(new Criteria(new Column("User_Components", "USER_ID"), userIdList.toArray(new Long[userIdList.size()]), QueryConstants.IN));
					AppCreatorUtil.getPersistence().delete(crit);
					AppCreatorUtil.getPersistence().update(dataObject);
					Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(mainContext.getAppId());
					if(signupNotifRecipient != null && userIdList.contains(signupNotifRecipient)) {
						ClientPortalUtil.resetPortalSignupNotifRecipient(mainContext.getAppId());
					}
					if(SpaceUtil.getCurrentServiceOrg()!=null){
						// The collected administrator ZUIDs are sent with code 4. The array is
						// empty when no administrators were removed.
						SpaceUtil.updateOrDeleteServiceOrgMembers("update",zuidList.toArray(new Long[zuidList.size()]),4,null);
					}
				}
				
				// Groups are deleted after either user path, or even when neither path ran. The
				// ids are comma separated, and Long.valueOf throws on blank or padded entries:
				// "12,,34" yields an empty entry, and "12, 34" yields " 34".
				if(mainContext.getGroupIds() != null&&!mainContext.getGroupIds().isEmpty()){
					String[] groupIds = mainContext.getGroupIds().split(",");
					Long[] groupIDS = new Long[groupIds.length];
					for(int i=0;i<groupIds.length;i++){
						groupIDS[i] = Long.valueOf(groupIds[i]);
					}
					Criteria crit = new Criteria(new Column("MyAppGroup", "GROUP_ID"),groupIDS, QueryConstants.IN);
					crit = crit.and(new Criteria(new Column("MyAppGroup", "APPLICATION_ID"), mainContext.getAppId(), QueryConstants.EQUAL));
					AppCreatorUtil.getPersistence().delete(crit);
				}
				break;
		}
		// Returning false lets the remaining commands in the chain run.
		return false;
	}

	/**
	 * Returning false leaves any exception from the chain unhandled, so it is rethrown to the
	 * caller.
	 */
	public boolean postprocess(Context arg0, Exception arg1){
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		return false;
	}

}
