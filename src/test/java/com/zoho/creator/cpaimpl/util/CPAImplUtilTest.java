package com.zoho.creator.cpaimpl.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCUserField;

public class CPAImplUtilTest {

	@Test
	public void multiUserFieldIsNotTakenForARecordStatusField() throws Exception {
		Form_Component formComponent = new Form_Component();
		formComponent.setComponentType(30);
		Form_System_Select systemSelect = new Form_System_Select();
		systemSelect.setFormComponentIdBean(formComponent);
		// 101 is the multi-select display of a users field.
		systemSelect.setDisplayType(101);
		ZCFormField multiUserField = ZCUserField.getInstance(null, systemSelect);

		assertEquals(CPAEnums.FormFieldType.OTHER, CPAImplUtil.getFormFieldType(multiUserField));
	}
}
