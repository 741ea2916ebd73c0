/*
 * Runs a scheduled application deletion from key/value task input. The loop collects the app id,
 * link name, owner, initiating login and package id, which are packed into deletion parameters
 * marked as coming from a schedule task. The delete runs only when AppDeletionUtil.isAppDeleted
 * reports true for the id, and is handed to the bean looked up for the owner. Input errors and
 * deletion errors are logged separately, and the task input is removed in every case.
 */
package com.zoho.creator.cpaimpl.backuprestore;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.zoho.creator.dmo.delete.AppDeletionUtil;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppDeletionTask extends ZCSystemTask {

    private static Logger logger = Logger.getLogger(AppDeletionTask.class.getName());

    public void execute(SystemScheduler zcSystemSchedule) {
        // Defaults stay for any key absent from the input; the two ids stay null, so later calls
        // receive null if APP_ID or PACKAGE_ID never appeared.
        Long appDelId = null;
        String appName = "";
        String appOwner = "";
        String appDelIntiater = "";
        Long packageId = null;
        try {
            Iterator<Map<String, String>> it = zcSystemSchedule.getTaskInput();
            while (it.hasNext()) {
                Map<String, String> map = it.next();
                // Unknown keys are ignored and a repeated key overwrites the earlier value; a row
                // with no KEY throws NullPointerException here, which the outer catch logs.
                String key = map.get("KEY");
                String value = map.get("VALUE");
                if (key.equals("APP_ID")) {
                    // A non-numeric value throws NumberFormatException, which skips deletion and
                    // reaches the outer catch with whatever fields were read so far.
                    appDelId = Long.parseLong(value);
                }
                else if (key.equals("LINK_NAME")) {
                    appName = value;
                }
                else if (key.equals("APP_OWNER_ZUID")) {
                    appOwner = value;
                }
                else if (key.equals("LOGIN_ZUID")) {
                    appDelIntiater = value;
                }
                else if (key.equals("PACKAGE_ID")) {
                    packageId = Long.parseLong(value);
                }
            }
            // This inner try keeps deletion failures out of the outer catch, so the detailed
            // message there is built only for failures while reading input.
            try {
            	DeleteAppParams params = new DeleteAppParams();
            	params.setAppId(appDelId);
            	params.setLinkName(appName);
            	params.setAppOwnerZuid(appOwner);
            	params.setLoginZuid(appDelIntiater);
            	params.setPackageId(packageId);
            	params.setViaScheduleTask(Boolean.TRUE);
            	// Deletion proceeds only when this check returns true; otherwise the task just
            	// logs, and its input is still cleared in the finally block.
            	if (AppDeletionUtil.isAppDeleted(appDelId)) {
            		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(appOwner);
                    logger.log(Level.SEVERE, "DELETE THIS APP begins ::: {0}", appDelId);
                    zohoBean.doDelete(params);
            	}
            	else {
            		logger.severe("Application "+appDelId+ " not deleted");
            	}
            }
            catch (Exception e) {
                logger.log(Level.SEVERE,"Error in deleting application", e);
            }
           
        }
        catch (Exception excp) {
            try {
                String content = "";
                content = content + "Application ID : " + appDelId + "\n";
                content = content + "Application Link Name : " + appName + "\n";
                content = content + "Login Zuid : " + appDelIntiater + "\n";
                content = content + "Error Log: \n";
                logger.log(Level.SEVERE,CreatorExceptionTag.APP_DELETION_ISSUE.toString()+" :: "+"Error in deleting Application " + content,excp);
            }
            catch (Exception easiException) {
                logger.log(Level.SEVERE, "Error in sending mail", easiException);
            }
        }
        finally {
            try {
                // Runs after success or failure alike; its own try makes a cleanup error get
                // logged rather than thrown from execute.
                zcSystemSchedule.deleteTaskInput();
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "Error in deleting schedule entry from table SCHEDULER_TASK_INPUT", e);
            }

        }

    }

}
