/*
 * Serves a connector version's actions, scopes and modules by querying the entity sets held in a
 * ZCPublicServiceVersionDetails. Each lookup builds a BeanPredicate, asks versionDetails for an
 * iterator over the matching entities, and turns each entity into a ServiceActionInfo or a small
 * JSONObject. When versionDetails is null, most methods return null or an empty array or list. The
 * two grouped views walk category entities when connector.isProxied() is true and version
 * resources otherwise. isDynamic combines getDynamicApprovedActions with ActionType.getActionTypes
 * to check whether approved dynamic actions cover the create, update and fetch-one action types
 * together.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Entity;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Entity_Actions;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action permission for a connector whose action and module metadata come from an in-memory
 * version snapshot, passed in at construction, rather than from the inherited lookups.
 */
public class ZCPublicActionPermission extends ActionBasedPermission
{
	/**
	 * Holds every scope, action, category-entity, entity-action and resource entity this class
	 * reads; it may be null, and each accessor checks for that before querying.
	 */
	private ZCPublicServiceVersionDetails versionDetails;
	/**
	 * The connector goes to the superclass, which exposes it as the connector field; later calls
	 * read its version id and its proxied flag from there.
	 */
	public ZCPublicActionPermission(ZCConnector connector,ZCPublicServiceVersionDetails versionDetails) throws Exception
	{
		super(connector);
		this.versionDetails=versionDetails;
	}
			
	/**
	 * Returns only the first scope whose id matches, or null when there is no snapshot or no
	 * match.
	 */
	private Service_Scope getServiceScope(Long scopeId) throws Exception {
		if(versionDetails!=null){
			BeanPredicate predicate=BeanPredicate.allPredicate(Service_Scope.scopeIdEqual(scopeId));	
			Iterator<Service_Scope> scopeItr=versionDetails.getServiceScopeEntities(predicate);
			
			if(scopeItr.hasNext()){
				return scopeItr.next();
			}
		}
		return null;
	}

	/**
	 * Copies the matched scope's display name and value into a ServiceScopeInfo together with the
	 * requested id, and returns null when the scope is not found.
	 */
	public ServiceScopeInfo getServiceScopeInfo(Long scopeId) throws Exception {
		Service_Scope serviceScopeEntity = getServiceScope(scopeId);
		
		if(serviceScopeEntity!=null)
		{
			return new ServiceScopeInfo(scopeId, serviceScopeEntity.getScopeDisplayName(),serviceScopeEntity.getScopeValue());
		}
		return null;
	}
	
