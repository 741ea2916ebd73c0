/*
 * Compares an application's current components with its published-component records to find what
 * was added, modified or deleted since the last publish. As a commons-chain Filter, execute copies
 * the application, published-component and deleted-component metadata from the PatchObjectContext
 * into fields. It then runs trackComponents, which walks each component type in the context's
 * feature set, builds Patch objects through createPatch and fillPatchWithGivenInput, and adds them
 * to the context. The instance tracking methods read those fields, so execute must run first. The
 * static helpers repeat the same timestamp comparison without a context, either to report whether
 * any change exists or to build string keys for a development app.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.ExtensionADLMUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.packageOperations.AppFeatureSet;
import com.zoho.creator.packages.v2.packageOperations.FeatureSet;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.TrackingInputObject;
import com.zoho.creator.packages.v2.sandboxoperations.TrackingMetaObject;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class PackageComponentTracker implements Filter {

	private static Logger logger = Logger.getLogger(PackageComponentTracker.class.getName());
	/**
	 * Set only by execute; until then this and the three fields below are null, so the tracking
	 * methods cannot run on a fresh instance.
	 */
	private PatchObjectContext patchContext;
	private ZCPublishedComponent zcPublishedComponent;
	private ZCDeletedComponentTracking zcDeletedComponent;
	private ZCApplication zcApplication;

	@Override
	public boolean execute(Context context) throws Exception {
		long startingMillis = System.currentTimeMillis();
		this.patchContext = (PatchObjectContext) context;
		zcApplication = patchContext.getZCApplication();
		zcDeletedComponent = patchContext.getDeletedComponentMeta();
		zcPublishedComponent = patchContext.getZCPublishedComponentMeta();
		trackComponents();
		// Logs the elapsed milliseconds for the whole tracking pass.
		logger.log(Level.SEVERE, "PackageComponent Tracker Time Taken {0}", new Object[] { System.currentTimeMillis() - startingMillis });
		// In commons-chain, returning false tells the chain to go on to the next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Returning false means an exception from execute is not marked as handled, so the chain
		// still reports it.
		return false;
	}

	public void trackComponents() throws Exception {
		SandboxOperations sandboxOperations = new SandboxOperations();
		Set<PackageConstants.CreatorComponentType> componentSet = patchContext.getFeatureSet().getFeatureSet();
		for (PackageConstants.CreatorComponentType creatorComponentType : componentSet) {
			// The per-type operation supplies both the current component metadata and the list of
			// current component IDs; the ID list is used later for deletion tracking.
			TrackingInputObject trackingIP = sandboxOperations.getOperation(creatorComponentType).getMetaData(zcApplication);
			List<Long> componentsIdList = trackingIP.getComponentIDList();
			for (TrackingMetaObject metaData : trackingIP.getComponentMetaList()) {
				// Stays null when the component is unchanged, and the check before createPatch
				// then skips it.
				PackageConstants.PatchStatus componentStatus = null;
				Long id = metaData.getComponentID();
				Long modifiedTime = metaData.getModifiedTime();
				Published_Component publishedComponent = zcPublishedComponent.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
				if (publishedComponent == null) {
					componentStatus = PackageConstants.PatchStatus.ADDED;
				} else {
					Long publishedTime = publishedComponent.getPublishedTime();
					// A component is MODIFIED only when edited after its last publish: modified
					// 1500 against published 1000 gives MODIFIED, while 1000 against 1000 leaves
					// the status null and no patch is made.
					if (modifiedTime > publishedTime) {
						componentStatus = PackageConstants.PatchStatus.MODIFIED;
					}
				}
				if (componentStatus != null) {
					// createPatch may hand back a patch already in the context's duplicate map, so
					// this overwrites that patch's status.
					Patch patch = createPatch(creatorComponentType, id).setStatus(componentStatus);
					logger.log(Level.INFO, "PackageComponent Tracking ::ComponentID:::{0}::Status{1}::ComponentType::{2}", new Object[] { id, componentStatus, creatorComponentType.getStringValue() });
					// Filled before the connection check so the patch's status and ID are set when
					// that check reads them.
					fillPatchWithGivenInput(patch, metaData, publishedComponent);
					// Newly added connections are tracked only when the application references them
					if (patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.CONNECTION) && patch.getStatus().equals(PackageConstants.PatchStatus.ADDED) && !ConnectionReferenceUtil.hasConnectionReference(patch.getComponentId(), patchContext.getApplicationId())) {
						// Skips only the addToTrackedPatch call; the patch is already filled but
						// never reaches the context.
						continue;
					}
					patchContext.addToTrackedPatch(patch);
				}
			}
			// Runs once per component type, after that type's added and modified components.
			trackDeletedComponents(componentsIdList, creatorComponentType);
		}
	}

	/**
	 * Turns each published row that the published-component meta returns for the given current IDs
	 * and type into a DELETED patch.
	 */
	public void trackDeletedComponents(List<Long> componentsIdList,PackageConstants.CreatorComponentType creatorComponentType) throws Exception
	{
		ZCPublishedComponent zcPublishedComp = patchContext.getZCPublishedComponentMeta();
		Iterator<Published_Component> publishedComponentRows = zcPublishedComp.getPublishedComponentsForDeletedComps(componentsIdList, creatorComponentType);
		while(publishedComponentRows.hasNext())
		{
			Published_Component publishedComponentRow = publishedComponentRows.next();
			Long id = publishedComponentRow.getComponentId();
			logger.log(Level.INFO, "PackageComponent DeletedTraking::ComponentID:::{0}::ComponentType::{1}", new Object[] { id, creatorComponentType.getStringValue() });
			Patch patch = createPatch(creatorComponentType, id).setStatus(PackageConstants.PatchStatus.DELETED);
			// Passes null tracking metadata because a deleted component's names come from its
			// published row and its modifier and time from the deletion-tracking record.
			fillPatchWithGivenInput(patch, null, publishedComponentRow);
			patchContext.addToTrackedPatch(patch);
		}
	}

	/**
	 * Uses the application-level feature set and a fresh published-component lookup rather than
	 * the context fields. It returns true at the first added, modified or deleted component. Any
	 * exception is logged and the result is false.
	 */
	public boolean isChangesAvailable(ZCApplication zcApp) {
		try {
			ZCPublishedComponent publishedComponents = MetaManagerBeanImpl.getInstance().getPublishedComponents(zcApp.getApplicationId());
			Iterator<PackageConstants.CreatorComponentType> iter = AppFeatureSet.getInstance(PackageConstants.FeatureSetType.APPFEATURESET).getFeatureSet().iterator();
			SandboxOperations sandboxOperations = new SandboxOperations();
			while (iter.hasNext()) {
				PackageConstants.CreatorComponentType packageComponentType = iter.next();
				TrackingInputObject trackingIP = sandboxOperations.getOperation(packageComponentType).getMetaData(zcApp);
				List<TrackingMetaObject> componentsList = trackingIP.getComponentMetaList();
				List<Long> componentsIdList = trackingIP.getComponentIDList();
				for (TrackingMetaObject metaData : componentsList) {
					Long id = metaData.getComponentID();
					Long modifiedTime = metaData.getModifiedTime();
					Published_Component publishedComponent = publishedComponents.getPublishedComponentEntity(id, packageComponentType.getIntValue());
					if (publishedComponent == null) {
						return true;
					}
					Long publishedTime = publishedComponent.getPublishedTime();
					if (modifiedTime > publishedTime) {
						return true;
					}
				}
				
				Iterator<Published_Component> publishedComponentRows = publishedComponents.getPublishedComponentsForDeletedComps(componentsIdList, packageComponentType);
				if (publishedComponentRows.hasNext()) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}
	
	/**
	 * Preconditions: trackingMetaObject must be non-null unless the status is DELETED, and
	 * publishedComponentRow and the deletion-tracking record must exist when it is DELETED.
	 * Otherwise the conditional reads below dereference null.
	 */
	public void fillPatchWithGivenInput(Patch patch, TrackingMetaObject trackingMetaObject, Published_Component publishedComponentRow) throws Exception {
		Deleted_Component_Tracking deletedComponentTracking = null;
		PackageConstants.PatchStatus patchStatus = patch.getStatus();
		if (patchStatus.equals(PackageConstants.PatchStatus.DELETED)) {
			// Only deleted patches need the deletion record, which supplies who deleted the
			// component and when.
			deletedComponentTracking = zcDeletedComponent.getDeletedComponentTrackingEntity(patch.getComponentId(), patch.getComponentType());
		}
		patch.setDisplayName(!patchStatus.equals(PackageConstants.PatchStatus.DELETED) ? trackingMetaObject.getDisplayName() : publishedComponentRow.getDisplayName())
							.setLinkName(!patchStatus.equals(PackageConstants.PatchStatus.DELETED) ? trackingMetaObject.getLinkName() : publishedComponentRow.getLinkName())
							.setOldLinkName(publishedComponentRow != null ? publishedComponentRow.getLinkName() : null)
							.setZCApplication(zcApplication)
							.setADLMMetaHolder(patchContext.getADLMMetaHolder())
							.setModifiedBy(!patchStatus.equals(PackageConstants.PatchStatus.DELETED) ? trackingMetaObject.getModifiedBy() : deletedComponentTracking.getDeletedBy())
							.setModifiedTimeLong(!patchStatus.equals(PackageConstants.PatchStatus.DELETED) ? trackingMetaObject.getModifiedTime() : deletedComponentTracking.getDeletedDatetime());
		// The child-parent map comes from the tracking metadata, which the deleted path passes as
		// null.
		if (!patch.isDeletedPatch()) {
			patch.setParentChildRelationMap(trackingMetaObject.getChildParentIDMap());
		}
	}

	/**
	 * Static form of the same yes/no check: any unpublished component, any component edited after
	 * publishing, or any published row returned for deletion gives true. Errors are logged and
	 * give false.
	 */
	public static boolean isChangeAvailable(ZCApplication zcApp) {
		try {
			ZCPublishedComponent publishedComponents = MetaManagerBeanImpl.getInstance().getPublishedComponents(zcApp.getApplicationId());
			Iterator<PackageConstants.CreatorComponentType> iter = AppFeatureSet.getInstance(PackageConstants.FeatureSetType.APPFEATURESET).getFeatureSet().iterator();
			SandboxOperations sandboxOperations = new SandboxOperations();
			while (iter.hasNext()) {
				PackageConstants.CreatorComponentType packageComponentType = iter.next();
				TrackingInputObject trackingIP = sandboxOperations.getOperation(packageComponentType).getMetaData(zcApp);
				List<TrackingMetaObject> componentsList = trackingIP.getComponentMetaList();
				List<Long> componentsIdList = trackingIP.getComponentIDList();
				for (TrackingMetaObject metaData : componentsList) {
					Long id = metaData.getComponentID();
					Long modifiedTime = metaData.getModifiedTime();
					Published_Component publishedComponent = publishedComponents.getPublishedComponentEntity(id, packageComponentType.getIntValue());
					if (publishedComponent == null) {
						return true;
					}
					Long publishedTime = publishedComponent.getPublishedTime();
					if (modifiedTime > publishedTime) {
						return true;
					}
				}
				
				Iterator<Published_Component> publishedComponentRows = publishedComponents.getPublishedComponentsForDeletedComps(componentsIdList, packageComponentType);
				if (publishedComponentRows.hasNext()) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Decides from a caller-supplied modified time. A missing published row gives true; with
	 * published 2000, a time of 2000 gives false and 2001 gives true.
	 */
	public static boolean isComponentModified(Long componentID, PackageConstants.CreatorComponentType pTypes, Long featureTableModifiedTime, ZCPublishedComponent zcPub) throws Exception {
		try {
			if (featureTableModifiedTime == null) {
				logger.log(Level.SEVERE, "Other App Component Tracking : Feature Table ModifiedTime is Null");
				// This exception is caught by the method's own catch below, so a null time ends as
				// false rather than reaching the caller.
				throw new Exception();
			}
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentID, pTypes.getIntValue());
			if (pubComp == null) {
				return true;
			}
			Long publishedTime = pubComp.getPublishedTime();
			if (featureTableModifiedTime <= publishedTime) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}
	
	/**
	 * Returns one key per added or modified component of the development app. This path checks no
	 * deletions and builds no Patch objects.
	 */
	public static List<String> trackAppComponents(Long developmentAppId) throws Exception {
		ZCApplication developmentApp = MetaManagerBeanImpl.getInstance().getApplication(developmentAppId);
		List<String> trackedPatchKeys = new ArrayList<String>();
		Set<PackageConstants.CreatorComponentType> creatorComponentSet = AppFeatureSet.getInstance(PackageConstants.FeatureSetType.APPFEATURESET).getFeatureSet();
		// Components of these types that have a published row are reported as MODIFIED even when
		// not edited since publishing.
		Set<PackageConstants.CreatorComponentType> compTypesToMarkAsModifiedForDevCreation = NewPackageModelConstants.defaultComponentTypes;
		SandboxOperations sandboxOperations = new SandboxOperations();
		ZCPublishedComponent publishedComponents = MetaManagerBeanImpl.getInstance().getPublishedComponents(developmentApp.getApplicationId());
		for (PackageConstants.CreatorComponentType creatorComponentType : creatorComponentSet) {
			TrackingInputObject trackingIP = sandboxOperations.getOperation(creatorComponentType).getMetaData(developmentApp);
			for (TrackingMetaObject metaData : trackingIP.getComponentMetaList()) {
				PackageConstants.PatchStatus componentStatus = PackageConstants.PatchStatus.NONE;
				Long id = metaData.getComponentID();
				Long modifiedTime = metaData.getModifiedTime();
				Published_Component pub = publishedComponents.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
				if (pub == null) {
					componentStatus = PackageConstants.PatchStatus.ADDED;
				} else {
					Long pTime = pub.getPublishedTime();
					if (modifiedTime > pTime) {
						componentStatus = PackageConstants.PatchStatus.MODIFIED;						
					} else if (!compTypesToMarkAsModifiedForDevCreation.contains(creatorComponentType)) {
						// An unchanged component whose type is outside the default set produces no
						// key.
						continue;
					} else {
						componentStatus = PackageConstants.PatchStatus.MODIFIED;
					}
				}
				// Key format: componentType#componentId#status#1
				trackedPatchKeys.add(creatorComponentType.getIntValue()+"#"+id+"#"+componentStatus.getIntValue()+"#1");
			}
		}
		return trackedPatchKeys;
	}
	
	public Patch createPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) throws Exception {
		// The key is the type's integer value, '#', then the ID. A patch already in the duplicate
		// map is reused; otherwise a new instance is returned without being put in the map. The
		// default instance is built on every call, because getOrDefault's arguments are evaluated
		// before the lookup.
		Patch patch = patchContext.getPatchesMapDuplicate().getOrDefault(creatorComponentType.getIntValue()+"#" + componentId, Patch.getInstance(creatorComponentType.getIntValue(), componentId));
		return patch;
	}	
	
	/**
	 * Starts from NO_COMPONENTS_AVAILABLE, which is also the result when every type is checked
	 * without a change and when an exception is caught and logged.
	 */
	public static ExtensionADLMUtil.TrackedStatus isChangeAvailableForFeatureSet(ZCApplication zcApp, FeatureSet featureSet) {
		ExtensionADLMUtil.TrackedStatus trackedStatus = ExtensionADLMUtil.TrackedStatus.NO_COMPONENTS_AVAILABLE;
		try {
			ZCPublishedComponent publishedComponents = MetaManagerBeanImpl.getInstance().getPublishedComponents(zcApp.getApplicationId());
			Iterator<PackageConstants.CreatorComponentType> iter = featureSet.getFeatureSet().iterator();
			SandboxOperations sandboxOperations = new SandboxOperations();
			while (iter.hasNext()) {
				PackageConstants.CreatorComponentType packageComponentType = iter.next();
				TrackingInputObject trackingIP = sandboxOperations.getOperation(packageComponentType).getMetaData(zcApp);
				List<TrackingMetaObject> componentsList = trackingIP.getComponentMetaList();
				List<Long> componentsIdList = trackingIP.getComponentIDList();
				for (TrackingMetaObject metaData : componentsList) {
					Long id = metaData.getComponentID();
					Long modifiedTime = metaData.getModifiedTime();
					Published_Component publishedComponent = publishedComponents.getPublishedComponentEntity(id, packageComponentType.getIntValue());
					if (publishedComponent == null) {
						return ExtensionADLMUtil.TrackedStatus.CHANGES_AVAILABLE;
					}
					Long publishedTime = publishedComponent.getPublishedTime();
					if (modifiedTime > publishedTime) {
						return ExtensionADLMUtil.TrackedStatus.CHANGES_AVAILABLE;
					}
					// Extension feature sets stop at the first unchanged component
					if (featureSet.getFeatureSetType().equals(PackageConstants.FeatureSetType.EXTENSIONFEATURESET)) {
						// Returns NO_CHANGES_AVAILABLE after the first unchanged component of an
						// extension feature set, so later components and deletions of that set are
						// not examined.
						return ExtensionADLMUtil.TrackedStatus.NO_CHANGES_AVAILABLE;
					}
				}
				
				// For an extension feature set this point is reached only when the type has no
				// current components, since any component makes the loop return.
				Iterator<Published_Component> publishedComponentRows = publishedComponents.getPublishedComponentsForDeletedComps(componentsIdList, packageComponentType);
				if (publishedComponentRows.hasNext()) {
					return ExtensionADLMUtil.TrackedStatus.CHANGES_AVAILABLE;
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return trackedStatus;
	}
	
	
}
