package com.zoho.creator.authz.internal.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.EnumSet;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;

public class UserFnBeanHelperImplTest {

	@Test
	public void aDeveloperOfAStagedAppKeepsItsStagePermissions() throws Exception {
		JSONObject department = new JSONObject("{\"is_staging_enabled\":true,\"is_developer\":true,"
				+ "\"stages\":[{\"stage_display_name\":\"Stage\",\"can_access\":true,\"can_publish\":true}]}");

		OrgUser.Creator.AppPrivilege privilege = UserFnBeanHelperImpl.getInstance().getCreatorAppPrivileges(department).build();

		assertEquals(EnumSet.of(AppUser.EditPermission.ACCESS_STAGE_APP, AppUser.EditPermission.PUBLISH_STAGE_TO_PRODUCTION),
				privilege.getEditPermissions());
	}
}
