package com.zoho.creator.designstudio.modules.portal.service.generator;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.exception.PortalErrorCode;
import com.zoho.creator.designstudio.modules.portal.model.PageInfoHistory;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageInstanceBuilder;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Utility class for processing and manipulating JSON data for portal pages.
 * <p>
 * This class provides methods to resolve and modify JSON structures representing
 * portal page content and menus. It includes methods to map components, handle
 * different types of menu items, and generate or update content based on the
 * provided page data.
 * </p>
 * <p>
 * Key functionalities include:
 * <ul>
 * <li>Resolving and updating JSON for portal pages.</li>
 * <li>Mapping components to menu items based on data from portal pages.</li>
 * <li>Generating JSON content for creating new portal pages.</li>
 * </ul>
 * </p>
 */
public final class PortalPageJsonProcessor {
    
    /**
     * Matches text of the form ${{...}}; the lazy group makes two placeholders in one string match
     * separately.
     */
    public static final String ITEM_PLACEHOLDER = "\\$\\{\\{(.*?)\\}\\}";

    /**
     * Only static methods, so no instances are made.
     */
    private PortalPageJsonProcessor(){

    }

    /**
     * Resolves the JSON structure of the content by mapping components and modifying metadata.
     * <p>
     * This method processes the provided JSON to resolve components for menus using
     * data from the associated portal pages.
     * </p>
     *
     * @param contentBean The bean containing content metadata and context information.
     * @param contentJSON The JSON object representing the content that needs resolution.
     * @return The modified JSON object with resolved component mappings.
     */
    public static JSONObject resolveJson(PortalPageContentBean contentBean, JSONObject contentJSON){
        // contentJSON is changed in place; the same object is returned.
        contentJSON = mapComponentForMenu(contentBean, contentJSON);
        return contentJSON;
    }

    /**
     * Generates and processes JSON output for the creation of a portal page.
     * <p>
     * This method populates component IDs and replaces element IDs in the content JSON
     * based on provided page data.
     * </p>
     *
     * @param contentBean The bean containing content metadata to guide the component mapping.
     * @param contentJSON The JSON representing the content that will be processed.
     * @param updatedPageNameMap A map associating previous page link URLs with updated page information.
     * @return The processed JSON structure as a string.
     */
    public static String resolveJsonOnCreate(PortalPageContentBean contentBean, JSONObject contentJSON, Map<String,PageInfoHistory> updatedPageNameMap){
        // Keyed by page_link_url here, because menu items refer to pages by link_url at creation
        // time.
        Map<String, JSONObject> componentDataMap = getComponentDataMap(contentBean, DSConstants.Components.PORTAL_PAGES.getType(), "page_link_url");
        contentJSON = populateComponentId(contentJSON, componentDataMap, updatedPageNameMap);
        String mockupDataJSON = DSEditorUtil.replaceElementIds(contentJSON);
        return mockupDataJSON;
    }
    
    /**
     * Populates component IDs in the menu items of the content JSON based on component data mapping.
     * <p>
     * This method traverses the menu items in the JSON and associates each item with the
     * appropriate component ID from the provided mapping.
     * </p>
     *
     * @param contentJSON The JSON representing the portal page content.
     * @param componentDataMap The map containing component data for associating with menu items.
     * @param updatedPageNameMap The map containing updated page information keyed by previous page link URLs.
     * @return The modified JSON object with populated component IDs for menu items.
     * @throws DesignStudioException if an error occurs during processing.
     */
    public static JSONObject populateComponentId(JSONObject contentJSON, Map<String, JSONObject> componentDataMap, Map<String, PageInfoHistory> updatedPageNameMap) {
        // Any runtime failure inside is wrapped as JSON_PROCESSING_FAILED, but changes made before
        // the failure stay in contentJSON.
        try{
            Map<String, Object> elementIdList =  DSEditorUtil.getElementsByType(contentJSON, DSConstants.ElementType.MENU_ITEM.getValue());
            elementIdList.forEach((elementId, elementJSON) -> {
                JSONObject dataObject = (JSONObject)((JSONObject)elementJSON).get("data");
                // Only items holding both keys are touched; other items keep their data unchanged.
                if(dataObject.containsKey("component_id") && dataObject.containsKey("link_url")){
                    String currentMenuLinkUrl = (String)dataObject.get("link_url");
                    // Menu links may still hold a page URL from before a rename; the map is keyed
                    // by the previous URL, so the updated URL is used for the lookup.
                    PageInfoHistory page = updatedPageNameMap.getOrDefault(currentMenuLinkUrl, null);
                    currentMenuLinkUrl = page != null ? page.getUpdatedPageUrl() : currentMenuLinkUrl;
                    JSONObject jsonObject = componentDataMap.getOrDefault(currentMenuLinkUrl, null);
                    if(jsonObject != null){
                        dataObject.put("component_id", jsonObject.get("portal_page_id"));
                    } else if(currentMenuLinkUrl.equals("/")){
                        for (Map.Entry<String, JSONObject> entry : componentDataMap.entrySet()) {
                            String key = entry.getKey();
                            // The cast needs is_default to be stored as a String; any other type
                            // throws and is rethrown by the catch below.
                            boolean isDefault =  Boolean.parseBoolean((String) componentDataMap.get(key).get("is_default"));
                            if (isDefault && componentDataMap.containsKey(key) && componentDataMap.get(key).containsKey("portal_page_id")) {
                                dataObject.put("component_id", componentDataMap.get(key).get("portal_page_id"));
                                break;
                            }
                        }
                    }
                }
            });
        }
        catch (Exception e) {
            throw new DesignStudioException.Builder(PortalErrorCode.JSON_PROCESSING_FAILED)
            .withMessage("Failed to populate component ID")
            .withCause(e)
            .build();
        }
        return contentJSON;
    }

