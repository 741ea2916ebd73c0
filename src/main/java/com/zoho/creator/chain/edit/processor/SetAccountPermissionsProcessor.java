/*
 * Runs a one-step commons-chain pipeline that executes PermissionsPersist against the
 * users-permission context given to the constructor; process is called once per instance.
 */
package com.zoho.creator.chain.edit.processor;

import com.zoho.creator.chain.edit.command.PermissionsPersist;
import com.zoho.creator.chain.edit.context.UsersPermissionContext;

import org.apache.commons.chain.impl.ChainBase;

public class SetAccountPermissionsProcessor extends ChainBase {

	UsersPermissionContext mainContext;
	
	public SetAccountPermissionsProcessor(UsersPermissionContext context)
	{
		mainContext = context;
	}
	
	public void process() throws Exception
	{
		addCommand(new PermissionsPersist());
		execute(mainContext);
	}
}
