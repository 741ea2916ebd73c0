/*
 * Serves the prediction models of one application as a REST collection: count returns their total,
 * while fetchAll and search both return one page of models turned into resource objects. Each call
 * resolves the application from the URI's "webapps" identifier to its ID and rejects apps that
 * fail the environment check. It then passes that ID and the URI's search value to
 * ZiaPredictionManager; listing also passes sort field, order, start index and page size.
 * Conversion to resource objects is delegated to static helpers of the same-named class in the
 * parent orgs package.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PredictionModelsResource extends ICRESTResourceHandler{
    
    private static final Logger LOGGER = Logger.getLogger(PredictionModelsResource.class.getName());

  
    /**
     * Returns -1 instead of throwing whenever any step fails. Every exception lands in the catch
     * below, including the UNSUPPORTED_OPERATION one raised by the environment check.
     */
    public long count(ICRESTUri restURI) throws ICRESTException {
        try{
            String appLinkName = restURI.getResourceIdentifer("webapps").toString();
            // Turns the link name in the URI into the numeric application ID that both the
            // environment check and the manager call take.
            Long appFilter = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
            if (EnvironmentUtil.isEnvironmentEnabledForApp(appFilter) == false) {
              ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
              icrestException.setCustomErrorMessage("Invalid Environment App ID");
              throw icrestException;
            }
            return ZiaPredictionManager.getPredictionModelsCount(String.valueOf(appFilter), restURI.getSearchValue(), Boolean.FALSE);
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception in fetching Models Total Count", e);
        }
        return -1;
    }

    /**
     * Listing and searching share one path; the search value, if any, is read from the URI inside
     * fetchPredictionModels.
     */
    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        return fetchPredictionModels(restURI);
    }
    
   @Override
    public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
        return fetchPredictionModels(restURI);    
    }

    /**
     * The URI's search, sort, start index and page size are passed straight through. Returns null
     * on any failure other than an ICRESTException, which is rethrown, not an empty list.
     */
    private List<ResourceObject> fetchPredictionModels(ICRESTUri restURI) throws ICRESTException {
        
        try
        {
    	// The "orgs" identifier is parsed only for the log line below. A non-numeric value throws
    	// NumberFormatException, which the catch turns into a null result.
    	Long scopeID  = Long.parseLong(String.valueOf(restURI.getResourceIdentifer("orgs")));
        String appLinkName = restURI.getResourceIdentifer("webapps").toString();
        Long appFilter = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
        if (EnvironmentUtil.isEnvironmentEnabledForApp(appFilter) == false) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorMessage("Invalid Environment App ID");
          throw icrestException;
        }
        LOGGER.log(Level.SEVERE, "FETCH ALL PREDICTION MODELS FOR SCOPE ID {0}",scopeID.toString());
		List<ResourceObject> resourceObjList = new ArrayList<ResourceObject>();	
        List<PredictionModel> ziaPredictionModels = Collections.emptyList();
        
        ziaPredictionModels = ZiaPredictionManager.getPredictionModels(String.valueOf(appFilter), restURI.getSearchValue(), restURI.getSortBy(), restURI.isAsc(), restURI.getStartIndex(),restURI.getPerPage(), Boolean.FALSE);
       	// One date format is fetched per request and reused for every model converted in the loop.
       	DateFormat accountDateFormat = com.zoho.creator.framework.handlers.orgs.PredictionModelsResource.getAccountDateFormat();

       for (PredictionModel ziaPredictionModel :ziaPredictionModels){
    		ResourceObject resourceObj = com.zoho.creator.framework.handlers.orgs.PredictionModelsResource.getResourceObject(ziaPredictionModel,accountDateFormat);
            resourceObjList.add(resourceObj);
        }
        return resourceObjList;
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE,"Error occured while fetching all prediction models",ex);
            if (ex instanceof ICRESTException) {
                throw (ICRESTException) ex;
            }
            return null;
        }       
    }
}
