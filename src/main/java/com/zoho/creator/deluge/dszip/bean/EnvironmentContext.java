/*
 * Resolves an application link name to the link name of the matching app in a target environment,
 * caching each result per instance. The constructor either derives the environment-app flag from a
 * non-null type or takes it explicitly. Resolution first swaps underscores for hyphens and returns
 * early for non-environment apps. Otherwise it goes from the app ID to its base app, the base
 * app's environment mapping and the target environment, and then to that app's link name.
 */
package com.zoho.creator.deluge.dszip.bean;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.EnvironmentType;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.HashMap;

public class EnvironmentContext {
	
	private final EnvironmentType environmentType;
	
	private final boolean isEnvironmentApp;
	
	/**
	 * Keyed by the hyphenated name and never cleared, so it lives as long as this instance.
	 */
	private final HashMap<String,String> resolvedAppLinkNamesCache = new HashMap<>();
	
	public EnvironmentContext(EnvironmentType environmentType){
		
		this.environmentType = environmentType;
		this.isEnvironmentApp = environmentType!=null;
	}
	
	/**
	 * If the flag is true while the type is null, resolving a name throws NullPointerException
	 * when reading the default environment link name.
	 */
	public EnvironmentContext(EnvironmentType environmentType ,boolean isEnvironmentApp){
		
		this.environmentType = environmentType;
		this.isEnvironmentApp = isEnvironmentApp;
	}
	
	public static EnvironmentContext getInstance(EnvironmentType targetEnvironmentType) {
		
		return new EnvironmentContext(targetEnvironmentType);
	}
	
	public boolean isEnvironmentApp(){
		
		return this.isEnvironmentApp;
	}
	
	/**
	 * Resolves the given application link name. Underscores are replaced with hyphens.
	 * If this is not an environment app, the link name is returned as is; otherwise the
	 * link name of the mapped application in the target environment is returned and cached.
	 * @throws DataAccessException 
	 * @throws MetaException 
	 * */
	public String getResolvedAppLinkName(String appLinkName) throws MetaException, DataAccessException {

		// For example, "my_app" becomes "my-app", so both spellings share one cache entry. A null
		// name throws NullPointerException here.
		if (appLinkName.contains("_")) {

			appLinkName = appLinkName.replace("_", "-");
		}

		if (!(isEnvironmentApp)) {

			return appLinkName;
		}

		// A cache hit skips all five metadata lookups below.
		if (this.resolvedAppLinkNamesCache.containsKey(appLinkName)) {

			return resolvedAppLinkNamesCache.get(appLinkName);
		}

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		Long appId = mmb.getApplication(appLinkName).getApplicationId();

		Environment targetEnv = mmb.getEnvironments().getEnvironmentwithEnvironmentLinkName(this.environmentType.getDefaultEnvLinkName());

		// The environment mapping is keyed by the base app, so any app in the group resolves
		// through the same metadata.
		Long baseAppID = EnvironmentUtil.getBaseAppID(appId);

		AppEnvironmentsMeta appEnvironmentsMeta = mmb.getAppEnvironmentsMeta(baseAppID);

		Long targetEnvAppId = appEnvironmentsMeta.getAppIdForEnvironment(targetEnv);

		ZCApplication targetEnvApp = mmb.getApplication(targetEnvAppId);

		this.resolvedAppLinkNamesCache.put(appLinkName, targetEnvApp.getApplicationLinkName());

		return targetEnvApp.getApplicationLinkName();
	}
}
