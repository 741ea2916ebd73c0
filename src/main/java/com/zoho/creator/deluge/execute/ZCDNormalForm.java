/*
 * Wraps an ordinary form. It reads its table name and primary key column from the form metadata
 * and rethrows metadata errors unchecked; unlike ZCDIntegratedForm, its constructor is public.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.zoho.creator.metaobject.instance.ZCForm;

public class ZCDNormalForm extends ZCDelugeForm{

    public ZCDNormalForm(ZCForm form) {
        super(form);
    }

    @Override
    public String getTableName() {
        return form.getTableName();
    }

    @Override
    public String getPk() {
        try {
            return form.getPKColumnName();
        } catch (MetaDataException e) {
            throw new RuntimeException(e);
        }
    }
}
