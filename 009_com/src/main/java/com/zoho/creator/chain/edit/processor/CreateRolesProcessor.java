/*
 * Runs Apache Commons Chain sequences that validate, persist and store roles against the
 * RolesUpdateContext given to the constructor, and can add RoleContext entries to it. A role-group
 * command holding ValidateRole and RolePersist runs first, then UpdateRolesInDB.
 */
package com.zoho.creator.chain.edit.processor;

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

public class CreateRolesProcessor extends ChainBase {
	RolesUpdateContext mainContext;
	
	public CreateRolesProcessor(RolesUpdateContext mainContext){
		this.mainContext = mainContext;
	}
	
	/**
	 * Runs the chain on whatever RoleContexts are already in mainContext; adds none itself.
	 */
	public void process() throws Exception{
		RoleOperation roleOperation = new RoleOperation();
		roleOperation.addCommand(new ValidateRole());
		roleOperation.addCommand(new RolePersist());
		addCommand(roleOperation);
		addCommand(new UpdateRolesInDB());
		execute(mainContext);
	}
	
	/**
	 * Fills the context from JSON through processContext before building and executing the same
	 * chain as process.
	 */
	public void processRequest() throws Exception{
		processContext(mainContext);
		RoleOperation roleOperation = new RoleOperation();
		roleOperation.addCommand(new ValidateRole());
		roleOperation.addCommand(new RolePersist());
		addCommand(roleOperation);
		addCommand(new UpdateRolesInDB());
		execute(mainContext);
	}

	/**
	 * The new RoleContext's parent is the passed context, but it is added to this processor's
	 * field; the two differ only when a different context is passed.
	 */
	public void processContextType1(RolesUpdateContext mainContext) throws JSONException{
		RoleContext roleContext = new RoleContext();
		roleContext.setParentContext(mainContext);
		this.mainContext.addRoleContext(roleContext);
	}
		
	/**
	 * Each entry of the "roles" array becomes one RoleContext holding roleName, parentRoleId
	 * (parsed as a long), isDSWithPeers and description, and it is added to the passed context.
	 */
	public void processContext(RolesUpdateContext mainContext) throws JSONException{
		String dataJSON = null;
		JSONArray jsonArray = (JSONArray) (JSONArray) new JSONObject(
				dataJSON).get("roles");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			RoleContext roleContext = new RoleContext();
			roleContext.setName(jsonObj.get("roleName").toString());
			roleContext.setParentRoleId(Long.parseLong(jsonObj.get("parentRoleId").toString()));
			roleContext.setIsDSWithPeers(jsonObj.getBoolean("isDSWithPeers"));
			roleContext.setDescription(jsonObj.get("description").toString());
			roleContext.setParentContext(mainContext);
			mainContext.addRoleContext(roleContext);
		}
		Long appId = null;
		mainContext.setAppId(appId);
	}
	
	
	
}
