package com.adventnet.appcreator.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers for counting and listing app users, reading profile names, and for checking and
 * performing the move of a Creator service org to an accounts org for MDM.
 */
public class OrgUtil {

    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

    //This preview is only for C5
    public static int getUserCountPreviewC5(Long appId, String filterValue) throws SQLException
    {
        // Counts users for a Creator 5 app from User_Permission_Migration instead of MyAppUsers,
        // and also restricts on the migration row TYPE. Any exception, including one from a null
        // filterValue, is logged and yields 0, so 0 does not tell "no users" apart from a failure.
        // Closing the connection can still throw SQLException.
        DataSet ds = null;
        Connection con = null;
        int userCount = 0;

        Long editSupportUserId = ApplicationEditSupport.getEditSupportUserID(null);

        LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: appId - {0} & filterValue - {1}", new Object[]{appId, filterValue});

        try
        {
            SelectQuery select = new SelectQueryImpl(new Table("User_Permission_Migration"));
            select.addSelectColumn(Column.getColumn("User_Permission_Migration", "USER_ID").count());

            //users column will be used for the looking up with userName
            select.addJoin(new Join("User_Permission_Migration","MyUsers", new String[] {"USER_ID"},new String[] {"USER_ID"}, 2));
            select.addJoin(new Join("User_Permission_Migration","Profiles", new String[] {"PROFILE_ID"},new String[] {"PROFILE_ID"}, 2));

            Criteria appCri = ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, 0);
            appCri = appCri.and(ZCCriteria.get(new Column("User_Permission_Migration", "USER_ID"), editSupportUserId, 1));
            appCri = appCri.and(ZCCriteria.get(new Column("Profiles", "TYPE"), new int[]{1, 3, 7}, 8));
            appCri = appCri.and(ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), new int[]{5, 7}, 8));

            Criteria roleCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
            if(filterValue.length() > 0)
            {
                Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 12);
                filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));
                select.setCriteria(appCri.and(roleCri).and(filterCri));
            }
            else
            {
                select.setCriteria(appCri.and(roleCri));
            }
            LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: Count Query - {0}", select);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(select, con);
            if(ds.next()) {
                userCount = (int)ds.getValue(1);
                LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: userCount - {0}", userCount);
            }
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE,"getUserCountPreviewC5 :: Problem with getting count from DB ",e);
        }
        finally
        {
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }
        }
        LOGGER.log(Level.SEVERE, "getUserCountPreviewC5 :: userCount - {0}", userCount);
        return(userCount);
    }

    /**
     * Counts app users matching the optional name or email filter. Creator 5 apps accept profile
     * types 1 and 3, other apps only type 1. Any exception, a null filterValue included, is logged
     * and returns 0.
     */
    public static int getUserCount(Long appId, String filterValue) throws SQLException
    {
        DataSet ds = null;
        Connection con = null;
        int userCount = 0;

        Long editSupportUserId = ApplicationEditSupport.getEditSupportUserID(null);

        LOGGER.log(Level.SEVERE, "getUserCount :: appId - {0} & filterValue - {1}", new Object[]{appId, filterValue});

        try
        {
            SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
            select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
            
            //users column will be used for the looking up with userName
            select.addJoin(new Join("MyAppUsers","MyUsers", new String[]{"USER_ID"},new String[]{"USER_ID"}, 2));

            //profiles column will be used for constructing the criteria for profile type
            select.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"}, 2));

            Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            appCri = appCri.and(new Criteria(new Column("MyAppUsers", "USER_ID"), editSupportUserId, 1));
            if (ZohoCreatorUtil.isCreator5App(appId)) {
                appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), new int[]{1, 3}, 8));
            } else {
                appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(1), 0));
            }

            Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
            // An empty filter counts all eligible users. A non-empty filter must match either the
            // user name or the email.
            if(filterValue.length() > 0)
            {
                Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12, false);
                filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12, false));
                select.setCriteria(appCri.and(roleCri).and(filterCri));
            }
            else
            {
                select.setCriteria(appCri.and(roleCri));            
            }
            LOGGER.log(Level.SEVERE, "getUserCount :: Count Query - "+select);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(select, con);
            if(ds.next()) {
                userCount = (int)ds.getValue(1);
                LOGGER.log(Level.SEVERE, "getUserCount :: userCount - "+userCount);
            }
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE,"getUserCount :: Problem with getting count from DB ",e);
        }
        finally
        {
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }
        }
        LOGGER.log(Level.SEVERE, "getUserCount :: userCount - "+userCount);
        return(userCount);
    }

    /**
     * Returns one page of user ids, noOfRecords long, beginning at startIndex. Unlike the count
     * methods, a null filterValue throws here because the filter check is not inside a try. The
     * profile type is always 1, even for Creator 5 apps.
     */
    public static List<Long> getUserList(Long appId, String filterValue, Integer startIndex, Integer noOfRecords) throws DataAccessException
    {
        LOGGER.log(Level.SEVERE, "getUserList :: appId - {0} & filterValue - {1} & startIndex - {2} & noOfRecords - {3}", new Object[]{appId, filterValue, startIndex, noOfRecords});

        SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
        select.addSelectColumn(Column.getColumn("MyAppUsers", "*"));
        select.addSelectColumn(Column.getColumn("MyUsers", "*"));
        select.addJoin(new Join("MyAppUsers","MyUsers", new String[] {"USER_ID"},new String[] {"USER_ID"}, 2));
        select.addJoin(new Join("MyAppUsers","Profiles", new String[] {"PROFILE_ID"},new String[] {"PROFILE_ID"}, 2));
        Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
        appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(1), 0));
        Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        Criteria emailCri = new Criteria(new Column("MyUsers","EMAIL_ID"),DataModelConstants.ZC_EMAIL_IDS.toArray(),9);

        if(filterValue.length() > 0)
        {
            Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12, false);
            filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12, false));
            select.setCriteria(appCri.and(roleCri).and(filterCri).and(emailCri));
        }
        else
        {
            select.setCriteria(appCri.and(roleCri).and(emailCri));
        }

        select.setRange(new Range(startIndex,noOfRecords));

        List<Long> userList = new ArrayList<>();
        LOGGER.log(Level.SEVERE, "getUserList :: List Query - ", select);
        DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
        if(!userListDobj.isEmpty())
        {
            for (Iterator<Row> rows = userListDobj.getRows("MyUsers"); rows.hasNext();)
            {
                Row row = rows.next();
                // Ids are read from the MyUsers rows of the result.
                String userId = row.get("USER_ID").toString();
                userList.add(Long.valueOf(userId));
            }
        }
        LOGGER.log(Level.SEVERE, "getUserList :: userList - ", userList);
        return(userList);
    }

    /**
     * Names of the app's user profiles, in the order the resource returns them.
     */
    public static List<String> getOrgProfiles(Long appId) throws DataAccessException, Exception
    {
        List<String> result = new ArrayList<>();
        List<Profiles> profileList = MetaManagerBeanImpl.getInstance().getResource(appId).getUserProfileEntitiesList();
        for (Profiles profile : profileList) {
            result.add(profile.getName());
        }

        return result;
    }

    /**
     * Names of the app's customer profiles, in the order the resource returns them.
     */
    public static List<String> getPortalProfiles(Long appId) throws DataAccessException, Exception
    {
        List<String> result = new ArrayList<>();
        List<Profiles> profileList = MetaManagerBeanImpl.getInstance().getResource(appId).getCustomerProfileEntitiesList();
        for (Profiles profile : profileList) {
            result.add(profile.getName());
        }

        return result;
    }

    /**
     * Returns "" unless the user belongs to the app and holds a matching role. For portals that
     * role is PORTAL_USER; otherwise it is super admin, developer or shared user.
     */
    public static String getEmailIdForUserName(String userName,Long appId,boolean isPortal) throws Exception {
        String mailId = "";
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long userId = ZCAccountUsers.getInstance().getUserIdFromUserName(userName);
        MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);
        List<Integer> orgUserRoles = Arrays.asList(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.DEVELOPER.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue());

        boolean isValidUser = false;
        if (mmb.getResource(appId).isUserPresent(userId)) {
            isValidUser = isPortal ? myuser.getRole().intValue() == ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue() : orgUserRoles.contains(myuser.getRole());
        }

        mailId = isValidUser ? myuser.getEmailId(): "";
        return mailId;
    }

    /**
     * Finds the profile of a user matched by user name or email within this app. The accepted
     * roles depend on isPortal in the same way as getEmailIdForUserName. Returns "" when nothing
     * matches.
     */
    public static String getProfileForUserName(String userName,Long appId,boolean isPortal) throws Exception
    {
        int type = isPortal ? 2 : 1;
        int[] role = isPortal ? new int[]{ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()} : new int[]{ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), ZCAccountUsers.UserRoles.DEVELOPER.getIntValue(), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue()};

        SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
        query.addSelectColumn(new Column("Profiles", "*"));
        query.addJoin(new Join("Profiles", "MyAppUsers",new String[] {"PROFILE_ID"},new String[] {"PROFILE_ID"},2));
        query.addJoin(new Join("MyAppUsers", "MyUsers",new String[] {"USER_ID"},new String[] {"USER_ID"},2));
        Criteria criteria = new Criteria(new Column("MyUsers", "USER_NAME"), userName, 0);
        criteria = criteria.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), userName, 0));
        criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), role, 8)).and(new Criteria(new Column("MyUsers", "STATUS"), "Deleted", 1)).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
        query.setCriteria(criteria);
        DataObject dao = MetaManagerBeanImpl.getPersistence().get(query);
        if(dao.isEmpty() || dao.size("Profiles") == -1) {
            return "";
        }
        else
        {
            // When several profiles match, only the NAME of the first row is returned.
            Row profileRow = dao.getRow("Profiles");
            String profileName =  (String)profileRow.get("NAME");
            return profileName;
        }
    }

    public static Boolean migrateToOrgForMDMIntegration(long zsoid,long adminZuid) {
        Boolean canEnableMDM = false;

        try {
            // The service org is fetched and migrated only when no conflicting users are found.
            // Otherwise false is returned.
            if(!isConflictUsersAvailable(zsoid,adminZuid)){
                ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
                ServiceOrg  serviceOrg = serviceOrgApi.getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid);

                if (serviceOrg != null) {
                    boolean isMigratedToOrg = serviceOrg.isMigratedToOrg();
                    LOGGER.log(Level.SEVERE, "canEnableMDMIntegration :: isAlreadyMigratedToOrg - " + isMigratedToOrg);
                    //Should Migrate to Org Here
                    canEnableMDM = isMigratedToOrg ? true : serviceOrgApi.migrateToOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid,adminZuid);
                }
            }
        } catch (Exception ex) {
            // Any failure leaves the result false, and so does a missing service org.
            LOGGER.log(Level.INFO, "Exception occured in canEnableMDMIntegration :: migrateToOrg - ", ex);
        }
        LOGGER.log(Level.SEVERE, "canEnableMDMIntegration :: canEnableMDM - "+canEnableMDM);
        return canEnableMDM;
    }

    /*
            Checks whether migrating the service org to an accounts org would conflict with existing users.
            No conflict when the service org is already migrated; otherwise, for eligible admin users,
            IAM is asked for the conflicting users. Defaults to a conflict when the user is unknown or on error.
        */
    public static boolean isConflictUsersAvailable(Long zsoid,Long adminZuid){
        CreatorUser user = CreatorUser.getUserByZuid(adminZuid);
        // Starts as true, so an unknown admin, an exception, or an admin failing the role test
        // below all count as a conflict.
        boolean isConflictUsersAvailable = true;
        try {
            if(user != null) {
                // getZoidFromIAM returns something other than -1 only when the service org is
                // already migrated and its admin is found with a ZOID. Such an org never reports a
                // conflict.
                if(getZoidFromIAM(zsoid) != -1) {
                    isConflictUsersAvailable = false;
                }
                else if(user.getZOID() != -1L && 2 == user.getUserRole() || 1 == user.getUserRole() || user.getZOID() == -1) {
                    ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
                    List<Long> zuidList = serviceOrgApi.checkOrgMigrationConflictUsers(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, adminZuid);
                    LOGGER.log(Level.SEVERE, "isConflictUsersAvailable :: zuidList - "+(zuidList != null && !zuidList.isEmpty()));
                    // A null list and an empty list both mean there is no conflict.
                    if (zuidList != null && !zuidList.isEmpty()) {
                        isConflictUsersAvailable = true;
                    } else {
                        isConflictUsersAvailable = false;
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception occured in checkOrgMigrationConflictUsers :: checkOrgMigrationConflictUsers - ", ex);
        }
        LOGGER.log(Level.SEVERE, "isConflictUsersAvailable :: "+isConflictUsersAvailable);
        return isConflictUsersAvailable;
    }

    public static Long getZoidFromIAM(Long zsoid){
        Long zoid=-1L;
        try{
            // With no zsoid given, the current service org is used. If that is also absent, the
            // method returns -1.
            if(zsoid == null){
                ServiceOrg serviceOrg = SpaceUtil.getCurrentServiceOrg();
                zsoid = serviceOrg!=null ? Long.valueOf(serviceOrg.getZSOID()) : null;
            }
            if(zsoid != null) {
                Long adminZuid = SpaceUtil.getAdminZuidForSpaceId(zsoid);
                ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid.longValue());
                LOGGER.log(Level.SEVERE, "getZoidFromIAM :: isMigratedToOrg - "+(serviceOrg != null && serviceOrg.isMigratedToOrg()));
                // The admin's ZOID is returned only for a migrated org. An unmigrated org, an
                // unknown admin or an exception gives -1.
                if (serviceOrg != null && serviceOrg.isMigratedToOrg()) {

                    CreatorUser user = CreatorUser.getUserByZuid(adminZuid);
                    if(user != null) {
                        zoid = user.getZOID();
                    }
                }
            }
        }catch(Exception e){
            LOGGER.log(Level.INFO,"Exception occuren in getZoidFromIAM",e);
        }
        LOGGER.log(Level.SEVERE, "getZoidFromIAM :: "+zoid);
        return zoid;
    }

    public static boolean isConflictUsersAvailableInCreatorSOID(Long zsoid, Long adminZuid){
        CreatorUser user = CreatorUser.getUserByZuid(adminZuid);
        try {
            if(user != null) {
                Long zoid = user.getZOID();
                LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: Admin ZOID - "+zoid);
                if(user.getIsOrgUser() && zoid.longValue() != -1L && (2 == user.getUserRole() || 1 == user.getUserRole())) {
                    Iterator<ServiceOrgMember> soidMembersIterator = IAMProxy.getInstance().getServiceOrgAPI().getMembersIterator(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid);
                    List<Long> zuidList = new ArrayList<>();
                    while (soidMembersIterator.hasNext()) {
                        ServiceOrgMember serviceOrgMember = soidMembersIterator.next();
                        zuidList.add(Long.valueOf(serviceOrgMember.getZUID()));
                        // members are checked in batches of 200
                        if(zuidList.size() % 200 == 0 || !soidMembersIterator.hasNext()) {
                            Long[] zuidArray = zuidList.toArray(new Long[zuidList.size()]);
                            LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: zuidArray - "+zuidArray);
                            List<CreatorUser> users = CreatorUser.getUsers(zuidArray);
                            if(users != null) {
                                for(int i=0;i<users.size();i++){
                                    LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: User ZOID - "+users.get(i).getZOID());
                                    // The first member whose ZOID differs from the admin's ends
                                    // the scan with true, and later batches are never fetched.
                                    if(users.get(i).getZOID() != zoid.longValue()) {
                                        LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: true");
                                        return true;
                                    }
                                }
                            }
                            zuidList = new ArrayList<>();
                        }
                    }
                    LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: false");
                    // This is also reached when the service org has no members, because the loop
                    // body never runs.
                    return false;
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception occured in checkOrgMigrationConflictUsers :: checkOrgMigrationConflictUsers - ", ex);
        }
        LOGGER.log(Level.SEVERE, "isConflictUsersAvailableInCreatorSOID :: true");
        // Every path that does not finish the scan ends here as a conflict: unknown admin, not an
        // org user, admin ZOID of -1, a role other than 1 or 2, or an exception.
        return true;
    }

    public static Boolean canEnableMDM(long zsoid,long adminZuid) {
        // This one zsoid is allowed whatever the conflict result is, but the conflict check still
        // runs for it.
        boolean canEnableMDM = !isConflictUsersAvailableInCreatorSOID(zsoid,adminZuid) || zsoid == 58575929L;

        LOGGER.log(Level.SEVERE, "canEnableMDM :: "+canEnableMDM);
        return canEnableMDM;
    }
}
