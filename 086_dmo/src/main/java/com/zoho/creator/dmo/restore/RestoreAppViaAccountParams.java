/*
 * Parameter holder for restoring one app out of an account backup. Besides names, inclusions and
 * the per-part meta, data, files and sync streams, it carries the account zip stream, a set of
 * prerequisite form names, an old-to-new ZUID map and a timestamp. The constructor creates the
 * three collections empty, so their getters return non-null until a setter passes null. Getters
 * hand back the live collections, so callers may fill them in place.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipInputStream;

public class RestoreAppViaAccountParams {

    private String newAppDispName;

    private String newAppLinkName;

    private Set<AppBackupRestoreEnums.Inclusion> inclusions;

    /**
     * Exposed as getAccountZipInputStream and setAccountZipInputStream, names that differ from the
     * field's.
     */
    private ZipInputStream acctZipInputStream;

    private Set<String> interAppLookupPrereqForms;

    /**
     * Maps each old ZUID key to its new value. Its accessors are getZuidMap and setZuidMap.
     */
    private Map<Long, Long> oldVsNewZuids;

    /**
     * A boxed value that stays null until set. This class never reads the clock itself.
     */
    private Long currentTimeMillis;

    /**
     * Primitive, so false by default. The Boolean setter throws NullPointerException on null.
     */
    private boolean retainAppOwner;

    /**
     * Unlike RestoreAppParams, this has no default and is null until setBackupMethod is called.
     */
    private AppBackupRestoreEnums.BackupMethod backupMethod;

    private InputStream metaInputStream;

    private InputStream dataInputStream;

    private InputStream filesInputStream;

    private InputStream syncDataInputStream;

    /**
     * Defaults to NON_EDISCOVERY, and nothing else in this class changes it.
     */
    private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;

    /**
     * Primitive, so false unless set.
     */
    private boolean retainFileFieldName;

    /**
     * Fills the collections here so that callers can add to them straight away, without null
     * checks.
     */
    public RestoreAppViaAccountParams() {
        inclusions = new HashSet<>();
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

    public Set<AppBackupRestoreEnums.Inclusion> getInclusions() {
        return inclusions;
    }

    public void setInclusions(Set<AppBackupRestoreEnums.Inclusion> inclusions) {
        this.inclusions = inclusions;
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

    /**
     * Returns the live map, so puts made by the caller are seen by every later reader of these
     * params.
     */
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

    public Boolean getRetainAppOwner() {
        return retainAppOwner;
    }

    public void setRetainAppOwner(Boolean retainAppOwner) {
        this.retainAppOwner = retainAppOwner;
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

    public boolean getRetainFileFieldName() {
        return retainFileFieldName;
    }

    public void setRetainFileFieldName(boolean retainFileFieldName) {
        this.retainFileFieldName = retainFileFieldName;
    }
}
