/*
 * Lookups between email addresses, zuids and the logged-in user's zuid.
 */
package com.zoho.creator.authz.iam;

public interface IAMHelper {

	Long getZuid(String email);
	
	Long getLoginUserZuid();
	
	String getEmail(Long zuid);
}
