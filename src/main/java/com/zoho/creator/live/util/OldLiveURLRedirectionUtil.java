/*
 * Turns legacy request paths into redirect targets, picking a builder by the "dynamic-redirect-id"
 * custom attribute of the matched ActionRule. getRedirectionURL is the entry point and dispatches
 * to one private builder per id. Most builders split the request URI on "/" and read fixed
 * positions: index 0 is empty because of the leading slash, index 2 is the owner, index 3 is the
 * app, index 4 is a keyword and index 5 is a name or id. Component link ids are turned into names
 * by a database query run inside the owner's scope. A null result anywhere means no redirect was
 * built.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class OldLiveURLRedirectionUtil {

    /**
     * The id constants below must match the rule attribute values exactly, because the switch
     * compares them with String.equals.
     */
    private static final Logger LOGGER = Logger.getLogger(OldLiveURLRedirectionUtil.class.getName());
    private static final String FORM_MOBILE_REDIRECT_ID = "form-mobile";
    private static final String VIEW_MOBILE_REDIRECT_ID = "view-mobile";
    private static final String MOBILE_REDIRECT_ID = "app-mobile";
    private static final String RSS_REDIRECT_ID = "view-rss";
    private static final String RSS_PUBLISH_REDIRECT_ID = "view-rss-publish";
    private static final String PAGE_COMPONENT_LOGIN_REDIRECT_ID = "page-component-login";
    private static final String COMPONENT_LINK_ID_REDIRECT_ID = "component-link-id";
    private static final String LOAD_EDIT_REDIRECT_ID = "load-edit";
    private static final String SHOW_CREATE_APP_REDIRECT_ID = "show-create-app";
    private static final String FORM_LOGIN = "form-login";
    private static final String REPORT_LOGIN = "report-login";
    private static final String VIEW_LOGIN = "view-login";
    private static final String PAGE_LOGIN = "page-login";
    private static final String FORM_COMPONENT = "form";
    private static final String VIEW_COMPONENT = "view";

    /**
     * Returns null when the attribute is missing, empty or unknown, and also when the chosen
     * builder yields null, so callers must handle null.
     */
    public static String getRedirectionURL(HttpServletRequest request, ActionRule actionRule) {

        String redirectURL = null;
        String requestURI = request.getRequestURI();
    	LOGGER.log(Level.SEVERE, "OldLiveURLRedirectionUtil URL Redirection URL: {0}", new Object[] { requestURI });
        String dynamicRedirectID = actionRule.getCustomAttribute("dynamic-redirect-id");

        // The check has to come first, because a switch on a null String throws
        // NullPointerException.
        if (dynamicRedirectID != null && !dynamicRedirectID.isEmpty()) {

            switch (dynamicRedirectID) {
                case FORM_MOBILE_REDIRECT_ID:
                    // String.replace rewrites every occurrence, so "/o/form-mobile/f" becomes
                    // "/o/form-embed/f".
                    redirectURL = LiveUtil.getOriginalURI(request).replace("/form-mobile/", "/form-embed/");
                    break;
                case VIEW_MOBILE_REDIRECT_ID:
                    redirectURL = LiveUtil.getOriginalURI(request).replace("/view-mobile/", "/view-embed/");
                    break;
                case MOBILE_REDIRECT_ID:
                    // Drops each "mobile" segment, so "/o/mobile/a" becomes "/o/a".
                    redirectURL = LiveUtil.getOriginalURI(request).replace("/mobile/", "/");
                    break;
                case RSS_REDIRECT_ID:
                // Both RSS ids share one builder, which branches on the id to choose the domain
                // and the extra parameter.
                case RSS_PUBLISH_REDIRECT_ID:
                    redirectURL = getRssRedirectURL(request, dynamicRedirectID);
                    break;
                case PAGE_COMPONENT_LOGIN_REDIRECT_ID:
                    redirectURL = getPageCompoentRedirectURL(requestURI);
                    break;
                case COMPONENT_LINK_ID_REDIRECT_ID:
                    redirectURL = getCompoentLinkIDRedirectURL(request);
                    break;
                case LOAD_EDIT_REDIRECT_ID:
                    redirectURL = getLoadEditRedirectURL(request);
                    break;
                case SHOW_CREATE_APP_REDIRECT_ID:
                    redirectURL = getCreateAppRedirectURL(request);
                    break;
                default:
                    LOGGER.log(Level.SEVERE, "Unknown Dynamic redirect ID: {0}", dynamicRedirectID);
                    return null;
            }
        } else {
            LOGGER.log(Level.SEVERE, "Dynamic redirect ID is null or empty for path: {0}", actionRule.getPath());
            return null;
        }
        return redirectURL;

    }

    private static String getRssRedirectURL(HttpServletRequest request, String dynamicRedirectID){

        String redirectURL = null;
        String requestURI = request.getRequestURI();
        String creatorExportDomain = PropertiesUtil.ZCProperties.getHttpsServiceUrl("creatorexportserver");
        String creatorpublishDomain = LiveUtil.getUrlPrefix(request) + DomainUtil.getRebrandDomainForKey("creatorpublicdomain");
        // A non-blank query string is prefixed with "&" rather than "?" because it is appended
        // after parameters already built.
        String queryString = !StringUtils.isBlank(request.getQueryString()) ? "&"+request.getQueryString() : "";
        // For "/p/o/a/x/v/k" this yields sharedBy=o, appLinkName=a, viewLinkName=v and
        // privatelink=k; index 4 is skipped. A shorter path throws ArrayIndexOutOfBoundsException,
        // which is not caught here.
        String[] urlParts = requestURI.split("/");
        if(dynamicRedirectID.equals(RSS_PUBLISH_REDIRECT_ID)){
            // Only the publish variant carries privatelink and uses the public domain with the
            // request's URL prefix.
            redirectURL = creatorpublishDomain+"/showRss.do?sharedBy="+urlParts[2]+"&appLinkName="+urlParts[3]+ "&viewLinkName="+urlParts[5]+"&privatelink="+urlParts[6]+queryString;
        }
        else{
            redirectURL = creatorExportDomain+"/showRss.do?sharedBy="+urlParts[2]+"&appLinkName="+urlParts[3]+ "&viewLinkName="+urlParts[5]+queryString;
        }
        return redirectURL;
    }

    private static String getPageCompoentRedirectURL(String requestURI){

        String redirectURL = null;
        String[] urlParts = requestURI.split("/");
        // The keyword at index 4 picks the fragment prefix, so "/p/o/a/form-login/f" becomes
        // "/o/a#Form:f". The query string is not carried over, and an unrecognised keyword returns
        // null.
        if (urlParts[4].equals(FORM_LOGIN)) {
            redirectURL = "/"+urlParts[2]+"/"+urlParts[3]+"#"+"Form:"+urlParts[5];
        }else if(urlParts[4].equals(REPORT_LOGIN)){
            redirectURL = "/"+urlParts[2]+"/"+urlParts[3]+"#"+"Report:"+urlParts[5];
        }else if(urlParts[4].equals(VIEW_LOGIN)){
            redirectURL = "/"+urlParts[2]+"/"+urlParts[3]+"#"+"View:"+urlParts[5];
        }else if(urlParts[4].equals(PAGE_LOGIN)){
            redirectURL = "/"+urlParts[2]+"/"+urlParts[3]+"#"+"Page:"+urlParts[5];
        }
        return redirectURL;
    }

    /**
     * Resolves the owner screen name to its zid through SpaceUtil and returns it as a string, for
     * use as the scope key.
     */
    private static String getscopeName(String scopeName) throws Exception{
        String scopeId = String.valueOf(SpaceUtil.getZidFromScreenName(scopeName));
        return scopeId;
    }
    /**
     * Only "form" or "view" at index 4 produce a URL; any other keyword returns null.
     */
    private static String getCompoentLinkIDRedirectURL(HttpServletRequest request){

        String redirectURL = null;
        String requestURI = request.getRequestURI();
        String[] urlParts = requestURI.split("/");
        if (urlParts[4].equals(FORM_COMPONENT)) {
            redirectURL = getComponentURL(request,"Form");
        }else if(urlParts[4].equals(VIEW_COMPONENT)){
            redirectURL = getComponentURL(request,"View");
        }
        return redirectURL;
    }

    /**
     * Maps a numeric link id to the component's COMPONENT_NAME. Any componentType other than
     * "Form" queries views. A non-numeric id throws NumberFormatException, which is caught and
     * logged, and null is returned.
     */
    private static String getComponentLinkName(String linkIDPart,String componentType) {
		try {
			Long linkID = Long.parseLong(linkIDPart);

			SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
			query.addSelectColumn(new Column(null, "*"));

			if (componentType.equals("Form")) {
				// The inner join matches the page component id to the form id, so only components
				// that are forms can match.
				query.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, Join.INNER_JOIN));
				query.setCriteria(ZCCriteria.get(new Column("Form", "FORM_LINK_ID"), linkID, 0));
			} else {
				query.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" },Join.INNER_JOIN));
				query.setCriteria(ZCCriteria.get(new Column("AppCreator_Views", "VIEW_LINK_ID"), linkID, 0));
			}

			DataObject dao = ZohoCreatorUtil.getPersistence().get(query);

			// No matching row gives null, and getComponentURL then falls back to the bare app URL.
			if (!dao.containsTable("Page_Component")) {
				return null;
			}

			// getRow returns the first Page_Component row if the link id matches more than one.
			Row row = dao.getRow("Page_Component");
			return row.getString("COMPONENT_NAME");

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while get component linkname in OldURLRedirectionFilter", e);
		}

		return null;
	}
    /**
     * For "/p/o/a/form/123" with query "x=1", this gives "/o/a#Form:name?x=1", with the query
     * placed after the fragment. Any exception, including a failed scope lookup, is logged and
     * returns null.
     */
    private static String getComponentURL(HttpServletRequest request, String componentType) {
        String[] urlParts = request.getRequestURI().split("/");
        try {
            String scopeID = getscopeName(urlParts[2]);
            String queryString = StringUtils.isNotBlank(request.getQueryString()) ? "?" + request.getQueryString() : "";
            // Resolve the component name within the owner's scope
            String compLinkName = (String) MangoBean.newBiter(scopeID).bite(LuckyLambdas.rethrow(() -> getComponentLinkName(urlParts[5], componentType)));

            // Without a resolved name the fragment and the query string are both dropped.
            if(compLinkName != null) {
            	return "/" + urlParts[2] + "/" + urlParts[3] + "#"+componentType+":" + compLinkName +queryString;
            }
            return "/" + urlParts[2] + "/" + urlParts[3];
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while parsing URL in OldLiveURLRedirectionUtil", e);
        }
        return null;
    }

    /**
     * For "/o/a/loadEdit" with query "x=1" this returns "/o/a/edit?x=1"; every "/loadEdit"
     * occurrence is replaced.
     */
    public static String getLoadEditRedirectURL(HttpServletRequest request) {
        String requestURI = request.getRequestURI();
        String queryString = request.getQueryString() != null ? "?" + request.getQueryString() : "";
        return requestURI.replace("/loadEdit", "/edit").concat(queryString);
    }

    /**
     * UTF-8 is always supported by the JVM, so the checked exception is rethrown unchecked rather
     * than declared.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so a missing or other value
     * means false.
     */
    public static String getCreateAppRedirectURL(HttpServletRequest request) {

        Boolean campaign = Boolean.parseBoolean(request.getParameter("campaign"));
        String service = BusinessUtil.getRebrandValForKey("servicename");
        // The query always starts with campaign=true. Each optional parameter is added,
        // URL-encoded, only when it is non-empty, so plan "pro x" adds "&plan=pro+x".
        String queryString = "campaign=true";
        queryString +=  StringUtils.isNotEmpty(request.getParameter("plan")) ? "&plan=" + encodeParam(request.getParameter("plan")) : "";
        queryString +=  StringUtils.isNotEmpty(request.getParameter("accSetup")) ? "&accSetup=" + encodeParam(request.getParameter("accSetup")) : "";
        queryString +=  StringUtils.isNotEmpty(request.getParameter("urlFrom")) ? "&urlFrom=" + encodeParam(request.getParameter("urlFrom")) : "";

        // The signup page is chosen only when campaign is true and the rebrand service name equals
        // the literal. In every other case the collected parameters are discarded and the
        // dashboard is returned.
        if( campaign  &&  "zoho".equals(service) ) {
            return "/userhome/signupSuccess?"+queryString;
        }
        return "/userhome/dashboard";

    }
}
