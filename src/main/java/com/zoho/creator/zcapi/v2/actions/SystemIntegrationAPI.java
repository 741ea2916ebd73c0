/*
 * REST executor for one system integration, chosen by the entity reference mapped through
 * SystemIntegration.fromIdentifier. update switches the current application's access to that
 * integration's system service on or off. get returns the integration's connection details for the
 * current application. The add, delete, options and head handlers return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONObject;

public class SystemIntegrationAPI extends ApiExecutor {

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
        // The body must be a JSON object with a boolean is_enable; getBoolean throws if the key is
        // missing or not a boolean. The reply is code 3000 with status success once the toggle
        // call returns without an exception.
        JSONObject data = (JSONObject) reqProcessor.getData();
        boolean enableIntegration = data.getBoolean("is_enable");
        Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(getEntityReference());
        IEClientFactory.getInstance().getClientServiceInfo().enableDisableAppAccess(systemIntegration.getSystemService(), getAppLinkName(), enableIntegration);

        JSONObject responseJson = new JSONObject();
        responseJson.put("status", "success");
        responseJson.put("code", 3000);
        return responseJson;
    }

    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so an absent or
        // other value leaves out the gateway info.
        boolean includePaymentGatewayInfo = Boolean.parseBoolean(request.getParameter("include_gateway_info"));
        Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(getEntityReference());
        JSONObject integDetailsObj = IEClientFactory.getInstance().getClientServiceInfo().fetchSystemIntegration(systemIntegration, includePaymentGatewayInfo, getAppLinkName());
        JSONObject responseObj = new JSONObject();
        responseObj.put("code", 3000);
        responseObj.put("connection", integDetailsObj);
        return responseObj;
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
