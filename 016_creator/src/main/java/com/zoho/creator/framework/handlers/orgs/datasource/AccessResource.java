/*
 * Serves the access settings between one data source, named by the "datasource" path identifier,
 * and the account's applications. fetchAll lists each editable application of type 1 with its
 * icon, whether it may use the data source's module, and whether it or any of its environments
 * references that module. fetch reports whether one application may use the data source's
 * connection, and create switches an application's access on or off. All three methods resolve the
 * data source by link name first and turn any failure into a logged GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.datasource;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.AppIconUtil;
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

public class AccessResource extends ICRESTResourceHandler {

  private static final Logger LOGGER = Logger.getLogger(AccessResource.class.getName());
 
  /**
   * Keys of the JSON objects that fetchAll returns; create also reads APP_LINK_NAME and IS_ALLOWED
   * from the request body.
   */
  public static final String APP_LINK_NAME = "appLinkName";
  public static final String APP_DISPLAY_NAME = "appDisplayName";
  public static final String APP_ID = "appId";
  public static final String HAS_REFERENCE = "hasReference";
  public static final String IS_ALLOWED = "isAllowed";

  /**
   * Returns one object per editable app of the current login user, in the order getEditableApps
   * gives them; apps of any other type get no entry. The module id is read once, before the loop,
   * because every app is checked against the same module.
   */
  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
    String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
    try {
      Long serviceModuleId = ZCDataSource.getInstance(datasourceLinkName).getModuleId();

      ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();
      List<WebApplication> editableApps = accountApps.getEditableApps(AppCreatorUtil.getLoginUserZuid().toString());

      for(WebApplication app :editableApps) {
        if (app.getAppType().intValue() == 1) {
          JSONObject appAccess = new JSONObject();
          String appDisplayName = app.getApplicationName();

          Long appId = app.getApplicationId();
          appAccess.put(APP_ID, appId.toString());
          appAccess.put(APP_DISPLAY_NAME, appDisplayName);
          appAccess.put(APP_LINK_NAME, app.getLinkName());

          // Icon properties are copied as they are found, except value 16, which is reformatted
          // with the app's link name before it is stored.
          BeanPredicate predicate = Application_Properties.applicationIdEqual(appId);
          Iterator<Application_Properties> appPropertiesItr = accountApps.getAppPropertyEntities(predicate);
          while(appPropertiesItr.hasNext()) {
            Application_Properties appProp = appPropertiesItr.next();
            // 15: icon type, 16: icon value, 17: icon theme
            switch(appProp.getProperty()){
            case 17:
              appAccess.put("app_icon_theme", appProp.getValue());
              break;
            case 15:
              appAccess.put("app_icon_type", appProp.getValue());
              break;
            case 16:
              appAccess.put("app_icon_value", AppIconUtil.getFormattedAppIconValue(appProp.getValue(), app.getLinkName()));
              break;
            }
          }

          // Only the type key is tested, so an app that has a theme or value but no type gets all
          // three replaced by a letter icon built from its display name, with type "3".
          if(!appAccess.has("app_icon_type")) {
            String iconName = ZohoCreatorUtil.getAlphabetIcon(appDisplayName);
            appAccess.put("app_icon_theme", ZohoCreatorUtil.getDefaultIconColor(iconName));
            appAccess.put("app_icon_value", iconName);
            appAccess.put("app_icon_type", "3");
          }

          // Collects the app itself plus every environment app whose base is this app; the
          // not-equal clause keeps the base app's own row from being added twice.
          List<Long> appIds = new ArrayList<>();
          appIds.add(appId);
          predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Environment.baseApplicationIdEqual(appId),App_Environment.applicationIdNotEqual(appId)});
          Iterator<App_Environment> appEnvironmentItr = accountApps.getAppEnvironmentEntities(predicate);
          if(appEnvironmentItr != null) {
            while(appEnvironmentItr.hasNext()){
              App_Environment env = appEnvironmentItr.next();
              appIds.add(env.getApplicationId());
            }
          }

          // isAllowed is taken only from the base app's own row, while hasReference is true if any
          // row, base or environment, is referenced. For example, base app 10 with environment 11
          // and rows 10 (allowed, not referenced) and 11 (not allowed, referenced) gives isAllowed
          // true and hasReference true.
          predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Integ_Service_Module.applicationIdIn(appIds), App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId)});
          Iterator<App_Integ_Service_Module> appIntegModuleItr = accountApps.getAppIntegServiceModuleEntities(predicate);
          if(appIntegModuleItr != null && appIntegModuleItr.hasNext()) {
            boolean isAllowed = false;
            boolean hasReference = false;
            while(appIntegModuleItr.hasNext()){
              App_Integ_Service_Module appIntegServiceModule = appIntegModuleItr.next();
              if(appIntegServiceModule.getApplicationId().equals(appId)) {
                isAllowed = appIntegServiceModule.getIsAllowed();
              }
              hasReference = hasReference || appIntegServiceModule.getIsReferenced();
            }
            appAccess.put(IS_ALLOWED, isAllowed);
            appAccess.put(HAS_REFERENCE, hasReference);
          }
          else {
            // If neither the app nor any of its environments has a matching row, both flags
            // default to false.
            appAccess.put(IS_ALLOWED, false);
            appAccess.put(HAS_REFERENCE, false);
          }

          resultObjList.add(new DefaultResourceObject(appAccess));
        }
      }
    } catch (Exception exception) {
      // Any failure, including an unknown data source name, discards the partial list; the cause
      // is only logged, and the caller gets a generic error.
      LOGGER.log(Level.SEVERE, "Error occured while fetching datasource access", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
    return resultObjList;
  }

  /**
   * Reports whether the application whose numeric id is the path's last segment may use the data
   * source's connection, together with the connection's names. A non-numeric id fails in
   * Long.parseLong and ends in the generic error.
   */
  @Override
  public ResourceObject fetch(ICRESTUri uri, String appId) throws ICRESTException {

    try {
      JSONObject access = new JSONObject();
      String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
      Boolean connectionAccess = false;
      ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
      ZCConnection connection = datasource.getConnection();
      Long applicationId = Long.parseLong(appId);
      ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();

      BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Application_Connection.applicationIdEqual(applicationId), Application_Connection.connenctionIdEqual(connection.getConnectionId())});
      Iterator<Application_Connection> appConnectionItr = accountApps.getAppConnectionEntities(predicate);
      // Only the first matching row is read; if there is none, access stays false.
      if(appConnectionItr != null && appConnectionItr.hasNext()) {
        connectionAccess = appConnectionItr.next().getIsAllowed();
      }

      access.put("connectionName", connection.getDisplayName());
      access.put("connectionLinkName", connection.getConnectionLinkName());
      access.put("access", connectionAccess);
      return new DefaultResourceObject(access);
    }  catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error in fetching access", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }

  /**
   * Sets one application's access to the data source's module from the body's appLinkName and
   * isAllowed values. DatasourceReferenceUtil makes the change, and the response only echoes the
   * request URI.
   */
  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
    try{
      String applinkname = (String) resourceObject.get(APP_LINK_NAME);
      boolean isAllowed = resourceObject.getBoolean(IS_ALLOWED);
      String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
      Long moduleId = ZCDataSource.getInstance(datasourceLinkName).getModuleId();

      DatasourceReferenceUtil.toggleDatasourceAccess(moduleId, applinkname, isAllowed);
      return new WriteResourceObject(uri);
    }catch(Exception exception){
      LOGGER.log(Level.SEVERE, "Error occured while updating datasource access", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }
}
