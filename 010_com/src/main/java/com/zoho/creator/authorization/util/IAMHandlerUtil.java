/*
 * Handles user-account changes across workspace scopes: renaming a user's email in every workspace
 * they belong to, removing or soft-deleting a user's MyUsers rows along with the rows keyed to
 * their USER_ID, handing their owned apps to the scope's super admin user, and setting
 * access-status flags on Spaceids rows. Each scope's own tables go through
 * AppCreatorUtil.getPersistence(scopeId), while Spaceids and GApps_Domain are written through the
 * public write persistence. deleteUserFromAdmin drives the deletion path: for each workspace it
 * either soft-deletes through deleteUserDependencies, which then calls
 * transferAppOwnershipToSuperAdmin and deleteUserIdDependentTables, or deletes the MyUsers rows
 * outright. Several paths end with SpaceUtil.clearCache so cached workspace data is reread after
 * the change.
 */
package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class IAMHandlerUtil {

    private static final Logger LOGGER = Logger.getLogger(IAMHandlerUtil.class.getName());

    /**
     * Removes from one scope the MyUsers rows that match this email, have a role in
     * NON_ADMIN_USER_ROLES and still carry ZUID 0. The apps owned by the first matching row are
     * handed to the super admin first. Any failure is logged and swallowed, so callers get no
     * signal.
     */
    public static void updateUserIdInReferenceTable(String loginUserEmail, String scopeId){
        try{

            Persistence pers = AppCreatorUtil.getPersistence(scopeId);

            Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), loginUserEmail, QueryConstants.EQUAL);
            criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.NON_ADMIN_USER_ROLES, QueryConstants.IN));
            DataObject dobj = pers.get("MyUsers", criteria.and(new Criteria(new Column("MyUsers", "ZUID"), 0, QueryConstants.EQUAL)));
            Row userRow = dobj.getRow("MyUsers");
            
            if(userRow != null){
                Long userId = (Long) userRow.get("USER_ID");
                // The ownership transfer must come before the delete, so that Application_Owner
                // and MyAppUsers rows are repointed while the user's USER_ID can still be read.
                transferAppOwnershipToSuperAdmin(scopeId, userId);
                // The ZUID = 0 clause is added again so the delete uses the same three conditions
                // as the lookup above.
                pers.delete(criteria.and(new Criteria(new Column("MyUsers", "ZUID"), 0, QueryConstants.EQUAL)));
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE,"Error while correcting myusers ",e);
        }
    }
	/**
	 * Convenience overload: restricts the update to MyUsers rows whose EMAIL_ID is still
	 * oldEmailId, and passes zuid on as text.
	 */
	public static void updateOwnerUserList(String emailId,Long zuid,String oldEmailId,HttpServletRequest request) {

        Criteria oldEmailCri = new Criteria(new Column("MyUsers", "EMAIL_ID"), oldEmailId, QueryConstants.EQUAL);
        updateOwnerUserList(emailId, String.valueOf(zuid), oldEmailCri, request);
        
    }
	/**
	 * Writes the new email into the user's MyUsers rows in every workspace consolidated for the
	 * zuid, then updates the admin email in that scope's customer portal. A null oldEmailCri
	 * matches every row with the zuid. The single try wraps the whole loop, so an exception in one
	 * scope skips all the scopes after it.
	 */
	public static void updateOwnerUserList(String emailId,String zuid,Criteria oldEmailCri,HttpServletRequest request) {
		try {
            SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
            // A non-numeric zuid throws NumberFormatException here, which the catch below logs, so
            // nothing is updated.
            Set<Long> spaceIds = sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(Long.parseLong(zuid));
			// One UpdateQuery object is reused for every scope; its criteria and columns are set
			// again before each update, so no values carry over between scopes.
			UpdateQuery usrQry = new UpdateQueryImpl("MyUsers");
            PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
			for(Long zid:spaceIds) {
                Long creatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(zid);
                // Skips scopes with no creator user id or whose ZIDDetails say the workspace is
                // not created. The null test comes first, so getZIDDetailsByCreatorUserId is never
                // called with null.
                if ((Objects.isNull(creatorUserId) || !publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(creatorUserId).getIsWorkspaceCreated())) {
                    LOGGER.log(Level.SEVERE, "Zuid - {0,e} ::Space is not reserved for service org id - {1,e}", new Object[] { zuid, zid });
                    continue;
                }
                LOGGER.log(Level.SEVERE, "EMAIL_CHANGE IN USER_OF SCOPE!! SCOPE_ID :: {0},EMAIL-ID :: {1,e}", new Object[] { zid, emailId });
				Persistence adminPers = AppCreatorUtil.getPersistence(""+zid);
				Criteria criteria = new Criteria(new Column("MyUsers", "ZUID"),Long.valueOf(zuid), QueryConstants.EQUAL);
                if (oldEmailCri != null) {
                    criteria = criteria.and(oldEmailCri);
                }
				DataObject dob = adminPers.get("MyUsers", criteria);
				// The update is issued only when a matching row exists, but the client-portal call
				// below runs for every scope that passed the check above.
				if(Objects.nonNull(dob) && !dob.isEmpty()) {
					usrQry.setCriteria(criteria);
					usrQry.setUpdateColumn("EMAIL_ID", emailId);
					usrQry.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
					adminPers.update(usrQry);
				}
				ClientPortalUtil.updateAdminEmailIdInCustomerPortal(emailId,request,String.valueOf(zid),Long.valueOf(zuid));
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
    }

    /**
     * Removes a user from every workspace consolidated for the zuid. For each workspace that is
     * not a closed account, it first handles the service-client case, then either soft-deletes the
     * user (org scopes) or deletes the MyUsers rows, and finally flags the space's Spaceids row
     * when the user holds a ROLE "1" row there. Caches for both ids are cleared for every
     * workspace, closed ones included. A single exception stops the loop and is logged.
     */
    public static void deleteUserFromAdmin(Long zuid) {
        try {
            PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
            SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
            // SCOPE_IDS For Each Member
            for (Long spaceID : sharedWorkSpacesFnBean.getAllWorkspacesConsolidatedForUser(zuid)) {
                if (!ShareUtil.isClosedAccount(spaceID.toString())) {

                    ZCUsers zcUser = publicMeta.getZCUsersBySpaceId(Long.valueOf(spaceID.toString()));
                    // A scope with no ZCUsers record is treated as non-org and takes the
                    // hard-delete branch below.
                    Boolean isOrg = zcUser != null ? zcUser.getIsOrg() : false;

                    Persistence adminPers = AppCreatorUtil.getPersistence(spaceID.toString());
                    // Client account of a service created by a developer scope
                    if (zcUser != null && zcUser.isWorkspaceCreated() && zcUser.isServiceCreatorClientAccount()) {
                        Long creatorUserId = publicMeta.getCreatorUserIdByZid(spaceID);
                        ZIDDetails clientAdminZIDDetails = publicMeta.getZIDDetailsByCreatorUserId(creatorUserId);
                        int spaceType = clientAdminZIDDetails.getType();
                        // Only these three space types take the service-client path; other types
                        // fall through to the org or non-org handling, which also runs after this
                        // branch.
                        if (spaceType == 12 || spaceType == 15 || spaceType == 16) {
                            String serverName = PlatformUtil.getServernameBySpaceType(spaceType);
                            ZIDDetails zidDetails = publicMeta.getZIDDetailsByCustomDomain(serverName);
                            String developerScope = String.valueOf(zidDetails.getZid());
                            // subdomain is the text before the first dot, so a server name of
                            // "abc.example.com" gives "abc". A name with no dot makes indexOf
                            // return -1 and substring throw, which ends the whole loop through the
                            // outer catch.
                            String subdomain = serverName.substring(0, serverName.indexOf("."));
                            Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(developerScope, subdomain);
                            ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerScope);
                            ZCService zcservice = devZCBean.getService(devAppId);
                            LOGGER.log(Level.SEVERE,
                                       "[ZCP][INFO]  DELETEUSER_FROM :: USER_ZUID -- {0}, SPACE_ID -- {1}, DEV_ID -- {2}, SERVER_NAME -- {3} ",
                                       new Object[] { zuid, spaceID, developerScope, serverName });
                            Persistence clientPers = AppCreatorUtil.getReadPersistence(spaceID.toString());

                            SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers"));
                            myUsersQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
                            myUsersQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
                            // Reads the ROLE "1" rows from the client scope's read persistence;
                            // only the first row's ZUID is compared with the user below.
                            Criteria myUsersCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), "1", QueryConstants.EQUAL);
                            myUsersQuery.setCriteria(myUsersCri);

                            DataObject myUsersDobj = clientPers.get(myUsersQuery);
                            Row row = myUsersDobj.getRow("MyUsers");

                            String applinkName = devZCBean.getApplicationLinkName(devAppId);

                            // When the user being removed is that row's ZUID, the whole platform
                            // client for this scope is deleted and both caches are cleared,
                            // instead of removing a single user.
                            if (zuid.equals(row.get("ZUID"))) {
                                //ZUID is Portal Admin ZUID. Delete User Method will fail!!
                                ServiceCreatorUtils.deletePlatformClient(developerScope, applinkName, spaceID.toString());
                                SpaceUtil.clearCache(zuid);
                                SpaceUtil.clearCache(spaceID);
                            } else {
                                ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScope);
                                ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
                                String scopeName = zcserviceClients.getAccountEntityByScopeZaid(spaceID).getLinkName();
                                ZohoCreatorBean clientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceID.toString());
                                DataObject myUserObj = adminPers.get("MyUsers", ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL));
                                // The Variables context pairs the developer scope and application
                                // link name with the client scope's link name and id. It is set on
                                // AuthUtil.variables before removeUser runs, so removeUser works
                                // against that service and client scope.
                                Variables variable = new Variables(Long.valueOf(Long.parseLong(developerScope)), applinkName, null);
                                variable.setScope(scopeName, spaceID);
                                AuthUtil.variables.set(variable);
                                // Only the first MyUsers row's EMAIL_ID is passed to removeUser,
                                // even if the zuid matches several rows.
                                if (!myUserObj.isEmpty()) {
                                    Iterator<Row> myUserItr = myUserObj.getRows("MyUsers");
                                    if (myUserItr.hasNext()) {
                                        Row userRow = myUserObj.getRow("MyUsers");
                                        clientBean.removeUser(applinkName, (String) userRow.get("EMAIL_ID"));
                                    }
                                }

                            }

                        }

                    }
                    if (isOrg) {

                        DataObject myUserObj = adminPers.get("MyUsers", new Criteria(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL));

                        if (!myUserObj.isEmpty()) {
                            Iterator<Row> myUserItr = myUserObj.getRows("MyUsers");
                            if (myUserItr.hasNext()) {
                                Row userRow = myUserObj.getRow("MyUsers");
                                // Org scopes keep the row and soft-delete it; isZohoOne is false,
                                // so the stored email gets the _del suffix.
                                deleteUserDependencies((Long) userRow.get("USER_ID"), spaceID.toString(), false);
                            }
                        }
                    } else {
                        LOGGER.log(Level.SEVERE,
                                   "DELETEUSER_FROM_ADMIN - MYUSERS_USER_DELETE_PERSONALUSER :: USER_ZUID -- {0}, SPACE_ID -- {1}",
                                   new Object[] { zuid, spaceID });
                        // Non-org scopes delete every MyUsers row with this ZUID outright. The
                        // dependent tables that deleteUserDependencies clears are not touched on
                        // this path.
                        adminPers.delete(new Criteria(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL));
                        if (SpaceUtil.isServiceOrgExists(spaceID)) {
                            SpaceUtil.addOrUpdateServiceOrgMember(spaceID, zuid, 0,
                                                                  "Deleted");
                        }
                    }

                    // Rows for this ZUID with ROLE "1" are read after the branch above. In org
                    // scopes the soft-deleted row keeps its ROLE, so it can still match here.
                    Criteria superAdminCri = new Criteria(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL)
                                                                  .and(new Criteria(new Column("MyUsers", "ROLE"), "1", QueryConstants.EQUAL));
                    DataObject adminDobj = adminPers.get("MyUsers", superAdminCri);
                    if (!adminDobj.isEmpty()) {
                        Long spaceIdCreatorUserId = publicMeta.getCreatorUserIdByZid(spaceID);
                        ZIDDetails zidDetailsForSpace = publicMeta.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
                        // Spaces whose type is 1 are left alone. For any other type, the Spaceids
                        // row owned by the space's creator user is flagged as marked for deletion
                        // with the IAM_DELETED access status. The logged flag is the value from
                        // before this update.
                        if (zidDetailsForSpace != null && !zidDetailsForSpace.getType().equals(1)) {
                            LOGGER.log(Level.SEVERE,
                                       "DELETE_USERS - HIDDEN_ACCOUNT :: getIsMarkedForDeleted - {0}, spaceIdCreatorUserId - {1}",
                                       new Object[] { zidDetailsForSpace.getIsMarkedForDeleted(),
                                                      spaceIdCreatorUserId });
                            UpdateQuery query = new UpdateQueryImpl("Spaceids");
                            Criteria cr = new Criteria(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, QueryConstants.EQUAL);
                            query.setCriteria(cr);
                            query.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.TRUE);
                            query.setUpdateColumn("ACCESS_STATUS", SpaceUtil.IAM_DELETED);
                            query.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
                            PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(query);

                        }
                    }

                }
                // This runs outside the closed-account check, so caches are cleared even for
                // workspaces that were skipped.
                SpaceUtil.clearCache(zuid);
                SpaceUtil.clearCache(spaceID);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "DELETEUSER_FROM_ADMIN_EXCEPTION :: ", e);
        }
    }

    /**
     * When the scope's GApps_Domain details name this scope as their ZUID, this points the scope's
     * GApps_Domain row at the new email's domain. The scope's cache is cleared whether or not the
     * row changed. Exceptions propagate to the caller.
     */
    public static void updateEmailInGAppsDomainTable(String scopeId, String emailId) throws Exception{ 
        PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
        Long creatorUserId = pMmbi.getCreatorUserIdByZid(Long.valueOf(scopeId));
        String emailDomain = AuthUtil.getDomainName(emailId);
        HashMap domainMap = GAppsIntegrationUtil.getGAppsDomainDetails(Long.valueOf(scopeId));
        // The match compares the map's ZUID text with scopeId as strings; an empty map means the
        // scope has no GApps_Domain entry and nothing is written.
        boolean isGAppsUser = !domainMap.isEmpty() && domainMap.get("ZUID") != null && scopeId.equals((String)domainMap.get("ZUID"));
        if(isGAppsUser){
            Long spaceId = pMmbi.getSpaceIdByGDomain(emailDomain);
            // A non-null result means some space already uses this domain; the row then keeps its
            // old domain.
            if (spaceId == null) {
                UpdateQuery gAppsQuery = new UpdateQueryImpl("GApps_Domain");
                gAppsQuery.setCriteria(new Criteria(new Column("GApps_Domain", "SPACE_ID_CREATOR_USER_ID"), creatorUserId, QueryConstants.EQUAL));
                gAppsQuery.setUpdateColumn("DOMAIN_NAME", emailDomain);
                PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(gAppsQuery);
            }
        }
        SpaceUtil.clearCache(Long.valueOf(scopeId));
    }

    /**
     * Hands every app the user owns in this scope to the scope's super admin user. The super admin
     * id is looked up inside the scope through MangoBean. Owner rows and membership rows are
     * updated in memory, written in two updates, and then the user's leftover membership rows are
     * deleted. If the user owns no apps, nothing is written.
     */
    public static void transferAppOwnershipToSuperAdmin(String scopeId, Long userId) throws Exception{
        Long superAdminUserId = MangoBean.newBiter(scopeId).bite((LuckyLambdas.rethrow(ZCAccountUsers.getInstance()::getSuperAdminUserId)));

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        // The join matches on USER_ID only, so the result holds every MyAppUsers row of the
        // leaving user, for any app. The left join keeps owned apps for which the user has no
        // membership row.
        Join join = new Join("Application_Owner", "MyAppUsers",
                new String[] { "USER_ID" }, new String[] { "USER_ID" },
                Join.LEFT_JOIN);
        selectQuery.addJoin(join);

        Criteria appOwnerCrit = ZCCriteria.get(new Column("Application_Owner", "USER_ID"), userId, QueryConstants.EQUAL);
        selectQuery.setCriteria(appOwnerCrit);

        Row superAdminRow;
        Row appUserRow2;
        Persistence pers = AppCreatorUtil.getPersistence(scopeId);

        DataObject appOwnerDob = pers.get(selectQuery);
        List<Long> delMyAppUseEntries;
        DataObject appUserDobj = new WritableDataObject();

        delMyAppUseEntries = new ArrayList<>();

        if (!appOwnerDob.isEmpty()) {
            Iterator<Row> appOwnerIter = appOwnerDob.getRows("Application_Owner");
            while (appOwnerIter.hasNext()) {
                Row appOwnerRow = appOwnerIter.next();
                Long appId = (Long) appOwnerRow.get("APPLICATION_ID");

                appOwnerRow.set("USER_ID", superAdminUserId);
                appOwnerDob.updateRow(appOwnerRow);

                // The super admin's membership for this app is read fresh from the scope, because
                // the joined result only carries the leaving user's rows.
                superAdminRow = pers.get("MyAppUsers",
                        ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), superAdminUserId, QueryConstants.EQUAL)
                                .and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, QueryConstants.EQUAL)))
                        .getRow("MyAppUsers");

                // Filters the joined rows by APPLICATION_ID to pick the leaving user's membership
                // for this app. The value is null when the user owns the app without being a
                // member of it.
                appUserRow2 = appOwnerDob.getRow("MyAppUsers", ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, QueryConstants.EQUAL));

                if (appUserRow2 != null) {
                    // For example, if the user owns app 10 and is a member of it, and the super
                    // admin is not, the user's membership row is simply moved to the super admin.
                    // If both are members, the super admin row takes the user's PROFILE_ID and
                    // ROLE_ID, and the user's MYAPPUSER_ID is queued for deletion.
                    if (superAdminRow == null) {
                        appUserRow2.set("USER_ID", superAdminUserId);
                        appOwnerDob.updateRow(appUserRow2);

                    } else {
                        delMyAppUseEntries.add((Long) appUserRow2.get("MYAPPUSER_ID"));

                        superAdminRow.set("PROFILE_ID", appUserRow2.get("PROFILE_ID"));
                        superAdminRow.set("ROLE_ID", appUserRow2.get("ROLE_ID"));

                        // superAdminRow belongs to a separately read DataObject, so it is
                        // collected into appUserDobj in order to be written by the update below.
                        appUserDobj.updateRow(superAdminRow);
                    }
                } else {
                    // If the user had no membership row, the super admin is added as an app user
                    // instead, with these fixed values.
                    OrgUtil.addAppUser(superAdminUserId, appId, "", "CEO",
                            "Administrator", "Active", scopeId);
                }
            }
            pers.update(appUserDobj);
            pers.update(appOwnerDob);

        }

        // The deletion runs after both updates, so the super admin rows already carry the copied
        // profile and role when the user's rows are removed.
        if (!delMyAppUseEntries.isEmpty()) {
            pers.delete(ZCCriteria.get(new Column("MyAppUsers", "MYAPPUSER_ID"), delMyAppUseEntries.toArray(), QueryConstants.IN));
        }

    }

    /**
     * Soft-deletes one user in a scope and then removes what depends on their USER_ID. If no
     * MyUsers row has that USER_ID, it does nothing. Otherwise it marks the row Deleted and
     * INVITED, hands off app ownership, deletes the registry entry, updates service-org
     * membership, clears the dependent tables, runs connection-auth deletion inside the scope, and
     * moves the user's default workspace away from this scope when needed. Exceptions propagate
     * after the earlier steps have been written.
     */
    public static void deleteUserDependencies(Long userId, String scopeId, boolean isZohoOne) throws Exception{
        Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(scopeId));
        Persistence adminPers = AppCreatorUtil.getPersistence(scopeId);

        DataObject myUserObj = adminPers.get("MyUsers",ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
        if (!myUserObj.isEmpty()) {
            Row userRow = myUserObj.getRow("MyUsers");
            String email = (String) userRow.get("EMAIL_ID");
            Long zuid = (Long) userRow.get("ZUID");
            Long registryId = (Long) userRow.get("REGISTRY_ID");
            LOGGER.log(Level.SEVERE, "DELETEUSER_FROM_ADMIN - MYUSERS_STATUS_CHANGE :: USER_ZUID -- {0}, SPACE_ID -- {1}", new Object[] { zuid, scopeId });
            //Email id need not be changed for zoho one since email-id is used for email integration
            if (!isZohoOne) {
                String domainName = ShareUtil.getDomainName(email);
                String updatedEmail = email.substring(0, email.indexOf('@')) + "_del@" + domainName;
                LOGGER.log(Level.SEVERE, "DELETEUSER_FROM_ADMIN - MYUSERS_EMAIL_CHANGE :: EMAIL -- {0,e}, UPDATED_EMAIL -- {1,e}", new String[] { email, updatedEmail });
                userRow.set("EMAIL_ID", updatedEmail);
            }
            userRow.set("STATUS", "Deleted");
            userRow.set("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
            userRow.set("CONFIRMATION_STATUS","INVITED");
            userRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
            userRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            myUserObj.updateRow(userRow);
            adminPers.update(myUserObj);

            transferAppOwnershipToSuperAdmin(scopeId,userId);

            // The registry entry is deleted only when all three ids are present and zuid is
            // positive; users who never got a ZUID (value 0) keep no registry call.
            if (zuid != null && zuid > 0 && registryId != null && creatorUserId != null) {
                RegistryAccessApiImpl.getInstance().deleteRegistryUser(new RegistryUser(creatorUserId, registryId, zuid));
            }

            if (SpaceUtil.isServiceOrgExists(Long.valueOf(scopeId))) {
                SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(scopeId), zuid, 0, "Deleted");
            }

            deleteUserIdDependentTables(userId,adminPers);

            // The connection-auth cleanup runs inside this scope through MangoBean, with userId as
            // its argument; checked exceptions are rethrown through LuckyLambdas.
            MangoBean.newBiter(scopeId).bite(LuckyLambdas.rethrow(ConnectionAuthDeletionTaskUtil::doDeletionHandling), userId);

            SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
            // Removes the pending invitation by email; this runs for every user, while the
            // zuid-keyed cleanup below runs only for a non-zero zuid.
            sharedWorkSpacesFnBean.removeInvitedUserWorkspace(email, Long.parseLong(scopeId));
            if (zuid.longValue() != 0L) {
                long zid = Long.parseLong(scopeId);
                Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(zuid);
                // The default workspace changes only when it is the scope being left. The user's
                // own space is preferred, then the first other workspace whose space type is 1; if
                // neither exists, the default is removed.
                if (defaultWorkspace != null && defaultWorkspace.equals(zid)) {
                    int i;
                    Long ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
                    if (ownSpaceId != null) {
                        SpaceUtil.updateDefaultWorkspace(zuid, SpaceUtil.getScreenNameFromZid(ownSpaceId));
                    } else {
                        Set<Long> spaceIds = sharedWorkSpacesFnBean.getWorkspacesForUser(zuid);
                        // Drops the scope being left so it cannot be chosen again as the new
                        // default.
                        spaceIds.remove(zid);
                        int spaceSetSize = spaceIds.size();
                        if (spaceSetSize >= 1) {
                            Long[] spaceIdsArr = spaceIds.toArray(new Long[spaceSetSize]);
                            for (i = 0; i < spaceSetSize; ++i) {
                                if (SpaceUtil.getSpaceType(spaceIdsArr[i]) != 1) continue;
                                SpaceUtil.updateDefaultWorkspace(zuid, SpaceUtil.getScreenNameFromZid(spaceIdsArr[i]));
                                break;
                            }
                            // i reaches the set size only when the loop ends without a break. For
                            // example, with two candidates and neither of type 1, i ends at 2, so
                            // the default is removed.
                            if (i == spaceIds.size()) {
                                SpaceUtil.delDefaultWorkspace(zuid);
                            }
                        } else {
                            SpaceUtil.delDefaultWorkspace(zuid);
                        }
                    }
                }
                sharedWorkSpacesFnBean.removeUserWorkspace(zuid,zid);
            }
        }
    }

    /**
     * Deletes the user's rows by USER_ID from seven scope tables through the given persistence.
     * Each delete is separate, so a failure throws before the later tables are reached, and the
     * earlier deletes stay done.
     */
    public static void deleteUserIdDependentTables(Long userId,Persistence pers)throws Exception{
        Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),userId, QueryConstants.EQUAL);
        pers.delete(cri);   

        cri = ZCCriteria.get(new Column("User_Applications", "USER_ID"), userId, QueryConstants.EQUAL);
        pers.delete(cri);   
        
        cri = ZCCriteria.get(new Column("My_Shared_Pages", "USER_ID"), userId, QueryConstants.EQUAL);
        pers.delete(cri);   
        
        cri = ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"),userId, QueryConstants.EQUAL);
        pers.delete(cri);   

        cri = ZCCriteria.get(new Column("User_Components", "USER_ID"),userId, QueryConstants.EQUAL);
        pers.delete(cri);   

        cri = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"),userId, QueryConstants.EQUAL);
        pers.delete(cri);   
        
        cri = ZCCriteria.get(new Column("User_Permissions", "USER_ID"),userId, QueryConstants.EQUAL);
        pers.delete(cri);   

    }

    /**
     * Sets the IAM_CLOSED access status and its change time on the Spaceids row owned by
     * creatorUserId, then clears the cache for spaceId. IS_MARKED_FOR_DELETED is not changed here.
     * This write uses getPublicDBWritePersistence rather than the
     * getPublicDBRequiresWritePersistence used by the other Spaceids updates.
     */
    public static void markAccountForDeletion(long spaceId, long creatorUserId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
        updateQuery.setUpdateColumn("ACCESS_STATUS", Workspace.AccessStatus.IAM_CLOSED.getIntValue());
        updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Spaceids", "CREATOR_USER_ID"), creatorUserId, QueryConstants.EQUAL));
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
        SpaceUtil.clearCache(spaceId);
    }
}
