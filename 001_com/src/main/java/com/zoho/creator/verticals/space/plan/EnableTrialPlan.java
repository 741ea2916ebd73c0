/*
 * Base class for the trial-plan strategies that AssociatePlan chooses between. Each subclass
 * implements enableTrialPlan. Subclasses call getDefaultPlan, which resolves the developer app's
 * service, loads that service's plans into the shared zcServicePlan field, and returns the plan
 * used for the trial.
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

public abstract class EnableTrialPlan {
	
	/**
	 * Set by getDefaultPlan. Subclasses such as AssociatePlatformPlan read it afterwards, so it
	 * only holds the current service's plans once that call has run.
	 */
	ZCServicePlan zcServicePlan;
	  public abstract void enableTrialPlan(Context context) throws Exception;
	  
	  protected Service_Plan getDefaultPlan(Long devAppId, String devSpaceId) throws Exception{
		  	MetaManagerBean mBean = MetaManagerBeanImpl.getInstance();
		  	ZCService zcService = mBean.getService(devAppId);
		    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
		    zcServicePlan = devSCBean.getZCServicePlan(zcService.getServiceId());
		    // The app setting's default plan id wins when it is not null; otherwise the first plan
		    // from the service plan iterator is used. Because orElse takes a value and not a
		    // supplier, the first plan is fetched in both cases.
		    Long defaultPlanId = (Long) Optional.ofNullable(zcService.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId())
		    														.orElse(zcServicePlan.getServicePlans().next().getServicePlanId());
		    Service_Plan defaultPlan = zcServicePlan.getServicePlan(defaultPlanId);
			return defaultPlan;
	  }

}
