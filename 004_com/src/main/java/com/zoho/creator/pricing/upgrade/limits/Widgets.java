/*
 * Ties the WIDGETS limit to a handler whose four operations all return false without reading or
 * changing any data.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;

import java.util.logging.Logger;

public class Widgets extends LimitHandler
{
	private static Logger logger = Logger.getLogger(Widgets.class.getName());
	public Widgets() throws Exception
	{
		// Binding to Limit.WIDGETS is the only state this handler sets.
		setLimits(Limit.WIDGETS);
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
	public boolean systemEnable() throws Exception
	{
		return false;
	}

	@Override
	public boolean systemDisable() throws Exception
	{
		return false;
	}
}
