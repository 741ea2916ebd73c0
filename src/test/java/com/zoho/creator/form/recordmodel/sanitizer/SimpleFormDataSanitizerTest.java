package com.zoho.creator.form.recordmodel.sanitizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Constructor;

import org.junit.jupiter.api.Test;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;

/** Whole numbers read from JSON are accepted by decimal fields. */
class SimpleFormDataSanitizerTest
{
	private static ZCFormField field(ZCDBFormField.ComponentType type) throws Exception
	{
		Form_Component component = new Form_Component();
		component.setComponentType(type.toValue());
		Constructor<ZCFormField> constructor = ZCFormField.class.getDeclaredConstructor(FormMeta.class, Form_Component.class);
		constructor.setAccessible(true);
		return constructor.newInstance(null, component);
	}

	@Test
	void wholeNumberInACurrencyFieldIsStoredAsDouble() throws Exception
	{
		assertEquals(25.0, SimpleFormDataSanitizer.getInstance().sanitize(field(ZCDBFormField.ComponentType.CURRENCY), 25));
	}
}
