package com.zoho.creator.edit.util;

import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.workengine.parser.exception.PopulateException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Workflow helpers for schedule toggling, sender address checks, and workflow v2 migration.
 */
@SuppressWarnings({"unchecked"})
public class WorkflowUtil
{

        private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());

        // For scheduled workflows (TYPE 3) in the given app, sets STATUS 2 to 1 and STATUS 3 to 0.
        // clientZAID must be non-null, because it selects the persistence scope.
        public static void enableDisableScheduleWFs(String applinkName, Long clientZAID) throws DataAccessException
        {
                SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
                appQuery.addSelectColumn(new Column(null,"*"));
                appQuery.setCriteria(ZCCriteria.get(new Column("WebApplication","LINK_NAME"), applinkName, 0));
                DataObject appDob = ZohoCreatorUtil.getPersistence(clientZAID.toString()).get(appQuery);
                if(appDob != null && appDob.isEmpty() == false) {
                        LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE ENABLE/DISABLE started for scopeId - {0}",new Object[]{clientZAID});
                        Row appRow = appDob.getFirstRow("WebApplication");
                        Long applicationId = (Long) appRow.get("APPLICATION_ID");
                        String timeZone = (String) appRow.get("TIME_ZONE");
                        List statusList = Arrays.asList(2, 3);
                        SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
                        workflowQuery.addSelectColumn(new Column(null,"*"));
                        Criteria criteria = ZCCriteria.get(new Column("App_Workflows","TYPE"), 3, 0);
                        criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows","STATUS"), statusList.toArray(), 8));
                        // An APPLICATION_ID of 0 skips the join and the app filter, so every TYPE
                        // 3 workflow with STATUS 2 or 3 in the scope is changed.
                        if(applicationId != 0L) {
                                workflowQuery.addJoin(new Join("App_Workflows", "WebApplication",new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
                                criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
                        }
                        workflowQuery.setCriteria(criteria);
                        DataObject dob = ZohoCreatorUtil.getPersistence(clientZAID.toString()).get(workflowQuery);
                        if(dob != null && dob.isEmpty() == false) {
                                // IDs are collected before any update, so a row changed by the
                                // first update is not read again and cannot be flipped twice.
                                List wfIDsToChangeEnable = new ArrayList();
                                List wfIDsToChangeDisable = new ArrayList();
                                Iterator<Row> rows = dob.getRows("App_Workflows");
                                while(rows.hasNext()) {
                                        Row row = rows.next();
                                        int status = (Integer)row.get("STATUS");
                                        Long workflowId = (Long)row.get("WORKFLOW_ID");
                                        if(status == 2) {
                                                wfIDsToChangeEnable.add(workflowId);
                                        }
                                        else if(status == 3) {
                                                wfIDsToChangeDisable.add(workflowId);
                                        }
                                }
                                // Each update runs only for a non-empty id list, so no update is
                                // issued with an empty criteria set.
                                if(wfIDsToChangeEnable.isEmpty() == false) {
                                        UpdateQuery enableQuery = new UpdateQueryImpl("App_Workflows");
                                        enableQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"), wfIDsToChangeEnable.toArray(), 8));
                                        enableQuery.setUpdateColumn("STATUS", 1);
                                        ZohoCreatorUtil.getPersistence(clientZAID.toString()).update(enableQuery);
                                        LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE ENABLED FOR SCOPEID - {0}",new Object[]{clientZAID});
                                }
                                if(wfIDsToChangeDisable.isEmpty() == false) {
                                        UpdateQuery disablequery = new UpdateQueryImpl("App_Workflows");
                                        disablequery.setCriteria(ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"), wfIDsToChangeDisable.toArray(), 8));
                                        disablequery.setUpdateColumn("STATUS", 0);
                                        ZohoCreatorUtil.getPersistence(clientZAID.toString()).update(disablequery);
                                        LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE DISABLED FOR SCOPEID - {0}",new Object[]{clientZAID});
                                }
                        }
                }
        }

        // Sending is allowed only when the owner's email is confirmed.
        public static boolean isSendmailAllowed()
        {
                return CreatorIAMUtil.isEmailConfirmed(AppCreatorUtil.getOwnerZuid());
        }

        // Throws PopulateException unless the sender is a verified address, a confirmed owner or
        // login-user address, one of the two zoho user keywords, or a form field of component type
        // 1 or 4.
        public static void validateFromEmailAddress(DelugeFormBean formBean,String emailID,boolean isExecute,int lineNo) throws Exception
        {
                boolean isValidMail = false;
                
                // Strips the variable wrapper, so "${email}" becomes "email". A value that starts
                // with "${" must contain a closing brace, or substring throws.
                if(emailID.startsWith("${")){
                        emailID = emailID.substring(2,emailID.lastIndexOf("}"));
                }
                if(CreatorIAMUtil.isValidEmail(emailID)) {
                        if(ClientInterfaceImpl.isVerifiedEmailAddress(emailID)) {
                                isValidMail = true;
                        }
                        else {
                                // The owner's own address must be confirmed. The error key depends
                                // on whether the login user is the owner.
                                if(emailID.equals(AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid()))) {
                                        if(CreatorIAMUtil.isEmailConfirmed(emailID) == false) {
                                                if(AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid())) {
                                                        throw new PopulateException("sendmailtaskverificationerror");
                                                }
                                                throw new PopulateException("sendmailtaskverificationerrordev");
                                        }
                                        isValidMail = true;
                                }
                                else if(emailID.equals(AppCreatorUtil.getLoginUserEmail())) {
                                        // The login user's confirmation is checked only at
                                        // execution time. During save the address is accepted as
                                        // is.
                                        if(isExecute) {
                                                if(CreatorIAMUtil.isEmailConfirmed(Long.parseLong(AppCreatorUtil.getLoginUserZuid())) == false) {
                                                        throw new PopulateException("unverifiedFromAddress",lineNo);
                                                }
                                                else {
                                                        isValidMail = true;
                                                }
                                        }else{
                                                isValidMail = true;
                                        }
                                }
                        }
                }
                else if(emailID.equals("zoho.loginuserid")) {
                        if(isExecute) {
                                if(CreatorIAMUtil.isEmailConfirmed(Long.parseLong(AppCreatorUtil.getLoginUserZuid())) == false) {
                                        throw new PopulateException("unverifiedFromAddress",lineNo);
                                }
                                else {
                                        isValidMail = true;
                                }
                        }else{
                                isValidMail = true;
                        }
                }
                else if(emailID.equals("zoho.adminuserid")) {
                        // Unlike the login-user keyword, the admin keyword is checked against the
                        // owner's confirmation at both save and execution time.
                        if(CreatorIAMUtil.isEmailConfirmed(AppCreatorUtil.getOwnerZuid()) == false) {
                                throw new PopulateException("unverifiedFromAddress",lineNo);
                        }
                        else {
                                isValidMail = true;
                        }
                }
                else if(formBean != null && formBean.hasFormComponent(emailID) && (formBean.getFormComponentBean(emailID).getComponentType().intValue() == 1 || formBean.getFormComponentBean(emailID).getComponentType().intValue() == 4)){
                        isValidMail = true;
                }
                // A well-formed address that is neither verified, the owner's, nor the login
                // user's ends up here and is rejected with the script line number.
                if(!isValidMail) {
                        throw new PopulateException("unverifiedFromAddress",lineNo);
                }
        }

        // Returns the owned, non-platform apps in the current space whose property 567 is missing
        // or "4". The order of ownedApps is kept.
        public static List<ApplicationInfo> fetchWfV2MigFailedApps(List<ApplicationInfo> ownedApps) throws Exception {
                List<ApplicationInfo> migFailedApps = new ArrayList<>();
                for (ApplicationInfo app : ownedApps) {
                        Long appOwnerScopeId = SpaceUtil.getZidFromScreenName(app.getAppScopeName());
                        // Long.equals is false for a null scope id, so apps whose screen name does
                        // not resolve are left out.
                        if (AppCreatorUtil.getZohoSpaceId().equals(appOwnerScopeId)) {
                                boolean isPlatformApp = ZohoCreatorUtil.isPlatformApp(app.getAppId());
                                if (!isPlatformApp) {
                                        String migrationStatus = ApplicationProperties.getAppProperty(AppCreatorUtil.getZohoSpaceId(), app.getAppId(), 567);
                                        if (migrationStatus == null || "4".equals(migrationStatus)) { //No i18n
                                                migFailedApps.add(app);
                                        }
                                }
                        }
                }
                return migFailedApps;
        }

        // Turns on features 518 and 519 together when either is off, then moves each eligible
        // owned app from a missing or "4" status to "2" and queues the migration job.
        public static void startWorkflowV2Migration(Long loginUserZuid, String sharedBy) throws Exception {
                boolean isC5WfV2MigScreenEnabled = FeatureUtil.isFeatureEnabled(518) && FeatureUtil.isFeatureEnabled(519);
                if (!isC5WfV2MigScreenEnabled) {
                        Map<Integer, Integer> c5WfV2Props = new HashMap<>();
                        c5WfV2Props.put(518, 1);
                        c5WfV2Props.put(519, 1);
                        UpdatePlanBean updateFeatures = UpdatePlanImpl.getInstance();
                        updateFeatures.updateFeature(c5WfV2Props);
                }
                List<ApplicationInfo> ownedApps = DashboardApps.getInstance(loginUserZuid, sharedBy).getOwnedApps();
                for (ApplicationInfo app : ownedApps) {
                        String appOwnerScopeId = String.valueOf(SpaceUtil.getZidFromScreenName(app.getAppScopeName()));
                        // String.valueOf turns a null scope id into the text "null", which never
                        // equals a numeric sharedBy, so such apps are skipped.
                        if (sharedBy.equals(appOwnerScopeId)) {
                                boolean isPlatformApp = ZohoCreatorUtil.isPlatformApp(app.getAppId());
                                if (!isPlatformApp) {
                                        String migrationStatus = ApplicationProperties.getAppProperty(AppCreatorUtil.getZohoSpaceId(), app.getAppId(), 567);
                                        // Uses the same selection rule as fetchWfV2MigFailedApps:
                                        // a missing value or "4".
                                        if (migrationStatus == null || "4".equals(migrationStatus)) { //No i18n
                                                ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), app.getAppId(), 567, "2");//No i18n
                                        }
                                }
                        }
                }
                // Passing true sets REQ_FROM_C5_MIG_CONSOLE on the scheduled job.
                createFormWfMigrationJob(true);
        }

        // Creates the migration job only when no FormWFMigrationTask input row exists yet, so
        // repeated calls do not stack duplicate schedules.
        public static void scheduleFormWFMigration() throws Exception
        {
                SelectQuery schedQry = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
                schedQry.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
                schedQry.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
                Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "FormWFMigrationTask", 0); // No i18n
                schedQry.setCriteria(criteria);
                DataObject schedObj = ZohoCreatorUtil.getPersistence().get(schedQry);
                Row schedRow = schedObj.getRow("Scheduler_Task_Input");
                if(schedRow != null)
                {
                        LOGGER.log(Level.SEVERE,"Already a FORM_WF_V2_MIGRATION_TASK schedule is present.");
                        return;
                }
                else
                {
                        // The false flag marks the job as not coming from the migration console.
                        createFormWfMigrationJob(false);
                }
        }

        // Picks the lowest APPLICATION_ID whose property 567 is "2" and schedules a one-time
        // FormWFMigrationTask for it. If no app qualifies, it updates the business-level migration
        // status instead.
        public static void createFormWfMigrationJob(boolean isReqFromC5MigConsole) throws Exception
        {
                Long appId = null;
                boolean isReScheduleNeeded = false;
                SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
                appQuery.addSelectColumn(new Column(("WebApplication"), ("APPLICATION_ID")));
                appQuery.addJoin(new Join("WebApplication", "Application_Properties", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));//No i18n
                Criteria appCri = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 567, 0);
                appCri = appCri.and(ZCCriteria.get(new Column("Application_Properties", "VALUE"), "2", 0));
                appQuery.setCriteria(appCri);
                // Reads at most two rows. The first is the app to migrate, and the presence of a
                // second sets IS_RESCHEDULING_NEEDED, so the job knows more apps are still
                // waiting.
                appQuery.setRange(new Range(0,2));
                // Ascending sort makes the lowest application id always go first.
                appQuery.addSortColumn(new SortColumn(new Column("WebApplication", "APPLICATION_ID"), true));
                DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(appQuery);
                Iterator<Row> webAppRow = webAppObj.getRows("WebApplication");
                if (webAppRow.hasNext()) {
                        Row appRow = webAppRow.next();
                        appId = (Long) appRow.get("APPLICATION_ID");
                        isReScheduleNeeded = webAppRow.hasNext();
                }
                if(appId != null)
                {
                        DataObject schedObj = DataAccess.constructDataObject();
                        Row scheduleTaskRow = new Row("Scheduler_Task_Input");
                        // The task row's time is now plus 2 * 1000L = 2000 ms, the same offset the
                        // scheduler's execution calendar uses below.
                        scheduleTaskRow.set("SCHEDULE_TIME", new Timestamp(System.currentTimeMillis() + 2 * 1000L));
                        scheduleTaskRow.set("TASK_NAME", "FormWFMigrationTask");
                        scheduleTaskRow.set("SCHEDULE_TYPE", "OneTimeJob");
                        scheduleTaskRow.set("ADMIN_STATUS", 3);
                        schedObj.addRow(scheduleTaskRow);

                        Row defTaskInputRow1 = new Row("Scheduler_Def_Task_Input");
                        // Each input row copies the task row's SCHEDULE_ID so that all rows in
                        // this DataObject refer to the same schedule.
                        defTaskInputRow1.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
                        defTaskInputRow1.set("VARIABLE_NAME", "IS_RESCHEDULING_NEEDED");
                        defTaskInputRow1.set("VARIABLE_TYPE", "BOOLEAN");
                        defTaskInputRow1.set("VARIABLE_VALUE", String.valueOf(isReScheduleNeeded));
                        schedObj.addRow(defTaskInputRow1);

                        Row defTaskInputRow2 = new Row("Scheduler_Def_Task_Input");
                        defTaskInputRow2.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
                        defTaskInputRow2.set("VARIABLE_NAME", "APP_ID");
                        defTaskInputRow2.set("VARIABLE_TYPE", "LONG");
                        defTaskInputRow2.set("VARIABLE_VALUE", String.valueOf(appId));
                        schedObj.addRow(defTaskInputRow2);

                        Row defTaskInputRow3 = new Row("Scheduler_Def_Task_Input");
                        defTaskInputRow3.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
                        defTaskInputRow3.set("VARIABLE_NAME", "REQ_FROM_C5_MIG_CONSOLE");
                        defTaskInputRow3.set("VARIABLE_TYPE", "BOOLEAN");
                        defTaskInputRow3.set("VARIABLE_VALUE", String.valueOf(isReqFromC5MigConsole));
                        schedObj.addRow(defTaskInputRow3);

                        ZohoCreatorUtil.getPersistence().update(schedObj);
                        // Read after the update, so the id given to the scheduler is the one saved
                        // with the task row.
                        Long scheduleId = (Long) (scheduleTaskRow.get("SCHEDULE_ID"));
                        // Moving the app from "2" to "3" keeps the next run of this query from
                        // picking the same app again.
                        ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 567, "3");//No i18n
                        Calendar execCal = Calendar.getInstance();
                        execCal.setTimeInMillis(System.currentTimeMillis() + 2000L);
                        ZCScheduler zcSystemSchedule = ZCScheduler.getInstance(0);
                        zcSystemSchedule.getJobConfig().setExecutionCal(execCal);
                        zcSystemSchedule.getJobConfig().setTxnTimeOut(-1);
                        zcSystemSchedule.create(scheduleId, "com.zoho.creator.task.FormWFMigrationTask");//No i18n
                } else {
                        Long scopeId = AppCreatorUtil.getZohoSpaceId();
                        BusinessUtil.updateWorkflowMigrationStatus(scopeId, SpaceUtil.getScreenNameFromZid(scopeId));
                }
        }

        // Returns 0 when the feature has no entry or when type is neither "version" nor
        // "usageMode".
        public static int getMigrationScreenVersion(Integer featureId, String type) throws Exception
        {
                Feature betaFeature = Feature.getInstance(featureId);
                int retVal = 0;
                if(betaFeature.isEntryAvailable()) {
                        if("version".equals(type)){
                                retVal = betaFeature.getVersion();
                        } else if ("usageMode".equals(type)) {
                                retVal = betaFeature.getUsageMode();
                        }
                }
                return retVal;
        }

        // Narrows recordList first by the custom action's criteria, then, for non-linked reports,
        // by record permissions. Each step replaces the list only when that check reports
        // hasCriteria.
        public static List<Long> validCustomActionRecordList(Long appWorkflowID,ZCView view,List<Long> recordList,boolean isLinkedReport) throws Exception
        {
                Map<String,Object> viewRecordDetails = ViewUtil.checkCustomActionCriteria(appWorkflowID,recordList,view);
                if((Boolean)viewRecordDetails.get("hasCriteria")) {
                        recordList = (List<Long>) viewRecordDetails.get("validRecordList");
                }
                if(isLinkedReport == false){
                        Map<String,Object> validatedRecordsPermission = ViewUtil.checkRecordPermission(view.getApplication(), view, recordList);
                        if((Boolean)validatedRecordsPermission.get("hasCriteria")){
                                recordList = (List<Long>) validatedRecordsPermission.get("validRecordList");
                        }
                }
                return recordList;
        }

        // For a composite field with feature 70 enabled, the name is "parent.child", for example
        // "Name.First". Otherwise it is the field's own label.
        public static String getFieldName(Long formCompID, ZCForm zcform) throws Exception{
                String componentName = null;
                ZCFormField formField = zcform.getFormField(formCompID);
                if (formField.isCompositeComponent() && FeatureUtil.isFeatureEnabled(70)) {
                        componentName = formField.getParentGroupField().getLabelName() + "." + formField.getLabelName();
                }else{
                        componentName = formField.getLabelName();
                }
                return componentName;
        }

        public static Map<String,Object> getWorkflowDetails(ZCApplication app, Locale locale, Long sharedBy) throws Exception
        {
                Map<String,Object> workflowDetails = new HashMap<>();
                Map<Object, Object> ruleDetails = ApprovalUtil.listWorkFlow(app.getApplicationId(), locale);
                workflowDetails.put("ruleDetails", ruleDetails);
                workflowDetails.put("C5Payment", FeatureStatusUtil.isC5PaymentEnabled());
                workflowDetails.put("disablePayment", AccountProfile.isC5PaymentRestricted());
                workflowDetails.put("isWorkflowV2Enabled", isWorkflowV2Enabled(app));
                workflowDetails.put("formList", getFormsByWorkflowCategories(app));
                Hashtable<String, Object> functionDets = DelugeUtil.getFunctionDetails(app.getApplicationId(), sharedBy);
                List<String> nameSpaces = new ArrayList<>();
                // "Default" is listed first, and only when functions exist outside any named
                // namespace.
                if ((Boolean) functionDets.get("hasFuncInDefault")) {
                        nameSpaces.add("Default");
                }
                nameSpaces.addAll((List<String>) functionDets.get("nameSpaces"));
                workflowDetails.put("nameSpaces", nameSpaces);
                LinkedHashMap<String, Object> finalFuncDetails = (LinkedHashMap<String, Object>) functionDets.get("finalFuncDetails");
                workflowDetails.put("finalFuncDetails", finalFuncDetails);
                workflowDetails.put("isCloudFunctionEnabled", AccountProfile.isZCloudFunctionEnabled());
                return workflowDetails;
        }

        // Notifications are always on for apps outside an environment. Otherwise they are on
        // unless the proxy option for this type is DISABLED.
        public static boolean isNotificationEnabled(Long appID, NotificationProxySource.NotificationType notificationType) throws Exception
        {
                return (!EnvironmentUtil.isEnvironmentApp(appID)) || !MetaManagerBeanImpl.getInstance().getNotificationProxy(appID).getProxyOption(notificationType).equals(NotificationProxySource.ProxyOption.DISABLED);
        }
}
