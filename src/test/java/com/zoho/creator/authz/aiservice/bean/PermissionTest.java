package com.zoho.creator.authz.aiservice.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.creator.authz.aiservice.bean.converter.PermissionConverter;

public class PermissionTest {

	@Test
	public void fieldPermissionsSetByAPartialUpdateKeepEveryFieldAfterARoundTrip() throws Exception {
		Permission.FormModulePermission formPermission = new Permission.FormModulePermission.Builder().build();
		formPermission.updateModifiedPropertiesFromJSON(new JSONObject("{\"all_fields_visible\":false,\"field_permissions\":["
				+ "{\"field_name\":\"Name\",\"visibility\":true},{\"field_name\":\"Email\",\"visibility\":true,\"read_only\":true}]}"));

		String json = PermissionConverter.MAPPER.writeValueAsString(formPermission);
		Permission.FormModulePermission read = PermissionConverter.MAPPER.readValue(json, Permission.FormModulePermission.class);

		assertEquals(List.of("Name", "Email"), new ArrayList<>(read.getFieldPermissions().keySet()));
	}
}
