/*
 * Checks whether a client account may install an extension. Permission failures raise
 * IS_NOT_SUPER_ADMIN. customValidation then requires, in order, a C6 account, a paid or trial
 * plan, and room for another widget. It throws a distinct APIV2Exception at the first check that
 * fails. The plan and widget checks both read clientSpaceId from the base class.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

public class ExtensionValidationHandler  extends MarketplaceValidationHandler {

	public ExtensionValidationHandler(String uuid) throws Exception {
		super(uuid);
	}

	@Override
	protected void throwPermissionDeniedException() throws APIV2Exception {
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.IS_NOT_SUPER_ADMIN);
	} 

	// Validates account type, plan and widget limit
	@Override
	protected void customValidation() throws Exception {
		if (!isC6Account()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_A_C6_ACCOUNT);
		}
		validateCreatorPlan();
		validateWidgetLimit();
	}

	private void validateCreatorPlan() throws Exception {
		int currentPlanNo = AppCreatorUtil.getZohoCreatorBeanST(clientSpaceId.toString()).getCurrentPlanNo();
		// Only a plan that is neither paid nor trial fails, so trial accounts pass.
		if (!PricingUtil.isPaidPlan(currentPlanNo) && !PricingUtil.isTrialPlan(currentPlanNo)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPGRAGE_SUBSCRIPTION);
		}
	}
	
	//throws if widget creation is not allowed
	private void validateWidgetLimit() throws Exception {
		if (!AppCreatorUtil.getZohoCreatorBeanST(clientSpaceId.toString()).isWidgetCreationAllowed()){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WIDGET_LIMIT_EXCEEDED);
		}
	}
}
