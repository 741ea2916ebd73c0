/*
 * Collects, per application, lazily populated report components keyed by view link name, plus
 * id-to-link-name maps for connection-type components. Callers select a view with
 * loadViewLazyHolder, which points the shared viewLazyComponents field at that view's stored map.
 * The set/add methods write through addPostInstallationViewComponents into the nested map for the
 * current view, while the has/is/get methods read only viewLazyComponents. Queries therefore
 * answer for whichever view was loaded or written last, so a view must be loaded before its
 * components are added or checked.
 */
package com.zoho.creator.deluge.populate;

import com.zoho.creator.edit.view.bean.ViewComponentBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostDSPopulationHolder
{
	/**
	 * Nesting runs from component type, to view link name, to component kind, to its value; only
	 * key 3, used for reports, is written here.
	 */
	private Map<Integer, Map<String, Map<ViewPostProcess, Object>>> postProcessInstallationMap;
	private String viewLinkName;
	/**
	 * Points at the inner map for the current view, the same object stored in
	 * postProcessInstallationMap once anything was added, so reads see writes at once; before that
	 * it is a detached empty map.
	 */
	private Map<ViewPostProcess, Object> viewLazyComponents;
	private String appLinkName;
	/**
	 * Each UDS kind maps component id to link name.
	 */
	private Map<UDSPostProcess, Map<Long, String>> componentVsMap;

	public static enum ViewPostProcess
	{
		CUSTOM_ACTIONS, FILTER_CRITERIA, BASE_CRITERIA, VIEW_COMPONENTS, CONDITIONAL_FORMATTING_CRITERIA, AUTO_VIEW_BEAN,
		PRINT_TEMPLATES, MAPPING_COMPONENTS, SAME_APP_LAZY_COMPONENTS, OTHER_APP_COMPONENTS, RELATED_BLOCKS, REPORT_LIST, CUSTOM_LAYOUTS;
	}

	public static enum UDSPostProcess
	{
		CONNECTIONS, CUSTOM_CONNECTORS;
	};

	public PostDSPopulationHolder(String appLinkName)
	{
		postProcessInstallationMap = new HashMap<>();
		viewLazyComponents = new HashMap<>();
		componentVsMap = new HashMap<>();
		this.appLinkName = appLinkName;
	}

	/**
	 * The first map passed for a kind is stored as given, not copied; later calls for the same
	 * kind putAll into that same map, so a repeated id gets the newer link name.
	 */
	public void loadUDSComponent(UDSPostProcess componentName, Map<Long, String> componentIdVsLinkNameMap)
	{
		if (componentVsMap != null)
		{
			if (componentVsMap.containsKey(componentName))
			{
				componentVsMap.get(componentName).putAll(componentIdVsLinkNameMap);
			}
			else
			{
				componentVsMap.put(componentName, componentIdVsLinkNameMap);
			}
		}
	}

	public Map<Long, String> getUDSComponent(UDSPostProcess componentName)
	{
		return componentVsMap.get(componentName);
	}

	/**
	 * Creates the type-3 map and the entry for the current viewLinkName on first use, then
	 * replaces any earlier value for the kind. Re-pointing viewLazyComponents at the stored map
	 * keeps later reads in step, even when it was a detached map from loadViewLazyHolder.
	 */
	public void addPostInstallationViewComponents(ViewPostProcess viewComponentType, Object installationObject)
	{
		// Report components are kept under component type 3
		postProcessInstallationMap.putIfAbsent(3, new HashMap<>());
		Map<String, Map<ViewPostProcess, Object>> reportComponentMap = (HashMap<String, Map<ViewPostProcess, Object>>) postProcessInstallationMap.get(3);
		reportComponentMap.putIfAbsent(viewLinkName,new HashMap<>());
		viewLazyComponents = reportComponentMap.get(viewLinkName);
		viewLazyComponents.put(viewComponentType, installationObject);
	}
	
	/**
	 * Starts from a fresh empty map so a view with no stored components never sees the previous
	 * view's entries; a stored map replaces it when the view already has one.
	 */
	public void loadViewLazyHolder(String viewLinkName)
	{
		this.viewLinkName = viewLinkName;
		viewLazyComponents = new HashMap<>();
		if(postProcessInstallationMap.containsKey(3))
		{
			if(postProcessInstallationMap.get(3).containsKey(viewLinkName))
			{
				viewLazyComponents = (HashMap<ViewPostProcess, Object>) postProcessInstallationMap.get(3).get(viewLinkName);
			}
		}
	}

	public Map<Integer, Map<String, Map<ViewPostProcess, Object>>> getPostProcessInstallationMap()
	{
		return postProcessInstallationMap;
	}

	/**
	 * Returns null until the first component is added for any view.
	 */
	public Map<String, Map<ViewPostProcess, Object>> getReportPostInstallationMap()
	{
		return postProcessInstallationMap.get(3);
	}

	public boolean hasPostInstallationMapForComponent(Integer componentType)
	{
		return postProcessInstallationMap.containsKey(componentType);
	}

	public void setHasPrintTemplate(Boolean hasPrintTemplate)
	{
		addPostInstallationViewComponents(ViewPostProcess.PRINT_TEMPLATES, hasPrintTemplate);
	}

	/**
	 * Tests presence of the key, not its Boolean value, so a stored false still yields true, as do
	 * hasSameAppLazyComponent and hasOtherAppComponent.
	 */
	public boolean hasPrintTemplate()
	{
		return viewLazyComponents.containsKey(ViewPostProcess.PRINT_TEMPLATES);
	}
	
	/**
	 * Reuses the view's existing layout map when present, so layouts accumulate across calls;
	 * putIfAbsent keeps the first object given for a layout name, e.g. a second call with
	 * "quick_view" leaves the first value in place.
	 */
	public void setLazyCustomLayouts(String layoutName, Object customLayoutObj) 
	{
		Map<String,Object> customLayoutsMap = new HashMap<>();
		if(viewLazyComponents.containsKey(ViewPostProcess.CUSTOM_LAYOUTS))
		{
			customLayoutsMap = (HashMap<String,Object>) viewLazyComponents.get(ViewPostProcess.CUSTOM_LAYOUTS);
		}
		customLayoutsMap.putIfAbsent(layoutName, customLayoutObj);
		addPostInstallationViewComponents(ViewPostProcess.CUSTOM_LAYOUTS, customLayoutsMap);
	}
	
	public boolean hasQVLazyCustomLayout() 
	{
		Map<String,Object> customLayoutsMap = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CUSTOM_LAYOUTS);
		return customLayoutsMap == null ? false : customLayoutsMap.containsKey("quick_view");
	}
	
	
	/**
	 * Expects the "detail_view" entry to be a list of template names; true only when that list
	 * contains templateName.
	 */
	public boolean hasDVLazyCustomLayout(String templateName) 
	{
		Map<String,Object> customLayoutsMap = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CUSTOM_LAYOUTS);
		if(customLayoutsMap != null && customLayoutsMap.containsKey("detail_view"))
		{
			List<String> templates = (List <String>) customLayoutsMap.get("detail_view");
			return templates.contains(templateName);
		}
		return false;
	}
	
	public Map<String,Object> getCustomLayouts()
	{
		Map<String, Object> customLayouts = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CUSTOM_LAYOUTS);
		return customLayouts;
	}

	public void setHasSameAppLazyComponent(Boolean hasSameAppLazyComponent)
	{
		addPostInstallationViewComponents(ViewPostProcess.SAME_APP_LAZY_COMPONENTS, hasSameAppLazyComponent);

	}

	public boolean hasSameAppLazyComponent()
	{
		return viewLazyComponents.containsKey(ViewPostProcess.SAME_APP_LAZY_COMPONENTS);
	}

	public void setHasOtherAppComponent(Boolean hasOtherAppComponent)
	{
		addPostInstallationViewComponents(ViewPostProcess.OTHER_APP_COMPONENTS, hasOtherAppComponent);
	}

	public boolean hasOtherAppComponent()
	{
		return viewLazyComponents.containsKey(ViewPostProcess.OTHER_APP_COMPONENTS);
	}

	public boolean hasLazyBaseCriteria()
	{
		return viewLazyComponents.containsKey(ViewPostProcess.BASE_CRITERIA);
	}

	/**
	 * Adds the name to the view's existing set, or to a new set if none exists, and stores the set
	 * again; a repeated name collapses into one entry.
	 */
	public void addToLazyRelatedBlocks(String relatedBlockName)
	{
		Set<String> relatedBlocks = new HashSet<>();
		if(viewLazyComponents.containsKey(ViewPostProcess.RELATED_BLOCKS))
		{
			relatedBlocks = (HashSet<String>) viewLazyComponents.get(ViewPostProcess.RELATED_BLOCKS);			
		}
		relatedBlocks.add(relatedBlockName);
		addPostInstallationViewComponents(ViewPostProcess.RELATED_BLOCKS, relatedBlocks);
	}

	public boolean isLazyRelatedBlock(String relatedBlockName)
	{
		Set<String> relatedBlocks = (HashSet<String>) viewLazyComponents.get(ViewPostProcess.RELATED_BLOCKS);
		return relatedBlocks != null && relatedBlocks.contains(relatedBlockName);
	}

	/**
	 * Custom actions are nested: the CUSTOM_ACTIONS map holds a "customActionBean" map keyed by
	 * action name; false when either level is missing.
	 */
	public boolean isCustomActionPresent(String actionName)
	{
		Map<String, Object> customActionsMap = getCustomActions();
		if(customActionsMap != null && customActionsMap.get("customActionBean") != null)
		{
			Map<String,Object> customActionBeanMap = (HashMap<String, Object>) customActionsMap.get("customActionBean");
			return customActionBeanMap.containsKey(actionName);
		}
		return false;
	}

	public Map<String, Object> getCustomActions()
    {
		Map<String,Object> actionsMap = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CUSTOM_ACTIONS);
    	return actionsMap;
    }

	public boolean hasLazyCustomFilter(String filterName)
	{
		Map<String,Map<String,Object>> reportComponentMap = (Map<String, Map<String, Object>>) viewLazyComponents.get(ViewPostProcess.FILTER_CRITERIA);
		return reportComponentMap == null ? false : reportComponentMap.containsKey(filterName);
	}

	public Map<String, Map<String, Object>> getFilterCriteria()
	{
		Map<String,Map<String, Object>> filterMap = (Map<String, Map<String, Object>>) viewLazyComponents.get(ViewPostProcess.FILTER_CRITERIA);
		return filterMap;
	}

	public boolean isLazyViewComponent(String componentLinkName)
	{
		Map<Integer,Object> viewComponentsMap = (Map<Integer, Object>) viewLazyComponents.get(ViewPostProcess.VIEW_COMPONENTS);
		return viewComponentsMap == null ? false : viewComponentsMap.containsKey(componentLinkName);
	}
	
	public Map<String,ViewComponentBean> getLazyViewComponents()
	{
		Map<String,ViewComponentBean> viewComponentsMap = (Map<String,ViewComponentBean>) viewLazyComponents.get(ViewPostProcess.VIEW_COMPONENTS);
		return viewComponentsMap;
	}
	
	public boolean isLazyMappingComponent(String mappingCompName)
	{
		Map<String,Map<String,Object>> subViewMap = (HashMap<String,Map<String,Object>>) getLazyMappingComponents();
		if(subViewMap == null)
		{
			return false;
		}
		return subViewMap.containsKey(mappingCompName);
	}

	/**
	 * As with layouts, the first id map given for a mapping component name wins; the whole map is
	 * then stored again under MAPPING_COMPONENTS for the current view.
	 */
	public void addToLazyMappingComponent(String mappingCompName, Map<String, Object> mappingComponentIds)
	{
		Map<String,Map<String,Object>> subViewMap = new HashMap<>();
		if(getLazyMappingComponents() != null)
		{
			subViewMap = (HashMap<String,Map<String,Object>>) getLazyMappingComponents();
		}
		subViewMap.putIfAbsent(mappingCompName, mappingComponentIds);
		addPostInstallationViewComponents(ViewPostProcess.MAPPING_COMPONENTS, subViewMap);
	}

	public Map<String, Map<String, Object>> getLazyMappingComponents()
	{
		Map<String,Map<String,Object>> lazyRelatedFieldMap = (Map<String, Map<String, Object>>) viewLazyComponents.get(ViewPostProcess.MAPPING_COMPONENTS);
		return lazyRelatedFieldMap;
	}

	public boolean hasLazyConditionalFormattingCriteria(String seqNo)
	{
		Map<String,Object> conditionalFormatMap = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CONDITIONAL_FORMATTING_CRITERIA);
		return conditionalFormatMap == null ? false : conditionalFormatMap.containsKey(seqNo);
	}

	public Map<String, Object> getConditionalFormattingCriteria()
	{
		Map<String,Object> conditionalFormatMap = (Map<String, Object>) viewLazyComponents.get(ViewPostProcess.CONDITIONAL_FORMATTING_CRITERIA);
		return conditionalFormatMap;
	}
	
	/**
	 * Returns the REPORT_LIST value for the current view as a list, or null when none was stored.
	 */
	public List<Object> getPivotReportList()
	{
		List<Object> relatedBlocks = (List<Object>) viewLazyComponents.get(ViewPostProcess.REPORT_LIST);
		return relatedBlocks; 
	}
	

}
