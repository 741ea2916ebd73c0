/*
 * Runs as a scheduled system task that sends the final failure notification for a package
 * operation and then releases what that operation held. It reads key/value rows from the
 * schedule's task input and loads publish info from the given file path. From these it builds a
 * logging tool with a target host, an error grid and notifier settings, and calls the failure
 * notification. For operations other than dev creation and service publish, it restores backed-up
 * app statuses and unlocks the environment even when the notification throws. Deleting the task
 * input is attempted on every path.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.TargetHost;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateFinaFailureNotification extends ZCSystemTask
{
	private static final Logger LOGGER = Logger.getLogger(UpdateFinaFailureNotification.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception 
	{				
		zcSystemSchedule.setADLMScheduleTask(true);
		String sharedBy = null;
		Long sharedByLong = null;
		Long loginUserZuid = null;
		String filePath = "";
		// Filled from rows keyed APPID_<id>, for example KEY "APPID_42" with VALUE "3" stores 42
		// -> 3.
		HashMap<Long, Integer>  appID_Vs_previousStatus = new HashMap<>();
		Set<Long> devAppIds = new HashSet<>() ;
		Iterator<Map<String, String>> taskInputIt=zcSystemSchedule.getTaskInput();
		try
		{
		while (taskInputIt.hasNext()) 
		{
			Map<String, String> inputRow = taskInputIt.next();
			String varName = inputRow.get("KEY");
			String varValue = inputRow.get("VALUE");
			
			// A non-numeric SHAREDBY throws NumberFormatException, which the outer catch logs and
			// rethrows wrapped.
			if (varName.equals("SHAREDBY")) {
				sharedBy = varValue;
				sharedByLong = Long.valueOf(sharedBy);
			} else if(varName.equals("LOGINUSERZUID"))
			{
				// A null LOGINUSERZUID leaves loginUserZuid null, and String.valueOf then passes
				// the text "null" to the notifier config and the lock API.
				if(varValue != null)
				{
					loginUserZuid = Long.valueOf(varValue);
				}
			}
			if (varName.equals("FILEPATH")) {
				filePath = varValue;
			} 
			if (varName.startsWith("APPID_")) 
			{
				// Only the segment between the first and second underscore is used, so
				// "APPID_42_x" still yields 42.
				String [] words = varName.split("_");
				String appID = words[1];
				appID_Vs_previousStatus.put(Long.parseLong(appID), Integer.parseInt(varValue));
			}
			if (varName.startsWith("DEVID_")) 
			{
				// For DEVID_ rows the app ID is taken from the value, not the key, so the key
				// suffix only keeps rows distinct.
				devAppIds.add(Long.parseLong(varValue));
			}
		}
		LOGGER.log(Level.SEVERE, "EXECUTING FINAL NOTIFICATION STARTS sharedBy -- {0}", new Object[]{sharedBy});
		JSONObject zfsContent = ADLMLogUtil.fetchPublishInfo(filePath);
		JSONArray pkgJArray = zfsContent.getJSONArray("packages");
		int targetEnvType = zfsContent.getInt("targetEnvironment");
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Environment targetEnvironment = envMeta.getEnvironmentwithSequenceNumber(targetEnvType);
		// The environment lookup above runs before this check, so a missing operation is reported
		// only after that lookup.
		if (!zfsContent.has("operation"))
		{
			throw new RuntimeException("ADLM ALERT :: Operation not found in ZFS content - UpdateFinalFailureNotification");
		}
		LoggingEngine.Operation operation = LoggingEngine.Operation.get(zfsContent.getInt("operation"));
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
		// When blockingID is absent, null is passed to the error grid instance.
		Long blockingAppId = zfsContent.has("blockingID") ? zfsContent.getLong("blockingID") : null;
		String notificationEmail;
		TargetHost targetHost ;
		// Service publish resolves the email and a client-account host from the scope IDs in the
		// file, and other operations use the super admin email and the environment host.
		if(operation == LoggingEngine.Operation.SERVICE_PUBLISH)
		{
			Long devScopeId = zfsContent.getLong("devScopeId");
			Long targetScopeId = zfsContent.getLong("targetScopeId");
			notificationEmail = AppCreatorUtil.getEmailFromZuid(devScopeId);
			targetHost = TargetClientAccount.getInstance(targetScopeId,devScopeId,targetEnvironment.getType());
		} else
		{
			notificationEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			targetHost = TargetEnvironment.getInstance(sharedByLong, targetEnvironment);
		}

		List<ADLMPackageData> instancesList = ADLMPackageData.getInstancesList(pkgJArray);
		ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getErrorInstance(blockingAppId);
		gridConfig.add(instancesList);
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginUserId, notificationEmail, String.valueOf(loginUserZuid));
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetHost).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(operation).initialize();
		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
		// The status is set to FAILURE before notifying.
		logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
		// The finally block makes the restore and unlock steps run even if the notification
		// throws.
		try
		{
			logConsole.failureFinalNotify(filePath);
		}
		finally
		{
		if (operation != LoggingEngine.Operation.DEV_CREATION &&  operation != LoggingEngine.Operation.SERVICE_PUBLISH)
		{
			// The inner finally unlocks even when restoring statuses fails.
			try
			{
				// The restore is skipped when no APPID_ rows were given.
				if(!appID_Vs_previousStatus.isEmpty())
				{
					EnvironmentLockAPI.restoreBackedUpStatuses(appID_Vs_previousStatus);
				}
			}
			finally
			{
				EnvironmentLockAPI.getInstance(String.valueOf(loginUserZuid), sharedByLong, targetEnvironment).unlockEnvironment();
				
				if (targetEnvironment.isStageEnvironment())
				{
					EnvironmentLockAPI.unlockAppEditMode(sharedByLong, devAppIds, true, null);
				}
			}
		}
		}
		
		// This sits outside the finally block, so it is sent only when the notification completed
		// without throwing.
		if(operation == LoggingEngine.Operation.DEV_CREATION)
		{
			EnvironmentUtil.sendAppBuilderStatusChangeWMSNotification(devAppIds,"devCreationFailure");
		}
		
		LOGGER.log(Level.SEVERE, "EXECUTING FINAL NOTIFICATION ENDS sharedBy -- {0}", new Object[]{sharedBy});
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "EXCEPTION IN UPDATE FINAL FAILURE NOTIFICATION", ex);
			// Wrapping keeps the original exception as the cause.
			throw new Exception(ex);
		}
		finally
		{
			// A failure to delete is only logged, so it does not replace an exception already
			// thrown.
			try
			{
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception ex)
			{
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}
}
