/*
 * Sorts patches into per-application buckets that later pre-publish checks read.
 * addPreValidatorInput is called once per patch. It finds or creates the application's
 * AppLevelPrevalidationInput, files the patch by its status and component type, and stores the
 * holder only once some bucket in it is non-empty. getPrevalidatorInputPatches then hands out the
 * collected holders.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PreValidationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;

/**
 * This class is responsible for formatting and creating classified patch data for each application based on the requirement of all prevalidator checks.
 * eg. everything related with data loss will be appended to a common key which will be used in further for prevalidator check during publish.
 */
public class PreValidatorInputFeed {
	
	private static final Logger LOGGER = Logger.getLogger(PreValidatorInputFeed.class.getName());
	private static final String FEATURE_TAG = "_PREVALIDATORINPUT_FEEDER_";
	
	/*
	 * HashMap with key as appID and value as the respective inputs for the appID
	 */
	private Map<Long, AppLevelPrevalidationInput> prevalidatorInputPatches = new HashMap<Long, AppLevelPrevalidationInput>();

	/**
	 * @return the prevalidatorInputPatches
	 */
	public List<AppLevelPrevalidationInput> getPrevalidatorInputPatches() {
		// Returns a new list on each call, but the holders in it are the same objects this feed
		// keeps filling. The order follows HashMap iteration, not insertion.
		return new ArrayList<AppLevelPrevalidationInput>(prevalidatorInputPatches.values());
	}

