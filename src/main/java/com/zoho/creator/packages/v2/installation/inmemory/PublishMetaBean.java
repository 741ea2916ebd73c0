/*
 * Holds the context for one publish: the app bean, developer host, post-process queue and account
 * meta info. Instances come only from getInstance. The setters return this so they can be chained,
 * for example getInstance(bean).setDeveloperHostInfo(host).setPostProcessQueueObj(queue).
 */
package com.zoho.creator.packages.v2.installation.inmemory;

import com.zoho.creator.deluge.ds.objects.AccountMetaInfo;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.packages.v2.installation.DeveloperHost;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.Objects;
import java.util.logging.Logger;

public class PublishMetaBean {
    private DelugeAppBean appBean = null;
    /**
     * This field is public as well as having a getter and setter, so code can change it without
     * going through setDeveloperHostInfo.
     */
    public DeveloperHost developerHostInfo = null;
    private PostProcessQueue postInstallAppComps = null;
    private AccountMetaInfo accountMetaInfo = null;

    public static final Logger LOGGER = Logger.getLogger(PublishMetaBean.class.getName()); 

    /**
     * Private so that getInstance is the only way to construct the bean; each construction logs an
     * info message.
     */
    private PublishMetaBean() {
        LOGGER.info("restricted from creating the default constructor");
    }

    public static PublishMetaBean getInstance(DelugeAppBean appBean) {
        // Each call returns a new object holding the given app bean; nothing is cached or shared
        // between calls.
        PublishMetaBean obj = new PublishMetaBean();
        obj.appBean = appBean;
        return obj;
    }

    public DeveloperHost getDeveloperHostInfo() {
        return developerHostInfo;
    }

    public PublishMetaBean setDeveloperHostInfo(DeveloperHost developerHostInfo ) {
        this.developerHostInfo = developerHostInfo;
        return this;
    }

    /**
     * Returns null until setPostProcessQueueObj has been called.
     */
    public PostProcessQueue getPostProcessQueueObj() {
        return postInstallAppComps;
    }

    public PublishMetaBean setPostProcessQueueObj(PostProcessQueue postInstallAppComps ) {
        this.postInstallAppComps = postInstallAppComps;
        return this;
    }

    public PublishMetaBean setAccountMetaInfo(AccountMetaInfo accountMetaInfo ) {
        this.accountMetaInfo = accountMetaInfo;
        return this;
    }

    public AccountMetaInfo getAccountMetaInfo() {
        // When nothing was set, creates an empty AccountMetaInfo on the first read and keeps it
        // for later calls, so this getter never returns null.
        if(Objects.isNull(accountMetaInfo)){
            LOGGER.info("Init..AccountMetaInfo");
            accountMetaInfo = new AccountMetaInfo();
        }
        return accountMetaInfo;
    }
}
