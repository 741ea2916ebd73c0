/*
 * For each application in a package, works out the order in which each form's batch workflows
 * should run and records that order, then applies recorded orders to a target application when the
 * package is installed. Generation takes each form's order from one of two places. If the form
 * carries an explicit order patch, the order is read straight from the development application.
 * Otherwise a BatchWorkflowOrderComputator merges the previous published order, the development
 * order and the added or deleted workflows. Each order is stored twice: keyed by form link name
 * for installation, and keyed by component IDs as state for the next version.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.ErrorDetails.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.packageOperations.BatchWorkflowOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.BatchWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Package component publisher for batch workflow orders; it keeps no per-call state, so generate
 * and install depend only on their input JSON.
 */
public class BatchWorkflowOrderPublisher implements PackageComponentPublisher {
    private static final Logger LOGGER = Logger.getLogger(BatchWorkflowOrderPublisher.class.getName());
    /**
     * Suffix appended to the generation and installation log prefixes so that errors from this
     * publisher can be told apart.
     */
    private static final String TAG = "_BATCHWORKFLOW_ORDER_PUB_";


    /**
     * Expects inputJson to hold a PackageMeta under "packageMeta". Each AppMeta gets its own try
     * block, so a failure in one application throws immediately and later applications are not
     * processed.
     */
    @Override
    public void generate(JSONObject inputJson) throws Exception {

        PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
        Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
        while (appMetaIterator.hasNext()) {
            AppMeta appMeta = appMetaIterator.next();
            // Tracks the form patch currently being processed so the catch block can name the
            // failing form; it stays null if the failure happens before any form is reached.
            FormPatch errorPatch = null;
            try {
                // Order keyed by form link name, later set on the AppMeta as the installable
                // order.
                JSONObject batchWfOrderJSON = new JSONObject();
                // Same orders keyed by form component ID string, added to the overall state JSON
                // so the next version can use them as its previous state.
                JSONObject batchWfOrderStateJson = new JSONObject();
                // Only the web device configuration is read; if an application has none, both JSON
                // objects stay empty but are still stored.
                DeviceConfigMeta deviceConfigMeta = appMeta.getDeivceConfigMetas().get(DeviceType.WEB.getIntValue());

                if (deviceConfigMeta != null) {
                    List<Patch> formPatches = new ArrayList<>();
                    deviceConfigMeta.getSectionsList().forEach((section) -> formPatches.addAll(((SectionPatch)section).getFormsList()));
                    // Keeps only forms that are not deleted and have either batch workflow patches
                    // or an order patch, matching the condition used again in the per-form loop
                    // below.
                    Set<Long> formIds = formPatches.stream().filter((Patch form) -> form.getStatus() != PatchStatus.DELETED && (!((FormPatch)form).getBatchWorkflows().isEmpty() || ((FormPatch)form).getBatchWorkflowOrderPatch() != null)).map((Patch form) -> form.getComponentId()).collect(Collectors.toSet());
                    // Loads the orders saved by the previous version for these forms, keyed by
                    // form component ID string with inner objects keyed by batch workflow ID.
                    JSONObject previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(), formIds, CreatorComponentType.BATCHWORKFLOW_ORDER.getIntValue());
                    
                    List<Long> formIDs = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(CreatorComponentType.FORM);
                    List<Long> batchWFComponentIds = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(CreatorComponentType.BATCH_WORKFLOW);
                    
                    // When batch workflows are already published but no saved state exists, the
                    // previous order is rebuilt from the next environment's application so the
                    // merge below still has a baseline.
                    if (batchWFComponentIds.isEmpty() == false && previousVerData.length() == 0) {
                        ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()));
                        for (Long formID : formIDs) {
                            Published_Component formPublishedComp = appMeta.getZcPub().getPublishedComponentEntity(formID, CreatorComponentType.FORM.getIntValue());
                            // The published form is found in the stage application by link name,
                            // because the stage application's form IDs differ from the published
                            // component IDs.
                            ZCForm form = stageApp.getForm(formPublishedComp.getLinkName());
                            JSONObject batchWfOrderWithLinkNames = BatchProcessUtil.generateBatchWorkflowOrder(form.getFormId());
                            Set<String> linkNameSet = batchWfOrderWithLinkNames.keySet();
                            JSONObject batchWfOrderKeyAsIDs = new JSONObject();
                            // Rewrites each key of the stage order from a batch workflow link name
                            // to its published component ID. For example, {"wfA":1} becomes {"<id
                            // of wfA>":1}, which matches the shape of the saved state.
                            for (String linkName : linkNameSet) {
                                Published_Component pubComp = appMeta.getZcPub().getPublishedComponentEntity(linkName, CreatorComponentType.BATCH_WORKFLOW.getIntValue());
                                batchWfOrderKeyAsIDs.put(pubComp.getComponentId().toString(), batchWfOrderWithLinkNames.get(linkName));
                            }
                            previousVerData.put(formPublishedComp.getComponentId().toString(), batchWfOrderKeyAsIDs);
                        }
                    }


                    if (deviceConfigMeta != null) {
                        Iterator sectionIterator = deviceConfigMeta.getSectionsList().iterator();
                        while (sectionIterator.hasNext()) {
                            SectionPatch section = (SectionPatch)sectionIterator.next();
                            Iterator formsIterator = section.getFormsList().iterator();
                            while (formsIterator.hasNext()) {
                                FormPatch formPatch  = (FormPatch)formsIterator.next();
                                // Set before any work on the form so that an exception anywhere in
                                // this iteration is reported against this form.
                                errorPatch = formPatch;

                                if (formPatch.getStatus() != PatchStatus.DELETED && (!formPatch.getBatchWorkflows().isEmpty() || formPatch.getBatchWorkflowOrderPatch() != null)) {
                                    
                                    // An explicit order patch means the development application's
                                    // current order is taken as is, without merging.
                                    if (formPatch.getBatchWorkflowOrderPatch() != null) {
                                        // The true argument requests the order keyed by component
                                        // IDs; the call without it, on the next line, yields the
                                        // same order keyed by link names.
                                        JSONObject batchWFOrderAsIDs  = BatchProcessUtil.generateBatchWorkflowOrder(formPatch.getComponentId(), true);
                                        // An empty order is left out of both JSON objects, so the
                                        // form gets no reorder entry at install time.
                                        if (batchWFOrderAsIDs.length() > 0) {
                                            batchWfOrderJSON.put(formPatch.getLinkName(), BatchProcessUtil.generateBatchWorkflowOrder(formPatch.getComponentId()));
                                            batchWfOrderStateJson.put(formPatch.getComponentId().toString(), batchWFOrderAsIDs);
                                        }
                                    } else {
                                        // used to parse String Batch WF ID to long type and order to int type.
                                        Function<JSONObject,Map<Long, Integer>> createBatchWFPositionMap = (batchWFOrderJSON) -> {
                                            Map<Long, Integer> batchWFOrderMap = new HashMap<>();

                                            Iterator<String> batchWfIDs = batchWFOrderJSON.keys();
                                            batchWfIDs.forEachRemaining((batchWfID) -> {
                                                try {
                                                    batchWFOrderMap.put(Long. parseLong(batchWfID), (Integer) batchWFOrderJSON.get(batchWfID));
                                                } catch(Exception e) {
                                                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                                                    try {
                                                        ErrorDetails errorDetails = ErrorDetails.getInstance();
                                                        errorDetails.setVersionNo(appMeta.getVersionNo());
                                                        String parentCompName = null;
            
                                                        try {
                                                            parentCompName = formPatch.getImmediateParentComponentLinkName();
                                                        } catch (Exception ex) {
                                                            LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
                                                        }
            
                                                        if (parentCompName != null) {
                                                            errorDetails.setParent(new ErrorComponent(true, parentCompName, formPatch.getImmediateParentComponentDisplayName(), formPatch.getParentType())); 
                                                        }
                                                        errorDetails.setComponent(new ErrorComponent(parentCompName == null, formPatch.getLinkName(), formPatch.getDisplayName(), CreatorComponentType.fromValue(formPatch.getComponentType())));
            
                                                        throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + TAG, e,  EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
                                                    } catch(Exception e1) {
                                                        throw new RuntimeException(e1);
                                                    }
                                                }
                                            });

                                            return batchWFOrderMap;
                                        };
                                        
                                        // The form's previous positions; a form with no saved
                                        // state gets an empty map, so the computator sees no
                                        // previous order.
                                        Map<Long, Integer> previousStateOrder = (previousVerData.has(formPatch.getComponentId().toString())) ? createBatchWFPositionMap.apply(previousVerData.getJSONObject(formPatch.getComponentId().toString())) : new HashMap<>();
                                        Map<Long, Integer> addedSelectedPatches = new HashMap<>();
                                        Map<Long, Integer> deletedSelectedPatches = new HashMap<>();
    
                                        
                                        BatchWorkflowOrderComputator batchWFOC = new BatchWorkflowOrderComputator(appMeta, formPatch.getComponentId());

                                        // Sorts the form's batch workflow patches. Added ones keep
                                        // their sequence number from the patch, and deleted ones
                                        // keep their previous position. If a deleted workflow had
                                        // no previous position, a null value is stored. Other
                                        // statuses are ignored. Failures here are only logged, and
                                        // that patch is skipped.
                                        formPatch.getBatchWorkflows().stream().forEach((patch) -> {
                                            if (patch.getStatus().getStringValue().equals(PatchStatus.ADDED.getStringValue())) {
                                                try {
                                                    addedSelectedPatches.put(patch.getComponentId(), ((BatchWorkflowPatch) patch).getSequenceNo());
                                                } catch (Exception e) {
                                                    LOGGER.log(Level.SEVERE, e.getMessage());
                                                }
                                            } else if (patch.getStatus().getStringValue().equals(PatchStatus.DELETED.getStringValue())) {
                                                try {
                                                    deletedSelectedPatches.put(patch.getComponentId(), previousStateOrder.get(patch.getComponentId()));
                                                } catch (Exception e) {
                                                    LOGGER.log(Level.SEVERE, e.getMessage());
                                                }
                                            }
                                        });
        
        
                                        Map<Long, Integer> deletedUnselectedComps = new HashMap<>();
                                        if (previousVerData.has(formPatch.getComponentId().toString())) {
                                            // Matches unselected patch keys for batch workflows of
                                            // the form "<batch workflow type>#<id>#3#<0 or 1>";
                                            // the ID is the second "#"-separated part.
                                            String regex = "^" + CreatorComponentType.BATCH_WORKFLOW.getIntValue() + "#[0-9]*#3#[01]$";
                                            Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter((eachKey) -> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
        
        
                                            while (deletedUnselectedIterator.hasNext()) {

                                                // For a key such as "<type>#42#3#1", split("#")[1]
                                                // yields "42". The ID is only kept when it had a
                                                // position in this form's previous order, which
                                                // filters out workflows belonging to other forms.
                                                Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
                                                if (previousStateOrder.containsKey(compId)) {
                                                    deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
                                                }
                                            }
                                            
                                        } 
    
                                        
                                        // A form tracked as deleted contributes no development
                                        // order, so the computation relies only on the previous
                                        // state and the patch changes.
                                        if (appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(formPatch.getComponentId(), CreatorComponentType.FORM.getIntValue()) != null) {
                                            batchWFOC.setDevelopmentAppOrder(new HashMap<>());
                                        } else {
                                            batchWFOC.setDevelopmentAppOrder(
                                                createBatchWFPositionMap.apply(
                                                    BatchProcessUtil.generateBatchWorkflowOrder(
                                                            formPatch.getComponentId(),
                                                            true
                                                    )
                                                ));
                                        }
                                        
                                        // All inputs must be set before executeComputation, which
                                        // produces both final orders read on the following lines.
                                        batchWFOC.setAddedSelectedComps(addedSelectedPatches);
                                        batchWFOC.setDeletedSelectedComps(deletedSelectedPatches);
                                        batchWFOC.setDeletedUnSelectedComps(deletedUnselectedComps);
                                        batchWFOC.setPreviousStateOrder(previousStateOrder);
                                        batchWFOC.executeComputation();
        
                                        // Both final orders are stored for every form that reaches
                                        // the computator, including when they are empty.
                                        batchWfOrderJSON.put(formPatch.getLinkName(), batchWFOC.getFinalLinkNameOrderJSON());
                                        batchWfOrderStateJson.put(formPatch.getComponentId().toString(), batchWFOC.getFinalCompIDOrderJSON());

                                    }
                                }
                            }
                        }
                    }
                }
                // Stored even when no forms qualified, so each AppMeta receives an order object
                // and a state entry for this component type.
                appMeta.setBatchWfOrderJSON(batchWfOrderJSON);
                appMeta.addToOverallStateJson(CreatorComponentType.BATCHWORKFLOW_ORDER, batchWfOrderStateJson);
            } catch (Exception e) {
                // Any failure for this application, including the RuntimeException from the
                // position-map conversion, is turned into a GenerationException. That exception
                // names the last form processed and its parent, when the parent can be resolved.
                LOGGER.log(Level.SEVERE, "Error occured in Bluprint Order Construction :: {0}", e);
                ErrorDetails errorDetails = ErrorDetails.getInstance();
                    errorDetails.setVersionNo(appMeta.getVersionNo());
                    String parentCompName = null;
    
                    try {
                        // Fetching the parent is guarded separately so that a failure here still
                        // leaves the details built so far in place, with the form reported as its
                        // own top-level component.
                        parentCompName = errorPatch.getImmediateParentComponentLinkName();
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
                    }
    
                    if (parentCompName != null) {
                        errorDetails.setParent(new ErrorComponent(true, parentCompName, errorPatch.getImmediateParentComponentDisplayName(), errorPatch.getParentType())); 
                    }
                    if (errorPatch != null) {
                        errorDetails.setComponent(new ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), CreatorComponentType.fromValue(errorPatch.getComponentType())));
                    }
    
                    // The error refers to the next environment's application ID, matching the
                    // application that orders were read from.
                    throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + TAG, e,  EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
            }
        }
        
    }

    /**
     * Expects "JsonData" to map each form link name to that form's order object, as produced by
     * generate, and "targetAppID" to hold a Long. Forms are reordered one at a time, so an
     * exception stops the remaining forms after the earlier ones have already been applied.
     */
    @Override
    public void install(JSONObject inputJson) throws Exception{
        
        
        JSONObject batchWFOrderJSON = inputJson.getJSONObject("JsonData");
        Iterator<String> formLinkNamesItr = batchWFOrderJSON.keys();
        // Declared outside the try block so the catch block can report the form being reordered
        // when the failure happened; it stays null if no form was reached.
        String formLinkName = null;
        try {
            if (batchWFOrderJSON.length() > 0) {
                while (formLinkNamesItr.hasNext()) {
                    formLinkName = formLinkNamesItr.next();
                    // A direct cast is used, so the target ID must be stored as a Long rather than
                    // another numeric type.
                    Long id = (Long)inputJson.get("targetAppID");
                    BatchProcessUtil.reOrderBatchWorkflows(id, formLinkName, batchWFOrderJSON.getJSONObject(formLinkName));
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred in Blueprint Order Installation :: {0}", ex);
            // The error names the form as the parent and the batch workflow order as the
            // component, with no link or display name of its own.
            ErrorDetails errorDetails = ErrorDetails.getInstance()
                    .setParent(new ErrorComponent(true, formLinkName, null, CreatorComponentType.FORM))
                    .setComponent(new ErrorComponent(false, null, null, CreatorComponentType.BATCHWORKFLOW_ORDER));
            throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSTALL + TAG, ex, inputJson.getLong("targetAppID"), ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
        }
    }
    
}
