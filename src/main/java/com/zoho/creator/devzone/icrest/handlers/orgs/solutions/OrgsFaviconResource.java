/*
 * Returns a solution's favicon URL as a list of zero or one entry. The URI's parent identifier is
 * parsed as the application id, and SolutionsRebrandingUtil is asked whether a favicon exists.
 * Only then is the URL looked up under the "favIcon" type. Failures are logged and rethrown as
 * GENERAL_ERROR, without the cause attached to the thrown exception.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.solutions;

import com.zoho.creator.solution.util.SolutionsRebrandingUtil;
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

public class OrgsFaviconResource extends ICRESTResourceHandler {


	private static final Logger LOGGER = Logger.getLogger(OrgsFaviconResource.class.getName());
	private static final String FAVICON_URL = "favicon_url";
	
	@Override
	@SuppressWarnings("unchecked")
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
	{
		List<ResourceObject> resourceObjects = new ArrayList<>();
		try
        {
			Long appId = Long.parseLong(uri.getParentIdentifier().toString());
			// A missing favicon gives an empty list, not an error, so callers must read an empty
			// result as "no favicon".
			if(!SolutionsRebrandingUtil.hasFavicon(appId))
			{
				return resourceObjects;
			}
			DefaultResourceObject resourceObject = new DefaultResourceObject();
			resourceObject.putOpt(FAVICON_URL, SolutionsRebrandingUtil.showLogoURLForType(appId,"favIcon"));
			resourceObjects.add(resourceObject);
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception during orgsfavicon fetchAll ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);   
        }
		return resourceObjects;
	}
}
