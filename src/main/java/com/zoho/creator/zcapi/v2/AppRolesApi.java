/*
 * Answers a read request with the roles defined for the current application. It looks up the
 * application by the executor's app link name and walks the role entities of its resource. Each
 * role becomes a JSON object with link_name and display_name, and the list is returned under
 * "roles" with code 3000.
 */
package com.zoho.creator.zcapi.v2;

import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppRolesApi extends ApiExecutor{

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCAppResource resource = app.getResource();
		// Roles are read one at a time from the iterator. If the application defines none, the
		// array stays empty and the response still carries code 3000 with an empty "roles" list.
		Iterator<Roles> userRoleEntities = resource.getRoleEntities();
		JSONArray userRoles=new JSONArray();
		while (userRoleEntities.hasNext()) {
			Roles roleEntity = userRoleEntities.next();
			JSONObject role = new JSONObject();
			// The cast to Object selects the put(String, Object) overload, so each column value is
			// stored as returned by the entity.
			role.put("link_name",(Object)roleEntity.get("LINK_NAME"));
			role.put("display_name", (Object)roleEntity.get("NAME"));
			userRoles.put(role);
		}
		JSONObject responseObj =  new JSONObject();
		responseObj.put("code", 3000);
		responseObj.put("roles", userRoles);
		return responseObj;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

}
