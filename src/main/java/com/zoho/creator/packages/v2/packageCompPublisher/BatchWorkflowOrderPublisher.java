/*
 * Builds and applies the order of batch workflows within each form, for package generation and
 * installation. generate walks each app in the package meta and gathers the web device's form
 * patches that are not deleted and that have batch workflows or an order patch. For each such form
 * it either copies the development app's current order or passes added, deleted and previous
 * positions to BatchWorkflowOrderComputator. It stores a link-name keyed order JSON and an ID
 * keyed state JSON on the AppMeta. install reads the link-name keyed JSON and reorders the batch
 * workflows form by form in the target app.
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
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.BatchWorkflowOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.BatchWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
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

public class BatchWorkflowOrderPublisher implements PackageComponentPublisher {

    private static final Logger LOGGER = Logger.getLogger(BatchWorkflowOrderPublisher.class.getName());
    /**
     * Appended to the logger error prefix passed to both GenerationException and
     * InstallationException, so failures from generate and install carry the same tag.
     */
    private static final String TAG = "_BATCHWORKFLOW_ORDER_PUB_";

    @Override
    public void generate(JSONObject inputJson) throws Exception {

        // The package meta must be stored in the input as a PackageMeta object rather than as
        // JSON. This cast sits outside the per-app try, so a wrong type propagates directly
        // instead of as a GenerationException.
        PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");

        Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();

        while (appMetaIterator.hasNext()) {
            AppMeta appMeta = appMetaIterator.next();

            // Holds the form patch being processed so the catch block can name it. It is reset for
            // each app and stays null if the failure happens before the form loop, for example
            // while rebuilding previous state.
            FormPatch errorPatch = null;
            try {
                // Keyed by form link name; this is the payload that install later passes to
                // reorderBatchWorkflows.
                JSONObject batchWfOrderJSON = new JSONObject();
                // Keyed by form component ID as a string, each value mapping batch workflow IDs to
                // positions; it is added to the overall state JSON so a later version can read it
                // as previous state.
                JSONObject batchWfOrderStateJson = new JSONObject();

                // Only the web device configuration is considered. If it is absent, both JSONs
                // stay empty but are still set on the AppMeta below.
                DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(DeviceType.WEB.getIntValue());
                if (deviceConfigMeta != null) {

                    List<Patch> formPatches = new ArrayList<>();
                    deviceConfigMeta.getSectionsList().forEach((Patch section) -> formPatches.addAll(((SectionPatch) section).getFormsList()));
                    // Uses the same filter as the form loop below, so previous state is fetched
                    // only for forms that will actually be processed.
                    Set<Long> formIds = formPatches.stream().filter((Patch form) -> (!(form.getStatus() == PatchStatus.DELETED) && (!((FormPatch) form).getBatchWorkflows().isEmpty() || ((FormPatch) form).getBatchWorkflowOrderPatch() != null))).map(form -> form.getComponentId()).collect(Collectors.toSet());
                    JSONObject previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(), formIds, CreatorComponentType.BATCHWORKFLOW_ORDER.getIntValue());
                    // No previous state yet although batch workflows are published: rebuild it from the current order in the next environment's app
                    List<Long> formIDs = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(CreatorComponentType.FORM);
                    List<Long> batchWFComponentIds = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(CreatorComponentType.BATCH_WORKFLOW);
                    // Previous state is rebuilt only when published batch workflows exist and no
                    // stored state came back. Each published form's order in the next environment
                    // app is keyed by batch workflow link names, and those keys are remapped to
                    // published component IDs; for example {"wf_a":1}, with wf_a published as 101,
                    // becomes {"101":1}.
                    if (!batchWFComponentIds.isEmpty() && previousVerData.length() == 0) {
                        ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()));
                        for (Long formID : formIDs) {
                            Published_Component formPublishedComp = appMeta.getZcPub().getPublishedComponentEntity(formID, Integer.valueOf(CreatorComponentType.FORM.getIntValue()));
                            ZCForm form = stageApp.getForm(formPublishedComp.getLinkName());
                            JSONObject batchWfOrderWithLinkNames = BatchProcessUtil.generateBatchWorkflowOrder(form.getFormId());
                            Set<String> linkNameSet = batchWfOrderWithLinkNames.keySet();
                            JSONObject batchWfOrderKeyAsIDs = new JSONObject();
                            for (String linkName : linkNameSet) {
                                Published_Component pubComp = appMeta.getZcPub().getPublishedComponentEntity(linkName, Integer.valueOf(CreatorComponentType.BATCH_WORKFLOW.getIntValue()));
                                batchWfOrderKeyAsIDs.put(pubComp.getComponentId().toString(), batchWfOrderWithLinkNames.get(linkName));
                            }
                            previousVerData.put(formPublishedComp.getComponentId().toString(), batchWfOrderKeyAsIDs);
                        }
                    }

                    //FormPatches
                    if (deviceConfigMeta != null) {
                        Iterator sectionIterator = deviceConfigMeta.getSectionsList().iterator();

                        while (sectionIterator.hasNext()) {
                            SectionPatch section = (SectionPatch) sectionIterator.next();
                            Iterator formsIterator = section.getFormsList().iterator();

                            while (formsIterator.hasNext()) {
                                FormPatch formPatch = (FormPatch) formsIterator.next();
                                // Set before any work on the form, so an exception from this point
                                // on is reported against this form.
                                errorPatch = formPatch;

                                if (!(formPatch.getStatus() == PatchStatus.DELETED) && (!formPatch.getBatchWorkflows().isEmpty() || formPatch.getBatchWorkflowOrderPatch() != null)) {

                                    // With no order patch the order is always computed. With one,
                                    // the development order is copied directly only in the cases
                                    // checked below; otherwise the flag is switched on and the
                                    // form falls through to computation.
                                    boolean isComputationNeededForBatchWorkflow = formPatch.getBatchWorkflowOrderPatch() == null;
                                    if (!isComputationNeededForBatchWorkflow) {
                                        // This call passes true, and its result is stored in the
                                        // state JSON keyed by form ID, so its keys are batch
                                        // workflow IDs. The call without the flag on the next
                                        // lines yields the link-name keyed form used for
                                        // installation.
                                        JSONObject batchWFOrderAsIDs = BatchProcessUtil.generateBatchWorkflowOrder(formPatch.getComponentId(), true);
                                        // Because && binds tighter than ||, a modified order patch
                                        // alone qualifies. An added order patch qualifies only
                                        // when every batch workflow in the development order is
                                        // selected.
                                        if (formPatch.getBatchWorkflowOrderPatch().isModifiedPatch() || formPatch.getBatchWorkflowOrderPatch().isAddedPatch() && ADLMPublishUtil.isAllFieldSelected(batchWFOrderAsIDs, appMeta, CreatorComponentType.BATCH_WORKFLOW)) {
                                            // An empty development order writes nothing for this
                                            // form, and no computation is done for it either.
                                            if (!batchWFOrderAsIDs.isEmpty()) {
                                                batchWfOrderJSON.put(formPatch.getLinkName(), BatchProcessUtil.generateBatchWorkflowOrder(formPatch.getComponentId()));
                                                batchWfOrderStateJson.put(formPatch.getComponentId().toString(), batchWFOrderAsIDs);
                                            }
                                        } else {
                                            isComputationNeededForBatchWorkflow = true;
                                        }
                                    }

                                    if (isComputationNeededForBatchWorkflow) {
                                        // Turns {"101":2} into {101L=2}. A non-numeric key or a
                                        // non-Integer position is turned into a
                                        // GenerationException naming the form. That exception is
                                        // wrapped in a RuntimeException because the lambda cannot
                                        // throw checked exceptions, and the outer catch then wraps
                                        // it again.
                                        Function<JSONObject, Map<Long, Integer>> createBatchWFPositionMap = (batchWFOrderJSON) -> {
                                            Map<Long, Integer> batchWFOrderMap = new HashMap();
                                            Iterator<String> batchWfIDs = batchWFOrderJSON.keys();
                                            batchWfIDs.forEachRemaining((batchWfID) -> {
                                                try {
                                                    batchWFOrderMap.put(Long.parseLong(batchWfID), (Integer) batchWFOrderJSON.get(batchWfID));
                                                } catch (Exception e) {
                                                    LOGGER.log(Level.SEVERE, e.getMessage(), e);

                                                    try {
                                                        ErrorDetails errorDetails = ErrorDetails.getInstance();
                                                        errorDetails.setVersionNo(appMeta.getVersionNo());
                                                        String parentCompName = null;
                                                        try {
                                                            parentCompName = formPatch.getImmediateParentComponentLinkName();
                                                        } catch (Exception ex1) {
                                                            LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex1);
                                                        }
                                                        if (parentCompName != null) {
                                                            errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentCompName, formPatch.getImmediateParentComponentDisplayName(), formPatch.getParentType()));
                                                        }
                                                        errorDetails.setComponent(new ErrorDetails.ErrorComponent(parentCompName == null, formPatch.getLinkName(), formPatch.getDisplayName(), CreatorComponentType.fromValue(formPatch.getComponentType())));
                                                        throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
                                                    } catch (Exception e1) {
                                                        throw new RuntimeException(e1);
                                                    }
                                                }

                                            });
                                            return batchWFOrderMap;
                                        };

                                        // A form with no previous state starts from an empty map,
                                        // so every workflow is treated as new to the order.
                                        Map<Long, Integer> previousStateOrder = previousVerData.has(formPatch.getComponentId().toString()) ? createBatchWFPositionMap.apply(previousVerData.getJSONObject(formPatch.getComponentId().toString())) : new HashMap();
                                        Map<Long, Integer> addedSelectedPatches = new HashMap();
                                        Map<Long, Integer> deletedSelectedPatches = new HashMap();
                                        BatchWorkflowOrderComputator batchWFOC = new BatchWorkflowOrderComputator(appMeta, formPatch.getComponentId());

                                        // Added workflows keep their own sequence number, while
                                        // deleted ones take their previous position, which is null
                                        // when they were absent from the previous order. Other
                                        // statuses are ignored. A failure here is only logged and
                                        // leaves that workflow out of both maps.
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
                                        Map<Long, Integer> deletedUnselectedComps = new HashMap();

                                        if (previousVerData.has(formPatch.getComponentId().toString())) {
                                            // Matches unselected patch keys of the form "<batch
                                            // workflow type>#<id>#3#0" or "...#1". Splitting on
                                            // "#" and taking index 1 gives the workflow ID. Only
                                            // workflows that appear in the previous order are
                                            // recorded, with their old position.
                                            String regex = "^" + CreatorComponentType.BATCH_WORKFLOW.getIntValue() + "#[0-9]*#3#[01]$";
                                            var deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter((eachKey) -> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
                                            while (deletedUnselectedIterator.hasNext()) {
                                                Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
                                                if (previousStateOrder.containsKey(compId)) {
                                                    deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
                                                }
                                            }
                                        }
                                        // Case of if FORM was deleted in current version directly in dev-env.
                                        if (appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(formPatch.getComponentId(), CreatorComponentType.FORM.getIntValue()) != null) {
                                            // When the form has been deleted in the development
                                            // app, its development order is treated as empty, so
                                            // only previous, added and deleted positions drive the
                                            // result.
                                            batchWFOC.setDevelopmentAppOrder(new HashMap());
                                        } else {
                                            batchWFOC.setDevelopmentAppOrder(createBatchWFPositionMap.apply(BatchProcessUtil.generateBatchWorkflowOrder(formPatch.getComponentId(), true)));
                                        }

                                        batchWFOC.setAddedSelectedComps(addedSelectedPatches);
                                        batchWFOC.setDeletedSelectedComps(deletedSelectedPatches);
                                        batchWFOC.setDeletedUnSelectedComps(deletedUnselectedComps);
                                        batchWFOC.setPreviousStateOrder(previousStateOrder);

                                        // All four inputs and the development order must be set
                                        // before executeComputation, and both final JSONs are read
                                        // only after it has run.
                                        batchWFOC.executeComputation();
                                        // Records the computed order twice: once by form link name
                                        // for installation, and once by form component ID as state
                                        // for the next version.
                                        batchWfOrderJSON.put(formPatch.getLinkName(), batchWFOC.getFinalLinkNameOrderJSON());
                                        batchWfOrderStateJson.put(formPatch.getComponentId().toString(), batchWFOC.getFinalCompIDOrderJSON());
                                    }
                                }

                            }

                        }
                    }

                }
                // Set for every app that reaches this point, even when no form qualified, in which
                // case both JSONs are empty.
                appMeta.setBatchWfOrderJSON(batchWfOrderJSON);
                appMeta.addToOverallStateJson(CreatorComponentType.BATCHWORKFLOW_ORDER, batchWfOrderStateJson);
            } catch (Exception e) {
                // Catches every failure for this app, including the RuntimeException from the
                // position-map lambda, and rethrows it as a GenerationException. One failing app
                // stops processing of the remaining apps.
                LOGGER.log(Level.SEVERE, "Error occured in Bluprint Order Construction :: {0}", e);
                ErrorDetails errorDetails = ErrorDetails.getInstance();
                errorDetails.setVersionNo(appMeta.getVersionNo());
                String parentCompName = null;
                try {
                    // When errorPatch is null, this call throws, the exception is logged, and the
                    // parent and component are then left unset in the error details.
                    parentCompName = errorPatch.getImmediateParentComponentLinkName();
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
                }
                if (parentCompName != null) {
                    errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentCompName, errorPatch.getImmediateParentComponentDisplayName(), errorPatch.getParentType()));
                }
                if (errorPatch != null) {
                    errorDetails.setComponent(new ErrorDetails.ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), CreatorComponentType.fromValue(errorPatch.getComponentType())));
                }
                // The error is reported against the next environment's app, not the development
                // app being read.
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
            }

        }
    }

    @Override
    public void install(JSONObject inputJson) throws Exception {
        // Maps each form link name to its batch workflow order object, in the shape generate
        // stores in the link-name keyed order JSON.
        JSONObject batchWFOrderJSON = inputJson.getJSONObject("JsonData");
        Iterator<String> formLinkNamesItr = batchWFOrderJSON.keys();
        String formLinkName = null;
        try {
            // An empty payload makes no reorder calls at all.
            if (batchWFOrderJSON.length() > 0) {
                while (formLinkNamesItr.hasNext()) {
                    formLinkName = formLinkNamesItr.next();
                    // targetAppID must be stored as a Long object for this cast. Forms are
                    // reordered one at a time, so a failure leaves the earlier forms already
                    // reordered.
                    Long id = (Long) inputJson.get("targetAppID");
                    BatchProcessUtil.reOrderBatchWorkflows(id, formLinkName, batchWFOrderJSON.getJSONObject(formLinkName));
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred in Blueprint Order Installation :: {0}", ex);
            // formLinkName is the last form attempted, or null if the failure came before the
            // first form, and it is used for both the parent's link name and its display name.
            ErrorDetails errorDetails = ErrorDetails.getInstance()
                    .setParent(new ErrorDetails.ErrorComponent(true, formLinkName, formLinkName, CreatorComponentType.FORM))
                    .setComponent(new ErrorDetails.ErrorComponent(false, null, null, CreatorComponentType.BATCHWORKFLOW_ORDER));
            throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, ex, (Long) inputJson.getLong("targetAppID"), ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
        }
    }
}
