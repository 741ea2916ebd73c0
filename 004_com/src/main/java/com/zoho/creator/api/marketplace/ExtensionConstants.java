/*
 * Holds string and integer codes for extension submission, licensing, plans, payment and
 * installation, plus two enums that map each status or payment type between an int code and a
 * display string. Each enum's fromValue overloads scan values() in order and return the first
 * constant whose code matches. When none matches they throw IllegalArgumentException, so callers
 * must pass only codes declared here.
 */
package com.zoho.creator.api.marketplace;

public class ExtensionConstants {
	public static final String EXTENSION_SUBMISSION_SUCCESS = "success";
	public static final String EXTENSION_ADD_LICENSE = "Add";
	public static final String EXTENSION_UPDATE_LICENSE = "Update";
	public static final String EXTENSION_DELETE_LICENSE = "Delete";
	public static final String EXTENSION_PLAN_FREE_TRIAL = "FreeTrial";
	public static final String EXTENSION_PLAN_PAID = "Paid";
	
	/**
	 * These ints equal the intValue of the ApplicationPaymentType constants of the same names, so
	 * a stored int can be turned into that enum with fromValue(int).
	 */
	public static final int PAYMENT_NONE = 0;
	public static final int PAYMENT_FREE = 1;
	public static final int PAYMENT_PAID = 2;
	
	public static final String EXTENSION_NEED_UPGRADE = "Upgrade";
	public static final String EXTENSION_INSTALL_PROCEED = "Proceed";
	public static final String EXTENSION_ACTION_INSTALL = "install";
	public static final String EXTENSION_ACTION_UNINSTALL = "uninstall";
	public static final String EXTENSION_ACTION_ABORT = "abort";
	/**
	 * Installation source codes run from 0 to 4, and nothing here maps them back to names.
	 */
	public static final int INSTALLATION_SOURCE_NA = 0;
	public static final int INSTALLATION_SOURCE_GALLERY = 1;
	public static final int INSTALLATION_SOURCE_APPDECK = 2;
	public static final int INSTALLATION_SOURCE_MARKETPLACE = 3;
	public static final int INSTALLATION_SOURCE_WORKAPP = 4;

	public enum ExtensionStatus{
		/**
		 * FREE is declared last yet has code 0, so ordinal() differs from getIntValue() for every
		 * constant; for example FREE.ordinal() is 5 while its code is 0, so persist and compare
		 * intValue, never the ordinal.
		 */
		FREE_TRIAL(1,"Free Trial"),TRIAL_ENABLED(2,"Trial Enabled"),TRIAL_DISABLED(3,"Trial Disabled"),PAID(4,"Paid"),SUBSCRIPTION_CANCELLED(5,"Subscription Cancelled"),FREE(0,"Free");
		private final int intValue;
		private final String stringValue;
		ExtensionStatus(int intValue,String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		public int getIntValue() {
			return intValue;
		}
		public String getStringValue() {
			return stringValue;
		}
		public static ExtensionStatus fromValue(int value) {
			for(ExtensionStatus extensionStatus : ExtensionStatus.values()) {
				if(extensionStatus.intValue == value) {
					return extensionStatus;
				}
			}
			throw new IllegalArgumentException("Invalid extensionStatus: " + value);
		}
		/**
		 * Matching is exact and case-sensitive on the display string, so "free trial" throws
		 * rather than returning FREE_TRIAL; a null argument never matches and also throws.
		 */
		public static ExtensionStatus fromValue(String value) {
			for(ExtensionStatus extensionStatus : ExtensionStatus.values()) {
				if(extensionStatus.stringValue.equals(value)) {
					return extensionStatus;
				}
			}
			throw new IllegalArgumentException("Invalid extensionStatus: " + value);
		}
	}
	public enum ApplicationPaymentType{
		/**
		 * Unlike ExtensionStatus, the constructor takes the string first; here declaration order
		 * follows the codes, so ordinal() equals intValue for each constant.
		 */
		PAYMENT_NONE("None",0),PAYMENT_FREE("Free",1),PAYMENT_PAID("Paid",2);
		private final int intValue;
		private final String stringValue;
		ApplicationPaymentType(String stringValue,int intValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		public int getIntValue() {
			return intValue;
		}
		public String getStringValue() {
			return stringValue;
		}
		/**
		 * Same linear lookup as ExtensionStatus.fromValue(int): for example 2 returns PAYMENT_PAID
		 * and 3 throws.
		 */
		public static ApplicationPaymentType fromValue(int value) {
			for(ApplicationPaymentType applicationPaymentType : ApplicationPaymentType.values()) {
				if(applicationPaymentType.intValue == value) {
					return applicationPaymentType;
				}
			}
			throw new IllegalArgumentException("Invalid extensionStatus: " + value);
		}
		public static ApplicationPaymentType fromValue(String value) {
			for(ApplicationPaymentType applicationPaymentType : ApplicationPaymentType.values()) {
				if(applicationPaymentType.stringValue.equals(value)) {
					return applicationPaymentType;
				}
			}
			throw new IllegalArgumentException("Invalid extensionStatus: " + value);
		}
	}
}
