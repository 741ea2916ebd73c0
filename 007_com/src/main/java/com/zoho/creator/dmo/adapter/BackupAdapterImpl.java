/*
 * Supplies the data a backup run needs, for one application or for the whole account: record
 * counts, profiles, roles, sharing and visibility rules, blueprint transition owners, users,
 * admins, custom APIs, package details, widgets, feature usage modes and billing entries. Most
 * read methods build a SelectQuery, run it through CreatorDataAccess and map each row of the
 * returned ZCDataSet by column position or name into a DMO object, closing the data set with
 * try-with-resources. App users, app admins and account users are streamed by inner iterators that
 * fetch batches sorted by USER_ID and resume from the last id seen. The app user and account user
 * batches are also checked against IAM. getProfiles and getRoles first rename duplicate names in
 * the database inside a transaction, so the reads that follow see unique names.
 */
package com.zoho.creator.dmo.adapter;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.RestrictedZipOutputStream;
import com.zoho.creator.dmo.backup.AddOnInfo;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.dmo.unittestutil.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppOwnerDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.DMOAppAdmin;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.DMOUser;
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
import com.zoho.creator.dmo.util.TransitionOwners;
import com.zoho.creator.dmo.util.UniqueResource;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudRepositoryIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.solutions.ediscovery.SolutionsAccountBackupParams;
import com.zoho.creator.solutions.ediscovery.SolutionsAccountBackupStream;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.CustomApiQueryUtil;
import com.zoho.internal.commons.io.SingleZipWriter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Adapter that binds the generic backup contract to ZCApplication and AppPackageDetails. It keeps
 * no fields of its own; only the inner iterators hold paging state, and each iterator owns its own
 * copy.
 */
public class BackupAdapterImpl implements BackupAdapter<ZCApplication, AppPackageDetails> {

    /**
     * Returns a new adapter on every call rather than a shared one. Because the class holds no
     * fields, this costs only an allocation, and callers may keep or drop instances freely.
     */
    public static BackupAdapter<ZCApplication, AppPackageDetails> getInstance() {
        return new BackupAdapterImpl();
    }

    /**
     * Adds up row counts over the app's forms and skips any form whose type is not FORM_IN_ZC, so
     * forms of other types add nothing. For example, two FORM_IN_ZC forms holding 120 and 30 rows,
     * plus one form of another type, give 150.
     */
    @Override
    public Long getAppRecordsCount(Long appId) throws Exception {
        Long recordsCount = 0L;
        ZCApplication zcApp = CPAImplUtil.MMB.getApplication(appId);
        for (Form form : zcApp.getFormEntitiesList()) {
            if (ZCDBForm.FormType.fromValue(form.getFormType()).equals(ZCDBForm.FormType.FORM_IN_ZC)) {
                // getFormRecordsCount returns an Integer, which is unboxed and added to the Long
                // running total. A table that yields no count row adds 0.
                recordsCount += getFormRecordsCount(form.getTableName());
            }
        }
        return recordsCount;
    }

    /**
     * Downloads the app's repository by its id, passed as a string. Only a 400 status yields null.
     * Any other status, including other error codes, returns the response stream, so callers can
     * rely on a null only for that one case.
     */
    @Override
    public InputStream getZohoCloudData(Long applicationId) throws Exception {
        HttpClientResponse httpClientResponse = ZCloudRepositoryIntegrator.getInstance().downloadRepository(applicationId.toString());
        if (httpClientResponse.getStatusCode() != HttpURLConnection.HTTP_BAD_REQUEST) {
            return httpClientResponse.getResponseStream();
        } else {
            return null;
        }
    }


