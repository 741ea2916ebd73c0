/*
 * Implements the usage-handler hooks as no-ops: enable, disable, systemEnable and systemDisable
 * each return false and change nothing.
 */
package com.zoho.creator.pricing.upgrade.features;

import com.zoho.creator.pricing.upgrade.UsageHandler;

public class ZiaInsight extends UsageHandler{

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
