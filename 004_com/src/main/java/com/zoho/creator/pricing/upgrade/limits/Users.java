/*
 * Brings the MyUsers rows of the space identified by the inherited zid in line with the USERS
 * limit by moving rows between Active and InActive. Each public method gets its candidate rows
 * from getUserDObj in ascending USER_ID order and edits them in memory. For each row it mirrors
 * the new ROLE and STATUS to the service org when one exists, then writes every edit with one
 * Persistence.update at the end. The two disable paths also delete the user's Application_Owner
 * rows at once, ahead of that update. systemDisable marks rows with CURRENT_STATUS 8 so that
 * systemEnable can find them again.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
 * Handles the USERS limit by activating and deactivating rows of the MyUsers table.
 * <p>
 * Deactivated users are set to {@code InActive} status and the default application user role.
 * Users deactivated by the system are marked with CURRENT_STATUS 8 so that they can be
 * reactivated when the limit allows it again.
 */
public class Users extends LimitHandler
{
	private static Logger logger = Logger.getLogger(Users.class.getName());
	/**
	 * Sets the USERS limit for this handler.
	 * @throws Exception
	 */
	public Users() throws Exception
	{
		// Binds this handler to Limit.USERS; the zid, currentLimit and maxLimit values the methods
		// read are inherited state, not set here.
		setLimits(Limit.USERS);
	}
	
