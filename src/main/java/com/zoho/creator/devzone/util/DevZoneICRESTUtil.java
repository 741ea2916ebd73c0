/*
 * Writes an exception back to the client as an ICREST error response, building the representation
 * from the request's REST URI and method through ICRESTManager.
 */
package com.zoho.creator.devzone.util;

import com.zoho.creator.framework.ICRESTCommonUtil;
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTManager;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.metadata.ICRESTMetaData;
import com.zoho.iam.rest.representation.ICRESTRepresentation;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DevZoneICRESTUtil extends ICRESTCommonUtil {

    private static final Logger LOGGER = Logger.getLogger(DevZoneICRESTUtil.class.getName());

    private DevZoneICRESTUtil() {

    }

    public static void sendResponseAsICRESTException(ServletRequest req, ServletResponse res, Exception exception) {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        try {
            // The URI is flagged as a direct external request before its metadata is read and the
            // error representation is built from it.
            ICRESTUri restURI = ICRESTManager.getRestURI(request).setDirectExternalRequest(true);
            ICRESTConstants.Method method = ICRESTManager.getRequestMethod(request);
            ICRESTMetaData rmd = restURI.getRMD();
            ICRESTRepresentation rr = ICRESTManager.handleException(restURI, method, exception, null);
            ICRESTManager.writeResponse(request, response, rmd, rr);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in sendResponseAsICRESTException\n", exception);
            throw new RuntimeException(e);
        }

    }

}
