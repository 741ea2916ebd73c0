/*
 * Reads and writes one application's capture-IP audit setting through ApplicationProperties, keyed
 * by the application id given as the resource identifier. fetch reports the setting as a boolean,
 * and update stores a supplied boolean in its string form.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AuditTrailPropertiesResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(AuditTrailPropertiesResource.class.getName());
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		try {
			Long appId = Long.valueOf(identifier);
			// 757 is the capture IP application property
			String captureIpValue = ApplicationProperties.getAppProperty(null,appId, 757);
			// An unset property reads as false. Boolean.parseBoolean gives true only for "true" in
			// any letter case, so any other stored text also reads as false.
			Boolean captureIp = captureIpValue != null
					? Boolean.parseBoolean(captureIpValue)
					: false;
			JSONObject responseJson = new JSONObject();
			responseJson.put("capture_ip", captureIp);
			ResourceObject response = new DefaultResourceObject(responseJson);
			return response;
		} catch (Exception e) {
			// A non-numeric identifier or a failed lookup is logged and answered with null rather
			// than an ICRESTException.
			LOGGER.log(Level.SEVERE, "Error occured while fetching  Audit Trail Properties", e);
			return null;
		}

	}
	
	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject)
			throws ICRESTException {
		try {
			Long appId = Long.valueOf(identifier);
			// capture_ip must be a Boolean, and any other type fails the cast and ends in the
			// catch. When the value is null nothing is written, but the write result is still
			// returned.
			Boolean captureIp = (Boolean)resourceObject.get("capture_ip");
			if (captureIp != null) {
				ApplicationProperties.addOrUpdateAppProperty(null,appId, 757, captureIp.toString());
			}
			WriteResourceObject wro = new WriteResourceObject(uri);
			return wro;
		} catch (Exception e) {
			// As in fetch, errors are logged and null is returned instead of throwing.
			LOGGER.log(Level.SEVERE, "Error occured while updating Audit Trail Properties", e);
			return null;
		}

	}
	
	

}
