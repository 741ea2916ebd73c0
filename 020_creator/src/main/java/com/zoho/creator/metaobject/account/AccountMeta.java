/*
 * Declares the read-only view of one account's metadata. Some getters hand out per-area sub-views
 * such as apps, groups, plans, usage, AI and widgets. Others return raw entity rows for the
 * account, its info, the org user registry, per-service config and account-level settings.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.Account_Level_Table;
import com.zoho.creator.entitymodel.appcreator.User_Registry;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;

import java.util.Iterator;

public interface AccountMeta {
	
	/**
	 * Deployment stage tags. Each constant carries a fixed int code returned by getIntValue:
	 * DEVELOPMENT 1, STAGE 2, PRODUCTION 3. Code that stores or compares the int relies on these
	 * values staying the same.
	 */
	public static enum EnvironmentType {
		DEVELOPMENT(1), STAGE(2), PRODUCTION(3);
		
		private final int intValue;
		EnvironmentType(int intValue){
			this.intValue = intValue;
		}
		public int getIntValue(){
			return this.intValue;
		}
	}
	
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

	public AccountCustomApiMeta getAccountCustomApiMeta();
	
	public ZC_Account getZCAccountEntity();
	
	public Account_Info getAccountInfoEntity();
	
	public User_Registry getOrgUserRegistryEntity();

	/**
	 * Picks the single config row for one service by its id, rather than returning all per-service
	 * rows.
	 */
	public ZC_Account_ISC_Config getZCAccountISCConfigEntity(int serviceId);
	
	public Account_Level_Table getAccountLevelTableEntity(int Type);
	
	public Iterator<Account_Level_Table> getAccountLevelTableEntities();
}
