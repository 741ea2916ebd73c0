/*
 * Enumerates the parameter keys of connection authentication data, each exposed through getKey.
 */
package com.zoho.creator.iengine.constants;

public class AuthConstants {
	
	/**
	 * Several keys differ only in spelling or case, such as ACCESS_TOKEN "access_token" versus
	 * ACCESSTOKEN "accessToken", and FROMNEXMO "from" versus FROM "From"; they are separate
	 * constants and match different strings.
	 */
	public enum ConnectionAuthParams {
		TICKET("ticket"),
		ACCESS_TOKEN("access_token"),
		ACCESSTOKEN("accessToken"),
		ACCESSTOKENSECRET("accessTokenSecret"),
		REFRESHTOKEN("refreshToken"),
		REFRESH_TOKEN("refresh_token"),
		SIGNATURE("signature"),
		INSTANCE_URL("instance_url"),
		ID("id"),
		ISSUED_AT("issued_at"),
		ADMIN_USER_ZUID("adminUserZUID"),
		EXPIRY_TIME("expiryTime"),
		TICKET_TYPE("ticketType"),
		/**
		 * API_ZSOID yields "soid", the same key as Connection.ZSOID in APIConstants.
		 */
		API_ZSOID("soid"),
		IS_ZCENCODED("ISZCENCODED"),
		IS_INTERNAL("isInternal"),
		VERSION("version"),
		ZOHO_OAUTH_SCOPE("ZohoOAuthScope"),
		CONNECTIONNAME_FOR_LOG("connectionnameForLog"), 
		API_DOMAIN("api_domain"),
		TOKEN_TYPE("token_type"),
		EXPIRES_IN("expires_in"),
		EXPIRES_IN_SEC("expires_in_sec"),
		API_ID("api_id"),
		PASSWORD("password"),
		USER("user"),
		APP_ID("app_id"),
		KEY("key"),
		ACCOUNT_ID("accountid"),
		SENDER_ID("senderid"),
		API_KEY("apikey"),
		USERNAME("username"),
		API_SECRET("apisecret"),
		FROMNEXMO("from"),
		FROM("From"),
		ACCOUNT_SID("AccountSid"),
		AUTHTOKEN("AuthToken");
		private String key;
		public String getKey() {
			return this.key;
		}
		ConnectionAuthParams(String key){
			this.key = key;
		}
	}
}