	/**
	 * Deleted patches feed dataLoss or permissions. Non-deleted form fields feed the unique,
	 * max-length and post-publish buckets. Any other patch changes nothing. selectedPatchList
	 * holds keys shaped "type#id#status#1", which are used to spot a parent whose own deletion is
	 * selected.
	 */
	public void addPreValidatorInput(Patch patch, Long appId, List<String> selectedPatchList) throws Exception {
		/*
		 * assigning empty list if not present
		 */
		AppLevelPrevalidationInput givenAppInputs;
		// Each holder is stored under its own appId, so matching on the appId field finds the same
		// holder a key lookup would. A holder that is found is then changed in place.
		Optional<AppLevelPrevalidationInput> optionalAppInputs = 
				prevalidatorInputPatches.values().stream().filter(eachInput -> eachInput.appId.equals(appId)).findFirst();
		
		if(optionalAppInputs.isPresent()) {
			givenAppInputs = optionalAppInputs.get();
		}else {
			// A fresh holder is kept only if some bucket gets an entry. If the patch matches no
			// bucket, the application gets no entry at all.
			givenAppInputs = new AppLevelPrevalidationInput(appId);
		}
		
		if(patch.getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
			
			// Only FORM patches not flagged as stateless count as form data loss.
			if(patch.getComponentType() == PackageConstants.CreatorComponentType.FORM.getIntValue() && !((FormPatch)patch).isStatelessForm()) {
				
				if(givenAppInputs.dataLoss.containsKey("form")) {
					givenAppInputs.dataLoss.get("form").add(patch);
				}else {
					givenAppInputs.dataLoss.put("form", new ArrayList<Patch>(Arrays.asList(patch)));
				}
			}else if(patch.getComponentType() == PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) {
				
				FormFieldPatch fieldPatch = (FormFieldPatch)patch;
				if(!fieldPatch.isStatelessFormField()) {
					
					boolean isSubformField = fieldPatch.isSubForm_SubField();
					// A field inside a subform takes the subform field as its parent, so the
					// parent type is FORMFIELD. Any other field takes its form as parent.
					Long parentID = isSubformField ? fieldPatch.getParentFieldID_For_Subform_SubField() : fieldPatch.getparentComponentId();
					PackageConstants.CreatorComponentType parentType = isSubformField ? PackageConstants.CreatorComponentType.FORMFIELD : PackageConstants.CreatorComponentType.FORM;
					// For a field in form 42, the key is the FORM type value, then 42, then the
					// DELETED status value, then 1, joined by '#'. If the selected list holds that
					// key, the parent deletion is already listed, so the field is not listed
					// again. System fields are skipped as well.
					String parentKey = parentType.getIntValue()+"#"+parentID+"#"+PackageConstants.PatchStatus.DELETED.getIntValue()+"#1";
					
					if(!selectedPatchList.contains(parentKey) && !fieldPatch.isSystemField()) {
						
						if(givenAppInputs.dataLoss.containsKey("field")) {
							givenAppInputs.dataLoss.get("field").add(patch);
						}else {
							givenAppInputs.dataLoss.put("field", new ArrayList<Patch>(Arrays.asList(patch)));
						}
					}
					
				}
				
			}else if(patch.getComponentType() == PackageConstants.CreatorComponentType.ROLE.getIntValue()) {
				
				if(givenAppInputs.permissions.containsKey("roles")) {
					givenAppInputs.permissions.get("roles").add(patch);
				}else {
					givenAppInputs.permissions.put("roles", new ArrayList<Patch>(Arrays.asList(patch)));
				}
				
			}else if(patch.getComponentType() == PackageConstants.CreatorComponentType.USER_PROFILE.getIntValue() 
					|| patch.getComponentType() == PackageConstants.CreatorComponentType.PORTAL_PROFILE.getIntValue()) {
				
				// User and portal profiles share the single "profiles" list.
				if(givenAppInputs.permissions.containsKey("profiles")) {
					givenAppInputs.permissions.get("profiles").add(patch);
				}else {
					givenAppInputs.permissions.put("profiles", new ArrayList<Patch>(Arrays.asList(patch)));
				}
				
			}
			
		}else if(patch.getComponentType() == PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) {
			
			FormFieldPatch fieldPatch = (FormFieldPatch)patch;
			
			// Every field bucket below is grouped by the parent's old link name.
			String formLinkName = fieldPatch.getParentOldLinkName();
			if(patch.status.equals(PackageConstants.PatchStatus.MODIFIED)){
				
				// The else-if means a field counts as unique-disabled only when unique is not
				// enabled.
				if(fieldPatch.isUniqueValEnabled()) {
					
					String keyname = fieldPatch.getOldLinkName();
					
					if(fieldPatch.isSubForm_SubField()) {
						Long parentCompIdInlineSub = fieldPatch.getParentFieldID_For_Subform_SubField();
						String subformLinkName = PreValidationUtil.getParentFieldLinkNameForPrevalidation(parentCompIdInlineSub,fieldPatch.getZCApplication().getApplicationId(),PackageConstants.CreatorComponentType.FORMFIELD,fieldPatch.getZCPublishedComponentMeta());
						// The field key gets the subform link name as a prefix, so same-named
						// fields in two subforms of one form stay apart. A later patch with the
						// same key overwrites the earlier one.
						keyname = subformLinkName+"#"+keyname;
					}

					if(givenAppInputs.noDuplicates.containsKey(formLinkName)) {
						givenAppInputs.noDuplicates.get(formLinkName).put(keyname, patch);
					}else {
						Map<String, Patch> patchList = new LinkedHashMap<String, Patch>();
						patchList.put(keyname, patch);
						givenAppInputs.noDuplicates.put(formLinkName, patchList);
					}
					
				}else if(fieldPatch.isUniqueColumnDisabled()) {
					
					givenAppInputs.noDuplicateDisabledFields.add(fieldPatch.componentId);
					
				}
				
				if(fieldPatch.isMaxlengthValNeeded()) {
					
					String key = fieldPatch.getOldLinkName();
					if(fieldPatch.isSubForm_SubField()){
						String subformLinkName = PreValidationUtil.getParentFieldLinkNameForPrevalidation(fieldPatch.getParentFieldID_For_Subform_SubField(),fieldPatch.getZCApplication().getApplicationId(),PackageConstants.CreatorComponentType.FORMFIELD,fieldPatch.getZCPublishedComponentMeta());
						key = subformLinkName+"#"+key;
					}		
					// Uses equals, so any difference from the old length sets the flag and files
					// the patch. getMaxLength must not return null here.
					if(!fieldPatch.getMaxLength().equals(fieldPatch.getOldMaxLengthValue())) {
						fieldPatch.setIsMaxLengthReduced(true);
						// computeIfAbsent creates the inner map for a form the first time one of
						// its fields lands here.
						givenAppInputs.maxLengthFormVsFields.computeIfAbsent(formLinkName, k ->new HashMap<>()).put(key, patch);
					}	
				}
				
			}
			
			// Applies to every status except DELETED, not only MODIFIED, so an added formula,
			// auto-number, Zia or encryption-changed field is listed as well.
			if(!fieldPatch.status.equals(PackageConstants.PatchStatus.DELETED) && (fieldPatch.isEncryptionValModified() || fieldPatch.isFormulaField() || fieldPatch.isAutoNumberField() || fieldPatch.isZiaField())) {
				
				givenAppInputs.postPublish.add(patch);
				
			}
			
		}
		
		// Putting back a holder that is already stored just rewrites the same entry.
		if(!givenAppInputs.isEmptyObject()) {
			prevalidatorInputPatches.put(appId, givenAppInputs);
		}
		
		
	}
	 
	
	/**
	 * This class is responsible to hold the data entries for the following validations---
	 * 1.permissions
	 * 2.dataloss
	 * 3.postPublish
	 * 4.noDuplicates
	 * 5.noduplicateDisableFields
	 * 6.maxLengthFormVsFields
	 */
	public static class AppLevelPrevalidationInput {
		
