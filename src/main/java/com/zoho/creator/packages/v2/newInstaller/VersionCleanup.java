/*
 * Runs report version cleanup after an install, only when the target host is an environment that
 * the environments metadata marks as production. The data comes from the revert handler's
 * post-process queue, is converted by PivotAnalyticsData, and is then passed to
 * ReportPostInstallProcessor. For any other kind of target host the command does nothing and
 * returns false so the chain continues.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.AtomicAPI.AAPIChain;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.ReportPostInstallProcessor;

import org.apache.commons.chain.Context;

public class VersionCleanup extends AAPIChain {

	/**
	 * Returns a new instance on each call, so each run starts with its own chain.
	 */
	public static VersionCleanup getInstance()
	{
		return new VersionCleanup();
	}

	@Override
	public boolean execute(Context inputContext) throws Exception {
		ADLMPublishContext installerContext = (ADLMPublishContext) inputContext;
		// Read before the host check, so the context must have a revert handler even when the
		// target host is not an environment.
		PostProcessQueue ppQ = installerContext.getRevertHandler().getPostProcessQ();
		if(installerContext.getTargetHost() instanceof TargetEnvironment)
		{
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
            // The environment is looked up by the target's environment id; only a production
            // environment goes on to the cleanup call.
            if(envMeta.getEnvironmentwithEnvironmentID(((TargetEnvironment)installerContext.getTargetHost()).getEnvironmentId()).isProductiontEnvironment())
            {
			ReportPostInstallProcessor.executeVersionCleanup(PivotAnalyticsData.getPivotAnalyticsData(ppQ.getPostProcessData()));
            }
        }
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}
