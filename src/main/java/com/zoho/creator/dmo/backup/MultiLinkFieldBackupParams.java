/*
 * Holds backup parameters for one multi-link field: the field and a last module key for resuming,
 * next to the inherited settings, built with create() and chained setters.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class MultiLinkFieldBackupParams extends DataBackupParams<MultiLinkFieldBackupParams> {

    private ZCFormField formField;
    /**
     * A Long, so it stays null until lastModulePk is called.
     */
    private Long lastModulePk;
    
    public static MultiLinkFieldBackupParams create() {
        return new MultiLinkFieldBackupParams();
    }

    @Override
    protected MultiLinkFieldBackupParams self() {
        return this;
    }

    public MultiLinkFieldBackupParams field(ZCFormField zcFormField) {
        this.formField = zcFormField;
        return this;
    }

    public MultiLinkFieldBackupParams lastModulePk(Long lastFetchedModulePk) {
        this.lastModulePk = lastFetchedModulePk;
        return this;
    }

    public ZCFormField getFormField() {
        return this.formField;
    }

    public Long getLastModulePk() {
        return this.lastModulePk;
    }
}
