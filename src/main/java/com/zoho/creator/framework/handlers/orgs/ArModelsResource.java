/*
 * Handles REST requests for AR models by passing request JSON to ARUtil. create checks the model
 * count, then checks every name in the ar_models array, and adds the models only when no row
 * failed. update checks and saves only the first entry of that array, while delete and deleteMulti
 * pass model ids to one ARUtil delete call. Name failures become a GENERAL_ERROR whose custom
 * "errors" data holds code "903" and the failing rows; other unexpected exceptions are logged at
 * SEVERE and replaced by a GENERAL_ERROR carrying "Something went wrong".
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.ar.ARUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArModelsResource extends  ICRESTResourceHandler   {

	private static final Logger LOGGER = Logger.getLogger(ArSetsResource.class.getName());


	/**
	 * create method is to create ARModels.
	 * @param uri - ICRESTUri
	 * @param resourceObject - ResourceObject
	 * @return - WriteResourceObject
	 * @throws ICRESTException
	 */
	public WriteResourceObject create(ICRESTUri uri,ResourceObject resourceObject) throws ICRESTException{
		try {
			// Collects one {row, message} entry for each model whose name check fails, so the
			// client can mark each bad row.
			JSONArray errors = new JSONArray();
			JSONObject arSetObj = resourceObject.toJSONObject();
			JSONArray arModels =  arSetObj.getJSONArray("ar_models");

			// The count check runs on the whole payload before any name check; an ICRESTException
			// from it passes through the outer catch unchanged.
			ARUtil.validateArModelCount(arSetObj, true);

			// The loop does not stop at the first failure: if rows 0 and 2 fail, errors ends up
			// holding two entries, with row 0 and row 2.
			for (int i=0; i < arModels.length(); i++) {
				try {
					ARUtil.validateArModelName(arModels.getJSONObject(i));
				} catch (ICRESTException e) {
					JSONObject error = new JSONObject();
					error.put("row", i);
					error.put("message", "Model name already exists. Please enter a different name.");
					errors.put(error);
				}
			}

			// All row errors go into a single exception under code "903", so nothing is added when
			// even one row fails.
			if(errors.length() > 0) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				JSONObject errorObject = new JSONObject();
				errorObject.put("code", "903");
				errorObject.put("message", "Model name already exists. Please enter a different name.");
				errorObject.put("error", errors);
				icrestException.addCustomData("errors", new JSONArray().put(errorObject));
				throw icrestException;
			}

			// Reached only when every name passed; the whole payload, not one model, is handed to
			// ARUtil.
			ARUtil.addARModel(resourceObject.toJSONObject());
			WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
			return writeResourceObject;
		}
		catch (ICRESTException e) {
			throw e;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while adding ar models", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}

	/**
	 *  delete is to be used when we need to delete ARModel.
	 * @param uri - ICRESTUri
	 * @param identifier - Identifier
	 * @return - boolean
	 * @throws ICRESTException
	 */
	public boolean delete(ICRESTUri uri,String identifier) throws ICRESTException{
		try{
			// A single id is wrapped in a one-element array so that one delete goes through the
			// same ARUtil call as deleteMulti.
			ARUtil.deleteARModel(new String[] {identifier});
			return true;
		}
		catch(Exception e ) {
			// Every exception, ICRESTException included, is caught here, so a failed delete only
			// ever reaches the caller as the generic error.
			LOGGER.log(Level.SEVERE,"Error occured while deleting ar model", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}

	/**
	 * delete multi is to be used when we need to delete multiple ARModels.
	 * @param uri - ICRESTUri
	 * @param arModelIds - array of arModelIds
	 * @return - boolean
	 * @throws ICRESTException
	 */
	public boolean deleteMulti(ICRESTUri uri,String[] arModelIds) throws ICRESTException{
		try{
			ARUtil.deleteARModel(arModelIds);
			return true;
		}
		catch(Exception e ) {
			LOGGER.log(Level.SEVERE,"Error occured while deleting ar models", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}


	/**
	 * update is to be used when we need to rename ARModel.
	 * @param uri - ICRESTUri
	 * @param identifier - Identifier
	 * @param resourceObject - ResourceObject
	 * @return - WriteResourceObject
	 * @throws ICRESTException
	 */
	public WriteResourceObject update(ICRESTUri uri,String identifier, ResourceObject resourceObject) throws ICRESTException{		

		try{
			// Only the first entry of ar_models is read; an empty or missing array throws from
			// org.json and ends in the generic error below.
			JSONObject arModel = resourceObject.toJSONObject().getJSONArray("ar_models").getJSONObject(0);
			ARUtil.validateArModelName(arModel);
			ARUtil.updateARModel(arModel);
			WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
			return writeResourceObject;
		}
		catch(ICRESTException e){
			// Any ICRESTException, whether from the name check or from updateARModel, is rewritten
			// as the duplicate-name error for row 0, in the same shape that create builds.
			JSONObject error = new JSONObject();
			error.put("row", 0);
			error.put("message", "Model name already exists. Please enter a different name.");
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			JSONObject errorObject = new JSONObject();
			errorObject.put("code", "903");
			errorObject.put("message", "Model name already exists. Please enter a different name.");
			errorObject.put("error", new JSONArray().put(error));
			icrestException.addCustomData("errors", new JSONArray().put(errorObject));
			throw icrestException;

		}
		catch(Exception e ) {
			LOGGER.log(Level.SEVERE,"Error occured while editing ar models", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}
}
