/*
 * Renders number fields as text, rounded half-up to the field's decimal length and prefixed with
 * the mapped currency symbol when the field has a currency.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;

class NumberFormatter<M> extends DefaultFormatter<M> {

	
	protected NumberFormatter(M meta) throws Exception {
		super(meta);
	}
	
	@Override
	protected Object formatValueByForm(ZCFormField field, Object value) throws Exception {
		int decimalPlace = field.getFormNumberFieldEntity().getDecimalLength();
		// A negative decimal length skips rounding; with length 2, 2.005 becomes 2.01 and 5
		// becomes 5.00.
		if(decimalPlace >= 0){
			BigDecimal decValue = new BigDecimal(value.toString());
			decValue = decValue.setScale(decimalPlace,BigDecimal.ROUND_HALF_UP);
			value =  decValue.toString();
		}
		if(field.getFormCurrencyEntity() != null){
			value = BusinessUtil.ZCCURRENCYHASHCODE.get(field.getFormCurrencySymbol()) +" "+ value;
		}
		return value.toString();
	}
}
