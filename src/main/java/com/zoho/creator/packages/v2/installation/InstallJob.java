/*
 * Describes installing one deployment package. It maps each developer app id to the target app id
 * it installs into, and answers isLoaded and each has... query by delegating to the package bean.
 * The parent batch, set when an InstallBatch is built, supplies the developer scope id. getLogKey
 * combines the app mapping with the bean's app versions to build a log key.
 */
package com.zoho.creator.packages.v2.installation;

import com.zoho.creator.packages.v2.Logging.ADLMLogPackagedata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstallJob
{
	/**
	 * Insertion-ordered, so getDevelopmentAppIds and getTargetAppIds return ids in the order they
	 * were added, and the two lists line up by index.
	 */
	private LinkedHashMap<Long, Long> developerAppIdVsTargetAppId = new LinkedHashMap<Long, Long>();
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

	public InstallBatch getParentInstallBatch()
	{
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

	public LinkedHashMap<Long, Long> getDeveloperAppIdVsTargetAppId()
	{
		return developerAppIdVsTargetAppId;
	}

	/**
	 * Merges into the existing map instead of replacing it: new keys are added, existing keys take
	 * the new target id, and the passed map itself is not kept. Example: {1→10} merged with {1→11,
	 * 2→20} gives {1→11, 2→20}.
	 */
	public void setDeveloperAppIdVsTargetAppId(LinkedHashMap<Long, Long> developerAppIdVsTargetAppId)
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
	
	/**
	 * Returns a copy, so changing the list does not change the mapping.
	 */
	public List<Long> getDevelopmentAppIds()
	{
		return new ArrayList<Long>(developerAppIdVsTargetAppId.keySet());
	}
	
	public List<Long> getTargetAppIds()
	{
		List<Long> targetAppIds = new ArrayList<Long>();
		developerAppIdVsTargetAppId.forEach(
				(developmentAppId,targetAppId)->
				{
					targetAppIds.add(targetAppId);
				}
		);
		return targetAppIds;
		
	}

	
	/**
	 * This call and every has... call need a non-null package bean, or they throw
	 * NullPointerException.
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
	
	public String getLogKey() 
	{
		// target app id -> version number of the corresponding developer app
		Map<Long,String> mapData = new HashMap<>();
		for(Map.Entry<Long, Long> entry:developerAppIdVsTargetAppId.entrySet())
		{
			Long devAppID = entry.getKey();
			Long targetAppID = entry.getValue();
			// Each mapped developer app id needs an entry in the bean's app-version map; otherwise
			// get() returns null and this line throws NullPointerException.
			String versionNo = deploymentPackage.getAppIdVsApplicationVersionBean().get(devAppID).getAppVersionNumber();
			// Keyed by target app id, so if two developer apps map to the same target, only the
			// later one's version is kept. Example: mapping {5→50} with app 5 at version "2"
			// passes {50→"2"} to generateKey.
			mapData.put(targetAppID, versionNo);
		}
		return ADLMLogPackagedata.generateKey(mapData);
	}
	/**
	 * Needs a parent batch, which is set only by the InstallBatch constructor or by
	 * setParentInstallBatch; before that, this throws NullPointerException.
	 */
	public Long getDeveloperScopeId()
	{
		return this.parentInstallBatch.getDeveloperScopeId();
	}
	

}
