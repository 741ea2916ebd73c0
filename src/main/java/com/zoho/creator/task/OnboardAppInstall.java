/*
 * Installs an onboarding app as a scheduled system task. It reads KEY/VALUE task inputs, fetches a
 * download URL for the requested app's zip, and copies that zip to a temporary file under the
 * config directory. It then restores the zip as a new app in the SHAREDBY scope. When APPMETA
 * carries a theme or color, it also applies the theme, enforces the app-count limit and records
 * the app's link name in snapshot markers or as an app property. Errors are logged rather than
 * rethrown, and the finally block removes the temp file and task input and closes the streams.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SnapshotMarkerUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.themes.CustomThemeUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class OnboardAppInstall extends ZCSystemTask {

    private static Logger logger = Logger.getLogger(OnboardAppInstall.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        // The streams and temp file are declared outside the try so the finally block can release
        // whichever of them were opened before a failure or early return.
        InputStream appInputfileStream = null;
        BufferedInputStream in = null;
        FileOutputStream fileOutputStream = null;
        String scopeId = null;
        // scopeId starts null and the name and id start empty so the check after the input loop
        // can tell which required inputs never arrived; APPMETA, LOGINZUID and APPTYPE are
        // optional and keep these defaults.
        String newAppName = "";
        String installAppId = "";
        JSONObject appMeta = new JSONObject();
        Long zuid = 0L;
        // This flag becomes true only after restoreApp returns without throwing, and newAppId
        // stays 0 until then, so the closing log shows 0 and false for runs that stopped earlier.
        boolean isRestoreSuccessful = false;

        String scheduleId = zcSystemSchedule.getScheduleId().toString();

        Long newAppId = 0L;
        File tempFile = null;
        String apptype = "";
        try {
            Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
            long startTime = System.currentTimeMillis();
            // Unknown keys are ignored, and a repeated key overwrites the earlier value. A row
            // with a null KEY throws at equals, and that failure ends the whole task through the
            // outer catch.
            while(taskInputIt.hasNext()){
                Map<String,String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");

                //used to get scopeid
                if(varName.equals("SHAREDBY")){
                    scopeId=varValue.toString();
                }
                if(varName.equals("NEWAPPNAME")){
                    newAppName=varValue.toString();
                }
                if(varName.equals("INSTALLAPP_ID")){
                    installAppId=varValue.toString();
                }
                if(varName.equals("APPMETA")){
                    // Malformed APPMETA JSON, or a non-numeric LOGINZUID, throws here and aborts
                    // the install before any download happens.
                    appMeta = new JSONObject(varValue.toString());
                }
                if(varName.equals("LOGINZUID")){
                    zuid=Long.parseLong(varValue.toString());
                }
                if(varName.equals("APPTYPE")) {
                    apptype = varValue.toString();
                }
            }

            // Returning here still runs the finally block, so the task input is deleted even when
            // required inputs are missing.
            if(scopeId == null || newAppName.isEmpty() ||  installAppId.isEmpty()){
                logger.log(Level.SEVERE, "ONBOARDING Failue - {0} {1} {2}", new Object[]{scopeId, newAppName, installAppId});
                return;
            }
            logger.log(Level.SEVERE, "ONBOARDING Restore App Started!! {0} {1} {2}", new Object[]{installAppId.toString(), newAppName, scopeId});
            String fileName = installAppId + ".zip";

            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean("Public");
            String result = zcBean.getOnboardAppURL(fileName);

            // A null or empty URL ends the task; no temp file exists yet, so cleanup only deletes
            // the task input.
            if(StringUtils.isEmpty(result)){
                logger.log(Level.SEVERE, "ONBOARDING Warning File Path Empty!", new Object[]{installAppId.toString(), newAppName, scopeId});
                return;
            }

            // The schedule id prefix keeps separate schedules installing the same app from sharing
            // one file; schedule 42 installing app 7 writes OnboardAppDs/42_7.zip.
            String filePath = ConfigUtil.getCreatorConfDir() + File.separator + "OnboardAppDs" + File.separator + scheduleId + "_" + installAppId + ".zip";

            tempFile = new File(filePath);

            // The parent directory is created on first use. createNewFile only returns false for
            // an existing file, and that file is truncated anyway because the output stream opens
            // with append set to false.
            if(tempFile.getParentFile().exists()){
                tempFile.createNewFile();
            }else{
                tempFile.getParentFile().mkdirs();
                tempFile.createNewFile();
            }

            logger.log(Level.INFO, "ONBOARDING Result : {0} {1}", new Object[]{result, filePath});

            in = new BufferedInputStream(new URL(result).openStream());
            fileOutputStream = new FileOutputStream(filePath, false);

            final byte[] dataBuffer = new byte[1024];
            int bytesRead;
            // read returns -1 at end of stream, and only bytesRead bytes are written each pass, so
            // a final partial chunk is not padded with stale buffer bytes.
            while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
                fileOutputStream.write(dataBuffer, 0, bytesRead);
            }

            // The output is closed before the same path is reopened for reading, so every written
            // byte is on disk first; the second close in finally is then harmless.
            fileOutputStream.close();

            File appZip = new File(filePath);
            if(!appZip.exists()){
                logger.log(Level.SEVERE, "ONBOARDING Warning Restore App Error Occurred!!! : {0} {1} {2}", new Object[]{installAppId.toString(), newAppName, scopeId});
                return;
            }

            appInputfileStream = new FileInputStream(appZip);

            RestoreAppOutput restoreAppOutput = null;
            AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
            appRestoreSingleTaskJob.setNewAppDispName(newAppName);
            appRestoreSingleTaskJob.setAppInputStream(appInputfileStream);
            // The restore bean is looked up per scope, so the app is restored into the SHAREDBY
            // account's space.
            BackupRestoreBean brBean = (com.zoho.creator.dmo.bean.BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", scopeId);
            restoreAppOutput = brBean.restoreApp(appRestoreSingleTaskJob);
            // The flag is set before any theme or limit work, so a failure in those later steps
            // still reports the restore as successful.
            isRestoreSuccessful = true;
            newAppId = restoreAppOutput.getNewAppId();
            // Each missing key defaults to 1. For example, APPMETA of {"color": 5} yields theme 1
            // and color 5. The limit check and marker updates below sit inside this branch, so
            // they run only when theme or color was supplied.
            if(appMeta.has("theme") || appMeta.has("color")) {
                Integer theme = appMeta.has("theme") ? appMeta.getInt("theme") : 1;
                Long color = appMeta.has("color") ? appMeta.getLong("color") : 1;

                ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(newAppId);
                // deviceConfigId is only logged and is not passed on to saveTheme.
                Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),1);
                logger.log(Level.INFO, "Onboarding Restore App deviceConfigId : {0} {1} {2}", new Object[]{deviceConfigId, theme, color});
                CustomThemeUtil.saveTheme(app,1,theme,color, 1, "lato", "app_icon", false);

                int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(scopeId.toString());
                long maxNoOfApps = UpdatePlanImpl.getInstance(scopeId.toString()).getMaxLimit(Limit.APPS);

                // A limit of -1 means no cap. The count includes the newly restored app, so with a
                // limit of 3 a count of 4 disables it, while a count of 3 keeps it enabled.
                if( maxNoOfApps != -1 && noOfApplications > maxNoOfApps) {
                    String disableStatus = BusinessUtil.changeApplicationStatus(String.valueOf(zuid), app.getApplicationId(), DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
                    logger.log(Level.INFO, "Onboarding Restore App - Disable App :: {0}", disableStatus);
                }

                // For appdeck installs, only a sign-in or sign-up marker that already has a
                // snapshot for this user and scope gets the new app's link name. Every other app
                // type instead gets property 1010 set to onboardapp.
                if (apptype.equals("appdeck")) {
                    logger.log(Level.INFO, "Onboarding - 100 Apps - Update App LinkName in Snapshot");
                    int signInmarkerId = SnapshotMarkerUtil.getMarkerIdBySystemName("ai_appcreation_signin_prompt");
                    int signUpmarkerId = SnapshotMarkerUtil.getMarkerIdBySystemName("ai_appcreation_prompt");

                    // scopeId is parsed as a long for the marker calls, so a non-numeric scope
                    // throws here after the restore has already finished.
                    if(SnapshotMarkerUtil.getSnapshotByMarkerId(signInmarkerId,zuid, Long.parseLong(scopeId)).length() > 0)
                    {
                        logger.log(Level.INFO, "Onboarding - 100 Apps - SignIn");
                        SnapshotMarkerUtil.addSnapshotMarker(signInmarkerId, app.getApplicationLinkName(),zuid, Long.parseLong(scopeId));

                    }
                    if(SnapshotMarkerUtil.getSnapshotByMarkerId(signUpmarkerId,zuid, Long.parseLong(scopeId)).length() > 0)
                    {
                        logger.log(Level.INFO, "Onboarding - 100 Apps - SignUp");
                        SnapshotMarkerUtil.addSnapshotMarker(signUpmarkerId, app.getApplicationLinkName(),zuid, Long.valueOf(scopeId));
                    }

                }else{
                    ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 1010, "onboardapp");
                }
            }
            // Elapsed time is counted from before the input loop, so it includes download and
            // restore, and toSeconds truncates it to whole seconds.
            logger.log(Level.SEVERE, "Onboarding Restore App completed: App Name : {0}  Time Taken Seconds : {1}", new Object[]{newAppId.toString(), TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime)});


        }catch (Exception e){
            // Any failure is swallowed after logging, so execute returns normally and the finally
            // cleanup still runs.
            logger.log(Level.SEVERE,"Exception occured during Onboard App Install", e);
        } finally {
            // This outer try keeps a cleanup failure, such as deleteTaskInput throwing, from
            // escaping the finally block.
            try {
                if(tempFile != null){
                    tempFile.delete();
                    logger.log(Level.INFO, "Onboarding tempFile deleted!");
                }
                // The task input is removed on every path that reaches finally, including early
                // returns and failed restores.
                zcSystemSchedule.deleteTaskInput();

                // Each stream is closed in its own try, so one failing close does not skip the
                // others.
                if (appInputfileStream != null) {
                    try {
                        appInputfileStream.close();
                    } catch (IOException ex) {
                        logger.log(Level.SEVERE, "Onboarding Exception!");
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        logger.log(Level.SEVERE, "Onboarding Exception!");
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ex) {
                        logger.log(Level.SEVERE, "Onboarding Exception!");
                    }
                }


            } catch (Exception ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
        // This runs after every path that does not return early, successful or failed, recording
        // the new app id and the restore flag.
        logger.log(Level.SEVERE, "Onboarding Restore App : {0} {1}" ,new Object[]{newAppId.toString(), isRestoreSuccessful});
    }

}
