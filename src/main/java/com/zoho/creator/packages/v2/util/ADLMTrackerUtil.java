/*
 * Writes the default tracking rows an application needs when it is set up in an environment, and
 * provides helpers for change tracking: matching patches by component ID and type, counting listed
 * component keys, building before/after diff content, and mapping component types to listing
 * labels. addDefaultEntriesForPublish builds a list of component types and writes
 * Published_Component rows for them. Each non-profile, non-role type also gets an
 * App_Property_Tracking row. It then asks one AppUpdateManager to refresh the component order
 * tables of every form. generateDSDiffContent resolves the target environment app, passes an input
 * JSON to a SandboxOperations operation, and reshapes the returned newContent/oldContent/status
 * map into JSON, the same map shape getDiffContentForApplicationSettings returns.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.extension.install.bean.ApplicationExtension;
import com.zoho.creator.extension.util.ApplicationExtensionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADLMTrackerUtil {

    private static final Logger LOGGER = Logger.getLogger(ADLMTrackerUtil.class.getName());

    /**
     * Lower-case values are keys. The capitalised ones, such as "Form Workflows", are the labels
     * that getWfListingType returns.
     */
    public static final String FIELDS = "fields";
    public static final String FIELDSET = "fieldset";
    public static final String WORKFLOWS = "workflows";
    public static final String FORMWORKFLOWS = "Form Workflows";
    public static final String SCHEDULES = "Schedules";
    public static final String APPROVALS = "Approvals";
    public static final String PAYMENTWORKFLOWS = "Payment Workflows";
    public static final String REPORTWORKDLOW = "Report Workflows";
    public static final String BLUEPRINTWF = "Blueprints";
    public static final String BLUEPRINTORDER = "blueprintorder";
    public static final String REPORTS = "reports";
    public static final String ORDER = "order";
    public static final String FORMBUTTONORDER = "formbuttonorder";
    public static final String BUTTON = "formbutton";
    public static final String PROFILES = "profiles";
    public static final String PORTALPROFILES = "portal_profiles";
    public static final String DATASHARING = "data_sharing";
    public static final String FORMS = "forms";
    public static final String WEB = "web";
    public static final String SECTIONS = "sections";
    public static final String THEME = "theme";
    public static final String MOBILE = "mobile";
    public static final String TABLET = "tablet";
    public static final String PAGES = "pages";
    public static final String LOCALIZATION = "localization";
    public static final String ICONS = "icons";
    public static final String CUSTOMSCHEDULES = "customschedules";
    public static final String SETTINGS = "settings";
    public static final String CONNECTIONS = "connections";
    public static final String MICROSERVICES = "microservices";
    public static final String NONAPPTABS = "nonapptabs";
    public static final String TEMPLATES = "templates";
    public static final String FUNCTIONS = "functions";
    public static final String WIDGETS = "widgets";
    public static final String APPMENU = "app_menu";
    public static final String CONTEXTUALMESSAGES = "contextual_messages";
    public static final String APPVARIABLES = "app_variables";
    public static final String ROLESANDSTATUS = "rolesandstatus";
    public static final String ROLE = "roles";
    public static final String ROLESTATUS = "status";
    public static final String PAGEPANELPRESET = "pagepanelpreset";
    public static final String SYSTEMFIELDS = "systemfields";
    public static final String ID = "id";

    public static final String BLUEPRINT = "blueprint";
    public static final String GEO_LOCATION = "geolocation";
    public static final String IPADDRESS = "ipaddress";
    public static final String DELETED_FIELDS = "deletedfields";

    public static final String BATCHWORKFLOW = "Batch Workflows";
    public static final String BATCHWORKFLOWORDER = "batchwforder";

    /**
     * Joins the names with a single space before each, so {"A","B"} gives " A B" with a leading
     * space and an empty array gives "". componentID and pType appear only in the log message
     * written when nameArray is null, in which case "" is returned.
     */
    public static String getAccountName(Long componentID,PackageConstants.CreatorComponentType pType,String[] nameArray) {
        String accountName = "";
        if(nameArray != null){
            for(String name : nameArray){
                accountName += " " + name;
            }
        }
        else{
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + ":::NameArray is Null for ComponentID{0} ComponentType{1}", new Object[] {componentID, pType.getStringValue()});
        }
        return accountName;
    }

    /**
     * Gets the Account Name for given nameArray, each name preceded by a space.
     * @param nameArray
     * @return accountName
     */
    public static String getAccountName(String[] nameArray){
        // A null nameArray is logged at SEVERE and yields "". It does not throw.
        String accountName = "";
        if(nameArray != null){
            for(String name : nameArray){
                accountName += " " + name;
            }
        }
        else{
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + ":::NameArray is Null");
        }
        return accountName;
    }

    /**
     * This function is used to add the default published component and property tracking entries
     * of an application, and to update the component order tables of its forms.
     * @param ideAppId --> Parent Application ID
     * @param loginUserId --> current logged in user ID
     * @param envCreationCase --> how the environment is being created
     * @throws Exception
     */
    public static void addDefaultEntriesForPublish(Long ideAppId, Long loginUserId,EnvironmentUtil.EnvironmentCreationCase envCreationCase) throws Exception {

        // Wrapped in an ArrayList because Arrays.asList is fixed-size, and one of two type groups
        // is appended below; addAll on the bare list would throw UnsupportedOperationException.
        List<PackageConstants.CreatorComponentType> typesList = new ArrayList<>(
                Arrays.asList(
                        PackageConstants.CreatorComponentType.THEMEWEB,
                        PackageConstants.CreatorComponentType.THEMEMOBILE,
                        PackageConstants.CreatorComponentType.THEMETABLET,
                        PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION,
                        PackageConstants.CreatorComponentType.DATETIMESETTINGS,
                        PackageConstants.CreatorComponentType.USER_PROFILE,
                        PackageConstants.CreatorComponentType.ROLE,
                        PackageConstants.CreatorComponentType.ROLE_STATUS,
                        PackageConstants.CreatorComponentType.PORTAL_PROFILE

                ));
        // A BiConsumer cannot throw checked exceptions, so a failed insert is logged and rethrown
        // as a RuntimeException. That stops the remaining profiles and escapes this method
        // unchecked. Each profile's name is used as both display and link name.
        BiConsumer<Iterator<Profiles>, PackageConstants.CreatorComponentType> addProfiles=
                (profiles, type) -> {
                    while (profiles.hasNext()) {
                        Profiles profile = profiles.next();
                        try {
                            addPublishedCompRow(profile.getProfileId(), ideAppId, type.getIntValue(), profile.getName(), profile.getName());
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "Exception in adding Published Component Row for Profiles", e);
                            throw new RuntimeException(e);
                        }
                    }
                };
        // Fetched once and used both by the menu condition below and by the form walk at the end.
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);
        // App menu entries are tracked instead of section order and icon when the app menu applies
        if (!(
                (
                    (
                            envCreationCase.equals(EnvironmentUtil.EnvironmentCreationCase.CREATE_FROM_SCRATCH) ||
                            (
                                    envCreationCase.equals(EnvironmentUtil.EnvironmentCreationCase.ADD_TO_ENVIRONMENT) &&
                                    !zcApp.getAppComponentsDetails().getPageComponentEntities().hasNext()
                            )
                    ) && FeatureUtil.isFeatureEnabled(569)
                ) ||
                (
                        (
                                envCreationCase.equals(EnvironmentUtil.EnvironmentCreationCase.IMPORT_APP) ||
                                (
                                        envCreationCase.equals(EnvironmentUtil.EnvironmentCreationCase.ADD_TO_ENVIRONMENT) &&
                                        zcApp.getAppComponentsDetails().getPageComponentEntities().hasNext()
                                )
                        ) &&
                        zcApp.getAppLayoutDetails().isAppMenuEnabled()
                )
            )){

            typesList.addAll(
                    Arrays.asList(
                            PackageConstants.CreatorComponentType.SECTIONORDERWEB,
                            PackageConstants.CreatorComponentType.SECTIONORDERMOBILE,
                            PackageConstants.CreatorComponentType.SECTIONORDERTABLET,
                            PackageConstants.CreatorComponentType.ICON
                    )
            );
        }
        else{
            typesList.addAll(Arrays.asList(
                    PackageConstants.CreatorComponentType.APPMENUWEB,
                    PackageConstants.CreatorComponentType.APPMENUMOBILE,
                    PackageConstants.CreatorComponentType.APPMENUTABLET
            ));
        }
        // Profile types get one row per profile returned for this creation case. ROLE gets one row
        // for the root role only. Every other type, ROLE_STATUS included, gets a property tracking
        // row plus a published row keyed by the application ID, with the type's string value as
        // both names.
        for(PackageConstants.CreatorComponentType type : typesList) {
            if (type.equals(PackageConstants.CreatorComponentType.USER_PROFILE) || type.equals(PackageConstants.CreatorComponentType.PORTAL_PROFILE)) {
                Iterator<Profiles> profiles = ShareSettingsUtil.getProfilesforADLMTracking(ideAppId,envCreationCase,type).iterator();
                addProfiles.accept(profiles,type);
            } else if (type.equals(PackageConstants.CreatorComponentType.ROLE)) {
                Roles role = ShareSettingsUtil.getRootRole(ideAppId);
                addPublishedCompRow(role.getRoleId(), ideAppId, type.getIntValue(), role.getName(), role.getName());
            }
            else {
                addAppPropertytrackingRow(ideAppId,type.getIntValue(),loginUserId);
                addPublishedCompRow(ideAppId, ideAppId, type.getIntValue(), type.getStringValue(), type.getStringValue());
            }
        }
        // The user ID is set on this instance before any of the order-table updates below run
        // through it.
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(ideAppId);
        appUpdateManager.setUserID(loginUserId);
        Iterator<ZCForm> forms = zcApp.getForms();
        while(forms.hasNext()){
            ZCForm form = forms.next();
            // Stateless forms get a button order table. Other forms get blueprint and batch
            // workflow order tables instead. Every form gets a field order table.
            if(form.isStatelessForm()){
                appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMBUTTONORDER, form.getFormId());
            }
            else{
                appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, form.getFormId());
                appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.BATCHWORKFLOW_ORDER, form.getFormId());
            }
            appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMFIELDORDER, form.getFormId());
            Iterator<ZCFormField> fields = form.getFormFields();
            while (fields.hasNext()){
                ZCFormField field = fields.next();
                // Only inline subforms get their own field order table. getRefForm is reached only
                // when isSubForm is true because of the short-circuit &&.
                if (field.isSubForm() && field.getRefForm().isInlineSubForm()) {
                    appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMFIELDORDER,field.getRefFormID());
                }
            }
        }
        // Visible third-party forms get a field order table only, with no workflow or button
        // order.
        List<Long> thirdPartyForms = zcApp.getVisibleThirdPartyFormIds();
        for (Long thirdPartyFormID : thirdPartyForms){
            appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMFIELDORDER,thirdPartyFormID);
        }
    }

    /**
     * This function is used to add a row in the Published_Component table by componentId, applicationId and componentType.
     * @param compId
     * @param ideAppId
     * @param type
     * @throws Exception
     */
    public static void addPublishedCompRow(Long compId,Long ideAppId,Integer type, String dispName, String linkName) throws Exception{
        DataObject dobj = DataAccess.constructDataObject();
        Row row = new Row("Published_Component");
        row.set("COMPONENT_ID",compId);
        row.set("APPLICATION_ID",ideAppId);
        row.set("COMPONENT_TYPE",type);
        row.set("DISPLAY_NAME", dispName);
        row.set("LINK_NAME", linkName == null ? "dummy" : linkName);
        row.set("PUBLISHED_TIME", System.currentTimeMillis());
        dobj.addRow(row);
        ZohoCreatorUtil.getPersistence().update(dobj);
    }

    /**
     * Creator and modifier are both the login user. The two timestamps come from separate
     * currentTimeMillis calls, so they can differ by a millisecond.
     */
    public static void addAppPropertytrackingRow(Long ideAppId, Integer type, Long loginUserId) throws Exception{
        DataObject dobj = DataAccess.constructDataObject();
        Row row = new Row("App_Property_Tracking");
        row.set("APPLICATION_ID",ideAppId);
        row.set("COMPONENT_TYPE",type);
        row.set("CREATED_DATETIME",System.currentTimeMillis());
        row.set("MODIFIED_DATETIME",System.currentTimeMillis());
        row.set("CREATED_BY",loginUserId);
        row.set("MODIFIED_BY",loginUserId);
        dobj.addRow(row);
        ZohoCreatorUtil.getPersistence().update(dobj);
    }

    /**
     * Function to check whether a patch with the same component ID and type is available in patches
     * @param patch   --> patch
     * @param patches --> patches
     * @return boolean
     */
    public static boolean hasPatch(Patch patch, List<Patch> patches) {
        boolean hasPatch = false;
        hasPatch = patches.stream()
                .anyMatch(patch1 -> patch1.getComponentId().equals(patch.getComponentId()) &&
                        patch1.getCreatorComponentType().equals(patch.getCreatorComponentType()));
        return hasPatch;
    }

    /**
     * Function to get a particular patch using componentId and creatorComponentType from patches.
     * @param componentId
     * @param creatorComponentType
     * @param patchesList
     * @return Patch
     */
    public static Patch getPatchFromPatches(Long componentId, PackageConstants.CreatorComponentType creatorComponentType, List<Patch> patchesList) {
        Patch resultPatch = null;
        List<Patch> result;
        result = patchesList.stream()
                .filter(patch -> patch.getComponentId().equals(componentId) &&
                        patch.getCreatorComponentType().equals(creatorComponentType)
                ).collect(Collectors.toList());
        if (!result.isEmpty()) {
            resultPatch = result.get(0);
        }
        return resultPatch;
    }

    /**
     * Each entry is a "#"-separated key whose part 0 is the component type number and whose part 3
     * is 1 when the component is visible. Keys with fewer than four parts, or with non-numeric
     * parts 0 or 3, throw.
     */
    public static Integer componentCounter(JSONArray array) {
            Integer count = 0;
            boolean isRoleCounted = false;
            boolean isContexualMessageCounted = false;
            boolean isAppVariablesCounted = false;
            int size = array.length();
            for (int i = 0; i < size; i++) {
                String componentKey = array.getString(i);
                String[] componentKeyArray = componentKey.split("#");
                Integer visibleOrHidden = Integer.parseInt(componentKeyArray[3]);
                Integer componentType = Integer.parseInt(componentKeyArray[0]);
                // Every visible entry counts. Example: two hidden ROLE keys plus one visible key
                // of any type give 2, and a hidden key of any other type adds nothing.
                if (visibleOrHidden == 1) {
                    count++;
                } else {
                    // Hidden roles, contextual messages and app variables count once each
                    if (componentType.equals(PackageConstants.CreatorComponentType.ROLE.getIntValue()) && !isRoleCounted) {
                        isRoleCounted = true;
                        count++;
                    }
                    if (componentType.equals(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES.getIntValue()) && !isContexualMessageCounted) {
                        isContexualMessageCounted = true;
                        count++;
                    }
                    if (componentType.equals(PackageConstants.CreatorComponentType.APPVARIABLES.getIntValue()) && !isAppVariablesCounted) {
                        isAppVariablesCounted = true;
                        count++;
                    }
                }
            }
            return count;
        }

    /**
     * Finds the environment after currentAppID for the named application. If EnvironmentUtil
     * reports that target in setup-required state, it moves one environment further and marks
     * isProdAppTarget.
     */
    public static JSONObject generateDSDiffContent(Integer type, Long id, String appName, ZCPublishedComponent zcPub, Long currentAppID) throws Exception {
        JSONObject json = new JSONObject();
        try {
            boolean isProdAppTarget = false;
            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appName);
            Long targetappID = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(zcapp.getApplicationId()).getNextAppEnvironmentID(currentAppID);
            JSONObject inputJSON = new JSONObject();
            PackageConstants.CreatorComponentType ptype = PackageConstants.CreatorComponentType.fromValue(type);
            SandboxOperations sandboxOperations = new SandboxOperations();
            if(EnvironmentUtil.isEnvAppinSetupRequiredState(targetappID)) {
                targetappID = EnvironmentUtil.getNextEnvironmentApp(targetappID);
                isProdAppTarget = true;
            }
            // The Long values are stored as Long objects; getDiffContentForApplicationSettings
            // casts them straight back to Long.
            inputJSON.put("componentID",id);
            inputJSON.put("currentAppID",currentAppID);
            inputJSON.put("targetAppID",targetappID);

            // The operation chosen for this type returns the diff map. When it returns null, the
            // JSON gets only patchid and, if set, isProdAppTarget.
            Map<String, String> diffContent = sandboxOperations.getOperation(ptype).getDiffContent(inputJSON,zcPub);
            if (diffContent != null) {
                // "previous" is added only for a non-null oldContent. An empty string still counts
                // as present.
                if (diffContent.get("oldContent") != null) {
                    json.put("previous", diffContent.get("oldContent"));
                }
                json.put("current", diffContent.get("newContent"));
                json.put("status", diffContent.get("status"));
            }
            // The flag is written only when true, so readers must treat a missing key as false.
            if (isProdAppTarget){
                json.put("isProdAppTarget",isProdAppTarget);
            }
            // Joins type and component ID with a hyphen. Example: type 5 and id 1001 give
            // "5-1001".
            json.put("patchid",type + "-" + id);
            return json;
        } catch (Exception e) {
            // Only the message is logged, not the stack trace. The same exception is rethrown
            // unchanged.
            LOGGER.log(Level.SEVERE, "Error while Diff Generation ::" + e.getMessage());
            throw e;
        }
    }

    /**
     * Builds one map per extension installed on the app, holding its link name and the version
     * installed for this app.
     */
    private static List<Map<String,Object>> getExtensionsCompArray(Long applicationId) throws Exception {//No I18N
        Iterator<ApplicationExtension> iter = ApplicationExtensionUtil.getApplicationExtensionsForApp(applicationId).iterator();
        List<Map<String, Object>> extensionsCompArray = new ArrayList<>();
        while (iter.hasNext()) {
            Map<String,Object> compMap = new HashMap<>();
            ApplicationExtension appExtension = iter.next();
            compMap.put("extension_name", appExtension.getLinkName());//No I18N
            compMap.put("extension_version",ApplicationExtensionUtil.getExtensionVersionForApp(applicationId, appExtension.getExtensionId()));//No I18N
            extensionsCompArray.add(compMap);
        }
        return extensionsCompArray;
    }

    public static Map<String,String> getDiffContentForApplicationSettings(JSONObject json, PackageConstants.CreatorComponentType creatorComponentType, ZCPublishedComponent zcPub) throws Exception {
        String newContent = "";
        String oldContent = "";
        Map<String, String> diffContentInputs = new HashMap<>();
        // These casts need Long objects under these keys. An Integer value would throw
        // ClassCastException.
        Long id = (Long) json.get("componentID");
        Long currentAppID = (Long) json.get("currentAppID");
        Long targetAppID = (Long) json.get("targetAppID");
        // The current space ID and its screen name seed the script values for both the current and
        // the target app.
        Long sharedBy = SecurityUtil.getCurrentSpaceId();
        String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
        ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
        ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);

        HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
        valuesForNewContent.put("app", currentApp);
        valuesForNewContent.put("isDefinition", true);
        valuesForNewContent.put("extensionsCompArray", getExtensionsCompArray(currentApp.getApplicationId()));
        valuesForNewContent.put("type", creatorComponentType.getIntValue());
        valuesForNewContent.put("tab", "");
        // New content is always generated from the current app. Old content comes from the target
        // app.
        newContent = GenerateScript.getADLMDiff(valuesForNewContent);

        //NewContent End
        //Oldcontent Start
        HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
        Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
        PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
        // A published entry for this ID and type in the target marks the change MODIFIED and
        // generates old content. Otherwise it stays ADDED with oldContent "", never null.
        if (pub != null) {
            status = PackageConstants.PatchStatus.MODIFIED;
            valuesForOldContent.put("app", targetApp);
            valuesForOldContent.put("isDefinition", true);
            valuesForOldContent.put("extensionsCompArray", getExtensionsCompArray(targetApp.getApplicationId()));
            valuesForOldContent.put("type", creatorComponentType.getIntValue());
            valuesForOldContent.put("tab", "");
            oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
        }
        diffContentInputs.put("newContent", newContent);
        diffContentInputs.put("oldContent", oldContent);
        diffContentInputs.put("status", status.getStringValue());
        return diffContentInputs;
    }

    /**
     * Maps workflow types to listing labels, with each order type sharing its workflow's label.
     * Unmatched types return "". The batch cases fall into default, which only breaks, so they
     * still return "Batch Workflows".
     */
    public static String getWfListingType(PackageConstants.CreatorComponentType pType) {
        String type = "";
        switch (pType) {
            case FORMWORKFLOW :
                type = FORMWORKFLOWS;
                break;
            case SCHEDULE_WORKFLOW:
                type = SCHEDULES;
                break;
            case APPROVAL_WORKFLOW :
                type = APPROVALS;
                break;
            case PAYMENT_WORKFLOW :
                type = PAYMENTWORKFLOWS;
                break;
            case REPORT_WORKFLOW :
                type = REPORTWORKDLOW;
                break;
            case BLUEPRINT_WORKFLOW :
            case BLUEPRINT_ORDER:
                type = BLUEPRINTWF;
                break;
            case BATCH_WORKFLOW :
            case BATCHWORKFLOW_ORDER:
                type = BATCHWORKFLOW;
            default :
                break;

        }
        return type;
    }
    /**
     * ROLE maps to "roles" and ROLE_STATUS to "status". Any other type returns "".
     */
    public static String getRolesTypes(PackageConstants.CreatorComponentType pType) {
        String type = "";
        switch (pType) {
            case ROLE :
                type = ROLE;
                break;
            case ROLE_STATUS:
                type = ROLESTATUS;
                break;
            default :
                break;

        }
        return type;
    }
    }
