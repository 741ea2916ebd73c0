/*
 * Holds the string and integer codes used for extension licensing, plans, payment types,
 * installation types, actions and installation sources, plus two enums that pair each status or
 * payment type with an int code and a display label. Each enum's two fromValue methods scan
 * values() in declaration order and return the first match, throwing IllegalArgumentException when
 * nothing matches.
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
	
	//PaymentType
    public static final int PAYMENT_NONE = 0;
    /**
     * These int codes equal the getIntValue results of the ApplicationPaymentType constants of the
     * same name, so either form can be compared with the other.
     */
    public static final int PAYMENT_FREE = 1;
    public static final int PAYMENT_PAID = 2;
	  
    //Installation type
    public static final String EXTENSION_NEED_UPGRADE = "Upgrade";
    public static final String EXTENSION_INSTALL_PROCEED = "Proceed";

    //Action
    public static final String EXTENSION_ACTION_INSTALL = "install";
    public static final String EXTENSION_ACTION_UNINSTALL = "uninstall";
    public static final String EXTENSION_ACTION_ABORT = "abort";

    /**
     * Installation source codes run from 0 through 4, with INSTALLATION_SOURCE_NA as 0; no enum or
     * lookup here maps a code back to its constant.
     */
    public final static int INSTALLATION_SOURCE_NA = 0;
    public final static int INSTALLATION_SOURCE_GALLERY = 1;
    public final static int INSTALLATION_SOURCE_APPDECK = 2;
    public final static int INSTALLATION_SOURCE_MARKETPLACE = 3;
	public final static int INSTALLATION_SOURCE_WORKAPP = 4;
	
	 
	 public enum ExtensionStatus
	 {
		 FREE_TRIAL(1, "Free Trial"), 
		 TRIAL_ENABLED(2, "Trial Enabled"), 
		 TRIAL_DISABLED(3, "Trial Disabled"), 
		 PAID(4, "Paid"), 
		 SUBSCRIPTION_CANCELLED(5, "Subscription Cancelled"),
	     /**
	      * Product is free
	      */
		 FREE(0, "Free");
		 
		 private final int intValue;
	     private final String stringValue;
		 
		 /**
		  * Both lists come from Arrays.asList, so they are fixed-size and add or remove throws;
		  * PAID_SUBSCRIPTIONS leaves out TRIAL_DISABLED, SUBSCRIPTION_CANCELLED and FREE, while
		  * FREE_TRIAL and TRIAL_ENABLED sit in both lists.
		  */
		 public static final List<ExtensionStatus> PAID_SUBSCRIPTIONS = Arrays.asList(PAID,TRIAL_ENABLED,FREE_TRIAL);
		 public static final List<ExtensionStatus> TRIAL_SUBSCRIPTIONS = Arrays.asList(FREE_TRIAL,TRIAL_ENABLED,TRIAL_DISABLED);
		 
		 private ExtensionStatus(int intValue, String stringValue) 
		 {
	            this.intValue = intValue;
	            this.stringValue = stringValue;
	     }
		 
		 public int getIntValue() 
		 {
			 return intValue;
		 }
		    
		 public String getStringValue() 
		 {
			 return stringValue;
		 }
		 
		 public static ExtensionStatus fromValue(int intValue) 
		 {
		        for (ExtensionStatus extensionStatus : ExtensionStatus.values()) {
		            if (extensionStatus.getIntValue() == intValue) {
		                return extensionStatus;
		            }
		        }
		        throw new IllegalArgumentException("Invalid extensionStatus: " + intValue);
		 }
		 
		 /**
		  * Matches the display label exactly and case-sensitively, e.g. "Free Trial" gives
		  * FREE_TRIAL while "FreeTrial" throws; a null argument matches nothing and also throws
		  * IllegalArgumentException.
		  */
		 public static ExtensionStatus fromValue(String stringValue) 
		 {
		        for (ExtensionStatus extensionStatus : ExtensionStatus.values()) {
		            if (extensionStatus.getStringValue().equals(stringValue)) {
		                return extensionStatus;
		            }
		        }
		        throw new IllegalArgumentException("Invalid extensionStatus: " + stringValue);
		 }
	 }
	 
	 public enum ApplicationPaymentType 
	 {
	        PAYMENT_NONE("None", 0),
	        PAYMENT_FREE("Free", 1),
	        PAYMENT_PAID("Paid", 2);
			 
			 private final int intValue;
			 private final String stringValue;
			 
			 
			 /**
			  * Takes the label first and the int code second, the reverse of the ExtensionStatus
			  * constructor's order.
			  */
			 private ApplicationPaymentType(String stringValue, int intValue) 
			 {
					this.intValue = intValue;
		            this.stringValue = stringValue;
			 }
			 
			 public int getIntValue() 
			 {
				 return intValue;
			 }
			 
			 public String getStringValue() 
			 {
				 return stringValue;
			 }
			 
			 public static ApplicationPaymentType fromValue(int intValue) 
			 {
			        for (ApplicationPaymentType applicationPaymentType : ApplicationPaymentType.values()) {
			            if (applicationPaymentType.getIntValue() == intValue) {
			                return applicationPaymentType;
			            }
			        }
			        throw new IllegalArgumentException("Invalid extensionStatus: " + intValue);
			  }
			 
			 public static ApplicationPaymentType fromValue(String stringValue) 
			 {
			        for (ApplicationPaymentType applicationPaymentType : ApplicationPaymentType.values()) {
			            if (applicationPaymentType.getStringValue().equals(stringValue)) {
			                return applicationPaymentType;
			            }
			        }
			        throw new IllegalArgumentException("Invalid extensionStatus: " + stringValue);
			  }
	  }
}
