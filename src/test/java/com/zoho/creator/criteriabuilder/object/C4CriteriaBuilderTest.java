package com.zoho.creator.criteriabuilder.object;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class C4CriteriaBuilderTest
{
	/** With related fields skipped, a lookup carries no field map of its own; a condition on one of its fields still renders a full row. */
	@Test
	void relatedFieldConditionWithRelatedFieldsSkipped()
	{
		FieldObject lookup = new FieldObject();
		lookup.setDisplayName("Customer");
		lookup.setFcType(1);
		lookup.setLookupOrSubForm(true);
		HashMap<String, FieldObject> fields = new HashMap<>();
		fields.put("Customer", lookup);

		C4CriteriaBuilder builder = new C4CriteriaBuilder();
		builder.setSkipRelatedFields(true);
		builder.setFieldMap(fields);
		StringBuffer html = new StringBuffer();
		builder.createConditionObjDiv(html, new ConditionObj("Customer.Name", "==", "Ann"));

		assertTrue(html.toString().contains("cb-addSubGroupDiv"), html.toString());
	}
}
