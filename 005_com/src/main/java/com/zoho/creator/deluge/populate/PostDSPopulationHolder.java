/*
 * Keeps, for each report of an app, the components whose installation is deferred until after the
 * main install, and answers lookups about them. loadViewLazyHolder picks the current report: it
 * sets viewLinkName and points viewLazyComponents and lazyRelatedBlocks at the maps stored for
 * that report. The setters and queries then act only on that current report, so loadViewLazyHolder
 * must be called first. Values are stored as Object under a ViewPostProcess kind, and each getter
 * casts them back, so what is put under a kind must have the shape its getter expects.
 */
package com.zoho.creator.deluge.populate;

import com.zoho.creator.edit.view.bean.ViewComponentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostDSPopulationHolder {
//Holds the information of a DS that is needed in the post installation.
	
	private String appLinkName;	
	/**
	 * Current report; null until loadViewLazyHolder runs, and both add methods file their entries
	 * under whatever it holds at that moment.
	 */
	private String viewLinkName;
	// key 3 holds the report components
	private Map<Integer,Map<String,Map<ViewPostProcess,Object>>> postProcessInstallationMap = new HashMap<>();
	/**
	 * Inner map of the current report; once an entry has been added it is the same object stored
	 * in postProcessInstallationMap, so the has and get methods see every later write.
	 */
	private Map<ViewPostProcess,Object> viewLazyComponents = new HashMap<>();
	/**
	 * loadViewLazyHolder resets this to a fresh map, and replaces it with the stored one when the
	 * new view has lazy RELATED_BLOCKS.
	 */
	private Map<String,Map<ViewPostProcess,Object>> lazyRelatedBlocks = new HashMap<>();
	/**
	 * Report link name to kinds; in this class only RELATED_BLOCKS is written here, and its value
	 * is the lazyRelatedBlocks map itself.
	 */
	private Map<String,Map<ViewPostProcess,Object>> lazyComponents = new HashMap<>();
	
	public PostDSPopulationHolder(String applinkname) {
		this.appLinkName=applinkname;
	}

	public enum ViewPostProcess{
		CUSTOM_ACTIONS,
		FILTER_CRITERIA,
		BASE_CRITERIA,
		VIEW_COMPONENTS,
		CONDITIONAL_FORMATTING_CRITERIA,
		AUTO_VIEW_BEAN,
		PRINT_TEMPLATES,
		MAPPING_COMPONENTS,
		OTHER_APP_COMPONENTS,
		RELATED_BLOCKS,
		REPORT_LIST,
		CUSTOM_LAYOUTS;
	}
	
	public void addPostInstallationViewComponents(ViewPostProcess viewComponentType,Object  installationObject) {
			// Creates the report-level map on first use, so the get on the next line never returns
			// null.
			postProcessInstallationMap.putIfAbsent(3, new HashMap<String,Map<ViewPostProcess,Object>>());
			Map<String,Map<ViewPostProcess,Object>> reportComponentMap=(HashMap<String,Map<ViewPostProcess,Object>>) postProcessInstallationMap.get(3);
			reportComponentMap.putIfAbsent(viewLinkName, new HashMap<ViewPostProcess,Object>());
			// Rebinding matters after loadViewLazyHolder found no stored entry: that fresh map was
			// never stored, so without this the queries would miss this write.
			viewLazyComponents=reportComponentMap.get(viewLinkName);
			// A second call with the same kind replaces the earlier value.
			viewLazyComponents.put(viewComponentType, installationObject);
	}
	
	public void loadViewLazyHolder(String viewLinkName) {
		this.viewLinkName=viewLinkName;
		viewLazyComponents = new HashMap<ViewPostProcess,Object>();
		lazyRelatedBlocks = new HashMap<String,Map<ViewPostProcess,Object>>();
		
		// Both checks are needed because get(3) is null until the first report component is added.
		if(postProcessInstallationMap.containsKey(3) && postProcessInstallationMap.get(3).containsKey(viewLinkName)) {
			viewLazyComponents=(HashMap<ViewPostProcess, Object>) postProcessInstallationMap.get(3).get(viewLinkName);
		}
		
		// Restoring the stored map lets blocks added during an earlier load of the same report
		// stay visible, and further additions keep changing that same stored map.
		if(hasLazyViewComponents(viewLinkName)) {
			Map<ViewPostProcess,Object> currentViewLazyComponents = (HashMap<ViewPostProcess, Object>) lazyComponents.get(viewLinkName);
			if(currentViewLazyComponents.containsKey(ViewPostProcess.RELATED_BLOCKS)) {
				lazyRelatedBlocks=(Map<String, Map<ViewPostProcess, Object>>) currentViewLazyComponents.get(ViewPostProcess.RELATED_BLOCKS);
			}
		}
	}
	
	public Map<Integer,Map<String,Map<ViewPostProcess,Object>>> getPostProcessInstallationMap(){
		return this.postProcessInstallationMap;
	}
	
	/**
	 * Null until addPostInstallationViewComponents has run once.
	 */
	public Map<String,Map<ViewPostProcess,Object>> getReportPostInstallationMap(){
		return this.postProcessInstallationMap.get(3);
	}
	public boolean hasPostInstallationMapForComponent(Integer componentType) {
		return this.postProcessInstallationMap.containsKey(componentType);
	}
	/**
	 * Records a kind for the current report in lazyComponents rather than in
	 * postProcessInstallationMap.
	 */
	public void addToLazyComponents(ViewPostProcess componentType, Object valueObject) {
		lazyComponents.putIfAbsent(viewLinkName, new HashMap<ViewPostProcess,Object>());
		Map<ViewPostProcess,Object> components = (HashMap<ViewPostProcess, Object>) lazyComponents.get(viewLinkName);
		components.put(componentType, valueObject);
		lazyComponents.put(viewLinkName, components);
	}

	public boolean hasLazyViewComponents(String viewLinkName){
	  return this.lazyComponents.containsKey(viewLinkName);
	}	
	
	public void setHasPrintTemplate(Boolean hasPrintTemplate) {
		addPostInstallationViewComponents(ViewPostProcess.PRINT_TEMPLATES, hasPrintTemplate);
	}

	/**
	 * True once setHasPrintTemplate has been called for the current report; the Boolean that was
	 * stored is not read.
	 */
	public boolean hasPrintTemplate() {
		return viewLazyComponents.containsKey(ViewPostProcess.PRINT_TEMPLATES);
	}	
	/**
	 * Gets or creates the layouts map of the current report, adds the layout and stores the map
	 * back under CUSTOM_LAYOUTS.
	 */
	public void setLazyCustomLayouts(String layoutName, Object customLayoutObj) {//quick_view, detail_view
		Map<String, Object> customLayoutsMap = new HashMap<>();
		if(viewLazyComponents.containsKey(ViewPostProcess.CUSTOM_LAYOUTS)) {
			customLayoutsMap = (HashMap<String,Object>)viewLazyComponents.get(ViewPostProcess.CUSTOM_LAYOUTS);
		}
		// The first object given for a layout name is kept; a second call with "quick_view" leaves
		// the first value in place.
		customLayoutsMap.putIfAbsent(layoutName, customLayoutObj);
		addPostInstallationViewComponents(ViewPostProcess.CUSTOM_LAYOUTS, customLayoutsMap);
	}  	
	
	public boolean hasQVLazyCustomLayout() {
		Map<String, Object> customLayoutsMap = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CUSTOM_LAYOUTS);
		return customLayoutsMap==null ? false : customLayoutsMap.containsKey("quick_view");
	}
	
	public boolean hasDVLazyCustomLayout(String templateName) {
		Map<String, Object> customLayoutsMap = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CUSTOM_LAYOUTS);
		if(customLayoutsMap!=null && customLayoutsMap.containsKey("detail_view")) {
			// The "detail_view" entry is expected to be a list of template names.
			List<String> templates = (List<String>)customLayoutsMap.get("detail_view"); 
			return templates.contains(templateName);
		}
		return false;
	}
	
	public Map<String, Object> getCustomLayouts() {
		Map<String, Object> customLayouts = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CUSTOM_LAYOUTS);
		return customLayouts;
	}
	
	public void setHasOtherAppComponent(Boolean hasOtherAppComponent) {
		addPostInstallationViewComponents(ViewPostProcess.OTHER_APP_COMPONENTS, hasOtherAppComponent);
	}

	public boolean hasOtherAppComponent() {
		return viewLazyComponents.containsKey(ViewPostProcess.OTHER_APP_COMPONENTS);
	}
	
	public boolean hasLazyBaseCriteria() {
		return viewLazyComponents.containsKey(ViewPostProcess.BASE_CRITERIA);
	}	
	
	/**
	 * Adds one kind to a related block's own map, then registers the whole block map as the
	 * current report's RELATED_BLOCKS entry so loadViewLazyHolder can restore it. For example,
	 * adding ("b1", VIEW_COMPONENTS, x) makes getLazyRelatedBlockComponent("b1", VIEW_COMPONENTS)
	 * return x.
	 */
	public void addToLazyRelatedBlocks(String relatedBlockName, ViewPostProcess componentType, Object valueObject) {
		Map<ViewPostProcess,Object> relatedBlockComponents = new HashMap<>();
		if(lazyRelatedBlocks.containsKey(relatedBlockName)) {
			relatedBlockComponents = (HashMap<ViewPostProcess, Object>) lazyRelatedBlocks.get(relatedBlockName);
		}
		relatedBlockComponents.put(componentType, valueObject);
		// Only a new block name is inserted here; an existing block already holds the map changed
		// above.
		lazyRelatedBlocks.putIfAbsent(relatedBlockName, relatedBlockComponents);
		addToLazyComponents(ViewPostProcess.RELATED_BLOCKS,lazyRelatedBlocks);
	}	
	
	/**
	 * Returns null when the block or the kind is absent.
	 */
	public Object getLazyRelatedBlockComponent(String relatedBlockName,ViewPostProcess  componentType){
		Map<ViewPostProcess,Object> relatedBlockComponents = new HashMap<>();
		if(lazyRelatedBlocks.containsKey(relatedBlockName)) {
			relatedBlockComponents =  (HashMap<ViewPostProcess, Object>) lazyRelatedBlocks.get(relatedBlockName);
		}
		if(relatedBlockComponents.containsKey(componentType)) {
			return relatedBlockComponents.get(componentType);
		}
		return null;
	}	
	
	public Map<ViewPostProcess, Object> getLazyRelatedBlock(String relatedBlockName){
		return lazyRelatedBlocks.get(relatedBlockName);
	}	
	
	public boolean isLazyRelatedBlock(String relatedBlockName) {
		return lazyRelatedBlocks.containsKey(relatedBlockName);
	}
	
	/**
	 * Reads RELATED_BLOCKS from the post-installation map of the current report, not from
	 * lazyRelatedBlocks, and expects an ArrayList there.
	 */
	public List<String> getRelatedBlocks() {
		List<String> relatedBlocks = (ArrayList<String>) viewLazyComponents.get(ViewPostProcess.RELATED_BLOCKS);
		// An empty list stands in when nothing was recorded.
		return relatedBlocks==null ? new ArrayList<>() : relatedBlocks;
	}

	public boolean isCustomActionPresent(String actionName) {
		Map<String, Object> customActionsMap = getCustomActions();
		// The custom actions map is expected to hold a "customActionBean" map keyed by action
		// name.
		if(customActionsMap!=null && customActionsMap.get("customActionBean")!=null) {
			Map<String, Object> customActionBeanMap = (HashMap<String,Object>)customActionsMap.get("customActionBean");
			return customActionBeanMap.containsKey(actionName);
		}
		return false;
	}
	
	public Map<String, Object> getCustomActions() {
		Map<String, Object> actionsMap = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CUSTOM_ACTIONS);
		return actionsMap;
	}

	public boolean hasLazyCustomFilter(String filterName) {
		// FILTER_CRITERIA is expected to be a map keyed by filter name.
		Map<String,Map<String, Object>> reportComponentMap = (Map<String, Map<String, Object>>) viewLazyComponents.get(ViewPostProcess.FILTER_CRITERIA);
		return reportComponentMap==null ? false : reportComponentMap.containsKey(filterName);
	}
	
	public Map<String, Map<String,Object>> getFilterCriteria() {
		Map<String, Map<String,Object>> filterMap = (Map<String, Map<String,Object>>) viewLazyComponents.get(ViewPostProcess.FILTER_CRITERIA);
		return filterMap;
	}
	
	public boolean isLazyViewComponent(String componentLinkName) {
		// Looks the component link name up among the keys of the VIEW_COMPONENTS map; false when
		// none is stored.
		Map<Integer, Object> viewComponentsMap = (Map<Integer, Object>) viewLazyComponents.get(ViewPostProcess.VIEW_COMPONENTS);
		return viewComponentsMap==null ? false : viewComponentsMap.containsKey(componentLinkName);
	}
	
	public Map<String, ViewComponentBean> getLazyViewComponents(){ //<component link name, ViewComponentBean>
		Map<String, ViewComponentBean> viewComponentsMap = (Map<String, ViewComponentBean>) viewLazyComponents.get(ViewPostProcess.VIEW_COMPONENTS);
		return viewComponentsMap;
	}
	
	public boolean isLazyMappingComponent(String mappingCompName) {
		// Null means no mapping component was recorded for the current report.
		Map<String,Map<String,Object>> subViewMap = (HashMap<String, Map<String,Object>>) getLazyMappingComponents();
		if(subViewMap==null){
			return false;
		}else{
			return subViewMap.containsKey(mappingCompName);
		}
	}
	
	/**
	 * Gets or creates the mapping map of the current report, adds the ids under the given name and
	 * stores the map back under MAPPING_COMPONENTS.
	 */
	public void addToLazyMappingComponent(String mappingCompName, Map<String,Object> mappingComponentIds) { //<mapping component name, component ids>
		Map<String, Map<String,Object>> subViewMap = new HashMap<>();
		if(getLazyMappingComponents()!=null){
			subViewMap = (HashMap<String, Map<String, Object>>) getLazyMappingComponents();
		}
		// The first ids given for a mapping name are kept; later calls with that name change
		// nothing.
		subViewMap.putIfAbsent(mappingCompName, mappingComponentIds);
		addPostInstallationViewComponents(ViewPostProcess.MAPPING_COMPONENTS, subViewMap);
	}
	
	public Map<String,Map<String,Object>> getLazyMappingComponents(){ //<mapping component name, component ids>
		Map<String,Map<String,Object>> lazyRelatedFieldMap = (Map<String,Map<String,Object>>) viewLazyComponents.get(ViewPostProcess.MAPPING_COMPONENTS);
		return lazyRelatedFieldMap;
	}
	
	/**
	 * CONDITIONAL_FORMATTING_CRITERIA is expected to be a map keyed by sequence number string.
	 */
	public boolean hasLazyConditionalFormattingCriteria(String seqNo) {
		Map<String, Object> conditionalFormatMap = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CONDITIONAL_FORMATTING_CRITERIA);
		return conditionalFormatMap==null ? false : conditionalFormatMap.containsKey(seqNo);
	}
	
	public Map<String, Object> getConditionalFormattingCriteria() {
		Map<String, Object> conditionalFormatMap = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CONDITIONAL_FORMATTING_CRITERIA);
		return conditionalFormatMap;
	}
	
	/**
	 * Null when no REPORT_LIST was stored for the current report.
	 */
	public List<Object> getPivotReportList() {
		List<Object> relatedBlocks = (List<Object>) viewLazyComponents.get(ViewPostProcess.REPORT_LIST);
		return relatedBlocks;
	}
}
