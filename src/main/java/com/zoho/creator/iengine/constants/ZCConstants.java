/*
 * Declares keys and status values for API responses, property names for service domains, and an
 * enum of SMS operators that pairs int codes with display names and looks an operator up by its
 * display name.
 */
package com.zoho.creator.iengine.constants;

public class ZCConstants {
	
	public static final String API_RESPONSE_STATUS = "status";
	public static final String API_RESPONSE_DATA = "data";
	public static final String API_RESPONSE_MESSAGE = "message";
	/**
	 * The status values are capitalised, unlike the lower-case key names, and exact comparison
	 * treats "Success" and "success" as different.
	 */
	public static final String API_STATUS_SUCCESS = "Success";
	public static final String API_STATUS_FAILURE = "Failure";
	
	public static final String FLOWAPIDOMAIN = "api.flow.internal.domain";
	
	public static final String FLOWDOMAIN = "flow.internal.domain";
	
	public static final String DIRECTORY_BASE_DOMAIN = "integrationZohoAdminOneUrl";
	
	public static final String ZOHOCLOUDDOMAIN = "integrationCloudUrl";
	
	public static final String ZOHOCHECKOUTDOMAIN = "integrationCheckoutUrl";
	
	public static final String ZOHOGADGETSDOMAIN = "integrationGadgetsUrl"; 
	
	public static final String ANALYTICSDOMAIN = "reportsUrl";
	
	public enum SmsOperator {

		/**
		 * Codes run 500 to 505 for the first six operators; the last one uses 626.
		 */
		SMS_MAGIC(500, "SMS-Magic"), CLICKATELL(501, "Clickatell"), CLOCKWORKSMS(502, "ClockWorkSMS"), HOIIO(503, "Hoiio"),TWILIO(504, "Twilio"), ZOHO_SMS(505, "Zoho SMS"), NEXMO(626, "Nexmo");

		private final int operatorValue;
		private final String displayValue;

		SmsOperator(int intValue, String displayValue) {
			this.operatorValue = intValue;
			this.displayValue = displayValue;
		}

		/**
		 * Returns the stored int boxed as an Integer, for example 500 for the first constant.
		 */
		public Integer getIntValue() {
			return operatorValue;
		}
		public String getDisplayValue() {
			return displayValue;
		}
		
		/**
		 * Matching is exact and case-sensitive. A null argument does not cause a
		 * NullPointerException, because each stored display value calls equals on the argument;
		 * null therefore ends in IllegalArgumentException like any unknown name.
		 */
		public static SmsOperator fromDisplayValue(String displayValue) {
			for (SmsOperator opType : values()) {
				if (opType.displayValue.equals(displayValue)) {
					return opType;
				}
			}
			throw new IllegalArgumentException("Invalid Operator type: " + displayValue);
		}
	}
	
}
