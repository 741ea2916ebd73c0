/*
 * Marks the product tour as seen for a scope. update writes feature entry 3 as true for the scope
 * id taken from the URI's parent identifier. It then reads the status back into the response under
 * tour_seen_status. The identifier and the request body are not used.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.cassandra.cql.NewLiveFeaturesCql;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgsDisableTourResource extends ICRESTResourceHandler {
	
	private static Logger logger = Logger.getLogger(OrgsDisableTourResource.class.getName());
	private static final String TOUR_SEEN_STATUS = "tour_seen_status";

	public OrgsDisableTourResource() {

	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
		// The scope id is parsed outside the try, so a missing or non-numeric parent identifier
		// raises an exception that bypasses the "Something went wrong" error.
		Long scopeId = Long.valueOf((String) uri.getParentIdentifier());
		try {
			NewLiveFeaturesCql.updateFeatureEntry(scopeId, 3, true);
  		   WriteResourceObject wro = new WriteResourceObject(uri);
			// The status is read back after the write, so the response shows what the store
			// returns rather than the value just written.
			wro.addCustomProperty(TOUR_SEEN_STATUS,
					NewLiveFeaturesCql.getFeatureStatus(scopeId, 3));
			return wro;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception thrown- {0}", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}

}
