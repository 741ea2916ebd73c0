package com.zoho.creator.chain.edit.processor;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

/** An external profile edit keeps the permissions of every module it lists. */
class EditProfilesProcessorTest
{
	@Test
	void externalEditKeepsEveryModulePermission() throws Exception
	{
		Map<String, String> params = new HashMap<>();
		params.put("appId", "5");
		params.put("JSONString", "{\"profiles\":[{\"profileName\":\"Sales\",\"modulePermissions\":["
				+ "{\"formId\":\"101\",\"permissions\":[\"create\",\"view\"]},"
				+ "{\"formId\":\"102\",\"permissions\":[\"view\"]}"
				+ "]}]}");
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {HttpServletRequest.class},
				(proxy, method, args) -> "getParameter".equals(method.getName()) ? params.get((String) args[0]) : null);
		ProfilesUpdateContext context = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.UPDATE);
		context.setRequest(request);
		new EditProfilesProcessor(context).processContextForExternalRequest();
		ProfileContext profile = context.getProfileContextsIterator().next();
		assertNotNull(profile.getProfileComponent(101L));
		assertNotNull(profile.getProfileComponent(102L));
	}
}
