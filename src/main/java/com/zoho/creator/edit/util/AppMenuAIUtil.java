package com.zoho.creator.edit.util;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.settings.aiservice.property.AppMenuConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the app menu into a JSON shape for AI use, and checks AI-proposed property updates and
 * structure operations, returning error text instead of throwing for bad input.
 */
public class AppMenuAIUtil {

    private static final Logger LOGGER = Logger.getLogger(AppMenuAIUtil.class.getName());

    private static final Set<String> VALID_PLACE_VALUES = Set.of("before", "after", "start", "end");
    private static final Set<String> VALID_TARGET_TYPES = Set.of("space", "section");
    private static final Set<String> VALID_SECTION_TYPES = Set.of("user_created", "space_mapped");

    public static final Set<String> RESERVED_SPACE_LINK_NAMES = Set.of("ZC_Inventory_Space");
    public static final Set<String> RESERVED_SECTION_LINK_NAMES = Set.of("Unused_Page_Components_Hidden_Section", "SharedAnalytics_Section");

    /**
     * Resolves predicted word names to Nucleo icon names via {@link Zia#getComponentIconRecommender()}.
     * Falls back to the default icon when no match is found or the lookup fails.
     *
     * @param items          the JSONArray containing items to update
     * @param predictedNames list of predicted word names queried from the icon model
     * @param indices        corresponding indices in the items array
     */
    public static void resolveIconNames(JSONArray items, List<String> predictedNames, List<Integer> indices) {
        // Nothing to look up, so items keep any iconName they already have.
        if(predictedNames.isEmpty()) {
            return;
        }
        try {
            // The result is keyed by word, so duplicate predicted names share one icon.
            Map<String, String> resolvedIcons = Zia.getComponentIconRecommender().getIcons(predictedNames);
            if(resolvedIcons == null) {
                setAllToDefaultIcon(items, indices);
                return;
            }
            // The loop runs over indices, so predictedNames must hold at least as many entries in
            // the same order; extra names are ignored. Any exception in the loop, a short name
            // list included, falls to the catch and resets every listed item to the default, even
            // those already set in this call.
            for(int idx = 0; idx < indices.size(); idx++) {
                String predictedWord = predictedNames.get(idx);
                String resolvedIcon = resolvedIcons.get(predictedWord);
                // An empty string counts as no match and gets the default icon.
                if(resolvedIcon != null && !resolvedIcon.isEmpty()) {
                    items.getJSONObject(indices.get(idx)).put("iconName", resolvedIcon);
                }
                else {
                    items.getJSONObject(indices.get(idx)).put("iconName", "tech-desktop");
                    LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: No Nucleo icon match found for predicted word: '" + predictedWord + "'. Using default icon.");
                }
            }
        }
        catch(Exception e) {
            setAllToDefaultIcon(items, indices);
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Error resolving icon names via IconRecommender, setting all to default icon: " + e.getMessage(), e);
        }
    }

    /**
     * Same as the three-argument form without collecting component link names.
     */
    public static JSONObject getMenuStructure(String appLinkName, int deviceType) throws Exception {
        return getMenuStructure(appLinkName, deviceType, false);
    }

    public static JSONObject getMenuStructure(String appLinkName, int deviceType, boolean isCompLinkNamesRequired) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

        // Null lists mean "do not collect"; transformComponentsForAI checks for null before
        // adding.
        List<String> pageCompLinkNames = isCompLinkNamesRequired ? new ArrayList<String>() : null;
        List<String> systemCompLinkNames = isCompLinkNamesRequired ? new ArrayList<String>() : null;

        // App Menu Components
        JSONObject appMenuComponents = AppMenuBuilderUtil.generateMenuStructure(app, deviceType)
                .getJSONObject("app_menu_components");
        JSONArray spaces = appMenuComponents.optJSONArray("spaces");
        transformSpacesForAI(app, spaces, pageCompLinkNames, systemCompLinkNames);

