/*
 * Builds and applies the order of blueprints for each form in a package. generate walks every app
 * in the package metadata and reads the blueprint order saved with the app's latest deployment
 * from a zip archive. For each form in the app's web layout that is not deleted, it computes one
 * order keyed by form link name and one keyed by form component id, and stores both on the
 * AppMeta. A form that carries its own blueprint order patch takes the development app's order
 * directly; other forms merge their previous order with the selected and unselected added or
 * deleted blueprints through BlueprintOrderComputator. install reads a per-form order object under
 * "JsonData" and reorders blueprints in the target app, wrapping any failure with details about
 * the form.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.BlueprintOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.BluePrintWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.json.JSONObject;

/**
 * generate fills AppMeta fields and install consumes "JsonData"; the two methods share no instance
 * state.
 */
public class BlueprintOrderPublisher implements PackageComponentPublisher {
    private static final Logger LOGGER = Logger.getLogger(BlueprintOrderPublisher.class.getName());
    /**
     * Appended to the GEN and INSTALL log prefixes so that exceptions raised here can be traced to
     * this publisher.
     */
    private static final String TAG = "_BLUEPRINT_ORDER_PUB_";

    @Override
    public void generate(JSONObject inputJson) throws Exception {
        // The caller must put a PackageMeta object itself under "packageMeta", not its JSON form,
        // or this cast fails.
        PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
        Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
        while (appMetaIterator.hasNext()) {
            AppMeta appMeta = appMetaIterator.next();
            // Tracks the last form visited so that the outer catch can name the failing form; it
            // stays null when the failure happens before any form is reached.
            FormPatch errorPatch = null;
            try {
                // Keyed by form link name; each value is that form's blueprint order.
                JSONObject blueprintOrderJSON = new JSONObject();
                // Keyed by form component id as a string; it starts empty and is replaced by the
                // stored order when one is found. Entries for forms not handled below carry over
                // unchanged into the overall order.
                JSONObject previousVersionJson = new JSONObject();
                // With no earlier deployment row, the previous order stays empty and every form is
                // treated as having no previous order.
                Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
                if(appVersionRow != null) {
                    String filePath = (String) appVersionRow.get("ZFS_FILE_PATH");
                    ZipInputStream zis = null;
                    InputStream inputStream = null;
                    try {
                        inputStream = CreatorFileAPI.getInstance().getFile(filePath);
                        zis = new ZipInputStream(inputStream);
                        // Scans every entry, but only the one named State_Maintenance_File is
                        // parsed; if that name occurs more than once, the last copy wins.
                        for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                            if (!entry.isDirectory()) {
                                String name = entry.getName();
                                if (name.equals("State_Maintenance_File")) {
                                    byte[] buffer = new byte[1024];
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    int size;
                                    // read returns -1 at the end of the current zip entry, not the
                                    // whole archive, so this collects just this file in 1024-byte
                                    // chunks.
                                    while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
                                        bos.write(buffer, 0, size);
                                    }
                                    String content = bos.toString();
                                    previousVersionJson = new JSONObject(content).getJSONObject("Blueprint_Order");
                                }
                            }
                            zis.closeEntry();
                        }
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, e.getMessage());
                    } finally {
                        // Runs on success and on failure, so both streams are closed before the
                        // forms are processed.
                        AppCreatorUtil.closeResource(zis, inputStream);
                    }
                }
                // Only the WEB device configuration is consulted; if it is missing, neither order
                // is set on the AppMeta for this app.
                DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());
                if (deviceConfigMeta != null){
                    Iterator sectionIterator = deviceConfigMeta.getSectionsList().iterator();
                    while (sectionIterator.hasNext()){
                        SectionPatch section = (SectionPatch) sectionIterator.next();
                        Iterator formsIterator = section.getFormsList().iterator();
                        while (formsIterator.hasNext()){
                            FormPatch formPatch = (FormPatch) formsIterator.next();
                            // Set before the status check so that a failure at any later point
                            // reports this form.
                            errorPatch = formPatch;
                            if (formPatch.getStatus() != PackageConstants.PatchStatus.DELETED) {
                                // A form with its own order patch copies the development order as
                                // is. The flagged call is stored by component id and is later
                                // parsed with numeric keys, so its keys are expected to be
                                // blueprint ids.
                                if (formPatch.getBluePrintOrderPatch() != null) {
                                    blueprintOrderJSON.put(formPatch.getLinkName(),BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId()));
                                    previousVersionJson.put(formPatch.getComponentId().toString(), BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId(),true));
                                } else {
                                    // No order patch, so the order is merged from the development
                                    // order, the previous order and the selected changes.
                                    Map<Long,Integer> addedSelectedPatches = new HashMap<>();
                                    Map<Long,Integer> deletedSelectedPatches = new HashMap<>();
                                    BlueprintOrderComputator bluePrintOC = new BlueprintOrderComputator(appMeta,formPatch.getComponentId());
                                    // Sorts the form's blueprint patches by status into added and
                                    // deleted maps of component id to sequence number, comparing
                                    // the statuses by string value. Other statuses are ignored,
                                    // and a patch whose cast or lookup fails is logged and
                                    // skipped.
                                    formPatch.getBluePrints().stream().forEach(patch -> {
                                                if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue())) {
                                                    try {
                                                        addedSelectedPatches.put(patch.getComponentId(),((BluePrintWorkflowPatch) patch).getSequenceNo());
                                                    } catch (Exception e) {
                                                        LOGGER.log(Level.SEVERE, e.getMessage());
                                                    }
                                                } else if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue())){
                                                    try {
                                                        deletedSelectedPatches.put(patch.getComponentId(),((BluePrintWorkflowPatch) patch).getSequenceNo());
                                                    } catch (Exception e) {
                                                        LOGGER.log(Level.SEVERE, e.getMessage());
                                                    }
                                                }
                                            });//Selected components
                                    // Turns an order object such as {"101":1,"102":2} into
                                    // {101L→1, 102L→2}. A non-numeric key or a non-Integer value
                                    // builds error details and throws GenerationException. Because
                                    // the lambda cannot throw checked exceptions, that exception
                                    // is wrapped in a RuntimeException and reaches the outer
                                    // catch, where it is wrapped again.
                                    Function<JSONObject,Map<Long,Integer>> createBPPositionMap =
                                            bluePrintOrderJSON -> {
                                                Map<Long,Integer> bluePrintOrderMap = new HashMap<>();
                                                Iterator<String> bluePrintIDs = bluePrintOrderJSON.keys();
                                                bluePrintIDs.forEachRemaining( bluePrintID -> {
                                                    try {
                                                        bluePrintOrderMap.put(Long.parseLong(bluePrintID),
                                                                (Integer) bluePrintOrderJSON.get(bluePrintID));
                                                    } catch (Exception e) {
                                                        LOGGER.log(Level.SEVERE, e.getMessage(), e);
                                                        try {
                                                            HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
                                                            errorDetails.setVersionNo(appMeta.getVersionNo());
                                                            String parentCompName = null;
                                                            try {
                                                                parentCompName = formPatch.getParentComponentName();
                                                            } catch (Exception ex) {
                                                                LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
                                                            }
                                                            if (parentCompName != null) {
                                                                errorDetails.setParent(new HandledADLMException.ErrorComponent(true,
                                                                        parentCompName,
                                                                        formPatch.getParentComponentDisplayName(),
                                                                        formPatch.getParentType()));
                                                            }
                                                            errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null,
                                                                    formPatch.getLinkName(),
                                                                    formPatch.getDisplayName(),
                                                                    PackageConstants.PackageComponentTypes.fromValue(formPatch.getComponentType().intValue())));
                                                            throw GenerationException.getInstance(
                                                                    ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG,
                                                                    e,
                                                                    EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
                                                                    ADLMError.ORDER_CONSTRUCTION,
                                                                    errorDetails);
                                                        } catch (Exception e1) {
                                                            throw new RuntimeException(e1);
                                                        }
                                                    }
                                                });
                                                return bluePrintOrderMap;
                                            };
                                    // Both maps stay empty when the previous state has no entry
                                    // for this form, so the computation then sees no previous
                                    // positions.
                                    Map<Long,Integer> previousStateOrder = new HashMap<>();
                                    Map<Long,Integer> deletedUnselectedComps = new HashMap<>();
                                    if (previousVersionJson.has(formPatch.getComponentId().toString())) {
                                        previousStateOrder = createBPPositionMap.apply(
                                                previousVersionJson.getJSONObject(formPatch.getComponentId().toString()));
                                        // Matches unselected keys shaped
                                        // "<type>#<digits>#deleted#<0 or 1>", where <type> is the
                                        // BLUEPRINT_ORDER type value. For example,
                                        // "<type>#55#deleted#1" matches and yields component id
                                        // 55.
                                        String regex = "^"+PackageConstants.PackageComponentTypes.BLUEPRINT_ORDER.getIntValue()+"#[0-9]*#deleted#[01]$";
                                        Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream()
                                                .filter(eachKey -> eachKey.matches(regex))
                                                .collect(Collectors.toList())
                                                .iterator();
                                        while(deletedUnselectedIterator.hasNext()) {
                                            // The second "#" field is the component id, and its
                                            // previous position is looked up. An id that is absent
                                            // from the previous order is stored with a null
                                            // position.
                                            Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
                                            deletedUnselectedComps.put(compId,previousStateOrder.get(compId)); // Deleted (unselected) Patches
                                        }
                                    }
                                    // All inputs must be set before executeComputation, and the
                                    // final JSON getters are read only after it runs.
                                    bluePrintOC.setDevelopmentAppOrder(createBPPositionMap.apply(
                                            BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId(),true)));
                                    bluePrintOC.setAddedSelectedComps(addedSelectedPatches);
                                    bluePrintOC.setDeletedSelectedComps(deletedSelectedPatches);
                                    bluePrintOC.setDeletedUnSelectedComps(deletedUnselectedComps);
                                    bluePrintOC.setPreviousStateOrder(previousStateOrder);
                                    bluePrintOC.executeComputation();
                                    // The link-name result goes into the per-app order, and the
                                    // component-id result overwrites this form's entry in the
                                    // overall order.
                                    blueprintOrderJSON.put(formPatch.getLinkName(),bluePrintOC.getFinalLinkNameOrderJSON());
                                    previousVersionJson.put(formPatch.getComponentId().toString(),bluePrintOC.getFinalCompIDOrderJSON());
                                }
                            }
                        }
                        // Set once per app, after all sections are walked; an app without a web
                        // configuration gets neither value.
                        appMeta.setBlueprintOrderJSON(blueprintOrderJSON);
                        appMeta.setOverallBlueprintOrder(previousVersionJson);
                    }
                }
            } catch (Exception e){
                // Any failure for one app aborts the whole of generate, so later apps in the
                // package are not processed.
                LOGGER.log(Level.SEVERE,"Error occured in Bluprint Order Construction :: {0}",e);
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
                errorDetails.setVersionNo(appMeta.getVersionNo());
                String parentCompName = null;
                try {
                    // errorPatch may be null here; the resulting exception is caught and logged,
                    // and parentCompName stays null.
                    parentCompName = errorPatch.getParentComponentName();
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
                }
                if (parentCompName != null) {
                    errorDetails.setParent(new HandledADLMException.ErrorComponent(true,
                            parentCompName,
                            errorPatch.getParentComponentDisplayName(),
                            errorPatch.getParentType()));
                }
                // Component details are attached only when a form had been reached; with a parent
                // present, the component is marked as not top-level.
                if (errorPatch != null) {
                    errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null,
                            errorPatch.getLinkName(),
                            errorPatch.getDisplayName(),
                            PackageConstants.PackageComponentTypes.fromValue(errorPatch.getComponentType().intValue())));
                }
                // Reports the error against the next environment's app for this application id,
                // with ORDER_CONSTRUCTION as the error kind.
                throw GenerationException.getInstance(
                        ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG,
                        e,
                        EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
                        ADLMError.ORDER_CONSTRUCTION,
                        errorDetails);
            }
        }
    }

    @Override
    public void install(JSONObject inputJson) throws Exception {
        // Maps each form link name to that form's position object, which is passed unchanged to
        // reOrderBlueprints.
        JSONObject buttonOrderJson = inputJson.getJSONObject("JsonData");
        Iterator<String> formLinkNamesItr = buttonOrderJson.keys();
        // Declared outside the loop so that the error names the form in progress; it is null if
        // the failure comes before the first form.
        String formLinkName = null;
        try{
            // An empty "JsonData" makes install do nothing.
            if(buttonOrderJson.length()>0){
                while(formLinkNamesItr.hasNext()){
                    formLinkName = formLinkNamesItr.next();
                    new JSONObject()
                            .put("targetAppID", inputJson.get("targetAppID"))
                            .put("zuid", inputJson.get("zuid"))
                            .put("formLinkName", formLinkName)
                            .put("buttonPositions", buttonOrderJson.getJSONObject(formLinkName));
                    // "targetAppID" must be held as a Long object; any other type fails this cast
                    // and is reported as an install error.
                    Long id = (Long)inputJson.get("targetAppID");
                    // Forms are reordered one at a time in key order, so a failure leaves the
                    // earlier forms already reordered.
                    BlueprintUtil.reOrderBlueprints(id, formLinkName, buttonOrderJson.getJSONObject(formLinkName));
                }
            }
        } catch (Exception ex){
            LOGGER.log(Level.SEVERE,"Error occurred in Blueprint Order Installation :: {0}",ex);
            // The failing form is recorded as the parent, and the blueprint order is recorded as
            // the component with no name of its own.
            HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance()
                    .setParent(new HandledADLMException.ErrorComponent(true, formLinkName,null,PackageConstants.PackageComponentTypes.FORM))
                    .setComponent(new HandledADLMException.ErrorComponent(false, null,null,PackageConstants.PackageComponentTypes.BLUEPRINT_ORDER));
            // getLong reads the target app id again, so the exception carries it as a Long even
            // when the cast above failed.
            throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG,
                    ex,
                    Long.valueOf(inputJson.getLong("targetAppID")),
                    ADLMError.COMPONENT_ORDER_INSTALL,
                    errorDetails);
        }
    }
}
