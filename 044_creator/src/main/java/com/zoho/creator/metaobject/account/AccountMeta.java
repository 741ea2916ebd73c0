/*
 * Read-only view of account-level metadata. Direct getters return single entities, either looked
 * up by an int id or for the whole account, and one getter returns an iterator over all level
 * tables. Each remaining getter returns a separate meta object that covers one area of the
 * account.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.Account_Level_Table;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;

import java.util.Iterator;

public interface AccountMeta {
	
	Account_Info getAccountInfoEntity();
	
	ZC_Account_ISC_Config getZCAccountISCConfigEntity(int isciConfigId);
	
	Account_Level_Table getAccountLevelTableEntity(int levelTableId);
	
	/**
	 * Iterates every level table, while the getter above picks one by id.
	 */
	Iterator<Account_Level_Table> getAccountLevelTableEntities();
	
	AccountAppsMeta getAppsDetails();
	
	AccountGroupsMeta getGroupDetails(); 
	
	AccountPackageMeta getAccountPackages();
	
	AccountPlanMeta getPlanDetails();
	
	AccountDataSyncMeta getAccountDataSync();

	AccountUsageMeta getAccountUsage();

	AccountClientDetailsMeta getClientDetails();

	AccountClientPackageMeta getClientAccountPackages();

	AccountAIMeta getZCAIDetails();

	AccountARMeta getZCARDetails();

	AccountColorPaletteMeta getColorPaletteDetails();

	AccountConnectedActionMeta getConnectedActions();

    AccountWidgetsMeta getAccountWidgetDetails();

    /**
     *
     * @return ZC_Account entity object
    */
    ZC_Account getZCAccountEntity();

}
