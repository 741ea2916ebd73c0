/*
 * Supplies the scopes of a public service version to the scope-based permission logic, reading
 * Service_Scope and scope-grouping entities from ZCPublicServiceVersionDetails. Flat lookups wrap
 * each scope row as a ServiceScopeInfo. The grouped methods walk each scope group, fetch that
 * group's mapping rows by group id and emit the mapped scopes; they differ only in the JSON keys
 * they write. With null versionDetails, the lists come back empty and the single lookups return
 * null.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Grouped_Scopes;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Scope_Grouping;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCPublicScopePermission extends ScopeBasedPermission {

	/**
	 * Source of all scope rows; when it is null, every method here returns an empty array or list,
	 * or null.
	 */
	private ZCPublicServiceVersionDetails versionDetails;

	public ZCPublicScopePermission(ZCConnector connector, ZCPublicServiceVersionDetails versionDetails) throws Exception {
		// The connector is kept by the superclass, and getServiceScope(String) later reads its
		// version id.
		super(connector);
		this.versionDetails = versionDetails;
	}

	@Override
	public List<ServiceScopeInfo> getServiceScopes() throws Exception {
		List<ServiceScopeInfo> scopeList =  new ArrayList<ServiceScopeInfo>();
		if(versionDetails!=null)
		{
			Iterator<Service_Scope> scopeItr = versionDetails.getServiceScopeEntities();
			while(scopeItr.hasNext())
			{
				Service_Scope serviceScope = scopeItr.next();
				scopeList.add(new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), serviceScope.getScopeValue()));
			}
		}
		return scopeList;
	}

	private Service_Scope getServiceScope(Long scopeId) throws Exception 
	{
		if(versionDetails!=null)
		{
			// Filters on scope id alone, wrapped in an all-of predicate; the first matching row is
			// returned.
			BeanPredicate predicate  = BeanPredicate.allPredicate(new BeanPredicate[]{Service_Scope.scopeIdEqual(scopeId)});
			Iterator<Service_Scope> scopeItr = versionDetails.getServiceScopeEntities(predicate);
			if(scopeItr.hasNext())
			{
				return scopeItr.next();
			}
		}
		return null;
	}

	private Service_Scope getServiceScope(String scope) throws Exception 
	{
		if(versionDetails!=null)
		{
			// A scope value is matched together with the connector's version id, so only a scope
			// of this connector's version is found.
			BeanPredicate predicate  = BeanPredicate.allPredicate(new BeanPredicate[]{Service_Scope.scopeValueEqual(scope),Service_Scope.versionIdEqual(connector.getVersionId())});
			Iterator<Service_Scope> scopeItr = versionDetails.getServiceScopeEntities(predicate);
			if(scopeItr.hasNext())
			{
				return scopeItr.next();
			}
		}
		return null;
	}

	@Override
	public ServiceScopeInfo getServiceScopeInfo(Long scopeId) throws Exception {
		Service_Scope serviceScopeEntity = getServiceScope(scopeId);
		if(serviceScopeEntity!=null)
		{
			// The caller's id is reused here instead of being read back from the entity.
			return new ServiceScopeInfo(scopeId, serviceScopeEntity.getScopeDisplayName(), serviceScopeEntity.getScopeValue());
		}
		return null;
	}

	@Override
	public ServiceScopeInfo getServiceScopeInfo(String scope) throws Exception 
	{
		Service_Scope serviceScopeEntity = getServiceScope(scope);
		if(serviceScopeEntity!=null)
		{
			return new ServiceScopeInfo(serviceScopeEntity.getScopeId(), serviceScopeEntity.getScopeDisplayName(), serviceScopeEntity.getScopeValue());
		}
		return null;
	}

	@Override
	public JSONArray getServiceScopesArray(boolean isApiResponse) throws Exception 
	{
		// API responses get the grouped form; otherwise a flat array of each scope's basic JSON is
		// built.
		if(isApiResponse)
		{
			return getGroupedScopesForApi();
		}
		JSONArray scopeArray = new JSONArray();
		if(versionDetails!=null)
		{
			Iterator<Service_Scope> scopeItr = versionDetails.getServiceScopeEntities();
			while(scopeItr.hasNext())
			{
				Service_Scope serviceScope = scopeItr.next();
				ServiceScopeInfo serviceScopeInfo = new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), serviceScope.getScopeValue());
				scopeArray.put(serviceScopeInfo.getBasicJSON());

			}
		}
		return scopeArray;
	}

	/**
	 * Each group becomes an object with group_scope_name and a scopes array holding each mapped
	 * scope's complete API JSON; a group with no mappings gets an empty scopes array.
	 */
	public JSONArray getGroupedScopesForApi() throws Exception 
	{
		JSONArray groupedScopes = new JSONArray();
		if(versionDetails!=null)
		{
			Iterator<Service_Version_Scope_Grouping> groupScopeItr = versionDetails.getServiceVersionScopeGroupingEntities();
			while(groupScopeItr.hasNext())
			{
				Service_Version_Scope_Grouping groupScope = groupScopeItr.next();
				JSONArray scopeArray = new JSONArray();
				JSONObject scopes = new JSONObject();
				scopes.put("group_scope_name", groupScope.getGroupScopeName());
				BeanPredicate predicate = Service_Version_Grouped_Scopes.groupScopeIdEqual(groupScope.getGroupScopeId());
				Iterator<Service_Version_Grouped_Scopes> entityItr = versionDetails.getServiceVersionGroupedScopeEntities(predicate);
				while(entityItr.hasNext())
				{
					Service_Version_Grouped_Scopes scopeMapping = entityItr.next();
					Service_Scope serviceScope = scopeMapping.getScopeIdBean();
					scopeArray.put(new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), serviceScope.getScopeValue()).getCompleteJSONForApi());
				}
				scopes.put("scopes", scopeArray);
				groupedScopes.put(scopes);
			}
		}
		return groupedScopes;
	}

	/**
	 * Same walk as getGroupedScopesForApi, but each group object also carries group_scope_id.
	 */
	public JSONArray getGroupedScopes() throws Exception 
	{
		JSONArray groupedScopes = new JSONArray();
		if(versionDetails!=null)
		{
			Iterator<Service_Version_Scope_Grouping> groupScopeItr = versionDetails.getServiceVersionScopeGroupingEntities();
			while(groupScopeItr.hasNext())
			{
				Service_Version_Scope_Grouping groupScope = groupScopeItr.next();
				JSONArray scopeArray = new JSONArray();
				JSONObject scopes = new JSONObject();
				scopes.put("group_scope_name", groupScope.getGroupScopeName());
				scopes.put("group_scope_id", groupScope.getGroupScopeId());
				BeanPredicate predicate = Service_Version_Grouped_Scopes.groupScopeIdEqual(groupScope.getGroupScopeId());
				Iterator<Service_Version_Grouped_Scopes> entityItr = versionDetails.getServiceVersionGroupedScopeEntities(predicate);
				while(entityItr.hasNext())
				{
					Service_Version_Grouped_Scopes scopeMapping = entityItr.next();
					Service_Scope serviceScope = scopeMapping.getScopeIdBean();
					scopeArray.put(new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), serviceScope.getScopeValue()).getCompleteJSONForApi());
				}
				scopes.put("scopes", scopeArray);
				groupedScopes.put(scopes);
			}
		}
		return groupedScopes;
	}

	/**
	 * Same group walk, but each group is written under group_name with its scopes under entries,
	 * and no group id is included.
	 */
	public JSONArray getGroupedPermissions() throws Exception 
	{
		JSONArray groupedScopes = new JSONArray();
		if(versionDetails!=null)
		{
			Iterator<Service_Version_Scope_Grouping> groupScopeItr = versionDetails.getServiceVersionScopeGroupingEntities();
			while(groupScopeItr.hasNext())
			{
				Service_Version_Scope_Grouping groupScope = groupScopeItr.next();
				JSONArray scopeArray = new JSONArray();
				JSONObject scopes = new JSONObject();
				BeanPredicate predicate = Service_Version_Grouped_Scopes.groupScopeIdEqual(groupScope.getGroupScopeId());
				Iterator<Service_Version_Grouped_Scopes> entityItr = versionDetails.getServiceVersionGroupedScopeEntities(predicate);
				while(entityItr.hasNext())
				{
					Service_Version_Grouped_Scopes scopeMapping = entityItr.next();
					Service_Scope serviceScope = scopeMapping.getScopeIdBean();
					scopeArray.put(new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), serviceScope.getScopeValue()).getCompleteJSONForApi());
				}
				scopes.put("group_name", groupScope.getGroupScopeName());
				scopes.put("entries", scopeArray);
				groupedScopes.put(scopes);
			}
		}
		return groupedScopes;
	}
}
