/*
 * Exposes the available system integrations as read-only REST resources. fetchAll wraps each JSON
 * entry from SystemIntegrationUtil in a DefaultResourceObject, and fetch resolves a single one
 * from its identifier. Any failure in either method is logged and reported as a GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemIntegrationResource extends ICRESTResourceHandler {

private static final Logger LOGGER = Logger.getLogger(SystemIntegrationResource.class.getName());

public static final String RESPONSE = "response";
	
	public static final String MESSAGE = "message";

	public static final String STATUS = "status";

	public static final String ERROR = "error";
	
	/**
	 * Fetch all SystemIntegration details available.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjects = new ArrayList<ResourceObject>();
		try {
			// The list is built fully before it is returned, so an exception on any element
			// discards every entry gathered so far.
			JSONArray systemServices = SystemIntegrationUtil.fetchAllSystemIntegration();
			for (int i = 0; i < systemServices.length(); i++) {
				// optJSONObject yields null for an element that is not a JSON object, and that
				// null is passed straight to DefaultResourceObject.
				JSONObject systemServiceJson = systemServices.optJSONObject(i);
				resourceObjects.add(new DefaultResourceObject(systemServiceJson));
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "FETCH ALL CONNECTOR FAILED :: ", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resourceObjects;
	}
	
	/**
	 * fetch single SystemIntegration representation.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		try {

			// The path identifier is first mapped to a SystemIntegration constant, and any failure
			// of that step is caught below as a general error.
			Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(identifier);
			JSONObject systemServiceJson = SystemIntegrationUtil.fetchSystemIntegration(systemIntegration, false, null);
			// A missing integration gives an empty resource object instead of an error.
			if(systemServiceJson == null)
			{
				return new DefaultResourceObject();
			}
			else {
				return new DefaultResourceObject(systemServiceJson);
			}

		}
		catch (Exception exception) {
			// The cause is only logged, so callers get the same GENERAL_ERROR for an unknown
			// identifier and for a failed lookup.
			LOGGER.log(Level.SEVERE, "Error in fetching connector details", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

}
