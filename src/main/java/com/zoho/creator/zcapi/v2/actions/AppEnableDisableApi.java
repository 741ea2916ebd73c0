/*
 * Turns an app on or off through the meta API layer. add enables, delete disables, and update
 * takes the target state from the request body's enabled flag. All three go through toggleApp,
 * which first checks permission, then hands the app link name and flag to the APP_ENABLE_DISABLE
 * meta API and returns its JSON result.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.factory.ApiFactoryCreator;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.creator.zcapi.v2.meta.MetaApiFactory;

import org.json.JSONObject;

public class AppEnableDisableApi extends ApiExecutor {

	private void checkAppTogglePermission(boolean isEnableApp) throws Exception {
		// Enabling is refused whenever BusinessUtil.isEnableApp returns non-null. Otherwise the
		// caller needs super admin/admin, C6 app administrator, or developer together with the
		// handler's enable/disable permission.
		if (isEnableApp && BusinessUtil.isEnableApp(request, getAppLinkName()) != null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_ENABLE_DISABLE_APP);
		} else if (!ApiUtil.isSuperAdminOrAdmin() && !(((Variables) AuthUtil.variables.get()).isC6AppAdministrator()) 
				&& (!((Variables) AuthUtil.variables.get()).isDeveloper() || !new IntegrationServiceAgentTypeHandler.AppEnableDisableApi().hasAppEnableDisablePermission)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_ENABLE_DISABLE_APP);
		}
	}
	
	private JSONObject toggleApp(boolean isEnableApp) throws Exception {
		checkAppTogglePermission(isEnableApp);
		ApiContext apiContext = new ApiContext();
		apiContext.put("applinkname", getAppLinkName());
		apiContext.put("enabled", isEnableApp);
		// The meta factory builds the API from the context, and process() must return a JSONObject
		// for the cast to succeed.
		API appToggleAPI = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.META).getApiInstance(MetaApiFactory.MetaApiType.APP_ENABLE_DISABLE, apiContext);
		return (JSONObject) appToggleAPI.process();
	}
	
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		return toggleApp(true);
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		// The body is parsed anew from the request; getBoolean throws if enabled is missing or not
		// a boolean.
		JSONObject dataObj = (JSONObject) new ApiRequestParser(request).getData();
		return toggleApp(dataObj.getBoolean("enabled"));
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return toggleApp(false);
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

}
