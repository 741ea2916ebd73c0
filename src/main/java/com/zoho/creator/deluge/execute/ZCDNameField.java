/*
 * Name group field whose reference table is found through AppCreatorUtil. Its primary key, group
 * form id and reference view id are all derived from that table name, and its parts are joined by
 * a single space.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDNameField extends ZCDGroupField {

    private ZCDNameField(ZCFormField field) {
        super(field);
    }

    public static ZCDNameField create(ZCFormField field) {
        return new ZCDNameField(field);
    }

    @Override
    public String getRefNViewTableName() {
        try {
            return AppCreatorUtil.getALTableName(33);
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getRefNViewPK() {
        // Appends _PK to the reference table name, so table T gives T_PK.
        return getRefNViewTableName() + "_PK";
    }

    @Override
    public Long getGroupFormId() {
        return DelugeUtil.getFormIDFromALTableName(getRefNViewTableName());
    }

    @Override
    public Long getRefNViewID() {
        // The reference view id is the same value as the group form id.
        return getGroupFormId();
    }

    @Override
    public String getSeparator() {
        return " ";
    }
}
