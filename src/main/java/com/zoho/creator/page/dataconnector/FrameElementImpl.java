/*
 * Builds the data a frame page element needs in each context: the live page, the editor, draft
 * route bookkeeping and the mobile ZML renderer. The live and mobile paths turn a height type into
 * a style or height, and build a path of "/index.html#" plus the route with page parameters filled
 * in, using the app's hosting info from UIHubUtil. Mobile output is built only when the element is
 * not from an imported template and the widget feature is on; otherwise it carries only a
 * localized error message that depends on whether the user is an administrator or developer. Each
 * method reads its inputs from fixed contextMap keys.
 */
package com.zoho.creator.page.dataconnector;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.conf.Configuration;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.UIHubUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.page.PageParam;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.dashboard.common.params.FrameParam;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.proxy.FrameProxy;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class FrameElementImpl implements FrameProxy{

	/**
	 * Live style used when heightType is auto; the mobile path uses the bare "700px" instead.
	 */
	private static final String DEFAULTHEIGHT = "height: 700px";

	private static final String AUTO = "auto";

	/**
	 * contextMap key for the ZCApplication read by getMobileZml.
	 */
	private static final String ZCAPP = "zcapp";

	@Override
	public Map<String, Object> getLiveDetails(FrameParam frameParam, Map<String,Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		String height = (String) frameParam.getParam("heightType");
		String heightValue = (String) frameParam.getParam("heightValue");
		// heightType must be non-null or equalsIgnoreCase throws; any type other than auto uses
		// heightValue verbatim, e.g. "500px" gives "height: 500px; min-height: 500px;".
		returnMap.put("heightStyle", height.equalsIgnoreCase(AUTO) ? DEFAULTHEIGHT : "height: " + heightValue + "; min-height: " + heightValue + ";");
		JSONObject config = UIHubUtil.getAppStudioHostingInfo((Long) contextMap.get("appId"));
		// extension_id copies uniqueID as a string; org.json's get throws if the hosting info
		// lacks uniqueID.
		config.put("extension_id", config.get("uniqueID").toString());
		// The route, after its page parameters are substituted, goes after "#", so it sits in the
		// URL fragment of the hosted index page.
		config.put("path", "/index.html#"+PageElementUtil.prepareTextWithParam((String) frameParam.getParam("route"), (Map) contextMap.get("pageParams")));
		returnMap.put("config", config);
		return returnMap;
	}

	@Override
	public Map<String, Object> getEditDetails(FrameParam frameParam, Map<String, Object> contextMap) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		JSONObject config = new JSONObject();
		// The editor gets only the raw route, with no height handling and no parameter
		// substitution.
		config.put("route", frameParam.getParam("route"));
		returnMap.put("config", config);
		return returnMap;
	}

	@Override
	public Map<String, Object> changeVarNameToId(FrameParam frameParam, Map<String, Object> contextMap) {
		return PageVariablesUtil.changeVarNameToId(frameParam, FrameParam.VARIABLE_PARAMS, contextMap);
	}

	@Override
	public void populateReferenceComps(FrameParam frameParam, Map<String, Object> contextMap) throws Exception {
		// The cast unboxes the importedTemplate flag, so a missing flag throws; only elements not
		// from an imported template register their route with the draft DAO read under the key
		// "drafDao".
		if(!(boolean)frameParam.getParam("importedTemplate")) {
			PageDraftDAO dao = (PageDraftDAO) contextMap.get("drafDao");
			dao.updatePageRoutes((String) frameParam.getParam("route"));
		}
	}

	@Override
	public Map<String, Object> getMobileZml(FrameParam frameParam, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		// Imported elements skip to the final else and return only an error message, with no
		// hasWidgetAccess entry.
		if(!(boolean)frameParam.getParam("importedTemplate")) {
			boolean hasUIHubAccess = FeatureStatusUtil.isWidgetEnabled();
			if (hasUIHubAccess) {
				String height = (String) frameParam.getParam("heightType");
				returnMap.put("height", height.equalsIgnoreCase(AUTO) ? "700px" : frameParam.getParam("heightValue"));
				String appLinkname = (String) contextMap.get("appLinkName");
				ZCPage zcp = (ZCPage) contextMap.get("zcpage");
				Long appId = ((ZCApplication) contextMap.get(ZCAPP)).getApplicationId();
				JSONObject pageVariables = new JSONObject();
				Collection<PageParam> pageParamsFromDB = zcp.getPageParams().values();
				// Only parameters defined on the page are sent, with values taken from
				// contextMap's pageParams, which must be present whenever the page defines any.
				if (pageParamsFromDB.isEmpty() == false) {
					Map<String, Object> allParams = (Map<String, Object>) contextMap.get("pageParams");
					for (PageParam pageParam : pageParamsFromDB) {
						// A parameter missing from pageParams becomes an empty string. The
						// emptiness check below then leaves it out, so it is not sent.
						String value = Objects.toString(allParams.get(pageParam.getParamName()), "");
						if (StringUtils.isNotEmpty(value)) {
							pageVariables.put(pageParam.getParamName(), value);
						}
					}
				}
				JSONObject config = UIHubUtil.getAppStudioHostingInfo(appId);
				String uniqueID = config.get("uniqueID").toString();
				Long zc_page_id = zcp.getPageId();
				returnMap.put("uniqueID", uniqueID);
				returnMap.put("extension_id", uniqueID);
				returnMap.put("extension_version", config.get("extension_version").toString());
				returnMap.put("zc_page_id", zc_page_id);
				returnMap.put("revision", config.get("revision").toString());
				returnMap.put("hash", config.get("hash").toString());
				returnMap.put("path",
						"/index.html#" + PageElementUtil.prepareTextWithParam((String) frameParam.getParam("route"), (Map) contextMap.get("pageParams")));
				Variables variables = AuthUtil.variables.get();
				returnMap.put("scopeName", variables.getScope().getScopeName());
				returnMap.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(appLinkname));
				// The one-argument URLEncoder.encode uses the platform's default charset.
				returnMap.put("loginEmail", URLEncoder.encode(variables.getLogin().getLoginEmail()));
				HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
				// A User-Agent containing "Android" gives "1" and all others give "2"; a request
				// without that header makes contains throw.
				String deviceType = request.getHeader("User-Agent").contains("Android") ? "1" : "2";
				returnMap.put("deviceType", deviceType);
				returnMap.put("isPortal", String.valueOf(variables.isCustomerPortal()));
				// A port suffix such as ":8443" is added only when a serving port is configured.
				String serverPort = PropertiesUtil.StaticResource.getServingPort() != null ? ":" + PropertiesUtil.StaticResource.getServingPort() : "";
				String serverPrefix = request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorappservername") + serverPort;
				// Dev setups load JS from this request's own server prefix; other setups use the
				// configured JS server.
				String jsApacheServer = PropertiesUtil.StaticResource.getIsDevSetup().booleanValue() ? AppCreatorUtil.getServerPrefix(request, false) : PropertiesUtil.StaticResource.getJsServer();
				String jsserverPrefix = request.getScheme() + "://" + jsApacheServer + "/creator";
				String zcStaticLabel = PropertiesUtil.StaticResource.getZCStaticLabel();
				// This setup flag also picks zappsHostPort, zappsHostDomain and, below,
				// zohoApisDomain.
				String setup = LiveUtil.IS_DEVELOPMENT_SETUP.booleanValue() ? "dev" : "prod";
				returnMap.put("setup", setup);
				returnMap.put("zappsHostPort", LiveUtil.IS_DEVELOPMENT_SETUP.booleanValue() ? "9090" : "");
				returnMap.put("zappsHostDomain", LiveUtil.IS_DEVELOPMENT_SETUP.booleanValue() ? BusinessUtil.getRebrandValForKey("integrationSigmaUrl") : BusinessUtil.getRebrandValForKey("integrationZAppsHostUrl"));
				returnMap.put("mobileWidgetJs", StaticResourceUtil.getResolvedFilePath("app/js/widgetMobileFramework.js", jsserverPrefix));
				returnMap.put("jqueryJs", StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/js/jquery.js", jsserverPrefix));
				returnMap.put("environmentUrlFragment", LiveUtil.getEnvironmentUrlFragment());
				returnMap.put("zohoApisDomain", ("dev".equals(setup) || variables.isCustomerPortal()) ? serverPrefix : ("https://" + Configuration.getString("api.creator.internal.domain")));
				// The collected parameters are serialized to JSON and escaped for use inside
				// JavaScript.
				returnMap.put("zcPageParams", IAMEncoder.encodeJavaScript(pageVariables.toString()));
				returnMap.put("domain", serverPrefix);
				returnMap.put("hasWidgetAccess", hasUIHubAccess);
			} else {
				// Widget feature off: administrators and developers get the downgraded message,
				// and everyone else gets the generic widget error.
				if (PagesUtil.isAdministratorOrDeveloper()) {
					String errorMsg = PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.mobile.downgraded.errormsg");
					returnMap.put("errorMsg", errorMsg);
				} else {
					returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.errormsg"));
				}
				returnMap.put("hasWidgetAccess", Boolean.FALSE);
			}
		} else {
			// Imported-template elements: administrators and developers get the broken-widget
			// message, and everyone else gets the generic one.
			if(PagesUtil.isAdministratorOrDeveloper()) {
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.mobile.brokenwidget.errormsg"));
			} else {
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.widget.errormsg"));
			}
		}
		return returnMap;
	}
}
