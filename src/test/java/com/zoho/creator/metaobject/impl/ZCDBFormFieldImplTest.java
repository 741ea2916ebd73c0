package com.zoho.creator.metaobject.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.metaobject.instance.ZCDateField;

import org.junit.jupiter.api.Test;

class ZCDBFormFieldImplTest
{
	@Test
	void dateFieldInitialValueIsFormattedWithoutConfigValues() throws Exception
	{
		Form_Component formComponent = new Form_Component();
		formComponent.setComponentType(10);
		Form_Date_Field formDateField = new Form_Date_Field();
		formDateField.setDefaultValue("10-Jan-2024");
		formDateField.setFormComponentIdBean(formComponent);
		ZCDateField dateField = ZCDateField.getInstance(null, formDateField);

		assertEquals("10-Jan-2024", dateField.getFormattedInitialValue());
	}
}
