/*
 * Places account settings files under the ZDS storage prefix in an Account_Settings folder. The
 * path can be narrowed to one settings component, set before use.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.deluge.dszip.bean.ZDSContext;
import com.zoho.creator.filestorage.AccountSettingsStorage;

public class AccountSettingsStorageImpl extends ZDSStorageImpl implements AccountSettingsStorage {

    /**
     * Stays null until setAccountSettingsComponent is called. While it is null, getPrefix stops at
     * Account_Settings with no component folder.
     */
    ZDSContext.AccountSettingsComponent accountSettingsComponent;

    public static AccountSettingsStorage getInstance() {
        return new AccountSettingsStorageImpl();
    }

    @Override
    public void setAccountSettingsComponent(ZDSContext.AccountSettingsComponent component) {
        this.accountSettingsComponent = component;
    }

    @Override
    protected String getPrefix() {
        if(accountSettingsComponent != null) {
            return super.getPrefix() + "/Account_Settings" + "/" + accountSettingsComponent.getAccountSettingsComponentName();
        }
        return super.getPrefix()+"/Account_Settings";
    }
}
