package com.zoho.creator.edit.view.aiservice.beanfiller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.ZCDBFormField;

public class JSONToViewFieldBeanFillerTest {

	@Test
	public void subformSubfieldsCarryTheSubformPrefixOnce() throws Exception {
		ViewComponentBean single = new ViewComponentBean();
		single.setIsSubformField(true);
		new JSONToViewFieldBeanFiller(single, new JSONObject().put("field_link_name", "Items").put("subfields", new JSONArray().put("Name"))).fillValues();
		assertEquals("Items.Name", single.getCompleteLinkName());
		assertEquals("Items.Name", single.getComponentLinkName());

		ViewComponentBean merged = new ViewComponentBean();
		merged.setIsSubformField(true);
		merged.setFormattedDisplayFields("Items.Name + \",\" + Items.Qty");
		new JSONToViewFieldBeanFiller(merged, new JSONObject().put("field_link_name", "Items").put("subfields_separator", "space")).fillValues();
		assertEquals("Items.Name + \" \" + Items.Qty", merged.getFormattedDisplayFields());
		assertEquals("Items.Name", merged.getCompleteLinkName());
	}

	@Test
	public void addressWithOnlyASeparatorKeepsItsDefaultDisplayFields() throws Exception {
		ViewComponentBean address = new ViewComponentBean();
		address.setComponentType(ZCDBFormField.ComponentType.ADDRESS.getIntValue());
		address.setCompositeComponent(true);
		new JSONToViewFieldBeanFiller(address, new JSONObject().put("field_link_name", "Address").put("subfields_separator", "comma")).fillValues();
		assertEquals("[address_line_1+\"\"+address_line_2+\"\"+district_city+\"\"+state_province+\"\"+postal_Code+\"\"+country]", address.getFormattedDisplayFields());
	}

	@Test
	public void anUpdatedDisplayFlagOrAddressFormatReplacesItsOwnEntry() throws Exception {
		ViewComponentBean address = new ViewComponentBean();
		address.setCompositeFieldPropertyString("Show_As_Text, Link_to_Map");
		new JSONToViewFieldBeanFiller(address, new JSONObject().put("field_link_name", "Address").put("is_link_to_map_enabled", false)).fillValues();
		assertEquals("Show_As_Text", address.getCompositeFieldPropertyString());
		new JSONToViewFieldBeanFiller(address, new JSONObject().put("field_link_name", "Address").put("address_format", "dms")).fillValues();
		assertEquals("Show_As_DMS_Coordinates", address.getCompositeFieldPropertyString());
	}
}
