/*
 * Turns rename patches, which are grouped by component type and parent id, into rename
 * instructions or into dependency records, depending on the selected Operation. execute walks the
 * page group, the workflow group, and then the remaining types one parent at a time, and sends
 * each batch to checkRenameCases. In GENERATION mode, fillRenameJson puts each batch in order and
 * appends JSON objects to finalJSONOutput, so that no rename targets a link name that is still in
 * use. In the dependency-injection modes, injectDependencies looks up each new link name among the
 * target app's components and records a dependency when another component holds it. The
 * parentFormName, subFormName and blueprintName fields carry per-batch context into every JSON
 * object built.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.TransitionPatch;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps state for a single run: finalJSONOutput grows across all batches and the context names are
 * overwritten for each batch, so one instance serves one analysis.
 */
public class RenameAnalyzer {

    private static final Logger logger = Logger.getLogger(RenameAnalyzer.class.getName());
    private static final String TAG = "_RENAME_ANALYZER_";
    /**
     * Added to an old link name to form the temporary name used while two components swap link
     * names.
     */
    public static final String TEMPSUFFIX = "#temp";

    /**
     * Component type, then parent or grouping id, then the rename patches under that id; execute
     * reads it and never changes it.
     */
    public HashMap<CreatorComponentType, Map<Long, List<Patch>>> renamePatchesMap = new HashMap<>();
    /**
     * Target app link names scoped by component type and root component id, read only for
     * FORM_GROUP batches; it must be set before a dependency-injection run that has such patches.
     */
    public HashMap<CreatorComponentType, Map<Long, Map<String, Patch>>> targetAppCompLinkNames_SameParentGroup;
    /**
     * Target app link names per component type; used for ungrouped batches and merged across types
     * for PAGE_GROUP and WORKFLOW_GROUP.
     */
    public HashMap<CreatorComponentType, Map<String, Patch>> targetAppCompLinkNames;

    /**
     * Chooses in checkRenameCases between building the rename JSON and injecting dependencies; any
     * other value makes batches do nothing.
     */
    public Operation operation = Operation.GENERATION;

    /**
     * Collects the rename objects in the order they must be applied, across every batch that
     * execute processes.
     */
    JSONArray finalJSONOutput = new JSONArray();

    /**
     * Context names that renameJSONConstruction adds to each object when they are non-null;
     * fillRenameJson resets them at the start of each batch.
     */
    private String parentFormName;
    private String subFormName;
    private String blueprintName;

    /**
     * NORMAL renames old to new directly; TO_TEMP and FROM_TEMP are the two halves of a swap that
     * goes through the temporary name.
     */
    private enum RenameType {
        NORMAL, TO_TEMP, FROM_TEMP
    }

    /**
     * To specify which operation is to be implemented for renamePatches like identifying circular dependency
     * and giving the nested json to creator
     */
    public enum Operation {
        GENERATION, CHANGESET_DEPENDENCY_INJECTION, VALIDATION_DEPENDENCY_INJECTION
    }

    /**
     * Sets which component types share one link-name namespace. Same-parent groups (FORM_GROUP)
     * are checked within one root component; the other groups pool their types across the whole
     * app.
     */
    public enum RenameGroup {
        PAGE_GROUP(false), WORKFLOW_GROUP(false),
        FORM_GROUP(true);

        boolean isSameParentGroup;

        RenameGroup(boolean isSameParentGroup){
            this.isSameParentGroup = isSameParentGroup;
        }

        /**
         * Returns false for any type not listed, including FUNCTION, ROLE and the other types that
         * execute handles one at a time.
         */
        public boolean includes(CreatorComponentType componentType){
            if(this == PAGE_GROUP){
                return componentType == CreatorComponentType.FORM ||
                    componentType == CreatorComponentType.VIEW ||
                    componentType == CreatorComponentType.REPORT ||
                    componentType == CreatorComponentType.PAGE;
            }else if(this == WORKFLOW_GROUP){
                return componentType == CreatorComponentType.FORMWORKFLOW ||
                    componentType == CreatorComponentType.SCHEDULE_WORKFLOW ||
                    componentType == CreatorComponentType.PAYMENT_WORKFLOW ||
                    componentType == CreatorComponentType.REPORT_WORKFLOW;
            }else if(this == FORM_GROUP){
                return componentType == CreatorComponentType.FORMFIELD ||
                    componentType == CreatorComponentType.FORMBUTTON ||
                    componentType == CreatorComponentType.FORMRECORDSUMMARY ||
                    componentType == CreatorComponentType.DATASHARINGRULE ||
                    componentType == CreatorComponentType.APPROVAL_WORKFLOW ||
                    componentType == CreatorComponentType.BLUEPRINT_WORKFLOW ||
                    componentType == CreatorComponentType.TRANSITION;
            }
            return false;
        }

