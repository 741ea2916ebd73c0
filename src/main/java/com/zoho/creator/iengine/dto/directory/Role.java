/*
 * Pairs a role id and name that are fixed at construction, can be created only from within its
 * package, and renders both as JSON.
 */
package com.zoho.creator.iengine.dto.directory;

import com.zoho.creator.iengine.dto.ZCBeanSupport;

import java.util.logging.Level;

import org.json.JSONObject;

 class Role extends ZCBeanSupport
{
	private String roleName;
	private String roleId;

	Role (String roleId, String roleName)
	{
		this.roleId = roleId;
		this.roleName = roleName;
	}

	public String getRoleName ()
	{
		return this.roleName;
	}

	public String getRoleId ()
	{
		return this.roleId;
	}

	public JSONObject getCompleteJSON()
	{
		JSONObject roleJSON = new JSONObject();
		try
		{
			roleJSON.put("role_id", this.roleId);
			roleJSON.put("role_name", this.roleName);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION OCCURED WHILE GETTING JSON ", e);
		}
		return roleJSON;
	}

}
