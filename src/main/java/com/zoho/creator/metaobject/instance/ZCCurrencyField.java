/*
 * Number field that also carries a Form_Currency row. Its currency symbol is derived from that
 * row's currency type.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

public class ZCCurrencyField extends ZCNumberField {
    private final Form_Currency formCurrencyField;
    private ZCCurrencyField(FormMeta formMeta, Form_Component formComponent, Form_Number_Field formNumberField, Form_Currency formCurrencyField) {
        super(formMeta, formComponent, formNumberField);
        this.formCurrencyField = formCurrencyField;
    }


    public static ZCCurrencyField getInstance(FormMeta formMeta, Form_Component formComponent, Form_Number_Field formNumberField, Form_Currency formCurrencyField) {
        return new ZCCurrencyField(formMeta, formComponent, formNumberField, formCurrencyField);
    }

    @Override
    public Form_Currency getFormCurrencyEntity() {
        return formCurrencyField;
    }

    @Override
    public String getFormCurrencySymbol(){
        // Looks up the CurrencyTypes constant for the stored integer and returns the first three
        // characters of its string value. An unknown code or a value shorter than three characters
        // makes this call fail instead of returning.
        return ZCDBFormField.CurrencyTypes.fromIntValue(this.formCurrencyField.getCurrencyType()).getStringValue().substring(0,3);
    }
}