        boolean isSameParentGroup(){
            return isSameParentGroup;
        }
    }


    /**
     * Returns a new instance each time, so no state from finalJSONOutput or the context fields
     * carries over between callers.
     */
    public static RenameAnalyzer getInstance() {
        return new RenameAnalyzer();
    }

    /**
     * Runs the pooled page and workflow batches first, then the per-parent batches, and returns
     * the JSON that accumulated (empty unless the operation is GENERATION).
     */
    public JSONArray execute () throws Exception {


        // Flattens the patches of every page-group type under every parent into one list, because
        // forms, views, reports and pages can collide on link names with one another.
        List<Patch> renamePatches = renamePatchesMap.entrySet().stream().filter(entry -> RenameGroup.PAGE_GROUP.includes(entry.getKey()))
                .flatMap(entry -> entry.getValue().values().stream())
                .flatMap(patchList -> patchList.stream())
                .collect(Collectors.toList());

        // The emptiness check is needed because checkRenameCases reads element 0 of its list.
        if (!renamePatches.isEmpty()) {
            checkRenameCases(renamePatches, RenameGroup.PAGE_GROUP);
        }
        renamePatches = renamePatchesMap.entrySet().stream().filter(entry -> RenameGroup.WORKFLOW_GROUP.includes(entry.getKey()))
                .flatMap(entry -> entry.getValue().values().stream())
                .flatMap(patchList -> patchList.stream())
                .collect(Collectors.toList());

        if (!renamePatches.isEmpty()) { 
            checkRenameCases(renamePatches, RenameGroup.WORKFLOW_GROUP);
        }
        // PAGE_GROUP and WORKFLOW_GROUP types have no case here and reach default, so they are not
        // processed a second time.
        for (CreatorComponentType type: renamePatchesMap.keySet()) {
            switch (type) {
                case FORMFIELD:
                    Map<Long,List<Patch>> parentVsRenamePatches = renamePatchesMap.get(type);
                    // Form fields are handled form by form, with non-inline-subform forms first,
                    // so that a parent form's field renames come before its inline subforms'
                    // renames in the output.
                    List<Long> sortedList = sortFormIds(parentVsRenamePatches.keySet());
                    for (Long formId : sortedList) {
                        checkRenameCases(parentVsRenamePatches.get(formId), RenameGroup.FORM_GROUP);
                    }
                    break;

                case FORMBUTTON:
                case FORMRECORDSUMMARY:
                case DATASHARINGRULE:
                case APPROVAL_WORKFLOW:
                case BLUEPRINT_WORKFLOW:
                case TRANSITION:
                    parentVsRenamePatches = renamePatchesMap.get(type);
                    // Each parent id is its own batch, because link names of these types only need
                    // to be unique inside their parent.
                    for(Long parentId:parentVsRenamePatches.keySet()){
                        checkRenameCases(parentVsRenamePatches.get(parentId), RenameGroup.FORM_GROUP);
                    }
                    break;

                case FUNCTION:
                case USER_PROFILE:
                case PORTAL_PROFILE:
                case ROLE:
                case SECTION:
                case MOBILESECTION:
                case TABLETSECTION:
                case PAGEPANELPRESET:
                case WIDGET:
                case APPVARIABLES:
                    // Types handled with no group are checked against the target app map of their
                    // own type only.
                    parentVsRenamePatches = renamePatchesMap.get(type);
                    for(Long key:parentVsRenamePatches.keySet()){
                        checkRenameCases(parentVsRenamePatches.get(key));
                    }

                default:
                    break;
            }
        }
        // The same array object is returned, and it holds the results of every batch.
        return this.finalJSONOutput;
    }

