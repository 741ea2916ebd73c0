/*
 * Tracks, as package components, the per-form ordering of components of the configured type, using
 * the application's property-tracking entities. Each order entry is identified by its form ID, so
 * a form's order counts as one component whose parent is that same form. Only the component list
 * and metadata carry data; the remaining operations do nothing or return fixed values.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BatchWorkflowOrderOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		// Order entries come from the app's property tracking, filtered by the component type's
		// int value; null entries from the iterator are skipped.
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		Iterator<Form_Component_Order_Tracking> formCompOrderTrackingEntities = zcApp.getFormComponentOrderEntities(creatorComponentType.getIntValue());
		while(formCompOrderTrackingEntities.hasNext()) {
			Form_Component_Order_Tracking formCompOrderTracking = formCompOrderTrackingEntities.next();
			if(formCompOrderTracking != null) {
				componentIdList.add(formCompOrderTracking.getFormId());
			}
		}
		return componentIdList;
	}

	/**
	 * The type chooses which order entities are read and forms the child part of each tree key.
	 */
	public BatchWorkflowOrderOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	/**
	 * Order entries get no rename, dependency or delete handling; these three overrides have empty
	 * bodies.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {

	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {

	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {

	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		// Reads the same entities as getComponentsList, so both return the same form IDs in the
		// same order.
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		Iterator<Form_Component_Order_Tracking> formCompOrderTrackingEntities = zcApp.getFormComponentOrderEntities(creatorComponentType.getIntValue());
		while(formCompOrderTrackingEntities.hasNext()) {
			Form_Component_Order_Tracking formCompOrderTracking = formCompOrderTrackingEntities.next();
			if(formCompOrderTracking != null) {
				// Component ID and both tree keys reuse the form ID, so form 9 yields
				// creatorComponentType value#9 mapped to FORM value#9; no link or display name is
				// set.
				TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(formCompOrderTracking.getFormId())
						.setCreatedBy(formCompOrderTracking.getCreatedBy())
						.setModifiedBy(formCompOrderTracking.getModifiedBy())
						.setModifiedTime(formCompOrderTracking.getModifiedDatetime())
						.addIntoParentChildTreeMap(creatorComponentType.getIntValue() + "#" + formCompOrderTracking.getFormId(), 
								PackageConstants.CreatorComponentType.FORM.getIntValue() + "#" + formCompOrderTracking.getFormId());
				componentsIDList.add(formCompOrderTracking.getFormId());
				componentsList.add(trackingObject);
			}
		}
		
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		// Callers receive null, not a content map, for order entries.
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		// Always reports the order entry as unmodified, whatever its tracking times.
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		
	}
	
}
