/*
 * Supplies account, user, scope, encryption and widget metadata by delegating each call to shared
 * manager singletons (CPAImplUtil.MMB, MetaManagerBeanImpl, ZCAccountUsers,
 * PublicUserMetaManagerBeanImpl) and utility classes. It keeps no state of its own, so every
 * result reflects those shared objects at the moment of the call. When account info is missing,
 * the scope and space lookups fail with a RuntimeException, while the application lookups return
 * null when no application is found.
 */
package com.zoho.creator.metaprovider;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta;
import com.zoho.creator.metaobject.application.AppWidgetsMeta;
import com.zoho.creator.metaobject.share.AppResourceMeta;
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

	@Override
	public Long getZuid(Long userId) throws Exception {
		// The Zuid is read from the full user entity that ZCAccountUsers returns for this user id.
		return ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid();
	}

	public String[] getName(Long userId) throws Exception {
		return ZCAccountUsers.getInstance().getFirstAndLastName(userId);
	}

	@Override
	public Long getScopeId() throws Exception {
		// The scope id is the SAS login id held on the current account's info entity.
		Account_Info accountInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
		if(accountInfo != null) {
			return accountInfo.getSasLoginId();
		}
		// Without account info the call throws instead of returning null, so callers never receive
		// a null scope id from this path.
		throw new RuntimeException("Scope Id is null");
	}

	@Override
	public Long getCreatorSpaceId() throws Exception {
		Account_Info accountInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
		if(accountInfo != null) {
			// The same SAS login id used as the scope id is passed as a zid to find the creator
			// user id, which is returned as the space id.
			Long spaceId = accountInfo.getSasLoginId();		
			return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
		}
		throw new RuntimeException("Creator Space Id is null");
	}

	@Override
	public String getResolvedScopeId(String scopeId) throws Exception {
		return SpaceUtil.zfsToConnect(scopeId);
	}

	
	/**
	 * The service key chosen must match the one the value was encrypted with, or decryption will
	 * not give the original text.
	 */
	public String getDecryptedValueForCustomApiPrivateAuth(String encryptedString) throws Exception {
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CUSTOM_API_PRIVATE_KEY, encryptedString);
	}

	public String getDecryptedValueForTaskQueueApiPublicAuth(String encryptedString) throws Exception {
		// This method decrypts with the TASK_QUEUE_PRIVATE_KEY service key.
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.TASK_QUEUE_PRIVATE_KEY, encryptedString);
	}
	
	public String getCurrentDCName() {
		return DataModelConstants.ZC_SETUPNAME;
	}
	
	public void updateAppUserModifiedTime(Long applicationId){
		try {
			CPAImplUtil.MMB.getApplication(applicationId).getResource().updateMyAppUsersUpdatedTime();
		} catch (MetaException e) {
			// MetaException is wrapped in an unchecked exception so this method needs no throws
			// clause.
			throw new RuntimeException(e);
		}
	}
	
	public AccountWidgetsMeta getAccountWidgetsMeta() {
		return CPAImplUtil.MMB.getAccount().getAccountWidgetDetails();
	}

	public AppWidgetsMeta getAppWidgetsMeta(Long applicationId) throws MetaException {
		ZCApplication application = CPAImplUtil.MMB.getApplication(applicationId);
		// An unknown application id gives null here rather than an exception, and
		// getAppResourceMeta below behaves the same way.
		if(application != null) {
			return application.getAppWidgetsDetails();
		}
		return null;
	}
	
	public AppResourceMeta getAppResourceMeta(Long applicationId) throws MetaException {
		ZCApplication application = CPAImplUtil.MMB.getApplication(applicationId);
		if(application != null) {
			return application.getResource();
		}
		return null;
	}
}
