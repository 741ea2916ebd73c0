/*
 * Shared marketplace constants: string tokens for license actions, plan kinds, install decisions
 * and install actions, integer codes for payment type and installation source, and two enums that
 * pair an int code with a display string. Each enum has two fromValue overloads that scan values()
 * one by one and throw IllegalArgumentException when nothing matches, so callers parsing stored or
 * request values must expect that exception.
 */
package com.zoho.creator.api.marketplace;

public class ExtensionConstants {

	public static final String EXTENSION_SUBMISSION_SUCCESS="success";
	
	public static final String EXTENSION_ADD_LICENSE="Add";
	public static final String EXTENSION_UPDATE_LICENSE="Update";	
	public static final String EXTENSION_DELETE_LICENSE="Delete";	
	
	public static final String EXTENSION_PLAN_FREE_TRIAL="FreeTrial";
	public static final String EXTENSION_PLAN_PAID="Paid";
	
	/**
	 * These int payment codes use the same numbers, 0, 1 and 2, as the intValue of the matching
	 * ApplicationPaymentType entries, so the same stored value can be read either way.
	 */
	public static final int PAYMENT_NONE=0;
	public static final int PAYMENT_FREE=1;
	public static final int PAYMENT_PAID=2;
		
	public static final String EXTENSION_NEED_UPGRADE="Upgrade";
	public static final String EXTENSION_INSTALL_PROCEED="Proceed";
	
	public static final String EXTENSION_ACTION_INSTALL="install";
	public static final String EXTENSION_ACTION_UNINSTALL="uninstall";
	public static final String EXTENSION_ACTION_ABORT="abort";
	
	
	/**
	 * GalleryAppInstallAction reads one of these codes from the install object and passes it to
	 * the scheduled job as the INSTALLATION_SOURCE input.
	 */
	public static final int INSTALLATION_SOURCE_NA = 0;
	public static final int INSTALLATION_SOURCE_GALLERY = 1;
	public static final int INSTALLATION_SOURCE_APPDECK = 2;
	public static final int INSTALLATION_SOURCE_MARKETPLACE = 3;
	public static final int INSTALLATION_SOURCE_WORKAPP = 4;
	
	public static enum ExtensionStatus {
		FREE_TRIAL(1, "Free Trial"), TRIAL_ENABLED(2, "Trial Enabled"), TRIAL_DISABLED(3, "Trial Disabled"), PAID(4, "Paid"),
		SUBSCRIPTION_CANCELLED(5, "Subscription Cancelled");
		
		private final int intValue;
		private final String stringValue;
		private ExtensionStatus(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getIntValue(){
			return intValue;
		}
		public String getStringValue(){
			return stringValue;
		}
		/**
		 * Matches on the numeric code: 4 yields PAID, while 0 or 6 throws
		 * IllegalArgumentException.
		 */
		public static ExtensionStatus fromValue(int value) {
			for(ExtensionStatus extensionStatus: values()) {
				if(extensionStatus.intValue == value) {
					return extensionStatus;
				}
			}
			throw new IllegalArgumentException("Invalid extensionStatus: " + value);
		}
		/**
		 * Matches the display string with case-sensitive equals, so "Free Trial" resolves to
		 * FREE_TRIAL but "free trial" throws.
		 */
		public static ExtensionStatus fromValue(String value) {
			for(ExtensionStatus extensionStatus: values()) {
				if(extensionStatus.stringValue.equals(value)) {
					return extensionStatus;
				}
			}
			throw new IllegalArgumentException("Invalid extensionStatus: " + value);
		}
	}
	
	public static enum ApplicationPaymentType {
		
		PAYMENT_NONE("None", 0), PAYMENT_FREE("Free", 1), PAYMENT_PAID("Paid", 2);
		
		private final int intValue;
		private final String stringValue;
		/**
		 * Unlike ExtensionStatus, this constructor takes the string first, which is why the
		 * entries are declared as ("None", 0).
		 */
		private ApplicationPaymentType(String stringValue,int intValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
				
		}
		public int getIntValue(){
			return intValue;
		}
		public String getStringValue(){
			return stringValue;
		}
		public static ApplicationPaymentType fromValue(int value) {
			for(ApplicationPaymentType applicationPaymentType: values()) {
				if(applicationPaymentType.intValue == value) {
					return applicationPaymentType;
				}
			}
			throw new IllegalArgumentException("Invalid extensionStatus: " + value);
		}
		/**
		 * Same case-sensitive lookup: "Paid" gives PAYMENT_PAID, and any other spelling throws.
		 */
		public static ApplicationPaymentType fromValue(String value) {
			for(ApplicationPaymentType applicationPaymentType: values()) {
				if(applicationPaymentType.stringValue.equals(value)) {
					return applicationPaymentType;
				}
			}
			throw new IllegalArgumentException("Invalid extensionStatus: " + value);
		}
	}
	
	
	
}
