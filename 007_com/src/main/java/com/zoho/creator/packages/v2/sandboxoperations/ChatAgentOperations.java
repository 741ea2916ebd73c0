/*
 * Handles chat agent components when an app is packaged and patched: it lists the chat agents in
 * an app as tracking metadata, renders chat agent definitions to compare the current app with a
 * target app, and checks whether a component changed since it was published. It also renames or
 * deletes a chat agent in a target app by link name, and records the dependencies of each patch.
 * The creatorComponentType set by the constructor is the type key for published-component lookups
 * and tracker checks. getDiffContent writes its result into the inherited content map.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.chatagent.bean.ChatAgentBean;
import com.zoho.creator.edit.chatagent.util.ChatAgentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.ai.agent.CustomAiAgentMeta;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatAgentOperations extends PatchOperations
{
  /**
   * The stored type is later turned into an Integer with getIntValue to find this component's
   * published record, and it is handed to PackageComponentTracker.
   */
  public ChatAgentOperations(PackageConstants.CreatorComponentType creatorComponentType)
  {
    this.creatorComponentType = creatorComponentType;
  }
  
  /**
   * Always returns a new empty list; the chat agent IDs of an app are gathered by getMetaData
   * instead.
   */
  public List<Long> getComponentsList(ZCApplication app)
    throws Exception
  {
    List<Long> componentIdList = new ArrayList();
    
    return componentIdList;
  }
  
	

  
  /**
   * Expects targetAppID, oldLinkName and newLinkName in the JSON; JSONObject.getLong and getString
   * throw JSONException if any key is missing.
   */
  public void rename(JSONObject jsonObj) throws Exception {
    Long targetAppId = jsonObj.getLong("targetAppID");
    String oldLinkName = jsonObj.getString("oldLinkName");
    String newLinkName = jsonObj.getString("newLinkName");
    
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
    Page_Component pageComp = zcApp.getPageComponentEntity(oldLinkName);
    // If the target app has no page component with the old link name, nothing is renamed and no
    // error is raised.
    if (pageComp != null) {
      PopulationUtil.renamePageComponent(pageComp.getPageComponentId(), newLinkName);
    }
  }
  
  
  /**
   * The chat agent is identified by the target app's link name, the app ID and the component link
   * name; the removal itself is done by the PopulationBean found by name.
   */
  public void delete(JSONObject jsonObj)
    throws Exception
  {
    Long targetAppId = jsonObj.getLong("targetAppID");
    String linkName = jsonObj.getString("linkName");
    
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
    
    ChatAgentBean chatBean = new ChatAgentBean();
    chatBean.setAppLinkName(zcApp.getApplicationLinkName());
    chatBean.setApplicationId(targetAppId);
    chatBean.setComponentLinkName(linkName);
    PopulationBean population = (PopulationBean)BeanUtil.lookup("PopulationBean");
    population.deleteChat(chatBean);
  }
  


  /**
   * Builds one TrackingMetaObject per chat page component returned by ChatAgentUtil. The ID list
   * is filled in the same loop, so both lists share the same order and length; an app with no chat
   * agents yields two empty lists.
   */
  public TrackingInputObject getMetaData(ZCApplication app)
    throws Exception
  {
    TrackingInputObject trackingIPObject = new TrackingInputObject();
    List<Long> componentsIDList = new ArrayList();
    List<TrackingMetaObject> componentsList = new ArrayList();
    
    List<Page_Component> chatAgents = ChatAgentUtil.getListOfChats(app);
    for (Page_Component chatAgent : chatAgents)
    {
      // The link name comes from the component name, and the modified time is the page component's
      // modified datetime.
      TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(chatAgent.getPageComponentId()).setCreatedBy(chatAgent.getCreatedBy()).setModifiedBy(chatAgent.getModifiedBy()).setModifiedTime(chatAgent.getModifiedDatetime()).setLinkName(chatAgent.getComponentName()).setDisplayName(chatAgent.getDisplayName());
      componentsList.add(trackingObject);
      componentsIDList.add(chatAgent.getPageComponentId());
    }
    trackingIPObject.setComponentIDsList(componentsIDList);
    trackingIPObject.setComponentMetaList(componentsList);
    return trackingIPObject;
  }
  
  

  

  
  
  /**
   * newContent is the definition rendered from the current app's component. oldContent stays empty
   * and the status stays ADDED unless a published record exists for this ID; in that case the
   * status becomes MODIFIED and the target app's component is rendered too. The keys newContent,
   * oldContent and status are overwritten in the shared content map, and that same map is
   * returned.
   */
  public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception
  {
    String newContent = "";
    String oldContent = "";
    // json.get returns Object, so these values must be stored as Long; an Integer would make the
    // cast throw ClassCastException.
    Long id = (Long)json.get("componentID");
    Long currentAppID = (Long)json.get("currentAppID");
    Long targetAppID = (Long)json.get("targetAppID");
    
    ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
    // The current space ID and its screen name seed the template values for both renderings.
    Long sharedBy = SecurityUtil.getCurrentSpaceId();
    String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
    Page_Component chatAgentComp = currentApp.getPageComponentEntity(id);
    HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
    valuesForNewContent.put("chatAgentComp", chatAgentComp);
    valuesForNewContent.put("tab", "\t");
    
    
    newContent = DelugeScriptUtil.getChatAgentDefinitionStr(valuesForNewContent);
    

    
    Published_Component pub = zcPub.getPublishedComponentEntity(id, Integer.valueOf(creatorComponentType.getIntValue()));
    PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
    if (pub != null)
    {
      status = PackageConstants.PatchStatus.MODIFIED;
      // The target component is found by the link name saved when the component was published, not
      // by the current component ID.
      String linkName = pub.getLinkName();
      ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
      Page_Component targetChatAgentComp = targetApp.getPageComponentEntity(linkName);
      HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
      valuesForOldContent.put("chatAgentComp", targetChatAgentComp);
      valuesForOldContent.put("tab", "\t");
      oldContent = DelugeScriptUtil.getChatAgentDefinitionStr(valuesForOldContent);

    }
    
    this.content.put("newContent", newContent);
    this.content.put("oldContent", oldContent);
    this.content.put("status", status.getStringValue());
    return this.content;
  }
  

  
  /**
   * A missing page component leaves modifiedTime null; the tracker then decides with that null
   * against the published record.
   */
  public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
    throws Exception
  {
    Long modifiedTime = null;
    
    Page_Component pageComponent = zcApp.getPageComponentEntity(componentID);
    if (pageComponent != null) {
      modifiedTime = pageComponent.getModifiedDatetime();
    }
    return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
  }
  
	
  /**
   * Expects contentValues to hold a JSONArray under array and appends one entry to it in place.
   * The entry is headed Chat Agents, and its children are every CHATAGENT patch from the context.
   */
  public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
    throws Exception
  {
    JSONArray jsonArray = (JSONArray)contentValues.get("array");
    JSONObject chatAgentJSON = new JSONObject();
    // The cast selects the put overload that takes a Collection, so org.json stores the patches as
    // a JSONArray.
    chatAgentJSON.put("children", (Collection)patchObjectContext.getAllPatches().get(PackageConstants.CreatorComponentType.CHATAGENT));
    chatAgentJSON.put("header", "Chat Agents");
    jsonArray.put(chatAgentJSON);
  }
  

  
  
  
  /**
   * Patches marked DELETED add no dependencies. Otherwise the page's section, when found, becomes
   * a reflective dependency, and each form the chat's AI agent can access becomes an unreflective
   * dependency.
   */
  public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
    Patch patch = fillDepInput.getPatch();
    if (patch.getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
      return;
    }
    Long compId = patch.getComponentId();
    Long appId = fillDepInput.getAppId();
    DependencyHolder dependencyHolder = patch.getDependencyHolder();
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
    Long sectionId = zcApp.getPageCompSectionId(compId, 1);
    if (sectionId != null) {
      dependencyHolder.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.SECTION, sectionId);
    }
    AppComponentsMeta appCompMeta = zcApp.getAppComponentsDetails();
    // The agent ID comes from the chat component entity in the app's components details; the agent
    // meta looked up with it is cast to CustomAiAgentMeta.
    long aiAgentId = appCompMeta.getChatComponentEntity(compId).getAiAgentId();
    CustomAiAgentMeta agentMeta = (CustomAiAgentMeta)MetaManagerBeanImpl.getInstance().getAiAgentMeta(aiAgentId);
    Set<Long> formIds = agentMeta.getAccessibleForms();
    // A null set of accessible forms adds no form dependencies.
    if (formIds != null) {
      for (Long formId : formIds) {
        dependencyHolder.addUnReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM, formId);
      }
    }
  }
  
}
