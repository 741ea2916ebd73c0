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
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.user.User;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BusinessUtil {

	private static Logger out;

    /**
     * Deactivates up to remUsers rows of usersDobj in iteration order, skipping ROLE 1 rows, which
     * are also not counted. Rows with ROLE 1 are left untouched. The count is checked only after a
     * row is processed, so a remUsers of zero or less still deactivates the first eligible row.
     */
    public static void deActivateUsers(int remUsers, String zuid, DataObject usersDobj) throws DataAccessException {
        String errStr = "";
        int count = 0;
        Iterator iter = usersDobj.getRows("MyUsers");
        while (iter.hasNext()) {
            Row myUserRow = (Row) iter.next();
            int role = (Integer) myUserRow.get("ROLE");
            if (role == 1) {
                continue;
            }
            boolean isdev = role == Integer.parseInt("3");
            Long userZuid = (Long) myUserRow.get("ZUID");
            Long userIdd = (Long) myUserRow.get("USER_ID");
            myUserRow.set("STATUS", "InActive");
            myUserRow.set("USER_STATUS", Integer.valueOf(User.ActivityStatus.INACTIVE.getIntStatus()));
            myUserRow.set("CURRENT_STATUS", Integer.valueOf(0));
            myUserRow.set("ROLE", Integer.valueOf(User.RoleInDB.ORG_USER.getIntValue()));
            myUserRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            usersDobj.updateRow(myUserRow);
            if (SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))) {
                // ROLE has already been reset to ORG_USER above, so the service org member is
                // synced with the demoted role and the "InActive" status.
                SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zuid)), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
            }
            Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userIdd, 0);
            Persistence delCritPers = AppCreatorUtil.getPersistence(zuid);
            // The Application_Owner delete runs right away for each user, while the MyUsers
            // changes are written only by the single update after the loop. If that update fails,
            // the ownership rows are already gone.
            delCritPers.delete(delCrit);
            count++;
            if (count >= remUsers) {
                break;
            }
        }
        // This one update persists every updateRow made in the loop.
        usersDobj = AppCreatorUtil.getPersistence(zuid).update(usersDobj);
        if (!"".equals(errStr)) {
            out.log(Level.SEVERE, "{0} PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \nloginUser ::: [{1}]\n MyUsers Table Usernames ::: {2}", new Object[]{DataModelConstants.PRODUCT_NAME.toUpperCase(), zuid, errStr});
            String mailMsg = "\n loginUser = " + zuid;
            mailMsg = mailMsg + "\n \n Stack Trace : \n \n \nException while deactivating users \nloginUser ::: [" + zuid + "]\n MyUsers Table Usernames ::: " + errStr;
            SendMailUtil.sendErrorMails("Payments", DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table", mailMsg, null);
        }
    }

    /**
     * Returns active MyUsers rows excluding the ZC_EMAIL_IDS addresses, the login user's own ZUID
     * and the PORTAL_RELATED_USER_ROLES roles, sorted by USER_ID descending. loginZuid must parse
     * as a long. A null cache throws on unboxing.
     */
    public static DataObject getActiveUsers(String loginZuid, Boolean cache) throws DataAccessException {
        SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
        sq.addSelectColumn(new Column("MyUsers", "*"));
        sq.addSortColumn(new SortColumn(new Column("MyUsers", "USER_ID"), false));
        Criteria ct = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
        ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(loginZuid)), 1));
        ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 4));
        ct = ct.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
        ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
        sq.setCriteria(ct);
        DataObject dobj = null;
        // true reads through the cached persistence for loginZuid, false goes straight to
        // persistence.
        if (cache) {
            dobj = AppCreatorUtil.getCachedPer(loginZuid).get(sq);
        } else {
            dobj = AppCreatorUtil.getPersistence(loginZuid).get(sq);
        }
        return dobj;
    }

    public static void activateUsers(int remUsers, String zuid) throws DataAccessException {
        // Inactive users come back in ascending USER_ID order, so the lowest ids are reactivated
        // first, up to remUsers. A remUsers of zero or less still reactivates one row.
        DataObject usersDobj = getInActiveUsers(zuid);
        int count = 0;
        Iterator iter = usersDobj.getRows("MyUsers");
        while (iter.hasNext()) {
            Row myUserRow = (Row) iter.next();
            String userName = (String) myUserRow.get("USER_NAME");
            myUserRow.set("STATUS", "Active");
            myUserRow.set("USER_STATUS", Integer.valueOf(User.ActivityStatus.ACTIVE.getIntStatus()));
            myUserRow.set("CURRENT_STATUS", Integer.valueOf(1));
            myUserRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            usersDobj.updateRow(myUserRow);
            if (SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))) {
                // The member role is always sent as 0 here, whatever ROLE the row holds. STATUS
                // was set above, so the sync sends "Active".
                SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zuid)), Long.valueOf(Long.parseLong(String.valueOf(myUserRow.get("ZUID")))), 0, String.valueOf(myUserRow.get("STATUS")));
            }
            count++;
            if (count >= remUsers) {
                break;
            }
        }
        // All row changes are written together here. Nothing is persisted if the loop throws
        // first.
        usersDobj = AppCreatorUtil.getPersistence(zuid).update(usersDobj);
    }

    /**
     * Returns InActive MyUsers rows, excluding ZC_EMAIL_IDS addresses and the row whose USER_NAME
     * equals loginName, sorted by USER_ID ascending.
     */
    private static DataObject getInActiveUsers(String loginName) throws DataAccessException {
        SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
        sq.addSelectColumn(new Column("MyUsers", "*"));
        sq.addSortColumn(new SortColumn(new Column("MyUsers", "USER_ID"), true));
        Criteria ct = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
        ct = ct.and(new Criteria(new Column("MyUsers", "USER_NAME"), loginName, 1));
        ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "InActive", 0));
        sq.setCriteria(ct);
        DataObject dobj = AppCreatorUtil.getPersistence().get(sq);
        return dobj;
    }

    /**
     * Builds one positional list per app: id, owner screen name, app name, link name, formatted
     * creation date, IS_PUBLIC, IS_SECURED, app type, and an empty list. Readers index into it, so
     * the order must be kept. Any exception is logged, and the list built so far is returned,
     * possibly empty.
     */
    public static List getWorkSpaceAppList(String workSpaceOwner, String zuid, Hashtable sortVals) {
        List appList = new ArrayList();
        try {
            List tableList = new ArrayList();
            tableList.add("WebApplication");
            tableList.add("Application_Owner");
            tableList.add("MyUsers");
            SortColumn sortCol = null;
            boolean boolIsAsc = true;
            Criteria cr = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0);
            cr = AppCreatorUtil.filterBasicExcludableAppsCriteria().and(cr);
            SelectQuery selQry = QueryConstructor.get(tableList, cr);
            if (sortVals != null) {
                String isAsc = (String) sortVals.get("isasc");
                String sortby = (String) sortVals.get("sortby");
                // A missing or "undefined" isasc keeps ascending order. Any other value except
                // "true", in any case, gives descending.
                if (isAsc != null && !isAsc.equalsIgnoreCase("undefined")) {
                    boolIsAsc = Boolean.valueOf(isAsc);
                }
                if (boolIsAsc) {
                    // When sortVals is given, sortby must be present, or the exception is caught
                    // below and an empty list is returned.
                    if (sortby.equals("appName")) {
                        sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", true);
                    } else if (sortby.equals("createdDate")) {
                        sortCol = new SortColumn("WebApplication", "CREATION_DATE", true);
                    }
                } else if (sortby.equals("appName")) {
                    sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", false);
                } else if (sortby.equals("createdDate")) {
                    sortCol = new SortColumn("WebApplication", "CREATION_DATE", false);
                }
                selQry.addSortColumn(sortCol);
            } else {
                // Without sort values, the newest apps come first.
                selQry.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE", false));
            }
            DataObject dataObject = AppCreatorUtil.getCachedPer(workSpaceOwner).get(selQry);
            Iterator<Row> iter = dataObject.getRows("WebApplication");
            String workSpaceOwnerName = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(workSpaceOwner)));
            while (iter.hasNext()) {
                Row appRow = iter.next();
                List rowList = new ArrayList();
                Long tempid = (Long) appRow.get("APPLICATION_ID");
                String linkName = (String) appRow.get("LINK_NAME");
                String appName = (String) appRow.get("APPLICATION_NAME");
                int appType = ((Integer) appRow.get("APP_TYPE"));
                // Apps with APP_TYPE 6 are left out of the list.
                if (appType != 6) {
                    rowList.add(tempid.toString());
                    rowList.add(workSpaceOwnerName);
                    rowList.add(appName);
                    rowList.add(linkName);
                    rowList.add(AppCreatorUtil.getFormattedDate((Timestamp) appRow.get("CREATION_DATE")));
                    rowList.add(appRow.get("IS_PUBLIC"));
                    rowList.add(appRow.get("IS_SECURED"));
                    rowList.add(appType);
                    List devAppList = new ArrayList();
                    rowList.add(devAppList);
                    appList.add(rowList);
                }
            }
        } catch (DataAccessException dae) {
            out.log(Level.SEVERE, "Exception", (Throwable) dae);
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", (Throwable) e);
        }
        return appList;
    }

    /**
     * Per app the list holds id, app name, owner screen name, formatted creation date, link name.
     * This order differs from getWorkSpaceAppList. Only DataAccessException is caught here, so
     * runtime exceptions reach the caller.
     */
    public static List getWorkSpaceSharedAppList(String workSpaceOwner, String zuid, Hashtable sortVals) {
        List appList = new ArrayList();
        try {
            List tableList = new ArrayList();
            tableList.add("WebApplication");
            tableList.add("User_Applications");
            tableList.add("MyUsers");
            SortColumn sortCol = null;
            boolean boolIsAsc = true;
            Criteria cr = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0);
            SelectQuery selQry = QueryConstructor.get(tableList, cr);
            if (sortVals != null) {
                String isAsc = (String) sortVals.get("isasc");
                String sortby = (String) sortVals.get("sortby");
                if (isAsc != null && !isAsc.equalsIgnoreCase("undefined")) {
                    boolIsAsc = Boolean.valueOf(isAsc);
                }
                if (boolIsAsc) {
                    if (sortby.equals("appName")) {
                        sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", true);
                    } else if (sortby.equals("createdDate")) {
                        sortCol = new SortColumn("WebApplication", "CREATION_DATE", true);
                    }
                } else if (sortby.equals("appName")) {
                    sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", false);
                } else if (sortby.equals("createdDate")) {
                    sortCol = new SortColumn("WebApplication", "CREATION_DATE", false);
                }
                selQry.addSortColumn(sortCol);
            } else {
                selQry.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE", false));
            }
            DataObject dataObject = AppCreatorUtil.getCachedPer(workSpaceOwner).get(selQry);
            Iterator iter = dataObject.getRows("WebApplication");
            String workSpaceOwnerName = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(workSpaceOwner)));
            while (iter.hasNext()) {
                Row appRow = (Row) iter.next();
                List rowList = new ArrayList();
                Long tempid = (Long) appRow.get("APPLICATION_ID");
                String linkName = (String) appRow.get("LINK_NAME");
                String appName = (String) appRow.get("APPLICATION_NAME");
                rowList.add(tempid.toString());
                rowList.add(appName);
                rowList.add(workSpaceOwnerName);
                rowList.add(AppCreatorUtil.getFormattedDate((Timestamp) appRow.get("CREATION_DATE")));
                rowList.add(linkName);
                appList.add(rowList);
            }
        } catch (DataAccessException dae) {
            out.log(Level.SEVERE, "Exception", (Throwable) dae);
        }
        return appList;
    }

    /**
     * Returns true only when no Backup_Task_Input row exists for the app, and false when a
     * scheduled backup input is already present.
     */
    public static boolean verifyScheduleBackupStatus(String appname) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
        query.addSelectColumn(new Column("Backup_Task_Input", "*"));
        Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), AppCreatorUtil.getAppId(appname, true), 0);
        query.setCriteria(cc);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        if (dobj.size("Backup_Task_Input") > 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first Scheduler_Calendar row for scheduleId.
     */
    public static Row getScheduleDateTime(Long scheduleId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Calendar"));
        query.addSelectColumn(new Column("Scheduler_Calendar", "*"));
        Criteria cc = new Criteria(new Column("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, 0);
        query.setCriteria(cc);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        Row row = dobj.getRow("Scheduler_Calendar");
        return row;
    }

    public static boolean verifyOnetimejobPresence() throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
        Criteria cc = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"), "OneTimeJob", 0);
        cc = cc.and(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "AppBackupTask", 0));
        query.setCriteria(cc);
        AppCreatorUtil.getPersistence().get(query);
        return false;
    }

    /**
     * Returns the number after the first "v" in VERSION of the newest backup, for example "v12"
     * gives 12. Without a "v", indexOf is -1 and the whole string is parsed, so "7" gives 7. A
     * non-numeric remainder throws NumberFormatException. Returns 0 when there is no backup or
     * VERSION is null.
     */
    public static int getBackupVersion(String appname) throws Exception {
        Long appId = AppCreatorUtil.getAppId(appname, true);
        SelectQuery query = new SelectQueryImpl(new Table("Backup_Details"));
        query.addSelectColumn(new Column("Backup_Details", "*"));
        Criteria cc = new Criteria(new Column("Backup_Details", "APPLICATION_ID"), appId, 0);
        SortColumn sortColumn = new SortColumn(new Column("Backup_Details", "BACKUP_TIME"), false);
        // Range(1, 1) together with the descending BACKUP_TIME sort limits the result to the
        // latest backup row.
        query.setRange(new Range(1, 1));
        query.setCriteria(cc);
        query.addSortColumn(sortColumn);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        if (dobj.containsTable("Backup_Details")) {
            Row latestRow = dobj.getRow("Backup_Details");
            String version = (String) latestRow.get("VERSION");
            if (version != null) {
                int stIndex = version.indexOf("v");
                String intVersion = version.substring(stIndex + 1, version.length());
                return Integer.parseInt(intVersion);
            }
        }
        return 0;
    }

    /**
     * Lists active users with ROLE "3", excluding ZC_EMAIL_IDS addresses and the caller's own
     * ZUID. Each entry is [userName, userId, emailId]. With chkUserName true, users whose
     * USER_NAME contains "@" are dropped. A null chkUserName throws on unboxing.
     */
    public static List getDevelopersList(String zuid, Boolean chkUserName) throws Exception {
        List userList = new ArrayList();
        Criteria crit = new Criteria(new Column("MyUsers", "STATUS"), "Active", 0);
        crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), "3", 0));
        crit = crit.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9));
        crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 1));
        DataObject myUserDobj = AppCreatorUtil.getCachedPer().get("MyUsers", crit);
        Iterator iter = myUserDobj.getRows("MyUsers");
        while (iter.hasNext()) {
            List rowList = new ArrayList();
            Row myUserRow = (Row) iter.next();
            String userName = (String) myUserRow.get("USER_NAME");
            Long userId = (Long) myUserRow.get("USER_ID");
            String emailId = (String) myUserRow.get("EMAIL_ID");
            if (chkUserName) {
                if (!userName.contains("@")) {
                    rowList.add(userName);
                    rowList.add(userId);
                    rowList.add(emailId);
                }
            } else {
                rowList.add(userName);
                rowList.add(userId);
                rowList.add(emailId);
            }
            // An empty rowList means the user was filtered out, so it is not added.
            if (rowList.size() > 0) {
                userList.add(rowList);
            }
        }
        return userList;
    }

    /**
     * True when the joined query finds a MyUsers row, meaning the login user is linked to this app
     * through Application_Owner. The ZUID is compared here as a String.
     */
    public static Boolean isAppOwner(Long appId, String loginUserZuId, String accountOwner) throws Exception {
        String appOwner = null;
        List tableList = new ArrayList();
        tableList.add("WebApplication");
        tableList.add("Application_Owner");
        tableList.add("MyUsers");
        Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
        crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"), loginUserZuId, 0));
        DataObject webAppDobj = AppCreatorUtil.getCachedPer(accountOwner).get(tableList, crit);
        if (webAppDobj.containsTable("MyUsers")) {
            return true;
        }
        return false;
    }

    /**
     * Same check as above, keyed by link name instead of application id.
     */
    public static Boolean isAppOwner(String appLinkName, String loginUserZuId, String accountOwner) throws Exception {
        String appOwner = null;
        List tableList = new ArrayList();
        tableList.add("WebApplication");
        tableList.add("Application_Owner");
        tableList.add("MyUsers");
        Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"), loginUserZuId, 0));
        DataObject webAppDobj = AppCreatorUtil.getCachedPer(accountOwner).get(tableList, crit);
        if (webAppDobj.containsTable("MyUsers")) {
            return true;
        }
        return false;
    }

    /**
     * Returns USER_NAME of the first owner row found through Application_Owner, or null when the
     * app has no owner row.
     */
    public static String getAppOwner(Long appId) throws Exception {
        String appOwner = null;
        List tableList = new ArrayList();
        tableList.add("WebApplication");
        tableList.add("Application_Owner");
        tableList.add("MyUsers");
        Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
        DataObject webAppDobj = AppCreatorUtil.getCachedPer().get(tableList, crit);
        if (webAppDobj.containsTable("MyUsers")) {
            Row myUserRow = webAppDobj.getRow("MyUsers");
            appOwner = (String) myUserRow.get("USER_NAME");
        }
        return appOwner;
    }

    public static String getAppOwner(String linkName) throws Exception {
        String appOwner = null;
        List tableList = new ArrayList();
        tableList.add("WebApplication");
        tableList.add("Application_Owner");
        tableList.add("MyUsers");
        Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"), linkName, 0);
        DataObject webAppDobj = AppCreatorUtil.getCachedPer().get(tableList, crit);
        if (webAppDobj.containsTable("MyUsers")) {
            Row myUserRow = webAppDobj.getRow("MyUsers");
            appOwner = (String) myUserRow.get("USER_NAME");
        }
        return appOwner;
    }

    /**
     * Matches linkName against APPLICATION_INFO.CALLBACK_URL, joining on USER_APP_ID = APP_ID.
     * Returns SHARED_BY_ZUID of the first installation row, or null when none matches.
     */
    public static Long getPublishedOwnerZuid(String linkName) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        Long publishedOwnerZuid = null;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("APP_INSTALLATION_INFO"));
        selectQuery.addSelectColumn(new Column("APP_INSTALLATION_INFO", "*"));
        Criteria criteria = new Criteria(new Column("APPLICATION_INFO", "CALLBACK_URL"), linkName, 0);
        Join join = new Join("APP_INSTALLATION_INFO", "APPLICATION_INFO", new String[]{"USER_APP_ID"}, new String[]{"APP_ID"}, 1);
        selectQuery.setCriteria(criteria);
        selectQuery.addJoin(join);
        DataObject dobj = pers.get(selectQuery);
        Row DetailRow = dobj.getRow("APP_INSTALLATION_INFO");
        if (DetailRow != null) {
            publishedOwnerZuid = (Long) DetailRow.get("SHARED_BY_ZUID");
        }
        return publishedOwnerZuid;
    }

    /**
     * Only the first MyUsers row for the ZUID and that user's first Application_Owner row are
     * checked. The result is true only if that row's APPLICATION_ID equals appID.
     */
    public static boolean isPublishedOwnerIsDeveloper(Long publishedOwnerZuid, Long appID) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        Boolean isPublishedOwnerIsDeveloper = false;
        Criteria criteria = new Criteria(new Column("MyUsers", "ZUID"), publishedOwnerZuid, 0);
        DataObject dobj = pers.get("MyUsers", criteria);
        Row userRow = dobj.getRow("MyUsers");
        if (userRow != null) {
            Long userID = (Long) userRow.get("USER_ID");
            criteria = new Criteria(new Column("Application_Owner", "USER_ID"), userID, 0);
            dobj = pers.get("Application_Owner", criteria);
            Row DetailRow = dobj.getRow("Application_Owner");
            if (DetailRow != null) {
                Long appid = (Long) DetailRow.get("APPLICATION_ID");
                if (appid.equals(appID)) {
                    isPublishedOwnerIsDeveloper = true;
                }
            }
        }
        return isPublishedOwnerIsDeveloper;
    }
}
