package com.zoho.creator.criteriabuilder.object;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class C5CriteriaBuilderTest
{
	/** A saved condition on a related form's field that is no longer in the related field map still renders its rule row. */
	@Test
	void conditionOnRemovedRelatedFieldRendersRule()
	{
		FieldObject email = new FieldObject();
		email.setDisplayName("Email");
		email.setFcType(1);
		HashMap<String, FieldObject> customerFields = new HashMap<>();
		customerFields.put("Email", email);

		FieldObject customer = new FieldObject();
		customer.setDisplayName("Customer");
		customer.setFcType(1);
		customer.setLookupOrSubForm(true);
		customer.setFieldMap(customerFields);
		HashMap<String, FieldObject> fields = new HashMap<>();
		fields.put("Customer", customer);

		C5CriteriaBuilder builder = new C5CriteriaBuilder();
		builder.setFieldMap(fields);
		StringBuffer html = new StringBuffer();
		builder.createConditionObjDiv(html, new ConditionObj("Customer.Name", "==", "\"Ann\""));

		assertTrue(html.toString().contains("elname=\"inputValue\" value=\"Ann\""), html.toString());
	}
}
