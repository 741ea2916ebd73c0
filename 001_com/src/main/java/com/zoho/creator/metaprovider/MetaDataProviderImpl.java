/*
 * Answers account and user lookups by delegating to account-level singletons and holds no state of
 * its own. User details come from ZCAccountUsers, keyed by user id. The scope id and the creator
 * space id both start from the SAS login id on the current account's Account_Info entity. Every
 * call reads through the singletons at the moment it is made.
 */
package com.zoho.creator.metaprovider;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class MetaDataProviderImpl extends MetaDataProvider{


	public Long getAccountId() {
		return CPAImplUtil.MMB.getAccount().getZCAccountEntity().getZcAccountId();
	}
	
	
	@Override
	public String getUserName(Long userId) throws Exception {
		return ZCAccountUsers.getInstance().getUserName(userId);
	}


	@Override
	public String getEmailId(Long userId) throws Exception {
		return ZCAccountUsers.getInstance().getEmailId(userId);
	}


	public Long getZuid(Long userId) throws Exception {
		return ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid();
	}


	public String[] getName(Long userId) throws Exception {
		return ZCAccountUsers.getInstance().getName(userId);
	}


	@Override
	public Long getScopeId() throws Exception {
		// A missing Account_Info entity surfaces as a RuntimeException, not a null return; a
		// present entity whose SAS login id is null still returns null.
		Account_Info accInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
		if(accInfo != null) {
			return accInfo.getSasLoginId();
		} else {
			throw new RuntimeException("Scope Id is null");
		}	
	}



	@Override
	public Long getCreatorSpaceId() throws Exception {
		Account_Info accInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
		if(accInfo != null) {
			Long spaceId = accInfo.getSasLoginId();
			// The SAS login id that getScopeId returns as the scope id is passed here as a zid and
			// translated into a creator user id.
			return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
		} else {
			throw new RuntimeException("Creator Space Id is null");
		}
	}


	@Override
	public String getResolvedScopeId(String scopeId) throws Exception {
		return SpaceUtil.zfsToConnect(scopeId);
	}


}