    /**
     * Maps components for menu elements in the JSON based on the provided content bean.
     * <p>
     * This method identifies menu elements within the JSON, determines their associated
     * components, and processes them to ensure proper data mapping.
     * </p>
     *
     * @param contentBean The bean containing content metadata to guide the component mapping.
     * @param contentJSON The JSON representing the portal page content.
     * @return The modified JSON object with mapped components for menu elements.
     * @throws DesignStudioException if an error occurs during processing.
     */
    public static JSONObject mapComponentForMenu(PortalPageContentBean contentBean, JSONObject contentJSON) {
        try {
            Map<String, Object> elementIdList =  DSEditorUtil.getElementsJSONByType(contentJSON, DSConstants.ElementType.MENU.getValue());
            
            elementIdList.forEach((elementId, elementJSON) -> {
                JSONObject menuJSON = (JSONObject) elementJSON;
                JSONObject dataObject = DSEditorUtil.getElementDataObject(menuJSON);
    
                if (dataObject.containsKey("mapped_component")) {
                    String mapped_component =(String) dataObject.get("mapped_component");
                    // A parsed json-simple array is an ArrayList, so the cast holds; when the key
                    // is absent, an empty local list is used.
                    ArrayList<String> excluded_list = (ArrayList<String>)dataObject.get("excluded_list");
                    // Keyed by portal_page_id so it can be matched against the component_id held
                    // on each menu item.
                    Map<String, JSONObject> componentDataMap = getComponentDataMap(contentBean, mapped_component);
                    JSONArray menuItemIds;
                    if(excluded_list == null){
                        excluded_list = new ArrayList<>();
                    }
    
                    menuItemIds = (JSONArray)menuJSON.get("elements");
    
                    // A menu with no linked items, or with no items at all, gets a first-time
                    // mapping by URL; otherwise existing links are reconciled by component id.
                    if(checkForMenuInitialization(contentJSON, menuItemIds)){
                        initializeDefaultMenu(contentBean, contentJSON, dataObject, menuItemIds, excluded_list, componentDataMap);
                    } else {
                        List<String> handledComponents = new ArrayList<>();
                        List<String> deletedComponents = new ArrayList<>();
    
                        // Cleanup the removed mapped component
                        for(Object menuItemId : menuItemIds){
                            JSONObject menuItemJSON = DSEditorUtil.getElementJSONById(contentJSON, menuItemId.toString());
                            JSONObject menuItemData = DSEditorUtil.getElementDataObject(menuItemJSON);
                            // Every item must carry component_id; a missing key throws and is
                            // rethrown as JSON_PROCESSING_FAILED.
                            String mappedComponentId = menuItemData.get("component_id").toString();
                            if(componentDataMap.containsKey(mappedComponentId) && !excluded_list.contains(mappedComponentId)){
                                executeComponentData(contentBean, contentJSON, menuItemJSON ,componentDataMap.get(mappedComponentId), false);
                            } else {
                                pruneJson(contentJSON, menuItemId.toString());
                                deletedComponents.add(menuItemId.toString());
                            }
                            // The id is recorded even when its item was pruned, so checkForDelta
                            // never re-adds it.
                            handledComponents.add(mappedComponentId);
                        }
    
                        // Excluded ids count as handled, so checkForDelta does not add them to the
                        // list again.
                        handledComponents.addAll(excluded_list);
                        // Deleted ids are removed only after the loop, since removing from the
                        // array while iterating it would throw ConcurrentModificationException.
                        menuItemIds.removeAll(deletedComponents);
    
                        // With 4 pages and 3 linked items left, the 1 page that has no item goes
                        // to excluded_list instead of getting a new item.
                        checkForDelta(menuItemIds, componentDataMap, excluded_list, handledComponents);
                    }
                }
            });
        }
        catch (Exception e) {
            throw new DesignStudioException.Builder(PortalErrorCode.JSON_PROCESSING_FAILED)
            .withMessage("Failed to map component for menu")
            .withCause(e)
            .build();
        }
        return contentJSON;
    }

