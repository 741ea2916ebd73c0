/*
 * Reads cache-violated-urls.xml from the app.home directory and keeps it as a map from each url
 * path attribute to the method attributes listed for it, then answers whether a given path and
 * method appear together. getInstance builds the single instance lazily with double-checked
 * locking on the volatile field, so the file is parsed on the first successful call and not
 * re-read. A failed parse leaves the field null, so the next call tries again. If the file does
 * not exist, the map stays empty and every lookup returns false.
 */
package com.zoho.creator.urlgoverning;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.conf.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CacheViolation {
	private CacheViolation() throws Exception{
		File inputFile = new File(Configuration.getString("app.home") + "/cache-violated-urls.xml");
		if(inputFile.exists()) {
			DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
			Document doc = dBuilder.parse(inputFile);
			doc.getDocumentElement().normalize();
			
			NodeList urlList = doc.getElementsByTagName("url");
			for(int i = 0; i < urlList.getLength(); i++) {
				Node node = urlList.item(i);
				Element url = (Element) node;
				// The map is already allocated here because field initializers run before the
				// constructor body. A repeated path appends its method to the existing list, and a
				// url without a method attribute adds an empty string.
				if(violatedUrls.containsKey(url.getAttribute("path"))) {
					violatedUrls.get(url.getAttribute("path")).add(url.getAttribute("method"));
				} else {
					violatedUrls.put(url.getAttribute("path"), new ArrayList<>());
					violatedUrls.get(url.getAttribute("path")).add(url.getAttribute("method"));
				}
				
			}
		}
	}
	
	private static volatile CacheViolation singleInstance;
	private final HashMap<String,List<String>> violatedUrls = new HashMap<>();
	private static final Logger LOGGER = Logger.getLogger(CacheViolation.class.getName());
	
	public static CacheViolation getInstance() throws Exception {
		if(singleInstance == null) {
			synchronized(CacheViolation.class){
				if(singleInstance == null) {
					singleInstance = new CacheViolation();
					
				}
			}
		}
		return singleInstance;
	}
	
	public boolean isViolatedUrl(String path, String method) throws Exception {
		// Only the queried method is lower-cased, so an entry matches only if its method was
		// written in lower case in the file. A path with no entry returns false.
		return violatedUrls.containsKey(path) && violatedUrls.get(path).contains(method.toLowerCase());
	}
	
}
