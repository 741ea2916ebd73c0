/*
 * Holds the fixed strings and numeric codes used for marketplace extension submission, licence
 * actions, plans, install actions and installation sources. Two enums map each status or payment
 * type between an int code and a display string. Their fromValue lookups scan values() in
 * declaration order in both directions and throw IllegalArgumentException when nothing matches, so
 * callers must pass known codes.
 */
package com.zoho.creator.api.marketplace;

import java.util.Arrays;
import java.util.List;

public class ExtensionConstants {

	public static final String EXTENSION_SUBMISSION_SUCCESS = "success";

	public static final String EXTENSION_ADD_LICENSE = "Add";
	
	public static final String EXTENSION_UPDATE_LICENSE = "Update";
	
	public static final String EXTENSION_DELETE_LICENSE = "Delete";
	
	public static final String EXTENSION_PLAN_FREE_TRIAL = "FreeTrial";
	public static final String EXTENSION_PLAN_PAID = "Paid";
	
	/**
	 * The int codes 0, 1 and 2 equal the intValue of the ApplicationPaymentType constants of the
	 * same names, so a stored int can be compared with either form.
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
	 * Installation source codes run from 0 for not applicable up to 4; nothing here maps them back
	 * to names.
	 */
	public static final int INSTALLATION_SOURCE_NA = 0;
	public static final int INSTALLATION_SOURCE_GALLERY = 1;
	public static final int INSTALLATION_SOURCE_APPDECK = 2;
	public static final int INSTALLATION_SOURCE_MARKETPLACE = 3;
	public static final int INSTALLATION_SOURCE_WORKAPP = 4;
	
	
	/**
	 * Numeric codes do not follow declaration order: FREE is declared last but carries 0, so
	 * fromValue(0) returns FREE only after checking the five others.
	 */
	public enum ExtensionStatus {
        FREE_TRIAL(1, "Free Trial"),
        TRIAL_ENABLED(2, "Trial Enabled"),
        TRIAL_DISABLED(3, "Trial Disabled"),
        PAID(4, "Paid"),
        SUBSCRIPTION_CANCELLED(5, "Subscription Cancelled"),
        FREE(0, "Free");
    
        private final int intValue; 
        private final String stringValue;
        /**
         * Groups PAID, TRIAL_ENABLED and FREE_TRIAL, leaving out FREE, TRIAL_DISABLED and
         * SUBSCRIPTION_CANCELLED. Arrays.asList gives a fixed-size list, so add or remove on it
         * throws.
         */
        public static final List<ExtensionStatus> PAID_SUBSCRIPTIONS = Arrays.asList( PAID, TRIAL_ENABLED, FREE_TRIAL);
        ExtensionStatus(int intValue, String stringValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }  
        public int getIntValue() {
            return this.intValue;
        }
        public String getStringValue() {
            return this.stringValue;
        }
        public static ExtensionStatus fromValue(int value) {
            for (ExtensionStatus extensionStatus : ExtensionStatus.values()) {
                if (extensionStatus.intValue == value) {
                    return extensionStatus;
                }
            }
            throw new IllegalArgumentException("Invalid extensionStatus: " + value);
        }
        
        /**
         * Matching is exact and case-sensitive on the display text: "Free Trial" finds FREE_TRIAL,
         * but "FREE_TRIAL" or null throws, because equals is called on the stored string.
         */
        public static ExtensionStatus fromValue(String value) {
            for (ExtensionStatus extensionStatus : ExtensionStatus.values()) {
                if (extensionStatus.stringValue.equals(value)) {
                    return extensionStatus;
                }
            }
            throw new IllegalArgumentException("Invalid extensionStatus: " + value);
        }
    }
	
	public enum ApplicationPaymentType{
		PAYMENT_NONE("None",0),
		PAYMENT_FREE("Free",1),
		PAYMENT_PAID("Paid",2);
		private final int intValue; 
        private final String stringValue;
        
        /**
         * Takes the display string before the int, the reverse of the ExtensionStatus order, so
         * PAYMENT_PAID("Paid",2) stores intValue 2.
         */
        ApplicationPaymentType(String stringValue,int intValue) {
            this.intValue = intValue;
            this.stringValue = stringValue;
        }  
        public int getIntValue() {
            return this.intValue;
        }
        public String getStringValue() {
            return this.stringValue;
        }
        public static ApplicationPaymentType fromValue(int value) {
            for (ApplicationPaymentType applicationPaymentType : ApplicationPaymentType.values()) {
                if (applicationPaymentType.intValue == value) {
                    return applicationPaymentType;
                }
            }
            throw new IllegalArgumentException("Invalid extensionStatus: " + value);
        }
        
        /**
         * "Paid" resolves here to PAYMENT_PAID, and a null or unknown string throws.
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
	
}
