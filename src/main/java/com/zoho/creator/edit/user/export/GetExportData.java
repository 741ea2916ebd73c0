/*
 * Builds the rows of a user export as lists of JSONObject and stores them on the UserExportContext
 * for later chain steps. execute first resolves the application id from the app link name, then
 * picks the account, app or portal collector from the export type. Each collector reads from one
 * of three sources: local MyUsers/MyAppUsers queries, the bundle directory integrators, or per-day
 * registry access logs when a last-activity filter is set. With the access logs, ZUIDs are batched
 * into follow-up lookups. App-user export from the bundle first fills two maps, invited users
 * keyed by email and confirmed users keyed by ZUID string, merges environment developers into
 * them, and only then emits them.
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
 * A Commons Chain filter whose only side effect is context.setUserDetailsJson; it holds no
 * per-request state, so every method reads its inputs from the UserExportContext passed in.
 */
public class GetExportData implements Filter {

    /**
     * Besides errors, this logger also records the bundle paging flag on each page fetched in
     * fetchAccountUsersFromBundle(context).
     */
    private static final Logger LOGGER = Logger.getLogger(GetExportData.class.getName());
    /**
     * Batch size for ZUID lookups sent to the bundle UserIntegrator:
     * getUsersFromBundleBasedOnActivityFilter flushes at this count and processConfirmedUserList
     * chunks with it, so 120 ZUIDs in one day become calls of 50, 50 and 20.
     */
    private static final int BUNDLE_USER_FETCH_LIMIT = 50;
    /**
     * Batch size for ZUID lists put into a single database criterion by the activity-filter paths;
     * for example, 450 ZUIDs logged in one day produce queries of 200, 200 and 50 rows of ZUIDs.
     */
    private static final int MAX_IN_CLAUSE_INTEGERS = 200;
    /**
     * Filter value that is not treated as a last-activity filter: it is handled inside the plain
     * listing paths, as a pending-user filter on the bundle query or an INVITED confirmation
     * filter on the local query.
     */
    private static final String NEVER_ACCESSED = "Never_Accessed";

