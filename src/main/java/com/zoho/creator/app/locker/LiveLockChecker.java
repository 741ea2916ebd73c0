/*
 * Decides whether an application may be used in live mode. It tests three lock conditions in turn
 * and throws on the first one that holds. Each exception carries the app's link name together with
 * the scope and login names given at construction. If no condition holds, the method returns
 * normally.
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

        // The order sets which exception wins. A hybrid app under update is reported before
        // maintenance mode, and maintenance mode before a managed app's update, so only one
        // exception surfaces even when several conditions hold.
        if (HybridUtil.isOPHybridApp(application) && HybridUtil.isOPHybridAppInUpdate(application.getApplicationId())) {
            throw new HybridAppInUpdateException(appLinkName, this.scopeName, this.loginName);
        } else if (MaintenanceModeAPI.isLiveModeLocked(appId)) {
            throw new AppInMaintenanceModeException(appLinkName, this.scopeName, this.loginName);
        } else if (ServiceADLMUtil.isC6ManagedApp(appId) && PackageUtil.isAppInUpdateStatus(appId)) {
            throw new AppUpdateInProgressException(appLinkName, this.scopeName, this.loginName);
        }
    }

}
