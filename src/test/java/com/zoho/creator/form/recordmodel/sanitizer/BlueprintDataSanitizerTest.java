package com.zoho.creator.form.recordmodel.sanitizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Constructor;

import org.junit.jupiter.api.Test;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;

/** Large decimal values are sent as plain digits. */
class BlueprintDataSanitizerTest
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
	void tenMillionInANumberFieldHasNoExponent() throws Exception
	{
		assertEquals("10000000", BlueprintDataSanitizer.getInstance().sanitize(field(ZCDBFormField.ComponentType.NUMBER), 1.0E7));
	}
}
