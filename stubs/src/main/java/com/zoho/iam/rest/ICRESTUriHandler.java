// Stand-in for the maker's REST framework: hook that authorises a request before its handler runs.
package com.zoho.iam.rest;

import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ICRESTRepresentation;

public abstract class ICRESTUriHandler {
	public abstract void authorize(ICRESTUri uri, ICRESTConstants.Method method, ICRESTRepresentation representation) throws ICRESTException;
}
