/*
 * Base for trial-enabling strategies, which subclasses implement in enableTrialPlan. Its plan
 * lookup loads the developer app's service and plan metadata from the developer space's
 * ServiceCreatorBean. It stores that metadata in zcServicePlan for subclasses and returns the
 * chosen plan or a fallback.
 */
package com.zoho.creator.verticals.space.plan;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

import java.util.Optional;

import org.apache.commons.chain.Context;

/**
 * Abstract class to enable trial plan for space.
 */
public abstract class EnableTrialPlan {

	/**
	 * Set by getServiceOrDefaultPlan; subclasses must call that method before reading this field.
	 */
	ZCServicePlan zcServicePlan;

	public abstract void enableTrialPlan(Context context) throws Exception;

	protected Service_Plan getServiceOrDefaultPlan(Long chosenServicePlanId, Long devAppId, String devSpaceId)
			throws Exception {
		MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
		ZCService zcService = mBean.getService(devAppId);
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
		zcServicePlan = devSCBean.getZCServicePlan(zcService.getServiceId());
		
		Long planId = chosenServicePlanId;
		if (chosenServicePlanId == null) {
			// With no chosen id, the app's default plan id is used, or else the first plan's id;
			// orElse evaluates its argument eagerly, so the first plan is fetched even when a
			// default exists.
			planId = (Long) Optional.ofNullable(zcService.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId())
					.orElse(((Service_Plan) zcServicePlan.getServicePlans().next()).getServicePlanId());
		}

		return zcServicePlan.getServicePlan(planId);
	}

	/**
	 * The app's default plan (or the first plan when none is set); like getServiceOrDefaultPlan it
	 * sets zcServicePlan.
	 */
	protected Service_Plan getDefaultPlan(Long devAppId, String devSpaceId) throws Exception {
		return getServiceOrDefaultPlan(null, devAppId, devSpaceId);
	}
}
