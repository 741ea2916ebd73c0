/*
 * Answers scope queries for a user connector through the ScopeBasedPermission interface, reading
 * scope entities from the connector meta on every call with nothing cached. The list, array and
 * grouped forms are all built from getServiceScopes. The two single-scope lookups go through
 * findFirst with a predicate on scope id or scope value. Both paths convert entities through
 * toInfo, so every form carries the same id, display name and value.
 */
package com.zoho.creator.ipaas.dao.custom.connector.permission;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Scope;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scope permissions of a user (custom) connector, read from its connector meta. User connectors
 * keep no scope groups, so the grouped forms hold one group with every scope, named after the
 * connector. With null meta, lists and arrays are empty and single lookups return null.
 */
public class ZCUserConnectorScopePermission extends ScopeBasedPermission {

	/**
	 * May be null; each reader checks it before use.
	 */
	private UserConnectorMeta userConnector;

	public ZCUserConnectorScopePermission(ZCConnector connector, UserConnectorMeta userConnector) throws Exception {
		super(connector);
		this.userConnector = userConnector;
	}

	/**
	 * The scope value given here is the field that getServiceScopeInfo(String) matches on.
	 */
	private static ServiceScopeInfo toInfo(User_Connector_Scope scope) {
		return new ServiceScopeInfo(scope.getScopeId(), scope.getDisplayName(), scope.getValue());
	}

	@Override
	public List<ServiceScopeInfo> getServiceScopes() throws Exception {
		List<ServiceScopeInfo> scopeList = new ArrayList<ServiceScopeInfo>();
		if (userConnector != null) {
			Iterator<User_Connector_Scope> scopeItr = userConnector.getScopeEntities();
			while (scopeItr.hasNext()) {
				scopeList.add(toInfo(scopeItr.next()));
			}
		}
		return scopeList;
	}

	/**
	 * Only the first entity matching the predicate is returned, and any further matches are
	 * ignored.
	 */
	private ServiceScopeInfo findFirst(BeanPredicate predicate) throws Exception {
		if (userConnector != null) {
			Iterator<User_Connector_Scope> scopeItr = userConnector.getScopeEntities(predicate);
			if (scopeItr.hasNext()) {
				return toInfo(scopeItr.next());
			}
		}
		return null;
	}

	@Override
	public ServiceScopeInfo getServiceScopeInfo(Long scopeId) throws Exception {
		return findFirst(User_Connector_Scope.scopeIdEqual(scopeId));
	}

	@Override
	public ServiceScopeInfo getServiceScopeInfo(String scopeName) throws Exception {
		// The name is compared with the scope's value, not its display name.
		return findFirst(User_Connector_Scope.valueEqual(scopeName));
	}

	@Override
	public JSONArray getServiceScopesArray(boolean isAPIResponse) throws Exception {
		JSONArray scopeArray = new JSONArray();
		for (ServiceScopeInfo info : getServiceScopes()) {
			// isAPIResponse picks the complete API JSON for each scope; otherwise the basic JSON
			// is used.
			scopeArray.put(isAPIResponse ? info.getCompleteJSONForApi() : info.getBasicJSON());
		}
		return scopeArray;
	}

	/**
	 * Returns null when either the meta or its connector entity is missing; org.json's put with a
	 * null value then leaves the name key out of the group.
	 */
	private String getGroupName() {
		if (userConnector != null && userConnector.getUserConnectorEntity() != null) {
			return userConnector.getUserConnectorEntity().getDisplayName();
		}
		return null;
	}

	/**
	 * Always uses the complete API JSON, so grouped forms match getServiceScopesArray(true) and
	 * not the basic form.
	 */
	private JSONArray getScopesForApi() throws Exception {
		JSONArray scopeArray = new JSONArray();
		for (ServiceScopeInfo info : getServiceScopes()) {
			scopeArray.put(info.getCompleteJSONForApi());
		}
		return scopeArray;
	}

	/** Shape [{"group_scope_name", "scopes":[...]}] like the public connectors' grouped scopes. */
	@Override
	public JSONArray getGroupedScopes() throws Exception {
		// Even with no scopes, a single group holding an empty scopes array is returned.
		JSONArray groupedScopes = new JSONArray();
		JSONObject group = new JSONObject();
		group.put("group_scope_name", getGroupName());
		group.put("scopes", getScopesForApi());
		groupedScopes.put(group);
		return groupedScopes;
	}

	/** Same single group with the keys "group_name" and "entries". */
	@Override
	public JSONArray getGroupedPermissions() throws Exception {
		JSONArray groupedScopes = new JSONArray();
		JSONObject group = new JSONObject();
		group.put("group_name", getGroupName());
		group.put("entries", getScopesForApi());
		groupedScopes.put(group);
		return groupedScopes;
	}
}
