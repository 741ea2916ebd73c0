/*
 * Works on one connection named in the request URI. It reports which of the logged-in user's
 * editable apps may use the connection, lists which data sources inside one app reference it, and
 * lets a caller allow or block an app's access. fetchAll builds one JSON record per app by merging
 * icon properties, the app's environment copies and the connection rows. fetch lists data-source
 * references for one numeric app ID, and create passes an app link name and a flag to the toggle
 * utility. Each handler logs a failure inside its try block and reports only GENERAL_ERROR.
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
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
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

public class AccessResource extends ICRESTResourceHandler{
    private static final Logger LOGGER = Logger.getLogger(AccessResource.class.getName());
    
    /**
     * These constants are the JSON keys of the request and response bodies; the icon keys are
     * snake_case while the others are camelCase.
     */
    public static final String APP_LINK_NAME = "appLinkName";
    public static final String APP_DISPLAY_NAME = "appDisplayName";
    public static final String APP_ID = "appId";
    public static final String APP_ICON_NAME = "app_icon_name";
    public static final String APP_ICON_THEME = "app_icon_theme";
    public static final String APP_ICON_TYPE = "app_icon_type";
    public static final String HAS_REFERENCE = "hasReference";//NO I18N
    public static final String REFERENCES = "references";//NO I18N
    public static final String IS_ALLOWED = "isAllowed";//NO I18N 
    public static final String AUTHORIZED_ENVIRONMENTS = "authorizedEnvironments";//NO I18N
    public static final String APP_ENVIRONMENT = "appEnvironment";//NO I18N
    public static final String DATASOURCE_NAME = "datasourceName";//NO I18N
    public static final String DATASOURCE_LINKNAME = "datasourceLinkName";//NO I18N
    public static final String ACCESS = "access";//NO I18N
    
    /**
     * Lists out all the editable apps for the current logged in user along with its connection access.
     * @param uri - the request uri holding the {@code connection} identifier
     * @return List of {@code appDisplayName}, {@code appLinkName}, {@code appId}, {@code APP_ICON_NAME}, {@code APP_ICON_THEME}, {@code APP_ICON_TYPE}, {@code isAllowed}, {@code hasReference}, {@code authorizedEnvironments} 
     * @throws ICRESTException - {@code ICRESTErrorCode.GENERAL_ERROR} Error Occured
     */
    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<>();
        
        // Read before the try, so a failure here is neither logged nor turned into GENERAL_ERROR
        // by the catch below.
        String connectionLinkName = (String)uri.getResourceIdentifer("connection");
        try{
            // Resolved once; the same connection ID filters the connection rows of every app in
            // the loop.
            Long connectionId = ZCConnection.getInstance(connectionLinkName).getConnectionId();
            
            ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();
            // Only apps editable by the logged-in user are listed; an empty list yields an empty
            // response, not an error.
            List<WebApplication> editableApps = accountApps.getEditableApps(AppCreatorUtil.getLoginUserZuid().toString());
            
            for(WebApplication app : editableApps)
            {
                JSONObject appAccess = new JSONObject();
                
                String appDisplayName = app.getApplicationName();
                Long appId = app.getApplicationId();
                
                // The ID is written as a string rather than a JSON number.
                appAccess.put(APP_ID, appId.toString());
                appAccess.put(APP_DISPLAY_NAME, appDisplayName);
                appAccess.put(APP_LINK_NAME, app.getLinkName());
                BeanPredicate predicate = Application_Properties.applicationIdEqual(appId);
                Iterator<Application_Properties> appPropertiesItr = accountApps.getAppPropertyEntities(predicate);
                
                while(appPropertiesItr.hasNext()) {
                    Application_Properties appProp = appPropertiesItr.next();
                    // Property codes 15, 16 and 17 map to the icon type, name and theme keys, and
                    // other properties are ignored. A later row with the same code overwrites an
                    // earlier one.
                    switch(appProp.getProperty())
                    {
                        case 15: appAccess.put(APP_ICON_TYPE, appProp.getValue()); break;
                        case 16: appAccess.put(APP_ICON_NAME, appProp.getValue()); break;
                        case 17: appAccess.put(APP_ICON_THEME, appProp.getValue()); break;
                        default: break;
                    }
                }
                
                // The fallback is keyed only on the icon type, so an app with a stored type but no
                // name or theme keeps those keys absent. Otherwise an alphabet icon is derived
                // from the display name, its default colour becomes the theme, and the type is set
                // to "3", all three together.
                if(!appAccess.has("app_icon_type")) {
                    String iconName = ZohoCreatorUtil.getAlphabetIcon(appDisplayName);
                    appAccess.put("app_icon_theme", ZohoCreatorUtil.getDefaultIconColor(iconName));
                    appAccess.put("app_icon_name", iconName);
                    appAccess.put("app_icon_type", "3");
                }
                
                // appIds collects the app itself plus each environment copy, meaning rows whose
                // base application is this app but whose own ID differs. Excluding the equal ID
                // keeps the app from being added twice.
                List<Long> appIds = new ArrayList<>();
                appIds.add(appId);
                predicate = BeanPredicate.allPredicate( new BeanPredicate[] {App_Environment.baseApplicationIdEqual(appId), App_Environment.applicationIdNotEqual(appId)});                
                Iterator<App_Environment> appEnvironmentItr = accountApps.getAppEnvironmentEntities(predicate);
                if(appEnvironmentItr != null)
                {
                    while(appEnvironmentItr.hasNext())
                    {
                        App_Environment env = appEnvironmentItr.next();
                        appIds.add(env.getApplicationId());
                    }
                }
                
                // One query fetches the connection rows of the app and all its environment copies
                // for this connection only.
                predicate = BeanPredicate.allPredicate( new BeanPredicate[] {Application_Connection.applicationIdIn(appIds), Application_Connection.connenctionIdEqual(connectionId)});
                Iterator<Application_Connection> appConnectionItr = accountApps.getAppConnectionEntities(predicate);
                
                if(appConnectionItr != null && appConnectionItr.hasNext())
                {
                    boolean isAllowed = false;
                    boolean hasReference = false;
                    
                    while(appConnectionItr.hasNext())
                    {
                        Application_Connection applicationConnection = appConnectionItr.next();
                        // isAllowed comes only from the app's own row, never from a copy's row. If
                        // several rows match the app, the last one read wins.
                        if(applicationConnection.getApplicationId().equals(appId))
                        {
                            isAllowed = applicationConnection.getIsAllowed();
                        }                       
                        // True if any row, of the app or of a copy, is referenced. For example, an
                        // unreferenced app row plus one referenced copy row gives true.
                        hasReference = hasReference || applicationConnection.getIsReferenced();
                    }
                    
                    appAccess.put(IS_ALLOWED, isAllowed);
                    appAccess.put(HAS_REFERENCE, hasReference);
                    
                }
                else
                {
                    // A null iterator or no matching row means the app is reported as neither
                    // allowed nor referencing.
                    appAccess.put(IS_ALLOWED, false);
                    appAccess.put(HAS_REFERENCE, false);
                }
                
                // Always sent as an empty array.
                appAccess.put(AUTHORIZED_ENVIRONMENTS, new JSONArray());
                
                resultObjList.add(new DefaultResourceObject(appAccess));
            }
        }
        catch(Exception exception)
        {
            LOGGER.log(Level.SEVERE, "Error occured while fetching connection access", exception);//No I18N
            // A failure on any app discards the whole list, so no partial result is returned.
            ICRESTException errorException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw errorException;
        }
       
        
        return resultObjList;
    }
    
    /**
     * Fetches the references made by inside the application for a specific connection
     * @param uri - the request uri holding the {@code connection} identifier
     * @param appId - applicationId of the dependent/referencing application
     * @return JSONObject with {@code references} JSON Array of {@code datasourceName} (Encoded), {@code datasourceLinkName}, {@code access}
     * @throws ICRESTException - {@code ICRESTErrorCode.GENERAL_ERROR} Error Occured
     */
    @Override
    public ResourceObject fetch(ICRESTUri uri, String appId) throws ICRESTException {
        try{
            JSONObject access =   new JSONObject();
            JSONArray references = new JSONArray();
            String connectionLinkName = (String)uri.getResourceIdentifer("connection");
            ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
            // A non-numeric appId throws NumberFormatException, which the catch turns into
            // GENERAL_ERROR.
            Long applicationId = Long.parseLong(appId);

            // Only the given app's references to this connection are returned; an empty set
            // produces an empty references array.
            Set<AppComponent> components = ConnectionReferenceMetaImpl.getInstance(connection.getConnectionId()).getDatasourceReferences(applicationId);
            Iterator<AppComponent> componentsItr = components.iterator();
            while(componentsItr.hasNext()){
                JSONObject datasource = new JSONObject();
                AppComponent comp = componentsItr.next();
                // Only the display name is HTML-encoded; the link name and access value are
                // written as returned.
                datasource.put(DATASOURCE_NAME, IAMEncoder.encodeHTML(comp.getDatasourceDisplayName()));
                datasource.put(DATASOURCE_LINKNAME, comp.getDatasourceLinkName());
                datasource.put(ACCESS, comp.getDatasourceAccess());
                references.put(datasource);
            }            
            access.put(REFERENCES, references);
            return new DefaultResourceObject(access);
            
        }
        catch(Exception exception)
        {
            LOGGER.log(Level.SEVERE, "Error in fetching access", exception);//No I18N
            ICRESTException errorException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw errorException;
        }
    }
    
    /**
     * Updates the connection status (allow/disable) for a specific application for the given connection
     * @param uri - the request uri holding the {@code connection} identifier
     * @param resourceObject - JSON with {@code appLinkName} and {@code isAllowed}
     * @return {@code WriteResourceObject}
     * @throws ICRESTException - {@code ICRESTErrorCode.GENERAL_ERROR} Error Occured
     */
    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            // Both values come from the request body, and the app is named by link name here,
            // unlike fetch, which takes a numeric app ID.
            String applinkname = (String) resourceObject.get(APP_LINK_NAME);
            boolean isAllowed = resourceObject.getBoolean(IS_ALLOWED);
            
            String connectionLinkName = (String)uri.getResourceIdentifer("connection");
            Long connectionId = ZCConnection.getInstance(connectionLinkName).getConnectionId();
            // The change itself is done by the toggle utility; this handler only resolves the
            // connection ID and returns the request URI as the write result.
            ConnectionReferenceUtil.toggleConnectionAccess(connectionId, applinkname, isAllowed);
            
            return new WriteResourceObject(uri);
        }
        catch(Exception exception)
        {
            LOGGER.log(Level.SEVERE, "Error occured while updating connection access", exception);//No I18N
            ICRESTException errorException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw errorException;
        }
        

    }
}
