/*
 * Collects the component patches chosen for publishing, across one or more applications, and
 * indexes them for later validation steps in an Apache Commons Chain run. addToPatchData parses
 * every candidate key of an app and records its status and extra field. addToSelectedPatchData
 * then parses the user's selection and files each patch by application id and component type, by
 * changed link name and by old link name. When not every patch is selected, addToPatchData must
 * run first for the same app, or the status lookup finds nothing and the split throws. Result
 * flags, limit details and per-app published or deleted component metadata sit here too, for
 * commands to set and read.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.patchMeta.PreValidatorInputFeed;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidatorContext extends ContextBase
{
	public boolean isValidationTrue = false;
	public Map<String, JSONArray> selectedPatchData = new HashMap<String, JSONArray>();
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
	private Integer componentCount = 0;
	
	private Map<Long, HashMap<PackageConstants.CreatorComponentType, Map<Long, List<Patch>>>> linkNameChangedPatches = new HashMap<Long, HashMap<PackageConstants.CreatorComponentType,Map<Long,List<Patch>>>>();
	private Map<Long, HashMap<PackageConstants.CreatorComponentType, Map<String, Patch>>> targetAppCompLinkNames  = new HashMap<Long, HashMap<PackageConstants.CreatorComponentType,Map<String,Patch>>>();
	private Map<Long, HashMap<PackageConstants.CreatorComponentType, List<Patch>>> componentWisePatches = new HashMap<Long, HashMap<PackageConstants.CreatorComponentType, List<Patch>>>();
	private Map<Long, ZCPublishedComponent> 		zcPublishedComponent 		= new HashMap<Long, ZCPublishedComponent>();
	private Map<Long, ZCDeletedComponentTracking> 	zcDeletedComponent			= new HashMap<Long, ZCDeletedComponentTracking>();
	private List<String> 							listPatchData 				= new ArrayList<String>();
	/**
	 * Maps a patch key to "status#extra", taken from the third and fourth parts of a key given to
	 * addToPatchData. For example, "3#1001#2#0" stores "2#0".
	 */
	private Map<String, String> compTypevsStatus = new HashMap<String,String>();
	private PreValidatorInputFeed preValidatorInputFeed = new PreValidatorInputFeed();
	
	public void addToPatchData(JSONArray patchData, ZCApplication zcApp) throws Exception
	{
		int size = patchData.length();
		for(int i = 0; i < size; i++)
		{
			// Each entry must read "type#id#status#extra" with numeric parts. A part that is not a
			// number throws NumberFormatException, and fewer than four parts throws
			// ArrayIndexOutOfBoundsException.
			String componentKey = patchData.getString(i);
			String[] componentKeyArray = componentKey.split("#");
			Integer componentType = Integer.parseInt(componentKeyArray[0]);
			Long id = Long.parseLong(componentKeyArray[1]);
			int status = Integer.parseInt(componentKeyArray[2]);
			Patch patch = Patch.getInstance(componentType, id);
			patch.setStatus(PackageConstants.PatchStatus.fromValue(status));
			patch.setZCApplication(zcApp);
			patch.setValContext(this);
			// Only patches whose status is neither NONE nor ADDED are indexed by their old link
			// name.
			if(status != PackageConstants.PatchStatus.NONE.getIntValue() && status != PackageConstants.PatchStatus.ADDED.getIntValue()) {
				addToTargetAppCompLinkNames(patch);
			}
			compTypevsStatus.put(patch.getPatchKey(),status+"#"+Integer.parseInt(componentKeyArray[3]));
			listPatchData.add(patch.getPatchKey());
		}
	}
	
	public void addToSelectedPatchData(JSONArray selectedPatchData, boolean allSelected, ZCApplication zcApp) throws Exception
	{
		List<Patch> patches = new ArrayList<Patch>();
		JSONArray selectedPatchData1 = new JSONArray();
		// True when the next environment's app is in setup-required state but the base app is not.
		// In that case no pre-validator input is gathered for any selected patch.
		boolean isStageAppNotCreated = EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getNextEnvironmentApp(zcApp.getApplicationId())) && !EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getBaseAppID(zcApp.getApplicationId()));
		int count = 0;
		List<String> selectedPatchList = new ArrayList<>();
		for(int i = 0, size = selectedPatchData.length(); i < size; i++)
		{
			String compKey = selectedPatchData.getString(i);
			// A partial selection gives only "type#id", so the stored "status#extra" is appended
			// to make a full key. A full selection already carries the status.
			if(!allSelected) {
				selectedPatchList.add(selectedPatchData.getString(i)+"#"+compTypevsStatus.get(compKey));
			}else {
				selectedPatchList.add(selectedPatchData.getString(i));
			}
		}
		
		for(int i = 0, size = selectedPatchData.length(); i < size; i++)
		{
			String componentKey = selectedPatchData.getString(i);
			String[] componentKeyArray = componentKey.split("#");
			Integer componentType = Integer.parseInt(componentKeyArray[0]);
			Long id = Long.parseLong(componentKeyArray[1]);
			int status;
			// With a partial selection, the status comes from compTypevsStatus, keyed by the raw
			// selected string. Each selected string must therefore equal a patch key recorded
			// earlier by addToPatchData.
			if(!allSelected) {
				String idStatus = compTypevsStatus.get(componentKey);
				String[] idStatusArray = idStatus.split("#");
				status = Integer.parseInt(idStatusArray[0]);
				// Rebuilds the four-part key so the stored selection has the same form as a full
				// one.
				selectedPatchData1.put(componentKey+"#"+idStatus);
			}
			else {
				status = Integer.parseInt(componentKeyArray[2]);
			}
			Patch patch = Patch.getInstance(componentType, id);
			patch.setStatus(PackageConstants.PatchStatus.fromValue(status));
			patch.setZCApplication(zcApp);
			patch.setValContext(this);
			if(!isStageAppNotCreated) {
				preValidatorInputFeed.addPreValidatorInput(patch, zcApp.getApplicationId(), selectedPatchList);
			}
			
			// ADDED patches, and MODIFIED patches whose link name differs from the old one, are
			// grouped as link-name changes.
			if(patch.status.equals(PackageConstants.PatchStatus.ADDED)) {
				addToLinkNameChangedPatches(patch);
			}else if(patch.status.equals(PackageConstants.PatchStatus.MODIFIED) && !patch.getLinkName().equals(patch.getOldLinkName())) {
				addToLinkNameChangedPatches(patch);
			}
			addToComponentWisePatches(patch.creatorComponentType, patch);
			patches.add(patch);
			
			// A full selection does its own listing and old-link-name indexing here, because
			// addToPatchData may not have run. compTypevsStatus is still not filled on this path.
			if(allSelected) {
				listPatchData.add(patch.getPatchKey());
				if(status != PackageConstants.PatchStatus.NONE.getIntValue() && status != PackageConstants.PatchStatus.ADDED.getIntValue()) {
					addToTargetAppCompLinkNames(patch);
				}
			}
		}
		// Keyed by the application link name, so a second call for the same app replaces its
		// earlier selection.
		selectedPatches.put(zcApp.getApplicationLinkName(), patches);
		if(!allSelected) {
			this.selectedPatchData.put(zcApp.getApplicationLinkName(), selectedPatchData1);
		}else {
			this.selectedPatchData.put(zcApp.getApplicationLinkName(), selectedPatchData);
		}
		
	}
	
	public Map<String, JSONArray> getSelectedPatchData()
	{
		return selectedPatchData;
	}
	
	public void  setModifiedApps(JSONArray jsonArray)
	{
		modifiedApps = jsonArray;
	}
	
	public JSONArray getModifiedApps()
	{
		return modifiedApps;
	}
	
	public void setPreValidatorInputFeed(PreValidatorInputFeed preValidatorInputFeed){
		this.preValidatorInputFeed = preValidatorInputFeed;
	}
	
	public PreValidatorInputFeed getPreValidatorInputFeed(){
		return preValidatorInputFeed;
	}
	
	public boolean hasMissingPatches()
	{
		return this.hasMissingPatches;
	}
	
	public void setHasMissingPatches(boolean hasMissingPatches)
	{
		this.hasMissingPatches = hasMissingPatches;
	}
	
	public boolean hasNoDuplicateError()
	{
		return this.hasNoDuplicateError;
	}
	
	public void setHasNoDuplicateError(boolean hasNoDuplicateError)
	{
		this.hasNoDuplicateError = hasNoDuplicateError;
	}
	
	/**
	 * Reports a limit breach whenever limit JSON has been set. Passing null clears it.
	 */
	public boolean isLimitExceeded()
	{
		return this.limitExceededJSON != null;
	}
	
	public void setLimitExceededJSON(JSONObject limitExceededJSON)
	{
		this.limitExceededJSON = limitExceededJSON;
	}
	
	public JSONObject getLimitExceededJSON()
	{
		return this.limitExceededJSON;
	}
	
	/**
	 * Only sets the flag to true. Nothing here resets it to false.
	 */
	public void setMaxComponentLimitReached(Integer componentCount)
	{
		this.maxComponentLimitReached = true;
		this.componentCount = componentCount;
	}
	
	public boolean getMaxComponentLimitReached()
	{
		return this.maxComponentLimitReached;
	}
	
	public Integer getComponentCount()
	{
		return componentCount;
	}
	
	public void addToComponentWisePatches(PackageConstants.CreatorComponentType type, Patch patch)
	{
		// getOrDefault returns a new map that is not yet stored, so the put below is needed the
		// first time an app is seen. For an app already present, the put stores the same map
		// again.
		HashMap<PackageConstants.CreatorComponentType, List<Patch>> map = this.componentWisePatches.getOrDefault(patch.getZCApplication().getApplicationId(), new HashMap<PackageConstants.CreatorComponentType, List<Patch>>());
		List<Patch> patchList = map.computeIfAbsent(type, k -> new ArrayList<>());
		patchList.add(patch);
		this.componentWisePatches.put(patch.getZCApplication().getApplicationId(), map);
	}
	
	public Map<Long, HashMap<PackageConstants.CreatorComponentType, List<Patch>>> getComponentWisePatches()
	{
		return this.componentWisePatches;
	}
	public void addToTargetAppCompLinkNames(Patch patch) throws Exception {
		 // Index of application id, then component type, then old link name, pointing to the
		 // patch.
		 HashMap<PackageConstants.CreatorComponentType, Map<String, Patch>> map = this.targetAppCompLinkNames.getOrDefault(patch.getZCApplication().getApplicationId(), new HashMap<PackageConstants.CreatorComponentType, Map<String, Patch>>());
		 Map<String, Patch> patchList = map.computeIfAbsent(patch.creatorComponentType, k -> new HashMap<>());
		 // A later patch with the same old link name, type and app replaces the earlier one.
		 patchList.put((patch.getOldLinkName()), patch);
		 this.targetAppCompLinkNames.put(patch.getZCApplication().getApplicationId(), map);
	}
	
	public Map<Long, HashMap<PackageConstants.CreatorComponentType, Map<String, Patch>>> getTargetAppCompLinkNames(){
		return this.targetAppCompLinkNames;
	}
	
	public void addToLinkNameChangedPatches(Patch patch) throws Exception {
		 HashMap<PackageConstants.CreatorComponentType, Map<Long, List<Patch>>> map = this.linkNameChangedPatches.getOrDefault(patch.getZCApplication().getApplicationId(), new HashMap<PackageConstants.CreatorComponentType, Map<Long, List<Patch>>>());
		 // Groups patches under the parent id from PackageUtil.getParentIdForRename. The
		 // LinkedHashMap keeps parent ids in the order they were first seen.
		 map.computeIfAbsent(patch.creatorComponentType, k -> new LinkedHashMap<>()).computeIfAbsent(PackageUtil.getParentIdForRename(patch), k -> new ArrayList<>()).add(patch);
		 this.linkNameChangedPatches.put(patch.getZCApplication().getApplicationId(), map);
	}
	
	public Map<Long, HashMap<PackageConstants.CreatorComponentType, Map<Long, List<Patch>>>> getLinkNameChangedPatches(){
		return linkNameChangedPatches;
	}
	
	public void setZCPublishedComponentMeta(ZCPublishedComponent zcPublishedComponent , Long appID)
	{
		// Holds one metadata object per application id. A later call for the same id replaces the
		// earlier one.
		this.zcPublishedComponent.put(appID ,zcPublishedComponent);
	}
	public ZCPublishedComponent getZCPublishedComponentMeta(Long appID) throws Exception
	{
		// Returns null for an app id that was never set.
		return this.zcPublishedComponent.get(appID);
	}
	
	public Map<Long, ZCPublishedComponent> getZCPublishedComponentMeta() throws Exception
	{
		return zcPublishedComponent;
	}
	
	public void setDeletedComponentMeta(ZCDeletedComponentTracking zcDeletedComponent , Long appID)
	{
		// Holds one deleted-component record per application id. A later call for the same id
		// overwrites the earlier one.
		this.zcDeletedComponent.put(appID ,zcDeletedComponent);
	}
	public ZCDeletedComponentTracking getDeletedComponentMeta(Long appID) throws Exception
	{
		return this.zcDeletedComponent.get(appID);
	}
	
	/**
	 * Patch keys in the order they were added, from both addToPatchData and a full selection.
	 * Repeated keys are not removed.
	 */
	public List<String> getWholeComponentList(){
		return listPatchData;
	}


}
