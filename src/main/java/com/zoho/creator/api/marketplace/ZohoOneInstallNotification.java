/*
 * Sends a success notification for a finished app install and runs as the delayed task that
 * MarketPlaceInstall schedules. execute reads back the key/value inputs that task stored. It
 * builds a JSON payload with the installer zuid, the app name and the application id as
 * department_id, and posts it with ZohoOneAPIUtil.sendServiceNotification to the org looked up
 * from the client space id. Exceptions are only logged, so the task never rethrows.
 */
package com.zoho.creator.api.marketplace;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoOneInstallNotification extends ZCSystemTask {

	private static Logger logger=Logger.getLogger(ZohoOneInstallNotification.class.getName());	
	
	public void execute(SystemScheduler zcSystemSchedule) 
	{
		Long clientApplicationID = null;
		Long bundleId = null;
		String bundleName = null;
		String clientApplicationName = null;
		Long clientSpaceId = null;
		Long loginUserZuid = null;
		try
		{
			Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext())
			{
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// Keys match those added by MarketPlaceInstall; LOGINUSERZUID is the only numeric
				// input checked for null before parsing.
				if(varName.equals("BUNDLE_NAME"))
					bundleName = varValue;
				else if(varName.equals("BUNDLE_ID"))
					bundleId = Long.parseLong(varValue);
				else if(varName.equals("APPLICATION_NAME"))
					clientApplicationName = varValue;
				else if(varName.equals("APPLICATION_ID"))
					clientApplicationID = Long.parseLong(varValue);
				else if(varName.equals("LOGINUSERZUID") && varValue != null)
					loginUserZuid = Long.parseLong(varValue);
				else if(varName.equals("CLIENTSPACEID"))
					clientSpaceId = Long.parseLong(varValue);
			}
			// Calling toString on the ids means a missing APPLICATION_ID or CLIENTSPACEID throws
			// NullPointerException, which is caught below before anything is sent.
			logger.log(Level.SEVERE, "ZOHO_ONE_APP_NOTIFICATION Notification sent:: appId :: {0} :: spaceId :: {1}",new String[] {clientApplicationID.toString(),clientSpaceId.toString()});
			JSONObject object = new JSONObject();
			// Sent as text through concatenation, so an id of 123 becomes "123".
			object.put("department_id",(clientApplicationID + ""));
			object.put("installer_zuid", loginUserZuid);
			object.put("custom_action", "custom_app_installation_complete_notification");
			object.put("installed_app_name",clientApplicationName);
			object.put("status", "success");
			ZohoOneAPIUtil.sendServiceNotification(ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),clientSpaceId),clientSpaceId,"creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE, object, null);
		}
		catch(Exception e) 
		{
			logger.log(Level.SEVERE, "ZOHO_ONE_APP_NOTIFICATION :: Exception occured ",e);
		}
	}
}
