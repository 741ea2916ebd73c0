/*
 * Converts a personal space into an organisation layout and writes every step straight into the
 * space's database tables. migratePersonalToOrg is the entry point and fixes the order of the
 * steps. For each form of each personal app it adds numeric added-user and modified-user id
 * columns, switches the form metadata to those columns, and fills the ids in batches from the
 * stored user names. It then sets up the app user, app ownership, developer profiles and roles,
 * view settings, customer-portal profiles and sharing, plan features, the default workspace and
 * the account flags. The user-name-to-id map built once per run is shared by all forms and grows
 * as missing users are created.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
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
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own apart from the logger. Apart from initialize and migratePersonalToOrg,
 * every method is static and gets its persistence handle and ids as arguments, so each helper can
 * be called on its own. Their relative order still matters, as migratePersonalToOrg shows.
 */
public class InternalAccountMigrationBeanImpl implements Initializable, InternalAccountMigrationBean {
    private static final Logger LOGGER = java.util.logging.Logger.getLogger(InternalAccountMigrationBeanImpl.class.getName());

    /**
     * Needs no setup, because migratePersonalToOrg reads everything it needs from the space on
     * each call.
     */
    @Override
    public void initialize(DataObject dataObject) throws Exception {
    }

    /**
     * Walks every record of one form through a bulk cursor and hands each batch to
     * updateUserIdByRecordSet. The screen-name map is passed through and grows as users are
     * created, so a name seen in an earlier batch or form is not created twice.
     */
    static void updateUserIdByForm(Long formId, Long zuid, Map<String, Long> screenNameMyUserMap, String spaceId, String tableName) throws Exception {
        RecordQuery cursorRecordQuery = new RecordQuery(new FormRecordStore(formId));
        cursorRecordQuery.addSelectField(new FormFieldSet(new String[]{"ID"}));
        cursorRecordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
        // Filters the form's records on the added-user id and modified-user id columns against 0,
        // joined with or. 0 is also the default that getUserIdAlterQuery gives newly added id
        // columns, so a rerun only revisits records that still hold the column default in either
        // column.
        cursorRecordQuery.setCriteria(ZCCriteria.get(Column.getColumn("t_" + formId, DataModelConstants.COLUMN_ADDEDUSER_ID), Integer.valueOf(0), 0).or(Column.getColumn("t_" + formId, DataModelConstants.COLUMN_MODIFIEDUSER_ID), Integer.valueOf(0), 0));
        // The cursor runs under the access token of the space's zuid in the bulk-processing
        // context, with batches of a thousand records.
        AccessToken accessToken = new AccessToken(zuid);
        CursorParams cursorParams = new CursorParams(CPAEnums.CursorContext.BULK_DATA_PROCESSING, accessToken);
        RecordSet recordSet = QueryManager.getInstance().getCursorRecordSet(cursorRecordQuery, cursorParams);
        // A do-while is used because the record set already holds its first batch when it is
        // returned. The first batch is processed before fillNextBatch is asked for more, and the
        // loop ends when fillNextBatch reports no further batch.
        do {
            updateUserIdByRecordSet(screenNameMyUserMap, spaceId, recordSet, tableName);
        } while (recordSet.fillNextBatch());
    }

