/*
 * Starts publishing a chosen version of a custom app to a partner client. The app id comes from
 * the "customapps" path segment, and client_id and version_no come from the request body. The
 * response carries only a fixed confirmation message, with nothing from the publish call itself.
 * The account gate and exception conversion match the deployable-versions resource, so a non-C6
 * account fails before any publish is attempted.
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
import com.zoho.iam.rest.representation.WriteResourceObject;

import org.json.JSONObject;

// Resource - Custom Apps
// User Action - Start publish initiation to a given partner client
public class PublishVersionToClientResource extends ICRESTResourceHandler {

    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

        try {

            long scopeId = AppCreatorUtil.getZohoSpaceId();
            if(!CustomAppUtil.isC6CustomAppEnabledAccount(scopeId)) {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }

            long appId = Long.parseLong((String) uri.getResourceIdentifer("customapps"));
            // client_id is read as a number and version_no as a string, so a wrongly typed body
            // value throws and is converted below.
            long clientId = (long) resourceObject.getLong("client_id");
            String versionNo = (String) resourceObject.get("version_no");

            // The argument order is client, app, version, which differs from the order the values
            // are read in; swapping the two longs would still compile.
            CustomAppAPIHandler.publishCustomAppVersionToClient(clientId, appId, versionNo);

            WriteResourceObject wro = new WriteResourceObject(uri);

            JSONObject res = new JSONObject();
            // The message states initiation only, because the return value of the publish call is
            // not checked here.
            res.put("message", "Publish version to client initiated successfully");
            wro.setResourceObject(new DefaultResourceObject(res));
            return wro;
        }
        catch(Exception e) {
            // The UNAUTHORIZED exception from the gate also passes through this conversion.
            throw CustomAppICRESTUtil.getICRESTException(e);
        }
    }
}
