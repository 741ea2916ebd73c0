/*
 * A command-chain context, built on Apache Commons Chain's ContextBase, that carries one
 * application and the patches gathered for a package operation. Each patch enters through
 * addToTrackedPatch, which files it into several indexes at once: an ordered list, a key map,
 * lists grouped by component type, keys grouped by settings device, and rename lookups.
 * addIntoListingInputs then attaches each child patch to its parent for horizontal listing,
 * creating untracked parent patches when needed. Published and deleted component meta come from
 * the setters if given, otherwise from the meta holder, looked up by application id.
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

public class PatchObjectContext extends ContextBase
{
    private ZCApplication zcApplication;
    
    /**
     * Filled lazily from the application on the first getApplicationId call unless
     * setApplicationId is called first.
     */
    private Long appId;       
    
    private Long spaceId;     
    
    private FeatureSet featureSet;
    
    public int modelType;
    
    private JSONArray modifiedApps = new JSONArray();
    private List<Patch> trackedPatches = new ArrayList<>();
    public List<String> listData = new ArrayList<>();
    public int count;
    
    public JSONObject patchData = new JSONObject();
    
    /**
     * Holds only tracked patches; a second patch with the same key replaces the first here, while
     * trackedPatches keeps both.
     */
    private Map<String, Patch> patchesMap = new HashMap<>(); //KEY IS UNIQUE PATCH KEY
    
    /**
     * Superset of patchesMap that also holds the untracked parent patches added through
     * addToUnModifiedMap.
     */
    private Map<String, Patch> patchesMapForHListing = new HashMap<>(); // To Hold all the patches
    
    public JSONArray trackedPatchesWithStatusAndIsVisible = new JSONArray();
    
    /**
     * Grouped by component type, then by the root parent id from PackageUtil.getParentIdForRename;
     * the inner maps are LinkedHashMaps, so parent ids keep the order in which they were first
     * seen.
     */
    private HashMap<CreatorComponentType, Map<Long, List<Patch>>> linkNameChangedPatches = new HashMap<>(); 
    /**
     * Keyed by old link name within a type, so a later patch with the same old link name
     * overwrites an earlier one.
     */
    private HashMap<CreatorComponentType, Map<String, Patch>> targetAppCompLinkNames = new HashMap<>();

    /**
     * Used instead of targetAppCompLinkNames for types in RenameGroup.FORM_GROUP, with an extra
     * root component id level so equal link names under different roots do not collide.
     */
    private HashMap<CreatorComponentType, Map<Long, Map<String, Patch>>> targetAppCompLinkNamesForSameParentGroup = new HashMap<>();

    /**
     * Keeps every added patch, including repeats, while componentWisePatchesForH_Listing keeps
     * each key once.
     */
    private HashMap<CreatorComponentType, List<Patch>> componentWisePatches = new HashMap<>();
    
    private HashMap<CreatorComponentType, List<String>> componentWisePatchesForH_Listing = new HashMap<>(); // FOR HORIZONTAL LISTING 
    
    private ADLMMetaHolder adlmMetaHolder;
    private ZCPublishedComponent zcPublishedComponentMeta;
    private ZCDeletedComponentTracking deletedComponentMeta;

    /**
     * The outer key is the device JSON key from PackageConstants.getJSONKeyForSettings; both
     * levels keep first-seen order.
     */
    private LinkedHashMap<String, LinkedHashMap<CreatorComponentType, List<String>>> settingsPatches = new LinkedHashMap<>();  // FOR DEVICE AND ALL SETTINGS
    
    private static Logger logger = Logger.getLogger(PatchObjectContext.class.getName());
    
    public PatchObjectContext(ZCApplication zcApplication){
        this.zcApplication = zcApplication;
    }

    public void setZCApplication(ZCApplication app)
    {
    	this.zcApplication = app;
    }
    
    public ZCApplication getZCApplication()
    {
    	return this.zcApplication;
    }
       
    /**
     * Once cached, the id does not follow a later setZCApplication call; only setApplicationId
     * replaces it.
     */
    public Long getApplicationId()
    {
    	if(appId == null)
    	{
    		appId = this.zcApplication.getApplicationId();
    	}
        return appId;
    }
 
    public void setApplicationId(Long appId)
    {
    	this.appId = appId;
    }
    
    public void setDeveloperSpaceId(Long spaceId)
    {
        this.spaceId = spaceId;
    }

    public Long getDeveloperSpaceId()
    {
        return spaceId;
    }
    
    public void setFeatureSet(FeatureSet featureSet)
    {
        this.featureSet = featureSet;
    }
    
    public FeatureSet getFeatureSet()
    {
        return featureSet;
    }
    
    public void setModifiedApps(JSONArray modifiedApps)
    {
        this.modifiedApps = modifiedApps;
    }
    
    public JSONArray getModifiedApps()
    {
        return this.modifiedApps;
    }
    
    /**
     * The key is appended to listData on every call, even if it repeats; rename indexing runs
     * last, after the patch is in every other index.
     */
    public void addToTrackedPatch(Patch patch) throws Exception
    {
        listData.add(patch.getPatchKey());
        addToComponentWisePatches(patch.getCreatorComponentType(), patch);
        trackedPatches.add(patch);
        patchesMap.put(patch.getPatchKey(), patch); 
        patchesMapForHListing.put(patch.getPatchKey(), patch);
        addRenamePatches(patch);
    }
    
    /**
     * Hidden patches skip rename indexing. Added patches go only to the changed list, since they
     * have no old link name in the target app. Modified and deleted patches are indexed by old
     * link name, and also join the changed list when their link name changed.
     */
    public void addRenamePatches(Patch patch) throws Exception
    {
    	if(!patch.isHiddenPatch()) //Excluded MobilePatches/NotesPatches from the linkName Map
    	{
    		if(patch.isAddedPatch())
    		{
    			addToLinkNameChangedPatches(patch);
    			return;
    		}
	        else if(patch.isModifiedPatch() || patch.isDeletedPatch())
	        {
	        	addToTargetAppCompLinkNames(patch);
	            if(patch.isLinkNameChangedPatch())
	            {
	            	addToLinkNameChangedPatches(patch);
	            }
	        }
    	}	
    }
    
    
    public List<Patch> getTrackedPatches()
    {
        return trackedPatches;
    }
    
    public void setTrackedPatches(List<Patch> patches)
    {
        this.trackedPatches = patches;
    }
    
    public void addToComponentWisePatches(CreatorComponentType type, Patch patch)
    {
        // getOrDefault hands back a fresh list that is not yet in the map, which is why both maps
        // are put back below.
        List<Patch> patchList = componentWisePatches.getOrDefault(type, new ArrayList<Patch>());
        patchList.add(patch);
        //Insert into a separate patch list with unique patches 
        List<String> patchListKeys = componentWisePatchesForH_Listing.getOrDefault(type, new ArrayList<String>());
        // Skip a key already listed so the horizontal listing shows each patch once.
        if(!patchListKeys.contains(patch.getPatchKey()))
        {
            patchListKeys.add(patch.getPatchKey());
        }

        componentWisePatches.put(type, patchList);
        componentWisePatchesForH_Listing.put(type, patchListKeys);
        // Settings components are also grouped under their device key; unlike the listing keys,
        // these keys are not deduplicated.
        if(PackageConstants.isSettingsComponent(type))
        {
            String deviceName = PackageConstants.getJSONKeyForSettings(type);
            LinkedHashMap<CreatorComponentType, List<String>> devicePatches =  settingsPatches.getOrDefault(deviceName,new LinkedHashMap<CreatorComponentType, List<String>>());
            List<String> patchKeys = devicePatches.getOrDefault(type, new ArrayList<String>());
            patchKeys.add(patch.getPatchKey());
            devicePatches.put(type, patchKeys);
            settingsPatches.put(deviceName,devicePatches);
            
        }
    }
    
    /**
     * Unlike addToComponentWisePatches, this adds no duplicate check and touches neither
     * trackedPatches nor patchesMap, so the patch shows up only in the listing views.
     */
    public void addToUnModifiedMap(CreatorComponentType type, Patch patch)
    {
        //Used for Horizontal Listing: holds patches that are not tracked, e.g. unmodified parents of tracked patches
        List<String> patchList = componentWisePatchesForH_Listing.getOrDefault(type, new ArrayList<String>());
        patchList.add(patch.getPatchKey());
        patchesMapForHListing.put(patch.getPatchKey(), patch);
        componentWisePatchesForH_Listing.put(type, patchList);
        
    }
    
    public HashMap<CreatorComponentType, List<Patch>> getComponentWisePatches()
    {
        return componentWisePatches;
    }
    
    public void addToTargetAppCompLinkNames(Patch patch) throws Exception{
    	if(RenameGroup.FORM_GROUP.includes(patch.getCreatorComponentType()))
    	{
			// Two levels, component type and then root component id, so link names are unique only
			// within one root.
			Map<Long,Map<String,Patch>> componentTypePatchList = targetAppCompLinkNamesForSameParentGroup.computeIfAbsent(patch.getCreatorComponentType(), x -> new HashMap<>());
			Map<String,Patch> compLinkNameList = componentTypePatchList.computeIfAbsent(patch.getRootComponentId(), y -> new HashMap<>());
			compLinkNameList.put(patch.getOldLinkName(),patch);
    	}
    	else
    	{
	        Map<String,Patch> componentTypePatchList = targetAppCompLinkNames.computeIfAbsent(patch.getCreatorComponentType(), x -> new HashMap<>());
	        componentTypePatchList.put(patch.getOldLinkName(), patch);
    	}
        // Logs the type's integer value, the component id and the old link name.
        logger.log(Level.INFO, "addToTargetAppCompLinkNames method::: CreatorComponentType::{0},ComponentID::{1},ComponentLinkName::{2}::", new Object[]{patch.getCreatorComponentType().getIntValue(),patch.getComponentId(),patch.getOldLinkName()});
    }
    
    public HashMap<CreatorComponentType,Map<Long,Map<String,Patch>>> getTargetAppCompLinkNamesForSameParentGroup()
    {
        return targetAppCompLinkNamesForSameParentGroup;
    }
    
    public HashMap<CreatorComponentType,Map<String,Patch>> getTargetAppCompLinkNames()
    {
        return targetAppCompLinkNames;
    }
    
    public void addToLinkNameChangedPatches(Patch patch) throws Exception
    {
        // Patches are bucketed by root parent, so renames under the same root can be handled
        // together.
        Long parenId = PackageUtil.getParentIdForRename(patch); //Root ParentId
        linkNameChangedPatches.computeIfAbsent(patch.getCreatorComponentType(), x -> new LinkedHashMap<>()).computeIfAbsent(parenId, y -> new ArrayList<>()).add(patch);
        logger.log(Level.INFO, "addToLinkNameChangedPatches method::: CreatorComponentType::{0},ComponentID::{1},ComponentLinkName::{2}::ParentComponentID::{3}", new Object[]{patch.getCreatorComponentType().getIntValue(),patch.getComponentId(),patch.getLinkName(),parenId});
    }

    public HashMap<CreatorComponentType,Map<Long,List<Patch>>> getLinkNameChangedPatches()
    {
        return linkNameChangedPatches;
    }

    public Map<String, Patch> getPatchesMap()
    {
        return patchesMap;
    }
    
    public void setPatchesMap(Map<String, Patch> patchesMap)
    {
        this.patchesMap = patchesMap;
    }
    
    public JSONObject getPatchData()
    {
        return patchData;
    }
    /**
     * 
     * @return {@link ZCPublishedComponent}
     * @throws Exception
     * 
     */
    public ZCPublishedComponent getZCPublishedComponentMeta() throws Exception{
    	// A meta set through the setter wins; otherwise the holder is asked on every call and the
    	// result is not cached.
    	if(zcPublishedComponentMeta != null) {
    		return zcPublishedComponentMeta;
    	}
    	return getADLMMetaHolder().getPublishedComponentMeta(getApplicationId());
    }
    /**
     * 
     * @return {@link ZCDeletedComponentTracking}
     * @throws Exception
     * 
     */
    public ZCDeletedComponentTracking getDeletedComponentMeta() throws Exception{
    	if(deletedComponentMeta != null) {
    		return deletedComponentMeta;
    	}
    	
   		return getADLMMetaHolder().getDeletedComponentMeta(getApplicationId()); 		
    }
    
    /**
     * Meta given here is used in place of the holder's lookup for this context's application.
     */
    public void setZCPublishedComponentMeta(ZCPublishedComponent zcPublishedComponentMeta) {
    	this.zcPublishedComponentMeta = zcPublishedComponentMeta;
    }

    public void setDeletedComponentMeta(ZCDeletedComponentTracking deletedComponentMeta) {
    	this.deletedComponentMeta = deletedComponentMeta;
    }

    public void setMetaHolder(ADLMMetaHolder adlmMetaHolder){
    	this.adlmMetaHolder = adlmMetaHolder;
    }
    
    /**
     * Falls back to the shared ADLMMetaHolder instance and keeps it for later calls.
     */
    public ADLMMetaHolder getADLMMetaHolder(){
    	if(this.adlmMetaHolder == null){
    		this.adlmMetaHolder = ADLMMetaHolder.getInstance();
    	}
    	return this.adlmMetaHolder;
    }
    
    /*
    Connect the child patch with its parent patch
    */

    public void addIntoListingInputs(Patch childPatch) throws Exception
    {
    	// A child with no parent type returns before any lookup, so top-level patches are never
    	// linked.
    	CreatorComponentType parentCreatorComponentType = childPatch.getParentType();
		Patch parentPatch = null;
		boolean notAvailableinPatchListYet = false;
    	if(parentCreatorComponentType != null){
			// The parent is looked up in the listing map, so either a tracked patch or one created
			// earlier by this method can serve as parent.
			if(patchesMapForHListing.containsKey(childPatch.getParentPatchKey())){
				parentPatch = patchesMapForHListing.get(childPatch.getParentPatchKey());
			}else{
				Long parentComponentId = childPatch.getImmediateParentComponentId();
				// A missing parent is built from the parent type's integer value and the child's
				// immediate parent id, then wired to this context's application and meta holder
				// before it is registered as untracked.
				parentPatch  = Patch.getInstance(parentCreatorComponentType.getIntValue(), parentComponentId);
				parentPatch.setZCApplication(getZCApplication());
				parentPatch.setADLMMetaHolder(getADLMMetaHolder());
				addToUnModifiedMap(parentCreatorComponentType, parentPatch);
				notAvailableinPatchListYet = true;
			}
		}else{
    			return;
    	}
    	// Each case casts to the subclass matching the parent type, so Patch.getInstance and the
    	// stored patches must give that subclass for the type.
    	switch(parentCreatorComponentType){
    		case FORM:
    		{
    			FormPatch formPatch = (FormPatch) parentPatch;
                formPatch.addToListingInputList(childPatch);
                break;
    		}
    		case VIEW:
    		{
    			ViewPatch viewPatch = (ViewPatch) parentPatch;
                viewPatch.addIntoListingInput(childPatch);
                break;
    		}
    		
    		case REPORT:
    		{
    			ReportPatch reportPatch  = (ReportPatch) parentPatch;
    			reportPatch.addIntoListingInput(childPatch);
    			break;
    		}
    		
			case PAGE:
			{
				PagePatch pagePatch = (PagePatch) parentPatch;
				pagePatch.addIntoListingInput(childPatch);
				break;
			}
			case FORMFIELD:
			{
				FormFieldPatch formFieldPatch = (FormFieldPatch)parentPatch;
				formFieldPatch.addIntoListingInputs(childPatch);
				// A newly created field parent must itself be linked upward. Example: child field
				// C has parent type FORMFIELD and its parent P is not yet known, so P is created
				// and C is added to it. The recursive call then finds that P's parent type is
				// FORM, creates the form patch, adds P to it and stops. The recursion ends once a
				// known parent or a non-field parent is reached.
				if(notAvailableinPatchListYet){
					addIntoListingInputs(parentPatch);
				}
				break;
			}
			default:
				break;
    	}
    }
   
    /**
     * Returns the live per-type key lists, including the keys of untracked parents.
     */
    public HashMap<CreatorComponentType, List<String>> getAllPatches()
    {
        return componentWisePatchesForH_Listing;
    }
    
    /**
     * Returns the horizontal-listing map itself, holding both tracked and untracked parent
     * patches.
     */
    public Map<String, Patch> getPatchesMapDuplicate()
    {
    	return patchesMapForHListing;
    }
    
    /**
     * Returns the live map of device key, then component type, then patch keys.
     */
    public LinkedHashMap<String,LinkedHashMap<CreatorComponentType, List<String>>> getSettingsPatch()
    {
        return settingsPatches;
    }
    
}
