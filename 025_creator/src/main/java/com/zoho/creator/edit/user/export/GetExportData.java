/*
 * Builds the list of user rows for a user export as one step of an Apache Commons Chain. execute
 * resolves the application id from the link name and then, by export type, fills the context's
 * user details with JSON rows for account users, app users or portal customers. Each kind is read
 * either from the local MyUsers tables or from the bundle directory through UserIntegrator and
 * AllUserIntegrator. When a last-activity filter is set, ZUIDs are taken day by day from registry
 * access logs and looked up in fixed-size batches. App-user exports from the bundle first collect
 * local entries in two maps, add developer access for environment-enabled apps, and then enrich
 * the confirmed entries from the bundle.
 */
package com.zoho.creator.edit.user.export;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.cassandra.registryaccess.DayAccessLog;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessLog;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.integrator.directory.AllUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserIntegrator;
import com.zoho.creator.iengine.query.directory.AllUserQuery;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/**
 * Holds no instance state besides static constants, so every method works only on the
 * UserExportContext passed in and on its own locals.
 */
public class GetExportData implements Filter {

	private static final Logger LOGGER = Logger.getLogger(GetExportData.class.getName());

	/**
	 * Largest number of ZUIDs sent in one directory-service lookup; queues of ZUIDs are flushed to
	 * fetchMulti once they reach this size.
	 */
	private static final int BUNDLE_USER_FETCH_LIMIT = 50;
	/**
	 * Largest number of ZUIDs placed in one local MyUsers query; for example, 450 ZUIDs logged on
	 * a single day are queried as batches of 200, 200 and 50.
	 */
	private static final int MAX_IN_CLAUSE_INTEGERS = 200;
	/**
	 * Activity-filter value that is not treated as a last-activity filter; the non-log paths turn
	 * it into an invited or pending-user filter instead.
	 */
	private static final String NEVER_ACCESSED = "Never_Accessed";
	
	
	/**
	 * Looks up the application by link name and stores its id before dispatching. A null link name
	 * raises MissingMetaObjectException, which the catch below only logs, as it does any lookup
	 * failure, so dispatch still runs with whatever app id the context already held.
	 */
	@Override
	public boolean execute(Context chainContext) throws Exception {

		UserExportContext context = (UserExportContext) chainContext;
		try {
			if (context.getAppLinkName() != null) {
				Long appId = MetaManagerBeanImpl.getInstance().getApplication(context.getAppLinkName())
						.getApplicationId();
				context.setAppId(appId);
			} else {
				throw new MissingMetaObjectException("Application does not exist for appLinkName", "Application",
						context.getAppLinkName());
			}

		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in GetExportData", e);
		}

		// Export types not listed here leave the context's user details untouched.
		switch (context.getExportType()) {
		case ACCOUNT_USERS_EXPORT:
			getAccountUsers(context);
			break;
		case APP_USERS_EXPORT:
			getAppUsers(context);
			break;
		case PORTAL_USERS_EXPORT:
			getPortalUsers(context);
			break;
		default:
			break;
		}
		// Returning false tells the chain that processing is not complete, so the next command in
		// the chain runs.
		return false;
	}

	/**
	 * The bundle is used only when the request is ICREST and a bundle export at once; otherwise
	 * local tables are read. A last-activity filter switches either source to its log-driven
	 * variant.
	 */
	public void getAccountUsers(UserExportContext context) throws Exception {
		if (!isLastActivityFilterApplied(context)) {
			context.setUserDetailsJson(context.isICREST() && context.isBundleUserExport()
					? fetchAccountUsersFromBundle(context)
					: getAccountUsersFromCreator(context));
		} else {
			context.setUserDetailsJson(context.isICREST() && context.isBundleUserExport()
					? getUsersFromBundleBasedOnActivityFilter(context)
					: getUsersBasedOnActivityFilter(context));
		}
	}

	/**
	 * Portal customers always come from local tables; only the presence of a last-activity filter
	 * picks the query.
	 */
	public void getPortalUsers(UserExportContext context) throws Exception {
		if (!isLastActivityFilterApplied(context)) {
			context.setUserDetailsJson(getPortalUsersDetails(context));
		} else {
			context.setUserDetailsJson(getPortalUsersBasedOnFilterActivity(context));
		}
	}

	/**
	 * For app users the bundle path depends on SpaceUtil.isC6Account together with the
	 * bundle-export flag, not on the ICREST flag used for account users.
	 */
	public void getAppUsers(UserExportContext context) throws Exception {
		if (SpaceUtil.isC6Account()&& context.isBundleUserExport()) {
			context.setUserDetailsJson(getAppUsersFromBundle(context));
		} else {
			context.setUserDetailsJson(getAppUsersFromCreator(context));
		}
	}

