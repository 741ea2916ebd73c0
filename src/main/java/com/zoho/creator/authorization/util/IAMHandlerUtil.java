/*
 * Keeps per-workspace MyUsers records in step with account changes. It handles email renames,
 * removing a user from workspaces, and purging an unlinked user row. Each workspace (scope) has
 * its own Persistence from AppCreatorUtil, while workspace-wide flags live in the Spaceids and
 * GApps_Domain tables of the "Public" persistence. Removal runs from deleteUserFromAdmin into
 * deleteUserDependencies, which rewrites the user row, hands the user's applications to the
 * role-"1" user through transferAppOwnershipToSuperAdmin, wipes rows keyed by the user id and
 * repoints the default workspace. updateUserIdInReferenceTable, updateOwnerUserList and
 * deleteUserFromAdmin catch and only log any exception; the other methods throw to their callers.
 */
package com.zoho.creator.authorization.util;

import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.workspace.Workspace;
import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.cassandra.metadata.CassandraDataObj;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Stateless holder of static helpers; the logger is its only field.
 */
public class IAMHandlerUtil {
  private static final java.util.logging.Logger LOGGER = Logger.getLogger(IAMHandlerUtil.class.getName());

  /**
   * Finds a MyUsers row in the scope that matches the email, has a ROLE among
   * DataModelConstants.NON_ADMIN_USER_ROLES and has ZUID equal to 0. If one exists, its
   * applications are handed to the role-"1" user first. The same criteria then delete it, so the
   * ownership move still sees the user id's Application_Owner rows.
   */
  public static void updateUserIdInReferenceTable(String loginUserEmail, String scopeId) {
    try {
      Persistence pers = AppCreatorUtil.getPersistence(scopeId);
      Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), loginUserEmail, 0);
      criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.NON_ADMIN_USER_ROLES, 8));
      DataObject dobj = pers.get("MyUsers", criteria.and(new Criteria(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 0)));
      // getRow yields only the first match, so only that user's apps are transferred, while the
      // delete removes every row matching the criteria.
      Row userRow = dobj.getRow("MyUsers");
      if (userRow != null) {
        Long userId = (Long)userRow.get("USER_ID");
        transferAppOwnershipToSuperAdmin(scopeId, userId);
        pers.delete(criteria.and(new Criteria(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 0)));
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error while correcting myusers ", e);
    }
  }

  /**
   * Restricts the update to rows still holding oldEmailId and passes the ZUID as text. A null zuid
   * becomes "null", which fails parsing in the other overload and is only logged there.
   */
  public static void updateOwnerUserList(String emailId, Long zuid, String oldEmailId, HttpServletRequest request)
  {
    Criteria oldEmailCri = new Criteria(new Column("MyUsers", "EMAIL_ID"), oldEmailId, 0);
    updateOwnerUserList(emailId, String.valueOf(zuid), oldEmailCri, request);
  }

  /**
   * Collects the workspaces the account belongs to: those from UserOf plus each Creator-type
   * service org the account has in IAM. In each one, MyUsers rows with this ZUID (and the old
   * email, when oldEmailCri is non-null) get the new EMAIL_ID. The customer-portal admin email is
   * updated in every workspace, even when no row matched.
   */
  public static void updateOwnerUserList(String emailId, String zuid, Criteria oldEmailCri, HttpServletRequest request) {
    try {
      List spaceIdsList = new ArrayList();
      UserOf userOf = new UserOf(Long.parseLong(zuid));
      spaceIdsList.addAll(userOf.getUserOfList());
      // One UpdateQuery serves all workspaces; its criteria and update column are set again before
      // each use.
      UpdateQuery usrQry = new UpdateQueryImpl("MyUsers");
      ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
      int serviceOrgType = AccountsConstants.ServiceOrgType.CREATOR.getType();
      List<ServiceOrg> serviceOrgList = serviceOrgApi.getAllServiceOrgs(serviceOrgType, Long.parseLong(zuid));
      for (ServiceOrg service : serviceOrgList) {
        spaceIdsList.add(Long.valueOf(service.getZSOID()));
      }
      // The list can hold a workspace twice, once from UserOf and once as a service org; it is
      // then processed twice, including the portal update.
      for (Iterator spaceIdIterator = spaceIdsList.iterator(); spaceIdIterator.hasNext(); ) { Long zid = (Long)spaceIdIterator.next();
        LOGGER.log(Level.SEVERE, "EMAIL_CHANGE IN USER_OF SCOPE!! SCOPE_ID :: {0},EMAIL-ID :: {1,e}", new Object[] { zid, emailId });
        Persistence adminPers = AppCreatorUtil.getPersistence("" + zid);
        Criteria criteria = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(zuid), 0);
        if (oldEmailCri != null) {
          criteria = criteria.and(oldEmailCri);
        }
        // The read comes first, so an update is issued only in scopes where a matching row exists.
        DataObject dob = adminPers.get("MyUsers", criteria);
        if (!dob.isEmpty()) {
          usrQry.setCriteria(criteria);
          usrQry.setUpdateColumn("EMAIL_ID", emailId);
          adminPers.update(usrQry);
        }
        ClientPortalUtil.updateAdminEmailIdInCustomerPortal(emailId, request, String.valueOf(zid), Long.valueOf(zuid));
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception", e);
    }
  }

  /**
   * Removes the account from every workspace UserOf lists and skips closed ones. In each open
   * workspace it handles the bookings service-client case, then either soft-deletes the row (org)
   * or hard-deletes it (non-org). Where the user still holds role "1", it then flags the owner's
   * Spaceids rows. Both caches are cleared after each workspace, closed ones included. An
   * exception ends the loop, leaving later workspaces untouched.
   */
  public static void deleteUserFromAdmin(Long zuid)
  {
    try {
      UserOf invitedApplication = new UserOf(zuid);
      PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
      for (Long spaceID : invitedApplication.getUserOfList()) {
        if (!ShareUtil.isClosedAccount(spaceID.toString())) {
          ZCUsers zcUser = pMmbi.getZCUsersByZuid(Long.valueOf(spaceID.toString()));
          // Missing ZCUsers metadata counts as a non-org workspace, which sends the row to the
          // hard delete below.
          Boolean isOrg = zcUser != null ? zcUser.getIsOrg().booleanValue() : false;
          Persistence adminPers = AppCreatorUtil.getPersistence(spaceID.toString());
          if ((zcUser != null) && (zcUser.isObjectValid()) && (zcUser.isServiceCreatorClientAccount())) {
            Long creatorUserId = pMmbi.getCreatorUserIdByZid(spaceID);
            ZIDDetails clientAdminZIDDetails = pMmbi.getZIDDetailsByCreatorUserID(creatorUserId);
            // Only a client admin of type 12 triggers the developer-app lookup. The server name is
            // "bookings" plus the rebranded suffix, and the subdomain is the text before its first
            // dot. For example, with suffix ".example.com" the name is "bookings.example.com" and
            // the subdomain is "bookings".
            if (clientAdminZIDDetails.getType().intValue() == 12) {
              String serverName = "bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
              ZIDDetails zidDetails = pMmbi.getZIDDetailsForZCCustomDomain(serverName);
              String developerScope = String.valueOf(zidDetails.getZid());
              String subdomain = serverName.substring(0, serverName.indexOf("."));
              Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(developerScope, subdomain);

              ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", developerScope);
              ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", developerScope);

              ZCService zcservice = devZCBean.getService(devAppId);
              ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
              LOGGER.log(Level.SEVERE, "[ZCP][INFO]  DELETEUSER_FROM :: USER_ZUID -- {0}, SPACE_ID -- {1}, DEV_ID -- {2}, SERVER_NAME -- {3} ", new Object[] { zuid, spaceID, developerScope, serverName });
              // The first service account contact for this client scope decides the branch: it is
              // compared by ZUID with the account being removed.
              Service_Account_Contact accountContact = (Service_Account_Contact)((Iterator)zcserviceClients.getServiceAccountContactbyClientScope(spaceID).get()).next();
              String applinkName = devZCBean.getApplicationLinkName(devAppId);
              // If the removed account is that contact, the whole platform client for this
              // workspace is deleted. Otherwise only this user is removed from the app.
              if (zuid.equals(accountContact.getZuid()))
              {
                ServiceCreatorUtils.deletePlatformClient(developerScope, applinkName, spaceID.toString());
                SpaceUtil.clearCache(zuid);
                SpaceUtil.clearCache(spaceID);

              }
              else
              {
                ZohoCreatorBean clientBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", spaceID.toString());
                DataObject myUserObj = adminPers.get("MyUsers", CDACriteria.get(new Column("MyUsers", "ZUID"), zuid, 0));

                String scopeName = accountContact.getServiceAccountIdBean().getAccountIdBean().getLinkName();
                // The developer scope, app link name and client scope name are stored in
                // AuthUtil.variables before removeUser is called.
                Variables variable = new Variables(Long.valueOf(Long.parseLong(developerScope)), applinkName, null);
                variable.setScope(scopeName, spaceID);
                AuthUtil.variables.set(variable);
                if (!myUserObj.isEmpty()) {
                  Iterator myUserItr = myUserObj.getRows("MyUsers");
                  if (myUserItr.hasNext()) {
                    // Only the first MyUsers row for the ZUID supplies the email passed to
                    // removeUser.
                    Row userRow = myUserObj.getRow("MyUsers");
                    clientBean.removeUser(applinkName, (String)userRow.get("EMAIL_ID"));
                  }
                }
              }
            }
          }
          // Org workspaces keep the row as a soft-deleted record via deleteUserDependencies. Other
          // workspaces lose every row for this ZUID, and when a service org exists the IAM member
          // entry is marked Deleted.
          if (isOrg.booleanValue()) {
            DataObject myUserObj = adminPers.get("MyUsers", new Criteria(new Column("MyUsers", "ZUID"), zuid, 0));
            if (!myUserObj.isEmpty()) {
              Iterator myUserItr = myUserObj.getRows("MyUsers");
              if (myUserItr.hasNext()) {
                Row userRow = myUserObj.getRow("MyUsers");
                deleteUserDependencies((Long)userRow.get("USER_ID"), spaceID.toString(), false);
              }

            }

          } else {
            LOGGER.log(Level.SEVERE, "DELETEUSER_FROM_ADMIN - MYUSERS_USER_DELETE_PERSONALUSER :: USER_ZUID -- {0}, SPACE_ID -- {1}", new Object[] { zuid, spaceID });
            adminPers.delete(new Criteria(new Column("MyUsers", "ZUID"), zuid, 0));
            if (SpaceUtil.isServiceOrgExists(spaceID)) {
              SpaceUtil.addOrUpdateServiceOrgMember(spaceID, zuid, 0, "Deleted");
            }
          }

          // Runs after either branch. In the non-org branch the rows were just deleted, so nothing
          // matches. In the org branch the row keeps its ROLE, so a role-"1" user is still found
          // here.
          Criteria superAdminCri = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0).and(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
          DataObject adminDobj = adminPers.get("MyUsers", superAdminCri);
          if (!adminDobj.isEmpty()) {
            Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(spaceID);
            ZIDDetails zidDetailsForSpace = pMmbi.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
            // When the workspace owner's ZIDDetails type is not 1, every Spaceids row with that
            // CREATOR_USER_ID gets IS_MARKED_FOR_DELETED true and ACCESS_STATUS 2.
            if ((zidDetailsForSpace != null) && (!zidDetailsForSpace.getType().equals(Integer.valueOf(1)))) {
              LOGGER.log(Level.SEVERE, "DELETE_USERS - HIDDEN_ACCOUNT :: getIsMarkedForDeleted - {0}, spaceIdCreatorUserId - {1}", new Object[] { Boolean.valueOf(zidDetailsForSpace.getIsMarkedForDeleted()), spaceIdCreatorUserId });

              UpdateQuery query = new UpdateQueryImpl("Spaceids");
              Criteria cr = new Criteria(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
              query.setCriteria(cr);
              query.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.valueOf(true));
              query.setUpdateColumn("ACCESS_STATUS", Integer.valueOf(2));
              AppCreatorUtil.getPersistence("Public").update(query);
            }
          }
        }
        // Cleared on every iteration, including workspaces skipped as closed.
        SpaceUtil.clearCache(zuid);
        SpaceUtil.clearCache(spaceID);
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "DELETEUSER_FROM_ADMIN_EXCEPTION :: ", e);
    }
  }

  /**
   * Sets the workspace's GApps_Domain DOMAIN_NAME to the new email's domain. This happens only
   * when the GApps details name this same scope as ZUID and no workspace is already mapped to that
   * domain. The cache is cleared whether or not the update ran, and exceptions propagate.
   */
  public static void updateEmailInGAppsDomainTable(String scopeId, String emailId) throws Exception {
    PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
    Long creatorUserId = pMmbi.getCreatorUserIdByZid(Long.valueOf(scopeId));
    String emailDomain = AuthUtil.getDomainName(emailId);
    HashMap domainMap = GAppsIntegrationUtil.getGAppsDomainDetails(Long.valueOf(scopeId));
    // The comparison is on text: a map ZUID of "123" matches scopeId "123". An empty map or a
    // missing key gives false.
    boolean isGAppsUser = (!domainMap.isEmpty()) && (domainMap.get("ZUID") != null) && (scopeId.equals((String)domainMap.get("ZUID")));
    if ((isGAppsUser) && (pMmbi.getDomainSpaceZid(emailDomain) == null)) {
      UpdateQuery gAppsQuery = new UpdateQueryImpl("GApps_Domain");
      gAppsQuery.setCriteria(new Criteria(new Column("GApps_Domain", "SPACE_ID_CREATOR_USER_ID"), creatorUserId, 0));

      gAppsQuery.setUpdateColumn("DOMAIN_NAME", emailDomain);
      AppCreatorUtil.getPersistence("Public").update(gAppsQuery);
    }
    SpaceUtil.clearCache(Long.valueOf(scopeId));
  }

  /**
   * Moves every application owned by userId to the first MyUsers row with role "1" and reconciles
   * MyAppUsers. If the old membership exists and the role-"1" user has none in that app, the old
   * row is reassigned. If both exist, the role-"1" row takes the old PROFILE_ID and ROLE_ID and
   * the old row is queued for deletion. With no old membership, OrgUtil.addAppUser creates one.
   */
  public static void transferAppOwnershipToSuperAdmin(String scopeId, Long userId) throws Exception {
    Persistence pers = AppCreatorUtil.getPersistence(scopeId);
    Criteria crit = CDACriteria.get(new Column("MyUsers", "ROLE"), "1", 0);
    Long superAdminUserId = (Long)pers.get("MyUsers", crit).getRow("MyUsers").get("USER_ID");
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    // The join on USER_ID puts the departing user's MyAppUsers rows in the same DataObject as the
    // owner rows.
    Join join = new Join("Application_Owner", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);

    selectQuery.addJoin(join);
    Criteria appOwnerCrit = CDACriteria.get(new Column("Application_Owner", "USER_ID"), userId, 0);
    selectQuery.setCriteria(appOwnerCrit);
    DataObject appOwnerDob = pers.get(selectQuery);
    Iterator appOwnerIter;
    if (!appOwnerDob.isEmpty()) {
      DataObject appUserDobj = new WritableDataObject();
      List delMyAppUseEntries = new ArrayList();

      for (appOwnerIter = appOwnerDob.getRows("Application_Owner"); appOwnerIter.hasNext(); ) { Row appOwnerRow = (Row)appOwnerIter.next();
        Long appId = (Long)appOwnerRow.get("APPLICATION_ID");
        // Owner rows change only in memory here; they are written in one batch after the loop.
        appOwnerRow.set("USER_ID", superAdminUserId);
        appOwnerDob.updateRow(appOwnerRow);
        Row superAdminRow = pers.get("MyAppUsers", CDACriteria.get(new Column("MyAppUsers", "USER_ID"), superAdminUserId, 0).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0))).getRow("MyAppUsers");

        // Finds, inside the joined result, the departing user's membership for this particular
        // application.
        Row appUserRow2 = appOwnerDob.getRow("MyAppUsers", CDACriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));

        if (appUserRow2 != null)
        {
          if (superAdminRow == null) {
            appUserRow2.set("USER_ID", superAdminUserId);
            appOwnerDob.updateRow(appUserRow2);
          }
          else {
            delMyAppUseEntries.add((Long)appUserRow2.get("MYAPPUSER_ID"));
            superAdminRow.set("PROFILE_ID", appUserRow2.get("PROFILE_ID"));
            superAdminRow.set("ROLE_ID", appUserRow2.get("ROLE_ID"));
            appUserDobj.updateRow(superAdminRow);
          } } else {
          OrgUtil.addAppUser(superAdminUserId, appId, "", "CEO", "Administrator", "Active");
        }
      }
      // Merged role-"1" memberships are written first, then the owner rows and reassigned
      // memberships. Queued memberships are deleted only if at least one app was merged.
      pers.update(appUserDobj);
      pers.update(appOwnerDob);
      if (!delMyAppUseEntries.isEmpty()) {
        pers.delete(CDACriteria.get(new Column("MyAppUsers", "MYAPPUSER_ID"), delMyAppUseEntries.toArray(), 8));
      }
    }
  }

  public static void deleteUserDependencies(Long userId, String scopeId, boolean isZohoOne) throws Exception
  {
    Persistence adminPers = AppCreatorUtil.getPersistence(scopeId);
    DataObject myUserObj = adminPers.get("MyUsers", CDACriteria.get(new Column("MyUsers", "USER_ID"), userId, 0));

    if (!myUserObj.isEmpty()) {
      Row userRow = myUserObj.getRow("MyUsers");
      String email = (String)userRow.get("EMAIL_ID");
      Long zuid = (Long)userRow.get("ZUID");

      LOGGER.log(Level.SEVERE, "DELETEUSER_FROM_ADMIN - MYUSERS_STATUS_CHANGE :: USER_ZUID -- {0}, SPACE_ID -- {1}", new Object[] { zuid, scopeId });
      if (!isZohoOne) {
        String domainName = ShareUtil.getDomainName(email);
        String updatedEmail = email.substring(0, email.indexOf('@')) + "_del@" + domainName;
        LOGGER.log(Level.SEVERE, "DELETEUSER_FROM_ADMIN - MYUSERS_EMAIL_CHANGE :: EMAIL -- {0,e}, UPDATED_EMAIL -- {1,e}", new String[] { email, updatedEmail });
        userRow.set("EMAIL_ID", updatedEmail);
      }
      userRow.set("STATUS", "Deleted");
      userRow.set("CONFIRMATION_STATUS", "INVITED");
      myUserObj.updateRow(userRow);
      adminPers.update(myUserObj);
      // This must run before deleteUserIdDependentTables. The ownership move finds the user's
      // memberships through the MyAppUsers join; if they were deleted first, each app would get a
      // new membership from addAppUser instead of the user's profile and role.
      transferAppOwnershipToSuperAdmin(scopeId, userId);

      if (SpaceUtil.isServiceOrgExists(Long.valueOf(scopeId))) {
        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(scopeId), zuid, 0, "Deleted");
      }
      deleteUserIdDependentTables(userId, adminPers);

      // Drops this scope from the email's Invited_User entry. After a non-Zoho One rename the row
      // holds the "_del" address, but the entry is keyed by the original email.
      CassandraDataObj invitedUserCassObj = new CassandraDataObj("Invited_User", email);
      if (invitedUserCassObj.isPresent()) {
        invitedUserCassObj.removeValue(scopeId);
      }

      // A ZUID of 0 skips the default-workspace and UserOf maintenance.
      if (zuid.longValue() != 0L) {
        long zid = Long.parseLong(scopeId);
        Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(zuid);
        UserOf userOf = new UserOf(zuid);

        // If this scope was the account's default, the default moves to the account's own space if
        // it has one. Failing that, it moves to the first other member workspace of space type 1,
        // and otherwise it is deleted.
        if ((defaultWorkspace != null) && (defaultWorkspace.equals(Long.valueOf(zid))))
        {
          Long ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);

          if (ownSpaceId != null) {
            SpaceUtil.updateDefaultWorkspace(zuid, SpaceUtil.getScreenNameFromZid(ownSpaceId.longValue()));
          } else {
            Set<Long> spaceIds = userOf.getUserOfList();
            spaceIds.remove(Long.valueOf(zid));
            int spaceSetSize = spaceIds.size();

            if (spaceSetSize >= 1) {
              Long[] spaceIdsArr = (Long[])spaceIds.toArray(new Long[spaceSetSize]);
              int i;
              for (i = 0; i < spaceSetSize; i++) {
                if (SpaceUtil.getSpaceType(spaceIdsArr[i].longValue()) == 1)
                {
                  SpaceUtil.updateDefaultWorkspace(zuid, SpaceUtil.getScreenNameFromZid(spaceIdsArr[i].longValue()));
                  break;
                }
              }
              // i reaches the size only when the loop ends without break. For example, with three
              // other spaces and none of type 1, i is 3 and the default is deleted.
              if (i == spaceIds.size())
                SpaceUtil.delDefaultWorkspace(zuid);
            }
            else {
              SpaceUtil.delDefaultWorkspace(zuid);
            }
          }
        }
        // Runs for every non-zero ZUID, whether or not the default workspace changed.
        userOf.removeUserOfZid(zid);
      }
    }
  }

  /**
   * Deletes rows with this USER_ID from seven per-user tables in the given persistence, leaving
   * MyUsers alone. The first failing delete throws, and later tables stay unchanged.
   */
  public static void deleteUserIdDependentTables(Long userId, Persistence pers) throws Exception {
    Criteria cri = CDACriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
    pers.delete(cri);

    cri = CDACriteria.get(new Column("User_Applications", "USER_ID"), userId, 0);
    pers.delete(cri);

    cri = CDACriteria.get(new Column("My_Shared_Pages", "USER_ID"), userId, 0);
    pers.delete(cri);

    cri = CDACriteria.get(new Column("My_Shared_Components", "USER_ID"), userId, 0);
    pers.delete(cri);

    cri = CDACriteria.get(new Column("User_Components", "USER_ID"), userId, 0);
    pers.delete(cri);

    cri = CDACriteria.get(new Column("Unique_Resources", "USER_ID"), userId, 0);
    pers.delete(cri);

    cri = CDACriteria.get(new Column("User_Permissions", "USER_ID"), userId, 0);
    pers.delete(cri);
  }

  /**
   * Marks the workspaces created by creatorUserId as closed in IAM and drops the space's cache.
   */
  public static void markAccountForDeletion(long spaceId, long creatorUserId) throws DataAccessException {
    UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
    updateQuery.setUpdateColumn("ACCESS_STATUS", Workspace.AccessStatus.IAM_CLOSED.getIntValue());
    updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
    // Matches every Spaceids row created by creatorUserId, not only spaceId; spaceId is used only
    // for the cache clear.
    updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Spaceids", "CREATOR_USER_ID"), creatorUserId, QueryConstants.EQUAL));
    // The write goes through PublicUserMetaManagerBeanImpl's public write persistence rather than
    // AppCreatorUtil.getPersistence("Public").
    PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
    SpaceUtil.clearCache(spaceId);
  }
}
