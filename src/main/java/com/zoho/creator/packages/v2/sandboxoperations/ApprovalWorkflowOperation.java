/*
 * Supplies approval workflow data for one application to the packaging layer. It lists each
 * approval attached to the app's approval forms and builds tracking metadata that links each
 * approval to its form. For a diff it renders a pair of scripts: the new one from the current app
 * and the old one from the target app. Renames and deletions are handed to ApprovalUtil, using
 * link names read from a JSON payload. Change detection compares the stored modified time against
 * published-component tracking.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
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

public class ApprovalWorkflowOperation extends PatchOperations{
	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
	 	Long id;
	 	
	 	// Approvals are reached through their forms: each approval form ID is resolved to a ZCForm
	 	// and every approval on it is collected, so a form with three approvals adds three IDs in
	 	// iteration order.
	 	for(Iterator<Long> iter = app.getAppComponentsDetails().getApprovalFormIds().iterator(); iter.hasNext();){
	 		id = iter.next();
	 		ZCForm form = app.getForm(id);
	 		for(Iterator<Approval> iter1 = form.getApproval(); iter1.hasNext();){
	 			Approval approval = iter1.next();
	 			componentIdList.add(approval.getApprovalId());
	 		}
	 	}
	 	
	 	return componentIdList; 
	}
	
	/**
	 * The type is kept in the inherited creatorComponentType field, which getDiffContent,
	 * isComponentModified and fillListingJSON read to pick published entries and the listing key.
	 */
	public ApprovalWorkflowOperation(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception { 
		// All four keys must be in the payload; org.json getLong and getString throw JSONException
		// when one is missing.
		ApprovalUtil.updateApprovalLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception { 
		// The payload carries a live PostProcessQueue object, not JSON text, under the
		// PostProcessQueue key; any other value fails the cast.
		ApprovalUtil.deleteApproval(jsonObj.getLong("targetAppID"), jsonObj.getString("formLinkName"), jsonObj.getString("linkName"), (PostProcessQueue) jsonObj.get("PostProcessQueue"));
	}
	
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<TrackingMetaObject> componentsList=new  ArrayList<>();
		
		List<Long> componentsIDList = new ArrayList<Long>();
		
		Long id;
		
		// Walks the forms and their approvals in the same order as getComponentsList, adding one
		// ID and one meta object per approval, so both lists stay index-aligned.
		for(Iterator<Long> iter=app.getAppComponentsDetails().getApprovalFormIds().iterator();iter.hasNext();){
			 id= iter.next();
	 		ZCForm form = app.getForm(id);
			for(Iterator<Approval> iter1=form.getApproval();iter1.hasNext();){
				Approval approval = iter1.next();
				// Maps child key type#approvalId to parent key type#formId, so approval 42 on form
				// 7 gives APPROVAL_WORKFLOW value#42 to FORM value#7. The child type is fixed to
				// APPROVAL_WORKFLOW whatever type the constructor got.
				TrackingMetaObject trackingObject =  new TrackingMetaObject().setComponentID(approval.getApprovalId())
		                  .setCreatedBy(approval.getCreatedBy())
		                  .setModifiedBy(approval.getModifiedBy())
		                  .setModifiedTime(approval.getModifiedDatetime())
		                  .setDisplayName(approval.getDisplayName())
		                  .setLinkName(approval.getApprovalLinkName())
		                  .addIntoParentChildTreeMap(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW.getIntValue()+"#"+approval.getApprovalId(), PackageConstants.CreatorComponentType.FORM.getIntValue()+"#"+form.getFormId());
				componentsIDList.add(approval.getApprovalId());
				componentsList.add(trackingObject);
			}
		}
		
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		String newContent ="";
		String oldContent="";
		// The IDs are cast straight to Long, so the caller must store them as Long objects; an
		// Integer value would throw ClassCastException.
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long)json.get("currentAppID");
		Long targetAppID = (Long)json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		// Only the approval's FORM_ID is needed, to find the form on both sides; the row is
		// expected to exist.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
		selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
		selectQuery.addSelectColumn(new Column("Approval", "FORM_ID"));
		Criteria criteria1 = ZCCriteria.get(new Column("Approval", "APPROVAL_ID"),id,0);
		selectQuery.setCriteria(criteria1);
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		Row row =  dobj.getRow("Approval");
		Long formID = (Long)row.get("FORM_ID");
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid( sharedBy );
		ZCApproval zcschedule = MetaManagerBeanImpl.getInstance().getApproval(id);
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName,sharedBy,currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName,sharedBy,targetApp);
		// The approval's published entry decides the status, and the form's published entry
		// supplies the form link name the old script must use.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		Published_Component formPub = zcPub.getPublishedComponentEntity(formID, PackageConstants.CreatorComponentType.FORM.getIntValue());
		// The new side renders the approval from the current app under its current link name and
		// form link name, tagged with the listing-diff export context.
		valuesForNewContent.put("zcworkflowname", zcschedule.getApprovalLinkName());
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("wfType", 2);
		valuesForNewContent.put("formLinkName", currentApp.getForm(formID).getFormLinkName());
		valuesForNewContent.put("dsExportContext", AppDSOperations.DSExportContext.ADLM_LISTING_DIFF_EXPORT);
		newContent = GenerateScript.getAppWFDefinition(valuesForNewContent);
		// With no published entry the approval counts as ADDED and oldContent stays the empty
		// string.
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		if(pub != null){
			status = PackageConstants.PatchStatus.MODIFIED;
			// Published link names are used for the old side, so an approval or form renamed since
			// publishing is rendered under the name the target app knows.
			String name = pub.getLinkName();
			valuesForOldContent.put("zcworkflowname", name);
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("wfType", 2);
			valuesForOldContent.put("formLinkName", formPub.getLinkName());
			valuesForOldContent.put("dsExportContext", AppDSOperations.DSExportContext.ADLM_LISTING_DIFF_EXPORT);
			oldContent = GenerateScript.getAppWFDefinition(valuesForOldContent);
		}
		// Results go into the inherited content map under newContent, oldContent and status, and
		// that same map is returned.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime = null;
		// Reads only MODIFIED_DATETIME for the approval; when no row is found the time stays null
		// and is passed to the tracker as is.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
		selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
		selectQuery.addSelectColumn(new Column("Approval", "MODIFIED_DATETIME"));
		Criteria criteria1 = ZCCriteria.get(new Column("Approval", "APPROVAL_ID"),componentID,0);
		selectQuery.setCriteria(criteria1);
		DataObject dobj = DataAccess.get(selectQuery);
		Row row =  dobj.getRow("Approval");
		if( row != null ){
			modifiedTime = (Long)row.get("MODIFIED_DATETIME");
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}
	
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		// Copies every string from wfPatches into a JSONArray stored in wholeMap under this type's
		// listing subtype. Map.put replaces any array already held there, and a missing wfPatches
		// list makes the loop throw NullPointerException.
		String subType = ADLMTrackerUtil.getWfListingType(creatorComponentType);
		Map<String, JSONArray > wholeJSON = (Map<String, JSONArray>)contentValues.get("wholeMap");
		List<String> wfPatches = (List<String>)contentValues.get("wfPatches");
		JSONArray wfJSONArray = new JSONArray();
		for(String wfPatch: wfPatches) {
			wfJSONArray.put(wfPatch);
		}
		wholeJSON.put(subType, wfJSONArray);
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Deleted patches are skipped; any other status has its dependency holder filled by
		// ApprovalUtil.
		if( ! fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED) ){
			ApprovalUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}

}