	/**
	 * True only for a non-null value other than Never_Accessed, compared case-sensitively: null
	 * gives false, "Never_Accessed" gives false, and any other string gives true.
	 */
	public boolean isLastActivityFilterApplied(UserExportContext context) {
		return (context.getFilterByActivity() != null) &&  !(context.getFilterByActivity()).equals(NEVER_ACCESSED);
	}

	/**
	 * Runs once for ACTIVE and once for INACTIVE status. It loads the access log for the filter
	 * value, walks each day's ZUIDs as strings because the directory fetch takes strings, and
	 * looks them up in batches of at most 50. Results are appended in log order with no merging
	 * across days or statuses.
	 */
	public List<JSONObject> getUsersFromBundleBasedOnActivityFilter(UserExportContext context) throws Exception {
		List<JSONObject> resultObjList = new ArrayList<>();
		for (RegistryAccessApi.UserStatus status : new RegistryAccessApi.UserStatus[] { RegistryAccessApi.UserStatus.ACTIVE, RegistryAccessApi.UserStatus.INACTIVE }) {
			RegistryAccessLog registryAccessLog = ShareSettingsUtil.getRegistryAccessLogForExport(status, context.getFilterByActivity());
			Iterator<DayAccessLog> dateUsersIterator = registryAccessLog.iterator();
			List<String> zuidList = new ArrayList<>();
			int zuidCount =0;
			while (dateUsersIterator.hasNext()) {
				DayAccessLog dayAccessLog = dateUsersIterator.next();
				Iterator<Long> zuidIterator = dayAccessLog.getZuidIterator();
				while (zuidIterator.hasNext()) {
					String zuid = String.valueOf(zuidIterator.next());
					zuidList.add(zuid);
					zuidCount ++;
					// A full batch is fetched and the queue is reset, so the queue never holds
					// more than BUNDLE_USER_FETCH_LIMIT entries.
					if(zuidCount == BUNDLE_USER_FETCH_LIMIT ) {
						resultObjList.addAll(fetchAccountUsersFromBundle(zuidList, context)) ;
						zuidCount = 0;
						zuidList.clear();
					}
				}
				// The remainder is flushed at the end of each day, so a batch never spans two
				// days; a day with 120 ZUIDs gives lookups of 50, 50 and 20.
				if(zuidCount != 0) {
					resultObjList.addAll(fetchAccountUsersFromBundle(zuidList, context)) ;
					zuidCount = 0;
					zuidList.clear();
				}
			}
		}
		return resultObjList;
	}

	
	/**
	 * Same traversal as the bundle variant, but the ZUIDs stay Long and go to getUserDetails in
	 * local queries of at most 200.
	 */
	public List<JSONObject> getUsersBasedOnActivityFilter(UserExportContext context) throws Exception {
		List<JSONObject> resultObjList = new ArrayList<>();
		for (RegistryAccessApi.UserStatus status : new RegistryAccessApi.UserStatus[] { RegistryAccessApi.UserStatus.ACTIVE, RegistryAccessApi.UserStatus.INACTIVE }) {
			RegistryAccessLog registryAccessLog = ShareSettingsUtil.getRegistryAccessLogForExport(status, context.getFilterByActivity());
			Iterator<DayAccessLog> dateUsersIterator = registryAccessLog.iterator();
			List<Long> zuidList = new ArrayList<>();
			int zuidCount = 0;
			while (dateUsersIterator.hasNext()) {
				DayAccessLog dayAccessLog = dateUsersIterator.next();
				Iterator<Long> zuidIterator = dayAccessLog.getZuidIterator();

				while (zuidIterator.hasNext()) {
					Long zuid = zuidIterator.next();
					zuidList.add(zuid);
					zuidCount++;
					if(zuidCount == MAX_IN_CLAUSE_INTEGERS ) {
						resultObjList.addAll(getUserDetails(zuidList, context)) ;
						zuidCount = 0;
						zuidList.clear();
					}
				}
				if (zuidCount != 0) {
					resultObjList.addAll(getUserDetails(zuidList, context)) ;
					zuidCount = 0;
					zuidList.clear();
				}

			}
		}
		return resultObjList;
	}

