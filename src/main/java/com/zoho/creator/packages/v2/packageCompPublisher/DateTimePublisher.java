/*
 * Carries an app's date and time settings through packaging. Generation fetches the settings for
 * each app that has a general settings patch and stores them on its app meta. Installation applies
 * the packaged JSON to the target app together with the zuid from the input. Failures in either
 * path are logged and rethrown as generation or installation exceptions tagged with the date-time
 * settings component type.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.AppSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DateTimePublisher implements PackageComponentPublisher{
    private static final Logger LOGGER = Logger.getLogger(DateTimePublisher.class.getName());
    private static final String TAG = "_DATE_TIME_PUB_";

    /**
     * This Method is used to generate the DateTime meta to the package
     * @param inputJson
     * @throws Exception
     */
    @Override
    public void generate(JSONObject inputJson) throws Exception {
        PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
        Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
        while (appMetaIterator.hasNext()) {
            AppMeta appMeta = appMetaIterator.next();
            try {
                // Apps without a general settings patch are skipped, and their settings JSON is
                // left as it was.
                if (appMeta.getGeneralSettingsPatch() != null) {
                    appMeta.setGeneralSettingsJSON(AppSettingsUtil.getDateTimeDetails(appMeta.getApplicationId()));
                }
            } catch (Exception e) {
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance()
                        .setVersionNo(appMeta.getVersionNo());
                errorDetails.setComponent(new HandledADLMException.ErrorComponent(
                        false,
                        null,
                        null,
                        PackageConstants.PackageComponentTypes.DATETIMESETTINGS
                ));
                // The exception is passed as a format argument rather than as the throwable, so it
                // appears in the message through its toString.
                LOGGER.log(
                        Level.SEVERE, "Error occured in Date Time JSON Construction of application {0} version no {1} :: error trace {2}",
                        new Object[]{appMeta.getApplicationId(), appMeta.getVersionNo(),e}
                );
                // The error is attributed to the next environment app of the failing application.
                throw GenerationException.getInstance(
                        ADLMLogUtil.ADLMLoggerErrPrefix.GEN +  TAG, e,
                        EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
                        ADLMError.GENERATION, errorDetails
                );
            }
        }
    }

    /**
     * This Method is used to install the DateTime in the target AppId
     * @param inputJson
     * @throws Exception
     */
    @Override
    public void install(JSONObject inputJson) throws Exception {
        try {
            // zuid arrives as a string and is parsed to a long; a non-numeric value is caught
            // below like any other failure.
            AppSettingsUtil.updateDateTimeSettings(inputJson.getLong("targetAppID"), Long.parseLong(inputJson.getString("zuid")), inputJson.getJSONObject("JsonData"));
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "Error occurred in DateTime Installation", e);
            // Unlike generation, no version number is attached to these error details, only the
            // component type.
            HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance()
                    .setComponent(new HandledADLMException.ErrorComponent(
                            false,
                            null,
                            null,
                            PackageConstants.PackageComponentTypes.DATETIMESETTINGS
                    ));
            throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e,
                    inputJson.getLong("targetAppID"), ADLMError.DS_COMPONENT_INSTALL, errorDetails);
        }
    }
}
