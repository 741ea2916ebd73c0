/*
 * Loads three lists of URL rules from XML files in the app.home directory and answers whether a
 * request path and HTTP method pair is listed as bypassed, loggable or blockable. The single
 * instance is built lazily by getInstance, and its constructor is the only place the three maps
 * are filled. After that they are only read. Each file maps a path to every method listed for it.
 * A missing file leaves its map empty, so every lookup on that map returns false.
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

    private static final Logger LOGGER = Logger.getLogger(com.zoho.creator.urlgoverning.CacheViolation.class.getName());
    
    private final HashMap<String, List<String>> loggableUrls = new HashMap<String, List<String>>();
    private final HashMap<String, List<String>> bypassUrls = new HashMap<String, List<String>>();
    private final HashMap<String, List<String>> blockableUrls = new HashMap<String, List<String>>();

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * instance, not a partly filled one.
     */
    private static volatile CacheViolation cacheViolation;

    private CacheViolation() throws Exception
    {
        loadXmlData("cache-violation-bypass-urls.xml", bypassUrls);
        loadXmlData("cache-violation-loggable-urls.xml", loggableUrls);
        loadXmlData("cache-violation-blockable-urls.xml", blockableUrls);
    }

    public static CacheViolation getInstance() throws Exception
	{
		// The outer check avoids locking once the instance exists, and the inner check stops two
		// racing threads from both building it. If the constructor throws, the field stays null
		// and the next call tries again.
		if (cacheViolation == null)
		{
			synchronized (CacheViolation.class)
			{
				if (cacheViolation == null)
				{
					cacheViolation = new CacheViolation();
				}
			}
		}
		return cacheViolation;
	}

    public boolean isLoggableUrl(String path, String method){
        // The method is lowercased before lookup, but methods from the XML are stored as written,
        // so only lowercase entries can match.
        return (loggableUrls.containsKey(path) && loggableUrls.get(path).contains(method.toLowerCase()));
    }
    
    public boolean isBypassedUrl(String path, String method){
        return (bypassUrls.containsKey(path) && bypassUrls.get(path).contains(method.toLowerCase()));
    }
    
    public boolean isBlockableUrl(String path, String method){
        return (blockableUrls.containsKey(path) && blockableUrls.get(path).contains(method.toLowerCase()));
    }

    private void loadXmlData(String filename, HashMap<String, List<String>> urlsMap) throws Exception
    {
        File inputFile = new File(Configuration.getString("app.home")+File.separator+filename);
		// A missing file is skipped without error, and its rule set stays empty.
		if(inputFile.exists())
        {
            DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
            Document document = documentBuilder.parse(inputFile);
            document.getDocumentElement().normalize();
            NodeList urlList = document.getElementsByTagName("url");

            for (int i = 0; i < urlList.getLength(); i++) {
                Node node = urlList.item(i);
                Element url = (Element) node;
                // Repeated url elements with the same path add to one list, so a path may carry
                // several methods, and the same method may appear twice.
                if(!urlsMap.containsKey(url.getAttribute("path"))){
                    urlsMap.put(url.getAttribute("path"), new ArrayList<String>());
                }
                urlsMap.get(url.getAttribute("path")).add(url.getAttribute("method"));
            }
        }
    }
}
