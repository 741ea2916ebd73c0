/*
 * Contract for a single role's check: returning normally lets the request through, while throwing
 * ICRESTException refuses it.
 */
package com.zoho.creator.framework.accesscontrol;

import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ICRESTRepresentation;

public interface ICRESTUriAuthorizer {
    void authorize(ICRESTUri restUri, ICRESTConstants.Method method, ICRESTRepresentation rr) throws ICRESTException;
}
