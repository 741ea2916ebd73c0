/*
 * Describes packages by their ids and turns them into loaded sources on demand. The extract method
 * looks up the sandbox bean registered under the developer scope id. It then calls either the
 * on-premises extraction, when install details were given, or the plain extraction. The result is
 * kept in a field and also returned to the caller.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlainSource extends PackageSource
{
	private List<Long> packageIds;
	private List<LoadedSource> sources;
	private JSONObject onPremDetailsJSON;
	
	public PlainSource(Long spaceid,List<Long> pkgSourceList)
	{
		// Keeps the caller's list itself, so later changes to that list change which packages are
		// extracted.
		packageIds = pkgSourceList;
		setDeveloperScopeId(spaceid);
	}
	
	public PlainSource(Long spaceid,Long pkgSource)
	{
		// A single id is wrapped in a new mutable list so the rest of the class can treat both
		// constructors alike.
		packageIds = new ArrayList<Long>();
		packageIds.add(pkgSource);
		setDeveloperScopeId(spaceid);
	}
	

	public PlainSource(Long spaceid,List<Long> pkgSourceList,JSONObject onPremDetailsJSON)
	{
		 packageIds = pkgSourceList;
		 this.onPremDetailsJSON = onPremDetailsJSON;
		 setDeveloperScopeId(spaceid);
	}
	
	public List<Long> getPackageIdList()
	{
		return packageIds;
	}
	
	public List<LoadedSource> extract() throws Exception
	{
		// The developer scope id must be set before extracting; longValue on the next line fails
		// with a NullPointerException when it is null.
		SandboxBean zStr = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(getDeveloperScopeId()));
		// The on-premises path is taken only when the three-argument constructor received non-null
		// install details.
		sources =  (onPremDetailsJSON!=null) ? zStr.extractPlainSourcePackagesForOnPremDeployment(this.getDeveloperScopeId().longValue(), packageIds,onPremDetailsJSON) : zStr.extractPlainSourcePackages(this.getDeveloperScopeId().longValue(), packageIds);
		return sources;
	}
	
}
