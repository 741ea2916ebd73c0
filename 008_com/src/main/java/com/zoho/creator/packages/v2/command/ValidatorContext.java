/*
 * Holds the shared state for validating a changeset as a commons-chain context. It stores per-app
 * patch lists, the user's selection, flags set by validators, and several indexes of patches by
 * app, component type, parent and link name. addToPatchData takes the whole component list, and
 * each "type#id#status#extra" entry becomes a Patch whose status and extra value are remembered by
 * patch key. addToSelectedPatchData then builds Patches for the selected entries. When only part
 * of the list is selected, it takes each status from those remembered values, so addToPatchData
 * must already have been called for that app. Both methods feed the rename, component-wise and
 * target link-name indexes that later validators read through the getters.
 */
package com.zoho.creator.packages.v2.command;

import static com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer.RenameGroup.FORM_GROUP;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.ADLMMetaHolder;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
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

public class ValidatorContext extends ContextBase {
	
	/**
	 * Public fields are read and written directly by chain commands, so there are no accessors for
	 * them.
	 */
	public boolean isValidationTrue = false;
	
	public Map <String, JSONArray> selectedPatchData = new HashMap<String, JSONArray>();
	public List<Patch> wholePatches = new ArrayList<Patch>();
	public Map<String, List<Patch>> selectedPatches = new HashMap<String, List<Patch>>();
	public JSONArray modifiedApps = new JSONArray();
	public boolean isAllSelectedTrue = false;
	private boolean hasMissingPatches = false;
	private boolean hasNoDuplicateError = false;
	private JSONObject limitExceededJSON;
	public Map<String, JSONObject> resultSet = new HashMap<String, JSONObject>();
	public Map<String, JSONObject> inputSet = new HashMap<String, JSONObject>();
	private boolean maxComponentLimitReached = false;
	private boolean maxComponentLimitReachedForMPRevision = false;
	/**
	 * This stays null until a caller sets it.
	 */
	private Map<String, String> marketPlaceVsStageVersionMap = null;
	private Integer componentCount = 0;
	/**
	 * The nesting is app ID, then component type, then rename parent ID, then the patches that
	 * were added or renamed under that parent.
	 */
	private Map<Long,HashMap<CreatorComponentType, Map<Long,List<Patch>>>> linkNameChangedPatches = new HashMap<Long,HashMap<CreatorComponentType, Map<Long,List<Patch>>>>();
	/**
	 * The nesting is app ID, then component type, then old link name, then the patch. It holds
	 * only component types outside FORM_GROUP.
	 */
	private Map<Long,HashMap<CreatorComponentType,Map<String,Patch>>> targetAppCompLinkNames = new HashMap<Long,HashMap<CreatorComponentType,Map<String,Patch>>>();
	/**
	 * This is the FORM_GROUP counterpart, with an extra level keyed by root component ID.
	 */
	private HashMap<Long,HashMap<CreatorComponentType,Map<Long,Map<String,Patch>>>> targetAppCompLinkNamesForSameParentGroup = new HashMap<Long, HashMap<CreatorComponentType,Map<Long,Map<String,Patch>>>>();	
	private Map<Long,HashMap<CreatorComponentType,List<Patch>>> componentWisePatches = new HashMap<Long,HashMap<CreatorComponentType,List<Patch>>>();
	private Map<Long,ZCPublishedComponent> zcPublishedComponent = new HashMap<Long,ZCPublishedComponent>();
	private Map<Long,ZCDeletedComponentTracking> zcDeletedComponent = new HashMap<Long,ZCDeletedComponentTracking>();
	private List<String> listPatchData = new ArrayList<String>();
	/**
	 * Maps each patch key to "status#extra" from the whole list. For example, the entry
	 * "5#1200#2#7" stores "2#7".
	 */
	private Map<String,String> compTypevsStatus = new HashMap<String,String>();
	private ADLMMetaHolder adlmMetaHolder;
	private PreValidatorInputFeed preValidatorInputFeed = new PreValidatorInputFeed();
	
