/*
 * Returns the auth parameter definition of a system-integration service as a one-element list. The
 * link name from the "systemintegration" URI segment is resolved to a SystemService and handed to
 * SystemIntegrationUtil. Any failure in that lookup or fetch is logged and rethrown as
 * GENERAL_ERROR; the emptiness check runs only after a successful fetch.
 */
package com.zoho.creator.framework.handlers.orgs.systemintegration;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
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

public class ConfigureResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(ConfigureResource.class.getName());
	public static final String SYSTEMINTEGRATION = "systemintegration";
	public static final String ERROR = "error";
	public static final String MESSAGE = "message";

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException 
	{
		JSONObject authParams = null;
		List<ResourceObject> resourceObjects = new ArrayList<ResourceObject>();
		
		try
		{
			String linkName = (String) restURI.getResourceIdentifer(SYSTEMINTEGRATION);
			authParams = SystemIntegrationUtil.fetchSystemIntegrationAuthParams(Connections.SystemService.fromServiceLinkName(linkName));
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "SERVICE CONFIG PARAM FETCH FAILED", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		// An empty parameter list or an empty object is returned as a null resource
		boolean isReturnNull = (authParams != null && authParams.has("authparam") && authParams.getJSONArray("authparam").isEmpty()) ||
				(authParams != null && authParams.isEmpty()) ? true : false;
		// Traced cases: {"authparam":[]} and {} both give a null resource; a null authParams also
		// ends up null because it is passed through as is; an object whose "authparam" array has
		// entries is returned unchanged.
		resourceObjects.add(new DefaultResourceObject(isReturnNull ? null : authParams));
		return resourceObjects;
	}
}
