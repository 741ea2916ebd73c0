/*
 * Carries an app's theme and icon details between apps. Generation stores the development app's
 * theme details on each AppMeta that has an icon patch. Installation writes the shipped JSON to
 * the target app on behalf of the given user id.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorDetails;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class IconPublisher implements PackageComponentPublisher{
	
	private static Logger logger = Logger.getLogger(IconPublisher.class.getName());
	private static final String TAG = "_ICON_PUB_";
	@Override
	public void generate(JSONObject inputJson) throws Exception
	{
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();

        while (appMetaIterator.hasNext())
        {
            AppMeta appMeta = appMetaIterator.next();
            // Apps without an icon patch are skipped, and their icon JSON is left unset.
            if(appMeta.getIconPatch() != null) {
            	try {
					appMeta.setIconJSON(CustomThemeUtil.getAppThemesDetails(appMeta.getApplicationId()));
				}
				catch (Exception e) {
					// The first failure ends the loop, so later apps get no icon JSON; the error
					// carries the version and the ICON component, addressed to the next
					// environment app.
					logger.log(Level.SEVERE,"Error in Icon JSON Construnction:::::",e);
					ErrorDetails errorDetails = ErrorDetails.getInstance()
							.setVersionNo(appMeta.getVersionNo())
							.setComponent(new ErrorComponent(false, null, null, PackageComponentTypes.ICON));
					throw GenerationException
							.getInstance(
									ADLMLoggerErrPrefix.GEN + TAG,
									e,
									EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
									ADLMError.GENERATION,
									errorDetails);
				}
            }
        }
	}
	
	/**
	 * JsonData is the theme JSON produced at generation. zuid arrives as a string and is parsed to
	 * a long, so a non-numeric value throws, and here it is not wrapped.
	 */
	@Override
	public void install(JSONObject inputJson) throws Exception
	{
		JSONObject iconJson = inputJson.getJSONObject("JsonData");
		CustomThemeUtil.populateAppThemeDetails(inputJson.getLong("targetAppID"), iconJson, Long.parseLong(inputJson.getString("zuid")));
	}

}
