/*
 * Links the Commons Chain Command contract to the migration steps. The default execute(Context)
 * checks that the context is an ApplicationContext and passes it to the typed execute that each
 * step implements. LOGGER is shared by the implementations.
 */
package com.zoho.creator.migration.command;

import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public interface ModuleMigration extends Command {
	static final Logger LOGGER = Logger.getLogger(ModuleMigration.class.getName());
	public boolean execute(CreatorFiveMigrationBean.ApplicationContext context) throws Exception;
	
	@Override
	default boolean execute(Context context) throws Exception {
		if(context instanceof CreatorFiveMigrationBean.ApplicationContext) {
			return execute((CreatorFiveMigrationBean.ApplicationContext)context);
		}else {
			LOGGER.log(Level.SEVERE, "Only instances of class ApplicationContext should be provided as "
					+ "contexts for AppMigration Chain.. "+System.lineSeparator()+"Exiting the chain base...");
			// Returning true marks the chain as complete, so a wrong context type stops all the
			// later commands from running.
			return true;
		}
	}
}
