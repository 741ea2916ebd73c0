/*
 * Serves the prediction models of one environment app, under an org, as REST resources. count asks
 * ZiaPredictionManager for the total matching the URI's search value. fetchAll and search share
 * one path: check that environments are enabled for the app, fetch one page of models using the
 * URI's search, sort, start index and page size, then turn each model into a ResourceObject with
 * helpers from the org-level PredictionModelsResource.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.framework.handlers.orgs.environmentapps.EnvironmentSettingsResource;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PredictionModelsResource extends EnvironmentSettingsResource{
	private static final Logger LOGGER = Logger.getLogger(PredictionModelsResource.class.getName());
	
	public long count(ICRESTUri restURI) throws ICRESTException {
		// Every exception is caught here, including an ICRESTException from getEnvironmentAppId,
		// so callers get a count rather than an error.
		try
		{
			Long environmentAppId = getEnvironmentAppId(restURI);
			return ZiaPredictionManager.getPredictionModelsCount(String.valueOf(environmentAppId), restURI.getSearchValue(), false);			
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception in fetching Models Total Count", e);
			// A count of -1 marks a failed lookup, not an empty list.
			return -1L;
		}
	}
	
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		return fetchPredictionModels(restURI);
	}

	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		return fetchPredictionModels(restURI);
	}

	private List<ResourceObject> fetchPredictionModels(ICRESTUri restURI) throws ICRESTException{
		try
		{
			// The scope ID is used only in the log line below; a non-numeric "orgs" identifier
			// fails parsing and ends as GENERAL_ERROR.
			long scopeID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("orgs")));
			Long environmentAppId = getEnvironmentAppId(restURI);
			if(!EnvironmentUtil.isEnvironmentEnabledForApp(environmentAppId)){
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("Invalid Environment App ID");
				throw icrestException;
			}
			LOGGER.log(Level.SEVERE, "FETCH ALL PREDICTION MODELS FOR SCOPE ID {0}", Long.toString(scopeID).toString());
			List<ResourceObject> resourceObjList = new ArrayList();
			List<PredictionModel> ziaPredictionModels = ZiaPredictionManager.getPredictionModels(String.valueOf(environmentAppId), restURI.getSearchValue(), restURI.getSortBy(), restURI.isAsc(), restURI.getStartIndex(), restURI.getPerPage(), Boolean.FALSE);
			// The account date format is fetched once and reused for every model in the page.
			DateFormat accountDateFormat = com.zoho.creator.framework.handlers.orgs.PredictionModelsResource.getAccountDateFormat();
			for(PredictionModel ziaPredictionModel : ziaPredictionModels)
			{
				ResourceObject resourceObj = com.zoho.creator.framework.handlers.orgs.PredictionModelsResource.getResourceObject(ziaPredictionModel, accountDateFormat);
				resourceObjList.add(resourceObj);
			}
			return resourceObjList;
		}
		catch(ICRESTException rex)
		{
			throw rex;
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching all prediction models", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, ex);
		}
	}
}