    /**
     * Checks for differences between existing menu items and the provided component data map.
     * <p>
     * When there are more components than menu items, this method adds every component that
     * has not been handled yet to the excluded list.
     * </p>
     *
     * @param menuItemIds The list of menu item IDs to check for handling.
     * @param componentDataMap The map containing component data for menu items.
     * @param excluded_list The list of component IDs that are excluded from handling.
     * @param handledComponents The list of component IDs that have been handled.
     */
    public static void checkForDelta(JSONArray menuItemIds, Map<String, JSONObject> componentDataMap, ArrayList<String> excluded_list, List<String> handledComponents){
        // This only runs when pages outnumber items; with equal or fewer pages, unhandled pages
        // are not added even if some exist. The list is changed in place.
        if(componentDataMap.size() > menuItemIds.size()){
            componentDataMap.forEach((key, value) ->{
                if(!handledComponents.contains(key)){
                    excluded_list.add(key);
                }
            });
        }
    }
    
    /**
     * Initializes default menu items for a portal page by mapping components to their corresponding link URLs.
     * <p>
     * This method checks if the total number of menu items combined with excluded components is less than or
     * equal to the number of available components. If so, it iterates through the menu items, associating each
     * with a corresponding component based on the link URL. It handles components marked as default and ensures
     * proper mapping. Any components not handled are added to the excluded list.
     * </p>
     *
     * @param contentBean The bean containing content metadata and context information.
     * @param contentJSON The JSON representing the portal page structure.
     * @param dataObject The JSON object containing data for the menu.
     * @param menuItemIds The array of IDs for menu items to be initialized.
     * @param excluded_list The list of component IDs that are excluded from processing.
     * @param componentDataMap A map of component data associated with menu items.
     */
    public static void initializeDefaultMenu(PortalPageContentBean contentBean, JSONObject contentJSON ,JSONObject dataObject, JSONArray menuItemIds, ArrayList<String> excluded_list, Map<String, JSONObject> componentDataMap){
        int total_items = menuItemIds.size() + excluded_list.size();
        // With 3 items and 1 exclusion, mapping runs for 4 or more pages; for 3 pages nothing is
        // mapped and excluded_list stays as it was.
        if(total_items <= componentDataMap.size()){
            List<String> handledComponents = new ArrayList<>();
            List<String> excludedCompIds = new ArrayList<>();
    
            for(Object menuItemId : menuItemIds){
                JSONObject menuItemJSON = DSEditorUtil.getElementJSONById(contentJSON, menuItemId.toString());
                JSONObject menuItemData = DSEditorUtil.getElementDataObject(menuItemJSON);
                String pageUrl = menuItemData.get("link_url").toString();
                for (Map.Entry<String, JSONObject> entry : componentDataMap.entrySet()) {
                    String componentId = entry.getKey();
                    JSONObject componentData = entry.getValue();
                    boolean is_default_page = Boolean.parseBoolean(componentData.get("is_default").toString());
                    // The default page is compared as "/", matching the link that
                    // executeComponentData writes for it.
                    String componentPageUrl = is_default_page ? "/" : componentData.get("page_link_url").toString();
                    // If several pages share a URL, each is applied to the same item in turn and
                    // the last one applied stays.
                    if (pageUrl.equals(componentPageUrl) && !excluded_list.contains(componentId)) {
                        executeComponentData(contentBean, contentJSON, menuItemJSON ,componentDataMap.get(componentId), false);
                        handledComponents.add(componentId);
                    }
                }
            }
    
            for (Map.Entry<String, JSONObject> entry : componentDataMap.entrySet()) {
                String componentId = entry.getKey();
                if(!handledComponents.contains(componentId)){
                    excludedCompIds.add(componentId);
                }
            }
            // The list is rebuilt from scratch, so it holds every page that no item matched,
            // including the ones excluded before.
            dataObject.put("excluded_list", excludedCompIds);
        }
    }
    
