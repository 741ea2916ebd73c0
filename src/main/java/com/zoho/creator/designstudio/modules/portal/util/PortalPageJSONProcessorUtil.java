/*
 * Rebuilds the menu elements of a portal page's content JSON so that their items mirror the portal
 * pages listed for the request. resolveJson delegates to mapComponentForMenu. For each menu with a
 * mapped_component, that method takes one of two paths. If no item carries a component id yet,
 * initializeDefaultMenu seeds the mapping by matching item link URLs. Otherwise each item is
 * refreshed from its component, items whose component is gone or excluded are pruned, and newly
 * appeared components are recorded as excluded. All edits are made in place on the given JSON
 * objects, including the menu's excluded_list.
 */
package com.zoho.creator.designstudio.modules.portal.util;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.service.PortalPageContentServiceImpl;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class PortalPageJSONProcessorUtil {
	
	/**
	 * Lazy regex for a ${{...}} token that captures the text between the braces, e.g. the
	 * "${{name}}" span in a heading's placeholder text.
	 */
	public static final String ITEM_PLACEHOLDER = "\\$\\{\\{(.*?)\\}\\}";
	private static final Logger LOGGER = Logger.getLogger(PortalPageJSONProcessorUtil.class.getName());
	
	public static JSONObject resolveJson(PortalPageContentBean contentBean,JSONObject contentJSON) {
		/*
		 * search for all menu elements in json
		 * 		check for mapped component type
		 * 			check for mapped item type
		 * 				check for validity of mapped items
		 *  			prune invalid items from json
		 */
		contentJSON=mapComponentForMenu(contentBean, contentJSON);
		
		return contentJSON;
	}
	
	/**
	 * Returns the same contentJSON after editing it in place, or null if anything throws, since
	 * exceptions from the lambda also reach the catch below. excluded_list is the very list held
	 * in the menu's data object, so additions made by checkForDelta stay in the JSON.
	 */
	public static JSONObject mapComponentForMenu(PortalPageContentBean contentBean,JSONObject contentJSON) {
		try {
		Map<String,Object> elementIdList = DSEditorUtil.getElementsJSONByType(contentJSON,DSConstants.ElementType.MENU.getValue());
		elementIdList.forEach((elementId,elementJSON)->{
			JSONObject menuJSON = (JSONObject)elementJSON;
			JSONObject dataObject = DSEditorUtil.getElementDataObject(menuJSON);
			if(dataObject.containsKey("mapped_component")) {
				String mapped_component = (String)dataObject.get("mapped_component");
				ArrayList<String> excluded_list = (ArrayList<String>)dataObject.get("excluded_list");
				// A mapped type other than portal pages yields an empty map, so in the refresh
				// branch every existing item of such a menu is pruned.
				Map<String,JSONObject> componentDataMap = getComponentDataMap(contentBean,mapped_component);
				JSONArray menuItemIds = (JSONArray)menuJSON.get("elements");
				// True also for a menu with no items, which sends it down the seeding path.
				if(checkForMenuInitialization(contentJSON,menuItemIds)) {
					initializeDefaultMenu(contentBean,contentJSON,dataObject,menuItemIds,excluded_list,componentDataMap);
				}
				else {
					List<String> handledComponents = new ArrayList<>();
					List<String> deletedComponents = new ArrayList<>();
					for(Object menuItemId:menuItemIds) {
						JSONObject menuItemJSON = DSEditorUtil.getElementJSONById(contentJSON,menuItemId.toString());
						JSONObject menuItemData = DSEditorUtil.getElementDataObject(menuItemJSON);
						String mappedComponentId = menuItemData.get("component_id").toString();
						if(componentDataMap.containsKey(mappedComponentId)&&!excluded_list.contains(mappedComponentId)) {
							executeComponentData(contentBean,contentJSON,menuItemJSON,componentDataMap.get(mappedComponentId),false);
						}
						else { //Could occur for both when item is deleted or when setting is set to exclude
							// The id is dropped from menuItemIds only after the loop, because
							// removing it while the for-each is iterating would break the
							// iteration.
							pruneJson(contentJSON,menuItemId.toString());
							deletedComponents.add(menuItemId.toString());
						}
						handledComponents.add(mappedComponentId);
					}
					// Excluded ids count as handled, so checkForDelta does not append them to
					// excluded_list a second time.
					handledComponents.addAll(excluded_list);
					menuItemIds.removeAll(deletedComponents);
					
					checkForDelta(menuItemIds,componentDataMap,excluded_list,handledComponents);
				}
			}
		});
		
		return contentJSON;
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while mapping component data for menu :: {0}", ex);
		}
		return null;
	}
	
	/**
	 * Acts only when there are more components than remaining menu items. Any component neither
	 * shown nor already excluded is appended to excluded_list, so a new page starts hidden.
	 * Example: with 5 components, 3 kept items and 1 exclusion, the fifth, unhandled id is added.
	 */
	public static void checkForDelta(JSONArray menuItemIds,Map<String,JSONObject> componentDataMap,ArrayList<String> excluded_list,List<String> handledComponents){
		//Handling when a new component is added
		if(componentDataMap.size()>menuItemIds.size()) {
			componentDataMap.forEach((key,value)->{
				if(!handledComponents.contains(key)) {
					excluded_list.add(key);
				}
			});
			
		}
	}
	
	public static void initializeDefaultMenu(PortalPageContentBean contentBean,JSONObject contentJSON,JSONObject dataObject,JSONArray menuItemIds,ArrayList<String> excluded_list,Map<String,JSONObject> componentDataMap) {
		// Maps existing menu items to components by page URL; unmapped components become the excluded list
		int total_items = menuItemIds.size()+excluded_list.size();
		// Skips seeding when items plus exclusions exceed the component count. For example, 3
		// items and 2 exclusions against 4 components leave the JSON unchanged.
		if(total_items<=componentDataMap.size()){
			List<String> handledComponents = new ArrayList<>();
			List<String> excludedCompIds = new ArrayList<>();
			for(Object menuItemId:menuItemIds) {
				JSONObject menuItemJSON = DSEditorUtil.getElementJSONById(contentJSON,menuItemId.toString());
				JSONObject menuItemData = DSEditorUtil.getElementDataObject(menuItemJSON);
				String pageUrl = menuItemData.get("link_url").toString();
				// An item can match several components with the same URL. Each match rewrites the
				// item, so the match that comes last in the HashMap's iteration order wins.
				for (Map.Entry<String, JSONObject> entry : componentDataMap.entrySet()) {
					String componentId = entry.getKey();
		            JSONObject componentData = entry.getValue();
					boolean is_default_page = Boolean.parseBoolean(componentData.get("is_default").toString());
		            // The default page is matched against "/", which is the link
		            // executeComponentData writes for it.
		            String componentPageUrl = is_default_page?"/":componentData.get("page_link_url").toString();
		            
		            if(pageUrl.equals(componentPageUrl)&&!excluded_list.contains(componentId)) {
		            	executeComponentData(contentBean,contentJSON,menuItemJSON,componentDataMap.get(componentId),false);
		            	handledComponents.add(componentId);
		            }
		        }
			}
			for (Map.Entry<String, JSONObject> entry : componentDataMap.entrySet()) {
		        String componentId = entry.getKey();
		        if(!handledComponents.contains(componentId)) {
		        	excludedCompIds.add(componentId); //add to list if its not mapped.
		        }
		     }
			// Replaces the stored list, so the result holds every component that no item matched,
			// including components that were excluded before.
			dataObject.put("excluded_list", excludedCompIds);
		}
	}
	
	/**
	 * Stops at the first item with a non-empty component_id. It returns true only when all items
	 * have empty ids.
	 */
	public static boolean checkForMenuInitialization(JSONObject contentJSON,JSONArray menuItemIds) {
		for(Object menuItemId:menuItemIds) {
			JSONObject menuItemJSON = DSEditorUtil.getElementJSONById(contentJSON,menuItemId.toString());
			JSONObject menuItemData = DSEditorUtil.getElementDataObject(menuItemJSON);
			String mappedComponentId = menuItemData.get("component_id").toString();
			if(!mappedComponentId.isEmpty()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Every call in this file passes isNewElement as false, so children are edited in place. With
	 * true, each child is deep-cloned, given a fresh id and registered in the flat element map,
	 * and the container's child list is then swapped for the new ids.
	 */
	public static void executeComponentData(PortalPageContentBean contentBean,JSONObject contentJSON,JSONObject containerJSON,JSONObject componentData,boolean isNewElement) {
		int page_type = Integer.parseInt(componentData.get("page_type").toString());
		String display_name =componentData.get("display_name").toString();
		String link_url =componentData.get("page_link_url").toString();
		boolean is_default_page = Boolean.parseBoolean((componentData.get("is_default").toString()));
		String component_id = (String) componentData.get("portal_page_id");
		// The flat id-to-element map is nested under page_content when that key exists.
		JSONObject parentElementJSON = contentJSON.get("page_content")!=null?(JSONObject)((JSONObject)contentJSON.get("page_content")).get("elements"):(JSONObject)contentJSON.get("elements");
		JSONObject containerDataObject = DSEditorUtil.getElementDataObject(containerJSON);
		JSONObject containerStyleObject = DSEditorUtil.getStyleDataObject(containerJSON);
		String request_pageURL = contentBean.getPortalPageLinkUrl();
		// Compares the requested page URL with the component's raw page_link_url. Children are
		// only ever set active, never cleared.
		boolean updateChildAsActive = request_pageURL.equals(link_url);
		containerStyleObject.put("is_active", request_pageURL.equals(link_url));
		containerDataObject.put("component_id",component_id);
		// The default page gets "/"; a custom page type gets "cp/" plus the link, e.g. "orders"
		// becomes "cp/orders"; any other page keeps its link.
		containerDataObject.put("link_url",is_default_page?"/":page_type==PortalPageConstants.PageType.CUSTOM.getType()?"cp/"+link_url:link_url);
		JSONArray childIds = (JSONArray)containerJSON.get("elements");
		JSONArray newChildIds = new JSONArray();
		for(Object childId : childIds) {
			JSONObject childElementJSON = isNewElement?DSEditorUtil.deepClone(DSEditorUtil.getElementJSONById(contentJSON,childId.toString())):DSEditorUtil.getElementJSONById(contentJSON,childId.toString());
			String child_type = (String) childElementJSON.get("type");
			if(child_type.equals(DSConstants.ElementType.HEADING.getValue())) {
				JSONObject dataElementObject = DSEditorUtil.getElementDataObject(childElementJSON);
				// Only headings tagged with component_id are templated. The content is rebuilt
				// from the stored placeholder text, so it can be regenerated on every call.
				if(dataElementObject.containsKey("component_id")) {
					String contentWithPlaceHolder = dataElementObject.get("placeholder").toString();
					String content = DSEditorUtil.replacePlaceHolder(contentWithPlaceHolder, ITEM_PLACEHOLDER, display_name);
					JSONObject childElementObject = (JSONObject)childElementJSON.get("element");
					childElementObject.put("content", content);
					dataElementObject.put("component_id",component_id);
				}
			}
			if(updateChildAsActive) {
				JSONObject styleElementObject = DSEditorUtil.getStyleDataObject(childElementJSON);
				styleElementObject.put("is_active", true);
			}
			if(isNewElement) {
				String newelementId = DSEditorUtil.generateElementId();
				childElementJSON.put("elementId",newelementId);
				parentElementJSON.put(newelementId, childElementJSON);
				newChildIds.add(newelementId);
			}
		};
		if(isNewElement) {
			containerJSON.put("elements",newChildIds);
		}
	}
	
	/**
	 * Works depth-first, removing descendants before the element itself, all from the same flat
	 * map that executeComponentData registers children in.
	 */
	public static void pruneJson(JSONObject contentJSON,String elementId) {
		JSONObject  elementObject = DSEditorUtil.getElementJSONById(contentJSON,elementId);
		List<String> childIds = elementObject.containsKey("elements")?(List<String>)elementObject.get("elements") : new ArrayList<>();
		if(!childIds.isEmpty()) {
			for(String childId:childIds) {
				pruneJson(contentJSON,childId);
			}
		}
		JSONObject elementsList = contentJSON.get("page_content")!=null?(JSONObject)((JSONObject)contentJSON.get("page_content")).get("elements"):(JSONObject)contentJSON.get("elements");
		elementsList.remove(elementId);
	}
	
	/**
	 * Keyed by portal_page_id, so a repeated id keeps the last entry returned by the service.
	 */
	public static Map<String,JSONObject> getComponentDataMap(PortalPageContentBean contentBean, String component){
		Map<String,JSONObject> dataMap = new HashMap<String,JSONObject>();
		if(component.equals(DSConstants.Components.PORTAL_PAGES.getType())) {
			PortalPageContentServiceImpl service = new PortalPageContentServiceImpl();
			service.setContentBean(contentBean);
			JSONArray dataArray = service.getPortalPagesMeta();
			IntStream.range(0, dataArray.size())
            .mapToObj(i -> (JSONObject) dataArray.get(i))
            .forEach(dataObject ->dataMap.put(dataObject.get("portal_page_id").toString(),dataObject));
		}
		return dataMap;
	}
	

}
