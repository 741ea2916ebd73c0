/*
 * Resolves, records and renders a page's widget element, which is either an app widget or a widget
 * from an installed extension. changeLinkNametoIDs turns the link names of a page definition into
 * a proxy widget id and an extension id. populateReferenceComps writes those ids into the page
 * draft tables. getWidgetDetails builds the builder-side data, while getLiveZml (through
 * getConfig) and getMobileZml build the render data for web and mobile. The WidgetParam carries
 * state between these steps: resolved ids are written back with updateParam and read later as
 * "widgetsId" and "installedExtensionId". Flags in contextMap such as "isDSPZml", "isAppIDE",
 * "zcversion" and "isViaEdiscovery" choose the branches.
 */
package com.zoho.creator.page.dataconnector;

import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.conf.Configuration;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.entitymodel.appcreator.App_Proxy_Widget;
import com.zoho.creator.entitymodel.appcreator.Internal_Widget;
import com.zoho.creator.entitymodel.appcreator.Widget;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta;
import com.zoho.creator.metaobject.page.PageParam;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.dashboard.common.params.WidgetParam;
import com.zoho.dashboard.proxy.WidgetProxy;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetElementImpl implements WidgetProxy {

    /**
     * Mobile page parameters are joined as name, PARAMSEPARATOR, value, PARAMDELIMITER. For
     * example, id=5 and mode=x give "id-:-5-;-mode-:-x-;-" before the trailing delimiter is
     * trimmed in getMobileZml.
     */
    private static final String PARAMDELIMITER = "-;-";
    private static final String PARAMSEPARATOR = "-:-";
    /**
     * heightType is compared with this ignoring case. On a match, mobile sends "700px" and live
     * sends DEFAULTHEIGHT, so both default to the same height.
     */
    private static final String AUTO = "auto";
    private static final String DEFAULTHEIGHT = "height: 700px";
    /**
     * getConfig prefixes the widget's index file with this loopback URL for extension test-app
     * widgets, instead of using the stored path.
     */
    private static final String TEST_APP_EXTENSION_URL = "https://127.0.0.1:5000/app";
    /**
     * Context key for the ZCApplication. populateReferenceComps reads the same key through the
     * literal "zcapp".
     */
    private static final String ZCAPP = "zcapp";

    /**
     * Used only by getConfig, which logs one usage line each time it builds a config.
     */
    private static Logger logger = Logger.getLogger(WidgetElementImpl.class.getName());
	
	/*
	 * Usage : To populate the Component criaterias
	 * 
	 * @param widgetParam
	 * @param contextMap
	 * @return Map<String, Long>
	 * @throws Exception
	 * 
	 */
	
    public Map<String, Long> changeLinkNametoIDs(WidgetParam widgetParam, Map<String, Object> contextMap) throws Exception {
        // The returned map carries the resolved ids. Each branch also writes "widgetsId" back into
        // widgetParam as a string, so later steps see the proxy id and not the link name.
        Map<String, Long> paramMap = new HashMap<>();
        // The key's value is string-concatenated, so any object type is accepted and turned into a
        // link name.
        ZCApplication zcApp = ComponentDraftUtil.getApp(contextMap.get("appLinkName") + "");
        Long proxyWidgetId;
        // An empty extensionLinkName marks an app-level widget; any other value selects the
        // installed-extension path. The param must be a non-null String for this cast and isEmpty
        // call.
        if (((String) widgetParam.getParam("extensionLinkName")).isEmpty()) {
            Long widgetId = WidgetsUtil.getAppWidgetIdFromLinkName(zcApp.getApplicationId(), (String) widgetParam.getParam("linkName"));
            // A null id means the app has no widget with that link name. The PopulateException
            // stops the populate before any id is stored.
            if (widgetId == null) {
                throw new PopulateException("Widget does not exists - " + widgetParam.getParam("linkName"));
            }
            // The raw widget id is mapped to this app's proxy id. The proxy id, not the widget id,
            // is what goes into paramMap and widgetParam.
            proxyWidgetId = WidgetsUtil.getProxyWidgetId(widgetId, zcApp.getApplicationId());
            paramMap.put("widgetsId", proxyWidgetId);
            widgetParam.updateParam("widgetsId", String.valueOf(proxyWidgetId));
        } else {
            String extensionLinkName = (String) widgetParam.getParam("extensionLinkName");
            Long extensionId = InstalledExtensionUtil.getExtensionIdFromLinkName(extensionLinkName);
            // Zero, not null, is the not-found result for an extension link name.
            if (extensionId == 0L) {
                throw new PopulateException("The extension with the link name '" + extensionLinkName + "' is either incorrect or does not exist. Please check your extensionLinkName and continue.");
            }
            paramMap.put("installedExtensionId", extensionId);

            // Picks the extension's widgets component mapped to this app, falling back as the
            // method name states. 0 means the extension has no widget component.
            Long widgetId = InstalledExtensionUtil.getAppMappedOrElseLatestComponentId(extensionId, ExtensionConstants.ExtensionComponent.WIDGETS, zcApp.getApplicationId());
            if (widgetId == 0L) {
                throw new PopulateException("Widget component does not exists in the extension " + extensionLinkName);
            }
            AccountWidgetsMeta accountWidgetDetails = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails();
            Widget widget = accountWidgetDetails.getWidgetEntity(widgetId);

            // The given linkName must match the extension widget's link name ignoring case, so
            // "MyWidget" and "mywidget" both pass. Any other name raises a PopulateException.
            if (!widget.getLinkName().equalsIgnoreCase((String) widgetParam.getParam("linkName"))) {
                throw new PopulateException("The widget linkname '" + widgetParam.getParam("linkName") + "' is either incorrect or does not exist in the extension '" + extensionLinkName + "'. Please check your widget linkName and continue.");
            }
            proxyWidgetId = WidgetsUtil.getProxyWidgetId(widgetId, zcApp.getApplicationId());
            paramMap.put("widgetsId", proxyWidgetId);
            widgetParam.updateParam("widgetsId", String.valueOf(proxyWidgetId));
            // installedExtensionId is updated only on this path. App widgets keep whatever value
            // widgetParam already holds.
            widgetParam.updateParam("installedExtensionId", String.valueOf(extensionId));
        }
        // Unless the context marks a DSP ZML populate, the widgetConfig array is saved against the
        // proxy id. An explicit null "widgetConfig" entry is then returned with the ids.
        if (!contextMap.containsKey("isDSPZml")) {
            WidgetsUtil.saveWidgetConfigurationFromDS(zcApp, contextMap, proxyWidgetId, (JSONArray) widgetParam.getParam("widgetConfig"));
            paramMap.put("widgetConfig", null);
        }
        return paramMap;
    }
	
	/*
	 * Usage : To populate the Component references
     * 			Add the Component reference data into draft tables
	 * 
	 * @param widgetParam
	 * @param contextMap
	 * @throws Exception
	 * 
	 */

    public void populateReferenceComps(WidgetParam widgetParam, Map<String, Object> contextMap) throws Exception {
        // Widgets from an imported template write nothing to the draft tables. The param must be a
        // non-null Boolean for the unboxing.
        if (!((Boolean) widgetParam.getParam("importedTemplate"))) {
            PageDraftDAO dao = (PageDraftDAO) contextMap.get("drafDao");
            Long appId = ((ZCApplication) contextMap.get("zcapp")).getApplicationId();
            Long proxyWidgetId = (Long) widgetParam.getParam("widgetsId");
            // For extension widgets, a stored id that is not yet a proxy id is converted for this
            // app and written back. The installed extension is also appended to the page's
            // extension list.
            if (((Long) widgetParam.getParam("installedExtensionId")) != 0) {
                if (WidgetsUtil.isNotProxyWidgetId(proxyWidgetId)) {
                    proxyWidgetId = WidgetsUtil.getProxyWidgetId((Long) widgetParam.getParam("widgetsId"), appId);
                    widgetParam.updateParam("widgetsId", String.valueOf(proxyWidgetId));
                }
                dao.appendPageExtensions((Long) widgetParam.getParam("installedExtensionId"));
            }
            // The id is re-read from widgetParam, so any conversion made just above is what gets
            // recorded as the page's widget.
            dao.updatePageWidgets((Long) widgetParam.getParam("widgetsId"));
        }
    }

    /**
     * Builds the builder data: returnMap holds display fields and error texts, and "config" is a
     * JSONObject describing the widget. There are three outcomes. With access enabled, full
     * details are returned. With access disabled, "hasWidgetAccess" is false and an error title
     * and message are set. For an imported template, only a broken-widget error is returned and
     * there is no config.
     */
    public Map<String, Object> getWidgetDetails(WidgetParam widgetParam, Map<String, Object> contextMap) throws Exception {
        Map<String, Object> returnMap = new HashMap<>();
        if (!((Boolean) widgetParam.getParam("importedTemplate"))) {
            Long proxyWidgetId = (Long) widgetParam.getParam("widgetsId");
            Long extensionId = (Long) widgetParam.getParam("installedExtensionId");
            AccountWidgetsMeta accountWidgetDetails = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails();
            // The proxy id is mapped back to the account widget id, because widget entities are
            // looked up by that id.
            Long widgetId = WidgetsUtil.getWidgetIdFromProxyWidgetId(proxyWidgetId);
            Widget widget = accountWidgetDetails.getWidgetEntity(widgetId);
            JSONObject config = new JSONObject();
            config.put("widgetId", String.valueOf(proxyWidgetId));
            config.put("name", widget.getDisplayName());
            if (!isExtensionTestAppWidget(contextMap)) {
                // A hosting value of 2 is labelled "External" and any other value "Internal".
                // Test-app widgets get no hosting field here.
                config.put("hosting", widget.getHosting() == 2 ? "External" : "Internal");
            }
            // hasConfig is always placed in config. The saved configuration itself is returned
            // only with widget access, and only outside the app IDE context.
            Boolean hasConfig = WidgetsUtil.hasWidgetConfiguration(proxyWidgetId);
            config.put("hasConfig", hasConfig);
            if (isWidgetAccessEnabled()) {
                if (hasConfig && !contextMap.containsKey("isAppIDE")) {
                    returnMap.put("widgetConfig", WidgetsUtil.getDSWidgetConfiguration(proxyWidgetId, contextMap).toString());
                }
                // A widget counts as an app widget only when there is both no extension link name
                // and an extension id of 0. Either one set sends it down the extension path, which
                // also flips defaultWidget from false to true.
                if (((String) widgetParam.getParam("extensionLinkName")).isEmpty() && ((Long) widgetParam.getParam("installedExtensionId")) == 0L) {
                    returnMap.put("linkName", widget.getLinkName());
                    returnMap.put("name", widget.getDisplayName());
                    returnMap.put("indexfile", widget.getIndexFile());
                    config.put("defaultWidget", false);
                } else {
                    JSONObject extDetail = InstalledExtensionUtil.getExtensionDetail(extensionId);
                    returnMap.put("extensionLinkName", InstalledExtensionUtil.getExtensionLinkNameFromId((Long) widgetParam.getParam("installedExtensionId")));
                    returnMap.put("linkName", widget.getLinkName());
                    // An extension_status of 0 is treated as disabled. The name becomes the
                    // localized disabled title and isActiveExtensionWidget is left unset.
                    // indexfile carries the extension name in both cases.
                    if (extDetail.getInt("extension_status") == 0) {
                        returnMap.put("name", PagesUtil.getLocaleSpecificErrorMessage("zc.extensions.disabledstate.title"));
                        returnMap.put("indexfile", extDetail.getString("extension_name"));
                    } else {
                        returnMap.put("name", widget.getDisplayName());
                        returnMap.put("isActiveExtensionWidget", Boolean.TRUE);
                        returnMap.put("indexfile", extDetail.getString("extension_name"));
                    }
                    config.put("extensionId", String.valueOf(extensionId));
                    config.put("extensionName", extDetail.getString("extension_name"));
                    config.put("developedBy", extDetail.getString("extension_developed_by"));
                    config.put("version", extDetail.getString("extension_version"));
                    config.put("isExtensionWidget", Boolean.TRUE);
                    config.put("defaultWidget", true);
                    // Under eDiscovery the result is also flagged as an imported template.
                    if (contextMap.containsKey("isViaEdiscovery")) {
                        returnMap.put("importedTemplate", Boolean.TRUE);
                    }
                }
                // For an extension test app, this branch marks the widget active. It overwrites
                // indexfile and extensionName with the extension name found from the page's
                // application id, replacing the values set above.
                if (!isExtensionTestAppWidget(contextMap)) {
                    config.put("hosting", widget.getHosting() == 2 ? "External" : "Internal");
                } else {
                    returnMap.put("isActiveExtensionWidget", Boolean.TRUE);
                    String extensionName = ExtensionUtil.getExtensionNameFromAppId(((ZCPage) contextMap.get("zcpage")).getApplicationId());
                    returnMap.put("indexfile", extensionName);
                    config.put("extensionName", extensionName);
                }
            } else {
                // Without widget access, the builder gets an error title and message instead of
                // the index file.
                returnMap.put("hasWidgetAccess", Boolean.FALSE);
                if (((String) widgetParam.getParam("extensionLinkName")).isEmpty() && ((Long) widgetParam.getParam("installedExtensionId")) == 0L) {
                    returnMap.put("errorTitle", PagesUtil.getLocaleSpecificErrorMessage("zc.extensions.widget.disabledstate.title"));
                    returnMap.put("errorMsg", widget.getDisplayName());
                    config.put("defaultWidget", false);
                    returnMap.put("linkName", widget.getLinkName());
                } else {
                    returnMap.put("errorTitle", PagesUtil.getLocaleSpecificErrorMessage("zc.extensions.disabledstate.title"));
                    returnMap.put("errorMsg", PagesUtil.getErrorMessage("zc.extensions.disabledstate.name", InstalledExtensionUtil.getExtensionDisplayNameFromId((Long) widgetParam.getParam("installedExtensionId"))));
                    JSONObject extDetail = InstalledExtensionUtil.getExtensionDetail(extensionId);
                    config.put("extensionId", String.valueOf(extensionId));
                    config.put("extensionName", extDetail.getString("extension_name"));
                    config.put("developedBy", extDetail.getString("extension_developed_by"));
                    config.put("version", extDetail.getString("extension_version"));
                    config.put("isExtensionWidget", Boolean.TRUE);
                    config.put("defaultWidget", true);
                    // Under eDiscovery, the linkName and extensionLinkName are left out of the
                    // disabled-extension result.
                    if (contextMap.containsKey("isViaEdiscovery")) {
                        returnMap.put("importedTemplate", Boolean.TRUE);
                    } else {
                        returnMap.put("linkName", widget.getLinkName());
                        returnMap.put("extensionLinkName", extDetail.getString("extension_linkname"));
                    }
                }
            }
            returnMap.put("config", config);
        } else {
            // An imported-template widget returns only the broken-widget error, with the widget
            // URL inserted into the message.
            returnMap.put("errorTitle", PagesUtil.getLocaleSpecificErrorMessage("zcpage.builder.widget.broken"));
            returnMap.put("errorMsg", PagesUtil.getErrorMessage("zcpage.builder.widget.replacebrokenwidget", PagesUtil.getWidgetURL()));
        }
        return returnMap;
    }

    /**
     * This is the single access check shared by the builder, live and mobile paths. A false result
     * sends each of them to its error branch.
     */
    public Boolean isWidgetAccessEnabled() throws Exception {
        return FeatureStatusUtil.isWidgetEnabled();
    }

    /**
     * Produces mobile render data in one of two shapes. When "zcversion" is in the context, the
     * widget request fields are merged directly into returnMap. Otherwise they are packed into one
     * XML-escaped widgetrenderer URL under "url". Error branches set an errorMsg chosen by whether
     * the user is an administrator or developer.
     */
    public Map<String, Object> getMobileZml(WidgetParam widgetParam, Map<String, Object> contextMap) throws Exception {
        Map<String, Object> returnMap = new HashMap<>();

        if (!((Boolean) widgetParam.getParam("importedTemplate"))) {
            boolean hasWidgetAccess = isWidgetAccessEnabled();
            if (hasWidgetAccess) {
                Boolean isExtensionActive = Boolean.TRUE;
                Boolean isExtension = Boolean.FALSE;
                // Any non-zero extension id marks an extension widget. An extension_status of 0
                // makes it inactive, which leads to the error branch.
                if (((Long) widgetParam.getParam("installedExtensionId")) != 0) {
                    isExtension = Boolean.TRUE;
                    JSONObject extDetail = InstalledExtensionUtil.getExtensionDetail((Long) widgetParam.getParam("installedExtensionId"));
                    if (extDetail.getInt("extension_status") == 0) {
                        isExtensionActive = Boolean.FALSE;
                    }
                }
                // True for app widgets and for active extension widgets; false only for an
                // inactive extension.
                if ((isExtension && isExtensionActive) || !isExtension) {
                    String height = (String) widgetParam.getParam("heightType");
                    // An "auto" height sends a fixed "700px". Any other type sends heightValue
                    // unchanged.
                    returnMap.put("height", height.equalsIgnoreCase(AUTO) ? "700px" : widgetParam.getParam("heightValue"));
                    String appLinkname = (String) contextMap.get("appLinkName");
                    ZCPage zcp = (ZCPage) contextMap.get("zcpage");
                    JSONObject pageVariables = new JSONObject();
                    StringBuilder pageParamsBuilder = new StringBuilder();
                    Collection<PageParam> pageParamsFromDB = zcp.getPageParams().values();
                    // Only parameters defined on the page are looked up in the context's
                    // "pageParams" map, so extra request parameters are ignored. That map must
                    // exist whenever the page defines parameters. Example: with id=5 and mode
                    // empty, pageVariables becomes {"id":"5"} and the builder holds "id-:-5-;-".
                    if (!pageParamsFromDB.isEmpty()) {
                        Map<String, Object> allParams = (Map<String, Object>) contextMap.get("pageParams");
                        for (PageParam pageParam : pageParamsFromDB) {
                            // Missing parameters are skipped instead of being sent as "null"
                            String value = allParams.get(pageParam.getParamName()) != null ? allParams.get(pageParam.getParamName()) + "" : "";
                            if (StringUtils.isNotEmpty(value)) {
                                pageVariables.put(pageParam.getParamName(), value);
                                pageParamsBuilder.append(pageParam.getParamName()).append(PARAMSEPARATOR).append(value).append(PARAMDELIMITER);
                            }
                        }
                    }
                    // By default this is the account widget behind the proxy id. For an active
                    // extension widget, it is replaced by the extension's widget component mapped
                    // to this app.
                    Long widgetId = WidgetsUtil.getWidgetIdFromProxyWidgetId((Long) widgetParam.getParam("widgetsId"));
                    if (isExtension && isExtensionActive) {
                        Long appId = ((ZCApplication) contextMap.get(ZCAPP)).getApplicationId();
                        widgetId = InstalledExtensionUtil.getAppMappedComponentId((Long) widgetParam.getParam("installedExtensionId"), ExtensionConstants.ExtensionComponent.WIDGETS, appId);
                    }
                    AccountWidgetsMeta accountWidgetDetails = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails();
                    Widget widget = accountWidgetDetails.getWidgetEntity(widgetId);
                    Map<String, Object> widgetReqMap = new HashMap<>();
                    // Externally hosted widgets send only the index file as a Base64 string of its
                    // UTF-8 bytes. Internal widgets send the uuid as both uniqueID and
                    // extension_id, plus the version, hash, an optional revision, the proxy id and
                    // the page id.
                    if (widget.getHosting() == 2) {
                        widgetReqMap.put("isExternalHost", Boolean.TRUE);
                        widgetReqMap.put("path", Base64.getEncoder().encodeToString(widget.getIndexFile().getBytes("utf-8")));
                    } else {
                        Internal_Widget internalWidget = accountWidgetDetails.getInternalWidgetEntity(widgetId);
                        String uniqueID = internalWidget.getUuid();
                        Long proxy_widget_id = (Long) widgetParam.getParam("widgetsId");
                        Long zc_page_id = zcp.getPageId();
                        widgetReqMap.put("uniqueID", uniqueID);
                        widgetReqMap.put("extension_id", uniqueID);
                        widgetReqMap.put("extension_version", internalWidget.getVersion());
                        widgetReqMap.put("proxy_widget_id", proxy_widget_id);
                        widgetReqMap.put("zc_page_id", zc_page_id);
                        if (StringUtils.isNotEmpty(internalWidget.getRevision())) {
                            widgetReqMap.put("revision", internalWidget.getRevision());
                        }
                        widgetReqMap.put("hash", internalWidget.getHash());
                        widgetReqMap.put("path", widget.getIndexFile());
                        // Live widget configurations, built from the page variables, are added
                        // only for the "zcversion" form.
                        if (contextMap.containsKey("zcversion")) {
                            widgetReqMap.put("widgetConfigParams", IAMEncoder.encodeJavaScript(WidgetsUtil.getWidgetMobileLiveConfigurations(proxy_widget_id.toString(), zc_page_id.toString(), pageVariables)));
                        }
                    }
                    // The user and scope come from AuthUtil's thread-bound variables, which must
                    // be set for the current thread.
                    Variables variables = AuthUtil.variables.get();
                    String loginEmail = variables.getLogin().getLoginEmail();
                    String loginName = variables.getLogin().getLoginName();
                    widgetReqMap.put("scopeName", variables.getScope().getScopeName());
                    widgetReqMap.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(appLinkname));
                    HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
                    // deviceType is "1" when the User-Agent contains "Android" and "2" otherwise.
                    // The request must carry a User-Agent header.
                    String deviceType = request.getHeader("User-Agent").contains("Android") ? "1" : "2";
                    widgetReqMap.put("deviceType", deviceType);
                    widgetReqMap.put("isPortal", String.valueOf(variables.isCustomerPortal()));
                    // The colon is added only when a serving port is configured. For example, 8443
                    // gives ":8443", and no port gives "".
                    String serverPort = PropertiesUtil.StaticResource.getServingPort() != null ? ":" + PropertiesUtil.StaticResource.getServingPort() : "";
                    if (contextMap.containsKey("zcversion")) {
                        // Portal requests use the request's own server name. Other requests use
                        // the rebrand app server domain. Both use the request's scheme.
                        String serverPrefix = request.getScheme() + "://" + (variables.isCustomerPortal() ? request.getServerName() : DomainUtil.getRebrandDomainForKey("creatorappservername")) + serverPort;
                        // Dev setups take the JS host from the request's server prefix; otherwise
                        // the configured JS server is used. "/creator" is appended in both cases.
                        String jsApacheServer = PropertiesUtil.StaticResource.getIsDevSetup() ? AppCreatorUtil.getServerPrefix(request, false) : PropertiesUtil.StaticResource.getJsServer();
                        String jsserverPrefix = request.getScheme() + "://" + jsApacheServer + "/creator";
                        String zcStaticLabel = PropertiesUtil.StaticResource.getZCStaticLabel();
                        // The dev or prod setup also selects zappsHostPort and which rebrand key
                        // supplies zappsHostDomain.
                        String setup = LiveUtil.IS_DEVELOPMENT_SETUP?"dev":"prod";
						widgetReqMap.put("setup", setup);
                        widgetReqMap.put("zappsHostPort", LiveUtil.IS_DEVELOPMENT_SETUP?"9090":"");
                        widgetReqMap.put("zappsHostDomain", LiveUtil.IS_DEVELOPMENT_SETUP?BusinessUtil.getRebrandValForKey("integrationSigmaUrl"):BusinessUtil.getRebrandValForKey("integrationZAppsHostUrl"));
                        widgetReqMap.put("mobileWidgetJs", StaticResourceUtil.getResolvedFilePath("app/js/widgetMobileFramework.js", jsserverPrefix));
                        widgetReqMap.put("jqueryJs", StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/js/jquery.js", jsserverPrefix));
                        widgetReqMap.put("environmentUrlFragment", LiveUtil.getEnvironmentUrlFragment());
                        // Outside dev and outside portals, an https URL on the configured internal
                        // API domain is used. Otherwise it falls back to serverPrefix.
                        widgetReqMap.put("zohoApisDomain", ((!"dev".equals(setup)) && (! variables.isCustomerPortal()))?"https://"+Configuration.getString("api.creator.internal.domain"):serverPrefix);
                        // In this form, login details and page variables go through
                        // IAMEncoder.encodeJavaScript. The URL form below URL-encodes them
                        // instead.
                        widgetReqMap.put("loginEmail", IAMEncoder.encodeJavaScript(loginEmail));
                        widgetReqMap.put("loginName", IAMEncoder.encodeJavaScript(loginName));
                        widgetReqMap.put("zcPageParams", IAMEncoder.encodeJavaScript(pageVariables.toString()));
                        widgetReqMap.put("domain", serverPrefix);
                        // Every request field becomes a top-level entry of returnMap, and no "url"
                        // key is set.
                        returnMap.putAll(widgetReqMap);
                    } else {
                        // This form always uses the rebrand app server domain, even for portal
                        // users.
                        String serverPrefix = request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorappservername") + serverPort;
                        widgetReqMap.put("loginEmail", URLEncoder.encode(loginEmail));
                        widgetReqMap.put("loginName", URLEncoder.encode(loginName));
                        // Removes the trailing delimiter, so "id-:-5-;-" becomes "id-:-5". With no
                        // non-empty parameters, no "pageParams" key is sent.
                        if (pageParamsBuilder.length() > 0) {
                            String pageParams = pageParamsBuilder.substring(0, pageParamsBuilder.length() - PARAMDELIMITER.length());
                            widgetReqMap.put("pageParams", URLEncoder.encode(pageParams));
                        }
                        // The Base64 path is URL-encoded as well, since Base64 output can contain
                        // '+', '/' and '='.
                        if (widget.getHosting() == 2) {
                            widgetReqMap.put("path", URLEncoder.encode((String) widgetReqMap.get("path")));
                        }
                        StringBuilder queryParamsBuilder = new StringBuilder("?");
                        // HashMap iteration order is unspecified, so the query parameters come out
                        // in no fixed order. Values are appended as they stand. Only loginEmail,
                        // loginName, pageParams and an external path were URL-encoded above.
                        for (Map.Entry<String, Object> entry : widgetReqMap.entrySet()) {
                            queryParamsBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                        }
                        // Drops the final '&'. widgetReqMap always holds several entries here, so
                        // at least one pair remains after the '?'.
                        String queryParams = queryParamsBuilder.substring(0, queryParamsBuilder.length() - 1);
                        // The URL takes the form prefix/scope, then the environment fragment, then
                        // /production-app-link-name/widgetrenderer, then the query string.
                        String url = serverPrefix + "/" + variables.getScope().getScopeName() + LiveUtil.getEnvironmentUrlFragment() + "/" + EnvironmentUtil.getProductionAppLinkName(appLinkname) + "/widgetrenderer" + queryParams;
                        // The URL is XML-escaped as a whole, so each '&' separator reaches the
                        // output as "&amp;".
                        returnMap.put("url", StringEscapeUtils.escapeXml10(url));
                    }
                    // hasWidgetAccess is true only on this success path. The imported-template
                    // branch sets no hasWidgetAccess key at all.
                    returnMap.put("hasWidgetAccess", hasWidgetAccess);
                } else {
                    // For an inactive extension, administrators and developers get the
                    // extension-disabled message and everyone else gets the generic live error.
                    if (PagesUtil.isAdministratorOrDeveloper()) {
                        returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zc.extensions.widget.disabledstate.errormsg"));
                    } else {
                        returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.errormsg"));
                    }
                    returnMap.put("hasWidgetAccess", Boolean.FALSE);
                }
            } else {
                // Without widget access, administrators and developers get a downgrade message
                // whose text depends on whether the widget comes from an extension.
                if (PagesUtil.isAdministratorOrDeveloper()) {
                    String errorMsg = PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.mobile.downgraded.errormsg");
                    if (((Long) widgetParam.getParam("installedExtensionId")) != 0) {
                        errorMsg = PagesUtil.getLocaleSpecificErrorMessage("zc.extensions.widget.downgraded.errormsg");
                    }
                    returnMap.put("errorMsg", errorMsg);
                } else {
                    returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.errormsg"));
                }
                returnMap.put("hasWidgetAccess", Boolean.FALSE);
            }
        } else {
            // For imported-template widgets, administrators and developers see the broken-widget
            // message and others see the generic error.
            if (PagesUtil.isAdministratorOrDeveloper()) {
                returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.mobile.brokenwidget.errormsg"));
            } else {
                returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.errormsg"));
            }
        }
        return returnMap;
    }

    /**
     * Builds the live widget config. The proxy id is resolved through the app's proxy widget
     * entity to the account widget. Internal widgets outside a test app get their uuid, version,
     * hash and optional revision; all others get isExternalHost. Every call also writes a usage
     * log line.
     */
    public JSONObject getConfig(WidgetParam widgetParam, Map<String, Object> contextMap) throws Exception {
        Long proxyWidgetId = (Long) widgetParam.getParam("widgetsId");
        AccountWidgetsMeta accountWidgetDetails = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails();
        ZCApplication application = (ZCApplication) contextMap.get(ZCAPP);
        // The proxy entity comes from the ZCApplication in contextMap, so that key must hold the
        // app that owns this proxy id.
        App_Proxy_Widget appProxyWidget = application.getAppWidgetsDetails().getAppProxyWidgetEntity(proxyWidgetId);
        Widget widget = accountWidgetDetails.getWidgetEntity(appProxyWidget.getWidgetId());
        JSONObject config = new JSONObject();
        Boolean isExtensionTestAppWidget = isExtensionTestAppWidget(contextMap);
        if (widget.getHosting() != 2 && !isExtensionTestAppWidget) {
            Internal_Widget internalWidget = accountWidgetDetails.getInternalWidgetEntity(widget.getWidgetId());

            config.put("uniqueID", internalWidget.getUuid());
            config.put("extension_id", internalWidget.getUuid());
            // The version is sent as a string here, while getMobileZml puts the version value as
            // it is.
            config.put("extension_version", internalWidget.getVersion().toString());
            if (StringUtils.isNotEmpty(internalWidget.getRevision())) {
                config.put("revision", internalWidget.getRevision());
            }
            config.put("hash", internalWidget.getHash());
        } else {
            config.put("isExternalHost", Boolean.TRUE);
        }
        config.put("widgetsId", proxyWidgetId.toString());
        config.put("path", widget.getIndexFile());

        // For test apps, the path set just above is replaced. For example, an index file
        // "/index.html" becomes TEST_APP_EXTENSION_URL followed by "/index.html".
        if (isExtensionTestAppWidget) {
            config.put("path", TEST_APP_EXTENSION_URL + widget.getIndexFile());
        }
        ZCPage zcp = (ZCPage) contextMap.get("zcpage");
        // An anonymous viewer is logged as "Public" instead of a user id.
        String currentUserZuid = (CreatorIAMUtil.getCurrentUser() != null ? String.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()) : "Public");
        // Logs the scope id, user, proxy widget id, page id and page link name each time a config
        // is built.
        logger.log(Level.SEVERE, "WIDGET USAGE LOG ===> USER --- ScopeId : {0} :: ZUID : {1} --- IS USING THE --- WIDGET : {2} --- IN THE PAGE --- PAGE_ID: {3} :: PAGE_LINK_NAME: {4}", new Object[]{AppCreatorUtil.getZohoSpaceId(), currentUserZuid, proxyWidgetId, zcp.getPageId(), zcp.getLinkName()});
        return config;
    }
    
    /**
     * Produces web render data. When the widget is not from an imported template, hasWidgetAccess
     * is always set first. Success adds the config as a JSON string and a heightStyle. An inactive
     * extension adds errors and sets importedTemplate to true.
     */
    public Map<String, Object> getLiveZml(WidgetParam widgetParam, Map<String, Object> contextMap) throws Exception {
        Map<String, Object> returnMap = new HashMap<>();
        if (!((Boolean) widgetParam.getParam("importedTemplate"))) {
            Boolean hasWidgetAccess = isWidgetAccessEnabled();
            returnMap.put("hasWidgetAccess", hasWidgetAccess);
            if (hasWidgetAccess) {
                Boolean isExtensionActive = Boolean.TRUE;
                Boolean isExtension = Boolean.FALSE;
                if (((Long) widgetParam.getParam("installedExtensionId")) != 0) {
                    isExtension = Boolean.TRUE;
                    JSONObject extDetail = InstalledExtensionUtil.getExtensionDetail((Long) widgetParam.getParam("installedExtensionId"));
                    // Extension test-app widgets count as active whatever their extension_status.
                    if (!isExtensionTestAppWidget(contextMap) && extDetail.getInt("extension_status") == 0) {
                        isExtensionActive = Boolean.FALSE;
                    } 
                }
                if ((isExtension && isExtensionActive) || !isExtension) {
                    JSONObject config = getConfig(widgetParam, contextMap);
                    returnMap.put("config", config.toString());
                    String height = (String) widgetParam.getParam("heightType");
                    String heightValue = (String)widgetParam.getParam("heightValue");
                    // An "auto" height gives DEFAULTHEIGHT. Otherwise, for example, "500px" gives
                    // "height: 500px; min-height: 500px;".
                    returnMap.put("heightStyle", height.equalsIgnoreCase(AUTO) ? DEFAULTHEIGHT : "height: " + heightValue + "; min-height: " + heightValue + ";");
                } else {
                    if (PagesUtil.isAdministratorOrDeveloper()) {
                        returnMap.put("errorTitle", PagesUtil.getLocaleSpecificErrorMessage("zc.extensions.disabledstate.title"));
                        returnMap.put("errorMsg", PagesUtil.getErrorMessage("zc.extensions.disabledstate.name", InstalledExtensionUtil.getExtensionDisplayNameFromId((Long) widgetParam.getParam("installedExtensionId"))));
                    } else {
                        returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.errormsg"));
                    }
                    // importedTemplate is set to true on this error output for inactive
                    // extensions.
                    returnMap.put("importedTemplate", Boolean.TRUE);
                }
            } else {
                // Administrators and developers see the widget's display name under a
                // widget-disabled title. For extension widgets, that pair is replaced by the
                // extension-disabled title and message. Other users get the generic error.
                if (PagesUtil.isAdministratorOrDeveloper()) {
                    String errorTitle = PagesUtil.getLocaleSpecificErrorMessage("zc.extensions.widget.disabledstate.title");
                    Long widgetId = WidgetsUtil.getWidgetIdFromProxyWidgetId((Long) widgetParam.getParam("widgetsId"));
                    // For extension widgets, the entity is taken from the extension's component
                    // mapped to this app instead of the proxy id.
                    if (((Long) widgetParam.getParam("installedExtensionId")) != 0L) {
                        Long appId = ((ZCApplication) contextMap.get(ZCAPP)).getApplicationId();
                        widgetId = InstalledExtensionUtil.getAppMappedComponentId((Long) widgetParam.getParam("installedExtensionId"), ExtensionConstants.ExtensionComponent.WIDGETS, appId);
                    }
                    AccountWidgetsMeta accountWidgetDetails = MetaManagerBeanImpl.getInstance().getAccount().getAccountWidgetDetails();
                    Widget widget = accountWidgetDetails.getWidgetEntity(widgetId);
                    String errorMsg = widget.getDisplayName();
                    if (((Long) widgetParam.getParam("installedExtensionId")) != 0L) {
                        errorTitle = PagesUtil.getLocaleSpecificErrorMessage("zc.extensions.disabledstate.title");
                        errorMsg = PagesUtil.getErrorMessage("zc.extensions.disabledstate.name", InstalledExtensionUtil.getExtensionDisplayNameFromId((Long) widgetParam.getParam("installedExtensionId")));
                    }
                    returnMap.put("errorTitle", errorTitle);
                    returnMap.put("errorMsg", errorMsg);
                } else {
                    returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.errormsg"));
                }
            }
        } else {
            // Imported-template widgets show the broken-widget message with the widget URL to
            // administrators and developers, and the generic error to everyone else.
            if (PagesUtil.isAdministratorOrDeveloper()) {
                returnMap.put("errorTitle", PagesUtil.getLocaleSpecificErrorMessage("zcpage.builder.widget.broken"));
                returnMap.put("errorMsg", PagesUtil.getErrorMessage("zcpage.builder.widget.replacebrokenwidget", PagesUtil.getWidgetURL()));
            } else {
                returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.errormsg"));
            }
        }
        return returnMap;
    }

    /*
     * Usage : Check extension TestApp or Not.
     * @param contextMap - key and values map.
     * @throws Exception.
     * @return boolean - TestApp or not.
     */
    private Boolean isExtensionTestAppWidget(Map<String, Object> contextMap) throws Exception {
        // Reads the numeric application id from the "appId" context key, which is separate from
        // the ZCApplication stored under "zcapp". ExtensionUtil then decides whether that app is
        // an extension test app.
        Long appId = (Long) contextMap.get("appId");
        return ExtensionUtil.isExtensionTestApp(appId);
    }

}
