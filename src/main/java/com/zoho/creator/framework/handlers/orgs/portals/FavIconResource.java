/*
 * Reads, uploads and removes the favicon of an application's portal over REST. Each method
 * resolves the application from the "portals" path identifier. Listing asks the portal utility for
 * the current favicon URL using the current request and space id, create hands an uploaded file to
 * the utility, and deleteAll asks it to remove the icon. Failures are logged and reported as one
 * generic error.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FavIconResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(FavIconResource.class.getName());

    /**
     * Returns exactly one item on success: a JSON object whose "favIconPath" holds the URL from
     * the utility. A null URL leaves the key out, because org.json's put removes keys set to null.
     */
    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        List<ResourceObject> listWRO = new ArrayList<>();

        JSONObject respObj = new JSONObject();

        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName();
            String currentIconPath = ClientPortalUtil.getFaviconUrl(SecurityUtil.getCurrentRequest(), AppCreatorUtil.getZohoSpaceId().toString(), appLinkName);
            respObj.put("favIconPath",currentIconPath);
            ResourceObject response = new DefaultResourceObject(respObj);
            listWRO.add(response);

            return listWRO;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting favico details ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }

    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));

            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

            // The "favIconFile" body field must hold an uploaded file item. Any other type throws
            // ClassCastException and ends as the generic error.
            UploadedFileItem uploadedFileItem = (UploadedFileItem)resourceObject.get("favIconFile");
            // With no file, the icon is left unchanged and the same write result keyed by the
            // application id is still returned.
            if (uploadedFileItem != null) {
                ClientPortalUtil.updateFavIcon(app, uploadedFileItem.getUploadedFile());
            }

            WriteResourceObject wro = new WriteResourceObject(uri, appId);
            return wro;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while adding favicon ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }

    /**
     * Returns true whenever the utility call completes without throwing. Any exception becomes the
     * generic error rather than false.
     */
    @Override
    public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));

            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            ClientPortalUtil.deleteFavIcon(app);

            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting favicon ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }
}
