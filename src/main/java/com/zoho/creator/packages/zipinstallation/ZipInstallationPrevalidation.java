/*
 * Runs the target app's prevalidation and maps its answer to a response code on the shared
 * context. It needs the main data JSON stored by the earlier validation filter. Returning false
 * lets the chain continue, while true stops it with the code set here.
 */
package com.zoho.creator.packages.zipinstallation;

import com.zoho.creator.packages.v2.util.ZipInstallationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/*
 * This class runs the prevalidation for the target app and maps its response to a zip install response code
*/
public class ZipInstallationPrevalidation implements Filter {
	
	private static Logger logger = Logger.getLogger(ZipInstallationPrevalidation.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		ZipInstallationContext mainContext = (ZipInstallationContext) context;
		try {
			JSONObject opJSON = mainContext.getResultJSON().getJSONObject("zipInstallDataJSON");

			// A first version path means no version is installed yet, so prevalidation is skipped
			// and the chain continues.
			if (mainContext.getFirstVersionPathIfPresent() != null) {
				return false;
			}
			// The prevalidation util receives the whole result JSON, so the target app id is added
			// to it first.
			mainContext.getResultJSON().put("appIdForZipInstall", ZipInstallationUtil.getTargetAppIdFromDevAppId(Long.valueOf(opJSON.getJSONObject("metaInfo").getLong("developerAppId"))));
			JSONObject prevalidationResponse = ZipInstallationUtil.zipInstallationPrevalidation(mainContext.getResultJSON());
			if (prevalidationResponse.isEmpty()) {
				logger.log(Level.SEVERE,"Prevalidation Completed !!");
				return false;
			}
			else {
				logger.log(Level.SEVERE, " -------- PREVALIDATION RESPONSE ------- {0}", prevalidationResponse);
				// noduplicates and maxLength together give the combined code, and dataloss is
				// checked only when neither is present. A non-empty response with none of these
				// keys leaves the code unchanged but still ends the chain.
				if (prevalidationResponse.has("noduplicates")) {
					if (prevalidationResponse.has("maxLength")) {
						mainContext.setZipInstallResponseCode(ZipInstallationUtil.ZipInstallResponse.PREVAL_MAX_LEN_AND_NO_DUP);
					}
					else {
						mainContext.setZipInstallResponseCode(ZipInstallationUtil.ZipInstallResponse.PREVAL_NO_DUP);
					}
				}
				else if (prevalidationResponse.has("maxLength")) {
					mainContext.setZipInstallResponseCode(ZipInstallationUtil.ZipInstallResponse.PREVAL_MAX_LEN);
				}
				else if (prevalidationResponse.has("dataloss")) {
					mainContext.setIsDataLossPrevalidationCase();
					mainContext.setZipInstallResponseCode(ZipInstallationUtil.ZipInstallResponse.PREVAL_DATA_LOSS);
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Error during Limit and Prevalidation Check", e);
			// The cause is logged above, and only a generic message is passed up.
			throw new RuntimeException("Error during App installation");
		}
		return true;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
