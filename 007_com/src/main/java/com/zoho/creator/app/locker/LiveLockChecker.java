/*
 * Refuses use of a live application by throwing when it is locked. The publish-pending checks run
 * before the maintenance check, so an app that is both pending and in maintenance reports the
 * update exception. A pending app that is neither hybrid nor an installed custom app falls through
 * to the maintenance check.
 */
package com.zoho.creator.app.locker;

import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.live.exception.app.AppInMaintenanceModeException;
import com.zoho.creator.live.exception.app.AppUpdateInProgressException;
import com.zoho.creator.live.exception.app.HybridAppInUpdateException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;

public class LiveLockChecker implements LockChecker {

	private ZCApplication application;
	private String scopeName;
	private String loginName;

	public LiveLockChecker(ZCApplication application, String scopeName, String loginName) {
		this.application = application;
		this.scopeName = scopeName;
		this.loginName = loginName;
	}

	/**
	 * Returns normally only when no lock applies; the scope and login names are passed into
	 * whichever exception is thrown.
	 */
	@Override
	public void checkLock() throws Exception {
		String appLinkName = application.getApplicationLinkName();
		Long appId = application.getApplicationId();
		if (PackageUtil.isAppInPendingPublishStatus(appId)) {
			if (ZipInstallationUtil.isOPHybridApp(application)) {
				throw new HybridAppInUpdateException(appLinkName, scopeName, loginName);
			} else if (ServiceADLMUtil.isInstalledCustomApplication(appId)) {
				throw new AppUpdateInProgressException(appLinkName, scopeName, loginName);
			}
		}
		if (MaintenanceModeAPI.isLiveModeLocked(appId)) {
			throw new AppInMaintenanceModeException(appLinkName, scopeName, loginName);
		}
	}

}
