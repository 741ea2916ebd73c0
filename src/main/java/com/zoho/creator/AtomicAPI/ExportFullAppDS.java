/*
 * A chain step that writes the application's full data-structure export into the install package
 * through ZIPCreation, but only when the publish target application is in a stage environment. The
 * context must be both an AAPIBaseContext and an ADLMPublishContext. On any failure the step logs
 * the error and reports a migration failure through the status updater, passing the revert
 * handler's post-process queue. It then rethrows the exception.
 */
package com.zoho.creator.AtomicAPI;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.command.ZIPCreation;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class ExportFullAppDS extends AAPIChain {
    
    private static Logger logger = Logger.getLogger(ExportFullAppDS.class.getName());
	private static final String FEATURE_TAG = "_EXPORT_FULL_APP_DS_LAYER_";

    @Override
    public boolean execute(Context inputContext) throws Exception {
        AAPIBaseContext popContext = (AAPIBaseContext) inputContext;
        Long targetAppId = null;
        ADLMPublishContext publishContext = (ADLMPublishContext) inputContext;
        PostProcessQueue ppQ = publishContext.getRevertHandler().getPostProcessQ();

        try {
            // Takes the first mapped target app id, so the map's iteration order picks it when
            // there are several. An empty map throws NoSuchElementException, which the catch below
            // handles.
            targetAppId = (Long) publishContext.getInstallJob().getDeveloperAppIdVsTargetAppId().values()
                    .iterator().next();
            ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
            EnvironmentUtil.EnvironmentType envType = EnvironmentUtil.getEnvironmentType(targetApp);
            if (envType.equals(EnvironmentUtil.EnvironmentType.STAGE)) {
                ZIPCreation.writeFullAppDsForNewDevZonePTSZip(publishContext.getInitiatorScopeId(), publishContext,publishContext.getLoginUserZUID(), targetApp);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Full App DS Export Failed for Target App ID -- {0}",targetAppId);
            logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + FEATURE_TAG + ":::" + "Error in Installation : Full App DS Export Layer :::", e);
            popContext.getStatusUpdator().updateMigrationFailure(ppQ);
            throw e;
        }
        // Returning false tells Commons Chain to go on to the next command.
        return false;
    }
    
}
