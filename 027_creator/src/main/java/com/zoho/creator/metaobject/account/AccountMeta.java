/*
 * Contract for one account's metadata. Getters return lazily built sub-objects for apps, groups,
 * packages, plan, data sync, usage, client details, AI, AR and colour palettes. Other getters
 * return the account's raw entity rows.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.entitymodel.appcreator.Account_Level_Table;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ISC_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Account_ZUID;
import com.zoho.creator.metaobject.account.ai.AccountAIMeta;

import java.util.Iterator;

public interface AccountMeta {
  AccountAppsMeta getAppsDetails();
  AccountGroupsMeta getGroupDetails();
  /**
   * The getters that declare Exception let implementations fail while building the returned
   * object, as the data-sync one does when its query fails.
   */
  AccountPackageMeta getAccountPackages() throws Exception;
  AccountPlanMeta getPlanDetails();
  AccountDataSyncMeta getAccountDataSync() throws Exception;
  AccountUsageMeta getAccountUsage() throws Exception;
  AccountClientDetailsMeta getClientDetails() throws Exception;
  AccountClientPackageMeta getClientAccountPackages();
  AccountAIMeta getZCAIDetails();
  AccountARMeta getZCARDetails();
  AccountColorPaletteMeta getColorPaletteDetails();
  ZC_Account getZCAccountEntity();
  ZC_Account_ZUID getZCAccountZUIDEntity();
  Account_Info getAccountInfoEntity();
  ZC_Account_ISC_Config getZCAccountISCConfigEntity(int serviceId);
  Account_Level_Table getAccountLevelTableEntity(int type);
  Iterator<Account_Level_Table> getAccountLevelTableEntities();
}
