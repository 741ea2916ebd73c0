/*
 * Exposes listing, creation, update and deletion of custom domains over REST. Each call is
 * delegated to the CustomDomainFactoryImpl singleton, and failures are turned into REST errors.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.orgcustomdomain.factory.CustomDomainFactoryImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomDomainResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(CustomDomainResource.class.getName());

	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			// Any failure is logged and reported as RESOURCE_NOT_FOUND with the message that no
			// custom domain is configured.
			return CustomDomainFactoryImpl.getInstance().fetchAllDomains(uri);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching Custom Domain details ", e);
			throw new ICRESTException(ICRESTErrorCode.RESOURCE_NOT_FOUND).setCustomErrorMessage("Custom Domain Not Configured");
		}
	}

	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		try{
			return CustomDomainFactoryImpl.getInstance().createCustomDomain(restURI, resourceObject);
		}
		catch (ICRESTException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while adding Custom Domain ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
	}


	public  WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
        try{
            return CustomDomainFactoryImpl.getInstance().updateCustomDomain(uri, identifier, resourceObject);
        }
        catch (Exception e){
			LOGGER.log(Level.SEVERE, "Error occurred while updating Custom Domain", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
        }

	}


	public boolean delete(ICRESTUri restURI, String domainId) 
	{
		// The result starts as false, so a call that throws returns false after logging. Errors
		// from delete are never passed to the caller.
		Boolean result = Boolean.FALSE;
		try 
		{
			result = CustomDomainFactoryImpl.getInstance().deleteCustomDomain(restURI, domainId);
		}
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return result;
	}



}
