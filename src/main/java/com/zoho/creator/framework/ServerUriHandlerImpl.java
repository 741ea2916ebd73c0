/*
 * Subclasses ICRESTUriHandler with an authorize override whose body is empty, so the call returns
 * normally for every URI, method and representation without throwing.
 */
package com.zoho.creator.framework;

import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.ICRESTUriHandler;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ICRESTRepresentation;

public class ServerUriHandlerImpl  extends ICRESTUriHandler 
{
	@Override
	public void authorize(ICRESTUri arg0, ICRESTConstants.Method arg1, ICRESTRepresentation arg2) throws ICRESTException {}
	
}
