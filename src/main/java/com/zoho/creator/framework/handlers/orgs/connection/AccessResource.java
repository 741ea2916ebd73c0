/*
 * Exposes a connection's per-app access through three REST operations, each keyed by the
 * connection link name in the path. fetchAll lists the caller's editable apps of type 1 with icon
 * data and isAllowed/hasReference flags, gathered across each app and its environment copies.
 * fetch lists the datasources of one app that reference the connection. create grants or revokes
 * one app's access after several guard checks. Both reads refuse beta connections, and failures
 * reach the client as ICRESTExceptions.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.service.util.PlatformUtil;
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
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(AccessResource.class.getName());
    /**
     * JSON keys used in the responses; APP_LINK_NAME and IS_ALLOWED are also the body fields
     * create reads.
     */
    public static final String APP_LINK_NAME = "appLinkName";
    public static final String APP_DISPLAY_NAME = "appDisplayName";
    public static final String APP_ID = "appId";
    public static final String HAS_REFERENCE = "hasReference";
    public static final String REFERENCES = "references";
    public static final String IS_ALLOWED = "isAllowed";
    public static final String AUTHORIZED_ENVIRONMENTS = "authorizedEnvironments";
    public static final String APP_ENVIRONMENT = "appEnvironment";
    public static final String DATASOURCE_NAME = "datasourceName";
    public static final String DATASOURCE_LINKNAME = "datasourceLinkName";
    public static final String ACCESS = "access";
    public static final String IS_MANAGED_APP = "is_managed_app";

    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
        // Taken from the connection path segment; every lookup below is scoped to this one
        // connection.
        String connectionLinkName = (String) uri.getResourceIdentifer("connection");

        try {
            ZCConnection zcConnection = ZCConnection.getInstance(connectionLinkName);
            Long connectionId = zcConnection.getConnectionId();
            String versionLinkName = zcConnection.getConnector().getLinkName();
            Connections.BetaConnectionService betaConnectionService = Connections.BetaConnectionService.fromIdentifier(versionLinkName);

            // A connector link name that maps to a beta service ends the listing; the plain
            // Exception is caught below and reported as GENERAL_ERROR.
            if (betaConnectionService != null) {
                throw new Exception("Connection access restricted for Beta connection");
            }
            ZCAccount accountApps = MetaManagerBeanImpl.getInstance().getAccount();
            List<WebApplication> editableApps = accountApps.getEditableApps(AppCreatorUtil.getLoginUserZuid().toString());

            boolean isDevZoneAccount = PlatformUtil.isC6DeveloperZoneAccount();
            // When this list is non-empty, the row match further down uses these proxied checkout
            // ids instead of the connection's own id.
            List<Long> paymentConnectionIds = SystemIntegrationUtil.getCheckoutProxiedConnectionIds(connectionId);
            for (WebApplication app : editableApps) {
                // Only apps of type 1 are listed; apps of any other type are dropped without a
                // trace in the result.
                if (app.getAppType() == 1) {
                    JSONObject appAccess = new JSONObject();
                    String appDisplayName = app.getApplicationName();
                    Long appId = app.getApplicationId();
                    boolean isManagedApp = ServiceADLMUtil.isC6ManagedApp(appId);
                    // Managed connections are shown only to managed apps, and an unmanaged
                    // USER-type connection is hidden from managed apps. An unmanaged connection of
                    // any other type stays visible to both kinds of app.
                    if ((zcConnection.isManaged() && !isManagedApp)
                            || (!zcConnection.isManaged() && isManagedApp && ZCConnection.ConnectionType.USER.getValue() == zcConnection.getType().getValue())) {
                        continue;
                    }
                    appAccess.put(APP_ID, appId.toString());
                    appAccess.put(APP_DISPLAY_NAME, appDisplayName);
                    appAccess.put(APP_LINK_NAME, app.getLinkName());

                    BeanPredicate predicate = Application_Properties.applicationIdEqual(appId);
                    Iterator<Application_Properties> appPropertiesItr = accountApps.getAppPropertyEntities(predicate);
                    // The context carries the app id and its brand color so the computed icon
                    // colors below resolve against this app's theme.
                    Map<String, Object> contextMap = new HashMap<>();
                    contextMap.put(APP_ID, appId);
                    String themeBrandColor = ApplicationThemeUtil.getThemeBrandColor(contextMap);
                    contextMap.put("theme", themeBrandColor);
                    while (appPropertiesItr.hasNext()) {
                        Application_Properties appProp = appPropertiesItr.next();
                        // Property codes 15, 16, 17 and 19 fill the icon type, icon value, icon
                        // theme and foreground theme; other codes are ignored.
                        switch (appProp.getProperty()) {
                            case 15:
                                appAccess.put("app_icon_type", appProp.getValue());
                                break;
                            case 16:
                                appAccess.put("app_icon_value", AppIconUtil.getFormattedAppIconValue(appProp.getValue(), app.getLinkName()));
                                break;
                            case 17:
                                appAccess.put("app_icon_theme", CustomThemeUtil.getComputedThemeColor(appProp.getValue(),contextMap));
                                break;
                            case 19:
                                appAccess.put("app_icon_foreground_theme", CustomThemeUtil.getComputedThemeColor(appProp.getValue(),contextMap));
                                break;
                        }
                    }
                    // With no stored icon type, the icon name from getAlphabetIcon on the display
                    // name is used, with its default color, a white foreground and type "3". This
                    // overwrites any theme values set by codes 17 or 19 above.
                    if (!appAccess.has("app_icon_type")) {
                        String iconName = ZohoCreatorUtil.getAlphabetIcon(appDisplayName);
                        appAccess.put("app_icon_theme", ZohoCreatorUtil.getDefaultIconColor(iconName));
                        appAccess.put("app_icon_foreground_theme", "#FFF");
                        appAccess.put("app_icon_value", iconName);
                        appAccess.put("app_icon_type", "3");
                    }
                    List<Long> appIds = new ArrayList<Long>();
                    appIds.add(appId);
                    // Collects the app's environment copies: rows whose base application is this
                    // app, excluding the app's own row, so access held by any copy is examined.
                    predicate = BeanPredicate.allPredicate(App_Environment.baseApplicationIdEqual(appId), App_Environment.applicationIdNotEqual(appId));
                    Iterator<App_Environment> appEnvironmentItr = accountApps.getAppEnvironmentEntities(predicate);
                    if (appEnvironmentItr != null) {
                        while (appEnvironmentItr.hasNext()) {
                            App_Environment env = appEnvironmentItr.next();
                            appIds.add(env.getApplicationId());
                        }
                    }

                    // Example: if the connection proxies payment connections 21 and 22, rows with
                    // connection id 21 or 22 are fetched for every collected app id. Otherwise
                    // only rows for the connection's own id are fetched.
                    if (paymentConnectionIds.size() > 0) {
                        predicate = BeanPredicate.allPredicate(Application_Connection.applicationIdIn(appIds),Application_Connection.connenctionIdIn(paymentConnectionIds));
                    } else {
                        predicate = BeanPredicate.allPredicate(Application_Connection.applicationIdIn(appIds), Application_Connection.connenctionIdEqual(connectionId));
                    }

                    Iterator<Application_Connection> appConnectionItr = accountApps.getAppConnectionEntities(predicate);
                    // No matching row gives false for both flags.
                    if (appConnectionItr != null && appConnectionItr.hasNext()) {
                        boolean isAllowed = false;
                        boolean hasReference = false;
                        while (appConnectionItr.hasNext()) {
                            Application_Connection applicationConnection = appConnectionItr.next();
                            Long appConnId = applicationConnection.getConnenctionId();
                            // A proxied payment connection other than this one counts only when
                            // the row marks it as referenced.
                            if (!appConnId.equals(connectionId) && paymentConnectionIds.contains(appConnId) && !applicationConnection.getIsReferenced()) {
                                // Skip proxied payment connections that are not referenced
                                continue;
                            }
                            // A row for the app itself sets isAllowed to that row's flag; outside
                            // a developer-zone account, rows of environment copies never change
                            // it.
                            if (applicationConnection.getApplicationId().equals(appId)) {
                                isAllowed = applicationConnection.getIsAllowed();
                            }
                            // In a developer-zone account, any counted row, including a copy's,
                            // can turn isAllowed true. Example outside it: rows (app 5, allowed
                            // false, referenced false) and (copy 7, allowed true, referenced true)
                            // give isAllowed false and hasReference true.
                            if (isDevZoneAccount) {
                                isAllowed = isAllowed || applicationConnection.getIsAllowed();
                            }
                            // hasReference becomes true once any counted row, from any collected
                            // app id, is referenced.
                            hasReference = hasReference || applicationConnection.getIsReferenced();
                        }
                        appAccess.put(IS_ALLOWED, isAllowed);
                        appAccess.put(HAS_REFERENCE, hasReference);
                    } else {
                        appAccess.put(IS_ALLOWED, false);
                        appAccess.put(HAS_REFERENCE, false);
                    }
                    // Always written as an empty array; nothing here adds environments to it.
                    appAccess.put(AUTHORIZED_ENVIRONMENTS, new JSONArray());
                    appAccess.put(IS_MANAGED_APP,isManagedApp);
                    // A managed app that is neither allowed nor referenced is left out of the
                    // result, even though all its fields were already built.
                    if(isManagedApp && !appAccess.getBoolean(IS_ALLOWED) && !appAccess.getBoolean(HAS_REFERENCE)) {
                        continue;
                    }
                    resultObjList.add(new DefaultResourceObject(appAccess));
                }
            }
            return resultObjList;
        } catch (Exception exception) {
            // Any failure, including the beta refusal, is logged and replaced by GENERAL_ERROR, so
            // no partial list is returned.
            LOGGER.log(Level.SEVERE, "Error occured while fetching connection access", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }


    @Override
    public ResourceObject fetch(ICRESTUri iCRESTUri, String appId) throws ICRESTException {
        try {
            JSONObject access = new JSONObject();
            JSONArray references = new JSONArray();
            String connectionLinkName = (String) iCRESTUri.getResourceIdentifer("connection");
            ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
            Long applicationId = Long.parseLong(appId);
            String versionLinkName = connection.getConnector().getLinkName();
            Connections.BetaConnectionService betaConnectionService = Connections.BetaConnectionService.fromIdentifier(versionLinkName);

            if (betaConnectionService != null) {
                throw new Exception("Connection access restricted for Beta connections");
            }

            // References come from the connection's reference metadata, restricted to this single
            // application id.
            Set<AppComponent> components =
                    ConnectionReferenceMetaImpl.getInstance(connection.getConnectionId()).getDatasourceReferences(applicationId);

            Iterator<AppComponent> componentsItr = components.iterator();
            while (componentsItr.hasNext()) {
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

        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error in fetching access", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }

    /**
     * Grants or revokes one app's access to the connection, using appLinkName and isAllowed from
     * the request body.
     */
    public WriteResourceObject create(ICRESTUri iCRESTUri, ResourceObject resourceObject) throws ICRESTException {
        String applinkname = (String) resourceObject.get(APP_LINK_NAME);
        boolean isAllowed = resourceObject.getBoolean(IS_ALLOWED);

        try {
            String connectionLinkName = (String) iCRESTUri.getResourceIdentifer("connection");
            ZCConnection connection = ZCConnection.getInstance(connectionLinkName);

            Long connectionId = connection.getConnectionId();
            Long appId = MetaManagerBeanImpl.getInstance().getApplication(applinkname).getApplicationId();
            boolean isManagedApp = ServiceADLMUtil.isC6ManagedApp(appId);
            boolean isPublishedConnection = PackageUtil.isConnectionPublished(connectionId);
            // Managed connections, managed apps and published connections are never toggled here;
            // each of these cases ends as custom error 841.
            if(connection.isManaged() || isManagedApp || isPublishedConnection) {
                ResourceException exception = new ResourceException();
                exception.setMessage("Operation Not Allowed");
                throw exception;
            }

            // In a developer-zone account, granting access to a non-SYSTEM connection is refused
            // when ConnectionReferenceUtil reports app access for this connection.
            if (isAllowed && ZCConnection.ConnectionType.SYSTEM.getValue() != connection.getType().getValue() && PlatformUtil.isC6DeveloperZoneAccount()) {
                if (ConnectionReferenceUtil.hasAppAccess(connectionId)) {
                    ResourceException exception = new ResourceException();
                    exception.setMessage("Operation Not Allowed");
                    throw exception;
                }
            }

            // Likewise, revoking is refused when ConnectionReferenceUtil reports an app reference
            // for this connection.
            if (!isAllowed && ZCConnection.ConnectionType.SYSTEM.getValue() != connection.getType().getValue() && PlatformUtil.isC6DeveloperZoneAccount()) {
                if (ConnectionReferenceUtil.hasAppReference(connectionId)) {
                    ResourceException exception = new ResourceException();
                    exception.setMessage("Operation Not Allowed");
                    throw exception;
                }
            }

            // The connector is looked up again from the link name. Only granting is blocked for a
            // hard-deprecated connector; revoking still goes ahead.
            ZCConnector connector = ZCConnection.getInstance(connectionLinkName).getConnector();
            if (isAllowed && connector.isHardDeprecated()) {
                ResourceException resourceException = new ResourceException(ResourceException.ResourceErrorKey.PERMISSIONS_NOT_ALLOWED_FOR_RESOURCE);
                // The message is localized with the current request's locale and fills in the
                // connector's display name, leaving the other two arguments null.
                resourceException.setMessage(PopulationUtil.getMessage(ResourceBundle.getBundle("AppMessageResources", CreatorIAMUtil.getCurrentRequest().getLocale()), "zc.superadmin.harddeprecation.loginusercxn.appaccess.error", new String[]{connector.getDisplayName(), null, null}));
                throw resourceException;
            }

            // Reached only after every guard passes; the toggle is keyed by the app link name from
            // the body.
            ConnectionReferenceUtil.toggleConnectionAccess(connectionId, applinkname, isAllowed);
            return new WriteResourceObject(iCRESTUri);

        } catch (ResourceException resourceException) {
            // Every ResourceException raised above, whether from a guard or from deprecation,
            // becomes UNSUPPORTED_OPERATION with custom code 841 and its own message, and it is
            // not logged.
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("841");
            icrestException.setCustomErrorMessage(resourceException.getMessage());
            throw icrestException;
        } catch (Exception exception) {
            // Any other failure is logged and answered with GENERAL_ERROR, with no detail in the
            // response.
            LOGGER.log(Level.SEVERE, "Error occured while updating connection access", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
    }
}
