/*
 * Returns the access details of one installed extension, read by id through
 * InstalledExtensionUtil, as a single-item REST collection.
 */
package com.zoho.creator.framework.handlers.orgs.installedextensions;

import com.zoho.creator.extension.util.InstalledExtensionUtil;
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

/**
 * This class is to perform operations on access resource json
 */
public class AccessResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(AccessResource.class.getName());

    /**
     * This method overrides fetchAll and returns the access details for the extension
     */
    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {

        List<ResourceObject> resultObjList = new ArrayList<>();
        try {
            // Concatenating with "" parses the identifier through its text, whatever object type
            // the URI returns. A non-numeric id throws NumberFormatException. That error, like any
            // failure in the lookup, is logged and reported to the caller as GENERAL_ERROR.
            Long extensionId = Long.parseLong("" + uri.getResourceIdentifer("installedextensions"));
            JSONObject extensionDetail = InstalledExtensionUtil.getExtensionDetail(extensionId);
            resultObjList.add(new DefaultResourceObject(extensionDetail));
        }
        catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching extension detail", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
        return resultObjList;
    }
}
