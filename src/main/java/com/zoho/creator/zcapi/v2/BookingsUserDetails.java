/*
 * Reads a developer scope id from configuration and uses it to find one service account for a
 * space, then answers user-detail queries from that account. The constructor does all the lookups
 * once: the scope's beans, the "bookings" application, its service and clients, and finally the
 * account. Both overrides read only these fields and ignore their own spaceId and zuid arguments.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.util.Config;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.text.SimpleDateFormat;
import java.util.Iterator;

public class BookingsUserDetails extends UserDetailsAPI{
     private ZCService zcservice;
     private ZCServiceClients zcserviceClients;
     private ServiceCreatorBean devSCBean;
     private Service_Account serviceAcc;
    
     
     /**
      * The space given here, not the one given to later calls, decides which account every method
      * reports on.
      */
     public BookingsUserDetails(Long spaceId) throws Exception {
		String developerSpaceId = PropertiesUtil.ZCProperties.get("bookingsDeveloperScopeId");
		this.devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", developerSpaceId);
     	ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerSpaceId);
    	ZCApplication developerApp =  (ZCApplication) devZCBean.getApplication("bookings");
    	this.zcservice = (ZCService) devSCBean.getService(developerApp.getApplicationId());
        this.zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
        this.serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(spaceId);
     }
     
     
    @Override
    public String getRegisteredDate(Long spaceId, Long zuid) throws Exception{
    	// Day, abbreviated month name in the default locale, and four-digit year, joined by
    	// hyphens.
    	SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
    	String registeredDate= sdf.format(this.serviceAcc.get("ACCOUNT_CREATION_DATE"));
        return registeredDate;
    }
    
    
    @Override
	public String getPlanName(Long spaceId, Long zuid) throws Exception {
    					ZCServicePlan zcservicePlan =  devSCBean.getZCServicePlan(this.zcservice.getServiceId());
    		            Iterator<Subscriptions> subscriptionsIterator = zcserviceClients.getSubscriptionEntities(this.serviceAcc.getServiceAccountId());
    		            // Only the first subscription from the iterator is used; next() throws
    		            // NoSuchElementException if the account has none.
    		            Subscriptions activeSubscription = subscriptionsIterator.next();
    		            Service_Plan plan = zcservicePlan.getServicePlan(activeSubscription.getServicePlanId());
    		            // The plan's stored name is mapped through the pricing configuration for
    		            // this service to get the name returned.
    		            return Config.getZServicePlanByServicePlanName(PricingConstants.Service.BOOKINGS, plan.getName()).getPlanName();
    }
    
    
}
