/*
 * Answers scope queries for a public integration service by reading the Service_Scope entities
 * from the fetched details of the public service version. It returns them as ServiceScopeInfo
 * objects, as a list, or as JSON arrays. Grouped output walks each scope grouping and, for each
 * one, fetches its mapped scopes again through a predicate on the group id. When no public service
 * version was given, every method returns an empty list or array, or null. Details are re-fetched
 * through fetchVersionDetails on each call instead of being cached.
 */
package com.zoho.creator.ipaas.dao.service.permission;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Grouped_Scopes;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Scope_Grouping;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegServiceVersion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCPublicScopePermission extends ScopeBasedPermission{
	
	private static Logger logger = Logger.getLogger(ZCPublicScopePermission.class.getName());
	
	private ZCPublicIntegService publicService;
	private ZCPublicIntegServiceVersion publicServiceVersion;
	
	/**
	 * The service version goes to the superclass, and getServiceScope(String) later reads its
	 * version id as a filter.
	 */
	public ZCPublicScopePermission(ZCIntegServiceVersion serviceVersion,ZCPublicIntegService publicService,ZCPublicIntegServiceVersion publicServiceVersion) throws Exception{
		super(serviceVersion);
		this.publicService = publicService;
		this.publicServiceVersion = publicServiceVersion;
	}
	
	public List<ServiceScopeInfo> getServiceScopes() throws Exception{
		List<ServiceScopeInfo> scopeList = new ArrayList<ServiceScopeInfo>();
		if(publicServiceVersion != null) {
			// The list keeps the iterator's order, and each entry copies the scope's id, display
			// name and value.
			Iterator<Service_Scope>scopeItr = publicServiceVersion.fetchVersionDetails().getServiceScopeEntities();
			while(scopeItr.hasNext()) {
				Service_Scope serviceScope = scopeItr.next();
				scopeList.add(new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), serviceScope.getScopeValue()));
			}
		}
		return scopeList;
	}
	
	private Service_Scope getServiceScope(Long scopeId) throws Exception{
		if(publicServiceVersion != null) {
			// An id lookup filters only on scope id, with a single condition wrapped in
			// allPredicate.
			BeanPredicate predicate = BeanPredicate.allPredicate(Service_Scope.scopeIdEqual(scopeId));
			Iterator<Service_Scope>scopeItr = publicServiceVersion.fetchVersionDetails().getServiceScopeEntities(predicate);
			// Only the first match is returned, and any further matches are ignored.
			if(scopeItr.hasNext()) {
				return scopeItr.next();
			}
		}
		return null;
	}
	
	
	private Service_Scope getServiceScope(String scope) throws Exception{
		if(publicServiceVersion != null) {
			// Lookup by value also requires the version id of the inherited service version, so
			// the same scope value under another version is not matched.
			BeanPredicate predicate = BeanPredicate.allPredicate(Service_Scope.scopeValueEqual(scope),Service_Scope.versionIdEqual(serviceVersion.getVersionId()));
			Iterator<Service_Scope>scopeItr = publicServiceVersion.fetchVersionDetails().getServiceScopeEntities(predicate);
			if(scopeItr.hasNext()) {
				return scopeItr.next();
			}
		}
		return null;
	}
	
	@Override
	public ServiceScopeInfo getServiceScopeInfo(Long scopeId) throws Exception{
		Service_Scope serviceScopeEntity = getServiceScope(scopeId);
		if(serviceScopeEntity != null) {
			// The requested scopeId is reused rather than read back from the entity, which is the
			// same id because the lookup matched on it.
			return new ServiceScopeInfo(scopeId, serviceScopeEntity.getScopeDisplayName(), serviceScopeEntity.getScopeValue());
		}
		return null;
	}
	
	
	@Override
	public ServiceScopeInfo getServiceScopeInfo(String scope) throws Exception{
		Service_Scope serviceScopeEntity = getServiceScope(scope);
		if(serviceScopeEntity != null) {
			return new ServiceScopeInfo(serviceScopeEntity.getScopeId(), serviceScopeEntity.getScopeDisplayName(), serviceScopeEntity.getScopeValue());
		}
		return null;
	}
	@Override
	public JSONArray getServiceScopesArray(boolean isAPIResponse) throws Exception{
		JSONArray scopeArray = new JSONArray();
		if(publicServiceVersion != null) {
			Iterator<Service_Scope> scopeItr = publicServiceVersion.fetchVersionDetails().getServiceScopeEntities();
			while(scopeItr.hasNext()) {
				Service_Scope serviceScope = scopeItr.next();
				// Each element is the complete JSON of a ServiceScopeInfo built the same way as in
				// getServiceScopes.
				scopeArray.put(new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), serviceScope.getScopeValue()).getCompleteJSON());
			}
		}
		return scopeArray;
	}	
	
	/**
	 * Builds an array with one object per grouping, shaped as {"groupScopeName":...,
	 * "groupScopeId":..., "scopes":[...]}. A grouping with no mapped scopes gets an empty "scopes"
	 * array.
	 */
	public JSONArray getGroupedScopes() throws Exception{
		JSONArray groupedScopes = new JSONArray();
		if(publicServiceVersion != null) {
			Iterator<Service_Version_Scope_Grouping> groupScopeItr = publicServiceVersion.fetchVersionDetails().getServiceVersionScopeGroupingEntities();
			while(groupScopeItr.hasNext()) {
				Service_Version_Scope_Grouping groupScope = groupScopeItr.next();
				JSONArray scopeArray = new JSONArray();
				JSONObject scopes = new JSONObject();
				scopes.put("groupScopeName", groupScope.getGroupScopeName());
				scopes.put("groupScopeId", groupScope.getGroupScopeId());
				
				// Selects the grouped-scope mappings belonging only to the current group.
				BeanPredicate predicate = Service_Version_Grouped_Scopes.groupScopeIdEqual(groupScope.getGroupScopeId());
				// Version details are fetched again for each group, so a service with N groupings
				// makes N+1 fetchVersionDetails calls.
				Iterator<Service_Version_Grouped_Scopes> entityItr = publicServiceVersion.fetchVersionDetails().getServiceVersionGroupedScopeEntities(predicate);
				while(entityItr.hasNext()) {
					Service_Version_Grouped_Scopes scopeMapping = entityItr.next();
					// The actual scope is reached through the mapping's linked scope bean, and its
					// id, display name and value form the JSON entry.
					Service_Scope serviceScope = scopeMapping.getScopeIdBean();
					scopeArray.put(new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), serviceScope.getScopeValue()).getCompleteJSON());
				}
				
				scopes.put("scopes", scopeArray);
				groupedScopes.put(scopes);
			}
		}
		return groupedScopes;
	}

	/**
	 * The scopes by their groupings, as getGroupedScopes lists them.
	 */
	@Override
	public JSONArray getGroupedPermissions() throws Exception{
		return getGroupedScopes();
	}
}
