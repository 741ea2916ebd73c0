/*
 * Groups the apps that one deployment package installs, mapping each developer app id to the
 * target app id it installs into, and links them to the package and the parent InstallBatch. The
 * many `has...` queries forward to the DeploymentPackageBean, so they report package-wide state
 * rather than anything kept per job. getLogKey joins the mapping with the package's per-app
 * version beans to build a logging key. getDeveloperScopeId relies on the parent batch, so
 * setParentInstallBatch must be called before it.
 */
package com.zoho.creator.packages.v2.installation;

import com.zoho.creator.packages.v2.Logging.ADLMPackageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstallJob 
{	
	/**
	 * Insertion order is kept, so the two id lists built below come out in the order pairs were
	 * added, and position i in one matches position i in the other.
	 */
	private LinkedHashMap<Long,Long> developerAppIdVsTargetAppId = new LinkedHashMap<Long,Long>();
	private DeploymentPackageBean deploymentPackage = null;
	private InstallBatch parentInstallBatch = null;
	private boolean hasNextJob = false;

	private InstallJob(DeploymentPackageBean deploymentPackage) 
	{
		this.deploymentPackage = deploymentPackage;
	}
 
	public static InstallJob getInstance(DeploymentPackageBean deploymentPackage)
	{
		return new InstallJob(deploymentPackage);
	}
	
	public boolean hasNextJob()
	{
		return hasNextJob;
	}

	public InstallBatch getParentInstallBatch() {
		return parentInstallBatch;
	}

	public void setParentInstallBatch(InstallBatch parentInstallBatch) 
	{
		this.parentInstallBatch = parentInstallBatch;
	}

	public DeploymentPackageBean getDeploymentPackage() 
	{
		return deploymentPackage;
	}

	public void setDeploymentPackage(DeploymentPackageBean deploymentPackage) 
	{
		this.deploymentPackage = deploymentPackage;
	}

	public LinkedHashMap<Long,Long> getDeveloperAppIdVsTargetAppId() 
	{
		return developerAppIdVsTargetAppId;
	}

	/**
	 * Merges into the existing map instead of replacing it: keys already present are overwritten,
	 * others are kept, and the caller's map is not held.
	 */
	public void setDeveloperAppIdVsTargetAppId(LinkedHashMap<Long,Long> developerAppIdVsTargetAppId)
	{
		this.developerAppIdVsTargetAppId.putAll(developerAppIdVsTargetAppId);
	}
	
	/**
	 * Returns null for a developer app id that has no mapping.
	 */
	public Long getTargetAppId(Long developerAppId)
    {
    	return developerAppIdVsTargetAppId.get(developerAppId);
    }
	
	public List<Long> getDevelopmentAppIds() {
		return new ArrayList<>(developerAppIdVsTargetAppId.keySet());
	}
	
	/**
	 * Collects the values in insertion order, so for a mapping {11→21, 12→22} this gives [21, 22],
	 * aligned with getDevelopmentAppIds giving [11, 12].
	 */
	public List<Long> getTargetAppIds() {
		List<Long> targetAppIds = new ArrayList();
	    developerAppIdVsTargetAppId.forEach((developmentAppId, targetAppId) ->{
	    	targetAppIds.add(targetAppId);
	    });
	    
		return targetAppIds;
	}
	
	/**
	 * This and the queries below read the package each time, so they throw NullPointerException if
	 * the package was set to null.
	 */
	public boolean isLoaded()
	{
		return deploymentPackage.isLoaded();
	}

	public boolean hasDS()
	{
		return deploymentPackage.hasDS();
	}

	public boolean hasPreDSAction()
	{
		return deploymentPackage.hasPreDSAction();
	}
	
	public boolean hasPostDSAction()
    {
        return deploymentPackage.hasPostDSAction();
    }
    
	public boolean hasJsonAction() 
	{
		return deploymentPackage.hasJsonAction();
	}

	public boolean hasRenameAction()
	{
		return deploymentPackage.hasRenameAction();
	}

	public boolean hasSectionPatch()
	{
		return deploymentPackage.hasSectionPatch();
	}

	public boolean hasDeletedPatch()
	{
		return deploymentPackage.hasDeletedPatch();
	}
	
	public boolean hasEmailTemplate()
	{
		return deploymentPackage.hasEmailTemplate();
	}

	public boolean hasSolutionBranding() 
	{
		return deploymentPackage.hasSolutionBranding();
	}

	public boolean hasSignupHandler()
	{
		return deploymentPackage.hasSignupHandler();
	}
	
	public boolean hasPaymentHandler() 
	{
		return deploymentPackage.hasPaymentHandler();
	}
	
	public boolean hasCustomLayout()
	{
		return deploymentPackage.hasCustomLayout();
	}
	
	public boolean hasFeature()
	{
		return deploymentPackage.hasFeature();
	}
	
	public boolean hasLimit() 
	{
		return deploymentPackage.hasLimit();
	}
	
	public boolean hasPricing() 
	{
		return deploymentPackage.hasPricing();
	}
	
	public boolean hasAPI() 
	{
		return deploymentPackage.hasAPI();
	}
	
	public boolean hasPreferences() 
	{
		return deploymentPackage.hasPreferences();
	}
	public boolean hasPlanOrder() 
	{
		return deploymentPackage.hasPlanOrder();
	}

	/**
	 * For each pair, looks up the developer app's AppVersionBean in the package and records its
	 * version under the target id. For example, {11→21} where app 11 has version "3" yields
	 * {21:"3"} for generateKey. Every mapped developer id must have a version bean in the package,
	 * or the cast result is null and the call throws.
	 */
	public String getLogKey() {
		Map<Long,String> mapData = new HashMap<>();
		for (Map.Entry<Long, Long> entry : developerAppIdVsTargetAppId.entrySet()) {
			Long devAppID = entry.getKey();
			Long targetAppID = entry.getValue();
			String versionNo = ((AppVersionBean) deploymentPackage.getAppIdVsApplicationVersionBean().get(devAppID)).getAppVersionNumber();
			mapData.put(targetAppID,versionNo);
		}
		return ADLMPackageData.generateKey(mapData);
	}

	/**
	 * Throws NullPointerException until setParentInstallBatch has been called.
	 */
	public Long getDeveloperScopeId() {
		return parentInstallBatch.getDeveloperScopeId();
	}
}
