package com.zoho.creator.onpremise.demosetup.util;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.onpremise.banner.OpNotificationBanner;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Applied at sign-up on an on-premise demo setup (setting demoSetup), after the keys and services
 * are in place.
 */
public class InitDemoSetup {

	private static final Logger LOGGER = Logger.getLogger(InitDemoSetup.class.getName());

	private InitDemoSetup() {
	}

	/**
	 * Does nothing outside a demo setup. On one, the notification banner is refreshed so the
	 * demo-server notice shows at once (OpNotificationBanner.refresh shows it on demo setups).
	 */
	public static void configureDemoSetup() {
		if (!PropertiesUtil.ZCProperties.isOpDemoSetup()) {
			LOGGER.log(Level.INFO, "Not a demo setup, nothing to configure");
			return;
		}
		LOGGER.log(Level.INFO, "Configuring OnPremise demo setup");
		OpNotificationBanner.refresh();
	}
}
