/*
 * Holds the shared string keys, header names, an endpoint path and connector link names used by
 * the data-center migration code. The class has no behavior, and every field is a compile-time
 * constant except the connector set. IntegrationDCMUtil reads ORG_ID from a stored configuration
 * JSON, and ZohoCloudDCMProcessor passes OLD_IDS when it asks for id mappings.
 */
package com.zoho.creator.ipaas.dcm;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class IntegrationDCMConstants {

	/**
	 * Two spellings exist, this camel-case key and the underscore form below. They are different
	 * JSON keys, not aliases, so use the one that matches the JSON being read.
	 */
	public static final String REFRESH_TOKEN = "refreshToken";
	public static final String IAM_REFRESH_TOKEN = "refresh_token";
	public static final String CLIENT_ID = "clientId";
	public static final String IAM_SERVICE_NAME = "iamServiceName";
	public static final String OAUTH_TOKENS = "oauth_tokens";
	public static final String OAUTHTOKENS = "oauthtokens";
	public static final String TOKEN = "token";
	public static final String TOKEN_TYPE = "token_type_hint";
	public static final String AUTHORIZATION = "Authorization";
	public static final String SYSTEM_AUTHORIZATION = "ZS-SystemAuthorization";
	public static final String SYSTEM_AUTH = "SystemAuth";
	public static final String INTROSPECTION_API = "/oauth/v2/internal/introspect";
	public static final String ACTIVE = "active";
	public static final String ORG_INFO = "org_info";
	public static final String ORG_NAME = "org_name";
	public static final String SERVICE_MODULE_ID = "serviceModuleId";
	public static final String API_LINK_NAME = "apiLinkName";
	public static final String CONNECTOR_LINK_NAME = "connectorLinkName";
	public static final String CONFIG_PARAMS = "configParams";
	public static final String ORGANIZATION_ID = "organization_id";
	public static final String ORG_ID = "org_id";
	public static final String ZOHO_CALENDAR = "zohocalendar";
	public static final String ZOHO_SHEET = "zohosheet";
	public static final String ZOHO_PEOPLE = "zohopeople";
	public static final String ZOHO_CRM = "zohocrm";
	public static final String ZOHO_CRM1 = "zohocrm1";
	public static final String CONNECTION_CONFIG_PARAMS = "connectionConfigParams";
	public static final String DATASOURCE_CONFIG_PARAMS = "datasourceConfigParams";
	public static final String ACTUAL_CONFIG_PARAMS = "actual_config_params";
	public static final String OLD_IDS = "old_ids";
	/**
	 * Each dotted key pairs a container name from ORGANIZATIONS or PORTALS with an id field, for
	 * example organizations plus organization_id.
	 */
	public static final String MODULE_ORGANIZATION_ID  = "organizations.organization_id";
	public static final String MODULE_PORTAL_ID = "portals.portal_id";
	public static final String PORTALS_ID = "portals.id";
	public static final String RESOURCE = "resource";
	public static final String API_FIELD = "api_field";
	public static final String LINK_NAME = "link_name";
	public static final String ORGANIZATIONS = "organizations";
	public static final String PORTALS = "portals";
	public static final String ZOHOFLOW = "ZohoFlow";
	public static final String CONNECTION_REF_ID = "connectionRefId";
	/**
	 * Membership is tested by exact, case-sensitive string. So "zohocrm1" matches ZOHO_CRM1, while
	 * ZOHO_CRM ("zohocrm") is not a member.
	 */
	public static final Set<String> ORG_BOUNDED_CONNECTORS = new HashSet<>(Arrays.asList(
	        "zohocrm1","zohocrm2", "zohorecruit","zoho_iot","zoho_meeting","zoho_desk","zoho_campaigns_connector"));

}
