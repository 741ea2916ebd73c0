/*
 * Builds and runs the role command chain and turns a role request into one RoleContext attached to
 * the update context. processContext copies fields from the request's action form according to the
 * action, also recording names or ids on the parent context; process runs validation, persistence
 * and UpdateRolesInDB in that order against the constructor context.
 */
package com.zoho.creator.chain.edit.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.edit.command.RoleOperation;
import com.zoho.creator.chain.edit.command.RolePersist;
import com.zoho.creator.chain.edit.command.UpdateRolesInDB;
import com.zoho.creator.chain.edit.command.ValidateRole;
import com.zoho.creator.chain.edit.context.RoleContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONException;

public class RolesProcessor extends ChainBase 
{
	RolesUpdateContext mainContext;
	
	public RolesProcessor(RolesUpdateContext context)
	{
		mainContext = context;
	}
	
	/**
	 * Validation and persistence sit inside one RoleOperation that runs before UpdateRolesInDB; a
	 * ChainBase accepts no new commands once executed, so this is called once per instance.
	 */
	public void process() throws Exception
	{
		RoleOperation roleOperation = new RoleOperation();
		roleOperation.addCommand(new ValidateRole());
		roleOperation.addCommand(new RolePersist());
		addCommand(roleOperation);
		addCommand(new UpdateRolesInDB());
		execute(mainContext);
	}

	/**
	 * Adds exactly one RoleContext per call; any action not matched below gets only the name and
	 * link name.
	 */
	public void processContext(RolesUpdateContext context) throws JSONException, DataAccessException 
	{
		RoleContext roleContext = new RoleContext();
		if(context.getActionForm() != null)
		{
			roleContext.setName(context.getActionForm().getName());
			if(context.getActionForm().getLinkName()!= null)
			{
				roleContext.setLinkName(context.getActionForm().getLinkName());
			}
		}
		
		// A missing isDSWithPeers flag defaults to false in both the create and the update paths.
		if(context.getAction() == RolesUpdateContext.RoleAction.CREATEFROMEXTERNAL)
		{
			if(context.getActionForm().getIsDSWithPeers() != null)
			{
				roleContext.setIsDSWithPeers(context.getActionForm().getIsDSWithPeers());
			}
			else
			{
				roleContext.setIsDSWithPeers(false);
			}
			roleContext.setDescription(context.getActionForm().getDescription());
			roleContext.setParentRoleName(context.getActionForm().getParentRoleName());
			context.addParentRoleName(context.getActionForm().getParentRoleName());
		}
		else if(context.getAction() == RolesUpdateContext.RoleAction.UPDATEFROMEXTERNAL || context.getAction() == RolesUpdateContext.RoleAction.UPDATE)
		{
			if(context.getActionForm().getModifiedName() != null)
			{
				roleContext.setModifiedName(context.getActionForm().getModifiedName());
			}
			if(context.getActionForm().getIsDSWithPeers() != null)
			{
				roleContext.setIsDSWithPeers(context.getActionForm().getIsDSWithPeers());
			}
			else
			{
				roleContext.setIsDSWithPeers(false);
			}
			roleContext.setDescription(context.getActionForm().getDescription());
			
			// Internal UPDATE identifies the role and its parent by id; UPDATEFROMEXTERNAL
			// identifies them by link name and parent role name instead.
			if(context.getAction() == RolesUpdateContext.RoleAction.UPDATE)
			{
				roleContext.setRoleId(context.getActionForm().getRoleId());
				context.addRoleId(context.getActionForm().getRoleId());
				roleContext.setParentRoleId(context.getActionForm().getParentRoleId());
			}
			else
			{
				roleContext.setParentRoleName(context.getActionForm().getParentRoleName());
				context.addRoleLinkName(context.getActionForm().getLinkName());
				context.addParentRoleName(context.getActionForm().getParentRoleName());
			}
		}
		else if(context.getAction() == RolesUpdateContext.RoleAction.DELETEFROMEXTERNAL)
		{
			// Deletion records the role that takes over, both on the role context and on the
			// parent context.
			roleContext.setTransferToRoleName(context.getActionForm().getTransferToRole());
			context.addRoleLinkName(context.getActionForm().getLinkName());
			context.addTransferToRoleName(context.getActionForm().getTransferToRole());
		}
		roleContext.setParentContext(context);
		context.addRoleContext(roleContext);
	}
}