	public void addToPatchData(JSONArray patchData,ZCApplication zcApp) throws Exception
	{
		 
		// Each entry must have at least four '#'-separated parts, all numeric. Otherwise split
		// indexing or parseInt throws and the loop stops part way through.
		for( int i=0, size=patchData.length(); i<size; i++) 
		{
			String componentKey = patchData.getString(i);
			String[] componentKeyArray = componentKey.split("#");
			Integer componentType = Integer.parseInt(componentKeyArray[0]);
			Long id = Long.parseLong(componentKeyArray[1]);
			int status = Integer.parseInt(componentKeyArray[2]);
			Patch patch = Patch.getInstance(componentType,id);
			patch.setStatus(PatchStatus.fromValue(status));
			patch.setZCApplication(zcApp);
			patch.setADLMMetaHolder(getADLMMetaHolder());
			// Only patches whose status is neither NONE nor ADDED are indexed by old link name.
			if(status != PatchStatus.NONE.getIntValue() && status != PatchStatus.ADDED.getIntValue())
			{	
				addToTargetAppCompLinkNames(patch);
			}
			compTypevsStatus.put(patch.getPatchKey(),status+"#"+Integer.parseInt(componentKeyArray[3]));
			listPatchData.add(patch.getPatchKey());
		}
	}

