/*
 * Chain command that unloads every application version bean in the current install job's
 * deployment package, then returns false so the chain continues. It reads the job from the
 * ADLMPublishContext, and that is the only state it touches.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.chain.Context;

public class UnloadJob implements ADLMChainCommand {

    @Override
    public boolean executeCmd(Context context) throws Exception {
        ADLMPublishContext metaContext = (ADLMPublishContext) context;
        InstallJob job = metaContext.getInstallJob();
        LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = job.getDeploymentPackage().getAppIdVsApplicationVersionBean();
        // Beans are unloaded in the LinkedHashMap's insertion order. An empty map unloads nothing.
        for (Map.Entry<Long, AppVersionBean> entry : appIdVsAppVersionBean.entrySet()) {
            AppVersionBean appVersionBean = entry.getValue();
            appVersionBean.unLoad();
        }
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception) {
        return false;
    }

}
