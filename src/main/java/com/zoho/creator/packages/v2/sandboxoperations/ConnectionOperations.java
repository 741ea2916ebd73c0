/*
 * Supplies the connection steps of the package patch flow for one application. getMetaData gathers
 * tracking entries for the application's allowed, non-system connections. isComponentModified and
 * getDiffContent judge and describe a single connection against its published record.
 * fillListingJSON groups connection patches by their parent's display name for the listing. rename
 * and delete act on the target application's managed connection, but only when the app passes the
 * isC6ManagedApp check and the environment rules in each method; the component type given to the
 * constructor drives the published-record and tracker lookups.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DevZoneConnectionUtil;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionOperations extends PatchOperations
{
	private static Logger logger = Logger.getLogger(ConnectionOperations.class.getName());
	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception 
	{
		// Connections contribute no IDs here; getMetaData builds its own ID list from the
		// application's allowed connections.
		List<Long> list = new ArrayList<Long>();
		return list;
	}

	public ConnectionOperations(PackageConstants.CreatorComponentType creatorComponentType) 
	{
		super();
		// getDiffContent and isComponentModified read this to pick the published and tracked
		// records of this component type.
		this.creatorComponentType=creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception
	{
		Long targetAppId = (Long) jsonObj.get("targetAppID");
		String newLinkName = jsonObj.getString("newLinkName");
		
		boolean isEnvironmentApp = EnvironmentUtil.isEnvironmentApp(targetAppId);
		
		// A name ending in "#del" followed by digits marks a rename made on deletion: "mail#del3"
		// matches, while "mail#del" and "mail#del3x" do not.
		boolean isDeletionRename = newLinkName.matches(".*#del\\d+$");
		boolean isProd = EnvironmentUtil.isProductionApp(targetAppId);
		boolean isStage = EnvironmentUtil.isStageApp(targetAppId);
		
		// For environment apps only two renames go through: a deletion rename on production, or an
		// ordinary rename on stage. An ordinary rename on production, for example, is skipped.
		boolean isAllowedEnvOperation = isEnvironmentApp &&
										(
			 								(isDeletionRename && isProd) ||								//Prod to deletion
			 								!isDeletionRename && isStage
		 								);
			
		// Apps without environments need only the managed check, while environment apps must also
		// pass the rule above. Otherwise the method returns without doing anything.
		if(ServiceADLMUtil.isC6ManagedApp(targetAppId) && (!isEnvironmentApp || isAllowedEnvOperation)) {
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(newLinkName);
			connectionInfo.setOriginalLinkName(jsonObj.getString("oldLinkName"));
			connectionInfo.setApplicationId((Long) jsonObj.get("targetAppID"));
			ZCUserConnectionProcessor.getInstance().renameManagedConnection(connectionInfo);
		}
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception 
	{
		Long targetAppId = jsonObj.getLong("targetAppID");
		
		// Deletes only on managed apps, and there only when environments are not enabled or the
		// app is not a stage app. A stage app with environments enabled keeps its connection.
		if(ServiceADLMUtil.isC6ManagedApp(targetAppId) && (!EnvironmentUtil.isEnvironmentEnabledForApp(targetAppId) || !EnvironmentUtil.isStageApp(targetAppId))) {
			// Failures in the lookup or the deletion are logged and swallowed, so nothing thrown
			// inside this block reaches the caller.
			try {
				ZCConnection connection = DevZoneConnectionUtil.getManagedInstance(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"));
				ConnectionOperationUtil.deleteConnection(connection.getConnectionLinkName());
			} catch (Exception e) {
				logger.log(Level.SEVERE, "#ConnectionOperations:: Exception occurred when deleting the connection :: {0}", e);
			}
		}
	}
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception 
	{
		String newContent = "";
		// oldContent is never filled, so the map carries only the connection's current content.
		String oldContent = "";
		Long connectionId = (Long) json.get("componentID");	
		Published_Component pub = zcPub.getPublishedComponentEntity(connectionId, creatorComponentType.getIntValue());
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		
		newContent = ConnectionUtil.getADLMDiffContent(connectionId);
		// A published record for this ID and type means the connection was shipped before, so the
		// status becomes MODIFIED; without one it stays ADDED.
		if(pub != null) {
			status = PackageConstants.PatchStatus.MODIFIED;
		}
			
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
				
		return content;
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception 
	{
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		Iterator<Long> connectionsIds = ConnectionReferenceUtil.getAllowedConnectionsInApplication(app.getApplicationId());
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		while (connectionsIds.hasNext()) 
		{
			Long connectionId = connectionsIds.next();
			ZCConnection connection = ZCConnection.getInstance(connectionId);
			
			// System connections are left out of both lists. The two lists stay parallel, so each
			// ID sits at the same position as its meta entry.
			if(connection.getType().getValue() == ZCConnection.ConnectionType.SYSTEM.getValue()) {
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

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception 
	{
		// Stays null when the connection is no longer available, and that null time is passed to
		// the tracker as it is.
		Long modifiedTime = null;
		if(ConnectionUtil.isConnectionAvailable(componentID)) {
			ZCConnection connection = ZCConnection.getInstance(componentID);
			modifiedTime = connection.getModifiedDateTime();
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	
	@Override
	public void fillDependency(FillDependencyInputObject depObj)throws Exception 
	{
	}

	@Override
	public void fillListingJSON(HashMap<String,Object> contentValues, PatchObjectContext patchObjectContext) throws Exception
	{
		JSONArray jsonArray = (JSONArray)contentValues.get("array");
		HashMap<String,JSONArray> connectionMap = new HashMap<String,JSONArray>();
		List<Patch> connectionPatches = (List) patchObjectContext.getComponentWisePatches().get(PackageConstants.CreatorComponentType.CONNECTION);
		for (Patch patch : connectionPatches) 
		{
			String connectionName = patch.getImmediateParentComponentDisplayName();
			// getOrDefault does not store the fresh array, so the put below is what registers a
			// name seen for the first time. Patches that share a display name land in one array,
			// in patch order.
			JSONArray patchArray = connectionMap.getOrDefault(connectionName, new JSONArray());
			patchArray.put(patch.getPatchKey());
			connectionMap.put(connectionName, patchArray);	
		}
		// Groups come out in HashMap iteration order, not in the order of the patches.
		for(Map.Entry<String,JSONArray> map : connectionMap.entrySet()) 
		{
			JSONObject connectionJSON = getConnectionJSON(map);
			jsonArray.put(connectionJSON);
		}
	}

	/**
	 * Builds a two-level node whose outer header is the connection name and whose single child,
	 * headed "Connections", holds the patch keys. For example, "Mail" with keys [k1,k2] gives
	 * {header: Mail, children: [{header: Connections, children: [k1,k2]}]}.
	 */
	private JSONObject getConnectionJSON(Map.Entry<String, JSONArray> map)
	{
		JSONObject connectionJSON = new JSONObject();
		JSONArray connectionJSONArray = new JSONArray();
		String connectionName = map.getKey();
		JSONArray connectionArr = map.getValue();
		JSONObject connectionInnerJSON = new JSONObject();
		connectionInnerJSON.put("children", connectionArr);
		connectionInnerJSON.put("header", "Connections");
		connectionJSONArray.put(connectionInnerJSON);
		connectionJSON.put("children", connectionJSONArray);
		connectionJSON.put("header", connectionName);
		return connectionJSON;
	}

	
}
