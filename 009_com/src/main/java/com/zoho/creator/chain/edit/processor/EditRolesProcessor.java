/*
 * Collects role edits as RoleContext entries on a shared RolesUpdateContext and runs a chain over
 * it: a RoleOperation holding ValidateRole and RolePersist, then UpdateRolesInDB. The
 * processContext* methods add role ids and contexts, and process executes the chain.
 * processRequest fills the context through processContext and then executes the same chain in one
 * call.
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
	
	RolesUpdateContext mainContext;
	
	public EditRolesProcessor(RolesUpdateContext  mainContext){
		this.mainContext = mainContext;
	}
	
	
	/**
	 * Builds and runs the chain without filling the context first; a ChainBase accepts no further
	 * commands once executed, so each instance supports a single run.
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
	 * The new RoleContext's parent is the argument, while the role id, taken from the field's
	 * action form, and the context itself go to the field mainContext.
	 */
	public void processContextType1(RolesUpdateContext  mainContext) throws JSONException{
		RoleContext roleContext = new RoleContext();
		this.mainContext.addRoleId(this.mainContext.getActionForm().getRoleId());
		roleContext.setParentContext(mainContext);
		this.mainContext.addRoleContext(roleContext);
	}
	
	/**
	 * Same as processContextType1, but the role id is read from the field context itself rather
	 * than from its action form.
	 */
	public void processContextType(RolesUpdateContext  mainContext) throws JSONException{
		RoleContext roleContext = new RoleContext();
		this.mainContext.addRoleId(this.mainContext.getRoleId());
		roleContext.setParentContext(mainContext);
		this.mainContext.addRoleContext(roleContext);
	}
	
	public void processRequest() throws Exception{
		processContext(mainContext);
		RoleOperation roleOperation = new RoleOperation();
		roleOperation.addCommand(new ValidateRole());
		roleOperation.addCommand(new RolePersist());
		
		addCommand(roleOperation);
		addCommand(new UpdateRolesInDB());
		
		execute(mainContext);
	}
	
	public void processContext(RolesUpdateContext  mainContext) throws JSONException{
		String dataJSON = null;
		
		JSONObject inputJson = new JSONObject(dataJSON);
		JSONArray jsonArray =(JSONArray) inputJson.get("roles");
		IAMProxy.getInstance();

		// Each roles entry must have roleId, newRoleName, parentRoleId and description; both ids
		// are parsed with parseLong and must be numeric text.
		for(int i=0; i<jsonArray.length(); i++){
			
			JSONObject jsonObj = jsonArray.getJSONObject(i);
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
