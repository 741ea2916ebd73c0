/*
 * JAXB root for the "app-manifest" XML document, holding four sections that are written in the
 * order backup info, account info, app meta info, chunks info. The first constructor builds every
 * section from one AppInfo and a list of backup chunks. The no-argument constructor and the
 * setters let JAXB rebuild the object when it reads a manifest. Each getter's annotation gives the
 * element name used on both write and read.
 */
package com.zoho.creator.dmo.appmanifest;

import com.zoho.creator.dmo.info.AppInfo;
import com.zoho.creator.dmo.util.BackupChunk;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "app-manifest")
@XmlType(propOrder = { "backupInfo", "accountInfo", "appMetaInfo", "chunksInfo" })
public class AppManifest {

    private BackupInfo backupInfo;
    private AccountInfo accountInfo;
    private AppMetaInfo appMetaInfo;
    private ChunksInfo chunksInfo;


    // Three sections read the same AppInfo. ChunksInfo sorts the chunk list into meta, data and
    // file groups.
    public AppManifest(AppInfo appinfo, List<BackupChunk> appBackupChunkDetails) {
        backupInfo = new BackupInfo(appinfo);
        accountInfo = new AccountInfo(appinfo);
        appMetaInfo = new AppMetaInfo(appinfo);
        chunksInfo = new ChunksInfo(appBackupChunkDetails);
    }

    // JAXB needs a no-argument constructor to create the object before it calls the setters.
    public AppManifest() {
    }

    @XmlElement(name = "backup-info")
    public BackupInfo getBackupInfo() {
        return backupInfo;
    }

    public void setBackupInfo(BackupInfo backupInfo) {
        this.backupInfo = backupInfo;
    }

    @XmlElement(name = "account-info")
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @XmlElement(name = "app-meta-info")
    public AppMetaInfo getAppMetaInfo() {
        return appMetaInfo;
    }

    public void setAppMetaInfo(AppMetaInfo appMetaInfo) {
        this.appMetaInfo = appMetaInfo;
    }

    @XmlElement(name = "chunks-info")
    public ChunksInfo getChunksInfo() {
        return chunksInfo;
    }

    public void setChunksInfo(ChunksInfo chunksInfo) {
        this.chunksInfo = chunksInfo;
    }
}
