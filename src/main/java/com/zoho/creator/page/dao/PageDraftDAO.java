/*
 * Gathers, while a page draft is processed, the IDs of the components, form fields, criteria
 * files, scripts, functions, widgets, routes, extensions, connections, AR model sets and presets
 * that callers report, along with the page content, file ID and page object. The constructor
 * creates the collections, the update and append methods add one ID or a whole set, and the
 * getters return the fields themselves, so a caller holding a getter's result sees later
 * additions. The ID collections are hash sets, so adding the same ID twice keeps one entry, while
 * layout field objects go into a JSON array and may repeat.
 */
package com.zoho.creator.page.dao;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.metaobject.ZCPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageDraftDAO
{
  String pageContent=null;
  public String getPageContent()
  {
    return pageContent;
  }
  public Long getFileId()
  {
    return fileId;
  }
  public void setFileId(Long fileId)
  {
    this.fileId=fileId;
  }
  public void setPageContent(String pageContent)
  {
    this.pageContent=pageContent;
  }
  Long fileId=null;
  Set<Long> pageComps=null;
  Set<Long> formComps=null;
  Set<Long> criteriaComps=null;
  Set<Long> scriptComps=null;
  Set<Long> functions=null;
  Set<Long> oldFunctions=null;
  JSONArray layoutFields=null;
  Set<Long> pageWidgets=null;
  Set<String> pageRoutes=null;
  Set<Long> pageExtensions;	//variable to hold installed extension IDs
  Set<Long> connections=null;
  Set<Long> arModelSetIds = null;
  Set<Long> presetComps = null;
  Set<Long> presetCriteria = null;
  
  /**
   * Maps a component ID to the link names of the functions it is used in; it is filled by
   * updatePageCompUsage, which keeps each link name once per ID.
   */
  Map<Long,ArrayList<String>> elemUsageMap = null;
  
  ZCPage page=null;
  public ZCPage getPage() {
			return page;
		}
  
  /**
   * Ignores this object's own state and returns the owner ZUID from AppCreatorUtil.
   */
  public Long getzuid() {
		return AppCreatorUtil.getOwnerZuid();
	}
  public void setPage(ZCPage page) {
		this.page = page;
	}
  
/**
 * Because the collections are created up front, every update method can add without a null check.
 */
public PageDraftDAO()
  {
    pageComps=new HashSet<Long>();
    formComps=new HashSet<Long>();
    criteriaComps=new HashSet<Long>();
    scriptComps=new HashSet<Long>();
    functions=new HashSet<Long>();
    oldFunctions = new HashSet<Long>();
    layoutFields=new JSONArray();
    pageWidgets = new HashSet<Long>();
    pageRoutes = new HashSet<String>();
    pageExtensions = new HashSet<Long>();
    elemUsageMap = new HashMap<Long, ArrayList<String>>();
    connections = new HashSet<Long>();
    arModelSetIds = new HashSet<Long>();
    presetComps = new HashSet<Long>();
  }
  
  public Set<Long> getPageComps()
  {
    return pageComps;
  }
  
  public Set<Long> getFormComps()
  {
    return formComps;
  }
  
  public Set<Long> getCriteriaComps()
  {
    return criteriaComps;
  }
  public Set<Long> getConnections()
  {
    return connections;
  }
  
  public Set<Long> getScriptComps()
  {
    return scriptComps;
  }
  public Set<Long> getFunctions()
  {
    return functions;
  }
  public Set<Long> getOldFunctions()
  {
    return oldFunctions;
  }
  public JSONArray getLayoutFields()
  {
    return layoutFields;
  }
  public Set<Long> getPagePresets()
  {
	  return presetComps;
  }
  public Map<Long,ArrayList<String>> getElemUsageMap()
  {
    return elemUsageMap;
  }
  
  public Set<Long> getARModelSetIds()
  {
    return arModelSetIds;
  }
  
  public Set<Long> getPageWidgets()
  {
	return pageWidgets;
  }

  public Set<String> getRoutesInPage()
  {
	return pageRoutes;
  }
  
  public void updatePageRoutes(String route)
  {
	pageRoutes.add(route);
  }

  public Set<Long> getPageExtensions()
  {
	return pageExtensions;
  }

  /**
   * The update methods rely on HashSet semantics: adding an ID already present leaves the set
   * unchanged, so a component referenced twice is recorded once.
   */
  public void updatePageComps(Long compIds)
  {
    pageComps.add(compIds);
  }
  public void updateFormComps(Long compIds)
  {
    formComps.add(compIds);
  }
  public void updateCriteriaComps(Long compIds)
  {
    criteriaComps.add(compIds);
  }
  public void updateConnections(Long connectionIds)
  {
    this.connections.add(connectionIds);
  }

  /**
   * This bulk overload merges the given IDs into the existing set rather than replacing it.
   */
  public void updateFormComps(Set<Long> compIds)
  {
    formComps.addAll(compIds);
  }
  public void updateScriptComps(Long compIds)
  {
    scriptComps.add(compIds);
  }

  public void updateScriptComps(Set<Long> compIds)
  {
    scriptComps.addAll(compIds);
  }
  public void updateFuncComps(Long compIds)
  {
    functions.add(compIds);
  }
 
  public void updateOldFuncComps(Long compIds)
  {
	  oldFunctions.add(compIds);
  }
  /**
   * Unlike the ID sets, the JSON array keeps insertion order and does not drop duplicates, so the
   * same field object added twice appears twice.
   */
  public void updateLayoutFields(JSONObject obj)
  {
    layoutFields.put(obj);
  }
  
  public void updatePageWidgets(Long widgetId)
  {
	pageWidgets.add(widgetId);
  }
  
  public void appendPageExtensions(Long installedExtensionId)
  {
	pageExtensions.add(installedExtensionId);
  }
  
  /**
   * Records that compId is used in the function with the given link name. Example: calls with
   * (10,"f1"), (10,"f1") and (10,"f2") leave 10 mapped to ["f1","f2"], because the contains check
   * skips the second "f1".
   */
  public void updatePageCompUsage(Long compId, String usedInFuncsLinkName)
  {
    ArrayList<String> pageInFuncs = elemUsageMap.get(compId);
    if(pageInFuncs != null)
    {
      if(!pageInFuncs.contains(usedInFuncsLinkName))
      {
        pageInFuncs.add(usedInFuncsLinkName);
      }
    }
    else
    {
      pageInFuncs = new ArrayList<String>();
      pageInFuncs.add(usedInFuncsLinkName);
    }
    // The put is needed for the new-list branch; for an existing list it stores the same reference
    // again.
    elemUsageMap.put(compId, pageInFuncs);
  }
  
  public void updateARModelSetIds(Long arModelSetIds)
  {
	  this.arModelSetIds.add(arModelSetIds);
  }
  
  public void updatePresetComps(Long id)
  {
	  this.presetComps.add(id);
  }
}
