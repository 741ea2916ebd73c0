/*
 * Rejects the package when the account's current widget count plus the widgets counted in the
 * result JSON exceeds the plan's widget limit. On failure it sets WIDGET_LIMIT_EXCEEDED, stores
 * the limit under widgetInfo and stops the chain. Example: with a limit of 10 and 8 existing
 * widgets, a package with 3 gives 11 > 10 and fails, while a package with 2 gives exactly 10 and
 * passes.
 */
package com.zoho.creator.packages.hybriddeployment;

import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class HybridLimitChecker implements Filter {

	private static Logger logger = Logger.getLogger(HybridLimitChecker.class.getName());
	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		HybridContext mainContext = (HybridContext)paramContext;
		
		long widgetLimitForAccount = ZCPlanMeta.getInstance().getMaxLimit(Limit.WIDGETS);
		if((HybridUtil.getAllWidgetsInAccount() + HybridUtil.widgetCounter(mainContext.getResultJSON())) > widgetLimitForAccount) {
			mainContext.setHybridResponseCode(HybridUtil.OPHybridResponse.WIDGET_LIMIT_EXCEEDED);
			mainContext.getResultJSON().put("widgetInfo", widgetLimitForAccount);
            return true;
        }
				
		// Returning false passes control to prevalidation.
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		return false;
	}

}