	/**
	 * Enables all {@code INACTIVE} USERS.
	 */
	@Override
	public boolean enable() throws Exception
	{
		logger.log(Level.SEVERE, "ENABLE USERS : ZID :: {0}", zid);
		// Every InActive row is reactivated, with no cap, whichever disable path set it. ROLE is
		// left untouched, so a row that a disable path moved to role 4 stays at role 4.
		Criteria statusCri = new Criteria(new Column("MyUsers", "STATUS"), "InActive", 0 );
		DataObject usersDobj = getUserDObj(statusCri);
		Persistence per = ZohoCreatorUtil.getPersistence();
		Iterator iter = usersDobj.getRows( "MyUsers" );
		while ( iter.hasNext() )
		{
			Row myUserRow = (Row) iter.next();
			Long userZuid = (Long) myUserRow.get("ZUID");
			myUserRow.set( "STATUS",  "Active");
			// CURRENT_STATUS 1 also clears a system mark of 8, so systemEnable will not pick this
			// row up later.
			myUserRow.set( "CURRENT_STATUS" , Integer.valueOf(1));
			usersDobj.updateRow(myUserRow);
			
			// ROLE and STATUS are read back from the edited row, so the service org gets the new
			// values although the database is written only after the loop.
			if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
				SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
			}
		}
		// Rows change only inside the DataObject until this single update persists them all; the
		// method then reports true.
		usersDobj = per.update(usersDobj);
		return true;
	}

	/**
	 * Disables the required number of {@code ACTIVE} USERS.
	 * Nothing is changed unless {@code checkDisableValidity()} allows it.
	 * @return	False, if errors were recorded while deactivating users; True, otherwise.
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings({ "unchecked", "all" })
	public boolean disable() throws Exception
	{
		logger.log(Level.SEVERE, "DISABLE USERS : ZID :: {0}", zid);
		// When checkDisableValidity says no, the method returns true without touching any row, the
		// same result as a successful run.
		if( checkDisableValidity() )
		{
			Criteria statusCri = new Criteria(new Column("MyUsers",  "STATUS"), "Active", 0 );
			DataObject usersDobj = getUserDObj(statusCri);
			Persistence per = ZohoCreatorUtil.getPersistence();
			int count = 0;
			String errStr = "";
			long remUsers = 0;
			// Count of rows to deactivate, for example currentLimit 12 and maxLimit 10 give 2.
			remUsers = currentLimit-maxLimit;
			Iterator iter = usersDobj.getRows( "MyUsers" );
			// Rows come in ascending USER_ID order, so the lowest USER_IDs are deactivated first.
			while ( iter.hasNext() )
			{
				Row myUserRow = (Row) iter.next();
				int role = (int)myUserRow.get( "ROLE" ) ;
				boolean isdev=false;
				isdev = role==Integer.parseInt("3");
				Long userZuid = (Long) myUserRow.get("ZUID");
				Long userIdd = (Long) myUserRow.get("USER_ID");
				myUserRow.set( "STATUS",  "InActive" );
				// CURRENT_STATUS 0, unlike the 8 used by systemDisable, keeps this row out of
				// systemEnable's selection. ROLE is stored as the string "4" and parsed back to 4
				// for the service org call.
				myUserRow.set( "CURRENT_STATUS" , Integer.valueOf(0));
				myUserRow.set( "ROLE", "4");
				usersDobj.updateRow(myUserRow);
				
				if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
				}
				
				try {
					// The owner lookup depends only on zid, so every row gets the same isOrg; a
					// null ZIDDetails counts as not an org. Failures are logged and the loop goes
					// on to the next row.
					PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
					ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(pmmb.getCreatorUserIdByZid(Long.valueOf(zid)));
					boolean isOrg = zidDetails!=null?zidDetails.getIsOrg(): false;
					logger.log(Level.SEVERE, "APP_OWNER_DELETION :: Zid - {0}, isOrg - {1}",new Object[]{zid,isOrg});
					if(!isOrg) {
						Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userIdd, 0);
						// This delete runs at once through Persistence, not through usersDobj, so
						// it happens before the MyUsers update after the loop.
						per.delete(delCrit);
					}
				} catch(Exception ex) {
					logger.log(Level.SEVERE,"EXCEPTION_IN_APP_OWNER_DELETION :: SpaceId - "+ zid + " EXCEPTION - "+ex.getMessage(), ex);
				}
				count++;
				// The limit test follows the edit, so any pass into the loop deactivates at least
				// one row. With remUsers 2, the second row brings count to 2 and ends the loop.
				if ( count >= remUsers )
				{
					break;
				}
			}
			usersDobj = per.update(usersDobj);
			// A non-empty errStr is logged, mailed to the payments error list and reported as
			// false; otherwise the run reports true.
			if( !"".equals(errStr) ){
				logger.log(Level.SEVERE, DataModelConstants.PRODUCT_NAME.toUpperCase()+ " PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \nloginUser ::: ["+zid +"]\n MyUsers Table Usernames ::: "+errStr);
				String mailMsg = "\n loginUser = "+zid;
				mailMsg += "\n \n Stack Trace : \n \n \nException while deactivating users \nloginUser ::: ["+zid +"]\n MyUsers Table Usernames ::: "+errStr;
				SendMailUtil.sendErrorMails("Payments", DataModelConstants.PRODUCT_NAME.toUpperCase()+ " PAYMENTS Exception while deactivating users in MyUsers Table ", mailMsg, null);
				return false;
			}
			else {
				return true;
			}
		}
		else
		{
			return true;
		}
	}

	/**
	 * Reactivates USERS that were deactivated by the system (CURRENT_STATUS 8)
	 * as far as the limit allows; the remaining ones are set to {@code InActive}.
	 */
	@Override
	public boolean systemEnable() throws Exception
	{
		logger.log(Level.SEVERE, "SYSTEM_ENABLE USERS : ZID :: {0}", zid);
		// count is the 1-based position of the current row in USER_ID order. The third selected
		// row, for example, asks checkEnableValidity(3).
		int count = 1;
		// Only the CURRENT_STATUS 8 mark selects rows here; STATUS itself is not tested.
		Criteria statusCri = ZCCriteria.get( new Column( "MyUsers", "CURRENT_STATUS" ), 8, 0 );
		DataObject usersDobj = getUserDObj(statusCri);
		Persistence per = ZohoCreatorUtil.getPersistence();
		Iterator iter = usersDobj.getRows( "MyUsers" );
		while ( iter.hasNext() )
		{
			Row myUserRow = (Row) iter.next();
			Long userZuid = (Long) myUserRow.get("ZUID");
			if ( checkEnableValidity(count) )
			{
				myUserRow.set( "STATUS",  "Active");
				myUserRow.set( "CURRENT_STATUS" , Integer.valueOf(1));
			}
			else
			{
				// A row that no longer fits gets CURRENT_STATUS 0, which drops its 8 mark, so a
				// later systemEnable will not consider it again.
				myUserRow.set( "STATUS",  "InActive");
				myUserRow.set( "CURRENT_STATUS" , Integer.valueOf(0));
			}
			usersDobj.updateRow(myUserRow);
			count++;
			// Runs for both branches, so the service org sees either the Active or the InActive
			// outcome.
			if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
				SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
			}
		}
		per.update(usersDobj);
		return true;
	}

	/**
	 * Disables required number of {@code ACTIVE} USERS and marks them with CURRENT_STATUS 8.
	 * @return	False, if errors were recorded while deactivating users; True, otherwise.
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings({ "unchecked", "all" })
	public boolean systemDisable() throws Exception
	{
		// The start log is written only once the validity check passes, unlike disable, which logs
		// first.
		if ( checkDisableValidity() )
		{
			logger.log(Level.SEVERE, "SYSTEM_DISABLE USERS : ZID :: {0}", zid);
			Criteria statusCri = new Criteria(new Column("MyUsers",  "STATUS"), "Active", 0 );
			DataObject usersDobj = getUserDObj(statusCri);
			Persistence per = ZohoCreatorUtil.getPersistence();
			String errStr = "";
			int count = 0;
			Iterator iter = usersDobj.getRows( "MyUsers" );
			long remUsers = 0;
			// Same arithmetic as disable, for example currentLimit 15 and maxLimit 10 give 5 rows.
			remUsers = currentLimit-maxLimit;
			while ( iter.hasNext() )
			{
				Row myUserRow = (Row) iter.next();
				int role = (int)myUserRow.get( "ROLE" ) ;
				boolean isdev=false;
				isdev = role==Integer.parseInt("3");
				Long userZuid = (Long) myUserRow.get("ZUID");
				Long userIdd = (Long) myUserRow.get("USER_ID");
				myUserRow.set( "STATUS",  "InActive" );
				// The 8 mark is what systemEnable selects on. ROLE still drops to "4", and
				// systemEnable does not restore it.
				myUserRow.set( "CURRENT_STATUS" , Integer.valueOf(8));
				myUserRow.set( "ROLE", "4");
				usersDobj.updateRow(myUserRow);
				
				if(SpaceUtil.isServiceOrgExists(Long.valueOf(zid))) {
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(zid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
				}
				
				try {
					PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
					ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(pmmb.getCreatorUserIdByZid(Long.valueOf(zid)));
					boolean isOrg = zidDetails!=null?zidDetails.getIsOrg(): false;
					logger.log(Level.SEVERE, "APP_OWNER_DELETION :: Zid - {0}, isOrg - {1}",new Object[]{zid,isOrg});
					if(!isOrg) {
						Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userIdd, 0);
						// Deleted immediately through Persistence, ahead of the deferred MyUsers
						// update below.
						per.delete(delCrit);
					}
				} catch(Exception ex) {
					logger.log(Level.SEVERE,"EXCEPTION_IN_APP_OWNER_DELETION :: SpaceId - "+ zid + " EXCEPTION - "+ex.getMessage(), ex);
				}
				count++;
				// Checked after the row is changed, so at least one row is deactivated whenever
				// the query returned any.
				if ( count >= remUsers )
				{
					break;
				}
			}
			usersDobj = per.update(usersDobj);
			// Same error reporting as disable: log, error mail, false.
			if( !"".equals(errStr) ){
				logger.log(Level.SEVERE, DataModelConstants.PRODUCT_NAME.toUpperCase()+ " PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \nloginUser ::: ["+zid +"]\n MyUsers Table Usernames ::: "+errStr);
				String mailMsg = "\n loginUser = "+zid;
				mailMsg += "\n \n Stack Trace : \n \n \nException while deactivating users \nloginUser ::: ["+zid +"]\n MyUsers Table Usernames ::: "+errStr;
				SendMailUtil.sendErrorMails("Payments", DataModelConstants.PRODUCT_NAME.toUpperCase()+ " PAYMENTS Exception while deactivating users in MyUsers Table ", mailMsg, null);
				return false;
			}
			else {
				return true;
			}
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Given a Criteria it will give the DataObject for the USERS.
	 * @param statusCriteria	@see #disable()
	 * 							@see #enable()
	 * 							@see #systemDisable()
	 * 							@see #systemEnable()
	 * @return DataObject
	 * @throws DataAccessException
	 */
	@SuppressWarnings("unchecked" )
	private static DataObject getUserDObj(Criteria statusCriteria) throws DataAccessException {
		
		SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));             // Selects MyUsers rows ordered by USER_ID
		sq.addSelectColumn(new Column( "MyUsers", "*") );
		sq.addSortColumn(new SortColumn(new Column( "MyUsers", "USER_ID"), true));
		// Every selection adds fixed filters: EMAIL_ID against ZC_EMAIL_IDS, ZUID against 0, and
		// ROLE against both PORTAL_RELATED_USER_ROLES and "1". The caller's status criterion is
		// ANDed last.
		Criteria criteria =  new Criteria(new Column("MyUsers",  "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS) , 9);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers",  "ZUID"), 0, 4));
		criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES,9));	// No I18N
		criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "1",1));
		criteria = criteria.and(statusCriteria);
		sq.setCriteria(criteria);
		// The caller edits this DataObject and persists it with Persistence.update. An empty
		// result leaves the callers' loops with nothing to do.
		DataObject usersDobj = ZohoCreatorUtil.getPersistence().get(sq);
		return usersDobj;
	}
}
