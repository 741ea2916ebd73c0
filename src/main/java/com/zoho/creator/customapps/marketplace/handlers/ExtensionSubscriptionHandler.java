/*
 * Ends an extension subscription by disabling the installed extension identified by the uuid
 * passed to the base class.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.zoho.creator.extension.util.ExtensionUtil;

public class ExtensionSubscriptionHandler extends MarketplaceSubscriptionHandler {

	public ExtensionSubscriptionHandler(String uuid, String planName) {
		super(uuid,planName);
	}

	@Override
	public void disable() throws Exception {
		ExtensionUtil.disableInstalledExtension(uuid);
	}
}
