/*
 * Intercepts legacy application request paths and answers matching ones with an HTTP redirect to a
 * newer URL form. Requests it does not recognise go on down the filter chain unchanged. doFilter
 * first picks one branch with a cheap substring test, then confirms it with a full-path regex, and
 * only a full match produces a redirect. Mobile URLs are rewritten by string replacement. RSS URLs
 * are rebuilt as showRss.do queries on another host, login URLs become fragment-addressed app
 * paths, and numeric form or view link IDs are resolved to component names through a database
 * lookup. All patterns are static and immutable, and no per-request state is kept in fields.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class OldURLRedirectionFilter implements Filter {

	private static final Logger LOGGER = Logger.getLogger(OldURLRedirectionFilter.class.getName());

	/**
	 * Rewrite old mobile URL's to the embed URL format
	 *
	 * /app/mobile/<sharedBy>/<appName>/ is redirected without the "/mobile" part
	 * /app/<sharedBy>/<appName>/view-mobile/<viewLinkName> is redirected to .../view-embed/<viewLinkName>
	 * /app/<sharedBy>/<appName>/form-mobile/<formLinkName> is redirected to .../form-embed/<formLinkName>
	 */

	private static final Pattern formMobilePattern = Pattern.compile("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/form-mobile/[0-9a-zA-Z_-]*");
	private static final Pattern viewMobilePattern = Pattern.compile("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/view-mobile/[0-9a-zA-Z_-]*");
	/**
	 * The optional trailing slash lets both /app/mobile/owner/crm and /app/mobile/owner/crm/
	 * match. Because doFilter calls matches(), the whole URI must fit, so any further segment
	 * fails.
	 */
	private static final Pattern mobilePattern = Pattern.compile("/app/mobile/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/?");

	/**
	 * Old URL Format : /app/<sharedBy>/<appLinkName>/rss/<viewLinkName>
	 * New URL : <export server>/showRss.do?sharedBy=<sharedBy>&appLinkName=<appLinkName>&viewLinkName=<viewLinkName>
	 *
	 */
	private static final Pattern rssPattern = Pattern.compile("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/rss/[0-9a-zA-Z_-]+/?");

	/**
	 * Old URL Format : /app/<sharedBy>/<appLinkName>/rss/<viewLinkName>/<privateLink>
	 * New URL : <public domain>/showRss.do?sharedBy=<sharedBy>&appLinkName=<appLinkName>&viewLinkName=<viewLinkName>&privatelink=<privateLink>
	 *
	 */
	private static final Pattern rssPublishPattern = Pattern.compile("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/rss/[0-9a-zA-Z_-]*/[0-9a-zA-Z_-]*/?");

	/** Pattern for Login URL's **/
	private static final Pattern formLoginPattern = Pattern.compile("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/form-login/[0-9a-zA-Z_-]+/?");
	/**
	 * The owner and app segments use * and may be empty, but the component segment uses + and
	 * needs at least one character.
	 */
	private static final Pattern reportLoginPattern = Pattern.compile("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/report-login/[0-9a-zA-Z_-]+/?");
	private static final Pattern viewLoginPattern = Pattern.compile("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/view-login/[0-9a-zA-Z_-]+/?");
	private static final Pattern pageLoginPattern = Pattern.compile("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/page-login/[0-9a-zA-Z_-]+/?");

	/** Pattern for linkID URL's **/
	private static final Pattern formLinkIDPattern = Pattern.compile("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/form/[0-9]+/?");
	/**
	 * The last segment must be all digits, which lets Long.parseLong in getComponentLinkName
	 * accept it; a digit run too long for a long throws there and is logged, not redirected.
	 */
	private static final Pattern viewLinkIDPattern = Pattern.compile("/app/([A-Za-z0-9_.-]*)/[0-9a-zA-Z_-]*/view/[0-9]+/?");

	@Override
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		String requestURI = request.getRequestURI();
		LOGGER.log(Level.INFO, "OldURLRedirectionFilter URL Redirection URL: {0}", new Object[] { requestURI });
		// Only the first branch whose substring test hits is tried. If its regexes then fail, no
		// later branch is checked and the request falls through to the chain.
		if (requestURI.contains("/form-mobile/") || requestURI.contains("/view-mobile/") || requestURI.contains("/mobile/")) {
			if (formMobilePattern.matcher(requestURI).matches() || viewMobilePattern.matcher(requestURI).matches() || mobilePattern.matcher(requestURI).matches()) {
				String updatedUrl = LiveUtil.getOriginalURI(request);
				// The replacements act on the URL from LiveUtil.getOriginalURI, for example
				// /app/owner/crm/view-mobile/All_Leads becomes
				// /app/owner/crm/view-embed/All_Leads. "/form-mobile/" does not contain
				// "/mobile/", so the last replace only strips a standalone mobile segment.
				updatedUrl = updatedUrl.replace("/form-mobile/", "/form-embed/").replace("/view-mobile/", "/view-embed/").replace("/mobile/", "/");
				LOGGER.log(Level.SEVERE, "Old URL Redirection: {0}", new Object[] { updatedUrl });
				response.sendRedirect(updatedUrl);
				return;
			}
		}
		else if (requestURI.contains("/rss/")) {

			String creatorExportDomain = PropertiesUtil.ZCProperties.getHttpsServiceUrl("creatorexportserver");
			String creatorpublishDomain = LiveUtil.getUrlPrefix(request) + DataModelConstants.CREATOR_PUBLIC_DOMAIN;
			// The extra query is prefixed with "&" because the built URL already has "?". With
			// x=1, the RSS URL ends in "...&viewLinkName=Leads&x=1".
			String query = (StringUtils.isBlank(request.getQueryString())) ? "" : "&" + request.getQueryString();
			// The leading slash yields an empty first element. "/app/owner/crm/rss/Leads/key"
			// splits to ["", "app", "owner", "crm", "rss", "Leads", "key"], so index 2 is the
			// owner, 3 the app, 5 the view and 6 the private link. Trailing empty strings are
			// dropped, so a final slash adds no element.
			String[] urlParts = requestURI.split("/");
			String redirectUrl = null;
			// rssPattern allows exactly one segment after rss, so a URI carrying a private link
			// fails here and is tried against rssPublishPattern.
			if (rssPattern.matcher(requestURI).matches()) {
				redirectUrl = creatorExportDomain+"/showRss.do?sharedBy=" + urlParts[2] + "&appLinkName=" + urlParts[3] + "&viewLinkName=" + urlParts[5] + query;
			}
			else if (rssPublishPattern.matcher(requestURI).matches()) {
				redirectUrl = creatorpublishDomain+"/showRss.do?sharedBy=" + urlParts[2] + "&appLinkName=" + urlParts[3] + "&viewLinkName=" + urlParts[5] + "&privatelink=" + urlParts[6] + query;
			}
			if (redirectUrl != null) {
				LOGGER.log(Level.SEVERE, "Old URL Redirection: {0}", new Object[] { redirectUrl });
				response.sendRedirect(redirectUrl);
				return;
			}
		}
		else if (requestURI.contains("/form-login/") || requestURI.contains("/report-login/") || requestURI.contains("/view-login/") || requestURI.contains("/page-login/")) {
			String[] urlParts = requestURI.split("/");
			String redirectUrl = null;
			if (formLoginPattern.matcher(requestURI).matches()) {
				// For example, /app/owner/crm/form-login/Add_Lead redirects to
				// "/owner/crm#Form:Add_Lead". These redirects drop the /app prefix and the query
				// string.
				redirectUrl = "/" + urlParts[2] + "/" + urlParts[3] + "#Form:" + urlParts[5];
			}
			else if (reportLoginPattern.matcher(requestURI).matches()) {
				redirectUrl = "/" + urlParts[2] + "/" + urlParts[3] + "#Report:" + urlParts[5];
			}
			else if (viewLoginPattern.matcher(requestURI).matches()) {
				redirectUrl = "/" + urlParts[2] + "/" + urlParts[3] + "#View:" + urlParts[5];
			}
			else if (pageLoginPattern.matcher(requestURI).matches()) {
				redirectUrl = "/" + urlParts[2] + "/" + urlParts[3] + "#Page:" + urlParts[5];
			}
			if (redirectUrl != null) {
				LOGGER.log(Level.SEVERE, "Old URL Redirection: {0}", new Object[] { redirectUrl });
				response.sendRedirect(redirectUrl);
				return;
			}
		}
		else if (requestURI.contains("/form/") || requestURI.contains("/view/")) {
			String redirectUrl = null;
			if (formLinkIDPattern.matcher(requestURI).matches()) {
				redirectUrl = getComponentURL(request, "Form");
			}
			else if (viewLinkIDPattern.matcher(requestURI).matches()) {
				redirectUrl = getComponentURL(request, "View");
			}
			if (redirectUrl != null) {
				LOGGER.log(Level.SEVERE, "Old URL Redirection: {0}", new Object[] { redirectUrl });
				response.sendRedirect(redirectUrl);
				return;
			}
		}
		// Reached when no branch matched or no redirect URL was built.
		chain.doFilter(req, res);
	}

	/**
	 * The filter needs no setup or cleanup, so both lifecycle methods are empty.
	 */
	@Override
	public void destroy() {
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	/**
	 * Wraps any lookup failure in a ServletException, so doFilter aborts with an error instead of
	 * passing the request on.
	 */
	private String getscopeName(String scopeName) throws ServletException {
		try {
			return String.valueOf(SpaceUtil.getZidFromScreenName(scopeName));
		}
		catch (Exception e) {
			throw new ServletException("Exception while get spaceID", e);
		}
	}

	/**
	 * Joins Page_Component to Form or AppCreator_Views on the component ID and filters by the
	 * numeric link ID. Any componentType other than "Form" takes the view join. Every failure,
	 * including a non-numeric or overflowing ID, is logged and returns null.
	 */
	private String getComponentLinkName(String linkIDPart,String componentType) {
		try {
			Long linkID = Long.parseLong(linkIDPart);
			SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
	        query.addSelectColumn(new Column(null, "*"));
	        if (componentType.equals("Form")) {
		        query.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 2));
		        query.setCriteria(ZCCriteria.get(new Column("Form", "FORM_LINK_ID"), linkID, 0));
	        }
	        else {
		        query.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, 2));
		        query.setCriteria(ZCCriteria.get(new Column("AppCreator_Views", "VIEW_LINK_ID"), linkID, 0));
	        }
	        DataObject dao = ZohoCreatorUtil.getPersistence().get(query);
	        
	        // An empty result returns null, which makes getComponentURL fall back to the app root.
	        if (!dao.containsTable("Page_Component")) {
	        	return null;
	        }
	        Row row = dao.getRow("Page_Component");
	        // getRow takes one Page_Component row, and its COMPONENT_NAME is the name used in the
	        // redirect fragment.
	        return row.getString("COMPONENT_NAME");
		}
		catch (Exception e) {
			LOGGER.log(Level.INFO, "Exception while get component linkname in OldURLRedirectionFilter", e);
		}
		return null;
	}

	private String getComponentURL(HttpServletRequest request,String componentType) throws ServletException {
		String[] urlParts = request.getRequestURI().split("/");
		String scopeID = getscopeName(urlParts[2]);
		String query = (StringUtils.isNotBlank(request.getQueryString())) ? "?" + request.getQueryString() : "";
		// The lookup is wrapped by LuckyLambdas.rethrow and run through MangoBean.newBiter with
		// the owner's space ID from getscopeName. The result is cast to String.
		String compLinkName = (String) MangoBean.newBiter(scopeID).bite(LuckyLambdas.rethrow(() -> getComponentLinkName(urlParts[5],componentType)));
		if (compLinkName != null) {
			// For example, /app/owner/crm/form/123 with query x=1 and component name Add_Lead
			// gives "/owner/crm#Form:Add_Lead?x=1", with the query placed after the fragment.
			return "/" + urlParts[2] + "/" + urlParts[3] + "#"+componentType+":" + compLinkName +query;
		}
		// When no name is found, the redirect goes to the app root "/owner/crm" and the query
		// string is dropped.
		return "/" + urlParts[2] + "/" + urlParts[3];
	}

}
