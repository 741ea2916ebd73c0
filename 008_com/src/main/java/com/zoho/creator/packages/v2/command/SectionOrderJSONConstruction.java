/*
 * Computes the section order for the new version per app and per device type, and keeps a running
 * state of section IDs in order. If a device has a section-order patch, its current order is read
 * straight from the app. Otherwise, its added and deleted section patches, the previous state
 * order and the app's current order are fed to a SectionOrderComputator. Link-name orders go into
 * the app's section order JSON, and ID orders go into its overall section order, which starts from
 * the state maintenance file's Section_Order. Returning false lets the commons-chain run continue
 * to its next command.
 */
package com.zoho.creator.packages.v2.command;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.SectionOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchObjects.SectionOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class SectionOrderJSONConstruction implements Command {

	private static final Logger LOGGER = Logger.getLogger(SectionOrderJSONConstruction.class.getName());
	private static final String TAG = "_SECTION_ORDER_CONST_";

	@Override
	public boolean execute(Context context) throws Exception {
		CreateVersionContext mainContext = (CreateVersionContext) context;
		Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			try {
				JSONObject sectionOrderJSON = new JSONObject();
				JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
				JSONObject previousVersionJson = stateMaintenanceFile == null ? new JSONObject()
						: stateMaintenanceFile.getJSONObject("Section_Order");
				Iterator<DeviceConfigMeta> deviceMetaIterator = appMeta.getDeivceConfigMetas().values().iterator();
				while (deviceMetaIterator.hasNext()) {
					DeviceConfigMeta deviceMeta = deviceMetaIterator.next();
					SectionOrderPatch sectionOrderPatch = deviceMeta.getSectionOrderPatch();

					if (sectionOrderPatch != null) {
						sectionOrderJSON.put(deviceMeta.getDeviceType().name(), SectionUtil
								.getSectionNamesWithSeqNumber(appMeta.getApplicationId(), deviceMeta.getDeviceType().getIntValue()));
						previousVersionJson.put(deviceMeta.getDeviceType().name(), SectionUtil
								.getSectionIdsWithSeqNumber(appMeta.getApplicationId(), deviceMeta.getDeviceType().getIntValue()));
						// The explicit order patch takes precedence, so this device's added and
						// deleted patches are not examined.
						continue;
					}

					Map<Long, Integer> addedSelectedPatches = new HashMap<>();
					Map<Long, Integer> deletedSelectedPatches = new HashMap<>();
					// Maps component ID to sequence number for added and deleted sections,
					// comparing statuses by their string values. A patch that cannot be cast to
					// SectionPatch is logged and skipped instead of failing the app.
					deviceMeta.getSectionsList().stream().forEach(patch -> {
						if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue())) {
							try {
								addedSelectedPatches.put(patch.getComponentId(),((SectionPatch) patch).getSequenceNo());

							}catch(Exception e1){
								LOGGER.log(Level.SEVERE, e1.getMessage());
							}
							// Ends only this lambda call and acts as a continue for the forEach.
							return; 
						}else if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue())) {
							try {
								deletedSelectedPatches.put(patch.getComponentId(),((SectionPatch)patch).getSequenceNo());

							}catch(Exception e1){
								LOGGER.log(Level.SEVERE,e1.getMessage());
							}
						}

					});
					// With nothing added or deleted, the device is left out of the section order
					// JSON and keeps whatever entry the previous state already held.
					if (addedSelectedPatches.isEmpty() && deletedSelectedPatches.isEmpty()){
						continue;
					}
					SectionOrderComputator sectionOC = new SectionOrderComputator(appMeta,deviceMeta.getDeviceType().getIntValue());
					Map<Long, Integer> previousStateOrder = new HashMap<>();
					Map<Long, Integer> deletedUnselectedComps = new HashMap<>();
					int componentType = PackageConstants.getSectionTypeForDevice(deviceMeta.getDeviceType().getIntValue()).getIntValue();
					// The anonymous TypeToken subclass preserves the generic Map<Long, Integer>
					// type, so Gson converts the JSON's string keys into Long IDs.
					java.lang.reflect.Type type = new TypeToken<Map<Long, Integer>>() 
					{}.getType();
					if (previousVersionJson.has(deviceMeta.getDeviceType().name())) {
						previousStateOrder = new Gson().fromJson(previousVersionJson.getJSONObject(deviceMeta.getDeviceType().name()).toString(), type);
						
						// Matches unselected patch keys of the form type#id#deleted#flag for this
						// device's section type; for a type of 5, the key 5#42#deleted#0 matches
						// and yields ID 42 at split index 1.
						String regex = "^" + componentType + "#[0-9]*#deleted#[01]$";
						Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
						while(deletedUnselectedIterator.hasNext()){
							Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
							// Each ID's previous sequence number comes from the prior state, and
							// an ID absent there is mapped to null.
							deletedUnselectedComps.put(compId, previousStateOrder.get(compId));							
						}
					}
					

					HashMap<Long, Integer> developmentAppOrder = new Gson().fromJson(
							SectionUtil.getSectionIdsWithSeqNumber(
									appMeta.getApplicationId(),
									deviceMeta.getDeviceType().getIntValue())
									.toString(),
									type);

					sectionOC.setDevelopmentAppOrder(developmentAppOrder);
					sectionOC.setAddedSelectedComps(addedSelectedPatches);
					sectionOC.setDeletedSelectedComps(deletedSelectedPatches);
					sectionOC.setDeletedUnSelectedComps(deletedUnselectedComps);
					sectionOC.setPreviousStateOrder(previousStateOrder);

					// Called once every input has been set, and before either final order JSON is
					// read below.
					sectionOC.executeComputation();


					sectionOrderJSON.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalLinkNameOrderJSON());	
					previousVersionJson.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalCompIDOrderJSON());
				}
				
				appMeta.setSectionorderJSON(sectionOrderJSON);
				// The overall order holds every device entry from the previous state, with the
				// entries computed in this run replacing the old ones.
				appMeta.setOverallSectionOrder(previousVersionJson);

			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Error occured in Section Order Construction :: {0}",e);
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG,e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.ORDER_CONSTRUCTION,errorDetails);
			}
		}
		return false;
	}
}
