/*
 * Supplies account, user and scope details for the MetaDataProvider contract by handing each call
 * to an existing utility. The account id comes from the account held by CPAImplUtil.MMB, and user
 * names, name arrays and email ids come from the shared ZCAccountUsers instance. The scope id is
 * the admin space id from UserContextUtil.
 */
package com.zoho.creator.metaprovider;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class MetaDataProviderImpl extends MetaDataProvider {

	public Long getAccountId() throws Exception {
		return CPAImplUtil.MMB.getAccount().getZCAccountEntity().getZcAccountId();
	}

	@Override
	public String getUserName(Long userId) throws Exception{
		return ZCAccountUsers.getInstance().getUserName(userId);
	}

	@Override
	public String getEmailId(Long userId) throws Exception {
		return ZCAccountUsers.getInstance().getEmailId(userId);
	}

	public String[] getName(Long userId) throws Exception {
		return ZCAccountUsers.getInstance().getName(userId);
	}

	public Long getScopeId() throws Exception{
		return UserContextUtil.getAdminZohoSpaceId();
	}

	@Deprecated
	public String getResolvedScopeId(String scopeId) throws Exception 
	{
		// Returns whatever SpaceUtil.zfsToConnect gives for the passed scope id, with no further
		// handling.
		return SpaceUtil.zfsToConnect(scopeId);
	}
}
