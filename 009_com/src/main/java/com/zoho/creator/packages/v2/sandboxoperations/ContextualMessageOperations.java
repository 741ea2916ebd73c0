/*
 * Handles contextual messages of an application for package patching, reading them from the
 * Custom_Messages table for every form of the app. getComponentsList returns MESSAGE_ID values,
 * and getMetaData wraps each row with its creator, modifier and modified date-time; both use the
 * same FORM_ID IN filter. delete resolves the form in the target app by link name and removes the
 * named message through CustomMessagesUtil. Diff content comes back null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.CustomMessagesUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContextualMessageOperations extends PatchOperations {
	

	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> componetIdlist = new ArrayList<Long>();
		final SelectQuery selectQuery = (SelectQuery)new SelectQueryImpl(new Table("Custom_Messages"));
		// Selects every column of the table; the loop below reads MESSAGE_ID from each row.
		selectQuery.addSelectColumn(new Column(null,"*"));
		// Keeps only messages whose FORM_ID is one of the app's form ids; for example, an app with
		// forms 5, 6 and 7 gives FORM_ID IN (5, 6, 7).
		selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Custom_Messages","FORM_ID"),app.getFormIds().toArray(), QueryConstants.IN));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		final Iterator<Row> customMessages = dataObject.getRows("Custom_Messages");
		while(customMessages.hasNext()) {
			final Row customMessage = customMessages.next();
			Long id = (Long)customMessage.get("MESSAGE_ID");
			componetIdlist.add(id);
		}
		return componetIdlist;		

	}

	
	public void rename(JSONObject json) throws Exception {
	
	}

	
	public void delete(JSONObject json) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(json.getLong("targetAppID"));
		// zuid arrives as a string and is parsed to a long, so a non-numeric value throws
		// NumberFormatException. formLinkName selects the form in the target app, and linkName
		// selects the message on it.
		CustomMessagesUtil.deleteCustomMessage(app.getForm(json.getString("formLinkName")).getFormId(), json.getString("linkName"), Long.parseLong(json.getString("zuid")));
		
	}

	
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		
		// Uses the same Custom_Messages query and form filter as getComponentsList, so both
		// methods read the same set of rows.
		final SelectQuery selectQuery = (SelectQuery)new SelectQueryImpl(new Table("Custom_Messages"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Custom_Messages","FORM_ID"),app.getFormIds().toArray(), QueryConstants.IN));
		
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		final Iterator<Row> customMessages = dataObject.getRows("Custom_Messages");
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		while(customMessages.hasNext()) {
			Row cxMsg = customMessages.next();
			TrackingMetaObject trackingObject = new TrackingMetaObject();
			// Each id and audit column is cast to Long, so a row value of another type throws
			// ClassCastException.
			trackingObject.setComponentID((Long)cxMsg.get("MESSAGE_ID"));
			trackingObject.setCreatedBy((Long)cxMsg.get("CREATED_BY"));
			trackingObject.setModifiedBy((Long)cxMsg.get("MODIFIED_BY"));
			trackingObject.setModifiedTime((Long)cxMsg.get("MODIFIED_DATETIME"));
			componentsList.add(trackingObject);
			}
		return componentsList;
	}
	
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		return null;
		}
}