	public void addToSelectedPatchData(JSONArray selectedPatchData, boolean allSelected, ZCApplication zcApp) throws Exception
	{
		List<Patch> patches = new ArrayList<>();
		JSONArray selectedPatchData1 = new JSONArray();
		// When the next environment's app still needs setup but the base app does not,
		// pre-validation input is skipped for every patch in this call.
		boolean isStageAppNotCreated = EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getNextEnvironmentApp(zcApp.getApplicationId())) && !EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getBaseAppID(zcApp.getApplicationId()));
		int count = 0;
		List<String> selectedPatchList = new ArrayList<>();
		// The first pass builds the full selected list before any Patch exists, so each
		// addPreValidatorInput call below sees every selected entry, not just the entries before
		// it.
		for (int i = 0, size = selectedPatchData.length(); i < size; i++) 
		{
			String compKey = (String) selectedPatchData.getString(i);
			if (!allSelected)
			{	
				// In partial selection the raw entry lacks status, so "#status#extra" from
				// compTypevsStatus is appended. This gives the same four-part form that the
				// all-selected input already has.
				selectedPatchList.add(selectedPatchData.getString(i)+"#"+compTypevsStatus.get(compKey)); // For Pre validation
			}
			else
			{
				selectedPatchList.add(selectedPatchData.getString(i));
			}
		}
		for (int i = 0, size = selectedPatchData.length(); i < size; i++) 
		{
			String componentKey = (String) selectedPatchData.getString(i);
			String[] componentKeyArray = componentKey.split("#");
			Integer componentType = Integer.parseInt(componentKeyArray[0]);
			Long id = Long.parseLong(componentKeyArray[1]);
			int status;
			
			if(!allSelected)
			{
				// The selected entry must match a key stored by addToPatchData. If the key is
				// missing, idStatus is null and split throws.
				String idStatus = compTypevsStatus.get(componentKey);
				String[] idStatusArray = idStatus.split("#");
				status = Integer.parseInt(idStatusArray[0]);
				selectedPatchData1.put(componentKey+"#"+idStatus);
			}
			else
			{
				// In all-selected mode each entry already carries its status at index 2, so
				// compTypevsStatus is not consulted.
				status = Integer.parseInt(componentKeyArray[2]);
			}
			
			Patch patch = Patch.getInstance(componentType,id);
			patch.setStatus(PatchStatus.fromValue(status));
			patch.setZCApplication(zcApp);
			patch.setADLMMetaHolder(getADLMMetaHolder());
			if(!isStageAppNotCreated)
			{	
				preValidatorInputFeed.addPreValidatorInput(patch, zcApp.getApplicationId(), selectedPatchList,PreValidationContext.CHANGESET); // For Pre validation
			}
			// Every added patch counts as a link-name change. A modified patch counts only when
			// its link name differs from its old link name.
			if(patch.getStatus().equals(PatchStatus.ADDED))
			{
				addToLinkNameChangedPatches(patch);
			}
			else if(patch.getStatus().equals(PatchStatus.MODIFIED))
			{
				if(!patch.getLinkName().equals(patch.getOldLinkName()))
				{
					addToLinkNameChangedPatches(patch);
				}
			}
			addToComponentWisePatches(patch.getCreatorComponentType(), patch);
			patches.add(patch);
			// In all-selected mode this method itself fills the whole-component list and the
			// target link-name index, which is the work addToPatchData does for the full list.
			if(allSelected)
			{
				listPatchData.add(patch.getPatchKey());
				if(status != PatchStatus.NONE.getIntValue() && status != PatchStatus.ADDED.getIntValue())
				{	
					addToTargetAppCompLinkNames(patch);
				}
			}
		}
		// Any earlier selection stored for the same app link name is replaced, not merged.
		selectedPatches.put(zcApp.getApplicationLinkName(), patches);
		if(!allSelected)
		{
			// The stored array is always in the four-part form, whichever mode built it.
			this.selectedPatchData.put(zcApp.getApplicationLinkName(),selectedPatchData1);
		}
		else
		{
			this.selectedPatchData.put(zcApp.getApplicationLinkName(),selectedPatchData);
		}
	}

	public Map<String, JSONArray> getSelectedPatchData()	
	{
		return selectedPatchData;
	}
	
	public void setModifiedApps( JSONArray jsonArray ) 
	{
		this.modifiedApps = jsonArray; 
	}
	
	public JSONArray getModifiedApps() 
	{
		return modifiedApps;
	}
	
	public void setPreValidatorInputFeed(PreValidatorInputFeed preValidatorInputFeed) {
		this.preValidatorInputFeed = preValidatorInputFeed;
	}
	
	public PreValidatorInputFeed getPreValidatorInputFeed() {
		return preValidatorInputFeed;
	}
	
	public boolean hasMissingPatches()
	{
		return hasMissingPatches;
	}
	
	public void setHasMissingPatches( boolean missingPatches )
	{
		this.hasMissingPatches = missingPatches;
	}
	
	public boolean hasNoDuplicateError()
	{
		return hasNoDuplicateError;
	}
	
	public void setHasNoDuplicateError( boolean hasNoDuplicateError )
	{
		this.hasNoDuplicateError = hasNoDuplicateError;
	}

	
	public boolean isLimitExceeded() {
		// No separate flag exists. The limit counts as exceeded exactly when a non-null JSON has
		// been set.
		return limitExceededJSON != null;
	}

	public void setLimitExceededJSON(JSONObject limitExceededJSON) {
		this.limitExceededJSON = limitExceededJSON;
	}
	
	public JSONObject getLimitExceededJSON() {
		return limitExceededJSON;
	}

	/**
	 * This setter and the MP-revision setter write the same componentCount, so whichever is called
	 * last decides getComponentCount.
	 */
	public void setMaxComponentLimitReached(Integer componentCount) {
		this.maxComponentLimitReached = true;
		this.componentCount = componentCount;
	}
	public boolean getMaxComponentLimitReached() {
		return this.maxComponentLimitReached;
	}
	
	public void setMaxComponentLimitReachedForMPRevision(Integer componentCount) {
		this.maxComponentLimitReachedForMPRevision = true;
		this.componentCount = componentCount;
	}
	public boolean getMaxComponentLimitReachedForMPRevision() {
		return this.maxComponentLimitReachedForMPRevision;
	}

	public Map<String,String> getMarketPlaceVsStageVersionMap() {
		return marketPlaceVsStageVersionMap;
	}

	public void setMarketPlaceVsStageVersionMap(Map<String,String> marketPlaceVsStageVersionMap) {
		this.marketPlaceVsStageVersionMap= marketPlaceVsStageVersionMap;
	}

	public Integer getComponentCount()
	{
		return this.componentCount;
	}
	
	public void addToComponentWisePatches(CreatorComponentType type,Patch patch)
	{
		// getOrDefault does not store the new map, so the put below is what registers a first-time
		// app. The type key comes from the argument, while the app comes from the patch.
		HashMap<CreatorComponentType,List<Patch>> map =  componentWisePatches.getOrDefault(patch.getZCApplication().getApplicationId(),new HashMap<CreatorComponentType,List<Patch>>());
		List<Patch> patchList = map.computeIfAbsent(type, __->new ArrayList<>());
		patchList.add(patch);
		componentWisePatches.put(patch.getZCApplication().getApplicationId(), map);
	}
	
	public Map<Long,HashMap<CreatorComponentType,List<Patch>>> getComponentWisePatches()
	{
		return componentWisePatches;
	}
	
	public void addToTargetAppCompLinkNames(Patch patch) throws Exception
	{
		// FORM_GROUP types are also keyed by root component ID, so equal old link names under
		// different roots do not collide. In both branches a later patch with the same old link
		// name replaces the earlier one.
		if(FORM_GROUP.includes(patch.getCreatorComponentType()))
		{
			HashMap<CreatorComponentType,Map<Long,Map<String,Patch>>> map =  targetAppCompLinkNamesForSameParentGroup.computeIfAbsent(patch.getZCApplication().getApplicationId(), __->new HashMap<>());
			Map<Long,Map<String,Patch>> patchList = map.computeIfAbsent(patch.getCreatorComponentType(), __->new HashMap<>());
			Map<String,Patch> componentPatchList = patchList.computeIfAbsent(patch.getRootComponentId(), __->new HashMap<>());
			componentPatchList.put(patch.getOldLinkName(),patch);
		}
		else
		{
			HashMap<CreatorComponentType,Map<String,Patch>> map =  targetAppCompLinkNames.computeIfAbsent(patch.getZCApplication().getApplicationId(), __->new HashMap<>());
			Map<String,Patch> patchList = map.computeIfAbsent(patch.getCreatorComponentType(), __->new HashMap<>());
			patchList.put(patch.getOldLinkName(),patch);
		}
	}
	
	public HashMap<Long,HashMap<CreatorComponentType,Map<Long,Map<String,Patch>>>> getTargetAppCompLinkNamesForSameParentGroup()
	{
		return targetAppCompLinkNamesForSameParentGroup;
	}
	
	public Map<Long,HashMap<CreatorComponentType,Map<String,Patch>>> getTargetAppCompLinkNames()
	{
		return targetAppCompLinkNames;
	}
	
	public void addToLinkNameChangedPatches(Patch patch) throws Exception
	{
		HashMap<CreatorComponentType, Map<Long,List<Patch>>> map = linkNameChangedPatches.getOrDefault(patch.getZCApplication().getApplicationId(), new HashMap<CreatorComponentType, Map<Long,List<Patch>>>());
		// Parent IDs come from PackageUtil.getParentIdForRename. The LinkedHashMap keeps them in
		// first-seen order, and patches under one parent keep their insertion order.
		map.computeIfAbsent(patch.getCreatorComponentType(), __->new LinkedHashMap<Long,List<Patch>>()).computeIfAbsent(PackageUtil.getParentIdForRename(patch), __->new ArrayList<Patch>()).add(patch);
		linkNameChangedPatches.put(patch.getZCApplication().getApplicationId(), map);
	}
	
	public Map<Long,HashMap<CreatorComponentType, Map<Long,List<Patch>>>> getLinkNameChangedPatches()
	{
		return linkNameChangedPatches;
	}
	
	public ZCPublishedComponent getZCPublishedComponentMeta(Long appID) throws Exception
	{
		// The metadata comes from the shared meta holder, which getADLMMetaHolder creates on first
		// use.
		return getADLMMetaHolder().getPublishedComponentMeta(appID);
	}
	
	public ZCDeletedComponentTracking getDeletedComponentMeta(Long appID) throws Exception
	{
		return getADLMMetaHolder().getDeletedComponentMeta(appID);
	}
	
	public List<String> getWholeComponentList()
	{
		// This returns the live list, so callers see entries added later.
		return this.listPatchData;
	}
	
	public void setADLMMetaHolder(ADLMMetaHolder adlmMetaHolder) 
	{
		this.adlmMetaHolder = adlmMetaHolder;

	}
	
	public ADLMMetaHolder getADLMMetaHolder()
	{
		// The holder is created lazily. Calling setADLMMetaHolder before adding patch data makes
		// every Patch share the supplied holder instead.
		if(this.adlmMetaHolder == null)
		{
			this.adlmMetaHolder = ADLMMetaHolder.getInstance();
		}
		return this.adlmMetaHolder;
	}
}
