/*
 * Declares two Boolean flags: whether to add a member as inactive once a limit is reached, and
 * whether validation should throw.
 */
package com.zoho.creator.authz.zohoone;

public interface ZohoOneMember {
	public Boolean canAddAsInactiveIfLimitReached();
	public Boolean canThrowExceptionOnValidation();
	
}
