/*
 * Runs a scheduled sandbox creation for an application from key/value task input rows. It first
 * copies the recognised keys into locals, then sets two pieces of shared state:
 * CURRENT_APP_LINK_NAME and checkC5AccountProperty. It then hands everything to
 * ZohoCreatorBean.CreateSandboxForSchedule. On any failure it deletes the environment and sandbox
 * rows for the application id and rethrows. The task input is deleted in every outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreateSandboxTask extends ZCSystemTask {

    private static Logger logger = Logger.getLogger(CreateSandboxTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) {
        // Each input stays null (isOrg false) when its KEY row is absent; a missing APPID leaves
        // applicationId null, and that null reaches both the sandbox call and the revert deletes.
        String appLinkName = null;
        String applicationName = null;
        String sharedBy = null;
        String ipAddress = null;
        String loginUser = null;
        boolean isOrg = false;
        Long applicationId = null;
        try {
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");

                // Rows with other KEY names are ignored and a repeated KEY keeps its last VALUE; a
                // null KEY, or an APPID that Long.parseLong cannot read, throws into the Throwable
                // handler below.
                if (varName.equals("APPLINKNAME")) {
                    appLinkName = varValue;
                } else if(varName.equals("APPNAME")) {
                    applicationName = varValue;
                } else if(varName.equals("SHAREDBY")) {
                    sharedBy = varValue;
                } else if(varName.equals("IPADDRESS")) {
                    ipAddress = varValue;
                } else if (varName.equals("LOGINUSER")) {
                    loginUser = varValue;
                } else if(varName.equals("ISORG")) {
                    // Boolean.valueOf gives true only for "true" in any letter case, so a null or
                    // "yes" value leaves isOrg false.
                    isOrg = Boolean.valueOf(varValue);
                } else if (varName.equals("APPID")) {
                    applicationId = Long.parseLong(varValue);
                } 
            }
            
            logger.log(Level.SEVERE, "Executing create sandbox sharedby - "+sharedBy+" appLinkName - "+appLinkName);
            // The link name is set only when APPLINKNAME was supplied; otherwise
            // CURRENT_APP_LINK_NAME keeps whatever value it already held.
            if (appLinkName!=null) {
                FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
            }
            LiveUtil.checkC5AccountProperty.set(true);
            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
            zcBean.CreateSandboxForSchedule(applicationId, appLinkName, applicationName, sharedBy, ipAddress, loginUser, isOrg);
            logger.log(Level.SEVERE, "Sandbox Created Successfully sharedby - "+sharedBy+" appLinkName - "+appLinkName);
        } catch (Throwable excp) {
            try {
                // revert the environment and sandbox entries of this application
                logger.log(Level.SEVERE, "Exception in sandbox creation - sandbox table entry revert - "+sharedBy+" applicationId - "+applicationId);
                // Application_Environments rows keyed by BASE_APPLICATION_ID are removed first,
                // then Sandbox rows keyed by APPLICATION_ID; if the first delete throws, the
                // second is skipped and only that error is logged.
                AppCreatorUtil.getNoTransactionPersistence().delete(CDACriteria.get(new Column(
						"Application_Environments", "BASE_APPLICATION_ID"), applicationId, 0));
				AppCreatorUtil.getNoTransactionPersistence().delete(
						CDACriteria.get(new Column("Sandbox", "APPLICATION_ID"), applicationId, 0));
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
            }
            logger.log(Level.SEVERE, "Exception in creating sandbox sharedby - "+sharedBy+" appLinkName - "+appLinkName, excp);
            // Catching Throwable means Errors also trigger the revert; the failure is then
            // rethrown as a RuntimeException, so the scheduler sees the task fail.
            throw new RuntimeException(excp);
        } finally {
            // Task input rows are removed after success or failure; a failure here is only logged,
            // so it cannot replace the exception thrown from the catch block.
            try {
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }
}
