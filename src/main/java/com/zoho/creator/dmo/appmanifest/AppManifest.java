/*
 * Root XML element "app-manifest" that bundles four sections describing one app backup: backup
 * details, account details, app metadata and chunk details, written in the order fixed by
 * propOrder. The two-argument constructor builds every section from one AppInfo and the chunk
 * list. The no-arg constructor and the setters let JAXB fill the fields when a manifest is read
 * back.
 */
package com.zoho.creator.dmo.appmanifest;

import com.zoho.creator.dmo.info.AppInfo;
import com.zoho.creator.dmo.util.BackupChunk;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlRootElement(name = "app-manifest")
@XmlType(propOrder = {"backupInfo", "accountInfo",  "appMetaInfo", "chunksInfo"})
public class AppManifest {

    private BackupInfo backupInfo;
    private AccountInfo accountInfo;
    private AppMetaInfo appMetaInfo;
    private ChunksInfo chunksInfo;
    
    
    // Sections are built in field order. An exception from any section constructor propagates to
    // the caller, and no manifest object is returned.
    public AppManifest(final AppInfo appInfo, final List<BackupChunk> appBackupChunkDetails) throws Exception {
        this.backupInfo = new BackupInfo(appInfo);
        this.accountInfo = new AccountInfo(appInfo);
        this.appMetaInfo = new AppMetaInfo(appInfo);
        this.chunksInfo = new ChunksInfo(appBackupChunkDetails);
    }
    
    public AppManifest() {}
    
    @XmlElement(name = "backup-info")
    public BackupInfo getBackupInfo() 
    {
      return backupInfo;
    }

    public void setBackupInfo(BackupInfo backupInfo) 
    {
      this.backupInfo = backupInfo;
    }

    @XmlElement(name = "account-info")
    public AccountInfo getAccountInfo() 
    {
      return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) 
    {
      this.accountInfo = accountInfo;
    }

    @XmlElement(name = "app-meta-info")
    public AppMetaInfo getAppMetaInfo()
    {
        return appMetaInfo;
    }

    public void setAppMetaInfo(AppMetaInfo appMetaInfo) 
    {
        this.appMetaInfo = appMetaInfo;
    }

    @XmlElement(name = "chunks-info")
    public ChunksInfo getChunksInfo()
    {
        return chunksInfo;
    }

    public void setChunksInfo(ChunksInfo chunksInfo) 
    {
        this.chunksInfo = chunksInfo;
    }

}
