/*
 * Fills a RolesUpdateContext with one RoleContext per role, then runs a Commons Chain over it:
 * RoleOperation wrapping ValidateRole and RolePersist, followed by UpdateRolesInDB. process runs
 * the chain on contexts already added, while processRequest first builds contexts from a JSON
 * roles array.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.iam.IAMProxy;
import com.zoho.creator.chain.edit.command.RoleOperation;
import com.zoho.creator.chain.edit.command.RolePersist;
import com.zoho.creator.chain.edit.command.UpdateRolesInDB;
import com.zoho.creator.chain.edit.command.ValidateRole;
import com.zoho.creator.chain.edit.context.RoleContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditRolesProcessor extends ChainBase {
	RolesUpdateContext mainContext = null;

	public EditRolesProcessor(RolesUpdateContext rolesUpdateContext) {
		this.mainContext = rolesUpdateContext;
	}

	public void process() throws Exception {
		RoleOperation roleOperation = new RoleOperation();
		roleOperation.addCommand(new ValidateRole());
		roleOperation.addCommand(new RolePersist());
		addCommand(roleOperation);
		addCommand(new UpdateRolesInDB());
		execute(mainContext);
	}

	/**
	 * The parameter shadows the field: only the parent link uses the argument, while the role id
	 * and the context are added to the field's context.
	 */
	public void processContextType1(RolesUpdateContext mainContext) throws JSONException {
		RoleContext roleContext = new RoleContext();
		this.mainContext.addRoleId(this.mainContext.getActionForm().getRoleId());
		roleContext.setParentContext(mainContext);
		this.mainContext.addRoleContext(roleContext);
	}
	
	public void processContextType(RolesUpdateContext mainContext) throws JSONException {
		RoleContext roleContext = new RoleContext();
		this.mainContext.addRoleId(this.mainContext.getRoleId());
		roleContext.setParentContext(mainContext);
		this.mainContext.addRoleContext(roleContext);
	}

	/**
	 * Builds contexts before adding commands so the chain sees them; like process, it can run only
	 * once per instance because execute freezes the chain.
	 */
	public void processRequest() throws Exception {
		processContext(mainContext);
		RoleOperation roleOperation = new RoleOperation();
		roleOperation.addCommand(new ValidateRole());
		roleOperation.addCommand(new RolePersist());
		addCommand(roleOperation);
		addCommand(new UpdateRolesInDB());
		execute(mainContext);
	}

	public void processContext(RolesUpdateContext mainContext) throws JSONException {
		String dataJSON = null;

		JSONObject json = new JSONObject(dataJSON);
		JSONArray roleArray = (JSONArray) json.get("roles");
		IAMProxy.getInstance();
		// Each roles entry must supply numeric roleId and parentRoleId plus newRoleName and
		// description; a missing key throws JSONException and a non-numeric id throws
		// NumberFormatException.
		for (int i = 0; i < roleArray.length(); i++) {
			JSONObject jsonObj = roleArray.getJSONObject(i);
			RoleContext roleContext = new RoleContext();
			
			roleContext.setRoleId(Long.parseLong(jsonObj.get("roleId").toString()));
			roleContext.setName(jsonObj.get("newRoleName").toString());
			roleContext.setParentRoleId(Long.parseLong(jsonObj.get("parentRoleId").toString()));
			roleContext.setDescription(jsonObj.get("description").toString());
			roleContext.setParentContext(mainContext);
			mainContext.addRoleId(Long.parseLong(jsonObj.get("roleId").toString()));
			mainContext.addRoleContext(roleContext);
		}
		Long appId = null;
		mainContext.setAppId(appId);
	}
}
