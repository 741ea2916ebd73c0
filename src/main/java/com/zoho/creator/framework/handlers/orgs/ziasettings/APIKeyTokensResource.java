/*
 * REST handler for API-key tokens of an AI service under an account's ziasettings resource: create
 * registers a new key, update replaces the key of an existing token, and delete removes a token.
 * Update and delete take the account id from the ziasettings path segment and the token id from
 * the request identifier, both parsed as longs. In create and update, AIException failures become
 * general errors with custom code 924 and the service's message, and other failures become plain
 * general errors.
 */
package com.zoho.creator.framework.handlers.orgs.ziasettings;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class APIKeyTokensResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(APIKeyTokensResource.class.getName());

	private static final String API_KEY = "api_key";
	private static final String TOKEN_ID = "token_id";

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			// The feature check runs before the body is read. Its failure is thrown as a plain
			// Exception, so it lands in the generic catch and returns a general error.
			if (!AIServiceUtil.isZiaFeatureSupported()) {
				throw new Exception("AI_ASSISTED_DEVELOPMENT :: Zia Feature is not supported in this DC.");
			}
			JSONObject apiKeyTokenDetails = resourceObject.toJSONObject();
			String apiKey = apiKeyTokenDetails.getString(API_KEY);
			// The new token id is returned to the caller as a string under token_id.
			Long tokenId = AIConnectionUtil.createPortalAndAddApiKey(AIService.OPENAI, apiKey);
			JSONObject resultJSON = new JSONObject();
			resultJSON.put(TOKEN_ID, tokenId.toString());
			ResourceObject resObj = new DefaultResourceObject(resultJSON);
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			writeResObj.setResourceObject(resObj);
			return writeResObj;
		} catch (AIException e) {
			ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			aiExcep.setCustomErrorCode("924");
			aiExcep.setCustomErrorMessage(e.getMessage());
			throw aiExcep;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException{
		try{
			// A non-numeric path segment or identifier throws NumberFormatException, which is
			// reported as a general error.
			Long accountId = Long.valueOf((String)uri.getResourceIdentifer("ziasettings"));
			Long tokenId = Long.valueOf(identifier);
			JSONObject apiKeyTokenDetails = resourceObject.toJSONObject();
			String apiKey = apiKeyTokenDetails.getString(API_KEY);
			AIConnectionUtil.updateToken(accountId,tokenId,apiKey);
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			return writeResObj;
		}catch(AIException e){
			LOGGER.log(Level.WARNING,"AI_SERVICE_ERROR", e);
			ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			aiExcep.setCustomErrorCode("924");
			aiExcep.setCustomErrorMessage(e.getMessage());
			throw aiExcep;
		}catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
	}

	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
		Boolean result = Boolean.FALSE;
		try {
			Long accountId = Long.valueOf((String) uri.getResourceIdentifer("ziasettings"));
			Long tokenId = Long.valueOf(identifier);
			result = AIConnectionUtil.deleteToken(accountId, tokenId);
			// The success message is set only when deleteToken reports true; a false result
			// returns false without an error.
			if(result){
				uri.getRESTRepresentation().setMessage("Api Key Token has been deleted successfully.");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return result;
	}

}
