/*
 * Loads three XML files of URL path and HTTP method pairs into bypass, loggable and blockable maps
 * when the lazily created singleton is first built. setCacheViolationVariables then reads a
 * request's URL rule and, for governed URLs outside on-premise installs, sets CacheUtil's
 * thread-local logging and blocking flags and adds droppable cache segments. The maps are filled
 * only in the constructor and only read afterwards. Failures while setting the flags are logged
 * rather than thrown.
 */
package com.zoho.creator.urlgoverning;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.conf.Configuration;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CacheViolation {
	private static final Logger LOGGER = Logger.getLogger(CacheViolation.class.getName());
	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
	 * constructed instance.
	 */
	private static volatile CacheViolation cacheViolation;
	
	// URL path -> lower-case HTTP methods whose cache violations are logged
	private final HashMap<String, List<String>> loggableUrls;
	
	// URL path -> HTTP methods excluded from cache violation tracking
	private final HashMap<String, List<String>> bypassUrls;
	
	// URL path -> HTTP methods whose cache violations are blocked
	private final HashMap<String, List<String>> blockableUrls;
	
	/**
	 * If parsing throws, the exception leaves getInstance before the field is assigned, so the
	 * next call tries loading again.
	 */
	private CacheViolation() throws Exception{
		loggableUrls = new HashMap<String, List<String>>();
		bypassUrls = new HashMap<String, List<String>>();
		blockableUrls = new HashMap<String, List<String>>();
		
		this.loadXmlData("cache-violation-bypass-urls.xml",bypassUrls);
		this.loadXmlData("cache-violation-loggable-urls.xml",loggableUrls);
		this.loadXmlData("cache-violation-blockable-urls.xml",blockableUrls);
	}
	
	/**
	 * Double-checked locking: the lock is taken only while the instance is still null, and the
	 * second check stops two waiting threads from both constructing it.
	 */
	public static CacheViolation getInstance() throws Exception {
	    if (cacheViolation == null) {
	        synchronized (CacheViolation.class) {
	            if (cacheViolation == null) {
	                cacheViolation = new CacheViolation();
	            }
	        }
	    }
	    return cacheViolation;
	}

	/**
	 * The request method is lower-cased before lookup, so "GET" matches only an entry stored as
	 * "get". An unlisted path returns false.
	 */
	public boolean isLoggableUrl(String path, String method) {
		return loggableUrls.containsKey(path) && loggableUrls.get(path).contains(method.toLowerCase());
	}
	
	public boolean isBypassedUrl(String path, String method) {
		return bypassUrls.containsKey(path) && bypassUrls.get(path).contains(method.toLowerCase());
	}
	
	public boolean isBlockableUrl(String path, String method) {
		return blockableUrls.containsKey(path) && blockableUrls.get(path).contains(method.toLowerCase());
	}
	
	private void loadXmlData(String filename, HashMap<String, List<String>> urlsMap) throws Exception {
		// Files are read from the directory named by the app.home configuration value.
		File inputFile = new File(Configuration.getString("app.home")+File.separator+filename);
		// A missing file is skipped silently, which leaves that map empty so every lookup against
		// it returns false.
		if(inputFile.exists()) {
			DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
	        Document document = documentBuilder.parse(inputFile);
	        document.getDocumentElement().normalize();
	        NodeList urlList = document.getElementsByTagName("url");
            for (int i = 0; i < urlList.getLength(); i++) {
            	Node node = urlList.item(i);
            	Element url = (Element)node;
                // Several url elements may share a path; their methods are appended to one list,
                // and repeated methods are kept as repeats.
                if( !urlsMap.containsKey(url.getAttribute("path")) ) {
                	urlsMap.put(url.getAttribute("path"), new ArrayList<String>());
                }
                urlsMap.get(url.getAttribute("path")).add(url.getAttribute("method"));
            }
		}
	}

	public void setCacheViolationVariables(SecurityRequestWrapper secureRequest) {
		try {
			String urlGroup = secureRequest.getURLActionRule().getCustomAttribute("url_group");
			String path = secureRequest.getURLActionRule().getPath();
			String method = secureRequest.getURLActionRule().getMethod();
			// A url_group holding the literal text "null" counts as no group, the same as an empty
			// or absent one.
			boolean isUrlUnderGovernance = !StringUtils.isEmpty(urlGroup) && !urlGroup.equals("null");
			boolean isOnPremise = PropertiesUtil.ZCProperties.isOnPremiseVersion();
			if(isUrlUnderGovernance && !isOnPremise) {
				boolean isLoggable = isLoggableUrl(path,method);
				boolean isBlockable = isBlockableUrl(path,method);
				boolean isBypassedUrl = isBypassedUrl(path,method);
				boolean isDevSetup = DataModelConstants.ZC_SETUPNAME.equals("dev");
				boolean isLocalSetup = DataModelConstants.ZC_SETUPNAME.equals("local");
				// The dev and local setups enter this block even for URLs listed in no file.
				if(isLoggable || isBlockable || isDevSetup || isLocalSetup) {
					// Bypass overrides both flags. For example, a local setup with an unlisted,
					// non-bypassed path sets only the logging flag.
					if( (isLoggable || isLocalSetup) && !isBypassedUrl) {
						CacheUtil.IS_LOGGABLE_URL.set(Boolean.TRUE);
					}
					// The flags are only ever set to TRUE here; this class never clears them.
					if( (isBlockable || isDevSetup) && !isBypassedUrl) {
						CacheUtil.IS_BLOCKABLE_URL.set(Boolean.TRUE);
					}
					// Segments are collected whenever the outer condition holds, even for bypassed
					// URLs.
					String custAttrDroppableCacheSegment = (String) secureRequest.getURLActionRule().getCustomAttribute("droppable-cache-segments");
					custAttrDroppableCacheSegment = custAttrDroppableCacheSegment != null ? custAttrDroppableCacheSegment : "";
					
					// The attribute is split on commas, and each piece is added as-is without
					// trimming, so "a,b" adds "a" and "b".
					for(String value: custAttrDroppableCacheSegment.split(",")) {
						((HashSet<String>) CacheUtil.droppableCacheSegments.get()).add(value);
					}
				}
			}
		} catch(Exception e) {
			// This also catches a null URL rule or a thread-local that does not hold a HashSet, so
			// request handling goes on.
			LOGGER.log(Level.SEVERE, "#VIOLATED_CACHE_SEGMENTS_TRACKER :: Exception occurred while setting thread local variable ", e);
		}
	}
}
