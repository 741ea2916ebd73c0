/*
 * Applies AI-proposed edits to an application's navigation menu and writes the resulting menu into
 * an application JSON. The entry method loads the current menu and first applies lenient property
 * updates, which are renames and icon changes that log and skip anything they cannot find. It then
 * applies strict structural operations, which throw on the first invalid step. The menu is a tree
 * of spaces holding sections holding components, plus an unusedComponents object of hidden items
 * keyed by category, and the helpers change these shared JSON objects in place. New or moved items
 * are placed at start, at end, or before or after an anchor link name.
 */
package com.zoho.creator.settings.aiservice;

import com.zoho.creator.edit.util.AppMenuAIUtil;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.settings.aiservice.property.AppMenuConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static methods and no mutable fields. The menu being edited moves between methods as
 * the spaces array and the unusedComponents object, and helpers change these in place instead of
 * copying them.
 */
public class
AppMenuJSONHandlerService {
    
    private static final Logger LOGGER = Logger.getLogger(AppMenuJSONHandlerService.class.getName());
    
    /**
     * These are the unusedComponents categories that findAndRemoveFromUnused searches, in this
     * order. The first match wins, so a link name found in two categories is taken from the
     * earlier one.
     */
    private static final String[] UNUSED_SECTION_CATEGORIES = {"user_components", "app_preference", "approvals", "system_section"};
    
    /**
     * Loads the current menu for the app and applies propertyUpdates before operations. Only then
     * does it store spaces, unusedComponents, allCompLinkNames and the merged iconProperties under
     * appMenu of applicationJSON. Because property updates run first, they see the menu as loaded,
     * so a property update cannot rename a space that an operation creates in the same call. Any
     * exception is logged and rethrown, and this call then writes no appMenu.
     */
    public static void processAIAgentAppMenuJSON(JSONObject appMenuActionJSON, String appLinkName, JSONObject applicationJSON) throws Exception {
        try {
            JSONObject currentMenu = AppMenuAIUtil.getMenuStructure(appLinkName, 1, true);
            JSONArray spaces = currentMenu.optJSONArray("spaces");
            JSONObject unusedComponents = currentMenu.optJSONObject("unusedComponents");
            JSONObject iconProperties = currentMenu.optJSONObject("iconProperties");
            
            // Without either part there is nothing to edit or emit. The method returns quietly and
            // applicationJSON gets no appMenu. iconProperties is not checked here.
            if (spaces == null || unusedComponents == null) {
                LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Menu structure is missing spaces or unusedComponents for app: {0}", new Object[]{appLinkName});
                return;
            }
            
            if (appMenuActionJSON.has("propertyUpdates")) {
                JSONObject propertyUpdates = appMenuActionJSON.getJSONObject("propertyUpdates");
                if (propertyUpdates.has("elementPropertyUpdates")) {
                    updateMenuProperties(spaces, unusedComponents, propertyUpdates.getJSONArray("elementPropertyUpdates"));
                }
                if (propertyUpdates.has("iconProperties") && !propertyUpdates.isNull("iconProperties")) {
                    JSONObject aiIconProperties = propertyUpdates.getJSONObject("iconProperties");
                    // Keys from the AI icon properties overwrite current keys of the same name,
                    // and keys found only in the current object are kept. For example, current
                    // {a:1,b:2} merged with {b:3} gives {a:1,b:3}.
                    for (String key : aiIconProperties.keySet()) {
                        iconProperties.put(key, aiIconProperties.get(key));
                    }
                }
            }
            
            // Operations run one at a time in array order, so each one sees the effects of the
            // earlier ones. For example, an add_section may target a space added earlier in the
            // same array.
            if (appMenuActionJSON.has("operations")) {
                updateStructuralChanges(spaces, unusedComponents, appMenuActionJSON.getJSONArray("operations"));
            }
            
            JSONObject appMenuStructure = new JSONObject();
            appMenuStructure.put("spaces", spaces);
            appMenuStructure.put("unusedComponents", unusedComponents);
            // allCompLinkNames is passed through from the loaded menu; none of the updates here
            // change it.
            JSONObject appMenuOutput = new JSONObject()
                .put("appMenuStructure", appMenuStructure)
                .put("allCompLinkNames", currentMenu.optJSONObject("allCompLinkNames"))
                .put("iconProperties", iconProperties);
            applicationJSON.put("appMenu", appMenuOutput);
            
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Exception in processing AI agent app menu JSON", exception);
            throw exception;
        }
    }
    
    /**
     * Dispatches each update by elementType. Unlike structural operations, a bad entry here does
     * not stop the batch: unknown types and missing targets are logged and the loop moves on. A
     * missing elementType or linkName key still makes getString throw, and that exception reaches
     * the caller.
     */
    private static void updateMenuProperties(JSONArray spaces, JSONObject unusedComponents, JSONArray propertyUpdatesArray) {
        for (int i = 0; i < propertyUpdatesArray.length(); i++) {
            JSONObject propertyUpdate = propertyUpdatesArray.getJSONObject(i);
            String elementType = propertyUpdate.getString("elementType");
            switch (elementType) {
                case "space":
                    updateSpaceProperties(spaces, propertyUpdate);
                    break;
                case "section":
                    updateSectionProperties(spaces, unusedComponents, propertyUpdate);
                    break;
                case "page_component":
                    updatePageComponentProperties(spaces, unusedComponents, propertyUpdate);
                    break;
                case "system_component":
                    updateSystemComponentProperties(spaces, unusedComponents, propertyUpdate);
                    break;
                case "design_component":
                    updateDesignComponentProperties(spaces, propertyUpdate);
                    break;
                default:
                    LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Unknown elementType in updateMenuProperties :: {0}", new Object[]{elementType});
            }
        }
    }
    
    /**
     * Changes only the display name and icon. A key absent from the update leaves the stored value
     * alone, so an update with just iconName keeps the old display_name.
     */
    private static void updateSpaceProperties(JSONArray spaces, JSONObject propertyUpdate) {
        String spaceLinkName = propertyUpdate.getString("linkName");
        JSONObject space = findSpaceByLinkName(spaces, spaceLinkName);
        if (space == null) {
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Space with linkName {0} not found for property update", new Object[]{spaceLinkName});
            return;
        }
        if (propertyUpdate.has("displayName")) {
            space.put("display_name", propertyUpdate.getString("displayName"));
        }
        if (propertyUpdate.has("iconName")) {
            space.put("icon_name", propertyUpdate.getString("iconName"));
        }
    }
    
    private static void updateSectionProperties(JSONArray spaces, JSONObject unusedComponents, JSONObject propertyUpdate) {
        String sectionLinkName = propertyUpdate.getString("linkName");
        JSONObject section = findSectionAcrossSpaces(spaces, sectionLinkName);
        // A hidden shared analytics section lives among the unused system sections
        if ("SharedAnalytics_Section".equals(sectionLinkName) && section == null) {
            section = findInUnusedByLinkName(unusedComponents, "system_section", sectionLinkName);
        }
        if (section == null) {
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Section with linkName {0} not found for property update", new Object[]{sectionLinkName});
            return;
        }
        // Only user_created and shared_analytics sections may be renamed or given a new icon. A
        // space_mapped section, or one with no type (optString gives null here), is logged and
        // skipped without an exception.
        String sectionType = section.optString("type", null);
        if (!"user_created".equals(sectionType) && !"shared_analytics".equals(sectionType)) {
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Rename and icon change not supported for section type {0}, linkName {1}", 
                new Object[]{sectionType, sectionLinkName});
            return;
        }
        if (propertyUpdate.has("displayName")) {
            section.put("display_name", propertyUpdate.getString("displayName"));
        }
        if (propertyUpdate.has("iconName")) {
            section.put("icon_name", propertyUpdate.getString("iconName"));
        }
    }
    
    private static void updatePageComponentProperties(JSONArray spaces, JSONObject unusedComponents, JSONObject propertyUpdate) {
        String linkName = propertyUpdate.getString("linkName");
        // Searches the visible menu first and then only the user_components category of unused
        // items, so a hidden page component can still get a new icon. Page component display names
        // are not changed here.
        JSONObject component = findComponentInMenu(spaces, unusedComponents, linkName, Collections.singletonList("user_components"));
        if (component == null) {
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Page component with linkName {0} not found in current menu structure", new Object[]{linkName});
            return;
        }
        if (propertyUpdate.has("iconName")) {
            component.put("icon_name", propertyUpdate.getString("iconName"));
        }
    }
    
    private static void updateSystemComponentProperties(JSONArray spaces, JSONObject unusedComponents, JSONObject propertyUpdate) {
        String linkName = propertyUpdate.getString("linkName");
        // System components are looked up in the visible menu, then in app_preference, then in
        // approvals. Both the display name and the icon may change.
        JSONObject component = findComponentInMenu(spaces, unusedComponents, linkName,
            Arrays.asList("app_preference", "approvals"));
        if (component == null) {
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: System component with linkName {0} not found in current menu structure", new Object[]{linkName});
            return;
        }
        if (propertyUpdate.has("displayName")) {
            component.put("display_name", propertyUpdate.getString("displayName"));
        }
        if (propertyUpdate.has("iconName")) {
            component.put("icon_name", propertyUpdate.getString("iconName"));
        }
    }

    /**
     * Searches only the visible menu. A display name update is written to the text key, the same
     * key addDesignComponent fills for title types.
     */
    private static void updateDesignComponentProperties(JSONArray spaces, JSONObject propertyUpdate) {
        String linkName = propertyUpdate.getString("linkName");
        JSONObject component = findComponentByLinkNameInMainMenu(spaces, linkName);
        if (component == null) {
            LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Design component with linkName {0} not found in current menu structure", new Object[]{linkName});
            return;
        }
        if (propertyUpdate.has("displayName")) {
            component.put("text", propertyUpdate.getString("displayName"));
        }
    }
    
    /**
     * The three sets record every link name added during this batch and are never cleared, even
     * when the item is deleted later in the batch. So add_space X, then delete_space X, then
     * add_space X fails on the third step. The first failing operation is logged with its index
     * and rethrown, and the remaining operations are not applied.
     */
    private static void updateStructuralChanges(JSONArray spaces, JSONObject unusedComponents, JSONArray operations) throws Exception {
        Set<String> createdSpaceLinkNames = new HashSet<>();
        Set<String> createdSectionLinkNames = new HashSet<>();
        Set<String> createdDesignCompLinkNames = new HashSet<>();
        for (int i = 0; i < operations.length(); i++) {
            try {
                JSONObject operationObject = operations.getJSONObject(i);
                String action = operationObject.getString("action");
                switch (action) {
                    case "add_space":
                        addSpace(spaces, operationObject, createdSpaceLinkNames);
                        break;
                    case "reorder_space":
                        reorderSpace(spaces, operationObject);
                        break;
                    case "delete_space":
                        deleteSpace(spaces, unusedComponents, operationObject);
                        break;
                    case "add_section":
                        addSection(spaces, operationObject, createdSectionLinkNames);
                        break;
                    case "reorder_section":
                        reorderSection(spaces, unusedComponents, operationObject);
                        break;
                    case "delete_section":
                        deleteSection(spaces, unusedComponents, operationObject);
                        break;
                    case "add_page_component":
                        addPageComponent(spaces, unusedComponents, operationObject);
                        break;
                    case "reorder_component":
                        reorderComponent(spaces, operationObject);
                        break;
                    case "hide_component":
                        hideComponent(spaces, unusedComponents, operationObject);
                        break;
                    case "unhide_component":
                        unhideComponent(spaces, unusedComponents, operationObject);
                        break;    
                    case "add_design_component":
                        addDesignComponent(spaces, operationObject, createdDesignCompLinkNames);
                        break;
                    case "delete_design_component":
                        deleteDesignComponent(spaces, operationObject);
                        break;    
                    default:
                        LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Unknown action in updateStructuralChanges :: {0}", new Object[]{action});
                }
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: Exception while applying structural change at index " + i, exception);
                throw exception;
            }
        }
    }
    
    /**
     * Rejects reserved and already used link names before building the space. A new space starts
     * with an empty sections array and uses the tech-desktop icon when iconName is absent.
     * displayName and placement are required; getString or getJSONObject throws if either is
     * missing.
     */
    private static void addSpace(JSONArray spaces, JSONObject actionJSON, Set<String> createdSpaceLinkNames) throws Exception {
        String linkName = actionJSON.getString("linkName");
        if (AppMenuAIUtil.RESERVED_SPACE_LINK_NAMES.contains(linkName)) {
            logAndThrow("Space linkName '" + linkName + "' is reserved and cannot be used");
        }
        if (findSpaceByLinkName(spaces, linkName) != null || createdSpaceLinkNames.contains(linkName)) {
            logAndThrow("Space with linkName " + linkName + " already exists");
        }
        JSONObject newSpace = new JSONObject();
        newSpace.put("display_name", actionJSON.getString("displayName"));
        newSpace.put("link_name", linkName);
        newSpace.put("icon_name", actionJSON.optString("iconName", "tech-desktop"));
        newSpace.put("sections", new JSONArray());
        // Placement is resolved against the current spaces array, so the anchor must be an
        // existing space link name. Recording the name afterwards stops a later add_space in the
        // batch from reusing it.
        int index = resolvePlacementIndex(spaces, actionJSON.getJSONObject("placement"));
        insertIntoJSONArray(spaces, index, newSpace);
        createdSpaceLinkNames.add(linkName);
    }
    
    /**
     * The space is taken out before the new index is computed, so indices refer to the shortened
     * array. Example: for spaces [A,B,C] and move A after C, removal gives [B,C], C is at 1, after
     * gives 2, and A is appended to give [B,C,A]. Using the moved space itself as the anchor
     * fails, since it is no longer in the array.
     */
    private static void reorderSpace(JSONArray spaces, JSONObject operationObject) throws Exception {
        String spaceLinkName = operationObject.getString("linkName");
        int currentIndex = findSpaceIndex(spaces, spaceLinkName);
        if (currentIndex == -1) {
            logAndThrow("Space with linkName '" + spaceLinkName + "' not found for reorder");
        }
        JSONObject space = spaces.getJSONObject(currentIndex);
        spaces.remove(currentIndex);
        int newIndex = resolvePlacementIndex(spaces, operationObject.getJSONObject("placement"));
        insertIntoJSONArray(spaces, newIndex, space);
    }
    
    private static void deleteSpace(JSONArray spaces, JSONObject unusedComponents, JSONObject operationObject) throws Exception {
        String spaceLinkName = operationObject.getString("linkName");
        // The count check runs before the lookup. With a single space, even an unknown link name
        // reports the last-space error rather than not-found.
        if (spaces.length() <= 1) {
            logAndThrow("Cannot delete space '" + spaceLinkName + "' as at least one space must be present");
        }
        int index = findSpaceIndex(spaces, spaceLinkName);
        if (index == -1) {
            logAndThrow("Space with linkName '" + spaceLinkName + "' not found for delete");
        }
        // A space holding page components can be deleted only if some other space also holds one,
        // which keeps at least one page component visible. Spaces with only system or design
        // components pass this check.
        if (hasPageComponents(spaces.getJSONObject(index)) && !hasPageComponentsInOtherSpaces(spaces, index)) {
            logAndThrow("Cannot delete space '" + spaceLinkName + "' as it is the only space containing page components");
        }
        JSONObject space = spaces.getJSONObject(index);
        JSONArray sections = space.optJSONArray("sections");
        if (sections != null) {
            // A shared analytics section moves whole into the system_section category. For other
            // sections only page and system components move to unused, and components of any other
            // type are discarded with the space.
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                String sectionType = section.optString("type");
                if ("shared_analytics".equals(sectionType)) {
                    moveSharedAnalyticsSectionToUnused(section, unusedComponents);
                } else {
                    movePageAndSystemComponentsToUnused(section.optJSONArray("components"), unusedComponents);
                }
            }
        }
        spaces.remove(index);
    }
    
    /**
     * Adds an empty section to an existing space. Only user_created sections get a display name
     * (required) and an icon; other section types carry just link_name, type and components. The
     * link name is recorded before placement is resolved.
     */
    private static void addSection(JSONArray spaces, JSONObject operationObject, Set<String> createdSectionLinkNames) throws Exception {
        JSONObject target = operationObject.getJSONObject("target");
        String targetType = target.getString("targetType");
        if (!"space".equals(targetType)) {
            logAndThrow("Invalid target type '" + targetType + "' for addSection. Sections can only be added to a space");
        }
        String spaceLinkName = target.getString("targetLinkName");
        String sectionType = operationObject.getString("sectionType");
        JSONObject space = findSpaceByLinkName(spaces, spaceLinkName);
        if (space == null) {
            logAndThrow("Space with linkName '" + spaceLinkName + "' not found for addSection");
        }
        String linkName = operationObject.getString("linkName");
        if (AppMenuAIUtil.RESERVED_SECTION_LINK_NAMES.contains(linkName)) {
            logAndThrow("Section linkName '" + linkName + "' is reserved and cannot be used");
        }
        // The duplicate check covers sections in every space, not just the target. It also covers
        // names created earlier in this batch, even if they were since deleted.
        if (findSectionAcrossSpaces(spaces, linkName) != null || createdSectionLinkNames.contains(linkName)) {
            logAndThrow("Section with linkName " + linkName + " already exists");
        }
        JSONObject newSection = new JSONObject();
        newSection.put("components", new JSONArray());
        if ("user_created".equals(sectionType)) {
            newSection.put("display_name", operationObject.getString("displayName"));
            newSection.put("icon_name", operationObject.optString("iconName", "tech-desktop"));    
        }
        newSection.put("link_name", linkName);
        newSection.put("type", sectionType);
        createdSectionLinkNames.add(linkName);
        // optJSONArray with a default returns a new array when sections is absent. Putting it back
        // makes the space hold that same array, so the insertion below is kept.
        JSONArray sections = space.optJSONArray("sections", new JSONArray());
        space.put("sections", sections);
        int index = resolvePlacementIndex(sections, operationObject.getJSONObject("placement"));
        insertIntoJSONArray(sections, index, newSection);
    }
    
    /**
     * Moves a section into a target space, which may be its own space or another. The target is
     * validated before anything is removed, so a bad target leaves the menu unchanged. The section
     * is then taken from whichever space holds it, or, for SharedAnalytics_Section only, from the
     * unused categories, which makes it visible again.
     */
    private static void reorderSection(JSONArray spaces, JSONObject unusedComponents, JSONObject operationObject) throws Exception {
        String sectionLinkName = operationObject.getString("linkName");
        JSONObject target = operationObject.getJSONObject("target");
        String targetType = target.getString("targetType");
        if (!"space".equals(targetType)) {
            logAndThrow("Invalid target type '" + targetType + "' for reorderSection. Sections can only be reordered within a space");
        }
        String targetSpaceLinkName = target.getString("targetLinkName");
        JSONObject targetSpace = findSpaceByLinkName(spaces, targetSpaceLinkName);
        if (targetSpace == null) {
            logAndThrow("Target space with linkName '" + targetSpaceLinkName + "' not found for reorderSection");
        }
        JSONObject section = removeSectionFromCurrentSpace(spaces, sectionLinkName);
        if (section == null && "SharedAnalytics_Section".equals(sectionLinkName)) {
            section = findAndRemoveFromUnused(unusedComponents, sectionLinkName);
        }
        if (section == null) {
            logAndThrow("Section with linkName '" + sectionLinkName + "' not found for reordering");
        }
        JSONArray targetSections = targetSpace.optJSONArray("sections", new JSONArray());
        targetSpace.put("sections", targetSections);
        JSONObject placement = operationObject.getJSONObject("placement");
        // Placement is resolved after removal, so within one space the indices refer to the list
        // without the moved section, as in reorderSpace.
        int index = resolvePlacementIndex(targetSections, placement);
        insertIntoJSONArray(targetSections, index, section);
    }
    
    /**
     * Searches the spaces in order for the first section with this link name. It refuses to remove
     * the last section holding page components, and before removal it moves the section's contents
     * to unusedComponents the same way deleteSpace does. Throws if no section matches.
     */
    private static void deleteSection(JSONArray spaces, JSONObject unusedComponents, JSONObject operationObject) throws Exception {
        String sectionLinkName = operationObject.getString("linkName");
        for (int i = 0; i < spaces.length(); i++) {
            JSONArray sections = spaces.getJSONObject(i).optJSONArray("sections");
            if (sections == null) continue;
            for (int j = 0; j < sections.length(); j++) {
                JSONObject section = sections.getJSONObject(j);
                if (sectionLinkName.equals(section.optString("link_name", ""))) {
                    // The guard applies only when this section holds a page component; for
                    // example, a section of design components alone passes it.
                    if (hasPageComponentsInSection(section) && !hasPageComponentsInOtherSections(spaces, sectionLinkName)) {
                        logAndThrow("Cannot delete section '" + sectionLinkName + "' as it is the only section containing page components");
                    }
                    String sectionType = section.optString("type", "");
                    if ("shared_analytics".equals(sectionType)) {
                        moveSharedAnalyticsSectionToUnused(section, unusedComponents);
                    } else {
                        movePageAndSystemComponentsToUnused(section.optJSONArray("components"), unusedComponents);
                    }
                    sections.remove(j);
                    return;
                }
            }
        }
        logAndThrow("Section with linkName '" + sectionLinkName + "' not found for delete");
    }
    
    /**
     * Builds a new page component from linkName, componentType and an optional icon (tech-desktop
     * by default), then places it using the target rules of insertComponentIntoTarget.
     */
    private static void addPageComponent(JSONArray spaces, JSONObject unusedComponents, JSONObject operationObject) throws Exception {
        String componentLinkName = operationObject.getString("linkName");
        String componentType = operationObject.getString("componentType");
        JSONObject target = operationObject.getJSONObject("target");
        JSONObject placement = operationObject.getJSONObject("placement");
        JSONObject component = new JSONObject();
        component.put("link_name", componentLinkName);
        component.put("type", componentType);
        component.put("icon_name", operationObject.optString("iconName", "tech-desktop"));
        insertComponentIntoTarget(spaces, component, target, placement);
    }
    
    /**
     * Removes the component from the visible menu first, then places it at the target. If its
     * space_mapped section became empty and was dropped, that section's link name is passed on, so
     * a new space-mapped wrapper made at a space target reuses it. A section target ignores the
     * name.
     */
    private static void reorderComponent(JSONArray spaces, JSONObject operationObject) throws Exception {
        String componentLinkName = operationObject.getString("linkName");
        JSONObject target = operationObject.getJSONObject("target");
        JSONObject placement = operationObject.getJSONObject("placement");
        Object[] result = findAndRemoveComponentWithSectionInfo(spaces, componentLinkName);
        if (result == null) {
            logAndThrow("Component '" + componentLinkName + "' not found in visible menu for reorder");
        }
        insertComponentIntoTarget(spaces, (JSONObject) result[0], target, placement, (String) result[1]);
    }
    
    /**
     * Moves a visible component into its unused category. Design components are rejected. A page
     * component is refused if it is the last one in the visible menu: hiding it needs another page
     * component, either in its own section or in any other section.
     */
    private static void hideComponent(JSONArray spaces, JSONObject unusedComponents, JSONObject operationObject) throws Exception {
        String componentLinkName = operationObject.getString("linkName");
        JSONObject component = findComponentByLinkNameInMainMenu(spaces, componentLinkName);
        if (component == null) {
            logAndThrow("Component '" + componentLinkName + "' not found in visible menu for hide");
        }
        String compType = component.optString("type", "");
        if (AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent(compType)) {
            logAndThrow("Design components cannot be hidden");
        }
        if (AppMenuConstants.SUPPORTED_PAGE_COMPONENTS.contains(compType)) {
            JSONObject containingSection = findSectionContainingComponent(spaces, componentLinkName);
            String sectionLinkName = containingSection != null ? containingSection.optString("link_name", "") : "";
            if (!hasPageComponentsOutsideSection(spaces, containingSection) &&
                !hasOtherPageComponentInSection(containingSection, componentLinkName)) {
                logAndThrow("Cannot hide page component '" + componentLinkName + "' as it is the only page component in the visible menu");
            }
        }        
        // This removal finds the same first match, in the same walk order, as the lookup above, so
        // the object appended to unused is the one taken out. An emptied space_mapped section is
        // dropped with it.
        findAndRemoveComponentByLinkName(spaces, componentLinkName);
        String category = categorizeForUnused(compType);
        // Example: a component of type approval_pending goes into approvals, and that category
        // array is created if it is absent.
        JSONArray categoryArray = unusedComponents.optJSONArray(category, new JSONArray());
        unusedComponents.put(category, categoryArray);
        categoryArray.put(component);
    }
    
    /**
     * Takes the component from the first unused category holding the link name, in
     * UNUSED_SECTION_CATEGORIES order, and places it with the same target rules as new components.
     * It is removed from unused before the target is checked, so a failing placement throws after
     * that removal.
     */
    private static void unhideComponent(JSONArray spaces, JSONObject unusedComponents, JSONObject operationObject) throws Exception {
        String componentLinkName = operationObject.getString("linkName");
        JSONObject target = operationObject.getJSONObject("target");
        JSONObject placement = operationObject.getJSONObject("placement");
        JSONObject component = findAndRemoveFromUnused(unusedComponents, componentLinkName);
        if (component == null) {
            logAndThrow("Component '" + componentLinkName + "' not found in unused components for unhide");
        }
        insertComponentIntoTarget(spaces, component, target, placement);
    }
    
    /**
     * Rejects a link name already in the visible menu or added earlier in this batch. Only title
     * and title-with-line types get text, taken from the required displayName; other design types
     * carry just type and link_name. The name is recorded only after insertion succeeds.
     */
    private static void addDesignComponent(JSONArray spaces, JSONObject operationObject, Set<String> createdDesignCompLinkNames) throws Exception {
        String designType = operationObject.getString("designType");
        String linkName = operationObject.getString("linkName");
        JSONObject target = operationObject.getJSONObject("target");
        JSONObject placement = operationObject.getJSONObject("placement");
        if (findComponentByLinkNameInMainMenu(spaces, linkName) != null || createdDesignCompLinkNames.contains(linkName)) {
            logAndThrow("Design component with linkName " + linkName + " already exists");
        }
        JSONObject newComp = new JSONObject();
        newComp.put("type", designType);
        newComp.put("link_name", linkName);
        if (AppMenuConstants.COMP_TYPE_TITLE.equals(designType) || AppMenuConstants.COMP_TYPE_TITLE_WITH_LINE.equals(designType)) {
            newComp.put("text", operationObject.getString("displayName"));    
        }
        insertComponentIntoTarget(spaces, newComp, target, placement);
        createdDesignCompLinkNames.add(linkName);
    }

    /**
     * Removes the first visible component with this link name. If that empties a space_mapped
     * section, the section is dropped too.
     */
    private static void deleteDesignComponent(JSONArray spaces, JSONObject operationObject) throws Exception {
        String componentLinkName = operationObject.getString("linkName");
        JSONObject component = findAndRemoveComponentByLinkName(spaces, componentLinkName);
        if (component == null) {
            logAndThrow("Design component '" + componentLinkName + "' not found for delete");
        }
    }
    
    private static JSONObject findSpaceByLinkName(JSONArray spaces, String spaceLinkName) {
        int index = findSpaceIndex(spaces, spaceLinkName);
        return index != -1 ? spaces.getJSONObject(index) : null;
    }
    
    /**
     * Returns the index of the first space whose link_name matches, or -1. A space without
     * link_name compares as the empty string.
     */
    private static int findSpaceIndex(JSONArray spaces, String spaceLinkName) {
        for (int i = 0; i < spaces.length(); i++) {
            if (spaceLinkName.equals(spaces.getJSONObject(i).optString("link_name", ""))) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Returns the first section with this link name, scanning spaces in order, or null. Unused
     * categories are not searched.
     */
    private static JSONObject findSectionAcrossSpaces(JSONArray spaces, String sectionLinkName) {
        for (int i = 0; i < spaces.length(); i++) {
            JSONObject space = spaces.getJSONObject(i);
            JSONArray sections = space.optJSONArray("sections");
            if (sections == null) continue;
            for (int j = 0; j < sections.length(); j++) {
                JSONObject section = sections.getJSONObject(j);
                if (sectionLinkName.equals(section.optString("link_name", ""))) {
                    return section;
                }
            }
        }
        return null;
    }
    
    /**
     * Walks spaces, sections and components in order and returns the first component with this
     * link name. Hidden items in unusedComponents are not searched.
     */
    private static JSONObject findComponentByLinkNameInMainMenu(JSONArray spaces, String componentLinkName) {
        for (int i = 0; i < spaces.length(); i++) {
            JSONArray sections = spaces.getJSONObject(i).optJSONArray("sections");
            if (sections == null) continue;
            for (int j = 0; j < sections.length(); j++) {
                JSONArray components = sections.getJSONObject(j).optJSONArray("components");
                if (components == null) continue;
                for (int k = 0; k < components.length(); k++) {
                    JSONObject comp = components.getJSONObject(k);
                    if (componentLinkName.equals(comp.optString("link_name", ""))) {
                        return comp;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * The visible menu takes priority; after it, the given categories are tried in list order, and
     * categories not listed are never searched.
     */
    private static JSONObject findComponentInMenu(JSONArray spaces, JSONObject unusedComponents, String linkName, List<String> unusedCategories) {
        JSONObject component = findComponentByLinkNameInMainMenu(spaces, linkName);
        if (component != null) return component;
        for (String category : unusedCategories) {
            JSONObject found = findInUnusedByLinkName(unusedComponents, category, linkName);
            if (found != null) return found;
        }
        return null;
    }
    
    /**
     * Returns null when the category is absent or holds no item with this link name.
     */
    private static JSONObject findInUnusedByLinkName(JSONObject unusedComponents, String category, String linkName) {
        JSONArray categoryArray = unusedComponents.optJSONArray(category);
        if (categoryArray == null) return null;
        for (int i = 0; i < categoryArray.length(); i++) {
            JSONObject item = categoryArray.getJSONObject(i);
            if (linkName.equals(item.optString("link_name", ""))) {
                return item;
            }
        }
        return null;
    }
    
    /**
     * Returns the section object itself, not its link name. This lets
     * hasPageComponentsOutsideSection exclude it by identity even when it has no link_name.
     */
    private static JSONObject findSectionContainingComponent(JSONArray spaces, String componentLinkName) {
        for (int i = 0; i < spaces.length(); i++) {
            JSONArray sections = spaces.getJSONObject(i).optJSONArray("sections");
            if (sections == null) continue;
            for (int j = 0; j < sections.length(); j++) {
                JSONObject section = sections.getJSONObject(j);
                JSONArray components = section.optJSONArray("components");
                if (components == null) continue;
                for (int k = 0; k < components.length(); k++) {
                    if (componentLinkName.equals(components.getJSONObject(k).optString("link_name", ""))) {
                        return section;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns true if the section holds a page component other than the excluded one; a null
     * section or missing components gives false. Example: [a(page), b(page)] with a excluded gives
     * true, and [a(page), d(non-page)] gives false.
     */
    private static boolean hasOtherPageComponentInSection(JSONObject section, String excludeComponentLinkName) {
        if (section == null) return false;
        JSONArray components = section.optJSONArray("components");
        if (components == null) return false;
        for (int i = 0; i < components.length(); i++) {
            JSONObject comp = components.getJSONObject(i);
            if (!excludeComponentLinkName.equals(comp.optString("link_name", ""))) {
                if (AppMenuConstants.SUPPORTED_PAGE_COMPONENTS.contains(comp.optString("type", ""))) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Removes and returns the first matching section from whichever space holds it. The space is
     * kept even if its sections array becomes empty.
     */
    private static JSONObject removeSectionFromCurrentSpace(JSONArray spaces, String sectionLinkName) {
        for (int i = 0; i < spaces.length(); i++) {
            JSONArray sections = spaces.getJSONObject(i).optJSONArray("sections");
            if (sections == null) continue;
            for (int j = 0; j < sections.length(); j++) {
                if (sectionLinkName.equals(sections.getJSONObject(j).optString("link_name", ""))) {
                    JSONObject section = sections.getJSONObject(j);
                    sections.remove(j);
                    return section;
                }
            }
        }
        return null;
    }
    
    private static JSONObject findAndRemoveComponentByLinkName(JSONArray spaces, String componentLinkName) {
        Object[] result = findAndRemoveComponentWithSectionInfo(spaces, componentLinkName);
        return result != null ? (JSONObject) result[0] : null;
    }
    
    // Returns {removed component, link name of the space-mapped section dropped because it became empty (or null)}
    private static Object[] findAndRemoveComponentWithSectionInfo(JSONArray spaces, String componentLinkName) {
        // Only a space_mapped section is dropped when emptied; user_created and other sections
        // stay even with no components. Example: removing c from M(space_mapped,[c]) drops M and
        // returns {c, M's link_name}.
        for (int i = 0; i < spaces.length(); i++) {
            JSONArray sections = spaces.getJSONObject(i).optJSONArray("sections");
            if (sections == null) continue;
            for (int j = 0; j < sections.length(); j++) {
                JSONObject section = sections.getJSONObject(j);
                JSONArray components = section.optJSONArray("components");
                if (components == null) continue;
                for (int k = 0; k < components.length(); k++) {
                    JSONObject comp = components.getJSONObject(k);
                    if (componentLinkName.equals(comp.optString("link_name", ""))) {
                        components.remove(k);
                        String removedSectionLinkName = null;
                        if ("space_mapped".equals(section.optString("type", ""))
                                && components.isEmpty()) {
                            removedSectionLinkName = section.optString("link_name", null);
                            sections.remove(j);
                        }
                        return new Object[] { comp, removedSectionLinkName };
                    }
                }
            }
        }
        return null;
    }
    
    private static JSONObject findAndRemoveFromUnused(JSONObject unusedComponents, String componentLinkName) {
        for (String category : UNUSED_SECTION_CATEGORIES) {
            JSONArray categoryArray = unusedComponents.optJSONArray(category);
            if (categoryArray == null) continue;
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject comp = categoryArray.getJSONObject(i);
                if (componentLinkName.equals(comp.optString("link_name", ""))) {
                    categoryArray.remove(i);
                    return comp;
                }
            }
        }
        return null;
    }
    
    /**
     * Maps a placement to an insertion index: start gives 0, end gives the length, before gives
     * the anchor's index and after gives that index plus one. Example: [A,B,C] with after B gives
     * 2, so insertion yields [A,B,X,C]. A missing anchor or an unknown place throws, because
     * logAndThrow always throws.
     */
    private static int resolvePlacementIndex(JSONArray container, JSONObject placement) throws Exception {
        String place = placement.getString("place");
        switch (place) {
            case "start":
                return 0;
            case "end":
                return container.length();
            case "before":
            case "after":
                String relativeTo = placement.getString("relativeTo");
                for (int i = 0; i < container.length(); i++) {
                    JSONObject item = container.getJSONObject(i);
                    if (relativeTo.equals(item.optString("link_name", ""))) {
                        return "before".equals(place) ? i : i + 1;
                    }
                }
                logAndThrow("Anchor item '" + relativeTo + "' not found in container for placement");
            default:
                logAndThrow("Invalid placement place: " + place);
                return -1;
        }
    }
    
    /**
     * Finds the section index for a new wrapper when the anchor is a component inside a
     * space_mapped section, so the wrapper lands next to the anchor's section. Only space_mapped
     * sections are searched. Example: [S1, M(space_mapped,[c]), S2] gives 1 for before c and 2 for
     * after c.
     */
    private static int resolvePlacementIndexBySpaceMappedComponent(JSONArray sections, JSONObject placement) throws Exception {
        String place = placement.getString("place");
        if ("start".equals(place)) return 0;
        if ("end".equals(place)) return sections.length();
        String relativeTo = placement.getString("relativeTo");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            if (!"space_mapped".equals(section.optString("type", ""))) continue;
            JSONArray components = section.optJSONArray("components");
            if (components == null) continue;
            for (int k = 0; k < components.length(); k++) {
                if (relativeTo.equals(components.getJSONObject(k).optString("link_name", ""))) {
                    return "before".equals(place) ? i : i + 1;
                }
            }
        }
        logAndThrow("Anchor space-mapped component '" + relativeTo + "' not found in space sections for placement");
        return -1;
    }
    
    /**
     * Only user_created sections are searched, and the first one holding the component is
     * returned.
     */
    private static JSONObject findUserCreatedSectionContainingComponent(JSONArray sections, String componentLinkName) {
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            if (!"user_created".equals(section.optString("type", ""))) continue;
            JSONArray components = section.optJSONArray("components");
            if (components == null) continue;
            for (int k = 0; k < components.length(); k++) {
                if (componentLinkName.equals(components.getJSONObject(k).optString("link_name", ""))) {
                    return section;
                }
            }
        }
        return null;
    }
    
    /**
     * Wraps a single component in a new space_mapped section at index. The link name is set only
     * when one is given and non-empty. Freshly added components therefore get a wrapper without
     * link_name, while reordered ones reuse the name of the wrapper they left.
     */
    private static void createAndInsertSpaceMappedSection(JSONArray sections, int index, JSONObject component, String sectionLinkName) {
        JSONObject spaceMappedSection = new JSONObject();
        spaceMappedSection.put("type", "space_mapped");
        if (sectionLinkName != null && !sectionLinkName.isEmpty()) {
            spaceMappedSection.put("link_name", sectionLinkName);
        }
        JSONArray comps = new JSONArray();
        comps.put(component);
        spaceMappedSection.put("components", comps);
        insertIntoJSONArray(sections, index, spaceMappedSection);
    }
    
    /**
     * Used for added, unhidden and new design components, which have no earlier wrapper name to
     * reuse.
     */
    private static void insertComponentIntoTarget(JSONArray spaces, JSONObject component, JSONObject target, JSONObject placement) throws Exception {
        insertComponentIntoTarget(spaces, component, target, placement, null);
    }
    
    /**
     * For a section target, the component goes straight into that section's components. For a
     * space target it is normally wrapped in a new space_mapped section among the space's
     * sections; only when the anchor sits in a user_created section does it join that section.
     * sectionLinkName matters only for wrappers made in the space branch.
     */
    private static void insertComponentIntoTarget(JSONArray spaces, JSONObject component, JSONObject target, JSONObject placement, String sectionLinkName) throws Exception {
        String targetType = target.getString("targetType");
        String targetLinkName = target.getString("targetLinkName");
        // Target types other than "section" and "space" match neither branch and throw.
        if ("section".equals(targetType)) {
            JSONObject section = findSectionAcrossSpaces(spaces, targetLinkName);
            if (section == null) {
                logAndThrow("Target section '" + targetLinkName + "' not found");
            }
            String sectionType = section.optString("type", "");
            // Shared analytics components cannot be edited, and a space_mapped section that
            // already holds a component cannot take another. An empty space_mapped section is
            // accepted.
            if ("shared_analytics".equals(sectionType)) {
                logAndThrow("Cannot modify shared analytics section components");
            }
            if ("space_mapped".equals(sectionType)) {
                JSONArray existingComps = section.optJSONArray("components");
                if (existingComps != null && !existingComps.isEmpty()) {
                    logAndThrow("Cannot add multiple components to space-mapped section '" + targetLinkName + "'. Space-mapped sections hold only one component");
                }
            }
            // Here the placement anchor must be a component link name within this same section.
            JSONArray components = section.optJSONArray("components", new JSONArray());
            section.put("components", components);
            insertIntoJSONArray(components, resolvePlacementIndex(components, placement), component);
        } else if ("space".equals(targetType)) {
            JSONObject space = findSpaceByLinkName(spaces, targetLinkName);
            if (space == null) {
                logAndThrow("Target space '" + targetLinkName + "' not found");
            }
            JSONArray sections = space.optJSONArray("sections", new JSONArray());
            space.put("sections", sections);
            String place = placement.getString("place");
            boolean isRelative = "before".equals(place) || "after".equals(place);
            if (isRelative) {
                // The anchor may be a section, a component in a user-created section, or a space-mapped component
                String relativeTo = placement.getString("relativeTo");
                // Anchors are tried in this order. Example: with [S1(user_created,[a,b]),
                // M(space_mapped,[c])], after S1 matches a section and puts a wrapper at 1; after
                // a finds S1 and gives [a,X,b]; before c finds M and puts a wrapper at 1. An
                // anchor matching none of these throws.
                JSONObject sectionByLinkName = findSectionByLinkName(sections, relativeTo);
                if (sectionByLinkName != null) {
                    createAndInsertSpaceMappedSection(sections, resolvePlacementIndex(sections, placement), component, sectionLinkName);
                    return;
                }
                JSONObject userCreatedSection = findUserCreatedSectionContainingComponent(sections, relativeTo);
                if (userCreatedSection != null) {
                    JSONArray components = userCreatedSection.optJSONArray("components", new JSONArray());
                    userCreatedSection.put("components", components);
                    insertIntoJSONArray(components, resolvePlacementIndex(components, placement), component);
                    return;
                }
                createAndInsertSpaceMappedSection(sections, resolvePlacementIndexBySpaceMappedComponent(sections, placement), component, sectionLinkName);
            } else {
                // Any place other than start, including end, appends the wrapper after the last
                // section.
                int index = "start".equals(place) ? 0 : sections.length();
                createAndInsertSpaceMappedSection(sections, index, component, sectionLinkName);
            }
        } else {
            logAndThrow("Invalid target type '" + targetType + "' for component placement");
        }
    }
    
    /**
     * Excludes by object identity, so it works for sections without link_name. With a null
     * exclude, every section counts.
     */
    private static boolean hasPageComponentsOutsideSection(JSONArray spaces, JSONObject excludeSection) {
        for (int i = 0; i < spaces.length(); i++) {
            JSONArray sections = spaces.getJSONObject(i).optJSONArray("sections");
            if (sections == null) continue;
            for (int j = 0; j < sections.length(); j++) {
                JSONObject section = sections.getJSONObject(j);
                if (section != excludeSection && hasPageComponentsInSection(section)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Searches only the given sections array, that is, one space.
     */
    private static JSONObject findSectionByLinkName(JSONArray sections, String linkName) {
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            if (linkName.equals(section.optString("link_name", ""))) {
                return section;
            }
        }
        return null;
    }
    
    // Inserts at index by shifting the following elements one position to the right
    private static void insertIntoJSONArray(JSONArray array, int index, Object element) {
        // Example: [A,B,C] with index 1 and X. C is appended to give [A,B,C,C], the loop copies B
        // to index 2 to give [A,B,B,C], and X goes to 1, giving [A,X,B,C]. An index at or past the
        // end just appends.
        if (index >= array.length()) {
            array.put(element);
            return;
        }
        array.put(array.get(array.length() - 1));
        for (int i = array.length() - 2; i > index; i--) {
            array.put(i, array.get(i - 1));
        }
        array.put(index, element);
    }
    
    /**
     * The whole section object, components included, is appended to system_section. That is where
     * updateSectionProperties and reorderSection look for it again.
     */
    private static void moveSharedAnalyticsSectionToUnused(JSONObject section, JSONObject unusedComponents) {
        JSONArray systemSection = unusedComponents.optJSONArray("system_section", new JSONArray());
        unusedComponents.put("system_section", systemSection);
        systemSection.put(section);
    }
    
    /**
     * Only components whose type is a supported page or system type are kept; each goes to the
     * category chosen by categorizeForUnused, and components of other types are left out. A
     * missing components array does nothing.
     */
    private static void movePageAndSystemComponentsToUnused(JSONArray components, JSONObject unusedComponents) {
        if (components == null) return;
        for (int i = 0; i < components.length(); i++) {
            JSONObject comp = components.getJSONObject(i);
            String compType = comp.optString("type", "");
            if (AppMenuConstants.SUPPORTED_PAGE_COMPONENTS.contains(compType) ||
                AppMenuConstants.SUPPORTED_SYSTEM_COMPONENTS.contains(compType)) {
                String category = categorizeForUnused(compType);
                JSONArray categoryArray = unusedComponents.optJSONArray(category);
                if (categoryArray == null) {
                    categoryArray = new JSONArray();
                    unusedComponents.put(category, categoryArray);
                }
                categoryArray.put(comp);
            }
        }
    }
    
    /**
     * Approval types map to approvals, language_selection and connection map to app_preference,
     * and every other type maps to user_components.
     */
    private static String categorizeForUnused(String componentType) {
        switch (componentType) {
            case "approval_pending":
            case "approval_completed":
                return "approvals";
            case "language_selection":
            case "connection":
                return "app_preference";
            default:
                return "user_components";
        }
    }
    
    /**
     * The log line carries the tracking prefix, while the thrown Exception carries only the
     * message. Callers depend on this throw to stop the current operation.
     */
    private static void logAndThrow(String message) throws Exception {
        LOGGER.log(Level.SEVERE, "APPMENU AI TRACKING :: " + message);
        throw new Exception(message);
    }
    
    /**
     * Returns true as soon as one component type is a supported page type; missing components
     * gives false.
     */
    private static boolean hasPageComponentsInSection(JSONObject section) {
        JSONArray components = section.optJSONArray("components");
        if (components == null) return false;
        for (int i = 0; i < components.length(); i++) {
            String compType = components.getJSONObject(i).optString("type", "");
            if (AppMenuConstants.SUPPORTED_PAGE_COMPONENTS.contains(compType)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns true if any section of the space holds a page component; a space without sections
     * gives false.
     */
    private static boolean hasPageComponents(JSONObject space) {
        JSONArray sections = space.optJSONArray("sections");
        if (sections == null) return false;
        for (int i = 0; i < sections.length(); i++) {
            if (hasPageComponentsInSection(sections.getJSONObject(i))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Skips only the space at excludeIndex, so the index must come from the same array.
     */
    private static boolean hasPageComponentsInOtherSpaces(JSONArray spaces, int excludeIndex) {
        for (int i = 0; i < spaces.length(); i++) {
            if (i != excludeIndex && hasPageComponents(spaces.getJSONObject(i))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Excludes by link name rather than identity. A section without link_name compares as the
     * empty string.
     */
    private static boolean hasPageComponentsInOtherSections(JSONArray spaces, String excludeSectionLinkName) {
        for (int i = 0; i < spaces.length(); i++) {
            JSONArray sections = spaces.getJSONObject(i).optJSONArray("sections");
            if (sections == null) continue;
            for (int j = 0; j < sections.length(); j++) {
                JSONObject section = sections.getJSONObject(j);
                if (!excludeSectionLinkName.equals(section.optString("link_name", "")) &&
                    hasPageComponentsInSection(section)) {
                    return true;
                }
            }
        }
        return false;
    }
}
