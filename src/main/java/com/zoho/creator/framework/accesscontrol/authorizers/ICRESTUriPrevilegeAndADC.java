/*
 * Authorizer registered under the admin permission names. A single shared instance is handed out,
 * and its authorize body is empty, so it raises no ICRESTException.
 */
package com.zoho.creator.framework.accesscontrol.authorizers;

import com.zoho.creator.framework.accesscontrol.ICRESTUriAuthorizer;
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ICRESTRepresentation;

/**
 *	Authorizer for admin rest api permissions; currently allows every request
 **/
public class ICRESTUriPrevilegeAndADC implements ICRESTUriAuthorizer{

	static private final ICRESTUriAuthorizer INSTANCE = new ICRESTUriPrevilegeAndADC();

	static public ICRESTUriAuthorizer getInstance(){
		return INSTANCE;
	}

	/**
	 * The private constructor keeps INSTANCE the only object.
	 */
	private ICRESTUriPrevilegeAndADC() {}

	@Override
	public void authorize(ICRESTUri restUri, ICRESTConstants.Method method, ICRESTRepresentation rr) throws ICRESTException {
	}
}
