/*
 * Reports, as a single REST resource, both the subscription status of an installed extension and
 * the plan type of the current space. fetchAll keeps the installedextensions URI segment as a
 * string id and asks for the extension's subscription status. It stores that status's integer
 * value next to the plan type string from getCreatorSubscriptionDetails. On any failure the error
 * is logged and null is returned instead of a list.
 */
package com.zoho.creator.framework.handlers.orgs.installedextensions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.zcpi.pricing.meta.PlanConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * This class is used to fetch the subscription details of the Extension
 *
 */
public class SubscriptionResource extends ICRESTResourceHandler
{

	private static final Logger LOGGER = Logger.getLogger(SubscriptionResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException
	{
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try
		{
			// Unlike the sibling handlers, the identifier is kept as a string and is not parsed as
			// a number.
			String uuid = String.valueOf(restURI.getResourceIdentifer("installedextensions"));
			ExtensionConstants.ExtensionStatus extensionStatus = DeveloperUtil.getExtensionSubscriptionStatus(uuid);
			JSONObject subscriptionStatus = new JSONObject();
			subscriptionStatus.put("extension_subscription", extensionStatus.getIntValue());
			subscriptionStatus.put("creator_subscription", getCreatorSubscriptionDetails(String.valueOf(AppCreatorUtil.getZohoSpaceId())));
			resultObjList.add(new DefaultResourceObject(subscriptionStatus));
			return resultObjList;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching the Subscription Status of the Extension ", e);
		}
		return null;
	}

	/**
	 * Resolves a plan number, starting from the one the plan metadata reports as current, and
	 * returns the plan type of that number as its string value. A non-numeric scope id makes
	 * parseLong throw, and fetchAll catches that.
	 */
	private String getCreatorSubscriptionDetails(String scopeID) throws Exception
	{
		ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
		int planNo = planMeta.getCurrentPlanNo();
		// a plan stored for the space overrides the current plan
		ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(Long.parseLong(scopeID));
		if (zuidVsPlan.isPresent())
			planNo = zuidVsPlan.getPlan();

		PlanConfig planConfig = Config.getPlanDetails(planNo);
		return planConfig.getPlanType().getValue();
	}
}
