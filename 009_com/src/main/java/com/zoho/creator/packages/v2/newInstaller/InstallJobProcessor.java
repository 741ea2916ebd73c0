/*
 * Runs the steps of one install job as a sub-chain on the meta layer's context. execute marks the
 * job as current and logs it in progress. It then loads the job and adds one command for each kind
 * of work the job holds, always ending with UnloadJob. Finally it runs them and logs success. When
 * a step throws an InstallationException, postprocess stamps it with the job's log key before the
 * enclosing chain rethrows it.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.command.PatchDSInstall;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.sandboxinstall.DeleteAction;
import com.zoho.creator.packages.v2.sandboxinstall.RenameAction;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class InstallJobProcessor extends ChainBase implements Filter {

	 /**
	  * The job handled here; its log key tags the progress, success and failure entries.
	  */
	 InstallJob installJob;

	public InstallJobProcessor (InstallJob installJob) {
		this.installJob= installJob;
	}	 
	 
	
	public boolean execute(Context inputContext) throws Exception {
		MetaLayer.MetaLayerContext metaContext = (MetaLayer.MetaLayerContext) inputContext;
		metaContext.setCurrentJob(installJob);
		String logKey = installJob.getLogKey();
		
		metaContext.getInstallerContext().getAdlmLogger().logInProgress(logKey);
		// The job is loaded before any step is chosen, because the has... checks below decide
		// which commands are added.
		LoadJob.execute(installJob);
		// Steps keep this order: rename, pre-DS, DS patch, delete, post-DS, JSON. For example, a
		// job with only a DS gets PatchDSInstall followed by UnloadJob.
		if(installJob.hasRenameAction()) {
			this.addCommand(new RenameAction());
		}
		
		if(installJob.hasPreDSAction()) {
			this.addCommand(new PreDSAction());
		}
		if(installJob.hasDS()) {
			this.addCommand(new PatchDSInstall());
		}
		if(installJob.hasDeletedPatch()) {
		this.addCommand(new DeleteAction());
		}
		if(installJob.hasPostDSAction()) {
			this.addCommand(new PostDSAction());
		}
		if(installJob.hasJsonAction()) {
			this.addCommand(new JsonAction());
		}
		// Added in every case, so each run ends with the job unloaded.
		this.addCommand(new UnloadJob());
		
		initiateProcess(metaContext);
		// Reached only when no step threw, so success is never logged for a failed job.
		metaContext.getInstallerContext().getAdlmLogger().logSuccessWithoutMessage(logKey);
		return false;
	}
	
	private void initiateProcess(MetaLayer.MetaLayerContext context) throws Exception {
		ADLMLogUtil.logEventTime(context.getAdlmLogger(), this.getClass());
		// Event timing is logged before the steps and reset after them.
		super.execute(context);
		ADLMLogUtil.reInitEventTimingVar(context.getAdlmLogger(), true);
	}


	@Override
	public boolean postprocess(Context context, Exception exception) {
		if(exception instanceof InstallationException) {
			String logKey = installJob.getLogKey();
			((InstallationException) exception).setLogKey(logKey);
		}
		return false;
	}

}
