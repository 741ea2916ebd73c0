/*
 * Supplies batch workflow data for one application to the packaging layer. Rows of the
 * Batch_Process table tied to the app's forms are listed and turned into tracking metadata linked
 * to their forms. For a diff, the batch workflow script is rendered from the current app and, when
 * the workflow was published before, also from the target app under its published names. Rename
 * and delete go to BatchProcessUtil with link names from a JSON payload. Change detection uses the
 * modified time held in BatchProcessMeta.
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
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.blueprint.util.BatchWorkflowDependencyutil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.batchprocess.BatchProcessMeta;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchWorkflowOperations extends PatchOperations{

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		// Batch workflows are found through the Batch_Process table, filtered on FORM_ID against
		// the array of the app's form IDs, rather than through form objects; only BATCH_PROCESS_ID
		// is selected.
		List<Long> formID = app.getFormIds();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Process"));
		selectQuery.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Batch_Process", "FORM_ID"), formID.toArray(), 8);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		for(Iterator<Row> rows = dataObject.getRows("Batch_Process");rows.hasNext(); ){
			Row row = rows.next();
			componentIdList.add((Long)row.get("BATCH_PROCESS_ID"));
		}
		
		return componentIdList;
	}
	
	/**
	 * The type is kept in the inherited creatorComponentType field, which picks published entries,
	 * the tree key and the listing subtype in the methods below.
	 */
	public BatchWorkflowOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// targetAppID, formLinkName, oldLinkName and newLinkName must all be present; org.json
		// throws JSONException for a missing key.
		BatchProcessUtil.renameBatchWorkflow(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Deleted patches get no dependency pass; every other status is filled by
		// BatchWorkflowDependencyutil.
		if( ! fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED) ){
			BatchWorkflowDependencyutil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// Needs targetAppID, formLinkName and linkName; no post-process queue is read from the
		// payload.
		BatchProcessUtil.deleteBatchWorkflow(jsonObj.getLong("targetAppID"),jsonObj.getString("formLinkName"), jsonObj.getString("linkName"));
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		// Every column the meta object needs is selected in this one query, so no per-workflow
		// meta lookup is made.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Process"));
		selectQuery.addSelectColumn(Column.getColumn("Batch_Process", "BATCH_PROCESS_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Batch_Process", "CREATED_BY"));
		selectQuery.addSelectColumn(Column.getColumn("Batch_Process", "MODIFIED_BY"));
		selectQuery.addSelectColumn(Column.getColumn("Batch_Process", "MODIFIED_DATETIME"));
		selectQuery.addSelectColumn(Column.getColumn("Batch_Process", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Batch_Process", "LINK_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Batch_Process", "DISPLAY_NAME"));
		Criteria criteria = ZCCriteria.get(new Column("Batch_Process", "FORM_ID"),(Object[]) app.getFormIds().toArray(),8);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		for(Iterator<Row> rows = dataObject.getRows("Batch_Process");rows.hasNext(); ){
			Row row = rows.next();
			// The child key uses the instance's creatorComponentType, so batch process 15 on form
			// 3 maps creatorComponentType value#15 to FORM value#3.
			TrackingMetaObject trackingObject =  new TrackingMetaObject().setComponentID(row.getLong("BATCH_PROCESS_ID"))
					                                                     .setCreatedBy(row.getLong("CREATED_BY"))
					                                                     .setModifiedBy(row.getLong("MODIFIED_BY"))
					                                                     .setModifiedTime(row.getLong("MODIFIED_DATETIME"))
					                                                     .setLinkName(row.getString("LINK_NAME"))
					                                                     .setDisplayName(row.getString("DISPLAY_NAME"))
					                                                     .addIntoParentChildTreeMap(creatorComponentType.getIntValue()+"#"+row.getLong("BATCH_PROCESS_ID"), PackageConstants.CreatorComponentType.FORM.getIntValue()+"#"+row.getLong("FORM_ID"));
			// IDs and meta objects are added together per row, keeping both lists index-aligned.
			componentsIDList.add(row.getLong("BATCH_PROCESS_ID"));
			componentsList.add(trackingObject);
		}
		
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		String newContent ="";
		String oldContent="";
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long)json.get("currentAppID");
		Long targetAppID = (Long)json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid( sharedBy );
		// The workflow's form ID and link name come from BatchProcessMeta; the form link name is
		// then read from the current app.
		BatchProcessMeta batchWFMeta = MetaManagerBeanImpl.getInstance().getBatchProcessMeta(id);
		Long formID = batchWFMeta.getBatchProcessEntity().getFormId();
		String batchWorkflowName = batchWFMeta.getBatchProcessEntity().getLinkName();
		String formLinkName = currentApp.getForm(formID).getFormLinkName();
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName,sharedBy,currentApp);
		valuesForNewContent.put("formLinkName",formLinkName);
		valuesForNewContent.put("app",currentApp);
		valuesForNewContent.put("batchWorkflowName",batchWorkflowName);
		// Without a published entry the status stays ADDED, the target app is never loaded and
		// oldContent stays the empty string.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		if(pub != null){
			// The published form entry supplies the form name the target app knows, so a form
			// renamed since publishing still resolves on the old side.
			Published_Component formPub = zcPub.getPublishedComponentEntity(formID, PackageConstants.CreatorComponentType.FORM.getIntValue());
			status = PackageConstants.PatchStatus.MODIFIED;
			ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
			HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName,sharedBy,targetApp);
			String name = pub.getLinkName();
			// formLinkName is overwritten only after it went into valuesForNewContent, so the new
			// side keeps the current form name while the old side gets the published one.
			formLinkName = formPub.getLinkName();
			valuesForOldContent.put("formLinkName",formLinkName);
			valuesForOldContent.put("app",targetApp);
			valuesForOldContent.put("batchWorkflowName",name);
			oldContent = GenerateScript.getBatchWorkflowDefinition(valuesForOldContent);
		}
		// The new script is rendered after the old one, but from its own value map, so the order
		// does not mix the two sides.
		newContent = GenerateScript.getBatchWorkflowDefinition(valuesForNewContent);
		// Results go into the inherited content map under newContent, oldContent and status, and
		// that map is returned.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}
	
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime = null;
		// The modified time comes from the cached BatchProcessMeta instead of a query; if no meta
		// is found the time stays null and is passed to the tracker as is.
		BatchProcessMeta batchWFMeta = MetaManagerBeanImpl.getInstance().getBatchProcessMeta(componentID);
		if( batchWFMeta != null ){
			modifiedTime = batchWFMeta.getBatchProcessEntity().getModifiedDatetime();
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		// Copies each wfPatches string into a JSONArray kept in wholeMap under the listing
		// subtype; an earlier array under that key is replaced, and a missing wfPatches list makes
		// the loop throw NullPointerException.
		String subType = ADLMTrackerUtil.getWfListingType(creatorComponentType);
		Map<String, JSONArray > wholeJSON = (Map<String, JSONArray>)contentValues.get("wholeMap");
		List<String> wfPatches = (List<String>)contentValues.get("wfPatches");
		JSONArray wfJSONArray = new JSONArray();
		for(String wfPatch: wfPatches) {
			wfJSONArray.put(wfPatch);
		}
		wholeJSON.put(subType, wfJSONArray);
	}

}
