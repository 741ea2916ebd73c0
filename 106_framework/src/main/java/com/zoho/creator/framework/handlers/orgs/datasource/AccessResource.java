/*
 * Serves a REST resource that reports and changes which applications may use the datasource named
 * by the "datasource" URI identifier. fetchAll walks every app the logged-in user can edit and
 * builds one JSON row per app from its names, icon properties and the datasource module rows of
 * the app and its environment copies. fetch reports one app's access flag on the datasource's
 * connection, and create toggles an app's datasource access by link name. Each method logs any
 * exception and rethrows it as a GENERAL_ERROR ICRESTException.
 */
package com.zoho.creator.framework.handlers.orgs.datasource;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AccessResource extends ICRESTResourceHandler{
private static final Logger LOGGER = Logger.getLogger(AccessResource.class.getName());
public static final String APP_LINK_NAME = "appLinkName";
public static final String APP_DISPLAY_NAME = "appDisplayName";
public static final String APP_ID = "appId";
public static final String APP_ICON_NAME = "app_icon_name";
public static final String APP_ICON_THEME = "app_icon_theme";
public static final String APP_ICON_TYPE = "app_icon_type";
public static final String HAS_REFERENCE = "hasReference";
public static final String IS_ALLOWED = "isAllowed";

	/**
	 * Returns one resource object per editable app, in the order getEditableApps yields them, each
	 * with id, names, icon fields, isAllowed and hasReference.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException{
	List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
	String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
	
		try{
		
		// The module id is resolved once, outside the loop, and is the key every app's integration
		// rows are matched against below.
		Long serviceModuleId=ZCDataSource.getInstance(datasourceLinkName).getModuleId();
		
		ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();
		List<WebApplication> editableApps = accountApps.getEditableApps(AppCreatorUtil.getLoginUserZuid().toString());
		
		for(WebApplication app : editableApps){
		JSONObject appAccess = new JSONObject();
		String appDisplayName = app.getApplicationName();
		Long appId = app.getApplicationId();
		appAccess.put(APP_ID, appId.toString());
		appAccess.put(APP_DISPLAY_NAME, appDisplayName);
		appAccess.put(APP_LINK_NAME, app.getLinkName());
		
		BeanPredicate predicate = Application_Properties.applicationIdEqual(appId);
		Iterator<Application_Properties> appPropertiesItr = accountApps.getAppPropertyEntities(predicate);
		
		  while(appPropertiesItr.hasNext()) {
			  Application_Properties appProp = appPropertiesItr.next();
			    // 15 = icon type, 16 = icon name, 17 = icon theme
			    switch (appProp.getProperty()) {
			      case 17:
			        appAccess.put(APP_ICON_THEME,appProp.getValue() );
			        break;
			      case 15:
			        appAccess.put(APP_ICON_TYPE,appProp.getValue());
			        break;
			      case 16:
			        appAccess.put(APP_ICON_NAME,appProp.getValue());
			        break;
			    } 
		  }
		  // Runs only when no icon-type property was read, so a theme or name stored without a
		  // type is overwritten by the alphabet icon derived from the display name and its default
		  // color.
		  if (!appAccess.has(APP_ICON_TYPE)) {
			  String iconName = ZohoCreatorUtil.getAlphabetIcon(appDisplayName);
			  appAccess.put(APP_ICON_THEME, ZohoCreatorUtil.getDefaultIconColor(iconName));
			  appAccess.put(APP_ICON_NAME, iconName);
			  appAccess.put(APP_ICON_TYPE, "3");
		  }


		// Gathers the app's own id plus the ids of environment apps whose base is this app; the
		// not-equal condition keeps the base app from being added twice.
		List<Long> appIds=new ArrayList<Long>();
		appIds.add(appId);
		
		 predicate = BeanPredicate.allPredicate(
				App_Environment.baseApplicationIdEqual(appId),
				App_Environment.applicationIdNotEqual(appId));
		
		Iterator<App_Environment> appEnvironmentItr = accountApps.getAppEnvironmentEntities(predicate);
		  // A null iterator is treated the same as an app with no environment copies.
		  if(appEnvironmentItr != null){
			  while(appEnvironmentItr.hasNext()){
			  App_Environment env = appEnvironmentItr.next();
			  appIds.add(env.getApplicationId());
			  }
		  }
		
		
		 predicate = BeanPredicate.allPredicate(
				  App_Integ_Service_Module.applicationIdIn(appIds), 
				  App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId));
		
		Iterator<App_Integ_Service_Module> appIntegModuleItr=accountApps.getAppIntegServiceModuleEntities(predicate);

		// isAllowed is taken only from rows of the app itself, while hasReference is ORed over all
		// rows. Example: a row for app 10 with allowed true and referenced false, plus a row for
		// its environment copy 11 with referenced true, gives isAllowed true and hasReference
		// true. If only copy 11 has a row, isAllowed stays false.
		if(appIntegModuleItr!=null && appIntegModuleItr.hasNext()){
		boolean isAllowed=false;
		boolean hasReference=false;
		
		  while(appIntegModuleItr.hasNext()){
		    App_Integ_Service_Module appIntegServiceModule = appIntegModuleItr.next();
		    if(appIntegServiceModule.getApplicationId().equals(appId)) {
		    	isAllowed=appIntegServiceModule.getIsAllowed();
		    }
		    hasReference = hasReference || appIntegServiceModule.getIsReferenced();
		  }
		  appAccess.put(IS_ALLOWED,isAllowed);
		  appAccess.put(HAS_REFERENCE,hasReference);
		}
		else{
			  // With no module row for the app or any of its copies, both flags are reported as
			  // false.
			  appAccess.put(IS_ALLOWED,false);
			  appAccess.put(HAS_REFERENCE,false);
		}
		resultObjList.add(new DefaultResourceObject(appAccess));
		}

	}
	catch(Exception  exception){
		// A failure on any single app aborts the whole listing; rows already built are discarded.
		LOGGER.log(Level.SEVERE, "Error occured while fetching datasource access", exception);
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		throw icrestException;
	}
	return resultObjList;
	}
	
	/**
	 * The path id is parsed with Long.parseLong, so a non-numeric id ends in the GENERAL_ERROR
	 * below. Only the first matching connection row is read, and with no row the access flag stays
	 * false.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri,String appId) throws ICRESTException{
		
	try {
		JSONObject access = new JSONObject();
		String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
		Boolean connectionAccess = false;
		ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
		ZCConnection connection = datasource.getConnection();
		
		Long applicationId = Long.parseLong(appId);
		
		ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();
		
		BeanPredicate predicate = BeanPredicate.allPredicate(
				Application_Connection.applicationIdEqual(applicationId),
				Application_Connection.connenctionIdEqual(connection.getConnectionId()));
		Iterator<Application_Connection> appConnectionItr = accountApps.getAppConnectionEntities(predicate);
		
		if(appConnectionItr != null && appConnectionItr.hasNext()) {
		  Application_Connection appConnection = appConnectionItr.next();
		  connectionAccess = appConnection.getIsAllowed();
		}


		// The connection's names are returned whether or not the app has access.
		access.put("connectionName", connection.getDisplayName());
		access.put("connectionLinkName", connection.getConnectionLinkName());
		access.put("access", connectionAccess);
		
		return new DefaultResourceObject(access);
	     
	} catch(Exception  exception) {
		LOGGER.log(Level.SEVERE,"Error in fetching access",exception);
		ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		throw icrestException;
	}
	}
	
	/**
	 * Reads appLinkName and isAllowed from the request body and hands them, with the datasource's
	 * module id, to toggleDatasourceAccess; the response only echoes the request URI.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException{
		try{
		  String applinkname = (String) resourceObject.get(APP_LINK_NAME);
		  boolean isAllowed = resourceObject.getBoolean(IS_ALLOWED);
		  String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
		  Long moduleId = ZCDataSource.getInstance(datasourceLinkName).getModuleId();
		  DatasourceReferenceUtil.toggleDatasourceAccess(moduleId,applinkname,isAllowed);
		  return new WriteResourceObject(uri);
		} catch(Exception  exception){
			  LOGGER.log(Level.SEVERE, "Error occured while updating datasource access", exception);
			  ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			  throw icrestException;
		}
	}
}
