/*
 * Limit handler bound to Limit.FORM_ALIAS_EMAILS whose enable, disable and both system variants
 * all report false without changing anything.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;

import java.util.logging.Logger;

public class FormAliasEmails extends LimitHandler {
	private static Logger logger = Logger.getLogger(FormAliasEmails.class.getName());
	/**
	 * Passes Limit.FORM_ALIAS_EMAILS to the inherited setLimits at construction;
	 * UsageHandler.getLimitUsage builds this class for that limit.
	 */
	public FormAliasEmails () throws Exception {
		setLimits(Limit.FORM_ALIAS_EMAILS);
	}
	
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
