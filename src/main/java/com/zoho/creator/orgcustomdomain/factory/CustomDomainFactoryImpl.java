/*
 * Implements CustomDomainFactory with fixed results. Listing returns one freshly constructed
 * DefaultResourceObject, and create and update wrap a new DefaultResourceObject in a
 * WriteResourceObject built from the given URI. Delete returns false, and no call reads its domain
 * name or resource arguments.
 */
package com.zoho.creator.orgcustomdomain.factory;

import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CustomDomainFactoryImpl implements CustomDomainFactory {
	private static final Logger LOGGER = Logger.getLogger(CustomDomainFactoryImpl.class.getName());
	
	/**
	 * Instances come only from getInstance, which builds a new object on every call; the objects
	 * share no state.
	 */
	private CustomDomainFactoryImpl() {	}

	public static CustomDomainFactoryImpl getInstance() {
		return new CustomDomainFactoryImpl();
	}

	@Override
	public List<ResourceObject> fetchAllDomains(ICRESTUri restURI) throws Exception {
		List<ResourceObject> response = new ArrayList<ResourceObject>();
		response.add(new DefaultResourceObject());
		return response;
	}

	@Override
	public WriteResourceObject createCustomDomain(ICRESTUri restURI, ResourceObject resourceObject) throws Exception {
		 // The parameter is reassigned before use, so the caller's resource object never reaches
		 // the result.
		 resourceObject = new DefaultResourceObject();
		
		WriteResourceObject writeResourceObject = new WriteResourceObject(restURI);
		writeResourceObject.setResourceObject(resourceObject);
		return writeResourceObject;
	}

	@Override
	public WriteResourceObject updateCustomDomain(ICRESTUri restURI, String domainName, ResourceObject resourceObject) throws Exception {
		WriteResourceObject writeResourceObject = new WriteResourceObject(restURI);
		resourceObject = new DefaultResourceObject();
		writeResourceObject.setResourceObject(resourceObject);
		return writeResourceObject;
	}
	
	@Override
	public boolean deleteCustomDomain(ICRESTUri restURI, String identifier) throws Exception {
		return Boolean.FALSE;
	}

}
