/*
 * Resolves which client portal an incoming request belongs to and sends visitors of that portal to
 * a sign-in page. getClientPortalZAID matches the server name in one of two ways: against the
 * configured portal domain pattern, where the owner is found from the subdomain, or as a custom
 * portal domain. It returns the portal id only when the portal's status is Active, and leaves
 * status, owner and portal id on the request as attributes for later handlers. handleClientLogin
 * builds a sign-in redirect that carries that id and the current URL as the return address.
 */
package com.zoho.creator.iam;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.Org;
import com.adventnet.iam.User;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ClientHandler;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClientIAMHandler extends ClientHandler
{
	private static final Logger LOGGER = Logger.getLogger(ClientIAMHandler.class.getName());
	
	/**
	 * Returns the portal id as a string, or null when no portal matches the host, a lookup comes
	 * back empty, the status is not Active, or any step throws; the "status" attribute is set
	 * whenever a portal record is read.
	 */
	public String getClientPortalZAID(HttpServletRequest request)
	{
		String portalUrl  = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");

		String serverName = request.getServerName();
		
		// An empty pattern turns off the subdomain branch, and hosts reported as new live domains
		// skip it and fall to the custom-domain check.
		if(!(portalUrl.equals("")) && serverName.endsWith(portalUrl) && !DomainUtil.isNewLiveDomain(serverName))
		{
			String subdomain = ClientPortalUtil.getSubDomainFromServerName(serverName);
			
			List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(subdomain);
			
			if(userDetails.isEmpty())
			{
				return null;
			}
					
			// Element 0 is the owner key for the portal lookup; element 1 becomes the display name
			// on success.
			String sharedBy = userDetails.get(0);

			try
			{
				// Link name precedence: "linkedViewAppLinkName" overrides everything; otherwise
				// "appLinkName", then "portalLinkName" for portalLivePage.do requests, else
				// "applinkname". A portalLivePage.do request with only portalLinkName=crm looks up
				// "crm".
				String appLinkName1 = request.getParameter("appLinkName");

				if(appLinkName1==null && request.getRequestURI().contains("/portalLivePage.do"))
				{
					appLinkName1 =  request.getParameter("portalLinkName");
				}
				
				else if(appLinkName1==null)
				{
					appLinkName1 = request.getParameter("applinkname");
				}
				
				if(request.getParameter("linkedViewAppLinkName")!=null)
				{
					appLinkName1 = request.getParameter("linkedViewAppLinkName");
				}
				
				DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName1, sharedBy);
				
				if(dobj.isEmpty())
				{
					return null;
				}
				
				Row row = dobj.getRow("Customer_Portals");
				String status = (String)row.get("STATUS");
				Long portalId = (Long)row.get("IAM_PORTAL_ID");
				
				request.setAttribute("status", status);
				
				// Exact comparison, so any other value, including a different case, marks the
				// portal inactive.
				if(status.equals("Active"))
				{					
					request.setAttribute("clientZAID", portalId);
					request.setAttribute("sharedBy", sharedBy);
					request.setAttribute("sharedByDisp", userDetails.get(1));
					return portalId.toString();
				}
				else
				{
					request.setAttribute("Portal_is_InActive", true);
					return null;
				}
			}
			catch (Exception e)
			{
				// A null status, a missing row or a failed lookup all end here and the method
				// returns null.
				LOGGER.log(Level.INFO, "Account not found sharedBy ::::"+sharedBy);
			}
		}
		else if(serverName != null && DomainUtil.isPortalDomain(serverName))
		{
			// Site domain based
			String sharedBy = null;
			try 
			{
				// Maps the custom host to the owning account; that account's zid is used as
				// sharedBy.
				ZIDDetails zidDetailsForPortalDomain = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(serverName);
				
				if(zidDetailsForPortalDomain == null)
				{
					return null;
				}
				
				sharedBy = String.valueOf(zidDetailsForPortalDomain.getZid());
				HashMap<String, String> portalDominDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(serverName, sharedBy);
			
				if(portalDominDetails.isEmpty())
				{
					return null;
				}
				
				String status = portalDominDetails.get("status");
				request.setAttribute("status", status);
				request.setAttribute("portalName", portalDominDetails.get("portalName"));
				if(status.equals("Active"))
				{					
					// Stored as a Long but returned as the raw string; a non-numeric value throws
					// and ends in null through the catch.
					request.setAttribute("clientZAID", Long.parseLong(portalDominDetails.get("clientZAID")));
					request.setAttribute("sharedBy", sharedBy);
					request.setAttribute("sharedByDisp", zidDetailsForPortalDomain.getScreenName());
					return portalDominDetails.get("clientZAID");
				}
				else
				{
					request.setAttribute("Portal_is_InActive", true);
					return null;
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.INFO, "Account not found sharedBy ::::"+sharedBy);
			}
		}
		return null;
	}

	@Override
	public void handleClientLogin(HttpServletRequest request,HttpServletResponse response, String clientZAID)
	{
		String queryString = SecurityUtil.getDecodedQueryString(request);

		// The current URL plus the decoded query string becomes the address to return to after
		// sign-in.
		String serviceUrl = request.getRequestURL()+(queryString!=null?("?".concat(queryString)):"");

		// serviceUrl is URL-encoded so its own "?" and "&" stay inside the serviceurl parameter.
		String loginurl = IAMProxy.getClientServerURL()+"/accounts/signin?_sh=false&hideidp=true&portal="+clientZAID+"&client_portal=true&servicename=ZohoCreator&serviceurl="+URLEncoder.encode(serviceUrl)+"&hide_signup=true";

		try
		{
			// An IOException is swallowed without logging, so a failed redirect leaves the
			// response untouched.
			response.sendRedirect(loginurl);;
		}
		catch (IOException e)
		{
			//nothing;
		}
	}

	@Override
	public void handleClientUser(Org org, User user, HttpServletRequest request)
	{
		//Public portal IAM user obtaining code goes here.
	}
}
