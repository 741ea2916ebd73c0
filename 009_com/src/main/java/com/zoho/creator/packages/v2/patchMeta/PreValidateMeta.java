/*
 * Collects prevalidation findings parsed from JSON arrays into public collections that callers
 * read directly. Each add method walks its array and reads link names and a component ID from
 * every element. It builds a ComponentPreVal from those values and files it by kind: permission
 * mappings are keyed by the deleted component, and no-duplicate and post-publish fields are split
 * by whether a subform link name is present. Data-loss entries are split into forms, plain fields
 * and subform fields. The add methods can be called in any order and more than once, and their
 * results accumulate in the same collections.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreValidateMeta{

	/**
	 * Maps each deleted profile to the profile it was mapped to, in insertion order; putting the
	 * same key again replaces the earlier mapping.
	 */
	public Map<ComponentPreVal, ComponentPreVal> profiles = new LinkedHashMap();
	public Map<ComponentPreVal, ComponentPreVal> roles = new LinkedHashMap();
	public HashSet<ComponentPreVal> dataLossField   = new HashSet();
	public HashSet<ComponentPreVal> dataLossForm = new  HashSet();
	public HashSet<ComponentPreVal> dataLossSubForm = new HashSet();
	public HashSet<ComponentPreVal> postPublishField = new HashSet();
	public HashSet<ComponentPreVal> postPublishSubForm = new HashSet();
	public HashSet<ComponentPreVal> noDuplicatesfield = new HashSet();
	public HashSet<ComponentPreVal> noDuplicatesSubForm = new HashSet();

	/**
	 * The type must be "roles" or "profiles". Any other string still parses every element, so a
	 * missing key still throws, but nothing is stored.
	 */
	public void addPermission(JSONArray permissionArray, String type) throws Exception {
	
		for (int i = 0; i < permissionArray.length(); i++){
	
			JSONObject permissionObj = permissionArray.getJSONObject(i);

			String deletedName = permissionObj.getString("deleted");
			String mappedName = permissionObj.getString("mapped");
			Long deletedID = permissionObj.getLong("deletedCompID");
			Long mappedID = permissionObj.getLong("mappedCompID");

			ComponentPreVal mappedComp = new ComponentPreVal(mappedName, mappedID);
			ComponentPreVal deletedComp = new ComponentPreVal(deletedName, deletedID);
				
			switch (type){

				case "roles":
					roles.put(deletedComp, mappedComp);
					break;
				case "profiles":
					profiles.put(deletedComp, mappedComp);
					break;
			}
			
        }
	}

	public void addNoDuplicates(JSONArray fieldArray) throws Exception {
		
		for (int i = 0; i < fieldArray.length(); i++){
			
			JSONObject fieldObj = fieldArray.getJSONObject(i);

			String formName = fieldObj.getString("formlinkname");
			// optString with a null default gives null when the key is absent, and that null
			// routes the element to the plain-field set below.
			String subform = fieldObj.optString("subformlinkname", null);        
			String fieldName = fieldObj.getString("fieldlinkname");
			String reportLinkName = fieldObj.optString("reportlinkname", null);
	

			if (subform != null){

				ComponentPreVal compPreValMeta = new ComponentPreVal(formName, subform, fieldName, fieldObj.getLong("componentID"), reportLinkName);
				
				this.noDuplicatesSubForm.add(compPreValMeta);

			}

			else {

				ComponentPreVal compPreValMeta = new ComponentPreVal(formName, fieldName, fieldObj.getLong("componentID"), reportLinkName);
				
				this.noDuplicatesfield.add(compPreValMeta);
			}
		}
	}	

	public void addPostPublish(JSONArray fieldArray) throws Exception {

		for (int i = 0; i < fieldArray.length(); i++){

			JSONObject fieldObj = fieldArray.getJSONObject(i);

			String formName = fieldObj.getString("formlinkname");
			String subform = fieldObj.optString("subformlinkname", null);
			String fieldName = fieldObj.getString("fieldlinkname");
			String status1 = fieldObj.getString("status");
			// optInt returns 0 when "type" is absent, so such entries carry type 0.
			Integer type = fieldObj.optInt("type");

			PackageConstants.PatchStatus status = PackageConstants.PatchStatus.fromValue(status1);
			ComponentPreVal compPreValMeta;
	
			if (subform != null){

				compPreValMeta = new ComponentPreVal(formName, subform, fieldName, fieldObj.getLong("componentID"));
				compPreValMeta.setStatus(status);
				compPreValMeta.setType(type);
		
				compPreValMeta.setSubFormDisplayName(fieldObj.optString("subform"));
				
				this.postPublishSubForm.add(compPreValMeta);
			
			}
			else {

				compPreValMeta = new ComponentPreVal(formName, fieldName, fieldObj.getLong("componentID"), status, type);
				this.postPublishField.add(compPreValMeta);
			}

			// This runs for both branches, so subform and plain fields both get their display
			// names from the JSON; optString without a default gives an empty string for an absent
			// key.
			compPreValMeta.setDisplayName(fieldObj.optString("field"));
			compPreValMeta.setFormDisplayName(fieldObj.optString("form"));
			
		}
	}
	
	public void addDataLoss(JSONArray fieldArray) throws Exception {

		for (int i = 0; i < fieldArray.length(); i++){

			JSONObject fieldObj = fieldArray.getJSONObject(i);

			String formName = fieldObj.getString("formlinkname");
			String subform = fieldObj.optString("subformlinkname", null);
			// Unlike in the other add methods, the field link name is optional here; when it is
			// absent and there is no subform, the entry describes a whole form.
			String fieldName = fieldObj.optString("fieldlinkname", null);
			Long compID = fieldObj.getLong("componentID");

			ComponentPreVal compPreValMeta = null;
			

			// For example, {formlinkname: "orders", componentID: 5} lands in dataLossForm. Adding
			// fieldlinkname "qty" sends it to dataLossField, and adding subformlinkname as well
			// sends it to dataLossSubForm.
			if (subform == null && fieldName == null){

				compPreValMeta = new ComponentPreVal(formName, compID);
				this.dataLossForm.add(compPreValMeta);

			}

			else if (subform == null){

				compPreValMeta = new ComponentPreVal(formName, fieldName, compID);
				this.dataLossField.add(compPreValMeta);

			}

			else {

				compPreValMeta = new ComponentPreVal(formName, subform, fieldName, compID);
				this.dataLossSubForm.add(compPreValMeta);
			}

		}
	}		
	
}
