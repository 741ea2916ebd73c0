/*
 * Adds the application link name as a folder below the ZDS prefix. setAppName must be called
 * first, or the prefix ends in "/null".
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.ApplicationZDSStorage;

public class ApplicationZDSStorageImpl extends ZDSStorageImpl implements ApplicationZDSStorage {

    String appLinkName;

    public static ApplicationZDSStorage getInstance() {
        return new ApplicationZDSStorageImpl();
    }

    @Override
    public void setAppName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    @Override
    protected String getPrefix() {
        return super.getPrefix()+"/"+appLinkName;
    }

}
