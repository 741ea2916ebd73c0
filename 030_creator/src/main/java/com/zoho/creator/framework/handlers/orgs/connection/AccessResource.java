/*
 * Reports and changes which of the user's apps may use the connection named by the "connection"
 * URI segment. fetchAll builds one entry for each app the login user can edit. Each entry holds
 * ids, names, icon fields with an alphabet-icon fallback, and access flags worked out over the app
 * together with its environment copies. fetch lists the datasources of one app that reference the
 * connection, and create switches one app's access on or off. Failures inside each method's try
 * block are logged and reported as a general error.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.util.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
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
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessResource extends ICRESTResourceHandler {
  
  private static final Logger LOGGER = Logger.getLogger(AccessResource.class.getName());
  
  /**
   * These JSON keys are written into the responses, and create also reads APP_LINK_NAME and
   * IS_ALLOWED from the request body.
   */
  public static final String APP_LINK_NAME = "appLinkName";
  public static final String APP_DISPLAY_NAME = "appDisplayName";
  public static final String APP_ID = "appId";
  public static final String APP_ICON_NAME = "app_icon_name";
  public static final String APP_ICON_THEME = "app_icon_theme";
  public static final String APP_ICON_TYPE = "app_icon_type";
  public static final String HAS_REFERENCE = "hasReference";
  public static final String REFERENCES = "references";
  public static final String IS_ALLOWED = "isAllowed";
  public static final String AUTHORIZED_ENVIRONMENTS = "authorizedEnvironments";
  public static final String APP_ENVIRONMENT = "appEnvironment";
  public static final String DATASOURCE_NAME = "datasourceName";
  public static final String DATASOURCE_LINKNAME = "datasourceLinkName";
  public static final String ACCESS = "access";
  
  /**
   * Apps with no matching rows still appear in the list, with both flags false.
   */
  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
    List<ResourceObject> resultObjList = new ArrayList<>();
    String connectionLinkName = (String) uri.getResourceIdentifer("connection");
    try {
      // The connection id is resolved once and reused in the connection predicate for every app.
      Long connectionId = ZCConnection.getInstance(connectionLinkName).getConnectionId();
      ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();
      List<WebApplication> editableApps = accountApps.getEditableApps(AppCreatorUtil.getLoginUserZuid().toString());
      for (WebApplication app : editableApps) {
        JSONObject appAccess = new JSONObject();
        String appDisplayName = app.getApplicationName();
        Long appId = app.getApplicationId();
        appAccess.put(APP_ID, appId.toString());        
        appAccess.put(APP_DISPLAY_NAME, appDisplayName);        
        appAccess.put(APP_LINK_NAME, app.getLinkName());
        BeanPredicate predicate = Application_Properties.applicationIdEqual(appId);
        // A later row with the same property code overwrites an earlier one, because put replaces
        // the key.
        Iterator<Application_Properties> appPropertiesItr = accountApps.getAppPropertyEntities(predicate);
        while(appPropertiesItr.hasNext()) {
          Application_Properties appProp = appPropertiesItr.next();
          switch(appProp.getProperty()) {
            case 15:// icon type
              appAccess.put(APP_ICON_TYPE, appProp.getValue());
              break;
            case 17:// icon theme
              appAccess.put(APP_ICON_THEME, appProp.getValue());
              break;
            case 16:// icon name
              appAccess.put(APP_ICON_NAME, appProp.getValue());
              break;
            default:
              break;
          }
        }
        // All three icon keys are set together, so a theme or name stored without an icon type is
        // overwritten by the alphabet-icon defaults.
        if(!appAccess.has(APP_ICON_TYPE)) {
          String iconName = ZohoCreatorUtil.getAlphabetIcon(appDisplayName);
          appAccess.put(APP_ICON_THEME, ZohoCreatorUtil.getDefaultIconColor(iconName));
          appAccess.put(APP_ICON_NAME, iconName);
          appAccess.put(APP_ICON_TYPE, "3");
        }
        // The list starts with the base app so that its own connection row is found together with
        // the rows of its copies.
        List<Long> appIds = new ArrayList<>();
        appIds.add(appId);
        // Matches environment rows whose base is this app while leaving out the row for the app
        // itself, so only its copies are added.
        predicate = BeanPredicate.allPredicate(
            new BeanPredicate[] { App_Environment.baseApplicationIdEqual(appId), App_Environment.applicationIdNotEqual(appId) });
        Iterator<App_Environment> appEnvironmentItr= accountApps.getAppEnvironmentEntities(predicate);
        if(appEnvironmentItr != null) {
          while(appEnvironmentItr.hasNext()) {
            App_Environment env = appEnvironmentItr.next();
            appIds.add(env.getApplicationId());
          }
        }
        // Selects rows for this connection that belong to the base app or to any of its
        // environment copies.
        predicate= BeanPredicate.allPredicate(
            new BeanPredicate[] { Application_Connection.applicationIdIn(appIds), Application_Connection.connenctionIdEqual(connectionId) });
        Iterator<Application_Connection> appConnectionItr= accountApps.getAppConnectionEntities(predicate);
        if((appConnectionItr != null) && appConnectionItr.hasNext()) {
          boolean isAllowed = false;
          boolean hasReference = false;
          while(appConnectionItr.hasNext()) {
            Application_Connection applicationConnection = appConnectionItr.next();
            // isAllowed comes only from the base app's row, while hasReference is true if any row
            // is referenced. Example: base row not allowed and a copy's row referenced gives
            // isAllowed false and hasReference true.
            if(applicationConnection.getApplicationId().equals(appId)) {
              isAllowed = applicationConnection.getIsAllowed();
            }
            hasReference = hasReference || applicationConnection.getIsReferenced();
          }
          appAccess.put(IS_ALLOWED, isAllowed);
          appAccess.put(HAS_REFERENCE, hasReference);
        }
        else {
          appAccess.put(IS_ALLOWED, false);
          appAccess.put(HAS_REFERENCE, false);
        }
        // Always an empty array; nothing here fills it.
        appAccess.put(AUTHORIZED_ENVIRONMENTS, new JSONArray());
        resultObjList.add(new DefaultResourceObject(appAccess));
      }
      return resultObjList;
      
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching connection access", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException ;
    }
  }

  @Override
  public ResourceObject fetch(ICRESTUri uri, String appId) throws ICRESTException {
    try {
      JSONObject access = new JSONObject();
      JSONArray references = new JSONArray();
      String connectionLinkName = (String) uri.getResourceIdentifer("connection");
      ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
      Long applicationId = Long.parseLong(appId);
      Set<AppComponent> components = ConnectionReferenceMetaImpl.getInstance(connection.getConnectionId()).getDatasourceReferences(applicationId);
      Iterator <AppComponent> componentsItr = components.iterator();
      while(componentsItr.hasNext()) {
        JSONObject datasource = new JSONObject();
        AppComponent comp = componentsItr.next();
        // Only the display name is HTML-encoded; the link name and access value are passed through
        // as they are.
        datasource.put(DATASOURCE_NAME, IAMEncoder.encodeHTML(comp.getDatasourceDisplayName()));
        datasource.put(DATASOURCE_LINKNAME, comp.getDatasourceLinkName());
        datasource.put(ACCESS, comp.getDatasourceAccess());
        references.put(datasource);
      }
      // When the app has no datasource references, the array is empty and is still returned.
      access.put(REFERENCES, references);
      return new DefaultResourceObject(access);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error in fetching access", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException ;
    }
  }
    
  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
    try {
      String applinkname = (String) resourceObject.get(APP_LINK_NAME);
      // The flag is read as a boolean, and create passes it on to toggleConnectionAccess together
      // with the app link name and connection id.
      boolean isAllowed = resourceObject.getBoolean(IS_ALLOWED);
      String connectionLinkName = (String) uri.getResourceIdentifer("connection");
      Long connectionId = ZCConnection.getInstance(connectionLinkName).getConnectionId();
      ConnectionReferenceUtil.toggleConnectionAccess(connectionId, applinkname, isAllowed);
      // The response carries only the URI, with no identifier.
      return new WriteResourceObject(uri);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while updating connection access", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException ;
    }
  }

}
