/*
 * Implements the usage-handler hooks with no action: each of the four methods returns false
 * without touching any data or schedule.
 */
package com.zoho.creator.pricing.upgrade.features;

import com.zoho.creator.pricing.upgrade.UsageHandler;

public class ResourceMaintenance extends UsageHandler{

	@Override
	public boolean enable() throws Exception {
		return false;
	}

	@Override
	public boolean disable() throws Exception {
		return false;
	}

	@Override
	public boolean systemEnable() throws Exception {
		return false;
	}

	@Override
	public boolean systemDisable() throws Exception {
		return false;
	}

}
