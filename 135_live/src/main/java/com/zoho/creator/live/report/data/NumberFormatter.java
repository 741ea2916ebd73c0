/*
 * Formats a numeric form value as a string. It rounds to the field's decimal length and, when the
 * field has currency settings, prefixes a currency code looked up by symbol.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;

class NumberFormatter<M> extends DefaultFormatter<M> {
	protected NumberFormatter(M meta) throws Exception {
		super(meta);
	}

	protected Object formatValueByForm(ZCFormField field, Object value) throws Exception {
		int decimalPlace = field.getFormNumberFieldEntity().getDecimalLength();
		if (decimalPlace >= 0) {
			BigDecimal decValue = new BigDecimal(value.toString());
			// Mode 4 is BigDecimal.ROUND_HALF_UP, so 2.345 at two places gives "2.35"; a negative
			// decimal length skips rounding.
			decValue = decValue.setScale(decimalPlace, 4);
			value = decValue.toString();
		}
		if (field.getFormCurrencyEntity() != null) {
			value = BusinessUtil.ZCCURRENCYHASHCODE.get(field.getFormCurrencySymbol()) + " " + value;
		}
		return value.toString();
	}
}
