/*
 * Runs the metadata stage of installation. execute registers one InstallJobProcessor command per
 * job in the install batch and builds a single MetaLayerContext from the installer context. It
 * then logs the start time and runs the registered commands through the parent layer. Those
 * commands reach the job, the installer context and the logger through that shared context.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.deluge.dszip.bean.PatchDSReferencer;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.chain.ADLMChainBaseInterface;
import com.zoho.creator.packages.v2.installation.InstallJob;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ContextBase;

public class MetaLayer extends InstallationLayer {
		
	public boolean execute(Context context) throws Exception {
		
		InstallerContext installerContext = (InstallerContext)context;
		
		// Every job gets its processor registered before any command runs, since super.execute is
		// only reached after this loop.
		for(InstallJob eachInstalljob : installerContext.getInstallBatch().getInstallJobsList()) {
			addMetaLayerCommands(eachInstalljob);
		}
		
		MetaLayerContext metaLayerContext = new MetaLayerContext();
		metaLayerContext.setDeveloperScopeId(installerContext.getInstallBatch().getDeveloperScopeId());
		// Must be set before initiateProcess, because getAdlmLogger there reads the logger through
		// the installer context and would fail on null.
		metaLayerContext.setInstallerContext(installerContext);
		initiateProcess(metaLayerContext);
		
		
		return false;
	}
	
	private void addMetaLayerCommands(InstallJob installJob) throws Exception {
		InstallJobProcessor metaProcessor = new InstallJobProcessor(installJob);
		addCommand(metaProcessor);
	}
	
	/**
	 * Inner rather than static, so each instance keeps a reference to its MetaLayer; no method of
	 * this class calls setCurrentJob, so getInstallJob returns null until a command sets the job.
	 */
	public class MetaLayerContext extends ContextBase implements ADLMChainBaseInterface{

		private static final long serialVersionUID = 1L;
		private InstallJob currentJob;
		private Long developerScopeId;
		private PatchDSReferencer patchDsReferencer;
		private InstallerContext installerContext;
		
		public InstallJob getInstallJob() {
			return currentJob;
		}
		public void setCurrentJob(InstallJob currentJob) {
			this.currentJob = currentJob;
		}

		public void setDeveloperScopeId(Long devScopeId) {
			this.developerScopeId = devScopeId;
		}
		
		public Long getDeveloperScopeId() {
			return this.developerScopeId;
		}
		public PatchDSReferencer getPatchDsReferencer() {
			return patchDsReferencer;
		}
		public void setPatchDsReferencer(PatchDSReferencer patchDsReferencer) {
			this.patchDsReferencer = patchDsReferencer;
		}
		public InstallerContext getInstallerContext() {
			return installerContext;
		}
		public void setInstallerContext(InstallerContext installerContext) {
			this.installerContext = installerContext;
		}
		@Override
		public ADLMLogger getAdlmLogger() {
			// Delegates entirely to the installer context, so it depends on setInstallerContext
			// having been called.
			return getInstallerContext().getAdlmLogger();
		}
	}
				
	private void initiateProcess(MetaLayerContext context) throws Exception {
		ADLMLogUtil.logEventTime(context.getAdlmLogger(),this.getClass());
		super.execute(context);
	}	
}
