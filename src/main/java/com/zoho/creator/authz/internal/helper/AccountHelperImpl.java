/*
 * Answers account- and workspace-level questions for authorization code through one shared
 * instance. The answers come from account metadata, the authorization utilities, the workspace
 * registry and the Zoho One API. Several checks resolve a workspace id to its creator user id,
 * then to the ZID details record, and read the type or version stored there.
 * isV5ZohoOneAssociatedAccount combines the Zoho One check with that version lookup.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

public class AccountHelperImpl implements AccountHelper {

	private static final AccountHelper INSTANCE = new AccountHelperImpl();
	private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();
	private final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();

	private AccountHelperImpl() {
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
			// Any failure from the lookup, checked or unchecked, is rethrown wrapped in
			// UserException, so callers see only that one exception type.
			return AuthUtil.isDomainRestrictionFeatureAllowedForAccount() ;
		} catch (Exception exception) {
			throw new UserException(exception);
		}
	}

	@Override
	public boolean isSuperAdminChangeAllowed(long spaceId) throws DataAccessException {
		// On-premise installations never allow the change, so no metadata lookup happens there.
		if(ZohoCreatorUtil.IS_ONPREMISE) {
			return false;
		}
		PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
		ZIDDetails spaceDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(publicUserMetaManagerBean.getCreatorUserIdByZid(spaceId));
		// False when no details exist for the workspace; otherwise true only if its stored type
		// equals the creator account type.
		return spaceDetails != null && spaceDetails.getType().intValue() == Workspace.AccountType.CREATOR.getIntValue();
	}
	
	/**
	 * Returns the Service Home Page URL
	 * @return String Service Home Page URL
	 */
	@Override
	public String getServiceHomePageURL() {
		return serviceConfigSupplier.getServiceHomePage();
	}

	@Override
	public boolean isCampusAccount() throws DataAccessException {
		// Uses the workspace of the current context rather than an id passed by the caller.
		return SpaceUtil.getWorkspaceType(AppCreatorUtil.getZohoSpaceId()) == Workspace.AccountType.CAMPUS.getIntValue();
	}
	
	@Override
	public boolean isZohoOneAssociatedAccount(long workspaceId) throws Exception {
		ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), workspaceId);
		return zohoOneOrg != null && zohoOneOrg.isZohoOne();
	}
	
	@Override
	public CreatorVersion getCreatorVersion(long workspaceId) throws DataAccessException {
		Long spaceIdCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(workspaceId);
		// Each missing step yields null: no creator user id, no details, or details that do not
		// describe a workspace (isSpaceId false).
		ZIDDetails zidDetails = spaceIdCreatorUserId != null ? publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId) : null;
		return zidDetails != null && zidDetails.isSpaceId() ? CreatorVersion.getCreatorVersionFromValue(zidDetails.getVersion().intValue()) : null;
	}

	@Override
	public boolean isV5ZohoOneAssociatedAccount(long workspaceId) throws Exception {
		// The check short-circuits, so the version lookup runs only for Zoho One associated
		// workspaces; a null version from getCreatorVersion makes the result false.
		return isZohoOneAssociatedAccount(workspaceId) && getCreatorVersion(workspaceId) == CreatorVersion.Version_5;
	}

}
