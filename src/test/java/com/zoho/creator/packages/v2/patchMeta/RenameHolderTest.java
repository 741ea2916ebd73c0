package com.zoho.creator.packages.v2.patchMeta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.creator.packages.v2.util.PackageConstants;

class RenameHolderTest
{
	@Test
	void fieldRenameWithNullSubformIsTakenAsFormField() throws Exception
	{
		JSONObject rename = new JSONObject();
		rename.put("componentType", PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue());
		rename.put("formLinkName", "orders");
		rename.put("subFormLinkName", JSONObject.NULL);
		rename.put("oldLinkName", "qty");
		rename.put("newLinkName", "quantity");

		RenameHolder holder = new RenameHolder(new JSONArray().put(rename));

		assertEquals("orders#quantity", holder.renameFieldList.get("orders#qty"));
		assertTrue(holder.renameSubformFieldList.isEmpty());
	}
}
