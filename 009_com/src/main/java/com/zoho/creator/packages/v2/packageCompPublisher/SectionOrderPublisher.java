/*
 * Computes and applies the order of sections for each device type. For each app, generate first
 * reads the section order saved in the state file of the app's latest deployed version. Then, for
 * each device configuration, it either takes the development app's current order whole, when a
 * section order patch is present, or merges only the added and deleted section patches into the
 * previous order through SectionOrderComputator. Two results are stored on the app metadata: an
 * order keyed by section link name, used for installation, and an overall order keyed by section
 * id, which is carried forward as the next previous state. install reads the link-name order for
 * each device type and writes it to the target app.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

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
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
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

import org.json.JSONObject;

public class SectionOrderPublisher implements PackageComponentPublisher {
    private static final Logger LOGGER = Logger.getLogger(SectionOrderPublisher.class.getName());
    private static final String TAG = "_SEC_ORDER_PUB_";
    @Override
    public void generate(JSONObject inputJson) throws Exception
    {
        PackageMeta pgMeta = (PackageMeta)inputJson.get("packageMeta");
        Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
        while (appMetaIterator.hasNext())
        {
            AppMeta appMeta= appMetaIterator.next();
            // The catch block maps 1 to web, 2 to mobile and any other value to tablet section
            // order. That includes this initial 0 when the failure comes before the device loop.
            int deviceType = 0; // Initialize this before 'try' to get value on Exception
            try {
                JSONObject sectionOrderJSON = new JSONObject();
                // Starts empty and is replaced by the previous deployment's Section_Order object
                // when one is found. Device entries are then overwritten in place, so devices not
                // touched in this run keep their earlier order.
                JSONObject previousVersionJson = new JSONObject();

                // An app with no deployed version has no version row and so no previous order;
                // every device then starts from an empty previous state.
                Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
                if(appVersionRow!=null)
                {

                    String filePath = (String) appVersionRow.get("ZFS_FILE_PATH");
                    ZipInputStream zis = null;
                    InputStream inputStream = null;

                    try
                    {
                        inputStream = CreatorFileAPI.getInstance().getFile(filePath);
                        zis = new ZipInputStream(inputStream);
                        //get the zipped file list entry
                        ZipEntry entry = zis.getNextEntry();
                        while (entry != null)
                        {
                            if(!entry.isDirectory())
                            {
                                String name = entry.getName();
                                // Only the state file is read from the version archive. Every
                                // other entry is closed and skipped.
                                if (name.equals("State_Maintenance_File"))
                                {
                                    byte[] buffer = new byte[1024];
                                    org.apache.commons.io.output.ByteArrayOutputStream bos = new org.apache.commons.io.output.ByteArrayOutputStream();

                                    int size;
                                    // Reads the current entry to its end in 1 KB chunks. read
                                    // returns -1 at the end of this entry, not of the whole
                                    // archive.
                                    while ((size = zis.read(buffer, 0, buffer.length)) != -1)
                                    {
                                        bos.write(buffer, 0, size);
                                    }
                                    String content = bos.toString();
                                    JSONObject contentJson=new JSONObject(content);
                                    // getJSONObject throws if the state file has no Section_Order
                                    // key, and that fails generation for this app.
                                    previousVersionJson = contentJson.getJSONObject("Section_Order");

                                }
                            }
                            zis.closeEntry();
                            entry = zis.getNextEntry();
                        }
                    }
                    catch(Exception e)
                    {
                        LOGGER.log(Level.SEVERE,e.getMessage());
                        throw e;
                    }
                    finally
                    {
                        // Both streams are closed whether the read succeeded or not. A rethrown
                        // failure reaches the outer catch and becomes a GenerationException.
                        AppCreatorUtil.closeResource(zis, inputStream);
                    }
                }
                Iterator<DeviceConfigMeta> deviceMetaIterator = appMeta.getDeivceConfigMetas().values().iterator();
                while( deviceMetaIterator.hasNext() )
                {
                    DeviceConfigMeta deviceMeta = deviceMetaIterator.next();
                    SectionOrderPatch sectionOrderPatch = deviceMeta.getSectionOrderPatch();
                    deviceType = deviceMeta.getDeviceType().getIntValue();

                    // A section order patch means the whole order was selected. The development
                    // app's current order is then copied as is: by link name for installation and
                    // by id for the carried-forward state.
                    if(sectionOrderPatch!=null)
                    {
                        sectionOrderJSON.put(deviceMeta.getDeviceType().name(),
                            SectionUtil.getSectionNamesWithSeqNumber(appMeta.getApplicationId(),
                                                                     deviceMeta.getDeviceType().getIntValue()));

                        previousVersionJson.put(deviceMeta.getDeviceType().name(),
                            SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(),
                                                                     deviceMeta.getDeviceType().getIntValue()));
                    }
                    else
                    {
                        // Sequence numbers of the selected sections, keyed by component id and
                        // split by whether the patch adds or deletes the section. Patches with any
                        // other status are ignored here.
                        Map<Long,Integer> addedSelectedPatches = new HashMap<>();
                        Map<Long,Integer> deletedSelectedPatches = new HashMap<>();

                        deviceMeta.getSectionsList().stream().forEach(patch->{

                            if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue()))
                            {
                                // A patch that is not a SectionPatch fails the cast. The error is
                                // only logged, and that patch is left out of the computation.
                                try{
                                addedSelectedPatches.put(patch.getComponentId(), ((SectionPatch)patch).getSequenceNo());
                                }catch(Exception e1)
                                {
                                    LOGGER.log(Level.SEVERE,e1.getMessage());
                                }
                            }
                            else if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue()))
                            {
                                try{
                                deletedSelectedPatches.put(patch.getComponentId(), ((SectionPatch)patch).getSequenceNo());
                                }catch(Exception e1)
                                {
                                    LOGGER.log(Level.SEVERE,e1.getMessage());
                                }
                            }
                        });
                        // If this device has no added or deleted sections, its previous entry is
                        // left untouched and no computation runs.
                        if(addedSelectedPatches.isEmpty() && deletedSelectedPatches.isEmpty())
                        {
                            continue;
                        }
                        SectionOrderComputator sectionOC = new SectionOrderComputator(appMeta,deviceMeta.getDeviceType().getIntValue());
                        Map<Long, Integer> previousStateOrder = new HashMap<>();
                        Map<Long,Integer> deletedUnselectedComps = new HashMap<>();
                        int componentType = PackageUtil.getSectionTypeForDevice(deviceMeta.getDeviceType().getIntValue()).getIntValue();
                        Type type = new TypeToken<Map<Long, Integer>>(){}.getType();

                        // The previous order and the deleted-but-unselected sections are gathered
                        // only if the last deployment stored an order for this device type.
                        if(previousVersionJson.has(deviceMeta.getDeviceType().name()))
                        {
                            previousStateOrder = (Map<Long, Integer>) new Gson().fromJson(previousVersionJson.getJSONObject(deviceMeta.getDeviceType().name()).toString(), type);
                            // Unselected patch keys have the form type#id#deleted#flag, and the
                            // regex keeps only deleted entries of this device's section type. For
                            // example, with a component type of 5 the key 5#123#deleted#1 matches,
                            // and split yields id 123. Its previous sequence number is then passed
                            // to the computator.
                            String regex = "^"+componentType+"#[0-9]*#deleted#[01]$";
                            Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream()
                                    .filter(eachKey-> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
                            while(deletedUnselectedIterator.hasNext()){
                                Long compId=Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
                                deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
                            }
                        }
                        // The development app's current order is fetched as JSON and converted to
                        // a map of the same Long-to-Integer type as the previous state, so that
                        // both are keyed by section id.
                        HashMap<Long, Integer> developmentAppOrder = (HashMap<Long, Integer>) new Gson().fromJson(SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(), deviceMeta.getDeviceType().getIntValue()).toString(), type);
                        sectionOC.setDevelopmentAppOrder(developmentAppOrder);
                        sectionOC.setAddedSelectedComps(addedSelectedPatches);
                        sectionOC.setDeletedSelectedComps(deletedSelectedPatches);
                        sectionOC.setDeletedUnSelectedComps(deletedUnselectedComps);
                        sectionOC.setPreviousStateOrder(previousStateOrder);
                        // The inputs are set before executeComputation. Its results are then read
                        // back twice: keyed by link name for installation and keyed by component
                        // id for the overall state.
                        sectionOC.executeComputation();
                        sectionOrderJSON.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalLinkNameOrderJSON());
                        previousVersionJson.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalCompIDOrderJSON());
                    }
                }
            
                // Both results are stored once per app, after all devices are processed. A failure
                // on any device therefore leaves the app metadata unchanged.
                appMeta.setSectionorderJSON(sectionOrderJSON);
                appMeta.setOverallSectionOrder(previousVersionJson);
            }catch(Exception e) {
                LOGGER.log(Level.SEVERE, "Error occured in Section Order Construction :: {0}", e);
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance()
                        .setVersionNo(appMeta.getVersionNo());
                PackageConstants.PackageComponentTypes pcType =  deviceType  == 1 ? PackageConstants.PackageComponentTypes.SECTIONORDERWEB :
                		deviceType  == 2 ? PackageConstants.PackageComponentTypes.SECTIONORDERMOBILE : PackageConstants.PackageComponentTypes.SECTIONORDERTABLET;
                errorDetails.setComponent(new HandledADLMException.ErrorComponent(false, null, null, pcType));
                // The first failing app stops generation for all remaining apps.
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, 
                        EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), 
                        ADLMError.ORDER_CONSTRUCTION, errorDetails);
            }
        }
    }

    @Override
    public void install(JSONObject inputJson) throws Exception
    {
        // JsonData holds one object for each device type name, and each maps section link names to
        // sequence numbers as produced by generate.
        JSONObject sectionOrderObj = inputJson.getJSONObject("JsonData");
        Iterator<String> jsonObjKeys = sectionOrderObj.keys();
        while (jsonObjKeys.hasNext())
        {
            String deviceTypeString = jsonObjKeys.next();
            // valueOf throws IllegalArgumentException for a key that is not the exact name of a
            // DeviceType constant, so the keys must match the names generate wrote.
            PackageConstants.DeviceType deviceType = PackageConstants.DeviceType.valueOf(deviceTypeString);
            JSONObject sectionLinkNameVsSeqNo = sectionOrderObj.getJSONObject(deviceTypeString);

            SectionUtil.updateSectionOrder(inputJson.getLong("zuid"),inputJson.getLong("targetAppID"),sectionLinkNameVsSeqNo,deviceType.getIntValue());
        }
    }
}
