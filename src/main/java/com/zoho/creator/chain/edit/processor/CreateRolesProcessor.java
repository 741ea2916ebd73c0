/*
 * Fills a RolesUpdateContext with RoleContext entries and runs them through an Apache Commons
 * Chain: a RoleOperation doing validation then persistence, followed by UpdateRolesInDB.
 * processRequest builds contexts from a "roles" JSON array before executing, while process
 * executes with whatever contexts mainContext already holds.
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
    public CreateRolesProcessor(RolesUpdateContext mainContext) {
        this.mainContext=mainContext;
    }
    
    /**
     * After execute runs, ChainBase rejects further addCommand calls with IllegalStateException,
     * so process and processRequest cannot both run on one instance.
     */
    public void process() throws Exception {
        
        RoleOperation roleOperation = new RoleOperation();
        roleOperation.addCommand(new ValidateRole());
        roleOperation.addCommand(new RolePersist());
        this.addCommand(roleOperation);
        this.addCommand(new UpdateRolesInDB());
        this.execute(mainContext);
    }
    
    public void processRequest() throws Exception {
        processContext(mainContext);
        RoleOperation roleOperation = new RoleOperation();
        roleOperation.addCommand(new ValidateRole());
        roleOperation.addCommand(new RolePersist());
        this.addCommand(roleOperation);
        this.addCommand(new UpdateRolesInDB());
        this.execute(mainContext);
    }
    
    /**
     * The parent link uses the argument, while the context is registered on the field mainContext;
     * the two differ if the caller passes another object.
     */
    public void processContextType1(RolesUpdateContext mainContext) throws JSONException{
        RoleContext roleContext=new RoleContext();
        roleContext.setParentContext(mainContext);
        this.mainContext.addRoleContext(roleContext);
    }
    
    /**
     * Each "roles" entry needs roleName, parentRoleId, isDSWithPeers and description. A missing
     * key throws JSONException, and a non-numeric parentRoleId throws NumberFormatException.
     */
    public void processContext(RolesUpdateContext mainContext) throws JSONException{
        String dataJSON=null;
        JSONArray jsonArray = (JSONArray) new JSONObject(dataJSON).get("roles");
        for(int i =0; i < jsonArray.length(); i++){
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            RoleContext roleContext=new RoleContext();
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
