/*
 * Handles blueprint components of an application for package patching: listing them, reporting
 * their tracking metadata, renaming or deleting them in a target app, and producing blueprint
 * definition text on both sides for a diff. The listing and metadata methods query the Blueprint
 * table directly for rows whose FORM_ID is among the app's form ids, so component ids here are
 * blueprint ids. rename and delete pass fields of the JSON to BlueprintUtil against targetAppID.
 * getDiffContent always renders the current blueprint and renders the target one only when it has
 * a published record in the current app, storing both in the inherited content map.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BluePrintWorkflowOperations extends PatchOperations {
		
	/**
	 * Builds a select of BLUEPRINT_ID from Blueprint, restricted to the app's forms, and returns
	 * the ids in the order the data object yields the rows.
	 */
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		List<Long> formID= app.getFormIds();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint","BLUEPRINT_ID"));
		// The IN list is the array of all form ids of the app; for example, forms 11 and 12 give
		// FORM_ID IN (11, 12).
		Criteria criteria=CDACriteria.get(new Column("Blueprint","FORM_ID"),formID.toArray(), QueryConstants.IN);
		selectQuery.setCriteria(criteria);
        DataObject dataObject = DataAccess.get(selectQuery);
        Row row;
        // Each row's BLUEPRINT_ID is cast to Long, so that column must come back as a Long value.
        Iterator<Row> rows = dataObject.getRows("Blueprint");
		while(rows.hasNext()) {
			row = rows.next();
			componentIdList.add((Long)row.get("BLUEPRINT_ID"));
		}
	
		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// The JSON must hold targetAppID as a long and formLinkName, oldLinkName and newLinkName
		// as strings; org.json getLong and getString throw JSONException when a key is missing,
		// before BlueprintUtil is reached.
		BlueprintUtil.renameBlueprint(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));		
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// linkName names the blueprint to remove, and formLinkName names the form in the target
		// app that owns it; missing keys throw JSONException.
		BlueprintUtil.deleteBlueprint(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("linkName"));		
	}

	/**
	 * Uses the same Blueprint query and form filter as getComponentsList, adding creator, modifier
	 * and modified date-time, each cast to Long and copied onto one tracking object per row.
	 */
	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception{
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint","BLUEPRINT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint","CREATED_BY"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint","MODIFIED_BY"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint","MODIFIED_DATETIME"));
		selectQuery.addSelectColumn(Column.getColumn("Blueprint","FORM_ID"));
		Criteria criteria=CDACriteria.get(new Column("Blueprint","FORM_ID"),app.getFormIds().toArray(), QueryConstants.IN);
		selectQuery.setCriteria(criteria);
        DataObject dataObject = DataAccess.get(selectQuery);
        Row row;
        Iterator<Row> rows = dataObject.getRows("Blueprint");
		while(rows.hasNext()) {
			row = rows.next();
			TrackingMetaObject trackingObject = new TrackingMetaObject();
			trackingObject.setComponentID((Long)row.get("BLUEPRINT_ID"));
			trackingObject.setCreatedBy((Long)row.get("CREATED_BY"));
			trackingObject.setModifiedBy((Long)row.get("MODIFIED_BY"));
			trackingObject.setModifiedTime((Long)row.get("MODIFIED_DATETIME"));
			componentsList.add(trackingObject);
		}
		return componentsList;
	}
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		String newContent = "";
		String oldContent = "";
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long)json.get("currentAppID");
		Long targetAppID = (Long)json.get("targetAppID");
		
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		// The blueprint's metadata supplies its link name and its owning form id. The form link
		// name is then read from the current app using that form id.
		Blueprint bluePrint = MetaManagerBeanImpl.getInstance().getBlueprintMeta(id).getBlueprint();
		String bluePrintName = bluePrint.getLinkName();
		String formLinkName = currentApp.getForm(bluePrint.getFormId()).getFormLinkName();

		HashMap<String,Object> valuesForNewContent= GenerateScript.loadInitialValues(sharedByName, sharedBy,currentApp);
		valuesForNewContent.put("formLinkName", formLinkName);
		valuesForNewContent.put("app",currentApp);
		valuesForNewContent.put("blueprintName", bluePrintName);
		// Makes two published-component lookups in the current app. One is for the blueprint under
		// pType and gives the target blueprint's link name; the other is for its owning form under
		// the FORM type and gives the target form's link name.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		Published_Component formPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(bluePrint.getFormId(), PackageConstants.PackageComponentTypes.FORM.getIntValue());
		// The target app is loaded and its definition rendered only when the blueprint has a
		// published record; otherwise oldContent stays empty.
		if(pub != null) {
			ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
			HashMap<String,Object> valuesForOldContent= GenerateScript.loadInitialValues(sharedByName, sharedBy,targetApp);
			String name = pub.getLinkName();
			// formLinkName is reassigned here, but valuesForNewContent already holds the current
			// form's name, so the new-side render is unaffected.
			formLinkName = formPub.getLinkName();
			valuesForOldContent.put("formLinkName", formLinkName);
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("blueprintName", name);
			oldContent = GenerateScript.getBlueprintDefinition(valuesForOldContent);
		}
		// The new side is rendered after the old one, from values that were all fixed before the
		// branch.
		newContent = GenerateScript.getBlueprintDefinition(valuesForNewContent);
		content.put("newContent", newContent);  
		content.put("oldContent", oldContent);
		return content;
	}
}
