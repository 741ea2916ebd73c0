/*
 * Serves a REST resource for setting up and reading an email analytics integration, passing each
 * request to the ZeptoMailProcessor singleton. Each entry point first checks isZeptoMailEnabled
 * and then the plan and account type, and create and update also require the current user to be a
 * super admin. fetchAll returns integration details for an optional action type, create starts or
 * links the integration based on its current status, and update runs one setup step picked by
 * action_type in the request body. Processor results arrive as a JSONObject and are copied key by
 * key into the response, and an empty result gives null.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EmailAnalyticsResource extends ICRESTResourceHandler 
{
	private static final Logger LOGGER = Logger.getLogger(EmailAnalyticsResource.class.getName());
	
	/**
	 * Step codes compared against the request's action_type in update. DELINK_INTEGRATION is 0, so
	 * a request whose action_type is 0 runs the delink branch.
	 */
	private static final int CONFIRM_MAILAGENT = 3;
	private static final int IMPORT_SENDER_ADDRESS = 5;
	private static final int FINISH_SETUP = 6;
	private static final int UPDATE_MAILAGENT = 7;
	private static final int DELINK_INTEGRATION = 0;
	
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{
		try 
		{
			// The availability check runs before the plan check, so when the integration is
			// switched off the caller gets error 808 even on a free plan.
			if (!isZeptoMailEnabled()) 
			{
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
			// Free plan takes precedence over the account check. A non-C6 account on a free plan
			// gets 923, and only a paid non-C6 account gets 841.
			if(!SpaceUtil.isC6Account() || isFreePlan)
			{
				if(isFreePlan)
				{
					ICRESTException trialPlanExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					trialPlanExcep.setCustomErrorCode("923");
					trialPlanExcep.setCustomErrorMessage("Email analytics feature is not supported in current plan");
					throw trialPlanExcep;
				}
				else
				{
					ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					unauthorizedExp.setCustomErrorCode("841");
					unauthorizedExp.setCustomErrorMessage("You are not authorized to perform this operation.");
					throw unauthorizedExp;
				}
			}
			
			// With no filter_action_type the value defaults to 0. A non-numeric value throws
			// NumberFormatException, which the last catch turns into GENERAL_ERROR.
			int actionType = restURI.filter("filter_action_type") != null ? Integer.parseInt(restURI.filter("filter_action_type")) : 0;
			
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			// The details come back as a list with exactly one element.
			JSONObject zeptoMailDetails = ZeptoMailProcessor.getInstance().getZemIntegrationDetails(actionType);
			resultObjList.add(new DefaultResourceObject(zeptoMailDetails));
			return resultObjList;
		}
		catch(ICRESTException icrestException)
		{
			// ICRESTException is caught first and rethrown unchanged, so the custom codes 808, 923
			// and 841 set above reach the client instead of being replaced by GENERAL_ERROR below.
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS FETCH UNAUTHORIZED ERROR ", icrestException.getMessage());
			throw icrestException;
		}
		catch(ResourceException resourceException)
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS FETCH RESOURCE API ERROR ", resourceException);
			// A ResourceException from the processor becomes UNSUPPORTED_OPERATION, and its
			// message is kept as the custom error message.
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS FETCH GENERAL ERROR ", ex);
			// Any other failure is logged with its cause, but the client only sees GENERAL_ERROR
			// with no details.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
		}
	}
	
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException
	{
		try 
		{
			if (!isZeptoMailEnabled()) 
			{
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
			// Because || short-circuits, isSuperAdmin is only called for a C6 account on a paid
			// plan. A paid C6 user who is not a super admin falls into the else branch and gets
			// 841.
			if(!SpaceUtil.isC6Account() || isFreePlan || !ZCAccountUsers.getInstance().isSuperAdmin(CreatorIAMUtil.getCurrentUser().getZuid(), true))
			{
				if(isFreePlan)
				{
					ICRESTException trialPlanExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					trialPlanExcep.setCustomErrorCode("923");
					trialPlanExcep.setCustomErrorMessage("Email analytics feature is not supported in current plan");
					throw trialPlanExcep;
				}
				else
				{
					ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					unauthorizedExp.setCustomErrorCode("841");
					unauthorizedExp.setCustomErrorMessage("You are not authorized to perform this operation.");
					throw unauthorizedExp;
				}
			}
			
			JSONObject respDetails = new JSONObject();
			// The status picks the call: 1 means create or link an account, and 0 means start the
			// integration. Any other status leaves respDetails empty, so the method returns null.
			int zemIntegrationStatus = ZeptoMailProcessor.getInstance().getZemIntegrationStatus();
			
			switch (zemIntegrationStatus) 
			{
				case 1:
					respDetails = ZeptoMailProcessor.getInstance().createOrLinkZemAccount();
					break;
				case 0:
					respDetails = ZeptoMailProcessor.getInstance().initiateZemIntegration();
					break;
				default:
					break;
			}
			
			// A non-empty result is copied into a WriteResourceObject property by property,
			// keeping the processor's keys as they are.
			if(respDetails.length() > 0)
			{
				WriteResourceObject wro = new WriteResourceObject(restURI);
				for (String key : respDetails.keySet()) 
				{
					wro.addCustomProperty(key, respDetails.get(key));
				}
				return wro;
			}
			else
			{
				return null;
			}
		}
		catch(ICRESTException icrestException)
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS CREATE/LINK UNAUTHORIZED ERROR ", icrestException.getMessage());
			throw icrestException;
		}
		catch(ResourceException resourceException)
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS CREATE/LINK RESOURCE API ERROR ", resourceException);
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS CREATE/LINK GENERAL ERROR ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
		}
	}
	
	public WriteResourceObject update(ICRESTUri restURI, String identifier, ResourceObject resourceObject) throws ICRESTException
	{
		try 
		{
			if (!isZeptoMailEnabled()) 
			{
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
			if(!SpaceUtil.isC6Account() || isFreePlan || !ZCAccountUsers.getInstance().isSuperAdmin(CreatorIAMUtil.getCurrentUser().getZuid(), true))
			{
				if(isFreePlan)
				{
					ICRESTException trialPlanExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					trialPlanExcep.setCustomErrorCode("923");
					trialPlanExcep.setCustomErrorMessage("Email analytics feature is not supported in current plan");
					throw trialPlanExcep;
				}
				else
				{
					ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					unauthorizedExp.setCustomErrorCode("841");
					unauthorizedExp.setCustomErrorMessage("You are not authorized to perform this operation.");
					throw unauthorizedExp;
				}
			}
			
			// Picks the setup step. Only the five constants above are handled, and any other value
			// falls to default with an empty response.
			int actionType = resourceObject.getInt("action_type");
			
			JSONObject response = new JSONObject();
			switch (actionType) 
			{
    			case CONFIRM_MAILAGENT:
    				response = ZeptoMailProcessor.getInstance().confirmMailAgent();
    				break;
    			case IMPORT_SENDER_ADDRESS:
    				response = ZeptoMailProcessor.getInstance().importSenderAddress();
    				// When the sender limit is hit, the flag is replaced by a localized message.
    				// It is looked up in the MessageResources bundle for the current request's
    				// locale and removed, so the client sees only the text.
    				if(response.optBoolean("isSenderLimitReached"))
    				{
    					response.put("message", ResourceBundle.getBundle("MessageResources", SecurityUtil.getCurrentRequest().getLocale()).getString("zc.emailanalytics.import.senderemails.maxerror"));
    					response.remove("isSenderLimitReached");
    				}
    					
    				break;
    			case FINISH_SETUP:
    				response = ZeptoMailProcessor.getInstance().finishZemIntegration();
    				break;
    			case UPDATE_MAILAGENT:
    				// The mail agent key comes from the request body and is cast to String before
    				// being passed to the processor.
    				String mailAgentKey = (String) resourceObject.get("mailagent_key");
    				response = ZeptoMailProcessor.getInstance().updateMailAgent(mailAgentKey);
    				break;
    			case DELINK_INTEGRATION:
    				// Delinking only runs when feature 559 is enabled. If the feature is off or
    				// deLinkZemIntegration returns false, the response stays empty and the method
    				// returns null.
    				if(FeatureUtil.isFeatureEnabled(559)) 
    				{
    					boolean isDelinked = ZeptoMailProcessor.getInstance().deLinkZemIntegration(true);
    					if(isDelinked) 
    					{
							response.put("isSuccess", true);
    					}
    				}
    				break;
				default:
					break;
			}
			
			// Same copy-out rule as in create: an empty response, from an unknown step or a failed
			// delink, returns null instead of an object.
			if(response.length() > 0) 
			{
				WriteResourceObject wro = new WriteResourceObject(restURI);
				for (String key : response.keySet()) 
				{
					wro.addCustomProperty(key, response.get(key));
				}
				return wro;
			}
			else
			{
				return null;
			}
		}
		catch(ICRESTException icrestException)
		{
			// Rethrown as is so the availability, plan and authorization codes are not overwritten
			// by the generic handling below.
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS UPDATE UNAUTHORIZED ERROR ", icrestException.getMessage());
			throw icrestException;
		}
		catch(ResourceException resourceException)
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS UPDATE RESOURCE API ERROR ", resourceException);
			// Keeps the processor's ResourceException message for the client under
			// UNSUPPORTED_OPERATION.
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS UPDATE GENERAL ERROR ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
		}
	}
	
	
	/**
	 * On-premise installations always report the integration as unavailable. Otherwise either the
	 * zeptomail_integration server property or feature 9091 is enough to enable it.
	 */
	private boolean isZeptoMailEnabled()
	{
		if(ZohoCreatorUtil.IS_ONPREMISE) 
		{
			return false;
		}
		return ServerSettings.isPropertyEnable("zeptomail_integration") || FeatureUtil.isFeatureEnabled(9091);
	}
}
