/*
 * Adds the maximum digits, decimal length and display type to the render metadata. For component
 * type 6 it also adds the currency format, a placeholder pattern, the currency code and its
 * symbol.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class NumericField extends LiveField
{

	NumericField(ZCFormField formfield,FormLiveContext context) throws Exception {
		super(formfield,context);
	}

	@Override
	protected void fillMetaInfo() throws Exception
	{
		dataMap.put(RendererCons.FIELDMAXDIGITS, field.getNumberFieldMaxLength());
		dataMap.put(RendererCons.FIELDDECIMALLENGTH, field.getDecimalLength());
		dataMap.put(RendererCons.DISPLAYTYPE, field.getDisplayType());
		if(componentType==6)
		{
			int currencyFormat = field.getFormNumberFieldEntity().getFormat();
			dataMap.put(RendererCons.VALUEFORMAT, currencyFormat);
			// Format 0 uses the default sample; digits are then masked, so "1234567.89" becomes
			// "#######.##".
			String placeholderFormat = currencyFormat == 0 ? "1234567.89" : FormFieldPropertiesUtil.SeparatorFormats.getDisplayValueFromFormatType(currencyFormat);
			dataMap.put(RendererCons.PLACEHOLDERFORMAT, placeholderFormat.replaceAll("[0-9]", "#"));
			String currencyCode = ZCFormField.CurrencyTypes.fromIntValue(field.getFormCurrencyEntity().getCurrencyType()).getScriptValue();
			dataMap.put(RendererCons.CURRENCYTYPE, currencyCode);
			// The symbol is looked up in BusinessUtil's map by the currency's script value.
			dataMap.put(RendererCons.CURRENCYSYMBOL, BusinessUtil.ZCCURRENCYHASHCODE.get(currencyCode));
		}
	}


}
