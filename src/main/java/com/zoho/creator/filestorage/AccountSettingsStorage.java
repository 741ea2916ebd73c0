/*
 * Extends ZDSStorage with a setter that supplies the account settings component from a ZDSContext.
 */
package com.zoho.creator.filestorage;

import com.zoho.creator.deluge.dszip.bean.ZDSContext;

public interface AccountSettingsStorage extends ZDSStorage{

	public void setAccountSettingsComponent(ZDSContext.AccountSettingsComponent accountSettingsComponent);
}
