/*
 * Shared constants and lookup enums for pricing: services with store ids, add-ons with numeric
 * keys and two names, add-on origin types, subscription modes that say whether limits reset, and
 * payment periods. The lookups scan values() and return the first match or null, except
 * AddOnType.fromKey, which throws.
 */
package com.zoho.creator.pricing.util;

public class PricingConstants {
	/**
	 * Values of a feature's usage mode; PricingUtil.isFeatureAllowedInPlan treats 1 as allowed.
	 */
	public static final int ALLOWED = 1;
	public static final int DENIED = 0;
	
	
	/**
	 * Each service has a short name and a store service id. getService matches either exactly and
	 * returns null otherwise, including for a null name.
	 */
	public enum Service {
		CREATOR("creator", 901L),
		BOOKINGS("bookings", 100000L),
		PLATFORM("platform", -100L),
		CREATOR_PLUS("creatorplus", 770000L);
	
		String serviceName;
		long storeServiceId;

		private Service(String serviceName, long storeServiceId) {
			this.serviceName = serviceName;
			this.storeServiceId = storeServiceId;
		}

		public String getName() {
			return this.serviceName;
		}
		
		public long getStoreServiceId() {
			return this.storeServiceId;
		}
		
		public static Service getService(String serviceName) {
			for(Service service : Service.values()) {
				if(service.getName().equals(serviceName)) {
					return service;
				}
			}
			return null;
		}
		
		public static Service getService(long storeServiceId) {
			for(Service service : Service.values()) {
				if(service.getStoreServiceId() == storeServiceId) {
					return service;
				}
			}
			return null;
		}
	}
	
	/**
	 * Each add-on has a numeric key, a short name returned by getName and a display name returned
	 * by getCreatorName. Keys run from 1 to 24 without repeats, so getAddOn(int) finds at most one
	 * constant. PricingUtil.getBundleIDs keys its map by these keys.
	 */
	public enum AddOn {
		RECORDS(1, "records", "Number Of Records"),
		FILES(2, "files", "File Attachments"),
		EMAILS(3, "emails", "Emails Per Day"),
		USERS(4, "users", "Number of Users Addon"),
		PAYMENTS(5, "payments", "Payments Addon"),
		SCHEDULES(6, "schedules", "Scheduler Addon"),
		INTEGRATION_API(7, "integrationApi", "Integration Api"),
		CUSTOMER_PORTAL(8, "customerPortal", "Customer Portal"),
		SMS(9, "sms", "SMS Credits"),
		ROLESANDPROFILES(10, "rolesAndProfiles", "Roles and Profiles"),
		WEBHOOKS(11, "webhooks", "Webhooks"),
		ULTIMATE(12, "ultimate", "Ultimate-3000"),
		CUSTOMERS(13, "customers", "Customers"),
		ENTERPRISE_FEATURE(14, "enterpriseFeature", "Enterprise Features"),
		DEVELOPER_API(15, "developerapi", "Developer API Addon"),
		PRIORITY_SUPPORT(16, "prioritysupport", "Priority Support"),
		DELUGE_STATEMENTS(17, "delugestatements", "Deluge Statements"),
		WEB_COMPONENTS(18, "webcomponents", "Web Components"),
		REBRANDED_SOLUTIONS(19, "rebrandedsolutions", "Rebranded Solutions"),
		PREMIUM_SUPPORT(20, "premiumsupport", "Premium Support"),
		ENTERPRISE_SUPPORT(21, "enterprisesupport", "Enterprise Support"),
		BOOKINGS_WORK_SPACE(22, "bookingsworkspace", "Bookings Work Space Addon"),
		BOOKINGS_RESOURCE(23, "bookingsresource", "Bookings Resource Addon"),
		FIELD_PER_SIZE(24, "fieldpersize", "File Size Per Field");
		
		private int key;
		private String addonDisplayName;
		private String addonName;
		
		private AddOn(int key, String addonName, String addonDisplayName) {
			this.key = key;
			this.addonName = addonName;
			this.addonDisplayName = addonDisplayName;
		}
		
		public int getKey() {
			return this.key;
		}
		
		public String getCreatorName() {
			return this.addonDisplayName;
		}
		
		public String getName() {
			return this.addonName;
		}
		
		public static AddOn getAddOn(int key) {
			for(AddOn addon : AddOn.values()) {
				if(addon.getKey() == key) {
					return addon;
				}
			}
			return null;
		}
		
		public static AddOn getAddOn(String name) {
			for(AddOn addon : AddOn.values()) {
				if(addon.getName().equals(name)) {
					return addon;
				}
			}
			return null;
		}
		
		/**
		 * Matches the display text: "Customers" gives CUSTOMERS, while "customers" does not; short
		 * names go through getAddOn(String).
		 */
		public static AddOn getAddOnFromCreatorName(String name) {
			for(AddOn addon : AddOn.values()) {
				if(addon.getCreatorName().equals(name)) {
					return addon;
				}
			}
			return null;
		}
	}
	
