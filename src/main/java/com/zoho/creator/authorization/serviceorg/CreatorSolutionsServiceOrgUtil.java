/*
 * Supplies KEPTO as the organization type for the shared service-org operations; getInstance
 * builds this class for KEPTO.
 */
package com.zoho.creator.authorization.serviceorg;

import com.zoho.accounts.AccountsConstants;

@SuppressWarnings({"rawtypes","cast"})
public class CreatorSolutionsServiceOrgUtil extends ServiceOrgUtil {	
	protected CreatorSolutionsServiceOrgUtil() {
	  super(AccountsConstants.OrgType.KEPTO); 
	}
}
