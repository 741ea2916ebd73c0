/*
 * Shared state for the sandbox install chain: a Commons Chain context that each action step casts
 * to this type to reach the install job and batch, the target host and client, the package version
 * being installed, the login user and the developer scope. Target space and application ids are
 * not stored here but read through the TargetClient. The developer scope id follows the install
 * job whenever a job is set.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.deluge.dszip.bean.PatchDSReferencer;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.TargetHost;

import java.util.logging.Logger;

import org.apache.commons.chain.impl.ContextBase;

public class SandboxInstallerContext extends ContextBase
{
	private static final long serialVersionUID = -1L;
	/**
	 * Logs under SandboxInstallProcessor's name, so these records are grouped with the processor's
	 * own records.
	 */
	private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());
	
	private TargetClient targetClient;
	private SandboxVersion version;
	private PackageVersionMeta packageVersionMeta;
	private Long loginUserZuid;
	private Long developerScopeId;
	private PatchDSReferencer patchDsReferencer;
	private TargetHost targetHost;
	private InstallJob installJob;
	private InstallBatch installBatch;
	
	public TargetHost getTargetHost() {
		return targetHost;
	}

	public void setTargetHost(TargetHost targetHost) {
		this.targetHost = targetHost;
	}

	public InstallJob getInstallJob() {
		return installJob;
	}

	/**
	 * Also copies the job's developer scope id, so setDeveloperScopeId must be called after this
	 * to override it; passing a null job throws NullPointerException.
	 */
	public void setInstallJob(InstallJob installJob) {
		this.installJob = installJob;
		developerScopeId = installJob.getDeveloperScopeId();
	}

	public PatchDSReferencer getPatchDsReferencer() {
		return patchDsReferencer;
	}

	public void setPatchDsReferencer(PatchDSReferencer patchDsReferencer) {
		this.patchDsReferencer = patchDsReferencer;
	}

	public void setLoginUserZuid(Long loginUserZuid)
	{
		this.loginUserZuid = loginUserZuid;
	}
	
	public Long getLoginUserZuid()
	{
		return loginUserZuid;
	}
	
	/**
	 * Reads through the target client, which must be set first or this throws
	 * NullPointerException; the same holds for getTargetApplicationID.
	 */
	public Long getTargetScopeID()
	{
		return targetClient.getTargetSpaceId();
	}
	
	public void setVersion(SandboxVersion version)
	{
		this.version = version;
	}
	
	public SandboxVersion getVersion()
	{
		return version;
	}
	
	public Long getTargetApplicationID()
	{
		return targetClient.getTargetappID();
	}
	
	public TargetClient getTargetClient() 
	{
		return targetClient;
	}
	public void setTargetClient(TargetClient targetClient) 
	{
		this.targetClient = targetClient;
	}
	
	public void setPackageVersionMeta(PackageVersionMeta packageVersionMeta) 
	{
		this.packageVersionMeta = packageVersionMeta;
	}

	/**
	 * Returns the value stored by setPackageVersionMeta, even though the getter's name differs.
	 */
	public PackageVersionMeta getPackageZipMeta()
	{
		return packageVersionMeta;
	}

	public Long getDeveloperScopeId()
	{
		return developerScopeId;
	}

	public void setDeveloperScopeId(Long developerScopeId)
	{
		this.developerScopeId = developerScopeId;
	}

	public InstallBatch getInstallBatch()
	{
		return installBatch;
	}

	public void setInstallBatch(InstallBatch installBatch)
	{
		this.installBatch = installBatch;
	}

}
