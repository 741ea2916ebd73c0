/*
 * Builds a nested JSON tree of nodes, each with a header and a children array, that lists the
 * changes held in a PatchObjectContext grouped by component kind: forms with their fields,
 * buttons, reports and workflows, then pages, schedules and functions, permissions, other app
 * components, device settings and connections. createTree runs a fixed sequence of format methods.
 * Each one checks which component types have patches, packs shared JSONArray or JSONObject
 * accumulators into a HashMap under the string constants below, and hands that map to the
 * operation SandboxOperations returns for the type, whose fillListingJSON fills them. Results
 * build up in instance fields that are never reset, so one instance builds one tree, and
 * setPatchObjectContext must be called before createTree.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * createTree ignores its appID and patches arguments and reads every patch list from
 * patchObjectContext instead.
 */
public class HierarchicalListing extends Viewer {

    /**
     * Source of all patch keys and patch objects; it stays null until setPatchObjectContext is
     * called, and every format method dereferences it.
     */
    PatchObjectContext patchObjectContext;
    /**
     * Result returned by createTree, holding the app-level listing and, when it is non-empty, the
     * non-app listing.
     */
    private JSONObject json = new JSONObject();
    /**
     * Resolves a component type to the operation whose fillListingJSON writes that type's entries
     * into the containers passed to it.
     */
    SandboxOperations sandboxOperations = new SandboxOperations();
    /**
     * Top-level list of app-level groups. Several methods pass it straight to operations under
     * CHANGES_ARRAY, so the order of groups follows the call order in createTree.
     */
    private JSONArray changsetJSONArray = new JSONArray();
    /**
     * Receives connection groups only; createTree adds it to the result only when it is not empty.
     */
    private JSONArray nonAppchangsetJSONArray = new JSONArray();
    /**
     * Shared across all forms: generateTemplateJSON passes it to the FORMRECORDSUMMARY operation
     * once per form, and formatOtherComponents later appends it once to the top-level list.
     */
    private JSONObject templateJSON = new JSONObject();

    /**
     * Keys of the contentValues maps read by the operations' fillListingJSON, so each value must
     * match what the receiving side looks up. DELETEDFIELDS and DELETED_FIELDS carry the same text
     * and therefore address the same map entry.
     */
    public static final String CHANGES_ARRAY = "array";
    public static final String CHANGES_ARRAY_VALUE = "value";
    public static final String PATCH_MAP = "patchMap";
    public static final String BUTTON_JSON = "buttonsJSON";
    public static final String WHOLEMAP = "wholeMap";
    public static final String WF_ARRAY = "wfArray";
    public static final String WF_PATCHES = "wfPatches";
    public static final String WF_ORDER_PATCHES = "wfOrderPatches";
    public static final String CONTEXT = "context";
    public static final String DELETEDFIELDS = "deletedFields";
    public static final String NORMAL_FIELDS = "normalfields";
    public static final String FIELD_PATCHES = "fieldPatches";
    public static final String FIELD_JSON_ARRAY = "fieldJSONArray";
    public static final String FORM_JSON_CHILD_ARRAY = "formJSONChildArray";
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
    public static final String WF_ORDER = "workflowOrder";
    public static final String BUTTONORDER = "buttonOrder";
    public static final String VIEW = "view";
    public static final String REPORT = "report";
    public static final String FORMTEMPLATE = "formtemplate";
    public static final String FIELDS = "fields";
    public static final String LISTINGSYSTEM_FIELDS = "listingSystemFields";
    public static final String DELETED_FIELDS = "deletedFields";
    public static final String BUTTONS = "buttons";
    /**
     * Every node in the tree carries exactly these two keys: the display text and the array of
     * child nodes.
     */
    public static final String HEADER_STRING = "header";
    public static final String CHILDREN_STRING = "children";
    public static final String CUSTOM_SCHEDULES = "customSchedules";
    public static final String PERMISSIONARRAY = "permissionArray";
    public static final String ROLEJSONARRAY = "roleJsonArray";

