/*
 * Reports how many packages are not yet deployed for one environment, named by its link name,
 * together with the plan's limit on stacked packages. Permission is checked before the environment
 * is looked up. It depends on being an account admin or an environment developer, not on access to
 * this specific environment.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DeployablesCountResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(DeployablesCountResource.class.getName());
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
	
			boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
	
			if (!isPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
	
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(identifier);
			Long environmentId = environment.getEnvironmnetID();
	
			Map<String, List<Long>> packagesMap = PackageUtil.getPackgesMapForEnvironment(environmentId);
			
			// Only the notdeployedPackages entry of the map is used, and its size becomes count.
			// For example, three ids in that list give count 3, reported beside the plan's
			// ADLM_STACKED_PACKAGES maximum.
			List<Long> deployablesList = packagesMap.get("notdeployedPackages");
			JSONObject responseJson = new JSONObject().put("environment_link_name", identifier).put("limit", ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES)).put("count", deployablesList.size());
			return new DefaultResourceObject(responseJson);
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error Occured", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
