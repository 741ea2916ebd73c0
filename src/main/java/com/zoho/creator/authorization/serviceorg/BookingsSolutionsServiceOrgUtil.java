/*
 * Supplies BOOKINGS as the organization type for the shared service-org operations.
 */
package com.zoho.creator.authorization.serviceorg;

import com.zoho.accounts.AccountsConstants;

@SuppressWarnings({"rawtypes"})
public class BookingsSolutionsServiceOrgUtil extends ServiceOrgUtil {
	protected BookingsSolutionsServiceOrgUtil() {
	  super(AccountsConstants.OrgType.BOOKINGS); 
	}
}
