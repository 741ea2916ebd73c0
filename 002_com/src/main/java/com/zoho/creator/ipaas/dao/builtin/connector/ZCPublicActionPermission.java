/*
 * Turns the actions of one public service version into lists and JSON for permission handling. The
 * version details passed to the constructor are the only source: the actions come straight from
 * it, or grouped under each service version resource. Each action entity is wrapped in a
 * ServiceActionInfo, which either goes into the list or supplies its JSON. No state changes after
 * construction, so the methods can be called in any order, and all of them return an empty result
 * when no version details were given.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCPublicActionPermission extends ActionBasedPermission{

	/**
	 * May be null; each method then skips its loop and returns an empty list or array.
	 */
	private ZCPublicServiceVersionDetails versionDetails; 
	
	/**
	 * The connector goes to the ActionBasedPermission constructor, while this class reads actions
	 * only from the version details.
	 */
	public ZCPublicActionPermission(ZCConnector connector, ZCPublicServiceVersionDetails versionDetails) throws Exception {
		super(connector);
		this.versionDetails = versionDetails;
	}

	@Override
	public List<ServiceActionInfo> getActions() throws Exception {
		List<ServiceActionInfo> actionList = new ArrayList<ServiceActionInfo>();
		if(versionDetails != null) {
			Iterator<Integration_Service_Action> actionItr = versionDetails.getServiceActionEntities();
			while(actionItr.hasNext()) {
				Integration_Service_Action actionEntity = actionItr.next();
				// Only an isDeprecated value of exactly 1 marks the action deprecated, so 0 or any
				// other value gives false.
				ServiceActionInfo actionInfo = new ServiceActionInfo(actionEntity.getDisplayName(),actionEntity.getLinkName(),actionEntity.getDescription(),actionEntity.getActionType(),actionEntity.getIsDeprecated() == 1, actionEntity.getServiceActionId());
				// Of all the methods here, only this one also sets the action status, mapped from
				// the stored value by ActionStatus.fromValue, and the dynamic flag.
				actionInfo.setActionStatus(ZCIntegServiceAction.ActionStatus.fromValue(actionEntity.getActionStatus()));
				actionInfo.setDynamic(actionEntity.getIsDynamic());
				actionList.add(actionInfo);
			}
		}
		return actionList;
	}
	
	/**
	 * Returns the same actions as getActions as a flat JSON array, one object per action.
	 */
	public JSONArray getActionsJson( boolean isApiResponse) throws Exception {
		JSONArray actionJson = new JSONArray();
		if(versionDetails != null) {
			Iterator<Integration_Service_Action> actionItr = versionDetails.getServiceActionEntities();
			while(actionItr.hasNext()) {
				Integration_Service_Action actionEntity = actionItr.next();
				ServiceActionInfo actionInfo = new ServiceActionInfo(actionEntity.getDisplayName(),actionEntity.getLinkName(),actionEntity.getDescription(),actionEntity.getActionType(),actionEntity.getIsDeprecated() == 1, actionEntity.getServiceActionId());
				// isApiResponse picks the API form of each action's JSON over the complete form.
				actionJson.put(isApiResponse ? actionInfo.getCompleteJSONForApi() : actionInfo.getCompleteJSON());
			}
		}
		return actionJson;
	}
	
	/**
	 * Groups actions by resource, for example one resource with two actions gives
	 * [{"display_name":…,"link_name":…,"actions":[a1,a2]}].
	 */
	public JSONArray getModulesWithActions() throws Exception {
		JSONArray entitesArr= new JSONArray();
		
		if(versionDetails != null) {
			Iterator<Service_Version_Resource> resourceItr = versionDetails.getServiceVersionResources();
			while(resourceItr.hasNext()) {
				Service_Version_Resource resource = resourceItr.next();
				JSONObject resourceJson = new JSONObject();
				resourceJson.put("display_name", resource.getDisplayName());
				resourceJson.put("link_name",resource.getLinkName());
				JSONArray actionArray= new JSONArray();
				// Fetches the action entities linked to this resource through the RESOURCE_ID
				// column; a resource with none still appears, with an empty actions array.
				Iterator<Integration_Service_Action> actionItr = resource.getChildEntities("Integration_Service_Action", new String[]{"RESOURCE_ID"});
				while(actionItr.hasNext()) {
					Integration_Service_Action actionEntity = actionItr.next();
					ServiceActionInfo actionInfo = new ServiceActionInfo(actionEntity.getDisplayName(),actionEntity.getLinkName(),actionEntity.getDescription(),actionEntity.getActionType(),actionEntity.getIsDeprecated() == 1, actionEntity.getServiceActionId());
					actionArray.put(actionInfo.getCompleteJSON());
				}
				resourceJson.put("actions", actionArray);
				entitesArr.put(resourceJson);
			}
		}
		return entitesArr;
	}
	
	/**
	 * Same grouping as getModulesWithActions, but with group_name and entries keys, no link name,
	 * and the API form of each action's JSON.
	 */
	public JSONArray getGroupedPermissions() throws Exception {
        JSONArray entitesArr = new JSONArray();
        
        if(versionDetails != null) {
            Iterator<Service_Version_Resource> resourceItr = versionDetails.getServiceVersionResources();
            while(resourceItr.hasNext()) {
                Service_Version_Resource resource = resourceItr.next();
                JSONObject resourceJson = new JSONObject();
                JSONArray actionArray= new JSONArray();
                Iterator<Integration_Service_Action> actionItr = resource.getChildEntities("Integration_Service_Action", new String[]{"RESOURCE_ID"});
                while(actionItr.hasNext()) {
                    Integration_Service_Action actionEntity = actionItr.next();
                    ServiceActionInfo actionInfo = new ServiceActionInfo(actionEntity.getDisplayName(),actionEntity.getLinkName(),actionEntity.getDescription(),actionEntity.getActionType(),actionEntity.getIsDeprecated() == 1, actionEntity.getServiceActionId());
                    actionArray.put(actionInfo.getCompleteJSONForApi());
                }
                resourceJson.put("group_name", resource.getDisplayName());
                resourceJson.put("entries", actionArray);
                entitesArr.put(resourceJson);
            }
        }
        return entitesArr;
    }
	
}
