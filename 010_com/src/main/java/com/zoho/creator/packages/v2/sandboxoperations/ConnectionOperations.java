/*
 * Manages an application's connection components for packaging. getMetaData lists every allowed
 * connection except SYSTEM ones, with its tracking fields. isComponentModified passes the
 * connection's modified time to PackageComponentTracker. getDiffContent reports new content and
 * whether a published record already exists. rename and delete act only on target apps for which
 * ServiceADLMUtil.isC6ManagedApp is true. fillListingJSON groups connection patch keys under each
 * patch's parent display name. getComponentsList returns no ids, so getMetaData is the method here
 * that enumerates connections.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionOperations extends PatchOperations{

	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// The list is always new and empty, so any caller that iterates component ids from this
		// method sees no connections.
		List<Long> list = new ArrayList<Long>();
		return list;
	}

	/**
	 * The stored type is passed as the component type in getDiffContent and isComponentModified,
	 * so it must match the type under which connections are published.
	 */
	public ConnectionOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}
	
	/**
	 * Does nothing unless the target app passes isC6ManagedApp. targetAppID must be stored in the
	 * JSON as a Long object, because the value is cast, not converted, and an Integer would cause
	 * a ClassCastException.
	 */
	public void rename(JSONObject jsonObj) throws Exception {
		Long targetAppId = (Long) jsonObj.get("targetAppID");
		if(ServiceADLMUtil.isC6ManagedApp(targetAppId)){
			ConnectionInfo connectionInfo = new ConnectionInfo();
			// The new name becomes the link name and the old name becomes the original link name,
			// which is the name the processor uses to find the existing managed connection.
			connectionInfo.setLinkName(jsonObj.getString("newLinkName"));
			connectionInfo.setOriginalLinkName(jsonObj.getString("oldLinkName"));
			connectionInfo.setApplicationId((Long) jsonObj.get("targetAppID"));
			ZCUserConnectionProcessor.getInstance().renameManagedConnection(connectionInfo);
		}
	}
	
	/**
	 * getLong converts any numeric targetAppID, unlike the cast in rename. The managed connection
	 * is looked up by app id and link name, and is then deleted through its own link name.
	 */
	public void delete(JSONObject jsonObj) throws Exception {
		Long targetAppId = jsonObj.getLong("targetAppID");
		if(ServiceADLMUtil.isC6ManagedApp(targetAppId)){
			ZCConnection connection = ZCConnection.getManagedInstance((Long)jsonObj.getLong("targetAppID"),jsonObj.getString("linkName"));
			ConnectionOperationUtil.deleteConnection(connection.getConnectionLinkName());
		}
	}

	/**
	 * The status starts as ADDED and changes to MODIFIED only when a published record exists for
	 * this componentID and type. oldContent is always an empty string. For example, componentID 42
	 * with a published record gives status MODIFIED, the utility's content as newContent, and ""
	 * as oldContent. The values are written into the inherited content map, which is what the
	 * method returns.
	 */
	public Map<String,String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub)throws Exception{
		String newContent = "";
		String oldContent = "";
		Long connectionId = (Long) json.get("componentID");
		Published_Component pub = (Published_Component) zcPub.getPublishedComponentEntity(connectionId,creatorComponentType.getIntValue());
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		newContent = ConnectionUtil.getADLMDiffContent(connectionId);
		if(pub != null){
			status = PackageConstants.PatchStatus.MODIFIED;
		}
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content; 
	}


	public TrackingInputObject getMetaData(ZCApplication app)throws Exception{
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		Iterator<Long> connectionsIds = ConnectionReferenceUtil.getAllowedConnectionsInApplication(app.getApplicationId());
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		// Both lists are appended in the same step, so index i of the id list always matches index
		// i of the meta list.
		while(connectionsIds.hasNext()){
			Long connectionId = connectionsIds.next();
			ZCConnection connection = ZCConnection.getInstance(connectionId);
			// The types are compared by their int values. A SYSTEM connection is left out of both
			// lists.
			if(connection.getType().getValue() == (ZCConnection.ConnectionType.SYSTEM).getValue()){
				continue;
			}
			TrackingMetaObject trackingObject = new TrackingMetaObject()
					.setComponentID(connection.getConnectionId())
					.setCreatedBy(connection.getCreatedBy())
					.setModifiedBy(connection.getModifiedBy())
					.setModifiedTime(connection.getModifiedDateTime())
					.setLinkName(connection.getConnectionLinkName())
					.setDisplayName(connection.getDisplayName());

			componentsList.add(trackingObject);
			componentsIDList.add(connection.getConnectionId());
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)throws Exception{
		Long modifiedTime=null;
		// When the connection is not available, modifiedTime stays null and the tracker receives
		// null.
		if(ConnectionUtil.isConnectionAvailable(componentID)){
			ZCConnection connection = ZCConnection.getInstance(componentID);
			modifiedTime = connection.getModifiedDateTime();
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	/**
	 * contentValues must contain a JSONArray under "array", and the method appends to that array
	 * in place. The context's map must also contain a CONNECTION patch list. Output order follows
	 * HashMap iteration, not the order of the patches.
	 */
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		JSONArray jsonArray = (JSONArray)contentValues.get("array");
		HashMap<String, JSONArray> connectionMap = new HashMap<>();
		Map<PackageConstants.CreatorComponentType, List<Patch>> componentWisePatches=patchObjectContext.getComponentWisePatches();
		List<Patch> connectionPatches=componentWisePatches.get(PackageConstants.CreatorComponentType.CONNECTION);
		for(Patch patch:connectionPatches) {
			String connectionName = patch.getImmediateParentComponentDisplayName();
			// For a name not seen before, getOrDefault returns a fresh array. The put then stores
			// it. For example, patches (X, k1), (X, k2), (Y, k3) give X→[k1,k2] and Y→[k3].
			JSONArray patchArray = connectionMap.getOrDefault(connectionName, new JSONArray());
			patchArray.put(patch.getPatchKey());
			connectionMap.put(connectionName, patchArray);
		}
		for(Map.Entry<String, JSONArray> entry : connectionMap.entrySet()) {
			JSONObject connectionJSON = getConnectionJSON(entry);
			jsonArray.put(connectionJSON);
		}

	}

	/**
	 * Builds {header: name, children: [{header: "Connections", children: [patch keys]}]}, so each
	 * connection name has one fixed "Connections" node that holds its patch keys.
	 */
	private JSONObject getConnectionJSON(Map.Entry<String, JSONArray> entry) {
		JSONObject connectionJSON = new JSONObject();
		JSONArray connectionJSONArray = new JSONArray();
		String connectionName = entry.getKey();
		JSONArray connectionArr = entry.getValue();
		JSONObject connectionInnerJSON = new JSONObject();
		connectionInnerJSON.put("children",connectionArr);
		connectionInnerJSON.put("header","Connections");
		connectionJSONArray.put(connectionInnerJSON);
		connectionJSON.put("children",connectionJSONArray);
		connectionJSON.put("header",connectionName);
		return connectionJSON;
	}

	/**
	 * Connection patches get no dependency entries from this class.
	 */
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	} 
}
