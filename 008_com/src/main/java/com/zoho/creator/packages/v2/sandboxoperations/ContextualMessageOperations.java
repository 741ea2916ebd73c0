/*
 * Handles the form custom messages of an application as a package component type. It lists their
 * message ids from the Custom_Messages table for the app's forms, and builds tracking metadata
 * from the same rows. It tells whether a message changed since it was published, using the
 * component type given to the constructor. Renaming, deleting and gathering dependencies of a
 * message go through CustomMessagesUtil.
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
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContextualMessageOperations extends PatchOperations{

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componetIdlist = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Matches FORM_ID against the array of the application's form ids, so only messages of
		// this app's forms are read.
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Messages", "FORM_ID"), app.getFormIds().toArray(),8));
		
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);		
		Iterator<Row> customMessages = dataObject.getRows("Custom_Messages");

		while(customMessages.hasNext())
		{
			Row customMessage = customMessages.next();
			// MESSAGE_ID is cast straight to Long; the list keeps the query's row order and holds
			// one id per message row.
			Long id = (Long) customMessage.get("MESSAGE_ID");
			componetIdlist.add(id);
		}		
		return componetIdlist;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception{
		
		// The JSON must carry oldLinkName, newLinkName, targetAppID and formLinkName, since
		// getString and getLong throw when a key is missing. The message is found in the target
		// app's form by its old name and renamed by its id.
		String oldLinkName = jsonObj.getString("oldLinkName");
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(jsonObj.getLong("targetAppID"));
		FormCustomMessageMeta customMsgMeta = targetApp.getForm(jsonObj.getString("formLinkName")).getFormCustomMessageDetails();
		// A form without custom message details has nothing to rename, so the call ends without
		// doing anything.
		if(customMsgMeta != null){
			Long customMsgId = customMsgMeta.getCustomMessage(oldLinkName).getMessageId();
			CustomMessagesUtil.renameCustomMessage(customMsgId, jsonObj.getString("newLinkName"));
		}
		
	}
	public ContextualMessageOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(jsonObj.getLong("targetAppID"));
		// The zuid arrives as a string and is parsed with Long.parseLong, so it must be a plain
		// decimal number. The message is removed by form id and link name.
		CustomMessagesUtil.deleteCustomMessage(app.getForm(jsonObj.getString("formLinkName")).getFormId(), jsonObj.getString("linkName"), Long.parseLong(jsonObj.getString("zuid")));
	
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		
		List<Long> componentsIDList = new ArrayList<>();	
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Messages", "FORM_ID"), app.getFormIds().toArray(),8));
		
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);		
		Iterator<Row> customMessages = dataObject.getRows("Custom_Messages");
		// componentsList and componentsIDList are filled in step, so the n-th id belongs to the
		// n-th metadata object.
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		while(customMessages.hasNext())
		{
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

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception 
	{
		// Stays null when no row has this MESSAGE_ID, and that null time is still handed to the
		// tracker to decide.
		Long modifiedTime = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column("Custom_Messages","MESSAGE_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Messages","MODIFIED_DATETIME"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Custom_Messages", "MESSAGE_ID"), componentID,0));
		DataObject dataObject = DataAccess.get(selectQuery);		
		Row row = dataObject.getRow("Custom_Messages");
		if(row != null)
		{
			modifiedTime = (Long) row.get("MODIFIED_DATETIME");
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Dependencies are gathered only for patches whose status is not DELETED.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED))
		{
		CustomMessagesUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}
}
