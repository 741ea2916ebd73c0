/*
 * Changes which users in the MyUsers table are active when the space identified by the inherited
 * zid crosses its user limit. enable and systemEnable turn users back on, and disable and
 * systemDisable turn them off. Each method loads the same filtered, USER_ID-ordered rows through
 * getUserDObj and edits them in memory. As it goes, each method pushes the row's new status to the
 * user registry through updateUserRegistry, to the service-org membership, and to connection
 * handling. A single persistence update then writes all the row changes at the end. systemDisable
 * marks the rows it turns off with CURRENT_STATUS 8, and systemEnable selects only those rows.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Limit handler for Limit.USERS. The space id zid and the figures currentLimit and maxLimit are
 * inherited from LimitHandler and drive every method below.
 */
public class Users extends LimitHandler
{
	private static Logger logger = Logger.getLogger(Users.class.getName());  
	public Users() throws Exception
	{
		// Binds this handler to the users limit, so the inherited validity checks and limits refer
		// to user counts.
		setLimits(Limit.USERS);
	}

	@Override
	public boolean enable() throws Exception
	{
		logger.log(Level.SEVERE,"ENABLE USERS : ZID :: {0}",zid);
		// Resolved once per call and passed to updateUserRegistry for every row. If it is null,
		// the registry update is skipped for all rows.
		Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
		// Picks up every user currently stored as "InActive". Unlike disable, no cap is applied,
		// so all matching rows are reactivated.
		Criteria statusCri = new Criteria(new Column("MyUsers","STATUS"),"InActive",0);
		DataObject usersDobj = getUserDObj(statusCri);
		Persistence per = ZohoCreatorUtil.getPersistence();
		Iterator iter = usersDobj.getRows("MyUsers");
		while(iter.hasNext())
		{
			Row myUserRow = (Row)iter.next();
			Long userId = (Long) myUserRow.get("USER_ID");
			Long userZuid = (Long) myUserRow.get("ZUID");
			String emailId = (String)myUserRow.get("EMAIL_ID");
			String confirmationStatus = (String)myUserRow.get("CONFIRMATION_STATUS");
			myUserRow.set("STATUS",User.ActivityStatus.ACTIVE.getValue());
			myUserRow.set("USER_STATUS",Integer.valueOf(User.ActivityStatus.ACTIVE.getIntStatus()));
			myUserRow.set("CURRENT_STATUS",Integer.valueOf(1));
			CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
			// An invited user who has no ZUID yet gets the zuid of the IAM account that matches
			// their email. Because updateUserRegistry reads ZUID from this same row, that user now
			// passes its zuid>0 check.
			if(user!=null && confirmationStatus.equals("INVITED") && (userZuid==0 || userZuid==null)){
				myUserRow.set("ZUID",user.getZuid());
				myUserRow.set("IAM_ZUID", user.getZuid());
			}
			myUserRow.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));
			// updateRow only stages the change in usersDobj. Nothing reaches the database until
			// per.update after the loop, while the registry, service-org and connection calls in
			// the loop take effect immediately.
			usersDobj.updateRow(myUserRow);
			updateUserRegistry(creatorUserId, myUserRow, "Active");
			// Keeps the service-org member record in step with the row's ROLE and its new STATUS,
			// but only for spaces that have a service org.
			if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
				SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
			}

 			// Connection activation runs only for users past the INVITED stage. Invited users are
 			// left out of connection handling.
 			if(!confirmationStatus.equals("INVITED")){
 				ConnectionAuthDeletionTaskUtil.doActivationHandling(userId);
 		  	}
		}
		// One bulk write of every row edited above.
		usersDobj = per.update(usersDobj);
		return true;
	}

	@Override
	public boolean disable() throws Exception
	{
		logger.log(Level.SEVERE,"DISABLE USERS : ZID :: {0}",zid);
		// Deactivation goes ahead only when the inherited check passes, the space is not a
		// Bookings client, and bundle users may be disabled in Creator. If any of these fails, the
		// method returns true without touching a row.
		boolean isDisableUserValid = (checkDisableValidity() && !PlatformUtil.isBookingsClient(Long.parseLong(zid)));
		boolean allowBundleUserDisableInCreator = isDisableUserValid && ZohoOneCreatorUtil.allowBundleUserDisableInCreator(Long.parseLong(zid));
		if(allowBundleUserDisableInCreator){
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
			Criteria statusCri = new Criteria(new Column("MyUsers","STATUS"),"Active",0);
			DataObject usersDobj = getUserDObj(statusCri);
			Persistence per = ZohoCreatorUtil.getPersistence();
			int count = 0;
			String errStr ="";
			// The number of users over the limit. For example, currentLimit 12 and maxLimit 10
			// gives 2, so the two active users with the lowest USER_IDs are turned off.
			long remUsers = currentLimit - maxLimit;
			Iterator iter = usersDobj.getRows("MyUsers");
			JSONArray emails= new JSONArray(); 
			JSONArray zuids= new JSONArray();
			while(iter.hasNext())
			{
				Row myUserRow = (Row)iter.next();
				int role = (Integer)myUserRow.get("ROLE");
				boolean isdev = (role==Integer.parseInt("3"))?true:false;
				Long userZuid = (Long) myUserRow.get("ZUID");
				Long userId  = (Long) myUserRow.get("USER_ID");
				String emailId = (String)myUserRow.get("EMAIL_ID");
				// Users without a ZUID, or still invited, are reported by email. Everyone else is
				// reported by zuid. Both lists feed the directory notification after the loop.
				if (userZuid==null || userZuid == 0 || "INVITED".equals((String)myUserRow.get("CONFIRMATION_STATUS"))) {
					emails.put(emailId);
				} else {
					zuids.put(userZuid);
				}				
				String confirmationStatus = (String)myUserRow.get("CONFIRMATION_STATUS");
				myUserRow.set("STATUS",User.ActivityStatus.INACTIVE.getValue());
				myUserRow.set("USER_STATUS",Integer.valueOf(User.ActivityStatus.INACTIVE.getIntStatus()));
				myUserRow.set("CURRENT_STATUS",Integer.valueOf(0));
				// A deactivated user is also reset to the ORG_USER role, so any higher role is
				// lost. enable does not restore it.
				myUserRow.set("ROLE",Integer.valueOf(User.RoleInDB.ORG_USER.getIntValue()));
	 			myUserRow.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));
	 			usersDobj.updateRow(myUserRow);
	 			updateUserRegistry(creatorUserId, myUserRow, "InActive");
	 			if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
				}

	 			CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
	 			if(!confirmationStatus.equals("INVITED")) {
	 				ConnectionAuthDeletionTaskUtil.doDeactivationHandling(userId);
	 			}
	 			try
	 			{
	 				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
	 				ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(pmmb.getCreatorUserIdByZid(Long.valueOf(zid)));
	 				boolean isOrg = zidDetails!=null ? zidDetails.getIsOrg().booleanValue() : false;
	 				logger.log(Level.SEVERE, "APP_OWNER_DELETION :: Zid - {0}, isOrg - {1}", new Object[]{zid, isOrg});
					// Application_Owner rows for this user are deleted only when the space is not
					// an org. Missing ZIDDetails counts as not an org. Any failure is logged and
					// the loop moves on to the next user.
					if(isOrg == false){
						Criteria delCrit = new Criteria(new Column("Application_Owner","USER_ID"),userId,0);
			            per.delete(delCrit);
			        }
	 			}
	 			catch(Exception ex)
	 			{
	 				logger.log(Level.SEVERE, "EXCEPTION_IN_APP_OWNER_DELETION :: SpaceId - "+zid+" EXCEPTION - "+ex.getMessage(), ex);
	 			}
				count++;
				// The check runs after the row is processed. So when remUsers is 0 or negative,
				// count is already 1 and one user is still turned off before the loop stops.
				if(count >= remUsers)
				{
					break;
				}
			}
			
			// Only Bookings-type service orgs whose directory account accepts deactivation notices
			// are told about the removed members. The emails and zuids go out as a MEMBER_STATUS
			// DELETE payload.
			if (emails.length()>0 || zuids.length()>0) {
				int serviceOrgType = ServiceCreatorUtils.getServiceOrgTypeByZSOID(Long.valueOf(zid));
				int bookingsType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
				if (serviceOrgType == bookingsType) {
					ZohoOneOrg directoryAccount = ZohoDirectoryUtil.getDirectoryAccount(bookingsType, Long.parseLong(zid));
					if (directoryAccount!=null && directoryAccount.canNotifyDeactivateMember()) {
						logger.log(Level.SEVERE, "Zoho Directory - Deactivate User Emails = {0,e} :: Zuids  = {1} :: zid  = {2}", new Object[]{emails, zuids, zid});
						JSONObject json = new JSONObject();
						json.put("emails", emails);
						json.put("zuids", zuids);
						ZohoOneAPIUtil.sendServiceNotification(directoryAccount, Long.parseLong(zid), "bookings", ZohoOneUtil.Action.MEMBER_STATUS.name(), ZohoOneUtil.Operation.DELETE, json, null);
					}
				}
			}
			
			// Rows are persisted after the directory notification has already been sent.
			usersDobj = per.update(usersDobj);
			if(!("".equals(errStr))) 
			{
				logger.log(Level.SEVERE, DataModelConstants.PRODUCT_NAME.toUpperCase()+" PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \nloginUser ::: ["+zid+"]\n MyUsers Table Usernames ::: "+errStr);
				String mailMsg = "\n loginUser = "+zid;
				mailMsg+="\n \n Stack Trace : \n \n \nException while deactivating users \nloginUser ::: ["+zid+"]\n MyUsers Table Usernames ::: "+errStr;
				SendMailUtil.sendErrorMails("Payments", DataModelConstants.PRODUCT_NAME.toUpperCase()+" PAYMENTS Exception while deactivating users in MyUsers Table ", mailMsg , null);
				return false;
			}
		
		}
	 	return true;
	}

	@Override
	public boolean systemEnable() throws Exception
	{
			logger.log(Level.SEVERE,"SYSTEM_ENABLE USERS : ZID :: {0}",zid);
			// Starts at 1, so checkEnableValidity receives the 1-based position of each row in
			// USER_ID order.
			int count = 1;
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
			// users that systemDisable marked with CURRENT_STATUS 8
			Criteria statusCri =ZCCriteria.get(new Column("MyUsers","CURRENT_STATUS"),8,0); 
			DataObject usersDobj = getUserDObj(statusCri);
			Persistence per = ZohoCreatorUtil.getPersistence();
			Iterator iter = usersDobj.getRows("MyUsers");
			while(iter.hasNext())
			{
				Row myUserRow = (Row)iter.next();
				Long userId = (Long) myUserRow.get("USER_ID");
				Long userZuid = (Long) myUserRow.get("ZUID");
				String emailId = (String)myUserRow.get("EMAIL_ID");
				String confirmationStatus = (String)myUserRow.get("CONFIRMATION_STATUS");
				CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
				// Rows still within the allowance become active with CURRENT_STATUS 1. Later rows
				// become inactive with CURRENT_STATUS 0, which drops the 8 marker, so a later
				// systemEnable no longer selects them.
				if(checkEnableValidity(count))
				{
					if(user!=null && confirmationStatus.equals("INVITED") && (userZuid==0 || userZuid==null)){
						myUserRow.set("ZUID",user.getZuid());
						myUserRow.set("IAM_ZUID", user.getZuid());
					}
				
					myUserRow.set("STATUS",User.ActivityStatus.ACTIVE.getValue());
					myUserRow.set("USER_STATUS",Integer.valueOf(User.ActivityStatus.ACTIVE.getIntStatus()));
					myUserRow.set("CURRENT_STATUS",Integer.valueOf(1));
				}
				else
				{
					myUserRow.set("STATUS",User.ActivityStatus.INACTIVE.getValue());
					myUserRow.set("USER_STATUS",User.ActivityStatus.INACTIVE.getValue());
					myUserRow.set("CURRENT_STATUS",Integer.valueOf(0));
				}
				myUserRow.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));
				usersDobj.updateRow(myUserRow);
				if(!confirmationStatus.equals("INVITED")) 
				{
					ConnectionInfo connectionInfo = new ConnectionInfo();
					connectionInfo.setUserId(userId);
					// The same check with the same count as above, since count only advances
					// afterwards. This keeps connection handling matched to the status just set.
					if(checkEnableValidity(count)) {
	 					ConnectionAuthDeletionTaskUtil.doActivationHandling(userId);
	 	 			}
	 				else {
	 					ConnectionAuthDeletionTaskUtil.doDeactivationHandling(userId);
	 	 			}
				}
				count++;
				// The registry receives whichever STATUS the row ended up with, active or
				// inactive, rather than a fixed value.
				updateUserRegistry(creatorUserId, myUserRow, String.valueOf(myUserRow.get("STATUS")));
				if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
				}
			}
			per.update(usersDobj);
		return true;
	}

	@Override
	public boolean systemDisable() throws Exception
	{
		// Unlike disable, this path does not exclude Bookings clients or check the bundle setting,
		// and it sends no directory notification.
		if(checkDisableValidity())
		{
			logger.log(Level.SEVERE,"SYSTEM_DISABLE USERS : ZID :: {0}",zid);
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
			Criteria statusCri = new Criteria(new Column("MyUsers","STATUS"),"Active",0);
			DataObject usersDobj = getUserDObj(statusCri);
			Persistence per = ZohoCreatorUtil.getPersistence();
			String errStr ="";
	
			int count = 0;
			Iterator iter = usersDobj.getRows("MyUsers");
			// Same cap as in disable. For example, currentLimit 15 and maxLimit 10 turns off 5
			// users, and the check after each row still changes at least one user.
			long remUsers = currentLimit - maxLimit;
			while(iter.hasNext())
			{
				Row myUserRow = (Row)iter.next();
				int role = (Integer)myUserRow.get("ROLE");
				boolean isdev = (role==Integer.parseInt("3"))?true:false;
				Long userZuid = (Long) myUserRow.get("ZUID");
				Long userId  = (Long) myUserRow.get("USER_ID");
				String emailId = (String)myUserRow.get("EMAIL_ID");
				String confirmationStatus = (String)myUserRow.get("CONFIRMATION_STATUS");
				myUserRow.set("STATUS",User.ActivityStatus.INACTIVE.getValue());
				myUserRow.set("USER_STATUS",Integer.valueOf(User.ActivityStatus.INACTIVE.getIntStatus()));
				// CURRENT_STATUS 8 marks the user as turned off by the system, so systemEnable can
				// find exactly these rows later.
				myUserRow.set("CURRENT_STATUS",Integer.valueOf(8));
				myUserRow.set("ROLE",Integer.valueOf(User.RoleInDB.ORG_USER.getIntValue()));
	 			myUserRow.set("MODIFIED_DATETIME",Long.valueOf(System.currentTimeMillis()));
	 			usersDobj.updateRow(myUserRow);
	 			updateUserRegistry(creatorUserId, myUserRow, String.valueOf(myUserRow.get("STATUS")));
	 			if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
	 				SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
	 			}
	 			CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
	 			if(!confirmationStatus.equals("INVITED")) {
	 				ConnectionAuthDeletionTaskUtil.doDeactivationHandling(userId);
	 			}
				try
	 			{
	 				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
	 				ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(pmmb.getCreatorUserIdByZid(Long.valueOf(zid)));
	 				boolean isOrg = zidDetails!=null ? zidDetails.getIsOrg().booleanValue() : false;
	 				logger.log(Level.SEVERE, "APP_OWNER_DELETION :: Zid - {0}, isOrg - {1}", new Object[]{zid, isOrg});
					if(isOrg == false){
						Criteria delCrit = new Criteria(new Column("Application_Owner","USER_ID"),userId,0);
			            // Deletes this user's Application_Owner rows when the space is not an org,
			            // as in disable. Failures are logged without stopping the loop.
			            per.delete(delCrit);
			        }
	 			}
	 			catch(Exception ex)
	 			{
	 				logger.log(Level.SEVERE, "EXCEPTION_IN_APP_OWNER_DELETION :: SpaceId - "+zid+" EXCEPTION - "+ex.getMessage(), ex);
	 			}
				count++;
				if(count >= remUsers)
				{
					break;
				}
			}
			usersDobj = per.update(usersDobj);
			if(!("".equals(errStr))) 
			{
				logger.log(Level.SEVERE, DataModelConstants.PRODUCT_NAME.toUpperCase()+" PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \nloginUser ::: ["+zid+"]\n MyUsers Table Usernames ::: "+errStr);
				String mailMsg = "\n loginUser = "+zid;
				mailMsg+="\n \n Stack Trace : \n \n \nException while deactivating users \nloginUser ::: ["+zid+"]\n MyUsers Table Usernames ::: "+errStr;
				SendMailUtil.sendErrorMails("Payments", DataModelConstants.PRODUCT_NAME.toUpperCase()+" PAYMENTS Exception while deactivating users in MyUsers Table ", mailMsg , null);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Pushes a user's status to the registry, but only when the row has a positive ZUID and a
	 * REGISTRY_ID and the creator user id is known. Every exception, including an unknown status
	 * name, is logged and swallowed, so one bad row never aborts the caller's loop.
	 */
	private static void updateUserRegistry(Long creatorUserId,Row myUserRow, String status){
		
		try{
			Long registryId = (Long) myUserRow.get("REGISTRY_ID");
			Long zuid = (Long) myUserRow.get("ZUID");
			if(zuid!=null && zuid>0 && registryId != null && creatorUserId != null){
				// The status is upper-cased to match the enum name, so "Active" maps to ACTIVE and
				// "InActive" to INACTIVE.
				RegistryAccessApiImpl.getInstance().updateUserStatus(new RegistryUser(creatorUserId,registryId,zuid),RegistryAccessApi.UserStatus.valueOf(status.toUpperCase()));
			}
			
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception in updating the user status :", e.getMessage());
		}
	}
	
	/**
	 * Shared loader for all four methods. It returns every MyUsers column in USER_ID order, which
	 * decides which users the capped loops reach first.
	 */
	private static DataObject getUserDObj(Criteria statusCriteria) throws DataAccessException
	{
		SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers","*"));
		sq.addSortColumn(new SortColumn(new Column("MyUsers","USER_ID"),true));
		// The fixed filters on EMAIL_ID, ZUID and ROLE are ANDed with the caller's status
		// criterion. So every method works on the same user subset, differing only in the status
		// it selects.
		Criteria criteria = new Criteria(new Column("MyUsers","EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS),9);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","ZUID"),Integer.valueOf(0),4));
		criteria = criteria.and(new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.PORTAL_RELATED_USER_ROLES,9));
		criteria = criteria.and(new Criteria(new Column("MyUsers","ROLE"),"1",1));
		criteria = criteria.and(statusCriteria);
		sq.setCriteria(criteria);
		DataObject usersDobj = ZohoCreatorUtil.getPersistence().get(sq);
		return usersDobj;
	}
}
