/*
 * Makes sure every app version bean in the job's deployment package is loaded before later steps
 * read it, and always returns false.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoadJob {
	
	public static boolean execute(InstallJob job) throws Exception {
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = job.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		for(Map.Entry<Long, AppVersionBean> entry:appIdVsAppVersionBean.entrySet()) {
			AppVersionBean appVersionBean = entry.getValue();
			// Skipping loaded beans keeps a repeated call from loading any of them twice.
			if(!appVersionBean.isLoaded()) {
				appVersionBean.load();
			}
		}
		
		return false;
	}
}
