package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.AtomicAPI.AAPIBaseContext;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.chain.ADLMChainBaseInterface;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.TargetHost;

/**
 * <p>
 * This is the context that is passed through the installation chain.<br>
 * It extends {@link AAPIBaseContext}; fields that are accessed in 
 * the installation layers through context need to be serialisable.
 * </p>
 * <p>
 * As context only accepts boolean as return value this class can also act a communication bridge between layers.
 * </p>
 *
 */
public class ADLMPublishContext extends AAPIBaseContext implements ADLMChainBaseInterface{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The {@link InstallJob} that represents the installation process that need to be taken up
	 */
	private InstallJob currentJob;

	/**
	 * This represents the target host which helps with
	 * Entity persistence
	 */
	private TargetHost targetHost;
	
	/**
	 * This represents the installbatch the job belongs to. It gives access to all jobs
	 */
	private InstallBatch installBatch;
	
	/**
	 * This represents the logger that is used for logging the process.
	 */
	private ADLMLogger adlmLogger;

	/**
	 * The developer on whose environment the app would be installed.
	 * @param initiatorScopeId
	 * @param loginUserZUID
	 */
	public ADLMPublishContext(Long initiatorScopeId, Long loginUserZUID) {
		// Both ids go to AAPIBaseContext.
		super(initiatorScopeId, loginUserZUID);
	}
	
	/**
	 * Returns a new context on every call, so nothing is shared between installs.
	 */
	public static ADLMPublishContext getInstance(Long initiatorScopeId, Long loginUserZUID) {
		return new ADLMPublishContext(initiatorScopeId, loginUserZUID);
	}

	/**
	 * Returns null until setCurrentJob has been called.
	 */
	public InstallJob getInstallJob() {
		return currentJob;
	}
 
	public void setCurrentJob(InstallJob currentJob) {
		this.currentJob = currentJob;
	}

	public InstallBatch getInstallBatch() {
		return installBatch;
	}

	/**
	 * Setters return this so the context can be built in one chained expression, as
	 * AppInstallerEngine does.
	 */
	public ADLMPublishContext setInstallBatch(InstallBatch installBatch) {
		this.installBatch = installBatch;
		return this;
	}

	/**
	 * Needs setInstallBatch to be called first, or this throws NullPointerException.
	 */
	public Long getDeveloperScopeId() {
		return installBatch.getDeveloperScopeId();
	}

	public TargetHost getTargetHost() {
		return targetHost;
	}

	public ADLMPublishContext setTargetHost(TargetHost targetHost) {
		this.targetHost = targetHost;
		return this;
	}
	
	@Override
	public ADLMLogger getAdlmLogger() {
		return adlmLogger;
	}
	
	public ADLMPublishContext setAdlmLogger(ADLMLogger adlmLogger) {
		this.adlmLogger = adlmLogger;
		return this;
	}


}
