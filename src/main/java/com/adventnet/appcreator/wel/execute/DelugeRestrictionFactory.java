/*
 * Picks the restriction subclass from the owner of the application symbol table. It checks for a
 * platform developer account first, then for a publishing bookings client, and otherwise falls
 * back to the client builder rules.
 */
package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

public class DelugeRestrictionFactory {
    public static DelugeRestrictions createRestrictionObject(SymbolTable appBean, int workflowType) throws Exception {
        Long spaceID = appBean.getOwnerZUID();
        if (PlatformUtil.isPlatformDeveloperAccount(spaceID)) {
            return new DeveloperBuilderRestrictions(workflowType, appBean);
        }
        // For bookings space id - platform client publish, or package publish without a sandbox
        if (PlatformUtil.isBookingsClient(spaceID) && (((ApplicationBean) appBean).getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || AppScriptUtil.isPackagePublish.get() && !SandboxUtil.isSandboxExist(appBean.getAppID()))) {
            return new DevClientPublishRestrictions(workflowType, appBean);
        }
        return new ClientBuilderRestrictions(workflowType, appBean);
    }
}
