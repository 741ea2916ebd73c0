/*
 * Groups the string keys, and one set of integer codes, used by the engine's API code. They sit in
 * nested holders: a class of plain String constants and several enums whose constants each wrap
 * one key returned by getKey. Nothing here holds state beyond those fixed keys, so callers can
 * read them in any order. No lookup from a key back to a constant is provided, and several keys
 * repeat across groups, so a key string alone does not show which enum constant produced it.
 */
package com.zoho.creator.iengine.constants;

public final class APIConstants {

	/**
	 * Keys as plain String constants, which can be used directly in switch cases and annotations,
	 * unlike the enum keys below.
	 */
	public static class ApiResponseConstants {

		public static final String RESPONSE_CODE = "code";
		public static final String RESPONSE_SUCCESS = "success";
		public static final String RESPONSE_ERROR = "error";
		public static final String RESPONSE_MESSAGE = "message";
		public static final String RESPONSE_RESULT = "result";
	}

	/**
	 * The wire key often differs from the constant name: NO_DATA gives "nodata" and
	 * CRITERIA_OPENING gives "criteriaEncloserOpening", so use getKey, not name().
	 */
	public enum Common {

		SUCCESS("Success"),
		FAILURE("Failure"),
		STATUS("status"),
		MESSAGE("message"),
		DATA("data"),
		FIELD_TYPE("fieldType"),
		STATUS_CODE("statusCode"),
		ERROR_MSG("errorMsg"),
		ERROR("error"),
		NO_DATA("nodata"),
		RESPONSE_STRING("responseString"),
		CRITERIA_OPENING("criteriaEncloserOpening"),
		CRITERIA_CLOSING("criteriaEncloserClosing"),
		CRITERIA_OPERATOR("criteriaOperator"),
		RESULT("result"),
		CODE("code"),
		RESPONSE("response");
		String key;
		public String getKey() {
			return this.key;
		}
		Common(String key){
			this.key = key;
		}
	}
	
	public enum Service {
		IS_EXTERNAL("isExternal"),
		VALUE("value"),
		LOGO("logo"),
		SCOPES("scopes"), 
		SERVICES("services"),
		ACTIONS("actions"),
		/**
		 * TYPE maps to "action_type", while VARIABLE_TYPE maps to the bare "type"; DESC and
		 * DESCRIPTION both yield "description".
		 */
		TYPE("action_type"),
		IS_DEPRECATED("is_deprecated"),
		SERVICE("service"),
		DISPLAY_NAME("display_name"),
		DESCRIPTION("description"),
		LINK_NAME("link_name"),
		LOGO_URL("logo_url"),
		HAS_ACTIONS("has_actions"),
		DESC("description"),  
		ACTION_SCOPES("mapped_api_scopes"), 
		EXTRA_FIELDS("extra_fields"),
		LABEL("label"),
		NAME("name"),
		REQUIRED("required"),
		VARIABLE_TYPE("type"),
		UNICODE("Unicode"),
		DEFAULT_VALUE("defaultValue"),
		HELP_TEXT("helpText"),
		META_DATA("meta_data"),
		AGENTS("agents"),
		ID("id"),
		AGENT_INSTALLATION_KEY("installationKey"),
		ZOHO_SERVICE_ID("X-ZOHO-SERVICE-ID"),
		/**
		 * Stored as a String like every other key here, so getKey returns "1001" as text, not a
		 * number.
		 */
		ZOHO_SERVICE_ID_VALUE("1001");
		String key;
		public String getKey() {
			return this.key;
		}
		Service(String key){
			this.key = key;
		}
	}
	
	public enum Connection {
		SERVICE_NAME("service_name"),
		DISPLAY_NAME("display_name"),
		LINK_NAME("link_name"),
		STATUS("status"),
		SUCCESS("success"),
		ORGANIZATION_ID("organization_id"),
		TIME_ZONE_ID("time_zone_id"),
		DATE_TIME_FORMAT("date_time_format"),
		ORG_DETAILS("org_details"),
		AUTHORIZE_URL("authorize_url"),
		LOGO_URL("logo_url"),
		REVOKE_URL("revoke_url"),
		SCOPES("scopes"),
		/**
		 * ACTIONS yields "action_link_names", not "actions" as in Service.ACTIONS; ORG_ID and
		 * ORGANIZATION_ID are separate keys.
		 */
		ACTIONS("action_link_names"),
		CONNECTED("connected"),
		CONNECTION_ID("connection_id"),
		ORG_ID("org_id"),
		ORG_NAME("org_name"),
		CATEGORY("category"),
		AUTHENTICATION("authentication"),
		IS_USERBASED("is_user_based"),
		IS_PUBLIC("is_public"),
		FLOWCONNECTION_ID("flowConnectionId"),
		ZSOID("soid"),
		CONNECTION("connection"),
		SERVICE("service"),
		AUTH_PARAMS("auth_params"),
		SKIP_INPUT_FIELDS("skip_input_fields"),
		SKIP_CONSENT("skip_consent"),
		REUSE("reuse"),
		USER_LIST("user_list"),
		ROLE_ID("role_id"),
		ROLE_NAME("role_name"),
		ZUID("zuid"),
		USER_ZUID("user_zuid"),
		PORTAL_ID("portal_id"),
		REUSE_CONNECTION_ID("reuse_connection_id"),
		CREDENTIAL_ID("credential_id");
		
		String key;
		public String getKey() {
			return this.key;
		}
		Connection(String key){
			this.key = key;
		}
	}
	
	public enum Action {
		TEST("test");
		
		String key;
		public String getKey() {
			return this.key;
		}
		Action(String key){
			this.key = key;
		}
	}
	
	public enum ConnectionAuthorization {
		HEADERS("headers"),
		PARAMETERS("parameters"),
		REQUEST_BODY("requestBody"),
		CONNECTION_ID("connection_id"),
		SERVICE_NAME("service_name"),
		MESSAGE("message"),
		LINK_NAME("link_name"),
		STATUS("status"),
		IS_USER_BASED("is_user_based");
		
		String key;
		public String getKey() {
			return this.key;
		}
		ConnectionAuthorization(String key){
			this.key = key;
		}
	}
	
	/**
	 * The only enum here with int keys, running 1 to 4 in declaration order; no method maps an int
	 * back to a constant.
	 */
	public enum Role {
		ADMIN(1),
		VENDOR(2),
		DEVELOPER(3),
		USER(4);
		int key;
		public int getKey() {
			return this.key;
		}
		Role(int key){
			this.key = key;
		}
	}
}
