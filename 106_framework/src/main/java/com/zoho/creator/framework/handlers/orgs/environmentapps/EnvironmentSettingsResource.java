/*
 * Works out which application ID a production app has in a given environment. The production app's
 * link name is read from the URI's "environmentapps" identifier and the environment's link name
 * from its "environmentsettings" identifier. The helper is protected and final, so subclasses can
 * call it but not replace it.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps;

import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EnvironmentSettingsResource extends ICRESTResourceHandler{
	
	private static final Logger LOGGER = Logger.getLogger(EnvironmentSettingsResource.class.getName());
	
	/**
	 * Any failure is logged and rethrown as GENERAL_ERROR with the cause attached. That includes
	 * an unknown app link name, where the chained getApplicationId call throws.
	 */
	protected final Long getEnvironmentAppId(ICRESTUri uri) throws ICRESTException{
		try{
			String appLinkName = (String) uri.getResourceIdentifer("environmentapps");
			String envLinkName = (String) uri.getResourceIdentifer("environmentsettings");
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			Long prodAppID = MMB.getApplication(appLinkName).getApplicationId();
			EnvironmentsMeta envMeta = MMB.getEnvironments();
			AppEnvironmentsMeta appEnvMeta = MMB.getAppEnvironmentsMeta(prodAppID);
			Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(envLinkName);
			return appEnvMeta.getAppIdForEnvironment(environment);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception occurred while getting Environment App ID",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR,e);
		}
	}

}
