/*
 * Workflow migration step that does no work and returns false so the chain moves on to the next
 * command.
 */
package com.zoho.creator.migration.command;

import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;

public class WorkflowMigration implements ModuleMigration
{

	@Override
	public boolean execute(CreatorFiveMigrationBean.ApplicationContext context) throws Exception
	{
		return false;
	}

}
