/*
 * Answers scope-based permission queries for a private integration service version by reading the
 * scope entities attached to that version's details. The listing methods turn every scope entity
 * into a ServiceScopeInfo, returned either as a list or as an array of their complete JSON. The
 * lookups filter the entities by scope id or by scope value and return null when nothing matches.
 * Every read is guarded by a null check on the private version, so a missing version yields an
 * empty result or null. Grouping is not supported, so both grouped views are empty arrays.
 */
package com.zoho.creator.ipaas.dao.service.permission;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Scope;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.metaobject.integration.service.ZCPrivateIntegService;
import com.zoho.creator.metaobject.integration.service.ZCPrivateIntegServiceVersion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;

public class ZCPrivateScopePermission extends ScopeBasedPermission {
	private static Logger logger = Logger.getLogger(ZCPrivateScopePermission.class.getName());
	private ZCPrivateIntegService privateService;
	/**
	 * The version whose details hold the scope entities; when it is null, every query here returns
	 * an empty collection or null.
	 */
	private ZCPrivateIntegServiceVersion privateServiceVersion;
	
	public ZCPrivateScopePermission(ZCIntegServiceVersion integServiceVersion,
			ZCPrivateIntegService privateService,
			ZCPrivateIntegServiceVersion privateServiceVersion) throws Exception {
		super(integServiceVersion);
		this.privateService = privateService;
		this.privateServiceVersion = privateServiceVersion;
	}
	
	/**
	 * Builds one ServiceScopeInfo with id, display name and value for each scope entity, in the
	 * order the version details' iterator yields them; the list is empty when no version is set.
	 */
	public List<ServiceScopeInfo> getServiceScopes() throws Exception {
		List<ServiceScopeInfo> scopeList = new ArrayList<>();
		if(privateServiceVersion != null) {
			Iterator<Private_Service_Scope> scopeItr = privateServiceVersion.getVersionDetails().getServiceScopeEntities();
			while(scopeItr.hasNext()) {
				Private_Service_Scope serviceScope = scopeItr.next();
				scopeList.add(new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), serviceScope.getScopeValue()));
			}
		}
		return scopeList;
	}
	
	/**
	 * Only the first entity matching the scope id is returned; any later matches are ignored.
	 */
	private Private_Service_Scope getServiceScope(Long scopeId) throws Exception {
		if(privateServiceVersion != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(
					Private_Service_Scope.scopeIdEqual(scopeId)
	                	);
			Iterator<Private_Service_Scope> scopeItr = privateServiceVersion.getVersionDetails().getServiceScopeEntities(predicate);
			if(scopeItr.hasNext()) {
				return scopeItr.next();
			}
		}
		return null;
	}
	
	/**
	 * Matches on both the scope value and the version id of the inherited serviceVersion, so only
	 * this version's entity can match a value that other versions also use.
	 */
	private Private_Service_Scope getServiceScope(String scope) throws Exception{
		if(privateServiceVersion != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(
					Private_Service_Scope.scopeValueEqual(scope),
					Private_Service_Scope.versionIdEqual(serviceVersion.getVersionId())
	                	);
			Iterator<Private_Service_Scope> scopeItr = privateServiceVersion.getVersionDetails().getServiceScopeEntities(predicate);
			if(scopeItr.hasNext()) {
				return scopeItr.next();
			}
		}
		return null;
	}
	
	@Override
	public ServiceScopeInfo getServiceScopeInfo(Long scopeId) throws Exception {
		Private_Service_Scope serviceScopeEntity = getServiceScope(scopeId);
		if(serviceScopeEntity != null) {
			return new ServiceScopeInfo(scopeId, serviceScopeEntity.getScopeDisplayName(), serviceScopeEntity.getScopeValue());
		}
		return null;
	}

	@Override
	public ServiceScopeInfo getServiceScopeInfo(String scope) throws Exception {
		Private_Service_Scope serviceScopeEntity = getServiceScope(scope);
		if(serviceScopeEntity != null) {
			// The scope id is not passed here, unlike the id-based lookup, so the result carries
			// only the display name and value.
			return new ServiceScopeInfo(serviceScopeEntity.getScopeDisplayName(), serviceScopeEntity.getScopeValue());
		}
		return null;
	}

	@Override
	public JSONArray getServiceScopesArray(boolean isAPIResponse) throws Exception {
		// Reads the same entities and fields as getServiceScopes, but serializes each with
		// getCompleteJSON; isAPIResponse does not change the output.
		JSONArray scopeArray = new JSONArray();
		if(privateServiceVersion != null) {
			Iterator<Private_Service_Scope> scopeItr = privateServiceVersion.getVersionDetails().getServiceScopeEntities();
			while(scopeItr.hasNext()) {
				Private_Service_Scope serviceScope = scopeItr.next();
				scopeArray.put(new ServiceScopeInfo(serviceScope.getScopeId(), serviceScope.getScopeDisplayName(), serviceScope.getScopeValue()).getCompleteJSON());
			}
		}
		return scopeArray;
	}


	/**
	 * A private version's scopes are kept in no groupings.
	 */
	@Override
	public JSONArray getGroupedScopes() throws Exception {
		return new JSONArray();
	}

	@Override
	public JSONArray getGroupedPermissions() throws Exception {
		// Delegates, so both grouped views are the same kind of empty array.
		return getGroupedScopes();
	}
}
