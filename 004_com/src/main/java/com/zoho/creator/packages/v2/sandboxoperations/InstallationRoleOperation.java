/*
 * Packages application roles. It lists and tracks every role of an app, applies rename,
 * parent-change and delete operations on a target app, and produces a before-and-after script diff
 * of the role setup. Roles are identified by id in component and metadata lists, but by name in
 * rename, delete and parent updates, which all go through ShareSettingsUtil. getDiffContent uses
 * getSelectiveComp to name the roles whose share data is rendered, building it once for the
 * current app and once for the target app.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class InstallationRoleOperation extends PatchOperations{

  public InstallationRoleOperation(PackageConstants.CreatorComponentType creatorComponentType){
    this.creatorComponentType=creatorComponentType;
  }
  
  @Override
  public void rename(JSONObject json) throws Exception {
    ShareSettingsUtil.updateRoleName(json.getString("newLinkName"),json.getString("oldLinkName"),json.getLong("targetAppID"));
  }
  
  
  /**
   * Both names are resolved to ids through the same app's resource object, so the parent role must
   * already exist in that app before the child is re-parented.
   */
  public void updateParentRole(String roleName,String parentRoleName,Long appId) throws Exception{
    ZCAppResource zcRes = MetaManagerBeanImpl.getInstance().getResource(appId);
    Long roleId = zcRes.getRoleId(roleName);
    Long parentRoleId = zcRes.getRoleId(parentRoleName);
    ShareSettingsUtil.updateRoleParent(roleId,parentRoleId,appId);
  }


  @Override
  public void delete(JSONObject json) throws Exception {
    // Besides linkName and targetAppID, the call reads transferToName, the role that receives what
    // the deleted role held.
    ShareSettingsUtil.deleteRole(json.getString("linkName"),json.getString("transferToName"),json.getLong("targetAppID"));
  }

  @Override
  public List<Long> getComponentsList(ZCApplication app) throws Exception {
    List<Long> componentIdList = new ArrayList<>();
    ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
    // Collects every role id of the app. getMetaData walks the same resource's role entities, so
    // its id list covers the same roles.
    Iterator<Roles> roles=zcresource.getRoleEntities();
    while(roles.hasNext()){
      Roles role = roles.next();
      componentIdList.add(role.getRoleId());
    }
    return componentIdList;
  }



  @Override
  public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
    TrackingInputObject trackingIPObject = new TrackingInputObject();
    List<Long> componentsIDList = new ArrayList<>();
    List<TrackingMetaObject> componentsList = new ArrayList<>();
    ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
    Iterator<Roles> roles=zcresource.getRoleEntities();
    while(roles.hasNext()){
      TrackingMetaObject trackingObject = new TrackingMetaObject();
      Roles role = roles.next();
      trackingObject.setComponentID(role.getRoleId());
      trackingObject.setCreatedBy(role.getCreatedBy());
      trackingObject.setModifiedBy(role.getModifiedBy());
      trackingObject.setModifiedTime(role.getModifiedDatetime());
      componentsIDList.add(role.getRoleId());
      componentsList.add(trackingObject);
    }
    trackingIPObject.setComponentIDsList(componentsIDList);
    trackingIPObject.setComponentMetaList(componentsList);
    return trackingIPObject;
  }



  /**
   * The current app's rendering becomes newContent and the target app's becomes oldContent, and
   * both use the same sharing space id and screen name. Status is always reported as MODIFIED,
   * whatever the two strings contain. The results are put into the inherited content map, and that
   * map is returned.
   */
  @Override
  public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent oldPub) throws Exception {
     String newContent = "";
     String oldContent = "";
     // The three ids are cast directly, so they must have been put into the JSON as Long objects;
     // an Integer value throws ClassCastException.
     Long id = (Long)json.get("componentID");
     Long currentAppID =  (Long)json.get("currentAppID");
     Long targetAppID =  (Long)json.get("targetAppID");
     ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
     ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
     Long sharedBy = SecurityUtil.getCurrentSpaceId();
     String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
     HashMap<String, Object> valuesForNewContent=GenerateScript.loadInitialValues(sharedByName,sharedBy,currentApp);
     HashMap<String, Object> valuesForOldContent=GenerateScript.loadInitialValues(sharedByName,sharedBy,targetApp);
     // Share data is limited to the roles named in the selective map. The map is rebuilt below for
     // the target app, so each side lists its own roles.
     Map<String,List<String>>selectiveCompsMap = getSelectiveComp(currentAppID);
     HashMap<String,Object> shareDetails =(HashMap<String,Object>) ShareUtil.getShareData(currentApp,selectiveCompsMap);
     valuesForNewContent.put("isDefinition", true);
     valuesForNewContent.putAll(shareDetails);
     valuesForNewContent.put("type",creatorComponentType.getIntValue());
     valuesForNewContent.put("tab","");
     newContent = GenerateScript.getADLMDiff(valuesForNewContent);
     selectiveCompsMap = getSelectiveComp(targetAppID);
     shareDetails = (HashMap<String,Object>)ShareUtil.getShareData(targetApp,selectiveCompsMap);
     valuesForOldContent.put("isDefinition", true);
     valuesForOldContent.putAll(shareDetails);
     valuesForOldContent.put("type",creatorComponentType.getIntValue());
     valuesForOldContent.put("tab","");
     oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
     content.put("newContent", newContent);
     content.put("oldContent", oldContent);
     content.put("status", PackageConstants.PatchStatus.MODIFIED.getStringValue());
     return content;
  }

  /**
   * Returns a single-entry map under the key Role, holding the display names of all the app's
   * roles. Each name is looked up through a Patch built from this component type and the role id.
   * An app with no roles yields an empty list.
   */
  public Map<String,List<String>> getSelectiveComp(Long appID) throws Exception {
  	ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appID);
  	Iterator<Roles> roles=zcresource.getRoleEntities();
  	ArrayList<Patch> rolesList= new ArrayList<>();
  	while(roles.hasNext()){
  		Roles role = roles.next();
  		Patch patch = Patch.getInstance(this.creatorComponentType.getIntValue(),role.getRoleId());
  		rolesList.add(patch);
  	}
  	Map<String,List<String>> selectiveCompsMap= new HashMap<>();
  	 // Function cannot throw checked exceptions, so a failure from getDisplayName is rethrown
  	 // wrapped in a RuntimeException and aborts the whole collection.
  	 Function<List<Patch>,List<String>> getCompNames = (arr)->{
      return arr.stream().map(each->{
        try {
          return each.getDisplayName();
        }
        catch (Exception e) {
          throw new RuntimeException(e);
        }
      }).collect(Collectors.toList());
    };
    List<String> rolesName = getCompNames.apply(rolesList);
  	selectiveCompsMap.put("Role",rolesName);
  	return selectiveCompsMap;
  }

  @Override
  public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
      throws Exception {
    // Stays null when the role no longer exists in the app, and in that case null is what the
    // tracker receives as the modified time.
    Long modifiedTime = null;
    Roles role=MetaManagerBeanImpl.getInstance().getResource(zcApp.getApplicationId()).getRoleEntity(componentID);
    if(role!=null) {
    	modifiedTime=role.getModifiedDatetime();
    }
    return PackageComponentTracker.isComponentModified(componentID,creatorComponentType,modifiedTime,zcPub);
  }

  @Override
  public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
    // Patches with status DELETED are skipped; for every other status, ShareSettingsUtil fills the
    // patch's dependency holder.
    if(!fillDepInput.getPatch().status.equals(PackageConstants.PatchStatus.DELETED)) {
      ShareSettingsUtil.fillDependency(fillDepInput.getPatch().dependencyHolder);
    }
  }

}