        // Unused Components
        JSONObject unusedComps = AppMenuBuilderUtil.getUnusedComponents(app.getApplicationId(), deviceType, false);
        // unusedComps must not be null, as its transform removes a key without a check. Names
        // collected here follow those from the spaces.
        transformUnusedComponentsForAI(app, unusedComps, pageCompLinkNames, systemCompLinkNames);

        JSONObject response = new JSONObject();
        // With no spaces, org.json's put with a null value leaves the key out of the response.
        response.put("spaces", spaces);
        response.put("unusedComponents", unusedComps);
        response.put("iconProperties", getAppIconPropertiesFromConfig(appMenuComponents.optJSONObject("configurations")));
        if(isCompLinkNamesRequired) {
            response.put("allCompLinkNames", new JSONObject().put("pageCompLinkNames", pageCompLinkNames).put("systemCompLinkNames",systemCompLinkNames));
        }
        return response;
    }

    /**
     * Strips internal IDs and maps types to human-readable names.
     */
    private static void  transformSpacesForAI(ZCApplication app, JSONArray spaces, List<String> pageCompLinkNames, List<String> systemCompLinkNames) throws Exception {
        // Spaces are changed in place; the caller's array is the one placed in the response.
        if (spaces == null) {
            return;
        }
        for (int i = 0; i < spaces.length(); i++) {
            JSONObject space = spaces.getJSONObject(i);
            space.remove("id");

            JSONArray sections = space.optJSONArray("sections");
            transformSectionsForAI(app, sections, pageCompLinkNames, systemCompLinkNames);
        }
    }

    /**
     * Builds iconProperties JSON from the menu configurations JSON.
     */
    private static JSONObject getAppIconPropertiesFromConfig(JSONObject configurations) {
        JSONObject iconPropertiesJSON = new JSONObject();
        if(configurations == null) {
            return iconPropertiesJSON;
        }
        // When configurations is present, all four keys must exist, or getString/getBoolean throw.
        // Any icon_type other than "zc-li-outline" reports as solid.
        iconPropertiesJSON.put("iconStyle", "zc-li-outline".equals(configurations.getString("icon_type")) ? "outline" : "solid");
        iconPropertiesJSON.put("spaceIconEnabled", configurations.getBoolean("space_icons"));
        iconPropertiesJSON.put("sectionIconEnabled", configurations.getBoolean("section_icons"));
        iconPropertiesJSON.put("componentIconEnabled", configurations.getBoolean("component_icons"));
        return iconPropertiesJSON;
    }

    /**
     * Unused Components - strips "category", "isDevzoneOrSandbox" and 'id' attributes and maps types to human-readable names.
     */
    private static void transformUnusedComponentsForAI(ZCApplication app, JSONObject unusedComponents,
                                                       List<String> pageCompLinkNames,
                                                       List<String> systemCompLinkNames) throws Exception {

        // All component groups are optional; a missing array is skipped.
        unusedComponents.remove("isDevzoneOrSandbox");
        transformComponentsForAI(unusedComponents.optJSONArray("user_components"), pageCompLinkNames, systemCompLinkNames);
        transformComponentsForAI(unusedComponents.optJSONArray("app_preference"), pageCompLinkNames, systemCompLinkNames);
        transformComponentsForAI(unusedComponents.optJSONArray("approvals"), pageCompLinkNames, systemCompLinkNames);
        // System sections go through the section transform, so type 2 lookup and type 3 component
        // removal apply to them as well.
        transformSectionsForAI(app, unusedComponents.optJSONArray("system_section"), pageCompLinkNames, systemCompLinkNames);
    }

    private static void transformSectionsForAI(ZCApplication app, JSONArray sections, List<String> pageCompLinkNames, List<String> systemCompLinkNames) throws Exception {
        if (sections == null) {
            return;
        }
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            // getInt throws if a section has no type.
            int  sectionType = section.getInt("type");
            // Type 2 sections are referenced by id; resolve their link name
            if(sectionType == 2) {
                // Must run before the id is removed below; Long.parseLong throws on a non-numeric
                // id, which aborts the whole menu build.
                Long sectionId = Long.parseLong(section.getString("id"));
                String sectionLinkName = app.getAppDeviceSpaceSectionEntity(sectionId).getLinkName();
                section.put("link_name", sectionLinkName);
            }
            section.remove("id");
            // The numeric type is kept in sectionType because the type 3 check below runs after
            // the JSON value has been replaced by its name.
            section.put("type", AppMenuConstants.SECTION_TYPE_MAP.get(sectionType));
            // Type 3 sections do not expose their components
            if (sectionType == 3) {
                section.remove("components");
            }
            else {
                transformComponentsForAI(section.optJSONArray("components"), pageCompLinkNames, systemCompLinkNames);
            }
        }
    }

    private static void transformComponentsForAI(JSONArray components, List<String> pageCompLinkNames, List<String> systemCompLinkNames) {
        if (components == null) {
            return;
        }
        for (int i = 0; i < components.length(); i++) {
            JSONObject comp = components.getJSONObject(i);
            comp.remove("id");
            comp.remove("category");
            String compType = (String) AppMenuConstants.COMPONENT_TYPE_MAP.get(comp.getInt("type"));
            comp.put("type", compType);
            // The else-if means a type found in the page set is never also added to the system
            // list. optString yields "" for a missing link_name, so empty names can be collected.
            if(pageCompLinkNames != null && AppMenuConstants.SUPPORTED_PAGE_COMPONENTS.contains(compType)) {
                pageCompLinkNames.add(comp.optString("link_name"));
            }
            else if(systemCompLinkNames != null && AppMenuConstants.SUPPORTED_SYSTEM_COMPONENTS.contains(compType)) {
                systemCompLinkNames.add(comp.optString("link_name"));
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // PROPERTY UPDATES VALIDATION & PROCESSING
    // ═══════════════════════════════════════════════════════════════

    /**
     * Validates iconProperties format.
     * <p>
     * At least one property must be present.
     * iconStyle (if present) must be "outline" or "solid".
     *
     * @param iconProperties the iconProperties JSON object
     * @return error message, or null if valid
     */
    private static String validateIconProperties(JSONObject iconProperties) {
        // A key holding JSON null counts as absent.
        boolean hasIconStyle = iconProperties.has("iconStyle") && !iconProperties.isNull("iconStyle");
        boolean hasSpaceIcon = iconProperties.has("spaceIconEnabled") && !iconProperties.isNull("spaceIconEnabled");
        boolean hasSectionIcon = iconProperties.has("sectionIconEnabled") && !iconProperties.isNull("sectionIconEnabled");
        boolean hasComponentIcon = iconProperties.has("componentIconEnabled") && !iconProperties.isNull("componentIconEnabled");

        if(!hasIconStyle && !hasSpaceIcon && !hasSectionIcon && !hasComponentIcon) {
            return "iconProperties must have at least one of: iconStyle, spaceIconEnabled, sectionIconEnabled, componentIconEnabled";
        }

        if (hasIconStyle) {
            String iconStyle = iconProperties.optString("iconStyle", "");
            if (!"outline".equals(iconStyle) && !"solid".equals(iconStyle)) {
                return "iconProperties.iconStyle must be 'outline' or 'solid'";
            }
        }

        return null;
    }

    /**
     * Validates all propertyUpdate entries in the menu property update payloads.
     *
     * @param propertyUpdates
     * @return error message, or null if all valid
     */
    private static String validateMenuPropertyEntries(JSONArray propertyUpdates) {
        if (propertyUpdates == null || propertyUpdates.isEmpty()) {
            return "propertyUpdates array must not be empty";
        }

        StringBuilder errors = new StringBuilder();

        for (int i = 0; i < propertyUpdates.length(); i++) {
            // Non-object elements are reported and skipped so the remaining entries are still
            // checked.
            JSONObject elementProperty = propertyUpdates.optJSONObject(i);
            if (elementProperty == null) {
                errors.append("Property at index ").append(i).append(" is not a valid JSON object. ");
                continue;
            }

            String error = validateMenuPropertyEntry(elementProperty, i);
            if (error != null) {
                errors.append(error).append(". ");
            }
        }

        // Errors from every entry are gathered before returning, so the caller sees all failures
        // at once.
        return errors.length() > 0 ? errors.toString().trim() : null;
    }

    /**
     * Validates the full property updates payload. Processes both elementPropertyUpdates and iconProperties.
     *
     * @param propertyUpdates the propertyUpdates JSON
     * @return error message of the first failing part, or null if valid
     */
    public static String validateAndProcessPropertyUpdates(JSONObject propertyUpdates) {
        boolean hasElementUpdates = propertyUpdates.has("elementPropertyUpdates") && !propertyUpdates.isNull("elementPropertyUpdates");
        boolean hasIconProperties = propertyUpdates.has("iconProperties") && !propertyUpdates.isNull("iconProperties");

        if(!hasElementUpdates && !hasIconProperties) {
            return "propertyUpdates must contain at least one of: elementPropertyUpdates, iconProperties";
        }

        if (hasElementUpdates) {
            // A present value that is not an array throws here instead of returning an error
            // string; the same holds for iconProperties below.
            JSONArray elementUpdates = propertyUpdates.getJSONArray("elementPropertyUpdates");
            // Element errors are returned first; iconProperties is checked only when every element
            // entry passes.
            String error = validateMenuPropertyEntries(elementUpdates);
            if (error != null) {
                return error;
            }
        }

        if (hasIconProperties) {
            String error = validateIconProperties(propertyUpdates.getJSONObject("iconProperties"));
            if (error != null) {
                return error;
            }
        }
        return null;
    }

    /**
     * Validates a single propertyUpdate entry.
     * <p>
     * Mandatory: elementType, linkName.
     * space/section/system_component: at least one of displayName, iconName.
     * design_component: displayName. page_component: iconName.
     * elementType must be known.
     *
     * @param elementProperty
     * @param index         array index for error messages
     * @return error message, or null if all checks pass
     */
    private static String validateMenuPropertyEntry(JSONObject elementProperty, int index) {
        String error = validateMandatoryKey(elementProperty, "elementType", index);
        if (error != null) {
            return error;
        }
        error = validateMandatoryKey(elementProperty, "linkName", index);
        if (error != null) {
            return error;
        }
        String elementType = elementProperty.optString("elementType");
        // Only presence is checked, so an empty displayName or iconName passes, unlike the
        // mandatory keys.
        boolean hasDisplayName = elementProperty.has("displayName") && !elementProperty.isNull("displayName");
        boolean hasIconName = elementProperty.has("iconName") && !elementProperty.isNull("iconName");
        // Matching is case-sensitive; any other elementType is rejected.
        switch (elementType) {
            case "space":
            case "section":
            case "system_component":
                if(!hasDisplayName && !hasIconName) {
                    return "propertyUpdate at index " + index + " (" + elementType + ") must have at least displayName or iconName";
                }
                break;
            case "design_component":
                if(!hasDisplayName) {
                    return "propertyUpdate at index " + index + " (" + elementType + ") missing required displayName";
                }
                break;
            case "page_component":
                if (!hasIconName) {
                    return "propertyUpdate at index " + index + " (" + elementType + ") missing required iconName";
                }
                break;
            default:
                return "Unknown elementType at index " + index;
        }
        return null;
    }

    /**
     * Validates all operations entries in the menu structure update payload.
     * Collects all validation errors and returns them together.
     *
     * @param operations
     * @return formatted error message listing all failures, or null if all valid
     */
    public static String validateMenuOperationEntries(JSONArray operations) {
        if (operations == null || operations.isEmpty()) {
            return "operations array must not be empty";
        }

        StringBuilder errors = new StringBuilder();
        // These sets live for one call, so duplicates are caught only within this batch and per
        // kind: a space and a section may share a linkName. Delete, reorder and page component
        // operations never touch them.
        Set<String> addedSpaceLinkNames = new HashSet<>();
        Set<String> addedSectionLinkNames = new HashSet<>();
        Set<String> addedDesignCompLinkNames = new HashSet<>();

        for (int i = 0; i < operations.length(); i++) {
            JSONObject operation = operations.optJSONObject(i);
            if (operation == null) {
                errors.append("Operation at index ").append(i).append(" is not a valid JSON object. ");
                continue;
            }

            String error = validateMenuOperation(operation, i, addedSpaceLinkNames, addedSectionLinkNames, addedDesignCompLinkNames);
            if (error != null) {
                errors.append(error).append(". ");
            }
        }

        return errors.length() > 0 ? errors.toString().trim() : null;
    }

    /**
     * Validates a single operation entry.
     *
     * @param operation
     * @param index
     * @param addedSpaceLinkNames     accumulator for space linkNames already added
     * @param addedSectionLinkNames   accumulator for section linkNames already added
     * @param addedDesignCompLinkNames accumulator for design component linkNames already added
     * @return error message, or null if all checks pass
     */
    private static String validateMenuOperation(JSONObject operation, int index, Set<String> addedSpaceLinkNames, Set<String> addedSectionLinkNames, Set<String> addedDesignCompLinkNames) {
        String error = validateMandatoryKey(operation, "action", index);
        if (error != null) {
            return error;
        }

        String action = operation.optString("action");
        switch (action) {
            case "add_space":
                return validateAddSpace(operation, index, addedSpaceLinkNames);
            case "add_section":
                return validateAddSection(operation, index, addedSectionLinkNames);
            case "add_design_component":
                return validateAddDesignComponent(operation, index, addedDesignCompLinkNames);
            case "delete_space":
            case "delete_section":
            case "delete_design_component":
            case "hide_component":
                return validateMandatoryKey(operation, "linkName", index);
            case "reorder_space":
                return validateReorderFields(operation, index, false);
            case "reorder_section":
            case "reorder_component":
            case "unhide_component":
                return validateReorderFields(operation, index, true);
            case "add_page_component":
                return validateAddPageComponent(operation, index);
            default:
                return "Unknown action '" + action + "' at index " + index;
        }
    }

    /**
     * Validates add_space operation. Mandatory: displayName, linkName, iconName, placement.
     * linkName must not be reserved and must be unique.
     *
     * @param operation
     * @param index
     * @param addedSpaceLinkNames accumulator for duplicate tracking
     * @return formatted error message, or null if all checks pass
     */
    private static String validateAddSpace(JSONObject operation, int index, Set<String> addedSpaceLinkNames) {
        // Checks do not stop at the first failure; every problem in this operation is gathered.
        StringBuilder errors = new StringBuilder();

        String error = validateMandatoryKey(operation, "displayName", index);
        collectError(errors, error);
        error = validateMandatoryKey(operation, "linkName", index);
        if (error != null) {
            collectError(errors, error);
        }
        else {
            String linkName = operation.getString("linkName");
            if (RESERVED_SPACE_LINK_NAMES.contains(linkName)) {
                collectError(errors, "Space linkName '" + linkName + "' at index " + index + " is reserved and cannot be used");
            }
            // Records the linkName as a side effect, even if this operation fails other checks, so
            // a later reuse is still flagged. A reserved name is recorded too, so its repeat
            // reports both reserved and duplicate.
            collectError(errors, validateLinkName(linkName, index, addedSpaceLinkNames));
        }
        collectError(errors, validateMandatoryKey(operation, "iconName", index));
        collectError(errors, validatePlacement(operation, index));

        return buildErrorResult(errors);
    }

    /**
     * Validates add_section operation. Mandatory: sectionType, linkName, target, placement.
     * <p>
     * If sectionType = "user_created": displayName and iconName are mandatory.
     * linkName must not be reserved and must be unique.
     *
     * @param operation
     * @param index
     * @param addedSectionLinkNames accumulator for duplicate tracking
     * @return formatted error message, or null if all checks pass
     */
    private static String validateAddSection(JSONObject operation, int index, Set<String> addedSectionLinkNames) {
        StringBuilder errors = new StringBuilder();
        // Returns null when the key is missing or JSON null; matching is case-sensitive.
        String sectionType = operation.optString("sectionType", null);
        if (sectionType == null || !VALID_SECTION_TYPES.contains(sectionType)) {
            collectError(errors, "Invalid or missing sectionType at index " + index);
        }
        else {
            // space_mapped sections need neither displayName nor iconName.
            if ("user_created".equals(sectionType)) {
                // user_created: displayName and iconName mandatory
                collectError(errors, validateMandatoryKey(operation, "displayName", index));
                collectError(errors, validateMandatoryKey(operation, "iconName", index));
            }
        }
        String error = validateMandatoryKey(operation, "linkName", index);
        if (error != null) {
            collectError(errors, error);
        }
        else {
            String linkName = operation.getString("linkName");
            if(RESERVED_SECTION_LINK_NAMES.contains(linkName)) {
                collectError(errors, "Section linkName '" + linkName + "' at index " + index + " is reserved and cannot be used");
            }
            collectError(errors, validateLinkName(linkName, index, addedSectionLinkNames));
        }
        collectError(errors, validateTarget(operation, index));
        collectError(errors, validatePlacement(operation, index));

        return buildErrorResult(errors);
    }

    /**
     * Validates add_design_component operation. Mandatory: designType, linkName, target, placement.
     * <p>
     * designType must be a valid design component, checked via AppMenuCommonUtil.DESIGN_COMPONENTS.
     * For title types displayName is mandatory. linkName uniqueness enforced.
     *
     * @param operation
     * @param index
     * @param addedDesignCompLinkNames accumulator for duplicate tracking
     * @return formatted error message, or null if all checks pass
     */
    private static String validateAddDesignComponent(JSONObject operation, int index, Set<String> addedDesignCompLinkNames) {
        StringBuilder errors = new StringBuilder();
        String designType = operation.optString("designType", null);
        if (designType == null || !AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent(designType)) {
            collectError(errors, "Invalid or missing designType at index " + index);
        }
        else if (AppMenuConstants.COMP_TYPE_TITLE.equals(designType) || AppMenuConstants.COMP_TYPE_TITLE_WITH_LINE.equals(designType)) {
            collectError(errors, validateMandatoryKey(operation, "displayName", index));
        }
        String linkNameError = validateMandatoryKey(operation, "linkName", index);
        if (linkNameError != null) {
            collectError(errors, linkNameError);
        }
        else {
            collectError(errors, validateLinkName(operation.getString("linkName"), index, addedDesignCompLinkNames));
        }
        collectError(errors, validateTarget(operation, index));
        collectError(errors, validatePlacement(operation, index));

        return buildErrorResult(errors);
    }


    /**
     * Validates add_page_component operation. Mandatory: linkName, iconName, componentType, target, placement.
     *
     * @param operation
     * @param index
     * @return formatted error message, or null if all checks pass
     */
    private static String validateAddPageComponent(JSONObject operation, int index) {
        // No reserved-name or duplicate check is made for page components.
        StringBuilder errors = new StringBuilder();

        collectError(errors, validateMandatoryKey(operation, "linkName", index));
        collectError(errors, validateMandatoryKey(operation, "iconName", index));
        String compType = operation.optString("componentType", null);
        if (compType == null || !AppMenuConstants.SUPPORTED_PAGE_COMPONENTS.contains(compType)) {
            collectError(errors, "Invalid or missing componentType at index " + index + ". Must be one of: form, report, page");
        }
        collectError(errors, validateTarget(operation, index));
        collectError(errors, validatePlacement(operation, index));

        return buildErrorResult(errors);
    }

    /**
     * Common validation for reorder and unhide operations.
     * Mandatory: linkName, target (if needsTarget), placement.
     *
     * @param operation
     * @param index
     * @param needsTarget whether target is required
     * @return formatted error message, or null if all checks pass
     */
    private static String validateReorderFields(JSONObject operation, int index, boolean needsTarget) {
        StringBuilder errors = new StringBuilder();

        collectError(errors, validateMandatoryKey(operation, "linkName", index));
        // reorder_space passes false, so any target it carries is not checked.
        if (needsTarget) {
            collectError(errors, validateTarget(operation, index));
        }
        collectError(errors, validatePlacement(operation, index));

        return buildErrorResult(errors);
    }

    /**
     * A missing key, a JSON null and a blank or whitespace-only value are all rejected. optString
     * turns non-string values into text, so a number counts as present.
     */
    private static String validateMandatoryKey(JSONObject jsonObj, String key, int index) {
        String value = jsonObj.optString(key, null);
        if(value == null || value.trim().isEmpty()) {
            return "Missing required '" + key + "' at index " + index;
        }
        return null;
    }

    /**
     * Every error gets a ". " separator; buildErrorResult trims only the final trailing space, for
     * example two errors give "A. B.".
     */
    private static void collectError(StringBuilder errors, String error) {
        if (error != null) {
            errors.append(error).append(". ");
        }
    }

    private static String buildErrorResult(StringBuilder errors) {
        return errors.length() > 0 ? errors.toString().trim() : null;
    }

    /**
     * If addedLinkNames is non-null, records the linkName in the set and rejects duplicates within the same batch.
     */
    private static String validateLinkName(String linkName, int index, Set<String> addedLinkNames) {
        // Set.add returns false for a value already present, so the first occurrence passes and
        // later ones fail. A null set turns duplicate checking off.
        if (addedLinkNames != null && !addedLinkNames.add(linkName)) {
            return "Duplicate linkName '" + linkName + "' found at index " + index;
        }
        return null;
    }

    /**
     * Validates operation placement details.
     * place is mandatory and must be either before/after/start/end.
     * When place is before/after, then the relativeTo property is mandatory.
     *
     * @param jsonObj jsonObj containing placement
     * @param index   array index for error messages
     * @return error message, or null if valid
     */
    private static String validatePlacement(JSONObject jsonObj, int index) {
        JSONObject placement = jsonObj.optJSONObject("placement");
        if (placement == null) {
            return "Missing or invalid 'placement' at index " + index;
        }

        // The "placement" object must be present and hold a valid place.
        String place = placement.optString("place", null);
        if (place == null || !VALID_PLACE_VALUES.contains(place)) {
            return "placement.place must be one of (before, after, start, end) at index " + index;
        }
        // start and end ignore relativeTo; the "" default makes a missing relativeTo fail the
        // blank check.
        if ("before".equals(place) || "after".equals(place)) {
            String relativeTo = placement.optString("relativeTo", "");
            if(relativeTo.trim().isEmpty()) {
                return "placement.relativeTo is required when place is before or after at index " + index;
            }
        }
        return null;
    }

    /**
     * Validates target details.
     * target type is mandatory and must be either section/space.
     * target linkName is mandatory.
     *
     * @param jsonObj jsonObj containing target
     * @param index   array index for error messages
     * @return error message, or null if valid
     */
    private static String validateTarget(JSONObject jsonObj, int index) {
        JSONObject target = jsonObj.optJSONObject("target");
        if (target == null) {
            return "Missing or invalid 'target' at index " + index;
        }
        // Both targetType and place are matched case-sensitively. Only the shape is checked here,
        // not whether the target exists.
        String type = target.optString("targetType", null);
        if (type == null || !VALID_TARGET_TYPES.contains(type)) {
            return "target.targetType must be 'section' or 'space' at index " + index;
        }
        String linkName = target.optString("targetLinkName", null);
        if (linkName == null || linkName.trim().isEmpty()) {
            return "target.targetLinkName is required at index " + index;
        }
        return null;
    }

    /**
     * Every index must lie within items, or getJSONObject throws.
     */
    private static void setAllToDefaultIcon(JSONArray items, List<Integer> indices) {
        for( int idx : indices) {
            items.getJSONObject(idx).put("iconName", "tech-desktop");
        }
    }
}
