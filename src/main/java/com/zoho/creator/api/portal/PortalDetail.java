/*
 * Answers a portal-details request with a JSON body written straight to the response. The id
 * parameter is first resolved as a custom domain to a space owner; failing that, it is looked up
 * as a mobile app id in the current account's Portal_Mobile_App table. From the owner, or from the
 * subdomain when the id carries the customer portal domain suffix, it derives the scope id and
 * screen name, then queries that scope's Customer_Portals joined with WebApplication and
 * My_Domains. The criteria are rebuilt along the way, so the matched column depends on the branch
 * taken.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
	 * Every request runs this one method, and returning null tells Struts the response is already
	 * written and needs no forward.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try
		{
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/json");
			PrintWriter pw = response.getWriter();
			String portalIdOrDomainName = request.getParameter("id");
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			ZIDDetails portalZidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(portalIdOrDomainName);
			Long spaceIdCreatorUserId = portalZidDetails != null ? portalZidDetails.getSpaceIdCreatorUserId() : null;
			// Starts by matching the id against the portal DOMAIN or a custom domain name; later
			// branches may replace this.
			Criteria cri = new Criteria(new Column("Customer_Portals", "DOMAIN"), portalIdOrDomainName,0);
			cri = cri.or(new Criteria(new Column("My_Domains", "DOMAIN_NAME"), portalIdOrDomainName,0));
			// With no owner found by domain, the id is treated as a mobile app id of the current
			// account, and the criteria switch to PORTAL_MOBILE_APP_ID.
			if(spaceIdCreatorUserId == null)
			{
				DataObject portalMobileAppDataObject=AppCreatorUtil.getReadPersistence("Public").get("Portal_Mobile_App",ZCCriteria.get(new Column("Portal_Mobile_App","ZC_ACCOUNT_ID"),zcaidSurrogateKey,0).and(ZCCriteria.get(new Column("Portal_Mobile_App","PORTAL_MOBILE_APP_ID"), portalIdOrDomainName,0)) );
				Row row = portalMobileAppDataObject.getRow("Portal_Mobile_App");
				spaceIdCreatorUserId = row != null ? (Long) row.get("SPACE_ID_CREATOR_USER_ID") : null;
				cri = new Criteria(new Column("Customer_Portals", "PORTAL_MOBILE_APP_ID"), portalIdOrDomainName,0);
			}
			
			JSONObject result = new JSONObject();
			String scopeId = null;
			String screenName = null;
			String subdomain = null;
			// This suffix check runs before the owner check, so such an id takes this path even
			// when an owner was found, and the portal is then matched by the appLinkName
			// parameter.
			if(portalIdOrDomainName.endsWith(BusinessUtil.getRebrandValForKey("customerportaldomainpattern")))
			{
				subdomain = ClientPortalUtil.getSubDomainFromServerName(portalIdOrDomainName);
				List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(subdomain);
				// Index 0 holds the scope id and index 1 the screen name; an empty list leaves
				// scopeId null and the error result is written.
				if(!userDetails.isEmpty())
				{
					scopeId = userDetails.get(0);	
					screenName = userDetails.get(1);
				}
				cri = new Criteria(new Column("WebApplication", "LINK_NAME"), request.getParameter("appLinkName"),0);
			}
			else if(spaceIdCreatorUserId != null)
			{
				ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
				scopeId = zidDetails.getZid().toString();
				screenName = zidDetails.getScreenName();
				subdomain = zidDetails.getSubDomain();
			}
			if(scopeId == null)
			{
				result.put("status", "error");
				result.put("message", "Portal Id or Domain Name is not valid.");
			}
			else
			{
				JSONObject data = new JSONObject();
				data.put("sharedBy", screenName);
				
				logger.log(Level.SEVERE,"Scope Id is {0}", new Object[]{scopeId});
				SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
				customerPortalQuery.addSelectColumn(new Column(null, "*"));
				customerPortalQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
				customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[]{"CUSTOM_DOMAIN"}, new String[]{"MY_DOMAIN_ID"}, 1));
				customerPortalQuery.setCriteria(cri);
				// The query runs against the resolved scope's persistence, so the same criteria
				// can match different rows per owner.
				DataObject portalDobj = ZohoCreatorUtil.getPersistence(scopeId).get(customerPortalQuery);
				Row portalRow = portalDobj.getRow("Customer_Portals");
				Row webAppRow = portalDobj.getRow("WebApplication");
				data.put("applicationId", webAppRow.get("APPLICATION_ID"));
				data.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
				data.put("appLinkName", webAppRow.get("LINK_NAME"));
				// A DOMAIN on the portal row takes priority, and its subdomain replaces the one
				// found earlier.
				subdomain = portalRow.get("DOMAIN") != null ? ClientPortalUtil.getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
				data.put("subdomain", subdomain);
				String portalUrl = "https://"+subdomain + BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
				if(portalRow.get("CUSTOM_DOMAIN")!= null)
				{
					Row domainRow = portalDobj.getRow("My_Domains", portalRow);
					portalUrl = (String)domainRow.get("DOMAIN_NAME");
					// PERMISSIONS is hex text; for example "1C" parses to 28, and 28 & 8 equals 8,
					// so the custom domain gets https.
					Integer permissions =Integer.parseInt((String) portalRow.get("PERMISSIONS"),16);
					// A custom domain ending in the portaldomainpattern suffix gets https whatever
					// the permission bits.
					boolean isAlwaysSecure = portalUrl.endsWith(BusinessUtil.getRebrandValForKey("portaldomainpattern"))? true: (permissions & 8) == 8;
					if(isAlwaysSecure)
					{
						portalUrl = "https://"+ portalUrl;
					}
					else
					{
						portalUrl = "http://"+ portalUrl;
					}
				}
				data.put("portalUrl", portalUrl);
				data.put("IAMPortalId", portalRow.get("IAM_PORTAL_ID"));
				data.put("selfSignup", portalRow.get("SELF_REGISTRATION"));
				// A failed SAML check is only logged, so the result still reports success but has
				// no hasSAMLAuth key.
				try{
					data.put("hasSAMLAuth", ClientPortalUtil.isPortalSAMLAuthEnable(scopeId, (String)webAppRow.get("LINK_NAME")));
				}
				catch (Exception ex)
				{
					logger.severe("isSAMLAuth check failed");
				}
				result.put("status", "success");
				result.put("data", data);
			}
			pw.println(result.toString());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error in getting portal detail",e);
			// Any exception thrown above yields the same error body as an invalid id.
			response.getWriter().print("{\"status\":\"error\", \"message\":\"Portal Id or Domain Name is not valid.\"}");
		}
		return null;
	}
}
