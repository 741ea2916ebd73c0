/*
 * Copies each app's date-time settings into the package metadata during generation, and writes
 * received date-time settings into a target app during installation. generate reads the
 * PackageMeta stored as an object under "packageMeta" in the input JSON. For each AppMeta that has
 * a general settings patch, it fetches date-time details by application id and stores them as that
 * app's general settings JSON. install passes "targetAppID", the parsed "zuid" and "JsonData" to
 * the settings update. A failure in either method is logged and rethrown as a generation or
 * installation exception tagged with the date-time settings component type.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.AppSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Class to facilitate Date Time Settings Generation and Installation
 */
public class DateTimePublisher implements PackageComponentPublisher {

    private static final Logger LOGGER = Logger.getLogger(DateTimePublisher.class.getName());
    /**
     * Appended to the generation or installation log prefix so that exceptions raised here can be
     * traced to this publisher.
     */
    private static final String TAG = "_DATE_TIME_PUB_";

	/**
	 * Function to publish datw settings during Generation
	 * 
	 * @param inputJson Parameter JSON for this function
	 * @throws Exception Exception
	 */
	@Override
	public void generate(JSONObject inputJson) throws Exception {

		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");

		// The exception thrown in the catch ends the loop, so the apps after the first failing app
		// are not processed.
		for (AppMeta appMeta : pgMeta.getAppMetas()) {
            try {
                // Apps without a general settings patch are skipped and their general settings
                // JSON is not set here.
                if (appMeta.getGeneralSettingsPatch() != null) {
                    appMeta.setGeneralSettingsJSON(AppSettingsUtil.getDateTimeDetails(appMeta.getApplicationId()));
                }
            } catch (Exception e) {
                ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
                errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.DATETIMESETTINGS));
                LOGGER.log(Level.SEVERE, "Error occured in Date Time JSON Construction of application {0} version no {1} :: error trace {2}", new Object[]{appMeta.getApplicationId(), appMeta.getVersionNo(), e});
                // The exception is given the result of getNextEnvironmentApp for this application
                // id, not the id itself.
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION, errorDetails);
            }

		}

	}
	
	/**
	* Function to install datw settings during Installation
	* 
	* @param inputJson Parameter JSON for this function
	* @throws Exception Exception
	*/
	@Override
	public void install(JSONObject inputJson) throws Exception {
        try {
            // The zuid arrives as a string and is parsed to a long. A non-numeric value throws
            // NumberFormatException, which the catch below wraps like any other failure.
            AppSettingsUtil.updateDateTimeSettings(inputJson.getLong("targetAppID"),
                    Long.parseLong(inputJson.getString("zuid")),
                    inputJson.getJSONObject("JsonData"));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred in DateTime Installation", e);
            ErrorDetails errorDetails = ErrorDetails.getInstance()
                    .setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.DATETIMESETTINGS));
            throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e,
                    inputJson.getLong("targetAppID"), ADLMError.DS_COMPONENT_INSTALL, errorDetails);
        }
	}

}
