/*
 * Turns groups of rename patches either into an ordered JSON list of rename steps or, in the
 * dependency-injection modes, into dependency records on target-app components that already hold a
 * renamed link name. execute groups the patches in renamePatchesMap by component type and parent,
 * and checkRenameCases sends each group to fillRenameJson or injectDependencies depending on
 * operation. For generation, each patch becomes a RenameInputs, and componentRenameOperations
 * orders the steps so that a link name is freed before it is reused. Rename cycles are broken
 * through a temporary name in swapRenameHandling. Form context names live in fields that
 * fillRenameJson resets for each group and that every step copies, so groups are processed one at
 * a time. renamePatchesMap, the target link-name maps and operation must be set before execute,
 * because nothing here fills them.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.TransitionPatch;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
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

public class RenameAnalyzer {

    private static final Logger logger = Logger.getLogger(RenameAnalyzer.class.getName());
    private static final String TAG = "_RENAME_ANALYZER_";
    /**
     * Appended to an old link name to build the temporary name that breaks a rename cycle; its
     * five characters are subtracted when getUniqueLinkName shortens a long name.
     */
    public static final String TEMPSUFFIX = "#temp";

    /**
     * Component type, then parent component id, then the rename patches under that parent; execute
     * only reads it.
     */
    public HashMap<CreatorComponentType, Map<Long, List<Patch>>> renamePatchesMap = new HashMap<>();
    /**
     * Target-app patches keyed by component type, then root component id, then link name;
     * consulted only for FORM_GROUP types during dependency injection.
     */
    public HashMap<CreatorComponentType, Map<Long, Map<String, Patch>>> targetAppCompLinkNames_SameParentGroup;
    /**
     * Target-app patches keyed by component type, then link name; used per type for ungrouped
     * types and merged across types for PAGE_GROUP and WORKFLOW_GROUP.
     */
    public HashMap<CreatorComponentType, Map<String, Patch>> targetAppCompLinkNames;
    public Operation operation = Operation.GENERATION;
    /**
     * Collects the steps of every group handled by this instance; execute returns it without
     * clearing it, so a second execute on the same instance would repeat earlier steps.
     */
    JSONArray finalJSONOutput = new JSONArray();
    /**
     * Form, subform and blueprint context of the group being generated; renameJSONConstruction
     * copies each non-null one into every step.
     */
    private String parentFormName;
    private String subFormName;
    private String blueprintName;

    /**
     * The three kinds of step: a direct rename, old name to temporary name, and temporary name to
     * final name; they select both the key layout and the JSON layout.
     */
    private enum RenameType {
        NORMAL,
        TO_TEMP,
        FROM_TEMP
    }

    /**
     * checkRenameCases produces nothing for CHOICE_FIELD_RENAME; that value only changes how
     * getUniqueLinkName picks the temporary name.
     */
    public enum Operation {
        GENERATION,
        CHANGESET_DEPENDENCY_INJECTION,
        VALIDATION_DEPENDENCY_INJECTION,
        CHOICE_FIELD_RENAME,
    }

    /**
     * Component types whose link names are checked against each other; only FORM_GROUP compares
     * names within a single parent, while the other two share one name space across all their
     * member types.
     */
    public enum RenameGroup {
        PAGE_GROUP(false),
        WORKFLOW_GROUP(false),
        FORM_GROUP(true),;

        boolean isSameParentGroup;

        RenameGroup(boolean isSameParentGroup) {
            this.isSameParentGroup = isSameParentGroup;
        }

        /**
         * Any type outside the three lists, such as FUNCTION or ROLE, returns false for every
         * group and is handled per type by execute.
         */
        public boolean includes(CreatorComponentType componentType) {
            if (this == PAGE_GROUP) {
                return componentType == CreatorComponentType.FORM
                        || componentType == CreatorComponentType.VIEW
                        || componentType == CreatorComponentType.REPORT
                        || componentType == CreatorComponentType.PAGE;
            } else if(this == WORKFLOW_GROUP) {
                return componentType == CreatorComponentType.FORMWORKFLOW
                        || componentType == CreatorComponentType.SCHEDULE_WORKFLOW
                        || componentType == CreatorComponentType.PAYMENT_WORKFLOW
                        || componentType == CreatorComponentType.REPORT_WORKFLOW;
            } else if(this == FORM_GROUP) {
                return componentType == CreatorComponentType.FORMFIELD
                        || componentType == CreatorComponentType.FORMBUTTON
                        || componentType == CreatorComponentType.FORMRECORDSUMMARY
                        || componentType == CreatorComponentType.DATASHARINGRULE
                        || componentType == CreatorComponentType.APPROVAL_WORKFLOW
                        || componentType == CreatorComponentType.BLUEPRINT_WORKFLOW
                        || componentType == CreatorComponentType.TRANSITION
                        || componentType == CreatorComponentType.BATCH_WORKFLOW;
            } else {
                return false;
            }
        }

        boolean isSameParentGroup() {
            return isSameParentGroup;
        }
    }

    /**
     * Builds a fresh instance on each call, so callers of this method never share fields or
     * output.
     */
    public static RenameAnalyzer getInstance() {
        return new RenameAnalyzer();
    }

    /**
     * PAGE_GROUP and WORKFLOW_GROUP patches are flattened across every type and parent into one
     * list per group, so a form and a report are ordered and checked together; an empty group is
     * skipped because the downstream methods read the first patch.
     */
    public JSONArray execute() throws Exception {
        List<Patch> renamePatches;
        renamePatches = renamePatchesMap.entrySet().stream().filter(entry -> RenameGroup.PAGE_GROUP.includes(entry.getKey()))
                .flatMap(entry -> entry.getValue().values().stream())
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
        if (!renamePatches.isEmpty()) {
            checkRenameCases(renamePatches, RenameGroup.PAGE_GROUP);
        }
        renamePatches = renamePatchesMap.entrySet().stream().filter(entry -> RenameGroup.WORKFLOW_GROUP.includes(entry.getKey()))
                .flatMap(entry -> entry.getValue().values().stream())
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
        if (!renamePatches.isEmpty()) {
            checkRenameCases(renamePatches, RenameGroup.WORKFLOW_GROUP);
        }

        // The remaining types are handled one parent at a time; types of the two flattened groups
        // reach default and are skipped, so they are not processed twice.
        for (CreatorComponentType type : renamePatchesMap.keySet()) {
            switch (type) {
                case FORMFIELD:
                    Map<Long, List<Patch>> parentVsRenamePatches = renamePatchesMap.get(type);
                    // parent forms first, inline subforms after them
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
                case BATCH_WORKFLOW:
                    parentVsRenamePatches = renamePatchesMap.get(type);
                    // Each parent id is its own group, because these components are compared only
                    // with siblings under the same form.
                    for (Long parentId : parentVsRenamePatches.keySet()) {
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
                case CONNECTION:    
                    // These types pass no group, so injectDependencies looks them up in
                    // targetAppCompLinkNames under their own type only.
                    parentVsRenamePatches = renamePatchesMap.get(type);
                    for (Long key : parentVsRenamePatches.keySet()) {
                        checkRenameCases(parentVsRenamePatches.get(key));
                    }
                    break;
                default:
                    continue;
            }
        }
        return finalJSONOutput;
    }

    private void checkRenameCases(List<Patch> renamePatches) throws Exception {
        checkRenameCases(renamePatches, null);
    }

    /**
     * Any operation other than the generation and injection values does nothing; a null
     * renameGroup means the patches are checked only against components of their own type.
     */
    private void checkRenameCases(List<Patch> renamePatches, RenameGroup renameGroup) throws Exception {   
        if(operation.equals(Operation.GENERATION)) {
            fillRenameJson(renamePatches);
        }
        else if(operation.equals(Operation.CHANGESET_DEPENDENCY_INJECTION) || operation.equals(Operation.VALIDATION_DEPENDENCY_INJECTION)) {
            injectDependencies(renamePatches, renameGroup);
        }
    }

    /**
     * Expects a non-empty list whose patches share the first patch's type and root. For each patch
     * whose link name is held in the target app by a different component id, it records a
     * dependency on that component through DependencyInjectionUtil, using the production
     * application link name.
     */
    private void injectDependencies(List<Patch> renamePatches,  RenameGroup renameGroup) throws Exception {
        Patch firstPatch = renamePatches.get(0);
        Map<String, Patch> targetAppCompLinkNames_toBeChecked;
        if(renameGroup == null ) {
            targetAppCompLinkNames_toBeChecked = targetAppCompLinkNames.get(firstPatch.getCreatorComponentType());
        } else if(renameGroup.isSameParentGroup()) {
            Long parentCompId = firstPatch.getRootComponentId();
            // If the target app has no components of this type under the same root, no name can
            // clash and the whole group is skipped.
            if(!(targetAppCompLinkNames_SameParentGroup.containsKey(firstPatch.getCreatorComponentType()) && targetAppCompLinkNames_SameParentGroup.get(firstPatch.getCreatorComponentType()).containsKey(firstPatch.getRootComponentId()))) {
                return;
            }
            // Keeps only the entries whose own root id equals the group's root, on top of the map
            // key; an entry whose root lookup throws is logged and dropped.
            targetAppCompLinkNames_toBeChecked = targetAppCompLinkNames_SameParentGroup.get(firstPatch.getCreatorComponentType()).get(firstPatch.getRootComponentId()).entrySet().stream().filter(stringPatchEntry -> {
                try {
                    return Objects.equals(stringPatchEntry.getValue().getRootComponentId(), parentCompId);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, e.getMessage(), e);
                    return false;
                }
            }).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        } else {
            // link names of all component types in the group; the first one found wins
            targetAppCompLinkNames_toBeChecked = new HashMap<>();
            // merge keeps the existing value when a link name repeats; because the grouped types
            // come from a HashMap, which type is seen first is not fixed.
            targetAppCompLinkNames.entrySet().stream().filter(typesMapEntry -> renameGroup.includes(typesMapEntry.getKey())).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)).values().forEach(linkNamePatchMap -> linkNamePatchMap.keySet().forEach(eachPatch -> targetAppCompLinkNames_toBeChecked.merge(eachPatch, linkNamePatchMap.get(eachPatch), (oldValue, newValue) -> oldValue)));
        }
        for (Patch patch : renamePatches) {
            Patch inTargetAppPatch;
            // A null lookup map, meaning the target app has no such type, leaves every patch in
            // the group unchecked.
            if (targetAppCompLinkNames_toBeChecked != null && targetAppCompLinkNames_toBeChecked.containsKey(patch.getLinkName())) {
                inTargetAppPatch = targetAppCompLinkNames_toBeChecked.get(patch.getLinkName());
                Long compId = inTargetAppPatch.getComponentId();
                logger.log(Level.SEVERE, "Rename Patch Iteration::ComponentId::{0}::ComponentLinkName::{1}::", new Object[]{compId, patch.getLinkName()});
                // A match with the same id is the component itself, so it is not a dependency; for
                // example, field 101 renamed to "amount" while target field 205 holds "amount"
                // adds a dependency on 205.
                if (!compId.equals(patch.getComponentId())) {
                    // The flow value tells DependencyInjectionUtil whether the changeset is being
                    // created or validated.
                    if(operation.equals(Operation.CHANGESET_DEPENDENCY_INJECTION)) {
                        DependencyInjectionUtil.addToADLMDependency(patch, inTargetAppPatch.getComponentType(), compId, EnvironmentUtil.getProductionAppLinkName(inTargetAppPatch.getZCApplication().getApplicationLinkName()), DependencyFillFlow.CHANGESET);
                    } else {
                        DependencyInjectionUtil.addToADLMDependency(patch, inTargetAppPatch.getComponentType(), compId, EnvironmentUtil.getProductionAppLinkName(inTargetAppPatch.getZCApplication().getApplicationLinkName()), DependencyFillFlow.CHANGESET_VALIDATION);
                    }
                }
            }
        }
    }

    /**
     * Builds one RenameInputs per patch; if two patches share an old link name, the later one
     * replaces the earlier in the map while the list keeps both. The context names are taken from
     * the first patch, on the assumption that the whole group shares a parent.
     */
    private void fillRenameJson(List<Patch> renamePatches) throws Exception {
        parentFormName = null;
        subFormName = null;
        blueprintName = null;
        HashMap<String, RenameInputs> oldLinkNameVsRenameInput = new HashMap<>();
        List<RenameInputs> renameInputsList = new ArrayList<>();
        for (Patch patch : renamePatches) {
            try{
                RenameInputs renameInputs = new RenameInputs(patch);
                oldLinkNameVsRenameInput.put(patch.getOldLinkName(),renameInputs);
                renameInputsList.add(renameInputs);
            }catch (Exception e){
                // throwError always throws, so the first patch that fails stops the whole group.
                throwError(patch, e);
            }
        }
        Patch firstPatch = renamePatches.get(0);
        CreatorComponentType componentType = firstPatch.getCreatorComponentType();
        // Only FORM_GROUP types get context; for other types all three names stay null and the
        // steps carry only names and type.
        if(RenameGroup.FORM_GROUP.includes(componentType)){
            parentFormName = firstPatch.getRootComponentLinkName();
            if(componentType == CreatorComponentType.FORMFIELD){
                FormFieldPatch fieldPatch = (FormFieldPatch) firstPatch;
                // For a field inside a subform, the immediate parent is the subform, while the
                // root stays the parent form.
                if(fieldPatch.isSubForm_SubField()){
                    subFormName = fieldPatch.getImmediateParentComponentLinkName();
                }
            } else if(componentType == CreatorComponentType.TRANSITION){
                TransitionPatch transitionPatch = (TransitionPatch) firstPatch;
                // A transition overrides the root-based form name with its own form link name, and
                // its immediate parent supplies the blueprint name.
                parentFormName = transitionPatch.getFormLinkName();
                blueprintName = transitionPatch.getImmediateParentComponentLinkName();
            }
        }
        renameOperation(oldLinkNameVsRenameInput, renameInputsList);
    }

    /**
     * Never returns normally. It wraps e in a GenerationException marked RENAME_CONSTRUCTION for
     * the next environment's application, and names the patch and, when it can be read, its
     * parent.
     */
    private void throwError(Patch patch, Exception e) throws Exception {
        ErrorDetails errorDetails = ErrorDetails.getInstance();
        String parentCompName = null;
        try{parentCompName = patch.getImmediateParentComponentLinkName();}
        catch (Exception ex){
            logger.log(Level.SEVERE,"Exception in fetching parent details",ex);
        }

        // When the parent can't be read, only the component is reported, and its flag is set to
        // true, the value the parent entry would otherwise carry.
        if(parentCompName != null){
            errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentCompName,patch.getImmediateParentComponentDisplayName(),patch.getParentType()));
        }
        errorDetails.setComponent(new ErrorDetails.ErrorComponent(parentCompName == null,patch.getLinkName(),patch.getDisplayName(),CreatorComponentType.fromValue(patch.getComponentType().intValue())));
        throw GenerationException.getInstance(
                ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG,
                e, EnvironmentUtil.getNextEnvironmentApp(patch.getZCApplication().getApplicationId()),
                ADLMError.RENAME_CONSTRUCTION,
                errorDetails);
    }

    /**
     * keyVsOutputJSON prevents duplicate steps, and outputPatchOrder can still change through
     * insertions, so steps are appended to finalJSONOutput only after every patch has been
     * ordered.
     */
    private void renameOperation(HashMap<String, RenameInputs> oldLinkNameVsRenameInput, List<RenameInputs> renameInputsList) throws Exception {       
        HashMap<String, JSONObject> keyVsOutputJSON = new HashMap<>();
        ArrayList<String> outputPatchOrder = new ArrayList<>();

        for (RenameInputs renameInputs : renameInputsList) {
            Patch patch = renameInputs.getPatch();
            try{
                componentRenameOperations(oldLinkNameVsRenameInput, renameInputs, keyVsOutputJSON, outputPatchOrder);
            }catch (Exception e){
                throwError(patch,e);
            }
        }
        outputPatchOrder.forEach(patchKey -> finalJSONOutput.put(keyVsOutputJSON.get(patchKey)));        
    }

    private void componentRenameOperations(HashMap<String, RenameInputs> oldLinkNameVsRenameInput,RenameInputs renameInputs, HashMap<String, JSONObject> keyVsOutputJSON, ArrayList<String> outputPatchOrder) throws Exception {
        String key;
        // A patch needs ordering only when its new name is the old name of another patch in the
        // group; otherwise it is emitted once, in place.
        if (oldLinkNameVsRenameInput.containsKey(renameInputs.getNewLinkName())) {
            LinkedHashMap<String,RenameInputs> visitedPatches = new LinkedHashMap<>();
            // isCyclicRename fills visitedPatches, mapping each step's new name to its patch, and
            // swapRenameHandling walks that map.
            boolean isCyclicRename = isCyclicRename(renameInputs, oldLinkNameVsRenameInput, visitedPatches);
            if(isCyclicRename){
                // Members of a cycle that an earlier swap already emitted are found by their
                // normal key and skipped.
                if (!keyVsOutputJSON.containsKey(getKey(renameInputs))) {
                    swapRenameHandling(renameInputs, keyVsOutputJSON, outputPatchOrder, visitedPatches);
                }
            } else {
                // the patch that frees the new link name has to be applied first
                RenameInputs dependentPatch = oldLinkNameVsRenameInput.get(renameInputs.getNewLinkName());
                String patchKey = getKey(renameInputs);
                String dependentPatchKey = getKey(dependentPatch);
                // For example, with A→B and B→C, processing A→B emits B→C and then A→B, and later
                // B→C finds its key and is skipped. If this patch was already emitted as another
                // patch's dependent, its own dependent is inserted at its index, or moved there
                // when it sits later; removing an entry after patchIndex leaves patchIndex valid.
                if (keyVsOutputJSON.containsKey(patchKey)) {
                    int patchIndex = outputPatchOrder.indexOf(patchKey);
                    if (keyVsOutputJSON.containsKey(dependentPatchKey)) {
                        if(outputPatchOrder.indexOf(dependentPatchKey) > patchIndex){
                            outputPatchOrder.remove(dependentPatchKey);
                            outputPatchOrder.add(patchIndex, dependentPatchKey);
                        }
                    } else {
                        keyVsOutputJSON.put(dependentPatchKey, renameJSONConstruction(dependentPatch));
                        outputPatchOrder.add(patchIndex, dependentPatchKey);
                    }
                } else {
                    if (!keyVsOutputJSON.containsKey(dependentPatchKey)) {
                        keyVsOutputJSON.put(dependentPatchKey,renameJSONConstruction(dependentPatch));
                        outputPatchOrder.add(dependentPatchKey);
                    }
                    keyVsOutputJSON.put(patchKey, renameJSONConstruction(renameInputs));
                    outputPatchOrder.add(patchKey);
                }
            }
        }
        else {
            key = getKey(renameInputs);
            if(!keyVsOutputJSON.containsKey(key)){
                keyVsOutputJSON.put(key,renameJSONConstruction(renameInputs));
                outputPatchOrder.add(key);
            }
        }
    }

    // breaks a rename cycle by moving the component to a temporary name, applying the rest of the cycle, then renaming it to its final name
    public void swapRenameHandling(RenameInputs renameInputs, HashMap<String, JSONObject> keyVsOutputJSON, ArrayList<String> outputPatchOrder, LinkedHashMap<String, RenameInputs> visitedPatches) throws Exception {
        // For example, starting at A→B in the cycle A→B, B→C, C→A, visited maps B, C and A to A→B,
        // B→C and C→A; the output is A→A#temp, then C→A and B→C found by following old names, then
        // A#temp→B.
        String uniqueName  = getUniqueLinkName(renameInputs);
        String toTempPatchKey = getKey(renameInputs,RenameType.TO_TEMP,uniqueName);
        keyVsOutputJSON.put(toTempPatchKey, renameJSONConstruction(renameInputs, uniqueName, RenameType.TO_TEMP));
        RenameInputs depPatch = visitedPatches.getOrDefault(renameInputs.getOldLinkName(), null);
        outputPatchOrder.add(toTempPatchKey);
        // Removing the start patch's two names makes the walk stop at the patch whose old name is
        // the start's new name, instead of going round the cycle again.
        visitedPatches.remove(renameInputs.getOldLinkName());
        visitedPatches.remove(renameInputs.getNewLinkName());
        while (depPatch != null) {
            String depPatchKey =  getKey(depPatch);
            outputPatchOrder.add(depPatchKey);
            keyVsOutputJSON.put(depPatchKey,renameJSONConstruction(depPatch));
            depPatch = visitedPatches.getOrDefault(depPatch.getOldLinkName(), null);
        }
        String fromTempKey = getKey(renameInputs,RenameType.FROM_TEMP,uniqueName);
        keyVsOutputJSON.put(fromTempKey, renameJSONConstruction(renameInputs,uniqueName,RenameType.FROM_TEMP));
        outputPatchOrder.add(fromTempKey);
    }

    /**
     * Joins old name, new name and the component type number with no separator, e.g. "amount",
     * "total" and type n give "amounttotal" followed by n; it is used to detect a step that was
     * already emitted.
     */
    public String getKey(RenameInputs renameInputs) throws Exception {
        return getKey(renameInputs,RenameType.NORMAL,renameInputs.getOldLinkName());
    }

    private String getKey(RenameInputs renameInputs, RenameType renameType, String uniqueNameForOldLinkName) throws Exception {
        switch (renameType){
            case TO_TEMP:
                // TO_TEMP uses the old name plus the temporary name, and FROM_TEMP falls to
                // default with the temporary name in place of the old name, so the three steps of
                // one swap get distinct keys.
                return renameInputs.getOldLinkName() + uniqueNameForOldLinkName + renameInputs.getComponentType();
            default:
                return uniqueNameForOldLinkName + renameInputs.getNewLinkName() + renameInputs.getComponentType();
        }
    }

    private JSONObject renameJSONConstruction(RenameInputs renameInputs) throws Exception {
        return renameJSONConstruction(renameInputs,renameInputs.getNewLinkName(),RenameType.NORMAL);
    }

    /**
     * FROM_TEMP renames from changeLinkName, the temporary name, to the final new name; NORMAL and
     * TO_TEMP rename from the old name to changeLinkName.
     */
    private JSONObject renameJSONConstruction(RenameInputs renameInputs, String changeLinkName, RenameType type) throws Exception {
        switch (type){
            case FROM_TEMP:
                return renameJSONConstruction(changeLinkName,renameInputs.getNewLinkName(),renameInputs.getComponentType());
            default:
                return renameJSONConstruction(renameInputs.getOldLinkName(),changeLinkName,renameInputs.getComponentType());
        }
    }

    /**
     * Every step has oldLinkName, newLinkName and componentType, plus formLinkName,
     * subFormLinkName and blueprintlinkName when the matching field is set; the two setters below
     * let a direct caller supply that context.
     */
    public JSONObject renameJSONConstruction(String oldLinkName, String newLinkName, int type) throws JSONException{
        JSONObject renameJson = new JSONObject()
                .put("oldLinkName", oldLinkName)
                .put("newLinkName", newLinkName)
                .put("componentType", type);
        if(parentFormName != null){
            renameJson.put("formLinkName", parentFormName);
        }
        if(subFormName != null){
            renameJson.put("subFormLinkName", subFormName);
        }
        if(blueprintName != null){
            renameJson.put("blueprintlinkName", blueprintName);
        }
        return renameJson;
    }

    /**
     * fillRenameJson overwrites this for each generated group.
     */
    public void setParentFormName(String parentForm){
        this.parentFormName = parentForm;
    }

    public void setSubFormName(String subFormName) {
        this.subFormName = subFormName;
    }

    /**
     * Ids of forms that are not inline subforms are inserted at the front, so they end up in
     * reverse iteration order, while inline subforms are appended; iteration 1 (parent), 2
     * (inline), 3 (parent) gives [3, 1, 2]. Each id needs a metadata lookup, which throws if the
     * form is missing.
     */
    private static List<Long> sortFormIds(Set<Long> formIds) throws DataAccessException, MissingMetaObjectException {
        List<Long> resultSet = new ArrayList<>();
        for(Long formId : formIds){
            if(MetaManagerBeanImpl.getInstance().getForm(formId).isInlineSubForm()){
                resultSet.add(formId);
            } else {
                resultSet.add(0,formId);
            }
        }
        return resultSet;
    }

    /**
     * Follows new names through oldLinkNameVsPatch and returns true only if the patch that closes
     * the loop starts at the first patch's old name. A→B with B→A gives true. X→A entering that
     * loop gives false, because B→A closes it, and a chain ending at a name that is not renamed
     * gives false.
     */
    public boolean isCyclicRename(RenameInputs renameInputs, HashMap<String, RenameInputs> oldLinkNameVsPatch, LinkedHashMap<String,RenameInputs> visitedPatches) throws Exception {
        RenameInputs currentPatch = renameInputs;
        String startLinkName = currentPatch.getOldLinkName();
        while (currentPatch != null) {
            String currentLinkName = currentPatch.getNewLinkName();
            if(visitedPatches.containsKey(currentLinkName)){
                return currentPatch.getOldLinkName().equals(startLinkName);
            }
            visitedPatches.put(currentLinkName,currentPatch);
            if(oldLinkNameVsPatch.containsKey(currentPatch.getNewLinkName())){
                currentPatch = oldLinkNameVsPatch.get(currentLinkName);
            }else {
                return false;
            }
        }
        return false;
    }

    /**
     * One rename's names and type; as an inner class it needs an enclosing RenameAnalyzer. The
     * public constructor leaves patch null and takes a ready swapCaseTempName, which
     * getUniqueLinkName returns under CHOICE_FIELD_RENAME.
     */
    public class RenameInputs{
        private String newLinkName;
        private String oldLinkName;
        private Patch patch;
        private CreatorComponentType creatorComponentType;
        private String swapCaseTempName;

        public RenameInputs(String newLinkName, String oldLinkName,CreatorComponentType creatorComponentType,String swapCaseTempName){
            this.newLinkName = newLinkName;
            this.oldLinkName = oldLinkName;
            this.creatorComponentType = creatorComponentType;
            this.swapCaseTempName = swapCaseTempName;
        }

        /**
         * The new name is the patch's current link name and the old name is its previous one;
         * swapCaseTempName stays null.
         */
        RenameInputs(Patch patch) throws Exception {
            this.newLinkName = patch.getLinkName();
            this.oldLinkName = patch.getOldLinkName();
            this.creatorComponentType = patch.creatorComponentType;
            this.patch = patch;
        }

        public String getNewLinkName() {
            return newLinkName;
        }

        public String getOldLinkName() {
            return oldLinkName;
        }

        public Patch getPatch() {
            return patch;
        }
        public void setPatch(Patch patch){
            this.patch = patch;
        }
        public int getComponentType() {
            // -1 stands for no type and then appears in keys and in the componentType of the JSON.
            if(creatorComponentType == null){
                return -1;
            }
            return creatorComponentType.getIntValue();
        }
        public String getSwapCaseTempName() {
            return swapCaseTempName;
        }
        public void setSwapCaseTempName(String choiceRenameSuffix) {
            this.swapCaseTempName = choiceRenameSuffix;
        }
    }   
    
    private String getUniqueLinkName(RenameInputs renameInputs) {
        String newLinkName;
        if (operation == Operation.CHOICE_FIELD_RENAME) {
            newLinkName = renameInputs.getSwapCaseTempName();
        } else {
            String linkName = renameInputs.getOldLinkName();
            // Names shorter than 43 characters simply get the suffix, e.g. "status" becomes
            // "status#temp".
            if (linkName.length() < 43) {
                newLinkName = linkName + TEMPSUFFIX;
            } else {
                // long link names are shortened so the temporary name stays within length
                SecureRandom random = new SecureRandom();
                // The value lies in 0 to 99, so it has one or two digits, and only its digit count
                // enters the name. A 50-character name with 37 keeps 43 characters plus "#temp",
                // giving 48; with 7 it keeps 44, giving 49. A 43-character name becomes 41 or 42.
                int randomSuffix = random.nextInt(100);
                String LinkNameKey = String.valueOf(randomSuffix);
                newLinkName = linkName.substring(0, linkName.length() - LinkNameKey.length() - TEMPSUFFIX.length()) + TEMPSUFFIX;
            }
        }
        return newLinkName;
    }

    /**
     * Must be chosen before execute, since checkRenameCases and getUniqueLinkName both read it.
     */
    public void setOperation(Operation operation) {
        this.operation = operation;
    }
}
