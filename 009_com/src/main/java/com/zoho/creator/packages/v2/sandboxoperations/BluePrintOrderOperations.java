/*
 * Lists the blueprint order tracking entries of an application for one package component type, and
 * builds a before-and-after script pair for a form's blueprints. The two listing methods fetch the
 * app's property tracking, iterate its form component order entries filtered by the type's int
 * value and skip null entries. The diff method renders the blueprint display names of a form in
 * the current app, then those of the matching form in the target app. Each side is rendered with
 * GenerateScript.getADLMDiff, and the results are returned in the content map under newContent and
 * oldContent.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BluePrintOrderOperations extends PatchOperations {
		
	/**
	 * Returns the form id of each tracking entry in iterator order, so an app with no entries for
	 * the type yields an empty list.
	 */
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		Iterator<Form_Component_Order_Tracking> formCompOrderTrackingEntities = zcApp.getFormComponentOrderEntities(packageComponentType.getIntValue());
		while(formCompOrderTrackingEntities.hasNext()) {
			Form_Component_Order_Tracking formCompOrderTracking = formCompOrderTrackingEntities.next();
			if (formCompOrderTracking != null) {
				componentIdList.add(formCompOrderTracking.getFormId());
			}
		}
		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}

	/**
	 * Walks the same entries as getComponentsList but copies id, creator, modifier and modified
	 * time into one TrackingMetaObject per entry.
	 */
	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception{
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		Iterator<Form_Component_Order_Tracking> formCompOrderTrackingEntities = zcApp.getFormComponentOrderEntities(packageComponentType.getIntValue());
		while(formCompOrderTrackingEntities.hasNext()) {
			Form_Component_Order_Tracking formCompOrderTracking = formCompOrderTrackingEntities.next();
			if (formCompOrderTracking != null) {
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(formCompOrderTracking.getFormId());
				trackingObject.setCreatedBy(formCompOrderTracking.getCreatedBy());
				trackingObject.setModifiedBy(formCompOrderTracking.getModifiedBy());
				trackingObject.setModifiedTime(formCompOrderTracking.getModifiedDatetime());
				componentsList.add(trackingObject);
			}
		}
		return componentsList;
	}
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		String newContent = "";
		String oldContent = "";
		// All three keys must hold Long values: the casts throw ClassCastException for an Integer,
		// and org.json's get throws when a key is absent.
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long)json.get("currentAppID");
		Long targetAppID = (Long)json.get("targetAppID");

		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		// Both value maps are seeded with the same space id and screen name, so the two sides
		// differ only by application.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		
		HashMap<String,Object> valuesForNewContent= GenerateScript.loadInitialValues(sharedByName, sharedBy,currentApp);
		HashMap<String,Object> valuesForOldContent= GenerateScript.loadInitialValues(sharedByName, sharedBy,targetApp);
		Blueprint row;
		// Display names are collected in the order the form's blueprint iterator yields them.
		Iterator<Blueprint>  blueprintItr = currentApp.getForm(id).getFormBlueprintDetails().getBlueprints();
		List<String> bluePrints = new ArrayList<String>();
		while(blueprintItr.hasNext()) {
			row = blueprintItr.next();
			bluePrints.add(row.getDisplayName());
		}
		// The same keys are set on both sides, so the two rendered scripts differ only in form
		// link name and blueprint names.
		valuesForNewContent.put("type", pType.getIntValue());
		valuesForNewContent.put("isDefinition",true);
		valuesForNewContent.put("formLinkName", currentApp.getForm(id).getLinkName());
		valuesForNewContent.put("bluePrints", bluePrints);
		valuesForNewContent.put("tab", "");
		newContent  = GenerateScript.getADLMDiff(valuesForNewContent);
		// The published component entry ties the current form to the target app through its link
		// name; when there is none, oldContent stays an empty string.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		if(pub != null) {
			String name = pub.getLinkName();
			// The link name is resolved to the target form's id, and the form is then fetched by
			// that id for its blueprints and link name.
			Long formID = targetApp.getForm(name).getFormId();
			blueprintItr = targetApp.getForm(formID).getFormBlueprintDetails().getBlueprints();
			bluePrints = new ArrayList<String>();
			while(blueprintItr.hasNext()) {
				row = blueprintItr.next();
				bluePrints.add(row.getDisplayName());
			}
			valuesForOldContent.put("type", pType.getIntValue());
			valuesForOldContent.put("isDefinition",true);
			valuesForOldContent.put("formLinkName", targetApp.getForm(formID).getLinkName());
			valuesForOldContent.put("bluePrints", bluePrints);
			valuesForOldContent.put("tab", "");
			oldContent  = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		// Both strings are stored under fixed keys in the content map, which is returned as the
		// result.
		content.put("newContent", newContent);  
		content.put("oldContent", oldContent);
		return content;
	}
}
