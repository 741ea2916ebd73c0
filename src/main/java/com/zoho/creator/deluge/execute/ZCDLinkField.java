/*
 * Wraps a link field. It always reports itself as a link field, works out its link kind from the
 * parent module name through ZohoCreatorUtil, and reports whether the field is aliased.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDLinkField extends ZCDelugeField{

    private ZCDLinkField(ZCFormField field) {
        super(field);
    }

    public static ZCDLinkField create(ZCFormField field) {
        return new ZCDLinkField(field);
    }

    @Override
    public boolean isLinkField() {
        return true;
    }

    @Override
    public boolean isARField() {
        // The link type is recomputed from the parent module name on every call, and only type
        // code 4 counts as an AR field.
        return getLinkFieldType() == 4;
    }

    @Override
    public boolean isAliasedLookup() {
        try {
            return field.isAliasedField();
        } catch (DataAccessException | MissingMetaObjectException e) {
            throw new RuntimeException(e);
        }
    }

    private int getLinkFieldType() {
        return ZohoCreatorUtil.getLinkFieldType(field.getParentModuleName());
    }

    public String getLinkFieldModuleName() {
        return field.getParentModuleName();
    }
}
