/*
 * Turns a portal on or off. A create call reads the application id from the "portals" path
 * identifier and the "status" flag from the body, passes both to the portal utility, and answers
 * with a write result keyed by the application id.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PortalsToggleStatusResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(PortalsToggleStatusResource.class.getName());

    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));

            // The boxed flag is passed on exactly as read from the body. Any exception from
            // reading it or from the utility becomes the generic error.
            Boolean status = resourceObject.getBoolean("status");

            ClientPortalUtil.portalStatusToggle(appId,status);

            WriteResourceObject wro = new WriteResourceObject(uri, appId);
            return wro;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while verifying domain", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }
}