		public Long appId; //used for identifying the application on which the inputs are fed
		
		//below entries are a list of Patches
		private Map<String,List<Patch>> permissions = new LinkedHashMap<String,List<Patch>>(); //containing roles & profiles
		/**
		 * Keys used are "form" and "field".
		 */
		private Map<String,List<Patch>> dataLoss = new LinkedHashMap<String,List<Patch>>(); //containing formDeleted & fieldDeleted
		private List<Patch> postPublish = new ArrayList<Patch>(); //containing changes made for reinitializing the fields
		/**
		 * The outer key is the form's old link name. The inner key is the field's old link name,
		 * prefixed with the subform link name for subform fields.
		 */
		private Map<String, Map<String, Patch>> noDuplicates = new LinkedHashMap<String, Map<String, Patch>>(); //containing the fields where unique is enabled both for normalforms/fields or subform
		private Set<Long> noDuplicateDisabledFields = new HashSet<Long>(); //containing the fields where the no duplicates val is getting removed
		/**
		 * Same key layout as noDuplicates. The inner maps are created on first use.
		 */
		private Map<String,Map<String, Patch>> maxLengthFormVsFields = new HashMap<String, Map<String, Patch>>();//Map containing a list of Fields in each form having the maxlength value as modified
		
		
		AppLevelPrevalidationInput(Long appId) throws Exception{
			this.appId = appId;
		}

		public Map<String, List<Patch>> getPermissions() {
			return permissions;
		}

		public Map<String, List<Patch>> getDataLoss() {
			return dataLoss;
		}

		public Map<String, Map<String, Patch>> getNoDuplicates() { 
			return noDuplicates;
		}

		public List<Patch> getPostPublish() {
			return postPublish;
		}

		public Set<Long> getnoDuplicateDisabledFields() {
			return noDuplicateDisabledFields;
		}

		public Map<String,Map<String, Patch>> getMaxLengthFormVsFields() {
			return maxLengthFormVsFields;
		}

		public void setMaxLengthFormVsFields(Map<String,Map<String, Patch>> maxLengthFormVsFields) {
			this.maxLengthFormVsFields = maxLengthFormVsFields;
		}
		
		/**
		 * True only when all six buckets are empty. addPreValidatorInput uses it to decide whether
		 * to store the holder.
		 */
		public boolean isEmptyObject() {
			boolean isEmpty = false;
			if(permissions.isEmpty() && dataLoss.isEmpty() && postPublish.isEmpty() && noDuplicates.isEmpty() && noDuplicateDisabledFields.isEmpty() && maxLengthFormVsFields.isEmpty()) {
				isEmpty = true;
			}
			return isEmpty;
		}

	}
	
}
