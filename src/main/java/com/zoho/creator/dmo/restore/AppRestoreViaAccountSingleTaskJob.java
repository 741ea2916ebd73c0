/*
 * Holds the parameters for restoring one app out of an account backup as a single task: the new
 * display and link names, the account zip stream, and a set of inter-app lookup prerequisite form
 * names. It also holds a map of Long user ids, a caller-supplied time value, the backup method,
 * the meta, data, files and sync streams, a request source and restore options. The constructor
 * starts the collections empty and the request source defaults to NON_EDISCOVERY, while every
 * other field stays null until its setter runs.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.job.SingleTaskJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipInputStream;

public class AppRestoreViaAccountSingleTaskJob extends SingleTaskJob implements AppRestoreJobParams{
    private String                                newAppDispName;
    private String                                newAppLinkName;
    /**
     * Exposed as getAccountZipInputStream and setAccountZipInputStream, so the accessor names
     * differ from the field name; the stream is stored by reference and never closed here.
     */
    private ZipInputStream                        acctZipInputStream;
    private Set<String>                           interAppLookupPrereqForms;
    /**
     * Reached through getZuidMap and setZuidMap rather than accessors named after the field; the
     * split job counterpart names them getOldVsNewZuids and setOldVsNewZuids, so code handling
     * both classes must call different methods.
     */
    private Map<Long, Long>                       oldVsNewZuids;
    /**
     * Never filled from the clock here; it stays null until setCurrentTimeMillis supplies a value.
     */
    private Long                                  currentTimeMillis;
    
    /**
     * Has no default in this class, unlike AppRestoreSingleTaskJob, which starts at V4_1; a caller
     * that skips setBackupMethod leaves it null.
     */
    private AppBackupRestoreEnums.BackupMethod    backupMethod;
    private InputStream                           metaInputStream;
    private InputStream                           dataInputStream;
    private InputStream                           filesInputStream;
    private InputStream                           syncDataInputStream;

    private AppBackupRestoreEnums.RequestSource   requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
    
    private Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();

    /**
     * Creates empty collections so the getters return a set and a map that callers can add to
     * directly; the setters can still replace them with null.
     */
    public AppRestoreViaAccountSingleTaskJob() {

        interAppLookupPrereqForms = new HashSet<>();
        oldVsNewZuids = new HashMap<>();
    }

    public String getNewAppDispName() {
        return newAppDispName;
    }

    public void setNewAppDispName(String newAppDispName) {
        this.newAppDispName = newAppDispName;
    }

    public String getNewAppLinkName() {
        return newAppLinkName;
    }

    public void setNewAppLinkName(String newAppLinkName) {
        this.newAppLinkName = newAppLinkName;
    }

    public ZipInputStream getAccountZipInputStream() {
        return acctZipInputStream;
    }

    public void setAccountZipInputStream(ZipInputStream acctZipInputStream) {
        this.acctZipInputStream = acctZipInputStream;
    }

    public Set<String> getInterAppLookupPrereqForms() {
        return interAppLookupPrereqForms;
    }

    public void setInterAppLookupPrereqForms(Set<String> interAppLookupPrereqForms) {
        this.interAppLookupPrereqForms = interAppLookupPrereqForms;
    }

    public Map<Long, Long> getZuidMap() {
        return oldVsNewZuids;
    }

    public void setZuidMap(Map<Long, Long> oldVsNewZuids) {
        this.oldVsNewZuids = oldVsNewZuids;
    }

    public Long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(Long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
        return backupMethod;
    }

    public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
        this.backupMethod = backupMethod;
    }

    public InputStream getMetaInputStream() {
        return metaInputStream;
    }

    public void setMetaInputStream(InputStream metaInputStream) {
        this.metaInputStream = metaInputStream;
    }

    public InputStream getDataInputStream() {
        return dataInputStream;
    }

    public void setDataInputStream(InputStream dataInputStream) {
        this.dataInputStream = dataInputStream;
    }

    public InputStream getFilesInputStream() {
        return filesInputStream;
    }

    public void setFilesInputStream(InputStream filesInputStream) {
        this.filesInputStream = filesInputStream;
    }
    
    public InputStream getSyncDataInputStream() {
        return syncDataInputStream;
    }

    public void setSyncDataInputStream(InputStream syncDataInputStream) {
        this.syncDataInputStream = syncDataInputStream;
    }

    public AppBackupRestoreEnums.RequestSource getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(AppBackupRestoreEnums.RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams() {
        return restoreParams;
    }

    public void setRestoreParams(Set<AccountBackupRestoreEnums.RestoreParam> restoreParams) {
        this.restoreParams = restoreParams;
    }
}