    /**
     * Keys of the settings map from getSettingsPatch, also used as the header of each device node.
     */
    public static final String WEB = "Web";
    public static final String MOBILE = "Mobile";
    public static final String TABLET = "Tablet";

    /**
     * Display text placed under HEADER_STRING for the group nodes.
     */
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
    public static final String CHAT_AGENTS_LISTING_NAME = "Chat Agents";
    public static final String HANDLER_LISTING_NAME = "Handlers";
    public static final String GEO_LISTING_NAME = "Geo Location";
    public static final String IP_LISTING_NAME = "IP Address";
    public static final String SYSTEMFIELDS_LISTING_NAME = "System Fields";
    /**
     * Keys in the result JSON rather than header text.
     */
    public static final String CHANGESET_LISTING_NAME = "changesetListing";
    public static final String NON_APP_CHANGESET_LISTING_NAME = "nonAppChangesetListing";
    public static final String CONNECTIONS = "Connections";

    public HierarchicalListing(PackageConstants.ViewerType viewer) {
        super(viewer);
    }

    /**
     * Returns a fresh instance on each call, which keeps the accumulated arrays of one tree out of
     * the next.
     */
    public static HierarchicalListing getInstance(PackageConstants.ViewerType viewer) {
        return new HierarchicalListing(viewer);
    }

    /**
     * The call order fixes the order of groups in the changeset list: forms, pages, schedules and
     * functions, permissions, other components, then device settings and icons. formatFormJSON
     * must run before formatOtherComponents, because templateJSON is only filled during the form
     * pass. Calling this twice on one instance appends everything again to the same arrays.
     */
    @Override
    public JSONObject createTree(Long appID, Map<String, Patch> patches) throws Exception{

        formatFormJSON();

        formatPageJSON();

        formatCustomSchedulesAndFunctions();

        formatPermissionJSON();

        formatOtherComponents();

        formatSettingsJSON();

        generateNonAppJSON();

        // The app-level list is always present in the result, even when it is empty.
        json.put(CHANGESET_LISTING_NAME, changsetJSONArray);

        if(! nonAppchangsetJSONArray.isEmpty()){
            json.put(NON_APP_CHANGESET_LISTING_NAME, nonAppchangsetJSONArray);
        }

        return json;
    }

