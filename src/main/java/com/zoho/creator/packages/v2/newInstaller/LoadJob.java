/*
 * Loads the data of each application version in the context's install job through the context's
 * data loader, visiting versions in the package map's order. Beans that report themselves loaded
 * are skipped, so a second call loads nothing again. Any load failure propagates to the caller,
 * and the result is always false.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoadJob {


    public static boolean execute(ADLMPublishContext metaContext) throws Exception
    {
        InstallJob job = metaContext.getInstallJob();
        LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean= job.getDeploymentPackage().getAppIdVsApplicationVersionBean();
        for (Map.Entry<Long, AppVersionBean> entry : appIdVsAppVersionBean.entrySet()) {
        
            AppVersionBean appVersionBean = entry.getValue();
            if(!appVersionBean.isLoaded())
            {
                appVersionBean.load(metaContext.getDataLoader());
            }        
        }
        return false;
    }
}
