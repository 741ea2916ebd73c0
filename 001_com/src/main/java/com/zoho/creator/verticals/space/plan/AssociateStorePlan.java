/*
 * Enables a trial for a client space on the store payment service. It reads the payment service
 * from the space info in the chain context, resolves the developer app's default plan through
 * getDefaultPlan, and passes that plan's payment plan id to ServicePaymentAPIUtil.enableTrial. The
 * call also sends the client scope id, the client email, the store service id and the caller's
 * remote address.
 */
package com.zoho.creator.verticals.space.plan;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class AssociateStorePlan extends EnableTrialPlan {

	private static final Logger LOGGER = Logger.getLogger(AssociateStorePlan.class.getName());

	/**
	 * Both fields are overwritten on every enableTrialPlan call, so an instance only holds the
	 * values from its last call.
	 */
	private PricingConstants.Service service;
	Long paymentPlanId;
	@Override
	  public void enableTrialPlan(Context context)throws Exception{
	  	  ClientSpaceContext spaceContext = (ClientSpaceContext)context;
	  	  DataSpaceInfo spaceInfo =  spaceContext.getSpaceInfo();
		 
	  	  service = spaceInfo.getPaymentService();
		  Service_Plan defaultPlan = getDefaultPlan(spaceInfo.getDevAppId(), spaceInfo.getDevSpaceId());
		  // The store call needs the plan's payment id, not its internal service plan id.
		  paymentPlanId = defaultPlan.getPaymentPlanId();
			
		LOGGER.log(Level.SEVERE,
			"[ZCP][INFO] HANDLE PRICING FOR COneSolutions - Map --> enable Trial plan for paymentPlanId :: {0}",
			new Object[] { paymentPlanId });
		// The remote address is read from the request that SecurityUtil returns as current.
		String remoteIP = SecurityUtil.getCurrentRequest().getRemoteAddr();
		ServicePaymentAPIUtil.enableTrial(service, String.valueOf(spaceInfo.getClientScopeId()), spaceInfo.getClientEmail(), service.getStoreServiceId(), paymentPlanId, remoteIP);

	  }
}
