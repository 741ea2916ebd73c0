/*
 * Enables and disables federated sign-in providers for an application's portal. Both methods
 * resolve the application from the "portals" path identifier and pass its link name to the portal
 * utility. createAll takes a batch of provider settings, and delete removes the one provider named
 * by the identifier.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FederatedLoginResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(FederatedLoginResource.class.getName());

    @Override
    public List<WriteResourceObject> createAll(ICRESTUri uri,List<ResourceObject> resourceObjects) throws ICRESTException {
        List<WriteResourceObject> listWRO = new ArrayList<>();
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

            for(ResourceObject obj : resourceObjects) {
                String type = (String) obj.get("type");
                String clientId = (String) obj.get("clientId");
                // Each field is cast to String, so a missing field arrives as null and a
                // non-string one throws ClassCastException.
                String clientSecret = (String) obj.get("clientSecret");

                ClientPortalUtil.enableFederatedLogin(app.getApplicationLinkName(),clientId,clientSecret,type);

                WriteResourceObject wro = new WriteResourceObject(uri, type);
                listWRO.add(wro);
            }

            return listWRO;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while setting up federated login", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }

    @Override
    public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
        try {

            // The identifier is used unchanged as the provider type.
            String type = identifier;

            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

            ClientPortalUtil.disableFederatedLogin(app.getApplicationLinkName(),type);

            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting federated login", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }

}
