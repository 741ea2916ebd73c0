/*
 * Abstract base for service-org helpers, holding the org type as an int and choosing the subclass
 * in getInstance. It also stores an email-derived screen name in Creator_ScreenNames. Subclasses
 * supply the renaming, domain-lookup and close operations.
 */
package com.zoho.creator.authorization.serviceorg;

import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public abstract class ServiceOrgUtil {
	
	/**
	 * Kept as the int from getType(), which subclasses pass to every IAM service-org call.
	 */
	private int serviceOrgType;
	
	/**
	 * Compares the int types, so only KEPTO yields an instance; any other type throws.
	 */
	public static ServiceOrgUtil getInstance(AccountsConstants.OrgType orgType) throws Exception {
		if(orgType.getType() == AccountsConstants.OrgType.KEPTO.getType()) {
			return new CreatorSolutionsServiceOrgUtil();
		}
		throw new Exception("Invalid Org Type");
	}
	
	protected ServiceOrgUtil(AccountsConstants.OrgType serviceOrgType) {
		this.serviceOrgType = serviceOrgType.getType();
	}
	
	protected int getServiceOrgType() {
		return this.serviceOrgType;
	}

	/**
	 * Valid emails only, otherwise an exception is thrown. The generated name is inserted directly
	 * without passing through checkAndRenameScreenName, and the returned id is read back from the
	 * inserted row.
	 */
	public Long generateAndPeristNewScreenNameWithEmail(String emailId) throws Exception {
		if(IAMUtil.isValidEmailId(emailId)) {
			String generatedName = ScreenNameGeneratorImpl.getInstance().generateStandaloneOrgWorkSpaceName(emailId);
			Row row = new Row("Creator_ScreenNames");
			row.set("SCREEN_NAME", generatedName);
			row.set("ZC_ACCOUNT_ID", PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID());
			DataObject dataObject = new WritableDataObject();
			dataObject.addRow(row);
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
			return row.getLong("SCREEN_NAME_ID");
		}
		throw new Exception("Invalid Email ID");
	}
	
	public abstract String checkAndRenameScreenName(String generatedName) throws Exception;
	protected abstract Boolean isServiceOrgPresentWithDomainName(String domainName) throws Exception;
	public abstract void closeServiceOrg(Long spaceId) throws Exception;

}
