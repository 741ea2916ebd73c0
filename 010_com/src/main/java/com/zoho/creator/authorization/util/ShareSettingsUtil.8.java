package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.cassandra.registryaccess.AccessDate;
import com.zoho.creator.cassandra.registryaccess.DateCriteria;
import com.zoho.creator.cassandra.registryaccess.DateManagerImpl;
import com.zoho.creator.cassandra.registryaccess.PageParams;
import com.zoho.creator.cassandra.registryaccess.PaginationInfo;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessFilter;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessLog;
import com.zoho.creator.cassandra.registryaccess.RegistryPage;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.cassandra.registryaccess.UserAccess;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ShareSettingsUtil {
	
	protected static Logger logger = Logger.getLogger(ShareSettingsUtil.class.getName());
	
	/**
	 * Moves app ownership and app memberships from each listed user to userId. The owner map is
	 * read once before the loop, and users who own no apps are skipped.
	 */
	public static void switchOrgOwner(List<Long> currentUserIds, Long userId) throws Exception
	{
		Map<Long, List<Long>> appsOwnerMap = AppCreatorUtil.getZohoCreatorBean().getAppsOwnerMap();
		Persistence persistence = AppCreatorUtil.getPersistence();
		for(Long currentUserId : currentUserIds)
		{
			if(appsOwnerMap.containsKey(currentUserId))
			{
				// The Application_Owner update must come before the MyAppUsers changes for the
				// same user.
				UpdateQuery appOwnerUpdateQuery = new UpdateQueryImpl("Application_Owner");
				appOwnerUpdateQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "USER_ID"), currentUserId, 0));
				appOwnerUpdateQuery.setUpdateColumn("USER_ID", userId);
				persistence.update(appOwnerUpdateQuery);
				
				List<Long> appIds = appsOwnerMap.get(currentUserId);
				
				DeleteQuery myAppUserDelQuery = new DeleteQueryImpl("MyAppUsers");
				
				// Clear any rows the new owner already has for these apps before reassigning, so
				// that after the update each app keeps only one MyAppUsers row for userId.
				myAppUserDelQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0).and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appIds.toArray(), 8)));
				persistence.delete(myAppUserDelQuery);
				
				UpdateQuery myAppUserUpdateQuery = new UpdateQueryImpl("MyAppUsers");
				myAppUserUpdateQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appIds.toArray(), 8).and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), currentUserId, 0)));
				myAppUserUpdateQuery.setUpdateColumn("USER_ID", userId);
				persistence.update(myAppUserUpdateQuery);
			}
		}
	}
	
	/**
	 * Returns null when no registry id is found for the given name. Only ACTIVE users are counted.
	 */
	public static PaginationInfo getPaginationInfoForLastAccessFilter(String filterValue, String registryName, int perPage) throws Exception
	{
		Long registryId = getRegistryIdByName(registryName);
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, RegistryAccessApi.UserStatus.ACTIVE, getDateCriteria(filterValue));
			
			// Registry access is requested with a token built from the account owner's zuid.
			PaginationInfo paginationInfo = registerAccessApi.getPaginationInfo(registryAccessFilter, new AccessToken(AppCreatorUtil.getOwnerZuid()), perPage);
			return paginationInfo;
		}
		return null;
	}
	
	/**
	 * Same as the name-based overload, but always uses the "Account Users" registry and lets the
	 * caller choose the user status.
	 */
	public static PaginationInfo getPaginationInfoForLastAccessFilter(RegistryAccessApi.UserStatus userStatus, String filterValue, int perPage) throws Exception
	{
		Long registryId = getRegistryIdByName("Account Users");
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, userStatus, getDateCriteria(filterValue));
			
			PaginationInfo paginationInfo = registerAccessApi.getPaginationInfo(registryAccessFilter, new AccessToken(AppCreatorUtil.getOwnerZuid()), perPage);
			return paginationInfo;
		}
		return null;
	}
	
	/**
	 * Returns every filtered user at once for export rather than a page, or null when the registry
	 * is not found.
	 */
	public static RegistryAccessLog getRegistryAccessLogForExport(String filterValue, String registryName) throws Exception
	{
		Long registryId = getRegistryIdByName(registryName);
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			//For Export
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, RegistryAccessApi.UserStatus.ACTIVE, getDateCriteria(filterValue));
			RegistryAccessLog registryAccessLog = registerAccessApi.getFilteredRegistryUsers(registryAccessFilter);
			return registryAccessLog;
		}
		return null;
	}
	
	/**
	 * Export variant fixed to the "Account Users" registry with a caller-chosen status.
	 */
	public static RegistryAccessLog getRegistryAccessLogForExport(RegistryAccessApi.UserStatus userStatus, String filterValue) throws Exception
	{
		Long registryId = getRegistryIdByName("Account Users");
		if(registryId != null) {
			DateCriteria dateCriteria = null;
			//For Export
			RegistryAccessApi registerAccessApi = RegistryAccessApiImpl.getInstance();
			RegistryAccessFilter registryAccessFilter = new RegistryAccessFilter(registryId, userStatus, getDateCriteria(filterValue));
			RegistryAccessLog registryAccessLog = registerAccessApi.getFilteredRegistryUsers(registryAccessFilter);
			return registryAccessLog;
		}
		return null;
	}
	
	public static DateCriteria getDateCriteria(String filterValue)
	{
		String[] filterValues = filterValue.split("-");
		// Needs at least one "-" and one "_" after it, with an integer after the first "_";
		// otherwise an array index or number format exception is thrown.
		int daysAgo = Integer.parseInt(filterValues[1].split("_")[1]);
		DateCriteria.Operator operator = null;
		switch(filterValues[0]) 
		{
			case "Once_Active_In":
				operator = DateCriteria.Operator.AFTER_DATE;
				break;
			case "Idle_For":
				operator = DateCriteria.Operator.BEFORE_DATE;
				break;
			default:
				break;
		}
		// filterValue takes the form "Prefix-Label_N"; for example, "Idle_For-Days_30" gives the
		// prefix "Idle_For" and daysAgo 30, which becomes a BEFORE_DATE criterion on the date 30
		// days from today.
		return new DateCriteria(operator, new AccessDate[]{DateManagerImpl.getInstance().getNthDateFromToday(daysAgo)});
	}
	
	/**
	 * Returns the zuids of one registry page in iteration order. Each zuid must parse as a long.
	 */
	public static List<Long> getZuidListFromRegistry(String paginationCursor, int pageNo) throws Exception
	{
		List<Long> zuidList = new ArrayList<>();

		RegistryPage registryPage = RegistryAccessApiImpl.getInstance().getPage(new PageParams(paginationCursor), pageNo, new AccessToken(AppCreatorUtil.getOwnerZuid()));
		Iterator<UserAccess> userIterator = registryPage.getUserAccessIterator();
		while(userIterator.hasNext())
		{
			UserAccess userAccess = userIterator.next();
			zuidList.add(Long.valueOf(userAccess.getZuid()));
		}
		
		return zuidList;
	}
	
	/**
	 * Returns one map per MyUsers row whose ZUID is in the list. An empty result gives an empty
	 * list, never null.
	 */
	public static List<HashMap<String,Object>> getMyUsersFromZuidList(List<Long> zuids) throws DataAccessException, IAMException, Exception
	{
		List<HashMap<String, Object>> userMap = new ArrayList<>();
		
		PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
		
		SelectQuery selQuery = new SelectQueryImpl(new Table("MyUsers"));
		selQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
		selQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		selQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
		selQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		selQuery.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
		selQuery.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
		selQuery.addSelectColumn(new Column("MyUsers", "NAME"));
		
		Criteria cri = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuids.toArray(), 8);
		
		selQuery.setCriteria(cri);
		
		DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
		if(!dob.isEmpty())
		{
			Iterator<Row> rows = dob.getRows("MyUsers");
		    while(rows.hasNext())
		    {
		    	Row row = rows.next();
		    	HashMap<String, Object> rowMap = new HashMap<>();
		    	rowMap.put("userName", (String)row.get("USER_NAME"));
		    	String name = UserHelperImpl.getInstance().getUserPersonalizedName(row.getString("NAME"), row.getString("EMAIL_ID"));
		    	rowMap.put("name", name);
		    	// EMAIL_ID, ROLE and ZUID must be non-null here because toString is called on
		    	// them.
		    	rowMap.put("emailId", row.get("EMAIL_ID").toString());
		    	rowMap.put("role", row.get("ROLE").toString());
		    	rowMap.put("zuid", row.get("ZUID").toString());
		    	rowMap.put("userId", (Long)row.get("USER_ID"));
		    	rowMap.put("status", row.get("STATUS"));
		    	userMap.add(rowMap);
		    }
		}
		
		return userMap;
	}

	/**
	 * Looks up the organization's display name only for C6 accounts during bundle user export.
	 * Every other case gets the fixed label "Account_Users".
	 */
	public static  String getOrganizationName(String orgId, boolean isBundleUserExport) throws Exception {
		if(SpaceUtil.isC6Account() && isBundleUserExport) {
			OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
			OrganizationBean organization = organizationIntegrator.fetch(orgId, false);
			return organization.getDisplayName();
		}
		return "Account_Users";
	}
	
	/**
	 * Queues a registry access record for the current user. It never throws: any failure is logged
	 * at SEVERE without its stack trace.
	 */
	public static void logUserAccessDetails(Long zid)
	{
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST" , String.valueOf(zid));
			if(user != null && zid !=null) {			
				Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zid);
				
				Long userId = zohoCreatorBean.getUserIdFromZuid(user.getZuid());
				if(userId != null) {
					MyUsers myusers = zohoCreatorBean.getMyUserEntity(userId);
					// Only active users who accepted their invitation and belong to a registry are
					// queued.
					if(myusers != null && myusers.getRegistryId() != null && myusers.getStatus().equals("Active") && myusers.getConfirmationStatus().equals("ACCEPTED")) {
						logger.log(Level.FINEST, "Adding Registry User to Access Queue For RegistryId : {0} creatorUserId : {1} zuid : {2}", new Object[]{myusers.getRegistryId(), creatorUserId, Long.valueOf(user.getZuid())});
						AccessStatUtil.ACCESS_QUEUE.addRegistryUserToAccessQueue(new RegistryUser(creatorUserId, myusers.getRegistryId(), user.getZuid()));
					}
				}
			}
		}catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception in Logging User Access Details ZID : {0}", new Object[] {zid});
		}
	}
	
	public static String generateFirstName(String email) {
        if (email != null) {
            // Extract the local part of the email
            String localPart = email.substring(0, email.indexOf('@')).toLowerCase();

            // Initialize StringBuilder for the first name
            StringBuilder firstName = new StringBuilder();

            // Flag to determine if the current character is the start of a word
            boolean startOfWord = true;

            // Iterate over each character in the local part
            for (char c : localPart.toCharArray()) {
                // Check if the character is a letter or digit
                if (Character.isLetterOrDigit(c)) {
                    // Append the character, capitalizing if it's the start of a word
                    if (startOfWord) {
                        firstName.append(Character.toUpperCase(c));
                        // Reset flag after appending
                        startOfWord = false; 
                    } else {
                        firstName.append(c);
                    }
                } else {
                    // Add a space and set the flag for the start of a new word
                    firstName.append(' ');
                    startOfWord = true;
                }
            }

            // Return the trimmed first name
            return firstName.toString().trim();
        }
        return null;
    }
	
	/**
	 * Does nothing when the identifier is not a valid email or when no user matches it.
	 */
	public static void updatUserDetailsInCreator(String identifier, String firstName, String lastName) throws Exception {
        if (CreatorIAMUtil.isValidEmail(identifier)) {
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            Long userId = zcAccountUsers.getUserIdFromEmailid(identifier);
            if (userId != null) {
                Persistence pers = AppCreatorUtil.getPersistence();
                UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
                Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
                updateQuery.setCriteria(userIdCriteria);
                // A null name leaves that column unchanged, while the modified time is always set
                // whenever the update runs.
                if (firstName != null) {
                    updateQuery.setUpdateColumn("FIRST_NAME", firstName);
                }
                if (lastName != null) {
                    updateQuery.setUpdateColumn("LAST_NAME", lastName);
                }
                updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
                pers.update(updateQuery);
            }
        }
    }
	
	public static boolean isLastActivityFilterEnabled()
	{
		// Always false on on-premise installations, whatever the feature flag says.
		return (FeatureUtil.isFeatureEnabled(556) && !ZohoCreatorUtil.IS_ONPREMISE);
	}
	
	public static void enableNewShareModuleProperty() throws Exception
	{
		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
		Map<Integer, Integer> featureMap = new HashMap<>();
		featureMap.put(300, 1);
		updatePlan.updateFeature(featureMap);
	}
	
	/**
	 * True as soon as one MyAppUsers row uses the profile. Only the first row is read, and the
	 * data set is closed on return.
	 */
	public static boolean isUserPresentForProfile(Long profileId) throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"), profileId, 0));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			return zcDataSet.next();
		}
		
	}

	/**
	 * Throws IllegalArgumentException for ids of zero or below. An empty authorization result
	 * means the user has no authorized connection.
	 */
	public static boolean doesUserHaveAuthorizedConnection(long userId) throws Exception {
		Preconditions.checkArgument(userId > 0, "Invalid User ID");
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setUserId(userId);
		JSONObject authorizedConnectionDetails = ZCAuthorizationProcessor.getInstance(connectionInfo).checkUserAuthorization();
		return !authorizedConnectionDetails.isEmpty();
	}

	/**
	 * Same argument check as doesUserHaveAuthorizedConnection, but returns the raw authorization
	 * details.
	 */
	public static JSONObject getAuthorizedConnection(long userId) throws Exception {
		Preconditions.checkArgument(userId > 0, "Invalid User ID");
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setUserId(userId);
		return ZCAuthorizationProcessor.getInstance(connectionInfo).checkUserAuthorization();
	}

	public static List<ResourceObject> getAllDevelopers(Long applicationId, Integer startIndex, Integer perPage) throws MissingMetaObjectException, DataAccessException, ZCLSQLException {
		List<ResourceObject> resourceObjects = new ArrayList<>();
		Long developmentAppId = EnvironmentUtil.getDevelopmentAppID(applicationId);
		Long stageAppId = EnvironmentUtil.getPreviousEnvironmentApp(applicationId);
		// List.of rejects null elements, so both the development and previous environment app ids
		// must be found, or this throws.
		List<Long> appList = List.of(developmentAppId, stageAppId);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		// The two joins can return one row per matching membership, so USER_ID is made distinct to
		// give each developer once per page.
		Column distinctCol = new Column("MyUsers", "USER_ID").distinct();
		distinctCol.setColumnAlias("USER_ID");
		selectQuery.addSelectColumn(distinctCol);
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ROLE"));

		selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
		selectQuery.addJoin(new Join("MyUsers", "Edit_Mode_User", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

		Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8)).and(ZCCriteria.get(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 4));
		Criteria appCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appList.toArray(), 8).or(ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), appList.toArray(), 8));
		// A user qualifies when active with an eligible role and linked to either environment app
		// through MyAppUsers or Edit_Mode_User.
		Criteria criteria = userCriteria.and(appCriteria);
		selectQuery.setCriteria(criteria);
		// Paging is applied after filtering and sorting, so startIndex counts matching users, not
		// all users.
		selectQuery.setRange(new Range(startIndex, perPage));
		selectQuery.addSortColumn(new SortColumn(new Column("MyUsers", "ROLE"), true));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("user_id", String.valueOf((Object) zcDataSet.getValue("USER_ID")));
				jsonObject.put("email_id", String.valueOf((Object) zcDataSet.getValue("EMAIL_ID")));
				jsonObject.put("user_name", String.valueOf((Object) zcDataSet.getValue("USER_NAME")));
				ResourceObject resourceObject = new DefaultResourceObject(jsonObject);
				resourceObjects.add(resourceObject);
			}
		}
		return resourceObjects;
	}
}
