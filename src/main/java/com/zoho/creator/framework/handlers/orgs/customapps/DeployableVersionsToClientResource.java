/*
 * Returns the versions of a custom app that can be deployed to one partner client. The app id
 * comes from the "customapps" path segment and the client id from the fetch identifier. The
 * account must pass the C6 custom app check first. Every exception, including the UNAUTHORIZED one
 * thrown inside the try, is caught and converted by CustomAppICRESTUtil before it reaches the REST
 * layer.
 */
package com.zoho.creator.framework.handlers.orgs.customapps;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.developer.v2.CustomAppAPIHandler;
import com.zoho.creator.developer.v2.util.CustomAppICRESTUtil;
import com.zoho.creator.developer.v2.util.CustomAppUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import org.json.JSONObject;

// Resource - Custom Apps
// User Action - Get all Deployable Versions to the Given Partner Client
public class DeployableVersionsToClientResource extends ICRESTResourceHandler {

    @Override
    public ResourceObject fetch(ICRESTUri uri, String clientId) throws ICRESTException {

        try {

            long scopeId = AppCreatorUtil.getZohoSpaceId();
            // Without this gate, a non-C6 account could list deployable versions.
            if(!CustomAppUtil.isC6CustomAppEnabledAccount(scopeId)) {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }

            // Non-numeric app or client ids throw NumberFormatException, which goes through the
            // same conversion.
            long appId = Long.parseLong((String) uri.getResourceIdentifer("customapps"));
            JSONObject deployableVersionsToClient = CustomAppAPIHandler.getDeployableVersionsToClient(appId, Long.parseLong(clientId));
            return new DefaultResourceObject(deployableVersionsToClient);
        }
        catch(Exception e) {
            throw CustomAppICRESTUtil.getICRESTException(e);
        }
    }
}
