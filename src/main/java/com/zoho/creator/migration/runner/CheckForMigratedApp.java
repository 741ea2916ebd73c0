/*
 * Runs first in the default chain and returns true, which stops the chain, for apps already marked
 * migrated or flagged as Creator 5 apps, recording the migrated mark for the latter; otherwise it
 * returns false so migration proceeds.
 */
package com.zoho.creator.migration.runner;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.migration.command.ModuleMigration;

class CheckForMigratedApp implements ModuleMigration {

	@Override
	public boolean execute(CreatorFiveMigrationBean.ApplicationContext context) throws Exception {

		ZCApplication app = context.getApplication();
		String appLinkName = app.getApplicationLinkName();
		// 500: created in Creator 5, 555: migration ended
		boolean isC5App = Boolean.TRUE.toString().equals(app.getApplicationPropertyValue(500));
		boolean isMigratedApp = Boolean.TRUE.toString().equals(app.getApplicationPropertyValue(555));

		if(isMigratedApp)
		{
			LOGGER.severe("The application with link name " + appLinkName + " has been migrated to Creator 5.. Hence, skipping the migration for this app..");
			return true;
		}
		else if(isC5App)
		{
			LOGGER.info("The application with link name " + appLinkName + " was created in a Creator 5 server.. Hence, skipping the migration for this app..");
			if (!isMigratedApp)
			{
				// Writing property 555 makes the next run take the already-migrated branch above.
				ApplicationProperties.addOrUpdateAppProperty(context.getScopeId(), context.getApplication().getApplicationId(), 555, Boolean.TRUE.toString());
			}
			return true;
		}

		// False lets the chain continue to the next command.
		return false;
	}

}
