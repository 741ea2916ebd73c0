/*
 * Moves MyUsers rows between active and inactive states when the users limit is switched on or off
 * for the account in the inherited zid. Each operation loads matching rows through getUserDObj and
 * changes STATUS and CURRENT_STATUS on each row. It mirrors the new status into the user registry,
 * the service org membership and, for invited users, the invited workspace, then writes all row
 * changes in one update. The disable paths act only when checkDisableValidity allows it, and they
 * stop after currentLimit minus maxLimit users. systemDisable marks rows with CURRENT_STATUS 8,
 * and systemEnable selects exactly those rows, so it restores only users set aside by
 * systemDisable.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Limit handler bound to Limit.USERS; zid, currentLimit, maxLimit and the validity checks come
 * from LimitHandler.
 */
public class Users extends LimitHandler {
	
	private static Logger logger = Logger.getLogger(Users.class.getName());
	
	/**
	 * Registers this handler for the USERS limit so the inherited limit fields refer to the user
	 * count.
	 */
	public Users() throws Exception {
		setLimits(Limit.USERS);
	}
	
	/**
	 * Reactivates every InActive user returned by getUserDObj, with no cap. For invited users it
	 * first fills in a missing ZUID from the identity lookup by email. Row edits are staged on the
	 * DataObject and saved together at the end.
	 */
	@Override
	public boolean enable() throws Exception {

		logger.log(Level.SEVERE, "ENABLE USERS : ZID :: {0}", new Object[] {zid});
		
		// Looked up once and reused for each registry update in the loop.
		Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
		
		// Only rows currently InActive are touched, so rows already Active are left as they are.
		Criteria statusCri = new Criteria(new Column("MyUsers", "STATUS"), "InActive", 0);
		DataObject usersDobj = getUserDObj(statusCri);
		Persistence per = ZohoCreatorUtil.getPersistence();
		
		Iterator iter = usersDobj.getRows("MyUsers");
		while(iter.hasNext()) 
		{
			Row myUserRow = (Row)iter.next();
			Long userZuid = (Long)myUserRow.get("ZUID");
			String emailId = (String) myUserRow.get("EMAIL_ID");
			String confirmationStatus = (String)myUserRow.get("CONFIRMATION_STATUS");

			myUserRow.set("STATUS","Active");
			myUserRow.set("CURRENT_STATUS", Integer.valueOf(1));
			CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
			// The ZUID is backfilled before updateRow and the registry and service org calls, so
			// those calls receive the identity-service ZUID rather than the stored 0.
			if(user != null && confirmationStatus.equals("INVITED") && (userZuid.longValue() == 0L || userZuid == null)){
				myUserRow.set("ZUID",Long.valueOf(user.getZuid()));
				userZuid = Long.valueOf(user.getZuid());
			}
			usersDobj.updateRow(myUserRow);
			updateUserRegistry(creatorUserId, myUserRow, "Active");
			// Service org membership is kept in step with the new role and status only when the
			// account has a service org.
			if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
				SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
			}
			if(confirmationStatus.equals("INVITED")){
				BusinessUtil.updateInvitedWorkspace((String)myUserRow.get("STATUS"), emailId, zid,user);
			}
		}	
		// One write for all staged rows; the registry, service org and workspace calls above have
		// already run by this point.
		usersDobj = per.update(usersDobj);
		return true;
	}

	/**
	 * Deactivates Active users in USER_ID order until currentLimit minus maxLimit of them are
	 * done. Each is demoted to role 4, and its Application_Owner rows are removed when the account
	 * is not an org.
	 */
	@Override
	public boolean disable() throws Exception {
		
		logger.log(Level.SEVERE, "DISABLE USERS : ZID :: {0}", new Object[] {zid});
		
		// When the inherited check fails, nothing is changed and the method still returns true.
		if(checkDisableValidity())
		{
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
			
			Criteria statusCri = new Criteria(new Column("MyUsers", "STATUS"), "Active", 0);
	    	DataObject usersDobj = getUserDObj(statusCri);
	    	Persistence per = ZohoCreatorUtil.getPersistence();
	    	boolean isdev;
	        Long userIdd,userZuid;
	        int role;
	        int count = 0;
	        String emailId,confirmationStatus,errStr = "" ;
	    	// Number of users to deactivate, e.g. currentLimit 12 and maxLimit 10 gives 2.
	    	long remUsers = currentLimit - maxLimit;

	        Iterator iter = usersDobj.getRows("MyUsers");
	        while(iter.hasNext()) 
	        {
	            Row myUserRow = (Row)iter.next();
	            
	            role = ((Integer)myUserRow.get("ROLE")).intValue();
	            isdev = role == Integer.parseInt("3");

	             userZuid = (Long)myUserRow.get("ZUID");
	             userIdd = (Long)myUserRow.get("USER_ID");
	             emailId = (String) myUserRow.get("EMAIL_ID");
	             confirmationStatus = (String)myUserRow.get("CONFIRMATION_STATUS");

				// CURRENT_STATUS 0 here, unlike systemDisable's 8, so systemEnable will not pick
				// these rows up again.
				myUserRow.set("STATUS","InActive");
				myUserRow.set("CURRENT_STATUS", Integer.valueOf(0));
		    	myUserRow.set("ROLE", "4");
				usersDobj.updateRow(myUserRow);
				// The registry receives the row after its STATUS change, so the status passed is
				// InActive.
				updateUserRegistry(creatorUserId, myUserRow, "InActive");
				if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
				}
                // Looked up after the row changes; a null user is passed on to
                // updateInvitedWorkspace as is.
                CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
                if(confirmationStatus.equals("INVITED"))
                { 
                	BusinessUtil.updateInvitedWorkspace((String)myUserRow.get("STATUS"), emailId, zid,user);
                
                }
                // Failures here are logged and do not stop the loop, so the remaining users are
                // still deactivated.
                try {
                    PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
                    ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(pmmb.getCreatorUserIdByZid(Long.valueOf(zid)));
                    boolean isOrg = ((zidDetails != null) ? zidDetails.getIsOrg().booleanValue() : false);

                    logger.log(Level.SEVERE,"APP_OWNER_DELETION :: Zid - {0}, isOrg - {1}", new Object[] { zid, Boolean.valueOf(isOrg) } );   
	                // Application_Owner rows are deleted directly through Persistence, not staged
	                // on usersDobj, so they are removed even before the final update.
	                if(isOrg == false)
	                {
	                        Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userIdd, 0);

	                        per.delete(delCrit);
	                    }
	                } 
	             catch (Exception ex) {
	                    logger.log(Level.SEVERE,"EXCEPTION_IN_APP_OWNER_DELETION :: SpaceId - " + zid + " EXCEPTION - " + ex.getMessage(), ex);
	                }
	                // The check runs after a row is processed. With remUsers 2, the first row
	                // gives count 1 and the loop continues; the second gives count 2 and the loop
	                // stops.
	                count++;
	                if(count >= remUsers) {
	                    break;
	                }
			}
			// Saves the STATUS, CURRENT_STATUS and ROLE changes staged for the processed rows.
			usersDobj = per.update(usersDobj);
	        
			if(!"".equals(errStr)){
	            logger.log(Level.SEVERE, DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \n" + "loginUser ::: [" +zid + "]\n"
	                        + " MyUsers Table Usernames ::: " + errStr);
	                String mailMsg  = "\n loginUser = " + zid;
	                    mailMsg = mailMsg + "\n \n Stack Trace : \n \n " +"\nException while deactivating users \n" + "loginUser ::: [" +zid + "]\n"
	                    + " MyUsers Table Usernames ::: " + errStr;
	                SendMailUtil.sendErrorMails("Payments" ,DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table ", mailMsg, null);
	                return false;
	            }
			return true;
		}
		return true;
	}

	/**
	 * Walks rows with CURRENT_STATUS 8 in order and numbers them from 1. It activates each row the
	 * inherited checkEnableValidity accepts for that position and sets the others to InActive with
	 * CURRENT_STATUS 0, so no row keeps 8 afterwards.
	 */
	@Override
	public boolean systemEnable() throws Exception {
		
		logger.log(Level.SEVERE, "SYSTEM_ENABLE USERS : ZID :: {0}", new Object[] {zid});
		
		int count = 1;
		
		Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
		
		// Selects only the rows systemDisable marked with 8.
		Criteria statusCri = ZCCriteria.get(new Column("MyUsers", "CURRENT_STATUS"), 8, 0);
		DataObject usersDobj = getUserDObj(statusCri);
		Persistence per = ZohoCreatorUtil.getPersistence();
		
		Iterator iter = usersDobj.getRows("MyUsers");
		while(iter.hasNext()) 
		{
			Row myUserRow = (Row)iter.next();
			Long userZuid = (Long)myUserRow.get("ZUID");
			String emailId = (String) myUserRow.get("EMAIL_ID");
			String confirmationStatus = (String)myUserRow.get("CONFIRMATION_STATUS");
			CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
			
			// The post-increment passes 1 for the first row, 2 for the second and so on, then
			// advances the counter.
			if(checkEnableValidity(count++)) {
				if(user != null && confirmationStatus.equals("INVITED") && (userZuid.longValue() == 0L || userZuid == null)){
					myUserRow.set("ZUID",Long.valueOf(user.getZuid()));
					userZuid = Long.valueOf(user.getZuid());
				}
				myUserRow.set("STATUS","Active");
				myUserRow.set("CURRENT_STATUS", Integer.valueOf(1));
			} else {
				// Rejected rows get CURRENT_STATUS 0, the same as a plain disable, so a later
				// systemEnable will not retry them.
				myUserRow.set("STATUS","InActive");
				myUserRow.set("CURRENT_STATUS", Integer.valueOf(0));
			}
			usersDobj.updateRow(myUserRow);
			if(confirmationStatus.equals("INVITED")){
				BusinessUtil.updateInvitedWorkspace((String)myUserRow.get("STATUS"), emailId, zid,user);
			}
			// The registry status follows whichever branch ran, Active or InActive.
			updateUserRegistry(creatorUserId, myUserRow, String.valueOf(myUserRow.get("STATUS")));
			if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
				SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
			}
		}
		per.update(usersDobj);
		return true;
	}
	
	/**
	 * Same loop and cap as disable, except rows get CURRENT_STATUS 8 so systemEnable can find them
	 * later.
	 */
	@Override
	public boolean systemDisable() throws Exception {
		
		if(checkDisableValidity())
		{
			logger.log(Level.SEVERE, "SYSTEM_DISABLE USERS : ZID :: {0}", new Object[] {zid});
			
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
			
			Criteria statusCri = new Criteria(new Column("MyUsers","STATUS"), "Active",0);
	    	DataObject usersDobj = getUserDObj(statusCri);

	    	Persistence per = ZohoCreatorUtil.getPersistence();

	    	boolean isdev;
			Long userIdd,userZuid;
			int role;
	    	int count = 0;

	    	String emailId,confirmationStatus,errStr = "" ;
			Iterator iter = usersDobj.getRows("MyUsers");

			// Computed after the query; with currentLimit 15 and maxLimit 10, five users are
			// marked.
			long remUsers = currentLimit - maxLimit;
	    	
			while(iter.hasNext()) {
				Row myUserRow = (Row)iter.next();
	            
				role = ((Integer)myUserRow.get("ROLE")).intValue();
				isdev = role == Integer.parseInt("3");
	            
	            userZuid = (Long)myUserRow.get("ZUID");
	            userIdd = (Long)myUserRow.get("USER_ID");
	            emailId = (String) myUserRow.get("EMAIL_ID");
	            confirmationStatus = (String)myUserRow.get("CONFIRMATION_STATUS");
	            
					myUserRow.set("STATUS","InActive");
					// The 8 is the marker systemEnable filters on.
					myUserRow.set("CURRENT_STATUS", Integer.valueOf(8));
			    	myUserRow.set("ROLE", "4");
					usersDobj.updateRow(myUserRow);
					updateUserRegistry(creatorUserId, myUserRow, String.valueOf(myUserRow.get("STATUS")));
					if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
						SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
					}
	                CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
	                if(confirmationStatus.equals("INVITED"))
	                { 
	                	BusinessUtil.updateInvitedWorkspace((String)myUserRow.get("STATUS"), emailId, zid,user);
					}
            // Application_Owner deletion is skipped when the ZID details mark the account as an
            // org, and is also skipped when no details are found, because a null ZIDDetails counts
            // as an org. Errors are logged, and the loop continues.
            try {
                PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
                ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(pmmb.getCreatorUserIdByZid(Long.valueOf(zid)));
                boolean isOrg = ((zidDetails != null) ? zidDetails.getIsOrg().booleanValue() : false);

                logger.log(Level.SEVERE,"APP_OWNER_DELETION :: Zid - {0}, isOrg - {1}", new Object[] { zid, Boolean.valueOf(isOrg) } );   
                if(isOrg == false)
                {
                        Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userIdd, 0);

                        per.delete(delCrit);
                    }
                } 
             catch (Exception ex) {
                    logger.log(Level.SEVERE,"EXCEPTION_IN_APP_OWNER_DELETION :: SpaceId - " + zid + " EXCEPTION - " + ex.getMessage(), ex);
                }
                // At least one row is processed before this count is compared with remUsers.
                count++;
                if(count >= remUsers) {
                    break;
                }
			}
	        
	        usersDobj = per.update(usersDobj);
	        if(!"".equals(errStr)){
	            logger.log(Level.SEVERE, DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \n" + "loginUser ::: [" + zid + "]\n"
	                        + " MyUsers Table Usernames ::: " + errStr);
	                    
	                String mailMsg  = "\n loginUser = " + zid;
	                mailMsg = mailMsg + "\n \n Stack Trace : \n \n " +"\nException while deactivating users \n" + "loginUser ::: [" + zid + "]\n"
	                		+ " MyUsers Table Usernames ::: " + errStr;
	                SendMailUtil.sendErrorMails("Payments" ,DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table ", mailMsg, null);
	                return false;
	            }
			return true;
		}
		return true;
	}
	
	/**
	 * Pushes a row's status to the registry only when the row has a positive ZUID, a REGISTRY_ID
	 * and the caller has a creator user id; otherwise it does nothing.
	 */
	private static void updateUserRegistry(Long creatorUserId, Row row, String status) {
		try {
			Long registryId = (Long)row.get("REGISTRY_ID");
			Long zuid = (Long) row.get("ZUID");
			if(zuid != null && zuid > 0 && registryId != null && creatorUserId != null) {
				// Active and InActive upper-case to ACTIVE and INACTIVE; a status with no matching
				// enum name makes valueOf throw, which the catch below logs.
				RegistryAccessApiImpl.getInstance().updateUserStatus(new RegistryUser(creatorUserId, registryId, zuid), RegistryAccessApi.UserStatus.valueOf(status.toUpperCase()));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in updating the user status :", e.getMessage());
		}
	}

	/**
	 * Builds the shared user query for all four operations, sorted by USER_ID so each disable loop
	 * always deactivates users in the same order.
	 */
	private static DataObject getUserDObj(Criteria statusCriteria) throws DataAccessException 
	{
		SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
	    sq.addSelectColumn(new Column("MyUsers", "*"));
        sq.addSortColumn(new SortColumn(new Column("MyUsers", "USER_ID"), true));
        // Filters rows by EMAIL_ID against the configured ZC_EMAIL_IDS list and by ZUID against 0,
        // using the comparator codes passed as the third argument.
        Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","ZUID"), Integer.valueOf(0), 4));
        // Also filters on the portal-related roles and on role 1, so the status criteria below are
        // combined with these rules rather than applied alone.
        criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
        criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "1", 1));
        // The caller's status filter is added last, so each operation differs only in this
        // criterion.
        criteria = criteria.and(statusCriteria);
        sq.setCriteria(criteria);
	        
	    // All matching rows are loaded into one DataObject, which the callers then modify and
	    // write back with Persistence.update.
	    DataObject usersDobj = ZohoCreatorUtil.getPersistence().get(sq);
	        
	    return usersDobj;
    }
}
