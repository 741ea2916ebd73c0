/*
 * Wraps a form that reports itself as third party and reads its table name and primary key column
 * from the form metadata.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.zoho.creator.metaobject.instance.ZCForm;

public class ZCDIntegratedForm extends ZCDelugeForm{

    protected ZCDIntegratedForm(ZCForm form) {
        super(form);
    }

    @Override
    public boolean getIsThirdPartyForm() {
        return true;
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
            // The checked metadata error is rethrown unchecked, so callers need not declare it.
            throw new RuntimeException(e);
        }
    }
}
