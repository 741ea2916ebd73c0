/*
 * Acts as one step in a Commons Chain run over a HybridContext: it asks HybridUtil to prevalidate
 * the on-prem installation described by the result JSON, then maps the reply onto a response code.
 * Returning false lets later commands in the chain run, and returning true ends the chain. Any
 * failure is logged and rethrown as a RuntimeException. postprocess never reports an exception as
 * handled.
 */
package com.zoho.creator.packages.hybriddeployment;

import com.zoho.creator.packages.v2.util.HybridUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class HybridPrevalidation implements Filter{
	private static Logger logger = Logger.getLogger(HybridPrevalidation.class.getName());
	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		HybridContext mainContext = (HybridContext) context;
		
		try {
			JSONObject opJSON = mainContext.getResultJSON().getJSONObject("onPremDataJSON");
			
			// When a first-version path is set, prevalidation is skipped and the chain continues.
			if(mainContext.getFirstVersionPathIfPresent() != null) {
				return false;
			}
			
			// The on-prem app id is stored in the result JSON before the prevalidation call, which
			// receives that same JSON.
			mainContext.getResultJSON().put("appIdForOnPremInstall", HybridUtil.getOnPremAppId(opJSON.getJSONObject("metaInfo").getLong("developerAppId")));
			
			JSONObject prevalidationResponse = HybridUtil.deploymentInstallationPrevalidation(mainContext.getResultJSON());
			
			if(prevalidationResponse.isEmpty()) {
				logger.log(Level.SEVERE, "Prevalidation Completed !!");
				return false;
			}
			
			logger.log(Level.SEVERE, " -------- PREVALIDATION RESPONSE ------- {0}", prevalidationResponse);
			
			// noduplicates takes priority over maxLength alone, and having both gives the combined
			// code.
			if(prevalidationResponse.has("noduplicates")) {
				if(prevalidationResponse.has("maxLength")) {
					mainContext.setHybridResponseCode(HybridUtil.OPHybridResponse.PREVAL_MAX_LEN_AND_NO_DUP);
				}
				else {
					mainContext.setHybridResponseCode(HybridUtil.OPHybridResponse.PREVAL_NO_DUP);
				}
				return true;
			}
			else if(prevalidationResponse.has("maxLength")) {
					mainContext.setHybridResponseCode(HybridUtil.OPHybridResponse.PREVAL_MAX_LEN);
				return true;
			}
			else if(prevalidationResponse.has("dataloss")){
				mainContext.setIsDataLossPrevalidationCase();
				mainContext.setHybridResponseCode(HybridUtil.OPHybridResponse.PREVAL_DATA_LOSS);
				return true;
			}
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error during Limit and Prevalidation Check", e);
			throw new RuntimeException("Error during App installation");
		}
		// A non-empty reply with none of the three keys still stops the chain, and no response
		// code is set.
		return true;
	}

	@Override
	public boolean postprocess(Context context, Exception arg1) {
		return false;
	}
}
