/*
 * Collects pre-validation findings that arrive as JSON arrays and sorts them into public
 * collections of ComponentPreVal entries. The categories are role and profile remapping, data
 * loss, post-publish changes, no-duplicates rules and max-length rules. In most methods, the
 * presence of "subformlinkname" on an entry decides whether it goes to the subform collection or
 * the plain field collection. Callers fill the collections through the add methods and then read
 * the public fields directly, and no order is required between the add methods.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreValidateMeta {
	/**
	 * Maps each deleted component to the component that replaces it, keeping insertion order;
	 * adding the same deleted key again overwrites the earlier mapping.
	 */
	public Map<ComponentPreVal,ComponentPreVal> profiles = new LinkedHashMap<ComponentPreVal,ComponentPreVal>();
	public Map<ComponentPreVal,ComponentPreVal> roles = new LinkedHashMap<ComponentPreVal,ComponentPreVal>();
	/**
	 * Whether repeated entries collapse in these sets depends on ComponentPreVal's equals and
	 * hashCode.
	 */
	public HashSet<ComponentPreVal> dataLossField = new HashSet<ComponentPreVal>();
	public HashSet<ComponentPreVal> dataLossForm = new HashSet<ComponentPreVal>();
	public HashSet<ComponentPreVal> dataLossSubForm = new HashSet<ComponentPreVal>();
	public HashSet<ComponentPreVal> postPublishField = new HashSet<ComponentPreVal>();
	public HashSet<ComponentPreVal> postPublishSubForm = new HashSet<ComponentPreVal>();
	public HashSet<ComponentPreVal> noDuplicatesfield = new HashSet<ComponentPreVal>();
	public HashSet<ComponentPreVal> noDuplicatesSubForm = new HashSet<ComponentPreVal>();
	public HashSet<ComponentPreVal> maxLengthfield = new HashSet<ComponentPreVal>();
	public HashSet<ComponentPreVal> maxLenthSubForm = new HashSet<ComponentPreVal>();
	private boolean isOnPremInstall = false;
	
	/**
	 * One-way flag: nothing here clears it once set.
	 */
	public void setIsOnPremInstall() {
		isOnPremInstall = true;
	}
	
	public boolean getIsOnPremInstall() {
		return isOnPremInstall;
	}
	
	/**
	 * Only "roles" and "profiles" store anything; any other type still reads every entry, so a
	 * missing key still throws, but the results are discarded.
	 */
	public void addPermission(JSONArray permissionArray, String type) throws Exception{
		for(int i = 0; i <permissionArray.length(); i++){
			JSONObject permissionObj = permissionArray.getJSONObject(i);
			String deletedName = permissionObj.getString("deleted");
			String mappedName = permissionObj.getString("mapped");
			Long deletedID = permissionObj.getLong("deletedCompID");
			Long mappedID = permissionObj.getLong("mappedCompID");
			ComponentPreVal mappedComp = new ComponentPreVal(mappedName, mappedID);
			ComponentPreVal deletedComp = new ComponentPreVal(deletedName, deletedID);
			switch(type){
			case "roles" : roles.put(deletedComp, mappedComp);
								break;
			case "profiles" : profiles.put(deletedComp, mappedComp);
								break;
			default : break;
			}
		}
	}
	
	public void addNoDuplicates(JSONArray fieldArray) throws Exception{
		for(int i = 0; i < fieldArray.length(); i++){
			JSONObject fieldObj = fieldArray.getJSONObject(i);
			String formName = fieldObj.getString("formlinkname");
			// Passing a null default means an absent key yields null, and that null sends the
			// entry to the plain field set below.
			String subform = fieldObj.optString("subformlinkname",null);
			String fieldName = fieldObj.getString("fieldlinkname");
			String reportLinkName = fieldObj.optString("reportlinkname", null);
			if(subform != null){
				ComponentPreVal compPreValMeta = new ComponentPreVal(formName, subform, fieldName, fieldObj.getLong("componentID"), reportLinkName);
				noDuplicatesSubForm.add(compPreValMeta);
			}else{
				ComponentPreVal compPreValMeta = new ComponentPreVal(formName, fieldName, fieldObj.getLong("componentID"), reportLinkName);
				noDuplicatesfield.add(compPreValMeta);
			}
		}
	}
	
	public void addMaxLength(JSONArray fieldArray) throws Exception{
		for(int i = 0; i< fieldArray.length(); i++){
			JSONObject fieldObj = fieldArray.getJSONObject(i);
			String formName = fieldObj.getString("formlinkname");
			String subform = fieldObj.optString("subformlinkname", null);
			String fieldName = fieldObj.getString("fieldlinkname");
			String reportLinkName = fieldObj.optString("reportlinkname", null);
			if(subform != null){
				ComponentPreVal compPreValMeta = new ComponentPreVal(formName, subform, fieldName, fieldObj.getLong("componentID"), reportLinkName);
				// Every max-length entry must carry "currentMaxLength", because getInt throws when
				// the key is missing.
				compPreValMeta.setCurrentMaxLength(fieldObj.getInt("currentMaxLength"));
				maxLenthSubForm.add(compPreValMeta);
			}else{
				ComponentPreVal compPreValMeta = new ComponentPreVal(formName, fieldName, fieldObj.getLong("componentID"), reportLinkName);
				compPreValMeta.setCurrentMaxLength(fieldObj.getInt("currentMaxLength"));
				maxLengthfield.add(compPreValMeta);
			}
		}
	}
	
	public void addPostPublish(JSONArray fieldArray) throws Exception{
		
		for(int i = 0; i < fieldArray.length(); i++){
			
			JSONObject fieldObj = fieldArray.getJSONObject(i);
			String formName = fieldObj.getString("formlinkname");
			String subform = fieldObj.optString("subformlinkname", null);
			String fieldName = fieldObj.getString("fieldlinkname");
			String status1 = fieldObj.getString("status");
			// optInt returns 0 when "type" is absent, so type is never null even though it is
			// boxed.
			Integer type = fieldObj.optInt("type");
			PackageConstants.PatchStatus status = PackageConstants.PatchStatus.fromValue(status1);
			ComponentPreVal compPreValMeta;
			if(subform != null){
				// Subform entries receive status, type and the subform display name through
				// setters, while field entries take status and type in the constructor.
				compPreValMeta = new ComponentPreVal(formName, subform, fieldName, fieldObj.getLong("componentID"));
				compPreValMeta.setStatus(status);
				compPreValMeta.setType(type);
				compPreValMeta.setSubFormDisplayName(fieldObj.optString("subform"));
				postPublishSubForm.add(compPreValMeta);
			}else{
				compPreValMeta = new ComponentPreVal(formName, fieldName, fieldObj.getLong("componentID"), status, type);
				postPublishField.add(compPreValMeta);
			}
			// Runs for both branches; optString without a default gives an empty string when
			// "field" or "form" is missing.
			compPreValMeta.setDisplayName(fieldObj.optString("field"));
			compPreValMeta.setFormDisplayName(fieldObj.optString("form"));
		}
	}
	
	public void addDataLoss(JSONArray fieldArray) throws Exception{
		for(int i = 0; i < fieldArray.length(); i++){
			
			JSONObject fieldObj = fieldArray.getJSONObject(i);
			String formName = fieldObj.getString("formlinkname");
			String subform = fieldObj.optString("subformlinkname", null);
			// Unlike the other methods, "fieldlinkname" is optional here, and its absence marks a
			// whole-form entry.
			String fieldName = fieldObj.optString("fieldlinkname",null);
			Long compID = fieldObj.getLong("componentID");
			ComponentPreVal compPreValMeta = null;
			// Example: {"formlinkname":"orders","componentID":5} has neither key, so it lands in
			// dataLossForm. An entry with a subform but no field name takes the subform branch
			// with a null fieldName.
			if(subform == null && fieldName == null){
				compPreValMeta = new ComponentPreVal(formName,compID);
				dataLossForm.add(compPreValMeta);
			}else if (subform == null){
				compPreValMeta = new ComponentPreVal(formName, fieldName, compID);
				dataLossField.add(compPreValMeta);
			}else{
				compPreValMeta = new ComponentPreVal(formName, subform, fieldName, compID);
				dataLossSubForm.add(compPreValMeta);
			}
		}
	}
}
