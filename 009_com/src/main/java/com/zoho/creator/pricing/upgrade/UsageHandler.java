/*
 * Defines the shared contract for plan-driven handlers that switch one feature or limit for an
 * account, each with a user-level and a system-level enable and disable. The two static factories
 * map a Feature or Limit value to its concrete handler and stamp it with the current account's zid
 * before returning it. Callers such as FeatureProcessor then invoke one of the four operations on
 * the result.
 */
package com.zoho.creator.pricing.upgrade;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.upgrade.features.ApplicationLanguage;
import com.zoho.creator.pricing.upgrade.features.CustomerPortal;
import com.zoho.creator.pricing.upgrade.features.LiveDesk;
import com.zoho.creator.pricing.upgrade.features.PaymentWorkFlow;
import com.zoho.creator.pricing.upgrade.features.ResourceMaintenance;
import com.zoho.creator.pricing.upgrade.features.ScheduledAppBackUp;
import com.zoho.creator.pricing.upgrade.features.Scheduler;
import com.zoho.creator.pricing.upgrade.features.ZiaInsight;
import com.zoho.creator.pricing.upgrade.limits.Apps;
import com.zoho.creator.pricing.upgrade.limits.Connection;
import com.zoho.creator.pricing.upgrade.limits.Datasource;
import com.zoho.creator.pricing.upgrade.limits.DomainAuthentication;
import com.zoho.creator.pricing.upgrade.limits.EmailVerification;
import com.zoho.creator.pricing.upgrade.limits.Users;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class UsageHandler {
	
	protected static Logger logger = Logger.getLogger(UsageHandler.class.getName());	
	public String zid;
	/**
	 * Both counts start at 0 and are filled in only by limit handlers through setLimits.
	 */
	public long maxLimit = 0;
	public long currentLimit = 0;
	
	public abstract boolean enable() throws Exception;
	public abstract boolean disable() throws Exception;
	public abstract boolean systemEnable() throws Exception;
	public abstract boolean systemDisable() throws Exception;	
	
	
	public void setZid(String zid) {
		this.zid = zid;
	}
	
	/**
	 * Returns null for any feature without a handler; an exception while reading the account's zid
	 * propagates to the caller.
	 */
	public static UsageHandler getFeatureUsage(Feature feature) throws Exception {
		UsageHandler fuh = null;
		switch(feature)
		{
		case SCHEDULER_FEATURE:
			fuh = new Scheduler();
			break;
		case CUSTOMERPORTAL:
			fuh = new CustomerPortal();
			break;
		case MULTI_LANGUAGE:
			fuh = new ApplicationLanguage();
			break;
		case LIVE_DESK:
			fuh = new LiveDesk();
			break;
		case SCHEDULED_APP_BACKUP :
			fuh = new ScheduledAppBackUp();
			break;
		case PAYMENT_GATEWAY :
			fuh = new PaymentWorkFlow();
			break;
		case ZIA_INSIGHT:
			fuh = new ZiaInsight();
			break;
		case DEDICATED_RESOURCE_MAINTENANCE:
			fuh = new ResourceMaintenance();
			break;
		}

		// The zid is looked up only when a handler was created, so a null result costs no account
		// lookup.
		if(fuh != null)
			fuh.setZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString());
		return fuh;
	}
	
	/**
	 * Unlike getFeatureUsage, exceptions from the switch or the zid lookup are caught and logged
	 * here. The handler built so far is still returned, possibly with zid unset, or null.
	 */
	public static UsageHandler getLimitUsage(Limit limit) {
		UsageHandler fuh = null;
		try	{
			switch(limit)
			{
			case APPS:
				fuh = new Apps();
				break;
			case USERS:
				fuh = new Users();
				break;
			case EMAIL_VERIFICATION:
				fuh = new EmailVerification();
				break;
			case DOMAIN_AUTHENTICATION:
				fuh = new DomainAuthentication();
				break;
			case CONNECTIONS:
				fuh = new Connection();
				break;
			case DATA_SOURCES:
				fuh = new Datasource();
				break;
			}
			if(fuh != null)
				fuh.setZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString());
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception Occurred in getting LimitObject in FeatureUsage :: SCOPEID :{0} :: Limit : {1}", new Object[]{AppCreatorUtil.getZohoSpaceId(),limit.getLimitId()});
		}
		return fuh;
	}
}
