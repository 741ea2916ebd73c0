/*
 * Describes a package source given as a list of package ids within one developer scope. extract
 * turns those ids into LoadedSource objects through a sandbox bean looked up for that scope. When
 * zip details are supplied, it uses the on-premises extraction path.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlainSource extends PackageSource 
{
	private List<Long> packageIds = null;
	private List<LoadedSource> sources;
	private JSONObject zipDetailsJSON;

	public PlainSource(Long spaceid,List<Long> pkgSource) 
	{
		this.packageIds = pkgSource;
		this.setDeveloperScopeId(spaceid);
	}
	
	/**
	 * Convenience form for a single package id, wrapped in a new mutable list.
	 */
	public PlainSource(Long spaceid,Long pkgSource) 
	{
		this.packageIds = new ArrayList<>();
		this.packageIds.add(pkgSource);
		this.setDeveloperScopeId(spaceid);
	}
	
	public PlainSource(Long spaceid,List<Long> pkgSource,JSONObject zipDetailsJSON) {
		this.packageIds = pkgSource;
		this.zipDetailsJSON = zipDetailsJSON;
		this.setDeveloperScopeId(spaceid);
	}

	public List<Long> getPackageIdList()
	{
		return packageIds;
	}

	public List<LoadedSource> extract() throws Exception
	{
		// The bean is looked up by the scope id converted to a string, so each scope resolves its
		// own instance.
		SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(getDeveloperScopeId()));
		// A non-null zipDetailsJSON, set only by the three-argument constructor, picks the
		// on-premises variant. The result is cached in sources and returned.
		sources = (zipDetailsJSON != null) ? sandboxBean.extractPlainSourcePackagesForOnPremDeployment(this.getDeveloperScopeId(), packageIds, zipDetailsJSON) :
			sandboxBean.extractPlainSourcePackages(this.getDeveloperScopeId(), packageIds);
		return sources;
	}
}
