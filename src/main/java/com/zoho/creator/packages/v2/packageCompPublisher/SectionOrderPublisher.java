/*
 * Builds and applies per-device section orders for packaged applications. During generation, it
 * loads each application's stored order state once. For each device configuration it then either
 * copies the development order, when a section order patch exists, or passes the development,
 * previous, added and deleted orders to SectionOrderComputator when sections were added or
 * deleted. The link-name order is stored on the AppMeta, and the ID order goes into its overall
 * state JSON. Installation reads a JSON keyed by device name, mapping link names to sequence
 * numbers, and writes each device's order to the target app; failures in either phase are rethrown
 * as generation or installation exceptions that name a section order component type.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.SectionOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.SectionOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class SectionOrderPublisher implements PackageComponentPublisher{
	
	private static final Logger LOGGER = Logger.getLogger(SectionOrderPublisher.class.getName());
	/**
	 * Appended to the logger error prefix when building the wrapped exceptions, so errors from
	 * this publisher can be told apart.
	 */
	private static final String TAG = "_SEC_ORDER_PUB_";

	@Override
	public void generate(JSONObject inputJson) throws Exception {

		// The input must carry a live PackageMeta object under "packageMeta", not serialized JSON,
		// or this cast fails.
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");

		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		
		while(appMetaIterator.hasNext()){
			AppMeta appMeta = appMetaIterator.next();
			
			// Declared outside the try so the catch block can report the device being processed;
			// it stays 0 if the failure happens before the first device, and 0 maps to the tablet
			// type below.
			int deviceType = 0;
			try{			
				JSONObject sectionOrderJSON = new JSONObject();

				// To get the previous state maintained JSON to make the order construction.
				Set<Long> compIdSet = new HashSet<>();
				compIdSet.add(appMeta.getApplicationId());
				// Fetched once per application for all three section order types; the result is
				// keyed by device type name, as the lookups below rely on.
				JSONObject previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(),compIdSet,CreatorComponentType.SECTIONORDERWEB.getIntValue(),
						CreatorComponentType.SECTIONORDERMOBILE.getIntValue(),CreatorComponentType.SECTIONORDERTABLET.getIntValue());
				
				Iterator<DeviceConfigMeta> deviceMetaIterator = appMeta.getDeivceConfigMetas().values().iterator();
				while(deviceMetaIterator.hasNext()){
					// A fresh empty object per device; if neither branch fills it, an empty object
					// is still recorded as this device's state.
					JSONObject sectionOrderStateJson = new JSONObject();

					DeviceConfigMeta deviceMeta = deviceMetaIterator.next();
					SectionOrderPatch sectionOrderPatch = deviceMeta.getSectionOrderPatch();
					deviceType = deviceMeta.getDeviceType().getIntValue();

					if(sectionOrderPatch != null){					
						// No computation needs to be done, uses the development section order.
						
						JSONObject sectionOrdersAsIDs = SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(),deviceMeta.getDeviceType().getIntValue());
			
						// An empty development order adds no entry for this device to the
						// link-name JSON.
						if(sectionOrdersAsIDs.length() > 0){
							sectionOrderJSON.put(deviceMeta.getDeviceType().name(), SectionUtil.getSectionNamesWithSeqNumber(appMeta.getApplicationId(), deviceMeta.getDeviceType().getIntValue()));
							sectionOrderStateJson = sectionOrdersAsIDs;
						}
						
					}else{
						// Compute the order from the previous state and the section patches.
					
						Type type = new TypeToken<Map<Long, Integer>>(){}.getType();
						// Gson turns the stored JSON keys into Long ids and values into Integer
						// positions; a device with no stored state starts from an empty map.
						Map<Long, Integer> previousStateOrder = previousVerData.has(deviceMeta.getDeviceType().name())?new Gson().fromJson(previousVerData.getJSONObject(deviceMeta.getDeviceType().name()).toString(), type):new HashMap<>();
						Map<Long, Integer> addedSelectedPatches = new HashMap<Long, Integer>(); // List of added and selected components and its section order.
						Map<Long, Integer> deletedSelectedPatches = new HashMap<Long, Integer>();					
						
						// Only ADDED and DELETED patches are collected; other statuses are
						// ignored. A deleted section takes its position from the previous state,
						// or null if it had none. A patch that throws, for example one that is not
						// a SectionPatch, is logged and skipped.
						deviceMeta.getSectionsList().stream().forEach(patch -> {
							if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue()))
								try {
									addedSelectedPatches.put(patch.getComponentId(), ((SectionPatch) patch).getSequenceNo());
								} catch (Exception e1) {
									LOGGER.log(Level.SEVERE, e1.getMessage());
							}else if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue())) {
								try {
									deletedSelectedPatches.put(patch.getComponentId(), previousStateOrder.get(patch.getComponentId()));
								} catch (Exception e1) {
									LOGGER.log(Level.SEVERE, e1.getMessage());
								}
							}
						});					
						
						// With no added or deleted sections nothing is computed, and the device's
						// state stays empty.
						if(!addedSelectedPatches.isEmpty() || !deletedSelectedPatches.isEmpty()){
							SectionOrderComputator sectionOC = new SectionOrderComputator(appMeta,deviceMeta.getDeviceType().getIntValue());
							Map<Long, Integer> deletedUnselectedComps = new HashMap<Long, Integer>(); 	
							int componentType = PackageConstants.getSectionTypeForDevice(deviceMeta.getDeviceType().getIntValue()).getIntValue();						
							
							/* Deleted Unselected Components are the unselected patches of this section type with the deleted status.
							 * This is used during computation to determine whether a section is unselected or selected component.*/
							if(previousVerData.has(deviceMeta.getDeviceType().name())) {
								// Matches unselected patch keys of this device's section type
								// whose third field is 3; for example, with T as componentType,
								// the key "T#1234#3#0" passes and yields component id 1234 from
								// the second field.
								String regex = "^"+componentType+"#[0-9]*#3#[01]$";
								Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream()
														            .filter(eachKey-> eachKey.matches(regex))
														            .collect(Collectors.toList())
														            .iterator();

								while(deletedUnselectedIterator.hasNext()) {
									Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
									deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
								}
							}							
							
							// The full current development order, from section id to sequence
							// number, used as the base for computation.
							HashMap<Long, Integer> developmentAppOrder = new Gson().fromJson(SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(),deviceMeta.getDeviceType().getIntValue()).toString(), type); //total components
							
							sectionOC.setDevelopmentAppOrder(developmentAppOrder);
							sectionOC.setAddedSelectedComps(addedSelectedPatches);
							sectionOC.setDeletedSelectedComps(deletedSelectedPatches);
							sectionOC.setDeletedUnSelectedComps(deletedUnselectedComps);
							sectionOC.setPreviousStateOrder(previousStateOrder);
							
							// All five inputs must be set before this call; afterwards both the
							// link-name order and the id order are read from the result.
							sectionOC.executeComputation();
							sectionOrderJSON.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalLinkNameOrderJSON());
							sectionOrderStateJson = sectionOC.getFinalCompIDOrderJSON();
						}
					}	
					// Recorded under this device's section order type even when the state object
					// is empty.
					appMeta.addToOverallStateJson(PackageConstants.getSectionOrderTypeForDevice(deviceType), sectionOrderStateJson);
				}
				
				// Set only after every device succeeds; an exception leaves the AppMeta without a
				// section order.
				appMeta.setSectionorderJSON(sectionOrderJSON);							
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Error occurred in Section Order Construction :: {0}", e);
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				// 1 maps to web and 2 to mobile; any other value, including the initial 0, is
				// reported as tablet.
				CreatorComponentType pcType = deviceType == 1?CreatorComponentType.SECTIONORDERWEB:deviceType == 2?CreatorComponentType.SECTIONORDERMOBILE:CreatorComponentType.SECTIONORDERTABLET;
				errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, null, null, pcType));
				throw GenerationException.getInstance( ADLMLogUtil.ADLMLoggerErrPrefix.GEN +TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()),ADLMError.ORDER_CONSTRUCTION,errorDetails);
			}
		}
	}

	@Override
	public void install(JSONObject inputJson) throws Exception {

		// Keys are DeviceType enum names; valueOf throws for an unknown name, and that error is
		// caught and wrapped below.
		JSONObject sectionOrderObj = inputJson.getJSONObject("JsonData");
		Iterator<String> jsonObjKeys = sectionOrderObj.keys();
		// Kept outside the try so the error report names the device type being installed; it is
		// still null if the first key fails to resolve.
		CreatorComponentType creatorComponentType = null;
		try{
			while(jsonObjKeys.hasNext()){
				String deviceTypeString = jsonObjKeys.next();
				DeviceType deviceType = DeviceType.valueOf(deviceTypeString);
				creatorComponentType = PackageConstants.getSectionOrderTypeForDevice(deviceType.getIntValue());
				JSONObject sectionLinkNameVsSeqNo = sectionOrderObj.getJSONObject(deviceTypeString);
				
				LOGGER.log(Level.INFO, "Installing Section Order for Device Type :: {0}::sectionLinkNameVsSeqNo::{1}" , new Object[]{deviceType,sectionLinkNameVsSeqNo});
	
				// Devices are applied one at a time, in the JSON's key iteration order.
				SectionUtil.updateSectionOrder(inputJson.getLong("zuid"),
												inputJson.getLong("targetAppID"),
												sectionLinkNameVsSeqNo,deviceType.getIntValue());
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred in "+ (creatorComponentType != null ? creatorComponentType.getStringValue() : "Section")+"Order Installation::", e);
			ErrorDetails errorDetails = ErrorDetails.getInstance().setComponent(new ErrorDetails.ErrorComponent(false, null, null, creatorComponentType));
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+TAG, e, Long.valueOf(inputJson.getLong("targetAppID")),ADLMError.COMPONENT_ORDER_INSTALL,errorDetails);
		}
	}
}
