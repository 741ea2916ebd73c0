/*
 * Pushes a set of fields, plus the caller's IP address, to the sales account of a service
 * organization through the IAM service org API, then deletes the task input. The input rows supply
 * the org id, the IP, the field object and a scope, each matched by its key.
 */
package com.zoho.creator.task;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CRMPushTask extends ZCSystemTask{
    private static Logger logger=Logger.getLogger(CRMPushTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception{
        String zsoid=null;
        String scopeID=null;
        JSONObject customObject = new JSONObject();
        String ip = "";
        Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
        while (taskInputIt.hasNext()) {
            Map<String, String> inputRow = taskInputIt.next();
            String varName	=	inputRow.get("KEY");
            String varValue	=	inputRow.get("VALUE");
            if(varName.equals("ZSOID")) {
                zsoid = varValue.toString();
            }
            if(varName.equals("IP_ADDRESS"))
            {
                ip = varValue.toString();
            }
            if(varName.equals("DATA_OBJ")) {
                customObject = new JSONObject(varValue.toString());
            }
            if(varName.equals("SCOPE")) {
                scopeID = varValue.toString();
            }
        }
        // The IP is added after the loop, so it is set whatever the row order and replaces any
        // IP_Address key already in DATA_OBJ.
        customObject.put("IP_Address",ip);
        logger.log(Level.SEVERE,"CRM Update : {0} {1} {2,e} {3}", new Object[]{zsoid, customObject, ip,scopeID});
        ServiceOrgAPI serviceOrgApi= IAMProxy.getInstance().getServiceOrgAPI();
        // There is no catch here. A missing ZSOID makes Long.parseLong throw
        // NumberFormatException, and any failure skips the input deletion, so only a successful
        // update removes the rows.
        serviceOrgApi.updateFieldsToCRMsalesAccount(AccountsConstants.ServiceOrgType.ZBSMSORG.getType(), Long.parseLong(zsoid), AccountsConstants.CRMASalesAccountModule.POTENTIALS.dbValue(),customObject );
        logger.log(Level.SEVERE,"CRM Update Successful!");
        zcSystemSchedule.deleteTaskInput();
    }
}
