/*
 * Invalidates the cached platform scripts of each service client listed in a stored file, limited
 * to the workflows and functions that changed in one version. The task input supplies the file
 * path, version id and app link name. The file's text gives the client scopes, and CommonAppUtil
 * supplies the modified workflow and function ids. Each scope is handled in its own try, so one
 * failing client does not stop the rest, and the finally block deletes this schedule's task input
 * rows whatever the outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.CommonAppUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceScriptInvalidationTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(ServiceScriptInvalidationTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		String filePath = null;
		Long versionId = null;
		String appLinkName = null;
		try {
			Iterator<Map<String, String>> saveAppSchedule = zcSystemSchedule.getTaskInput();
			while (saveAppSchedule.hasNext()) {
				Map<String, String> saveAppScheduleDetails = saveAppSchedule.next();

				String key = saveAppScheduleDetails.get("KEY");
				String value = saveAppScheduleDetails.get("VALUE");
				if (key.equals("FILEPATH")) {
					filePath = String.valueOf(value);
				}
				if (key.equals("VERSIONID")) {
					versionId = Long.parseLong(value);
				}
				if (key.equals("APPLINKNAME")) {
					appLinkName = value;
				}
			}

			InputStream fileStream = CreatorFileAPI.getInstance().getFile(filePath);
			InputStreamReader inputReader = new InputStreamReader(fileStream);
			BufferedReader reader = new BufferedReader(inputReader);
			String line;
			StringBuilder scopesString = new StringBuilder();
			// Lines are joined with no separator, so a scope list that spans several lines is only
			// split at its commas.
			while ((line = reader.readLine()) != null) {
				scopesString.append(line);
			}
			// file holds a bracketed, comma separated list of client scopes
			String[] serviceCientScopes = scopesString.toString().substring(1, scopesString.length() - 1).split(",");
			JSONObject allWFs = CommonAppUtil.getModifiedWFIds(versionId);
			// Returning here still runs the finally block, so the schedule entry is deleted even
			// when nothing is invalidated.
			if(allWFs == null) {
				logger.log(Level.SEVERE,"[ZCP][INFO][COMMONDBFLOW] invalidating platformScriptCache file not exist {0}", versionId);
				return;
			}
			String modifiedFuctions = allWFs.get("fuctions").toString();
			JSONArray modifiedFunctions = new JSONArray(modifiedFuctions);
			JSONObject modifiedWFs = allWFs.getJSONObject("workflows");
			for (int i = 0; i < serviceCientScopes.length; i++) {
				String serviceCientScope = null;
				try {
					serviceCientScope = serviceCientScopes[i].trim();
					// Each scope names the bean instance to look up. Workflow ids are narrowed to
					// this app and scope, while every client receives the same modified function
					// list.
					ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", serviceCientScope);
					JSONArray modifiedWFIds = CommonAppUtil.getClientWFs(modifiedWFs, appLinkName, serviceCientScope);
					zcBean.invalidatePlatformScriptCache(modifiedWFIds, modifiedFunctions);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Error while invalidating service client script for the client :: {0}", new Object[] {serviceCientScope});
					logger.log(Level.SEVERE, "Error while invalidating service client script for the client :: {0}", e);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while invalidating service client script", e);
		} finally {
			deleteScheduleEntry(zcSystemSchedule.getScheduleId());
		}
	}
	
	private void deleteScheduleEntry(Long scheduleId) {
		try {
			// Removes the Scheduler_Task_Input rows matching this schedule id through the
			// no-transaction persistence. A failure here is only logged, so it does not propagate
			// out of execute.
			Criteria cri = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId,
					0);
			AppCreatorUtil.getNoTransactionPersistence().delete(cri);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while deleting schedule entry for Service Script Invalidation", e);
		}
	}
}
