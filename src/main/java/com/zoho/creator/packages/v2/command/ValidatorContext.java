/*
 * Holds the state that a chain of package validation commands shares while checking selected
 * changes for one or more applications. addToPatchData parses every component key of an
 * application into Patch objects and records each key's status in compTypevsStatus.
 * addToSelectedPatchData then reads the chosen keys, and when not all are selected it looks their
 * status up in that map, so the first call must come before the second for the same keys. Each
 * parsed patch is indexed by application, component type, and parent id or old link name for later
 * rename and duplicate checks. Commands report their outcome through the flags, limit data and
 * JSON arrays kept here.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.ADLMMetaHolder;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer.RenameGroup;
import com.zoho.creator.packages.v2.patchMeta.PreValidatorInputFeed;
import com.zoho.creator.packages.v2.patchMeta.PreValidatorInputFeed.PreValidationContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As a Commons Chain ContextBase this object is also a map, so commands can store extra attributes
 * as entries beside the typed fields below.
 */
public class ValidatorContext extends ContextBase {

	public boolean isValidationTrue = false;

	public Map<String, JSONArray> selectedPatchData = new HashMap<>();

	public List<Patch> wholePatches = new ArrayList<>();

	public Map<String, List<Patch>> selectedPatches = new HashMap<>();

	public JSONArray modifiedApps = new JSONArray();

	public boolean isAllSelectedTrue = false;

	private boolean hasMissingPatches = false;

	private boolean hasNoDuplicateError = false;

	/**
	 * No separate flag exists: a non-null value is what isLimitExceeded reports as an exceeded
	 * limit.
	 */
	private JSONObject limitExceededJSON;

	public Map<String, JSONObject> resultSet = new HashMap<>();

	public Map<String, JSONObject> inputSet = new HashMap<>();

	private boolean maxComponentLimitReached = false;

	private boolean maxComponentLimitReachedForMPRevision = false;
	/**
	 * Entries are appended as reported, with no duplicate filtering.
	 */
	private JSONArray connectionsWithoutDependents = new JSONArray();
	private JSONArray conflictingAddedConnectionLinknames = new JSONArray();
	/**
	 * Stays null until a command sets it, so readers must handle null.
	 */
	private Map<String, String> marketPlaceVsStageVersionMap = null;
	/**
	 * Shared by both max-limit setters, so whichever setter ran last decides the stored count.
	 */
	private Integer componentCount = 0;
	private Map<Long, HashMap<CreatorComponentType, Map<Long, List<Patch>>>> linkNameChangedPatches = new HashMap<>(); // appid&#>comptype&#>parentID&#>patchlist
	/**
	 * Only component types in the form rename group are indexed here, under their root component
	 * id; all other types go to targetAppCompLinkNames.
	 */
	private HashMap<Long, HashMap<CreatorComponentType, Map<Long, Map<String, Patch>>>> targetAppCompLinkNamesForSameParentGroup = new HashMap<>(); // Appid&#>comptype&#>parentID&#>oldlinkname&#patch
	private Map<Long, HashMap<CreatorComponentType, Map<String, Patch>>> targetAppCompLinkNames = new HashMap<>(); // Appid&#>comptype&#>oldlinkname&#patch
	private Map<Long, HashMap<CreatorComponentType, List<Patch>>> componentWisePatches = new HashMap<>(); // appid&#>comptype&#patch
	private Map<Long, ZCPublishedComponent> zcPublishedComponent = new HashMap<>();
	private Map<Long, ZCDeletedComponentTracking> zcDeletedComponent = new HashMap<>();
	/**
	 * Patch keys in insertion order; both addToPatchData and the all-selected path of
	 * addToSelectedPatchData append here, so a key passed to both appears twice.
	 */
	private List<String> listPatchData = new ArrayList<>();
	/**
	 * Values are "status#n", taken from the third and fourth parts of each key given to
	 * addToPatchData.
	 */
	private Map<String, String> compTypevsStatus = new HashMap<>();
	private ADLMMetaHolder adlmMetaHolder;
	private PreValidatorInputFeed preValidatorInputFeed = new PreValidatorInputFeed();

