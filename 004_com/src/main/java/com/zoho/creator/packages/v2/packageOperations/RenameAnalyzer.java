/*
 * Turns rename patches into an ordered JSON list of rename steps, or into dependency records
 * against a target app, depending on the operation. Callers fill renamePatchesMap (component type,
 * then parent id, then patches) and, for the injection operations, targetAppCompLinkNames, then
 * call execute. execute sorts patches into groups and hands each batch to checkRenameCases, which
 * dispatches on operation. In GENERATION, fillRenameJson appends steps to finalJSONOutput and sets
 * the form context fields that renameJSONConstruction reads.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.persistence.DataAccessException;
import com.drew.lang.annotations.Nullable;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorDetails;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.TransitionPatch;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow;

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

public class RenameAnalyzer {

	private static final Logger logger = Logger.getLogger(RenameAnalyzer.class.getName());
	
	private static final String TAG = "_RENAME_ANALYZER_";
	
	/**
	 * Groups component types whose rename patches are checked together as one batch in execute and
	 * in injectDependencies.
	 */
	public enum RenameGroup {
		PAGE_GROUP(false),
		WORKFLOW_GROUP(false),
		FORM_GROUP(true);
		
		/**
		 * True only for FORM_GROUP: link names are then compared only against target components
		 * under the same parent, not across types.
		 */
		boolean isSameParentGroup;
		
		RenameGroup(boolean isSameParentGroup){
			this.isSameParentGroup = isSameParentGroup;
		}
		
		/**
		 * A type belongs to at most one group, and types named in none of the branches return
		 * false.
		 */
		public boolean includes(CreatorComponentType compType) {
			if (this == PAGE_GROUP) {
				return compType == CreatorComponentType.FORM || compType == CreatorComponentType.VIEW || compType == CreatorComponentType.REPORT || compType == CreatorComponentType.PAGE;
			} else if (this == WORKFLOW_GROUP) {
				return compType == CreatorComponentType.FORMWORKFLOW || compType == CreatorComponentType.SCHEDULE_WORKFLOW || compType == PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW || compType == CreatorComponentType.REPORT_WORKFLOW;
			} else if (this == FORM_GROUP) {
				return compType == CreatorComponentType.FORMFIELD || compType == CreatorComponentType.FORMBUTTON || compType == CreatorComponentType.FORMRECORDSUMMARY || compType == CreatorComponentType.DATASHARINGRULE || compType == CreatorComponentType.APPROVAL_WORKFLOW || compType == CreatorComponentType.BLUEPRINT_WORKFLOW || compType == CreatorComponentType.TRANSITION;
			}
			return false;
		}
		
		boolean isSameParentGroup() {
			return this.isSameParentGroup;
		}
	}
	
	/**
	 * Keyed by component type, then parent component id; each list is one batch for the per-parent
	 * checks in execute.
	 */
	public HashMap<CreatorComponentType,Map<Long,List<Patch>>> renamePatchesMap = new HashMap<CreatorComponentType,Map<Long,List<Patch>>>();
	/**
	 * Target app components by type and link name; read only by injectDependencies, so it must be
	 * filled before execute runs an injection operation.
	 */
	public HashMap<CreatorComponentType,Map<String,Patch>> targetAppCompLinkNames;

	/**
	 * Chooses what checkRenameCases does; the default builds rename JSON.
	 */
	public  Operation operation=Operation.GENERATION;

	/**
	 * Collects output across every batch of one execute call, in the order steps must be applied.
	 */
	JSONArray finalJSONOutput = new JSONArray();
	
	/**
	 * Appended to an old link name to park a component during a cyclic rename.
	 */
	public static final String TEMPSUFFIX = "#temp";

	/**
	 * This field, subFormName and blueprintName are reset and set for each batch by
	 * fillRenameJson, and added by renameJSONConstruction to every object it builds.
	 */
	private String parentFormName;

	private String subFormName;

	private String blueprintName;

	public static RenameAnalyzer getInstance() {
		return new RenameAnalyzer();
	}

	/**
	 * PAGE_GROUP and WORKFLOW_GROUP patches are merged across every type and parent into a single
	 * batch each. The other listed types are checked one parent at a time, and types not listed
	 * are skipped.
	 */
	public JSONArray execute() throws Exception {
		List<Patch> renamePatches;
		//Page Group
		renamePatches = renamePatchesMap.entrySet().stream().filter(entry -> RenameGroup.PAGE_GROUP.includes(entry.getKey())).flatMap(entry -> entry.getValue().values().stream()).flatMap(List::stream).collect(Collectors.toList());
		if (!renamePatches.isEmpty()) {
			checkRenameCases(renamePatches , RenameGroup.PAGE_GROUP);
		}
		
		// page Group end
		//WorkFlow Group Start
		renamePatches = renamePatchesMap.entrySet().stream().filter(entry -> RenameGroup.WORKFLOW_GROUP.includes(entry.getKey())).flatMap(entry -> entry.getValue().values().stream()).flatMap(List::stream).collect(Collectors.toList());
		if (!renamePatches.isEmpty()) {
			checkRenameCases(renamePatches , RenameGroup.WORKFLOW_GROUP);
		}
		//WorkFlow Group End
		//Form Group Start
		for (CreatorComponentType type : renamePatchesMap.keySet()) {
			switch (type) {
			case DATASHARINGRULE:
			case FORMBUTTON:
			case FORMRECORDSUMMARY:
			case APPROVAL_WORKFLOW:
			case BLUEPRINT_WORKFLOW:
			case TRANSITION: {
				Map<Long, List<Patch>> parentVsRenamePatches = renamePatchesMap.get(type);
				for(Long parentId : parentVsRenamePatches.keySet()) {
					checkRenameCases(parentVsRenamePatches.get(parentId) , RenameGroup.FORM_GROUP);
				}
				break;
			}
			case FORMFIELD: {
				Map<Long, List<Patch>> parentVsRenamePatches = renamePatchesMap.get(type);
				List<Long> sortedList = sortFormIds(parentVsRenamePatches.keySet());
				for (Long formId : sortedList){
					checkRenameCases(parentVsRenamePatches.get(formId) , RenameGroup.FORM_GROUP);
				}
				break;
			}
			case FUNCTION:
			case USER_PROFILE:
			case PORTAL_PROFILE:
			case ROLE:
			case SECTION:
			case MOBILESECTION:
			case TABLETSECTION:
			case PAGEPANELPRESET:
			case WIDGET: {
				// These types pass no group, so injectDependencies compares each batch only with
				// target components of the same type.
				Map<Long, List<Patch>> parentVsRenamePatches = renamePatchesMap.get(type);
				for (Long key : parentVsRenamePatches.keySet()) {
					checkRenameCases(parentVsRenamePatches.get(key));
				}
				break;
			}
		}
	}
		return finalJSONOutput;
 }

	private void checkRenameCases(List<Patch> renamePatches) throws Exception {
		checkRenameCases(renamePatches, null);
	}

	/**
	 * The group only matters for injection; GENERATION ignores it.
	 */
	private void checkRenameCases(List<Patch> renamePatches, @Nullable RenameGroup renameGroup) throws Exception {
		if (operation.equals(Operation.GENERATION)) {
			fillRenameJson(renamePatches);
		} else if (operation.equals(Operation.CHANGESET_DEPENDENCY_INJECTION) || operation.equals(Operation.VALIDATION_DEPENDENCY_INJECTION)) {
			injectDependencies(renamePatches, renameGroup);
		}
	}

	/**
	 * Reads the first patch's type and parent, so the list must not be empty, and for same parent
	 * groups every patch in the batch is assumed to share them.
	 */
	private void injectDependencies(List<Patch> renamePatches, @Nullable RenameGroup renameGroup) throws Exception {
		Patch firstPatch = renamePatches.get(0);
		Map<String, Patch> targetAppCompLinkNamesToBeChecked;
		if (renameGroup == null) {
			targetAppCompLinkNamesToBeChecked = targetAppCompLinkNames.get(firstPatch.creatorComponentType);
		} else if (renameGroup.isSameParentGroup()) {
			Long parentCompId = firstPatch.getparentComponentId();
			if (!targetAppCompLinkNames.containsKey(firstPatch.creatorComponentType)) {
				return;
			}
			targetAppCompLinkNamesToBeChecked = targetAppCompLinkNames.get(firstPatch.creatorComponentType).entrySet().stream().filter(stringPatchEntry -> {
				try {
					return Objects.equals(stringPatchEntry.getValue().getparentComponentId(), parentCompId);
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
				}
				return false;
			}).collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue));
		} else {
			// Cross type group: merges the maps of every type in the group into one by link name;
			// when two types share a link name, the entry seen first in map order is kept.
			targetAppCompLinkNamesToBeChecked = new HashMap<>();
			targetAppCompLinkNames.entrySet().stream().filter(typesMapEntry -> renameGroup.includes(typesMapEntry.getKey())).collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue)).values().forEach(linkNamePatchMap -> {
				linkNamePatchMap.keySet().forEach(eachPatch -> targetAppCompLinkNamesToBeChecked.merge(eachPatch, linkNamePatchMap.get(eachPatch), (oldValue, newValue) -> oldValue));
			});
		}

		// A dependency is recorded only when the target app already uses this link name for a
		// different component id; a match on the same id means the component is not taking
		// another's name.
		for(Patch patch:renamePatches) {
			if (targetAppCompLinkNamesToBeChecked != null && targetAppCompLinkNamesToBeChecked.containsKey(patch.getLinkName())) {
				Patch inTargetAppPatch = targetAppCompLinkNamesToBeChecked.get(patch.getLinkName());

				Long compId=inTargetAppPatch.getComponentId();
				if(!compId.equals(patch.getComponentId())) {
					// The two injection operations differ only in the DependencyFillFlow passed
					// along.
					if(operation.equals(Operation.CHANGESET_DEPENDENCY_INJECTION)) {
						DependencyInjectionUtil.addToADLMDependency(patch, inTargetAppPatch.getComponentType(), compId, EnvironmentUtil.getProductionAppLinkName(inTargetAppPatch.getZCApplication().getApplicationLinkName()), DependencyFillFlow.CHANGESET);						
					}
					else {
						DependencyInjectionUtil.addToADLMDependency(patch, inTargetAppPatch.getComponentType(), compId, EnvironmentUtil.getProductionAppLinkName(inTargetAppPatch.getZCApplication().getApplicationLinkName()), DependencyFillFlow.CHANGESET_VALIDATION);							
					}
				}
			}
		}
	}

	/**
	 * Orders renames so no new link name is taken while another component still holds it, and
	 * breaks two way swaps with a temporary name.
	 */
	private void fillRenameJson(List<Patch> renamePatches) throws Exception {

		parentFormName=null;
		subFormName=null;
		blueprintName=null;

		// Maps each old link name to its patch, so a patch whose new name is another patch's old
		// name can be found; a repeated old name keeps the later patch.
		HashMap<String,Patch> oldLinkNameVsPatch = new HashMap<>();
		try {
		// The lambda cannot throw checked exceptions, so a GenerationException is wrapped in a
		// RuntimeException here and unwrapped below for the caller.
		renamePatches.forEach(patch -> {
			try {
				oldLinkNameVsPatch.put(patch.getOldLinkName(), patch);
			} catch (Exception e) {
				try {
					ErrorDetails errorDetails = ErrorDetails.getInstance();
					String parentCompName = null;
					try {
						parentCompName = patch.getParentComponentName();
					} catch (Exception ex) {
						logger.log(Level.SEVERE, "Exception in fetching parent details" , ex);
					}
					if (parentCompName != null) {
						errorDetails.setParent(new ErrorComponent(true, parentCompName, patch.getParentComponentDisplayName(), patch.getParentType()));
					}
					errorDetails.setComponent(new ErrorComponent(parentCompName == null, patch.getLinkName(), patch.getDisplayName(), CreatorComponentType.fromValue(patch.getComponentType().intValue())));
					throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN+TAG, e, EnvironmentUtil.getNextEnvironmentApp(patch.getZCApplication().getApplicationId()), ADLMError.RENAME_CONSTRUCTION, errorDetails);
				} catch (Exception ex) {
					throw new RuntimeException(ex instanceof GenerationException ? ex : e);
				}
			}
		});
		} catch (RuntimeException re) {
			if (re.getCause() instanceof GenerationException) {
				throw (GenerationException) re.getCause();
			}
			throw re;
		}

		// The form context is taken from the first patch, so one batch is assumed to share a
		// parent form.
		Patch firstPatch = renamePatches.get(0);

		CreatorComponentType componentType = firstPatch.creatorComponentType;

		if(RenameGroup.FORM_GROUP.includes(componentType)) {
			parentFormName=firstPatch.getParentComponentName();

			if(componentType == CreatorComponentType.FORMFIELD)
			{
				FormFieldPatch fieldPatch=(FormFieldPatch)firstPatch;

				if(fieldPatch.isSubForm_SubField())
				{
					// For a field of an inline subform, the subform's label comes from the parent
					// field that holds the subform.
					subFormName = MetaManagerBeanImpl.getInstance().getForm(fieldPatch.getFormId()).getParentFieldForInlineSubForm().getLabelName();
				}
			} else if(componentType == CreatorComponentType.TRANSITION){
				// Transitions carry the form link name separately; their parent component is the
				// blueprint.
				TransitionPatch tranPatch=(TransitionPatch)firstPatch;
				parentFormName=tranPatch.getFormLinkName();
				blueprintName=tranPatch.getParentComponentName();
			}
		}

		// Keys made by getKey stop one step from being written twice when both patches of a pair
		// are visited; the list holds the output order.
		HashMap<String, JSONObject> keyVsOutputJSON = new HashMap<>();
		ArrayList<String> outputPatchOrder = new ArrayList<>();
		
		//constructing JSON
		for(Patch patch : renamePatches) {
			try {
				//1. oldLinkName != linkName 2. oldLinkName = existing newLinkName 
				if(oldLinkNameVsPatch.containsKey(patch.getLinkName())) {
					//get conflicting patch
					Patch dependentPatch = oldLinkNameVsPatch.get(patch.getLinkName());

					//check whether this is cyclic rename

					if (dependentPatch.getLinkName().equals(patch.getOldLinkName())) {
						// cyclic rename case
						
						//put patch and dependent patch in keyVsOutputJSON - if patch key not available
						if (!keyVsOutputJSON.containsKey(getKey(patch))) {
							// Swap example: patch A renames a to b, patch B renames b to a.
							// Visiting A emits a to a#temp, b to a, then a#temp to b. Visiting B
							// finds B's normal key already stored and adds nothing.
							String patchTempKey = getKey(patch, RenameType.TO_TEMP);
							keyVsOutputJSON.put(patchTempKey, renameJSONConstruction(patch, RenameType.TO_TEMP));
							keyVsOutputJSON.put(getKey(dependentPatch, RenameType.NORMAL), renameJSONConstruction(dependentPatch, RenameType.NORMAL));
							keyVsOutputJSON.put(getKey(patch, RenameType.FROM_TEMP), renameJSONConstruction(patch, RenameType.FROM_TEMP));

							outputPatchOrder.addAll(Arrays.asList(patchTempKey, getKey(dependentPatch, RenameType.NORMAL), getKey(patch, RenameType.FROM_TEMP)));
						}
					}
					else {
						
						//patch already added: the dependent patch has to come before it
						String patchKey = getKey(patch);
						String dependentPatchKey = getKey(dependentPatch);
						// Chain example: A renames x to y, B renames y to z. If A was already
						// stored, B's step is put at A's index or moved there, so y is freed
						// before A takes it.
						if (keyVsOutputJSON.containsKey(patchKey)) {
							int patchIndex = outputPatchOrder.indexOf(patchKey);
							if (!keyVsOutputJSON.containsKey(dependentPatchKey)) {
								keyVsOutputJSON.put(dependentPatchKey, renameJSONConstruction(dependentPatch));
								outputPatchOrder.add(patchIndex, dependentPatchKey);
							} else {
								if (outputPatchOrder.indexOf(dependentPatchKey) > patchIndex) {
									outputPatchOrder.remove(dependentPatchKey);
									outputPatchOrder.add(patchIndex, dependentPatchKey);
								}
							}
						} else {
							//patch not added yet: add the dependent patch first, then the patch
							if (!keyVsOutputJSON.containsKey(dependentPatchKey)) {
								// If neither step was stored, the dependent rename is added before
								// this one, giving y to z then x to y.
								keyVsOutputJSON.put(dependentPatchKey, renameJSONConstruction(dependentPatch));
								outputPatchOrder.add(dependentPatchKey);
							}
							keyVsOutputJSON.put(patchKey, renameJSONConstruction(patch));
							outputPatchOrder.add(patchKey);
						}
					}
				}
				else {
					// No other patch gives up this name; the step is added once in visiting order.
					String key = getKey(patch);
					if (!keyVsOutputJSON.containsKey(key)) {
						keyVsOutputJSON.put(key, renameJSONConstruction(patch));
						outputPatchOrder.add(key);
					}
				}
			}  catch (Exception e) {
				// Wraps any failure in a GenerationException that names the component and, if its
				// parent name can be read, the parent.
				ErrorDetails errorDetails = ErrorDetails.getInstance();
				String parentCompName = null;
				try {
					parentCompName = patch.getParentComponentName();
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception in fetching parent details" , ex);
				}
				if (parentCompName != null) {
					errorDetails.setParent(new ErrorComponent(true, parentCompName, patch.getParentComponentDisplayName(), patch.getParentType()));
				}
				errorDetails.setComponent(new ErrorComponent(parentCompName == null, patch.getLinkName(), patch.getDisplayName(), CreatorComponentType.fromValue(patch.getComponentType().intValue())));
				throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN+TAG, e, EnvironmentUtil.getNextEnvironmentApp(patch.getZCApplication().getApplicationId()), ADLMError.RENAME_CONSTRUCTION, errorDetails);
			}
		}

		// Appends this batch's steps after those of earlier batches.
		outputPatchOrder.forEach(patchKey -> finalJSONOutput.put(keyVsOutputJSON.get(patchKey)));

	}

	private String getKey(Patch patch) throws Exception {
		return getKey(patch, RenameType.NORMAL);
	}

	/**
	 * With component type T, a normal rename of a to b gives the key abT, TO_TEMP gives aa#tempT,
	 * and FROM_TEMP gives a#tempbT.
	 */
	private String getKey(Patch patch, RenameType renameType) throws Exception {
		switch (renameType) {
		case FROM_TEMP:
			return patch.getOldLinkName() + RenameAnalyzer.TEMPSUFFIX + patch.getLinkName() + patch.getComponentType();
		case TO_TEMP:
			return patch.getOldLinkName() +  patch.getOldLinkName() +  RenameAnalyzer.TEMPSUFFIX + patch.getComponentType();

		default:
			return patch.getOldLinkName() + patch.getLinkName() + patch.getComponentType();
		}
	}

	private JSONObject renameJSONConstruction(Patch patch) throws Exception {
		return renameJSONConstruction(patch, RenameType.NORMAL);
	}

	/**
	 * TO_TEMP moves the old name to its temporary name; FROM_TEMP moves the temporary name to the
	 * new name.
	 */
	private JSONObject renameJSONConstruction(Patch patch, RenameType renameType) throws Exception {
		switch (renameType) {
		case FROM_TEMP:
			return renameJSONConstruction(patch.getOldLinkName()+RenameAnalyzer.TEMPSUFFIX, patch.getLinkName(), patch.getComponentType().intValue());
		case TO_TEMP:
			return renameJSONConstruction(patch.getOldLinkName(), patch.getOldLinkName()+RenameAnalyzer.TEMPSUFFIX , patch.getComponentType().intValue());

		default:
			return renameJSONConstruction(patch.getOldLinkName(), patch.getLinkName(), patch.getComponentType().intValue());
		}
	}

	/**
	 * Adds formLinkName, subFormLinkName and blueprintlinkName only when the matching field is not
	 * null, so callers outside fillRenameJson can set them with the setters first.
	 */
	public JSONObject renameJSONConstruction(String oldLinkName,String newLinkName,int type) throws JSONException{
		JSONObject renameJson = new JSONObject()
				.put("oldLinkName",oldLinkName)
				.put("newLinkName",newLinkName)
				.put("componentType",type);
		if(parentFormName!=null)
			renameJson.put("formLinkName",parentFormName);
		if(subFormName!=null)
			renameJson.put("subFormLinkName",subFormName);
		if(blueprintName!=null)
			renameJson.put("blueprintlinkName",blueprintName);
		return renameJson;
	}

	public void setParentFormName(String parentForm) {
		this.parentFormName=parentForm;
	}

	public void setSubFormName(String subFormName) {
		this.subFormName=subFormName;
	}
	
	/**
	 * GENERATION builds rename JSON; the other two record dependencies with CHANGESET or
	 * CHANGESET_VALIDATION flow.
	 */
	public enum Operation {
		GENERATION, CHANGESET_DEPENDENCY_INJECTION, VALIDATION_DEPENDENCY_INJECTION
	}
	
  /**
	 * Sort form id's by non inlineSubForms are checked first (added in the starting of list) and then inlineSubForm forms
	 *
	 * @param formIds
	 * @return List of FormIds
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	private static List<Long> sortFormIds(Set<Long> formIds) throws DataAccessException, MissingMetaObjectException {
		// Each non inline form is put at the front, so those forms end up in reverse visiting
		// order. Visiting 1 (plain), 2 (inline), 3 (plain) gives 3, 1, 2.
		List<Long> resultSet = new ArrayList<>();
		for (Long formId : formIds) {
			if (!MetaManagerBeanImpl.getInstance().getForm(formId).isInlineSubForm()) {
				resultSet.add(0, formId);
			} else {
				resultSet.add(formId);
			}
		}
		return resultSet;
	}

	/**
	 * NORMAL is a direct rename; TO_TEMP and FROM_TEMP are the two halves of a rename through a
	 * temporary name.
	 */
	private enum RenameType{
		NORMAL,
		TO_TEMP,
		FROM_TEMP
	}
}
