/*
 * Resolves a customer portal from the "id" request parameter and writes a JSON object with
 * "status" and, on success, "data" describing the portal's application, subdomain, URL, IAM portal
 * id, self-signup flag and SAML setting. The owner is looked up first as a custom domain, then as
 * a portal mobile app id under the current account, and an id ending with the portal domain
 * pattern is resolved from its subdomain instead. The resolved scope id picks the persistence in
 * which Customer_Portals is queried, joined to WebApplication and My_Domains under a criteria that
 * each branch may replace. Any exception yields the same error body as an unresolved id.
 */
package com.zoho.creator.api.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class PortalDetail extends DispatchAction {
	private static Logger logger = Logger.getLogger(PortalDetail.class.getName());

	/**
	 * Always returns null, so Struts forwards nowhere and the JSON written to the response is the
	 * whole reply.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/json");
			PrintWriter pw = response.getWriter();
			String portalIdOrDomainName = request.getParameter("id");
			// The account id is used only to narrow the mobile-app fallback lookup.
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			ZIDDetails portalZidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(portalIdOrDomainName);
			// A null ZIDDetails means the id is not a known custom domain, which triggers the
			// fallback below.
			Long spaceIdCreatorUserId = portalZidDetails != null ? portalZidDetails.getSpaceIdCreatorUserId() : null;
            // The default criteria matches a portal either by its own DOMAIN or by the DOMAIN_NAME
            // of its linked My_Domains row, so both kinds of domain resolve through one query.
            Criteria cri = new Criteria(new Column("Customer_Portals", "DOMAIN"), portalIdOrDomainName, 0);
            cri = cri.or(new Criteria(new Column("My_Domains", "DOMAIN_NAME"), portalIdOrDomainName, 0));
			// In the fallback the id is treated as a PORTAL_MOBILE_APP_ID, and the criteria is
			// replaced so that only that column is matched.
			if(spaceIdCreatorUserId == null) {
	            DataObject portalMobileAppDataObject = AppCreatorUtil.getReadPersistence("Public").get("Portal_Mobile_App", CDACriteria.get(new Column("Portal_Mobile_App", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(CDACriteria.get(new Column("Portal_Mobile_App", "PORTAL_MOBILE_APP_ID"), portalIdOrDomainName, 0)));
	            Row row = portalMobileAppDataObject.getRow("Portal_Mobile_App");
	            // With no matching row the owner stays null, and unless the domain-pattern branch
	            // applies, scopeId stays null and an error is returned.
	            spaceIdCreatorUserId = row != null ? (Long) row.get("SPACE_ID_CREATOR_USER_ID") : null;
	            cri = new Criteria(new Column("Customer_Portals", "PORTAL_MOBILE_APP_ID"), portalIdOrDomainName, 0);
			}
			JSONObject result = new JSONObject();
			String scopeId = null;
			String screenName = null;
			String subdomain = null;
			// This check runs before the owner check, so an id ending with the pattern always
			// resolves by subdomain and matches the portal by the "appLinkName" parameter rather
			// than by domain.
			if(portalIdOrDomainName.endsWith(BusinessUtil.getRebrandValForKey("customerportaldomainpattern"))) {
				subdomain = ClientPortalUtil.getSubDomainFromServerName(portalIdOrDomainName);
				List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(subdomain);
				// Index 0 holds the scope id and index 1 the screen name; an empty list leaves
				// scopeId null, giving the error response.
				if(!userDetails.isEmpty()) {
					scopeId = userDetails.get(0);
					screenName = userDetails.get(1);
				} 
				cri = new Criteria(new Column("WebApplication", "LINK_NAME"), request.getParameter("appLinkName"), 0);
			} else if(spaceIdCreatorUserId != null){
				ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
				scopeId = zidDetails.getZid().toString();
				screenName = zidDetails.getScreenName();	
				subdomain = zidDetails.getSubDomain();
			}
			if (scopeId == null) {
				result.put("status", "error");
				result.put("message", "Portal Id or Domain Name is not valid.");
			} else {
				JSONObject data = new JSONObject();
				data.put("sharedBy", screenName);
				logger.log(Level.SEVERE, "Scope Id is {0}", new Object[]{scopeId});
		        // All columns of the three joined tables are selected, so the portal, application
		        // and domain rows all come back in one DataObject.
		        SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
		        customerPortalQuery.addSelectColumn(new Column(null, "*"));
		        customerPortalQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		        customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[]{"CUSTOM_DOMAIN"}, new String[]{"MY_DOMAIN_ID"}, 1));
		        customerPortalQuery.setCriteria(cri);
		        // The query runs in the persistence of the resolved scope id, so it only sees that
		        // owner's portals.
		        DataObject portalDobj = ZohoCreatorUtil.getPersistence(scopeId).get(customerPortalQuery);
				Row portalRow = portalDobj.getRow("Customer_Portals");
				Row webAppRow = portalDobj.getRow("WebApplication");
				data.put("applicationId", webAppRow.get("APPLICATION_ID"));
				data.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
				data.put("appLinkName", webAppRow.get("LINK_NAME"));
				// A DOMAIN stored on the portal row overrides the subdomain found earlier, so the
				// reported subdomain follows the portal's record.
				subdomain = portalRow.get("DOMAIN") != null ? ClientPortalUtil.getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
				data.put("subdomain", subdomain);
				String portalUrl = "https://" + subdomain + BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
				if(portalRow.get("CUSTOM_DOMAIN") != null) {
					// Takes the My_Domains row joined to this portal row, whose DOMAIN_NAME
					// becomes the URL host.
					Row domainRow = portalDobj.getRow("My_Domains", portalRow);
					portalUrl = (String)domainRow.get("DOMAIN_NAME");
					// PERMISSIONS is stored as a hex string; bit 8 forces https, so "C" gives 12
					// and 12 & 8 = 8 (https) while "4" gives 4 & 8 = 0 (http). Domains ending with
					// the portal domain pattern use https whatever the bits.
					Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"), 16);
					boolean isAlwaysSecure = portalUrl.endsWith(BusinessUtil.getRebrandValForKey("portaldomainpattern")) ? true : (permissions & 8) == 8 ;
					if(isAlwaysSecure) {
						portalUrl = "https://" + portalUrl;
					} else {
						portalUrl = "http://" + portalUrl; 
					}
				}
				data.put("portalUrl", portalUrl);
				data.put("IAMPortalId", portalRow.get("IAM_PORTAL_ID"));
				data.put("selfSignup", portalRow.get("SELF_REGISTRATION"));
				try{
					// A failed SAML check is only logged, leaving "hasSAMLAuth" out of the data
					// while the response still reports success.
					data.put("hasSAMLAuth",ClientPortalUtil.isPortalSAMLAuthEnable(scopeId, (String)webAppRow.get("LINK_NAME")));
				}catch(Exception ex){
					logger.severe("isSAMLAuth check failed");
				}
				result.put("status", "success");
				result.put("data", data);
			}
			pw.println(result.toString());
			
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Error in getting portal detail", e);
			// Uses the same message as an unresolved id, so callers cannot tell a lookup failure
			// from an internal error.
			response.getWriter().print("{\"status\":\"error\", \"message\":\"Portal Id or Domain Name is not valid.\"}");
		}
		return null;
	}
}
