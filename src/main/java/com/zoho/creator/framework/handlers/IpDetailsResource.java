/*
 * REST handler that returns details about the current request's IP as a single resource object
 * built by BusinessUtil.ipDetailsNewJSON.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class IpDetailsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(IpDetailsResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> ipDetailsList = new ArrayList<>();
		
		try {
			// The list holds at most one entry: the whole JSON from ipDetailsNewJSON wrapped as
			// one resource.
			JSONObject details = BusinessUtil.ipDetailsNewJSON(SecurityUtil.getCurrentRequest());
			ResourceObject resourceObject = new DefaultResourceObject(details);
			ipDetailsList.add(resourceObject);
		} catch (Exception e) {
			// Unlike the country and language handlers, a failure here is only logged, and the
			// caller receives an empty list instead of an error.
			LOGGER.log(Level.SEVERE, "Exception Occurred while fetching ip details ", e);
		}
		return ipDetailsList;
	}

}
