/*
 * Applies user-count limit changes to the MyUsers table when a plan is upgraded, downgraded, or
 * changed by the system. Each of the four handlers loads MyUsers rows through getUserDObj, ordered
 * by USER_ID and narrowed by a status criteria. It edits each row in memory and stores all edits
 * with a single Persistence update after the loop. For each row, the same new status is sent to
 * the user registry, to the service-org membership when one exists, and to either the
 * invited-workspace record or the authorization processor. The downgrade handlers stop after
 * currentLimit minus maxLimit rows, while systemEnable asks checkEnableValidity about each row
 * position.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;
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
 * Class to handle the Users limit.
 */
public class Users extends LimitHandler
{
	private static Logger logger = Logger.getLogger(Users.class.getName());

	/**
	 * Binds this handler to Limit.USERS through the base-class setter; zid, currentLimit and
	 * maxLimit used below are inherited from LimitHandler.
	 */
	public Users() throws Exception
	{
		setLimits(Limit.USERS);
	}

	/**
	 * Method to enable inactive users after upgrading.
	 */
	@Override
	public boolean enable() throws Exception
	{
		logger.log(Level.SEVERE, "ENABLE USERS : ZID :: {0}",new Object[]{zid});
		// Looked up once per call and passed to updateUserRegistry for every row; if it is null,
		// the registry step is skipped for all rows.
		Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
		// Every matching inactive user is activated; this method checks no count against a limit.
		Criteria statusCri = new Criteria(new Column("MyUsers", "STATUS"), "InActive", 0);
		
		DataObject usersDobj = getUserDObj(statusCri);

		Persistence per = ZohoCreatorUtil.getPersistence();

		Iterator iter = usersDobj.getRows("MyUsers");
		while (iter.hasNext())
		{
			Row myUserRow = (Row) iter.next();
			Long userId = (Long) myUserRow.get("USER_ID");
			Long userZuid = (Long) myUserRow.get("ZUID");
			String emailId = (String) myUserRow.get("EMAIL_ID");
			String confirmationStatus = (String) myUserRow.get("CONFIRMATION_STATUS");

			myUserRow.set("STATUS", "Active");
			myUserRow.set("CURRENT_STATUS", 1);
			CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
			// An invited user's account id is filled in from the IAM lookup by email, both in the
			// row and in the local userZuid, because the registry and service-org calls below read
			// those values.
			if (user != null && confirmationStatus.equals("INVITED") && (userZuid == 0 || userZuid == null)) 
			{
				myUserRow.set("ZUID", user.getZuid());
				userZuid = user.getZuid();
			}
			usersDobj.updateRow(myUserRow);
			// Called after ZUID is filled, since updateUserRegistry skips rows whose ZUID is null
			// or not positive.
			updateUserRegistry(creatorUserId, myUserRow, (String) "Active");
			if (SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) 
			{
				SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
			}
			// Invited users are updated through their invited-workspace record; all other users
			// have their authorization status switched, here to ACTIVE.
			if (confirmationStatus.equals("INVITED")) 
			{
				BusinessUtil.updateInvitedWorkspace((String) myUserRow.get("STATUS"), emailId, zid, (CreatorUser) user);
			} 
			else 
			{
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setUserId(userId);
				ZCAuthorizationProcessor.getInstance(connectionInfo).changeUserAuthStatus(ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE);
			}
		}
		// Only this call stores the row changes, so an exception escaping the loop leaves the
		// registry, service-org and authorization calls already made in place while no MyUsers
		// change is stored.
		usersDobj = per.update(usersDobj);
		return true;
	}

