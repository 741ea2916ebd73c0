package com.zoho.creator.authorization.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.application.exception.InvalidProfileException;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Static helpers for app sharing: role and user listings, license checks and on-premise developer
 * role changes.
 */
public class ShareSettingsUtil {

	protected static Logger logger = Logger.getLogger(ShareSettingsUtil.class.getName());
	
	/**
	 * filterValue must be non-null; an empty string applies no name filter. Results are sorted by
	 * name ascending and paged by startIndex and numOfRecords.
	 */
	public static DataObject getRolesWithCriteria(int startIndex, int numOfRecords, Long appId, String filterValue) throws DataAccessException, IAMException {
		
		com.adventnet.ds.query.SelectQuery selQuery = new SelectQueryImpl(new Table("Roles"));
		selQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
		selQuery.addSelectColumn(new Column("Roles", "NAME"));
		selQuery.addSelectColumn(new Column("Roles", "DESCRIPTION"));
		SortColumn sortColumn = new SortColumn(new Column("Roles", "NAME"), true);
		selQuery.addSortColumn(sortColumn);
		selQuery.setRange(new Range(startIndex, numOfRecords));
		
		Criteria cri = ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), appId, 0);
		if(filterValue.length() > 0){
			Criteria searchCri = ZCCriteria.get(new Column("Roles", "NAME"), filterValue, 12);
			cri = cri.and(searchCri);
		}
		
		selQuery.setCriteria(cri);
		
		DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
		return dob;
	}
	
	/**
	 * Free plans are checked against the plan's user limit; paid plans are answered by
	 * ZohoOneAPIUtil. Any exception yields false, so an error reads as no license.
	 */
	public static boolean isC6UserLicenseAvailable(String orgId, int usersCnt) {
		
		try {
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			if(ZCPlanMeta.getInstance().isFreePlan(planNo)) {
				logger.log(Level.INFO, "Free Plan - Org ID - {0} Plan No {1}", new Object[]{orgId, planNo});
				int totalUsersCount =(int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
				int activeUserCount = TempUserDetailsUtil.getActiveMyUserEntities().size();
				// With a limit of 5 and 3 active users, adding 2 gives true and adding 3 gives
				// false.
				return ((activeUserCount+usersCnt) <= totalUsersCount);
			}
			else {
				logger.log(Level.INFO, "Paid Plan - Org ID - {0} Plan No {1}", new Object[]{orgId, planNo});
				return ZohoOneAPIUtil.isUserLicenseAvailable(orgId, usersCnt);
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in isC6UserLicenseAvailable", e);
		}
		return false;
	}
	
	public static List<JSONObject> getAppUsers(Long appId, String profileName, boolean allUsers) throws Exception {
		return (getAppUsers(appId, profileName, allUsers, null));
	}
	
	/**
	 * An empty profileName applies no profile filter, an unknown one throws
	 * InvalidProfileException, and null throws NullPointerException. Null or empty userIds applies
	 * no user filter. allUsers false keeps only Active memberships.
	 */
	public static List<JSONObject> getAppUsers(Long appId, String profileName, boolean allUsers, List<Long> userIds) throws Exception {
	
		List<JSONObject> userJSONList = new ArrayList<JSONObject>();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "PROFILE_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "ROLE_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "STATUS"));
	    
	    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
	    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));

	    selectQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {
	            "USER_ID"
	          }, new String[] {
	            "USER_ID"
	          }, 2));

	    Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
	    ZCAppResource resource =  mmb.getApplication(appId).getResource();
	    if (!profileName.isEmpty()) {
	    	Profiles profile = resource.getProfileEntity(profileName);
	    	if(profile == null) {
	    		throw new InvalidProfileException(profileName);
	    	}
	      Long profileId = profile.getProfileId();

	      criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"), profileId, 0));
	    }
	    if (!allUsers) {
	      Criteria activeCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "Active", 0);
	      criteria = criteria.and(activeCriteria);
	    }
	    if((userIds != null) && !userIds.isEmpty()) {
	    	Criteria userListCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userIds.toArray(), 8);
	    	criteria = criteria.and(userListCriteria);
	    }
	    
	    selectQuery.setCriteria(criteria);
	    DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
	    Iterator<Row> iter;
	    if (dataObject != null)
	    {
	      iter = dataObject.getRows("MyAppUsers");
	      while (iter.hasNext()) {
	        Row row = iter.next();
	        Long userId = (Long)row.get("USER_ID");
	        Long profileId = (Long)row.get("PROFILE_ID");
	        Long roleId = (Long)row.get("ROLE_ID");
	        String status = (String)row.get("STATUS");

	        // Users with no matching MyUsers row are left out of the result.
	        Row myUsersRow = dataObject.getRow("MyUsers", ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0));
	        if (myUsersRow != null)
	        {
	          String emailId = (String)myUsersRow.get("EMAIL_ID");
	          Long zuid = (Long)myUsersRow.get("ZUID");
	          JSONObject userJSON = new JSONObject();
	          userJSON.put("email_id", emailId);
	          userJSON.put("zuid", zuid);
	          userJSON.put("user_id", userId);
	          // profileName is reused for each row's own profile name; the query is already built,
	          // so the filter is unaffected.
	          profileName = resource.getProfileEntity(profileId).getName();
	          userJSON.put("profile_name", profileName);
	          String roleName = resource.getRoleName(roleId);
	          userJSON.put("role_name", roleName);
	          userJSON.put("status", status);

	          userJSONList.add(userJSON);
	        }
	      }
	    }
		return userJSONList;
	}
	
	/**
	 * Returns true when the feature is off, so a disabled feature reads as no room. With a limit
	 * of 10 and 10 active developers this returns true.
	 */
	public static boolean isOnPremiseDeveloperCountExceeded()  throws Exception{
		
		if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
			int totalDevelopersCount =(int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
			int activeDevelopersCount = TempUserDetailsUtil.getOnPremiseActiveDevelopersCount();
			
			return (activeDevelopersCount >= totalDevelopersCount);
		}
		return true;
	}
	/**
	 * Returns false when the feature is off, matching the count check above. With a limit of 10
	 * and 8 active, 2 new developers give true and 3 give false.
	 */
	public static boolean isOnPremiseDeveloperLicenseAvailable(int newDevelopersCount)  throws Exception{
		
		if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
			int totalDevelopersCount =(int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
			int activeDevelopersCount = TempUserDetailsUtil.getOnPremiseActiveDevelopersCount();
			
			return ((activeDevelopersCount + newDevelopersCount)  <= totalDevelopersCount);
		}
		return false;
	}
	
	/**
	 * Gated on the developer feature flag like the developer checks; returns true when it is off.
	 */
	public static boolean isOnPremiseUserCountExceeded() throws Exception {
		
		if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
			int totalUsersCount =(int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
			int activeUsersCount = TempUserDetailsUtil.getActiveUsersCount();

			return (activeUsersCount >= totalUsersCount);
		}
		return true;
	}
	/**
	 * When the on-premise developer feature is on, gives the developer role to non-deleted users
	 * matching the criteria who hold a Developer profile in some app, within the plan's developer
	 * limit. Errors are logged and swallowed.
	 */
	public static void makeAsAccountDevelopersOnUpgrade() {
		
		try {
			if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
				
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "REGISTRY_ID")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID")); 

			    Join myUsersMyAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[] {
			            "USER_ID"
			          }, new String[] {
			            "USER_ID"
			          }, 2);
			    Join myAppUsersProfilesJoin = new Join("MyAppUsers", "Profiles", new String[] {
			    		"PROFILE_ID"
			          }, new String[] {
			            "PROFILE_ID"
			          }, 2);
			  
			    selectQuery.addJoin(myUsersMyAppUsersJoin);
			    selectQuery.addJoin(myAppUsersProfilesJoin);
			    
			    Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4); 
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), Integer.valueOf(1), 1));
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0));
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "ROLE_ID"), null, 1));

			    selectQuery.setCriteria(criteria);
			    DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

			    // With no qualifying users, nothing changes and the plan limit is never read.
			    if (dataObject == null || dataObject.isEmpty()) {
			    	return;
			    }
			    int totalDevelopersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.DEVELOPERS);
			    // Counting starts at 1, so at most totalDevelopersCount - 1 active users are
			    // promoted here. With a limit of 3, two Active rows are promoted and every row
			    // after that is deactivated.
			    int currentCount = 1;
			    Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
			    
			    Iterator<Row> iterator = dataObject.getRows("MyUsers");
			    while (iterator.hasNext()) {
			     
			    	Row row = iterator.next();
			    	if(row != null) {
			    		Long userId = (Long) row.get("USER_ID");
			          	Integer role = (Integer) row.get("ROLE");
			          	String status = (String) row.get("STATUS");
			          	String confirmationStatus = (String) row.get("CONFIRMATION_STATUS");
			          	Long registryId = (Long) row.get("REGISTRY_ID");
			          	Long zuid = (Long) row.get("ZUID");
			          
			          	// Promote users to developers while licenses remain; the rest are deactivated
			          	if(currentCount < totalDevelopersCount) {
			          		
			          		// Only rows already Active use up a license slot; inactive or pending
			          		// rows are still promoted without raising the count.
			          		if(status.equals("Active")) {
			          			currentCount++;
			          		}
			          		row.set("MODIFIED_DATETIME", System.currentTimeMillis());
			          		row.set("ROLE", User.RoleInDB.DEVELOPER.getIntValue());
			          		dataObject.updateRow(row);
			          	}
			          	else {
			          		// Deactivation handling runs only for users whose CONFIRMATION_STATUS
			          		// is ACCEPTED.
			          		if (confirmationStatus.equals("ACCEPTED")) {
			          			ConnectionAuthDeletionTaskUtil.doDeactivationHandling(userId);
			          		} 
			          		
			          		// Rows past the limit also get the developer role, but are marked
			          		// InActive in both STATUS and USER_STATUS.
			          		row.set("ROLE", User.RoleInDB.DEVELOPER.getIntValue());
			          		row.set("STATUS", "InActive");
			          		row.set("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
			          		row.set("MODIFIED_DATETIME", System.currentTimeMillis());
			          		dataObject.updateRow(row);
			          		
			          		// The registry is updated only when the user has a positive ZUID and a
			          		// registry id, and the space creator was resolved; otherwise only the
			          		// database row changes.
			          		if(zuid != null && zuid > 0 && registryId != null && creatorUserId != null) {
			          			// UserStatus.valueOf needs a constant named exactly INACTIVE; any
			          			// exception here is caught below and ends the whole run.
			          			RegistryAccessApiImpl.getInstance().updateUserStatus(new RegistryUser(creatorUserId, registryId,zuid), RegistryAccessApi.UserStatus.valueOf(("InActive").toUpperCase()));
			          		}
			          	}
			    	}
			    }
			    // All row changes are written in one update after the loop. A failure mid-loop
			    // persists none of them, while deactivation handling and registry calls already
			    // made stay applied.
			    AppCreatorUtil.getPersistence().update(dataObject);
			}
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred in makeAsAccountDevelopersOnUpgrade", e);
		}
		
	}
	/**
	 * Sets every non-deleted user whose ROLE is 3 to ORG_USER, without checking plan limits.
	 * Errors are logged and swallowed.
	 */
	public static void revertDevelopersToUsers() {

		try {
			if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
				
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID")); 
			    selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
			    
			    Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4); 
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
			    criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), Integer.valueOf(3), 0));
			    selectQuery.setCriteria(criteria);
			    
			    DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

			    if (dataObject == null || dataObject.isEmpty()) {
			    	return;
			    }
			    
			    Iterator<Row> iterator = dataObject.getRows("MyUsers");
			    while (iterator.hasNext()) {
			     
			    	Row row = iterator.next();
			    	if(row != null) {
			          	row.set("MODIFIED_DATETIME", System.currentTimeMillis());
			          	row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
			          	dataObject.updateRow(row);
			    	}
			    }
			    AppCreatorUtil.getPersistence().update(dataObject);		
				
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred in revertDevelopersToUsers", e);
		}
	
	}
	
	/**
	 * Counts the user's memberships with an Administrator or Developer profile in applications not
	 * marked deleted. Errors are logged and reported as false.
	 */
	public static boolean isEditModeAccessibleInAnyApps(Long userId) throws Exception {
		
		Connection con = null;
		DataSet ds = null;
		
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));//No I18N
	    	selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID").count());//No I18N
	    	
	    	Join join = new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 2);//No I18N
	    	selectQuery.addJoin(join);
	    	
	    	Join webApplicationJoin = new Join("MyAppUsers", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);//No I18N
	    	selectQuery.addJoin(webApplicationJoin);
	    	
	    	Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);//No I18N
	    	criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Administrator", "Developer"}, 8));//No I18N
	    	criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1));//No I18N
	    	
	    	selectQuery.setCriteria(criteria);
			
	    	con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(selectQuery, con);
			
			if(ds.next() && ds.getLong(1) > 0) {
				return true;
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred in Fetching isEditModeAccessibleInAnyApps", e);//No I18N
		}finally {
			if(con != null) {
				con.close();
			}
			if(ds != null) {
				ds.close();
			}
			
		}
		
		return false;
	}
}
