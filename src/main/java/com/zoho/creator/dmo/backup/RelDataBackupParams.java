/*
 * Holds backup parameters for one relation field: the field and a secondary resume key, alongside
 * the inherited primary key and other settings.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class RelDataBackupParams extends DataBackupParams<RelDataBackupParams> {

    private ZCFormField field;
    /**
     * A primitive long, so it reads 0 rather than null when never set, unlike the Long keys in the
     * base class.
     */
    private long lastSecondaryPK;

    public static RelDataBackupParams create() {
        return new RelDataBackupParams();
    }

    @Override
    protected RelDataBackupParams self() {
        return this;
    }

    public RelDataBackupParams field(ZCFormField field) {
        this.field = field;
        return this;
    }

    public RelDataBackupParams lastSecondaryPK(long lastSecondaryPK) {
        this.lastSecondaryPK = lastSecondaryPK;
        return this;
    }

    public ZCFormField getField() {
        return this.field;
    }

    public long getLastSecondaryPK() {
        return this.lastSecondaryPK;
    }
}
