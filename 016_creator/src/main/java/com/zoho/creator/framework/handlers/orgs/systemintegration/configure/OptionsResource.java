/*
 * Returns the selectable options for one auth parameter of a system-integration service as a
 * one-element list. The service link name comes from the "systemintegration" URI segment, the
 * parameter name from the parent identifier, and the search term from the "filter_by" filter.
 * Errors keep a REST exception's own code, turn a ResourceException into UNSUPPORTED_OPERATION
 * with its message, and turn anything else into GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.systemintegration.configure;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.exception.ResourceException;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class OptionsResource extends ICRESTResourceHandler 
{
	private static final Logger LOGGER = Logger.getLogger(OptionsResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{
		try 
		{
			List<ResourceObject> resourceObjects = new ArrayList<ResourceObject>();
			// Starts as an empty object, so any missing input still yields a resource holding {}
			// rather than null.
			JSONObject configParamOptions = new JSONObject();

			String filter_by = restURI.filter("filter_by");
			String paramName = (String) restURI.getParentIdentifier();
			String service = (String) restURI.getResourceIdentifer("systemintegration");

			// All three values must be non-empty; for example, with no filter_by the util is never
			// called and {} is returned.
			if (StringUtils.isNotEmpty(service) && StringUtils.isNotEmpty(paramName) && StringUtils.isNotEmpty(filter_by)) 
			{
				// Resolved to a SystemService here, not to a SystemIntegration as in the
				// configuration handler.
				Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(service);
				configParamOptions = SystemIntegrationUtil.fetchSystemIntegrationAuthParamOptions(systemService, paramName, filter_by);
			}
			// The list always holds exactly one element, whether or not options were fetched.
			resourceObjects.add(new DefaultResourceObject(configParamOptions));
			return resourceObjects;
		}
		catch (ICRESTException icrestException) 
		{
			LOGGER.log(Level.SEVERE, "SYSTEM INTEGRATION CONFIG PARAM OPTIONS ICREST EXCEPTION ", icrestException.getMessage());
			throw icrestException;
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "SYSTEM INTEGRATION CONFIG PARAM OPTIONS FETCH RESOURCE EXCEPTION ", resourceException);
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "SYSTEM INTEGRATION CONFIG PARAM OPTIONS FETCH GENERAL EXCEPTION ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
}
