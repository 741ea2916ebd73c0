package com.zoho.creator.dmo.delete;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

/**
 * Concrete implementation for bean interface used for permanent deletion of
 * given account's data
 *
 */
public class AccountDeletionBeanImpl implements AccountDeletionBean {

  @Override
  public void instantAccountDeletion(Long spaceId) throws Exception {
    // The space id is also the scope id. Its admin zuid is looked up before deletion starts.
    AccountDeletion accountDeletion = AccountDeletion.getInstance(spaceId, SpaceUtil.getAdminZuidForSpaceId(spaceId), AppBackupRestoreEnums.AccountDeletionSource.MANUAL_DELETION);
    accountDeletion.doDelete();
  }
}
