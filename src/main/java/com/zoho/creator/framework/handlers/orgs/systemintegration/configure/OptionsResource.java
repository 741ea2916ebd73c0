/*
 * Looks up the selectable options for one auth parameter of a system integration and returns them
 * as a single REST resource. The service link name comes from the systemintegration segment of the
 * URI, the parameter name from the parent identifier, and filter_by from the URI filters. The
 * lookup runs only when all three are non-empty. Otherwise an empty JSON object is returned, still
 * wrapped in a one-element list.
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class OptionsResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(OptionsResource.class.getName());

    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
    {
        try
        {
            List<ResourceObject> resourceObjects = new ArrayList<>();
            JSONObject configParamOptions = new JSONObject();
            // The casts expect string values; any other type throws ClassCastException, which the
            // general catch turns into GENERAL_ERROR.
            var filter_by = (String) restURI.filter("filter_by");
            var paramName = (String) restURI.getParentIdentifier();
            var service = (String) restURI.getResourceIdentifer("systemintegration");

            // A null or empty value in any of the three skips the lookup, so the client gets one
            // resource wrapping an empty object rather than an error.
            if(StringUtils.isNotEmpty(service) && StringUtils.isNotEmpty(paramName) && StringUtils.isNotEmpty(filter_by))
            {
                Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(service);
                configParamOptions = SystemIntegrationUtil.fetchSystemIntegrationAuthParamOptions(systemService, paramName, filter_by);
            }
            resourceObjects.add(new DefaultResourceObject(configParamOptions));
            return resourceObjects;
        }
        catch (ICRESTException icrestException)
        {
            LOGGER.log(Level.SEVERE, "SYSTEM INTEGRATION CONFIG PARAM OPTIONS ICREST EXCEPTION " , icrestException.getMessage());
            // Rethrown unchanged so the original REST error code reaches the caller.
            throw icrestException;
        }
        catch (ResourceException resourceException)
        {
            LOGGER.log(Level.SEVERE, "SYSTEM INTEGRATION CONFIG PARAM OPTIONS FETCH RESOURCE EXCEPTION ", resourceException);
            // A ResourceException from the lookup is reported as UNSUPPORTED_OPERATION and keeps
            // the lookup's own message as the custom error text.
            ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
            throw resourceIcrestExp;
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "SYSTEM INTEGRATION CONFIG PARAM OPTIONS FETCH GENERAL EXCEPTION " , ex);
            // Any other failure becomes GENERAL_ERROR with no custom message, so the detail exists
            // only in the log.
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }
}
