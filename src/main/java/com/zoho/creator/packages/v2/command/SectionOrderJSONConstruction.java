/*
 * Builds two section-order JSON objects for each app being versioned: section names by device, and
 * the overall order of section ids by device. The previous ids order is read from the
 * State_Maintenance_File entry inside the zip of the app's latest deployed version. For each
 * device, that order is then replaced either by the full development order, when a section-order
 * patch exists, or by an order that SectionOrderComputator merges from the selected and unselected
 * section add/delete patches. Devices with no section changes keep their previous entry in the
 * overall order and get no entry in the names JSON. Any failure for an app is turned into a
 * GenerationException, which stops the remaining apps.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.creator.file.CreatorFileAPI;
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
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.json.JSONObject;

/**
 * Section Order JSON Construction
 */
public class SectionOrderJSONConstruction implements Command {
    private static final Logger LOGGER = Logger.getLogger(SectionOrderJSONConstruction.class.getName());
    /**
     * Added after the generation error prefix when a failure is wrapped.
     */
    private static final String TAG = "_SECTION_ORDER_CONST_";

    @Override
    public boolean execute(Context context) throws Exception {
        CreateVersionContext mainContext = (CreateVersionContext) context;
        Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
        while(appMetaIterator.hasNext()){
            AppMeta appMeta = appMetaIterator.next();
            try {
                JSONObject sectionOrderJSON = new JSONObject();
                // Starts empty and is replaced by the previous version's Section_Order when one
                // exists; devices are then overwritten one at a time.
                JSONObject previousVersionJson = new JSONObject();
                Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
                // A null row means the app has no earlier deployment. The previous state then
                // stays empty, so later has() checks fail and only the development order and the
                // patches count.
                if(appVersionRow != null) {
                    String filePath = (String) appVersionRow.get("ZFS_FILE_PATH");
                    ZipInputStream zis = null;
                    InputStream inputStream = null;
                    try {
                        inputStream = CreatorFileAPI.getInstance().getFile(filePath);
                        zis = new ZipInputStream(inputStream);
                        ZipEntry entry = zis.getNextEntry();

                        while(entry != null) {
                            if (!entry.isDirectory()) {
                                String name = entry.getName();
                                // Only this entry is parsed; every other entry is skipped. If the
                                // name appears more than once, the last one wins.
                                if (name.equals("State_Maintenance_File")) {
                                    byte[] buffer = new byte[1024];
                                    int size;
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    // Copies the entry in 1 KB chunks until read returns -1 at the
                                    // end of the entry.
                                    while((size = zis.read(buffer,0,buffer.length)) != -1){
                                        bos.write(buffer,0,size);
                                    }
                                    // Decodes with the platform default charset.
                                    String content = bos.toString();
                                    // getJSONObject throws if Section_Order is missing; that
                                    // exception is rethrown and then wrapped by the outer catch.
                                    previousVersionJson = new JSONObject(content).getJSONObject("Section_Order");
                                }
                            }
                            zis.closeEntry();
                            entry = zis.getNextEntry();
                        }
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, e.getMessage());
                        throw e;
                    } finally {
                        // Runs on both success and failure, so the zip and file streams are always
                        // closed.
                        AppCreatorUtil.closeResource(zis, inputStream);
                    }
                }

                Iterator<DeviceConfigMeta> deviceMetaIterator = appMeta.getDeivceConfigMetas().values().iterator();
                while (deviceMetaIterator.hasNext()){
                    DeviceConfigMeta deviceMeta = deviceMetaIterator.next();
                    SectionOrderPatch sectionOrderPatch = deviceMeta.getSectionOrderPatch();
                    // A whole-order patch takes the development app's current order as it is, with
                    // names for the link JSON and ids for the overall JSON.
                    if(sectionOrderPatch != null){
                        sectionOrderJSON.put(deviceMeta.getDeviceType().name(), SectionUtil.getSectionNamesWithSeqNumber(appMeta.getApplicationId(),deviceMeta.getDeviceType().getIntValue()));
                        previousVersionJson.put(deviceMeta.getDeviceType().name(),SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(),deviceMeta.getDeviceType().getIntValue()));
                    }
                    else {
                        // Otherwise only single-section patches count, each mapped from component
                        // id to the sequence number on its SectionPatch.
                        Map<Long, Integer> addedSelectedPatches = new HashMap<>();
                        Map<Long, Integer> deletedSelectedPatches = new HashMap<>();

                        // Selected Patches
                        deviceMeta.getSectionsList().stream().forEach(patch -> {
                            // Statuses are compared by string value; patches that are neither
                            // added nor deleted are ignored.
                            if (patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue())) {
                                try {
                                    // If the cast fails, the error is logged and only that patch
                                    // is skipped, instead of the whole app failing.
                                    addedSelectedPatches.put(patch.getComponentId(), ((SectionPatch) patch).getSequenceNo());
                                } catch (Exception e) {
                                    LOGGER.log(Level.SEVERE, e.getMessage());
                                }
                            } else if (patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue())) {
                                try {
                                    deletedSelectedPatches.put(patch.getComponentId(), ((SectionPatch) patch).getSequenceNo());
                                } catch (Exception e) {
                                    LOGGER.log(Level.SEVERE, e.getMessage());
                                }
                            }
                        });

                        // With no added or deleted sections, the device is skipped and its
                        // previous overall order stays unchanged.
                        if(addedSelectedPatches.isEmpty() && deletedSelectedPatches.isEmpty()){
                            continue;
                        }
                        // Setting Values into Computator Class
                        SectionOrderComputator sectionOC = new SectionOrderComputator(appMeta, deviceMeta.getDeviceType().getIntValue());
                        Map<Long, Integer> previousStateOrder = new HashMap<>();
                        // Deleted Un Selected Patches
                        Map<Long, Integer> deletedUnselectedComps = new HashMap<>();
                        // The section component type for this device; it forms the first field of
                        // the unselected-patch keys matched below.
                        int componentType = PackageUtil.getSectionTypeForDevice(deviceMeta.getDeviceType().getIntValue()).getIntValue();
                        Type type = new TypeToken<Map<Long, Integer>>(){}.getType();
                        // Previous order and deleted-unselected sections are only available when
                        // the previous version has an entry for this device.
                        if(previousVersionJson.has(deviceMeta.getDeviceType().name())){
                            previousStateOrder = new Gson().fromJson(previousVersionJson.getJSONObject(deviceMeta.getDeviceType().name()).toString(), type);
                            // Matches keys of the form type#digits#deleted#0 or #1. For example,
                            // with type 5, "5#1234#deleted#1" matches and gives component id 1234.
                            String regex = "^"+componentType+"#[0-9]*#deleted#[01]$";
                            Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter(eachKey-> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
                            while(deletedUnselectedIterator.hasNext()){
                                Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
                                // Records where the deleted section sat before; the value is null
                                // if the id is not in the previous order.
                                deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
                            }
                        }
                        // The current development order, parsed with the same map type, so ids
                        // come back as Long keys.
                        HashMap<Long, Integer> developmentAppOrder = new Gson().fromJson(SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(),deviceMeta.getDeviceType().getIntValue()).toString(), type);
                        sectionOC.setDevelopmentAppOrder(developmentAppOrder);
                        sectionOC.setAddedSelectedComps(addedSelectedPatches);
                        sectionOC.setDeletedSelectedComps(deletedSelectedPatches);
                        sectionOC.setDeletedUnSelectedComps(deletedUnselectedComps);
                        sectionOC.setPreviousStateOrder(previousStateOrder);
                        // Must run after all five setters; the two results below are read only
                        // after it.
                        sectionOC.executeComputation();
                        sectionOrderJSON.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalLinkNameOrderJSON());
                        previousVersionJson.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalCompIDOrderJSON());
                    }
                }
                // Set after every device has been processed, so both objects hold the changes for
                // all devices.
                appMeta.setSectionorderJSON(sectionOrderJSON);
                appMeta.setOverallSectionOrder(previousVersionJson);
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error occured in Section Order Construction :: {0}", e);
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
                // Reports the next-environment app id and the app's version number, and leaves any
                // apps after this one unprocessed.
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
            }
        }
        return false;
    }
}
