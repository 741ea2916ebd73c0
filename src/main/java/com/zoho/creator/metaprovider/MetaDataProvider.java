package com.zoho.creator.metaprovider;

import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta;
import com.zoho.creator.metaobject.application.AppWidgetsMeta;
import com.zoho.creator.metaobject.share.AppResourceMeta;
import com.zoho.creator.metaobject.taskqueue.ExecutionPoolsMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * Interface for meta data provider
 *
 */
public abstract class MetaDataProvider {
	
	private static final Logger LOGGER = Logger.getLogger(MetaDataProvider.class.getName());
	private static MetaDataProvider instance;

	static {
		try {
			instance = (MetaDataProvider) Class.forName("com.zoho.creator.metaprovider.MetaDataProviderImpl").newInstance();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
			throw new RuntimeException(e);
		}
	}

	public static MetaDataProvider getInstance() {
		return instance;
	}

	/**
	 * Returns account id
	 * 
	 * @return account id
	 */
	public abstract Long getAccountId();

	/**
	 * Returns the account id of the public DB (its ZC_Account row)
	 */
	public abstract Long getPublicDBAccountId() throws Exception;

	/**
	 * Returns the read persistence of the public DB
	 */
	public abstract ReadOnlyPersistence getPublicDBReadPersistence() throws Exception;

	/**
	 * Returns user name for user id
	 * 
	 * @param userId - user id
	 * 
	 * @return user name
	 * 
	 * @throws Exception - exception
	 */
	public abstract String getUserName(Long userId) throws Exception;

	/**
	 * Returns email id for user id
	 * 
	 * @param userId - user id
	 * 
	 * @return user email id
	 * 
	 * @throws Exception - exception
	 */
	public abstract String getEmailId(Long userId) throws Exception;

	/**
	 * Returns zuid for user id
	 * 
	 * @param userId - user id
	 * 
	 * @return user zuid
	 * 
	 * @throws Exception - exception
	 */
	public abstract Long getZuid(Long userId) throws Exception;

	/**
	 * Returns name for user id
	 * 
	 * @param userId - user id
	 * 
	 * @return user name
	 * 
	 * @throws Exception - exception
	 */
	public abstract String[] getName(Long userId) throws Exception;

	/**
	 * Returns login user zuid
	 * 
	 * @return login user zuid
	 * 
	 * @throws Exception - exception
	 */
	public abstract Long getLoginUserZuid() throws Exception;

	/**
	 * Returns login user id
	 * 
	 * @return login user id
	 * 
	 * @throws Exception - exception
	 */
	public abstract Long getLoginUserId() throws Exception;

	/**
	 * Returns scope id
	 * 
	 * @return scope id
	 * 
	 * @throws Exception - exception
	 */
	public abstract Long getScopeId() throws Exception;

	/**
	 * Returns creator space id
	 * 
	 * @return creator space id
	 * 
	 * @throws Exception - exception
	 */
	public abstract Long getCreatorSpaceId() throws Exception;

	/**
	 * Returns actual scope id for link name and owner login id
	 * 
	 * @param ownerInfo - owner's link name and login id
	 * 
	 * @return resolved scope id
	 * 
	 * @throws Exception - exception
	 */
	@Deprecated
	public abstract String getResolvedScopeId(String ownerInfo) throws Exception;

	public abstract String getDecryptedValueForCustomApiPrivateAuth(String customApiPrivateAuth) throws Exception;

	public abstract String getDecryptedValueForTaskQueueApiPublicAuth(String secretKey) throws Exception;

	public abstract String getScopeIdFromOwnerInfo(String scope) throws Exception;
	
	public abstract Persistence getNoTransactionPersistence();

	public abstract Persistence getPersistence();
	
	public abstract String getCurrentDCName();

	public abstract void updateAppUserModifiedTime(Long accountId);

	public abstract AccountWidgetsMeta getAccountWidgetsMeta();

	public abstract AccountMeta getAccountMeta() throws MetaException;

	public abstract AppWidgetsMeta getAppWidgetsMeta(Long loginId) throws MetaException;

	public abstract AppResourceMeta getAppResourceMeta(Long loginId) throws MetaException;

	public abstract ExecutionPoolsMeta getExecutionPoolsMeta() throws MetaException;

	public abstract boolean isPermissionModelApp(Long loginId) throws MetaException;

}
