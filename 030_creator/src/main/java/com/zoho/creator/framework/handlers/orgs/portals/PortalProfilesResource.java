/*
 * Lists an application's customer profiles over REST as id/name pairs. The "portals" path
 * identifier is read as the numeric application id, and the matching resource is loaded from the
 * metadata manager. Each customer profile entity then becomes one JSON-backed resource object. Any
 * failure, including a non-numeric id, is logged and surfaced as a generic error.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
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

import org.json.JSONObject;

public class PortalProfilesResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(PortalProfilesResource.class.getName());

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<>();
        try {
            // The path segment is cast to String before parsing, so a non-numeric value throws
            // NumberFormatException and ends in the catch below.
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
            for(Profiles profile : resource.getCustomerProfileEntitiesList()) {
                JSONObject profileJson = new JSONObject();
                // The profile id is sent as a string, not a number. A resource with no customer
                // profiles yields an empty list.
                profileJson.put("profileId",profile.getProfileId().toString());
                profileJson.put("name",profile.getName());

                ResourceObject profileObj = new DefaultResourceObject(profileJson);

                resultObjList.add(profileObj);
            }

            return resultObjList;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while listing portal profiles", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }

    }
}
