/*
 * Context shared by every layer and command of one install run. AppInstallerEngine sets the target
 * host, batch and ADLM logger before the chain starts. The revert handler is created along with
 * the context and owns the post-process queue the layers walk. It also performs the rollback they
 * trigger on failure. Being a ContextBase, it can also hold extra entries as a map.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.chain.ADLMChainBaseInterface;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.TargetHost;
import com.zoho.creator.packages.v2.installation.postProcess.RevertHandler;

import java.util.logging.Logger;

import org.apache.commons.chain.impl.ContextBase;

public class InstallerContext extends ContextBase implements ADLMChainBaseInterface{

	private static final long serialVersionUID = -1L;
	private static Logger logger = Logger.getLogger(InstallerContext.class.getName());
	private TargetHost targetHost;	
	private InstallBatch installBatch;
	/**
	 * Created eagerly, so each context starts with its own handler and queue. This stays non-null
	 * unless setRevertHandler replaces it.
	 */
	private RevertHandler revertHandler = new RevertHandler();
	private ADLMLogger adlmLogger;	
	
	/**
	 * Package-private, so contexts are created only by classes in this package, such as
	 * AppInstallerEngine.
	 */
	InstallerContext () {
	}	
	
	
	public TargetHost getTargetHost() {
		return targetHost;
	}

	public void setTargetHost(TargetHost targetHost) {
		this.targetHost = targetHost;
	}

	public InstallBatch getInstallBatch() {
		return installBatch;
	}

	public void setInstallBatch(InstallBatch installBatch) {
		this.installBatch = installBatch;
	}


	public RevertHandler getRevertHandler() {
		return revertHandler;
	}


	public void setRevertHandler(RevertHandler revertHandler) {
		this.revertHandler = revertHandler;
	}


	public ADLMLogger getAdlmLogger() {
		return adlmLogger;
	}


	public void setAdlmLogger(ADLMLogger adlmLogger) {
		this.adlmLogger = adlmLogger;
	}
	
	
}
