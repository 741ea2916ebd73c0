/*
 * Treats an application's workflows of types 3 and 4 as package patch components. It lists them,
 * records their creator and modification metadata for tracking, and renames or deletes them in a
 * target app by link name. It also renders their script definitions in the current and target apps
 * for a diff, and asks the package tracker whether one changed. The component type given to the
 * constructor is shared by the diff lookup and the modification check, and dependencies are filled
 * for every patch except deletions.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ScheduleWorkflowOperation extends PatchOperations {

     /**
      * Walks the app's workflows and keeps only the ids of the matching types, in iteration order;
      * an app with none yields an empty list.
      */
     @Override
    public List<Long> getComponentsList(ZCApplication zcApp) throws Exception{
        List<Long> componentIdList = new ArrayList<Long>();
        Iterator<App_Workflows> iter = zcApp.getWorkflows();
        while(iter.hasNext())
        {
            App_Workflows appworkflow = iter.next();
            // only workflow types 3 and 4 are handled here
            if(appworkflow.getType().intValue()==3 || appworkflow.getType().intValue()==4)
            {
                componentIdList.add(appworkflow.getWorkflowId());
            }
        }
        return componentIdList;
    }
    
    /**
     * The stored type selects the published-component record in getDiffContent and is handed to
     * the tracker in isComponentModified.
     */
    public ScheduleWorkflowOperation(PackageConstants.CreatorComponentType creatorComponentType)
    {
        this.creatorComponentType = creatorComponentType;
    }
    
    /**
     * Expects targetAppID, oldLinkName and newLinkName in the JSON; a missing key makes getLong or
     * getString throw before any update runs.
     */
    @Override
    public void rename(JSONObject jsonObj) throws Exception {
        PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
        workflowPopulationBean.updateAppWorkflowLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"),jsonObj.getString("newLinkName"),null);
    }
    
    /**
     * The workflow is found by its link name inside the target app, not by component id.
     */
    public void delete(JSONObject jsonObj) throws Exception {
        PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
        workflowPopulationBean.deleteAppWorkflow(jsonObj.getLong("targetAppID"),jsonObj.getString("linkName"));
    }
    
    /**
     * Applies the same type filter as getComponentsList, so the id list and the metadata list grow
     * together and stay index-aligned.
     */
    @Override
    public TrackingInputObject getMetaData(ZCApplication zcApp) throws Exception{
        TrackingInputObject trackingIPObject = new TrackingInputObject();
        List<Long> componentsIDList = new ArrayList<Long>();
        List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
        Iterator<App_Workflows> iter = zcApp.getWorkflows();
        while(iter.hasNext())
        {
            App_Workflows appworkflow = iter.next();
            if(appworkflow.getType().intValue()==3 || appworkflow.getType().intValue()==4)
            {
                TrackingMetaObject trackingObject = new TrackingMetaObject();
                trackingObject.setComponentID(appworkflow.getWorkflowId());
                trackingObject.setCreatedBy(appworkflow.getCreatedBy());
                trackingObject.setModifiedBy(appworkflow.getModifiedBy());
                trackingObject.setModifiedTime(appworkflow.getModifiedDatetime());
                componentsIDList.add(appworkflow.getWorkflowId());
                componentsList.add(trackingObject);
            }
        }
        trackingIPObject.setComponentIDsList(componentsIDList);
        trackingIPObject.setComponentMetaList(componentsList);
        return trackingIPObject;
    }
    
    @Override
    public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception{
        String newContent = "";
        String oldContent = "";
        // These casts need the JSON to hold Long objects; a value stored as an Integer would raise
        // ClassCastException.
        Long id = (Long)json.get("componentID");
        Long currentAppID = (Long)json.get("currentAppID");
        Long targetAppID = (Long)json.get("targetAppID");
        ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
        ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
        // Both value maps are seeded with the current space's id and screen name; only the
        // application differs.
        Long sharedBy = SecurityUtil.getCurrentSpaceId();
        String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
        ZCWorkflows zcschedule = currentApp.getWorkflow(id);
        HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
        HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
        // A null result means this component was never published, so it is reported as ADDED with
        // an empty oldContent.
        Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
        valuesForNewContent.put("zcworkflowname",zcschedule.getLinkName());
        // isDefinition asks the generator for the workflow's definition script rather than other
        // output.
        valuesForNewContent.put("isDefinition",true);
        newContent = GenerateScript.getAppWFDefinition(valuesForNewContent);
        PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
        if(pub!=null)
        {
            status = PackageConstants.PatchStatus.MODIFIED;
            String name = pub.getLinkName();
            // The target copy is looked up by the link name saved at publish time, since the
            // component id belongs to the current app.
            zcschedule = targetApp.getWorkflow(name);
            valuesForOldContent.put("zcworkflowname",zcschedule.getLinkName());
            valuesForOldContent.put("isDefinition",true);
            oldContent = GenerateScript.getAppWFDefinition(valuesForOldContent);  
        }
        // With no published record, the result holds the rendered script as newContent, an empty
        // oldContent and the ADDED status string.
        content.put("newContent", newContent);
        content.put("oldContent", oldContent);
        content.put("status", status.getStringValue());
        return content;
    }
    
    @Override
    public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception
    {
        Long modifiedTime = null;
        // If the workflow is absent from the app, modifiedTime stays null and the tracker decides
        // from that.
        ZCWorkflows workFlow = zcApp.getWorkflow(componentID);
        if(workFlow != null)
        {
            modifiedTime = workFlow.getModifiedDate();
        }
       return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
    }
    
     @Override
    public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception
    {
        // Deleted patches are skipped, so no dependency lookup runs for a workflow that is being
        // removed.
        if(!fillDepInput.getPatch().status.equals(PackageConstants.PatchStatus.DELETED))
        {
            ScheduleUtil.fillDependency(fillDepInput.getPatch().dependencyHolder);
        }
    }
}
