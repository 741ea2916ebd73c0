/*
 * Builds the download URL for the bridge installer and places it in a custom property of the REST
 * representation. The list result itself holds one empty resource object.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.service.qntrl.BridgeAPI;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DataBridgePrerequisiteResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(DataBridgePrerequisiteResource.class.getName());

    public static final String RESOURCE = "databridgeprerequisite";

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try {
            Map<String, String> params = new HashMap<>();
            // os and bit come from the request's filter_os and filter_bit filters, and type is
            // always zip.
            params.put("os", restURI.filter("filter_os"));
            params.put("bit", restURI.filter("filter_bit"));
            params.put("type", "zip");
            // The installer URL is built from the QNTRLBRIDGE connection's org id, and then the
            // three parameters are appended to it.
            String downloadUrl = HttpClientFactory.appendParamsToUrl(BridgeAPI.GET_BRIDGE_INSTALLER.get(ZCConnection.getInstance(Connections.SystemService.QNTRLBRIDGE).getConfigParam(ConnectionConstants.ConfigParam.ORG_ID)),params);

            JSONObject prerequisite = new JSONObject();
            prerequisite.put("download_url", downloadUrl);

            // The URL travels in the representation's custom property under the
            // databridgeprerequisite key, not inside a resource object.
            restURI.getRESTRepresentation().addCustomProperty(RESOURCE, prerequisite);

        } catch (Exception exception) {
            // Any failure while reading the connection or building the URL is logged and reported
            // as GENERAL_ERROR.
            LOGGER.log(Level.SEVERE, "Error occurred while fetching bridge prerequisite", exception);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }

        List<ResourceObject> resourceList = new ArrayList<>();
        // A successful call always returns exactly one empty resource object, so the list is never
        // empty.
        resourceList.add(new DefaultResourceObject());
        return resourceList;
    }


}
