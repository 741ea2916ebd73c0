/*
 * Implements the patch operations for the blueprint ordering of a form, where the component is the
 * form itself and its ID is the form ID. Components come from the app's form-component-order
 * tracking entities of this component type, and null entities are skipped. getDiffContent lists
 * the display names of a form's blueprints in the current app. When the form was published, it
 * also lists them in the target app, and it fills the inherited content map. Rename, delete and
 * dependency filling do nothing for this type, and isComponentModified returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BluePrintOrderOperations extends PatchOperations {
	

	public BluePrintOrderOperations(CreatorComponentType creatorComponentType) {
		super();
		// Sets the inherited type, which selects the order-tracking entities read and the listing
		// subtype.
		this.creatorComponentType = creatorComponentType;
	}
	
	
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		
		// Only order entities of this component type are returned; null entries are skipped below.
		Iterator<Form_Component_Order_Tracking> formCompOrderTrackingEntities = zcApp.getFormComponentOrderEntities(creatorComponentType.getIntValue());
		
		while (formCompOrderTrackingEntities.hasNext()) {
			Form_Component_Order_Tracking formCompOrderTracking = formCompOrderTrackingEntities.next();
			
			if(formCompOrderTracking != null) {
				// The component ID is the form ID, so the tree maps "<order type>#<form ID>" to
				// "<form type>#<form ID>". For example, form 12 yields two keys that both end in
				// #12.
				TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(formCompOrderTracking.getFormId())
				.setCreatedBy(formCompOrderTracking.getCreatedBy())
				.setModifiedBy(formCompOrderTracking.getModifiedBy())
				.setModifiedTime(formCompOrderTracking.getModifiedDatetime())
				.addIntoParentChildTreeMap(creatorComponentType.getIntValue() + "#" + formCompOrderTracking.getFormId(), CreatorComponentType.FORM.getIntValue() + "#" + formCompOrderTracking.getFormId());
				componentsIDList.add(formCompOrderTracking.getFormId());
				componentsList.add(trackingObject);
			}
		}
		
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String,String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		
		String newContent = "";
		String oldContent = "";
		
		// componentID is a form ID here and is passed straight to currentApp.getForm.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		// Old-side values are prepared for the target app even when the form proves unpublished
		// and they go unused.
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);

		// Collects the display names of the current form's blueprints in iterator order; a form
		// with none yields an empty list.
		Iterator<Blueprint> blueprintItr = (currentApp.getForm(id)).getFormBlueprintDetails().getBlueprints();
		List<String> bluePrints = new ArrayList<String>();
		while(blueprintItr.hasNext())
		{
			Blueprint row = blueprintItr.next();
			bluePrints.add(row.getDisplayName());
		}
		valuesForNewContent.put("type", creatorComponentType.getIntValue());
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("formLinkName", currentApp.getForm(id).getLinkName());
		valuesForNewContent.put("bluePrints", bluePrints);
		valuesForNewContent.put("tab", "");
		// The old side below sets the same five keys, so both scripts are built from matching
		// inputs.
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		PatchStatus status = PatchStatus.ADDED; 
		// The lookup uses the FORM type rather than this component type because the order belongs
		// to the form. With no published form the status stays ADDED and oldContent stays empty.
		Published_Component pub =   zcPub.getPublishedComponentEntity(id, CreatorComponentType.FORM.getIntValue());
		if(pub != null)
		{
			status = PatchStatus.MODIFIED;
			String name = pub.getLinkName();
			// The target form is found by its published link name, then fetched again by ID to
			// read its blueprints.
			Long formID = targetApp.getForm(name).getFormId();
			blueprintItr = (targetApp.getForm(formID)).getFormBlueprintDetails().getBlueprints();
			bluePrints = new ArrayList<String>();
			while(blueprintItr.hasNext())
			{
				Blueprint row = blueprintItr.next();
				bluePrints.add(row.getDisplayName());
			}
			valuesForOldContent.put("type", creatorComponentType.getIntValue());
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("formLinkName", name);
			valuesForOldContent.put("bluePrints", bluePrints);
			valuesForOldContent.put("tab", "");
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		// Overwrites the three keys of the inherited content map, which is returned as the result.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		
		return content;
	}


	@Override
	public void rename(JSONObject jsonObj) throws Exception {

	}
	
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues,  PatchObjectContext patchObjectContext) throws Exception {
		String subType = ADLMTrackerUtil.getWfListingType(creatorComponentType);
		Map<String, JSONArray> wholeJSON = (Map<String, JSONArray>) contentValues.get("wholeMap");
		List<String> wfPatches = (List<String>) contentValues.get("wfPatches");

        // Appends to any array already stored under this subtype, so patches added by earlier
        // calls are kept.
        JSONArray wfJSONArray =  wholeJSON.getOrDefault(subType, new JSONArray());
        for (String wfPatch : wfPatches) {
            wfJSONArray.put(wfPatch);
        }
        wholeJSON.put(subType, wfJSONArray);
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		// Every form ID is reported as unmodified.
		return false;
	}
	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<>();
		
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		
		Iterator<Form_Component_Order_Tracking> formCompOrderTrackingEntities = zcApp.getFormComponentOrderEntities(creatorComponentType.getIntValue());
		
		while (formCompOrderTrackingEntities.hasNext()) {
			Form_Component_Order_Tracking formCompOrderTracking = formCompOrderTrackingEntities.next();
			
			if(formCompOrderTracking != null) {
				// Same entities and null skip as getMetaData, returning only form IDs.
				componentIdList.add(formCompOrderTracking.getFormId());
			}
		}
		
		
		return componentIdList;
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}

}
