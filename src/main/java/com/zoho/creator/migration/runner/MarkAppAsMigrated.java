/*
 * Ends the default chain by setting property 555 to "true" for the application and deleting its
 * property 550 row, then returns true.
 */
package com.zoho.creator.migration.runner;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.migration.command.ModuleMigration;

import java.util.Arrays;
import java.util.List;

class MarkAppAsMigrated implements ModuleMigration {

	// 550: not migrated
	private static final List<Integer> PROPERTIES_TO_DELETE	= Arrays.asList(	550
													);

	@Override
	public boolean execute(CreatorFiveMigrationBean.ApplicationContext context) throws Exception {

		// 555: migration ended
		ApplicationProperties.addOrUpdateAppProperty(context.getScopeId(), context.getApplication().getApplicationId(), 555, Boolean.TRUE.toString());
		// Runs after the 555 write, so if the delete throws, the app is already marked migrated
		// while its 550 row remains.
		ApplicationProperties.deleteAppPropertyRow(context.getScopeId(), context.getApplication().getApplicationId(), PROPERTIES_TO_DELETE);

		LOGGER.info("Marked application " + context.getApplication().getApplicationLinkName() + " as migrated to Creator 5.. ");
		
		return true;
	}

}