	/**
	 * Each entry must have at least four '#'-separated integer parts, or parsing throws. For
	 * example "3#101#2#0" gives type 3, id 101, status 2, and "2#0" is stored under the patch key.
	 */
	public void addToPatchData(JSONArray patchData, ZCApplication zcApp) throws Exception {

		int size = patchData.length();

		for (int i = 0; i < size; i++) {

			String componentKey = patchData.getString(i);

			String[] componentKeyArray = componentKey.split("#");

			Integer componentType = Integer.parseInt(componentKeyArray[0]);
			Long id = Long.parseLong(componentKeyArray[1]);
			int status = Integer.parseInt(componentKeyArray[2]);

			Patch patch = Patch.getInstance(componentType, id);
			patch.setStatus(PatchStatus.fromValue(status));
			patch.setZCApplication(zcApp);
			// Patches receive the holder returned by getADLMMetaHolder, so a holder set after this
			// call does not reach them.
			patch.setADLMMetaHolder(getADLMMetaHolder());
			// Patches with NONE or ADDED status never enter the old-link-name indexes.
			if (status != PatchStatus.NONE.getIntValue() && status != PatchStatus.ADDED.getIntValue()) {
				this.addToTargetAppCompLinkNames(patch);
			}
			// Needed later by addToSelectedPatchData, which rebuilds status from this map when not
			// all components are selected.
			compTypevsStatus.put(patch.getPatchKey(), status + "#" + Integer.parseInt(componentKeyArray[3]));

			listPatchData.add(patch.getPatchKey());
		}
	}

