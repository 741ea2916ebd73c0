/*
 * Handles custom messages attached to an app's forms. getComponentsList and getMetaData read
 * Custom_Messages rows whose FORM_ID is one of the app's form ids. isComponentModified reads one
 * row's MODIFIED_DATETIME and passes it to PackageComponentTracker. rename and delete find the
 * form by link name in the target app and delegate to CustomMessagesUtil. fillListingJSON adds one
 * type#appId token, and fillDependency fills dependencies only for patches that are not DELETED.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.CustomMessagesUtil;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.form.FormCustomMessageMeta;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContextualMessageOperations extends PatchOperations{

	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componetIdlist = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// 8: IN comparator
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Messages", "FORM_ID"), app.getFormIds().toArray(), 8));
		// Runs the query through AppCreatorUtil's persistence, while isComponentModified uses
		// DataAccess.
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> customMessages = dataObject.getRows("Custom_Messages");
		// Each matching row adds its MESSAGE_ID, in the order the DataObject returns the rows.
		while(customMessages.hasNext()) {
			Row customMessage = customMessages.next();
			Long id = (Long) customMessage.get("MESSAGE_ID");
			componetIdlist.add(id);
		}
		return componetIdlist;
	}

	public void rename(JSONObject jsonObj) throws Exception {
		// The message is looked up by its old link name, because the rename has not happened yet.
		String oldLinkName = jsonObj.getString("oldLinkName");
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(jsonObj.getLong("targetAppID")));
		FormCustomMessageMeta  customMsgMeta = targetApp.getForm(jsonObj.getString("formLinkName")).getFormCustomMessageDetails();
		// If the form has no custom message details, the rename does nothing.
		if(customMsgMeta!=null) {
			Long customMsgId = customMsgMeta.getCustomMessage(oldLinkName).getMessageId();
			CustomMessagesUtil.renameCustomMessage(customMsgId,jsonObj.getString("newLinkName") );
		}	
	}
	
	public ContextualMessageOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	} 
	
 	/**
 	 * The form is resolved by formLinkName in the target app. zuid must parse as a long, otherwise
 	 * Long.parseLong throws NumberFormatException.
 	 */
 	public void delete(JSONObject jsonObj) throws Exception {
 		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(jsonObj.getLong("targetAppID")));
 		CustomMessagesUtil.deleteCustomMessage(app.getForm(jsonObj.getString("formLinkName")).getFormId(), jsonObj.getString("linkName") , Long.parseLong(jsonObj.getString("zuid"))); 		
 	}
 	
 	/**
 	 * Uses the same form-id query as getComponentsList. Only the id, creator, modifier and
 	 * modified time are set, with no link or display name, unlike connection metadata.
 	 */
 	public TrackingInputObject getMetaData(ZCApplication app)throws Exception{
 		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// 8: IN comparator
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Messages", "FORM_ID"), app.getFormIds().toArray(), 8));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> customMessages = dataObject.getRows("Custom_Messages");
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		// The id list and the meta list grow together, so index i of each refers to the same
		// message.
		while(customMessages.hasNext()) {
			Row cxMsg = customMessages.next();
			TrackingMetaObject trackingObject = new TrackingMetaObject();
			trackingObject.setComponentID((Long) cxMsg.get("MESSAGE_ID"));
			trackingObject.setCreatedBy((Long) cxMsg.get("CREATED_BY"));
			trackingObject.setModifiedBy((Long) cxMsg.get("MODIFIED_BY"));
			trackingObject.setModifiedTime((Long) cxMsg.get("MODIFIED_DATETIME"));
			componentsList.add(trackingObject);
			componentsIDList.add((Long) cxMsg.get("MESSAGE_ID"));
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
 	}

 	public Map<String,String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub)throws Exception{
		return null;
	}
	
 	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)throws Exception{
 		Long modifiedTime=null;
 		// Only MESSAGE_ID and MODIFIED_DATETIME are selected, because the modified time is the
 		// only value needed.
 		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
 		selectQuery.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
 		selectQuery.addSelectColumn(new Column("Custom_Messages", "MODIFIED_DATETIME"));
 		// 0: EQUAL comparator
 		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Messages", "MESSAGE_ID"), componentID, 0));
 		DataObject dataObject= DataAccess.get(selectQuery);
 		// getRow returns the first matching row. If none exists, modifiedTime stays null and the
 		// tracker receives null.
 		Row row=dataObject.getRow("Custom_Messages");
 		if(row!=null) {
 			modifiedTime=(Long) row.get("MODIFIED_DATETIME");
 		}
 		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
 	}

	/**
	 * Adds one token per call, whatever the patches are. For example, a type int value of 5 and
	 * application id 1001 give "5#1001". contentValues must hold a JSONArray under "array".
	 */
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		JSONArray jsonArray = (JSONArray)contentValues.get("array");
		jsonArray.put(creatorComponentType.getIntValue()+"#"+patchObjectContext.getApplicationId());
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Only patches whose status is not DELETED have their dependency holder filled.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
			CustomMessagesUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}
}
