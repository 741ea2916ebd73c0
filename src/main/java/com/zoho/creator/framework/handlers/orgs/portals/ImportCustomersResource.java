/*
 * Imports portal customers from an uploaded file. create resolves the application from the
 * "portals" path identifier and passes the "uploadFile" body item and the application link name to
 * the portal utility. It returns the email list it gets back as one comma-joined custom property
 * on a write result keyed by the application id.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ImportCustomersResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(ImportCustomersResource.class.getName());

    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {

            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));

            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

            UploadedFileItem uploadedFileItem = (UploadedFileItem)resourceObject.get("uploadFile");

            // A missing file item is passed to the utility as null.
            List<String> emailsToAdd = ClientPortalUtil.importPortalUsers(uploadedFileItem,app.getApplicationLinkName());

            WriteResourceObject wro = new WriteResourceObject(uri, appId);
            // A list of "a" and "b" becomes "a,b", and an empty list gives an empty string. A null
            // list throws here and ends as the generic error.
            wro.addCustomProperty("emailsToAdd",String.join(",",emailsToAdd));
            return wro;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while importing customers ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }

}