    @Override
    public boolean execute(Context argContext) throws Exception {
        // The chain must hand in a UserExportContext; any other Context type fails this cast with
        // ClassCastException before anything runs.
        UserExportContext context = (UserExportContext) argContext;
        // Resolving the app id is wrapped so that a missing link name or unknown application is
        // logged, not thrown, and dispatch below still runs with whatever app id the context
        // already carried.
        try {
            if (context.getAppLinkName() == null) {
                throw new MissingMetaObjectException("Application does not exist for appLinkName", "Application", context.getAppLinkName());
            }
            Long appId = MetaManagerBeanImpl.getInstance().getApplication(context.getAppLinkName()).getApplicationId();
            context.setAppId(appId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetExportData", e);
        }
        // Only the three listed export types produce data; any other type leaves userDetailsJson
        // untouched.
        switch (context.getExportType()) {
            case ACCOUNT_USERS_EXPORT:
                this.getAccountUsers(context);
                break;
            case APP_USERS_EXPORT:
                this.getAppUsers(context);
                break;
            case PORTAL_USERS_EXPORT:
                this.getPortalUsers(context);
                break;
            default:
                break;
        }
        // Returning false follows the Commons Chain convention that processing is not complete, so
        // later commands in the chain still run and consume the collected rows.
        return false;
    }

    /**
     * Four combinations are possible. The bundle directory is used only when the request is both
     * ICREST and a bundle export. The registry-log variants are used only when
     * isLastActivityFilterApplied is true.
     */
    public void getAccountUsers(UserExportContext context) throws Exception {
        if (!isLastActivityFilterApplied(context)) {
            context.setUserDetailsJson(context.isICREST() && context.isBundleUserExport() ? fetchAccountUsersFromBundle(context): getAccountUsersFromCreator(context));
        } else {
            context.setUserDetailsJson(context.isICREST() && context.isBundleUserExport() ? getUsersFromBundleBasedOnActivityFilter(context): getUsersBasedOnActivityFilter(context));
        }
    }

    /**
     * Portal export has no bundle variant: it uses the local query unless a last-activity filter
     * is set, in which case it reads the portal's own access-log registry.
     */
    public void getPortalUsers(UserExportContext context) throws Exception {
        if (!isLastActivityFilterApplied(context)) {
            context.setUserDetailsJson(getPortalUsersDetails(context));
        } else {
            context.setUserDetailsJson(getPortalUsersBasedOnFilterActivity(context));
        }
    }

    /**
     * App users come from the bundle only on a C6 account with a bundle export requested;
     * otherwise the local MyUsers/MyAppUsers/Profiles/Roles query is used.
     */
    public void getAppUsers(UserExportContext context) throws Exception {
        if (SpaceUtil.isC6Account() && context.isBundleUserExport()) {
            context.setUserDetailsJson(getAppUsersFromBundle(context));
        } else {
            context.setUserDetailsJson(getAppUsersFromCreator(context));
        }
    }

    /**
     * Returns false for a null filter and for "Never_Accessed", and true for any other value; for
     * example, a filter of "Last_7_Days" returns true and sends export through the registry logs.
     */
    public boolean isLastActivityFilterApplied(UserExportContext context) {
        return context.getFilterByActivity() != null && !context.getFilterByActivity().equals(NEVER_ACCESSED);
    }

    /**
     * Walks the access logs for ACTIVE and then INACTIVE users, turning each day's ZUIDs into
     * string lists and fetching their profiles from the bundle in chunks of
     * BUNDLE_USER_FETCH_LIMIT. Results from both statuses are appended in order into one list.
     */
    public List<JSONObject> getUsersFromBundleBasedOnActivityFilter(UserExportContext context) throws Exception {
        List<JSONObject> resultObjList = new ArrayList<>();
        // Each status gets its own registry lookup for the same filter value, so a user logged
        // under both statuses is fetched once per status.
        for (RegistryAccessApi.UserStatus status : new RegistryAccessApi.UserStatus[]{RegistryAccessApi.UserStatus.ACTIVE, RegistryAccessApi.UserStatus.INACTIVE}) {
            RegistryAccessLog registryAccessLog = ShareSettingsUtil.getRegistryAccessLogForExport(status, context.getFilterByActivity());
            Iterator<DayAccessLog> dateUsersIterator = registryAccessLog.iterator();
            List<String> zuidList = new ArrayList<>();
            int zuidCount = 0;
            while (dateUsersIterator.hasNext()) {
                DayAccessLog dayAccessLog = dateUsersIterator.next();
                Iterator<Long> zuidIterator = dayAccessLog.getZuidIterator();
                while (zuidIterator.hasNext()) {
                    String zuid = String.valueOf(zuidIterator.next());
                    zuidList.add(zuid);
                    // The pre-increment compares the new size, so the flush happens exactly when
                    // the 50th ZUID is added and the list restarts empty for the next chunk.
                    if (++zuidCount == BUNDLE_USER_FETCH_LIMIT) {
                        resultObjList.addAll(fetchAccountUsersFromBundle(zuidList, context));
                        zuidCount = 0;
                        zuidList.clear();
                    }
                }
                // This remainder flush sits inside the day loop, so a batch never spans two days;
                // a day with 70 ZUIDs yields one call of 50 and one of 20 before the next day
                // starts.
                if (zuidCount != 0) {
                    resultObjList.addAll(fetchAccountUsersFromBundle(zuidList, context));
                    zuidCount = 0;
                    zuidList.clear();
                }
            }
        }
        return resultObjList;
    }

    /**
     * Same walk as the bundle variant but over Long ZUIDs, resolving each batch with
     * getUserDetails against the local MyUsers table in chunks of MAX_IN_CLAUSE_INTEGERS.
     */
    public List<JSONObject> getUsersBasedOnActivityFilter(UserExportContext context) throws Exception {
        List<JSONObject> resultObjList = new ArrayList<>();
        for (RegistryAccessApi.UserStatus status : new RegistryAccessApi.UserStatus[]{RegistryAccessApi.UserStatus.ACTIVE, RegistryAccessApi.UserStatus.INACTIVE}) {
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
                    // Flushes when the 200th ZUID of the current batch is added; counter and list
                    // are reset together so the next batch starts at zero.
                    if (++zuidCount == MAX_IN_CLAUSE_INTEGERS) {
                        resultObjList.addAll(getUserDetails(zuidList, context));
                        zuidCount = 0;
                        zuidList.clear();
                    }
                }
                // Leftover ZUIDs from the finished day are queried now, so each day ends with an
                // empty batch.
                if (zuidCount != 0) {
                    resultObjList.addAll(getUserDetails(zuidList, context));
                    zuidCount = 0;
                    zuidList.clear();
                }
            }
        }
        return resultObjList;
    }

    /**
     * Reads the access log of this application's customer portal and resolves each day's ZUIDs
     * into portal rows through getCustomerDetails, in batches of MAX_IN_CLAUSE_INTEGERS.
     */
    public List<JSONObject> getPortalUsersBasedOnFilterActivity(UserExportContext context) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(context.getAppId());
        Customer_Portals portalObj = app.getCustomerPortalEntity();
        // An application without a customer portal exports an empty list instead of reading any
        // registry.
        if (portalObj == null) {
            return new ArrayList<>();
        }
        // The registry is addressed as "<appLinkName>.<IAM portal id>", and this overload takes
        // the filter first with no user-status loop, unlike the account variants.
        String registryName = context.getAppLinkName() + "." + portalObj.getIamPortalId();
        RegistryAccessLog registryAccessLog = ShareSettingsUtil.getRegistryAccessLogForExport(context.getFilterByActivity(), registryName);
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
                if (++zuidCount == MAX_IN_CLAUSE_INTEGERS) {
                    resultObjList.addAll(this.getCustomerDetails(zuidList, context));
                    zuidCount = 0;
                    zuidList.clear();
                }
            }
            if (zuidCount != 0) {
                resultObjList.addAll(this.getCustomerDetails(zuidList, context));
                zuidCount = 0;
                zuidList.clear();
            }
        }
        return resultObjList;
    }

    /**
     * Looks up the given ZUIDs in the bundle organisation and maps each UserBean to Email Id,
     * First Name, Last Name and Status. putOpt drops Last Name when it is null.
     */
    public List<JSONObject> fetchAccountUsersFromBundle(List<String> zuidList, UserExportContext context) throws Exception {
        UserIntegrator userIntegrator = UserIntegrator.getInstance();
        List<UserBean> userList = new ArrayList<>();
        // A single ZUID goes through fetch and any other count through fetchMulti; the
        // activity-filter caller never passes an empty list, because it flushes only with a
        // non-zero count.
        if (zuidList.size() == 1) {
            userList.add(userIntegrator.fetch(context.getBundleServiceOrgId(), zuidList.get(0)));
        } else {
            userList.addAll(userIntegrator.fetchMulti(context.getBundleServiceOrgId(), zuidList));
        }
        List<JSONObject> resultObjList = new ArrayList<>();
        if (userList != null) {
            for (UserBean user : userList) {
                JSONObject j = new JSONObject(Integer.valueOf(7)).put("Email Id", user.getEmailId())
                        .put("First Name", user.getFirstName())
                        .putOpt("Last Name", user.getLastName())
                        .put("Status", user.getStatus());
                resultObjList.add(j);
            }
        }
        return resultObjList;
    }

    /**
     * Resolves one batch of ZUIDs against MyUsers, restricted to eligible roles and excluding the
     * "Deleted" status, and returns First Name, Last Name, Email Id and Status per matching row.
     */
    public List<JSONObject> getUserDetails(List<Long> zuids, UserExportContext context) throws Exception {
        List<JSONObject> userDetailList = new ArrayList<>();
        SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
        userQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        userQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        userQuery.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
        userQuery.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
        userQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
        // The role restriction, the deleted-status exclusion and the ZUID list are combined with
        // and(), so a ZUID whose user fails either of the other checks is absent from the result.
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), zuids.toArray(), 8));
        userQuery.setCriteria(criteria);
        DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(userQuery);
        if (usersDobj != null && !usersDobj.isEmpty()) {
            Iterator<Row> rows = usersDobj.getRows("MyUsers");
            while (rows.hasNext()) {
                Row userRow = rows.next();
                usersDobj.getRow("MyAppUsers", userRow);
                JSONObject userdetail = new JSONObject();
                userdetail.put("First Name", (String) userRow.get("FIRST_NAME"));
                userdetail.put("Last Name", (String) userRow.get("LAST_NAME"));
                userdetail.put("Email Id", (String) userRow.get("EMAIL_ID"));
                userdetail.put("Status", (String) userRow.get("STATUS"));
                userDetailList.add(userdetail);
            }
        }
        return userDetailList;
    }

    /**
     * Resolves one batch of portal ZUIDs to rows for this application. Each row holds a contact
     * value, the mobile number when present and otherwise the email, plus the profile name from
     * the app's resource.
     */
    public List<JSONObject> getCustomerDetails(List<Long> zuids, UserExportContext context) throws Exception {
        List<JSONObject> customerDetailList = new ArrayList<>();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(context.getAppId());
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(context.getAppId());
        Customer_Portals portalObj = app.getCustomerPortalEntity();
        // Without a customer portal nothing is queried and an empty list is returned.
        if (portalObj != null) {
            // Header names come from the export type, so the keys in the JSON match the columns
            // the exporter writes; index 0 holds the contact value and index 1 the profile.
            List<String> headers = context.getExportType().getHeaders(context.isBundleUserExport());
            SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
            userQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
            userQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
            userQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
            userQuery.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
            userQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
            userQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
            userQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
            Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), 6, 0);
            criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), context.getAppId(), 0));
            criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
            criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), zuids.toArray(), 8));
            userQuery.setCriteria(criteria);
            DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(userQuery);
            // usersDobj is dereferenced without a null check here, unlike getUserDetails.
            if (!usersDobj.isEmpty()) {
                Iterator<Row> rows = usersDobj.getRows("MyUsers");
                while (rows.hasNext()) {
                    Row userRow = rows.next();
                    Row myAppUserRow = usersDobj.getRow("MyAppUsers", userRow);
                    JSONObject customerdetail = new JSONObject();
                    String emailId = userRow.getString("EMAIL_ID");
                    String mobileNumber = userRow.getString("MOBILE_NUMBER");
                    // Mobile number wins over email; for example, a user with email a@x and mobile
                    // 555 exports "555", while one with no mobile exports "a@x".
                    customerdetail.put(headers.get(0), mobileNumber != null ? mobileNumber : emailId);
                    // PROFILE_ID comes from the joined MyAppUsers row of the same user and is
                    // turned into a name through the application's ZCAppResource.
                    String profileName = resource.getProfileEntity((Long) myAppUserRow.get("PROFILE_ID")).getName();
                    customerdetail.put(headers.get(1), profileName);
                    customerDetailList.add(customerdetail);
                }
            }
        }
        return customerDetailList;
    }

    /**
     * Pages through every user in the bundle organisation, 100 per page from page 1, applying the
     * active/inactive status filter and the pending-user filter derived from NEVER_ACCESSED.
     */
    public List<JSONObject> fetchAccountUsersFromBundle(UserExportContext context) throws Exception {
        AllUserQuery allUserQuery = new AllUserQuery();
        String userStatus = context.getUserStatus();
        // Only the exact lower-case values "active" and "inactive" set a status filter; any other
        // non-null value lists users of every status.
        if (userStatus != null) {
            switch (userStatus) {
                case "active":
                    allUserQuery.setFilterStatusActive();
                    break;
                case "inactive":
                    allUserQuery.setFilterStatusInActive();
                    break;
            }
        }
        // "Never_Accessed" never reaches the activity-log path, so it is applied here as a
        // pending-user filter on the directory query.
        if (context.getFilterByActivity() != null && context.getFilterByActivity().equals(NEVER_ACCESSED)) {
            allUserQuery.setFilterUserTypePending();
        }
        AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
        List<JSONObject> resultObjList = new ArrayList<>();
        int page = 1;
        // Page size is fixed before the loop and only the page number changes, so page N requests
        // users (N-1)*100+1 through N*100.
        allUserQuery.setPerPage("100");
        do {
            allUserQuery.setPage(String.valueOf(page));
            List<UserBean> userList = allUserIntegrator.fetchAll(context.getBundleServiceOrgId().toString(), allUserQuery);
            if (userList != null) {
                for (UserBean user : userList) {
                    JSONObject j = new JSONObject(Integer.valueOf(7)).put("Email Id", user.getEmailId())
                            .put("First Name", user.getFirstName())
                            .putOpt("Last Name", user.getLastName())
                            .put("Status", user.getStatus());
                    resultObjList.add(j);
                }
            }
            page++;
            LOGGER.log(Level.SEVERE, "GetExportData Debug hasMore {0}", allUserIntegrator.getHasMore());
        } while (allUserIntegrator.getHasMore());
        return resultObjList;
    }

    /**
     * Builds the app-user export for bundle accounts. It loads this application's users with their
     * profile and role, sorts them by processRow into invited and confirmed maps, and merges in
     * environment developers. It then emits invited entries as-is and confirmed entries enriched
     * from the bundle.
     */
    public List<JSONObject> getAppUsersFromBundle(UserExportContext context) throws Exception {
        List<JSONObject> resultObjList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "ROLE_ID"));
        Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
        selectQuery.addJoin(myAppUsersJoin);
        Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), context.getAppId(), 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), Integer.valueOf(0), 4));
        selectQuery.setCriteria(criteria);
        // At most 100000 rows are read, so users beyond that range are not exported.
        selectQuery.setRange(new Range(0, 100000));
        DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(selectQuery);
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(context.getAppId()).getResource();
        Map<String, JSONObject> invitedUserList = new HashMap<>();
        Map<String, JSONObject> confirmedUserList = new HashMap<>();
        // Each MyUsers row has its MyAppUsers row joined for this application, which processRow
        // reads for PROFILE_ID and ROLE_ID.
        if (!usersDobj.isEmpty()) {
            Iterator<Row> rows = usersDobj.getRows("MyUsers");
            while (rows.hasNext()) {
                Row userRow = rows.next();
                processRow(userRow, usersDobj, resource, invitedUserList, confirmedUserList);
            }
        }
        // The environment merge must run after processRow has filled both maps, because it looks
        // up existing entries by the same keys to append ",Developer" rather than adding
        // duplicates.
        boolean isEnvironmentEnabledApp = EnvironmentUtil.isEnvironmentEnabledForApp(context.getAppId());
        if (isEnvironmentEnabledApp) {
            fetchUsersForEnvironmentEnabledApps(context, invitedUserList, confirmedUserList);
        }
        // Invited users appear first in the result, followed by confirmed users in the order
        // returned by the bundle lookups.
        resultObjList.addAll(processInvitedUserList(invitedUserList, context));
        resultObjList.addAll(processConfirmedUserList(confirmedUserList, context, false));
        return resultObjList;
    }

    /**
     * Adds developer access from environment apps to the two maps. It finds eligible, non-deleted
     * users who have a MyAppUsers link to any environment app, or an Edit_Mode_User link to this
     * app or any of its environment apps, grouping by USER_ID so each user is handled once.
     */
    private void fetchUsersForEnvironmentEnabledApps(UserExportContext context, Map<String, JSONObject> invitedUserList, Map<String, JSONObject> confirmedUserList) throws Exception {
        List<Long> envAppIds = new ArrayList<>();
        List<Long> appIds = new ArrayList<>();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(context.getAppId());
        // appIds covers the main app plus its environments and is used for the edit-mode link,
        // while envAppIds covers only the environments and is used for the app-user link.
        appIds.add(context.getAppId());
        envAppIds.addAll(appEnvMeta.getEnvironmentAppIds());
        appIds.addAll(envAppIds);
        List<Row> userRows = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
        Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
        Join editModeUserJoin = new Join("MyUsers", "Edit_Mode_User", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
        selectQuery.addJoin(myAppUsersJoin);
        selectQuery.addJoin(editModeUserJoin);
        // The app-user and edit-mode conditions are joined by or() first, and every later and()
        // applies on top of that combined condition.
        Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), envAppIds.toArray(), 8);
        criteria = criteria.or(ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"), appIds.toArray(), 8));
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), Integer.valueOf(0), 4));
        selectQuery.setCriteria(criteria);
        selectQuery.setRange(new Range(0, 100000));
        // Grouping on USER_ID collapses the several matching link rows a user can have across
        // environments into one MyUsers row.
        List<Column> groupByColumns = new ArrayList<>();
        groupByColumns.add(Column.getColumn("MyUsers", "USER_ID"));
        GroupByClause groupByClause = new GroupByClause(groupByColumns);
        selectQuery.setGroupByClause(groupByClause);
        DataObject usersDobj = AppCreatorUtil.getReadPersistence().get(selectQuery);
        if (!usersDobj.isEmpty()) {
            Iterator<Row> rows = usersDobj.getRows("MyUsers");
            while (rows.hasNext()) {
                Row userRow = rows.next();
                String confirmationStatus = (String) userRow.get("CONFIRMATION_STATUS");
                String emailId = (String) userRow.get("EMAIL_ID");
                Long zuid = (Long) userRow.get("ZUID");
                String firstName = (String) userRow.get("FIRST_NAME");
                String lastName = (String) userRow.get("LAST_NAME");
                JSONObject userPermissionDetails = null;
                // ACCEPTED users are matched by ZUID string and INVITED users by email, the same
                // keys processRow used when filling the maps.
                if (confirmationStatus.equals("ACCEPTED") && confirmedUserList.containsKey(String.valueOf(zuid))) {
                    userPermissionDetails = confirmedUserList.get(String.valueOf(zuid));
                } else if (confirmationStatus.equals("INVITED") && invitedUserList.containsKey(emailId)) {
                    userPermissionDetails = invitedUserList.get(emailId);
                }
                if (userPermissionDetails != null) {
                    String permission = userPermissionDetails.getString("Permission");
                    // Account-level admin labels are left unchanged; any other existing permission
                    // gains a developer suffix, for example "Editor" becomes "Editor,Developer".
                    if (!permission.equals("Administrator - Account") && !permission.equals("Super Admin - Account")) {
                        userPermissionDetails.put("Permission", permission + ",Developer");
                    }
                } else {
                    // A user found only through environment access gets a new entry with
                    // Permission "Developer" and no Role, so createUserJSONObjectForConfirmedUser
                    // later writes Role as an empty string.
                    JSONObject userdetail = new JSONObject();
                    userdetail.put("Permission", "Developer");
                    userdetail.put("First Name", firstName);
                    userdetail.put("Last Name", lastName);
                    userdetail.put("Email Id", emailId);
                    // New INVITED users join the invited map under their email; every other
                    // confirmation status goes to the confirmed map under the ZUID string.
                    if (confirmationStatus.equals("INVITED")) {
                        invitedUserList.put(emailId, userdetail);
                    } else {
                        confirmedUserList.put(String.valueOf(zuid), userdetail);
                    }
                }
            }
        }
    }

    /**
     * Turns one joined MyUsers/MyAppUsers row into a permission entry with names, email,
     * Permission and sometimes Role, and files it under the invited or confirmed map. A later row
     * with the same key replaces the earlier entry.
     */
    private void processRow(Row userRow, DataObject usersDobj, ZCAppResource resource, Map<String, JSONObject> invitedUserList, Map<String, JSONObject> confirmedUserList) throws Exception {
        List<Row> userRows = new ArrayList<>();
        Row myAppUserRow = usersDobj.getRow("MyAppUsers", userRow);
        JSONObject userdetail = new JSONObject();
        String emailId = (String) userRow.get("EMAIL_ID");
        Long zuid = (Long) userRow.get("ZUID");
        Long userId = (Long) userRow.get("USER_ID");
        String confirmationStatus = (String) userRow.get("CONFIRMATION_STATUS");
        int userRole = (Integer) userRow.get("ROLE");
        String firstName = (String) userRow.get("FIRST_NAME");
        String lastName = (String) userRow.get("LAST_NAME");
        String profileName = resource.getProfileEntity((Long) myAppUserRow.get("PROFILE_ID")).getName();
        userdetail.put("First Name", firstName);
        userdetail.put("Last Name", lastName);
        userdetail.put("Email Id", emailId);
        // The Permission label is chosen from the profile and account role. A non-Administrator
        // profile keeps its own name, an Administrator with ROLE 1 becomes "Super Admin -
        // Account", and any other Administrator becomes "Administrator - Account".
        if (!profileName.equals("Administrator")) {
            userdetail.put("Permission", profileName);
        } else if ((profileName.equals("Administrator")) && (userRole == 1)) {
            userdetail.put("Permission", "Super Admin - Account");
        } else {
            userdetail.put("Permission", "Administrator - Account");
        }
        // Role is looked up from ROLE_ID only for profiles other than Developer and Administrator,
        // so those two never carry a Role key.
        if (!profileName.equals("Developer") && !profileName.equals("Administrator")) {
            String roleName = resource.getRoleName((Long) myAppUserRow.get("ROLE_ID"));
            userdetail.put("Role", roleName);
        }
        // Only "INVITED" goes to the invited map, keyed by email; any other confirmation status is
        // treated as confirmed and keyed by String.valueOf(zuid).
        if (!confirmationStatus.equals("INVITED")) {
            confirmedUserList.put(String.valueOf(zuid), userdetail);
        } else {
            invitedUserList.put(emailId, userdetail);
        }
    }

    /**
     * Sends the map's ZUID keys to the bundle in chunks of BUNDLE_USER_FETCH_LIMIT and joins each
     * returned directory user with its permission entry from the map; 120 keys give chunks of 50,
     * 50 and 20.
     */
    private List<JSONObject> processConfirmedUserList(Map<String, JSONObject> userListMap, UserExportContext context, Boolean isInvited) throws Exception {
        List<JSONObject> resultObjList = new ArrayList<>();
        int counter = 0;
        List<String> userIdentifierList = new ArrayList<>();
        for (Map.Entry<String, JSONObject> userEntry : userListMap.entrySet()) {
            counter++;
            userIdentifierList.add(userEntry.getKey());
            // On the 50th key a full chunk is resolved and the counter and list reset, so at most
            // 50 ZUIDs go into one bundle call.
            if (counter == BUNDLE_USER_FETCH_LIMIT) {
                resultObjList.addAll(fetchUsersFromBundle(null, userIdentifierList, userListMap, context, isInvited));
                counter = 0;
                userIdentifierList.clear();
            }
        }
        // Whatever keys remain after the loop are resolved in one last call, which runs even when
        // the remainder is empty.
        resultObjList.addAll(fetchUsersFromBundle(null, userIdentifierList, userListMap, context, isInvited));
        return resultObjList;
    }

    /**
     * Invited users are emitted straight from the map with the details processRow or the
     * environment merge stored, without a bundle lookup, so they carry no Status key.
     */
    private List<JSONObject> processInvitedUserList(Map<String, JSONObject> userListMap, UserExportContext context) {
        List<JSONObject> resultObjList = new ArrayList<>();
        for (Map.Entry<String, JSONObject> userMap : userListMap.entrySet()) {
            resultObjList.add(userMap.getValue());
        }
        return resultObjList;
    }

    /**
     * Fetches the given ZUIDs from the bundle organisation and builds each export row from the
     * directory's email, name and status plus the Permission and Role held in userMap. The
     * emailIds and isInvited parameters are not read here.
     */
    public List<JSONObject> fetchUsersFromBundle(List<String> emailIds, List<String> zuids, Map<String, JSONObject> userMap, UserExportContext context, boolean isInvited) throws Exception {
        List<JSONObject> resultObjList = new ArrayList<>();
        String bundleServiceOrgId = context.getBundleServiceOrgId();
        UserIntegrator userIntegrator = UserIntegrator.getInstance();
        // One ZUID uses fetch and any other count uses fetchMulti; the permission entry is found
        // with the directory user's ZUID, matching the ZUID-string keys of the confirmed map.
        if (zuids.size() == 1) {
            UserBean user = userIntegrator.fetch(bundleServiceOrgId, zuids.get(0));
            resultObjList.add(createUserJSONObjectForConfirmedUser(user.getEmailId(), user.getFirstName(), user.getLastName(), userMap.get(user.getZuid()), user.getStatus()));
        } else {
            List<UserBean> usersList = userIntegrator.fetchMulti(bundleServiceOrgId, zuids);
            for (UserBean user : usersList) {
                resultObjList.add(createUserJSONObjectForConfirmedUser(user.getEmailId(), user.getFirstName(), user.getLastName(), userMap.get(user.getZuid()), user.getStatus()));
            }
        }
        return resultObjList;
    }

    /**
     * Merges directory fields with the stored permission entry. putOpt drops a null last name, and
     * optString turns a missing Role into an empty string, so every row has a Role key.
     */
    private JSONObject createUserJSONObjectForConfirmedUser(String emailId, String firstName, String lastName, JSONObject userMapJSONObject, String status) {
        return new JSONObject().put("Email Id", emailId)
                .put("First Name", firstName)
                .putOpt("Last Name", lastName)
                .put("Permission", userMapJSONObject.get("Permission"))
                .put("Role", userMapJSONObject.optString("Role"))
                .put("Status", status);
    }

    /**
     * Reads this application's users locally with their profile and role names, applying the
     * optional status, profile and role filters from the context. It turns each row into Email Id,
     * Permission, optional Role and Status.
     */
    public List<JSONObject> getAppUsersFromCreator(UserExportContext context) throws Exception {
        List<JSONObject> userDetails = new ArrayList<>();
        SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
        userQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
        userQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
        userQuery.addJoin(new Join("MyAppUsers", "Roles", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 1));
        userQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        userQuery.addSelectColumn(new Column("MyAppUsers", "STATUS"));
        userQuery.addSelectColumn(new Column("Profiles", "NAME"));
        userQuery.addSelectColumn(new Column("Roles", "NAME"));
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), context.getAppId(), 0));
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
        // Each optional filter is added only when the context value is non-null, so with all three
        // null every eligible user of the app is listed.
        if (context.getStatus() != null) {
            criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), context.getStatus(), 0));
        }
        if (context.getProfileId() != null) {
            criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), context.getProfileId(), 0));
        }
        if (context.getRoleId() != null) {
            criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "ROLE_ID"), context.getRoleId(), 0));
        }
        userQuery.setCriteria(criteria);
        userQuery.setRange(new Range(0, 100000));
        // Values are read by position in the order the select columns were added: 1 email, 2
        // app-user status, 3 profile name, 4 role name. Reordering the addSelectColumn calls
        // changes which key gets which value.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(userQuery)) {
            while (zcDataSet.next()) {
                JSONObject userdetail = new JSONObject();
                String emailId = (String) zcDataSet.getValue(1);
                String status = (String) zcDataSet.getValue(2);
                String profileName = (String) zcDataSet.getValue(3);
                String roleName = (String) zcDataSet.getValue(4);
                userdetail.put("Email Id", emailId);
                // In this local export the Administrator profile is labelled "App Admin", unlike
                // the account-level labels processRow uses on the bundle path.
                if (profileName.equals("Administrator")) {
                    userdetail.put("Permission", "App Admin");
                } else {
                    userdetail.put("Permission", profileName);
                }
                // Role is written only for profiles other than Developer and Administrator and
                // only when the Roles join produced a name.
                if (!profileName.equals("Developer") && !profileName.equals("Administrator") && roleName != null) {
                    userdetail.put("Role", roleName);
                }
                userdetail.put("Status", status);
                userDetails.add(userdetail);
            }
        }
        return userDetails;
    }

    /**
     * Lists this application's portal users locally, optionally filtered by profile and customer
     * status. Each row holds the contact value (mobile, otherwise email) and the profile name
     * under the export type's headers.
     */
    public List<JSONObject> getPortalUsersDetails(UserExportContext context) throws Exception {
        List<JSONObject> customerDetails = new ArrayList<>();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(context.getAppId());
        Customer_Portals portalObj = app.getCustomerPortalEntity();
        if (portalObj != null) {
            // Customer status becomes a different column test: APPROVED means STATUS "Active",
            // PENDING means STATUS "InActive", and UNCONFIRMED means CONFIRMATION_STATUS
            // "INVITED"; null applies no status filter.
            UserExportContext.CustomerStatus status = context.getCustomerStatus();
            List<String> headers = context.getExportType().getHeaders(context.isBundleUserExport());
            SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
            userQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
            userQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            userQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
            userQuery.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
            userQuery.addSelectColumn(new Column("Profiles", "NAME"));
            Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), 6, 0);
            criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), context.getAppId(), 0));
            criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
            if (context.getProfileId() != null) {
                criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), context.getProfileId(), 0));
            }
            if (status != null) {
                switch (status) {
                    case APPROVED:
                        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
                        break;
                    case PENDING:
                        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "InActive", 0));
                        break;
                    case UNCONFIRMED:
                        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0));
                        break;
                }
            }
            userQuery.setCriteria(criteria);
            userQuery.setRange(new Range(0, 400000));
            // Positions follow the select order: 1 email, 2 mobile number, 3 profile name.
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(userQuery)) {
                while (zcDataSet.next()) {
                    JSONObject customerdetail = new JSONObject();
                    String emailId = (String) zcDataSet.getValue(1);
                    String mobileNumber = (String) zcDataSet.getValue(2);
                    String profileName = (String) zcDataSet.getValue(3);
                    // As in getCustomerDetails, a present mobile number is exported instead of the
                    // email under the first header.
                    customerdetail.put(headers.get(0), mobileNumber != null ? mobileNumber : emailId);
                    customerdetail.put(headers.get(1), profileName);
                    customerDetails.add(customerdetail);
                }
            }
        }
        return customerDetails;
    }

    /**
     * Lists account users locally with their names, email and status. It applies the optional
     * status filter, the Never_Accessed filter and a role filter chosen from the context's user
     * role.
     */
    public List<JSONObject> getAccountUsersFromCreator(UserExportContext context) throws Exception {
        List<JSONObject> userDetailList = new ArrayList<>();
        SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
        userQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        userQuery.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
        userQuery.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
        userQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), 0, 4);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
        // The status filter is skipped both for null and for "All" in any letter case; any other
        // value must equal STATUS exactly.
        if (context.getUserStatus() != null && !context.getUserStatus().equalsIgnoreCase("All")) {
            criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), context.getUserStatus(), 0));
        }
        // The literal here equals NEVER_ACCESSED, so Never_Accessed exports only users whose
        // confirmation status is INVITED.
        if (context.getFilterByActivity() != null && context.getFilterByActivity().equals("Never_Accessed")) {
            criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0));
        }
        // The role name picks the ROLE criterion. "SuperAdmin" matches 1, "Developer" matches 1 or
        // 3, "User" matches 4, and any other value, or null, falls back to the eligible-role set.
        String role = context.getUserRole();
        if (role != null) {
            switch (role) {
                case "SuperAdmin":
                    criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(1), 0));
                    break;
                case "Developer":
                    criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), new String[]{"1", "3"}, 8));
                    break;
                case "User":
                    criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(4), 0));
                    break;
                default:
                    criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
                    break;
            }
        } else {
            criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
        }
        userQuery.setCriteria(criteria);
        userQuery.setRange(new Range(0, 100000));
        // Columns come back in select order: 1 email, 2 first name, 3 last name, 4 status.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(userQuery)) {
            while (zcDataSet.next()) {
                JSONObject userdetail = new JSONObject();
                userdetail.put("First Name", (String) zcDataSet.getValue(2));
                userdetail.put("Last Name", (String) zcDataSet.getValue(3));
                userdetail.put("Email Id", (String) zcDataSet.getValue(1));
                userdetail.put("Status", (String) zcDataSet.getValue(4));
                userDetailList.add(userdetail);
            }
        }
        return userDetailList;
    }

    /**
     * Returning false tells Commons Chain that this filter did not handle any exception raised
     * further down the chain.
     */
    @Override
    public boolean postprocess(Context context, Exception excptn) {
        return false;
    }

}
