/*
 * Treats an application's role-status settings as one trackable sandbox component, keyed by the
 * application ID itself. getComponentsList and getMetaData each return exactly one entry, the app
 * ID. The audit fields come from the app's property-tracking record for this component type.
 * getDiffContent renders the current app's role hierarchy as new content, and renders the target
 * app's only when a published record exists, marking the patch ADDED or MODIFIED. Rename, delete
 * and dependency filling do nothing, and the modified check always answers false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RoleStatusOperations extends PatchOperations {

   
    /**
     * Returns a one-element list holding the application ID, so every app yields exactly one
     * candidate of this type.
     */
    @Override
    public List<Long> getComponentsList(ZCApplication zcApp) throws Exception{
        List<Long> componentIdList = new ArrayList<Long>();
        componentIdList.add(zcApp.getApplicationId());
        return componentIdList;
    }
    
    /**
     * Leaves everything unchanged, so a rename patch of this type has no effect.
     */
    @Override
    public void rename(JSONObject jsonObj) throws Exception {
        
    }
    
     /**
      * Also a no-op, so a delete patch of this type removes nothing from the target app.
      */
     public void delete(JSONObject jsonObj) throws Exception {
        
    }
    
    /**
     * The stored type's int value selects both the property-tracking entity and the published
     * record in the methods of this class.
     */
    public RoleStatusOperations(PackageConstants.CreatorComponentType creatorComponentType)
    {
        this.creatorComponentType = creatorComponentType;
    }
    
    @Override
    public TrackingInputObject getMetaData(ZCApplication zcApp) throws Exception{
        TrackingInputObject trackingIPObject = new TrackingInputObject();
        List<Long> componentsIDList = new ArrayList<Long>();
        List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
        ZCAppPropertyTracking zcApp1 = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(zcApp.getApplicationId());
        // The tracking entity for this type must exist, because its audit fields are read below
        // without a null check.
        App_Property_Tracking app_prop = zcApp1.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
        TrackingMetaObject trackingObject = new TrackingMetaObject();
        trackingObject.setComponentID(zcApp.getApplicationId());
        trackingObject.setCreatedBy(app_prop.getCreatedBy());
        trackingObject.setModifiedBy(app_prop.getModifiedBy());
        trackingObject.setModifiedTime(app_prop.getModifiedDatetime());
        componentsIDList.add(zcApp.getApplicationId());
        componentsList.add(trackingObject);
        trackingIPObject.setComponentIDsList(componentsIDList);
        trackingIPObject.setComponentMetaList(componentsList);
        return trackingIPObject;
    }
    
    @Override
    public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception{
        String newContent = "";
        String oldContent = "";
        // The JSON must hold componentID, currentAppID and targetAppID as Long values or the casts
        // fail. componentID is used only to look up the published record.
        Long id = (Long)json.get("componentID");
        Long currentAppID = (Long)json.get("currentAppID");
        Long targetAppID = (Long)json.get("targetAppID");
        ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
        ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
        Long sharedBy = SecurityUtil.getCurrentSpaceId();
        String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
        String forms = ShareUtil.getRoleHierarchyMeta(currentApp,null);
        // Splits the comma-separated hierarchy into a mutable list, so "a,b" becomes [a, b]; an
        // empty string yields a list with one empty entry.
        List<String> myList = new ArrayList<String>(Arrays.asList(forms.split(",")));
        HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
        valuesForNewContent.put("app",currentApp);
        valuesForNewContent.put("isDefinition",true);
        valuesForNewContent.put("type",creatorComponentType.getIntValue());
        valuesForNewContent.put("formsList",myList);
        newContent = GenerateScript.getADLMDiff(valuesForNewContent);
        HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
        Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
        // Starts as ADDED with empty old content; only an existing published record switches it to
        // MODIFIED and renders the target app the same way.
        PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
        if(pub!=null)
        {
            status = PackageConstants.PatchStatus.MODIFIED;
            forms = ShareUtil.getRoleHierarchyMeta(targetApp,null);
            myList = new ArrayList<String>(Arrays.asList(forms.split(",")));
            valuesForOldContent.put("app",targetApp);
            valuesForOldContent.put("isDefinition",true);
            valuesForOldContent.put("type",creatorComponentType.getIntValue());
            valuesForOldContent.put("formsList",myList);
            oldContent = GenerateScript.getADLMDiff(valuesForOldContent);  
        }
        // Writes into the content field rather than a new map, so each call overwrites the same
        // three keys and returns that same object.
        content.put("newContent", newContent);
        content.put("oldContent", oldContent);
        content.put("status", status.getStringValue());
        return content;
    }
    
    /**
     * Returns false for every ID and published state.
     */
    @Override
    public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception
    {
       return false;
    }
    
     /**
      * Records no dependencies for this type.
      */
     @Override
    public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception
    {
    }
}
