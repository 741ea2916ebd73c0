package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;

public class OrgUtil {
    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

    /**
     * Returns the PROFILE_ID of the first Profiles row that matches both the name and the
     * application. A null sharedBy reads from the default persistence, and any other value selects
     * the persistence for that key. Returns null when nothing matches or on any exception, which
     * is logged.
     */
    public static Long getProfileId(String name, Long appId, String sharedBy) {
        try {
            SelectQuery selQry = new SelectQueryImpl(new Table("Profiles"));
            selQry.addSelectColumn(new Column(null, "*"));
            Criteria c = new Criteria(new Column("Profiles", "NAME"), name, 0);
            c = c.and(new Criteria(new Column("Profiles", "APPLICATION_ID"), appId, 0));
            selQry.setCriteria(c);
            Persistence persistence;
            if (sharedBy != null) {
                persistence = AppCreatorUtil.getPersistence(sharedBy);
            } else {
                persistence = AppCreatorUtil.getPersistence();
            }
            DataObject dob = persistence.get(selQry);
            Row row = dob.getRow("Profiles");
            if (dob.isEmpty()) {
                return null;
            }
            row = dob.getRow("Profiles");
            return (Long) row.get("PROFILE_ID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return null;
    }

    /**
     * Same lookup as the three-argument form, always against the default persistence.
     */
    public static Long getRoleId(String name, Long appId) {
        return getRoleId(name, appId, null);
    }

    /**
     * Returns the ROLE_ID of the first Roles row matching the name and application. Returns null
     * on no match or on an exception.
     */
    public static Long getRoleId(String name, Long appId, String sharedBy) {
        try {
            SelectQuery selQry = new SelectQueryImpl(new Table("Roles"));
            selQry.addSelectColumn(new Column(null, "*"));
            Criteria c = new Criteria(new Column("Roles", "NAME"), name, 0);
            c = c.and(new Criteria(new Column("Roles", "APPLICATION_ID"), appId, 0));
            selQry.setCriteria(c);
            Persistence persistence;
            if (sharedBy != null) {
                persistence = AppCreatorUtil.getPersistence(sharedBy);
            } else {
                persistence = AppCreatorUtil.getPersistence();
            }
            DataObject dob = persistence.get(selQry);
            Row row = dob.getRow("Roles");
            if (dob.isEmpty()) {
                return null;
            }
            row = dob.getRow("Roles");
            return (Long) row.get("ROLE_ID");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return null;
    }

    /**
     * Returns the MyAppUsers row for this user in this application, or null when there is none or
     * the read fails. A non-null zid picks the persistence by its string form.
     */
    public static Row getMyAppUserRow(Long zid, Long appId, Long userId) {
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria criteria1 = new Criteria(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
            Criteria criteria2 = new Criteria(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
            query.setCriteria(criteria1.and(criteria2));
            Persistence persistence;
            if (zid != null) {
                persistence = AppCreatorUtil.getPersistence(String.valueOf(zid));
            } else {
                persistence = AppCreatorUtil.getPersistence();
            }
            DataObject dob = persistence.get(query);
            if (dob.isEmpty()) {
                return null;
            }
            return dob.getRow("MyAppUsers");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ZO_MyAppUser_Exception :: ", e);
        }
        return null;
    }

    /**
     * True only when the user with this ZUID has a MyAppUsers link to the application with this
     * link name. A zuid that is not a number is caught and gives false.
     */
    public static boolean isAppUser(String zuid, String appLinkName) {
        boolean isAppUser = false;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            Criteria ct = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty()) {
                isAppUser = true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return isAppUser;
    }


    /**
     * Returns one map per Administrator-profile user of the application, with keys EmailId,
     * UserName and UserId. Membership status is not checked here, unlike isAppAdmin. On failure
     * the list holds whatever was added before the exception, possibly nothing.
     */
    public static List<HashMap> getAdminList(Long appId) {
        List<HashMap> adminList = new ArrayList<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria ct = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)
                    .and(ZCCriteria.get(new Column("Profiles", "NAME"), "Administrator", 0))
                    .and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            Iterator<Row> iterator = dob.getRows("MyUsers");
            while (iterator.hasNext()) {
                Row row = iterator.next();
                HashMap userMap = new HashMap();
                userMap.put("EmailId", (String) row.get("EMAIL_ID"));
                userMap.put("UserName", (String) row.get("USER_NAME"));
                userMap.put("UserId", (Long) row.get("USER_ID"));
                adminList.add(userMap);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return adminList;
    }

    /**
     * The profile name is stored before the status. An exception between the two puts can leave
     * the map holding only profileName, and an earlier failure leaves it empty.
     */
    public static HashMap<String, String> getAppUserMap(String zuid, String appLinkName) {
        HashMap<String, String> appUserMap = new HashMap<>();
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria ct = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            appUserMap.put("profileName", (String) dob.getRow("Profiles").get("NAME"));
            appUserMap.put("status", (String) dob.getRow("MyAppUsers").get("STATUS"));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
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
     * The caller's criteria pick the application. An admin must have the profile named
     * Administrator, and both the MyAppUsers link and the MyUsers record must be Active. Any
     * failure, including a non-numeric zuid, yields false.
     */
    public static boolean isAppAdmin(String zuid, Criteria ct) {
        boolean isAppAdmin = false;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0));
            ct = ct.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty()) {
                isAppAdmin = true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return isAppAdmin;
    }

    /**
     * Maps USER_ID to its PERMISSIONS string across all users. If a USER_ID appears more than
     * once, the last row read wins. Returns an empty map on failure.
     */
    public static HashMap<Long, String> getAllUserPermissions() {
        HashMap<Long, String> allUserPermissionsMap = new HashMap<>();
        try {
            SelectQuery selQry = new SelectQueryImpl(new Table("User_Permissions"));
            selQry.addSelectColumn(new Column(null, "*"));
            DataObject dob = AppCreatorUtil.getPersistence().get(selQry);
            Iterator iter = dob.getRows("User_Permissions");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                Long userId = (Long) row.get("USER_ID");
                String permissions = (String) row.get("PERMISSIONS");
                allUserPermissionsMap.put(userId, permissions);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return allUserPermissionsMap;
    }

    
    /**
     * Lists the applications that loginUser belongs to, joined through MyAppUsers, MyUsers and
     * Profiles, then hands the rows to getActualList. loginUser must parse as a long. It is parsed
     * outside the try, so a NumberFormatException reaches the caller. Query failures are only
     * logged, and an empty list is passed on.
     */
    public static ActualData getAppList(String owner, String loginUser, int startIndex, int pgCount, String action, String owneremail, Hashtable sortVals, Locale locale, Boolean isSharedApps) {
        SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
        query.addSelectColumn(new Column(null, "*"));
        SortColumn sortCol = null;
        boolean boolIsAsc = true;
        if (sortVals != null) {
            String isAsc = (String) sortVals.get("isasc");
            String sortby = (String) sortVals.get("sortby");
            // A missing isasc or the literal "undefined" keeps ascending order. Any other text
            // goes through Boolean.valueOf, so only "true" in any case gives ascending.
            if ((isAsc != null) && !(isAsc.equalsIgnoreCase("undefined"))) {
                boolIsAsc = Boolean.valueOf(isAsc);
            }

            if (boolIsAsc) {
                if (sortby.equals("appName")) {
                    sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", true);
                } else if (sortby.equals("createdDate")) {
                    sortCol = new SortColumn("WebApplication", "CREATION_DATE", true);
                }
            } else {
                if (sortby.equals("appName")) {
                    sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", false);
                } else if (sortby.equals("createdDate")) {
                    sortCol = new SortColumn("WebApplication", "CREATION_DATE", false);
                }
            }
            query.addSortColumn(sortCol);
        } else {
            // With no sort values at all, the newest applications come first.
            query.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE", false));
        }
        query.addJoin(new Join("WebApplication", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        query.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
        Criteria cri = AppCreatorUtil.filterAllExcludableAppsCriteria();
        // The only difference between the shared-apps and own-apps listing is the comparison code
        // on the profile name, 1 here and 0 below; all other conditions are identical.
        cri = cri.and(new Criteria(new Column("WebApplication", "APP_TYPE"), new Integer[]{Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(6)}, 9));
        cri = cri.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(loginUser)), 0));
        if (isSharedApps) {
            cri = cri.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 1));
        } else {
            cri = cri.and(new Criteria(new Column("Profiles", "NAME"), "Administrator", 0));
        }
        query.setCriteria(cri);
        // Paging applies only when both startIndex and pgCount differ from -1. Passing -1 for
        // either returns every match.
        if (startIndex != -1 && pgCount != -1) {
            Range r = new Range(startIndex, pgCount);
            query.setRange(r);
        }
        List<List> appList = new ArrayList<>();
        try {
            // Unlike the other lookups in this class, this one reads through the cached
            // persistence.
            DataObject dob = AppCreatorUtil.getCachedPer().get(query);
            Iterator iter = dob.getRows("WebApplication");
            while (iter.hasNext()) {
                List rowList = new ArrayList();
                Row row = (Row) iter.next();
                // The unboxing assumes APP_TYPE is always set; the criteria above already limit it
                // to types 3, 4 and 6.
                int appType = (Integer) row.get("APP_TYPE");
                Long tempid = (Long) row.get("APPLICATION_ID");
                String tempname = row.get("APPLICATION_NAME").toString();
                // Each row list is positional, with 12 entries in a fixed order. Keep the order
                // when adding or removing entries.
                rowList.add(tempid.toString());
                rowList.add(tempname);
                rowList.add(row.get("DESCRIPTION"));
                rowList.add(AppCreatorUtil.getFormattedDate((Timestamp) row.get("CREATION_DATE"), locale));
                // Position 4 is always an empty string.
                rowList.add("");
                rowList.add(row.get("LINK_NAME").toString());
                rowList.add(owner);
                rowList.add(row.get("IS_PUBLIC"));
                rowList.add(row.get("IS_SECURED"));
                // "Created by" is always the localized zc.home.me message, never the owner
                // argument.
                String createdBy = AppCreatorUtil.getMessage(locale, "zc.home.me");
                rowList.add(createdBy);
                rowList.add(row.get("STATUS"));
                rowList.add(appType);

                appList.add(rowList);
            }
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, "Exception", dae);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return AppCreatorUtil.getActualList(appList, startIndex, action, -1);
    }

    /**
     * Deletes the profile's Profile_Components rows whose PAGE_COMPONENT_ID is in the list. Unlike
     * the lookups here, it lets DataAccessException reach the caller.
     */
    public static void removePermissions(Long profileId, List<Long> componentIdsList) throws DataAccessException {
        Criteria cr = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
        cr = cr.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), componentIdsList.toArray(), 8));
        AppCreatorUtil.getPersistence().delete(cr);
    }


    /**
     * ORs the mapped bit value of every permission id together and returns the result as lowercase
     * hex. For example, ids mapped to 8 and 2 give 10, returned as "a". An empty array, or one
     * where every id contains "none", gives "0". An id absent from the permission map unboxes null
     * and throws NullPointerException.
     */
    public static String getPermission(JSONArray permissionArray) throws JSONException {
        Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
        Integer permission = 0;
        for (int i = 0; i < permissionArray.length(); i++) {
            String permissionId = String.valueOf(permissionArray.get(i));
            if (!permissionId.contains("none")) {
                permission = permission | permissionMap.get(permissionId);
            }
        }
        return Integer.toHexString(permission);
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

    /**
     * A developer is identified by Profiles.TYPE 3 rather than by profile name, and both statuses
     * must be Active. Failures are logged at INFO, not SEVERE, and return false.
     */
    public static boolean isAppDeveloper(String zuid, Criteria ct, String sharedBy) {
        boolean isAppDeveloper = false;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0));
            ct = ct.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            DataObject dob = sharedBy != null ? AppCreatorUtil.getPersistence(sharedBy).get(query) : AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty()) {
                isAppDeveloper = true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
        return isAppDeveloper;
    }

    /**
     * Takes the first active TYPE 3 user found across all applications. Returns null when there is
     * none or on failure.
     */
    public static Long getAppDeveloperId() {
        Long userId = null;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria ct = new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0);
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty()) {
                Row row = dob.getRow("MyUsers");
                if (row != null) {
                    userId = (Long) row.get("USER_ID");
                }
            }
        } catch(Exception e){
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
        return userId;
    }

    /**
     * Returns an empty string, never null, when the application has no active TYPE 3 user or the
     * query fails.
     */
    public static String getOrgDeveloperEmail(Long appId)
    {
        String emailId = "";
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            query.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
            Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
            ct = ct.and(new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0));
            ct = ct.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
            ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
            query.setCriteria(ct);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            if (!dob.isEmpty()) {
            	emailId = (String) dob.getRow("MyUsers").get("EMAIL_ID");
            }
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
        return emailId;
    }

}
