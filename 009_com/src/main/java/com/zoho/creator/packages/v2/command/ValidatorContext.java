/*
 * Shared state for the validation chain: the full patch list, the selected patches per
 * application, their raw keys and visible counts, the modified apps, result flags, limit data and
 * the pre-validator feed. Components arrive as '#'-separated keys of the form
 * type#id#status#isVisible. addToPatchData parses the full list. addToSelectedPatchData parses one
 * application's selection. For a partial selection it takes status and visibility from the stored
 * patchData, so addToPatchData must run before it. Per-application data is keyed by the
 * application link name.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.patchMeta.PreValidatorInputFeed;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidatorContext extends ContextBase{
	public boolean isValidationTrue = false;
	public JSONArray patchData = new JSONArray();
	/**
	 * Per application link name, the selected keys in full four-part form.
	 */
	public Map <String, JSONArray>  selectedPatchData  = new HashMap<String, JSONArray>();
	public  List<Patch>  wholePatches = new ArrayList<Patch>();
	public  Map <String, List<Patch>>  selectedPatches = new HashMap<String,List<Patch>>();
	/**
	 * Per application link name, how many selected patches have isVisible equal to 1.
	 */
	public  Map <String, Integer> count = new HashMap<String, Integer>();
	public  JSONArray modifiedApps = new JSONArray();
	public  boolean isAllSelectedTrue = false;
	private boolean hasMissingPatches = false;
	private boolean hasNoDuplicateError = false;
	private JSONObject limitExceededJSON;
	
	public  Map<String,JSONObject> resultSet = new HashMap<>();
	/**
	 * Its keys are treated as application names when the dependency step looks up selectedPatches.
	 */
	public Map<String,JSONObject> inputSet = new HashMap<>();
	private boolean maxComponentLimitReached = false;
	/**
	 * Set only together with the limit flag by setMaxComponentLimitReached.
	 */
	private Integer componentCount = 0;
	private PreValidatorInputFeed preValidatorInputFeed = new PreValidatorInputFeed();
	
	/**
	 * Each entry needs at least type#id#status; any fourth part is ignored here. For example,
	 * "3#1001#2" yields a type 3, id 1001 patch with status 2 added to wholePatches, while
	 * "3#1002#0" is parsed but left out.
	 */
	public void addToPatchData(JSONArray patchData) throws Exception{
        
		int size =  patchData.length();
    	for(int i = 0 ; i < size ; i++){
      	  String componentKey =  patchData.getString(i);
      	  String[] componentKeyArray = componentKey.split("#");
      	  Integer componentType = Integer.parseInt(componentKeyArray[0]);
      	  Long id = Long.parseLong(componentKeyArray[1]); 
      	  int status =  Integer.parseInt(componentKeyArray[2]);
      	  Patch patch = Patch.getInstance(componentType,id);
      	  patch.setStatus(PackageConstants.PatchStatus.fromValue(status));
      	  if(status!=0)
      	  {
      		wholePatches.add(patch);
      	  }
        }
    	// The array is kept whole, status 0 entries included, so getKey can later find any
    	// component.
    	this.patchData = patchData;
		
	}
	
	public JSONArray  getPatchData(){
	      	
    	return this.patchData;
      
	}
	
	public void  addToSelectedPatchData(JSONArray selectedPatchData,boolean allSelected,ZCApplication zcApp) throws Exception{
		
		List<Patch>  patches = new ArrayList<Patch>();
		JSONArray selectedPatchData1 = new JSONArray();
		// True when the next environment app still needs setup while the base app does not; in
		// that case no pre-validator input is recorded for these patches.
		boolean isStageAppNotCreated = (EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getNextEnvironmentApp(zcApp.getApplicationId())) && !EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getBaseAppID(zcApp.getApplicationId())));
		int  count =  0;
		int size =  selectedPatchData.length();
    	for(int i = 0 ; i < size ; i++){
      	  String componentKey =  selectedPatchData.getString(i);
      	  String[] componentKeyArray = componentKey.split("#");
      	  Integer componentType = Integer.parseInt(componentKeyArray[0]);
      	  Long id = Long.parseLong(componentKeyArray[1]); 
      	  int status;
      	  int isVisible;
      	  if(!allSelected){
      		  // In a partial selection the entries are only type#id, and each must match an entry
      		  // in patchData.
      		  String idStatus =   getKey(patchData,componentKey);
      		  String[] idStatusArray = idStatus.split("#");
      		  status =  Integer.parseInt(idStatusArray[0]);
      		  isVisible =  Integer.parseInt(idStatusArray[1]);
      		  // Rebuilds the four-part key, e.g. "3#1001" with stored "2#1" becomes "3#1001#2#1".
      		  selectedPatchData1.put(componentKey +"#"+idStatus);
      	  }
      	  else{
      		  // In a full selection every entry already carries status and visibility.
      		  status =  Integer.parseInt(componentKeyArray[2]);
      		  isVisible =  Integer.parseInt(componentKeyArray[3]);
      	  }
      	  
      	  Patch patch = Patch.getInstance(componentType, id);
      	  patch.setStatus(PackageConstants.PatchStatus.fromValue(status));
      	  if(isVisible == 1){
      			count++;	
      	  }
      	  patch.setZCApplication(zcApp);
      	  if(!isStageAppNotCreated)
      	  {
      		  preValidatorInputFeed.addPreValidatorInput(patch,zcApp.getApplicationId());
      	  }
      	  patches.add(patch);
      }
    	 
    	 // A second call for the same link name replaces its count, patches and keys.
    	 this.count.put(zcApp.getApplicationLinkName(), count);
         selectedPatches.put(zcApp.getApplicationLinkName(), patches);
         if(!allSelected){
        	 this.selectedPatchData.put(zcApp.getApplicationLinkName(),selectedPatchData1);
         }
         else{
	    	 // The caller's array is stored itself, since its entries already have four parts.
	    	 this.selectedPatchData.put(zcApp.getApplicationLinkName(),selectedPatchData);
         }
		
	}
	public Map <String, JSONArray> getSelectedPatchData(){
		
		return selectedPatchData;
      
	}

	public Map<String, Integer> getCount() {
		return count;
	}

	public void setModifiedApps(JSONArray jsonArray){
		this.modifiedApps = jsonArray;
	}
	public JSONArray getModifiedApps(){
		return modifiedApps;
	}

	public void setPreValidatorInputFeed(PreValidatorInputFeed preValidatorInputFeed)
	{
		this.preValidatorInputFeed = preValidatorInputFeed;
	}

	public PreValidatorInputFeed getPreValidatorInputFeed()
	{
		return preValidatorInputFeed;
	}
    // Entries are "type#id#status#isVisible"; returns "status#isVisible" for the matching "type#id"
    public static String getKey(JSONArray jsonArray,String name){
    	
    	 int size =  jsonArray.length();
    	 
    	 // Every entry is parsed up to the match, so each one before it needs four numeric parts.
    	 // The key is rebuilt from parsed numbers, so "03#42#1#0" matches name "3#42". The first
    	 // match wins, and null is returned when nothing matches.
    	 for(int i = 0 ; i < size ; i++){
       	  String componentKey =  jsonArray.getString(i);
       	  String[] componentKeyArray = componentKey.split("#");
       	  Integer componentType = Integer.parseInt(componentKeyArray[0]);
       	  Long id = Long.parseLong(componentKeyArray[1]); 
       	  String key = componentType+"#"+id;
       	  int status = Integer.parseInt(componentKeyArray[2]);
       	  int isVisible = Integer.parseInt(componentKeyArray[3]);
    	  if(name.equals(key)) {
    		  return status+"#"+isVisible;
    	  }
    	 }
		return null;
    	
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
		// The limit counts as exceeded once any JSON is set; setting null clears it.
		return (limitExceededJSON != null);
	}
	
	public void setLimitExceededJSON(JSONObject limitExceededJSON) {
		this.limitExceededJSON = limitExceededJSON;
	}
	
	public JSONObject getLimitExceededJSON() {
		 return limitExceededJSON;
	}
	

	public void setMaxComponentLimitReached(Integer  componentCount)
	{
		// Nothing resets the flag to false, so once set it stays set for this context.
		this.maxComponentLimitReached = true;
		this.componentCount = componentCount;
	}
	
	public boolean getMaxComponentLimitReached()
	{
		return this.maxComponentLimitReached;
	}
	
	public Integer getComponentCount()
	{
		return this.componentCount;
	}
	
 }
