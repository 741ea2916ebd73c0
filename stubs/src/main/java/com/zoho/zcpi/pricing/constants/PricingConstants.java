package com.zoho.zcpi.pricing.constants;

// Stand-in for the maker's billing library constants (services, periods, subscription modes).
public class PricingConstants {

	public enum Service {
		CREATOR("creator", 901L),
		BOOKINGS("bookings", 100000L),
		PLATFORM("platform", -100L),
		CREATOR_BUNDLE("creatorbundle", -1L),
		KEPTO("kepto", -1L),
		C1_PROCUREMENT("c1procurement", -1L),
		C1_PAYROLL("c1payroll", -1L),
		SITES("sites", -1L),
		SDPOD("sdpod", -1L),
		CONNECT("connect", -1L),
		CREATOR_ON_PREMISE("creatoronpremise", -1L);

		private final String serviceName;
		private final long storeServiceId;

		Service(String serviceName, long storeServiceId) {
			this.serviceName = serviceName;
			this.storeServiceId = storeServiceId;
		}

		public String getServiceName() {
			return serviceName;
		}

		public long getStoreServiceId() {
			return storeServiceId;
		}

		/** The service whose store plans this service uses. */
		public Service getStoreService() {
			return this;
		}

		public static Service fromServiceName(String serviceName) {
			for (Service service : values()) {
				if (service.serviceName.equalsIgnoreCase(serviceName) || service.name().equalsIgnoreCase(serviceName)) {
					return service;
				}
			}
			return null;
		}
	}

	/** Where an add-on came from; the key is what is stored. */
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

		public static AddOnType fromKey(int key) {
			for (AddOnType type : values()) {
				if (type.key == key) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid add-on type: " + key);
		}
	}

	/** Payment period; the display value is what the callers store ("Monthly" by default). */
	public enum PlanPeriod {
		MONTHLY_PAYMENT("Monthly", 1),
		YEARLY_PAYMENT("Yearly", 12),
		UNLIMITED("Unlimited", 0);

		private final String displayValue;
		private final int storePayPeriod;

		PlanPeriod(String displayValue, int storePayPeriod) {
			this.displayValue = displayValue;
			this.storePayPeriod = storePayPeriod;
		}

		public String getDisplayValue() {
			return displayValue;
		}

		/** Months per payment. */
		public int getStorePayPeriod() {
			return storePayPeriod;
		}

		/** By display value or name, ignoring case; null when nothing matches. */
		public static PlanPeriod getPlanPeriod(String value) {
			if (value == null) {
				return null;
			}
			for (PlanPeriod period : values()) {
				if (period.displayValue.equalsIgnoreCase(value) || period.name().equalsIgnoreCase(value)) {
					return period;
				}
			}
			return null;
		}
	}

	/** State of a subscription; the status is what is stored. */
	public enum SubscriptionMode {
		EMPTY_MODE("", true),
		TRIAL_ENABLE("TRIAL_ENABLE", true),
		TRIAL_EXTEND("TRIAL_EXTEND", false),
		TRIAL_EXPIRED("TRIAL_EXPIRED", true),
		TRIAL_CANCEL("TRIAL_CANCEL", true),
		TRIAL_DOWNGRADE("TRIAL_DOWNGRADE", true),
		TRIAL_SWITCHED("TRIAL_SWITCHED", true),
		TRIAL_SYNC("TRIAL_SYNC", false),
		FIRST_TIME_UPGRADE("FIRST_TIME_UPGRADE", true),
		UPGRADE("UPGRADE", true),
		SUBSCRIPTION_MODIFIED("SUBSCRIPTION_MODIFIED", true),
		RECURRING("RECURRING", false),
		RECURRING_FAILED("RECURRING_FAILED", false),
		RETRY_FAILED("RETRY_FAILED", false),
		RECURRING_FAILED_CANCEL("RECURRING_FAILED_CANCEL", true),
		PAUSE_SUBSCRIPTION("PAUSE_SUBSCRIPTION", true),
		CANCELLED("CANCELLED", true),
		OTHER_USERS("OTHER_USERS", false),
		ADMIN_TOOL("ADMIN_TOOL", true);

		private final String status;
		private final boolean resetLimit;

		SubscriptionMode(String status, boolean resetLimit) {
			this.status = status;
			this.resetLimit = resetLimit;
		}

		public String getStatus() {
			return status;
		}

		/** True when the mode changes the plan, so its features and limits are applied again (renewals, failed
		 * payments, syncs and other users' entries keep them). */
		public boolean isResetLimit() {
			return resetLimit;
		}

		/** The mode stored as this status; null when nothing matches. */
		public static SubscriptionMode getMode(String status) {
			if (status == null) {
				return null;
			}
			for (SubscriptionMode mode : values()) {
				if (mode.status.equalsIgnoreCase(status)) {
					return mode;
				}
			}
			return null;
		}
	}
}