    /**
     * Checks whether the menu items in the given JSON structure still need to be initialized.
     * <p>
     * This method iterates through the array of menu item IDs provided, retrieves each menu item's JSON representation,
     * and checks the component_id field. If any menu item has a non-empty component_id, the method returns false.
     * Otherwise, none of the menu items is linked to a component yet.
     * </p>
     *
     * @param contentJSON The JSON object representing the content structure.
     * @param menuItemIds The array of menu item IDs to be checked.
     * @return true if all menu items have an empty component_id, indicating they are not linked; false otherwise.
     */
    public static boolean checkForMenuInitialization(JSONObject contentJSON, JSONArray menuItemIds) {
        for(Object menuItemId : menuItemIds){
            JSONObject menuItemJSON = DSEditorUtil.getElementJSONById(contentJSON, menuItemId.toString());
            JSONObject menuItemData = DSEditorUtil.getElementDataObject(menuItemJSON);
            String mappedComponentId = menuItemData.get("component_id").toString();
            // One linked item is enough to treat the whole menu as initialized.
            if (!mappedComponentId.isEmpty()) {
                return false;
            }
        }
        // An empty menu also returns true.
        return true;
    }

    /**
     * Executes the processing of component data to update the JSON structure based on the provided component details.
     * <p>
     * This method retrieves component data, updates the corresponding JSON elements, and manages active states for child elements.
     * </p>
     *
     * @param contentBean The bean containing content metadata and settings.
     * @param contentJSON The JSON object representing the overall content structure.
     * @param containerJSON The JSON object for the container element being processed.
     * @param componentData The data of the component to be executed.
     * @param isNewElement Flag indicating whether the element is new, used to determine the handling of child elements.
     */
    public static void executeComponentData(PortalPageContentBean contentBean, JSONObject contentJSON ,JSONObject containerJSON , JSONObject componentData, boolean isNewElement){
        // page_type must parse as an int, or NumberFormatException is thrown.
        int page_type = Integer.parseInt(componentData.get("page_type").toString());
            
        String display_name = componentData.get("display_name").toString();
        String link_url = componentData.get("page_link_url").toString();
        boolean is_default_page = Boolean.parseBoolean(componentData.get("is_default").toString());
        // portal_page_id must be stored as a String for this cast.
        String component_id = (String)componentData.get("portal_page_id");

        // Content may hold its elements under page_content or at the top level; cloned children
        // are added to whichever map is found.
        JSONObject parentElementJSON = contentJSON.get("page_content") != null ? 
                (JSONObject) ((JSONObject)contentJSON.get("page_content")).get("elements")
                : (JSONObject) contentJSON.get("elements");

        JSONObject containerDataObject = DSEditorUtil.getElementDataObject(containerJSON);
        JSONObject containerStyleObject = DSEditorUtil.getStyleDataObject(containerJSON);
        String request_pageURL = contentBean.getPortalPageLinkUrl();

        boolean updateChildAsActive = request_pageURL.equals(link_url);
        containerStyleObject.put("is_active", request_pageURL.equals(link_url));
        containerDataObject.put("component_id", component_id);
        // The stored URL is "/" for the default page, "cp/" plus the URL for a custom page (for
        // example "orders" becomes "cp/orders"), and the raw page URL otherwise.
        containerDataObject.put("link_url", is_default_page ? "/" : (page_type == PortalPageConstants.PageType.CUSTOM.getType() ? "cp/" + link_url : link_url));
        containerDataObject.put("display_name", componentData.get("display_name").toString());

        JSONArray childIds = (JSONArray)containerJSON.get("elements");
        JSONArray newChildIds = new JSONArray();
        for(Object childId: childIds){
            // New elements get deep clones of their children, so the source children are left
            // untouched; existing elements have their children edited in place and keep their ids.
            JSONObject childElementJSON = isNewElement ? 
                DSEditorUtil.deepClone(DSEditorUtil.getElementJSONById(contentJSON, childId.toString())) : DSEditorUtil.getElementJSONById(contentJSON, childId.toString());
            String child_type = (String) childElementJSON.get("type");
            if(child_type.equals(DSConstants.ElementType.HEADING.getValue())){
                JSONObject dataElementObject = DSEditorUtil.getElementDataObject(childElementJSON);
                if(dataElementObject.containsKey("component_id")){
                    // A heading that carries component_id must also have a placeholder, or
                    // toString throws.
                    String contentWithPlaceHolder = dataElementObject.get("placeholder").toString();
                    String content = DSEditorUtil.replacePlaceHolder(contentWithPlaceHolder, ITEM_PLACEHOLDER, display_name);
                    JSONObject childElementObject = (JSONObject) childElementJSON.get("element");
                    childElementObject.put("content", content);
                    dataElementObject.put("component_id", component_id);
                }
            }

            // Children are only ever set active here, never cleared, while the container's
            // is_active is written as true or false on every call.
            if(updateChildAsActive){
                JSONObject styleElementObject = DSEditorUtil.getStyleDataObject(childElementJSON);
                styleElementObject.put("is_active", true);
            }

            if(isNewElement){
                // New object creation
                String newelementId = DSEditorUtil.generateElementId();
                // Each clone gets a fresh id and is registered in the shared elements map; the
                // container's child list is swapped for the new ids after the loop.
                childElementJSON.put("elementId", newelementId);
                parentElementJSON.put(newelementId, childElementJSON);
                newChildIds.add(newelementId);
            }
        }
        if(isNewElement){
            containerJSON.put("elements", newChildIds);
        }
    }

