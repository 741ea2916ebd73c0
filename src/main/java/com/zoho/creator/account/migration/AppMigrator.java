/*
 * Moves one application from a source scope to a target scope. It backs the app up with the
 * backup/restore bean and restores that backup into the target, and reports every outcome as an
 * HTML-ready message string. The constructor resolves the app id and display name from the link
 * name in the source scope. migrate then validates, exports, imports, builds the success text and
 * writes an audit row, in that order. hasZohoAdminUserId is filled only by importApp and read
 * afterwards by the success message and the audit row. getLookUpDependentApps is a separate report
 * of lookup fields in the app that point at forms of other applications.
 */
package com.zoho.creator.account.migration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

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
     * Content types handed to every backup job: metadata, records and file data, kept in insertion
     * order by the LinkedHashSet. The double-brace initializer makes an anonymous subclass that
     * fills the set once at class load.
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
     * Backup version passed to each backup job; assigned once per instance in the initializer
     * block below.
     */
    Integer version;
    /**
     * Used only by isValidScope to check that a scope has Creator users.
     */
    PublicUserMetaManagerBean pmb;
    String appLinkName;
    /**
     * Filled by getAppId during construction and used in error reports and the audit row; stays
     * null when the link name is not found in the source scope.
     */
    String appDispName;
    /**
     * Null until importApp stores the restore result's flag. Readers unbox it, so they must run
     * only after a successful import.
     */
    private Boolean hasZohoAdminUserId;
    /**
     * Only placed in the export/import error reports; if it is never set, string concatenation
     * prints "null" there.
     */
    private String sourceEmailId;
    public void setSourceEmailId(String sourceEmailId) {
        this.sourceEmailId = sourceEmailId;
    }

    {
        version = 234324324;
    }

    /**
     * appId is resolved before the fields are assigned, so the parameter fromScopeId is passed
     * directly. getAppId also sets appDispName as a side effect. An unknown link name leaves appId
     * null, and validate later rejects the app through isAppExists.
     */
    private AppMigrator(String appLinkName, Long fromScopeId, Long toScopeId) throws Exception {

        this.appId = getAppId(appLinkName , fromScopeId);
        this.fromScopeId = fromScopeId;
        this.toScopeId = toScopeId;
        this.pmb = PublicUserMetaManagerBeanImpl.getInstance();
        this.appLinkName =  appLinkName;

    }

    /**
     * The account ids given here are used everywhere as scope ids for persistence and bean
     * lookups.
     */
    public static AppMigrator getInstance(String appLinkName, Long fromAccountId, Long toAccountId) throws Exception{

        return new AppMigrator(appLinkName, fromAccountId, toAccountId);
    }

    /**
     * Returns a JSON object keyed by form id. Each entry holds the form's link and display name
     * and two arrays of lookup descriptors, one for plain lookup fields and one for lookups inside
     * inline subforms. Only references to forms in other applications are kept. An empty object
     * comes back when there are no referenced components or none of them leads outside the app.
     */
    public JSONObject getLookUpDependentApps() throws Exception {
        JSONObject dependency = new JSONObject();
        AppMigratorBean appBean = (AppMigratorBean) BeanUtil.lookup("AppMigratorBean-NoTransaction" , this.fromScopeId.toString());
        // The bean's result is read through three keys: FIELDS (details per component id),
        // INLINE_SUBFORM (keyed by form link name) and REF_FC_COMPONENTS (an array of component
        // ids).
        JSONObject formComponents = appBean.getReferenceFormComponentIds(appId);
        JSONObject fields = (JSONObject) formComponents.get("FIELDS");
        JSONObject inlineSubform = (JSONObject) formComponents.get("INLINE_SUBFORM");
        List<Long> formComps = null;
        if(Objects.nonNull(formComponents.get("REF_FC_COMPONENTS")))
        {
            formComps = new ArrayList<>();
            JSONArray jsonArray = formComponents.getJSONArray("REF_FC_COMPONENTS");
            for (int i=0;i<jsonArray.length();i++)
            {
                formComps.add(jsonArray.getLong(i));
            }
            // Each component id is mapped to a form id. The values become the form ids whose
            // owning applications are looked up next.
            Map<Long, Long> forms = getReferenceForms(formComps);

            JSONObject appsDetails = getDependentAppDetails(forms.values().toArray());

            if (appsDetails.length() == 0) {
                return new JSONObject();
            }
            for (Long fcId : formComps) {
                JSONObject fieldDetail = (JSONObject) fields.get(String.valueOf(fcId));
                // Skips components whose form was not returned as belonging to another app.
                // Example: component 11 maps to form 500. If form 500 is in the source app, or 11
                // had no Form_Component row (so the key is the string "null"), appsDetails lacks
                // that key and the field is ignored.
                if (!appsDetails.has(String.valueOf(forms.get(fcId))))
                {
                    continue;
                }
                JSONObject appDetail = (JSONObject) appsDetails.get(String.valueOf(forms.get(fcId)));
                // The FIELDS entries are expected to hold string values, and the inline-subform
                // flag is compared with the literal "true".
                String formId = (String) fieldDetail.get("FORM_ID");
                String formName = (String) fieldDetail.get("FORM_DISPLAY_NAME");
                String formLinkName = (String) fieldDetail.get("FORM_LINK_NAME");
                String fcLinkName = (String) fieldDetail.get("FC_LINKNAME");
                String isInlineSubformField = (String) fieldDetail.get("INLINE_SUBFORM_FIELD");

                JSONObject eachLookupField = new JSONObject();
                eachLookupField.put("FC_ID", fcId);
                eachLookupField.put("FC_LINKNAME", fcLinkName);
                eachLookupField.put("REF_APP_LINK_NAME", appDetail.get("APP_LINKNAME"));
                eachLookupField.put("REF_APP_NAME", appDetail.get("APP_NAME"));
                eachLookupField.put("REF_FORM_LINK_NAME", appDetail.get("FORM_LINKNAME"));

                // For a field inside an inline subform, the grouping form comes from the
                // INLINE_SUBFORM entry for this field's form link name. The lookup is then listed
                // under that form, and SUBFORM_NAME records that entry's field link name.
                if (isInlineSubformField.equals("true")) {
                    JSONObject inlineSub = (JSONObject) inlineSubform.get(formLinkName);
                    formId = (String) inlineSub.get("FORM_ID");
                    formName = (String) inlineSub.get("FORM_DISPLAY_NAME");
                    formLinkName = (String) inlineSub.get("FORM_LINK_NAME");
                    eachLookupField.put("SUBFORM_NAME" , inlineSub.get("FC_LINKNAME"));
                }
                // The first lookup seen for a form creates its entry with two empty arrays. Later
                // lookups for the same form id append to it, so each form appears once.
                if (!dependency.has(formId)) {
                    JSONObject eachForm = new JSONObject();
                    eachForm.put("FORM_LINK_NAME", formLinkName);
                    eachForm.put("FORM_DISPLAY_NAME", formName);
                    eachForm.put("LOOKUP_FIELDS", new JSONArray());
                    eachForm.put("SUBFORM_LOOKUP_FIELDS" , new JSONArray());
                    dependency.put(formId, eachForm);
                }
                JSONObject eachForm = (JSONObject) dependency.get(formId);
                JSONArray fieldArray;
                if (isInlineSubformField.equals("true")){
                    fieldArray = (JSONArray) eachForm.get("SUBFORM_LOOKUP_FIELDS");
                }else {
                    fieldArray = (JSONArray) eachForm.get("LOOKUP_FIELDS");
                }
                fieldArray.put(eachLookupField);
            }
            return dependency;
        }
        return new JSONObject();
    }

    private String constructAppLink(String scopeName, String appLinkName) throws DataAccessException {

        String result = "<div class='appUrlCopy' style='padding: 27px 0px 0 0'> App Link : "+"<textarea readonly style='min-width: 425px'>https://"+DataModelConstants.CREATOR_APP_LIVEDOMAIN+"/"+scopeName+"/"+appLinkName+"</textarea></div>";
        return result;
    }

    /**
     * Always returns a message rather than throwing for the expected failures. A validation
     * message comes back before any export. An HTML report with a partial stack trace is returned
     * when export or import fails, and success text with the new app's link otherwise. Any other
     * exception, including one from the audit insert after a completed restore, replaces the
     * response with the generic ERROR message.
     */
    public String migrate(boolean appNameStrictMode, String newAppName) throws Exception{

        Long restoredAppId = null;
        String response = "";
        try {
            // A null or empty name falls back to the source app's display name. If the app is not
            // found this stays null, and validate then answers INVALID_SOURCE_APP.
            if (StringUtils.isEmpty(newAppName)) {
                newAppName = getAppName(appId, fromScopeId);
            }

            // Any non-empty result is a validation failure, returned before anything is exported.
            response = validate(appNameStrictMode, newAppName);
            if (!StringUtils.isEmpty(response)) {
                return response;
            }

            // Exporting application
            String filepathPrefix = null;
            // Header lines shared by both the export and the import error reports.
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Email Id : " + sourceEmailId + "<br/>");
            errorMessage.append("App Display Name : " + appDispName + "<br/>");
            errorMessage.append("App Link Name : " + appLinkName + "<br/>");

            try {
                // The backup result string is carried on to importApp. If the export throws, the
                // method returns the report below without attempting a restore.
                filepathPrefix = exportApp();
            } catch (Exception ex) {
                //Logging stack trace to display in Migrate HTML.
                errorMessage.append("<br/> Stack Trace:<br/>");
                errorMessage.append("Exception occurred while taking backup - ");
                StackTraceElement[] elements = ex.getStackTrace();
                errorMessage.append("<br/> and Message: " + ex.getMessage() + "<br/>");
                // Frames are appended up to and including the first CreatorAction.copyApplication
                // frame, so the report stops at the admin action. If that frame is absent, the
                // whole trace is appended.
                for (StackTraceElement element : elements) {
                    if (element.getClassName().equals("com.zoho.appcreator.admintools.actions.CreatorAction")
                            && element.getMethodName().equals("copyApplication")) {
                        errorMessage.append(element.toString() + "<br/>");
                        break;
                    }
                    errorMessage.append(element.toString() + "<br/>");
                }
                response = errorMessage.toString();
                LOGGER.log(Level.SEVERE,"[APP MOVEMENT] ::: "+errorMessage,ex);
                return response;
            }

            // importing application
            try {
                // Restores into the target scope. Besides returning the new app id, it sets
                // hasZohoAdminUserId, which the next two steps read.
                restoredAppId = importApp(filepathPrefix, newAppName);
            } catch (Exception ex) {
                //Logging stack trace to display in Migrate HTML.
                errorMessage.append("<br/> Stack Trace:<br/>");
                errorMessage.append("Exception occurred while restoring - ");
                StackTraceElement[] elements = ex.getStackTrace();
                errorMessage.append("<br/> and Message:" + ex.getMessage() + "<br/>");
                for (StackTraceElement element : elements) {
                    if (element.getClassName().equals("com.zoho.appcreator.admintools.actions.CreatorAction")
                            && element.getMethodName().equals("copyApplication")) {
                        errorMessage.append(element.toString() + "<br/>");
                        break;
                    }
                    errorMessage.append(element.toString() + "<br/>");
                }
                response = errorMessage.toString();
                LOGGER.log(Level.SEVERE,"[APP MOVEMENT] ::: "+errorMessage,ex);
                return response;
            }

            // The link uses the target scope's screen name and the link name read back from the
            // target by the restored app's id.
            response = MigrationMessages.SUCCESS.getMessage() + constructAppLink(SpaceUtil.getScreenNameFromZid(toScopeId), getAppLinkName(restoredAppId, toScopeId)) + constructZohoAdminUserIdMessage();
            // Runs after the success text is built; a failure here still drops into the catch and
            // turns the response into ERROR.
            addAppMigrationEntry( newAppName);
        }catch (Exception e){
            response = MigrationMessages.ERROR.getMessage();
            LOGGER.log(Level.SEVERE, "[APP MOVEMENT] Exception while Migrating : " + e.getMessage(), e);
        }

        return response;
    }

    /**
     * Reads hasZohoAdminUserId, so it must run only after importApp has completed.
     */
    private String constructZohoAdminUserIdMessage() {

        String message = "<br><br>Zoho Admin UserId is ";
        if (hasZohoAdminUserId) {
            return message + "present<br><br>";
        }
        return message + "not present<br><br>";
    }
    /**
     * Checks run in a fixed order: source scope, then target scope, then the application. The
     * first failure's message is returned, and an empty string means all checks passed. A null
     * newAppName yields INVALID_SOURCE_APP even when the app exists. The display-name clash in the
     * target is checked only in strict mode, while a link-name clash in the target is checked in
     * every mode.
     */
    private String validate(boolean appNameStrictMode, String newAppName) throws Exception {

        if(!isValidScope(this.fromScopeId))
        {
            return MigrationMessages.INVALID_FROM_ACCOUNT.getMessage();
        }
        else if(!isValidScope(this.toScopeId))
        {
            return MigrationMessages.INVALID_TO_ACCOUNT.getMessage();
        }

        // Confirms by link name that the source app exists in the source scope. If that query
        // fails, isAppExists reports false and the app is treated as invalid.
        if(newAppName != null && isAppExists(appLinkName, fromScopeId))
        {
            if (StringUtils.isEmpty(newAppName)) {
                return MigrationMessages.EMPTY_APP_NAME.getMessage();
            } else if (appNameStrictMode && !isUniqueAppName(newAppName, this.toScopeId)) {
                return MigrationMessages.APPLICATION_NAME_EXISTS.getMessage();
            } else if (isAppExists(appLinkName, toScopeId)) {
                return MigrationMessages.DUPLICATE_LINKNAME.getMessage();
            }
        }
        else
        {
            return MigrationMessages.INVALID_SOURCE_APP.getMessage();
        }
        return "";
    }

    /**
     * Configures a single backup job with the fixed version, the three content types, the source
     * link name and the configured retention. The job is stored in the source scope's Stratus
     * location and run through the source scope's backup bean, whose result string is returned
     * unchanged.
     */
    private String exportApp() throws Exception{

        AppBackupSingleTaskJob appBackupSingleTaskJob = new AppBackupSingleTaskJob();
        appBackupSingleTaskJob.setBackupVersion(version);
        appBackupSingleTaskJob.setContentTypes(CONTENT_TYPES);
        appBackupSingleTaskJob.setAppLinkName(this.appLinkName);
        appBackupSingleTaskJob.setRetentionPeriod(BRICConfig.RETENTION_PERIOD);
        appBackupSingleTaskJob.setStorageLocation(new StratusStorageLocation(this.fromScopeId));
        BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", this.fromScopeId.toString());
        String backupResult = brBean.backupApp(appBackupSingleTaskJob);

        return backupResult ;
    }

    /**
     * Returns a JSON object keyed by the string form of each requested form id. Each entry holds
     * that form's link and display name and its application's id, name and link name. Ids the
     * query did not return are left out.
     */
    private JSONObject getDependentAppDetails(Object[] formIds) throws Exception {
        JSONObject formIdVsApp = new JSONObject();
        // Logged at SEVERE level; a null array is reported as zero.
        LOGGER.severe("The number of dependant forms is "+ (formIds==null? 0 : formIds.length) );
        SelectQuery formsQuery = new SelectQueryImpl(Table.getTable("Page_Component"));
        formsQuery.addJoin(Page_Component.getReversedApplicationIdJoin(2));
        formsQuery.addSelectColumns(Arrays.asList(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"),
                Column.getColumn("Page_Component", "PAGE_ID"),
                Column.getColumn("Page_Component", "COMPONENT_NAME"),
                Column.getColumn("Page_Component", "DISPLAY_NAME"),
                Column.getColumn("WebApplication", "LAYOUT_ID"),
                Column.getColumn("WebApplication", "LINK_NAME"),
                Column.getColumn("WebApplication", "APPLICATION_NAME"),
                Column.getColumn("WebApplication", "APPLICATION_ID")
                ));
        // forms of this list that belong to applications other than the source application
        Criteria crit = new Criteria(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formIds, 8);
        crit = crit.and(new Criteria(Column.getColumn("WebApplication", "APPLICATION_ID"), this.appId, 1));
        crit = crit.and(ZCCriteria.get(Column.getColumn("Page_Component","IS_SYSTEM_COMPONENT"), false, 0));
        formsQuery.setCriteria(crit);

        // Runs through the source scope's cached persistence, so results come from that scope
        // only.
        DataObject formsDao = ZohoCreatorUtil.getCachedPer(this.fromScopeId.toString()).get(formsQuery);
        for (Object formId: formIds)
        {
            // Each requested id is looked up in the fetched result instead of iterating its rows,
            // so keys follow the input ids and missing ones are silently skipped.
            Row onePCRow = formsDao.getRow("Page_Component", new Criteria(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
            if(onePCRow != null)
            {
                // Passing the Page_Component row as the criterion returns the WebApplication row
                // joined to it.
                Row oneAppRow = formsDao.getRow("WebApplication", onePCRow);
                Long applicationId = (Long)oneAppRow.get("APPLICATION_ID");
                String appName = (String) oneAppRow.get("APPLICATION_NAME");
                String appLinkName = (String) oneAppRow.get("LINK_NAME");

                JSONObject eachApp = new JSONObject();
                eachApp.put("APP_NAME", appName);
                eachApp.put("APP_LINKNAME", appLinkName);
                eachApp.put("APP_ID",applicationId);
                eachApp.put("FORM_LINKNAME",onePCRow.get("COMPONENT_NAME"));
                eachApp.put("FORM_NAME", onePCRow.get("DISPLAY_NAME"));
                formIdVsApp.put(String.valueOf(formId), eachApp);
            }
        }
        return formIdVsApp;
    }

    /**
     * Maps each given component id to the FORM_ID stored on its Form_Component row, read from the
     * source scope. Ids without a row are simply absent from the map. An empty input list yields a
     * query over no ids.
     */
    private Map<Long, Long> getReferenceForms(List<Long> formComponents) throws Exception {
        Map<Long, Long> fcVsForm = new HashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(
                new Table("Form_Component"));
        Criteria criteria = new Criteria(new Column("Form_Component",
                "FORM_COMPONENT_ID"), formComponents.toArray(),
                8);
        selectQuery.setCriteria(criteria);

        selectQuery.addSelectColumn(new Column(null, "*"));

        DataObject dataObject = AppCreatorUtil.getPersistence("" + this.fromScopeId).get(selectQuery);
        Iterator<Row> rows = dataObject.getRows("Form_Component");

        while (rows.hasNext()) {
            Row row = rows.next();
            Long formId = (Long) row.get("FORM_ID");
            Long fcId = (Long) row.get("FORM_COMPONENT_ID");
            fcVsForm.put(fcId,formId);
        }
        return fcVsForm;
    }


    /**
     * Returns the display name of the app with this id in the given scope, or null when no row
     * matches.
     */
    private String getAppName(Long appId, Long scopeId) throws Exception{

        SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
        Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId ,0);
        appQuery.setCriteria(crit);
        appQuery.addSelectColumn(new Column(null,"*"));

        Persistence per = AppCreatorUtil.getPersistence(""+scopeId);
        Row row = per.get(appQuery).getRow("WebApplication");
        if(row != null)
        {
            return row.get("APPLICATION_NAME").toString();
        }
        return null;
    }

    /**
     * Same lookup as getAppName but returns the link name; migrate uses it on the target scope for
     * the restored app.
     */
    private String getAppLinkName(Long appId, Long scopeId) throws Exception{
        SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
        Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId ,0);
        appQuery.setCriteria(crit);
        appQuery.addSelectColumn(new Column(null,"*"));

        Persistence per = AppCreatorUtil.getPersistence(""+scopeId);
        Row row = per.get(appQuery).getRow("WebApplication");
        if(row != null)
        {
            return row.get("LINK_NAME").toString();
        }
        return null;
    }
    /**
     * Exact match on display name within the scope; true means no app has that name. On a query
     * failure it logs and returns true, so an error never blocks the migration on name grounds.
     */
    private boolean isUniqueAppName(String appName, Long scopeId)
    {
        try
        {
            SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
            appQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
            Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_NAME"), appName ,0);
            appQuery.setCriteria(crit);
            Persistence per = AppCreatorUtil.getPersistence(""+scopeId);
            Row row = per.get(appQuery).getRow("WebApplication");

            if(row == null)
            {
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "[APP MOVEMENT] Validating New Application Name : " + e.getMessage(), e);
        }
        return true;
    }

    /**
     * A scope counts as valid when the user lookup by space id returns non-null. Exceptions are
     * logged and treated as invalid.
     */
    private boolean isValidScope(Long scopeId)
    {
        try
        {
            if(pmb.getZCUsersBySpaceId(scopeId) == null)
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "[APP MOVEMENT] Exception while Migrating : " + e.getMessage(), e);
        }
        return false;
    }

    /**
     * True only when an app with this exact link name is found in the scope. Exceptions are logged
     * and give false, which makes the source check fail but lets the target clash check pass.
     */
    private boolean isAppExists(String appLinkName, Long scopeId)
    {
        try
        {
            SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
            appQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
            Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName ,0);
            appQuery.setCriteria(crit);
            Persistence per = AppCreatorUtil.getPersistence(""+scopeId);
            Row row = per.get(appQuery).getRow("WebApplication");

            if(row == null)
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "[APP MOVEMENT] Validating Existing Application : " + e.getMessage(), e);
        }
        return false;
    }

    /**
     * The restore job reads from the source scope's Stratus location but runs through the target
     * scope's bean. It keeps the source users, the first/last names and the app owner, and is
     * marked as a migration flow. If restoreApp throws, the finally block logs the failure and the
     * exception propagates to migrate.
     */
    private Long importApp(String filepathPrefix,String newAppName) throws Exception{

        RestoreAppOutput restoreAppOutput = null;
        InputStream appInputfileStream = null;
        boolean isRestoreSuccessful = false;
        try {
            AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
            appRestoreSingleTaskJob.setNewAppDispName(newAppName);
            appRestoreSingleTaskJob.setStorageLocation(new StratusStorageLocation(this.fromScopeId));
            Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<AccountBackupRestoreEnums.RestoreParam>();
            restoreParams.add(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS);
            restoreParams.add(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS);
            restoreParams.add(AccountBackupRestoreEnums.RestoreParam.RETAIN_APP_OWNER);
            restoreParams.add(AccountBackupRestoreEnums.RestoreParam.APP_MIGRATION_FLOW);
            appRestoreSingleTaskJob.setRestoreParams(restoreParams);
            BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", this.toScopeId.toString());

            restoreAppOutput = brBean.restoreApp(appRestoreSingleTaskJob);
            // Stored on the instance for the success message and the audit row, both of which run
            // after this method returns.
            hasZohoAdminUserId = restoreAppOutput.getHasZohoAdminUserId();

            isRestoreSuccessful = true;
        }
        finally {
            // Logged at SEVERE level whether the restore succeeded or not.
            LOGGER.severe("App restoration " + (isRestoreSuccessful ? "succeeded" : "failed"));
            try {
                if (appInputfileStream != null)
                    appInputfileStream.close();
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "[APP MOVEMENT] Exception in final block of import : " + e.getMessage(),e);
            }
        }
        return restoreAppOutput.getNewAppId();
    }

    /**
     * Looks up the app by link name in the given scope. Besides returning its id, it stores the
     * display name in appDispName. Both stay null when no row matches or the query throws, and the
     * error is only logged.
     */
    private Long getAppId(String linkName,Long scopeId)
    {
        Long appId = null;

        try
        {
            SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
            Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"), linkName ,0);
            appQuery.setCriteria(crit);
            appQuery.addSelectColumn(new Column(null,"*"));

            Persistence per = AppCreatorUtil.getPersistence(""+scopeId);
            Row row = per.get(appQuery).getRow("WebApplication");
            if(row != null)
            {
                appId = (Long)row.get("APPLICATION_ID");
                appDispName = (String) row.get("APPLICATION_NAME");
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE,"[APP MOVEMENT] Error while fetching application name : "+e.getMessage(),e);
        }

        return appId;
    }

    /**
     * Messages returned to the caller by validate and migrate. Each constant pairs a key with
     * display text, and only the text is read through getMessage.
     */
    private enum MigrationMessages
    {
        INVALID_SOURCE_APP("INVALID_SOURCE_APP","Invalid Source Application"),INVALID_APP_LINKNAME("INVALID_APP_LINKNAME","Invalid Application Link Name"),
        APPLICATION_NAME_EXISTS("APPLICATION_NAME_EXISTS","Application With Same Name Already Exists , Please try with some other application name"),
        INVALID_FROM_ACCOUNT("INVALID_FROM_ACCOUNT","Invalid From Account"),INVALID_TO_ACCOUNT("INVALID_TO_ACCOUNT","Invalid To Account"),
        SUCCESS("SUCCESS","Application Successfully migrated! <br/><br/>"),
        ERROR("ERROR","Some error occured during migration"),
        EMPTY_APP_NAME("EMPTY_APP_NAME","Application name cannot be empty"),
        EXPORT_ERROR("EXPORT_ERROR","Error while exporting application"),
        IMPORT_ERROR("IMPORT_ERROR","Error while importing application"),
        DUPLICATE_LINKNAME("DUPLICATE_LINKNAME", "Application with Same link Name Already Exists , Please try changing the source application's link name");
        private String key;

        private String message;

        MigrationMessages(String key, String message)
        {
            this.key = key;
            this.message = message;
        }
        public String getMessage()
        {
            return this.message;
        }
    }

    /**
     * Writes one audit row through the public database's write persistence. The row records the
     * source and target screen names, the source link and display names and the display name
     * requested for the copy. It also records the admin-user flag from the restore, the current
     * user's primary email and the time in epoch milliseconds.
     */
    private void addAppMigrationEntry( String newAppName) throws Exception{
        DataObject dataObject = new WritableDataObject();
        Row row = new Row("App_Migration_Details");
        row.set("FROM_ACCOUNT_USER_NAME", SpaceUtil.getScreenNameFromZid(fromScopeId));
        row.set("FROM_ACCOUNT_APP_LINK_NAME", this.appLinkName);
        row.set("FROM_ACCOUNT_APP_DISPLAY_NAME", this.appDispName);
        row.set("TO_ACCOUNT_USER_NAME", SpaceUtil.getScreenNameFromZid(toScopeId));
        row.set("TO_ACCOUNT_APP_DISPLAY_NAME", newAppName);
        row.set("HAS_ADMIN_USER_IN_EMAIL_TASK", hasZohoAdminUserId);
        row.set("MIGRATED_BY", CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
        row.set("MIGRATION_DATETIME", System.currentTimeMillis());
        dataObject.addRow(row);

        PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(dataObject);
    }
}
