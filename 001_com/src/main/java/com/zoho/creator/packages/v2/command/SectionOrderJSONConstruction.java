/*
 * Computes, for each application and device type, the section order of the version being created
 * and records it twice: by link name in the section order JSON, and by component id in the overall
 * section order that carries state forward. A device with a section order patch takes the
 * development application's current order directly. Otherwise the device's added and deleted
 * section patches, the previous id order from the state maintenance file and the development order
 * are fed to a SectionOrderComputator, whose results replace that device's entries. A device with
 * neither an order patch nor added or deleted sections keeps whatever entry the previous state
 * held.
 */
package com.zoho.creator.packages.v2.command;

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

/**
 * The {@code SectionOrderJSONConstruction} is a {@link Command} implementation that is responsible for constructing the section order JSON for a given {@link AppMeta application}.
 * 
 */
public class SectionOrderJSONConstruction implements Command {
	private final static Logger LOGGER = Logger.getLogger(SectionOrderJSONConstruction.class.getName());
	private final static String TAG = "_SECTION_ORDER_CONST_";
	/**
	 * The {@code execute} will execute and fill the section order JSON in the application meta.
	 */
	@Override
	public boolean execute(Context context) throws Exception {
		CreateVersionContext mainContext = (CreateVersionContext) context;
		for (AppMeta appMeta : mainContext.getPackageMeta().getAppMetas()) {
			try {
				JSONObject sectionOrderJSON = new JSONObject();
				JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
				// Without a state file, the previous order starts empty. With one, the file must
				// hold a Section_Order object, since getJSONObject throws when the key is absent
				// and the catch then raises a GenerationException. This object is updated in place
				// and becomes the overall section order.
				JSONObject previousVersionJson = stateMaintenanceFile == null ? new JSONObject() : stateMaintenanceFile.getJSONObject("Section_Order");
				for (DeviceConfigMeta deviceMeta : appMeta.getDeivceConfigMetas().values()) {
					SectionOrderPatch sectionOrderPatch = deviceMeta.getSectionOrderPatch();
					if (sectionOrderPatch != null) {
						// Both entries are keyed by the device type's enum name, so the two JSON
						// objects line up per device.
						sectionOrderJSON.put(deviceMeta.getDeviceType().name(),SectionUtil.getSectionNamesWithSeqNumber(appMeta.getApplicationId(), deviceMeta.getDeviceType().getIntValue()));
						previousVersionJson.put(deviceMeta.getDeviceType().name(),SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(), deviceMeta.getDeviceType().getIntValue()));
					}
					else {
						// Run against section order computator
						// SectionOrderComputator:
						//				Selected added comp ids(tba with sequence no)
						//				Selected deleted comp ids(tobe removed with sequence no)
						//				Section ids with sequence numbers of the development app
						// [for deleted section which are not selected]
						//				Get the previous apps deleted section comp ids filter types and combine with deleted selected section comp ids(tba with tracked seq no)
						Map<Long, Integer> addedSelectedPatches = new HashMap<>();
						Map<Long, Integer> deletedSelectedPatches = new HashMap<>();
						deviceMeta.getSectionsList().stream().forEach((patch) -> {
							// Statuses are matched on their string values. Each map is keyed by
							// component id, with the patch's sequence number as the value.
							if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue())) {
								try {
									addedSelectedPatches.put(patch.getComponentId(), ((SectionPatch)patch).getSequenceNo());
								} catch (Exception e1) {
									LOGGER.log(Level.SEVERE, e1.getMessage());
								}
							}
							else if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue())) {
								try {
									deletedSelectedPatches.put(patch.getComponentId(), ((SectionPatch)patch).getSequenceNo());
								} catch (Exception e1) {
									LOGGER.log(Level.SEVERE, e1.getMessage());
								}
							}
						});
						// With nothing added or deleted for this device, no computation runs and
						// the device gets no entry in the section order JSON.
						if(!addedSelectedPatches.isEmpty() || !deletedSelectedPatches.isEmpty()) {
							SectionOrderComputator sectionOC = new SectionOrderComputator(appMeta, deviceMeta.getDeviceType().getIntValue());
							Map<Long, Integer> previousStateOrder = new HashMap<>();
							Map<Long, Integer> deletedUnselectedComps = new HashMap<>();

							int componentType = PackageConstants.getSectionTypeForDevice(deviceMeta.getDeviceType().getIntValue()).getIntValue();
							Type type = new TypeToken<Map<Long, Integer>>() {
							}.getType();
							// Deleted sections that were not selected keep their previous slot, so
							// their sequence numbers are looked up in the previous state order.
							if (previousVersionJson.has(deviceMeta.getDeviceType().name())) {
								previousStateOrder = new Gson().fromJson(previousVersionJson.getJSONObject(deviceMeta.getDeviceType().name()).toString(), type);
								// Unselected patch keys are matched in the form
								// type#id#deleted#flag. With a component type of 7, the key
								// 7#1042#deleted#1 matches and yields id 1042, while a key of
								// another type or status is ignored.
								String regex="^" + componentType + "#[0-9]*#deleted#[01]$";
								Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
								while (deletedUnselectedIterator.hasNext()) {
									Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
									// If the previous order has no entry for the id, the value
									// stored is null.
									deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
								}
							}

							// The development application's current id-to-sequence order is read
							// fresh and converted through Gson into the same Long-to-Integer map
							// shape as the previous state.
							HashMap<Long, Integer> developmentAppOrder = new Gson().fromJson(SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(), deviceMeta.getDeviceType().getIntValue()).toString(), type);
							sectionOC.setDevelopmentAppOrder(developmentAppOrder);
							sectionOC.setAddedSelectedComps(addedSelectedPatches);
							sectionOC.setDeletedSelectedComps(deletedSelectedPatches);
							sectionOC.setDeletedUnSelectedComps(deletedUnselectedComps);
							sectionOC.setPreviousStateOrder(previousStateOrder);
							sectionOC.executeComputation();
							// The link-name order goes to the section order JSON, and the id order
							// overwrites this device's entry in the state carried forward.
							sectionOrderJSON.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalLinkNameOrderJSON());
							previousVersionJson.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalCompIDOrderJSON());
						}
					}
				}
				appMeta.setSectionorderJSON(sectionOrderJSON);
				appMeta.setOverallSectionOrder(previousVersionJson);
			}
			catch (Exception e) { 
				LOGGER.log(Level.SEVERE, "Error occured in Section Order Construction :: {0}", e);
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				// The error is logged before being wrapped with the ORDER_CONSTRUCTION code, and
				// the throw stops processing of the remaining applications.
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
			}
		}
		return false;
	}
}
