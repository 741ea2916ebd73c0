/*
 * Reads and rewrites an application's permission data: profiles, app users, groups, a staging
 * table for users and one for groups, and counts of sharing-related rows. Instance methods hold an
 * application and its resource, loaded once in the constructor, and answer component-type,
 * form-link and profile-entity questions from them. Static methods query or update persistence
 * directly by application id. The staging tables are filled by addUserProfiles and
 * addGroupProfiles, read back by getUsersAndProfile(int, ...), getMigrationProfileType and
 * updateMyAppUsers, and emptied by deleteProfileDetails, so clearing them must come after they are
 * applied. shareMigrateEligibleApps chains the count methods to decide, per production app,
 * whether to set application property 520 to true.
 */
package com.zoho.creator.authorization.migration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.home.action.C5MigrationConsole;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MigrationUtil
{
  private static final Logger LOGGER = Logger.getLogger(MigrationUtil.class.getName());
  /**
   * Application metadata loaded by the public constructor. isForm, isStatelessForm, isView,
   * isReport, isPage, getFormReports, getForm and getApplicationComponents all read it, so it
   * stays null on instances built with the no-argument constructor.
   */
  ZCApplication app = null;
  /**
   * Resource object for the same application id as app. It serves the owner lookup and the profile
   * entity lookups in getAppOwnerUserId, getProfile and getDeveloperProfile.
   */
  ZCAppResource zcResource = null;
  /**
   * Cache filled by getCEORoleId. Once a role id is stored, every later addUser call on this
   * instance reuses it, whatever appId that call passes.
   */
  Long roleId = null;

  /**
   * Leaves app, zcResource and roleId null. An instance built this way can only use methods that
   * don't read app or zcResource, such as addUser.
   */
  MigrationUtil()
  {

  }

  public MigrationUtil(Long appId)
    throws Exception
  {
    // Both lookups go through the same MetaManagerBean singleton with the same id. A failure in
    // either propagates, so no half-loaded instance is returned.
    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
    app = mmbi.getApplication(appId);
    zcResource = mmbi.getResource(appId);
  }

  /**
   * To return list of report Ids for a form
   * 
   * @param pageComponentId
   * @return
   * @throws Exception
   */
  public ArrayList<Long> getFormReports(Long pageComponentId)
    throws Exception
  {
    ArrayList<Long> reportIds = new ArrayList<>();
    // getViewsAndReports is called once for the null check and again for the copy. A null result
    // yields an empty list, never null.
    if (app.getViewsAndReports(pageComponentId) != null)
    {
      ArrayList<Page_Component> list = new ArrayList<Page_Component>(app.getViewsAndReports(pageComponentId));

      for (Page_Component pageComponent : list)
      {
        // Collects only the ids, in the order the application's collection yields its components.
        reportIds.add(pageComponent.getPageComponentId());
      }
    }

    return reportIds;
  }

  /**
   * To return list of view Ids for a form
   * 
   * @param pageComponentId
   * @return
   * @throws Exception
   */
  public ArrayList<Long> getFormViews(Long pageComponentId)
    throws Exception
  {
    ArrayList<Long> viewIds = new ArrayList<>();

    // Filters the linked components of the form through isView, so the result is the subset of
    // getFormReports that are views, in the same order.
    for (Long reportId : getFormReports(pageComponentId))
    {
      if (isView(reportId))
      {
        viewIds.add(reportId);
      }
    }

    return viewIds;
  }

  /**
   * To return map contains userIds and their profile Ids
   * 
   * @param appId
   * @return
   * @throws Exception
   */
  public static Map<Long, Long> getUsersAndProfile(Long appId)
    throws Exception
  {
    // Keyed by USER_ID. If the app holds two MyAppUsers rows for one user, the row read later
    // overwrites the earlier profile in the map.
    Map<Long, Long> userProfiles = new HashMap<>();
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("MyAppUsers"));
    selQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
    selQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
    selQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
    Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
    selQuery.setCriteria(criteria);
    // A null DataObject yields an empty map. This overload reads the live MyAppUsers table, unlike
    // the staging overload with a type argument.
    DataObject dobj = pers.get(selQuery);
    if (dobj != null)
    {
      Iterator<Row> iter = dobj.getRows("MyAppUsers");
      while (iter.hasNext())
      {
        Row r = iter.next();
        Long userId = (Long) r.get("USER_ID");
        Long profileId1 = (Long) r.get("PROFILE_ID");
        userProfiles.put(userId, profileId1);
      }
    }
    return userProfiles;
  }

  /**
   * To return true if both json objects are same
   * 
   * @param obj1
   * @param obj2
   * @return
   * @throws Exception
   */
  public static boolean checkEquals(Object obj1, Object obj2)
    throws Exception
  {
    // Both arguments are turned into text with toString and parsed as JSON, so a JSONObject and a
    // string with the same JSON compare equal. Tree equality ignores the order of object keys but
    // not the order of array elements. A null argument or text that isn't JSON throws.
    ObjectMapper mapper = new ObjectMapper();
    JsonNode tree1 = mapper.readTree(obj1.toString());
    JsonNode tree2 = mapper.readTree(obj2.toString());
    return tree1.equals(tree2);
  }

  /**
   * To add profile to profiles table
   * 
   * @param profile
   * @param appId
   * @return
   * @throws DataAccessException
   * @throws MissingMetaObjectException
   * @throws Exception
   */
  public Long updatePermissionSet(ProfilesMig profile, Long appId)
    throws DataAccessException, MissingMetaObjectException, Exception
  {
    // The name and both permission objects are dereferenced at once, so the profile must supply
    // all three as non-null values.
    String permissionSetName = profile.getName();
    String permissionJsonString = profile.getPermissionJson().toString();
    Integer userType = profile.getType();
    String repAction = profile.getReportPermissionJson().toString();
    boolean isDevelper = false;

    /**
     * if the permission set is named Developer
     */
    if (permissionSetName.equals("Developer"))
    {
      isDevelper = true;
    }
    // The permission text is re-parsed into an org.json object because the context takes a
    // JSONObject, while the report permissions are passed on as text.
    JSONObject permissionJson = permissionJsonString != null ? new JSONObject(permissionJsonString) : null;
    // All of the profile's data reaches AppUserProcessor through this context, under the
    // MIG_ADD_PROFILE action, with a fixed description of Migrated. The instance's app is required
    // here, so this needs the appId constructor.
    AppUserContext.UserAction actionStatus = AppUserContext.UserAction.MIG_ADD_PROFILE;
    AppUserContext context = new AppUserContext(actionStatus);
    AppUserProcessor processor = new AppUserProcessor(context);
    context.setProfileName(permissionSetName);
    context.setProfileDescription("Migrated");
    context.setProfilePermissions(permissionJson);
    context.setApplication(app);
    context.setAppId(appId);
    context.setDeveloper(isDevelper);
    context.setReportActionPerms(repAction);
    context.setUserType(userType);
    // process must run after every setter above, because the processor works on the context it was
    // built with. The returned id is read back from that same context afterwards.
    processor.process();
    return context.getProfileId();
  }

  /**
   * To add developer profile id to profiles table if it doesnot exists before
   * 
   * @param appId
   * @return
   * @throws DataAccessException
   * @throws MissingMetaObjectException
   * @throws Exception
   */
  public static Long updateDeveloperPermissionSet(Long appId)
    throws DataAccessException, MissingMetaObjectException, Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();

    // Looks for an existing TYPE 3 profile of the app. If several exist, the first row is returned
    // and nothing is created, so repeated calls return the same kind of row instead of adding
    // more.
    Criteria devCriteria = ZCCriteria.get(new Column("Profiles", "TYPE"), 3,
      QueryConstants.EQUAL);
    devCriteria = devCriteria.and(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
    DataObject dob = pers.get("Profiles", devCriteria);
    if (dob != null && !dob.isEmpty())
    {
      return (Long) dob.getFirstRow("Profiles").get("PROFILE_ID");
    }
    else
    {
      // No TYPE 3 profile exists yet, so a Developer row with status Active and equal creation and
      // modified timestamps is added to the DataObject the lookup returned.
      Timestamp dt = new Timestamp(System.currentTimeMillis());
      Row profileRow = new Row("Profiles");
      profileRow.set("NAME", "Developer");
      profileRow.set("APPLICATION_ID", appId);
      profileRow.set("DESCRIPTION", "Developer Profile");
      profileRow.set("STATUS", "Active");
      profileRow.set("CREATION_DATE", dt);
      profileRow.set("MODIFIED_DATE", dt);
      profileRow.set("TYPE", 3);

      dob.addRow(profileRow);
      pers.add(dob);
      // PROFILE_ID is never set on this row here. The value returned is what the row holds after
      // pers.add has stored it.
      return (Long) profileRow.get("PROFILE_ID");
    }
  }

  /**
   * To update profile Id of old profile Id to new profile Id
   * 
   * @param userProfiles
   * @param appId
   * @throws Exception
   */
  public static void updateUserProfiles(Map<Long, Long> userProfiles, Long appId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCAppResource zcAppResource = mmb.getResource(appId);
    // One UPDATE per map entry, matching user and application as strings. A user with no
    // MyAppUsers row for this app is silently unaffected.
    for (Long userId : userProfiles.keySet())
    {
      UpdateQuery query = new UpdateQueryImpl("MyAppUsers");
      Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId.toString(), QueryConstants.EQUAL);
      criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId.toString(), QueryConstants.EQUAL));
      query.setCriteria(criteria);
      Long newProfileId = userProfiles.get(userId);
      query.setUpdateColumn("PROFILE_ID", newProfileId);
      /**
       * To get the status of the profile of the user whether it is Active or InActive
       */
      Long profileId = zcAppResource.getProfileId(userId);
      // The status comes from the profile that zcAppResource reports for the user. That lookup
      // runs before pers.update below, so it reflects the user's old profile, not newProfileId.
      String profileStatus = zcAppResource.getProfileEntity(profileId).getStatus();
      // Exact, case-sensitive match. Only InActive carries over to the user row; any other status
      // leaves the MyAppUsers STATUS column untouched.
      if (profileStatus.equals("InActive"))
      {
        query.setUpdateColumn("STATUS", "InActive");
      }
      pers.update(query);
    }
  }

  /**
   * Group counterpart of updateUserProfiles. It sets MyAppGroup.PROFILE_ID per group for this app
   * with one update each, with no status carry-over, and a group with no row for the app is left
   * alone.
   */
  public static void updateGroupProfiles(Map<Long, Long> groupProfiles, Long appId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    for (Long groupId : groupProfiles.keySet())
    {
      UpdateQuery query = new UpdateQueryImpl("MyAppGroup");
      Criteria criteria = ZCCriteria.get(new Column("MyAppGroup", "GROUP_ID"), groupId.toString(), QueryConstants.EQUAL);
      criteria = criteria.and(ZCCriteria.get(new Column("MyAppGroup", "APPLICATION_ID"), appId.toString(), QueryConstants.EQUAL));
      query.setCriteria(criteria);
      query.setUpdateColumn("PROFILE_ID", groupProfiles.get(groupId));
      pers.update(query);
    }
  }

  /**
   * Stages user-to-profile pairs in User_Permission_Migration under the given TYPE. All rows go
   * into one new DataObject written by a single pers.update call, so an empty map adds no rows.
   */
  public static void addUserProfiles(Map<Long, Long> userProfiles, Long appId, int type)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();

    DataObject dObj = new WritableDataObject();
    for (Long userId : userProfiles.keySet())
    {
      Row row = new Row("User_Permission_Migration");
      row.set("APPLICATION_ID", appId);
      row.set("USER_ID", userId);
      row.set("PROFILE_ID", userProfiles.get(userId));
      row.set("TYPE", type);
      dObj.addRow(row);
    }
    pers.update(dObj);
  }

  /**
   * Lists every USER_ID that User_Applications holds for the app. Duplicates are kept, and each id
   * is converted through its string form, so any integral column type yields a Long.
   */
  public static ArrayList<Long> getShareTabUsers(Long appId)
    throws Exception
  {
    ArrayList<Long> shareTabUsers = new ArrayList<>();
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("User_Applications"));
    selQuery.addSelectColumn(new Column("User_Applications", "APPLICATION_ID"));
    selQuery.addSelectColumn(new Column("User_Applications", "USER_ID"));
    Criteria criteria = ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
    selQuery.setCriteria(criteria);
    DataObject dobj = pers.get(selQuery);
    if (dobj != null)
    {
      Iterator<Row> iter = dobj.getRows("User_Applications");
      while (iter.hasNext())
      {
        Row r = iter.next();
        String userId = r.get("USER_ID").toString();
        shareTabUsers.add(Long.parseLong(userId));

      }
    }
    return shareTabUsers;
  }

  /**
   * Same pattern as getShareTabUsers, over Group_Applications and GROUP_ID.
   */
  public static ArrayList<Long> getShareTabGroups(Long appId)
    throws Exception
  {
    ArrayList<Long> shareTabGroups = new ArrayList<>();
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("Group_Applications"));
    selQuery.addSelectColumn(new Column("Group_Applications", "APPLICATION_ID"));
    selQuery.addSelectColumn(new Column("Group_Applications", "GROUP_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Group_Applications", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
    selQuery.setCriteria(criteria);
    DataObject dobj = pers.get(selQuery);
    if (dobj != null)
    {
      Iterator<Row> iter = dobj.getRows("Group_Applications");
      while (iter.hasNext())
      {
        Row r = iter.next();
        String groupId = r.get("GROUP_ID").toString();
        shareTabGroups.add(Long.parseLong(groupId));
      }
    }
    return shareTabGroups;
  }

  /**
   * Returns DISPLAY_NAME. Null comes back only when no DataObject is returned at all, which
   * differs from getPagecomponent, which reads COMPONENT_NAME.
   */
  public static String getPagecomponentName(Long pageComponentId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Component"));
    selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    selQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
    Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, QueryConstants.EQUAL);
    selQuery.setCriteria(criteria);
    DataObject dobj = pers.get(selQuery);
    if (dobj != null)
    {
      Row r = dobj.getFirstRow("Page_Component");
      return r.get("DISPLAY_NAME").toString();
    }
    return null;
  }

  /**
   * To return true if pageComponentId is a Form
   * 
   * @param pageComponentId
   * @return
   * @throws Exception
   */
  public boolean isForm(Long pageComponentId)
    throws Exception
  {
    // A component passes here only if it is a form and not stateless. isStatelessForm is the
    // opposite test among forms, so each form satisfies exactly one of the two and a non-form
    // satisfies neither.
    if (app.isForm(pageComponentId))
    {
      ZCForm form = app.getForm(pageComponentId);

      if (!form.isStatelessForm())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * To return true if pageComponentId is a StatelessForm
   * 
   * @param pageComponentId
   * @return
   * @throws Exception
   */
  public boolean isStatelessForm(Long pageComponentId)
    throws Exception
  {
    // Same form lookup as isForm with the stateless test inverted.
    if (app.isForm(pageComponentId))
    {
      ZCForm form = app.getForm(pageComponentId);

      if (form.isStatelessForm())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * To return true if pageComponentId is a View
   * 
   * @param pageComponentId
   * @return
   * @throws Exception
   */
  public boolean isView(Long pageComponentId)
    throws Exception
  {
    // Delegates to the application's component details. getFormViews uses this check to pick views
    // out of a form's linked components.
    return app.getAppComponentsDetails().isView(pageComponentId);
  }

  /**
   * To return true if pageComponentId is a Report
   * 
   * @param pageComponentId
   * @return
   * @throws Exception
   */
  public boolean isReport(Long pageComponentId)
    throws Exception
  {
    // Same component details as isView, asked about reports instead.
    return app.getAppComponentsDetails().isReport(pageComponentId);
  }

  /**
   * To return true if pageComponentId is a Page
   * 
   * @param pageComponentId
   * @return
   * @throws Exception
   */
  public boolean isPage(Long pageComponentId)
    throws Exception
  {
    // Same component details, asked about pages. getPagecomponent asks these questions in a fixed
    // order of its own.
    return app.getAppComponentsDetails().isPage(pageComponentId);
  }

  /**
   * To add user and group to their respective tables
   * 
   * @param type
   *            //1->user 2->group
   * @param userId
   * @param appId
   * @param profileId
   * @throws Exception
   */
  public void addUser(int type, Long userId, Long appId, Long profileId)
    throws Exception
  {
    // With type 1 a MyAppUsers row is written. Any other value takes the group path, and userId is
    // then treated as a group id.
    Persistence pers = AppCreatorUtil.getPersistence();
    if (type == 1)
    {
      Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
      criteria = criteria.and(new Column("MyAppUsers", "USER_ID"), userId, QueryConstants.EQUAL);
      // Existing membership means no change at all, not even to PROFILE_ID, so calling again with
      // a different profile is a no-op.
      DataObject dob = pers.get("MyAppUsers", criteria);
      Row row = dob.getRow("MyAppUsers");
      if (row == null)
      {
        row = new Row("MyAppUsers");
        row.set("USER_ID", userId);
        row.set("PROFILE_ID", profileId);
        row.set("APPLICATION_ID", appId);
        // ROLE_ID comes from getCEORoleId and is null when the app has no role named CEO.
        // getAppUserCount and getPortalUserCount later split users on whether ROLE_ID is null.
        row.set("ROLE_ID", getCEORoleId(appId));
        dob.addRow(row);
        pers.update(dob);
      }
    }
    else
    {
      // The Groups table is checked by GROUP_ID alone, across applications. A missing group is
      // created with the name that IAMProxy's group API returns for the id that getZohoGroupId
      // maps it to.
      Criteria criteria = ZCCriteria.get(new Column("Groups", "GROUP_ID"), userId, QueryConstants.EQUAL);
      DataObject dob = pers.get("Groups", criteria);
      Row row = dob.getRow("Groups");
      if (row == null)
      {
        Group group = IAMProxy.getInstance().getGroupAPI().getGroup(getZohoGroupId(userId));
        row = new Row("Groups");
        row.set("GROUP_ID", userId);
        row.set("GROUP_NAME", group.getGroupName());
        row.set("TYPE", 3);
        dob.addRow(row);
        pers.update(dob);
      }
      // Then the group's membership in this app is created in MyAppGroup, again only if absent, so
      // an existing group profile is never overwritten.
      Criteria criteria1 = ZCCriteria.get(new Column("MyAppGroup", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
      criteria1 = criteria1.and(new Column("MyAppGroup", "GROUP_ID"), userId, QueryConstants.EQUAL);
      DataObject dob1 = pers.get("MyAppGroup", criteria1);
      Row row1 = dob1.getRow("MyAppGroup");
      if (row1 == null)
      {
        row1 = new Row("MyAppGroup");
        row1.set("GROUP_ID", userId);
        row1.set("PROFILE_ID", profileId);
        row1.set("APPLICATION_ID", appId);
        dob1.addRow(row1);
        pers.update(dob1);
      }
    }
  }

  /**
   * Returns the cached roleId when set. Otherwise it queries Roles for the app's row named CEO. If
   * none is found, roleId stays null and the query runs again on the next call.
   */
  private Long getCEORoleId(Long appId)
    throws DataAccessException, Exception
  {
    if (roleId != null)
    {
      return roleId;
    }
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("Roles"));
    selQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
    criteria = criteria.and(new Column("Roles", "NAME"), "CEO", QueryConstants.EQUAL);
    // The lookup uses the table-and-criteria form of pers.get, so only the criteria built above
    // shape it.
    DataObject dob = pers.get("Roles", criteria);
    Row row = dob.getRow("Roles");
    if (row != null)
    {
      roleId = (Long) row.get("ROLE_ID");
    }
    return roleId;
  }

  /**
   * Maps a group id to the value in Zoho_Groups.ZOHO_GROUP_ID. Null is returned only when no
   * DataObject comes back; addUser passes the result straight to the group API.
   */
  public static Long getZohoGroupId(Long groupId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("Zoho_Groups"));
    selQuery.addSelectColumn(new Column("Zoho_Groups", "ZOHO_GROUP_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Zoho_Groups", "GROUP_ID"), groupId, QueryConstants.EQUAL);
    DataObject dob = pers.get("Zoho_Groups", criteria);
    if (dob != null)
    {
      Row r = dob.getRow("Zoho_Groups");
      return (Long) r.get("ZOHO_GROUP_ID");
    }
    return null;
  }

  /**
   * To update profile type of a profile to the given type
   * 
   * @param profileId
   * @param type
   * @throws Exception
   */
  public static void updateProfileType(Long profileId, int type)
    throws Exception
  {
    // Sets TYPE on a single profile without reading the current value. An unknown id updates no
    // rows.
    Persistence pers = AppCreatorUtil.getPersistence();
    UpdateQuery query = new UpdateQueryImpl("Profiles");
    Criteria criteria = ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileId, QueryConstants.EQUAL);
    query.setCriteria(criteria);
    query.setUpdateColumn("TYPE", type);
    pers.update(query);
  }

  /**
   * To update profile type of profiles to the given type
   * 
   * @param profileIds
   * @param type
   * @throws Exception
   */
  public static void updateProfileType(List<Long> profileIds, int type)
    throws Exception
  {
    // Bulk form: it loads the listed profiles with one IN query, changes TYPE on each row in
    // memory, and writes the whole DataObject back with one update call.
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("Profiles"));
    selQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
    selQuery.addSelectColumn(new Column("Profiles", "TYPE"));
    // The list becomes the IN operand through toArray. A profile id listed twice still matches its
    // row once.
    Criteria criteria = ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileIds.toArray(), QueryConstants.IN);
    selQuery.setCriteria(criteria);
    DataObject dobj = pers.get(selQuery);

    if (dobj != null && !dobj.isEmpty())
    {
      Iterator<Row> iter = dobj.getRows("Profiles");
      while (iter.hasNext())
      {
        Row r = iter.next();
        r.set("TYPE", type);
        dobj.updateRow(r);
      }
    }
    pers.update(dobj);
  }

  public static boolean updateProfiles(Long appId)
    throws Exception
  {
    // Four statements run in a fixed order on this app's profiles. The deletes must come first,
    // because once TYPE 7 becomes 1 and TYPE 8 becomes 2 those profiles would match the delete
    // criteria and be removed too. For example, a TYPE 7 profile survives both deletes and ends as
    // TYPE 1. The method returns true on every path that doesn't throw.
    Persistence pers = AppCreatorUtil.getPersistence();

    /**
     * To delete type 1 profiles other than Administrator
     */
    DeleteQuery query = new DeleteQueryImpl("Profiles");
    Criteria criteria = ZCCriteria.get(new Column("Profiles", "TYPE"), 1,
      QueryConstants.EQUAL);
    criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
    criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), "Administrator", QueryConstants.NOT_EQUAL));
    query.setCriteria(criteria);
    pers.delete(query);

    /**
     * To delete type 2 profiles
     */
    DeleteQuery query1 = new DeleteQueryImpl("Profiles");
    Criteria criteria1 = ZCCriteria.get(new Column("Profiles", "TYPE"), 2, QueryConstants.EQUAL);
    criteria1 = criteria1.and(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
    query1.setCriteria(criteria1);
    pers.delete(query1);

    /**
     * To update type 7 profiles to type 1
     */
    UpdateQuery query2 = new UpdateQueryImpl("Profiles");
    Criteria criteria2 = ZCCriteria.get(new Column("Profiles", "TYPE"), 7,
      QueryConstants.EQUAL);
    criteria2 = criteria2.and(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
    query2.setCriteria(criteria2);
    query2.setUpdateColumn("TYPE", 1);
    pers.update(query2);

    /**
     * To update type 8 profiles to type 2
     */
    UpdateQuery query3 = new UpdateQueryImpl("Profiles");
    Criteria criteria3 = ZCCriteria.get(new Column("Profiles", "TYPE"), 8,
      QueryConstants.EQUAL);
    criteria3 = criteria3.and(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
    query3.setCriteria(criteria3);
    query3.setUpdateColumn("TYPE", 2);
    pers.update(query3);
    return true;
  }

  /**
   * Applies staged user decisions for the app, reading only staging rows with TYPE 4 or 7. TYPE 7
   * deletes the user's MyAppUsers row for the app, and TYPE 4 sets that row's PROFILE_ID to the
   * staged profile.
   */
  public static void updateMyAppUsers(Long appId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("User_Permission_Migration"));
    selQuery.addSelectColumn(new Column("User_Permission_Migration", "USER_ID"));
    selQuery.addSelectColumn(new Column("User_Permission_Migration", "APPLICATION_ID"));
    selQuery.addSelectColumn(new Column("User_Permission_Migration", "PROFILE_ID"));
    selQuery.addSelectColumn(new Column("User_Permission_Migration", "TYPE"));
    Criteria criteria = ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
    Criteria criteria2 = ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), 4,
      QueryConstants.EQUAL);
    // The OR pair is built on its own and then ANDed with the app filter, giving app AND (4 OR 7).
    // Appending the OR to the combined criteria would instead also match TYPE 7 rows of every
    // other app.
    criteria2 = criteria2.or(new Column("User_Permission_Migration", "TYPE"), 7, QueryConstants.EQUAL);
    criteria = criteria.and(criteria2);
    selQuery.setCriteria(criteria);
    DataObject dob = pers.get(selQuery);
    Iterator<Row> iter = dob.getRows("User_Permission_Migration");
    Map<Long, Long> userProfiles = new HashMap<>();
    while (iter.hasNext())
    {
      Row r = iter.next();
      // TYPE is unboxed as an int, so the stored value must come back as an Integer. A row of any
      // other type is skipped by both branches.
      if ((int) r.get("TYPE") == 7)
      {
        DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
        // The delete takes the app id from the staging row, while the update below uses the appId
        // parameter. Both equal appId, because the select already filtered on it.
        Criteria delCriteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), (r.get("USER_ID")).toString(),
          QueryConstants.EQUAL);
        delCriteria = delCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), (r.get("APPLICATION_ID")).toString(),
          QueryConstants.EQUAL));
        deleteQuery.setCriteria(delCriteria);
        pers.delete(deleteQuery);
      }
      else if ((int) r.get("TYPE") == 4)
      {
        UpdateQuery query = new UpdateQueryImpl("MyAppUsers");
        Criteria updCriteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), (r.get("USER_ID")).toString(), QueryConstants.EQUAL);
        updCriteria = updCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
        query.setCriteria(updCriteria);
        query.setUpdateColumn("PROFILE_ID", (r.get("PROFILE_ID")).toString());
        pers.update(query);
      }
    }
  }

  /**
   * Removes every MyAppGroup row of the app, whatever the group or profile.
   */
  public static void deletMyAppGroup(Long appId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    DeleteQuery deleteQuery1 = new DeleteQueryImpl("MyAppGroup");
    Criteria delCriteria1 = ZCCriteria.get(new Column("MyAppGroup", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
    deleteQuery1.setCriteria(delCriteria1);
    pers.delete(deleteQuery1);
  }

  /**
   * Clears both staging tables for the app. After this, getUsersAndProfile(int, ...),
   * getMigrationProfileType and updateMyAppUsers find nothing for the app, so it belongs after the
   * staged data has been applied.
   */
  public static void deleteProfileDetails(Long appId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permission_Migration");
    Criteria delCriteria = ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
    deleteQuery.setCriteria(delCriteria);
    pers.delete(deleteQuery);

    DeleteQuery deleteQuery1 = new DeleteQueryImpl("Group_Permission_Migration");
    Criteria delCriteria1 = ZCCriteria.get(new Column("Group_Permission_Migration", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
    deleteQuery1.setCriteria(delCriteria1);
    pers.delete(deleteQuery1);
  }

  /**
   * Unlike addUserProfiles, this writes one DataObject and one update per entry and sets no TYPE
   * column. The map key is a group id and is stored in GROUP_ID.
   */
  public static void addGroupProfiles(Map<Long, Long> groupProfiles, Long appId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();

    for (Long userId : groupProfiles.keySet())
    {
      DataObject dObj = new WritableDataObject();
      Row row = new Row("Group_Permission_Migration");
      row.set("APPLICATION_ID", appId);
      row.set("GROUP_ID", userId);
      row.set("PROFILE_ID", groupProfiles.get(userId));
      dObj.addRow(row);
      pers.update(dObj);
    }
  }

  public ArrayList<Long> getApplicationComponents(Long appId)
    throws Exception
  {
    // appId is not used. The ids come from the application loaded in the constructor, and the cast
    // requires getPageComponentIds to return an ArrayList.
    return (ArrayList<Long>) app.getPageComponentIds();
  }

  public static String getEmailForUserId(Long userId)
    throws Exception
  {
    // The id is tried as a user first, returning the email, and then as a group, returning the
    // group name. So the result is not always an email, and it is null when neither lookup
    // matches. Each lookup is made twice, once to test and once to read.
    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
    if (ZCAccountUsers.getInstance().getMyUserEntity(userId) != null)
    {
      return ZCAccountUsers.getInstance().getMyUserEntity(userId).getEmailId();
    }
    else if (mmbi.getAccount().getGroupDetails().getGroupsEntity(userId) != null)
    {
      return mmbi.getAccount().getGroupDetails().getGroupsEntity(userId).getGroupName();
    }
    return null;
  }

  public static Map<Long, Long> getUsersAndProfile(int type, Long appId, Long... userIds)
    throws Exception
  {
    // type -1 reads group profiles, any other type reads user profiles of that type
    if (type == -1)
    {
      // The group path ignores userIds and returns every staged group of the app, keyed by
      // GROUP_ID.
      Map<Long, Long> userProfiles = new HashMap<>();
      Persistence pers = AppCreatorUtil.getPersistence();
      SelectQuery selQuery = new SelectQueryImpl(new Table("Group_Permission_Migration"));
      selQuery.addSelectColumn(new Column("Group_Permission_Migration", "APPLICATION_ID"));
      selQuery.addSelectColumn(new Column("Group_Permission_Migration", "GROUP_ID"));
      selQuery.addSelectColumn(new Column("Group_Permission_Migration", "PROFILE_ID"));
      Criteria criteria = ZCCriteria.get(new Column("Group_Permission_Migration", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
      selQuery.setCriteria(criteria);
      DataObject dobj = pers.get(selQuery);
      if (dobj != null)
      {
        Iterator<Row> iter = dobj.getRows("Group_Permission_Migration");
        while (iter.hasNext())
        {
          Row r = iter.next();
          // Ids go through toString and Long.parseLong, so any integral column type converts; a
          // null column value throws.
          Long userId1 = Long.parseLong((r.get("GROUP_ID")).toString());
          Long profileId1 = Long.parseLong((r.get("PROFILE_ID")).toString());
          userProfiles.put(userId1, profileId1);
        }
      }
      return userProfiles;
    }
    else
    {
      Map<Long, Long> userProfiles = new HashMap<>();
      Persistence pers = AppCreatorUtil.getPersistence();
      SelectQuery selQuery = new SelectQueryImpl(new Table("User_Permission_Migration"));
      selQuery.addSelectColumn(new Column("User_Permission_Migration", "APPLICATION_ID"));
      selQuery.addSelectColumn(new Column("User_Permission_Migration", "USER_ID"));
      selQuery.addSelectColumn(new Column("User_Permission_Migration", "PROFILE_ID"));
      selQuery.addSelectColumn(new Column("User_Permission_Migration", "TYPE"));
      Criteria criteria = ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
      criteria = criteria.and(ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), type, QueryConstants.EQUAL));
      // Only the first element of userIds narrows the query, and any further ids are ignored. With
      // none given, every staged user of that type is returned.
      if ((userIds != null) && (userIds.length > 0))
      {
        criteria = criteria.and(ZCCriteria.get(new Column("User_Permission_Migration", "USER_ID"), userIds[0], QueryConstants.EQUAL));
      }

      selQuery.setCriteria(criteria);
      DataObject dobj = pers.get(selQuery);
      if (dobj != null)
      {
        Iterator<Row> iter = dobj.getRows("User_Permission_Migration");
        while (iter.hasNext())
        {
          Row r = iter.next();
          Long userId1 = Long.parseLong((r.get("USER_ID")).toString());
          Long profileId1 = Long.parseLong((r.get("PROFILE_ID")).toString());
          // A user staged twice under the same type keeps whichever row is read last.
          userProfiles.put(userId1, profileId1);
        }
      }
      return userProfiles;
    }
  }

  /**
   * The profile must exist, since the first row's NAME is read with no null or empty check.
   * getProfiles calls this once per profile row.
   */
  public static String getProfileName(Long profileId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("Profiles"));
    selQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
    selQuery.addSelectColumn(new Column("Profiles", "NAME"));
    Criteria criteria = ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileId, QueryConstants.EQUAL);
    selQuery.setCriteria(criteria);
    DataObject dobj = pers.get(selQuery);
    return (dobj.getFirstRow("Profiles").get("NAME")).toString();
  }

  /**
   * Same single-row read as getProfileName. TYPE is unboxed as an int, so the column value must be
   * an Integer.
   */
  public static int getProfileType(Long profileId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("Profiles"));
    selQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
    selQuery.addSelectColumn(new Column("Profiles", "TYPE"));
    Criteria criteria = ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileId, QueryConstants.EQUAL);
    selQuery.setCriteria(criteria);
    DataObject dobj = pers.get(selQuery);
    return (int) dobj.getFirstRow("Profiles").get("TYPE");
  }

  /**
   * Reads TYPE from the user's staging row for the app, matched on user and application only,
   * whatever type it was staged under. A row must exist, because the result of getRow is
   * dereferenced directly.
   */
  public static int getMigrationProfileType(Long userId, Long appId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("User_Permission_Migration"));
    selQuery.addSelectColumn(new Column("User_Permission_Migration", "APPLICATION_ID"));
    selQuery.addSelectColumn(new Column("User_Permission_Migration", "USER_ID"));
    selQuery.addSelectColumn(new Column("User_Permission_Migration", "PROFILE_ID"));
    selQuery.addSelectColumn(new Column("User_Permission_Migration", "TYPE"));
    Criteria criteria = ZCCriteria.get(new Column("User_Permission_Migration", "USER_ID"), userId, QueryConstants.EQUAL);
    criteria = criteria.and(ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
    selQuery.setCriteria(criteria);
    DataObject dobj = pers.get(selQuery);
    Row row = dobj.getRow("User_Permission_Migration");
    return row.getInt("TYPE");
  }

  public static ArrayList<Long> getProfiles(int type, Long appId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    SelectQuery selQuery = new SelectQueryImpl(new Table("Profiles"));
    selQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
    Criteria criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
    // The type filter applies only for 1, 2, 7 or 8; any other value returns every profile of the
    // app. For example, getProfiles(5, appId) lists all of the app's profiles except those named
    // Administrator.
    if (Arrays.asList(new Integer[]
      { 1, 2, 7, 8 }).contains(type))
    {
      criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "TYPE"), type, QueryConstants.EQUAL));
    }
    selQuery.setCriteria(criteria);
    DataObject dobj = pers.get(selQuery);
    Iterator<Row> iter = dobj.getRows("Profiles");
    ArrayList<Long> profileIds = new ArrayList<>();
    while (iter.hasNext())
    {
      Row r = iter.next();
      Long profileId = Long.parseLong((r.get("PROFILE_ID")).toString());
      // Administrator profiles are left out by name, at the cost of one getProfileName query per
      // row.
      if (!getProfileName(profileId).equals("Administrator"))
      {
        profileIds.add(profileId);
      }
    }
    return profileIds;
  }

  /**
   * Deletes the app's TYPE 7 and 8 profiles, the same types updateProfiles renumbers. Running this
   * before updateProfiles discards those profiles instead of promoting them.
   */
  public static void deleteMigratedProfiles(Long appId)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();

    DeleteQuery deleteQuery = new DeleteQueryImpl("Profiles");
    Criteria delCriteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
    delCriteria = delCriteria.and(ZCCriteria.get(new Column("Profiles", "TYPE"), new Integer[]
      { 7, 8 }, QueryConstants.IN));
    deleteQuery.setCriteria(delCriteria);
    pers.delete(deleteQuery);
  }

  public Long getAppOwnerUserId()
    throws Exception
  {
    // Uses the resource loaded in the constructor, so it needs an instance built with an appId.
    return zcResource.getApplicationOwner().getUserId();
  }

  public ZCForm getForm(Long pageComponentId)
    throws Exception
  {
    return app.getForm(pageComponentId);
  }

  public Profiles getProfile(Long profileId)
    throws Exception
  {
    return zcResource.getProfileEntity(profileId);
  }

  /**
   * Returns the first developer profile entity the resource yields, or null when it yields none.
   */
  public Profiles getDeveloperProfile()
    throws Exception
  {
    Iterator<Profiles> iter = zcResource.getDeveloperProfileEntities();
    if (iter.hasNext())
    {
      return iter.next();
    }
    return null;
  }

  /**
   * Filters MyAppUsers by PROFILE_ID only, not by application. It returns null when no DataObject
   * comes back or on any exception, and an empty list when the profile has no users, so callers
   * must check for null.
   */
  public static ArrayList<Long> getUsersInProfile(Long profileId)
  {
    try
    {
      ArrayList<Long> userIds = new ArrayList<>();
      Persistence pers = AppCreatorUtil.getPersistence();
      SelectQuery selQuery = new SelectQueryImpl(new Table("MyAppUsers"));
      selQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
      selQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
      Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profileId, QueryConstants.EQUAL);
      selQuery.setCriteria(criteria);
      DataObject dobj = pers.get(selQuery);
      if (dobj == null)
      {
        return null;
      }
      Iterator iter = dobj.getRows("MyAppUsers");
      while (iter.hasNext())
      {
        Row r = (Row) iter.next();
        userIds.add(Long.parseLong(r.get("USER_ID").toString()));
      }
      return userIds;
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception while getting Users in Profile", e);
      return null;
    }
  }

  public static ArrayList<Long> getReportIds(Long appId)
    throws MissingMetaObjectException, Exception
  {
    // Loads the application by id rather than using an instance, and lists its view ids before its
    // report ids.
    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmbi.getApplication(appId);
    ArrayList<Long> reportIds = new ArrayList<>();
    reportIds.addAll(app.getViewIds());
    reportIds.addAll(app.getReportIds());
    return reportIds;
  }

  /**
   * Two-step lookup: first the app's TYPE 2 profiles, then each MyAppUsers row holding one of
   * them. Keys and values are strings. A user found under two such profiles keeps the one read
   * last, and any exception returns null rather than a partial map.
   */
  public static Map<String, String> getPortalUsersAndProfile(Long appId)
  {
    try
    {
      Map<String, String> userProfiles = new HashMap<>();
      Persistence pers = AppCreatorUtil.getPersistence();
      SelectQuery selQuery = new SelectQueryImpl(new Table("Profiles"));
      selQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
      Criteria criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
      criteria = criteria.and(new Column("Profiles", "TYPE"), 2, QueryConstants.EQUAL);
      selQuery.setCriteria(criteria);
      DataObject dobj = pers.get(selQuery);
      if (dobj != null)
      {
        Iterator<Row> iter = dobj.getRows("Profiles");
        while (iter.hasNext())
        {
          Row r = iter.next();
          String profileId = r.get("PROFILE_ID").toString();
          SelectQuery selQuery1 = new SelectQueryImpl(new Table("MyAppUsers"));
          selQuery1.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
          selQuery1.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
          selQuery1.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
          // The profile id is passed as text here. The app filter isn't repeated, because each
          // profile already belongs to the app.
          Criteria criteria1 = ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profileId, QueryConstants.EQUAL);
          selQuery1.setCriteria(criteria1);
          DataObject dobj1 = pers.get(selQuery1);
          if (dobj1 != null)
          {
            Iterator<Row> iter1 = dobj1.getRows("MyAppUsers");
            while (iter1.hasNext())
            {
              Row r1 = iter1.next();
              String userId = r1.get("USER_ID").toString();
              userProfiles.put(userId, profileId);
            }
          }
        }
      }
      return userProfiles;
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception while getting Users and Profiles", e);
      return null;
    }
  }

  /**
   * Returns MyUsers.ROLE unboxed as an int. It returns -1 both when no DataObject comes back and
   * on any exception, so callers can't tell these apart.
   */
  public static int getUserType(Long userId)
  {
    try
    {
      Persistence pers = AppCreatorUtil.getPersistence();
      SelectQuery selQuery = new SelectQueryImpl(new Table("MyUsers"));
      selQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
      selQuery.addSelectColumn(new Column("MyUsers", "ROLE"));
      Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
      selQuery.setCriteria(criteria);
      DataObject dobj = pers.get(selQuery);
      if (dobj == null)
      {
        return -1;
      }
      Row r = dobj.getFirstRow("MyUsers");
      return (int) r.get("ROLE");
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception while getting User Type", e);
      return -1;
    }
  }

  public static ArrayList<Long> getShareTabComponentsOfUser(Long userId, Long appId)
  {
    // The list is created outside the try, so an exception part way through returns the ids
    // gathered so far instead of null.
    ArrayList<Long> sharedComponentIds = new ArrayList<>();
    try
    {
      Persistence pers = AppCreatorUtil.getPersistence();
      SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
      selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
      selQuery.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
      selQuery.addSelectColumn(new Column("Page_Component", "PAGE_ID"));
      selQuery.addSelectColumn(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"));
      selQuery.addSelectColumn(new Column("My_Shared_Components", "USER_ID"));
      // Walks application, layout, page and shared component with left joins. Because the WHERE
      // clause then requires My_Shared_Components.USER_ID to equal the user, rows with no share
      // are dropped, and the joins behave as inner joins.
      selQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[]
        { "LAYOUT_ID" }, new String[]
        { "LAYOUT_ID" }, Join.LEFT_JOIN));
      selQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[]
        { "PAGE_ID" }, new String[]
        { "PAGE_ID" }, Join.LEFT_JOIN));
      selQuery.addJoin(new Join("Page_Component", "My_Shared_Components", new String[]
        { "PAGE_COMPONENT_ID" }, new String[]
        { "PAGE_COMPONENT_ID" }, Join.LEFT_JOIN));
      Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
      criteria = criteria.and(ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), userId, QueryConstants.EQUAL));
      selQuery.setCriteria(criteria);
      DataObject dobj = pers.get(selQuery);
      if (dobj != null)
      {
        // Only the My_Shared_Components rows are read back. A component shared twice with the user
        // appears twice.
        Iterator<Row> iter = dobj.getRows("My_Shared_Components");
        while (iter.hasNext())
        {
          Row r = iter.next();
          sharedComponentIds.add(Long.parseLong(r.get("PAGE_COMPONENT_ID").toString()));
        }
      }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception while getting Share Tab Users", e);
    }
    return sharedComponentIds;
  }

  /**
   * Mirror of getShareTabComponentsOfUser over Group_Shared_Components, filtered by GROUP_ID, with
   * the same partial-result behaviour on an exception.
   */
  public static ArrayList<Long> getShareTabComponentsOfGroup(Long groupId, Long appId)
  {
    ArrayList<Long> sharedComponentIds = new ArrayList<>();
    try
    {
      Persistence pers = AppCreatorUtil.getPersistence();
      SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
      selQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
      selQuery.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
      selQuery.addSelectColumn(new Column("Page_Component", "PAGE_ID"));
      selQuery.addSelectColumn(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"));
      selQuery.addSelectColumn(new Column("Group_Shared_Components", "GROUP_ID"));
      selQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[]
        { "LAYOUT_ID" }, new String[]
        { "LAYOUT_ID" }, Join.LEFT_JOIN));
      selQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[]
        { "PAGE_ID" }, new String[]
        { "PAGE_ID" }, Join.LEFT_JOIN));
      selQuery.addJoin(new Join("Page_Component", "Group_Shared_Components", new String[]
        { "PAGE_COMPONENT_ID" }, new String[]
        { "PAGE_COMPONENT_ID" }, Join.LEFT_JOIN));
      Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
      criteria = criteria.and(ZCCriteria.get(new Column("Group_Shared_Components", "GROUP_ID"), groupId, QueryConstants.EQUAL));
      selQuery.setCriteria(criteria);
      DataObject dobj = pers.get(selQuery);
      if (dobj != null)
      {
        Iterator<Row> iter = dobj.getRows("Group_Shared_Components");
        while (iter.hasNext())
        {
          Row r = iter.next();
          sharedComponentIds.add(Long.parseLong(r.get("PAGE_COMPONENT_ID").toString()));
        }
      }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception while getting Share Tab Groups", e);
    }
    return sharedComponentIds;
  }

  public static ShareTabComponent getPagecomponent(ZCApplication app, Long pageComponentId)
  {
    try
    {
      // The checks run in a fixed order, form, page, view, report, and the first match wins. An id
      // matching none keeps the empty type string.
      String type = "";
      MetaManagerBeanImpl.getInstance();
      if (app.isForm(pageComponentId))
      {
        type = "Form";
      }
      else if (app.getAppComponentsDetails().isPage(pageComponentId))
      {
        type = "Page";
      }
      else if (app.getAppComponentsDetails().isView(pageComponentId))
      {
        type = "View";
      }
      else if (app.getAppComponentsDetails().isReport(pageComponentId))
      {
        type = "Report";
      }
      // The name comes from COMPONENT_NAME, unlike getPagecomponentName, which reads DISPLAY_NAME.
      Persistence pers = AppCreatorUtil.getPersistence();
      SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Component"));
      selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
      selQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
      Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, QueryConstants.EQUAL);
      selQuery.setCriteria(criteria);
      DataObject dobj = pers.get(selQuery);
      if (dobj == null)
      {
        return null;
      }
      Row r = dobj.getFirstRow("Page_Component");
      ShareTabComponent component = new ShareTabComponent();
      component.setComponentName(r.get("COMPONENT_NAME").toString());
      component.setPageComponentId(pageComponentId);
      component.setComponentType(type);
      return component;
    }
    catch(Exception e)
    {
      // Any failure, including a component id with no row, is logged and returns null.
      LOGGER.log(Level.SEVERE, "Exception while getting Page Component Object", e);
      return null;
    }
  }

  /**
   * Static twin of getFormReports that loads the application by id instead of using an instance.
   */
  public static ArrayList<Long> getFormReport(Long appId, Long pageComponentId)
    throws Exception
  {
    ArrayList<Long> reportIds = new ArrayList<>();
    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmbi.getApplication(appId);
    if (app.getViewsAndReports(pageComponentId) != null)
    {
      ArrayList<Page_Component> list = new ArrayList<Page_Component>(app.getViewsAndReports(pageComponentId));

      for (Page_Component pageComponent : list)
      {
        reportIds.add(pageComponent.getPageComponentId());
      }

    }

    return reportIds;
  }

  /**
   * Counts the app's Group_Applications rows with a COUNT query on a connection taken from relAPI.
   * It returns that count, -1 on an exception, and 0 when the data set has no row. The finally
   * block runs after the return inside try as well.
   */
  public static int getShareTabGroupsCount(Long appId, RelationalAPI relAPI)
    throws Exception
  {
    Connection conn = null;
    DataSet groupds = null;
    try
    {
      SelectQuery groupSelQuery = new SelectQueryImpl(new Table("Group_Applications"));
      groupSelQuery.addSelectColumn(new Column("Group_Applications", "GROUP_ID").count());
      Criteria groupCriteria = ZCCriteria.get(new Column("Group_Applications", "APPLICATION_ID"),
        appId, QueryConstants.EQUAL);
      groupSelQuery.setCriteria(groupCriteria);
      conn = relAPI.getConnection();
      groupds = relAPI.executeQuery(groupSelQuery, conn);
      if ((groupds != null) && (groupds.next()))
      {
        // The cast requires the count column to come back as an Integer; any other type lands in
        // the catch and yields -1.
        return (Integer) groupds.getValue(1);
      }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception in getShareTabGroupsCount", e);
      return -1;
    }
    finally
    {

      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception e)
        {
          LOGGER.log(Level.SEVERE, " Exception while closing connection in getShareTabGroupsCount  ", e);
        }
      }
      if (groupds != null)
        groupds.close();
    }

    return 0;
  }

  /**
   * Counts the views whose Component_Settings SETTINGS is not ff and the reports whose SETTINGS is
   * not 80. It then subtracts one for each view with 7f, or report with 0, whose User_Components
   * rows all belong to appAndCustomerUserIds. For example, views set to ff, 7f and 10 give 2, and
   * then 1 if checkIfSharedAll holds for the 7f view.
   */
  public static Integer getViewsReportsCount(Long appId, List<Long> appAndCustomerUserIds)
    throws Exception
  {
    Connection conn = null;
    // One running total shared by the view pass and the report pass, so the final value covers
    // both kinds.
    int restrictVisibilityUsedCount = 0;
    try
    {

      // To check security properties for Views of the application
      SelectQuery viewSelQuery = new SelectQueryImpl(new Table("WebApplication"));
      viewSelQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
      viewSelQuery.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
      viewSelQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
      viewSelQuery.addSelectColumn(new Column("Component_Settings", "PAGE_COMPONENT_ID"));
      viewSelQuery.addSelectColumn(new Column("Component_Settings", "SETTINGS"));
      viewSelQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
      viewSelQuery.addJoin(
        new Join(new Table("WebApplication"), new Table("Tab_Layout"), new String[]
          { "LAYOUT_ID" }, new String[]
          { "LAYOUT_ID" }, Join.INNER_JOIN));
      viewSelQuery.addJoin(
        new Join(new Table("Tab_Layout"), new Table("Page_Component"), new String[]
          { "PAGE_ID" }, new String[]
          { "PAGE_ID" }, Join.INNER_JOIN));
      viewSelQuery.addJoin(
        new Join(new Table("Page_Component"), new Table("AppCreator_Views"), new String[]
          { "PAGE_COMPONENT_ID" }, new String[]
          { "VIEW_ID" }, Join.INNER_JOIN));
      viewSelQuery.addJoin(
        new Join(new Table("AppCreator_Views"), new Table("Component_Settings"), new String[]
          { "VIEW_ID" }, new String[]
          { "PAGE_COMPONENT_ID" }, Join.LEFT_JOIN));
      Criteria viewCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
      viewSelQuery.setCriteria(viewCriteria);
      // The joins and the app filter run once against the read persistence, and the settings
      // filters below run in memory on the resulting DataObject.
      DataObject viewDobj = AppCreatorUtil.getReadPersistence().get(viewSelQuery);
      if (!(viewDobj == null || viewDobj.isEmpty()))
      {
        Criteria componentSettingsCriteria = ZCCriteria.get(new Column("Component_Settings", "SETTINGS"), "ff", QueryConstants.NOT_EQUAL);
        DataObject restrictVisibilityUsedViews = viewDobj.getDataObject("Component_Settings", componentSettingsCriteria);
        if (!(restrictVisibilityUsedViews == null || restrictVisibilityUsedViews.isEmpty()))
        {
          int asv = restrictVisibilityUsedViews.size("Component_Settings");
          // A size of -1 adds nothing, so the total never gains a negative amount.
          restrictVisibilityUsedCount += asv == -1 ? 0 : asv;
        }
        // With an empty id list the decrement pass is skipped, so the total is just the NOT_EQUAL
        // matches.
        if (!appAndCustomerUserIds.isEmpty())
        {
          componentSettingsCriteria = ZCCriteria.get(new Column("Component_Settings", "SETTINGS"), "7f", QueryConstants.EQUAL);
          restrictVisibilityUsedViews = viewDobj.getDataObject("Component_Settings", componentSettingsCriteria);
          if (!(restrictVisibilityUsedViews == null || restrictVisibilityUsedViews.isEmpty()))
          {
            Iterator<Row> sharedView = restrictVisibilityUsedViews.getRows("Component_Settings");
            while (sharedView.hasNext())
            {
              Row compSettingsRow = sharedView.next();
              Long pageComponentId = (Long) compSettingsRow.get("PAGE_COMPONENT_ID");
              boolean ifSharedAll = checkIfSharedAll(pageComponentId, appAndCustomerUserIds);
              // A component that is shared with all counts one less, but the total is floored at
              // 0. For example, a total of 0 stays 0 rather than becoming -1.
              restrictVisibilityUsedCount = ifSharedAll ? (restrictVisibilityUsedCount > 0 ? restrictVisibilityUsedCount - 1 : 0)
                : restrictVisibilityUsedCount;
            }
          }
        }
      }

      // To check security properties for Reports of the application
      SelectQuery reportSelQuery = new SelectQueryImpl(new Table("WebApplication"));
      reportSelQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
      reportSelQuery.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
      reportSelQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
      reportSelQuery.addSelectColumn(new Column("Component_Settings", "SETTINGS"));
      reportSelQuery.addSelectColumn(new Column("Component_Settings", "PAGE_COMPONENT_ID"));
      reportSelQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
      reportSelQuery.addJoin(
        new Join(new Table("WebApplication"), new Table("Tab_Layout"), new String[]
          { "LAYOUT_ID" }, new String[]
          { "LAYOUT_ID" }, Join.INNER_JOIN));
      reportSelQuery.addJoin(
        new Join(new Table("Tab_Layout"), new Table("Page_Component"), new String[]
          { "PAGE_ID" }, new String[]
          { "PAGE_ID" }, Join.INNER_JOIN));
      reportSelQuery.addJoin(
        new Join(new Table("Page_Component"), new Table("AppCreator_Reports"), new String[]
          { "PAGE_COMPONENT_ID" }, new String[]
          { "ZC_REPORT_ID" }, Join.INNER_JOIN));
      reportSelQuery.addJoin(
        new Join(new Table("AppCreator_Reports"), new Table("Component_Settings"), new String[]
          { "ZC_REPORT_ID" }, new String[]
          { "PAGE_COMPONENT_ID" }, Join.LEFT_JOIN));
      Criteria reportCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
      reportSelQuery.setCriteria(reportCriteria);
      DataObject reportDobj = AppCreatorUtil.getReadPersistence().get(reportSelQuery);
      if (!(reportDobj == null || reportDobj.isEmpty()))
      {
        // Report pass: the same steps as the view pass, with 80 as the NOT_EQUAL value and 0 as
        // the value that triggers the shared-with-all check.
        Criteria componentSettingsCriteria = ZCCriteria.get(new Column("Component_Settings", "SETTINGS"), "80", QueryConstants.NOT_EQUAL);
        DataObject restrictVisibilityUsedReports = reportDobj.getDataObject("Component_Settings", componentSettingsCriteria);
        if (!(restrictVisibilityUsedReports == null || restrictVisibilityUsedReports.isEmpty()))
        {
          int asv = restrictVisibilityUsedReports.size("Component_Settings");
          restrictVisibilityUsedCount += asv == -1 ? 0 : asv;
        }
        if (!appAndCustomerUserIds.isEmpty())
        {
          componentSettingsCriteria = ZCCriteria.get(new Column("Component_Settings", "SETTINGS"), "0", QueryConstants.EQUAL);
          restrictVisibilityUsedReports = reportDobj.getDataObject("Component_Settings", componentSettingsCriteria);
          if (!(restrictVisibilityUsedReports == null || restrictVisibilityUsedReports.isEmpty()))
          {
            Iterator<Row> sharedReport = restrictVisibilityUsedReports.getRows("Component_Settings");
            while (sharedReport.hasNext())
            {
              Row compSettingsRow = sharedReport.next();
              Long pageComponentId = (Long) compSettingsRow.get("PAGE_COMPONENT_ID");
              boolean ifSharedAll = checkIfSharedAll(pageComponentId, appAndCustomerUserIds);
              // Same floored decrement as the view pass, applied to the running total that already
              // includes the views.
              restrictVisibilityUsedCount = ifSharedAll ? (restrictVisibilityUsedCount > 0 ? restrictVisibilityUsedCount - 1 : 0)
                : restrictVisibilityUsedCount;
            }
          }
        }
      }
    }
    catch(Exception e)
    {
      // On an exception, -1 is returned, not the count gathered so far.
      LOGGER.log(Level.SEVERE, " Exception in isRestrictVisibilityUsed  ", e);
      return -1;
    }
    finally
    {

      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception e)
        {
          LOGGER.log(Level.SEVERE, " Exception while closing connection in isRestrictVisibilityUsed  ", e);
        }
      }
    }
    return restrictVisibilityUsedCount;
  }

  /**
   * Returns true when User_Components has no row for the component whose USER_ID is outside
   * allUserIds, including when the component has no rows at all. For example, with ids [10, 11],
   * rows for users 10 and 11 give true, and a row for user 12 makes it false. Callers in this
   * class pass a non-empty list.
   */
  public static boolean checkIfSharedAll(Long pageComponentId, List<Long> allUserIds)
    throws Exception
  {
    SelectQuery userCompsQuery = new SelectQueryImpl(Table.getTable("User_Components"));
    userCompsQuery.addSelectColumn(Column.getColumn("User_Components", "USER_ID"));
    userCompsQuery.addSelectColumn(Column.getColumn("User_Components", "PAGE_COMPONENT_ID"));

    Criteria userCompsCriteria = ZCCriteria.get(Column.getColumn("User_Components", "PAGE_COMPONENT_ID"), pageComponentId,
      QueryConstants.EQUAL);
    userCompsCriteria = userCompsCriteria.and(
      ZCCriteria.get(Column.getColumn("User_Components", "USER_ID"), allUserIds.toArray(), QueryConstants.NOT_IN));

    userCompsQuery.setCriteria(userCompsCriteria);

    DataObject userCompsDataObject = AppCreatorUtil.getReadPersistence().get(userCompsQuery);

    if (!(userCompsDataObject == null || userCompsDataObject.isEmpty()))
    {
      return false;
    }

    return true;
  }

  /**
   * Counts the app's MyAppUsers rows, filtered on ROLE_ID against null with NOT_EQUAL.
   * getPortalUserCount uses the EQUAL form of the same filter. It returns -1 on an exception and 0
   * when there is no result row.
   */
  public static int getAppUserCount(Long appId, RelationalAPI relAPI)
  throws Exception
  {
    Connection conn = null;
	DataSet userds = null;
  try
  {
    SelectQuery myAppUserQuery = new SelectQueryImpl(new Table("MyAppUsers"));
    myAppUserQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID").count());
    Criteria myAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId,
        QueryConstants.EQUAL);
    myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "ROLE_ID"), null,QueryConstants.NOT_EQUAL));
    myAppUserQuery.setCriteria(myAppUserCriteria);
    
    conn = relAPI.getConnection();
    userds = relAPI.executeQuery(myAppUserQuery,conn);
    if((userds != null) && (userds.next())){
    // The count must come back as an Integer; otherwise the cast fails into the catch and gives
    // -1.
    return  (Integer)userds.getValue(1);
    }
  }
  catch(Exception e)
  {
    LOGGER.log(Level.SEVERE, " Exception in getAppUserCount ", e);
    return -1;
  }
  finally
  {
    
    if(conn != null){
    	try
    	{
    	  conn.close();
        }
      catch(Exception e)
       {
    	LOGGER.log(Level.SEVERE, " Exception while closing connection in getAppUserCount ", e);
        }
    }
    
    if (userds != null)
    {
      userds.close();
    }
  }
  return 0;
  }
  
  
  
  public static Integer getPublicSharedComponentsCount(Long appId, RelationalAPI relAPI)
  throws Exception
  {
	 Connection conn = null;
	 DataSet userds = null;
	 try
	  {
		 // The user id is resolved from the fixed value -100L, and the count covers
		 // My_Shared_Components rows of the app's components shared with that user.
		 Long publicUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-100L);

	    SelectQuery mySharedComponentQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
	    mySharedComponentQuery.addSelectColumn(Column.getColumn("My_Shared_Components", "PAGE_COMPONENT_ID").count());

	    mySharedComponentQuery.addJoin(new Join(new Table("WebApplication"), new Table("Tab_Layout"), new String[]{"LAYOUT_ID"},
        new String[]{"LAYOUT_ID"},Join.INNER_JOIN));

	    mySharedComponentQuery.addJoin(new Join(new Table("Tab_Layout"), new Table("Page_Component"), new String[]{"PAGE_ID"},
        new String[]{"PAGE_ID"},Join.INNER_JOIN));

	    mySharedComponentQuery.addJoin(new Join(new Table("Page_Component"), new Table("My_Shared_Components"),
        new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
	    Criteria mySharedComponentCriteria = ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appId,QueryConstants.EQUAL);
	    mySharedComponentCriteria = mySharedComponentCriteria.and(ZCCriteria.get(Column.getColumn("My_Shared_Components",
    					  "USER_ID"),publicUserId,QueryConstants.EQUAL));
	    mySharedComponentQuery.setCriteria(mySharedComponentCriteria);
	    conn = relAPI.getConnection();
	    userds = relAPI.executeQuery(mySharedComponentQuery,conn);
	    if((userds != null) && (userds.next()))
		{
	      return  (Integer)userds.getValue(1);
	    }
	  }
	    catch(Exception e)
	    {
	      // Unlike the other count methods here, an exception is only logged, and control falls
	      // through to return 0 rather than -1.
	      LOGGER.log(Level.SEVERE, " Exception in getPublicSharedComponentsCount ", e);
	    }
	  finally
	  {
	    
	    if(conn != null)
	    {
	    	try
	    	{
	    	  conn.close();
	        }
		      catch(Exception e)
		       {
		    	LOGGER.log(Level.SEVERE, " Exception while closing connection in getPublicSharedComponentsCount ", e);
		        }
	    }
	    
	        if (userds != null)
	    	  {
	    	      userds.close();
	    	   }
	  }
    return 0;
  }
  
  /**
   * True when no MyAppUsers row of the app holds a profile other than those named Administrator or
   * Developer. If the app has neither profile it returns true at once, without checking users, and
   * any exception gives false.
   */
  public static boolean isOnlyAdminAndDevProfileUsed(Long appId)
  throws Exception
  {
    try
    {
      SelectQuery profilesQuery = new SelectQueryImpl(Table.getTable("Profiles"));
      profilesQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
      Criteria profilesCriteria = ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"),appId, QueryConstants.EQUAL);
      profilesCriteria = profilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"),
      new String[]{"Administrator","Developer"}, QueryConstants.IN));
      profilesQuery.setCriteria(profilesCriteria);
      DataObject profilesDataObject = AppCreatorUtil.getReadPersistence().get(profilesQuery);
      List<Long> profileIds = new ArrayList<Long>();
      if(profilesDataObject == null || profilesDataObject.isEmpty())
      {
        return true;
      } 
     
      Iterator<Row> profiles = profilesDataObject.getRows("Profiles");
      while(profiles.hasNext())
      {
        Row profilesRow = profiles.next();
        Long profileId = (Long) profilesRow.get("PROFILE_ID");
        profileIds.add(profileId);
      }

      SelectQuery appUsersQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
      appUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers","MYAPPUSER_ID"));
      Criteria appUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"),appId, QueryConstants.EQUAL);
      // Users are checked against a NOT IN list of exactly the Administrator and Developer profile
      // ids found above. One user on any other profile makes the result false.
      appUserCriteria = appUserCriteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"),
      profileIds.toArray(), QueryConstants.NOT_IN));
      appUsersQuery.setCriteria(appUserCriteria);
      DataObject appUserDataObject = AppCreatorUtil.getReadPersistence().get(appUsersQuery);
      if(appUserDataObject == null || appUserDataObject.isEmpty())
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, " Exception in isOnlyAdminAndDevProfileUsed ", e);
      return false;
    }
   
  }
  
  /**
   * Uses only the first Customer_Portals row of the app. If that portal's USER_ID has any
   * User_Applications row, the result is the number of client users returned by CreatorIAMUtil.
   * Otherwise it counts the app's MyAppUsers rows with a null ROLE_ID. No portal row gives 0, and
   * an exception gives -1.
   */
  public static int getPortalUserCount(Long appId, RelationalAPI relAPI)
  throws Exception
  {
	  Connection conn = null;
	  DataSet userds = null;
	try
	  {
	    SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
	    query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
	    query.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
	    query.addSelectColumn(new Column("Customer_Portals", "ACPSECRET"));
	    query.addSelectColumn(new Column("Customer_Portals", "USER_ID"));
	    query.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
	    DataObject portaDobj = AppCreatorUtil.getReadPersistence().get(query);
	    if ((portaDobj != null) && !(portaDobj.isEmpty()))
	    {
	      Row row = portaDobj.getFirstRow("Customer_Portals");
	      Long userId = (Long) row.get("USER_ID");
	      SelectQuery userApplicationsQuery = new SelectQueryImpl(Table.getTable("User_Applications"));
	      userApplicationsQuery.addSelectColumn(new Column("User_Applications", "USER_ID"));
	      userApplicationsQuery.addSelectColumn(new Column("User_Applications", "APPLICATION_ID"));
	      Criteria userAppCriteria = ZCCriteria.get(Column.getColumn("User_Applications", "USER_ID"), userId,QueryConstants.EQUAL);
	      userApplicationsQuery.setCriteria(userAppCriteria);
	      DataObject userAppDobj = AppCreatorUtil.getReadPersistence().get(userApplicationsQuery);
	      if(userAppDobj != null && !userAppDobj.isEmpty())
	      {
	        // The portal's IAM id and the value in its ACPSECRET column are passed to
	        // CreatorIAMUtil.getClientUsers, and only the length of the returned array is kept.
	        Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
	        String acpSecret = (String) row.get("ACPSECRET");
	        return CreatorIAMUtil.getClientUsers(clientZAID.toString(), acpSecret).length;
	      }
	      else
	      {
           SelectQuery myAppUserQuery = new SelectQueryImpl(new Table("MyAppUsers"));
    
           myAppUserQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID").count());
           Criteria myAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId,
              QueryConstants.EQUAL);
           myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "ROLE_ID"), null,QueryConstants.EQUAL));
           myAppUserQuery.setCriteria(myAppUserCriteria);
        
           // A connection is opened only on this path. The finally block closes whichever of conn
           // and userds were actually set.
           conn = relAPI.getConnection();
	       userds = relAPI.executeQuery(myAppUserQuery,conn);
	     if((userds != null) && (userds.next())){
         return  (Integer)userds.getValue(1);
         }
	      }
	  	  }
	 }
	catch(Exception e)
	{
      LOGGER.log(Level.SEVERE, " Exception in getPortalUserCount ", e);
      return -1;
    }
    finally
    {
      
      if(conn != null){
      	try
      	{
      	  conn.close();
          }
        catch(Exception e)
         {
      	LOGGER.log(Level.SEVERE, " Exception while closing connection in getPortalUserCount ", e);
          }
      }
      
      if (userds != null)
      {
        userds.close();
      }
    }
    
    return 0;
  }
  
  public static void shareMigrateEligibleApps() throws Exception
  {
    // For each production app whose property 520 is missing or false, it sets the property to true
    // when both gates below pass. The account-level status update at the end runs after the loop.
    RelationalAPI relAPI = RelationalAPI.getInstance();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCAccountUsers userDetails = ZCAccountUsers.getInstance();
    List<WebApplication> applist = mmb.getAccount().getProductionApps();
    // Ids resolved from two fixed values. Each is added only if found, and the list feeds
    // getViewsReportsCount's shared-with-all checks.
    Long appUserId = userDetails.getUserIdFromZuid(-102L);
    Long appCustomerId = userDetails.getUserIdFromZuid(-103L);
    List<Long> definedUserIds = new ArrayList<Long>();
    if(appUserId != null)
    {
      definedUserIds.add(appUserId);
    }
    if(appCustomerId != null)
    {
      definedUserIds.add(appCustomerId);
    }
    for(WebApplication app : applist)
    {
      Long appId = app.getApplicationId();
      // Each app has its own try, so an app whose checks throw is logged and the loop moves on to
      // the next app.
      try
      {
        String isCreator5 = ApplicationProperties.getAppProperty(null, appId, 520);
        // Case-sensitive comparison. Any stored value other than null or false, such as true,
        // skips the app.
        if(isCreator5 == null || isCreator5.equals("false"))
        {
          // First gate: exactly one counted app user, or only Administrator and Developer profiles
          // in use. An error return of -1 from getAppUserCount fails the first test.
          if(getAppUserCount(appId, relAPI) == 1 || isOnlyAdminAndDevProfileUsed(appId))
          {
            // Second gate: every count must be exactly 0, so a -1 error from any of them leaves
            // the app unchanged. The && chain stops at the first nonzero count, so later queries,
            // including the portal's client-user call, run only when earlier counts are zero.
            if(getShareTabUserCount(appId, relAPI) == 0 && getShareTabGroupsCount(appId, relAPI) == 0 && 
            getPortalUserCount(appId, relAPI) == 0 && getViewsReportsCount(appId, definedUserIds) == 0)
            {
              ApplicationProperties.addOrUpdateAppProperty(null, appId, 520, "true");
              LOGGER.log(Level.SEVERE, "Seamless Migration Completed Successfully {0} ",
              new Object[]{appId});
            }
          }
        }
      }
      catch(Exception exception)
      {
        LOGGER.log(Level.SEVERE, " Exception in shareMigrateEligibleApps {0} {1} ",
        new Object[]{appId,exception});
      }
    }
    // Runs once after the loop, even when some apps failed, passing the account's space id and the
    // screen name resolved from it.
    Long scopeId = mmb.getAccount().getZohoSpaceId();
    C5MigrationConsole.updateUserMigrationStatus(scopeId,SpaceUtil.getScreenNameFromZid(scopeId));
   }
  
  /**
   * Returns the production apps whose property 520 is missing or false, the same test
   * shareMigrateEligibleApps applies. An app whose property read throws is logged and left out.
   */
  public static List<WebApplication> getOldShareApps() throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    List<WebApplication> applist = mmb.getAccount().getProductionApps();
    List<WebApplication> c4Applist = new ArrayList<WebApplication>();
    for(WebApplication app : applist)
    {
      Long appId = app.getApplicationId();
      try
      {
        String isCreator5 = ApplicationProperties.getAppProperty(null, appId, 520);
        if(isCreator5 == null || isCreator5.equals("false"))
        {
          c4Applist.add(app);
        }
      }
      catch(Exception exception)
      {
        LOGGER.log(Level.SEVERE, " Exception in getOldShareApps {0} {1} ",
        new Object[]{appId,exception});
      }
    }
    return c4Applist;
  }
  
  
  /**
   * Counts the app's User_Applications rows whose user's MyUsers.ROLE is in
   * DataModelConstants.ELIGIBLE_USER_ROLES. The inner join drops users without a MyUsers row. It
   * returns -1 on an exception inside the try and 0 when there is no result row.
   */
  public static int getShareTabUserCount(Long appId, RelationalAPI relAPI) throws SQLException
  {
    Connection conn = null;
    DataSet userds = null;
    try
    {
      SelectQuery userSelQuery = new SelectQueryImpl(new Table("User_Applications"));
      userSelQuery.addSelectColumn(new Column("User_Applications", "USER_ID").count());
      userSelQuery.addJoin(
        new Join(new Table("User_Applications"), new Table("MyUsers"), new String[]
          { "USER_ID" }, new String[]
          { "USER_ID" }, Join.INNER_JOIN));
      Criteria userCriteria = ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), appId,
        QueryConstants.EQUAL);
      userCriteria = userCriteria.and(
        ZCCriteria.get(new Column("MyUsers", "ROLE"),
          DataModelConstants.ELIGIBLE_USER_ROLES, QueryConstants.IN));
      userSelQuery.setCriteria(userCriteria);

      conn = relAPI.getConnection();
      userds = relAPI.executeQuery(userSelQuery, conn);

      if ((userds != null) && (userds.next()))
      {
        return (Integer) userds.getValue(1);
      }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception in getShareTabUserCount", e);
      return -1;
    }

    finally
    {

      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch(Exception e)
        {
          LOGGER.log(Level.SEVERE, " Exception while closing connection in getShareTabUserCount  ", e);
        }
      }

      if (userds != null)
      {
        userds.close();
      }
    }

    return 0;
  }
  
  public static boolean isMigrationInitiated(Long appId) throws Exception
  {
    // Boolean.parseBoolean returns true only for the text true in any letter case, so a missing
    // property, which reads as null, gives false.
    boolean isMigrationInitiated = Boolean.parseBoolean(ApplicationProperties.getAppProperty(null, appId, 313));
    return isMigrationInitiated;
  }
  
  public static boolean isShareMigrationConsoleEnabled()
  {
    // Enabled for any usage mode of feature 544 other than 0, negative values included.
    return FeatureUtil.getUsageMode(544) != 0;
  }

}
