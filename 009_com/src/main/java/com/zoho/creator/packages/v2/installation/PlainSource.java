/*
 * Holds deployment package ids for a developer scope. On extract(), it turns each id into a
 * LoadedSource by reading the package meta and wrapping each app version in an AppVersionBean
 * keyed by development app id.
 */
package com.zoho.creator.packages.v2.installation;

import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlainSource extends PackageSource
{
	private List<Long> packageIds = null;
	/**
	 * Shared by every extract() call: each call appends to this list and returns the same list.
	 */
	private List<LoadedSource> sources = new ArrayList<LoadedSource>();
	
	public PlainSource(Long spaceid, List<Long> pkgSource)
	{
		// The list is kept as passed, not copied, so later changes the caller makes to it show
		// through.
		this.packageIds = pkgSource;
		this.setDeveloperScopeId(spaceid);
	}
	
	public PlainSource(Long spaceid, Long pkgSource)
	{
		// Wraps the single id in a one-element list so that extract() treats both constructors
		// alike.
		this.packageIds = new ArrayList<Long>();
		this.packageIds.add(pkgSource);
		this.setDeveloperScopeId(spaceid);
	}
	
	public List<Long> getPackageIdList()
	{
		return packageIds;
	}

	public List<LoadedSource> extract() throws Exception 
	{
		// A null or empty id list skips every lookup and returns the sources list as it stands.
		if(packageIds != null && packageIds.isEmpty() == false)
		{
			for (Long deploymentPackageId : packageIds) 
			{
				DeploymentPackageMeta depPackageMeta = MetaManagerBeanImpl.getInstance().getDeploymentPackageMeta(deploymentPackageId);
				Map<Long, DeploymentAppVersion> appVersionMap = depPackageMeta.getVersionsMap();
				DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(deploymentPackageId);
				// LinkedHashMap keeps the version map's iteration order for the app beans.
				LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = new LinkedHashMap<Long, AppVersionBean>();
				for (Map.Entry<Long, DeploymentAppVersion> entry : appVersionMap.entrySet()) 
				{
					Long developmentApplicationId = entry.getKey();
					DeploymentAppVersion appVersion = entry.getValue();
					AppVersionBean appVersionBean = AppVersionBean.getInstance(deploymentPackageBean, appVersion);
					appIdVsAppVersionBean.put(developmentApplicationId, appVersionBean);
				}
				deploymentPackageBean.setAppIdVsApplicationVersionBean(appIdVsAppVersionBean);
				// getInstance with a bean always builds a LoadedSource, so this cast holds. The
				// source carries this object's developer scope id.
				sources.add((LoadedSource) LoadedSource.getInstance(this.getDeveloperScopeId(), deploymentPackageBean));
			}
		}
		return sources;
	}
}
