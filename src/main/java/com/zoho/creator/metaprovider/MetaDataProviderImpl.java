/*
 * Implements the metadata provider by handing each question to the platform's account,
 * application, user and persistence services. These cover account and space ids, user names and
 * ids, decryption with fixed service keys, widget and resource metadata, and execution pools. Most
 * lookups go through the shared meta manager bean in CPAImplUtil, or through
 * PublicUserMetaManagerBeanImpl for the public database. The class keeps no state of its own.
 * Failures either propagate, or are raised as exceptions when an account or owner cannot be
 * resolved.
 */
package com.zoho.creator.metaprovider;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta;
import com.zoho.creator.metaobject.application.AppWidgetsMeta;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.share.AppResourceMeta;
import com.zoho.creator.metaobject.taskqueue.ExecutionPoolsMeta;
import com.zoho.creator.metaobject.taskqueue.ExecutionPoolsMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class MetaDataProviderImpl extends MetaDataProvider {
	/**
	 * Returns the accountId of the current account
	 * @return Long
	 */
	@Override
	public Long getAccountId()
	{
		return CPAImplUtil.MMB.getAccount().getZCAccountEntity().getZcAccountId();
	}

	@Override
	public Long getPublicDBAccountId() throws Exception {
		return PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
	}

	@Override
	public ReadOnlyPersistence getPublicDBReadPersistence() {
		return PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();
	}

	/**
	 * Returns the user name for the given appuser id
	 * @param userId - zcUserId
	 * @return Returns the user name
	 */
	public String getUserName(Long userId)throws Exception{
		return ZCAccountUsers.getInstance().getUserName(userId);
	}

	/**
	 * Returns the email_id for the given appuser id
	 * @param userId - zcUserId
	 * @return Returns the email id
	 */
	public String getEmailId(Long userId)throws Exception{
		return ZCAccountUsers.getInstance().getEmailId(userId);
	}


	/**
	 * Returns the zuid for the given appuser id
	 * @param userId - zcUserId
	 * @return Returns the zuid
	 */
	@Override
	public Long getZuid(Long userId)throws Exception{
		return ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid();
	}

	/**
	 * Returns the first and last name for the given appuser id
	 * @param userId - zcUserId
	 * @return Returns the first and last name
	 */
	public String[] getName(Long userId)throws Exception{
		return ZCAccountUsers.getInstance().getFirstAndLastName(userId);
	}

	/**
	 * Returns logged-in user's zuid, or -100 when no user is logged in
	 * @return Long
	 */
	@Override
	public Long getLoginUserZuid() throws Exception
	{
		// getCurrentUser is called twice, once for the null check and once for the zuid. The -100
		// value stands for no logged-in user and flows on into getLoginUserId.
		return CreatorIAMUtil.getCurrentUser() !=null? CreatorIAMUtil.getCurrentUser().getZuid() : -100L;
	}
	
	/**
	 * Returns logged-in user's user id
	 * @return Long
	 */
	public Long getLoginUserId() throws Exception
	{	
		// Goes through getInstance() rather than this, so the zuid comes from whichever provider
		// getInstance returns. With no user logged in, -100 is the zuid that gets looked up.
		return ZCAccountUsers.getInstance().getUserIdFromZuid(getInstance().getLoginUserZuid());
	}
	
	@Override
	public Long getScopeId() throws Exception {
		// The SAS login id of the current account serves as the scope id. Missing account info
		// raises an error instead of returning null.
		Account_Info accountInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
		if(accountInfo != null) {
			return accountInfo.getSasLoginId();
		}
		else {
			throw new RuntimeException("Scope Id is null");
		}
	}

	@Override
	public Long getCreatorSpaceId() throws Exception {
		Account_Info accountInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
		if(accountInfo != null) {
			Long spaceId = accountInfo.getSasLoginId();
			// Unlike getScopeId, this maps the SAS login id through the public database to a
			// creator user id, which is returned as the space id.
			spaceId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
			return spaceId;
		}
		else {
			throw new RuntimeException("Creator Space Id is null");
		}
	}

	@Override
	public String getResolvedScopeId(String scopeId) throws Exception {
		return SpaceUtil.zfsToConnect(scopeId);
	}

	public String getDecryptedValueForCustomApiPrivateAuth(String encryptedString) throws Exception {
		// The two decrypt methods differ only in the service key passed to CreatorEncryptAgent.
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CUSTOM_API_PRIVATE_KEY, encryptedString);
	}	
	
	public String getDecryptedValueForTaskQueueApiPublicAuth(String encryptedString) throws Exception {
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.TASK_QUEUE_PRIVATE_KEY, encryptedString);
	}
	
	public String getCurrentDCName() {
		return DataModelConstants.ZC_SETUPNAME;
	}
	
	public void updateAppUserModifiedTime(Long applicationId) {
		try {
			// The checked MetaException is wrapped so the method signature can stay free of
			// checked exceptions.
			CPAImplUtil.MMB.getApplication(applicationId).getResource().updateMyAppUsersUpdatedTime();
		} catch (MetaException e) {
			throw new RuntimeException(e);
		}
	}
	
	public AccountWidgetsMeta getAccountWidgetsMeta() {
		return CPAImplUtil.MMB.getAccount().getAccountWidgetDetails();
	}
	
	public AccountMeta getAccountMeta() throws MetaException {
		return CPAImplUtil.MMB.getAccount();
	}
	
	public AppWidgetsMeta getAppWidgetsMeta(Long applicationId) throws MetaException {
		// A missing application yields null here instead of an exception, and getAppResourceMeta
		// does the same.
		ZCApplication application = CPAImplUtil.MMB.getApplication(applicationId);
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

	public Persistence getNoTransactionPersistence(){
		return AppCreatorUtil.getNoTransactionPersistence();
	}

	public Persistence getPersistence() {
		return AppCreatorUtil.getPersistence();
	}
	
	public ExecutionPoolsMeta getExecutionPoolsMeta() throws MetaException {
		return ExecutionPoolsMetaImpl.getInstance();
	}
	
	public boolean isPermissionModelApp(Long applicationId) throws MetaException {
		return CPAImplUtil.MMB.getApplication(applicationId).isPermissionModelApp();
	}
	
	public String getScopeIdFromOwnerInfo(String ownerInfo) throws Exception {
		// matches needs the whole string to be digits, so "12345" is returned as is. So is
		// "public" in any letter case. Anything else is treated as a screen name and resolved to
		// the creator user's zid, returned as a string. An unknown screen name throws, and a null
		// ownerInfo fails on the first call.
		if(ownerInfo.matches("^[0-9]+") || ownerInfo.toLowerCase().equals("public")) {
			return ownerInfo;
		}
		else {
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByScreenName(ownerInfo);
			if(zidDetails != null) {
				return zidDetails.getSpaceidsEntity().getCreatorUserIdBean().getZid().toString();
			}
			else {
				throw new Exception("Invalid ScreenName/ScopeId provided");
			}
		}
	}
	
}
