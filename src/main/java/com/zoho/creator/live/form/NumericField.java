/*
 * Adds digit limits, decimal length and display type to a numeric field's render metadata. For
 * component type 6 it also adds the format, placeholder, currency code and symbol.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

class NumericField extends LiveField {

    NumericField(ZCFormField formfield, FormLiveContext context) throws Exception {
        super(formfield, context);
    }

    @Override
    protected void fillMetaInfo() throws Exception {
        dataMap.put(RendererCons.FIELDMAXDIGITS, field.getNumberFieldMaxLength());
        dataMap.put(RendererCons.FIELDDECIMALLENGTH, field.getDecimalLength());
        dataMap.put(RendererCons.DISPLAYTYPE, field.getDisplayType());
        if (componentType == 6) {
            int currencyFormat = field.getFormNumberFieldEntity().getFormat();
            dataMap.put(RendererCons.VALUEFORMAT, currencyFormat);
            // Format 0 uses a fixed sample, and other formats use their separator display value.
            // Digits become # in the placeholder, so 1234567.89 gives #######.##.
            String placeholderFormat = currencyFormat == 0 ? "1234567.89" : FormFieldPropertiesUtil.SeparatorFormats.getDisplayValueFromFormatType(currencyFormat, false);
            dataMap.put(RendererCons.PLACEHOLDERFORMAT, placeholderFormat.replaceAll("[0-9]", "#"));
            // The currency code is the script value of the field's currency type, and it is the
            // key for the symbol lookup.
            String currencyCode = ZCDBFormField.CurrencyTypes.fromIntValue(field.getFormCurrencyEntity().getCurrencyType()).getScriptValue();
            dataMap.put(RendererCons.CURRENCYTYPE, currencyCode);
            dataMap.put(RendererCons.CURRENCYSYMBOL, BusinessUtil.ZCCURRENCYHASHCODE.get(currencyCode));
			
		}
    }
}
