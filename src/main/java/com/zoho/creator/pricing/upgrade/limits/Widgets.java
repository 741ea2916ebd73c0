/*
 * Applies the widgets limit by switching installed extensions through InstalledExtensionUtil:
 * disable passes 0 when checkDisableValidity allows it and otherwise re-enables, systemDisable
 * passes 8, systemEnable re-enables, and enable changes nothing.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;

import java.util.logging.Logger;

public class Widgets extends LimitHandler
{
	private static Logger logger = Logger.getLogger(Widgets.class.getName());
	
    public Widgets() throws Exception {
		setLimits(Limit.WIDGETS);
	}
	
	@Override
	public boolean disable() throws Exception {
		
		if(checkDisableValidity()) {
			return InstalledExtensionUtil.disableExtensions(0);
		} else {
			return InstalledExtensionUtil.enableExtensions();
		}
	}
	
	@Override
	public boolean enable() throws Exception {
		return true;
	}
	
	@Override
	public boolean systemDisable() throws Exception {
		return InstalledExtensionUtil.disableExtensions(8);
	}
	
	@Override
	public boolean systemEnable() throws Exception {
		return InstalledExtensionUtil.enableExtensions();
	}
}
