/*
 * Abstract base for plan usage handlers, each implementing enable, disable and their
 * system-initiated variants for one feature or limit. Two static factories map a Feature or Limit
 * value to its concrete handler and stamp it with the current account's space id as zid. Values
 * without a case yield null. The feature factory lets construction and account-lookup errors
 * propagate, while the limit factory logs them and returns whatever it had built.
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
import com.zoho.creator.pricing.upgrade.limits.Connector;
import com.zoho.creator.pricing.upgrade.limits.Datasource;
import com.zoho.creator.pricing.upgrade.limits.DomainAuthentication;
import com.zoho.creator.pricing.upgrade.limits.EmailVerification;
import com.zoho.creator.pricing.upgrade.limits.FormAliasEmails;
import com.zoho.creator.pricing.upgrade.limits.Users;
import com.zoho.creator.pricing.upgrade.limits.Widgets;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class UsageHandler {
	
	protected static Logger logger = Logger.getLogger(UsageHandler.class.getName());
	public String zid;
	/**
	 * Both counters start at zero; nothing in this class assigns them, so subclasses own their
	 * values.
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
	
	public static UsageHandler getFeatureUsage(Feature feature) throws Exception {
		UsageHandler fuh = null;
		// Feature values without a case leave fuh null, so callers must handle a null handler; a
		// feature outside these eight returns null and skips the account lookup.
		switch(feature) {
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
			case SCHEDULED_APP_BACKUP:
				fuh = new ScheduledAppBackUp();
				break;
			case PAYMENT_GATEWAY:
				fuh = new PaymentWorkFlow();
				break;
			case ZIA_INSIGHT:
				fuh = new ZiaInsight();
				break;
			case DEDICATED_RESOURCE_MAINTENANCE:
				fuh = new ResourceMaintenance();
				break;
		}
		if(fuh != null) {
			// Only a built handler triggers the account lookup; the space id is stored in its
			// string form.
			fuh.setZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString());
		}
		return fuh;
	}
	
	public static UsageHandler getLimitUsage(Limit limit) {

		UsageHandler fuh = null;
		try {
			// Limits outside these nine cases leave fuh null, and null is returned with no account
			// lookup.
			switch (limit) {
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
			case CUSTOM_CONNECTORS:
				fuh = new Connector();
				break;
			case WIDGETS:
				fuh = new Widgets();
				break;
			case FORM_ALIAS_EMAILS:
				fuh = new FormAliasEmails();
				break;

			}
			// If a constructor throws, fuh is still null and null is returned; if only the space
			// id lookup fails, the handler comes back without a zid.
			if (fuh != null) {
				fuh.setZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString());
			}
		}
		catch (Exception e) {
			// The log records the space id, read through AppCreatorUtil rather than the account
			// bean, together with the limit's id.
			logger.log(Level.SEVERE,"Exception Occurred in getting LimitObject in FeatureUsage :: SCOPEID :{0} :: Limit : {1}",new Object[] {AppCreatorUtil.getZohoSpaceId(),limit.getLimitId()});
		}
		return fuh;
	}
}
