/*
 * REST handler that reads and updates an account's AI settings, with the identifier parsed as the
 * account id. fetch loads AIServiceMeta and returns the account id, whether Deluge assist is shown
 * and the feature map decoded from the stored property value; it adds masked API key tokens only
 * when asked to. update merges the requested feature toggles onto the stored value through
 * getUpdatedFeatureValue and then saves the result with AIConnectionUtil. In both methods any
 * exception is logged and rethrown as a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.bean.ApiKeyTokenBean;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZiaSettingsResource extends ICRESTResourceHandler 
{
	private static final Logger LOGGER = Logger.getLogger(ZiaSettingsResource.class.getName()); 
	private static final String ACCOUNT_ID="account_id";
	private static final String FEATURES="features";
	private static final String APIKEYTOKENS="apikeytokens";
	private static final String API_KEY="api_key";
	private static final String TOKEN_ID="token_id";
	private static final String SHOW_DELUGE_ZIA_ASSIST = "show_deluge_zia_assist";


	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException 
	{
		try 
		{
			// The identifier must be a decimal long; a NumberFormatException is caught below and
			// reported as GENERAL_ERROR.
			Long accountId=Long.parseLong(identifier);
			AIServiceMeta aiServiceMeta=new AIServiceMeta(accountId);
			
			JSONObject resultJson=new JSONObject();
			resultJson.put(ACCOUNT_ID, aiServiceMeta.getAccountId().toString());
			// True only when the AI assist development feature is enabled and the account is a C6
			// account.
			resultJson.put(SHOW_DELUGE_ZIA_ASSIST, FeatureUtil.isFeatureEnabled(Feature.AI_ASSIST_DEVELOPMENT.getFeatureId()) && SpaceUtil.isC6Account());

			// A missing stored value falls back to the default, the same fallback
			// getUpdatedFeatureValue uses, so fetch shows the value that an update would build on.
			Long featurePropertyValue = aiServiceMeta.getFeatureProperty()==null? AIServiceAccountProperty.DEFAULT_FEATURE_PROPERTY_VALUE:aiServiceMeta.getFeatureProperty();
			resultJson.put(FEATURES, AIConnectionUtil.getFeatureProperties(featurePropertyValue));
			
			List<String> includes = restURI.getIncludes();
			// Tokens are looked up only when the caller lists apikeytokens in includes; a null
			// includes list counts as none.
			if(includes != null && includes.contains(APIKEYTOKENS)) 
			{
				resultJson.put(APIKEYTOKENS, fetchApiKeyTokens(aiServiceMeta));
			}
			
			ResourceObject resource=new DefaultResourceObject(resultJson);
			return resource;
		} 
		catch (Exception e) 
		{
			// Every failure, including bad input, reaches the caller only as GENERAL_ERROR; the
			// cause is recorded only in this log entry.
			LOGGER.log(Level.WARNING, "Error occured while fetching ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException
	{
		try 
		{
			Long accountId=Long.parseLong(identifier);
			AIServiceMeta aiServiceMeta=new AIServiceMeta(accountId);
			JSONObject ziaSettings =resourceObject.toJSONObject();
			// The body must hold a features object, or getJSONObject throws. The new value is
			// built entirely before this single write, so a rejected toggle leaves the stored
			// value unchanged.
			AIConnectionUtil.updateAIFeatureProperty(accountId, getUpdatedFeatureValue(aiServiceMeta.getFeatureProperty(), ziaSettings.getJSONObject(FEATURES)));			
			// The response carries only the URI, not the updated settings.
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			
			return writeResObj;
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.WARNING, "Error occured while fetching ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * Builds the value on top of the stored property, or the default when none is stored. Keys must be integer feature ids and values
	 * must be booleans; anything else throws and the whole update fails.
	 */
	private Long getUpdatedFeatureValue(Long oldFeaturePropertyValue, JSONObject features) throws Exception
	{
		AIServiceAccountProperty featureProperty=new AIServiceAccountProperty(oldFeaturePropertyValue==null? AIServiceAccountProperty.DEFAULT_FEATURE_PROPERTY_VALUE:oldFeaturePropertyValue);
		// The current user and their super-admin status are looked up once and apply to every
		// feature in the request.
		Long loginUserId=ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
		Boolean isSuperAdmin=ZCAccountUsers.getInstance().isSuperAdmin(loginUserId);


		for(String featureId : features.keySet()) 
		{
			// Only features whose requested state differs from the current state are toggled;
			// matching entries are skipped.
			if((features.getBoolean(featureId)) ^ (featureProperty.isFeatureEnabled(Integer.parseInt(featureId)))) 
			{
				if(features.getBoolean(featureId)) 
				{  
					// Enabling form creation, field creation or Deluge script generation needs a
					// super-admin; for example, a non-super-admin enabling the create-form id
					// throws here and aborts the whole update.
					if((AIServiceAccountProperty.CREATE_FORM_PROPERTY == Integer.parseInt(featureId) || AIServiceAccountProperty.CREATE_FIELD_PROPERTY == Integer.parseInt(featureId) || AIServiceAccountProperty.GENERATE_DELUGE_SCRIPT_PROPERTY == Integer.parseInt(featureId)) && !isSuperAdmin)
					{
						throw new Exception("Only Super-Admin have the permission to enable the Form Creation or Field Suggestion or Deluge Zia Assistance");
					}
					else if (AIServiceAccountProperty.GENERATE_DELUGE_SCRIPT_PROPERTY == Integer.parseInt(featureId) && !FeatureUtil.isFeatureEnabled(Feature.AI_ASSIST_DEVELOPMENT.getFeatureId()) ) 
					{
						throw new Exception ("Admin Not enabled this Deluge Zia Assistance for this account");
					}
					else 
					{
						featureProperty.enableFeature(Integer.parseInt(featureId));
					}
				}
				else 
				{
					// Disabling has the super-admin check but no feature-plan check, so a
					// super-admin can turn off Deluge script generation even when AI assist
					// development is off.
					if((AIServiceAccountProperty.CREATE_FORM_PROPERTY == Integer.parseInt(featureId) || AIServiceAccountProperty.CREATE_FIELD_PROPERTY == Integer.parseInt(featureId) || AIServiceAccountProperty.GENERATE_DELUGE_SCRIPT_PROPERTY == Integer.parseInt(featureId)) && !isSuperAdmin)
					{
						throw new Exception("Only Super-Admin have the permission to disable the Form Creation or Field Suggestion");
					}
					else 
					{
						featureProperty.disableFeature(Integer.parseInt(featureId));
					}
				}
			}	
		}
		return featureProperty.getValue();
	}

	/**
	 * Keeps the first 3 and last 4 characters and puts one star for each character between them;
	 * for example, a 10-character key "abcdefghij" becomes "abc***ghij".
	 */
	private String getMaskedApiKey(String input) 
	{
	    int unmaskedStartingLength = 3;
		int unmaskedEndingLength = 4;
	    StringBuilder maskedStringBuilder = new StringBuilder(input.substring(0, unmaskedStartingLength));

		for (int index = 0; index < input.length() - unmaskedStartingLength - unmaskedEndingLength ; index++) 
		{
	        maskedStringBuilder.append('*');
	    }

		maskedStringBuilder.append(input.substring(input.length() - unmaskedEndingLength));
	    return maskedStringBuilder.toString();
	}

	private JSONArray fetchApiKeyTokens(AIServiceMeta aiServiceMeta) throws Exception
	{
		JSONArray apiKeyTokens= new JSONArray();
		// Tokens are fetched only when both a portal id and a token id are stored; otherwise the
		// empty array is returned.
		if (aiServiceMeta.getPortalId() != null && aiServiceMeta.getTokenId() != null)
		{
			List<ApiKeyTokenBean> tokenIterators = AIConnectionUtil.fetchAITokenBeans(aiServiceMeta);
				
			tokenIterators.forEach((apiKeyTokenBean)->
			{
				JSONObject tokenObject = new JSONObject();
				tokenObject.put(TOKEN_ID, apiKeyTokenBean.getTokenId().toString());
				// Only the masked form of each key is put into the response.
				tokenObject.put(API_KEY, getMaskedApiKey(apiKeyTokenBean.getApiKey()));
				apiKeyTokens.put(tokenObject);
			});
		}
		return apiKeyTokens;
		
	}
}
