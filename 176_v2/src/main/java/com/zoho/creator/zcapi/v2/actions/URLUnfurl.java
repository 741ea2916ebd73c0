/*
 * Builds an oEmbed-style JSON description of a shared link for link unfurling and writes it
 * straight to the servlet response. The framework injects the request and response through the two
 * with... setters before writeUnfurlingDetails runs. That method reads the "url" parameter, parses
 * it into a ZCURLObject, and fills version, type, provider, title, thumbnail and favicon fields,
 * or a single "error" field when the parameter is empty or the URL is not valid. Dashboard, setup
 * and subscription links get fixed titles; other links take their title from the application and
 * component display names.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
	 * Holds the raw url parameter once a valid URL has been handled; it stays empty for missing or
	 * invalid URLs.
	 */
	String sharedURL = "";
	
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}
	public void writeUnfurlingDetails() throws Exception{
		JSONObject oEmbedDetails=new JSONObject();
		// A missing parameter is treated as empty, so the check below reports "No URL sent"
		// instead of failing on null.
		String url = request.getParameter("url")!=null?request.getParameter("url"):"";
		if(url.length()>0){
			ZCURLObject zcURL = ZCURLObject.getInstance(url);
			if(zcURL.isValidURL())
			{
				LOGGER.severe("Cliq URL Unfurling :: URL Shared "+zcURL.getURL());
				oEmbedDetails.put("version", "1.0");
				oEmbedDetails.put("type", "link");
				oEmbedDetails.put("provider_name", "Zoho Creator");
				oEmbedDetails.put("provider_url",request.getScheme()+"://"+BusinessUtil.getRebrandValForKey("creatorservername")); 
				// Default favicon on this server, using the request's scheme; it is always
				// returned and is also compared by file name with the rebranded icon.
				String faviconlink = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername")
						+ "/images/creator-favicon.ico";
				if(zcURL.isDashboard()){
					oEmbedDetails.put("title", "Zoho Creator - Dashboard");
				}else if(zcURL.isSetup()){
					oEmbedDetails.put("title", "Zoho Creator - Setup");
				}else if(zcURL.isSubscription()){
					oEmbedDetails.put("title", "Zoho Creator - Subscription");
				}else{

					// adding rebranding favIcon in unfurling response
					Map<String, Object> rebrandingDetails = LiveUtil.getRebrandProperties(request,
							zcURL.getScopeID().toString());
					if (rebrandingDetails != null) {
						String thumbnailURL = rebrandingDetails.get("favIcon")
								.toString();
						// The substring from the last "/" keeps the slash, e.g.
						// ".../images/creator-favicon.ico" gives "/creator-favicon.ico"; when both
						// names match, the custom icon is the default one and no thumbnail is
						// added.
						String rebrandingFileName = thumbnailURL.substring(thumbnailURL
								.lastIndexOf("/"));
						String favIconFileName = faviconlink.substring(faviconlink
								.lastIndexOf("/"));
						// A relative icon path gets the scheme and host put in front; an icon
						// already on this host gets requestSource appended with "&".
						if (!thumbnailURL.startsWith(request.getScheme() + "://"
								+ BusinessUtil
										.getRebrandValForKey("creatorservername"))) {
							thumbnailURL = request.getScheme()
									+ "://"
									+ BusinessUtil
											.getRebrandValForKey("creatorservername")
									+ thumbnailURL;

						} else {
							thumbnailURL = thumbnailURL + "&requestSource=cliqUnfurl";
						}
						if (!rebrandingFileName.equals(favIconFileName)) {
							oEmbedDetails.put("thumbnail_url", thumbnailURL);
						}
					}

					ZohoCreatorBean zcBean=AppCreatorUtil.getZohoCreatorBean(zcURL.getScopeID().toString());
					// If the app link name matches no application, no title is set for this link.
					ZCApplication zcApp=zcBean.getApplication(zcURL.getAppLinkName());
					if(zcApp!=null){
						String appName=zcApp.getApplicationDisplayName();
						// The component display name is looked up only when the URL names a
						// component, giving titles like "Sales - Orders"; otherwise the title is
						// just the application name.
						String componentName=zcURL.getComponentLinkName().length()>0?zcBean.getPageComponentEntity(zcApp.getApplicationId(),zcURL.getComponentLinkName()).getDisplayName():"";
						oEmbedDetails.put("title", componentName.length()>0?appName+" - "+componentName:appName);
					}
				}
				// Echoes the raw parameter as sent, not the parsed zcURL.getURL() value.
				sharedURL=(request.getParameter("url")).toString();
				oEmbedDetails.put("url", sharedURL);
				oEmbedDetails.put("faviconlink", faviconlink);
			}else{
				oEmbedDetails.put("error", "Invalid URL sent");
			}
		}else{
			oEmbedDetails.put("error", "No URL sent");
		}
		// The JSON body is printed directly to the response writer, and the method returns
		// nothing.
		response.setContentType("application/json");
		response.getWriter().print(oEmbedDetails);
		
	}

}
