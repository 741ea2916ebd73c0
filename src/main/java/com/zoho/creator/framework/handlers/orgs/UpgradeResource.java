/*
 * Answers a REST listing with one object holding a subscription store URL for the current user.
 * getPlanUrl picks which plan number the URL is built for, starting from the free plan and
 * replacing it with the user's own plan, and for users on a free plan it may use an earlier trial
 * registration instead. It then adds the plan, subscriptionaccessfrom and client address details
 * of the current HTTP request.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Config;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.StoreUrlInfo;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class UpgradeResource extends ICRESTResourceHandler
{

	private static final Logger LOGGER = Logger.getLogger(UpgradeResource.class.getName());
	
	
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException 
	{
		// The list always holds exactly one element on success; any failure replaces it with a
		// GENERAL_ERROR exception after logging.
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try 
		{
			JSONObject storeUrlObj = new JSONObject();
			storeUrlObj.put("storeUrl", getPlanUrl());
			resultObjList.add(new DefaultResourceObject(storeUrlObj));
		} catch (Exception ex) 
		{
			LOGGER.log( Level.SEVERE, "Error occured while fetching store url ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resultObjList;

	}
	
	private String getPlanUrl() throws Exception 
	{
		
		
		String planUrl = "";
		ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
		// The free plan number is only a starting value, because both branches below replace it.
		int planNo = zcPlanMeta.getFreePlan();
		String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
		if (SpaceUtil.isNoSpaceUser(scopeId)) 
		{
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(AppCreatorUtil.getLoginUserZuid());
			// All of the user's plans come as one dash-separated string; for example "7-3" splits
			// into two entries, and a free current plan is then replaced by 7, the first entry.
			String[] plans = zuidVsPlanNew.getAllPlans().split("-");
			planNo = zuidVsPlanNew.getPlan();
			if (ZCPlanMeta.getInstance().isFreePlan(planNo) && plans.length > 1) 
			{
				planNo = Integer.parseInt(plans[0]);
			}
		} else 
		{
			planNo = zcPlanMeta.getCurrentPlanNo();
			if (zcPlanMeta.isFreePlan(planNo)) 
			{
				UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
				DataObject dObj  = planBean.getZCTransActionObj();
				// Only when exactly two transaction rows exist is the first row's PLANNAME used,
				// and only if it is a known trial plan with a config entry does its creator plan
				// id replace the free plan.
				int size = dObj.size("ZCTransactionDetails");
		        if(size == 2) 
		        {
			        Row row = dObj.getFirstRow("ZCTransactionDetails");
			        Integer registeredPlan = Integer.parseInt(""+row.get("PLANNAME"));
					PlanConfig regPlanObj = Config.getPlanDetails(registeredPlan);
					if(regPlanObj!=null&&AccountProfile.isTrialPlan(registeredPlan)) 
					{
						planNo = regPlanObj.getCreatorPlanId();
					}
			    }
			}
		}

		HttpServletRequest currentRequest = SecurityUtil.getCurrentRequest();
		String subscriptionaccessfrom = currentRequest.getParameter("subscriptionaccessfrom");
		String plan = currentRequest.getParameter("plan");
		String remoteaddress = currentRequest.getRemoteAddr();

		// The plan parameter here is sent separately from the planNo chosen above; both reach
		// getSubscriptionUrl along with the space id.
		StoreUrlInfo storeUrlInfo = new StoreUrlInfo(plan, remoteaddress, subscriptionaccessfrom);

		planUrl = AccountProfile.getSubscriptionUrl(scopeId, planNo, storeUrlInfo);
		return planUrl;
	}
	
	
	
	

}
