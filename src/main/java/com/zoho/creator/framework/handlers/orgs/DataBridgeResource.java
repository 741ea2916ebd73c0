/*
 * Lists the bridge agents for the configured bridge connection as REST resources. A default logo
 * URL is added to each agent.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.integrator.qntrl.BridgeIntegrator;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBridgeResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(DataBridgeResource.class.getName());

    public static final String RESOURCE = "databridge";

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        JSONArray agents = null;
        List<ResourceObject> resourceObjects = new ArrayList<>();
        try {
            ZCConnection connection = ZCConnection.getInstance(Connections.SystemService.QNTRLBRIDGE);
            // A missing connection or org id is turned into a plain Exception, so it reaches the
            // same catch and becomes GENERAL_ERROR.
            if (connection == null || connection.getConfigParam(ConnectionConstants.ConfigParam.ORG_ID) == null) {
                throw new Exception();
            } else {
                // Each agent JSON object gets logo_url in place before it is wrapped. Every agent
                // receives the same default connector logo, resolved under the /creator path.
                agents = BridgeIntegrator.getInstance().getAllBridges();
                for (int i = 0; i < agents.length(); i++) {
                    JSONObject agent = agents.getJSONObject(i);
                    agent.put("logo_url", StaticResourceUtil.getResolvedFilePath("ipaas/images/custom-connector-default-logo.svg", "/creator"));
                    resourceObjects.add(new DefaultResourceObject(agent));
                }
            }
        } catch (Exception exception) {
            // The cause is only logged; the client receives GENERAL_ERROR with no detail.
            LOGGER.log(Level.SEVERE, "Error occurred while fetching bridges", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
        // An empty agent array from getAllBridges gives an empty list.
        return resourceObjects;
    }

}
