/*
 * Declares the account-level metadata contract: accessors for per-feature sub-meta objects, the
 * account's entity rows (some keyed by category id), task queue lookups, logging settings and the
 * AccountDomain. Two nested enums carry fixed codes. LoggingFeature pairs a feature code with a
 * default retention period, and EnvironmentType links an integer, a display name and a link name.
 * The two lookups differ on unknown input: LoggingFeature.getFeature returns null, while
 * EnvironmentType.fromLinkName throws IllegalArgumentException, so callers need different handling
 * for each.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.commons.logquery.LQProject;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.Account_Level_Table;
import com.zoho.creator.entitymodel.appcreator.User_Registry;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.aiskill.AccountAISkillMeta;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;
import com.zoho.creator.metaobject.cxproperties.ZCAccountCxPropertiesApi;

import java.util.Iterator;

public interface AccountMeta
{
	public AccountAppsMeta getAppsDetails();
	public AccountGroupsMeta getGroupDetails();
	public AccountPackageMeta getAccountPackages();
	public AccountPlanMeta getPlanDetails();
	public AccountDataSyncMeta getAccountDataSync();
	public AccountUsageMeta getAccountUsage();
	public AccountClientDetailsMeta getClientDetails();
	public AccountClientPackageMeta getClientAccountPackages();
	public AccountAIMeta getZCAIDetails();
	public AccountARMeta getZCARDetails();
	public AccountColorPaletteMeta getColorPaletteDetails();
	public AccountConnectedActionMeta getConnectedActions();
	public AccountWidgetsMeta getAccountWidgetDetails();
	public AccountExtensionMeta getAccountExtensionMeta() throws MetaException;
	public AccountCustomApiMeta getAccountCustomApiMeta();
	public AccountAISkillMeta getAccountAISkillMeta();
	public AccountDatasourceMetaImpl getDatasourceMeta();
	public ZC_Account getZCAccountEntity();
	public Account_Info getAccountInfoEntity();
	public User_Registry getOrgUserRegistryEntity();
	/**
	 * Both category_id methods return a single entity for one category, while
	 * getAccountLevelTableEntities iterates over all Account_Level_Table rows.
	 */
	public ZC_Account_ISC_Config getZCAccountISCConfigEntity(int category_id);
	public Account_Level_Table getAccountLevelTableEntity(int category_id);
	public Iterator<Account_Level_Table> getAccountLevelTableEntities();
	public Object getAccountCxPropertyValue(ZCAccountCxPropertiesApi.Property propertyName) throws Exception;
	/**
	 * The feature argument is a LoggingFeature constant, which also exposes its own default
	 * retention period through getDefaultRetentionPeriod.
	 */
	public int getRetentionPeriod(LoggingFeature feature);
	public Long getTaskQueueIdFromLinkName(String linkName) throws MetaException;
	public int getTaskQueuesCount() throws MetaException;
	public Iterator<Long> getTaskQueueIds() throws MetaException;
	public boolean isLqLoggingAllowed()throws Exception;
	public LQProject getLqProject() throws Exception;
	public AccountDomain getAccountDomain();
	public enum LoggingFeature
	{
		/**
		 * The first argument is stored as the default retention period and the second as the code
		 * that getFeature matches against.
		 */
		RECORD_AUDIT(31536000, 1);
		private final int defaultRetentionPeriod, value;
		private LoggingFeature(int defaultPeriod, int value)
		{
			this.defaultRetentionPeriod = defaultPeriod;
			this.value = value;
		}
		public int getValue()
		{
			return value;
		}
		public int getDefaultRetentionPeriod()
		{
			return defaultRetentionPeriod;
		}
		/**
		 * Linear scan by code: getFeature(1) returns RECORD_AUDIT and any other value returns
		 * null, so callers must check for null before use.
		 */
		public static LoggingFeature getFeature(int value)
		{
			for(LoggingFeature  loggingFeature : LoggingFeature.values())
			{
				if(loggingFeature.getValue()==value)
				{
					return loggingFeature;
				}
			}
			return null;
		}
	}
	public enum EnvironmentType
	{
		DEVELOPMENT(1, "Development", "development"),
		STAGE(2, "Stage", "stage"),
		PRODUCTION(3, "Production", "production");
		
		/**
		 * The integer codes run 1 to 3 in declaration order, with DEVELOPMENT as 1 and PRODUCTION
		 * as 3.
		 */
		private final int intValue;
		private final String displayName;
		private final String linkName;
		
		EnvironmentType(int intValue,String displayName,String linkName)
		{
			this.intValue = intValue;
			this.displayName = displayName;
			this.linkName = linkName;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public String getDisplayName() 
		{
			return displayName;
		}
		
		public String getLinkName() 
		{
			return linkName;
		}
		
		/**
		 * Matches only the lowercase linkName with a case-sensitive equals. "stage" returns STAGE,
		 * but the display name "Stage" throws. A null argument matches no constant and also
		 * reaches the IllegalArgumentException, because equals(null) is false for every constant.
		 */
		public static EnvironmentType fromLinkName(String linkName) 
		{
			for (EnvironmentType type : EnvironmentType.values()) 
			{
			    if (type.linkName.equals(linkName)) 
			    {
			        return type;
			    }
			}
			throw new IllegalArgumentException("Invalid link name: " + linkName);
		}
	}
   }
