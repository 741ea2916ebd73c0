package com.zoho.creator.packages.v2.util;

import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.List;

/**
 * This class contains helper methods for service based ADLM deployment
 */
public class ServiceADLMUtil {

	/**
	 * Initiates installation by setting package source as DevScope,
	 * target host as the given client account, given packages and login user zuid
	 * @param devScopeID the source Accounts id
	 * @param targetClientAccount the target client account
	 * @param pkgIdsList the given list of package ids
	 * @param loginUserZuid the login users zuid
	 * @param adlmLogger the ADLM logger instance
	 */
	public static void initiateInstall(Long devScopeID, TargetClientAccount targetClientAccount, List<Long> pkgIdsList, Long loginUserZuid, ADLMLogger adlmLogger) {
		final PackageSource packageSource = PackageSource.getInstance(devScopeID, pkgIdsList);
		try {
			ADLMToolsFactory.getInstaller(Installer.InstallMode.SERVICEINSTALLER)
							.setTargetHost(targetClientAccount)
							.setPackageSource(packageSource)
							.setLoginUserZuId(loginUserZuid)
							.setLogger(adlmLogger)
							.install();
		} catch (ADLMToolException exception) {
			// Only ADLMToolException is logged here and swallowed; any other exception reaches the
			// caller.
			adlmLogger.logFailure(exception);
		}
	}
	
	/**
	 * This method schedules the service install task
	 * @param devScopeId the source accounts id
	 * @param packageIds the given list of package ids
	 * @param loginUserZuid the login users zuid
	 * @return the scheduled task job id
	 * @throws Exception if the task cannot be scheduled
	 */
	public static Long scheduleServiceInstallTask(long devScopeId, List<Long> packageIds, long loginUserZuid) throws Exception {
	    // The task is set to run about one second from now.
	    long execTime = System.currentTimeMillis()+1000;
	    SystemScheduler zcSystemSchedule=SystemScheduler.getInstance();
	    
	    zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING",String.valueOf(devScopeId));
	    
	    zcSystemSchedule.addScheduleInput("LOGINUSERZUID", "LONG",String.valueOf(loginUserZuid));
	    
	    // Package IDs are passed as PKG_0, PKG_1, ... in list order. An empty list schedules the
	    // task with no package inputs.
	    for (int i=0;i<packageIds.size();i++) {
	        String pkgVarName = "PKG_"+i;
	        zcSystemSchedule.addScheduleInput(pkgVarName, "LONG",String.valueOf(packageIds.get(i)));
	    }
	    zcSystemSchedule.setTxnTimeOut(1800);
	    return zcSystemSchedule.create("ServiceInstallTask", "com.zoho.creator.task.ServiceInstallTask", execTime);
	}
}