	/**
	 * Method to disable Users on downgrading.
	 */
	@Override
	public boolean disable() throws Exception
	{
		logger.log(Level.SEVERE, "DISABLE USERS : ZID :: {0}", new Object[]{zid});
		boolean isDisableUserValid = checkDisableValidity();
		// Both checks must pass; otherwise nothing is changed and true is returned, the same as
		// after a completed downgrade.
		if(isDisableUserValid && ZohoOneCreatorUtil.allowBundleUserDisableInCreator(Long.parseLong(zid)))
		{
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
			
			Criteria statusCri = new Criteria(new Column("MyUsers", "STATUS"), "Active", 0);
			
			DataObject usersDobj = getUserDObj(statusCri);

			Persistence per = ZohoCreatorUtil.getPersistence();
			int count = 0;
			String errStr = "";
			// Number of active users to deactivate. With currentLimit 15 and maxLimit 10 it is 5:
			// count reaches 5 after the fifth row and the loop breaks, leaving users with higher
			// USER_IDs active.
			long remUsers = (long) currentLimit - maxLimit;
			Iterator iter = usersDobj.getRows("MyUsers");
			JSONArray emails = new JSONArray();
			JSONArray zuids = new JSONArray();
			while (iter.hasNext())
			{
				Row myUserRow = (Row) iter.next();
				int role = (Integer) myUserRow.get("ROLE");
				boolean isdev = role == Integer.parseInt("3");
				Long userZuid = (Long) myUserRow.get("ZUID");
				Long userId = (Long) myUserRow.get("USER_ID");
				String emailId = (String) myUserRow.get("EMAIL_ID");
				// Users with a non-zero ZUID who are not INVITED are reported by ZUID; invited
				// users and those without an id are reported by email address. Only rows handled
				// before the break are collected.
				if(userZuid!=null && userZuid!=0 && !"INVITED".equals((String)myUserRow.get("CONFIRMATION_STATUS")))
				{
					zuids.put(userZuid);
				}
				else
				{
					emails.put(emailId);
				}
				String confirmationStatus = (String) myUserRow.get("CONFIRMATION_STATUS");
				myUserRow.set("STATUS", "InActive");
				myUserRow.set("CURRENT_STATUS", 0);
				// ROLE is reset to ORG_USER before the service-org update below, which reads ROLE
				// back from the row, so the membership record gets the reduced role.
				myUserRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
				usersDobj.updateRow(myUserRow);
				updateUserRegistry(creatorUserId, myUserRow, (String) "InActive");
				if (SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) 
				{
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
				}
				CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
				// Invited users get their workspace entry updated with InActive; all other users
				// are LOCKED in the authorization processor, the status that enable later switches
				// back to ACTIVE.
				if (confirmationStatus.equals("INVITED")) 
				{
					BusinessUtil.updateInvitedWorkspace((String) myUserRow.get("STATUS"), emailId, zid, (CreatorUser) user);
				} 
				else 
				{
					ConnectionInfo connectionInfo = new ConnectionInfo();
					connectionInfo.setUserId(userId);
					ZCAuthorizationProcessor.getInstance(connectionInfo).changeUserAuthStatus(ZCAuthorizationProcessor.AuthorizationStatus.LOCKED);
				}
				//Deleting from owners table
				try{
					// Owner-table deletion runs per row through per.delete, separately from the
					// batched row update, and is skipped for org accounts; any failure is only
					// logged, so the remaining users are still processed.
					PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
					ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(pmmb.getCreatorUserIdByZid(Long.valueOf(zid)));
					boolean isOrg = (zidDetails != null) ? zidDetails.getIsOrg() : false;
					logger.log(Level.SEVERE, "APP_OWNER_DELETION :: Zid - {0}, isOrg - {1}",new Object[]{zid,isOrg});
					if(!isOrg){
						Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userId, 0);
						per.delete(delCrit);
					}	
				}catch(Exception ex){
					logger.log(Level.SEVERE, "EXCEPTION_IN_APP_OWNER_DELETION :: SpaceId - "+zid+" EXCEPTION - "+ex.getMessage(), ex);
				}
				count++;
				if (count >= remUsers){
					break;
				}
			}
			// The deactivation notice is sent only when at least one user was collected and the
			// org's service type equals the BOOKINGS constant.
			if((emails.length()>0 || zuids.length()>0) && ServiceCreatorUtils.getServiceOrgTypeByZSOID(Long.valueOf(zid)) == AccountsConstants.ServiceOrgType.BOOKINGS.getType())
			{
				ZohoOneOrg directoryAccount = ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), Long.parseLong(zid));
				// Requires a directory account that accepts deactivate-member notices. The payload
				// is one JSON object with "emails" and "zuids" arrays, sent as a MEMBER_STATUS
				// action with the DELETE operation.
				if(directoryAccount!=null && directoryAccount.canNotifyDeactivateMember()){
					logger.log(Level.SEVERE, "Zoho Directory - Deactivate User Emails = {0,e} :: Zuids  = {1} :: zid  = {2}", new Object[]{emails,zuids,zid});
					JSONObject json = new JSONObject();
					json.put("emails", emails);
					json.put("zuids", zuids);
					ZohoOneAPIUtil.sendServiceNotification(directoryAccount,Long.parseLong(zid), "bookings", ZohoOneUtil.Action.MEMBER_STATUS.name(), ZohoOneUtil.Operation.DELETE, json, null);
				}
			}
			// Stores all STATUS, CURRENT_STATUS and ROLE edits in one update, after the
			// notification has already been sent.
			usersDobj = per.update(usersDobj);
			if(!"".equals(errStr))
			{
				logger.log(Level.SEVERE, DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \nloginUser ::: ["+ zid + "]\n MyUsers Table Usernames ::: " + errStr);
				String mailMsg = "\n loginUser = " + zid;
				mailMsg += "\n \n Stack Trace : \n \n \nException while deactivating users \nloginUser ::: [" + zid + "]\n MyUsers Table Usernames ::: " + errStr;
				SendMailUtil.sendErrorMails("Payments", DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table ", mailMsg, null);
				return false;
			}
			return true;			
		}
		else
		{
			return true;
		}
		
	}

	/**
	 * Method to re-enable users held by the system (CURRENT_STATUS - 8) within the limit; the rest are made inactive.
	 */
	@Override
	public boolean systemEnable() throws Exception
	{
		logger.log(Level.SEVERE, "SYSTEM_ENABLE USERS : ZID :: {0}", new Object[]{zid});
		// One-based position of the current row in USER_ID order, passed to checkEnableValidity to
		// decide whether this held user fits within the limit.
		int count = 1;
		Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
		// Selects only users held by systemDisable. Rows that do not fit are moved to plain
		// inactive (CURRENT_STATUS 0) rather than kept held.
		Criteria statusCri = ZCCriteria.get(new Column("MyUsers", "CURRENT_STATUS"), 8, 0);
		
		DataObject usersDobj = getUserDObj(statusCri);

		Persistence per = ZohoCreatorUtil.getPersistence();

		Iterator iter = usersDobj.getRows("MyUsers");
		while (iter.hasNext())
		{
			Row myUserRow = (Row) iter.next();
			Long userId = (Long) myUserRow.get("USER_ID");
			Long userZuid = (Long) myUserRow.get("ZUID");
			String emailId = (String) myUserRow.get("EMAIL_ID");
			String confirmationStatus = (String) myUserRow.get("CONFIRMATION_STATUS");
			CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);

			// Rows that pass become Active with CURRENT_STATUS 1 and may get their ZUID filled
			// from the IAM lookup; rows that fail become InActive with CURRENT_STATUS 0.
			if (checkEnableValidity(count))
			{
				if (user != null && confirmationStatus.equals("INVITED") && (userZuid == 0 || userZuid == null)) 
				{
					myUserRow.set("ZUID", user.getZuid());
					userZuid = user.getZuid();
				}
				myUserRow.set("STATUS", "Active");
				myUserRow.set("CURRENT_STATUS", 1);
			}
			else
			{
				myUserRow.set("STATUS", "InActive");
				myUserRow.set("CURRENT_STATUS", 0);
			}
			usersDobj.updateRow(myUserRow);
			if(!confirmationStatus.equals("INVITED") )
			{
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setUserId(userId);
				// count is incremented only after this second call, so both checks receive the
				// same position. Invited users skip this block and are handled through
				// updateInvitedWorkspace below.
				if(checkEnableValidity(count))
				{
					ZCAuthorizationProcessor.getInstance(connectionInfo).changeUserAuthStatus(ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE);	
				}
				else
				{
					ZCAuthorizationProcessor.getInstance(connectionInfo).changeUserAuthStatus(ZCAuthorizationProcessor.AuthorizationStatus.LOCKED);
				}
			}
			count++;
			// WORKSPACE MEMBER API CALL
			if (confirmationStatus.equals("INVITED")) 
			{
				BusinessUtil.updateInvitedWorkspace((String) myUserRow.get("STATUS"), emailId, zid, (CreatorUser) user);
			}
			// The status is read back from the row, so the registry and service-org member receive
			// whichever of Active or InActive was chosen above.
			updateUserRegistry(creatorUserId, myUserRow, String.valueOf(myUserRow.get("STATUS")));
			if (SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) 
			{
				SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
			}
		}

		usersDobj = per.update(usersDobj);
		return true;
	}

	/**
	 * Method to disable users beyond the limit and hold them in the system (CURRENT_STATUS - 8).
	 */
	@Override
	public boolean systemDisable() throws Exception
	{
		// Unlike disable, only checkDisableValidity gates this method; when it fails nothing is
		// changed and true is returned.
		if (checkDisableValidity())
		{
			logger.log(Level.SEVERE, "SYSTEM_DISABLE USERS : ZID :: {0}",new Object[]{zid});
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
			Criteria statusCri = new Criteria(new Column("MyUsers", "STATUS"), "Active", 0);
			
			DataObject usersDobj = getUserDObj(statusCri);

			Persistence per = ZohoCreatorUtil.getPersistence();

			String errStr = "";

			int count = 0;

			Iterator iter = usersDobj.getRows("MyUsers");
			// Number of users to hold, the excess. With currentLimit 12 and maxLimit 10, two users
			// are set to CURRENT_STATUS 8.
			long remUsers = (long) currentLimit - maxLimit;
			while (iter.hasNext())
			{
				Row myUserRow = (Row) iter.next();
				
				int role = (Integer) myUserRow.get("ROLE");
				boolean isdev = role == Integer.parseInt("3");
				Long userZuid = (Long) myUserRow.get("ZUID");
				Long userId = (Long) myUserRow.get("USER_ID");
				String emailId = (String) myUserRow.get("EMAIL_ID");
				String confirmationStatus = (String) myUserRow.get("CONFIRMATION_STATUS");
				
				myUserRow.set("STATUS", "InActive");
				// Value 8 is what systemEnable selects on; STATUS alone would not separate these
				// users from those set to InActive with 0 by disable.
				myUserRow.set("CURRENT_STATUS", 8);
				myUserRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());

				usersDobj.updateRow(myUserRow);
				updateUserRegistry(creatorUserId, myUserRow, String.valueOf(myUserRow.get("STATUS")));
				if (SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) 
				{
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
				}
				CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
				if (confirmationStatus.equals("INVITED")) 
				{
					BusinessUtil.updateInvitedWorkspace((String) myUserRow.get("STATUS"), emailId, zid, (CreatorUser) user);
				} 
				else 
				{
					ConnectionInfo connectionInfo = new ConnectionInfo();
					connectionInfo.setUserId(userId);
					ZCAuthorizationProcessor.getInstance(connectionInfo).changeUserAuthStatus(ZCAuthorizationProcessor.AuthorizationStatus.LOCKED);
				}
				//Deleting from owners table
				try{
					PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
					ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(pmmb.getCreatorUserIdByZid(Long.valueOf(zid)));
					boolean isOrg = (zidDetails != null) ? zidDetails.getIsOrg() : false;
					logger.log(Level.SEVERE, "APP_OWNER_DELETION :: Zid - {0}, isOrg - {1}",new Object[]{zid,isOrg});
					// A null ZIDDetails is treated as a non-org account, so the owner row is
					// deleted in that case too.
					if(!isOrg){
						Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userId, 0);
						per.delete(delCrit);
					}	
				}catch(Exception ex){
					logger.log(Level.SEVERE, "EXCEPTION_IN_APP_OWNER_DELETION :: SpaceId - "+zid+" EXCEPTION - "+ex.getMessage(), ex);
				}
				count++;
				if (count >= remUsers)
				{
					break;
				}

			}
			// Same single write as in disable; this method sends no directory notification.
			usersDobj = per.update(usersDobj);
			if(!"".equals(errStr))
			{
				logger.log(Level.SEVERE, DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \nloginUser ::: ["+ zid + "]\n MyUsers Table Usernames ::: " + errStr);
				String mailMsg = "\n loginUser = " + zid;
				mailMsg += "\n \n Stack Trace : \n \n \nException while deactivating users \nloginUser ::: [" + zid + "]\n MyUsers Table Usernames ::: " + errStr;
				SendMailUtil.sendErrorMails("Payments", DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table ", mailMsg, null);
				return false;
			}
			return true;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Mirrors a row's status into the user registry. The status string is upper-cased and looked
	 * up by name in RegistryAccessApi.UserStatus, so "Active" is looked up as ACTIVE and
	 * "InActive" as INACTIVE.
	 */
	private static void updateUserRegistry(Long creatorUserId, Row row, String status)
	{
		try
		{
			Long registryId = (Long) row.get("REGISTRY_ID");
			Long zuid = (Long) row.get("ZUID");

			// Rows without a positive ZUID or without REGISTRY_ID, and calls with a null
			// creatorUserId, are skipped without logging.
			if (zuid != null && zuid > 0 && registryId != null && creatorUserId != null)
			{
				RegistryAccessApiImpl.getInstance().updateUserStatus(new RegistryUser(creatorUserId, registryId, zuid), RegistryAccessApi.UserStatus.valueOf(status.toUpperCase()));
			}
		}
		catch (Exception e)
		{
			// An exception, including an unknown status name rejected by valueOf, is logged and
			// swallowed, so a registry failure does not stop the caller's loop over users.
			logger.log(Level.SEVERE, "Exception in updating the user status :", e.getMessage());
		}
	}
	
	/**
	 * Builds the user query shared by all four handlers. Rows come back sorted by USER_ID
	 * ascending, and this order decides which users fall inside or outside the limit. The
	 * downgrade handlers act on the lowest USER_IDs first, and systemEnable counts positions in
	 * this order.
	 */
	private static DataObject getUserDObj(Criteria statusCriteria) throws DataAccessException
	{
		SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers", "*"));
		sq.addSortColumn(new SortColumn(new Column("MyUsers", "USER_ID"), true));
		// These fixed exclusions (listed addresses, internal users, portal roles, the guest role)
		// apply to every handler, so such users are neither counted nor changed by limit updates.
		Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4)); // Excluding Internal Users
		criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9)); // Excluding Creator portal specific User roles
		criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "1", 1)); //Excluding Guest user role
		criteria = criteria.and(statusCriteria);// Adding Criteria based on status
		sq.setCriteria(criteria);
		DataObject usersDobj = ZohoCreatorUtil.getPersistence().get(sq);
		return usersDobj;
	}
}
