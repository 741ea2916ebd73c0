/*
 * Read-only view of one user connector record and the rows that hang off it: logo, documents,
 * OAuth configuration, scopes, auth params and their options. Single-record getters return one
 * entity and collection getters return iterators.
 */
package com.zoho.creator.metaobject.ipaas.custom.connector;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.User_Connector;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Documents;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Logo;
import com.zoho.creator.entitymodel.appcreator.User_Connector_OAuth_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Param_Option;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Scope;

import java.util.Iterator;

public interface UserConnectorMeta {

	public User_Connector getUserConnectorEntity();
	
	public User_Connector_Logo getLogoEntity();
	
	public Iterator<User_Connector_Documents> getDocumentsEntities();
	
	public User_Connector_OAuth_Configuration getOAuthConfigurationEntity();
	
	public Iterator<User_Connector_Scope> getScopeEntities();
	
	/**
	 * Same scopes as the no-argument form, narrowed further by the given predicate.
	 */
	public Iterator<User_Connector_Scope> getScopeEntities(BeanPredicate scopePredicate);
	
	public Iterator<User_Connector_Auth_Param> getAuthParamEntities();
	
	/**
	 * Same auth params as the no-argument form, narrowed further by the given predicate.
	 */
	public Iterator<User_Connector_Auth_Param> getAuthParamEntities(BeanPredicate authParamPredicate);
	
	/**
	 * Options are reached through one auth param's id rather than through the connector itself.
	 */
	public Iterator<User_Connector_Param_Option> getAuthParamOptionEntities(Long paramId);
}
