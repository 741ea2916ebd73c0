/*
 * Associates the resolved plan with the client space on the store side. enableTrialPlan resolves
 * the chosen or default plan through getServiceOrDefaultPlan and uses its payment plan id in every
 * case, with no stage branch. A paid plan gets a trial through ServicePaymentAPIUtil with the
 * caller's remote address. The free Bookings plan is instead recorded through an empty-mode
 * subscription emulation.
 */
package com.zoho.creator.verticals.space.plan;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.service.pricing.ZCPSubscriptionEmulator;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

/**
 * This class associates chosen plan to the space in the Store server.
 */
public class AssociateStorePlan extends EnableTrialPlan {

	private static final Logger LOGGER = Logger.getLogger(AssociateStorePlan.class.getName());

	/**
	 * Both fields are overwritten on each call and keep the last space's values.
	 */
	private PricingConstants.Service service;

	Long paymentPlanId;

	@Override
	public void enableTrialPlan(Context context) throws Exception {

		ClientSpaceContext spaceContext = ((ClientSpaceContext) context);
		DataSpaceInfo spaceInfo = spaceContext.getSpaceInfo();
		service = spaceInfo.getPaymentService();

		Service_Plan defaultPlan = getServiceOrDefaultPlan(spaceInfo.getServicePlanId(), spaceInfo.getDevAppId(),
				spaceInfo.getDevSpaceId());

		paymentPlanId = defaultPlan.getPaymentPlanId();

		LOGGER.log(Level.SEVERE, "[ZCP][INFO] Enable store trial plan for paymentPlanId :: {0}",
				new Object[] { paymentPlanId });

		// Needs a current request; the address is read before either branch, although only the
		// paid branch uses it.
		String remoteIP = SecurityUtil.getCurrentRequest().getRemoteAddr();

		// The plan id is compared as an int with the free plan's number; only a different plan
		// gets a real store trial.
		if (paymentPlanId.intValue() != BookingsPlan.FREE.getPlanNo()) {
			ServicePaymentAPIUtil.enableTrial(service, String.valueOf(spaceInfo.getClientScopeId()),
					spaceInfo.getClientEmail(), service.getStoreServiceId(), paymentPlanId, remoteIP);
		} else {
			// The free path always uses the BOOKINGS service, an expiry of now and an empty
			// profile id, whatever the space's payment service is.
			ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPSubscriptionEmulator.Builder<>(
					PricingConstants.Service.BOOKINGS, PricingConstants.SubscriptionMode.EMPTY_MODE)
							.withPlanId((long) paymentPlanId.intValue())
							.withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
							.withExpiryDate(System.currentTimeMillis()).withServiceId(service.getStoreServiceId())
							.withZid(spaceInfo.getClientScopeId()).withProfileId("")
							.build();
			zcpSubscriptionEmulator.doSubscription();
		}
	}
}
