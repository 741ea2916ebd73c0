/*
 * Applies a user-count limit to the MyUsers rows of one space (zid). enable and systemEnable
 * reactivate users, and disable and systemDisable deactivate the surplus. Every method reads its
 * candidate rows through getUserDObj and edits them inside one DataObject. Each edited row's role
 * and status are mirrored to the service org when one exists, and all row edits are written with a
 * single Persistence.update at the end. systemDisable marks rows with CURRENT_STATUS 8, the value
 * systemEnable selects on, so those two work as a pair. zid, currentLimit, maxLimit and the
 * validity checks are inherited from LimitHandler.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ShareUtil;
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
import com.zoho.creator.cassandra.cql.DeveloperWorkspaces;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Users extends LimitHandler
{
	private static Logger logger = Logger.getLogger(Users.class.getName());

	public Users() throws Exception
	{
		setLimits(Limit.USERS);
	}


	/**
	 * Reactivates every row selected by STATUS InActive, with no count cap, including rows
	 * systemDisable left at CURRENT_STATUS 8. Returns true unless an exception propagates.
	 */
	public boolean enable() throws Exception
	{
		logger.log(Level.SEVERE,"ENABLE USERS : ZID :: {0}",new Object[]{zid});
		Criteria statusCri = new Criteria(new Column("MyUsers","STATUS"),"InActive",0);
		DataObject usersDobj = getUserDObj(statusCri);
		Persistence per = (Persistence)ZohoCreatorUtil.getPersistence();
		java.util.Iterator iter = usersDobj.getRows("MyUsers");
		while(iter.hasNext())
		{
			Row myUserRow = (Row)iter.next();
			Long userZuid = (Long)myUserRow.get("ZUID");
			myUserRow.set("STATUS","Active");
			myUserRow.set("CURRENT_STATUS",1);
			usersDobj.updateRow(myUserRow);
			// The org member update reads the row's new ROLE and STATUS, so it must come after the
			// set calls above.
			if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid)))
			{
				SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid,Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
			}
		}
		// Only this call writes the row edits, which until now exist only in usersDobj. An
		// exception earlier in the loop leaves MyUsers unchanged, while service org updates
		// already made remain.
		usersDobj = (DataObject)per.update(usersDobj);			
		return true;
	}


	/**
	 * Runs only when checkDisableValidity passes, and otherwise returns true with no changes. It
	 * deactivates active users in ascending USER_ID order up to the surplus count, and returns
	 * false only when a developer workspace removal failed.
	 */
	public boolean disable() throws Exception
	{
		logger.log(Level.SEVERE,"DISABLE USERS : ZID :: {0}",new Object[]{zid});
		if(checkDisableValidity()){
			Criteria statusCri = new Criteria(new Column("MyUsers","STATUS"),"Active",0);
			DataObject usersDobj = getUserDObj(statusCri);
			Persistence per=(Persistence)ZohoCreatorUtil.getPersistence(); 
			int count = 0 ;
			String errStr = "";
			// Example: a currentLimit of 12 and a maxLimit of 10 give 2, so the first two selected
			// users are deactivated.
			long remUsers = (this.currentLimit - this.maxLimit);
			java.util.Iterator iter = usersDobj.getRows("MyUsers");
			while(iter.hasNext() )
			{
				Row myUserRow = (Row)iter.next();
				// ROLE is read before it is overwritten with 4 below, so isdev reflects the role
				// the user held before deactivation.
				int role = (Integer)myUserRow.get("ROLE");
				boolean isdev = (role == Integer.parseInt("3"));
				Long userZuid = (Long)myUserRow.get("ZUID");
				Long userIdd = (Long)myUserRow.get("USER_ID");
				myUserRow.set("STATUS","InActive");
				myUserRow.set("CURRENT_STATUS",0);
				myUserRow.set("CREATE_PERM","InActive");
				myUserRow.set("ROLE","4");
				// toggle the current service's bit in the hex-encoded service status
				myUserRow.set("SERVICE_STATUS",Integer.toString(ServiceUtil.getCurrentServiceConstant() ^ (Integer.parseInt((String)myUserRow.get("SERVICE_STATUS"),16)),16));
				// Example of the toggle above: a stored SERVICE_STATUS of "3" with a service
				// constant of 1 becomes Integer.toString(3 ^ 1, 16), which is "2".
				usersDobj.updateRow(myUserRow);
				if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid)))
				{
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid,Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
				}
				// Rows with ZUID 0 skip workspace removal. A removal failure is only appended to
				// errStr as [zuid], so the loop goes on and the report below lists every failed
				// user.
				if(!userZuid.equals(0L))
				{
					try
					{
						if (isdev && ShareUtil.isUserAvailableInCreator(userZuid))
						{
							DeveloperWorkspaces developerWorkspace = new DeveloperWorkspaces(userZuid);
							developerWorkspace.removeWorkspace(zid);
						}
					}
					catch(Exception ex)
					{
						errStr = errStr + "[" +userZuid+ "]," ;
					}
				}
				try
				{
			        		// The Application_Owner rows for this USER_ID are deleted at once
			        		// through per.delete, apart from the batched update at the end, and
			        		// only when the space is not an org. A null ZIDDetails counts as not
			        		// an org, and any failure is logged and swallowed.
			        		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			        		ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(pmmb.getCreatorUserIdByZid(Long.valueOf(zid)));
			        		boolean isOrg = (zidDetails != null)? zidDetails.getIsOrg(): false;
			        		logger.log(Level.SEVERE, "APP_OWNER_DELETION :: Zid - {0}, isOrg - {1}",new Object[]{zid, isOrg});
			        		if(!isOrg)
			        		{
				            Criteria delCrit = new Criteria(new Column("Application_Owner","USER_ID"), userIdd, 0);
				            per.delete(delCrit);  
			        		}
				}
				catch(Exception ex)
				{
					logger.log(Level.SEVERE,"EXCEPTION_IN_APP_OWNER_DELETION :: SpaceId - " + zid + " EXCEPTION - " +  ex.getMessage(),ex);
				}
				count++;
				// count is checked after the row is processed, so the loop stops once remUsers
				// rows are changed, or at the end of the selection if fewer rows exist.
				if(count >= remUsers)
				{
					break;
				}
			}
			usersDobj = (DataObject)per.update(usersDobj);			
			// The row changes are already saved at this point. The false return only reports the
			// workspace failures, which are also logged and mailed through
			// SendMailUtil.sendErrorMails.
			if(!"".equals(errStr))
			{
				logger.log(Level.SEVERE,DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \nloginUser ::: ["+zid+"]\n MyUsers Table Usernames ::: "+errStr);
				String mailMsg  = "\n loginUser = "+ zid+"";
				mailMsg = mailMsg + "\n \n Stack Trace : \n" + " \n \nException while deactivating users \nloginUser ::: ["+zid+"]\n MyUsers Table Usernames ::: "+errStr;
				SendMailUtil.sendErrorMails("Payments",DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table ", mailMsg, null);
				return false;
			}
			else
			{
				return true;
			}
		}
		return true;
	}


	/**
	 * Restores users that systemDisable marked with CURRENT_STATUS 8. count numbers the rows from
	 * 1 in USER_ID order, and checkEnableValidity(count) decides each one. Rows it rejects get
	 * CURRENT_STATUS 0, so a later systemEnable no longer selects them. Returns true unless an
	 * exception propagates.
	 */
	public boolean systemEnable() throws Exception
	{
		logger.log(Level.SEVERE,"SYSTEM_ENABLE USERS : ZID :: {0}",new Object[]{zid});
		int count = 1;
		Criteria statusCri = CDACriteria.get(new Column("MyUsers","CURRENT_STATUS"),8,0);
		DataObject usersDobj = getUserDObj(statusCri);
		Persistence per=(Persistence)ZohoCreatorUtil.getPersistence(); 
		java.util.Iterator iter = usersDobj.getRows("MyUsers");
		while(iter.hasNext()){
			Row myUserRow = (Row)iter.next();
			Long userZuid = (Long)myUserRow.get("ZUID");
			if(checkEnableValidity(count)){
				myUserRow.set("STATUS","Active");
				myUserRow.set("CURRENT_STATUS",1);
			}
			else
			{
				myUserRow.set("STATUS","InActive");
				myUserRow.set("CURRENT_STATUS",0);
			}
			usersDobj.updateRow(myUserRow);
			count++;
			if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid)))
			{
				SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid,Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
			}
		}
		// The returned DataObject is not kept, since usersDobj is not read after this call.
		per.update(usersDobj);
		return true;
	}


	/**
	 * Has the same selection, surplus cap, workspace removal, owner deletion and failure report as
	 * disable. Here the log line is written only when checkDisableValidity passes.
	 */
	public boolean systemDisable() throws Exception
	{
		if(checkDisableValidity())
		{
			logger.log(Level.SEVERE,"SYSTEM_DISABLE USERS : ZID :: {0}",new Object[]{zid});
			Criteria statusCri = new Criteria(new Column("MyUsers","STATUS"),"Active",0);
			DataObject usersDobj = getUserDObj(statusCri);
			Persistence per=(Persistence)ZohoCreatorUtil.getPersistence();
			String errStr = "";
			int count = 0; 
			java.util.Iterator iter = usersDobj.getRows("MyUsers");
			long remUsers = this.currentLimit - this.maxLimit;
			while(iter.hasNext())
			{
				Row myUserRow = (Row)iter.next();
				int role = (Integer)myUserRow.get("ROLE");
				boolean isdev = (role == Integer.parseInt("3"));
				Long userZuid = (Long)myUserRow.get("ZUID");
				Long userIdd = (Long)myUserRow.get("USER_ID");
				myUserRow.set("STATUS","InActive");
				// Using 8 here instead of disable's 0 is what lets systemEnable find these rows
				// and restore them.
				myUserRow.set("CURRENT_STATUS",8);
				myUserRow.set("CREATE_PERM","InActive");
				myUserRow.set("ROLE","4");
				// toggle the current service's bit in the hex-encoded service status
				myUserRow.set("SERVICE_STATUS",Integer.toString(ServiceUtil.getCurrentServiceConstant() ^ (Integer.parseInt((String)myUserRow.get("SERVICE_STATUS"),16)),16));
				usersDobj.updateRow(myUserRow);
				if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid)))
				{
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid,Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
				}
				if(!userZuid.equals(0L))
				{
					try
					{
						if (isdev && ShareUtil.isUserAvailableInCreator(userZuid))
						{
							DeveloperWorkspaces developerWorkspace = new DeveloperWorkspaces(userZuid);
							developerWorkspace.removeWorkspace(zid);
						}
					}
					catch(Exception ex)
					{
						errStr = errStr + "[" +userZuid+ "]," ;
					}
				}
				try
				{
			        		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			        		ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(pmmb.getCreatorUserIdByZid(Long.valueOf(zid)));
			        		boolean isOrg = (zidDetails != null)? zidDetails.getIsOrg(): false;
			        		logger.log(Level.SEVERE, "APP_OWNER_DELETION :: Zid - {0}, isOrg - {1}",new Object[]{zid, isOrg});
			        		if(!isOrg)
			        		{
				            Criteria delCrit = new Criteria(new Column("Application_Owner","USER_ID"), userIdd, 0);
				            per.delete(delCrit);
			        		}    
				}
				catch(Exception ex)
				{
					logger.log(Level.SEVERE,"EXCEPTION_IN_APP_OWNER_DELETION :: SpaceId - " + zid + " EXCEPTION - " +  ex.getMessage(),ex);
				}
				count++;
				// Example: with a remUsers of 3, the loop breaks after the third row and leaves
				// the later active users untouched.
				if(count >= remUsers)
				{
					break;
				}
			}
			usersDobj = (DataObject)per.update(usersDobj);	
			if(!"".equals(errStr))
			{
				logger.log(Level.SEVERE,DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \nloginUser ::: ["+zid+"]\n MyUsers Table Usernames ::: "+errStr);
				String mailMsg  = "\n loginUser = "+ zid+"";
				mailMsg = mailMsg + "\n \n Stack Trace : \n" + " \n \nException while deactivating users \nloginUser ::: ["+zid+"]\n MyUsers Table Usernames ::: "+errStr;
				SendMailUtil.sendErrorMails("Payments",DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table ", mailMsg, null);
				return false;
			}
			else
			{
				return true;
			}
		}
		return true;
	}
    /**
     * Loads all MyUsers columns sorted by USER_ID ascending, which fixes the order in which the
     * loops above pick users. The caller's status criterion is ANDed with fixed conditions:
     * EMAIL_ID against DataModelConstants.ZC_EMAIL_IDS, ZUID against 0, and ROLE against both the
     * portal user roles and "1".
     */
    private static DataObject getUserDObj(Criteria statusCriteria) throws DataAccessException 
    {
        SelectQuery sq  = new SelectQueryImpl(new Table("MyUsers"));
        sq.addSelectColumn(new Column("MyUsers","*"));
        sq.addSortColumn(new SortColumn(new Column("MyUsers","USER_ID"), true));
        Criteria criteria = new Criteria(new Column("MyUsers","EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS),9);
        criteria = criteria.and(CDACriteria.get(new Column("MyUsers","ZUID"),0,4));
        criteria = criteria.and(new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.PORTAL_RELATED_USER_ROLES,9));
        criteria = criteria.and(new Criteria(new Column("MyUsers","ROLE"),"1",1));
        criteria = criteria.and(statusCriteria);
    	  sq.setCriteria(criteria);
        DataObject usersDobj = (DataObject)ZohoCreatorUtil.getPersistence().get(sq);
        return usersDobj;
    }

}
