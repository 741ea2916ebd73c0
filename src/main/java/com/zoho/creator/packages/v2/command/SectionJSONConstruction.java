/*
 * Builds, for each app, a JSON array describing its sections and the page components inside each,
 * covering every section patch that is not RELATED across all device configurations. Each entry
 * records the section's device type, display name, link name and hidden flag. It also records each
 * component's name, sequence number and hidden flag, as read from the application's metadata. The
 * array becomes the app's section JSON. A failure on any app stops the loop, and returning false
 * lets the commons-chain run continue.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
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
	private static final String TAG = "_SECTION_CONST_";

	@Override
	public boolean execute(Context context) throws Exception {

		CreateVersionContext mainContext = (CreateVersionContext) context;
		Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			try{
				JSONArray sectionComponentOrderArray = new JSONArray();
				// Patches from all devices are merged into one list, and each patch's device is
				// recovered later from its component type.
				Collection<Patch> sectionPatches  = new ArrayList<>();

				Iterator<DeviceConfigMeta> deviceMetaIterator = appMeta.getDeivceConfigMetas().values().iterator();

				while(deviceMetaIterator.hasNext()){
					DeviceConfigMeta deviceMeta = deviceMetaIterator.next();
					sectionPatches.addAll(deviceMeta.getSectionsList());
				}
				
				Iterator<Patch> sectionIterator = sectionPatches.iterator();
				while(sectionIterator.hasNext()){
					
					// Every entry is cast to SectionPatch, so a patch of any other type throws
					// here and fails the whole app.
					SectionPatch sectionPatch = (SectionPatch) sectionIterator.next();
	
					// RELATED patches are skipped, so they never appear in the output.
					if (sectionPatch.getStatus() != PackageConstants.PatchStatus.RELATED) {
	
						// SECTION maps to WEB and MOBILESECTION maps to MOBILE; any other
						// component type falls through to TABLET.
						PackageConstants.DeviceType deviceType = sectionPatch.getCreatorComponentType() == PackageConstants.CreatorComponentType.SECTION
								? PackageConstants.DeviceType.WEB
								: sectionPatch.getCreatorComponentType() == PackageConstants.CreatorComponentType.MOBILESECTION
										? PackageConstants.DeviceType.MOBILE
										: PackageConstants.DeviceType.TABLET;
						String linkName = sectionPatch.getLinkName();	
	
						// The application metadata is fetched again for each section patch, then
						// used to list that section's page components.
						ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
						Iterator<Section_Components> sectionCompItr =  zcapp.getSectionPageComponents(sectionPatch.getComponentId());
						
						JSONArray sectionComponentArray = new JSONArray();
						
						while(sectionCompItr.hasNext()){
							
							
							JSONObject eachsectionComponentJSON = new JSONObject();
							Section_Components eachComponent = sectionCompItr.next();
							
							// The component name is looked up through the page component ID, so
							// the output holds names rather than IDs.
							eachsectionComponentJSON.put("componentName", zcapp.getPageComponentName(eachComponent.getPageComponentId()));
							eachsectionComponentJSON.put("sequenceNumber", eachComponent.getSequenceNumber());
							eachsectionComponentJSON.put("isHidden", eachComponent.getIsHidden());
							
							sectionComponentArray.put(eachsectionComponentJSON);
							
						}
						// deviceType is stored as the enum's int value, not its name.
						sectionComponentOrderArray.put(new JSONObject().put("deviceType", deviceType.getIntValue())
								.put("displayName", sectionPatch.getDisplayName())
								.put("linkName", linkName)
								.put("isHidden", sectionPatch.getisHidden())
								.put("sectionComponents",sectionComponentArray));				
					}
				}	
				appMeta.setSectionJSON(sectionComponentOrderArray);	
			}catch(Exception e){
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				// The cause is wrapped without being logged here, carrying the app's version
				// number and the app ID given by getNextEnvironmentApp.
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG,e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION,errorDetails);
			}		
		}
		return false;

	}
}
