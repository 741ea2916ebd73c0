/*
 * Chain filter that stops the installation when the widgets already in the account plus those
 * counted in the context's result JSON would go over the plan's widget limit.
 */
package com.zoho.creator.packages.zipinstallation;

import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ZipInstallLimitChecker implements Filter
{
	private static Logger logger = Logger.getLogger(ZipInstallLimitChecker.class.getName());
	
	@Override
	public boolean execute(Context paramContext) throws Exception 
	{
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		ZipInstallationContext mainContext = (ZipInstallationContext) paramContext;
		
		long widgetLimitForAccount = ZCPlanMeta.getInstance().getMaxLimit(Limit.WIDGETS);
		// For example, with a limit of 10, 8 existing and 3 incoming widgets make 11 and stop the
		// chain, while exactly 10 passes. Returning true ends the chain; false lets the next
		// command run.
		if(ZipInstallationUtil.getAllWidgetsInAccount() + ZipInstallationUtil.widgetCounter(mainContext.getResultJSON()) > widgetLimitForAccount)
		{
			mainContext.setZipInstallResponseCode(ZipInstallationUtil.ZipInstallResponse.WIDGET_LIMIT_EXCEEDED);
			mainContext.getResultJSON().put("widgetInfo", widgetLimitForAccount);
			return true;
		}
		
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException)
	{
		// Returning false means this filter never marks a chain exception as handled.
		return false;
	}

}
