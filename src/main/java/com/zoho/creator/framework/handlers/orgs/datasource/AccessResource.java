/*
 * Reports and changes which applications may use the datasource named in the URI. fetchAll lists
 * each editable app of the login user with its icon details and two access flags. It reads
 * App_Integ_Service_Module rows that match the datasource's module id for the app and its
 * environment copies. fetch reads the Application_Connection row that links one app to the
 * datasource's connection. create switches an app's access through DatasourceReferenceUtil. Every
 * method logs a failure and rethrows it as a GENERAL_ERROR ICRESTException.
 */
package com.zoho.creator.framework.handlers.orgs.datasource;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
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
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AccessResource extends ICRESTResourceHandler {
  private static final Logger LOGGER = Logger.getLogger(AccessResource.class.getName());

  /**
   * JSON keys used in the listing output; create reads APP_LINK_NAME and IS_ALLOWED back from the
   * request body.
   */
  public static final String APP_LINK_NAME = "appLinkName";
  public static final String APP_DISPLAY_NAME = "appDisplayName";
  public static final String APP_ID = "appId";
  public static final String HAS_REFERENCE = "hasReference";
  public static final String IS_ALLOWED = "isAllowed";

  @Override
  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {

    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

    // The datasource is resolved by the link name given for the "datasource" identifier; its
    // module id scopes the access lookup for every app below.
    String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
    try {
      Long serviceModuleId = ZCDataSource.getInstance(datasourceLinkName).getModuleId();
      ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();
      // Only apps the login user can edit are considered, selected by the user's ZUID string.
      List<WebApplication> editableApps = accountApps.getEditableApps(AppCreatorUtil.getLoginUserZuid().toString());
      // Only applications of type 1 are listed
      for (WebApplication app : editableApps) {
        if (app.getAppType().intValue() == 1) {
          JSONObject appAccess = new JSONObject();
          String appDisplayName = app.getApplicationName();
          Long appId = app.getApplicationId();
          appAccess.put(APP_ID, appId.toString()); // No I18N
          appAccess.put(APP_DISPLAY_NAME, appDisplayName);
          appAccess.put(APP_LINK_NAME, app.getLinkName());
          // add icon type, value and colors from the application properties
          BeanPredicate predicate = Application_Properties.applicationIdEqual(appId);
          Iterator<Application_Properties> appPropertiesItr = accountApps.getAppPropertyEntities(predicate);
          // The brand colour must be stored under "theme" before the property loop, because
          // getComputedThemeColor reads this map when it resolves the icon colours.
          Map<String, Object> contextMap = new HashMap<String, Object>();
          contextMap.put("appId", appId);
          String themeBrandColor = ApplicationThemeUtil.getThemeBrandColor(contextMap);
          contextMap.put("theme", themeBrandColor);
          // Each property row fills at most one key: 15 sets app_icon_type, 16 the formatted
          // app_icon_value, 17 app_icon_theme and 19 app_icon_foreground_theme. Rows with any
          // other property are skipped.
          while (appPropertiesItr.hasNext()) {
            Application_Properties appProp = appPropertiesItr.next();
            int property = appProp.getProperty();
            switch (property) {
              case 15: appAccess.put("app_icon_type", appProp.getValue()); break;
              case 17: appAccess.put("app_icon_theme", CustomThemeUtil.getComputedThemeColor(appProp.getValue(), contextMap)); break;//if a theme color is present compute the exact color code
              case 16: 
                String iconValue = AppIconUtil.getFormattedAppIconValue(appProp.getValue(), app.getLinkName());
                appAccess.put("app_icon_value", iconValue);
              	break;
              case 19: appAccess.put("app_icon_foreground_theme", CustomThemeUtil.getComputedThemeColor(appProp.getValue(), contextMap)); break;//if a theme color is present compute the exact color code
              
            }
          }
          // Only app_icon_type is tested, so an app that has a type row but lacks value or colour
          // rows keeps those keys absent.
          if(!appAccess.has("app_icon_type")){//no application icon set, so the default alphabet icon and colors are given
          	String iconName = ZohoCreatorUtil.getAlphabetIcon(appDisplayName);
            appAccess.put("app_icon_theme",ZohoCreatorUtil.getDefaultIconColor(iconName));
            appAccess.put("app_icon_foreground_theme","#FFF");
            appAccess.put("app_icon_value",iconName);
            appAccess.put("app_icon_type","3");
          }
          // The list starts with the app itself and then gains every App_Environment row based on
          // it, excluding itself, so the module lookup also covers the app's environment copies.
          List<Long> appIds = new ArrayList<Long>();
          appIds.add(appId);
          predicate = BeanPredicate.allPredicate(App_Environment.baseApplicationIdEqual(appId),
              App_Environment.applicationIdNotEqual(appId));
          // other environment apps based on this app
          Iterator<App_Environment> appEnvironmentItr = accountApps.getAppEnvironmentEntities(predicate);
          if (appEnvironmentItr != null) {
            while (appEnvironmentItr.hasNext()) {
              App_Environment env = appEnvironmentItr.next();
              appIds.add(env.getApplicationId());
            }
          }
          predicate = BeanPredicate.allPredicate(App_Integ_Service_Module.applicationIdIn(appIds),
              App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId));
          Iterator<App_Integ_Service_Module> appIntegModuleItr = accountApps
              .getAppIntegServiceModuleEntities(predicate);
          // isAllowed is taken only from the row of the app itself, while hasReference turns true
          // if any row, the app's or a copy's, is referenced. Example: the app's row has
          // allowed=false and a copy's row has referenced=true, giving isAllowed false and
          // hasReference true.
          if (appIntegModuleItr != null && appIntegModuleItr.hasNext()) {
            boolean isAllowed = false;
            boolean hasReference = false;
            while (appIntegModuleItr.hasNext()) {
              App_Integ_Service_Module appIntegServiceModule = appIntegModuleItr.next();
              if (appIntegServiceModule.getApplicationId().equals(appId)){
                isAllowed = appIntegServiceModule.getIsAllowed();
              }
              hasReference = hasReference || appIntegServiceModule.getIsReferenced();
            }
            appAccess.put(IS_ALLOWED, isAllowed);
            appAccess.put(HAS_REFERENCE, hasReference);
          } else {
            // No record. Default is not allowed
            appAccess.put(IS_ALLOWED, false);
            appAccess.put(HAS_REFERENCE, false);
          }
          resultObjList.add(new DefaultResourceObject(appAccess));
        }
      }
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching datasource access", exception);
      // The cause is kept only in the log; callers receive a bare GENERAL_ERROR.
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }

    return resultObjList;
  }

  /**
   * Returns the connection's names and whether the app may use it. appId is the resource id parsed
   * as a Long, so a non-numeric id ends as GENERAL_ERROR.
   */
  @Override
  public ResourceObject fetch(ICRESTUri uri, String appId) throws ICRESTException {
    try {
      JSONObject access = new JSONObject();
      String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
      // Stays false when no Application_Connection row links the app to this connection; when rows
      // exist, only the first one is read.
      Boolean connectionAccess = false;
      ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
      ZCConnection connection = datasource.getConnection();
      Long applicationId = Long.parseLong(appId);
      ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();
      BeanPredicate predicate = BeanPredicate.allPredicate(Application_Connection.applicationIdEqual(applicationId),
          Application_Connection.connenctionIdEqual(connection.getConnectionId()));
      Iterator<Application_Connection> appConnectionItr = accountApps.getAppConnectionEntities(predicate);
      if (appConnectionItr != null && appConnectionItr.hasNext()) {
        connectionAccess = appConnectionItr.next().getIsAllowed();
      }
      access.put("connectionName", connection.getDisplayName());
      access.put("connectionLinkName", connection.getConnectionLinkName());
      access.put("access", connectionAccess);
      return new DefaultResourceObject(access);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error in fetching access", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }

  /**
   * Passes the body's appLinkName and isAllowed, together with the datasource's module id, to
   * toggleDatasourceAccess. The response carries only the URI and no body.
   */
  @Override
  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
    try {
      String applinkname = (String) resourceObject.get(APP_LINK_NAME);
      boolean isAllowed = resourceObject.getBoolean(IS_ALLOWED);
      String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
      Long moduleId = ZCDataSource.getInstance(datasourceLinkName).getModuleId();
      DatasourceReferenceUtil.toggleDatasourceAccess(moduleId, applinkname, isAllowed);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while updating datasource access", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
    
    return new WriteResourceObject(uri);
  }

}
