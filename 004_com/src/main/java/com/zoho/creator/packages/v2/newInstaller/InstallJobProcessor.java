/*
 * Runs one install job as a sub-chain over the shared publish context: it binds the job to the
 * context, loads any application versions not yet loaded, then appends and runs only the steps the
 * job reports it needs, in a fixed order. That order is rename, pre-DS actions, DS patch, delete,
 * post-DS actions, JSON actions, and always an unload at the end. Progress and success are logged
 * under the job's log key. As a Commons Chain Filter, its postprocess runs after execute whether
 * it finished or threw, and it copies that same log key onto any InstallationException.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.command.PatchDSInstall;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.sandboxinstall.DeleteAction;
import com.zoho.creator.packages.v2.sandboxinstall.RenameAction;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class InstallJobProcessor extends ChainBase implements Filter {

    /**
     * One processor serves exactly one job; the log key, the step checks and postprocess all read
     * from this field.
     */
    InstallJob installJob;
        
    public InstallJobProcessor(InstallJob presentInstallJob) {
        this.installJob= presentInstallJob;
    }

    public boolean execute(Context inputContext) throws Exception {
        ADLMPublishContext metaContext = (ADLMPublishContext) inputContext;
        // Bound before loading and before any step runs, so the whole sub-chain works against this
        // job and not a job left over from an earlier processor.
        metaContext.setCurrentJob(installJob);
        String logKey = this.installJob.getLogKey();
        ADLMLogger adlmLogger = metaContext.getAdlmLogger();
        adlmLogger.logInProgress(logKey);

        // Loading runs before the step list is built, so every step sees version beans that
        // already have their data.
        LoadJob.execute(metaContext);

        // The order of the addCommand calls is the run order, so renames happen before DS data is
        // patched and deletes run between the DS patch and the post-DS actions.
        if(this.installJob.hasRenameAction()) {
            addCommand(new RenameAction());}
        
        if(this.installJob.hasPreDSAction()) {
            addCommand(new PreDSAction());}

        if(this.installJob.hasDS()) {    
            addCommand(new PatchDSInstall());}
            

        if (this.installJob.hasDeletedPatch()) {    
            addCommand(new DeleteAction());
        }
            
        if(this.installJob.hasPostDSAction()) {
            addCommand(new PostDSAction());}


        if (this.installJob.hasJsonAction()) {
            addCommand(new JsonAction());
        }
        
        // Added whatever the job contains, so a job with no flagged steps still runs LoadJob and
        // UnloadJob.
        addCommand(new UnloadJob());
        initiateProcess(metaContext);
        // Reached only when every step returned without throwing; a failure skips the success log
        // and goes to postprocess instead.
        adlmLogger.logSuccessWithoutMessage(logKey);
        // Returning false tells the enclosing chain to go on, so the next job's processor runs.
        return false;
    }

    public boolean postprocess(Context context, Exception ex)
    {
        // Only InstallationException gets the job's log key; any other exception passes through
        // unchanged, and returning false leaves it unhandled so the chain rethrows it.
        if(ex instanceof InstallationException)
        {
            String logKey = this.installJob.getLogKey();
            ((InstallationException)ex).setLogKey(logKey);
            
        }
        return false;
    }

    private void initiateProcess(ADLMPublishContext context) throws Exception {
			
        ADLMLogUtil.logEventTime(context.getAdlmLogger(), this.getClass());
        // Runs the steps added above through ChainBase. Timing is logged first and reset
        // afterwards, and the reset is skipped if a step throws.
        super.execute(context);
        ADLMLogUtil.reInitEventTimingVar(context.getAdlmLogger(), true);
	}
}
