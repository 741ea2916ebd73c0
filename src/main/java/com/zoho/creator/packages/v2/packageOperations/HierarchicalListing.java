/*
 * Builds the JSON tree that lists a changeset's patches, grouped by component type, for a
 * hierarchical listing viewer. createTree runs a fixed sequence of format methods. Each one reads
 * patch keys from the shared PatchObjectContext and passes a map of named JSON containers to the
 * matching SandboxOperations operation, whose fillListingJSON fills them. The results collect in
 * instance-level arrays, so the order of the format calls is the order of the top-level sections.
 * Form record templates gathered while forms are processed are only emitted later by
 * formatOtherComponents. Connection patches go into a separate non-application listing.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.ViewerType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

public class HierarchicalListing extends Viewer {
	/**
	 * Must be set through setPatchObjectContext before createTree, because every format method
	 * reads patches from it without a null check.
	 */
	PatchObjectContext patchObjectContext;
	/**
	 * Result object returned by createTree; it holds the changeset array and, only when
	 * connections exist, the non-application array.
	 */
	private JSONObject json = new JSONObject();
	SandboxOperations sandboxOperations = new SandboxOperations();
	/**
	 * Top-level sections in the order the format methods append them; it is never cleared, so a
	 * second createTree call on the same instance appends again.
	 */
	private JSONArray changsetJSONArray = new JSONArray();
	private JSONArray nonAppchangsetJSONArray = new JSONArray();
	/**
	 * One object shared by all forms: generateTemplateJSON fills it per form, and
	 * formatOtherComponents appends it to the changeset array once.
	 */
	private JSONObject templateJSON = new JSONObject();
	/**
	 * The constants below serve as keys of the contentValues maps handed to the operations and of
	 * the per-form patch maps. The *_LISTING_NAME values are header labels shown in the tree.
	 */
	public static final String CHANGES_ARRAY = "array";
	public static final String CHANGES_ARRAY_VALUE = "value";
	public static final String PATCH_MAP = "patchMap";
	public static final String BUTTON_JSON = "buttonsJSON";
	public static final String WHOLEMAP = "wholeMap";
	public static final String WF_ARRAY = "wfArray";
	public static final String WF_PATCHES = "wfPatches";
	public static final String CONTEXT = "context";
	/**
	 * Holds the same string as DELETED_FIELDS, so either constant reads the same entry of a form's
	 * patch map.
	 */
	public static final String DELETEDFIELDS = "deletedFields";
	public static final String NORMAL_FIELDS = "normalfields";
	public static final String FIELD_PATCHES = "fieldPatches";
	public static final String FIELD_JSON_ARRAY = "fieldJSONArray";
	public static final String FORM_JSON_CHILD_ARRAY = "formJSONChildArray";
	/**
	 * Used only as a CONTEXT value; its string differs from LISTINGSYSTEM_FIELDS, which is the
	 * patch-map key.
	 */
	public static final String LISTINGSYSTEMFIELDS = "listingsysystemfields";
	public static final String FORMARRAY = "formArray";
	public static final String FORMJSON = "formJSON";
	public static final String PATCHKEY = "patchKey";
	public static final String FORMNAME = "formName";
	public static final String TEMPLATE_JSON = "templateJson";
	public static final String TEMPLATES = "templates";
	public static final String FORMS = "forms";
	public static final String WORKFLOWS = "workflows";
	public static final String FIELDORDER = "fieldOrder";
	public static final String BUTTONORDER = "buttonOrder";
	public static final String VIEW = "view";
	public static final String REPORT = "report";
	public static final String FORMTEMPLATE = "formtemplate";
	public static final String FIELDS = "fields";
	public static final String LISTINGSYSTEM_FIELDS = "listingSystemFields";
	public static final String DELETED_FIELDS = "deletedFields";
	public static final String BUTTONS = "buttons";
	public static final String HEADER_STRING = "header";
	public static final String CHILDREN_STRING = "children";
	public static final String CUSTOM_SCHEDULES = "customSchedules";
	public static final String PERMISSIONARRAY = "permissionArray";
	public static final String ROLEJSONARRAY = "roleJsonArray";
	public static final String WEB = "Web";
	public static final String MOBILE = "Mobile";
	public static final String TABLET = "Tablet";
	public static final String FORM_LISTING_NAME = "Forms";
	public static final String FORMBUTTON_LISTING_NAME = "Form Buttons";
	public static final String REPORTS_LISTING_NAME = "Reports";
	public static final String RECORD_TEMPLATE_LISTING_NAME = "Record Templates";
	public static final String WORKFLOW_LISTING_NAME = "Workflows";
	public static final String FIELDS_LISTING_NAME = "Fields";
	public static final String SECTIONS_LISTING_NAME = "Sections";
	public static final String DEVICE_LISTING_NAME = "Device Specific Application layouts";
	public static final String PROFILE_LISTING_NAME = "Profiles";
	public static final String PORTAL_PROFILE_LISTING_NAME = "Portal Profiles";
	public static final String DSR_LISTING_NAME = "Data Sharing Rule";
	public static final String ROLES_STATUS_LISTING_NAME = "Roles & Statuses";
	public static final String PERMISSIONS_LISTING_NAME = "Permissions";
	public static final String PAGES_LISTING_NAME = "Pages";
	public static final String PRESET_LISTING_NAME = "Page Panel Presets";
	public static final String CUSTOM_SCHEDULE_LISTING_NAME = "Custom Schedules";
	public static final String FUNCTION_LISTING_NAME = "Functions";
	public static final String LOCALIZATION_LISTING_NAME = "Localization";
	public static final String WIDGETS_LISTING_NAME = "Widgets";
	public static final String GEO_LISTING_NAME = "Geo Location";
	public static final String IP_LISTING_NAME = "IP Address";
	public static final String SYSTEMFIELDS_LISTING_NAME = "System Fields";
	public static final String CHANGESET_LISTING_NAME = "changesetListing";
	public static final String NON_APP_CHANGESET_LISTING_NAME = "nonAppChangesetListing";
	public static final String CONNECTIONS = "Connections";

	public HierarchicalListing(ViewerType viewer) {
		super(viewer);
	}

	public static HierarchicalListing getInstance(ViewerType viewer) {
		return new HierarchicalListing(viewer);
	}

	/**
	 * Section order is forms, pages, schedules and functions, permissions, other components, then
	 * device settings and icons. formatFormJSON must come before formatOtherComponents, since only
	 * it fills templateJSON. The result has the shape
	 * {"changesetListing":[{"header":"Forms","children":[...]}, ...]}.
	 */
	@Override
	public JSONObject createTree(Long appID, Map<String, Patch> patches) throws Exception {
		formatFormJSON();
		formatPageJSON();
		formatCustomSchedulesAndFunctions();
		formatPermissionJSON();
		formatOtherComponents();
		formatSettingsJSON();

		generateNonAppJSON();
		json.put(CHANGESET_LISTING_NAME, changsetJSONArray);
		// The non-application key is added only when generateNonAppJSON produced an entry, which
		// happens only when connection patches exist.
		if (!nonAppchangsetJSONArray.isEmpty()) {
			json.put(NON_APP_CHANGESET_LISTING_NAME, nonAppchangsetJSONArray);
		}
		return json;
	}

	/**
	 * Walks every form patch key, builds that form's child groups, and has the FORM operation add
	 * the form node to formArray. A single "Forms" section is appended to the changeset array only
	 * when at least one form node was added.
	 */
	public void formatFormJSON() throws DataAccessException, MissingMetaObjectException, Exception {
		List<String> formPatches = patchObjectContext.getAllPatches().get(CreatorComponentType.FORM);
		JSONArray formArray = new JSONArray();
		JSONObject wholeFormJSON = new JSONObject();
		if (formPatches != null) {
			for (String formPatchKey : formPatches) {
				// Keys are looked up in getPatchesMapDuplicate; a patch that is not a FormPatch
				// fails with ClassCastException at the cast below.
				Patch formPatch = patchObjectContext.getPatchesMapDuplicate().get(formPatchKey);
				FormPatch formPatchCasted = (FormPatch) formPatch;
				JSONObject formJSON = new JSONObject();
				JSONArray formJSONChildArray = new JSONArray();
				// Put on every pass but always with the same value, so the header stays "Forms".
				wholeFormJSON.put(HEADER_STRING, FORM_LISTING_NAME);
				Map<String, List<String>> patchMap = formPatchCasted.getPatchesMap();
				Map<CreatorComponentType, List<String>> wfMap = formPatchCasted.getWorkflowMap();

				JSONArray fieldJSONArray = new JSONArray();
				// A form with only a field order, or only deleted fields, still gets a "Fields"
				// group; the missing lists reach formatFieldJSONArray as null and are skipped
				// there.
				if (patchMap.containsKey(FIELDS) || patchMap.containsKey(FIELDORDER)
						|| patchMap.containsKey(DELETEDFIELDS)) {
					formatFieldJSONArray(patchMap.get(FIELDS), patchMap.get(DELETEDFIELDS), fieldJSONArray,
							patchMap.containsKey(FIELDORDER) ? patchMap.get(FIELDORDER).get(0) : null,
							formJSONChildArray);
				}
				if (patchMap.containsKey(LISTINGSYSTEM_FIELDS)) {
					generateListingSystemFieldsJSON(patchMap.get(LISTINGSYSTEM_FIELDS), formJSONChildArray);
				}
				if (patchMap.containsKey(BUTTONS) || patchMap.containsKey(BUTTONORDER)) {
					generateButtonJSON(patchMap, formJSONChildArray);
				}
				if (patchMap.containsKey(VIEW) || patchMap.containsKey(REPORT)) {
					generateViewJSON(patchMap, formJSONChildArray);
				}
				if (!wfMap.isEmpty()) {
					workflowJSONFormat(wfMap, formJSONChildArray);
				}

				// Templates are not added to this form's children; they collect in the shared
				// templateJSON under the form's display name.
				if (patchMap.containsKey(FORMTEMPLATE)) {
					generateTemplateJSON(patchMap.get(FORMTEMPLATE), formPatch.getDisplayName());
				}

				// A form with no child groups whose patch is in none status is left out of the
				// listing. A form with children, or with any other status, is always passed to the
				// FORM operation.
				if (formJSONChildArray.length() == 0 && formPatch.isNoneStatusPatch()) {
					continue;
				} else {
					HashMap<String, Object> contentValues = new HashMap<String, Object>();
					contentValues.put(PATCHKEY, formPatchKey);
					contentValues.put(FORMJSON, formJSON);
					contentValues.put(FORM_JSON_CHILD_ARRAY, formJSONChildArray);
					contentValues.put(FORMARRAY, formArray);
					sandboxOperations.getOperation(CreatorComponentType.FORM).fillListingJSON(contentValues,
							patchObjectContext);
				}

			}

		}
		// When every form was skipped, or none existed, no "Forms" section is added.
		if (formArray.length() != 0) {
			wholeFormJSON.put(CHILDREN_STRING, formArray);
			changsetJSONArray.put(wholeFormJSON);
		}
	}

	/**
	 * Lets each workflow component type's operation fill wholeMap, which maps a group header to
	 * its entries, and may also use wfArray directly. Each map entry then becomes a {header,
	 * children} object appended to wfArray, and the whole set is wrapped under "Workflows" in the
	 * form's children.
	 */
	public void workflowJSONFormat(Map<CreatorComponentType, List<String>> wfMap, JSONArray formJSONChildArray)
			throws DataAccessException, MissingMetaObjectException, Exception {

		// LinkedHashMap keeps the group headers in the order the operations first added them, so
		// the listing order is stable.
		Map<String, JSONArray> wholeMap = new LinkedHashMap<String, JSONArray>();
		JSONArray wfArray = new JSONArray();

		for (Entry<CreatorComponentType, List<String>> map : wfMap.entrySet()) {
			// A new map per component type, but wholeMap and wfArray are the same objects in every
			// pass, so all types add into one grouping.
			HashMap<String, Object> contentValues = new HashMap<String, Object>();
			contentValues.put(WHOLEMAP, wholeMap);
			contentValues.put(WF_ARRAY, wfArray);
			contentValues.put(WF_PATCHES, map.getValue());
			sandboxOperations.getOperation(map.getKey()).fillListingJSON(contentValues, patchObjectContext);
		}

		// Grouped entries are appended after anything the operations already put into wfArray.
		for (String key : wholeMap.keySet()) {
			JSONArray innerArray = wholeMap.get(key);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(CHILDREN_STRING, innerArray);
			jsonObject.put(HEADER_STRING, key);
			wfArray.put(jsonObject);
		}

		JSONObject wholeJSON = new JSONObject();
		wholeJSON.put(CHILDREN_STRING, wfArray);
		wholeJSON.put(HEADER_STRING, WORKFLOW_LISTING_NAME);

		// Always added, even when no operation produced entries, because the caller invokes this
		// only for a non-empty workflow map.
		formJSONChildArray.put(wholeJSON);

	}

	/**
	 * Fills fieldJSONArray with changed fields first, then deleted fields, then the raw
	 * field-order value, and wraps them under "Fields" in the form's children. The same FORMFIELD
	 * operation handles both lists; the CONTEXT value tells it which list it received.
	 */
	public void formatFieldJSONArray(List<String> fieldPatches, List<String> deletedFields, JSONArray fieldJSONArray,
			String fieldOrder, JSONArray formJSONChildArray) throws Exception {
		JSONObject fieldJSONObject = new JSONObject();
		if (fieldPatches != null) {

			HashMap<String, Object> contentValues = new HashMap<String, Object>();
			contentValues.put(FIELD_PATCHES, fieldPatches);
			contentValues.put(CONTEXT, NORMAL_FIELDS);
			contentValues.put(FIELD_JSON_ARRAY, fieldJSONArray);
			sandboxOperations.getOperation(CreatorComponentType.FORMFIELD).fillListingJSON(contentValues,
					patchObjectContext);
		}

		if (deletedFields != null) {

			HashMap<String, Object> contentValues = new HashMap<String, Object>();
			contentValues.put(DELETEDFIELDS, deletedFields);
			contentValues.put(CONTEXT, DELETEDFIELDS);
			contentValues.put(FIELD_JSON_ARRAY, fieldJSONArray);
			sandboxOperations.getOperation(CreatorComponentType.FORMFIELD).fillListingJSON(contentValues,
					patchObjectContext);

		}

		// The order value is added as a plain string after the field entries, not as a {header,
		// children} object.
		if (fieldOrder != null) {
			fieldJSONArray.put(fieldOrder);
		}
		fieldJSONObject.put(HEADER_STRING, FIELDS_LISTING_NAME);
		fieldJSONObject.put(CHILDREN_STRING, fieldJSONArray);
		formJSONChildArray.put(fieldJSONObject);

	}

	/**
	 * Device sections always appear in Web, Mobile, Tablet order, whatever the order of the
	 * settings map. They are grouped under one "Device Specific Application layouts" section,
	 * which is added only if at least one device was present.
	 */
	public void formatSettingsJSON() throws Exception {
		JSONArray settingsArray = new JSONArray();
		LinkedHashMap<String, LinkedHashMap<CreatorComponentType, List<String>>> deviceListingMap = patchObjectContext
				.getSettingsPatch();
		if (deviceListingMap.containsKey(WEB)) {
			generateDeviceJSON(settingsArray, deviceListingMap.get(WEB), WEB);
		}
		if (deviceListingMap.containsKey(MOBILE)) {
			generateDeviceJSON(settingsArray, deviceListingMap.get(MOBILE), MOBILE);
		}
		if (deviceListingMap.containsKey(TABLET)) {
			generateDeviceJSON(settingsArray, deviceListingMap.get(TABLET), TABLET);
		}
		JSONObject resultJSON = new JSONObject();
		if (settingsArray.length() != 0) {
			resultJSON.put(HEADER_STRING, DEVICE_LISTING_NAME);
			resultJSON.put(CHILDREN_STRING, settingsArray);
			changsetJSONArray.put(resultJSON);
		}
		// The ICON operation gets the changeset array itself, so any icon entries come after the
		// device section.
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.ICON)) {
			HashMap<String, Object> contentValues = new HashMap<String, Object>();
			contentValues.put(CHANGES_ARRAY, changsetJSONArray);
			sandboxOperations.getOperation(CreatorComponentType.ICON).fillListingJSON(contentValues,
					patchObjectContext);
		}

	}

	/**
	 * Every operation here shares one contentValues map, so all of them see the same
	 * permissionArray. Profiles and portal profiles come first, then "Roles & Statuses", then data
	 * sharing rules. The "Permissions" section is added only if something ended up in
	 * permissionArray.
	 */
	public void formatPermissionJSON() throws Exception {
		JSONArray permissionArray = new JSONArray();
		JSONArray roleJsonArray = new JSONArray();
		HashMap<String, Object> contentValues = new HashMap<String, Object>();
		contentValues.put(PERMISSIONARRAY, permissionArray);
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.USER_PROFILE)) {
			sandboxOperations.getOperation(CreatorComponentType.USER_PROFILE).fillListingJSON(contentValues,
					patchObjectContext);
		}
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.PORTAL_PROFILE)) {
			sandboxOperations.getOperation(CreatorComponentType.PORTAL_PROFILE).fillListingJSON(contentValues,
					patchObjectContext);
		}
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.ROLE)) {
			// ROLE and ROLE_STATUS get the same roleJsonArray, so role and status entries share
			// one group; the profile operations run before this key is set.
			contentValues.put(ROLEJSONARRAY, roleJsonArray);
			sandboxOperations.getOperation(CreatorComponentType.ROLE).fillListingJSON(contentValues,
					patchObjectContext);
		}
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.ROLE_STATUS)) {
			contentValues.put(ROLEJSONARRAY, roleJsonArray);
			sandboxOperations.getOperation(CreatorComponentType.ROLE_STATUS).fillListingJSON(contentValues,
					patchObjectContext);
		}
		// The roles group is inserted before the data sharing rule operation runs, which fixes its
		// position inside permissionArray.
		if (roleJsonArray.length() > 0) {
			JSONObject rolesJSON = new JSONObject();
			rolesJSON.put(CHILDREN_STRING, roleJsonArray);
			rolesJSON.put(HEADER_STRING, ROLES_STATUS_LISTING_NAME);
			permissionArray.put(rolesJSON);
		}
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.DATASHARINGRULE)) {
			sandboxOperations.getOperation(CreatorComponentType.DATASHARINGRULE).fillListingJSON(contentValues,
					patchObjectContext);
		}
		if (permissionArray.length() > 0) {
			JSONObject permissionJSON = new JSONObject();
			permissionJSON.put(HEADER_STRING, PERMISSIONS_LISTING_NAME);
			permissionJSON.put(CHILDREN_STRING, permissionArray);
			changsetJSONArray.put(permissionJSON);
		}

	}

	/**
	 * Page and page-panel-preset operations append their own sections straight to the changeset
	 * array, pages first.
	 */
	public void formatPageJSON() throws Exception {
		HashMap<String, Object> contentValues = new HashMap<String, Object>();
		contentValues.put(CHANGES_ARRAY, changsetJSONArray);
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.PAGE)) {

			sandboxOperations.getOperation(CreatorComponentType.PAGE).fillListingJSON(contentValues,
					patchObjectContext);
		}
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.PAGEPANELPRESET)) {
			sandboxOperations.getOperation(CreatorComponentType.PAGEPANELPRESET).fillListingJSON(contentValues,
					patchObjectContext);
		}
	}

	/**
	 * The schedule and function operations share one map, so once the CUSTOM_SCHEDULES flag is set
	 * for schedules, it is still present when the function operation runs.
	 */
	public void formatCustomSchedulesAndFunctions() throws Exception {
		HashMap<String, Object> contentValues = new HashMap<String, Object>();
		contentValues.put(CHANGES_ARRAY, changsetJSONArray);
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.SCHEDULE_WORKFLOW)) {
			contentValues.put(CUSTOM_SCHEDULES, true);
			sandboxOperations.getOperation(CreatorComponentType.SCHEDULE_WORKFLOW).fillListingJSON(contentValues,
					patchObjectContext);
		}
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.FUNCTION)) {

			sandboxOperations.getOperation(CreatorComponentType.FUNCTION).fillListingJSON(contentValues,
					patchObjectContext);
		}
	}

	/**
	 * Every operation here appends straight to the changeset array, in the order of the checks
	 * below.
	 */
	public void formatOtherComponents() throws Exception {

		HashMap<String, Object> contentValues = new HashMap<String, Object>();
		contentValues.put(CHANGES_ARRAY, changsetJSONArray);
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.LOCALIZATIONADDITION)) {
			sandboxOperations.getOperation(CreatorComponentType.LOCALIZATIONADDITION).fillListingJSON(contentValues,
					patchObjectContext);
		}

		// Emits the templates that formatFormJSON collected; when no form added templates, the
		// object appended is still the empty templateJSON.
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.FORMRECORDSUMMARY)) {
			changsetJSONArray.put(templateJSON);
		}
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.LOCALIZATIONSELECTION)) {

			sandboxOperations.getOperation(CreatorComponentType.LOCALIZATIONSELECTION).fillListingJSON(contentValues,
					patchObjectContext);
		}
		// Date-time settings get their own entry only when there is no localization-selection
		// patch.
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.DATETIMESETTINGS)
				&& !patchObjectContext.getAllPatches().containsKey(CreatorComponentType.LOCALIZATIONSELECTION)) {

			sandboxOperations.getOperation(CreatorComponentType.DATETIMESETTINGS).fillListingJSON(contentValues,
					patchObjectContext);
		}
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.CONTEXTUALMESSAGES)) {
			sandboxOperations.getOperation(CreatorComponentType.CONTEXTUALMESSAGES).fillListingJSON(contentValues,
					patchObjectContext);
		}
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.APPVARIABLES)) {
			sandboxOperations.getOperation(CreatorComponentType.APPVARIABLES).fillListingJSON(contentValues,
					patchObjectContext);
		}
		if (patchObjectContext.getAllPatches().containsKey(CreatorComponentType.WIDGET)) {
			sandboxOperations.getOperation(CreatorComponentType.WIDGET).fillListingJSON(contentValues,
					patchObjectContext);
		}

	}

	/**
	 * Unlike normal fields, these are not wrapped in a "Fields" group; the FORMFIELD operation
	 * gets the form's child array directly, with the listing-system-fields context.
	 */
	public void generateListingSystemFieldsJSON(List<String> fieldPatches, JSONArray formJSONChildArray)
			throws Exception {
		HashMap<String, Object> contentValues = new HashMap<String, Object>();
		contentValues.put(CONTEXT, LISTINGSYSTEMFIELDS);
		contentValues.put(FORM_JSON_CHILD_ARRAY, formJSONChildArray);
		contentValues.put(FIELD_PATCHES, fieldPatches);
		sandboxOperations.getOperation(CreatorComponentType.FORMFIELD).fillListingJSON(contentValues,
				patchObjectContext);
	}

	/**
	 * Each form's call writes into the same templateJSON, with the form display name passed along
	 * to tell the forms apart.
	 */
	public void generateTemplateJSON(List<String> templates, String formDisplayName) throws Exception {
		HashMap<String, Object> contentValues = new HashMap<String, Object>();
		contentValues.put(FORMNAME, formDisplayName);
		contentValues.put(TEMPLATE_JSON, templateJSON);
		contentValues.put(TEMPLATES, templates);
		sandboxOperations.getOperation(CreatorComponentType.FORMRECORDSUMMARY).fillListingJSON(contentValues,
				patchObjectContext);

	}

	/**
	 * The header is set before the operations run, and they fill the same buttonJSON object.
	 * Buttons are processed before button order, and the object is always appended to the form's
	 * children.
	 */
	public void generateButtonJSON(Map<String, List<String>> patchMap, JSONArray formJSONChildArray) throws Exception {
		JSONObject buttonJSON = new JSONObject();
		buttonJSON.put(HEADER_STRING, FORMBUTTON_LISTING_NAME);
		HashMap<String, Object> contentValues = new HashMap<String, Object>();
		contentValues.put(BUTTON_JSON, buttonJSON);
		contentValues.put(PATCH_MAP, patchMap);
		if (patchMap.containsKey(BUTTONS)) {
			sandboxOperations.getOperation(CreatorComponentType.FORMBUTTON).fillListingJSON(contentValues,
					patchObjectContext);
		}
		if (patchMap.containsKey(BUTTONORDER)) {
			sandboxOperations.getOperation(CreatorComponentType.FORMBUTTONORDER).fillListingJSON(contentValues,
					patchObjectContext);
		}
		formJSONChildArray.put(buttonJSON);

	}

	/**
	 * VIEW and REPORT operations write into one reportJSONArray, so view entries come before
	 * report entries under the single "Reports" group.
	 */
	public void generateViewJSON(Map<String, List<String>> patchMap, JSONArray formJSONChildArray) throws Exception {
		JSONObject reportJSON = new JSONObject();
		reportJSON.put(HEADER_STRING, REPORTS_LISTING_NAME);
		JSONArray reportJSONArray = new JSONArray();
		HashMap<String, Object> contentValues = new HashMap<String, Object>();
		contentValues.put(PATCH_MAP, patchMap);
		contentValues.put(CHANGES_ARRAY, reportJSONArray);
		if (patchMap.containsKey(VIEW)) {
			sandboxOperations.getOperation(CreatorComponentType.VIEW).fillListingJSON(contentValues, patchObjectContext);
		}
		if (patchMap.containsKey(REPORT)) {
			sandboxOperations.getOperation(CreatorComponentType.REPORT).fillListingJSON(contentValues,
					patchObjectContext);
		}
		reportJSON.put(CHILDREN_STRING, reportJSONArray);

		formJSONChildArray.put(reportJSON);

	}

	/**
	 * Runs the operation for each component type in the device map, in its insertion order. All of
	 * them append into one childArray, which becomes the device node added to settingsArray.
	 */
	public void generateDeviceJSON(JSONArray settingsArray,
			LinkedHashMap<CreatorComponentType, List<String>> deviceMap, String deviceName) throws Exception {
		JSONObject deviceJSON = new JSONObject();
		deviceJSON.put(HEADER_STRING, deviceName);
		JSONArray childArray = new JSONArray();
		for (Entry<CreatorComponentType, List<String>> innerMap : deviceMap.entrySet()) {
			HashMap<String, Object> contentValues = new HashMap<String, Object>();
			contentValues.put(CHANGES_ARRAY, childArray);
			contentValues.put(CHANGES_ARRAY_VALUE, innerMap.getValue());
			sandboxOperations.getOperation(innerMap.getKey()).fillListingJSON(contentValues, patchObjectContext);
		}
		deviceJSON.put(CHILDREN_STRING, childArray);
		settingsArray.put(deviceJSON);

	}

	public void setPatchObjectContext(PatchObjectContext patchObjectContext) {
		this.patchObjectContext = patchObjectContext;

	}

	/**
	 * Builds one node headed by the application's display name, with a single "Connectors" child
	 * whose entries are filled by the CONNECTION operation. Nothing is added when there are no
	 * connection patches, and createTree then leaves the non-application listing out.
	 */
	public void generateNonAppJSON() throws Exception {
		if(patchObjectContext.getAllPatches().containsKey(CreatorComponentType.CONNECTION)) {
			JSONArray appJSONArray = new JSONArray();
			JSONObject appJSON = new JSONObject();
			JSONArray connectorsChildArray = new JSONArray();
			JSONObject connectorsJSON = new JSONObject();
			HashMap<String, Object> connectorVsConnectionMap = new HashMap<String, Object>();
			connectorVsConnectionMap.put(CHANGES_ARRAY,connectorsChildArray);
			sandboxOperations.getOperation(CreatorComponentType.CONNECTION).fillListingJSON(connectorVsConnectionMap, patchObjectContext);
			connectorsJSON.put(CHILDREN_STRING, connectorsChildArray);
			connectorsJSON.put(HEADER_STRING, "Connectors");
			appJSONArray.put(connectorsJSON);
			appJSON.put(CHILDREN_STRING, appJSONArray );
			appJSON.put(HEADER_STRING,patchObjectContext.getZCApplication().getApplicationDisplayName());
			nonAppchangsetJSONArray.put(appJSON);
		}
	}
}
