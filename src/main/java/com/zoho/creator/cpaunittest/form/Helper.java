/*
 * Maps a field label on a given form to its component id, and throws when the form has no such
 * field.
 */
package com.zoho.creator.cpaunittest.form;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Objects;

public class Helper {
    /**
     * A null field becomes a NullPointerException whose message names both the label and the
     * form's link name, so a failed lookup shows which label and which form were involved.
     */
    public static Long getFieldId(ZCForm form, String labelName) throws MissingMetaObjectException, DataAccessException {
        ZCFormField formField = form.getFormField(labelName);

        if (Objects.nonNull(formField)) {
            return formField.getFormComponentId();
        }
        throw new NullPointerException("Hey, can't find any formfield with given lableName: " + labelName
        + " formLinkName: "+ form.getLinkName());
    }
}
