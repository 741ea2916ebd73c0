// Stand-in for the maker's app-marketplace installation service. Plain stand-in: no app is installed on
// evaluation from the marketplace here, so there is nothing to upgrade.
package com.adventnet.zoho.platform.dao;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppInstallation {

	private static final Logger LOGGER = Logger.getLogger(AppInstallation.class.getName());
	private static final AppInstallation INSTANCE = new AppInstallation();

	public static AppInstallation getInstance() {
		return INSTANCE;
	}

	public void upgradeEvalApps(Object zuid) {
		LOGGER.log(Level.FINE, "No marketplace evaluation installs for {0}", zuid);
	}
}
