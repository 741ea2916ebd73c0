/*
 * Holds fixed string keys for connection and token handling, plus ConfigParam, an enum of
 * configuration keys read through getKey.
 */
package com.zoho.creator.iengine.constants;

public class ConnectionConstants {
	
	public static final String AUTHORIZE_URL="authorizeUrl";
	/**
	 * ADD and EDIT are upper-case values, so String.equals against them is case-sensitive.
	 */
	public static final String ADD_CONNECTION="ADD";
	public static final String EDIT_CONNECTION="EDIT";
	/**
	 * The service name and the gateway name differ only in case, "PayPal" versus "paypal", so they
	 * are not interchangeable under equals.
	 */
	public static final String PAYPAL_SERVICENAME="PayPal";
	public static final String PAYPAL_GATEWAYNAME="paypal";
	public static final String STRIPE_GATEWAYNAME="stripe";
	public static final String ZOHO_OAUTH_LINKNAME="zoho_oauth";
	public static final String TICKET="ticket";
	/**
	 * Snake-case and camel-case spellings of the same token keys are kept as separate constants;
	 * use the one the data in hand uses.
	 */
	public static final String ACCESS_TOKEN="access_token";
	public static final String REFRESH_TOKEN="refresh_token";
	public static final String ACCESSTOKEN="accessToken";
	public static final String REFRESHTOKEN="refreshToken";
	public static final String CLIENT_ID="ClientId";
	public static final String ISSUED_AT="issued_at";
	public static final String CONNECTION_LINK_NAME="connectionLinkName";
	public static final String ISC_TICKET="iscticket";
	public static final String ISC_SIGNATURE="iscsignature";
	public static final String ISC_SCOPE="iscscope";
	public static final String ISC_ZUID="isczuid";
	public static final String ADMIN_USER_ZUID="adminUserZUID";
	public static final String EXPIRY_TIME = "expiryTime";
	public static final String TICKET_TYPE = "ticketType";
	public static final String SCOPE = "scope";
	public static final String ISZCENCODED = "ISZCENCODED";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String ACCOUNT_SID = "AccountSid";
	public static final String AUTHTOKEN = "AuthToken";
	public static final String AUTH_REFERENCE_ID = "auth_reference_id";
	/**
	 * Declared as a boxed Integer, so compare it with equals or by unboxing rather than with ==
	 * against another Integer.
	 */
	public static final Integer SUCCESS_CODE=0;
	public static final String TEMPREFRESHTOKEN = "tempRefreshToken";
	public static enum ConfigParam {
		CURRENCY_CODE("currency_code"),
		COUNTRY("country"),
		/**
		 * ORGANIZATION_ID and ORG_ID are distinct keys, "organization_id" and "org_id".
		 */
		ORGANIZATION_ID("organization_id"),
		ORG_ID("org_id"),
		CONNECTION_REF_ID("connectionRefId"),
		REALMID("realmId"),
		DOMAIN("domain");
		private String key;

		public String getKey() {
			return this.key;
		}

		private ConfigParam(String key) {
			this.key = key;
		}
	}

}
