/*
 * Configuration endpoints for a system integration chosen by the entity reference. add passes the
 * request body to configureSystemIntegration for the current application. get returns the
 * authorization parameter metadata of the integration's system service. getAuthParamOptions lists
 * selectable values for one auth parameter and writes the reply itself instead of returning it.
 * The checkout service is the only system service it supports. The update, delete, options and
 * head handlers return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.zohocheckout.ZohoCheckoutProcessor;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemIntegrationConfigAPI extends ApiExecutor {

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
        JSONObject data = (JSONObject) reqProcessor.getData();
        Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(getEntityReference());
        // Logs whether a current user exists and the current token type, including whether it is a
        // ticket, before the configuration call.
        logger.log(Level.SEVERE, "Logger values ::: current user is not null :: {0} :::: tokentype :: {1} ::::tokentype is ticket :: {2}", new Object[]{(CreatorIAMUtil.getCurrentUser() != null), IAMUtil.getCurrentTokenType(), IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.TICKET});
        // The body is passed through unchecked. Any validation or failure comes from
        // configureSystemIntegration as an exception, so a normal return always yields status
        // success with code 3000.
        IEClientFactory.getInstance().getClientServiceInfo().configureSystemIntegration(systemIntegration,data, getAppLinkName());

        JSONObject responseJson = new JSONObject();
        responseJson.put("status", "success");
        responseJson.put("code", 3000);
        return responseJson;
    }

    @Override
    public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
        Connections.SystemService systemservice = Connections.SystemIntegration.fromIdentifier(getEntityReference()).getSystemService();
        ZCConnection systemConnection = ZCConnection.getInstance(systemservice);

        boolean isOrgAvailable = systemConnection != null && systemConnection.getConfigParams() != null;
        // The reply's meta is exactly the object from fetchSystemIntegrationAuthParams for this
        // system service.
        JSONObject authParams = IEClientFactory.getInstance().getClientServiceInfo().fetchSystemIntegrationAuthParams(systemservice);
        JSONObject responseJson = new JSONObject();
        responseJson.put("meta",authParams);
        responseJson.put("code", 3000);
        return responseJson;
    }

    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
        return null;
    }

    public void getAuthParamOptions() throws Exception {
        String authParamLinkName = getAuthParamLinkName();
        String filterBy = request.getParameter("filter_by");
        JSONArray options = new JSONArray();
        // If either the auth param link name or filter_by is empty, nothing is looked up and the
        // reply is code 3000 with an empty options array.
        if (StringUtils.isNotEmpty(authParamLinkName) && StringUtils.isNotEmpty(filterBy)) {
            Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(getEntityReference());
            Connections.SystemService systemservice = systemIntegration.getSystemService();
            switch (systemservice) {
                // For the checkout service, the payment meta detail must report status success.
                // The options then come from getStatesForCountry with filter_by as the country,
                // not from that detail response. Any other status, or any other system service,
                // raises GENERAL_ERR.
                case ZOHOCHECKOUT:
                    JSONObject responseObj = ZohoCheckoutProcessor.getInstance().getPaymentMetaDetail(authParamLinkName, filterBy);
                    if("success".equals(responseObj.optString("status"))) {
                        options = Util.getPaymentMetaInstance().getStatesForCountry(filterBy);
                    } else {
                        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
                    }
                    break;

                default:
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
            }
        }
        JSONObject resp = new JSONObject();
        resp.put("code",3000);
        resp.put("options",options);

        writeToStream(resp);
    }
}
