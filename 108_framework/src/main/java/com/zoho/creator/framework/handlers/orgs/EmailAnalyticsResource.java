/*
 * Drives account integration through ZeptoMailProcessor. fetchAll returns integration details for
 * a step chosen by a filter, create starts or links the integration depending on its current
 * status, and update runs one integration step chosen by action_type. Each method first requires
 * the ZEPTOMAIL system service, then rejects free plans with code 923 and accounts failing
 * SpaceUtil.isC6Account with 841. create and update also require the current user to be a super
 * admin. A ResourceException from the processor becomes UNSUPPORTED_OPERATION carrying its
 * message; other exceptions become GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EmailAnalyticsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(EmailAnalyticsResource.class.getName());

	/**
	 * These are the action_type codes that update switches on. DELINK_INTEGRATION also serves as
	 * fetchAll's default filter value.
	 */
	private static final int CONFIRM_MAILAGENT = 3;
	private static final int VERIFY_DOMAIN_AND_IMPORT_SENDER_ADDRESS = 5;
	private static final int FINISH_SETUP = 6;
	private static final int UPDATE_MAILAGENT = 7;
	private static final int DELINK_INTEGRATION = 0;
	
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{ 
		try
		{
			// Checked first, so an account without the system service gets 808 whatever its plan.
			if(AccountProfile.isSystemServiceFeatureEnabled(Connections.SystemService.ZEPTOMAIL) == false) 
			{
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}

			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
			// The free-plan test is nested so it takes precedence: a free plan on an account that
			// also fails isC6Account gets 923, not 841.
			if(!SpaceUtil.isC6Account() || isFreePlan)
			{
				if(isFreePlan)
				{
					ICRESTException trialPlanExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					trialPlanExcep.setCustomErrorCode("923");
					trialPlanExcep.setCustomErrorMessage("Email analytics feature is not supported in current plan");
					throw trialPlanExcep;
				}
				ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				unauthorizedExp.setCustomErrorCode("841");
				unauthorizedExp.setCustomErrorMessage("You are not authorized to perform this operation.");
				throw unauthorizedExp;
			}

			// An absent filter defaults to 0 (DELINK_INTEGRATION). A non-numeric value throws
			// NumberFormatException and becomes GENERAL_ERROR.
			int actionType = (restURI.filter("filter_action_type") != null) ? Integer.parseInt(restURI.filter("filter_action_type")) : DELINK_INTEGRATION;

			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			JSONObject zeptoMailDetails = ZeptoMailProcessor.getInstance().getZemIntegrationDetails(actionType);
			// The result is always a single-element list wrapping the processor's details.
			resultObjList.add(new DefaultResourceObject(zeptoMailDetails));
			return resultObjList;
		}
		catch(ICRESTException icrestException)
		{
			// Only the message is logged, and the exception is rethrown unchanged so its custom
			// code survives.
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS FETCH UNAUTHORIZED ERROR ",icrestException.getMessage());
			throw icrestException;
		}
		catch(ResourceException resourceException)
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS FETCH RESOURCE API ERROR ",resourceException);
			// The processor's message is passed to the client under UNSUPPORTED_OPERATION without
			// a custom code.
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS FETCH GENERAL ERROR ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException 
	{
		try
		{
			if(AccountProfile.isSystemServiceFeatureEnabled(Connections.SystemService.ZEPTOMAIL) == false) 
			{
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
			// The super-admin check comes last in the ||, so it only runs for accounts that pass
			// isC6Account and are not on a free plan. The user's zuid is parsed as a Long.
			if(!SpaceUtil.isC6Account() || isFreePlan || 
					!ZCAccountUsers.getInstance().isSuperAdmin(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()), true))
			{
				// As in fetchAll, a free plan gets 923; a failing account check or a non-admin
				// user gets 841.
				if(isFreePlan)
				{
					ICRESTException trialPlanExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					trialPlanExcep.setCustomErrorCode("923");
					trialPlanExcep.setCustomErrorMessage("Email analytics feature is not supported in current plan");
					throw trialPlanExcep;
				}
				ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				unauthorizedExp.setCustomErrorCode("841");
				unauthorizedExp.setCustomErrorMessage("You are not authorized to perform this operation.");
				throw unauthorizedExp;
			}
			JSONObject respDetails = new JSONObject();
			int zemIntegrationStatus = ZeptoMailProcessor.getInstance().getZemIntegrationStatus();
			// Status 0 initiates the integration and status 1 creates or links the account. Any
			// other status leaves respDetails empty.
			switch(zemIntegrationStatus)
			{
			case 0:
				respDetails = ZeptoMailProcessor.getInstance().initiateZemIntegration();
				break;
			case 1:
				respDetails = ZeptoMailProcessor.getInstance().createOrLinkZemAccount();
				break;
			}
			// Each top-level key of the processor response becomes a custom property. An empty
			// response makes the method return null instead of a resource object.
			if(respDetails.length() > 0)
			{
				WriteResourceObject wro = new WriteResourceObject(restURI);
				for(String key:respDetails.keySet())
				{
					wro.addCustomProperty(key, respDetails.get(key));
				}
				return wro;
			}
			return null;
		}
		catch(ICRESTException icrestException)
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS CREATE/LINK UNAUTHORIZED ERROR ",icrestException.getMessage());
			throw icrestException;
		}
		catch(ResourceException resourceException)
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS CREATE/LINK RESOURCE API ERROR ",resourceException);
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

	public WriteResourceObject update(ICRESTUri restURI, String identifier , ResourceObject resourceObject) throws ICRESTException 
	{
		try
		{
			if(AccountProfile.isSystemServiceFeatureEnabled(Connections.SystemService.ZEPTOMAIL) == false) 
			{
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
			// Same gate as create: service feature, then plan, account type and super-admin
			// status.
			if(!SpaceUtil.isC6Account() || isFreePlan || 
					!ZCAccountUsers.getInstance().isSuperAdmin(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()), true))
			{
				if(isFreePlan)
				{
					ICRESTException trialPlanExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					trialPlanExcep.setCustomErrorCode("923");
					trialPlanExcep.setCustomErrorMessage("Email analytics feature is not supported in current plan");
					throw trialPlanExcep;
				}
				ICRESTException unauthorizedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				unauthorizedExp.setCustomErrorCode("841");
				unauthorizedExp.setCustomErrorMessage("You are not authorized to perform this operation.");
				throw unauthorizedExp;
			}

			// The code selects one step from the constants above. An unmatched value leaves the
			// response empty, so the method returns null.
			int actionType = resourceObject.getInt("action_type");
			JSONObject response = new JSONObject();
			switch(actionType)
			{
			case UPDATE_MAILAGENT:
				// Only the UPDATE_MAILAGENT step reads mailagent_key; it is cast to String.
				String mailAgentKey = (String) resourceObject.get("mailagent_key");
				response = ZeptoMailProcessor.getInstance().updateMailAgent(mailAgentKey);
				break;
			case CONFIRM_MAILAGENT:
				response = ZeptoMailProcessor.getInstance().confirmMailAgent();
				break;
			case VERIFY_DOMAIN_AND_IMPORT_SENDER_ADDRESS:
				response = ZeptoMailProcessor.getInstance().verifyDomain();
				break;
			case FINISH_SETUP:
				response = ZeptoMailProcessor.getInstance().finishZemIntegration();
				break;
			case DELINK_INTEGRATION:
				// Only a successful delink adds isSuccess. A false result leaves the response
				// empty, so the method returns null.
				boolean isDelinked = ZeptoMailProcessor.getInstance().deLinkZemIntegration(true);
				if(isDelinked)
				{
					response.put("isSuccess", true);
				}
				break;
			}
			// The response is flattened into custom properties exactly as in create.
			if(response.length() > 0)
			{
				WriteResourceObject wro = new WriteResourceObject(restURI);
				for(String key:response.keySet())
				{
					wro.addCustomProperty(key, response.get(key));
				}
				return wro;
			}
			return null;
		}
		catch(ICRESTException icrestException)
		{
			// Rethrown unchanged so the 808, 923 or 841 code reaches the response.
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS UPDATE UNAUTHORIZED ERROR ",icrestException.getMessage());
			throw icrestException;
		}
		catch(ResourceException resourceException)
		{
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS UPDATE RESOURCE API ERROR ",resourceException);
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
}
