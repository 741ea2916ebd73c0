/*
 * Authorizer that refuses every request it checks, whatever the URI, method or body, by throwing
 * UNSUPPORTED_OPERATION.
 */
package com.zoho.creator.framework.accesscontrol.authorizers;

import com.zoho.creator.framework.accesscontrol.ICRESTUriAuthorizer;
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ICRESTRepresentation;

public class ICRESTUriRestrictorForOP implements ICRESTUriAuthorizer {
    /**
     * One shared, stateless instance is created eagerly; the private constructor leaves
     * getInstance as the only way to obtain it, which fits a supplier method reference.
     */
    private static final ICRESTUriAuthorizer INSTANCE = new ICRESTUriRestrictorForOP();
    public static ICRESTUriAuthorizer getInstance(){
        return INSTANCE;
    }

    private ICRESTUriRestrictorForOP(){ }

    @Override
    public void authorize(ICRESTUri restUri, ICRESTConstants.Method method, ICRESTRepresentation rr) throws ICRESTException {
        throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
    }
}
