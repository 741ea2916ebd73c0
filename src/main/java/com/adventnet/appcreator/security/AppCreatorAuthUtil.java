/*
 * Resolves and maintains the account's user records. It maps ZUIDs, user names, e-mail ids and
 * portal e-mails to MyUsers USER_IDs. It builds MyUsers searches from numeric operator codes and
 * gathers users and page ids reached through direct and group page sharing. It also adds or
 * refreshes MyUsers rows from lists of e-mail addresses. Simple lookups go through the
 * ZCAccountUsers singleton, searches run SelectQuery objects against cached persistence, and the
 * full-name search builds SQL on a pooled connection. addUser resolves addresses through IAM,
 * reuses, refreshes or soft-deletes matching rows, applies the plan's user limit, syncs new users
 * outward and then persists all row changes in one update.
 */
package com.adventnet.appcreator.security;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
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
import com.adventnet.zoho.zohoone.ZohoOneConstants;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.cache.cg.CGCache;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.ZC_Groups;
import com.zoho.creator.live.exception.report.ReportLiveException;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingUtil;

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

public class AppCreatorAuthUtil {

	private static Logger logger = Logger.getLogger(AppCreatorAuthUtil.class.getName());

	/**
	 * Returns the USER_ID that ZCAccountUsers holds for the public user. Every failure, checked or
	 * not, is caught and rethrown inside a RuntimeException, so the declared DataAccessException
	 * never escapes. getSharedPageIdsInApp uses this id so that pages shared with the public user
	 * are always included.
	 */
	public static Long getPublicUserID() throws DataAccessException {
        try{
            return ZCAccountUsers.getInstance().getPublicUserId();
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
	}
	
	/**
	 * Same wrapping as getPublicUserID: any failure from ZCAccountUsers reaches the caller as a
	 * RuntimeException.
	 */
	public static Long getAppUserId() throws DataAccessException {
        try{
            return ZCAccountUsers.getInstance().getAppUserId();
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
	}
	
	/**
	 * Same wrapping as getPublicUserID, for the customer id kept by ZCAccountUsers.
	 */
	public static Long getAppCustomerId() throws DataAccessException {
        try
        {
            return ZCAccountUsers.getInstance().getAppCustomerId();
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
	}

	/**
	 * Unlike the other lookups this one never throws. With no account loaded it returns null
	 * before any lookup. A zuid that Long.parseLong rejects, or any lookup failure, is logged with
	 * the zuid and also gives null.
	 */
	public static Long getUserIdForZuid(String zuid) {
		try { 
			ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
			if (zcAccount == null) {
				return null;
			}
			return ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(zuid));
        }
        catch(Exception e) {
			logger.log(Level.SEVERE, "PROBLEM WITH USER ACCOUNT ZUID -- "  + zuid);
            return null;
        }
	}
	
    /**
     * Any failure from ZCAccountUsers, including an unknown name if that call throws for it, is
     * rethrown wrapped in a RuntimeException.
     */
    public static Long getUserIdForUserName(String userName) {
        try {
            return ZCAccountUsers.getInstance().getUserIdFromUserName(userName);
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
	
    /**
     * Same wrapping as getUserIdForUserName; getUserID sends every value containing '@' here.
     */
    public static Long getUserIdForEmail(String email){
        try{
            return ZCAccountUsers.getInstance().getUserIdFromEmailid(email);
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * One portal e-mail can map to several user ids. The first id that the application's resource
     * reports as present is returned. If none is present, findFirst().get() throws
     * NoSuchElementException, which the catch wraps in a RuntimeException like any other failure.
     */
    public static Long getUserIdForPortalEmail(String email,Long appId){
        try{
        	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        	ZCAppResource resource = mmb.getApplication(appId).getResource();
            List<Long> portalUserIds = ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal(email);
            return portalUserIds.stream().filter(userId -> resource.isUserPresent(userId)).findFirst().get();
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
	
    /**
     * Dispatches on the presence of '@'. A value with '@' is treated as an e-mail and looked up
     * through getUserIdForEmail, which throws on failure. Any other value goes to
     * getUserIdForZuid, which returns null on failure. A null or empty argument returns null
     * without a lookup.
     */
    public static Long getUserID(String inviteeZuid) throws DataAccessException {
        if(StringUtils.isNotEmpty(inviteeZuid)){
            if(StringUtils.contains(inviteeZuid,'@')){
                    return getUserIdForEmail(inviteeZuid);
            }else{
                    return getUserIdForZuid(inviteeZuid);
            }
        }
        return null;
    }
    
    
	/**
	 * Builds one USER_NAME criterion from the operator code and returns the USER_IDs of matching
	 * rows. Only codes 21, 22, 18, 19 and 128 set a criterion. Any other code leaves ct null
	 * before it is handed to setCriteria.
	 */
	public static Long[] getUserIds(String value,int operator) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl( new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "*"));
		
		Criteria ct = null;
		if(operator == 21)
		{
			// Code 21 appends '*' to value, so "ab" becomes "ab*", and code 22 below prepends it,
			// giving "*ab". Both use the three-argument constructor. Codes 18 and 19 wrap the
			// value on both sides and pass false as the fourth argument.
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), value+'*', 2);
		}
		else if(operator == 22)
		{
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), '*'+value, 2);
		}
		else if(operator == 18)
		{
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), '*'+value+'*', 2,false);
		}
		else if(operator == 19)
		{
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), '*'+value+'*', 3,false);
		}
		else if(operator == 128)
		{
			// Code 128 compares the raw value with comparator 0 and false, and adds no '*'.
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), value,0,false);
		}
		query.setCriteria(ct);
		// Reads through AppCreatorUtil's cached persistence, so the same query can be answered
		// from cache.
		DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
		// When the result holds no MyUsers table, null is returned rather than an empty array, so
		// callers must check for null.
		if(dobj.containsTable("MyUsers"))
		{
			List<Long> userIds = new ArrayList<Long>();
			Iterator<Row> rows = dobj.getRows("MyUsers");
			while(rows.hasNext())
			{
				Row row = rows.next();
				userIds.add((Long)row.get("USER_ID"));
			}
			return (userIds.toArray(new Long[userIds.size()]));
		}
		return null;
	}
	
	/**
	 * Same shape as getUserIds, but with the operator codes that getMyUserIdsForCriteria also
	 * handles, always applied to USER_NAME. Codes 18 and 19 compare the value as given, with
	 * comparators 0 and 1. Codes 24 and 25 append or prepend '*'. Codes 26, 27 and 28 wrap the
	 * value in '*'. Codes 29 and 30 compare with null. An unknown code leaves ct null, and an
	 * absent MyUsers table again returns null.
	 */
	public static Long[] getMyUserIds(String value,int operator) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl( new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "*"));
		
		Criteria ct = null;
		if(operator == 18)
		{
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), value, 0,false);
		}
		else if(operator == 19)
		{
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), value, 1,false);
		}
		else if(operator == 24)
		{
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), value+'*', 2);
		}
		else if(operator == 25)
		{
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), '*'+value, 2);
		}
		else if(operator == 28)
		{
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), '*'+value+'*', 2,false);
		}
		else if(operator == 26)
		{
			// Code 26 builds exactly the same criterion as code 28.
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), '*'+value+'*', 2,false);
		}
		else if(operator == 27)
		{
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), '*'+value+'*', 3,false);
		}
		else if(operator == 29)
		{
			// Codes 29 and 30 ignore value and compare USER_NAME with null, using comparators 0
			// and 1.
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), null, 0,false);
		}
		else if(operator == 30)
		{
			ct = new Criteria(new Column("MyUsers", "USER_NAME"), null, 1,false);
		}
		query.setCriteria(ct);
		DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
		if(dobj.containsTable("MyUsers"))
		{
			List<Long> userIds = new ArrayList<Long>();
			Iterator<Row> rows = dobj.getRows("MyUsers");
			while(rows.hasNext())
			{
				Row row = rows.next();
				userIds.add((Long)row.get("USER_ID"));
			}
			return (userIds.toArray(new Long[userIds.size()]));
		}
		return null;
	}
	
	/**
	 * Delegates with applyUsersFieldSearchLimit false, so no row cap is set and no limit exception
	 * is raised.
	 */
	public static List<Long> getMyUserIdsForCriteria(Object value,int operator,ZCFormField formField, boolean isMultiSelectUsersField) throws DataAccessException {
		return getMyUserIdsForCriteria(value, operator, formField, isMultiSelectUsersField, false);
	}
	
	/**
	 * Returns the USER_IDs of MyUsers rows that match a users-field search. It never returns null:
	 * no match gives an empty list. The column searched follows the field's system lookup
	 * template, and the NAME template switches to a SQL search over first plus last name. value
	 * may be a single object or a Collection, and the criteria built for the items of a Collection
	 * are ORed.
	 */
	public static List<Long> getMyUserIdsForCriteria(Object value,int operator,ZCFormField formField, boolean isMultiSelectUsersField, boolean applyUsersFieldSearchLimit) throws DataAccessException, ReportLiveException {
		List<Long> userIds = new ArrayList<Long>();
		// Stays 0 unless the search limit is applied, and is compared only when
		// applyUsersFieldSearchLimit is true.
		int thresholdLimit = 0;
		SelectQuery query = new SelectQueryImpl( new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "USER_ID"));
		
		// USER_NAME is kept when the field has no lookup display entity, when fromTemplateValue
		// returns null, or when the template is a constant not listed in the switch, such as NAME.
		String colName = "USER_NAME";
		String lookupTemplate = formField.getSysteLookupDisplayEntity() != null ? formField.getSysteLookupDisplayEntity().getTemplate() : null;
		FieldEnums.SystemLookUpTemplate systemLookUpTemplate = FieldEnums.SystemLookUpTemplate.fromTemplateValue(lookupTemplate);
		if(systemLookUpTemplate != null) {
		    switch (systemLookUpTemplate) {
		    case USERNAME:
		        colName = "USER_NAME";
		        break;
		    case EMAILID:
		        colName = "EMAIL_ID";
		        break;
		    case FIRSTNAME:
		        colName = "FIRST_NAME";
		        break;
		    case LASTNAME:
		        colName = "LAST_NAME";
		        break;
		    case MOBILENUMBER:
		        colName = "MOBILE_NUMBER";
		        break;
		    default:
		        break;
		    }
		}
		
		Criteria ct = null;
		// For a multi-select users field, code 27 is turned into 26 before anything is built, so
		// both the criteria below and the full-name SQL use the 26 form.
		if(isMultiSelectUsersField && operator == 27){
			operator = 26;
		}
		
		// A null lookupTemplate is not equal to the NAME template value under equalsIgnoreCase, so
		// it takes this criteria branch.
		if (!FieldEnums.SystemLookUpTemplate.NAME.getTemplateValue().equalsIgnoreCase(lookupTemplate)) {
			if (value instanceof Collection) {
				Criteria ct1 = null;
				// Each item gets a criterion built with the same operator. For values ["a","b"]
				// with code 24 this gives the criterion for "a*" ORed with the criterion for "b*".
				// An empty collection leaves ct null.
				for (Object val : (Collection) value) {
					if (operator == 18) {
						ct1 = new Criteria(new Column("MyUsers", colName), val, 0, false);
					} else if (operator == 19) {
						ct1 = new Criteria(new Column("MyUsers", colName), val, 1, false);
					} else if (operator == 24) {
						ct1 = new Criteria(new Column("MyUsers", colName), val + "*", 2);
					} else if (operator == 25) {
						ct1 = new Criteria(new Column("MyUsers", colName), "*" + val, 2);
					} else if (operator == 28) {
						ct1 = new Criteria(new Column("MyUsers", colName), "*" + val + "*", 2,
							false);
					} else if (operator == 26) {
						ct1 = new Criteria(new Column("MyUsers", colName), "*" + val + "*", 2,
							false);
					} else if (operator == 27) {
						ct1 = new Criteria(new Column("MyUsers", colName), "*" + val + "*", 3,
							false);
					} else if (operator == 29) {
						ct1 = new Criteria(new Column("MyUsers", colName), null, 0, false);
					} else if (operator == 30) {
						ct1 = new Criteria(new Column("MyUsers", colName), null, 1, false);
					}
	
					// The first item seeds ct, and each later item is ORed onto it.
					ct = ct != null ? ct.or(ct1) : ct1;
				}
			} else {
				if (operator == 18) {
					ct = new Criteria(new Column("MyUsers", colName), value, 0, false);
				} else if (operator == 19) {
					ct = new Criteria(new Column("MyUsers", colName), value, 1, false);
				} else if (operator == 24) {
					ct = new Criteria(new Column("MyUsers", colName), value + "*", 2);
				} else if (operator == 25) {
					ct = new Criteria(new Column("MyUsers", colName), "*" + value, 2);
				} else if (operator == 28) {
					ct = new Criteria(new Column("MyUsers", colName), "*" + value + "*", 2, false);
				} else if (operator == 26) {
					ct = new Criteria(new Column("MyUsers", colName), "*" + value + "*", 2, false);
				} else if (operator == 27) {
					ct = new Criteria(new Column("MyUsers", colName), "*" + value + "*", 3,
						false);
				} else if (operator == 29) {
					ct = new Criteria(new Column("MyUsers", colName), null, 0, false);
				} else if (operator == 30) {
					ct = new Criteria(new Column("MyUsers", colName), null, 1, false);
				}
			}
			query.setCriteria(ct);
			
			// Fetching thresholdLimit + 1 rows, sorted by USER_ID, is enough to detect overflow.
			// With a limit of 500 the query asks for up to 501 rows, and receiving more than 500
			// raises USERSFIELD_SEARCH_LIMIT_EXCEEDED below instead of returning a cut-off list.
			if(applyUsersFieldSearchLimit) {
			    thresholdLimit = ReportsUtil.getUserLimit(PricingUtil.UserLevelLimit.USERS_FIELD_SEARCH_LIMIT).intValue();
			    query.setRange(new Range(0, thresholdLimit + 1));
			    query.addSortColumn(new SortColumn(new Column("MyUsers", "USER_ID"), true));
			}
			
			DataObject dobj = null;
			
			try {
			    // The CG cache is tried first, keyed by the query object. When the thread's
			    // AuthUtil variables carry a report id, a miss falls back to cached persistence,
			    // and both hits and misses are logged with the row count. Without a report id the
			    // cache result is replaced by a cached-persistence read. Any exception in this
			    // block also falls back to that read.
			    dobj = (DataObject) CGCache.getInstance("CreatorData").get(query);
                // viewId is the report id as a string. It is null when the thread variables, their
                // application or its report id is missing.
                String viewId = AuthUtil.variables.get() != null ? (AuthUtil.variables.get().getApplication() != null ? 
                        (AuthUtil.variables.get().getApplication().getReportId() != null ? Long.toString(
                        AuthUtil.variables.get().getApplication().getReportId()) : null) : null) : null;
                if(viewId!=null) {
                    if(dobj==null) {
                        dobj = AppCreatorUtil.getCachedPer().get(query);
                        logger.log(Level.SEVERE, "USER CACHE MISSED, viewId : {0} Rows : {1}", new Object[]{viewId,Integer.toString(dobj.size("MyUsers")) });
                    }
                    else {
                        logger.log(Level.SEVERE, "USER CACHE HIT, viewId : {0} Rows : {1}", new Object[]{viewId, Integer.toString(dobj.size("MyUsers")) });
                    }
                }
                else {
                    dobj = AppCreatorUtil.getCachedPer().get(query);
                }
                
            } catch (Exception e) { // No I18N
                dobj = AppCreatorUtil.getCachedPer().get(query);
            }
			
			if(dobj.containsTable("MyUsers"))
			{
			    // The limit is checked before any id is copied, so an overflow adds nothing to
			    // userIds.
			    if (applyUsersFieldSearchLimit && dobj.size("MyUsers") > thresholdLimit) {
			        throw new ReportLiveException(ReportLiveException.ReportErrorCode.USERSFIELD_SEARCH_LIMIT_EXCEEDED);
			    }
				Iterator<Row> rows = dobj.getRows("MyUsers");
				while(rows.hasNext())
				{
					Row row = rows.next();
					userIds.add((Long)row.get("USER_ID"));
				}
			}
		 
		}
		
		else {
			//Name field. First_Name and Last_Name fields queried through native connection for search
			String column1 = "FIRST_NAME";
			// Both columns go to getUserIdsFromFullName, which appends its own condition to the
			// SQL of this query; no criterion has been set on it in this branch. Each collection
			// item runs a separate statement and appends to the same userIds list, so an id
			// matching several items appears more than once.
			String column2 = "LAST_NAME";
			
			if (value instanceof Collection) {
				for (Object val : (Collection) value) {
					getUserIdsFromFullName(query, operator, column1, column2, val, userIds);
				}
			} else {
				getUserIdsFromFullName(query, operator, column1, column2, value, userIds);
			}
		}
		return userIds;
	}
	
	/**
	 * Renders selQuery to SQL through the DB adapter and appends a condition on first and last
	 * name joined by a space, with NULL parts read as empty. It binds the search value as the only
	 * parameter and adds each returned USER_ID to userIdList. Any failure is logged and swallowed,
	 * so a failed search adds nothing. The result set, statement and connection are closed in
	 * finally, each in its own try, so one failed close does not skip the others.
	 */
	private static void getUserIdsFromFullName(SelectQuery selQuery, int operator, String column1, String column2, Object value, List<Long> userIdList) {
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			RelationalAPI relAPI;
			relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			SQLGenerator sqlGen = relAPI.getDBAdapter().getSQLGenerator();
			StringBuffer query = new StringBuffer(sqlGen.getSQLForSelect(selQuery));
			
			// For first name "Ann" and last name "Lee" the expression yields "Ann Lee". With no
			// last name it yields "Ann " with a trailing space, so an exact search for "Ann" does
			// not match that row.
			String concatStr = "concat(";
			concatStr = concatStr + "IFNULL(" + column1 + ",''),' ',IFNULL(" + column2 + ",'')";
			concatStr = concatStr + ")";
			// WHERE is added only when the generated SQL contains none yet. Otherwise the name
			// condition is ANDed onto the existing one.
			String condition = query.indexOf("WHERE") == -1 ? " WHERE " : " AND ";
			
			String operatorString = "like";
			String searchVal = value.toString();
			// Maps the same operator codes to SQL. 18 becomes "=" and 19 "!=". 24 becomes like
			// "v%", 25 like "%v", 26 and 28 like "%v%", and 27 not like "%v%". Any other code
			// falls to default, which keeps "like" with the raw value and no '%'.
			switch (operator) {
			case 18: {
				operatorString = "=";
				searchVal = value.toString();
				break;
			}
			case 19: {
				operatorString = "!=";
				searchVal = value.toString();
				break;
			}
			case 24: {
				operatorString = "like";
				searchVal = value + "%";
				break;
			}
			case 25: {
				operatorString = "like";
				searchVal = "%" + value;
				break;
			}
			case 26:
			case 28: {
				operatorString = "like";
				searchVal = "%" + value + "%";
				break;
			}
			case 27: {
				operatorString = "not like";
				searchVal = "%" + value + "%";
				break;
			}
			// Codes 29 and 30 compare the joined name with the empty string rather than testing
			// NULL.
			case 29: {
				operatorString = "=";
				searchVal = "";
				break;
			}
			case 30: {
				operatorString = "!=";
				searchVal = "";
				break;
			}
			default:
				break;
			}
			
			// Only the operator and column names become SQL text. The search value is always bound
			// through setString.
			query = query.append(condition + concatStr + " " + operatorString + " ? ");
			ps = con.prepareStatement(query.toString());
			ps.setString(1, searchVal);
			rs = ps.executeQuery();
			
			if (rs != null) {
				while (rs.next()) {
					// USER_ID is read as a string and parsed. A value that fails to parse ends the
					// loop through the outer catch, and ids added before it stay in the list.
					String userId = rs.getString("USER_ID");
					userIdList.add(Long.parseLong(userId));
				}
			}
			
		} catch (Exception e) {
			logger.severe("Exception occured For FullName User Field Criteria:: " + e.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				logger.severe("Exception occured while closing the Resultset :: " + e.getMessage());
			}
			
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
				logger.severe("Exception occured while closing the Prepare statement :: " + e.getMessage());
			}
			
			try {
				if (con != null) {
					con.close();
				}
			} catch (Exception e) {
				logger.severe("Exception occured while closing the Connection :: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Returns every MyUsers USER_ID ordered by USER_NAME, ascending when isAsc is true. No
	 * criterion is built. When no MyUsers table comes back it returns null, not an empty list.
	 */
	public static List<Long> getUserIdsBySortOrder(boolean isAsc) throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl( new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "*"));
		query.addSortColumn(new SortColumn(new Column("MyUsers", "USER_NAME"), isAsc));
		
		Criteria ct = null;
		
		query.setCriteria(ct);
		DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
		if(dobj.containsTable("MyUsers"))
		{
			List<Long> userIds = new ArrayList<Long>();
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
	 * Returns null when ZCAccountUsers has no entity for the id. Lookup failures are wrapped in
	 * RuntimeException.
	 */
	public static String getUserName(Long userID) throws DataAccessException
	{
        try{
            MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userID);
                if(user == null){
                    return null;
                }
            return user.getUserName();
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
	}
	
	/**
	 * Same lookup as getUserName, returning the entity's e-mail id, or null for an unknown id.
	 */
	public static String getUserEmailId(Long userID) throws DataAccessException
    {
	    try{
            MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userID);
                if(user == null){
                    return null;
                }
            return user.getEmailId();
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
	
	/**
	 * Returns the entity as ZCAccountUsers gives it, without a null check, so an unknown id can
	 * yield null.
	 */
	public static MyUsers getUser(Long userID) throws DataAccessException
    {
	    try{
            MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userID);
            return user;
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
	
	/**
	 * Reads through the loaded account's group details. A missing account makes the chained call
	 * fail, which surfaces as a RuntimeException. A group id with no entity gives null.
	 */
	public static String getGroupName(Long groupID) throws DataAccessException
	{
		try{
            ZC_Groups groups = MetaManagerBeanImpl.getInstance().getAccount().getGroupDetails().getGroupsEntity(groupID);
            if( groups == null){
                return null;
            }
            return groups.getGroupName();
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
	}

	/**
	 * Collects two result sets into one DataObject. The first holds MyUsers rows joined to
	 * My_Shared_Pages for any of pageIds. The second holds rows of My_Group_Shared_Pages,
	 * ZC_Groups, Group_User_Members and MyUsers for groups that share those pages. A
	 * DataAccessException from either query is logged and that part is left out, so the result can
	 * be partial.
	 */
	public static DataObject getSharedUsers(List pageIds) throws DataAccessException
	{
		Table table = new Table("MyUsers");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));

		Join j = new Join("MyUsers","My_Shared_Pages",new String[] {"USER_ID"},new String[] {"USER_ID"},2);
        selectQuery.addJoin(j);

		Criteria c = new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pageIds),8);
		selectQuery.setCriteria(c);

		// dobj starts empty and only ever receives merged results. dobj1's empty object is
		// replaced by the first query's result.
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
        selectQuery1.addSelectColumn(new Column(null, "*")); // No I18N
		
        // The group path runs from page to group (GROUP_ID to ZC_GROUP_ID), then to membership and
        // then to user. A user in several sharing groups therefore arrives through several group
        // rows.
        Join j2 =new Join("My_Group_Shared_Pages","ZC_Groups",new String[] {"GROUP_ID"},new String[] {"ZC_GROUP_ID"},2);
        selectQuery1.addJoin(j2);
        
        j2 =new Join("ZC_Groups","Group_User_Members",new String[] {"ZC_GROUP_ID"},new String[] {"GROUP_ID"},2);
        selectQuery1.addJoin(j2);
        
		j2 =new Join("Group_User_Members","MyUsers",new String[] {"USER_ID"},new String[] {"USER_ID"},2);
        selectQuery1.addJoin(j2);
        

        Criteria c1 = new Criteria(new Column("My_Group_Shared_Pages", "PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pageIds),8); // No I18N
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
	 * Delete Shared Workspace Info of the User in Cassandra
	 * 
	 * @param inviteeList
	 * @param appID
	 * @throws Exception
	 */
	public static void deleteSharingInfoInCassandra(DataObject inviteeList, Long appID) throws Exception {
		Long userZUID;
		String userNameZuid;
		List pageIDList;

		// Each MyUsers row of inviteeList is handled on its own. Rows with a null or non-positive
		// ZUID are skipped.
		Iterator it = inviteeList.getRows("MyUsers");
		while (it.hasNext()) {

			// Fetching UserZUID
			Row userRow = (Row) it.next();
			userZUID = userRow.getLong("ZUID");
			if(userZUID != null && userZUID > 0) {
			userNameZuid = userZUID.toString();

			
			// Get all the PageIDs using the above zuid
			pageIDList = AppCreatorAuthUtil.getSharedPageIdsInApp(userNameZuid, appID);

			if (pageIDList.size() > 0) {
				SharedApplicationsApi.getInstance().removeApplicationForZohoUser(Long.parseLong(userNameZuid), appID);
			}
			}
		}
	}
	
	/**
	 * Single address, Active status and throwError false, with editShare passed through and no
	 * appId.
	 */
	public static DataObject addUser(String emailid,String loginUserZuid,String userRole, boolean editShare) throws Exception {
		List<String> emailidList = new ArrayList<String>();
		emailidList.add(emailid);
		return(addUser(emailidList,loginUserZuid,"Active",userRole,false, editShare,null));
	}
	
	/**
	 * Single address with Active status, throwError false and editShare false.
	 */
	public static DataObject addUser(String emailid,String loginUserZuid,String userRole) throws Exception {
		List<String> emailidList = new ArrayList<String>();
		emailidList.add(emailid);
		return(addUser(emailidList,loginUserZuid,"Active",userRole,false));
	}
	
	/**
	 * List form with throwError true. A batch that hits the plan limit therefore returns null, and
	 * Active roles raise matched rows to DEVELOPER.
	 */
	public static DataObject addUser(List emailidList,String loginUserZuid,String userRole) throws Exception {
		return(addUser(emailidList,loginUserZuid,"Active",userRole,true));
	}
	
	/**
	 * Fills in editShare false and a null appId for the full overload.
	 */
	public static DataObject addUser(List<String> emailIdList,String loginUserZuid,String userStatus,String userRole,boolean throwError) throws Exception {
		return addUser(emailIdList, loginUserZuid, userStatus, userRole, throwError, false, null);
	}
	/**
	 * Adds or refreshes one MyUsers row per address and returns the DataObject that was written.
	 * Apart from a ZohoCreatorException carrying a user message, every failure inside the main
	 * try is logged and turns into a null return, so callers must treat null as "nothing added".
	 */
	public static DataObject addUser(List<String> emailIdList,String loginUserZuid,String userStatus,String userRole,boolean throwError, boolean editShare, Long appId) throws Exception {
		Persistence pers = null;
		// True only when no loginUserZuid is given. It selects the current-org checks and a null
		// scope for service-org membership instead of ScopeToConnect.
		Boolean isSameSpace = false;
		// The parsed login ZUID, or null in the same-space case. Bundle sync and registry cleanup
		// then fall back to the current space id.
		Long ScopeToConnect = null;
		Long zcAccountId = null;
		Long  internalRegistryID = null, editSupportRegistryId = null;
		
	    	// With a login ZUID, persistence, account and registry ids come from that user's
	    	// ZohoCreatorBean. Without one they come from the current context, and loginUserZuid
	    	// is replaced by the admin row's ZUID, which the plan lookup and the mail step below
	    	// then use.
	    	if(loginUserZuid != null) {
	    	    ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
	    	    pers =  AppCreatorUtil.getPersistence(loginUserZuid);
	    	    ScopeToConnect = Long.parseLong(loginUserZuid);
	    	    zcAccountId = zohoCreatorBean.getAccountId();
	    	    internalRegistryID = zohoCreatorBean.getRegistryIdByName("Internal Users");
	    	    editSupportRegistryId = zohoCreatorBean.getRegistryIdByName("Support Users");
	    	}else {
		   	 pers = AppCreatorUtil.getPersistence();
		   	 Row rw = ShareUtil.getAdminUserRow();
		   	 loginUserZuid = String.valueOf(rw.get("ZUID"));
		   	 isSameSpace = true;
		   	 zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
		   	 internalRegistryID = ShareSettingsUtil.getRegistryIdByName("Internal Users");
		   	 editSupportRegistryId = ShareSettingsUtil.getRegistryIdByName("Support Users");
		    }
	      String editSupportEmail = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
		// Public and domain entries short-circuit: the fixed row is returned and no other address
		// in the list is processed. The public row is only read here, never created, so the result
		// may hold no MyUsers row.
		if(emailIdList.contains(DataModelConstants.PUBLIC_USER_EMAILID) || emailIdList.contains("Public") ){ // No I18N
			Criteria pubCrit = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.PUBLIC_USER_EMAILID, 0);
			DataObject pubDObj = pers.get("MyUsers", pubCrit);
			return pubDObj;
		}
		
		else if(emailIdList.contains(DataModelConstants.DOMAIN_USER_EMAILID) || emailIdList.contains("domain")) {
			
			Criteria domCrit = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.DOMAIN_USER_EMAILID, 0);
			DataObject domDObj = pers.get("MyUsers", domCrit);

			// The domain user is created on first use. An Internal Users registry is created if
			// the account has none, then a MyUsers row with fixed ZUID -101, ORG_USER role and
			// ACCEPTED confirmation is written.
			if( domDObj.size("MyUsers") <= 0){

				if(internalRegistryID == null) {
					Row domainUserRegistryRow = new Row("User_Registry");
					domainUserRegistryRow.set("ZC_ACCOUNT_ID", zcAccountId);
					domainUserRegistryRow.set("TYPE", 1);
					domainUserRegistryRow.set("NAME", "Internal Users");
					domDObj.addRow(domainUserRegistryRow);
					// The registry row is persisted first and its REGISTRY_ID read back, because
					// the user row below stores it.
					pers.update(domDObj);
					internalRegistryID = domainUserRegistryRow.getLong("REGISTRY_ID");
				}
				
				
				// A new WritableDataObject holds only the user row for the second update, so the
				// returned object carries the user row without the registry row.
				domDObj = new WritableDataObject();
				
				Row myUserRow = new Row("MyUsers");
				myUserRow.set("USER_NAME", "domain");
				myUserRow.set("NAME", "domain");
				myUserRow.set("EMAIL_ID", DataModelConstants.DOMAIN_USER_EMAILID);
				myUserRow.set("NAME", "domain");
				myUserRow.set("ZUID", -101L);
	            myUserRow.set("IAM_ZUID", -101L);
				myUserRow.set("STATUS", userStatus);
				myUserRow.set("USER_STATUS", User.ActivityStatus.fromStringValue(userStatus).getIntStatus());
				myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
				myUserRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
				myUserRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
				myUserRow.set("REGISTRY_ID", internalRegistryID);
				myUserRow.set("ZC_ACCOUNT_ID", zcAccountId);
				myUserRow.set("CREATED_DATETIME", System.currentTimeMillis());
				myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				domDObj.addRow(myUserRow);
                            
				
				pers.update(domDObj);
			}
			
			return domDObj;
		}

		else if(editShare && (emailIdList.contains(editSupportEmail) || emailIdList.contains(BusinessUtil.getRebrandValForKey("editSupportUserName")))) {
			
			Criteria editCrit = new Criteria(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, 0);
                        DataObject editDObj = pers.get("MyUsers", editCrit);
                        if( editDObj.size("MyUsers") <= 0){
 
                                if(editSupportRegistryId == null) {
	                                Row editSupportUserRegistryRow = new Row("User_Registry");
                                        editSupportUserRegistryRow.set("ZC_ACCOUNT_ID", zcAccountId);
                                        editSupportUserRegistryRow.set("TYPE", 1);
                                        editSupportUserRegistryRow.set("NAME", "Support Users");
	                                editDObj.addRow(editSupportUserRegistryRow);
                                        pers.update(editDObj);
                                        editSupportRegistryId = editSupportUserRegistryRow.getLong("REGISTRY_ID");
                                }

                                editDObj = new WritableDataObject();

                                Long zid = -104L;
                                Row myUserRow = new Row("MyUsers");
                                myUserRow.set("USER_NAME",BusinessUtil.getRebrandValForKey("editSupportUserName"));
                                myUserRow.set("NAME",BusinessUtil.getRebrandValForKey("editSupportUserName"));
                                myUserRow.set("EMAIL_ID", DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
                                myUserRow.set("NAME",BusinessUtil.getRebrandValForKey("editSupportUserName"));
                                myUserRow.set("ZUID", zid);
                                myUserRow.set("IAM_ZUID", zid);
                                myUserRow.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
                                myUserRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                                myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED"); // No I18N
                                myUserRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                                myUserRow.set("ROLE", User.RoleInDB.DEVELOPER.getIntValue());
                                myUserRow.set("REGISTRY_ID", editSupportRegistryId);
                                myUserRow.set("ZC_ACCOUNT_ID", zcAccountId);
                                myUserRow.set("CREATED_DATETIME", System.currentTimeMillis());
                                myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                                editDObj.addRow(myUserRow);

                                pers.update(editDObj);
                        }

                        return editDObj;
                }
		else if(!editShare && emailIdList.contains(editSupportEmail)) {
			emailIdList.remove(editSupportEmail);
                        if(emailIdList.isEmpty()) {
                                emailIdList = null;
                        }
}
		
		
		// userMap maps lower-cased addresses to their active IAM users, and zuidList gathers those
		// users' ZUIDs. primaryEmailList holds primary addresses of users found through a
		// secondary one. All three feed the candidate query below.
		HashMap<String,CreatorUser> userMap = new HashMap<String, CreatorUser>();
		List<Long> zuidList = new ArrayList<Long>();
		List<String> primaryEmailList = new ArrayList<String>();
		
		
		try {
			// A failed IAM lookup is logged and leaves the three collections empty. Addresses
			// containing '@' are then handled as unregistered invitees, and the rest are skipped.
			List<CreatorUser> users = CreatorIAMUtil.getUsersByEmailId(AppCreatorUtil.getPrimitiveStringArray(emailIdList));
			if(users != null) {
				String emailStr = "";
				String email = null;
				String[] emailArr = null;
				String primaryEmail = null;
				for (int usrInd = 0; usrInd < users.size(); usrInd++) {
					CreatorUser user = users.get(usrInd);
					// Inactive IAM users are ignored. Each active account's comma-separated
					// addresses are scanned for the first one present in emailIdList. The break
					// stops at that address, so one account adds at most one map entry even if
					// several of its addresses were listed.
					if (user.isActive()) {
						primaryEmail = user.getPrimaryEmail();
						emailStr = user.getEmailIds();
						emailArr = emailStr.split(",");
						for (int i = 0; i < emailArr.length; i++) {
							email = emailArr[i];
							if (emailIdList.contains(email)) {
								userMap.put(email.toLowerCase(), user);
								zuidList.add(user.getZuid());
								if (!email.equals(primaryEmail)) {
									primaryEmailList.add(primaryEmail);
								}
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e); // No I18N
		}
		
		try {
			PublicUserMetaManagerBeanImpl.getInstance();
			// A plan limit of -1 disables both limit checks below.
			long totalPlanUsers = UpdatePlanImpl.getInstance(loginUserZuid).getMaxLimit(Limit.USERS);
		
			ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
			// The count starts one above the bean's active user count. totalUsers then tracks it
			// as Active users are added or soft-deleted.
			int totalActiveUsers = zohoBean.getActiveUserCount() + 1;

			SelectQuery myUsrQry = new SelectQueryImpl(new Table("MyUsers")); // No I18N
			myUsrQry.addSelectColumn(new Column(null, "*")); // No I18N
			// One query loads every candidate row at once: rows with a resolved ZUID, a listed
			// address, or a primary address found through a secondary one. All are limited to
			// DataModelConstants.ELIGIBLE_USER_ROLES. Every later match filters this in-memory
			// DataObject.
			Criteria myUserCrit = new Criteria(new Column("MyUsers", "ZUID"), AppCreatorUtil.getPrimitiveLongArray(zuidList), 8);
			myUserCrit = myUserCrit.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(emailIdList), 8, false));
			if (primaryEmailList.size() > 0) {
			    myUserCrit = myUserCrit.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(primaryEmailList), 8));
			}
			myUserCrit = myUserCrit.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			myUsrQry.setCriteria(myUserCrit);
			DataObject dObj = pers.get(myUsrQry);

			String usrEmailId = "";
			Long usrZuid = 0L;
			String userName = "";
			boolean isAdded = false;
			String primaryEmail = null;
			List<String> invEmails = new ArrayList<String>();
			List<Long> delUserIds = new ArrayList<Long>();
			int totalUsers = totalActiveUsers;
			
			// An InActive status forces userRole to InActive. New rows then become ORG_USER, and
			// the DEVELOPER upgrade below is skipped.
			if(userStatus.equals("InActive")) {
				userRole = "InActive";
			} 

			// Each address is matched to an IAM user through userMap, or kept as an invitee if it
			// contains '@'. Anything else is skipped with continue.
			for (int idInd = 0; idInd < emailIdList.size(); idInd++) {
				isAdded = false;
				usrEmailId = emailIdList.get(idInd).toLowerCase();
				usrZuid = 0L;
				userName = usrEmailId;
				primaryEmail = usrEmailId;

				CreatorUser emailUser = null;
				if (userMap.containsKey(usrEmailId)) {
					emailUser = userMap.get(usrEmailId);
					usrZuid = emailUser.getZuid();
					userName = CreatorIAMUtil.getUserName(emailUser, usrEmailId);
					// A matched value without '@' is replaced by the IAM primary e-mail, which is
					// then used for matching and storing.
					if (usrEmailId.indexOf("@") == -1) { // No I18N
						usrEmailId = emailUser.getPrimaryEmail();
					}
					primaryEmail = emailUser.getPrimaryEmail();
				} else if (usrEmailId.indexOf("@") != -1){ // No I18N
					invEmails.add(usrEmailId);
				}
				else {
				    continue;
				}

				List<Long> delList = new ArrayList<Long>();
				List<Long> delListZuids = new ArrayList<Long>();
				// correctedRow is the non-admin row holding exactly this address and, when known,
				// this ZUID. When it is found for a resolved user it is refreshed with the IAM
				// name, ZUID and names, and counts as added.
				Criteria orgCri = new Criteria(new Column("MyUsers", "EMAIL_ID"), usrEmailId, 0, false);
				orgCri = orgCri.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.NON_ADMIN_USER_ROLES, 8));
				if (usrZuid != 0L) {
					orgCri = orgCri.and(new Criteria(new Column("MyUsers", "ZUID"), usrZuid, 0));
				}
				Row correctedRow = dObj.getRow("MyUsers", orgCri);
				if (correctedRow != null && emailUser != null) {
					logger.log(Level.SEVERE,
							"USER_NAME_PERSIST_USER_IN_SCOPE" + " - " + "APPCREATORAUTHUTIL" + " :: USERNAME -> {0}, ZUID -> {1} ",
							new Object[] { userName, usrZuid });
					correctedRow.set("USER_NAME", userName);
					correctedRow.set("ZUID", usrZuid);
					correctedRow.set("IAM_ZUID", usrZuid != 0L ? usrZuid : null);
					if (emailUser != null) {
						correctedRow.set("FIRST_NAME", emailUser.getFirstName());
						correctedRow.set("LAST_NAME", emailUser.getLastName());
					}

					correctedRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					dObj.updateRow(correctedRow);
					// Each row change is mirrored to the service org only when one exists: the
					// current org in the same-space case, otherwise the org of ScopeToConnect. The
					// same check guards every membership update below.
					if (isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect)) {
						SpaceUtil.addOrUpdateServiceOrgMember(isSameSpace ? null : ScopeToConnect, Long.parseLong(String.valueOf(correctedRow.get("ZUID"))),
								(Integer.parseInt(String.valueOf(correctedRow.get("ROLE")))), null);
					}
					isAdded = true;
				} else if ((!userMap.isEmpty() && userMap.get(usrEmailId) != null && !userMap.get(usrEmailId).getPrimaryEmail().equalsIgnoreCase(usrEmailId))) {
					Locale locale = GeneralUtil.getLocale(AppCreatorUtil.getOwnerZuid().toString());
					if(emailIdList.size()>1){
						throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailfailmsg")+"<br>"+AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg")+"<br> "+AppCreatorUtil.getMessage(locale,"zc.settings.sharingtryagainmsg",new String[]{IAMEncoder.encodeHTML(usrEmailId)}));
					}else{
						throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailfailmsg")+"<br>"+AppCreatorUtil.getMessage(locale,"zc.settings.sharingtosecndrymailsuggestmsg"));
					}
				}
				
				// Widens the match to the listed address, the primary address and the ZUID, so
				// rows stored under any of them are examined.
				Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), usrEmailId, 0, false);
				if (!usrEmailId.equalsIgnoreCase(primaryEmail)) {
					cri = cri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), primaryEmail, 0));
				}
				if (usrZuid != 0L) {
					cri = cri.or(new Criteria(new Column("MyUsers", "ZUID"), usrZuid, 0));
				}

				Iterator<Row> userRows = dObj.getRows("MyUsers", cri);
				while (userRows.hasNext()) {
					Row userRow = userRows.next();
					Long existZUID = (Long) userRow.get("ZUID");
					String existEmail = (String) userRow.get("EMAIL_ID");
					Integer currentUserRole = (Integer) userRow.get("ROLE");

					// Until a row is accepted, a row whose ZUID belongs to a closed account is
					// queued for soft deletion, and totalUsers drops by one if it was Active. The
					// first other row is refreshed with the IAM details and accepted. After that,
					// rows are queued as duplicates only when correctedRow exists, compared by
					// USER_ID.
					if (!isAdded) {
						if (ShareUtil.isClosedAccount(existZUID.toString())) {
							delList.add((Long) userRow.get("USER_ID"));
							delListZuids.add((Long) userRow.get("ZUID"));

							String usrStatus = (String) userRow.get("STATUS");
							totalUsers = usrStatus.equals("Active") ? totalUsers - 1 : totalUsers;
						} else {
							logger.log(Level.SEVERE,
									"USER_NAME_PERSIST" + " - " + "APPCREATORAUTHUTIL" + " :: USERNAME -> {0}, ZUID -> {1} ",
									new Object[] { userName, usrZuid });
							userRow.set("USER_NAME", userName);
							userRow.set("ZUID", usrZuid);
							userRow.set("IAM_ZUID", usrZuid != 0L ? usrZuid : null);
							
							if(emailUser != null) {
							userRow.set("FIRST_NAME", emailUser.getFirstName());
				            userRow.set("LAST_NAME", emailUser.getLastName());
							}
							
				            userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				            dObj.updateRow(userRow);
							if (isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect)) {
								SpaceUtil.addOrUpdateServiceOrgMember(isSameSpace ? null : ScopeToConnect, Long.parseLong(String.valueOf(userRow.get("ZUID"))),
										(Integer.parseInt(String.valueOf(userRow.get("ROLE")))), null);
							}
				            isAdded = true;
						}
					} else if (correctedRow != null && correctedRow.get("USER_ID") != userRow.get("USER_ID")) {
						delList.add((Long) userRow.get("USER_ID"));
						delListZuids.add((Long) userRow.get("ZUID"));
					}
					
				    // With throwError set and an Active role, every matched row whose ROLE is not
				    // 1 is raised to DEVELOPER and mirrored to the service org, whether or not it
				    // is the accepted row.
				    if (!currentUserRole.equals(Integer.valueOf("1")) && throwError && userRole.equals("Active")) {
						userRow.set("ROLE", User.RoleInDB.DEVELOPER.getIntValue());
						dObj.updateRow(userRow);
						if (isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect)) {
                            SpaceUtil.addOrUpdateServiceOrgMember(isSameSpace ? null : ScopeToConnect,
                                    Long.parseLong(String.valueOf(userRow.get("ZUID"))),
                                    (Integer.parseInt(String.valueOf(userRow.get("ROLE")))), null);
                        }
					}
				}

				// No row was reused, so a new MyUsers row is built for this address.
				if (!isAdded) {
					
					// The limit is waived only when both usrEmailId and userName are in
					// DataModelConstants.ZC_EMAIL_IDS. Otherwise, at or over the limit (for
					// example, limit 10 with totalUsers 10), throwError callers get null and
					// nothing in dObj is persisted. Other callers add this user, and every later
					// new user in the list, as InActive.
					if (totalPlanUsers != -1 && totalUsers >= totalPlanUsers && (!DataModelConstants.ZC_EMAIL_IDS.contains(usrEmailId) || !DataModelConstants.ZC_EMAIL_IDS.contains(userName))) {
						if (throwError) {
							return null;
						}
						userStatus = "InActive";
                        userRole = "InActive";
					}

					Row myUsersRow = new Row("MyUsers");
					myUsersRow.set("ZUID", usrZuid);
                    myUsersRow.set("IAM_ZUID", usrZuid != 0L ? usrZuid : null);
					myUsersRow.set("EMAIL_ID", usrEmailId);
					// New rows start as INVITED. They become ACCEPTED only when the bundle sync
					// below returns a confirmed member.
					myUsersRow.set("CONFIRMATION_STATUS", "INVITED");
					myUsersRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
					boolean isConfirmedUser = false;
					
					if(emailUser != null) {
					myUsersRow.set("FIRST_NAME", emailUser.getFirstName());
		            myUsersRow.set("LAST_NAME", emailUser.getLastName());
					}
					
					CreatorUser user = userMap.get(usrEmailId);
					userName = CreatorIAMUtil.getUserName(user, usrEmailId);
					if (user != null) {
						myUsersRow.set("FIRST_NAME", user.getFirstName());
						myUsersRow.set("LAST_NAME", user.getLastName());
						logger.log(Level.SEVERE,
							"USERNAME_PERSIST APPCREATORAUTHUTIL_ADDUSERS :: {0,e}" + " ZUID :: {1}" + " EMAIL :: {2,e}",
							new Object[] { userName, user.getZuid(), usrEmailId });
					}
					logger.log(Level.SEVERE, "MYUSER_PERSISTS" + " APPCREATORAUTHUTIL_ADDUSERS :: Email - {0,e}," + " Scope - {1}", // No I18N
							new Object[] { AuthUtil.getTrimmedEmail(usrEmailId), isSameSpace ? AppCreatorUtil.getZohoSpaceId(): ScopeToConnect });

					myUsersRow.set("USER_NAME", userName);
					myUsersRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(usrEmailId));
					myUsersRow.set("STATUS", userStatus);
					myUsersRow.set("USER_STATUS", User.ActivityStatus.fromStringValue(userStatus).getIntStatus());
					// Active gives DEVELOPER. Any other role, including InActive, gives ORG_USER.
					myUsersRow.set("ROLE", userRole.equals("Active") ? User.RoleInDB.DEVELOPER.getIntValue() : User.RoleInDB.ORG_USER.getIntValue());
					myUsersRow.set("REGISTRY_ID", zohoBean.getUserRegistryId());
					myUsersRow.set("ZC_ACCOUNT_ID", zohoBean.getAccountId());
					myUsersRow.set("CREATED_DATETIME", System.currentTimeMillis());
					myUsersRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					
					
					
					// Syncs the address to the two bundle services, whose type flags are ORed, in
					// ScopeToConnect or the current space. A non-null result is a confirmed
					// member. It is stored in the public DB and given a default workspace, and its
					// primary e-mail, ZUID and names replace the row's values.
					CreatorUser iamUser = ZohoOneCreatorUtil.syncUserToBundleAndGetMemberIfConfirmed(
							ZohoOneConstants.BundleServices.ZOHO_DIRECTORY.type()
									| ZohoOneConstants.BundleServices.ZOHO_ONE.type(),
							ScopeToConnect != null ? ScopeToConnect : AppCreatorUtil.getZohoSpaceId(),
							myUsersRow.get("EMAIL_ID").toString(),
							myUsersRow.get("FIRST_NAME") != null ? String.valueOf(myUsersRow.get("FIRST_NAME")) : "",
							myUsersRow.get("LAST_NAME") != null ? String.valueOf(myUsersRow.get("LAST_NAME")) : "",appId);

					if (iamUser != null) {
						SpaceUtil.insertUserInPublicDB(iamUser);
						userName = CreatorIAMUtil.getUserName(iamUser, usrEmailId);
						SpaceUtil.insertDefaultWorkspace(iamUser.getZuid(), SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()));
						myUsersRow.set("CONFIRMATION_STATUS", "ACCEPTED");
						myUsersRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
						myUsersRow.set("USER_NAME", userName);
						myUsersRow.set("EMAIL_ID", iamUser.getPrimaryEmail());
						myUsersRow.set("ZUID", iamUser.getZuid());
						myUsersRow.set("IAM_ZUID", iamUser.getZuid());
						myUsersRow.set("FIRST_NAME", iamUser.getFirstName());
						myUsersRow.set("LAST_NAME", iamUser.getLastName());
						isConfirmedUser = true;
					}
					
					// Membership uses the row's final ZUID. An invitee without an IAM account
					// passes 0.
					if (isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect)) {
						SpaceUtil.addOrUpdateServiceOrgMember(isSameSpace ? null : ScopeToConnect, Long.parseLong(String.valueOf(myUsersRow.get("ZUID"))),
								(Integer.parseInt(String.valueOf(myUsersRow.get("ROLE")))), userStatus);
					}
					
					// The row joins dObj only after the external calls and is written by the
					// single update after the loop.
					dObj.addRow(myUsersRow);
					SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
					// Confirmed users get a workspace entry keyed by ZUID, and invitees one keyed
					// by address.
					if (isConfirmedUser) {
						sharedWorkSpacesFnBean.insertUserWorkspace(iamUser.getZuid(), AppCreatorUtil.getZohoSpaceId());
					} else {
						sharedWorkSpacesFnBean.insertInvitedUserWorkspace(usrEmailId, AppCreatorUtil.getZohoSpaceId());
					}
					// Only Active additions count towards the limit, so a user forced InActive
					// leaves totalUsers unchanged.
					totalUsers = userStatus.equals("Active") ? totalUsers + 1 : totalUsers;
					isAdded = true;
				}
				else if(correctedRow != null && "Deleted".equals((String)correctedRow.get("STATUS"))) {
					boolean isConfirmedUser = false;
					if (totalPlanUsers != -1 && totalUsers >= totalPlanUsers) {
						correctedRow.set("STATUS", User.ActivityStatus.INACTIVE.getValue());
						correctedRow.set("USER_STATUS",User.ActivityStatus.INACTIVE.getIntStatus());
					}else {
						correctedRow.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
						correctedRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
					}
					CreatorUser iamUser = ZohoOneCreatorUtil.syncUserToBundleAndGetMemberIfConfirmed(
							ZohoOneConstants.BundleServices.ZOHO_DIRECTORY.type()
									| ZohoOneConstants.BundleServices.ZOHO_ONE.type(),
							ScopeToConnect != null ? ScopeToConnect : AppCreatorUtil.getZohoSpaceId(),
							correctedRow.get("EMAIL_ID").toString(),
							correctedRow.get("FIRST_NAME") != null ? String.valueOf(correctedRow.get("FIRST_NAME")) : "",
							correctedRow.get("LAST_NAME") != null ? String.valueOf(correctedRow.get("LAST_NAME")) : "",appId);

					if (iamUser != null) {
						SpaceUtil.insertUserInPublicDB(iamUser);
						userName = CreatorIAMUtil.getUserName(iamUser, usrEmailId);
						SpaceUtil.insertDefaultWorkspace(iamUser.getZuid(), SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()));
						correctedRow.set("USER_NAME", userName);
						correctedRow.set("CONFIRMATION_STATUS", "ACCEPTED");
						correctedRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
						correctedRow.set("EMAIL_ID", iamUser.getPrimaryEmail());
						correctedRow.set("ZUID", iamUser.getZuid());
						correctedRow.set("IAM_ZUID", iamUser.getZuid());
						correctedRow.set("FIRST_NAME", iamUser.getFirstName());
						correctedRow.set("LAST_NAME", iamUser.getLastName());
						isConfirmedUser = true;
					}
					
					correctedRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					dObj.updateRow(correctedRow);
					if (isSameSpace ? SpaceUtil.getCurrentServiceOrg() != null : SpaceUtil.isServiceOrgExists(ScopeToConnect)) {
						SpaceUtil.addOrUpdateServiceOrgMember(isSameSpace ? null : ScopeToConnect, Long.parseLong(String.valueOf(correctedRow.get("ZUID"))),
								0, String.valueOf(correctedRow.get("STATUS")));
					}
					SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
					if (isConfirmedUser) {
						sharedWorkSpacesFnBean.insertUserWorkspace(iamUser.getZuid(), AppCreatorUtil.getZohoSpaceId());
					} else {
						sharedWorkSpacesFnBean.insertInvitedUserWorkspace(usrEmailId, AppCreatorUtil.getZohoSpaceId());
					}
				}

				// Queued rows are re-read from persistence and soft-deleted. The part of the
				// address before '@' gets "_sdel" appended, and the domain comes from
				// AuthUtil.getDomainName. USER_NAME also gets "_sdel", status becomes Deleted and
				// INVITED, ZUID becomes 0 and IAM_ZUID null.
				if (delList.size() > 0) {

					// Looked up for ScopeToConnect or for the current space. When it is null,
					// registry entries are left in place.
					Long creatorUserId = null;
					if (ScopeToConnect != null) {
						creatorUserId = PublicUserMetaManagerBeanImpl.getInstance()
								.getCreatorUserIdByZid(ScopeToConnect);
					} else {
						creatorUserId = PublicUserMetaManagerBeanImpl.getInstance()
								.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
					}

					logger.log(Level.SEVERE, "DELETE_USERIDS - " + delList.toString());

					delUserIds.addAll(delList);
					// The rows come from pers, not from dObj, and are then handed to
					// dObj.updateRow.
					DataObject deleteDobj = pers.get("MyUsers", new Criteria(new Column("MyUsers", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(delList), 8));
					Iterator<Row> delItr = deleteDobj.getRows("MyUsers");
					while (delItr.hasNext()) {
						Row delRow = delItr.next();
						String email = (String) delRow.get("EMAIL_ID"); // No I18N
						String delUserName = (String) delRow.get("USER_NAME"); // No I18N
						Long zuid = (Long) delRow.get("ZUID"); // No I18N
						Long registryId = (Long) delRow.get("REGISTRY_ID");

						String domainName = AuthUtil.getDomainName(email);
						// An address without '@' makes substring throw, and the whole call then
						// returns null through the outer catch.
						String updatedEmail = email.substring(0, email.indexOf('@')) + "_sdel@" + domainName; // No I18N

						delRow.set("EMAIL_ID", updatedEmail);
						delRow.set("USER_NAME", delUserName + "_sdel");
						delRow.set("STATUS", "Deleted");
						delRow.set("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
						delRow.set("CONFIRMATION_STATUS", "INVITED"); // No I18N
						delRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
						delRow.set("ZUID", 0);
						delRow.set("IAM_ZUID", null);
						delRow.set("MODIFIED_DATETIME", System.currentTimeMillis()); // No I18N
						dObj.updateRow(delRow);
						
						// Registry access is removed only for rows that had a positive ZUID and a
						// registry id.
						if(zuid != null && zuid > 0 && registryId != null && creatorUserId != null) {
							RegistryAccessApiImpl.getInstance().deleteRegistryUser(new RegistryUser(creatorUserId, registryId, zuid));
						}
					}

				}
			}

			// One update persists the refreshed, new and soft-deleted rows for all addresses. An
			// exception before this point means none of dObj is written.
			pers.update(dObj);

				// Runs after the update, so soft-deleted rows are only dropped from the returned
				// DataObject, which keeps the refreshed and new rows.
				dObj.deleteRows("MyUsers", new Criteria(new Column("MyUsers", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(delUserIds), 8));

			// The presales mail goes out on every call that reaches this point, using the possibly
			// replaced loginUserZuid.
			BusinessUtil.sendMailToPresales(loginUserZuid, AppCreatorUtil.getLoginUserEmail(), AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(loginUserZuid)), "Add Users");		

			return dObj;
		} catch (ZohoCreatorException zce) {
			// Rethrown so its user-facing message reaches the caller. Every other exception is
			// logged and turned into null.
			throw zce;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
			return null;
		}
	}
	
	
	
	/**
	 * To fetch the PageIDList which the user already Having SAW Access
	 * 
	 * @param userZuid
	 * @param appId
	 * @throws DataAccessException
	 */
	public static List getSharedPageIdsInApp(String userZuid, Long appId) throws DataAccessException
    {
		// userZuid may also hold an e-mail, since getUserID resolves both forms. A null id still
		// returns pages shared with the public user.
		Long userID = getUserID(userZuid);
		return getSharedPageIdsInApp(userID, appId);
    }
	
	/**
	 * Returns the ids of pages in appId shared with the public user or with userID, without
	 * duplicates. Pages shared directly through My_Shared_Pages are read first, then pages shared
	 * with the user's groups. The application filter goes through the join chain page, Tab_Layout,
	 * Layout and WebApplication. A DataAccessException in either query is logged and that part
	 * skipped, so the list can be partial or empty but is never null.
	 */
	public static List getSharedPageIdsInApp(Long userID, Long appId) throws DataAccessException
	{
		Long publicUserID = getPublicUserID();
		Table table = new Table("My_Shared_Pages");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria c = new Criteria(new Column("My_Shared_Pages", "USER_ID"), publicUserID, 0);
		if (userID != null) {
			c = c.or(new Criteria(new Column("My_Shared_Pages", "USER_ID"), userID, 0));
		}
		// The OR of the two user ids is ANDed with the application id, so pages shared with the
		// public user count for every caller.
		c = c.and(new Criteria(new Column("WebApplication","APPLICATION_ID"), appId, 0));
		selectQuery.setCriteria(c);

		selectQuery.addJoin(new Join("My_Shared_Pages", "Application_Page", new String[] { "PAGE_ID" },new String[] { "PAGE_ID" }, 2));
		selectQuery.addJoin(new Join("Application_Page", "Tab_Layout", new String[] { "PAGE_ID" },new String[] { "PAGE_ID" }, 2));
		selectQuery.addJoin(new Join("Tab_Layout", "Layout", new String[] { "LAYOUT_ID" },new String[] { "LAYOUT_ID" }, 2));
		selectQuery.addJoin(new Join("Layout", "WebApplication", new String[] { "LAYOUT_ID" },new String[] { "LAYOUT_ID" }, 2));
		
		Long pid;
        List pageList = new ArrayList();
		try
		{
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery,null);
			Iterator iter = dobj.getRows("My_Shared_Pages");
			Row row;
			while(iter.hasNext())
			{
				row = (Row) iter.next();
				pid = (Long) row.get("PAGE_ID");
				row = dobj.getRow("Application_Page", new Criteria(new Column("Application_Page","PAGE_ID"),pid,0));
				// The contains check keeps the order of first appearance and drops duplicates, at
				// the cost of a linear scan per page.
				if (!pageList.contains(pid)) {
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
		// Starts from MyUsers with the same two user ids and reaches pages through their group
		// memberships.
		c = new Criteria(new Column("MyUsers", "USER_ID"), publicUserID, 0);
		if (userID != null) {
			c = c.or(new Criteria(new Column("MyUsers", "USER_ID"), userID, 0));
		}
		c = c.and(new Criteria(new Column("WebApplication","APPLICATION_ID"), appId, 0));
		selectQuery.setCriteria(c);
		
	
		String[] baseTableColumns = {"USER_ID"};
		String[] referencedTableColumns = {"USER_ID"};
		selectQuery.addJoin(new Join("MyUsers","Group_User_Members",baseTableColumns,referencedTableColumns,2));

		baseTableColumns = new String[]{"GROUP_ID"};
		referencedTableColumns = new String[]{"ZC_GROUP_ID"};
		Join join =new Join("Group_User_Members","ZC_Groups",baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"ZC_GROUP_ID"};
		referencedTableColumns = new String[]{"GROUP_ID"};
		join =new Join("ZC_Groups","My_Group_Shared_Pages",baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);
		logger.log(Level.SEVERE, "My_Group_Shared_Pages table and Group_User_Members table read operation called");
		

		selectQuery.addJoin(new Join("My_Group_Shared_Pages", "Application_Page", new String[] { "PAGE_ID" },new String[] { "PAGE_ID" }, 2));
		selectQuery.addJoin(new Join("Application_Page", "Tab_Layout", new String[] { "PAGE_ID" },new String[] { "PAGE_ID" }, 2));
		selectQuery.addJoin(new Join("Tab_Layout", "Layout", new String[] { "LAYOUT_ID" },new String[] { "LAYOUT_ID" }, 2));
		selectQuery.addJoin(new Join("Layout", "WebApplication", new String[] { "LAYOUT_ID" },new String[] { "LAYOUT_ID" }, 2));
		
		try
		{
		    DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
			// Ids from group sharing are appended after the direct ones. A page already found
			// directly is not added twice.
			Iterator iter = dobj.getRows("My_Group_Shared_Pages");
			while(iter.hasNext())
			{
				Row row = (Row) iter.next();
				pid = (Long) row.get("PAGE_ID");
				if (!pageList.contains(pid)) {
					pageList.add(pid);
				}
			}
		}
		catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception", dae);
		}
		return pageList;
	}
	}
