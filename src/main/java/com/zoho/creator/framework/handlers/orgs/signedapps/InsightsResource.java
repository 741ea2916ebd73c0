/*
 * Serves a fetch for one insight type of a signed app. It gathers the filter query parameters from
 * the URI into a request object and hands them, with the signed app id and the identifier, to the
 * Apptics stats lookup. The stats array is returned under the identifier's own key, together with
 * "insights_identifier". A failed lookup returns a response with "error": true instead of
 * throwing.
 */
package com.zoho.creator.framework.handlers.orgs.signedapps;

import com.zoho.creator.integration.apptics.util.AppticsUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsightsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(InsightsResource.class.getName());

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {

		ResourceObject requestObject = constructRequestObject(uri);
		JSONObject responseObject = new JSONObject();
		AppticsUtil appticsInstance = AppticsUtil.getInstance();
		// This parse runs outside the try, so a non-numeric signed app id propagates as an
		// exception instead of becoming an error response.
		Long signedAppId = Long.valueOf(uri.getResourceIdentifer("signedapps").toString());
		
		try {
			JSONArray statsArray = appticsInstance.getStatsData(requestObject, signedAppId, identifier);
			responseObject.put(identifier, statsArray);
			responseObject.put("insights_identifier", identifier);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, String.format("Error while fetching stats of platform for insight type: %s", identifier), ex);
			// If the lookup throws, neither stats key was added, so the response holds only this
			// flag.
			responseObject.put("error", true);
		}
		 
		return (new DefaultResourceObject(responseObject));
	}

	public ResourceObject constructRequestObject(ICRESTUri uri) {
		JSONObject params = new JSONObject();
		List<String> fieldLabelsToSearch = Arrays.asList("filter_insight_type", "filter_date_range",
				"filter_insight_filters", "filter_group_by", "filter_limit", "filter_offset",
				"filter_version_specific", "filter_funnel_id");
		for (String fieldLabel : fieldLabelsToSearch) {
			// putOpt skips null values, so filters absent from the URI leave no key in the request
			// object.
			params.putOpt(fieldLabel, uri.filter(fieldLabel));
		}
		return new DefaultResourceObject(params);
	}

}
