/*
 * Serves REST reads and writes for AR sets. The reads (fetchAll, search, fetch, count) go through
 * the ARDetails singleton and wrap each set's JSON in a DefaultResourceObject. The writes go
 * through ARUtil: create and update check the set name before writing, and create also checks the
 * set count and returns the new id and name. Validation ICRESTExceptions from create and update
 * reach the caller unchanged, while other failures are logged at SEVERE and replaced by a
 * GENERAL_ERROR with the message "Something went wrong".
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.ar.ARUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ArSetsResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(ArSetsResource.class.getName());

	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{
		try {
			ARDetails ar = ARDetails.getInstance();
			// Loads every set's details in one call; the paging below only trims this list.
			List<JSONObject> arSetDetails = ar.getAllARSetDetails(true, true);
			List<ResourceObject> resourceObjects = new ArrayList<>();
			// When the URI has includes, the list is cut to the per-page size starting from the
			// first set, e.g. 30 sets with 10 per page return the first 10; without includes all
			// 30 are returned.
			if(restURI.getIncludes() != null) {
				for (int itr = 0; itr < arSetDetails.size() && itr < restURI.getPerPage(); itr++) {
					resourceObjects.add(new DefaultResourceObject(arSetDetails.get(itr)));
				}
			}
			else {
				for (JSONObject arSet : arSetDetails) {
					resourceObjects.add(new DefaultResourceObject(arSet));
				}
			}
			return resourceObjects;
		}
		catch(Exception e ) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching ar set details", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException 
	{

		// Parsed before the try block, so a non-numeric identifier throws NumberFormatException to
		// the caller instead of being logged and wrapped like other failures.
		long arSetId = Long.valueOf(identifier);
		try {
			ARDetails ar = ARDetails.getInstance();

			JSONObject arSetDetails = ar.getARSetDetails(arSetId, true);
			ResourceObject resourceObj = new DefaultResourceObject(arSetDetails);
			return resourceObj;
		}
		catch(Exception e ) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching ar set details", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}


	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException 
	{
		// Returns exactly what fetchAll returns for the same URI, including its per-page cap.
		return fetchAll(restURI);

	}

	/**
	 *   count method is to be used to display total number of ar sets.
	 */
	public long count(ICRESTUri icRESTUri) throws ICRESTException {
		try
		{
			// Counts the list from the one-argument getAllARSetDetails, so the total is not
			// limited by the per-page cap that fetchAll applies.
			return ARDetails.getInstance().getAllARSetDetails(false).size();
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connections", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}

	/**
	 * create method is to create ARSets.
	 * @param uri - ICRESTUri
	 * @param resourceObject - ResourceObject
	 * @return - WriteResourceObject
	 * @throws ICRESTException
	 */
	public WriteResourceObject create(ICRESTUri uri,ResourceObject resourceObject) throws ICRESTException{
		try {
			JSONObject arSetObj = resourceObject.toJSONObject();

			//validate unique AR set name
			ARUtil.validateArSetName(arSetObj);

			//validate ar set count
			ARUtil.validateArSetCount();

			// Both checks above run before this insert, so a request they reject writes nothing;
			// addARSet returns the new set's id.
			long setId = ARUtil.addARSet(arSetObj);
			JSONObject output = new JSONObject();
			// The id is sent as a string, e.g. 42 becomes "42", together with the name taken from
			// the request body.
			output.put("ar_set_id", setId + "");
			output.put("ar_set_name", arSetObj.getString("ar_set_name"));

			ResourceObject ro = new DefaultResourceObject (output);
			WriteResourceObject  wro = new WriteResourceObject (uri);
			// Unlike the update methods, create attaches a resource object, so the response
			// carries the new id and name.
			wro.setResourceObject(ro);

			return wro;
		}
		catch (ICRESTException e) {
			// Validation errors are rethrown untouched so their own message reaches the caller
			// rather than the generic one below.
			throw e;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while adding ar sets", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}


	/**
	 *  delete is to be used when we need to delete ARSets.
	 * @param uri - ICRESTUri
	 * @param identifier - Identifier
	 * @return - boolean
	 * @throws ICRESTException
	 */
	public boolean delete(ICRESTUri uri,String identifier) throws ICRESTException{
		try{
			// Parsing happens inside the try, so a bad identifier here ends in the generic error,
			// unlike in fetch.
			ARUtil.deleteARSet(Long.parseLong(identifier));
			return true;
		}
		catch(Exception e ) {
			LOGGER.log(Level.SEVERE,"Error occured while deleting ar sets", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}


	/**
	 * update is to be used when we need to rename ARSets.
	 * @param uri - ICRESTUri
	 * @param identifier - Identifier
	 * @param resourceObject - ResourceObject
	 * @return - WriteResourceObject
	 * @throws ICRESTException
	 */
	public WriteResourceObject update(ICRESTUri uri,String identifier, ResourceObject resourceObject) throws ICRESTException{

		try{
			//validate unique ar set name
			ARUtil.validateArSetName(resourceObject.toJSONObject());
			// The set to change is read from the request body, which is converted to JSON a second
			// time after the name check.
			ARUtil.updateARSet(resourceObject.toJSONObject());
			WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
			return writeResourceObject;
		}
		catch(ICRESTException e){
			// Rethrown unchanged, unlike ArModelsResource.update, which rewrites every
			// ICRESTException as a duplicate-name error.
			throw e;
		}
		catch(Exception e ) {
			LOGGER.log(Level.SEVERE,"Error occured while editing ar models", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}

}
