/*
 * Keeps application roles in step between a current and a target application. rename, delete and
 * updateParentRole pass link names and the target application ID to ShareSettingsUtil;
 * updateParentRole first resolves names to role IDs. getComponentsList and getMetaData walk the
 * same role entities of the application's resource. getDiffContent renders the roles of both
 * applications to script text, using getSelectiveComp to limit the share data to role names, and
 * it relies on the inherited pType and content fields.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class InstallationRoleOperation extends PatchOperations {
  @Override
  public void rename(JSONObject jsonObj) throws Exception {
    // The JSON must carry newLinkName, oldLinkName and targetAppID, and the rename is applied in
    // the target app.
    ShareSettingsUtil.updateRoleName(jsonObj.getString("newLinkName"), jsonObj.getString("oldLinkName"),
        jsonObj.getLong("targetAppID"));
  }
  @Override
  public void delete(JSONObject jsonObj) throws Exception {
    // JSONException is thrown before any change if linkName, transferToName or targetAppID is
    // missing.
    ShareSettingsUtil.deleteRole(jsonObj.getString("linkName"), jsonObj.getString("transferToName"),
        jsonObj.getLong("targetAppID"));
  }
  public void updateParentRole(String roleName, String parentRoleName, Long appId) throws Exception
  {
    // Both names are resolved against the same app's resource, so the parent must be a role of
    // that application.
    ZCResource zcRes = MetaManagerBeanImpl.getInstance().getResource(appId);
    Long roleId = zcRes.getRoleId(roleName);
    Long parentRoleId = zcRes.getRoleId(parentRoleName);
    ShareSettingsUtil.updateRoleParent(roleId, parentRoleId, appId);
  }

  @Override
  public List<Long> getComponentsList(PackageConstants.PackageComponentTypes pType, ZCApplication app) throws Exception
  {
    List<Long> componentIdList = new ArrayList<Long>();
    ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
    // IDs follow the resource's role iterator order, with no filtering.
    Iterator<Roles> roles = zcresource.getRoleEntities(); 
    while(roles.hasNext()) {
      Roles role = roles.next();
      componentIdList.add(role.getRoleId());
    }
    return componentIdList;
  }
  @Override
  public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes pType, ZCApplication app) throws Exception{
    List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
    ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
    // Produces one tracking entry per role, in the same order as getComponentsList.
    Iterator<Roles> roles = zcresource.getRoleEntities();
    while(roles.hasNext()) {
      TrackingMetaObject trackingObject = new TrackingMetaObject();
      Roles role = roles.next();
      trackingObject.setComponentID(role.getRoleId());
      trackingObject.setCreatedBy(role.getCreatedBy());
      trackingObject.setModifiedBy(role.getModifiedBy());
      trackingObject.setModifiedTime(role.getModifiedDatetime());
      componentsList.add(trackingObject);
    }
    return componentsList;
  }
  @Override
  public Map<String,String> getDiffContent(JSONObject json) throws Exception {
    String newContent = "";
    String oldContent = "";
    // The three IDs are cast, not converted, so the JSON must hold them as Long values.
    Long id = (Long)json.get("componentID");
    Long currentAppID = (Long)json.get("currentAppID");
    Long targetAppID = (Long)json.get("targetAppID");
    ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
    ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
    // Both renderings use the current space's ID and screen name as the sharer, so that part is
    // the same in the two texts.
    Long sharedBy = SecurityUtil.getCurrentSpaceId();
    String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
    
    HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
    HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
    
    // Share data is limited to the current app's roles, listed under the "Role" key.
    Map<String, List<String>> selectiveCompsMap = this.getSelectiveComp(currentAppID);
    HashMap<String, Object> shareDetails = (HashMap<String, Object>) ShareUtil.getShareData(currentApp, selectiveCompsMap);
    
    // isDefinition is set before putAll, so a same-named key in the share data would overwrite it.
    // type and tab are set afterwards and always win.
    valuesForNewContent.put("isDefinition", true);
    valuesForNewContent.putAll(shareDetails);
    valuesForNewContent.put("type", pType.getIntValue());
    valuesForNewContent.put("tab", "");
    newContent = GenerateScript.getADLMDiff(valuesForNewContent);
    
    // The old content repeats the same steps for the target app, so differences in the output come
    // from the roles or their share data.
    selectiveCompsMap = this.getSelectiveComp(targetAppID);
    shareDetails = (HashMap<String, Object>) ShareUtil.getShareData(targetApp, selectiveCompsMap);
    valuesForOldContent.put("isDefinition", true);
    valuesForOldContent.putAll(shareDetails);
    valuesForOldContent.put("type", pType.getIntValue());
    valuesForOldContent.put("tab", "");
    
    oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
    
    // Results go into the inherited content map, and that map itself is returned; newContent comes
    // from the current app and oldContent from the target app.
    content.put("newContent", newContent);
    content.put("oldContent", oldContent);
    
    return content;
  }
  /**
   * Builds a map with the single key "Role", whose list holds the display name of every role in
   * the app, in iterator order.
   */
  public Map<String, List<String>> getSelectiveComp(Long appID) throws Exception
  {
    ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appID);
    Iterator<Roles> roles = zcresource.getRoleEntities(); 
    ArrayList<Patch> rolesList = new ArrayList<Patch>();
    while(roles.hasNext()) {
      Roles role = roles.next();
      // Each role is wrapped in a Patch of this operation's type so that its display name can be
      // read.
      Patch patch = Patch.getInstance(pType.getIntValue(), role.getRoleId());
      rolesList.add(patch);
    }
    Map<String,List<String>> selectiveCompsMap = new HashMap<String,List<String>>();
    Function<List<Patch>, List<String>> getCompNames = arr -> arr.stream().map(each -> {
      // Lambdas passed to Stream.map cannot throw checked exceptions, so a failure from
      // getDisplayName is rethrown wrapped in RuntimeException and ends the whole collection.
      try {
        return each.getDisplayName();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }).collect(Collectors.toList());
    List<String> rolesName = getCompNames.apply(rolesList);
    selectiveCompsMap.put("Role", rolesName);
    return selectiveCompsMap;
  }
}
