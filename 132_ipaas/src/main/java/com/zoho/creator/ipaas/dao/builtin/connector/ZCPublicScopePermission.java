package com.zoho.creator.ipaas.dao.builtin.connector;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Grouped_Scopes;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Scope_Grouping;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exposes the scopes of one public service version as permission data. It serves
 * ScopeBasedPermission lookups by id or by value, a full scope list with audit fields and group
 * names, and a JSON array of scope groups for the API. All reads go through the version details
 * given at construction; when those are null, lists come back empty and lookups return null. The
 * two private getServiceScope overloads feed the matching getServiceScopeInfo overloads.
 */
public class ZCPublicScopePermission extends ScopeBasedPermission {

	private ZCPublicServiceVersionDetails versionDetails;
	
	public ZCPublicScopePermission(ZCPublicServiceVersionDetails versionDetails) throws Exception {
		this.versionDetails = versionDetails;
	}

	@Override
	public List<ServiceScopeInfo> getServiceScopes() throws Exception {
		List<ServiceScopeInfo> scopeList = new ArrayList<>();
		if(versionDetails != null) {
			Iterator<Service_Scope> scopeItr = versionDetails.getServiceScopeEntities();
			while(scopeItr.hasNext()) {
				Service_Scope serviceScope = scopeItr.next();
				ServiceScopeInfo scope = new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), 
						serviceScope.getScopeValue());
				scope.setCreatedBy(serviceScope.getCreatedBy());
				scope.setModifiedBy(serviceScope.getModifiedBy());
				scope.setCreatedTime(serviceScope.getCreatedDatetime());
				scope.setModifiedTime(serviceScope.getModifiedDatetime());
				// The group name comes from the first grouping row returned for this scope only. A
				// scope in several groups is named after that first one, and a scope in none keeps
				// its group name unset.
				Iterator<Service_Version_Grouped_Scopes> itr = serviceScope.getChildEntities("Service_Version_Grouped_Scopes", new String[]{"SCOPE_ID"});
				if(itr.hasNext()) {
					Service_Version_Grouped_Scopes groupedScopes =  itr.next();
					// The grouping row stores only a group id, so the group's name is found by
					// looking up the grouping entity with the same group scope id.
					BeanPredicate predicate = Service_Version_Scope_Grouping.groupScopeIdEqual(groupedScopes.getGroupScopeId());
					Service_Version_Scope_Grouping scopeGroup = (Service_Version_Scope_Grouping) versionDetails.getServiceVersionScopeGroupingEntities(predicate).next();
					scope.setGroupName(scopeGroup.getGroupScopeName());
				}
				scopeList.add(scope);
			}
		}
		return scopeList;
	}
	
	/**
	 * Returns the first scope whose id matches, or null when none matches or there are no version
	 * details.
	 */
	private Service_Scope getServiceScope(Long scopeId) throws Exception{
		if(versionDetails != null) {
			Iterator<Service_Scope> scopeItr = versionDetails.getServiceScopeEntities(Service_Scope.scopeIdEqual(scopeId));
			if(scopeItr.hasNext()) {
				return scopeItr.next();
			}
		}
		return null;
	}
	
	/**
	 * Same lookup, keyed by the scope value string instead of the id.
	 */
	private Service_Scope getServiceScope(String scope) throws Exception{
		if(versionDetails != null) {
			Iterator<Service_Scope> scopeItr = versionDetails.getServiceScopeEntities(Service_Scope.scopeValueEqual(scope));
			if(scopeItr.hasNext()) {
				return scopeItr.next();
			}
		}
		return null;
	}

	@Override
	public ServiceScopeInfo getServiceScopeInfo(Long scopeId) throws Exception {
		Service_Scope serviceScopeEntity = getServiceScope(scopeId);
		if(serviceScopeEntity != null) {
			return new ServiceScopeInfo(scopeId, serviceScopeEntity.getScopeDisplayName(), 
					serviceScopeEntity.getScopeValue());
		}
		return null;
	}

	@Override
	public ServiceScopeInfo getServiceScopeInfo(String scope) throws Exception {
		Service_Scope serviceScopeEntity = getServiceScope(scope);
		if(serviceScopeEntity != null) {
			// The id is taken from the entity, since the caller supplied only the scope value.
			return new ServiceScopeInfo(serviceScopeEntity.getScopeId(), serviceScopeEntity.getScopeDisplayName(), 
					serviceScopeEntity.getScopeValue());
		}
		return null;
	}

	/**
	 * Builds one object per scope grouping, with group_name and an entries array of that group's
	 * scopes in API JSON. Unlike the action version, a group with no scopes is still added with an
	 * empty entries array.
	 */
	public JSONArray getGroupedPermissions() throws Exception {
		
		JSONArray groupedScopes = new JSONArray();
		if(versionDetails != null) {
			Iterator<Service_Version_Scope_Grouping> groupScopeItr = versionDetails.getServiceVersionScopeGroupingEntities();
			while(groupScopeItr.hasNext()) {
				Service_Version_Scope_Grouping groupScope = groupScopeItr.next();
				JSONArray scopeArray = new JSONArray();
				JSONObject scopes = new JSONObject();
				BeanPredicate predicate = Service_Version_Grouped_Scopes.groupScopeIdEqual(groupScope.getGroupScopeId());
				Iterator<Service_Version_Grouped_Scopes> entityItr = versionDetails.getServiceVersionGroupedScopeEntities(predicate);
				while(entityItr.hasNext()) {
					Service_Version_Grouped_Scopes scopeMapping = entityItr.next();
					// The scope entity is reached through the mapping row's reference to its scope
					// id.
					Service_Scope serviceScope = scopeMapping.getScopeIdBean();
					scopeArray.put(new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), 
							serviceScope.getScopeValue()).getCompleteJSONForApi());
				}
				scopes.put("group_name", groupScope.getGroupScopeName());
				scopes.put("entries", scopeArray);
				groupedScopes.put(scopes);
			}
		}
		return groupedScopes;
	}

}