    /**
     * Writes the feature usage mode table through the zip writer in a fixed order: header row,
     * then column data types, then every data row. The six selected columns, the header names and
     * the Object[] built for each row all use the same order, so adding a column means changing
     * all three together.
     */
    @Override
    public void backupFeatureUsageModes(SingleZipWriter zipWriter) throws Exception {
        writeFeatureUsageModeHeaderRow(zipWriter);
        // Column types are set after the header and before any data row, so the writer knows them
        // when the first row is written.
        zipWriter.setColumnDataTypes(BackupRestoreUtil.getFeatureUsageModeColumnDataTypes());
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZC_Feature_UsageMode"));
        selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "FEATURE_ID"));
        selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_MODE"));
        selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "VERSION"));
        selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "START_DATE"));
        selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "END_DATE"));
        selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "CUSTOM_MESSAGE"));

        // The data set is closed by try-with-resources even when writing a row throws.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)
        ) {
            writeFeatureUsageModeDataRows(zipWriter, zcDataSet);
        }
    }

    /**
     * Writes two zip entries into the same stream, add-ons.xml and then transactions.csv. Each
     * helper opens and closes its own entry, so no entry should be open when this is called.
     */
    @Override
    public void backupSubscriptionsAndUsages(RestrictedZipOutputStream zipOutputStream) throws Exception {
        writeAddOns(zipOutputStream);
        writeTransactions(zipOutputStream);
    }

    /**
     * Builds the plan add-on XML document, turns it into a string and stores it as add-ons.xml.
     * String.getBytes() without an argument encodes with the platform default charset.
     */
    private void writeAddOns(ZipOutputStream zipOutputStream) throws Exception {
        AddOnInfo addOnInfo = new AddOnInfo();
        Document document = addOnInfo.constructPlanInfoXML();
        String addOnContent = BackupRestoreUtil.getXMLDataAsString(document);
        ZipEntry zipEntry = new ZipEntry("add-ons.xml");
        zipOutputStream.putNextEntry(zipEntry);
        zipOutputStream.write(addOnContent.getBytes());
        zipOutputStream.closeEntry();
    }

    /**
     * Opens transactions.csv and lets the pricing layer write CSV text through an
     * OutputStreamWriter that wraps the zip stream, then closes the entry.
     */
    private void writeTransactions(ZipOutputStream zipOutputStream) throws Exception {
        ZipEntry zipEntry = new ZipEntry("transactions.csv");
        zipOutputStream.putNextEntry(zipEntry);
        UpdatePlanImpl.getInstance().backupTransactionsCSV(new OutputStreamWriter(zipOutputStream));
        zipOutputStream.closeEntry();
    }


    /**
     * hasWidgets, getWidgetsSize and backupWidgets each pass the app id straight to WidgetsUtil;
     * backupWidgets also passes the zip stream that the widgets are exported into.
     */
    @Override
    public boolean hasWidgets(Long appId) throws Exception {
        return WidgetsUtil.hasWidgets(appId);
    }

    @Override
    public Long getWidgetsSize(Long appId) throws Exception {
        return WidgetsUtil.getAppWidgetsSize(appId);
    }

    @Override
    public void backupWidgets(Long appId, ZipOutputStream zipOutputStream) throws Exception {
        WidgetsUtil.exportWidgetsForBackup(appId, zipOutputStream);
    }

    /**
     * Builds the app's profile list in four steps whose order matters: duplicate names are renamed
     * in the database first, then profiles, their components and their field permissions are read.
     * Components must be filled before fields, because fillProfileFieldsData attaches fields to
     * the components already present and creates a form component only when none is found. The
     * LinkedHashMap keeps the ascending PROFILE_ID order of the first query.
     */
    @Override
    public List<Profile> getProfiles(Long appId, boolean isC5App) throws Exception {

        // Runs before any read so that the names read below are already unique within each profile
        // type. This step may commit renames to the Profiles table.
        resolveProfileDuplication(appId);

        Map<Long, Profile> profileIdVsProfile = new LinkedHashMap<>();
        fillProfilesData(profileIdVsProfile, appId);
        fillProfileComponentsData(profileIdVsProfile, appId, isC5App);
        fillProfileFieldsData(profileIdVsProfile, appId);
        return new ArrayList<>(profileIdVsProfile.values());
    }

    /**
     * Returns one Role for each row of the app's Roles table in ascending LEVEL order, after
     * duplicate role names have been renamed in the database.
     */
    @Override
    public List<Role> getRoles(Long appId) throws Exception {

        resolveRoleDuplication(appId);

        // Row values are read by position, matching the select order in getRolesTableDataSet:
        // name, parent name, peer sharing flag, description.
        List<Role> roles = new ArrayList<>();
        try (ZCDataSet zcDataSet = getRolesTableDataSet(appId)) {
            while (zcDataSet.next()) {

                Role role = new Role();
                role.setRoleName((String) zcDataSet.getValue(1));
                Object object = zcDataSet.getValue(2);
                // The parent name comes from the self join in the query. A null value is stored as
                // an empty string, so each Role carries a non-null parent name.
                String parentRoleName = "";
                if (object != null) {
                    parentRoleName = (String) object;
                }
                role.setParentRoleName(parentRoleName);
                role.setShareDataWithPeers((Boolean) zcDataSet.getValue(3));
                // DESCRIPTION arrives as a ByteArrayInputStream. available() on it gives the full
                // remaining length, so a single read copies the whole text, which is then decoded
                // with the platform default charset.
                ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) zcDataSet.getValue(4);
                if (byteArrayInputStream != null) {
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
     * Reads role hierarchy settings for the given form ids. An empty list returns an empty result
     * before any query, so the Preconditions check in getRoleHierarchiesDataSet does not throw in
     * that case.
     */
    @Override
    public List<RoleHierarchy> getRoleHierarchies(List<Long> formIds) throws Exception {

        if (formIds.isEmpty()) {
            return Collections.emptyList();
        }

        // One RoleHierarchy is built for each Component_Settings row that joins to a page
        // component and to a record owner field.
        List<RoleHierarchy> roleHierarchies = new ArrayList<>();
        try (ZCDataSet zcDataSet = getRoleHierarchiesDataSet(formIds)) {
            while (zcDataSet.next()) {

                RoleHierarchy roleHierarchy = new RoleHierarchy();
                roleHierarchy.setFormName((String) zcDataSet.getValue(1));
                String dbValue = (String) zcDataSet.getValue(2);
                // SETTINGS is stored as a hexadecimal string and parsed in base 16; for example
                // "1F" gives 31. The same int is passed to both the default access setter and the
                // status setter. A value that is not hex throws NumberFormatException.
                int dbValueInt = Integer.parseInt(dbValue, 16);
                roleHierarchy.setDefaultAccessTypeDBValue(dbValueInt);
                roleHierarchy.setRoleHierarchyStatusDBValue(dbValueInt);

                // Column 3 is the label of the form field that the join on RECORD_OWNER matched.
                String recordOwnerLabelName = (String) zcDataSet.getValue(3);
                roleHierarchy.setRecordOwnerLabelName(recordOwnerLabelName);
                roleHierarchies.add(roleHierarchy);
            }
        }
        return roleHierarchies;
    }

    /**
     * Collects blueprint transition owners for the app from two queries, one for profile owners
     * and one for user owners, and nests them as form, then blueprint, then transition. Both data
     * sets are opened in one try-with-resources and stay open until the tree is built.
     */
    @Override
    public TransitionOwners getTransitionOwners(String appName, Long appId) throws Exception {
        try (ZCDataSet profileDS = getTransitionProfilesDataSet(appId);
             ZCDataSet userDS = getTransitionUsersDataSet(appId)) {


            TransitionOwners owners = new TransitionOwners();
            owners.setApplicationName(appName);

            // A three-level map keyed by form link name, blueprint link name and transition link
            // name. LinkedHashMap keeps first-seen order, so forms met first in the profile rows
            // come before forms met only in the user rows.
            Map<String, Map<String, Map<String, TransitionOwners.Transition>>> structure = new LinkedHashMap<>();


            // Values are read by the aliases set in getTransitionProfilesDataSet; renaming an
            // alias there breaks these lookups.
            while (profileDS.next()) {
                String formName = profileDS.getValue("FORM_LINK_NAME").toString();
                String blueprintName = profileDS.getValue("BLUEPRINT_LINK_NAME").toString();
                String transitionName = profileDS.getValue("TRANSITION_LINK_NAME").toString();
                String profileName = profileDS.getValue("PROFILE_NAME").toString();
                String profileType = profileDS.getValue("PROFILE_TYPE").toString();

                if (formName == null || blueprintName == null || transitionName == null || profileName == null) {
                    continue;
                }

                TransitionOwners.Profile profile = new TransitionOwners.Profile();
                profile.setName(profileName);
                profile.setType(profileType);

                // computeIfAbsent creates each missing level when it is first needed, so a
                // transition is built once and later rows for the same form, blueprint and
                // transition add to it. For example, rows (F1, B1, T1, P1) and (F1, B1, T1, P2)
                // give one transition T1 holding two profiles.
                structure
                        .computeIfAbsent(formName, f -> new LinkedHashMap<>())
                        .computeIfAbsent(blueprintName, b -> new LinkedHashMap<>())
                        .computeIfAbsent(transitionName, t -> {
                            TransitionOwners.Transition trans = new TransitionOwners.Transition();
                            trans.setName(transitionName);
                            return trans;
                        })
                        .addProfile(profile);
            }

            // The user rows use the aliases from getTransitionUsersDataSet, which match the
            // profile query apart from USER_EMAIL.
            while (userDS.next()) {
                String formName = userDS.getValue("FORM_LINK_NAME").toString();
                String blueprintName = userDS.getValue("BLUEPRINT_LINK_NAME").toString();
                String transitionName = userDS.getValue("TRANSITION_LINK_NAME").toString();
                String userEmail = userDS.getValue("USER_EMAIL").toString();

                if (formName == null || blueprintName == null || transitionName == null || userEmail == null) {
                    continue;
                }

                // The user pass walks the same map, so a transition with both profile owners and
                // user owners ends up as one Transition holding both. A transition with only user
                // owners is created here.
                structure
                        .computeIfAbsent(formName, f -> new LinkedHashMap<>())
                        .computeIfAbsent(blueprintName, b -> new LinkedHashMap<>())
                        .computeIfAbsent(transitionName, t -> {
                            TransitionOwners.Transition trans = new TransitionOwners.Transition();
                            trans.setName(transitionName);
                            return trans;
                        })
                        .addUser(new TransitionOwners.User(userEmail));
            }

            // Turns the map into the Form, Blueprint and Transition lists of the result and keeps
            // map order at each level.
            List<TransitionOwners.Form> formList = new ArrayList<>();
            for (Map.Entry<String, Map<String, Map<String, TransitionOwners.Transition>>> formEntry : structure.entrySet()) {
                TransitionOwners.Form form = new TransitionOwners.Form();
                form.setName(formEntry.getKey());

                Map<String, Map<String, TransitionOwners.Transition>> blueprintMap = formEntry.getValue();
                List<TransitionOwners.Blueprint> bpList = new ArrayList<>();

                for (Map.Entry<String, Map<String, TransitionOwners.Transition>> bpEntry : blueprintMap.entrySet()) {
                    TransitionOwners.Blueprint bp = new TransitionOwners.Blueprint();
                    bp.setName(bpEntry.getKey());

                    Map<String, TransitionOwners.Transition> transitionMap = bpEntry.getValue();
                    // The transitions are copied into a new list, so the result does not share the
                    // map's value view.
                    List<TransitionOwners.Transition> transitions = new ArrayList<>(transitionMap.values());
                    bp.setTransitions(transitions);

                    bpList.add(bp);
                }

                form.setBlueprints(bpList);
                formList.add(form);
            }

            owners.setForms(formList);

            return owners;
        }
    }

    /**
     * Reads the sharing rules of the given forms and resolves role ids to role names and user ids
     * to type:email strings. The isData flag picks which of two non-overlapping sets of rules is
     * returned. An empty form list returns an empty list without running a query.
     */
    @Override
    public List<SharingRule> getSharingRules(List<Long> formIds, Long appId, boolean isData) throws Exception {

        if (formIds.isEmpty()) {
            return Collections.emptyList();
        }

        List<SharingRule> sharingRules = new ArrayList<>();
        try (ZCDataSet zcDataSet = getSharingRulesTableDataSet(formIds, isData)) {

            // The app resource and the account user lookup are fetched once and reused for every
            // row.
            ZCAppResource zcAppResource = CPAImplUtil.MMB.getApplication(appId).getResource();
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

            while (zcDataSet.next()) {

                SharingRule sharingRule = new SharingRule();
                sharingRule.setRuleName((String) zcDataSet.getValue(1));
                sharingRule.setPageCompName((String) zcDataSet.getValue(2));

                // Columns 3 to 5 describe the sharing source and columns 6 to 8 the target, in the
                // order getSharingRulesTableDataSet selects them. Each side may carry a role id, a
                // user id or neither.
                UniqueResource fromUniqueResource = new UniqueResource();
                fromUniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(3));
                Long roleId = (Long) zcDataSet.getValue(4);
                Long userId = (Long) zcDataSet.getValue(5);
                // A null role id gives a null role name. getUserInfoFromUserId likewise returns
                // null for a null user id, so a side with neither id ends up with both fields
                // null.
                String roleName = (roleId == null) ? null : zcAppResource.getRoleName(roleId);
                String userInfo = getUserInfoFromUserId(zcAccountUsers, userId);
                fromUniqueResource.setRoleName(roleName);
                fromUniqueResource.setUserInfo(userInfo);
                sharingRule.setFromUniqueResource(fromUniqueResource);

                UniqueResource toUniqueResource = new UniqueResource();
                toUniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(6));
                roleId = (Long) zcDataSet.getValue(7);
                userId = (Long) zcDataSet.getValue(8);
                roleName = (roleId == null) ? null : zcAppResource.getRoleName(roleId);
                userInfo = getUserInfoFromUserId(zcAccountUsers, userId);
                toUniqueResource.setRoleName(roleName);
                toUniqueResource.setUserInfo(userInfo);
                sharingRule.setToUniqueResource(toUniqueResource);

                // Permissions, status and the superiors flag come from columns 9 to 11 and are
                // stored as read, with no conversion.
                sharingRule.setPermissionsTypeDBValue((String) zcDataSet.getValue(9));
                sharingRule.setStatus((Integer) zcDataSet.getValue(10));
                sharingRule.setSuperiorsAllowed((Boolean) zcDataSet.getValue(11));

                sharingRules.add(sharingRule);
            }
        }
        return sharingRules;
    }


    /**
     * Groups visibility rows by page component id. The first row for a component creates its
     * RestrictVisibility with name, permissions and visibility type, and every row that names a
     * role or a user adds one UniqueResource to it. The result is built from a HashMap, so its
     * order does not follow the query order.
     */
    public List<RestrictVisibility> getRestrictVisibilities(List<Long> reportPageCompIds, Long appId, boolean isData) throws Exception {

        Map<Long, RestrictVisibility> pageCompIdVsRestrictVisibility = new HashMap<>();
        try (ZCDataSet zcDataSet = getRestrictVisibilitiesDataSet(reportPageCompIds, isData)) {

            ZCAppResource zcAppResource = CPAImplUtil.MMB.getApplication(appId).getResource();
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

            while (zcDataSet.next()) {

                // A component can appear on several rows, one for each shared resource, so the map
                // lookup finds the entry made by its first row.
                Long pageCompId = (Long) zcDataSet.getValue(1);
                RestrictVisibility restrictVisibility = pageCompIdVsRestrictVisibility.get(pageCompId);
                // SETTINGS is read on every row but stored only when the component's first row
                // creates the entry.
                String dbValue = (String) zcDataSet.getValue(3);
                if (restrictVisibility == null) {

                    restrictVisibility = new RestrictVisibility();
                    pageCompIdVsRestrictVisibility.put(pageCompId, restrictVisibility);

                    restrictVisibility.setPageCompName((String) zcDataSet.getValue(2));
                    restrictVisibility.setPermissionsDBValue(dbValue);

                    // Resolves the user id for a fixed ZUID and passes it to
                    // getRestrictVisibilityType, which checks whether the component is shared with
                    // that user. The lookup is repeated for each new component.
                    Long customerUserId = zcAccountUsers.getUserIdFromZuid(-103L);
                    restrictVisibility.setVisibilityTypeDBValue(getRestrictVisibilityType(pageCompId, customerUserId));
                }

                Long roleId = (Long) zcDataSet.getValue(5);
                Long userId = (Long) zcDataSet.getValue(6);
                if (roleId == null && userId == null) { // No shared role or user on this row
                    continue;
                }

                // Only rows that name a role or a user reach this point, so each added resource
                // names at least one of them.
                UniqueResource uniqueResource = new UniqueResource();
                uniqueResource.setTypeDBValue((Integer) zcDataSet.getValue(4));
                String roleName = (roleId == null) ? null : zcAppResource.getRoleName(roleId);
                String userInfo = getUserInfoFromUserId(zcAccountUsers, userId);
                uniqueResource.setRoleName(roleName);
                uniqueResource.setUserInfo(userInfo);

                restrictVisibility.addUniqueResource(uniqueResource);
            }
        }
        return new ArrayList<>(pageCompIdVsRestrictVisibility.values());
    }

    @Override
    public AppOwnerDetails getAppOwnerDetails(Long appId) throws Exception {

        // Resolves the owner in two steps: the app's Application_Owner gives a user id, and that
        // id gives the MyUsers entry whose ZUID and email are returned.
        Application_Owner application_Owner = CPAImplUtil.MMB.getApplication(appId).getResource().getApplicationOwner();
        Long appOwnerUserId = application_Owner.getUserId();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        MyUsers myUsers = zcAccountUsers.getMyUserEntity(appOwnerUserId);
        return new AppOwnerDetails(myUsers.getZuid(), myUsers.getEmailId());
    }

    /**
     * Returns a lazy iterator. No query runs until hasNext or next is first called.
     */
    @Override
    public Iterator<DMOAppUser> getAppUsers(Long appId) throws Exception {
        return new AppUserIterator(appId, AccountBackupRestoreConstants.ACCOUNT_USERS_DATA_READ_FETCH_LIMIT);
    }

    /**
     * Pages through the app's users in batches of numOfObjects sorted by USER_ID, and keeps only
     * the batch being consumed in memory. The cursor is the USER_ID of the last row of a full
     * batch, and a short batch marks the end. Each batch passes through getValidAppUsers, which
     * may empty it.
     */
    private class AppUserIterator implements Iterator<DMOAppUser> {

        /**
         * Stays true until a batch returns fewer rows than numOfObjects. After that, no further
         * query is made.
         */
        private boolean hasNextBatch = true;
        /**
         * USER_ID of the last row of the previous full batch, and 0 before the first query.
         */
        private long lastFetchUserId = 0L;
        private final long applicationId;
        private final int numOfObjects;
        private Iterator<DMOAppUser> currentBatchIterator;

        private AppUserIterator(long applicationId, int numOfObjects) {
            // Both checks throw IllegalArgumentException at construction, so a bad id or batch
            // size fails before any query runs.
            Preconditions.checkArgument(applicationId > 0, "Invalid ApplicationId : %s", applicationId);
            Preconditions.checkArgument(numOfObjects > 0, "NumOfObjects should be greater than zero : %s", numOfObjects);
            this.applicationId = applicationId;
            this.numOfObjects = numOfObjects;
        }

        /**
         * hasNext may run queries, because it fetches the next batch when the current one is used
         * up.
         */
        @Override
        public boolean hasNext() {
            checkConditionAndFetchNextBatch();
            return currentBatchIterator != null && currentBatchIterator.hasNext();
        }

        /**
         * next also fetches first, so it works without a prior hasNext call. Once every batch is
         * used up, the ArrayList iterator throws NoSuchElementException.
         */
        @Override
        public DMOAppUser next() {
            checkConditionAndFetchNextBatch();
            return currentBatchIterator.next();
        }

        /**
         * Fetches when nothing has been fetched yet, or when the current batch is used up and more
         * may follow. Example with numOfObjects 100: a first batch of 100 rows moves the cursor to
         * the 100th row's USER_ID, and a later batch of 40 sets hasNextBatch to false. The cursor
         * is read before filtering, so a batch whose users are all removed still advances.
         */
        private void checkConditionAndFetchNextBatch() {
            if (currentBatchIterator == null || (!currentBatchIterator.hasNext() && hasNextBatch)) {
                try {
                    do {
                        List<DMOAppUser> appUsers = getBatchOfAppUsers(applicationId, lastFetchUserId, numOfObjects);
                        // The size test uses the unfiltered batch, so IAM filtering never makes a
                        // full page look like the last one.
                        if (appUsers.size() == numOfObjects) {
                            lastFetchUserId = appUsers.get(appUsers.size() - 1).getUserId();
                        } else {
                            hasNextBatch = false;
                        }
                        // The do-while loop repeats until a batch keeps at least one user or the
                        // last batch has been read.
                        currentBatchIterator = getValidAppUsers(appUsers);
                    } while (!currentBatchIterator.hasNext() && hasNextBatch); // Run again since there was no valid users of given batch
                } catch (Exception e) {
                    // Iterator methods cannot throw checked exceptions, so query and IAM failures
                    // are wrapped in RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Returns a lazy iterator over the app's admins, fetched in batches of the same size as app
     * users.
     */
    @Override
    public Iterator<DMOAppAdmin> getAppAdmins(Long appId) throws Exception {
        return new AppAdminIterator(appId, AccountBackupRestoreConstants.ACCOUNT_USERS_DATA_READ_FETCH_LIMIT);
    }

    /**
     * Uses the same paging as AppUserIterator, but iterates each batch exactly as fetched, with no
     * IAM or test-account filter. Because nothing is removed and numOfObjects is above zero, an
     * empty batch is always a short one, so the do-while loop runs once per fetch.
     */
    private class AppAdminIterator implements Iterator<DMOAppAdmin> {

        private boolean hasNextBatch = true;
        private long lastFetchUserId = 0L;
        private final long applicationId;
        private final int numOfObjects;
        private Iterator<DMOAppAdmin> currentBatchIterator;

        private AppAdminIterator(long applicationId, int numOfObjects) {
            Preconditions.checkArgument(applicationId > 0, "Invalid ApplicationId : %s", applicationId);
            Preconditions.checkArgument(numOfObjects > 0, "NumOfObjects should be greater than zero : %s", numOfObjects);
            this.applicationId = applicationId;
            this.numOfObjects = numOfObjects;
        }

        @Override
        public boolean hasNext() {
            checkConditionAndFetchNextBatch();
            return currentBatchIterator != null && currentBatchIterator.hasNext();
        }

        @Override
        public DMOAppAdmin next() {
            checkConditionAndFetchNextBatch();
            return currentBatchIterator.next();
        }

        private void checkConditionAndFetchNextBatch() {
            if (currentBatchIterator == null || (!currentBatchIterator.hasNext() && hasNextBatch)) {
                try {
                    do {
                        // The cursor is taken from DMOAppAdmin.getUserId, which
                        // getBatchOfAppAdmins fills from the MyUsers USER_ID column.
                        List<DMOAppAdmin> appUsers = getBatchOfAppAdmins(applicationId, lastFetchUserId, numOfObjects);
                        if (appUsers.size() == numOfObjects) {
                            lastFetchUserId = appUsers.get(appUsers.size() - 1).getUserId();
                        } else {
                            hasNextBatch = false;
                        }
                        currentBatchIterator = appUsers.iterator();
                    } while (!currentBatchIterator.hasNext() && hasNextBatch);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Lists the users that components of the app are shared with, one SharedDetail for each user
     * and component pair returned by getSharedDetailsDataSet. With isDCM, ids taken from
     * AppCreator_Reports are filtered out as well.
     */
    @Override
    public List<SharedDetail> getSharedDetails(Long applicationId, boolean isDCM) throws Exception {
        List<SharedDetail> sharedDetails = new ArrayList<>();
        try (ZCDataSet zcDataSet = getSharedDetailsDataSet(applicationId, isDCM)) {

            while (zcDataSet.next()) {

                SharedDetail sharedDetail = new SharedDetail();
                // Columns 1 to 5 are email, first name, last name, component name and ZUID, in
                // select order.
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
     * Returns a lazy iterator over account-level users, batched like app users.
     */
    @Override
    public Iterator<DMOAccountUser> getAccountUsers() throws Exception {
        return new AccountUserIterator(AccountBackupRestoreConstants.ACCOUNT_USERS_DATA_READ_FETCH_LIMIT);
    }

    /**
     * Uses the same paging as AppUserIterator, but over MyUsers for the whole account. Each batch
     * passes through getValidAccountUsers, which drops users whose positive ZUID IAM does not
     * confirm; invited users carry ZUID 0 and are kept.
     */
    private class AccountUserIterator implements Iterator<DMOAccountUser> {

        private boolean hasNextBatch = true;
        private long lastFetchUserId = 0L;
        private final int numOfObjects;
        private Iterator<DMOAccountUser> currentBatchIterator;

        /**
         * Only the batch size is checked, because account users are not tied to an app id.
         */
        private AccountUserIterator(int numOfObjects) {
            Preconditions.checkArgument(numOfObjects > 0, "NumOfObjects should be greater than zero : %s", numOfObjects);
            this.numOfObjects = numOfObjects;
        }

        @Override
        public boolean hasNext() {
            checkConditionAndFetchNextBatch();
            return currentBatchIterator != null && currentBatchIterator.hasNext();
        }

        @Override
        public DMOAccountUser next() {
            checkConditionAndFetchNextBatch();
            return currentBatchIterator.next();
        }

        private void checkConditionAndFetchNextBatch() {
            if (currentBatchIterator == null || (!currentBatchIterator.hasNext() && hasNextBatch)) {
                try {
                    do {
                        // The account query takes no app id; the cursor and batch size alone
                        // select the page.
                        List<DMOAccountUser> accountUsers = getBatchOfAccountUser(lastFetchUserId, numOfObjects);
                        if (accountUsers.size() == numOfObjects) {
                            lastFetchUserId = accountUsers.get(accountUsers.size() - 1).getUserId();
                        } else {
                            hasNextBatch = false;
                        }
                        // Filtering happens after the cursor is read, as in the app user iterator,
                        // so empty filtered batches still move forward.
                        currentBatchIterator = getValidAccountUsers(accountUsers);
                    } while (!currentBatchIterator.hasNext() && hasNextBatch); // Run again since there was no valid users of given batch
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Delegates to PackageUtil, which builds the app meta XML document for the given application.
     */
    @Override
    public Document getManagedComponentsDoc(ZCApplication zcApp) throws Exception {
        return PackageUtil.constructAppMetaXML(zcApp);
    }

    /**
     * Runs the account platform backup into the given zip stream. This adapter is placed in the
     * backup parameters next to the stream before doBackup runs.
     */
    @Override
    public void backupPlatformData(ZipOutputStream outputStream) throws Exception {
        var accountBackupParams = new SolutionsAccountBackupParams();
        accountBackupParams.setZipOutputStream(outputStream);
        accountBackupParams.setBackupAdapter(this);
        var backupSolutionsAccount = new SolutionsAccountBackupStream(accountBackupParams);
        backupSolutionsAccount.doBackup();
    }

    /**
     * Builds package details from two lookups that share one DeveloperAppInfo: fetchAppInfo sets
     * its developer application id and fetchInstalledPackages sets its developer scope, so both
     * run before newInstance. An app with no Installed_Application row makes fetchAppInfo throw,
     * and nothing is returned.
     */
    @Override
    public AppPackageDetails getAppPackageDetails(ZCApplication zcApp) throws Exception {
        AppPackageDetails.DeveloperAppInfo developerAppInfo = AppPackageDetails.DeveloperAppInfo.newInstance();
        AppPackageDetails.AppInfo appInfo = fetchAppInfo(zcApp, developerAppInfo);
        List<AppPackageDetails.InstalledPackage> installedPackages = fetchInstalledPackages(zcApp, developerAppInfo);
        return AppPackageDetails.newInstance(appInfo, developerAppInfo, installedPackages);
    }

    /**
     * On-premise setups allow meta download for every app. Elsewhere, only apps that are not
     * managed apps allow it.
     */
    @Override
    public boolean isMetaDownloadAllowed(ZCApplication zcApp) throws Exception {
        return ZohoCreatorUtil.IS_ONPREMISE || !zcApp.isManagedApp();
    }

    @Override
    public void updateReportsMapping(Long zcDbConfigId, String privateKey, Long backupId) throws Exception {
        AppScriptUtil.updateReportsMappingTableinPublicDB(zcDbConfigId, privateKey, backupId, null, 3);
    }

    /**
     * This method and the next one both look up ReportActionNoTransactionBean in the Public module
     * and remove public DB backup entries, one by a single config id and the other for a list of
     * backup ids.
     */
    @Override
    public void deleteZohoReportsWithConfigId(Long zcDbConfigId) throws Exception {
        ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionNoTransactionBean", "Public");
        reportAction.deletePublicDBBackupEntry(zcDbConfigId);
    }

    @Override
    public void deleteZohoReportsWithBackupIds(List<Long> backupIds) throws Exception {
        ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionNoTransactionBean", "Public");
        reportAction.deletePublicDBBackupEntries(backupIds);
    }

    /**
     * Gets the generated app script through the no-transaction bean, passing the current owner's
     * ZUID and the duplicate and DCM flags, and returns it as "ds" together with the app's
     * modification date.
     */
    @Override
    public JSONObject getAppDSJson(ZCApplication zcApp, boolean isDuplicateApp, boolean isDCM) throws Exception {

        ZohoCreatorBean zcNoTransactionBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction");

        // The returned map may carry genAppScript, ZC_DBCONFIG_ID and PRIVATE_KEY, which are the
        // only keys read from it here.
        HashMap<?, ?> returnMap = zcNoTransactionBean.getApplicationString(zcApp.getApplicationId(), false, AppCreatorUtil.getOwnerZuid().toString(), true, true, isDuplicateApp, isDCM);

        JSONObject appDetailsJSON = new JSONObject();
        appDetailsJSON.put("ds", returnMap.get("genAppScript"));

        // The pattern gives a two-digit day, an abbreviated month name in the default locale, a
        // four-digit year and a 24-hour time. A new formatter is created on each call.
        DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        appDetailsJSON.put("MODIFICATION_DATE", df.format(zcApp.getWebApplicationEntity().getModificationDate()));

        // The private key and config id are added only as a pair: if either is missing from the
        // map, neither key appears in the JSON.
        if (returnMap.get("ZC_DBCONFIG_ID") != null && returnMap.get("PRIVATE_KEY") != null) {
            appDetailsJSON.put("PRIVATE_KEY", returnMap.get("PRIVATE_KEY"));
            appDetailsJSON.put("ZC_DBCONFIG_ID", returnMap.get("ZC_DBCONFIG_ID"));
        }
        return appDetailsJSON;
    }

    @Override
    public boolean getApiAccessStatus(Long applicationId) throws Exception {
        return ApiUtil.getApplicationApiStatus(applicationId);
    }

    /**
     * Returns false without loading the app when the account is not allowed the domain restriction
     * feature. Otherwise, the app's own flag decides.
     */
    @Override
    public boolean isDomainRestrictionEnabled(Long applicationId) throws Exception {
        if (AuthUtil.isDomainRestrictionFeatureAllowedForAccount()) {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
            return app.isDomainRestrictionEnabled();
        }
        return false;
    }

    /**
     * Exports the custom APIs returned by CustomApiQueryUtil.getCustomApisDCMQuery as JSON under
     * "customapis". One query fills a DataObject with the API rows and their related tables, and
     * each related row is then picked out of it by CUSTOM_API_ID or user id, so no further queries
     * run per API. Optional parts are added only when a matching row exists.
     */
    @Override
    public JSONObject getCustomAPIs() throws Exception {
        JSONObject customAPIs = new JSONObject();
        JSONArray customapisArr = new JSONArray();
        customAPIs.put("customapis", customapisArr);
        SelectQuery selectQuery = CustomApiQueryUtil.getCustomApisDCMQuery();
        // The query goes through the read persistence, so this method only reads.
        DataObject customapisDO = AppCreatorUtil.getReadPersistence().get(selectQuery);
        // An empty DataObject still returns the "customapis" key, holding an empty array.
        if (!customapisDO.isEmpty()) {
            Iterator<Row> customapisItr = customapisDO.getRows("Custom_Api");
            while (customapisItr.hasNext()) {
                JSONObject customapiObj = new JSONObject();
                Row customapiRow = customapisItr.next();
                // Base fields are copied straight from the Custom_Api row. The JSON keys are the
                // names a restore expects, so they must not be renamed here alone.
                customapiObj.put("display_name", customapiRow.get("DISPLAY_NAME"));
                customapiObj.put("link_name", customapiRow.get("LINK_NAME"));
                customapiObj.put("description", customapiRow.get("DESCRIPTION"));
                customapiObj.put("status", customapiRow.get("STATUS"));
                customapiObj.put("created_datetime", customapiRow.get("CREATED_DATETIME"));
                customapiObj.put("modified_datetime", customapiRow.get("MODIFIED_DATETIME"));
                // CREATED_BY and MODIFIED_BY hold user ids. The aliased MyUsers rows turn them
                // into ZUIDs for the export.
                Row createdByRow = customapisDO.getRow("CreatedBy_MyUsers", ZCCriteria.get(new Column("CreatedBy_MyUsers", "USER_ID"),
                        customapiRow.get("CREATED_BY"), 0));
                Row modifiedByRow = customapisDO.getRow("ModifiedBy_MyUsers", ZCCriteria.get(new Column("ModifiedBy_MyUsers", "USER_ID"),
                        customapiRow.get("MODIFIED_BY"), 0));
                customapiObj.put("created_by", createdByRow.get("ZUID"));
                customapiObj.put("modified_by", modifiedByRow.get("ZUID"));
                // Request, request body, authorization, response and private authentication each
                // give at most one row, found with getRow by CUSTOM_API_ID.
                Row customapiRequestRow = customapisDO.getRow("Custom_Api_Request", ZCCriteria.get(new Column("Custom_Api_Request", "CUSTOM_API_ID"),
                        customapiRow.get("CUSTOM_API_ID"), 0));
                if (customapiRequestRow != null) {
                    JSONObject customapiReqObj = new JSONObject();
                    customapiReqObj.put("authentication_type", customapiRequestRow.get("AUTHENTICATION_TYPE"));
                    customapiReqObj.put("http_method", customapiRequestRow.get("HTTP_METHOD"));
                    customapiObj.put("Custom_Api_Request", customapiReqObj);
                }
                Row customapiRequestBodyRow = customapisDO.getRow("Custom_Api_Request_Body", ZCCriteria.get(new Column("Custom_Api_Request_Body", "CUSTOM_API_ID"),
                        customapiRow.get("CUSTOM_API_ID"), 0));
                if (customapiRequestBodyRow != null) {
                    JSONObject customapiRequestBodyObj = new JSONObject();
                    customapiRequestBodyObj.put("content_type", customapiRequestBodyRow.get("CONTENT_TYPE"));
                    customapiRequestBodyObj.put("content_parsing_type", customapiRequestBodyRow.get("CONTENT_PARSING_TYPE"));
                    customapiObj.put("Custom_Api_Request_Body", customapiRequestBodyObj);
                }
                Row customapiAuthRow = customapisDO.getRow("Custom_Api_Authorization", ZCCriteria.get(new Column("Custom_Api_Authorization", "CUSTOM_API_ID"),
                        customapiRow.get("CUSTOM_API_ID"), 0));
                if (customapiAuthRow != null) {
                    JSONObject customapiAuthObj = new JSONObject();
                    customapiAuthObj.put("authorized_users", customapiAuthRow.get("AUTHORIZED_USERS"));
                    customapiObj.put("Custom_Api_Authorization", customapiAuthObj);
                }
                // Authorized users are exported as a JSON array of ZUIDs, one for each
                // Custom_Api_Authorized_Users row, each resolved through MyUsers by USER_ID. The
                // key is added only when at least one row exists.
                Iterator<Row> customapiAuthUsersRowItr = customapisDO.getRows("Custom_Api_Authorized_Users", ZCCriteria.get(new Column("Custom_Api_Authorized_Users", "CUSTOM_API_ID"),
                        customapiRow.get("CUSTOM_API_ID"), 0));
                if (customapiAuthUsersRowItr.hasNext()) {
                    JSONArray authorizedUsersArr = new JSONArray();
                    while (customapiAuthUsersRowItr.hasNext()) {
                        Row customapiAuthUsersRow = customapiAuthUsersRowItr.next();
                        Row myUsersRow = customapisDO.getRow("MyUsers", ZCCriteria.get(new Column("MyUsers", "USER_ID"),
                                customapiAuthUsersRow.get("USER_ID"), 0));
                        authorizedUsersArr.put(myUsersRow.get("ZUID"));
                    }
                    customapiObj.put("Custom_Api_Authorized_Users", authorizedUsersArr);
                }
                Row customapiPrivateAuthRow = customapisDO.getRow("Custom_Api_Private_Authentication", ZCCriteria.get(new Column("Custom_Api_Private_Authentication", "CUSTOM_API_ID"),
                        customapiRow.get("CUSTOM_API_ID"), 0));
                if (customapiPrivateAuthRow != null) {
                    JSONObject customapiPrivateAuthObj = new JSONObject();
                    // The stored key is decrypted with the custom API private key service key, so
                    // the export holds the plain key. The column value is turned into a string by
                    // concatenation before decryption.
                    customapiPrivateAuthObj.put("private_key", CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CUSTOM_API_PRIVATE_KEY, customapiPrivateAuthRow.get("PRIVATE_KEY") + ""));
                    customapiPrivateAuthObj.put("published_datetime", customapiPrivateAuthRow.get("PUBLISHED_DATETIME"));
                    customapiObj.put("Custom_Api_Private_Authentication", customapiPrivateAuthObj);
                }
                Row customapiResponseRow = customapisDO.getRow("Custom_Api_Response", ZCCriteria.get(new Column("Custom_Api_Response", "CUSTOM_API_ID"),
                        customapiRow.get("CUSTOM_API_ID"), 0));
                if (customapiResponseRow != null) {
                    JSONObject customapiRespObj = new JSONObject();
                    customapiRespObj.put("content_type", customapiResponseRow.get("CONTENT_TYPE"));
                    customapiRespObj.put("content_parsing_type", customapiResponseRow.get("CONTENT_PARSING_TYPE"));
                    customapiObj.put("Custom_Api_Response", customapiRespObj);
                }
                // Each custom response code row becomes an object that pairs the custom code with
                // its HTTP status. The array is added only when at least one row exists.
                Iterator<Row> customapiCustomRespCodesRowItr = customapisDO.getRows("Custom_Api_Custom_Response_Codes", ZCCriteria.get(new Column("Custom_Api_Custom_Response_Codes", "CUSTOM_API_ID"),
                        customapiRow.get("CUSTOM_API_ID"), 0));
                if (customapiCustomRespCodesRowItr.hasNext()) {
                    JSONArray customRespCodesArr = new JSONArray();
                    while (customapiCustomRespCodesRowItr.hasNext()) {
                        JSONObject customCodeObj = new JSONObject();
                        Row customapiCustomRespCodesRow = customapiCustomRespCodesRowItr.next();
                        customCodeObj.put("custom_response_code", customapiCustomRespCodesRow.get("CUSTOM_RESPONSE_CODE"));
                        customCodeObj.put("http_status_code", customapiCustomRespCodesRow.get("HTTP_STATUS_CODE"));
                        customRespCodesArr.put(customCodeObj);
                    }
                    customapiObj.put("Custom_Api_Custom_Response_Codes", customRespCodesArr);
                }
                Row customapiFunctionRow = customapisDO.getRow("Custom_Api_Function", ZCCriteria.get(new Column("Custom_Api_Function", "CUSTOM_API_ID"),
                        customapiRow.get("CUSTOM_API_ID"), 0));
                if (customapiFunctionRow != null) {
                    JSONObject customapiFuncObj = new JSONObject();
                    // The function row links to its Custom_Workflow row. A namespace is added only
                    // when NAMESPACE_ID is set.
                    Row funcRow = customapisDO.getRow("Custom_Workflow", ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"),
                            customapiFunctionRow.get("FUNCTION_ID"), 0));
                    if (funcRow.get("NAMESPACE_ID") != null) {
                        Row namespaceRow = customapisDO.getRow("NameSpace", ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"),
                                funcRow.get("NAMESPACE_ID"), 0));
                        customapiFuncObj.put("namespace", namespaceRow.get("NAMESPACE"));
                    }
                    // The owning application is found in two steps: Application_Functions by
                    // FUNCTION_ID, then WebApplication by APPLICATION_ID, whose LINK_NAME is
                    // exported.
                    Row appFuncRow = customapisDO.getRow("Application_Functions", ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"),
                            funcRow.get("FUNCTION_ID"), 0));
                    Row webappRow = customapisDO.getRow("WebApplication", ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"),
                            appFuncRow.get("APPLICATION_ID"), 0));
                    // When the function belongs to an environment app, continue skips the rest of
                    // this loop pass, so the whole custom API is left out of the array, not only
                    // its function part.
                    if (EnvironmentUtil.isEnvironmentApp(webappRow.getString("LINK_NAME"))) {
                        continue;
                    }
                    customapiFuncObj.put("app_link_name", webappRow.get("LINK_NAME"));
                    customapiFuncObj.put("function_name", funcRow.get("FUNCTION_NAME"));
                    customapiObj.put("Custom_Api_Function", customapiFuncObj);
                }
                // The object is added only after every optional part has been attached, so the
                // continue above drops it completely.
                customapisArr.put(customapiObj);
            }
        }
        return customAPIs;
    }

    /**
     * Counts all rows of the form's table with a single count column. On-premise reads use the
     * master data source and all others use the slave. If the data set has no row, 0 is returned.
     */
    private Integer getFormRecordsCount(String tableName) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
        selectQuery.addSelectColumn(new Column(null, "*").count());
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(PropertiesUtil.ZCProperties.isOnPremiseVersion() ? DataSource._MASTER : DataSource._SLAVE))) {
            if (zcDataSet.next()) {
                return (Integer) zcDataSet.getValue(1);
            }
        }
        return 0;
    }


    /**
     * Reads the app's profiles in PROFILE_ID order and puts each one into the map under its id.
     * Column positions 1 to 6 follow the select order in getProfilesTableDataSet.
     */
    private void fillProfilesData(Map<Long, Profile> profileIdVsProfile, Long appId) throws Exception {
        try (ZCDataSet zcDataSet = getProfilesTableDataSet(appId)) {

            while (zcDataSet.next()) {

                Long profileId = (Long) zcDataSet.getValue(1);
                Profile profile = new Profile();
                profile.setProfileName((String) zcDataSet.getValue(2));
                ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) zcDataSet.getValue(3);
                // A null DESCRIPTION leaves the profile description unset. getRoles does the
                // same.
                if (byteArrayInputStream != null) {
                    // As in getRoles, available() gives the whole stream length, so one read
                    // copies the full description.
                    int n = byteArrayInputStream.available();
                    byte[] bytes = new byte[n];
                    byteArrayInputStream.read(bytes, 0, n);
                    profile.setDescription(new String(bytes));
                }
                profile.setType((Integer) zcDataSet.getValue(4));
                profile.setPermissionsDBValue((String) zcDataSet.getValue(5));
                profile.setStatus((String) zcDataSet.getValue(6));

                // A later put with the same id would replace the earlier profile, but PROFILE_ID
                // is read once for each row of a single query.
                profileIdVsProfile.put(profileId, profile);
            }
        }
    }

    /**
     * Adds each profile's page component permissions and picks the component class from the app's
     * page component type. Type 2 gives a C5 or C4 form component depending on isC5App, types 3
     * and 5 give a report component unless a shared analytics report exists, type 4 gives a page
     * component, and type 6 is skipped. Any other type throws DataValidationException.
     */
    private void fillProfileComponentsData(Map<Long, Profile> profileIdVsProfile, Long appId, boolean isC5App) throws Exception {
        // The query covers only ids already in the map, so each row finds its profile.
        try (ZCDataSet zcDataSet = getProfileComponentsTableDataSet(profileIdVsProfile.keySet())) {

            ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appId);
            // Fetched once before the loop. Page components in this set are treated as type 2 even
            // when the app reports type 0.
            Set<Long> blueprintHiddenForms = BlueprintUtil.getBlueprintHiddenFormsInApp(appId);
            while (zcDataSet.next()) {

                Long profileId = (Long) zcDataSet.getValue(1);
                Profile profile = profileIdVsProfile.get(profileId);

                Long pageCompId = (Long) zcDataSet.getValue(2);
                ProfileComponent<?> profileComponent = null;
                int pageCompType = zcApplication.getPageComponentType(pageCompId);
                // A type 0 component that is a blueprint hidden form becomes type 2, and one that
                // is a third-party form is skipped. Any other type 0 component stays 0 and reaches
                // the default branch, which throws.
                if (pageCompType == 0) {
                    if (blueprintHiddenForms.contains(pageCompId)) {
                        pageCompType = 2;
                    } else {
                        // A null form is not skipped here; it keeps type 0 and falls through to
                        // the switch.
                        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(pageCompId);
                        if (zcForm != null && zcForm.isThirdpartyForm()) {
                            continue;
                        }
                    }
                }
                switch (pageCompType) {
                    case 2:
                        profileComponent = (isC5App) ? new ProfileComponentC5Form() : new ProfileComponentC4Form();
                        break;
                    case 3:
                    case 5:
                        if (zcApplication.getSharedAnalyticsReport(pageCompId) != null) { // Shared analytics reports are skipped
                            continue;
                        }
                        profileComponent = new ProfileComponentC5Report();
                        break;
                    case 4:
                        profileComponent = new ProfileComponentPage();
                        break;
                    case 6:
                        continue;
                    default:
                        throw new DataValidationException("Invalid Page Component Type for the Page Component Id : " + pageCompId);
                }
                // Columns 3 and 4 are the component name from the Page_Component join and the
                // profile's permissions on that component.
                profileComponent.setPageCompName((String) zcDataSet.getValue(3));
                profileComponent.setPermissionsDBValue((String) zcDataSet.getValue(4));
                // Components are stored on the profile by page component id, which is how
                // fillProfileFieldsData finds them afterwards.
                profile.addProfileComponent(pageCompId, profileComponent);
            }
        }
    }

    /**
     * Adds field permissions to form components, reading rows by column name. When a field's form
     * has no component on the profile yet, type 6 rows are skipped, other non-form types throw,
     * and a form component is created here. The C5 or C4 choice for that component comes from the
     * application's isCreator5App check, not from the isC5App flag given to getProfiles.
     */
    private void fillProfileFieldsData(Map<Long, Profile> profileIdVsProfile, Long appId) throws Exception {
        try (ZCDataSet zcDataSet = getProfileFieldsTableDataSet(profileIdVsProfile.keySet())) {

            while (zcDataSet.next()) {

                Long profileId = (Long) zcDataSet.getValue("PROFILE_ID");
                Profile profile = profileIdVsProfile.get(profileId);

                Long pageCompId = (Long) zcDataSet.getValue("PAGE_COMPONENT_ID");

                ProfileField profileField = new ProfileField();

                String pageCompName = (String) zcDataSet.getValue("COMPONENT_NAME");
                String formCompName = (String) zcDataSet.getValue("LABEL_NAME");
                profileField.setFormCompName(formCompName);
                profileField.setPermissionsDBValue((String) zcDataSet.getValue("PERMISSIONS"));
                // A component added by fillProfileComponentsData is reused, so its permissions
                // stay and only the field is added to it.
                ProfileComponent<?> profileComponent = profile.getProfileComponent(pageCompId);
                if (profileComponent == null) {
                    // The application is loaded inside the loop, once for each field whose
                    // component is still missing.
                    ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appId);
                    if(zcApplication.getPageComponentType(pageCompId) == 6) {
                        continue;
                    }
                    if (zcApplication.getPageComponentType(pageCompId) != 2) {
                        throw new DataValidationException("To have entry in Profile_Fields, page component should be a form");
                    }
                    // A component created here has a name but no component permissions, because
                    // only Profile_Fields supplied the row.
                    profileComponent = (ZohoCreatorUtil.isCreator5App(zcApplication)) ? new ProfileComponentC5Form() : new ProfileComponentC4Form();
                    profileComponent.setPageCompName(pageCompName);
                    profile.addProfileComponent(pageCompId, profileComponent);
                }
                ((ProfileComponentForm) profileComponent).addProfileField(profileField);
            }
        }
    }


    /**
     * Selects the app's profiles ordered by PROFILE_ID. fillProfilesData reads the six columns by
     * position, so their order must stay as written.
     */
    private ZCDataSet getProfilesTableDataSet(Long appId) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "DESCRIPTION"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "PERMISSIONS"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "STATUS"));

        Criteria criteria = ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId, 0);
        selectQuery.setCriteria(criteria);

        SortColumn sortColumn = new SortColumn(Column.getColumn("Profiles", "PROFILE_ID"), true);
        selectQuery.addSortColumn(sortColumn);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Selects component permissions for the given profile ids and joins Page_Component for the
     * component name. fillProfileComponentsData reads the four columns by position.
     */
    private ZCDataSet getProfileComponentsTableDataSet(Set<Long> profileIds) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profile_Components"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Components", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Components", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Components", "PERMISSIONS"));

        Join join = new Join("Profile_Components", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        selectQuery.addJoin(join);

        int n = profileIds.size();
        // The id set becomes a Long array for the list criterion on PROFILE_ID.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Profile_Components", "PROFILE_ID"), profileIds.toArray(new Long[n]), 8);
        selectQuery.setCriteria(criteria);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Selects field permissions for the given profile ids with two joins: Page_Component gives the
     * form name and Form_Component gives the field label. fillProfileFieldsData reads these
     * columns by name, so their order here does not matter.
     */
    private ZCDataSet getProfileFieldsTableDataSet(Set<Long> profileIds) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profile_Fields"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Fields", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Fields", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Profile_Fields", "PERMISSIONS"));

        Join join = new Join("Profile_Fields", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        selectQuery.addJoin(join);

        join = new Join("Profile_Fields", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2);
        selectQuery.addJoin(join);

        int n = profileIds.size();
        Criteria criteria = ZCCriteria.get(Column.getColumn("Profile_Fields", "PROFILE_ID"), profileIds.toArray(new Long[n]), 8);
        selectQuery.setCriteria(criteria);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }


    /**
     * Reads roles through a self join of Roles: the alias Roles_base is the role itself and
     * Roles_ref is its parent, matched on PARENT_ROLE_ID against ROLE_ID. Rows are sorted by LEVEL
     * ascending, and getRoles turns a null parent name in column 2 into an empty string.
     */
    private ZCDataSet getRolesTableDataSet(Long appId) throws Exception {

        String rolesTableAliasBase = "Roles_base";
        String rolesTableAliasRef = "Roles_ref";
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Roles", rolesTableAliasBase));
        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasBase, "NAME"));
        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasRef, "NAME"));
        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasBase, "ISPEERROLEDSENABLED"));
        selectQuery.addSelectColumn(Column.getColumn(rolesTableAliasBase, "DESCRIPTION"));

        Join join = new Join("Roles", "Roles", new String[]{"PARENT_ROLE_ID"}, new String[]{"ROLE_ID"}, rolesTableAliasBase, rolesTableAliasRef, 1);
        selectQuery.addJoin(join);

        Criteria criteria = ZCCriteria.get(Column.getColumn(rolesTableAliasBase, "APPLICATION_ID"), appId, 0);
        selectQuery.setCriteria(criteria);

        SortColumn sortColumn = new SortColumn(Column.getColumn(rolesTableAliasBase, "LEVEL"), true);
        selectQuery.addSortColumn(sortColumn);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Selects, for the given form ids, the component name, the SETTINGS string and the label of
     * the record owner field. The Preconditions check throws IllegalArgumentException for an empty
     * list or one holding only nulls; a list with some nulls passes.
     */
    private ZCDataSet getRoleHierarchiesDataSet(List<Long> formIds) throws Exception {

        Preconditions.checkArgument(!formIds.isEmpty() && !formIds.stream().allMatch(Objects::isNull), "Form Ids list cannot be empty or null");
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "SETTINGS"));
        selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));

        Join join = new Join("Component_Settings", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        selectQuery.addJoin(join);

        // RECORD_OWNER in Component_Settings is matched against FORM_COMPONENT_ID, which is how
        // column 3 gets the owner field's label.
        join = new Join("Component_Settings", "Form_Component", new String[]{"RECORD_OWNER"}, new String[]{"FORM_COMPONENT_ID"}, 2);
        selectQuery.addJoin(join);

        Criteria criteria = ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
        selectQuery.setCriteria(criteria);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Joins Page_Component to Blueprint, Transition, Transition_Owner_Profile and Profiles, each
     * join given as a criterion that pairs the two id columns. Columns are aliased FORM_LINK_NAME,
     * BLUEPRINT_LINK_NAME, TRANSITION_LINK_NAME, PROFILE_NAME and PROFILE_TYPE, the names
     * getTransitionOwners reads. Only page components of the given app are selected.
     */
    private ZCDataSet getTransitionProfilesDataSet(long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
        Column blueprintFormId = Column.getColumn("Blueprint", "FORM_ID");
        Column pageComponentId = Column.getColumn("Page_Component", "PAGE_COMPONENT_ID");
        Criteria blueprintJoinCriteria = ZCCriteria.get(blueprintFormId, pageComponentId, 0);
        Join blueprintJoin = new Join(new Table("Page_Component"), new Table("Blueprint"), blueprintJoinCriteria, 2);
        selectQuery.addJoin(blueprintJoin);
        Column transitionBlueprintId = Column.getColumn("Transition", "BLUEPRINT_ID");
        Column blueprintId = Column.getColumn("Blueprint", "BLUEPRINT_ID");
        Criteria transitionJoinCriteria = ZCCriteria.get(transitionBlueprintId, blueprintId, 0);
        Join transitionJoin = new Join(new Table("Blueprint"), new Table("Transition"), transitionJoinCriteria, 2);
        selectQuery.addJoin(transitionJoin);
        Column transitionOwnerProfileTransitionId = Column.getColumn("Transition_Owner_Profile", "TRANSITION_ID");
        Column transitionId = Column.getColumn("Transition", "TRANSITION_ID");
        Criteria transitionOwnerProfileJoinCriteria = ZCCriteria.get(transitionOwnerProfileTransitionId, transitionId, 0);
        Join transitionOwnerProfileJoin = new Join(new Table("Transition"), new Table("Transition_Owner_Profile"), transitionOwnerProfileJoinCriteria, 2);
        selectQuery.addJoin(transitionOwnerProfileJoin);
        Column profileId = Column.getColumn("Profiles", "PROFILE_ID");
        Column ownerProfileProfileId = Column.getColumn("Transition_Owner_Profile", "PROFILE_ID");
        Criteria profileJoinCriteria = ZCCriteria.get(profileId, ownerProfileProfileId, 0);
        Join profileJoin = new Join(new Table("Transition_Owner_Profile"), new Table("Profiles"), profileJoinCriteria, 2);
        selectQuery.addJoin(profileJoin);
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME", "FORM_LINK_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Blueprint", "LINK_NAME", "BLUEPRINT_LINK_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Transition", "LINK_NAME", "TRANSITION_LINK_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "NAME", "PROFILE_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Profiles", "TYPE", "PROFILE_TYPE"));
        Column pageComponentApplicationId = Column.getColumn("Page_Component", "APPLICATION_ID");
        Criteria applicationCriteria = ZCCriteria.get(pageComponentApplicationId, appId, 0);
        selectQuery.setCriteria(applicationCriteria);
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Uses the same first three joins as getTransitionProfilesDataSet, then joins
     * Transition_Owner_User and MyUsers, with the owner's email aliased USER_EMAIL. The shared
     * aliases let getTransitionOwners key both result sets the same way.
     */
    private ZCDataSet getTransitionUsersDataSet(long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
        Column blueprintFormId = Column.getColumn("Blueprint", "FORM_ID");
        Column pageComponentId = Column.getColumn("Page_Component", "PAGE_COMPONENT_ID");
        Criteria blueprintJoinCriteria = ZCCriteria.get(blueprintFormId, pageComponentId, 0);
        Join blueprintJoin = new Join(new Table("Page_Component"), new Table("Blueprint"), blueprintJoinCriteria, 2);
        selectQuery.addJoin(blueprintJoin);
        Column transitionBlueprintId = Column.getColumn("Transition", "BLUEPRINT_ID");
        Column blueprintId = Column.getColumn("Blueprint", "BLUEPRINT_ID");
        Criteria transitionJoinCriteria = ZCCriteria.get(transitionBlueprintId, blueprintId, 0);
        Join transitionJoin = new Join(new Table("Blueprint"), new Table("Transition"), transitionJoinCriteria, 2);
        selectQuery.addJoin(transitionJoin);
        Column transitionOwnerUserTransitionId = Column.getColumn("Transition_Owner_User", "TRANSITION_ID");
        Column transitionId = Column.getColumn("Transition", "TRANSITION_ID");
        Criteria transitionOwnerUserJoinCriteria = ZCCriteria.get(transitionOwnerUserTransitionId, transitionId, 0);
        Join transitionOwnerUserJoin = new Join(new Table("Transition"), new Table("Transition_Owner_User"), transitionOwnerUserJoinCriteria, 2);
        selectQuery.addJoin(transitionOwnerUserJoin);
        Column userId = Column.getColumn("MyUsers", "USER_ID");
        Column ownerUserUserId = Column.getColumn("Transition_Owner_User", "USER_ID");
        Criteria userJoinCriteria = ZCCriteria.get(userId, ownerUserUserId, 0);
        Join userJoin = new Join(new Table("Transition_Owner_User"), new Table("MyUsers"), userJoinCriteria, 2);
        selectQuery.addJoin(userJoin);
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME", "FORM_LINK_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Blueprint", "LINK_NAME", "BLUEPRINT_LINK_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Transition", "LINK_NAME", "TRANSITION_LINK_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID", "USER_EMAIL"));
        Column pageComponentApplicationId = Column.getColumn("Page_Component", "APPLICATION_ID");
        Criteria applicationCriteria = ZCCriteria.get(pageComponentApplicationId, appId, 0);
        selectQuery.setCriteria(applicationCriteria);
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Builds the sharing rule query for the given forms. Unique_Resources is joined twice under
     * two aliases, once on SHARE_FROM_ID and once on SHARE_TO_ID, so one row carries both sides of
     * a rule. getSharingRules reads the eleven select columns by position, and rows are sorted by
     * SHARING_RULE_ID.
     */
    private ZCDataSet getSharingRulesTableDataSet(List<Long> formIds, boolean isData) throws Exception {

        // Same guard as getRoleHierarchiesDataSet. getSharingRules returns early for an empty
        // list, so here the check can trip only on a list holding nulls alone.
        Preconditions.checkArgument(!formIds.isEmpty() && !formIds.stream().allMatch(Objects::isNull), "Form Ids list cannot be empty or null");

        String uniqueResourcesFrom = "Unique_Resources_From";
        String uniqueResourcesTo = "Unique_Resources_To";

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

        Join join = new Join("Sharing_Rules", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        selectQuery.addJoin(join);

        join = new Join("Sharing_Rules", "Unique_Resources", new String[]{"SHARE_FROM_ID"}, new String[]{"RESOURCE_ID"}, "Sharing_Rules", uniqueResourcesFrom, 2);
        selectQuery.addJoin(join);

        join = new Join("Sharing_Rules", "Unique_Resources", new String[]{"SHARE_TO_ID"}, new String[]{"RESOURCE_ID"}, "Sharing_Rules", uniqueResourcesTo, 2);
        selectQuery.addJoin(join);

        Criteria pageCompCriteria = ZCCriteria.get(Column.getColumn("Sharing_Rules", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
        // The two USER_ID criteria are combined into one. With isData its negation is used,
        // otherwise the criterion itself, so the two modes split each form's rules into two sets
        // that do not overlap.
        Criteria fromCriteria = ZCCriteria.get(Column.getColumn(uniqueResourcesFrom, "USER_ID"), null, 0);
        Criteria toCriteria = ZCCriteria.get(Column.getColumn(uniqueResourcesTo, "USER_ID"), null, 0);
        Criteria nonUserCriteria = fromCriteria.and(toCriteria);
        Criteria criteria = null;
        if (isData) {
            criteria = pageCompCriteria.and(nonUserCriteria.negate());
        } else {
            criteria = pageCompCriteria.and(nonUserCriteria);
        }
        selectQuery.setCriteria(criteria);

        SortColumn sortColumn = new SortColumn(Column.getColumn("Sharing_Rules", "SHARING_RULE_ID"), true);
        selectQuery.addSortColumn(sortColumn);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Turns a user id into a "type:email" string through combineWithColon, with the type taken
     * from the user's role by BackupRestoreUtil.getUserType. A null id gives null. In a test
     * account, a type P user is written as type Z with the super admin's email.
     */
    private String getUserInfoFromUserId(ZCAccountUsers zcAccountUsers, Long userId) throws DataAccessException {
        if (userId != null) {
            MyUsers myUsers = zcAccountUsers.getMyUserEntity(userId);
            String userType = BackupRestoreUtil.getUserType(myUsers.getRole());
            String userEmail = myUsers.getEmailId();
            if (BRUnitTestUtil.isTestAccount() && userType == "P") {
                userType = "Z";
                userEmail = zcAccountUsers.getSuperAdminEmail();
            }
            return BackupRestoreUtil.combineWithColon(userType, userEmail);
        }
        return null;
    }

    /**
     * Selects each report component's settings together with the role or user it is shared with.
     * Shared_Components and Unique_Resources are joined from Component_Settings, so one component
     * can yield several rows, which getRestrictVisibilities groups. isData chooses between the
     * rows that match the USER_ID criterion and the rows that do not.
     */
    private ZCDataSet getRestrictVisibilitiesDataSet(List<Long> reportPageCompIds, boolean isData) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
        selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Component_Settings", "SETTINGS"));
        selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "ROLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Unique_Resources", "USER_ID"));

        Join join = new Join("Component_Settings", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        selectQuery.addJoin(join);
        // Columns 4 to 6 come from these two joins and can be null on a row, which is why
        // getRestrictVisibilities skips rows with neither a role nor a user.
        join = new Join("Component_Settings", "Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1);
        selectQuery.addJoin(join);
        join = new Join("Shared_Components", "Unique_Resources", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1);
        selectQuery.addJoin(join);

        Criteria pageCompCriteria = ZCCriteria.get(Column.getColumn("Component_Settings", "PAGE_COMPONENT_ID"), reportPageCompIds.toArray(), 8);
        Criteria nonUserCriteria = ZCCriteria.get(Column.getColumn("Unique_Resources", "USER_ID"), null, 0);
        Criteria criteria = null;
        if (isData) {
            criteria = pageCompCriteria.and(nonUserCriteria.negate());
        } else {
            criteria = pageCompCriteria.and(nonUserCriteria);
        }
        selectQuery.setCriteria(criteria);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }


    /**
     * Returns 1 when the component is shared with everyone. Otherwise it returns 2 when exactly
     * one id is selected, that id belongs to the current user, and the component is not shared
     * with the given customer user; every other case gives 3. For example, a component selected
     * for the current user alone gives 2, and adding any second user gives 3.
     */
    private int getRestrictVisibilityType(long pageCompId, Long customerUserId) throws Exception {

        MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
        ZCSharedComponent zcSharedComponent = metaManagerBean.getComponent(pageCompId, false);
        Integer restrictVisibilityType = null;
        if (zcSharedComponent.getIsSharedToAll()) {
            restrictVisibilityType = 1;
        } else {
            boolean isSharedToCustomers = false;
            // The query already limits rows to customerUserId, and the equality check confirms the
            // match. Any matching row marks the component as shared with that user.
            try (ZCDataSet zcDataSet = getUserComponentsTableDataSet(pageCompId, customerUserId)) {
                while (zcDataSet.next()) {
                    if (Objects.equals((Long) zcDataSet.getValue(1), customerUserId)) {
                        isSharedToCustomers = true;
                    }
                }
            }
            // The current user's id is derived from the ZUID of the IAM current user, so the
            // result can differ depending on who runs the backup.
            if (zcSharedComponent.getSelectedIdsSize() == 1 && zcSharedComponent.getSelectedUserIds().contains(AppCreatorAuthUtil.getUserID("" + CreatorIAMUtil.getCurrentUser().getZuid())) && !isSharedToCustomers) {
                restrictVisibilityType = 2;
            } else {
                restrictVisibilityType = 3;
            }
        }
        return restrictVisibilityType;
    }


    /**
     * Selects User_Components rows for one page component and one user id.
     * getRestrictVisibilityType only checks whether a row comes back.
     */
    private ZCDataSet getUserComponentsTableDataSet(long pageCompId, long customerUserId) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Components"));
        selectQuery.addSelectColumn(Column.getColumn("User_Components", "USER_ID"));

        Criteria criteria = ZCCriteria.get(Column.getColumn("User_Components", "PAGE_COMPONENT_ID"), pageCompId, 0);
        Criteria customerUserCriteria = ZCCriteria.get(Column.getColumn("User_Components", "USER_ID"), customerUserId, 0);
        criteria = criteria.and(customerUserCriteria);
        selectQuery.setCriteria(criteria);


        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }


    /**
     * Selects one page of the app's users joined with MyUsers. The ascending USER_ID sort, the
     * range of numOfObjects rows and the USER_ID criterion against lastFetchUserId together pick
     * the page that follows the cursor. Rows with one fixed support email are left out, and
     * getBatchOfAppUsers reads the columns by name.
     */
    private ZCDataSet getAppUsersDataSet(Long appId, long lastFetchUserId, int numOfObjects) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));

        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "PROFILE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "ROLE_ID"));

        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));

        Join join = new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
        selectQuery.addJoin(join);

        Column column = Column.getColumn("MyUsers", "USER_ID");
        SortColumn sortColumn = new SortColumn(column, true);
        selectQuery.addSortColumn(sortColumn);
        // The range caps the page at numOfObjects rows. AppUserIterator compares the batch size to
        // this same number to decide whether more pages follow.
        selectQuery.setRange(new Range(1, numOfObjects));

        Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
        Criteria notEditSupportEmailCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), "support@helpdesk.example", 1);
        Criteria criteria = appIdCriteria.and(notEditSupportEmailCriteria).and(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), lastFetchUserId, 5));
        selectQuery.setCriteria(criteria);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Admin counterpart of getAppUsersDataSet over Application_Admins, with the same paging on
     * MyUsers.USER_ID and a STATUS criterion on "Deleted". It also selects the admin's
     * CREATED_TIME and CREATED_BY_ZUID.
     */
    private ZCDataSet getAppAdminsDataSet(Long appId, long lastFetchUserId, int numOfObjects) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Admins"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Application_Admins", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Application_Admins", "CREATED_TIME"));
        selectQuery.addSelectColumn(Column.getColumn("Application_Admins", "CREATED_BY_ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
        Join join = new Join("Application_Admins", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
        selectQuery.addJoin(join);

        Column column = Column.getColumn("MyUsers", "USER_ID");
        SortColumn sortColumn = new SortColumn(column, true);
        selectQuery.addSortColumn(sortColumn);
        selectQuery.setRange(new Range(1, numOfObjects));

        Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("Application_Admins", "APPLICATION_ID"), appId, 0);
        Criteria notDeletedCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1);
        selectQuery.setCriteria(appIdCriteria.and(notDeletedCriteria).and(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), lastFetchUserId, 5)));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Selects one page of account users from MyUsers, with a ROLE criterion over the values 4 and
     * 1 and a STATUS criterion on "Deleted", paged by USER_ID like the app queries.
     * User_Permissions is joined for PERMISSIONS, which getBatchOfAccountUser treats as optional.
     */
    private ZCDataSet getAccountUsersDataSet(long lastFetchUserId, int numOfObjects) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));

        selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

        selectQuery.addSortColumn(new SortColumn(Column.getColumn("MyUsers", "USER_ID"), true));
        selectQuery.setRange(new Range(1, numOfObjects));
        Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), new Integer[]{4, 1}, 8);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), lastFetchUserId, 5));
        selectQuery.setCriteria(criteria);
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Selects email, first and last name, component name and ZUID for each user a component of the
     * app is shared with, by joining My_Shared_Components to MyUsers and Page_Component. Rows are
     * also filtered by a ROLE criterion on "6" and by one fixed support email.
     */
    private ZCDataSet getSharedDetailsDataSet(Long applicationId, boolean isDCM) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("My_Shared_Components"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));

        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));

        Join join = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
        selectQuery.addJoin(join);

        join = new Join("My_Shared_Components", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        selectQuery.addJoin(join);

        Criteria applicationCriteria = ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), applicationId, 0);
        Criteria notPortalUserCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "6", 1);
        Criteria notEditSupportEmailCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), "support@helpdesk.example", 1);
        Criteria criteria = applicationCriteria.and(notPortalUserCriteria).and(notEditSupportEmailCriteria);
        if (isDCM) {
            // Exclude report components
            List<Long> reportIds = getReportIds();
            // Criterion 9 is applied to the full id list from getReportIds, which is not limited
            // to this app.
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), reportIds.toArray(), 9));
        }
        selectQuery.setCriteria(criteria);
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Reads every ZC_REPORT_ID in AppCreator_Reports, with no filter, into a list.
     */
    private List<Long> getReportIds() throws ZCLSQLException {
        List<Long> zcReportIds = new ArrayList<>();
        SelectQuery reportQuery = new SelectQueryImpl(Table.getTable("AppCreator_Reports"));
        reportQuery.addSelectColumn(Column.getColumn("AppCreator_Reports", "ZC_REPORT_ID"));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(reportQuery)) {
            while (zcDataSet.next()) {
                zcReportIds.add((Long) zcDataSet.getValue(1));
            }
        }
        return zcReportIds;
    }

    private void writeFeatureUsageModeHeaderRow(SingleZipWriter zipWriter) throws Exception {
        zipWriter.writeHeaderRow(new String[]{"FEATURE_ID", "USAGE_MODE", "VERSION", "START_DATE", "END_DATE", "CUSTOM_MESSAGE"});
    }

    /**
     * Writes one data row per record, reading the six columns by name, until the data set is used
     * up.
     */
    private void writeFeatureUsageModeDataRows(SingleZipWriter zipWriter, ZCDataSet dataSet) throws Exception {
        while (dataSet.next()) {
            zipWriter.writeDataRow(new Object[]{dataSet.getValue("FEATURE_ID"), dataSet.getValue("USAGE_MODE"), dataSet.getValue("VERSION"),
                    dataSet.getValue("START_DATE"), dataSet.getValue("END_DATE"), dataSet.getValue("CUSTOM_MESSAGE")});
        }
    }

    /**
     * Maps one page of admins into DMOAppAdmin objects, with the list sized to the batch limit up
     * front. An admin whose CONFIRMATION_STATUS is INVITED gets ZUID 0 instead of the stored
     * value.
     */
    private List<DMOAppAdmin> getBatchOfAppAdmins(Long appId, long lastFetchUserId, int numOfObjects) throws Exception {
        List<DMOAppAdmin> appAdmins = new ArrayList<>(numOfObjects);
        try (ZCDataSet zcDataSet = getAppAdminsDataSet(appId, lastFetchUserId, numOfObjects)) {
            while (zcDataSet.next()) {
                DMOAppAdmin appAdmin = new DMOAppAdmin();
                appAdmin.setUserId((Long) zcDataSet.getValue("USER_ID"));
                appAdmin.setEmailId((String) zcDataSet.getValue("EMAIL_ID"));
                appAdmin.setFirstName((String) zcDataSet.getValue("FIRST_NAME"));
                appAdmin.setLastName((String) zcDataSet.getValue("LAST_NAME"));
                if(zcDataSet.getValue("CONFIRMATION_STATUS").toString().equals("INVITED")) {
                    appAdmin.setZuid(0L);
                } else {
                    appAdmin.setZuid((Long) zcDataSet.getValue("ZUID"));
                }
                // CREATED_BY_ZUID and CREATED_TIME come from Application_Admins, the only columns
                // here not taken from MyUsers.
                appAdmin.setCreatedByZuid((Long) zcDataSet.getValue("CREATED_BY_ZUID"));
                appAdmin.setCreatedTime((Long) zcDataSet.getValue("CREATED_TIME"));
                appAdmins.add(appAdmin);
            }
        }
        return appAdmins;
    }

    /**
     * Maps one page of account users. The confirmation status is stored both as a
     * DMOUser.ConfirmationStatus and, for INVITED users, by setting ZUID 0. PERMISSIONS is copied
     * only when present and is otherwise left unset.
     */
    private List<DMOAccountUser> getBatchOfAccountUser(long lastFetchUserId, int numOfObjects) throws Exception {
        List<DMOAccountUser> accountUsers = new ArrayList<>(numOfObjects);
        try (ZCDataSet zcDataSet = getAccountUsersDataSet(lastFetchUserId, numOfObjects)) {
            while (zcDataSet.next()) {
                DMOAccountUser accountUser = new DMOAccountUser();
                accountUser.setUserId((Long) zcDataSet.getValue("USER_ID"));
                accountUser.setEmailId((String) zcDataSet.getValue("EMAIL_ID"));
                accountUser.setFirstName((String) zcDataSet.getValue("FIRST_NAME"));
                accountUser.setLastName((String) zcDataSet.getValue("LAST_NAME"));
                accountUser.setStatus((String) zcDataSet.getValue("STATUS"));
                String confirmationStatus = (String) zcDataSet.getValue("CONFIRMATION_STATUS");
                accountUser.setConfirmationStatus(DMOUser.ConfirmationStatus.fromValue(confirmationStatus));
                if (confirmationStatus.equals("INVITED")) {
                    accountUser.setZuid(0L);
                } else {
                    accountUser.setZuid((Long) zcDataSet.getValue("ZUID"));
                }
                String permissions = (String) zcDataSet.getValue("PERMISSIONS");
                if(Objects.nonNull(permissions))
                accountUser.setUserPermissionsHexString(permissions);
                accountUsers.add(accountUser);
            }
        }
        return accountUsers;
    }

    /**
     * Keeps users with a ZUID of 0 or below, which covers invited users, and users whose ZUID
     * getValidZuids confirms. The rest are removed in place and an iterator over the same list is
     * returned. For example, ZUIDs 0, 11 and 12 with only 11 valid leave 0 and 11.
     */
    private Iterator<DMOAccountUser> getValidAccountUsers(List<DMOAccountUser> accountUsers) throws Exception {
        // Get valid zuids from IAM
        HashSet<String> zuidSet = accountUsers.stream().map(DMOUser::getZuid).map(String::valueOf).collect(Collectors.toCollection(HashSet::new));
        Set<Long> finalZuidSet = getValidZuids(zuidSet);
        // Remove unwanted accountUsers
        accountUsers.removeIf(accountUser -> accountUser.getZuid() > 0L && !finalZuidSet.contains(accountUser.getZuid()));
        return accountUsers.iterator();
    }

    /**
     * Maps one page of app users. PROFILE_ID is resolved to a profile name and ROLE_ID to a role
     * name through the app resource, which is fetched once per batch. ROLE becomes a user type via
     * BackupRestoreUtil.getUserType, and INVITED users get ZUID 0.
     */
    private List<DMOAppUser> getBatchOfAppUsers(Long appId, long lastFetchUserId, int numOfObjects) throws Exception {
        List<DMOAppUser> appUsers = new ArrayList<>(numOfObjects);
        ZCAppResource zcAppResource = CPAImplUtil.MMB.getApplication(appId).getResource();
        try (ZCDataSet zcDataSet = getAppUsersDataSet(appId, lastFetchUserId, numOfObjects)) {
            while (zcDataSet.next()) {
                DMOAppUser appUser = new DMOAppUser();
                appUser.setUserId((Long) zcDataSet.getValue("USER_ID"));
                appUser.setEmailId((String) zcDataSet.getValue("EMAIL_ID"));
                appUser.setFirstName((String) zcDataSet.getValue("FIRST_NAME"));
                appUser.setLastName((String) zcDataSet.getValue("LAST_NAME"));
                appUser.setUserType(BackupRestoreUtil.getUserType((Integer) zcDataSet.getValue("ROLE")));
                appUser.setStatus((String) zcDataSet.getValue("STATUS"));
                appUser.setProfileName(zcAppResource.getProfileEntity((Long) zcDataSet.getValue("PROFILE_ID")).getName());
                appUser.setRoleName(zcAppResource.getRoleName((Long) zcDataSet.getValue("ROLE_ID")));
                if(zcDataSet.getValue("CONFIRMATION_STATUS").toString().equals("INVITED")) {
                    appUser.setZuid(0L);
                } else {
                    appUser.setZuid((Long) zcDataSet.getValue("ZUID"));
                }
                appUsers.add(appUser);
            }
        }
        return appUsers;
    }

    /**
     * Applies two filters in order: test-account P users are removed first, then the IAM ZUID
     * check runs on the rest, so the removed users are never sent to IAM.
     */
    private Iterator<DMOAppUser> getValidAppUsers(List<DMOAppUser> appUsers) throws Exception {
        // In a test account, users of type "P" are left out after the paging cursor is taken.
        appUsers.removeIf(appUser -> BRUnitTestUtil.isTestAccount() && appUser.getUserType().equals("P"));
        // Get valid zuids from IAM
        HashSet<String> zuidSet = appUsers.stream().map(DMOUser::getZuid).map(String::valueOf).collect(Collectors.toCollection(HashSet::new));
        Set<Long> finalZuidSet = getValidZuids(zuidSet);
        // Remove unwanted appUsers
        appUsers.removeIf(appUser -> appUser.getZuid() > 0L && !finalZuidSet.contains(appUser.getZuid()));
        return appUsers.iterator();
    }

    /**
     * Asks IAM about the given ZUIDs and keeps those whose account is not closed. In space types 1
     * or 8, that set is then replaced by the ZUIDs IAM lists as members of the space's org. An
     * empty input returns an empty set without calling IAM. For example, input {11, 12, 13} with
     * 13 closed and only 11 a member gives {11} in those spaces and {11, 12} elsewhere.
     */
    private Set<Long> getValidZuids(HashSet<String> zuidSet) throws Exception {
        Set<Long> validZuids = new HashSet<>();
        if (!zuidSet.isEmpty()) {
            List<CreatorUser> iamUserList = CreatorIAMUtil.getUsersByZuid(zuidSet);
            for (CreatorUser user : iamUserList) {
                if (!user.isClosed()) {
                    validZuids.add(user.getZuid());
                }
            }
            Long spaceId = AppCreatorUtil.getZohoSpaceId();
            int spaceType = SpaceUtil.getSpaceType(spaceId);
            // The space type is looked up only when the input is not empty, so an empty batch
            // costs no space or IAM calls.
            boolean isCreatorType = spaceType == 1 || spaceType == 8;
            // In creator-type spaces only org members are kept
            if (isCreatorType && !validZuids.isEmpty()) {
                List<String> zuidList = validZuids.stream().map(String::valueOf).collect(Collectors.toList());
                List<ServiceOrgMember> orgMembers = CreatorIAMUtil.getOrgMembers(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId.toString(), zuidList);
                // clear() runs before members are added, so only ZUIDs in the returned member list
                // remain, and a null member list leaves the set empty.
                validZuids.clear();
                if (orgMembers != null) {
                    for (ServiceOrgMember member : orgMembers) {
                        validZuids.add(member.getZUID());
                    }
                }
            }
        }
        return validZuids;
    }

    /**
     * Reads the app's Installed_Application row joined with Installed_Package. The first row sets
     * the developer application id on the shared DeveloperAppInfo and supplies the link name,
     * deployment package id and version. If there is no row, an Exception naming the app is
     * thrown.
     */
    private AppPackageDetails.AppInfo fetchAppInfo(ZCApplication zcApp, AppPackageDetails.DeveloperAppInfo developerAppInfo) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("Installed_Application"));
        query.addSelectColumn(Column.getColumn("Installed_Application", "VERSION_NO"));
        query.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLED_PACKAGE_ID"));
        query.addSelectColumn(Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        Join join = new Join("Installed_Application", "Installed_Package", new String[]{
                "INSTALLED_PACKAGE_ID"}, new String[]{"INSTALLED_PACKAGE_ID"},
                2);
        query.addJoin(join);
        query.addSelectColumn(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Installed_Application", "APPLICATION_ID"),
                zcApp.getApplicationId(), 0);
        query.setCriteria(criteria);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            if (dataSet.next()) {
                Long deploymentPackageId = (Long) dataSet.getValue("DEPLOYMENT_PACKAGE_ID");
                String versionNo = (String) dataSet.getValue("VERSION_NO");
                Long developerApplicationId = (Long) dataSet.getValue("DEVELOPER_APPLICATION_ID");
                developerAppInfo.setDeveloperApplicationId(developerApplicationId);
                return AppPackageDetails.AppInfo.builder()
                        .withLinkName(zcApp.getApplicationLinkName())
                        .withCurrentPackageId(deploymentPackageId)
                        .withVersionNumber(versionNo)
                        .build();
            }
            throw new Exception("No Entry in Installed Application table for the app " + zcApp.getApplicationLinkName());
        }
    }

    /**
     * Reads every installed package of the app in pages of 1000, ordered by PACKAGE_ID, reusing
     * one prepared statement whose single parameter is the last PACKAGE_ID seen. The developer
     * scope on the shared DeveloperAppInfo is set from the first row fetched if it is not already
     * set.
     */
    private List<AppPackageDetails.InstalledPackage> fetchInstalledPackages(ZCApplication zcApp, AppPackageDetails.DeveloperAppInfo developerAppInfo) throws Exception {

        List<AppPackageDetails.InstalledPackage> installedPackages = new ArrayList<>();

        long lastFetchedPackageId = 0L;
        SelectQuery query = new SelectQueryImpl(Table.getTable("Installed_Packages"));
        query.addSelectColumn(Column.getColumn("Installed_Packages", "*"));
        Join join = new Join("Installed_Packages", "Installed_Package", new String[]{"PACKAGE_ID"},
                new String[]{"DEPLOYMENT_PACKAGE_ID"}, 2);
        query.addJoin(join);
        query.addSelectColumn(Column.getColumn("Installed_Package", "ENVIRONMENT_ID"));
        query.addSortColumn(new SortColumn(Column.getColumn("Installed_Packages", "PACKAGE_ID"), true));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Installed_Packages", "APPLICATION_ID"),
                zcApp.getApplicationId(), 0);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Installed_Packages", "PACKAGE_ID"), QueryConstants.PREPARED_STMT_CONST, 5));
        query.setCriteria(criteria);
        // Range(1, 1000) caps each page. The value 1000 is also used as the page-full test below,
        // so the two must change together.
        query.setRange(new Range(1, 1000));

        try (var selectStatement = CreatorDataAccess.getDBAccess().getSelectStatement(query)) {
            do {
                int resultCount = 0;
                long lastRowPackageId = lastFetchedPackageId;
                // Parameter 1 fills the PREPARED_STMT_CONST placeholder in the PACKAGE_ID
                // criterion, with 0 for the first page.
                selectStatement.setValue(1, BasicDataType.BIGINT, lastFetchedPackageId);
                try (ZCDataSet dataSet = selectStatement.executeQuery()) {
                    if (dataSet.next()) {
                        // Only the first row of a non-empty page is checked, and only while the
                        // scope is still null, so later rows never change it.
                        if (Objects.isNull(developerAppInfo.getDeveloperScope())) {
                            developerAppInfo.setDeveloperScope((Long) dataSet.getValue("DEVELOPER_ACCOUNT"));
                        }
                        do {
                            installedPackages.add(buildInstalledPackage(dataSet));
                            lastRowPackageId = (Long) dataSet.getValue("PACKAGE_ID");
                            resultCount++;
                        } while (dataSet.next());
                    }
                    // A page with fewer than 1000 rows ends the loop. For example, 2300 packages
                    // give pages of 1000, 1000 and 300. Exactly 2000 packages need a third query
                    // that returns 0 rows before the loop stops.
                    if (resultCount < 1000) {
                        break;
                    }
                    // The cursor moves to the last PACKAGE_ID of the full page and is bound as the
                    // parameter on the next run of the statement.
                    lastFetchedPackageId = lastRowPackageId;
                }
            } while (true);
        }
        return installedPackages;
    }

    /**
     * Maps one Installed_Packages row. SOURCE becomes an installation source name, ENVIRONMENT_ID
     * becomes the environment type's link name, INSTALLED_BY and UPDATED_BY become email ids, and
     * the two Timestamps become epoch milliseconds. PROFILEID is kept only when present.
     */
    private AppPackageDetails.InstalledPackage buildInstalledPackage(ZCDataSet dataSet) throws Exception {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        return AppPackageDetails.InstalledPackage.builder()
                .withPackageId((Long) dataSet.getValue("PACKAGE_ID"))
                .withSource(EnvironmentUtil.InstallationSource.fromIntVal((Integer) dataSet.getValue("SOURCE")).toString())
                .withEnvironmentType(CPAImplUtil.MMB.getEnvironments().getEnvironmentwithEnvironmentID((Long) dataSet.getValue("ENVIRONMENT_ID")).getType().getEnvLinkName())
                .withInstalledBy(zcAccountUsers.getEmailId((Long) dataSet.getValue("INSTALLED_BY")))
                .withInstalledTime(((Timestamp) dataSet.getValue("INSTALLED_TIME")).getTime())
                .withUpdatedBy(zcAccountUsers.getEmailId((Long) dataSet.getValue("UPDATED_BY")))
                .withUpdatedTime(((Timestamp) dataSet.getValue("UPDATED_TIME")).getTime())
                .withPackageVersionId((Long) dataSet.getValue("PACKAGE_VERSION_ID"))
                .withProfileId(Objects.nonNull(dataSet.getValue("PROFILEID")) ? (String) dataSet.getValue("PROFILEID") : null)
                .withStatus((Integer) dataSet.getValue("STATUS"))
                .build();
    }

    /**
     * Renames profiles that share a name within the app, handling profile types 1 and 2 separately
     * with a name set for each type, then writes all renames in one transaction. Nothing is
     * written when no duplicates are found.
     */
    private void resolveProfileDuplication(Long applicationId) throws ZCLSQLException, DataAccessException {
        Map<Long, String> renamedProfileMap = new HashMap<>();
        List<String> duplicateUserProfileList = getDuplicateProfileList(applicationId, 1);
        if (!duplicateUserProfileList.isEmpty()) {
            Set<String> profileNameSet = getProfileNameSet(applicationId, 1);
            for (String profileName : duplicateUserProfileList) {
                List<Long> duplicateProfileIds = getDuplicateProfileIds(profileName, applicationId, 1);
                // getRenamedMap adds each new name to profileNameSet, so later duplicates of the
                // same type skip names already handed out.
                getRenamedMap(profileName, duplicateProfileIds, profileNameSet, renamedProfileMap);
            }
        }
        List<String> duplicatePortalProfileList = getDuplicateProfileList(applicationId, 2);
        if (!duplicatePortalProfileList.isEmpty()) {
            Set<String> profileNameSet = getProfileNameSet(applicationId, 2);
            for (String profileName : duplicatePortalProfileList) {
                List<Long> duplicateProfileIds = getDuplicateProfileIds(profileName, applicationId, 2);
                getRenamedMap(profileName, duplicateProfileIds, profileNameSet, renamedProfileMap);
            }
        }
        if(!renamedProfileMap.isEmpty()) {
            // The update runs inside a _REQUIRES transaction. LuckyLambdas.rethrow lets the
            // checked DataAccessException from updateRenamedProfiles pass through the runnable.
            MangoBean.newBiter(null, TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> updateRenamedProfiles(renamedProfileMap)));
        }
    }

    /**
     * Lists the ids of profiles of one type with exactly this name in ascending order, so the
     * lowest id comes first and keeps its name in getRenamedMap.
     */
    private List<Long> getDuplicateProfileIds(String profileName, Long applicationId, Integer type) throws ZCLSQLException {
        List<Long> duplicateProfileIds = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), applicationId, 0)
                .and(ZCCriteria.get(new Column("Profiles", "TYPE"), type, 0))
                .and(ZCCriteria.get(new Column("Profiles", "NAME"), profileName, 0)));
        selectQuery.addSortColumn(new SortColumn(new Column("Profiles", "PROFILE_ID"), true));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                duplicateProfileIds.add((Long) zcDataSet.getValue("PROFILE_ID"));
            }
        }
        return duplicateProfileIds;
    }

    /**
     * Collects every profile name of one type in the app, which getUniqueName checks new names
     * against.
     */
    private Set<String> getProfileNameSet(Long applicationId, Integer type) throws ZCLSQLException {
        Set<String> profileNameSet = new HashSet<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), applicationId, 0)
                .and(ZCCriteria.get(Column.getColumn("Profiles", "TYPE"), type, 0)));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                profileNameSet.add((String) zcDataSet.getValue("NAME"));
            }
        }
        return profileNameSet;
    }

    /**
     * Groups the app's profiles of one type by NAME, with a count criterion against 1 in the
     * group-by clause, and returns the names found. An empty result gives an immutable empty list.
     */
    private List<String> getDuplicateProfileList(Long applicationId, Integer type) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "NAME"));

        selectQuery.setCriteria(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), applicationId, 0)
                .and(ZCCriteria.get(new Column("Profiles", "TYPE"), type, 0)));

        Column column = new Column("Profiles", "NAME");
        List<GroupByColumn> groupByColumns = new ArrayList<>();
        groupByColumns.add(new GroupByColumn(column, false));
        Criteria criteria = ZCCriteria.get(column.count(), 1, 5);

        selectQuery.setGroupByClause(new GroupByClause(groupByColumns, criteria));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                List<String> duplicateProfileList = new ArrayList<>();
                do {
                    String name = (String) zcDataSet.getValue("NAME");
                    duplicateProfileList.add(name);
                } while (zcDataSet.next());
                return duplicateProfileList;
            }
        }
        return List.of();
    }

    /**
     * Leaves the first id with its name and gives each later id a new unique name, recording it in
     * renamedMap and in nameSet. For example, ids 10, 11 and 12 named Admin, with only Admin in
     * the set, map 11 to Admin2 and 12 to Admin3 while 10 stays Admin.
     */
    private void getRenamedMap(String name, List<Long> duplicateIds, Set<String> nameSet, Map<Long, String> renamedMap) {
        int count = 1;
        for (Long id : duplicateIds) {
            if (count > 1) {
                String newName = getUniqueName(nameSet, name, count);
                nameSet.add(newName);
                renamedMap.put(id, newName);
            }
            count++;
        }
    }

    /**
     * Appends count to the name and keeps trying with a growing count while the result is already
     * in the set. The caller adds the returned name to the set.
     */
    private String getUniqueName(Set<String> nameSet, String name, int count) {
        String newName = name + count;
        while (nameSet.contains(newName)) {
            newName = name + (count++);
        }
        return newName;
    }

    /**
     * Sets both NAME and LINK_NAME of each renamed profile to the new name, one update query per
     * profile, all inside the caller's transaction.
     */
    private void updateRenamedProfiles(Map<Long, String> renamedProfileMap) throws DataAccessException {
        for (Map.Entry<Long, String> entry : renamedProfileMap.entrySet()) {
            Long profileId = entry.getKey();
            String name = entry.getValue();
            UpdateQuery updateQuery = new UpdateQueryImpl("Profiles");
            updateQuery.setCriteria(ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileId, 0));
            updateQuery.setUpdateColumn("NAME", name);
            updateQuery.setUpdateColumn("LINK_NAME", name);
            AppCreatorUtil.getPersistence().update(updateQuery);
        }
    }

    /**
     * Applies the same renaming as resolveProfileDuplication to all roles of the app, without
     * splitting by type. Renames commit in one transaction before getRoles reads the table.
     */
    private void resolveRoleDuplication(Long applicationId) throws ZCLSQLException, DataAccessException {
        Map<Long, String> renamedRoleMap = new HashMap<>();
        List<String> duplicateRoleList = getDuplicateRoleList(applicationId);
        if (!duplicateRoleList.isEmpty()) {
            Set<String> roleNameSet = getRoleNameSet(applicationId);
            for (String roleName : duplicateRoleList) {
                List<Long> duplicateRoleIds = getDuplicateRoleIds(roleName, applicationId);
                getRenamedMap(roleName, duplicateRoleIds, roleNameSet, renamedRoleMap);
            }
        }
        if(!renamedRoleMap.isEmpty()) {
            MangoBean.newBiter(null, TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> updateRenamedRoles(renamedRoleMap)));
        }
    }

    /**
     * Collects every role name in the app for the uniqueness check in getUniqueName.
     */
    private Set<String> getRoleNameSet(Long applicationId) throws ZCLSQLException{
        Set<String> roleNameSet = new HashSet<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));
        selectQuery.addSelectColumn(new Column("Roles", "NAME"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"), applicationId, 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                roleNameSet.add((String) zcDataSet.getValue("NAME"));
            }
        }
        return roleNameSet;
    }

    /**
     * Lists the ids of roles with exactly this name in ascending ROLE_ID order, so the lowest id
     * keeps the original name.
     */
    private List<Long> getDuplicateRoleIds(String roleName, Long applicationId) throws ZCLSQLException{
        List<Long> duplicateRoleIds = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));
        selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), applicationId, 0)
                .and(ZCCriteria.get(new Column("Roles", "NAME"), roleName, 0)));
        selectQuery.addSortColumn(new SortColumn(new Column("Roles", "ROLE_ID"), true));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                duplicateRoleIds.add((Long) zcDataSet.getValue("ROLE_ID"));
            }
        }
        return duplicateRoleIds;
    }

    /**
     * Role counterpart of getDuplicateProfileList: groups the app's roles by NAME with the same
     * count criterion and returns the names, or an immutable empty list.
     */
    private List<String> getDuplicateRoleList(Long applicationId) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));
        selectQuery.addSelectColumn(new Column("Roles", "NAME"));

        selectQuery.setCriteria(ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), applicationId, 0));

        Column column = new Column("Roles", "NAME");
        List<GroupByColumn> groupByColumns = new ArrayList<>();
        groupByColumns.add(new GroupByColumn(column, false));
        Criteria criteria = ZCCriteria.get(column.count(), 1, 5);

        selectQuery.setGroupByClause(new GroupByClause(groupByColumns, criteria));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                List<String> duplicateRoleList = new ArrayList<>();
                do {
                    String name = (String) zcDataSet.getValue("NAME");
                    duplicateRoleList.add(name);
                } while (zcDataSet.next());
                return duplicateRoleList;
            }
        }
        return List.of();
    }

    /**
     * Writes each new role name to both NAME and LINK_NAME, one update per role, inside the
     * transaction opened by resolveRoleDuplication.
     */
    private void updateRenamedRoles(Map<Long, String> renamedRoleMap) throws DataAccessException {
        for (Map.Entry<Long, String> entry : renamedRoleMap.entrySet()) {
            Long roleId = entry.getKey();
            String name = entry.getValue();
            UpdateQuery updateQuery = new UpdateQueryImpl("Roles");
            updateQuery.setCriteria(ZCCriteria.get(new Column("Roles", "ROLE_ID"), roleId, 0));
            updateQuery.setUpdateColumn("NAME", name);
            updateQuery.setUpdateColumn("LINK_NAME", name);
            AppCreatorUtil.getPersistence().update(updateQuery);
        }
    }
}
