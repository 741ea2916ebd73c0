/*
 * Rejects use of an application's live mode by throwing a specific exception when the app is being
 * updated or is in maintenance, using the app, scope name and login name given at construction.
 */
package com.zoho.creator.app.locker;

import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.live.exception.app.AppInMaintenanceModeException;
import com.zoho.creator.live.exception.app.AppUpdateInProgressException;
import com.zoho.creator.live.exception.app.HybridAppInUpdateException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;

public class LiveLockChecker implements LockChecker {

	private ZCApplication application;
	private String scopeName;
	private String loginName;

	public LiveLockChecker(ZCApplication application, String scopeName, String loginName) {
		this.application = application;
		this.scopeName = scopeName;
		this.loginName = loginName;
	}

	@Override
	public void checkLock() throws Exception {
		String appLinkName = application.getApplicationLinkName();
		Long appId = application.getApplicationId();
		
		// Update status alone does not throw: an OP hybrid app is checked first, then an installed
		// custom application, and an updating app that is neither falls through to the maintenance
		// check below.
		if(PackageUtil.isAppInUpdateStatus(appId)) {
			if(HybridUtil.isOPHybridApp(application)) {
				throw new HybridAppInUpdateException(appLinkName, scopeName, loginName);
			}
			if(ServiceADLMUtil.isInstalledCustomApplication(appId)) {
				throw new AppUpdateInProgressException(appLinkName, scopeName, loginName);
			}
		}

		if(MaintenanceModeAPI.isLiveModeLocked(appId)) {
			throw new AppInMaintenanceModeException(appLinkName, scopeName, loginName);
		}
	}
}
