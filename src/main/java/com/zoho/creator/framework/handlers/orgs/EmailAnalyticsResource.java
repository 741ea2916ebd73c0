/*
 * Serves the REST endpoints for the email analytics mail integration. Each call is passed on to
 * the ZeptoMailProcessor singleton. fetchAll returns the integration details. create starts the
 * integration or creates/links the account, depending on the current integration status. update
 * moves setup forward according to a numeric action_type. Each method checks, in order, that the
 * system service feature is enabled, then the plan, then the account type; create and update also
 * require a super admin. Exceptions come out in one of three ways: ICRESTException unchanged,
 * ResourceException as UNSUPPORTED_OPERATION with its message, and anything else as a bare
 * GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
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
	 * Action codes handled by update's switch. Any other action_type, such as 4, falls to the
	 * empty default, leaves the response empty and makes update return null.
	 */
	private static final int CONFIRM_MAILAGENT = 3;
	private static final int VERIFY_DOMAIN_AND_IMPORT_SENDER_ADDRESS = 5;
	private static final int FINISH_SETUP = 6;
	private static final int UPDATE_MAILAGENT = 7;

	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			// This check runs first, so a disabled feature reports custom code 808 even for a
			// free-plan account.
			if(!SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZEPTOMAIL)) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
			// The free plan is tested before the account type, so a free plan on a non-C6 account
			// gets 923 rather than 841. Unlike create and update, fetchAll does not require super
			// admin.
			if (!SpaceUtil.isC6Account() || isFreePlan) {		
				if(isFreePlan) {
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
			// A missing filter gives action type 0. A non-numeric value throws
			// NumberFormatException, which the generic catch turns into GENERAL_ERROR.
			int actionType = restURI.filter("filter_action_type") != null ? Integer.parseInt(restURI.filter("filter_action_type")) : 0;
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			JSONObject zeptoMailDetails = ZeptoMailProcessor.getInstance().getZemIntegrationDetails(actionType);
			// On success the list always holds exactly one object wrapping the processor's JSON.
			resultObjList.add(new DefaultResourceObject(zeptoMailDetails));
			return resultObjList;
		} catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS FETCH UNAUTHORIZED ERROR ", icrestException.getMessage());
			throw icrestException;
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS FETCH RESOURCE API ERROR ", resourceException);
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS FETCH GENERAL ERROR ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	public WriteResourceObject create(ICRESTUri restURI, ResourceObject source) throws ICRESTException {
		try {
			if(!SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZEPTOMAIL)) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
			// Because of short-circuit evaluation, the super admin lookup runs only for a paid C6
			// account. There, a non-super admin gets 841 from the block below.
			if (!SpaceUtil.isC6Account() || isFreePlan ||
					!ZCAccountUsers.getInstance().isSuperAdmin(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()), true)) {		
				if(isFreePlan) {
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
			// Status 0 starts the integration and status 1 creates or links the account. Any other
			// status, for example 2, leaves respDetails empty, so the request returns null.
			switch (zemIntegrationStatus) {
				case 0 -> respDetails = ZeptoMailProcessor.getInstance().initiateZemIntegration();
				case 1 -> respDetails = ZeptoMailProcessor.getInstance().createOrLinkZemAccount();
				default -> {}
			}

			// An empty processor response yields null instead of an object with no properties.
			if (respDetails.length() <= 0) {
				return null;
			}
			
			WriteResourceObject wro = new WriteResourceObject(restURI);
			// Each top-level key of the processor JSON becomes a custom property on the written
			// resource.
			for (String key : respDetails.keySet()) {
				wro.addCustomProperty(key, respDetails.get(key));
			}
			return wro;
		} catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS CREATE/LINK UNAUTHORIZED ERROR ", icrestException.getMessage());
			throw icrestException;
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS CREATE/LINK RESOURCE API ERROR ", resourceException);
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS CREATE/LINK GENERAL ERROR ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	public WriteResourceObject update(ICRESTUri restURI, String id, ResourceObject source) throws ICRESTException {
		try {
			if(!SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZEPTOMAIL)) {
				ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				limitExceedExp.setCustomErrorCode("808");
				throw limitExceedExp;
			}
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
			if (!SpaceUtil.isC6Account() || isFreePlan ||
					!ZCAccountUsers.getInstance().isSuperAdmin(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()), true)) {		
				if(isFreePlan) {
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
			// The action code comes from the request body, not from a query filter as in fetchAll.
			int actionType = source.getInt("action_type");
			JSONObject response = new JSONObject();
			switch (actionType) {
				case CONFIRM_MAILAGENT -> response = ZeptoMailProcessor.getInstance().confirmMailAgent();
				case VERIFY_DOMAIN_AND_IMPORT_SENDER_ADDRESS -> response = ZeptoMailProcessor.getInstance()
						.verifyDomain();
				case FINISH_SETUP -> response = ZeptoMailProcessor.getInstance().finishZemIntegration();
				case UPDATE_MAILAGENT -> {
					// mailagent_key is read only for this action and is cast straight to String.
					String mailAgentKey = (String) source.get("mailagent_key");
					response = ZeptoMailProcessor.getInstance().updateMailAgent(mailAgentKey);
				}
				default -> {
				}
			}

			// An unhandled action_type or an empty processor result both end here and return null.
			if (response.length() <= 0) {
				return null;
			}
			
			WriteResourceObject wro = new WriteResourceObject(restURI);
			for (String key : response.keySet()) {
				wro.addCustomProperty(key, response.get(key));
			}
			return wro;
		} catch (ICRESTException icrestException) {
			// Gate failures keep their custom codes 808, 923 or 841 when rethrown.
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS UPDATE UNAUTHORIZED ERROR ", icrestException.getMessage());
			throw icrestException;
		} catch (ResourceException resourceException) {
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS UPDATE RESOURCE API ERROR ", resourceException);
			ICRESTException resourceIcrestExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			resourceIcrestExp.setCustomErrorMessage(resourceException.getMessage());
			throw resourceIcrestExp;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "EMAIL ANALYTICS UPDATE GENERAL ERROR ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

}
