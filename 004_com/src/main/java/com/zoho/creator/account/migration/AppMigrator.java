/*
 * Moves a Creator application from one account scope to another by backing it up in the source
 * scope and restoring that backup into the target scope, then reports the outcome as an HTML
 * message. A caller gets an instance through getInstance, which resolves the app id and display
 * name by link name in the source scope. It may then set the source email and calls migrate, which
 * runs validate, exportAccount, importAccount and addAppMigrationEntry in that order and stops at
 * the first failure. The restore step sets hasZohoAdminUserId, which the success message and the
 * audit row both read afterwards. getLookUpDependentApps is a separate query that lists this app's
 * lookup fields pointing at forms of other applications.
 */
package com.zoho.creator.account.migration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cpa.clib.ObjectWrapper;
import com.zoho.creator.dmo.StorageLocation.StratusStorageLocation;
import com.zoho.creator.dmo.StorageLocation.ZFSStorageLocation;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppMigrator {

    /**
     * Content parts requested from the backup job. The LinkedHashSet keeps them in insertion order
     * META, DATA, FILE_DATA, and the double-brace initializer makes this an anonymous subclass
     * filled once when the class loads.
     */
    public static final LinkedHashSet<AppBackupRestoreEnums.ContentType> CONTENT_TYPES = new LinkedHashSet<AppBackupRestoreEnums.ContentType>() {{
        add(AppBackupRestoreEnums.ContentType.META);
        add(AppBackupRestoreEnums.ContentType.DATA);
        add(AppBackupRestoreEnums.ContentType.FILE_DATA);
    }};

    private static final Logger LOGGER = Logger.getLogger(AppMigrator.class.getName());
    boolean checkForAppName;
    private Long appId;
    private Long fromScopeId;
    private Long toScopeId;
    /**
     * Backup version handed to the backup job in exportAccount; the number is used as is.
     */
    Integer version = 234324324;
    /**
     * Looked up once in the constructor and used only by isValidScope to check that a scope id
     * maps to a user.
     */
    PublicUserMetaManagerBean pmb;
    String appLinkName;
    String appDispName;
    /**
     * Stays null until importAccount copies the flag out of the restore call.
     * constructZohoAdminUserIdMessage and addAppMigrationEntry read it afterwards, so they must
     * run only after a successful restore.
     */
    private Boolean hasZohoAdminUserId;
    /**
     * Read only by the error header built in migrate; if the setter is never called, string
     * concatenation writes the text null there.
     */
    private String sourceEmailId;

    public void setSourceEmailId(String sourceEmailId) {
        this.sourceEmailId = sourceEmailId;
    }


    /**
     * Private, so instances come from getInstance. getAppId runs first and, as a side effect,
     * fills appDispName. When the link name is missing from the source scope or the lookup fails,
     * appId stays null and validate later reports the source app as invalid.
     */
    private AppMigrator(String appLinkName, Long fromScopeId, Long toScopeId) throws Exception {
        this.appId = getAppId(appLinkName, fromScopeId);
        this.fromScopeId = fromScopeId;
        this.toScopeId = toScopeId;
        this.pmb = PublicUserMetaManagerBeanImpl.getInstance();
        this.appLinkName=appLinkName;
    }

    public static AppMigrator getInstance(String appLinkName, Long fromScopeId, Long toScopeId) throws Exception{
        return new AppMigrator(appLinkName, fromScopeId, toScopeId);
    }

    /**
     * Builds a JSON object keyed by form id, listing this application's forms whose lookup fields
     * reference forms in other applications. Reference component ids come from the bean,
     * getReferenceForms maps each to a form id, getDependentAppDetails resolves those forms to
     * their applications, and each surviving lookup field is grouped under its owning form. The
     * result is empty when there are no reference components or none of them reach another
     * application.
     */
    public JSONObject getLookUpDependentApps() throws Exception {
        JSONObject dependency = new JSONObject();
        // The bean is looked up for the source scope without a transaction; its result carries
        // FIELDS keyed by component id, INLINE_SUBFORM keyed by form link name, and
        // REF_FC_COMPONENTS.
        AppMigratorBean appBean = (AppMigratorBean) BeanUtil.lookup("AppMigratorBean-NoTransaction", this.fromScopeId.toString());
        JSONObject formComponents = appBean.getReferenceFormComponentIds(this.appId);
        JSONObject fields = (JSONObject) formComponents.get("FIELDS");
        JSONObject inlineSubform = (JSONObject) formComponents.get("INLINE_SUBFORM");
        List<Long> formComps = null;
        if (Objects.nonNull(formComponents.get("REF_FC_COMPONENTS"))) {
            formComps = new ArrayList<>();
            JSONArray jsonArray = formComponents.getJSONArray("REF_FC_COMPONENTS");
            for (int i = 0; i < jsonArray.length(); i++) {
                formComps.add(jsonArray.getLong(i));
            }
            // forms maps each component id to its referenced form id. Components with no
            // Form_Component row are absent, so forms.get returns null for them and the has check
            // below tests the key "null".
            Map<Long, Long> forms = getReferenceForms(formComps);
            JSONObject appsDetails = getDependentAppDetails(forms.values().toArray());
            // Every referenced form belongs to this same application or was not found, so there is
            // nothing to report.
            if (appsDetails.length() == 0) {
                return new JSONObject();
            }
            for (Long fcId : formComps) {
                JSONObject fieldDetail = (JSONObject) fields.get(String.valueOf(fcId));
                // Skips fields whose target form is in this application, because
                // getDependentAppDetails leaves out this.appId. For example, if component 11
                // points to form 500 in this app and component 12 to form 600 in another app, only
                // component 12 is emitted.
                if (!appsDetails.has(String.valueOf(forms.get(fcId)))) {
                    continue;
                }
                JSONObject appDetail = (JSONObject) appsDetails.get(String.valueOf(forms.get(fcId)));
                String formId = (String) fieldDetail.get("FORM_ID");
                String formName = (String) fieldDetail.get("FORM_DISPLAY_NAME");
                String formLinkName = (String) fieldDetail.get("FORM_LINK_NAME");
                String fcLinkName = (String) fieldDetail.get("FC_LINKNAME");
                String isInlineSubformField = (String) fieldDetail.get("INLINE_SUBFORM_FIELD");
                JSONObject eachLookupField = new JSONObject();
                eachLookupField.put("FC_ID",fcId);
                eachLookupField.put("FC_LINKNAME",fcLinkName);
                eachLookupField.put("REF_APP_LINK_NAME",appDetail.get("APP_LINKNAME"));
                eachLookupField.put("REF_APP_NAME",appDetail.get("APP_NAME"));
                eachLookupField.put("REF_FORM_LINK_NAME",appDetail.get("FORM_LINKNAME"));
                // A field inside an inline subform is filed under the parent form described in
                // INLINE_SUBFORM, found by the subform's form link name, and the subform's field
                // link name is recorded as SUBFORM_NAME.
                if(isInlineSubformField.equals("true")){
                    JSONObject inlineSub = (JSONObject) inlineSubform.get(formLinkName);
                    formId = (String) inlineSub.get("FORM_ID");
                    formName = (String) inlineSub.get("FORM_DISPLAY_NAME");
                    formLinkName = (String) inlineSub.get("FORM_LINK_NAME");
                    eachLookupField.put("SUBFORM_NAME",inlineSub.get("FC_LINKNAME"));
                }
                // The first field of a form creates its entry with two empty arrays; later fields
                // of that form are appended to those arrays, so each form id appears once however
                // many lookup fields it has.
                if (!dependency.has(formId)) {
                    JSONObject eachForm = new JSONObject();
                    eachForm.put("FORM_LINK_NAME",formLinkName);
                    eachForm.put("FORM_DISPLAY_NAME",formName);
                    eachForm.put("LOOKUP_FIELDS",new JSONArray());
                    eachForm.put("SUBFORM_LOOKUP_FIELDS",new JSONArray());
                    dependency.put(formId, eachForm);
                }
                JSONObject eachForm = (JSONObject) dependency.get(formId);
                JSONArray fieldArray;
                // Subform fields and top-level fields go to separate arrays of the same form
                // entry.
                if(isInlineSubformField.equals("true")){
                    fieldArray = (JSONArray) eachForm.get("SUBFORM_LOOKUP_FIELDS");
                }
                else{
                    fieldArray = (JSONArray) eachForm.get("LOOKUP_FIELDS");
                }
                fieldArray.put(eachLookupField);
            }
            return dependency;
        }
        return new JSONObject();
    }

    private  String constructAppLink(String scopeName, String appLinkName) throws DataAccessException {
            return "<div class='appUrlCopy' style='padding: 27px 0px 0 0'> App Link : <textarea readonly style='min-width: 425px'>https://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/" + scopeName + "/" + appLinkName + "</textarea></div>";
    }

    /**
     * Runs the full migration and turns every Exception into a displayable string instead of
     * throwing it. Validation failures return their message, backup or restore failures return an
     * HTML error report, and any other exception returns the generic ERROR message.
     * appNameStrictMode turns on the check that no app in the target scope already has the new
     * display name.
     */
    public String migrate(boolean appNameStrictMode, String newAppName) throws Exception {
        Long restoredAppId = null;
        String response = "";
        try {
            // With no name given, the source app's display name is reused; getAppName returns null
            // when the app id has no row, and validate then rejects the migration.
            if (StringUtils.isEmpty(newAppName)) {
                newAppName = getAppName(this.appId, this.fromScopeId);
            }
            response = validate(appNameStrictMode,newAppName);
            if (!StringUtils.isEmpty(response)) {
                return response;
            }
            String backupResult= null;
            // Header shared by both failure reports below, built before export so that either step
            // can append to it.
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Email Id : " + this.sourceEmailId + "<br/>");
            errorMessage.append("App Display Name : " + this.appDispName + "<br/>");
            errorMessage.append("App Link Name : " + this.appLinkName + "<br/>");
            try {
                backupResult = exportAccount();
            } catch (Exception ex) {
                errorMessage.append("<br/> Stack Trace:<br/>");
                errorMessage.append("Exception occurred while taking backup - ");
                StackTraceElement[] elements = ex.getStackTrace();
                errorMessage.append("<br/> and Message: " + ex.getMessage() + "<br/>");
                // Copies stack frames into the report up to and including the first
                // CreatorAction.copyApplication frame, so the frames of the calling layers below
                // it are left out; when that frame is absent the whole trace is written.
                for (StackTraceElement element : elements) {
                    if (element.getClassName().equals("com.zoho.appcreator.admintools.actions.CreatorAction") && element.getMethodName().equals("copyApplication")) {
                        errorMessage.append(element.toString() + "<br/>");
                        break;
                    }
                    errorMessage.append(element.toString() + "<br/>");
                }
                response = errorMessage.toString();
                LOGGER.log(Level.SEVERE, "[APP MOVEMENT] ::: "+errorMessage, ex);
                return response;
            }

            try {
                // Runs only after the backup succeeded; importAccount deletes the backup file
                // itself whether or not the restore works.
                restoredAppId = importAccount(backupResult, newAppName);
            } catch (Exception ex) {
                errorMessage.append("<br/> Stack Trace:<br/>");
                errorMessage.append("Exception occurred while restoring - ");
                StackTraceElement[] elements = ex.getStackTrace();
                errorMessage.append("<br/> and Message:" + ex.getMessage() + "<br/>");
                for (StackTraceElement element : elements) {
                    if (element.getClassName().equals("com.zoho.appcreator.admintools.actions.CreatorAction") && element.getMethodName().equals("copyApplication")) {
                        errorMessage.append(element.toString() + "<br/>");
                        break;
                    }
                    errorMessage.append(element.toString() + "<br/>");
                }
                response = errorMessage.toString();
                LOGGER.log(Level.SEVERE, "[APP MOVEMENT] ::: "+errorMessage, ex);
                return response;
            }
            // The new link name is read back from the target scope by the restored app id, so the
            // link shows what the restore created. Any exception from here on, including one from
            // addAppMigrationEntry, falls to the outer catch and replaces the success text with
            // the generic ERROR message even though the restore already ran.
            response = MigrationMessages.SUCCESS.getMessage()+constructAppLink(SpaceUtil.getScreenNameFromZid(toScopeId),getAppLinkName(restoredAppId,toScopeId))+constructZohoAdminUserIdMessage();
            // The audit row is written only after the success message has been built.
            addAppMigrationEntry(newAppName);
        } catch (Exception e) {
            response = MigrationMessages.ERROR.getMessage();
            LOGGER.log(Level.SEVERE, "[APP MOVEMENT] Exception while Migrating : " + e.getMessage(), e);
        }
        return response;
    }

    /**
     * Auto-unboxing hasZohoAdminUserId needs importAccount to have set it; migrate calls this only
     * after a successful restore.
     */
    private String constructZohoAdminUserIdMessage() {
        String message = "<br><br>Zoho Admin UserId is ";
        if(hasZohoAdminUserId){
            return message+"present<br><br>";
        }
        return message+"not present<br><br>";
    }

    /**
     * Checks run in a fixed order and the first failing one decides the message; an empty string
     * means all passed. The order decides the reason reported: with a valid source scope, an
     * invalid target scope and a missing source app, the caller sees INVALID_TO_ACCOUNT, not
     * INVALID_SOURCE_APP.
     */
    private String validate(boolean appNameStrictMode, String newAppName) throws Exception {
        if (!isValidScope(fromScopeId)) {
            return MigrationMessages.INVALID_FROM_ACCOUNT.getMessage();
        }
        if (!isValidScope(this.toScopeId)) {
            return MigrationMessages.INVALID_TO_ACCOUNT.getMessage();
        }
        // A null name here comes from getAppName finding no source row, so it is reported as an
        // invalid source app rather than an empty name.
        if (newAppName == null || !isAppExists(this.appLinkName, fromScopeId)) {
            return MigrationMessages.INVALID_SOURCE_APP.getMessage();
        }
        if (StringUtils.isEmpty(newAppName)) {
            return MigrationMessages.EMPTY_APP_NAME.getMessage();
        }
        // Outside strict mode the target scope may end up with two apps of the same display name.
        // isUniqueAppName also answers true when its query fails, so a lookup error never blocks
        // here.
        if (appNameStrictMode) {
            if (!isUniqueAppName(newAppName, toScopeId)) {
                return MigrationMessages.APPLICATION_NAME_EXISTS.getMessage();
            }
        }
        // Checked in both modes: the source link name must not already exist in the target scope.
        if(isAppExists(this.appLinkName, toScopeId)){
          return MigrationMessages.DUPLICATE_LINKNAME.getMessage();
        }
        return "";
    }

    /**
     * Backs up the app by link name in the source scope with the three content types and Stratus
     * storage, through the single-task backup bean looked up for that scope. importAccount uses
     * the returned string as the identifier of the backup file.
     */
    private String exportAccount() throws Exception {
        AppBackupSingleTaskJob appBackupSingleTaskJob = new AppBackupSingleTaskJob();
        appBackupSingleTaskJob.setBackupVersion(this.version);
        appBackupSingleTaskJob.setContentTypes(CONTENT_TYPES);
        appBackupSingleTaskJob.setAppLinkName(this.appLinkName);
        appBackupSingleTaskJob.setStorageLocation(new StratusStorageLocation());
        BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", this.fromScopeId.toString());
        String backupResult = brBean.backupApp(appBackupSingleTaskJob);
        return backupResult;
    }

    /**
     * Maps each given form id, as a string, to its application's name, link name and id plus the
     * form's link and display names, leaving out forms of this application and ids without a
     * matching row. One joined query fetches all rows, then each id is matched in memory through
     * Page_Component, Tab_Layout and WebApplication.
     */
    private JSONObject getDependentAppDetails(Object[] formIds) throws Exception {
        JSONObject formIdVsApp = new JSONObject();
        // A null array is logged as a count of zero.
        LOGGER.severe("The number of dependant forms is " + (formIds == null ? 0 : formIds.length));
        SelectQuery formsQuery = new SelectQueryImpl(Table.getTable("Page_Component"));
        formsQuery.addJoin(Page_Component.getReversedPageIdJoin(2));//Page_Component ---< Tab_Layout
        formsQuery.addJoin(Tab_Layout.getPageIdJoin(2));
        formsQuery.addJoin(Tab_Layout.getReversedLayoutIdJoin(2));//Tab_Layout ---< Layout 
        formsQuery.addJoin(WebApplication.getLayoutIdJoin(2)); //Layout ---< WebApplication
        formsQuery.addSelectColumns(Arrays.asList(new Column[]{
                Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"),
                Column.getColumn("Page_Component", "PAGE_ID"),
                Column.getColumn("Page_Component", "COMPONENT_NAME"),
                Column.getColumn("Page_Component", "DISPLAY_NAME"),
                Column.getColumn("Tab_Layout", "PAGE_ID"),
                Column.getColumn("Tab_Layout", "LAYOUT_ID"),
                Column.getColumn("Layout", "LAYOUT_ID"),
                Column.getColumn("WebApplication", "LAYOUT_ID"),
                Column.getColumn("WebApplication", "LINK_NAME"),
                Column.getColumn("WebApplication", "APPLICATION_NAME"),
                Column.getColumn("WebApplication", "APPLICATION_ID")
        }));
        Criteria crit = new Criteria(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formIds, QueryConstants.IN);
        // Excluding this.appId is what makes getLookUpDependentApps drop lookups whose target form
        // is inside the migrated app.
        crit = crit.and(new Criteria(Column.getColumn("WebApplication", "APPLICATION_ID"), this.appId, QueryConstants.NOT_EQUAL));
        formsQuery.setCriteria(crit);
        // The query runs on the cached persistence of the source scope, so all forms are resolved
        // within that scope.
        DataObject formsDao = ZohoCreatorUtil.getCachedPer(this.fromScopeId.toString()).get(formsQuery);
        for (Object formId : formIds) {
            Row onePCRow = formsDao.getRow("Page_Component", new Criteria(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formId, QueryConstants.EQUAL));
            if (onePCRow != null) {
                // Walks from the page id to its layout and from the layout to the owning
                // application within the rows already fetched.
                Row layoutRow = formsDao.getRow("Tab_Layout", new Criteria(Column.getColumn("Tab_Layout", "PAGE_ID"), onePCRow.get("PAGE_ID"), QueryConstants.EQUAL));
                Row oneAppRow = formsDao.getRow("WebApplication", new Criteria(Column.getColumn("WebApplication", "LAYOUT_ID"), layoutRow.get("LAYOUT_ID"), QueryConstants.EQUAL));
                Long applicationId = (Long) oneAppRow.get("APPLICATION_ID");
                String appName = (String) oneAppRow.get("APPLICATION_NAME");
                String appLinkName = (String) oneAppRow.get("LINK_NAME");
                JSONObject eachApp = new JSONObject();
                eachApp.put("APP_NAME",appName);
                eachApp.put("APP_LINKNAME",appLinkName);
                eachApp.put("APP_ID",applicationId);
                eachApp.put("FORM_LINKNAME",onePCRow.get("COMPONENT_NAME"));
                eachApp.put("FORM_NAME",onePCRow.get("DISPLAY_NAME"));
                formIdVsApp.put(String.valueOf(formId),eachApp);
            }
        }
        return formIdVsApp;
    }

    /**
     * Returns component id to FORM_ID for each Form_Component row among the given ids, read from
     * the source scope; ids with no row are absent from the map, and a repeated id yields one
     * entry.
     */
    private Map<Long, Long> getReferenceForms(List<Long> formComponents) throws Exception {
        Map<Long, Long> fcVsForm = new HashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        Criteria criteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponents.toArray(), QueryConstants.IN);
        selectQuery.setCriteria(criteria);
        selectQuery.addSelectColumn(new Column(null, "*"));
        DataObject dataObject = AppCreatorUtil.getPersistence("" + this.fromScopeId).get(selectQuery);
        Iterator<Row> rows = dataObject.getRows("Form_Component");
        while (rows.hasNext()) {
            Row row = rows.next();
            Long formId = (Long) row.get("FORM_ID");
            Long fcId = (Long) row.get("FORM_COMPONENT_ID");
            fcVsForm.put(fcId, formId);
        }
        return fcVsForm;
    }

    /**
     * Returns the display name of the app with this id in the given scope, or null when no row
     * matches.
     */
    private String getAppName(Long appId, Long scopeId) throws Exception {
        SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
        Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        appQuery.setCriteria(crit);
        appQuery.addSelectColumn(new Column(null, "*"));
        Persistence per = AppCreatorUtil.getPersistence("" + scopeId);
        Row row = per.get(appQuery).getRow("WebApplication");
        if (row != null) {
            return row.get("APPLICATION_NAME").toString();
        }
        return null;
    }

    /**
     * Same lookup as getAppName but returns LINK_NAME; migrate uses it on the restored app id in
     * the target scope.
     */
    private String getAppLinkName(Long appId, Long scopeId) throws Exception {
        SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
        Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        appQuery.setCriteria(crit);
        appQuery.addSelectColumn(new Column(null, "*"));
        Persistence per = AppCreatorUtil.getPersistence("" + scopeId);
        Row row = per.get(appQuery).getRow("WebApplication");
        if (row != null) {
            return row.get("LINK_NAME").toString();
        }
        return null;
    }

    /**
     * True when no app in the scope has this exact display name. A query failure is logged and
     * also yields true.
     */
    private boolean isUniqueAppName(String appName, Long scopeId) {
        try {
            SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
            appQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_NAME"), appName, QueryConstants.EQUAL);
            appQuery.setCriteria(crit);
            Persistence per = AppCreatorUtil.getPersistence("" + scopeId);
            Row row = per.get(appQuery).getRow("WebApplication");
            if (row == null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[APP MOVEMENT] Validating New Application Name : " + e.getMessage(), e);
        }
        return true;
    }

    /**
     * A scope counts as valid when the user meta bean returns a user for that id; a null result or
     * any exception both count as invalid.
     */
    private boolean isValidScope(Long scopeId) {
        try {
            if (this.pmb.getZCUsersByZuid(scopeId) == null) {
                return false;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[APP MOVEMENT] Exception while Migrating : " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * True only when an app with this link name exists in the scope; a query failure is logged and
     * yields false.
     */
    private boolean isAppExists(String appLinkName, Long scopeId) {
        try {
            SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
            appQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, QueryConstants.EQUAL);
            appQuery.setCriteria(crit);
            Persistence per = AppCreatorUtil.getPersistence("" + scopeId);
            Row row = per.get(appQuery).getRow("WebApplication");
            if (row == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[APP MOVEMENT] Validating Existing Application : " + e.getMessage(), e);
        }
        return false;
    }

    /**
     * Restores the backup into the target scope as a new app with the given display name,
     * including user details, keeping the app owner and flagging the migration flow. The backup
     * file is opened through the file API of the source scope's resolved id, the same scope the
     * backup bean ran under.
     */
    private Long importAccount(String backupResult, String newAppName) throws Exception {
        Long restoredAppId = null;
        String resolvedScopeId = MetaDataProvider.getInstance().getResolvedScopeId(this.fromScopeId.toString());
        InputStream appInputfileStream = null;
        boolean isRestoreSuccessful = false;
        // The restore bean fills this wrapper; starting from false means a restore that never sets
        // it reports no admin user.
        ObjectWrapper<Boolean> hasZohoAdminUserIdWrapper = new ObjectWrapper<>(false);
        CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance(resolvedScopeId);
        try {
            RestoreAppParams restoreAppParams = new RestoreAppParams();
            Set<AppBackupRestoreEnums.Inclusion> inclusions = new HashSet<>();
            inclusions.add(AppBackupRestoreEnums.Inclusion.USER_DETAILS);
            restoreAppParams.setNewAppDispName(newAppName);
            restoreAppParams.setStorageLocation(ZFSStorageLocation.getInstance());
            restoreAppParams.setInclusions(inclusions);
            restoreAppParams.setRetainAppOwner(true);
            restoreAppParams.setIsAppMigrationFlow(true);
            appInputfileStream = creatorFileAPI.getFile(backupResult);
            restoreAppParams.setAppInputStream(appInputfileStream);
            BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", this.toScopeId.toString());
            restoredAppId = brBean.restoreApp(restoreAppParams,hasZohoAdminUserIdWrapper);
            // Set only when restoreApp returns; if it throws, the field keeps its old value and
            // the exception goes on to migrate.
            hasZohoAdminUserId=hasZohoAdminUserIdWrapper.get();
            isRestoreSuccessful = true;
        } finally {
            LOGGER.severe("App restoration " + (isRestoreSuccessful ? "succeeded" : "failed"));
            try {
                if (appInputfileStream != null) {
                    appInputfileStream.close();
                }
                creatorFileAPI.deleteFilePermanently(backupResult);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "[APP MOVEMENT] Exception in final block of import : " + e.getMessage(), e);
            }
        }
        return restoredAppId;
    }

    /**
     * Looks up the app by link name and, as a side effect, stores its display name in appDispName
     * for the error header and the audit row. Returns null when no app matches or the query fails.
     */
    private Long getAppId(String linkName, Long scopeId) {
        Long appId = null;
        try {
            SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
            Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"), linkName, QueryConstants.EQUAL);
            appQuery.setCriteria(crit);
            appQuery.addSelectColumn(new Column(null, "*"));
            Persistence per = AppCreatorUtil.getPersistence("" + scopeId);
            Row row = per.get(appQuery).getRow("WebApplication");
            if (row != null) {
                appId = (Long) row.get("APPLICATION_ID");
                this.appDispName = (String) row.get("APPLICATION_NAME");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[APP MOVEMENT] Error while fetching application name : " + e.getMessage(), e);
        }
        return appId;
    }

    /**
     * User-facing texts returned by migrate and validate; only message is read, through
     * getMessage.
     */
    private enum MigrationMessages {
        INVALID_SOURCE_APP("INVALID_SOURCE_APP", "Invalid Source Application"),
        INVALID_APP_LINKNAME("INVALID_APP_LINKNAME", "Invalid Application Link Name"),
        APPLICATION_NAME_EXISTS("APPLICATION_NAME_EXISTS", "Application With Same Name Already Exists , Please try with some other application name"),
        INVALID_FROM_ACCOUNT("INVALID_FROM_ACCOUNT", "Invalid From Account"),
        INVALID_TO_ACCOUNT("INVALID_TO_ACCOUNT", "Invalid To Account"),
        SUCCESS("SUCCESS", "Application Successfully migrated! <br/><br/>"),
        ERROR("ERROR", "Some error occured during migration"),
        EMPTY_APP_NAME("EMPTY_APP_NAME", "Application name cannot be empty"),
        EXPORT_ERROR("EXPORT_ERROR", "Error while exporting application"),
        IMPORT_ERROR("IMPORT_ERROR", "Error while importing application"),
        DUPLICATE_LINKNAME("DUPLICATE_LINKNAME","Application with Same link Name Already Exists , Please try changing the source application's link name");
        private String key;
        private String message;

        MigrationMessages(String key, String message) {
            this.key = key;
            this.message = message;

        }

        public String getMessage() {
            return this.message;
        }
    }

    /**
     * Records a completed migration as one row in App_Migration_Details of the Public persistence:
     * screen names of both scopes, source link and display names, new display name, the admin user
     * flag, the current user's email and the current time in epoch milliseconds.
     */
    private void addAppMigrationEntry(String newAppName) throws Exception {
        DataObject dataObject = new WritableDataObject();
        Row row = new Row("App_Migration_Details");
        row.set("FROM_ACCOUNT_USER_NAME", SpaceUtil.getScreenNameFromZid(this.fromScopeId));
        row.set("FROM_ACCOUNT_APP_LINK_NAME", this.appLinkName);
        row.set("FROM_ACCOUNT_APP_DISPLAY_NAME", this.appDispName);
        row.set("TO_ACCOUNT_USER_NAME", SpaceUtil.getScreenNameFromZid(this.toScopeId));
        row.set("TO_ACCOUNT_APP_DISPLAY_NAME", newAppName);
        row.set("HAS_ADMIN_USER_IN_EMAIL_TASK", this.hasZohoAdminUserId);
        row.set("MIGRATED_BY", CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
        row.set("MIGRATION_DATETIME", System.currentTimeMillis());
        dataObject.addRow(row);
        AppCreatorUtil.getPersistence("Public").update(dataObject);
    }
}