    /**
     * Recursively removes an element and its children from the content JSON based on the provided element ID.
     * <p>
     * This method traverses the JSON structure to find the specified element and its child elements,
     * then removes them from the main elements list in the JSON.
     * </p>
     *
     * @param contentJSON The JSON object representing the overall content structure.
     * @param elementId The ID of the element to be pruned from the JSON.
     */
    public static void pruneJson(JSONObject contentJSON, String elementId) {
        JSONObject elementObject = DSEditorUtil.getElementJSONById(contentJSON, elementId);
        List<String> childIds = elementObject.containsKey("elements") ?
                                (List<String>)elementObject.get("elements") : new ArrayList<>();
        
                    
        // Children are removed depth-first, before their parent.
        if (!childIds.isEmpty()) {
            for (String childId : childIds) {
                pruneJson(contentJSON, childId);
            }
        } 
        // Removal is from whichever elements map holds the content, under page_content or at the top level.
        JSONObject elementsList = contentJSON.get("page_content") != null ?
                (JSONObject) ((JSONObject)contentJSON.get("page_content")).get("elements")
                : (JSONObject) contentJSON.get("elements");
        elementsList.remove(elementId);
    }

    /**
     * Retrieves a map of component data based on the general component type.
     * This method is a convenience overload that assumes the portal page ID key.
     *
     * @param contentBean The bean containing content metadata to guide the component retrieval.
     * @param component The type of component for which data is being retrieved.
     * @return A map of component data associated with the specified component type, keyed by portal page ID.
     */
    public static Map<String, JSONObject> getComponentDataMap(PortalPageContentBean contentBean, String component){
        // portal_page_id is the key that matches component_id on menu items.
        return getComponentDataMap(contentBean, component, "portal_page_id");
    }

    /**
     * Retrieves a map of component data based on the specified component type and key.
     * <p>
     * This method fetches portal page metadata and organizes it into a map where the keys are
     * specified by the provided key parameter. The returned map contains JSON objects
     * representing the individual components.
     * </p>
     *
     * @param contentBean The bean containing metadata that guides the retrieval of component data.
     * @param component The type of component for which data is being fetched.
     * @param key The key by which the component data will be organized in the returned map.
     * @return A map of JSON objects representing the component data, keyed by the specified key.
     */
    public static Map<String, JSONObject> getComponentDataMap(PortalPageContentBean contentBean, String component, String key) {
        Map<String, JSONObject> dataMap = new HashMap<>();
        // Only the portal pages type produces data; any other type returns an empty map.
        if(component.equals(DSConstants.Components.PORTAL_PAGES.getType())){
            JSONArray dataArray = PortalPageInstanceBuilder.getServiceInstance(contentBean).getPortalPagesMeta();
            // No metadata gives an empty map, so callers map nothing and every lookup misses.
            if(dataArray == null || dataArray.isEmpty()){
                return dataMap;
            }
            IntStream.range(0, dataArray.size())
                    .mapToObj(index -> (JSONObject) dataArray.get(index))
                    .forEach(dataObject -> dataMap.put(dataObject.get(key).toString(), dataObject));
        }
        return dataMap;
    }
}
