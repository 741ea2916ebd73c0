/*
 * Processes one install job as a commons-chain chain. execute marks the job current in the shared
 * ADLMPublishContext, loads it, appends one command per action the job declares, ends with
 * UnloadJob and runs them in order. postprocess tags an InstallationException with the job's log
 * key.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.command.PatchDSInstall;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.sandboxinstall.DeleteAction;
import com.zoho.creator.packages.v2.sandboxinstall.PreDeleteAction;
import com.zoho.creator.packages.v2.sandboxinstall.RenameAction;

import java.util.Objects;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class InstallJobProcessor extends ChainBase implements Filter {
    
	InstallJob installJob;
    
    public InstallJobProcessor(InstallJob installJob) {
        this.installJob = installJob;
    }
    
    @Override
    public boolean execute(Context inputContext) throws Exception {       
        // The context must be an ADLMPublishContext, or the cast throws ClassCastException.
        ADLMPublishContext metaContext = (ADLMPublishContext) inputContext;    
        metaContext.setCurrentJob(installJob);
        String logKey = installJob.getLogKey();
        ADLMLogger adlmLogger = metaContext.getAdlmLogger();
        // The ADLM logger is optional; with a null logger, progress and success are not logged,
        // but the job still runs.
        if(Objects.nonNull(adlmLogger)){
            adlmLogger.logInProgress(logKey);
        }
        // LoadJob runs directly, before any command is added to the chain.
        LoadJob.execute(metaContext);
        if (installJob.hasRenameAction()) {
            addCommand(new RenameAction());
        }
        // A deleted patch adds two commands: PreDeleteAction before the DS patch here, and
        // DeleteAction after it.
        if (installJob.hasDeletedPatch()) {
            addCommand(new PreDeleteAction());
        }
        if (installJob.hasPreDSAction()) {
            addCommand(new PreDSAction());
        }
        if (installJob.hasDS()) {
            addCommand(new PatchDSInstall());
        }
        if (installJob.hasDeletedPatch()) {
            addCommand(new DeleteAction());
        }
        if (installJob.hasPostDSAction()) {
            addCommand(new PostDSAction());
        }
        if (installJob.hasJsonAction()) {
            addCommand(new JsonAction());
        }
        // UnloadJob is always the last command, whatever actions the job has.
        addCommand(new UnloadJob());        
        initiateProcess(metaContext);
        if(Objects.nonNull(adlmLogger)){
            adlmLogger.logSuccessWithoutMessage(logKey);
        }
        // Returning false lets an enclosing chain go on to its next command.
        return false;                
    }
    
    /**
     * Returning false leaves the exception unhandled, so a calling chain still rethrows it, now
     * carrying this job's log key.
     */
    @Override
    public boolean postprocess(Context context, Exception ex) {
        if(ex instanceof InstallationException){
            String logKey = installJob.getLogKey();
            ((InstallationException)ex).setLogKey(logKey);
        }
        return false;
    }
    
    /**
     * super.execute runs the added commands in the order they were added. The timing variables are
     * re-initialised only if every command completes, because an exception skips the last line.
     */
    private void initiateProcess(ADLMPublishContext context) throws Exception {
        ADLMLogUtil.logEventTime(context.getAdlmLogger(), this.getClass());
        super.execute(context);
        ADLMLogUtil.reInitEventTimingVar(context.getAdlmLogger(), true);
    }
}
