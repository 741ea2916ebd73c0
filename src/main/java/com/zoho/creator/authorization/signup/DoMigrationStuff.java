/*
 * Carries out and reverts account migrations for one space, as a chain filter that branches on the
 * action stored in a WorkspaceContext. The admin migration does four things. It turns on plan
 * features, seeds roles, profiles and owners for each personal app, and renames users to their
 * current screen names. It then converts each form's added/modified-user name columns into id
 * columns, filled batch by batch, and rebuilds view and customer-portal sharing. Its revert
 * deletes most of that again. The org migration moves account rows, members, app scopes, group
 * shares and encrypted values from the user's own id to the new scope; its revert moves them back.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.CursorParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.ear.encryptagent.EncryptAgent;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the commons-chain Filter contract. execute returns false for every action, so the
 * chain always continues to later commands. postprocess only logs, so any exception raised in
 * execute is left unhandled by this filter.
 */
public class DoMigrationStuff implements Filter {

    /**
     * Shared by every action. Progress messages of the migration cases are logged at SEVERE, not
     * INFO, so they appear even where INFO is filtered out.
     */
    private static Logger logger = Logger.getLogger(DoMigrationStuff.class.getName());

    @Override
    public boolean execute(Context paramContext) throws Exception {
        logger.log(Level.INFO, "executing " + this.getClass().getName());
        WorkspaceContext mainContext = (WorkspaceContext) paramContext;
        switch (mainContext.getAction()) {
            // The order of steps matters here. The user renames must finish before the forms are
            // converted, because updateUserIdInFormColumns resolves names through the two maps
            // that the rename loop builds. The per-app admin entries must exist before the views
            // are given the app user's User_Components rows.
            case MIGRATEFROMADMIN: {
                logger.log(Level.SEVERE, "Migration :::: Started");
                CreatorUser user = mainContext.getIAMUser();
                Long zuid = user.getZUID();
                String spaceId = mainContext.getSpaceId();
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId);
                // The plan number comes from the space's bean and decides whether the three extra
                // plan features are enabled below.
                int plan = zohoCreatorBean.getCurrentPlanNo();

                logger.log(Level.SEVERE, "Migration :::: Plan:: " + plan);
                // Maps a feature id to a flag value, with 1 for on. The whole map is passed to
                // updateFeature in a single call once all entries are in.
                Map<Integer, Integer> enablePropertiesMap = new HashMap<>();

                // Only the 50-user business plan pack gets chat, live desk and multi-language; ids
                // 31 and 101 are added for every plan.
                if (plan == ZCV1PlanMeta.ZCV1PlanConfig.BUSINESS_50_USER_PACK.getCreatorPlanId()) {
                    enablePropertiesMap.put(Feature.CHAT.getFeatureId(), 1);
                    enablePropertiesMap.put(Feature.LIVE_DESK.getFeatureId(), 1);
                    enablePropertiesMap.put(Feature.MULTI_LANGUAGE.getFeatureId(), 1);
                    logger.log(Level.SEVERE, "Migration :::: Enterprise feature Updated::");
                }
                enablePropertiesMap.put(31, 1);

                enablePropertiesMap.put(101, 1);

                // The plan bean is looked up per space, so the feature changes apply only to this
                // space.
                UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
                updatePlan.updateFeature(enablePropertiesMap);

                // The returned row is the space's app-user entry. Its USER_ID is read later, when
                // each view in the space gets a User_Components row for that user.
                Row userRow = ShareSettingsUtil.checkAndAddAppUserEntry(spaceId);

                String screenName = mainContext.getScreenName();
                // Creates the default workspace entry for the migrating user's zuid and screen
                // name before any app is touched.
                SpaceUtil.insertDefaultWorkspace(zuid, screenName);
                // Internal id of the migrating user. It is written as CREATED_BY and MODIFIED_BY
                // on every profile created here, and it is the user recorded as org app owner for
                // every personal app.
                Long userId = zohoCreatorBean.getUserIdFromZuid(zuid);

                // Runs once per personal app. It creates the default teams and roles, adds the
                // migrating user as an active Administrator in the Default team, and gives the
                // app's previous owner a Developer profile when that owner has MyUsers role 3.
                // Finally it records the migrating user as org app owner. Nothing in this loop is
                // caught, so one failing app aborts the rest of the migration.
                for (WebApplication app : zohoCreatorBean.getPersonalApps()) {
                    logger.log(Level.SEVERE, "Migration :::: Started For App:: {0,e}", app.getApplicationName());
                    OrgUtil.populateDefaultTeamsAndRolesForMigration(app.getApplicationId(), userId, null, spaceId);

                    OrgUtil.addAppUser(userId, app.getApplicationId(), "", "Default", "Administrator", "Active", spaceId);
                    // Reads the app's current Application_Owner row. When no row exists, getRow
                    // returns null and the Developer branch is skipped for this app.
                    Criteria crit = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), app.getApplicationId(), 0);
                    DataObject appOwnerDobj = AppCreatorUtil.getPersistence(spaceId).get("Application_Owner", crit);
                    Row appOwnerRow = appOwnerDobj.getRow("Application_Owner");
                    if (appOwnerRow != null) {
                        Long appOwnerUserId = (Long) appOwnerRow.get("USER_ID");
                        MyUsers myUser = (MyUsers) zohoCreatorBean.getUsers().get(appOwnerUserId);
                        // The owner must be present in the bean's user map and have role 3. A
                        // missing user or any other role leaves the owner without a Developer
                        // profile.
                        if (myUser != null && myUser.getRole().intValue() == 3) {
                            // Holds milliseconds since the epoch. The same value fills
                            // CREATED_DATETIME and MODIFIED_DATETIME, so both timestamps are
                            // equal.
                            Long currentTimeSec = System.currentTimeMillis();
                            Row profileRow = new Row("Profiles");
                            profileRow.set("NAME", "Developer");
                            profileRow.set("APPLICATION_ID", app.getApplicationId());
                            profileRow.set("DESCRIPTION", "Developer Profile");

                            profileRow.set("CREATED_BY", userId);
                            profileRow.set("MODIFIED_BY", userId);
                            profileRow.set("TYPE", 3);
                            profileRow.set("CREATED_DATETIME", currentTimeSec);
                            profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                            ZCAppResource zcresource = zohoCreatorBean.getResource(app.getApplicationId());
                            // The Developer user is placed in the app's role named "CEO". If the
                            // app has no role of that name, the chained call throws, and since
                            // nothing here catches it, execute fails for the whole migration.
                            Long roleId = zcresource.getRoleEntity("CEO").getRoleId();

                            DataObject profileDobj = DataAccess.constructDataObject();
                            profileDobj.addRow(profileRow);
                            // After add, the code reads PROFILE_ID back from the same row object
                            // and relies on persistence filling in the generated key. The add
                            // processor below needs that id before it runs.
                            AppCreatorUtil.getPersistence(spaceId).add(profileDobj);
                            Long devProfileId = (Long) profileRow.get("PROFILE_ID");
                            // Two processor passes run in sequence. The ADD pass puts the owner
                            // into the app with the Developer profile and CEO role. The
                            // UPDATEPERMISSIONS pass then sets that user's permissions. Each
                            // processor is prepared with its process*Context call before process()
                            // runs it.
                            UsersUpdateContext usersAddContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);

                            usersAddContext.setEmailIds(zohoCreatorBean.getEmailId(appOwnerUserId));
                            usersAddContext.setAppId(app.getApplicationId());
                            usersAddContext.setProfileName("Developer");
                            usersAddContext.setProfileId(devProfileId);
                            usersAddContext.setRoleId(roleId);
                            usersAddContext.setInvokedFromApp(true);
                            // Builds the same admin/login context that is used for every processor
                            // call in this migration, from the space id, the screen name and the
                            // migrating user's id.
                            BaseContext baseContext = getBaseContextFromRequest(spaceId, screenName, userId);
                            usersAddContext.setBaseContext(baseContext);
                            usersAddContext.setTriggerFromAdmin(true);
                            UsersProcessor usersAddProcessor = new UsersProcessor(usersAddContext);
                            ZCApplication zcapp = zohoCreatorBean.getApplication(app.getApplicationId());
                            usersAddContext.setZCApplication(zcapp);
                            usersAddProcessor.processAddContext();
                            usersAddProcessor.process();

                            UsersUpdateContext usersPermissionContext = new UsersUpdateContext(UsersUpdateContext.UserAction.UPDATEPERMISSIONS);
                            usersPermissionContext.setBaseContext(baseContext);
                            usersPermissionContext.setEmailIds(zohoCreatorBean.getEmailId(appOwnerUserId));
                            // The permission mask is the single value 1. Integer.toHexString turns
                            // it into the string "1", the hex form that setPermissions takes.
                            Integer permission = Integer.valueOf(1);
                            String permissions = Integer.toHexString(permission.intValue());
                            usersPermissionContext.setPermissions(permissions);
                            usersPermissionContext.setTriggerFromAdmin(true);
                            // A failed permission update is only logged. The owner keeps the
                            // Developer profile and app membership already written, and the loop
                            // moves on to the org-owner step.
                            try {
                                UsersProcessor permissionProcessor = new UsersProcessor(usersPermissionContext);
                                permissionProcessor.processUpdateContext();
                                permissionProcessor.process();
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, e.getMessage(), e);
                            }
                        }
                    }
                    // Runs for every app, whether or not the Developer branch was taken, so the
                    // migrating user always ends up as org owner of each personal app.
                    OrgUtil.addOrUpdateOrgAppOwner(app.getApplicationId(), userId, spaceId);
                    logger.log(Level.SEVERE, "Migration :::: Completed For App:: {0,e}", app.getApplicationName());
                }

                // screenNameMyUserMap maps a user name to its USER_ID and holds both old and new
                // names after a rename. userNameMap maps an old name to its new name. Both are
                // handed unchanged to each batch of the form conversion.
                Map<String, Long> screenNameMyUserMap = new HashMap<>();
                Map<String, String> userNameMap = new HashMap<>();
                Persistence pers = AppCreatorUtil.getPersistence(spaceId);
                // Screen names are looked up in the shared "Public" persistence, not in the
                // space's own tables.
                Persistence publicPers = AppCreatorUtil.getPersistence("Public");
                SelectQuery myUserQuery = new SelectQueryImpl(new Table("MyUsers"));
                // Only MyUsers rows that match role "4" and the ZUID condition are candidates for
                // renaming. Other users are not added to screenNameMyUserMap by this loop.
                Criteria myUserCriteria = new Criteria(new Column("MyUsers", "ROLE"), "4", 0);
                myUserCriteria = myUserCriteria.and(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 5);
                myUserQuery.setCriteria(myUserCriteria);
                myUserQuery.addSelectColumn(new Column(null, "*"));
                DataObject myUserDobj = pers.get(myUserQuery);
                Iterator<Row> myUsersIterator = myUserDobj.getRows("MyUsers");
                while (myUsersIterator.hasNext()) {
                    Row myUserRow = myUsersIterator.next();
                    Long myUserZuid = (Long) myUserRow.get("ZUID");
                    String currentScreenName = null;
                    // The account id scopes the Creator_Zids lookup, so only this account's
                    // zuid-to-screen-name link is found.
                    Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
                    SelectQuery zuidScreenNameQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
                    zuidScreenNameQuery.addSelectColumn(new Column(null, "*"));
                    // Joins Creator_Zids to Creator_ScreenNames on SCREEN_NAME_ID, then filters by
                    // the account id and the user's ZUID to find the name the user currently has.
                    zuidScreenNameQuery.addJoin(new Join("Creator_Zids", "Creator_ScreenNames", new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, 2));
                    Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), myUserZuid, 0));
                    zuidScreenNameQuery.setCriteria(criteria);
                    DataObject zuidScreenNameDobj = publicPers.get(zuidScreenNameQuery);
                    // Both tables must be present in the result. Otherwise currentScreenName stays
                    // null, and the user keeps its stored name and is only mapped under it.
                    if (zuidScreenNameDobj != null && zuidScreenNameDobj.containsTable("Creator_Zids") && zuidScreenNameDobj.containsTable("Creator_ScreenNames")) {
                        Row zuidRow = zuidScreenNameDobj.getRow("Creator_Zids");
                        // Takes the screen-name row joined to the first Creator_Zids row. A null
                        // result leaves the current name null.
                        Row screenRow = zuidScreenNameDobj.getRow("Creator_ScreenNames", zuidRow);
                        currentScreenName = (screenRow != null) ? (String) screenRow.get("SCREEN_NAME") : null;
                        logger.log(Level.SEVERE, "Migration :::: myUsers currentScreenName ::::: {0,e}", currentScreenName);
                    }

                    String oldScreenName = (String) myUserRow.get("USER_NAME");
                    Long myuserId = (Long) myUserRow.get("USER_ID");
                    // The stored name is mapped before any rename check, so form rows that still
                    // carry the old name resolve to this user.
                    screenNameMyUserMap.put(oldScreenName, myuserId);
                    // A rename needs three things: a current name was found, it differs from the
                    // stored one, and no earlier user in this loop already claimed it. Example:
                    // stored "ann1" and current "ann" not yet in the map give userNameMap
                    // ann1→ann, both names mapped to the same id, and USER_NAME set to "ann". If
                    // another user already holds "ann", this user keeps "ann1".
                    if (currentScreenName != null && !oldScreenName.equals(currentScreenName) && !screenNameMyUserMap.containsKey(currentScreenName)) {
                        logger.log(Level.SEVERE, "Migration :::: myUsers oldScreenName ::::: {0,e} && newScreenName ::::: {1,e}", new Object[]{oldScreenName, currentScreenName});
                        userNameMap.put(oldScreenName, currentScreenName);
                        screenNameMyUserMap.put(currentScreenName, myuserId);
                        myUserRow.set("USER_NAME", currentScreenName);
                        // The changed row is staged in myUserDobj only. All renames reach the
                        // database in the one update made after the loop.
                        myUserDobj.updateRow(myUserRow);
                    }
                }
                // The org super admin is mapped by its screen name after the loop. Because put
                // replaces, this entry wins over any same-named entry from the loop.
                screenNameMyUserMap.put(OrgUtil.getOrgSuperAdminScreenName(), OrgUtil.getSuperAdminUserId());
                pers.update(myUserDobj);
                logger.log(Level.SEVERE, "Migration :::: userNameMap For oldScreenName and newScreenName::::: {0,e}", String.valueOf(userNameMap));
                logger.log(Level.SEVERE, "Migration :::: screenNameMyUserMap For AddedUser and modifieduser:::::  {0,e}", String.valueOf(screenNameMyUserMap));
                // Loads every Page_Component row joined with Form across the whole space; the loop
                // below walks only the Form rows.
                SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
                query.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 1));
                query.addSelectColumn(new Column(null, "*"));
                DataObject formDobj = AppCreatorUtil.getPersistence(spaceId).get(query);
                Iterator<Row> formRowsIterator = formDobj.getRows("Form");
                // exceptionForms maps a form id to either the reason it was skipped or the stack
                // trace of its failure, and is set on the context after the loop. commonExceptions
                // collects failures not tied to a single form and is set on the context at the
                // very end.
                HashMap<Long, String> exceptionForms = new HashMap<>();
                HashMap<String, String> commonExceptions = new HashMap<>();
                while (formRowsIterator.hasNext()) {
                    // Declared outside the try so the catch can key the failure by form. It stays
                    // null when the failure happens before FORM_ID is read, so such failures all
                    // share the null key of the HashMap and replace each other.
                    Long formId = null;
                    try {
                        Row row = formRowsIterator.next();
                        String tableName = (String) row.get("TABLE_NAME");
                        Long formLinkId = (Long) row.get("FORM_LINK_ID");
                        Integer formAlignMent = (Integer) row.get("FORM_ALIGNMENT");
                        // A FORM_ALIGNMENT of 0 makes the form skipped: it is recorded as
                        // misconfigured and none of its structure or data is changed. A null
                        // alignment throws at intValue and lands in the catch with a null form id.
                        if (formAlignMent.intValue() == 0) {
                            formId = (Long) row.get("FORM_ID");
                            logger.log(Level.SEVERE, "Migration :::: MisConfiguration for formId :::::" + formId);
                            exceptionForms.put(formId, "MisConfiguration for formId :::::" + formId + "So this form not migrated");
                        } else {
                            Integer formType = (Integer) row.get("FORM_TYPE");

                            // A form is converted only if it has a non-empty table name, a
                            // non-zero FORM_LINK_ID and a FORM_TYPE other than 2, and only if its
                            // table still has the added-user name column.
                            if (tableName != null && !"".equals(tableName) && formLinkId.longValue() != 0L && formType.intValue() != 2) {
                                ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
                                TableDefinition td = zcBean.getTableDefinitionByName(tableName);
                                List<String> columnNames = td.getColumnNames();
                                if ((columnNames.contains(DataModelConstants.COLUMN_ADDEDUSER))) {
                                    formId = (Long) row.get("FORM_ID");
                                    // STRUCTURE_TYPE 2 is staged and the whole formDobj is written
                                    // right away, before the new columns exist. The same
                                    // DataObject is written again after the loop, and that write
                                    // is guarded separately.
                                    row.set("STRUCTURE_TYPE", 2);
                                    formDobj.updateRow(row);
                                    AppCreatorUtil.getPersistence(spaceId).update(formDobj);
                                    logger.log(Level.SEVERE, "Migration :::: Column Creation Started for formId :::::" + formId);
                                    // Each id column is added only when it is missing, so running
                                    // this again on a half-converted form does not try to add an
                                    // existing column. Both columns are BIGINT, not nullable and
                                    // default 0, so existing rows read 0 until their batch is
                                    // filled.
                                    if (!columnNames.contains(DataModelConstants.COLUMN_ADDEDUSER_ID)) {
                                        AlterTableQuery addedUserAlterQuery = new AlterTableQueryImpl(tableName, DataModelConstants.COLUMN_ADDEDUSER_ID, 1);
                                        addedUserAlterQuery.setDataType("BIGINT");
                                        addedUserAlterQuery.setDefaultValue(0);
                                        addedUserAlterQuery.setMaxLength(20);
                                        addedUserAlterQuery.setNullable(false);
                                        AppCreatorUtil.getPersistence(spaceId).alterTable(addedUserAlterQuery);
                                    }
                                    if (!columnNames.contains(DataModelConstants.COLUMN_MODIFIEDUSER_ID)) {
                                        AlterTableQuery modifiedUserAlterQuery = new AlterTableQueryImpl(tableName, DataModelConstants.COLUMN_MODIFIEDUSER_ID, 1);
                                        modifiedUserAlterQuery.setDataType("BIGINT");
                                        modifiedUserAlterQuery.setDefaultValue(0);
                                        modifiedUserAlterQuery.setMaxLength(20);
                                        modifiedUserAlterQuery.setNullable(false);
                                        AppCreatorUtil.getPersistence(spaceId).alterTable(modifiedUserAlterQuery);
                                    }

                                    logger.log(Level.SEVERE, "Migration :::: Column Creation Completed for formId :::::" + formId);
                                    // Fetches this form's components that are bound to the
                                    // added-user or modified-user name column. Each one is
                                    // re-pointed at the matching id column, given COMPONENT_TYPE
                                    // 30 and a new Form_System_Select row, and loses its
                                    // Form_Text_Field and Form_Simple_Field rows.
                                    SelectQuery formComponentQuery = new SelectQueryImpl(new Table("Form_Component"));
                                    formComponentQuery.addSelectColumn(new Column("Form_Component", "*"));
                                    Criteria cri = new Criteria(new Column("Form_Component", "COLUMN_NAME"), new String[]{DataModelConstants.COLUMN_ADDEDUSER, DataModelConstants.COLUMN_MODIFIEDUSER}, 8);

                                    cri = cri.and(new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
                                    formComponentQuery.setCriteria(cri);
                                    DataObject formComponentDobj = AppCreatorUtil.getPersistence(spaceId).get(formComponentQuery);
                                    Iterator<Row> formComponentIterator = formComponentDobj.getRows("Form_Component");
                                    while (formComponentIterator.hasNext()) {
                                        Row formComponentRow = formComponentIterator.next();
                                        String colName = (String) formComponentRow.get("COLUMN_NAME");
                                        // Any name other than the added-user column is treated as
                                        // modified-user. That holds because the query returns
                                        // components on those two names only.
                                        if (colName.equals(DataModelConstants.COLUMN_ADDEDUSER)) {
                                            formComponentRow.set("COLUMN_NAME", DataModelConstants.COLUMN_ADDEDUSER_ID);
                                        } else {
                                            formComponentRow.set("COLUMN_NAME", DataModelConstants.COLUMN_MODIFIEDUSER_ID);
                                        }
                                        formComponentRow.set("COMPONENT_TYPE", 30);

                                        // The new row has DISPLAY_TYPE 100, DEFAULT_VALUE "0" and
                                        // SELECT_TYPE 1. The revert action deletes
                                        // Form_System_Select rows by DEFAULT_VALUE "0", so that
                                        // value is what finds these rows there.
                                        Row formSystemSelectFieldRow = new Row("Form_System_Select");
                                        formSystemSelectFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
                                        formSystemSelectFieldRow.set("DISPLAY_TYPE", Integer.valueOf(100));
                                        formSystemSelectFieldRow.set("DEFAULT_VALUE", "0");
                                        formSystemSelectFieldRow.set("SELECT_TYPE", Integer.valueOf(1));

                                        formComponentDobj.updateRow(formComponentRow);
                                        formComponentDobj.addRow(formSystemSelectFieldRow);

                                        // These deletes go to the database at once, while the
                                        // component changes and new select rows are only written
                                        // by the update after the loop. A failure in between
                                        // leaves the text and simple field rows already removed.
                                        AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("Form_Text_Field", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));

                                        AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("Form_Simple_Field", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                                    }

                                    logger.log(Level.SEVERE, "Migration :::: DataObject ::::: {0,e}", formComponentDobj.toString());
                                    // Writes the re-pointed components and their new
                                    // Form_System_Select rows in one call, before any record data
                                    // is touched.
                                    AppCreatorUtil.getPersistence(spaceId).update(formComponentDobj);
                                    // A cursor over the form's records, selecting only ID in
                                    // batches of a thousand. Each batch's ids drive one
                                    // updateUserIdInFormColumns call, so the whole table is never
                                    // loaded at once.
                                    RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(formId));
                                    cursorRecordQuery.addSelectField(new FormFieldSet(new String[]{"ID"}));
                                    cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

                                    // The cursor runs under the migrating user's access token, in
                                    // the bulk-data-processing context.
                                    AccessToken accessToken = new AccessToken(zuid);
                                    CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, accessToken);

                                    RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);

                                    // The do/while processes the batch the record set starts with
                                    // before asking fillNextBatch for more. The loop ends once
                                    // fillNextBatch returns false.
                                    do {
                                        updateUserIdInFormColumns(screenNameMyUserMap, userNameMap, spaceId, recordSet, tableName);
                                    } while (recordSet.fillNextBatch());
                                    logger.log(Level.SEVERE, "Migration :::: DataObject For AddedUser Data updated:::::");
                                }
                            }
                        }
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Migration :::: Exeception Occurred for fromId :::::" + formId);
                        String resultExcep = AppCreatorUtil.getPrintStackTrace(ex);
                        exceptionForms.put(formId, resultExcep);
                    }
                }

                mainContext.setExceptionMap(exceptionForms);
                try {
                    // Second write of the staged form rows. A failure here is stored under the key
                    // "DataObject" in commonExceptions instead of aborting the migration.
                    AppCreatorUtil.getPersistence(spaceId).update(formDobj);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Migration :::: Exeception Occurred while updating dataobject ::::: {0,e}", String.valueOf(formDobj));
                    String resultExcep = AppCreatorUtil.getPrintStackTrace(ex);
                    commonExceptions.put("DataObject", formDobj.toString() + "\n" + resultExcep);
                }

                // Every view in the space is given to this app user. The USER_ID comes from the
                // entry ensured before the per-app loop.
                Long appUserId = (Long) userRow.get("USER_ID");
                // For each view, the ALLOW_* flags are turned into a permission bit mask, the mask
                // is stored as hex in Component_Settings, and a User_Components row is added for
                // the app user.
                SelectQuery viewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
                viewsQuery.addSelectColumn(new Column("AppCreator_Views", "*"));
                DataObject viewsDobj = AppCreatorUtil.getPersistence(spaceId).get(viewsQuery);
                try {
                    Iterator<Row> viewsIterator = viewsDobj.getRows("AppCreator_Views");
                    while (viewsIterator.hasNext()) {
                        Row row = viewsIterator.next();
                        Long viewId = (Long) row.get("VIEW_ID");
                        Boolean allowAdd = (Boolean) row.get("ALLOW_ADD");
                        Boolean allowEdit = (Boolean) row.get("ALLOW_EDIT");
                        Boolean allowDelete = (Boolean) row.get("ALLOW_DELETE");
                        Boolean allowBulkEdit = (Boolean) row.get("ALLOW_BULKEDIT");
                        Boolean allowDuplicate = (Boolean) row.get("ALLOW_DUPLICATE");
                        // The mask starts at 0 and ORs in the bit from
                        // ProfileConstants.getActionsMap() for each allowed action. Example: if
                        // add were 0x1 and edit 0x2, ALLOW_ADD and ALLOW_EDIT true alone give 0x3.
                        // A null flag throws at booleanValue, and the outer catch then skips
                        // writing the settings of every view.
                        Integer permissions = Integer.valueOf(0);
                        Map<String, Integer> actionMap = ProfileConstants.getActionsMap();
                        if (allowAdd.booleanValue()) {
                            permissions = Integer.valueOf(permissions.intValue() | actionMap.get("add").intValue());
                        }
                        if (allowEdit.booleanValue()) {
                            permissions = Integer.valueOf(permissions.intValue() | actionMap.get("edit").intValue());
                        }
                        if (allowDelete.booleanValue()) {
                            permissions = Integer.valueOf(permissions.intValue() | actionMap.get("delete").intValue());
                        }
                        if (allowBulkEdit.booleanValue()) {
                            permissions = Integer.valueOf(permissions.intValue() | actionMap.get("bulkedit").intValue());
                        }
                        if (allowDuplicate.booleanValue()) {
                            permissions = Integer.valueOf(permissions.intValue() | actionMap.get("duplicate").intValue());
                        }
                        // The existing settings row for the view is read through ZohoCreatorUtil's
                        // persistence, while all writes happen through AppCreatorUtil's
                        // persistence at the end.
                        SelectQuery compQuery = new SelectQueryImpl(new Table("Component_Settings"));
                        compQuery.addSelectColumn(new Column(null, "*"));
                        Criteria criteria = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewId, 0);
                        compQuery.setCriteria(criteria);
                        DataObject compDobj = ZohoCreatorUtil.getPersistence(spaceId).get(compQuery);
                        Row viewSettings = null;
                        // With no settings row a new one is added; otherwise the fetched row is
                        // overwritten. Both paths stage the row in viewsDobj, not compDobj, so one
                        // update writes all views. SETTINGS always carries ALLOW_ALL_USERS plus
                        // the import and export bits on top of the view's own mask.
                        if (compDobj.isEmpty()) {
                            viewSettings = new Row("Component_Settings");
                            viewSettings.set("SETTINGS", Integer.toHexString(permissions.intValue() | ProfileConstants.ALLOW_ALL_USERS.intValue() | (actionMap.get("import")).intValue() | (actionMap.get("export")).intValue()));
                            viewSettings.set("PAGE_COMPONENT_ID", viewId);
                            viewsDobj.addRow(viewSettings);
                        } else {
                            viewSettings = compDobj.getRow("Component_Settings");
                            viewSettings.set("SETTINGS", Integer.toHexString(permissions.intValue() | ProfileConstants.ALLOW_ALL_USERS.intValue() | (actionMap.get("import")).intValue() | (actionMap.get("export")).intValue()));
                            viewSettings.set("PAGE_COMPONENT_ID", viewId);
                            viewsDobj.updateRow(viewSettings);
                        }

                        // One User_Components row per view ties it to the space app user. The
                        // revert later removes User_Components rows by view id.
                        Row userComponentRow = new Row("User_Components");
                        userComponentRow.set("PAGE_COMPONENT_ID", viewId);
                        userComponentRow.set("USER_ID", appUserId);
                        viewsDobj.addRow(userComponentRow);
                    }
                    // One update writes every settings and user-component row. Any failure in
                    // building or writing them is only logged: it does not go to commonExceptions,
                    // and none of the view changes are saved.
                    AppCreatorUtil.getPersistence(spaceId).update(viewsDobj);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Migration :::: Exeception Occurred while updating dataobject ::::: {0,e}", String.valueOf(viewsDobj));
                }

                // Second pass over the personal apps, for customer portals only. An app with a
                // portal gets two profiles of TYPE 2. The generated one becomes the portal's
                // default, every portal client becomes an active app user with it, and its module
                // permissions are derived from what was shared with the portal's own user.
                for (WebApplication app : zohoCreatorBean.getPersonalApps()) {
                    DataObject cpDobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), spaceId);
                    logger.log(Level.SEVERE, "Migration :::: Has customer portal for ::::: {0,e} :::: {1,e}", new Object[]{app.getApplicationName(), Boolean.valueOf(!cpDobj.isEmpty())});
                    if (!cpDobj.isEmpty()) {
                        logger.log(Level.SEVERE, "Migration :::: Customer portal migration started for :::::" + app.getApplicationName());
                        // Milliseconds since the epoch, shared by both new profile rows.
                        Long currentTimeSec = Long.valueOf(System.currentTimeMillis());
                        try {
                            DataObject cpProfilesDobj = DataAccess.constructDataObject();
                            Row cpRow = new Row("Profiles");
                            cpRow.set("APPLICATION_ID", app.getApplicationId());
                            cpRow.set("LINK_NAME", "customer");
                            cpRow.set("NAME", "Customer");
                            cpRow.set("DESCRIPTION", "This is the default profile having only add and view permission.");
                            cpRow.set("CREATED_BY", userId);
                            cpRow.set("MODIFIED_BY", userId);
                            cpRow.set("TYPE", 2);
                            cpRow.set("CREATED_DATETIME", currentTimeSec);
                            cpRow.set("MODIFIED_DATETIME", currentTimeSec);
                            cpProfilesDobj.addRow(cpRow);
                            Row cpRow1 = new Row("Profiles");
                            cpRow1.set("APPLICATION_ID", app.getApplicationId());
                            // The generated profile is named after the app, and LINK_NAME is that
                            // name in lower case. Example: app "Orders" gives NAME "Orders
                            // Profile" and LINK_NAME "orders profile".
                            cpRow1.set("LINK_NAME", (app.getApplicationName() + " Profile").toLowerCase());
                            cpRow1.set("NAME", app.getApplicationName() + " Profile");
                            cpRow1.set("DESCRIPTION", "Generated Profile.");
                            cpRow1.set("CREATED_BY", userId);
                            cpRow1.set("MODIFIED_BY", userId);
                            cpRow1.set("TYPE", 2);
                            cpRow1.set("CREATED_DATETIME", currentTimeSec);
                            cpRow1.set("MODIFIED_DATETIME", currentTimeSec);
                            cpProfilesDobj.addRow(cpRow1);
                            AppCreatorUtil.getPersistence(spaceId).add(cpProfilesDobj);
                            // The id of the generated profile, not of "Customer", becomes the
                            // portal's DEFAULT_PROFILE_ID and the profile of every client app
                            // user.
                            Long profileId = (Long) cpRow1.get("PROFILE_ID");
                            Row row = cpDobj.getRow("Customer_Portals");
                            row.set("DEFAULT_PROFILE_ID", profileId);
                            cpDobj.updateRow(row);
                            Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
                            String acpSecret = (String) row.get("ACPSECRET");
                            // Portal clients are fetched from the identity service with the
                            // portal's id and ACPSECRET. Each client's zuid is parsed and mapped
                            // to an internal user id.
                            AccountsProto.Account.User[] users = CreatorIAMUtil.getClientUsers(clientZAID.toString(), acpSecret);
                            List<Long> cpUserIds = new ArrayList<>();

                            // A null or empty user array leaves cpUserIds empty. The sharing loops
                            // below then add no rows, although the profile JSON is still built.
                            if (users != null && users.length > 0) {
                                for (int i = 0; i < users.length; i++) {
                                    AccountsProto.Account.User clientUser = users[i];
                                    Long clientUserId = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(clientUser.getZuid()));
                                    Row appUserRow = new Row("MyAppUsers");
                                    appUserRow.set("USER_ID", clientUserId);
                                    appUserRow.set("APPLICATION_ID", app.getApplicationId());
                                    appUserRow.set("STATUS", "Active");
                                    appUserRow.set("PROFILE_ID", profileId);
                                    cpDobj.addRow(appUserRow);
                                    cpUserIds.add(clientUserId);
                                }

                            }

                            // appDetails holds what the portal's own user was shared in this app.
                            // Its Form, AppCreator_Views, AppCreator_Reports, Html_Page and
                            // ZCPages rows decide every permission granted below.
                            Long portalUserId = (Long) row.get("USER_ID");
                            DataObject appDetails = ClientPortalUtil.getSharedAppDetails(app.getLinkName(), portalUserId, spaceId);

                            ProfilesUpdateContext profilesContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
                            ProfilesProcessor processor = new ProfilesProcessor(profilesContext);
                            BaseContext baseContext = getBaseContextFromRequest(spaceId, screenName, userId);

                            profilesContext.setBaseContext(baseContext);

                            ZCApplication zcapp = zohoCreatorBean.getApplication(app.getApplicationId());
                            JSONObject dataJSON = new JSONObject();
                            JSONArray jsonArray = new JSONArray();

                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("profileId", profileId);

                            JSONArray modulePermissionArray = new JSONArray();
                            // One JSON entry per form. A shared form row grants tab and create.
                            // Each shared view grants view and may turn on edit, delete or create
                            // from its ALLOW_* flags, and shared reports grant view only. A flag
                            // never turns off once set.
                            for (Long formId : zcapp.getFormIds()) {
                                JSONObject jsonObject = new JSONObject();

                                jsonObject.put("formLinkName", zcapp.getPageComponentName(formId));

                                JSONArray permissionsArray = new JSONArray();
                                boolean isTabPermitted = false;
                                boolean isCreatePermitted = false;
                                boolean isViewPermitted = false;
                                boolean isEditPermitted = false;
                                boolean isDeletePermitted = false;
                                Row formRow = appDetails.getRow("Form", new Criteria(new Column("Form", "FORM_ID"), formId, 0));
                                if (formRow != null) {
                                    isTabPermitted = true;
                                    isCreatePermitted = true;
                                }

                                ZCForm zcform = zohoCreatorBean.getForm(formId);
                                // The form's view ids filter both the shared views and the shared
                                // reports, so a report counts only if its id is among this form's
                                // view ids.
                                List<Long> viewIds = IteratorUtils.toList(zcform.getViewIds());
                                Iterator<Row> viewRows = appDetails.getRows("AppCreator_Views", new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewIds.toArray(), 8));
                                List<Long> permittedViews = new ArrayList<>();
                                while (viewRows.hasNext()) {
                                    Row viewRow = viewRows.next();
                                    Long viewId = (Long) viewRow.get("VIEW_ID");

                                    permittedViews.add(viewId);
                                    // Each check runs only while its flag is still false, so the
                                    // first view granting an action sets it for the form. Example:
                                    // views with ALLOW_EDIT false then true leave isEditPermitted
                                    // true.
                                    if (!isViewPermitted) {
                                        isViewPermitted = true;
                                    }
                                    if (!isEditPermitted) {
                                        isEditPermitted = ((Boolean) viewRow.get("ALLOW_EDIT")).booleanValue() || ((Boolean) viewRow.get("ALLOW_BULKEDIT")).booleanValue();
                                    }
                                    if (!isDeletePermitted) {
                                        isDeletePermitted = ((Boolean) viewRow.get("ALLOW_DELETE")).booleanValue();
                                    }
                                    if (!isCreatePermitted) {
                                        isCreatePermitted = ((Boolean) viewRow.get("ALLOW_ADD")).booleanValue() || ((Boolean) viewRow.get("ALLOW_DUPLICATE")).booleanValue();
                                    }
                                }

                                Iterator<Row> reportRows = appDetails.getRows("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), viewIds.toArray(), 8));
                                while (reportRows.hasNext()) {
                                    Row reportRow = reportRows.next();
                                    Long viewId = (Long) reportRow.get("ZC_REPORT_ID");

                                    permittedViews.add(viewId);
                                    if (!isViewPermitted) {
                                        isViewPermitted = true;
                                    }
                                }

                                // Loads the existing Unique_Resources rows of all portal users.
                                // This query runs again for every form of the app.
                                Criteria criteria = new Criteria(new Column("Unique_Resources", "USER_ID"), cpUserIds.toArray(), 8);
                                SelectQuery selQry = new SelectQueryImpl(new Table("Unique_Resources"));
                                selQry.addSelectColumn(new Column("Unique_Resources", "*"));
                                selQry.setCriteria(criteria);
                                DataObject sharedResourcesDobj = AppCreatorUtil.getPersistence(spaceId).get(selQry);

                                // A portal user without a resource row gets a new one of TYPE 4,
                                // staged in the same DataObject so the sharing loop below can find
                                // it there.
                                for (Long cpUserId : cpUserIds) {
                                    Row sharedRow = sharedResourcesDobj.getRow("Unique_Resources", new Criteria(new Column("Unique_Resources", "USER_ID"), cpUserId, 0));
                                    if (sharedRow == null) {
                                        sharedRow = new Row("Unique_Resources");
                                        sharedRow.set("USER_ID", cpUserId);
                                        sharedRow.set("TYPE", 4);
                                        sharedResourcesDobj.addRow(sharedRow);
                                    }
                                }

                                // Every permitted view or report id is paired with every portal
                                // user, giving one Shared_Components row on the user's resource
                                // and one User_Components row. Example: 3 ids and 2 users add 6
                                // rows of each.
                                for (Long viewId : permittedViews) {
                                    for (Long cpUserId : cpUserIds) {
                                        Row sharedRow = sharedResourcesDobj.getRow("Unique_Resources", new Criteria(new Column("Unique_Resources", "USER_ID"), cpUserId, 0));
                                        Row sharedComponentRow = new Row("Shared_Components");
                                        sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
                                        sharedComponentRow.set("PAGE_COMPONENT_ID", viewId);
                                        sharedResourcesDobj.addRow(sharedComponentRow);

                                        Row userComponentRow = new Row("User_Components");
                                        userComponentRow.set("PAGE_COMPONENT_ID", viewId);
                                        userComponentRow.set("USER_ID", cpUserId);
                                        sharedResourcesDobj.addRow(userComponentRow);
                                    }
                                }
                                // Writes this form's resource and sharing rows before the next
                                // form is read, so earlier forms stay written if a later one
                                // fails.
                                AppCreatorUtil.getPersistence(spaceId).update(sharedResourcesDobj);
                                if (isTabPermitted) {
                                    permissionsArray.put("tab");
                                }
                                if (isCreatePermitted) {
                                    permissionsArray.put("create");
                                }
                                if (isViewPermitted) {
                                    permissionsArray.put("view");
                                    permissionsArray.put("viewall");
                                }
                                if (isEditPermitted) {
                                    permissionsArray.put("edit");
                                }
                                if (isDeletePermitted) {
                                    permissionsArray.put("delete");
                                }
                                // modifyall is added when either edit or delete was granted.
                                // Example: a shared form plus one view with only ALLOW_EDIT gives
                                // tab, create, view, viewall, edit, modifyall.
                                if (isEditPermitted || isDeletePermitted) {
                                    permissionsArray.put("modifyall");
                                }

                                jsonObject.put("permissions", permissionsArray);
                                modulePermissionArray.put(jsonObject);
                            }

                            // An HTML page can only get tab, and only if it appears in the shared
                            // details. Pages that are not shared still get an entry with an empty
                            // permissions array.
                            for (Html_Page htmlPage : zcapp.getHtmlPageEntitiesList()) {
                                Long pageComponentId = htmlPage.getHtmlPageId();
                                JSONObject jsonObject = new JSONObject();

                                jsonObject.put("pageLinkName", zcapp.getPageComponentName(pageComponentId));

                                JSONArray permissionsArray = new JSONArray();
                                boolean isTabPermitted = false;
                                Row pageRow = appDetails.getRow("Html_Page", new Criteria(new Column("Html_Page", "HTML_PAGE_ID"), pageComponentId, 0));
                                if (pageRow != null) {
                                    isTabPermitted = true;
                                }
                                if (isTabPermitted) {
                                    permissionsArray.put("tab");
                                }

                                jsonObject.put("permissions", permissionsArray);
                                modulePermissionArray.put(jsonObject);
                            }

                            // Same rule for ZC pages: tab when the page appears in the shared
                            // details, an empty array otherwise.
                            for (ZCPages zcPage : zcapp.getZCPageEntitiesList()) {
                                Long pageComponentId = zcPage.getZcpagesId();
                                JSONObject jsonObject = new JSONObject();

                                jsonObject.put("pageLinkName", zcapp.getPageComponentName(pageComponentId));

                                JSONArray permissionsArray = new JSONArray();
                                boolean isTabPermitted = false;
                                Row pageRow = appDetails.getRow("ZCPages", new Criteria(new Column("ZCPages", "ZCPAGES_ID"), pageComponentId, 0));
                                if (pageRow != null) {
                                    isTabPermitted = true;
                                }
                                if (isTabPermitted) {
                                    permissionsArray.put("tab");
                                }
                                jsonObject.put("permissions", permissionsArray);
                                modulePermissionArray.put(jsonObject);
                            }

                            // The JSON sent has the shape
                            // {"profiles":[{"profileId":id,"modulePermissions":[…]}]}, with one
                            // entry per form, HTML page and ZC page.
                            jsonObj.put("modulePermissions", modulePermissionArray);
                            jsonArray.put(jsonObj);
                            dataJSON.put("profiles", jsonArray);
                            String jsonString = dataJSON.toString();

                            // The processor receives the app's form, HTML page, page and ZC page
                            // entities with the JSON and applies the profile update. The portal's
                            // default profile and the new app users in cpDobj are written only
                            // after it returns.
                            profilesContext.setAppId(app.getApplicationId());
                            profilesContext.setJSONString(jsonString);
                            profilesContext.setFormEntities(zcapp.getFormEntitiesList());
                            profilesContext.setHtmlViews(zcapp.getHtmlPageEntitiesList());
                            profilesContext.setPageEntities(zcapp.getPagesList());
                            profilesContext.setZCViews(zcapp.getZCPageEntitiesList());
                            processor.processContext(profilesContext);
                            processor.process();
                            AppCreatorUtil.getPersistence(spaceId).update(cpDobj);
                            logger.log(Level.SEVERE, "Migration :::: Customer portal migration finished for ::::: {0,e}", app.getApplicationName());
                        } catch (Exception ex) {
                            logger.log(Level.SEVERE, "Migration :::: Exeception Occurred Migrating Customer portal ::::: {0,e}", app.getApplicationName());
                            String resultExcep = AppCreatorUtil.getPrintStackTrace(ex);
                            commonExceptions.put("Customer Portal", app.getApplicationName() + "\n" + resultExcep);
                        }
                    }
                }

                mainContext.setCommonExceptions(commonExceptions);
                break;
            }

            // Undoes the admin migration. It turns the plan features and feature 31 off, removes
            // the default workspace, resets app ownership, profiles and roles, drops the id
            // columns and switches components back, and deletes view sharing. Feature 101 is not
            // in this map, so it keeps its value. Nothing here is caught except the column drops,
            // so one failure aborts the rest.
            case REVERTWORKSPACEMIGRATIONFROMADMIN: {

                String spaceId = mainContext.getSpaceId();
                // The plan is read through BusinessUtil.getPlan(), not from the space bean the
                // forward migration uses.
                int plan = BusinessUtil.getPlan();

                Map<Integer, Integer> enableFeatureMap = new HashMap<>();

                if (plan == ZCV1PlanMeta.ZCV1PlanConfig.BUSINESS_50_USER_PACK.getCreatorPlanId()) {
                    enableFeatureMap.put(Feature.CHAT.getFeatureId(), 0);
                    enableFeatureMap.put(Feature.LIVE_DESK.getFeatureId(), 0);
                    enableFeatureMap.put(Feature.MULTI_LANGUAGE.getFeatureId(), 0);
                }
                enableFeatureMap.put(31, 0);

                UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
                updatePlan.updateFeature(enableFeatureMap);
                // Removes the MyUsers rows whose ZUID is -102.
                AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("MyUsers", "ZUID"), Integer.valueOf(-102), 0));

                CreatorUser user = mainContext.getIAMUser();
                Long zuid = user.getZUID();
                SpaceUtil.delDefaultWorkspace(zuid);
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId);

                // For each personal app, the owner row is deleted first. It is then recreated from
                // the app user holding the Developer profile, if there is one. After that, every
                // app user, profile and role of the app is deleted, and the portal's default
                // profile is cleared.
                for (WebApplication app : zohoCreatorBean.getPersonalApps()) {
                    AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("Application_Owner", "APPLICATION_ID"), app.getApplicationId(), 0));
                    Criteria criteria = new Criteria(new Column("Profiles", "APPLICATION_ID"), app.getApplicationId(), 0);
                    criteria = criteria.and(new Criteria(new Column("Profiles", "NAME"), "Developer", 0));
                    SelectQuery selQry = new SelectQueryImpl(new Table("Profiles"));
                    selQry.addSelectColumn(new Column("Profiles", "*"));
                    selQry.setCriteria(criteria);
                    // Profiles joined to MyAppUsers on PROFILE_ID, so the result holds the app
                    // users of the app's Developer profile.
                    selQry.addJoin(new Join("Profiles", "MyAppUsers", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));

                    DataObject profileAppUsersDobj = AppCreatorUtil.getPersistence(spaceId).get(selQry);
                    // Only the first app user with the Developer profile becomes owner again. If
                    // there is none, the app is left with no Application_Owner row.
                    Row appUserRow = profileAppUsersDobj.getRow("MyAppUsers");
                    if (appUserRow != null) {
                        Long userId = (Long) appUserRow.get("USER_ID");
                        Row newRow = new Row("Application_Owner");
                        newRow.set("APPLICATION_ID", app.getApplicationId());
                        newRow.set("USER_ID", userId);
                        profileAppUsersDobj.addRow(newRow);
                        AppCreatorUtil.getPersistence(spaceId).update(profileAppUsersDobj);
                    }
                    // These deletes run after the restored owner row is written, so that row
                    // survives while the profiles, roles and memberships created by the migration
                    // are removed.
                    AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), app.getApplicationId(), 0));
                    AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("Profiles", "APPLICATION_ID"), app.getApplicationId(), 0));
                    AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("Roles", "APPLICATION_ID"), app.getApplicationId(), 0));
                    // Portal apps get DEFAULT_PROFILE_ID set to null, since the profile it pointed
                    // to was deleted just above.
                    DataObject cpDobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), spaceId);
                    if (!cpDobj.isEmpty()) {
                        Row row = cpDobj.getRow("Customer_Portals");
                        row.set("DEFAULT_PROFILE_ID", null);
                        cpDobj.updateRow(row);
                        AppCreatorUtil.getPersistence(spaceId).update(cpDobj);
                    }
                }

                // Unlike the forward pass, FORM_ALIGNMENT and FORM_TYPE are not checked here.
                // Every form with a table and a non-zero FORM_LINK_ID whose table has the
                // added-user column gets its id columns dropped and STRUCTURE_TYPE reset to 0.
                SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
                query.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 1));
                query.addSelectColumn(new Column(null, "*"));
                DataObject formDobj = AppCreatorUtil.getPersistence(spaceId).get(query);
                Iterator<Row> formRowsIterator = formDobj.getRows("Form");
                while (formRowsIterator.hasNext()) {
                    Row row = formRowsIterator.next();
                    String tableName = (String) row.get("TABLE_NAME");
                    Long formLinkId = (Long) row.get("FORM_LINK_ID");
                    if (tableName != null && !"".equals(tableName) && formLinkId.longValue() != 0L) {
                        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
                        TableDefinition td = zcBean.getTableDefinitionByName(tableName);
                        List<String> columnNames = td.getColumnNames();

                        if (columnNames.contains(DataModelConstants.COLUMN_ADDEDUSER)) {
                            // A failed drop is only logged, and STRUCTURE_TYPE is still reset. If
                            // dropping the added-user id column throws, the modified-user id
                            // column is not attempted.
                            try {
                                AlterTableQuery addedUserAlterQuery = new AlterTableQueryImpl(tableName, DataModelConstants.COLUMN_ADDEDUSER_ID, 3);
                                AppCreatorUtil.getPersistence(spaceId).alterTable(addedUserAlterQuery);
                                AlterTableQuery modifiedUserAlterQuery = new AlterTableQueryImpl(tableName, DataModelConstants.COLUMN_MODIFIEDUSER_ID, 3);
                                AppCreatorUtil.getPersistence(spaceId).alterTable(modifiedUserAlterQuery);
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "Exception", e);
                            }
                            row.set("STRUCTURE_TYPE", 0);
                            formDobj.updateRow(row);
                        }
                    }
                }

                AppCreatorUtil.getPersistence(spaceId).update(formDobj);
                // Deletes every MyUsers row with STATUS "Deleted", which covers the placeholder
                // users the conversion inserts for names it could not match.
                AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("MyUsers", "STATUS"), "Deleted", 0));
                // Across all forms, components on the two id columns are pointed back at the name
                // columns with COMPONENT_TYPE 1, all in one update.
                SelectQuery formComponentQuery = new SelectQueryImpl(new Table("Form_Component"));
                formComponentQuery.addSelectColumn(new Column("Form_Component", "*"));
                formComponentQuery.setCriteria(new Criteria(new Column("Form_Component", "COLUMN_NAME"), new String[]{DataModelConstants.COLUMN_ADDEDUSER_ID, DataModelConstants.COLUMN_MODIFIEDUSER_ID}, 8));

                DataObject formComponentDobj = AppCreatorUtil.getPersistence(spaceId).get(formComponentQuery);
                Iterator<Row> formComponentIterator = formComponentDobj.getRows("Form_Component");
                while (formComponentIterator.hasNext()) {
                    Row formComponentRow = formComponentIterator.next();
                    String colName = (String) formComponentRow.get("COLUMN_NAME");
                    if (colName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID)) {
                        formComponentRow.set("COLUMN_NAME", DataModelConstants.COLUMN_ADDEDUSER);
                    } else {
                        formComponentRow.set("COLUMN_NAME", DataModelConstants.COLUMN_MODIFIEDUSER);
                    }
                    formComponentRow.set("COMPONENT_TYPE", 1);

                    formComponentDobj.updateRow(formComponentRow);
                }
                AppCreatorUtil.getPersistence(spaceId).update(formComponentDobj);
                // Removes the Form_System_Select rows by the "0" default value the forward
                // conversion gives them; any other row with that default is removed as well.
                AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("Form_System_Select", "DEFAULT_VALUE"), "0", 0));

                // For every view id, the Component_Settings, Shared_Components and User_Components
                // rows are deleted, one delete call per table per view.
                SelectQuery viewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
                viewsQuery.addSelectColumn(new Column("AppCreator_Views", "*"));
                DataObject viewsDobj = AppCreatorUtil.getPersistence(spaceId).get(viewsQuery);
                Iterator<Row> viewsIterator = viewsDobj.getRows("AppCreator_Views");
                while (viewsIterator.hasNext()) {
                    Row row = viewsIterator.next();
                    Long viewId = (Long) row.get("VIEW_ID");
                    AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewId, 0));
                    AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("Shared_Components", "PAGE_COMPONENT_ID"), viewId, 0));
                    AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId, 0));
                }

                // Report ids get the same three deletes, since the portal step shared reports by
                // their ZC_REPORT_ID.
                SelectQuery reportsQuery = new SelectQueryImpl(new Table("AppCreator_Reports"));
                reportsQuery.addSelectColumn(new Column("AppCreator_Reports", "*"));
                DataObject reportsDobj = AppCreatorUtil.getPersistence(spaceId).get(reportsQuery);
                Iterator<Row> reportsIterator = reportsDobj.getRows("AppCreator_Reports");
                while (reportsIterator.hasNext()) {
                    Row row = reportsIterator.next();
                    Long viewId = (Long) row.get("ZC_REPORT_ID");
                    AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewId, 0));
                    AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("Shared_Components", "PAGE_COMPONENT_ID"), viewId, 0));
                    AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId, 0));
                }
                // Deletes Unique_Resources rows matched by a null CRITERIA_EXPRESSION_ID.
                AppCreatorUtil.getPersistence(spaceId).delete(new Criteria(new Column("Unique_Resources", "CRITERIA_EXPRESSION_ID"), null, 0));
                break;
            }

            // Converts a single form, chosen by the formId request parameter. Unlike the admin
            // pass it always adds both id columns and reads the whole table in one query rather
            // than through a cursor. It matches names exactly, with no e-mail trimming or rename
            // lookups, and leaves the text and simple field rows in place.
            case FORMADDEDUSERIDMIGRATION: {
                String spaceId = mainContext.getSpaceId();
                // A missing or non-numeric formId parameter makes Long.parseLong throw
                // NumberFormatException out of execute before anything is changed.
                Long formId = Long.parseLong(mainContext.getRequest().getParameter("formId"));
                SelectQuery query = new SelectQueryImpl(new Table("Form"));
                query.addSelectColumn(new Column("Form", "*"));
                query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formId, 0));
                DataObject formDobj = AppCreatorUtil.getPersistence(spaceId).get(query);
                // A form id with no Form row leaves row null, and the next line then throws.
                Row row = formDobj.getRow("Form");
                String tableName = (String) row.get("TABLE_NAME");
                row.set("STRUCTURE_TYPE", 2);
                formDobj.updateRow(row);
                AppCreatorUtil.getPersistence(spaceId).update(formDobj);

                // Added without checking for existing columns, so running this twice on one form
                // makes the alter step fail the second time.
                AlterTableQuery addedUserAlterQuery = new AlterTableQueryImpl(tableName, DataModelConstants.COLUMN_ADDEDUSER_ID, 1);
                addedUserAlterQuery.setDataType("BIGINT");
                addedUserAlterQuery.setDefaultValue(0);
                addedUserAlterQuery.setMaxLength(20);
                addedUserAlterQuery.setNullable(false);
                AppCreatorUtil.getPersistence(spaceId).alterTable(addedUserAlterQuery);

                AlterTableQuery modifiedUserAlterQuery = new AlterTableQueryImpl(tableName, DataModelConstants.COLUMN_MODIFIEDUSER_ID, 1);
                modifiedUserAlterQuery.setDataType("BIGINT");
                modifiedUserAlterQuery.setDefaultValue(0);
                modifiedUserAlterQuery.setMaxLength(20);
                modifiedUserAlterQuery.setNullable(false);
                AppCreatorUtil.getPersistence(spaceId).alterTable(modifiedUserAlterQuery);

                SelectQuery formComponentQuery = new SelectQueryImpl(new Table("Form_Component"));
                formComponentQuery.addSelectColumn(new Column("Form_Component", "*"));

                Criteria cri = new Criteria(new Column("Form_Component", "COLUMN_NAME"), new String[]{DataModelConstants.COLUMN_ADDEDUSER, DataModelConstants.COLUMN_MODIFIEDUSER}, 8);

                cri = cri.and(new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
                formComponentQuery.setCriteria(cri);
                DataObject formComponentDobj = AppCreatorUtil.getPersistence(spaceId).get(formComponentQuery);
                Iterator<Row> formComponentIterator = formComponentDobj.getRows("Form_Component");
                while (formComponentIterator.hasNext()) {
                    Row formComponentRow = formComponentIterator.next();
                    String colName = (String) formComponentRow.get("COLUMN_NAME");
                    if (colName.equals(DataModelConstants.COLUMN_ADDEDUSER)) {
                        formComponentRow.set("COLUMN_NAME", DataModelConstants.COLUMN_ADDEDUSER_ID);
                    } else {
                        formComponentRow.set("COLUMN_NAME", DataModelConstants.COLUMN_MODIFIEDUSER_ID);
                    }
                    formComponentRow.set("COMPONENT_TYPE", 30);

                    Row formSystemSelectFieldRow = new Row("Form_System_Select");
                    formSystemSelectFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
                    formSystemSelectFieldRow.set("DISPLAY_TYPE", Integer.valueOf(100));
                    formSystemSelectFieldRow.set("DEFAULT_VALUE", "0");
                    formSystemSelectFieldRow.set("SELECT_TYPE", Integer.valueOf(1));

                    formComponentDobj.updateRow(formComponentRow);
                    formComponentDobj.addRow(formSystemSelectFieldRow);
                }
                AppCreatorUtil.getPersistence(spaceId).update(formComponentDobj);

                // Selects every row of the form's table in one DataObject, so memory use grows
                // with the table size.
                SelectQuery tableQuery = new SelectQueryImpl(new Table(tableName));
                tableQuery.addSelectColumn(new Column(null, "*"));
                DataObject tableDobj = AppCreatorUtil.getPersistence(spaceId).get(tableQuery);
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId);

                // Name-to-id map built from every user in the bean. Placeholders created below are
                // put into it, so a repeated unknown name gets a single placeholder user.
                Map<Long, MyUsers> myUsers = zohoCreatorBean.getUsers();
                Map<String, Long> screenNameMyUserMap = new HashMap<>();
                for (MyUsers myUser : myUsers.values()) {
                    screenNameMyUserMap.put(myUser.getUserName(), myUser.getUserId());
                }
                Iterator<Row> tableRowsIterator = tableDobj.getRows(tableName);
                while (tableRowsIterator.hasNext()) {
                    Row tableRow = tableRowsIterator.next();
                    String addedUser = (String) tableRow.get(DataModelConstants.COLUMN_ADDEDUSER);
                    String modifiedUser = (String) tableRow.get(DataModelConstants.COLUMN_MODIFIEDUSER);

                    // An unknown name gets a placeholder MyUsers row with role "4" and STATUS
                    // "Deleted", using the name as both EMAIL_ID and USER_NAME.
                    // CONFIRMATION_STATUS is set twice and ends up as "INVITED".
                    Long addedUserId = screenNameMyUserMap.get(addedUser);
                    if (addedUserId == null) {
                        Row myUserRow = new Row("MyUsers");
                        myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
                        myUserRow.set("CREATE_PERM", "InActive");
                        myUserRow.set("EMAIL_ID", addedUser);
                        myUserRow.set("ROLE", "4");
                        myUserRow.set("USER_NAME", addedUser);
                        myUserRow.set("STATUS", "Deleted");
                        myUserRow.set("CONFIRMATION_STATUS", "INVITED");
                        myUserRow.set("REGISTRY_ID", zohoCreatorBean.getUserRegistryId());
                        DataObject newUserDobj = DataAccess.constructDataObject();
                        newUserDobj.addRow(myUserRow);
                        AppCreatorUtil.getPersistence(spaceId).update(newUserDobj);
                        // When the space has a service org, the placeholder is also registered as
                        // a member, with its ZUID, role and status converted from the row's values
                        // through strings.
                        if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
                            SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceId), Long.parseLong(String.valueOf(myUserRow.get("ZUID"))), Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
                        }
                        // USER_ID is read from the row held by newUserDobj after update, relying
                        // on persistence to return the generated key there.
                        myUserRow = newUserDobj.getRow("MyUsers");
                        addedUserId = (Long) myUserRow.get("USER_ID");
                        screenNameMyUserMap.put(addedUser, addedUserId);
                    }
                    Long modifiedUserId = screenNameMyUserMap.get(modifiedUser);
                    if (modifiedUserId == null) {
                        Row myUserRow = new Row("MyUsers");
                        myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
                        myUserRow.set("CREATE_PERM", "InActive");
                        myUserRow.set("EMAIL_ID", modifiedUser);
                        myUserRow.set("ROLE", "4");
                        myUserRow.set("USER_NAME", modifiedUser);
                        myUserRow.set("STATUS", "Deleted");
                        myUserRow.set("CONFIRMATION_STATUS", "INVITED");
                        myUserRow.set("REGISTRY_ID", zohoCreatorBean.getUserRegistryId());
                        DataObject newUserDobj = DataAccess.constructDataObject();
                        newUserDobj.addRow(myUserRow);
                        AppCreatorUtil.getPersistence(spaceId).update(newUserDobj);
                        if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
                            SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceId), Long.parseLong(String.valueOf(myUserRow.get("ZUID"))), Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
                        }
                        myUserRow = newUserDobj.getRow("MyUsers");
                        modifiedUserId = (Long) myUserRow.get("USER_ID");
                        screenNameMyUserMap.put(modifiedUser, modifiedUserId);
                    }
                    // Both id columns are staged on every row, and one update after the loop
                    // writes the whole table back.
                    tableRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, addedUserId);
                    tableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, modifiedUserId);
                    tableDobj.updateRow(tableRow);
                }
                AppCreatorUtil.getPersistence(spaceId).update(tableDobj);
                break;
            }

            // Migrates the customer portal of one app, chosen by the appId request parameter, with
            // the same profile and sharing logic as the admin pass. Nothing here is caught, so any
            // failure aborts execute. This version has no ZC page loop and passes no ZC views to
            // the processor, so ZC pages get no module entries.
            case CUSTOMERPORTALMIGRATION: {
                String spaceId = mainContext.getSpaceId();
                Long appId = Long.parseLong(mainContext.getRequest().getParameter("appId"));
                DataObject cpDobj = ClientPortalUtil.getCustomerPortalDobj(appId, spaceId);
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId);
                ZCApplication app = zohoCreatorBean.getApplication(appId);
                CreatorUser user = mainContext.getIAMUser();
                Long zuid = user.getZUID();
                Long userId = zohoCreatorBean.getUserIdFromZuid(zuid);
                Long currentTimeSec = Long.valueOf(System.currentTimeMillis());
                DataObject profilesDobj = DataAccess.constructDataObject();
                // An app without a customer portal returns from the case without changes.
                if (!cpDobj.isEmpty()) {
                    Row cpRow = new Row("Profiles");
                    cpRow.set("APPLICATION_ID", appId);
                    cpRow.set("LINK_NAME", "customer");
                    cpRow.set("NAME", "Customer");
                    cpRow.set("DESCRIPTION", "This is the default profile having only add and view permission.");
                    cpRow.set("CREATED_BY", userId);
                    cpRow.set("MODIFIED_BY", userId);
                    cpRow.set("TYPE", 2);
                    cpRow.set("CREATED_DATETIME", currentTimeSec);
                    cpRow.set("MODIFIED_DATETIME", currentTimeSec);
                    profilesDobj.addRow(cpRow);
                    Row cpRow1 = new Row("Profiles");
                    cpRow1.set("APPLICATION_ID", appId);
                    cpRow1.set("LINK_NAME", (app.getApplicationName() + " Profile").toLowerCase());
                    cpRow1.set("NAME", app.getApplicationName() + " Profile");
                    cpRow1.set("DESCRIPTION", "Generated Profile.");
                    cpRow1.set("CREATED_BY", userId);
                    cpRow1.set("MODIFIED_BY", userId);
                    cpRow1.set("TYPE", 2);
                    cpRow1.set("CREATED_DATETIME", currentTimeSec);
                    cpRow1.set("MODIFIED_DATETIME", currentTimeSec);
                    profilesDobj.addRow(cpRow1);
                    // The DataObject returned by add replaces profilesDobj, while the profile id
                    // is still read from cpRow1.
                    profilesDobj = AppCreatorUtil.getPersistence(spaceId).add(profilesDobj);
                    Long profileId = (Long) cpRow1.get("PROFILE_ID");
                    Row row = cpDobj.getRow("Customer_Portals");
                    row.set("DEFAULT_PROFILE_ID", profileId);
                    cpDobj.updateRow(row);
                    Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
                    String acpSecret = (String) row.get("ACPSECRET");
                    AccountsProto.Account.User[] users = CreatorIAMUtil.getClientUsers(clientZAID.toString(), acpSecret);
                    List<Long> cpUserIds = new ArrayList<>();

                    if (users != null && users.length > 0) {
                        for (int i = 0; i < users.length; i++) {
                            AccountsProto.Account.User clientUser = users[i];
                            Long clientUserId = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(clientUser.getZuid()));
                            Row appUserRow = new Row("MyAppUsers");
                            appUserRow.set("USER_ID", clientUserId);
                            appUserRow.set("APPLICATION_ID", app.getApplicationId());
                            appUserRow.set("STATUS", "Active");
                            appUserRow.set("PROFILE_ID", profileId);
                            cpDobj.addRow(appUserRow);
                            cpUserIds.add(clientUserId);
                        }

                    }

                    Long portalUserId = (Long) row.get("USER_ID");
                    // Shared details are looked up by the app's link name and the portal's own
                    // user, the same source of permissions the admin pass uses.
                    DataObject appDetails = ClientPortalUtil.getSharedAppDetails(app.getApplicationLinkName(), portalUserId, spaceId);

                    ProfilesUpdateContext profilesContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
                    ProfilesProcessor processor = new ProfilesProcessor(profilesContext);
                    BaseContext baseContext = getBaseContextFromRequest(spaceId, mainContext.getScreenName(), userId);

                    profilesContext.setBaseContext(baseContext);

                    JSONObject dataJSON = new JSONObject();
                    JSONArray jsonArray = new JSONArray();

                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("profileId", profileId);

                    JSONArray modulePermissionArray = new JSONArray();
                    for (Long formId : app.getFormIds()) {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("formLinkName", app.getPageComponentName(formId));

                        JSONArray permissionsArray = new JSONArray();
                        boolean isTabPermitted = false;
                        boolean isCreatePermitted = false;
                        boolean isViewPermitted = false;
                        boolean isEditPermitted = false;
                        boolean isDeletePermitted = false;
                        Row formRow = appDetails.getRow("Form", new Criteria(new Column("Form", "FORM_ID"), formId, 0));
                        if (formRow != null) {
                            isTabPermitted = true;
                            isCreatePermitted = true;
                        }

                        ZCForm zcform = zohoCreatorBean.getForm(formId);
                        List<Long> viewIds = IteratorUtils.toList(zcform.getViewIds());
                        Iterator<Row> viewRows = appDetails.getRows("AppCreator_Views", new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewIds.toArray(), 8));
                        List<Long> permittedViews = new ArrayList<>();
                        while (viewRows.hasNext()) {
                            Row viewRow = viewRows.next();
                            Long viewId = (Long) viewRow.get("VIEW_ID");

                            permittedViews.add(viewId);
                            if (!isViewPermitted) {
                                isViewPermitted = true;
                            }
                            if (!isEditPermitted) {
                                isEditPermitted = ((Boolean) viewRow.get("ALLOW_EDIT")).booleanValue() || ((Boolean) viewRow.get("ALLOW_BULKEDIT")).booleanValue();
                            }
                            if (!isDeletePermitted) {
                                isDeletePermitted = ((Boolean) viewRow.get("ALLOW_DELETE")).booleanValue();
                            }
                            if (!isCreatePermitted) {
                                isCreatePermitted = ((Boolean) viewRow.get("ALLOW_ADD")).booleanValue() || ((Boolean) viewRow.get("ALLOW_DUPLICATE")).booleanValue();
                            }
                        }

                        Iterator<Row> reportRows = appDetails.getRows("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), viewIds.toArray(), 8));
                        while (reportRows.hasNext()) {
                            Row reportRow = reportRows.next();
                            Long viewId = (Long) reportRow.get("ZC_REPORT_ID");

                            permittedViews.add(viewId);
                            if (!isViewPermitted) {
                                isViewPermitted = true;
                            }
                        }

                        Criteria criteria = new Criteria(new Column("Unique_Resources", "USER_ID"), cpUserIds.toArray(), 8);
                        SelectQuery selQry = new SelectQueryImpl(new Table("Unique_Resources"));
                        selQry.addSelectColumn(new Column("Unique_Resources", "*"));
                        selQry.setCriteria(criteria);
                        DataObject sharedResourcesDobj = AppCreatorUtil.getPersistence(spaceId).get(selQry);

                        for (Long cpUserId : cpUserIds) {
                            Row sharedRow = sharedResourcesDobj.getRow("Unique_Resources", new Criteria(new Column("Unique_Resources", "USER_ID"), cpUserId, 0));
                            if (sharedRow == null) {
                                sharedRow = new Row("Unique_Resources");
                                sharedRow.set("USER_ID", cpUserId);
                                sharedRow.set("TYPE", 4);
                                sharedResourcesDobj.addRow(sharedRow);
                            }
                        }

                        for (Long viewId : permittedViews) {
                            for (Long cpUserId : cpUserIds) {
                                Row sharedRow = sharedResourcesDobj.getRow("Unique_Resources", new Criteria(new Column("Unique_Resources", "USER_ID"), cpUserId, 0));
                                Row sharedComponentRow = new Row("Shared_Components");
                                sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
                                sharedComponentRow.set("PAGE_COMPONENT_ID", viewId);
                                sharedResourcesDobj.addRow(sharedComponentRow);

                                Row userComponentRow = new Row("User_Components");
                                userComponentRow.set("PAGE_COMPONENT_ID", viewId);
                                userComponentRow.set("USER_ID", cpUserId);
                                sharedResourcesDobj.addRow(userComponentRow);
                            }
                        }
                        AppCreatorUtil.getPersistence(spaceId).update(sharedResourcesDobj);
                        if (isTabPermitted) {
                            permissionsArray.put("tab");
                        }
                        if (isCreatePermitted) {
                            permissionsArray.put("create");
                        }
                        if (isViewPermitted) {
                            permissionsArray.put("view");
                            permissionsArray.put("viewall");
                        }
                        if (isEditPermitted) {
                            permissionsArray.put("edit");
                        }
                        if (isDeletePermitted) {
                            permissionsArray.put("delete");
                        }
                        if (isEditPermitted || isDeletePermitted) {
                            permissionsArray.put("modifyall");
                        }

                        jsonObject.put("permissions", permissionsArray);
                        modulePermissionArray.put(jsonObject);
                    }

                    for (Html_Page htmlPage : app.getHtmlPageEntitiesList()) {
                        Long pageComponentId = htmlPage.getHtmlPageId();
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("pageLinkName", app.getPageComponentName(pageComponentId));

                        JSONArray permissionsArray = new JSONArray();
                        boolean isTabPermitted = false;
                        Row pageRow = appDetails.getRow("Html_Page", new Criteria(new Column("Html_Page", "HTML_PAGE_ID"), pageComponentId, 0));
                        if (pageRow != null) {
                            isTabPermitted = true;
                        }
                        if (isTabPermitted) {
                            permissionsArray.put("tab");
                        }

                        jsonObject.put("permissions", permissionsArray);
                        modulePermissionArray.put(jsonObject);
                    }

                    jsonObj.put("modulePermissions", modulePermissionArray);
                    jsonArray.put(jsonObj);
                    dataJSON.put("profiles", jsonArray);
                    String jsonString = dataJSON.toString();

                    profilesContext.setAppId(app.getApplicationId());
                    profilesContext.setJSONString(jsonString);
                    profilesContext.setFormEntities(app.getFormEntitiesList());
                    profilesContext.setHtmlViews(app.getHtmlPageEntitiesList());
                    profilesContext.setPageEntities(app.getPagesList());
                    processor.processContext(profilesContext);
                    processor.process();
                    AppCreatorUtil.getPersistence(spaceId).update(cpDobj);
                }
                break;
            }

            // Moves the account from the user's own id to the org scope: Account_Info, org members
            // and their workspaces, every app's scope, group shares, connection auth keys and
            // encrypted form values. spaceId is the modified space id and scopeId its numeric
            // form. The persistence used is still the original space's.
            case CREATORORGMIGRATION: {
                String spaceId = mainContext.getModifiedSpaceId();
                Long zuid = mainContext.getIAMUser().getZUID();
                Long scopeId = Long.parseLong(spaceId);
                Persistence pers = AppCreatorUtil.getPersistence(mainContext.getSpaceId());
                // Account_Info rows whose SAS_LOGIN_ID is the user's zuid get the new space id
                // instead. No matching row means nothing changes.
                Criteria accInfoCrit = new Criteria(new Column("Account_Info", "SAS_LOGIN_ID"), zuid, 0);
                DataObject accountInfoDO = pers.get("Account_Info", accInfoCrit);
                Iterator<Row> accountInfoIter = null;

                accountInfoIter = accountInfoDO.getRows("Account_Info");
                logger.log(Level.SEVERE, "CreatorOrgMigration :: accountInfoDO - {0,e}", accountInfoDO.toString());
                while (accountInfoIter.hasNext()) {
                    Row accountInfoRow = accountInfoIter.next();
                    if (accountInfoRow != null) {
                        accountInfoRow.set("SAS_LOGIN_ID", spaceId);
                        accountInfoDO.updateRow(accountInfoRow);
                        logger.log(Level.SEVERE, "CreatorOrgMigration :: accountInfoRow - {0,e}", accountInfoRow.toString());
                    }
                }
                pers.update(accountInfoDO);
                logger.log(Level.SEVERE, "CreatorOrgMigration :: Updated accountInfoDO - {0,e}", accountInfoDO.toString());

                // Walks all valid users plus the super admin, who is appended to the list. Users
                // with a null or 0 zuid, or role 0, are skipped. Role 1 is only added to the org.
                // Roles 5–7 are skipped. Every other role is added to the org and has its shared
                // workspaces moved.
                ZCAccountUsers zcUsers = ZCAccountUsers.getInstance();
                if (zcUsers != null) {
                    List<MyUsers> myUsers = TempUserDetailsUtil.getValidZohoUsers();
                    myUsers.add(zcUsers.getMyUserEntity(zcUsers.getUserIdFromZuid(zcUsers.getSuperAdminZuid())));
                    Iterator<MyUsers> myUsersIterator = myUsers.iterator();
                    Long memberZuid = null;
                    int role = 0;
                    String status = null;
                    SharedWorkspacesApi sharedWorkSpaceApi = null;
                    while (myUsersIterator.hasNext()) {
                        MyUsers currUser = myUsersIterator.next();
                        memberZuid = currUser.getZuid();
                        role = currUser.getRole();
                        status = currUser.getStatus();
                        // The comparison with 0 unboxes memberZuid, but it is only reached after
                        // the null check, so it cannot throw.
                        if (memberZuid != null && memberZuid != 0 && role != 0) {
                            if (role == 1) {
                                SpaceUtil.addOrUpdateServiceOrgMember(scopeId, memberZuid, role, status);
                                continue;
                            }
                            // roles 5, 6 and 7 are neither added to the org nor moved
                            if (role == 5 || role == 6 || role == 7) {
                                continue;
                            }
                            SpaceUtil.addOrUpdateServiceOrgMember(scopeId, memberZuid, role, status);
                            sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
                            Set<Long> userWorkSpaceList = sharedWorkSpaceApi.getWorkspacesForZohoUser(memberZuid);
                            // Only a member whose shared workspaces include the migrating user's
                            // zuid is changed. Example: a set {zuid, X} becomes {X, scopeId}.
                            if (userWorkSpaceList.contains(zuid)) {
                                logger.log(Level.SEVERE, "CreatorOrgMigration :: Changing User_Of  value as " + scopeId + " from the zuid :: " + zuid);
                                sharedWorkSpaceApi.removeWorkspaceForZohoUser(memberZuid, zuid);
                                sharedWorkSpaceApi.insertWorkspaceForZohoUser(memberZuid, scopeId);
                            }
                        }
                    }
                }

                // Each app's scope becomes spaceId. A failure is logged for that app and the loop
                // goes on with the next one.
                List<Long> applicationIds = AppCreatorUtil.getAppIds();
                ApplicationDetailsApi appDetails = null;
                for (Long applicationId : applicationIds) {
                    try {
                        logger.log(Level.SEVERE, "CreatorOrgMigration :: Changing ZID as " + spaceId + " for the application :: " + applicationId);
                        appDetails = new ApplicationDetailsApi(applicationId);
                        appDetails.changeScopeId(spaceId);
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "APPLICATION_DETAILS ZID is set NULL (from changeZid in CREATORORGMIGRATION DoMigrationStuff.java). spaceId - {0} & applicationId - {1}", new Object[]{spaceId, applicationId});
                        logger.log(Level.SEVERE, "CreatorOrgMigration ACCOUNT_MIGRATION_ERROR :: Error in Changing Cassandra Entries For Account Migration. EXCEPTION :: ", ex);
                    }
                }

                // Group share
                try {

                    // For each personal group of the user, a group workspace entry equal to the
                    // zuid is replaced by scopeId. Any exception ends the whole group step and is
                    // only logged.
                    Iterator<Group> groups = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(zuid);
                    SharedWorkspacesApi sharedWorkSpaceApi = null;
                    while (groups.hasNext()) {
                        Long zohoGroupId = groups.next().getZGID();
                        sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
                        Set<Long> groupUsers = sharedWorkSpaceApi.getWorkspacesForGroup(zohoGroupId);
                        if (groupUsers.contains(zuid)) {
                            logger.log(Level.SEVERE, "CreatorOrgMigration :: Changing ZID as {0} for the zuid :: {1} in zohoGroupId - {2} groupUsers - {3}", new Object[]{scopeId, zuid, zohoGroupId, sharedWorkSpaceApi.getWorkspacesForGroup(zohoGroupId.longValue())});
                            sharedWorkSpaceApi.removeWorkspaceForGroup(zohoGroupId, zuid);
                            sharedWorkSpaceApi.insertWorkspaceForGroup(zohoGroupId, scopeId);
                        }
                    }
                } catch (Exception exep) {
                    logger.log(Level.SEVERE, "CreatorOrgMigration :: [CREATORORGMIGRATION] :: (Group Share) Exception in getting group details of Scope :: " + scopeId, exep);
                }

                Connection conn = null;
                DataSet dataSet = null;

                // Read once from the rebrand settings and passed to every decrypt call in this
                // case.
                String earToken = BusinessUtil.getRebrandValForKey("earrefreshtoken");
                // Reads every connection authorization over a raw connection, decrypts each
                // non-empty AUTH_KEY under the user's zuid and writes the result back by
                // AUTHORIZATION_ID. A failing row is logged and skipped, and the data set and
                // connection are closed in finally.
                try {
                    RelationalAPI rel = RelationalAPI.getInstance();
                    conn = rel.getConnection();

                    SelectQuery connectionQuery = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
                    connectionQuery.addSelectColumn(Column.getColumn("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
                    connectionQuery.addSelectColumn(Column.getColumn("Creator_Connection_Authorization", "AUTH_KEY"));
                    String dataQueryString = rel.getSelectSQL(connectionQuery);
                    dataSet = rel.executeQuery(dataQueryString, conn);
                    logger.log(Level.SEVERE, "CreatorOrgMigration :: connection encryption handling started");
                    while (dataSet.next()) {
                        logger.log(Level.SEVERE, "CreatorOrgMigration :: Changing encryption key for auth-id {0,e} in scope {1,e} ", new Object[]{dataSet.getValue("AUTHORIZATION_ID"), scopeId});
                        String value = (String) dataSet.getValue("AUTH_KEY");
                        if (value != null && !value.isEmpty()) {
                            try {
                                // The last argument is false here, while the form-column decrypts
                                // pass true.
                                String decryptedValue = EncryptAgent.getInstance().decrypt(zuid, value, earToken, false);
                                UpdateQuery uq = new UpdateQueryImpl("Creator_Connection_Authorization");
                                uq.setCriteria(new Criteria(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), dataSet.getValue("AUTHORIZATION_ID"), 0));
                                uq.setUpdateColumn("AUTH_KEY", decryptedValue);
                                rel.execute(conn, rel.getUpdateSQL(uq));
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "CreatorOrgMigration :: [Connection encyrption] :: Exception", e);
                            }
                        }
                    }
                    logger.log(Level.SEVERE, "CreatorOrgMigration :: connection encryption handling done");
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "CreatorOrgMigration :: [CREATORORGMIGRATION] :: Exception", e);
                    logger.log(Level.SEVERE, "CreatorOrgMigration :: [CREATORORGMIGRATION] :: Exception in handling connection encryption scopeid = {0}", new Object[]{scopeId});
                } finally {
                    if (dataSet != null) {
                        dataSet.close();
                    }
                    if (conn != null) {
                        conn.close();
                    }
                }

                // Collects the ids of forms that pass the FORM_TYPE and FORM_LINK_ID conditions.
                // Each form with encrypted components then has its values decrypted under the
                // zuid, batch by batch over a cursor. Any exception stops the remaining forms and
                // is only logged.
                try {
                    SelectQuery formsQuery = new SelectQueryImpl(new Table("Form"));
                    formsQuery.addSelectColumn(Column.getColumn("Form", "FORM_ID"));
                    Criteria formCriteria = new Criteria(Column.getColumn("Form", "FORM_TYPE"), 2, 1).and(Column.getColumn("Form", "FORM_LINK_ID"), Integer.valueOf(0), 1);
                    RelationalAPI rel = RelationalAPI.getInstance();
                    formsQuery.setCriteria(formCriteria);
                    // conn is reassigned to a new connection. The previous one was already closed
                    // in the finally block above.
                    conn = rel.getConnection();
                    List<Long> forms = new ArrayList<Long>();
                    try (DataSet formIdDataSet = rel.executeQuery(formsQuery, conn)) {
                        while (formIdDataSet.next()) {
                            forms.add((Long) formIdDataSet.getValue(1));
                        }
                    }
                    // One query object is reused for every form, with its criteria replaced each
                    // time to the form id plus IS_ENCRYPTED true.
                    SelectQuery compsQuery = new SelectQueryImpl(new Table("Form_Component"));
                    compsQuery.addSelectColumn(Column.getColumn("Form_Component", "COLUMN_NAME"));
                    for (Long formId : forms) {
                        Criteria formComponentCriteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), formId, 0);
                        compsQuery.setCriteria(formComponentCriteria.and(Column.getColumn("Form_Component", "IS_ENCRYPTED"), true, 0));
                        List<String> encryptedColumnList = new ArrayList<String>();
                        try (DataSet encryptedColumnDS = rel.executeQuery(compsQuery, conn)) {
                            while (encryptedColumnDS.next()) {
                                encryptedColumnList.add((String) encryptedColumnDS.getValue(1));
                            }
                        }
                        if (!encryptedColumnList.isEmpty()) {
                            logger.log(Level.SEVERE, "Changing Encryption keys for form - {0}", new Object[]{formId});
                            // A form's data table is named "t_" plus its id; for example, form 123
                            // uses t_123.
                            String tableName = "t_" + formId;
                            SelectQuery dataQuery = new SelectQueryImpl(new Table(tableName));
                            dataQuery.addSelectColumn(Column.getColumn(tableName, tableName + "_PK"));
                            for (String columnName : encryptedColumnList) {
                                dataQuery.addSelectColumn(Column.getColumn(tableName, columnName));
                            }
                            RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(formId));
                            cursorRecordQuery.addSelectField(new FormFieldSet(new String[]{"ID"}));
                            cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
                            AccessToken accessToken = new AccessToken(zuid);
                            CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, accessToken);
                            RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
                            do {
                                // The zuid is passed as a string and parsed back to a long inside
                                // the helper.
                                updateKeyOfEncryptedColumn("t_" + formId, recordSet, zuid.toString(), encryptedColumnList, earToken, rel, conn, pers);
                            } while (recordSet.fillNextBatch());
                        }
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception occurred while decryption forms", e);
                } finally {
                    if (dataSet != null) {
                        dataSet.close();
                    }
                    if (conn != null) {
                        conn.close();
                    }
                }

                break;
            }

            // Mirror of the org migration with the two ids swapped. Account_Info rows keyed by the
            // original space id go back to the modified id. Members are re-added to the org with
            // status "Deleted". Workspace and group entries equal to scopeId are switched back to
            // the zuid. Auth keys and encrypted values are decrypted under scopeId.
            case REVERTCREATORORGMIGRATION: {
                String spaceId = mainContext.getModifiedSpaceId();
                String ZSOID = mainContext.getSpaceId();
                Long zuid = mainContext.getIAMUser().getZUID();
                Long scopeId = Long.parseLong(ZSOID);
                Persistence pers = AppCreatorUtil.getPersistence(mainContext.getSpaceId());
                // Here the match is on the original space id, the value the forward migration
                // wrote into SAS_LOGIN_ID.
                Criteria accInfoCrit = new Criteria(new Column("Account_Info", "SAS_LOGIN_ID"), ZSOID, 0);
                DataObject accountInfoDO = pers.get("Account_Info", accInfoCrit);
                Iterator<Row> accountInfoIter = null;
                accountInfoIter = accountInfoDO.getRows("Account_Info");
                logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: accountInfoDO - {0,e}", accountInfoDO.toString());
                while (accountInfoIter.hasNext()) {
                    Row accountInfoRow = accountInfoIter.next();
                    if (accountInfoRow != null) {
                        accountInfoRow.set("SAS_LOGIN_ID", spaceId);
                        accountInfoDO.updateRow(accountInfoRow);
                        logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: accountInfoRow - {0,e}", accountInfoRow.toString());
                    }
                }
                pers.update(accountInfoDO);
                logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: Updated accountInfoDO - {0,e} ", accountInfoDO.toString());

                ZCAccountUsers zcUsers = ZCAccountUsers.getInstance();
                if (zcUsers != null) {
                    List<MyUsers> myUsers = TempUserDetailsUtil.getValidZohoUsers();
                    myUsers.add(zcUsers.getMyUserEntity(zcUsers.getUserIdFromZuid(zcUsers.getSuperAdminZuid())));
                    Iterator<MyUsers> myUsersIterator = myUsers.iterator();
                    Long memberZuid = null;
                    int role = 0;
                    String status = null;
                    SharedWorkspacesApi sharedWorkSpaceApi = null;
                    while (myUsersIterator.hasNext()) {
                        MyUsers currUser = myUsersIterator.next();
                        memberZuid = currUser.getZuid();
                        role = currUser.getRole();
                        // Every member is re-registered with status "Deleted", whatever the user's
                        // actual status is.
                        status = "Deleted";
                        if (memberZuid != null && memberZuid != 0 && role != 0) {
                            if (role == 1) {
                                SpaceUtil.addOrUpdateServiceOrgMember(scopeId, memberZuid, role, status);
                                continue;
                            }
                            // roles 5, 6 and 7 are neither added to the org nor moved
                            if (role == 5 || role == 6 || role == 7) {
                                continue;
                            }
                            SpaceUtil.addOrUpdateServiceOrgMember(scopeId, memberZuid, role, status);
                            sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
                            Set<Long> userWorkSpaceList = sharedWorkSpaceApi.getWorkspacesForZohoUser(memberZuid);
                            // Reverse swap: a member whose shared workspaces include scopeId gets
                            // that entry replaced by the migrating user's zuid.
                            if (userWorkSpaceList.contains(scopeId)) {
                                logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: Changing User_Of value as " + scopeId + " from the zuid :: " + zuid + " for memberZuid - " + memberZuid);
                                sharedWorkSpaceApi.removeWorkspaceForZohoUser(memberZuid, scopeId);
                                sharedWorkSpaceApi.insertWorkspaceForZohoUser(memberZuid, zuid);
                            }
                        }
                    }
                }
                List<Long> applicationIds = AppCreatorUtil.getAppIds();
                ApplicationDetailsApi appDetails = null;
                for (Long applicationId : applicationIds) {
                    try {
                        logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: Changing ZID as " + spaceId + " for the application :: " + applicationId);
                        appDetails = new ApplicationDetailsApi(applicationId);
                        // Apps go back to spaceId, which in this case holds the modified space id
                        // from the context.
                        appDetails.changeScopeId(spaceId);
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "ACCOUNT_MIGRATION_ERROR APPLICATION_DETAILS ZID is set NULL (from changeZid in REVERTCREATORORGMIGRATION DoMigrationStuff.java). spaceId - {0} & applicationId - {1}", new Object[]{spaceId, applicationId});
                        logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: Error in Changing Cassandra Entries For Account Migration. EXCEPTION :: " + ex.getMessage());
                    }
                }
                // Group share
                try {

                    Iterator<Group> groups = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(zuid);
                    SharedWorkspacesApi sharedWorkSpaceApi = null;
                    while (groups.hasNext()) {
                        Long zohoGroupId = groups.next().getZGID();
                        sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
                        Set<Long> groupUsers = sharedWorkSpaceApi.getWorkspacesForGroup(zohoGroupId);
                        // Groups holding scopeId get it replaced by the zuid. Any exception ends
                        // the group step and is only logged.
                        if (groupUsers.contains(scopeId)) {
                            logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: Changing ZID as {0} for the scopeId :: {1} in zohoGroupId - {2} & groupUsers - {3}", new Object[]{zuid, scopeId, zohoGroupId, sharedWorkSpaceApi.getWorkspacesForGroup(zohoGroupId.longValue())});
                            sharedWorkSpaceApi.removeWorkspaceForGroup(zohoGroupId, scopeId);
                            sharedWorkSpaceApi.insertWorkspaceForGroup(zohoGroupId, zuid);
                        }
                    }
                } catch (Exception exep) {
                    logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: [REVERTCREATORORGMIGRATION] :: (Group Share) Exception in getting group details of Scope :: " + scopeId, exep);
                }

                Connection conn = null;
                DataSet dataSet = null;

                String earToken = BusinessUtil.getRebrandValForKey("earrefreshtoken");
                try {
                    RelationalAPI rel = RelationalAPI.getInstance();
                    conn = rel.getConnection();

                    SelectQuery connectionQuery = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
                    connectionQuery.addSelectColumn(Column.getColumn("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
                    connectionQuery.addSelectColumn(Column.getColumn("Creator_Connection_Authorization", "AUTH_KEY"));
                    String dataQueryString = rel.getSelectSQL(connectionQuery);
                    dataSet = rel.executeQuery(dataQueryString, conn);
                    logger.log(Level.SEVERE, "CreatorOrgMigration :: connection encryption handling started");
                    while (dataSet.next()) {
                        logger.log(Level.SEVERE, "CreatorOrgMigration :: Changing encryption key for auth-id {0,e} in scope {1,e} ", new Object[]{dataSet.getValue("AUTHORIZATION_ID"), scopeId});
                        String value = (String) dataSet.getValue("AUTH_KEY");
                        if (value != null && !value.isEmpty()) {
                            try {
                                // Auth keys are decrypted under scopeId here, where the forward
                                // migration uses the user's zuid.
                                String decryptedValue = EncryptAgent.getInstance().decrypt(scopeId, value, earToken, false);
                                UpdateQuery uq = new UpdateQueryImpl("Creator_Connection_Authorization");
                                uq.setCriteria(new Criteria(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"), dataSet.getValue("AUTHORIZATION_ID"), 0));
                                uq.setUpdateColumn("AUTH_KEY", decryptedValue);
                                rel.execute(conn, rel.getUpdateSQL(uq));
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "CreatorOrgMigration :: [Connection encyrption] :: Exception", e);
                            }
                        }
                    }
                    logger.log(Level.SEVERE, "CreatorOrgMigration :: connection encryption handling done");
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "CreatorOrgMigration :: [CREATORORGMIGRATION] :: Exception", e);
                    logger.log(Level.SEVERE, "CreatorOrgMigration :: [CREATORORGMIGRATION] :: Exception in handling connection encryption scopeid = {0}", new Object[]{scopeId});
                } finally {
                    if (dataSet != null) {
                        dataSet.close();
                    }
                    if (conn != null) {
                        conn.close();
                    }
                }

                try {
                    SelectQuery formsQuery = new SelectQueryImpl(new Table("Form"));
                    formsQuery.addSelectColumn(Column.getColumn("Form", "FORM_ID"));
                    Criteria formCriteria = new Criteria(Column.getColumn("Form", "FORM_TYPE"), 2, 1).and(Column.getColumn("Form", "FORM_LINK_ID"), Integer.valueOf(0), 1);
                    RelationalAPI rel = RelationalAPI.getInstance();
                    formsQuery.setCriteria(formCriteria);
                    conn = rel.getConnection();
                    List<Long> forms = new ArrayList<Long>();
                    try (DataSet formIdDataSet = rel.executeQuery(formsQuery, conn)) {
                        while (formIdDataSet.next()) {
                            forms.add((Long) formIdDataSet.getValue(1));
                        }
                    }
                    SelectQuery compsQuery = new SelectQueryImpl(new Table("Form_Component"));
                    compsQuery.addSelectColumn(Column.getColumn("Form_Component", "COLUMN_NAME"));
                    for (Long formId : forms) {
                        Criteria formComponentCriteria = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), formId, 0);
                        compsQuery.setCriteria(formComponentCriteria.and(Column.getColumn("Form_Component", "IS_ENCRYPTED"), true, 0));
                        List<String> encryptedColumnList = new ArrayList<String>();
                        try (DataSet encryptedColumnDS = rel.executeQuery(compsQuery, conn)) {
                            while (encryptedColumnDS.next()) {
                                encryptedColumnList.add((String) encryptedColumnDS.getValue(1));
                            }
                        }
                        if (!encryptedColumnList.isEmpty()) {
                            RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(formId));
                            cursorRecordQuery.addSelectField(new FormFieldSet(new String[]{"ID"}));
                            cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
                            AccessToken accessToken = new AccessToken(zuid);
                            CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, accessToken);
                            RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
                            do {
                                // ZSOID, the original space id as a string, is passed as the key
                                // owner for the form-value decrypts.
                                updateKeyOfEncryptedColumn("t_" + formId, recordSet, ZSOID, encryptedColumnList, earToken, rel, conn, pers);
                            } while (recordSet.fillNextBatch());
                        }
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception occurred while decryption forms", e);
                } finally {
                    if (dataSet != null) {
                        dataSet.close();
                    }
                    if (conn != null) {
                        conn.close();
                    }
                }

                break;
            }
            default:
                break;
        }
        // Always false, so the chain keeps going after this filter whatever the action did.
        return false;
    }

    @Override
    public boolean postprocess(Context paramContext, Exception paramException) {
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }

    /**
     * Builds the context the users and profiles processors need. The admin user and the login user
     * are two equal ZCUsers, made from the space id, the display name and userId's e-mail address,
     * and the context is marked as an org. Any failure, such as a non-numeric space id, is logged
     * and the partly filled context is returned rather than thrown.
     */
    public static BaseContext getBaseContextFromRequest(String sharedBy, String sharedByDisp, Long userId) {
        BaseContext baseContext = new BaseContext();
        try {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);

            BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(sharedBy), sharedByDisp, zohoCreatorBean.getEmailId(userId));
            BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(sharedBy), sharedByDisp, zohoCreatorBean.getEmailId(userId));

            baseContext.setAdminUser(adminUser);
            baseContext.setLoginUser(loginUser);
            baseContext.setIsOrg(true);
            baseContext.setLoginUserId(userId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting Base Context ", e);
        }
        return baseContext;
    }

    /**
     * Fills the id columns for one cursor batch. It gathers the batch's record ids and loads the
     * matching table rows by RECORD_LINK_ID. Each added and modified name is then resolved to a
     * user id, with a placeholder user created for names not in the map. screenNameMyUserMap is
     * changed in place, so placeholders made here are reused by later batches and forms.
     */
    void updateUserIdInFormColumns(Map<String, Long> screenNameMyUserMap, Map<String, String> userNameMap, String spaceId, RecordSet recordSet, String tableName) throws Exception {
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        List<Long> recordLinkIds = new ArrayList<>();
        while (iterator.hasNext()) {
            Optional<Record> record = iterator.next();
            // Empty Optionals from the cursor are skipped and give no id.
            if (record.isPresent()) {
                Record record1 = record.get();
                recordLinkIds.add(((Long) record1.get("ID")));
            }
        }
        // Only the primary key and the four user columns are selected, so the update touches
        // nothing else in the row.
        SelectQuery columnsQuery = new SelectQueryImpl(new Table(tableName));
        columnsQuery.addSelectColumn(new Column(tableName, tableName + "_PK"));
        columnsQuery.addSelectColumn(new Column(tableName, DataModelConstants.COLUMN_ADDEDUSER));
        columnsQuery.addSelectColumn(new Column(tableName, DataModelConstants.COLUMN_MODIFIEDUSER));
        columnsQuery.addSelectColumn(new Column(tableName, DataModelConstants.COLUMN_ADDEDUSER_ID));
        columnsQuery.addSelectColumn(new Column(tableName, DataModelConstants.COLUMN_MODIFIEDUSER_ID));
        columnsQuery.setCriteria(new Criteria(Column.getColumn(tableName, "RECORD_LINK_ID"), recordLinkIds.toArray(), 8));
        ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
        DataObject recordsDobj = AppCreatorUtil.getPersistence(spaceId).get(columnsQuery);
        Iterator<Row> tableRowsIterator = recordsDobj.getRows(tableName);
        while (tableRowsIterator.hasNext()) {
            Row tableRow = tableRowsIterator.next();
            String addedUser = (String) tableRow.get(DataModelConstants.COLUMN_ADDEDUSER);
            String modifiedUser = (String) tableRow.get(DataModelConstants.COLUMN_MODIFIEDUSER);

            // A value that is a valid e-mail address is cut to the part before '@', so it can
            // match a screen name in the map.
            if (IAMUtil.isValidEmailId(addedUser)) {
                addedUser = addedUser.substring(0, addedUser.indexOf('@'));
            }
            // When the name was renamed during this migration, the name column is rewritten to the
            // new name and the id is taken from the new name. Example: userNameMap ann1→ann and
            // map entry ann→42 give the name "ann" and id 42.
            Long addedUserId = screenNameMyUserMap.get(addedUser);
            if (addedUser != null && userNameMap.containsKey(addedUser)) {
                tableRow.set(DataModelConstants.COLUMN_ADDEDUSER, userNameMap.get(addedUser));
                addedUserId = screenNameMyUserMap.get(userNameMap.get(addedUser));
            }
            // No id was found, so a placeholder MyUsers row is created as in the single-form case.
            // The name may be the trimmed e-mail, and it is used as both EMAIL_ID and USER_NAME.
            if (addedUserId == null) {
                Row myUserRow = new Row("MyUsers");
                myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
                myUserRow.set("CREATE_PERM", "InActive");
                myUserRow.set("EMAIL_ID", addedUser);
                myUserRow.set("ROLE", "4");
                myUserRow.set("USER_NAME", addedUser);
                myUserRow.set("STATUS", "Deleted");
                myUserRow.set("CONFIRMATION_STATUS", "INVITED");
                myUserRow.set("REGISTRY_ID", zohoCreatorBean.getUserRegistryId());
                DataObject newUserDobj = DataAccess.constructDataObject();
                newUserDobj.addRow(myUserRow);
                AppCreatorUtil.getPersistence(spaceId).update(newUserDobj);
                if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
                    SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceId), Long.parseLong(String.valueOf(myUserRow.get("ZUID"))), Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
                }
                // USER_ID is taken from the row held by newUserDobj after update and mapped under
                // the name, so later rows with the same name reuse this placeholder.
                myUserRow = newUserDobj.getRow("MyUsers");
                addedUserId = (Long) myUserRow.get("USER_ID");
                screenNameMyUserMap.put(addedUser, addedUserId);
            }

            // The modified-user name goes through the same trimming, rename and placeholder steps
            // as the added-user name.
            if (IAMUtil.isValidEmailId(modifiedUser)) {
                modifiedUser = modifiedUser.substring(0, modifiedUser.indexOf('@'));
            }
            Long modifiedUserId = screenNameMyUserMap.get(modifiedUser);
            if (modifiedUser != null && userNameMap.containsKey(modifiedUser)) {
                tableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, userNameMap.get(modifiedUser));
                modifiedUserId = screenNameMyUserMap.get(userNameMap.get(modifiedUser));
            }
            if (modifiedUserId == null) {
                Row myUserRow = new Row("MyUsers");
                myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
                myUserRow.set("CREATE_PERM", "InActive");
                myUserRow.set("EMAIL_ID", modifiedUser);
                myUserRow.set("ROLE", "4");
                myUserRow.set("USER_NAME", modifiedUser);
                myUserRow.set("STATUS", "Deleted");
                myUserRow.set("CONFIRMATION_STATUS", "INVITED");
                myUserRow.set("REGISTRY_ID", zohoCreatorBean.getUserRegistryId());
                DataObject newUserDobj = DataAccess.constructDataObject();
                newUserDobj.addRow(myUserRow);
                AppCreatorUtil.getPersistence(spaceId).update(newUserDobj);
                if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
                    SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceId), Long.parseLong(String.valueOf(myUserRow.get("ZUID"))), Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
                }
                myUserRow = newUserDobj.getRow("MyUsers");
                modifiedUserId = (Long) myUserRow.get("USER_ID");
                screenNameMyUserMap.put(modifiedUser, modifiedUserId);
            }
            // Both ids are staged for every row, and one update per batch writes them along with
            // any rewritten names.
            tableRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, addedUserId);
            tableRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, modifiedUserId);
            recordsDobj.updateRow(tableRow);
        }
        AppCreatorUtil.getPersistence(spaceId).update(recordsDobj);
    }

	/**
	 * Handles one cursor batch of a form table. It loads the primary key and every encrypted
	 * column for the batch's records, decrypts each non-empty value under the given owner id with
	 * the last flag true, and writes the values back row by row on the given connection. A column
	 * that fails to decrypt is logged and left out of that row's update.
	 */
	void updateKeyOfEncryptedColumn(String tableName, RecordSet set, String zuid, List<String> encryptedColumnList,
			String earToken, RelationalAPI rel, Connection conn, Persistence persistence) throws Exception {
		// Collects the record ids of the batch, skipping empty Optionals; rows are then matched
		// through RECORD_LINK_ID.
		Iterator<Optional<Record>> iterator = set.getRecords();
		List<Long> formIds = new ArrayList<Long>();
		while (iterator.hasNext()) {
			Optional<Record> record = iterator.next();
			if (record.isPresent()) {
				Record record1 = record.get();
				formIds.add(((Long) record1.get("ID")));
			}
		}
		SelectQuery columnsQuery = new SelectQueryImpl(new Table(tableName));
		columnsQuery.addSelectColumn(new Column(tableName, tableName + "_PK"));
		// The lambda can use columnsQuery and tableName because neither is reassigned, which makes
		// them effectively final.
		encryptedColumnList.forEach(o -> columnsQuery.addSelectColumn(new Column(tableName, o)));
		columnsQuery.setCriteria(new Criteria(Column.getColumn(tableName, "RECORD_LINK_ID"), formIds.toArray(), 8));
		// The try-with-resources closes the data set, while the connection belongs to the caller,
		// who closes it.
		try (DataSet dataSet = rel.executeQuery(rel.getSelectSQL(columnsQuery), conn)) {
			while (dataSet.next()) {
				UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
				// Each row's update is keyed by the table's "<table>_PK" column, so it touches
				// exactly the row just read.
				updateQuery.setCriteria(new Criteria(Column.getColumn(tableName, tableName + "_PK"),
						dataSet.getValue(tableName + "_PK"), 0));
				for (String columnName : encryptedColumnList) {
					try {
						String encryptedValue = (String) dataSet.getValue(columnName);
						if (encryptedValue != null && !encryptedValue.isEmpty()) {
							String decryptedValue = EncryptAgent.getInstance().decrypt(Long.parseLong(zuid),
									encryptedValue, earToken, true);
							updateQuery.setUpdateColumn(columnName, decryptedValue);
						}
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Exception occurred while decryption {0,e}", new Object[] { zuid });
						logger.log(Level.SEVERE, "Exception occurred while decryption", e);
					}
				}
				// Rows whose encrypted values were all null, empty or failed produce no update
				// statement.
				if (!updateQuery.getUpdateColumns().isEmpty()) {
					rel.execute(conn, rel.getUpdateSQL(updateQuery));
				}
			}
		}
	}
}
