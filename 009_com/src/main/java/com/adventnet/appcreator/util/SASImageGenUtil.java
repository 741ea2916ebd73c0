/*
 * Wraps an HTML fragment in a full page and posts it to a remote rendering service, which returns
 * an image. The page links page.css, a resize script and jQuery from the static resource server.
 * generateImageFromHtml builds the page and the request parameters, and getImageContent sends them
 * as a POST and returns the response stream, or null on any failure. Both construct helpers build
 * resource URLs the same way: host-relative on a dev setup and absolute https otherwise, with the
 * build number in the CSS and resize-script paths.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SASImageGenUtil {
	private static Logger log = Logger.getLogger(SASImageGenUtil.class.getName());
	/**
	 * Read timeout for the rendering call, in milliseconds; the connect timeout is set separately
	 * to 5000 ms in getImageContent.
	 */
	private static final int  IMAGE_TIMEOUT_DURATION = 15 * 1000; // 15 secs

	/**
	 * The returned stream can be null when the service answers with anything but 200 or the call
	 * throws, so callers must check before reading.
	 */
	public static InputStream generateImageFromHtml(String content) throws Exception	{
		StringBuffer inPutString = new StringBuffer();
		// The ready handler calls adjustHeightForElemsQvCard once the page loads. The inline
		// style's ".zp-valign-remove.zpelement-wrapper{height:auto!important}" matches the
		// mini-builder-target div, so its inline 300px height is overridden by the important rule.
		inPutString.append("<html><head>"+constructPageCSS()+constructPageJS()+
			"<script>$(document).ready(function() {"
				+"$resize.adjustHeightForElemsQvCard();"
			+"});</script>"+
		"<style>"+
		"body{height:auto}.zp-valign-remove.zpelement-wrapper{height:auto!important}.zp-valign-remove .zcp-panel-rowtype-auto:after,.zp-valign-remove .zcp-panel-rowtype-auto:before{content:none}.zp-valign-remove .column-container .zc-pb-tile-container,.zp-valign-remove .zc-pb-tile-card,.zp-valign-remove .zc-pb-tile-column-container,.zp-valign-remove .zcp-row,.zp-valign-remove .zpAlignPos,.zp-valign-remove [row-height=fill]>.zcp-col{height:auto!important;min-height:auto!important}"+
		"</style></head><body>"+ 
		
		"<div class='zpelement-wrapper zcpage-elemContainer' style='height: auto;' iscustomlayout='true' eltype='zcpage-elemContainer' mode='zcpage-elemContainer' gptype='html' style='font-size:0px' isresized='true'>" +
			"<div class='column-container'>" +
				"<div class='zpelement-wrapper zctile zp-valign-remove' eltype='zctile' mode='zctile' gptype='html' id='mini-builder-target' style='height: 300px;'  titleenabled=''>"+content+"" +
				"</div>" +
			"</div>"+
		"</div>"+
		"</body></html>");

		log.log(Level.SEVERE,"IMAGE_Content");
		log.log(Level.SEVERE,constructPageCSS());

		log.log(Level.SEVERE,content);
		log.log(Level.SEVERE,"IMAGE_Content : {0}",inPutString.toString());
		// Double-brace initialisation makes an anonymous HashMap subclass whose keys become the
		// POST parameter names; the page is URL-encoded with the platform default charset.
		HashMap<String, Object> imgProperties = new HashMap<String, Object>() {{
			put("uid",AppCreatorUtil.getZohoSpaceId().toString());
			put("api-key",BusinessUtil.getRebrandValForKey("sas.pdf.service.apikey"));
			put("iscsignature",com.adventnet.iam.security.SecurityUtil.sign());
			put("html-content",URLEncoder.encode(inPutString.toString()));
		}};
		InputStream imgCon = getImageContent(imgProperties);
		return imgCon;
	}

	private static String constructPageCSS() {
		String prefix ="";
		if(!PropertiesUtil.StaticResource.getIsDevSetup()) {
			prefix ="https://"+PropertiesUtil.StaticResource.getCssServer();
		}

		String pageCssUrl=prefix+"/creator/"+PropertiesUtil.StaticResource.getBuildNumber()+"/app/css/page.css";
		String cssContent=	"<link rel=\"stylesheet\" href=\""+pageCssUrl+"\">";
		return cssContent;
	}

	/**
	 * Uses the same prefix rule with the JS server; the jQuery path has no build-number segment,
	 * unlike the resize script.
	 */
	private static String constructPageJS() {
		String prefix ="";
		if(!PropertiesUtil.StaticResource.getIsDevSetup()) {
			prefix ="https://"+PropertiesUtil.StaticResource.getJsServer();
		}

		String pageJsUrl=prefix+"/creator/"+PropertiesUtil.StaticResource.getBuildNumber()+"/appbuilder/js/es6/pageresize.js";
		String pageJsJquery=prefix+"/appcreator/js/jquery.js";
		String cssContent=	"<script src=\""+pageJsUrl+"\"></script><script src=\""+pageJsJquery+"\"></script>";
		return cssContent;
	}
	
	private static InputStream getImageContent(HashMap<String, Object> imgProperties) 
	{	
		HttpClientResponse httpResp = null;
		// Without html-content no request is made and null is returned.
		if(!imgProperties.containsKey("html-content")) {
			log.log(Level.SEVERE,"IMAGE_GENERATION NO CONTENT PARAM IS SPECIFIED.");
			return null;
		}
		try {
			// Every value is turned into a string because the client factory takes a
			// Map<String,String>; a null value would throw here, be caught below and give null.
			Iterator properties = imgProperties.entrySet().iterator();
			Map<String,String> requestParams = new HashMap<String, String>();
			while(properties.hasNext()){
				Map.Entry prop = (Map.Entry)properties.next();
				requestParams.put(prop.getKey().toString(), prop.getValue().toString());
			}
			HttpClientFactory httpClient = HttpClientFactory.getInstance(DataModelConstants.PUPPETEER_IMAGE_API, HttpClientFactory.HttpMethod.POST, requestParams);
			//timeouts
			httpClient.setConnectionTimeOut(5000);
			httpClient.setSocketTimeout(IMAGE_TIMEOUT_DURATION);		
			httpClient.setProxy(false);
			httpResp = httpClient.execute();
			// Only status 200 counts as success; the stream is returned unread, so the caller owns
			// it and must close it, while any other status falls through to return null.
			if(httpResp.getStatusCode() == 200) { 
				log.log(Level.INFO,"IMAGE GENERATION Success");
				return httpResp.getResponseStream();
			} else {
				log.log(Level.SEVERE,"IMAGE GENERATION Failed:: ");
			}
		}catch(HttpClientException hce) {
			log.log(Level.SEVERE,"IMAGE GENERATION EXCEPTION  : ",hce);
		}
		catch(Exception ex){
			log.log(Level.SEVERE, "IMAGE GENERATION EXCEPTION  : ", ex);
		}
		return null;
	}
}
