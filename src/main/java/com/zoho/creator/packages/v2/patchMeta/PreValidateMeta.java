/*
 * Collects pre-validation findings, given as JSON arrays, into public maps and sets of
 * ComponentPreVal grouped by kind of issue: role and profile remapping, data loss, post-publish
 * changes, no-duplicates fields and max-length fields. Each add method walks its array and reads
 * link names and a component ID from each object. A present "subformlinkname" sends the entry to
 * the subform collection, and its absence sends it to the field collection. Callers may call the
 * add methods in any order, then read the public fields directly. The client-install flag can only
 * be switched on.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreValidateMeta {

	/**
	 * Maps each deleted component to the component it is mapped to. LinkedHashMap keeps the order
	 * of the input array.
	 */
	public Map<ComponentPreVal, ComponentPreVal> profiles = new LinkedHashMap<>();

	public Map<ComponentPreVal, ComponentPreVal> roles = new LinkedHashMap<>();

	/**
	 * Filled by addDataLoss, which splits entries into whole forms, top-level fields and subform
	 * fields.
	 */
	public HashSet<ComponentPreVal> dataLossField = new HashSet<>();
	public HashSet<ComponentPreVal> dataLossForm = new HashSet<>();
	public HashSet<ComponentPreVal> dataLossSubForm = new HashSet<>();
	public HashSet<ComponentPreVal> postPublishField = new HashSet<>();
	public HashSet<ComponentPreVal> postPublishSubForm = new HashSet<>();
	public HashSet<ComponentPreVal> noDuplicatesfield = new HashSet<>();
	public HashSet<ComponentPreVal> noDuplicatesSubForm = new HashSet<>();

	/**
	 * Filled by addMaxLength, and each entry carries the field's current maximum length.
	 */
	public HashSet<ComponentPreVal> maxLengthfield = new HashSet<>();
	public HashSet<ComponentPreVal> maxLenthSubForm = new HashSet<>();

	private boolean isClientInstall = false;

	public PreValidateMeta() {

	}

	public void setIsClientInstall() {
		this.isClientInstall = true;
	}

	public boolean isClientInstall() {
		return this.isClientInstall;
	}

	/**
	 * A type other than "roles" or "profiles" stores nothing. Each object is still parsed first,
	 * so a missing key throws a JSONException before the type is checked.
	 */
	public void addPermission(JSONArray permissionArray, String type) throws Exception {
		for (int i = 0; i < permissionArray.length(); i++) {
			JSONObject permissionObj = permissionArray.getJSONObject(i);
			String deletedName = permissionObj.getString("deleted");
			String mappedName = permissionObj.getString("mapped");
			Long deletedID = permissionObj.getLong("deletedCompID");
			Long mappedID = permissionObj.getLong("mappedCompID");
			ComponentPreVal mappedComp = new ComponentPreVal(mappedName, mappedID);
			ComponentPreVal deletedComp = new ComponentPreVal(deletedName, deletedID);
			switch (type) {
			case "roles":
				this.roles.put(deletedComp, mappedComp);
				break;
			case "profiles":
				this.profiles.put(deletedComp, mappedComp);
				break;
			default:
				break;
			}

		}
	}

	public void addNoDuplicates(JSONArray fieldArray) throws Exception {
		for (int i = 0; i < fieldArray.length(); i++) {
			JSONObject fieldObj = fieldArray.getJSONObject(i);

			String formName = fieldObj.getString("formlinkname");

			// optString with a null default yields null when the key is absent or JSON null, and
			// that null is what picks the branch below.
			String subform = fieldObj.optString("subformlinkname", null);

			String fieldName = fieldObj.getString("fieldlinkname");

			// Optional: the entry's report link name stays null when the key is absent.
			String reportLinkName = fieldObj.optString("reportlinkname", null);

			if (subform != null) {
				ComponentPreVal compPreValMeta = new ComponentPreVal(formName, subform, fieldName, fieldObj.getLong("componentID"), reportLinkName);
				noDuplicatesSubForm.add(compPreValMeta);
			}
			else {
				ComponentPreVal compPreValMeta = new ComponentPreVal(formName, fieldName, fieldObj.getLong("componentID"), reportLinkName);
				noDuplicatesfield.add(compPreValMeta);
			}
		}

	}

	public void addMaxLength(JSONArray fieldArray) throws Exception {
		for (int i = 0; i < fieldArray.length(); i++) {
			JSONObject fieldObj = fieldArray.getJSONObject(i);

			String formName = fieldObj.getString("formlinkname");

			// Same subform test as addNoDuplicates. "currentMaxLength" is read with getInt, so it
			// must be present in both branches.
			String subform = fieldObj.optString("subformlinkname", null);

			String fieldName = fieldObj.getString("fieldlinkname");

			String reportLinkName = fieldObj.optString("reportlinkname", null);

			if (subform != null) {
				ComponentPreVal compPreValMeta = new ComponentPreVal(formName, subform, fieldName, fieldObj.getLong("componentID"), reportLinkName);
				compPreValMeta.setCurrentMaxLength(fieldObj.getInt("currentMaxLength"));
				maxLenthSubForm.add(compPreValMeta);
			}
			else {
				ComponentPreVal compPreValMeta = new ComponentPreVal(formName, fieldName, fieldObj.getLong("componentID"), reportLinkName);
				compPreValMeta.setCurrentMaxLength(fieldObj.getInt("currentMaxLength"));
				maxLengthfield.add(compPreValMeta);
			}
		}

	}

	public void addPostPublish(JSONArray fieldArray) throws Exception {
		for (int i = 0; i < fieldArray.length(); i++) {
			JSONObject fieldObj = fieldArray.getJSONObject(i);
			String formName = fieldObj.getString("formlinkname");
			String subform = fieldObj.optString("subformlinkname", null);
			String fieldName = fieldObj.getString("fieldlinkname");
			// The status text is turned into a PatchStatus by fromValue, and "type" falls back to
			// 0 through optInt when absent.
			String status1 = fieldObj.getString("status");
			Integer type = fieldObj.optInt("type");
			PatchStatus status = PatchStatus.fromValue(status1);
			ComponentPreVal compPreValMeta;
			// Subform entries get status and type through setters, plus the subform's display
			// name. Field entries get status and type through the constructor.
			if (subform != null) {
				compPreValMeta = new ComponentPreVal(formName, subform, fieldName, fieldObj.getLong("componentID"));
				compPreValMeta.setStatus(status);
				compPreValMeta.setType(type);
				compPreValMeta.setSubFormDisplayName(fieldObj.optString("subform"));
				postPublishSubForm.add(compPreValMeta);
			}
			else {
				compPreValMeta = new ComponentPreVal(formName, fieldName, fieldObj.getLong("componentID"), status, type);
				postPublishField.add(compPreValMeta);
			}
			// Applies to both branches. optString without a default gives an empty string when
			// "field" or "form" is missing.
			compPreValMeta.setDisplayName(fieldObj.optString("field"));
			compPreValMeta.setFormDisplayName(fieldObj.optString("form"));

		}
	}

	public void addDataLoss(JSONArray fieldArray) throws Exception {
		for (int i = 0; i < fieldArray.length(); i++) {
			JSONObject fieldObj = fieldArray.getJSONObject(i);

			String formName = fieldObj.getString("formlinkname");
			String subform = fieldObj.optString("subformlinkname", null);
			// The field link name is optional here, unlike in the other add methods, so an entry
			// can stand for a whole form.
			String fieldName = fieldObj.optString("fieldlinkname", null);
			Long compID = fieldObj.getLong("componentID");
			ComponentPreVal compPreValMeta = null;
			// Example: {formlinkname:"orders", componentID:7} goes to dataLossForm. Adding
			// fieldlinkname "qty" sends it to dataLossField. Adding subformlinkname too sends it
			// to dataLossSubForm.
			if (subform == null && fieldName == null) {
				compPreValMeta = new ComponentPreVal(formName, compID);
				this.dataLossForm.add(compPreValMeta);
			}
			else if (subform == null) {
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
