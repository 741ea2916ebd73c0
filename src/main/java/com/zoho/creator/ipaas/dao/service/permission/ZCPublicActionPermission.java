/*
 * Answers action, scope and module questions for a public integration service by reading entity
 * rows from one public service version. Each method calls
 * publicServiceVersion.fetchVersionDetails() and filters its action, scope, action-scope mapping,
 * category entity or entity-action rows with a BeanPredicate. It then wraps the rows in
 * ServiceActionInfo, ServiceScopeInfo or plain JSON. When publicServiceVersion is null, the
 * methods return null or an empty result without querying. The larger views are built from the
 * smaller ones: getActionScopesAsJson calls getActionScopes, which calls getServiceScopeInfo, and
 * getGroupedPermissions reshapes getModulesWithActions, which resolves each mapped action through
 * getServiceActionInfo(Long).
 */
package com.zoho.creator.ipaas.dao.service.permission;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Action_Scope_Mapping;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Entity;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Entity_Actions;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegServiceVersion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCPublicActionPermission extends ActionBasedPermission {
	private static Logger logger = Logger.getLogger(ZCPublicActionPermission.class.getName());
	private ZCPublicIntegService publicService;
	/**
	 * Source of every row read below; it may be null, and each method here checks it before
	 * fetching version details.
	 */
	private ZCPublicIntegServiceVersion publicServiceVersion;
	
	public ZCPublicActionPermission(ZCIntegServiceVersion serviceVersion,
			ZCPublicIntegService publicService,
			ZCPublicIntegServiceVersion publicServiceVersion) throws Exception {
		super(serviceVersion);
		this.publicService = publicService;
		this.publicServiceVersion = publicServiceVersion;
	}
	
	/**
	 * Returns the first scope row whose id equals scopeId, or null when nothing matches or there
	 * is no public version.
	 */
	private Service_Scope getServiceScope(Long scopeId) throws Exception {
		if(publicServiceVersion != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(
					Service_Scope.scopeIdEqual(scopeId)
	                	);
			Iterator<Service_Scope> scopeItr = publicServiceVersion.fetchVersionDetails().getServiceScopeEntities(predicate);
			if(scopeItr.hasNext()) {
				return scopeItr.next();
			}
		}
		return null;
	}
	
	/**
	 * A null from getServiceScope passes straight through, so callers get null rather than an
	 * empty ServiceScopeInfo for an unknown scope id.
	 */
	public ServiceScopeInfo getServiceScopeInfo(Long scopeId) throws Exception {
		Service_Scope serviceScopeEntity = getServiceScope(scopeId);
		if(serviceScopeEntity != null) {
			return new ServiceScopeInfo(scopeId, serviceScopeEntity.getScopeDisplayName(), serviceScopeEntity.getScopeValue());
		}
		return null;
	}
	
	@Override
	public ServiceActionInfo getServiceActionInfo(String actionLinkName) throws Exception {
        // Matches on both link name and the inherited serviceVersion's version id, so a row with
        // the same link name but another version id is not picked.
        BeanPredicate predicate = BeanPredicate.allPredicate(
				Integration_Service_Action.linkNameEqual(actionLinkName),
				Integration_Service_Action.versionIdEqual(serviceVersion.getVersionId())
                	);
        // The predicate is built before this check, but no version details are fetched when there
        // is no public version.
        if(publicServiceVersion == null) {
        	return null;
        }
        Iterator<Integration_Service_Action> actionItr = publicServiceVersion.fetchVersionDetails().getServiceActionEntities(predicate);
        // Only the first matching row is used; any further matches are ignored.
        if(actionItr.hasNext()) {
        	Integration_Service_Action actionEntity = actionItr.next();
        	return new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(),
        			actionEntity.getDescription(), actionEntity.getActionType(),
        			actionEntity.getIsDeprecated() == 1, 
        			actionEntity.getServiceActionId());
        }
        return null;
	}

	private Integration_Service_Action getServiceAction(Long actionId) throws Exception {
		if(publicServiceVersion != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(
					Integration_Service_Action.serviceActionIdEqual(actionId)
	                	);
			Iterator<Integration_Service_Action> actionItr = publicServiceVersion.fetchVersionDetails().getServiceActionEntities(predicate);
			if(actionItr.hasNext()) {
				return actionItr.next();
			}
		}
		return null;
	}
	
	@Override
	public ServiceActionInfo getServiceActionInfo(Long actionId) throws Exception {
		// Unlike the link-name lookup, this one filters by action id alone, with no version-id
		// condition.
		Integration_Service_Action serviceAction = getServiceAction(actionId);
		if(serviceAction != null) {
			return new ServiceActionInfo(serviceAction.getDisplayName(), serviceAction.getLinkName(),
					serviceAction.getDescription(), serviceAction.getActionType(),
					serviceAction.getIsDeprecated() == 1, 
					serviceAction.getServiceActionId());
		}
		return null;
	}
	
	/**
	 * Builds the scope list for one action as JSON, one entry per scope mapped to it.
	 */
	public JSONArray getActionScopes(Long actionId) throws Exception {
		JSONArray scopeListArr = new JSONArray();
		if(publicServiceVersion != null) {
			// No predicate is applied here, so every mapping row of the version is scanned and
			// filtered in the loop.
			Iterator<Integration_Action_Scope_Mapping> itr = publicServiceVersion.fetchVersionDetails().getActionScopeMappingEntities();
			while(itr.hasNext()) {
				Integration_Action_Scope_Mapping entity = itr.next();
				// Objects.equals compares the Long values by content, so two separate Long objects
				// both holding 500 still match, where == could fail.
				if(Objects.equals(entity.getServiceActionId(), actionId)) {
					// Each mapped scope id is resolved again through getServiceScopeInfo, which
					// runs its own fetch per mapping row.
					scopeListArr.put(getServiceScopeInfo(entity.getScopeId()).getCompleteJSON());
				}
			}
		}
		return scopeListArr;
	}
	
	/**
	 * Unlike the single-action lookups, each entry here also carries its approval status and
	 * dynamic flag.
	 */
	@Override
	public List<ServiceActionInfo> getActions() throws Exception {
		List<ServiceActionInfo> actionList = new ArrayList<>();
		if(publicServiceVersion != null) {
			Iterator<Integration_Service_Action> actionItr = publicServiceVersion.fetchVersionDetails().getServiceActionEntities();
			while(actionItr.hasNext()) {
				Integration_Service_Action actionEntity = actionItr.next();
				ServiceActionInfo actionInfo = new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(),
	        			actionEntity.getDescription(), actionEntity.getActionType(),
	        			actionEntity.getIsDeprecated() == 1, 
	        			actionEntity.getServiceActionId());
				// The stored numeric status is turned into the enum by ActionStatus.fromValue
				// before it is set.
				actionInfo.setActionStatus(ZCIntegServiceAction.ActionStatus.fromValue(actionEntity.getActionStatus()));
				actionInfo.setDynamic(actionEntity.getIsDynamic());
	        	actionList.add(actionInfo);
			}
		}
		return actionList;
	}
	
	/**
	 * Collects every row with this id into an array rather than taking only the first; status and
	 * dynamic flag are not set here as they are in getActions.
	 */
	public JSONArray getActionJson(Long actionId) throws Exception {
		JSONArray actionJson = new JSONArray();
		if(publicServiceVersion != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(
					Integration_Service_Action.serviceActionIdEqual(actionId)
	                	);
			Iterator<Integration_Service_Action> actionItr = publicServiceVersion.fetchVersionDetails().getServiceActionEntities(predicate);
			while(actionItr.hasNext()) {
				Integration_Service_Action actionEntity = actionItr.next();
				// The action type is unboxed with intValue() before it is passed to the
				// constructor.
				actionJson.put(new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(),
						actionEntity.getDescription(), actionEntity.getActionType().intValue(),
						actionEntity.getIsDeprecated() == 1, 
						actionEntity.getServiceActionId()).getCompleteJSON());
			}
		}
		return actionJson;
	}	
	
	/**
	 * Same per-row mapping as getActionJson, applied to all actions of the version in iterator
	 * order.
	 */
	public JSONArray getActionsJson(boolean isAPIResponse) throws Exception {
		JSONArray actionJson = new JSONArray();		
		if(publicServiceVersion != null) {
			Iterator<Integration_Service_Action> actionItr = publicServiceVersion.fetchVersionDetails().getServiceActionEntities();
			while(actionItr.hasNext()) {
				Integration_Service_Action actionEntity = actionItr.next();
				actionJson.put(new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(),
						actionEntity.getDescription(), actionEntity.getActionType().intValue(),
						actionEntity.getIsDeprecated() == 1, 
						actionEntity.getServiceActionId()).getCompleteJSON());
			}
		}
		return actionJson;
	}
	
	/**
	 * Groups action JSON by operation display name. An action whose type expands to two
	 * ActionTypes mapping to different operations appears in both arrays.
	 */
	public JSONObject getOperationsJson() throws Exception {
		
		JSONObject operationJson = new JSONObject();
		// getActions returns an empty list when there is no public version, so the result is then
		// an empty object.
		for(ServiceActionInfo serActionInfo : getActions()){
			JSONArray serviceActions = new JSONArray();
			List<ZCIntegServiceAction.ActionType> actionsList = ZCIntegServiceAction.ActionType.getActionTypes(serActionInfo.getActionType());
								
			for (ZCIntegServiceAction.ActionType action : actionsList) {
				// A fresh array is the default for an operation seen for the first time; it is
				// replaced below if the key already exists.
				serviceActions = new JSONArray();
				String operation = ZCIntegServiceAction.Operations.getOperation(action).getDisplayName();
				if(operationJson.length() > 0 && operationJson.has(operation)){							//actions of the same operation share one array
					serviceActions  = operationJson.optJSONArray(operation);
				}
				serviceActions .put(serActionInfo.getCompleteJSON());
				// Putting an existing array back under its own key keeps the same array object, so
				// earlier entries stay in place.
				operationJson.put(operation, serviceActions);
			}
			
		}
		
		return operationJson;
	}
	
	/**
	 * Maps each action link name to its scope array; JSONObject.put replaces an earlier value, so
	 * two actions sharing a link name leave only the later one's scopes.
	 */
	public JSONObject getActionScopesAsJson() throws Exception {
		JSONObject actionScopeJson = new JSONObject();
		if(publicServiceVersion != null) {
			Iterator<Integration_Service_Action> actionItr = publicServiceVersion.fetchVersionDetails().getServiceActionEntities();
			while(actionItr.hasNext()) {
				Integration_Service_Action action = actionItr.next();
				actionScopeJson.put(action.getLinkName(), getActionScopes(action.getServiceActionId()));
			}
		}
		return actionScopeJson;
	}

	/**
	 * Lists every category entity of the version as a displayName and linkName pair, in the order
	 * the iterator yields them.
	 */
	public JSONArray getModules() throws Exception {
		JSONArray entitesArr = new JSONArray();
		if(publicServiceVersion != null) {
			Iterator<Integration_Service_Category_Entity> entityIter = publicServiceVersion.fetchVersionDetails().getServiceCategoryEntities();
			while(entityIter.hasNext()) {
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
	 * Returns the first category entity with this link name as a displayName and linkName pair, or
	 * null when none exists.
	 */
	public JSONObject getModule(String linkName) throws Exception {
		if(publicServiceVersion != null) {
			BeanPredicate categoryEntityPredicate = Integration_Service_Category_Entity.linkNameEqual(linkName);
			Iterator<Integration_Service_Category_Entity> entityIter = publicServiceVersion.fetchVersionDetails().getServiceCategoryEntities(categoryEntityPredicate);
			if(entityIter.hasNext()) {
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
	 * For each category entity, finds the entity-action rows with its category entity id and
	 * attaches the full JSON of each mapped action.
	 */
	public JSONArray getModulesWithActions() throws Exception {
		JSONArray entitesArr = new JSONArray();
		if (publicServiceVersion != null) {
			Iterator<Integration_Service_Category_Entity> categoryEntityIter = publicServiceVersion.fetchVersionDetails().getServiceCategoryEntities();
			while(categoryEntityIter.hasNext()) {
				Integration_Service_Category_Entity module = categoryEntityIter.next();
				JSONObject moduleJson = new JSONObject();
				JSONArray actionsArray = new JSONArray();
				BeanPredicate categoryPredicate = BeanPredicate.allPredicate(
					Integration_Service_Entity_Actions.entityIdEqual(module.getCategoryEntityId())
				);
				// Version details are fetched again for each module, so a service with five
				// modules fetches them six times in this method.
				Iterator<Integration_Service_Entity_Actions> entityItr = publicServiceVersion.fetchVersionDetails().getServiceEntityActions(categoryPredicate);
				while(entityItr.hasNext()) {
					Integration_Service_Entity_Actions entityAction = entityItr.next();
					// Each mapping row costs one more id lookup through
					// getServiceActionInfo(Long); a module with three mapped actions adds three
					// fetches.
					actionsArray.put(this.getServiceActionInfo(entityAction.getActionId()).getCompleteJSON());
				}
				moduleJson.put("displayName", module.getDisplayName());
				moduleJson.put("linkName", module.getLinkName());
				moduleJson.put("actions", actionsArray);
				entitesArr.put(moduleJson);
			}
		}
		return entitesArr;
	}
	
	@Override
	public JSONArray getActionsForModuleEntity(String linkName) throws Exception {
		JSONArray entitesArr = null;
		if (publicServiceVersion != null) {
			BeanPredicate predicate = Integration_Service_Category_Entity.linkNameEqual(linkName);
			Iterator<Integration_Service_Category_Entity> categoryEntityIter = publicServiceVersion.fetchVersionDetails().getServiceCategoryEntities(predicate);
			// Only the first module with this link name is used.
			if (categoryEntityIter.hasNext()) {
				Integration_Service_Category_Entity module = categoryEntityIter.next();
				BeanPredicate categoryPredicate = BeanPredicate.allPredicate(
					Integration_Service_Entity_Actions.entityIdEqual(module.getCategoryEntityId())
				);
				Iterator<Integration_Service_Entity_Actions> entityItr = publicServiceVersion.fetchVersionDetails().getServiceEntityActions(categoryPredicate);
				// stays null when the module has no mapped actions
				entitesArr = entityItr.hasNext() && entitesArr == null ? new JSONArray(): null;
				while (entityItr.hasNext()) {
					Integration_Service_Entity_Actions entityAction = entityItr.next();
					entitesArr.put(this.getServiceActionInfo(entityAction.getActionId()).getCompleteJSON());
				}
			}
		}
		return entitesArr;
	}
	
	/**
	 * Returns each action with its status, dynamic flag and an entityList of the modules it is
	 * mapped to; unlike the other list methods, it returns null rather than an empty list when
	 * there is no public version.
	 */
	public List<JSONObject> getActionsWithEntityMapping() throws Exception {
		List<JSONObject> actions = new ArrayList<>();
		if(publicServiceVersion != null) {
			Iterator<Integration_Service_Action> actionIterator = publicServiceVersion.fetchVersionDetails().getServiceActionEntities();
			while (actionIterator.hasNext()) {
				Integration_Service_Action actionEntity = actionIterator.next();

				ServiceActionInfo actionInfo = new ServiceActionInfo(actionEntity.getDisplayName(), actionEntity.getLinkName(),
						actionEntity.getDescription(), actionEntity.getActionType(),	actionEntity.getIsDeprecated() == 1,
						actionEntity.getServiceActionId());
				actionInfo.setActionStatus(ZCIntegServiceAction.ActionStatus.fromValue(actionEntity.getActionStatus()));
				actionInfo.setDynamic(actionEntity.getIsDynamic());

				JSONArray entityList = new JSONArray();
				BeanPredicate predicate = BeanPredicate.allPredicate(
					Integration_Service_Entity_Actions.actionIdEqual(actionEntity.getServiceActionId())
				);
				// Finds every entity-action row for this action; each row contributes one object
				// to entityList.
				Iterator<Integration_Service_Entity_Actions> entityItr = publicServiceVersion.fetchVersionDetails().getServiceEntityActions(predicate);
				while(entityItr.hasNext()){
					JSONObject entityObject = new JSONObject();
					Integration_Service_Entity_Actions serviceEntity = entityItr.next();

					BeanPredicate categoryPredicate = BeanPredicate.allPredicate(
						Integration_Service_Category_Entity.categoryEntityIdEqual(serviceEntity.getEntityId())
					);
					Iterator<Integration_Service_Category_Entity> categoryEntityItr = publicServiceVersion.fetchVersionDetails().getServiceCategoryEntities(categoryPredicate);
					// If several category entities share the id, later ones overwrite the same
					// three keys; if none match, an empty object is still added.
					while(categoryEntityItr.hasNext()){
						Integration_Service_Category_Entity categoryEntity = categoryEntityItr.next();
						entityObject.put("entityName", categoryEntity.getDisplayName());
						// The stored category id is turned into a ServiceCategory by fromId, and
						// that returned value is put under entityCategory.
						entityObject.put("entityCategory", ZCIntegService.ServiceCategory.fromId(categoryEntity.getCategoryId()));
						entityObject.put("entityId", categoryEntity.getCategoryEntityId());
					}
					entityList.put(entityObject);
				}
				// JSONObject.put returns the same object, so entityList is attached to the
				// action's JSON before it is added to the list.
				actions.add(actionInfo.getCompleteJSON().put("entityList", entityList));
			}
			return actions;
		}
		
		return null;
	}

	// dynamic only when approved dynamic actions cover create, update and fetch-one
    public boolean isDynamic() throws Exception {
		// Pools the action types of all approved dynamic actions, so one action whose type expands
		// to several ActionTypes counts toward each of them.
		if (hasDynamicActions()) {
			Iterator<Integration_Service_Action> dynamicActions = getDynamicApprovedActions();
			Set<ZCIntegServiceAction.ActionType> dynamicActionTypes = new HashSet<>();
			while (dynamicActions.hasNext()) {
				Integration_Service_Action action = dynamicActions.next();
				List<ZCIntegServiceAction.ActionType> actionTypes = ZCIntegServiceAction.ActionType.getActionTypes(action.getActionType());
				for(ZCIntegServiceAction.ActionType actionType: actionTypes){
					dynamicActionTypes.add(actionType);
				}
			}
			boolean isDynamicCreate = dynamicActionTypes.contains(ZCIntegServiceAction.ActionType.CREATE);
			boolean isDynamicUpdate = dynamicActionTypes.contains(ZCIntegServiceAction.ActionType.UPDATE);
			boolean isDynamicFetchOne = dynamicActionTypes.contains(ZCIntegServiceAction.ActionType.FETCH_ONE);
			// Example: action A gives CREATE and action B gives UPDATE and FETCH_ONE, so the
			// result is true; without FETCH_ONE among them it is false.
			return (isDynamicCreate && isDynamicUpdate && isDynamicFetchOne);
		}
		return false;
	}

	/**
	 * Both conditions must hold: the row is marked dynamic and its status equals the APPROVED
	 * value. Returns null when there is no public version.
	 */
	private Iterator<Integration_Service_Action> getDynamicApprovedActions() throws Exception {
		if (publicServiceVersion != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(
					Integration_Service_Action.isDynamicEqual(true),
					Integration_Service_Action.actionStatusEqual(ZCIntegServiceAction.ActionStatus.APPROVED.getValue())
			);
			return publicServiceVersion.fetchVersionDetails().getServiceActionEntities(predicate);
		}
		return null;
	}
	
	private boolean hasDynamicActions() throws Exception {
		// Calls getDynamicApprovedActions twice, so the null test and the emptiness test each use
		// their own fetch. isDynamic then iterates a third, separate iterator.
		return (getDynamicApprovedActions() != null)?getDynamicApprovedActions().hasNext():false;
	}
	

	/**
	 * The actions by their modules, as getModulesWithActions lists them, under group_name and entries.
	 */
	@Override
	public JSONArray getGroupedPermissions() throws Exception {
		JSONArray groups = new JSONArray();
		// With no public version this array is empty, so the method returns an empty array.
		JSONArray modules = getModulesWithActions();
		for(int i = 0; i < modules.length(); i++) {
			// entries is the same actions array that getModulesWithActions built; a module named
			// Leads with two actions gives group_name Leads and those two action objects as
			// entries.
			groups.put(new JSONObject().put("group_name", modules.getJSONObject(i).get("displayName")).put("entries", modules.getJSONObject(i).get("actions")));
		}
		return groups;
	}
}
