/*
 * Reads an application's access settings and record data out of the database for backup. It turns
 * query rows into profile, role, sharing and user objects, or hands back ZCDataSet cursors and a
 * batched fetch set for field values. Most public methods pair with a private builder that
 * assembles a SelectQuery, and the reader pulls columns by 1-based position, so the order of
 * addSelectColumn calls and the getValue indices must stay in step. Profiles are built in three
 * passes over one shared map keyed by PROFILE_ID, and each later pass needs the IDs the first pass
 * loaded. Methods that return a ZCDataSet leave it open for the caller to close, while methods
 * that consume rows themselves close their data sets with try-with-resources.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.DBSource;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.ProfileComponent;
import com.zoho.creator.dmo.util.ProfileComponentC4Form;
import com.zoho.creator.dmo.util.ProfileComponentC5Form;
import com.zoho.creator.dmo.util.ProfileComponentC5Report;
import com.zoho.creator.dmo.util.ProfileComponentForm;
import com.zoho.creator.dmo.util.ProfileComponentPage;
import com.zoho.creator.dmo.util.ProfileField;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.UniqueResource;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements BackupData for ZCForm and ZCFormField and declares no instance fields, so the single
 * INSTANCE can serve every caller. All per-call state lives in local variables and in the data
 * sets each method opens.
 */
public class BackupDataImpl implements BackupData<ZCForm, ZCFormField> {
    
    private static final Logger LOGGER = Logger.getLogger(BackupDataImpl.class.getName());

    /**
     * Built eagerly when the class loads; getInstance always returns this same object.
     */
    private static final BackupDataImpl INSTANCE = new BackupDataImpl();

    /**
     * Gate for the trace lines at the top of the field-data methods and inside the field loop of
     * getBasicFieldsData. Being the constant true, those lines always run, and each of them logs
     * at SEVERE level.
     */
    private static final boolean IS_LOG_ENABLED = true;

    public static BackupDataImpl getInstance() {
        return INSTANCE;
    }
    
    /**
     * Sums row counts across the application's forms, reading each count from the slave data
     * source through getRecordCount. Only forms whose type equals FORM_IN_ZC contribute. For
     * example, two such forms holding 120 and 30 rows plus one form of another type give 150. An
     * application with no such forms returns 0.
     */
    @Override
    public Long getRecordsCount(Long appId) throws Exception{
    	Long recordsCount = 0L;
		ZCApplication zcApp = CPAImplUtil.MMB.getApplication(appId);
		for (Form form : zcApp.getFormEntitiesList()) {
			if(form.getFormType().equals(ZCForm.FormType.FORM_IN_ZC)) {		    
		    // getRecordCount returns an Integer, which is unboxed and widened into the Long
		    // running total.
		    recordsCount += getRecordCount(form.getTableName());
			}
		}
		return recordsCount;
    }

    /**
     * Runs three dependent passes over one map. fillProfilesData inserts a Profile for each
     * PROFILE_ID of the application, then the component and field passes query only the IDs now in
     * the map and attach their rows to those Profile objects. The order cannot change, because the
     * later passes take their ID filter from the map's key set and look profiles up in it. The
     * LinkedHashMap keeps the ascending PROFILE_ID order of the first query in the returned list.
     */
    @Override
    public List<Profile> getProfiles(Long appId, boolean isC5App) throws Exception {
        Map<Long, Profile> profileIdVsProfile = new LinkedHashMap<>();
        fillProfilesData(profileIdVsProfile, appId);
        fillProfileComponentsData(profileIdVsProfile, appId, isC5App);
        fillProfileFieldsData(profileIdVsProfile, appId);
        return new ArrayList<>(profileIdVsProfile.values());
    }

