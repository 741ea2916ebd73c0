/*
 * Resolves user identities and sharing data for the current account, and adds users to it.
 * Single-user lookups go through ZCAccountUsers or the account held by MetaManagerBeanImpl. List
 * lookups build SelectQuery objects over MyUsers, the sharing tables and the group membership
 * tables, and run them through the cached persistence. getMyUserIdsForCriteria turns a form-field
 * filter into MyUsers criteria, and uses raw SQL in getUserIdsFromFullName when the field shows
 * full names. Every addUser overload ends in the seven-argument version, which matches emails
 * against CreatorUser records, reuses, repairs or creates MyUsers rows within the plan limit,
 * soft-deletes duplicates and writes everything in one update.
 */
package com.adventnet.appcreator.security;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.CreatorIAMUtil;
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
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Utility methods to be used for Application Module 
 */
public class AppCreatorAuthUtil {

	/**
	 * Class-wide logger shared by every method; failures and the user-persistence traces in
	 * addUser are all logged at SEVERE.
	 */
	private static Logger logger = Logger.getLogger(AppCreatorAuthUtil.class.getName());

	/**
	 * Returns the ZUID keys of TempUserDetailsUtil.getUserZuidMap() except the public ZUID, the
	 * domain ZUID and the caller's own. loginNameZuid must parse as a long; otherwise
	 * NumberFormatException escapes before the try. When the login is itself the public user,
	 * nothing is returned. The filter is applied lazily while the caller iterates, so the caller
	 * walks the map's key set as it stands during iteration.
	 */
	public static Iterator<Long> getAllZuidsExceptPublicDomainAndLoginZuid(String loginNameZuid) throws DataAccessException
	{
        // Declared final so the anonymous Predicate below can capture it.
        final long loginZuid = Long.parseLong(loginNameZuid);
		// -100 is the public user zuid, -101 the domain user zuid
		if (loginZuid != -100L)
		{
			try {
				// Any failure while fetching the map, checked or not, is rethrown wrapped in a
				// RuntimeException by the catch below.
				Map<Long, Long> zuid_vs_userid = TempUserDetailsUtil.getUserZuidMap();
				// Example: keys {-100, -101, 5, 7} with login 7 yield only 5. An empty map
				// short-circuits to an empty iterator without building a filter.
				return zuid_vs_userid.isEmpty() ? Collections.emptyIterator() : IteratorUtils.filteredIterator(zuid_vs_userid.keySet().iterator(), new Predicate() {
					@Override
					public boolean evaluate(Object zuidObj)
					{
						// The raw commons-collections Predicate receives Object, so each key is
						// cast back to its boxed Long.
						long zuid = ((Long)zuidObj).longValue();
						if (zuid != -100L && zuid != -101L && zuid != loginZuid)
						{
							return true;
						}
						return false;
					}
				});
			}
			catch (Exception e){
				throw new RuntimeException(e);
			}
		}
		// Reached only when the login is the public user.
		return Collections.emptyIterator();
	}
	
