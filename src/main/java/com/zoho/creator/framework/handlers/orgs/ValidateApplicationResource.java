/*
 * Checks whether an application, identified by link name, can be deleted. Apps without
 * environments are checked for references elsewhere, and any found raise error 534 carrying them.
 * Apps with environments are checked by CreateEnvAppUtil.validateAppDeletion, and when the request
 * asks for created_environments their names are returned. Passing validation otherwise yields a
 * null resource.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateApplicationResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ValidateApplicationResource.class.getName());
	private static final String APP_REFERENCES ="appReferences";

	/**
	 * Success without the created_environments field returns null, so callers learn the outcome
	 * only from whether an exception is thrown.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String app_link_name) throws ICRESTException {

		try {

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(app_link_name);
			Long appId = app.getApplicationId();
			boolean isEnvEnabledForApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
			if(!isEnvEnabledForApp) {
				// A non-null result means references exist, and deletion is refused with the
				// references attached.
				JSONObject appRefDep=DashboardApiUtil.getAppReferencesForDeletion(appId);
				if(appRefDep!=null) {
					throw getICRESTException(appRefDep);
				}
			} else {
				// Its result is signalled only through exceptions; no return value is read here.
				CreateEnvAppUtil.validateAppDeletion(appId);

				// The environment list is built only when the request names this field.
				if (uri.hasField("created_environments")) {
					JSONArray jsonArray = new JSONArray();
					List<String> createdEnvironments = EnvironmentUtil.getCreatedEnvironments(appId);
					createdEnvironments.forEach(jsonArray::put);
					return new DefaultResourceObject(new JSONObject().put("created_environments", jsonArray));
				}
			}
		}catch (ICRESTException iex) {
				LOGGER.log(Level.SEVERE,"VALIDATE APPLICATION ::",iex);
				throw iex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception occured in WebAppsResource ::"  + "VALIDATE APPLICATION ",ex);
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		}
		return null;
	}
	
	
	/**
	 * Public and static so other handlers can raise the same refusal. It produces an
	 * UNSUPPORTED_OPERATION error with custom code 534 and attaches the reference data under
	 * appReferences.
	 */
	public static ICRESTException getICRESTException(JSONObject appRefDep) {
			ICRESTException appValidationExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			appValidationExp.setCustomErrorCode("534");
			appValidationExp.setCustomErrorMessage("The application is referred elsewhere");
			appValidationExp.addCustomData(APP_REFERENCES, appRefDep);
			return appValidationExp;
	}


}
