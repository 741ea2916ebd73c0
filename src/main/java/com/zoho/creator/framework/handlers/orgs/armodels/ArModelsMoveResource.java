/*
 * Moves AR models into the AR set given by "ar_set_id" in the request body by calling
 * ARUtil.moveArModels. The multi-parent update passes the parent identifiers it receives, and the
 * single update passes the URI's parent identifier. Both turn any failure into a GENERAL_ERROR
 * with a fixed message. On success they return a write result built only from the URI.
 */
package com.zoho.creator.framework.handlers.orgs.armodels;

import com.zoho.creator.ar.ARUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ArModelsMoveResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ArModelsMoveResource.class.getName());

	/**
	 * The result list always holds exactly one entry for the URI, however many parent identifiers
	 * were moved.
	 */
	@Override
	public List<WriteResourceObject> updateMultiParent(ICRESTUri uri, String[] parentIdentifiers, ResourceObject resourceObject) throws ICRESTException {
		try {
			// getLong throws if "ar_set_id" is missing or not numeric, which lands in the catch
			// below and becomes a generic error.
			ARUtil.moveArModels(parentIdentifiers, resourceObject.toJSONObject().getLong("ar_set_id"));
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while moving ar models to other set", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		List<WriteResourceObject> resultList = new ArrayList<WriteResourceObject>();
		WriteResourceObject wro = new WriteResourceObject(uri);
		resultList.add(wro);
		return resultList;
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
		try {
			// The single model to move is taken from the URI's parent identifier and wrapped in a
			// one-element array to reuse the bulk move call.
			ARUtil.moveArModels(new String[]{uri.getParentIdentifier().toString()}, resourceObject.toJSONObject().getLong("ar_set_id"));
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while moving ar models to other set", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
		return writeResourceObject;
	}

}