	/**
	 * Returns the Public UserId of the Application
	 */
	public static Long getPublicUserID() throws DataAccessException {
		try {
			// The declared DataAccessException is never thrown directly here; every failure
			// reaches the caller as a RuntimeException. The two getters below follow the same
			// pattern.
			return ZCAccountUsers.getInstance().getPublicUserId();
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Long getAppUserId() throws DataAccessException {
		try {
			return ZCAccountUsers.getInstance().getAppUserId();
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Long getAppCustomerId() throws DataAccessException {
		try {
			return ZCAccountUsers.getInstance().getAppCustomerId();
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Unlike the sibling lookups, failures here are logged and turned into null instead of being
	 * rethrown. A non-numeric zuid therefore also gives null, as does the case where no account is
	 * loaded.
	 */
	public static Long getUserIdForZuid(String zuid) {
		Long forUserZuid = null;
		try
		 {
			 ZCAccount account=MetaManagerBeanImpl.getInstance().getAccount();
			 if(account == null)
			 {
				 return null;
			 }			 
			 else
			 {
			     // Long.parseLong throws for non-numeric input, and the catch below absorbs that.
			     forUserZuid = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(zuid));
				 return forUserZuid;
			 }
		 }
		 catch(Exception e) {
			 logger.log(Level.SEVERE,"PROBLEM WITH USER ACCOUNT ZUID -- " + zuid);
		 }
		return null;
	}
	
	/**
	 * Returns whatever ZCAccountUsers reports, possibly null; lookup failures are wrapped in
	 * RuntimeException.
	 */
	public static Long getUserIdForUserName(String userName) {
		Long forUserZuid = null;
		try
		{
			 forUserZuid = ZCAccountUsers.getInstance().getUserIdFromUserName(userName);
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
		return forUserZuid;
   }
	
    /**
     * Same contract as getUserIdForUserName, keyed by email address.
     */
    public static Long getUserIdForEmail(String email) {
       Long forUserZuid = null;
       try
       {
          forUserZuid = ZCAccountUsers.getInstance().getUserIdFromEmailid(email);
       }
       catch(Exception e) {
    	   throw new RuntimeException(e);
       }
       return forUserZuid;
    }

	/**
	 * Gets every portal user id registered under the email and keeps the first one the app's
	 * resource reports as present, so the order of that list decides the winner. When none match,
	 * Optional.get throws, and the caller gets a RuntimeException rather than null.
	 */
	public static Long getUserIdForPortalEmail(String email,Long appId) {
		Long forUserZuid = null;
		try {
		    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAppResource resource = mmb.getResource(appId);
			List<Long> portalUserIds = ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal(email);
			forUserZuid = portalUserIds.stream().filter(userId -> resource.isUserPresent(userId)).findFirst().get();
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
		return forUserZuid;
	}
	
	/**
	 * Return the UserId for the specified Zuid or Email
	 */
	public static Long getUserID(String inviteeZuid) throws DataAccessException
	{
		if(StringUtils.isNotEmpty(inviteeZuid)) 
		{
			if(StringUtils.contains(inviteeZuid, '@')) 
			{
				return getUserIdForEmail(inviteeZuid);
			}
			else 
			{
				return getUserIdForZuid(inviteeZuid);
			}
		}
		return null;
	}

	/**
	 * Returns all the UserId whose UserName matches the specified condition
	 */
	public static Long[] getUserIds(String value, int operator) throws DataAccessException
	{
		// Each operator code picks a USER_NAME pattern. 21 appends "*" to the value and 22
		// prepends it. 18 and 19 wrap the value on both sides but use different comparator
		// arguments. 128 uses the bare value. Codes 18, 19 and 128 also pass false as a fourth
		// argument, which 21 and 22 omit. Any other code leaves ct null.
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers","*"));
		Criteria ct = null;
		if(operator == 21)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), value+"*", 2);
		}
		else if(operator == 22)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), "*"+value, 2);
		}
		else if(operator == 18)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), "*"+value+"*", 2,false);
		}
		else if(operator == 19)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), "*"+value+"*", 3,false);
		}
		else if(operator == 128)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), value, 0,false);
		}
		query.setCriteria(ct);
		DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
		
		// When the DataObject holds no MyUsers table, the caller gets null rather than an empty
		// array, so callers must check for null.
		if(dobj.containsTable("MyUsers"))
		{
			 List<Long> userIds =new ArrayList<>();
			 Iterator<Row> rows = dobj.getRows("MyUsers");
			 while(rows.hasNext())
			 {
				Row row = rows.next();
				userIds.add((Long)row.get("USER_ID"));
			 }
			 return userIds.toArray(new Long[userIds.size()]);
		}
		return null;
	}
	
	public static Long[] getMyUserIds(String value, int operator) throws DataAccessException
	{
		// Same shape as getUserIds with another code set. 24 and 25 build prefix and suffix
		// patterns. 26 and 28 build the same both-sided pattern, and 27 builds it with another
		// comparator. 18 and 19 compare the bare value, and 29 and 30 compare against null.
		// getUserIdsFromFullName assigns its SQL operators to these same numbers.
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers","*"));
		Criteria ct = null;

		if(operator == 18)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), value, 0,false);
		}
		else if(operator == 19)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), value, 1,false);
		}
		else if(operator == 24)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), value+"*", 2);
		}
		else if(operator == 25)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), "*"+value, 2);
		}
		else if(operator == 28)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), "*"+value+"*", 2,false);
		}
		else if(operator == 26)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), "*"+value+"*", 2,false);
		}
		else if(operator == 27)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), "*"+value+"*", 3,false);
		}
		else if(operator == 29)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), null, 0,false);
		}
		else if(operator == 30)
		{
			ct = new Criteria(new Column("MyUsers","USER_NAME"), null, 1,false);
		}
		query.setCriteria(ct);
		DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
		
		if(dobj.containsTable("MyUsers"))
		{
			 List<Long> userIds =new ArrayList<>();
			 Iterator<Row> rows = dobj.getRows("MyUsers");
			 while(rows.hasNext())
			 {
				Row row = rows.next();
				userIds.add((Long)row.get("USER_ID"));
			 }
			 return userIds.toArray(new Long[userIds.size()]);
		}
		return null;
	}
	
	public static List<Long> getMyUserIdsForCriteria(Object value, int operator, ZCFormField formField, boolean isMultiSelectUsersField) throws DataAccessException
	{
		// Filled by both branches below and returned empty, never null, when nothing matches.
		List<Long> userIds =new ArrayList<>();
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers","*"));
		String colName = "USER_NAME";
		// The field's lookup display template picks the MyUsers column to match: "$1" USER_NAME,
		// "$2" EMAIL_ID, "$3" FIRST_NAME, "$4" LAST_NAME. Any other template, or none, keeps
		// USER_NAME. formField must be non-null.
		String lookupTemplate = formField.getSysteLookupDisplayEntity() != null ? formField.getSysteLookupDisplayEntity().getTemplate() : null;
		if(lookupTemplate != null) {
			switch(lookupTemplate) {
				case "$1":
					colName = "USER_NAME";
					break;
				case "$2":
					colName = "EMAIL_ID";
					break;
				case "$3":
					colName = "FIRST_NAME";
					break;
				case "$4":
					colName = "LAST_NAME";
					break;
				default:
					break;
			}
		}
		Criteria ct = null;

		// For a multi-select users field, code 27 is rewritten to 26, so its both-sided pattern
		// gets 26's comparator instead of the one 27 would pick.
		if(isMultiSelectUsersField && operator == 27) {
			operator = 26;
		}

		// "$5" is the full name (first name + last name) display template
		if(!"$5".equalsIgnoreCase(lookupTemplate)) {
			// A collection value produces one criterion per element, ORed together. Example:
			// ["ann","bob"] with code 24 matches USER_NAME against "ann*" or "bob*". An empty
			// collection leaves ct null.
			if(value instanceof Collection) 
			{
				Criteria ct1 = null;
				for(Object val:((Collection<Object>) value)) 
				{
					if(operator == 18)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), val, 0,false);
					}
					else if(operator == 19)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), val, 1,false);
					}
					else if(operator == 24)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), val+"*", 2);
					}
					else if(operator == 25)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), "*"+val, 2);
					}
					else if(operator == 28)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), "*"+val+"*", 2,false);
					}
					else if(operator == 26)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), "*"+val+"*", 2,false);
					}
					else if(operator == 27)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), "*"+val+"*", 3,false);
					}
					else if(operator == 29)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), null, 0,false);
					}
					else if(operator == 30)
					{
						ct1 = new Criteria(new Column("MyUsers",colName), null, 1,false);
					}
					// The first element's criterion seeds ct, and each later one is ORed onto the
					// chain built so far.
					ct = ct != null ? ct.or(ct1) : ct1;
				}
			}
			else 
			{
				// A scalar value uses the same code-to-pattern table as the collection loop,
				// applied once.
				if(operator == 18)
				{
					ct = new Criteria(new Column("MyUsers",colName), value, 0,false);
				}
				else if(operator == 19)
				{
					ct = new Criteria(new Column("MyUsers",colName), value, 1,false);
				}
				else if(operator == 24)
				{
					ct = new Criteria(new Column("MyUsers",colName), value+"*", 2);
				}
				else if(operator == 25)
				{
					ct = new Criteria(new Column("MyUsers",colName), "*"+value, 2);
				}
				else if(operator == 28)
				{
					ct = new Criteria(new Column("MyUsers",colName), "*"+value+"*", 2,false);
				}
				else if(operator == 26)
				{
					ct = new Criteria(new Column("MyUsers",colName), "*"+value+"*", 2,false);
				}
				else if(operator == 27)
				{
					ct = new Criteria(new Column("MyUsers",colName), "*"+value+"*", 3,false);
				}
				else if(operator == 29)
				{
					ct = new Criteria(new Column("MyUsers",colName), null, 0,false);
				}
				else if(operator == 30)
				{
					ct = new Criteria(new Column("MyUsers",colName), null, 1,false);
				}
			}
			query.setCriteria(ct);

			// A single cached query serves every value; its rows' USER_IDs are appended in the
			// order the DataObject returns them.
			DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
			if(dobj.containsTable("MyUsers"))
			{
				Iterator<Row> rows = dobj.getRows("MyUsers");
				while(rows.hasNext())
				{
					Row row = rows.next();
					userIds.add((Long)row.get("USER_ID"));
				}
			}
		}
		else {
			// For the "$5" template the match is on first and last name joined with a space. Each
			// value is matched by its own SQL query, which appends to userIds. A collection of n
			// values therefore makes n queries, and a user who matches several values is added
			// once per match.
			String column1 = "FIRST_NAME";
			String column2 = "LAST_NAME";
			if(value instanceof Collection) 
			{
				for(Object val:((Collection) value)) 
				{
					getUserIdsFromFullName(query, operator, column1, column2, val, userIds); 
				}
			}
			else {
				getUserIdsFromFullName(query, operator, column1, column2, value, userIds);
			}
		}

		return userIds;
	}

	/**
	 * Renders selQuery to SQL with the database adapter. It then appends a condition comparing
	 * concat(IFNULL(first,''),' ',IFNULL(last,'')) with a bound parameter, runs it on a fresh
	 * connection and appends each USER_ID to userIdList. Any exception is logged and swallowed, so
	 * callers see only the ids collected before the failure.
	 */
	private static void getUserIdsFromFullName(SelectQuery selQuery, int operator, String column1, String column2, Object value, List<Long> userIdList) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			RelationalAPI relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			SQLGenerator sqlGen = relAPI.getDBAdapter().getSQLGenerator();
			StringBuffer query = new StringBuffer(sqlGen.getSQLForSelect(selQuery));
			String concatStr = "concat(";
			concatStr = concatStr + "IFNULL(" + column1 + ",''),' ',IFNULL(" + column2 +",'')";
			concatStr = concatStr + ")";
			// The rendered SQL already contains WHERE only if selQuery carried criteria. The one
			// caller in this class never sets criteria on the query it passes, so WHERE is added.
			String condition = query.indexOf("WHERE") == -1 ? " WHERE " : " AND ";
			String operatorString = "like";
			String searchVal = value.toString();
			// Example: code 24 with value "Ann" binds "Ann%" with like, and a user with first name
			// "Ann" and no last name gives "Ann " from the concat, which matches. 26 and 28 share
			// the both-sided pattern, 27 negates it, and 29 and 30 compare with the empty string.
			// Unknown codes keep like with the raw value.
			switch(operator) {
				case 18: 
					operatorString = "=";
					searchVal = value.toString();
					break;

				case 19: 
					operatorString = "!=";
					searchVal = value.toString();
					break;

				case 24: 
					operatorString = "like";
					searchVal = value + "%";
					break;

				case 25: 
					operatorString = "like";
					searchVal = "%" + value;
					break;

				case 26:
				case 28: 
					operatorString = "like";
					searchVal = "%" + value + "%";
					break;

				case 27:
					operatorString = "not like";
					searchVal = "%" + value + "%";
					break;

				case 29: 
					operatorString = "=";
					searchVal = "";
					break;

				case 30: 
					operatorString = "!=";
					searchVal = "";
					break;

				default:
					break;
			}
			// Only the search value is bound as a parameter; the column names are the literals
			// handed in by the caller.
			query = query.append(condition + concatStr + " " + operatorString + " ? ");
			ps = con.prepareStatement(query.toString());
			ps.setString(1, searchVal);

			rs = ps.executeQuery();
			if(rs != null) {
				while(rs.next()) {
				  // USER_ID is read as text and parsed, so a non-numeric value raises an exception
				  // that the catch below logs, ending the scan.
				  String userId = rs.getString("USER_ID");
				  userIdList.add(Long.parseLong(userId));
		        }
			}
		}
		catch (Exception e) 
		{
			logger.severe("Exception occured For FullName User Field Criteria:: " + e.getMessage());
		} 
		finally 
		{
			// Each resource is closed in its own try, result set first, then statement, then
			// connection, so a failure closing one does not skip the others.
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			}
			catch (Exception e) 
			{
				logger.severe("Exception occured while closing the Resultset :: " + e.getMessage());
			}

			try 
			{
				if (ps != null) 
				{
					ps.close();
				}
			}
			catch (Exception e) 
			{
				logger.severe("Exception occured while closing the Prepare statement :: " + e.getMessage());
			}

			try 
			{
				if (con != null) 
				{
					con.close();
				}
			}
			catch (Exception e) 
			{
				logger.severe("Exception occured while closing the Connection :: " + e.getMessage());
			}
		}
	}

	/**
	 * Returns all the UserId sorted by UserName in ascending or descending order.
	 */
	public static List<Long> getUserIdsBySortOrder(boolean isAsc) throws DataAccessException
	{
		// Every MyUsers row is read, ordered by USER_NAME ascending or descending as isAsc says.
		// ct is left null, so the query sets no filter.
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers","*"));
		query.addSortColumn(new SortColumn(new Column("MyUsers","USER_NAME"),isAsc));
		Criteria ct = null;
		query.setCriteria(ct);
		DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
		
		// As with the array lookups, a missing MyUsers table gives null rather than an empty list.
		if(dobj.containsTable("MyUsers"))
		{
			 List<Long> userIds =new ArrayList<Long>();
			 Iterator<Row> rows = dobj.getRows("MyUsers");
			 while(rows.hasNext())
			 {
				Row row = rows.next();
				userIds.add((Long)row.get("USER_ID"));
			 }
			 return userIds;
		}
		return null;
	}
	
	
	/**
	 * Returns the UserName for the specified UserId
	 */
	public static String getUserName(Long userID) throws DataAccessException
	{
		try{
			// An unknown userID gives a null entity and so a null name; lookup failures are
			// wrapped in RuntimeException. The next three getters share this contract.
			MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userID);
			if(user == null) {
				return null;
			}
			else {
				return user.getUserName();
			}
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}	
	
	/**
	 * Returns the Email Id of the specified UserId
	 */
	public static String getUserEmailId(Long userID) throws DataAccessException{
		try{
			MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userID);
			if(user == null) {
				return null;
			}
			else {
				return user.getEmailId();
			}
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the MyUsers entity for the specified UserId
	 */
	public static MyUsers getUser(Long userID) throws DataAccessException{
		try{
			MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userID);
			return user;
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the ZUID of the specified UserId
	 */
	public static String getUserNameZuid(Long userID) throws DataAccessException{
		try {
			MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userID);
			if(user == null) {
				return null;
			}
			else {
				// A found user is assumed to have a ZUID. Its decimal text is the form
				// getUserIdForZuid parses back into a user id.
				return user.getZuid().toString();
			}
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the GroupName of the specified GroupId
	 */
	public static String getGroupName(Long groupID) throws DataAccessException{
		try {
			// A missing account makes this chain throw, which is wrapped as RuntimeException; an
			// unknown group id returns null.
			Groups groups =  MetaManagerBeanImpl.getInstance().getAccount().getGroupDetails().getGroupsEntity(groupID);
			if(groups == null) {
				return null;
			}
			else {
				return groups.getGroupName();
			}
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns all the users associated with the specified ApplicationId in MyUsers table.
	 */
	public static DataObject getSharedUsers(Long appid) throws DataAccessException
	{
		// Joins MyUsers to User_Applications on USER_ID and keeps rows for appid. Selecting "*"
		// with no table means the returned DataObject carries the joined rows, not just MyUsers.
		Table table = new Table("MyUsers");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		Join j = new Join("MyUsers", "User_Applications", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
		selectQuery.addJoin(j);
		Criteria c = new Criteria(new Column("User_Applications", "APPLICATION_ID"), appid, 0);
		selectQuery.setCriteria(c);

		// This placeholder is replaced on success; on failure the exception is rethrown, so the
		// empty object never reaches the caller.
		DataObject dobj = DataAccess.constructDataObject();
		try
		{
			dobj =AppCreatorUtil.getCachedPer().get(selectQuery);
		}
		catch (DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception",dae );
			throw dae;
		}
		return dobj;
	} 
	
	/**
	 * Returns all the groups associated with the specified ApplicationId in Zoho_Groups table.
	 */
	public static DataObject getSharedGroups(Long appid) throws DataAccessException
	{
		// Same pattern as getSharedUsers(Long), joining Zoho_Groups to Group_Applications on
		// GROUP_ID.
		Table table = new Table("Zoho_Groups");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);

		selectQuery.addSelectColumn(new Column(null, "*"));
		Join j = new Join("Zoho_Groups", "Group_Applications", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 2);
		selectQuery.addJoin(j);
		Criteria c = new Criteria(new Column("Group_Applications", "APPLICATION_ID"), appid, 0);
		selectQuery.setCriteria(c);


		DataObject dobj = DataAccess.constructDataObject();
		try{
			dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
		}
		catch(DataAccessException dae){
			logger.log(Level.SEVERE, "Exception",dae );
			throw dae;
		}
		return dobj;
	}

	/**
	 * Returns all the users associated to the multiple pages in selected application.
	 */
	public static DataObject getSharedUsers(List pageIds) throws DataAccessException
	{

		// Merges two queries into one DataObject: users shared directly on any of the pages, and
		// users reached through groups shared on those pages (My_Group_Shared_Pages to Groups to
		// Group_User_Members to MyUsers). A failure in either query is logged and skipped, so a
		// partial or empty result comes back instead of an exception. pageIds must hold Long
		// values.
		Table table = new Table("MyUsers");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);

		selectQuery.addSelectColumn(new Column(null, "*"));


		Join j = new Join("MyUsers", "My_Shared_Pages", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
		selectQuery.addJoin(j);

		Criteria c = new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), (Object)(AppCreatorUtil.getPrimitiveLongArray((List<Long>) pageIds)), 8);

		selectQuery.setCriteria(c);

		DataObject dobj = DataAccess.constructDataObject();
		DataObject dobj1 = DataAccess.constructDataObject();

		try{
			dobj1 = AppCreatorUtil.getCachedPer().get(selectQuery);
			dobj.merge(dobj1);
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception",dae );
		}


		table = new Table("My_Group_Shared_Pages");
		selectQuery = new SelectQueryImpl(table);

		selectQuery.addSelectColumn(new Column(null, "*"));

		j = new Join("My_Group_Shared_Pages", "Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 2);
		selectQuery.addJoin(j);

		j = new Join("Groups", "Group_User_Members", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 2);
		selectQuery.addJoin(j);

		j = new Join("Group_User_Members", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
		selectQuery.addJoin(j);

		c = new Criteria(new Column("My_Group_Shared_Pages", "PAGE_ID"), (Object)(AppCreatorUtil.getPrimitiveLongArray((List<Long>) pageIds)), 8);

		selectQuery.setCriteria(c);

		try{
			DataObject dobj2 = AppCreatorUtil.getCachedPer().get(selectQuery);
			dobj.merge(dobj2);
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception",dae );
		}

		return dobj;
	}

	/**
	 * Deletes the sharing information based on the ApplicationId in Cassandra
	 */
	public static void deleteSharingInfoInCassandra(DataObject inviteeList, Long appID) throws Exception
	{
		// Walks the MyUsers rows of inviteeList and skips rows whose ZUID is not positive, so the
		// negative special ZUIDs and the 0 of invited users are never handled. For the rest, the
		// ZUID is resolved back to a user id and the app's shared pages are fetched. That page
		// list also includes pages shared to the public user, so it can be non-empty even when
		// nothing was shared to the user directly.
		String userNameZuid;
		List pageIDList;
		Iterator it = inviteeList.getRows("MyUsers");
		while(it.hasNext()){
			Row userRow = (Row)it.next();
			// ZUID must be non-null; it is unboxed for the comparison.
			Long userZUID = (Long)userRow.get("ZUID");
			if(userZUID > 0 ){
				userNameZuid = userZUID.toString();
				pageIDList = getSharedPageIdsInApp(userNameZuid,appID);
				if(pageIDList.size() > 0)
				{
					SharedApplicationsApi.getInstance().removeApplicationForZohoUser(Long.parseLong(userNameZuid),appID );
				}
			}
		}
	}
	
	/**
	 * Returns all the userIds in the specified group
	 */
	public static List getGroupMembersUserIds(Long groupId) throws DataAccessException {

		// Joins Groups to Group_User_Members to MyUsers for the group id and collects each
		// member's USER_ID into a raw list of Long values. A group with no members gives an empty
		// list.
		List memberList = new ArrayList();
		SelectQuery query = new SelectQueryImpl(new Table("Groups"));
		query.addSelectColumn(new Column(null,"*"));
		Join j = new Join("Groups", "Group_User_Members", new String[] {"GROUP_ID"}, new String[]{ "GROUP_ID" }, 2);
        query.addJoin(j);
        Join j1 = new Join("Group_User_Members", "MyUsers", new String[]{ "USER_ID" }, new String[]{ "USER_ID" }, 2);
	    query.addJoin(j1);
	    query.setCriteria(new Criteria(new Column("Groups", "GROUP_ID"), groupId, 0));
	    DataObject groupDO = AppCreatorUtil.getCachedPer().get(query);
	    Iterator it = groupDO.getRows("MyUsers");
	    while(it.hasNext()){
	    	Row theRow = (Row)it.next();
	    	memberList.add(theRow.get("USER_ID"));
	    }
        return memberList; 
	}
		
	/**
	 * Adds a user with specified email id to the Application with the specified role
	 */
	public static DataObject addUser(String emailid, String loginUserZuid, String userRole, boolean editShare) throws Exception{
		// Single-email form: status "Active", throwError false, appId null, editShare as given.
		List<String> emailidList = new ArrayList<String>();
		emailidList.add(emailid);
		return addUser(emailidList,loginUserZuid,"Active",userRole,false, editShare, null);
	}
	/**
	 * Adds a user with specified email id to the Application with the specified role
	 */
	public static DataObject addUser(String emailid, String loginUserZuid, String userRole) throws Exception{
		// Single-email form with throwError false and editShare false.
		List<String> emailidList = new ArrayList<String>();
		emailidList.add(emailid);
		return addUser(emailidList,loginUserZuid,"Active",userRole,false);
	}
	
	/**
	 * Adds the list of users with specified email ids to the Application
	 */
	public static DataObject addUser(List emailidList, String loginUserZuid, String userRole) throws Exception
	{
		// The list form passes throwError true, so reaching the plan limit makes the whole call
		// return null instead of adding users as InActive.
		return addUser(emailidList,loginUserZuid,"Active",userRole,true);
	}
	
	/**
	 * Adds the users with specified email ids to the Application with the specified status and role
	 */
	public static DataObject addUser(List<String> emailIdList, String loginUserZuid, String userStatus, String userRole, boolean throwError) throws Exception{
		// Defaults editShare to false and appId to null.
		return addUser(emailIdList,loginUserZuid,userStatus,userRole,throwError, false, null);
	}
	
	
	
	/**
	 * Adds the users with specified email ids to the Application with the specified status and role
	 */
	public static DataObject addUser(List<String> emailIdList, String loginUserZuid, String userStatus, String userRole, boolean throwError, boolean editShare, Long appId) throws Exception{
		// With a login ZUID, the persistence, account id and the "Internal Users" and "Support
		// Users" registry ids come from that login's bean, and ScopeToConnect keeps the ZUID for
		// service-org calls. With null, the current space is used and isSameSpace is set.
		// loginUserZuid is then replaced by the admin row's ZUID, because the plan and bean
		// lookups later need it.
		Persistence pers=null;
		Boolean isSameSpace=false;
		Long ScopeToConnect=null;
		Long zcAccountId = null;
		Long internalRegistryID=null;
		Long editSupportRegistryId = null;
		if(loginUserZuid!=null){
			ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
			pers=AppCreatorUtil.getPersistence(loginUserZuid);
			ScopeToConnect=Long.parseLong(loginUserZuid);
			zcAccountId = zohoCreatorBean.getAccountId();
			internalRegistryID = zohoCreatorBean.getRegistryIdByName("Internal Users");
			editSupportRegistryId = zohoCreatorBean.getRegistryIdByName("Support Users");
		}
		else
		{
			pers=AppCreatorUtil.getPersistence();
			Row rw = ShareUtil.getAdminUserRow();
			loginUserZuid = (String)rw.get("ZUID");
			isSameSpace=true;
			zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
			internalRegistryID =ShareSettingsUtil.getRegistryIdByName("Internal Users");
			editSupportRegistryId = ShareSettingsUtil.getRegistryIdByName("Support Users");
		}
		String editSupportEmail=DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
		
		// Three special requests return early, and any other emails in the same list are then
		// ignored. The public user's existing rows are returned as they are and never created
		// here. The domain user is created if missing. The edit-support user is handled only when
		// editShare is set.
		if(emailIdList.contains(DataModelConstants.PUBLIC_USER_EMAILID) || emailIdList.contains("Public"))
		{
			Criteria pubCrit = new Criteria(new Column("MyUsers","EMAIL_ID"),DataModelConstants.PUBLIC_USER_EMAILID, 0);
			DataObject pubDObj = pers.get("MyUsers", pubCrit);
			return pubDObj;
		}
		else if(emailIdList.contains(DataModelConstants.DOMAIN_USER_EMAILID) || emailIdList.contains("domain"))
		{
			Criteria domCrit = new Criteria(new Column("MyUsers","EMAIL_ID"),DataModelConstants.DOMAIN_USER_EMAILID, 0);
			DataObject domDObj = pers.get("MyUsers", domCrit);
			// When no domain row exists and the internal registry is missing, the registry row is
			// written first so its REGISTRY_ID can be read back after the update and stored on the
			// new user row.
			if(domDObj.size("MyUsers") <= 0)
			{
				if( internalRegistryID== null ){
					Row domainUserRegistryRow = new Row("User_Registry");
					domainUserRegistryRow.set("ZC_ACCOUNT_ID", zcAccountId);
					domainUserRegistryRow.set("TYPE", 1);
					domainUserRegistryRow.set("NAME", "Internal Users");
					domDObj.addRow(domainUserRegistryRow);
					pers.update(domDObj);
					internalRegistryID = (Long)domainUserRegistryRow.getLong("REGISTRY_ID");
				}
				// A fresh WritableDataObject makes the second update write only the new MyUsers
				// row, not the registry row again.
				domDObj = new WritableDataObject();
				Long zid = -101L;
				Row myUserRow = new Row("MyUsers");
				myUserRow.set("USER_NAME", "domain");
				myUserRow.set("EMAIL_ID", DataModelConstants.DOMAIN_USER_EMAILID);
				myUserRow.set("ZUID", zid);
				myUserRow.set("STATUS", userStatus);
				myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
				myUserRow.set("ROLE", Integer.parseInt("4"));
				myUserRow.set("REGISTRY_ID", internalRegistryID); // No I18N
				domDObj.addRow(myUserRow);
				pers.update(domDObj);

			}
			return domDObj;
		}
		else if(editShare  && (emailIdList.contains(editSupportEmail)  || emailIdList.contains(BusinessUtil.getRebrandValForKey("editSupportUserName")))) { // No I18N
			Criteria editCrit = new Criteria(new Column("MyUsers","EMAIL_ID"),DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, 0);
			DataObject editDObj = pers.get("MyUsers", editCrit);
			if(editDObj.size("MyUsers") <= 0)
			{
				if( editSupportRegistryId== null ){
					Row editSupportUserRegistryRow = new Row("User_Registry");
					editSupportUserRegistryRow.set("ZC_ACCOUNT_ID", zcAccountId);
					editSupportUserRegistryRow.set("TYPE", 1);
					editSupportUserRegistryRow.set("NAME", "Support Users");
					editDObj.addRow(editSupportUserRegistryRow);
					pers.update(editDObj);
					editSupportRegistryId = (Long)editSupportUserRegistryRow.getLong("REGISTRY_ID");
				}
				editDObj = new WritableDataObject();
				// The support row always gets this fixed negative ZUID, role 3, Active status and
				// ACCEPTED, whatever userStatus was passed; its registry row is created first on
				// the same pattern as the domain user's.
				Long zid = -104L;
				Row myUserRow = new Row("MyUsers");
				myUserRow.set("USER_NAME", BusinessUtil.getRebrandValForKey("editSupportUserName")); // No I18N
				myUserRow.set("EMAIL_ID", DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
				myUserRow.set("ZUID", zid);
				myUserRow.set("STATUS", "Active");
				myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
				myUserRow.set("ROLE", Integer.parseInt("3"));
				myUserRow.set("REGISTRY_ID", editSupportRegistryId); // No I18N
				editDObj.addRow(myUserRow);
				pers.update(editDObj);
			}
			return editDObj;
		}
		else
		{
			// Without editShare the support address is dropped from the request; if it was the
			// only entry, the list reference becomes null.
			if(!editShare  && emailIdList.contains(editSupportEmail) )
			{
				emailIdList.remove(editSupportEmail);
				if(emailIdList.isEmpty())
				{
					emailIdList = null;
				}
			}

			HashMap<String,CreatorUser> userMap = new HashMap<>();
			List<Long> zuidList = new ArrayList<>();
			List<String> primaryEmailList = new ArrayList<>();
			try
			{
				// Fetches the requested emails with CreatorUser.getUsers. A failure is only
				// logged, and the method goes on with empty maps, treating every address as
				// unknown.
				List<CreatorUser> users = CreatorUser.getUsers(AppCreatorUtil.getPrimitiveStringArray(emailIdList));   
				if(users != null)
				{
					CreatorUser user = null;
					String emailStr = "";
					String[] emailArr = null;
					String primaryEmail = null;
					String email = null;
					for(int usrInd=0;usrInd<users.size();usrInd++) 
					{
						user = users.get(usrInd);
						if(user.isActive()) 
						{
							primaryEmail = user.getPrimaryEmail();
							emailStr = user.getEmailIds();
							emailArr = emailStr.split(",");
							for(int i=0;i< emailArr.length;i++)
							{
								email = emailArr[i];
								if(emailIdList.contains(email)) 
								{
									userMap.put(email, user);
									zuidList.add(user.getZUID()); 
									if(! email.equals(primaryEmail))
									{
										primaryEmailList.add(primaryEmail);
									}
									break;
								}
							}
						}
					}
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception",e ); 
			}

			try
			{
				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				// Reads the plan's user limit and counts current active users, plus one for the
				// admin. totalUsers below is the running count checked against the limit as users
				// are added.
				long totalPlanUsers = UpdatePlanImpl.getInstance(loginUserZuid).getMaxLimit(Limit.USERS);
				ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
				int totalActiveUsers = zohoBean.getActiveUserCount() + 1; //adding 1 for admin
				SelectQuery myUsrQry =  new SelectQueryImpl(new Table("MyUsers"));
				myUsrQry.addSelectColumn(new Column(null,"*"));

				// One query loads every existing row that could match any requested user, by ZUID,
				// requested address or primary address, limited to eligible roles. Later steps
				// search this in-memory dObj instead of querying again, and the single pers.update
				// after the loop writes all changes.
				Criteria myUserCrit =  new Criteria(new Column("MyUsers","ZUID"),AppCreatorUtil.getPrimitiveLongArray(zuidList), 8);
				myUserCrit = myUserCrit.or(new Criteria(new Column("MyUsers","EMAIL_ID"),(Object)(AppCreatorUtil.getPrimitiveStringArray(emailIdList)),8, false));
				if(primaryEmailList.size() > 0) 
				{
					myUserCrit = myUserCrit.or(new Criteria(new Column("MyUsers","EMAIL_ID"),(Object)(AppCreatorUtil.getPrimitiveStringArray(primaryEmailList)),8));
				}
				myUserCrit = myUserCrit.and(new Criteria(new Column("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
				myUsrQry.setCriteria(myUserCrit);
				DataObject dObj = pers.get(myUsrQry);

				String usrEmailId = "";
				Long usrZuid = 0l;
				String userName="";
				boolean isAdded = false;
				Row correctedRow;
				String primaryEmail = null;
				List<String> invEmails = new ArrayList<>();
				List<Long> delUserIds = new ArrayList<>();
				int totalUsers = totalActiveUsers;
				// An InActive request forces the role to "InActive", which later gives new rows
				// role 4 instead of 3.
				if(userStatus.equals("InActive")) 
				{
					userRole = "InActive";
				}
				for(int idInd=0;idInd<emailIdList.size();idInd++)
				{
					isAdded = false;
					correctedRow=null;
					// Addresses are lowercased before lookup, so only userMap keys stored in
					// lowercase are found.
					usrEmailId = emailIdList.get(idInd).toLowerCase();
					usrZuid = 0L;
					userName=usrEmailId;
					primaryEmail = usrEmailId;
					CreatorUser emailUser = null;

					if(userMap.containsKey(usrEmailId))
					{
						emailUser = userMap.get(usrEmailId);
						usrZuid = emailUser.getZUID();
						userName=CreatorIAMUtil.getUserName(emailUser,usrEmailId);
						// A requested user name without '@' is replaced by the user's primary
						// email for every row match below.
						if(usrEmailId.indexOf("@") == -1)
						{
							usrEmailId = emailUser.getPrimaryEmail();
						}
						primaryEmail = emailUser.getPrimaryEmail();
					}
					else
					{
						// An entry without '@' that matched no known user cannot be stored, so it
						// is skipped.
						if(usrEmailId.indexOf("@") == -1)
						{
							continue;
						}
						invEmails.add(usrEmailId);
					}
					List<Long> delList = new ArrayList<>();
					List<Long> delListZuids = new ArrayList<>();
					// correctedRow is an exact row for this address among non-admin roles and, for
					// a known user, with the same ZUID. When one is found for a known user, it is
					// refreshed with the current name and ZUID, synced to the service org and
					// given a workspace entry. isAdded then stops a new row from being created.
					Criteria orgCri = new Criteria(new Column("MyUsers","EMAIL_ID"),usrEmailId, 0, false) ;
					orgCri = orgCri.and(new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.NON_ADMIN_USER_ROLES, 8));
					if(usrZuid != 0)
					{
						orgCri = orgCri.and(new Criteria(new Column("MyUsers","ZUID"),usrZuid, 0)) ;
					}

					correctedRow = dObj.getRow("MyUsers",orgCri);

					if(correctedRow != null && emailUser !=null)
					{
						logger.log(Level.SEVERE, "USER_NAME_PERSIST_USER_IN_SCOPE - APPCREATORAUTHUTIL :: USERNAME -> {0}, ZUID -> {1} ", new Object[]{userName,usrZuid});
						correctedRow.set("USER_NAME", userName);
						correctedRow.set("ZUID", usrZuid);
						if(emailUser != null){
							correctedRow.set("FIRST_NAME",emailUser.getFirstName());
							correctedRow.set("LAST_NAME",emailUser.getLastName());
						}
						correctedRow.set("ZUID", usrZuid);
						dObj.updateRow(correctedRow);

						// In same-space mode the check is whether a current service org exists;
						// otherwise it is whether one exists for the login ZUID, which is then
						// passed as the target.
						if(isSameSpace?SpaceUtil.getCurrentServiceOrg()!=null:SpaceUtil.isServiceOrgExists(ScopeToConnect)) {
							SpaceUtil.addOrUpdateServiceOrgMember(  isSameSpace?null:ScopeToConnect,
									Long.valueOf(Long.parseLong(String.valueOf(correctedRow.get("ZUID")))),
									Integer.parseInt(String.valueOf(correctedRow.get("ROLE"))),
									null);

						}
						isAdded = true;
						SharedWorkspacesApi sharedWorkSpaceApi=SharedWorkspacesApi.getInstance();
						// The workspace entry is keyed by ZUID when that ZUID maps to a creator
						// user id, and by email otherwise; the same rule repeats in each branch
						// below.
						if(usrZuid != 0 && pmmb.getCreatorUserIdByZid( usrZuid ) != null)
						{
							sharedWorkSpaceApi.insertWorkspaceForZohoUser(usrZuid, AppCreatorUtil.getZohoSpaceId());
						}
						else
						{
							sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(usrEmailId, AppCreatorUtil.getZohoSpaceId() );
						}
					}
					else if(!(userMap.isEmpty()) && userMap.get(usrEmailId) != null && !(userMap.get(usrEmailId).getPrimaryEmail().equalsIgnoreCase(usrEmailId)))
					{
						// Reached when IAM knows the address but it is not the user's primary
						// email and no exact row exists. The exception is thrown inside the
						// surrounding try; the outer catch logs it and passes it to the caller.
						// The message naming the address is used only when several emails were
						// requested.
						Locale locale = GeneralUtil.getLocale(AppCreatorUtil.getOwnerZuid().toString());
						if(emailIdList.size() >1){
						throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailfailmsg") +"<br>"+ AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg") +"<br> "+AppCreatorUtil.getMessage(locale,"zc.settings.sharingtryagainmsg",new String[] {IAMEncoder.encodeHTML(usrEmailId)}) );
						}else{
							throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailfailmsg") +"<br>"+ AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg") ); // No I18N
						}

					}

					// Widens the search to rows stored under the requested address, the primary
					// address or the ZUID, so a user added earlier under another of their
					// addresses is found.
					Criteria cri = new Criteria(new Column("MyUsers","EMAIL_ID"), usrEmailId, 0, false);
					if(!usrEmailId.equalsIgnoreCase(primaryEmail)) 
					{
						cri = cri.or(new Criteria(new Column("MyUsers","EMAIL_ID"), primaryEmail, 0));
					} 
					if(usrZuid != 0)
					{
						cri = cri.or(new Criteria(new Column("MyUsers","ZUID"),usrZuid, 0)) ;
					}
					Iterator<Row> userRows = dObj.getRows("MyUsers",cri);
					
					Long existZUID;
					String existEmail;	
					Integer currentUserRole;
					
					while(userRows.hasNext()) {
						Row userRow = userRows.next();
						existZUID = (Long)userRow.get("ZUID");
						existEmail = (String)userRow.get("EMAIL_ID");
						currentUserRole = (Integer)userRow.get("ROLE");
						// Until a row is reused, each match is examined. A row whose ZUID belongs
						// to a closed account is scheduled for deletion and, if it was Active,
						// frees a plan slot in the running count. Otherwise the row is reused with
						// the current name, ZUID and names, synced and given a workspace entry.
						if(!isAdded)
						{
							if(ShareUtil.isClosedAccount(existZUID.toString()))
							{
								delList.add((Long)userRow.get("USER_ID"));
								delListZuids.add((Long)userRow.get("ZUID"));
								String usrStatus = (String)userRow.get("STATUS");
								totalUsers = usrStatus.equals("Active") ? totalUsers  - 1 : totalUsers;
							}
							else
							{
								logger.log(Level.SEVERE, "USER_NAME_PERSIST - APPCREATORAUTHUTIL :: USERNAME -> {0}, ZUID -> {1} ", new Object[]{userName,usrZuid});
								userRow.set("USER_NAME", userName);
								userRow.set("ZUID", usrZuid);
								if(emailUser != null){
									userRow.set("FIRST_NAME",emailUser.getFirstName());
									userRow.set("LAST_NAME",emailUser.getLastName());
								}
								dObj.updateRow(userRow);

								if(isSameSpace?SpaceUtil.getCurrentServiceOrg()!=null:SpaceUtil.isServiceOrgExists(ScopeToConnect)) {
									SpaceUtil.addOrUpdateServiceOrgMember(  isSameSpace?null:ScopeToConnect,
											Long.valueOf(Long.parseLong(String.valueOf(userRow.get("ZUID")))),
											Integer.parseInt(String.valueOf(userRow.get("ROLE"))),
											null);
								}
								isAdded = true;

								SharedWorkspacesApi sharedWorkSpaceApi=SharedWorkspacesApi.getInstance();
								if(usrZuid != 0 && pmmb.getCreatorUserIdByZid( usrZuid ) != null)
								{
									sharedWorkSpaceApi.insertWorkspaceForZohoUser(usrZuid, AppCreatorUtil.getZohoSpaceId());
								}
								else
								{
									sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(usrEmailId, AppCreatorUtil.getZohoSpaceId() );
								}
							}
						}
						else if(correctedRow != null && correctedRow.get("USER_ID") != userRow.get("USER_ID"))
						{
							// When an exact correctedRow was reused, other rows that matched by
							// primary address or ZUID are treated as duplicates and scheduled for
							// soft deletion.
							delList.add((Long)userRow.get("USER_ID"));
							delListZuids.add((Long)userRow.get("ZUID"));
						}

						// With throwError set and an "Active" request, every matched row whose
						// role is not 1 is set to role 3 and synced, including rows already
						// scheduled for deletion.
						if(!currentUserRole.equals(Integer.valueOf("1")) && throwError && userRole.equals("Active") )
						{
							userRow.set("ROLE", Integer.parseInt("3"));
							dObj.updateRow(userRow);
							if(isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect))
							{
								SpaceUtil.addOrUpdateServiceOrgMember(  isSameSpace?null:ScopeToConnect, Long.valueOf(Long.parseLong(String.valueOf(userRow.get("ZUID")))), Integer.parseInt(String.valueOf(userRow.get("ROLE"))), null);
							}
						}
					}
					// A new row is needed. With a limited plan and the count at the limit, a
					// throwError call returns null at once, so nothing pending in dObj is written.
					// Otherwise this user and every later new user become InActive with role 4.
					// The exemption holds only when both the address and the user name are in
					// ZC_EMAIL_IDS. Example: limit 10, count 10, throwError false gives InActive.
					if(!isAdded)
					{
						// -1 means the plan has no user limit
						if(totalPlanUsers != -1L && totalUsers >= totalPlanUsers && (!DataModelConstants.ZC_EMAIL_IDS.contains(usrEmailId) || !DataModelConstants.ZC_EMAIL_IDS.contains(userName)))
						{
							if(throwError)
							{
								return null;
							}
							userStatus="InActive";
							userRole="InActive";
						}
						// A new row starts INVITED; an unknown address keeps ZUID 0.
						Row myUsersRow = new Row("MyUsers");
						myUsersRow.set("ZUID", usrZuid);
						myUsersRow.set("EMAIL_ID", usrEmailId);
						myUsersRow.set("CONFIRMATION_STATUS","INVITED");
						if(emailUser != null){
							myUsersRow.set("FIRST_NAME",emailUser.getFirstName());
							myUsersRow.set("LAST_NAME",emailUser.getLastName());
						}
						// When the user is known, the name and the first and last names are taken
						// again from the userMap entry, the same record as emailUser.
						CreatorUser user = userMap.get(usrEmailId);
						userName=CreatorIAMUtil.getUserName(user,usrEmailId);

						if(user != null) {
							myUsersRow.set("FIRST_NAME",user.getFirstName());
							myUsersRow.set("LAST_NAME",user.getLastName());
							logger.log(Level.SEVERE, "USERNAME_PERSIST APPCREATORAUTHUTIL_ADDUSERS :: {0,e} ZUID :: {1} EMAIL :: {2,e}",new Object[]{userName,user.getZUID(),usrEmailId});
						}
						logger.log(Level.SEVERE, "MYUSER_PERSISTS APPCREATORAUTHUTIL_ADDUSERS :: Email - {0,e}, Scope - {1}",new Object[]{AuthUtil.getTrimmedEmail(usrEmailId),(isSameSpace)?AppCreatorUtil.getZohoSpaceId():ScopeToConnect});
						myUsersRow.set("USER_NAME",userName);

						myUsersRow.set("STATUS", userStatus);
						// Role 3 for an "Active" request, 4 for anything else.
						myUsersRow.set("ROLE", Integer.parseInt(userRole.equals("Active") ? "3" : "4"));
						myUsersRow.set("REGISTRY_ID", zohoBean.getUserRegistryId());

						if(isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect))
						{
							SpaceUtil.addOrUpdateServiceOrgMember(  isSameSpace?null:ScopeToConnect,
									usrZuid,
									Integer.parseInt(String.valueOf(myUsersRow.get("ROLE"))),
									userStatus);
						}
						// When a current ZohoOneOrg exists, the user is registered there too. A
						// true add_as_confirmed_user flag marks the row ACCEPTED; otherwise it
						// stays INVITED and its ZUID is reset to 0. A null response leaves the row
						// as built. The service-org sync above has already run with the earlier
						// ZUID.
						ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
						if(zohoOneOrg != null)
						{
							JSONObject response = ZohoOneCreatorUtil.addUserToZohoOne(myUsersRow.get("EMAIL_ID").toString(),
									myUsersRow.get("FIRST_NAME")!= null ? myUsersRow.get("FIRST_NAME").toString():"",
									myUsersRow.get("LAST_NAME")!= null ? myUsersRow.get("LAST_NAME").toString(): "", 
									ScopeToConnect != null ? ScopeToConnect : AppCreatorUtil.getZohoSpaceId(), 
									appId,
									zohoOneOrg.getOrgId());
							if( response != null) 
							{
								logger.log(Level.SEVERE,"Zoho_One_Deluge_User New User Status User - orgId - {0} -- {1}",new Object[]{zohoOneOrg.getOrgId(), response});
								if( response.optBoolean("add_as_confirmed_user", false))
								{
									myUsersRow.set("CONFIRMATION_STATUS", "ACCEPTED");
								}
								else
								{
									myUsersRow.set("CONFIRMATION_STATUS", "INVITED"); 
									myUsersRow.set("ZUID", 0l);
								}
							}
							else
							{
								logger.log(Level.SEVERE,"Zoho_One_Deluge_User New User Status User null ");
							}
						}
						dObj.addRow(myUsersRow);
						SharedWorkspacesApi sharedWorkSpaceApi=SharedWorkspacesApi.getInstance();
						if(usrZuid != 0 && pmmb.getCreatorUserIdByZid( usrZuid ) != null)
						{
							sharedWorkSpaceApi.insertWorkspaceForZohoUser(usrZuid, AppCreatorUtil.getZohoSpaceId());
						}
						else
						{
							sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(usrEmailId, AppCreatorUtil.getZohoSpaceId() );
						}
						// Only Active additions raise the count, which later emails in the same
						// call are checked against.
						totalUsers = userStatus.equals("Active") ? totalUsers + 1: totalUsers; 
						isAdded = true;
					}
					else if(correctedRow != null && "Deleted".equals( ( String )correctedRow.get("STATUS")))
					{
						// A correctedRow marked Deleted is revived: Active when a plan slot
						// remains, InActive otherwise. The running count is not raised here.
						if(totalPlanUsers != -1L && totalUsers >= totalPlanUsers)
						{
							correctedRow.set("STATUS","InActive");
						}
						else
						{
							correctedRow.set("STATUS","Active");
						}
						ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
						if(zohoOneOrg != null)
						{
							JSONObject response = ZohoOneCreatorUtil.addUserToZohoOne(correctedRow.get("EMAIL_ID").toString(),
									correctedRow.get("FIRST_NAME")!= null ? correctedRow.get("FIRST_NAME").toString():"",
									correctedRow.get("LAST_NAME")!= null ? correctedRow.get("LAST_NAME").toString(): "", 
									ScopeToConnect != null ? ScopeToConnect : AppCreatorUtil.getZohoSpaceId(), 
									appId,
									zohoOneOrg.getOrgId());
							if( response != null) 
							{
								logger.log(Level.SEVERE,"Zoho_One_Deluge_User Deleted Status User orgId ={0} -- {1}",new Object[]{zohoOneOrg.getOrgId(), response});
								if( response.optBoolean("add_as_confirmed_user", false))
								{
									correctedRow.set("CONFIRMATION_STATUS", "ACCEPTED");
								}
								else
								{
									correctedRow.set("CONFIRMATION_STATUS", "INVITED"); 
									correctedRow.set("ZUID", 0l);
								}
							}
							else
							{
								logger.log(Level.SEVERE,"Zoho_One_Deluge_User Deleted Status User -- null");
							}
						}
						dObj.updateRow(correctedRow);

						if(isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect))
						{
							// This sync sends role 0 together with the row's new status.
							SpaceUtil.addOrUpdateServiceOrgMember(  isSameSpace?null:ScopeToConnect, 
									Long.valueOf(Long.parseLong(String.valueOf(correctedRow.get("ZUID")))),
									0,
									String.valueOf(correctedRow.get("STATUS")));
						}
					}
					if(delList.size() > 0)
					{
						logger.log(Level.SEVERE,"DELETE_USERIDS - "+delList.toString());
						delUserIds.addAll(delList);
						DataObject deleteDobj = pers.get("MyUsers" ,new Criteria(new Column("MyUsers","USER_ID"),AppCreatorUtil.getPrimitiveLongArray(delList),8));
						Iterator<Row> delItr = deleteDobj.getRows("MyUsers");
						while(delItr.hasNext())
						{
							Row delRow = delItr.next();
							String email = (String)delRow.get("EMAIL_ID");
							String delUserName = (String)delRow.get("USER_NAME");
							String domainName =  AuthUtil.getDomainName(email);
							String updatedEmail = email.substring(0,email.indexOf('@'))+ "_sdel@" +domainName;
							delRow.set("EMAIL_ID", updatedEmail);
							delRow.set("USER_NAME",delUserName+"_sdel");
							delRow.set("STATUS","Deleted");
							delRow.set("CONFIRMATION_STATUS","INVITED");
							delRow.set("ZUID",0);
							dObj.updateRow(delRow);
						}
					}
				}
				// The single write for every insert, refresh and soft deletion made for this
				// request.
				pers.update(dObj);
				// The soft-deleted rows are removed from dObj after the write, so the returned
				// object holds only the new and reused rows.
				dObj.deleteRows("MyUsers",new Criteria(new Column("MyUsers","USER_ID"),AppCreatorUtil.getPrimitiveLongArray(delUserIds),8));
				// Notify presales about the added users
				BusinessUtil.sendMailToPresales(loginUserZuid, AppCreatorUtil.getLoginUserEmail(), AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(loginUserZuid)), "Add Users");
				return dObj;
			}
			catch(Exception ex)
			{
				// Any other failure in this block ends in a null return without the MyUsers update;
				// the exception thrown above is passed on to the caller.
				logger.log(Level.SEVERE, "Exception",ex );
				if(ex instanceof ZohoCreatorException)
				{
					throw ex;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the list of Page Id that was shared to the User under the Application 
	 */
	public static List getSharedPageIdsInApp(String userZuid, Long appId) throws DataAccessException  {
		// Resolves the argument through getUserID, so it may be a ZUID or an email. An unresolved
		// user gives null, and then only public-user pages are returned.
		Long userID = getUserID(userZuid);
		return getSharedPageIdsInApp(userID,appId);
	}

	/**
	 * Returns the list of Page Id that was shared to the User under the Application 
	 */
	public static List getSharedPageIdsInApp(Long userID, Long appId) throws DataAccessException  {

		// Two queries collect the app's page ids. The first finds pages shared directly to the
		// user or the public user; the second finds pages shared to groups that either of them
		// belongs to. Both walk Application_Page, Tab_Layout, Layout and WebApplication to filter
		// by application. A failure in either query is logged and skipped.
		Long publicUserID= getPublicUserID();
		Table table = new Table("My_Shared_Pages");

		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria c = new Criteria(new Column("My_Shared_Pages", "USER_ID"), (Object)publicUserID, 0);
		if(userID != null)
		{
			c = c.or(new Criteria(new Column("My_Shared_Pages", "USER_ID"), (Object)userID, 0));
		}
		c = c.and(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
		selectQuery.setCriteria(c);
		selectQuery.addJoin((new Join("My_Shared_Pages","Application_Page", new String[] {"PAGE_ID"}, new String[]{"PAGE_ID"}, 2)));
		selectQuery.addJoin((new Join("Application_Page","Tab_Layout", new String[] {"PAGE_ID"}, new String[]{"PAGE_ID"}, 2)));
		selectQuery.addJoin((new Join("Tab_Layout","Layout", new String[] {"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2)));
		selectQuery.addJoin((new Join("Layout","WebApplication", new String[] {"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2)));
		List pageList = new ArrayList();
		try
		{
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery, null);
			Iterator iter = dobj.getRows("My_Shared_Pages");
			while(iter.hasNext())
			{
				Row row = (Row)iter.next();
				Long pid = (Long) row.get("PAGE_ID");
				Row applicationRow =  dobj.getRow("Application_Page",new Criteria(new Column("Application_Page","PAGE_ID"),pid,0));
				// List.contains keeps each page id once, in order of first appearance, across both
				// queries.
				if(!pageList.contains(pid)) {
					pageList.add(pid);
				}
			}
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception",dae );
		}

		table = new Table("MyUsers");
		selectQuery = new SelectQueryImpl(table);

		selectQuery.addSelectColumn(new Column(null, "*"));

		c = new Criteria(new Column("MyUsers", "USER_ID"), (Object)publicUserID, 0);
		if(userID != null)
		{
			c = c.or(new Criteria(new Column("MyUsers", "USER_ID"), (Object)userID, 0));
		}
		c = c.and(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));

		selectQuery.setCriteria(c);

		String[] baseTableColumns = {"USER_ID"};
		String[] referencedTableColumns = {"USER_ID"};
		selectQuery.addJoin((new Join("MyUsers", "Group_User_Members", baseTableColumns, referencedTableColumns, 2)));

		baseTableColumns = new String[]{"GROUP_ID"};
		referencedTableColumns = new String[]{"GROUP_ID"};
		Join join = new Join("Group_User_Members", "Groups", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"GROUP_ID"};
		referencedTableColumns = new String[]{"GROUP_ID"};
		join = new Join("Groups", "My_Group_Shared_Pages", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		selectQuery.addJoin((new Join("My_Group_Shared_Pages","Application_Page", new String[] {"PAGE_ID"}, new String[]{"PAGE_ID"}, 2)));
		selectQuery.addJoin((new Join("Application_Page","Tab_Layout", new String[] {"PAGE_ID"}, new String[]{"PAGE_ID"}, 2)));
		selectQuery.addJoin((new Join("Tab_Layout","Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2)));
		selectQuery.addJoin((new Join("Layout","WebApplication", new String[] {"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2)));	

		try
		{
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
			// Page ids come from the group-sharing table here, not from My_Shared_Pages.
			Iterator iter = dobj.getRows("My_Group_Shared_Pages");
			while(iter.hasNext())
			{
				Row row = (Row)iter.next();
				Long pid = (Long) row.get("PAGE_ID");
				if(!pageList.contains(pid)) {
					pageList.add(pid);
				}
			}
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception",dae );
		}
		return pageList;
	}
}
