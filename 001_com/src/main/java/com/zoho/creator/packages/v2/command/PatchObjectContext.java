/*
 * Gathers the patches of one application during a package operation and indexes each one several
 * ways as it is tracked. addToTrackedPatch is the entry point: it records the patch key, groups
 * the patch by component type, stores it in two key maps, attaches it to its parent patch through
 * addIntoListingInputs, and files it for rename matching. The "Duplicate" maps also hold parent
 * patches built on demand for parents that were never tracked, so they can hold more than the
 * tracked set. The application id and the metadata holder are resolved lazily on first use.
 * Extending ContextBase lets the object travel through a commons-chain command pipeline.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.environment.metaobject.ADLMMetaHolder;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.packageOperations.FeatureSet;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer.RenameGroup;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.PagePatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.ReportPatch;
import com.zoho.creator.packages.v2.patchObjects.ViewPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONArray;
import org.json.JSONObject;

public class PatchObjectContext extends ContextBase {
	private static Logger logger = Logger.getLogger(PatchObjectContext.class.getName());

	private ZCApplication zcApplication;
	private Long appId;
	private FeatureSet featureSet;
	private Long spaceId;
	public int modelType;

	private JSONArray modifiedApps = new JSONArray();

	/**
	 * Holds tracked patches in the order they were added; parents created as placeholders are
	 * never put here.
	 */
	private List<Patch> trackedPatches = new ArrayList<>();

	public List<String> listData = new ArrayList<>();
	public int count;
	public JSONObject patchData = new JSONObject();
	/**
	 * Holds only patches passed to addToTrackedPatch, keyed by patch key.
	 */
	private Map<String, Patch> patchesMap = new HashMap<>();
	/**
	 * Holds tracked patches plus parent placeholders made in addIntoListingInputs, so a child can
	 * find a parent that was never tracked.
	 */
	private Map<String, Patch> patchesMapDuplicate = new HashMap<>();
	public JSONArray trackedPatchesWithStatusAndIsVisible = new JSONArray();
	/**
	 * Keyed by component type, then by the parent id from PackageUtil.getParentIdForRename; the
	 * inner LinkedHashMap keeps parents in first-seen order.
	 */
	private HashMap<CreatorComponentType, Map<Long, List<Patch>>> linkNameChangedPatches = new HashMap<>();
	/**
	 * Holds modified or deleted patches by old link name; a later patch with the same old link
	 * name replaces the earlier one.
	 */
	private HashMap<CreatorComponentType, Map<String, Patch>> targetAppCompLinkNames = new HashMap<>();
	/**
	 * Form-group types are split further by root component id, so equal old link names under
	 * different roots do not overwrite each other.
	 */
	private HashMap<CreatorComponentType, Map<Long, Map<String, Patch>>> targetAppCompLinkNamesForSameParentGroup = new HashMap<>();
	private HashMap<CreatorComponentType, List<Patch>> componentWisePatches = new HashMap<>();
	/**
	 * Holds patch keys per component type; addToComponentWisePatches skips repeats, but
	 * addToUnModifiedMap appends without checking.
	 */
	private HashMap<CreatorComponentType, List<String>> componentWisePatchesDuplicate = new HashMap<>();
	private ADLMMetaHolder adlmMetaHolder;
	/**
	 * Holds keys of settings-type patches only; repeats are not filtered here.
	 */
	private HashMap<CreatorComponentType, List<String>> settingsPatches = new HashMap<>();

	public List<Long> contxtMsgPatches = new ArrayList<Long>();
	public List<Long> rolePatches = new ArrayList<Long>();
	public List<Long> appVarPatches = new ArrayList<Long>();

	public PatchObjectContext(ZCApplication zcApplication) {
		this.zcApplication = zcApplication;
	}

	public void setZCApplication(ZCApplication zcApplication) {
		this.zcApplication = zcApplication;
	}

	public ZCApplication getZCApplication() {
		return zcApplication;
	}

	public Long getApplicationId() {
		// A value from setApplicationId takes precedence; otherwise the id is read once from the
		// application, which must then be non-null.
		if (appId == null) {
			appId = this.zcApplication.getApplicationId();
		}
		return appId;
	}

	public void setApplicationId(Long appId) {
		this.appId = appId;
	}

	public void setDeveloperSpaceId(Long spaceId) {
		this.spaceId = spaceId;
	}

	public Long getDeveloperSpaceId() {
		return this.spaceId;
	}

	public void setFeatureSet(FeatureSet featureSet) {
		this.featureSet = featureSet;
	}

	public FeatureSet getFeatureSet() {
		return this.featureSet;
	}

	public void setModifiedApps(JSONArray modifiedApps) {
		this.modifiedApps = modifiedApps;
	}

	public JSONArray getModifiedApps() {
		return this.modifiedApps;
	}

	/**
	 * The patch is stored in patchesMapDuplicate before its parent is resolved, so children added
	 * later find it as their parent, and it overwrites any placeholder stored earlier under the
	 * same key.
	 */
	public void addToTrackedPatch(Patch patch) throws Exception {
		listData.add(patch.getPatchKey());
		addToComponentWisePatches(patch.getCreatorComponentType(), patch);
		trackedPatches.add(patch);
		this.patchesMap.put(patch.getPatchKey(), patch);
		patchesMapDuplicate.put(patch.getPatchKey(), patch);
		this.addIntoListingInputs(patch);
		addRenamePatches(patch);
	}

	public void addRenamePatches(Patch patch) throws Exception {
		// Hidden patches take no part in rename matching. Added patches count only as possible new
		// names. Modified and deleted patches are indexed by old link name and also join the
		// new-name side when their link name changed. For example, a modified form renamed from
		// "a" to "b" is found under "a" and also listed under its parent id.
		if (!patch.isHiddenPatch()) {
	           if (patch.isAddedPatch()) {
	                this.addToLinkNameChangedPatches(patch);
	            } else if (patch.isModifiedPatch() || patch.isDeletedPatch()) {
	                this.addToTargetAppCompLinkNames(patch);
	                if (patch.isLinkNameChangedPatch()) {
	                    this.addToLinkNameChangedPatches(patch);
	                }
	            }
		}
	}

	public List<Patch> getTrackedPatches() {
		return trackedPatches;
	}

	public void setTrackedPatches(List<Patch> trackedPatch) {
		this.trackedPatches = trackedPatch;
	}

	public void addToComponentWisePatches(CreatorComponentType componentType, Patch patch) {
		// getOrDefault returns a new unstored list when the type is absent, so the put calls below
		// are what keep these lists.
		List<Patch> patchList = componentWisePatches.getOrDefault(componentType, new ArrayList<>());
		patchList.add(patch);

		List<String> patchListKeys = componentWisePatchesDuplicate.getOrDefault(componentType, new ArrayList<>());
		if (!patchListKeys.contains(patch.getPatchKey())) {
			patchListKeys.add(patch.getPatchKey());
		}
		componentWisePatches.put(componentType, patchList);
		componentWisePatchesDuplicate.put(componentType, patchListKeys);

		// Settings components are also listed by key in settingsPatches, in addition to the
		// general grouping.
		if (PackageConstants.isSettingsComponent(componentType)) {
			List<String> list = settingsPatches.getOrDefault(componentType, new ArrayList<>());
			list.add(patch.getPatchKey());
			settingsPatches.put(componentType, list);
		}
	}

	/**
	 * Records a parent placeholder only in the duplicate collections, so it never shows up in
	 * trackedPatches or patchesMap.
	 */
	public void addToUnModifiedMap(CreatorComponentType creatorComponentType, Patch parentPatch) {
		List<String> patchList = componentWisePatchesDuplicate.getOrDefault(creatorComponentType, new ArrayList<>());
		patchList.add(parentPatch.getPatchKey());
		patchesMapDuplicate.put(parentPatch.getPatchKey(), parentPatch);
		componentWisePatchesDuplicate.put(creatorComponentType, patchList);

	}

	public HashMap<CreatorComponentType, List<Patch>> getComponentWisePatches() {
		return componentWisePatches;
	}

	/**
	 * Indexes the patch by its old link name; form group components are grouped by root component id.
	 *
	 * @param patch modified or deleted patch
	 */
	public void addToTargetAppCompLinkNames(Patch patch) throws Exception {
		if (RenameGroup.FORM_GROUP.includes(patch.getCreatorComponentType())) {
			Map<Long, Map<String, Patch>> patchList = targetAppCompLinkNamesForSameParentGroup.computeIfAbsent(patch.getCreatorComponentType(), __ -> new HashMap<>());
			Map<String, Patch> compPatchList = patchList.computeIfAbsent(patch.getRootComponentId(), __ -> new HashMap<>());
			compPatchList.put(patch.getOldLinkName(), patch);
		} else {
			Map<String, Patch> patchList = targetAppCompLinkNames.computeIfAbsent(patch.getCreatorComponentType(), __ -> new HashMap<>());
			patchList.put(patch.getOldLinkName(), patch);
		}
		logger.log(Level.INFO, "addToTargetAppCompLinkNames method::: CreatorComponentType::{0},ComponentID::{1},ComponentLinkName::{2}::",
				new Object[]{patch.getCreatorComponentType().getIntValue(), patch.getComponentId(), patch.getOldLinkName()});
	}

	public HashMap<CreatorComponentType, Map<Long, Map<String, Patch>>> getTargetAppCompLinkNamesForSameParentGroup() {
		return this.targetAppCompLinkNamesForSameParentGroup;
	}

	public HashMap<CreatorComponentType, Map<String, Patch>> getTargetAppCompLinkNames() {
		return this.targetAppCompLinkNames;
	}

	/**
	 * @param patch added patch, or patch whose link name has changed
	 */
	public void addToLinkNameChangedPatches(Patch patch) throws Exception {
		Long parenId = PackageUtil.getParentIdForRename(patch);
		linkNameChangedPatches.computeIfAbsent(patch.getCreatorComponentType(), __ -> new LinkedHashMap<>())
				.computeIfAbsent(parenId, __ -> new ArrayList<>())
				.add(patch);
		logger.log(Level.INFO, "addToLinkNameChangedPatches method::: CreatorComponentType::{0},ComponentID::{1},ComponentLinkName::{2}::ParentComponentID::{3}",
				new Object[]{patch.getCreatorComponentType().getIntValue(), patch.getComponentId(), patch.getLinkName(), parenId});
	}

	/**
	 * @return patches grouped by component type and parent id
	 */
	public HashMap<CreatorComponentType, Map<Long, List<Patch>>> getLinkNameChangedPatches() {
		return this.linkNameChangedPatches;
	}

	public Map<String, Patch> getPatchesMap() {
		return patchesMap;
	}

	public void setPatchesMap(Map<String, Patch> patchesMap) {
		this.patchesMap = patchesMap;
	}

	public JSONObject getPatchData() {
		return patchData;
	}

	public ZCPublishedComponent getZCPublishedComponentMeta() throws Exception {
		// Both lookups depend on getApplicationId and getADLMMetaHolder, so either lazy default
		// may be resolved here.
		return this.getADLMMetaHolder().getPublishedComponentMeta(this.getApplicationId());
	}

	public ZCDeletedComponentTracking getDeletedComponentMeta() throws Exception {
		return this.getADLMMetaHolder().getDeletedComponentMeta(this.getApplicationId());
	}

	public void setMetaHolder(ADLMMetaHolder adlmMetaHolder) {
		this.adlmMetaHolder = adlmMetaHolder;
	}

	public ADLMMetaHolder getADLMMetaHolder() {
		// Falls back to the shared ADLMMetaHolder instance when no holder was set.
		if (adlmMetaHolder == null) {
			this.adlmMetaHolder = ADLMMetaHolder.getInstance();
		}
		return this.adlmMetaHolder;
	}

	/**
	 * Attaches the child to its parent patch's listing inputs. The parent is reused if it is
	 * known, or built as a placeholder otherwise. Patches with no parent type are left alone.
	 */
	public void addIntoListingInputs(Patch childPatch) throws Exception {
		CreatorComponentType parentCreatorComponentType = childPatch.getParentType();
		Patch parentPatch = null;
		boolean notAvailableinPatchListYet = false;
		if (parentCreatorComponentType != null) {
			// Reusing the stored parent means siblings share one parent instance and accumulate on
			// it.
			if (patchesMapDuplicate.containsKey(childPatch.getParentPatchKey())) {
				parentPatch = patchesMapDuplicate.get(childPatch.getParentPatchKey());
			} else {
				Long parentComponentId = childPatch.getImmediateParentComponentId();
				// The placeholder is built from the parent type's int value and the child's
				// immediate parent id, then given the same application and metadata holder as this
				// context.
				parentPatch = Patch.getInstance(parentCreatorComponentType.getIntValue(), parentComponentId);
				parentPatch.setZCApplication(this.getZCApplication());
				parentPatch.setADLMMetaHolder(this.getADLMMetaHolder());
				addToUnModifiedMap(parentCreatorComponentType, parentPatch);
				notAvailableinPatchListYet = true;
			}

			// Each cast expects the stored or created parent to be the patch class for that type;
			// any other class throws ClassCastException.
			switch (parentCreatorComponentType) {
				case FORM:
					FormPatch formPatch = (FormPatch) parentPatch;
					formPatch.addToListingInputList(childPatch);
					break;
				case VIEW:
					ViewPatch viewPatch = (ViewPatch) parentPatch;
					viewPatch.addIntoListingInput(childPatch);
					break;
				case REPORT:
					ReportPatch reportPatch = (ReportPatch) parentPatch;
					reportPatch.addIntoListingInput(childPatch);
					break;
				case PAGE:
					PagePatch pagePatch = (PagePatch) parentPatch;
					pagePatch.addIntoListingInput(childPatch);
					break;
				case FORMFIELD:
					FormFieldPatch formFieldPatch = (FormFieldPatch) parentPatch;
					formFieldPatch.addIntoListingInputs(childPatch);
					// Only a new field parent is linked upward in turn, so a chain such as subform
					// field, then field, then form is built. An existing parent was already linked
					// when it was first added.
					if (notAvailableinPatchListYet) {
						addIntoListingInputs(parentPatch);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Includes placeholder parent keys, so it can list more keys than getComponentWisePatches has
	 * patches.
	 */
	public HashMap<CreatorComponentType, List<String>> getAllPatches() {
		return componentWisePatchesDuplicate;
	}

	public Map<String, Patch> getPatchesMapDuplicate() {
		return patchesMapDuplicate;
	}

	public Map<CreatorComponentType, List<String>> getSettingsPatch() {
		return settingsPatches;
	}

}
