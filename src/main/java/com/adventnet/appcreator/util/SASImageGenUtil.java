/*
 * Wraps an HTML fragment in a full page that links page CSS and scripts, runs a height-adjusting
 * script on ready and adds inline style overrides. It then posts the URL-encoded page, together
 * with the space id, an API key and a signature, to an image service. It returns the service's
 * response stream, or null on any failure.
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
   * This is the socket read timeout in milliseconds; the connect timeout is set separately to
   * 5000.
   */
  private static final int IMAGE_TIMEOUT_DURATION = 15000; // Max duration for image service.

  public static InputStream generateImageFromHtml(String content) throws Exception {
	StringBuffer inPutString = new StringBuffer();
    // The fragment goes inside three nested divs, and the appended tail closes those divs, then
    // body and html.
    inPutString.append("<html><head>" + constructPageCSS() + constructPageJS() + "<script>$(document).ready(function() {$resize.adjustHeightForElemsQvCard();});</script><style>body{height:auto}.zp-valign-remove.zpelement-wrapper{height:auto!important}.zp-valign-remove .zcp-panel-rowtype-auto:after,.zp-valign-remove .zcp-panel-rowtype-auto:before{content:none}.zp-valign-remove .column-container .zc-pb-tile-container,.zp-valign-remove .zc-pb-tile-card,.zp-valign-remove .zc-pb-tile-column-container,.zp-valign-remove .zcp-row,.zp-valign-remove .zpAlignPos,.zp-valign-remove [row-height=fill]>.zcp-col{height:auto!important;min-height:auto!important}</style></head><body><div class='zpelement-wrapper zcpage-elemContainer' style='height: auto;' iscustomlayout='true' eltype='zcpage-elemContainer' mode='zcpage-elemContainer' gptype='html' style='font-size:0px' isresized='true'><div class='column-container'><div class='zpelement-wrapper zctile zp-valign-remove' eltype='zctile' mode='zctile' gptype='html' id='mini-builder-target' style='height: 300px;'  titleenabled=''>")
    .append(content).append("</div></div></div></body></html>");
    
	log.log(Level.SEVERE, "IMAGE_Content");
    log.log(Level.SEVERE, constructPageCSS());
    log.log(Level.SEVERE, content);
    log.log(Level.SEVERE, "IMAGE_Content : {0}",inPutString.toString());
    
    // A double-brace anonymous HashMap; each value is computed once, when this call builds the
    // map.
    HashMap<String, Object> imgProperties = new HashMap<String, Object>() {{
      put("uid", AppCreatorUtil.getZohoSpaceId().toString());
      put("api-key", BusinessUtil.getRebrandValForKey("sas.pdf.service.apikey"));
      put("iscsignature", com.adventnet.iam.security.SecurityUtil.sign());
      // The one-argument URLEncoder.encode uses the platform default charset.
      put("html-content", URLEncoder.encode(
    		  inPutString.toString()));
    }};
    InputStream imgCon = getImageContent(imgProperties);
	return imgCon;
  }

  /**
   * On a dev setup the stylesheet URL is root-relative; otherwise it is an https URL on the CSS
   * server. The build number is part of the path in both cases.
   */
  private static String constructPageCSS() {
    String prefix = "";
    if (!PropertiesUtil.StaticResource.getIsDevSetup()) {
      prefix = "https://" + PropertiesUtil.StaticResource.getCssServer();
    }
    String pageCssUrl = prefix + "/creator/" + PropertiesUtil.StaticResource.getBuildNumber() + "/app/css/page.css";
    String cssContent = "<link rel=\"stylesheet\" href=\"" + pageCssUrl + "\">";
    return cssContent;
  }

  /**
   * Uses the same prefix rule as the CSS, emitting the resize script tag before the jQuery tag.
   */
  private static String constructPageJS() {
    String prefix = "";
    if (!PropertiesUtil.StaticResource.getIsDevSetup()) {
      prefix = "https://" + PropertiesUtil.StaticResource.getJsServer();
    }
    String pageJsUrl = prefix + "/creator/" + PropertiesUtil.StaticResource.getBuildNumber() + "/appbuilder/js/es6/pageresize.js";
    String pageJsJquery = prefix + "/appcreator/js/jquery.js";
    String cssContent = "<script src=\"" + pageJsUrl + "\"></script><script src=\"" + pageJsJquery + "\"></script>";
    return cssContent;
  }

  /**
   * Returns null in three cases: no html-content key, a non-200 status, or any exception.
   */
  private static InputStream getImageContent(HashMap<String, Object> imgProperties) {
	  HttpClientResponse httpResp = null;
	  if (!imgProperties.containsKey("html-content")) {
		  log.log(Level.SEVERE, "IMAGE_GENERATION NO CONTENT PARAM IS SPECIFIED.");
		  return null;
	  }
	  try {
		  Iterator properties = imgProperties.entrySet().iterator();
		  Map<String, String> requestParams = new HashMap<>();
		  while (properties.hasNext()) {
			   Map.Entry prop = (Map.Entry) properties.next();
			   // Every value is sent as a string form parameter through toString.
			   requestParams.put(prop.getKey().toString(), prop.getValue().toString());
		  }
		  HttpClientFactory httpClient = HttpClientFactory
		        .getInstance(DataModelConstants.PUPPETEER_IMAGE_EDGE_API, HttpClientFactory.HttpMethod.POST, requestParams);
		  // Allows 5 seconds to connect and IMAGE_TIMEOUT_DURATION to read, and disables the
		  // proxy.
		  httpClient.setConnectionTimeOut(5000);
		  httpClient.setSocketTimeout(IMAGE_TIMEOUT_DURATION);
		  httpClient.setProxy(false);

		  httpResp = httpClient.execute();

		  if (httpResp.getStatusCode() == 200) {
		    log.log(Level.INFO, "IMAGE GENERATION Success");
		    // On success the live response stream is returned, and the caller must read and close
		    // it.
		    return httpResp.getResponseStream();
		  } else {
			  log.log(Level.SEVERE, "IMAGE GENERATION Failed:: ");
		  }
      } catch (HttpClientException hce) {
        log.log(Level.SEVERE, "IMAGE GENERATION EXCEPTION  : ", hce);
      } catch (Exception ex) {
        log.log(Level.SEVERE, "IMAGE GENERATION EXCEPTION  : ", ex);
      }
	  return null;
  }
}