	@Override
	public ServiceActionInfo getServiceActionInfo(String actionLinkName) throws Exception {

		// The match needs both the link name and the connector's own version id, so an action with
		// the same link name under another version is not returned; the id-based lookup below has
		// no version filter.
		BeanPredicate predicate=BeanPredicate.allPredicate(Integration_Service_Action.linkNameEqual(actionLinkName),Integration_Service_Action.versionIdEqual(connector.getVersionId()));
		if(versionDetails==null){
			return null;
		}

		// Only the first matching action is converted; any further matches are ignored.
		Iterator<Integration_Service_Action> actionItr=versionDetails.getServiceActionEntities(predicate);
		if(actionItr.hasNext()){
			Integration_Service_Action actionEntity=actionItr.next();
			// The deprecated flag is true only when the stored value is exactly 1, so 0 or any
			// other number reads as not deprecated.
			return new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(), actionEntity.getDescription(), actionEntity.getActionType().intValue(),(actionEntity.getIsDeprecated()==1), actionEntity.getServiceActionId());
		}
		return null;
	}
	/**
	 * Looks up an action entity by its service action id alone; it returns the first match, or
	 * null when there is no snapshot or no match.
	 */
	private Integration_Service_Action getServiceAction(Long actionId) throws Exception {
		if(versionDetails!=null){
			BeanPredicate predicate=BeanPredicate.allPredicate(Integration_Service_Action.serviceActionIdEqual(actionId));
			Iterator<Integration_Service_Action> actionItr=versionDetails.getServiceActionEntities(predicate);
			if(actionItr.hasNext()){
				return actionItr.next();
			}
		}
		return null;
	}
	
	@Override
	public ServiceActionInfo getServiceActionInfo(Long actionId) throws Exception {
		// Unlike getActions, this builder leaves the action status and the dynamic flag unset on
		// the returned info.
		Integration_Service_Action serviceAction = getServiceAction(actionId);
		if(serviceAction!=null){
			return new ServiceActionInfo(serviceAction.getDisplayName(), serviceAction.getLinkName(), serviceAction.getDescription(), serviceAction.getActionType().intValue(),(serviceAction.getIsDeprecated()==1), serviceAction.getServiceActionId());
		}
		return null;
	}

	public JSONArray getActionScopes(Long actionId) throws Exception {
		return null;
	}

	@Override
	public List<ServiceActionInfo> getActions() throws Exception {
		// The list starts empty and is returned as is when there is no snapshot, so callers get an
		// empty list rather than null.
		List<ServiceActionInfo> actionList=new ArrayList<ServiceActionInfo>();
		if(versionDetails!=null){
			// Iterates every action entity in the snapshot without a filter, so the list covers
			// all of the version's actions, including deprecated ones.
			Iterator<Integration_Service_Action> actionItr=versionDetails.getServiceActionEntities();
			while(actionItr.hasNext()){
				Integration_Service_Action actionEntity=actionItr.next();
				ServiceActionInfo actionInfo=new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(), actionEntity.getDescription(), actionEntity.getActionType().intValue(),(actionEntity.getIsDeprecated() == 1), actionEntity.getServiceActionId());
				// Status and the dynamic flag are copied only in this method and in
				// getActionsWithEntityMapping, so infos built elsewhere in the class do not carry
				// them.
				actionInfo.setActionStatus(ZCIntegServiceAction.ActionStatus.fromValue(actionEntity.getActionStatus()));
				actionInfo.setDynamic(actionEntity.getIsDynamic());
				actionList.add(actionInfo);
			}
		}
		return actionList;
	}

	/**
	 * Collects the API-form JSON of every action whose id matches; the result is an empty array
	 * when nothing matches or there is no snapshot.
	 */
	public JSONArray getActionJson(Long actionId) throws Exception {
		JSONArray actionJson = new JSONArray();
		if(versionDetails!=null){
			BeanPredicate predicate=BeanPredicate.allPredicate(Integration_Service_Action.serviceActionIdEqual(actionId));
			Iterator<Integration_Service_Action> actionItr=versionDetails.getServiceActionEntities(predicate);
			
			while(actionItr.hasNext()){
				Integration_Service_Action actionEntity=actionItr.next();
				ServiceActionInfo serviceAction = new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(), actionEntity.getDescription(), actionEntity.getActionType().intValue(),(actionEntity.getIsDeprecated()==1), actionEntity.getServiceActionId());
				actionJson.put(serviceAction.getCompleteJSONForApi());
			}
		}
		return actionJson;
	}

	public JSONArray getActionsJson(boolean isApiResponse) throws Exception {
		JSONArray actionJson=new JSONArray();
		if(versionDetails!=null){
			Iterator<Integration_Service_Action> actionItr=versionDetails.getServiceActionEntities();
			while(actionItr.hasNext()){
				Integration_Service_Action actionEntity=actionItr.next();
				ServiceActionInfo actionInfo=new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(), actionEntity.getDescription(), actionEntity.getActionType().intValue(),(actionEntity.getIsDeprecated()==1), actionEntity.getServiceActionId());
				
				// isApiResponse chooses between the API form and the complete form of each
				// action's JSON.
				actionJson.put(isApiResponse ? actionInfo.getCompleteJSONForApi() : actionInfo.getCompleteJSON());
			}
		}
		return actionJson;
	}

	/**
	 * Groups the complete JSON of every action under the display name of each operation its action
	 * type maps to. For example, an action whose type expands to CREATE and UPDATE is appended to
	 * the array for CREATE's operation name and to the array for UPDATE's.
	 */
	public JSONObject getOperationsJson() throws Exception {
		JSONObject operationJson =  new JSONObject();
		List<ServiceActionInfo> actions = getActions();
		for (ServiceActionInfo actionsLoop : actions) {
			ServiceActionInfo serActionInfo = actionsLoop;
			JSONArray serviceActions = new JSONArray();
			List<ZCIntegServiceAction.ActionType> actionsList = ZCIntegServiceAction.ActionType.getActionTypes(serActionInfo.getActionType());
			for (ZCIntegServiceAction.ActionType action : actionsList) {
				// A fresh array is used for each action type unless that operation name already
				// has one; an existing array is then fetched and appended to.
				serviceActions = new JSONArray();
				String operation = ZCIntegServiceAction.Operations.getOperation(action).getDisplayName();
				if(operationJson.length() > 0) {
					if (operationJson.has(operation)) {
						serviceActions = operationJson.optJSONArray(operation);
					}
				}
				serviceActions.put(serActionInfo.getCompleteJSON());
				// Writing the array back under the same key keeps the appended entries, and it
				// adds the key the first time an operation appears.
				operationJson.put(operation,serviceActions);
			}
		}
		return operationJson;
	}

	public JSONObject getActionScopesAsJson() throws Exception {
		return null;
	}

	/**
	 * Lists each category entity as displayName and linkName, using camelCase keys, where the
	 * grouped views below use snake_case.
	 */
	public JSONArray getModules() throws Exception {
		JSONArray entitesArr = new JSONArray();
		if(versionDetails!=null){
			Iterator<Integration_Service_Category_Entity> entityIter = versionDetails.getServiceCategoryEntities();
			while(entityIter.hasNext()){
				Integration_Service_Category_Entity module = entityIter.next();
				JSONObject moduleJson = new JSONObject();
				moduleJson.put("displayName", module.getDisplayName());
				moduleJson.put("linkName", module.getLinkName());
				entitesArr.put(moduleJson);
			}
		}
		return entitesArr;
	}

	/**
	 * Returns the first category entity whose link name matches, or null when there is none; the
	 * predicate is passed directly rather than through allPredicate.
	 */
	public JSONObject getModule(String linkName) throws Exception {
		if(versionDetails!=null){
			BeanPredicate categoryEntityPredicate = Integration_Service_Category_Entity.linkNameEqual(linkName);
			Iterator<Integration_Service_Category_Entity> entityIter = versionDetails.getServiceCategoryEntities(categoryEntityPredicate);
			if(entityIter.hasNext()){
				Integration_Service_Category_Entity module = entityIter.next();
				JSONObject moduleJson = new JSONObject();
				moduleJson.put("displayName", module.getDisplayName());
				moduleJson.put("linkName", module.getLinkName());
				return moduleJson;
			}
		}
		return null;
	}

	/**
	 * Builds one object per module, holding display_name, link_name and the module's actions as an
	 * array.
	 */
	public JSONArray getModulesWithActions() throws Exception {
		JSONArray entitesArr = new JSONArray();
		if(versionDetails!=null){
			// Proxied connectors group actions by category entity through the entity-action
			// mapping table; other connectors group them by version resource, each resource's
			// actions being its child action rows.
			if(connector.isProxied())
			{
				Iterator<Integration_Service_Category_Entity> categoryEntityIter = versionDetails.getServiceCategoryEntities();
				while(categoryEntityIter.hasNext())
				{
					Integration_Service_Category_Entity module = categoryEntityIter.next();
					JSONObject moduleJson = new JSONObject();
					JSONArray actionsArray = new JSONArray();
					BeanPredicate categoryPredicate = BeanPredicate.allPredicate(Integration_Service_Entity_Actions.entityIdEqual(module.getCategoryEntityId()));
					Iterator<Integration_Service_Entity_Actions> entityItr = versionDetails.getServiceEntityActions(categoryPredicate);
					while(entityItr.hasNext())
					{
						Integration_Service_Entity_Actions entityAction = entityItr.next();
						// Each mapped action id must resolve to an action in the snapshot, because
						// the looked-up info is dereferenced without a null check; these entries
						// use the API form of the JSON.
						actionsArray.put(getServiceActionInfo(entityAction.getActionId()).getCompleteJSONForApi());
					}
					moduleJson.put("display_name", module.getDisplayName());
					moduleJson.put("link_name", module.getLinkName());
					moduleJson.put("actions", actionsArray);
					entitesArr.put(moduleJson);
				}
			}
			else 
			{
				Iterator<Service_Version_Resource> resourceItr = versionDetails.getServiceVersionResources();
				while(resourceItr.hasNext())
				{
					Service_Version_Resource resource = resourceItr.next();
					JSONObject resourceJson = new JSONObject();
					resourceJson.put("display_name", resource.getDisplayName());
					resourceJson.put("link_name", resource.getLinkName());
					
					JSONArray actionArray = new JSONArray();
					// Child actions are found by matching the action rows' RESOURCE_ID column to
					// this resource.
					Iterator<Integration_Service_Action> actionItr = resource.getChildEntities("Integration_Service_Action", new String[] { "RESOURCE_ID" });
					while(actionItr.hasNext())
					{
						Integration_Service_Action actionEntity=actionItr.next();
						ServiceActionInfo actionInfo=new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(), actionEntity.getDescription(), actionEntity.getActionType().intValue(),(actionEntity.getIsDeprecated()==1), actionEntity.getServiceActionId());
						// The non-proxied branch emits the complete JSON, where the proxied branch
						// above emits the API form.
						actionArray.put(actionInfo.getCompleteJSON());
					}
					resourceJson.put("actions", actionArray);
					entitesArr.put(resourceJson);
				}
			}
		}
		return entitesArr;
	}

	/**
	 * Returns null, not an empty array, in three cases: there is no snapshot, the link name
	 * matches no module, or the module has no mapped actions.
	 */
	public JSONArray getActionsForModuleEntity(String linkName) throws Exception {
		JSONArray entitesArr = null;
		if(versionDetails!=null){
			BeanPredicate predicate = Integration_Service_Category_Entity.linkNameEqual(linkName);
			Iterator<Integration_Service_Category_Entity> categoryEntityIter = versionDetails.getServiceCategoryEntities(predicate);
			if(categoryEntityIter.hasNext())
			{
				Integration_Service_Category_Entity module = categoryEntityIter.next();
				BeanPredicate categoryPredicate = BeanPredicate.allPredicate(Integration_Service_Entity_Actions.entityIdEqual(module.getCategoryEntityId()));
				Iterator<Integration_Service_Entity_Actions> entityItr = versionDetails.getServiceEntityActions(categoryPredicate);
				
				// The array is created only once at least one mapping exists, which is what keeps
				// the null result when a module has no mapped actions.
				if(entityItr.hasNext() && entitesArr == null)
				{
					entitesArr = new JSONArray();
				}
				while(entityItr.hasNext())
				{
					Integration_Service_Entity_Actions entityAction = entityItr.next();
					// As in the grouped view, each mapped action id must resolve to an action,
					// since the result of the lookup is used directly.
					entitesArr.put(getServiceActionInfo(entityAction.getActionId()).getCompleteJSON());
				}
			}
		}
		return entitesArr;
	}

	/**
	 * Produces the complete JSON of each action plus an entityList of the category entities mapped
	 * to it; it returns null instead of an empty list when there is no snapshot.
	 */
	public List<JSONObject> getActionsWithEntityMapping() throws Exception 
	{
		List<JSONObject> actions=new ArrayList<JSONObject>();
		if(versionDetails!=null){
			Iterator<Integration_Service_Action> actionIterator=versionDetails.getServiceActionEntities();
			while(actionIterator.hasNext()){
				Integration_Service_Action actionEntity=actionIterator.next();
				ServiceActionInfo actionInfo = new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(), actionEntity.getDescription(), actionEntity.getActionType().intValue(),(actionEntity.getIsDeprecated()==1), actionEntity.getServiceActionId());
				actionInfo.setActionStatus(ZCIntegServiceAction.ActionStatus.fromValue(actionEntity.getActionStatus()));
				actionInfo.setDynamic(actionEntity.getIsDynamic());
				JSONObject entityObject = null;
				JSONArray entityList = new JSONArray();
				
				BeanPredicate predicate = BeanPredicate.allPredicate(Integration_Service_Entity_Actions.actionIdEqual(actionEntity.getServiceActionId()));
				Iterator<Integration_Service_Entity_Actions> entityItr = versionDetails.getServiceEntityActions(predicate);
				while(entityItr.hasNext())
				{
					// One object is made per mapping row, so an action mapped to two entities gets
					// two entries in its entityList.
					entityObject = new JSONObject();
					Integration_Service_Entity_Actions serviceEntity = entityItr.next();

					BeanPredicate categoryPredicate = BeanPredicate.allPredicate(Integration_Service_Category_Entity.categoryEntityIdEqual(serviceEntity.getEntityId()));
					Iterator<Integration_Service_Category_Entity> categoryEntityItr = versionDetails.getServiceCategoryEntities(categoryPredicate);
					// When several category entities share the id, the later ones overwrite the
					// earlier ones' keys; when none match, an empty object is still added to the
					// list.
					while(categoryEntityItr.hasNext())
					{
						Integration_Service_Category_Entity categoryEntity = categoryEntityItr.next();
						entityObject.put("entityName", categoryEntity.getDisplayName());
						entityObject.put("entityCategory", ZCIntegService.ServiceCategory.fromId(categoryEntity.getCategoryId()));
						entityObject.put("entityId", categoryEntity.getCategoryEntityId());
					}
					entityList.put(entityObject);
				}
				// JSONObject.put returns the same object, so the entityList is attached to the
				// action JSON that is added.
				actions.add(actionInfo.getCompleteJSON().put("entityList", entityList));
			}
			return actions;
		}
		return null;
	}
	
	// Dynamic only when the approved dynamic actions cover create, update and fetch-one
	public boolean isDynamic() throws Exception{
		// The guard also ensures the snapshot exists, so the iterator fetched next is not null.
		if(hasDynamicActions()){
			Iterator<Integration_Service_Action> dynamicActions = getDynamicApprovedActions();
			// The set gathers action types across all approved dynamic actions together, so CREATE
			// from one action and UPDATE plus FETCH_ONE from another are enough to return true.
			Set<ZCIntegServiceAction.ActionType> dynamicActionTypes = new HashSet<ZCIntegServiceAction.ActionType>();
			while(dynamicActions.hasNext()){
				Integration_Service_Action action = dynamicActions.next();
				List<ZCIntegServiceAction.ActionType> actionTypes = ZCIntegServiceAction.ActionType.getActionTypes(action.getActionType());
				for (ZCIntegServiceAction.ActionType actionType : actionTypes) {
					dynamicActionTypes.add(actionType);
				}
			}
			boolean isDynamicCreate = dynamicActionTypes.contains(ZCIntegServiceAction.ActionType.CREATE);
			boolean isDynamicUpdate = dynamicActionTypes.contains(ZCIntegServiceAction.ActionType.UPDATE);
			boolean isDynamicFetchOne = dynamicActionTypes.contains(ZCIntegServiceAction.ActionType.FETCH_ONE);
			
			return isDynamicCreate && isDynamicUpdate && isDynamicFetchOne; 
		}
		return false;
	}

	/**
	 * Follows the same proxied or resource traversal as getModulesWithActions but writes each
	 * group as group_name and entries, with no link name, and uses the API JSON form in both
	 * branches.
	 */
	public JSONArray getGroupedPermissions() throws Exception
	{
		JSONArray entitesArr = new JSONArray();
		if(versionDetails!=null){
			if(connector.isProxied())
			{
				Iterator<Integration_Service_Category_Entity> categoryEntityIter = versionDetails.getServiceCategoryEntities();
				while(categoryEntityIter.hasNext())
				{
					Integration_Service_Category_Entity module = categoryEntityIter.next();
					JSONObject moduleJson = new JSONObject();
					JSONArray actionsArray = new JSONArray();
					BeanPredicate categoryPredicate = BeanPredicate.allPredicate(Integration_Service_Entity_Actions.entityIdEqual(module.getCategoryEntityId()));
					Iterator<Integration_Service_Entity_Actions> entityItr = versionDetails.getServiceEntityActions(categoryPredicate);
					while(entityItr.hasNext())
					{
						Integration_Service_Entity_Actions entityAction = entityItr.next();
						actionsArray.put(getServiceActionInfo(entityAction.getActionId()).getCompleteJSONForApi());
					}
					moduleJson.put("group_name", module.getDisplayName());
					moduleJson.put("entries", actionsArray);
					entitesArr.put(moduleJson);
				}
			}
			else 
			{
				Iterator<Service_Version_Resource> resourceItr = versionDetails.getServiceVersionResources();
				while(resourceItr.hasNext())
				{
					Service_Version_Resource resource = resourceItr.next();
					JSONObject resourceJson = new JSONObject();

					JSONArray actionArray = new JSONArray();
					Iterator<Integration_Service_Action> actionItr = resource.getChildEntities("Integration_Service_Action", new String[] { "RESOURCE_ID" });
					while(actionItr.hasNext())
					{
						Integration_Service_Action actionEntity=actionItr.next();
						ServiceActionInfo actionInfo=new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(), actionEntity.getDescription(), actionEntity.getActionType().intValue(),(actionEntity.getIsDeprecated()==1), actionEntity.getServiceActionId());
						actionArray.put(actionInfo.getCompleteJSONForApi());
					}
					resourceJson.put("group_name", resource.getDisplayName());
					resourceJson.put("entries", actionArray);
					entitesArr.put(resourceJson);
				}
			}
		}
		return entitesArr;
	}
	
	
	private Iterator<Integration_Service_Action> getDynamicApprovedActions() throws Exception {
		if(versionDetails!=null){
			// Only actions flagged dynamic whose status equals the APPROVED value qualify; the
			// method returns null when there is no snapshot.
			BeanPredicate predicate = BeanPredicate.allPredicate(Integration_Service_Action.isDynamicEqual(true), Integration_Service_Action.actionStatusEqual(ZCIntegServiceAction.ActionStatus.APPROVED.getValue()));
			return versionDetails.getServiceActionEntities(predicate);
		}
		return null;
		
	}
	private boolean hasDynamicActions() throws Exception {
		// Each call to getDynamicApprovedActions runs a fresh query, so the null check and hasNext
		// act on separate iterators; the result is false when there is no snapshot or no
		// qualifying action.
		return getDynamicApprovedActions() != null ? getDynamicApprovedActions().hasNext() : false;
	}

}