    private void checkRenameCases (List<Patch> renamePatches) throws Exception {
        checkRenameCases(renamePatches, null);
    }

    /**
     * The renameGroup argument matters only for dependency injection; fillRenameJson does not use
     * it.
     */
    private void checkRenameCases (List<Patch> renamePatches, RenameGroup renameGroup) throws Exception {
        // RenameMap - oldLinkName, newLinkName
        // checking all the rename cases by passing through all the renamePatches present
        if (operation.equals(Operation.GENERATION)) {
            fillRenameJson(renamePatches);
        }
        else if (operation.equals(Operation.CHANGESET_DEPENDENCY_INJECTION) || operation.equals(Operation.VALIDATION_DEPENDENCY_INJECTION)) {
            injectDependencies(renamePatches, renameGroup);
        }
    }

    /**
     * Picks the set of target-app link names this batch can collide with, then records a
     * dependency for each patch whose new link name is held there by a different component. The
     * list must be non-empty.
     */
    private void injectDependencies (List<Patch> renamePatches, RenameGroup renameGroup) throws Exception {

        Map<String, Patch> targetAppCompLinkNames_toBeChecked;
        Patch firstPatch = renamePatches.get(0);
        // With no group, the lookup is the target map for the first patch's type; if that type has
        // no entry the map is null and the loop below does nothing.
        if (renameGroup == null){
            targetAppCompLinkNames_toBeChecked = targetAppCompLinkNames.get(firstPatch.getCreatorComponentType());
        } else if (renameGroup.isSameParentGroup()){
            Long parentCompId = firstPatch.getRootComponentId();
            // The batch is skipped when the target app has no components of this type under the
            // same root component, because nothing can collide.
            if (!targetAppCompLinkNames_SameParentGroup.containsKey(firstPatch.getCreatorComponentType()) || 
                !targetAppCompLinkNames_SameParentGroup.get(firstPatch.getCreatorComponentType()).containsKey(firstPatch.getRootComponentId())
            ){
                return;
            }
            // Instead of finding exact parent pair check can be done with parentofParentId
            targetAppCompLinkNames_toBeChecked = targetAppCompLinkNames_SameParentGroup
                                .get(firstPatch.getCreatorComponentType()).get(firstPatch.getRootComponentId()).entrySet().stream()
                                .filter(stringPatchEntry -> {
                    // getRootComponentId can throw; such an entry is logged and left out of the
                    // lookup instead of failing the batch.
                    try {
                        return Objects.equals(stringPatchEntry.getValue().getRootComponentId(), parentCompId);
                    } catch (Exception e){
                        logger.log(Level.SEVERE, e.getMessage(), e);
                    }
                    return false;
                })
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        } else {
            // For pooled groups the per-type maps are merged into one map; when two types share a
            // link name, the patch already present is kept.
            targetAppCompLinkNames_toBeChecked = new HashMap();
            targetAppCompLinkNames.entrySet().stream().filter(typesMapEntry -> renameGroup.includes(typesMapEntry.getKey()))
                                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue))
                                .values().forEach(linkNamePatchMap -> {
                                    linkNamePatchMap.keySet().forEach(eachPatch -> {
                                        targetAppCompLinkNames_toBeChecked.merge(eachPatch, linkNamePatchMap.get(eachPatch), (oldValue, newValue) -> { return oldValue; });
                                    });
                                });
        }

        for (Patch patch : renamePatches) {
            // Matching is on the patch's new link name, since the question is whether the name it
            // is renamed to is already taken in the target.
            if (targetAppCompLinkNames_toBeChecked != null && targetAppCompLinkNames_toBeChecked.containsKey(patch.getLinkName())) {
                Patch inTargetAppPatch = targetAppCompLinkNames_toBeChecked.get(patch.getLinkName());
                Long compId = inTargetAppPatch.getComponentId();
                logger.log(Level.SEVERE, "Rename Patch Iteration::ComponentId::{0}::ComponentLinkName::{1}::", new Object[]{compId, patch.getLinkName()});
                // Only if we want to expand the rename to check renames as well across (different comp types) we can get rid of the 1 more below check
                if (!compId.equals(patch.getComponentId())) {
                    // Both branches record the same dependency and differ only in the flow tag,
                    // CHANGESET or CHANGESET_VALIDATION.
                    if(operation.equals(Operation.CHANGESET_DEPENDENCY_INJECTION)){
                        DependencyInjectionUtil.addToADLMDependency(patch, inTargetAppPatch.getComponentType(),
                                compId, EnvironmentUtil.getProductionAppLinkName(inTargetAppPatch.getZCApplication().getApplicationLinkName()),
                                PackageConstants.DependencyFillFlow.CHANGESET);
                    } else{
                        DependencyInjectionUtil.addToADLMDependency(patch, inTargetAppPatch.getComponentType(),
                                compId, EnvironmentUtil.getProductionAppLinkName(inTargetAppPatch.getZCApplication().getApplicationLinkName()),
                                PackageConstants.DependencyFillFlow.CHANGESET_VALIDATION);
                       
                    }
                }
            }
        }
    }

    /**
     * Orders one batch so that each rename runs only after its target name is freed, and routes
     * two-way swaps through a temporary name. For example, the patches A->B and B->A produce
     * A->A#temp, B->A, A#temp->B.
     */
    private void fillRenameJson (List<Patch> renamePatches) throws Exception {

        // Cleared so that a form, subform or blueprint name from the previous batch is not written
        // into this batch's objects.
        parentFormName = null;
        subFormName = null;
        blueprintName = null;
        HashMap<String, Patch> oldLinkNameVsPatch = new HashMap<>();
        for (Patch patch : renamePatches) {
            try {
                // Indexes patches by the name they currently hold; if two patches share an old
                // link name, the later one wins.
                oldLinkNameVsPatch.put(patch.getOldLinkName(), patch);
            } catch (Exception e) {
                // A failure while reading a patch is reported with the component and, if it can be
                // read, its immediate parent, and is raised as a RENAME_CONSTRUCTION
                // GenerationException.
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
                String parentCompName = null;
                try {
                    parentCompName = patch.getImmediateParentComponentLinkName();
                } catch (Exception ex) {
                    logger.log(Level.SEVERE,"Exception in fetching parent details", ex);
                }
                if(parentCompName != null){
                    errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, patch.getImmediateParentComponentDisplayName(), patch.getParentType()));
                }

                errorDetails.setComponent( new HandledADLMException.ErrorComponent(parentCompName == null, patch.getLinkName(), patch.getDisplayName(), CreatorComponentType.fromValue(patch.getComponentType().intValue())));

                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e,
                        EnvironmentUtil.getNextEnvironmentApp(patch.getZCApplication().getApplicationId()),
                        ADLMError.RENAME_CONSTRUCTION, errorDetails);
            }
        }

        // The context is taken from the first patch only, so all patches in a batch are expected
        // to share one parent.
        Patch firstPatch = renamePatches.get(0);
        CreatorComponentType componentType = firstPatch.getCreatorComponentType();
        // Form-group renames carry the root form's link name; transitions replace it with the
        // transition's own form link name and add the blueprint.
        if(RenameGroup.FORM_GROUP.includes(componentType)){
            parentFormName = firstPatch.getRootComponentLinkName();
            if(componentType == CreatorComponentType.FORMFIELD){
                FormFieldPatch fieldPatch = (FormFieldPatch)firstPatch;
                // Only fields inside a subform add the subform link name; other fields carry only
                // the form name.
                if(fieldPatch.isSubForm_SubField()){
                    subFormName = fieldPatch.getImmediateParentComponentLinkName();
                }
            } else if(componentType == CreatorComponentType.TRANSITION){
                TransitionPatch transitionPatch = (TransitionPatch)firstPatch;
                parentFormName = transitionPatch.getFormLinkName();
                blueprintName = transitionPatch.getImmediateParentComponentLinkName();
            }
        }
        
        HashMap<String, JSONObject> keyVsOutputJSON = new HashMap<>();
        ArrayList<String> outputPatchOrder = new ArrayList<>();

        for (Patch patch : renamePatches) {
            try {
                // The patch's new name is some other patch's old name, so that other patch
                // (dependentPatch) must move out of the name first.
                if (oldLinkNameVsPatch.containsKey(patch.getLinkName())) {
                    Patch dependentPatch = oldLinkNameVsPatch.get(patch.getLinkName());
                    // a swap (A -> B and B -> A) is routed through a temporary link name
                    if (dependentPatch.getLinkName().equals(patch.getOldLinkName())) {
                        // The three-step swap is written once. When the partner patch is visited
                        // later, its NORMAL key (for example "BA" plus the type) was already added
                        // as the middle step, so it is skipped.
                        if(!keyVsOutputJSON.containsKey(getKey(patch))) {
                            keyVsOutputJSON.put(getKey(patch, RenameType.TO_TEMP), renameJSONConstruction(patch, RenameType.TO_TEMP));
                            keyVsOutputJSON.put(getKey(dependentPatch, RenameType.NORMAL), renameJSONConstruction(dependentPatch, RenameType.NORMAL));
                            keyVsOutputJSON.put(getKey(patch, RenameType.FROM_TEMP), renameJSONConstruction(patch, RenameType.FROM_TEMP));
                            outputPatchOrder.addAll(Arrays.asList(getKey(patch, RenameType.TO_TEMP), 
                                getKey(dependentPatch, RenameType.NORMAL), getKey(patch, RenameType.FROM_TEMP)));
                        }
                    } else {
                        // the patch whose old link name is taken by this patch has to be renamed first
                        String patchKey = getKey(patch);
                        String dependentPatchKey = getKey(dependentPatch);
                        // The patch was already output earlier as another patch's dependent, so
                        // the dependent must be moved or inserted in front of it instead of being
                        // appended.
                        if (keyVsOutputJSON.containsKey(patchKey)) {
                            int patchIndex = outputPatchOrder.indexOf(patchKey);
                            if(keyVsOutputJSON.containsKey(dependentPatchKey)){
                                // The dependent is moved only when it currently comes after the
                                // patch. Removing it leaves patchIndex unchanged, and inserting it
                                // at patchIndex - 1 or 0 still places it before the patch; for
                                // example, [X, P] becomes [D, X, P].
                                if(outputPatchOrder.indexOf(dependentPatchKey) > patchIndex){
                                    outputPatchOrder.remove(dependentPatchKey);
                                    outputPatchOrder.add(patchIndex == 0 ? patchIndex : patchIndex - 1, dependentPatchKey);
                                }
                            } else{
                                // The dependent is not output yet, so it is built and inserted in
                                // front of the patch's existing entry.
                                keyVsOutputJSON.put(dependentPatchKey, renameJSONConstruction(dependentPatch));
                                outputPatchOrder.add(patchIndex == 0 ? patchIndex : patchIndex - 1, dependentPatchKey);
                            }
                        } else {
                            // Neither is output yet: the dependent is appended first (unless it is
                            // already there), and then the patch after it.
                            if(!keyVsOutputJSON.containsKey(dependentPatchKey)){
                                keyVsOutputJSON.put(dependentPatchKey, renameJSONConstruction(dependentPatch));
                                outputPatchOrder.add(dependentPatchKey);
                            }
                            keyVsOutputJSON.put(patchKey, renameJSONConstruction(patch));
                            outputPatchOrder.add(patchKey);
                        }
                    }
                } else {
                    // A patch with no conflict is appended once; the check on the key avoids a
                    // duplicate when it was already added as someone's dependent.
                    String key = getKey(patch);
                    if(!keyVsOutputJSON.containsKey(key)) {
                        keyVsOutputJSON.put(key, renameJSONConstruction(patch));
                        outputPatchOrder.add(key);
                    }
                }
            } catch (Exception e) {

                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
                String parentCompName = null;
                try {
                    parentCompName = patch.getImmediateParentComponentLinkName();
                } catch (Exception ex) {
                    logger.log(Level.SEVERE,"Exception in fetching parent details", ex);
                }
                if(parentCompName != null){
                    errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, patch.getImmediateParentComponentDisplayName(), patch.getParentType()));
                }
                
                errorDetails.setComponent( new HandledADLMException.ErrorComponent(parentCompName == null, patch.getLinkName(), patch.getDisplayName(), CreatorComponentType.fromValue(patch.getComponentType().intValue())));

                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e,
                        EnvironmentUtil.getNextEnvironmentApp(patch.getZCApplication().getApplicationId()),
                        ADLMError.RENAME_CONSTRUCTION, errorDetails);
            }
        }
        // Adds this batch's objects to the shared output in their final order, after any earlier
        // batches.
        outputPatchOrder.forEach((patchKey) -> {
            finalJSONOutput.put(keyVsOutputJSON.get(patchKey));
        });
    }

    private String getKey(Patch patch) throws Exception {
        return getKey(patch, RenameType.NORMAL);
    }
    /**
     * Keys combine old name, new name and the numeric component type, so that each rename step
     * appears once in keyVsOutputJSON. For old A, new B, type 5: NORMAL gives "AB5", TO_TEMP gives
     * "AA#temp5", FROM_TEMP gives "A#tempB5".
     */
    private String getKey(Patch patch, RenameType renameType) throws Exception {
        switch (renameType) {
            case FROM_TEMP:
                return patch.getOldLinkName() + RenameAnalyzer.TEMPSUFFIX + patch.getLinkName()
                        + patch.getComponentType();
            case TO_TEMP:
                return patch.getOldLinkName() + patch.getOldLinkName() + RenameAnalyzer.TEMPSUFFIX
                        + patch.getComponentType();
            default:
                String oldLinkName = patch.getOldLinkName();
                return oldLinkName + patch.getLinkName() + patch.getComponentType();
        }
    }

    private JSONObject renameJSONConstruction (Patch patch) throws Exception {
        return renameJSONConstruction(patch, RenameType.NORMAL);
    }

    /**
     * Converts a patch into the old and new names for the requested step; both temp steps are
     * derived from the patch's old link name plus TEMPSUFFIX.
     */
    private JSONObject renameJSONConstruction (Patch patch, RenameType type) throws Exception {    
        switch (type) {
            case FROM_TEMP:
                return renameJSONConstruction(patch.getOldLinkName() + RenameAnalyzer.TEMPSUFFIX, patch.getLinkName(),
                        patch.getComponentType().intValue());
            case TO_TEMP:
                return renameJSONConstruction(patch.getOldLinkName(), patch.getOldLinkName() + RenameAnalyzer.TEMPSUFFIX,
                        patch.getComponentType().intValue());
            default:
                return renameJSONConstruction(patch.getOldLinkName(),patch.getLinkName(), patch.getComponentType().intValue());
        }
    }

    /**
     * Public, so it can be called outside fillRenameJson; in that case it uses whatever context
     * values the last batch or the setters left behind.
     */
    public JSONObject renameJSONConstruction (String oldLinkName, String newLinkName, int type) throws JSONException {
        JSONObject renameJson = new JSONObject()
                .put("oldLinkName", oldLinkName)
                .put("newLinkName", newLinkName)
                .put("componentType", type);
        // Each context key is written only when set, so for plain app-level components the object
        // has only the three base keys.
        if(parentFormName!=null){
            renameJson.put("formLinkName", parentFormName);
        }
        if(subFormName!=null){
            renameJson.put("subFormLinkName", subFormName);
        }
        if(blueprintName!=null){
            renameJson.put("blueprintlinkName", blueprintName);
        }
        return renameJson;
    }

    /**
     * Overrides the form context for later calls to the public renameJSONConstruction;
     * fillRenameJson clears it again at the start of each batch.
     */
    public void setParentFormName(String parentForm){
        parentFormName = parentForm;
    }
    public void setSubFormName(String subFormName){
        this.subFormName = subFormName;
    }

    /**
     * Builds an order in which forms that are not inline subforms go first and inline subforms go
     * last. Iterating {1 (inline), 2, 3} gives [1], then [2,1], then [3,2,1]: the non-inline forms
     * end up in reverse of the set's iteration order.
     */
    private static List<Long> sortFormIds(Set<Long> formIds) throws DataAccessException, MissingMetaObjectException {
        
        List<Long> resultSet  =  new ArrayList<>();
        for (Long formId: formIds) {
            // Loads each form's metadata, and a form that cannot be found makes the sort throw.
            if (MetaManagerBeanImpl.getInstance().getForm(formId).isInlineSubForm()) {
                resultSet.add(formId);
            } else {
                resultSet.add(0, formId);
            }
        }
        return resultSet;
    }

}