	/**
	 * How an add-on was obtained; the key is what the add-on rows store (the same numbers as the
	 * function bean's add-on types).
	 */
	public enum AddOnType {
		STORE(1),
		NON_STORE(2),
		COMPLIMENTARY(3);

		private final int key;

		AddOnType(int key) {
			this.key = key;
		}

		public int getKey() {
			return key;
		}

		/**
		 * Unlike the other lookups here, an unknown key throws IllegalArgumentException instead of
		 * returning null.
		 */
		public static AddOnType fromKey(int key) {
			for (AddOnType type : values()) {
				if (type.key == key) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid add-on type: " + key);
		}
	}

	/**
	 * Subscription events, each with the status string used by getMode and a flag saying whether
	 * the event resets limits; for example, UPGRADE resets limits but RECURRING does not.
	 */
	public enum SubscriptionMode {
		FIRST_TIME_UPGRADE("FIRST_TIME_UPGRADE", true),
		SUBSCRIPTION_MODIFIED("SUBSCRIPTION_MODIFIED", true),
		UPGRADE("UPGRADE", true),
		RECURRING("RECURRING", false),
		RECURRING_FAILED_CANCEL("RECURRING_FAILED_CANCEL", true),
		RECURRING_FAILED("RECURRING_FAILED", false),
		RETRY_FAILED("RETRY_FAILED", false),
		RETRY_SUCCESS("RETRY_SUCCESS", false),
		CANCELLED("CANCELLED", true),
		PROFILE_ID_CHANGED("PROFILE_ID_CHANGED", false),
		ADMIN_TOOL("ADMIN_TOOL", true),
		TRIAL_CANCEL("TRIAL_CANCEL", true),
		TRIAL_ENABLE("TRIAL_ENABLE", true),
		TRIAL_EXTEND("TRIAL_EXTEND", false),
		SCHEDULED_CANCEL("SCHEDULED_CANCEL", false),
		REVOKE_SCHEDULED_CANCEL("REVOKE_SCHEDULED_CANCEL", false),
		TRIAL_DOWNGRADE("TRIAL_DOWNGRADE", true),
		PAUSE_SUBSCRIPTION("PAUSE_SUBSCRIPTION", true),
		RESUME_SUBSCRIPTION("RESUME_SUBSCRIPTION", true),
		OTHER_USERS("OTHER_USERS", true),
		EMPTY_MODE("", true);
		
		private String status;
		private boolean isResetLimit;

		private SubscriptionMode(String status, boolean isResetLimit) {
			this.status = status;
			this.isResetLimit = isResetLimit;
		}

		public String getStatus() {
			return this.status;
		}

		public boolean isResetLimit() {
			return this.isResetLimit;
		}

		public static SubscriptionMode getMode(String status) {
			for (SubscriptionMode subMode : SubscriptionMode.values()) {
				if (subMode.getStatus().equals(status)) {
					return subMode;
				}
			}
			return null;
		}
		
		/**
		 * Only the store types "PauseSubscription" and "ResumeSubscription" map to a mode; any
		 * other value, including null, returns null.
		 */
		public static SubscriptionMode getModeFromStoreType(String storeType) {
			if("PauseSubscription".equals(storeType)) {
				return PAUSE_SUBSCRIPTION;
			}
			else if("ResumeSubscription".equals(storeType)) {
				return RESUME_SUBSCRIPTION;
			}
			return null;
		}

	}
	
	/**
	 * Same three periods and numbers as PricingUtil.PlanDuration. Yearly is 3 internally but 4 at
	 * the store, so store values must go through getStoreDuration.
	 */
	public enum PlanPeriod {
		MONTHLY_PAYMENT(1, 1, "Monthly"), 
		YEARLY_PAYMENT(3, 4, "Yearly"),
		UNLIMITED(0, 0, "Unlimited");
		
		private final int storePayPeriod;
		private final String displayValue;
		private final int payPeriod;

		private PlanPeriod(int payPeriod, int storePayPeriod, String displayValue) {
			this.payPeriod = payPeriod;
			this.storePayPeriod = storePayPeriod;
			this.displayValue = displayValue;
		}

		public int getPayPeriod() {
			return this.payPeriod;
		}

		public int getStorePayPeriod() {
			return this.storePayPeriod;
		}

		public String getDisplayValue() {
			return this.displayValue;
		}

		public static PlanPeriod getPlanPeriod(int payPeriod) {
			for (PlanPeriod duration : PlanPeriod.values()) {
				if (duration.payPeriod == payPeriod) {
					return duration;
				}
			}
			return null;
		}

		public static PlanPeriod getPlanPeriod(String payPeriodStr) {
			for (PlanPeriod duration : PlanPeriod.values()) {
				if (duration.displayValue.equals(payPeriodStr)) {
					return duration;
				}
			}
			return null;
		}

		public static PlanPeriod getStoreDuration(int storePayPeriod) {
			for (PlanPeriod duration : PlanPeriod.values()) {
				if (duration.storePayPeriod == storePayPeriod) {
					return duration;
				}
			}
			return null;
		}
	}
}
