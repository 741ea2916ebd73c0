/*
 * Builds, for each application in the package being versioned, a JSON array that describes every
 * non-RELATED section patch across all device configurations, together with that section's page
 * components, and stores it on the application's meta. Section patches are pooled from every
 * device configuration, and each section's components are read from the live application. Any
 * failure for an application is rethrown as a GenerationException, which stops processing of the
 * remaining applications.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class SectionJSONConstruction implements Command {

	private static Logger logger = Logger.getLogger(SectionJSONConstruction.class.getName());
	private final static String TAG = "_SECTION_CONST_";

	@Override
	public boolean execute(Context context) throws Exception {
		CreateVersionContext mainContext = (CreateVersionContext) context;
		for (AppMeta appMeta : mainContext.getPackageMeta().getAppMetas()) {
			try {
				JSONArray sectionComponentOrderArray = new JSONArray(); 
				// Collect the section patches of every device configuration
				Collection<Patch> sectionPatches = new ArrayList<>();
				for (DeviceConfigMeta deviceMeta : appMeta.getDeivceConfigMetas().values()) {
					sectionPatches.addAll(deviceMeta.getSectionsList());
				}
				// The pooled list is typed as Patch, so each element is cast to SectionPatch as
				// the loop reads it. A non-section patch raises ClassCastException, which the
				// catch below turns into a GenerationException.
				for (SectionPatch sectionPatch : (Collection<SectionPatch>) (Collection<?>) sectionPatches) {
					// Only patches whose status is not RELATED get an entry; every other status is
					// written.
					if(sectionPatch.getStatus() != PackageConstants.PatchStatus.RELATED) {
						// SECTION maps to WEB and MOBILESECTION maps to MOBILE. Any other
						// component type falls through to TABLET.
						PackageConstants.DeviceType deviceType = (sectionPatch.getCreatorComponentType() == PackageConstants.CreatorComponentType.SECTION ? PackageConstants.DeviceType.WEB :  sectionPatch.getCreatorComponentType() == PackageConstants.CreatorComponentType.MOBILESECTION ? PackageConstants.DeviceType.MOBILE : PackageConstants.DeviceType.TABLET );
						String linkName = sectionPatch.getLinkName();
						ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
						Iterator<Section_Components> sectionCompItr = zcapp.getSectionPageComponents(sectionPatch.getComponentId());
						JSONArray sectionComponentArray = new JSONArray();
						while(sectionCompItr.hasNext()) {
							JSONObject eachsectionComponentJSON = new JSONObject();
							Section_Components eachComponent = sectionCompItr.next();
							// The component is stored by its resolved name rather than by its id,
							// along with the sequence number and hidden flag the application holds
							// now.
							eachsectionComponentJSON.put("componentName", zcapp.getPageComponentName(eachComponent.getPageComponentId()));
							eachsectionComponentJSON.put("sequenceNumber", eachComponent.getSequenceNumber());
							eachsectionComponentJSON.put("isHidden", eachComponent.getIsHidden());
							sectionComponentArray.put(eachsectionComponentJSON);
						}
						// Each section entry carries the device type as its integer value, so
						// sections from different devices can share one array.
						sectionComponentOrderArray.put(new JSONObject().put("deviceType", deviceType.getIntValue() ).put("displayName", sectionPatch.getDisplayName() ).put("linkName", linkName).put("isHidden", sectionPatch.getisHidden()).put("sectionComponents", sectionComponentArray));
					
					}
					
				}
				// This is set even when no patch qualified, in which case the meta holds an empty
				// array.
				appMeta.setSectionJSON(sectionComponentOrderArray);
			}
			catch (Exception e) {
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				// The error is wrapped with the GENERATION code and the next environment's
				// application, tagged with the section prefix.
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION, errorDetails);
			}
		}
		// Returning false tells the Commons Chain to go on to the next command.
		return false;
	}

}
