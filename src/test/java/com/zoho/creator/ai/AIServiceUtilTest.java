package com.zoho.creator.ai;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.llm_interface.bean.Field;

public class AIServiceUtilTest {

	@Test
	public void generatedLookupToAFieldMissingFromTheReferencedFormIsRemoved() throws Exception {
		List<FormField> customerFields = new ArrayList<>();
		customerFields.add(new FormField("Name", "Name", Field.FieldType.TEXT, 1));
		FormSchema customers = new FormSchema("Customers", customerFields);

		FormField customer = new FormField("Customer", "Customer", Field.FieldType.LOOKUP, 12);
		customer.setRefForm("Customers");
		customer.setRefFormField("Email");
		List<FormField> orderFields = new ArrayList<>();
		orderFields.add(customer);
		FormSchema orders = new FormSchema("Orders", orderFields);

		AppSchema app = new AppSchema("Shop");
		app.addForm(customers);
		app.addForm(orders);

		AIServiceUtil.sanitizeForm(orders, null, app);

		assertFalse(orders.getFields().contains(customer));
	}
}