    /**
     * Builds one entry per form patch key listed under FORM, resolving each key through
     * getPatchesMapDuplicate and casting the patch to FormPatch. For each form, its fields,
     * listing system fields, buttons, reports and workflows become child groups in
     * formJSONChildArray. The FORM operation then receives the form's key, an empty formJSON,
     * those children and the shared formArray.
     */
    public void formatFormJSON() throws DataAccessException, MissingMetaObjectException, Exception{

        List<String> formPatches = (List)patchObjectContext.getAllPatches().get(PackageConstants.CreatorComponentType.FORM);

        JSONArray formArray = new JSONArray();

        JSONObject wholeFormJSON = new JSONObject();

        if(formPatches != null){

            for(String formPatchKey : formPatches){

                // The key must resolve in the duplicate patch map; a missing key leaves formPatch
                // null, and the calls below then fail.
                Patch formPatch = (Patch) patchObjectContext.getPatchesMapDuplicate().get(formPatchKey);

                FormPatch formPatchCasted = (FormPatch)formPatch;

                JSONObject formJSON = new JSONObject();

                JSONArray formJSONChildArray = new JSONArray();

                // Sets the same header on each pass; the node is only attached after the loop, and
                // only when at least one form was listed.
                wholeFormJSON.put(HEADER_STRING, FORM_LISTING_NAME);

                Map<String, List<String>> patchMap = formPatchCasted.getPatchesMap();

                Map<PackageConstants.CreatorComponentType, List<String>> wfMap = formPatchCasted.getWorkflowMap();

                JSONArray fieldJSONArray = new JSONArray();

                // A Fields group is built if any of the three keys is present. Of the FIELDORDER
                // list only the first element is used; for example ["o1","o2"] passes only "o1".
                if(patchMap.containsKey(FIELDS) || patchMap.containsKey(FIELDORDER) || patchMap.containsKey(DELETEDFIELDS)){

                    formatFieldJSONArray(patchMap.get(FIELDS), patchMap.get(DELETEDFIELDS), fieldJSONArray, patchMap.containsKey(FIELDORDER)? patchMap.get(FIELDORDER).get(0) : null, formJSONChildArray);
                }

                if(patchMap.containsKey(LISTINGSYSTEM_FIELDS)){

                    generateListingSystemFieldsJSON(patchMap.get(LISTINGSYSTEM_FIELDS), formJSONChildArray);
                }

                if(patchMap.containsKey(BUTTONS) || patchMap.containsKey(BUTTONORDER)){
                    generateButtonJSON(patchMap, formJSONChildArray);
                }

                if(patchMap.containsKey(VIEW) || patchMap.containsKey(REPORT)){
                    generateViewJSON(patchMap, formJSONChildArray);
                }

                // Workflows are listed when there are workflow patches or only workflow-order
                // patches; either alone is enough.
                if(!wfMap.isEmpty() || !formPatchCasted.getWorkflowOrdersList().isEmpty()){
                    workflowJSONFormat(wfMap, formJSONChildArray, formPatchCasted.getWorkflowOrdersList());
                }

                // Templates do not go into this form's children; they go into the shared
                // templateJSON, tagged with the form's display name.
                if(patchMap.containsKey(FORMTEMPLATE)){
                    generateTemplateJSON(patchMap.get(FORMTEMPLATE), formPatch.getDisplayName());
                }

                // A form with no child groups is still listed if its own patch has a status other
                // than none. Templates do not count here, because they never enter
                // formJSONChildArray.
                if (formJSONChildArray.length() == 0 && formPatch.isNoneStatusPatch()) {
                    continue;
                }
                HashMap<String, Object> contentValues = new HashMap<>();
                contentValues.put(PATCHKEY, formPatchKey);
                contentValues.put(FORMJSON, formJSON);
                contentValues.put(FORM_JSON_CHILD_ARRAY, formJSONChildArray);
                contentValues.put(FORMARRAY, formArray);

                sandboxOperations.getOperation(PackageConstants.CreatorComponentType.FORM).fillListingJSON(contentValues, patchObjectContext);
            }
        }

        // The Forms group is added only when the FORM operation put something into formArray. For
        // example, if every form was skipped above, no Forms group appears.
        if(formArray.length() != 0){
            wholeFormJSON.put(CHILDREN_STRING, formArray);
            changsetJSONArray.put(wholeFormJSON);
        }
    }