	/**
	 * Returns an empty list when the application has no customer portal. The log is read from a
	 * single registry named "<appLinkName>.<IAM portal id>", so app "crm" with portal id 42 reads
	 * "crm.42", and not once per status.
	 */
	public List<JSONObject> getPortalUsersBasedOnFilterActivity(UserExportContext context) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(context.getAppId());
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj == null) {
			return new ArrayList<>();
		}
		String registryName = context.getAppLinkName()+"."+portalObj.getIamPortalId();
		RegistryAccessLog registryAccessLog = ShareSettingsUtil.getRegistryAccessLogForExport(context.getFilterByActivity(),registryName);
		Iterator<DayAccessLog> dateUsersIterator = registryAccessLog.iterator();
		List<Long> zuidList = new ArrayList<>();
		List<JSONObject> resultObjList = new ArrayList<>();
		int zuidCount = 0;
		while (dateUsersIterator.hasNext()) {
			DayAccessLog dayAccessLog = dateUsersIterator.next();
			Iterator<Long> zuidIterator = dayAccessLog.getZuidIterator();

			while (zuidIterator.hasNext()) {
				Long zuid = zuidIterator.next();
				zuidList.add(zuid);
				zuidCount++;
				// Batches are capped at MAX_IN_CLAUSE_INTEGERS and flushed again at each day's
				// end, the same as in getUsersBasedOnActivityFilter.
				if(zuidCount == MAX_IN_CLAUSE_INTEGERS) {
					resultObjList.addAll(getCustomerDetails(zuidList, context));
					zuidCount = 0;
					zuidList.clear();
				}
			}
			if(zuidCount != 0) {
				resultObjList.addAll(getCustomerDetails(zuidList, context));
				zuidCount = 0;
				zuidList.clear();
			}
		}
		return resultObjList;
	}

	/**
	 * A one-element list uses the single fetch and larger lists use fetchMulti. Each bundle user
	 * is then matched to a local account by email, and users with no local account are skipped.
	 * Email and Status come from the bundle record, while Name (personalized) and Username come
	 * from the local account.
	 */
	public List<JSONObject> fetchAccountUsersFromBundle(List<String> zuidList, UserExportContext context) throws Exception {
		UserIntegrator userIntegrator = UserIntegrator.getInstance();
		List<UserBean> userList = new ArrayList<>();
		if (zuidList.size() == 1) {
			userList.add(userIntegrator.fetch(context.getBundleServiceOrgId(), zuidList.get(0)));
		} else {
			userList.addAll(userIntegrator.fetchMulti(context.getBundleServiceOrgId(), zuidList));
		}

		List<JSONObject> resultObjList = new ArrayList<>();
		if (userList != null) {
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

			for (UserBean user : userList) {
				String emailId = user.getEmailId();
				Long userId = zcAccountUsers.getUserIdFromEmailid(emailId);
				if (userId == null) {
					continue;
				}
				String personalizedName = zcAccountUsers.getName(userId);
				String userName = zcAccountUsers.getUserName(userId);
				personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(personalizedName, emailId);
				JSONObject j = new JSONObject(7).put("Email", user.getEmailId()).put("Status", user.getStatus())
						.put("Name", personalizedName).put("Username", userName);
				resultObjList.add(j);
			}
		}
		return resultObjList;
	}

	/**
	 * Queries MyUsers for the given batch and combines a ROLE criterion on the eligible roles, a
	 * STATUS criterion on "Deleted" and a ZUID criterion on the batch. ZUIDs with no matching row
	 * add nothing, so the result can be shorter than the input.
	 */
	public List<JSONObject> getUserDetails(List<Long> zuids, UserExportContext context) throws Exception {
		List<JSONObject> userDetailList = new ArrayList<>();
		SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
		userQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		userQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		userQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
		userQuery.addSelectColumn(new Column("MyUsers", "NAME"));
		userQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES,
				8);
		criteria = criteria
				.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
		criteria = criteria
				.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), zuids.toArray(), 8));
		userQuery.setCriteria(criteria);
		DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(userQuery);

		// A null or empty result yields an empty list rather than an error.
		if (usersDobj != null && !usersDobj.isEmpty()) {
			Iterator<Row> rows = usersDobj.getRows("MyUsers");
			while (rows.hasNext()) {
				Row userRow = rows.next();
				String emailId = (String) userRow.get("EMAIL_ID");
				String personalizedName = (String) userRow.get("NAME");
				String userName = (String) userRow.get("USER_NAME");
				// The stored NAME is passed through the personalized-name helper together with the
				// email before it is exported.
				personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(personalizedName, emailId);
				JSONObject userdetail = new JSONObject();
				userdetail.put("Email", emailId);
				userdetail.put("Status", (String) userRow.get("STATUS"));
				userdetail.put("Name", personalizedName);
				userdetail.put("Username", userName);
				userDetailList.add(userdetail);
			}
		}
		return userDetailList;
	}

	/**
	 * Reads portal customers for a batch of ZUIDs, joining MyUsers to MyAppUsers for the current
	 * application and excluding the ZC_EMAIL_IDS addresses. Output keys are taken from the export
	 * type's headers, so the headers list must hold at least four entries, in the order name,
	 * contact, username and profile. The list is empty when the app has no portal.
	 */
	public List<JSONObject> getCustomerDetails(List<Long> zuids, UserExportContext context) throws Exception {
		List<JSONObject> customerDetailList = new ArrayList<>();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(context.getAppId());
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(context.getAppId());
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj != null) {
			List<String> headers = context.getExportType().getHeaders(context.isBundleUserExport());
			SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
			userQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" },
					2));
			userQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			userQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			userQuery.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
			userQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
			userQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
			userQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
			userQuery.addSelectColumn(new Column("MyUsers", "NAME"));
			userQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), 6, 0);
			criteria = criteria
					.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), context.getAppId(), 0));
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"),
					DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), zuids.toArray(), 8));
			userQuery.setCriteria(criteria);

			DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(userQuery);
			if (!usersDobj.isEmpty()) {
				Iterator<Row> rows = usersDobj.getRows("MyUsers");
				while (rows.hasNext()) {
					Row userRow = rows.next();
					// Fetches the joined MyAppUsers row for this user so that its PROFILE_ID can
					// be resolved to a profile name through the app resource.
					Row myAppUserRow = usersDobj.getRow("MyAppUsers", userRow);
					JSONObject customerdetail = new JSONObject();
					String emailId = userRow.getString("EMAIL_ID");
					String mobileNumber = userRow.getString("MOBILE_NUMBER");
					String clientName = userRow.getString("NAME");
					String userName = userRow.getString("USER_NAME");

					String profileName = resource.getProfileEntity((Long) myAppUserRow.get("PROFILE_ID")).getName();
					customerdetail.put(headers.get(0), clientName);
					customerdetail.put(headers.get(1), mobileNumber != null ? mobileNumber : emailId);
					customerdetail.put(headers.get(2), userName);
					customerdetail.put(headers.get(3), profileName);
					customerDetailList.add(customerdetail);
				}
			}
		}
		return customerDetailList;
	}

	/**
	 * Pages through every user of the bundle organization. The userStatus value "active" or
	 * "inactive" (exact, lowercase) adds a status filter, and any other value adds none.
	 * Never_Accessed restricts the query to pending users. Bundle users with no local account
	 * matched by email are skipped.
	 */
	public List<JSONObject> fetchAccountUsersFromBundle(UserExportContext context) throws Exception {
		AllUserQuery allUserQuery = new AllUserQuery();
		String userStatus = context.getUserStatus();
		if(userStatus != null) {
				switch(userStatus){
					case "active": allUserQuery.setFilterStatusActive();
									break;
					case "inactive": allUserQuery.setFilterStatusInActive();
									 break;
					default : break;
				}
		}
		if(context.getFilterByActivity() != null && context.getFilterByActivity().equals(NEVER_ACCESSED)) {
			allUserQuery.setFilterUserTypePending();
		}
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
		List<UserBean> userList;
		List<JSONObject> resultObjList = new ArrayList<>();

		// Pages are 1-based with 100 users each. The loop runs at least once and stops when the
		// integrator reports that no more pages remain after the last fetchAll.
		int page = 1;
		allUserQuery.setPerPage("100");
		do {
			allUserQuery.setPage(String.valueOf(page));
			userList = allUserIntegrator.fetchAll(context.getBundleServiceOrgId().toString(), allUserQuery);
			if (userList != null) {
				for (UserBean user : userList) {
					String emailId = user.getEmailId();
					Long userId = zcAccountUsers.getUserIdFromEmailid(emailId);
					if (userId == null) {
						continue;
					}
					String personalizedName = zcAccountUsers.getName(userId);
					String userName = zcAccountUsers.getUserName(userId);
					personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(personalizedName, emailId);
					JSONObject j = new JSONObject(7).put("Email", user.getEmailId()).put("Status", user.getStatus())
							.put("Name", personalizedName).put("Username", userName);
					resultObjList.add(j);
				}
			}
			page++;
			LOGGER.log(Level.SEVERE, "GetExportData Debug hasMore {0}", allUserIntegrator.getHasMore());
		} while (allUserIntegrator.getHasMore());
		return resultObjList;
	}
	
	/**
	 * Reads this application's members from local tables and sorts each row through processRow
	 * into invited entries keyed by email and confirmed entries keyed by ZUID string. It then
	 * merges developer access for environment-enabled apps. Invited entries are output as built,
	 * followed by confirmed entries enriched from the bundle in batches of 50.
	 */
	public List<JSONObject> getAppUsersFromBundle(UserExportContext context) throws Exception {
		List<JSONObject> resultObjList = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "ROLE_ID"));
		Join myAppUsersJoin = new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2);
		selectQuery.addJoin(myAppUsersJoin);
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), context.getAppId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
		selectQuery.setCriteria(criteria);
		// At most 100000 rows, starting at offset 0, are read for the application.
		selectQuery.setRange(new Range(0,100000));
		DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(selectQuery);
		// The application resource resolves profile and role ids to names inside processRow.
		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(context.getAppId()).getResource();
		Map<String,JSONObject> invitedUserList = new HashMap<>();
    	Map<String,JSONObject> confirmedUserList = new HashMap<>();
		
		if(!usersDobj.isEmpty()) {
			Iterator<Row> rows = usersDobj.getRows("MyUsers");
			while (rows.hasNext()) {
				Row userRow = rows.next();
				processRow(userRow,usersDobj,resource,invitedUserList,confirmedUserList);
			}
		}
		
		// Fetch user details for environment enabled app
		boolean isEnvironmentEnabledApp = EnvironmentUtil.isEnvironmentEnabledForApp(context.getAppId());
		// This runs after both maps are filled and before they are turned into output, because it
		// changes existing entries in place and adds new ones.
		if(isEnvironmentEnabledApp) {
			fetchUsersForEnvironmentEnabledApps(context,invitedUserList,confirmedUserList);
		}
		
		//Processing invited User List
		resultObjList.addAll(processInvitedUserList(invitedUserList,context));
		
		//Processing Confirmed User List
		resultObjList.addAll(processConfirmedUserList(confirmedUserList,context,false));
		
		return resultObjList;
	}

	/**
	 * Finds users with developer-type access in the app or its environments. The app id list holds
	 * the current app plus its environment apps, while envAppIds holds only the environment apps.
	 * A row matches through MyAppUsers for an environment app, or through Edit_Mode_User or
	 * Application_Admins for any of the ids, together with the role, status and ZUID criteria.
	 * Grouping by USER_ID gives one row per user.
	 */
	private void fetchUsersForEnvironmentEnabledApps(UserExportContext context, Map<String, JSONObject> invitedUserList, Map<String, JSONObject> confirmedUserList) throws Exception{
		List<Long> envAppIds = new ArrayList<>();
		List<Long> appIds = new ArrayList<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(context.getAppId());
    	appIds.add(context.getAppId());
    	envAppIds.addAll(appEnvMeta.getEnvironmentAppIds());
    	appIds.addAll(envAppIds);
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
    	selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
    	selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
    	selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_NAME"));
    	selectQuery.addSelectColumn(Column.getColumn("MyUsers", "NAME"));
    	selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
    	selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
    	selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
    	
    	selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
    	selectQuery.addSelectColumn(Column.getColumn("Application_Admins", "USER_ID"));
    	
    	Join myAppUsersJoin = new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1);
    	Join appAdminJoin = new Join("MyUsers","Application_Admins",new String[]{"USER_ID"},new String[]{"USER_ID"},1);
    	Join editModeUserJoin = new Join("MyUsers","Edit_Mode_User",new String[]{"USER_ID"},new String[]{"USER_ID"},1);
    	
    	selectQuery.addJoin(myAppUsersJoin);
    	selectQuery.addJoin(appAdminJoin);
    	selectQuery.addJoin(editModeUserJoin);
    	
    	Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"),envAppIds.toArray(), 8);
    	criteria = criteria.or(ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"),appIds.toArray(), 8).or(ZCCriteria.get(Column.getColumn("Application_Admins", "APPLICATION_ID"),appIds.toArray(), 8)));
    	criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8));
    	criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"),"Deleted", 1));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"),0, 4));
    	
    	selectQuery.setCriteria(criteria);
    	selectQuery.setRange(new Range(0,100000));
    	List<Column> groupByColumns =  new ArrayList<>();
		 groupByColumns.add(Column.getColumn("MyUsers","USER_ID"));
		 GroupByClause groupByClause =  new GroupByClause(groupByColumns);
		 selectQuery.setGroupByClause(groupByClause);
    	
		// Each returned user either extends the permission of an entry processRow already created
		// or becomes a new Developer-only entry.
		DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(selectQuery);
    	if(!usersDobj.isEmpty()) {
    		Iterator<Row> rows = usersDobj.getRows("MyUsers");
			while (rows.hasNext()) 
			{
				Row userRow = rows.next();
				String confirmationStatus = (String) userRow.get("CONFIRMATION_STATUS");
				String emailId = (String) userRow.get("EMAIL_ID");
				Long zuid = (Long) userRow.get("ZUID");
				String userName = (String) userRow.get("USER_NAME");
				String name = (String) userRow.get("NAME");
				
				JSONObject userPermissionDetails = null;
				
				// An ACCEPTED user is matched by ZUID string in the confirmed map and an INVITED
				// user by email in the invited map, which mirrors the keys processRow uses.
				if(confirmationStatus.equals("ACCEPTED") && confirmedUserList.containsKey(String.valueOf(zuid))) {
					userPermissionDetails = confirmedUserList.get(String.valueOf(zuid));
				}
				else if(confirmationStatus.equals("INVITED") && invitedUserList.containsKey(emailId)) {
						userPermissionDetails = invitedUserList.get(emailId);
				}
				if(userPermissionDetails != null) {
					String permission = userPermissionDetails.getString("Permission");
					// Entries already marked as account administrator or super admin stay
					// unchanged. Any other entry gets ",Developer" appended, so "Manager" becomes
					// "Manager,Developer", and the change lands in the map because the same object
					// is stored there.
					if(!(permission.equals("Administrator - Account")) && !(permission.equals("Super Admin - Account"))) {
						userPermissionDetails.put("Permission",permission+",Developer");
					}
					
				}else {
					// A new entry has no Role key, so it is exported with an empty Role. INVITED
					// users go into the invited map; any other status goes into the confirmed map
					// by ZUID and replaces any entry with the same key.
					JSONObject userDetails = new JSONObject();
					userDetails.put("Permission","Developer"); 
					userDetails.put("Email", emailId);
					userDetails.put("Username", userName);
					userDetails.put("Name", name);
					
					if(confirmationStatus.equals("INVITED")) {
						invitedUserList.put(emailId,userDetails);
					}else {
						confirmedUserList.put(String.valueOf(zuid),userDetails);
					}
				}
			}
    	}
	}

	/**
	 * Builds one local entry for an app member. Profile names other than Administrator are used as
	 * they are. Administrator becomes "Super Admin - Account" when MyUsers ROLE is 1 and
	 * "Administrator - Account" otherwise. Role is added only for profiles other than Developer
	 * and Administrator. INVITED users are keyed by email and all others by ZUID string.
	 */
	private void processRow(Row userRow, DataObject usersDobj, ZCAppResource resource, Map<String, JSONObject> invitedUserList, Map<String, JSONObject> confirmedUserList) throws Exception {
		Row myAppUserRow = usersDobj.getRow("MyAppUsers", userRow);
        JSONObject userdetail = new JSONObject();
        String emailId = (String)userRow.get("EMAIL_ID");
        Long zuid = (Long)userRow.get("ZUID");
        String confirmationStatus = (String)userRow.get("CONFIRMATION_STATUS");
        // ROLE is unboxed to int, so the row must carry a non-null ROLE value.
        int userRole = (Integer)userRow.get("ROLE");
    	String personalizedName = (String)userRow.get("NAME");
    	personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(personalizedName, emailId);
    	String userName = (String)userRow.get("USER_NAME");
    	String profileName = resource.getProfileEntity((Long)myAppUserRow.get("PROFILE_ID")).getName();
    	userdetail.put("Email",emailId);
    	userdetail.put("Name",personalizedName);
    	userdetail.put("Username",userName);
    	if(!profileName.equals("Administrator")) {
    		userdetail.put("Permission",profileName);
    	}
    	else if(profileName.equals("Administrator") && userRole==1) {
			userdetail.put("Permission","Super Admin - Account");
		}
    	else {
    		userdetail.put("Permission","Administrator - Account");
    	}
    	if(!profileName.equals("Developer") && !profileName.equals("Administrator"))
    	{
			String roleName = resource.getRoleName((Long)myAppUserRow.get("ROLE_ID"));
    		userdetail.put("Role",roleName);
    	}
    	
    	if(!confirmationStatus.equals("INVITED")) {
    		confirmedUserList.put(String.valueOf(zuid),userdetail);
    	}else {
    		invitedUserList.put(emailId,userdetail);
    	}
	}

	/**
	 * Sends the map's keys to the bundle in batches of 50 and always makes one final call for the
	 * rest. With exactly 100 entries, the final call receives an empty list, which
	 * fetchUsersFromBundle hands to fetchMulti. The output order follows HashMap iteration.
	 */
	private List<JSONObject> processConfirmedUserList(Map<String, JSONObject> userListMap, UserExportContext context,Boolean isInvited) throws Exception{
		List<JSONObject> resultObjList = new ArrayList<>();
		int counter = 0 ;
		List<String> userIdentifierList = new ArrayList<>();
		for(Map.Entry<String, JSONObject> UserMap : userListMap.entrySet()) {
        	counter ++;
        	userIdentifierList.add(UserMap.getKey());
        	if(counter == BUNDLE_USER_FETCH_LIMIT ) {
        		resultObjList.addAll(fetchUsersFromBundle(userIdentifierList,userListMap,context,isInvited)) ;
        		counter = 0;
        		userIdentifierList.clear();
        	}
        }
		resultObjList.addAll(fetchUsersFromBundle(userIdentifierList,userListMap,context,isInvited)) ;
		return resultObjList;
	}

	/**
	 * Invited entries are not looked up in the bundle, so they are output without a Status key, in
	 * HashMap iteration order.
	 */
	private List<JSONObject> processInvitedUserList(Map<String, JSONObject> userListMap, UserExportContext context) {
		List<JSONObject> resultObjList = new ArrayList<>();
		for(Map.Entry<String, JSONObject> userMap : userListMap.entrySet()) {
			resultObjList.add(userMap.getValue());
		}
		
		return resultObjList;
	}

	/**
	 * Returning false reports that any exception passed in was not handled by this filter.
	 */
	public @Override boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}
	
	/**
	 * Fetches bundle records for the given ZUIDs and pairs each with its local entry using the
	 * bean's getZuid(). That value must equal the ZUID string key written by processRow, because a
	 * missing entry would make createUserJSONObjectForConfirmedUser dereference null.
	 */
	public List<JSONObject> fetchUsersFromBundle(List<String> zuids,Map<String,JSONObject> userMap, UserExportContext context, boolean isInvited) throws Exception {
		List<JSONObject> resultObjList = new ArrayList<>();
		 String bundleServiceOrgId = context.getBundleServiceOrgId();
		UserIntegrator userIntegrator = UserIntegrator.getInstance();
		if (zuids.size() == 1) {
			UserBean user =userIntegrator.fetch(bundleServiceOrgId, zuids.get(0));
			resultObjList.add(createUserJSONObjectForConfirmedUser(user.getEmailId(), userMap.get(user.getZuid()), user.getStatus()));
		} else {
			List<UserBean> usersList = userIntegrator.fetchMulti(bundleServiceOrgId,zuids);
			for(UserBean user : usersList) {
				resultObjList.add(createUserJSONObjectForConfirmedUser(user.getEmailId(), userMap.get(user.getZuid()), user.getStatus()));
			}
		}
		return resultObjList;
	}
	
	/**
	 * Email and Status come from the bundle record, while Name, Username and Permission come from
	 * the local entry. Role uses optString, so entries without a role get an empty string instead
	 * of an exception.
	 */
	private JSONObject createUserJSONObjectForConfirmedUser(String emailId,JSONObject userMapJSONObject,String status) {
		return new JSONObject()
				.put("Email", emailId)
				.put("Name",userMapJSONObject.get("Name"))
				.put("Username",userMapJSONObject.get("Username"))
				.put("Permission", userMapJSONObject.get("Permission"))
				.put("Role", userMapJSONObject.optString("Role"))
				.put("Status",status);
	}
	
	/**
	 * Reads this application's users from local tables, optionally narrowed by app-user status,
	 * profile id and role id from the context. The result is capped at 100000 rows and the dataset
	 * is closed by try-with-resources. Administrator profiles are exported as "App Admin".
	 */
	public List<JSONObject> getAppUsersFromCreator(UserExportContext context) throws Exception {
		List<JSONObject> userDetails = new ArrayList<>();
		SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
		userQuery.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2));
		userQuery.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
		userQuery.addJoin(new Join("MyAppUsers","Roles",new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},1));
		userQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		userQuery.addSelectColumn(new Column("MyAppUsers","STATUS"));
		userQuery.addSelectColumn(new Column("Profiles","NAME"));
		userQuery.addSelectColumn(new Column("Roles","NAME"));
		userQuery.addSelectColumn(new Column("MyUsers","NAME"));
		userQuery.addSelectColumn(new Column("MyUsers","USER_NAME"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), context.getAppId(), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"),DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		if(context.getStatus() != null) {
			criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), context.getStatus(), 0));
		}
		if(context.getProfileId() != null) {
			criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), context.getProfileId(), 0));
		}
		if(context.getRoleId() != null) {
			criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "ROLE_ID"), context.getRoleId(), 0));
		}
		userQuery.setCriteria(criteria);
		userQuery.setRange(new Range(0,100000));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(userQuery)) {
			while (zcDataSet.next()) {
				JSONObject userdetail = new JSONObject();
				// Values are read by 1-based position in the order of the addSelectColumn calls:
				// email, app-user status, profile name, role name, NAME and USER_NAME. Reordering
				// the select columns would shift these values.
				String emailId = (String) zcDataSet.getValue(1);
				String status = (String) zcDataSet.getValue(2);
				String profileName = (String) zcDataSet.getValue(3);
				String roleName = (String) zcDataSet.getValue(4);
				String name = (String) zcDataSet.getValue(5);
				userdetail.put("Email", emailId);
				String personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(name, emailId);
				userdetail.put("Name", personalizedName);
				String userName = (String) zcDataSet.getValue(6);
				userdetail.put("Username", userName);
				if(profileName.equals("Administrator")) {
					userdetail.put("Permission","App Admin");
				}
				else {
					userdetail.put("Permission", profileName);
				}
				// Role is written only when the profile is neither Developer nor Administrator and
				// a role is joined; users without a role get no Role key at all.
				if(!profileName.equals("Developer") && !profileName.equals("Administrator") && roleName!=null)
				{
					userdetail.put("Role", roleName);
				}
				userdetail.put("Status", status);
				userDetails.add(userdetail);
			}
		}
		return userDetails;
	}
	
	/**
	 * Lists the customers of the app's portal from local tables, excluding the ZC_EMAIL_IDS
	 * addresses and applying a STATUS criterion on "Deleted". Results are optionally narrowed by
	 * profile and customer status and capped at 400000 rows. The headers list supplies the four
	 * output keys, and the result is empty when the app has no portal.
	 */
	public List<JSONObject> getPortalUsersDetails(UserExportContext context) throws Exception {
        List<JSONObject> customerDetails = new ArrayList<>();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(context.getAppId());
        Customer_Portals portalObj = app.getCustomerPortalEntity();
        if (portalObj!=null) {
        	UserExportContext.CustomerStatus status = context.getCustomerStatus();
        	List<String> headers = context.getExportType().getHeaders(context.isBundleUserExport());
        	SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
        	userQuery.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2));
        	userQuery.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
        	userQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        	userQuery.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
        	userQuery.addSelectColumn(new Column("Profiles", "NAME"));
        	userQuery.addSelectColumn(new Column("MyUsers", "NAME"));
        	userQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
        	Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), 6, 0);
        	criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), context.getAppId(), 0));
        	criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
        	criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
        	if(context.getProfileId() != null) {
        		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), context.getProfileId(), 0));
        	}
        	// APPROVED maps to STATUS "Active", PENDING to STATUS "InActive" and UNCONFIRMED to
        	// CONFIRMATION_STATUS "INVITED". A null status, or any other constant, adds no status
        	// criterion.
        	if (status != null) { 
        		switch (status) { 
	            	case APPROVED: criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
	        		break;
	 
	        		case PENDING: criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "InActive", 0));
	        		break;
	 
	        		case UNCONFIRMED: criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0));
	        		break;
        		}
        	}
        	userQuery.setCriteria(criteria);
        	userQuery.setRange(new Range(0,400000));
        	try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(userQuery)) {
        		while (zcDataSet.next()) { 
        			JSONObject customerdetail = new JSONObject();
        			// Positions follow the select order: email, mobile number, profile name, NAME
        			// and USER_NAME.
        			String emailId = (String) zcDataSet.getValue(1);
        			String mobileNumber = (String) zcDataSet.getValue(2);
        			String profileName = (String) zcDataSet.getValue(3);
        			String clientUserName = (String) zcDataSet.getValue(4);
        			String userName = (String) zcDataSet.getValue(5);
        			customerdetail.put(headers.get(0), clientUserName);
	        		customerdetail.put(headers.get(1), mobileNumber != null ? mobileNumber : emailId);
	        		customerdetail.put(headers.get(2), userName);
	        		customerdetail.put(headers.get(3), profileName);
	        		customerDetails.add(customerdetail); 
        		} 
        	}
        }
        return customerDetails;
    }
	
	/**
	 * Reads account users directly from MyUsers with a ZUID criterion, the ZC_EMAIL_IDS exclusion
	 * and a STATUS criterion on "Deleted". A userStatus other than "All" (any case) must match
	 * STATUS exactly, and Never_Accessed keeps only invited users.
	 */
	public List<JSONObject> getAccountUsersFromCreator(UserExportContext context) throws Exception {
		List<JSONObject> userDetailList = new ArrayList<>();
		SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
		userQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		userQuery.addSelectColumn(new Column("MyUsers","STATUS"));
		userQuery.addSelectColumn(new Column("MyUsers","NAME"));
		userQuery.addSelectColumn(new Column("MyUsers","USER_NAME"));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ZUID"),0, 4);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"),DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
		if(context.getUserStatus() != null && !(context.getUserStatus().equalsIgnoreCase("All"))) {
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), context.getUserStatus(), 0));
		}
		if (context.getFilterByActivity() != null && context.getFilterByActivity().equals(NEVER_ACCESSED)) {
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0));
		}
		// Role names map to ROLE values: SuperAdmin to 1, Developer to "1" or "3", and User to 4.
		// Any other name, or none, falls back to the eligible roles.
		if(context.getUserRole()!=null) {
		        switch(context.getUserRole()){
					case "SuperAdmin": criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), 1, 0));
								break;
					case "Developer": criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), new String[]{"1", "3"}, 8));
								break;
					case "User": criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), 4, 0));
								break;
					default : criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
								break;
				}
		}else {
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
		}
		userQuery.setCriteria(criteria);
		userQuery.setRange(new Range(0,100000));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(userQuery)) {
			while (zcDataSet.next()) {
				JSONObject userdetail = new JSONObject();
				// Positions follow the select order: email, status, NAME and USER_NAME; NAME is
				// personalized before it is written.
				String emailId = (String) zcDataSet.getValue(1);
				String personalizedName = (String) zcDataSet.getValue(3);
				String	userName = (String) zcDataSet.getValue(4);
				userdetail.put("Email", emailId);
				userdetail.put("Status", (String) zcDataSet.getValue(2));
				personalizedName = UserHelperImpl.getInstance().getUserPersonalizedName(personalizedName, emailId);
				userdetail.put("Name", personalizedName);
				userdetail.put("Username", userName);
				userDetailList.add(userdetail);
			}
		}
		return userDetailList;
	}
}
