/*
 * Contract for one account's metadata: getters for lazily built sub-views such as apps, groups,
 * packages, plan, data sync, usage and client details, plus the account's own entities. Some
 * sub-view getters declare Exception because building them can run queries whose failures are
 * passed on to the caller.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.Account_Level_Table;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ZUID;

import java.util.Iterator;

public interface AccountMeta 
{
	AccountAppsMeta getAppsDetails();
	AccountGroupsMeta getGroupDetails();
	AccountPackageMeta getAccountPackages() throws Exception;
	AccountPlanMeta getPlanDetails();
	AccountDataSyncMeta getAccountDataSync() throws Exception;
	AccountUsageMeta getAccountUsage()throws Exception;
	AccountClientDetailsMeta getClientDetails() throws Exception;
	AccountClientPackageMeta getClientAccountPackages() ;
	
	ZC_Account getZCAccountEntity() ;
	ZC_Account_ZUID getZCAccountZUIDEntity() ;
	Account_Info getAccountInfoEntity() ;
	/**
	 * Picks the ISC config row whose service id matches the argument.
	 */
	ZC_Account_ISC_Config getZCAccountISCConfigEntity(int serviceId);
	
	
	
	/**
	 * Picks one level-table row by its type value; the iterator below returns every loaded row.
	 */
	Account_Level_Table getAccountLevelTableEntity(int type);
	Iterator<Account_Level_Table> getAccountLevelTableEntities();
	
}
