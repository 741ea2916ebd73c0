/*
 * Patch operations for blueprint components in app packaging and sandbox flows. Two methods query
 * Blueprint rows for an app's forms, one building tracking metadata and one returning bare IDs.
 * Other methods build old and new blueprint definition scripts for a diff, check whether a
 * blueprint was modified, and fill a listing JSON. Rename, delete and dependency work go to the
 * blueprint utility classes. The component type given to the constructor tags tree keys,
 * published-component lookups and the listing key.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.blueprint.util.BlueprintDependencyUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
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

public class BluePrintWorkflowOperations extends PatchOperations {
	
	/**
	 * The stored type is used as the blueprint's type code in every key and lookup below, so it
	 * must match the type the tracker and published-component store use for blueprints.
	 */
	public BluePrintWorkflowOperations(CreatorComponentType creatorComponentType) {
		super();
		this.creatorComponentType = creatorComponentType;
	}
	
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));

		selectQuery.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint", "CREATED_BY"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint", "MODIFIED_BY"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint", "MODIFIED_DATETIME"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint", "LINK_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint", "DISPLAY_NAME"));
		
		// Limits the query to blueprints attached to any of this app's forms, so blueprints of
		// other apps are never tracked.
		Criteria criteria = ZCCriteria.get(new Column("Blueprint", "FORM_ID"), app.getFormIds().toArray(), 8);
		selectQuery.setCriteria(criteria);
		
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObject.getRows("Blueprint");
		while (rows.hasNext()) {
			Row row = rows.next();
			// Each blueprint is linked to its parent form with keys of the form "typeCode#id", so
			// blueprint 55 on form 12 maps "<blueprint type>#55" to "<form type>#12".
			TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(row.getLong("BLUEPRINT_ID"))
			.setCreatedBy(row.getLong("CREATED_BY"))
			.setModifiedBy(row.getLong("MODIFIED_BY"))
			.setModifiedTime(row.getLong("MODIFIED_DATETIME"))
			.setLinkName(row.getString("LINK_NAME"))
			.setDisplayName(row.getString("DISPLAY_NAME"))
			.addIntoParentChildTreeMap(creatorComponentType.getIntValue()+ "#" + (Long)row.get("BLUEPRINT_ID"), CreatorComponentType.FORM.getIntValue()+ "#" + (Long)row.get("FORM_ID"));
			// Position i of the ID list matches position i of the meta list because both are
			// appended in the same pass.
			componentsIDList.add((Long)row.get("BLUEPRINT_ID"));
			componentsList.add(trackingObject);
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String,String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		
		String newContent = "";
		String oldContent = "";
		
		// These JSON values are cast straight to Long, so a caller that stores them as another
		// numeric type gets a ClassCastException.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		Blueprint bluePrint = MetaManagerBeanImpl.getInstance().getBlueprintMeta(id).getBlueprint();
		String bluePrintName = bluePrint.getLinkName();
		// The new side always takes its names from the current app's live blueprint and form.
		String formLinkName = currentApp.getForm(bluePrint.getFormId()).getFormLinkName();
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		valuesForNewContent.put("formLinkName", formLinkName);
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("blueprintName", bluePrintName);
		// Published entries record what the target app already holds; a null blueprint entry means
		// it was never published.
		Published_Component pub =   zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		Published_Component formPub = zcPub.getPublishedComponentEntity(bluePrint.getFormId(), CreatorComponentType.FORM.getIntValue());
		
		// Status starts as ADDED with an empty old side, and becomes MODIFIED only when a
		// published blueprint entry exists.
		PatchStatus status = PatchStatus.ADDED; 
		if(pub != null)
		{
			status = PatchStatus.MODIFIED;
			// The old definition is built against the target app, using the link names recorded at
			// publish time, so a renamed blueprint or form still resolves on that side.
			ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
			HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
			
			String name = pub.getLinkName();
			// formPub is dereferenced here, so this path expects the blueprint's form to have its
			// own published entry.
			formLinkName = formPub.getLinkName();
			valuesForOldContent.put("formLinkName", formLinkName);
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("blueprintName", name);
			oldContent =  GenerateScript.getBlueprintDefinition(valuesForOldContent);
			
		}
		newContent = GenerateScript.getBlueprintDefinition(valuesForNewContent);
		// Results go into the inherited content map, which is also the return value; the keys are
		// newContent, oldContent and status.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		
		return content;
	}
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// Renaming is resolved within the target app by form link name plus the old and new
		// blueprint link names.
		BlueprintUtil.renameBlueprint(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));		
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// Deletion identifies the blueprint in the target app by form link name and blueprint link
		// name.
		BlueprintUtil.deleteBlueprint(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("linkName"));
	}
	
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		// Stays null when no blueprint meta exists for the ID, for example after deletion, and the
		// tracker decides modification from that null time.
		Long modifiedTime = null;
		BlueprintMeta bp = MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentID);
		if(bp != null) {
			modifiedTime = bp.getBlueprint().getModifiedDatetime();
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}
	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<>();
		
		List<Long> formID = app.getFormIds();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));

		selectQuery.addSelectColumn(Column.getColumn("Blueprint", "BLUEPRINT_ID"));
		
		// Same form filter as getMetaData, but only IDs are read.
		Criteria criteria = ZCCriteria.get(new Column("Blueprint", "FORM_ID"), formID.toArray(), 8);
		selectQuery.setCriteria(criteria);
		
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObject.getRows("Blueprint");
		while (rows.hasNext()) {
			Row row = rows.next();
			
			componentIdList.add((Long)row.get("BLUEPRINT_ID"));
		}
		
		return componentIdList;
	}
	
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		// contentValues must hold "wholeMap" and "wfPatches"; the patch strings are copied into a
		// JSON array under the listing key for this component type.
		String subType = ADLMTrackerUtil.getWfListingType(creatorComponentType);
		Map<String, JSONArray> wholeJSON = (Map<String, JSONArray>) contentValues.get("wholeMap");
		List<String> wfPatches = (List<String>) contentValues.get("wfPatches");
        JSONArray wfJSONArray = new JSONArray();
        for (String wfPatch : wfPatches) {
            wfJSONArray.put(wfPatch);
        }
        // Replaces any array already stored under this key; an empty patch list still writes an
        // empty array.
        wholeJSON.put(subType, wfJSONArray);
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Deleted blueprints skip dependency collection; other statuses pass their dependency
		// holder to the blueprint dependency helper.
		if (!fillDepInput.getPatch().getStatus().equals(PatchStatus.DELETED)) {
			BlueprintDependencyUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}


}
