/*
 * Builds download URLs for media fields (images, files and barcodes) and reads download parameters
 * from incoming requests. getDownloadUrlForImage rewrites a stored img tag's sources into
 * placeholder paths and saves the file path and digest into the field's paramsObj. It then calls
 * reconstructImageURL, which fills in the real path segments and, depending on deployment and
 * session flags, points src at a URL from getUdUrl. File and barcode URLs are built directly from
 * fieldMeta as an eight-segment path. The URL builders log failures and return null or an empty
 * string instead of throwing.
 */
package com.zoho.creator.live.report;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.EncryptionUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;

import java.io.BufferedReader;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.utils.URIBuilder;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MediaUtil {

	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(MediaUtil.class.getName());
	
	/**
	 * Checks the flags in a fixed order. isInternal wins and returns the bare internaldownload URL
	 * without reading params. After that, isMobile beats isPDF, and isPDF beats isPublic. Any
	 * exception returns null, including a JSON parse failure or unboxing a null Boolean flag.
	 */
	public static String getUdUrl(String params,Boolean isPublic,Boolean isInternal,Boolean isMobile,Boolean isPDF) {
	    
		try {
		    
			if(isInternal){
			    
				return (new URIBuilder(
				        DataModelConstants.UD_SERVER_DOMAIN+"/internaldownload")).toString();
			}
			else {
			    
			    JSONObject authParams = new JSONObject(params);
			    
				// For isMobile=false, isPDF=false and isPublic=true, the builder starts from the
				// public domain's /public path. Only the non-public case uses /webdownload.
				URIBuilder ub = isMobile
			            ? new URIBuilder(DataModelConstants.UD_SERVER_DOMAIN+"/download")
			            : isPDF ? new URIBuilder(DataModelConstants.UD_SERVER_DOMAIN+"/iscdownload"):
				    (!isPublic ? new URIBuilder(DataModelConstants.UD_SERVER_DOMAIN+"/webdownload") : new URIBuilder(DataModelConstants.UD_SERVER_PUBLIC_DOMAIN+"/public"));
				
				// The signature depends only on isPDF, not on which endpoint was chosen. A mobile
				// PDF request therefore gets /download plus iscsignature.
				if(isPDF){
				    ub.addParameter("iscsignature", SecurityUtil.sign());
				}
				ub.addParameter("x-service", DataModelConstants.UD_SERVER_SERVICE_KEY);
				// Joins the two ids with an underscore, so recordid 123 and fieldlinkname photo
				// give event-id 123_photo. A missing key throws and the method returns null.
				ub.addParameter("event-id", authParams.get("recordid").toString()+"_"+authParams.getString("fieldlinkname"));
				// params is URL-encoded first and then Base64url-encoded. The receiver must decode
				// in the reverse order. The URL-encoded text is ASCII, so getBytes gives the same
				// bytes under any default charset.
				ub.addParameter("x-cli-msg", Base64.getUrlEncoder()
	  		          .encodeToString(URLEncoder.encode(params, "UTF-8").getBytes()));
				// only the path is logged; the query carries the service key and signature
				logger.log(Level.INFO, " :::  UD URL PARAMS :: {0}", ub.getPath());
				return ub.toString();
			}
		    
		} catch (Exception e) {
		    logger.log(Level.SEVERE, e.toString());
			return null;
		}
	}
	
	/**
	 * Takes HTML whose URLs still contain the placeholders sharedBy, appLinkName, viewLinkName,
	 * fieldName and image. It returns the HTML with real segments, reading paramsObj that the
	 * caller must already have stored in fieldMeta.
	 */
	private static String reconstructImageURL(JSONObject fieldMeta,String formattedValue){
		
		String componentLinkName = fieldMeta.optString("componentLinkName");
		JSONObject paramsObj = new JSONObject(fieldMeta.getString("paramsObj")); 
		// The namespace defaults to download-file. A privateLink becomes an extra segment, so
		// urlPattern x with privateLink k gives x/k.
		String imageNameSpace = StringUtils.isNotEmpty(fieldMeta.optString("urlPattern")) ?  fieldMeta.optString("urlPattern") : "download-file";
		if(!StringUtils.isEmpty(fieldMeta.optString("privateLink"))) {
		    imageNameSpace = imageNameSpace.concat("/"+fieldMeta.optString("privateLink"));
		}
		// The component segment is form/<name>/<recordID> or report/<name>/<recordID>, and it
		// replaces viewLinkName further down.
		if(fieldMeta.optBoolean("isFormBased")){
			componentLinkName = "form/"+componentLinkName+"/"+fieldMeta.optString("recordID");
		} 
		else {
			componentLinkName = "report/"+componentLinkName+"/"+fieldMeta.optString("recordID");
		}
		logger.log(Level.SEVERE, "Download Params :: {0}", new Object[]{paramsObj});
		if(!ZohoCreatorUtil.IS_ONPREMISE && (fieldMeta.optBoolean("isCanvasBuilder") || (!((Variables) AuthUtil.variables.get()).isCustomerPortal() && !DataModelConstants.IS_PLATFORM_SERVER))) {
		    // replace the value of the src attribute with the UD download URL
		    if((!fieldMeta.optBoolean("isCanvasBuilder") || ZohoCreatorUtil.IS_ONPREMISE) && (((Variables) AuthUtil.variables.get()).isPublicComponent() || !StringUtils.isEmpty(fieldMeta.optString("privateLink")))) {
		        // Replaces the first src value. The start index skips the five characters src="
		        // and the end index is the next double quote. For <img src="/x/y.png" alt>, src=
		        // is at 5, the value starts at 10 and the quote follows 8 characters later, giving
		        // /x/y.png. The public form of the UD URL is used for a public component or a
		        // private link.
		        formattedValue = StringUtils.replaceOnce(formattedValue, formattedValue.substring(formattedValue.indexOf("src=")+5,formattedValue.substring(formattedValue.indexOf("src=")+5).indexOf("\"")+formattedValue.indexOf("src=")+5), MediaUtil.getUdUrl(paramsObj.toString(),true, false, false, paramsObj.getBoolean("isAttachment")));
		    }
		    else {
		        formattedValue = StringUtils.replaceOnce(formattedValue, formattedValue.substring(formattedValue.indexOf("src=")+5,formattedValue.substring(formattedValue.indexOf("src=")+5).indexOf("\"")+formattedValue.indexOf("src=")+5), MediaUtil.getUdUrl(paramsObj.toString(),false, false, false, paramsObj.getBoolean("isAttachment")));
		    }
		    
			// Cuts the text from lowqual up to, but not including, downqual, so the low-quality
			// attribute does not survive the src swap.
			if(formattedValue.indexOf("lowqual")!=-1) {
			    formattedValue = StringUtils.replaceOnce(formattedValue, formattedValue.substring(formattedValue.indexOf("lowqual"),formattedValue.indexOf("downqual")), "");
			}
		}
		// These calls use regex matching, which is why the question mark after image is escaped.
		// Each placeholder is replaced everywhere it appears, not just once.
		formattedValue = formattedValue.replaceAll("/image\\?", "/"+imageNameSpace+"?");
		formattedValue = formattedValue.replaceAll("/viewLinkName/", "/"+componentLinkName+"/");
		formattedValue= formattedValue.replaceAll("/appLinkName/", "/"+fieldMeta.optString("appLinkName")+"/");
		formattedValue= formattedValue.replaceAll("/fieldName/", "/"+fieldMeta.optString("fieldLinkName")+"/");
		
		 if(StringUtils.isNotEmpty(fieldMeta.optString("serverName"))) {
	            formattedValue= formattedValue.replaceAll("/sharedBy/", fieldMeta.optString("serverName")+ "/"+fieldMeta.optString("scopeName")+ "/");
	        }
	            else {
	        formattedValue= formattedValue.replaceAll("/sharedBy/", "/"+fieldMeta.optString("scopeName")+"/");
	        }
		return formattedValue;
	}
	
	/**
	 * Returns the rewritten HTML. If there is no img tag, the original value comes back unchanged.
	 * If any step throws, including a missing isCompressionEnabled entry or paramsObj, it returns
	 * an empty string.
	 */
	public static  String getDownloadUrlForImage(JSONObject fieldMeta) {
		
		String value = null;
		
		try{
			
			value = fieldMeta.optString("value");
			String queryParams= fieldMeta.optString("queryParams");
			
			Hashtable imageAttributes = AppCreatorUtil.parseImgString(value);
			
			String src = (String)imageAttributes.get("imgsource");
			boolean isCompressed = (Boolean)imageAttributes.get("isCompressionEnabled");
			Document doc= Jsoup.parse(value);
			Element img = doc.select("img").first();
			if (img != null) {
			    String imgSrc = img.attr("src");
			    if(imgSrc == null || imgSrc.isEmpty()) {
			        logger.log(Level.SEVERE, "getDownloadUrlForImage :: Image src is empty  ::");
			    }
			    // Drops the first UploadFieldAttributes.LENGTH characters of src to get the stored
			    // file path. The same cut is applied to imghigh, imglow and the plain source
			    // below.
			    String filePath = imgSrc.substring(ZohoCreatorUtil.UploadFieldAttributes.LENGTH);
			    if(StringUtils.isNotEmpty(queryParams)){
		                queryParams="&"+queryParams;
		            }
		            // The digest is the Base64url form of a small JSON object. It holds the
		            // application language, or is just {} for canvas builder fields.
		            JSONObject tempValue = new JSONObject();
		            if(!fieldMeta.optBoolean("isCanvasBuilder")) {
		                tempValue.put("language",((Variables) AuthUtil.variables.get()).getApplication().getLanguage());
		            }
		            String digestValue=Base64.getUrlEncoder()
	                        .encodeToString(tempValue.toString().getBytes());
		            queryParams=queryParams+"&digestValue="+digestValue;
		            if(!fieldMeta.optString("relatedrecordid").isEmpty()) {
		                queryParams=queryParams+"&relatedrecordid="+fieldMeta.optString("relatedrecordid");
		            }
		            JSONObject paramsObj = new JSONObject(fieldMeta.getString("paramsObj"));   
		            paramsObj.put("filepath", filePath);
		            paramsObj.put("downloadtype","image");
		            paramsObj.put("digestValue",digestValue);
		            // Must happen before reconstructImageURL, which re-reads paramsObj from
		            // fieldMeta and passes it to getUdUrl.
		            fieldMeta.put("paramsObj",paramsObj.toString());
			    if(isCompressed){
				    // Builds placeholder paths such as
				    // /sharedBy/appLinkName/viewLinkName/fieldName/image?filepath=/<path>&digestValue=...,
				    // which reconstructImageURL fills in later.
				    String original="/sharedBy/appLinkName/viewLinkName/fieldName/image?filepath=/"+((String)imageAttributes.get("imghigh")).substring(ZohoCreatorUtil.UploadFieldAttributes.LENGTH)+queryParams;
				    String compressed="/sharedBy/appLinkName/viewLinkName/fieldName/image?filepath=/"+ ((String)imageAttributes.get("imglow")).substring(ZohoCreatorUtil.UploadFieldAttributes.LENGTH)+queryParams;
				    // The stored sources are matched literally. The high-quality source is
				    // rewritten before the low-quality one.
				    value = value.replace((String)imageAttributes.get("imghigh"),original);	
				    value = value.replace((String)imageAttributes.get("imglow"),compressed);	
			    }
			    else{
				    // Without compression, only the first occurrence of the source is rewritten.
				    value = StringUtils.replaceOnce(value, src, "/sharedBy/appLinkName/viewLinkName/fieldName/image?filepath=/"+src.substring(ZohoCreatorUtil.UploadFieldAttributes.LENGTH)+queryParams);
		           		    
			    }
			    
			    // Re-parses the rewritten HTML so the attributes can be edited as DOM. The same
			    // size suffix is appended to src and to any non-empty lowqual or medqual
			    // attribute.
			    if(paramsObj.has("size")) {
				    doc = Jsoup.parse(value);
				    img = doc.select("img").first();
				    img.attr("src", img.attr("src")+"&size=710");
				    if(img.attr("lowqual")!= null && img.attr("lowqual")!="" ){
					    img.attr("lowqual", img.attr("lowqual")+"&size=710");
				    }
				    if(img.attr("medqual")!= null && img.attr("medqual")!="" ){
					    img.attr("medqual", img.attr("medqual")+"&size=710");
				    }
				    // Serializes only the first anchor, which keeps a wrapping link and the img
				    // inside it. With no anchor, only the img element is kept, and any other
				    // markup in value is dropped.
				    if(doc.select("a").first() != null){
					    value= doc.select("a").first().toString();
				    }
				    else{
					    value= img.toString();
				    }
			    }
			    value = reconstructImageURL(fieldMeta,value);
			}else{
			    logger.log(Level.SEVERE, "getDownloadUrlForImage :: Image tag is null  ::");
			}
		}
		catch(Exception ee){
			logger.log(Level.SEVERE, "getDownloadUrlForImage  ::"+ee.getMessage(), ee);
			value = "" ;
		}
		
		return value;
	}
	
	public static  String getDownloadUrlForBarcode(JSONObject fieldMeta) {
		String value = null;
		try {
			
			String recordID = fieldMeta.optString("recordID");
			String filePath =  fieldMeta.optString("filepath");
			String scopeName =  fieldMeta.optString("scopeName");
			String serverName =  fieldMeta.optString("serverName");
			String appLinkName = fieldMeta.optString("appLinkName");
			String queryParams= fieldMeta.optString("queryParams");
			String fieldLinkName= fieldMeta.optString("fieldLinkName");
			String componentLinkName=fieldMeta.optString("componentLinkName");
			String formateTemplate=null;
			String urlPattern = StringUtils.isNotEmpty(fieldMeta.optString("urlPattern")) ?  fieldMeta.optString("urlPattern") : "download-file";
			StringBuilder urlNameSpace =new StringBuilder(urlPattern);
			if(StringUtils.isNotEmpty(fieldMeta.optString("privateLink"))) {
			    urlNameSpace.append("/"+fieldMeta.optString("privateLink"));
			}
			Object[] urlArray=null;
			// Parameter order is filepath, then relatedrecordid when present, then the caller's
			// queryParams, which get a leading ampersand.
			urlNameSpace.append("?").append("filepath").append("=/").append(filePath);
            if(!fieldMeta.optString("relatedrecordid").isEmpty()) {
                urlNameSpace.append("&").append("relatedrecordid").append("=").append(fieldMeta.optString("relatedrecordid"));
            }
            if(StringUtils.isNotEmpty(queryParams)){
                queryParams="&"+queryParams;
            }

			// Both templates are identical. Only the fourth array entry differs, form or report,
			// and the array positions line up with placeholders {0} to {7}.
			if(fieldMeta.optBoolean("isFormBased")){
				formateTemplate="{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}";
				Object[] valueArray= {serverName,
					    scopeName,
						appLinkName,
						"form",
						componentLinkName,
						recordID,
						fieldLinkName,
						urlNameSpace+queryParams};
				urlArray = valueArray;
			}
			else{
				formateTemplate="{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}"; 
				Object[] valueArray={	
					    serverName,
					    scopeName,
						appLinkName,
						"report",
						componentLinkName,
						recordID,
						fieldLinkName,
						urlNameSpace+queryParams};
				urlArray = valueArray;
			}
			value = ZohoCreatorUtil.getFormattedString(urlArray, formateTemplate); 
		}
		catch(Exception ee){
			logger.log(Level.SEVERE, "getDownloadUrlForFiles  ::"+ee.getMessage(), ee);
			value = "" ;
		}
		return value;
	}
	
	/**
	 * Works like the barcode builder, except the file path comes from value. It also adds a
	 * digestValue, and a size taken from paramsObj when that key exists.
	 */
	public static  String getDownloadUrlForFiles(JSONObject fieldMeta) {
		String value = null;
		try {
			
			String fileName = fieldMeta.optString("value");
			String recordID = fieldMeta.optString("recordID");
			String scopeName =  fieldMeta.optString("scopeName");
			String serverName =  fieldMeta.optString("serverName");
			String appLinkName = fieldMeta.optString("appLinkName");
			String queryParams= fieldMeta.optString("queryParams");
			String fieldLinkName= fieldMeta.optString("fieldLinkName");
			String componentLinkName=fieldMeta.optString("componentLinkName");
			String formateTemplate=null;
			String urlPattern = StringUtils.isNotEmpty(fieldMeta.optString("urlPattern")) ?  fieldMeta.optString("urlPattern") : "download-file";
			StringBuilder urlNameSpace =new StringBuilder(urlPattern);
			if(StringUtils.isNotEmpty(fieldMeta.optString("privateLink"))) {
			    urlNameSpace.append("/"+fieldMeta.optString("privateLink"));
			}
            JSONObject tempValue = new JSONObject();
            if(!fieldMeta.optBoolean("isCanvasBuilder")) {
		tempValue.put("language",((Variables) AuthUtil.variables.get()).getApplication().getLanguage());
            }
            // Uses the same digest as getDownloadUrlForImage: the language JSON, or {} for canvas
            // builder fields, Base64url-encoded.
            String digestValue=Base64.getUrlEncoder()
	                        .encodeToString(tempValue.toString().getBytes());
			urlNameSpace.append("?").append("filepath").append("=/").append(fileName);
			urlNameSpace.append("&").append("digestValue").append("=").append(digestValue);
			if(!fieldMeta.optString("relatedrecordid").isEmpty()) {
				urlNameSpace.append("&").append("relatedrecordid").append("=").append(fieldMeta.optString("relatedrecordid"));
			}

			// paramsObj is optional here, but if it is present and not valid JSON, the exception
			// makes the method return an empty string.
			if(fieldMeta.has("paramsObj") && new JSONObject(fieldMeta.getString("paramsObj")).has("size")) {
		        urlNameSpace.append("&").append("size").append("=").append(new JSONObject(fieldMeta.getString("paramsObj")).get("size"));
			}

			if(StringUtils.isNotEmpty(queryParams)){
				queryParams="&"+queryParams; 
			}

			Object[] urlArray=null;
			if(fieldMeta.optBoolean("isFormBased")){
				formateTemplate="{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}";
				Object[] valueArray= {		    
					    serverName,
					    scopeName,
						appLinkName,
						"form",
						componentLinkName,
						recordID,
						fieldLinkName,
						urlNameSpace+queryParams
				};
				urlArray = valueArray;
			}
			else{
				formateTemplate="{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}";
				Object[] valueArray={	    
					    serverName,
					    scopeName,
						appLinkName,
						"report",
						componentLinkName,
						recordID,
						fieldLinkName,
						urlNameSpace+queryParams
				};
				urlArray = valueArray;
			}
			value = ZohoCreatorUtil.getFormattedString(urlArray, formateTemplate); 
		}
		catch(Exception ee){
			logger.log(Level.SEVERE, "getDownloadUrlForFiles  ::"+ee.getMessage(), ee);
			value = "" ;
		}
		return value;
	}

	  /**
	   * isPublic is checked before isPDF, so a public PDF gets the signed public URL and no
	   * iscsignature. Any exception, including a null storage object or a null flag, is logged and
	   * null is returned.
	   */
	  public static String getStratusUrl(String params,Boolean isPublic,Boolean isPDF, BarcodeStorageImpl barcodeStorageImpl,long recordId) {
		        URIBuilder ub = null;
			try {
				if(isPublic){
					ub = new URIBuilder(barcodeStorageImpl.getSignedPublicRESTApiDownloadURL(18000, recordId));
				}else if(isPDF){
					ub = new URIBuilder(barcodeStorageImpl.getVHSRESTApiDownloadUrl(recordId));
            	    				ub.addParameter("iscsignature", SecurityUtil.sign());
				}else{
					ub = new URIBuilder(barcodeStorageImpl.getRESTApiDownloadUrl(recordId));
				}

				if(ub == null){
					return null;
				}

				// Only development or local setups add serviceDomain, pointing it at the live app
				// domain.
				if(PropertiesUtil.StaticResource.getIsDevSetup() || DataModelConstants.ZC_SETUPNAME.equals("local")){
            				ub.addParameter("serviceDomain", DataModelConstants.CREATOR_APP_LIVEDOMAIN);
            			}

				// Applies the same URL-encode-then-Base64url encoding that getUdUrl uses for
				// x-cli-msg.
				ub.addParameter("extraParam", Base64.getUrlEncoder().encodeToString(URLEncoder.encode(params, "UTF-8").getBytes()));
				return ub.toString();
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, "Exception while constructing StratusURL :: ",e);
			}
			return null;
	}
	
	/**
	 * When creatorUrlNeeded is false, it delegates to getUdUrl with isInternal false. Otherwise it
	 * builds a /media URL.
	 */
	public static String getComponentMediaUrl(String params,Boolean isPublic,Boolean isPDF,Boolean creatorUrlNeeded,Boolean isPortal,Boolean isMobile) {
	    
		try {
		    
		    // params is parsed before the branch, so malformed JSON returns null even on the
		    // getUdUrl path.
		    JSONObject authParams = new JSONObject(params);
		    if(!creatorUrlNeeded) {
		        return getUdUrl(params, isPublic, false, isMobile, isPDF);
		    }
		    else {
		        String urlPattern = isPDF ? "pdfdownload" : "download";
				URIBuilder ub;
		        // For scopename s, applinkname a and a public request with privatekey k, the
		        // context is /media/s/a/download/k. A PDF uses pdfdownload instead.
		        String context = "/media/"+authParams.getString("scopename")+"/"+authParams.getString("applinkname")+"/"+urlPattern+(isPublic ? "/"+authParams.getString("privatekey") : "");
				String domain = isPublic ? DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN : DataModelConstants.CREATOR_APP_LIVEDOMAIN;
				// A portal request that is not a PDF gets a relative URL with no scheme or host.
				// Every other case is absolute, on the public or live domain.
				if(isPortal && !isPDF) {
					ub = new URIBuilder(context);
				}else{
					ub = new URIBuilder("https://"+domain+context);
				}

				if(isPDF) {
		            ub.addParameter("authKey", new EncryptionUtil().generateEncryptedKey());
		        }
		        ub.addParameter("cliMsg", Base64.getUrlEncoder()
		                .encodeToString(URLEncoder.encode(params, "UTF-8").getBytes()));
		        // only the path is logged; the query carries the auth key
		        logger.log(Level.INFO, " :::  UD URL PARAMS :: {0}", ub.getPath());
		        return ub.toString();
		    }
			
		} catch (Exception e) {
		    logger.log(Level.SEVERE, e.toString());
			return null;
		}
	}

	/**
	 * Clients asking for a JSON response send the parameters in the body; others send them in the
	 * DOWNLOAD-PARAMS header.
	 */
	public static String getDowloadParamsFromUDReq(HttpServletRequest request){
		
		String responseType = request.getHeader("x-response-type");
		String value = null;
		if ((responseType != null) && (responseType.equalsIgnoreCase("json")) )
		{
			String paramName = "download-params";
			StringBuilder sb = new StringBuilder();
			// The result is cached as a request attribute because the body reader can be consumed
			// only once per request. A cached value of 0 counts as absent and forces a fresh read.
			if((request.getAttribute(paramName) != null) && (!request.getAttribute(paramName).toString().equals("0")))
			{
				return request.getAttribute(paramName).toString();
			}
			try (BufferedReader reader = request.getReader()) 
			{
				int ch;
				while ((ch = reader.read()) != -1)
				{
				  sb.append((char) ch);
				}
				// optString yields an empty string when the key is missing. That empty string is
				// cached and returned. A read or parse failure is only logged, and the method
				// returns null.
				value = new JSONObject(sb.toString()).optString(paramName);
				request.setAttribute(paramName,value );
			} catch (Exception e) 
			{
				logger.log(Level.SEVERE,"Exception while reading param in response body");
			}
		}else
		{
			value =  request.getHeader("DOWNLOAD-PARAMS");
		}		
		return value;
	}
}
