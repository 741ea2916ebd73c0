package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class OrgUtil {

   /**
    * Gets the demo user's details
    *
    * @param startIndex Start record index
    * @param noOfRecords No. of records
    * @return List of the demo user's details
    * @throws Exception -- throw exception on trying to get the user details list
   */
   public static List<JSONObject> getDemoUserList(Integer startIndex, Integer noOfRecords) throws Exception {
      SelectQuery select = new SelectQueryImpl(new Table("MyUsers"));
      select.addSelectColumn(Column.getColumn("MyUsers", "*"));

      Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
      Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "ZUID"), "-5", 10);
      filterCri = filterCri.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), "demouser_", 10));
      select.setCriteria(roleCri.and(filterCri));
      // The paging values are used only when both are given. Otherwise the first 200 rows are
      // returned.
      if(startIndex != null && noOfRecords != null) {
         select.setRange(new Range(startIndex, noOfRecords));
      }else{
         select.setRange(new Range(1, 200));
      }
      List<JSONObject> userList = new ArrayList<JSONObject>();
      LOGGER.log(Level.SEVERE, "getUserList :: List Query - ", select);
      DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
      if (!userListDobj.isEmpty()){
         Iterator<Row> rows = userListDobj.getRows("MyUsers");
         while (rows.hasNext()){
            Row row = rows.next();
            // USER_ID, USER_NAME and EMAIL_ID must all be non-null, since toString on a null value
            // throws and ends the whole call.
            String userId = row.get("USER_ID").toString();
            String userName = row.get("USER_NAME").toString();
            String emailId = row.get("EMAIL_ID").toString();
            JSONObject userJSON = new JSONObject();
            userJSON.put("user_id", userId);
            userJSON.put("user_name", userName);
            userJSON.put("email_id", emailId);
            userList.add(userJSON);
         }
      }
      LOGGER.log(Level.SEVERE, "getUserList :: userList - ", userList);
      return userList;
   }

   private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

   /**
    * Returns all the App Users if the field has no system lookup values, else the users
    * that its lookup values resolve to. When the user restriction feature is enabled,
    * only user names of the allowed pattern are kept.
    * @param compId Component ID
    * @param applicationId Application ID
    * @return Map of user Id to user name, or to email id for the email id lookup template
    */
   public static Map<Long, String> getUserList(Long compId, Long applicationId) {
      PreparedStatement ps = null;
      ResultSet rs = null;
      Connection con = null;
      Map<Long, String> allUsers = new HashMap<Long, String>();
      try {
         Persistence pers = AppCreatorUtil.getPersistence();
         Criteria cr = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), compId, 0);
         DataObject templdob = pers.get("System_Lookup_Template", cr);
         Row tempRow = templdob.getRow("System_Lookup_Template");
         String lookupTemplate = null;
         if (tempRow != null) {
            lookupTemplate = (String) tempRow.get("TEMPLATE");
         }
         SelectQuery allUsersQuery = new SelectQueryImpl(new Table("System_Lookup_Values"));
         allUsersQuery.addSelectColumn(new Column(null, "*"));
         Criteria allUserCrit = new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), compId, 0);
         allUsersQuery.setCriteria(allUserCrit);
         DataObject dob = pers.get(allUsersQuery);
         boolean isUserRestricted = FeatureUtil.isFeatureEnabled(217);
         List<Column> myUsersColmList = new ArrayList<Column>();
         myUsersColmList.add(new Column("MyUsers", "USER_ID"));
         myUsersColmList.add(new Column("MyUsers", "USER_NAME"));
         myUsersColmList.add(new Column("MyUsers", "EMAIL_ID"));

         // With no lookup values for the component, every user of the application is listed.
         // Otherwise only users reached through the lookup values' resources are listed.
         if (dob.size("System_Lookup_Values") <= 0) {
            SelectQuery myAppUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
            myAppUsersQuery.addSelectColumns(myUsersColmList);
            myAppUsersQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            Criteria cri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
            cri = cri.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
            cri = cri.and(new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(),9));
            myAppUsersQuery.setCriteria(cri);
            myAppUsersQuery.setRange(new Range(0, 200));

            int startIndex = 1;
            int counter = 0;
            boolean isSaturated = true;
            do {
               DataObject dobj = pers.get(myAppUsersQuery);
               Iterator<Row> usersItr = dobj.getRows("MyUsers");
               while (usersItr.hasNext()) {
                  Row myUserRow = usersItr.next();
                  Long userId = (Long) myUserRow.get("USER_ID");
                  String username = (String) myUserRow.get("USER_NAME");
                  String emailId = (String) myUserRow.get("EMAIL_ID");
                  // The email id lookup template maps each user to EMAIL_ID. Any other or missing
                  // template maps to USER_NAME.
                  if ((lookupTemplate != null) && (lookupTemplate.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue()))) {
                     allUsers.put(userId, emailId);
                  } else {
                     if (!isUserRestricted) {
                        allUsers.put(userId, username);
                     } else if ((username != null) && (username.matches("^[a-z0-9_.]+$"))) {
                     allUsers.put(userId, username);
                     }
                  }
                  counter++;
               }

               // Paging counts every row fetched, including rows the name filter dropped, so the
               // offset follows the query and not the map size. A full page of 200 moves the start
               // from 1 to 201, then 401; a page under 200 ends the loop. If the last page holds
               // exactly 200 rows, one more query runs and returns nothing.
               if (counter >= 200) {
                  startIndex += counter;
                  myAppUsersQuery.setRange(new Range(startIndex, 200));
               } else {
                  isSaturated = false;
               }
               counter = 0;
            } while (isSaturated);
         } else {
            SelectQuery metaDataQuery1 = new SelectQueryImpl(new Table("System_Lookup_Values"));
            metaDataQuery1.addSelectColumns(myUsersColmList);
            metaDataQuery1.addJoin(new Join("System_Lookup_Values", "Unique_Resources", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1));
            metaDataQuery1.addJoin(new Join("Unique_Resources", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            metaDataQuery1.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

            //Fetch based on ROLE_ID
            SelectQuery metaDataQuery2 = new SelectQueryImpl(new Table("System_Lookup_Values"));
            metaDataQuery2.addSelectColumns(myUsersColmList);
            metaDataQuery2.addJoin(new Join("System_Lookup_Values", "Unique_Resources", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1));
            metaDataQuery2.addJoin(new Join("Unique_Resources", "MyAppUsers", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 1));
            metaDataQuery2.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

            Criteria metaDataFetchCrit = new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), compId, 0);
            metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
            metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
            metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(),9));

            metaDataQuery1.setCriteria(metaDataFetchCrit);
            // Both queries share one Criteria instance; changing it for one query changes it for
            // the other.
            metaDataQuery2.setCriteria(metaDataFetchCrit);
            metaDataQuery1.setRange(new Range(0, 200));
            metaDataQuery2.setRange(new Range(0, 200));

            List<SelectQuery> queryList = new ArrayList<SelectQuery>();
            queryList.add(metaDataQuery1);
            queryList.add(metaDataQuery2);

            // The two queries differ only in joining MyAppUsers by USER_ID or by ROLE_ID. Results
            // go into one map keyed by user id, so a user matched by both keeps a single entry,
            // and the later value wins.
            for (SelectQuery userFetchQuery : queryList) {
               int startIndex = 1;
               int counter = 0;
               boolean isSaturated = true;
               do {
                  DataObject userFetchDobj = pers.get(userFetchQuery);
                  Iterator<Row> userFetchItr = userFetchDobj.getRows("MyUsers");
                  while (userFetchItr.hasNext()) {
                     Row myUserRow = userFetchItr.next();
                     Long userId = (Long) myUserRow.get("USER_ID");
                     String username = (String) myUserRow.get("USER_NAME");
                     String emailId = (String) myUserRow.get("EMAIL_ID");
                     if (userId != null) {
                        if (lookupTemplate != null && lookupTemplate.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())) {
                           allUsers.put(userId, emailId);
                        } else {
                           if (!isUserRestricted) {
                              allUsers.put(userId, username);
                           }else if ((username != null) && (username.matches("^[a-z0-9_.]+$"))) {
                              allUsers.put(userId, username);
                           }
                        }
                     }
                     counter++;
                  }

                  // Same paging rule as the app-users branch: counter includes rows skipped for a
                  // null USER_ID or a rejected name, so a full page of 200 always fetches the next
                  // one at startIndex + 200.
                  if (counter >= 200) {
                     startIndex += counter;
                     userFetchQuery.setRange(new Range(startIndex, 200));
                  } else {
                     isSaturated = false;
                  }
                  counter = 0;
               } while (isSaturated);
            }
         }
      }catch(Exception ex) {
         // Any failure is logged and the users gathered so far are returned, so callers may get a
         // partial or empty map instead of an exception.
         LOGGER.log(Level.SEVERE,"Exception",ex);
      }finally {
         try {
            if(rs != null) {
               rs.close();
            }
         }catch(Exception ex) {
            LOGGER.log(Level.FINEST,"Exception",ex);
         }

         try {
            if(ps != null)
               ps.close();
         }catch(Exception ex) {
            LOGGER.log(Level.FINEST,"Exception",ex);
         }
         try {
            if(con != null)
               con.close();
         }catch(Exception ex) {
            LOGGER.log(Level.FINEST,"Exception",ex);
         }
      }
      return allUsers;
   }

   public static void addOrUpdateOrgAppOwner(Long appId, Long userId) throws Exception {
      addOrUpdateOrgAppOwner(appId, userId, null);
   }


   public static void addOrUpdateOrgAppOwner(Long appId, Long userId, String sharedBy) throws Exception {
      LOGGER.log(Level.INFO,"inside OrgUtil.java function -- addOrUpdateOrgAppOwner appId -- "+appId+ "userId -- "+ userId + "sharedBy -- "+ sharedBy);
      Criteria crit = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appId, 0);

      // sharedBy is parsed as a Long here, so a non-numeric value throws NumberFormatException
      // before anything is written.
      boolean isC6Account = (sharedBy != null) ? SpaceUtil.isC6Account(Long.valueOf(sharedBy)) : SpaceUtil.isC6Account();
      Persistence pers = (sharedBy != null) ? AppCreatorUtil.getPersistence(sharedBy) : AppCreatorUtil.getPersistence();
      // A user id of 0 removes the owner row for the application instead of writing one. userId
      // must not be null, as unboxing it here would throw.
      if (userId != 0l) {
         ShareSettingsUtil.addOrUpdateCreatedByInWebApp(sharedBy,appId, userId);
         // In a C6 account the given user is made an admin first, then the owner is replaced by
         // the first user with ROLE 1. The created-by entry and the admin entry keep the passed
         // user id; only the owner row gets the replaced one.
         if (isC6Account) {
            ShareSettingsUtil.addAdminstoApp(appId,userId);
            Criteria cri = ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(1), 0);
            DataObject superAdminObj = pers.get("MyUsers", cri);
            if (superAdminObj.containsTable("MyUsers")) {
               Row myUsersRow = superAdminObj.getFirstRow("MyUsers");
               userId = (Long) myUsersRow.get("USER_ID");
            }
         }
         DataObject appOwnerDobj = pers.get("Application_Owner", crit);
         LOGGER.log(Level.INFO, "appOwnerDobj -- " + appOwnerDobj);
         Row appOwnerRow = null;
         // One owner row per application: an existing row is rebound to the user, otherwise a new
         // one is inserted.
         if (appOwnerDobj.containsTable("Application_Owner")) {
            appOwnerRow = appOwnerDobj.getRow("Application_Owner");
            appOwnerRow.set("USER_ID", userId);
            appOwnerDobj.updateRow(appOwnerRow);
         } else {
            appOwnerRow = new Row("Application_Owner");
            appOwnerRow.set("APPLICATION_ID", appId);
            appOwnerRow.set("USER_ID", userId);
            appOwnerDobj.addRow(appOwnerRow);
         }
         LOGGER.log(Level.INFO,"APPLICATION_OWNER entry log : isC6Account - {0}, appId - {1}  || userId - {2} || sharedBy - {3} || appOwnerRow - {4}",
         new Object[]{isC6Account,appId,userId,sharedBy,appOwnerRow});
         pers.update(appOwnerDobj);
      } else {
         if (sharedBy != null) {
            AppCreatorUtil.getPersistence(sharedBy).delete(crit);
         } else {
            AppCreatorUtil.getPersistence().delete(crit);
         }
      }
   }

   /**
    * Adds every Active user whose email is not in ZC_EMAIL_IDS to the application as Active. Each
    * user's ROLE is copied into ROLE_ID.
    */
   public static void addAppUsers(Long appId) throws DataAccessException {
      SelectQuery selQry = null;
      Criteria c = null;
      DataObject myUsersDobj = null;
      Iterator iter1 = null;
      Row myUserRow = null;
      Row myAppUserRow = null;
      DataObject myUserDO = null;
      selQry = new SelectQueryImpl(new Table("MyUsers"));
      selQry.addSelectColumn(new Column(null, "*"));
      c = new Criteria(new Column("MyUsers", "STATUS"), "Active", 0);
      c = c.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9));
      selQry.setCriteria(c);
      myUsersDobj = AppCreatorUtil.getPersistence().get(selQry);
      myUserDO = DataAccess.constructDataObject();
      for (iter1 = myUsersDobj.getRows("MyUsers"); iter1.hasNext();) {
         myUserRow = (Row) iter1.next();
         myAppUserRow = new Row("MyAppUsers");
         myAppUserRow.set("USER_ID", (Long) myUserRow.get("USER_ID"));
         myAppUserRow.set("APPLICATION_ID", appId);
         myAppUserRow.set("STATUS", "Active");
         myAppUserRow.set("ROLE_ID", (Integer) myUserRow.get("ROLE"));
         myUserDO.addRow(myAppUserRow);
      }
      // All rows are written in one update call, after the loop.
      AppCreatorUtil.getPersistence().update(myUserDO);
   }

   /**
    * Moves the application's ROLE 1 membership to the given user. Only the first matching
    * MyAppUsers row is changed, and nothing is written when there is none.
    */
   public static void changeAppAdmin(Long appId, Long userId) throws DataAccessException {
      Persistence persistence = AppCreatorUtil.getPersistence();
      SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
      selectQuery.addSelectColumn(new Column(null, "*"));
      String[] baseTableColumn = {"USER_ID"};
      String[] referencedTableColumn = {"USER_ID"};

      Join join = new Join("MyUsers", "MyAppUsers", baseTableColumn, referencedTableColumn, 2);
      selectQuery.addJoin(join);
      Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
      // ROLE is compared with the string "1" here, not an Integer.
      criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
      selectQuery.setCriteria(criteria);
      DataObject dobj = persistence.get(selectQuery);

      Row myAppUserRow = dobj.getRow("MyAppUsers");
      if (myAppUserRow != null) {
         myAppUserRow.set("USER_ID", userId);
         dobj.updateRow(myAppUserRow);
         persistence.update(dobj);
      }
   }

   public static void deleteAppUser(String zoid, String[] emailIDs, Long appId) throws DataAccessException {
      SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
      Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailIDs, 8);
      query.setCriteria(cri);
      query.addSelectColumn(new Column("MyUsers", "*"));

      DataObject dobj = AppCreatorUtil.getPersistence().get(query);
      Iterator it = dobj.getRows("MyUsers");
      List<Long> userIDList = new ArrayList<Long>();
      while (it.hasNext()) {
         Row row = (Row) it.next();
         userIDList.add((Long) row.get("USER_ID"));
      }
      // The delete criteria matches on USER_ID alone; appId does not narrow which MyAppUsers rows
      // are removed.
      Criteria delCriteria = new Criteria(new Column("MyAppUsers", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(userIDList), 8);
      AppCreatorUtil.getPersistence().delete(delCriteria);
   }

   public static List<String> getGroupMembers(Long groupId) {
      ArrayList<String> emailList = new ArrayList<String>();
      return emailList;
   }

   public static List<String> getGroupIds(String zuid, Long appId) {
      List<String> groupIdList = new ArrayList<String>();
      try {
         Persistence pers = AppCreatorUtil.getPersistence(zuid);
         SelectQuery selQry = new SelectQueryImpl(new Table("MyGroups"));
         selQry.addSelectColumn(new Column(null, "*"));
         Join join = new Join("MyGroups", "Zoho_Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1);
         selQry.addJoin(join);
         if (appId != null) {
            join = new Join("Zoho_Groups", "Group_Applications", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1);

         }
         Criteria crit = new Criteria(new Column("MyGroups", "GROUP_ID"), 0L, 1);
         selQry.setCriteria(crit);
         DataObject dobj = pers.get(selQry);
         // Group ids come from the joined Zoho_Groups rows and are read only when MyGroups
         // returned rows. Errors are logged and give an empty or partial list.
         if (dobj.size("MyGroups") > 0) {
            String groupId = "";
            Iterator<Row> iter = dobj.getRows("Zoho_Groups");
            while (iter.hasNext()) {
               Row groupRow = iter.next();
               groupId = groupRow.get("ZOHO_GROUP_ID").toString();
               groupIdList.add(groupId);
            }
         }
      }catch(Exception ex) {
         LOGGER.log(Level.SEVERE, "Exception", ex);
      }
      return groupIdList;
   }

   public static void addUsersToReport(Long userId, Long appId) throws Exception {
      addUsersToReport(userId, appId, null);
   }



}
