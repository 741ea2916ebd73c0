package com.adventnet.appcreator.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgUtil
{
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(OrgUtil.class.getName());

    /**
     * Returns "profileName" and "status" for the user's membership in the app. On any failure the
     * map holds only the entries put before the exception.
     */
    public static HashMap<String, String> getAppUserMap(String zuid, String appLinkName) {
        HashMap<String, String> appUserMap = new HashMap<> ();
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));

            query.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
            query.addJoin(new Join("MyAppUsers","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
            Criteria ct = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
            // A non-numeric zuid throws NumberFormatException here; it is caught below and the map
            // comes back empty.
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            appUserMap.put("profileName", (String)dob.getRow("Profiles").get("NAME"));
            appUserMap.put("status", (String)dob.getRow("MyAppUsers").get("STATUS"));
        }
        catch(Exception e)
        {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception", e);
        }
        return appUserMap;
    }

    public static boolean isAppAdmin(String zuid, String appLinkName) {
        return isAppAdmin(zuid, new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
    }

    public static boolean isAppAdmin(String zuid, Long appId) {
        return isAppAdmin(zuid, new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
    }

    /**
     * Returns false when nothing matches and also when any step throws, including a non-numeric
     * zuid.
     */
    public static boolean isAppAdmin(String zuid, Criteria ct) {
        boolean isAppAdmin = false;
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));

            query.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
            query.addJoin(new Join("MyAppUsers","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
            // All four conditions must hold together: matching zuid, the "Administrator" profile
            // name, an active app membership and an active user.
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0));
            ct = ct.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty())
            {
                isAppAdmin = true;
            }
        }
        catch(Exception e)
        {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception", e);
        }
        return isAppAdmin;
    }

    /**
     * Maps USER_ID to its PERMISSIONS string. When one USER_ID has several rows, the row iterated
     * last wins. Failures leave the map partly filled or empty.
     */
    public static HashMap<Long, String> getAllUserPermissions() {
        HashMap<Long, String> allUserPermissionsMap = new HashMap<Long, String>();
        try
        {
            SelectQuery selQry = new SelectQueryImpl(new Table("User_Permissions"));
            selQry.addSelectColumn(new Column(null, "*"));

            DataObject dob = AppCreatorUtil.getPersistence().get(selQry);
            for (java.util.Iterator iter = dob.getRows("User_Permissions"); iter.hasNext();)
            {
                Row row = (Row) iter.next();
                Long userId = (Long) row.get("USER_ID");
                String permissions = (String) row.get("PERMISSIONS");
                allUserPermissionsMap.put(userId, permissions);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception", e);
        }
        return allUserPermissionsMap;
    }

    public static void removePermissions(Long profileId, List<Long> componentIdsList) throws DataAccessException
    {
        // The PROFILE_ID condition confines the delete to this profile, so the same component ids
        // under other profiles are kept.
        Criteria cr = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
        cr = cr.and(new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"), componentIdsList.toArray(), 8));
        AppCreatorUtil.getPersistence().delete(cr);
    }
    public static boolean isAppDeveloper(String zuid, String appLinkName, String sharedBy) {
        return isAppDeveloper(zuid, new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0), sharedBy);
    }

    public static boolean isAppDeveloper(String zuid, String appLinkName) {
        return isAppDeveloper(zuid, new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0), null);
    }

    public static boolean isAppDeveloper(String zuid, Long appId) {
        return isAppDeveloper(zuid, new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0), null);
    }

    public static boolean isAppDeveloper(String zuid, Criteria ct, String sharedBy) {
        boolean isAppDeveloper = false;
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));

            query.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
            query.addJoin(new Join("MyAppUsers","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0));
            // Only profiles of type 3 count here, and both the app membership and the user account
            // must be "Active".
            ct = ct.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            // With sharedBy given, the check runs against that user's persistence rather than the
            // default one.
            DataObject dob = sharedBy != null ? AppCreatorUtil.getPersistence(sharedBy).get(query) : AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty())
            {
                isAppDeveloper = true;
            }
        }
        catch(Exception e)
        {
            // Failures are logged at INFO, not SEVERE as elsewhere in this class, and the check
            // answers false.
            LOGGER.log(java.util.logging.Level.INFO, e.getMessage(), e);
        }
        return isAppDeveloper;
    }

    public static String getOrgDeveloperEmail(Long appId)
    {
        // Stays "" when no active user with a type 3 profile exists or when the lookup fails.
        String emailId = "";
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));

            query.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
            query.addJoin(new Join("MyAppUsers","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
            query.addJoin(new Join("MyAppUsers","Profiles",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},1));
            Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
            ct = ct.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            // Only the first row is read, and no sort order is set, so with several matches the
            // email returned is not fixed. The data set is closed by try-with-resources.
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
                if (zcDataSet.next())
                {
                    emailId = (String)zcDataSet.getValue("EMAIL_ID");
                }
            }
        }
        catch(Exception ex)
        {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception", ex);
        }
        return emailId;
    }

    /**
     * Sub_View rows with no User_Components row for the public user; getPublicSharedViews returns
     * the complementary set, so together they split every Sub_View in dobj.
     */
    public static List getPublicNonSharedViews(DataObject dobj) throws DataAccessException
    {
        List returnList = new ArrayList();
        Long publicUserId = AppCreatorAuthUtil.getPublicUserID();
        for(Iterator itr = dobj.getRows("Sub_View");itr.hasNext();)
        {
            Row svRow = (Row)itr.next();
            // The Page_Component row is the one related to this Sub_View row inside the same
            // DataObject, so dobj must already hold both tables.
            Row pageCompRow = dobj.getRow("Page_Component", svRow);
            Criteria criteria = new Criteria(new Column("User_Components","PAGE_COMPONENT_ID"), pageCompRow.get("PAGE_COMPONENT_ID"), 0);
            criteria = criteria.and(new Criteria(new Column("User_Components","USER_ID"), publicUserId, 0));
            Row userComponentsRow = dobj.getRow("User_Components", criteria);
            if(userComponentsRow == null)
            {
                // Each entry carries the keys "Id", "Name" and "DisplayName", taken from the
                // Page_Component row.
                HashMap viewDetailsMap = new HashMap();
                viewDetailsMap.put("Id",pageCompRow.get("PAGE_COMPONENT_ID"));
                viewDetailsMap.put("Name",pageCompRow.get("COMPONENT_NAME"));
                viewDetailsMap.put("DisplayName",pageCompRow.get("DISPLAY_NAME"));
                returnList.add(viewDetailsMap);
            }
        }
        return returnList;
    }

    /**
     * Sub_View rows that do have a User_Components row for the public user; same map keys as
     * getPublicNonSharedViews.
     */
    public static List getPublicSharedViews(DataObject dobj) throws DataAccessException
    {
        List returnList = new ArrayList();
        Long publicUserId = AppCreatorAuthUtil.getPublicUserID();
        for(Iterator itr = dobj.getRows("Sub_View");itr.hasNext();)
        {
            Row svRow = (Row)itr.next();
            Row pageCompRow = dobj.getRow("Page_Component", svRow);
            Criteria criteria = new Criteria(new Column("User_Components","PAGE_COMPONENT_ID"), pageCompRow.get("PAGE_COMPONENT_ID"), 0);
            criteria = criteria.and(new Criteria(new Column("User_Components","USER_ID"), publicUserId, 0));
            Row userComponentsRow = dobj.getRow("User_Components", criteria);
            if(userComponentsRow != null)
            {
                HashMap viewDetailsMap = new HashMap();
                viewDetailsMap.put("Id",pageCompRow.get("PAGE_COMPONENT_ID"));
                viewDetailsMap.put("Name",pageCompRow.get("COMPONENT_NAME"));
                viewDetailsMap.put("DisplayName",pageCompRow.get("DISPLAY_NAME"));
                returnList.add(viewDetailsMap);
            }
        }
        return returnList;
    }

    /**
     * Loads every view of a form, together with its Page_Component and User_Components rows, in
     * the shape that the two getPublic*Views methods read.
     */
    public static DataObject getPublicViews(Long formId) throws DataAccessException
    {
        new ArrayList<>();

        Table table = new Table("AppCreator_Views");

        SelectQueryImpl selectQuery = new SelectQueryImpl(table);

        selectQuery.addSelectColumn(new Column(null, "*"));
        // Views come back ordered by Page_Component SEQUENCE_NUMBER.
        selectQuery.addSortColumn(new SortColumn("Page_Component","SEQUENCE_NUMBER",true));

        String[] baseTableColumns = {"VIEW_ID"};
        String[] referencedTableColumns = {"VIEW_ID"};

        Join join = new Join("AppCreator_Views","Sub_View",baseTableColumns,referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"VIEW_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};

        // Sub_View VIEW_ID is matched against Page_Component PAGE_COMPONENT_ID, so a view's
        // component id equals its view id.
        join = new Join("Sub_View","Page_Component",baseTableColumns,referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};

        join = new Join("Page_Component","User_Components", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        Criteria ct = new Criteria(new Column("Sub_View", "FORM_ID"), formId, 0);
        selectQuery.setCriteria(ct);

        // Read from the cached persistence rather than the direct one.
        return AppCreatorUtil.getCachedPer().get(selectQuery);

    }

    /**
     * Returns the views of the forms in componentIdsList together with their report and permission
     * rows; which rows are visible depends on isAppOwner.
     */
    public static DataObject getComponents(List<Long> componentIdsList, Long userId, boolean isAppOwner) throws Exception
    {
        Table table = new Table("AppCreator_Views");

        SelectQueryImpl selectQuery = new SelectQueryImpl(table);

        selectQuery.addSelectColumn(new Column(null, "*"));

        String[] baseTableColumns = {"VIEW_ID"};
        String[] referencedTableColumns = {"VIEW_ID"};

        Join join = new Join("AppCreator_Views","Sub_View",baseTableColumns,referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"VIEW_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};

        // A view is tied to its reports table through the view id used as a PAGE_COMPONENT_ID.
        join = new Join("Sub_View","ZCComp_Vs_ReportsTable",baseTableColumns,referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"ZC_TABLE_ID"};
        referencedTableColumns = new String[]{"BASED_ON"};

        join = new Join("ZCComp_Vs_ReportsTable","AppCreator_Reports",baseTableColumns,referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"VIEW_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};

        join = new Join("AppCreator_Views","User_Components", baseTableColumns, referencedTableColumns,1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"ZC_REPORT_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};

        // second join on User_Components, aliased so report-level permissions can be checked separately
        join = new Join("AppCreator_Reports","User_Components", baseTableColumns, referencedTableColumns,
                "AppCreator_Reports", "usercomponentsalias", 1);
        selectQuery.addJoin(join);

        if(!isAppOwner)
        {
            Criteria ct = new Criteria(new Column("User_Components","USER_ID"), userId, 0);
            ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), userId, 0));
            // The extra app-level ids are added only when the login zuid is not "-100"; otherwise
            // only the direct userId grants access.
            if(!AppCreatorUtil.getLoginUserZuid().equals("-100"))
            {
                // Portal users also match rows granted to the app customer id; everyone else also
                // matches rows granted to the app user id.
                if(ClientPortalUtil.isPortalUser(userId)){
                    ct = ct.or(new Criteria(new Column("User_Components","USER_ID"), AppCreatorAuthUtil.getAppCustomerId(), 0));
                    ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), AppCreatorAuthUtil.getAppCustomerId(), 0));
                }
                else {
                    ct = ct.or(new Criteria(new Column("User_Components","USER_ID"), AppCreatorAuthUtil.getAppUserId(), 0));
                    ct = ct.or(new Criteria(new Column("usercomponentsalias","USER_ID"), AppCreatorAuthUtil.getAppUserId(), 0));
                }
            }

            Criteria ct2 = new Criteria(new Column("Sub_View", "FORM_ID"), componentIdsList.toArray(), 8);
            // Non-owners only see Sub_View rows whose VIEW_ORDER is 1.
            ct2 = ct2.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1, 0));
            // The OR chain of user ids is built first and only then ANDed with the form filter, so
            // the FORM_ID and VIEW_ORDER conditions apply to every user alternative, not just the
            // last one.
            ct = ct.and(ct2);
            selectQuery.setCriteria(ct);
        }
        else {
            selectQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), componentIdsList.toArray(), 8));
        }

        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    /**
     * The portal lookup can give several user ids for one email; the non-portal lookup gives one,
     * wrapped into a list so that both cases share the same loop.
     */
    public static Boolean isAppUserPresent(String appLinkName, String emailId, boolean isPortal) throws Exception
    {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            List<Long> userIds = isPortal ? ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal(emailId) : Arrays.asList(ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId));
            // With no user ids the app is not loaded at all, and the answer is false.
            if(userIds != null && !userIds.isEmpty()){
                ZCApplication zcApplication = mmb.getApplication(appLinkName);
                ZCAppResource zcAppResource = zcApplication.getResource();
                for (Long userId : userIds) {
                    // Both the app-level active flag and the account-level "Active" status must
                    // hold; the first user id passing all checks ends the search.
                    if (zcAppResource.isUserActive(userId) && ("Active").equals(ZCAccountUsers.getInstance().getMyUserEntity(userId).getStatus())){
                        Long profileId = zcAppResource.getProfileId(userId);
                        Profiles profile = zcAppResource.getProfileEntity(profileId);
                        // A portal lookup accepts only type 2 profiles and a non-portal lookup
                        // accepts any other type, so the same email can match in one mode and not
                        // the other. getAppUserProfile repeats this check and must stay in step
                        // with it.
                        if((isPortal && profile.getType().intValue() == 2) || (!isPortal && profile.getType().intValue() != 2))
                            return true;
                    }
                }
            }
            return false;
    }
    
     public static Profiles getAppUserProfile(String appLinkName, String emailId, boolean isPortal) throws Exception
    {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            List<Long> userIds = isPortal ? ZCAccountUsers.getInstance().getUserIdFromEmailidForPortal(emailId) : Arrays.asList(ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId));
            if(userIds != null && !userIds.isEmpty()){
                ZCApplication zcApplication = mmb.getApplication(appLinkName);
                ZCAppResource zcAppResource = zcApplication.getResource();
                for (Long userId : userIds) {
                    if (zcAppResource.isUserActive(userId) && ("Active").equals(ZCAccountUsers.getInstance().getMyUserEntity(userId).getStatus())){
                        Long profileId = zcAppResource.getProfileId(userId);
                        Profiles profile = zcAppResource.getProfileEntity(profileId);
                        // Same rules as isAppUserPresent, but returns the first matching profile;
                        // null means no matching active user.
                        if((isPortal && profile.getType().intValue() == 2) || (!isPortal && profile.getType().intValue() != 2))
                            return profile;
                    }
                }
            }
            return null;
    }

    public static DataObject getAppDetails(String appLinkName, String emailId, boolean isPortal) throws MissingMetaObjectException, Exception
    {
        
        // Details are only fetched for an active user with a matching profile; in every other case
        // an empty WritableDataObject is returned, never null, so callers should test isEmpty().
        if(isAppUserPresent(appLinkName, emailId, isPortal))
        {
            Table table = new Table("WebApplication");

            SelectQueryImpl  selectQuery = new SelectQueryImpl (table);

            selectQuery.addSelectColumn(new Column(null, "*"));
            // Rows come back ordered by tab sequence first, then by component sequence within a
            // tab.
            selectQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
            selectQuery.addSortColumn(new SortColumn("Page_Component","SEQUENCE_NUMBER",true));

            String[] baseTableColumns = {"LAYOUT_ID"};
            String[] referencedTableColumns = {"LAYOUT_ID"};

            Join join = new Join("WebApplication","Layout",baseTableColumns,referencedTableColumns,2);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"LAYOUT_ID"};
            referencedTableColumns = new String[]{"LAYOUT_ID"};

            join = new Join("Layout","Tab_Layout",baseTableColumns,referencedTableColumns,2);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"PAGE_ID"};
            referencedTableColumns = new String[]{"PAGE_ID"};
            join = new Join("Tab_Layout","Application_Page",baseTableColumns,referencedTableColumns,2);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"PAGE_ID"};
            referencedTableColumns = new String[]{"PAGE_ID"};
            join = new Join("Application_Page","Page_Component",baseTableColumns,referencedTableColumns,2);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
            referencedTableColumns = new String[]{"HTML_PAGE_ID"};
            join = new Join("Page_Component","Html_Page",baseTableColumns,referencedTableColumns,1);
            selectQuery.addJoin(join);
            
            baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
            referencedTableColumns = new String[]{"ZCPAGES_ID"};
            join = new Join("Page_Component","ZCPages",baseTableColumns,referencedTableColumns,1);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
            referencedTableColumns = new String[]{"WORKFLOW_PAGE_ID"};
            join = new Join("Page_Component","Workflow_Page",baseTableColumns,referencedTableColumns,1);
            selectQuery.addJoin(join);

            baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
            referencedTableColumns = new String[]{"FORM_ID"};
            join = new Join("Page_Component","Form",baseTableColumns,referencedTableColumns,1);
            selectQuery.addJoin(join);

            Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "LINK_NAME"), appLinkName, 0);
            selectQuery.setCriteria(criteria);
            DataObject appDetailsDo = AppCreatorUtil.getCachedPer().get(selectQuery);
            if(!appDetailsDo.isEmpty())
            {
                return appDetailsDo;
            }
        }
        return new WritableDataObject();
    }
}
