/*
 * Checks whether the application named by the link name may be deleted. It answers with an empty
 * resource when deletion is allowed and throws an ICRESTException when it is not. Apps with
 * environments enabled are checked by CreateEnvAppUtil. For other apps, the dashboard reference
 * lookup is used, and any non-null result is wrapped by getICRESTException.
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

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ValidateApplicationResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(ValidateApplicationResource.class.getName());
	private static final String APP_REFERENCES = "appReferences";
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String app_link_name) throws ICRESTException {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(app_link_name);
			Long appId = app.getApplicationId();
			boolean isEnvEnabledForApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
			// Only one of the two checks runs for a given app. The environment branch reports
			// failure solely through whatever validateAppDeletion throws.
			if(isEnvEnabledForApp) {
				CreateEnvAppUtil.validateAppDeletion(appId);
			} else {
				JSONObject appRefDep = DashboardApiUtil.getAppReferencesForDeletion(appId);
				// A null result means nothing blocks deletion. Any JSON returned is sent back to
				// the caller under appReferences.
				if(appRefDep != null) {
					throw getICRESTException(appRefDep);
				}
			}
		}
		catch(ICRESTException iex)
		{
			// ICRESTExceptions, including the reference rejection thrown above, are logged and
			// rethrown unchanged, so their custom code and data reach the client. Any other
			// failure is replaced by a bare UNSUPPORTED_OPERATION.
			LOGGER.log(Level.SEVERE,"VALIDATE APPLICATION ::",iex);
			throw iex;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception occured in WebAppsResource ::VALIDATE APPLICATION ",ex);
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		}			
		return new DefaultResourceObject();
	}
	
	/**
	 * Builds the rejection as UNSUPPORTED_OPERATION with custom code 534 and the references JSON
	 * attached. It is returned, not thrown; fetch does the throwing.
	 */
	public static ICRESTException getICRESTException(JSONObject appRefDep) {
		ICRESTException appValidationExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		appValidationExp.setCustomErrorCode("534");
		appValidationExp.setCustomErrorMessage("The application is referred elsewhere");
		appValidationExp.addCustomData(APP_REFERENCES, appRefDep);
		return appValidationExp;	
	}
	
}