    /**
     * Collects workflow entries into wholeMap, keyed by subgroup header. It is a LinkedHashMap, so
     * the subgroups come out in the order the operations first add each header. One Workflows node
     * is appended to the form's children, whose own children are one node per wholeMap key.
     */
    public void workflowJSONFormat(Map<PackageConstants.CreatorComponentType, List<String>> wfMap, JSONArray formJSONChildArray, Map<PackageConstants.CreatorComponentType, String> order_map) throws DataAccessException, MissingMetaObjectException, Exception{

        Map<String, JSONArray> wholeMap = new LinkedHashMap<String, JSONArray>();

        JSONArray wfArray = new JSONArray();

        // Each workflow component type gets its own operation call, with only that type's patch
        // keys under WF_PATCHES.
        for(Map.Entry<PackageConstants.CreatorComponentType, List<String>> map : wfMap.entrySet()){

            HashMap<String, Object> contentValues = new HashMap<>();
            contentValues.put(WHOLEMAP, wholeMap);
            contentValues.put(WF_ARRAY, wfArray);
            contentValues.put(WF_PATCHES, map.getValue());

            sandboxOperations.getOperation(map.getKey()).fillListingJSON(contentValues, patchObjectContext);
        }

        // Order patches are passed the same wholeMap but no wfArray, so they can only add under
        // header keys. Each order value is a single string, not a list.
        for(Map.Entry<PackageConstants.CreatorComponentType, String> order_map_entry : order_map.entrySet()){

            HashMap<String, Object> contentValues = new HashMap<>();
            contentValues.put(WHOLEMAP, wholeMap);
            contentValues.put(WF_ORDER_PATCHES, order_map_entry.getValue());

            sandboxOperations.getOperation(order_map_entry.getKey()).fillListingJSON(contentValues, patchObjectContext);
        }

        // Anything an operation put directly into wfArray in the first loop ends up ahead of these
        // grouped header nodes.
        for(String key : wholeMap.keySet()){

            JSONArray innerArray = wholeMap.get(key);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CHILDREN_STRING, innerArray);
            jsonObject.put(HEADER_STRING, key);

            wfArray.put(jsonObject);
        }

        // The Workflows node is appended even when wholeMap and wfArray stay empty, giving a node
        // with empty children.
        JSONObject wholeJSON = new JSONObject();
        wholeJSON.put(CHILDREN_STRING, wfArray);
        wholeJSON.put(HEADER_STRING, WORKFLOW_LISTING_NAME);

