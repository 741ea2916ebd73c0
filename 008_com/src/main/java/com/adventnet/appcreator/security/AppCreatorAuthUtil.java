/*
 * Resolves account user IDs from a ZUID, user name, email or portal email, and builds MyUsers
 * queries for the numbered search operators, including a raw-SQL path that matches first and last
 * name together. It also adds, refreshes, reactivates or soft-deletes MyUsers rows when addresses
 * are shared with, and collects the page IDs shared with a user directly or through groups. Most
 * single-user lookups delegate to the ZCAccountUsers singleton and turn any failure into a
 * RuntimeException. Every addUser overload funnels into the seven-argument version, which stages
 * all of its row changes in one DataObject and writes them with one pers.update. The class keeps
 * no state besides a static logger.
 */
package com.adventnet.appcreator.security;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.db.adapter.SQLGenerator;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.cache.cg.CGCache;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.entitymodel.appcreator.ZC_Groups;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class AppCreatorAuthUtil
{
	private static Logger logger = Logger.getLogger(AppCreatorAuthUtil.class.getName());
	/**
	 * Because every exception, checked or not, is wrapped in a RuntimeException, the declared
	 * DataAccessException never leaves this method; the two getters that follow behave the same
	 * way.
	 */
	public static Long getPublicUserID() throws DataAccessException
	{
		try
		{
			return ZCAccountUsers.getInstance().getPublicUserId();
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

   public static Long getAppUserId() throws DataAccessException
	{
		try
		{
			return ZCAccountUsers.getInstance().getAppUserId();
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	public static Long getAppCustomerId() throws DataAccessException
	{
		try
		{
			
			return ZCAccountUsers.getInstance().getAppCustomerId();
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Unlike the sibling lookups, this one swallows failures: a ZUID that Long.parseLong rejects,
	 * such as "abc", or any lookup error is logged at SEVERE and yields null. With no current
	 * account the lookup is skipped and null is returned as well.
	 */
	public static Long getUserIdForZuid (String zuid)
	{
		try
		{
			ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
			if (zcAccount == null)
			{
				return null;	
			}
			return ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(zuid));

		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "PROBLEM WITH USER ACCOUNT ZUID -- "+zuid);
			return null;
		}
	}
	public static Long getUserIdForUserName (String userName)
	{
		try
		{
			return ZCAccountUsers.getInstance().getUserIdFromUserName(userName);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	public static Long getUserIdForEmail (String email)
	{
		try
		{
			return ZCAccountUsers.getInstance().getUserIdFromEmailid(email);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * An email can map to several portal user IDs, so the first ID that the application's resource
	 * reports as present is returned. When none is present, Optional.get throws
	 * NoSuchElementException, which reaches the caller wrapped in a RuntimeException.
	 */
	public static Long getUserIdForPortalEmail (String email, Long appId)
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAppResource resource = mmb.getApplication(appId).getResource();
			List<Long> portalUserIds = ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal(email);
			return portalUserIds.stream().filter(userId -> resource.isUserPresent(userId)).findFirst().get();
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	public static Long getUserID(String inviteeZuid) throws DataAccessException
	{
		if (StringUtils.isNotEmpty(inviteeZuid))
		{
			if (StringUtils.contains(inviteeZuid, '@')) 
			{
				return getUserIdForEmail(inviteeZuid);
			}
			else 
			{
				return getUserIdForZuid(inviteeZuid);
			}
		}
		else
		{
			return null;
		}
	}
	
    /**
     * The Criteria patterns use '*' as the wildcard. For value "ann", operator 21 builds "ann*"
     * and operator 22 builds "*ann", while 18 and 19 wrap the value in '*' on both sides for LIKE
     * and NOT_LIKE.
     */
    public static Long[] getUserIds(String value,int operator)throws DataAccessException
   {
	    SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers","*"));
		Criteria ct=null;
		if(operator == 21)
		{
			ct=new Criteria(new Column("MyUsers","USER_NAME"), value + "*", Criteria.LIKE);
		}
		else if(operator == 22)
		{
			ct=new Criteria(new Column("MyUsers","USER_NAME"), "*" + value, Criteria.LIKE);
		}
		else if(operator == 18)
		{
			ct=new Criteria(new Column("MyUsers","USER_NAME"), "*" + value + "*", Criteria.LIKE, false);
		}
		else if(operator == 19)
		{
			ct=new Criteria(new Column("MyUsers","USER_NAME"), "*" + value + "*", Criteria.NOT_LIKE, false);
		}
		else if(operator == 128)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), value, Criteria.EQUAL, false); 
		}
		// Any operator not listed above leaves ct null, so the query runs with a null criteria,
		// the same way getUserIdsBySortOrder builds its unfiltered query.
		query.setCriteria(ct);
        DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
        // When the result holds no MyUsers table, null is returned rather than an empty array, so
        // callers must check for null.
        if(dobj.containsTable("MyUsers"))
        {
			List<Long> userIds = new ArrayList<>();
            Iterator<Row> rows = dobj.getRows("MyUsers");
            while(rows.hasNext())
            {
                Row row = rows.next();
				userIds.add((Long) row.get("USER_ID"));
            }
			return userIds.toArray(new Long[userIds.size()]);
        }
        return null;
       
   }
   
	/**
	 * Follows the same steps as getUserIds but uses a different operator numbering: 18 and 19 are
	 * exact EQUAL and NOT_EQUAL matches, 24 and 25 are prefix and suffix patterns, and 29 and 30
	 * compare USER_NAME with null.
	 */
	public static Long[] getMyUserIds(String value, int operator)throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers","*"));
		Criteria ct=null;

		if(operator == 18)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), value, Criteria.EQUAL, false);
		}
		else if(operator == 19)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), value, Criteria.NOT_EQUAL, false);
		}
		else if(operator == 24)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), value + "*", Criteria.LIKE);
		}
		else if(operator == 25)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), "*" + value, Criteria.LIKE);
		}
		else if(operator == 26)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), "*" + value + "*", Criteria.LIKE, false);
		}
		else if(operator == 28)
		{
			// Operator 28 builds the same contains pattern as 26.
			ct = new Criteria(new Column("MyUsers","USER_NAME"), "*" + value + "*", Criteria.LIKE, false);
		}
		else if(operator == 27)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), "*" + value + "*", Criteria.NOT_LIKE, false);
		}
		else if(operator == 29)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), null, Criteria.EQUAL, false);
		}
		else if(operator == 30)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), null, Criteria.NOT_EQUAL, false);
		}
		
		query.setCriteria(ct);
		DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
		if(dobj.containsTable("MyUsers"))
		{
			List<Long> userIds = new ArrayList<>();
			Iterator<Row> rows = dobj.getRows("MyUsers");
			while(rows.hasNext())
			{
				Row row = rows.next();
				userIds.add((Long) row.get("USER_ID"));
			}
			return userIds.toArray(new Long[userIds.size()]);
		}
		return null;
	}
	
	/**
	 * Passes false for applyUsersFieldSearchLimit, so no row cap and no limit exception apply.
	 */
	public static List<Long> getMyUserIdsForCriteria(Object value, int operator, ZCFormField formField, boolean isMultiSelectUsersField) throws DataAccessException //No I18N
	{
		return getMyUserIdsForCriteria(value,operator,formField,isMultiSelectUsersField,false);
	}
	/**
	 * Returns an empty list, never null, when nothing matches. The column to search comes from the
	 * field's lookup display template. Template "$5" takes a separate raw-SQL route over first
	 * plus last name. Every other template builds a Criteria on one MyUsers column and reads
	 * through the cache first.
	 */
	public static List<Long> getMyUserIdsForCriteria(Object value, int operator, ZCFormField formField, boolean isMultiSelectUsersField, boolean applyUsersFieldSearchLimit) throws DataAccessException, CreatorCustomException
	{
		List<Long> userIds = new ArrayList<>();
		int thresholdLimit = 0;
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers","USER_ID"));
		String colName = "USER_NAME";
		// Templates $1, $2, $3, $4 and $7 select USER_NAME, EMAIL_ID, FIRST_NAME, LAST_NAME and
		// MOBILE_NUMBER. A null or unlisted template keeps USER_NAME.
		String lookupTemplate = formField.getSysteLookupDisplayEntity() != null ? formField.getSysteLookupDisplayEntity().getTemplate() : null ;
		if(lookupTemplate!=null)
		{
			switch(lookupTemplate)
			{
				case "$1":
					colName = "USER_NAME";break;
				case "$2":
					colName = "EMAIL_ID";break;
				case "$3":	
					colName = "FIRST_NAME";break;
				case "$4":	
					colName = "LAST_NAME";break;
				case "$7":	
					colName = "MOBILE_NUMBER";break;
			}
		}
		Criteria ct=null;
		if(isMultiSelectUsersField && operator == 27) //For multi-select users fields, operator 27 is handled as 26.
		{
			operator = 26;
		}
		// equalsIgnoreCase is called on the literal, so a null template is safe here and takes
		// this branch.
		if(!"$5".equalsIgnoreCase(lookupTemplate)) //No I18n
		{
			// A collection value builds one criteria per element and ORs them together. For
			// example ["ann","bob"] with operator 24 gives colName LIKE "ann*" OR colName LIKE
			// "bob*". Operators 19 and 27 are ORed the same way.
			if (value instanceof Collection) 
			{
				Criteria ct1=null;
				for(Object val : ((Collection<Object>) value))
				{
					if(operator == 18)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), val, Criteria.EQUAL, false);
					}
					else if(operator == 19)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), val, Criteria.NOT_EQUAL, false);
					}
					else if(operator == 24)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), val + "*", Criteria.LIKE);
					}
					else if(operator == 25)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), "*" + val, Criteria.LIKE);
					}
					else if(operator == 26)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), "*" + val + "*", Criteria.LIKE, false);
					}
					else if(operator == 28)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), "*" + val + "*", Criteria.LIKE, false);
					}
					else if(operator == 27)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), "*" + val + "*", Criteria.NOT_LIKE, false);
					}
					else if(operator == 29)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), null, Criteria.EQUAL, false);
					}
					else if(operator == 30)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), null, Criteria.NOT_EQUAL, false);
					}
					ct = ct != null ? ct.or(ct1) : ct1;
				}
			}
			else
			{
				if(operator == 18)
				{
					ct = new Criteria(new Column("MyUsers",colName), value, Criteria.EQUAL, false);
				}
				else if(operator == 19)
				{
					ct = new Criteria(new Column("MyUsers",colName), value, Criteria.NOT_EQUAL, false);
				}
				else if(operator == 24)
				{
					ct = new Criteria(new Column("MyUsers",colName), value + "*", Criteria.LIKE);
				}
				else if(operator == 25)
				{
					ct = new Criteria(new Column("MyUsers",colName), "*" + value, Criteria.LIKE);
				}
				else if(operator == 26)
				{
					ct = new Criteria(new Column("MyUsers",colName), "*" + value + "*", Criteria.LIKE, false);
				}
				else if(operator == 28)
				{
					ct = new Criteria(new Column("MyUsers",colName), "*" + value + "*", Criteria.LIKE, false);
				}
				else if(operator == 27)
				{
					ct = new Criteria(new Column("MyUsers",colName), "*" + value + "*", Criteria.NOT_LIKE, false);
				}
				else if(operator == 29)
				{
					ct = new Criteria(new Column("MyUsers",colName), null, Criteria.EQUAL, false);
				}
				else if(operator == 30)
				{
					ct = new Criteria(new Column("MyUsers",colName), null, Criteria.NOT_EQUAL, false);
				}
			}
			
			query.setCriteria(ct);
			// The limit comes from the account plan's usage property, or from
			// LiveViewConstants.USERS_FIELD_SEARCH_LIMIT when the plan has none. One extra row is
			// requested so an overflow can be detected. With a limit of 100, up to 101 rows are
			// fetched, and 101 rows trigger the CreatorCustomException below.
			if(applyUsersFieldSearchLimit)
			{
				AccountPlanMeta zcAccountPlan = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails();
				ZCUsage_Properties userSearchCriteriaProperty = zcAccountPlan.getZCUsageProperty(PricingUtil.UserLevelLimit.USERS_FIELD_SEARCH_LIMIT.getUsageKey());
				Long userSearchMaxLimit = userSearchCriteriaProperty != null ? userSearchCriteriaProperty.getMaxLimit() : LiveViewConstants.USERS_FIELD_SEARCH_LIMIT;
				thresholdLimit = userSearchMaxLimit.intValue();
				query.setRange(new Range(0, thresholdLimit+1));
			}
			DataObject dobj = null;
			try
			{
				// The "CreatorData" cache is tried first. Its result is kept only when the current
				// AuthUtil variables carry a report ID. In that case a miss falls back to
				// persistence, and both hit and miss are logged with the row count.
				dobj = (DataObject)CGCache.getInstance("CreatorData").get(query);
				String viewId = AuthUtil.variables.get() != null ? AuthUtil.variables.get().getApplication() != null ? (AuthUtil.variables.get().getApplication().getReportId() != null ? Long.toString(AuthUtil.variables.get().getApplication().getReportId()) : null) : null : null; //No I18N
				if(viewId != null)
				{
					if(dobj == null)
					{
						dobj = AppCreatorUtil.getCachedPer().get(query);
						logger.log(Level.SEVERE, "USER CACHE MISSED, viewId : {0} Rows : {1}", new Object[]{viewId, Integer.toString(dobj.size("MyUsers"))});//No I18n
					}
					else
					{
						logger.log(Level.SEVERE, "USER CACHE HIT, viewId : {0} Rows : {1}", new Object[]{viewId, Integer.toString(dobj.size("MyUsers"))});//No I18n
					}
				}
				else
				{
				    // Without a report ID, any cached value is replaced by a fresh read through
				    // the cached persistence.
				    dobj = AppCreatorUtil.getCachedPer().get(query);
				}
			}
			catch(Exception e)
			{
				// Any failure while reading the cache or resolving the report ID falls back to the
				// same persistence read, so cache errors never surface to the caller.
				dobj = AppCreatorUtil.getCachedPer().get(query);
			}
			if(dobj.containsTable("MyUsers"))
			{
				// The size check runs only when the limit was applied, because thresholdLimit
				// stays 0 otherwise.
				if(applyUsersFieldSearchLimit && dobj.size("MyUsers") > thresholdLimit)
				{
					throw new CreatorCustomException("Users Search Criteria Limit Exceeded :: Limit :: "+thresholdLimit);//No i18n
				}
				Iterator<Row> rows = dobj.getRows("MyUsers");
				while(rows.hasNext())
				{
					Row row = rows.next();
					userIds.add((Long) row.get("USER_ID"));
				}
			}
		}
		else  // Full name template: match against first and last name together
		{
			// Here the query never gets a criteria or a range. Each value runs its own SQL query
			// and appends to userIds, so a user matching two values is listed twice, and the
			// search limit is not enforced.
			String column1 = "FIRST_NAME";
			String column2 = "LAST_NAME";
			if(value instanceof Collection)
			{
				for(Object val : ((Collection<Object>) value))
				{
					getUserIdsFromFullName(query,operator,column1,column2,val,userIds);
				}
			}
			else
			{
				getUserIdsFromFullName(query,operator,column1,column2,value,userIds);
			}
		}
		return userIds;
	}
	
	/**
	 * The SelectQuery is turned into SQL text with the DB adapter's SQLGenerator. A condition is
	 * appended that compares concat(IFNULL(first,''),' ',IFNULL(last,'')) with one bound
	 * parameter. Matching USER_IDs are parsed and added to the caller's list. Any failure is only
	 * logged, so the list keeps whatever was added before the error.
	 */
	private static void getUserIdsFromFullName(SelectQuery selQuery, int operator, String column1, String column2, Object value, List<Long> userIdList)
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			SQLGenerator sqlGen = relAPI.getDBAdapter().getSQLGenerator();
			StringBuffer query = new StringBuffer(sqlGen.getSQLForSelect(selQuery));
			String concatStr = "concat(";
			concatStr += "IFNULL("+column1+",''),' ',IFNULL("+column2+",'')";
			concatStr += ")";
			// A plain text search decides between starting a WHERE clause and extending the
			// generated one with AND.
			String condition = query.indexOf("WHERE") == -1 ? " WHERE " : " AND ";
			String operatorString = "like";
			String searchVal = value.toString();
			// The SQL patterns use '%' instead of the '*' used by Criteria. For first name "Ann"
			// and last name "Lee", the compared text is "Ann Lee", and operator 24 with "Ann"
			// binds "Ann%", which matches. An operator outside the switch keeps "like" with the
			// raw value.
			switch(operator)
			{
				case 18: //is
					operatorString = "=";
					searchVal = value.toString();
					break;
				case 19: //is not
					operatorString = "!=";
					searchVal = value.toString();
					break;
				case 24: //starts with
					operatorString = "like";
					searchVal = value + "%";
					break;
				case 25: //Ends with
					operatorString = "like";
					searchVal = "%" + value;
					break;
				case 26: //contains
				case 28:
					operatorString = "like";
					searchVal = "%" + value + "%";
					break;
				case 27: //not contains
					operatorString = "not like";
					searchVal = "%" + value + "%";
					break;
				case 29: //empty
					operatorString = "=";
					searchVal = "";
					break;
				case 30: //not empty
					operatorString = "!=";
					searchVal = "";
					break;
			}
			query = query.append(condition + concatStr + " " + operatorString + " ? ");
			ps = con.prepareStatement(query.toString());
			// Only the search value is bound as a parameter; the column names are concatenated
			// into the SQL text.
			ps.setString(1, searchVal);
			rs = ps.executeQuery();
			if(rs != null)
			{
				while(rs.next())
				{
					String userId = rs.getString("USER_ID");//No I18N
					userIdList.add(Long.parseLong(userId));
				}
			}
		}
		catch(Exception exp)
		{
			logger.severe("Exception occured For FullName User Field Criteria:: " + exp.getMessage()); //No I18N
		}
		finally
		{
			// Each resource is closed in its own try block, so a failing close is logged without
			// stopping the remaining closes.
			try 
			{
				if(rs != null)
				{
					rs.close();
				}
			}
			catch(Exception ex)
			{
				logger.severe("Exception occured while closing the Resultset :: " + ex.getMessage()); //No I18N
			}
			try
			{
				if(ps != null)
				{
					ps.close();
				}
			}
			catch(Exception ex)
			{
				logger.severe("Exception occured while closing the Prepare statement :: " + ex.getMessage()); //No I18N
			}
			try
			{
				if(con != null)
				{
					con.close();
				}
			}
			catch(Exception ex)
			{
				logger.severe("Exception occured while closing the Connection :: " + ex.getMessage()); //No I18N
			}
		}
	}
	
	/**
	 * Rows are ordered by USER_NAME, ascending when isAsc is true. As in the other query helpers,
	 * null is returned when the result holds no MyUsers table.
	 */
	public static List<Long> getUserIdsBySortOrder(boolean isAsc) throws DataAccessException
   {
	    SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers","*"));
		query.addSortColumn(new SortColumn(new Column("MyUsers","USER_NAME"), isAsc));
		Criteria ct=null;
		query.setCriteria(ct);
        DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
        if(dobj.containsTable("MyUsers"))
        {
			List<Long> userIds = new ArrayList<>();
            Iterator<Row> rows = dobj.getRows("MyUsers");
            while(rows.hasNext())
            {
                Row row = rows.next();
				userIds.add((Long) row.get("USER_ID"));
            }
			return userIds;
        }
        return null;
       
   }
	
	/**
	 * Returns null for an unknown user ID. Lookup failures surface as a RuntimeException, never as
	 * the declared DataAccessException; the two getters that follow behave the same way.
	 */
	public static String getUserName(Long userID)throws DataAccessException
	{
		try
		{
			MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userID);
			
			if(user == null)
			{
				return null;
			}
			return user.getUserName();
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

   public static String getUserEmailId(Long userID)throws DataAccessException
   {
	   try
	   {
		   MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userID);

		   if(user == null)
		   {
			   return null;
		   }
		   return user.getEmailId();
	   }
	   catch(Exception ex)
	   {
		   throw new RuntimeException(ex);
	   }
   }

   /**
    * Returns the entity exactly as ZCAccountUsers gives it, null included.
    */
   public static MyUsers getUser(Long userID)throws DataAccessException
	{
		try
		{
			MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userID);
		
			return user;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

   /**
    * A missing account or missing group details causes a NullPointerException inside the try,
    * which is rethrown wrapped in a RuntimeException. Only an absent group entity yields null.
    */
   public static String getGroupName(Long groupID)throws DataAccessException
	{
		try
		{
			ZC_Groups groups= MetaManagerBeanImpl.getInstance().getAccount().getGroupDetails().getGroupsEntity(groupID);
			if(groups == null)
			{
				return null;
			}
			return groups.getGroupName();
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Merges two reads into one DataObject: users with direct shares on the given pages, and users
	 * who reach those pages through group membership. A failure in either read is logged and
	 * skipped, so a partial result can be returned.
	 */
	public static DataObject getSharedUsers(List pageIds) throws DataAccessException
   {
		Table table = new Table("MyUsers");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));

		// Inner-join direct share rows to their users so only users holding a share on one of the
		// pages come back.
		Join j = new Join("MyUsers","My_Shared_Pages",new String[]{"USER_ID"}, new String[]{"USER_ID"},Join.INNER_JOIN);
		selectQuery.addJoin(j);
		Criteria c = new Criteria(new Column("My_Shared_Pages","PAGE_ID"),
						AppCreatorUtil.getPrimitiveLongArray(pageIds), Criteria.IN);
		selectQuery.setCriteria(c);
		DataObject dobj = DataAccess.constructDataObject();
		DataObject dobj1 = DataAccess.constructDataObject();
		try
		{
			dobj1 = AppCreatorUtil.getCachedPer().get(selectQuery);
			dobj.merge(dobj1);
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception", dae);
		}
		logger.log(Level.SEVERE, "My_Group_Shared_Pages table and Group_User_Members table read operation called");
		Table table1 = new Table("My_Group_Shared_Pages");
		SelectQueryImpl selectQuery1 = new SelectQueryImpl(table1);
		selectQuery1.addSelectColumn(new Column(null, "*"));
		
		// Join chain from group share rows to groups, then to group members, then to MyUsers, so
		// each member of a sharing group is included.
		Join j3 = new Join("My_Group_Shared_Pages", "ZC_Groups", new String[]{"GROUP_ID"}, new String[]{"ZC_GROUP_ID"},Join.INNER_JOIN);
		selectQuery1.addJoin(j3);
		Join j2 = new Join("ZC_Groups", "Group_User_Members", new String[]{"ZC_GROUP_ID"}, new String[]{"GROUP_ID"},Join.INNER_JOIN);
		selectQuery1.addJoin(j2);
		Join j1 = new Join("Group_User_Members", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},Join.INNER_JOIN);
		selectQuery1.addJoin(j1);
		Criteria c1 = new Criteria(new Column("My_Group_Shared_Pages","PAGE_ID"),
						AppCreatorUtil.getPrimitiveLongArray(pageIds), Criteria.IN);
		selectQuery1.setCriteria(c1);
		try
		{
			DataObject dobj2 = AppCreatorUtil.getCachedPer().get(selectQuery1);
			dobj.merge(dobj2);
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception", dae);
		}
		return dobj;
   }
   
   /**
    * For each MyUsers row with a positive ZUID, the app's application entry is removed for that
    * user when getSharedPageIdsInApp returns any page. That list also includes pages shared with
    * the public user, so a public share alone is enough to trigger removal. Rows with ZUID 0 or
    * less are skipped.
    */
   public static void deleteSharingInfoInCassandra(DataObject inviteeList, Long appID) throws Exception 
	{
		Iterator<Row> it = inviteeList.getRows("MyUsers");//No I18N
		while (it.hasNext()) 
		{
			Row userRow = it.next();
			Long userZUID = (Long) userRow.get("ZUID");//No I18N
			if (userZUID > 0L) 
			{
				String userNameZuid = userZUID.toString();
				// The ZUID string contains no '@', so getUserID resolves it through the ZUID
				// lookup.
				List pageIDList = AppCreatorAuthUtil.getSharedPageIdsInApp(userNameZuid, appID);
				if (pageIDList.size() > 0) 
				{
				    SharedApplicationsApi.getInstance().removeApplicationForZohoUser(Long.parseLong(userNameZuid),appID);
				}
			}

		}
	}
	
	/**
	 * Wraps one address in a new list and adds it as Active with throwError false, passing
	 * editShare through and no app ID.
	 */
	public static DataObject addUser(String emailid,String loginUserZuid, String userRole, boolean editShare)throws Exception
	{
		List<String> emailidList = new ArrayList<>();
		emailidList.add(emailid);
		return addUser(emailidList, loginUserZuid, "Active", userRole, false, editShare, null);
	}
	
	/**
	 * Single-address form with throwError false and editShare false.
	 */
	public static DataObject addUser(String emailid,String loginUserZuid, String userRole)throws Exception
	{
		List<String> emailidList = new ArrayList<>();
		emailidList.add(emailid);
		return addUser(emailidList, loginUserZuid, "Active", userRole, false);
	}
	
	/**
	 * The list form used here sets throwError true, so hitting the plan user limit returns null
	 * instead of adding the user as InActive.
	 */
	public static DataObject addUser(List emailidList, String loginUserZuid, String userRole)throws Exception
	{
		return addUser(emailidList, loginUserZuid, "Active", userRole, true);
	}
	
	/**
	 * Defaults editShare to false and appId to null.
	 */
	public static DataObject addUser(List<String> emailIdList,String loginUserZuid,String userStatus, String userRole,boolean throwError)throws Exception
	{
		
		return addUser(emailIdList, loginUserZuid, userStatus, userRole, throwError, false,null);
	}
	
	/**
	 * Returns the MyUsers DataObject for the resolved addresses, or null when the plan limit is
	 * hit with throwError set or when any exception occurs. The public, domain and edit-support
	 * addresses are handled first and return early. All other addresses are looked up as accounts,
	 * then reconciled one by one against existing MyUsers rows.
	 */
	public static DataObject addUser(List<String> emailIdList,String loginUserZuid,String userStatus, String userRole,boolean throwError, boolean editShare,Long appId) throws Exception
	{
		Persistence pers = null;
		Boolean isSameSpace = false;
		Long ScopeToConnect = null;
		Long zcAccountId = null;
		Long internalRegistryID = null;
		Long editSupportRegistryId = null;
		// With a login ZUID, that user's bean, persistence and registries are used, and the ZUID
		// becomes the scope passed to the service-org and org calls.
		if(loginUserZuid != null)
		{
			ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);	
			pers = AppCreatorUtil.getPersistence(loginUserZuid);
			ScopeToConnect = Long.parseLong(loginUserZuid);
			zcAccountId = zohoCreatorBean.getAccountId();
			internalRegistryID = zohoCreatorBean.getRegistryIdByName("Internal Users");
			editSupportRegistryId = zohoCreatorBean.getRegistryIdByName("Support Users");
		}
		else
		{
			// Without a login ZUID, the context's persistence is used and the admin row's ZUID
			// stands in as loginUserZuid. isSameSpace then makes the service-org checks use the
			// current service org instead of a scope ZUID.
			pers = AppCreatorUtil.getPersistence();
			Row rw = ShareUtil.getAdminUserRow();
		        loginUserZuid = (String)rw.get("ZUID");//No I18N
			isSameSpace = true;
			zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
			internalRegistryID = ShareSettingsUtil.getRegistryIdByName("Internal Users");
			editSupportRegistryId = ShareSettingsUtil.getRegistryIdByName("Support Users");
		}

		String editSupportEmail = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
		// Only existing rows for the public address are returned and nothing is created. Any other
		// addresses in the same list are ignored.
		if(emailIdList.contains(DataModelConstants.PUBLIC_USER_EMAILID) || emailIdList.contains("Public"))//No I18N
		{
			Criteria pubCrit = new Criteria(new Column("MyUsers","EMAIL_ID"),DataModelConstants.PUBLIC_USER_EMAILID,Criteria.EQUAL);//No i18N
			DataObject pubDObj = pers.get("MyUsers",pubCrit);//No i18N
			return pubDObj;
		}
		else if(emailIdList.contains(DataModelConstants.DOMAIN_USER_EMAILID) || emailIdList.contains("domain"))//No I18N
		{
			
			// When no domain row exists, the "Internal Users" registry is created first if
			// missing, then the domain row is written in a separate update.
			Criteria domCrit = new Criteria(new Column("MyUsers","EMAIL_ID"),DataModelConstants.DOMAIN_USER_EMAILID,Criteria.EQUAL);//No i18N
			DataObject domDObj = pers.get("MyUsers",domCrit);//No i18N
			if (domDObj.size("MyUsers") <= 0)//No i18N
			{
				// REGISTRY_ID is read from the new row only after pers.update has written it.
				if(internalRegistryID == null)
				{
					Row domainUserRegistryRow =  new Row("User_Registry");//No I18N
					domainUserRegistryRow.set("ZC_ACCOUNT_ID",zcAccountId);//No I18N
					domainUserRegistryRow.set("TYPE", 1);//No I18N
					domainUserRegistryRow.set("NAME", "Internal Users");//No I18N
			  	 	domDObj.addRow(domainUserRegistryRow);
			  	 	pers.update(domDObj);
					internalRegistryID = domainUserRegistryRow.getLong("REGISTRY_ID");//No I18N
				}
				// The old DataObject already holds the registry row, so a new one is used to write
				// only the user row.
				domDObj = new WritableDataObject();
				Row myUserRow = new Row("MyUsers");//No I18N
				myUserRow.set("USER_NAME",  "domain");//No I18N
				myUserRow.set("EMAIL_ID", DataModelConstants.DOMAIN_USER_EMAILID);//No I18N
				myUserRow.set("TEMP_EMAIL_ID", DataModelConstants.DOMAIN_USER_EMAILID);//No I18N
				// This fixed negative ZUID marks the domain row. It gets ORG_USER role and the
				// caller's userStatus.
				Long zid = -101L;
				myUserRow.set("ZUID", zid);//No I18N
				myUserRow.set("STATUS", userStatus);//No I18N
				myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");//No I18N
				myUserRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());//No I18N
				myUserRow.set("REGISTRY_ID", internalRegistryID);//No I18N
				myUserRow.set("ZC_ACCOUNT_ID", zcAccountId);//No I18N
				myUserRow.set("CREATED_DATETIME", System.currentTimeMillis());//No I18N
				domDObj.addRow(myUserRow);
				pers.update(domDObj);
			}
			return domDObj;
		}
		else if(editShare && (emailIdList.contains(editSupportEmail) || emailIdList.contains(BusinessUtil.getRebrandValForKey("editSupportUserName")) ) )
		{
			Criteria editCrit = new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID,Criteria.EQUAL);//No I18N
			DataObject editDObj = pers.get("MyUsers",editCrit);//No I18N
			// Mirrors the domain branch with the "Support Users" registry and a fixed ZUID. The
			// row is always Active with DEVELOPER role, whatever userStatus says.
			if (editDObj.size("MyUsers") <= 0)//No i18N
			{
				if(editSupportRegistryId == null)
				{
					Row editSupportUserRegistryRow =  new Row("User_Registry");//No I18N
					editSupportUserRegistryRow.set("ZC_ACCOUNT_ID",zcAccountId);//No I18N
					editSupportUserRegistryRow.set("TYPE", 1);//No I18N
					editSupportUserRegistryRow.set("NAME", "Support Users");//No I18N
			  	 	editDObj.addRow(editSupportUserRegistryRow);
			  	 	pers.update(editDObj);
					editSupportRegistryId = editSupportUserRegistryRow.getLong("REGISTRY_ID");//No I18N
				}
				editDObj = new WritableDataObject();
				Long zid = -104L;
				
				Row myUserRow = new Row("MyUsers");//No I18N
				myUserRow.set("USER_NAME", BusinessUtil.getRebrandValForKey("editSupportUserName"));//No I18N
				myUserRow.set("EMAIL_ID", DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);//No I18N
				myUserRow.set("TEMP_EMAIL_ID", DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);//No I18N
				myUserRow.set("ZUID", zid);//No I18N
				myUserRow.set("STATUS", "Active");//No I18N
				myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");//No I18N
				myUserRow.set("ROLE", Integer.valueOf(User.RoleInDB.DEVELOPER.getIntValue()));//No I18N
				myUserRow.set("REGISTRY_ID", editSupportRegistryId);//No I18N
				myUserRow.set("ZC_ACCOUNT_ID", zcAccountId);//No I18N
				myUserRow.set("CREATED_DATETIME", System.currentTimeMillis());//No I18N
				editDObj.addRow(myUserRow);
				pers.update(editDObj);
			}
			return editDObj;
		}
		else if(!editShare && emailIdList.contains(editSupportEmail))
		{
			//Remove the Editsupport Email from the List.
			emailIdList.remove(editSupportEmail);
			// The support address is removed from the caller's own list, so the caller's list is
			// changed. If that empties it, the list becomes null before the account lookup.
			if (emailIdList.isEmpty())//No I18N
			{
				emailIdList = null;
			}
		}
        
		HashMap<String, CreatorUser> userMap = new HashMap<String, CreatorUser> ();
		List<Long> zuidList = new ArrayList<Long> ();
		List<String> primaryEmailList = new ArrayList<String> ();
		
		try
		{
			List<CreatorUser> users = CreatorIAMUtil.getUsersByEmailId(AppCreatorUtil.getPrimitiveStringArray(emailIdList));
			
			if (users != null)
			{
				String emailStr = "";
				String primaryEmail;
				String[] emailArr = null;
				String email;
				// Only active accounts are considered.
				for (int usrInd = 0; usrInd < users.size(); usrInd++)
				{
					CreatorUser user = users.get(usrInd); 
					if (user.isActive())
					{
						primaryEmail = user.getPrimaryEmail();
						emailStr = user.getEmailIds();
						emailArr = emailStr.split(",");//No I18N
						for (int i = 0; i < emailArr.length; i++)
						{
							email = emailArr[i];
							if (emailIdList.contains(email))
							{
								userMap.put(email, user);
								zuidList.add(user.getZuid());
								if (!email.equals(primaryEmail))
								{
									primaryEmailList.add(primaryEmail);
								}
								// At most one requested address is recorded per account, the first
								// one found in its email list.
								break;
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// A failed account lookup is only logged. Processing continues with an empty map, so
			// every address with '@' is treated as an invite without an account.
			logger.log(Level.SEVERE, "Exception", e);
		}
		try
		{
                  	PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			{
				// A limit of -1 turns off both plan-limit checks below.
				long totalPlanUsers = UpdatePlanImpl.getInstance(loginUserZuid).getMaxLimit(Limit.USERS); 
					
				ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
				// Running counter of chargeable users. It starts one above the bean's active count
				// and is raised or lowered as rows are added or marked for deletion.
				int totalActiveUsers = zohoBean.getActiveUserCount() + 1;
				SelectQuery myUsrQry = new SelectQueryImpl(new Table("MyUsers")); //No I18N
				myUsrQry.addSelectColumn(new Column(null,"*")); //No I18N
				// Loads every existing row matching a known ZUID, a requested address or a primary
				// address, limited to ELIGIBLE_USER_ROLES. All later matching and edits work on
				// this one in-memory DataObject.
				Criteria myUserCrit = new Criteria(new Column("MyUsers","ZUID"),AppCreatorUtil.getPrimitiveLongArray(zuidList),Criteria.IN);
				myUserCrit = myUserCrit.or(new Criteria(new Column("MyUsers","EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(emailIdList),Criteria.IN,false));
				if (primaryEmailList.size() > 0)
				{
					myUserCrit = myUserCrit.or(new Criteria(new Column("MyUsers","EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(primaryEmailList),Criteria.IN));
				}
				myUserCrit = myUserCrit.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, Criteria.IN));//No I18N
				myUsrQry.setCriteria(myUserCrit);
				DataObject dObj = pers.get(myUsrQry);
				String usrEmailId="",userName="";
				boolean isAdded =false;
				Long usrZuid = 0L;
				String primaryEmail = null;
				List<String> invEmails = new ArrayList<String>();
				List<Long> delUserIds = new ArrayList<Long>();
				int totalUsers = totalActiveUsers;
				// An InActive status also forces userRole to "InActive", so new rows get ORG_USER
				// role instead of DEVELOPER.
				if(userStatus.equals("InActive"))//No I18N
				{
					userRole = "InActive";//No I18N
				}
				for(int idInd=0;idInd<emailIdList.size();idInd++)
				{
					isAdded = false;
					// Addresses are lower-cased before the map lookup and before every row
					// comparison below.
					usrEmailId = emailIdList.get(idInd).toLowerCase();
					usrZuid = 0L;
					userName = usrEmailId;
					primaryEmail = usrEmailId;
					CreatorUser emailUser = null;
					if (userMap.containsKey(usrEmailId))
					{
						emailUser = userMap.get(usrEmailId);
						usrZuid = emailUser.getZuid();
						userName = CreatorIAMUtil.getUserName(emailUser, usrEmailId); //No I18N
						// A requested entry without '@' that maps to an account is replaced by
						// that account's primary email.
						if (usrEmailId.indexOf("@") == -1) //No i18N
						{
							usrEmailId = emailUser.getPrimaryEmail();
						}
						primaryEmail = emailUser.getPrimaryEmail();
					}
					else if (usrEmailId.indexOf("@") == -1)//No I18N
					{
						// An entry without '@' and with no account cannot be invited, so it is
						// skipped.
						continue;
					}
					else
					{
						invEmails.add(usrEmailId);
					}
					List<Long> delList = new ArrayList<Long>();
					List<Long> delListZuids = new ArrayList<Long>();
					// Finds the row already tied to this address among non-admin roles, and also
					// to the account's ZUID when one is known. That row is refreshed in place
					// instead of adding a new one.
					Criteria orgCri = new Criteria(new Column("MyUsers","EMAIL_ID"),usrEmailId,Criteria.EQUAL,false);//No I18N
					orgCri = orgCri.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.NON_ADMIN_USER_ROLES, Criteria.IN));//No I18N
					if(usrZuid != 0)
					{
						orgCri = orgCri.and(new Criteria(new Column("MyUsers","ZUID"),usrZuid,Criteria.EQUAL));//No I18N
					}
					Row correctedRow = dObj.getRow("MyUsers",orgCri);
					if (correctedRow != null && emailUser != null)
					{
						logger.log(Level.SEVERE, "USER_NAME_PERSIST_USER_IN_SCOPE - APPCREATORAUTHUTIL :: USERNAME -> {0}, ZUID -> {1} ", new Object[]{userName, usrZuid}); //No I18N
						correctedRow.set("USER_NAME", userName); //No I18N
						correctedRow.set("ZUID", usrZuid);//No I18N
						if (emailUser != null)
						{
							correctedRow.set("FIRST_NAME", emailUser.getFirstName()); //No I18N
							correctedRow.set("LAST_NAME", emailUser.getLastName()); //No I18N
						}
						correctedRow.set("ZUID", usrZuid); //No I18N
						dObj.updateRow(correctedRow);
						// The service-org membership follows the refreshed row's ZUID and ROLE.
						// The workspace entry is keyed by ZUID only when that ZUID maps to a
						// creator user, otherwise by email.
						if (isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect))
						{
							SpaceUtil.addOrUpdateServiceOrgMember((isSameSpace ? null : ScopeToConnect), Long.parseLong(String.valueOf(correctedRow.get("ZUID"))), Integer.parseInt(String.valueOf(correctedRow.get("ROLE"))), null); //No I18N
						}
						isAdded = true;
						SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
						if(usrZuid != 0 && pmmb.getCreatorUserIdByZid(usrZuid) != null)//check if valid user or not.
						{
							sharedWorkSpaceApi.insertWorkspaceForZohoUser(usrZuid,AppCreatorUtil.getZohoSpaceId());
						}
						else
						{
							sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(usrEmailId,AppCreatorUtil.getZohoSpaceId());
						}
					}
					else if (!userMap.isEmpty() && (userMap.get(usrEmailId) != null && !(userMap.get(usrEmailId).getPrimaryEmail().equalsIgnoreCase(usrEmailId))))
					{
						// Reached when no existing row was found for a requested secondary address
						// of an account. The exception is caught by the outer catch, so the caller
						// gets null rather than the message. With several addresses, the message
						// names this one, HTML-encoded.
						Locale locale = GeneralUtil.getLocale((AppCreatorUtil.getOwnerZuid()).toString());
						if(emailIdList.size() > 1)
						{
							throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailfailmsg")+"<br>"+ AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg")+"<br> "+AppCreatorUtil.getMessage(locale,"zc.settings.sharingtryagainmsg",new String[]{IAMEncoder.encodeHTML(usrEmailId)}));
						}
						else
						{
							throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailfailmsg")+"<br>"+ AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg"));
						}
					}
					// Collects every row sharing the address, the primary address or the ZUID.
					// These rows are refreshed, kept or marked for deletion so that one live row
					// remains per user.
					Criteria cri = new Criteria(new Column("MyUsers","EMAIL_ID"),usrEmailId,Criteria.EQUAL,false);//No I18N
					if (!usrEmailId.equalsIgnoreCase(primaryEmail))
					{
						cri = cri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), primaryEmail, Criteria.EQUAL));//No I18N
					}
					if(usrZuid != 0)
					{
						cri = cri.or(new Criteria(new Column("MyUsers", "ZUID"), usrZuid, Criteria.EQUAL));//No I18N
					}
					Iterator<Row> userRows = dObj.getRows("MyUsers",cri);
					while(userRows.hasNext())
					{
						Row userRow = userRows.next();
						Long existZUID = (Long)userRow.get("ZUID");//No I18N
						String existEmail = (String)userRow.get("EMAIL_ID");//No I18N
                        Integer currentUserRole = (Integer)userRow.get("ROLE");

						// Before a live row is found, rows of closed accounts are marked for
						// deletion and stop counting toward the plan if they were Active. The
						// first other row is refreshed and counts as the added user.
						if(!isAdded)
						{
							if (ShareUtil.isClosedAccount(existZUID.toString()))
							{
								delList.add((Long)userRow.get("USER_ID"));//No I18N
								delListZuids.add((Long)userRow.get("ZUID"));//No I18N
								String usrStatus = (String)userRow.get("STATUS");//No I18N
								totalUsers=(usrStatus.equals("Active")) ? totalUsers - 1 : totalUsers;//No I18N
							}
							else
							{
								logger.log(Level.SEVERE, "USER_NAME_PERSIST - APPCREATORAUTHUTIL :: USERNAME -> {0}, ZUID -> {1} ", new Object[]{userName, usrZuid}); //No I18N
								userRow.set("USER_NAME",userName);//No I18N
								userRow.set("ZUID", usrZuid);							
								if (emailUser != null)
								{
									userRow.set("FIRST_NAME", emailUser.getFirstName());
									userRow.set("LAST_NAME", emailUser.getLastName());
								}
								dObj.updateRow(userRow);
								if (isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect))
								{
									SpaceUtil.addOrUpdateServiceOrgMember((isSameSpace ? null : ScopeToConnect), Long.parseLong(String.valueOf(userRow.get("ZUID"))), Integer.parseInt(String.valueOf(userRow.get("ROLE"))), null); //No I18N
								}
								isAdded = true;
								SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();

								if(usrZuid != 0 && pmmb.getCreatorUserIdByZid(usrZuid) != null)
								{
									sharedWorkSpaceApi.insertWorkspaceForZohoUser(usrZuid,AppCreatorUtil.getZohoSpaceId());
								}
								else
								{
									sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(usrEmailId,AppCreatorUtil.getZohoSpaceId());
								}
							}
						}
						else if (correctedRow != null)
						{
							// The USER_ID values are compared with !=, which checks object
							// identity, not numeric value.
							if (correctedRow.get("USER_ID") != userRow.get("USER_ID"))
							{
								// delete this row, so that only one row will exist.
								delList.add((Long)userRow.get("USER_ID"));//No I18N
								delListZuids.add((Long)userRow.get("ZUID"));//No I18N
							}
						}

						// Rows whose ROLE is not 1 are raised to DEVELOPER only when throwError is
						// set and userRole is still "Active".
						if(!currentUserRole.equals(Integer.valueOf("1")) && throwError && userRole.equals("Active"))
						{
							userRow.set("ROLE",Integer.valueOf(User.RoleInDB.DEVELOPER.getIntValue()));//No I18N
							dObj.updateRow(userRow);
							if (isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect))
							{
								SpaceUtil.addOrUpdateServiceOrgMember((isSameSpace ? null : ScopeToConnect), Long.parseLong(String.valueOf(userRow.get("ZUID"))), Integer.parseInt(String.valueOf(userRow.get("ROLE"))), null); //No I18N
							}
						}
	
					}

					if(!isAdded)
					{
						// At or over the plan limit, a new row is refused only when throwError is
						// set. Addresses where both the address and the user name are in
						// ZC_EMAIL_IDS are exempt from the check.
						if(totalPlanUsers != -1 && totalUsers >= totalPlanUsers && !(DataModelConstants.ZC_EMAIL_IDS.contains(usrEmailId) && DataModelConstants.ZC_EMAIL_IDS.contains(userName)))//Asserting creator chargeable users count.
						{
							if(throwError)
							{
								return null;
							}
							// Because these are method-level variables, every later address in the
							// same call is also added as InActive. For example, with a limit of 10
							// and totalUsers already 10, this and all remaining new rows become
							// InActive.
							userStatus ="InActive";
							userRole ="InActive";
						}
						Row myUsersRow = new Row("MyUsers");
						myUsersRow.set("ZUID", usrZuid);//No I18N
						myUsersRow.set("EMAIL_ID",usrEmailId);//No I18N
						myUsersRow.set("TEMP_EMAIL_ID",usrEmailId);//No I18N
						myUsersRow.set("CONFIRMATION_STATUS", "INVITED");//No I18N
						if (emailUser != null)
						{
							myUsersRow.set("FIRST_NAME", emailUser.getFirstName()); //No I18N
							myUsersRow.set("LAST_NAME", emailUser.getLastName()); //No I18N
						}
						CreatorUser user = userMap.get(usrEmailId);
						userName = CreatorIAMUtil.getUserName(user, usrEmailId);
						if (user != null)
						{
							myUsersRow.set("FIRST_NAME", user.getFirstName());//No I18N
							myUsersRow.set("LAST_NAME", user.getLastName());//No I18N
							logger.log(Level.SEVERE, "USERNAME_PERSIST APPCREATORAUTHUTIL_ADDUSERS :: {0,e} ZUID :: {1} EMAIL :: {2,e}", new Object[]{userName, user.getZuid(), usrEmailId}); //No I18N
						}
						logger.log(Level.SEVERE, "MYUSER_PERSISTS APPCREATORAUTHUTIL_ADDUSERS :: Email - {0,e}, Scope - {1}", new Object[]{AuthUtil.getTrimmedEmail(usrEmailId), isSameSpace ? AppCreatorUtil.getZohoSpaceId() : ScopeToConnect}); //No I18N
						myUsersRow.set("USER_NAME", userName);//No I18N
						myUsersRow.set("STATUS", userStatus);//No I18N
						// An "Active" userRole gives DEVELOPER. Anything else, including the
						// forced "InActive", gives ORG_USER.
						myUsersRow.set("ROLE",Integer.valueOf(userRole.equals("Active") ? User.RoleInDB.DEVELOPER.getIntValue() : User.RoleInDB.ORG_USER.getIntValue()));//No I18N
						myUsersRow.set("REGISTRY_ID",zohoBean.getUserRegistryId());//No I18N
						myUsersRow.set("ZC_ACCOUNT_ID",zohoBean.getAccountId());//No I18N
						myUsersRow.set("CREATED_DATETIME", System.currentTimeMillis());//No I18N
						if (isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect))
						{
							SpaceUtil.addOrUpdateServiceOrgMember((isSameSpace ? null : ScopeToConnect), usrZuid, Integer.parseInt(String.valueOf(myUsersRow.get("ROLE"))), userStatus); //No I18N
						}
						// When a current org exists, the add result decides the confirmation.
						// "add_as_confirmed_user" true means ACCEPTED; otherwise the row stays
						// INVITED with ZUID 0. A null response leaves the row as already set.
						ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
						if(zohoOneOrg != null)
						{
							JSONObject response = ZohoOneCreatorUtil.addUserToZohoOne(myUsersRow.get("EMAIL_ID").toString(),myUsersRow.get("FIRST_NAME") != null ? myUsersRow.get("FIRST_NAME").toString() : "",myUsersRow.get("LAST_NAME") != null ? myUsersRow.get("LAST_NAME").toString() : "",(ScopeToConnect != null ? ScopeToConnect : AppCreatorUtil.getZohoSpaceId()),appId,zohoOneOrg.getOrgId());
							if(response != null)
							{
									logger.log(Level.SEVERE, "Zoho_One_Deluge_User New User Status User - orgId - {0} -- {1}", new Object[]{zohoOneOrg.getOrgId(),response});
									if(response.optBoolean("add_as_confirmed_user",false))
									{
										myUsersRow.set("CONFIRMATION_STATUS", "ACCEPTED");//No I18N
									}
									else
									{
										myUsersRow.set("CONFIRMATION_STATUS", "INVITED");//No I18N
										myUsersRow.set("ZUID",Long.valueOf(0));
									}
							}
							else
							{
								logger.log(Level.SEVERE, "Zoho_One_Deluge_User New User Status User null ");
							}
						}
						dObj.addRow(myUsersRow);
						SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
						if(usrZuid != 0 && pmmb.getCreatorUserIdByZid(usrZuid) != null)
						{
							sharedWorkSpaceApi.insertWorkspaceForZohoUser(usrZuid,AppCreatorUtil.getZohoSpaceId());
						}
						else
						{
							sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(usrEmailId,AppCreatorUtil.getZohoSpaceId());
						}
						// Only Active additions raise the counter, so InActive rows never push
						// later addresses over the limit.
						totalUsers=(userStatus.equals("Active")) ? totalUsers + 1 : totalUsers;//No I18N
						isAdded = true;
					}
					else if (correctedRow != null 
								&& "Deleted".equals((String)correctedRow.get("STATUS"))) {//No I18N
						// A Deleted row that still matches is revived instead of adding a new row.
						// It becomes Active, or InActive when the plan is at or over its limit,
						// and then goes through the same org confirmation as a new row.
						if(totalPlanUsers != -1 && totalUsers >= totalPlanUsers)//Asserting creator chargeable users count.
						{
							correctedRow.set("STATUS", "InActive");//No I18N
						}
						else {
							correctedRow.set("STATUS", "Active");//No I18N
						}
						ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
						if(zohoOneOrg!=null)
						{
							JSONObject response = ZohoOneCreatorUtil.addUserToZohoOne(correctedRow.get("EMAIL_ID").toString(),correctedRow.get("FIRST_NAME") != null ? correctedRow.get("FIRST_NAME").toString() : "",correctedRow.get("LAST_NAME") != null ? correctedRow.get("LAST_NAME").toString() : "",(ScopeToConnect != null ? ScopeToConnect : AppCreatorUtil.getZohoSpaceId()), appId, zohoOneOrg.getOrgId());
						if(response != null) {
										logger.log(Level.SEVERE, "Zoho_One_Deluge_User Deleted Status User orgId ={0} -- {1}", new Object[]{zohoOneOrg.getOrgId(),response});
									if(response.optBoolean("add_as_confirmed_user",false)) {
										correctedRow.set("CONFIRMATION_STATUS", "ACCEPTED");//No I18N
									}
									else
									{
										correctedRow.set("CONFIRMATION_STATUS", "INVITED");//No I18N
										correctedRow.set("ZUID",Long.valueOf(0));
									}
						}
						else {
							logger.log(Level.SEVERE, "Zoho_One_Deluge_User Deleted Status User"+" -- "+"null");
						}
				}
						dObj.updateRow(correctedRow);
						if (isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect))
						{
							// The service-org update passes role 0 together with the row's new
							// STATUS.
							SpaceUtil.addOrUpdateServiceOrgMember((isSameSpace ? null : ScopeToConnect), Long.parseLong(String.valueOf(correctedRow.get("ZUID"))), 0, String.valueOf(correctedRow.get("STATUS"))); //No I18N
						}
					}
					if(delList.size() > 0)
					{
						Long creatorUserId = null;
						if(ScopeToConnect != null){
							creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(ScopeToConnect);
						}
						else {
							creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
						}
						logger.log(Level.SEVERE , "DELETE_USERIDS - "+delList.toString());//No I18N
						delUserIds.addAll(delList);
						// The rows are read again from persistence by USER_ID, not taken from the
						// in-memory dObj.
						DataObject deleteDobj = pers.get("MyUsers",new Criteria(new Column("MyUsers","USER_ID"),AppCreatorUtil.getPrimitiveLongArray(delList),Criteria.IN));//No I18N
						Iterator<Row> delItr = deleteDobj.getRows("MyUsers");//No I18N
						while(delItr.hasNext())
						{
							Row delRow = delItr.next();
							String email = (String)delRow.get("EMAIL_ID");//No I18N
							String delUserName = (String)delRow.get("USER_NAME");//No I18N
							Long zuid = (Long)delRow.get("ZUID");//No I18N
							Long registryId = (Long)delRow.get("REGISTRY_ID");//No I18N
							String domainName= AuthUtil.getDomainName(email);
							// An address without '@' makes substring throw, and the outer catch
							// then returns null.
							String updatedEmail = email.substring(0, email.indexOf('@')) + "_sdel@"+domainName;

							delRow.set("EMAIL_ID",updatedEmail);//No I18N
							delRow.set("TEMP_EMAIL_ID",updatedEmail);//No I18N
							delRow.set("USER_NAME",delUserName+"_sdel");//No I18N
							delRow.set("STATUS","Deleted");//No I18N
							delRow.set("CONFIRMATION_STATUS", "INVITED");//No I18N
							delRow.set("ZUID",Integer.valueOf(0));//No I18N
							dObj.updateRow(delRow);

							if(zuid != null && zuid > 0L && registryId != null && creatorUserId != null) {
								RegistryAccessApiImpl.getInstance().deleteRegistryUser(new RegistryUser(creatorUserId, registryId, zuid));
							}
						}
					}
				}
				// All staged changes for every address are written in this one update.
				pers.update(dObj);
				// The soft-deleted rows are removed only from the in-memory DataObject returned to
				// the caller. No further update follows, so they stay in the table as renamed
				// Deleted rows.
				dObj.deleteRows("MyUsers",new Criteria(new Column("MyUsers","USER_ID"),AppCreatorUtil.getPrimitiveLongArray(delUserIds),Criteria.IN));//No I18N
				// notify presales
				BusinessUtil.sendMailToPresales(loginUserZuid,AppCreatorUtil.getLoginUserEmail(),AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(loginUserZuid)),"Add Users");
				return dObj;
			}
		}
		catch(Exception ex)
		{
			// Every failure here, including the secondary-address exception, is logged and
			// reported as null. Callers cannot tell it apart from the null returned on the plan
			// limit.
			logger.log(Level.SEVERE, "Exception", ex);
		}
		return null;
	}

  /**
   * The string is resolved the same way getUserID does. A null ID leaves only the public user's
   * shares in the result.
   */
  public static List getSharedPageIdsInApp(String userZuid,Long appId) throws DataAccessException
  {
		Long userID = getUserID(userZuid);
		return getSharedPageIdsInApp(userID,appId);
  }

  /**
   * Returns the distinct page IDs in the app shared with the public user or with the given user,
   * first through direct shares and then through the user's groups. Each read that fails is logged
   * and skipped, so a partial list can be returned.
   */
  public static List getSharedPageIdsInApp(Long userID,Long appId) throws DataAccessException
  {
	  Long publicUserID = getPublicUserID();
	  Table table = new Table("My_Shared_Pages");
	  SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	  selectQuery.addSelectColumn(new Column(null, "*"));
	  // Shares held by the public user are always included, with or without a user ID.
	  Criteria c = new Criteria(new Column("My_Shared_Pages","USER_ID"), publicUserID, Criteria.EQUAL);
	  if(userID != null)
	  {
		  c= c.or(new Criteria(new Column("My_Shared_Pages","USER_ID"), userID, Criteria.EQUAL));
	  }
	  // This filter refers to WebApplication, which the query reaches only through the
	  // Application_Page, Tab_Layout, Layout and WebApplication joins added next.
	  c = c.and(new Criteria(new Column("WebApplication","APPLICATION_ID"), appId, Criteria.EQUAL));
	  selectQuery.setCriteria(c);
	  selectQuery.addJoin(new Join("My_Shared_Pages","Application_Page",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"},Join.INNER_JOIN));
	  selectQuery.addJoin(new Join("Application_Page","Tab_Layout",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"},Join.INNER_JOIN));
	  selectQuery.addJoin(new Join("Tab_Layout","Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},Join.INNER_JOIN));
	  selectQuery.addJoin(new Join("Layout","WebApplication",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},Join.INNER_JOIN));
	  List pageList = new ArrayList();
      try
	  	{
		    DataObject dobj = CachedPersistenceWrapper.get(selectQuery, null);
		    Iterator iter = dobj.getRows("My_Shared_Pages");
		    while(iter.hasNext())
			{
				Row row = (Row)iter.next();
				Long pid = (Long)row.get("PAGE_ID");
				dobj.getRow("Application_Page",new Criteria(new Column("Application_Page","PAGE_ID"),pid,Criteria.EQUAL));
				// contains() on the list keeps each page ID once, in the order first seen.
				if(!pageList.contains(pid))
				{
					pageList.add(pid);
				}
			}
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception", dae);
		}
		table = new Table("MyUsers");
		selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
	    // The second query starts from the users and follows group membership to group share rows.
	    // It is then limited to the same application through the same page-to-application joins.
	    c = new Criteria(new Column("MyUsers","USER_ID"), publicUserID, Criteria.EQUAL);
		if(userID != null)
		{
			c= c.or(new Criteria(new Column("MyUsers","USER_ID"), userID, Criteria.EQUAL));
		}
	    c = c.and(new Criteria(new Column("WebApplication","APPLICATION_ID"), appId, Criteria.EQUAL));
		selectQuery.setCriteria(c);
		String[] baseTableColumns = {"USER_ID"};
		String[] referencedTableColumns = {"USER_ID"};
		selectQuery.addJoin(new Join("MyUsers","Group_User_Members",baseTableColumns, referencedTableColumns,Join.INNER_JOIN));
		baseTableColumns = new String[]{"GROUP_ID"};
		referencedTableColumns = new String[]{"ZC_GROUP_ID"};
		Join join = new Join("Group_User_Members", "ZC_Groups", baseTableColumns, referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"ZC_GROUP_ID"};
		referencedTableColumns = new String[]{"GROUP_ID"};
		join = new Join("ZC_Groups", "My_Group_Shared_Pages", baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);
		logger.log(Level.SEVERE, "My_Group_Shared_Pages table and Group_User_Members table read operation called");
		selectQuery.addJoin(new Join("My_Group_Shared_Pages","Application_Page",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"},Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Application_Page","Tab_Layout",new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"},Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Tab_Layout","Layout",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},Join.INNER_JOIN));
		selectQuery.addJoin(new Join("Layout","WebApplication",new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},Join.INNER_JOIN));
		try
    	{
        	DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
        	Iterator iter = dobj.getRows("My_Group_Shared_Pages");
        	while(iter.hasNext())
        	{
            	Row row = (Row)iter.next();
            	Long pid = (Long)row.get("PAGE_ID");
				if(!pageList.contains(pid))
				{
					pageList.add(pid);
				}
        	}
    	}
    	catch(DataAccessException dae)
    	{
        	logger.log(Level.SEVERE, "Exception", dae);
    	}
    	// Direct-share pages come first, then group-share pages not already listed.
    	return pageList;
  }

}
