/*
 * Runs a scheduled system task that creates a development environment for a production app. It
 * reads key/value rows from the schedule's task input, looks up a SandboxBean keyed by the sharer,
 * and calls createDevelopmentAppOnEdit with the collected values. It then sends a success or
 * failure WMS notification for the production ID. Failures are logged and rethrown, and the task
 * input is deleted afterwards in every case.
 */
package com.zoho.creator.task;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnvironmentCreationTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(StageCreationTask.class.getName());
	
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.ENVCREATION + "_DEVELOPMENT_";
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		// Elapsed time from here is reported in both the success and the exception log.
		long startMillis = System.currentTimeMillis();
		Long prodID = null;
		String sharedByString = null;
		try {
			Long loginUserZuid = null;
			Long loginUserId = null;
			String environmentLinkName = null;
			// Each row carries "KEY" and "VALUE"; unknown keys are ignored and a repeated key
			// keeps its last value, while a non-numeric ID value throws NumberFormatException into
			// the catch below.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SHAREDBY")) {
					sharedByString = varValue;
				} else if (varName.equals("PRODUCTIONID")) {
					prodID = Long.valueOf(varValue);
				} else if (varName.equals("LOGINUSERZUID")) {
					loginUserZuid = Long.valueOf(varValue);
				} else if (varName.equals("ENVIRONMENTLINKNAME")) {
					environmentLinkName = varValue;
				} else if (varName.equals("LOGINUSERID")) {
					loginUserId = Long.valueOf(varValue);
				}
			}
			logger.log(Level.SEVERE, "EXECUTING DEVELOPMENT ENVIRONMENT CREATION sharedBy -- {0}, APPID -- {1}", new Object[] {sharedByString, prodID});			
			// The bean instance is looked up by the sharedBy string read from the input.
			SandboxBean sandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBean", sharedByString);
			sandboxBean.createDevelopmentAppOnEdit(prodID, environmentLinkName, sharedByString, loginUserZuid, loginUserId);
			logger.log(Level.SEVERE, "DEVELOPMENT ENVIRONMENT CREATION COMPLETED SUCCESSFULLY sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[] {sharedByString, (System.currentTimeMillis()-startMillis)});
			EnvironmentUtil.sendCustomWMSNotification(Collections.singletonList(prodID), "devCreationSuccess");
		} catch (Exception e) {
			// If the error came before PRODUCTIONID was parsed, prodID is still null here.
			EnvironmentUtil.sendCustomWMSNotification(Collections.singletonList(prodID), "devCreationFailure");
			logger.log(Level.SEVERE, "EXCEPTION IN DEVELOPMENT ENVIRONMENT CREATION sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[] {sharedByString,(System.currentTimeMillis()-startMillis)});
			logger.log(Level.SEVERE, LOG_TAG+" # Dev. Creation # DC # "+e,e);
			// Rethrown so the scheduler also sees the failure after the notification is sent.
			throw e;
		} finally {
			try {				
				// Runs after both outcomes; catching here keeps a delete error from replacing the
				// exception being rethrown.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE, LOG_TAG+ e.getMessage(), e);					
			}
		}
	}

}
