/*
 * Builds the order of sections for each device of each application in a package, then applies such
 * orders to a target application. generate starts from the app's stored per-device order, which
 * maps section id to sequence number. For a device with a section order patch, it takes the whole
 * current development order. Otherwise it computes a new order with SectionOrderComputator from
 * added and deleted section patches. It writes a link-name order for the package and an id order
 * for state back onto the AppMeta. install later applies the link-name orders one device at a
 * time.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.SectionOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.SectionOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class SectionOrderPublisher implements PackageComponentPublisher{
	private static final Logger LOGGER = Logger.getLogger(SectionOrderPublisher.class.getName());
	/**
	 * Appended to the generation error prefix so that failures raised here carry their own
	 * identifier.
	 */
	private static final String TAG="_SEC_ORDER_PUB_";
	/**
	 * Walks each AppMeta's device configurations in map order. A failure on any device ends the
	 * whole call with a GenerationException, so later apps are not processed.
	 */
	@Override
	public void generate(JSONObject inputJson)throws Exception{
		PackageMeta pgMeta = (PackageMeta)inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			// Holds the last device type reached, so the catch block can report web (1), mobile
			// (2) or, for any other value including this initial 0, tablet.
			int deviceType = 0;
			try {
				JSONObject sectionOrderJSON = new JSONObject();
				JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
				// Starts as the stored order, is updated in place for each device and is finally
				// saved as the app's overall section order. getJSONObject throws when the state
				// file has no Section_Order key, and that exception reaches the catch below.
				JSONObject previousVersionJson = stateMaintenanceFile == null ? new JSONObject() :  stateMaintenanceFile.getJSONObject("Section_Order");
				Iterator<DeviceConfigMeta> deviceMetaIterator = appMeta.getDeivceConfigMetas().values().iterator();
				while (deviceMetaIterator.hasNext()) {
					// Stays an empty object when nothing changed for the device, and that empty
					// object is still recorded in the overall state at the end of the loop.
					JSONObject sectionOrderStateJson = new JSONObject();
					DeviceConfigMeta deviceMeta = deviceMetaIterator.next();
					SectionOrderPatch sectionOrderPatch = deviceMeta.getSectionOrderPatch();
					deviceType = deviceMeta.getDeviceType().getIntValue();
					// A section order patch means the full development order is taken as it
					// stands. An app with no sections for this device leaves both outputs and the
					// stored order untouched.
					if(sectionOrderPatch != null) {
						JSONObject sectionOrdersAsIDs = SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(), deviceMeta.getDeviceType().getIntValue());
						if(sectionOrdersAsIDs.length()>0) {
							sectionOrderJSON.put(deviceMeta.getDeviceType().name(),SectionUtil.getSectionNamesWithSeqNumber(appMeta.getApplicationId(), deviceMeta.getDeviceType().getIntValue()));
							sectionOrderStateJson = sectionOrdersAsIDs;
							previousVersionJson.put(deviceMeta.getDeviceType().name(), sectionOrdersAsIDs);
						}
					}
					else {
						Type type = new TypeToken<Map<Long, Integer>>() {}.getType();
						// Gson turns the stored JSON keys back into Long ids. A device with no
						// stored order starts from an empty map, so its deleted sections get null
						// sequence numbers below.
						Map<Long, Integer> previousStateOrder = previousVersionJson.has(deviceMeta.getDeviceType().name()) ? new Gson().fromJson(previousVersionJson.getJSONObject(deviceMeta.getDeviceType().name()).toString(), type) : new HashMap<>();
						Map<Long, Integer> addedSelectedPatches = new HashMap<Long, Integer>();
						Map<Long, Integer> deletedSelectedPatches = new HashMap<Long, Integer>();

						// Only ADDED and DELETED sections count. Added ones take the sequence
						// number carried by the patch, and deleted ones keep the number they had
						// in the previous state. A failure on one patch is logged and that patch
						// is skipped.
						deviceMeta.getSectionsList().stream().forEach((patch) -> {
                          if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue())) {
	                          	try {
									addedSelectedPatches.put(patch.getComponentId(),((SectionPatch)patch).getSequenceNo());
	                          	}
								catch(Exception e1) {
									LOGGER.log(Level.SEVERE, e1.getMessage());
								}
                          }
                          else if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue())) {
  	                          	try {
  									deletedSelectedPatches.put(patch.getComponentId(),previousStateOrder.get(patch.getComponentId()));
  	                          	}
  								catch(Exception e1) {
  									LOGGER.log(Level.SEVERE, e1.getMessage());
  								}
							}
                      });
						// When no section was added or deleted, this device's stored order is left
						// as it was.
						if(!addedSelectedPatches.isEmpty() || !deletedSelectedPatches.isEmpty() ) {
							SectionOrderComputator sectionOC = new SectionOrderComputator(appMeta, deviceMeta.getDeviceType().getIntValue());
							Map<Long, Integer> deletedUnselectedComps = new HashMap<Long, Integer>();
							int componentType = PackageUtil.getSectionTypeForDevice(deviceMeta.getDeviceType().getIntValue()).getIntValue();
							// Only the scan for unselected deletions depends on a stored order.
							// The computation below runs for any added or deleted section, even
							// when no previous order exists.
							if(previousVersionJson.has(deviceMeta.getDeviceType().name())) {
								// keys of deleted, unselected sections of this device's section type
								String regex = "^"+componentType+"#[0-9]*#3#[01]$";
								Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter((eachKey) -> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
									while(deletedUnselectedIterator.hasNext()) {
										Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
										deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
									}
								}
								// Every setter must run before executeComputation, and the final
								// JSON getters are read only after it.
								HashMap<Long, Integer> developmentAppOrder = new Gson().fromJson(SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(), deviceMeta.getDeviceType().getIntValue()).toString(),type);
								sectionOC.setDevelopmentAppOrder(developmentAppOrder);
								sectionOC.setAddedSelectedComps(addedSelectedPatches);
								sectionOC.setDeletedSelectedComps(deletedSelectedPatches);
								sectionOC.setDeletedUnSelectedComps(deletedUnselectedComps);
								sectionOC.setPreviousStateOrder(previousStateOrder);
								sectionOC.executeComputation();

								// Both results come from the same computation: link names go into
								// the package, and ids replace this device's entry in the stored
								// order.
								sectionOrderJSON.put(deviceMeta.getDeviceType().name(),sectionOC.getFinalLinkNameOrderJSON());
								sectionOrderStateJson = sectionOC.getFinalCompIDOrderJSON();
								previousVersionJson.put(deviceMeta.getDeviceType().name(),sectionOC.getFinalCompIDOrderJSON());

							}
					}
					appMeta.addToOverallStateJson(PackageUtil.getSectionOrderTypeForDevice(deviceType), sectionOrderStateJson);
					}
				// Set only after every device succeeds, so a failure partway leaves the AppMeta
				// without a new section order.
				appMeta.setSectionorderJSON(sectionOrderJSON);
				appMeta.setOverallSectionOrder(previousVersionJson);
			}
				catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Error occured in Section Order Construction :: {0}", e);
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				PackageConstants.CreatorComponentType pcType=deviceType==1?PackageConstants.CreatorComponentType.SECTIONORDERWEB: deviceType==2?PackageConstants.CreatorComponentType.SECTIONORDERMOBILE:PackageConstants.CreatorComponentType.SECTIONORDERTABLET;
				errorDetails.setComponent(new HandledADLMException.ErrorComponent(false, null, null, pcType));
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG,e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()),ADLMError.ORDER_CONSTRUCTION,errorDetails);
			}

		}
	}

	/**
	 * Expects JsonData to map DeviceType names, as written by generate, to link-name-to-sequence
	 * objects. valueOf throws IllegalArgumentException for a key that is not a DeviceType
	 * constant, which stops the remaining devices.
	 */
	@Override
	public void install(JSONObject inputJson) throws Exception {
		JSONObject sectionOrderObj = inputJson.getJSONObject("JsonData");
		Iterator<String> jsonObjKeys = sectionOrderObj.keys();
		while(jsonObjKeys.hasNext()) {
			String deviceTypeString = jsonObjKeys.next();
			PackageConstants.DeviceType deviceType = PackageConstants.DeviceType.valueOf(deviceTypeString);
			JSONObject sectionLinkNameVsSeqNo = sectionOrderObj.getJSONObject(deviceTypeString);

			SectionUtil.updateSectionOrder(inputJson.getLong("zuid"), inputJson.getLong("targetAppID"), sectionLinkNameVsSeqNo, deviceType.getIntValue());
		}
	}
}
