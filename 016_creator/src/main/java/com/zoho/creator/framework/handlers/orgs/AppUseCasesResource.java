/*
 * Handles a REST create request that asks an AI service either to suggest use cases for a new app
 * or to check one custom use case against the app description. create reads the description,
 * images, uploaded PDF or text file, earlier use cases and a limit from the request JSON. It then
 * checks the plan and the active AI configuration, calls the app builder service and wraps its
 * result as the response body. Each failure is turned into a REST exception whose custom error
 * code depends on the exception type.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.ai.AIAppBuilderService;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIConstants;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.exception.GenerativeLLMException;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.llm_interface.exception.LLMResponseParseException;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppUseCasesResource extends  ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(AppUseCasesResource.class.getName());
    private static final String LIMIT = "limit";
    private static final String OLD_USE_CASES = "old_use_cases";
	/**
	 * Limit used when the request has no "limit" key.
	 */
	private static final Integer DEFAULT_LIMIT = 5;
	private static final String CUSTOM_USE_CASE = "custom_use_case";
	private static final String IS_RELEVANT_USE_CASE = "is_relevant_use_case";
	
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			JSONObject appUseCaseDetails = resourceObject.toJSONObject();
			String appDescription = appUseCaseDetails.optString("app_description");
			String oldUseCaseString = appUseCaseDetails.optString(OLD_USE_CASES);
			String imagesString = appUseCaseDetails.optString("app_images");
			UploadedFileItem uploadedFileItem = (UploadedFileItem) appUseCaseDetails.opt("upload_file");
			// opt returns null only when the key is absent; a present but non-integer value makes
			// getInt throw, which the final catch turns into a general error.
			Integer limit = appUseCaseDetails.opt(LIMIT) == null ? DEFAULT_LIMIT : appUseCaseDetails.getInt(LIMIT);
			String customUseCaseInput = appUseCaseDetails.optString(CUSTOM_USE_CASE);
			
			String fileContent = null;
			JSONArray images = null;
			JSONArray oldUseCasesArray = new JSONArray();
	        // An empty or missing upload leaves fileContent null, so the file plays no part in the
	        // input check below.
	        if(uploadedFileItem != null && uploadedFileItem.getFileSize() > 0) {
	        	File uploadedFile = uploadedFileItem.getUploadedFile();
	        	// Extract text from the uploaded file only when it is accessible
	        	if(uploadedFile.exists() || uploadedFile.canRead()) {
		        	// PDF text is pulled out with PDFBox; the try-with-resources closes the loaded
		        	// document even if text extraction fails.
		        	if (AIConstants.GEN_AI_SUPPORTED_FILE_FORMAT.PDF.getContentType().equals(uploadedFileItem.getDetectedContentType())) {
		        		try (PDDocument document = Loader.loadPDF(uploadedFileItem.getUploadedFile())) {
			            PDFTextStripper stripper = new PDFTextStripper();
			            fileContent = stripper.getText(document);
		        		}
				    		
		        	}
		        	else if(AIConstants.GEN_AI_SUPPORTED_FILE_FORMAT.TEXT.getContentType()
		        			.equals(uploadedFileItem.getDetectedContentType())) {
		        			fileContent = FileUtils.readFileToString(uploadedFile);
		        	}
		        	else {
		        		// Any other content type is rejected before any AI call is made.
		        		AIServiceUtil.throwGenerativeLLMException("Uploaded File is not supported.");
		        	}
	        	}
	        }
	      
	        
		    // images stays null when no images are sent, and that null is what
		    // AppImage.fromJSONArray receives.
		    if(StringUtils.isNotBlank(imagesString)&& imagesString!=null) {
		    	images = new JSONArray(imagesString);
		    }
		    // oldUseCasesArray starts as an empty array, so the converter gets a JSON array even
		    // when no earlier use cases were sent.
		    if(StringUtils.isNotBlank(oldUseCaseString)) {
		    	oldUseCasesArray = new JSONArray(oldUseCaseString);
		    }
	    	AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());
		    // At least one of description, a non-empty image list or non-blank file text is
		    // required; a request with only custom_use_case and no description fails as empty
		    // input.
		    if ((StringUtils.isNotBlank(appDescription)) || (images != null && images.length() > 0) || StringUtils.isNotBlank(fileContent) ) {
		    	
				if (!AIServiceUtil.isFreePlan()) {
					aiServiceMeta =  AIServiceUtil.checkAndCreateZohoLLMIntegration(aiServiceMeta);
			    	JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
			    	Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
			    	Integer createAppEntryService = null;
			    	// The feature is allowed for a bring-your-own-key service that has a token, or
			    	// for the ZIA service whatever its token state.
			    	if((activeAIConfig.optBoolean("hasToken") && AIServiceUtil.isBYOKService(activeAIServiceId)) || AIService.ZIA.getServiceId().equals(activeAIServiceId)) { 
			    		// The AND keeps only the CREATE_APP flag from the service's feature
			    		// property; for example a property of 6 with a flag of 2 gives 2, which
			    		// matches, while 5 gives 0, which does not.
			    		createAppEntryService = AIConnectionUtil.getFeaturePropertyForService(aiServiceMeta, activeAIServiceId) & AIServiceAccountProperty.PROPERTY.CREATE_APP.getNumValue();
			    		if(createAppEntryService == AIServiceAccountProperty.PROPERTY.CREATE_APP.getNumValue()) {
							JSONObject resultJSON = new JSONObject();
			    			// A non-blank custom use case switches to validation of that one use
			    			// case; otherwise a fresh list is generated.
			    			if(customUseCaseInput != null && !customUseCaseInput.isBlank()) {
						    	UseCase customUseCase = AIAppBuilderService.getInstance(aiServiceMeta).validateCustomUseCase(appDescription, customUseCaseInput);
						    	resultJSON.put(CUSTOM_USE_CASE, UseCase.convertUseCaseToJSONObject(customUseCase));
						    	resultJSON.put(IS_RELEVANT_USE_CASE, customUseCase.isRelevantUseCase());
			    			}
			    			else {
							    AppUseCase appUseCase = AIAppBuilderService.getInstance(aiServiceMeta).generateAppUseCases(appDescription, UseCase.convertJSONArrayToUseCaseList(oldUseCasesArray), AppImage.fromJSONArray(images), fileContent, limit, AIServiceUtil.isAdvancedZohoLLMSupportedDC());
				    			// app_name is left out of the response when the service returns no
				    			// name.
				    			if(appUseCase.getAppName() != null) {
				    				resultJSON.put("app_name", appUseCase.getAppName());
				    			}
							    resultJSON.put("use_cases", UseCase.convertUseCaseListToJSONArray(appUseCase.getUseCases()));
			    			}
							DefaultResourceObject defaultResourceObject = new DefaultResourceObject(resultJSON);
							WriteResourceObject writeResObj = new WriteResourceObject(uri);
							writeResObj.setResourceObject(defaultResourceObject);
							return writeResObj;
						}
			    	}
		    		// Reached when the service is not allowed or the CREATE_APP flag is not set.
		    		com.zoho.iam.rest.exception.ICRESTException icrestException = new com.zoho.iam.rest.exception.ICRESTException(com.zoho.iam.rest.exception.ICRESTErrorCode.GENERAL_ERROR);
			    	// Code 925 covers a bring-your-own-key service without a token; every other
			    	// refusal gets 926.
			    	if(!activeAIConfig.optBoolean("hasToken") && AIServiceUtil.isBYOKService(activeAIServiceId)) {
				    	icrestException.setCustomErrorCode("925");
				    	icrestException.setCustomErrorMessage("Zia feature not configured.");
				    	throw icrestException;
			    	}
				    icrestException.setCustomErrorCode("926"); 
				    icrestException.setCustomErrorMessage("Zia feature not enabled.");
				    throw icrestException;
				}
				else {
					AIServiceUtil.throwGenerativeLLMException("Zia + LLM integrated feature is not supported for the current plan.");
				}
			}
			else {
				AIServiceUtil.throwGenerativeLLMException("Input is Empty.");
	        }
		}
	      catch (AIException e) {
	    	LOGGER.log(Level.SEVERE, e.getMessage(), e);
	      	ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
	      	if(StringUtils.isNotBlank(e.getSubErrorCode())) {
	      		aiExcep.addCustomData ( "sub_error_code", e.getSubErrorCode() );
	      	}
	      	aiExcep.setCustomErrorCode("924");
	      	aiExcep.setCustomErrorMessage(e.getMessage());
	      	throw aiExcep;
	        }
		catch(com.zoho.iam.rest.exception.ICRESTException e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e; 
		}
		catch (LLMResponseParseException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorCode("927");
			icrestException.setCustomErrorMessage("An error occurred while parsing data from the LLM response. Please try again later or contact support.");
			throw icrestException;
		}
		catch(GenerativeLLMException gllme) {
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	    catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        	
	    }
		// Gives an empty response for the URI if control gets here, which happens only when a
		// throw-helper call above returns normally.
		return new WriteResourceObject(uri);
		
	}

}
