/*
 * Builds one JSON tree that lists an application's package patches by section: forms, pages,
 * permissions, settings and other components. createTree runs five formatters in a fixed order,
 * and each one reads patch keys from the shared PatchObjectContext and writes into the single json
 * field. Some formatters read a key an earlier one may have written and extend it, so related
 * entries are merged rather than replaced. The context must be set through setPatchObjectContext
 * before createTree, because every formatter dereferences it.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.FunctionPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.ViewerType;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.json.JSONArray;
import org.json.JSONObject;

public class HierarchicalListing extends Viewer{

	/**
	 * Supplies every patch lookup; it is null until setPatchObjectContext is called, and any
	 * formatter run before that throws a NullPointerException.
	 */
	PatchObjectContext patchObjectContext;
	
	/**
	 * Output object shared by all formatters and returned as is by createTree; each formatter adds
	 * its own top-level keys to it.
	 */
	private JSONObject json = new JSONObject();
	
	/**
	 * Keys of a FormPatch's patches map that the switch in formatFormJSON recognises; map keys
	 * matching none of these are ignored.
	 */
	public static final String FORMS = "forms";
	
	public static final String WORKFLOWS = "workflows";
	
	public static final String FIELDORDER = "fieldOrder";
	
	public static final String BUTTONORDER = "buttonOrder";
	
	public static final String VIEW = "view";
	
	public static final String FORMTEMPLATE = "formtemplate";
	
	public static final String FIELDS = "fields";
	
	public static final String LISTINGSYSTEM_FIELDS = "listingSystemFields";
	
	public static final String DELETED_FIELDS = "deletedFields";
	

	public static final String BUTTONS = "buttons";
	
	public HierarchicalListing(ViewerType viewer) {
		super(viewer);
	}
	
	public static HierarchicalListing getInstance(ViewerType viewer) {
		return new HierarchicalListing(viewer);
	}

	@Override
	public JSONObject createTree(Long appID, Map<String, Patch> patches) throws Exception {
		
		// Forms go first, so form templates are already stored under "templates" before the later
		// sections are added.
		formatFormJSON();
		
		formatPageJSON();
		
		formatPermissionJSON();
		
		formatSettingsJSON();
		
		formatOtherComponents();
		
		return json;
	}
	
	//form constructing
	
	public void formatFormJSON() throws DataAccessException, MissingMetaObjectException, Exception {
		
			// Form keys come from getAllPatches, but the patch objects are looked up in
			// getPatchesMapDuplicate, so each key must exist in both.
			List<String> formPatches = patchObjectContext.getAllPatches().get(CreatorComponentType.FORM);
			JSONArray formArray = new JSONArray();
			if(formPatches != null) {
				for(String formPatchKey: formPatches) {
					Patch formPatch = patchObjectContext.getPatchesMapDuplicate().get(formPatchKey);
					FormPatch formPatchCasted = (FormPatch) formPatch; 
					JSONObject formJSON = new JSONObject();
					Map<String, List<String>> patchMap = formPatchCasted.getPatchesMap();
					for(Map.Entry<String, List<String>> map: patchMap.entrySet()) {
						switch(map.getKey()) {
							case HierarchicalListing.WORKFLOWS :
								{
									// Workflow keys are grouped by listing sub type instead of
									// being copied as a flat list.
									JSONObject wfJson = workflowJSONFormat(map.getValue());
									formJSON.put("workflows", wfJson);
								}
								break;
							case HierarchicalListing.FIELDORDER :
								{
									// Only the first key is used for the order entries, so at most
									// one order patch per form is listed.
									formJSON.put("order", map.getValue().get(0));
								}
								break;
							case HierarchicalListing.BUTTONORDER:
								{
									formJSON.put("formbuttonorder", map.getValue().get(0));
								}
								break;
							case HierarchicalListing.BUTTONS:
								{
									formJSON.put("formbutton", map.getValue());
								}
								break;
							case HierarchicalListing.VIEW:
								{
									formJSON.put("reports", map.getValue());
								}
								break;
							case HierarchicalListing.FORMTEMPLATE:
								{
									// Templates are kept at the top level, keyed by form display
									// name, and are not placed in the form's own object. A
									// none-status form that has only templates therefore lists its
									// templates but is left out of "forms".
									JSONObject templateJSON = this.json.has("templates") ? this.json.getJSONObject("templates") : new JSONObject(); 
									templateJSON.put(formPatch.getDisplayName(), map.getValue());
									this.json.put("templates",templateJSON);
								}
								break;
							case HierarchicalListing.FIELDS:
							{
								JSONArray fieldJSON = formatFieldJSONArray(map.getValue()); 
								formJSON.put("fieldset", fieldJSON);
							}
							break;
							case HierarchicalListing.LISTINGSYSTEM_FIELDS:
							{
								JSONObject json = generateListingSystemFieldsJSON(map.getValue());
								formJSON.put("systemfields", json);
							}
							break;
							case HierarchicalListing.DELETED_FIELDS:
							{
								formJSON.put("deletedfields", map.getValue());
							}
							break;
						}
						
					}
					
					// Checked before "id" is added, so that key does not count. A form whose map
					// yields no entries is dropped only when its status is none; a modified form
					// with an empty map still appears as {"id": key}.
					if ((formJSON.length() == 0) && formPatch.isNoneStatusPatch()){
						continue;
					}
					 formJSON.put("id", formPatch.getPatchKey());
					 formArray.put(formJSON);
				}
			}
			
			// When no form qualifies, "forms" is never added to the tree.
			if(formArray.length() != 0) {
				this.json.put("forms", formArray);
			}
			 
		
	}
	
	
	/**
	 * Groups workflow patch keys by the sub type that ADLMTrackerUtil derives from each patch's
	 * component type. Blueprint order patches map to a single string, so a later one replaces an
	 * earlier one. Any other type builds an array: two keys with the same sub type give an array
	 * holding both, in list order.
	 */
	public JSONObject workflowJSONFormat(List<String> workflowPatches) throws DataAccessException, MissingMetaObjectException, Exception {
		JSONObject wholeJSON = new JSONObject();
		for(String key: workflowPatches) {
			Patch currentPatch = this.patchObjectContext.getPatchesMap().get(key);
			CreatorComponentType type = currentPatch.getCreatorComponentType();
			String subType = ADLMTrackerUtil.getWfListingType(type);
			if(type.equals(CreatorComponentType.BLUEPRINT_ORDER)) {
				wholeJSON.put(subType, currentPatch.getPatchKey());
			}
			else {
				JSONArray wfJSONArray = wholeJSON.has(subType) ? wholeJSON.getJSONArray(subType).put(currentPatch.getPatchKey()) : new JSONArray().put(currentPatch.getPatchKey());
				wholeJSON.put(subType, wfJSONArray);
			}
		}
		
		return wholeJSON;
	}
	
	/**
	 * Builds one object per field-group key, holding its child keys. The group's field-order patch
	 * key is added under "order" only when that key is in getPatchesMap and its patch is modified.
	 */
	public JSONArray formatFieldJSONArray(List<String> fieldPatches) {
		JSONArray array = new JSONArray();
		
		for(String key: fieldPatches) {
			FormFieldPatch currentPatch = (FormFieldPatch) this.patchObjectContext.getPatchesMapDuplicate().get(key);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", key);
			jsonObject.put("fields", currentPatch.getChildKeys());
			if(this.patchObjectContext.getPatchesMap().containsKey(currentPatch.getFieldOrderPatch())) {
				if(this.patchObjectContext.getPatchesMap().get(currentPatch.getFieldOrderPatch()).isModifiedPatch()) {
					jsonObject.put("order", currentPatch.getFieldOrderPatch());
				}
			}
			array.put(jsonObject);
		}

		return array;	
	}
	
	//settings constructing
	
	public void formatSettingsJSON() {
		// Picks the settings section key for the component type and reuses the existing object
		// under it, so several component types that share a key are merged into one object. A type
		// that matches none of the three checks still writes an empty object under its key.
		BiConsumer<CreatorComponentType,List<String>> getSectionJSON = (CreatorComponentType componentType,List<String> list) ->{
			String jsonKeyName = PackageConstants.getJSONKeyForSettings(componentType);
			JSONObject webJSON = this.json.has(jsonKeyName) ? this.json.getJSONObject(jsonKeyName) : new JSONObject();
			if(PackageConstants.isSectionComponent(componentType)) {
				webJSON.put("sections", list);
			}
			else if(PackageConstants.isSectionOrderComponent(componentType)) {
				// Order and theme keep only the first patch key of the list.
				webJSON.put("order", list.get(0));
			}
			else if(PackageConstants.isThemeComponent(componentType)) {
				webJSON.put("theme", list.get(0));
			}
			this.json.put(jsonKeyName, webJSON);
		};
		
		for(Map.Entry<CreatorComponentType,List<String>> map: this.patchObjectContext.getSettingsPatch().entrySet()) {
			getSectionJSON.accept(map.getKey(),map.getValue());
		}
		
	}
	
	//permission constructing
	
	public void formatPermissionJSON() {
		// Writes "<component int value>#<application id>" under the given key inside
		// "rolesandstatus". Because it starts from the existing object, applying it for roles and
		// then for status keeps both entries.
		BiFunction<String,CreatorComponentType, JSONObject> fillRoleAndStatus = (String jsonKey, CreatorComponentType creatorComponentType) ->{
			JSONObject rolesAndStatus = json.has("rolesandstatus") ? this.json.getJSONObject("rolesandstatus") : new JSONObject();
			rolesAndStatus.put(jsonKey, creatorComponentType.getIntValue() + "#" + this.patchObjectContext.getApplicationId());	
			return rolesAndStatus;
		};
		
		// These three sections copy the full list of patch keys from getAllPatches into the tree
		// unchanged.
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.DATASHARINGRULE)) {
			this.json.put("data_sharing", this.patchObjectContext.getAllPatches().get(CreatorComponentType.DATASHARINGRULE));
		}
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.USER_PROFILE)) {
			this.json.put("profiles", this.patchObjectContext.getAllPatches().get(CreatorComponentType.USER_PROFILE));
		}
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.PORTAL_PROFILE)) {
			this.json.put("portal_profiles", this.patchObjectContext.getAllPatches().get(CreatorComponentType.PORTAL_PROFILE));
		}
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.ROLE)) {
			this.json.put("rolesandstatus", fillRoleAndStatus.apply("roles",CreatorComponentType.ROLE));
		}
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.ROLE_STATUS)) {
			this.json.put("rolesandstatus", fillRoleAndStatus.apply("status",CreatorComponentType.ROLE_STATUS));
		}
		
	}
	
	
	//Page Constructing
	
	public void formatPageJSON() {
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.PAGE)) {
			this.json.put("pages", this.patchObjectContext.getAllPatches().get(CreatorComponentType.PAGE));
		}
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.PAGEPANELPRESET)) {
			this.json.put("pagepanelpreset", this.patchObjectContext.getAllPatches().get(CreatorComponentType.PAGEPANELPRESET));
		}
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.ICON)) {
			// Only the first icon patch key is listed.
			this.json.put("icons", this.patchObjectContext.getAllPatches().get(CreatorComponentType.ICON).get(0));
		}
		
	}
	
	/**
	 * Lists top-level schedule workflows, function keys grouped by namespace, and single-key
	 * entries for messages, variables, localization, settings and widgets. Presence is tested in
	 * getAllPatches, but schedule and function patches are read from getComponentWisePatches.
	 */
	public void formatOtherComponents() throws Exception {
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.SCHEDULE_WORKFLOW)) {
			List<Patch> scheduleWorkflows = this.patchObjectContext.getComponentWisePatches().get(CreatorComponentType.SCHEDULE_WORKFLOW);
			JSONArray array = this.json.has("customschedules") ? this.json.getJSONArray("customschedules") : null;
			for(Patch scheduleWFPatch: scheduleWorkflows) {
				// Only schedules with no immediate parent component are listed here.
				if(scheduleWFPatch.getImmediateParentComponentId() == null) {
					if(array == null) {
						array = new JSONArray();
					}
					array.put(scheduleWFPatch.getPatchKey());
				}
			}
			// If no schedule qualifies and no array existed before, array is still null, and
			// org.json's put with a null value removes the key instead of writing an empty array.
			this.json.put("customschedules", array);
		}
		
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.FUNCTION)) {
			JSONObject functionJSON = this.json.has("functions") ? this.json.getJSONObject("functions") : new JSONObject();
			List<Patch> functions = this.patchObjectContext.getComponentWisePatches().get(CreatorComponentType.FUNCTION);
			for(Patch fPatch: functions) {
				FunctionPatch functionPatch = (FunctionPatch) fPatch;
				// Functions are grouped into one array per namespace; for example, two functions
				// in the same namespace give a single array holding both keys.
				JSONArray functionArray = functionJSON.has(functionPatch.getNameSpace()) ? functionJSON.getJSONArray(functionPatch.getNameSpace()) : new JSONArray();
				functionArray.put(fPatch.getPatchKey());
				functionJSON.put(functionPatch.getNameSpace(), functionArray);
			}
			
			this.json.put("functions", functionJSON);
		}
		
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.CONTEXTUALMESSAGES)) {
			// These two entries store one composite "<component int value>#<application id>"
			// string rather than individual patch keys.
			this.json.put("contextual_messages", CreatorComponentType.CONTEXTUALMESSAGES.getIntValue() + "#" + this.patchObjectContext.getApplicationId());
		}
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.APPVARIABLES)) {
			this.json.put("app_variables", CreatorComponentType.APPVARIABLES.getIntValue() + "#" + this.patchObjectContext.getApplicationId());
		}
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.LOCALIZATIONADDITION)) {
			this.json.put("localization", this.patchObjectContext.getAllPatches().get(CreatorComponentType.LOCALIZATIONADDITION));
		}
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.LOCALIZATIONSELECTION)) {
			this.json.put("settings", this.patchObjectContext.getAllPatches().get(CreatorComponentType.LOCALIZATIONSELECTION).get(0));
		}
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.DATETIMESETTINGS)) {
			this.json.put("settings", this.patchObjectContext.getAllPatches().get(CreatorComponentType.DATETIMESETTINGS).get(0));
		}
		if(this.patchObjectContext.getAllPatches().containsKey(CreatorComponentType.WIDGET)) {
			this.json.put("widgets", this.patchObjectContext.getAllPatches().get(CreatorComponentType.WIDGET));
		}
	}
	
	
	/**
	 * Sorts system field keys into "blueprint", "geolocation" and "ipaddress" arrays, testing the
	 * three kinds in that order so each key lands in at most one array. Keys that match none are
	 * left out, and an empty input returns an empty object.
	 */
	public JSONObject generateListingSystemFieldsJSON(List<String> fieldPatches) throws Exception {
		JSONObject json = new JSONObject();
		for(String fieldKey: fieldPatches) {
			FormFieldPatch fieldPatch = (FormFieldPatch) this.patchObjectContext.getPatchesMap().get(fieldKey);
			if(fieldPatch.isBlueprintField()) {
				JSONArray jsonArray = json.has("blueprint") ? json.getJSONArray("blueprint") : new JSONArray();
				jsonArray.put(fieldKey);
				json.put("blueprint", jsonArray);
			}
			else if(fieldPatch.isLocationField()) {
				JSONArray array = json.has("geolocation") ? json.getJSONArray("geolocation") : new JSONArray();
				array.put(fieldKey);
				json.put("geolocation", array);
			}
			else if(fieldPatch.isIPAdressField()) {
				JSONArray array = json.has("ipaddress") ? json.getJSONArray("ipaddress") : new JSONArray();
				array.put(fieldKey);
				json.put("ipaddress", array);
			}
		}
		
		return json;
	}
	
	/**
	 * Must be called before createTree or any formatter.
	 */
	public void setPatchObjectContext(PatchObjectContext patchObjectContext) {
		this.patchObjectContext = patchObjectContext;
	}
	
	
}
