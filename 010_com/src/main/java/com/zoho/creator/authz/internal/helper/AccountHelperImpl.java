/*
 * Answers account-level authorization questions from one shared instance, using the current
 * account held by MetaManagerBeanImpl and the public user metadata. The id getters read directly
 * off the current account's entities. The domain restriction check turns any failure into a
 * UserException. The super-admin change check refuses on-premise, then maps a space id to its ZID
 * details.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

public class AccountHelperImpl implements AccountHelper {

	private static final AccountHelper INSTANCE = new AccountHelperImpl();

	private AccountHelperImpl() {
		super();
	}

	public static AccountHelper getInstance() {
		return INSTANCE;
	}

	@Override
	public Long getAccountId() {
		return MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
	}

	@Override
	public Long getOrgUserRegistryId() {
		return MetaManagerBeanImpl.getInstance().getAccount().getOrgUserRegistryEntity().getRegistryId();
	}

	@Override
	public boolean isDomainRestrictionFeatureAllowed() throws UserException {
		try {
			return AuthUtil.isDomainRestrictionFeatureAllowedForAccount();
		} catch (Exception exception) {
			// Any exception from the account check, checked or unchecked, reaches callers only as
			// a UserException.
			throw new UserException(exception);
		}
	}

	@Override
	public boolean isSuperAdminChangeAllowed(long spaceId) throws DataAccessException {
		// On-premise installs get false without touching the public user metadata.
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			return false;
		}
		
		PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
		Long creatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(spaceId);
		
		// The space id is first resolved to a creator user id, then to that user's ZID details;
		// the change is allowed only when details exist and their type code equals the CREATOR
		// account type's code.
		ZIDDetails spaceDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(creatorUserId);
		return spaceDetails != null && spaceDetails.getType().intValue() == Workspace.AccountType.CREATOR.getIntValue();
	}
}
