/*
 * Detects which components of an application changed since they were last published, and records
 * each change as a Patch in the shared PatchObjectContext. For every component type in the
 * context's feature set, the current components are compared with the app's published-component
 * rows. A component with no published row is ADDED. A component modified after its publish time is
 * MODIFIED. Published rows returned for the current id list become DELETED patches, with deleter
 * and delete time taken from deletion tracking when present. Each patch is added to the context's
 * tracked data, patch JSON, list data and count, and to the link-name lists used later.
 * isChangeAvailable runs the same comparison over all sandbox component types but stops at the
 * first change.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.TrackingMetaObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class PackageComponentTracker implements Filter {

    private static Logger logger = Logger.getLogger(PackageComponentTracker.class.getName());

    @Override
    public boolean execute(Context context)throws Exception {


    	// The chain context must be a PatchObjectContext; it carries the app, its feature set and
    	// the collections filled below.
    	PatchObjectContext mainContext = (PatchObjectContext)context;
    	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",mainContext.getDeveloperSpaceId()); 
    	com.zoho.creator.metaobject.ZCApplication app = mainContext.getZCApplication();
        Iterator <PackageComponentTypes> iter = mainContext.getFeatureSet().getFeatureSet().iterator();
        DateFormat simple = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        // A single snapshot of the app's published components serves every component type in the
        // loop.
        ZCPublishedComponent published_components = com.zoho.creator.metaobject.MetaManagerBeanImpl.getInstance().getPublishedComponents(mainContext.getZCApplication().getApplicationId());

        while(iter.hasNext())
        {
            PackageComponentTypes packageComponentType = iter.next();
            SandboxOperations sandboxOperations = SandboxOperations.getInstance();
            // Each component type has its own operations object. It supplies both the metadata of
            // the current components and the list of their ids.
            List<TrackingMetaObject> componentsList = sandboxOperations.operationsObject.get(packageComponentType).getMetaData(packageComponentType,mainContext.getZCApplication());
            List<Long> componentsIdList = sandboxOperations.operationsObject.get(packageComponentType).getComponentsList(packageComponentType,mainContext.getZCApplication());
            Iterator <TrackingMetaObject> compList = componentsList.iterator();

            while (compList.hasNext())
            {
                String oldLinkName = null;
                PatchStatus componentStatus = null;
                /*
                 * check whether the component is modified, added.
                 */
                 
                TrackingMetaObject metaData = compList.next();
                Long id = metaData.getComponentID();
                Long createdBy = metaData.getCreatedBy();
                Long modifiefByID = metaData.getModifiedBy();
                Long modifiedTime = metaData.getModifiedTime();
                Published_Component publishedComponent = published_components.getPublishedComponentEntity(id,packageComponentType.getIntValue());
                // No published row means the component was never published, so it counts as added.
                if(publishedComponent == null)
                {
                    // Added
                    componentStatus = PatchStatus.ADDED;
                }
                else
                {
                    //published component exists
                    Long publishedTime = publishedComponent.getPublishedTime();
                    // A strictly later modified time marks a change. For example, modified at 1000
                    // and published at 900 gives MODIFIED, while equal times leave the status null
                    // and no patch is made.
                    if(modifiedTime > publishedTime)
                    {
                        // Modified
                        oldLinkName = publishedComponent.getLinkName(); // Getting old LinkName for modified components
                        componentStatus = PatchStatus.MODIFIED;
                    }
                }
                // Components unchanged since publishing are skipped entirely.
                if(componentStatus != null)
                {
                    Patch patch = Patch.getInstance(packageComponentType.getIntValue(),id);
                    patch.setStatus(componentStatus);
                    logger.log(Level.INFO, "PackageComponent Tracking ::ComponentID:::{0}::Status{1}::ComponentType::{2}",new Object[]{id,componentStatus,packageComponentType.getStringValue()});
                    patch.setCreatedBy(createdBy);
                    patch.setModifiedBy(modifiefByID);
                    patch.setCreatedByName(PackageUtil.getAccountName(id, packageComponentType, ZCAccountUsers.getInstance().getName(createdBy)));
                    patch.setModifiedByName(PackageUtil.getAccountName(id, packageComponentType, ZCAccountUsers.getInstance().getName(modifiefByID)));
                    patch.appLinkName = mainContext.getZCApplication().getApplicationLinkName();
                    // The long is wrapped as a java.sql.Date only so the shared formatter can
                    // render it. The raw value is kept alongside in modifiedTimeLong.
                    java.sql.Date date=new java.sql.Date(modifiedTime);
                    String time = simple.format(date);

                    patch.modifiedTime = time;
                    patch.modifiedTimeLong = modifiedTime;
                    patch.setZCApplication(app);
                    if(patch.getStatus().equals(PatchStatus.MODIFIED)){
                    	patch.setOldLinkName(oldLinkName);
                    	String newlinkname = patch.getLinkName();
                    	// A modified component whose current link name differs from its published
                    	// one is flagged as a link-name change.
                    	if(!newlinkname.equals(oldLinkName)){
                    		patch.isLinkNameChangedPatch(true);
                    	}
                    }
                    patch.isHidden();
                    JSONObject patchJSON = new JSONObject();
                    patchJSON.put("displayName", patch.getDisplayName());
                    patchJSON.put("status", patch.getStatus().getStringValue());
                    patchJSON.put("developer", patch.getModifiedByName()); 
                    patchJSON.put("modifiedTime", patch.modifiedTimeLong);
                    patchJSON.put("breadcrumb", patch.getBreadCrumb());
                    // The tracked key carries type, id and status value plus a visibility suffix.
                    // For example, type 5, id 100 and status value 2 give "5#100#2#1", or
                    // "5#100#2#0" for a hidden patch.
                    String patchkey = patch.packageComponentTypes.getIntValue() + "#" + patch.componentId + "#" + patch.status.getIntValue()+"#1";
                    if(patch.isHidden){
                    	patchkey = patch.packageComponentTypes.getIntValue() + "#" + patch.componentId + "#" + patch.status.getIntValue()+"#0";
                    	// Hidden patches carry their dependents in the JSON and join neither
                    	// link-name list.
                    	patchJSON.put("dependents",patch.dependentJSON);
                    }
                    else if(patch.getStatus().equals(PatchStatus.ADDED)){
                    	// Added, non-hidden patches go into the same list as renamed ones.
                    	mainContext.addToLinkNameChangedPatches(patch);
                    }
                    else if(patch.getStatus().equals(PatchStatus.MODIFIED)){
                    	// Every modified, non-hidden patch is recorded for the target app's link
                    	// names. It also joins the renamed list only when its link name changed.
                    	mainContext.addToTargetAppCompLinkNames(patch);
                    	if(patch.isLinkNameChanged){
                    		mainContext.addToLinkNameChangedPatches(patch);
                    	}
                    }
                    // patchData and listData use the shorter type#id key, so a component has one
                    // listing entry whatever its status.
                    String key = patch.getComponentType() + "#" + id;
                    mainContext.trackedData.put(patchkey);
                    mainContext.patchData.put(key, patchJSON);
                    mainContext.count++;
                    mainContext.listData.add(key);
                    patch.setStatus(componentStatus);
                    // Besides the tracked list, added and modified patches are also grouped by
                    // component type.
                    mainContext.addToComponentWisePatches(packageComponentType, patch);
                    mainContext.addToTrackedPatch(patch);
                    
                }

            }   
            
            // The published rows returned for the current component ids are handled as deletions
            // of this component type.
            Iterator<Published_Component> publishedComponentRows = published_components.getPublishedComponentsForDeletedComps(componentsIdList,packageComponentType);
            while(publishedComponentRows.hasNext())
			{

				ZCDeletedComponentTracking deletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(app.getApplicationId());
				Published_Component publishedComponentRow = publishedComponentRows.next();
				Long id = publishedComponentRow.getComponentId();
				String displayname = publishedComponentRow.getDisplayName();
				String linkname = publishedComponentRow.getLinkName();
				logger.log(Level.INFO, "PackageComponent DeletedTraking::ComponentID:::{0}::ComponentType::{1}",new Object[]{id,packageComponentType.getStringValue()});
				Deleted_Component_Tracking delCompTrack = deletedCompTracking.getDeletedComponentTrackingEntity(id, packageComponentType.getIntValue());
				Long devId = null;
				Long modifiedTime = null;
				Long delTrackingId = null;
				// Without a deletion tracking row, the deleter and time stay null. The time string
				// then stays empty.
				if(delCompTrack != null) {
					devId = delCompTrack.getDeletedBy();
					modifiedTime = delCompTrack.getDeletedDatetime();
					delTrackingId = delCompTrack.getDeletedComponentTrackingId();
				}
				Deleted_Component_Parent_Tracking deletedCompParentTracking = deletedCompTracking.getDeletedComponentParentTrackingEntity(delTrackingId);
				Long parentID = null;
				if(PackageConstants.PackageComponentTypes.isUserComps(packageComponentType)) {
					Deleted_Component_Transfer_Tracking deletedCompTransferTracking = deletedCompTracking.getDeletedComponentTransferTrackingEntity(delTrackingId);
					if(deletedCompTransferTracking!=null) {
						parentID = deletedCompTransferTracking.getDeletedComponentTrackingId();
					}
				}
				else if(deletedCompParentTracking != null){
					parentID = deletedCompParentTracking.getParentComponentId();
				}
				Patch patch = Patch.getInstance(packageComponentType.getIntValue(), id);
				patch.setZCApplication(app);
				patch.setDisplayName(displayname);
				patch.setLinkName(linkname);
				patch.setStatus(PatchStatus.DELETED);
				// Only deleted patches that are not hidden are recorded for the target app's link
				// names.
				if(!patch.isHidden()) {
					mainContext.addToTargetAppCompLinkNames(patch);
				}
				String time = "";
				if(modifiedTime!=null) {
					java.sql.Date date = new java.sql.Date(modifiedTime);
					time = simple.format(date);
				}
				patch.modifiedTime = time;
				patch.modifiedTimeLong = modifiedTime;
				patch.setModifiedByName(PackageUtil.getAccountName(id, packageComponentType, ZCAccountUsers.getInstance().getName(devId)));
				
                                // The old link name is the published one and the patch is always
                                // flagged as a link-name change.
                                patch.setOldLinkName(linkname);
                                patch.isLinkNameChangedPatch(true);

                                JSONObject patchJSON = new JSONObject();
                                patchJSON.put("displayName",patch.getDisplayName());
                                patchJSON.put("status",patch.getStatus().getStringValue());
                                patchJSON.put("developer",patch.getModifiedByName()); 
                                patchJSON.put("modifiedTime", patch.modifiedTimeLong);
                                patchJSON.put("breadcrumb", patch.getBreadCrumb());
                                String key = patch.getComponentType() + "#" + id;
                                // Unlike the added and modified case, the key here always ends in
                                // "#1", whether or not the patch is hidden.
                                String patchkey = patch.packageComponentTypes.getIntValue() + "#" + patch.componentId + "#" + patch.status.getIntValue()+"#1";
                                mainContext.trackedData.put(patchkey);
                                mainContext.patchData.put(key,patchJSON);
                                mainContext.count++;
                                mainContext.listData.add(key);
                                // Deleted patches go to the tracked list but not to the per-type
                                // grouping.
                                mainContext.addToTrackedPatch(patch);
                                 
                 
			}   
			
        }        

        // Returning false lets the chain carry on to the next command.
        return false;
        
    }

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Returning false reports that any exception passed in was not handled here.
		return false;
	}
	
	/**
	 * This method is used to do check whether any of the component is added/modified.
	 */
	
    public static boolean isChangeAvailable(ZCApplication zcApp) {
    	
		// The checks follow the same rules as execute, but cover every sandbox component type
		// rather than a feature set.
		try {
	        ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(zcApp.getApplicationId());
	        
	        Iterator <PackageComponentTypes> iter = PackageConstants.getCreatorSandboxComponents().iterator();

	        while(iter.hasNext())
	        {
	            PackageComponentTypes packageComponentType = iter.next();
	            SandboxOperations sandboxOperations = SandboxOperations.getInstance();
	            List<TrackingMetaObject> componentsList = sandboxOperations.operationsObject.get(packageComponentType).getMetaData(packageComponentType,zcApp);
	            List<Long> componentsIdList = sandboxOperations.operationsObject.get(packageComponentType).getComponentsList(packageComponentType,zcApp);
	            Iterator <TrackingMetaObject> compList = componentsList.iterator();

	            while (compList.hasNext())
	            {
	                TrackingMetaObject metaData = compList.next();
	                Long id = metaData.getComponentID();
	                Long modifiedTime = metaData.getModifiedTime();
	                Published_Component publishedComponent = published_components.getPublishedComponentEntity(id,packageComponentType.getIntValue());
	                // The first added component ends the whole check with true.
	                if(publishedComponent == null)
	                {
	                    // Added
	                    return true;
	                }
	                else
	                {
	                    //published component exists
	                    Long publishedTime = publishedComponent.getPublishedTime();
	                    if(modifiedTime > publishedTime)
	                    {
	                        // Modified
	                        return true;
	                    }
	                }
	            }   
	            
	            Iterator<Published_Component> publishedComponentRows = published_components.getPublishedComponentsForDeletedComps(componentsIdList,packageComponentType);
	            // Any published row returned for deleted components is enough to report a change.
	            while(publishedComponentRows.hasNext())
				{
					return true;
				}   
				
	        } 
	        return false;
		}catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
		}
		return false;		
	}
}
