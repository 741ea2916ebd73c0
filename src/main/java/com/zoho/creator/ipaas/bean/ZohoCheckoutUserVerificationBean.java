/*
 * Contract for checking who may authorize the checkout integration.
 */
package com.zoho.creator.ipaas.bean;

public interface ZohoCheckoutUserVerificationBean {
	public boolean isAuthorizationPermittedUser(Long checkoutOrgId,Long zuid,Long appId) throws Exception;
}
