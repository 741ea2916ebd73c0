/*
 * Builds each app's icon and theme JSON during generation, and writes received icon data into a
 * target app during installation. generate handles only apps that have an icon patch. It splits
 * each unselected patch key into type, component id and status, and groups the ids of section and
 * page component types by type into added and deleted maps. Both maps go with the AppMeta to
 * getAppThemesDetails, whose result is stored with setIconJSON. install passes "JsonData",
 * "targetAppID" and the parsed "zuid" to populateAppThemeDetails. A failure in either method is
 * logged and rethrown, tagged with the icon component type.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Class to facilitate Icon Generation and Installation
 */

public class IconPublisher implements PackageComponentPublisher {

	private static Logger logger = Logger.getLogger(IconPublisher.class.getName());
    private static final String TAG = "_ICON_PUB_";

	/**
	 * Apps without an icon patch are skipped. The first app that fails stops the loop through the
	 * exception thrown below.
	 */
	@Override
	public void generate(JSONObject inputJson) throws Exception {

		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");

		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		AppMeta appMeta;
		while (appMetaIterator.hasNext()) {
			appMeta = appMetaIterator.next();
			if (appMeta.getIconPatch() != null) {

				// New maps are built for each app, so unselected components from one app never
				// reach another app's theme details.
				HashMap<Integer, List<Long>> addedUnselectedComps = new HashMap<>();
				HashMap<Integer, List<Long>> deletedUnselectedComps = new HashMap<>();
				try {


					appMeta.unSelectedPatches.forEach(patchKey -> {

						// A key "5#42#1" gives type 5, component id 42 and the status
						// PatchStatus.fromValue(1). A key with fewer than three segments, or with
						// non-numeric segments, throws, and the catch below reports it.
						Integer type = Integer.parseInt(patchKey.split("#")[0]);
						Long componentId = Long.parseLong(patchKey.split("#")[1]);
						PackageConstants.PatchStatus status = PackageConstants.PatchStatus.fromValue(Integer.parseInt(patchKey.split("#")[2]));

						// Only section and page component types are kept. Any status other than
						// ADDED or DELETED is ignored, even for those types.
						if(PackageConstants.allSections.contains(type) || PackageConstants.pageComps.contains(type)){
							if (status == PackageConstants.PatchStatus.ADDED) {
								// The list for a type is created on its first id, so two added ids
								// 42 and 43 of type 5 give {5=[42, 43]}.
								addedUnselectedComps.computeIfAbsent(type, __ -> new ArrayList<>()).add(componentId);
							} else if (status == PackageConstants.PatchStatus.DELETED) {
								deletedUnselectedComps.computeIfAbsent(type, __ -> new ArrayList<>()).add(componentId);
							}
						}
					});


					appMeta.setIconJSON(CustomThemeUtil.getAppThemesDetails(appMeta, deletedUnselectedComps, addedUnselectedComps));

				} catch (Exception e) {
					logger.log(Level.SEVERE, "Error in Icon JSON Construnction:::::", e);
                    ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo())
                            .setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.ICON));
                    throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
                            ADLMError.GENERATION, errorDetails);
				}

			}

		}

	}
	
	/**
	 * Function to install Icon during Installation
	 * 
	 * @param inputJson Parameter JSON for this function
	 * @throws Exception Exception
	 */
	@Override
	public void install(JSONObject inputJson) throws Exception {

        try {
            JSONObject iconJson = inputJson.getJSONObject("JsonData");

            // The zuid arrives as a string and is parsed to a long. A non-numeric value throws and
            // is wrapped in the installation exception.
            CustomThemeUtil.populateAppThemeDetails(inputJson.getLong("targetAppID"), iconJson,
                    Long.parseLong(inputJson.getString("zuid")));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occurred in Icon Installation", e);
            ErrorDetails errorDetails = ErrorDetails.getInstance()
                    .setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.ICON));
            throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e, inputJson.getLong("targetAppID"),
                    ADLMError.DS_COMPONENT_INSTALL, errorDetails);
        }

	}

}
