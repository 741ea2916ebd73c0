/*
 * Groups string keys, operation names, result message codes and a DNS timeout named for custom
 * domains. The class holds only static final constants and has no behaviour.
 */
package com.zoho.creator.orgcustomdomain.constants;

import java.time.Duration;

public class CustomDomainConstants {

	public final static String DOMAIN_ID = "domain_id";
	public final static String DOMAIN_NAME = "domain_name";
	public final static String CNAME_DOMAIN = "cname_domain";
	public final static String VERIFICATION_CODE = "verification_code";
	public final static String VERIFICATION_STATUS = "verification_status";
	public final static String DOMAIN_STATUS = "domain_status";
	public final static String DOMAIN_OPERATION = "domain_operation";
	/**
	 * These values are shorter than their names: API_STATUS is "status" and API_RESPONSE_MESSAGE
	 * is "message".
	 */
	public final static String API_STATUS = "status";
	public final static String API_RESPONSE_MESSAGE = "message";
	
	public final static String OPERATION_UPDATE_STATUS="update_status";
	public final static String OPERATION_VERIFY_CNAME="verify_cname";
	public final static String OPERATION_VERIFY_SSL="verify_ssl";
	public final static String OPERATION_UPDATE_DOMAIN="update_domain";
	
	/**
	 * Message codes are lower-case snake case and mostly repeat the constant name without its
	 * MESSAGE_ prefix.
	 */
	public final static String MESSAGE_FAILED="failed";
	public final static String MESSAGE_DOMAIN_DETAILS_UPDATED="domain_details_updated";
	public final static String MESSAGE_DOMAIN_STATUS_UPDATED="domain_status_updated";
	/**
	 * The value ends in "_installation", which the constant name omits.
	 */
	public final static String MESSAGE_CNAME_VERIFIED_AND_YET_TO_INITIATE_SSL="cname_verified_yet_to_initiate_ssl_installation";
	public final static String MESSAGE_SSL_INSTALLATION_INITIATED="ssl_installation_initiated";
	public final static String MESSAGE_SSL_VERIFIED="ssl_verified";
	public final static String MESSAGE_UPDATE_DOMAIN_AND_CURRENT_DOMAIN_ARE_SIMILAR="update_domain_and_current_domain_are_similar";
	public final static String MESSAGE_DOMAIN_ALREADY_EXISTS="domain_already_exists";
	public final static String MESSAGE_INVALID_DOMAIN_OPERATION="invalid_domain_operation";
	public final static String MESSAGE_DOMAIN_ADDED="domain_added";

	/**
	 * Unlike the snake-case codes above, these two values are human-readable sentences.
	 */
	public final static String DOMAIN_DELETION_SUCCESS = "Custom Domain has been deleted successfully";
	public final static String DOMAIN_DELETION_FAILURE = "Failed to delete Custom Domain";
	
	public final static String DOT_CHARACTER = ".";
	
	/**
	 * A five-second limit held as a java.time.Duration; toMillis() on it gives 5000.
	 */
	public final static Duration DNS_LOOKUP_TIMEOUT = Duration.ofSeconds(5);
}
