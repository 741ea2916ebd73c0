/*
 * Sorts patches into per-application pre-validation buckets held in AppLevelPrevalidationInput
 * instances, which are keyed by app ID. addPreValidatorInput finds or creates the app's instance
 * and routes the patch by status and component type. Deleted stateful forms and fields go to data
 * loss, and deleted roles and profiles go to permissions. Modified fields with unique or
 * max-length changes go to no-duplicates or max-length. Fields with encryption, formula,
 * auto-number or Zia traits go to post-publish. An instance is stored only once it holds
 * something, and getPrevalidatorInputPatches hands the results out.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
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

public class PreValidatorInputFeed {
	
	private static final Logger LOGGER = Logger.getLogger(PreValidatorInputFeed.class.getName());
	
	private static final String FEATURE_TAG = "_PREVALIDATORINPUT_FEEDER_";
	
	/**
	 * Decides the max-length rule. CHANGESET flags only a reduced length, while PUBLISH_TO_STAGE
	 * flags any change.
	 */
	public enum PreValidationContext {
		CHANGESET(1),
		PUBLISH_TO_STAGE(2);

		private final int intValue;

		PreValidationContext(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return this.intValue;
		}
	}

	/**
	 * Holds one entry per app ID that has received at least one routed patch.
	 */
	private Map<Long, AppLevelPrevalidationInput> prevalidatorInputPatches = new HashMap<>();

	public PreValidatorInputFeed() {
	}

	public List<AppLevelPrevalidationInput> getPrevalidatorInputPatches() {
		// The list is new, but the AppLevelPrevalidationInput objects in it are the stored ones.
		return new ArrayList<>(this.prevalidatorInputPatches.values());
	}

	public void addPreValidatorInput(Patch patch, Long appId, List<String> selectedPatchList, PreValidationContext preValidationContext) throws Exception
	{
		// Reuses the stored instance for this app so that new patches add to it in place.
		// Otherwise a fresh instance is built, and it is kept only if the routing below adds
		// something.
		Optional<AppLevelPrevalidationInput> optionalAppInputs = prevalidatorInputPatches.values().stream().filter(eachInput -> eachInput.appId.equals(appId)).findFirst();
		AppLevelPrevalidationInput givenAppInputs;

		// Getting the prevalidation input instance for given app 
		if(optionalAppInputs.isPresent()) {
			givenAppInputs = optionalAppInputs.get();
		}
		else {
			givenAppInputs = new AppLevelPrevalidationInput(appId);
		}

		// Adding to appropriate data structure based on patch type
		if(patch.getStatus().equals(PatchStatus.DELETED))
		{
			// Stateless forms hold no records to lose, so they are not routed.
			if(patch.getComponentType().intValue() == CreatorComponentType.FORM.getIntValue() && !((FormPatch)patch).isStatelessForm())
			{
				if(givenAppInputs.dataLoss.containsKey("form")) {
					givenAppInputs.dataLoss.get("form").add(patch);
				}
				else {
					givenAppInputs.dataLoss.put("form", new ArrayList<>(Arrays.asList(patch)));
				}
			}
			else if(patch.getComponentType().intValue() == CreatorComponentType.FORMFIELD.getIntValue())
			{
				FormFieldPatch fieldPatch = (FormFieldPatch) patch;

				if(!fieldPatch.isStatelessFormField())
				{
					boolean isSubformField = fieldPatch.isSubForm_SubField();
					Long parentID = fieldPatch.getImmediateParentComponentId();
					CreatorComponentType parentType = isSubformField ? CreatorComponentType.FORMFIELD : CreatorComponentType.FORM;
					// Built from the parent's type value, its ID, the DELETED status value and a
					// literal 1, joined by "#". If the selected list holds that key, the parent
					// itself is being deleted and already covers the field.
					String parentKey = parentType.getIntValue() + "#" + parentID + "#" + PatchStatus.DELETED.getIntValue() + "#" + 1;
					if(!selectedPatchList.contains(parentKey) && !fieldPatch.isSystemField()) 	// Fields inside deleted parents and system fields are skipped
					{
						if(givenAppInputs.dataLoss.containsKey("field")) {
							givenAppInputs.dataLoss.get("field").add(patch);
						}
						else {
							givenAppInputs.dataLoss.put("field", new ArrayList<>(Arrays.asList(patch)));
						}
					}
				}
			}
			else if(patch.getComponentType().intValue() == CreatorComponentType.ROLE.getIntValue())
			{
				if(givenAppInputs.permissions.containsKey("roles")) {
					givenAppInputs.permissions.get("roles").add(patch);
				}
				else {
					givenAppInputs.permissions.put("roles", new ArrayList<>(Arrays.asList(patch)));
				}
			}
			else if(patch.getComponentType().intValue() == CreatorComponentType.USER_PROFILE.getIntValue() || patch.getComponentType().intValue() == CreatorComponentType.PORTAL_PROFILE.getIntValue())
			{
				if(givenAppInputs.permissions.containsKey("profiles")) {
					givenAppInputs.permissions.get("profiles").add(patch);
				}
				else {
					givenAppInputs.permissions.put("profiles", new ArrayList<>(Arrays.asList(patch)));
				}
			}
		}
		else if(patch.getComponentType().intValue() == CreatorComponentType.FORMFIELD.getIntValue())
		{
			FormFieldPatch fieldPatch = (FormFieldPatch) patch;
			// The root form's old link name is the outer key for both the no-duplicates and the
			// max-length maps.
			String formLinkName = fieldPatch.getRootComponentOldLinkName();
			if(patch.getStatus().equals(PatchStatus.MODIFIED)) 
			{
				if(fieldPatch.isUniqueValEnabled()) 
				{
					// A subform field's key is prefixed with the subform's link name, e.g.
					// "items#qty", so equal field names in different subforms stay apart. A later
					// patch with the same key replaces the earlier one.
					String keyname = fieldPatch.getOldLinkName(); 
					if(fieldPatch.isSubForm_SubField()) 
					{
						Long parentCompIdInlineSub = fieldPatch.getImmediateParentComponentId();
						String subformLinkName = PreValidationUtil.getParentFieldLinkNameForPrevalidation(parentCompIdInlineSub,fieldPatch.getZCApplication().getApplicationId(),CreatorComponentType.FORMFIELD, fieldPatch.getZCPublishedComponentMeta());
						keyname = subformLinkName +"#" + keyname; 
					}
					if(givenAppInputs.noDuplicates.containsKey(formLinkName)) {
						givenAppInputs.noDuplicates.get(formLinkName).put(keyname, patch);
					}
					else {
						Map<String, Patch> patchList = new LinkedHashMap<>();
						patchList.put(keyname, patch);
						givenAppInputs.noDuplicates.put(formLinkName, patchList);
					}
				}
				else if(fieldPatch.isUniqueColumnDisabled())
				{
					// Reached only when unique validation is not enabled. The field is recorded by
					// component ID alone.
					givenAppInputs.noDuplicateDisabledFields.add(fieldPatch.getComponentId());
				}

				if(fieldPatch.isMaxlengthValNeeded())
				{
					String key = fieldPatch.getOldLinkName();

					if(fieldPatch.isSubForm_SubField())
					{
						String subformLinkName = PreValidationUtil.getParentFieldLinkNameForPrevalidation(fieldPatch.getImmediateParentComponentId(),fieldPatch.getZCApplication().getApplicationId(),CreatorComponentType.FORMFIELD, fieldPatch.getZCPublishedComponentMeta());
						key = subformLinkName + "#" + key;
					}

					// Example: old length 255 and new 100 is flagged in both contexts. Old 100 and
					// new 255 is flagged only for PUBLISH_TO_STAGE.
					if(
							(
								preValidationContext.equals(PreValidationContext.CHANGESET) && 
								fieldPatch.getMaxLength() < fieldPatch.getOldMaxLengthValue()
							) ||
							(
								preValidationContext.equals(PreValidationContext.PUBLISH_TO_STAGE) && 
								!fieldPatch.getMaxLength().equals(fieldPatch.getOldMaxLengthValue())
							)
					)
					{
						// Marks the patch itself before filing it, and computeIfAbsent creates the
						// form's inner map on first use.
						fieldPatch.setIsMaxLengthReduced(true);
						givenAppInputs.maxLengthFormVsFields.computeIfAbsent(formLinkName, k -> new HashMap<>()).put(key, patch);					
					}
				}
			}

			// Checked apart from the unique and max-length steps, so one field patch can land in
			// several buckets.
			if(!fieldPatch.getStatus().equals(PatchStatus.DELETED) && (fieldPatch.isEncryptionValModified() || fieldPatch.isFormulaField() || fieldPatch.isAutoNumberField() || fieldPatch.isZiaField()))
			{
				givenAppInputs.postPublish.add(patch);
			}
		}

		// Storing appInputs instance with the feeder or discarding it as need may be
		if(!givenAppInputs.isEmptyObject()) {
			this.prevalidatorInputPatches.put(appId, givenAppInputs);
		}
	}

	
	/**
	 * Per-app buckets: permissions are keyed "roles" or "profiles" and data loss is keyed "form"
	 * or "field". noDuplicates and maxLengthFormVsFields map a form link name to a field key to a
	 * patch.
	 */
	public static class AppLevelPrevalidationInput {

		public Long appId;
		private Map<String, List<Patch>> permissions = new LinkedHashMap<>();
		private Map<String, List<Patch>> dataLoss = new LinkedHashMap<>();
		private List<Patch> postPublish = new ArrayList<>(); 		
		private Map<String, Map<String, Patch>> noDuplicates = new LinkedHashMap<>();
		private Set<Long> noDuplicateDisabledFields = new HashSet<>();

		private Map<String, Map<String, Patch>> maxLengthFormVsFields = new HashMap<>();

		/**
		 * Package-private, so instances come from the feed in this package.
		 */
		AppLevelPrevalidationInput(Long appId) throws Exception {
			this.appId = appId;
		}

		/**
		 * The getters return the live collections, so changes made by callers show in the stored
		 * instance.
		 */
		public Map<String, List<Patch>> getPermissions() {
			return this.permissions;
		}

		public Map<String, List<Patch>> getDataLoss() {
			return this.dataLoss;
		}

		public Map<String, Map<String, Patch>> getNoDuplicates() {
			return this.noDuplicates;
		}

		public List<Patch> getPostPublish() {
			return this.postPublish;
		}

		public Set<Long> getnoDuplicateDisabledFields() {
			return this.noDuplicateDisabledFields;
		}

		public Map<String, Map<String, Patch>> getMaxLengthFormVsFields() {
			return this.maxLengthFormVsFields;
		}

		/**
		 * Replaces the whole map, and isEmptyObject then judges the new map.
		 */
		public void setMaxLengthFormVsFields(Map<String, Map<String, Patch>> maxLengthFormVsFields) {
			this.maxLengthFormVsFields = maxLengthFormVsFields;
		}

		/**
		 * True only when all six collections are empty, which is what keeps empty instances out of
		 * the feed.
		 */
		public boolean isEmptyObject() {
			boolean isEmpty = false;
			if(this.permissions.isEmpty() && this.dataLoss.isEmpty() && this.postPublish.isEmpty() && this.noDuplicates.isEmpty() && this.noDuplicateDisabledFields.isEmpty() && this.maxLengthFormVsFields.isEmpty()) {
				isEmpty = true;
			}
			return isEmpty;
		}
	}
}
