/*
 * Builds a per-device section order for each app in the package, and at install applies that order
 * to a target app. During generate, a device that has a section order patch takes the development
 * app's current order as it stands. Otherwise, its added and deleted section patches, plus
 * matching unselected deletions, are merged by SectionOrderComputator against the previous state
 * order from the app's state maintenance file. The ID-keyed result is written back into that
 * previous state and into the app's overall state, and the name-keyed result goes into the
 * package. Any failure becomes a GenerationException naming the device type last read.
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class SectionOrderPublisher implements PackageComponentPublisher {

    private static final Logger LOGGER = Logger.getLogger(SectionOrderPublisher.class.getName());

    private static final String TAG="_SEC_ORDER_PUB_";

    @Override
    public void generate(JSONObject inputJson) throws Exception {

        // inputJson must hold a PackageMeta object under "packageMeta", or this cast fails.
        PackageMeta pgMeta=(PackageMeta) inputJson.get("packageMeta");
        Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();

        while(appMetaIterator.hasNext()){

            AppMeta appMeta = appMetaIterator.next();
            // Declared outside the try so the catch can name the device being processed. It stays
            // 0 if the failure comes before any device is read.
            int deviceType=0;
            try {
                //Create Section Order JSON here and add
                JSONObject sectionOrderJSON = new JSONObject();

                JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
                // With no state maintenance file, the previous state starts empty. With one, the
                // file must contain a "Section_Order" object, or getJSONObject throws. This object
                // is changed per device below and then saved as the overall section order.
                JSONObject previousVersionJson = stateMaintenanceFile == null ? new JSONObject() : stateMaintenanceFile.getJSONObject("Section_Order");

                Iterator<DeviceConfigMeta> deviceMetaIterator= appMeta.getDeivceConfigMetas().values().iterator();

                while(deviceMetaIterator.hasNext()){

                    // Stays empty when a device has no change, so an empty state is still recorded
                    // for that device at the end of the loop.
                    JSONObject sectionOrderStateJson=new JSONObject();

                    DeviceConfigMeta deviceMeta = deviceMetaIterator.next();

                    SectionOrderPatch sectionOrderPatch= deviceMeta.getSectionOrderPatch();
                    deviceType= deviceMeta.getDeviceType().getIntValue();
                    if(sectionOrderPatch!=null){
                        // With a section order patch, the development app's full ID-to-sequence
                        // order becomes the new state as is.
                        JSONObject sectionOrdersAsIDs=SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(),deviceMeta.getDeviceType().getIntValue());


                        // An empty development order leaves both outputs unchanged for this
                        // device, so its entry in the previous state is kept.
                        if(sectionOrdersAsIDs.length()>0) {
                            // The package gets the order keyed by section names, while the state
                            // JSONs below keep the order keyed by IDs.
                            sectionOrderJSON.put(deviceMeta.getDeviceType().name(), SectionUtil.getSectionNamesWithSeqNumber(appMeta.getApplicationId(),deviceMeta.getDeviceType().getIntValue()));
                            sectionOrderStateJson=sectionOrdersAsIDs;
                            previousVersionJson.put(deviceMeta.getDeviceType().name(), sectionOrdersAsIDs);
                        }
                    }

                    else{
                        // The stored JSON object has section IDs as keys, and this type lets Gson
                        // read it as Map<Long, Integer>.
                        Type type = new TypeToken<Map<Long, Integer>>() {
                        }.getType();
                        // If the previous state has no entry for this device, the map is empty,
                        // and deleted sections then get null positions.
                        Map<Long, Integer> previousStateOrder = previousVersionJson.has(deviceMeta.getDeviceType().name()) ? new Gson().fromJson(previousVersionJson.getJSONObject(deviceMeta.getDeviceType().name()).toString(), type) : new HashMap<>();
                        Map<Long, Integer> addedSelectedPatches = new HashMap<>();
                        Map<Long, Integer> deletedSelectedPatches = new HashMap<>();

                        deviceMeta.getSectionsList().stream().forEach(patch -> {
                            if (patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue())) {
                                try {
                                    // A patch that is not a SectionPatch fails this cast; the
                                    // error is logged and only that patch is skipped.
                                    addedSelectedPatches.put(patch.getComponentId(), ((SectionPatch) patch).getSequenceNo());
                                } catch (Exception e) {
                                    LOGGER.log(Level.SEVERE, e.getMessage());
                                }
                            } else if (patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue())) {
                                try {
                                    // A deleted section's position comes from the previous state,
                                    // and is null if the section was not there.
                                    deletedSelectedPatches.put(patch.getComponentId(), previousStateOrder.get(patch.getComponentId()));
                                } catch (Exception e) {
                                    LOGGER.log(Level.SEVERE, e.getMessage());
                                }
                            }
                        });


                        // The computation runs only when at least one selected section was added
                        // or deleted. Otherwise this device adds nothing to the package and
                        // records an empty state.
                        if (!(addedSelectedPatches.isEmpty() &&
                                deletedSelectedPatches.isEmpty())) {
                            SectionOrderComputator sectionOC = new SectionOrderComputator(appMeta, deviceMeta.getDeviceType().getIntValue());
                            Map<Long, Integer> deletedUnselectedComps = new HashMap<>();
                            int componentType = PackageConstants.getSectionTypeForDevice(deviceMeta.getDeviceType().getIntValue()).getIntValue();

                            if (previousVersionJson.has(deviceMeta.getDeviceType().name())) {
                                // For a component type of 5, the key "5#123#3#0" matches but
                                // "5#123#2#0" does not. The check applies only when a previous
                                // order exists for this device.
                                String regex = "^" + componentType + "#[0-9]*#3#[01]$";

                                Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
                                while (deletedUnselectedIterator.hasNext()) {
                                    // The second field of the key is the component ID: "5#123#3#1"
                                    // gives 123, and its position is taken from the previous state
                                    // (null if absent).
                                    Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
                                    deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
                                }
                            }

                            // The current development order is fetched fresh and used as the
                            // computator's base.
                            HashMap<Long, Integer> developmentAppOrder = new Gson().fromJson(SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(), deviceMeta.getDeviceType().getIntValue()).toString(), type);
                            sectionOC.setDevelopmentAppOrder(developmentAppOrder);

                            sectionOC.setAddedSelectedComps(addedSelectedPatches);

                            sectionOC.setDeletedSelectedComps(deletedSelectedPatches);

                            sectionOC.setDeletedUnSelectedComps(deletedUnselectedComps);

                            sectionOC.setPreviousStateOrder(previousStateOrder);
                            // All five inputs must be set before executeComputation, and both
                            // final orders are read only after it.
                            sectionOC.executeComputation();

                            sectionOrderJSON.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalLinkNameOrderJSON());

                            sectionOrderStateJson = sectionOC.getFinalCompIDOrderJSON();
                            previousVersionJson.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalCompIDOrderJSON());
                        }
                    }
                    // deviceType holds the current device here, so each device records its state,
                    // even an empty one.
                    appMeta.addToOverallStateJson(PackageConstants.getSectionOrderTypeForDevice(deviceType),sectionOrderStateJson);
                }
                appMeta.setSectionorderJSON(sectionOrderJSON);
                appMeta.setOverallSectionOrder(previousVersionJson);

            }catch (Exception e){
                LOGGER.log(Level.SEVERE,"Error occurred in Section Order Construction :: {0}",e);
                ErrorDetails errorDetails= ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
                // 1 maps to web, 2 to mobile, and any other value, including the initial 0, to
                // tablet.
                PackageConstants.CreatorComponentType pcType= deviceType==1? PackageConstants.CreatorComponentType.SECTIONORDERWEB:(deviceType==2)?
                        PackageConstants.CreatorComponentType.SECTIONORDERMOBILE: PackageConstants.CreatorComponentType.SECTIONORDERTABLET;
                errorDetails.setComponent(new ErrorDetails.ErrorComponent(false,null,null,pcType));

                // Throwing here stops the remaining apps, and setSectionorderJSON is never reached
                // for this app.
                throw GenerationException.getInstance(
                        ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG,
                        e,
                        EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
                        ADLMError.ORDER_CONSTRUCTION,
                        errorDetails);

            }
        }
    }

    @Override
    public void install(JSONObject inputJson) throws Exception {
        JSONObject sectionOrderObj= inputJson.getJSONObject("JsonData");
        Iterator<String> jsonObjKeys= sectionOrderObj.keys();
        PackageConstants.CreatorComponentType creatorComponentType=null;
        try {
            while (jsonObjKeys.hasNext()) {
                String deviceTypeString=jsonObjKeys.next();
                // valueOf throws IllegalArgumentException for a key that is not a DeviceType
                // constant name, and the catch below wraps it.
                PackageConstants.DeviceType deviceType = PackageConstants.DeviceType.valueOf(deviceTypeString);
                creatorComponentType= PackageConstants.getSectionOrderTypeForDevice(deviceType.getIntValue());
                JSONObject sectionLinkNameVsSeqNo = sectionOrderObj.getJSONObject(deviceTypeString);
                LOGGER.log(Level.INFO, "Installing Section Order for Device Type :: {0}::sectionLinkNameVsSeqNo::{1}", new Object[]{deviceType,sectionLinkNameVsSeqNo});
                // Each value maps section link names to sequence numbers, and is applied to the
                // target app under the zuid from inputJson.
                SectionUtil.updateSectionOrder(inputJson.getLong("zuid"), inputJson.getLong("targetAppID"), sectionLinkNameVsSeqNo, deviceType.getIntValue());
            }
        }catch (Exception e){
            // the component type is still unknown when the first device type key is invalid
            String componentName = creatorComponentType != null ? creatorComponentType.getStringValue() : "";
            LOGGER.log(Level.SEVERE,"Error occurred in "+componentName+"Order Installation::",e);
            ErrorDetails errorDetails=ErrorDetails.getInstance().setComponent(
                    new ErrorDetails.ErrorComponent(false,null,null,creatorComponentType));
            // The first failing device stops the devices after it. Updates already applied for
            // earlier keys are not undone here.
            throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+TAG, e, inputJson.getLong("targetAppID"),ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
        }

    }
}
