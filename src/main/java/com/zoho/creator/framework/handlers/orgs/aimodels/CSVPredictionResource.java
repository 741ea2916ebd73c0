/*
 * Handles the prediction CSV for the model named by the "aimodels" path segment: create uploads a
 * multipart file, fetchAll returns the stored file metadata, and deleteAll removes the CSV files.
 * Each method parses the model ID from the URI itself, so the methods share no state and need no
 * call order.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionUtil;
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

import javax.servlet.http.HttpServletRequest;

public class CSVPredictionResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(CSVPredictionResource.class.getName());
	
	/**
	 * Returns null instead of throwing when nothing is uploaded: the prediction source is not
	 * DRAFT_PREDICTION, the request has no multipart attribute, the upload reports false, or an
	 * exception is caught and logged.
	 */
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) {
		WriteResourceObject writeResourceObject = null;
		try {
			// A non-numeric path segment makes parseLong throw NumberFormatException, which the
			// catch below logs.
			Long ziaModelID = Long.parseLong(String.valueOf((Object)restURI.getResourceIdentifer("aimodels")));
   			if(PredictionUtil.getPredictionSource(ziaModelID).equals(ZiaModelUtils.ZiaPredictionSource.DRAFT_PREDICTION)) {
   				 HttpServletRequest request=SecurityUtil.getCurrentRequest();
   	 			 if(request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
   	 				 List<?> filesList=(ArrayList<?>)request.getAttribute("MULTIPART_FORM_REQUEST");
   	 				 // Only the first uploaded item is used and any further files in the request
   	 				 // are ignored; an empty list throws, which ends in a logged error and null.
   	 				 UploadedFileItem uploadedFileItem=(UploadedFileItem) filesList.get(0);
   	 				Boolean isUploaded = PredictionModelManager.uploadCSVPrediction(ziaModelID, uploadedFileItem);
   	 				if(isUploaded){
   	 					writeResourceObject = new WriteResourceObject(restURI);
   	 					// The response body is read back from stored metadata after a successful
   	 					// upload, not taken from the request.
   	 					ResourceObject resourceObj = new DefaultResourceObject(PredictionUtil.getCSVPredictionFileMeta(ziaModelID));
   	 					writeResourceObject.setResourceObject(resourceObj);
   	 				}
   	 			 }
   			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return writeResourceObject;
	}


	/**
	 * On success the list always holds exactly one element; any failure becomes GENERAL_ERROR with
	 * a generic retry message.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjList = new ArrayList<>();
		try {
			Long ziaModelID = Long.parseLong(String.valueOf((Object)restURI.getResourceIdentifer("aimodels")));
			ResourceObject resourceObj = new DefaultResourceObject(PredictionUtil.getCSVPredictionFileMeta(ziaModelID));
			resourceObjList.add(resourceObj);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObjList;
	}
	
	public boolean deleteAll(ICRESTUri restURI) throws ICRESTException {
		Boolean result = Boolean.FALSE;
		try {
			Long ziaModelID = Long.parseLong(String.valueOf((Object)restURI.getResourceIdentifer("aimodels")));
			result = PredictionUtil.deleteCSVFiles(ziaModelID);
			// The success message is set only when deleteCSVFiles returns true; a false result is
			// returned with no message and no error.
			if(result){
				restURI.getRESTRepresentation().setMessage("Uploaded CSV prediction deleted successfully.");
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return result;
	}
}
