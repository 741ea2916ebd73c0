/*
 * Works out which components of an application changed since they were last published, by
 * comparing each component's modified time with its published-component row. As a chain filter,
 * execute walks every component type in the context's feature set, turns added, modified and
 * deleted components into Patch objects, and records each in the shared PatchObjectContext:
 * patchData and listData under a "type#id" key, the count, per-type and tracked patch lists, and
 * link-name lists. The static helpers run the same comparison only to report a status and stop
 * early. On failure they log and return false or NO_COMPONENTS_AVAILABLE instead of throwing.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.ExtensionADLMUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.packageOperations.AppFeatureSet;
import com.zoho.creator.packages.v2.packageOperations.FeatureSet;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.TrackingInputObject;
import com.zoho.creator.packages.v2.sandboxoperations.TrackingMetaObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.sql.Date;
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
	public boolean execute(Context context) throws Exception {
		long startingMillis = System.currentTimeMillis();
		logger.log(Level.SEVERE, "PackageComponent Tracker Starts here {0}", new Object[] { Long.valueOf(startingMillis) });
		PatchObjectContext mainContext = (PatchObjectContext) context;
		ZCApplication app = mainContext.getZCApplication();
		// The feature set from the context decides which component types are tracked and in what
		// order their patches are added.
		Iterator<PackageConstants.CreatorComponentType> iter = mainContext.getFeatureSet().getFeatureSet().iterator();
		DateFormat simple = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
		ZCDeletedComponentTracking zcDeletedComponentTracking = mainContext.getDeletedComponentMeta();
		ZCPublishedComponent zcPublishedComp = mainContext.getZCPublishedComponentMeta();
		SandboxOperations sandboxOperations = new SandboxOperations();
		while (iter.hasNext()) {
			PackageConstants.CreatorComponentType packageComponentType = iter.next();
			TrackingInputObject trackingIP = sandboxOperations.getOperation(packageComponentType).getMetaData(mainContext.getZCApplication());

			List<Long> componentsIdList = trackingIP.getComponentIDList();
			Iterator<TrackingMetaObject> compList = trackingIP.getComponentMetaList().iterator();
			while (compList.hasNext()) {
				// Reset per component so a status or old link name from the previous component
				// never carries over.
				String oldLinkName = null;
				PackageConstants.PatchStatus componentStatus = null;
				TrackingMetaObject metaData = compList.next();
				Long id = metaData.getComponentID();
				Long createdBy = metaData.getCreatedBy();
				Long modifiefByID = metaData.getModifiedBy();
				Long modifiedTime = metaData.getModifiedTime();
				// No published row makes the component ADDED; a modified time strictly later than
				// the published time makes it MODIFIED; anything else is left untracked. For
				// example modified 5000 against published 4000 gives MODIFIED, while 4000 against
				// 4000 gives no patch.
				Published_Component publishedComponent = zcPublishedComp.getPublishedComponentEntity(id, Integer.valueOf(packageComponentType.getIntValue()));
				if(publishedComponent == null)
				{
					componentStatus = PackageConstants.PatchStatus.ADDED;
				}
				else
				{
					Long publishedTime = publishedComponent.getPublishedTime();
					if(modifiedTime >  publishedTime)
					{
						// The published row's link name is kept as the old name; comparing it with
						// the patch's current link name below marks a rename.
						oldLinkName = publishedComponent.getLinkName();
						componentStatus = PackageConstants.PatchStatus.MODIFIED;
					}
				}
				if(componentStatus != null)
				{
					Patch patch = Patch.getInstance(packageComponentType.getIntValue(), id);
					patch.setStatus(componentStatus);
					patch.setPatchContext(mainContext);
					logger.log(Level.INFO, "PackageComponent Tracking ::ComponentID:::{0}::Status{1}::ComponentType::{2}",
							new Object[] { id, componentStatus, packageComponentType.getStringValue() });
					patch.setCreatedBy(createdBy);
					patch.setModifiedBy(modifiefByID);
					patch.setCreatedByName(PackageUtil.getAccountName(id, packageComponentType, ZCAccountUsers.getInstance().getName(createdBy)));
					patch.setModifiedByName(PackageUtil.getAccountName(id, packageComponentType, ZCAccountUsers.getInstance().getName(modifiefByID)));
					patch.appLinkName = mainContext.getZCApplication().getApplicationLinkName();
					// This is java.sql.Date; SimpleDateFormat still formats it from the
					// millisecond value, while modifiedTimeLong keeps the raw millis for the JSON.
					Date date = new Date(modifiedTime.longValue());
					String time = simple.format(date);
					patch.modifiedTime = time;
					patch.modifiedTimeLong = modifiedTime;
					patch.setZCApplication(app);
					if (patch.getStatus().equals(PackageConstants.PatchStatus.MODIFIED)) {
						patch.setOldLinkName(oldLinkName);
						String newlinkname = patch.getLinkName();
						if (!newlinkname.equals(oldLinkName)) {
							patch.isLinkNameChangedPatch(true);
						}
					}
					// isHidden() is called before the isHidden field is read below. Hidden patches
					// still reach patchData, count, listData and the tracked lists; only the
					// link-name lists skip them.
					patch.isHidden();
					JSONObject patchJSON = new JSONObject();
					patchJSON.put("displayName",patch.getDisplayName());
					patchJSON.put("status",patch.getStatus().getStringValue());
					patchJSON.put("developer",patch.getModifiedByName());
					patchJSON.put("modifiedTime",patch.modifiedTimeLong);
					patchJSON.put("breadcrumb",patch.getBreadCrumb());
					patchJSON.put("dependents",patch.dependentJSON);
					// Non-hidden ADDED patches join the link-name-changed list; non-hidden
					// MODIFIED ones join the target-app link-name list, and the link-name-changed
					// list too only when the link name differs from the published one.
					if(!patch.isHidden)
					{
						if (patch.getStatus().equals(PackageConstants.PatchStatus.ADDED)) {
							mainContext.addToLinkNameChangedPatches(patch);
						}
						else if (patch.getStatus().equals(PackageConstants.PatchStatus.MODIFIED)) 
						{
							mainContext.addToTargetAppCompLinkNames(patch);
							if (patch.isLinkNameChanged)
							{
								mainContext.addToLinkNameChangedPatches(patch);
							}
						}
					}
					// Key is component type, "#", component ID; a second patch with the same type
					// and ID would replace the earlier patchData entry.
					String key = patch.getComponentType() +"#"+ id;
					mainContext.patchData.put(key, patchJSON);
					mainContext.count++;
					mainContext.listData.add(key);
					patch.setStatus(componentStatus);
					mainContext.addToComponentWisePatches(packageComponentType,patch);
					mainContext.addToTrackedPatch(patch);
				}
			}
			// Published rows returned for this type's current ID list become DELETED patches; each
			// is marked as a link-name change with its published link name as the old name, and
			// non-hidden ones join the target-app link-name list.
			Iterator<Published_Component> publishedComponentRows = zcPublishedComp.getPublishedComponentsForDeletedComps(componentsIdList,packageComponentType);
			while(publishedComponentRows.hasNext())
			{
				Published_Component publishedComponentRow = publishedComponentRows.next();
				Long id = publishedComponentRow.getComponentId();
				String displayname = publishedComponentRow.getDisplayName();
				String linkname = publishedComponentRow.getLinkName();
				logger.log(Level.INFO,"PackageComponent DeletedTraking::ComponentID:::{0}::ComponentType::{1}" ,new Object[]{id,packageComponentType.getStringValue()});
				Deleted_Component_Tracking delCompTrack = zcDeletedComponentTracking.getDeletedComponentTrackingEntity(id, packageComponentType.getIntValue());
				Long devId = null;
				Long modifiedTime = null;
				// With no deletion-tracking row, the developer ID and time stay null, so
				// modifiedTime becomes an empty string and modifiedTimeLong stays null.
				if(delCompTrack != null)
				{
					devId = delCompTrack.getDeletedBy();
					modifiedTime = delCompTrack.getDeletedDatetime();
				}
				Patch patch = Patch.getInstance(packageComponentType.getIntValue(), id);
				patch.setPatchContext(mainContext);
				patch.setZCApplication(app);
				patch.setDisplayName(displayname);
				patch.setLinkName(linkname);
				patch.setStatus(PackageConstants.PatchStatus.DELETED);
				if(!patch.isHidden())
				{
					mainContext.addToTargetAppCompLinkNames(patch);
				}
				String time = "";
				if(modifiedTime != null)
				{
					Date date = new Date(modifiedTime.longValue());
					time = simple.format(date);
				}
				patch.modifiedTime = time;
				patch.modifiedTimeLong = modifiedTime;
				patch.setModifiedByName(PackageUtil.getAccountName(id, packageComponentType, ZCAccountUsers.getInstance().getName(devId)));
				patch.setOldLinkName(linkname);
				patch.isLinkNameChangedPatch(true);
				// Unlike tracked added or modified patches, deleted entries carry no "dependents"
				// field.
				JSONObject patchJSON = new JSONObject();
				patchJSON.put("displayName",patch.getDisplayName());
				patchJSON.put("status",patch.getStatus().getStringValue());
				patchJSON.put("developer",patch.getModifiedByName());
				patchJSON.put("modifiedTime",patch.modifiedTimeLong);
				patchJSON.put("breadcrumb",patch.getBreadCrumb());
				String key = patch.getComponentType() +"#"+ id;
				mainContext.patchData.put(key, patchJSON);
				mainContext.count++;
				mainContext.listData.add(key);

				mainContext.addToComponentWisePatches(packageComponentType,patch);
				mainContext.addToTrackedPatch(patch);
			}
		}
		logger.log(Level.SEVERE, "PackageComponent Tracker Ends here {0}", new Object[] { Long.valueOf(System.currentTimeMillis()) });
		logger.log(Level.SEVERE, "PackageComponent Tracker Time Taken {0}", new Object[] { Long.valueOf(System.currentTimeMillis() - startingMillis) });
		return false;//Chain should not be stopped here
	}

	/**
	 * Returning false tells commons-chain that any exception from the chain was not handled here,
	 * so it is rethrown.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
	
	/**
	 * Same added, modified and deleted checks as execute, but over the app feature set; returns
	 * true at the first component that is unpublished, modified after publishing, or has a
	 * published row from the deleted-component lookup, and false only when none match or a failure
	 * is logged.
	 */
	public static boolean isChangeAvailable(ZCApplication zcApp)
	{
		try
		{
			ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(zcApp.getApplicationId());
			
			Iterator<PackageConstants.CreatorComponentType> iter = AppFeatureSet.getInstance(PackageConstants.FeatureSetType.APPFEATURESET).getFeatureSet().iterator();
			SandboxOperations sandboxOperations = new SandboxOperations();
			while (iter.hasNext())
			{
				PackageConstants.CreatorComponentType packageComponentType = iter.next();
				TrackingInputObject trackingIP = sandboxOperations.getOperation(packageComponentType).getMetaData(zcApp);
				
				List<TrackingMetaObject> componentsList = trackingIP.getComponentMetaList();
				List<Long> componentsIdList = trackingIP.getComponentIDList();
				
				Iterator<TrackingMetaObject> compList = componentsList.iterator();
				while(compList.hasNext())
				{
					TrackingMetaObject metaData = compList.next();
					Long id = metaData.getComponentID();
					Long modifiedTime = metaData.getModifiedTime();
					
					Published_Component publishedComponent = published_components.getPublishedComponentEntity(id, Integer.valueOf(packageComponentType.getIntValue()));
					if(publishedComponent == null)
					{
						return true;
					}
					else
					{
						Long publishedTime = publishedComponent.getPublishedTime();
						if(modifiedTime >  publishedTime)
						{
							return true;
						}
					}
				}
				
				Iterator<Published_Component> publishedComponentRows = published_components.getPublishedComponentsForDeletedComps(componentsIdList,packageComponentType);
				// The loop body returns at once, so this only tests whether any row exists.
				while(publishedComponentRows.hasNext())
				{
					return true;
				}
			}
			return false;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * True when the component has no published row or featureTableModifiedTime is later than its
	 * published time; equal or earlier gives false, e.g. 1000 against 1000. Every exception,
	 * including the one raised for a null time, is caught and logged, so it returns false instead
	 * of throwing.
	 */
	public static boolean isComponentModified(Long componentID,PackageConstants.CreatorComponentType pTypes, Long featureTableModifiedTime, ZCPublishedComponent zcPub)throws Exception{
		try{
			if(featureTableModifiedTime == null){
				logger.log(Level.SEVERE, "Other App Component Tracking : Feature Table ModifiedTime is Null");
				throw new Exception();
			}
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentID, Integer.valueOf(pTypes.getIntValue()));
			if(pubComp == null){
				return true;
			}else{
				Long publishedTime = pubComp.getPublishedTime();
				if(featureTableModifiedTime <= publishedTime){
					return false;
				}else{
					return true;
				}
			}
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
			return false;
		}
	}
	
	/**
	 * Checks each type of the given feature set in order. The first type with any component
	 * decides the result from that list's first component alone: CHANGES_AVAILABLE if it is
	 * unpublished or modified after publishing, otherwise NO_CHANGES_AVAILABLE. Types with no
	 * components are checked only for deleted published rows, any of which gives
	 * CHANGES_AVAILABLE. NO_COMPONENTS_AVAILABLE comes back when no type has components or rows,
	 * or on any failure.
	 */
	public static ExtensionADLMUtil.TrackedStatus isChangeAvailableForExtension(ZCApplication zcApp, FeatureSet featureSet)
	{
		ExtensionADLMUtil.TrackedStatus trackedStatus = ExtensionADLMUtil.TrackedStatus.NO_COMPONENTS_AVAILABLE;
		try
		{
			ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(zcApp.getApplicationId());
			
			Iterator<PackageConstants.CreatorComponentType> iter = featureSet.getFeatureSet().iterator();
			SandboxOperations sandboxOperations = new SandboxOperations();
			while (iter.hasNext())
			{
				PackageConstants.CreatorComponentType packageComponentType = iter.next();
				TrackingInputObject trackingIP = sandboxOperations.getOperation(packageComponentType).getMetaData(zcApp);
				
				List<TrackingMetaObject> componentsList = trackingIP.getComponentMetaList();
				List<Long> componentsIdList = trackingIP.getComponentIDList();
				
				Iterator<TrackingMetaObject> compList = componentsList.iterator();
				if(compList.hasNext())
				{
					TrackingMetaObject metaData = compList.next();
					Long id = metaData.getComponentID();
					Long modifiedTime = metaData.getModifiedTime();
					
					Published_Component publishedComponent = published_components.getPublishedComponentEntity(id, Integer.valueOf(packageComponentType.getIntValue()));
					if(publishedComponent == null)
					{
						trackedStatus = ExtensionADLMUtil.TrackedStatus.CHANGES_AVAILABLE;
					}
					else
					{
						Long publishedTime = publishedComponent.getPublishedTime();
						if(modifiedTime >  publishedTime)
						{
							trackedStatus = ExtensionADLMUtil.TrackedStatus.CHANGES_AVAILABLE;
						}
						else
						{
							trackedStatus = ExtensionADLMUtil.TrackedStatus.NO_CHANGES_AVAILABLE;
						}
					}
					return trackedStatus;
				}
				
				
				// Reached only when this type has no components at all.
				Iterator<Published_Component> publishedComponentRows = published_components.getPublishedComponentsForDeletedComps(componentsIdList,packageComponentType);
				while(publishedComponentRows.hasNext())
				{
					trackedStatus = ExtensionADLMUtil.TrackedStatus.CHANGES_AVAILABLE;
					return trackedStatus;
				}
			}
			return trackedStatus;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return ExtensionADLMUtil.TrackedStatus.NO_COMPONENTS_AVAILABLE;
		}
	}

}