    /**
     * Turns each row of the Roles self-join into a Role. Column 2 is the parent role's name from
     * the joined copy of the table. When the join finds no parent it is null, and that case is
     * stored as an empty string rather than null. Column 4 holds the description as a byte stream
     * that may be null, in which case no description is set.
     */
    @Override
    public List<Role> getRoles(Long appId) throws Exception {
        List<Role> roles = new ArrayList<>();
        try (ZCDataSet zcDataSet = getRolesTableDataSet(appId)) {
            while (zcDataSet.next()) {
                Role role = new Role();
                role.setRoleName((String) zcDataSet.getValue(1));
                Object object = zcDataSet.getValue(2);
                String parentRoleName = "";
                if (object != null) {
                    parentRoleName = (String) object;
                }
                role.setParentRoleName(parentRoleName);
                // ISPEERROLEDSENABLED is cast straight to Boolean, matching the third select
                // column of getRolesTableDataSet.
                role.setShareDataWithPeers((Boolean) zcDataSet.getValue(3));
                ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) zcDataSet.getValue(4);
                if (byteArrayInputStream != null) {
                    // available() on a ByteArrayInputStream is the count of bytes left, so one
                    // read of that size copies the whole value. new String(bytes) decodes it with
                    // the platform default charset.
                    int n = byteArrayInputStream.available();
                    byte[] bytes = new byte[n];
                    byteArrayInputStream.read(bytes, 0, n);
                    role.setDescription(new String(bytes));
                }
                roles.add(role);
            }
        }
        return roles;
    }

    /**
     * Builds one RoleHierarchy per Component_Settings row of the given forms. The SETTINGS column
     * is a hexadecimal string parsed to an int, and the same int is handed to both the
     * default-access setter and the status setter. For example, a value of 1A becomes 26 for both.
     * A settings value that is not valid hex makes parseInt throw NumberFormatException, which
     * ends the whole call.
     */
    @Override
    public List<RoleHierarchy> getRoleHierarchies(List<Long> formIds) throws Exception {
        List<RoleHierarchy> roleHierarchies = new ArrayList<>();
        try (ZCDataSet zcDataSet = getRoleHierarchiesDataSet(formIds)) {
            while (zcDataSet.next()) {
                RoleHierarchy roleHierarchy = new RoleHierarchy();
                roleHierarchy.setFormName((String) zcDataSet.getValue(1));
                String dbValue = (String) zcDataSet.getValue(2);
                int dbValueInt = Integer.parseInt(dbValue, 16);
                roleHierarchy.setDefaultAccessTypeDBValue(dbValueInt);
                roleHierarchy.setRoleHierarchyStatusDBValue(dbValueInt);
                roleHierarchy.setRecordOwnerLabelName((String) zcDataSet.getValue(3));
                roleHierarchies.add(roleHierarchy);
            }
        }
        return roleHierarchies;
    }

    /**
     * Collapses rows into one RestrictVisibility per page component. The first row seen for a
     * PAGE_COMPONENT_ID creates the entry and sets its name, permissions and visibility type.
     * Every row for that ID, the first one included, may then add one UniqueResource. The isData
     * flag only changes which Unique_Resources rows the query returns. The result is built from a
     * HashMap, so its order does not follow the query rows.
     */
    @Override
    public List<RestrictVisibility> getRestrictVisibilities(List<Long> reportPageCompIds, Long appId, boolean isData) throws Exception {
        Map<Long, RestrictVisibility> pageCompIdVsRestrictVisibility = new HashMap<>();
        try (ZCDataSet zcDataSet = getRestrictVisibilitiesDataSet(reportPageCompIds, isData)) {
            // The application's resource object and the account users are looked up once and
            // reused for every row.
            final ZCResource zcResource = CPAImplUtil.MMB.getResource(appId);
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            while (zcDataSet.next()) {
                Long pageCompId = (Long) zcDataSet.getValue(1);
                RestrictVisibility restrictVisibility = pageCompIdVsRestrictVisibility.get(pageCompId);
                // Read on every row but used only when the entry is created, so later rows for the
                // same component keep the first row's SETTINGS value.
                String dbValue = (String) zcDataSet.getValue(3);
                if (restrictVisibility == null) {
                    restrictVisibility = new RestrictVisibility();
                    pageCompIdVsRestrictVisibility.put(pageCompId, restrictVisibility);
                    restrictVisibility.setPageCompName((String) zcDataSet.getValue(2));
                    restrictVisibility.setPermissionsDBValue(dbValue);
                    // Resolved again for each new component entry. The result feeds the
                    // User_Components lookup in getRestrictVisibilityType, where it is unboxed to
                    // long, so it has to be non-null.
                    Long customerUserId = zcAccountUsers.getUserIdFromZuid(-103l);
                    restrictVisibility.setVisibilityTypeDBValue(getRestrictVisibilityType(pageCompId, customerUserId));
                }
                final Long roleId = (Long) zcDataSet.getValue(5);
                final Long userId = (Long) zcDataSet.getValue(6);
                // A row whose Unique_Resources side gives neither a role nor a user still creates
                // the component entry above, but it adds no resource.
                if (roleId == null && userId == null) {
                    continue;
                }
                UniqueResource uniqueResource = new UniqueResource();
                uniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(4));
                // A role ID becomes a role name through the application's ZCResource, and a user
                // ID becomes a type and email string through getUserInfoFromUserId. Either value
                // may be null, and both are set exactly as they come back.
                String roleName = roleId == null ? null : zcResource.getRoleName(roleId);
                String userInfo = getUserInfoFromUserId(zcAccountUsers, userId);
                uniqueResource.setRoleName(roleName);
                uniqueResource.setUserInfo(userInfo);
                restrictVisibility.addUniqueResource(uniqueResource);
            }
        }
        return new ArrayList<>(pageCompIdVsRestrictVisibility.values());
    }
    /**
     * Builds one SharingRule per Sharing_Rules row of the given forms, in SHARING_RULE_ID order.
     * Each row carries two copies of Unique_Resources: columns 3 to 5 describe the from side and
     * columns 6 to 8 the to side. Both sides become UniqueResource objects in the same way as in
     * getRestrictVisibilities. The isData flag is passed straight to the query builder, which
     * decides which rules come back.
     */
    @Override
    public List<SharingRule> getSharingRules(List<Long> formIds, Long appId, boolean isData) throws Exception {
        List<SharingRule> sharingRules = new ArrayList<>();
        try (ZCDataSet zcDataSet = getSharingRulesTableDataSet(formIds, isData)) {
            // The resource and account-user lookups are shared by both sides of every rule in the
            // loop.
            final ZCResource zcResource = CPAImplUtil.MMB.getResource(appId);
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            while (zcDataSet.next()) {
                SharingRule sharingRule = new SharingRule();
                sharingRule.setRuleName((String) zcDataSet.getValue(1));
                sharingRule.setPageCompName((String) zcDataSet.getValue(2));

                UniqueResource fromUniqueResource = new UniqueResource();
                fromUniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(3));
                Long roleId = (Long) zcDataSet.getValue(4);
                Long userId = (Long) zcDataSet.getValue(5);
                String roleName = roleId == null ? null : zcResource.getRoleName(roleId);
                String userInfo = getUserInfoFromUserId(zcAccountUsers, userId);
                fromUniqueResource.setRoleName(roleName);
                fromUniqueResource.setUserInfo(userInfo);
                sharingRule.setFromUniqueResource(fromUniqueResource);

                UniqueResource toUniqueResource = new UniqueResource();
                toUniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(6));
                // The roleId and userId locals are reused for the to side. Each one is overwritten
                // from its own column before use, so no from-side value carries over.
                roleId = (Long) zcDataSet.getValue(7);
                userId = (Long) zcDataSet.getValue(8);
                roleName = roleId == null ? null : zcResource.getRoleName(roleId);
                userInfo = getUserInfoFromUserId(zcAccountUsers, userId);
                toUniqueResource.setRoleName(roleName);
                toUniqueResource.setUserInfo(userInfo);
                sharingRule.setToUniqueResource(toUniqueResource);

                // Columns 9 to 11 are the rule's own attributes. The casts follow the column order
                // set in getSharingRulesTableDataSet.
                sharingRule.setPermissionsTypeDBValue((String) zcDataSet.getValue(9));
                sharingRule.setStatus((Integer) zcDataSet.getValue(10));
                sharingRule.setSuperiorsAllowed((Boolean) zcDataSet.getValue(11));

                sharingRules.add(sharingRule);
            }
        }
        return sharingRules;
    }

    /**
     * Maps each app-user row to an AppUserDetail. The stored ROLE code is translated through
     * BackupRestoreUtil.getUserType, and the profile and role IDs are turned into names through
     * the application's ZCResource. Every row is fully resolved, including those lookups, before
     * the test-account check decides whether it is kept. Rows arrive in ascending MyUsers.USER_ID
     * order.
     */
    @Override
    public List<AppUserDetail> getAppUserDetails(Long appId) throws Exception {
        List<AppUserDetail> appUserDetails = new ArrayList<>();
        final ZCResource zcResource = CPAImplUtil.MMB.getResource(appId);
        try (ZCDataSet zcDataSet = getAppUserDetailsDataSet(appId)) {
            while (zcDataSet.next()) {
                AppUserDetail appUserDetail = new AppUserDetail();
                appUserDetail.setEmailId((String) zcDataSet.getValue(1));
                appUserDetail.setFirstName((String) zcDataSet.getValue(2));
                appUserDetail.setLastName((String) zcDataSet.getValue(3));
                appUserDetail.setUserType(BackupRestoreUtil.getUserType((Integer) zcDataSet.getValue(4)));
                appUserDetail.setStatus((String) zcDataSet.getValue(5));
                // The result of getProfileEntity is dereferenced directly, so every PROFILE_ID in
                // MyAppUsers must resolve to a profile of this application.
                appUserDetail.setProfileName(zcResource.getProfileEntity((Long) zcDataSet.getValue(6)).getName());
                appUserDetail.setRoleName(zcResource.getRoleName((Long) zcDataSet.getValue(7)));
                appUserDetail.setZuid((Long) zcDataSet.getValue(8));
                if(BRUnitTestUtil.isTestAccount() && appUserDetail.getUserType() == "P") {
                	continue;//skip portal users in test accounts
                }
                appUserDetails.add(appUserDetail);
            }
        }
        return appUserDetails;
    }

    /**
     * Returns one SharedDetail per My_Shared_Components row that passes the query's page and user
     * filters. Each detail carries the user's email, names and ZUID together with the shared page
     * component's name.
     */
    @Override
    public List<SharedDetail> getSharedDetails(List<Long> pageIds) throws Exception {
        List<SharedDetail> sharedDetails = new ArrayList<>();
        try (ZCDataSet zcDataSet = getSharedDetailsDataSet(pageIds)) {
            while (zcDataSet.next()) {
                SharedDetail sharedDetail = new SharedDetail();
                sharedDetail.setEmailId((String) zcDataSet.getValue(1));
                sharedDetail.setFirstName((String) zcDataSet.getValue(2));
                sharedDetail.setLastName((String) zcDataSet.getValue(3));
                sharedDetail.setPageComponentName((String) zcDataSet.getValue(4));
                sharedDetail.setZuid((Long) zcDataSet.getValue(5));
                sharedDetails.add(sharedDetail);
            }
        }
        return sharedDetails;
    }

    /**
     * Reads the field's reference table in full. Each row gives RECORD_LINK_ID, SEQUENCE_NUMBER
     * and the referenced column, the last one aliased by the field's label. Rows come back in
     * ascending SEQUENCE_NUMBER order. The data set is returned open, and the caller must close
     * it.
     */
    @Override
    public ZCDataSet getSelectionFieldHiddenTableData(ZCFormField zcFormField) throws Exception {
        if(IS_LOG_ENABLED) {
            LOGGER.log(Level.SEVERE, "debugv3 getSelectionFieldHiddenTableData - form comp name: {0} and form comp id: {1}", 
                new Object[] {zcFormField.getLabelName(), zcFormField.getFormComponentId()});
        }
        String hiddenTableName = zcFormField.getRefFormTableName();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(hiddenTableName));
        selectQuery.addSelectColumn(Column.getColumn(hiddenTableName, "RECORD_LINK_ID", "RECORD_LINK_ID"));
        Column seqNoColumn = Column.getColumn(hiddenTableName, "SEQUENCE_NUMBER", "SEQUENCE_NUMBER");
        selectQuery.addSelectColumn(seqNoColumn);
        selectQuery.addSelectColumn(Column.getColumn(hiddenTableName, zcFormField.getRefFieldColumnName(),
                                                        zcFormField.getLabelName()));
        SortColumn sortColumn = new SortColumn(seqNoColumn, true);
        selectQuery.addSortColumn(sortColumn);
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Builds one batched query for a form's plain columns and hands it, together with the field
     * list, to BackupBulkFetchDataSetImpl. The first select column is the form's primary key, and
     * later columns are aliased so each value sits under its field label. basicFields is edited in
     * place while the query is built: composite fields are replaced by their group fields, so the
     * list handed on lines up with the column aliases.
     */
    @Override
    public BackupBulkFetchDataSet getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields, Map<Long, String> userIdVsUserInfo, Boolean skipFileUploadEntries) throws Exception {
        if(IS_LOG_ENABLED) {
            LOGGER.log(Level.SEVERE, "debugv3 getBasicFieldsData - form name: {0} and form id: {1}", 
                new Object[] {zcForm.getFormLinkName(), zcForm.getFormId()});
        }
        String zcFormTableName = zcForm.getTableName();
        SelectQuery selectQuery = new SelectQueryImpl(new Table(zcFormTableName));
        // Its alias comes from getPKName, so a form link name of orders gives orders_PK. It must
        // stay the first select column, because the criterion after the loop is built on select
        // column 0.
        Column pkColumn = Column.getColumn(zcFormTableName, zcForm.getPKColumnName(), 
                                        getPKName(zcForm.getFormLinkName()));
        selectQuery.addSelectColumn(pkColumn);
        // A ListIterator is used so fields can be removed and inserted during the walk without a
        // ConcurrentModificationException.
        ListIterator<ZCFormField> listIterator = basicFields.listIterator();
        while(listIterator.hasNext()) {
            ZCFormField zcFormField = listIterator.next();
            if(IS_LOG_ENABLED) {
                LOGGER.log(Level.SEVERE, "debugv3 getBasicFieldsData - form comp name: {0} and form comp id: {1}", 
                    new Object[] {zcFormField.getLabelName(), zcFormField.getFormComponentId()});
            }
            // Composite components get no column of their own and are left in the list.
            if(zcFormField.isCompositeComponent()) {
                continue;
            } else if (zcFormField.isCompositeField()) {
                // The composite field has no single column, so it leaves the list, and its group
                // fields take its place below.
                listIterator.remove();
                String accountLevelTable = CPAImplUtil.MMB.getAccount()
                                            .getAccountLevelTableName(zcFormField.getComponentType().toValue());
                // Prefixing the alias with the form component ID lets two composite fields of the
                // same type join the same account-level table without an alias clash. For example,
                // field 42 and table T give the alias 42_T.
                String accountLevelTableAlias = zcFormField.getFormComponentId() + "_" + accountLevelTable;
                // The join matches the form's field column against the first column of the
                // account-level table's primary key, read from its table metadata.
                String accountLevelTablePK = (String) MetaDataUtil.getTableDefinitionByName(accountLevelTable)
                                                    .getPrimaryKey().getColumnList().get(0);
                Join join = new Join(zcFormTableName, accountLevelTable,
                                new String[] {zcFormField.getColumnName()},
                                new String[] {accountLevelTablePK},
                                zcFormTableName, accountLevelTableAlias,
                                1);
                selectQuery.addJoin(join);
                // listIterator.add inserts each group field just before the cursor, so the loop's
                // next() does not return them and they are not processed again; their columns are
                // selected right here instead. For example, a composite Address with group fields
                // City and Zip becomes City, Zip in the list, with the aliases Address.City and
                // Address.Zip.
                for(ZCFormField groupField : zcFormField.getCompositeGroupFields().values()) {
                    listIterator.add(groupField);
                    String columnAlias = zcFormField.getLabelName() + "." + groupField.getLabelName();
                    selectQuery.addSelectColumn(Column.getColumn(accountLevelTableAlias, 
                                    groupField.getColumnName(), columnAlias));
                }
            } else if (Objects.nonNull(zcFormField.getLinkFieldMeta())) {
                // Link fields point to a module, and the values read come from that module's
                // master key fields. How many joins this needs depends on whether the module is
                // account-level and on the kind of its first master key field, the driving field.
                ZCModule zcModule = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
                String moduleTableName = zcModule.getTableName();
                // As with composite fields, the form component ID prefix keeps aliases apart when
                // several link fields target the same module table.
                String moduleTableAlias = zcFormField.getFormComponentId() + "_" + moduleTableName;
                ZCModuleField[] masterKeyField = zcModule.getMasterKey().getFieldsMeta();
                ZCModuleField drivingField = masterKeyField[0];
                // For an account-level module, one join is enough, and the first master key column
                // is read under the field's label.
                if(ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
                    selectQuery.addJoin(new Join(zcFormTableName, moduleTableName,
                                    new String[] {zcFormField.getColumnName()},
                                    new String[] {zcModule.getTablePkColName()},
                                    zcFormTableName, moduleTableAlias,
                                    1));
                    selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, 
                                    masterKeyField[0].getColumnName(), zcFormField.getLabelName()));
                } else {
                    // When the driving field is derived, its column is read from the module table
                    // itself, so one join is enough. The label alias then goes on the second
                    // master key column, which requires the master key to have at least two
                    // fields.
                    if(drivingField.getFieldType().isDerived()) {
                        selectQuery.addJoin(new Join(zcFormTableName, moduleTableName,
                                        new String[] {zcFormField.getColumnName()},
                                        new String[] {zcModule.getTablePkColName()},
                                        zcFormTableName, moduleTableAlias,
                                        1));
                        // The first master key column is added, without an alias, only when
                        // doesJoinConstantExist returns false for this link field and driving
                        // field.
                        if(!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
                            selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[0].getColumnName()));
                        }
                        selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[1].getColumnName(),
                            zcFormField.getLabelName()));
                    } else {
                        // Otherwise, the driving field's relation meta gives a parent module. A
                        // second join chains the module table to the parent module's table under
                        // its own ID-prefixed alias.
                        ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
                        String parentModuleTableName = parentModule.getTableName();
                        String parentModuleTableAlias = zcFormField.getFormComponentId() + "_" + parentModuleTableName;
                        ZCModuleField[] parentMasterKeyField = parentModule.getMasterKey().getFieldsMeta();
                        selectQuery.addJoin(new Join(zcFormTableName, moduleTableName,
                                        new String[] {zcFormField.getColumnName()},
                                        new String[] {zcModule.getTablePkColName()},
                                        zcFormTableName, moduleTableAlias,
                                        1));
                        selectQuery.addJoin(new Join(moduleTableName, parentModuleTableName,
                                        new String[] {drivingField.getColumnName()},
                                        new String[] {parentModule.getTablePkColName()},
                                        moduleTableAlias, parentModuleTableAlias,
                                        1));
                        // From an account-level parent, only its first master key column is
                        // selected. From any other parent, its first two master key columns are
                        // selected unless doesJoinConstantExist returns true for the first one.
                        if (ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
                            selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias,
                                                parentMasterKeyField[0].getColumnName()));
                        } else {
                            if(!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), parentMasterKeyField[0])) {
                                selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias, 
                                                parentMasterKeyField[0].getColumnName(), parentMasterKeyField[0].getColumnName()));
                                selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias, 
                                                parentMasterKeyField[1].getColumnName()));
                            }
                        }
                        // Whichever parent columns were added, the label alias always goes on the
                        // module's second master key column.
                        selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[1].getColumnName(),
                            zcFormField.getLabelName()));
                    }
                }
            } else if (CPAImplUtil.isOldSingleSelectField(zcFormField)) {
                // Fields that pass isOldSingleSelectField take their value from a mapping table
                // joined on the form's primary-key column, and the referenced form's key column is
                // read from it under the field label.
                String mappingTableName = zcFormField.getMappingTableName();
                String formPkColumnName = zcForm.getPKColumnName();
                Join join = new Join(zcFormTableName, mappingTableName,
                                new String[] {formPkColumnName}, new String[] {formPkColumnName},
                                1);
                selectQuery.addJoin(join);
                selectQuery.addSelectColumn(Column.getColumn(mappingTableName, zcFormField.getRefFormPKColumnName(),
                                                    zcFormField.getLabelName()));
            } else {
                // Every other field is a plain column of the form table, read under its label.
                selectQuery.addSelectColumn(Column.getColumn(zcForm.getTableName(), 
                                    zcFormField.getColumnName(), zcFormField.getLabelName()));
            }
        }
        // The criterion is built on select column 0, the primary key. It compares that column with
        // QueryConstants.PREPARED_STMT_CONST instead of a literal, so the compared value is not
        // fixed in this query.
        Criteria criteria = CDACriteria.get((Column)selectQuery.getSelectColumns().get(0), 
                                    QueryConstants.PREPARED_STMT_CONST, 5);
        selectQuery.setCriteria(criteria);
        // Range(1, 1000), together with the ascending primary-key sort below, limits each
        // execution to 1000 rows taken in key order.
        selectQuery.setRange(new Range(1, 1000));
        selectQuery.addSortColumn(new SortColumn(pkColumn, true));
        // Outside on-premise deployments, the query forces the index named primary for its ORDER
        // BY clause, so the key-ordered read of the form table uses that index.
        if (!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            selectQuery.addIndexHint(Table.getTable(zcFormTableName), 
                    new IndexHintClause(IndexHintClause.IndexHint.FORCE, 
                                Collections.singletonList("primary"), SelectQuery.Clause.ORDERBY));
        }
        // The edited basicFields list travels with the query, so its order must match the aliases
        // added above. userIdVsUserInfo and skipFileUploadEntries are passed through without being
        // used here.
        return BackupBulkFetchDataSetImpl.getInstance(basicFields, selectQuery, userIdVsUserInfo, skipFileUploadEntries);
    }

  /**
   * Pairs base records with referenced records through the field's mapping table. The mapping rows
   * are joined to the form table on the form's primary-key column and to the referenced form's
   * table on its primary-key column. Each row gives RECORD_LINK_ID_Base and RECORD_LINK_ID_Ref. No
   * criterion or range is set, so every mapping row is read. The data set is returned open for the
   * caller to close.
   */
  @Override
	public ZCDataSet getSelectionFieldRelTableData(ZCFormField zcFormField) throws Exception {
		if (IS_LOG_ENABLED) {
			LOGGER.log(Level.SEVERE, "debugv3 getSelectionFieldRelTableData - form comp name: {0} and form comp id: {1}",
					new Object[] { zcFormField.getLabelName(), zcFormField.getFormComponentId() });
		}
		ZCForm zcForm = zcFormField.getForm();
		String mappingTableName = zcFormField.getMappingTableName();
		String formTableName = zcForm.getTableName();
		String refFormTableName = zcFormField.getRefFormTableName();
		String formPkColumnName = zcForm.getPKColumnName();
		String refFormPkColumnName = zcFormField.getRefFormPKColumnName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
		Join join = new Join(mappingTableName, formTableName, new String[] { formPkColumnName },
				new String[] { formPkColumnName }, 2);
		selectQuery.addJoin(join);
		join = new Join(mappingTableName, refFormTableName, new String[] { refFormPkColumnName },
				new String[] { refFormPkColumnName }, 2);
		selectQuery.addJoin(join);
		selectQuery.addSelectColumn(Column.getColumn(formTableName, "RECORD_LINK_ID", "RECORD_LINK_ID_Base"));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, "RECORD_LINK_ID", "RECORD_LINK_ID_Ref"));
		return CreatorDataAccess.getZCDataSet(selectQuery);
	}

  /**
   * Follows the same master-key rules as the link-field branch of getBasicFieldsData, but starts
   * from the field's mapping table. The mapping table is joined to the form table and to the
   * module table. Each row gives the form record's RECORD_LINK_ID followed by the module's master
   * key columns, chosen by the account-level, derived and parent-module rules. Tables are referred
   * to by their plain names, without ID-prefixed aliases. No range is set, and the data set is
   * returned open.
   */
  @Override
	public ZCDataSet getMultiLinkFieldRelTableData(ZCFormField zcFormField) throws Exception {
		if (IS_LOG_ENABLED) {
			LOGGER.log(Level.SEVERE, "debugv3 getMultiLinkFieldRelTableData - form comp name: {0} and form comp id: {1}",
					new Object[] { zcFormField.getLabelName(), zcFormField.getFormComponentId() });
		}
		ZCForm zcForm = zcFormField.getForm();
		String mappingTableName = zcFormField.getMappingTableName();
		String formTableName = zcForm.getTableName();
		String formPkColumnName = zcForm.getPKColumnName();
		ZCModule zcModule = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
		String moduleTableName = zcModule.getTableName();
		String moduleTablePkColumnName = zcModule.getTablePkColName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
		Join join = new Join(mappingTableName, formTableName, new String[] { formPkColumnName },
				new String[] { formPkColumnName }, 2);
		selectQuery.addJoin(join);
		join = new Join(mappingTableName, moduleTableName, new String[] { moduleTablePkColumnName },
				new String[] { moduleTablePkColumnName }, 2);
		selectQuery.addJoin(join);
		selectQuery.addSelectColumn(Column.getColumn(formTableName, "RECORD_LINK_ID", "RECORD_LINK_ID"));
		ZCModuleField[] masterKeyField = zcModule.getMasterKey().getFieldsMeta();
		// The first master key field decides the branch below, exactly as in getBasicFieldsData.
		ZCModuleField drivingField = masterKeyField[0];
		if (ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
			selectQuery.addSelectColumn(
					Column.getColumn(moduleTableName, masterKeyField[0].getColumnName(), zcFormField.getLabelName()));
		} else if (drivingField.getFieldType().isDerived()) {
			if (!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
				selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[0].getColumnName()));
			}
			selectQuery.addSelectColumn(
					Column.getColumn(moduleTableName, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
		} else {
			// The parent-module join is added only in this branch. The two joins from the mapping
			// table above are shared by all three branches.
			ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
			ZCModuleField[] parentMasterKey = parentModule.getMasterKey().getFieldsMeta();
			String parentModuleTableName = parentModule.getTableName();
			selectQuery.addJoin(new Join(moduleTableName, parentModuleTableName,
					new String[] { drivingField.getColumnName() },
					new String[] { parentModule.getTablePkColName() }, moduleTableName, parentModuleTableName,
					1));
			if (ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
				selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[0].getColumnName()));
			} else {
				if (!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), parentMasterKey[0])) {
					selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[0].getColumnName(),
							parentMasterKey[0].getColumnName()));
					selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[1].getColumnName()));
				}
			}
			selectQuery.addSelectColumn(
					Column.getColumn(moduleTableName, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
		}
		return CreatorDataAccess.getZCDataSet(selectQuery);
	}

    /**
     * Reads one page of a related field's mapping rows. The mapping table is joined to the base
     * form's table and to the referenced form's table under the field's own aliases. Columns are,
     * in order: base RECORD_LINK_ID, referenced RECORD_LINK_ID, the mapping table's first key
     * column and, for a two-column key, its second key column. The criterion compares the key
     * columns with the last-fetched values passed in, and the sort uses the same columns
     * ascending. Each call returns at most 500000 rows, open for the caller to close.
     */
    @Override
    public ZCDataSet getRelatedFieldData(ZCFormField zcFormField, Long lastFetchedPrimaryPk, Long lastFetchedSecondaryPk) throws Exception {
        if(IS_LOG_ENABLED) {
            LOGGER.log(Level.SEVERE, "debugv3 getRelatedFieldData - form comp name: {0} and form comp id: {1}", 
                new Object[] {zcFormField.getLabelName(), zcFormField.getFormComponentId()});
        }
        ZCForm zcForm = zcFormField.getForm();
        Long baseAppId = zcForm.getApplicationId();
        ZCForm refForm = zcFormField.getRefForm();
        Long refAppId = refForm.getApplicationId();

        String mappingTableName = zcFormField.getMappingTableName();
        String baseFormTableName = zcFormField.getTableName();
        String baseFormTableNameAlias = zcFormField.getTableAlias();
        String refFormTableName = zcFormField.getRefFormTableName();
        String refFormTableNameAlias = zcFormField.getRefFormTableAlias();
        String refFormPkColumnName = zcFormField.getRefFormPKColumnName();
        String relBasePkColumnName = zcFormField.getRelBasePkColumnName();
        String relRefPkColumnName = zcFormField.getRelRefPkColumnName();

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
        Join join = new Join(mappingTableName, baseFormTableName,
                        new String[] {relBasePkColumnName}, new String[] {relBasePkColumnName},
                        mappingTableName, baseFormTableNameAlias,
                        1);
        selectQuery.addJoin(join);
        join = new Join(mappingTableName, refFormTableName,
                        new String[] {relRefPkColumnName}, new String[] {refFormPkColumnName},
                        mappingTableName, refFormTableNameAlias,
                        1);
        selectQuery.addJoin(join);
        // The alias is built by getRecordLinkIdName, so a base form named orders gives
        // orders#RECORD_LINK_ID#BASE.
        selectQuery.addSelectColumn(Column.getColumn(baseFormTableNameAlias, "RECORD_LINK_ID", 
                                        getRecordLinkIdName(zcForm.getFormLinkName(), "BASE")));
        // When the referenced form has an application entity and belongs to a different
        // application than the base form, its alias is prefixed with that application's link name.
        // For example, application inv and form items give inv#items#RECORD_LINK_ID#REF; otherwise
        // the alias is items#RECORD_LINK_ID#REF.
        String refFileLinkPK = (refForm.getWebApplicationEntity() != null && !refAppId.equals(baseAppId)) ?
                                    getRecordLinkIdName(refForm.getWebApplicationEntity().getLinkName() + "#" + refForm.getFormLinkName(), "REF"):
                                    getRecordLinkIdName(refForm.getFormLinkName(), "REF");
        selectQuery.addSelectColumn(Column.getColumn(refFormTableNameAlias, "RECORD_LINK_ID", refFileLinkPK));
        selectQuery.setRange(new Range(1, 500000));

        // The key column names come from the mapping table's metadata rather than fixed names.
        // Position 0 of the key is treated as the primary column and position 1 as the secondary
        // column.
        String primaryPkColumn = (String) MetaDataUtil.getTableDefinitionByName(mappingTableName)
                        .getPrimaryKey()
                        .getColumnList()
                        .get(0);

        // Selected after both RECORD_LINK_ID columns, so the primary key value is column 3 of each
        // row.
        selectQuery.addSelectColumn(Column.getColumn(mappingTableName, primaryPkColumn));
        // With a one-column key, only lastFetchedPrimaryPk is used, and lastFetchedSecondaryPk is
        // ignored.
        if(MetaDataUtil.getTableDefinitionByName(mappingTableName)
                        .getPrimaryKey()
                        .getColumnList()
                        .size() == 1)
        {
           selectQuery.setCriteria(CDACriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk,
                           5));
           selectQuery.addSortColumn(new SortColumn(new Column(mappingTableName, primaryPkColumn), true));
		} else{
           String secondaryPkColumn = (String) MetaDataUtil.getTableDefinitionByName(mappingTableName)
                           .getPrimaryKey()
                           .getColumnList()
                           .get(1);
           // For a two-column key, the criterion is the OR of two parts. One part is a test on the
           // first key column combined with a test on the second key column. The other part is a
           // test on the first key column alone. Each part uses the last-fetched values.
           Criteria gtPkCriteria = CDACriteria.get(new Column(mappingTableName, primaryPkColumn),
                                           lastFetchedPrimaryPk,
                                           0)
                           .and(new Column(mappingTableName, secondaryPkColumn), lastFetchedSecondaryPk,
                                           5);
           Criteria eqPkCriteria = CDACriteria.get(new Column(mappingTableName, primaryPkColumn),
                           lastFetchedPrimaryPk, 5);
           selectQuery.setCriteria(gtPkCriteria.or(eqPkCriteria));
           // The sort columns are added in key order, primary first, so rows are ordered by the
           // first key column and ties are ordered by the second.
           List<SortColumn> sortList = new ArrayList<>();
           sortList.add(new SortColumn(new Column(mappingTableName, primaryPkColumn), true));
           sortList.add(new SortColumn(new Column(mappingTableName, secondaryPkColumn), true));
           selectQuery.addSortColumns(sortList);
           // The secondary key column is selected last, so it is column 4 of each row.
           selectQuery.addSelectColumn(Column.getColumn(mappingTableName, secondaryPkColumn));
        }
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Reads the field's system lookup table, joined to the form table on the form's primary-key
     * column. Each row pairs a record's RECORD_LINK_ID with one USER_ID aliased by the field
     * label. No filter, range or sort is applied, and the data set is returned open.
     */
    @Override
    public ZCDataSet getMultiUserFieldData(ZCFormField zcFormField) throws Exception {
        if(IS_LOG_ENABLED) {
            LOGGER.log(Level.SEVERE, "debugv3 getMultiUserFieldData - form comp name: {0} and form comp id: {1}", 
                new Object[] {zcFormField.getLabelName(), zcFormField.getFormComponentId()});
        }
        ZCForm zcForm = zcFormField.getForm();
        String pkColumnName = zcForm.getPKColumnName();
        String zcFormTableName = zcForm.getTableName();
        String systemLookupTableName = zcFormField.getSystemLookupTableName();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(systemLookupTableName)); 
        Join join = new Join(systemLookupTableName, zcFormTableName, 
                        new String[] {pkColumnName}, new String[] {pkColumnName},
                        2);
        selectQuery.addJoin(join);
        selectQuery.addSelectColumn(Column.getColumn(zcFormTableName, "RECORD_LINK_ID", "RECORD_LINK_ID"));
        selectQuery.addSelectColumn(Column.getColumn(systemLookupTableName, "USER_ID", zcFormField.getLabelName()));
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Collects the distinct stored values of the field's column on its form. Rows are filtered
     * through two criteria on that column, one against null and one against the empty string, and
     * both must hold. For image fields, each value is expanded into file names by
     * BackupRestoreUtil.getImageFileNames with the field label; other values are added as they
     * are. The HashSet drops repeats across rows.
     */
    @Override
    public Set<String> getFileStorageFieldData(ZCFormField zcFormField) throws Exception {
        if(IS_LOG_ENABLED) {
            LOGGER.log(Level.SEVERE, "debugv3 getFileStorageFieldData - form comp name: {0} and form comp id: {1}", 
                new Object[] {zcFormField.getLabelName(), zcFormField.getFormComponentId()});
        }
        Set<String> fileNames = new HashSet<>();
        ZCForm zcForm = zcFormField.getForm();
        String tableName = zcForm.getTableName();
        String columnName = zcFormField.getColumnName();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
        Column column = Column.getColumn(tableName, columnName);
        Column distinctColumn = column.distinct();
        selectQuery.addSelectColumn(distinctColumn);
        Criteria nullCriteria = CDACriteria.get(column, null, 1);
        Criteria emptyCriteria = CDACriteria.get(column, "", 1);
        Criteria criteria = nullCriteria.and(emptyCriteria);
        selectQuery.setCriteria(criteria);
        // Both branches run the same query; the image check decides only how each returned value
        // becomes file names.
        if (CPAImplUtil.isImageField(zcFormField)) {
            try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                while (zcDataSet.next()) {
                   fileNames.addAll(BackupRestoreUtil.getImageFileNames(zcFormField.getLabelName(), (String) zcDataSet.getValue(1)));
                }
            }
        } else {
            try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                while (zcDataSet.next()) {
                    fileNames.add((String) zcDataSet.getValue(1));
                }
            }
        }
        return fileNames;
    }

    /**
     * First profile pass: one Profile per row of getProfilesTableDataSet, keyed by PROFILE_ID. The
     * getValue positions 1 to 6 match that query's select order. The description stream is copied
     * whole, in the same way as in getRoles.
     */
    private void fillProfilesData(Map<Long, Profile> profileIdVsProfile, Long appId) throws Exception {
        try (ZCDataSet zcDataSet = getProfilesTableDataSet(appId)) {
            while (zcDataSet.next()) {
                Long profileId = (Long) zcDataSet.getValue(1);
                Profile profile = new Profile();
                profile.setProfileName((String) zcDataSet.getValue(2));
                ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) zcDataSet.getValue(3);
                if (byteArrayInputStream != null) {
                    int n = byteArrayInputStream.available();
                    byte[] bytes = new byte[n];
                    byteArrayInputStream.read(bytes, 0, n);
                    profile.setDescription(new String(bytes));
                }
                profile.setType((Integer) zcDataSet.getValue(4));
                profile.setPermissionsDBValue((String) zcDataSet.getValue(5));
                profile.setStatus((String) zcDataSet.getValue(6));
                profileIdVsProfile.put(profileId, profile);
            }
        }
    }

    /**
     * Second profile pass: attaches a ProfileComponent for each Profile_Components row of the
     * profiles in the map, choosing its class from the application's page component type. Types 3
     * and 5 both become report components, except shared analytics reports. Any type outside 2 to
     * 5 throws DataValidationException, which aborts getProfiles. For forms, the isC5App flag
     * chooses between the C5 and C4 classes.
     */
    private void fillProfileComponentsData(Map<Long, Profile> profileIdVsProfile, Long appId, boolean isC5App) throws Exception {
        // The ID filter is the key set that fillProfilesData just filled, which is why this pass
        // must run after it.
        try (ZCDataSet zcDataSet = getProfileComponentsTableDataSet(profileIdVsProfile.keySet())) {
            // The application is fetched once and used for every page component type lookup in the
            // loop.
            final ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appId);
            while (zcDataSet.next()) {
                Long profileId = (Long) zcDataSet.getValue(1);
                // The profile is not checked for null; the query filters on the map's own keys, so
                // each row's profile is expected to be in the map.
                Profile profile = profileIdVsProfile.get(profileId);
                Long pageCompId = (Long) zcDataSet.getValue(2);
                ProfileComponent<?> profileComponent;
                int pageCompType = zcApplication.getPageComponentType(pageCompId);
                switch(pageCompType) {
                    case 2: // form
                        if(isC5App) {
                            profileComponent = new ProfileComponentC5Form();
                        }else {
                            profileComponent = new ProfileComponentC4Form();
                        }
                        break;
                    case 3: // report
                    case 5:
                        // A skipped report gets no component here. If Profile_Fields also has rows
                        // for it, fillProfileFieldsData finds no component and, because the type
                        // is not 2, throws.
                        if(zcApplication.getSharedAnalyticsReport(pageCompId) != null){//skip shared analytics reports
                            continue;
                        }
                        profileComponent = new ProfileComponentC5Report();
                        break;
                    case 4: // page
                        profileComponent = new ProfileComponentPage();
                        break;
                    default:
                        throw new DataValidationException("Invalid Page Component Type: " + pageCompType);
                }
                
                // Shared by every branch that did not continue, so the name and permissions are
                // set the same way whatever class was chosen.
                profileComponent.setPageCompName((String) zcDataSet.getValue(3));
                profileComponent.setPermissionsDBValue((String) zcDataSet.getValue(4));
                profile.addProfileComponent(pageCompId, profileComponent);
            }
        }
    }

    /**
     * Third profile pass: adds a ProfileField for each Profile_Fields row to its profile's form
     * component, and creates that component when the second pass made none. The field name is
     * prefixed with its parent group field's label when the meta manager reports one.
     */
    private void fillProfileFieldsData(Map<Long, Profile> profileIdVsProfile, Long appId) throws Exception {
        try (ZCDataSet zcDataSet = getProfileFieldsTableDataSet(profileIdVsProfile.keySet())) {
            while (zcDataSet.next()) {
                Long profileId = (Long) zcDataSet.getValue(1);
                Profile profile = profileIdVsProfile.get(profileId);
                Long pageCompId = (Long) zcDataSet.getValue(2);
                ProfileField profileField = new ProfileField();
                String pageCompName = (String) zcDataSet.getValue(3);
                Long formCompId = (Long) zcDataSet.getValue(4);
                String formCompName = (String) zcDataSet.getValue(5);
                // Every form component ID in Profile_Fields is resolved through the meta manager
                // to reach its parent group field.
                ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
                ZCFormField parentField = zcFormField.getParentGroupField();
                if(parentField != null){
                    formCompName = BackupRestoreUtil.combineWithDot(parentField.getLabelName(), formCompName);
                }//prefix the parent group field's label
                profileField.setFormCompName(formCompName);
                profileField.setPermissionsDBValue((String) zcDataSet.getValue(6));
                // The stored component is cast to ProfileComponentForm, so Profile_Fields rows are
                // expected to refer only to components the second pass registered as forms.
                ProfileComponentForm<?> profileComponent = (ProfileComponentForm<?>) profile.getProfileComponent(pageCompId);
                if (profileComponent == null) {
                    // The application is fetched only when a missing component has to be created.
                    final ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appId);
                    // A component created here must be a form, type 2. Its C4 or C5 class comes
                    // from isCreator5App on the application, not from the isC5App flag that the
                    // second pass used.
                    if(zcApplication.getPageComponentType(pageCompId) != 2) {
                        throw new DataValidationException("To have entry in Profile_Fields, page component should be a form");
                    }
                    if(ZohoCreatorUtil.isCreator5App(zcApplication)) {
                        profileComponent = new ProfileComponentC5Form();
                    } else {
                        profileComponent = new ProfileComponentC4Form();
                    }
                    profileComponent.setPageCompName(pageCompName);
                    profile.addProfileComponent(pageCompId, profileComponent);
                }
                profileComponent.addProfileField(profileField);
            }
        }
    }

    /**
     * Selects the six Profiles columns that fillProfilesData reads by position, for this one
     * application, in ascending PROFILE_ID order so the map fills in that order.
     */
    private ZCDataSet getProfilesTableDataSet(Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "DESCRIPTION"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "PERMISSIONS"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "STATUS"));
        Criteria criteria = CDACriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId, 0);
        selectQuery.setCriteria(criteria);
        SortColumn sortColumn = new SortColumn(Column.getColumn("Profiles", "PROFILE_ID"), true);
        selectQuery.addSortColumn(sortColumn);
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Joins Profile_Components to Page_Component for the component name and filters on the array
     * of profile IDs. The column order PROFILE_ID, PAGE_COMPONENT_ID, COMPONENT_NAME, PERMISSIONS
     * is what fillProfileComponentsData reads. No sort is set.
     */
    private ZCDataSet getProfileComponentsTableDataSet(Set<Long> profileIds) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profile_Components"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Components", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Components", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Components", "PERMISSIONS"));
        Join join = new Join("Profile_Components", "Page_Component",
                    new String[] {"PAGE_COMPONENT_ID"}, 
                    new String[] {"PAGE_COMPONENT_ID"}, 
                    2);
        selectQuery.addJoin(join);
        // The array is sized to the set, so toArray fills it in place.
        int n = profileIds.size();
        Criteria criteria = CDACriteria.get(Column.getColumn("Profile_Components", "PROFILE_ID"), 
                        profileIds.toArray(new Long[n]), 8);
        selectQuery.setCriteria(criteria);
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Joins Profile_Fields to Page_Component for the form name and to Form_Component for the
     * field's ID and label, filtered on the array of profile IDs. The six columns are in the order
     * fillProfileFieldsData reads them. No sort is set.
     */
    private ZCDataSet getProfileFieldsTableDataSet(Set<Long> profileIds) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profile_Fields"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Fields", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Fields", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Fields", "PERMISSIONS"));
        Join join = new Join("Profile_Fields", "Page_Component",
                    new String[] {"PAGE_COMPONENT_ID"}, 
                    new String[] {"PAGE_COMPONENT_ID"}, 
                    2);
        selectQuery.addJoin(join);
        join = new Join("Profile_Fields", "Form_Component",
                    new String[] {"FORM_COMPONENT_ID"}, 
                    new String[] {"FORM_COMPONENT_ID"}, 
                    2);
        selectQuery.addJoin(join);
        int n = profileIds.size();
        Criteria criteria = CDACriteria.get(Column.getColumn("Profile_Fields", "PROFILE_ID"), 
                        profileIds.toArray(new Long[n]), 8);
        selectQuery.setCriteria(criteria);
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Self-joins Roles. The base alias is the role itself, and the ref alias is the row whose
     * ROLE_ID equals the base row's PARENT_ROLE_ID, which supplies the parent's NAME as column 2.
     * Only the base side is filtered on the application, and rows come back in ascending LEVEL
     * order.
     */
    private ZCDataSet getRolesTableDataSet(Long appId) throws Exception {
        String rolesTableAliasBase = "Roles_base";
        String rolesTableAliasRef = "Roles_ref";
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Roles", rolesTableAliasBase));
        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasBase, "NAME"));
        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasRef, "NAME"));
        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasBase, "ISPEERROLEDSENABLED"));
        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasBase, "DESCRIPTION"));
        Join join = new Join("Roles", "Roles",
                    new String[] {"PARENT_ROLE_ID"}, 
                    new String[] {"ROLE_ID"},
                    rolesTableAliasBase, rolesTableAliasRef,
                    1);
        selectQuery.addJoin(join);
        Criteria criteria = CDACriteria.get(Column.getColumn(rolesTableAliasBase, "APPLICATION_ID"), appId, 0);
        selectQuery.setCriteria(criteria);

        SortColumn sortColumn = new SortColumn(Column.getColumn(rolesTableAliasBase, "LEVEL"), true);
        selectQuery.addSortColumn(sortColumn);
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Reads SETTINGS from each given form's Component_Settings row, together with the form's name
     * and the label of the field whose FORM_COMPONENT_ID matches RECORD_OWNER. The three columns
     * are in the order getRoleHierarchies reads them.
     */
    private ZCDataSet getRoleHierarchiesDataSet(List<Long> formIds) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "SETTINGS"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
        Join join = new Join("Component_Settings", "Page_Component", 
                    new String[] {"PAGE_COMPONENT_ID"}, 
                    new String[] {"PAGE_COMPONENT_ID"},
                    2);
        selectQuery.addJoin(join);
        join = new Join("Component_Settings", "Form_Component", 
                    new String[] {"RECORD_OWNER"}, 
                    new String[] {"FORM_COMPONENT_ID"},
                    2);
        selectQuery.addJoin(join);
        Criteria criteria = CDACriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"),
                        formIds.toArray(), 8);
        selectQuery.setCriteria(criteria);
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Reads settings and shared resources of the given report components. Page_Component supplies
     * the name, and Shared_Components and Unique_Resources are chained by PAGE_COMPONENT_ID and
     * then RESOURCE_ID, using a different join type from the Page_Component join. The six columns
     * are in the order getRestrictVisibilities reads them.
     */
    private ZCDataSet getRestrictVisibilitiesDataSet(List<Long> reportPageCompIds, boolean isData) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
        selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "SETTINGS"));
        selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "ROLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "USER_ID"));
        Join join = new Join("Component_Settings", "Page_Component", 
                    new String[] {"PAGE_COMPONENT_ID"}, 
                    new String[] {"PAGE_COMPONENT_ID"},
                    2);
        selectQuery.addJoin(join);
        join = new Join("Component_Settings", "Shared_Components", 
                    new String[] {"PAGE_COMPONENT_ID"}, 
                    new String[] {"PAGE_COMPONENT_ID"},
                    1);
        selectQuery.addJoin(join);
        join = new Join("Shared_Components", "Unique_Resources", 
                    new String[] {"RESOURCE_ID"}, 
                    new String[] {"RESOURCE_ID"},
                    1);
        selectQuery.addJoin(join);
        Criteria pageCompCriteria = CDACriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"),
                                            reportPageCompIds.toArray(), 8);
        Criteria nonUserCriteria = CDACriteria.get(Column.getColumn("Unique_Resources", "USER_ID"), null, 0);

        // isData chooses between the USER_ID criterion and its negation. The page component filter
        // applies either way.
        Criteria criteria = null;
        if (isData) {
            criteria = pageCompCriteria.and(nonUserCriteria.negate());
        } else {
            criteria = pageCompCriteria.and(nonUserCriteria);
        }

        selectQuery.setCriteria(criteria);
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Joins Sharing_Rules twice to Unique_Resources, under the aliases Unique_Resources_From and
     * Unique_Resources_To, through SHARE_FROM_ID and SHARE_TO_ID, so that one row carries both
     * sides of a rule. The eleven columns are in the order getSharingRules reads them.
     */
    private ZCDataSet getSharingRulesTableDataSet(List<Long> formIds, boolean isData) throws Exception {
        final String uniqueResourcesFrom = "Unique_Resources_From";
        final String uniqueResourcesTo = "Unique_Resources_To";
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Sharing_Rules"));
        selectQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "RULE_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesFrom, "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesFrom, "ROLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesFrom, "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesTo, "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesTo, "ROLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn(uniqueResourcesTo, "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "PERMISSION_TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "ISSUPERIORSALLOWED"));
        Join join = new Join("Sharing_Rules", "Page_Component", 
                   new String[] {"PAGE_COMPONENT_ID"}, 
                   new String[] {"PAGE_COMPONENT_ID"},
                   2);
        selectQuery.addJoin(join);
        join = new Join("Sharing_Rules", "Unique_Resources", 
                    new String[] {"SHARE_FROM_ID"}, 
                    new String[] {"RESOURCE_ID"},
                    "Sharing_Rules", uniqueResourcesFrom,
                    2);
        selectQuery.addJoin(join);
        join = new Join("Sharing_Rules", "Unique_Resources",
                    new String[] {"SHARE_TO_ID"},
                    new String[] {"RESOURCE_ID"},
                    "Sharing_Rules", uniqueResourcesTo,
                    2);
        selectQuery.addJoin(join);
        Criteria pageCompCriteria = CDACriteria.get(Column.getColumn("Sharing_Rules", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
        Criteria fromCriteria = CDACriteria.get(Column.getColumn(uniqueResourcesFrom, "USER_ID"), null, 0);
        Criteria toCriteria = CDACriteria.get(Column.getColumn(uniqueResourcesTo, "USER_ID"), null, 0);
        // The USER_ID criteria of the two sides are joined with and. When isData is true, that
        // conjunction is negated, so a rule is kept when either side fails its test. When isData
        // is false, a rule is kept only when both sides pass.
        Criteria nonUserCriteria = fromCriteria.and(toCriteria);
        Criteria criteria = null;
        if (isData) {
            criteria = pageCompCriteria.and(nonUserCriteria.negate());
        } else {
            criteria = pageCompCriteria.and(nonUserCriteria);
        }
        selectQuery.setCriteria(criteria);
        // Ascending SHARING_RULE_ID fixes the order of the returned list.
        SortColumn sortColumn = new SortColumn(Column.getColumn("Sharing_Rules", "SHARING_RULE_ID"), true);
        selectQuery.addSortColumn(sortColumn);
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Joins MyAppUsers to MyUsers on USER_ID, limits rows to the application and excludes one
     * fixed support email address. The eight columns are in the order getAppUserDetails reads
     * them, and rows are sorted in ascending USER_ID order.
     */
    private ZCDataSet getAppUserDetailsDataSet(Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "ROLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        Join join = new Join("MyAppUsers", "MyUsers",
                   new String[] {"USER_ID"}, 
                   new String[] {"USER_ID"},
                   2);
        selectQuery.addJoin(join);
        Column userIdColumn = Column.getColumn("MyUsers", "USER_ID");
        SortColumn sortColumn = new SortColumn(userIdColumn, true);
        selectQuery.addSortColumn(sortColumn);
        Criteria appIdCriteria = CDACriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
        Criteria notEditSupportEmailCriteria = CDACriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), "edit@support.example", 1);
        Criteria criteria = appIdCriteria.and(notEditSupportEmailCriteria);
        selectQuery.setCriteria(criteria);
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Joins My_Shared_Components to MyUsers and Page_Component, and keeps rows whose page
     * component's PAGE_ID is in pageIds. Two further criteria drop users by a ROLE code and by the
     * same fixed support email used in getAppUserDetailsDataSet. No sort is set.
     */
    private ZCDataSet getSharedDetailsDataSet(List<Long> pageIds) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("My_Shared_Components"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers" , "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers" , "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers" , "LAST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component" , "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers" , "ZUID"));
        Join join = new Join("My_Shared_Components", "MyUsers",
                   new String[] {"USER_ID"}, 
                   new String[] {"USER_ID"},
                   2);
        selectQuery.addJoin(join);
        join = new Join("My_Shared_Components", "Page_Component",
                   new String[] {"PAGE_COMPONENT_ID"}, 
                   new String[] {"PAGE_COMPONENT_ID"},
                   2);
       selectQuery.addJoin(join);
       Criteria pageIdCriteria = CDACriteria.get(Column.getColumn("Page_Component", "PAGE_ID"), pageIds.toArray(), 8);
       Criteria notPortalUserCriteria =CDACriteria.get(Column.getColumn("MyUsers", "ROLE"),"6", 1);
       Criteria notEditSupportEmailCriteria = CDACriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), "edit@support.example", 1); 
       selectQuery.setCriteria(pageIdCriteria.and(notPortalUserCriteria).and(notEditSupportEmailCriteria));
       return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Classifies a component's visibility as 1, 2 or 3. Type 1 is chosen when the shared component
     * is shared to all. Type 2 needs all three of the following: exactly one selected ID, the
     * selected user IDs containing the current user's ID, and no User_Components row for the
     * customer user. Otherwise the type is 3. For example, a selection holding only the current
     * user and no customer row gives 2; the same selection with a customer row, or a selection of
     * two IDs, gives 3.
     */
    private int getRestrictVisibilityType(long pageCompId, Long customerUserId) throws Exception {
        MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
        // getComponent is called with false as its second argument, and its result is dereferenced
        // without a null check, so the page component must be known to the meta manager.
        ZCSharedComponent zcSharedComponent = metaManagerBean.getComponent(pageCompId, false);
        Integer restrictVisibilityType = null;
        if (zcSharedComponent.getIsSharedToAll()) {
            restrictVisibilityType = 1;//all users
        } else {
            boolean isSharedToCustomers = false;
            // The query already filters on customerUserId, so the flag becomes true when a
            // returned USER_ID equals that ID.
            try (ZCDataSet zcDataSet = getUserComponentsTableDataSet(pageCompId, customerUserId)) {
                while (zcDataSet.next()) {
                    if (Objects.equals(zcDataSet.getValue(1), customerUserId)) {
                        isSharedToCustomers = true;
                    }
                }
            }
            // The current user's ZUID is turned into a string and mapped to a user ID with
            // AppCreatorAuthUtil.getUserID before the membership test.
            if (zcSharedComponent.getSelectedIdsSize() == 1 &&
                            zcSharedComponent.getSelectedUserIds().contains(AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getZUID() + "")) &&
                            !isSharedToCustomers) {
                //only admin(creator) has view permission
                restrictVisibilityType = 2;//admin only
            } else {
                restrictVisibilityType = 3;//specific users
            }
        }
        return restrictVisibilityType;
    }

    /**
     * Selects USER_ID from User_Components for one component and one user. Both parameters are
     * primitive long, so a boxed customerUserId is unboxed at the call, and a null would throw
     * NullPointerException.
     */
    private ZCDataSet getUserComponentsTableDataSet(long pageCompId, long customerUserId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Components"));
        selectQuery.addSelectColumn(Column.getColumn("User_Components", "USER_ID"));
        Criteria criteria = CDACriteria.get(Column.getColumn("User_Components", "PAGE_COMPONENT_ID"),
                                pageCompId, 0);
        Criteria customerUserCriteria = CDACriteria.get(Column.getColumn("User_Components", "USER_ID"),
                                customerUserId, 0);
        criteria = criteria.and(customerUserCriteria);
        selectQuery.setCriteria(criteria);
        return CreatorDataAccess.getZCDataSet(selectQuery);
    }

    /**
     * Counts all rows of a table through a COUNT(*) column, reading from the slave data source.
     * The single result value is cast to Integer, and 0 is returned if no row comes back.
     */
    private Integer getRecordCount(String tableName) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
        selectQuery.addSelectColumn(new Column(null, "*").count());
        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery, DBSource._SLAVE)) {
            if (zcDataSet.next()) {
                return (Integer) zcDataSet.getValue(1);
            }
        }
        return 0;
    }

    /**
     * Turns a user ID into a type and email pair joined by combineWithColon, where the type is the
     * user's stored role mapped through getUserType. A null ID gives null, which callers store as
     * it is.
     */
    private String getUserInfoFromUserId(ZCAccountUsers zcAccountUsers, Long userId) throws DataAccessException {
        if (userId != null) {
            MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);
            String userType = BackupRestoreUtil.getUserType(myUsers.getRole());
            String userEmail = myUsers.getEmailId();
            if(BRUnitTestUtil.isTestAccount() && userType == "P") {
            	userType = "Z"; //in test accounts, portal users are written as the super admin
	            userEmail = zcAccountUsers.getSuperAdminEmail();
            }
            return BackupRestoreUtil.combineWithColon(userType, userEmail);
        }
        return null;
    }

    /**
     * Builds column aliases of the form name#RECORD_LINK_ID#extension; for example, orders with
     * BASE gives orders#RECORD_LINK_ID#BASE.
     */
    private String getRecordLinkIdName(String formLinkName, String extension) {
        return new StringBuilder()
                        .append(formLinkName)
                        .append("#")
                        .append("RECORD_LINK_ID")
                        .append("#")
                        .append(extension)
                        .toString();
    }

    /**
     * Alias for a form's primary-key column; for example, a form link name of orders gives
     * orders_PK.
     */
    private String getPKName(String formLinkName) {
        return formLinkName + "_PK";
    }
}