    /**
     * Switches one form's metadata from the text-based added-user and modified-user fields to the
     * id-based ones. It sets the form's STRUCTURE_TYPE, renames each matching Form_Component
     * column to its id column with a new component type, creates or updates that component's
     * Form_System_Select row, and deletes its Form_Text_Field and Form_Simple_Field rows. All
     * writes go through the persistence passed in.
     */
    static void updateFormConfig(Long formId, Persistence pers) throws Exception {
        UpdateQuery up = new UpdateQueryImpl("Form");
        up.setUpdateColumn("STRUCTURE_TYPE", 2);
        up.setCriteria(ZCCriteria.get(Column.getColumn("Form", "FORM_ID"), formId, 0));
        pers.update(up);
        LOGGER.log(Level.SEVERE, "Form structure changed for form - {0}", new Object[]{formId});

        SelectQuery componentSelect = new SelectQueryImpl(new Table("Form_Component"));
        componentSelect.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        componentSelect.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
        componentSelect.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));
        componentSelect.addSelectColumn(new Column("Form_Component", "FORM_ID"));

        // Limits the select to components of this form whose column name is one of the two
        // user-name columns. This is why the else branch below can map every non-added-user name
        // to the modified-user id column.
        Criteria cri = ZCCriteria.get(new Column("Form_Component", "COLUMN_NAME"), new String[]{DataModelConstants.COLUMN_ADDEDUSER, DataModelConstants.COLUMN_MODIFIEDUSER}, 8).and(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
        componentSelect.setCriteria(cri);
        DataObject obj = DataAccess.get(componentSelect);
        Iterator<Row> compItr = obj.getRows("Form_Component");
        while (compItr.hasNext()) {
            Row formComponentRow = compItr.next();
            String colName = (String) formComponentRow.get("COLUMN_NAME");
            if (colName.equals(DataModelConstants.COLUMN_ADDEDUSER)) {
                formComponentRow.set("COLUMN_NAME", DataModelConstants.COLUMN_ADDEDUSER_ID);
            } else {
                formComponentRow.set("COLUMN_NAME", DataModelConstants.COLUMN_MODIFIEDUSER_ID);
            }
            // The new component type and the system-select settings below are fixed constants set
            // on every matching component, whatever its earlier type.
            formComponentRow.set("COMPONENT_TYPE", Integer.valueOf(30));

            SelectQuery systemSelect = new SelectQueryImpl(new Table("Form_System_Select"));
            systemSelect.addSelectColumn(new Column("Form_System_Select", "*"));
            systemSelect.setCriteria(ZCCriteria.get(Column.getColumn("Form_System_Select", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));

            DataObject sysObj = DataAccess.get(systemSelect);
            Row formSystemSelectFieldRow = null;
            // Works as an upsert. With no Form_System_Select row for the component, a new one is
            // built with the component id. Otherwise the first existing row is overwritten with
            // the same DISPLAY_TYPE, DEFAULT_VALUE and SELECT_TYPE values, so both paths end in
            // the same state.
            if (sysObj.isEmpty()) {
                formSystemSelectFieldRow = new Row("Form_System_Select");
                formSystemSelectFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
                formSystemSelectFieldRow.set("DISPLAY_TYPE", Integer.valueOf(100));
                formSystemSelectFieldRow.set("DEFAULT_VALUE", "0");
                formSystemSelectFieldRow.set("SELECT_TYPE", Integer.valueOf(1));
                sysObj.addRow(formSystemSelectFieldRow);
            } else {
                LOGGER.log(Level.SEVERE, "");
                formSystemSelectFieldRow = sysObj.getFirstRow("Form_System_Select");
                formSystemSelectFieldRow.set("DISPLAY_TYPE", Integer.valueOf(100));
                formSystemSelectFieldRow.set("DEFAULT_VALUE", "0");
                formSystemSelectFieldRow.set("SELECT_TYPE", Integer.valueOf(1));
                sysObj.updateRow(formSystemSelectFieldRow);
            }
            // The renamed component row is only marked as changed in obj here, while the
            // system-select row is written at once and the old text and simple field rows are
            // deleted by component id. The component renames all reach the database together in
            // the single update after the loop.
            obj.updateRow(formComponentRow);
            pers.update(sysObj);
            pers.delete(ZCCriteria.get(new Column("Form_Text_Field", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
            pers.delete(ZCCriteria.get(new Column("Form_Simple_Field", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
        }
        // Runs once after the loop and writes every renamed component for the form. If no
        // component matched, obj holds no rows and only the STRUCTURE_TYPE change above has been
        // made.
        pers.update(obj);
    }

    /**
     * Fills the id columns for one cursor batch. It collects the batch's record ids, asks the
     * form's table for the distinct pairs of added-user and modified-user names among those
     * records, resolves each name to a MyUsers id, creating missing users, and then issues one
     * update per distinct name and column.
     */
    static void updateUserIdByRecordSet(Map<String, Long> screenNameMyUserMap, String spaceId, RecordSet set, String tableName) throws Exception {
        Column addedUserCol = Column.getColumn(tableName, DataModelConstants.COLUMN_ADDEDUSER);
        Column modifiedUserCol = Column.getColumn(tableName, DataModelConstants.COLUMN_MODIFIEDUSER);
        List<Long> recordLinkIds = new ArrayList<>();

        // Empty Optional entries in the batch are skipped, so recordLinkIds holds only ids of
        // records that are present.
        Iterator<Optional<Record>> iterator = set.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> record = iterator.next();
            if (record.isPresent()) {
                Record recordValue = record.get();
                recordLinkIds.add((Long) recordValue.get("ID"));
            }
        }
        SelectQuery query1 = new SelectQueryImpl(new Table(tableName));

        query1.addSelectColumn(new Column(tableName, tableName + "_PK"));
        query1.addSelectColumn(addedUserCol);
        query1.addSelectColumn(modifiedUserCol);
        query1.setCriteria(ZCCriteria.get(Column.getColumn(tableName, "RECORD_LINK_ID"), recordLinkIds.toArray(), 8));
        // Grouping on both name columns returns one row per distinct pair instead of one row per
        // record. For example, 1000 records written by two users in three combinations give three
        // rows here.
        query1.setGroupByClause(new GroupByClause(Arrays.asList(new GroupByColumn[]{new GroupByColumn(addedUserCol, true), new GroupByColumn(modifiedUserCol, true)})));
        DataObject object = DataAccess.get(query1);
        Iterator<Row> rowIterator = object.getRows(tableName);
        Map<String, Long> addedUserMap = new HashMap<>();
        Map<String, Long> modifiedUserMap = new HashMap<>();
        while (rowIterator.hasNext()) {
            Row userRow = rowIterator.next();
            String addedUser = (String) userRow.get(DataModelConstants.COLUMN_ADDEDUSER);
            String modifiedUser = (String) userRow.get(DataModelConstants.COLUMN_MODIFIEDUSER);
            // Both names of a row are resolved against the shared map, and any name missing from
            // it gets a new MyUsers row in the space at this point. The space id arrives as a
            // string and is parsed to a Long for each call.
            Long addedUserId = getOrCreateMyUserIdForUserName(addedUser, screenNameMyUserMap, Long.valueOf(spaceId));
            Long modifiedUserId = getOrCreateMyUserIdForUserName(modifiedUser, screenNameMyUserMap, Long.valueOf(spaceId));
            // A name can appear in several grouped pairs. putIfAbsent keeps its first resolved id,
            // and because the shared map already returns that same id for later lookups, the value
            // does not change.
            addedUserMap.putIfAbsent(addedUser, addedUserId);
            modifiedUserMap.putIfAbsent(modifiedUser, modifiedUserId);
        }
        // The added-user column is updated first and the modified-user column second. Each pass is
        // limited to this batch's record ids, so records outside the batch are untouched.
        fireUpdateQueryWithPKRange(addedUserMap, recordLinkIds, tableName, true);
        fireUpdateQueryWithPKRange(modifiedUserMap, recordLinkIds, tableName, false);
    }

    /**
     * Issues one update per distinct user name. Each update sets the chosen id column to that
     * name's id on every row whose name column equals the name and whose RECORD_LINK_ID is among
     * the given ids. For example, three added-user names in a batch lead to three updates of the
     * added-user id column.
     */
    static void fireUpdateQueryWithPKRange(Map<String, Long> userNameMap, List<Long> pKs, String tableName, boolean isAddedUserColumn) throws Exception {
        for (String name : userNameMap.keySet()) {
            UpdateQuery up = new UpdateQueryImpl(tableName);
            // The flag picks both the name column in the criteria and the id column in the update,
            // so the added and modified columns are never mixed in one statement.
            up.setCriteria(ZCCriteria.get(isAddedUserColumn ? Column.getColumn(tableName, DataModelConstants.COLUMN_ADDEDUSER) : Column.getColumn(tableName, DataModelConstants.COLUMN_MODIFIEDUSER), name, 0).and(Column.getColumn(tableName, "RECORD_LINK_ID"), pKs.toArray(), 8));
            up.setUpdateColumn(isAddedUserColumn ? DataModelConstants.COLUMN_ADDEDUSER_ID : DataModelConstants.COLUMN_MODIFIEDUSER_ID, userNameMap.get(name));
            DataAccess.update(up);
        }
    }

    /**
     * Builds an unsaved MyUsers row for a user name that has no row yet. Email and user name get
     * the same value, and the status, role, permission and confirmation values are fixed, so the
     * row records the user without making them active.
     */
    static Row constructNewMyUserRow(String email, String userName) {
        Row myUserRow = new Row("MyUsers");
        myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
        myUserRow.set("CREATE_PERM", "InActive");
        myUserRow.set("EMAIL_ID", email);
        myUserRow.set("ROLE", "4");
        myUserRow.set("USER_NAME", userName);
        myUserRow.set("STATUS", "Deleted");
        return myUserRow;
    }


    /**
     * Returns the MyUsers id for a stored user name, inserting a new MyUsers row when the shared
     * map has none. The new id is added to the map, so later batches and forms reuse it.
     */
    static long getOrCreateMyUserIdForUserName(String addedUser, Map<String, Long> screenNameMyUserMap, Long spaceId) throws Exception {
        // A name that passes the email check is cut to the text before the '@' before the lookup,
        // so an email and its local part resolve to the same MyUsers row. getUserNameIdMap seeds a
        // null key with the owner's id, so a null name that reaches the lookup resolves to the
        // owner.
        if (IAMUtil.isValidEmailId(addedUser)) {
            addedUser = addedUser.substring(0, addedUser.indexOf('@'));
        }
        Long addedUserId = screenNameMyUserMap.get(addedUser);
        if (addedUserId == null) {
            LOGGER.log(Level.SEVERE, "ME_TRACK_DATA_MIGRATION creating user for - {0}", new Object[]{addedUser});
            Row myUserRow = constructNewMyUserRow(addedUser, addedUser);
            // The row is saved through a data object from the space's persistence. USER_ID is then
            // read back from the row in that same data object after the update.
            DataObject newUserDobj = AppCreatorUtil.getPersistence(spaceId).constructDataObject();
            newUserDobj.addRow(myUserRow);
            AppCreatorUtil.getPersistence(spaceId).update(newUserDobj);
            myUserRow = newUserDobj.getRow("MyUsers");
            addedUserId = (Long) myUserRow.get("USER_ID");
            screenNameMyUserMap.put(addedUser, addedUserId);
        }
        return addedUserId;
    }

    /**
     * Builds, but does not run, an ALTER TABLE that adds a non-null BIGINT column with default 0.
     * Existing rows therefore start at 0, which is the value updateUserIdByForm filters on to find
     * records that still need ids.
     */
    static AlterTableQuery getUserIdAlterQuery(String tTableName, String columnName) throws Exception {
        ColumnDefinition column = new ColumnDefinition();
        column.setDefaultValue(0);
        column.setColumnName(columnName);
        column.setDataType("BIGINT");
        column.setMaxLength(20);
        column.setNullable(false);

        AlterTableQuery alQuery = new AlterTableQueryImpl(tTableName);
        alQuery.addColumn(column);
        return alQuery;
    }

    /**
     * Maps USER_NAME to USER_ID for the MyUsers rows whose ROLE is one of the five listed values.
     * The map is the starting point of the shared screen-name map used throughout the id
     * migration.
     */
    static Map<String, Long> getUserNameIdMap(Long ownerUserId) throws DataAccessException {
        Map<String, Long> userNameMap = new HashMap<>();
        SelectQuery myUserQuery = new SelectQueryImpl(new Table("MyUsers"));
        Criteria myUserCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), new Integer[]{Integer.parseInt("1"), Integer.parseInt("3"), Integer.parseInt("4"), Integer.parseInt("6"), Integer.parseInt("5")}, 8);
        myUserQuery.setCriteria(myUserCriteria);
        myUserQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        myUserQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_NAME"));
        DataObject myUserDobj = DataAccess.get(myUserQuery);
        Iterator<Row> myUsersIterator = myUserDobj.getRows("MyUsers");
        while (myUsersIterator.hasNext()) {
            Row myUserRow = myUsersIterator.next();
            // HashMap.put keeps the last row read, so if two selected rows share a USER_NAME, the
            // later one's id wins.
            userNameMap.put(myUserRow.get("USER_NAME").toString(), (Long) myUserRow.get("USER_ID"));
        }
        // The null key lets a record with no stored user name resolve to the space owner instead
        // of creating a user.
        userNameMap.put(null, ownerUserId);
        return userNameMap;
    }

    /**
     * For each personal app, creates the default teams and roles, adds the owner as an active
     * Administrator app user, and runs the developer and ownership moves. Only after all apps are
     * done does it rewrite developer roles.
     */
    public static void updateUserLevelChanges(ZohoCreatorBean bean, Long ownerUserId, String spaceId, Persistence pers) throws Exception {
        for (WebApplication app : bean.getPersonalApps()) {
            OrgUtil.populateDefaultTeamsAndRolesForMigration(app.getApplicationId(), ownerUserId, null, spaceId);
            OrgUtil.addAppUser(ownerUserId, app.getApplicationId(), "", "Default", "Administrator", "Active", spaceId);
            moveDevtoMyAppUser(app, bean, ownerUserId, pers);
        }
        // This role rewrite runs after the loop, so moveDevtoMyAppUser still sees the owners'
        // original ROLE values when it checks for role 3.
        changeRoleForDeveloper(pers);
    }

    /**
     * Sets ROLE to 4 on every MyUsers row whose ROLE is "3", as a single bulk update through the
     * given persistence.
     */
    public static void changeRoleForDeveloper(Persistence pers) throws Exception {
        UpdateQuery query = new UpdateQueryImpl("MyUsers");
        query.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "3", 0));
        query.setUpdateColumn("ROLE", 4);
        pers.update(query);
    }


    /**
     * Inserts a Profiles row for one app, with the given name, description and user as creator and
     * modifier, and a fixed TYPE. The row is read back from the added data object, and the caller
     * takes PROFILE_ID from it.
     */
    public static Row generateProfileRow(String name, String desc, Long userId, int type, Long appId, Persistence pers) throws Exception {
        Row profileRow = new Row("Profiles");
        profileRow.set("NAME", name);
        profileRow.set("APPLICATION_ID", appId);
        profileRow.set("DESCRIPTION", desc);
        profileRow.set("CREATED_BY", userId);
        profileRow.set("MODIFIED_BY", userId);
        profileRow.set("TYPE", Integer.valueOf(3));
        profileRow.set("CREATED_DATETIME", System.currentTimeMillis());
        profileRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        DataObject obj = pers.constructDataObject();
        obj.addRow(profileRow);
        pers.add(obj);
        return obj.getFirstRow("Profiles");
    }

    /**
     * Looks up the app's Application_Owner row. If the owning MyUsers entry has role 3, it creates
     * a Developer profile for the app and gives userId a MyAppUsers entry with that profile and
     * the app's root role, plus the app-creation permission bit. Whatever the outcome of that
     * check, the app's owner is then set to userId.
     */
    public static void moveDevtoMyAppUser(WebApplication app, ZohoCreatorBean bean, Long userId, Persistence pers) throws Exception {
        Criteria crit = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), app.getApplicationId(), 0);
        DataObject appOwnerDobj = DataAccess.get("Application_Owner", crit);
        Row appOwnerRow = appOwnerDobj.getRow("Application_Owner");

        if (appOwnerRow != null) {
            Long appOwnerUserId = (Long) appOwnerRow.get("USER_ID");
            MyUsers myUser = bean.getMyUserEntity(appOwnerUserId);
            // Covers both cases: an app without an owner row, or whose owner has no MyUsers
            // entity, skips the profile steps and still reaches the ownership update below.
            if (myUser != null && myUser.getRole().intValue() == 3) {
                Row devProf = generateProfileRow("Developer", "Developer Profile", userId, 3, app.getApplicationId(), pers);
                addOrUpdateMyAppUser(userId, devProf.getLong("PROFILE_ID"), bean.getRootRoleEntity(app.getApplicationId()).getRoleId(), app.getApplicationId(), bean, pers);
                addOrUpdateUserPermissions(userId, pers);
            }
        }
        addOrUpdateOrgAppOwner(app.getApplicationId(), userId, pers);
    }

    /**
     * Upserts the MyAppUsers row keyed by user and app. An existing row gets the new profile, role
     * and Active status, and a missing one is created with the same values plus both keys. A
     * single update writes either case.
     */
    public static void addOrUpdateMyAppUser(Long userId, Long profId, Long roleId, Long appId, ZohoCreatorBean bean, Persistence pers) throws Exception {
        Criteria cri = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0).and(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
        DataObject obj = DataAccess.get("MyAppUsers", cri);
        if (!obj.isEmpty()) {
            Row rw = obj.getFirstRow("MyAppUsers");
            rw.set("PROFILE_ID", profId);
            rw.set("ROLE_ID", roleId);
            rw.set("STATUS", "Active");
            obj.updateRow(rw);
        } else {
            Row rw = new Row("MyAppUsers");
            rw.set("PROFILE_ID", profId);
            rw.set("ROLE_ID", roleId);
            rw.set("STATUS", "Active");
            rw.set("APPLICATION_ID", appId);
            rw.set("USER_ID", userId);
            obj.addRow(rw);
        }
        pers.update(obj);
    }

    /**
     * Stores PERMISSIONS as a hexadecimal string. An existing value is parsed from hex, OR'd with
     * the CREATE_APP bit and written back as hex, so its other bits are kept and a repeat call
     * changes nothing. Without a row, the stored value is CREATE_APP alone.
     */
    public static void addOrUpdateUserPermissions(Long userId, Persistence pers) throws Exception {
        Criteria cri = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
        DataObject obj = DataAccess.get("User_Permissions", cri);
        if (!obj.isEmpty()) {
            Row rw = obj.getFirstRow("User_Permissions");
            String permissions = rw.getString("PERMISSIONS");
            // Integer.parseInt with radix 16 throws NumberFormatException if the stored text is
            // not hexadecimal, and the exception leaves this method.
            rw.set("PERMISSIONS", Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.CREATE_APP));
            obj.updateRow(rw);
        } else {
            Row rw = new Row("User_Permissions");
            rw.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CREATE_APP));
            rw.set("USER_ID", userId);
            obj.addRow(rw);
        }
        pers.update(obj);
    }

    /**
     * Upserts the app's single Application_Owner row, pointing it at userId whether or not a row
     * existed before.
     */
    public static void addOrUpdateOrgAppOwner(Long appId, Long userId, Persistence pers) throws Exception {
        Criteria cri = ZCCriteria.get(Column.getColumn("Application_Owner", "APPLICATION_ID"), appId, 0);
        DataObject obj = pers.get("Application_Owner", cri);
        if (!obj.isEmpty()) {
            Row rw = obj.getFirstRow("Application_Owner");
            rw.set("USER_ID", userId);
            obj.updateRow(rw);
        } else {
            Row rw = new Row("Application_Owner");
            rw.set("APPLICATION_ID", appId);
            rw.set("USER_ID", userId);
            obj.addRow(rw);
        }
        pers.update(obj);
    }

    /**
     * Copies the per-view action flags of every AppCreator_Views row into a hex SETTINGS value in
     * Component_Settings and gives the app user a User_Components entry for every view that lacks
     * one. New rows are added to the views data object and written in one update at the end.
     */
    public static void migrateAppCreatorToComponentTable(Long appUserId, Persistence pers) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("AppCreator_Views"));
        query.addSelectColumn(new Column("AppCreator_Views", "*"));
        DataObject dobj = DataAccess.get(query);
        Iterator<Row> viewsIterator = dobj.getRows("AppCreator_Views");
        while (viewsIterator.hasNext()) {
            Row row = viewsIterator.next();
            Long viewId = (Long) row.get("VIEW_ID");
            Boolean allowAdd = (Boolean) row.get("ALLOW_ADD");
            Boolean allowEdit = (Boolean) row.get("ALLOW_EDIT");
            Boolean allowDelete = (Boolean) row.get("ALLOW_DELETE");
            Boolean allowBulkEdit = (Boolean) row.get("ALLOW_BULKEDIT");
            Boolean allowDuplicate = (Boolean) row.get("ALLOW_DUPLICATE");
            // Each Boolean flag is unboxed, so the row must hold a value for each. The action bits
            // are OR'd together. For example, a view allowing only add and edit gets permissions =
            // add|edit, and the stored SETTINGS is the hex of
            // add|edit|ALLOW_ALL_USERS|import|export.
            Integer permissions = 0;
            Map<String, Integer> actionMap = ProfileConstants.getActionsMap();
            if (allowAdd) {
                permissions = permissions | actionMap.get("add");
            }
            if (allowEdit) {
                permissions = permissions | actionMap.get("edit");
            }
            if (allowDelete) {
                permissions = permissions | actionMap.get("delete");
            }
            if (allowBulkEdit) {
                permissions = permissions | actionMap.get("bulkedit");
            }
            if (allowDuplicate) {
                permissions = permissions | actionMap.get("duplicate");
            }

            SelectQuery compQuery = new SelectQueryImpl(new Table("Component_Settings"));
            compQuery.addSelectColumn(new Column(null, "*"));
            Criteria criteria = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewId, 0);
            compQuery.setCriteria(criteria);
            DataObject compDobj = DataAccess.get(compQuery);
            Row viewSettings = null;
            // A new settings row is queued on the views data object and written at the end. An
            // existing row is updated and written at once through its own data object. Both paths
            // store the same SETTINGS value.
            if (compDobj.isEmpty()) {
                viewSettings = new Row("Component_Settings");
                viewSettings.set("SETTINGS", Integer.toHexString(permissions | ProfileConstants.ALLOW_ALL_USERS | actionMap.get("import") | actionMap.get("export")));
                viewSettings.set("PAGE_COMPONENT_ID", viewId);
                dobj.addRow(viewSettings);
            } else {
                viewSettings = compDobj.getRow("Component_Settings");
                viewSettings.set("SETTINGS", Integer.toHexString(permissions | ProfileConstants.ALLOW_ALL_USERS | actionMap.get("import") | actionMap.get("export")));
                viewSettings.set("PAGE_COMPONENT_ID", viewId);
                compDobj.updateRow(viewSettings);
                pers.update(compDobj);
            }

            SelectQuery userCompQuery = new SelectQueryImpl(new Table("User_Components"));
            userCompQuery.addSelectColumn(new Column("User_Components", "*"));
            userCompQuery.setCriteria(ZCCriteria.get(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId, 0).and(Column.getColumn("User_Components", "USER_ID"), appUserId, 0));
            DataObject userCompDobj = DataAccess.get(userCompQuery);
            // The check is per view and per app user, so a rerun adds no duplicate User_Components
            // rows.
            if(userCompDobj.isEmpty()){
                Row userComponentRow = new Row("User_Components");
                userComponentRow.set("PAGE_COMPONENT_ID",viewId);
                userComponentRow.set("USER_ID",appUserId);
                dobj.addRow(userComponentRow);
            }
        }
        // This single write saves every new Component_Settings and User_Components row queued in
        // the loop.
        pers.update(dobj);
    }

    /**
     * Finds the MyUsers row with ZUID -102 or creates it with fixed name, email, status and role.
     * Either way the caller gets a row whose USER_ID is used for the component entries, and a
     * rerun reuses the existing row.
     */
    public static Row checkAndAddAppUserEntry(Persistence pers) throws Exception {
        Criteria appUserCri = ZCCriteria.get(new Column("MyUsers", "ZUID"), -102l, 0);
        DataObject appUserDobj = DataAccess.get("MyUsers", appUserCri);
        Row appUserRow = null;
        if (appUserDobj.isEmpty()) {
            appUserRow = new Row("MyUsers");
            appUserRow.set("USER_NAME", "App");
            appUserRow.set("ZUID", Long.valueOf(-102l));
            appUserRow.set("EMAIL_ID", DataModelConstants.APP_USER_EMAILID);
            appUserRow.set("STATUS", "Active");
            appUserRow.set("ROLE", "4");
            appUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
            appUserDobj.addRow(appUserRow);
            pers.add(appUserDobj);
        } else {
            appUserRow = appUserDobj.getFirstRow("MyUsers");
        }
        return appUserRow;
    }

    /**
     * Reads every column of the app's Customer_Portals rows. An empty result means the app has no
     * customer portal and is skipped by migrateCustomerPortal.
     */
    public static DataObject getCustomerPortalDobj(Long appId, Persistence pers) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
        return DataAccess.get(query);
    }

    /**
     * For each personal app with a customer portal, creates two portal profiles and makes the
     * generated one the portal default. It adds the portal's IAM users as active app users, shares
     * the forms, reports and pages the portal already exposed, and pushes the resulting profile
     * permissions through ProfilesProcessor. It returns false instead of throwing, and the caller
     * turns false into an exception.
     */
    public static boolean migrateCustomerPortal(ZohoCreatorBean zohoCreatorBean, Long userId, String spaceId, String screenName, Persistence pers) {
        try {
            for (WebApplication app : zohoCreatorBean.getPersonalApps()) {
                DataObject cpDobj = getCustomerPortalDobj(app.getApplicationId(), pers);
                LOGGER.log(Level.SEVERE, "Migration :::: Has customer portal for ::::: {0,e} :::: {1,e}",
                        new Object[]{app.getApplicationName(), !cpDobj.isEmpty()});
                if (!cpDobj.isEmpty()) {
                    LOGGER.log(Level.SEVERE, "Migration :::: Customer portal migration started for ::::: {0,e}",
                            new Object[]{app.getApplicationName()});
                    // One timestamp is taken per app, so both new profiles get identical created
                    // and modified times.
                    Long currentTimeSec = System.currentTimeMillis();
                    try {
                        DataObject cpProfilesDobj = DataAccess.constructDataObject();
                        Row cpRow = new Row("Profiles");
                        cpRow.set("APPLICATION_ID", app.getApplicationId());
                        cpRow.set("LINK_NAME", "customer");
                        cpRow.set("NAME", "Customer");
                        cpRow.set("DESCRIPTION", "This is the default profile having only add and view permission.");
                        cpRow.set("CREATED_BY", userId);
                        cpRow.set("MODIFIED_BY", userId);
                        cpRow.set("TYPE", Integer.valueOf(2));
                        cpRow.set("CREATED_DATETIME", currentTimeSec);
                        cpRow.set("MODIFIED_DATETIME", currentTimeSec);
                        cpProfilesDobj.addRow(cpRow);

                        Row cpProfileRow = new Row("Profiles");
                        cpProfileRow.set("APPLICATION_ID", app.getApplicationId());
                        cpProfileRow.set("LINK_NAME", (app.getApplicationName()+" Profile").toLowerCase());
                        cpProfileRow.set("NAME", app.getApplicationName()+" Profile");
                        cpProfileRow.set("DESCRIPTION", "Generated Profile.");
                        cpProfileRow.set("CREATED_BY", userId);
                        cpProfileRow.set("MODIFIED_BY", userId);
                        cpProfileRow.set("TYPE", Integer.valueOf(2));
                        cpProfileRow.set("CREATED_DATETIME", currentTimeSec);
                        cpProfileRow.set("MODIFIED_DATETIME", currentTimeSec);
                        cpProfilesDobj.addRow(cpProfileRow);

                        // The profiles are added through the space's persistence, and PROFILE_ID
                        // is then read from the generated-profile row. The fixed Customer profile
                        // is created but never becomes the portal default.
                        AppCreatorUtil.getPersistence(spaceId).add(cpProfilesDobj);
                        Long profileId = (Long) cpProfileRow.get("PROFILE_ID");
                        Row row = cpDobj.getRow("Customer_Portals");
                        row.set("DEFAULT_PROFILE_ID", profileId);
                        cpDobj.updateRow(row);

                        // The portal's IAM id and secret are used to fetch its users from the
                        // accounts service. Each user's zuid is mapped to a local user id and
                        // queued as an Active MyAppUsers row on the portal data object, which is
                        // only written at the end of the app's migration.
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
                        // Reads what the portal user already shares for this app. The forms,
                        // views, reports and pages found there decide which permissions the new
                        // profile receives below.
                        Long portalUserId = (Long) row.get("USER_ID");
                        DataObject appDetails = ClientPortalUtil.getSharedAppDetails(app.getLinkName(), portalUserId, spaceId);
                        ProfilesUpdateContext profilesContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
                        ProfilesProcessor processor = new ProfilesProcessor(profilesContext);
                        BaseContext baseContext = getBaseContextFromRequest(spaceId,screenName,userId);
                        profilesContext.setBaseContext(baseContext);
                        ZCApplication zcapp = zohoCreatorBean.getApplication(app.getApplicationId());

                        JSONObject dataJSON = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("profileId", profileId);
                        JSONArray modulePermissionArray = new JSONArray();
                        // Builds one permission entry per form, keyed by the form's link name.
                        for (Long formId : zcapp.getFormIds()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("formLinkName", zcapp.getPageComponentName(formId));
                            JSONArray permissionsArray = new JSONArray();

                            boolean isTabPermitted = false;
                            boolean isCreatePermitted = false;
                            boolean isViewPermitted = false;
                            boolean isEditPermitted = false;
                            boolean isDeletePermitted = false;
                            // A form that the shared details contain is granted tab and create
                            // from the start.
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
                                // Each flag stays true once any view grants it. For example, a
                                // first view with ALLOW_EDIT false and a second with
                                // ALLOW_BULKEDIT true still end with edit permitted.
                                if (!isViewPermitted) {
                                    isViewPermitted = true;
                                }
                                if (!isEditPermitted) {
                                    isEditPermitted = (Boolean) viewRow.get("ALLOW_EDIT") || (Boolean) viewRow.get("ALLOW_BULKEDIT");
                                }
                                if (!isDeletePermitted) {
                                    isDeletePermitted = (Boolean) viewRow.get("ALLOW_DELETE");
                                }
                                if (!isCreatePermitted) {
                                    isCreatePermitted = (Boolean) viewRow.get("ALLOW_ADD")||(Boolean) viewRow.get("ALLOW_DUPLICATE");
                                }
                            }

                            // Reports linked to the form's view ids only grant view. Their ids
                            // join the permitted list, so they are shared with the portal users
                            // like views.
                            Iterator<Row> reportRows = appDetails.getRows("AppCreator_Reports",new Criteria(new Column("AppCreator_Reports","ZC_REPORT_ID"),viewIds.toArray(),8));
                            while(reportRows.hasNext()){
                                Row reportRow = reportRows.next();
                                Long viewId = (Long)reportRow.get("ZC_REPORT_ID");
                                permittedViews.add(viewId);
                                if(!isViewPermitted){
                                    isViewPermitted=true;
                                }
                            }

                            // Loads any existing Unique_Resources rows of the portal users and
                            // adds a missing one for each user, so every user has a resource row
                            // before the sharing rows refer to its RESOURCE_ID. This read and
                            // write repeats for every form.
                            Criteria criteria = new Criteria(new Column("Unique_Resources", "USER_ID"), cpUserIds.toArray(), 8);
                            SelectQuery selQry = new SelectQueryImpl(new Table("Unique_Resources"));
                            selQry.addSelectColumn(new Column("Unique_Resources", "*"));
                            selQry.setCriteria(criteria);
                            DataObject uniqueResourcesDobj = AppCreatorUtil.getPersistence(spaceId).get(selQry);
                            for(Long cpUserId : cpUserIds){
                                Row sharedRow = uniqueResourcesDobj.getRow("Unique_Resources",new Criteria(new Column("Unique_Resources","USER_ID"),cpUserId,0));
                                if(sharedRow == null){
                                    sharedRow = new Row("Unique_Resources");
                                    sharedRow.set("USER_ID",cpUserId);
                                    sharedRow.set("TYPE",Integer.valueOf(4));
                                    uniqueResourcesDobj.addRow(sharedRow);
                                }
                            }
                            // Adds a Shared_Components row and a User_Components row for every
                            // pair of permitted component and portal user. For example, 3
                            // permitted views and 2 users add 6 rows of each, written together in
                            // the update below.
                            for(Long viewId : permittedViews){
                                for(Long cpUserId : cpUserIds){
                                    Row sharedRow = uniqueResourcesDobj.getRow("Unique_Resources",new Criteria(new Column("Unique_Resources","USER_ID"),cpUserId,0));
                                    Row sharedComponentRow = new Row("Shared_Components");
                                    sharedComponentRow.set("RESOURCE_ID",sharedRow.get("RESOURCE_ID"));
                                    sharedComponentRow.set("PAGE_COMPONENT_ID",viewId);
                                    uniqueResourcesDobj.addRow(sharedComponentRow);

                                    Row userComponentRow = new Row("User_Components");
                                    userComponentRow.set("PAGE_COMPONENT_ID",viewId);
                                    userComponentRow.set("USER_ID",cpUserId);
                                    uniqueResourcesDobj.addRow(userComponentRow);
                                }
                            }
                            AppCreatorUtil.getPersistence(spaceId).update(uniqueResourcesDobj);

                            // Turns the flags into permission names. For example, a form in the
                            // shared details with an editable view gives tab, create, view,
                            // viewall, edit and modifyall, and delete is added as well if any view
                            // allowed delete.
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

                        // HTML pages can only receive tab, granted when the shared details contain
                        // the page. A page entry is still added, with an empty permission list,
                        // when the page is not shared.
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

                        // Same rule as HTML pages, applied to the app's ZC pages.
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

                        // The JSON carries a single profile, the generated one, with its module
                        // permissions. The processor receives the app's forms, HTML views, pages
                        // and ZC views along with it.
                        jsonObj.put("modulePermissions", modulePermissionArray);
                        jsonArray.put(jsonObj);
                        dataJSON.put("profiles", jsonArray);
                        String jsonString = dataJSON.toString();
                        profilesContext.setAppId(app.getApplicationId());
                        profilesContext.setJSONString(jsonString);
                        profilesContext.setFormEntities(zcapp.getFormEntitiesList());
                        profilesContext.setHtmlViews(zcapp.getHtmlPageEntitiesList());
                        profilesContext.setPageEntities(zcapp.getPagesList());
                        profilesContext.setZCViews(zcapp.getZCPageEntitiesList());
                        processor.processContext(profilesContext);
                        processor.process();
                        // Writes the queued default-profile change and MyAppUsers rows only after
                        // the profile processing succeeded.
                        pers.update(cpDobj);
                        LOGGER.log(Level.SEVERE, "Migration :::: Customer portal migration finished for ::::: {0,e}",
                                app.getApplicationName());
                    } catch (Exception ex) {
                        // Logs which app failed and rethrows, so the outer handler stops
                        // processing the remaining apps and the method returns false.
                        LOGGER.log(Level.SEVERE,
                                "Migration :::: Exeception Occurred Migrating Customer portal ::::: {0,e}",
                                app.getApplicationName());
                        throw ex;
                    }

                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Migration :::: Exeception Occurred Migrating Customer portal", e);
            return false;
        }
        return true;
    }

    /**
     * Builds a BaseContext flagged as an org, with identical admin and login users made from the
     * space id, the display name and the user's email. If the bean lookup or email fetch throws,
     * the exception is logged and the context is returned with whatever was set before the
     * failure.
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
            LOGGER.log(Level.SEVERE, "Exception while getting Base Context ", e);
        }

        return baseContext;

    }
    /**
     * Turns on plan features for the space through UpdatePlanBean. Three extra feature ids are
     * added only when the current plan matches the BUSINESS_50_USER_PACK plan id, and the two
     * remaining ids are enabled for every plan. All entries map to 1.
     */
    public static void updatePlanRelatedChanges(ZohoCreatorBean bean,String spaceId) throws Exception{
        int plan = bean.getCurrentPlanNo();
        Map<Integer, Integer> enablePropertiesMap = new HashMap<>();
        if (plan == ZCV1PlanMeta.ZCV1PlanConfig.BUSINESS_50_USER_PACK.getCreatorPlanId()) {
            enablePropertiesMap.put(47, 1);
            enablePropertiesMap.put(52, 1);
            enablePropertiesMap.put(49, 1);
            LOGGER.log(Level.SEVERE, "Migration :::: Enterprise feature Updated::");
        }

        enablePropertiesMap.put(31, 1);
        enablePropertiesMap.put(101, 1);
        UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
        updatePlan.updateFeature(enablePropertiesMap);
    }

    /**
     * Runs the whole migration for one space and returns "success". Any failing step throws, and
     * the steps after it do not run. The id migration runs first for all apps, followed by the
     * app-user, ownership, view, portal, plan, workspace and account-flag steps in this order.
     */
    @Override
    public String migratePersonalToOrg(Long scopeId) throws Exception {
        PublicUserMetaManagerBean publicUserMetaManager = PublicUserMetaManagerBeanImpl.getInstance();
        ZCUsers zcuser = publicUserMetaManager.getZCUsersBySpaceId(scopeId);
        String screenName = zcuser.getScreenName();
        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(scopeId.toString());
        Long ownerUserId = zcBean.getUserIdFromZuid(scopeId);
        // Built once and shared by every form and app below, so a user created for one form is
        // reused by all later ones.
        Map<String, Long> screenNameMap = getUserNameIdMap(ownerUserId);
        List<Long> appList = new ArrayList<>();
        // App ids are collected into a list first, and the loop then fetches each app's full
        // metadata by id.
        zcBean.getPersonalApps().forEach((personalApp) -> {
            appList.add(personalApp.getApplicationId());
                }
        );
        Persistence persistence = AppCreatorUtil.getPersistence(scopeId.toString());
        for (Long appId : appList) {
            ZCApplication app = zcBean.getApplication(appId);
            LOGGER.log(Level.SEVERE, "METRACK_DATA_MIGRATION Migration initiated for app - {0}", new Object[]{appId});
            Iterator<Form> formIterator = app.getFormEntitiesList().iterator();
            while (formIterator.hasNext()) {
                Form formRow = formIterator.next();
                String tTableName = formRow.getTableName();
                Long formTableID = formRow.getFormId();
                LOGGER.log(Level.SEVERE, "METRACK_DATA_MIGRATION Checking empty userids for form - {0}", new Object[]{tTableName});
                TableDefinition td = zcBean.getTableDefinitionByName(tTableName);
                // Columns are added only to tables that have both user-name columns, and each id
                // column is added only if it is missing, so a rerun skips the ALTER statements.
                if (td.hasColumn(DataModelConstants.COLUMN_ADDEDUSER) && td.hasColumn(DataModelConstants.COLUMN_MODIFIEDUSER)) {
                    long currentTime = System.currentTimeMillis();
                    if (!td.hasColumn(DataModelConstants.COLUMN_ADDEDUSER_ID)) {
                        LOGGER.log(Level.SEVERE, "METRACK_DATA_MIGRATION Adding added user id column - {0}", new Object[]{tTableName});
                        persistence.alterTable(getUserIdAlterQuery(tTableName, DataModelConstants.COLUMN_ADDEDUSER_ID));
                        // Sleeps for as long as the ALTER took plus 100 ms. For example, an ALTER
                        // that took 400 ms is followed by a 500 ms pause before the next step.
                        Thread.sleep(System.currentTimeMillis() - currentTime + 100);
                    }
                    currentTime = System.currentTimeMillis();
                    if (!td.hasColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID)) {
                        LOGGER.log(Level.SEVERE, "METRACK_DATA_MIGRATION Adding modified user id column - {0}", new Object[]{tTableName});
                        persistence.alterTable(getUserIdAlterQuery(tTableName, DataModelConstants.COLUMN_MODIFIEDUSER_ID));
                        Thread.sleep(System.currentTimeMillis() - currentTime + 100);
                    }
                }
                // Both id columns must exist before the form metadata is switched and the ids are
                // filled. Tables lacking either column are only logged.
                if (td.hasColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID) && td.hasColumn(DataModelConstants.COLUMN_ADDEDUSER_ID)) {
                    updateFormConfig(formTableID, persistence);
                    LOGGER.log(Level.SEVERE, "METRACK_DATA_MIGRATION User Id population started for - {0}", new Object[]{tTableName});
                    // The space id serves as both the zuid for the cursor's access token and, as
                    // text, the space id for creating users.
                    updateUserIdByForm(formTableID, scopeId, screenNameMap, scopeId.toString(), tTableName.toString());
                    continue;
                }
                LOGGER.log(Level.SEVERE, "METRACK_DATA_MIGRATION No added and modified column tables" + tTableName);
            }

        }
        // The app user must exist before the component step, which reads its USER_ID.
        Row appUserRow = checkAndAddAppUserEntry(persistence);
        updateUserLevelChanges(zcBean, ownerUserId, scopeId.toString(), persistence);
        migrateAppCreatorToComponentTable(appUserRow.getLong("USER_ID"), persistence);
        // A false result from the portal step is turned into an exception, so the plan, workspace
        // and account-flag steps do not run for that space.
        if (!migrateCustomerPortal(zcBean, ownerUserId, scopeId.toString(),screenName,persistence)) {
            throw new Exception("Customer portal migration failed for space " + scopeId);
        }
        updatePlanRelatedChanges(zcBean,scopeId.toString());
        SpaceUtil.insertDefaultWorkspace(scopeId, screenName);
        Long creatorUserId = publicUserMetaManager.getCreatorUserIdByZid(scopeId);
        // The account flags live in the public database and are keyed by the creator user id. When
        // there is no such id, the flag update and cache clear are skipped and the method still
        // returns success.
        if(creatorUserId != null){
            UpdateQuery accPropQuery = new UpdateQueryImpl("Account_Properties");
            accPropQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties","SPACE_ID_CREATOR_USER_ID"),creatorUserId,0));
            accPropQuery.setUpdateColumn("IS_ORG",true);
            accPropQuery.setUpdateColumn("IS_MIGRATED_ACCOUNT",true);
            AppCreatorUtil.getPersistence("Public").update(accPropQuery);
            // Clears the cached space data, so readers see the new org and migrated flags.
            SpaceUtil.clearCache(scopeId);
        }
        return "success";
    }

}
