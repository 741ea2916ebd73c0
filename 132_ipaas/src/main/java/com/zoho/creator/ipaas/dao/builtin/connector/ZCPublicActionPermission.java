package com.zoho.creator.ipaas.dao.builtin.connector;

import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exposes the actions of one public service version as permission data. It returns flat
 * ServiceActionInfo lists for the ActionBasedPermission contract, and JSON arrays that group
 * actions under their resources for the API. Every output is built by converting action entities
 * through populateServiceActionInfo, and every method returns an empty list or array when the
 * version details are null. The variants differ only in how deprecated actions are handled: left
 * out, all kept, or kept only when already connected.
 */
public class ZCPublicActionPermission extends ActionBasedPermission {

	private ZCPublicServiceVersionDetails versionDetails;
	
	public ZCPublicActionPermission(ZCPublicServiceVersionDetails versionDetails) throws Exception {
		this.versionDetails = versionDetails;
	}

	@Override
	public List<ServiceActionInfo> getActions() throws Exception {
		List<ServiceActionInfo> actionList = new ArrayList<>();
		if(versionDetails != null) {
			// Only actions whose deprecated flag equals 0 are read, whereas getAllActions reads
			// every action.
			Iterator<Integration_Service_Action> actionItr = versionDetails.getServiceActionEntities(Integration_Service_Action.isDeprecatedEqual(0));
			while(actionItr.hasNext()) {
				actionList.add(populateServiceActionInfo(actionItr.next()));
			}
		}
		return actionList;
	}
	
	/**
	 * Each group is an object whose group_name is the resource display name and whose entries hold
	 * the API JSON of that resource's non-deprecated actions. A resource with no such actions adds
	 * no group, so resources with 3 and 0 live actions yield a single group of 3 entries.
	 */
	public JSONArray getGroupedPermissions() throws Exception{
		
		JSONArray entitesArr = new JSONArray();
		if(versionDetails != null) {
			
			Iterator<Service_Version_Resource> resourceItr = versionDetails.getServiceVersionResources();
			
			while(resourceItr.hasNext()) {
				Service_Version_Resource resource = resourceItr.next();
				JSONArray actionArray = new JSONArray();
				
				Iterator<Integration_Service_Action> actionItr = resource.getChildEntities("Integration_Service_Action", "RESOURCE_ID", Integration_Service_Action.isDeprecatedEqual(0));
				
				while(actionItr.hasNext()) {
					actionArray.put(populateServiceActionInfo(actionItr.next()).getCompleteJSONForApi());
				}
				
				if(actionArray.length() > 0) {					
					JSONObject resourceJson = new JSONObject();
					resourceJson.put("group_name", resource.getDisplayName());
					resourceJson.put("entries", actionArray);
					entitesArr.put(resourceJson);
				}
				
			}
			
		}
		return entitesArr;
	}
	
	/**
	 * connectedPermissionList holds action link names. A non-deprecated action is always listed,
	 * while a deprecated one is listed only if its link name appears in the list. For example, the
	 * list [a] with deprecated actions a and b and live action c gives entries a and c.
	 */
	public JSONArray getAllGroupedPermissions(List<String> connectedPermissionList) throws Exception{
		
		JSONArray entitesArr = new JSONArray();
		if(versionDetails != null) {
			
			Iterator<Service_Version_Resource> resourceItr = versionDetails.getServiceVersionResources();
			
			while(resourceItr.hasNext()) {
				Service_Version_Resource resource = resourceItr.next();
				JSONArray actionArray = new JSONArray();
				
				// All child actions of the resource are read, deprecated or not, and are filtered
				// below on the converted isDeprecated flag.
				Iterator<Integration_Service_Action> actionItr = resource.getChildEntities("Integration_Service_Action", new String[]{"RESOURCE_ID"});
				
				while(actionItr.hasNext()) {
					ServiceActionInfo actionInfo = populateServiceActionInfo(actionItr.next());
					if( (actionInfo.isDeprecated() && connectedPermissionList.contains(actionInfo.getLinkName())) || ! actionInfo.isDeprecated()){
						actionArray.put(actionInfo.getCompleteJSONForApi());
					}
				}
				
				if(actionArray.length() > 0) {					
					JSONObject resourceJson = new JSONObject();
					resourceJson.put("group_name", resource.getDisplayName());
					resourceJson.put("entries", actionArray);
					entitesArr.put(resourceJson);
				}
				
			}
			
		}
		return entitesArr;
	}

	@Override
	public List<ServiceActionInfo> getAllActions() throws Exception {
		List<ServiceActionInfo> actionList = new ArrayList<>();
		if(versionDetails != null) {
			Iterator<Integration_Service_Action> actionItr = versionDetails.getServiceActionEntities();
			while(actionItr.hasNext()) {
				actionList.add(populateServiceActionInfo(actionItr.next()));
			}
		}
		return actionList;
	}

	/**
	 * Maps one action entity to its info object. The entity's deprecated value counts as
	 * deprecated only when it equals 1, and its stored status value is mapped to an ActionStatus
	 * through fromValue.
	 */
	private ServiceActionInfo populateServiceActionInfo(Integration_Service_Action actionEntity) {
		ServiceActionInfo actionInfo = new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(), 
				actionEntity.getDescription(), actionEntity.getActionType(), actionEntity.getIsDeprecated() == 1, actionEntity.getServiceActionId());
		actionInfo.setActionStatus(ZCIntegServiceAction.ActionStatus.fromValue(actionEntity.getActionStatus()));
		actionInfo.setDynamic(actionEntity.getIsDynamic());
		return actionInfo;
	}
	

}
