/*
 * Runs as one step of an Apache Commons Chain before an app installation, checking the incoming
 * on-prem data through a prevalidation call and recording any problem on the shared HybridContext.
 * It is skipped when a first-version path is present. Otherwise it stores a derived on-prem app id
 * in the result JSON, then sends that JSON to prevalidation. Returning false lets the chain
 * continue; returning true stops it.
 */
package com.zoho.creator.packages.hybriddeployment;

import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.HybridUtil.OPHybridResponse;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class HybridPrevalidation implements Filter {

	private static Logger logger = Logger.getLogger(HybridPrevalidation.class.getName());
	@Override
	public boolean execute(Context paramContext) throws Exception {
		
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		HybridContext mainContext = (HybridContext)paramContext;
		try {
		
			// Read before the first-version check, so a missing onPremDataJSON throws even when
			// validation is skipped.
			JSONObject opJSON = mainContext.getResultJSON().getJSONObject("onPremDataJSON");
			if(mainContext.getFirstVersionPathIfPresent() != null) {
				return false;                 //Do Not validate with the existing version
			}
			mainContext.getResultJSON().put("appIdForOnPremInstall",HybridUtil.getOnPremAppId(opJSON.getJSONObject("metaInfo").getLong("developerAppId")));
			JSONObject prevalidationResponse = HybridUtil.deploymentInstallationPrevalidation(mainContext.getResultJSON());
			// An empty response means nothing was flagged, so the chain continues.
			if(prevalidationResponse.isEmpty()) {
				logger.log(Level.SEVERE,"Prevalidation Completed !!");
				return false;
			}
			logger.log(Level.SEVERE,"" +
					" -------- PREVALIDATION RESPONSE ------- {0}"+"",prevalidationResponse);
			// Keys are checked in priority order, so dataloss counts only when neither
			// noduplicates nor maxLength is present; {"maxLength":…, "dataloss":…} yields
			// PREVAL_MAX_LEN alone.
			if(prevalidationResponse.has("noduplicates")) {
				if(prevalidationResponse.has("maxLength")) {
					mainContext.setHybridResponseCode(OPHybridResponse.PREVAL_MAX_LEN_AND_NO_DUP);
				}
				else {
					mainContext.setHybridResponseCode(OPHybridResponse.PREVAL_NO_DUP);
				}
			}
			else if(prevalidationResponse.has("maxLength")) {
				mainContext.setHybridResponseCode(OPHybridResponse.PREVAL_MAX_LEN);
			}
			else if(prevalidationResponse.has("dataloss")) {
				mainContext.setIsDataLossPrevalidationCase();
				mainContext.setHybridResponseCode(OPHybridResponse.PREVAL_DATA_LOSS);
			}
			// Reached even when no known key matched, which stops the chain without setting a code
			// here.
			return true;
		}catch(Exception e) {
	        logger.log(Level.SEVERE,"Error during Limit and Prevalidation Check",e);
	        // The original exception is only logged, not attached as the cause.
	        throw new RuntimeException("Error during App installation");
	    }
	}
	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		return false;
	}
}
