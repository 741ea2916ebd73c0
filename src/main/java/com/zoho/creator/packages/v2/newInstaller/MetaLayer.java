/*
 * Builds one InstallJobProcessor for each job in the install batch, adds them to this chain in the
 * batch list's order, logs the event time, then runs them in sequence. Each processor fills the
 * shared context with its own job before running its steps, so jobs install one after another
 * against that same context.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.AtomicAPI.AAPIChain;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.InstallJob;

import org.apache.commons.chain.Context;

public class MetaLayer extends AAPIChain {
    @Override
    public boolean execute(Context context) throws Exception {
        ADLMPublishContext metaContext = (ADLMPublishContext) context;
        for (InstallJob eachInstalljob : metaContext.getInstallBatch().getInstallJobsList()) {
            addMetaLayerCommands(eachInstalljob);
        }
        
        ADLMLogUtil.logEventTime(metaContext.getAdlmLogger(), this.getClass());
		return executeChain(metaContext);
    }
    /**
     * Each call appends to this chain, so running execute again on the same instance would add the
     * batch's processors a second time.
     */
    private void addMetaLayerCommands(InstallJob installJob) throws Exception {
		InstallJobProcessor metaProcessor = new InstallJobProcessor(installJob);
        addCommand(metaProcessor);
    }
    
}
