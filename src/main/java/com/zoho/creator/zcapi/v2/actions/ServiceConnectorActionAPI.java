/*
 * Serves read-only service connector data. get returns either one connector's details or the whole
 * service list. Both come under the "connector" key with code 3000. All other verbs return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.ipaas.util.ServiceOperationUtil;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONObject;

public class ServiceConnectorActionAPI extends ApiExecutor {

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
        return null;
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
        String connectorLinkName = getConnectorLinkName();
        JSONObject responseJson = new JSONObject();
        responseJson.put("code", 3000);
        // A connector link name in the request narrows the result to that connector. Without one,
        // the full list from fetchServices is returned in the same field.
        if (connectorLinkName != null) {
            responseJson.put("connector", ServiceOperationUtil.getConnectorInfo(connectorLinkName));
        }
        else {
            responseJson.put("connector", ServiceOperationUtil.fetchServices());
        }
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
}