	/**
	 * Accepts two key forms. When allSelected, each key already carries its status as the third
	 * part. Otherwise keys are "type#id" and must have been recorded by addToPatchData, since a
	 * missing entry makes idStatus null and the split throws. With key "3#101" and stored "2#0",
	 * status becomes 2 and "3#101#2#0" is kept.
	 */
	public void addToSelectedPatchData(JSONArray selectedPatchData, boolean allSelected, ZCApplication zcApp) throws Exception {
		List<Patch> patches = new ArrayList<>();
		JSONArray selectedPatchData1 = new JSONArray();
		// True when the next environment's app needs setup while the base app does not; in that
		// case no pre-validation input is fed below.
		boolean isStageAppNotCreated = EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getNextEnvironmentApp(zcApp.getApplicationId())) && !EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getBaseAppID(zcApp.getApplicationId()));
		int count = 0;
		List<String> selectedPatchList = new ArrayList<>();
		// The complete key list is built before any patch is processed, so every
		// addPreValidatorInput call sees the whole selection.
		for (int i = 0, size = selectedPatchData.length(); i < size; i++) {
			String compKey = selectedPatchData.getString(i);
			if (!allSelected) {
				selectedPatchList.add(selectedPatchData.getString(i)+"#"+compTypevsStatus.get(compKey));
			}
			else {
				selectedPatchList.add(selectedPatchData.getString(i));
			}
		}
		for (int i = 0, size = selectedPatchData.length(); i < size; i++) {

			String componentKey = selectedPatchData.getString(i);

			String[] componentKeyArray = componentKey.split("#");

			Integer componentType = Integer.parseInt(componentKeyArray[0]);
			Long id = Long.parseLong(componentKeyArray[1]);
			int status ;
			if(!allSelected){
				String idStatus = compTypevsStatus.get(componentKey);
				String[] idStatusArray = idStatus.split("#");

				status =  Integer.parseInt(idStatusArray[0]);
				selectedPatchData1.put(componentKey+"#"+idStatus);
			}
			else {
				status = Integer.parseInt(componentKeyArray[2]);
			}

			Patch patch = Patch.getInstance(componentType, id);
			patch.setStatus(PatchStatus.fromValue(status));
			patch.setZCApplication(zcApp);
			patch.setADLMMetaHolder(getADLMMetaHolder());

			if (!isStageAppNotCreated) {
				preValidatorInputFeed.addPreValidatorInput(patch,zcApp.getApplicationId(), selectedPatchList,PreValidationContext.CHANGESET);
			}
			
			// Added patches, and modified ones whose link name differs from the old one, are
			// grouped for rename checks.
			if(patch.getStatus().equals(PatchStatus.ADDED)) {
				addToLinkNameChangedPatches(patch);
			}
			else if(patch.getStatus().equals(PatchStatus.MODIFIED) && !patch.getLinkName().equals(patch.getOldLinkName())) {
				addToLinkNameChangedPatches(patch);
			}

			addToComponentWisePatches(patch.getCreatorComponentType(), patch);
			patches.add(patch);

			// Only in all-selected mode does this method record the key list and old-link-name
			// index itself, as addToPatchData does for its keys.
			if (allSelected) {

				listPatchData.add(patch.getPatchKey());
				if (status != PatchStatus.NONE.getIntValue() && status != PatchStatus.ADDED.getIntValue()) {
					this.addToTargetAppCompLinkNames(patch);
				}
			}
		}

		// Keyed by application link name, so a second call for the same application replaces the
		// earlier entry.
		selectedPatches.put(zcApp.getApplicationLinkName(), patches);
		if(!allSelected) {
			// Stores the keys with status appended, not the raw "type#id" input.
			this.selectedPatchData.put(zcApp.getApplicationLinkName(), selectedPatchData1);
		}
		else {
			this.selectedPatchData.put(zcApp.getApplicationLinkName(), selectedPatchData);
		}
	}

	public Map<String, JSONArray> getSelectedPatchData() {
		return selectedPatchData;
	}

	public void setModifiedApps(JSONArray jsonArray) {
		modifiedApps = jsonArray;
	}

	public JSONArray getModifiedApps() {
		return modifiedApps;
	}

	public void setPreValidatorInputFeed(PreValidatorInputFeed preValidatorInputFeed) {
		this.preValidatorInputFeed = preValidatorInputFeed;
	}

	public PreValidatorInputFeed getPreValidatorInputFeed() {
		return preValidatorInputFeed;
	}

	public boolean hasMissingPatches() {
		return hasMissingPatches;
	}

	public void setHasMissingPatches(boolean hasMissingPatches) {
		this.hasMissingPatches = hasMissingPatches;
	}

	public boolean hasNoDuplicateError() {
		return hasNoDuplicateError;
	}

	public void setHasNoDuplicateError(boolean hasNoDuplicateError) {
		this.hasNoDuplicateError = hasNoDuplicateError;
	}

	public boolean isLimitExceeded() {
		return limitExceededJSON != null;
	}

	public void setLimitExceededJSON(JSONObject limitExceededJSON) {
		this.limitExceededJSON = limitExceededJSON;
	}

	public JSONObject getLimitExceededJSON() {
		return limitExceededJSON;
	}

	/**
	 * Sets the flag permanently: nothing in this class clears it.
	 */
	public void setMaxComponentLimitReached(Integer componentCount) {
		this.maxComponentLimitReached = true;
		this.componentCount = componentCount;
	}

	public boolean getMaxComponentLimitReached() {
		return maxComponentLimitReached;
	}

	/**
	 * Shares componentCount with setMaxComponentLimitReached.
	 */
	public void setMaxComponentLimitReachedForMPRevision(Integer componentCount) {
		this.maxComponentLimitReachedForMPRevision = true;
		this.componentCount = componentCount;
	}

	public boolean getMaxComponentLimitReachedForMPRevision() {
		return maxComponentLimitReachedForMPRevision;
	}

	public void addConnectionsWithoutDependents(String connectionName) {
		connectionsWithoutDependents.put(connectionName);
	}

	public JSONArray getConnectionsWithoutDependents() {
		return connectionsWithoutDependents;
	}

	/**
	 * Link name of a connection added in this version while a connection of the same link name is
	 * deleted in it.
	 */
	public void addConflictingAddedConnectionLinknames(String connectionLinkName) {
		conflictingAddedConnectionLinknames.put(connectionLinkName);
	}

	public JSONArray getConflictingAddedConnectionLinknames() {
		return conflictingAddedConnectionLinknames;
	}

	public Map<String, String> getMarketPlaceVsStageVersionMap() {
		return marketPlaceVsStageVersionMap;
	}

	public void setMarketPlaceVsStageVersionMap(Map<String, String> marketPlaceVsStageVersionMap) {
		this.marketPlaceVsStageVersionMap = marketPlaceVsStageVersionMap;
	}

	public Integer getComponentCount() {
		return componentCount;
	}
	
	
	/**
	 * getOrDefault followed by put stores the inner map even when it was newly created. The outer
	 * key is the patch's application id, while the inner key is the type argument.
	 */
	public void addToComponentWisePatches(CreatorComponentType type, Patch patch) {
		HashMap<CreatorComponentType, List<Patch>> map = componentWisePatches.getOrDefault(patch.getZCApplication().getApplicationId(), new HashMap<CreatorComponentType, List<Patch>>());
		List<Patch> patchList = map.computeIfAbsent(type, __ -> new ArrayList<Patch>());
		patchList.add(patch);
		componentWisePatches.put(patch.getZCApplication().getApplicationId(), map);
	}
	
	public Map<Long, HashMap<CreatorComponentType, List<Patch>>> getComponentWisePatches(){
		return componentWisePatches;
	}
	
	/**
	 * Form-group types are keyed by application, type, root component id and old link name; other
	 * types skip the root id level. A second patch with the same old link name under the same keys
	 * replaces the first.
	 */
	public void addToTargetAppCompLinkNames(Patch patch) throws Exception {
		if(RenameGroup.FORM_GROUP.includes(patch.getCreatorComponentType())) {
			HashMap<CreatorComponentType, Map<Long, Map<String, Patch>>> map = targetAppCompLinkNamesForSameParentGroup.computeIfAbsent(patch.getZCApplication().getApplicationId(), __ -> new HashMap<CreatorComponentType, Map<Long, Map<String,Patch>>>());
			Map<Long, Map<String, Patch>> patchList = map.computeIfAbsent(patch.getCreatorComponentType(), __ -> new HashMap<Long, Map<String, Patch>>());
			Map<String, Patch> componentPatchList = patchList.computeIfAbsent(patch.getRootComponentId(), __ -> new HashMap<String,Patch>());
			componentPatchList.put(patch.getOldLinkName(), patch);
		}
		else {
			HashMap<CreatorComponentType, Map<String, Patch>> map = targetAppCompLinkNames.computeIfAbsent(patch.getZCApplication().getApplicationId(), __ -> new HashMap<CreatorComponentType, Map<String,Patch>>());
			Map<String, Patch> patchList = map.computeIfAbsent(patch.getCreatorComponentType(), __ -> new HashMap<String, Patch>());
			patchList.put(patch.getOldLinkName(), patch);
		}
		
	}
	
	public HashMap<Long, HashMap<CreatorComponentType, Map<Long, Map<String, Patch>>>> getTargetAppCompLinkNamesForSameParentGroup(){
		return targetAppCompLinkNamesForSameParentGroup;
	}
	
	public Map<Long, HashMap<CreatorComponentType, Map<String, Patch>>> getTargetAppCompLinkNames(){
		return targetAppCompLinkNames;
	}
	
	/**
	 * Groups patches by the parent id from PackageUtil.getParentIdForRename. The LinkedHashMap
	 * keeps parent ids in first-seen order, and each list keeps patches in arrival order.
	 */
	public void addToLinkNameChangedPatches(Patch patch) throws Exception {
		HashMap<CreatorComponentType, Map<Long, List<Patch>>> map = linkNameChangedPatches.getOrDefault(patch.getZCApplication().getApplicationId(), new HashMap<CreatorComponentType, Map<Long, List<Patch>>>());
		map.computeIfAbsent(patch.getCreatorComponentType(), __ -> new LinkedHashMap<Long, List<Patch>>()).computeIfAbsent(PackageUtil.getParentIdForRename(patch), __ -> new ArrayList<Patch>()).add(patch);
		linkNameChangedPatches.put(patch.getZCApplication().getApplicationId(), map);
	}
	

	public Map<Long, HashMap<CreatorComponentType, Map<Long, List<Patch>>>> getLinkNameChangedPatches() {
		return linkNameChangedPatches;
	}
	
	
	/**
	 * Delegates to the holder, which getADLMMetaHolder creates on first use if none was set.
	 */
	public ZCPublishedComponent getZCPublishedComponentMeta(Long appID) throws Exception {
		return getADLMMetaHolder().getPublishedComponentMeta(appID);
	}
	
	public ZCDeletedComponentTracking getDeletedComponentMeta(Long appID) throws Exception {
		return getADLMMetaHolder().getDeletedComponentMeta(appID);
	}
	
	
	/**
	 * Returns the live list, not a copy, so callers see later additions and their own changes
	 * affect this context.
	 */
	public List<String> getWholeComponentList(){
		return listPatchData;
	}
	
	public void setADLMMetaHolder(ADLMMetaHolder adlmMetaHolder) {
		this.adlmMetaHolder = adlmMetaHolder;
	}
	
	/**
	 * Unless set earlier, the holder is created from ADLMMetaHolder.getInstance on first use and
	 * reused afterward.
	 */
	public ADLMMetaHolder getADLMMetaHolder() {
		if(adlmMetaHolder == null) {
			adlmMetaHolder = ADLMMetaHolder.getInstance();
		}
		return adlmMetaHolder;
	}
}
