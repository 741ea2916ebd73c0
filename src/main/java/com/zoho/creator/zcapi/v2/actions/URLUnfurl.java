/*
 * Builds a JSON description of a shared link, with oEmbed-style fields plus a favicon link, and
 * prints it as the response body. The framework hands in the request and response through the two
 * setters before writeUnfurlingDetails runs. That method reads the "url" parameter and parses it
 * with ZCURLObject. It then picks a title from the kind of page the URL points to, and may add a
 * thumbnail taken from the scope's rebranding properties. Problems are reported as an "error" key
 * inside the same JSON, not through the HTTP status.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.v2.ZCURLObject;

import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public class URLUnfurl extends ActionSupport implements ServletRequestAware,ServletResponseAware{
	
	private static final long serialVersionUID = 5903754522298771812L;
	private static final Logger LOGGER = Logger.getLogger(URLUnfurl.class.getName());
	
	private HttpServletRequest request;
	private HttpServletResponse response;
	/**
	 * Holds the raw "url" parameter once a valid URL has been processed; it stays empty on either
	 * error path.
	 */
	String sharedURL = "";
	 
	@Override
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * Produces exactly one JSON object: the full link details for a valid URL, or a single "error"
	 * entry for a missing or invalid one.
	 */
	public void writeUnfurlingDetails() throws Exception {
		
		JSONObject oEmbedDetails = new JSONObject();
		// A missing parameter becomes the empty string, so it takes the "No URL sent" branch
		// instead of failing on null.
		String url = request.getParameter("url") != null ? request.getParameter("url") : "";
		
		if(url.length() > 0) {
			ZCURLObject zcURL = ZCURLObject.getInstance(url);
			
			if(zcURL.isValidURL()) {
				
				LOGGER.severe("Cliq URL Unfurling :: URL Shared "+zcURL.getURL());
				oEmbedDetails.put("version", "1.0");
				oEmbedDetails.put("type", "link");
				oEmbedDetails.put("provider_name", "Zoho Creator");
				oEmbedDetails.put("provider_url", request.getScheme() + "://" + DomainUtil.getRebrandDomainForKey("creatorservername"));
				
				String faviconlink = request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername")+"/images/creator-favicon.ico";
				
				// Dashboard, setup and subscription pages get a fixed title; any other page gets
				// its title from the application and component in the URL.
				if(zcURL.isDashboard()) {
					oEmbedDetails.put("title", "Zoho Creator - Dashboard");
				}else if(zcURL.isSetup()) {
					oEmbedDetails.put("title", "Zoho Creator - Setup");
				} else if(zcURL.isSubscription()) {
					oEmbedDetails.put("title", "Zoho Creator - Subscription");
				}else {
					Map<String,Object> rebrandingDetails = LiveUtil.getRebrandProperties(request,zcURL.getScopeID().toString());
					
					if(rebrandingDetails != null) {
						String thumbnailURL = rebrandingDetails.get("favIcon").toString();
						// Both substrings keep the leading slash, e.g.
						// ".../images/creator-favicon.ico" gives "/creator-favicon.ico". The two
						// file names are compared so that a rebranded icon equal to the default
						// favicon is not sent as a thumbnail.
						String rebrandingFileName = thumbnailURL.substring(thumbnailURL.lastIndexOf("/"));
						String favIconFileName = faviconlink.substring(faviconlink.lastIndexOf("/"));
						// A thumbnail path that does not start with this server's scheme and
						// domain is made absolute by prefixing them. One that already starts with
						// them gets the request-source marker appended.
						if(!thumbnailURL.startsWith(request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername"))) {
							thumbnailURL = request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername") + thumbnailURL;
							
						}
						else {
							thumbnailURL += "&requestSource=cliqUnfurl";
						}
						if(!rebrandingFileName.equals(favIconFileName)) {
							oEmbedDetails.put("thumbnail_url", thumbnailURL);
						}
							
					}
					
					ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(zcURL.getScopeID().toString());
					ZCApplication zcApp = zcBean.getApplication(zcURL.getAppLinkName());
					// If the application is not found, no title is set on this branch and the JSON
					// carries no "title" key.
					if(zcApp != null) {
						String appName = zcApp.getApplicationDisplayName();
						// An empty component link name gives a title of the app name alone;
						// otherwise it is "App - Component", e.g. "Inventory - Orders".
						String componentName = zcURL.getComponentLinkName().length() > 0 ? zcBean.getPageComponentEntity(zcApp.getApplicationId(),zcURL.getComponentLinkName()).getDisplayName() : "";
						oEmbedDetails.put("title", componentName.length() > 0 ? appName + " - "+componentName : appName);
					}
				}
				// The URL is echoed exactly as the client sent it, not the form returned by
				// zcURL.getURL().
				sharedURL = request.getParameter("url").toString();
				oEmbedDetails.put("url", sharedURL);
				oEmbedDetails.put("faviconlink", faviconlink);					
				
			} else {
				oEmbedDetails.put("error", "Invalid URL sent");
			}
			
			
		} else {
			oEmbedDetails.put("error", "No URL sent");
		}
		
		
		
		// The content type is JSON on every path, error responses included.
		response.setContentType("application/json");
		response.getWriter().print(oEmbedDetails);
	}

}
