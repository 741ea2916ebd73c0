/*
 * Turns per-type lists of component rename patches into either an ordered JSON array of rename
 * steps or recorded dependencies, depending on `operation`. `execute` splits `renamePatchesMap`
 * into groups: page types together, workflow types together, form-scoped types per parent, and the
 * remaining listed types per type. It passes each group to `checkRenameCases`, which dispatches on
 * `operation`. In GENERATION, `fillRenameJson` orders the renames so that a link name freed by one
 * rename is taken only afterwards, routing swaps through a `#temp` name, and appends the steps to
 * `finalJSONOutput`. In DEPENDENCY_INJECTION, `injectDependencies` looks up each new link name in
 * `targetAppCompLinkNames` and registers a dependency on any other component holding it.
 * `renamePatchesMap`, `operation` and, for injection, `targetAppCompLinkNames` must be filled
 * before `execute`.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.drew.lang.annotations.Nullable;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.command.DependencyInjection;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.TransitionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenameAnalyzer {
    private static final Logger logger = Logger.getLogger(RenameAnalyzer.class.getName());
    //	contains key as component type in PackageComponent types enum and value as the corresponding rename patches
    public HashMap<PackageConstants.PackageComponentTypes, List<Patch>> renamePatchesMap = new HashMap<PackageConstants.PackageComponentTypes, List<Patch>>();
    
    //	contains key as component type in PackageComponent types enum and value as the corresponding link name vs. patch
    public HashMap<PackageConstants.PackageComponentTypes, Map<String, Patch>> targetAppCompLinkNames;
    
    /**
     * Selects the branch taken in `checkRenameCases`. With the default, `execute` builds rename
     * JSON and never reads `targetAppCompLinkNames`.
     */
    public Operation operation = Operation.GENERATION;
    /**
     * Collects the output of every group handled in one `execute` run, so later groups are
     * appended after earlier ones rather than replacing them.
     */
    JSONArray finalJSONOutput = new JSONArray();
    
    /**
     * Context copied into every rename JSON built by `renameJSONConstruction`. `fillRenameJson`
     * resets it and derives it again from the first patch of each group.
     */
    private String parentFormName;
    private String subFormName;
    private String blueprintName;
    
    /**
     * NORMAL renames old to new directly. TO_TEMP moves the old link name to `old#temp`. FROM_TEMP
     * moves `old#temp` to the new link name. The last two together resolve a swap of two link
     * names.
     */
    private enum RenameType {
        NORMAL, TO_TEMP, FROM_TEMP;
    }
    
    public enum Operation {
       GENERATION, DEPENDENCY_INJECTION
    }
    
    private enum RenameGroup {
        //Some Components would require to check whole groups : this is due to the reason that rename construction expects unique link names in the intended group.
        PAGE_GROUP(false), WORKFLOW_GROUP(false), FORM_GROUP(true);
        /**
         * True only for FORM_GROUP. In that case `injectDependencies` compares names only among
         * target components of the same type and parent, and otherwise across every type of the
         * group.
         */
        boolean isSameParentGroup;
        
        RenameGroup(boolean isSameParentGroup) {
            this.isSameParentGroup = isSameParentGroup;
        }
        
        /**
         * Membership is fixed per constant. A type outside all three groups, such as FUNCTION,
         * returns false everywhere.
         */
        boolean includes(PackageConstants.PackageComponentTypes componentType) {
            if(this == PAGE_GROUP) {
                return componentType == PackageConstants.PackageComponentTypes.FORM ||
                        componentType == PackageConstants.PackageComponentTypes.VIEW ||
                        componentType == PackageConstants.PackageComponentTypes.REPORT ||
                        componentType == PackageConstants.PackageComponentTypes.PAGE;
            } else if (this == WORKFLOW_GROUP) {
                return componentType == PackageConstants.PackageComponentTypes.FORMWORKFLOW ||
                        componentType == PackageConstants.PackageComponentTypes.SCHEDULE_WORKFLOW ||
                        componentType == PackageConstants.PackageComponentTypes.PAYMENT_WORKFLOW ||
                        componentType == PackageConstants.PackageComponentTypes.REPORT_WORKFLOW;
            } else if (this == FORM_GROUP) {
                return componentType == PackageConstants.PackageComponentTypes.FORMFIELD ||
                        componentType == PackageConstants.PackageComponentTypes.FORMBUTTON ||
                        componentType == PackageConstants.PackageComponentTypes.FORMRECORDSUMMARY ||
                        componentType == PackageConstants.PackageComponentTypes.DATASHARINGRULE ||
                        componentType == PackageConstants.PackageComponentTypes.APPROVAL_WORKFLOW ||
                        componentType == PackageConstants.PackageComponentTypes.BLUEPRINT_WORKFLOW ||
                        componentType == PackageConstants.PackageComponentTypes.TRANSITION;
            }
            return false;
        }
        
        boolean isSameParentGroup(){
            return isSameParentGroup;
        }
    }
    
    /**
     * Returns a new object on each call, so the maps, the output array and the form context are
     * never shared between callers.
     */
    public static RenameAnalyzer getInstance() {
        return new RenameAnalyzer();
    }
    
    public JSONArray execute() throws Exception {
        List<Patch> renamePatches;
        
        // it involves the checking of possible conflict rename cases that goes together across a loop ; almost the group of shared conflict components.
        renamePatches = renamePatchesMap.entrySet().stream()
                .filter(pageGroup -> RenameGroup.PAGE_GROUP.includes(pageGroup.getKey()))
                .flatMap(e -> e.getValue().stream())
                .collect(Collectors.toList());
        // A group is processed only when at least one patch exists, because both `fillRenameJson`
        // and `injectDependencies` read element 0 of the list.
        if(!renamePatches.isEmpty()) {
            checkRenameCases(renamePatches,RenameGroup.PAGE_GROUP);
        }
        renamePatches = renamePatchesMap.entrySet().stream()
                .filter(workflowGroup -> RenameGroup.WORKFLOW_GROUP.includes(workflowGroup.getKey()))
                .flatMap(e -> e.getValue().stream())
                .collect(Collectors.toList());
        if(!renamePatches.isEmpty()) {
            checkRenameCases(renamePatches,RenameGroup.WORKFLOW_GROUP);
        }
        // Page and workflow types have no case here because they were handled as whole groups
        // above. Any other type not listed below is ignored.
        for (PackageConstants.PackageComponentTypes type : renamePatchesMap.keySet()) {
            switch (type) {
                case FORMFIELD:
                    renamePatches = renamePatchesMap.get(type);
                    // Each pass takes the form of the first remaining field, handles every field
                    // of that form together and then removes them. This leaves the list stored in
                    // `renamePatchesMap` empty once the loop ends.
                    while(renamePatches.size() != 0) {
                        FormFieldPatch firstPatch = (FormFieldPatch) renamePatches.get(0);
                        List<Patch> sameFormComps = renamePatches.stream().filter(p -> {
                            try {
                                // Fields are grouped by form id rather than by the generic parent
                                // id. A patch whose lookup throws is logged and counted as
                                // belonging to another form.
                                return ((FormFieldPatch)p).getFormId().equals(firstPatch.getFormId());
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, e.getMessage(), e);
                            }
                            return false;
                        }).collect(Collectors.toList());
                        checkRenameCases(sameFormComps, RenameGroup.FORM_GROUP);
                        // `removeAll` removes every element equal to one in the group, so the list
                        // shrinks by at least the first patch on each pass.
                        renamePatches.removeAll(sameFormComps);
                    }
                    break;
                case FORMBUTTON:
                case FORMRECORDSUMMARY:
                case DATASHARINGRULE:
                case APPROVAL_WORKFLOW:
                case BLUEPRINT_WORKFLOW:
                case TRANSITION:
                    renamePatches = renamePatchesMap.get(type);
                    // Same per-parent grouping as for fields, keyed by `getparentComponentId`. For
                    // example, buttons of parents 10, 10 and 20 yield two groups of sizes 2 and 1.
                    while(renamePatches.size() != 0) {
                        Patch firstPatch = renamePatches.get(0);
                        List<Patch> sameFormComps = renamePatches.stream().filter(p -> {
                            try {
                                return p.getparentComponentId().equals(firstPatch.getparentComponentId());
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, e.getMessage(), e);
                            }
                            return false;
                        }).collect(Collectors.toList());
                        checkRenameCases(sameFormComps, RenameGroup.FORM_GROUP);
                        renamePatches.removeAll(sameFormComps);
                    }
                    break;
                case FUNCTION:
                case USER_PROFILE:
                case PORTAL_PROFILE:
                case ROLE:
                case SECTION:
                case MOBILESECTION:
                case TABLETSECTION:
                case WIDGET:
                    // These types are checked one whole list per type with no group, so injection
                    // compares them only against target components of the same type.
                    checkRenameCases(renamePatchesMap.get(type));
                    break;
            }
        }
        return finalJSONOutput;
    }
    
    private void checkRenameCases(List<Patch> renamePatches) throws Exception {
        checkRenameCases(renamePatches,null);
    }
    
    /**
     * Handles the rename patches according to the current operation:
     * builds the rename json on generation, or injects dependencies on the target app's conflicting components.
     * @param renamePatches : a patch list that are supposed to be checked
     * @throws Exception
     */
    private void checkRenameCases(List<Patch> renamePatches,@Nullable RenameGroup renameGroup) throws Exception {
        // Only one of the two outputs is produced per run: GENERATION fills `finalJSONOutput`,
        // while DEPENDENCY_INJECTION leaves it empty and acts through `DependencyInjection`.
        if(operation.equals(Operation.GENERATION)) {
            fillRenameJson(renamePatches);
        } else if (operation.equals(Operation.DEPENDENCY_INJECTION)) {
            injectDependencies(renamePatches,renameGroup);
        }
    }

    /**
     * Builds a map from link name to the target app's patch, limited to what the group may clash
     * with. Each patch whose new link name is in that map, but held by a different component id,
     * is then registered as a dependency.
     */
    private void injectDependencies(List<Patch> renamePatches, @Nullable RenameGroup renameGroup) throws Exception {
        Map<String, Patch> targetAppCompLinkNames_toBeChecked;
        
        // The first patch stands for the whole list. Every list passed with no group or with
        // FORM_GROUP holds one type, and FORM_GROUP lists share one parent.
        Patch firstPatch = renamePatches.get(0);
        if(renameGroup == null) {
            // With no group, the target map of the same type is used as is. It may be null when
            // the target has no such type, which the null check in the loop handles.
            targetAppCompLinkNames_toBeChecked = targetAppCompLinkNames.get(firstPatch.packageComponentTypes);
        } else if(renameGroup.isSameParentGroup()) {
            // filter out component data that are of same parents
			Long parentCompId = firstPatch.getparentComponentId();
			// With no target components of this type there is nothing to clash with, so the method
			// returns without checking any patch.
			if (!targetAppCompLinkNames.containsKey(firstPatch.packageComponentTypes))
			    return;
			targetAppCompLinkNames_toBeChecked = targetAppCompLinkNames.get(firstPatch.packageComponentTypes).entrySet().stream().filter(stringPatchEntry -> {
			    try {
			        // Keeps only target components under the same parent. `Objects.equals` lets
			        // two null parent ids match, and an entry whose parent lookup throws is logged
			        // and dropped.
			        return Objects.equals(stringPatchEntry.getValue().getparentComponentId(), parentCompId);
			    } catch (Exception e) {
			        logger.log(Level.SEVERE, e.getMessage(), e);
			    }
			    return false;
			}).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
		} else {
            // filter out component data that are of same group but not of same parents
            targetAppCompLinkNames_toBeChecked = new HashMap<>();
            // Merges the link-name maps of every type in the group into one map. On a duplicate
            // link name the entry merged first is kept. For example, a FORM and a REPORT both
            // named `orders` yield one `orders` entry.
            targetAppCompLinkNames.entrySet().stream().filter(typesMapEntry -> renameGroup.includes(typesMapEntry.getKey()))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue))
                    .values()
                    .forEach(linkNamePatchMap -> linkNamePatchMap.keySet()
                            .forEach(eachPatch->
                                    {
                                        Patch patch1 = targetAppCompLinkNames_toBeChecked
                                                .merge(eachPatch,
                                                linkNamePatchMap.get(eachPatch),
                                                (oldValue, newValue) -> oldValue);
                                    }
                                )
                            );
        }
		
		for (Patch patch : renamePatches) {
			if(targetAppCompLinkNames_toBeChecked != null && targetAppCompLinkNames_toBeChecked.containsKey(patch.getLinkName())) {
			    Patch inTargetAppPatch = targetAppCompLinkNames_toBeChecked.get(patch.getLinkName());
			    Long compId = inTargetAppPatch.getComponentId();
			    // A matching id means the target name is held by this same component being
			    // renamed, so no dependency is needed.
			    if(!compId.equals(patch.getComponentId())){
                    // Records that the patch depends on the target component, passing its type, id
                    // and the production application link name derived from the target app's link
                    // name.
                    DependencyInjection.addToDependency(patch, inTargetAppPatch.getComponentType(), compId, EnvironmentUtil.getProductionAppLinkName(inTargetAppPatch.getZCApplication().getApplicationLinkName()));
                }
			}
        }
    }

    /**
     * Fills the rename component json from the patch object
     * Scenarios handled:
     * 1. non conflicting renames: rename patch with new and old link names
     * 2. unidirectional parent and dependent renames: link name of parent is the old link name of dependent
     * 3. bi directional parent and dependent renames: link name of patch is old link name of another patch and the link name of that patch is in the old link name of this patch
     * @param renamePatches : to prepare rename json for these patches
     * @throws Exception
     */
    private void fillRenameJson(List<Patch> renamePatches) throws Exception{
        // The context is cleared on every call so that form, subform or blueprint names from an
        // earlier group never leak into this group's JSON.
        parentFormName = null;
        subFormName = null;
        blueprintName = null;
        // maps each patch's old link name to the patch
        HashMap<String, Patch> oldLinkName_vsPatch = new HashMap<>();
        // Indexes the group by old link name so the loop below can find which patch currently
        // holds a name another patch wants. If two patches share an old link name, the later one
        // wins.
        renamePatches.forEach( patch -> {
            try {
                oldLinkName_vsPatch.put(patch.getOldLinkName(), patch);
            } catch (Exception e) {
                // A checked exception cannot leave the lambda, so it is wrapped in a
                // RuntimeException. The wrapper carries the built GenerationException, or the
                // original error if building it failed.
                try {
                    HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
                    String parentCompName = null;
                    try{
                        parentCompName = patch.getParentComponentName();
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Exception in fetching parent details", ex);
                    }
                    if(parentCompName != null){
                        errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, patch.getParentComponentDisplayName(), patch.getParentType()));
                    }
                    // The component entry gets `true` only when no parent name could be resolved.
                    // The component type is mapped from its numeric value.
                    errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null, patch.getLinkName(), patch.getDisplayName(), PackageConstants.PackageComponentTypes.fromValue(patch.getComponentType().intValue())));
                    throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + "_RENAME_ANALYZER_", e, EnvironmentUtil.getNextEnvironmentApp(patch.getZCApplication().getApplicationId()), ADLMError.RENAME_CONSTRUCTION, errorDetails);
                } catch (Exception ex) {
                    throw new RuntimeException(ex instanceof GenerationException ? ex : e);
                }
            }
        });
        
        Patch firstPatch = renamePatches.get(0);
        PackageConstants.PackageComponentTypes componentType = firstPatch.packageComponentTypes;
        // Form-group types take their parent as the form name. A subform field also records the
        // label of the field that holds the inline subform.
        if(RenameGroup.FORM_GROUP.includes(componentType)) {
            parentFormName = firstPatch.getParentComponentName();
            if(componentType == PackageConstants.PackageComponentTypes.FORMFIELD) {
                FormFieldPatch fieldPatch = (FormFieldPatch) firstPatch;
                if(fieldPatch.isSubFormField()) {
                    subFormName = MetaManagerBeanImpl.getInstance().getForm(fieldPatch.getFormId()).getParentFieldForInlineSubForm().getLabelName();
                }
            } else if(componentType == PackageConstants.PackageComponentTypes.TRANSITION) {
                TransitionPatch transitionPatch = (TransitionPatch) firstPatch;
                // For transitions the form comes from the patch's form link name, and its parent
                // component is taken as the blueprint.
                parentFormName = transitionPatch.getFormLinkName();
                blueprintName = transitionPatch.getParentComponentName();
            }
        }
        
        // Keys are built by `getKey`. The map stops the same step from being emitted twice, and
        // the list holds the execution order.
        HashMap<String, JSONObject> keyVsOutputJSON = new HashMap<>();
        ArrayList<String> outputPatchOrder = new ArrayList<>();
        for (Patch patch: renamePatches) {
            try {
                /* the link name of patch is the old link name of another patch (dependentPatch),
                *  so dependentPatch has to be renamed before patch
                * */
                if(oldLinkName_vsPatch.containsKey(patch.getLinkName())) {
                    Patch dependentPatch = oldLinkName_vsPatch.get(patch.getLinkName());
                    // Example of a swap: patch P renames `x` to `y` and Q renames `y` to `x`. This
                    // emits `x`→`x#temp`, `y`→`x` and `x#temp`→`y`. When Q is reached later, its
                    // normal key is already present, so nothing more is added.
                    if(dependentPatch.getLinkName().equals(patch.getOldLinkName())) {
                        // patch and dependentPatch swap their link names
                        if(!keyVsOutputJSON.containsKey(getKey(patch))) {
                            /* rename patch to a temporary link name first
                            *        - patch.oldLinkName: patch.oldLinkName#temp
                            * */
                            keyVsOutputJSON.put(getKey(patch,RenameType.TO_TEMP), renameJSONConstruction(patch,RenameType.TO_TEMP));
                
                            /* normal rename of dependent patch
                            *        - dependentPatch.oldLinkName: dependentPatch.linkName
                            * */
                            keyVsOutputJSON.put(getKey(dependentPatch), renameJSONConstruction(dependentPatch));
                
                            /* - patch.oldLinkName#temp: patch.linkName
                            * */
                            keyVsOutputJSON.put(getKey(patch, RenameType.FROM_TEMP), renameJSONConstruction(patch,RenameType.FROM_TEMP));
                            // the order of these keys determines the sequence of execution
                            outputPatchOrder.addAll(Arrays.asList(getKey(patch,RenameType.TO_TEMP), getKey(dependentPatch), getKey(patch,RenameType.FROM_TEMP)));
                        }
                    } else {
                        // one way dependency: dependentPatch must be renamed before patch
                        String patchKey = getKey(patch);
                        // Example: P renames `a` to `b` while Q renames `b` to `c`. Q's step must
                        // come first, so the order becomes `b`→`c`, then `a`→`b`.
                        String dependentPatchKey = getKey(dependentPatch);
                        // set the execution order of dependent patch before patch if already added
                        if(keyVsOutputJSON.containsKey(patchKey)) {
                            // The patch was added earlier as another patch's dependent. Its
                            // dependent now has to be placed at or before that position.
                            int patchIndex = outputPatchOrder.indexOf(patchKey);
                            // if dependent patch has already added to order
                            if(keyVsOutputJSON.containsKey(dependentPatchKey)) {
                                // move dependent patch before patch.
                                if( outputPatchOrder.indexOf(dependentPatchKey) > patchIndex ) {
                                    // The dependent is removed and reinserted at the patch's old
                                    // index, which pushes the patch one slot later.
                                    outputPatchOrder.remove(dependentPatchKey);
                                    outputPatchOrder.add(patchIndex,dependentPatchKey);
                                }
                            } else {
                                // add dependent patch before patch, to ensure it could be executed first
                                keyVsOutputJSON.put(dependentPatchKey, renameJSONConstruction(dependentPatch));
                                outputPatchOrder.add(patchIndex,dependentPatchKey);
                            }
                        } else {
                            // The dependent may already have been emitted, for instance as a plain
                            // rename processed earlier. It is not added twice, but the patch still
                            // follows it.
                            if(!keyVsOutputJSON.containsKey(dependentPatchKey)) {
                                keyVsOutputJSON.put(dependentPatchKey, renameJSONConstruction(dependentPatch));
                                outputPatchOrder.add(dependentPatchKey);
                            }
                            keyVsOutputJSON.put(patchKey, renameJSONConstruction(patch));
                            outputPatchOrder.add(patchKey);
                        }
                    }
                } else {
                    // No patch currently holds this new link name, so a single direct rename is
                    // enough. The key check skips a step that was already emitted as some other
                    // patch's dependent.
                    String key = getKey(patch);
                    if(!keyVsOutputJSON.containsKey(key)) {
                        keyVsOutputJSON.put(key, renameJSONConstruction(patch));
                        outputPatchOrder.add(key);
                    }
                }
            } catch (Exception e) {
                // Any failure while ordering one patch stops the whole group. The failure is
                // reported as a rename construction error, naming the component and, when it can
                // be resolved, its parent.
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
                String parentCompName = null;
                try{
                    parentCompName = patch.getParentComponentName();
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception in fetching parent details", ex);
                }
                if(parentCompName != null){
                    errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, patch.getParentComponentDisplayName(), patch.getParentType()));
                }
                errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null, patch.getLinkName(), patch.getDisplayName(), PackageConstants.PackageComponentTypes.fromValue(patch.getComponentType().intValue())));
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + "_RENAME_ANALYZER_", e, EnvironmentUtil.getNextEnvironmentApp(patch.getZCApplication().getApplicationId()), ADLMError.RENAME_CONSTRUCTION, errorDetails);
            }
        }
        // Steps are appended in the computed order. Each key in the list was put in the map in the
        // same branch, so no null is appended.
        outputPatchOrder.forEach(patchKey -> finalJSONOutput.put(keyVsOutputJSON.get(patchKey)));
    }

    private String getKey(Patch patch) throws Exception {
        return getKey(patch, RenameType.NORMAL);
    }
    
    /**
     * Keys join the old name, the new name and the numeric type. For example, old `a`, new `b`,
     * type 5 gives `ab5`, TO_TEMP gives `aa#temp5` and FROM_TEMP gives `a#tempb5`.
     */
    private String getKey(Patch patch, RenameType renameType) throws Exception {
        switch (renameType) {
                case FROM_TEMP:
                    return patch.getOldLinkName() + "#temp" + patch.getLinkName() + patch.getComponentType();
                case TO_TEMP:
                    return patch.getOldLinkName() + patch.getOldLinkName() + "#temp" + patch.getComponentType();
            default:
                return patch.getOldLinkName() + patch.getLinkName() + patch.getComponentType();
        }
    }

    private JSONObject renameJSONConstruction(Patch patch) throws Exception {
        return renameJSONConstruction(patch, RenameType.NORMAL);
    }
    
    /**
     * Maps the rename type to its pair of source and target names, using the same `#temp` suffix
     * as `getKey`, and passes the type as an int.
     */
    private JSONObject renameJSONConstruction(Patch patch, RenameType type) throws Exception {
        switch (type) {
            case FROM_TEMP:
                return renameJSONConstruction(patch.getOldLinkName() + "#temp", patch.getLinkName(), patch.getComponentType().intValue());
            case TO_TEMP:
                return renameJSONConstruction(patch.getOldLinkName(), patch.getOldLinkName() + "#temp",patch.getComponentType().intValue());
            default:
                return renameJSONConstruction(patch.getOldLinkName(), patch.getLinkName(), patch.getComponentType().intValue());
        }
    }

    /**
     * Adds `formLinkName`, `subFormLinkName` and `blueprintlinkName` only when the matching field
     * is non-null. When called from outside, any context set by the setters or left by the last
     * group is therefore included.
     */
    public JSONObject renameJSONConstruction(String oldLinkName, String newLinkName, int type) throws JSONException {
        JSONObject renameJson = new JSONObject()
                .put("oldLinkName", oldLinkName)
                .put("newLinkName", newLinkName)
                .put("componentType", type);
        
        if(parentFormName != null) {
            renameJson.put("formLinkName", parentFormName);
        }
        
        if(subFormName != null) {
            renameJson.put("subFormLinkName", subFormName);
        }
        
        if(blueprintName != null) {
            renameJson.put("blueprintlinkName", blueprintName);
        }
        return renameJson;
    }
    /**
     * Lets a caller set the form context before calling the public `renameJSONConstruction`
     * directly. The next `fillRenameJson` call clears it.
     */
    public void setParentFormName(String parentForm){
        this.parentFormName = parentForm;
    }
    
    public void setSubFormName(String subFormName) {
        this.subFormName = subFormName;
    }
}
