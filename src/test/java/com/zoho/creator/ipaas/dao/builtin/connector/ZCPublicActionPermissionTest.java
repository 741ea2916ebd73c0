package com.zoho.creator.ipaas.dao.builtin.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.iengine.dto.ServiceActionInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Actions of a built-in connector grouped by operation. */
class ZCPublicActionPermissionTest
{
	@Test
	void anActionOfTwoOperationsIsListedOnceUnderEach() throws Exception
	{
		// Action type 9 is CREATE and FETCH_ALL: the Create and the Read operation.
		ZCPublicActionPermission permission = new ZCPublicActionPermission(null, null)
		{
			@Override
			public List<ServiceActionInfo> getActions()
			{
				return List.of(new ServiceActionInfo("Add or list", "add_or_list", "", 9, false, 5L));
			}
		};
		JSONObject operations = permission.getOperationsJson();
		assertEquals(1, operations.getJSONArray("Create").length(), operations.toString());
		assertEquals(1, operations.getJSONArray("Read").length(), operations.toString());
	}
}
