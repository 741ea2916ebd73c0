/*
 * Writes a user change to the database, choosing the work by the context's action. Update actions
 * save the prepared data object, and app-status updates also sync service-org membership and the
 * portal signup recipient. Add actions check user and developer quotas, register each new user
 * with the external directory and org services, then save the public and account data objects.
 * Delete actions either remove all of an app's users except the owner, or deactivate or unlink the
 * users in the context, then drop their components and groups. Each branch reads its inputs from
 * the UsersUpdateContext built by earlier commands in the chain.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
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
 * A Commons Chain Filter. execute returns true only when an add is refused for exceeding the usage
 * limit, which stops the chain; in every other case it returns false so later commands run.
 */
public class UpdateUsersInDB implements Filter
{

	private static Logger logger = Logger.getLogger(UpdateUsersInDB.class.getName());
	@Override
	public boolean execute(Context context) throws Exception 
	{
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		// The cast assumes the chain always runs with a UsersUpdateContext; any other Context
		// throws ClassCastException.
		UsersUpdateContext mainContext = (UsersUpdateContext) context;
		// There is no default case, so any action not listed does nothing and falls through to
		// return false.
		switch(mainContext.getAction())
		{
			case UPDATESTATUS:
			case UPDATEROLE:
			case UPDATEPROFILE:
			case UPDATEAPPSTATUS:
			case UPDATEFROMEXTERNAL:
			case UPDATEPERMISSIONS:
				// The prepared data object is saved first, so the app-status loop below reads rows
				// that are already persisted.
				AppCreatorUtil.getPersistence().update(mainContext.getDataObject());
				DataObject dobj = mainContext.getDataObject();
				if(mainContext.getAction() == UsersUpdateContext.UserAction.UPDATEAPPSTATUS)
				{
					List<Long> deActivatedUserIds = new ArrayList<Long>();
					Iterator<Row> rows = dobj.getRows("MyAppUsers"); //No I18N
					MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
					while(rows.hasNext())
					{
						Row row = rows.next();
						// The profile name is resolved per row from the application's metadata,
						// because rows in one data object may carry different application and
						// profile ids.
						ZCAppResource zcresource =  mmbi.getApplication((Long)row.get("APPLICATION_ID")).getResource(); //No I18N
						String profileName = zcresource.getProfileEntity((Long)row.get("PROFILE_ID")).getName(); //No I18N
						// Only Administrator profiles are mirrored into the service org, and only
						// when a current service org exists. An InActive row and any other status
						// pass different member codes to addOrUpdateServiceOrgMember.
						if(SpaceUtil.getCurrentServiceOrg() != null && "Administrator".equals(profileName))
						{
							Long zuid = ZCAccountUsers.getInstance().getMyUserEntity((Long)row.get("USER_ID")).getZuid();
							if("InActive".equals(String.valueOf(row.get("STATUS"))))
							{
								SpaceUtil.addOrUpdateServiceOrgMember(zuid, 4, null);
							}
							else
							{
								SpaceUtil.addOrUpdateServiceOrgMember(zuid, 101, null);
							}
						}
						// Deactivated user ids are collected for every profile, not just
						// administrators.
						if("InActive".equals(String.valueOf(row.get("STATUS"))))
						{
							deActivatedUserIds.add((Long)row.get("USER_ID"));
						}
					}
					// If the app's portal signup notification recipient is one of the users just
					// deactivated, that recipient setting is reset.
					Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(mainContext.getAppId());
					if(signupNotifRecipient != null && deActivatedUserIds.contains(signupNotifRecipient))
					{
						ClientPortalUtil.resetPortalSignupNotifRecipient(mainContext.getAppId());
					}
				}
				break;
			case ADDFROMEXTERNAL:
				// External adds only save the prepared data object, with no quota check.
				AppCreatorUtil.getPersistence().update(mainContext.getDataObject());
				break;
			case ADDFROMDELUGE:
			case ADD:
			case ADDORUPDATEFROMEXTERNAL:
				// Quota rule: a total of -1 admits any active count; otherwise the active count
				// must not exceed the total. For example, total 10 with active 10 passes, while
				// active 11 is refused. LDAP users bypass both this and the developer check.
				int totalUserCount=mainContext.getTotalUsersCount();
				int activeUserCount=mainContext.getUsersCount();
				boolean isDevelopersLimitExceeded = false;
				// The developer limit applies only when the feature is enabled and the role is 3.
				// It is exceeded when the developer count is greater than the developer total.
				if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
					isDevelopersLimitExceeded = mainContext.getUserRole() != null && mainContext.getUserRole() == 3 && (mainContext.getDevelopersCount() > mainContext.getTotalDevelopersCount());
				}
				logger.log(Level.SEVERE," :: UPDATE USERS IN DB -- LOGIN USER ZUID :: "+mainContext.getLoginUserZuid()+":: TOTAL USER COUNT :: "+totalUserCount+" :: ACTIVE USER COUNT :: "+activeUserCount);
				if((!isDevelopersLimitExceeded && (totalUserCount==-1 || totalUserCount>=activeUserCount)) || mainContext.isLDAPUser()){
					try
					{
						// Each user context contributes one users row, and contexts without a row
						// are skipped.
						Iterator<UserContext> iter  = mainContext.getUserContextsIterator();
						while(iter.hasNext()){
							Context contect = iter.next();
							Row row = ((UserContext)contect).getUsersRow();
							if(row!=null){
								// Both org lookups use the same arguments on every iteration, so
								// every user in the batch resolves to the same org and directory
								// account.
								ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), AppCreatorUtil.getZohoSpaceId());
								ZohoOneOrg directoryAccount = ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.CREATOR.getType(), AppCreatorUtil.getZohoSpaceId());

								Credential credential = null;
								IAMUtil.TokenType type = null;
								// For OAuth or auth-token requests, the thread's token type and
								// credential are saved and the auth header and token type are
								// cleared before the outbound calls. The finally block restores
								// them; without it, later work on this thread would keep the
								// cleared state.
								if(IAMUtil.TokenType.OAUTHTOKEN == IAMUtil.getCurrentTokenType() || IAMUtil.TokenType.AUTHOKEN == IAMUtil.getCurrentTokenType())
								{
									type = IAMUtil.getCurrentTokenType();
									credential = IAMUtil.getCredential();
									IAMUtil.setCurrentAuthHeader((AuthHeader)null);
									IAMUtil.setCurrentTokenType((IAMUtil.TokenType)null);
									IAMUtil.clearThreadLocalCache();
								}
								try
								{
								// A successful directory notification marks the row ACCEPTED, but
								// the org call below can still overwrite that status.
								if(ZohoOneCreatorUtil.addUserNotificationZD(row.get("EMAIL_ID").toString(), row.get("FIRST_NAME"), row.get("LAST_NAME"),directoryAccount)){
									row.set("CONFIRMATION_STATUS", "ACCEPTED");
								}
								if(zohoOneOrg!=null){
									logger.log(Level.SEVERE,"UpdateUsersInDB isZohoOne org Id - {0}", new Object[]{ zohoOneOrg.getOrgId() });
									// Null first or last names become empty strings here, while
									// the directory call above receives the raw column values.
									JSONObject obj = ZohoOneCreatorUtil.addUserToZohoOne(row.get("EMAIL_ID").toString(), row.get("FIRST_NAME")!=null?row.get("FIRST_NAME").toString():"", row.get("LAST_NAME")!=null?row.get("LAST_NAME").toString():"", AppCreatorUtil.getZohoSpaceId(),mainContext.getAppId(),zohoOneOrg.getOrgId());
									if(obj!=null){
										// When the response sets add_as_confirmed_user, the row
										// becomes ACCEPTED. Otherwise it becomes INVITED, and
										// unless isC6Account is true its ZUID is set to 0.
										if(obj.optBoolean("add_as_confirmed_user", false)){
											row.set("CONFIRMATION_STATUS", "ACCEPTED");
											
										}else{
											row.set("CONFIRMATION_STATUS", "INVITED");
											if(!SpaceUtil.isC6Account()) {
												row.set("ZUID", 0l);
											}
										}
										logger.log(Level.SEVERE," UpdateUsersInDB API Response {0}", new Object[]{  obj.toString() });
									}else{
										logger.log(Level.SEVERE,"UpdateUsersInDB API Null");
									}
								}
								}
								finally
								{
								// credential is non-null only when it was saved above, so requests
								// with other token types are left untouched.
								if(credential!=null)
								{
									IAMUtil.setCurrentAuthHeader(credential.getAuthHeader());
									IAMUtil.setCurrentTokenType(type);
									IAMUtil.clearThreadLocalCache();	
								}
								}
							}
						}
					}
					catch(Exception e)
					{
						// An exception stops the rest of the loop and is only logged. The saves
						// below still run, so rows already processed keep their new statuses.
						logger.log(Level.SEVERE,"UPDATE USERS IN DB Exception", e);
					}
					// The public data object goes to the "Public" persistence. The main data
					// object goes to the default persistence, or to the one keyed by the account
					// id when isZohoOne is set.
					AppCreatorUtil.getPersistence("Public").update(mainContext.getPublicDataObject());
					if(!mainContext.isZohoOne())
					{
						AppCreatorUtil.getPersistence().update(mainContext.getDataObject());
					}
					else
					{
						AppCreatorUtil.getPersistence(mainContext.getAccount().getAccountId()).update(mainContext.getDataObject());
					}
					// Later commands read this flag to know the users were stored.
					mainContext.setIsUserAdded(true);
				}
				else
				{
					// The error is recorded and returning true ends the chain, so nothing is saved
					// for this add.
					mainContext.addError("Usage Limit Reached");
					return true;
				}
				break;
			case DELETE:
				// With deleteAll=true, the owner's USER_ID is read from the first
				// Application_Owner row for the app. Every MyAppUsers row of the app except the
				// owner's is then deleted directly in the database.
				if(mainContext.getRequest().getParameter("deleteAll") != null && Boolean.parseBoolean(mainContext.getRequest().getParameter("deleteAll")))
				{
					SelectQuery query = new SelectQueryImpl (new Table ("Application_Owner")); 
					query.addSelectColumn ( new Column ("Application_Owner" , "*") );
					Criteria criteria  = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), mainContext.getAppId(), QueryConstants.EQUAL);
					query.setCriteria(criteria);
					DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
					Row row = dataObject.getRow("Application_Owner");
					Criteria deleteCriteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), mainContext.getAppId(), QueryConstants.EQUAL);
					deleteCriteria = deleteCriteria.and(new Criteria(new Column("MyAppUsers", "USER_ID"),(Long) row.get("USER_ID"),QueryConstants.NOT_EQUAL));
					AppCreatorUtil.getPersistence().delete(deleteCriteria);
				}
				else
				{
					// Otherwise, every MyUsers row whose email is in the list is set to InActive
					// in one bulk update, without going through the data object.
					UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers"); //No I18N
					updateQuery.setCriteria(new Criteria(new Column("MyUsers","EMAIL_ID"),mainContext.getEmailStringList().toArray(),QueryConstants.IN));
					updateQuery.setUpdateColumn("STATUS", "InActive"); //No I18N
					AppCreatorUtil.getPersistence().update(updateQuery);
					
					if(SpaceUtil.getCurrentServiceOrg() != null){
						// Emails are converted to ZUIDs in list order, so zuidArray lines up index
						// by index with emails.
						String[] emails = new String[mainContext.getEmailStringList().toArray().length];
						emails = mainContext.getEmailStringList().toArray(emails);
						Long[] zuidArray = new Long[emails.length];
						int i=0;
						for(String emailid : emails){
							zuidArray[i] = AppCreatorUtil.getZUIDfromEmailID(emailid);
							i++;
						}
						SpaceUtil.updateOrDeleteServiceOrgMembers("update", zuidArray, 0, "InActive");
					}
					
					DataObject dataObject = mainContext.getDataObject();
					// The app's MyAppUsers rows are removed from the in-memory data object, and
					// only the following save applies that removal.
					dataObject.deleteRows("MyAppUsers", new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), mainContext.getAppId(), QueryConstants.EQUAL)); //No I18N
					AppCreatorUtil.getPersistence().update(dataObject);
				}
				break;
			case DELETEAPPUSER:
				// This branch, unlike DELETE, tolerates a null request. With deleteAll it also
				// deletes the app's user components, keeping the owner's and the OrgUtil app
				// user's, and resets the signup recipient unconditionally.
				if(mainContext.getRequest() != null && mainContext.getRequest().getParameter("deleteAll") != null && Boolean.parseBoolean(mainContext.getRequest().getParameter("deleteAll")))
				{
					SelectQuery query = new SelectQueryImpl (new Table ("Application_Owner")); 
					query.addSelectColumn ( new Column ("Application_Owner" , "*") );
					Criteria criteria  = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), mainContext.getAppId(), QueryConstants.EQUAL);
					query.setCriteria(criteria);
					DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
					Row row = dataObject.getRow("Application_Owner");
					Criteria deleteCriteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), mainContext.getAppId(), QueryConstants.EQUAL);
					deleteCriteria = deleteCriteria.and(new Criteria(new Column("MyAppUsers", "USER_ID"),(Long) row.get("USER_ID"),QueryConstants.NOT_EQUAL));
					AppCreatorUtil.getPersistence().delete(deleteCriteria);
					ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppId());
					ClientPortalUtil.resetPortalSignupNotifRecipient(mainContext.getAppId());
					List<Long> pageCompIds = zcapp.getPageComponentIds();
					Criteria userCompCrit = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIds), QueryConstants.IN);
					userCompCrit = userCompCrit.and(new Criteria(new Column("User_Components","USER_ID"),new Long [] {(Long) row.get("USER_ID"), OrgUtil.getAppUserId()},QueryConstants.NOT_IN));
					AppCreatorUtil.getPersistence().delete(userCompCrit);
				}
				else if (mainContext.getEmailIds() !=null)
				{
					// Per-user removal walks the MyAppUsers rows held in the context's data object
					// and collects every user id. Administrators with a nonzero ZUID are also
					// queued for live-desk removal and service-org updates.
					DataObject dataObject = mainContext.getDataObject();
					Iterator<Row> iterator = dataObject.getRows("MyAppUsers");
					List<Long> userIdList = new ArrayList<Long>();
					List<Long> zuidList = new ArrayList<Long>();
					while (iterator.hasNext())
					{
						Row row = iterator.next();
						Long profileId = (Long) row.get("PROFILE_ID");
						MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
						ZCAppResource zcresource =  mmbi.getApplication((Long)row.get("APPLICATION_ID")).getResource(); //No I18N
						String profileName = zcresource.getProfileEntity(profileId).getName();
						Long userId = (Long) row.get("USER_ID");
						if("Administrator".equals(profileName)) //No I18N
						{
							Row userRow = dataObject.getRow("MyUsers", new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
							Long zuid= (Long) userRow.get("ZUID");
							// A ZUID of 0 is skipped, so it is neither queued nor sent to the
							// service org.
							if (zuid != 0)
							{
								mainContext.addLiveDeskAgentToDelete(zuid);
								zuidList.add(zuid);
							}
						}
						userIdList.add(userId);
					}
					// The app links are marked for deletion first. Then the collected users'
					// components on this app's pages are deleted directly, and only after that
					// does the save persist the link removal.
					dataObject.deleteRows("MyAppUsers", new Criteria(new Column("MyAppUsers", "APPLICATION_ID"),mainContext.getAppId(), QueryConstants.EQUAL)); //No I18N
					ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppId());
					List<Long> pageCompIds = zcapp.getPageComponentIds();
					Criteria crit = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIds), QueryConstants.IN);
					crit = crit.and(new Criteria(new Column("User_Components", "USER_ID"), userIdList.toArray(new Long[userIdList.size()]), QueryConstants.IN));
					AppCreatorUtil.getPersistence().delete(crit);
					AppCreatorUtil.getPersistence().update(dataObject);
					// The recipient is cleared only if it is one of the removed users.
					Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(mainContext.getAppId());
					if(signupNotifRecipient != null && userIdList.contains(signupNotifRecipient))
					{
						ClientPortalUtil.resetPortalSignupNotifRecipient(mainContext.getAppId());
					}
					if (SpaceUtil.getCurrentServiceOrg() != null){
						SpaceUtil.updateOrDeleteServiceOrgMembers("update", zuidList.toArray(new Long[zuidList.size()]), 4, null);
					}
				}
				// Group removal runs after either branch above, and also when neither applied. For
				// example, "12,34" yields ids 12 and 34, while a space after the comma makes
				// Long.valueOf throw NumberFormatException.
				if (mainContext.getGroupIds() != null && !mainContext.getGroupIds().isEmpty()) 
				{
					String[] groupIds = mainContext.getGroupIds().split(","); //No I18N
					Long[] groupIDS = new Long[groupIds.length];
					for (int i = 0; i < groupIds.length; i++) 
					{
						groupIDS[i] = Long.valueOf(groupIds[i]);
					}
					Criteria crit = ZCCriteria.get(new Column("MyAppGroup", "ZC_GROUP_ID"), groupIDS, QueryConstants.IN); //No I18N
					// Restricting by APPLICATION_ID limits the delete to this app's group rows.
					crit = crit.and(new Criteria(new Column("MyAppGroup", "APPLICATION_ID"),mainContext.getAppId(), QueryConstants.EQUAL)); //No I18N
					AppCreatorUtil.getPersistence().delete(crit);
				}
		}
		// Returning false lets the chain go on to the next command.
		return false;
	}
	/**
	 * Returning false reports any exception as unhandled, so Commons Chain rethrows it after
	 * postprocessing.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) 
	{
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
