/*
 * Holds string and int constants for extension licence actions, plans, payment types, install
 * actions and installation sources. Two enums pair an int code with a display string. Each enum
 * turns either form back into a constant with fromValue, which scans all constants and throws
 * IllegalArgumentException when nothing matches. ExtensionStatus adds isValidStatus, which tests
 * an int without the exception, and two fixed groupings of statuses.
 */
package com.zoho.creator.api.marketplace;

import java.util.Arrays;
import java.util.List;

public class ExtensionConstants 
{
	public static final String EXTENSION_SUBMISSION_SUCCESS = "success";
	public static final String EXTENSION_ADD_LICENSE = "Add";
	public static final String EXTENSION_UPDATE_LICENSE = "Update";
	public static final String EXTENSION_DELETE_LICENSE = "Delete";
	
	public static final String EXTENSION_PLAN_FREE_TRIAL = "FreeTrial";
	public static final String EXTENSION_PLAN_PAID = "Paid";
	
	/**
	 * These ints equal the codes of the matching ApplicationPaymentType constants, so
	 * ApplicationPaymentType.fromValue(PAYMENT_PAID) returns the PAYMENT_PAID constant.
	 */
	public static final int PAYMENT_NONE = 0;
	public static final int PAYMENT_FREE = 1;
	public static final int PAYMENT_PAID = 2;
	
	public static enum ApplicationPaymentType{
		PAYMENT_NONE("None",0),
		PAYMENT_FREE("Free",1),
		PAYMENT_PAID("Paid",2);
		private final int intValue;
		private final String stringValue;
		
		/**
		 * Takes the string first and the int second, the opposite order from the ExtensionStatus
		 * constructor.
		 */
		ApplicationPaymentType(String stringValue,int intValue){
			this.intValue=intValue;
			this.stringValue=stringValue;
		}
		public int getIntValue(){
			return intValue;
		}
		public String getStringValue(){
			return stringValue;
		}
		/**
		 * For example, 2 returns PAYMENT_PAID, while 3 throws IllegalArgumentException.
		 */
		public static ApplicationPaymentType fromValue(int value) {
	        for (ApplicationPaymentType applicationPaymentType : ApplicationPaymentType.values()) {
	            if (applicationPaymentType.intValue == value) {
	                return applicationPaymentType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid extensionStatus: " + value);
	    }

	    /**
	     * The match is case-sensitive, so "Paid" matches and "paid" throws. A null argument makes
	     * every equals call false, so it also throws.
	     */
	    public static ApplicationPaymentType fromValue(String value) {
	        for (ApplicationPaymentType applicationPaymentType : ApplicationPaymentType.values()) {
	            if (applicationPaymentType.stringValue.equals(value)) {
	                return applicationPaymentType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid extensionStatus: " + value);
	    }
	}
	
	public static final String EXTENSION_NEED_UPGRADE = "Upgrade";
	public static final String EXTENSION_INSTALL_PROCEED = "Proceed";
	
	public static final String EXTENSION_ACTION_INSTALL = "install";
	public static final String EXTENSION_ACTION_UNINSTALL = "uninstall";
	public static final String EXTENSION_ACTION_ABORT = "abort";
	
	
	/**
	 * Installation source codes run from 0 for not applicable to 4.
	 */
	public static final int INSTALLATION_SOURCE_NA = 0;
	public static final int INSTALLATION_SOURCE_GALLERY = 1;
	public static final int INSTALLATION_SOURCE_APPDECK = 2;
	public static final int INSTALLATION_SOURCE_MARKETPLACE = 3;
	public static final int INSTALLATION_SOURCE_WORKAPP = 4;
	
	public enum ExtensionStatus    {
			FREE_TRIAL(1,"Free Trial"),
			TRIAL_ENABLED(2,"Trial Enabled"),
			TRIAL_DISABLED(3,"Trial Disabled"),
			PAID(4,"Paid"),
			SUBSCRIPTION_CANCELLED(5,"Subscription Cancelled"),
			/**
			 * FREE has code 0 but is declared last, so a constant's ordinal differs from its code;
			 * store and compare getIntValue, not ordinal().
			 */
			FREE(0,"Free");

	        /**
	         * FREE_TRIAL and TRIAL_ENABLED are in both groupings. Lists from Arrays.asList are
	         * fixed-size, so add or remove throws UnsupportedOperationException.
	         */
	        public static final List<ExtensionStatus> PAID_SUBSCRIPTIONS = Arrays.asList(PAID,TRIAL_ENABLED,FREE_TRIAL);
	        public static final List<ExtensionStatus> TRIAL_SUBSCRIPTIONS = Arrays.asList(FREE_TRIAL,TRIAL_ENABLED,TRIAL_DISABLED);
	        
	        private final int intValue;
	        private final String stringValue;       

	        ExtensionStatus(int intValue, String stringValue){
	            this.intValue=intValue;
	            this.stringValue=stringValue;
	        }
	        public int getIntValue(){
	            return intValue;
	        }
	        public String getStringValue(){
	            return stringValue;
	        }
	        /**
	         * For example, 0 returns FREE and 5 returns SUBSCRIPTION_CANCELLED, while 6 throws.
	         */
	        public static ExtensionStatus fromValue(int value) {
	            for (ExtensionStatus extensionStatus : ExtensionStatus.values()) {
	                if (extensionStatus.intValue == value) {
	                    return extensionStatus;
	                }
	            }
	            throw new IllegalArgumentException("Invalid extensionStatus: " + value);
	        }

	        /**
	         * Matches the display text exactly, spaces and case included, e.g. "Free Trial" but
	         * not "FREE_TRIAL".
	         */
	        public static ExtensionStatus fromValue(String value) {
	            for (ExtensionStatus extensionStatus : ExtensionStatus.values()) {
	                if (extensionStatus.stringValue.equals(value)) {
	                    return extensionStatus;
	                }
	            }
	            throw new IllegalArgumentException("Invalid extensionStatus: " + value);
	        }

	        /**
	         * Uses the same scan as fromValue(int) but returns false instead of throwing, e.g. 5
	         * gives true and -1 gives false.
	         */
	        public static boolean isValidStatus(int status) {
	            for (ExtensionStatus extensionStatus : ExtensionStatus.values()) {
	                if (extensionStatus.getIntValue() == status) {
	                    return true;
	                }
	            }
	            return false;
	        }
	    }
}
