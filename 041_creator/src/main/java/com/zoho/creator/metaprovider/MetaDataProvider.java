/*
 * Provides one shared provider for account, user, scope, data-centre and widget metadata, whose
 * concrete class is loaded by name while this class initializes. Every caller reaches it through
 * getInstance. If the implementation cannot be created, the failure is logged and rethrown, which
 * makes initialization of this class fail.
 */
package com.zoho.creator.metaprovider;

import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta;
import com.zoho.creator.metaobject.application.AppWidgetsMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MetaDataProvider 
{
	private static final Logger LOGGER = Logger.getLogger(MetaDataProvider.class.getName());
	
	private static MetaDataProvider instance;
	

	static
	{
		try
		{
			// Loading by name means this class has no compile-time reference to
			// MetaDataProviderImpl; that class needs an accessible no-argument constructor.
			instance = (MetaDataProvider) Class.forName("com.zoho.creator.metaprovider.MetaDataProviderImpl").newInstance();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Failure during static initialization", ex);
			// Throwing from a static block makes the first use of this class fail with
			// ExceptionInInitializerError, and any later use fail with NoClassDefFoundError.
			throw new RuntimeException(ex);
		}
	}
	
	public static MetaDataProvider getInstance() 
	{
		return instance;
	}
	
	public abstract Long getAccountId();
	
	public abstract String getUserName(Long userId) throws Exception;
	
	public abstract String getEmailId(Long userId) throws Exception;
	
	public abstract Long getZuid(Long userId) throws Exception;
	
	public abstract String[] getName(Long userId) throws Exception;
	
	public abstract Long getScopeId() throws Exception;
	
	public abstract Long getCreatorSpaceId() throws Exception;
	
	@Deprecated
	public abstract String getResolvedScopeId(String codeScopeType) throws Exception;
	
	public abstract String getDecryptedValueForCustomApiPrivateAuth(String encryptedValue) throws Exception;
	
	public abstract String getCurrentDCName();
	
	public abstract void updateAppUserModifiedTime(Long appId);
	
	public abstract AccountWidgetsMeta getAccountWidgetsMeta();
	
	public abstract AppWidgetsMeta getAppWidgetsMeta(Long appId) throws MetaException;

}