        formJSONChildArray.put(wholeJSON);
    }

    /**
     * Both calls go to the FORMFIELD operation, told apart by the CONTEXT value: normal fields
     * first, then deleted fields, both writing into the same fieldJSONArray. The Fields node is
     * appended even if all inputs were null, and then has empty children.
     */
    public void formatFieldJSONArray(List<String> fieldPatches, List<String> deletedFields, JSONArray fieldJSONArray, String fieldOrder, JSONArray formJSONChildArray) throws Exception{

        JSONObject fieldJSONObject = new JSONObject();

        if(fieldPatches != null){
            HashMap<String, Object> contentValues = new HashMap<>();
            contentValues.put(FIELD_PATCHES, fieldPatches);
            contentValues.put(CONTEXT, NORMAL_FIELDS);
            contentValues.put(FIELD_JSON_ARRAY, fieldJSONArray);

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.FORMFIELD).fillListingJSON(contentValues, patchObjectContext);
        }

        if(deletedFields != null){

            HashMap<String, Object> contentValues = new HashMap<>();
            contentValues.put(DELETEDFIELDS, deletedFields);
            contentValues.put(CONTEXT, DELETEDFIELDS);
            contentValues.put(FIELD_JSON_ARRAY, fieldJSONArray);

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.FORMFIELD).fillListingJSON(contentValues, patchObjectContext);
        }

        // The order key is added as a bare string after all field entries, not as a header and
        // children node.
        if(fieldOrder != null){

            fieldJSONArray.put(fieldOrder);
        }

        fieldJSONObject.put(HEADER_STRING, FIELDS_LISTING_NAME);

        fieldJSONObject.put(CHILDREN_STRING, fieldJSONArray);

        formJSONChildArray.put(fieldJSONObject);
    }

    /**
     * Devices are handled in the fixed order Web, Mobile, Tablet, whatever the insertion order of
     * the settings map; keys other than these three are ignored. Each present device adds a node
     * even if its operations add no children, and the outer group is added only when at least one
     * device was present.
     */
    public void formatSettingsJSON() throws Exception{

        JSONArray settingsArray = new JSONArray();

        // Must be non-null, since containsKey is called on it directly.
        LinkedHashMap<String, LinkedHashMap<PackageConstants.CreatorComponentType, List<String>>> deviceListingMap = patchObjectContext.getSettingsPatch();

        if(deviceListingMap.containsKey(WEB)){
            generateDeviceJSON(settingsArray, deviceListingMap.get(WEB), WEB);
        }

        if(deviceListingMap.containsKey(MOBILE)){
            generateDeviceJSON(settingsArray, deviceListingMap.get(MOBILE), MOBILE);
        }

        if(deviceListingMap.containsKey(TABLET)){
            generateDeviceJSON(settingsArray, deviceListingMap.get(TABLET), TABLET);
        }

        JSONObject resultJSON = new JSONObject();

        if(settingsArray.length() != 0){
            resultJSON.put(HEADER_STRING, DEVICE_LISTING_NAME);
            resultJSON.put(CHILDREN_STRING, settingsArray);

            changsetJSONArray.put(resultJSON);
        }

        // The ICON operation gets the top-level list itself, so its output follows the device
        // group at the top level rather than nesting inside it.
        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.ICON)){

            HashMap<String, Object> contentValues = new HashMap<>();
            contentValues.put(CHANGES_ARRAY, changsetJSONArray);

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.ICON).fillListingJSON(contentValues, patchObjectContext);
        }
    }

    /**
     * One contentValues map is shared by every operation here, so keys added for one call remain
     * visible to later calls. ROLEJSONARRAY is added only when role or role-status patches exist,
     * so the profile operations never see it.
     */
    public void formatPermissionJSON() throws Exception{

        JSONArray permissionArray = new JSONArray();

        JSONArray roleJsonArray = new JSONArray();

        HashMap<String, Object> contentValues = new HashMap<>();

        contentValues.put(PERMISSIONARRAY, permissionArray);

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.USER_PROFILE)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.USER_PROFILE).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.PORTAL_PROFILE)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.PORTAL_PROFILE).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.ROLE)){

            contentValues.put(ROLEJSONARRAY, roleJsonArray);

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.ROLE).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.ROLE_STATUS)){

            contentValues.put(ROLEJSONARRAY, roleJsonArray);

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.ROLE_STATUS).fillListingJSON(contentValues, patchObjectContext);
        }

        // The Roles & Statuses node is built after the role operations and before the data sharing
        // rule call. Whatever the profile operations add to permissionArray therefore precedes it,
        // and data sharing rule additions follow it.
        if(roleJsonArray.length() > 0){
            JSONObject rolesJSON = new JSONObject();
            rolesJSON.put(CHILDREN_STRING, roleJsonArray);
            rolesJSON.put(HEADER_STRING, ROLES_STATUS_LISTING_NAME);

            permissionArray.put(rolesJSON);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.DATASHARINGRULE)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.DATASHARINGRULE).fillListingJSON(contentValues, patchObjectContext);
        }

        // The Permissions group appears only if some operation, or the roles block, added to
        // permissionArray.
        if(permissionArray.length() > 0){
            JSONObject permissionJSON = new JSONObject();
            permissionJSON.put(HEADER_STRING, PERMISSIONS_LISTING_NAME);
            permissionJSON.put(CHILDREN_STRING, permissionArray);

            changsetJSONArray.put(permissionJSON);
        }
    }

    /**
     * Both operations write straight into the top-level list: page entries first, then panel
     * presets.
     */
    public void formatPageJSON() throws Exception{

        HashMap<String, Object> contentValues = new HashMap<>();
        contentValues.put(CHANGES_ARRAY, changsetJSONArray);

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.PAGE)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.PAGE).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.PAGEPANELPRESET)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.PAGEPANELPRESET).fillListingJSON(contentValues, patchObjectContext);
        }
    }

    /**
     * Schedule and function entries go to the top-level list. Because the map is shared, the
     * FUNCTION operation also sees CUSTOM_SCHEDULES set to true whenever schedule patches exist.
     */
    public void formatCustomSchedulesAndFunctions() throws Exception{

        HashMap<String, Object> contentValues = new HashMap<>();
        contentValues.put(CHANGES_ARRAY, changsetJSONArray);

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW)){
            contentValues.put(CUSTOM_SCHEDULES, true);

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.FUNCTION)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.FUNCTION).fillListingJSON(contentValues, patchObjectContext);
        }
    }

    /**
     * Each present component type's operation appends to the top-level list in the order written
     * here. The record-template group is inserted between the localization addition entries and
     * the localization selection entries.
     */
    public void formatOtherComponents() throws Exception{

        HashMap<String, Object> contentValues = new HashMap<>();
        contentValues.put(CHANGES_ARRAY, changsetJSONArray);

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.LOCALIZATIONADDITION)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.LOCALIZATIONADDITION).fillListingJSON(contentValues, patchObjectContext);
        }

        // Appends templateJSON as it was left by the generateTemplateJSON calls during
        // formatFormJSON. Its content therefore depends on which forms had FORMTEMPLATE patches.
        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.FORMRECORDSUMMARY)){
            changsetJSONArray.put(templateJSON);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION).fillListingJSON(contentValues, patchObjectContext);
        }

        // Date-time settings are listed separately only when there is no localization selection
        // patch; if both exist, only the localization selection operation runs.
        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.DATETIMESETTINGS) && !patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.DATETIMESETTINGS).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES)){
            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.APPVARIABLES)){
            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.APPVARIABLES).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.WIDGET)){
            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.WIDGET).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.CUSTOMLAYOUT)){
            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.CUSTOMLAYOUT).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.HANDLER)){
            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.HANDLER).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.UIHUB)){
            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.UIHUB).fillListingJSON(contentValues, patchObjectContext);
        }
    }

    /**
     * Unlike normal fields, the form's child array itself is handed over, so the FORMFIELD
     * operation adds the listing system fields group directly beside the Fields group.
     */
    public void generateListingSystemFieldsJSON(List<String> fieldPatches, JSONArray formJSONChildArray) throws Exception{

        HashMap<String, Object> contentValues = new HashMap<>();
        contentValues.put(CONTEXT, LISTINGSYSTEMFIELDS);
        contentValues.put(FORM_JSON_CHILD_ARRAY, formJSONChildArray);
        contentValues.put(FIELD_PATCHES, fieldPatches);

        sandboxOperations.getOperation(PackageConstants.CreatorComponentType.FORMFIELD).fillListingJSON(contentValues, patchObjectContext);
    }

    /**
     * Every form calls this with the same templateJSON, so the FORMRECORDSUMMARY operation
     * accumulates templates for all forms in one object, told apart by FORMNAME.
     */
    public void generateTemplateJSON(List<String> templates, String formDisplayName) throws Exception{

        HashMap<String, Object> contentValues = new HashMap<>();
        contentValues.put(FORMNAME, formDisplayName);
        contentValues.put(TEMPLATE_JSON, templateJSON);
        contentValues.put(TEMPLATES, templates);

        sandboxOperations.getOperation(PackageConstants.CreatorComponentType.FORMRECORDSUMMARY).fillListingJSON(contentValues, patchObjectContext);
    }

    /**
     * The node is created with its header already set, and the operations fill the rest of
     * buttonJSON from the whole patchMap: button entries first, then button order. The node is
     * appended even if neither operation adds anything.
     */
    public void generateButtonJSON(Map<String, List<String>> patchMap, JSONArray formJSONChildArray) throws Exception{

        JSONObject buttonJSON = new JSONObject();
        buttonJSON.put(HEADER_STRING, FORMBUTTON_LISTING_NAME);

        HashMap<String, Object> contentValues = new HashMap<>();

        contentValues.put(BUTTON_JSON, buttonJSON);
        contentValues.put(PATCH_MAP, patchMap);

        if(patchMap.containsKey(BUTTONS)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.FORMBUTTON).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchMap.containsKey(BUTTONORDER)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.FORMBUTTONORDER).fillListingJSON(contentValues, patchObjectContext);
        }

        formJSONChildArray.put(buttonJSON);
    }

    /**
     * CHANGES_ARRAY here points to a local array rather than the top-level list, so the VIEW and
     * REPORT operations write into this form's Reports group. View entries come before report
     * entries.
     */
    public void generateViewJSON(Map<String, List<String>> patchMap, JSONArray formJSONChildArray) throws Exception{

        JSONObject reportJSON = new JSONObject();
        reportJSON.put(HEADER_STRING, REPORTS_LISTING_NAME);

        JSONArray reportJSONArray = new JSONArray();

        HashMap<String, Object> contentValues = new HashMap<>();

        contentValues.put(PATCH_MAP, patchMap);
        contentValues.put(CHANGES_ARRAY, reportJSONArray);

        if(patchMap.containsKey(VIEW)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.VIEW).fillListingJSON(contentValues, patchObjectContext);
        }

        if(patchMap.containsKey(REPORT)){

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.REPORT).fillListingJSON(contentValues, patchObjectContext);
        }

        reportJSON.put(CHILDREN_STRING, reportJSONArray);

        formJSONChildArray.put(reportJSON);
    }

    /**
     * Every component type in the device map gets its own operation call. All calls share
     * childArray, so entries appear in the map's insertion order, with the type's patch keys under
     * CHANGES_ARRAY_VALUE.
     */
    public void generateDeviceJSON(JSONArray settingsArray, LinkedHashMap<PackageConstants.CreatorComponentType, List<String>> deviceMap, String deviceName) throws Exception{

        JSONObject deviceJSON = new JSONObject();
        deviceJSON.put(HEADER_STRING, deviceName);

        JSONArray childArray = new JSONArray();

        for(Map.Entry<PackageConstants.CreatorComponentType, List<String>> innerMap : deviceMap.entrySet()){

            HashMap<String, Object> contentValues = new HashMap<>();
            contentValues.put(CHANGES_ARRAY, childArray);
            contentValues.put(CHANGES_ARRAY_VALUE, innerMap.getValue());

            sandboxOperations.getOperation(innerMap.getKey()).fillListingJSON(contentValues, patchObjectContext);
        }

        deviceJSON.put(CHILDREN_STRING, childArray);

        settingsArray.put(deviceJSON);
    }

    /**
     * Must be called before createTree or any format method.
     */
    public void setPatchObjectContext(PatchObjectContext patchObjectContext) {
        this.patchObjectContext = patchObjectContext;
    }

    /**
     * Runs only when connection patches exist. It builds one application node, headed with the
     * app's display name, whose single child is a Connectors node holding whatever the CONNECTION
     * operation put into connectorsChildArray.
     */
    public void generateNonAppJSON() throws Exception{

        if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.CONNECTION)){

            JSONArray appJSONArray = new JSONArray();

            JSONObject appJSON = new JSONObject();

            JSONArray connectorsChildArray = new JSONArray();

            JSONObject connectorsJSON = new JSONObject();

            HashMap<String, Object> connectorVsConnectionMap = new HashMap<>();

            connectorVsConnectionMap.put(CHANGES_ARRAY, connectorsChildArray);

            sandboxOperations.getOperation(PackageConstants.CreatorComponentType.CONNECTION).fillListingJSON(connectorVsConnectionMap, patchObjectContext);

            connectorsJSON.put(CHILDREN_STRING, connectorsChildArray);
            connectorsJSON.put(HEADER_STRING, "Connectors");

            appJSONArray.put(connectorsJSON);

            appJSON.put(CHILDREN_STRING, appJSONArray);
            // getZCApplication must return a non-null application here, or building the header
            // fails.
            appJSON.put(HEADER_STRING, patchObjectContext.getZCApplication().getApplicationDisplayName());

            nonAppchangsetJSONArray.put(appJSON);
        }
    }
}
