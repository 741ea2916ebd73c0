/*
 * Builds commons-chain chains whose commands each take the application context. The full chain
 * runs from a migrated-app check through section, report, workflow, page and share migration to
 * marking the app migrated; the other chain holds a single section delete-and-migrate step.
 * ChainBase runs commands in the order added and stops at the first one returning true, so a true
 * from CheckForMigratedApp skips every later step.
 */
package com.zoho.creator.migration.runner;

import com.zoho.creator.migration.command.ModuleMigration;
import com.zoho.creator.migration.command.PageMigration;
import com.zoho.creator.migration.command.ReportMigration;
import com.zoho.creator.migration.command.SectionDeleteAndMigration;
import com.zoho.creator.migration.command.SectionMigration;
import com.zoho.creator.migration.command.ShareMigration;
import com.zoho.creator.migration.command.WorkflowMigration;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class ApplicationMigration extends ChainBase implements Filter {

	private static Logger					logger		= Logger.getLogger(ApplicationMigration.class.getName());

	private ApplicationMigration()
	{
		
	}
	
	/**
	 * Each call returns a new, empty chain; nothing is shared between instances.
	 */
	public static ApplicationMigration getInstance(){
		
		return new ApplicationMigration();
	}
	
	/**
	 * CheckForMigratedApp must stay first and MarkAppAsMigrated last, so the app is marked only
	 * after every earlier step has returned false.
	 */
	public static ApplicationMigration getInstanceWithDefaultCommands(){
		
		ApplicationMigration chain = getInstance();
		chain.addCommand(new CheckForMigratedApp());
		chain.addCommand(new SectionMigration());
		chain.addCommand(new ReportMigration());
		chain.addCommand(new WorkflowMigration());
		chain.addCommand(new PageMigration());
		chain.addCommand(new ShareMigration());
		chain.addCommand(new MarkAppAsMigrated());
		return chain;
	}
	
	public static ApplicationMigration getInstanceWithSectionCommand(){
		
		ApplicationMigration chain = getInstance();
		chain.addCommand(new SectionDeleteAndMigration());
		return chain;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {

		logger.log(Level.INFO, "Executing " + getClass().getSimpleName() + " chain ..");
		
		return super.execute(context);
	}
	
	/**
	 * Called only when this chain is itself a command inside an enclosing chain; returning false
	 * leaves any exception unhandled, so that chain rethrows it.
	 */
	public boolean postprocess(Context context, Exception e) {

		logger.log(Level.INFO, "Executing postprocess in " + getClass().getName());
		
		return false;
	}
	
	/**
	 * A command not implementing ModuleMigration is logged and dropped without an exception, so
	 * the caller sees no error and that step never runs.
	 */
	@Override
	public void addCommand(Command command) {
		
		if(!(command instanceof ModuleMigration))
		{
			logger.log(Level.SEVERE, "Command should implement ModuleMigration.... Since  " + command.getClass() + " is not an instance of ModuleMigration, it isn't added to the chain...");
			return;
		}
		
		super.addCommand(command);
	}
}
