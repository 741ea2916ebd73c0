/*
 * Declares access to a number field's entity and to the currency entity stored under it.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;

public interface NumberFieldMeta {

	public Form_Number_Field getFormNumberFieldEntity();


	public Form_Currency getFormCurrencyEntity();
}
