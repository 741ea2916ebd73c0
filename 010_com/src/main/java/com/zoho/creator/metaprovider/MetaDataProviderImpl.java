/*
 * Implements MetaDataProvider by passing each lookup on to platform helpers, and the class holds
 * no fields of its own. Account-level values come from the current account, reached through
 * CPAImplUtil.MMB or MetaManagerBeanImpl.getInstance(). User details come from the ZCAccountUsers
 * singleton, keyed by user id. App-level values come from the ZCApplication that is fetched by app
 * id.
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

public class MetaDataProviderImpl extends MetaDataProvider {

	public Long getAccountId() {		
		return CPAImplUtil.MMB.getAccount().getZCAccountEntity().getZcAccountId();
	}

	public String getUserName(Long user_id) throws Exception {
		return ZCAccountUsers.getInstance().getUserName(user_id);
	}

	public String getEmailId(Long user_id) throws Exception {
		return ZCAccountUsers.getInstance().getEmailId(user_id);
	}

	@Override
	public Long getZuid(Long user_id) throws Exception {
		return ZCAccountUsers.getInstance().getMyUserEntity(user_id).getZuid();
	}

	public String[] getName(Long user_id) throws Exception {
		return ZCAccountUsers.getInstance().getFirstAndLastName(user_id);
	}
	
	/**
	 * Returns the account info's SAS login id. When the Account_Info entity is missing, it throws
	 * a RuntimeException instead of returning null.
	 */
	@Override
	public Long getScopeId() throws Exception{
		Account_Info accountInfoEntity = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
		if(accountInfoEntity!=null) {
			return accountInfoEntity.getSasLoginId();
		}
		throw new RuntimeException("Scope Id is null");			
	}
	
	/**
	 * Reads the same SAS login id as getScopeId, then maps it to a creator user id through
	 * PublicUserMetaManagerBeanImpl.getCreatorUserIdByZid. A missing Account_Info entity throws a
	 * RuntimeException.
	 */
	@Override
	public Long getCreatorSpaceId() throws Exception{
		Account_Info accountInfoEntity = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
		if(accountInfoEntity!=null) {
			Long scopeId = accountInfoEntity.getSasLoginId();
			Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
			return userId;
		}
		throw new RuntimeException("Creator Space Id is null");			
	}
	
	@Override
	public String getResolvedScopeId(String scopeId) throws Exception {
		
		return SpaceUtil.zfsToConnect(scopeId);
	}
	
	/**
	 * The CUSTOM_API_PRIVATE_KEY service key selects which key CreatorEncryptAgent uses to
	 * decrypt.
	 */
	public String getDecryptedValueForCustomApiPrivateAuth(String encryptedString) throws Exception {
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CUSTOM_API_PRIVATE_KEY,encryptedString);
	}
	
	/**
	 * Decrypts with the TASK_QUEUE_PRIVATE_KEY service key.
	 */
	public String getDecryptedValueForTaskQueueApiPublicAuth(String encryptedString) throws Exception {
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.TASK_QUEUE_PRIVATE_KEY,encryptedString);
	}
	
	public String getCurrentDCName() {
		return DataModelConstants.ZC_SETUPNAME;
	}
	
	/**
	 * Wraps the checked MetaException in a RuntimeException, so the method needs no throws clause.
	 */
	public void updateAppUserModifiedTime(Long appid) {
		try {
			ZCApplication application = CPAImplUtil.MMB.getApplication(appid);
			application.getResource().updateMyAppUsersUpdatedTime();
		} catch (MetaException e) {
			throw new RuntimeException(e);
		}
	}

	public AccountWidgetsMeta getAccountWidgetsMeta() {
		return CPAImplUtil.MMB.getAccount().getAccountWidgetDetails();
	}

	/**
	 * Returns null when getApplication yields no application, so callers must check for null. A
	 * failed lookup instead propagates as a MetaException.
	 */
	public AppWidgetsMeta getAppWidgetsMeta(Long app_id) throws MetaException {
		ZCApplication application = CPAImplUtil.MMB.getApplication(app_id);
		
		if(application != null) {
			return application.getAppWidgetsDetails();
		}
		
		return null;
	}

	/**
	 * Follows the same null-or-MetaException contract as getAppWidgetsMeta, but returns the
	 * application's resource meta.
	 */
	public AppResourceMeta getAppResourceMeta(Long app_id) throws MetaException {
		ZCApplication application = CPAImplUtil.MMB.getApplication(app_id);
		
		if(application != null) {
			return application.getResource();
		}
		
		return null;
	}
}
