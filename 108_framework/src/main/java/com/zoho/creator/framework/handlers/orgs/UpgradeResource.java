/*
 * Returns one REST resource holding the subscription store URL for the current account. getPlanUrl
 * first chooses which plan number the URL should point at, using the per-user plan record for
 * users without a space and the space's current plan or trial transaction otherwise. It then
 * passes that plan, together with the current request's plan, accessfrom and remote address, to
 * AccountProfile.getSubscriptionUrl.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.util.PricingUtil;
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

public class UpgradeResource extends ICRESTResourceHandler{
  
  private static final Logger LOGGER =java.util.logging.Logger.getLogger(UpgradeResource.class.getName());

	/**
	 * A successful call always returns a list with exactly one element keyed storeUrl; any failure
	 * becomes GENERAL_ERROR.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {

		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try {
			JSONObject storeUrlObj = new JSONObject();
			storeUrlObj.put("storeUrl", getPlanUrl());
			resultObjList.add(new DefaultResourceObject(storeUrlObj));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching store url ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resultObjList;

	}
  

  	private String getPlanUrl() throws Exception {
		String planUrl = "";
		ZCPlanMeta zcPlanMeta=ZCPlanMeta.getInstance();
		// The free plan is only a default, because both branches below overwrite planNo.
		int planNo=zcPlanMeta.getFreePlan();
		String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
		if(SpaceUtil.isNoSpaceUser(scopeId))
		{
			ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(AppCreatorUtil.getLoginUserZuid());
			// getAllPlans is split on dashes; when the current plan is free and more than one plan
			// is listed, the first listed plan is used instead, so "12-3" with a free current plan
			// gives 12.
			String[] plans = zuidVsPlanNew.getAllPlans().split("-");
			planNo = zuidVsPlanNew.getPlan();
			if(ZCPlanMeta.getInstance().isFreePlan(planNo) && plans.length > 1){
				planNo = Integer.parseInt(plans[0]);
			}
		}
		else
		{
			planNo=zcPlanMeta.getCurrentPlanNo();
			// For a space on a free plan, exactly two transaction rows mean the first row's
			// PLANNAME is taken, but only if it is a known plan that is also a trial plan.
			if(zcPlanMeta.isFreePlan(planNo))
			{
				UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
				DataObject dObj=planBean.getZCTransActionObj();
				int size = dObj.size("ZCTransactionDetails");
				if(size == 2) {
					Row row=dObj.getFirstRow("ZCTransactionDetails");
					// Concatenating with "" turns the stored value into a string before parsing; a
					// non-numeric value throws and reaches the handler in fetchAll.
					Integer registeredPlan=Integer.parseInt(""+row.get("PLANNAME"));
					if((CreatorPlan.getPlanDetails(registeredPlan) != null) && PricingUtil.isTrialPlan(registeredPlan))
					{
						planNo = registeredPlan;
					}
				}
			}
		}
		// A current request is needed here; missing plan and accessfrom parameters are passed on
		// as null.
		HttpServletRequest currentRequest=SecurityUtil.getCurrentRequest();
		String subscriptionaccessfrom=currentRequest.getParameter("accessfrom");
		String plan=currentRequest.getParameter("plan");
		String remoteaddress = currentRequest.getRemoteAddr() ;
		StoreUrlInfo storeUrlInfo = new StoreUrlInfo(plan,remoteaddress,subscriptionaccessfrom);
		planUrl =  AccountProfile.getSubscriptionUrl(scopeId,planNo,storeUrlInfo);
		return planUrl;
	}

}
