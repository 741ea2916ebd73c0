/*
 * Text-area field built from a Form_Text_Area row, with its component taken from the row's
 * component bean. Its only change from the base field is that it is not auditable.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Area;
import com.zoho.creator.metaobject.form.FormMeta;

public class ZCBigTextField extends ZCFormField {
    Form_Text_Area formTextArea;
    private ZCBigTextField(FormMeta formMeta, Form_Component formComponent, Form_Text_Area formTextArea) {
        super(formMeta, formComponent);
        this.formTextArea = formTextArea;
    }

    public static ZCBigTextField getInstance(FormMeta formMeta,  Form_Text_Area formTextArea) {
        Form_Component formComponent = formTextArea.getFormComponentIdBean();
        return new ZCBigTextField(formMeta, formComponent, formTextArea);
    }

    @Override
    public boolean isAuditableField() {
        return false;
    }

}
